// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPfmPprProfileTable {
  public static final int PROFILE_ID_DEFAULT_VALUE = 1004; /*SKEL*/
  protected GenPfmPprProfileTable() {} /*SKEL*/
}
