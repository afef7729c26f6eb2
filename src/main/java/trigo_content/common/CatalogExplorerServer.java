/*
 * Turns one explorer request into a JavaScript reply. handle writes the line binding ce first,
 * then calls load, which reads the request and sets catalog, tree, selected and fruitful. It then
 * calls run, which sends doit to one method; that method reads the shared fields and appends calls
 * to the js buffer. All of run happens inside one database transaction: it is committed on success
 * and rolled back on any exception, and an IllegalArgumentException marks a refusal. Each instance
 * serves one request, because js only grows and a second handle call would repeat the whole
 * script.
 */
package trigo_content.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.gendb.GenSecScuUserTable;
import austin.util.StringUtils;

/**
 * The commands the explorer modules (/js/catalogExplorer.jsp and its category tree and
 * organization kinds) send to /trigo_content/catalogExplorerServer.jsp. The server page loads in
 * the explorer's hidden frame; each command answers script that calls the explorer in the parent
 * window (parent.CatalogExplorer[ctgExplorerId]) with the result and then unlocks it.
 * catalogType CATALOG: a catalog (ctgId) seen through one of its trees (ctrId) at a version
 * (verId); CATEGORY_TREE: a tree (ctrId) without items; ORGANIZATION: an organization tree
 * (ctrId) whose items are the users filed in its organizations.
 */
public class CatalogExplorerServer {
  /** The category holding a catalog's items that are in no category of the tree shown. */
  public static final int UNASSIGNED = -3;
  /** The separator of the paths the explorer's search shows. */
  static final char SEP = '\uF8FF';

  private final AustinContext ctx;
  private final Map<String, String> p;
  private final String type;
  /**
   * The reply script; every step appends to it, and handle returns it whole.
   */
  private final StringBuilder js = new StringBuilder();
  /**
   * Set by load only for the CATALOG type and null otherwise, so the methods that need items check
   * it first.
   */
  private Catalog catalog;
  /**
   * For a catalog, this may be the primary tree rather than the one asked for (see load).
   */
  private CategoryTree tree;
  /** The items of the selection the catalog is seen through (selId), null: every item. */
  private java.util.Set<Integer> selected;
  /** Only categories holding (selected) items at some depth (fruitful). */
  private boolean fruitful;

  /** params: the request parameters (one value each). */
  public CatalogExplorerServer(AustinContext ctx, Map<String, String> params) {
    this.ctx = ctx;
    this.p = params;
    // Without a catalogType parameter, the request is handled as a catalog.
    this.type = StringUtils.checkString(params.get("catalogType"), "CATALOG");
  }

  /**
   * The script answering the command (doit): calls on the explorer "ce", then ce.unlock(). A
   * refused or failed command is shown with ce.showError (a failure is also logged).
   */
  public String handle() {
    String doit = StringUtils.checkString(p.get("doit"), "");
    // Written before anything can fail, so that a refusal's showError and the final unlock still
    // reach the explorer that asked; the id is escaped because it sits inside a JS string literal.
    js.append("var ce = parent.CatalogExplorer['").append(StringUtils.escapeForJS(p.get("ctgExplorerId"))).append("'];\n");
    try {
      load();
      ctx.getDBContext().useTransaction();
      run(doit);
      // Commit happens only after the whole command ran, so any exception leaves none of its
      // changes behind.
      ctx.getDBContext().commit();
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      // IllegalArgumentException is how this class refuses a request (unknown command, missing
      // category, wrong version), so only other exceptions are logged as failures.
      if (!(e instanceof IllegalArgumentException)) {
        austin.logger.Logger.getLogger("trigo_content").error("Explorer command " + doit + " failed", e);
      }
      // An exception without a message, such as a bare NullPointerException, is shown by its
      // toString instead.
      js.append("ce.showError('").append(StringUtils.escapeForJS(e.getMessage() == null ? e.toString() : e.getMessage())).append("');\n");
    }
    // Appended on both the success and the error path, so the explorer is unlocked after every
    // answer.
    js.append("ce.unlock();\n");
    return js.toString();
  }

  private void load() {
    int ctrId = num("ctrId");
    if ("CATALOG".equals(type)) {
      // A verId at or above LATEST is clamped to LATEST; a missing verId arrives as -1 from num
      // and is passed on unchanged.
      catalog = Catalog.load(ctx, num("ctgId"), num("verId") >= ContentDb.LATEST ? ContentDb.LATEST : num("verId"));
      if (catalog == null) {
        throw new IllegalArgumentException("No such catalog.");
      }
      tree = (CategoryTree) catalog.getCategoryTree(ctrId);
      // An unknown or missing ctrId falls back to the catalog's primary tree, so the tree shown
      // may differ from the one asked for.
      if (tree == null) {
        tree = (CategoryTree) catalog.getPrimaryCategoryTree();
      }
      // Only a positive selId filters; otherwise selected stays null, and every item of the
      // catalog counts.
      if (num("selId") > 0) {
        trigo_content.interfaces.ISelection sel = StaticSelection.load(ctx, catalog, num("selId"));
        if (sel == null) {
          throw new IllegalArgumentException("No such selection.");
        }
        selected = new java.util.HashSet<>();
        // The ids are copied into a HashSet because itemsIn, holdsItems and unassigned test
        // membership item by item.
        for (Object id : sel.getItemIds()) {
          selected.add((Integer) id);
        }
      }
      // Only catalogs can be fruitful; for the other types fruitful stays false, so holdsItems
      // never runs without a catalog.
      fruitful = "true".equals(p.get("fruitful"));
    } else {
      // A hierarchy may be named by ctgId when ctrId is not positive.
      tree = CategoryTree.load(ctx, ctrId > 0 ? ctrId : num("ctgId"));
    }
    if (tree == null || tree.getRootCategory() == null) {
      throw new IllegalArgumentException("No such hierarchy.");
    }
    // The requested type and the tree's type must agree: ORGANIZATION needs an organization tree,
    // and the other types may not show one. For example, a CATALOG request whose tree is an
    // organization tree is refused.
    if ("ORGANIZATION".equals(type) != (tree.getType() == austin.enum_.gen.CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM)) {
      throw new IllegalArgumentException("No such hierarchy.");
    }
  }

  private void run(String doit) {
    switch (doit) {
      case "DISPLAY_TREE":
      case "REFRESH_MODULE":
        // A module refresh sends back the same full tree as the first display.
        displayTree();
        break;
      case "BROWSE_CATEGORY":
        // nid is echoed back untouched, so the explorer can tie the answer to the node it opened.
        js.append("ce.onBrowseCategory('").append(StringUtils.escapeForJS(p.get("nid"))).append("', ").append(num("catId")).append(", ")
            .append(children(num("catId"))).append(");\n");
        break;
      case "BROWSE_TO_CATEGORY_PATH":
        browseToPath();
        break;
      case "RENDER_CONFIGURATION":
        // Three arrays in a fixed order: versions, selections and trees. The last two are null
        // when there is no catalog.
        js.append("ce.conf.init(").append(versions()).append(", ").append(selections()).append(", ").append(trees()).append(");\n");
        break;
      case "RENDER_SEARCH":
        renderSearch();
        break;
      case "ITEM_SEARCH":
        js.append("ce.onItemSearch(").append(searchItems()).append(", true);\n");
        break;
      case "CATEGORY_SEARCH":
        js.append("ce.onCategorySearch(").append(searchCategories()).append(", true);\n");
        break;
      case "GET_PATHS_FOR_CATEGORY":
        categoryPaths();
        break;
      case "GET_PATHS_FOR_ITEM":
        itemPaths();
        break;
      case "MOVE_ITEM":
        moveItem(true);
        break;
      case "COPY_ITEM":
        moveItem(false);
        break;
      case "REMOVE_ITEM":
        removeItem();
        break;
      case "DELETE_ITEM":
        deleteItem();
        break;
      case "MOVE_CATEGORY":
        moveCategory();
        break;
      case "REORDER_CATEGORY":
        reorderCategory();
        break;
      case "DELETE_CATEGORY":
        deleteCategory();
        break;
      case "COPY_CATEGORY":
        // COPY_CATEGORY and REMOVE_CATEGORY change nothing; they only answer with the message the
        // explorer shows.
        js.append("ce.onCategoryCopy(").append(num("catToCopyId")).append(", ").append(num("catNewParentId"))
            .append(", 'A category has a single parent here: move it instead of copying it.');\n");
        break;
      case "REMOVE_CATEGORY":
        js.append("ce.onCategoryRemove(").append(num("catId")).append(", ").append(num("catParentId"))
            .append(", 'A category has a single parent here: delete it or move it instead.');\n");
        break;
      case "SET_USER_ACTIVE":
        setUserActive();
        break;
      default:
        // Lands in handle's catch, is shown with showError, and is not logged.
        throw new IllegalArgumentException("Unknown command: " + doit);
    }
  }

  // ------------------------------------------------------------------ browsing

  private void displayTree() {
    Category root = tree.getRootCategory();
    // Reports the tree actually loaded, which lets the explorer notice the fallback to the primary
    // tree.
    js.append("ce.ctrId = ").append(tree.getId()).append(";\n");
    // Without a catalog, the tree shown is its own primary tree.
    js.append("ce.primaryCtrId = ").append(catalog == null ? tree.getId() : catalog.getPrimaryCategoryTree().getId()).append(";\n");
    // Only addItems depends on the data (a modifiable catalog); every other permission is a
    // constant.
    js.append("ce.security = {addItems: ").append(catalog != null && catalog.isModifiable())
        .append(", deleteItems: true, recategorizeItems: true, modifyItems: true, addCategories: true, deleteCategories: true,"
            + " recategorizeCategories: true, editCatalogAttributes: true, editCategoryTreeAttributes: true, searchItems: true,"
            + " modifyUsers: true, deleteUsers: false, addUsers: true, recategorizeUsers: true};\n");
    StringBuilder roots = new StringBuilder("[").append(category(root));
    if (!"CATEGORY_TREE".equals(type)) {
      // The loose items are listed once and give both hasChildren and itemCount of the synthetic
      // category, which has id UNASSIGNED and no subcategories.
      List<Integer> loose = unassigned();
      roots.append(", {type: 'cat', id: ").append(UNASSIGNED).append(", name: 'Unassigned', pk: 'Unassigned', path: '', hasChildren: ")
          .append(!loose.isEmpty()).append(", itemCount: ").append(loose.size()).append(", catCount: 0}");
    }
    roots.append("]");
    // The root's children go with the tree, so the first level opens without another request.
    js.append("ce.onDisplayTree(").append(roots).append(", ").append(children(root.getId())).append(");\n");
  }

  /** The category and item objects directly under a category (UNASSIGNED: the loose items). */
  String children(int catId) {
    StringBuilder sb = new StringBuilder("[");
    // The unassigned category has no subcategories, only its loose items, so the category lookup
    // and loop are skipped.
    if (catId != UNASSIGNED) {
      if (tree.getCategory(catId) == null) {
        throw new IllegalArgumentException("No such category.");
      }
      for (Category k : tree.getChildren(catId)) {
        // In fruitful mode, a subcategory is hidden when neither it nor anything below it holds a
        // (selected) item.
        if (fruitful && !holdsItems(k)) {
          continue;
        }
        // A length above 1 means something already follows the opening bracket, so a comma is
        // needed.
        if (sb.length() > 1) {
          sb.append(", ");
        }
        sb.append(category(k));
      }
    }
    // Items are listed after the categories, in the order itemsIn returns them.
    for (int id : itemsIn(catId)) {
      if (sb.length() > 1) {
        sb.append(", ");
      }
      sb.append(itemObject(id));
    }
    return sb.append("]").toString();
  }

  /** Whether (selected) items are in the category or below it. */
  private boolean holdsItems(Category c) {
    // Gathers the items of the whole subtree and then narrows them to the selection. Only fruitful
    // catalogs call this, so catalog is set.
    List<Integer> below = catalog.getItemIdsInCategories(tree.getSubtreeIds(c.getId()));
    if (selected != null) {
      below.retainAll(selected);
    }
    return !below.isEmpty();
  }

  private String category(Category c) {
    int cats = 0;
    // catCount counts only the subcategories children would list, so the counts match what
    // browsing shows.
    for (Category k : tree.getChildren(c.getId())) {
      if (!fruitful || holdsItems(k)) {
        cats++;
      }
    }
    int items = itemsIn(c.getId()).size();
    // The root (negative parent id) gets an empty path.
    String path = c.getParentId() < 0 ? "" : path(c);
    return "{type: 'cat', id: " + c.getId() + ", name: '" + StringUtils.escapeForJS(c.getName()) + "', pk: '" + StringUtils.escapeForJS(c.getName())
        + "', path: '" + StringUtils.escapeForJS(path) + "', hasChildren: " + (cats + items > 0) + ", itemCount: " + items + ", catCount: " + cats + "}";
  }

  private String itemObject(int id) {
    String name = itemName(id);
    boolean disabled = "ORGANIZATION".equals(type)
        && ContentDb.count(ctx, "SELECT COUNT(*) FROM tsec_scu_user WHERE scu_user_id = ? AND scu_enabled = 'N'", id) > 0;
    return "{type: 'itm', id: " + id + ", name: '" + StringUtils.escapeForJS(name) + "', pk: '" + StringUtils.escapeForJS(name) + "', path: '', isDisabled: " + disabled + "}";
  }

  private String itemName(int id) {
    if ("ORGANIZATION".equals(type)) {
      Object[] r = ContentDb.one(ctx, "SELECT scu_username FROM tsec_scu_user WHERE scu_user_id = ? AND scu_company_id = ?", id, ctx.getCompanyId());
      // A user that is unknown or belongs to another company is shown by its id.
      return r == null ? String.valueOf(id) : (String) r[0];
    }
    // Picks the item row valid at the catalog's version: version id at most v and next version id
    // at least v. For example, at v = 5 a row with version 3 and next version 7 matches.
    Object[] r = ContentDb.one(ctx, "SELECT itm_primary_key FROM tctg_itm_item WHERE itm_container_id = ? AND itm_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ?",
        catalog.getId(), id, catalog.getVersionId(), catalog.getVersionId());
    return r == null || r[0] == null ? String.valueOf(id) : (String) r[0];
  }

  /** The items (users) directly in a category of the tree, by name. */
  private List<Integer> itemsIn(int catId) {
    if (catId == UNASSIGNED) {
      return unassigned();
    }
    if ("ORGANIZATION".equals(type)) {
      // Users are ordered by user name; the selection filter does not apply to organizations.
      return ContentDb.ints(ctx, "SELECT uom_user_id FROM tsec_uom_user_org_map, tsec_scu_user WHERE uom_user_id = scu_user_id AND uom_ctr_id = ? AND uom_cat_id = ? ORDER BY scu_username",
          tree.getId(), catId);
    }
    List<Integer> l = new ArrayList<>();
    // A plain category tree has no catalog, so its categories hold no items.
    if (catalog != null) {
      // Both the mapping row and the item row must be valid at the catalog's version, and results
      // are sorted by primary key. The selection filter is applied afterwards in Java.
      for (int id : ContentDb.ints(ctx, "SELECT icm_item_id FROM tctg_icm_item_category_map, tctg_itm_item WHERE icm_catalog_id = ? AND icm_ctr_id = ? AND icm_category_id = ?"
          + " AND icm_version_id <= ? AND icm_next_version_id >= ? AND itm_container_id = icm_catalog_id AND itm_id = icm_item_id AND itm_version_id <= ? AND itm_next_version_id >= ?"
          + " ORDER BY itm_primary_key", catalog.getId(), tree.getId(), catId, catalog.getVersionId(), catalog.getVersionId(), catalog.getVersionId(), catalog.getVersionId())) {
        if (selected == null || selected.contains(id)) {
          l.add(id);
        }
      }
    }
    return l;
  }

  /** The items (users of the company) in no category of the tree. */
  private List<Integer> unassigned() {
    if ("ORGANIZATION".equals(type)) {
      // Company users that have no mapping row anywhere in this tree.
      return ContentDb.ints(ctx, "SELECT scu_user_id FROM tsec_scu_user WHERE scu_company_id = ? AND NOT EXISTS (SELECT 1 FROM tsec_uom_user_org_map WHERE uom_user_id = scu_user_id AND uom_ctr_id = ?) ORDER BY scu_username",
          ctx.getCompanyId(), tree.getId());
    }
    if (catalog == null) {
      return Collections.emptyList();
    }
    // A fresh copy, so removeAll and retainAll leave the catalog's own list untouched.
    List<Integer> l = new ArrayList<>(catalog.getItemIds());
    // Removes every item filed in any category of the whole tree, counted from the root's subtree.
    l.removeAll(catalog.getItemIdsInCategories(tree.getSubtreeIds(tree.getRootCategory().getId())));
    if (selected != null) {
      l.retainAll(selected);
    }
    return l;
  }

  /** Opens the tree down to the category of a path (names joined by SEP below the root; empty: the unassigned category). */
  private void browseToPath() {
    String path = StringUtils.checkString(p.get("path"), "");
    List<Integer> ids = new ArrayList<>();
    int at = tree.getRootCategory().getId();
    ids.add(at);
    // An empty path opens the unassigned category alone, without the root.
    if (path.length() == 0) {
      ids.clear();
      ids.add(UNASSIGNED);
    } else {
      // SEP is a private-use character with no regex meaning, so split cuts on it literally; empty
      // segments, such as one from a leading separator, are skipped.
      for (String name : path.split(String.valueOf(SEP))) {
        if (name.length() == 0) {
          continue;
        }
        Category next = null;
        // When siblings share a name, the last one in child order wins.
        for (Category k : tree.getChildren(at)) {
          if (k.getName().equals(name)) {
            next = k;
          }
        }
        if (next == null) {
          // The path is shown with slashes instead of the invisible separator.
          throw new IllegalArgumentException("No such category: " + path.replace(SEP, '/'));
        }
        at = next.getId();
        ids.add(at);
      }
    }
    StringBuilder sb = new StringBuilder("[");
    for (int id : ids) {
      // Answers [id, children] pairs from the root downwards. For example, a two-name path A then
      // B gives three pairs: root, A and B.
      sb.append(sb.length() > 1 ? ", " : "").append("[").append(id).append(", ").append(children(id)).append("]");
    }
    js.append("ce.onBrowseToPath(").append(sb).append("]);\n");
  }

  private String path(Category c) {
    // The first of the category's full paths, joined by SEP and read as a string.
    return (String) c.getFullPaths(String.valueOf(SEP), false).get(0);
  }

  private void categoryPaths() {
    Category c = (Category) tree.getCategory(num("catId"));
    if (c == null) {
      throw new IllegalArgumentException("No such category.");
    }
    String path = c.getParentId() < 0 ? "" : path(c);
    // A category has one path here, so the same one-element array is sent as both path lists.
    js.append("ce.search.onGetCategoryPaths(").append(num("catId")).append(", ['").append(StringUtils.escapeForJS(path))
        .append("'], ['").append(StringUtils.escapeForJS(path)).append("']);\n");
  }

  private void itemPaths() {
    int itemId = num("itemId");
    List<Integer> cats;
    if ("ORGANIZATION".equals(type)) {
      cats = ContentDb.ints(ctx, "SELECT uom_cat_id FROM tsec_uom_user_org_map WHERE uom_user_id = ? AND uom_ctr_id = ?", itemId, tree.getId());
    } else {
      // Only the mappings valid at the catalog's version count.
      cats = ContentDb.ints(ctx, "SELECT icm_category_id FROM tctg_icm_item_category_map WHERE icm_catalog_id = ? AND icm_item_id = ? AND icm_ctr_id = ? AND icm_version_id <= ? AND icm_next_version_id >= ?",
          catalog.getId(), itemId, tree.getId(), catalog.getVersionId(), catalog.getVersionId());
    }
    StringBuilder paths = new StringBuilder("[");
    for (int id : cats) {
      Category c = (Category) tree.getCategory(id);
      // Mapped category ids that this tree does not hold are skipped.
      if (c != null) {
        paths.append(paths.length() > 1 ? ", " : "").append("'").append(StringUtils.escapeForJS(c.getParentId() < 0 ? "" : path(c))).append("'");
      }
    }
    paths.append("]");
    // The same array fills both path arguments, as in categoryPaths.
    js.append("ce.search.onGetItemPaths(").append(itemId).append(", ").append(paths).append(", ").append(paths).append(", '');\n");
  }

  // ------------------------------------------------------------------ filter and search forms

  private String versions() {
    // Latest comes first, then the catalog's versions from newest to oldest; each label is the id
    // followed by the name, and the value is the id.
    StringBuilder sb = new StringBuilder("[['Latest', '").append(ContentDb.LATEST).append("']");
    if (catalog != null) {
      for (Object[] r : ContentDb.query(ctx, "SELECT ver_id, ver_name FROM tctg_ver_version WHERE ver_catalog_id = ? ORDER BY ver_id DESC", catalog.getId())) {
        sb.append(", ['").append(ContentDb.toInt(r[0])).append(" ").append(StringUtils.escapeForJS(ContentDb.str(r[1]))).append("', '").append(ContentDb.toInt(r[0])).append("']");
      }
    }
    return sb.append("]").toString();
  }

  private String selections() {
    if (catalog == null) {
      return "null";
    }
    // Each value packs kind|selection id|tree id: E with -1s for the whole catalog, D for dynamic
    // and S otherwise, with -1 for a missing tree. For example, static selection 12 on tree 4
    // gives S|12|4.
    StringBuilder sb = new StringBuilder("[['Entire catalog', 'E|-1|-1']");
    for (Object[] r : ContentDb.query(ctx, "SELECT sel_id, sel_name, sel_type, sel_ctr_id FROM tctg_sel_selection WHERE sel_catalog_id = ? ORDER BY sel_name", catalog.getId())) {
      sb.append(", ['").append(StringUtils.escapeForJS(ContentDb.str(r[1]))).append("', '").append("DYNAMIC".equals(r[2]) ? "D" : "S").append("|")
          .append(ContentDb.toInt(r[0])).append("|").append(r[3] == null ? -1 : ContentDb.toInt(r[3])).append("']");
    }
    return sb.append("]").toString();
  }

  private String trees() {
    if (catalog == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder("[");
    for (Object o : catalog.getCategoryTreeList()) {
      CategoryTree t = (CategoryTree) o;
      sb.append(sb.length() > 1 ? ", " : "").append("['").append(StringUtils.escapeForJS(t.getName())).append("', '").append(t.getId()).append("']");
    }
    return sb.append("]").toString();
  }

  private void renderSearch() {
    // Items are keyed and shown by user name for organizations and by primary key otherwise;
    // categories always by Name.
    String item = "ORGANIZATION".equals(type) ? "User Name" : "Primary Key";
    js.append("var s = ce.search;\n");
    js.append("s.catalogPkAttribute = '").append(item).append("'; s.catalogDisplayAttribute = '").append(item).append("';\n");
    js.append("s.hierarchyPkAttribute = 'Name'; s.hierarchyDisplayAttribute = 'Name'; s.hierarchyPathAttribute = 'Name';\n");
    js.append("s.loaded = true; s.refresh(); s.toggleSearch(true);\n");
  }

  private String searchItems() {
    // The term is trimmed and lower-cased and matched anywhere in the key, so an empty term
    // matches every user or item. The selection filter is not applied here.
    String s = StringUtils.checkString(p.get("searchStr"), "").trim().toLowerCase();
    List<Object[]> rows;
    if ("ORGANIZATION".equals(type)) {
      rows = ContentDb.query(ctx, "SELECT scu_user_id, scu_username FROM tsec_scu_user WHERE scu_company_id = ? AND LOWER(scu_username) LIKE ? ORDER BY scu_username",
          ctx.getCompanyId(), "%" + s + "%");
    } else if (catalog != null) {
      rows = ContentDb.query(ctx, "SELECT itm_id, itm_primary_key FROM tctg_itm_item WHERE itm_container_id = ? AND itm_version_id <= ? AND itm_next_version_id >= ? AND LOWER(itm_primary_key) LIKE ? ORDER BY itm_primary_key",
          catalog.getId(), catalog.getVersionId(), catalog.getVersionId(), "%" + s + "%");
    } else {
      rows = Collections.emptyList();
    }
    return found(rows);
  }

  private String searchCategories() {
    String s = StringUtils.checkString(p.get("searchStr"), "").trim().toLowerCase();
    List<Object[]> rows = new ArrayList<>();
    for (Category c : categoriesBelowRoot()) {
      // Case-insensitive substring match on each category the tree's category set iterates.
      if (c.getName().toLowerCase().contains(s)) {
        rows.add(new Object[] {c.getId(), c.getName()});
      }
    }
    return found(rows);
  }

  private List<Category> categoriesBelowRoot() {
    List<Category> l = new ArrayList<>();
    java.util.Iterator it = tree.getCategorySet().getIterator();
    while (it.hasNext()) {
      l.add((Category) it.next());
    }
    return l;
  }

  private static String found(List<Object[]> rows) {
    StringBuilder sb = new StringBuilder("[");
    for (Object[] r : rows) {
      // Each row is [id, name], and the id goes through ContentDb.toInt whatever its SQL type.
      sb.append(sb.length() > 1 ? ", " : "").append("{id: ").append(ContentDb.toInt(r[0])).append(", name: '").append(StringUtils.escapeForJS(ContentDb.str(r[1]))).append("'}");
    }
    return sb.append("]").toString();
  }

  // ------------------------------------------------------------------ changes

  private void checkLatest() {
    // Only catalogs are checked; a hierarchy without a catalog passes.
    if (catalog != null && !catalog.isLatest()) {
      throw new IllegalArgumentException("Only the latest version can be changed.");
    }
  }

  private Category category(String param) {
    Category c = (Category) tree.getCategory(num(param));
    if (c == null) {
      throw new IllegalArgumentException("No such category.");
    }
    return c;
  }

  /** Files the item (user) under dstCatId; a move also takes it out of srcCatId. */
  private void moveItem(boolean move) {
    checkLatest();
    int itemId = num("itemId");
    int dst = category("dstCatId").getId();
    int src = num("srcCatId");
    if ("ORGANIZATION".equals(type)) {
      // The user must belong to the context's company before any mapping is touched.
      if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tsec_scu_user WHERE scu_user_id = ? AND scu_company_id = ?", itemId, ctx.getCompanyId()) == 0) {
        throw new IllegalArgumentException("No such user.");
      }
      if (move) {
        // A move first drops the user's row for the source category.
        ContentDb.update(ctx, "DELETE FROM tsec_uom_user_org_map WHERE uom_user_id = ? AND uom_cat_id = ?", itemId, src);
      }
      // Deleting any existing destination row before inserting keeps a single row, so copying a
      // user onto a category it is already in adds no duplicate.
      ContentDb.update(ctx, "DELETE FROM tsec_uom_user_org_map WHERE uom_user_id = ? AND uom_cat_id = ?", itemId, dst);
      ContentDb.update(ctx, "INSERT INTO tsec_uom_user_org_map (uom_user_id, uom_ctr_id, uom_cat_id) VALUES (?, ?, ?)", itemId, tree.getId(), dst);
    } else {
      Item it = item(itemId);
      if (move) {
        // srcCtrId lets an item be dragged from an explorer showing another tree; without it, the
        // source category is taken from this tree.
        it.removeCategory(num("srcCtrId") > 0 ? num("srcCtrId") : tree.getId(), src);
      }
      it.addCategory(tree.getId(), dst);
      // One save stores both the removal and the addition.
      it.save();
    }
    // Names the explorer the drag came from, defaulting to this one.
    String explorer = StringUtils.escapeForJS(StringUtils.checkString(p.get("srcCtgExplorerId"), p.get("ctgExplorerId")));
    if (move) {
      js.append("ce.onItemMove(").append(itemId).append(", ").append(src).append(", ").append(dst).append(", '").append(explorer).append("', '');\n");
    } else {
      js.append("ce.onItemCopy(").append(itemId).append(", ").append(dst).append(", '").append(explorer).append("', '');\n");
    }
  }

  private Item item(int itemId) {
    // Only catalogs hold items; the other types have no catalog to look them up in.
    if (catalog == null) {
      throw new IllegalArgumentException("A hierarchy holds no items.");
    }
    Item it = (Item) catalog.getItemById(itemId);
    if (it == null) {
      throw new IllegalArgumentException("No such item.");
    }
    return it;
  }

  /** Takes the item (user) out of srcCatId; tells whether it is then in no category of the tree. */
  private void removeItem() {
    checkLatest();
    int itemId = num("itemId");
    int src = num("srcCatId");
    boolean unassigned;
    if ("ORGANIZATION".equals(type)) {
      ContentDb.update(ctx, "DELETE FROM tsec_uom_user_org_map WHERE uom_user_id = ? AND uom_cat_id = ?", itemId, src);
      // The user counts as unassigned once no mapping row is left anywhere in this tree.
      unassigned = ContentDb.count(ctx, "SELECT COUNT(*) FROM tsec_uom_user_org_map WHERE uom_user_id = ? AND uom_ctr_id = ?", itemId, tree.getId()) == 0;
    } else {
      Item it = item(itemId);
      it.removeCategory(tree.getId(), src);
      it.save();
      // Starts as unassigned and is cleared if any remaining category of the saved item belongs to
      // this tree.
      unassigned = true;
      for (Object c : it.getCategories()) {
        if (((Category) c).getCategoryTree().getId() == tree.getId()) {
          unassigned = false;
        }
      }
    }
    js.append("ce.onItemRemove(").append(itemId).append(", ").append(src).append(", ").append(unassigned).append(", '');\n");
  }

  private void deleteItem() {
    checkLatest();
    if ("ORGANIZATION".equals(type)) {
      // Organization items are users, which this command does not delete.
      throw new IllegalArgumentException("Users are deleted on the users page.");
    }
    int itemId = num("itemId");
    item(itemId).delete();
    js.append("ce.onItemDelete(").append(itemId).append(", '');\n");
  }

  /** Puts a category under another parent of the same tree (not below itself), last among its new siblings. */
  private void moveCategory() {
    checkLatest();
    Category c = category("catToMoveId");
    Category to = category("catNewParentId");
    // Only the root has a negative parent id.
    if (c.getParentId() < 0) {
      throw new IllegalArgumentException("The root cannot be moved.");
    }
    // Refuses a new parent inside the moved category's subtree, for example moving A under one of
    // its own grandchildren.
    if (tree.getSubtreeIds(c.getId()).contains(to.getId())) {
      throw new IllegalArgumentException("A category cannot be moved below itself.");
    }
    // The new position is one past the largest among the new siblings: siblings at 1, 2 and 4 give
    // 5, and a parent without children gives 1.
    ContentDb.update(ctx, "UPDATE tctg_cat_category SET cat_parent_id = ?, cat_position = (SELECT COALESCE(MAX(cat_position), 0) + 1 FROM tctg_cat_category WHERE cat_parent_id = ?) WHERE cat_id = ?",
        to.getId(), to.getId(), c.getId());
    // c was read before the SQL update, so getParentId still gives the old parent the explorer
    // needs.
    js.append("ce.onCategoryMove(").append(c.getId()).append(", ").append(c.getParentId()).append(", ").append(to.getId()).append(", '');\n");
  }

  /** Puts a category before a sibling (type: the model type the explorer sends, cat or itm); items keep their key order. */
  private void reorderCategory() {
    checkLatest();
    int objId = num("catToReorderId");
    int parentId = num("catOldParentId");
    int before = num("catToInsertBeforeId");
    // The explorer's type parameter tells dragged categories (cat) from items (itm).
    if (!"cat".equals(p.get("type"))) {
      // For items, nothing is changed; the message and the true flag tell the explorer to undo the
      // drop.
      js.append("ce.onCategoryReorder('Items are shown in key order and cannot be reordered.', ").append(objId).append(", ").append(parentId).append(", ").append(before).append(", true);\n");
      return;
    }
    Category c = category("catToReorderId");
    Category b = category("catToInsertBeforeId");
    // Both categories must be children of the stated parent and must differ.
    if (c.getParentId() != parentId || b.getParentId() != parentId || c.getId() == b.getId()) {
      throw new IllegalArgumentException("Categories can only be reordered among their siblings.");
    }
    List<Category> order = new ArrayList<>(tree.getChildren(parentId));
    order.remove(c);
    // c is taken out first, so b's index is read in the shortened list. For example, children [A,
    // B, C, D] with D placed before B become [A, D, B, C].
    order.add(order.indexOf(b), c);
    // Every sibling is renumbered from 1 upwards, which closes any gaps in positions.
    for (int i = 0; i < order.size(); i++) {
      ContentDb.update(ctx, "UPDATE tctg_cat_category SET cat_position = ? WHERE cat_id = ?", i + 1, order.get(i).getId());
    }
    js.append("ce.onCategoryReorder('', ").append(objId).append(", ").append(parentId).append(", ").append(before).append(", false);\n");
  }

  /** Deletes an empty category: no categories below it and no items (users) of any catalog in it. */
  private void deleteCategory() {
    checkLatest();
    Category c = category("catId");
    if (c.getParentId() < 0) {
      throw new IllegalArgumentException("The root cannot be deleted.");
    }
    // Item mappings are counted across every catalog, not only the one shown, and organization
    // mappings are checked too.
    if (!tree.getChildren(c.getId()).isEmpty()
        || ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_icm_item_category_map WHERE icm_category_id = ? AND icm_next_version_id = 999999999", c.getId()) > 0
        || ContentDb.count(ctx, "SELECT COUNT(*) FROM tsec_uom_user_org_map WHERE uom_cat_id = ?", c.getId()) > 0) {
      throw new IllegalArgumentException("Only an empty category can be deleted.");
    }
    // The row is kept; its next version id is set to 0 instead of deleting it.
    ContentDb.update(ctx, "UPDATE tctg_cat_category SET cat_next_version_id = 0 WHERE cat_id = ?", c.getId());
    js.append("ce.onCategoryDelete(").append(c.getId()).append(", '');\n");
  }

  private void setUserActive() {
    if (!"ORGANIZATION".equals(type)) {
      throw new IllegalArgumentException("Only users can be set active.");
    }
    int userId = num("itemId");
    // Any value other than N, including a missing one, activates the user.
    String active = "N".equals(p.get("active")) ? "N" : "Y";
    if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tsec_scu_user WHERE scu_user_id = ? AND scu_company_id = ?", userId, ctx.getCompanyId()) == 0) {
      throw new IllegalArgumentException("No such user.");
    }
    GenSecScuUserTable.setEnabled(ctx, userId, "Y".equals(active));
    js.append("ce.onSetUserActive(").append(userId).append(", ").append(num("catId")).append(", '").append(active).append("', '');\n");
  }

  private int num(String name) {
    try {
      // A missing parameter becomes "-1", and text that is not a number also gives -1, so -1 means
      // "not given" for every id. For example, " 7 " gives 7 and "abc" gives -1.
      return Integer.parseInt(StringUtils.checkString(p.get(name), "-1").trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }
}
