// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.interpreter.engine;

public class ScriptError {
  protected ScriptError() {} /*SKEL*/
}
