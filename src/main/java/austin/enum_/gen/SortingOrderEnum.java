// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SortingOrderEnum {
  public static final austin.enum_.gen.SortingOrderEnum ASCENDING_ENUM = new SortingOrderEnum(); /*SKEL*/
  public static final austin.enum_.gen.SortingOrderEnum DESCENDING_ENUM = new SortingOrderEnum(); /*SKEL*/
  public String db; /*SKEL*/
  protected SortingOrderEnum() {} /*SKEL*/
}
