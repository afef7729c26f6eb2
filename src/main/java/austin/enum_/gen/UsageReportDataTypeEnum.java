/*
 * Plain constant holders, not subclasses of the shared Enum, each keeping one string stored as a
 * usage count's data type, matched exactly as written, upper-case with underscores.
 */
package austin.enum_.gen;

/** Data types of the daily usage counts (table tusg_urd_usage_report_data, column urd_data_type). */
public class UsageReportDataTypeEnum {
  public static final UsageReportDataTypeEnum DB_TO_MKT_ENUM = new UsageReportDataTypeEnum("DB_TO_MKT");
  public static final UsageReportDataTypeEnum CTG_FILE_TO_DB_UPLOADED_ENUM = new UsageReportDataTypeEnum("CTG_FILE_TO_DB_UPLOADED");
  public static final UsageReportDataTypeEnum PO_STATUS_NEW_ENUM = new UsageReportDataTypeEnum("PO_STATUS_NEW");
  public static final UsageReportDataTypeEnum PO_STATUS_CLOSED_ENUM = new UsageReportDataTypeEnum("PO_STATUS_CLOSED");
  public static final UsageReportDataTypeEnum ITEM_ADDED_ENUM = new UsageReportDataTypeEnum("ITEM_ADDED");
  public static final UsageReportDataTypeEnum ITEM_MODIFIED_ENUM = new UsageReportDataTypeEnum("ITEM_MODIFIED");
  public static final UsageReportDataTypeEnum ITEM_DELETED_ENUM = new UsageReportDataTypeEnum("ITEM_DELETED");
  public static final UsageReportDataTypeEnum CATALOG_ITEMS_ENUM = new UsageReportDataTypeEnum("CATALOG_ITEMS");

  /**
   * The constructor is protected and the field final, so the set stays at the eight constants here
   * unless a subclass or same-package code adds more.
   */
  public final String db;

  protected UsageReportDataTypeEnum(String db) { this.db = db; }
}
