/*
 * Serves a popup page that lists every node of one workflow, chosen by the wfl_id request
 * parameter, in a selectable list the user can browse before closing the window. Each request
 * first makes sure the session holds a context object, then sends unauthenticated users to the
 * login page and checks the user's view privilege for the page id held in subMenu. It then writes
 * the page head: the session time-out script, the breadcrumb path of the current menu and an
 * optional bookmark link. Next it writes either the node table or a no-privilege warning, followed
 * by timing figures and the page footer. Finally it writes the performance log in its own database
 * transaction and may forward to a URL that the GUI context asks for. Security, locale, database,
 * menu and performance-log state all come from the per-session context, so the order of calls on
 * that context matters.
 */
package jsp_servlet._trigo_workflow;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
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

import trigo_element.interfaces.INode;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * This class displays the list of nodes of a workflow in a popup window.
 */

public final class __display_wfl_nodes extends JspBase
  implements StaleIndicator
{
    /**
     * Page object id that drives every lookup on this page: its URL, id, title, access check,
     * menu, activity log entry and performance labels. Being static, it is shared by all requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DISPLAY_WFL_NODES;  

    /**
     * Returns true as soon as the page source or any of its five included files is reported stale
     * against the recorded timestamp, checking them in the listed order. This tells the container
     * to reload the page.
     */
    public boolean _isStale()
    {
        StaleChecker s = (StaleChecker)getServletConfig().getServletContext();
        Object f;
        long l;
        f = null;
        l = 0L;
        if(s.isResourceStale("/trigo_workflow/display_wfl_nodes.jsp", 1130213838000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Runs the same staleness checks as _isStale, but uses the checker passed in, so no instance
     * or servlet config is needed.
     */
    public static boolean _staticIsStale(StaleChecker s)
    {
        Object f;
        long l;
        f = null;
        l = 0L;
        if(s.isResourceStale("/trigo_workflow/display_wfl_nodes.jsp", 1130213838000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(s.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Renders the whole page into the buffered JSP writer. The inner try holds the page body and
     * its finally always cleans up the database and performance log. The outer try catches
     * anything left over, including failures from the final forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        Object f;
        Object _page;
        ServletConfig config;
        PageContext  pageContext;
        HttpSession  session;
        JspWriter    out;
        JspWriter _jspx_out;
        f = null;
        _page = this;
        pageContext = null;
        session = null;
        out = null;
        config = getServletConfig();
        ServletContext application = config.getServletContext();
        // The page context uses an 8192-byte buffer with auto-flush and session support. While the
        // output is still only buffered, out.clear() can discard it before a forward.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        out = pageContext.getOut();
        _jspx_out = out;
        session = request.getSession(true);
        try
        {
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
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
            // These no-cache headers make the browser fetch a fresh node list each time the popup
            // opens, instead of showing a cached one.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // The charset comes from the shared constant and is set before any body text is
            // flushed, so the same value also appears in the meta tag written further down.
            response.setContentType((new StringBuffer("text/html; charset=")).append(Const.CHARSET_VALUE).toString());
            out.print("\n");
            java.io.OutputStream os = null;
            // Double-checked creation of the session context. The unlocked read avoids locking on
            // every request, and the second read inside synchronized(session) stops two parallel
            // requests of one session from each storing their own new context.
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null)
            {
                synchronized(session)
                {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if(ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // For an unauthenticated session, the requested URI is stored as the post-login
            // target, the buffered output is dropped and the request is forwarded to the login
            // page. This return comes before the inner try, so none of the cleanup in the finally
            // block below runs.
            if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
            {
                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
                String posturl = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(posturl);
                out.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Registers the page URL with the current thread. The finally block of this try
                // unregisters it again, so every path from here on undoes the registration.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest frq = new FuzaoRequest(request);
                // Resets the performance log and opens the overall "Page::" timer. The finally
                // block closes that timer before the log is dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin((new StringBuffer("Page::")).append(ctx.getPageURL(subMenu)).toString());
                boolean servletValidFlagLogin = false;
                // Both flags start false and end up deciding whether ctx is marked invalid. The
                // login flag is set when the page is neither the no-privilege page nor the
                // sign-out page, the user lacks the "<page id>__view" action, and the page is not
                // one of the exempt pages checked next.
                boolean servletValidFlag_BasedOnAusVS_AusTab = false;
                { if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {if(!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) {
                     
                     // The company, renderer, workflow-step and sign-out pages are exempt and
                     // leave the flag false even without the view action. Any other page sets it.
                     if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) { ; } else { if (subMenu == ResourceList.PAGE_OBJ_RENDERER) { ; } else { if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) { ; } else { if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) { ; } else { servletValidFlagLogin = true; } } ;} ;}
                     ;}  } ;
                     // A page flagged by getPageAustinOnlyFlag is refused to contexts for which
                     // isAustin() is false.
                     if (ctx.getPageAustinOnlyFlag(subMenu))  { if (!ctx.isAustin()) { servletValidFlag_BasedOnAusVS_AusTab = true; } };
                     // indexOf("HELP_") == 0 means the page id starts with HELP_, and such pages
                     // are never refused. Otherwise either flag marks ctx invalid, which selects
                     // the warning branch further down.
                     if ( (servletValidFlagLogin 
                        || servletValidFlag_BasedOnAusVS_AusTab ) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) { ctx.setValid(false); } 
                }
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
                AustinTimer timer = new AustinTimer();
                // Splits the locale parameter on underscores into language, country and variant,
                // ignoring any tokens after the third. For example "fr_CA" gives language fr,
                // country CA and an empty variant, while "de" gives only a language.
                // StringTokenizer skips empty tokens, so "en__X" puts X in the country, not the
                // variant.
                if(null != frq.getParameter("locale"))
                {
                    String sLocale = frq.getParameter("locale");
                    String sLan = "";
                    String sCountry = "";
                    String sVariant = "";
                    StringTokenizer st = new StringTokenizer(sLocale, "_");
                    if(st.hasMoreTokens())
                    {
                        sLan = st.nextToken();
                        if(st.hasMoreTokens())
                        {
                            sCountry = st.nextToken();
                            if(st.hasMoreTokens())
                            {
                                sVariant = st.nextToken();
                            }
                        }
                    }
                    Locale locale = new Locale(sLan, sCountry, sVariant);
                    ctx.getLocaleContext().setLocale(locale);
                }
                // Bit 0 of the user's log flag turns on activity logging. Each logged view stores
                // the user id, a company id, this page id and the current time.
                if((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
                    // When isAustin() is true, the company currently selected in the context is
                    // logged; otherwise the user's own company is logged.
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin((new StringBuffer("Page::Header::")).append(ctx.getPageURL(subMenu)).toString());
                // A display_look parameter rebuilds the look, and the style sheet and scroller
                // written below are then taken from it.
                if(null != frq.getParameter("display_look"))
                {
                    ctx.getGUIContext().buildLook(frq.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n");
                // The session length in seconds comes from max_inactive_interval, with 1800 as the
                // default passed to checkInt. The warning window is one sixth of it, using integer
                // division.
                int iTimeInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int iTimeIntervalWarning = iTimeInterval / 6;  /* 300 seconds with the default interval */
                out.print("\n<script language=\"JavaScript\">\n\n");
// With the default 1800 s, the script timers fire at (1800-300)*1000 = 1500000 ms and the prompt
// says 300/60 = 5 minutes. A short interval such as 100 s gives a 16 s warning, and the prompt
// then says 0 minutes.
out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(iTimeIntervalWarning/60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(iTimeIntervalWarning/60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                // IE4 browsers submit the reset form into a hidden iframe. Other browsers open a
                // small popup window that asks the question and submits the form there. Both paths
                // re-arm their timer for the remaining time when the check fires too early.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeInterval-iTimeIntervalWarning)*1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb from the current menu upward. The current page is an
                // unlinked bold cell. Each ancestor is then put in front of the cells built so far
                // as a link plus a separator image, so the final order runs from the root to the
                // current page. The topmost menu shows getName() and the others show their main
                // page name.
                StringBuffer pathToCurrentPageComplete = new StringBuffer();
                StringBuffer pathToCurrentPage = new StringBuffer();
                TopMenu2 menu = ctx.getMenu(subMenu); 
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                pathToCurrentPageComplete.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                pathToCurrentPage.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                pathToCurrentPage.append("<b><font color='#111111'>");
                pathToCurrentPage.append(menu.getMainPageName(ctx));
                pathToCurrentPage.append("</font></b></td>");  
                // Example: with page C under B under A, the loop first builds "B > C" and then "A
                // > B > C". A menu with no parent skips the loop and shows only its own cell.
                while (null != menu.getParentMenu())
                {
                    menu = menu.getParentMenu(); 
                    String menuText = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);
                    StringBuffer currentSegment = pathToCurrentPage;
                    pathToCurrentPage   = new StringBuffer();
                    pathToCurrentPage.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    pathToCurrentPage.append(ctx.getPageURL(menu.getMainPageId()));
                    pathToCurrentPage.append("'>"); 
                    pathToCurrentPage.append("<b><font color='#111111'>");
                    pathToCurrentPage.append(menuText); 
                    pathToCurrentPage.append("</font></b></a></td>");    
                    pathToCurrentPage.append((new StringBuffer("<td valign='middle'>")).append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
                    pathToCurrentPage.append(currentSegment);
                }                               
                pathToCurrentPageComplete.append(pathToCurrentPage);
                pathToCurrentPageComplete.append("</tr></table>");                
// The bookmark variables start out as empty strings. Only the submenu id is filled in below, and
// only for pages that allow bookmarking.
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '");
                out.print("");
                out.print("';\nvar page_bookmark_mylinks_title = '");
                out.print("");
                out.print("';\nvar page_bookmark_mylinks_submenu_id = '");
                out.print("");
                out.print("';\n");
                // For pages that allow bookmarking, a link cell for this page is built and escaped
                // for JavaScript. It is then passed to addLink on LastVisitedModule in the nested
                // frame reached through top.frames[0].frames[0].frames[0], and each step is
                // null-checked because the popup may open outside that frame set.
                if(ctx.getPageAddFlag(subMenu))
                {
                    String bookmarkContents = (new StringBuffer("<a class=popupMenu target=rightframe href=\"")).append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf((ctx.getPageId(subMenu))));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkContents)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // Writes the finished breadcrumb HTML into the parent window's path_of_active_page
                // element, if that element exists.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(pathToCurrentPageComplete.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                // Closes the header timer and opens the body timer. The body timer is closed after
                // both the valid and the invalid branch.
                ctx.getPerfLog().end((new StringBuffer("Page::Header::")).append(ctx.getPageURL(subMenu)).toString());
                ctx.getPerfLog().begin((new StringBuffer("Page::Body::")).append(ctx.getPageURL(subMenu)).toString());
                // ctx.isValid() reflects the privilege checks above and selects either the node
                // listing or the warning.
                if(ctx.isValid())
                {
                    out.print("\n");
                    // returnToParent calls postWflNodesRes on the window that opened this popup.
                    // It first checks through isHere() that the opener still exists, and alerts
                    // the user instead when it has been closed.
                    out.print("\n\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\n    function returnToParent() {\n        if (!isHere())\n            alert(\"Source window closed. Operation canceled\");\n        else\n        {\n            opener.postWflNodesRes();\n        }\n    }\n\n</script>\n\n");
                    BackLink link = new BackLink(frq);             
                    ButtonList bl = new ButtonList();
                    austin.util.StringUtils.checkString(frq.getParameter("doit"), "-1");   
                    // wfl_id falls back to -1 when missing or not a number. Any exception from the
                    // workflow lookup below ends up in the catch block, which redirects the top
                    // window to the static error page.
                    int iWfId = austin.util.StringUtils.checkInt(frq.getParameter("wfl_id"), -1);
                    ctx.getCompanyId();
                    int userId = 0; 
                    ArrayList wflnodes = ctx.getWorkflowMgr().getWorkflowById(iWfId).getUnionOfAllNodes();

                    // Parallel arrays, one slot per node: the shown text is the node path and the
                    // submitted value is the node id as a string. index advances only after the
                    // value is stored, so both arrays line up with the order of the list.
                    String[] nodeText = new String[wflnodes.size()];
                    String[] nodeValue = new String[wflnodes.size()];
                    int index = 0;
                    for (Iterator i = wflnodes.iterator(); i.hasNext(); )
                    {
                        INode node = (INode) i.next();
                        nodeText[index] = node.getPath();
                        nodeValue[index++] = node.getId()+"";
                    }

                    // A one-column table titled "Workflow Nodes", with a message set for the case
                    // where it has no rows.
                    TableBean tabelBean = new TableBean(frq, ctx, subMenu, "Workflow Nodes", 1, null, null, "");
                    tabelBean.setMsgIfEmpty("No nodes available.");
                    String[] rowCells = new String[1];
                    // The node list is a select control named nodes_userList, built from the value
                    // and text arrays, with its size set to 20.
                    SelectInputCtrl usersDrpDwn = UtilBean.dropDownCtrl(ctx, "nodes_userList", nodeValue, nodeText, "", "", true);
                    usersDrpDwn.setSize(20);
                    usersDrpDwn.setStyle(0x00000002);
                    // An empty workflow still produces one row, showing plain text instead of an
                    // empty select box.
                    if (0 < nodeValue.length)
                    {
                       rowCells[0] = usersDrpDwn.toString();
                    }else{
                        rowCells[0] = "No nodes available";
                    }
                    // The single row is added, and the table HTML is written followed by a
                    // paragraph break.
                    tabelBean.addRow(rowCells);
                    out.println(tabelBean.displayTable() + "<p>");

                    // The close button runs self.close() and returns false, so the click closes
                    // the popup without submitting anything.
                    bl.addButton(UtilBean.getSubmitButtonJS(ctx
                                                         , ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW)
                                                         , "Return to main window"
                                                         , "onclick='self.close(); return false'", true));
                    
                    out.print("\n\n");
                    out.print(String.valueOf(link.getIntoForm()));
                    out.print("\n</form>\n");
                    out.print("\n");
                    // The scroller comes from the current look and receives the button list; the
                    // button list is then printed itself.
                    out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, bl)));
                    out.print("\n");
                    out.print(String.valueOf(bl));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                    
                }
                else
                {
                    // The warning branch replaces the whole body with a no-privilege paragraph.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // ctx lives in the session, so the invalid flag is reset here. Without this,
                    // the next page in the same session would start out already invalid.
                    ctx.setValid(true);
                }                  
                ctx.getPerfLog().end((new StringBuffer("Page::Body::")).append(ctx.getPageURL(subMenu)).toString());
                // The client-side figure is measured from initialTime, which the page head sets as
                // soon as the browser parses it.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                try
                {
                    // The timer started before the header stops here. Its difference is written
                    // into the script and recorded per page id. A failure here is only printed and
                    // does not stop the page.
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                } 
                catch(Throwable ingored)
                {
                    ingored.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // Writes the look's bottom row for this page, then closes the body and html tags.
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
            }
            catch(Throwable t)
            {
                // By default the error output is a script that sends the top window to the static
                // error page.
                String uri = (new StringBuffer("<script language=\"JavaScript\">\ntop.document.location.href = \"")).append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try
                {
                    // Exceptions that are not AustinException are logged with their stack trace.
                    if(!(t instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // When the exception_visible setting is "true" and isAustin() holds, the
                    // redirect is replaced by the stack trace shown through showError. A failure
                    // while building it is swallowed, and the finally block still prints whichever
                    // text uri holds.
                    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter outStream = new PrintWriter(caw);
                        t.printStackTrace(outStream);
                        uri = UtilBean.showError(ctx, caw.toString());
                        outStream.close();
                    }
                } 
                catch (Throwable ingored){} 
                finally 
                {                    
                    out.println(uri);
                }
            }
            finally
            {
                // Cleanup always runs: the database context is cleaned, the overall timer ends,
                // and the performance log is dumped inside its own transaction and committed. A
                // failure rolls back and is logged. cleanUp runs once more in every case.
                try
                {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end((new StringBuffer("Page::")).append(ctx.getPageURL(subMenu)).toString());
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } 
                catch (Throwable t)
                {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } 
                finally 
                {    
                    ctx.getDBContext().cleanUp();
                }
                // Undoes the thread registration made at the start of the inner try, after both
                // success and error.
                FuzaoThread.unregisterThread();
            }
            // A forward requested through the GUI context is run after the page has rendered. Its
            // parameters are appended as a query string: the first pair starts with "?" and the
            // rest with "&". For example, a map holding a=1 and b=2 gives "?a=1&b=2" or
            // "?b=2&a=1", because HashMap order is not fixed.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer params = new StringBuffer("");
                int i = 0;
                HashMap pmap = ctx.getGUIContext().getJSPForwardParams();
                if(null != pmap && pmap.size() > 0)
                {
                    for(Iterator it = pmap.entrySet().iterator(); it.hasNext();)
                    {
                        java.util.Map.Entry en = (java.util.Map.Entry)it.next();
                        String key = (String)en.getKey();
                        String value = (String)en.getValue();
                        if(i == 0)
                        {
                            params.append((new StringBuffer("?")).append(key).append("=").append(value).append("").toString());
                        } else
                        {
                            params.append((new StringBuffer("&")).append(key).append("=").append(value).append("").toString());
                        }
                        i++;
                    }
                }
                // Drops the buffered page output so that only the forward target's output reaches
                // the client.
                out.clear();
                pageContext.forward((new StringBuffer()).append(ctx.getGUIContext().getJSPForwardURL()).append(params.toString()).toString());
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
        catch(Throwable t)
        {
            // Pops any nested body writers until out is the page's own writer again. The
            // container's page exception handler then deals with the error.
            while(out != null && out != _jspx_out) 
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }

}
