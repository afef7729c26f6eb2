/*
 * One catalog row of the context's company, seen at a single version. Catalogs are loaded by id,
 * by name or all at once. Items, attribute values and category links count at version v only when
 * their version is at most v and their next version is at least v. ContentDb.LATEST marks the
 * current state, and only that view is modifiable. The spec and the category trees are loaded on
 * first use and cached per instance; atVersion reloads the row to get another view.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IItem;
import trigo_element.common.Spec;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.IUnique;
import trigo_element.interfaces.IVersioned;

/** A catalog (tctg_ctg_catalog) seen at one version; ContentDb.LATEST is the current state. */
public class Catalog implements ICatalog, IContainer, IUnique, IVersioned, trigo_content.interfaces.SrcObject, trigo_content.interfaces.DstObject {
  final AustinContext ctx;
  private final int id;
  private final String name;
  private final int specId;
  private final int primaryCtrId;
  private final int objectGroupId;
  private final boolean lkp;
  private final int versionId;
  /**
   * Filled by getCatalogSpec on first use and never reset, so later changes to the spec are not
   * seen by this instance.
   */
  private Spec spec;
  /**
   * Filled by getCategoryTreeList on first use and never reset.
   */
  private ArrayList<ICategoryTree> trees;

  /**
   * Reads the columns in SELECT's order: id, name, spec, primary tree, object group, lookup flag.
   * Only a flag value of 1 makes lkp true.
   */
  private Catalog(AustinContext ctx, Object[] r, int versionId) {
    this.ctx = ctx;
    id = ContentDb.toInt(r[0]);
    name = (String) r[1];
    specId = ContentDb.toInt(r[2]);
    primaryCtrId = ContentDb.toInt(r[3]);
    objectGroupId = ContentDb.toInt(r[4]);
    lkp = ContentDb.toInt(r[5]) == 1;
    this.versionId = versionId;
  }

  /**
   * Ends with a space and binds only the company id, so callers append "AND ..." or "ORDER BY" and
   * pass the company id as the first argument.
   */
  private static final String SELECT = "SELECT ctg_id, ctg_name, ctg_spec_id, ctg_primary_ctr_id, ctg_object_group_id, ctg_is_lkp FROM tctg_ctg_catalog WHERE ctg_company_id = ? ";

  /** The catalog of the context's company at that version (invalid version: the current one), or null. */
  public static Catalog load(AustinContext ctx, int id, int versionId) {
    Object[] r = ContentDb.one(ctx, SELECT + "AND ctg_id = ?", ctx.getCompanyId(), id);
    // A version of -1 gives a LATEST view; 0 and above are used as given, with no check that such
    // a version exists.
    return r == null ? null : new Catalog(ctx, r, versionId < 0 ? ContentDb.LATEST : versionId);
  }

  /**
   * A catalog found by name is always the current view.
   */
  public static Catalog loadByName(AustinContext ctx, String name) {
    Object[] r = ContentDb.one(ctx, SELECT + "AND ctg_name = ?", ctx.getCompanyId(), name);
    return r == null ? null : new Catalog(ctx, r, ContentDb.LATEST);
  }

  /** Every catalog of the company, by name. */
  public static List<Catalog> loadAll(AustinContext ctx) {
    List<Catalog> l = new ArrayList<>();
    for (Object[] r : ContentDb.query(ctx, SELECT + "ORDER BY ctg_name", ctx.getCompanyId())) {
      l.add(new Catalog(ctx, r, ContentDb.LATEST));
    }
    return l;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * getType, getContainerType and getTypeEnum all return the same catalog constant.
   */
  public Object getType() {
    return ContainerTypeEnum.CATALOG_ENUM;
  }

  public ContainerTypeEnum getContainerType() {
    return ContainerTypeEnum.CATALOG_ENUM;
  }

  public Object getTypeEnum() {
    return ContainerTypeEnum.CATALOG_ENUM;
  }

  public int getObjectGroupId() {
    return objectGroupId;
  }

  public int getVersionId() {
    return versionId;
  }

  public boolean isLatest() {
    return versionId == ContentDb.LATEST;
  }

  public boolean isLkp() {
    return lkp;
  }

  /** Only the current version can be changed. */
  public boolean isModifiable() {
    return isLatest();
  }

  public int getSpecId() {
    return specId;
  }

  public ISpec getSpec() {
    return getCatalogSpec();
  }

  public Spec getCatalogSpec() {
    // If Spec.load returns null, the field stays null and the next call tries again.
    if (spec == null) {
      spec = Spec.load(ctx, specId);
    }
    return spec;
  }

  public Collection getOrderedPrimaryAttributeAndGroupingNodes() {
    return getCatalogSpec().getNodes();
  }

  /**
   * Always a new empty list; catalogs have no secondary nodes here.
   */
  public Collection getOrderedSecondaryAttributeAndGroupingNodes() {
    return new ArrayList<>();
  }

  public ArrayList getCategoryTreeList() {
    if (trees == null) {
      trees = new ArrayList<>();
      // Trees come in cct_position order, then by tree id. A linked id whose tree no longer loads
      // is skipped.
      for (int ctrId : ContentDb.ints(ctx, "SELECT cct_ctr_id FROM tctg_cct_catalog_ctr WHERE cct_catalog_id = ? ORDER BY cct_position, cct_ctr_id", id)) {
        CategoryTree t = CategoryTree.load(ctx, ctrId);
        if (t != null) {
          trees.add(t);
        }
      }
    }
    // Returns a copy, so callers cannot alter the cached list.
    return new ArrayList<>(trees);
  }

  /** The ids (as strings) of the catalog's trees. */
  public ArrayList getCategoryTreeListIds() {
    ArrayList<String> ids = new ArrayList<>();
    for (Object t : getCategoryTreeList()) {
      ids.add(String.valueOf(((ICategoryTree) t).getId()));
    }
    return ids;
  }

  /** The tree of the catalog with that id, or null. */
  public ICategoryTree getCategoryTree(int ctrId) {
    for (Object t : getCategoryTreeList()) {
      if (((ICategoryTree) t).getId() == ctrId) {
        return (ICategoryTree) t;
      }
    }
    return null;
  }

  public ICategoryTree getPrimaryCategoryTree() {
    ICategoryTree t = getCategoryTree(primaryCtrId);
    // Falls back to loading the primary tree directly when it is not among the catalog's linked
    // trees; this is still null if that load fails.
    return t != null ? t : CategoryTree.load(ctx, primaryCtrId);
  }

  /** The item at this catalog's version, or null when it does not exist at that version. */
  public IItem getItemById(int itemId) {
    return Item.load(ctx, this, itemId);
  }

  public IItem newItem() {
    return new Item(ctx, this);
  }

  /** Ids of the items at this version, in id order. */
  public List<Integer> getItemIds() {
    // Both bounds are inclusive. For example, a row with version 3 and next version 5 is seen by
    // views 3, 4 and 5, but not by 2 or 6.
    return ContentDb.ints(ctx, "SELECT itm_id FROM tctg_itm_item WHERE itm_container_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ? ORDER BY itm_id",
        id, versionId, versionId);
  }

  /** item id -> (node id -> value) of every item at this version, in item id order. */
  public java.util.Map<Integer, java.util.Map<Integer, String>> getAllValues() {
    java.util.Map<Integer, java.util.Map<Integer, String>> m = new java.util.LinkedHashMap<>();
    // Seeding first keeps item-id order and gives an item with no values an empty map.
    for (int itemId : getItemIds()) {
      m.put(itemId, new java.util.HashMap<>());
    }
    for (Object[] r : ContentDb.query(ctx, "SELECT ita_item_id, ita_node_id, ita_value FROM tctg_ita_item_attributes WHERE ita_catalog_id = ? AND ita_version_id <= ? AND ita_next_version_id >= ?", id, versionId, versionId)) {
      java.util.Map<Integer, String> v = m.get(ContentDb.toInt(r[0]));
      // Attribute rows of items absent at this version have no map and are dropped.
      if (v != null) {
        // If two rows give the same node for one item, the one read last wins.
        v.put(ContentDb.toInt(r[1]), (String) r[2]);
      }
    }
    return m;
  }

  /** Ids of the items at this version that are in one of the categories. */
  public List<Integer> getItemIdsInCategories(java.util.Collection<Integer> catIds) {
    // The TreeSet removes items that sit in several of the categories and sorts the ids ascending.
    java.util.TreeSet<Integer> ids = new java.util.TreeSet<>();
    for (Object[] r : ContentDb.query(ctx, "SELECT icm_item_id, icm_category_id FROM tctg_icm_item_category_map WHERE icm_catalog_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ?", id, versionId, versionId)) {
      // Every category link of the catalog at this version is read, and the filtering happens
      // here, not in SQL.
      if (catIds.contains(ContentDb.toInt(r[1]))) {
        ids.add(ContentDb.toInt(r[0]));
      }
    }
    // Drops mapped items that do not exist at this version.
    ids.retainAll(getItemIds());
    return new ArrayList<>(ids);
  }

  /** The catalog seen at another version. */
  public Catalog atVersion(int v) {
    // Reads the row again, so a catalog no longer in the table gives null, and a negative v gives
    // the current view.
    return load(ctx, id, v);
  }
}
