/*
 * Serves a logged-in HTML page that compares the run progress of schedules and jobs, wrapped in
 * the shared header, menu breadcrumb, session-timeout script and footer. Each request reuses or
 * creates the context object stored in the session under "ctx", and every later step reads or
 * changes that one object. Unauthenticated users are forwarded to the login page. Users without
 * view access are flagged so the body shows a warning instead of the comparison. Otherwise the
 * comparison view is printed along with hidden forms that let the page post back with a chosen job
 * or schedule. Timing and activity logging wrap the page, a finally block commits or rolls back
 * the database context, errors print a redirect or a stack trace, and a forward URL set on the GUI
 * context during rendering replaces the output at the end.
 */
package jsp_servlet._trigo_scheduler;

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
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.SchRunProgressForJobCurrentCompareWA;
import austin.web.webactions.gen.SchRunProgressForJobHistoricalCompareWA;
import austin.web.webactions.gen.SchRunProgressForScheduleCurrentCompareWA;
import austin.web.webactions.gen.SchRunProgressForScheduleHistoricalCompareWA;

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
import trigo_perf.view.ScheduleDetailViewer;

import trigo_scheduler.common.JobStatus;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * The class has no instance fields; apart from the static page id, all request data lives in
 * locals of _jspService, so one instance can serve concurrent requests.
 */
public final class __schedule_run_progress_compare extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page id behind every per-page lookup here: URL, title, menu, access object id, perf-log
     * labels, the activity log row and the performance statistics. It is static and not final, so
     * a change would affect every request.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE;
    /**
     * Reports the page as stale as soon as the container's checker flags the page source or any of
     * its five included fragments against the recorded timestamp; it returns false only when all
     * six checks pass.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker initChecker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        PageContext pageContext = null;
        long initStart = 0L;
        if (initChecker.isResourceStale("/trigo_scheduler/schedule_run_progress_compare.jsp", 1130213837000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }
    /**
     * Static twin of _isStale that runs the same six checks in the same order against a checker
     * passed in by the caller, instead of one taken from the servlet context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker initChecker) {
        PageContext pageContext = null;
        long initStart = 0L;
        if (initChecker.isResourceStale("/trigo_scheduler/schedule_run_progress_compare.jsp", 1130213837000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (initChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_scheduler/jsp/schedule_run_progress_compare.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    // Escapes text for use inside a quoted HTML attribute value
    private static String escapeHtmlAttr(String value) {
        // Null passes through unchanged, so a caller printing the result would print "null"; the
        // callers below first pass the value through checkString.
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length; the buffer grows when entities make the output
        // longer, for example "a<b" becoming "a&lt;b".
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // The single quote must be escaped because the hidden inputs below put these
                // values inside single-quoted value='...' attributes, where a bare quote would end
                // the attribute.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Runs the whole page in one pass: context setup, the login check, access flags, header, body,
     * footer, then cleanup and an optional forward. The outer catch hands any escaping Throwable
     * to the container's page-exception handling.
     */
    public void _jspService(HttpServletRequest pageContextRequest, HttpServletResponse pageContextResponse)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
    __schedule_run_progress_compare page = this;
        JspFactory _jspFactory = JspFactory.getDefaultFactory();
        // Requests a session-backed page context with an 8192-character buffer and autoflush on.
        // Because output is buffered, the out.clear() calls before each forward can still discard
        // what has been written so far.
        PageContext pageContext = _jspFactory.getPageContext(this, pageContextRequest, pageContextResponse, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to work with.
        HttpSession session = pageContextRequest.getSession(true);

        try {
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // These three headers tell browsers and proxies not to cache the page, so every visit
            // reaches the server and gets fresh run progress.
            pageContextResponse.setHeader("Pragma", "no-cache");
            pageContextResponse.setHeader("Expires", "-1");
            pageContextResponse.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");
            pageContextResponse.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write("\n");
            AustinContext ctx = null;
            // The context is read once without a lock and read again inside synchronized(session)
            // before it is created. This way two parallel first requests on the same session
            // cannot each store a separate context.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized(session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.write("\n");
            // When the security context is not valid, the requested URI is stored as the forward
            // target after a login, the buffer is cleared and the request is forwarded to the
            // login page. The return happens before the inner try, so neither the perf log nor
            // thread registration has started.
            if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
                HttpServletRequest thisrequest = new FuzaoRequest(pageContextRequest);
                String url = thisrequest.getRequestURI();
                url = ctx.getGUIContext().validateGotoURL(url);
                ctx.getGUIContext().setJSPForwardURL(url);
                out.write("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registers the current thread under this page's URL; the unregisterThread call at
                // the end of the final finally block undoes this on every path through the inner
                // try.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest request = new FuzaoRequest(pageContextRequest);
                // Clears earlier entries and opens the "Page::" timing span. That span is closed
                // in the finally block just before the log is dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                int tmpPageId = subMenu;
                // Access is denied when the page is neither the no-privilege nor the sign-out page
                // and the user lacks the action id formed as the page id plus "__view".
                boolean tempInvalid = ((!(tmpPageId == ResourceList.PAGE_OBJ_NO_PRIVILEGE)) && (!(tmpPageId == ResourceList.PAGE_OBJ_SIGN_OUT)) && (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))));
                // A denial is kept only for pages outside this exempt list (effective company,
                // renderer, workflow step, sign-out); for any of those pages the flag is reset to
                // false.
                if ((tempInvalid) && tmpPageId != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && tmpPageId != ResourceList.PAGE_OBJ_RENDERER && tmpPageId != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && tmpPageId != ResourceList.PAGE_OBJ_SIGN_OUT) tempInvalid = true;
                else tempInvalid = false;
                // A page marked with the isAustin-only flag is also denied to users for whom
                // ctx.isAustin() is false.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin());
                if (tempInvalid || austinOnly) {
                    // Pages whose id starts with "HELP_" (indexOf returns 0) are never marked
                    // invalid, even when access checks fail.
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                        // Marks the shared context invalid. The body section below reads this
                        // flag, prints the warning instead of the content and sets the flag back
                        // to true.
                        ctx.setValid(false);
                    }
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Captured before any later step runs, and used as the company for the activity
                // log when ctx.isAustin() is true.
                int oldCompanyId = ctx.getCompanyId();
                out.write("\n\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n\n");
                out.write("\n");
                out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Timer for the server-side figure written into the footer script; it is stopped
                // just before that figure is printed.
                AustinTimer austintimer = new AustinTimer();
                // get locale from request parameter if any
                if(null != request.getParameter("locale"))
                {
                    // Splits the locale parameter on underscores into language, country and
                    // variant, keeping "" for any missing part: "en_US" gives ("en","US",""), "fr"
                    // gives ("fr","",""). StringTokenizer skips empty tokens, so "_US" makes "US"
                    // the language.
                    String sLocale = request.getParameter("locale");
                    String sLanguage = "";
                    String sCountry = "";
                    String sVariant = "";
                    StringTokenizer st = new StringTokenizer(sLocale, "_");
                    if(st.hasMoreTokens()) 
                    {
                        sLanguage = st.nextToken();
                        if(st.hasMoreTokens())
                        {
                            sCountry = st.nextToken();
                            if(st.hasMoreTokens())
                                sVariant = st.nextToken();
                        }
                    }
                    Locale newLocale = new Locale(sLanguage, sCountry, sVariant);
                    ctx.getLocaleContext().setLocale(newLocale);
                }
                // Bit 0 of the user's log flag turns on activity logging. A flag of 3 logs one row
                // for this page view, and a flag of 2 logs nothing.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    // isAustin users get the company id read before this logging step, others get
                    // the company from their own user data.
                    int compId = ctx.isAustin() ? oldCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivity log = new GenSecLogUseractivity(userId, compId, subMenu, new Date());
                    GenSecLogUseractivityTable.insert(ctx, log);
                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the session's look before the header is
                // printed, so the new style sheet applies to this response.
                if (null != request.getParameter("display_look"))
                {
                    // build selected look for the session
                    ctx.getGUIContext().buildLook(request.getParameter("display_look"));
                }
                out.write("\n\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(ctx, subMenu));
                out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.write("\">\n\n");
                out.print(UtilBean.getHeadFont());
                out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.write("\n\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.write("\n\n");
                out.print(UtilBean.getAppFont(ctx));
                out.write("\n\n");
                //
                // Keep track of the time to warn the user of session expiration
                // javascript functions use this value to decide if a popup
                // needs to be displayed.
                //
                int timeOut = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // Integer division: 1800 gives a 300-second warning, so the scripts fire after
                // (1800-300)*1000 = 1500000 ms and say "5 minutes". A timeout of 100 gives 16
                // seconds and a message of 16/60 = 0 minutes.
                int warn_time = timeOut/6; // warn one sixth of the timeout before expiry
                // The script compares the time since the last post with the threshold. Once the
                // threshold is reached it asks the user and submits a reset form; otherwise it
                // reschedules itself for the time that remains. IE4 uses a hidden iframe, other
                // browsers use a small popup window.
                out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(((timeOut-warn_time)*1000));
                out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(warn_time/60);
                out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(((timeOut-warn_time)*1000));
                out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(warn_time/60);
                out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write(");\');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(((timeOut-warn_time)*1000));
                out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(UtilBean.getToolbarPos(ctx));
                out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // The breadcrumb is built from the current menu upward. Each parent's linked cell
                // and a separator are placed in front of what was built so far, so the root ends
                // up first. With root A, parent B and current page C, the row reads A-link,
                // separator, B-link, separator, C's name.
                StringBuffer _sb = new StringBuffer();
                StringBuffer _sbReverse = new StringBuffer();
                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme cscheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                _sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                _sbReverse.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                _sbReverse.append("<b><font color='#111111'>");
                _sbReverse.append(menu.getMainPageName(ctx));
                _sbReverse.append("</font></b></td>");
                while(menu.getParentMenu() != null)
                {
                    menu = menu.getParentMenu();
                    // The top menu (no parent) shows its menu name, and every menu below it shows
                    // its main page name.
                    String tmpMainPageName = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
                    // (previous menu icon) separatorimg (main menu word)
                    StringBuffer _sbTmp = _sbReverse;
                    _sbReverse = new StringBuffer();
                    _sbReverse.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    _sbReverse.append(ctx.getPageURL(menu.getMainPageId()));
                    _sbReverse.append("'><b><font color='#111111'>");
                    _sbReverse.append(tmpMainPageName);
                    _sbReverse.append("</font></b></a></td>");
                    _sbReverse.append("<td valign='middle'>" + cscheme.getSeparatorImgTag(ctx) + "</td>");
                    _sbReverse.append(_sbTmp);
                }
                _sb.append(_sbReverse);
                _sb.append("</tr></table>");
                out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages that allow bookmarking, the script adds a link to this page in the
                // left frame's last-visited list, but only when each nested frame and the list
                // instance exist.
                if(ctx.getPageAddFlag(subMenu))
                {
                    String mLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +"\">"
                    + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                    + ctx.getPageTitle(subMenu) 
                    + "</td></a>";
                    out.write("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.write("', '");
                    // The link HTML is escaped for JavaScript because it is printed inside a
                    // single-quoted string argument of addLink.
                    out.print(austin.util.StringUtils.escapeForJS(mLink));
                    out.write("');\n           }\n        }\n    }\n");
                }
                out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                // The finished breadcrumb table is written into the parent window's
                // path_of_active_page element when that element exists.
                out.print(_sb.toString());
                out.write("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // An invalid context shows only the privilege warning. Setting the flag back to
                // true keeps the denial from carrying over to the next page that uses the same
                // session context.
                if (!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true); 
                }
                else
                {
                out.write("\n");
                out.write("\n\n");

    // Built from the request and shared by the job form, the four comparison actions and the
    // detail form, so each of them carries the same back-navigation data.
    BackLink back = new BackLink(request);

                // Prints the comparison itself, built from the context, the request and the page
                // id.
                out.println(ScheduleDetailViewer.getRunProgressComparision(ctx, request, subMenu));
                out.write("\n\n");
                // Job form, then the hidden forms and scripts for the four compare actions: job
                // and schedule, historical and current.
                out.print(JobStatus.getJobForm(ctx, back));
                out.write("\n");
                out.print(SchRunProgressForJobHistoricalCompareWA.getFormAndJS(ctx, back));
                out.write("\n");
                out.print(SchRunProgressForScheduleHistoricalCompareWA.getFormAndJS(ctx, back));
                out.write("\n");
                out.print(SchRunProgressForJobCurrentCompareWA.getFormAndJS(ctx, back));
                out.write("\n");
                out.print(SchRunProgressForScheduleCurrentCompareWA.getFormAndJS(ctx, back));
                // The detail form posts back to this same page. It echoes doit, job_id,
                // schedule_id and schedule_index, and submitDetailForm overwrites the last two
                // before submitting.
                out.write("\n<form method=post name=detail_form action='");
                out.print(Tools.getURL(ctx, subMenu));
                out.write("'>\n    <input type=hidden name=doit value='");
                // Each echoed parameter goes through checkString and then escapeHtmlAttr, so
                // quotes or angle brackets in the request cannot break out of the single-quoted
                // value attribute.
                out.print(escapeHtmlAttr(austin.util.StringUtils.checkString(request.getParameter("doit"))));
                out.write("'>\n    <input type=hidden name=job_id value='");
                out.print(escapeHtmlAttr(austin.util.StringUtils.checkString(request.getParameter("job_id"))));
                out.write("'>\n    <input type=hidden name=schedule_id value='");
                out.print(escapeHtmlAttr(austin.util.StringUtils.checkString(request.getParameter("schedule_id"))));
                out.write("'>\n    <input type=hidden name=schedule_index value='");
                out.print(escapeHtmlAttr(austin.util.StringUtils.checkString(request.getParameter("schedule_index"))));
                out.write("'>\n    ");
                out.print(back.getIntoForm());
                out.write("\n</form>\n\n<script language=\"JavaScript\">\nfunction submitDetailForm(schedule_id, schedule_index)\n{\n    formObj = document.detail_form;\n    formObj.schedule_id.value = schedule_id;\n    formObj.schedule_index.value = schedule_index;\n    formObj.submit();\n}\n</script>\n\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n\n\n<!-- start footer -->\n\n");

                } //else of if (!ctx.isValid())
                // Closes the body timing span on both the warning path and the content path.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
               
                // Stopping the timer and recording statistics are wrapped so that a failure here
                // is only printed and the footer is still written.
                try{
                austintimer.stop();
                // Adds the server milliseconds to the sPerformance script variable, which already
                // holds the client time measured since initialTime.
                out.println("sPerformance += \"[Server (ms): " + austintimer.getDiff() + "]\";");
                AustinPerformance.update(subMenu,austintimer.getDiff());
                }catch(Throwable te){
                te.printStackTrace();
                }
                out.write("\n// alert(sPerformance);\n</script>\n\n");
                // Bottom row of the page look, printed after the performance script on every
                // successful path, including the warning path.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.write("       \n\n</body>\n</html>\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n\n");
                out.write("\n");
            }
            catch(Throwable th)
                {
                    // The default output is a script that sends the top window to the static error
                    // page. It is replaced by a stack trace only in the case checked below.
                    String output =
                    "<script language=\"JavaScript\">" + "\n"
                    + "top.document.location.href = \""+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)  + "\"\n"
                    + "</script>\n";
                    try
                    {
                              // Only exceptions that are not AustinException are logged here;
                              // AustinException instances reach the user without a log entry from
                              // this page.
                              if (!(th instanceof AustinException))
                              {
                                  Logger.getLogger("jsp.footer").error("Not an AustinException", th);
                              }
                              // A stack trace is printed into the page only when exception_visible
                              // is exactly "true" and ctx.isAustin() is true.
                              String exception_visible = Configuration.getValue("exception_visible", "");
                              if ("true".equals(exception_visible) && ctx.isAustin()) 
                              {
                                CharArrayWriter cw = new CharArrayWriter(1000);
                                PrintWriter pw = new PrintWriter(cw);
                                th.printStackTrace(pw);
                                output = UtilBean.showError(ctx, cw.toString());
                                pw.close();
                               }
                     
                    }catch (Throwable exception) {
                 }finally{
                   // Runs even when building the error output itself failed (that failure is
                   // ignored), so some error output is always written.
                   out.println(output);
                 }
                } //end catch of exception for inner try...catch	
            finally
                {
                    // Cleanup runs in a fixed order: reset the DB context, close the page timing
                    // span, open a transaction, dump the perf log, then commit. Because the dump
                    // sits between useTransaction and commit, whatever it writes through the DB
                    // context is committed or rolled back as one unit.
                    try
                    {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                    }
                    catch (Throwable thr)
                    {
                    // Any failure in that sequence rolls the transaction back and is logged; the
                    // page output already written is kept.
                    ctx.getDBContext().rollback();
                    thr.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", thr);                    	
                    }
                    finally
                    {
                    // cleanUp runs again whether the commit succeeded or not, so the DB context is
                    // reset on every path.
                    ctx.getDBContext().cleanUp();
                    }
                    // Pairs with registerJSP, and runs after normal completion as well as after an
                    // error in the inner try.
                    FuzaoThread.unregisterThread();
                }
        // A forward URL set on the GUI context while the page was rendering takes effect after
        // cleanup. The buffered page output is discarded and the request is forwarded instead.
        if (null != ctx && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet()) {
            StringBuffer queryString = new StringBuffer("");
            // Parameters are joined in HashMap iteration order, for example {a=1, b=2} could give
            // "?a=1&b=2". The counter puts "?" before the first pair and "&" before every later
            // one.
            HashMap map = ctx.getGUIContext().getJSPForwardParams();
            if (null != map && map.size() > 0) {
                Iterator iter = map.entrySet().iterator();
                int i=0;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String)entry.getKey();
                    String val = (String)entry.getValue();
                    if(i==0)
                        queryString.append("?"+key+"="+val+"");
                    else
                        queryString.append("&"+key+"="+val+"");
                    i = i+1;
                }
            }
            // Clearing the buffer before the forward drops the page already written; the
            // 8192-character buffer chosen above is what keeps that output uncommitted until this
            // point.
            out.clear();
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+queryString.toString());
            return;
        }
        
        out.write("\n");
        out.write("\n");
        out.write("\n\n");

        }
        catch (Throwable th) {
            // Pops any nested body writers until the original writer is current again, so the
            // container's error page writes to the response stream rather than a discarded body
            // buffer.
            while (out != _originalOut && out != null)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(th);
            return;
        }
    }
}
