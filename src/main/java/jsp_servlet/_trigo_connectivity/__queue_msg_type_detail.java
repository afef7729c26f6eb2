/*
 * Renders a settings page for one message type of a queue, and applies any change the page posted
 * before it renders. The page lists the message actions stored for the type and splits all roles
 * into assigned and available lists. Each request first gets the session's shared context and
 * checks the login and the view permission. It then writes the head, a breadcrumb and a
 * session-timeout script, then either the body or a no-privilege warning, then a timing footer.
 * Actions and roles are each kept as a comma-separated value in a detail record keyed by company,
 * message type id and attribute name, and every change replaces that record by a delete followed
 * by an insert. Database cleanup and commit run in a finally block, and a forward URL set during
 * the request is followed last.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMtdQueueMsgTypeDetail;
import austin.gendb.GenQueMtdQueueMsgTypeDetailTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecRolRole;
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
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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

/**
 * Its only static fields are page constants, so all per-request state lives in locals of
 * _jspService and in the session's context object.
 */
public final class __queue_msg_type_detail extends JspBase implements StaleIndicator {

	/**
	 * Page object id that every request uses to pick this page's URL, title, menu, view-permission
	 * action id, user-activity record and performance-log keys.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/queue_msg_type_detail.jsp#1 $";
	static final String cvsTagName = "$Name$";


    /**
     * Returns true at the first of the six listed resources that the checker reports stale, and
     * false only if none is. The checker is the servlet context cast to StaleChecker.
     */
    public boolean _isStale() {
		StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
		String[] files = null;
		long[] times = {  };
		if (checker.isResourceStale("/trigo_connectivity/queue_msg_type_detail.jsp", 1130213827000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}

    /**
     * Runs the same six checks as _isStale for a caller that already holds a checker; keep both
     * resource lists identical.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
		String[] files = null;
		long[] times = {  };
		if (checker.isResourceStale("/trigo_connectivity/queue_msg_type_detail.jsp", 1130213827000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}

    /**
     * Output goes through a page writer with an 8192-byte buffer and auto-flush. That buffer is
     * what lets the login branch and the final forward clear the already written markup before
     * forwarding.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

        getServletConfig().getServletContext();

        PageContext __pageContext = null;
        JspWriter jspWriter = null;

        JspWriter out=null;

        __pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                    null,  true, 8192, true);
        out = __pageContext.getOut();
        jspWriter = out;
        final PageContext pageContext = __pageContext;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from.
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

			// All three headers ask browsers and proxies not to cache the page, so each visit
			// reruns the permission check and reloads the current actions and roles.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");


			out.print("\n\n");
			out.print("\n\n");

			// The same charset constant is printed again in the head's meta tag, so the header and
			// the markup declare one encoding.
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

			out.print("\n");

				AustinTimer _w = null;
				AustinContext ctx = null;

					ctx = (AustinContext)session.getAttribute("ctx");
					// Double-checked under the session lock, so two concurrent first requests in
					// one session end up sharing a single context instead of each storing its own.
					if (ctx == null) { synchronized (session) { ctx = (AustinContext)session.getAttribute("ctx"); if (ctx == null) { ctx = new AustinContext(); session.setAttribute("ctx", ctx); } } }
			out.print("\n");


				// A user without a valid login has the requested URI stored as the forward target,
				// and the request is then forwarded to the login page. The return happens before
				// the inner try, so none of its finally cleanup runs for this path.
				if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
				{
					HttpServletRequest req = new FuzaoRequest(request);
					String url =  ctx.getGUIContext().validateGotoURL(req.getRequestURI());
					ctx.getGUIContext().setJSPForwardURL(url);
			out.print("\n");
        			out.clear();
        			pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        			return;
				}

				try
				{
					// Paired with unregisterThread in the finally block at the end, so any new
					// early exit must stay inside this try.
					FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

					FuzaoRequest req = new FuzaoRequest(request);

					// The log is reset for each request; the page entry opened here is closed in
					// the finally block, and the header and body entries nest inside it.
					ctx.getPerfLog().reset();
					ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

					/** Check for permissions */
					boolean err = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
						 	   &&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
						 	   &&  !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
						 	   &&  subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
						 	   &&  subMenu != ResourceList.PAGE_OBJ_RENDERER
						 	   &&  subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
						 	   &&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
					// err holds only when the page is outside the exempt list and the user lacks
					// the action named by the page id plus "__view". austinerr adds the case of a
					// page flagged for users whose context reports isAustin(), seen by someone
					// whose context does not.
					boolean austinerr = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
					boolean pageValid = true;

					// indexOf("HELP_") != 0 means the page id does not start with HELP_, so help
					// pages render even when either check fails.
					if ((err || austinerr) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
					{
						// The local flag is read later to choose between the body and the no-privilege
						// warning. The shared flag is set back to true after the warning, so the context
						// reused by the next request in the session starts out valid.
						pageValid = false;
						ctx.setValid(false);
					}

					// Set before any markup is written, so menus and look helpers used below know
					// which page is current.
					ctx.getGUIContext().setCurrentSubMenu(subMenu);

					// This id is used for the activity-log entry; the body reads
					// ctx.getCompanyId() again for each detail record.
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
			// initialTime marks when the browser began parsing the page and feeds the client
			// timing printed in the footer.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


				// Server timing starts here, after the login and permission setup. The footer
				// stops it, writes the elapsed time into the page script and records it for this
				// page.
				_w = new AustinTimer();

				String locale = null;
				// The optional locale parameter is split on underscores into language, country and
				// variant. "en_US" gives en, US and an empty variant, "fr" leaves country and
				// variant empty, and pieces after the third are ignored.
				if(null != req.getParameter("locale"))
				{
					locale = req.getParameter("locale");

					String country = "";
					String lang = "";
					String variant = "";

					StringTokenizer tok = new StringTokenizer(locale, "_");

					if(tok.hasMoreTokens()) lang = tok.nextToken();
					if(tok.hasMoreTokens()) country = tok.nextToken();
					if(tok.hasMoreTokens()) variant = tok.nextToken();

					ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
				}


				// Bit 0 of the user's log flag turns on activity logging. A flag of 3 gives 3 & 1
				// = 1 and logs the visit, and a flag of 2 gives 0 and does not.
				boolean logUser = ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1);

				if (logUser)
				{
					int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
					// Users whose context reports isAustin() are logged under the context's
					// company id; all others are logged under their own user company.
					int impCmpId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

					GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, impCmpId, subMenu, new Date()));
				}

				ctx.getLocalContext().setPage(subMenu);

				/** Display title */
					        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

					        // A display_look parameter rebuilds the look before any styled output,
					        // so the stylesheet, scroller and bottom row written below all use the
					        // new look.
					        if (null != req.getParameter("display_look"))
					        {
					        	ctx.getGUIContext().buildLook(req.getParameter("display_look"));
				        	}

					        out.print("\n\n\n<html>\n<head>\n<title>");
					        out.print(Tools.displayTitle(ctx, subMenu));
					        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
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

							/** get user session info (seconds) */
							int smiPerSessionMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
							int smiReminderInterval = smiPerSessionMaxInactiveInterval / 6;

							// The emitted script re-arms its timer. Once the time since the last
							// post reaches the threshold, it asks the user and, on yes, submits a
							// reset form to /blank.jsp. Otherwise it waits the threshold minus the
							// time already elapsed. IE4 gets a hidden iframe as the form target,
							// and other browsers get a small popup window.
							out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
							out.print(smiReminderInterval / 60);
							out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
							out.print(smiReminderInterval / 60);
							out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print((smiPerSessionMaxInactiveInterval - smiReminderInterval) * 1000);
							out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
							out.print(UtilBean.getToolbarPos(ctx));
							out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");



							        /** This line is for printing the section of the tree */

									StringBuffer tree = new StringBuffer();
									// The breadcrumb is built as a one-row table and later handed
									// to the parent frame, not printed into this page's body.
									tree.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


									StringBuffer s2 = new StringBuffer();

									// This page's menu supplies the colour scheme whose separator
									// image sits between breadcrumb cells.
									TopMenu2 m2 = ctx.getMenu(subMenu);

									IColorScheme cs = ctx.getGUIContext().getColorScheme(m2.getColorSchemeName());


									// insert the current sub menu
									s2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
									s2.append("<b><font color='#111111'>");
									s2.append(m2.getMainPageName(ctx));
									s2.append("</font></b></td>");

									// Walks up to the root, inserting each parent's link and then
									// a separator at position 0, so the root ends up leftmost. For
									// Top > Orders > this page, the first pass gives Orders | this
									// page and the second gives Top | Orders | this page. Middle
									// levels show their main page name, and the root shows its own
									// menu name.
									while (m2.getParentMenu() != null)
									{
										m2 = m2.getParentMenu();
										String name = null;
										if (m2.getParentMenu() == null)
										{
											// the top menu shows its own name
											name = m2.getName();
										}
										else
										{
											name = m2.getMainPageName(ctx);
										}

										// prepend the separator, then the link in front of it
										s2.insert(0, "<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
										s2.insert(0, "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"+ctx.getPageURL(m2.getMainPageId())+"'><b><font color='#111111'>"+name+"</font></b></a></td>");

									}

									tree.append(s2);
									tree.append("</tr></table>");

							out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

								String addBookmark = "";

								// Only pages with the add flag offer a bookmark. The link markup
								// is escaped for a JavaScript string and passed to the left
								// frame's LastVisitedModule, but only if
								// top.frames[0].frames[0].frames[0] and that object exist.
								if (ctx.getPageAddFlag(subMenu))
								{
									String sMainPageName = ctx.getPageTitle(subMenu) ;

									String sBookmarkLink = new StringBuffer(). append("<a class=popupMenu target=rightframe href=\"").
												append(ctx.getPageURL(subMenu)). append("\">").
												append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").
												append(sMainPageName).append("</td></a>").toString();

											addBookmark = austin.util.StringUtils.escapeForJS(sBookmarkLink);

											out.print("\n   page_bookmark_mylinks_submenu_id = '");
											out.print(ctx.getPageId(subMenu));
											out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
											out.print(subMenu);
											out.print("', '");
											out.print(addBookmark);
											out.print("');\n           }\n        }\n    }\n");

								}

							// The breadcrumb table is written into the parent document's
							// path_of_active_page element. It is printed inside a double-quoted
							// JavaScript string, so the markup built above quotes its own
							// attributes with single quotes.
							out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
							out.print(tree.toString());
							out.print("\";\n    }\n}\n\n</script>\n\n");
							ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

				ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
				// pageValid is false only when a permission check failed on a non-help page; then
				// only the warning is written.
				if (pageValid)
				{

					out.print("\n");
					out.print("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n<script language=\"JavaScript\">\n\nfunction saveRoles()\n{\n    var save_form;\n    save_form=document.save_roles_form;\n    selectedList = document.per_form.selectedList;\n    \n    targets = \"\";\n\n    // We start at 1 because the first is Selected Targets\n    if(selectedList.length > 1)\n    {\n        var targets=selectedList.options[1].value;\n        for(i=2;i<selectedList.length;i++)\n        {\n            targets= targets + \",\" + selectedList.options[i].value;\n        }\n    }\n    \n    save_form.selected_roles.value=targets.toString();\n    save_form.submit();\n}\n\n\nfunction submit_delete_action(message_action)\n{\n    var f = document.delete_action_form;\n    f.action.value = message_action;\n    f.submit();\n    return true;\n}\n\n\n\n\n</script>\n\n");


					// doit picks one of three changes. Its default "-1", like any unknown value,
					// just renders the page, and missing ids become -1.
					String doit = austin.util.StringUtils.checkString(req.getParameter("doit"), "-1");

					int message_type_id = austin.util.StringUtils.checkInt(req.getParameter("message_type_id"), -1);
					int queue_id = austin.util.StringUtils.checkInt(req.getParameter("queue_id"), -1);



					// back carries the caller's back link into the forms on this page. back1 adds
					// this page, with its queue and message type ids, and only the edit-script
					// form carries it, so the script editor can link back here.
					BackLink back = new BackLink(req);

					BackLink back1 = back.addNewLink(Tools.getURL(ctx, subMenu), "Queue Message Detail", "" +
							"<input type=hidden name=queue_id value='" + queue_id + "'>" +
							"<input type=hidden name=message_type_id value='" + message_type_id + "'>");

					// Page-level buttons are back and a commit button whose onclick runs
					// saveRoles() in the browser and cancels the plain submit.
					ButtonList buttons = new ButtonList();
					buttons.addButton(ctx, back);
					buttons.addButton(
							UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
							  	"onclick='saveRoles();return false;'", true));

					// save_roles replaces the ROLES record with the posted comma list of role ids.
					// An empty selection stores an empty value instead of removing the record.
					if ("save_roles".equals(doit))
					{
						String selected_roles = austin.util.StringUtils.checkString(req.getParameter("selected_roles"), "");

						GenQueMtdQueueMsgTypeDetail rec = new GenQueMtdQueueMsgTypeDetail(message_type_id, ctx.getCompanyId(), "ROLES", selected_roles);

						// The delete runs before the insert, so at most one ROLES record remains
						// for this company and message type.
						GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "ROLES");

						GenQueMtdQueueMsgTypeDetailTable.insert(ctx, rec);
					}
					else if ("delete_action".equals(doit))
					{
						String action = austin.util.StringUtils.checkString(req.getParameter("action"), "");

						// delete_action removes one name from the stored action set. The record is
						// deleted first and written back only if names remain. So "a,b" minus b
						// stores "a" again, and removing the last name leaves no record and the
						// empty-table message shows.
						GenQueMtdQueueMsgTypeDetail rec = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "MESSAGE_ACTIONS");

						if (rec != null)
						{
							GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "MESSAGE_ACTIONS");

							Set s = austin.util.StringUtils.getSetForCSVString(rec.getValue());

							s.remove(action);

							if (s.size() > 0)
							{
								rec.setValue(austin.util.StringUtils.getCSVStringForSet(s));
								GenQueMtdQueueMsgTypeDetailTable.insert(ctx, rec);
							}
						}
					}
					else if ("add_msg_type_action".equals(doit))
					{
						// add_msg_type_action adds the name to the existing set or starts a new
						// record. A name already present leaves the set as it was, since a Set
						// keeps one copy of each element. In both cases the old record is deleted
						// before the insert.
						String new_action = austin.util.StringUtils.checkString(req.getParameter("new_message_action"), "-1");

						GenQueMtdQueueMsgTypeDetail rec = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "MESSAGE_ACTIONS");

						if (rec != null)
						{
							Set s = austin.util.StringUtils.getSetForCSVString(rec.getValue());

							s.add(new_action);

							rec.setValue(austin.util.StringUtils.getCSVStringForSet(s));
						}
						else
						{
							rec = new GenQueMtdQueueMsgTypeDetail(message_type_id, ctx.getCompanyId(), "MESSAGE_ACTIONS", new_action);
						}

						GenQueMtdQueueMsgTypeDetailTable.delByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "MESSAGE_ACTIONS");

						GenQueMtdQueueMsgTypeDetailTable.insert(ctx, rec);

					}


					// Read after any change above, so the table shows this request's update.
					GenQueMtdQueueMsgTypeDetail mtd = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "MESSAGE_ACTIONS");

					String[] rowtitle = new String[2];
					rowtitle[0] = "Message Action";

					// this is a blank string on purpose for the buttons
					rowtitle[1] = "";

					// Only the action-name column can be sorted; the button column cannot.
					boolean[] sort = { true, false };


					// Two columns: one row per stored action name, then a final row with the add
					// input.
					TableBean table_cur = new TableBean(req, ctx, subMenu, "Message Type Action", rowtitle.length, rowtitle, null, "");

					table_cur.setSortColumns(sort);
					table_cur.setMsgIfEmpty("There are no actions defined for this message type");
					table_cur.setConfigurable(true);

					if (mtd != null)
					{
						Set s = austin.util.StringUtils.getSetForCSVString(mtd.getValue());

						// the title array is reused as the row buffer
						for (Iterator iter = s.iterator(); iter.hasNext();)
						{
							String action_name = (String)iter.next();

							// Each name is HTML-escaped for the cell and, separately, turned into
							// a JavaScript literal for the two onclick handlers. Those handlers
							// place it in double quotes inside a single-quoted attribute.
							rowtitle[0] = htmlText(action_name);

							String js_action_name = jsStringLiteral(action_name);

							ButtonList table_row_buttons = new ButtonList();
							table_row_buttons.addButton(
									UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON),  "Message Details",
									  	"onclick='edit_script(\"" + js_action_name + "\") ; return false'", true));

							table_row_buttons.addButton(
									UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),  "Delete Message",
									  	"onclick='submit_delete_action(\"" + js_action_name + "\") ; return false'", true));

							rowtitle[1] = table_row_buttons.toString();

							table_cur.addRow(rowtitle);
						}


					}

					String extra = "";

			// edit_script builds the script name as action, message type id and queue id joined by
			// underscores. Action "ship" with type 12 and queue 3 posts "ship_12_3" to the script
			// editor.
			out.print("\n<script>\nfunction check_add_message_form()\n{\n    var f = document.add_message_action_form;\n    var s = \"\";\n    s += checkInvalidString(f.new_message_action, \"Message name\");\n    if (s != \"\")\n    {\n        showFormError(s);\n        return;\n    }\n    f.submit();\n}\n\nfunction edit_script(action)\n{\n    var f = document.edit_script_form;\n\n    f.script_name.value = action + \"_");
			out.print(message_type_id);
			out.print("_");
			out.print(queue_id);
			out.print("\";\n\n    f.submit();\n}\n\n</script>\n\n<form method=post name=add_message_action_form action=\"");
			out.print(Tools.getURL(ctx, subMenu) );
			out.print("\" onsubmit=\"check_add_message_form(); return false\">\n\n");


						// The add row lies inside add_message_action_form, which opens just above
						// and closes after the hidden fields below that post
						// doit=add_msg_type_action.
						rowtitle[0] = "<input type=text name=new_message_action size='40' value=''>";

						rowtitle[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "Associate new message action", "onclick='check_add_message_form(); return false'", true);
						table_cur.addRow(rowtitle);

					out.println(table_cur.displayTable());


			out.print("\n\n      ");
			out.print(back.getIntoForm());
			out.print("\n      <input type=hidden name=message_type_id value='");
			out.print(message_type_id);
			out.print("'>\n      <input type=hidden name=doit value='add_msg_type_action'>\n      <input type=hidden name=queue_id value='");
			out.print(queue_id);
			out.print("'>\n</form>\n\n");


					/// NOW FOR ROLES

					GenSecRolRole[] ra = ((ISecurityAccessHandler)ctx.getSecurityContext()).getAllRoles();


					// The ROLES record is a comma list of role ids; with no record, every role
					// counts as unassigned.
					mtd = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), message_type_id, "ROLES");

					Set assigned_roles = null;

					if (mtd != null)
					{
						assigned_roles = austin.util.StringUtils.getSetForCSVString(mtd.getValue());
					}
					else
					{
						assigned_roles = new HashSet();
					}

					List in_set = new ArrayList();
					List out_set = new ArrayList();

					// Roles are split by comparing each id, as a string, with the stored set. With
					// roles 3, 5 and 7 and a stored value of "5,7", the selected list gets 5 and 7
					// and the available list gets 3.
					for (int i = 0; i < ra.length; i++)
					{
						if (assigned_roles.contains("" + ra[i].getRoleId()))
						{
							in_set.add(ra[i]);
						}
						else
						{
							out_set.add(ra[i]);
						}
					}


					// Both option arrays keep index 0 for a heading with value -1. That is why the
					// loops fill from 1 using i - 1, and why saveRoles in the page script starts
					// reading at option 1. In the example, outValues is ["-1","3"] and inValues is
					// ["-1","5","7"].
					String[] outValues = new String[out_set.size() + 1];
					String[] outRepresentedValues = new String[out_set.size() + 1];

					outValues[0] = "-1";
					outRepresentedValues[0] = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Available Roles&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

					for (int i = 1; i < outRepresentedValues.length; i++)
					{
						GenSecRolRole r = (GenSecRolRole)out_set.get(i - 1);

						outValues[i] = "" + r.getRoleId();
						outRepresentedValues[i] = r.getRoleName();
					}

					String[] inValues = new String[in_set.size() + 1];
					String[] inRepresentedValues = new String[in_set.size() + 1];

					inValues[0] = "-1";
					inRepresentedValues[0] = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Selected Roles&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

					for (int i = 1; i < inRepresentedValues.length; i++)
					{
						GenSecRolRole r = (GenSecRolRole)in_set.get(i - 1);

						inValues[i] = "" + r.getRoleId();
						inRepresentedValues[i] = r.getRoleName();
					}


					// Three columns: the available list, the add and remove buttons, and the
					// selected list.
					TableBean table_roles = new TableBean(req, ctx, subMenu, "Choose Roles", 3, null, null, extra);

					String[] cols = new String[3];

					// The handler added to each list and the two buttons all call moveSelection,
					// which moves options between availableList and selectedList in the browser
					// only.
					SelectInputCtrl menu1 = new SelectInputCtrl(ctx, "availableList", outRepresentedValues, outValues);
					menu1.setSorted(false);
					menu1.setStyle(2);
					menu1.setSize(10);
					menu1.addJSEventHandler(1, new JSEventHandler("moveSelection(document.per_form.availableList,document.per_form.selectedList);return false;"));

					cols[0] = menu1.toString();


					/** here's the left right link */
					cols[1] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_ADD), "onclick='moveSelection(document.per_form.availableList, document.per_form.selectedList); return false'", true) + "</center>" +
									"<br><center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE), "onclick='moveSelection(document.per_form.selectedList,document.per_form.availableList); return false'", true) + "</center>";


					SelectInputCtrl menu2 = new SelectInputCtrl(ctx, "selectedList", inRepresentedValues, inValues);
					menu2.setSorted(false);
					menu2.setStyle(2);
					menu2.setSize(10);
					menu2.addJSEventHandler(1, new JSEventHandler("moveSelection(document.per_form.selectedList,document.per_form.availableList); return false;"));


					cols[2] = menu2.toString();

					table_roles.addRow(cols);


			// per_form only holds the two lists. The change is posted through save_roles_form,
			// whose hidden selected_roles field saveRoles fills from selectedList.
			out.print("\n\n<form method=\"post\" name=\"per_form\" action=\"");
			out.print(Tools.getURL(ctx, subMenu) );
			out.print("\" >\n    ");
			out.print(table_roles.displayTable());
			out.print("\n</form>\n\n\n<form method=post name=save_roles_form action=\"");
			out.print(Tools.getURL(ctx, subMenu) );
			out.print("\">\n<input type=hidden name=selected_roles>\n<input type=hidden name=queue_id value='");
			out.print(queue_id);
			out.print("'>\n<input type=hidden name=doit value='save_roles'>\n<input type=hidden name=message_type_id value='");
			out.print(message_type_id);
			out.print("'>\n");
			out.print( back.getIntoForm());
			out.print("\n</form>\n\n<form method=post name=edit_script_form action=\"");
			// The edit form targets the script page with the trigger script type and carries back1
			// instead of back.
			out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT));
			out.print("\">\n<input type=hidden name=script_name>\n<input type=hidden name=doit value='edit'>\n<input type=hidden name=script_type value='");
			out.print(((austin.enum_.Enum) ScriptTypeEnum.TRIGGER_ENUM).num);
			out.print("'>\n<input type=hidden name=queue_id value='");
			out.print(queue_id);
			out.print("'>\n<input type=hidden name=message_type_id value='");
			out.print(message_type_id);
			out.print("'>\n");
			out.print(back1.getIntoForm());
			// submit_delete_action puts the chosen name into the hidden action field before
			// posting doit=delete_action.
			out.print("\n</form>\n\n<form method=post name=delete_action_form action=\"");
			out.print(Tools.getURL(ctx, subMenu));
			out.print("\">\n<input type=hidden name=queue_id value='");
			out.print(queue_id);
			out.print("'>\n<input type=hidden name=message_type_id value='");
			out.print(message_type_id);
			out.print("'>\n<input type=hidden name=doit value='delete_action'>\n<input type=hidden name=action>\n");
			out.print( back.getIntoForm());
			out.print("\n</form>\n\n\n");

					// The look's scroller receives the page button list built near the top of the
					// body.
					out.print(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));

					out.print("\n");
					out.print(buttons);
					out.print("\n\n\n");


					/** displays the html form tags and the bean values*/
					out.print(TableBean.displayForm(ctx, req, subMenu));
					out.print("\n\n");
					out.print("\n");
					out.print("\n");
					out.print("\n");
					out.print("\n\n\n<!-- start footer -->\n\n");
				}
				else
				{
					out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
					out.println("You do not have privilege to access this page.<br>");
					out.println( ctx.getGUIContext().getLook().endParagraph() );

						ctx.setValid(true);
	        }
				ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

			// Client time is measured from the initialTime set in the head script; the server time
			// is appended below.
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

				// Timer errors are caught and printed, so the closing script and the bottom row
				// are still written.
				try
				{
					_w.stop();

					out.println ( "sPerformance += \"[Server (ms): " + _w.getDiff() + "]\";");

					AustinPerformance.update(subMenu, _w.getDiff());
				}
				catch (Throwable t)
				{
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

				}
				catch (Throwable t)
				{
					// On any failure inside the page, the default output is a script that sends
					// the top window to the static error page.
					String error = "<script language=\"JavaScript\">" + "\n" +
					 		  "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"" + "\n" +
					 		  "</script>" + "\n";


					try
					{
						// Only throwables other than AustinException are logged here.
						if (!(t instanceof AustinException))
						{
							Logger.getLogger("jsp.footer").error("Not an AustinException", t);
						}

						// When exception_visible is "true" and the context reports isAustin(), the
						// stack trace is shown through showError instead of the redirect.
						if ("true".equals(Configuration.getValue("exception_visible", ""))
							&& ctx.isAustin())
						{
							CharArrayWriter writer = new CharArrayWriter(1000);

							PrintWriter pw = new PrintWriter(writer);

							t.printStackTrace(pw);

							String sStackTrace = writer.toString();

							error = UtilBean.showError(ctx, sStackTrace);

							pw.close();
						}
					}
					catch (Throwable catchMe)
					{
						/** Do nothing */
					}
					finally
					{
						// Printed in finally, so some error output is written even if logging or
						// formatting the trace throws.
						out.println(error);
					}
				}
				finally
				{
					// Runs on every path past the login check. It cleans up, closes the page
					// performance entry, then dumps the performance log inside a transaction that
					// is committed. Any failure there is rolled back and logged, and cleanUp runs
					// again in all cases.
					try
					{
						ctx.getDBContext().cleanUp();

						ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

						ctx.getDBContext().useTransaction();

						ctx.getPerfLog().dump();

						ctx.getDBContext().commit();
					}
					catch (Throwable problem)
					{
						ctx.getDBContext().rollback();

						problem.printStackTrace();

						Logger.getLogger("jsp.footer").error("Performance: rollback", problem);
					}
					finally
					{
						ctx.getDBContext().cleanUp();
					}
					// Matches registerJSP at the start of the try.
					FuzaoThread.unregisterThread();
				}

				/** if a forward call is requested then forward the user to the specified JSP */
				if (null != ctx &&
			    	null != ctx.getGUIContext() &&
			    	ctx.getGUIContext().isJSPForwardSet())
				{
					// Forward parameters become a query string, with ? before the first entry and
					// & before each later one. {id=4, mode=x} becomes ?id=4&mode=x, in the map's
					// iteration order.
					StringBuffer parms = new StringBuffer("");
					HashMap hm = ctx.getGUIContext().getJSPForwardParams();
					if (null != hm && hm.size() > 0 )
					{
						int i = 0;
						Iterator it = hm.entrySet().iterator();
						while (it.hasNext())
						{
							Map.Entry me = (Map.Entry)it.next();
							String nam = (String)me.getKey();
							String val = (String)me.getValue();
							if (i == 0)
							{
								/** This is the first key in the list, so delimit it with "?" */
								parms.append("?" + nam + "="+ val + "");
							}
							else
							{
								parms.append("&" + nam + "="+ val + "");
							}
							i++;
						}
					}
        			// Clearing drops the markup already buffered, so the forward target's output
        			// replaces this page.
        			out.clear();
	    			pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + parms.toString());
	    			return;
				}
			out.print("\n");
			out.print("\n");
			out.print("\n");
		}
        catch (Throwable e)
        {
            while (  (out != null) && (out != jspWriter) ) out = __pageContext.popBody();
            ((PageContextImpl)__pageContext).handlePageException(e);
        }
    }

    /**
     * Replaces each of the five HTML-special characters with its entity and returns "" for null;
     * "a<b" becomes "a&lt;b".
     */
    private static String htmlText(String s)
    {
        if (s == null) return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                // The ampersand must be handled as its own case. Input such as "a&lt;b" then shows
                // literally as "a&lt;b" and is not turned into "a<b".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String jsStringLiteral(String s)
    {
        if (s == null) return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // isLetterOrDigit also accepts non-ASCII letters and digits, which pass through
            // unchanged.
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.')
            {
                sb.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

}
