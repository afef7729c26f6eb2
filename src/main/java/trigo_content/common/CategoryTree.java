/*
 * Loads a company's category trees and serves their categories. load, loadByName or loadAll reads
 * the tree row. categories() queries the categories on first use and keeps them for the life of
 * the instance, so later database changes are not seen through it. Lookups, children, subtrees and
 * the category set all work from that cached map, which holds only the categories reachable from
 * the root.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICategoryTreeMap;
import trigo_element.common.Spec;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.ITrigoObjectSet;
import trigo_element.interfaces.IUnique;

/** A category tree (tctg_ctr_category_tree) with its current categories. */
public class CategoryTree implements ICategoryTree, IContainer, IUnique {
  final AustinContext ctx;
  private final int id;
  private final String name;
  private final String type;
  private final int specId;
  private final int rootCatId;
  private final int objectGroupId;
  private Map<Integer, Category> categories;

  /**
   * Ends with a space so that callers can append an AND or ORDER BY clause; its column order is
   * the one the constructor reads.
   */
  private static final String SELECT = "SELECT ctr_id, ctr_name, ctr_type, ctr_spec_id, ctr_root_cat_id, ctr_object_group_id FROM tctg_ctr_category_tree WHERE ctr_company_id = ? ";

  private CategoryTree(AustinContext ctx, Object[] r) {
    this.ctx = ctx;
    id = ContentDb.toInt(r[0]);
    name = (String) r[1];
    type = (String) r[2];
    specId = ContentDb.toInt(r[3]);
    rootCatId = ContentDb.toInt(r[4]);
    objectGroupId = ContentDb.toInt(r[5]);
  }

  public static CategoryTree load(AustinContext ctx, int id) {
    Object[] r = ContentDb.one(ctx, SELECT + "AND ctr_id = ?", ctx.getCompanyId(), id);
    return r == null ? null : new CategoryTree(ctx, r);
  }

  public static CategoryTree loadByName(AustinContext ctx, String name) {
    Object[] r = ContentDb.one(ctx, SELECT + "AND ctr_name = ?", ctx.getCompanyId(), name);
    return r == null ? null : new CategoryTree(ctx, r);
  }

  /** The company's trees of a type (null: all), by name. */
  public static List<CategoryTree> loadAll(AustinContext ctx, CategoryTreeTypeEnum t) {
    List<CategoryTree> l = new ArrayList<>();
    for (Object[] r : ContentDb.query(ctx, SELECT + "ORDER BY ctr_name", ctx.getCompanyId())) {
      // The type filter is applied in Java after the query, by comparing the enum's db name with
      // ctr_type.
      if (t == null || t.db.equals(r[2])) {
        l.add(new CategoryTree(ctx, r));
      }
    }
    return l;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Object getType() {
    return CategoryTreeTypeEnum.getEnumByDb(CategoryTreeTypeEnum.class, type);
  }

  public ContainerTypeEnum getContainerType() {
    return ContainerTypeEnum.CATEGORY_TREE_ENUM;
  }

  public Object getTypeEnum() {
    return ContainerTypeEnum.CATEGORY_TREE_ENUM;
  }

  public int getObjectGroupId() {
    return objectGroupId;
  }

  public int getVersionId() {
    return ContentDb.LATEST;
  }

  public Object getContext() {
    return ctx;
  }

  public ISpec getSpec() {
    // The spec is loaded anew on each call; a negative spec id means there is none.
    return specId < 0 ? null : Spec.load(ctx, specId);
  }

  public Collection getOrderedPrimaryAttributeAndGroupingNodes() {
    Spec s = specId < 0 ? null : Spec.load(ctx, specId);
    return s == null ? new ArrayList<>() : s.getNodes();
  }

  public Collection getOrderedSecondaryAttributeAndGroupingNodes() {
    return new ArrayList<>();
  }

  /** id -> category, every category of the tree (the root included) in tree order. */
  Map<Integer, Category> categories() {
    if (categories == null) {
      Map<Integer, Category> all = new LinkedHashMap<>();
      // Only current rows are read (next version id equal to ContentDb.LATEST), ordered by
      // position and then name; a null parent becomes -1.
      for (Object[] r : ContentDb.query(ctx, "SELECT cat_id, cat_parent_id, cat_name FROM tctg_cat_category WHERE cat_ctr_id = ? AND cat_next_version_id = 999999999 ORDER BY cat_position, cat_name", id)) {
        Category c = new Category(this, ContentDb.toInt(r[0]), r[1] == null ? -1 : ContentDb.toInt(r[1]), (String) r[2]);
        all.put(c.getId(), c);
      }
      categories = new LinkedHashMap<>();
      // Walking from the root drops any category whose parent chain does not reach it and orders
      // the rest depth first. With root 1, children 2 and 3 in that order, and 4 under 2, the
      // order is 1, 2, 4, 3. A missing root leaves the map empty.
      Category root = all.get(rootCatId);
      if (root != null) {
        addTree(root, all);
      }
    }
    return categories;
  }

  private void addTree(Category c, Map<Integer, Category> all) {
    categories.put(c.getId(), c);
    // Each level scans all loaded categories for children, keeping their query order.
    for (Category k : all.values()) {
      if (k.getParentId() == c.getId()) {
        addTree(k, all);
      }
    }
  }

  public ICategory getCategory(int catId) {
    return categories().get(catId);
  }

  public Category getRootCategory() {
    return categories().get(rootCatId);
  }

  /** The children of a category, in order. */
  public List<Category> getChildren(int catId) {
    List<Category> l = new ArrayList<>();
    for (Category c : categories().values()) {
      if (c.getParentId() == catId) {
        l.add(c);
      }
    }
    return l;
  }

  /** The category and every category below it. */
  public List<Integer> getSubtreeIds(int catId) {
    List<Integer> l = new ArrayList<>();
    // The id is added even when the tree does not hold it, so an unknown id yields a list with
    // just itself.
    l.add(catId);
    for (Category c : getChildren(catId)) {
      l.addAll(getSubtreeIds(c.getId()));
    }
    return l;
  }

  public ITrigoObjectSet getCategorySet() {
    final List<Category> l = new ArrayList<>(categories().values());
    // The root is left out of the set; Category equality is by id, so this removes the cached root
    // object.
    l.remove(getRootCategory());
    return new ITrigoObjectSet() {
      public Iterator getIterator() {
        return l.iterator();
      }
    };
  }

  public ICategoryTreeMap getCategoryTreeMap(ICategoryTree dst) {
    return new CategoryTreeMap(ctx, this, (CategoryTree) dst);
  }
}
