/*
 * Exercises hierarchy maps and categorization maps through their pages in one admin session, using
 * a platform context to make items and clear the database. newItem saves an item of catalog 1301
 * in a category of hierarchy 1101, and inCategory checks its current membership in the category
 * map table. After each test, cleanUp deletes the CCM- items and empties all map tables, so no
 * test sees another's maps.
 */
package trigo_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.context.AustinContext;
import trigo_content.common.Item;

/**
 * Hierarchy maps (Product Hierarchy 1101 onto Web Hierarchy 1201, both of catalog Products 1301)
 * and categorization maps, through their pages.
 */
class CategoryMapsTest {
    /**
     * Created once; it makes items directly and clears the database after each test.
     */
    static AustinContext ctx;
    /** One session for all: saving a hierarchy map locks both trees for the session. */
    static TestServer.Client c;

    @BeforeAll
    static void context() {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        c = TestServer.login("Admin", "admin");
    }

    /** Takes the test's items, hierarchy maps and categorization maps out of the shared database. */
    @AfterEach
    void cleanUp() {
        // Selects this class's items by the CCM- key prefix. Their category and attribute rows go
        // first, because once the item rows are deleted the subquery matches nothing.
        String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'CCM-%')";
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_icm_item_category_map WHERE icm_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_itm_item WHERE itm_id " + mine);
        // The map tables are emptied whole, so any maps in the database go, not only this test's.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ccm_ctr_ctr_map");
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_cmc_categmap_categories");
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_cmd_categmap_detail");
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ctm_categorization_map");
        ctx.getDBContext().cleanUp();
    }

    /** A new item of Products in a category of Product Hierarchy. */
    static int newItem(String sku, int category) throws Exception {
        // The SKU goes into attribute 1011 and becomes the key the cleanup matches, so it must
        // start with CCM-.
        Item it = (Item) ctx.getCatalogMgr().getCatalogById(1301).newItem();
        it.setAttributeValue(1011, sku);
        it.setAttributeValue(1012, "Name of " + sku);
        it.addCategory(1101, category);
        it.save();
        ctx.getDBContext().cleanUp();
        return it.getId();
    }

    /**
     * True only when exactly one row with icm_next_version_id 999999999 links the item to the
     * category; zero or several rows give false.
     */
    static boolean inCategory(int item, int category) {
        return TestServer.query("SELECT 1 FROM tctg_icm_item_category_map WHERE icm_item_id = ? AND icm_category_id = ? AND icm_next_version_id = 999999999",
            item, category).length == 1;
    }

    @Test
    void mappedCategoryTakesTheItemsOfItsSourceAndTheConsoleListsAndDeletesTheMap() throws Exception {
        int item = newItem("CCM-1", 1103);
        String url = "/trigo_content/cat_map_cat_generic.jsp";
        String tree = c.post(url, "doit", "edit", "src_ctr_id", "1101", "dst_ctr_id", "1201").body;
        assertTrue(tree.contains("var cn1103 = new CatNode(\"id=1103|name=Hardware|hasChildren=true"), tree);
        // Maps source 1103 onto 1203 and 1204, each id led by a bar in dst_ids; the item made in
        // 1103 beforehand is expected in both right after the save.
        String saved = c.post(url, "doit", "submit_map", "sequence", "3", "update_src_id", "1103", "dst_ids", "|1203|1204",
            "refocus_ids", "1102|1103", "src_ctr_id", "1101", "dst_ctr_id", "1201").body;
        assertTrue(saved.contains("Mapping was successfully saved."), saved);
        // The saved page carries the targets back URL-encoded, with each bar as %7C.
        assertTrue(saved.contains("dst_ids=%7C1203%7C1204"), saved);
        assertTrue(inCategory(item, 1203) && inCategory(item, 1204));

        String console = c.get("/trigo_content/category_tree_map_console.jsp").body;
        assertTrue(console.contains(">Product Hierarchy</a>") && console.contains(">Web Hierarchy</a>"), console);
        // Deleting this pair must leave the console empty, so no other hierarchy map may exist at
        // this point.
        String deleted = c.post("/trigo_content/category_tree_map_console.jsp", "doit", "delete_map", "src_ctr_id", "1101", "dst_ctr_id", "1201").body;
        assertTrue(deleted.contains("Hierarchy Mapping was successfully deleted.") && deleted.contains("No hierarchy maps available"), deleted);
    }

    @Test
    void scheduledHierarchyMapUpdateAddsItemsCategorizedAfterTheMapWasSaved() throws Exception {
        c.post("/trigo_content/cat_map_cat_generic.jsp", "doit", "edit", "src_ctr_id", "1101", "dst_ctr_id", "1201");
        String saved = c.post("/trigo_content/cat_map_cat_generic.jsp", "doit", "submit_map", "sequence", "3", "update_src_id", "1104", "dst_ids", "|1204",
            "src_ctr_id", "1101", "dst_ctr_id", "1201").body;
        assertTrue(saved.contains("dst_ids=%7C1204"), saved);
        // The item is made after the map was saved and, as the next check shows, is not in 1204
        // until the scheduled update runs.
        int item = newItem("CCM-2", 1104);
        assertTrue(!inCategory(item, 1204));
        String page = c.post("/trigo_content/load_ccm_map.jsp", "src_ctr_id", "1101", "dst_ctr_id", "1201").body;
        assertTrue(page.contains("has been scheduled for immediate execution"), page);
        String[] run = null;
        // Polls up to 100 times, 100 ms apart, for one finished run of the CCMUPDATEITEMS job with
        // any status but R; if none shows in that time, run is still null when the loop ends.
        for (int i = 0; i < 100 && run == null; i++) {
            String[][] r = TestServer.query("SELECT scc_status, scc_output FROM tsch_scc_completedschedules JOIN tsch_scj_job ON scj_job_id = scc_job_id"
                + " WHERE scj_executable = 'CCMUPDATEITEMS' AND scc_status <> 'R'");
            run = r.length == 1 ? r[0] : null;
            Thread.sleep(100);
        }
        // C is the status expected, and the job output is the failure message.
        assertEquals("C", run[0], run[1]);
        assertTrue(run[1].contains("1 item(s) added to the categories of hierarchy Web Hierarchy"), run[1]);
        assertTrue(inCategory(item, 1204));
    }

    @Test
    void categorizationMapWithARuleIsListedShownAndDeleted() {
        String form = c.post("/trigo_content/ctm_detail.jsp", "doit", "inse_ctm").body;
        assertTrue(form.contains("name=\"file_spec_id\"") && form.contains("<option value=\"1201\">Web Hierarchy</option>"), form);
        // A map on file spec 1001 and hierarchy 1101 starts with no rules.
        String map = c.post("/trigo_content/ctm_detail.jsp", "doit", "submit_ctm", "ctm_map_name", "Supplier feed", "file_spec_id", "1001",
            "cat_tree_id", "1101", "file_attribute", "").body;
        assertTrue(map.contains("Categorization Map successfully added/updated") && map.contains("No mapping rules found."), map);
        String ctmId = TestServer.query("SELECT ctm_categmap_id FROM tctg_ctm_categorization_map WHERE ctm_categmap_name = 'Supplier feed'")[0][0];

        String url = "/trigo_content/ctm_rule_detail.jsp";
        String ruleForm = c.post(url, "doit", "inse_cmd", "ctm_id", ctmId, "cat_tree_id", "1101", "file_spec_id", "1001", "file_attribute", "").body;
        assertTrue(ruleForm.contains("<input type=checkbox name=cmd_file_attributes value=1014>") && ruleForm.contains("var cn1103 = new CatNode("), ruleForm);
        // cmd_id -1 asks for a new rule; repeating cmd_file_attributes sends both 1012 and 1014
        // with the expression lap.*top.
        String rule = c.post(url, "doit", "submit_cmd", "ctm_id", ctmId, "cmd_id", "-1", "cat_tree_id", "1101", "file_spec_id", "1001",
            "file_attribute", "", "cmd_file_attributes", "1012", "cmd_file_attributes", "1014", "expr_entry", "lap.*top", "regexp_flag", "TRUE").body;
        assertTrue(rule.contains("Categorization Rule successfully added."), rule);
        // sorting right after the save keeps the page's fields but does not save again
        int nameLink = rule.indexOf("\">Name</a>");
        // Takes the href of the last anchor opened before the Name link text. 9 is the length of
        // <a href=", and the &amp; entities are turned back into & so the link can be requested.
        String sort = rule.substring(rule.lastIndexOf("<a href=\"", nameLink) + 9, nameLink).replace("&amp;", "&");
        String sorted = c.get(sort).body;
        // The sort link carries the typed fields but no doit, and its page shows the expression
        // without a second save message.
        assertTrue(!sort.contains("doit=") && sort.contains("expr_entry=lap.*top") && sorted.contains(">lap.*top</textarea>")
            && !sorted.contains("successfully added"), sorted);
        String cmdId = TestServer.query("SELECT cmd_detail_id FROM tctg_cmd_categmap_detail WHERE cmd_categmap_id = ?", ctmId)[0][0];
        // Still one rule after the sort, so the sort saved nothing.
        assertEquals(1, TestServer.query("SELECT cmd_detail_id FROM tctg_cmd_categmap_detail WHERE cmd_categmap_id = ?", ctmId).length);
        // Posted twice: the first post adds category 1105 to the rule, and the second is refused
        // as a duplicate.
        String[] add = {"doit", "add_categ", "ctm_id", ctmId, "cmd_id", cmdId, "cat_mod_id", "1105", "cat_tree_id", "1101", "file_spec_id", "1001", "file_attribute", ""};
        assertTrue(c.post(url, add).body.contains("Category successfully added to rule."));
        assertTrue(c.post(url, add).body.contains("Category already exist"));
        // the rule resubmitted keeps its category
        c.post(url, "doit", "submit_cmd", "ctm_id", ctmId, "cmd_id", cmdId, "cat_tree_id", "1101", "file_spec_id", "1001",
            "file_attribute", "", "cmd_file_attributes", "1012", "expr_entry", "laptop", "regexp_flag", "FALSE");

        String detail = c.post("/trigo_content/ctm_detail.jsp", "doit", "edit_ctm", "ctm_id", ctmId).body;
        // Tags become spaces and runs of space collapse, so the rule row reads as text: attribute
        // Name, flag FALSE, expression laptop, and the category Laptops kept from before.
        assertTrue(detail.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").contains("Name FALSE laptop Laptops"), detail);
        String console = c.get("/trigo_content/ctm_console.jsp").body;
        assertTrue(console.contains("Supplier feed") && console.contains(">Product Spec</a>"), console);
        String deleted = c.post("/trigo_content/ctm_console.jsp", "doit", "dele_ctm", "ctm_id", ctmId).body;
        assertTrue(deleted.contains("Categorization Map successfully deleted") && deleted.contains("No Categorization Map found"), deleted);
        // Deleting the map also removed the rule's category rows; this is checked before cleanUp
        // would empty the table anyway.
        assertEquals(0, TestServer.query("SELECT 1 FROM tctg_cmc_categmap_categories").length);
    }
}
