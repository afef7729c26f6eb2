/*
 * Renders an admin page that charts how page rendering times are spread across time buckets,
 * wrapped in a login, security, header and footer flow. A request first gets or creates the
 * session's AustinContext and forwards unauthenticated users to the login page. It then checks
 * view permission, optionally logs user activity, and writes the header, breadcrumb and
 * session-timeout script. The body reads company, page, bucket size and maximum duration from the
 * request, gets summary statistics and bucket counts from PerfLogAnalyzer, and draws a search
 * form, a bar chart and a stats panel. Nested performance-log spans are opened around these steps
 * and dumped to the database in the finally block, after which any pending JSP forward is carried
 * out.
 */
package jsp_servlet._trigo_perf;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.PerfLogEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.HTMLBarChart;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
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
import trigo_perf.common.PerfLogAnalyzer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for one page; every lookup of URL, title, permission, menu and performance bucket goes
 * through the single subMenu id below.
 */
public final class __adm_perf_profile_analysis extends JspBase implements StaleIndicator
{
    /**
     * Page id passed to nearly every ctx, Tools and logging call in _jspService; changing it moves
     * this page's permissions, menu position and performance statistics to another page entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS;
    
/*==============================================================================
 * CVS Information
 *============================================================================*/    
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_perf/jsp/adm_perf_profile_analysis.jsp#1 $";                       
static final String cvsTagName = "$Name:  $";
    
// Functions:
public boolean _isStale()
{
    // Returns true as soon as the servlet context's StaleChecker reports the page or any of its
    // included fragments as stale. Checks run in the listed order and stop at the first stale
    // resource.
    StaleChecker stalechecker = (StaleChecker)getServletConfig().getServletContext();
    Object unusedObject = null;
    long unusedTime = 0L;
    if(stalechecker.isResourceStale("/trigo_perf/adm_perf_profile_analysis.jsp", 1130213837000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    return stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
}

/**
 * Runs the same staleness checks as _isStale against a caller-supplied StaleChecker, so no servlet
 * instance or config is needed.
 */
public static boolean _staticIsStale(StaleChecker stalechecker)
{
    Object unusedObject = null;
    long unusedTime = 0L;
    if(stalechecker.isResourceStale("/trigo_perf/adm_perf_profile_analysis.jsp", 1130213837000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    return stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
}

/**
 * Handles every request in one pass: context setup, authentication, security, header, body,
 * footer, performance dump and then an optional forward. Any Throwable escaping the inner handlers
 * reaches the outer catch at the end.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
{
    getServletConfig().getServletContext();
    Object obj = null;
    Object jsp = this;
    // Page context with an 8192-character buffer and autoflush; out.clear() before a forward only
    // discards output that is still in this buffer.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter currentOut = out;
    // Creates a session if none exists, because the AustinContext below is stored as a session
    // attribute.
    HttpSession session = request.getSession(true);
    try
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
        out.print("\n");
        out.print("\n\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        
    /*==============================================================================
     * JSP-Specific Page Context
     *============================================================================*/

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

// These three headers tell browsers and proxies not to reuse a cached copy; "-1" is not a valid
// date, so the response counts as already expired.
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");

	out.print("\n\n");

/*==============================================================================
 * Standard Login/Logout Page Include
 *============================================================================*/    

	out.print("\n\n");
 // Charset comes from Const.CHARSET_VALUE and matches the meta tag written in the head, so the
 // header and the markup declare the same encoding.
 response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE); 
 out.print("\n");
 
/*=============================================================================
 * AustinContext/Session Context Initialization
 *============================================================================*/

AustinContext ctx = (AustinContext)session.getAttribute("ctx");
// Checked again under the session lock so that two concurrent requests on a new session store only
// one AustinContext; without the second check, one request could overwrite the other's context.
if (ctx == null)
{
	synchronized(session)
	{
		ctx = (AustinContext)session.getAttribute("ctx");
		if (ctx == null)
		{
			ctx = new AustinContext();
			session.setAttribute("ctx", ctx);
		}
	}
}

/*=============================================================================
 * Security Authentication
 *============================================================================*/
 
out.print("\n");

// Unauthenticated users never reach the page body. The validated request URI is stored with
// setJSPForwardURL, the buffer is cleared, and control passes to the login page.
if (! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    
    String goto_url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(goto_url);
    
    out.print("\n");
    
    //clear anything out of the current buffer
    out.clear();
    
    //Perform the forward
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    // Returns before the inner try, so no performance span is opened and the finally block that
    // dumps the perf log and unregisters the thread does not run.
    return;
}

//User is authenticated...ensure that security object permissions and logs
try
{
    // Registration is paired with FuzaoThread.unregisterThread in the finally block below, so it
    // is undone on both success and error.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    
    /*=========================================================================
     * Performance Logging
     *========================================================================*/
	ctx.getPerfLog().reset();	
    // The perf log lives in the session context and is reset first so entries from an earlier
    // request are not dumped again. This outer "Page::" span is closed in the finally block.
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
    /*=========================================================================
     * Security Check
     *========================================================================*/
    boolean bNoAccess = false;
    // bNoAccess is set only when the page is not one of the listed exempt pages and the user lacks
    // the "<pageId>__view" action; with short-circuit evaluation, hasAccess is skipped for the
    // no-privilege and sign-out pages.
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
      subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
      ! ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && 
      subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
      subMenu != ResourceList.PAGE_OBJ_RENDERER && 
      subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && 
      subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    {
	    bNoAccess = true;
    }
    
    /*=========================================================================
     * Security Check for Austin-only pages
     *========================================================================*/
    boolean bNonTrigoCompany = false;
    // Pages flagged as Austin-only are refused to contexts where ctx.isAustin() is false,
    // independent of the permission check above.
    if (ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin()) )
    {
        bNonTrigoCompany = true;
    }
    
    // Marks the context invalid for either refusal, except pages whose id starts with "HELP_"
    // (indexOf returns 0), which stay viewable. The body later shows a warning instead of content
    // when the flag is false.
    if ((bNoAccess || bNonTrigoCompany) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        ctx.setValid(false);
    }
    
    // store the submenu in the http session context
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    
    /*=========================================================================
     * initialize values showing the current workspace
     *========================================================================*/
    int company_id = ctx.getCompanyId();

out.print("\n\n");

/*==============================================================================
 * Common Header
 *============================================================================*/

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
// initialTime records when the browser parsed the header; the footer script subtracts it to report
// client-side time.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

/**
 * Page Performance Monitoring
 */
AustinTimer austinTimer = new AustinTimer();

/**
 * Get custom locale specified 'locale' in the parameter field:
 */
if (null != fuzaoRequest.getParameter("locale"))
{
    //Build java.util.Locale object name:
    String sLang = ""; //lang
    String sCountry = ""; //country
    String sVariant = ""; //variant

    // Splits the locale parameter on "_": "en_US" gives Locale("en", "US", ""), and any tokens
    // after the third are ignored. An empty value yields a Locale with all three parts empty.
    String sLocale = fuzaoRequest.getParameter("locale");

    //StringTokenizer with "_" as the deliminator
    //Eg en_US_Engllish
    StringTokenizer sToken = new StringTokenizer(sLocale, "_");
    if (sToken.hasMoreTokens())
    {
        sLang = sToken.nextToken();
        if (sToken.hasMoreTokens())
        {
            sCountry = sToken.nextToken();
            if (sToken.hasMoreTokens())
            {
                sVariant = sToken.nextToken();
                //we dont support more than 3 tokens currently
            }
        }
    }

    // Set custom locale into the current AustinContext:
    ctx.getLocaleContext().setLocale(new Locale(sLang, sCountry, sVariant));
}

/**
 * =====================================================================
 * Activity Logging entry...
 * =====================================================================
 */
if ( (((IUserData)ctx.getSecurityContext()).getLogFlag() & 0x01) == 1)
{
    // get user info from security handler's UserData
    int iObj = ((IUserData)ctx.getSecurityContext()).getUserId();
    // Activity is logged only when bit 0 of the user's log flag is set. When ctx.isAustin() is
    // true, the row uses the current workspace company_id instead of the user's own company.
    int iCompanyId = (ctx.isAustin()) ? company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();

    // populate GenSecLogUseractivity in-memory object
    GenSecLogUseractivity gsla =
        new GenSecLogUseractivity(
	    iObj,
	    iCompanyId,
	    subMenu,
	    new java.util.Date());

    // perform actual insert into database
    GenSecLogUseractivityTable.insert(ctx, gsla);
}

// Records this page as the current one in the local context before the header is built.
ctx.getLocalContext().setPage(subMenu);

/*=========================================================================
 * Performance Logging
 *========================================================================*/

ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// Checks to see if the user wants to preview a look:
if (null != fuzaoRequest.getParameter("display_look"))
{
    // A display_look preview is built before the look's stylesheet is written below, so the
    // preview already applies to this response.
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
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

 /*
    Used to display a warning if the current user session is about to be reset 
    because of a time-out. 
*/
int iMaxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), (30 * 60));
// Warning lead time is one sixth of the session timeout. With the 30*60 default: warn after
// (1800-300)*1000 = 1,500,000 ms and say "5 minutes" (300/60). Integer division means a timeout
// under 360 seconds prints "0 minutes".
int iWarnBefore = (iMaxInactive / 6);  //the number of seconds before session timeout you start warning
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The same threshold in milliseconds is reused for every timer below. When the threshold is not
// yet reached, the script reschedules for the remaining time (threshold minus time since the last
// post).
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(iWarnBefore / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(iWarnBefore / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((iMaxInactive - iWarnBefore) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// sb wraps the breadcrumb table; sb2 collects its cells. It starts with the current page as plain
// bold text, which takes the full remaining width.
StringBuffer sb = new StringBuffer();
StringBuffer sb2 = new StringBuffer();
TopMenu2 topMenu = ctx.getMenu(subMenu);
IColorScheme colors = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());
sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
sb2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sb2.append("<b><font color='#111111'>");
sb2.append(topMenu.getMainPageName(ctx));
sb2.append("</font></b></td>");
// Walks up the menu tree. Each ancestor's link cell and a separator image are placed before the
// cells built so far, so the final order runs from the root to the current page. The root shows
// its menu name; the other levels show their main page name.
while (topMenu.getParentMenu() != null)
{
    topMenu = topMenu.getParentMenu();
    String sMenuName = (null == topMenu.getParentMenu()) ? topMenu.getName() : topMenu.getMainPageName(ctx);
    StringBuffer _sb2=sb2;
    sb2 = new StringBuffer();
    sb2.append("<td valign='middle' nowrap style='font-size:7pt'>");
    sb2.append("<a target=rightframe href='");
    sb2.append(ctx.getPageURL(topMenu.getMainPageId()));
    sb2.append("'><b><font color='#111111'>");
    sb2.append(sMenuName);
    sb2.append("</font></b></a></td>");
    sb2.append(new StringBuffer().append("<td valign='middle'>").append(
        colors.getSeparatorImgTag(ctx)).append("</td>").toString());
    sb2.append(_sb2);
}
// The breadcrumb markup uses only single-quoted attributes because it is placed inside a
// double-quoted JavaScript string further down.
sb.append(sb2);
sb.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

if (ctx.getPageAddFlag(subMenu))
{
    // Link markup for the "last visited" list, used only when the page's add flag is set; it is
    // escaped for JavaScript before being placed in the quoted argument below.
    String sMenuName = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(sMenuName)));
out.print("');\n           }\n        }\n    }\n");

}

out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// Pushes the breadcrumb into the parent frame's path_of_active_page element, if that element
// exists.
out.print(String.valueOf(sb.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");

// Closes the header span and opens the body span; the body span is closed after the valid/invalid
// branch, so both branches are timed.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" +ctx.getPageURL(subMenu)); 

/**
 * Page Body
 */

if (ctx.isValid())
{
    // Runs only when the security checks left the context valid; otherwise the else branch shows a
    // privilege warning.
    out.print("\n");
    out.print("\n<script language=\"JavaScript\">\nfunction check_profile_analysis_search_form()\n{\n    var f = document.po_search_form;\n    var s = \"\";\n    if (s == \"\")\n        return true;\n    showFormError(s);\n    return false;\n}\n</script>\n\n");

    String company_code = fuzaoRequest.getParameter("company_code");
    String profile_name = fuzaoRequest.getParameter("profile_name");
    // Defaults are 2000 ms maximum and 50 ms buckets, giving iInterval = 2000/50 = 40 buckets;
    // with 1 minute and 5 ms it becomes 60000/5 = 12000.
    int iMax = austin.util.StringUtils.checkInt(
        fuzaoRequest.getParameter("max_duration"), 2000);
    int iDiff = austin.util.StringUtils.checkInt(
        fuzaoRequest.getParameter("interval_length"), 50);
    int iInterval = (iMax/iDiff);

    // A null company_code or profile_name comes from the "All" choices or a first visit. Both
    // calls get the same filters, so the counts and the statistics describe the same set of rows.
    HashMap list = PerfLogAnalyzer.getStatistics(ctx, profile_name, company_code, null, null, null);
    int[] iCount = PerfLogAnalyzer.getFrequencies(ctx, profile_name, company_code, null, null, null, 0, iMax, iInterval, -1);

    // nTotal stays -1 when there are no statistics; the percentage code below treats any value not
    // above zero as 0%.
    int nTotal = -1;
    if (null != list)
    {
        nTotal = austin.util.StringUtils.checkInt((String)list.get(PerfLogEnum.COUNT_ENUM.db), 0);
    }
    
out.print("\n<form method=post name=profile_analysis_search_form action=\"");
out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
out.print("\" onsubmit='return check_profile_analysis_search_form()'>\n<input type=hidden name=doit value=search>\n");

    TableBean table1 = new TableBean(null, ctx, subMenu, "Search", 4, null, null,  "");
    String[] widths = new String[4];

    /** 
     * Table of typical search options:
     */
    widths[0] = "Company:";
    // Each company row supplies the label from column 0 and the submitted value from column 1.
    // Slot 0 is the empty-valued "All companies" entry, so arrays are one longer than the query
    // result.
    String[][] cmpList = QueryExec.getPerfCmpList(ctx);
    String[] names = new String[cmpList.length + 1];
    String[] values = new String[cmpList.length + 1];
    values[0] = "";
    names[0] = "All companies";
    for (int i = 0; i < cmpList.length; i++)
    {
        values[i + 1] = cmpList[i][1];
        names[i + 1]  = cmpList[i][0];
    }
    widths[1] = UtilBean.dropDown(ctx, "company_code", values, names, company_code==null?"":company_code, null);

    widths[2] = "Page:";
    // Page names serve as both label and value, since profile_name is matched against the page
    // name.
    String[][] pageList = QueryExec.getPerfPageList(ctx);
    names = new String[pageList.length + 1];
    values = new String[pageList.length + 1];
    values[0] = "";
    names[0] = "All pages";
    for (int i = 0; i < pageList.length; i++)
    {
        names[i + 1]  = pageList[i][0];
        values[i + 1] = pageList[i][0];
    }
    widths[3] = UtilBean.dropDown(ctx, "profile_name", values, names, profile_name==null?"":profile_name, null);
    table1.addRow(widths);

    widths[0] = "Grouping interval of::";
    // The current bucket size and maximum are turned back into strings so the drop-downs show what
    // produced the chart.
    widths[1] = UtilBean.dropDown(ctx, "interval_length",
        new String[]{"5", "10", "20", "50", "100"},
        new String[]{"5 ms", "10 ms", "20 ms", "50 ms", "100 ms"},
        (new StringBuffer()).append("").append(iDiff).toString(), null, false);
    widths[2] = "Pages taking less than:";
    widths[3] = UtilBean.dropDown(ctx, "max_duration",
        new String[]{"200", "500", "1000", "2000", "5000", "10000", "60000"},
        new String[]{"0.2 s", "0.5 s", "1 s", "2 s", "5 s", "10 s", "1 minute"},
        (new StringBuffer()).append("").append(iMax).toString(), null, false);
    table1.addRow(widths);

    out.println(table1.displayTable());

    out.println("<p>"
        + UtilBean.getSubmitButton(
            ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "profile_analysis_search_form", true)
        );
        
out.println("</form>");

    // tableDetail1 holds the axis legend, which is always shown; tableDetail2 holds
    // min/max/avg/count and gets a row only when statistics exist.
    TableBean tableDetail1 = new TableBean(null, ctx, subMenu,  null, 1, null, null);
    tableDetail1.setType(1);
    
    widths = new String[1];
    widths[0] = "<b>x-axis</b> page rendering time - <b>" + iDiff + "</b> ms intervals<br>"
        + "<b>y-axis</b> frequency";
    tableDetail1.addRow(widths);
    
    TableBean tableDetail2 = new TableBean(null, ctx, subMenu,  null, 1, null, null);
    tableDetail2.setType(1);
    
    widths = new String[1];
    if (list != null)
    {
        // Values are appended as returned by the statistics map; Count uses the parsed nTotal.
        widths[0] = new StringBuffer().append("<b>Min</b> ").append(list.get(PerfLogEnum.MIN_ELAPSED_TIME_ENUM.db)).append(" ms<br>").append("<b>Max</b> ").append(list.get(PerfLogEnum.MAX_ELAPSED_TIME_ENUM.db)).append(" ms<br>").append("<b>Avg</b> ").append(list.get(PerfLogEnum.AVG_ELAPSED_TIME_ENUM.db)).append(" ms<br>").append("<b>Count</b> ").append(nTotal).toString();
        tableDetail2.addRow(widths);
    }

    StringBuffer buff = new StringBuffer();
    // The stats table goes above the legend only when statistics exist, so a missing result leaves
    // just the legend in the right column.
    if (list != null)
    {
        buff.append(new StringBuffer().append(tableDetail2.displayTable()).append("<br>").toString());
    }
    buff.append(tableDetail1.displayTable());
    
    widths = new String[] {"60%", "40%"};
    TableBean table3 = new TableBean(null, ctx, subMenu,
        "Page Rendering Time Bar Chart", 2, null, widths);
    
    // Without frequency data the chart table is written with its title but no row.
    if (iCount != null)
    {
        String[] caption = new String[iCount.length];
        for (int i=0; i < caption.length; i++)
        {
            // Caption for bucket i covers [i*iDiff, (i+1)*iDiff). With i=3, iDiff=50, 7 hits and
            // nTotal=40: "150-200 ms: 7 (17%)", using integer percent 700/40 = 17.
            caption[i] = new StringBuffer()
                .append("")
                .append(i*iDiff)
                .append("-")
                .append((i+1)*iDiff)
                .append(" ms")
                .append(": ")
                .append(iCount[i])
                .append(" (")
                .append(nTotal > 0 ? iCount[i]*100/nTotal : 0)
                .append("%)")
                .toString();
        }
        
        widths = new String[2];
        // Bar width is 440 pixels divided by the bucket count: 440/40 = 11 with the defaults.
        // Above 440 buckets the integer width drops to 0. The chart fills the 60% column; stats
        // and legend fill the 40% column.
        widths[0] = HTMLBarChart.drawVerticalBars(iCount, ((120+320)/iInterval), 240, caption); 
        widths[1] = buff.toString();
        table3.addRow(widths);
    }
    
    out.println(table3.displayTable());

    out.println("<p>");

/*==============================================================================
 * Common Footer
 *============================================================================*/

out.print("\n\n\n");

/*==============================================================================
 * Common Header - login_footer.jsp.include
 *============================================================================*/
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");


}
else
{
	// Shown when a security check cleared the valid flag.
	out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning",  -1));
 	out.println("You do not have privilege to access this page.<br>");
 	out.println(ctx.getGUIContext().getLook().endParagraph());

	// Restores the flag because the context is kept in the session; otherwise every later page on
	// this session would also show the warning.
	ctx.setValid(true);
}

// Closes the body span opened before the valid/invalid branch, on both paths.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// Client time is measured from initialTime in the header script to the point where the browser
// reaches this script.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
    // Server time runs from the AustinTimer created after the header began; it is written into the
    // page script and added to this page's statistics. Any failure here is printed and swallowed
    // so the footer still renders.
    austinTimer.stop();
	out.println((new StringBuffer()).append("sPerformance += \"[Server (ms): ").append(austinTimer.getDiff()).append("]\";").toString());

    /**
     * Record the server time for this page
     */
	AustinPerformance.update(subMenu, austinTimer.getDiff());

}
catch (Throwable t)
{
    t.printStackTrace();
}

out.print("\n// alert(sPerformance);\n</script>\n\n");


/*==============================================================================
 * subMenu Footer
 *============================================================================*/

 out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

out.print("       \n\n</body>\n</html>\n");

/*==============================================================================
 * Common Footer
 *============================================================================*/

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

/*=========================================================================
 * Application Error Handling
 *========================================================================*/
}
catch (Throwable t)
{
    // By default the error response is a script that sends the top window to the static error
    // page. When exception_visible is "true" and ctx.isAustin() holds, it is replaced with the
    // stack trace shown through UtilBean.showError.
    String s_return_script_indiv = new StringBuffer()
           	.append("<script language=\"JavaScript\">\ntop.document.location.href = \"")
           	.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR))
           	.append("\"\n")
           	.append("</script>\n").toString();
    try
    {
        // Logs the exception for tracking/development purposes:
        if (!(t instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);

        // If configured, shows detailed error message specific to this exception:
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            // The stack trace is captured in memory so it can be passed to showError as a string.
            CharArrayWriter error = new CharArrayWriter(1000);
            PrintWriter out1 = new PrintWriter(error);
            t.printStackTrace(out1);
            s_return_script_indiv = UtilBean.showError(ctx, error.toString());
            out1.close();
        }
    }
    catch (Throwable t2) { }
    finally
    {
        // Runs even if logging or formatting failed, so the client always gets either the redirect
        // script or the error display.
        out.println(s_return_script_indiv);
    }
}
finally
{
    try
    {
        /*=====================================================================
         * Performance
         *====================================================================*/
        ctx.getDBContext().cleanUp();

		// Closes the outer "Page::" span before the dump so it is included. The dump then runs in
		// its own transaction after the page's DB work has been cleaned up.
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit(); 
    }
    catch (Throwable t3)
    {
        // A failed dump is rolled back and logged; it does not propagate, so the thread is still
        // unregistered and any forward still runs.
        ctx.getDBContext().rollback();
        t3.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t3);
    }
    finally
    {
        // Cleans up again whatever the outcome, so the database context is released after the dump
        // transaction as well.
        ctx.getDBContext().cleanUp();
    }
        // Pairs with registerJSP at the start of the page body.
        FuzaoThread.unregisterThread();
}

/*==============================================================================
 * Common Footer
 *============================================================================*/
if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
{
    // Rebuilds a query string from the forward parameters: {a=1, b=2} gives "?a=1&b=2". Order
    // follows HashMap iteration, and names and values are appended as stored.
    StringBuffer queryString = new StringBuffer("");
    
    HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
    int nParam = 0;
    
    if (null != hmParams && hmParams.size() > 0)
    {
        Iterator it = hmParams.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry entry =(Map.Entry) it.next();

            String paramname = (String)entry.getKey();
            String paramvalue = (String)entry.getValue();
            
            // Only the first parameter is prefixed with "?", all later ones with "&".
            if (nParam == 0)
            {
                queryString.append(new StringBuffer().append("?").append(paramname).append("=").append(paramvalue).append("").toString());
            }
            else
            {
                queryString.append(new StringBuffer().append("&").append(paramname).append("=").append(paramvalue).append("").toString());
            }
            nParam++;
        }
    }
    
	//clear anything out of the current buffer
	out.clear();
	
	//perform the forward
	pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(queryString.toString()).toString());
    // Stops here so the trailing newlines are not written after the forward.
    return;
}
	out.print("\n");
	out.print("\n");
	out.print("\n");

    }
    catch (Throwable t)
    {
        // Pops any nested body writers until out is back at the page's own writer, then hands the
        // exception to the page context's error handling.
        while (out != null && out != currentOut)
            out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(t);
    }
}

}
