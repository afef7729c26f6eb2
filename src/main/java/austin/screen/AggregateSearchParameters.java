// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.screen;

public class AggregateSearchParameters {
  public AggregateSearchParameters(austin.enum_.gen.SearchPredicateEnum a0, Object a1, austin.enum_.gen.BasicTypeEnum a2, String a3) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.enum_.gen.BasicTypeEnum getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setNodeIdsToIncludeInSearch(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AggregateSearchParameters() {} /*SKEL*/
}
