/*
 * Renders a queue console page for the current company. It sets no-cache headers, gets or creates
 * the per-session AustinContext, forwards to the login page when the security context is invalid,
 * and checks the page's view right. It then writes the header, menu trail and session-timeout
 * script, followed by a sortable table of queues with message counts and delete buttons, and a
 * footer. A delete posted back to the page runs before the list is read, and hidden forms carry
 * the user on to the message or queue detail pages. A finally block cleans up the database
 * context, commits the performance log in its own transaction and unregisters the thread before
 * any pending forward runs.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMquQueue;
import austin.gendb.GenQueMquQueueTable;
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
 * WebLogic JSP page class: _jspService writes the whole response, and the two stale checks decide
 * whether the page must be reloaded.
 */
public final class __queue_console extends JspBase implements StaleIndicator {
	/**
	 * Page key passed to every ctx lookup in this class (title, URL, access, menu, performance
	 * stats), so it ties this page to its ResourceList entry.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_QUEUE_CONSOLE;

	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/queue_console.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Replaces the five HTML-special characters with entities so queue names, descriptions and
	 * protocols cannot break the markup; for example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 * Null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Asks the servlet context, as a StaleChecker, whether the page or any of its five included
	 * files changed since the recorded timestamps; it returns true at the first stale resource and
	 * false only when all six are current.
	 */
	public boolean _isStale() {
		StaleChecker sci = null;
		ServletContext application = (ServletContext) this.getServletConfig().getServletContext();
		PageContext pageContext = null;
		long time = 0;

    		sci = (StaleChecker) application;
		if (sci.isResourceStale("/trigo_connectivity/queue_console.jsp" ,1130213827000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/login.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/header.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/menus.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/footer.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;

		return false;
	}

	/**
	 * Same six checks as _isStale, but the checker is passed in so no page instance is needed.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		PageContext pageContext = null;
		long time = 0;

		if (sci.isResourceStale("/trigo_connectivity/queue_console.jsp" ,1130213827000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/login.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/header.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/menus.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/footer.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include" ,1130213803000l, "7.0.2.0") ) return true;

		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
		
		ServletConfig config = this.getServletConfig();
		ServletContext application = (ServletContext) config.getServletContext();
		Object page = this;
		// Buffered writer (8192 bytes, autoflush); the buffering lets out.clear() discard written
		// text before a pageContext.forward later on.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
		JspWriter out = pageContext.getOut();		
		JspWriter _jspx_out = out;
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
			out.print("\n\n");

			out.print("\n");

			out.print("\n\n\n");

	/******************************************************************************
	
		DISABLE CACHING
	
	******************************************************************************/
	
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

			// Three headers together tell browsers and proxies not to cache the page, so each
			// visit reruns the delete and the queue query.
			response.setHeader("Pragma","no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control","no-cache");

			out.print("\n\n");
			out.print("\n\n");


	/******************************************************************************
	
		INITIALIZE CONTEXT
	
	******************************************************************************/
	
			response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");
			
			AustinContext ctx = null;

			// Double-checked creation: the session attribute is read again inside the lock, so two
			// concurrent first requests cannot each store a different context.
			ctx = (AustinContext) session.getAttribute("ctx");
			if (ctx == null) {
				synchronized (session) {
					ctx = (AustinContext) session.getAttribute("ctx");

					if (ctx == null) {				
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
			}

			out.print("\n");
	
	/******************************************************************************
	
		ENSURE SESSION IS VALID
	
	******************************************************************************/
	
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
				// Wraps the request to read the URI, validates it and stores it as the JSP forward
				// URL in the GUI context before the login forward.
				HttpServletRequest wrequest = new FuzaoRequest(request);
				String validated_url = ctx.getGUIContext().validateGotoURL(wrequest.getRequestURI());
				ctx.getGUIContext().setJSPForwardURL(validated_url);

				out.print("\n");
				// Discards everything buffered so far; the forward must start from an empty
				// response body.
				out.clear();

				// Returns before the inner try, so neither its finally block nor the forward check
				// after it runs for this path.
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}

			try
			{

			// Register JSP with the Fuzao thread. We can then track
			// individual pages, if necessary.
			FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );

			// Wrapped request used for every parameter read below.
			FuzaoRequest request1 = new FuzaoRequest(request);
				// Resets the per-request performance log; the matching end for "Page::" is in the
				// finally block, and dump() writes it there.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin( "Page::" + ctx.getPageURL(subMenu));
				
				// Despite its name, access is true when the user lacks the page's "__view" object
				// action and the page is none of the listed exempt pages (no privilege, sign out,
				// company admin, renderer, workflow step).
				boolean access = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
					!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && 
					subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
					subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
				// Page is restricted to Austin users and the current user is not one
				boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
				
				// User is not authorized for one of the above, mark the context invalid
				if (((access || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
					// Marking the context invalid makes the body show only the warning; page ids
					// that start with HELP_ (indexOf returns 0) are never marked, whatever their
					// rights.
					ctx.setValid(false);
				}
					
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				
				// Company id saved for the activity log, where it is used only for users for whom
				// ctx.isAustin() is true.
				int cid = ctx.getCompanyId();
			
	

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
	

			// Server timing: the timer is stopped in the footer, and getDiff() is printed as
			// server time and passed to AustinPerformance.update.
			AustinTimer timer = new AustinTimer();	

    		// Optional locale parameter split on underscores: "en_US" gives language en, country
    		// US, variant ""; "de" gives only the language; an empty value gives three empty
    		// strings.
    		if (null != request1.getParameter("locale"))
	    	{
    			String localeStr = request1.getParameter("locale");
    			String country = "";
    			String variant = "";
    			String language = "";
    			StringTokenizer st = new StringTokenizer(localeStr, "_");
    			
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
    		
			//log user activity
			if((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
			{
					// Runs only when bit 0 of the user's log flag is set, for example flag 3 logs
					// and flag 2 does not; one activity row stores user, company, page key and
					// current time.
					int uid = ((IUserData) ctx.getSecurityContext()).getUserId();
					int companyId = (ctx.isAustin() ? cid : ((IUserData) ctx.getSecurityContext()).getCompanyId());
					GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(uid, companyId, subMenu, new Date()));

			}
			
			// Records this page in the local context, then opens the header timing section that is
			// closed before the body starts.
			ctx.getLocalContext().setPage(subMenu);
	    	
	    	ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL(subMenu));

			// A display_look parameter rebuilds the look before its stylesheet and fonts are
			// written below; reversing the order would render this request with the old look.
			if ( null != request1.getParameter("display_look"))
			{
				ctx.getGUIContext().buildLook(request1.getParameter("display_look"));
			}
	

			out.print("\n\n\n<html>\n<head>\n<title>");
			out.print( Tools.displayTitle(ctx, subMenu) );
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

	// Session length from configuration, falling back to 1800 s; the warning window is a sixth of
	// it. With 1800 s: warn = 300 s, prompt after (1800-300)*1000 = 1500000 ms, and the message
	// says 5 minutes.
	int sessionIntervalSecs = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int sessionWarnSecs = sessionIntervalSecs/6;

			// Client script: if the last post is older than the prompt delay, it asks to reset the
			// session and submits the reset form; otherwise it sleeps for the remaining time. IE4
			// uses a hidden iframe form, other browsers a small popup window.
			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
			out.print( sessionWarnSecs/60 );
			out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
			out.print( sessionWarnSecs/60 );
			out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print( (sessionIntervalSecs-sessionWarnSecs)*1000 );
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print( UtilBean.getToolbarPos(ctx) );
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

		// sb holds the outer table; str is rebuilt on each loop pass so that each ancestor cell is
		// placed in front of the cells already built.
		StringBuffer sb = new StringBuffer();
		StringBuffer str = new StringBuffer();
		// Draw trail
		TopMenu2 subMenuInTrail = ctx.getMenu(subMenu);
		// The whole trail uses the color scheme of the current page's menu, including the
		// separators between ancestors.
		IColorScheme cs = ctx.getGUIContext().getColorScheme( subMenuInTrail.getColorSchemeName() );

		sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

		str.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
		str.append("<b><font color='#111111'>");
		str.append(subMenuInTrail.getMainPageName(ctx));	// Add main page for this menu
		str.append("</font></b></td>");
		
		// Walks the parent chain to the root. For menus C under B under A, str starts as C's main
		// page name, becomes B-cell, separator, C, then A-cell, separator, B-cell, separator, C.
		// The root shows its own name, every other level its main page name.
		for(;;) {
			if ( null == subMenuInTrail.getParentMenu() ) break;

			// Draw from current to top, using the color scheme of the current sub menu
			subMenuInTrail = subMenuInTrail.getParentMenu();

			// The top menu shows its own name, other menus show their main page name
			String title = null == subMenuInTrail.getParentMenu() ? subMenuInTrail.getName() : subMenuInTrail.getMainPageName(ctx);

			// Keeps the cells built so far in temp so they are appended after the new ancestor
			// cell.
			StringBuffer temp = str; str = new StringBuffer();

			str.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
			str.append(ctx.getPageURL( subMenuInTrail.getMainPageId()));
			str.append("'><b><font color='#111111'>");
			str.append(title);
			str.append("</font></b></a></td>");

			//separator
			str.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");

			str.append(temp);
		}

		sb.append(str);

		sb.append("</tr></table>");

	StringBuffer menuTrail = sb;

			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	// Only pages with the add flag register a bookmark link in the left frame's last-visited
	// module; the link HTML is escaped for JavaScript because it is placed inside a single-quoted
	// string.
	if (ctx.getPageAddFlag(subMenu)) {
		StringBuffer bookmark_html = new StringBuffer();	
						
		bookmark_html.append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">");
		bookmark_html.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
		bookmark_html.append(ctx.getPageTitle(subMenu)).append("</td>");
		bookmark_html.append("</a>");

			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print( ctx.getPageId(subMenu));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print( subMenu );
			out.print("', '");
			out.print( austin.util.StringUtils.escapeForJS(bookmark_html.toString()) );
			out.print("');\n           }\n        }\n    }\n");
	}

			// Puts the menu trail into the parent frame's path_of_active_page element when that
			// element exists.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print( menuTrail.toString() );
			out.print("\";\n    }\n}\n\n</script>\n\n");


	/******************************************************************************
	
		HEADER END

		BODY START
	
	******************************************************************************/
    		
				ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL(subMenu));
				// Body timing section; it ends after the body or the warning is written.
				ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL(subMenu));

				// Invalid here means the access check above failed; the else branch shows a
				// warning instead of the queue list.
				if (ctx.isValid()) {


			out.print("\n");
			// Each script function fills the hidden fields of one of the forms written after the
			// table and submits it; adding a queue sends queueId -1 with doit "add".
			out.print("\n\n\n<script language=\"JavaScript\">\n\nfunction submit_view_messages(queue_id)\n{\n    document.queue_messages.doit.value = \"view\";\n    document.queue_messages.srch_by_queue_id.value = queue_id;\n    document.queue_messages.submit();\n    return true;\n}\n\n\nfunction submit_edit_queue(queue_id)\n{\n    document.queue_detail_form.doit.value = \"edit\";\n    document.queue_detail_form.queueId.value = queue_id;\n    document.queue_detail_form.submit();\n    return true;\n}\n\nfunction submit_queue_delete_form(queue_id)\n{\n    document.queue_delete_form.queue_id.value = queue_id;\n    document.queue_delete_form.submit();\n    return true;\n}\n\nfunction submit_add_queue()\n{\n    document.queue_detail_form.doit.value = \"add\";\n    document.queue_detail_form.queueId.value = -1;\n    document.queue_detail_form.submit();\n    return true;\n}\n</script>\n\n");

		// doit defaults to "-1" and queue_id to -1. Only "delete" changes data, and it runs before
		// the list query, so a deleted queue is already absent from this render.
		String doit = austin.util.StringUtils.checkString(request1.getParameter("doit"), "-1");
		int queue_id = austin.util.StringUtils.checkInt(request1.getParameter("queue_id"), -1);
		if ("delete".equals(doit))
		{
			// Delete the selected queue
			GenQueMquQueueTable.delByCompanyAndId(ctx, ctx.getCompanyId(), queue_id);
		}

		// b is built from the request's back link; consoleLink adds this console to it and is put
		// into the message and detail forms, while the delete form posts b back unchanged.
		BackLink b = new BackLink(request1);

		BackLink consoleLink = b.addNewLink( Tools.getURL(ctx, subMenu), " Queue Console", "");

		ButtonList bl = new ButtonList();
		bl.addButton(UtilBean.getSubmitButtonJS(ctx,
			ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
			"Add new queue", "onclick='submit_add_queue() ; return false'", true));
		bl.addButton(ctx, b);


		// cols first serves as the header labels given to TableBean and is then refilled for every
		// queue row.
		String[] cols =		{ "Name", "Description", "Protocol", "Messages", "" };
		String[] colWidths =	new String[cols.length];
		boolean[] sortCols =	{ true, true, true, true, true, true, true };

		// Table with five columns, the "No queues found." text for an empty result, user
		// configuration, and the first column (Name) as default sort.
		TableBean tb = new TableBean(request1, ctx, subMenu, "Queue Console", cols.length, cols, null, "");
		tb.setMsgIfEmpty( "No queues found." );
		tb.setSortColumns(sortCols);
		tb.setConfigurable(true);
		tb.setDefaultSortColumn(0);

        	// Loads every queue of the current company; each one becomes a table row.
        	GenQueMquQueue results[] = GenQueMquQueueTable.getByCompany(ctx, ctx.getCompanyId());

		for (int i = 0; i < results.length; i++) {
			// Clicking the escaped name submits the detail form with the queue's id for editing.
			cols[0] = "<a href='' onClick='submit_edit_queue(\"" + results[i].getQueueId() + "\"); return false'>" + escapeHtml(results[i].getName()) + "</a>";

			cols[1] = escapeHtml(results[i].getDesc());

			// HTTP and HTTPS get a protocol icon and any other value none; in every case the
			// escaped protocol text follows a non-breaking space.
			if ( MsgQueueProtocolEnum.HTTP_ENUM.db.equals(results[i].getProtocol()) )
				cols[2] = ctx.getImageString(ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_HTTP, -1, -1, "absmiddle");
			else if ( MsgQueueProtocolEnum.HTTPS_ENUM.db.equals(results[i].getProtocol()) )
				cols[2] = ctx.getImageString(ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_HTTPS, -1, -1, "absmiddle");
			else
				cols[2] = "";
			cols[2] = cols[2] + "&nbsp;" + escapeHtml(results[i].getProtocol());

			// One count query per queue, scoped by the company id; the count links to the message
			// console, filtered by this queue.
			int msg_count = QueryExec.getMessageCountForQueue(ctx, results[i].getQueueId(), ctx.getCompanyId());

			cols[3] = "<a href='' onClick='submit_view_messages(\"" + results[i].getQueueId() + "\"); return false'>" + msg_count + "</a>";

			// Delete button that submits queue_delete_form back to this page with the row's queue
			// id.
			cols[4] = UtilBean.getSubmitButtonJS(ctx,
				ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
				"Delete queue",
				"onclick='submit_queue_delete_form(\"" + results[i].getQueueId() + "\") ; return false'",
				true);

			tb.addRow(cols);
		}

		// Writes the sorted table, then the look's scroller and the button list with the Add
		// button and back link.
		out.println( tb.displayTable() );


			out.print("\n\n");
			out.print( ctx.getGUIContext().getLook().getScroller(subMenu, bl) );
			out.print("\n");
			out.print( bl );
			out.print("\n");
		//
		// This form is used to look up the messages when viewing them.
		// It allows message console to display messages for
		// a particular queue.
		//
			out.print("\n\n<form method=post name=queue_messages action='");
			out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_MESSAGE_CONSOLE) );
			out.print("'>\n<input type=hidden name=doit>\n<input type=hidden name=srch_by_queue_id>\n");
			out.print( consoleLink.getIntoForm() );
			out.print("\n</form>\n\n");
		//
		// Add a form to send to the queue details form. This form is used for both
		// EDIT and ADD queue. Edit and Add only differ by the queue ID either being
		// -1 or a valid queue ID.
		//
			out.print("\n<form method=post name=queue_detail_form action='");
			out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_QUEUE_DETAIL) );
			out.print("'>\n<input type=hidden name=doit>\n<input type=hidden name=queueId>\n");
			out.print( consoleLink.getIntoForm() );
			out.print("\n</form>\n");
		//
		// Add a form for use when clicking on the Delete buttons. It posts back
		// to this page and carries the existing backlink.
		//
			out.print("\n<form method=post name=queue_delete_form action='");
			out.print( Tools.getURL(ctx, subMenu) );
			out.print("'>\n<input type=hidden name=doit value=delete>\n<input type=hidden name=queue_id>\n");
			out.print( b.getIntoForm() );
			out.print("\n</form>\n\n");


			out.print("\n\n");
			// TableBean's companion form for the table's sort and configuration requests.
			out.print( TableBean.displayForm(ctx, request1, subMenu) );
			out.print("\n\n");
	/******************************************************************************
	
		FOOTER START

	******************************************************************************/
	
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
	
	
	} else
		// User not authorized to be viewing this page - notify them.
		{
		// Shown when the view check above failed.
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		// Resets the valid flag, so the stored context does not block later pages.
		ctx.setValid(true);	// Reset valid status so new pages can be viewed
	
	}
			// Closes the body timing, then starts a client script that computes the time since
			// initialTime, which is set near the top of the page.
			ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL(subMenu));
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
			
			try
			{
				// Timer or statistics errors are only printed, so the footer script and bottom row
				// still render.
				timer.stop();
				out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
				
				AustinPerformance.update(subMenu, timer.getDiff());
				
			} catch (Throwable t) {
				t.printStackTrace();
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


			} catch (Throwable e) {
				// Default error output sends the top window to the static error page; it is
				// replaced by a formatted stack trace only when exception_visible is "true" and
				// ctx.isAustin() is true.
				String html = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
					  "</script>\n";
				
				try
				{
					// Log anything that is not an AustinException
					if(!(e instanceof AustinException)) 
						Logger.getLogger("jsp.footer").error("Not an AustinException", e);
					
					// Show the stack trace to Austin users when configured
					if ( "true".equals( Configuration.getValue("exception_visible","") ) && ctx.isAustin() ) {
						// The stack trace is written into memory so showError can embed it in the
						// page.
						CharArrayWriter writer = new CharArrayWriter(1000);
						PrintWriter wtr = new PrintWriter(writer);
						e.printStackTrace(wtr);
						html = UtilBean.showError(ctx, writer.toString());
						wtr.close();
					}
					
				} catch (Throwable t) {
				} finally {
					// Printed from finally, so the redirect script is still written if logging or
					// formatting throws.
					out.println( html );
				}
			} finally {
				try
				{
					// Cleans up the page's database work, closes the "Page::" timing, then dumps
					// the performance log inside a fresh transaction that is committed, or rolled
					// back if any step fails.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end( "Page::" + ctx.getPageURL(subMenu));
					
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
					
				} catch (Throwable t) {
					ctx.getDBContext().rollback();
					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				} finally {
					// Second cleanup runs in every case, releasing what the dump transaction used.
					ctx.getDBContext().cleanUp();
				}
				//Unregister the JSP thread
				FuzaoThread.unregisterThread();
			}

		// A forward URL set in the GUI context during the request runs after the cleanup; its
		// parameters form a query string, for example {a=1, b=2} gives "?a=1&b=2" in the HashMap's
		// iteration order.
		if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() ) {
			StringBuffer postfix = new StringBuffer("");

			HashMap hmPostfixVars = ctx.getGUIContext().getJSPForwardParams();

			if (null != hmPostfixVars && hmPostfixVars.size() > 0) {
			    int i = 0;
			    Iterator it = hmPostfixVars.entrySet().iterator();
			    while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				String key = (String) pairs.getKey();
				String value = (String) pairs.getValue();

				if (0 == i) {
				    postfix.append("?" + key + "=" + value + "");
				} else {
				    postfix.append("&" + key + "=" + value + "");
				}

				i++;
			    }
			}

			// Drops the buffered page so only the forward target's output is sent.
			out.clear();
			pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + postfix.toString() );
			return;
		}

			out.print("\n");
			out.print("\n");
			out.print("\n");
	} catch (Throwable t) {
		// Pops any nested body writers back to the page's own writer before WebLogic handles the
		// exception.
		while (out != null && out != _jspx_out)
			out = pageContext.popBody();
		((PageContextImpl) pageContext).handlePageException(t);
	}
}
}
