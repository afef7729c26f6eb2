// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class String2DProcessor {
  public static Object inst() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected String2DProcessor() {} /*SKEL*/
}
