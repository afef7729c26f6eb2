// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class CountUsage {
  public CountUsage(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String change(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String reChangeName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CountUsage() {} /*SKEL*/
}
