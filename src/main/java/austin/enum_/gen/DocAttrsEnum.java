// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DocAttrsEnum extends austin.enum_.NonLocalizedEnum {
  public static final austin.enum_.gen.DocAttrsEnum ATTR_JSPLIKE_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum ATTR_TYPE_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum CHARSET_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum CONTENT_TYPE_ENUM = new DocAttrsEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAttrsEnum DOCUMENT_PERMISSION_ENUM = new DocAttrsEnum(); /*SKEL*/
  protected DocAttrsEnum() {} /*SKEL*/
}
