// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.interpreter.util;

public class ScriptManager {
  public ScriptManager(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[] getScriptNames(austin.enum_.gen.ScriptTypeEnum a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScriptManager() {} /*SKEL*/
}
