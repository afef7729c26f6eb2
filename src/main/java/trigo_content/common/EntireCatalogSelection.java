/*
 * Selects the whole catalog: item ids come straight from the catalog, and getItemSet wraps them as
 * an ItemSet.
 */
package trigo_content.common;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ISelection;

/** Every item of a catalog. */
public class EntireCatalogSelection implements ISelection {
  private final AustinContext ctx;
  private final Catalog catalog;

  public EntireCatalogSelection(AustinContext ctx, ICatalog catalog) {
    this.ctx = ctx;
    // The catalog must be a Catalog; any other ICatalog fails the cast.
    this.catalog = (Catalog) catalog;
  }

  public ICatalog getCatalog() {
    return catalog;
  }

  public int getId() {
    // Always returns -1, as DynamicSelection does.
    return -1;
  }

  public String getName() {
    return catalog.getName();
  }

  public int getObjectGroupId() {
    return catalog.getObjectGroupId();
  }

  public List getItemIds() {
    return catalog.getItemIds();
  }

  public Object getItemSet(boolean b) {
    return new ItemSet(ctx, catalog, getItemIds());
  }
}
