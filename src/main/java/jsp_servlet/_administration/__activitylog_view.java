/*
 * Renders an HTML page showing which application pages a user has visited, either as a dated list
 * of visits or as a per-page hit summary with proportional bars. _jspService does all the work in
 * order: it fetches or creates the session-scoped AustinContext, forwards to login when the user
 * is not authenticated, checks view privilege, optionally logs the visit, writes the header
 * (session-timeout scripts and breadcrumb path), the body, and a footer with timing. A finally
 * block then cleans up the database context and commits the performance log. The two staleness
 * methods let the container check whether the page or any of its five includes has changed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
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
 * Extends JspBase for request handling and implements StaleIndicator so the container can ask,
 * through _isStale or _staticIsStale, whether the page must be reloaded.
 */
public final class __activitylog_view extends JspBase
    implements StaleIndicator
{
	/**
	 * Page identifier used throughout the request for the page URL, the privilege id, the
	 * activity-log row, menu lookup and performance statistics; it is static, so every instance
	 * shares the same value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/activitylog_view.jsp#2 $";
	static final String cvsTagName = "$Name$";

    /**
     * Checks the page resource and then each include in turn, returning true at the first one the
     * checker reports stale, so later resources are not checked once one has changed.
     */
    public boolean _isStale()
    {
        // The servlet context is cast to StaleChecker, so this only works when the container's
        // context implements that interface; otherwise the cast throws ClassCastException.
        StaleChecker staleChecker = (StaleChecker)getServletConfig().getServletContext();
        String oracleJspStaleFlag = null;
        long oracleJspStaleTimeout = 0L;

        if(staleChecker.isResourceStale("/administration/activitylog_view.jsp", 1130213761000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Static variant that takes the checker directly and tests the same six resources in the same
     * order; when an include is added or removed, both lists must be kept in step.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker)
    {
        String oracleJspStaleFlag = null;
        long oracleJspStaleTimeout = 0L;

        if(staleChecker.isResourceStale("/administration/activitylog_view.jsp", 1130213761000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Handles one request end to end; every branch writes into the buffered page writer, so an
     * early forward can discard the output already written.
     */
    public void _jspService(HttpServletRequest req, HttpServletResponse res)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        String oracleJspStaleFlag = null;
        __activitylog_view jspx_page = this;
        HttpSession session = null;
        // The arguments request no error page, a session, an 8192-byte buffer and autoflush; the
        // buffer lets out.clear() throw away earlier output before a forward, as long as fewer
        // than 8192 characters have been written.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, req, res, null, true, 8192, true);
        JspWriter jspMasterWriter = pageContext.getOut();
        JspWriter out = jspMasterWriter;
        // Creates the session if none exists, because the context object below lives in it.
        session = req.getSession(true);
        try
        {
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n\n");
            jspMasterWriter.print("\n\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n\n\n\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            // These three headers stop browsers and proxies from caching the page, so each view
            // shows the current log.
            res.setHeader("Pragma", "no-cache");
            res.setHeader("Expires", "-1");
            res.setHeader("Cache-Control", "no-cache");
            jspMasterWriter.print("\n\n");
            jspMasterWriter.print("\n\n");
            // The content type and charset are set after some newlines have been printed; this
            // still takes effect because those characters are held in the buffer and not yet
            // committed.
            res.setContentType((new StringBuffer()).append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            jspMasterWriter.print("\n");
            AustinContext austinContext = null;
            // The context is stored under the session attribute "ctx" and shared by every request
            // in that session.
            austinContext = (AustinContext)session.getAttribute("ctx");
            if(austinContext == null)
            {
                // Double-checked lookup under the session lock, so that two concurrent requests in
                // a new session do not each create and store their own context.
                synchronized(session)
                {
                    if((austinContext = (AustinContext)session.getAttribute("ctx")) == null)
                    {
                        session.setAttribute("ctx", austinContext = new AustinContext());
                    }
                }
            }
            jspMasterWriter.print("\n");
            // For an unauthenticated user, the requested URI passes through validateGotoURL and is
            // stored as the forward target, so the login page can return the user here. The buffer
            // is then cleared and the request forwarded to login, and the method returns before
            // any rendering or cleanup runs.
            if(!((ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid())
            {
                HttpServletRequest _fuzao_request = new FuzaoRequest(req);
                String targetURL = _fuzao_request.getRequestURI();
                targetURL = austinContext.getGUIContext().validateGotoURL(targetURL);
                austinContext.getGUIContext().setJSPForwardURL(targetURL);
                jspMasterWriter.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Registers the page with the current thread; the matching unregisterThread call
                // is in the finally block near the end, so the thread is released even when
                // rendering throws.
                FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
                FuzaoRequest _fuzao_request = new FuzaoRequest(req);
                // Resets the per-request performance log and opens the outer "Page::" span; the
                // finally block closes that span before dumping the log.
                austinContext.getPerfLog().reset();
                austinContext.getPerfLog().begin((new StringBuffer()).append("Page::").append(austinContext.getPageURL(subMenu)).toString());
                // g_privError is true only when the user lacks the "<pageId>__view" action and the
                // page is not one of the exempt pages. Because of short-circuit evaluation,
                // hasAccess is not called for the no-privilege or sign-out pages.
                boolean g_privError = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((new StringBuffer()).append(austinContext.getPageId(subMenu)).append("__view").toString())) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                boolean austinFlagVal = austinContext.getPageAustinOnlyFlag(subMenu);
                boolean g_austinOnly = (austinFlagVal && !austinContext.isAustin());
                // Pages whose id starts with "HELP_" are never marked invalid. For other pages, a
                // privilege or Austin-only failure sets the context invalid, and the body check
                // further down then shows a warning instead of the log.
                if((g_privError || g_austinOnly) && austinContext.getPageId(subMenu).indexOf("HELP_") != 0)
                {
                    austinContext.setValid(false);
                }
                austinContext.getGUIContext().setCurrentSubMenu(subMenu);
                // The effective company id is kept so that visits by an Austin user are logged
                // against that company rather than the user's own.
                int g_companyId = austinContext.getCompanyId();
                jspMasterWriter.print("\n\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n\n");
                jspMasterWriter.print("\n");
                // initialTime set here in the browser is read by the footer script to compute
                // client-side render time.
                jspMasterWriter.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Server-side timer for this request; the footer stops it and reports the
                // difference.
                AustinTimer austinTimer = new AustinTimer();
                // An optional "locale" parameter is split on "_" into language, country and
                // variant, for example "fr_CA" gives ("fr", "CA", ""). Tokens after the third are
                // ignored, and an empty value leaves all three parts empty.
                if(null != _fuzao_request.getParameter("locale"))
                {
                    String locale = _fuzao_request.getParameter("locale");
                    java.util.Locale parsedLocale;
                    String lang = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer st = new StringTokenizer(locale, "_");
                    // The do/while(false) only serves as a block that the break can leave as soon
                    // as the tokens run out.
                    do
                    {
                        if(!st.hasMoreTokens())
                            break;
                        lang = st.nextToken();
                        if(st.hasMoreTokens())
                        {
                            country = st.nextToken();
                            if(st.hasMoreTokens())
                            {
                                variant = st.nextToken();
                            }
                        }
                    } while(false);
                    parsedLocale = new java.util.Locale(lang, country, variant);
                    austinContext.getLocaleContext().setLocale(parsedLocale);
                }
                // Bit 0 of the user's log flag turns activity logging on. Each view then inserts
                // one row with user, company, page and the current time, and those rows are what
                // the detailed list below reads back.
                if((1 & ((IUserData)austinContext.getSecurityContext()).getLogFlag()) == 1)
                {
                    int logUserId = ((IUserData)austinContext.getSecurityContext()).getUserId();
                    // Austin users are logged under the context's effective company; other users
                    // are logged under the company held in their security data.
                    int logCompanyId = austinContext.isAustin() ? g_companyId : ((IUserData)austinContext.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new Date()));
                }
                austinContext.getLocalContext().setPage(subMenu);
                // Opens the "Page::Header::" span, which is closed once the breadcrumb script has
                // been written.
                austinContext.getPerfLog().begin((new StringBuffer()).append("Page::Header::").append(austinContext.getPageURL(subMenu)).toString());
                // A "display_look" parameter rebuilds the look before its stylesheet is printed a
                // few lines below, so the change applies to this response.
                if(null != _fuzao_request.getParameter("display_look"))
                {
                    austinContext.getGUIContext().buildLook(_fuzao_request.getParameter("display_look"));
                }
                jspMasterWriter.print("\n\n\n<html>\n<head>\n<title>");
                jspMasterWriter.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
                jspMasterWriter.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                jspMasterWriter.print(String.valueOf(Const.CHARSET_VALUE));
                jspMasterWriter.print("\">\n\n");
                jspMasterWriter.print(String.valueOf(UtilBean.getHeadFont()));
                jspMasterWriter.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                jspMasterWriter.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                jspMasterWriter.print("\n\n");
                jspMasterWriter.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
                jspMasterWriter.print("\n\n");
                jspMasterWriter.print(String.valueOf(UtilBean.getAppFont(austinContext)));
                jspMasterWriter.print("\n\n");
                // The session timeout is read in seconds from configuration, with a default of
                // 1800, and the warning period is one sixth of it. With 1800, the warning is 300
                // s, the scripts fire after (1800-300)*1000 = 1500000 ms, and the message says
                // 300/60 = 5 minutes. Integer division truncates, so 1000 gives 166 s and "2
                // minutes".
                int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int max_inactive_period_for_warning = max_inactive_interval / 6;
                // Writes two browser-side functions. The IE4 one submits a hidden-iframe form, the
                // other opens a tiny popup holding the form. Each checks the time since the last
                // post and either prompts the user or reschedules itself for the remaining time.
                jspMasterWriter.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                jspMasterWriter.print(max_inactive_period_for_warning / 60);
                jspMasterWriter.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                jspMasterWriter.print(max_inactive_period_for_warning / 60);
                jspMasterWriter.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                // Only IE4 gets the hidden iframe and form written into the page, because
                // resetTrigoSessionIE4 submits document.reset_session_form, while the popup
                // variant builds its own form.
                jspMasterWriter.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspMasterWriter.print((max_inactive_interval - max_inactive_period_for_warning) * 1000);
                jspMasterWriter.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                jspMasterWriter.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
                jspMasterWriter.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // g_pathHtml holds the outer breadcrumb table, while g_pathHtml2 collects the
                // cells, built from the current page outward to the root.
                StringBuffer g_pathHtml = new StringBuffer();
                StringBuffer g_pathHtml2 = new StringBuffer();
                TopMenu2 tmpMenu;
                tmpMenu = austinContext.getMenu(subMenu);
                IColorScheme cs;
                // The color scheme of the current page's menu supplies the separator image placed
                // between breadcrumb cells.
                cs = austinContext.getGUIContext().getColorScheme(tmpMenu.getColorSchemeName());
                g_pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                // The current page's cell is plain bold text with no link and takes the remaining
                // width.
                g_pathHtml2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                g_pathHtml2.append("<b><font color='#111111'>");
                g_pathHtml2.append(tmpMenu.getMainPageName(austinContext));
                g_pathHtml2.append("</font></b></td>");

                // Walk up the menu tree, prepending a linked cell and separator for each parent
                while(null != tmpMenu.getParentMenu())
                {
                    tmpMenu = tmpMenu.getParentMenu();
                    StringBuffer g_buff;
                    // The root menu is labelled with its own name, while intermediate menus use
                    // their main page name.
                    String tmpTitle = (null == tmpMenu.getParentMenu() ? tmpMenu.getName() : tmpMenu.getMainPageName(austinContext));
                    // The existing cells are set aside and a fresh buffer is started with the
                    // parent's linked cell and a separator, then the old cells are appended. For
                    // page C under B under root A, the result reads A, separator, B, separator, C.
                    g_buff = g_pathHtml2;
                    g_pathHtml2 = new StringBuffer();
                    g_pathHtml2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    g_pathHtml2.append(austinContext.getPageURL(tmpMenu.getMainPageId()));
                    g_pathHtml2.append("'><b><font color='#111111'>");
                    g_pathHtml2.append(tmpTitle);
                    g_pathHtml2.append("</font></b></a></td>");
                    g_pathHtml2.append((new StringBuffer()).append("<td valign='middle'>").append(cs.getSeparatorImgTag(austinContext)).append("</td>").toString());
                    g_pathHtml2.append(g_buff);
                }
                g_pathHtml.append(g_pathHtml2);
                g_pathHtml.append("</tr></table>");
                jspMasterWriter.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages with the add flag, a script is emitted that registers a link to this
                // page with the left frame's LastVisitedModule, if that frame chain exists in the
                // browser.
                if(austinContext.getPageAddFlag(subMenu))
                {
                     String pageLink = (new StringBuffer()).append("<a class=popupMenu target=rightframe href=\"").append(austinContext.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(austinContext.getPageTitle(subMenu)).append("</td></a>").toString();
                    jspMasterWriter.print("\n   page_bookmark_mylinks_submenu_id = '");
                    jspMasterWriter.print(String.valueOf(austinContext.getPageId(subMenu)));
                    jspMasterWriter.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    jspMasterWriter.print(subMenu);
                    jspMasterWriter.print("', '");
                    // The link HTML is escaped for JavaScript because it is placed inside a
                    // single-quoted script string.
                    jspMasterWriter.print(String.valueOf(austin.util.StringUtils.escapeForJS(pageLink)));
                    jspMasterWriter.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb HTML is pushed into the parent window's "path_of_active_page"
                // element, if the parent has one.
                jspMasterWriter.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                jspMasterWriter.print(g_pathHtml.toString());
                jspMasterWriter.print("\";\n    }\n}\n\n</script>\n\n");
                // Closes the header span and opens the body span, so header and body times are
                // logged separately.
                austinContext.getPerfLog().end((new StringBuffer()).append("Page::Header::").append(austinContext.getPageURL(subMenu)).toString());
                austinContext.getPerfLog().begin((new StringBuffer()).append("Page::Body::").append(austinContext.getPageURL(subMenu)).toString());
                // The invalid flag set above produces a warning paragraph. It is then reset to
                // true, because the context is session-scoped and the flag would otherwise persist
                // into the user's next page.
                if(!austinContext.isValid())
                {
                    out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(austinContext.getGUIContext().getLook().endParagraph());
                    austinContext.setValid(true);
                } else
                {
                    jspMasterWriter.print("\n");
                    jspMasterWriter.print("\n\n<p>\n");
                    // Only summary=1 selects the hit summary; a missing or non-numeric value falls
                    // back to 0 and shows the detailed list.
                    int iSummary = austin.util.StringUtils.checkInt(_fuzao_request.getParameter("summary"), 0);
                    boolean summStatus = (1 == iSummary);
                    // A "user_id" parameter selects whose log is shown after passing
                    // Checks.checkUserId; without it, the signed-in user's own log is shown.
                    String sUserId = _fuzao_request.getParameter("user_id");
                    int userId;
                    if(sUserId != null)
                        userId = Checks.checkUserId(sUserId);
                    else
                        userId = ((IUserData)austinContext.getSecurityContext()).getUserId();
                    if(summStatus)
                    {
                        String tmplines[][] = null;
                        // Each returned row holds a page id in column 0 and a hit count in column
                        // 1, both as strings.
                        tmplines = QueryExec.getLogActivitySumm(austinContext, userId);
                        // The same row array serves first as the column headers for the TableBean
                        // and then as the buffer refilled for every data row.
                        String row[] = {
                            "Page", "Hits", ""
                        };
                        String title = (new StringBuffer()).append("Summary for ").append(UtilBean.displayUser(austinContext, userId)).toString();
                        TableBean tb = new TableBean(_fuzao_request, austinContext, subMenu, title, row.length, row, null, "");
                        // hit count of the first row is the 100% reference for the bars
                        int hundred = 1;
                        if(null != tmplines && tmplines.length > 0)
                        {
                            for(int i = 0; i < tmplines.length; i++)
                            {
                                // A page id that does not parse becomes -1 and is shown as "?"
                                // instead of a page name and URL.
                                int page_id = austin.util.StringUtils.checkInt(tmplines[i][0], -1);
                                String pageName = (page_id == -1 ? "?" : (new StringBuffer()).append(austinContext.getPageName(page_id)).append(" (").append(austinContext.getPageURL(page_id)).append(")").toString());
                                // A hit count that does not parse defaults to 1.
                                int num_hits = austin.util.StringUtils.checkInt(tmplines[i][1], 1);
                                if(i == 0)
                                    hundred = num_hits;
                                row[0] = pageName;
                                row[1] = (new StringBuffer()).append("").append(num_hits).toString();
                                // The bar width is this row's hits as a percentage of the first
                                // row's hits, in integer pixels. If the first row has 40 hits, a
                                // row with 40 gets width 100 and a row with 10 gets 10*100/40 =
                                // 25.
                                row[2] = (new StringBuffer()).append("<table><tr valign=center><td bgcolor=red><img src='/locales/en_US/images/newlook/spacer.gif' height=12 width=").append(num_hits * 100 / hundred).append("></td><td></td></tr></table>").toString();
                                tb.addRow(row);
                            }

                            // The table is written only when there was at least one row; an empty
                            // or null result gives the plain message instead.
                            out.println(tb.displayTable());
                        } else
                        {
                            out.println("No Pages recorded in History.");
                        }
                    } else
                    {
                        GenSecLogUseractivity list[];
                        // The detailed view reads the same activity records that the logging step
                        // above inserts, one per recorded visit.
                        list = GenSecLogUseractivityTable.getByUser(austinContext, userId);
                        String row[] = {
                            "Date", "Page"
                        };
                        String title = (new StringBuffer()).append("Pages Visited by ").append(UtilBean.displayUser(austinContext, userId)).toString();
                        TableBean tb = new TableBean(_fuzao_request, austinContext, subMenu, title, row.length, row, null, "");
                        if(null != list && list.length > 0)
                        {
                            for(int i = 0; i < list.length; i++)
                            {
                                int page_id = list[i].getPageId();
                                String pageHituser = (page_id == -1 ? "?" : (new StringBuffer()).append(austinContext.getPageName(page_id)).append(" (").append(austinContext.getPageURL(page_id)).append(")").toString());
                                // The visit time is shown using Date.toString, in the server's
                                // default time zone and format.
                                row[0] = list[i].getDate().toString();
                                row[1] = pageHituser;
                                tb.addRow(row);
                            }

                            out.println(tb.displayTable());
                        } else
                        {
                            out.println("No Pages recorded in History.");
                        }
                    }
                    jspMasterWriter.print("\n</p>\n<p>\n</p>\n\n\n\n");
                    // The TableBean form is written after the table in both views.
                    jspMasterWriter.print(String.valueOf(TableBean.displayForm(austinContext, _fuzao_request, subMenu)));
                    jspMasterWriter.print("\n\n");
                    jspMasterWriter.print("\n");
                    jspMasterWriter.print("\n");
                    jspMasterWriter.print("\n");
                    jspMasterWriter.print("\n\n\n<!-- start footer -->\n\n");
                }
                // Closes the body span, which covers the invalid-warning path as well as the log
                // tables.
                austinContext.getPerfLog().end((new StringBuffer()).append("Page::Body::").append(austinContext.getPageURL(subMenu)).toString());
                // The footer script computes the client render time from initialTime, and the
                // server time is appended to the same sPerformance string.
                jspMasterWriter.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timer and statistics errors are caught and printed so that the closing script
                // and the page footer are still written.
                try
                {
                    austinTimer.stop();
                    out.println((new StringBuffer()).append("sPerformance += \"[Server (ms): ").append(austinTimer.getDiff()).append("]\";").toString());
                    // Records this page's server time under its page id in the shared performance
                    // statistics.
                    AustinPerformance.update(subMenu, austinTimer.getDiff());
                }
                catch(Throwable _ex)
                {
                    _ex.printStackTrace();
                }
                jspMasterWriter.print("\n// alert(sPerformance);\n</script>\n\n");
                out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
                jspMasterWriter.print("       \n\n</body>\n</html>\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n");
                jspMasterWriter.print("\n\n");
                jspMasterWriter.print("\n");
            }
            catch(Throwable ee)
            {
                // Any rendering failure falls back to a script that sends the top window to the
                // static error page.
                String e = (new StringBuffer()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try
                {
                    // Exceptions that are not AustinException are logged under "jsp.footer";
                    // AustinException is passed to the page without that log entry.
                    if(!(ee instanceof AustinException))
                    {
                        austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", ee);
                    }
                    // Only when the configuration value "exception_visible" is "true" and the user
                    // is an Austin user does the redirect script give way to a rendered stack
                    // trace.
                    if("true".equals(Configuration.getValue("exception_visible", "")) && austinContext.isAustin())
                    {
                        CharArrayWriter cWriter = new CharArrayWriter(1000);
                        PrintWriter pWriter = new PrintWriter(cWriter);
                        ee.printStackTrace(pWriter);
                        e = UtilBean.showError(austinContext, cWriter.toString());
                        pWriter.close();
                    }
                }
                catch(Throwable tempEx) { }
                finally
                {
                    // Whatever happens while logging or formatting, the inner catch discards it
                    // and this finally still writes either the redirect script or the stack-trace
                    // page.
                    out.println(e);
                }
            }
            finally
            {
                // Cleanup order: the page's database work is cleaned up first, then the outer span
                // is closed and the performance log is dumped inside a new transaction and
                // committed. On failure it rolls back and logs, and cleanUp runs once more in all
                // cases.
                try
                {
                    austinContext.getDBContext().cleanUp();
                    austinContext.getPerfLog().end((new StringBuffer()).append("Page::").append(austinContext.getPageURL(subMenu)).toString());
                    austinContext.getDBContext().useTransaction();
                    austinContext.getPerfLog().dump();
                    austinContext.getDBContext().commit();
                }
                catch(Throwable tempEx)
                {
                    austinContext.getDBContext().rollback();
                    tempEx.printStackTrace();
                    austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", tempEx);
                }
                finally
                {
                    austinContext.getDBContext().cleanUp();
                }
                // Unregisters the thread that was registered at the start; this runs after success
                // and after a caught rendering error.
                FuzaoThread.unregisterThread();
            }
            // If a forward URL was set on the GUI context during the request, the rendered output
            // is dropped and the request is forwarded there instead.
            if(null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet())
            {
                StringBuffer forwardParams = new StringBuffer("");
                HashMap parmMap = austinContext.getGUIContext().getJSPForwardParams();
                // The parameters become a query string with "?" before the first pair and "&"
                // before each later one, for example {a=1, b=2} gives "?a=1&b=2". HashMap
                // iteration order decides the order of the pairs.
                if(null != parmMap && parmMap.size() > 0)
                {
                    int count = 0;
                    for(Map.Entry entry : (Set<Map.Entry>)parmMap.entrySet())
                    {
                        String names = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        if(count == 0)
                        {
                            forwardParams.append((new StringBuffer()).append("?").append(names).append("=").append(value).append("").toString());
                        } else
                        {
                            forwardParams.append((new StringBuffer()).append("&").append(names).append("=").append(value).append("").toString());
                        }
                        count++;
                    }

                }
                // The buffer is cleared before forwarding so the forwarded page's output is not
                // mixed with this page's.
                out.clear();
                pageContext.forward((new StringBuffer()).append(austinContext.getGUIContext().getJSPForwardURL()).append(forwardParams.toString()).toString());
                return;
            }
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
            jspMasterWriter.print("\n");
        }
        catch(Throwable t)
        {
        	// Nested body writers are popped until out is the master writer again, and then the
        	// container's page-exception handling takes over.
        	for(; out != null && out != jspMasterWriter; out = pageContext.popBody());
            ((PageContextImpl) (Object)pageContext).handlePageException(t);
        }
    }
}
