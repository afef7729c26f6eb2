// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecObgObjectGroup {
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecObgObjectGroup() {} /*SKEL*/
}
