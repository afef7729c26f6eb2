// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgEtpEntryTabbedPane {
  public int getTabId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTabName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgEtpEntryTabbedPane() {} /*SKEL*/
}
