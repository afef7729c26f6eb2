// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenWflWfdWorkflowDef {
  public Object getContainerType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDesc() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public char getGuiAvailable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getObjectGroupId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenWflWfdWorkflowDef() {} /*SKEL*/
}
