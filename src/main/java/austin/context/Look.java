// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class Look {
  public String displayBottomRow(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String displayParagraph(int a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String endExpandableParagraph() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String endParagraph() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getBodyBackGround() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getFontColor() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMainCellBackGround() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getScroller(int a0, austin.util.ButtonList a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getStyleSheet() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String startExpandableParagraph(int a0, String a1, String a2, int a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String startNamedParagraph(int a0, String a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String startParagraph(int a0, String a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String startParagraph(int a0, String a1, int a2, Object a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String startParagraph(int a0, String a1, int a2, javax.servlet.http.HttpServletRequest a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Look() {} /*SKEL*/
}
