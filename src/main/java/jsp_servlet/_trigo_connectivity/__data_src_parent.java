/*
 * Renders a page that offers links to the data-source console and to data-source creation, each
 * shown only when the user's security context grants view access to that page. _jspService runs in
 * a fixed order: disable caching, get or create the session's AustinContext, forward to login if
 * the session is not valid, check this page's privilege, apply the locale and look parameters, log
 * activity, write the header, breadcrumb and session time-out script, then the body and footer.
 * Once past the login check, a finally block cleans up and commits the DB context and unregisters
 * the thread. After that, a pending forward URL on the GUI context sends the request on with its
 * parameters. _isStale and _staticIsStale report whether the page or any of its included fragments
 * has changed.
 */
package jsp_servlet._trigo_connectivity;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __data_src_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Page id behind every context lookup in this page (URL, title, id, privilege, perf-log keys);
	 * static, so all requests share it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_DATA_SRC_PARENT;

	/**
	 * Checks the page source and its five included fragments against recorded modification times;
	 * the first stale resource returns true, and false means none of the six changed.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
		Object compileContext = null;
		long lastModified = 0;


		if (sci.isResourceStale("/trigo_connectivity/data_src_parent.jsp", 1130214765000L, "7.0.2.0")) return true;


		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

		return false;
	}

	/**
	 * Same check as _isStale but with the checker passed in, so it works without an instance; both
	 * methods must list the same resources and times.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		Object compileContext = null;
		long lastModified = 0;


		if (sci.isResourceStale("/trigo_connectivity/data_src_parent.jsp", 1130214765000L, "7.0.2.0")) return true;


		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		this.getServletConfig().getServletContext();
		Object compileContext = null;
		__data_src_parent that = this;
		JspFactory factory = JspFactory.getDefaultFactory();
		// Session-enabled page context with an 8192-byte, auto-flushing buffer; the out.clear()
		// calls before each forward need the output still buffered, because clear() throws once
		// the buffer has been flushed.
		PageContext pageContext = factory.getPageContext(this, request, response,
								 null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		// Keeps the page's original writer so the outer catch can pop nested body writers back
		// down to it.
		final JspWriter outBuffer = out;
		javax.servlet.http.HttpSession session = request.getSession(true);
		AustinContext ctx = null ;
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
						// disable caching of the page
						response.setHeader("Pragma", "no-cache");
						response.setHeader("Expires", "-1");
						response.setHeader("Cache-Control", "no-cache");
						
					out.print("\n\n"); 	
					out.print("\n\n"); 	
					// Uses the same configured charset as the meta tag written into the head
					// below.
					response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
					out.print("\n"); 	
												
					// Double-checked lookup: the second read inside the session lock makes two
					// concurrent first requests of one session share a single context instead of
					// each storing their own.
					ctx = (AustinContext) session.getAttribute("ctx");
					if (ctx == null) 
					{
						synchronized (session) 
						{
							ctx = (AustinContext) session.getAttribute("ctx");
							if (ctx == null) 
							{
								ctx = new AustinContext();
								session.setAttribute("ctx", ctx);
							} 
						}
					}
				
					out.print("\n"); 	
					// see if the session is logged in
					if (!ctx.getSecurityContext().isValid())
					{
						// The requested URI goes through validateGotoURL and is stored as the
						// pending forward URL on the GUI context before the login page is shown.
						HttpServletRequest origRequest = new FuzaoRequest(request);
						String validatedForwardURL = ctx.getGUIContext().validateGotoURL(origRequest.getRequestURI());
						ctx.getGUIContext().setJSPForwardURL(validatedForwardURL);
						out.print("\n"); 	
					 
							// Clears the buffered newlines so the forward starts from an empty
							// response; the return also skips the cleanup finally, since that try
							// only begins after this check.
							out.clear();
							pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
							return;
					}

						try
						{	
							// register the page thread
							FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
							
							FuzaoRequest request1 = new FuzaoRequest(request);
							// Resets the perf log and opens the "Page::" timer, which is closed in
							// the finally block near the end.
							ctx.getPerfLog().reset();
							ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
							// check page access privilege for this user
							
							{
								boolean invalid;
								
								boolean voidPrivilege = true;
								
								// True only when the user lacks "<pageId>__view" access and the
								// page is none of the exempt pages; for this page, a user without
								// that action gets true.
								voidPrivilege = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
									&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
									&& !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
									&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
									&& subMenu != ResourceList.PAGE_OBJ_RENDERER
									&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
									&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
								
								// A page flagged Austin-only is also invalid for a user whose
								// context is not Austin, even when the user holds view access.
								invalid = (voidPrivilege
									|| (ctx.getPageAustinOnlyFlag(subMenu)
									&& !ctx.isAustin()));
								
								// indexOf != 0 means the page id does not start with "HELP_", so
								// help pages are never marked invalid; the flag does not stop
								// rendering, the body checks it later.
								if (invalid && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
								{
									ctx.setValid(false);
								}
							}


							ctx.getGUIContext().setCurrentSubMenu(subMenu);
							// Used below as the vendor id in the activity log when the user is an
							// Austin user.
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
	// initialTime is read again in the footer script to compute the client-side load time.
	out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
							
							
							// timer for the server-side page time
							AustinTimer austinTimer = new AustinTimer();
							// set the session locale from the "locale" request parameter
							

							if (null != request1.getParameter("locale"))
							{
								// Accepts "language[_country[_variant]]"; for example "fr_CA"
								// gives language "fr", country "CA" and an empty variant, and "en"
								// leaves country and variant empty.
								String parameterLocale = request1.getParameter("locale");
								
								String language = "";
								String country = "";
								String variant = "";
								// Tokens after the third are ignored; a value of only underscores
								// has no tokens and yields a locale with all three parts empty.
								StringTokenizer st = new StringTokenizer(parameterLocale, "_");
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
							
							// log the user activity if enabled
							
							if ((1 & ctx.getSecurityContext().getLogFlag()) == 1 )
							{
								// Bit 0 of the log flag switches activity logging on, whatever the
								// other bits hold.
								int sessionUserId = ctx.getSecurityContext().getUserId();
								// Austin users are logged under the context's company id, other
								// users under their own security-context company.
								int vendorId = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();
								GenSecLogUseractivityTable.insert(
									ctx,
									new GenSecLogUseractivity(
										sessionUserId, 
										vendorId, 
										subMenu, 
										new Date()));
							}
							
							// Begin the Display Of The Page
							




	ctx.getLocalContext().setPage(subMenu);

	// output the header

	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// Rebuilds the look before the header is written, so the stylesheet and paragraphs below
	// already use the requested look.
	if (null != request1.getParameter("display_look"))
	{
		ctx.getGUIContext().buildLook(request1.getParameter("display_look"));
	}
	
	

// Head section: title, charset meta, fonts, menu scripts and skins, then the look's stylesheet and
// application font.
out.print("\n\n\n<html>\n<head>\n<title>");
out.print(Tools.displayTitle(ctx, subMenu));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
							);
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


// session time-out warning script
{
	// Time-out in seconds, falling back to 1800; the warning comes one sixth earlier, e.g. 1800
	// gives 300 seconds, timers of (1800 - 300) * 1000 = 1500000 ms and a message of 300 / 60 = 5
	// minutes.
	int iMaxInactiveRawInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int iMaxInactiveWarnInterval = iMaxInactiveRawInterval / 6;

// Script checks the time since the last post; if the warning point has passed it asks the user and
// submits a reset form, otherwise it re-arms itself for the remaining milliseconds.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
// Integer division truncates, so a warning interval under 60 seconds is shown as 0 minutes.
out.print(iMaxInactiveWarnInterval / 60);
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(iMaxInactiveWarnInterval / 60);
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
// IE4 submits the reset form into a hidden iframe on this page; other browsers build the form and
// confirm dialog inside a small popup window.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((iMaxInactiveRawInterval - iMaxInactiveWarnInterval) * 1000);
out.print(");\n    }\n</script>\n");
}


out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"); 
out.print(  UtilBean.getToolbarPos(ctx) ); 
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


	// ************* <path of active page> **************
	StringBuffer strBufPathAPage = new StringBuffer();
	{
		// Titles are assembled right to left: the current page's name comes first as plain bold
		// text, and each parent is then put in front of it.
		StringBuffer strBufPathAPageTitles = new StringBuffer();
		
		TopMenu2 menu = ctx.getMenu(subMenu);
		IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
		strBufPathAPage.append("<table cellspacing=0 cellpadding=1 border=0>")
			.append(" <tr> ");
		strBufPathAPageTitles.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>")
			.append("<b><font color='#111111'>")
			.append(menu.getMainPageName(ctx))
			.append("</font></b></td>");
		
		// Walks up to the root menu; the root shows its own name, lower menus their main page
		// name, each as a link into rightframe followed by a separator image.
		while (menu.getParentMenu() != null)
		{
			menu = menu.getParentMenu();
		
			String pageName = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);
			// Prepends by starting a new buffer with the parent's cell and separator and appending
			// the old one; for menus A > B > C the result reads A, separator, B, separator, C.
			StringBuffer buffer = strBufPathAPageTitles;
			strBufPathAPageTitles = new StringBuffer();
			strBufPathAPageTitles.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='")
				.append(ctx.getPageURL(menu.getMainPageId()))
				.append("'><b><font color='#111111'>")
				.append(pageName)
				.append("</font></b></a></td>");
			strBufPathAPageTitles.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
			strBufPathAPageTitles.append(buffer);

		}
		strBufPathAPage.append(strBufPathAPageTitles)
			.append("</tr></table>");
	}
	
// The breadcrumb is written into a double-quoted JavaScript string, which is why the generated
// HTML quotes its attributes with single quotes.
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages flagged as addable, builds a link to this page and registers it with the left frame's
// LastVisitedModule, if that frame and object exist.
if (ctx.getPageAddFlag(subMenu))
{
	String bookmarkLink = 
		  "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
		+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
		+ ctx.getPageTitle(subMenu)
		+ "</td>"
		+ "</a>";
		  
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(  ctx.getPageId(subMenu) );
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(  subMenu );
out.print("', '");
// The link HTML is escaped so it can sit inside the single-quoted JavaScript argument.
out.print(  austin.util.StringUtils.escapeForJS(bookmarkLink) );
out.print("');\n           }\n        }\n    }\n");
}

// Copies the breadcrumb into the parent document's path_of_active_page element when one exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( strBufPathAPage.toString());
out.print("\";\n    }\n}\n\n</script>\n\n");

	// *************** </path of active page> ***************
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

	// An invalid page shows only the privilege warning; setValid(true) clears the flag so it does
	// not carry into the session's next page.
	if (!ctx.isValid())
	{
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid(true);
	} else
	{
		
		

out.print("\n"); 		
out.print("\n"); 	
out.print("\n"); 	
out.print("\n"); 	
out.print("\n"); 	
out.print("\n"); 		
out.print("\n"); 	
    // Built from the wrapped request and rendered as the back table after both sections.
    BackLink backLink = new BackLink(request1);



							
out.print("\n");
// Each section (title paragraph plus page description) appears only with that page's view access;
// a user with neither access sees just the back table.
if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_DATA_SRC_CONSOLE__view)){
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE,
														  ctx.getPageTitle(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE), 
														  ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, request1));

out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE));
out.print("\n");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n");
} 
out.print("\n"); 	
if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_DATA_SOURCE_CREATE__view)){
out.print("\n");
out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE,
														  ctx.getPageTitle(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE), 
														  ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE, request1));

out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE));
out.print("\n");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n");
} 
out.print("\n"); 	
out.print(backLink.displayBackTable(ctx));
out.print("\n"); 	
out.print("\n"); 	
out.print("\n"); 	
out.print("\n"); 	
		
out.print("\n\n\n<!-- start footer -->\n\n");
	}

		ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	

out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
	// Server time runs from the timer created before the header; timing failures are only printed
	// so the footer is still written.
	try {
		austinTimer.stop();
		
out.println( "sPerformance += " + "\"" + "[Server (ms): " +  austinTimer.getDiff() + "]" + "\";");
		AustinPerformance.update(subMenu, austinTimer.getDiff());
	} catch (Throwable e)
	{
		e.printStackTrace();
	}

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
			} catch (Throwable t)
			{
				// Default error output is a script that sends the top window to the static error
				// page.
				String s = new StringBuffer().append("<script language=\"JavaScript\">" + "\n" +
						"top.document.location.href = \"")
										.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR))
										.append("\"\n")
									.append("</script>\n")
										.toString();			
				try
				{
					// Only exceptions that are not AustinException are logged here.
					if (!(t instanceof AustinException))
					{
						Logger.getLogger("jsp.footer").error("Not an AustinException", t);
					}
					// show the stack trace to Austin users if configured
					
					if ("true".equals(Configuration.getValue("exception_visible", "")) 
						&& ctx.isAustin())
					{

						// When exception_visible is "true" and the user is an Austin user, the
						// redirect script is replaced by the stack trace rendered through
						// UtilBean.showError.
						CharArrayWriter chwCharArrayWriter = new CharArrayWriter(1000);
						PrintWriter pwPrintWriter = new PrintWriter(chwCharArrayWriter);
    					
						t.printStackTrace(pwPrintWriter); 				
						s = UtilBean.showError(ctx, chwCharArrayWriter.toString()); 
						pwPrintWriter.close();
					}
						
				} catch (Throwable tt)
				{
				} finally
				{
					// Runs even if logging or formatting failed, whose errors the empty catch
					// swallows, so either the redirect or the trace is always written.
					out.println(s);
				}
			} finally
			{
				
				try
				{
					// cleanUp runs before and after; the page timer is closed and the perf log
					// dumped between useTransaction and commit, and any throwable in that sequence
					// rolls back.
					ctx.getDBContext().cleanUp();
					
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					
					ctx.getDBContext().useTransaction();
					
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable t)
				{
					ctx.getDBContext().rollback();
					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				} finally
				{
					ctx.getDBContext().cleanUp();
				}
					
				// Pairs with registerJSP at the start; it runs on both the normal and the error
				// path.
				FuzaoThread.unregisterThread();
			}
							
			// forward to the requested page with its parameters, if set
			if (null != ctx 
					&& null != ctx.getGUIContext() 
						&& ctx.getGUIContext().isJSPForwardSet())
			{
				// Builds the query string from the forward parameters: the first entry is prefixed
				// with "?" and each later one with "&", e.g. a=1 and b=2 give "?a=1&b=2" in
				// HashMap iteration order, with keys and values appended as given.
				StringBuffer jspForwardParamsBuf = new StringBuffer("");
				HashMap hshParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != hshParams && hshParams.size() > 0 )
				{
					int iCnt = 0;
					Iterator iter = hshParams.entrySet().iterator();
					while (iter.hasNext()) 
					{	
						Map.Entry entry = (Map.Entry)iter.next();
						String key = (String)entry.getKey();
						String val = (String)entry.getValue();
						if (iCnt == 0)
						{						
							jspForwardParamsBuf.append(new StringBuffer()
																	.append("?")
																	.append(key)
																	.append("=")
																	.append(val).append("")
																	.toString());
						} else
						{
							jspForwardParamsBuf.append(new StringBuffer()
																	.append("&")
																	.append(key)
																	.append("=")
																	.append(val).append("")
																	.toString());
						}
						iCnt++;
					}
				} 
				// Discards the rendered page so the response carries only the forward target's
				// output.
				out.clear();
					pageContext.forward(new StringBuffer()
																			.append(ctx.getGUIContext().getJSPForwardURL())
																			.append(jspForwardParamsBuf.toString()).toString());
					return;
			}	
	out.print("\n"); 	
	out.print("\n"); 	
	out.print("\n\n");
				} 
				catch( Throwable t  ) {
					// Pops any nested body writers until out is the original writer again, so the
					// container's exception handling writes to the page's own output.
					while ( out != null && out != outBuffer) {
						out = pageContext.popBody();
					}
					((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( t  );
				}
	} // end of JSP service method
} // end of class
