/*
 * Renders an administration menu page, reached only by logged-in users, that links to
 * access-control pages the user is allowed to view. A session-scoped AustinContext is created on
 * first use, and unauthenticated requests are forwarded to the login page. Otherwise the inner try
 * checks page privileges, optionally logs the visit, applies locale and look parameters, and
 * writes the head, a session-timeout script, a breadcrumb for the parent frame, and the body
 * sections. The finally block always dumps the performance log in a committed transaction and
 * unregisters the thread. A forward URL set during processing then replaces the output. The two
 * staleness methods tell the container to recompile when the page or an include changes.
 */
package jsp_servlet._administration;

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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

//-----------------------------------------------------------------------------
// __acg_parent
//

public final class __acg_parent extends JspBase implements StaleIndicator {

	/**
	 * Page identifier used as the key for every ctx lookup here: URL, page id, menu, title, flags
	 * and the activity log entry. It is static and not final, so a change affects every request.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ACG_PARENT;

	/**
	 * Gets the StaleChecker from the servlet context and returns true at the first resource
	 * reported newer than its recorded timestamp. It checks the page itself and then five
	 * includes, the same list as _staticIsStale.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker)
			((JspBase) this)
			.getServletConfig().getServletContext();

		PageContextImpl pageContext = null;
		long lastModified = 0;

		if ( sci.isResourceStale("/administration/acg_parent.jsp",1130214765000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		return false;
	}

	/**
	 * Static form of _isStale that takes the checker as an argument, so staleness can be tested
	 * without an instance; both lists must stay in step.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		PageContextImpl pageContext = null;
		long lastModified = 0;

		if ( sci.isResourceStale("/administration/acg_parent.jsp",1130214765000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		if ( sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0") ) {
			return true;
		}

		return false;
	}

	public void _jspService( HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException {
		((JspBase) this).getServletConfig().getServletContext();
		Object page = this;
		// Gets a page context with a session, an 8192-character buffer and autoflush on. The later
		// out.clear() calls before a forward only work while this buffer has not been flushed.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
		JspWriter out = pageContext.getOut();
		// Keeps the base writer so the outer catch can pop any nested body writers back to it
		// before reporting the error.
		JspWriter initial_out = out;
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
			// These no-cache headers take effect because only buffered whitespace has been written
			// so far, so the response is not yet committed.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");

			// Double-checked creation of the per-session context: the second read inside the
			// session lock stops two concurrent requests of one session from each storing a new
			// context.
			AustinContext ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null) {
				synchronized (session) {
					// only one thread of execution per session
					ctx = (AustinContext)session.getAttribute("ctx");
					if (ctx == null) {
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
			}
			out.print("\n");

			// For an unauthenticated context, the validated request URI is stored as the forward
			// target, presumably for use after login. The buffered whitespace is discarded and the
			// request is forwarded to the login page. The return skips thread registration, the
			// performance log and the finally cleanup below.
			if ( ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() == false ) {
				HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
				String gotoUrl = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
				ctx.getGUIContext().setJSPForwardURL(gotoUrl);

				out.print("\n");
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}

			try
			{
				// Registers this page for the current thread; the outer finally pairs it with
				// FuzaoThread.unregisterThread().
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

				FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
				// The reset drops entries left in the session's log by earlier requests. The
				// "Page::" span begun here is ended in the finally block before the log is dumped.
				ctx.getPerfLog().reset();
				// start performance counting
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

				boolean bInvalidPage = false;
				// A page is invalid when the user lacks the "<pageId>__view" action and the page
				// is not an exempt one such as sign-out or no-privilege. For example, a page id
				// "X" is checked as action "X__view".
				if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
				    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
				    !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
					subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
					subMenu != ResourceList.PAGE_OBJ_RENDERER &&
					subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
					subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
				{
					bInvalidPage = true;
				}

				// Pages flagged as restricted to isAustin() contexts are also invalid for any
				// other context.
				if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
				{
					bInvalidPage = true;
				}

				//control the help link being shown when at unauthorized page.
				if (bInvalidPage && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
					ctx.setValid(false);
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
				// ignoring any further tokens. "en_US" gives Locale("en","US",""), and "fr" gives
				// Locale("fr","",""). An empty value yields no tokens and all-empty parts.
				// StringTokenizer merges adjacent separators, so "en__X" puts "X" into country,
				// not variant.
				if (null != fuzaoRequest.getParameter("locale"))
				{
					String locale = fuzaoRequest.getParameter("locale");
					String language = "";
					String country = "";
					String variant = "";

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

				// Only bit 0 of the log flag controls activity logging: a flag of 3 masks to 1 and
				// logs, while a flag of 2 masks to 0 and does not.
				int nLogUserActivity = ((IUserData)ctx.getSecurityContext()).getLogFlag();
				nLogUserActivity &= 1;
				if (nLogUserActivity == 1)
				{
					// log the current user activity
					int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
					// For isAustin() contexts the visit is recorded under the context's current
					// company id; otherwise it is recorded under the user's own company.
					int activityCompanyId = ctx.isAustin() ? companyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
					GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, activityCompanyId, subMenu, new Date()));
				}

				ctx.getLocalContext().setPage(subMenu);
				ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

				// The look is rebuilt before its stylesheet is written at the next step, so a
				// display_look parameter already affects this response.
				if (null != fuzaoRequest.getParameter("display_look"))
				{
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

				// The interval is in seconds: the script multiplies it by 1000 for milliseconds
				// and divides the warning by 60 for minutes. The fallback is 1800. With 1800, the
				// warning is 300, the timers fire after (1800-300)*1000 = 1500000 ms and the
				// prompt says 5 minutes. With 100, integer division gives a warning of 16 and a
				// prompt of "0 minutes".
				int maxInactiveInterval =
					austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

				int warningInterval = maxInactiveInterval / 6;

				// Both script variants compare the time since the last post with the threshold.
				// When it is reached they ask the user and submit a form to /blank.jsp to keep the
				// session alive: through a hidden iframe under IE4, or through a popup window
				// otherwise. When it is not reached they re-arm the timer for the remaining
				// milliseconds.
				out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
				out.print(String.valueOf(warningInterval / 60));
				out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
				out.print(String.valueOf(warningInterval / 60));
				out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print(String.valueOf((maxInactiveInterval - warningInterval) * 1000));
				out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
				out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
				out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

				StringBuffer path = new StringBuffer();
				StringBuffer str = new StringBuffer();
				// The colour scheme comes from the current page's menu and supplies the separator
				// image for every breadcrumb level, including parent levels.
				TopMenu2 tm = ctx.getMenu(subMenu);
				IColorScheme scheme = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());

				// Builds the breadcrumb from the leaf upward. str starts as the unlinked current
				// page name, and each loop step moves to the parent and prepends a linked cell
				// plus a separator. The root uses getName(); other levels use
				// getMainPageName(ctx). For menus A > B > C viewed at C, the result is "A | B | C"
				// with A and B linked.
				path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
				str.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				str.append("<b><font color='#111111'>");
				str.append(tm.getMainPageName(ctx));
				str.append("</font></b></td>");

				// build the breadcrumb path from the current menu up to the root
				while (tm.getParentMenu() != null)
				{
					tm = tm.getParentMenu();
					String mainPageName = tm.getParentMenu() == null ?
										  tm.getName() :
										  tm.getMainPageName(ctx);

					StringBuffer str_prev = str;
					str = new StringBuffer();
					str.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
					str.append(ctx.getPageURL(tm.getMainPageId()));
					str.append("'><b><font color='#111111'>");
					str.append(mainPageName);
					str.append("</font></b></a></td>");
					str.append(new StringBuffer() .
								append("<td valign='middle'>").
								append(scheme.getSeparatorImgTag(ctx)).
								append("</td>").
								toString());

					str.append(str_prev);
				}

				// path is wrapped in a single-row table and later written into a JavaScript string
				// for the parent frame.
				path.append(str);
				path.append("</tr></table>");

				// set bookmark variables to the default value
				out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

				// For pages with the add flag, the script records this page's id and passes a
				// JavaScript-escaped link cell to the left frame's LastVisitedModule. This only
				// happens when each frame and object on that path exists.
				if(ctx.getPageAddFlag(subMenu))
				{
					String s = new StringBuffer() .
						append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").
						append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").
						append(ctx.getPageTitle(subMenu)).
						append("</td></a>").
						toString();

					out.print("\n   page_bookmark_mylinks_submenu_id = '");
					out.print(String.valueOf(ctx.getPageId(subMenu)));
					out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
					out.print(String.valueOf(subMenu));
					out.print("', '");
					out.print(String.valueOf(austin.util.StringUtils.escapeForJS(s)));
					out.print("');\n           }\n        }\n    }\n");
				}

				// Places the breadcrumb markup in the parent document's path_of_active_page
				// element, only when both the parent and that element exist.
				out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
				out.print(String.valueOf(path.toString()));
				out.print("\";\n    }\n}\n\n</script>\n\n");

				ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
				ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
				// The session-scoped context keeps the invalid flag set above. It is reset to true
				// after the warning so the next page served from this session does not inherit it.
				if (ctx.isValid() == false)
				{
					out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));

					out.println("You do not have privilege to access this page.<br>");
					out.println(ctx.getGUIContext().getLook().endParagraph());
					ctx.setValid(true);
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
					// Built from the request before the sections and rendered as the back table
					// after them.
					BackLink backLink = new BackLink(fuzaoRequest);
					out.print("\n");
					// The four sections follow one pattern in a fixed order. Each is emitted only
					// if the user has that page's view action, and each shows the page title as
					// the paragraph head and the page description as its text. A user with none of
					// these actions sees only the back table.
					if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view))
					{
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP), ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, fuzaoRequest)));
						out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP)));
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print("\n");
					}
					out.print("\n");
					if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view))
					{
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE), ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, fuzaoRequest)));
						out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE)));
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print("\n");
					}
					out.print("\n");
					if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view))
					{
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP), ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP, fuzaoRequest)));
						out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP)));
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print("\n");
					}
					out.print("\n");
					if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view))
					{
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS, ctx.getPageTitle(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS), ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS, fuzaoRequest)));
						out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS)));
						out.print("\n");
						out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
						out.print("\n");
					}
					out.print("\n");
					out.print(String.valueOf(backLink.displayBackTable(ctx)));
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n\n\n<!-- start footer -->\n\n");
				}
				ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

				// The client time is measured from initialTime, which the head script sets when
				// the page starts loading in the browser.
				out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

				// Server timing is isolated in its own try, so a failure in the timer or in
				// AustinPerformance only prints a trace and the footer still renders.
				try {
					timer.stop();

					out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

					AustinPerformance.update(subMenu, timer.getDiff());
				} catch (Throwable t) {
					t.printStackTrace();
				}

				out.print("\n// alert(sPerformance);\n</script>\n\n");
				// The bottom row and closing tags are written only on the normal path; the catch
				// below emits just a script.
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
				// error page. When exception_visible is "true" and the context is isAustin(), the
				// stack trace is shown instead. Exceptions that are not AustinException are also
				// logged. Any failure while handling is swallowed, and the finally still prints
				// whichever script was chosen.
				String errScript = "<script language=\"JavaScript\">\n" +
								   "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
								   "</script>\n";
				try {
					if (t instanceof AustinException == false)
						Logger.getLogger("jsp.footer").error("Not an AustinException", t);

					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
					{
						CharArrayWriter cw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(cw);
						t.printStackTrace(pw);
						errScript = UtilBean.showError(ctx, cw.toString());
						pw.close();
					}
				} catch (Throwable th) {
				} finally {
					out.println(errScript);
				}
			}
			finally
			{
				try {
					// Runs whether or not the page failed. The page's DB state is cleaned up and
					// the page span is closed. The performance log is then dumped inside a
					// transaction and committed. On any failure the transaction is rolled back and
					// logged, and cleanUp runs again in every case.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch(Throwable t)
				{
					ctx.getDBContext().rollback();

					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				}
				finally
				{
					ctx.getDBContext().cleanUp();
				}

				// clean the thread local storage
				FuzaoThread.unregisterThread();
			}

			// Something during processing may have requested a forward. The parameters are
			// appended as "?k1=v1&k2=v2" in HashMap iteration order, so {a=1, b=2} may give
			// "?a=1&b=2" or "?b=2&a=1". The buffered page output is cleared first; JspWriter.clear
			// throws IOException if the buffer was already flushed, which reaches the outer catch.
			if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
			{
				StringBuffer params = new StringBuffer("");

				HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != jspForwardParams && jspForwardParams.size() > 0)
				{
					int index = 0;
					for (Map.Entry e : (Set<Map.Entry>) jspForwardParams.entrySet())
					{
						String key = (String) e.getKey();
						String value = (String) e.getValue();

						if (index == 0)
						{
							params.append(new StringBuffer() .
								append("?").append(key).append("=").append(value).append("").
								toString());
						}
						else
						{
							params.append(new StringBuffer() .
								append("&").append(key).append("=").append(value).append("").
								toString());
						}

						index++;
					}
				}

				out.clear();
				pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + params.toString());
				return;
			}

			out.print("\n");
			out.print("\n");
			out.print("\n\n");

		} catch ( Throwable t ) {
			// Unwinds any pushed body writers to the base writer, then hands the throwable to the
			// container's page exception handling.
			while ( out != null && out != initial_out ) {
				out = pageContext.popBody();
			}
			((PageContextImpl) (Object) pageContext).handlePageException(t);
		}
	}
}
