/*
 * Renders the selections parent page: it checks the login, builds the page header with a
 * session-timeout script and a breadcrumb path, lists six child pages the user may view, and
 * appends timing and an error or forward step. _jspService ensures the session holds a shared
 * AustinContext, sends unauthenticated users to the login page, and marks the context invalid when
 * view access is missing. Header, body and whole-page timers run on the context's perf log. A
 * finally block always cleans up the DB context, writes the perf log in its own transaction and
 * unregisters the thread before any pending forward is followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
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

import weblogic.servlet.jsp.PageContextImpl;

public final class __selections_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Page id for this screen; every menu lookup, access check, activity-log row, perf timer key and
 * AustinPerformance update in _jspService is keyed by it.
 */
static int subMenu = ResourceList.PAGE_OBJ_SELECTIONS_PARENT;
	


  public boolean _isStale() {
    // Reports the page as stale as soon as any one of the six listed resources is newer than its
    // recorded timestamp for the given version string, checking them in order and stopping at the
    // first hit.
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)
      getServletConfig().getServletContext();
    Object compileContext = null;
    long lastModified=0L;

      if (sci.isResourceStale("/trigo_content/selections_parent.jsp", 1130214765000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      
      return false;
  }	
	
  /**
   * Static twin of _isStale that runs the same six checks against a checker passed in by the
   * caller, for use where no servlet instance exists.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object compileContext = null;
    long lastModified=0L;

      if (sci.isResourceStale("/trigo_content/selections_parent.jsp", 1130214765000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L ,"7.0.2.0")) return true;
      
      return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
    throws java.io.IOException, ServletException{
    getServletConfig().getServletContext();
    Object page = (Object) this;
    // Takes a session (the true argument), an 8192-character buffer and autoflush; the buffer is
    // what lets clear() throw away earlier output before a forward.
    PageContext pageContext =JspFactory.getDefaultFactory().getPageContext(this,
      request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    
// Creates the session when absent, so the "ctx" attribute lookup below always has a session to
// read from.
HttpSession globalSession = request.getSession(true);

try {
     
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");

    // set up no cache directives on response
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control", "no-cache");

    _jspx_out.print("\n\n");
    _jspx_out.print("\n\n");

response.setContentType("text/html; charset="+Const.CHARSET_VALUE);

    _jspx_out.print("\n");

AustinContext ctx = (AustinContext)globalSession.getAttribute("ctx");

// Double-checked creation under the session lock, so concurrent requests in one session share a
// single AustinContext instead of each storing its own.
if (ctx==null) {
	synchronized(globalSession) {
		ctx = (AustinContext)globalSession.getAttribute("ctx");
		if (ctx==null) {
			ctx = new AustinContext();
			globalSession.setAttribute("ctx", ctx);
		}
	}
}

    _jspx_out.print("\n");

// To check if login required and then forward the page to login.jsp
if (((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() == false) {

	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);	

	// Stores the requested URI, after validateGotoURL, as the forward target, so the login flow
	// can return the user to this page.
	String strReferer = fuzaoRequest.getRequestURI();
	strReferer = ctx.getGUIContext().validateGotoURL(strReferer);
	ctx.getGUIContext().setJSPForwardURL(strReferer);
	
    _jspx_out.print("\n");
    // Discards anything buffered so far, because forward needs an uncommitted response; the return
    // comes before registerJSP, so the cleanup finally below never runs for this path.
    _jspx_out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

try {

// Paired with unregisterThread in the finally block, which runs however the page body exits.
FuzaoThread.registerJSP(ctx.getPageURL(this.subMenu));

FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

// Resets the shared perf log and opens the whole-page timer that the finally block closes before
// dumping the log.
ctx.getPerfLog().reset();

ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

// This is the object and action for which the user has authorized.
// Depending on whether he has access, the screen is shown or not

boolean bCanShow = false;
boolean bCanShowAustinOnly = false;

// The flag named bCanShow is set only when the page is none of the listed exempt pages and the
// user lacks the "<pageId>__view" action, so it really signals denial; duplicated sign-out terms
// change nothing.
if (! ((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)||
            (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
        ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))||
		(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)||
		(subMenu == ResourceList.PAGE_OBJ_RENDERER) ||
        (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)||
        (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ) ) {
	bCanShow = true;
}

// Austin-only pages are denied to users for whom ctx.isAustin() is false.
if ( (ctx.getPageAustinOnlyFlag(subMenu) == true) && !ctx.isAustin() ) {
	bCanShowAustinOnly = true;
}

// Either denial marks the context invalid, which the body checks to print the no-privilege
// warning; page ids starting with "HELP_" are never marked.
if ( (bCanShow == true ||
   bCanShowAustinOnly == true) && ! ctx.getPageId(subMenu).startsWith("HELP_") ) {
	ctx.setValid(false);
}

ctx.getGUIContext().setCurrentSubMenu(subMenu);

int companyId = ctx.getCompanyId();

    _jspx_out.print("\n\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n");
    _jspx_out.print("\n");

    // initialTime is read by the footer script to report the client-side render time in
    // milliseconds.
    _jspx_out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Server-side timer for this request; it is stopped in the footer and its difference is both
// printed and passed to AustinPerformance.update.
AustinTimer  at = new AustinTimer();

/* Set Locale */
if (null != fuzaoRequest.getParameter("locale")) {
    // Splits the parameter on underscores into language, country and variant, leaving missing
    // parts empty; for example "en_US_WIN" gives ("en","US","WIN") and "fr" gives ("fr","","").
    String l = fuzaoRequest.getParameter("locale");
    String country = "";
    String language = "";
    String variant  = "";
    StringTokenizer st = new StringTokenizer(l, "_");
    if (st.hasMoreTokens()) {
        language = st.nextToken();
        
        if (st.hasMoreTokens()) {
            country = st.nextToken();
            
            if (st.hasMoreTokens()) {
                variant = st.nextToken();
            }
        }
    }

    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}


// Activity logging is driven by the lowest bit of the user's log flag: a flag of 3 logs (3 & 1 =
// 1), a flag of 2 does not.
if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) 
		== 1) 
{
	
	int logCompanyId = 0;
	int logUserId = ((IUserData) ctx.getSecurityContext()).getUserId();
	
	// Austin users are logged under the context's current company id, other users under the
	// company stored in their security data.
	if (ctx.isAustin() == true)
	{
		// austin company id
		logCompanyId = companyId;
	}
	else
	{
		logCompanyId = ((IUserData) ctx.getSecurityContext()).getCompanyId();
	}

	austin.gendb.GenSecLogUseractivity logUserGoPageBean = new  austin.gendb.GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new java.util.Date());
	austin.gendb.GenSecLogUseractivityTable.insert(ctx, logUserGoPageBean);
}
ctx.getLocalContext().setPage(subMenu);

ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

// Must run before the head is written, because the stylesheet printed below comes from the look
// this call may rebuild.
if (null != fuzaoRequest.getParameter("display_look") ) {
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

    _jspx_out.print("\n\n\n<html>\n<head>\n<title>");
    _jspx_out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
    _jspx_out.print("</title>\n");
    _jspx_out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">");
    _jspx_out.print("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    _jspx_out.print( String.valueOf(austin.util.Const.CHARSET_VALUE) );
    _jspx_out.print("\">\n\n");
    _jspx_out.print( String.valueOf(UtilBean.getHeadFont()) );
    _jspx_out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    _jspx_out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    _jspx_out.print("\n\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
    _jspx_out.print("\n\n");
    _jspx_out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
    _jspx_out.print("\n\n");

    // Treated as seconds by the script below (multiplied by 1000 for milliseconds, divided by 60
    // for minutes), with 1800 passed as the fallback.
    int maxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800);

    // The warning fires one sixth of the interval before expiry; with 1800 the refresh window is
    // 300, the first check comes after 1000*(1800-300) = 1,500,000 ms, and the prompt says 300/60
    // = 5 minutes; integer division means an interval of 100 gives 16 and a prompt of 0 minutes.
    int maxInactiveRefreshInterval = maxInactiveInterval/6;

    // Both script variants compare the time since the last post with the warning delay: once it is
    // reached they ask the user and submit a form to /blank.jsp to keep the session alive,
    // otherwise they re-arm the timer for the remaining time. The IE4 branch targets a hidden
    // iframe, the other branch a small popup window.
    _jspx_out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    _jspx_out.print( String.valueOf(maxInactiveRefreshInterval/60) );
    _jspx_out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf((1000*(maxInactiveInterval - maxInactiveRefreshInterval)) ) );
    _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    _jspx_out.print( String.valueOf(maxInactiveRefreshInterval/60) );
    _jspx_out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf((1000*(maxInactiveInterval - maxInactiveRefreshInterval)) ) );
    _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    _jspx_out.print( String.valueOf(1000*(maxInactiveInterval - maxInactiveRefreshInterval)) );
    _jspx_out.print(");\n    }\n</script>\n\n");
    _jspx_out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    _jspx_out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
    _jspx_out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

StringBuffer strPathPage = new StringBuffer();
StringBuffer sbParentPageLink = new StringBuffer();
TopMenu2 menuTmp = ctx.getMenu(subMenu);
// The color scheme of this page's own menu supplies the separator image placed between breadcrumb
// entries.
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menuTmp.getColorSchemeName());

strPathPage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	// The current page is the last breadcrumb cell, shown as plain bold text without a link and
	// with width 100% so it takes the remaining space.
	sbParentPageLink.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	sbParentPageLink.append("<b><font color='#111111'>"); 
	sbParentPageLink.append(menuTmp.getMainPageName(ctx));
	sbParentPageLink.append("</font></b></td>");
	
	// each parent menu is prepended as a link followed by a separator
	while (null != menuTmp.getParentMenu()) {
		menuTmp = menuTmp.getParentMenu();

		String sParentMenuName = "";

		StringBuffer sbTmp = null;

		if (null == menuTmp.getParentMenu()) {
			sParentMenuName = menuTmp.getName();
		} else {
			sParentMenuName = menuTmp.getMainPageName(ctx); 
		}

		sbTmp = sbParentPageLink;
		sbParentPageLink = new StringBuffer();
		sbParentPageLink.append("<td valign='middle' nowrap style='font-size:7pt'>");
		sbParentPageLink.append("<a target=rightframe href='").append(ctx.getPageURL(menuTmp.getMainPageId())).append("'>");
		sbParentPageLink.append("<b><font color='#111111'>"); 
		sbParentPageLink.append(sParentMenuName);			
		sbParentPageLink.append("</font></b>").append("</a></td>");
		sbParentPageLink.append("<td valign='middle'>")
			.append(colorScheme.getSeparatorImgTag(ctx))
			.append("</td>");
		sbParentPageLink.append(sbTmp);
	}
	strPathPage.append(sbParentPageLink);

	
strPathPage.append("</tr></table>");

    _jspx_out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// When the page's add flag is set, the page is pushed as a link into the LastVisitedModule of the
// left frame, reached through top.frames[0].frames[0].frames[0]; each frame level is null-checked
// so the script does nothing outside that frame layout.
if (ctx.getPageAddFlag(subMenu)) {

	String strLinkTmp =	"<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+ "\">"
							+"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
							+ctx.getPageTitle(subMenu)+"</td></a>";    

    _jspx_out.print("\n   page_bookmark_mylinks_submenu_id = '");
    _jspx_out.print( String.valueOf(ctx.getPageId(subMenu)) );
    _jspx_out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    _jspx_out.print( String.valueOf(subMenu) );
    _jspx_out.print("', '");
    _jspx_out.print( String.valueOf(austin.util.StringUtils.escapeForJS(strLinkTmp)) );
    _jspx_out.print("');\n           }\n        }\n    }\n");
}

    // Injects the breadcrumb table into the parent window's path_of_active_page element when that
    // element exists.
    _jspx_out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    _jspx_out.print( String.valueOf(strPathPage.toString()) );
    _jspx_out.print("\";\n    }\n}\n\n</script>\n\n");


ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

// Starts true and is cleared only by the no-privilege branch, which skips every content section
// below.
boolean bShow = true;

// show no privilege message
if (ctx.isValid() == false)
{

	bShow = false;
	_jspx_out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    _jspx_out.println("You do not have privilege to access this page.<br>");
	_jspx_out.println(ctx.getGUIContext().getLook().endParagraph());
	
	// Resets the flag on the session-wide context so the denial does not carry over to the next
	// page this session requests.
	ctx.setValid(true);

}

if (bShow == true) 
{

    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");

// Built from the request here and rendered as the back table after the content sections.
BackLink bl = new BackLink(fuzaoRequest);

    _jspx_out.print("\n");

// Each of the six sections below follows this pattern: a titled paragraph with the page
// description, shown only when the user holds that page's view action, so a user with none of them
// sees only the back table.
if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SELECTIONS_CONSOLE__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE),
                    ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");

if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_PREVIEW_SELECT__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT),
                    ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");

if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_BROWSE_SELECT__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT),
                    ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");

if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC),
                    ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");

if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EXPRESSION_EDITOR__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_EXPRESSION_EDITOR,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_EXPRESSION_EDITOR),
                    ResourceList.PAGE_OBJ_EXPRESSION_EDITOR,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EXPRESSION_EDITOR)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");

if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_VALIDATION_RULE_EDITOR__view)) {

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR,
                    ctx.getPageTitle(ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR),
                    ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR,
                    fuzaoRequest)) );
    _jspx_out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR)) );
    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
    _jspx_out.print("\n");

}

    _jspx_out.print("\n");
    _jspx_out.print( String.valueOf(bl.displayBackTable(ctx)) );
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n\n<!-- start footer -->\n\n");

} /* end of if bShow */

ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

    // Client time is the browser's time now minus initialTime, set at the top of the page.
    _jspx_out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Timing failures are only printed, so the bottom row and closing tags are still written.
try {
    
    at.stop();

    _jspx_out.println("sPerformance += \"[Server (ms): "+at.getDiff()+"]\";");

    AustinPerformance.update(subMenu, at.getDiff());
} catch (Throwable e) {
    e.printStackTrace();
}

    _jspx_out.print("\n// alert(sPerformance);\n</script>\n\n");
	_jspx_out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

    _jspx_out.print("       \n\n</body>\n</html>\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n");
    _jspx_out.print("\n");
}
catch (Throwable t) {

// Default error output is a script that sends the top window to the static error page.
String strForward = "<script language=\"JavaScript\">\n"
					+"top.document.location.href = \""+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
					+"</script>\n";
try {
	// Only non-AustinException throwables are logged here.
	if ( (t instanceof AustinException) == false) {
		Logger.getLogger("jsp.footer").error("Not an AustinException",t);
	}

	// The stack trace replaces the redirect only when the exception_visible setting is "true" and
	// the user is an Austin user; otherwise the redirect script is written.
	if ("true".equals( austin.util.Configuration.getValue("exception_visible", "") ) &&
	   ctx.isAustin() == true) {

		CharArrayWriter cWriter = new CharArrayWriter(1000);
		PrintWriter pWriter = new PrintWriter(cWriter);
		t.printStackTrace(pWriter);
		strForward = UtilBean.showError(ctx, cWriter.toString());
		pWriter.close();
	}
	
} catch (Throwable ttt) {

}
finally {
    // Printed from finally so some error output is written even if the logging or trace formatting
    // above throws.
    _jspx_out.println(strForward);
}


}
	finally {

try {
	// Cleans up before opening a transaction, so the perf log dump runs in its own transaction
	// that is committed here or rolled back below.
	ctx.getDBContext().cleanUp();

	ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

	ctx.getDBContext().useTransaction();
	ctx.getPerfLog().dump();
	ctx.getDBContext().commit();

} catch (Throwable cw) {

	ctx.getDBContext().rollback();
	cw.printStackTrace();
	Logger.getLogger("jsp.footer").error("Performance: rollback", cw);
} finally {

	// Cleanup runs again whether the commit succeeded or failed.
	ctx.getDBContext().cleanUp();
}

// Runs on every exit from the page body, success or error, matching registerJSP above.
FuzaoThread.unregisterThread();
	}


// A forward URL set on the GUI context during this request takes over the response once the
// cleanup above has finished.
if ((ctx != null) && (ctx.getGUIContext() != null) && (ctx.getGUIContext().isJSPForwardSet() == true))
{
	int nIndexParam = 0;
	
	// Builds the query string with "?" before the first pair and "&" before each later one; for a
	// map holding a=1 and b=2 this gives "?a=1&b=2" or "?b=2&a=1", since HashMap iteration order
	// is not defined.
	StringBuffer sbParam = new StringBuffer("");
	HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
	if ((hmParams != null) && (hmParams.size() > 0))
	{
		Set se = hmParams.entrySet();
		Iterator itk = se.iterator();

		while (itk.hasNext())
		{
			Map.Entry me = (Map.Entry)itk.next();						

			String strPName = (String)me.getKey();
			String strPValue = (String)me.getValue(); 

			if (nIndexParam == 0)
			{
				sbParam.append("?"+strPName+"="+strPValue+"");
			}
			else 
			{
				sbParam.append("&"+strPName+"="+strPValue+"");								
			}
			nIndexParam++;
		}	
	}	
	
    // Drops the page already buffered so the forward target renders on an uncommitted response.
    _jspx_out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sbParam.toString());
	return;
}

    _jspx_out.print("\n");
    _jspx_out.print("\n");
    _jspx_out.print("\n\n");
}
catch (Throwable t1) {
// Pops nested body writers until the writer is back to the page's own out, so the error page is
// written to the real response.
if (_jspx_out != null) {
	while (_jspx_out != null && _jspx_out != out) _jspx_out = pageContext.popBody();
}
((PageContextImpl) pageContext).handlePageException(t1);
}
  }
}
