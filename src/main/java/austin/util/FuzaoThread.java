// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class FuzaoThread {
  public static void registerJSP(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void unregisterThread() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected FuzaoThread() {} /*SKEL*/
}
