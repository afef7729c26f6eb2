// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.interpreter.util;

public class ScriptUtils {
  public static void readParamsDoc(austin.context.AustinContext a0, String a1, java.util.HashMap a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScriptUtils() {} /*SKEL*/
}
