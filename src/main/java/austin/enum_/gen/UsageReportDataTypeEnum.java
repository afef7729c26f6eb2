// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class UsageReportDataTypeEnum {
  public static final austin.enum_.gen.UsageReportDataTypeEnum CATALOG_ITEMS_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum CTG_FILE_TO_DB_UPLOADED_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum DB_TO_MKT_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum ITEM_ADDED_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum ITEM_DELETED_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum ITEM_MODIFIED_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum PO_STATUS_CLOSED_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.UsageReportDataTypeEnum PO_STATUS_NEW_ENUM = new UsageReportDataTypeEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected UsageReportDataTypeEnum() {} /*SKEL*/
}
