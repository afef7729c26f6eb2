// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class ItemAction {
  public static String doAction(javax.servlet.http.HttpServletRequest a0, austin.context.AustinContext a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int submit_individual(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, trigo_content.interfaces.ICatalog a2, trigo_content.interfaces.ICategoryTree a3, int a4, trigo_content.interfaces.IItem a5, String a6, StringBuffer a7, StringBuffer a8, java.util.ArrayList a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemAction() {} /*SKEL*/
}
