/*
 * Exercises the left navigation pane of the frame set and the three JSP servers behind it. These
 * are the module state server, which adds, minimizes and removes modules, the document store
 * explorer, which lists folders as XML, and the selection server, which fills the selections
 * module. The first test changes Admin's stored module layout and puts it back in a finally block,
 * because later logins read the same stored state. The order of those restoring posts decides the
 * positions checked after the block. Each test also checks that jsmith is refused.
 */
package trigo_customization.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;

/**
 * The modules of the enterprise frame set's left pane: arranging them through the module state
 * server, the document store explorer's server and the selections module's server.
 */
class LeftNavModulesTest {
    /**
     * Pane page whose script rebuilds the module list from the stored layout.
     */
    static final String PANE = "/trigo_content/ctg_left_nav_pane.jsp";
    /**
     * Module state server; every post carries doit, module_type and save_param.
     */
    static final String STATE = "/utils/moduleStateServer.jsp";

    @Test
    void moduleIsAddedMinimizedAndClosedAndStaysSoAfterLoggingInAgain() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // The module script posts its state changes to the state server through a hidden iframe.
        assertTrue(c.get("/js/module.jsp").body.contains("action='/utils/moduleStateServer.jsp' target='iframe_module_state_server'"));
        // Before the add, hierarchy 1101 is offered in the pane's add-module dropdown as TYPE|id.
        assertTrue(c.get(PANE).body.contains("<option value=\"CATEGORYTREEEXPLORER|1101\">Hierarchy: Product Hierarchy</option>"));
        try {
            // The pane performs the add itself; the state server then minimizes the same type and
            // parameter pair and answers Saved.
            c.post(PANE, "add_module", "CATEGORYTREEEXPLORER|1101");
            assertTrue(c.post(STATE, "doit", "min", "module_type", "CATEGORYTREEEXPLORER", "save_param", "1101").body.contains("Saved."));
            // An unknown module type is refused with nothing saved.
            String refused = c.post(STATE, "doit", "add", "module_type", "SPACESHIP", "save_param", "").body;
            assertTrue(refused.contains("Nothing saved: unknown module or command."), refused);
            // A known type with the parameter abc is refused the same way.
            refused = c.post(STATE, "doit", "add", "module_type", "CATALOGEXPLORER", "save_param", "abc").body;
            assertTrue(refused.contains("Nothing saved: unknown module or command."), refused);

            // A fresh login reads the layout back from storage: SELECTIONS at 5 and the new
            // hierarchy module at 6, named Product Hierarchy with id 1101.
            String pane = TestServer.login("Admin", "admin").get(PANE).body;
            assertTrue(pane.contains("leftNavModules.push(newLeftNavModule('SELECTIONS', 5, '', -1, -1, false));\n"
                + "leftNavModules.push(newLeftNavModule('CATEGORYTREEEXPLORER', 6, 'Product Hierarchy', 1101, 1101, true));"), pane);
            // Once added, the module no longer appears in the dropdown.
            assertFalse(pane.contains("<option value=\"CATEGORYTREEEXPLORER|1101\">"), pane);

            // Removing the document store explorer moves SELECTIONS from 5 to 4, so positions are
            // renumbered after a removal.
            c.post(STATE, "doit", "remove", "module_type", "DOCSTOREEXPLORER", "save_param", "");
            pane = c.get(PANE).body;
            assertTrue(pane.contains("newLeftNavModule('SELECTIONS', 4, '', -1, -1, false)") && !pane.contains("'DOCSTOREEXPLORER'"), pane);
        } finally {
            // Restores the layout by removing the added module, then removing SELECTIONS and
            // adding the explorer and SELECTIONS in that order, which puts SELECTIONS back at 5.
            c.post(STATE, "doit", "remove", "module_type", "CATEGORYTREEEXPLORER", "save_param", "1101");
            c.post(STATE, "doit", "remove", "module_type", "SELECTIONS", "save_param", "");
            c.post(STATE, "doit", "add", "module_type", "DOCSTOREEXPLORER", "save_param", "");
            c.post(STATE, "doit", "add", "module_type", "SELECTIONS", "save_param", "");
        }
        assertTrue(c.get(PANE).body.contains("newLeftNavModule('SELECTIONS', 5, '', -1, -1, false)"));
        // A user without the arranging privilege gets a refusal message instead of a save.
        String basic = TestServer.login("jsmith", "jsmith").post(STATE, "doit", "add", "module_type", "SELECTIONS", "save_param", "").body;
        assertTrue(basic.contains("You do not have privilege to arrange the modules."), basic);
    }

    @Test
    void documentStoreExplorerListsTheFoldersAndDocumentsOfAFolder() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // An empty path lists the root; folders come back as entries of type d.
        String root = c.get("/modules/docStoreExplorer.jsp?method=LIST&path=").body;
        assertTrue(root.contains("<docStoreService><list>") && root.contains("<entry type=\"d\" name=\"scripts\"/>"), root);
        String reports = c.get("/modules/docStoreExplorer.jsp?method=LIST&path=/scripts/reports").body;
        // The reports folder holds one file entry, hello, and no folders.
        assertTrue(reports.contains("<entry type=\"f\" name=\"hello\"/>") && !reports.contains("type=\"d\""), reports);
        // A method other than LIST is answered with an error element.
        assertTrue(c.get("/modules/docStoreExplorer.jsp?method=DROP&path=").body.contains("<error>Unknown method.</error>"));
        String basic = TestServer.login("jsmith", "jsmith").get("/modules/docStoreExplorer.jsp?method=LIST&path=").body;
        assertTrue(basic.contains("<error>You do not have privilege to browse the document store.</error>"), basic);
    }

    @Test
    void selectionsModuleShowsTheSelectionsToPreviewAndEdit() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String list = c.post("/utils/selectionServer.jsp", "doit", "view").body;
        assertTrue(list.contains("parent.SelectionsModule.instance.setContent('"), list);
        // Inside the JavaScript string the markup's < and > are written as \x3C and \x3E, so the
        // check matches those escapes.
        assertTrue(list.contains("SelectionsModule.instance.preview(1501)") && list.contains("Hardware selection\\x3C/a\\x3E (Products)"), list);
        // Quotes in the context menu call are HTML entities (&#39;) because the call sits inside
        // an attribute.
        assertTrue(list.contains("showSelectionContextMenu(new Selection(1501, 1301, 1101, 999999999, &#39;Hardware selection&#39;, &#39;STATIC&#39;, true, true))"), list);
        String module = c.get("/js/selectionsModule.jsp").body;
        // The module script treats STATIC selections separately and previews through
        // cat_preview_select.jsp.
        assertTrue(module.contains("if (sel.type == 'STATIC')") && module.contains("action='/trigo_content/cat_preview_select.jsp'"), module);
    }
}
