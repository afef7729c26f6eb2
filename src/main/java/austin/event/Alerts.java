// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class Alerts {
  public static String displayCondition(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Alerts() {} /*SKEL*/
}
