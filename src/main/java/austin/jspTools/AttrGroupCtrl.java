// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class AttrGroupCtrl {
  public static java.util.HashMap buildAttrGroupHolderHashMap(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.List buildSelecteAttrGroupsSet(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getEntrySelectionCtrl(austin.context.AustinContext a0, Object a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7, String a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getEntrySelectionCtrl(austin.context.AustinContext a0, java.util.HashSet a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getEntrySelectionCtrlForWflStep(austin.context.AustinContext a0, Object a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7, String a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttrGroupCtrl() {} /*SKEL*/
}
