// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgSelSelectionTable {
  public static final int SELECTION_ID_DEFAULT_VALUE = 1001; /*SKEL*/
  protected GenCtgSelSelectionTable() {} /*SKEL*/
}
