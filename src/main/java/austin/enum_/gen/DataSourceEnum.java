// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DataSourceEnum {
  public static final austin.enum_.gen.DataSourceEnum SOURCE_NAME_ENUM = new DataSourceEnum(); /*SKEL*/
  public static final austin.enum_.gen.DataSourceEnum SOURCE_TYPE_ENUM = new DataSourceEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected DataSourceEnum() {} /*SKEL*/
}
