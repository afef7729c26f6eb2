/*
 * Renders the workflow landing page for the page id held in subMenu. It sends an unauthenticated
 * session to the login page, checks view access and records user activity. It then writes a head
 * with a session-timeout prompt script, a breadcrumb of the menu's parent chain, and one section
 * per workflow area the user may view. The per-session AustinContext carries the security state,
 * GUI look, locale, performance log and database context through every step. A finally block then
 * commits or rolls back that context, and a forward URL set on the GUI context redirects the
 * request.
 */
package jsp_servlet._trigo_workflow;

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
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * __wfltop jsp
 */
public final class __wfltop extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * The single page id behind every lookup here: page URL, title, access object, menu,
     * performance labels, activity log entry and timing statistics.
     */
    static int subMenu =  ResourceList.PAGE_OBJ_WFL_TOP;

    /**
     * Returns true as soon as the container's stale checker reports the page or any of its five
     * included fragments changed against its recorded stamp.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object smreq = null;
        long lastModified = 0;
        if (sci.isResourceStale("/trigo_workflow/wfltop.jsp", 1130214765000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Performs the same six checks as _isStale against a caller-supplied checker, so both methods
     * must list the same resources and stamps.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        Object smreq = null;
        long lastModified = 0;
        if (sci.isResourceStale("/trigo_workflow/wfltop.jsp", 1130214765000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {

        getServletConfig().getServletContext();

        Object smreq = null;

        JspWriter out         = null;
        // The page buffer is 8192 characters with auto-flush on, so out.clear() further down only
        // discards output that has not yet been flushed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,
                                 null,true,8192,true);
        JspWriter __originalOut = out = pageContext.getOut();
        
        HttpServletResponse res = response;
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

    // Three headers ask browsers and proxies not to cache the page, since its content depends on
    // the session's access rights and menu state.
    res.setHeader("Pragma","no-cache");
    res.setHeader("Expires", "-1");
    res.setHeader("Cache-Control", "no-cache");

    out.print("\n\n");
    out.print("\n\n");
 res.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
    out.print("\n");
 Object operator = null;

    // per session usage
    AustinContext ctx = (AustinContext)session.getAttribute("ctx"); 
    // Double-checked creation: the second read inside the session lock stops two concurrent
    // requests of one session from each storing a different AustinContext.
    if (ctx == null)
    {
        synchronized (session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

    out.print("\n");
 // With an invalid authentication state, the validated request URI is stored as the pending
 // forward URL before the request is forwarded to the login page.
 if (!((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) { 
                FuzaoRequest r = new FuzaoRequest(request);
                String url = ctx.getGUIContext().validateGotoURL(r.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(url);
                out.print("\n");

                {
                    // Clearing first drops the blank lines already buffered so the forward can
                    // proceed; the return leaves before the thread is registered, so no cleanup
                    // below runs.
                    out.clear();                  // throw away any data generated up to this point
                    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));    // forward to the target jsp
                    return;
                }  
 }

        try {
            // Pairs with FuzaoThread.unregisterThread() in the finally block, which runs however
            // the page body ends.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

            // Resetting clears timings left from an earlier request in this session; the "Page::"
            // section opened here is closed in the finally block.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // check if we have permission to access this object
            if (!(   
                   subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE 
                || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                || subMenu == ResourceList.PAGE_OBJ_RENDERER
                || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 

                || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                )
                ||
                // check if this is an austin only page
                (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
              )
            {
                // Denial only marks the context invalid; the header still renders and the body
                // shows a warning. Pages whose id starts with "HELP_" are never marked invalid
                // here.
                if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                    ctx.setValid(false);
            }

            // set the current sub menu
            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            int companyId= ctx.getCompanyId();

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
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
 
    // initialTime lets the footer script compute client-side load time in milliseconds.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    
    AustinTimer timer = new AustinTimer();
    // Splits the locale parameter on underscores into language, country and variant, and missing
    // parts stay empty; for example "en_US" gives new Locale("en", "US", ""). It runs before any
    // title or description is written, so the whole page uses the new locale.
    if (null != fuzaoRequest.getParameter("locale"))
    {
        String strLocale = fuzaoRequest.getParameter("locale");
        java.util.Locale locale;
        String strLanguage = "";
        String strCountry = "";
        String strVariant = ""; 

        java.util.StringTokenizer tok = new java.util.StringTokenizer(strLocale, "_");

        if (tok.hasMoreTokens())
        {  // assuming there is at least one element (language) in the token
            strLanguage = tok.nextToken();

            if (tok.hasMoreTokens())
            {   // assuming we read the country too

                strCountry = tok.nextToken();            
                if (tok.hasMoreTokens()) 
                {
                    // read the variant
                    strVariant = tok.nextToken();
                }
            }
        }
        locale = new java.util.Locale(strLanguage, strCountry, strVariant);
        ctx.getLocaleContext().setLocale(locale);
    }

    // check log level of user, if he should be logged or not
    if ( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        int iUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
        // An Austin user is logged under the company currently selected in the context, and any
        // other user under the company on their own user record.
        int iCurrentCompanyId = (ctx.isAustin()) ? companyId: ((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCurrentCompanyId, subMenu, new java.util.Date()));        
    }

                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 

               
                // The look must be rebuilt before getLook().getStyleSheet() and the body
                // paragraphs use it, or the page would render with the previous look.
                if (null != fuzaoRequest.getParameter("display_look"))
                {
                    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                }


    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( String.valueOf(   Tools.displayTitle(ctx, subMenu)               ) );
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( String.valueOf(  Const.CHARSET_VALUE               ) );
    out.print("\">\n\n");
    out.print( String.valueOf( UtilBean.getHeadFont()) );
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );
    out.print("\n\n");
    out.print( String.valueOf( UtilBean.getAppFont(ctx) ) );
    out.print("\n\n");
 
	// set checks for how long we will show display the alert prompt to the user before the session is timed out	
	int MAX_SESS_INTERVAL=austin.util.StringUtils.checkInt (Configuration.getValue ("max_inactive_interval"),30*60);

	// will show the alert prompt to the user MAX_SESS_INTERVAL / SESS_ALERT_TIME_FACTOR seconds before the session is timed out
	final int SESS_ALERT_TIME_FACTOR = 6;  
	
	// Integer division: with 1800 seconds the alert time is 300, so the prompt says 300/60 = 5
	// minutes. The timers fire (1800 - 300) * 1000 = 1500000 ms after the last post.
	final int MAX_SESS_ALERT_TIME = MAX_SESS_INTERVAL / SESS_ALERT_TIME_FACTOR;

    // Both script variants re-arm their timer with the remaining time until the alert threshold
    // passes, then ask the user and submit a hidden form to /blank.jsp to keep the server session
    // alive. IE4 uses a hidden iframe target; other browsers use a small popup window.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf(( MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME ) * 1000) );
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf( MAX_SESS_ALERT_TIME / 60) );
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf(( MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME ) * 1000) );
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf( MAX_SESS_ALERT_TIME / 60) );
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((MAX_SESS_INTERVAL - MAX_SESS_ALERT_TIME) * 1000) );
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print( String.valueOf( UtilBean.getToolbarPos(ctx))  );
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    StringBuffer path  = new StringBuffer();
    StringBuffer html = new StringBuffer();
    // The breadcrumb starts at this page's menu. Each loop pass climbs one parent and puts a link
    // for it, plus a separator, in front of what was built so far.
    TopMenu2 menu  = ctx.getMenu(subMenu);
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    html.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    
        html.append("<b><font color='#111111'>");
        html.append(menu.getMainPageName(ctx)); 
        html.append("</font></b></td>");
    
    // For menus C under B under root A, html grows from "C" to "B sep C" to "A sep B sep C". The
    // root shows getName(), while other ancestors show their main page name.
    while (menu.getParentMenu() != null)
    {
        menu = menu.getParentMenu();

        String name = (null == menu.getParentMenu())? menu.getName() : menu.getMainPageName(ctx);
        // re-arrange html to display it in an appropriate manner
        StringBuffer oldhtml = html;
        html  = new StringBuffer();
        html.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        html.append(ctx.getPageURL(menu.getMainPageId()));
        html.append("'><b><font color='#111111'>");
        html.append(name);
        html.append("</font></b></a></td>");
        html.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        html.append(oldhtml);
    }
    // The breadcrumb uses only single-quoted attributes so that it can sit inside the
    // double-quoted JavaScript string written at 335.
    path.append(html);
    path.append("</tr></table>");
    
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, the page link markup is escaped for JavaScript and passed to the
 // left frame's LastVisitedModule.addLink. It is added only when each nested frame and the
 // instance exist.
 if (ctx.getPageAddFlag(subMenu))
    {
        String sbmURL = new StringBuffer()
                            .append("<a class=popupMenu target=rightframe href=\"")
                            .append(ctx.getPageURL(subMenu))
                            .append("\">")
                            .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                            .append(ctx.getPageTitle(subMenu))
                            .append("</td></a>").toString(); 
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( String.valueOf(ctx.getPageId(subMenu)) );
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( String.valueOf(subMenu) );
    out.print("', '");
    out.print( String.valueOf( austin.util.StringUtils.escapeForJS(sbmURL)   ) );
    out.print("');\n           }\n        }\n    }\n");
 }  
    // Puts the breadcrumb into the parent document's path_of_active_page element when one exists;
    // a page opened without that parent gets no breadcrumb.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print( String.valueOf( path.toString()) );
    out.print("\";\n    }\n}\n\n</script>\n\n");
  // end inline
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                




                // This is where the access check from the header takes effect: the warning
                // replaces the body. Resetting the flag keeps it from denying the session's next
                // page.
                if (!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));                    
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());                    
                    ctx.setValid(true); // reset the valid flag
                }
                else
                {

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
 // Built from the request before the sections below, then rendered after them as the back-link
 // table.
 austin.selectBeans.BackLink back = new austin.selectBeans.BackLink(fuzaoRequest); 
    out.print("\n");
 // Each of the three sections appears only with its own view permission, independent of the
 // page-level check, so a user may see any subset of them.
 if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_WORKFLOW_CONSOLE__view)) { 
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE), ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE, fuzaoRequest)) );
    out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE)) );
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    out.print("\n");
 }  
    out.print("\n");
 if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_WORKFLOW_SETUP__view)) { 
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_WORKFLOW_SETUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_WORKFLOW_SETUP), ResourceList.PAGE_OBJ_WORKFLOW_SETUP, fuzaoRequest)) );
    out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_WORKFLOW_SETUP)) );
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    out.print("\n");
 }  
    out.print("\n");
 if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ITEM_WORKFLOW_STEP__view)) { 
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP, ctx.getPageTitle(ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP), ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP, fuzaoRequest)) );
    out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)) );
    out.print("\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    out.print("\n");
 }  
    out.print("\n");
    out.print( String.valueOf(back.displayBackTable(ctx)) );
    out.print("\n");

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                
    

    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        // Server time runs from the AustinTimer created before the head until here, and is both
        // written into the client script and added to the page's performance statistics. Any
        // failure is printed and swallowed so the footer still renders.
        try { 
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
            AustinPerformance.update(subMenu, timer.getDiff());
        } 
        catch (Throwable e) {e.printStackTrace();} finally{}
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
 }
         catch (Throwable e) 
         { 
            // By default the error output is a script sending the top window to the static error
            // page.
            String s = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
            try {
                // for non Austin Exception
                if (!(e instanceof AustinException))
                {    
                    Logger.getLogger("jsp.footer").error("Not an AustinException", e);                
                }
            
                // Only when exception_visible is "true" and the user is an Austin user is the
                // redirect replaced by the stack trace rendered through UtilBean.showError.
                if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                {
                    CharArrayWriter charArrayWriter = new CharArrayWriter(1000);            
                    java.io.PrintWriter pw = new java.io.PrintWriter(charArrayWriter);        
                    e.printStackTrace(pw);
                    s = UtilBean.showError(ctx, charArrayWriter.toString());
                    pw.close();
                }            
            } 
            catch (Throwable ieReach) {}          
            finally {                
                // Printing in finally means the redirect script is still written if logging or
                // trace formatting fails.
                out.println(s); 
            }
         } 
         finally 
         { 
             try 
             {    
                 // The order is cleanup, close the page timing, open a transaction, dump the
                 // performance log, then commit. Any database work the dump does is therefore
                 // committed with it, or rolled back if any step fails.
                 ctx.getDBContext().cleanUp();
                 ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                 ctx.getDBContext().useTransaction();
                 ctx.getPerfLog().dump();
                 ctx.getDBContext().commit();
             } 
             catch (Throwable e) 
             {                 
                 ctx.getDBContext().rollback();                 
                 e.printStackTrace();
                 Logger.getLogger("jsp.footer").error("Performance: rollback", e);       
             }            
             finally
             {   
                 // Cleanup runs again whether commit or rollback happened, so the session's
                 // database context is released before the next request.
                 ctx.getDBContext().cleanUp();
             }
        
            FuzaoThread.unregisterThread();            
        }        

         // check GUI context and whether we are asked to forward to a different jsp
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {            
                StringBuffer paramBuf = new StringBuffer("");
                HashMap params = ctx.getGUIContext().getJSPForwardParams();

                if (null != params && params.size() > 0) 
                {
                    int i = 0;

                    // The first parameter is prefixed with "?" and the rest with "&", so {id=5,
                    // mode=edit} gives "?id=5&mode=edit" or the reverse, since HashMap order is
                    // not defined.
                    for (Map.Entry p : (Set<Map.Entry>) params.entrySet()) 
                    {
                        String key = (String)p.getKey();
                        String val = (String)p.getValue();
                        if (i == 0) {
                            paramBuf.append("?" + key + "=" + val + "");
                        } 
                        else {
                            paramBuf.append("&" + key + "=" + val + "");
                        }
                        i++;
                    }
                }            
                
                {    
                    // Clearing the buffer drops the page output so the forward target writes its
                    // own response, as long as nothing has been flushed yet.
                    out.clear(); 
                    pageContext.forward (ctx.getGUIContext().getJSPForwardURL() + paramBuf.toString());   
                    return; 
                }
            
        }
    

    out.print("\n");
    out.print("\n");
    out.print("\n\n");
} catch (Throwable t) {
    // Unwinds any nested body writers back to the page's own writer before the page context
    // handles the exception.
    while (out != null && out != __originalOut) 
        out = pageContext.popBody();
    ((PageContextImpl)pageContext).handlePageException(t);
}}
}
