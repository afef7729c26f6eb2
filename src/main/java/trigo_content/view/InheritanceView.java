// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class InheritanceView {
  public static String getHierarchicalViewForRuleVersion(austin.context.AustinContext a0, int a1, int a2, boolean a3, java.util.ArrayList a4, java.util.ArrayList a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected InheritanceView() {} /*SKEL*/
}
