// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMsdMessageDefinition {
  public int getTypeId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMsdMessageDefinition() {} /*SKEL*/
}
