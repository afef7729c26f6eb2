// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenEvtAldAlertDescriptionTable {
  public static austin.gendb.GenEvtAldAlertDescription getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void updateEnabled(austin.context.AustinContext a0, austin.gendb.GenEvtAldAlertDescription a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenEvtAldAlertDescriptionTable() {} /*SKEL*/
}
