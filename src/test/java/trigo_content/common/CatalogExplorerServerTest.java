/*
 * Tests the explorer server page behind the left navigation pane, which answers each command with
 * a script that calls back into the client-side CatalogExplorer object e1. Every request goes
 * through get, which requires status 200 and an answer that binds ce to
 * parent.CatalogExplorer['e1'] and calls ce.unlock(). Every command, even a refused one, must
 * therefore release the explorer. The tests cover catalog 1301 with hierarchy 1101, the category
 * tree 1101 on its own, and organization 1601. Changes to shared categories and users are undone
 * in finally blocks, and items with SKUs starting EXP- are deleted after all tests.
 */
package trigo_content.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.context.AustinContext;

/**
 * The explorers of the enterprise frame set's left pane and their server
 * (/trigo_content/catalogExplorerServer.jsp): browsing a catalog, a category tree and an
 * organization tree, moving items, categories and users, and the rules the changes keep.
 */
class CatalogExplorerServerTest {
    /**
     * Every request names explorer e1, which get expects in the answer; query parameters are
     * appended after the trailing &.
     */
    static final String SERVER = "/trigo_content/catalogExplorerServer.jsp?ctgExplorerId=e1&";
    static AustinContext ctx;
    /**
     * A single logged-in session shared by all tests.
     */
    static TestServer.Client admin;

    @BeforeAll
    static void login() {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        admin = TestServer.login("Admin", "admin");
    }

    /** Takes the test's items out of the shared database again (other tests count the items). */
    @AfterAll
    static void removeItems() {
        // A subquery that picks this class's items by the EXP- prefix of their key.
        String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'EXP-%')";
        // Category links and attribute values are deleted before the items they belong to.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_icm_item_category_map WHERE icm_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_itm_item WHERE itm_id " + mine);
        ctx.getDBContext().cleanUp();
    }

    /**
     * Saves a product in catalog 1301 with only a SKU (attribute 1011), releases the context's
     * connection and returns the new id.
     */
    static int newItem(String sku) throws Exception {
        Item it = (Item) ctx.getCatalogMgr().getCatalogById(1301).newItem();
        it.setAttributeValue(1011, sku);
        it.save();
        ctx.getDBContext().cleanUp();
        return it.getId();
    }

    static String get(String query) {
        TestServer.Response r = admin.get(SERVER + query);
        // Any status other than 200 fails the test and reports the body.
        assertEquals(200, r.status, r.body);
        assertTrue(r.body.contains("var ce = parent.CatalogExplorer['e1'];") && r.body.contains("ce.unlock();"), r.body);
        return r.body;
    }

    static String[][] categoriesOf(int item) {
        // Only rows whose icm_next_version_id is 999999999 are counted, the value these tests use
        // for current rows.
        return TestServer.query("SELECT icm_category_id FROM tctg_icm_item_category_map WHERE icm_item_id = ? AND icm_next_version_id = 999999999 ORDER BY 1", item);
    }

    @Test
    void catalogIsBrowsedInTheLeftPaneAndAnItemMovedBetweenCategories() throws Exception {
        // The frame set loads the left pane, which loads the explorer script and registers
        // Products (1301) with hierarchy 1101.
        String pane = admin.get("/trigo_content/trigo_enterprise.jsp").body;
        assertTrue(pane.contains("src='/trigo_content/ctg_left_nav_pane.jsp'"), pane);
        String left = admin.get("/trigo_content/ctg_left_nav_pane.jsp").body;
        assertTrue(left.contains("src=\"/js/catalogExplorer.jsp\"") && left.contains("newLeftNavModule('CATALOGEXPLORER', 1, 'Products', 1301, 1101, false)"), left);
        assertTrue(admin.get("/js/catalogExplorer.jsp").body.contains("CatalogExplorer.prototype.moveItem"));

        int item = newItem("EXP-1");
        String tree = get("catalogType=CATALOG&doit=DISPLAY_TREE&ctgId=1301&ctrId=1101");
        // The catalog tree lists top category 1102 and the pseudo-category -3, Unassigned, where
        // an item with no category appears.
        assertTrue(tree.contains("ce.onDisplayTree([{type: 'cat', id: 1102, name: 'Product Hierarchy'"), tree);
        assertTrue(tree.contains("{type: 'cat', id: -3, name: 'Unassigned', pk: 'Unassigned', path: '', hasChildren: true"), tree);
        assertTrue(get("catalogType=CATALOG&doit=BROWSE_CATEGORY&ctgId=1301&ctrId=1101&catId=-3&nid=n5").contains("name: 'EXP-1'"));

        // A move from -3 to 1105; the callback echoes item, source, destination and explorer id,
        // followed by an empty string.
        String moved = get("catalogType=CATALOG&doit=MOVE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&srcCatId=-3&srcCtrId=1101&dstCatId=1105&srcCtgExplorerId=e1");
        assertTrue(moved.contains("ce.onItemMove(" + item + ", -3, 1105, 'e1', '');"), moved);
        // The item now sits in 1105, which is below Hardware (1103); the tree opened with selId
        // 1501 and fruitful=true shows Hardware but not Software.
        String selected = get("catalogType=CATALOG&doit=DISPLAY_TREE&ctgId=1301&ctrId=1101&selId=1501&fruitful=true");
        assertTrue(selected.contains("name: 'Hardware'") && !selected.contains("name: 'Software'"), selected);
        moved = get("catalogType=CATALOG&doit=MOVE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&srcCatId=1105&srcCtrId=1101&dstCatId=1104&srcCtgExplorerId=e1");
        // A move replaces the category link instead of adding one, so afterwards the item is in
        // 1104 only.
        assertEquals("1104", categoriesOf(item)[0][0]);
        assertEquals(1, categoriesOf(item).length);
        assertTrue(get("catalogType=CATALOG&doit=BROWSE_CATEGORY&ctgId=1301&ctrId=1101&catId=1104&nid=n2").contains("name: 'EXP-1'"));
        // The item's paths come back as two lists, both holding only Software, which is the name
        // of 1104.
        assertTrue(get("catalogType=CATALOG&doit=GET_PATHS_FOR_ITEM&ctgId=1301&ctrId=1101&itemId=" + item).contains("ce.search.onGetItemPaths(" + item + ", ['Software'], ['Software'], '');"));
    }

    @Test
    void itemsAreCopiedRemovedAndDeletedButNotInAnOldVersion() throws Exception {
        int item = newItem("EXP-2");
        get("catalogType=CATALOG&doit=MOVE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&srcCatId=-3&dstCatId=1105");
        // A copy adds a link to 1104 and keeps 1105, so the item then has two categories.
        String copied = get("catalogType=CATALOG&doit=COPY_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&dstCatId=1104&srcCtgExplorerId=e1");
        assertTrue(copied.contains("ce.onItemCopy(" + item + ", 1104, 'e1', '');"), copied);
        assertEquals(2, categoriesOf(item).length);
        // The third argument is false here and true on the second remove, which takes the item's
        // last category.
        assertTrue(get("catalogType=CATALOG&doit=REMOVE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&srcCatId=1104").contains("ce.onItemRemove(" + item + ", 1104, false, '');"));
        assertTrue(get("catalogType=CATALOG&doit=REMOVE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item + "&srcCatId=1105").contains("ce.onItemRemove(" + item + ", 1105, true, '');"));
        // verId=1 names an older version, and a delete there is refused.
        String old = get("catalogType=CATALOG&doit=DELETE_ITEM&ctgId=1301&ctrId=1101&verId=1&itemId=" + item);
        assertTrue(old.contains("ce.showError('Only the latest version can be changed.');"), old);
        assertTrue(get("catalogType=CATALOG&doit=DELETE_ITEM&ctgId=1301&ctrId=1101&itemId=" + item).contains("ce.onItemDelete(" + item + ", '');"));
        // After the delete, no current row is left for the item.
        assertEquals(0, TestServer.query("SELECT itm_id FROM tctg_itm_item WHERE itm_id = ? AND itm_next_version_id = 999999999", item).length);
    }

    @Test
    void categoryTreeIsBrowsedAndACategoryMovedButNotBelowItselfNorDeletedWhenFull() {
        String tree = get("catalogType=CATEGORY_TREE&doit=DISPLAY_TREE&ctgId=1101&ctrId=1101");
        // The tree 1101 browsed on its own has no Unassigned pseudo-category, unlike a catalog.
        assertTrue(tree.contains("{type: 'cat', id: 1103, name: 'Hardware'") && !tree.contains("Unassigned"), tree);
        String hardware = get("catalogType=CATEGORY_TREE&doit=BROWSE_CATEGORY&ctrId=1101&catId=1103&nid=x");
        // Path segments are joined with CatalogExplorerServer.SEP.
        assertTrue(hardware.contains("name: 'Laptops', pk: 'Laptops', path: 'Hardware" + CatalogExplorerServer.SEP + "Laptops'"), hardware);
        // Moving Hardware (1103) under its own child Laptops (1105) is refused.
        String below = get("catalogType=CATEGORY_TREE&doit=MOVE_CATEGORY&ctrId=1101&catToMoveId=1103&catOldParentId=1102&catNewParentId=1105");
        assertTrue(below.contains("ce.showError('A category cannot be moved below itself.');"), below);
        // The finally block moves Laptops back under Hardware, so later assertions and tests see
        // the tree as it was.
        try {
            String moved = get("catalogType=CATEGORY_TREE&doit=MOVE_CATEGORY&ctrId=1101&catToMoveId=1105&catOldParentId=1103&catNewParentId=1104");
            assertTrue(moved.contains("ce.onCategoryMove(1105, 1103, 1104, '');"), moved);
            assertTrue(get("catalogType=CATEGORY_TREE&doit=BROWSE_CATEGORY&ctrId=1101&catId=1104&nid=x").contains("id: 1105, name: 'Laptops'"));
            // Software (1104) now holds Laptops, so it cannot be deleted.
            String full = get("catalogType=CATEGORY_TREE&doit=DELETE_CATEGORY&ctrId=1101&catId=1104");
            assertTrue(full.contains("ce.showError('Only an empty category can be deleted.');"), full);
        } finally {
            get("catalogType=CATEGORY_TREE&doit=MOVE_CATEGORY&ctrId=1101&catToMoveId=1105&catOldParentId=1104&catNewParentId=1103");
        }
        // Confirms that the restoring move in the finally block took effect.
        assertEquals("1103", TestServer.query("SELECT cat_parent_id FROM tctg_cat_category WHERE cat_id = 1105")[0][0]);
        try {
            // Puts Software before Hardware under Product Hierarchy (1102); the finally block
            // restores the previous order.
            String reordered = get("catalogType=CATEGORY_TREE&doit=REORDER_CATEGORY&ctrId=1101&catToReorderId=1104&catOldParentId=1102&catToInsertBeforeId=1103&type=cat");
            assertTrue(reordered.contains("ce.onCategoryReorder('', 1104, 1102, 1103, false);"), reordered);
            // (?s) lets . match newlines, so the pattern checks that Software comes before
            // Hardware anywhere in the body.
            assertTrue(get("catalogType=CATEGORY_TREE&doit=BROWSE_CATEGORY&ctrId=1101&catId=1102&nid=x").matches("(?s).*'Software'.*'Hardware'.*"));
        } finally {
            get("catalogType=CATEGORY_TREE&doit=REORDER_CATEGORY&ctrId=1101&catToReorderId=1103&catOldParentId=1102&catToInsertBeforeId=1104&type=cat");
        }
        // A reorder of items is refused through onCategoryReorder, with the message first and true
        // last, and not through showError.
        assertTrue(get("catalogType=CATEGORY_TREE&doit=REORDER_CATEGORY&ctrId=1101&catToReorderId=5&catOldParentId=1102&catToInsertBeforeId=6&type=itm")
            .contains("ce.onCategoryReorder('Items are shown in key order and cannot be reordered.', 5, 1102, 6, true);"));
        // Organization 1601 is not accepted as a category tree.
        String org = get("catalogType=CATEGORY_TREE&doit=DISPLAY_TREE&ctrId=1601");
        assertTrue(org.contains("ce.showError('No such hierarchy.');"), org);
    }

    @Test
    void organizationTreeShowsItsUsersWhoAreDisabledAndEnabledAgain() {
        String tree = get("catalogType=ORGANIZATION&doit=DISPLAY_TREE&ctgId=1601&ctrId=1601");
        assertTrue(tree.contains("{type: 'cat', id: 1603, name: 'Sales'") && tree.contains("{type: 'cat', id: 1604, name: 'Support'"), tree);
        // Users are listed as items of an organization category and carry an isDisabled flag.
        assertTrue(get("catalogType=ORGANIZATION&doit=BROWSE_CATEGORY&ctrId=1601&catId=1604&nid=x").contains("{type: 'itm', id: 3, name: 'jsmith', pk: 'jsmith', path: '', isDisabled: false}"));
        // The finally block enables user 3 again even when an assertion fails, because other tests
        // log in as that user.
        try {
            String off = get("catalogType=ORGANIZATION&doit=SET_USER_ACTIVE&ctrId=1601&itemId=3&catId=1604&active=N");
            assertTrue(off.contains("ce.onSetUserActive(3, 1604, 'N', '');"), off);
            assertEquals("N", TestServer.query("SELECT scu_enabled FROM tsec_scu_user WHERE scu_user_id = 3")[0][0]);
        } finally {
            get("catalogType=ORGANIZATION&doit=SET_USER_ACTIVE&ctrId=1601&itemId=3&catId=1604&active=Y");
        }
        assertEquals("Y", TestServer.query("SELECT scu_enabled FROM tsec_scu_user WHERE scu_user_id = 3")[0][0]);
        // The search string SMI matches the lower-case login, so the search ignores case.
        String found = get("catalogType=ORGANIZATION&doit=ITEM_SEARCH&ctrId=1601&searchStr=SMI");
        assertTrue(found.contains("ce.onItemSearch([{id: 3, name: 'jsmith'}], true);"), found);
    }

    @Test
    void unknownCommandsAndSessionsWithoutLoginAreRefused() {
        // An unknown doit value is still answered in a form that passes get's checks.
        String unknown = get("catalogType=CATALOG&doit=EXPLODE&ctgId=1301&ctrId=1101");
        assertTrue(unknown.contains("ce.showError('Unknown command: EXPLODE');"), unknown);
        // A fresh client without a login is called directly, bypassing get and its checks; it gets
        // a redirect to the login page and no tree.
        String gone = TestServer.client().get(SERVER + "catalogType=CATALOG&doit=DISPLAY_TREE&ctgId=1301").body;
        assertTrue(gone.contains("top.document.location.href = \"/utils/enterLogin.jsp\";"), gone);
        assertFalse(gone.contains("onDisplayTree"));
    }
}
