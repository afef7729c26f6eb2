/*
 * Renders a console that lists the company's data sources with edit and delete actions, and
 * handles a posted delete that removes every feed bound to a source before the source itself. Each
 * request gets or creates a shared AustinContext in the session. It forwards to login when the
 * security context is not valid, checks view access, then writes the header, body and footer.
 * State travels through that context: a validity flag, a performance log, the DB context and a
 * pending forward, which is read only after the finally stage commits. Two private helpers escape
 * source names before they enter HTML and JavaScript.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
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
import austin.util.Checks;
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
import java.util.Set;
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

import trigo_connectivity.common.Feed;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * The servlet container calls _jspService for each request and uses the two stale checks to learn
 * whether any listed resource has changed.
 */
public final class __data_src_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * This page id drives every lookup below: the page URL, title, menu, access id, activity-log
	 * entry and performance timings.
	 */
	static
	 int subMenu = ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE;
	static
	 final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/data_src_console.jsp#1 $";
	static
	 final String cvsTagName = "$Name:  $";
	/**
	 * Returns true as soon as the container's checker reports any of the six resources stale
	 * against the timestamp passed with it, and false only when none is.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		HttpSession session = null;
		long jspLastModified = 0L;
		if (checker.isResourceStale("/trigo_connectivity/data_src_console.jsp", 1130213827000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}
	/**
	 * Performs the same six checks as _isStale, but statically with the checker passed in, so it
	 * can be asked without an instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		HttpSession session = null;
		long jspLastModified = 0L;
		if (checker.isResourceStale("/trigo_connectivity/data_src_console.jsp", 1130213827000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}
public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Object page = (Object) this;
	// The 8192-character buffer with autoflush lets out.clear() before each forward discard what
	// was already written, provided the buffer has not been flushed yet.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
	JspWriter out = pageContext.getOut();
	JspWriter __out = out;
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
			out.print("\n\n\n");
			out.print("\n\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n\n");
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
		 // Turning caching off makes every visit refetch the list, so a row removed by a delete
		 // does not reappear from the browser cache.
		 response.setHeader("Pragma", "no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control", "no-cache"); 
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");
			// see if there is already the info in the session
		 AustinContext context = null; 
		 // The context is read once without a lock and read again inside synchronized(session).
		 // Two concurrent requests of one session therefore cannot each create a context and
		 // overwrite the other's.
		 context = (AustinContext)session.getAttribute("ctx"); 
		 if (context == null) { 
			// it is not there, let's create a new context
		 synchronized (session) { 
			context = (AustinContext)session.getAttribute("ctx"); 
		 if (context == null) { 
			context = new AustinContext(); 
		 session.setAttribute("ctx", context); 
		 } 
		} // sync
		} 

			out.print("\n");
		// check if valid
		 if (!((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid()){ 
			// not logged in: remember the requested page and forward to the login page
			FuzaoRequest austinRequest = new FuzaoRequest(request);
			// The requested URI passes through validateGotoURL before it is stored as the forward
			// target, and the login page is then forwarded to with the buffered output discarded.
			String newUrl = context.getGUIContext().validateGotoURL(austinRequest.getRequestURI());
			context.getGUIContext().setJSPForwardURL(newUrl);
			out.print("\n");
			out.clear();
			pageContext.forward(StringUtils.valueOf(Tools.getURL(context,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
			// This return comes before registerJSP and the inner try, so neither the performance
			// log nor the thread registration is touched for a visitor who is not logged in.
			return;
		 } 
		// Everything from here on is covered by the catch that writes the error page and by the
		// finally that commits the performance log and unregisters the thread. The pending-forward
		// check runs only after both of these.
		try {
		FuzaoThread.registerJSP( context.getPageURL(subMenu));
		FuzaoRequest austinRequest = new FuzaoRequest(request);
		// The log is reset so that the "Page::" entry begun here, ended and dumped in the finally,
		// holds only this request's timings.
		context.getPerfLog().reset();
		context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));
		// check if the user lacks view access to this page
		 int tmp = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu)+"__view")) && 
					subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
					subMenu != ResourceList.PAGE_OBJ_RENDERER
					&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
					&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&      true ? 1 : 0; 
		 int tmp2 = context.getPageAustinOnlyFlag(subMenu)&& ! context.isAustin() ? 1 : 0; 
		 // tmp is 1 when the user lacks the "<pageId>__view" action and this page is not one of
		 // the exempt pages. The whole && chain binds before ?:, so the trailing true changes
		 // nothing. tmp2 is 1 when the page is Austin-only and the user is not. Either marks the
		 // context invalid unless the page id starts with HELP_.
		 if (tmp != 0 || tmp2 != 0 ) { 
			// only grant access to a help page
		 if (!context.getPageId(subMenu).startsWith("HELP_")) { 
		 context.setValid(false); 
		 } 
		 } 
		 context.getGUIContext().setCurrentSubMenu( subMenu ); 
		// since we would get companyId several times, why not get this and store
		 int companyId = context.getCompanyId(); 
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
		out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
		// Started before any output; it is stopped in the footer, where the elapsed server time
		// goes into the page script and into AustinPerformance.
		AustinTimer timer = new AustinTimer();
		// see if we have a different locale
		 if (null != austinRequest.getParameter("locale")) { 
		 String localeVal = austinRequest.getParameter("locale"); 
		 String language = "", country = "", variant = ""; 
		 // The parameter is split on underscores into at most three parts. "de_CH" gives
		 // Locale("de","CH",""), "en" gives Locale("en","",""), and an empty value leaves all
		 // three parts as "".
		 StringTokenizer st = new StringTokenizer(localeVal,"_"); 
		 if ( st.hasMoreTokens() ) { 
		 language = st.nextToken(); 
		 if ( st.hasMoreTokens() ) { 
		 country = st.nextToken(); 
		 if ( st.hasMoreTokens() ) { 
		 variant = st.nextToken(); 
		 } } } 
		// now we set this locale
		 context.getLocaleContext().setLocale( new Locale(language,country,variant)); 
		 } 
		// log the page visit if user activity logging is enabled
		 if ((((IUserData)context.getSecurityContext()).getLogFlag() & 1) == 1) { 
		 // Bit 0 of the log flag turns activity logging on. Austin users are logged under the
		 // context's company id, and other users under the company of their own user data.
		 int userId = ((IUserData)context.getSecurityContext()).getUserId(); 
		 int coId = (context.isAustin())?companyId:((IUserData)context.getSecurityContext()).getCompanyId(); 
		 GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(userId,coId,subMenu, new Date())); 
		} 
		context.getLocalContext().setPage(subMenu);
		context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));
		 // A display_look parameter rebuilds the look before its stylesheet, paragraphs, scroller
		 // and bottom row are used further down.
		 if( null != austinRequest.getParameter("display_look") ) { 
		 context.getGUIContext().buildLook(austinRequest.getParameter("display_look"));
		 } 
		out.write("\n\n\n<html>\n<head>\n<title>");
		out.print( Tools.displayTitle(context, subMenu) );
		out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
		out.print( Const.CHARSET_VALUE );
		out.write("\">\n\n");
		out.print( UtilBean.getHeadFont() );
		out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
		out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
		out.write("\n\n");
		out.print( context.getGUIContext().getLook().getStyleSheet() );
		out.write("\n\n");
		out.print( UtilBean.getAppFont(context) );
		out.write("\n\n");
		 // The configured inactivity limit in seconds, with 1800 passed to checkInt as the
		 // fallback, and a warning window of one sixth of it. For 1800 the warning is 300 s: the
		 // script checks after (1800-300)*1000 = 1500000 ms and says 300/60 = 5 minutes. Integer
		 // division makes a limit of 100 say 0 minutes.
		 int maxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); 
		 int warnMin = maxInactive / 6; 
		// The prompt resubmits a form to /blank.jsp to renew the session. IE4 posts into a hidden
		// iframe and other browsers use a small popup. When the threshold has not yet passed, the
		// timer is set again for the remaining time, threshold minus time since the last post.
		out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
		out.print( warnMin / 60 );
		out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
		out.print( warnMin / 60 );
		out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print( (maxInactive - warnMin) * 1000 );
		out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
		out.print( UtilBean.getToolbarPos(context) );
		out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
		 StringBuffer sbPath = new StringBuffer(); 
		 StringBuffer sbPart = new StringBuffer(); 
		 // The breadcrumb is built from the page's menu, and the separator image comes from that
		 // menu's color scheme.
		 TopMenu2 tpMenu = context.getMenu(subMenu); 
		 IColorScheme cs = context.getGUIContext().getColorScheme(tpMenu.getColorSchemeName());  
		sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		sbPart.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
		 sbPart.append("<b><font color='#111111'>" + tpMenu.getMainPageName(context) + "</font></b></td>"); 
		// the path is built backwards: each parent menu goes in front of the cells collected so far
		 while( tpMenu.getParentMenu() != null ) { 
		 tpMenu = tpMenu.getParentMenu(); 
		 // The topmost menu, which has no parent, shows its menu name, while intermediate menus
		 // show their main page name.
		 String name = null == tpMenu.getParentMenu() ? tpMenu.getName() : tpMenu.getMainPageName(context); 
		// For a chain C→B→A, sbPart starts as the bold cell for C. After B it is link(B),
		// separator, C. After A it is link(A), separator, link(B), separator, C, so the root ends
		// up leftmost.
		StringBuffer sbRest = sbPart;
		sbPart = new StringBuffer();
		sbPart.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + context.getPageURL(tpMenu.getMainPageId()) + "'><b><font color='#111111'>" + name + "</font></b></a></td>");
		sbPart.append("<td valign='middle'>" + cs.getSeparatorImgTag(context) + "</td>");
		sbPart.append(sbRest);
		 } 
		sbPath.append(sbPart);
		sbPath.append("</tr></table>");
		out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
		 // When the page's add flag is set, the script finds the left frame at
		 // top.frames[0].frames[0].frames[0] and registers this page with LastVisitedModule. It
		 // passes the page id and the link markup s1, escaped for a JavaScript string.
		 if(context.getPageAddFlag(subMenu)) { 
		 
				String s1 = "", s2 = "";
				String temp = "<a class=popupMenu target=rightframe href=\"" + context.getPageURL(subMenu) + "\">";
				s2 = "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + context.getPageTitle(subMenu) + "</td></a>";
				s1 =	temp + s2;
		
			out.print("\n   page_bookmark_mylinks_submenu_id = '");
		out.print( context.getPageId(subMenu) );
		out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
		out.print( subMenu );
		out.write("', '");
		out.print( austin.util.StringUtils.escapeForJS(s1) );
		out.write("');\n           }\n        }\n    }\n");
		 } 
		out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
		// The finished breadcrumb replaces the content of the parent window's path_of_active_page
		// element, and only when that element exists.
		out.print( sbPath.toString() );
		out.write("\";\n    }\n}\n\n</script>\n\n");
		context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
		context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));
		 // The invalid flag set by the access check is consumed here and set back to true, so the
		 // context shared through the session is not left marked invalid for the next page.
		 if (!context.isValid()) { 
			// Access Denied
			out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
			out.println("You do not have privilege to access this page.<br>");
			out.println(context.getGUIContext().getLook().endParagraph());
			context.setValid(true);
		 } else { 
			// we have access
		out.write("\n");
		// delete_data_src fills the hidden fields of delete_data_src_form and submits it only
		// after confirmation, which posts back to this page with doit=delete_data_src.
		// edit_data_src posts the id as source_id to the create page.
		out.write("\n\n\n\n<script language=\"JavaScript\">\n\nfunction delete_data_src(data_src_id, data_src_name)\n{\n    var f = document.delete_data_src_form;\n    f.data_src_id.value = data_src_id;\n    f.data_src_name.value = data_src_name;\n\n    var msg = \"Are you sure you want to delete the data source '\" + data_src_name + \"'?\";\n\n    if (confirm(msg))\n        f.submit();\n\n    return true;\n}\n\nfunction edit_data_src(data_src_id)\n{\n    var f = document.edit_data_src_form;\n    f.source_id.value= data_src_id;\n    f.submit();\n    return true;\n}\n\n</script>\n\n\n\n\n");
		 ButtonList viewExportButtons = new ButtonList();
		 // The back link points at this console, and its fields are copied into each of the three
		 // forms below through getIntoForm.
		 BackLink backLink = new BackLink(austinRequest).addNewLink(Tools.getURL(context, subMenu)," Data Source Console","");
		// find out what we do with the incoming request
		 String doit = austin.util.StringUtils.checkString(austinRequest.getParameter("doit"),""); 
		 int src_id = Checks.checkDataSourceId(austinRequest.getParameter("data_src_id")); 
		 String data_src_name = austin.util.StringUtils.checkString(austinRequest.getParameter("data_src_name"),""); 
		// First see if we need to delete a source
		 if( doit.equals( "delete_data_src" ) ) { 
			// The feeds of this company that use the source are deleted before the source itself,
			// so no feed is left naming a deleted source. An exception at any step skips the
			// remaining steps, and feeds removed before it stay removed within this request.
			try {
				
				// lets select all related feed ids
				GenCtgFeeFeed[] feeds = GenCtgFeeFeedTable.getByDataSrcId(context, context.getCompanyId(), src_id);
				
				// first delete every feed using this data source
				for(int i=0; i<feeds.length; i++) {
					
					Feed.deleteById(context, feeds[i].getFeedId());
				}
				
				// then delete the data source itself
				GenCtgDsoDataSourceTable.delById(context, src_id);
				
				// display result
				out.println(UtilBean.showResult(context, "The data source <b>'" + escapeHtml(data_src_name) +"'</b> and it's related imports have been successfully deleted."));
			} catch(Exception ex) {
				// a failed deletion is logged and reported to the user
				Logger.getLogger("jsp.footer").error("Deleting data source " + src_id + " failed", ex);
				// The name comes from the posted form, not from the database, so it is
				// HTML-escaped before it goes into the message just as in the success case.
				out.println(UtilBean.showError(context, "The data source <b>'" + escapeHtml(data_src_name) + "'</b> or some of its related imports could not be deleted."));
			}
		 } 
		 // The list is read after any delete has run, so a source deleted in this request no
		 // longer appears.
		 GenCtgDsoDataSource[] dataSources = GenCtgDsoDataSourceTable.getDataSourcesList(context, context.getCompanyId()); 
		 if( dataSources.length != 0 ) { 
		 String[] header = new String[4]; 
			header[0] = "Name"; 
			header[1] = "Type"; 
			header[2] = "Used By"; 
			header[header.length-1] = "Action"; 
		 // The table gets four columns: Name, Type, Used By and Action, and column 0 (Name) is the
		 // default sort.
		 TableBean table = new TableBean( austinRequest, context, subMenu, "Date Source Console", header.length, header, null, "" ); 
			table.setSortColumns(new boolean[] { true, true });
			table.setConfigurable(true);
			table.setDefaultSortColumn(0);
		// every row is written into the header array before being added
		 String currRow[] = header; 
		 for( int i = 0; i < dataSources.length; i++ ) { 
		 // Staging-area sources get a plain name without a link and an empty action cell, so they
		 // can be neither edited nor deleted from here.
		 boolean isStagArea = ( DataSourceTypeEnum.STAGING_AREA_ENUM.db.equals( dataSources[i].getProtocolId()) ); 
		 // Only the numeric id is placed in the handler, so nothing there needs escaping.
		 String editJS = "onClick='edit_data_src("+dataSources[i].getId()+");return false;'"; 
		 // The name ends up in a JavaScript string inside a single-quoted HTML attribute. It is
		 // escaped for JavaScript first and then for HTML, because the browser decodes the
		 // attribute before it runs the script. For example, O'Hara becomes O\'Hara and then
		 // O\&#39;Hara.
		 String deleteJS = "onClick='delete_data_src("+dataSources[i].getId()+", \""+escapeHtml(escapeJs(dataSources[i].getName()))+"\");return false;'"; 
		 if( isStagArea ) { 
			currRow[0] = escapeHtml(dataSources[i].getName()); 
		 } else { 
			currRow[0] = "<a href=\"javascript:edit_data_src(" + dataSources[i].getId() + ")\">" + escapeHtml(dataSources[i].getName()) + "</a>"; 
		 } 
			// The Type column shows the localized text of the enum whose db name matches the
			// source's protocol id.
			currRow[1] = ((austin.enum_.Enum)DataSourceTypeEnum.getEnumFromDbName(dataSources[i].getProtocolId())).toString(context); 
		 // The Used By column joins the first field of each row returned for this source, each
		 // HTML-escaped and followed by <br>. A source with no feeds gets an empty cell.
		 String[][] feedNames = QueryExec.getFeedsUsingDataSrc(context, context.getCompanyId(), dataSources[i].getId()); 
		 StringBuffer builder = new StringBuffer(64); 
		 for( int j = 0; j < feedNames.length; j++) { 
			builder.append( escapeHtml(feedNames[j][0].toString()) + "<br>"); 
		 } 
			currRow[2] = builder.toString(); 
			// Every row gets a nested table. Non-staging sources get an edit button and a delete
			// button that run the handlers built above.
			currRow[currRow.length-1] = "<table><tr>" + 
				( isStagArea ? "" :"<td>" + UtilBean.getSubmitButtonJS(context, context.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), editJS, true) + "</td>" +
				   "<td>" + UtilBean.getSubmitButtonJS(context, context.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), deleteJS, true) + "</td>" )
			+ "</tr></table>"; 
			table.addRow(currRow);
		 } 
			out.println(table.displayTable() + "<p>");
		 } else { 
			// With no sources, a one-column table without a header shows only the empty message.
			TableBean table = new TableBean( null, context, subMenu, "Data Sources Console", 1, null, null );
			table.setMsgIfEmpty( "No data sources "+ " available" );
			out.println(table.displayTable() + "<p>");
		 } 
		out.write("\n\n");
		// The New button submits add_new_data_source, which posts doit=new_source together with
		// the back link to the create page.
		viewExportButtons.addButton(UtilBean.getSubmitButton(context, context.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),"add_new_data_source",true));
		out.write("\n\n");
		out.println(context.getGUIContext().getLook().getScroller(subMenu, viewExportButtons));
		out.write("\n\n");
		out.print( viewExportButtons );
		out.write("\n\n                    <form method=\"post\" name=add_new_data_source action=\"");
		out.print( Tools.getURL(context,ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE) );
		out.write("\" onsubmit='return true'>\n                    <input type=hidden name=doit value='new_source'>\n                    ");
		out.print( backLink.getIntoForm() );
		out.write("\n                    </form>\n\n\n                    <form method=post name=delete_data_src_form action='");
		out.print( Tools.getURL(context,subMenu) );
		out.write("'>\n                    <input type=hidden name=doit value='delete_data_src' >\n                    <input type=hidden name=data_src_id>\n                    <input type=hidden name=data_src_name>\n                    ");
		out.print( backLink.getIntoForm() );
		out.write("\n                    </form>\n\n                    <form method=post name=edit_data_src_form action=\"");
		out.print( Tools.getURL(context,ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE) );
		out.write("\" onsubmit='return true'>\n                    <input type=hidden name=doit value='edit_source' >\n                    <input type=hidden name=source_id>\n                    ");
		out.print( backLink.getIntoForm() );
		out.write("\n                    </form>\n\n                    ");
		out.print(TableBean.displayForm(context, austinRequest, subMenu));
		out.write("\n\n                    ");
			out.print("\n");
			out.print("\n");
			out.print("\n");
		out.write("\n\n\n<!-- start footer -->\n\n");
				 } 
		context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));
		// Client time is measured from initialTime, which the head set when the page script
		// started, and the server time is added to the same string.
		out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
		// Any failure while timing is only printed, so the bottom row and closing tags are still
		// written.
		try {
			timer.stop();
			out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +"]\";");
			AustinPerformance.update(subMenu,timer.getDiff());
		} catch (Throwable p) {
			p.printStackTrace();
		}
		out.write("\n// alert(sPerformance);\n</script>\n\n");
		out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
		out.write("       \n\n</body>\n</html>\n");
			out.print("\n");
			out.print("\n                    ");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
	} catch(Throwable t) {
		// By default the error output is a script that moves the top window to the static error
		// page. Exceptions other than AustinException are logged first.
		String errorPage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(context,ResourceList.PAGE_OBJ_STATIC_ERROR) +"\"\n</script>\n";
		try {
     if (!(t instanceof AustinException) ) Logger.getLogger("jsp.footer").error("Not an AustinException", t);
     boolean b = "true".equals(
                 Configuration.getValue("exception_visible",
                     ""));
     // Only when exception_visible is "true" and the user is an Austin user is the stack trace
     // shown instead. Any failure while building it is ignored, and whatever errorPage holds is
     // printed in the finally.
     if (b && context.isAustin()) {
        // exception_visible is true, show the error
        CharArrayWriter caw = new CharArrayWriter(
                1000);
        PrintWriter pw = new PrintWriter(caw);
        t.printStackTrace(pw);
        errorPage = UtilBean.showError(context, caw.toString());
        pw.close();
     }
	} catch ( Throwable t2 ) {
		// caught exception while handling exception
	}
	finally {
	 out.println(errorPage);
	 }
	}
	finally {
	// The order is: release the DB context, end the page timer, open a transaction, dump the
	// performance log into it and commit. On failure it rolls back and logs, and the DB context is
	// released once more in any case.
	try {
		context.getDBContext().cleanUp();
		context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
		context.getDBContext().useTransaction();
		context.getPerfLog().dump();
		context.getDBContext().commit();
	} catch (Throwable c) {
		context.getDBContext().rollback();
		c.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", c);
	} finally {
		context.getDBContext().cleanUp();
	}
		// Pairs with registerJSP at the start of the inner try, so it runs on success and on error
		// alike.
		FuzaoThread.unregisterThread();
	 }

	// A forward requested during the page takes over. The buffered page is discarded, and the URL
	// gets its parameters appended as ?k1=v1&k2=v2 in the map's iteration order, so {a=1,b=2}
	// gives ?a=1&b=2 or ?b=2&a=1.
	if ( null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet()) {
		// we have a forward, so let's redirect
		
		StringBuffer params = new StringBuffer("");
		HashMap map = context.getGUIContext().getJSPForwardParams();
		if (null != map && map.size() > 0) {
			// we have parameters
			int i = 0;
			Set keyset = map.entrySet();

			for(Iterator iter=keyset.iterator();iter.hasNext();) {
				Map.Entry entry = (Map.Entry)iter.next();
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();
				if ( i == 0 ) {
					params.append("?" + key + "=" + val + "");
				} else {
					params.append("&" + key + "=" + val + "");
				}
				i++;
			}
		}
		
		out.clear();
		pageContext.forward(context.getGUIContext().getJSPForwardURL()+params.toString());
		return;
	}
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
	}
	catch(Throwable t)
	{
		// Pops any nested body writers until out is again the page's own writer, then lets the
		// container's page-exception handling report the error.
		for( ; out != null && out != __out ; out = pageContext.popBody()) ;
   		((PageContextImpl)pageContext).handlePageException(t);
	}
	}

	// escapes the characters that have a meaning in HTML markup
	private static String escapeHtml(String s) {
		// Replaces the five HTML-significant characters with entities. For example, a<b & "c"
		// becomes a&lt;b &amp; &quot;c&quot;. A null argument throws NullPointerException.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// escapes the characters that end or break a JavaScript string literal
	private static String escapeJs(String s) {
		// Each character is replaced at most once, so a backslash becomes two and is never escaped
		// again. O'Hara becomes O\'Hara, and the angle brackets become \x3c and \x3e, so a
		// "</script>" in a value cannot end the script block. A null argument throws
		// NullPointerException at s.length().
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
