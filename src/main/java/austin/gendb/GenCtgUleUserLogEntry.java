// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgUleUserLogEntry {
  public GenCtgUleUserLogEntry(Object a0, java.util.Date a1, String a2, int a3, String a4, int a5, String a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDate() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getLog() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgUleUserLogEntry() {} /*SKEL*/
}
