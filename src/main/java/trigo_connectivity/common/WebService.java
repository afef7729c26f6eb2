// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class WebService {
  public static trigo_connectivity.common.WebService createWebService(austin.context.AustinContext a0, String a1, String a2, String a3, String a4, boolean a5, boolean a6, boolean a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDesc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getImplScriptPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getProtocol() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getStoreIncoming() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean getStoreOutgoing() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getStyle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getUrl() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.WebService getWebServiceById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getWsdlDocPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getWsdlUrl() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isDeployed() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void save() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDeployed(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setDesc(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setProtocol(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStoreIncoming(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStoreOutgoing(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setStyle(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected WebService() {} /*SKEL*/
}
