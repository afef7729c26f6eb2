/*
 * Exercises spec maps from a file spec onto catalog spec 1001, first through the spec map and
 * expression editor pages and then directly through a SpecMap object. The class setup writes file
 * spec 9901 with two attributes, Title (9902, STRING) and Cost (9903, NUMBER), straight into the
 * spec and node tables. The teardown deletes every spec map row and then that spec and its nodes.
 * The first test drives the pages in wizard order, saves a map, runs it from the script sandbox
 * and deletes it. The second test builds a map in memory and applies it to plain maps.
 */
package trigo_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.context.AustinContext;
import austin.enum_.gen.SpecMapType;
import trigo_content.common.SpecMap;
import trigo_element.common.Spec;

/**
 * Spec maps: a file spec (Supplier Spec, made here: specs come from the spec part's pages) mapped
 * onto the catalog spec Product Spec (1001) with a rule written in the expression editor.
 */
class SpecMapsTest {
    static AustinContext ctx;

    @BeforeAll
    static void fileSpec() {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The insert has no column list, so its values must follow the table's column order.
        ctx.getDBContext().executeUpdate("INSERT INTO tctg_spc_specification VALUES (9901, 2, 'Supplier Spec', 'FILE', 9902, 'en_US', 0)");
        // A node path starts with the spec name; rules and editor links refer to attributes by
        // such paths, for example Supplier Spec/Title.
        ctx.getDBContext().executeUpdate("INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_position)"
            + " VALUES (9902, 2, 9901, 'Title', 'Supplier Spec/Title', 'STRING', 1)");
        ctx.getDBContext().executeUpdate("INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_position)"
            + " VALUES (9903, 2, 9901, 'Cost', 'Supplier Spec/Cost', 'NUMBER', 2)");
        // Releases the context's connection after the direct updates.
        ctx.getDBContext().cleanUp();
    }

    @AfterAll
    static void removeFileSpecAndMaps() {
        // Removes every spec map, so a map is cleared even when the first test fails before its
        // delete step; the maps go before the nodes and the spec they use.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_spm_spec_map");
        // Nodes are deleted before their spec row.
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_nod_node WHERE nod_spec_id = 9901");
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_spc_specification WHERE spc_id = 9901");
        ctx.getDBContext().cleanUp();
    }

    @Test
    void fileSpecMappedOntoTheCatalogSpecWithAnEditorRuleIsAppliedToAnEntry() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String url = "/trigo_content/spec_map.jsp";
        // Each post carries the wizard's sequence and the index of the bean sent: first the map
        // type, then source spec 9901 as bean 1, then destination 1001 as bean 3.
        c.post(url, "doit", "new_map_with_type", "sequence", "2", "map_type", "FILE_SPEC_CATALOG_SPEC_MAP");
        c.post(url, "sequence", "3", "select_bean_sent", "1", "doit", "select_bean_1", "select_bean_1", "9901");
        // The mapping table offers source attributes as options of the form -1|spec|node and gives
        // each destination attribute a script field named ita_<node id>_script.
        String table = c.post(url, "sequence", "5", "select_bean_sent", "3", "doit", "select_bean_3", "select_bean_3", "1001").body;
        assertTrue(table.contains("<option value=\"-1|9901|9902\">Supplier Spec/Title</option>") && table.contains("name=\"ita_1014_script\""), table);

        // Opens the editor for destination attribute 1014 with spec_map_id -1, the id the page
        // uses before the map is saved.
        String editor = c.get("/utils/expression_editor.jsp?doit=edit&editor_type=SCRIPTLET&spec_map_id=-1&map_type=FILE_SPEC_CATALOG_SPEC_MAP"
            + "&src_spec_id=9901&dst_spec_id=1001&attrib_id=1014&form_element_handle=document.spec_map_form.ita_1014_script").body;
        // Attribute paths appear HTML-escaped, with quotes written as &quot;.
        assertTrue(editor.contains("<code>dst[&quot;Product Spec/Description&quot;]</code>") && editor.contains(">Supplier Spec/Cost</a>"), editor);
        assertTrue(editor.contains("title=\"itemValidatedAttrs[&quot;Supplier Spec/Cost&quot;]\""), "a link inserts the attribute's expression");
        // The rule joins Title and Cost; for Title Drill and Cost 12 it gives Drill at 12, which
        // the sandbox run below checks.
        String rule = "dst[\"Product Spec/Description\"] = itemValidatedAttrs[\"Supplier Spec/Title\"] + \" at \" + itemValidatedAttrs[\"Supplier Spec/Cost\"];";
        String done = c.post("/utils/expression_editor.jsp", "doit", "validate_obm_expr", "editor_type", "SCRIPTLET", "map_type", "FILE_SPEC_CATALOG_SPEC_MAP",
            "src_spec_id", "9901", "dst_spec_id", "1001", "attrib_id", "1014", "d_rule", rule).body;
        // Done hands the text area's script back: the page shows the posted d_rule in it
        assertTrue(done.contains("returnToParent(\"\", document.expr_edit_form.d_rule.value)")
            && done.contains(">" + rule.replace("\"", "&quot;") + "</textarea>"), done);

        // spec_map_id -1 inserts a new map; ita_1012 and ita_1013 take Title and Cost as the
        // sources of Name and Price, and the value of 1014 comes from ita_1014_script.
        String saved = c.post(url, "doit", "spec_map", "sequence", "5", "spec_map_id", "-1", "delim_extra_attribs", "", "map_name", "Supplier map",
            "ita_1011", ":", "ita_1012", "-1|9901|9902", "ita_1013", "-1|9901|9903", "ita_1014", ":", "ita_1014_script", rule).body;
        assertTrue(saved.contains("Mapping successfully inserted"), saved);
        String console = c.get("/trigo_content/mapping_console.jsp").body;
        assertTrue(console.contains("Supplier map</a>") && console.contains("File Spec to Catalog Spec"), console);

        // Applies the saved map by its name: Drill goes to Name, 12 goes to Price and the rule
        // builds Description, so the printed line is Drill|12|Drill at 12.
        String run = c.post("/administration/adm_script_sandbox.jsp", "editor", "v = new HashMap(); v[\"Supplier Spec/Title\"] = \"Drill\"; v[\"Supplier Spec/Cost\"] = 12;"
            + " d = applySpecMap(\"Supplier map\", v); out.writeln(d[\"Product Spec/Name\"] + \"|\" + d[\"Product Spec/Price\"] + \"|\" + d[\"Product Spec/Description\"]);").body;
        assertTrue(run.contains("<pre>Drill|12|Drill at 12<br></pre>"), run);

        // The map was saved through the page, so its id is read back by name.
        String id = TestServer.query("SELECT spm_id FROM tctg_spm_spec_map WHERE spm_name = 'Supplier map'")[0][0];
        // the name link opens the map's edit form with its catalog, source and destination in place
        assertTrue(console.contains("submitMapEditForm(\"" + id + "\", \"") && !console.contains("submitMapEditForm(\"" + id + "\", \"9901\""), console);
        // Once this test's map is deleted the console reports that no mappings are left.
        String deleted = c.post("/trigo_content/mapping_console.jsp", "doit", "delete_map", "spec_map_id", id).body;
        assertTrue(deleted.contains("Spec Map [Supplier map] deleted successfully.") && deleted.contains("No mappings available"), deleted);
    }

    @Test
    void rulesCopyTheSourceThenRunTheirScriptAndAFailingScriptStopsTheMap() throws Exception {
        // Built in memory from the loaded source spec 9901 and catalog spec 1001, and never saved.
        SpecMap m = (SpecMap) ctx.getCatalogMgr().newSpecMap(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db, Spec.load(ctx, 9901), Spec.load(ctx, 1001));
        // The arguments are source spec, source node, destination spec, destination node and
        // script; Title is copied to Name (1012) with no script.
        m.addMapping(9901, 9902, 1001, 1012, "");
        // a script may override the copied value and set other destination attributes
        m.addMapping(9901, 9902, 1001, 1011, "dst[\"Product Spec/SKU\"] = \"S-\" + dst[\"Product Spec/SKU\"]; dst[\"Product Spec/Price\"] = 0;");
        m.addMapping(9901, 9903, 1001, 1013, "");
        // no source and no script: no rule
        m.addMapping(-1, -1, 1001, 1014, " ");
        // Description (1014) is missing from the result because its blank script made no rule.
        Map<String, String> out = m.apply(Map.of("Supplier Spec/Title", "Saw", "Supplier Spec/Cost", "7"));
        assertEquals(Map.of("Product Spec/SKU", "S-Saw", "Product Spec/Name", "Saw", "Product Spec/Price", "7"), out);

        // Destination 1014 is mapped again, now with a script that uses an undefined name.
        m.addMapping(-1, -1, 1001, 1014, "dst[\"Product Spec/Description\"] = nothing.length();");
        // The failure comes from the script, and its message is prefixed with the destination
        // path.
        Exception e = assertThrows(Exception.class, () -> m.apply(Map.of("Supplier Spec/Title", "Saw")));
        assertTrue(e.getMessage().contains("Product Spec/Description: Unknown variable 'nothing'"), e.getMessage());
    }
}
