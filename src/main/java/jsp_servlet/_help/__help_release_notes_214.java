/*
 * Serves a static help page of release notes behind the application's login, session, permission
 * and layout handling. A request first gets or creates the session's AustinContext and forwards to
 * the login page if authentication is not valid. Otherwise it checks page access, optionally
 * switches locale and look, logs user activity, then writes the head, the session timeout scripts,
 * a breadcrumb path and the notes body, timing server work as it goes. Errors become a redirect
 * script or a visible stack trace, and the finally block always cleans up the DB context, commits
 * the perf log and unregisters the thread. A forward requested through the GUI context is then
 * carried out with its parameters.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.help.HelpTools;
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

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * Page servlet whose only state is the static subMenu id; everything per request lives in the
 * session's AustinContext, so concurrent requests share nothing on this instance beyond that id.
 */
public final class __help_release_notes_214 extends JspBase implements StaleIndicator {


    /**
     * Page object id that keys every lookup below: page URL, id, title, menu, access rights, user
     * activity log and performance stats.
     */
    static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_214.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Reports the page stale when any of the listed page or include resources has changed relative
     * to its recorded stamp, so the container can reload it; the StaleChecker is the servlet
     * context itself, cast.
     */
    public boolean _isStale() {
        StaleChecker checker = (StaleChecker) (getServletConfig().getServletContext());
        ServletContext context = null;
        long lastModified = 0l;

        // The list is checked in order with short-circuit OR, so the first stale resource decides
        // and the rest are not queried.
        if ((checker.isResourceStale("/help/help_release_notes_214.jsp", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))) {
            return true;
        }
        return false;
    }


    /**
     * Same check as _isStale but with the StaleChecker passed in, so it can run without an
     * instance or servlet config; the two resource lists must stay identical.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        ServletContext context = null;
        long lastModified = 0l;

        if ((checker.isResourceStale("/help/help_release_notes_214.jsp", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) ||
            (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))) {
            return true;
        }
        return false;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Page context with no error page, a session, an 8192-char buffer and autoflush; once more
        // than a buffer of output is written it is flushed, and JspWriter.clear then throws
        // IOException on the later forward paths.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                                                              null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Creates a session if none exists, since the AustinContext below is stored in it.
        HttpSession session = request.getSession(true);
        try {
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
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
            // Three no-cache headers so browsers and proxies refetch the page and never show a
            // stale or logged-out copy.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = null;


            // One AustinContext per session holds security, GUI, DB, locale and perf state for all
            // pages of that session.
            ctx = (AustinContext) session.getAttribute("ctx");

            // Double-checked under the session lock so two first requests of the same session
            // cannot each create and store their own context; the unsynchronized read keeps the
            // common path lock-free.
            if (null == ctx) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (null == ctx) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("\n");

            ISecurityAuthenticationHandler authHandler =
                    (ISecurityAuthenticationHandler) ctx.getSecurityContext();
            // Unauthenticated users are sent to the login page instead of seeing content.
            if (!authHandler.isValid()) {
                String logingotoURL = null;


                // The requested URI is validated and stored as the forward target, so after login
                // the user can come back to this page.
                ServletRequest r = new FuzaoRequest(request);
                logingotoURL = ctx.getGUIContext().validateGotoURL(((FuzaoRequest) r).getRequestURI());

                ctx.getGUIContext().setJSPForwardURL(logingotoURL);
                out.print("\n");

                // Discards the newlines already buffered; forward requires an uncommitted
                // response.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,
                                                                     ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returns before the inner try, so no thread registration, perf log or DB cleanup
                // happens for this path.
                return;
            }

            try {
                // Registers the current thread for this page; unregisterThread in the finally
                // below is its matching call and runs on every later path.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                ServletRequest r = new FuzaoRequest(request);


                // Clears perf entries from earlier requests on this session context, then opens
                // the page-level timer that the finally block ends.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Denied only when the user lacks the page's "<pageId>__view" action and the page
                // is none of the excluded ids, e.g. the no-privilege, sign-out, renderer,
                // effective-company and workflow-step pages.
                boolean isAccessDenied =
                        (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                         (!(((ISecurityAccessHandler) (ctx.getSecurityContext())).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) +
                                 "__" + "view")))) &&
                         subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                         subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                         subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                // Pages flagged as internal-only are refused to users for whom ctx.isAustin() is
                // false.
                boolean isAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu) &&
                                        (!ctx.isAustin()));
                // Page ids starting with "HELP_" are never blocked; indexOf != 0 means the prefix
                // is absent, e.g. "HELP_X" gives 0 and stays valid, "XHELP_" gives 1 and is
                // blocked.
                if ((isAccessDenied || isAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
                    ctx.setValid(false);

                // Marks this page as current in the GUI context, which menus and looks read when
                // rendering.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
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
                // Server-side timer started before any header work; it is stopped after the body
                // and its difference is reported to the client and to AustinPerformance.
                AustinTimer austinTimer = new AustinTimer();

                // An optional locale parameter switches the session locale before any text is
                // produced.
                if (null != r.getParameter("locale")) {
                    String l = r.getParameter("locale");
                    String language = "";
                    String country = "";
                    String variant = "";


                    // Splits on underscores into up to three parts, e.g. "en_US" gives language
                    // "en", country "US", variant ""; extra parts beyond the third are ignored and
                    // an empty string leaves all three empty.
                    StringTokenizer tk = new StringTokenizer(l, "_");
                    if (tk.hasMoreTokens()) {
                        language = tk.nextToken();
                        if (tk.hasMoreTokens()) {
                            country = tk.nextToken();
                            if (tk.hasMoreTokens()) {
                                variant = tk.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                }

                // Bit 0 of the user's log flag enables activity logging, e.g. flag 3 gives 3 & 1 =
                // 1 and logs, flag 2 gives 0 and does not.
                if (1 ==
                    (1 &
                     ((IUserData) (ctx.getSecurityContext())).getLogFlag())) {
                    int userId = ((IUserData) (ctx.getSecurityContext())).getUserId();
                    // Internal users are logged against the context's current company, others
                    // against their own user company.
                    int companyIdConst =
                            (ctx.isAustin() ? companyId : (((IUserData) (ctx.getSecurityContext())).getCompanyId()));
                    GenSecLogUseractivityTable.insert(ctx,
                                                      new GenSecLogUseractivity(userId,
                                                                                companyIdConst,
                                                                                subMenu,
                                                                                new Date()));
                }
                // Records the page in the local context for this request.
                ctx.getLocalContext().setPage(subMenu);

                // Header timer; it is ended after the breadcrumb script so the body gets its own
                // timer.
                ctx.getPerfLog().begin("Page::Header::" +
                                       ctx.getPageURL(subMenu));

                // An optional display_look parameter rebuilds the GUI look before its style sheet
                // is written below.
                if (null != r.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(r.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(ctx, subMenu));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.print("\">\n\n");
                out.print(UtilBean.getHeadFont());
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.print("\n\n");
                out.print(UtilBean.getAppFont(ctx));
                out.print("\n\n");
                // Session idle limit in seconds from configuration, falling back to 1800 when it
                // is missing or not an integer.
                int interval =
                        austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

                // With the default 1800 s this is 300 s, so the warning timer fires at (1800 -
                // 300) * 1000 = 1500000 ms and the prompt says 300 / 60 = 5 minutes.
                int warnBefore = interval / 6; // warn the user 1/6th of the max_inactive_interval before time-out
                // The scripts compare time since the last post with the warning threshold; if
                // passed they ask to reset the session by submitting a form to /blank.jsp,
                // otherwise they reschedule for the remaining time.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print((interval - warnBefore) * 1000);
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                // Integer division in Java, so a warnBefore under 60 s prints 0 minutes.
                out.print((warnBefore) / 60);
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((interval - warnBefore) * 1000);
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((interval - warnBefore) * 1000);
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print((interval - warnBefore) * 1000);
                // Non-IE4 browsers get a small popup that holds the reset form and confirm prompt,
                // since the hidden iframe form is only written for IE4.
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print((warnBefore) / 60);
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((interval - warnBefore) * 1000);
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((interval - warnBefore) * 1000);
                // IE4 gets a hidden iframe as the form target so the reset request does not
                // navigate the page.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((interval - warnBefore) * 1000);
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((interval - warnBefore) * 1000);
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(UtilBean.getToolbarPos(ctx));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Breadcrumb built from the current menu up to its root; each step prepends a
                // cell, so the output reads root first and current page last.
                StringBuffer path_of_active_page = new StringBuffer();
                StringBuffer t = new StringBuffer();
                TopMenu2 tmpMenu = ctx.getMenu(subMenu);
                // Color scheme of the page's own menu supplies the separator image placed between
                // breadcrumb cells.
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(tmpMenu.getColorSchemeName());
                path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                t.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                t.append("<b><font color='#111111'>");
                t.append(tmpMenu.getMainPageName(ctx));
                t.append("</font></b></td>");
                // For a chain C under B under root A, t starts as C's name, then becomes B link,
                // separator, C, then A, separator, B, separator, C; the root uses getName, inner
                // menus their main page name.
                while (tmpMenu.getParentMenu() != null) {
                    tmpMenu = tmpMenu.getParentMenu();
                    String displayName;
                    if (null == tmpMenu.getParentMenu()) {
                        displayName = tmpMenu.getName();
                    } else {
                        displayName = tmpMenu.getMainPageName(ctx);
                    }
                    // Keeps the cells built so far so they can be appended after the new,
                    // higher-level cell.
                    StringBuffer tmpstdout = t;
                    t = new StringBuffer();
                    t.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    t.append(ctx.getPageURL(tmpMenu.getMainPageId()));
                    t.append("'><b><font color='#111111'>");
                    t.append(displayName);
                    t.append("</font></b></a></td>");
                    t.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    t.append(tmpstdout);
                }
                path_of_active_page.append(t);
                path_of_active_page.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // Pages with the add flag register a link in the left frame's last-visited list;
                // each frame lookup is null-checked so the page still works outside that frame
                // set.
                if (ctx.getPageAddFlag(subMenu)) {
                    String bookmark_link = "<a class=popupMenu target=rightframe href=\"" +
                                           ctx.getPageURL(subMenu) +
                                           "\">" +
                                           "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                           ctx.getPageTitle(subMenu) +
                                           "</td></a>";

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.print("', '");
                    // The link HTML is escaped for use inside a single-quoted JS string literal.
                    out.print(austin.util.StringUtils.escapeForJS(bookmark_link));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // Writes the breadcrumb into the parent window's path_of_active_page element when
                // it exists, so the path shows in the surrounding frame, not in this page.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(path_of_active_page.toString());
                out.print("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end("Page::Header::" +
                                     ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" +
                                       ctx.getPageURL(subMenu));

                // An invalid context, set by the access check above, shows only a warning instead
                // of the notes.
                if (!ctx.isValid()) {
                    {
                        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,
                                                                                 "Warning",
                                                                                 -1));
                    }

                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // Resets the flag because the context lives in the session; without this the
                    // next page in the session would also be refused.
                    ctx.setValid(true);
                } else {
                    out.print("\n");
                    out.print("\n");
                    // Help title bar; the release-notes link and the search form sit inside an
                    // HTML comment and are not rendered, so search_text is defined but not
                    // reachable from the page.
                    out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
                    out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
                    // Search form target comes from HelpTools so it resolves per context like
                    // other help URLs.
                    out.print(HelpTools.getURL(ctx,
                                               ResourceList.HELP_SYSTEM_HELP_SEARCH));
                    out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
                    // Static release notes text, with links back to the current notes and to the
                    // earlier notes page.
                    out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Trigo Enterprise Version 2.1.4 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nWe\nare pleased to introduce Trigo Enterprise version 2.1.4. This document contains\ninformation about new features introduced in this release, as well as\nadditional notes to assist with ongoing use of the application.\n<br>\n<br>\n<b>Table of Contents</b><br>\n<ul>\n<li><a href=#new_features>New Features in Trigo Enterprise Version 2.1.4</a>\n<li><a href=#notes>Additional Notes</a>\n</ul>\n<br>\n<b><a name=\"new_features\"></a><u>New Features in Trigo Enterprise Version 2.1.4</u></b>\n<br>\n<br>\nNew\nfeatures in Trigo Enterprise v2.1.4 include implementation of data encryption\nfor secure connections to the application, support for purchase order\nattachment");
                    out.print("s, and enhanced company activity history reporting.\n<br>\n<br>\n<b><i>*New* - Secured Communications</i></b><br>\nIn this release, user connections and transactions via HTTP and FTP with Trigo\nApplications are encrypted using the SSL protocol for secure communication over\nthe network. This enhancement to the application does not alter any functional\nflows that existed previously in the product.\n<br>\n<br>\n<b><i>*New* - Purchase Order Attachments</i></b><br>\nPurchase order attachments may\nbe received from CommerceOne into the Trigo Application. These attachments may\nbe viewed in the purchase order detail screen, and may also be exported from\nthe application.\n<br>\n<br>\n<b><i>*Enhanced* - Company Activity History</i></b><br>\nThe Company Activity History feature has been enhanced to incorporate over 40 types of events.\nAdministrators may select events that are of general interest to all users.\nIndividual users may also select and view a subset of these events in the\nAnalysis | Company Activity screen.\n<br>\n<br>\n<br>\n");
                    out.print("<b><a name=\"notes\"></a><u>Additional Notes</u></b>\n<br>\n<br>\n<b><i>Uploading Images</i></b><br>\nImage feeds are not fully automated in the 2.1.4 release. In the interim, before this enhancement is made,\nplease contact customer support for assistance with uploading images.\n<br>\n<br>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n\n            <p>&nbsp;</p>\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                } // end of if (ctx.isValid())

                // Closes the body timer; reached only when no exception was thrown above.
                ctx.getPerfLog().end("Page::Body::" +
                                     ctx.getPageURL(subMenu));

                // Client time is measured from the initialTime variable written near the top of
                // the page.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // performance stuff
                try {
                    austinTimer.stop();
                    out.println("sPerformance += \"[Server (ms): " +
                                austinTimer.getDiff() + "]\";");
                    // Records this request's server time against the page id.
                    AustinPerformance.update(subMenu,
                                             austinTimer.getDiff());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // Bottom row comes from the current look for this page.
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
            } catch (Throwable e) {
                // Default error output is a script that sends the whole window to the static error
                // page, since headers may already be sent.
                String redirectScript = new StringBuffer().append("<script language=\"JavaScript\">\n")
                        .append("top.document.location.href = \"")
                        .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n")
                        .append("</script>\n").toString();
                try {
                    // AustinException is not logged here; every other Throwable is logged as
                    // unexpected.
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }

                    // if we want to see the stack trace
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter printWriter = new PrintWriter(caw);
                        e.printStackTrace(printWriter);
                        redirectScript = UtilBean.showError(ctx, caw.toString());
                        printWriter.close();
                    }
                } catch (Throwable error) {
                    // silently eat this error
                } finally {
                    out.println(redirectScript);
                }
            } finally {
                // First cleanUp releases the page's DB work, then a transaction is opened for the
                // perf log dump and committed; on any failure it rolls back, and cleanUp runs
                // again in every case.
                try {
                    // make sure we do cleanup
                    ctx.getDBContext().cleanUp();
                    // Ends the page timer started after reset; on the exception path the header or
                    // body timers may stay open.
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();

                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP above and runs even when the page threw.
                FuzaoThread.unregisterThread();
            } // end of outer try (top of the file)
            // forward to the requested page, passing along its parameters
            if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer paramsFromHashmap = new StringBuffer("");
                HashMap paramsToForward = ctx.getGUIContext().getJSPForwardParams();
                // Builds a query string in HashMap iteration order, e.g. entries a=1 and b=2 give
                // "?a=1&b=2"; an empty or null map adds nothing.
                if ((null != paramsToForward) && paramsToForward.size() > 0) {
                    Iterator it = paramsToForward.entrySet().iterator();

                    int cntr = 0;

                    while (it.hasNext()) {
                        Map.Entry mo = (Map.Entry) it.next();
                        String key = (String) mo.getKey();
                        String val = (String) mo.getValue();
                        if (cntr == 0) {
                            paramsFromHashmap.append("?" + key + "=" + val + "");
                        } else {
                            paramsFromHashmap.append("&" + key + "=" + val + "");
                        }
                        cntr++;
                    }
                }
                // Drops buffered output so the forwarded page's response replaces this one.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() +
                                    paramsFromHashmap.toString());
                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Unwinds any nested body writers back to the page's own writer before the container's
            // page exception handling writes its output.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }

}
