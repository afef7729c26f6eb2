/*
 * Sets up a catalog-to-catalog export from Products (1301) into Web Catalog (1302) through its
 * wizard and runs it with the scheduler. The test first adds two items through the item page,
 * saves a script that appends a parameter to the Name, and stores a spec map between the two
 * catalogs. The wizard then picks the source, the destination, the map, the script and its
 * parameters, the approver and a name. A schedule made for the export's job runs it, and the test
 * polls the completed-schedule table before checking the copied items. The cleanup removes the
 * items, every export with its jobs, schedules and requests, the map, and the export documents.
 */
package trigo_content.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;

/** A catalog-to-catalog export set up with its wizard and run by the scheduler. */
class CatalogToCatalogExportTest {
  static final String WIZARD = "/trigo_content/new_catalog_to_catalog_export.jsp";
  static final String ITEM = "/trigo_content/cat_add_mod_item.jsp";

  @AfterAll
  static void cleanUp() {
    // Rows tied to items keyed CCE- are deleted first, then the items themselves.
    String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'CCE-%')";
    TestServer.update("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
    TestServer.update("DELETE FROM tctg_icm_item_category_map WHERE icm_item_id " + mine);
    TestServer.update("DELETE FROM tctg_itm_item WHERE itm_primary_key LIKE 'CCE-%'");
    // Schedule, job and request rows are found through the export rows, so the export rows must be
    // deleted last.
    TestServer.update("DELETE FROM tsch_scc_completedschedules WHERE scc_job_id IN (SELECT cce_job_id FROM tctg_cce_ctlg_ctlg_export)");
    TestServer.update("DELETE FROM tsch_sch_schedule WHERE sch_job_id IN (SELECT cce_job_id FROM tctg_cce_ctlg_ctlg_export)");
    TestServer.update("DELETE FROM tsch_scj_job WHERE scj_job_id IN (SELECT cce_job_id FROM tctg_cce_ctlg_ctlg_export)");
    TestServer.update("DELETE FROM tapp_req_request WHERE req_id IN (SELECT cce_request_id FROM tctg_cce_ctlg_ctlg_export)");
    TestServer.update("DELETE FROM tctg_cce_ctlg_ctlg_export");
    TestServer.update("DELETE FROM tctg_spm_spec_map WHERE spm_name = 'CCE map'");
    // Clears the docstore entries under the catalog_export script and parameter folders.
    TestServer.update("DELETE FROM tdoc_dst_docstore WHERE dst_doc_path LIKE '/scripts/catalog_export/%' OR dst_doc_path LIKE '/params/catalog_export/%'");
  }

  /**
   * Posts one wizard step: bean index i is sent with sequence i + 2, so step 0 is sequence 2 and
   * step 11 is sequence 13; values are the step's own name and value pairs.
   */
  static String step(TestServer.Client c, int index, String... values) {
    // The first four slots hold the sequence and select_bean_sent pairs, and the values follow
    // them.
    String[] f = new String[4 + values.length];
    f[0] = "sequence";
    f[1] = String.valueOf(index + 2);
    f[2] = "select_bean_sent";
    f[3] = String.valueOf(index);
    System.arraycopy(values, 0, f, 4, values.length);
    return c.post(WIZARD, f).body;
  }

  @Test
  void exportSetUpInWizardCopiesItemsThroughItsScript() throws Exception {
    TestServer.Client c = TestServer.login("Admin", "admin");
    for (String sku : new String[] {"CCE-1", "CCE-2"}) {
      // item_id -1 adds a new item; attribute 1013 gets 5, the Price that the map's script
      // replaces in the export.
      assertTrue(c.post(ITEM, "doit", "submit_add_item", "catalog_id", "1301", "item_id", "-1", "version_id", "999999999", "ctr_id", "1101",
          "selected_category", "-1", "attr_1011", sku, "attr_1012", "Name " + sku, "attr_1013", "5").body.contains("Item [" + sku + "] added."));
    }
    // The script appends the suffix parameter to the source Name: with suffix=-web, the name Name
    // CCE-1 becomes Name CCE-1-web.
    c.post("/administration/edit_script.jsp", "doit", "save", "script_type", "20", "script_name", "cce_test",
        "script_text", "//@param suffix = X\ndestination[\"Name\"] = source[\"Name\"] + params[\"suffix\"];\n");
    // a spec map: SKU and Name by their source attributes, Price set by its script (by name it would be 5)
    austin.context.AustinContext ctx = austin.context.AustinContext.getInitializedContext("trigo", "Admin");
    // Source and destination are the latest versions of the two catalogs.
    SpecMap map = (SpecMap) ctx.getCatalogMgr().newSpecMap(austin.enum_.gen.SpecMapType.CATALOG_CATALOG_MAP_ENUM.db, Catalog.load(ctx, 1301, ContentDb.LATEST),
        Catalog.load(ctx, 1302, ContentDb.LATEST));
    map.setName("CCE map");
    // 1011 to 1032 and 1012 to 1033 copy SKU and Name, while 1034 has source -1 and takes its
    // value only from the script.
    map.addMapping(1301, 1011, 1302, 1032, "");
    map.addMapping(1301, 1012, 1302, 1033, "");
    map.addMapping(-1, -1, 1302, 1034, "dst[\"Web Spec/Price\"] = 99;");
    // Saves the map; its id is read back by name below.
    map.toDB(0);
    ctx.getDBContext().cleanUp();
    String mapId = TestServer.query("SELECT spm_id FROM tctg_spm_spec_map WHERE spm_name = 'CCE map'")[0][0];

    c.get(WIZARD);
    step(c, 0, "select_bean_0", "1301");
    step(c, 1, "select_bean_1", "-1");
    String destinations = step(c, 2, "select_bean_2", "ALL_ITEMS");
    // The destination choices leave out the source catalog.
    assertTrue(destinations.contains("<option value=\"1302\"") && !destinations.contains("<option value=\"1301\""), "the source is no destination");
    // Steps 3 to 5 are not posted; the answer to step 6 lists the maps between the two catalogs.
    assertTrue(step(c, 6, "select_bean_6", "1302").contains("<option value=\"" + mapId + "\">CCE map</option>"));
    step(c, 7, "select_bean_7", mapId);
    step(c, 8, "select_bean_8", "cce_test");
    // An empty name for the parameters document is refused, so step 9 is posted again with a name
    // and suffix=-web.
    assertTrue(step(c, 9, "select_bean_9", "").contains("Give the input parameters document a name."));
    step(c, 9, "select_bean_9", "cce_params", "select_bean_9_values", "suffix=-web");
    step(c, 10, "select_bean_10", "2");
    assertTrue(step(c, 11, "select_bean_11", "CCE export").contains("This profile was added to your list of exports."));
    // Finishing a second time with the same name is refused.
    assertTrue(step(c, 11, "select_bean_11", "CCE export").contains("Could not create a new export having the same name"));

    String job = TestServer.query("SELECT cce_job_id FROM tctg_cce_ctlg_ctlg_export WHERE cce_name = 'CCE export'")[0][0];
    // the approver picked at step 10 gets the export's approval request
    assertArrayEquals(new String[][] {{"2"}}, TestServer.query("SELECT req_approver_id FROM tapp_req_request JOIN tctg_cce_ctlg_ctlg_export ON cce_request_id = req_id"
        + " WHERE cce_name = 'CCE export'"));
    // Creates a schedule for the export's job; beans 0 and 2 then set its type and name.
    c.post("/trigo_scheduler/update_schedule.jsp", "edit", "new", "job_id", job);
    c.post("/trigo_scheduler/update_schedule.jsp", "sequence", "2", "select_bean_sent", "0", "select_bean_0", "I");
    c.post("/trigo_scheduler/update_schedule.jsp", "sequence", "4", "select_bean_sent", "2", "select_bean_2", "CCE now");
    // Polls up to 100 times, 100 ms apart (about 10 seconds), for a completed row whose status is
    // not R.
    String[] run = null;
    for (int i = 0; i < 100 && run == null; i++) {
      String[][] r = TestServer.query("SELECT scc_status, scc_output FROM tsch_scc_completedschedules WHERE scc_job_id = ? AND scc_status <> 'R'", Integer.valueOf(job));
      // Only exactly one such row ends the loop; with no row it keeps waiting.
      run = r.length == 1 ? r[0] : null;
      Thread.sleep(100);
    }
    assertTrue(run != null && run[1].contains("2 item(s) exported from Products to Web Catalog."), String.valueOf(run == null ? null : run[1]));
    // Each name carries the -web suffix taken from the parameters document.
    assertArrayEquals(new String[][] {{"CCE-1", "Name CCE-1-web"}, {"CCE-2", "Name CCE-2-web"}},
        TestServer.query("SELECT itm_primary_key, ita_value FROM tctg_itm_item JOIN tctg_ita_item_attributes ON ita_item_id = itm_id AND ita_catalog_id = itm_container_id"
            + " WHERE itm_container_id = 1302 AND ita_node_id = 1033 AND itm_next_version_id = 999999999 AND ita_next_version_id = 999999999 ORDER BY 1"));
    // Price (1034) is 99 on both items, set by the map's script instead of the source value 5.
    assertEquals(2, TestServer.query("SELECT * FROM tctg_ita_item_attributes WHERE ita_catalog_id = 1302 AND ita_node_id = 1034 AND ita_value = '99'"
        + " AND ita_next_version_id = 999999999").length);
    // Nothing else was exported into 1302.
    assertEquals(0, TestServer.query("SELECT * FROM tctg_itm_item WHERE itm_container_id = 1302 AND itm_primary_key NOT LIKE 'CCE-%'").length);
  }
}
