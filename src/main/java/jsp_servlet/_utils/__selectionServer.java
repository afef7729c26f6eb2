/*
 * Answers the selections module's hidden-frame post with a page that is a single script acting on
 * the parent frame. After making sure the session holds an AustinContext, it checks in order: a
 * valid login, else the top window goes to the login page; doit equal to view, else an alert; and
 * view access to the catalog selection preview page, else a refusal placed in the module. Past
 * those checks it lists the company's selections as an HTML table and hands it to
 * parent.SelectionsModule.instance.setContent.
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

import trigo_content.common.ContentDb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The selection server of the selections module (/js/selectionsModule.jsp): the module posts
 * doit=view into a hidden frame; the answer fills the module with the company's selections, each
 * previewed on click and edited from its context menu.
 */
public final class __selectionServer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/utils/selectionServer.jsp", 1130213784000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Page context with no error page, a session, an 8192-character buffer and autoflush; out
        // is remembered so the catch can unwind to it.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Checked again under the session lock so concurrent first requests of one session
            // store a single context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("<html>\n<body>\n<script language=\"JavaScript\">\n");
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                out.print("top.document.location.href = \"" + StringUtils.escapeForJS(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) + "\";\n");
            } else if (!"view".equals(request.getParameter("doit"))) {
                out.print("alert('Unknown command.');\n");
            } else if (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT) + "__view"))) {
                out.print("parent.SelectionsModule.instance.setContent('You do not have privilege to view selections.');\n");
            } else {
                StringBuilder html = new StringBuilder("<table cellpadding=1 cellspacing=0>");
                int n = 0;
                try {
                    // Each row holds the select list's columns in order: id, catalog id, nullable
                    // ctr id, name, type and catalog name; rows are limited to the context's
                    // company id and sorted by name.
                    for (Object[] r : ContentDb.query(ctx, "SELECT sel_id, sel_catalog_id, sel_ctr_id, sel_name, sel_type, ctg_name FROM tctg_sel_selection, tctg_ctg_catalog"
                        + " WHERE ctg_id = sel_catalog_id AND sel_company_id = ? ORDER BY sel_name", ctx.getCompanyId())) {
                        int id = ContentDb.toInt(r[0]);
                        String name = ContentDb.str(r[3]);
                        // Worked example: a row (7, 3, null, Spring, S, Main) gives new
                        // Selection(7, 3, -1, LATEST, 'Spring', 'S', true, true), where LATEST is
                        // ContentDb.LATEST and a null ctr id becomes -1; the string arguments are
                        // JS-escaped because they sit in single-quoted literals.
                        String sel = "new Selection(" + id + ", " + ContentDb.toInt(r[1]) + ", " + (r[2] == null ? -1 : ContentDb.toInt(r[2])) + ", " + ContentDb.LATEST
                            + ", '" + StringUtils.escapeForJS(name) + "', '" + StringUtils.escapeForJS(ContentDb.str(r[4])) + "', true, true)";
                        // Escaping is layered: the Selection expression is HTML-escaped as it goes
                        // into the oncontextmenu attribute, the visible names are HTML-escaped as
                        // text, and the finished table is JS-escaped again for the setContent
                        // string. The empty href with return false keeps a click from navigating.
                        html.append("<tr><td nowrap><a href=\"\" onclick=\"SelectionsModule.instance.preview(").append(id).append("); return false;\"")
                            .append(" oncontextmenu=\"showSelectionContextMenu(").append(StringUtils.escapeForHTML(sel)).append("); return false;\">")
                            .append(StringUtils.escapeForHTML(name)).append("</a> (").append(StringUtils.escapeForHTML(ContentDb.str(r[5]))).append(")</td></tr>");
                        n++;
                    }
                } finally {
                    // Releases database resources before the table is finished, even when the
                    // query throws.
                    ctx.getDBContext().cleanUp();
                }
                // n counts the rows so an empty result still shows a message row rather than a
                // bare table.
                if (n == 0) {
                    html.append("<tr><td>No selections.</td></tr>");
                }
                html.append("</table>");
                out.print("parent.SelectionsModule.instance.setContent('" + StringUtils.escapeForJS(html.toString()) + "');\n");
            }
            out.print("</script>\n</body>\n</html>\n");
        } catch (Throwable t) {
            // Unwinds any pushed body writers to the original writer before the page-exception
            // handler runs.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
