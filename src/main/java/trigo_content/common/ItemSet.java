/*
 * Keeps the ids of a set of items of one catalog and yields the items, either as handed over or by
 * looking up each id in the catalog when asked.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IItem;

/** Items of one catalog, read when asked for. */
public class ItemSet {
  private final AustinContext ctx;
  private final Catalog catalog;
  private final List<Integer> ids;
  private Item[] items;

  public ItemSet(AustinContext ctx, ICatalog catalog, List<Integer> ids) {
    this.ctx = ctx;
    this.catalog = (Catalog) catalog;
    this.ids = new ArrayList<>(ids);
  }

  /**
   * Takes the items as given and derives the ids from them in array order; getItems then returns
   * these same items without a catalog lookup.
   */
  public ItemSet(AustinContext ctx, ICatalog catalog, Item[] items, boolean b) {
    this.ctx = ctx;
    this.catalog = (Catalog) catalog;
    this.items = items;
    this.ids = new ArrayList<>();
    for (Item i : items) {
      ids.add(i.getId());
    }
  }

  public int size() {
    return ids.size();
  }

  public List<Integer> getItemIds() {
    return ids;
  }

  /** The items, in set order (items deleted meanwhile left out). */
  public List<IItem> getItems() {
    List<IItem> l = new ArrayList<>();
    if (items != null) {
      l.addAll(java.util.Arrays.asList(items));
      return l;
    }
    // Reached only for the id-list constructor: ids with no current item are left out, so the
    // result may be shorter than size().
    for (int id : ids) {
      IItem i = catalog.getItemById(id);
      if (i != null) {
        l.add(i);
      }
    }
    return l;
  }
}
