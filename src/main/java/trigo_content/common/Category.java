package trigo_content.common;

import java.util.ArrayList;
import java.util.Collection;

import austin.context.AustinContext;
import austin.util.MultiTypeList;
import trigo_content.interfaces.ICategory;

/** A category of a category tree. */
public class Category implements ICategory {
  private final CategoryTree tree;
  private final int id;
  private final int parentId;
  private final String name;

  Category(CategoryTree tree, int id, int parentId, String name) {
    this.tree = tree;
    this.id = id;
    this.parentId = parentId;
    this.name = name;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Object getType() {
    return austin.enum_.gen.EntryTypeEnum.CATEGORY_ENUM;
  }

  public int getParentId() {
    return parentId;
  }

  public CategoryTree getCategoryTree() {
    return tree;
  }

  /** The single path from the root (a category has one parent here). */
  public ArrayList getFullPaths(String delimiter, boolean withRoot) {
    StringBuilder sb = new StringBuilder(name);
    Category c = (Category) tree.getCategory(parentId);
    while (c != null && (withRoot || c.parentId >= 0)) {
      sb.insert(0, c.name + delimiter);
      c = (Category) tree.getCategory(c.parentId);
    }
    ArrayList<String> l = new ArrayList<>();
    l.add(sb.toString());
    return l;
  }

  /** The full paths of the categories of those ids (any tree of the company). */
  public static Collection getFullPaths(AustinContext ctx, Object versionId, MultiTypeList ids, String delimiter, boolean withRoot) {
    ArrayList<String> l = new ArrayList<>();
    for (int i = 0; i < ids.size(); i++) {
      Object[] r = ContentDb.one(ctx, "SELECT cat_ctr_id FROM tctg_cat_category WHERE cat_id = ? AND cat_company_id = ?", ids.getInt(i), ctx.getCompanyId());
      CategoryTree t = r == null ? null : CategoryTree.load(ctx, ContentDb.toInt(r[0]));
      ICategory c = t == null ? null : t.getCategory(ids.getInt(i));
      if (c != null) {
        l.addAll(c.getFullPaths(delimiter, withRoot));
      }
    }
    return l;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Category && ((Category) o).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }
}
