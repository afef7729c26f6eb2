package austin.enum_.gen;

/** Kinds of files the program keeps a record of (fil_type), and the keys of a record (FileEntry.getEntries). */
public class FileEnum extends austin.enum_.Enum {
  /** a catalog file generated for a destination */
  public static final austin.enum_.gen.FileEnum TYPE_GENERATED_CATALOG_ENUM = new FileEnum(0, "GENERATED_CATALOG", "Generated Catalog");
  /**
   * The ATTR_ constants are keys of a file record, not file types. They share this class with
   * TYPE_GENERATED_CATALOG_ENUM, and their num continues from its 0.
   */
  public static final austin.enum_.gen.FileEnum ATTR_DATE_CREATED_ENUM = new FileEnum(1, "DATE_CREATED", "Date Created");
  public static final austin.enum_.gen.FileEnum ATTR_MKTPLACE_SPEC_NAME_ENUM = new FileEnum(2, "MKTPLACE_SPEC_NAME", "Destination Spec");
  public static final austin.enum_.gen.FileEnum ATTR_SUMMARY_ENUM = new FileEnum(3, "SUMMARY", "Summary");

  protected FileEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
