// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class DisplayLocalizationTable {
  public String displayTable() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DisplayLocalizationTable() {} /*SKEL*/
}
