// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class LocalContext {
  public void setPage(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LocalContext() {} /*SKEL*/
}
