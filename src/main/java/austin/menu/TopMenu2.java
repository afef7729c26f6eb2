// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.menu;

public class TopMenu2 {
  public static austin.menu.TopMenu2 getMenu(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getColorSchemeName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getMainPageId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getMainPageName(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.menu.TopMenu2 getParentMenu() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TopMenu2() {} /*SKEL*/
}
