/*
 * Renders the content page for the servlet's fixed page id: a breadcrumb header, one titled
 * paragraph per linked page the user may view, then a performance footer. The session-scoped
 * AustinContext carries user, security, GUI, locale, performance-log and database state through
 * the whole request. Users who are not logged in are forwarded to the login page before anything
 * else happens. Failed access checks mark the context invalid so that a warning replaces the body.
 * A finally block always ends the performance log and commits or rolls back its database write
 * before any pending forward is carried out.
 */
package jsp_servlet._trigo_content;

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
 * Servlet from jsp
 */
public final class __cat_content extends JspBase implements StaleIndicator{
	/**
	 * Page id that drives everything in the request: access checks, menu lookup, activity logging,
	 * performance-log labels and the timer totals.
	 */
	static int			subMenu = ResourceList.PAGE_OBJ_CAT_CONTENT;
	
	/**
	 * Reports true as soon as the page resource or any one of its five include resources is stale
	 * per the container's StaleChecker, checking them in order. It returns false only when all six
	 * are current.
	 */
	public boolean _isStale(){
		ServletContext application = getServletConfig().getServletContext();
		StaleChecker sci = (StaleChecker)application;
Object dependencies=null;
long lastModified=0;
		
			if (sci.isResourceStale("\057trigo_content\057cat_content.jsp",1130214765000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057login.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057header.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057menus.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057footer.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057login_footer.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
		return false;
	}
	/**
	 * Same six checks as _isStale, but takes the StaleChecker as an argument so it can run without
	 * a servlet instance.
	 */
	public static boolean _staticIsStale(StaleChecker sci){
Object dependencies=null;
long lastModified=0;
		
			if (sci.isResourceStale("\057trigo_content\057cat_content.jsp",1130214765000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057login.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057header.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057menus.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057footer.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
			if (sci.isResourceStale("\057utils\057login_footer.jsp.include",1130213803000L,"7.0.2.0"))
				return true;
		return false;
	}
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		
	
		throws IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
Object page=this;
Object exception=null;
// The page context has an 8192-byte buffer. Because of that buffer, the out.clear() before each
// forward can discard text already written, as long as nothing has been flushed yet.
PageContext pageContext=JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
JspWriter out=pageContext.getOut();
JspWriter _originalJspWriter=out;
HttpSession session=request.getSession(true);
try{
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			
		 // Tells browsers and proxies not to cache the page, so each visit reruns the access
		 // checks and logging below.
		 response.setHeader("Pragma","no-cache");
		 response.setHeader("Expires", "-1");
 		 response.setHeader("Cache-Control", "no-cache");
		
			out.print("\012\012");
			
			out.print("\012\012");

response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
			out.print("\012");
			
// get the context from the session, create it if not present
	AustinContext austinContext=null;
	  
	// Double-checked creation: the unsynchronized read is the fast path. The second read inside
	// the session lock stops two concurrent first requests from each storing their own context.
	austinContext = (AustinContext)session.getAttribute("ctx");
	if (austinContext == null) {
			synchronized (session){ 
			austinContext = (AustinContext)session.getAttribute("ctx"); 
			if (austinContext== null){ 
				austinContext = new AustinContext();
				session.setAttribute("ctx", austinContext);
			}
		}
	}
  
			out.print("\012");
 
	// If the user is not authenticated, the requested URI is validated and stored as the forward
	// URL, so the login page can return here. The buffer is cleared and the request forwarded to
	// login, and no further output is produced.
	if(!((ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid()){
		HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
		String mURL = austinContext.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
	    	austinContext.getGUIContext().setJSPForwardURL(mURL);
 		
 		
		out.print("\012");
		
out.clear();
pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}
 
 
try {   /* catch errors while jsp executing */
	// Registers this page with the current thread. It is paired with FuzaoThread.unregisterThread
	// in the finally block, which runs even when rendering fails.
	FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
 	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	// Resets the per-request performance log and opens the outer "Page::" section. That section is
	// closed in the finally block just before the log is dumped.
	austinContext.getPerfLog().reset();
	austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));


	boolean noAccess = false;
	// The no-privilege and sign-out pages skip the view check. Other pages need the
	// "<pageId>__view" action unless they are in the short list of pages open to everyone.
	if (! (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT )){
		if (!((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( austinContext.getPageId(subMenu)+ "__view"))) {
			if( !(	//menus that need to be available for everyone
					subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
					subMenu == ResourceList.PAGE_OBJ_RENDERER ||
                    subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
					subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
				)){

				noAccess = true;
			}
		}
	}

    boolean austinOnly = false;
	// Pages flagged as Austin-only are blocked for users whose context is not Austin, regardless
	// of their action rights.
	if ( austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin() ){
		austinOnly = true;
	}

	// Pages whose id starts with "HELP_" (indexOf returns 0) are never marked invalid. A false
	// valid flag is what makes the body below show the warning instead of the content.
	if ((  noAccess || austinOnly ) && austinContext.getPageId(subMenu).indexOf("HELP_") != 0 ){
		// user doesn't have access to the current page:
		// a warning is shown instead of the page body
		austinContext.setValid(false);
	}

	austinContext.getGUIContext().setCurrentSubMenu( subMenu );
 	// Company of the context; the activity log uses it for Austin users only.
 	int company_id = austinContext.getCompanyId();
			out.print("\012\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012\012");
			out.print("\012");
			out.print("\012\012<script>var initialTime = (new Date()).valueOf();</script>\012\012\012<script language=\"JavaScript\">\012    var pagectx = new Object();\012</script>\012\012<script>var initialTime = (new Date()).valueOf();</script>\012");
			
	/* used to display performance on the client */
	AustinTimer timer = new AustinTimer();

	  // get locale info
	  if ( null != ((ServletRequest)fuzaoRequest).getParameter("locale")){
	  String locale = ((ServletRequest)fuzaoRequest).getParameter("locale");
	  String language = "";
	  String country = "";
	  String variant = "";
	  StringTokenizer st = new StringTokenizer( locale, "_");
		
	  if ( st.hasMoreTokens() ){
		language = st.nextToken();
		if ( st.hasMoreTokens() ){
			country = st.nextToken();
			if ( st.hasMoreTokens() ){
				variant = st.nextToken();
			}
		}
	  }
	  
		// The new locale is stored in the session context, so it also applies to later requests
		// until it is changed again.
		austinContext.getLocaleContext().setLocale( new Locale( language, country, variant) );
	  }
	  
	  // log the page visit when user activity logging is enabled
	  if ( (((IUserData)austinContext.getSecurityContext()).getLogFlag() &1) == 1 ) {
		int user_id = ((IUserData)austinContext.getSecurityContext()).getUserId();
		// Austin users are logged against the company currently selected in the context; other
		// users are logged against their own company.
		int comp_id = (austinContext.isAustin() ? company_id :
														((IUserData)austinContext.getSecurityContext()).getCompanyId());
		GenSecLogUseractivity userActivity = new GenSecLogUseractivity(
			user_id,
			comp_id,
			subMenu,
			new Date()
			);

		GenSecLogUseractivityTable.insert(austinContext,userActivity);
	  }

 	austinContext.getLocalContext().setPage(subMenu);
	// The header section is timed separately and closed just before the body section begins.
	austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));
		   	// A display_look parameter rebuilds the look before the look's stylesheet is written
		   	// below. Changing the order would emit the previous look's styles.
		   	if (null != ((ServletRequest)fuzaoRequest).getParameter("display_look")){
		 		austinContext.getGUIContext().buildLook(((ServletRequest)fuzaoRequest).getParameter("display_look"));
		  	}
			out.print("\012\012\012<html>\012<head>\012<title>");
			out.print(Tools.displayTitle(austinContext, subMenu));
			out.print("</title>\012<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">");
			out.print("\012<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print(Const.CHARSET_VALUE);
			out.print("\">\012\012");
			out.print(UtilBean.getHeadFont());
			out.print("\012<script src=\"/js/tools.js\"></script>\012\012");
			out.print("\012<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\012<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\012<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\012\012<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\012<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\012\012<script>\012function nyi() { alert('not yet implemented');}\012Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\012//Menu.prototype.mouseHoverDisabled = true;\012Menu.prototype.showTimeout = 250;\012Menu.prototype.closeTimeout = 250;\012</script>\012\012\012");
			out.print("\012\012");
			out.print(austinContext.getGUIContext().getLook().getStyleSheet());
			out.print("\012\012");
			out.print(UtilBean.getAppFont(austinContext));
			out.print("\012\012");
			
 
	// The session length in seconds is read from configuration, with 1800 passed as the fallback.
	// N is one sixth of it. With 1800, N is 300, the prompt appears after (1800-300)*1000 =
	// 1,500,000 ms, and it says 5 minutes.
	int max_int = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
	int N = max_int / 6;
     

			out.print("\012<script language=\"JavaScript\">\012\012\012    setLastPostTime();\012    function resetTrigoSessionIE4()\012    {\012        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\012        if (timeSinceLastPost >= ");
			// Every timeout value in the script is in milliseconds, hence *1000. N/60 is integer
			// division, so any N below 60 is shown as 0 minutes.
			out.print((max_int - N) * 1000);
			out.print(")\012        {\012            if (window.confirm(\"Your session will time-out in ");
			out.print(N / 60);
			out.print(" minutes. Would you like to reset your session with the server?\"))\012            {\012                var f = document.reset_session_form;\012                f.submit();\012                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print((max_int - N) * 1000);
			out.print(");\012            }\012        }\012        else\012        {\012            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print((max_int - N) * 1000);
			out.print("-timeSinceLastPost);\012        }\012    }\012\012    function resetTrigoSessionPopup(a) {\012        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\012        if (timeSinceLastPost >= ");
			out.print((max_int - N) * 1000);
			out.print(")\012        {\012            h = 100;\012            w = 100;\012            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\012            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\012            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\012                \012            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\012            reset_session_window.document.writeln('<html><body>');\012            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\012            reset_session_window.document.writeln('<script language=\"JavaScript\">');\012            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
			out.print(N / 60);
			out.print(" minutes. Would you like to reset your session with the server?\"))');\012            reset_session_window.document.writeln('    {');\012            reset_session_window.document.writeln('        document.reset_session_form.submit();');\012            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print((max_int - N) * 1000);
			out.print(");');\012            reset_session_window.document.writeln('    }');\012            reset_session_window.document.writeln('<\\/script>');\012            reset_session_window.document.writeln('</body></html>');\012            reset_session_window.close();\012        }\012        else\012        {\012            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print((max_int - N) * 1000);
			// IE4 browsers submit the hidden reset form into an invisible iframe. Other browsers
			// open a small popup that asks and submits instead, and both paths reschedule
			// themselves.
			out.print("-timeSinceLastPost);\012        }\012    }\012\012    if (IE4)\012    {\012        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\012        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\012        document.writeln(\" action='/blank.jsp'></form>\");\012        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print((max_int - N) * 1000);
			out.print(");\012    }\012    else\012    {\012        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print((max_int - N) * 1000);
			out.print(");\012    }\012</script>\012\012<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\012\012");
			out.print(UtilBean.getToolbarPos(austinContext));
			out.print("\012\012<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\012\012<style type=\"text/css\">\012.coolButton\t{width: 20; height: 20; margin: 1px;}\012</style>\012\012</head>\012\012<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\012");
			
		// header wraps the breadcrumb table; middle collects its cells.
		StringBuffer header = new StringBuffer();
		StringBuffer middle = new StringBuffer();
				// The current page's menu supplies the last breadcrumb cell, and its color scheme
				// supplies the separator images.
				TopMenu2 menu = austinContext.getMenu(subMenu);
				IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(menu.getColorSchemeName());
				header.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
				middle.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				middle.append("<b><font color='#111111'>");
				middle.append(menu.getMainPageName(austinContext));
				middle.append("</font></b></td>");
				// build the path of the active page, from the top menu down to the current page
				while (menu.getParentMenu() != null) {
					menu = menu.getParentMenu();
					String menuName = (
							null == menu.getParentMenu () ?
							  menu.getName () :
							  menu.getMainPageName(austinContext)
												);
					// Keeps the cells built so far, so they can be appended after the new parent
					// cell; this is what gives the prepend order.
					StringBuffer tmp = middle;
					middle = new StringBuffer();
					middle.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"
						+ austinContext.getPageURL(menu.getMainPageId()) + "'><b><font color='#111111'>" + menuName
						+ "</font></b></a></td>");
					middle.append( "<td valign='middle'>"+colorScheme.getSeparatorImgTag(austinContext)+"</td>" );
					middle.append(tmp);
				}
				header.append(middle);
				header.append("</tr></table>");
			out.print("\012\012<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>");
			out.print("\012\012<script language='JavaScript'>");
			out.print("\012");
			out.print("\012var page_bookmark_mylinks_extra = '';");
			out.print("\012var page_bookmark_mylinks_title = '';");
			out.print("\012var page_bookmark_mylinks_submenu_id = '';");
			out.print("\012");
			
    // Pages with the add flag register a bookmark link with the left frame's LastVisitedModule.
    // The script walks top.frames[0].frames[0].frames[0] and checks each level for null first.
    if (austinContext.getPageAddFlag(subMenu) ) {
       String mylinks_URL = austinContext.getPageURL(subMenu);
       String mylinks_link = "<a class=popupMenu target=rightframe href=\""+mylinks_URL+"\">";
       mylinks_link += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
       mylinks_link += austinContext.getPageTitle(subMenu);
       mylinks_link += "</td></a>";
		   			out.print("\012   page_bookmark_mylinks_submenu_id = '");
			out.print(austinContext.getPageId(subMenu));
			out.print("';");
			out.print("\012   var trigoframe = top.frames[0];");
			out.print("\012    if (trigoframe != null)");
			out.print("\012    {");
			out.print("\012        var contentframe = trigoframe.frames[0];");
			out.print("\012        if (contentframe != null)");
			out.print("\012        {");
			out.print("\012           var leftfrm = contentframe.frames[0];");
			out.print("\012           if (leftfrm != null");
			out.print("\012               && leftfrm.LastVisitedModule != null");
			out.print("\012               && leftfrm.LastVisitedModule.instance != null)");
			out.print("\012           {");
			out.print("\012               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(subMenu);
			out.print("', '");
			// The link HTML is escaped with escapeForJS because it is placed inside a
			// single-quoted JavaScript string literal.
			out.print(austin.util.StringUtils.escapeForJS(mylinks_link));
			out.print("');");
			out.print("\012           }");
			out.print("\012        }");
			out.print("\012    }");
			out.print("\012");
			
    }
    
			out.print("\012");
			out.print("\012if (window.parent)");
			out.print("\012{");
			// Pushes the breadcrumb into the parent window's path_of_active_page element when that
			// element exists. The header's HTML attributes use single quotes so that it fits in
			// the double-quoted string.
			out.print("\012    if (window.parent.document.getElementById(\"path_of_active_page\"))");
			out.print("\012    {");
			out.print("\012        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print(header.toString());
			out.print("\";");
			out.print("\012    }");
			out.print("\012}");
			out.print("\012");
			out.print("\012</script>");
			out.print("\012\012");
		austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
		austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

// An invalid context shows only the privilege warning. The flag is then reset to true, because the
// context lives in the session and would otherwise block the next page too.
if (!austinContext.isValid()){
	//object is wrong
	out.println(austinContext.getGUIContext().getLook().startParagraph(
				subMenu,
				"Warning",
				-1));
	out.println("You do not have privilege to access this page.<br>");
	out.println(austinContext.getGUIContext().getLook().endParagraph());
	austinContext.setValid(true);
}else{
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			// The back link is built from the wrapped request and its table is written after all
			// sections.
			BackLink backLink = new BackLink(fuzaoRequest);
			out.print("\n");
			// Each section appears only when the user holds that page's view action. It shows the
			// linked page's title and description between the look's paragraph start and end.
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_CONSOLE__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE), ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_CREATE__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_CREATE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CTR_CREATE), ResourceList.PAGE_OBJ_CTR_CREATE, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CTR_CREATE));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_ROLLBACK__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_ROLLBACK, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CTR_ROLLBACK), ResourceList.PAGE_OBJ_CTR_ROLLBACK, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CTR_ROLLBACK));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_DELETE__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_DELETE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CTR_DELETE), ResourceList.PAGE_OBJ_CTR_DELETE, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CTR_DELETE));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_DETAIL__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL), ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SELECT_MKT_CATEGORY__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY, austinContext.getPageTitle(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY), ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SELECT_SPEC_ATTRIB__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB, austinContext.getPageTitle(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB), ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			if (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view)) {
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT, austinContext.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT), ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT, fuzaoRequest));
			out.print(austinContext.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT));
			out.print("\n");
			out.print(austinContext.getGUIContext().getLook().endParagraph());
			out.print("\n");
			}
			out.print("\n");
			out.print(backLink.displayBackTable(austinContext));
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
}

		austinContext.getPerfLog().end   ("Page::Body::" + austinContext.getPageURL(subMenu));
		
			// The client time is measured from the initialTime script variable set at the top of
			// the page. The server time is appended from the Java timer.
			out.print("\012\012<script>\012if (null != initialTime)\012{\012  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\012}\012");
			// A failure while stopping the timer or updating AustinPerformance is printed and
			// swallowed, so the page footer is still written.
			try {
				timer.stop();
				out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
				AustinPerformance.update(subMenu, timer.getDiff());
			}
			catch (Throwable t) {
			  t.printStackTrace();
			}

			out.print("\012// alert(sPerformance);\012</script>\012\012");
			// The look's bottom row is written after the performance script and before the closing
			// body and html tags.
			out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
			out.print("       \012\012</body>\012</html>\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012");
			out.print("\012\012");
			out.print("\012");
	}
	catch (Throwable t){
		String js =
			"<script language=\"JavaScript\">" +
			"\ntop.document.location.href = \"" + Tools.getURL(austinContext,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
			"</script>\n";
		try {
		  if (!(t instanceof AustinException)) {
			Logger.getLogger("jsp.footer").error("Not an AustinException", t );
		  }
		  // If exception_visible is configured as "true" and the user is an Austin user, the
		  // redirect is replaced by UtilBean.showError output carrying the stack trace.
		  if ("true".equals(Configuration.getValue("exception_visible", ""))
			  && (austinContext.isAustin())) {
			CharArrayWriter cw = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(cw);
			t.printStackTrace(pw);
			js = UtilBean.showError(austinContext,cw.toString());
			pw.close();
		  }
		} catch (Throwable tt) {
		  /* ignore */
		} finally {
			// In finally, so that the redirect script, or the stack trace shown in its place, is
			// written even if logging or formatting the stack trace fails.
			out.println(js);
		}
	}
	finally {
		// Database resources are cleaned up first. The outer performance section is then closed
		// and dumped inside a transaction that is committed, and any failure rolls it back and
		// logs "Performance: rollback".
		try{
			austinContext.getDBContext().cleanUp();
			austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
			austinContext.getDBContext().useTransaction();
			austinContext.getPerfLog().dump();
			austinContext.getDBContext().commit();
		}catch  (Throwable t) {
			austinContext.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t );
		}
		finally {
			// Runs a second cleanup whether the commit succeeds or the rollback path is taken.
			austinContext.getDBContext().cleanUp();
		}
		FuzaoThread.unregisterThread();
	}

			// Rendering may have requested a forward through the GUI context. In that case the
			// buffered output is cleared and the request forwarded, with the stored parameters
			// appended as a query string.
			if (null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet()) {
				StringBuffer sb = new StringBuffer("");
				HashMap params = austinContext.getGUIContext().getJSPForwardParams();
				
				if (null != params && params.size() > 0) {
					int counter = 0;
					// The first entry is prefixed with "?" and the rest with "&". For example,
					// {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order.
					for (Iterator i = params.entrySet().iterator(); i.hasNext(); counter++) {
						Map.Entry entry = (Map.Entry) i.next();
						String key = (String)entry.getKey();
						String value = (String)entry.getValue();
						
						if (counter == 0) {
							sb.append("?"+key+"="+value+"");
						} else {
							sb.append("&"+key+"="+value+"");
						}
					}
				}

out.clear();
pageContext.forward(austinContext.getGUIContext().getJSPForwardURL() + sb.toString());
				return;
			}
			out.print("\012");
			out.print("\012");
			out.print("\012\012");
 			} catch (Throwable t) {
    // Unwinds any nested body writers back to the page's own writer before the container's
    // page-exception handling takes over.
    while (out != null && out != _originalJspWriter) { out = pageContext.popBody(); }
    ((PageContextImpl) pageContext).handlePageException(t);
  }
	}

}
