// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class LookEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.LookEnum PROF_LOOK_ENUM = new LookEnum(); /*SKEL*/
  protected LookEnum() {} /*SKEL*/
}
