/*
 * Exercises the docstore browser, the document detail and content pages, the file echo page, the
 * script sandbox and the script editor, mostly while logged in as Admin. Some documents are
 * written directly through an AustinContext's docstore manager, and its database context is
 * released with cleanUp after each write. The checks cover the escaping of folder names, the audit
 * record of a delete, the listing of a zip's entries, the raw content download, and the output or
 * compile error of a script.
 */
package jsp_servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import austin.util.Configuration;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;

/** The jobs of the docstore and script pages, through the running program (logged in as Admin). */
class DocstorePagesTest {

    /**
     * The browse page serves both the root listing (GET) and the browse and delete actions (POST).
     */
    static final String BROWSE = "/trigo_docstore/adm_browse_docstore.jsp";

    @Test
    void browseAndDeleteDocuments() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String root = c.get(BROWSE).body;
        // The root listing must link the archives folder through a by_path call.
        assertTrue(root.contains("by_path(\"/archives/\"); return false;'>archives</a>"), root);
        String archives = c.post(BROWSE, "doit", "browse", "docstore_selected_path", "/archives/").body;
        assertTrue(archives.contains("&nbsp;readme.txt</a>"), archives);
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // A folder name with angle brackets is created directly to test how the listing escapes
        // it.
        ctx.getDocStoreMgr().create("/archives/A<b>/note.txt", false).setContent("x");
        ctx.getDBContext().cleanUp();
        archives = c.post(BROWSE, "doit", "browse", "docstore_selected_path", "/archives/").body;
        // The name must appear only escaped, never as raw markup.
        assertTrue(archives.contains("'>A&lt;b&gt;</a>") && !archives.contains("A<b>"), archives);
        // Saving a script of type 2 named "gone" places it at /scripts/applications/gone, the path
        // that the next line deletes.
        c.post("/administration/edit_script.jsp", "doit", "save", "script_type", "2", "script_name", "gone", "script_text", "x = 1;");
        c.post(BROWSE, "doit", "delete", "docstore_selected_path", "/scripts/applications/gone");
        assertEquals(0, TestServer.query("SELECT * FROM tdoc_dst_docstore WHERE dst_doc_path = '/scripts/applications/gone'").length);
        // Ordering by audit id, newest first, makes row 0 the latest entry for the path, which
        // must be a delete (D).
        assertEquals("D", TestServer.query("SELECT dad_type FROM tdoc_dad_docstore_audit WHERE dad_doc_path = ? ORDER BY dad_audit_id DESC",
            "/scripts/applications/gone")[0][0]);
    }

    @Test
    void viewDetailsAuditAndContent() throws Exception {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String text = c.get("/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path=%2Farchives%2Freadme.txt").body;
        assertTrue(text.startsWith("The archives folder keeps"), text);
        String details = c.post("/trigo_docstore/adm_view_document.jsp", "docstore_selected_path", "/archives/readme.txt").body;
        assertTrue(details.matches("(?s).*CONTENT_TYPE.*text/plain.*"), details);
        // The audit list must show Create before Read, and the content fetch at the start of this
        // test counts as a read.
        assertTrue(details.matches("(?s).*Audit log for document 'readme.txt'.*\\[Create\\].*\\[Read\\].*"), details);

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream finishes the archive, so toByteArray must come after this
        // block.
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("inside.txt"));
            z.write("abc".getBytes());
        }
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The finally block releases the context even if the write fails.
        try {
            ctx.getDocStoreMgr().create("/archives/pack.zip", false).setContent(zip.toByteArray());
        } finally {
            ctx.getDBContext().cleanUp();
        }
        // The detail page of a zip must list the entries inside it.
        assertTrue(c.post("/trigo_docstore/adm_view_document.jsp", "docstore_selected_path", "/archives/pack.zip").body
            .matches("(?s).*Content of Zip Archive.*inside.txt.*"));
        // This content page answers the document's stored bytes as the body.
        String fetch = c.get("/administration/adm_view_document_content.jsp?docstore_selected_path=/archives/pack.zip").body;
        // the body is read as UTF-8 text: compare with the zip read the same way (its entry time varies)
        assertEquals(new String(zip.toByteArray(), java.nio.charset.StandardCharsets.UTF_8), fetch);
        assertEquals(404, c.get("/supplier_base/trigo/tmp/PACK.ZIP").status);
    }

    @Test
    void fileEchoStoresThePostedBody() throws Exception {
        // A client with no login posts the form, and the page must accept it.
        assertEquals(200, TestServer.client().post("/utils/file_echo.jsp", "order", "42").status);
        File[] files = new File(Configuration.getValue("data_dir"), "supplier_base/file_echo").listFiles();
        // The page must have left exactly one file under data_dir/supplier_base/file_echo, holding
        // the form body plus a newline.
        assertEquals(1, files.length);
        assertEquals("order=42\n", Files.readString(files[0].toPath()));
    }

    @Test
    void sandboxRunsAScriptOrShowsItsError() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String page = "/administration/adm_script_sandbox.jsp";
        // The list [1,2] gets 6 added, so its size is 3, and out.writeln output ends in <br>
        // inside <pre>.
        assertTrue(c.post(page, "editor", "x = 2; y = [1,2]; y.add(x*3); out.writeln(\"n=\" + y.size());").body.contains("<pre>n=3<br></pre>"));
        String error = c.post(page, "editor", "x = 1;\nif (x == 1 {\n}").body;
        assertTrue(error.contains("Compile Time Error") && error.contains("Line 2: Expected ')'"), error);
    }

    @Test
    void editorCreatesSavesAndRunsAScriptListingAFolder() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String page = "/administration/edit_script.jsp";
        // An empty name is refused before any script is created.
        assertTrue(c.post(page, "doit", "edit", "new_script", "true", "script_type", "18", "script_name", "").body.contains("Please enter a script name."));
        assertTrue(c.post(page, "doit", "edit", "new_script", "true", "script_type", "18", "script_name", "list_archives").body.contains("New script (Report script)"));
        String script = "list = getDocStoreSubtreeList(\"/archives\");\nfor (i = 0; i < list.size(); i++) {\n  out.writeln(list[i]);\n}";
        // A type 18 (report) script is saved under /scripts/reports.
        assertTrue(c.post(page, "doit", "save", "script_type", "18", "script_name", "list_archives", "script_text", script).body
            .contains("The script /scripts/reports/list_archives was saved."));
        // The type's listing must now link the saved script.
        assertTrue(c.get(page + "?script_type=18").body.contains(">list_archives</a>"));
        String run = c.post(page, "doit", "run", "script_type", "18", "script_name", "list_archives", "script_text", script).body;
        // The pattern allows any other /archives entries before readme.txt, such as those other
        // tests create, one path per line.
        assertTrue(run.matches("(?s).*<pre>(/archives/\\S+\n)*/archives/readme.txt\n.*"), run);
    }
}
