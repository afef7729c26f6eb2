/*
 * Requests pages from the shared TestServer instance with a plain HttpURLConnection. The tests
 * check status, content type and body of JSP pages, the escaping of message parameters, a forward
 * between pages, how page classes map to URLs, and the placeholder answered for a missing image.
 */
package austin.appsvr.current;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Pages served through the real start, over HTTP. */
class AppServerTest {

    private static int port;

    @BeforeAll
    static void start() {
        port = austin.TestServer.port(); // the one server of the test JVM (fresh database)
    }

    record Answer(int status, String contentType, String body) {
    }

    static Answer get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        int status = c.getResponseCode();
        // Answers of 400 and above carry their body on the error stream, which can be null; a null
        // stream gives an empty body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // ISO-8859-1 maps each byte to one char, so binary bodies such as the GIF placeholder keep
        // their leading bytes intact.
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        return new Answer(status, c.getContentType(), body);
    }

    @Test
    void blankPageAnswersEmpty() throws IOException {
        Answer a = get("/blank.jsp");
        assertEquals(200, a.status());
        assertEquals("", a.body());
    }

    @Test
    void catPrintsEtcHosts() throws IOException {
        Answer a = get("/cat.jsp");
        assertEquals(200, a.status());
        assertTrue(a.body().contains("<h2>Contents of File:/etc/hosts</h2><p>"), a.body());
        // Every line of the file must appear followed by a newline.
        for (String line : Files.readAllLines(Paths.get("/etc/hosts"))) {
            assertTrue(a.body().contains(line + "\n"), line);
        }
    }

    @Test
    void deleteDialogEscapesMsg() throws IOException {
        // msg decodes to a<b'. In the JavaScript title it must appear as a\x3cb\', and in the HTML
        // as a&lt;b&#39;.
        Answer a = get("/utils/delete.jsp?msg=a%3Cb%27");
        assertEquals(200, a.status());
        assertTrue(a.body().contains("document.title='a\\x3cb\\'';"), a.body());
        assertTrue(a.body().contains("&nbsp;&nbsp;&nbsp;a&lt;b&#39; ...</b>"), a.body());
        assertTrue(a.body().contains("<img id='icon' src='/images/paper.png'>"));
        // Without msg, the title shows the text null.
        assertTrue(get("/utils/delete.jsp").body().contains("document.title='null';"));
    }

    @Test
    void workingDialogEscapesMsg() throws IOException {
        Answer a = get("/utils/working.jsp?msg=%22Saving%22%3C%2Fscript%3E");
        assertEquals(200, a.status());
        // Quotes become \" and the closing tag becomes \x3c/script\x3e, so the value cannot end
        // the script element early.
        assertTrue(a.body().contains("document.title='\\\"Saving\\\"\\x3c/script\\x3e';"), a.body());
        assertTrue(a.body().contains("&nbsp;&quot;Saving&quot;&lt;/script&gt;...&nbsp;"), a.body());
        assertTrue(a.body().contains("<img src='/images/item_loading.gif'>"));
    }

    @Test
    void categoryTreeNodeScript() throws IOException {
        Answer a = get("/js/categoryTreeExplorerNode.jsp");
        assertEquals(200, a.status());
        assertTrue(a.body().contains("function CategoryTreeNode() {\n}"));
        assertTrue(a.body().contains("CategoryTreeNode.prototype = new CatNode();"));
        assertTrue(a.body().contains("m.add(new AddCategoryMenuItem(node.tree.ctgExplorer, node.obj.id));"));
        // The line left commented out in the script must be served verbatim, indentation included.
        assertTrue(a.body().contains("    //m.add(new InsertCategoryMenuItem(node));"));
        assertTrue(a.body().contains("    m.show(x, y);\n    event.returnValue = false;\n};"));
    }

    @Test
    void admViewDocumentContentForwardsToDocstorePage() throws IOException {
        // The target /trigo_docstore/adm_view_document_content.jsp is not mounted until its
        // backend lands, so the forward ends in the 404 of the container.
        boolean targetMounted = AppServer.findPages().containsKey("/trigo_docstore/adm_view_document_content.jsp");
        Answer a = get("/administration/adm_view_document_content.jsp");
        // Either way, the forward answers with the same status as requesting the target directly.
        if (targetMounted) {
            assertEquals(get("/trigo_docstore/adm_view_document_content.jsp").status(), a.status());
        } else {
            assertEquals(404, a.status());
        }
    }

    @Test
    void pagesMountAtTheirIsStaleUrl() throws Exception {
        Map<String, Class<? extends HttpServlet>> pages = AppServer.findPages();
        // Class packages and names map to URLs: jsp_servlet._utils.__delete serves
        // /utils/delete.jsp.
        assertEquals(jsp_servlet._utils.__delete.class, pages.get("/utils/delete.jsp"));
        assertEquals(jsp_servlet.__blank.class, pages.get("/blank.jsp"));
        assertEquals("/js/categoryTreeExplorerNode.jsp", AppServer.pageUrl(jsp_servlet._js.__categoryTreeExplorerNode.class));
        // No class whose name contains '$' is mounted as a page.
        assertFalse(pages.values().stream().anyMatch(c -> c.getName().contains("$")));
        for (String url : pages.keySet()) {
            assertTrue(url.startsWith("/") && url.endsWith(".jsp"), url);
        }
        assertEquals(200, get("/utils/working.jsp").status());
        assertEquals(404, get("/utils/no_such_page.jsp").status());
        // A URL with a suffix after .jsp is not served, even though blank.jsp itself is.
        assertEquals(404, get("/blank.jsp.include").status());
    }

    @Test
    void missingImageIsBlankPlaceholder() throws IOException {
        Answer a = get("/images/no_such_image_for_test.png");
        assertEquals(200, a.status());
        // A missing image answers 200 with an image/gif body instead of a 404.
        assertEquals("image/gif", a.contentType());
        assertTrue(a.body().startsWith("GIF89a"));
    }
}
