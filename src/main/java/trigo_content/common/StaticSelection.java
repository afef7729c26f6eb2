/*
 * Turns a stored selection row of the current company into the item ids it picks. load reads the
 * row and returns a DynamicSelection for rows typed DYNAMIC; other rows become this class.
 * getItemIds merges the listed items with the items under the listed categories, and getItemSet
 * wraps that list.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import austin.context.AustinContext;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IStaticSelection;

/** A stored selection (tctg_sel_selection): chosen categories (with everything below) and items. */
public class StaticSelection implements IStaticSelection {
  private final AustinContext ctx;
  private final Catalog catalog;
  private final int id;
  private final String name;
  private final int ctrId;
  private final int objectGroupId;
  private final String rule;

  /**
   * r is a row in load's SELECT column order: 0 id, 2 name, 4 category tree id, 5 rule, 6 object
   * group id.
   */
  private StaticSelection(AustinContext ctx, Catalog catalog, Object[] r) {
    this.ctx = ctx;
    this.catalog = catalog;
    id = ContentDb.toInt(r[0]);
    name = (String) r[2];
    ctrId = ContentDb.toInt(r[4]);
    rule = (String) r[5];
    objectGroupId = ContentDb.toInt(r[6]);
  }

  /** The selection (of that catalog, or of its own when catalog is null), or null. */
  static trigo_content.interfaces.ISelection load(AustinContext ctx, ICatalog catalog, int id) {
    Object[] r = ContentDb.one(ctx, "SELECT sel_id, sel_catalog_id, sel_name, sel_type, sel_ctr_id, sel_rule, sel_object_group_id FROM tctg_sel_selection WHERE sel_id = ? AND sel_company_id = ?", id, ctx.getCompanyId());
    // A row that belongs to a different catalog from the one passed in counts as not found, the
    // same as no row.
    if (r == null || (catalog != null && catalog.getId() != ContentDb.toInt(r[1]))) {
      return null;
    }
    // With no catalog passed in, the selection's own catalog is loaded from the row's catalog id.
    Catalog c = catalog != null ? (Catalog) catalog : Catalog.load(ctx, ContentDb.toInt(r[1]), ContentDb.LATEST);
    if ("DYNAMIC".equals(r[3])) {
      return new DynamicSelection(ctx, c, (String) r[2], (String) r[5]);
    }
    return new StaticSelection(ctx, c, r);
  }

  public ICatalog getCatalog() {
    return catalog;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getObjectGroupId() {
    return objectGroupId;
  }

  public Object getCategoryTree() {
    return CategoryTree.load(ctx, ctrId);
  }

  public List getItemIds() {
    TreeSet<Integer> cats = new TreeSet<>();
    TreeSet<Integer> items = new TreeSet<>();
    // Category entries need the tree to expand; with no tree they add nothing.
    CategoryTree t = CategoryTree.load(ctx, ctrId);
    for (Object[] r : ContentDb.query(ctx, "SELECT sle_entry_type, sle_entry_id FROM tctg_sle_selection_entry WHERE sle_sel_id = ?", id)) {
      if ("ITEM".equals(r[0])) {
        items.add(ContentDb.toInt(r[1]));
      } else if (t != null) {
        cats.addAll(t.getSubtreeIds(ContentDb.toInt(r[1])));
      }
    }
    // Listed items outside the catalog are dropped, but items found through categories are added
    // after this filter. Example: entries ITEM 5, ITEM 9 and a category whose subtree holds items
    // 7 and 8 of a catalog with items {5, 7, 8}: {5, 9} becomes {5}, then [5, 7, 8].
    items.retainAll(catalog.getItemIds());
    items.addAll(catalog.getItemIdsInCategories(cats));
    // The TreeSet makes the list ascending and free of duplicates.
    return new ArrayList<>(items);
  }

  public Object getItemSet(boolean b) {
    return new ItemSet(ctx, catalog, getItemIds());
  }
}
