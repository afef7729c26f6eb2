/*
 * Keeps one catalog item in memory: its values keyed by node id and its {tree id, category id}
 * pairs, as read by load() at a given catalog version. Setters and category calls only change
 * these fields, and validate() checks them. save() compares them with the latest stored item and
 * writes only the differences under a new version. delete() closes all the item's rows under a new
 * version. Both methods record usage, and save() of an existing item also queues an ITEM_MODIFIED
 * event.
 */
package trigo_content.common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.UsageReportDataTypeEnum;
import austin.error.AustinException;
import austin.event.CountUsage;
import austin.event.Enqueue;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.IItem;
import trigo_element.common.DbEntryToEntryMap;
import trigo_element.common.EntryNode;
import trigo_element.common.Node;
import trigo_element.common.Spec;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.IUnique;

/**
 * An item of a catalog: its values (node id -> value) and its categories, as stored at the
 * catalog's version. save() and delete() write a new catalog version: the rows that change are
 * closed at the previous version and new rows open at the new one.
 */
public class Item implements IItem, IUnique, trigo_element.interfaces.ITrigoObject {
  private final AustinContext ctx;
  private final Catalog catalog;
  private int id = -1;
  /**
   * Maps node id -> value. After setAttributeValue it holds only non-empty trimmed values, and
   * after load() it is in spec order.
   */
  private final Map<Integer, String> values = new LinkedHashMap<>();
  /** {tree id, category id} pairs. */
  private final List<int[]> categories = new ArrayList<>();

  Item(AustinContext ctx, Catalog catalog) {
    this.ctx = ctx;
    this.catalog = catalog;
  }

  static Item load(AustinContext ctx, Catalog c, int itemId) {
    int v = c.getVersionId();
    // An item, value or category row counts at version v when its version range covers v, that is
    // version_id <= v <= next_version_id.
    if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_itm_item WHERE itm_container_id = ? AND itm_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ?", c.getId(), itemId, v, v) == 0) {
      return null;
    }
    Item it = new Item(ctx, c);
    it.id = itemId;
    Map<Integer, String> stored = new HashMap<>();
    for (Object[] r : ContentDb.query(ctx, "SELECT ita_node_id, ita_value FROM tctg_ita_item_attributes WHERE ita_catalog_id = ? AND ita_item_id = ? AND ita_version_id <= ? AND ita_next_version_id >= ?", c.getId(), itemId, v, v)) {
      stored.put(ContentDb.toInt(r[0]), (String) r[1]);
    }
    // Values are copied in spec order, so stored values of nodes no longer in the spec are
    // dropped.
    for (Node n : c.getCatalogSpec().getNodes()) {
      if (stored.containsKey(n.getNodeId())) {
        it.values.put(n.getNodeId(), stored.get(n.getNodeId()));
      }
    }
    // Category pairs come back sorted by tree id, then by category id.
    for (Object[] r : ContentDb.query(ctx, "SELECT icm_ctr_id, icm_category_id FROM tctg_icm_item_category_map WHERE icm_catalog_id = ? AND icm_item_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ? ORDER BY icm_ctr_id, icm_category_id", c.getId(), itemId, v, v)) {
      it.categories.add(new int[] {ContentDb.toInt(r[0]), ContentDb.toInt(r[1])});
    }
    return it;
  }

  public int getId() {
    return id;
  }

  public ICatalog getCatalog() {
    return catalog;
  }

  /** A script holds an item as the variable "item". */
  public austin.enum_.Enum getScriptContextType() {
    return austin.enum_.gen.ScriptContextEnum.ITEM_ENUM;
  }

  public IContainer getContainer() {
    return catalog;
  }

  public String getCatalogId() {
    return String.valueOf(catalog.getId());
  }

  /** The value of the catalog spec's primary-key attribute. */
  public String getPrimaryKey() {
    Node pk = catalog.getCatalogSpec().getPrimaryKeyNode();
    // Without a primary-key node, the item id stands in as text, which is "-1" for an item not yet
    // saved.
    return pk == null ? String.valueOf(id) : values.get(pk.getNodeId());
  }

  /** node id -> value, in spec order. */
  public Map<Integer, String> getValues() {
    return new LinkedHashMap<>(values);
  }

  public Object getAttributeValue(int nodeId) {
    return values.get(nodeId);
  }

  /** Sets a value; an empty value removes it. */
  public void setAttributeValue(int nodeId, String value) {
    // Example: "  12 " is stored as "12", while "   " or null removes the node.
    if (value == null || value.trim().length() == 0) {
      values.remove(nodeId);
    } else {
      values.put(nodeId, value.trim());
    }
  }

  public HashSet getUnionOfAttributes(IItem other) {
    LinkedHashSet<EntryNode> s = new LinkedHashSet<>();
    for (Node n : catalog.getCatalogSpec().getNodes()) {
      // A node is listed when either item has a value for it. The entry always carries this item's
      // value, which may be null.
      if (values.containsKey(n.getNodeId()) || (other != null && other.getAttributeValue(n.getNodeId()) != null)) {
        s.add(new EntryNode(n, values.get(n.getNodeId())));
      }
    }
    return s;
  }

  public ArrayList getCategories() {
    ArrayList<ICategory> l = new ArrayList<>();
    for (int[] m : categories) {
      // Pairs whose tree or category cannot be found are skipped.
      CategoryTree t = (CategoryTree) catalog.getCategoryTree(m[0]);
      ICategory c = t == null ? null : t.getCategory(m[1]);
      if (c != null) {
        l.add(c);
      }
    }
    return l;
  }

  /** The item's category maps (DbEntryToEntryMap). */
  public ArrayList __getEEMs() {
    ArrayList<DbEntryToEntryMap> l = new ArrayList<>();
    for (int[] m : categories) {
      // Each map carries the catalog's current version id and ContentDb.LATEST.
      l.add(new DbEntryToEntryMap(catalog.getId(), id, -1, m[0], m[1], catalog.getVersionId(), ContentDb.LATEST, MapTypeEnum.ICM_ENUM.db));
    }
    return l;
  }

  /** Puts the item into a category (an ICategory of one of the catalog's trees). */
  public void addToCategoryMapAndCCMCategories(INamed category) throws AustinException {
    // Only Category objects can be mapped, since the tree id is read from them.
    if (!(category instanceof Category)) {
      throw new AustinException("No such category");
    }
    Category c = (Category) category;
    addCategory(c.getCategoryTree().getId(), c.getId());
  }

  public void addCategory(int ctrId, int catId) {
    // A pair that is already present is not added again, so the list holds no duplicates.
    for (int[] m : categories) {
      if (m[0] == ctrId && m[1] == catId) {
        return;
      }
    }
    categories.add(new int[] {ctrId, catId});
  }

  public void removeCategory(int ctrId, int catId) {
    categories.removeIf(m -> m[0] == ctrId && m[1] == catId);
  }

  /** A copy of the item as a new item (no id); with its categories when withCategories. */
  public Object cloneEntry(boolean withCategories) {
    // The copy has id -1, so its save() inserts it as a new item.
    Item c = new Item(ctx, catalog);
    c.values.putAll(values);
    if (withCategories) {
      c.categories.addAll(categories);
    }
    return c;
  }

  public void initInheritOveride() {
  }

  public boolean isAccessibleAfterFilteredWithSelectionACGs() {
    return false;
  }

  /**
   * The rules a value set must follow before it is saved: a required attribute needs a value,
   * a number attribute a number, a value no longer than the attribute's maximum length, and the
   * primary key a value no other current item of the catalog has. Returns the messages; the
   * ids of the attributes in error are added to invalidNodeIds.
   */
  public List<String> validate(List invalidNodeIds) {
    Spec spec = catalog.getCatalogSpec();
    List<String> errors = checkValues(spec, values, invalidNodeIds);
    Node pk = spec.getPrimaryKeyNode();
    String pkValue = pk == null ? null : values.get(pk.getNodeId());
    // The count leaves out the item's own id, so an item being edited does not clash with itself.
    // For a new item the id is -1, so every other item with that key counts.
    if (pkValue != null && ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_itm_item WHERE itm_container_id = ? AND itm_primary_key = ? AND itm_id <> ? AND itm_next_version_id = 999999999", catalog.getId(), pkValue, id) > 0) {
      errors.add("Another item of the catalog already has the primary key " + pkValue + ".");
      invalidNodeIds.add(pk.getId());
    }
    return errors;
  }

  /** The value rules of a spec (required, number, length) over a value set; see validate. */
  public static List<String> checkValues(Spec spec, Map<Integer, String> values, List invalidNodeIds) {
    List<String> errors = new ArrayList<>();
    for (Node n : spec.getNodes()) {
      String v = values.get(n.getNodeId());
      String msg = null;
      // Only the first failing rule is reported per attribute. An empty value is checked only
      // against required; a number attribute is checked for number form before length. Example: a
      // maximum of 5 and the value "abcdef" gives the length message.
      if (v == null || v.trim().length() == 0) {
        if (n.isRequired()) {
          msg = "A value is required for attribute " + n.getPath() + ".";
        }
      } else if (n.isNumber() && !isNumber(v)) {
        msg = "The value of attribute " + n.getPath() + " must be a number: " + v;
      } else if (n.getMaxLength() > 0 && v.length() > n.getMaxLength()) {
        msg = "The value of attribute " + n.getPath() + " is longer than " + n.getMaxLength() + " characters.";
      }
      if (msg != null) {
        errors.add(msg);
        invalidNodeIds.add(n.getId());
      }
    }
    return errors;
  }

  static boolean isNumber(String v) {
    try {
      // BigDecimal accepts forms such as "12", "-3.5" and "1e3"; anything else is not a number.
      new BigDecimal(v.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * Stores the item in a new catalog version (validate first). Unchanged values keep their rows;
   * returns the new version id, or -1 when nothing changed.
   */
  public int save() {
    int cid = catalog.getId();
    int company = ctx.getCompanyId();
    // The item is compared with its latest stored state, not with the version it was loaded at.
    Item current = id < 0 ? null : load(ctx, catalog.atVersion(ContentDb.LATEST), id);
    Map<Integer, String> old = current == null ? new HashMap<>() : current.values;
    List<int[]> oldCats = current == null ? new ArrayList<>() : current.categories;
    // An existing item that has not changed returns -1 without a new version; a new item always
    // saves.
    if (current != null && old.equals(values) && sameCategories(oldCats, categories)) {
      return -1;
    }
    // prev is read before the new version is made. Rows being replaced end at prev, so load() sees
    // them up to prev and sees the new rows from ver on.
    int prev = ContentDb.latestVersion(ctx, cid);
    int ver = ContentDb.newVersion(ctx, cid, CtgVersionEnum.ITEM_SAVE_ENUM, "Item " + getPrimaryKey() + (id < 0 ? " added" : " modified"));
    if (id < 0) {
      id = ContentDb.nextId(ctx);
    } else {
      // The item row is closed and a new one inserted even when only values changed, so the
      // primary key stored on it follows the current value.
      ContentDb.update(ctx, "UPDATE tctg_itm_item SET itm_next_version_id = ? WHERE itm_container_id = ? AND itm_id = ? AND itm_next_version_id = 999999999", prev, cid, id);
    }
    ContentDb.update(ctx, "INSERT INTO tctg_itm_item (itm_id, itm_company_id, itm_container_id, itm_primary_key, itm_version_id) VALUES (?, ?, ?, ?, ?)", id, company, cid, getPrimaryKey(), ver);
    HashSet<Integer> nodes = new HashSet<>(old.keySet());
    nodes.addAll(values.keySet());
    // Example: old {1 "a", 2 "b"} and new {1 "a", 2 "c", 3 "d"}. Node 1 is skipped, node 2 is
    // closed and reinserted, and node 3 is only inserted. A node that has only an old value is
    // closed and gets no new row.
    for (Integer n : nodes) {
      String o = old.get(n);
      String v = values.get(n);
      if (o != null && o.equals(v)) {
        continue;
      }
      if (o != null) {
        ContentDb.update(ctx, "UPDATE tctg_ita_item_attributes SET ita_next_version_id = ? WHERE ita_catalog_id = ? AND ita_item_id = ? AND ita_node_id = ? AND ita_next_version_id = 999999999", prev, cid, id, n);
      }
      if (v != null) {
        ContentDb.update(ctx, "INSERT INTO tctg_ita_item_attributes (ita_company_id, ita_catalog_id, ita_item_id, ita_node_id, ita_value, ita_version_id) VALUES (?, ?, ?, ?, ?, ?)", company, cid, id, n, v, ver);
      }
    }
    // Category pairs removed since the stored state are closed and new ones are inserted at ver;
    // pairs present in both keep their rows.
    for (int[] m : oldCats) {
      if (!contains(categories, m)) {
        ContentDb.update(ctx, "UPDATE tctg_icm_item_category_map SET icm_next_version_id = ? WHERE icm_catalog_id = ? AND icm_item_id = ? AND icm_ctr_id = ? AND icm_category_id = ? AND icm_next_version_id = 999999999", prev, cid, id, m[0], m[1]);
      }
    }
    for (int[] m : categories) {
      if (!contains(oldCats, m)) {
        ContentDb.update(ctx, "INSERT INTO tctg_icm_item_category_map (icm_company_id, icm_catalog_id, icm_item_id, icm_ctr_id, icm_category_id, icm_version_id) VALUES (?, ?, ?, ?, ?, ?)", company, cid, id, m[0], m[1], ver);
      }
    }
    // Usage is counted as added or modified depending on whether a stored item existed.
    new CountUsage(ctx).record((current == null ? UsageReportDataTypeEnum.ITEM_ADDED_ENUM : UsageReportDataTypeEnum.ITEM_MODIFIED_ENUM).db,
        "Item " + getPrimaryKey() + " of catalog " + catalog.getName());
    if (current != null) {
      Enqueue.event(ctx, "ITEM_MODIFIED", "Item, " + getPrimaryKey() + ", of catalog " + catalog.getName() + " was modified successfully.");
    }
    return ver;
  }

  /** Deletes the item in a new catalog version (its rows close at the previous version). */
  public void delete() {
    int cid = catalog.getId();
    // The item's item, value and category rows all end at prev, so it drops out of every later
    // version while earlier versions still show it.
    int prev = ContentDb.latestVersion(ctx, cid);
    ContentDb.newVersion(ctx, cid, CtgVersionEnum.ITEM_DELETE_ENUM, "Item " + getPrimaryKey() + " deleted");
    ContentDb.update(ctx, "UPDATE tctg_itm_item SET itm_next_version_id = ? WHERE itm_container_id = ? AND itm_id = ? AND itm_next_version_id = 999999999", prev, cid, id);
    ContentDb.update(ctx, "UPDATE tctg_ita_item_attributes SET ita_next_version_id = ? WHERE ita_catalog_id = ? AND ita_item_id = ? AND ita_next_version_id = 999999999", prev, cid, id);
    ContentDb.update(ctx, "UPDATE tctg_icm_item_category_map SET icm_next_version_id = ? WHERE icm_catalog_id = ? AND icm_item_id = ? AND icm_next_version_id = 999999999", prev, cid, id);
    new CountUsage(ctx).record(UsageReportDataTypeEnum.ITEM_DELETED_ENUM.db, "Item " + getPrimaryKey() + " of catalog " + catalog.getName());
  }

  private static boolean contains(List<int[]> l, int[] m) {
    for (int[] x : l) {
      if (x[0] == m[0] && x[1] == m[1]) {
        return true;
      }
    }
    return false;
  }

  /**
   * The lists match when they have the same size and every pair of a is in b. Since addCategory
   * adds no duplicate pairs, this is set equality.
   */
  private static boolean sameCategories(List<int[]> a, List<int[]> b) {
    if (a.size() != b.size()) {
      return false;
    }
    for (int[] m : a) {
      if (!contains(b, m)) {
        return false;
      }
    }
    return true;
  }
}
