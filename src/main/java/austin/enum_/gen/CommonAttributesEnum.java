// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class CommonAttributesEnum {
  public static final austin.enum_.gen.CommonAttributesEnum PRIMARY_KEY_ENUM = new CommonAttributesEnum(); /*SKEL*/
  public String db; /*SKEL*/
  protected CommonAttributesEnum() {} /*SKEL*/
}
