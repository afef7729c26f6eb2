// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class DbEntryToEntryMap {
  public DbEntryToEntryMap(int a0, int a1, int a2, int a3, int a4, Object a5, Object a6, String a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDstContainerId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getDstEntryId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getVersionId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DbEntryToEntryMap() {} /*SKEL*/
}
