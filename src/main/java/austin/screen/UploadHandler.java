// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.screen;

public class UploadHandler {
  public UploadHandler(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object back_links; /*SKEL*/
  public String docStorePath; /*SKEL*/
  public String getDisplayFileName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean processRequest(austin.appsvr.current.context.FuzaoRequest a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected UploadHandler() {} /*SKEL*/
}
