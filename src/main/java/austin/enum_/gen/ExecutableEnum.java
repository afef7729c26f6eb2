// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ExecutableEnum {
  public static final austin.enum_.gen.ExecutableEnum CCMUPDATEITEMS_ENUM = new ExecutableEnum(); /*SKEL*/
  protected ExecutableEnum() {} /*SKEL*/
}
