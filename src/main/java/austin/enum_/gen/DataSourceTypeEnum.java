// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DataSourceTypeEnum {
  public static final austin.enum_.gen.DataSourceTypeEnum DOC_STORE_ENUM = new DataSourceTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DataSourceTypeEnum PULL_FTP_ENUM = new DataSourceTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DataSourceTypeEnum PUSH_WWW_ENUM = new DataSourceTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DataSourceTypeEnum STAGING_AREA_ENUM = new DataSourceTypeEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  public static Object getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DataSourceTypeEnum() {} /*SKEL*/
}
