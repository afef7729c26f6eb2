// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.screen;

public class Search {
  public Search() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_content.common.ItemDataSource buildAggregateSelectQuery(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, java.util.List a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void buildSelectQuery(austin.context.AustinContext a0, Object a1) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getTranslatedRule() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
