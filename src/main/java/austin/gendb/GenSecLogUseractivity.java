// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecLogUseractivity {
  public GenSecLogUseractivity(int a0, int a1, int a2, java.util.Date a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDate() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getPageId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecLogUseractivity() {} /*SKEL*/
}
