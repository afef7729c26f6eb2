// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_;

public class Enum {
  public String db; /*SKEL*/
  public int num; /*SKEL*/
  public String toString(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Enum() {} /*SKEL*/
}
