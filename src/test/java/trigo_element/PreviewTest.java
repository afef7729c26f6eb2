/*
 * Exercises the product preview pages end to end through an admin client logged into a test
 * server. One product, PV-1, is created before all tests, and its id is kept in a static field
 * together with the admin context. Each test saves a script through the script editor, then
 * fetches a preview page and checks its text. Cleanup deletes every saved script by path, then the
 * item.
 */
package trigo_element;

import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import trigo_content.TestItems;

/** Entry and container preview scripts of catalog Products, written with the script editor. */
class PreviewTest {
    static AustinContext ctx;
    static int item;

    @BeforeAll
    static void newItem() throws Exception {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        item = TestItems.newProduct(ctx, "PV-1", "Previewed item");
    }

    @AfterAll
    static void removeItemAndScripts() throws Exception {
        ctx.getDocStoreMgr().delete("/scripts/entry_preview/pv_entry", false);
        ctx.getDocStoreMgr().delete("/scripts/catalog_preview/pv_list", false);
        ctx.getDocStoreMgr().delete("/scripts/triggers/pv_trigger", false);
        TestItems.delete(ctx, item);
    }

    /**
     * Posts the editor form with the type sent as a string, and counts as success only a body
     * containing "was saved.". As the cleanup paths show, types 4, 3 and 1 are saved under
     * entry_preview, catalog_preview and triggers.
     */
    static void saveScript(TestServer.Client c, int type, String name, String text) {
        assertTrue(c.post("/administration/edit_script.jsp", "doit", "save", "script_type", "" + type, "script_name", name, "script_text", text)
            .body.contains("was saved."));
    }

    @Test
    void entryPreviewRunsOnTheItemBeingEdited() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        saveScript(c, 4, "pv_entry", "out.writeln(\"Preview of \" + item.getPrimaryKey() + \": \" + entry.getAttributeValue(1012));");
        // The entry preview request below carries no item id, so it relies on this modify page
        // having been opened first by the same client.
        assertTrue(c.get("/trigo_content/cat_add_mod_item.jsp?catalog_id=1301&doit=modify_item&item_id=" + item).body.contains("entry_preview.jsp"));
        String page = c.get("/trigo_element/entry_preview.jsp").body;
        assertTrue(page.contains("Preview of PV-1: Previewed item"), page);
    }

    @Test
    void containerPreviewRunsOnTheCatalogsItems() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        saveScript(c, 3, "pv_list", "out.writeln(\"Catalog \" + ctg.getName());\n"
            + "forEachSet(items, s) { forEachItem(s.getItems(), it) { out.writeln(\"Item \" + it.getPrimaryKey()); } }");
        String page = c.get("/trigo_element/container_preview.jsp?catalog_id=1301&preview_script_path=/scripts/catalog_preview/pv_list").body;
        assertTrue(page.contains("Catalog Products") && page.contains("Item PV-1"), page);
        // Without preview_script_path the page shows a notice instead of running a script.
        assertTrue(c.get("/trigo_element/container_preview.jsp?catalog_id=1301").body
            .contains("Required information is not available to render a preview of the container"));
    }

    @Test
    void containerPreviewRunsOnlyCatalogPreviewScripts() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        saveScript(c, 1, "pv_trigger", "out.writeln(\"Trigger ran\");");
        String page = c.get("/trigo_element/container_preview.jsp?catalog_id=1301&preview_script_path=/scripts/triggers/pv_trigger").body;
        // A trigger script exists at this path, yet its output must not appear.
        assertTrue(!page.contains("Trigger ran"), page);
    }
}
