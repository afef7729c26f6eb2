// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class FileEntry {
  public static java.util.ArrayList getEntries(austin.context.AustinContext a0, int a1, Object a2, String a3, String a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected FileEntry() {} /*SKEL*/
}
