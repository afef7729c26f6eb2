/*
 * Tests inheritance rules of catalog 1301 both through the rule pages and through
 * InheritanceRulesMgr directly. A catalog MASTER is inserted before all tests and removed after
 * all of them, with the items keyed INH- and the attribute groups named INH. rule saves a rule
 * with one node and ordered sources, and item saves an item with an optional description. resolve
 * is then checked to take the first source with a value, to return null when the item has its own
 * value, and to end on a cycle between the two catalogs.
 */
package trigo_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import austin.error.AustinException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import trigo_content.common.InheritanceRulesMgr;
import trigo_content.common.InheritanceRulesMgr.Found;
import trigo_content.common.InheritanceRulesMgr.Rule;
import trigo_content.common.InheritanceRulesMgr.Source;
import trigo_content.common.Item;

/**
 * Inheritance rules on catalog Products (spec Product Spec: SKU 1011, Name 1012, Price 1013,
 * Description 1014) and a second catalog Master of the same spec.
 */
class InheritanceRulesTest {
    /**
     * Id given to the inserted catalog; the same id is removed after all tests.
     */
    static final int MASTER = 9301;
    static AustinContext ctx;

    @BeforeAll
    static void masterCatalog() {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The insert lists no columns, so its values follow the table's column order.
        ctx.getDBContext().executeUpdate("INSERT INTO tctg_ctg_catalog VALUES (?, 2, 'INH Master', 1001, 1101, 2, 0)", MASTER);
    }

    @AfterAll
    static void removeRulesItemsAndMaster() {
        // All removals match the INH prefix the tests give to names and keys. Attribute rows go
        // before item rows, since the subquery needs the items.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_atg_attr_group WHERE atg_name LIKE 'INH %'");
        String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'INH-%')";
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_itm_item WHERE itm_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ctg_catalog WHERE ctg_id = ?", MASTER);
        ctx.getDBContext().cleanUp();
    }

    static void item(int catalog, String sku, String name, String description) throws AustinException {
        Item it = (Item) ctx.getCatalogMgr().getCatalogById(catalog).newItem();
        it.setAttributeValue(1011, sku);
        it.setAttributeValue(1012, name);
        // A null description leaves 1014 unset so that it can be inherited.
        if (description != null) {
            it.setAttributeValue(1014, description);
        }
        it.save();
    }

    /**
     * The sources keep the given order, which is the order resolve tries them in; the rule is
     * saved before it is returned.
     */
    static Rule rule(String name, int catalog, int node, Source... sources) throws AustinException {
        Rule r = new Rule();
        r.name = name;
        r.catalogId = catalog;
        r.nodeIds.add(node);
        r.sources.addAll(java.util.List.of(sources));
        InheritanceRulesMgr.save(ctx, r);
        return r;
    }

    @Test
    void ruleAddedOnItsPageShowsItsAttributesInheritancePath() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        // Saves rule INH Price on node 1013 of catalog 1301; its source is sent as type, bar, id.
        String page = c.post("/trigo_content/create_inheritance_rule.jsp", "doit", "save", "catalog_id", "1301", "inr_name", "INH Price",
            "inr_node_ids", "1013", "inr_source_1", "CATALOG|" + MASTER).body;
        assertTrue(page.contains("Inheritance rule INH Price saved."), page);
        String console = c.get("/trigo_content/inheritance_rule_console.jsp").body;
        assertTrue(console.contains("INH Price") && console.contains("show_inheritance_paths.jsp?catalog_id=1301&values=1013|0|RULE"), console);
        String paths = c.get("/utils/show_inheritance_paths.jsp?catalog_id=1301&values=1013%7C" + MASTER + "%7CCATALOG").body;
        assertTrue(paths.contains("<td>Price</td>") && paths.contains("Catalog <b>INH Master</b> &lArr;"), paths);
        // A second rule on 1013 in the same catalog is refused; this one also names the catalog
        // itself as its source.
        assertTrue(c.post("/trigo_content/create_inheritance_rule.jsp", "doit", "save", "catalog_id", "1301", "inr_name", "INH Again",
            "inr_node_ids", "1013", "inr_source_1", "CATALOG|1301").body
            .contains("Attribute Price already inherits by another rule of this catalog. An attribute inherits only from another catalog of the company."));
    }

    @Test
    void valueComesFromTheFirstSourceInOrderThatHasOne() throws AustinException {
        // The description comes first from the same-key item in MASTER, then from the item's own
        // Name 1012.
        rule("INH Description", 1301, 1014, new Source(InheritanceRulesMgr.CATALOG, MASTER), new Source(InheritanceRulesMgr.NODE, 1012));
        // a rule back to Products in Master: a cycle that must end
        rule("INH Back", MASTER, 1014, new Source(InheritanceRulesMgr.CATALOG, 1301));
        // INH-1 has its description only in MASTER, INH-2 has none in either catalog, and INH-3
        // has its own.
        item(1301, "INH-1", "Name one", null);
        item(MASTER, "INH-1", "Master one", "From master");
        item(1301, "INH-2", "Name two", null);
        item(MASTER, "INH-2", "Master two", null);
        item(1301, "INH-3", "Name three", "Own text");

        Found f = InheritanceRulesMgr.resolve(ctx, 1301, "INH-1", 1014);
        assertEquals("From master", f.value);
        assertEquals(MASTER, f.id);
        // MASTER's INH-2 has no description, so the second source, node 1012, gives the item's own
        // name.
        f = InheritanceRulesMgr.resolve(ctx, 1301, "INH-2", 1014);
        assertEquals("Name two", f.value);
        assertEquals(InheritanceRulesMgr.NODE, f.type);
        // An item with its own value resolves to null.
        assertNull(InheritanceRulesMgr.resolve(ctx, 1301, "INH-3", 1014));
        // Master's item goes back to Products, whose rule does not go round to Master again
        assertEquals("Name two", InheritanceRulesMgr.resolve(ctx, MASTER, "INH-2", 1014).value);

        // the item page and the item data-entry screen show the inherited value beside the empty attribute
        TestServer.Client c = TestServer.login("Admin", "admin");
        String id = TestServer.query("SELECT itm_id FROM tctg_itm_item WHERE itm_container_id = 1301 AND itm_primary_key = 'INH-1'")[0][0];
        String page = c.get("/trigo_content/cat_add_mod_item.jsp?doit=modify_item&catalog_id=1301&item_id=" + id).body;
        // The empty input is followed by the value from MASTER.
        assertTrue(page.contains("value=\"\"> <i class=inherited>Inherited: From master</i>"), page);
        String screen = c.get("/trigo_content/item_data_entry.jsp?catalog_id=1301&item_id=" + id).body;
        // The first source with a value wins, so the item's own name is not shown.
        assertTrue(screen.contains("<i class=inherited>Inherited: From master</i>") && !screen.contains("Inherited: Name one"), screen);
        id = TestServer.query("SELECT itm_id FROM tctg_itm_item WHERE itm_container_id = 1301 AND itm_primary_key = 'INH-3'")[0][0];
        // INH-3 has its own text, so its screen shows nothing inherited.
        assertTrue(!c.get("/trigo_content/item_data_entry.jsp?catalog_id=1301&item_id=" + id).body.contains("Inherited:"));
    }
}
