/*
 * Serves the job console page. It finds or creates the session's AustinContext and forwards
 * unauthenticated users to the login page. Otherwise it checks view access and writes the HTML
 * page. When access is allowed, each job from Job.getByCompany becomes a table row with three
 * cells: a link to the Job Details page carrying job_id, the job's ExecutableEnum text, and the
 * start time and status of the first run that ScheduleStatus.getRunsByJobId returns. A failure
 * while building the page is replaced by a redirect script or a stack trace, and the finally block
 * then flushes the performance log in its own transaction and unregisters the thread.
 */
package jsp_servlet._trigo_scheduler;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSccCompletedschedules;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;
import trigo_scheduler.common.Job;
import trigo_scheduler.common.ScheduleStatus;

/**
 * The job console: the company's scheduler jobs with their type and last run, each opening its
 * Job Details.
 */
public final class __job_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id that keys everything this page does: title, access check, page URL, activity log
     * entry, performance statistics and bottom row. It is static, so all requests share it, and
     * nothing in this class reassigns it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_JOB_CONSOLE;

    /**
     * Casts the servlet context to StaleChecker, so a context that does not implement it raises
     * ClassCastException here.
     */
    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    /**
     * Reports stale as soon as the page or any of its four includes is newer than the stamp passed
     * with it. The checks short-circuit in the listed order, and false means all five are current.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/trigo_scheduler/job_console.jsp", 1130213762000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Arguments: no error page URL, a session is needed, an 8192-byte output buffer, and
        // auto-flush on. With this buffer, out.clear() on the login path can still discard output,
        // because nothing has been flushed yet.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this one before it
        // reports the error.
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            // Together these three headers stop caching by both HTTP/1.0 and HTTP/1.1 clients.
            // Expires of -1 is an invalid date, which clients treat as already expired.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            // Double-checked creation. The unlocked read skips the lock on every later request.
            // The second read under the lock stops two simultaneous first requests of one session
            // from each creating a context and one overwriting the other.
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

            // Not logged in: the requested URI, after validateGotoURL, is stored as the forward
            // URL so the login page can return here. The return exits before the inner try, so its
            // cleanup and unregisterThread do not run on this path.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Paired with FuzaoThread.unregisterThread in the finally block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // The log is reset, then opened under "Page::" plus the page URL. The finally
                // block closes it with the identical name and dumps it.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Access is denied if the user lacks the "<pageId>__view" action, or if the page
                // is flagged isAustin-only and the user is not. Denial only marks ctx invalid, so
                // the header and a warning are still written, and the warning branch sets it valid
                // again.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                // Measures from here to timer.stop(), so the activity log insert and all rendering
                // are included. If an exception occurs, stop is never reached and
                // AustinPerformance is not updated.
                AustinTimer timer = new AustinTimer();

                // Only bit 0 of the log flag matters: a flag of 3 logs the visit, a flag of 2 does
                // not. An isAustin() user is logged under the context's company id, and any other
                // user under their own company id. The entry is written even when access was
                // denied.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // The look is rebuilt before any HTML is written, so the stylesheet printed in the
                // head already reflects the requested display_look.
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

                // The warning is shown in place of the job table. Resetting valid here keeps the
                // denial from carrying over to the next page that uses this session context.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    // Run times are shown to the minute in 24-hour form. The formatter is local to
                    // this request, so no thread shares it.
                    String details = Tools.getURL(ctx, ResourceList.PAGE_OBJ_JOB_DETAILS);
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // The back link is the only button, and it is printed after the scroller.
                    BackLink bl = new BackLink(req);
                    ButtonList buttonList = new ButtonList();
                    buttonList.addButton(ctx, bl);
                    Job[] jobs = Job.getByCompany(ctx);
                    // Three columns, matching the three header labels and the three cells each row
                    // adds. dontSort keeps rows in the order Job.getByCompany returned.
                    TableBean t = new TableBean(req, ctx, subMenu, "Jobs", 3, null, null);
                    t.dontSort();
                    t.addHeader(new String[] {"Job", "Type", "Last Run"});
                    for (int i = 0; i < jobs.length; i++) {
                        // One query per job. The first element is taken as the latest run, so the
                        // column depends on the order this list comes back in. An empty list gives
                        // "Never run".
                        List<GenSchSccCompletedschedules> runs = ScheduleStatus.getRunsByJobId(ctx, jobs[i].getJobId());
                        GenSchSccCompletedschedules last = runs.isEmpty() ? null : runs.get(0);
                        ExecutableEnum type = jobs[i].getExecutableEnum();
                        // The description is HTML-escaped before it goes inside the link, and the
                        // numeric job id is appended as the job_id query parameter. A job with no
                        // ExecutableEnum gets an empty Type cell.
                        t.addRow(new String[] {
                            "<a href='" + details + "?job_id=" + jobs[i].getJobId() + "'>" + StringUtils.escapeForHTML(jobs[i].getDescription()) + "</a>",
                            type == null ? "" : type.str,
                            last == null ? "Never run" : fmt.format(last.getStartTime()) + " " + ScheduleStatus.statusName(last.getStatus())});
                    }
                    // Shown by displayTable when the loop added no rows, for example when the
                    // company has no jobs.
                    t.setMsgIfEmpty("No jobs.");
                    out.println(t.displayTable());
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                    out.print(String.valueOf(buttonList));
                }

                timer.stop();
                AustinPerformance.update(subMenu, timer.getDiff());
                // Both the warning and table branches end with the same bottom row and closing
                // tags.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // The stack trace replaces the redirect only when the configuration value is
                    // exactly "true" and the user is isAustin(). The default of "" keeps it hidden
                    // when the setting is absent.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        // The initial capacity of 1000 chars only sizes the buffer, which grows as
                        // the trace needs.
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        t.printStackTrace(pw);
                        msg = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                } catch (Throwable ignored) {
                    // the error page is shown anyway
                } finally {
                    // Written in a finally so that either the redirect script or the trace reaches
                    // the response.
                    out.println(msg);
                }
            } finally {
                // First the page's database work is cleaned up. Then the performance log is closed
                // and dumped inside a fresh transaction that is committed. If that fails, it is
                // rolled back and logged. A final cleanUp runs on both outcomes.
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
            // Outermost handler, which also catches failures from the login forward. It unwinds
            // pushed body writers to the original, then passes the throwable to the page context.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
