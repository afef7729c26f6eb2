/*
 * Serves the attribute groups parent page as a WebLogic JSP servlet, rendering a menu-style page
 * with links to the attribute group console and edit pages. Each request takes or creates the
 * session's AustinContext and forwards unauthenticated users to the login page. It then checks
 * view privilege, applies an optional locale and look, logs user activity and writes the HTML
 * head, including the session time-out script and a breadcrumb of the menu path. The body shows
 * one paragraph per linked page the user may view, then client and server timings. A finally block
 * always closes the performance log and database work, and a forward requested through the context
 * replaces the output at the end.
 */
package jsp_servlet._trigo_element;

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
 * Implements StaleIndicator so the container can ask whether this page or any of its five included
 * fragments has changed and the servlet must be reloaded.
 */
public final class __attribute_groups_parent extends JspBase implements StaleIndicator {

	/**
	 * Page id for this servlet, used for the privilege check, page URL, performance labels, the
	 * activity log row, the menu lookup and footer rendering; it is static, so every request
	 * shares it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT;

	/**
	 * Checks the page and then each include in turn and returns true at the first stale one; the
	 * resource list matches _staticIsStale and both must change together.
	 */
	public boolean _isStale() {
		StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
		Object __jsp_unique_id_handler = null;
		long __jsp_curpage_stale_time = 0;
		// Each path is paired with the modification time and version recorded for it, and the
		// checker compares the resource against these values.
		if ( checker.isResourceStale("/trigo_element/attribute_groups_parent.jsp", 1130214765000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		return false;
	}

	/**
	 * Same checks as _isStale, but takes the checker directly, so it works without a servlet
	 * config.
	 */
	public static boolean _staticIsStale(StaleChecker checker) {
		Object __jsp_unique_id_handler = null;
		long __jsp_curpage_stale_time = 0;
		if ( checker.isResourceStale("/trigo_element/attribute_groups_parent.jsp", 1130214765000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
			return true;

		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		getServletConfig().getServletContext();
		Object __jsp_unique_id_handler = null;
		__attribute_groups_parent page = this;
		JspFactory factory = JspFactory.getDefaultFactory();
		// The 8192-character buffer lets out.clear() drop already printed output before a forward,
		// which only works while nothing has been flushed to the client.
		PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		JspWriter __page_writer = out;
		// The session is created if absent, because the AustinContext that the rest of the page
		// needs is kept in it.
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

// No-cache headers keep browsers from reusing a stale page; headers must be set before buffered
// output is committed.
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");

			out.print("\n\n");
			out.print("\n\n");

response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

			out.print("\n");

Object validator = null;
AustinContext ctx = (AustinContext) session.getAttribute("ctx");
// Double-checked creation: the second lookup inside the session lock keeps two concurrent requests
// of one session from each storing their own AustinContext.
if (ctx == null)
{
    synchronized (session)
    {
        ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx );
        }
    }
}

			out.print("\n");
// For an unauthenticated user the current URI is stored as the forward target after validation,
// then the login page is shown; the return happens before the inner try, so neither the thread
// registration nor the database cleanup in its finally block is involved.
if (! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    FuzaoRequest wrapped = new FuzaoRequest(request);
    String currentSubMenu= wrapped.getRequestURI();

    ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(currentSubMenu));

			out.print("\n");

    // Discards the blank lines already buffered, since a forward needs an uncommitted response.
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

			try {

// Registration is paired with FuzaoThread.unregisterThread in the finally block below, which runs
// however the page ends.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

FuzaoRequest wrapped = new FuzaoRequest(request);

// The log is reset per request; the "Page::" span opened here is ended and dumped in the finally
// block.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

boolean secProblem = false;
// The required action id is the page id plus "__view"; a page with id X needs action "X__view".
// The listed exempt pages never raise secProblem, whatever the access result.
if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
    ! ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
    subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
    subMenu != ResourceList.PAGE_OBJ_RENDERER &&
    subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
)
{
    secProblem = true;
}

// Pages flagged as Austin-only are refused to users for whom ctx.isAustin() is false.
boolean austinsOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

// help pages stay reachable even without privilege
if ((secProblem || austinsOnly) && ctx.getPageId(subMenu).indexOf("HELP_") !=0)
{
    // Only pages whose id does not begin with "HELP_" are marked invalid; the body section below
    // then prints a warning instead of the page content.
    ctx.setValid(false);
}
ctx.getGUIContext().setCurrentSubMenu(subMenu);

// Company from the context, used as the logged company for Austin users.
int cmpId = ctx.getCompanyId();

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

// Server time is measured from here, after login and privilege handling, until the footer stops
// the timer.
AustinTimer __timer = new AustinTimer();

// The locale parameter is split on underscores: "fr_CA" gives language fr, country CA and an empty
// variant; StringTokenizer skips empty tokens, so "_CA" gives language CA.
if (null != wrapped.getParameter("locale"))
{
    String localeValue= wrapped.getParameter("locale");
    StringTokenizer st = new StringTokenizer(localeValue, "_");

    String language = "";
    String country = "";
    String variant = "";

    if(st.hasMoreTokens())
    {
        language = st.nextToken();
        if(st.hasMoreTokens())
        {
            country = st.nextToken();
            if(st.hasMoreTokens())
                variant = st.nextToken();
        }
    }
    // Stored in the context's locale, so it also applies to later requests of the session.
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

// bit 1 of the log flag switches user activity logging on
if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
{
    // Austin users log the company currently selected in the context; other users log their own
    // company. A log flag of 3 logs (3 & 1 = 1), a flag of 2 does not.
    int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
    int companyId = ctx.isAustin() ? cmpId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
}

ctx.getLocalContext().setPage(subMenu);

// Header timing span, closed once the breadcrumb script has been written.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// Rebuilding the look here, before the stylesheet is printed below, makes a newly chosen look take
// effect on this very page.
if (null != wrapped.getParameter("display_look"))
{
    ctx.getGUIContext().buildLook(wrapped.getParameter("display_look"));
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

// Session length in seconds from configuration, with 1800 as the default; the warning appears one
// sixth of it before expiry. With 1800, popupTimeout is 300, the script waits (1800-300)*1000 =
// 1500000 ms and the message says 300/60 = 5 minutes; integer division turns 1000 seconds into a
// 166-second warning shown as 2 minutes.
int maxInactiveTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); //seconds
int popupTimeout = maxInactiveTimeout/6; //seconds

			// Both script variants compare the time since the last post with the threshold; below
			// it they re-arm the timer for the remaining time, and at or above it they ask the
			// user and submit an empty form to keep the server session alive.
			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(popupTimeout/60));
			out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(popupTimeout/60));
			out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			// IE4 submits through a hidden iframe; other browsers open a small popup window that
			// holds the form and the confirm prompt.
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveTimeout-popupTimeout)*1000));
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Breadcrumb HTML: pathOfActiveNonMenu starts with the current page name, unlinked, and each
// parent menu is prepended in turn until the root is reached.
StringBuffer pathOfActivePage = new StringBuffer();
StringBuffer pathOfActiveNonMenu = new StringBuffer();
TopMenu2 menuItem = ctx.getMenu(subMenu);

IColorScheme menuColorScheme = ctx.getGUIContext().getColorScheme(menuItem.getColorSchemeName());

pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

pathOfActiveNonMenu.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathOfActiveNonMenu.append("<b><font color='#111111'>");
pathOfActiveNonMenu.append(menuItem.getMainPageName(ctx));
pathOfActiveNonMenu.append("</font></b></td>");

// walk up to the root menu, prepending each level to the breadcrumb
while (null != menuItem.getParentMenu())
{
    // The root menu shows its own name, and intermediate menus show their main page name. For root
    // R, menu M and page P the result reads R, separator, M, separator, P.
    menuItem = menuItem.getParentMenu();

    String displayPathTitle;
    if (null == menuItem.getParentMenu())
        displayPathTitle = menuItem.getName();
    else
        displayPathTitle = menuItem.getMainPageName(ctx);

    // Prepending needs a fresh buffer: the new linked cell and separator are written first and the
    // earlier path appended after them.
    StringBuffer prev = pathOfActiveNonMenu;
    pathOfActiveNonMenu = new StringBuffer();
    pathOfActiveNonMenu.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pathOfActiveNonMenu.append(ctx.getPageURL(menuItem.getMainPageId()));
    pathOfActiveNonMenu.append("'><b><font color='#111111'>");
    pathOfActiveNonMenu.append(displayPathTitle);
    pathOfActiveNonMenu.append("</font></b></a></td>");
    // The separator image always comes from the color scheme of the current page's menu, not from
    // the ancestor being added.
    pathOfActiveNonMenu.append("<td valign='middle'>" + menuColorScheme.getSeparatorImgTag(ctx) + "</td>");
    pathOfActiveNonMenu.append(prev);
}

pathOfActivePage.append(pathOfActiveNonMenu);
pathOfActivePage.append("</tr></table>");

			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages flagged as addable, the script registers a link to this page in the left frame's
// recently visited list, but only when that frame chain and object exist in the browser.
if (ctx.getPageAddFlag(subMenu))
{
    String pageBookmarkMyLinks = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
    pageBookmarkMyLinks += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
    pageBookmarkMyLinks += ctx.getPageTitle(subMenu);
    pageBookmarkMyLinks += "</td></a>";

			out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
			out.print("', '");
// escapeForJS is needed because the link HTML goes inside a single-quoted JavaScript string.
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(pageBookmarkMyLinks)));
			out.print("');\n           }\n        }\n    }\n");
}

			// The breadcrumb is placed into the parent frame's path_of_active_page element; its
			// attributes use single quotes, so they do not end the double-quoted string literal.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pathOfActivePage.toString()));
			out.print("\";\n    }\n}\n\n</script>\n\n");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// Invalid state set above yields a warning in place of the body, and setValid(true) then restores
// the shared context so the flag does not carry over to the next request.
if (!ctx.isValid())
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

// The back link is built from the wrapped request and rendered as a table after the paragraphs.
BackLink bl = new BackLink(wrapped);

			out.print("\n");
// Each paragraph appears only when the user has view access to the page it describes, so a user
// without either privilege sees just the back table.
if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view))
{
			out.print("\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(
ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE,
ctx.getPageTitle(ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE),
ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE,
wrapped
)));
			out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE)));
			out.print("\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
			out.print("\n");
}

			out.print("\n");
if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view))
{
			out.print("\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(
ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP,
ctx.getPageTitle(ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP),
ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP,
wrapped
)));
			out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP)));
			out.print("\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
			out.print("\n");
}
			out.print("\n");
			out.print(String.valueOf(bl.displayBackTable(ctx)));
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");
}

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

			// Client time runs from initialTime, which the head script records, to this point in
			// the page load.
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Timing and statistics errors are only printed, so they cannot switch the page to the error
// output.
try
{
    __timer.stop();

			out.println( "sPerformance += \"[Server (ms): " + __timer.getDiff() +"]\";");

    // Records this request's server time against the page id.
    AustinPerformance.update(subMenu, __timer.getDiff());
}
catch (Throwable wtf){  wtf.printStackTrace(); }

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
   catch(Throwable _t)
    {
      	// The default error output is a script that sends the top window to the static error page.
      	// Exceptions other than AustinException are also logged. When exception_visible is "true"
      	// and the user is Austin, the stack trace is shown instead. Errors during this handling
      	// are swallowed, and the finally block prints whichever output was chosen.
      	String errorPage = "<script language=\"JavaScript\">\n"+
                    "top.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
                    "</script>\n";
      	try {
       	if (!(_t instanceof AustinException))
       	{
            Logger.getLogger("jsp.footer").error("Not an AustinException", _t);
       	}

        if ("true".equals(Configuration.getValue("exception_visible", ""))
                && ctx.isAustin())
        {
            // The stack trace is written into memory so that showError can embed it as text.
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);

            _t.printStackTrace(pw);

            errorPage = UtilBean.showError(ctx, caw.toString());
            pw.close();
        }

		} catch(Throwable _t3)  { } finally {
		out.println(errorPage);
		}
    }
 finally
{
  // Runs after success and after errors. The page span is ended before the log is dumped, and the
  // dump happens inside the transaction opened just before it, followed by commit. On any failure
  // the transaction is rolled back, and cleanUp always runs last.
  try
  {
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
  }
  catch(Throwable _t)
  {
      ctx.getDBContext().rollback();
      _t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", _t);
  }
  finally
  {
      ctx.getDBContext().cleanUp();
  }

  // Unregisters the thread recorded by registerJSP, placed after the database block so it runs
  // even when cleanup fails.
  FuzaoThread.unregisterThread();
 }

// When a forward target is set in the GUI context, the page output is discarded and the request
// goes there instead. The query string starts with "?" and joins further parameters with "&":
// {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order, with keys and values appended
// unchanged.
if (null != ctx &&
    null != ctx.getGUIContext() &&
    ctx.getGUIContext().isJSPForwardSet())
{
    StringBuffer params = new StringBuffer("");

    HashMap forwardHash= ctx.getGUIContext().getJSPForwardParams();
    if (null != forwardHash && forwardHash.size() >0)
    {
        Map.Entry entry = null;
        String key= null;
        String value = null;

        // first parameter opens the query string, the rest are joined with '&'
        int i=0;
        for (Iterator iter= forwardHash.entrySet().iterator(); iter.hasNext(); )
        {
            entry = (Map.Entry) iter.next();
            key= (String) entry.getKey();
            value = (String) entry.getValue();
            if (i==0)
                params.append("?").append(key).append("=").append(value).append("");
            else
                params.append("&").append(key).append("=").append(value).append("");
            i++;
        }
    }

    // Clearing only removes output that is still buffered; the forward needs a response that is
    // not yet committed.
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + params.toString());

    return;
}

			out.print("\n");
			out.print("\n");
			out.print("\n\n");
		} catch (Throwable t) {
			// On an uncaught error, nested body writers are popped until the page writer is
			// current again, then the container's page exception handling takes over.
			while (out != null && out != __page_writer) {
				out = pageContext.popBody();
			}
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}
}
