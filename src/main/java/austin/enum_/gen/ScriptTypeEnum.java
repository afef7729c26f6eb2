// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ScriptTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.ScriptTypeEnum TRIGGER_ENUM = new ScriptTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptTypeEnum TRIGO_APP_ENUM = new ScriptTypeEnum(); /*SKEL*/
  protected ScriptTypeEnum() {} /*SKEL*/
}
