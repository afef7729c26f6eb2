/*
 * Selects the items of a catalog whose values meet every criterion parsed from a rule string, and
 * wraps them as an ItemSet.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import austin.context.AustinContext;
import austin.screen.SearchCriterion;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IDynamicSelection;
import trigo_element.common.Node;

/** The items of a catalog matching a search rule (see SearchCriterion). */
public class DynamicSelection implements IDynamicSelection {
  private final AustinContext ctx;
  private final Catalog catalog;
  private final String name;
  private final String rule;

  public DynamicSelection(AustinContext ctx, Catalog catalog, String name, String rule) {
    this.ctx = ctx;
    this.catalog = catalog;
    this.name = name;
    this.rule = rule;
  }

  public ICatalog getCatalog() {
    return catalog;
  }

  public int getId() {
    return -1;
  }

  public String getName() {
    return name;
  }

  public String getRule() {
    return rule;
  }

  public int getObjectGroupId() {
    return catalog.getObjectGroupId();
  }

  public List getItemIds() {
    // The ids of the spec's number attributes are handed to the parser along with the rule.
    Set<Integer> numbers = new HashSet<>();
    for (Node n : catalog.getCatalogSpec().getNodes()) {
      if (n.isNumber()) {
        numbers.add(n.getNodeId());
      }
    }
    List<SearchCriterion> criteria = SearchCriterion.parse(rule, numbers);
    List<Integer> ids = new ArrayList<>();
    for (Map.Entry<Integer, Map<Integer, String>> e : catalog.getAllValues().entrySet()) {
      // An item is kept only when all criteria match. With an empty criteria list the flag starts
      // false, so nothing is selected. Example: with two criteria, an item that matches only one
      // of them is left out.
      boolean all = !criteria.isEmpty();
      for (SearchCriterion c : criteria) {
        all &= c.matches(e.getValue());
      }
      if (all) {
        ids.add(e.getKey());
      }
    }
    return ids;
  }

  public Object getItemSet(boolean b) {
    // The flag is not used; each call runs the search again.
    return new ItemSet(ctx, catalog, getItemIds());
  }
}
