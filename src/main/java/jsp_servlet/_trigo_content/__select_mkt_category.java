package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.Category;
import trigo_content.common.CategoryTree;

/**
 * The category picker popup (missing view): the categories of hierarchy dst_ctr_id, indented, each
 * with a check box (those of dst_ids, "|3|7", checked). OK hands src_id and the checked ids ("|3|7",
 * empty when none) to the opener's postRes(src_id, dst_ids) and closes; Cancel closes.
 */
public final class __select_mkt_category extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    static int subMenu = ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY;

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/trigo_content/select_mkt_category.jsp", 1130213790000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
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
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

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

            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                out.print("<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n</head>\n<body bgcolor=\"#ffffff\">\n");

                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    int ctrId = Checks.checkCategoryTreeId(req.getParameter("dst_ctr_id"));
                    CategoryTree tree = Checks.isCategoryTreeIdValid(ctrId) ? (CategoryTree) ctx.getCatalogMgr().getCategoryTreeById(ctrId) : null;
                    String srcId = StringUtils.checkString(req.getParameter("src_id"), "");
                    Set<String> checked = new HashSet<>(Arrays.asList(StringUtils.checkString(req.getParameter("dst_ids"), "").split("\\|")));
                    if (tree == null) {
                        out.println(UtilBean.showError(ctx, "No such hierarchy."));
                    } else {
                        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Categories of '" + StringUtils.escapeForHTML(tree.getName()) + "'", -1));
                        out.println("<form name=select_categories_form onsubmit='return false'>");
                        out.println("<table cellspacing=0 cellpadding=1 border=0>");
                        Category root = tree.getRootCategory();
                        if (root != null) {
                            printCategory(out, tree, root, "", checked);
                        }
                        out.println("</table>");
                        out.println("<p><input type=button class=form value='OK' onclick='send_categories()'> "
                            + "<input type=button class=form value='Cancel' onclick='window.close()'>");
                        out.println("</form>");
                        out.println("<script language=\"JavaScript\">\nfunction send_categories()\n{\n"
                            + "    var f = document.select_categories_form;\n    var ids = '';\n"
                            + "    for (var i = 0; i < f.elements.length; i++)\n"
                            + "        if (f.elements[i].name == 'category_id' && f.elements[i].checked) ids += '|' + f.elements[i].value;\n"
                            + "    if (window.opener && window.opener.postRes) window.opener.postRes('" + StringUtils.escapeForJS(srcId) + "', ids);\n"
                            + "    window.close();\n}\n</script>");
                        out.println(ctx.getGUIContext().getLook().endParagraph());
                    }
                }
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        t.printStackTrace(pw);
                        msg = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                } catch (Throwable ignored) {
                    // the error page is shown anyway
                } finally {
                    out.println(msg);
                }
            } finally {
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }

    /** A row per category, children indented below their parent. */
    private static void printCategory(JspWriter out, CategoryTree tree, Category c, String indent, Set<String> checked) throws java.io.IOException {
        String id = String.valueOf(c.getId());
        out.println("<tr><td nowrap>" + indent + "<input type=checkbox name=category_id value=\"" + id + "\"" + (checked.contains(id) ? " checked" : "") + "> "
            + StringUtils.escapeForHTML(c.getName()) + "</td></tr>");
        for (Category k : tree.getChildren(c.getId())) {
            printCategory(out, tree, k, indent + "&nbsp;&nbsp;&nbsp;&nbsp;", checked);
        }
    }
}
