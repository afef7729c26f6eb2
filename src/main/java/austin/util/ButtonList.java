// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class ButtonList {
  public ButtonList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addButton(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addButton(austin.context.AustinContext a0, austin.selectBeans.BackLink a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addFirstButton(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addSpace() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String display() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void newLine() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
