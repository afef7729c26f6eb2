/*
 * Renders the scheduler job details page for one job and handles two actions posted back to it:
 * stopping all of the job's schedules, and setting which scheduler the job may run on. _jspService
 * gets or creates the session's AustinContext and forwards to the login page when the security
 * context is invalid. It then checks page access and writes the shared header: title, scripts,
 * session time-out warning and breadcrumb path. The body reads job_id, month, run_on_svc and doit,
 * runs the matching action in a database transaction, then shows a month calendar of scheduled
 * times, a job information table, and hidden forms and JavaScript that post back here or to the
 * schedule pages. Once past the login check, a finally block closes the page's performance span,
 * writes the performance log in a fresh transaction and unregisters the thread, and then any
 * forward URL set on the context is followed. The two stale checks report whether this page or any
 * of its five included fragments has changed.
 */
package jsp_servlet._trigo_scheduler;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSchScjJob;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.CalendarBean;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.DateUtils;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.SchRunProgressForJobWA;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.Job;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __job_details extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier for this screen. Every context lookup below (URL, page id, title, menu,
     * access flags, activity logging, performance timing) is keyed by this value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_JOB_DETAILS;

    static
    final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_scheduler/jsp/job_details.jsp#1 $";
    static
    final String cvsTagName = "$Name:  $";

    /**
     * Tells the WebLogic container whether the page must be rebuilt. It returns true as soon as
     * one of the six resources (the page and its login, header, menus, footer and login_footer
     * includes) is reported stale against the fixed time value and version string passed with it.
     * Otherwise it returns false.
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this method depends on running inside a
        // WebLogic container whose context implements that interface.
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object d = null;
        long lastModified = 0;

        if (sc.isResourceStale("/trigo_scheduler/job_details.jsp", 1130213837000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;


        return false;
    }

    /**
     * Static form of _isStale that runs the same six resource checks in the same order, using a
     * StaleChecker supplied by the caller instead of the one taken from this servlet's context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
    {
        Object d = null;
        long lastModified = 0;

        if (sc.isResourceStale("/trigo_scheduler/job_details.jsp", 1130213837000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;


        return false;
    }

    /**
     * Escapes the five HTML-special characters so text can sit in element content or in a quoted
     * attribute, e.g. "a<b" becomes "a&lt;b" and "it's" becomes "it&#39;s". A null input returns
     * null, not an empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        // The buffer starts at the input length and grows as entities expand. For example, "<"
        // (length 1) becomes "&lt;" (length 4).
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = (Object)this;
        // Uses the standard JspFactory arguments: no error page URL, a session is required, an
        // 8192-character buffer and auto-flush on. The buffer is what allows headers, clear() and
        // forward() further down to work after the leading newlines have been printed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers back to this original writer
        // before handing the exception to the container.
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so the AustinContext below always has
        // somewhere to be stored.
        HttpSession session = request.getSession(true);

        try {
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

            // Set no-cache headers
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");
            // Setting the content type here still takes effect because the earlier output is only
            // buffered and the response has not been committed.
            response.setContentType("text/html" + "; charset=" + Const.CHARSET_VALUE);
            {
                out.print("\n");
                AustinContext ctx = null;
                {
                    // The context is looked up without a lock first. Only when it is missing does
                    // the code lock the session and check again, so two concurrent first requests
                    // in one session cannot each store a different context.
                    ctx = (AustinContext) session.getAttribute("ctx");

                    if (ctx == null) {
                        synchronized (session) {
                            ctx = (AustinContext) session.getAttribute("ctx");
                            if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                            }
                        }
                    }
                }
                {
                    out.print("\n");
                    // An invalid security context means the user is not signed in. The requested
                    // URI is validated and saved as the forward target so the login page can
                    // return the user here afterwards.
                    if (!ctx.getSecurityContext().isValid()) {
                        HttpServletRequest fuzao_request = new FuzaoRequest(request);
                        String URL = ctx.getGUIContext().validateGotoURL(fuzao_request.getRequestURI());
                        ctx.getGUIContext().setJSPForwardURL(URL);
                        {
                            out.print("\n");
                            // Buffered output is discarded before forwarding, because forward
                            // needs an uncommitted response. The return that follows skips the
                            // rest of the page, including the finally block further down.
                            out.clear();
                            pageContext.forward((StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))));
                            return;
                        }
                    }
                }
                try {
                    {
                        // Registers this page on the current thread. The matching
                        // FuzaoThread.unregisterThread call is in the finally block, so it runs on
                        // error as well.
                        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                        FuzaoRequest fuzao_request = new FuzaoRequest(request);
                        // Resets the per-request performance log and opens the outer "Page::"
                        // span. That span is closed in the finally block before the log is dumped.
                        ctx.getPerfLog().reset();
                        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                        {
                            // True only when this page is outside the exempt list (no-privilege,
                            // sign-out, effective company, renderer, workflow step) and the user
                            // lacks the "<page id>__view" action. Because the && chain stops
                            // evaluating early, the access check is skipped for exempt pages that
                            // appear before it in the chain.
                            boolean authError =
                                    /* current menu is not no_privilege */
                                    subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                                    /* current menu is not sign_out */
                                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                                    /* user has no access to page "MENU_ID__view" */
                                    && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                    /* current menu is not eff_company */
                                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                    /* current menu is not renderer */
                                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                                    /* current menu is not item_workflow_step */
                                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                    /* current menu is not sign_out */
                                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                            // A second denial case: the page is flagged as restricted to Austin
                            // users and the current user is not one.
                            boolean authError2 = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

                            // Page ids beginning with "HELP_" are never denied. For example,
                            // "HELP_JOBS".indexOf("HELP_") is 0, so the condition fails. For any
                            // other page, a denial clears the context's valid flag, and the body
                            // later shows a warning instead of the job details.
                            if ((authError || authError2) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                                ctx.setValid(false);
                            }
                        }
                        ctx.getGUIContext().setCurrentSubMenu(subMenu);
                        {
                            // Read once here and used for the activity log when the user is an
                            // Austin user.
                            int companyId = ctx.getCompanyId();
                            {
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
                                out.print("\n");
                                out.print("\n");
                                out.print("\n");
                                out.print("\n");
                            }
                            out.print("\n\n");
                            out.print("\n");
                            {
                                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                                {
                                    // Created before the header is built and stopped after the
                                    // body, so the server time reported in the footer covers the
                                    // header and the body.
                                    AustinTimer timer = new AustinTimer();
                                    {
                                        // An optional locale parameter splits on "_" into
                                        // language, country and variant, and missing parts stay
                                        // empty. For example, "en_US" gives Locale("en", "US", "")
                                        // and "fr" gives Locale("fr", "", ""). The new locale is
                                        // stored on the context, so it affects this page and later
                                        // ones.
                                        if (null != fuzao_request.getParameter("locale")) {
                                            String newLocaleString = fuzao_request.getParameter("locale");
                                            String newCountry = "";
                                            String newLanguage = "";
                                            String newVariant = "";
                                            StringTokenizer ParsedLocale = new StringTokenizer(newLocaleString, "_");
                                            if (ParsedLocale.hasMoreTokens()) {
                                                newLanguage = ParsedLocale.nextToken();
                                                if (ParsedLocale.hasMoreTokens()) {
                                                    newCountry = ParsedLocale.nextToken();
                                                    if (ParsedLocale.hasMoreTokens()) {
                                                        newVariant = ParsedLocale.nextToken();
                                                    }
                                                }
                                            }
                                            java.util.Locale newLocale = new java.util.Locale(newLanguage, newCountry, newVariant);
                                            ctx.getLocaleContext().setLocale(newLocale);
                                        }
                                    }

                                    //   Log menu activity...
                                    //
                                    if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                                        // Runs only when bit 0 of the user's log flag is set, for
                                        // example flag 1 or 3 but not 2. Austin users are logged
                                        // against the context company id; other users are logged
                                        // against their own security company id.
                                        int userId = ctx.getSecurityContext().getUserId();
                                        int activityCompanyId = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();
                                        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, activityCompanyId, subMenu, new java.util.Date()));
                                    }

                                    // Records the current page on the local context before the
                                    // header is rendered.
                                    ctx.getLocalContext().setPage(subMenu);
                                    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                                    {
                                        // An optional display_look parameter rebuilds the GUI look
                                        // before its style sheet is printed a few lines below.
                                        // This is why the parameter must be handled ahead of the
                                        // header output.
                                        if (null != fuzao_request.getParameter("display_look")) {
                                            ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
                                        }
                                    }

                                    {



                                        // Starts the HTML document. The title comes from
                                        // Tools.displayTitle, and the charset meta tag repeats the
                                        // charset sent in the Content-Type header.
                                        out.print("\n\n\n<html>\n<head>\n<title>");
                                        out.print(Tools.displayTitle(ctx, subMenu));
                                        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                                        out.print(Const.CHARSET_VALUE);
                                        out.print("\">\n\n");
                                        out.print(UtilBean.getHeadFont());
                                        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                                        {
                                            // Loads the menu library scripts and skins, then sets
                                            // menu show and close delays of 250 ms on the Menu
                                            // prototype.
                                            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

                                        }

                                        out.print("\n\n");
                                        out.print(ctx.getGUIContext().getLook().getStyleSheet());
                                        out.print("\n\n");
                                        out.print(UtilBean.getAppFont(ctx));
                                        out.print("\n\n");

                                        {
                                            // session time-out warning, shown a sixth of the interval before expiry

                                            int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
                                            // Integer division in seconds. With the default of
                                            // 30*60 = 1800, refreshInterval is 300, the timers
                                            // below fire at (1800-300)*1000 = 1,500,000 ms, and
                                            // the prompt says "5 minutes". With 1000 seconds,
                                            // refreshInterval is 166 and the prompt says 166/60 =
                                            // 2 minutes.
                                            int refreshInterval = maxInactiveInterval / 6;
                                            // Each timer function compares the time since the last
                                            // post with the threshold. When the page has been idle
                                            // that long, it asks the user and, on confirmation,
                                            // submits a form to /blank.jsp to keep the server
                                            // session alive. Otherwise it reschedules itself for
                                            // the remaining milliseconds.
                                            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                                            out.print(refreshInterval / 60);
                                            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            // On browsers other than IE4, the prompt and reset
                                            // form are written into a small popup window, which is
                                            // closed straight after its script runs.
                                            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                                            out.print(refreshInterval / 60);
                                            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            // On IE4 the reset form targets a zero-sized hidden
                                            // iframe, so the reset request does not replace the
                                            // current page.
                                            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                                            out.print((maxInactiveInterval - refreshInterval) * 1000);
                                            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                                            // The toolbar position fragment and the dockbar script
                                            // come after the time-out script and before the head
                                            // closes. The body's onload calls doInitialStuff.
                                            out.print(UtilBean.getToolbarPos(ctx));
                                            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                                        }

                                        {
                                            // RPANEL is the finished breadcrumb table. MENU_PATH
                                            // collects its cells, starting with the current page
                                            // name shown in bold without a link.
                                            StringBuffer RPANEL = new StringBuffer();
                                            StringBuffer MENU_PATH = new StringBuffer();

                                            TopMenu2 currentMenu = ctx.getMenu(subMenu);
                                            IColorScheme currentColorScheme = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
                                            RPANEL.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                                            MENU_PATH.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                                            MENU_PATH.append("<b><font color='" + "#111111" + "'>");
                                            MENU_PATH.append(currentMenu.getMainPageName(ctx));
                                            MENU_PATH.append("</font></b></td>");

                                            // Walks from the current menu up to the root and
                                            // prepends each ancestor's linked cell and a separator
                                            // image. For menus Root > Jobs > Details, the cells
                                            // end up in the order Root, separator, Jobs,
                                            // separator, Details.
                                            while (currentMenu.getParentMenu() != null) {
                                                currentMenu = currentMenu.getParentMenu();
                                                // The top-level menu (the one with no parent) is
                                                // labelled by its own name; intermediate menus use
                                                // their main page name.
                                                java.lang.String currentMenuName = (null == currentMenu.getParentMenu() ? currentMenu.getName() : currentMenu.getMainPageName(ctx));
                                                StringBuffer phrase = MENU_PATH;
                                                MENU_PATH = new StringBuffer();
                                                MENU_PATH.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + ctx.getPageURL(currentMenu.getMainPageId()) + "'><b><font color='" + "#111111" + "'>" + currentMenuName + "</font></b></a></td>");
                                                MENU_PATH.append("<td valign='middle'>" + currentColorScheme.getSeparatorImgTag(ctx) + "</td>");
                                                MENU_PATH.append(phrase);
                                            }
                                            RPANEL.append(MENU_PATH);
                                            RPANEL.append("</tr></table>");



                                            // Declares the bookmark variables on every page. They
                                            // are filled in below only when the page allows adding
                                            // a link.
                                            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                                            boolean addLink = false;
                                            addLink = ctx.getPageAddFlag(subMenu);
                                            // When the page's add flag is set, a link to this page
                                            // is passed to the left frame's LastVisitedModule
                                            // through the nested frame chain. Each frame is
                                            // checked for null first, so the script does nothing
                                            // when the page is not inside that frame layout.
                                            if (addLink) {
                                                String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
                                                String newLink = link + "<td "
                                                        + "onMouseOver=this.style.backgroundColor="
                                                        + "\"e4e4e4\" " + "onMouseOut=this.style.backgroundColor=" + "\"\""
                                                        + ">" + ctx.getPageTitle(subMenu) + "</td></a>";

                                                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                                                out.print(ctx.getPageId(subMenu));
                                                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                                                out.print(subMenu);
                                                out.print("', '");
                                                // The link HTML is escaped for JavaScript because it
                                                // is inserted inside a single-quoted string literal
                                                // in the emitted script.
                                                out.print(austin.util.StringUtils.escapeForJS(newLink));
                                                out.print("');\n           }\n        }\n    }\n");
                                            }

                                            // Puts the breadcrumb into the parent window's
                                            // path_of_active_page element, if that element exists.
                                            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                                            out.print(RPANEL.toString());
                                            out.print("\";\n    }\n}\n\n</script>\n\n");



                                        }
                                    }
                                    // Closes the header span and opens the body span. The body
                                    // span is closed after either the warning or the job details
                                    // have been written.
                                    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                                    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                                    // When the access check above cleared the valid flag, only a
                                    // privilege warning is shown. The flag is then set back to
                                    // true, because the context lives in the session and would
                                    // otherwise deny the next page too.
                                    if (!ctx.isValid()) {
                                        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                                        out.println("You do not have privilege to access this page.<br>");
                                        out.println(ctx.getGUIContext().getLook().endParagraph());
                                        ctx.setValid(true);
                                    } else {
                                        {
                                            out.print("\n");
                                            out.print("\n<script src=\"/js/tree.js\"></script>\n");

                                            {
                                                ctx.getCompanyId();
                                                ctx.getSecurityContext().getUserId();
                                                // A missing month, read as Integer.MIN_VALUE, leaves
                                                // the calendar on the current month. A null
                                                // run_on_svc value means the job may run on any
                                                // scheduler.
                                                int job_id = Checks.checkJobId(fuzao_request.getParameter("job_id"));
                                                int tree_month = austin.util.StringUtils.checkInt(fuzao_request.getParameter("month"), Integer.MIN_VALUE);
                                                String run_on_svr = austin.util.StringUtils.checkString(fuzao_request.getParameter("run_on_svc"), null);
                                                // doit defaults to "-1", which matches neither
                                                // action, so a plain request only displays the job.
                                                String stop_action = "stop";
                                                String doit_str = austin.util.StringUtils.checkString(fuzao_request.getParameter("doit"), "-1");
                                                // The stop action runs without a job id check here.
                                                // The count returned by Job.stopAllSchedules goes
                                                // into the success message, and any left-over
                                                // database state is cleaned up in the page's finally
                                                // block.
                                                if (stop_action.equals(doit_str)) {
                                                    try {
                                                        ctx.getDBContext().useTransaction();
                                                        int jobs_stoped = Job.stopAllSchedules(ctx, job_id);
                                                        out.println(UtilBean.showResult(ctx, jobs_stoped + " schedules for this job have been successfully Stopped"));
                                                        ctx.getDBContext().commit();
                                                    } catch (AustinException e) {
                                                        ctx.getDBContext().rollback();
                                                        out.println(UtilBean.showResult(ctx, "There was an error stopping the schedules"));
                                                    }
                                                } else if ("change_run_on_svc".equals(doit_str) && Checks.isJobIdValid(job_id)) {
                                                    try {
                                                        ctx.getDBContext().useTransaction();
                                                        Job job = Job.getById(ctx, job_id);
                                                        job.setRunOnSvc(run_on_svr);
                                                        job.insertToDb();
                                                        ctx.getDBContext().commit();
                                                        if (null == run_on_svr) {
                                                            out.println(UtilBean.showResult(ctx, "Job reset to run on any scheduler"));
                                                        } else {
                                                            // The scheduler name comes from the request, so it
                                                            // is HTML-escaped before being placed in the result
                                                            // message.
                                                            out.println(UtilBean.showResult(ctx, "Job set to only run on scheduler '" + escapeHtml(run_on_svr) + "'"));
                                                        }
                                                    } catch (Exception e) {
                                                        ctx.getDBContext().rollback();
                                                        out.println(UtilBean.showResult(ctx, "There was an error trying to set the 'run on scheduler' parameter"));
                                                    } finally {
                                                        ctx.getDBContext().cleanUp();
                                                    }
                                                }
                                                // back holds the navigation trail from the request.
                                                // b is the result of adding an entry for this page
                                                // that carries the current job_id as a hidden field,
                                                // and it is embedded in forms that lead to other
                                                // pages.
                                                BackLink back = new BackLink(fuzao_request);
                                                BackLink b = back
                                                        .addNewLink(Tools.getURL(ctx, subMenu), " Job Details"
                                                        , "<input type=hidden name=job_id value=" + job_id + ">");
                                                ButtonList list = new ButtonList();
                                                // A month sentinel of Integer.MIN_VALUE keeps the
                                                // current month. Otherwise the month is set on a
                                                // lenient Calendar, so out-of-range values roll
                                                // over. For example, -1 sent from January becomes
                                                // December of the previous year, and 12 sent from
                                                // December becomes January of the next year.
                                                Calendar cal = Calendar.getInstance();
                                                if (tree_month != Integer.MIN_VALUE) cal.set(Calendar.MONTH, tree_month);
                                                // The previous and next arrows post the current
                                                // month minus or plus one through
                                                // submit_change_month, and the month name comes from
                                                // DateUtils.months at the normalized month index.
                                                String header = "Scheduled Times in " + UtilBean.getSubmitButtonJS(ctx,
                                                        ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_PREVIOUS_MONTH),
                                                        "", -1, -1, "absmiddle",
                                                        "onClick='submit_change_month(\"" + (cal.get(Calendar.MONTH) - 1) + "\"); return false'", false) + "<font color='#ffc948' size='2'>" + DateUtils.months[cal.get(Calendar.MONTH)] + "</font>" + UtilBean.getSubmitButtonJS(ctx,
                                                        ctx.getImage(ResourceList.ADMINISTRATION_IMAGE_NEXT_MONTH),
                                                        "", -1, -1, "absmiddle",
                                                        "onClick='submit_change_month(\"" + (cal.get(Calendar.MONTH) + 1) + "\"); return false'", false);

                                                // A single-cell row for the calendar table. Its one
                                                // slot is filled with the calendar HTML once the job
                                                // is known.
                                                String[] row = {null};
                                                TableBean schedules_summary = new TableBean(fuzao_request, ctx, subMenu,
                                                        header, row.length, null, null);
                                                try {
                                                    {
                                                        // For an invalid job id, only "No Jobs were found"
                                                        // is shown, but the back button and hidden forms
                                                        // below are still written.
                                                        if (Checks.isJobIdValid(job_id)) {
                                                            Job job = Job.getById(ctx, job_id);
                                                            // A job counts as recurring only when its recurring
                                                            // code is 'R'. Only recurring jobs get the
                                                            // add-schedule button and the disable-all-schedules
                                                            // button.
                                                            boolean recurring = ((GenSchScjJob) job).getRecurring() == 'R';
                                                            // Builds the month grid for the chosen month and
                                                            // year from the job's scheduled activity string for
                                                            // that same month and year.
                                                            row[0] = (new CalendarBean(ctx, subMenu)).CalendarTableDetail(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR), job.getScheduledActivityString(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
                                                            schedules_summary.addRow(row);
                                                            out.println(schedules_summary.displayTable());
                                                            // row2 first supplies the five column titles to the
                                                            // table. Its slots are then overwritten in the same
                                                            // order with this job's values, using x as the
                                                            // running index.
                                                            String[] row2 = {"Created by", "Description", "Schedule Information", "Action", "Run on scheduler"};
                                                            TableBean schedules = new TableBean(fuzao_request, ctx, subMenu,
                                                                    "Job Information", row2.length, row2, null, null);
                                                            {
                                                                int x = 0;
                                                                row2[x++] = UtilBean.displayUser(ctx, ((GenSchScjJob) job).getUserId());
                                                                // The description cell also names the executable,
                                                                // looked up from the job's executable enum in
                                                                // ExecutableCache.
                                                                row2[x++] = ((GenSchScjJob) job).getDescription()
                                                                        + "<br> Running: " + ExecutableCache.getDescription(job.getExecutableEnum());

                                                                // The action buttons are gathered first, but they go
                                                                // into the fourth column, after the schedule
                                                                // information cell has been written.
                                                                ButtonList link = new ButtonList();
                                                                if (recurring) {
                                                                    link.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                            ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
                                                                            "onClick='submit_update_schedule(\"" + ((GenSchScjJob) job).getJobId() + "\"); return false'",
                                                                            true));
                                                                }
                                                                // With one or more schedules, the third column links
                                                                // to the schedule list via
                                                                // submit_view_schedules_form. With none, it shows
                                                                // plain text and no disable button is offered.
                                                                int count = job.getSchedules().length;
                                                                if (count > 0) {
                                                                    row2[x++] = "<a href='' onClick='submit_view_schedules_form(\"" + ((GenSchScjJob) job).getJobId() + "\"); return false;'>" + count + " associated schedules </a>";
                                                                    if (recurring) {
                                                                        link.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                                ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED),
                                                                                " DISABLE ALL SCHEDULES",
                                                                                "onClick='submit_stop_schedules_form(\"" + ((GenSchScjJob) job).getJobId() + "\"); return false'",
                                                                                true));
                                                                    }
                                                                } else {
                                                                    row2[x++] = "No Associated Schedules";
                                                                }
                                                                // The run-progress button is added for every valid
                                                                // job, recurring or not, with the schedule id and
                                                                // index taken from Checks.checkScheduleId(null) and
                                                                // Checks.checkScheduleIndex(null).
                                                                link.addButton(new SchRunProgressForJobWA(ctx,
                                                                        ((GenSchScjJob) job).getJobId(),
                                                                        Checks.checkScheduleId(null),
                                                                        Checks.checkScheduleIndex(null)).getSubmit(true));
                                                                {
                                                                    row2[x++] = link.toString();
                                                                }
                                                                // The last column is an inline form that posts
                                                                // doit=change_run_on_svc back to this page. The
                                                                // current run-on value (empty when null) is
                                                                // HTML-escaped into a single-quoted attribute.
                                                                ButtonList link2 = new ButtonList();
                                                                link2.addButton("<form method=post name=change_run_on_svc_form action="
                                                                        + Tools.getURL(ctx, subMenu) + ">" + "<input type=hidden name=doit value=change_run_on_svc>"
                                                                        + "<input type=textfield name='run_on_svc' value='" + escapeHtml(austin.util.StringUtils.checkString(job.getRunOnSvc(), "")) + "'>"
                                                                        + "<input type=hidden name=job_id value='" + ((GenSchScjJob) job).getJobId() + "'>");
                                                                link2.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                        ctx.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON),
                                                                        "onClick='document.change_run_on_svc_form.submit(); return false'",
                                                                        true));
                                                                // Adds the navigation trail to the inline form, so
                                                                // the page reached after the post still has its back
                                                                // link.
                                                                link2.addButton(back.getIntoForm());
                                                                link2.addButton("</form>");
                                                                {
                                                                    row2[x++] = link2.toString();
                                                                }
                                                            }
                                                            schedules.addRow(row2);
                                                            out.println("<p>");
                                                            out.println(schedules.displayTable());
                                                        } else {
                                                            out.println("No Jobs were found");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // An error while building the tables is shown in
                                                    // place of the tables, and the page continues with
                                                    // the back button and forms.
                                                    out.println(UtilBean.showError(ctx, "There was an error processing your request", e));
                                                }
                                                out.print("\n\n");
                                                // The back button is the only entry in this list. It
                                                // is passed to the look's scroller and then printed
                                                // on its own.
                                                list.addButton(ctx, back);
                                                out.print("\n<p>\n\n");
                                                out.println(ctx.getGUIContext().getLook().getScroller(subMenu, list));
                                                out.print("\n\n");
                                                out.print(list.toString());
                                                // Hidden forms driven by the JavaScript functions
                                                // below. The stop form posts doit=stop back here,
                                                // the view form goes to the schedule main page and
                                                // the update form goes to the update schedule page.
                                                // Each form gets its job_id value just before it is
                                                // submitted.
                                                out.print("\n\n<form method=post name=stop_schedules_form action=\"");
                                                out.print(Tools.getURL(ctx, subMenu));
                                                out.print("\">\n<input type=hidden name=job_id value=''>\n<input type=hidden name=doit value='stop'>\n    ");
                                                out.print(b.getIntoForm());
                                                out.print("\n</form>\n\n<form method=post name=view_schedules_form action=\"");
                                                out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN));
                                                out.print("\">\n<input type=hidden name=job_id value=''>\n<input type=hidden name=doit value='view'>\n    ");
                                                out.print(b.getIntoForm());
                                                out.print("\n</form>\n\n<form method=post name=update_schedule_form action=\"");
                                                out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE));
                                                out.print("\">\n<input type=hidden name=job_id value=''>\n<input type=hidden name=edit value='new'>\n    ");
                                                out.print(b.getIntoForm());
                                                // The month form re-posts this page with the current
                                                // job_id and the navigation trail, so paging the
                                                // calendar keeps the same job.
                                                out.print("\n</form>\n<form method=post name=change_month_form action=\"");
                                                out.print(Tools.getURL(ctx, subMenu));
                                                out.print("\">\n<input type=hidden name=job_id value=\"");
                                                out.print(job_id);
                                                out.print("\">\n<input type=hidden name=month value=\"\">\n");
                                                out.print(back.getIntoForm());
                                                // submit_stop_schedules_form asks for confirmation
                                                // before posting. The other functions only fill in
                                                // the id or month and submit.
                                                out.print("\n</form>\n\n<script language=\"JavaScript\">\nfunction submit_change_month(month)\n{\n    var f = document.change_month_form;\n    f.month.value = month;\n    f.submit();\n    return false;\n}\n\nfunction submit_update_schedule(id) {\n    var f = document.update_schedule_form;\n    f.job_id.value = id;\n    f.submit();\n    return false;\n}\n\n\nfunction submit_stop_schedules_form(id) {\n    var f = document.stop_schedules_form;\n    f.job_id.value = id;\n    if (!confirm(\"Are you sure you want to STOP all schedules for this job ?\")) {\n        return false;\n    }\n    f.submit();\n    return false;\n}\n\nfunction submit_view_schedules_form(id) {\n    var f = document.view_schedules_form;\n    f.job_id.value = id;\n    f.submit();\n    return false;\n}\n</script>\n\n");
                                                // Adds the form and script behind the run-progress
                                                // button added to the action column.
                                                out.print(SchRunProgressForJobWA.getFormAndJS(ctx, b));
                                                out.print("\n\n");
                                            }
                                            out.print("\n");
                                            out.print("\n");
                                            out.print("\n");
                                            out.print("\n\n\n<!-- start footer -->\n\n");
                                        }
                                    }
                                    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                                    // Client time is measured from the initialTime variable set in
                                    // the script near the top of the page to when this script
                                    // runs.
                                    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                                    {
                                        // Stops the timer, writes the server time into
                                        // sPerformance and records it per page in
                                        // AustinPerformance. A failure here is only printed, so
                                        // the footer and closing tags are still written.
                                        try {
                                            timer.stop();
                                            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

                                            AustinPerformance.update(subMenu, timer.getDiff());
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    out.print("\n// alert(sPerformance);\n</script>\n\n");

                                    // The look's bottom row comes before the closing body and html
                                    // tags.
                                    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                                    out.print("       \n\n</body>\n</html>\n");
                                    {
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
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // By default, the error output is a script that sends the top window to the
                    // static error page.
                    String jStr = "<script language=\"JavaScript\">\n"
                            + "top.document.location.href = \""
                            + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                            + "</script>\n";
                    try {
                        {
                            // Only exceptions that are not AustinException are logged here.
                            if (!(e instanceof AustinException))
                                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                            // When exception_visible is "true" and the user is an Austin user, a
                            // stack trace shown through UtilBean.showError replaces the redirect
                            // script.
                            if ("true".equals(Configuration.getValue("exception_visible", ""))
                                    && ctx.isAustin())
                            {
                                CharArrayWriter cw = new CharArrayWriter(1000);
                                PrintWriter pw = new PrintWriter(cw);
                                e.printStackTrace(pw);
                                jStr = UtilBean.showError(ctx, cw.toString());
                                pw.close();
                            }
                        }
                    } catch (Throwable no_exception) {
                        // ignored
                    } finally {
                        out.println(jStr);
                    }
                } finally {
                    // Runs after success or error. It clears any database state left by the page,
                    // closes the outer performance span, then writes the performance log inside a
                    // new transaction that is committed. If that fails, the transaction is rolled
                    // back and the error logged, and the thread is unregistered at the end.
                    try {
                        ctx.getDBContext().cleanUp(); // cleanup any left over
                        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                        ctx.getDBContext().useTransaction(); // start a transaction
                        ctx.getPerfLog().dump();
                        ctx.getDBContext().commit();
                    } catch (Throwable ex) {
                        ctx.getDBContext().rollback();
                        ex.printStackTrace();
                        Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
                    } finally {
                        ctx.getDBContext().cleanUp(); // cleanup any left over
                    }
                    FuzaoThread.unregisterThread();
                }
                {
                    // check if we need to forward to another jsp...
                    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                        StringBuffer urlParams = new StringBuffer("");
                        HashMap params = ctx.getGUIContext().getJSPForwardParams();
                        // Parameters are joined in the map's iteration order, with "?" before the
                        // first and "&" before the rest. For example, {a=1, b=2} gives "?a=1&b=2".
                        // Keys and values are appended exactly as stored.
                        if (null != params && params.size() > 0) {
                            int cnt = 0;
                            for (Iterator itr = params.entrySet().iterator(); itr.hasNext();) {
                                Map.Entry methodParams = (Map.Entry) itr.next();
                                String key = (String) methodParams.getKey();
                                String value = (String) methodParams.getValue();
                                if (cnt == 0) {
                                    urlParams.append("?" + key + "=" + value + "");
                                } else {
                                    urlParams.append("&" + key + "=" + value + "");
                                }
                                cnt++;
                            }
                        }
                        // The rendered page is discarded so that the forward target produces the
                        // whole response.
                        out.clear();
                        pageContext.forward((ctx.getGUIContext().getJSPForwardURL() +
                                urlParams.toString()));
                        return;
                    }
                }
            }
            out.print("\n");
            {
                out.print("\n");
                out.print("\n");
            }
        } catch (Throwable e) {
            // Pops any nested body writers until out is the original writer again, then lets the
            // WebLogic page context handle the exception.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
}
