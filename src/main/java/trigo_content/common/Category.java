package trigo_content.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import austin.context.AustinContext;
import austin.util.MultiTypeList;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.IItem;

/** A category of a category tree; as an entry of its tree, its primary key is its path from the root. */
public class Category implements ICategory, trigo_element.interfaces.IEntry {
  /**
   * Only categories reachable from the root are held by the tree, so tree lookups fail for any
   * other category.
   */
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

  public trigo_element.interfaces.IContainer getContainer() {
    return tree;
  }

  public String getPrimaryKey() {
    // The path is built with the root and "/", e.g. "Root/Shoes/Boots".
    return (String) getFullPaths("/", true).get(0);
  }

  /** EntryNodes of the tree spec's attributes holding a value in this category or in the item. */
  public HashSet getUnionOfAttributes(IItem other) {
    // Linked, so the set keeps the spec's node order. With other null, only the category's own
    // values count. A node valued only in the item gets a null value.
    HashSet<trigo_element.common.EntryNode> s = new java.util.LinkedHashSet<>();
    // Queries the database on every call.
    Map<Integer, String> values = getValues(tree.ctx);
    for (Object n : tree.getOrderedPrimaryAttributeAndGroupingNodes()) {
      int id = ((trigo_element.common.Node) n).getNodeId();
      if (values.containsKey(id) || (other != null && other.getAttributeValue(id) != null)) {
        s.add(new trigo_element.common.EntryNode((trigo_element.common.Node) n, values.get(id)));
      }
    }
    return s;
  }

  /** The single path from the root (a category has one parent here). */
  public ArrayList getFullPaths(String delimiter, boolean withRoot) {
    StringBuilder sb = new StringBuilder(name);
    Category c = (Category) tree.getCategory(parentId);
    // Without the root, the walk stops before a category whose parent id is negative. Example:
    // with R > A > B, B gives "R/A/B" with the root and "A/B" without. The walk also stops at a
    // parent missing from the tree.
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
      // Ids of other companies, unknown ids and categories unreachable in their tree are skipped,
      // so the result can be shorter than ids.
      Object[] r = ContentDb.one(ctx, "SELECT cat_ctr_id FROM tctg_cat_category WHERE cat_id = ? AND cat_company_id = ?", ids.getInt(i), ctx.getCompanyId());
      CategoryTree t = r == null ? null : CategoryTree.load(ctx, ContentDb.toInt(r[0]));
      ICategory c = t == null ? null : t.getCategory(ids.getInt(i));
      if (c != null) {
        l.addAll(c.getFullPaths(delimiter, withRoot));
      }
    }
    return l;
  }

  /** The category's attribute values (node id -> value) of its tree's spec. */
  public java.util.Map<Integer, String> getValues(AustinContext ctx) {
    java.util.Map<Integer, String> m = new java.util.LinkedHashMap<>();
    // Values come back in the order the query returns them.
    for (Object[] r : ContentDb.query(ctx, "SELECT caa_node_id, caa_value FROM tctg_caa_category_attributes WHERE caa_cat_id = ?", id)) {
      m.put(ContentDb.toInt(r[0]), (String) r[1]);
    }
    return m;
  }

  /**
   * Stores a new name and values after the spec's value rules (Item.checkValues) and a
   * non-empty name; returns the refusals (nothing is stored then).
   */
  public java.util.List<String> save(AustinContext ctx, String newName, java.util.Map<Integer, String> values, java.util.List invalid) {
    java.util.List<String> errors = new ArrayList<>();
    // All refusals are gathered before returning, so the caller sees name and value errors
    // together.
    if (newName == null || newName.trim().length() == 0) {
      errors.add("A category needs a name.");
    }
    trigo_element.common.Spec spec = (trigo_element.common.Spec) tree.getSpec();
    if (spec != null) {
      errors.addAll(Item.checkValues(spec, values, invalid));
    }
    if (!errors.isEmpty()) {
      return errors;
    }
    // The name is trimmed. All values are deleted, then the non-blank ones are inserted again. A
    // null or blank value therefore removes that attribute.
    ContentDb.update(ctx, "UPDATE tctg_cat_category SET cat_name = ? WHERE cat_id = ? AND cat_company_id = ?", newName.trim(), id, ctx.getCompanyId());
    ContentDb.update(ctx, "DELETE FROM tctg_caa_category_attributes WHERE caa_cat_id = ?", id);
    for (java.util.Map.Entry<Integer, String> e : values.entrySet()) {
      if (e.getValue() != null && e.getValue().trim().length() > 0) {
        ContentDb.update(ctx, "INSERT INTO tctg_caa_category_attributes VALUES (?, ?, ?, ?)", ctx.getCompanyId(), id, e.getKey(), e.getValue().trim());
      }
    }
    return errors;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash use the id only.
    return o instanceof Category && ((Category) o).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }
}
