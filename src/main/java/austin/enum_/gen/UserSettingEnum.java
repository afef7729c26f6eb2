// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class UserSettingEnum {
  public static final austin.enum_.gen.UserSettingEnum TABLE_ROWS_PER_PAGE_ENUM = new UserSettingEnum(); /*SKEL*/
  public static final austin.enum_.gen.UserSettingEnum TRIGO_APPLICATIONS_AS_START_PAGE_ENUM = new UserSettingEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected UserSettingEnum() {} /*SKEL*/
}
