/*
 * Holds one view of a catalog or category tree in memory and reads and writes it through
 * ContentDb. load() builds the view from its stored name, its ordered groups with their
 * permissions and its tabs with their group ids. Callers then edit the groups map and the tab
 * list, and toDB() and tabsToDB() write them back. getNodes() turns the groups into the shown
 * attributes, each with an editable flag, and getHmHolderToValue() maps each of those attributes
 * to the tab that shows it. On a new view, call toDB() before tabsToDB(), since the tab rows take
 * the view id that toDB() assigns.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICtgView;
import trigo_element.common.AttrGroup;
import trigo_element.common.Node;
import trigo_element.interfaces.IContainer;

/**
 * A view (tctg_ctv_ctg_view) of a catalog or category tree, for one view type: the attribute
 * groups shown (tctg_cva_ctg_view_attr_group) and the tabs. A view without groups shows every
 * attribute of the container's spec, editable; view id -1 is that built-in default.
 */
public class CtgView implements ICtgView {
  private final AustinContext ctx;
  private int id;
  private final String name;
  private final IContainer container;
  private final CatalogViewEnum viewType;
  /**
   * Group id -> permission, in display order. "V" marks a group as view-only and any other value
   * as editable, both in getNodes() and in toDB().
   */
  private final LinkedHashMap<Integer, String> groups = new LinkedHashMap<>();
  /**
   * All tabs, including ones marked deleted until tabsToDB() drops them; getTabs() hides the
   * deleted ones.
   */
  private final List<CtgTab> tabs = new ArrayList<>();

  /** A new catalog view. */
  public CtgView(AustinContext ctx, String name, ICatalog catalog, CatalogViewEnum viewType, Object unused, HashMap groups, Object unused2, boolean unused3) {
    // Delegates to the ICatalog constructor below with id -1, which toDB() treats as not yet
    // stored.
    this(ctx, -1, name, catalog, viewType, null, groups, null, false);
  }

  /** A new category-tree view. */
  public CtgView(AustinContext ctx, String name, ICategoryTree tree, CatalogViewEnum viewType, Object unused, HashMap groups) {
    this(ctx, -1, name, (IContainer) tree, viewType, groups);
  }

  public CtgView(AustinContext ctx, int id, String name, ICatalog catalog, Object viewType, Object unused, HashMap groups, Object unused2, boolean unused3) {
    // viewType must be a CatalogViewEnum; any other object fails the cast.
    this(ctx, id, name, (IContainer) catalog, (CatalogViewEnum) viewType, groups);
  }

  public CtgView(AustinContext ctx, int id, String name, ICategoryTree tree, Object viewType, Object unused, HashMap groups, Object unused2, boolean unused3) {
    this(ctx, id, name, (IContainer) tree, (CatalogViewEnum) viewType, groups);
  }

  CtgView(AustinContext ctx, int id, String name, IContainer container, CatalogViewEnum viewType, Map groups) {
    this.ctx = ctx;
    this.id = id;
    this.name = name;
    this.container = container;
    this.viewType = viewType;
    // Keys go through String.valueOf and then Integer.valueOf, so Integer keys and numeric strings
    // such as "12" both work, and a non-numeric key throws NumberFormatException. A null value
    // becomes the string "null", which counts as editable. Group order follows the passed map's
    // iteration order.
    if (groups != null) {
      for (Object e : groups.entrySet()) {
        Map.Entry me = (Map.Entry) e;
        this.groups.put(Integer.valueOf(String.valueOf(me.getKey())), String.valueOf(me.getValue()));
      }
    }
  }

  /** The stored view of the container (its groups and tabs for the view type), or null. */
  static CtgView load(AustinContext ctx, IContainer container, int id, CatalogViewEnum viewType) {
    Object[] r = ContentDb.one(ctx, "SELECT ctv_name FROM tctg_ctv_ctg_view WHERE ctv_id = ? AND ctv_company_id = ? AND ctv_container_id = ? AND ctv_container_type = ?",
        id, ctx.getCompanyId(), container.getId(), container.getContainerType().db);
    // There is no view row with that id for this company, container and container type.
    if (r == null) {
      return null;
    }
    CtgView v = new CtgView(ctx, id, (String) r[0], container, viewType, null);
    // Groups are filtered by viewType.db while tabs below use viewType.num, so each table is keyed
    // by its own encoding of the view type.
    for (Object[] g : ContentDb.query(ctx, "SELECT cva_atg_id, cva_permission FROM tctg_cva_ctg_view_attr_group WHERE cva_ctv_id = ? AND cva_view_type = ? ORDER BY cva_position", id, viewType.db)) {
      v.groups.put(ContentDb.toInt(g[0]), (String) g[1]);
    }
    // Ordering by position and then by tab id keeps the order fixed when two tabs share a
    // position.
    for (Object[] t : ContentDb.query(ctx, "SELECT etp_tab_id, etp_tab_name FROM tctg_etp_entry_tabbed_pane WHERE etp_view_id = ? AND etp_view_type = ? ORDER BY etp_position, etp_tab_id", id, viewType.num)) {
      CtgTab tab = new CtgTab(ctx, (String) t[1], v);
      tab.id = ContentDb.toInt(t[0]);
      tab.groupIds.addAll(ContentDb.ints(ctx, "SELECT tpa_attr_group_id FROM tctg_tpa_tabbed_pane_attr WHERE tpa_tab_id = ? ORDER BY tpa_position", tab.id));
      v.tabs.add(tab);
    }
    return v;
  }

  public int getViewId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public CatalogViewEnum getViewType() {
    return viewType;
  }

  public Object getHmAttrGroupHolder() {
    // This is the live map, not a copy, and changes made through it are what toDB() writes.
    return groups;
  }

  public Object getListofAttrGroupIds() {
    if (!groups.isEmpty()) {
      return new ArrayList<>(groups.keySet());
    }
    // With no groups chosen, every group of type GENERAL is listed.
    return new ArrayList<>(((Map) AttrGroup.getAllAttrGroupIdNameByType(ctx, AttributeGroupTypeEnum.GENERAL_ENUM)).keySet());
  }

  /** The attributes shown, in order, each with whether it may be edited. */
  public LinkedHashMap<Node, Boolean> getNodes() {
    LinkedHashMap<Node, Boolean> m = new LinkedHashMap<>();
    List<Node> all = new ArrayList<>();
    for (Object o : container.getOrderedPrimaryAttributeAndGroupingNodes()) {
      all.add((Node) o);
    }
    // With no groups, every attribute of the container is shown and editable.
    if (groups.isEmpty()) {
      for (Node n : all) {
        m.put(n, Boolean.TRUE);
      }
      return m;
    }
    // Groups are walked in order, and the first group that holds a node decides its flag. Example:
    // group A ("V") with nodes 5 and 6, then group B ("E") with nodes 6 and 7, gives 5 false, 6
    // false and 7 true. Attributes in no group are not shown.
    for (Map.Entry<Integer, String> g : groups.entrySet()) {
      for (int nodeId : AttrGroup.getNodeIds(ctx, g.getKey())) {
        for (Node n : all) {
          if (n.getNodeId() == nodeId && !m.containsKey(n)) {
            m.put(n, !"V".equals(g.getValue()));
          }
        }
      }
    }
    return m;
  }

  /** The tabs (none deleted), in order. */
  public List<CtgTab> getTabs() {
    List<CtgTab> l = new ArrayList<>();
    for (CtgTab t : tabs) {
      if (!t.deleted) {
        l.add(t);
      }
    }
    return l;
  }

  public HashMap getHmHolderToValue() {
    LinkedHashMap<ViewNodeHolder, Integer> m = new LinkedHashMap<>();
    for (Node n : getNodes().keySet()) {
      int owner = -1;
      // Every tab is checked, so when several tabs hold the node the last one in order wins; -1
      // means no tab shows it. Tabs not yet stored still have id -1 here.
      for (CtgTab t : getTabs()) {
        for (int g : t.groupIds) {
          if (AttrGroup.getNodeIds(ctx, g).contains(n.getNodeId())) {
            owner = t.id;
          }
        }
      }
      m.put(new ViewNodeHolder(n.getNodeId()), owner);
    }
    return m;
  }

  public CtgTab getTabById(int tabId) {
    // Deleted tabs are never found.
    for (CtgTab t : getTabs()) {
      if (t.id == tabId) {
        return t;
      }
    }
    return null;
  }

  public void addCtgTab(CtgTab tab) {
    // The tab is appended last and reaches the database only with tabsToDB().
    tabs.add(tab);
  }

  void move(CtgTab tab, int by) {
    // The step is counted among the tabs that are not deleted, and then the two tabs swap places
    // in the full list, so deleted tabs keep their slots. Example: for [A, D deleted, B], moving B
    // up gives visible [A, B] with i 1 and j 0; a is 2 and b is 0, so the list becomes [B, D, A].
    // A tab that is not found, or a step past either end, does nothing.
    List<CtgTab> l = getTabs();
    int i = l.indexOf(tab);
    int j = i + by;
    if (i < 0 || j < 0 || j >= l.size()) {
      return;
    }
    CtgTab other = l.get(j);
    int a = tabs.indexOf(tab);
    int b = tabs.indexOf(other);
    tabs.set(a, other);
    tabs.set(b, tab);
  }

  /** Stores the view's name (creating it when new) and its groups for this view type. */
  public void toDB(int unused) {
    // A new view gets its id and its row here. An existing view only has its name rewritten, and
    // not when the name is null or "-1".
    if (id < 0) {
      id = ContentDb.nextId(ctx);
      ContentDb.update(ctx, "INSERT INTO tctg_ctv_ctg_view VALUES (?, ?, ?, ?, ?)", id, ctx.getCompanyId(), name, container.getId(), container.getContainerType().db);
    } else if (name != null && !"-1".equals(name)) {
      ContentDb.update(ctx, "UPDATE tctg_ctv_ctg_view SET ctv_name = ? WHERE ctv_id = ? AND ctv_company_id = ?", name, id, ctx.getCompanyId());
    }
    // The groups for this view type are replaced as a whole. The old rows are deleted, then one
    // row is written per group, with positions from 0 in map order and the permission stored as
    // "V" or "E".
    ContentDb.update(ctx, "DELETE FROM tctg_cva_ctg_view_attr_group WHERE cva_ctv_id = ? AND cva_view_type = ?", id, viewType.db);
    int pos = 0;
    for (Map.Entry<Integer, String> g : groups.entrySet()) {
      ContentDb.update(ctx, "INSERT INTO tctg_cva_ctg_view_attr_group VALUES (?, ?, ?, ?, ?)", id, viewType.db, g.getKey(), "V".equals(g.getValue()) ? "V" : "E", pos++);
    }
  }

  /** Stores the tabs: deleted ones go, the others keep their order. */
  public void tabsToDB() {
    int pos = 0;
    for (CtgTab t : tabs) {
      // A deleted tab loses its row and takes no position.
      if (t.deleted) {
        ContentDb.update(ctx, "DELETE FROM tctg_etp_entry_tabbed_pane WHERE etp_tab_id = ?", t.id);
        continue;
      }
      // Tabs not yet stored get an id and a row. Positions count only the kept tabs, starting from
      // 0.
      if (t.id < 0) {
        t.id = ContentDb.nextId(ctx);
        ContentDb.update(ctx, "INSERT INTO tctg_etp_entry_tabbed_pane VALUES (?, ?, ?, ?, ?, ?, ?, ?)", t.id, ctx.getCompanyId(), id, container.getId(),
            container.getContainerType().db, viewType.num, t.getTabName(), pos);
      } else {
        ContentDb.update(ctx, "UPDATE tctg_etp_entry_tabbed_pane SET etp_tab_name = ?, etp_position = ? WHERE etp_tab_id = ?", t.getTabName(), pos, t.id);
      }
      pos++;
      // The tab's group rows are replaced as a whole, with positions from 0 in groupIds order.
      ContentDb.update(ctx, "DELETE FROM tctg_tpa_tabbed_pane_attr WHERE tpa_tab_id = ?", t.id);
      int p = 0;
      for (int g : t.groupIds) {
        ContentDb.update(ctx, "INSERT INTO tctg_tpa_tabbed_pane_attr VALUES (?, ?, ?, ?, 0)", t.id, ctx.getCompanyId(), g, p++);
      }
    }
    // Deleted tabs leave the list only after their rows are gone, so a second call does not delete
    // them again.
    tabs.removeIf(t -> t.deleted);
  }

  /** The views of a container (id -> name), by name. */
  public static Map<Integer, String> getViews(AustinContext ctx, IContainer container) {
    // Maps id -> name, ordered by name; the linked map keeps that order.
    Map<Integer, String> m = new LinkedHashMap<>();
    for (Object[] r : ContentDb.query(ctx, "SELECT ctv_id, ctv_name FROM tctg_ctv_ctg_view WHERE ctv_company_id = ? AND ctv_container_id = ? AND ctv_container_type = ? ORDER BY ctv_name",
        ctx.getCompanyId(), container.getId(), container.getContainerType().db)) {
      m.put(ContentDb.toInt(r[0]), (String) r[1]);
    }
    return m;
  }

  static ContainerTypeEnum typeOf(IContainer c) {
    return c.getContainerType();
  }
}
