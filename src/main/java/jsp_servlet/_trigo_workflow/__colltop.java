/*
 * Renders the collaboration top page for the current session. It places an AustinContext in the
 * session and forwards anonymous users to login. It then checks page access, can switch locale and
 * look, and logs the visit. It writes the HTML head, a session-timeout script, a breadcrumb trail,
 * and links to the collaboration console and area setup pages the user may view. The session's
 * AustinContext is the state every step shares, including a performance log with a page span
 * holding nested header and body spans. After the database context is committed or rolled back in
 * the finally block, a forward requested through the GUI context is carried out.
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
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __colltop extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for every context lookup below: URL, page id, title, menu, flags,
     * activity log and performance figures.
     */
    static int subMenu = ResourceList.PAGE_OBJ_COLLABORATION_TOP;


    /**
     * Reports the page stale as soon as any of the six listed resources (the page itself and its
     * five included utility files) is reported stale by the servlet context's checker; checks run
     * in order and stop at the first hit.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker __sc = 
            (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        long lastModified = 0;
        
        if (__sc.isResourceStale("/trigo_workflow/colltop.jsp", 1130214765000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/header.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/menus.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/footer.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else
            return false;
    }
    /**
     * Same six-resource check as the instance method, but takes the checker as an argument so it
     * can be called without a servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
        long lastModified = 0;
        
        if (__sc.isResourceStale("/trigo_workflow/colltop.jsp", 1130214765000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/header.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/menus.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/footer.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0"))
            return true;
        else
            return false;
    }

    /**
     * Request flow: build the page context, get or create the session AustinContext, forward to
     * login if not authenticated, then render inside a try whose finally finishes the database
     * work, and only then honour any pending JSP forward.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request,
        javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        ServletConfig config = getServletConfig();                
        ServletContext application = config.getServletContext();      
        weblogic.servlet.jsp.StaleChecker checker = null;        
        Object page = (Object)this;
        PageContext pageContext = null;
        
        AustinContext ctx = null;
        JspWriter out2 = null;
        // The 8192-character buffer with auto-flush means out.clear() before a forward only
        // discards output while nothing has been flushed yet, which the login and forward paths
        // rely on.
        pageContext = JspFactory.getDefaultFactory().getPageContext(
            this,
            request,
            response,
            null,
            true,            
            8192,
            true
        );
        JspWriter out = pageContext.getOut();
        out2 = out; 
        
        
        // Creating the session when absent guarantees a place to store the AustinContext.
        HttpSession session = request.getSession(true);
        try { 
//   ----------------------------------------------------------------------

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

/* AUSTIN HEADER - PAGE NO CACHE */
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");

out.print("\n\n");


out.print("\n\n");
// Sets the charset from Const.CHARSET_VALUE, the same value written into the meta tag of the HTML
// head.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE + "");

out.print("\n");

    /*
    ** AustinContext is stored in session
    */
    
    
    
    ctx = (AustinContext) session.getAttribute("ctx");
    // Unsynchronized first read keeps the common case, where the context already exists, free of
    // locking.
    if (ctx == null)
    {
        // synchronize needed to ensure that one session only creates one 
        // AustinContext
        synchronized (session)
        {
            // Re-read under the lock because another request of the same session may have stored a
            // context between the first check and entering the block.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }
    
out.print("\n");

    /*
     * If a user is not logged in and is trying to access pages without
     * logging in, redirect to login page.
     */
    
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
        /* store the url that the user will be forwarded to after login */
        HttpServletRequest wrappedRequest = new FuzaoRequest(request);
        // The requested URI is run through validateGotoURL before being remembered, so the
        // after-login forward only uses a URL the GUI context accepts.
        String gotoURL = ctx
                .getGUIContext()
                .validateGotoURL(wrappedRequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
        
        
out.print("\n");

        // Discards the blank lines already buffered so the forward starts with an empty response.
        out.clear();
        pageContext.forward(
                    StringUtils.valueOf(
                        Tools.getURL(
                            ctx,
                            ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        // Returning here skips the whole inner try, so no thread registration, performance spans
        // or database commit happen for a login redirect.
        return;
    }
    
    /*
     * End of 'if' for session timeOut
     */
    
    try
    {
    
        
    
    // Paired with FuzaoThread.unregisterThread in the finally block below, so every path through
    // this try unregisters the thread.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    
    /*
     * Wrap the HTTP Request
     */
    
    FuzaoRequest wrappedRequest = new FuzaoRequest(request);
    
    /*
     * The Performance Logger needs to be reset
     */
    
    ctx.getPerfLog().reset();
    // Resetting first clears entries left from the previous request of this session; this "Page::"
    // span is closed in the finally block.
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
    
    
    // True when the page is not one of the exempt pages and the user lacks the "<pageId>__view"
    // action; for a page id X the action looked up is "X__view".
    boolean accessError = 
        ((
            ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && 
            (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
            (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                    ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))))
        &&
        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
        &&
        (subMenu != ResourceList.PAGE_OBJ_RENDERER)
        &&  
        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
        &&
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        );
    
    // Pages flagged Austin-only are refused to any context for which isAustin() is false, whatever
    // the user's other rights.
    boolean austinAccessError = 
        ( ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin() );
    
    if ((accessError) || (austinAccessError))
    {
        // indexOf returns 0 only when the page id starts with "HELP_", so help pages stay
        // reachable even on an access error.
        if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            // Marking the context invalid does not stop rendering; the body section later shows a
            // privilege warning instead of the page content.
            ctx.setValid(false);
        }
    }
    
    // Records this page as the current sub-menu in the GUI context.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    
    
    // Kept for the activity log, where Austin users are logged under the context's company rather
    // than their own.
    int ctxCompanyId = ctx.getCompanyId();
    
    /* AUSTIN HEADER */
    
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

    // Server-side timer started here; its elapsed time is printed into the footer script and
    // passed to AustinPerformance.
    AustinTimer aTimer = new AustinTimer();
/*
 * Change locale if requested
 */

    if ( null != wrappedRequest.getParameter("locale") )
    {
        String locale = wrappedRequest.getParameter("locale");
        String language = "";
        String country = "";
        String variant = "";
        // Splits on underscores into at most three parts: "en_US" gives language "en" and country
        // "US" with an empty variant, while "de" gives only the language.
        StringTokenizer st = new StringTokenizer(locale, "_");
        if (st.hasMoreTokens())
        {
            language = st.nextToken();
            if (st.hasMoreTokens())
            {
                country = st.nextToken();
                if (st.hasMoreTokens())
                {
                    variant = st.nextToken();
                }
            }
        }
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }




/* 
* Log user activity if the user's security profile requires
* every activity to be logged
*/
    
    
    if ( (((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1 )
    {
        // Bit 1 of the log flag selects per-page activity logging; other bits are ignored here.
        int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
        // Austin users are logged under the company chosen in the context, everyone else under the
        // company of their own security profile.
        int companyId = (ctx.isAustin() ? ctxCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId());
            
        GenSecLogUseractivityTable.insert(
            ctx,
            new GenSecLogUseractivity(
                userId,
                companyId,
                subMenu,
                new java.util.Date()
            )
        );
    }

    
    /*
    ** Keep in Local Context as to last requested page
    */

    ctx.getLocalContext().setPage(subMenu);
    // Header span, closed once the breadcrumb script has been written.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    
    
    
/*
 * Set up the look 
 */
    
    if ( null != wrappedRequest.getParameter("display_look") )
    {
        // Only rebuilt when the request names a look; otherwise the look already held by the GUI
        // context is used for the stylesheet and paragraphs.
        ctx.getGUIContext().buildLook(wrappedRequest.getParameter("display_look"));
    }
    
    

out.print("\n\n\n<html>\n<head>\n<title>");
out.print(Tools.displayTitle(ctx, subMenu));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( Const.CHARSET_VALUE );
out.print("\">\n\n");
out.print( UtilBean.getHeadFont() );
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print( ctx.getGUIContext().getLook().getStyleSheet() );
out.print("\n\n");
out.print( UtilBean.getAppFont(ctx) );
out.print("\n\n");
{
    int intMaxTimeout =         // the config value is in seconds
        austin.util.StringUtils.checkInt(
                Configuration.getValue("max_inactive_interval"),
                3600 / 2);
    
    // Warning lead is one sixth of the timeout: with the default of 1800 seconds the lead is 300
    // seconds, so the prompt fires after 1,500,000 ms and says 5 minutes.
    int intInactiveTimeWarnLead = intMaxTimeout / 6;
        
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The same (timeout minus lead) in milliseconds is used for every timer in this script: the first
// check, the re-arm after a reset, and the remaining wait when the user posted more recently.
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print((intInactiveTimeWarnLead / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print((intInactiveTimeWarnLead / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(((intMaxTimeout - intInactiveTimeWarnLead) * 1000 ));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( UtilBean.getToolbarPos(ctx) );
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

}

    // crumbs_html collects the table cells; breadcrumb wraps them in the enclosing table once the
    // trail is complete.
    StringBuffer crumbs_html = new StringBuffer();
    StringBuffer breadcrumb = new StringBuffer();
    
    {
        /*
         * Code that builds up the breadcrumbs
         */
        StringBuffer temp_crumbs = null;
        // The trail starts at this page's own menu and walks up through parent menus, using the
        // colour scheme of the starting menu for every separator.
        TopMenu2 thisMenu = ctx.getMenu(subMenu);
        IColorScheme colorScheme =
            ctx.getGUIContext().getColorScheme(thisMenu.getColorSchemeName());
        String label;
        
        breadcrumb.append(
                "<table cellspacing=0 cellpadding=1 border=0> <tr> ");

        crumbs_html.append(
                "<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

        crumbs_html.append("<b><font color='#111111'>");
                
        // The current page is the last cell, unlinked and widened to 100% so the ancestors stay
        // packed on the left.
        crumbs_html.append(thisMenu.getMainPageName(ctx));

        crumbs_html.append(
                "</font></b></td>");
        
        while (thisMenu.getParentMenu() != null)
        {
            thisMenu = thisMenu.getParentMenu();
            
            // The top-level menu, having no parent, is labelled by its menu name; intermediate
            // menus use their main page name.
            if (null == thisMenu.getParentMenu()) 
            {
                label = thisMenu.getName();
            }
            else 
            {
                label = thisMenu.getMainPageName(ctx);
            }

            // Each ancestor is prepended: a new buffer gets the ancestor link and separator, then
            // the previous cells. For root A over B over this page C the result is A > B > C.
            temp_crumbs = crumbs_html;
            crumbs_html = new StringBuffer();
            
            crumbs_html.append(
                    "<td valign='middle' nowrap style='font-size:7pt'>");

            crumbs_html.append("<a target=rightframe href='");
            crumbs_html.append(ctx.getPageURL(thisMenu.getMainPageId()));
            crumbs_html.append("'><b><font color='#111111'>");
            crumbs_html.append(label);
            crumbs_html.append("</font></b></a>");
            
            crumbs_html.append( 
                "</td>"
                ); 
            crumbs_html.append( 
                "<td valign='middle'>" 
                + colorScheme.getSeparatorImgTag(ctx) 
                + "</td>"
                );
            crumbs_html.append(temp_crumbs);
        }
        breadcrumb.append(crumbs_html);
        breadcrumb.append("</tr></table>");
    }
    
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '");
out.print("';\nvar page_bookmark_mylinks_title = '");
out.print("';\nvar page_bookmark_mylinks_submenu_id = '");
out.print("';\n");

// Only pages with the add flag are pushed into the left frame's last-visited list; the script
// checks each nested frame for null before calling addLink.
if (ctx.getPageAddFlag(subMenu))
{
    /*
     * Add this page to the last visited module links in the left frame
     */
    String postData = "<a class=popupMenu target=rightframe href=\""
                        + ctx.getPageURL(subMenu) + "\">"
                        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                        + ctx.getPageTitle(subMenu) + "</td></a>";
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu) );
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu);
out.print("', '");
// The link HTML contains double quotes and is placed inside a single-quoted JavaScript string,
// hence the JS escaping.
out.print( austin.util.StringUtils.escapeForJS(postData) );
out.print("');\n           }\n        }\n    }\n");
}
// Copies the breadcrumb table into the parent window's "path_of_active_page" element when that
// element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( breadcrumb.toString() );
out.print("\";\n    }\n}\n\n</script>\n\n");


    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
      
/*
 * To be able to perform business functions
 * User should be logged in and should have
 * access to the page
 */
    
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    
    // An invalid context set by the access checks above shows only a warning paragraph in place of
    // the page body.
    if (!ctx.isValid()) {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        // Restoring validity here means the refusal applies to this request only; the next page
        // performs its own check.
        ctx.setValid(true);
    } else {

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");

/* Here Begin setting up BackLink */

	BackLink backlink = new BackLink(wrappedRequest); 

out.print("\n");
// Each section below is written only when the user holds the view action for that target page, and
// consists of a titled paragraph with the page description.
if (( (ISecurityAccessHandler) ctx.getSecurityContext()
		).hasAccess(
				ObjectActionInfo.PAGE_OBJ_COLLABORATION_CONSOLE__view
		))
{
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph
		(
				ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE, 
				ctx.getPageTitle(ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE),
				ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE,
				wrappedRequest
		)
);
out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE) );
out.print("\n");
out.print( ctx.getGUIContext().getLook().endParagraph() );
out.print("\n");
}
out.print("\n");
if (( (ISecurityAccessHandler) ctx.getSecurityContext()
		).hasAccess(
				ObjectActionInfo.PAGE_OBJ_COLLABORATION_AREA_SETUP__view
		))
{
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph
		(
				ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP, 
				ctx.getPageTitle(ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP),
				ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP,
				wrappedRequest
		)
);
out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP) );
out.print("\n");
out.print( ctx.getGUIContext().getLook().endParagraph() );
out.print("\n");
}
out.print("\n");
// BackLink was built from the wrapped request and renders its back table after the sections.
out.print( backlink.displayBackTable( ctx ) );
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

    } /* else part of if (!ctx.isValid()) */
    
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


// Client time is measured in the browser from initialTime, set at the top of the page, to the
// moment this script runs.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Any failure in timing or in recording performance is printed and ignored so the footer still
// renders.
try
{
    aTimer.stop();
    out.println("sPerformance += \"[Server (ms): " + aTimer.getDiff() + "]\";");
    AustinPerformance.update( subMenu, aTimer.getDiff() );
}
catch ( Throwable t2 )
{
    t2.printStackTrace();
};
out.print("\n// alert(sPerformance);\n</script>\n\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu)); 
out.print("       \n\n</body>\n</html>\n");
    
    /* AUSTIN FOOTER starts here */
    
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
    
    
    catch (Throwable t) 
    {    
        
        // Default error output is a script that sends the top window to the static error page.
        String out_buf = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
        try
        {
            // Austin exceptions are not logged here; any other throwable is logged to "jsp.footer"
            // with its stack trace.
            if (!(t instanceof AustinException ))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }
            // Only when the "exception_visible" setting is "true" and the context is an Austin one
            // is the stack trace shown in place of the redirect.
            if ("true".equals(Configuration.getValue("exception_visible", ""))
                && ctx.isAustin()
                )
            {
                // Display the stack trace instead of redirecting to the error page
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                t.printStackTrace(pw);
                out_buf = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }
        }
        catch (Throwable et)
        {
            // errors while reporting the error are ignored
        }
        finally
        { 
            // Printed from finally so that either the redirect script or the stack trace is
            // written even if building the trace failed.
            out.println(out_buf); 
        }
    }
    
    finally
    {
        /* Commit database transaction */

        try 
        {
            // Runs before the page span is closed and the performance log is dumped inside a
            // transaction, then committed.
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable commitex)
        {
            // Any failure in cleanup, dumping or commit rolls back the transaction and is logged,
            // so the request itself does not fail here.
            ctx.getDBContext().rollback();
            commitex.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", commitex);
        }
        finally
        {
            // Cleanup runs again whether the commit succeeded or was rolled back.
            ctx.getDBContext().cleanUp();
        }
        
        // Runs after the database work for every request that entered the try, balancing
        // registerJSP above.
        FuzaoThread.unregisterThread();
    }
    
    // A forward requested during rendering is carried out only now, after the database context has
    // been committed or rolled back.
    if ((null != ctx) && (null != ctx.getGUIContext()) &&
            ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer query = new StringBuffer("");
        // Parameters are appended in HashMap iteration order without encoding: {a=1, b=2} may
        // yield "?a=1&b=2" or "?b=2&a=1".
        HashMap params = ctx.getGUIContext().getJSPForwardParams();

        int i = 0;
        if (null != params)
        {
            if (params.size() > 0)
            {
                Iterator iter2 = params.entrySet().iterator();
                while (iter2.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iter2.next();
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    // The first parameter starts the query with "?", each later one is joined with
                    // "&".
                    if (i == 0)
                    {
                        query.append("?" + key + "=" + value + "");
                    }
                    else
                    {
                        query.append("&" + key + "=" + value + "");
                    }
                    i++;
                }
            }
        }
        
// Drops the page output already buffered so the forwarded page starts with a clean response.
out.clear();
        pageContext.forward(
              ctx.getGUIContext().getJSPForwardURL()
              + query.toString()
              );
        return;
    }
        
        
out.print("\n");
out.print("\n");
out.print("\n\n");
            }
            
        catch (Throwable t)
        { 
            // Pops nested body writers until the writer is back to the page's original one, so the
            // page exception handler writes to the top-level output.
            while ((out != null) && (out != out2)) 
            {
                out = pageContext.popBody(); 
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
