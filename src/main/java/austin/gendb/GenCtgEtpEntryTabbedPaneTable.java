// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgEtpEntryTabbedPaneTable {
  public static austin.gendb.GenCtgEtpEntryTabbedPane[] getByViewIdContainerTypeId(austin.context.AustinContext a0, int a1, int a2, int a3, String a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgEtpEntryTabbedPaneTable() {} /*SKEL*/
}
