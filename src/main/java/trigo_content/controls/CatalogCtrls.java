/*
 * Builds drop-downs listing the company's content objects, with static factories only.
 */
package trigo_content.controls;

import java.util.List;

import austin.context.AustinContext;
import austin.web.webobjects.controls.SelectInputCtrl;
import trigo_content.common.CategoryTree;

/** Drop-downs of the company's content objects. */
public class CatalogCtrls {
  protected CatalogCtrls() {
  }

  /** The company's category trees by name (value: tree id), selectedId chosen. */
  public static SelectInputCtrl newDropDownCategoryTrees(AustinContext ctx, String name, int selectedId) {
    // The trees keep their load order because sorting is turned off below; each value is the tree
    // id as text, and selectedId picks the starting choice.
    List<CategoryTree> trees = CategoryTree.loadAll(ctx, null);
    String[] labels = new String[trees.size()];
    String[] values = new String[trees.size()];
    for (int i = 0; i < labels.length; i++) {
      labels[i] = trees.get(i).getName();
      values[i] = String.valueOf(trees.get(i).getId());
    }
    SelectInputCtrl c = new SelectInputCtrl(ctx, name, labels, values);
    c.setSorted(false);
    c.setValue(String.valueOf(selectedId));
    return c;
  }
}
