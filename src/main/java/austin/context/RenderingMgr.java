// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class RenderingMgr {
  public void freeStandAloneWidget(trigo_rendering.interfaces.IStandAloneWidget a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_rendering.interfaces.IStandAloneWidget getExistingStandAloneWidget(austin.appsvr.current.context.FuzaoRequest a0, String a1, String a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_rendering.interfaces.IStandAloneWidget getNewStandAloneWidget(javax.servlet.http.HttpServletRequest a0, String a1, String a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RenderingMgr() {} /*SKEL*/
}
