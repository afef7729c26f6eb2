package austin.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.error.AustinException;
import trigo_content.common.Catalog;
import trigo_content.common.ItemDataSource;
import trigo_content.interfaces.ICatalog;

/** Builds catalog searches: an attribute search as a rule, an aggregate search as its result. */
public class Search {
  private String rule = "";

  public Search() {
  }

  /** Takes the conditions (List of SearchCriterion) of an attribute search; none is refused. */
  public void buildSelectQuery(AustinContext ctx, Object criteria) throws AustinException {
    List<SearchCriterion> l = new ArrayList<>();
    if (criteria != null) {
      // criteria must be a List holding only SearchCriterion, else ClassCastException.
      for (Object o : (List) criteria) {
        l.add((SearchCriterion) o);
      }
    }
    // On refusal the rule keeps its previous value.
    if (l.isEmpty()) {
      throw new AustinException("No search attribute was included.");
    }
    rule = SearchCriterion.toRule(l);
  }

  /** The rule of the last query built. */
  public String getTranslatedRule() {
    return rule;
  }

  /** The current items of the catalog matching every term (AggregateSearchParameters). */
  public ItemDataSource buildAggregateSelectQuery(AustinContext ctx, ICatalog catalog, List terms) {
    List<Integer> ids = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    for (Object t : terms) {
      // The rule only records the terms for getTranslatedRule. Matching below uses the terms
      // themselves.
      sb.append(sb.length() == 0 ? "" : " AND ").append(t);
    }
    rule = sb.toString();
    // No terms gives no items, not every item.
    if (!terms.isEmpty()) {
      for (Map.Entry<Integer, Map<Integer, String>> e : ((Catalog) catalog).getAllValues().entrySet()) {
        boolean all = true;
        for (Object t : terms) {
          // Every term must match. &= keeps evaluating after a miss, without changing the result.
          all &= ((AggregateSearchParameters) t).matches(e.getValue());
        }
        if (all) {
          ids.add(e.getKey());
        }
      }
    }
    // catalog must be a Catalog.
    return new ItemDataSource(ctx, (Catalog) catalog, ids);
  }
}
