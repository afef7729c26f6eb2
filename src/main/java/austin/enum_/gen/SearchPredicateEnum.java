// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SearchPredicateEnum {
  public static austin.enum_.gen.SearchPredicateEnum getEnumFromStrValue(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SearchPredicateEnum() {} /*SKEL*/
}
