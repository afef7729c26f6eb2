// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectRole implements austin.selectBeans.ISelectBean {
  public SelectRole(austin.context.AustinContext a0, austin.austinBeans.RoleBean a1, boolean a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectRole() {} /*SKEL*/
}
