package trigo_content.view;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import austin.context.AustinContext;
import trigo_content.common.Catalog;
import trigo_content.common.Category;
import trigo_content.common.CategoryTree;
import trigo_content.common.EntryDataGatherer;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IItem;
import trigo_content.interfaces.ISelection;

/** Browsing a category tree level by level, with the catalog's items of each category. */
public class TrigoTreeView {
  protected TrigoTreeView() {
  }

  /**
   * The children of a category (catId &lt; 0: of the root): first its sub-categories, then the
   * catalog's items directly in it (none without a catalog), one page from start (0 based) of
   * count rows. fruitful: only categories holding items below them; a selection limits the items.
   */
  public static EntryDataGatherer.OutputData browseCategory(AustinContext ctx, Writer out, ICategoryTree tree, int catId, ICatalog catalog, int catalogVersion,
      boolean fruitful, ISelection selection, boolean unused, int start, int count, boolean unused2) {
    CategoryTree t = (CategoryTree) tree;
    // A negative catId means the root. An unknown id gives a null parent, so the result is an
    // empty page with total 0.
    Category parent = catId < 0 ? t.getRootCategory() : (Category) t.getCategory(catId);
    List<String[]> rows = new ArrayList<>();
    if (parent != null) {
      Catalog c = (Catalog) catalog;
      // null means no limit. A selection with no items hides every item and, with fruitful, every
      // category.
      Set<Integer> allowed = null;
      if (selection != null) {
        allowed = new HashSet<>();
        for (Object o : selection.getItemIds()) {
          allowed.add((Integer) o);
        }
      }
      for (Category k : t.getChildren(parent.getId())) {
        // Items are gathered over the child's whole subtree, so fruitful keeps a category whose
        // items sit only in deeper levels. retainAll needs the returned list to be modifiable.
        List<Integer> below = c == null ? new ArrayList<>() : c.getItemIdsInCategories(t.getSubtreeIds(k.getId()));
        if (allowed != null) {
          below.retainAll(allowed);
        }
        if (fruitful && below.isEmpty()) {
          continue;
        }
        // "Y" marks a category that can be expanded: it has sub-categories, or items below it that
        // pass the selection.
        boolean kids = !t.getChildren(k.getId()).isEmpty() || !below.isEmpty();
        // The first of the category's full paths is used; a category without one throws.
        rows.add(new String[] {String.valueOf(k.getId()), k.getName(), k.getName(), (String) k.getFullPaths("/", false).get(0), kids ? "Y" : null});
      }
      if (c != null) {
        // Only items filed directly in the parent are listed here, not items in its subtree.
        for (int itemId : c.getItemIdsInCategories(java.util.Collections.singleton(parent.getId()))) {
          if (allowed != null && !allowed.contains(itemId)) {
            continue;
          }
          IItem it = c.getItemById(itemId);
          if (it != null) {
            rows.add(new String[] {String.valueOf(itemId), it.getPrimaryKey(), it.getPrimaryKey(), it.getPrimaryKey(), null});
          }
        }
      }
    }
    int from = Math.max(start, 0);
    // count <= 0 returns every row from start. With 25 rows, start 20 and count 10, rows 20 to 24
    // are returned.
    int to = count <= 0 ? rows.size() : Math.min(rows.size(), from + count);
    List<String[]> page = from >= rows.size() ? new ArrayList<>() : rows.subList(from, to);
    // The total is the number of all rows, not just the rows of this page.
    return new EntryDataGatherer.OutputData(page.toArray(new String[0][]), rows.size());
  }
}
