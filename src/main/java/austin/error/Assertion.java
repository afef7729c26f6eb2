// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.error;

public class Assertion {
  public static void failIfNot(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void fellThroughSwitch(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Assertion() {} /*SKEL*/
}
