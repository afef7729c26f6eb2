/*
 * Serves a user and role administration page that renders almost no markup itself. It makes sure
 * the session holds an AustinContext, sends signed-out users to the login page and users without
 * access to the no-privilege page, then reads the "doit" and "doit2" commands and lets UserView
 * and UsersTable act on the request. Based on those commands it records a forward URL and
 * parameters in the GUI context. After the per-request database and performance bookkeeping is
 * committed, it turns the recorded parameters into a query string and forwards there. Errors in
 * the main block become a script that sends the browser to a static error page.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.gui.UserView;
import austin.security.gui.UsersTable;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The container uses one instance for concurrent requests, so the non-static fields below are
 * shared between them; _jspService reads doit and doit2 only inside synchronized(this), and copies
 * them into locals there.
 */
public final class __sec_user_role_map extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Resource id of this page; it selects the page URL, the page id used for the access check,
     * the current submenu and the performance-log label.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/sec_user_role_map.jsp#1 $";

    static final String cvsTagName = "$Name$";

    BackLink bl = null;

    ButtonList buttonList = null;

    /**
     * Command from the "doit" parameter or attribute; "-1" marks that neither supplied one.
     */
    String doit = null;

    String doit2 = null;

    HttpServletRequest request = null;

    AustinContext ctx = null;

    /**
     * The request parameter takes priority, and the request attribute is read only when
     * checkString has fallen back to "-1". For example, ?doit=view_user gives "view_user" even if
     * the attribute holds another value, and with no parameter an attribute "display_users" is
     * used. Callers must hold the lock on this instance, because the results land in shared
     * fields.
     */
    private void getInitialParameters(AustinContext ctx, HttpServletRequest request) throws Exception {
        this.ctx = ctx;
        this.request = request;
        doit = StringUtils.checkString(request.getParameter("doit"), "-1");
        doit2 = StringUtils.checkString(request.getParameter("doit2"), "-1");
        if (doit.equals("-1")) {
            doit = StringUtils.checkString((String) request.getAttribute("doit"), "-1");
        }
        if (doit2.equals("-1")) {
            doit2 = StringUtils.checkString((String) request.getAttribute("doit2"), "-1");
        }
    }

    /**
     * Reports the page stale as soon as the checker flags the page or any of its three included
     * files against its recorded timestamp, so the container can reload the page class; false only
     * when all four checks pass.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        Object[] deps = null;
        long[] times = null;
        if (checker.isResourceStale("/administration/sec_user_role_map.jsp", 1130213762000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/administration/user_controller.jsp.include", 1130213762000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Same four checks as _isStale, but it runs without an instance, using a checker supplied by
     * the caller.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object[] deps = null;
        long[] times = null;
        if (checker.isResourceStale("/administration/sec_user_role_map.jsp", 1130213762000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/administration/user_controller.jsp.include", 1130213762000l, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();
        Object obj = null;
        __sec_user_role_map _jsp__page = this;
        // The 8192-byte buffer lets out.clear() discard everything printed so far before each
        // forward, as long as the response has not been committed.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        javax.servlet.jsp.JspWriter _jsp__out = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to use.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // The three headers keep browsers and proxies from caching the page, so each action
            // reaches the server.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

            weblogic.servlet.jsp.PageContextImpl wl_pageContext_ctx = null;

            // Double-checked creation under the session lock, so two concurrent requests in one
            // session cannot each store a different new context.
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
            out.print("\n");
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                // redirect to the login page
                HttpServletRequest forRequest = new FuzaoRequest(request);
                // The requested URI, as validated by the GUI context, is saved as the forward URL
                // before the request is sent to the login page.
                String gotoURL = ctx.getGUIContext().validateGotoURL(forRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(gotoURL);
                out.print("\n");
                out.clear();
                wl_pageContext_ctx = (weblogic.servlet.jsp.
                                      PageContextImpl) pageContext;
                wl_pageContext_ctx.forward(weblogic.utils.StringUtils.
                                           valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registration here is matched by FuzaoThread.unregisterThread() after the finally
                // block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest ctxRequest = new FuzaoRequest(request);
                // The log is reset, then timed under a label that the finally block ends with the
                // same string.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                /** check security on page */
                boolean hasAccess = (((subMenu == ResourceList.
                                        PAGE_OBJ_NO_PRIVILEGE) ||
                                       (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                                       ||
                                       ((ISecurityAccessHandler) ctx.
                                        getSecurityContext()).
                                       hasAccess(ObjectActionInfo.
                                                 getObjectActionId(ctx.
                        getPageId(subMenu)
                        + "__view")) ||
                                       (subMenu == ResourceList.
                                        PAGE_OBJ_ADM_EFF_COMPANY) ||
                                       (subMenu == ResourceList.
                                        PAGE_OBJ_RENDERER) ||
                                       (subMenu == ResourceList.
                                        PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
                                       (subMenu == ResourceList.
                                        PAGE_OBJ_SIGN_OUT)));

                // hasAccess is true when subMenu equals one of the listed exempt page constants,
                // or when the security context grants the "<pageId>__view" action. austinAccess is
                // false only when the page is flagged as Austin-only and the context is not
                // Austin.
                boolean austinAccess = !(ctx.getPageAustinOnlyFlag(subMenu) &&
                                         !ctx.isAustin());

                if (!hasAccess || (!austinAccess)) {
                    // Denial is enforced only when the page id does not begin with "HELP_":
                    // indexOf returns 0 only for that prefix. An id such as "HELP_X" therefore
                    // renders even without access.
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                        ctx.setValid(false);
                        out.clear();
                        pageContext.forward(weblogic.utils.StringUtils.
                                            valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                        return;
                    }
                }
                // Records this page as the current submenu for the GUI context before any action
                // runs.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n");
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n\n");
                out.print("\n\n");

                ctxRequest.setAttribute("showMessage", "");
                String doit;
                String doit2;
                // Lock on the shared instance so another request cannot overwrite the fields
                // between parsing and copying them into these locals.
                synchronized (this) {
                    getInitialParameters(ctx, ctxRequest);
                    doit = this.doit;
                    doit2 = this.doit2;
                }

                UserView myView = new UserView();
                // UserView acts before the command checks. The three blocks below run in order and
                // each may call setJSPForwardURL, so with doit="display_users" and
                // doit2="display_users_for_role" both the users-table block and the role block
                // run, and the role-list URL is set last.
                myView.doAction(ctxRequest, ctx);
                out.println(" after user view do action ");
                // Single-user commands, plus "add_new_user" in doit2, go to the user view page.
                // The organization ids are passed through as forward parameters.
                if (doit2.equals("add_new_user") ||
                    doit.equals("add_new_user") ||
                    doit.equals("modify_user_roles") ||
                    doit.equals("save_usr_info") ||
                    doit.equals("modify_usr_profile") ||
                    doit.equals("reset_password") ||
                    doit.equals("view_user") || doit.equals("new_user") ||
                    doit.equals("usr_profile")) {
                    out.println("forwarding to jsp user view");
                    ctx.getGUIContext().setJSPForwardParam("doit", doit);
                    ctx.getGUIContext().setJSPForwardParam("doit2", doit2);
                    ctx.getGUIContext().
                            setJSPForwardParam("organization_tree_id",
                                               ctxRequest.getParameter(
                                                       "organization_tree_id"));
                    ctx.getGUIContext().
                            setJSPForwardParam("organization_id",
                                               ctxRequest.getParameter(
                                                       "organization_id"));
                    ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,
                            ResourceList.PAGE_OBJ_ADM_USER_VIEW));
                }
                UsersTable myTable = new UsersTable();
                myTable.doAction(ctxRequest, ctx);
                out.println(" after users table do action ");
                // Listing, deletion and enable/disable commands go to the users table page.
                if (doit.equals("ok_delete_user") ||
                    doit.equals("display_users") ||
                    doit.equals("delete_users") ||
                    doit.equals("enable_user") ||
                    doit.equals("disable_user") ||
                    doit.equals("enable_users") ||
                    doit.equals("disable_users")) {
                    out.println("forwarding to jsp users table");
                    ctx.getGUIContext().setJSPForwardParam("doit", doit);
                    ctx.getGUIContext().setJSPForwardParam("doit2", doit2);
                    ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,
                            ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS));
                }
                // The role listing is chosen only when doit2 asks for it and doit is not a
                // single-user command. For example, doit="view_user" with this doit2 stays with
                // the user view target.
                if (doit2.equals("display_users_for_role") &&
                    (!(doit.equals("view_user") ||
                       doit.equals("modify_user_roles") ||
                       doit.equals("modify_usr_profile") ||
                       doit.equals("save_usr_info") ||
                       doit.equals("reset_password") ||
                       doit.equals("usr_profile") ||
                       doit.equals("new_user") ||
                       doit.equals("add_new_user") ||
                       doit.equals("add_user")))) {
                    ctx.getGUIContext().setJSPForwardParam("doit", doit);
                    ctx.getGUIContext().setJSPForwardParam("doit2", doit2);
                    ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,
                            ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE));
                }

                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n");
                out.print("\n");
            } catch (Throwable t) {
                // By default the error output is a script that moves the top-level window to the
                // static error page, which also escapes any frames.
                String err_msg =
                        "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" +
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                        "\"" +
                        "\n" +
                        "</script>\n";
                try {
                    // AustinException instances are not logged here; any other Throwable is logged
                    // with its stack trace.
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException",
                                t);
                    }
                    // The stack trace replaces the redirect script only when the
                    // "exception_visible" setting is exactly "true" and the context reports
                    // isAustin().
                    if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                            ctx.isAustin()) {
                        CharArrayWriter charArrWriter =
                                new CharArrayWriter(1000);
                        PrintWriter printWriter = new PrintWriter(charArrWriter);
                        t.printStackTrace(printWriter);
                        err_msg = UtilBean.showError(ctx,
                                charArrWriter.toString());
                        printWriter.close();
                    }
                } catch (Throwable t2) {} finally {
                    out.println(err_msg);
                }
            } finally {
                // This runs after both success and error. Cleanup and the end of the timing come
                // first, then dump runs between useTransaction and commit. Any failure in the
                // sequence rolls back, logs the problem, and still calls cleanUp.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback",
                            t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Matches the registerJSP call, after the database work has finished.
                FuzaoThread.unregisterThread();
            }
            // The forward happens only after the commit above, so a target set by UserView,
            // UsersTable or the command checks is followed once the request's database work is
            // done.
            if ((null != ctx) && (null != ctx.getGUIContext()) &&
                    ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer forwardParams = new StringBuffer("");
                String key = null;
                String value = null;
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                // The first entry starts the query with "?", and later entries add "&". For
                // example, doit=view_user and doit2=-1 give "?doit=view_user&doit2=-1", or the
                // reverse, because the order follows HashMap iteration rather than the order the
                // parameters were set.
                if ((null != params) && (params.size() > 0)) {
                    int count = 0;
                    Iterator iter = params.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        key = (String) entry.getKey();
                        value = (String) entry.getValue();
                        if (count == 0) {
                            forwardParams.append("?" + key + "=" + value + "");
                        } else {
                            forwardParams.append("&" + key + "=" + value + "");
                        }
                        count++;
                    }
                }
                // Discards the diagnostic lines printed earlier so that only the forward target
                // produces output.
                out.clear();
                wl_pageContext_ctx = (weblogic.servlet.jsp.
                                      PageContextImpl) pageContext;
                wl_pageContext_ctx.forward(ctx.getGUIContext().
                                           getJSPForwardURL() +
                                           forwardParams.toString());
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable _jsp__ex) {
            // Unwinds any nested body writers back to the page's own writer before the page
            // context handles the exception.
            while (out != null && out != _jsp__out)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).
            handlePageException(_jsp__ex);

        }

    }
}
