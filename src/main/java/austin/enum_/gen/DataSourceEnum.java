package austin.enum_.gen;

/** The values a data source holds (DataSourceBean keys). */
public class DataSourceEnum extends austin.enum_.Enum {
  /**
   * The db strings are the DataSourceBean keys; num gives their order, 0 to 2.
   */
  public static final DataSourceEnum SOURCE_NAME_ENUM = new DataSourceEnum(0, "SOURCE_NAME", "Name");
  /** a DataSourceTypeEnum db value */
  public static final DataSourceEnum SOURCE_TYPE_ENUM = new DataSourceEnum(1, "SOURCE_TYPE", "Type");
  /** the URL or docstore path the type needs */
  public static final DataSourceEnum SOURCE_DETAILS_ENUM = new DataSourceEnum(2, "SOURCE_DETAILS", "Details");

  protected DataSourceEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
