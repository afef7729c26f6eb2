// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SelectionTypeEnum {
  public static final austin.enum_.gen.SelectionTypeEnum DYNAMICSELECTION_ENUM = new SelectionTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SelectionTypeEnum ENTIRECATALOG_ENUM = new SelectionTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.SelectionTypeEnum STATICSELECTION_ENUM = new SelectionTypeEnum(); /*SKEL*/
  public String db; /*SKEL*/
  protected SelectionTypeEnum() {} /*SKEL*/
}
