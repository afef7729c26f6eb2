// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class MultipartRequest {
  public MultipartRequest(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public MultipartRequest(austin.appsvr.current.context.FuzaoRequest a0, austin.context.AustinContext a1, String a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getContentType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDisplayFileName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.io.File getFile(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.Enumeration getFileNames() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getFilesystemName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getParameter(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MultipartRequest() {} /*SKEL*/
}
