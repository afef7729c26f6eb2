/*
 * Selects the items of a catalog that are filed in a category or in any category below it,
 * recomputing the list on every call.
 */
package trigo_content.common;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ISelection;

/** The items of a catalog that are in one category (or below it). */
public class CategorySelection implements ISelection {
  private final AustinContext ctx;
  private final Catalog catalog;
  private final Category category;

  public CategorySelection(AustinContext ctx, ICatalog catalog, ICategory category) {
    this.ctx = ctx;
    this.catalog = (Catalog) catalog;
    this.category = (Category) category;
  }

  public ICatalog getCatalog() {
    return catalog;
  }

  /**
   * The selection is not stored, so it has no id of its own.
   */
  public int getId() {
    return -1;
  }

  public String getName() {
    return category.getName();
  }

  public int getObjectGroupId() {
    return catalog.getObjectGroupId();
  }

  public List getItemIds() {
    // Subtree ids include the category itself; e.g. a category with one child and one grandchild
    // asks the catalog for three category ids.
    return catalog.getItemIdsInCategories(category.getCategoryTree().getSubtreeIds(category.getId()));
  }

  public Object getItemSet(boolean b) {
    return new ItemSet(ctx, catalog, getItemIds());
  }
}
