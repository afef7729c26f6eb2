// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class EntryNodeView {
  public static void setAttributeValues(trigo_content.interfaces.IItem a0, austin.appsvr.current.context.FuzaoRequest a1, austin.context.AustinContext a2, int a3, StringBuffer a4, StringBuffer a5, boolean a6, trigo_content.interfaces.ICtgView a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EntryNodeView() {} /*SKEL*/
}
