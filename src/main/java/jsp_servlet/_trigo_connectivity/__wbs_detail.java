/*
 * Serves the HTML page that shows, adds and edits one web service record. It checks the session's
 * login and page access, then writes a shared header with menus, a breadcrumb and a
 * session-timeout warning script. It then renders or saves the record and closes with performance
 * and footer output. The request parameter doit drives the body: view and edit load the record by
 * wbsId, submit_add and submit_edit write the posted fields together with the script and WSDL text
 * inside one DB transaction, and each editable rendering posts the next doit value back in a
 * hidden field. All state passes through the AustinContext kept in the session under "ctx", which
 * holds the security, GUI, DB and performance-log contexts. A forward that the GUI context
 * requests while the page renders is carried out only after the page has finished, with the
 * buffered output cleared.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.WebServiceProtocolEnum;
import austin.enum_.gen.WebServiceStyleEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenWbsWbsWebserviceTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.NewSpecWA;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.SelectInputCtrl;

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
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.WebService;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Page servlet whose only request entry point is _jspService; the two stale checks let the
 * container decide whether the page must be reloaded.
 */
public final class __wbs_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Page identifier passed to every ctx lookup in this page: URL, title, page id for the access
	 * check, menu, look and performance statistics.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_WBS_DETAIL;

	/**
	 * Returns true as soon as the container's checker reports that the page or any of its five
	 * included fragments has changed since the recorded timestamp, and false only when none has.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		String loadedAt;
		long lastModified = 0L;
		if (sc.isResourceStale("/trigo_connectivity/wbs_detail.jsp",1130213827000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		return false;
	}

	/**
	 * Same checks as _isStale, but it takes the checker as an argument so it can be called without
	 * a servlet instance.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
		String loadedAt;
		long lastModified = 0L;
		if (sc.isResourceStale("/trigo_connectivity/wbs_detail.jsp",1130213827000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;
		return false;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b"; a null
	 * input is returned as null rather than throwing.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		getServletConfig().getServletContext();
		PageContext pageContext = null;
		JspWriter out = null;
		__wbs_detail page = this;
		JspWriter _originalOut = (JspWriter) null;
		// Page context with an 8192-character buffer and autoflush on; the buffer is what lets
		// out.clear() drop already printed text before a forward.
		pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		out = pageContext.getOut();
		_originalOut = out;
		// A session is created if none exists, because the AustinContext is kept in it.
		HttpSession session = request.getSession(true);
		try {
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
			// These three headers together tell both older and newer HTTP caches not to store the
			// page, so a back navigation re-requests current record data.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			// The charset comes from one constant, which the meta tag in the head repeats.
			response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
			out.print("\n");

			austin.context.AustinContext ctx = null;

			ctx = (AustinContext) session.getAttribute("ctx");

			// Double-checked lookup: the second read inside the session lock makes two concurrent
			// first requests of one session share a single new context instead of each storing its
			// own.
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
			// A user without a valid login has the requested URI remembered as the forward target,
			// gets the buffered output discarded and is forwarded to the login page. The return
			// skips all page work, including the cleanup in the later finally block, which is only
			// reached once the inner try has been entered.
			if (ctx.getSecurityContext().isValid() == false) {
				FuzaoRequest gativaRequest = new FuzaoRequest(request);
				ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(
						gativaRequest.getRequestURI()));
				out.print("\n");
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			try {
				// Registers this thread with the page URL; the matching unregisterThread call is
				// at the end of the finally block.
				austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

				FuzaoRequest gativaRequest = new FuzaoRequest(request);

				boolean forward = false;

				// Resets the performance log and opens the whole-page section, which the finally
				// block closes before dumping the log.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
				// Access is denied when the user lacks the "<pageId>__view" action, unless the
				// page is one of the listed exempt pages.
				if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
						&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
						&& !ctx.getSecurityContext().hasAccess(
								ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
						&& (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
						&& (subMenu != ResourceList.PAGE_OBJ_RENDERER)
						&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
						&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {
					forward = true;
				}
				// Pages flagged for Austin users only are also denied to other users. Either
				// denial marks the context invalid, except for pages whose id starts with "HELP_",
				// and the body section turns that mark into a warning.
				boolean isAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu)) && (!ctx.isAustin());
				if (((forward) || (isAustinOnly)) && (!ctx.getPageId(subMenu).startsWith("HELP_"))) {
					ctx.setValid(false);
				}
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				int user_company_id = ctx.getCompanyId();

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

				// Server-side timer for this request; it is stopped just before the footer and its
				// elapsed time is printed into the page.
				AustinTimer timer = new AustinTimer();

				// Splits the locale parameter on underscores into at most language, country and
				// variant: "en_US" gives Locale("en","US",""). An empty parameter gives three
				// empty parts, and tokens after the third are ignored. This is set before the
				// title and body are rendered.
				if (null != gativaRequest.getParameter("locale")) {
					String temp = gativaRequest.getParameter("locale");
					String language = "";
					String country = "";
					String variant = "";

					StringTokenizer tk = new StringTokenizer(temp, "_");
					if (tk.hasMoreTokens()) {
						language = tk.nextToken();
						if (tk.hasMoreTokens()) {
							country = tk.nextToken();
							if (tk.hasMoreTokens()) {
								variant = tk.nextToken();
							}
						}
					}
					ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
				}

				// Only bit 0 of the user's log flag enables activity logging: a flag of 3 logs
				// this visit, a flag of 2 does not.
				if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
					int user_id = ctx.getSecurityContext().getUserId();
					int log_company_id;
					// Austin users log this visit under the context's current company, and other
					// users under the company of their own security record.
					if (ctx.isAustin()) {
						log_company_id = user_company_id;
					}
					else {
						log_company_id = ctx.getSecurityContext().getCompanyId();
					}
					GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user_id,
							log_company_id, subMenu, new Date()));
				}

				ctx.getLocalContext().setPage(subMenu);

				ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

				// A display_look parameter rebuilds the look before getLook() supplies the
				// stylesheet and paragraphs below, so the new look applies to this same response.
				if (null != gativaRequest.getParameter("display_look")) {
					ctx.getGUIContext().buildLook(gativaRequest.getParameter("display_look"));
				}

				out.print("\n\n\n<html>\n");
				out.print("<head>\n");
				out.print("<title>");
				out.print(Tools.displayTitle(ctx, subMenu));
				out.print("</title>\n");
				out
						.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
				out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
				out.print(austin.util.Const.CHARSET_VALUE);
				out.print("\">\n\n");
				out.print(UtilBean.getHeadFont());
				out.print("\n");
				out.print("<script src=\"/js/tools.js\"></script>");
				out.print("\n\n");

				out
						.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
				out
						.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
				out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
				out.print("\n");
				out
						.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
				out
						.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
				out.print("\n<script>\n");
				out.print("function nyi() { alert('not yet implemented');}\n");
				out
						.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;");
				out.print("\n</script>\n");
				out.print("\n\n");

				out.print("\n\n");
				out.print(ctx.getGUIContext().getLook().getStyleSheet());
				out.print("\n\n");
				out.print(UtilBean.getAppFont(ctx));
				out.print("\n\n");
				// Session reset warning script

				int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
				// The warning fires one sixth of the timeout before expiry. With the default of
				// 1800 seconds, warning_time is 300, the check delay printed below is
				// (1800-300)*1000 = 1500000 ms and the message says 5 minutes.
				int warning_time = timeout / 6;

				out
						.print("\n<script language=\"JavaScript\">\n\n");
				out
						.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()");
				out
						.print("\n    {");
				out
						.print("\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();");
				out
						.print("\n        if (timeSinceLastPost >= ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(")");
				out
						.print("\n        {");
				out
						.print("\n            if (window.confirm(\"Your session will time-out in ");
				out.print(warning_time / 60);
				out
						.print(" minutes. Would you like to reset your session with the server?\"))");
				out
						.print("\n            {");
				out
						.print("\n                var f = document.reset_session_form;");
				out
						.print("\n                f.submit();");
				out
						.print("\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(");");
				out
						.print("\n            }");
				out
						.print("\n        }");
				out
						.print("\n        else");
				out
						.print("\n        {");
				out
						.print("\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print((timeout - warning_time) * 1000);
				// When the check runs early because another post reset the last post time, it
				// reschedules itself for the remaining time, the threshold minus the time since
				// the last post.
				out
						.print("-timeSinceLastPost);");
				out
						.print("\n        }");
				out
						.print("\n    }");
				out
						.print("\n");
				out
						.print("\n    function resetTrigoSessionPopup(a) {");
				out
						.print("\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();");
				out
						.print("\n        if (timeSinceLastPost >= ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(")");
				out
						.print("\n        {");
				out
						.print("\n            h = 100;");
				out
						.print("\n            w = 100;");
				out
						.print("\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;");
				out
						.print("\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;");
				out
						.print("\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'");
				out
						.print("\n                ");
				out
						.print("\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);");
				out
						.print("\n            reset_session_window.document.writeln('<html><body>');");
				out
						.print("\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');");
				out
						.print("\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');");
				out
						.print("\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
				out.print(warning_time / 60);
				out
						.print(" minutes. Would you like to reset your session with the server?\"))');");
				out
						.print("\n            reset_session_window.document.writeln('    {');");
				out
						.print("\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');");
				out
						.print("\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(");');");
				out
						.print("\n            reset_session_window.document.writeln('    }');");
				out
						.print("\n            reset_session_window.document.writeln('<\\/script>');");
				out
						.print("\n            reset_session_window.document.writeln('</body></html>');");
				out
						.print("\n            reset_session_window.close();");
				out
						.print("\n        }");
				out
						.print("\n        else");
				out
						.print("\n        {");
				out
						.print("\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print((timeout - warning_time) * 1000);
				out
						.print("-timeSinceLastPost);");
				out
						.print("\n        }");
				out
						.print("\n    }");
				out
						.print("\n");
				// IE4 resets the session through a form posted into a hidden iframe. Other
				// browsers write a small popup that asks for confirmation, submits its own form
				// and schedules the next check on the opener.
				out
						.print("\n    if (IE4)");
				out
						.print("\n    {");
				out
						.print("\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");");
				out
						.print("\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");");
				out
						.print("\n        document.writeln(\" action='/blank.jsp'></form>\");");
				out
						.print("\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(");");
				out
						.print("\n    }");
				out
						.print("\n    else");
				out
						.print("\n    {");
				out
						.print("\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
				out.print((timeout - warning_time) * 1000);
				out
						.print(");");
				out
						.print("\n    }");
				out
						.print("\n</script>\n");
				out
						.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");

				out.print("\n");
				out.print(UtilBean.getToolbarPos(ctx));
				out.print("\n\n");
				out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>");
				out.print("\n\n");
				out.print("<style type=\"text/css\">\n");
				out
						.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

				/*
				 * Navigation of current page, built to display at top right in IE only
				 */
				StringBuffer sb = new StringBuffer();
				// sbPath holds the breadcrumb cells. The loop below puts each ancestor in front of
				// the cells collected so far, so the page ends up last.
				StringBuffer sbPath = new StringBuffer();
				StringBuffer sb_temp;
				TopMenu2 currentMenu = ctx.getMenu(subMenu);
				IColorScheme cs = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());

				sb
						.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
				sbPath
						.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				sbPath
						.append("<b><font color='#111111'>");
				sbPath.append(currentMenu.getMainPageName(ctx));
				sbPath
						.append("</font></b></td>");
				// Walks up the menu tree. For a root menu M, a child C and the current page P, the
				// path grows from "P" to "C sep P" to "M sep C sep P". Only the topmost menu uses
				// its plain name, and every ancestor becomes a link to its main page in the right
				// frame.
				while (currentMenu.getParentMenu() != null) {
					currentMenu = currentMenu.getParentMenu();
					String parentName;
					if (null == currentMenu.getParentMenu()) { // Main menu
						parentName = currentMenu.getName();
					}
					else {
						parentName = currentMenu.getMainPageName(ctx);
					}

					// Keeps the cells collected so far, so they can be appended after the new
					// ancestor cell and its separator image.
					sb_temp = sbPath;
					sbPath = new StringBuffer();
					sbPath
							.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
					sbPath.append(ctx.getPageURL(currentMenu.getMainPageId()));
					sbPath
							.append("'><b><font color='#111111'>");
					sbPath.append(parentName);
					sbPath
							.append("</font></b></a></td>");

					sbPath
							.append("<td valign='middle'>");
					sbPath.append(cs.getSeparatorImgTag(ctx));
					sbPath.append("</td>");

					sbPath.append(sb_temp);
				}
				sb.append(sbPath);
				sb.append("</tr></table>");

				out
						.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");

				/*
				 * -----------------------------------------------------------------
				 * Main bookmarked links menu code
				 * -----------------------------------------------------------------
				 */
				out
						.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
				// Pages that may be bookmarked emit script that, if the nested frames and the left
				// frame's LastVisitedModule instance all exist, adds a link to this page under the
				// subMenu id; the anchor markup is escaped for a JavaScript string literal.
				if (ctx.getPageAddFlag(subMenu)) {
					String itemToAdd = "<a class=popupMenu target=rightframe href=\""
							+ ctx.getPageURL(subMenu)
							+ "\">"
							+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
							+ ctx.getPageTitle(subMenu)
							+ "</td></a>";
					out.print("\n   page_bookmark_mylinks_submenu_id = '");
					out.print(ctx.getPageId(subMenu));
					out.print("';\n");
					out
							.print("   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
					out.print(subMenu);
					out.print("', '");
					out.print(austin.util.StringUtils.escapeForJS(itemToAdd));
					out
							.print("');\n           }\n        }\n    }\n");
				}
				// Writes the breadcrumb table into the parent document's path_of_active_page
				// element, when the page is framed and that element exists.
				out
						.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
				out.print(sb.toString());
				out.print("\";\n    }\n}\n\n</script>\n\n");

				/*
				 * End Main bookmarked links menu code
				 */

				ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
				// Opens the body performance section, which is closed after the record section and
				// before the footer script.
				ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

				// A page denied by the checks above shows only the warning. The valid flag is then
				// restored, because the context lives in the session and a left-over flag would
				// deny the next page as well.
				if (ctx.isValid() == false) {
					out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
					out.println("You do not have privilege to access this page.<br>");
					out.println(ctx.getGUIContext().getLook().endParagraph());
					ctx.setValid(true);
				}
				else {

					out.print("\n");
					out.print("\n\n");
					out.print("\n\n");

					// A missing doit means "add". editable is fixed here from the original value,
					// so only a "view" request renders read-only, even though doit is rewritten
					// below.
					String doit = austin.util.StringUtils.checkString(gativaRequest.getParameter("doit"),
							"add");
					boolean editable = !"view".equals(doit);

					// Each missing or unparsable field falls back to the table's default value;
					// wbsId staying at ID_DEFAULT_VALUE is how the code recognises "no record id
					// known".
					int wbsId = austin.util.StringUtils.checkInt(gativaRequest
							.getParameter("wbsId"), GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE);

					String wbsName = austin.util.StringUtils.checkString(gativaRequest
							.getParameter("wbsName"), GenWbsWbsWebserviceTable.NAME_DEFAULT_VALUE);

					String wbsDesc = austin.util.StringUtils.checkString(gativaRequest
							.getParameter("wbsDesc"), GenWbsWbsWebserviceTable.DESC_DEFAULT_VALUE);

					String wbsProtocol = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsProtocol"), GenWbsWbsWebserviceTable.PROTOCOL_DEFAULT_VALUE);

					String wbsStyle = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsStyle"), GenWbsWbsWebserviceTable.STYLE_DEFAULT_VALUE);

					String wbsStoreIncoming = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsStoreIncoming"), GenWbsWbsWebserviceTable.STORE_INCOMING_DEFAULT_VALUE);

					String wbsStoreOutgoing = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsStoreOutgoing"), GenWbsWbsWebserviceTable.STORE_OUTGOING_DEFAULT_VALUE);

					String wbsDeployed = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsDeployed"), GenWbsWbsWebserviceTable.DEPLOYED_DEFAULT_VALUE);

					// The script and WSDL text have no table default and start empty. They are
					// only replaced from the document store when the request is not a submit.
					String wbsImplScript = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsImplScript"), "");

					String wbsWsdlDoc = austin.util.StringUtils.checkString(gativaRequest.getParameter("wbsWsdlDoc"), "");

					TableBean table = null, table2 = null;
					BackLink backLink = new BackLink(gativaRequest);
					ButtonList buttonList = new ButtonList();
					buttonList.addFirstButton(backLink.displayBackButton(ctx));

					WebService wbs = null;
					// On a submit the posted script and WSDL text are redisplayed as typed, even
					// after a failed save, instead of being reloaded from the document store.
					boolean isSubmit = ("submit_edit".equals(doit)) || ("submit_add".equals(doit));

					if (("submit_edit".equals(doit)) || ("submit_add".equals(doit))) {
						try {
							// Creating or updating the record and writing both documents run in
							// one DB transaction, committed only after save() succeeds.
							ctx.getDBContext().useTransaction();

							if ("submit_add".equals(doit)) {
								// The three flags are true only when the browser sent "on", the
								// value an HTML checkbox without its own value attribute posts
								// when checked; unchecked boxes send nothing.
								wbs = WebService.createWebService(ctx, wbsName, wbsDesc,
										wbsProtocol, wbsStyle, ("on".equals(wbsStoreIncoming)),
										("on".equals(wbsStoreOutgoing)), ("on".equals(
												wbsDeployed)));
							}
							else // submit_edit
							{
								// An edit post without an id finds the record by name. The code
								// treats an ArrayIndexOutOfBoundsException from the lookup as "no
								// such name" and reports it with the escaped name.
								if (wbsId == GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE) {
									try {
										wbsId = (QueryExec.getWbsIdForWbsName(ctx, wbsName));
									}
									catch (ArrayIndexOutOfBoundsException e) {
										throw new AustinException(
												"Error: Could not find web service '"
														+ escapeHtml(wbsName) + "'");
									}
								}

								// A missing record is turned into an AustinException, so it is
								// reported through the same rollback path as any other save
								// failure.
								wbs = WebService.getWebServiceById(ctx, wbsId);
								if (wbs == null) {
									throw new AustinException(
											"Error: Could not find web service to edit.");
								}

								wbs.setName(wbsName);
								wbs.setDesc(wbsDesc);
								wbs.setProtocol(wbsProtocol);
								wbs.setStyle(wbsStyle);
								wbs.setStoreIncoming(("on".equals(wbsStoreIncoming)));
								wbs.setStoreOutgoing(("on".equals(wbsStoreOutgoing)));
								wbs.setDeployed(("on".equals(wbsDeployed)));
							}

							// Writes the posted script and WSDL text to the document-store paths
							// the service reports, before the record is saved.
							ctx.getDocStoreMgr().create(wbs.getImplScriptPath(), false)
									.setContent(wbsImplScript);
							ctx.getDocStoreMgr().create(wbs.getWsdlDocPath(), false)
									.setContent(wbsWsdlDoc);
							wbs.save();
							ctx.getDBContext().commit();

							out
									.println(UtilBean
											.showResult(
													ctx,
													"Web Service <b>"
															+ escapeHtml(wbsName)
															+ "</b>"
															+ ("submit_add".equals(doit) ? " successfully added"
																	: " changes successfully saved")));

							// After an add the id is still the default, so it is looked up by the
							// saved name; the hidden wbsId field and the transaction form then
							// carry the real id.
							if (wbsId == GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE) {
								wbsId = QueryExec.getWbsIdForWbsName(ctx, wbs.getName());
							}
							// Whatever the action, a successful save makes the next post an edit
							// of the same record.
							doit = "submit_edit";
						}
						catch (AustinException e) {
							ctx.getDBContext().rollback();
							out.println(UtilBean.showError(ctx,
									"Unable to save web service: "
											+ e.getMessage(), e));
						}
					}
					else if ("add".equals(doit)) {
						// A new, empty form that posts back as submit_add.
						doit = "submit_add";
					}
					else if ("view".equals(doit) || "edit".equals(doit)) {
						// Loads the record for display. When none is found, an error is shown and
						// the form below still renders, with empty URL, WSDL and flag fields.
						wbs = WebService.getWebServiceById(ctx, wbsId);
						if (wbs == null) {
							out
									.println(UtilBean.showError(ctx,
											"Web Service not found in the database"));
						}
						else {
							wbsName = wbs.getName();
							wbsDesc = wbs.getDesc();
							String wbsUrl = wbs.getUrl();
							String wbsWsdlUrl = wbs.getWsdlUrl();
							wbsProtocol = wbs.getProtocol();
							wbsStyle = wbs.getStyle();
							// These Y/N strings are not read by the checkbox rows below, which
							// take their state straight from the loaded record.
							wbsStoreIncoming = wbs.getStoreIncoming() ? "Y"
									: "N";
							wbsStoreOutgoing = wbs.getStoreOutgoing() ? "Y"
									: "N";
							wbsDeployed = wbs.isDeployed() ? "Y" : "N";
							if ("edit".equals(doit)) {
								doit = "submit_edit";
							}
						}
					}

					SelectInputCtrl combo;

					Form form = new Form(ctx, "wbs_detail_form");

					// Only editable renderings open the post form. Its hidden doit and wbsId
					// fields carry the state machine above to the next request, and the back link
					// adds its own fields.
					if (editable) {
						out.println(NewSpecWA.getFormAndJS(ctx, backLink,
								true));
						out
								.println("<form method='post' name='wbs_detail_form' action='"
										+ Tools.getURL(ctx, subMenu) + "'>");

						out.println("<input type=hidden name=doit value='" + escapeHtml(doit) + "'>"
								+ "<input type=hidden name=wbsId value='" + wbsId + "'>"
								+ backLink.getIntoForm());
					}

					table = new TableBean(gativaRequest, ctx, subMenu,
							"Web Service Detail", 2, null, null, "");
					String singleRow[] = new String[1];
					String row[] = new String[2];
					String spanRow[] = { "colspan=2" };
					row[0] = "Web Service Name";
					row[1] = (editable ? "<input type='text' name='wbsName' size=60 value='"
							+ escapeHtml(wbsName) + "'>"
							: escapeHtml(wbsName));
					table.addRow(row);

					row[0] = "Description";
					row[1] = (editable ? "<textarea name='wbsDesc' cols=60 rows=5 >"
							+ austin.util.StringUtils.getRidOfLessThan(wbsDesc) + "</textarea>"
							: escapeHtml(wbsDesc));
					table.addRow(row);

					row[0] = "Protocol";
					if (editable) {
						// Dropdowns are built from the protocol and style enums with the current
						// value preselected and are registered on the form object.
						combo = WebServiceProtocolEnum.newDropDown(ctx, "wbsProtocol", wbsProtocol);
						form.addCtrl(combo);
						row[1] = combo.toString();
					}
					else {
						row[1] = escapeHtml(wbsProtocol);
					}
					table.addRow(row);

					row[0] = "Style";
					if (editable) {
						combo = WebServiceStyleEnum.newDropDown(ctx, "wbsStyle", wbsStyle);
						form.addCtrl(combo);
						row[1] = combo.toString();
					}
					else {
						row[1] = escapeHtml(wbsStyle);
					}
					table.addRow(row);

					// URL and WSDL URL come only from the loaded or saved record, and stay empty
					// for a new record.
					String wbsUrl = wbs != null ? wbs.getUrl() : "";
					row[0] = "URL";
					row[1] = wbsUrl;
					table.addRow(row);

					row[0] = "WSDL URL";
					String wbsWsdlUrl = wbs != null ? wbs.getWsdlUrl() : "";
					String wbsWsdlUrlDisplay = (wbs != null) ? wbs.getWsdlUrl() : "";
					// The WSDL URL becomes a link that opens a new window only when a record
					// exists and is deployed; otherwise the bare URL text is shown.
					row[1] = (wbs != null && wbs.isDeployed() ? "<a onclick='window.open(\""
							+ wbsWsdlUrlDisplay
							+ "\")' style='cursor:hand;text-decoration:underline' scrollbars='yes'"
							+ "resizable='yes' menubar='no' toolbars='no' directories='no' height='750' width='980'>"
							+ wbsWsdlUrlDisplay + "</a>"
							: wbsWsdlUrlDisplay);
					table.addRow(row);

					String wsdlDocPath = wbs != null ? wbs.getWsdlDocPath() : null;
					row[0] = "WSDL";
					// When not submitting, the WSDL text is read from the document store at the
					// record's path, or is empty when there is no record.
					if (!isSubmit) {
						wbsWsdlDoc = (wsdlDocPath != null ? ctx.getDocStoreMgr().get(wsdlDocPath).getContent() : "");
					}
					if (editable) {
						row[1] = "<textarea name='wbsWsdlDoc' cols=100 rows=20 >"
								+ austin.util.StringUtils.getRidOfLessThan(wbsWsdlDoc) + "</textarea>";
					}
					else {
						// Read-only mode shows a link to the document store viewer for the stored
						// WSDL instead of its text, or "None" without a record.
						row[1] = (wsdlDocPath == null ? "None"
								: "<a href=\"/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path="
										+ wsdlDocPath
										+ "&doit=browse\">View WSDL Document</a>");
					}
					table.addRow(row);

					String implScriptPath = wbs != null ? wbs.getImplScriptPath() : null;
					row[0] = "Implementation \nScript";
					// Same rule as for the WSDL: a submit redisplays the posted script, and other
					// requests load it from the document store.
					if (!isSubmit) {
						wbsImplScript = (implScriptPath != null ? ctx.getDocStoreMgr().get(
								implScriptPath).getContent() : "");
					}
					if (editable) {
						row[1] = "<textarea name='wbsImplScript' cols=100 rows=20 >"
								+ austin.util.StringUtils.getRidOfLessThan(wbsImplScript) + "</textarea>";
					}
					else {
						row[1] = (implScriptPath == null ? "None"
								: "<a href=\"/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path="
										+ implScriptPath
										+ "&doit=browse\">View Implementation Script</a>");
					}
					table.addRow(row);

					// Checkbox states follow the record object and are unchecked when there is
					// none. This is why a failed add redisplays all three boxes unchecked even if
					// they were ticked.
					boolean storeRequests = wbs != null ? wbs.getStoreIncoming()
							: false;
					row[0] = "Store requests?";
					row[1] = ("<input type='checkbox' name='wbsStoreIncoming' "
							+ (storeRequests ? "checked" : "")
							+ " readonly='" + (editable ? "false" : "true")
							+ "'>");
					table.addRow(row);

					boolean storeReplies = wbs != null ? wbs.getStoreOutgoing()
							: false;
					row[0] = "Store replies?";
					row[1] = ("<input type='checkbox' name='wbsStoreOutgoing' "
							+ (storeReplies ? "checked" : "") + " readonly='"
							+ (editable ? "false" : "true") + "'>");
					table.addRow(row);

					boolean deployed = wbs != null ? wbs.isDeployed() : false;
					row[0] = "Deployed";
					row[1] = ("<input type='checkbox' name='wbsDeployed' "
							+ (deployed ? "checked" : "") + " readonly='"
							+ (editable ? "false" : "true") + "'>");
					table.addRow(row);

					out.println(table.displayTable());

					out.println("<br><br></form>");
					// The commit button calls the client-side validation function defined below
					// instead of submitting directly.
					if (editable) {
						buttonList.addButton(UtilBean
								.getSubmitButtonJS(ctx, ctx
										.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
										"onclick='submit_wbs_detail_form(); return false'", true));

					}

					if (wbsId != GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE) {
					}

					// The help button opens the web service help page in a separate window and
					// cancels the button's own submit.
					buttonList.addButton(UtilBean
							.getSubmitButtonJS(
									ctx,
									ctx
											.getImage(ResourceList.NEWLOOK_IMAGE_PRODUCT_HELP_ICON_SIMPLE),
									"Help on Web Services",
									"onclick='window.open(\"/help/wbs_help.html\", \"\", \"width=900, height=700,resizable=yes,scrollbars=yes\"); return false;'\n",
									true));

					out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));

					out.println(buttonList.toString());
					// A second form posts this record's id to the transaction console, with a back
					// link that returns to this detail page for the same wbsId.
					out.print("\n\n<form method='post' name='wbs_transaction_list_form' action='");
					out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRANSACTION_CONSOLE));
					out.print("'>\n<input type=hidden name=wbs_id value='");
					out.print(wbsId);
					out.print("'>\n");
					out
							.print(backLink
									.addNewLink(Tools.getURL(ctx, subMenu), " Wbs Detail",
											"<input type=hidden name=wbsId value='"
													+ wbsId + "'>").getIntoForm());
					// Client-side check: a non-empty message from checkText about the name field
					// is shown and stops the submit; otherwise the detail form is posted.
					out
							.print("\n</form>\n\n\n<script language=\"JavaScript\">\n\n\nfunction submit_wbs_detail_form()\n{\n    var f = document.wbs_detail_form;\n    var s = checkText(f.wbsName, \"Wbs Name\");\n\n    if(s != \"\")\n    {\n        showError(s);\n        return;\n    }\n    f.submit();\n}\n\nfunction submit_wbs_message_list_form()\n{\n    var f = document.wbs_message_list_form;\n\n    f.submit();\n\n}\n</script>\n\n");

					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n\n\n<!-- start footer -->\n\n");
				}

				ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

				out.print("\n\n<script>\n");
				out.print("if (null != initialTime)\n");
				out.print("{\n");
				out
						.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
				out.print("}\n");

				// Stops the server timer, prints its elapsed milliseconds into the client
				// performance string and records them per page. A failure here is only printed, so
				// it cannot break the footer.
				try {
					timer.stop();

					out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
					AustinPerformance.update(subMenu, timer.getDiff());
				}
				catch (Throwable e) {
					e.printStackTrace();
				}

				out.print("\n// alert(sPerformance);\n</script>\n\n");

				out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
				out.print("       \n\n");

				out.print("</body>\n");
				out.print("</html>\n");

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
			catch (Throwable e) {
				/*
				 * Redirect to the static error page, or show the stack trace
				 * when exceptions are configured to be visible
				 */
				StringBuffer sb = new StringBuffer();
				// The default error output is a script that sends the whole window to the static
				// error page.
				sb
						.append("<script language=\"JavaScript\">\ntop.document.location.href = \"");
				sb.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
				sb.append("\"\n");
				sb.append("</script>\n");
				String en = sb.toString();
				try {
					// Only exceptions other than AustinException are logged; AustinException is
					// treated as an expected application error.
					if (!(e instanceof AustinException)) {
						Logger.getLogger("jsp.footer").error("Not an AustinException", e);
					}
					// With exception_visible set to "true" and an Austin user, the redirect is
					// replaced by the stack trace shown through showError. A failure while
					// building it is swallowed, and the finally block still prints whichever
					// output en holds.
					if ("true".equals(Configuration.getValue(
							"exception_visible", ""))
							&& (ctx.isAustin())) {
						CharArrayWriter s = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(s);
						e.printStackTrace(pw);

						en = UtilBean.showError(ctx, s.toString());
						pw.close();
					}
				}
				catch (Throwable e2) { /* Do Nothing */
				}
				finally {
					out.println(en);
				}
			}
			finally {
				// Performance Logger Code, to track/debug performance issues
				try {
					// Cleans up the page's DB context before the performance log is written in a
					// transaction of its own.
					ctx.getDBContext().cleanUp();

					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

					// Dumping the performance log runs in its own transaction. Any failure is
					// rolled back and logged, and the context is cleaned up again, so the failure
					// cannot affect the response.
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				}
				catch (Throwable e) {
					ctx.getDBContext().rollback();
					e.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", e);
				}
				finally {
					ctx.getDBContext().cleanUp();
				}
				// Ends the thread registration made when the page body started.
				FuzaoThread.unregisterThread();
			}

			// A forward target set on the GUI context during rendering is carried out here, after
			// all cleanup has run.
			if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer gotoURL = new StringBuffer("");

				// Add Forward JSP Parameter to redirect
				HashMap jspForwardParamsMap = ctx.getGUIContext().getJSPForwardParams();
				// Builds the query string from the forward parameters: the first entry starts with
				// "?" and the rest with "&", so {a=1, b=2} gives "?a=1&b=2", in the map's
				// iteration order.
				if (null != jspForwardParamsMap && jspForwardParamsMap.size() > 0) {
					int i = 0;
					for (Iterator iter = jspForwardParamsMap.entrySet().iterator(); iter
							.hasNext();) {
						Map.Entry entry = (Map.Entry) iter.next();
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						if (i == 0) {
							gotoURL.append("?" + key + "=" + value + "");
						}
						else {
							gotoURL.append("&" + key + "=" + value + "");
						}
						i++;
					}
				}

				// Discards everything the page printed, so only the forward target's output
				// reaches the client.
				out.clear();
				pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + gotoURL.toString());
				return;
			}
			out.print("\n");
			out.print("\n");
			out.print("\n");
		}
		catch (Throwable t) {
			// Pops any nested body writers back to the original writer before the container's page
			// exception handler produces the error response.
			while (out != null && out != _originalOut)
				out = pageContext.popBody();
			weblogic.servlet.jsp.PageContextImpl impl = (weblogic.servlet.jsp.PageContextImpl) pageContext;
			impl.handlePageException(t);
		}
	}
}
