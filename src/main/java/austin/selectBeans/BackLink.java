// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class BackLink {
  public BackLink(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.selectBeans.BackLink addNewLink(String a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String displayBackButton(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String displayBackTable(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCurrent() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getIntoForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String makeHiddenOutOfRequestParameters2(austin.appsvr.current.context.FuzaoRequest a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected BackLink() {} /*SKEL*/
}
