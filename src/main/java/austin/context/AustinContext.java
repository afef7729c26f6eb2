// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class AustinContext {
  public AustinContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void cleanContextForNewUser() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.interfaces.ICatalogMgr getCatalogMgr() throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getCompanyId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.CtgViewMgr getCtgViewMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.DBContext getDBContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.interfaces.IDateContext getDateContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.DocStoreMgr getDocStoreMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getErrorMessageDescription(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.GUIContext getGUIContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.locale.MessageBundle.Image getImage(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getImageAlt(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getImageSrc(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getImageString(int a0, String a1, int a2, int a3, String a4, String a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getImageString(int a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.context.AustinContext getInitializedContext(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.LocalContext getLocalContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.LocaleContext getLocaleContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.LockMgr getLockMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMap(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.menu.TopMenu2 getMenu(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMessage(int a0, Object[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.locale.AustinPage getPage(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getPageAddFlag(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getPageAustinOnlyFlag(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getPageColorScheme(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPageDescription(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPageId(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPageName(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPageTitle(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPageURL(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.PerfLog getPerfLog() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.QueueMgr getQueueMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.RenderingMgr getRenderingMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.ReportMgr getReportMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.SecurityContext getSecurityContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.SessionContext getSessionContext() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.WorkflowMgr getWorkflowMgr() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isAustin() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isValid() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setValid(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
