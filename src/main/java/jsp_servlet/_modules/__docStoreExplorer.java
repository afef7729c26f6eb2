/*
 * Answers document store browsing requests with XML rather than HTML: a docStoreService root
 * holding either a list of entries or an error element. Like the pages, it gets or creates the
 * session's AustinContext, but it never forwards. A missing login, any method other than LIST, or
 * a lack of view access to the browse-docstore page each produce an error element. For a permitted
 * LIST, it writes the folders and then the documents directly inside the requested path, each
 * reduced to its last path segment, and then cleans up the database context.
 */
package jsp_servlet._modules;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Const;
import austin.util.StringUtils;

import austin.context.DocStoreMgr;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The document store explorer's server (/js/modules/docStoreExplorer.jsp): method=LIST and a
 * folder path answer the folders (type d) and documents (type f) directly in it, by name:
 * &lt;docStoreService&gt;&lt;list&gt;&lt;entry type="d" name="..."/&gt;...&lt;/list&gt;&lt;/docStoreService&gt;,
 * or &lt;docStoreService&gt;&lt;error&gt;...&lt;/error&gt;&lt;/docStoreService&gt;.
 */
public final class __docStoreExplorer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    /**
     * Returns true only when the container reports the page source stale; this page has no
     * includes.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/modules/docStoreExplorer.jsp", 1130213784000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            // Sent as XML with no-cache headers, so each listing is fetched fresh.
            response.setContentType("text/xml; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // The prolog and root are written before any check, so every branch adds exactly one
            // child element, and the root is closed after the branches.
            out.print("<?xml version=\"1.0\" encoding=\"" + Const.CHARSET_VALUE + "\"?>\n<docStoreService>");
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                out.print("<error>Not logged in.</error>");
            } else if (!"LIST".equals(request.getParameter("method"))) {
                out.print("<error>Unknown method.</error>");
            } else if (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE) + "__view"))) {
                out.print("<error>You do not have privilege to browse the document store.</error>");
            } else {
                try {
                    DocStoreMgr mgr = ctx.getDocStoreMgr();
                    // A missing path becomes "" and is passed unchanged to both listing calls.
                    String folder = StringUtils.checkString(request.getParameter("path"), "");
                    out.print("<list>");
                    for (String dir : mgr.getDirsInDir(folder)) {
                        // The last character of each folder entry is dropped, then everything up
                        // to the last '/'; for example, "docs/reports/" becomes "docs/reports" and
                        // then "reports".
                        String name = dir.substring(0, dir.length() - 1);
                        out.print("<entry type=\"d\" name=\"" + StringUtils.escapeForHTML(name.substring(name.lastIndexOf('/') + 1)) + "\"/>");
                    }
                    // Only the first element of each result is used, reduced to its last segment;
                    // "docs/a.txt" gives "a.txt", and a name with no '/' is kept whole because
                    // lastIndexOf returns -1.
                    for (String[] file : mgr.getFilesInDirWithPriv(folder)) {
                        out.print("<entry type=\"f\" name=\"" + StringUtils.escapeForHTML(file[0].substring(file[0].lastIndexOf('/') + 1)) + "\"/>");
                    }
                    out.print("</list>");
                } finally {
                    // The database context is cleaned up even when listing throws; the exception
                    // then reaches the outer handler.
                    ctx.getDBContext().cleanUp();
                }
            }
            out.print("</docStoreService>\n");
        } catch (Throwable t) {
            // Unwinds nested body writers to the original one before the container's page
            // exception handling takes over.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
