// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgDsoDataSource {
  public String getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getProtocolId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgDsoDataSource() {} /*SKEL*/
}
