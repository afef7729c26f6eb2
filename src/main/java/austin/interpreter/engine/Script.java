// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.interpreter.engine;

public class Script {
  public static austin.interpreter.engine.Script getScript(austin.context.AustinContext a0, Object a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.interpreter.engine.Script getScript(austin.context.AustinContext a0, java.io.StringReader a1, boolean a2, java.util.ArrayList a3) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void getScript(austin.context.AustinContext a0, java.io.StringReader a1) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void run(austin.context.AustinContext a0, String a1, java.util.HashMap a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void run(austin.context.AustinContext a0, java.util.HashMap a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Script() {} /*SKEL*/
}
