// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AlertEnum {
  public static final austin.enum_.gen.AlertEnum DISABLE_ENUM = new AlertEnum(); /*SKEL*/
  public static final austin.enum_.gen.AlertEnum ENABLED_ENUM = new AlertEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected AlertEnum() {} /*SKEL*/
}
