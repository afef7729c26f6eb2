/*
 * Answers a command sent by a catalog explorer's hidden frame with a page that holds only a script
 * block. The request first gets no-cache headers and the session's shared context. It then takes
 * one of three branches. If the login has ended, the top window is sent to the login page. If the
 * user lacks the page's view right, the explorer named by ctgExplorerId shows an error. Otherwise
 * the request parameters are copied into a map, and the text that CatalogExplorerServer.handle()
 * returns is printed inside the script, after which the DB context is released.
 */
package jsp_servlet._trigo_content;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.CatalogExplorerServer;

/**
 * The server of the catalog, category tree and organization explorers (/js/catalogExplorer.jsp):
 * loads in an explorer's hidden frame and answers its command (doit) with script calling the
 * explorer in the parent window (trigo_content.common.CatalogExplorerServer).
 */
public final class __catalogExplorerServer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * This page object id forms the "<page id>__view" action id that decides whether the explorer
     * may be used at all.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CATALOG_EXPLORER_SERVER;

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Returns true when the page resource no longer matches the stamp and server version
        // given, so the container reloads the page.
        if (sc.isResourceStale("/trigo_content/catalogExplorerServer.jsp", 1130213784000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            // All three headers are set so that the browser fetches each command's response anew
            // instead of replaying a cached script.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            // The context is looked up again under the session lock. Two concurrent first requests
            // of a session then end up sharing one context instead of each storing its own.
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

            // Everything printed from here on runs as script in the hidden frame, which is why the
            // branches below reach the explorer through parent and the whole window through top.
            out.print("<html>\n<body>\n<script language=\"JavaScript\">\n");
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                // the session ended: the whole window goes to the login page
                out.print("top.document.location.href = \"" + StringUtils.escapeForJS(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) + "\";\n");
            } else if (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) {
                // The explorer is found by its id in the parent window's CatalogExplorer table.
                // After showing the error, its unlock is called so the explorer is not left
                // waiting on this command.
                out.print("var ce = parent.CatalogExplorer['" + StringUtils.escapeForJS(request.getParameter("ctgExplorerId")) + "'];\n"
                    + "ce.showError('You do not have privilege to use the explorer.');\nce.unlock();\n");
            } else {
                // Only the first value of each parameter is kept, because getParameter returns the
                // first of several values. For example, doit=a&doit=b yields "a".
                Map<String, String> params = new HashMap<>();
                for (Object name : request.getParameterMap().keySet()) {
                    params.put((String) name, request.getParameter((String) name));
                }
                try {
                    out.print(new CatalogExplorerServer(ctx, params).handle());
                } finally {
                    // This runs even when handle() throws, so the DB context is released before
                    // the exception reaches the outer catch.
                    ctx.getDBContext().cleanUp();
                }
            }
            out.print("</script>\n</body>\n</html>\n");
        } catch (Throwable t) {
            // Any nested body writers are popped back to the page's own writer before the
            // exception is handed to the container's error handling.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
