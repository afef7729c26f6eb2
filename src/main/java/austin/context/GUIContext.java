// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class GUIContext {
  public GUIContext(austin.context.AustinContext a0) { } /*SKEL*/
  public void buildLook(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.menu.interfaces.IColorScheme getColorScheme(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getGotoURL() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.util.HashMap getJSPForwardParams() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJSPForwardURL() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.context.Look getLook() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isJSPForwardSet() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setCurrentSubMenu(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setJSPForwardParam(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setJSPForwardURL(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String validateGotoURL(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GUIContext() {} /*SKEL*/
}
