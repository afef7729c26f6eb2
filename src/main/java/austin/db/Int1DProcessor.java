// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class Int1DProcessor {
  public static Object inst() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Int1DProcessor() {} /*SKEL*/
}
