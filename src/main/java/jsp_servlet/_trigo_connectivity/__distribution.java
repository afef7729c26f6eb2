/*
 * Renders and saves the edit form for one distribution. After the session, login and access steps,
 * it loads the distribution with the posted id; a negative, unknown or group id gives a new empty
 * one instead. When doit is save, it applies and saves the posted fields, then redraws the form
 * from the distribution's values. For the HTTP post type, the user and host slots carry the
 * content type and URL; for the other types they carry the FTP user and host. Each request is
 * timed and, when the user's log flag bit is set, recorded as user activity. A final block closes
 * the performance log in its own transaction and unregisters the thread.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.enum_.gen.LocModeEnum;
import austin.web.webobjects.controls.InputCtrl;
import trigo_connectivity.common.Distribution;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * Creates or edits one distribution (selected_distribution_id; none: a new one), as the
 * distribution table's New and Edit buttons open it: name, type (e-mail, HTTP post, FTP) and what
 * the type needs; doit=save stores it.
 */
public final class __distribution extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page object id used for this page's URL, title, access action, menu and performance entries.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DISTRIBUTION;

    public boolean _isStale() {
        // Passes the servlet context, cast to a StaleChecker, to the static check.
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Stale if the page source or any of the four includes is stale; the first hit returns
        // true.
        if (sc.isResourceStale("/trigo_connectivity/distribution.jsp", 1130213827000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Opens a buffered page context (8192 chars), so the login branch can clear output before
        // forwarding.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer handler can pop nested body writers back to this one.
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            // Set before any output, with the same charset the meta tag names.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Double-checked under the session lock, so concurrent first requests share one stored
            // context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // Without a valid login, stores the requested URI as the after-login target, clears
            // the buffer and forwards to the login page.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Registers this thread with the page URL. The outer finally unregisters it
                // whether or not the page fails.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // Resets the per-request performance log and opens the page span. The finally
                // block ends and dumps this span.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Denied if the user lacks the page's "__view" action, or if the page is
                // Austin-only and the user is not Austin. The resulting invalid flag is read below
                // to show a warning instead of the form.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                AustinTimer timer = new AustinTimer();

                // Bit 0 of the log flag turns on activity logging. For an Austin user the row
                // takes the context's company; otherwise it takes the user's own company.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // An optional display_look rebuilds the look before the head is written, so the
                // stylesheet printed below already uses it.
                if (null != req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                }

                out.print("<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n</head>\n<body bgcolor=\"#ffffff\" onload='doInitialStuff();'>\n");

                // After the warning, the flag is set back to true, so the session's shared context
                // is not left invalid for the next page.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    // checkDistId turns the parameter into an id, and a negative id skips the
                    // lookup.
                    int id = austin.util.Checks.checkDistId(req.getParameter("selected_distribution_id"));
                    Distribution d = id < 0 ? null : Distribution.getById(ctx, id);
                    // Neither an unknown id nor a group distribution is edited here. Both are
                    // replaced by a new Distribution, so the form starts empty.
                    if (d == null || Distribution.GROUP.equals(d.getDistributionType())) {
                        d = new Distribution();
                    }
                    // The type decides which pair of fields shows the stored hostname and userid.
                    // On save it becomes the posted type, so the redrawn form matches what was
                    // sent.
                    String type = d.getDistributionType();
                    if ("save".equals(req.getParameter("doit"))) {
                        type = austin.util.StringUtils.checkString(req.getParameter("dist_type"), "");
                        // For HTTP post, dist_content_type goes into the user slot and dist_url
                        // into the host slot; otherwise dist_user and dist_host do. For example,
                        // with the HTTP post type and dist_url=u, u becomes the hostname.
                        boolean post = LocModeEnum.HTTP_POST_ENUM.db.equals(type);
                        d.setValues(req.getParameter("dist_name"), type, req.getParameter(post ? "dist_content_type" : "dist_user"),
                            req.getParameter("dist_password"), req.getParameter(post ? "dist_url" : "dist_host"), req.getParameter("dist_path"),
                            req.getParameter("dist_email"));
                        // A failed save (AustinException) shows its message above the form instead
                        // of aborting the page. Other throwables reach the outer handler.
                        try {
                            d.save(ctx);
                            out.println(UtilBean.showResultWithLink(ctx, "The distribution '" + InputCtrl.escapeHTML(d.getName())
                                + "' was saved. Go to the ", ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE, " to see all distributions."));
                        } catch (AustinException e) {
                            out.println(UtilBean.showError(ctx, e.getMessage()));
                        }
                    }
                    // Recomputed from the possibly updated type. Hostname and userid fill the URL
                    // and content-type fields for HTTP post, and the FTP host and user fields
                    // otherwise. The other pair is left empty.
                    boolean post = LocModeEnum.HTTP_POST_ENUM.db.equals(type);
                    BackLink bl = new BackLink(req);
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Distribution", -1));
                    out.println("<form method=post name=dist_form action='" + Tools.getURL(ctx, subMenu) + "'>");
                    // The form always posts doit=save with this distribution's id, so the next
                    // request reloads and updates the same record. A new distribution's id is
                    // whatever getDistributionId returns.
                    out.println(InputCtrl.hidden("doit", "save") + InputCtrl.hidden("selected_distribution_id", String.valueOf(d.getDistributionId())));
                    // Adds the back link's hidden fields, so the return path survives the post.
                    out.println(bl.getIntoForm());
                    out.println("<table border=0>");
                    out.println("<tr><td>Name:</td><td><input type=text class=form name=dist_name size=40 maxlength=256 value=\""
                        + InputCtrl.escapeHTML(d.getName()) + "\"></td></tr>");
                    out.println("<tr><td>Type:</td><td><select class=form name=dist_type>");
                    // Only these three types are offered, and the one equal to the current type is
                    // preselected.
                    LocModeEnum[] types = {LocModeEnum.EMAIL_ENUM, LocModeEnum.HTTP_POST_ENUM, LocModeEnum.FTP_ENUM};
                    for (int i = 0; i < types.length; i++) {
                        out.println("<option value=\"" + types[i].db + "\"" + (types[i].db.equals(type) ? " selected" : "") + ">"
                            + types[i].toString(ctx) + "</option>");
                    }
                    out.println("</select></td></tr>");
                    out.println("<tr><td colspan=2><b>E-mail</b></td></tr><tr><td>Address:</td><td><input type=text class=form name=dist_email size=40 value=\""
                        + InputCtrl.escapeHTML(d.getEmail()) + "\"></td></tr>");
                    out.println("<tr><td colspan=2><b>Http Post</b></td></tr><tr><td>URL:</td><td><input type=text class=form name=dist_url size=60 value=\""
                        + InputCtrl.escapeHTML(post ? d.getHostname() : "") + "\"></td></tr>");
                    out.println("<tr><td>Content Type:</td><td><input type=text class=form name=dist_content_type size=40 value=\""
                        + InputCtrl.escapeHTML(post ? d.getUserid() : "") + "\"> (default application/octet-stream)</td></tr>");
                    out.println("<tr><td colspan=2><b>Ftp</b></td></tr><tr><td>Host:</td><td><input type=text class=form name=dist_host size=40 value=\""
                        + InputCtrl.escapeHTML(post ? "" : d.getHostname()) + "\"> (host or host:port)</td></tr>");
                    out.println("<tr><td>User:</td><td><input type=text class=form name=dist_user size=20 value=\""
                        + InputCtrl.escapeHTML(post ? "" : d.getUserid()) + "\"></td></tr>");
                    // The stored password is put into the field after HTML escaping, like every
                    // other value on the form.
                    out.println("<tr><td>Password:</td><td><input type=password class=form name=dist_password size=20 value=\""
                        + InputCtrl.escapeHTML(d.getPassword()) + "\"></td></tr>");
                    out.println("<tr><td>Folder:</td><td><input type=text class=form name=dist_path size=40 value=\""
                        + InputCtrl.escapeHTML(d.getPath()) + "\"></td></tr>");
                    out.println("</table>");
                    out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "dist_form", true));
                    out.println("</form>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    out.println(bl.displayBackTable(ctx));
                }

                // Records the page time under subMenu. An exception jumps past this to the catch,
                // so a failed page is not recorded.
                timer.stop();
                AustinPerformance.update(subMenu, timer.getDiff());
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                // The default message is a script that sends the top window to the static error
                // page.
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    // Only throwables that are not AustinException are logged.
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // When exception_visible is "true" and the user is Austin, the stack trace is
                    // shown in place of the redirect script.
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
                    // Printed even if building the message failed, so the user always gets either
                    // the redirect or the trace.
                    out.println(msg);
                }
            } finally {
                // Cleans up the page's DB work first. It then ends the page span and dumps the
                // performance log in a fresh transaction, which is committed.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    // A failure while dumping rolls back and is logged, and cleanUp runs again in
                    // both cases.
                    ctx.getDBContext().rollback();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the top of the inner try.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Pops pushed body writers back to the original, then lets the page context handle the
            // throwable.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
