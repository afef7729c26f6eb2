/*
 * Checks through HTTP requests how TableBean tables render on real pages. A user's stored settings
 * (page size, sort, hidden columns) must apply only to that user. A column mixing numbers and
 * texts must sort the numbers by value first. The configure page's save button must submit only
 * when its check allows it. The tables' last constructor argument must end up as table-tag
 * attributes. configure posts the configure page's save form, and table cuts the first tableBean
 * table out of the console page.
 */
package austin.jspTools;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import org.junit.jupiter.api.Test;

/** The table kit: a user's table settings from the configure page; the table attributes pages pass. */
class TableBeanTest {

  static final String CONSOLE = "/trigo_connectivity/staging_area_console.jsp";

  static String configure(Client c, String... fields) {
    // The form begins with doit=save and tableId=1641, and the caller's name/value pairs are
    // copied in from index 4.
    String[] f = new String[fields.length + 4];
    f[0] = "doit";
    f[1] = "save";
    f[2] = "tableId";
    f[3] = "1641"; // the staging area console's page, as its [configure] link names it
    System.arraycopy(fields, 0, f, 4, fields.length);
    String b = TestServer.postOk(c, "/utils/configure_table.jsp", f);
    // "close_win();" in the response shows that the save succeeded.
    assertTrue(b.contains("close_win();"), b);
    return b;
  }

  static String table(Client c) {
    String b = c.get(CONSOLE).body;
    // Cuts from the first tableBean table tag up to its first following "</table>", so the checks
    // see only that table.
    return b.substring(b.indexOf("<table class=\"tableBean\""), b.indexOf("</table>", b.indexOf("<table class=\"tableBean\"")));
  }

  @Test
  void aConfiguredTableFollowsItsUsersSettingsOnly() {
    Client admin = TestServer.login("Admin", "admin");
    try {
      // The areas are created out of name order, so TbA coming first proves sorting rather than
      // insertion order.
      for (String n : new String[] {"TbB", "TbA", "TbC"}) {
        TestServer.postOk(admin, "/trigo_connectivity/staging_area_create.jsp", "sequence", "2", "select_bean_sent", "0", "doit",
            "select_bean_0", "select_bean_0", n);
      }
      // These settings are another user's. The checks on the admin's table (Name still linked,
      // Document(s) shown, no paging row) prove they leave other users untouched.
      configure(TestServer.login("jsmith", "jsmith"), "pageSize", "100", "sortCol", "", "sortOrder", "ASC", "hideCols", "Name");
      String t = table(admin);
      assertTrue(t.contains(">Name</a>") && t.contains(">Document(s)</th>") && t.indexOf(">TbA<") < t.indexOf(">TbC<")
          && !t.contains("tbPages"), t);

      // Trace: three rows sorted by name descending give TbC, TbB, TbA. Two per page shows TbC and
      // TbB with "Rows 1-2 of 3", and TbA moves to the second page. The empty message appears only
      // with no rows at all.
      configure(admin, "pageSize", "2", "sortCol", "Name", "sortOrder", "DESC", "hideCols", "Document(s)");
      t = table(admin);
      assertTrue(t.indexOf(">TbC<") < t.indexOf(">TbB<") && !t.contains(">TbA<") && t.contains("Rows 1-2 of 3")
          && !t.contains("Document(s)</th>") && !t.contains("No files available"), t);
      // &#9660; is the marker written after the sorted column's header link when the order is
      // descending.
      assertTrue(table(admin).contains(">Name</a> &#9660;"), t);
    } finally {
      // 'Tb_' matches "Tb" plus exactly one character, which covers the three areas created above.
      TestServer.update("DELETE FROM tper_ucs_user_console_setting WHERE ucs_table_id = 'PAGE_OBJ_STAGING_AREA_CONSOLE'");
      TestServer.update("DELETE FROM tdoc_sta_staging_area WHERE sta_name LIKE 'Tb_'");
    }
  }

  @Test
  void aColumnOfNumbersAndTextsSortsNumbersByValueFirst() {
    Client admin = TestServer.login("Admin", "admin");
    try {
      // As numbers, 9 sorts before 10, where text order would put "10" first. "10a" is not a
      // number, so it ranks after every number.
      for (String n : new String[] {"9", "10", "10a"}) {
        TestServer.postOk(admin, "/trigo_connectivity/staging_area_create.jsp", "sequence", "2", "select_bean_sent", "0", "doit",
            "select_bean_0", "select_bean_0", n);
      }
      String t = table(admin);
      assertTrue(t.indexOf("<td>9<") < t.indexOf("<td>10<") && t.indexOf("<td>10<") < t.indexOf("<td>10a<"), t);
    } finally {
      TestServer.update("DELETE FROM tdoc_sta_staging_area WHERE sta_name IN ('9', '10', '10a')");
    }
  }

  /** Save's check posts the save_config form itself and returns nothing: the button then submits nothing more. */
  @Test
  void configureSaveButtonSubmitsOnlyWhenTheCheckSaysSo() {
    // The trailing '*' on a header marks that column as sortable, as configureScript writes it.
    String b = TestServer.login("Admin", "admin").get("/utils/configure_table.jsp?tableId=1641&sortable=true&headers=Name*").body;
    assertTrue(b.contains("document.forms['table_config_form']; if (!f.onsubmit || f.onsubmit()) f.submit();"), b);
  }

  @Test
  void theLastConstructorArgumentIsTheTablesAttributes() {
    Client c = TestServer.login("Admin", "admin");
    String doc = c.get("/trigo_docstore/adm_view_document.jsp").body;
    // border="0" shows a type 1 table, and width='100%' appears in the table tag rather than as a
    // cell's text.
    assertTrue(doc.contains("border=\"0\" width='100%'>") && !doc.contains(">width='100%'<"), doc);
    String wf = c.get("/trigo_workflow/workflow_console.jsp").body;
    // The frame's style comes first inside the page's own style attribute, and the page's other
    // attributes follow.
    assertTrue(wf.contains("style=\"border-collapse:collapse; border:1px solid #b1bbcc; table-layout:fixed\" width=600>"), wf);
    String al = c.get("/alerts/alert_actionables.jsp").body;
    // A bare "100%" becomes width="100%" on the tag instead of showing up as a cell.
    assertTrue(al.contains("#b1bbcc\" width=\"100%\">") && !al.contains("<td>100%</td>"), al);
  }
}
