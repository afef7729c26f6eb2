// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Companies {
  public static int check(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Companies() {} /*SKEL*/
}
