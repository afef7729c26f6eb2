// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenPerPrfPreferencesTable {
  public static final int INSTANCE_ID_DEFAULT_VALUE = 1002; /*SKEL*/
  protected GenPerPrfPreferencesTable() {} /*SKEL*/
}
