/*
 * Tests the content pages as Admin on catalog 1301 and its category tree 1101. twoItems logs in
 * once into the shared client c and adds CT-1 to category 1103 and CT-2 to category 1104, and the
 * search, selection and view tests rely on both. Several tests add more items with the CT- key
 * prefix, and removeItems deletes every such item with its attribute and category rows, every view
 * whose name begins with "CT ", and the locale mapping saved for catalog 1301. Items are found
 * again by their primary key, which the pages take from attr_1011.
 */
package trigo_content;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.context.SecurityContext;

/** The content pages' jobs as Admin: items, search, selections, differences and rollback, statistics, the hierarchy browser (catalog Products). */
class ContentPagesTest {
  /**
   * This page both adds items and saves changes, as chosen by doit.
   */
  static final String ITEM = "/trigo_content/cat_add_mod_item.jsp";
  /**
   * Set once in twoItems and shared by all tests.
   */
  static TestServer.Client c;

  static String addItem(String sku, String name, String category) {
    // item_id -1 marks a new item; attr_1011 is its key and attr_1012 its name.
    return c.post(ITEM, "doit", "submit_add_item", "catalog_id", "1301", "item_id", "-1", "version_id", "999999999", "ctr_id", "1101",
        "selected_category", category, "attr_1011", sku, "attr_1012", name, "attr_1013", "5").body;
  }

  static String itemId(String sku) {
    // MAX takes the newest id when the key appears more than once.
    return TestServer.query("SELECT MAX(itm_id) FROM tctg_itm_item WHERE itm_container_id = 1301 AND itm_primary_key = ?", sku)[0][0];
  }

  @BeforeAll
  static void twoItems() {
    c = TestServer.login("Admin", "admin");
    assertTrue(addItem("CT-1", "Cordless drill", "1103").contains("Item [CT-1] added."));
    assertTrue(addItem("CT-2", "Text editor", "1104").contains("Item [CT-2] added."));
  }

  @AfterAll
  static void removeItems() {
    // Attribute and category rows are deleted before the items they point to.
    String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'CT-%')";
    TestServer.update("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
    TestServer.update("DELETE FROM tctg_icm_item_category_map WHERE icm_item_id " + mine);
    TestServer.update("DELETE FROM tctg_itm_item WHERE itm_primary_key LIKE 'CT-%'");
    TestServer.update("DELETE FROM tctg_ctv_ctg_view WHERE ctv_name LIKE 'CT %'");
    TestServer.update("DELETE FROM tsec_rat_role_attributes WHERE rat_name = 'ROLE_LOCALES_CATALOG_1301'");
  }

  @Test
  void itemIsModifiedAndAnEmptyRequiredValueIsRefused() {
    String id = itemId("CT-1");
    assertTrue(c.post(ITEM, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
        "selected_category", "-1", "attr_1011", "CT-1", "attr_1012", "Cordless drill 18V", "attr_1013", "6").body.contains("Item [CT-1] saved."));
    // An empty name makes the add fail with a message naming the required attribute.
    String refused = addItem("CT-3", "", "-1");
    assertTrue(refused.contains("The item was not saved.") && refused.contains("A value is required for attribute Product Spec/Name."), refused);
    // The refused form keeps doit as add_item, so sending it again adds rather than edits.
    assertTrue(refused.contains("name=doit value=\"add_item\""), "a refused add stays in add mode");
  }

  @Test
  void explorerAddItemMakesANewItemInTheCategoryAndRichSearchShowsTheSearch() {
    String ct1 = itemId("CT-1");
    c.get(ITEM + "?doit=modify_item&catalog_id=1301&item_id=" + ct1);
    String form = c.get("/trigo_content/item_data_entry.jsp?doit=add_item&category_id=1105&catalog_id=1301&category_tree_id=1101&quantity=1").body;
    // The new-item form must carry category 1105 in its category_id field.
    assertTrue(form.contains("Products : New Item") && form.contains("name=category_id value=\"1105\""), form);
    assertTrue(c.post("/trigo_content/item_data_entry.jsp", "doit", "save", "catalog_id", "1301", "item_id", "-1", "category_tree_id", "1101",
        "category_id", "1105", "attr_1011", "CT-5", "attr_1012", "Tablet", "attr_1013", "500").body.contains("Item [CT-5] saved."));
    // The live category mapping, with next version 999999999, must put CT-5 in category 1105.
    assertTrue(TestServer.query("SELECT icm_category_id FROM tctg_icm_item_category_map WHERE icm_item_id = ? AND icm_next_version_id = 999999999",
        Integer.valueOf(itemId("CT-5")))[0][0].equals("1105"));
    assertTrue(c.get(ITEM + "?doit=modify_item&catalog_id=1301&item_id=" + ct1).body.contains("Cordless drill"));
    String search = c.get("/trigo_content/item_data_entry.jsp?ctg_id=1301&doit=search_catalog_in_data_entry").body;
    // The search mode must show the search form and not a new-item form.
    assertTrue(search.contains("name='full_search_form'") && !search.contains("New Item"), search);
  }

  @Test
  void itemPageOffersTheTreesToRecategorizeAndStoresThePickedCategories() {
    String id = itemId("CT-2");
    String page = c.get(ITEM + "?doit=modify_item&catalog_id=1301&item_id=" + id).body;
    assertTrue(page.contains("<form name=category_tree_id_form") && page.contains("<option value='1201'>Web Hierarchy</option>")
        && page.contains("openSelectCategoryWindow('recategorize')"), page);
    // recategorize YES, with a "|"-separated category list, moves the item into categories 1203
    // and 1204 of tree 1201.
    String saved = c.post(ITEM, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
        "selected_category", "-1", "attr_1011", "CT-2", "attr_1012", "Text editor", "recategorize", "YES", "category_tree_id", "1201",
        "category_id_list", "|1203|1204").body;
    assertTrue(saved.contains("Web Hierarchy") && saved.contains("Computers") && saved.contains("Programs"), saved);
  }

  @Test
  void searchByAttributeValueAndByText() {
    // The equality search on attribute 1011 for CT-2 must find exactly that one item.
    String byValue = c.post("/trigo_content/cat_full_search.jsp", "doit", "full_search", "sequence", "2", "ctg_id", "1301",
        "inc_1011", "on", "pred_1011", "EQ", "val_1011", "CT-2").body;
    assertTrue(byValue.contains("Results (items 1-1 of 1)") && byValue.contains("Text editor"), byValue);
    // catalog_level_attributes pairs catalog and attribute as 1301|1012, so "drill" is searched
    // for in that attribute.
    String byText = c.post("/trigo_content/cat_full_search.jsp", "doit", "full_aggregate_search", "ctg_id", "1301", "include", "string_checked",
        "string_search_string", "drill", "string_search_string_pred", "CONTAINS", "catalog_level_attributes", "1301|1012").body;
    assertTrue(byText.contains("Results (items 1-1 of 1)") && byText.contains("CT-1"), byText);
  }

  @Test
  void selectionPreviewDefaultSelectionAndItemListPopup() {
    String hardware = c.get("/trigo_content/cat_preview_select.jsp?selection_id=1501").body;
    // Selection 1501 must include the CT-1 item but not CT-2.
    assertTrue(hardware.contains("'Hardware selection'") && hardware.contains("CT-1") && !hardware.contains("CT-2"), hardware);
    String all = c.get("/trigo_content/cat_preview_select.jsp?catalog_id=1301").body;
    assertTrue(all.contains("CT-1") && all.contains("CT-2"), all);
    // The popup for category 1104 lists only the item added there.
    String software = c.get("/trigo_content/item_list_popup.jsp?cat_id=1104&ctr_id=1101&ctg_id=1301").body;
    assertTrue(software.contains("CT-2") && !software.contains("CT-1"), software);
  }

  @Test
  void itemDiffersFromItsFirstVersionRollsBackToItAndStatisticsCountIt() {
    addItem("CT-4", "Saw", "-1");
    String id = itemId("CT-4");
    // The lowest version id of the item is its first version, taken before the change.
    String first = TestServer.query("SELECT MIN(itm_version_id) FROM tctg_itm_item WHERE itm_id = ?", Integer.valueOf(id))[0][0];
    c.post(ITEM, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
        "selected_category", "-1", "attr_1011", "CT-4", "attr_1012", "Hand saw", "attr_1013", "9");
    String diff = c.get("/trigo_content/cat_item_differences.jsp?item_id=" + id + "&version_id1=" + first + "&version_id2=999999999").body;
    // Changed values are shown in bold, while the unchanged key is not.
    assertTrue(diff.contains("<b>Saw</b>") && diff.contains("<b>Hand saw</b>") && !diff.contains("<b>CT-4</b>"), diff);
    assertTrue(c.post("/trigo_content/item_rollback.jsp", "doit", "ROLLBACK", "catalog_id", "1301", "item_id", id, "version_id", first)
        .body.contains("Item rollback succesfully completed"));
    String list = c.get("/trigo_content/cat_preview_select.jsp?catalog_id=1301").body;
    // After the rollback the catalog shows the first name again.
    assertTrue(list.contains(">Saw<") && !list.contains("Hand saw"), list);
    String stats = c.get("/trigo_content/catalog_version_statistics.jsp?ver_id=" + first).body;
    assertTrue(stats.contains("Statistics Summary for \"Products\"") && stats.matches("(?s).*\\d+ items in this version.*"), stats);
  }

  @Test
  void aUserWhoMayOnlyOpenTheRollbackPageCannotRollAnItemBack() {
    addItem("CT-6", "Plane", "-1");
    String id = itemId("CT-6");
    String first = TestServer.query("SELECT MIN(itm_version_id) FROM tctg_itm_item WHERE itm_id = ?", Integer.valueOf(id))[0][0];
    c.post(ITEM, "doit", "submit_item_changes", "catalog_id", "1301", "item_id", id, "version_id", "999999999", "ctr_id", "1101",
        "selected_category", "-1", "attr_1011", "CT-6", "attr_1012", "Jack plane", "attr_1013", "7");
    // This grants role 3 the view of the rollback page only.
    TestServer.update("INSERT INTO tsec_cma_cap_role_object_map VALUES (2, 3, 2, 10101)"); // Basic may view item_rollback.jsp
    // forgetRole(3) follows each change to role 3's rows, both the grant and its removal.
    SecurityContext.forgetRole(3);
    try {
      assertTrue(TestServer.login("jsmith", "jsmith").post("/trigo_content/item_rollback.jsp", "doit", "ROLLBACK", "catalog_id", "1301",
          "item_id", id, "version_id", first).body.contains("You do not have enough privileges to perform this operation."));
      // The item must still have exactly its two version rows, so no rollback took place.
      assertTrue(TestServer.query("SELECT COUNT(*) FROM tctg_itm_item WHERE itm_id = ?", Integer.valueOf(id))[0][0].equals("2"));
    } finally {
      TestServer.update("DELETE FROM tsec_cma_cap_role_object_map WHERE cma_role_id = 3 AND cma_oac_id = 10101");
      SecurityContext.forgetRole(3);
    }
  }

  @Test
  void catalogViewWithTabsShapesTheItemEditor() {
    String view = "/administration/ctg_view.jsp";
    // Each view step posts the next sequence number: the first creates the view, the second names
    // it, the third saves attributes 1401 and 1402 with the permissions E and V in the same order.
    c.post(view, "doit", "new_view", "catalog_id", "1301", "sequence", "2");
    c.post(view, "doit", "select_bean_2", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "CT basics");
    assertTrue(c.post(view, "doit", "ctg_view_save", "sequence", "4", "ITEM_EDIT_attribs", "1401,1402", "ITEM_EDIT_permissions", "E,V")
        .body.contains("Catalog View successfully updated"));
    String viewId = TestServer.query("SELECT ctv_id FROM tctg_ctv_ctg_view WHERE ctv_name = 'CT basics'")[0][0];
    String tabs = "/administration/ctg_tab_view.jsp";
    // Each tab is saved with its own attribute: Key holds 1401 and More holds 1402.
    assertTrue(c.post(tabs, "doit", "save", "container_type", "CATALOG", "container_id", "1301", "ctg_view_id", viewId, "ctg_sub_view_id", "0",
        "tab_name", "Key", "selected_attribs", "1401").body.contains("Tab save successful"));
    c.post(tabs, "doit", "save", "container_type", "CATALOG", "container_id", "1301", "ctg_view_id", viewId, "ctg_sub_view_id", "0",
        "tab_name", "More", "selected_attribs", "1402");

    String editor = c.get(ITEM + "?doit=modify_item&catalog_id=1301&item_id=" + itemId("CT-2") + "&ctg_view_id=" + viewId).body;
    // With the view, the editor shows both tabs and the name field but not attr_1013.
    assertTrue(editor.contains(">Key<") && editor.contains(">More<") && editor.contains("name='attr_1012'") && !editor.contains("name='attr_1013'"), editor);
    String plain = c.get(ITEM + "?doit=modify_item&catalog_id=1301&item_id=" + itemId("CT-2") + "&ctg_view_id=-1").body;
    // View -1 gives the full editor with every attribute.
    assertTrue(plain.contains("name='attr_1013'") && plain.contains("name='attr_1014'"), plain);

    String found = c.post("/trigo_content/data_entry_view_search.jsp", "doit", "search", "viewId", viewId, "containerType", "CATALOG", "searchStr", "pric").body;
    // "pric" must match exactly one attribute, the price, placed in tab More.
    assertTrue(found.contains("(Found 1 matches)") && found.contains("<td>More</td>") && found.contains("Product Spec/Price") && found.contains(">Price</a>"), found);
  }

  @Test
  void aViewIsDeletedOrSavedOnlyAsAViewOfTheChosenCatalog() {
    String view = "/administration/ctg_view.jsp";
    c.post(view, "doit", "new_view", "catalog_id", "1302", "sequence", "2");
    c.post(view, "doit", "select_bean_2", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "CT web");
    c.post(view, "doit", "ctg_view_save", "sequence", "4", "ITEM_EDIT_attribs", "", "ITEM_EDIT_permissions", "");
    String viewId = TestServer.query("SELECT ctv_id FROM tctg_ctv_ctg_view WHERE ctv_name = 'CT web'")[0][0];
    // The view belongs to catalog 1302, so a delete that names Products is refused.
    assertTrue(c.post(view, "doit", "delete_view", "catalogname", "Products", "viewid", viewId).body.contains("You do not have enough privileges"));
    c.post(view, "doit", "edit_view", "catalogname", "Products", "viewid", viewId, "viewname", "CT moved", "sequence", "3");
    // Saving it as a view of Products is refused too.
    assertTrue(c.post(view, "doit", "ctg_view_save", "sequence", "4").body.contains("You do not have enough privileges"));
    // Naming its own catalog lets the delete succeed.
    assertTrue(c.post(view, "doit", "delete_view", "catalogname", "Web Catalog", "viewid", viewId).body.contains("Catalog View successfully deleted"));
  }

  @Test
  void categoryTreeViewShapesTheCategoryDataEntryScreen() {
    String view = "/administration/ctr_view.jsp";
    c.post(view, "doit", "new_view", "container_id", "1101", "sequence", "2");
    c.post(view, "doit", "select_bean_2", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "CT tree view");
    assertTrue(c.post(view, "doit", "ctr_view_save", "sequence", "4", "CATEGORY_EDIT_attribs", "1403", "CATEGORY_EDIT_permissions", "E")
        .body.contains("Hierarchy View successfully updated"));
    String viewId = TestServer.query("SELECT ctv_id FROM tctg_ctv_ctg_view WHERE ctv_name = 'CT tree view'")[0][0];
    String screen = "/trigo_content/category_data_entry.jsp?ctr_id=1101&category_id=1103&ctg_view_id=";
    String shaped = c.get(screen + viewId).body;
    // With the tree view, attribute 1022 is shown and 1023 is not; view -1 shows both.
    assertTrue(shaped.contains("name='attr_1022'") && !shaped.contains("name='attr_1023'"), shaped);
    String plain = c.get(screen + "-1").body;
    assertTrue(plain.contains("name='attr_1022'") && plain.contains("name='attr_1023'"), plain);
    // As with catalog views, a delete that names another tree is refused.
    assertTrue(c.post(view, "doit", "delete_view", "category_tree_name", "Web Hierarchy", "viewid", viewId).body.contains("You do not have enough privileges"));
    assertTrue(c.post(view, "doit", "delete_view", "category_tree_name", "Product Hierarchy", "viewid", viewId).body.contains("Hierarchy View successfully deleted"));
  }

  @Test
  void catalogIsMappedToLocalesOfARole() {
    String page = "/administration/map_container_to_locales.jsp";
    // Each step of the locale wizard posts the next sequence number: role 3, then the value 1885,
    // then catalog 1301, then the locale.
    c.post(page, "doit", "select_bean_0", "sequence", "2", "select_bean_sent", "0", "select_bean_0", "3");
    c.post(page, "doit", "select_bean_1", "sequence", "3", "select_bean_sent", "1", "select_bean_1", "1885");
    assertTrue(c.post(page, "doit", "select_bean_2", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "1301").body
        .contains("name=\"select_bean_3\" value=\"en_US\""));
    assertTrue(c.post(page, "doit", "select_bean_3", "sequence", "5", "select_bean_sent", "3", "select_bean_3", "en_US").body
        .contains("Successfully mapped locales to role"));
    // The stored role attribute for catalog 1301 must include en_US, and removeItems deletes it
    // afterwards.
    assertTrue(TestServer.query("SELECT rat_attr_value FROM tsec_rat_role_attributes WHERE rat_role_id = 3 AND rat_name = 'ROLE_LOCALES_CATALOG_1301'")[0][0].contains("en_US"));
  }

  @Test
  void hierarchyBrowserListsTheChildCategories() {
    // Asks for at most 10 children of category 1102 starting at 0; Hardware must be flagged as
    // having children.
    String xml = c.get("/trigo_content/hierarchyBrowser.jsp?count=10&start=0&ctrId=1101&catId=1102&ctgId=1301&verId=-1&selId=-1&fruitful=false").body;
    assertTrue(xml.contains("<path id=\"1103\" hasChildren=\"true\"><display><![CDATA[Hardware]]>") && xml.contains("Software"), xml);
  }
}
