/*
 * Serves a page whose body is a warning that the user has no privilege to access it. _jspService
 * fetches or creates the session's AustinContext and forwards unauthenticated users to the login
 * page. Authenticated users get an HTML page with a session-timeout warning script, a breadcrumb
 * of the menu path and the warning paragraph, plus optional locale switching, activity logging and
 * timing. A finally block then closes the page timer, commits or rolls back the DB context and
 * unregisters the thread. After that, any forward URL set on the GUI context replaces the output.
 * The two staleness methods report whether the page or its included fragments have changed.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can call _isStale or _staticIsStale to decide whether
 * this page must be reloaded after the listed resources change.
 */
@SuppressWarnings("unchecked")
public final class __noPrivilege extends JspBase implements StaleIndicator {

    /**
     * Every context lookup in _jspService (page URL, page id, menu, flags, activity log row,
     * timing key) uses this value as its page key, so changing it changes which page this class
     * acts as.
     */
    static int subMenu = ResourceList.PAGE_OBJ_NO_PRIVILEGE;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/noPrivilege.jsp#1 $";

    static final String cvsTagName = "$Name$";

    /**
     * This function checks if this file is stale
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this only works in a container whose
        // context implements that interface; the checks below then match _staticIsStale.
        StaleChecker checker = (StaleChecker) getServletConfig()
                .getServletContext();
        Object deps = null;
        long depTimes = 0L;
        // The page and each include are checked in turn, and the first stale one returns true;
        // false means none of the six changed.
        if (checker.isResourceStale("/utils/noPrivilege.jsp", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * This function checks if this file is stale
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        Object deps = null;
        long depTimes = 0L;
        // Same checks as _isStale, but against a checker passed in, so it can run without a
        // servlet instance.
        if (checker.isResourceStale("/utils/noPrivilege.jsp", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Entry point into service method.
     */
    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws IOException,

            ServletException {
        javax.servlet.ServletConfig config = this.getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = (Object) this;
        // The page context uses an 8192-character buffer with auto-flush on, which is what lets
        // out.clear() before a forward discard output not yet sent.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
                response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);
        try {
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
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
            // These three headers stop browsers and proxies from caching the page, so the
            // privilege check runs again on each visit.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = null;
            // The context lives in the session under "ctx"; the check is repeated inside the
            // session lock so two concurrent first requests of one session cannot each store their
            // own context.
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
            out.print("\n");
            // For an unauthenticated session, the requested URI is validated and kept as the
            // forward URL, so the login page can return to it. Buffered output is cleared and the
            // request forwarded to the login page; the return skips all later steps, including the
            // finally block.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                HttpServletRequest req = new FuzaoRequest(request);
                String url = req.getRequestURI();
                String validURL = ctx.getGUIContext().validateGotoURL(url);
                ctx.getGUIContext().setJSPForwardURL(validURL);
                out.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,
                        ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registration here is paired with FuzaoThread.unregisterThread in the outer
                // finally, which runs on success and on failure.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                HttpServletRequest req = new FuzaoRequest(request);
                // The perf log is reset and the whole-page timer opened here; its matching end is
                // in the finally block, just before the log is dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // true when the user lacks view access to a page that requires it
                boolean isAllowed = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                        && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo
                                .getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        && subMenu != ResourceList.PAGE_OBJ_RENDERER
                        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                // ctx.setValid(false) marks the page as not viewable when the access test above is
                // true, or when the page is flagged austin-only and ctx.isAustin() is false. Pages
                // whose id starts with "HELP_" (indexOf returns 0) are exempt. With subMenu at its
                // initial PAGE_OBJ_NO_PRIVILEGE, the first clause of that test is false, so only
                // the austin-only rule can clear validity.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu);
                if ((isAllowed || ((austinOnly == true) && (ctx.isAustin() == false)))
                        && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Kept for the activity log, where a user with ctx.isAustin() true is recorded
                // under this company instead of the company stored in their security data.
                int companyId = ctx.getCompanyId();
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
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // The timer started here is stopped after the body is written; its difference is
                // both shown to the client and recorded per page.
                AustinTimer timer = new AustinTimer();
                String sLocale = null;
                // A locale parameter is split on underscores into language, country and variant.
                // "en_US_WIN" gives ("en", "US", "WIN") and "fr" gives ("fr", "", "").
                // StringTokenizer skips empty tokens, so "en__X" yields country "X".
                if (null != (sLocale = req.getParameter("locale"))) {
                    String language = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer tok = new StringTokenizer(sLocale, "_");
                    if (tok.hasMoreTokens()) {
                        language = tok.nextToken();
                        if (tok.hasMoreTokens()) {
                            country = tok.nextToken();
                            if (tok.hasMoreTokens()) {
                                variant = tok.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                }
                // Only bit 0 of the user's log flag decides whether a visit is recorded. A flag of
                // 3 logs the visit, a flag of 2 does not. Each logged request inserts one row with
                // the user, company, page key and current time.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int reportingCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext())
                            .getCompanyId();
                    GenSecLogUseractivity genSecLogUseractivity = new GenSecLogUseractivity(userId,
                            reportingCompanyId, subMenu, new Date());
                    GenSecLogUseractivityTable.insert(ctx, genSecLogUseractivity);
                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the look before the head is written, so the
                // stylesheet printed below already reflects it.
                if (null != req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(ctx, subMenu));
                out
                        .print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.print("\">\n\n");
                out.print(UtilBean.getHeadFont());
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out
                        .print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.print("\n\n");
                out.print(UtilBean.getAppFont(ctx));
                out.print("\n\n");
                // The timeout is read from configuration with 1800 as the fallback argument, and
                // the warning fires one sixth of it before expiry. With 1800 seconds, warnInterval
                // is 300, the script checks after (1800-300)*1000 = 1,500,000 ms and says "5
                // minutes". Integer division truncates: 1000 gives a 166-second warning shown as
                // "2 minutes".
                int interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int warnInterval = interval / 6;
                // The emitted script re-arms itself: if the time since the last post is below the
                // threshold, it schedules another check after the remaining time. Otherwise it
                // asks the user and submits a reset form, through a hidden iframe on IE4 or a
                // small popup window elsewhere.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(warnInterval / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(warnInterval / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((interval - warnInterval) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(UtilBean.getToolbarPos(ctx));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // path_of_page wraps the breadcrumb table, and path_of_page_sep holds its cells.
                // The cells start with the current page's name, in bold and without a link.
                StringBuffer path_of_page = new StringBuffer();
                StringBuffer path_of_page_sep = new StringBuffer();
                // The color scheme comes from the current menu and is kept while the loop below
                // walks upward, so every separator uses the starting menu's scheme.
                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                path_of_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                path_of_page_sep.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                path_of_page_sep.append("<b><font color='#111111'>");
                path_of_page_sep.append(menu.getMainPageName(ctx));
                path_of_page_sep.append("</font></b></td>");
                // Each parent adds a linked cell and a separator in front of the cells built so
                // far, so the finished row reads from the root down. For menus A > B > C, starting
                // at C, the row becomes "A | B | C". The topmost menu shows getName, and the
                // others show their main page name.
                while (menu.getParentMenu() != null) {
                    menu = menu.getParentMenu();
                    String parentName = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);
                    StringBuffer tmp_page = path_of_page_sep;
                    path_of_page_sep = new StringBuffer();
                    path_of_page_sep
                            .append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    path_of_page_sep.append(ctx.getPageURL(menu.getMainPageId()));
                    path_of_page_sep.append("'><b><font color='#111111'>");
                    path_of_page_sep.append(parentName);
                    path_of_page_sep.append("</font></b></a></td>");
                    path_of_page_sep.append("<td valign='middle'>"
                            + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    path_of_page_sep.append(tmp_page);
                }
                // The breadcrumb markup uses only single-quoted attributes because it is printed
                // inside a double-quoted JavaScript string further down.
                path_of_page.append(path_of_page_sep);
                path_of_page.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages with the add flag, a script passes a link to this page to
                // LastVisitedModule in the first nested frame. The link markup is escaped for a
                // JavaScript string literal, and the script only runs if every frame and object on
                // that path exists.
                if (ctx.getPageAddFlag(subMenu)) {
                    StringBuffer newBookmarktmp = new StringBuffer();
                    newBookmarktmp.append("<a class=popupMenu target=rightframe href=\"");
                    newBookmarktmp.append(ctx.getPageURL(subMenu));
                    newBookmarktmp.append("\">");
                    newBookmarktmp
                            .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
                    newBookmarktmp.append(ctx.getPageTitle(subMenu));
                    newBookmarktmp.append("</td></a>");
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out
                            .print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.print("', '");
                    out.print(austin.util.StringUtils.escapeForJS(newBookmarktmp.toString()));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb is written into the parent window's path_of_active_page element,
                // if the parent has one, rather than into this page.
                out
                        .print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(path_of_page.toString());
                out.print("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // Both branches print the same warning paragraph. The invalid branch also sets the
                // valid flag back to true, so the false value set above does not carry over to the
                // session's next request.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    out.print("\n");
                    out.print("\n");
                    out.print(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.print("\nYou do not have privilege to access this page.<br>\n");
                    out.print(ctx.getGUIContext().getLook().endParagraph());
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timing errors are caught and only printed, so a failure in the timer or the
                // performance store cannot replace the finished page with the error output below.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("       \n\n</body>\n</html>\n");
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
                // The default error output is a script that sends the top window to the static
                // error page. It is replaced by a stack-trace display only when exception_visible
                // is "true" and ctx.isAustin() is true.
                String displayStr = "<script language=\"JavaScript\">\n" + "top.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
                try {
                    if (t instanceof AustinException) {
                    } else {
                        // AustinException is not logged here; any other Throwable is logged under
                        // "jsp.footer" with its stack trace.
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    String exceptionVisible = Configuration.getValue("exception_visible", "");
                    if ("true".equals(exceptionVisible) && ctx.isAustin()) {
                        CharArrayWriter os = new CharArrayWriter(1000);
                        PrintWriter ps = new PrintWriter(os);
                        t.printStackTrace(ps);
                        displayStr = UtilBean.showError(ctx, os.toString());
                        ps.close();
                    }
                } catch (Throwable e) {
                } finally {
                    // Printing in finally means the error script is still written if logging or
                    // stack-trace formatting throws, because that throwable is swallowed by the
                    // empty catch.
                    out.println(displayStr);
                }
            } finally {
                try {
                    // Order matters here: the DB context is cleaned up and the page timer closed
                    // before a transaction is opened for dumping the perf log, which is then
                    // committed. If any step throws, the transaction is rolled back and logged,
                    // and cleanUp runs again in either case.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                FuzaoThread.unregisterThread();
            }
            // A forward URL set on the GUI context during the page takes over after the finally
            // block. Its parameters are appended as "?k=v" for the first entry and "&k=v" for the
            // rest, in HashMap iteration order and as stored. The buffered HTML is cleared before
            // forwarding.
            if (null != ctx) {
                if (null != ctx.getGUIContext()) {
                    if (ctx.getGUIContext().isJSPForwardSet()) {
                        StringBuffer buf = new StringBuffer("");
                        HashMap hshJSPFwdParams = ctx.getGUIContext().getJSPForwardParams();
                        if (null != hshJSPFwdParams && hshJSPFwdParams.size() > 0) {
                            Iterator iter = hshJSPFwdParams.entrySet().iterator();
                            int j = 0;
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                String key = (String) entry.getKey();
                                String val = (String) entry.getValue();
                                if (j == 0) {
                                    buf.append("?" + key + "=" + val + "");
                                } else {
                                    buf.append("&" + key + "=" + val + "");
                                }
                                j++;
                            }
                        }
                        out.clear();
                        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
                        return;
                    }
                }
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Any body writers pushed during the page are popped back to the original writer
            // before the container's page-exception handling writes its output.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
