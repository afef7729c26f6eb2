/*
 * Serves two views: a form that defines a new alert, and a page that manages an existing alert's
 * subscribers. It chooses between them by whether alert_desc_id names an alert that can be loaded.
 * It shares the session-context, login-forward, access-check, activity-log and performance-log
 * handling of the other alert pages. The posted doit action ("define", "subscribe" or
 * "unsubscribe") runs first in one transaction, and the alert is loaded afterwards, so a
 * successful define leads straight to the new alert's subscriber view. The subscriber form
 * receives user ids from a popup that calls the page's setupNames function with ids separated by
 * '|' and the matching names.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.Alerts;
import austin.event.EventXML;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecScuUser;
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
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * Subscribe Alerts: without an alert (alert_desc_id) it defines one (event type, description,
 * condition); with one it lists its subscribers (Unsubscribe) and subscribes the users chosen with
 * the Select User IDs popup (its setupNames gives back their ids separated by '|').
 */
public final class __subscribe_alerts extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Menu id for this page, used for the URL, the access check, the title, the form action, the
     * table and the performance statistics.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS;

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    /**
     * Returns true as soon as the container reports any listed resource stale, the page first and
     * then the four shared includes; otherwise it returns false.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/alerts/subscribe_alerts.jsp", 1130213762000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // The output is buffered (8192 characters, autoflush), so out.clear() can drop written
        // output before the login forward.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            // Double-checked under the session lock, so concurrent first requests in a session
            // share one stored context.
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

            // An unauthenticated request saves its URI as the post-login target and forwards to
            // login. The return skips thread registration and the performance-log finally block.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Paired with unregisterThread at the end of the finally block.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Denial only marks the context invalid; the body then shows a warning instead of
                // the form, and the flag is reset for later requests.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                AustinTimer timer = new AustinTimer();

                // Activity is logged only when bit 0 of the log flag is set. The company logged is
                // the context's company for ctx.isAustin() users and the user's own company for
                // others.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // The look must be rebuilt before its stylesheet is written into the head.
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

                // After the warning, valid is set back to true, because the session-wide context
                // would otherwise deny every later page.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    // doit falls back to "" and alert_desc_id to -1 when missing; -1 means no
                    // alert, which leads to the define form.
                    String doit = StringUtils.checkString(req.getParameter("doit"), "");
                    int alertId = StringUtils.checkInt(req.getParameter("alert_desc_id"), -1);
                    try {
                        // All three actions share one transaction, which is committed even when
                        // doit is empty or unknown. An AustinException rolls it back and shows its
                        // message, while other throwables go to the page's outer error handling.
                        ctx.getDBContext().useTransaction();
                        if (doit.equals("define")) {
                            // The id returned for the new alert replaces alertId, so the rest of
                            // this request loads that alert and renders its subscriber form. A
                            // missing condition becomes "" and is trimmed.
                            alertId = Alerts.define(ctx, req.getParameter("event_name"), req.getParameter("description"),
                                StringUtils.checkString(req.getParameter("condition"), "").trim());
                            out.println(UtilBean.showResult(ctx, "The alert was defined. Now subscribe users to it."));
                        } else if (doit.equals("subscribe")) {
                            // user_ids is split on '|', and blank fields are skipped and not
                            // counted; for example, "12|7" subscribes two users and reports 2.
                            // With nothing selected, n stays 0 and an error message is shown
                            // instead.
                            String[] ids = StringUtils.getFields(StringUtils.checkString(req.getParameter("user_ids"), ""), "|");
                            int n = 0;
                            for (int i = 0; i < ids.length; i++) {
                                if (ids[i].trim().length() > 0) {
                                    Alerts.subscribe(ctx, alertId, StringUtils.checkInt(ids[i].trim(), -1));
                                    n++;
                                }
                            }
                            out.println(n > 0 ? UtilBean.showResult(ctx, "Subscribed " + n + " user(s) to the alert.")
                                : UtilBean.showError(ctx, "Please select the users to subscribe."));
                        } else if (doit.equals("unsubscribe")) {
                            // user_id comes from the Unsubscribe link built for each subscriber
                            // row below.
                            Alerts.unsubscribe(ctx, alertId, StringUtils.checkInt(req.getParameter("user_id"), -1));
                            out.println(UtilBean.showResult(ctx, "The user was unsubscribed from the alert."));
                        }
                        ctx.getDBContext().commit();
                    } catch (AustinException e) {
                        ctx.getDBContext().rollback();
                        out.println(UtilBean.showError(ctx, e.getMessage()));
                    }
                    GenEvtAldAlertDescription alert = null;
                    // The alert is loaded only for a non-negative id. A load error is printed only
                    // when no action was requested; after an action its message is suppressed.
                    // Either way, alert stays null and the define form is shown.
                    if (alertId >= 0) {
                        try {
                            alert = GenEvtAldAlertDescriptionTable.getById(ctx, alertId);
                        } catch (AustinException e) {
                            if (doit.length() == 0) {
                                out.println(UtilBean.showError(ctx, e.getMessage()));
                            }
                        }
                    }
                    // The form posts back to this page, and its hidden doit field chooses the
                    // action run on the next request.
                    String self = Tools.getURL(ctx, subMenu);
                    BackLink bl = new BackLink(req);
                    ButtonList buttonList = new ButtonList();
                    buttonList.addButton(ctx, bl);
                    out.println("<form method=post name=subscribe_form action='" + self + "'>");
                    TableBean t;
                    // Without an alert, the define form is built. Its event list walks the
                    // parallel arrays eventName, eventGroup and eventDesc by the same index, using
                    // the name as the option value and "group: desc" as the label.
                    if (alert == null) {
                        out.println("<input type=hidden name=doit value=define>");
                        StringBuffer events = new StringBuffer("<select name=event_name>");
                        for (int i = 0; i < EventXML.eventName.length; i++) {
                            events.append("<option value='").append(EventXML.eventName[i]).append("'>")
                                  .append(StringUtils.escapeForHTML(EventXML.eventGroup[i] + ": " + EventXML.eventDesc[i])).append("</option>");
                        }
                        events.append("</select>");
                        t = new TableBean(req, ctx, subMenu, "New alert", 2, null, null);
                        t.addRow(new String[] {"Event", events.toString()});
                        t.addRow(new String[] {"Description", "<input type=text name=description size=60>"});
                        t.addRow(new String[] {"Condition (text the event message contains; empty: any)", "<input type=text name=condition size=60>"});
                        // The commit button submits subscribe_form, posting doit=define with the
                        // event, description and condition fields.
                        buttonList.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "subscribe_form", true));
                    } else {
                        // The popup calls setupNames to fill the hidden user_ids and the read-only
                        // user_names fields; their names must match the fields written below.
                        out.println("<script language=\"JavaScript\">\nfunction setupNames(ids, names)\n{\n"
                            + "  var f = document.subscribe_form;\n  f.user_ids.value = ids;\n  f.user_names.value = names;\n}\n</script>");
                        out.println("<input type=hidden name=doit value=subscribe>");
                        // Carries the alert id through the subscribe post so the action and the
                        // reload target the same alert.
                        out.println("<input type=hidden name=alert_desc_id value=" + alert.getId() + ">");
                        out.println("<input type=hidden name=user_ids value=''>");
                        // The current subscribers, read after any action in this request has been
                        // committed.
                        GenSecScuUser[] users = Alerts.getSubscribers(ctx, alert.getId());
                        t = new TableBean(req, ctx, subMenu, "Subscribers of '" + StringUtils.escapeForHTML(alert.getAlertDescription()) + "' ("
                            + StringUtils.escapeForHTML(alert.getEventName()) + ")", 2, null, null);
                        t.addHeader(new String[] {"User", "Action"});
                        for (int i = 0; i < users.length; i++) {
                            // Each row shows the escaped "username (first last)" and a GET link
                            // carrying doit=unsubscribe, the alert id and the user's id.
                            t.addRow(new String[] {StringUtils.escapeForHTML(users[i].getUsername() + " (" + users[i].getFirstName() + " "
                                + users[i].getLastName() + ")"), "<a href='" + self + "?doit=unsubscribe&alert_desc_id=" + alert.getId()
                                + "&user_id=" + users[i].getId() + "'>Unsubscribe</a>"});
                        }
                        // The last row holds the read-only names field and a button that opens the
                        // Select User IDs page in a 400 by 400 popup; return false stops it from
                        // submitting the form.
                        t.addRow(new String[] {"<input type=text name=user_names size=40 readonly>",
                            UtilBean.getSubmitButtonJS(ctx, "Select users", "choose the users to subscribe", "onclick=\"openTrigoPopupWin('"
                                + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_USER_IDS) + "', 400, 400); return false\"", true)});
                        // Submits subscribe_form with doit=subscribe and whatever ids setupNames
                        // placed in user_ids.
                        buttonList.addButton(UtilBean.getSubmitButton(ctx, "Subscribe", "subscribe_form", true));
                    }
                    out.println(t.displayTable());
                    out.println("</form>");
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                    out.print(String.valueOf(buttonList));
                }

                // Only a request that rendered without throwing records its elapsed time in the
                // page statistics.
                timer.stop();
                AustinPerformance.update(subMenu, timer.getDiff());
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                // Redirects the top window to the static error page, unless exception_visible is
                // "true" and ctx.isAustin() is true, in which case the stack trace is shown.
                // Non-AustinException failures are logged.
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
                // Page database work is cleaned up before the performance log is ended and dumped
                // in a separate transaction, which is rolled back and logged on failure; cleanUp
                // runs again in the finally block.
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
                // Unregisters the thread registered at the start of the inner try.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Pops any nested body writers back to the original writer before handing the failure
            // to the container's page exception handling.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
