package austin.enum_.gen;

/**
 * Names of the attributes a docstore document carries (db and str are the attribute name).
 */
public class DocAttrsEnum extends austin.enum_.NonLocalizedEnum {
  /** file type: the upper-case extension of the name (ZIP, TXT ...), set when the document is created */
  public static final DocAttrsEnum ATTR_TYPE_ENUM = new DocAttrsEnum(0, "TYPE");
  public static final DocAttrsEnum CONTENT_TYPE_ENUM = new DocAttrsEnum(1, "CONTENT_TYPE");
  public static final DocAttrsEnum CHARSET_ENUM = new DocAttrsEnum(2, "CHARSET");
  /** user ids allowed to read the content, separated by '|' (empty: everyone with access) */
  public static final DocAttrsEnum DOCUMENT_PERMISSION_ENUM = new DocAttrsEnum(3, "DOCUMENT_PERMISSION");
  /** "true": the script is text with code in &lt;% %&gt; */
  public static final DocAttrsEnum ATTR_JSPLIKE_ENUM = new DocAttrsEnum(4, "JSPLIKE");
  /**
   * These two name the source and the destination catalog ids of a catalog-to-catalog export. The
   * names differ only in SOURCE and DEST.
   */
  public static final DocAttrsEnum CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM = new DocAttrsEnum(5, "CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID");
  public static final DocAttrsEnum CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM = new DocAttrsEnum(6, "CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID");

  /**
   * One name serves as both db and str, so the stored attribute name and the shown text cannot
   * drift apart.
   */
  protected DocAttrsEnum(int num, String name) {
    super(num, name, name);
  }
}
