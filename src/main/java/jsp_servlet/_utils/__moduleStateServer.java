/*
 * Answers the hidden-frame post that records a change to a left-navigation module with a tiny HTML
 * page, after making sure the session holds an AustinContext. A caller whose login is no longer
 * valid gets a script that moves the top window to the login page. A caller with view access to
 * this page has the doit, module_type and save_param parameters handed to LeftNavModules.apply and
 * gets a one-line result. Anyone else gets a refusal line, and any throw falls through to the
 * page-exception handler.
 */
package jsp_servlet._utils;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Const;
import austin.util.StringUtils;

import trigo_customization.common.LeftNavModules;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The module state server: /js/module.jsp posts its hidden form here (into a hidden frame) when a
 * module of the left navigation pane is added (doit=add), closed (remove), minimized (min) or
 * expanded (max), with the module's type (module_type) and saved parameter (save_param).
 */
public final class __moduleStateServer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/utils/moduleStateServer.jsp", 1130213784000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Page context with no error page, a session, an 8192-character buffer and autoflush; out
        // is remembered so the catch can unwind back to it.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            // The three headers keep HTTP/1.0 and 1.1 caches and the browser from reusing an
            // earlier answer, so each post reaches the server.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Checked again under the session lock so two first requests of one session cannot
            // each create and store their own context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("<html>\n<body>\n");
            // The redirect targets top because this answer loads in a hidden frame; the URL goes
            // through escapeForJS since it sits in a double-quoted script string.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                out.print("<script language=\"JavaScript\">\ntop.document.location.href = \"" + StringUtils.escapeForJS(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) + "\";\n</script>\n");
            } else if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(ResourceList.PAGE_OBJ_MODULE_STATE_SERVER) + "__view"))) {
                try {
                    // Missing parameters arrive as null; apply's boolean alone picks which of the
                    // two lines is shown.
                    boolean done = LeftNavModules.apply(ctx, request.getParameter("doit"), request.getParameter("module_type"), request.getParameter("save_param"));
                    out.print(done ? "Saved.\n" : "Nothing saved: unknown module or command.\n");
                } finally {
                    // Runs even when apply throws, releasing the context's database resources
                    // before the exception reaches the outer catch.
                    ctx.getDBContext().cleanUp();
                }
            } else {
                out.print("You do not have privilege to arrange the modules.\n");
            }
            out.print("</body>\n</html>\n");
        } catch (Throwable t) {
            // Unwinds any body writers pushed on the page context back to the original writer
            // before the error handler takes over.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
