// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.view;

public class DynamicRuleTable {
  public static Object getHTML(austin.context.AustinContext a0, austin.web.webobjects.Form a1, austin.appsvr.current.context.FuzaoRequest a2, String a3, int a4, trigo_content.interfaces.ICatalog a5, String a6, trigo_element.interfaces.ISpec a7, String a8, Object a9, String a10, String a11, String a12, boolean a13, austin.util.ButtonList a14) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DynamicRuleTable() {} /*SKEL*/
}
