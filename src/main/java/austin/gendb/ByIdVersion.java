// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class ByIdVersion {
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ByIdVersion() {} /*SKEL*/
}
