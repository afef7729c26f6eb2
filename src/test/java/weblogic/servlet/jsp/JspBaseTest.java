/*
 * Runs three small JspBase pages on an embedded Jetty server and checks over real HTTP how they
 * behave when one page forwards to another and when a page fails. start() installs the
 * PageContextImpl factory and registers the pages, and get() fetches a path and returns its status
 * and body. The two tests assert on those results. All tests share one server and the port it
 * bound, from start() to stop().
 */
package weblogic.servlet.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The WebLogic stand-in on Jetty/Jasper, with small pages written the way the compiled ones are. */
class JspBaseTest {

    private static Server server;
    /**
     * Read from the connector after start; the connector is given no port, so the actual one is
     * only known once it is bound.
     */
    private static int port;

    /** Writes, clears, forwards (like /administration/adm_view_document_content.jsp). */
    public static final class Forwarding extends JspBase {
        public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
            // The error page is null, so a failure is rethrown to the container. The 8192-char
            // buffer holds the short output, so nothing is committed before clear() and forward().
            PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
            JspWriter out = pageContext.getOut();
            try {
                out.print("dropped");
                // Drops "dropped" from the buffer, so the response holds only what the target page
                // writes.
                out.clear();
                pageContext.forward("/target.jsp");
            } catch (Throwable t) {
                ((PageContextImpl) pageContext).handlePageException(t);
            }
        }
    }

    /** Checks the StaleChecker context, pushes and pops a body, prints. */
    public static final class Target extends JspBase implements StaleIndicator {
        public boolean _isStale() {
            // The wrapped servlet context from JspBase answers every StaleChecker call with false,
            // so this prints "false".
            return ((StaleChecker) getServletConfig().getServletContext()).isResourceStale("/target.jsp", 0L, "7.0.2.0");
        }

        public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
            PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
            JspWriter out = pageContext.getOut();
            JspWriter original = out;
            out.print("target stale=" + _isStale());
            // "in body" goes into the pushed BodyContent and is discarded, not sent.
            out = pageContext.pushBody();
            out.print("in body");
            // Pops until the page's own writer is current again; here one push needs one pop.
            while (out != original) {
                out = pageContext.popBody();
            }
            // valueOf(null) yields the text "null", so the body ends in " null".
            out.print(" " + weblogic.utils.StringUtils.valueOf(null));
        }
    }

    /** Fails after writing: the error must reach the container as a 500. */
    public static final class Failing extends JspBase {
        public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
            PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
            JspWriter out = pageContext.getOut();
            try {
                out.print("half a page");
                // The writes stay buffered; handlePageException clears the buffer and passes the
                // exception on, and the container answers 500.
                throw new IllegalStateException("backend failed");
            } catch (Throwable t) {
                ((PageContextImpl) pageContext).handlePageException(t);
            }
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Installed up front so JspFactory.getDefaultFactory() hands out PageContextImpl, which
        // the pages cast to.
        PageContextImpl.installFactory();
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        server.addConnector(connector);
        // Session support is on, since every page context here is requested with needsSession
        // true.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(Forwarding.class, "/forwarding.jsp");
        context.addServlet(Target.class, "/target.jsp");
        context.addServlet(Failing.class, "/failing.jsp");
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static String[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        int status = c.getResponseCode();
        // For a status of 400 or more the body is read from the error stream; a missing stream
        // gives an empty body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        return new String[] {String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    @Test
    void forwardReplacesClearedOutput() throws IOException {
        String[] a = get("/forwarding.jsp");
        assertEquals("200", a[0]);
        // "target stale=" plus false, then " null"; "dropped" and "in body" are both gone.
        assertEquals("target stale=false null", a[1]);
    }

    @Test
    void pageExceptionIsReportedAs500() throws IOException {
        String[] a = get("/failing.jsp");
        assertEquals("500", a[0]);
        assertTrue(a[1].contains("backend failed"), a[1]);
        // Proves the buffered output was cleared before the 500 was sent.
        assertFalse(a[1].contains("half a page"));
    }
}
