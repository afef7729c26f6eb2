// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMsdMessageDefinitionTable {
  public static Object inst() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenQueMsdMessageDefinitionTable() {} /*SKEL*/
}
