/*
 * Holds the item ids of either a selection, read on first use, or a given id list. It turns a
 * 1-based window of those ids into items looked up in one catalog.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import trigo_content.interfaces.IDynamicSelection;
import trigo_content.interfaces.IItem;
import trigo_content.interfaces.ISelection;

/** The item ids of a selection or search, and the items of one page of them. */
public class ItemDataSource {
  private final AustinContext ctx;
  private final Catalog catalog;
  /**
   * Null until getItemIdSource reads the selection; the list constructor fills it at once, so the
   * selection is not read then.
   */
  private List<Integer> ids;
  private ISelection selection;

  public ItemDataSource(AustinContext ctx, CategorySelection s) {
    this(ctx, (ISelection) s);
  }

  public ItemDataSource(AustinContext ctx, IDynamicSelection s) {
    this(ctx, (ISelection) s);
  }

  public ItemDataSource(AustinContext ctx, ISelection s) {
    this.ctx = ctx;
    this.selection = s;
    this.catalog = (Catalog) s.getCatalog();
  }

  public ItemDataSource(AustinContext ctx, Catalog catalog, List<Integer> ids) {
    this.ctx = ctx;
    this.catalog = catalog;
    this.ids = new ArrayList<>(ids);
  }

  /** Reads the item ids (once). */
  public void getItemIdSource() {
    if (ids == null) {
      ids = new ArrayList<>();
      for (Object o : selection.getItemIds()) {
        ids.add((Integer) o);
      }
    }
  }

  public int size() {
    getItemIdSource();
    return ids.size();
  }

  /**
   * Returns the cached list itself, so a caller's changes alter size and getItems.
   */
  public List<Integer> getItemIds() {
    getItemIdSource();
    return ids;
  }

  public Catalog getCatalog() {
    return catalog;
  }

  /** The items from row start (1-based) for count rows. */
  public List<IItem> getItems(int start, int count) {
    getItemIdSource();
    List<IItem> l = new ArrayList<>();
    // A start below 1 counts as 1, and ids without an item are skipped without using up count. For
    // example, start 3 and count 2 read from index 2 until two items are found or the ids run out.
    for (int i = Math.max(start, 1) - 1; i < ids.size() && l.size() < count; i++) {
      IItem it = catalog.getItemById(ids.get(i));
      if (it != null) {
        l.add(it);
      }
    }
    return l;
  }
}
