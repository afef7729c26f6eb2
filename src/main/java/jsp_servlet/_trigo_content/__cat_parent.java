/*
 * Serves the catalog parent page, a menu page that lists the catalog child pages the current user
 * may open. Each request gets or creates the session's AustinContext, which carries security, GUI,
 * locale, database and performance-log state for every later step. It sends unauthenticated users
 * to the login page, checks the view privilege, then writes the HTML head with session-timeout
 * scripts, a breadcrumb path built from the parent menus, and the privileged child-page
 * paragraphs. A finally block cleans up the database context, stores the performance log in its
 * own transaction and unregisters the thread, before any forward requested through the GUI context
 * is carried out.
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
 * The stale checks list this page's source and its five included fragments, and _jspService
 * renders the page.
 */
public final class __cat_parent extends JspBase implements StaleIndicator {

	/**
	 * Page id that drives menu lookup, page URL, privilege check, activity logging and performance
	 * counters; it is a static field, so every instance shares it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CATALOG_PARENT;

	/**
	 * Gets the checker from the servlet context and returns true at the first resource reported
	 * stale against its recorded timestamp, otherwise false.
	 */
	public boolean _isStale() {
		StaleChecker _check_stale = (StaleChecker) getServletConfig().getServletContext();
		String[] _strArray0 = null;
		long[] _longArray0 = new long[]{0L,0L,0L,0L,0L,0L};
		if (_check_stale.isResourceStale("/trigo_content/cat_parent.jsp", 1130214765000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	/**
	 * Same resource list as _isStale but with the checker passed in, so the two lists must be kept
	 * identical when an include is added or removed.
	 */
	public static boolean _staticIsStale(StaleChecker _check_stale) {
		String[] _strArray0 = null;
		long[] _longArray0 = new long[]{0L,0L,0L,0L,0L,0L};
		if (_check_stale.isResourceStale("/trigo_content/cat_parent.jsp", 1130214765000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (_check_stale.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		return false;
	}

	public __cat_parent() {
	}

	/**
	 * Control order matters: session context, authentication, privilege, head, breadcrumb, body,
	 * footer, cleanup, then any pending forward; the outer catch reports anything that escapes,
	 * including failures in the forwards.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		 throws IOException, ServletException {
		javax.servlet.ServletConfig config = getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		Object page = this;
		// The 8192-character buffer holds output uncommitted, which lets headers be set after text
		// is printed and lets out.clear() discard text before a forward.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop any nested body writers back to this one before handing
		// the exception to the page context.
		JspWriter _originalOut = out;
		// Passing true creates a session when none exists, so session is never null below.
		HttpSession session = request.getSession(true);
		try {

			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			out.print('\n');
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			// Still effective after the newlines above because the buffered response is not yet
			// committed; the meta tag in the head repeats the same charset value.
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print('\n');

FuzaoRequest fr = null;
// One context per session, created lazily under the session lock
AustinContext ctx = (AustinContext)(session.getAttribute("ctx"));
if (ctx == null) {
  synchronized(session) {
    // Re-reading inside the lock keeps two concurrent first requests from each storing a different
    // context.
    ctx = (AustinContext)(session.getAttribute("ctx"));
    if (ctx == null) {
      ctx = new AustinContext();
      session.setAttribute("ctx", ctx);
    }
  }
}

out.print('\n');

	// The requested URI is stored as the forward target so login can return here; the return
	// happens before the inner try, so the thread is never registered and the cleanup finally does
	// not run on this path.
	if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
		fr = new FuzaoRequest(request);
		String gotoURL = ctx.getGUIContext().validateGotoURL(fr.getRequestURI());
		ctx.getGUIContext().setJSPForwardURL(gotoURL);
		out.print('\n');
		// Discards the buffered newlines so the login page writes the whole response.
		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}
	try {
		// Paired with FuzaoThread.unregisterThread in the finally block below, which runs on every
		// path past this point.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		fr = new FuzaoRequest(request);

// Resetting drops entries from earlier requests on the same session context; the outer "Page::"
// span is closed in the finally block.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
{
	// security check goes here
	boolean isInvalid = false;
	// The page is invalid only when it is not the no-privilege or sign-out page, the user lacks
	// the "<pageId>__view" action, and the page is not in the exempt list; an invalid page is
	// still rendered, with a warning in place of the body.
	if ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
		&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
		&& !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
		ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")
		)
		// enterCompany
		&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
		&& subMenu != ResourceList.PAGE_OBJ_RENDERER
		&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP

		// signout
		&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT

		) isInvalid = true;
	// Pages flagged as Austin-only are also invalid for users for whom isAustin is false.
	if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) isInvalid = true;

// Help pages are accessible to everyone.
	if (( isInvalid )
		&& (ctx.getPageId(subMenu).indexOf("HELP_")==0) ) {
	} else if ( isInvalid ) {

		// The body check further down reads this flag, prints the warning and sets it back to
		// true, so the next request on this session starts valid.
		ctx.setValid(false);
	}
	// Recorded whether or not the check failed, so menus show this page as current either way.
	ctx.getGUIContext().setCurrentSubMenu(subMenu);
}
	  int austin_company;
	  // Used only as the company for the activity log when the user is an Austin user.
	  austin_company = ctx.getCompanyId();

out.print("\n\n");
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print('\n');
out.print("\n\n");
out.print('\n');
// initialTime stamps the moment the browser parses this script; the footer script subtracts it to
// report client-side milliseconds.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Stopped in the footer, where its difference is written to the page and fed to the per-page
// performance counters.
AustinTimer timer = new AustinTimer();

// The locale parameter is split on underscores into language, country and variant; for example
// "de_CH" gives ("de","CH",""), "en" gives ("en","",""), tokens after the third are ignored, and
// because StringTokenizer skips empty tokens, "_US" makes "US" the language.
if (null != fr.getParameter("locale")) {
   String locale_str = fr.getParameter("locale");
   String s_lang = "";
   String s_country = "";
   String s_variant = "";
   String s = locale_str;

   StringTokenizer st = new StringTokenizer(s, "_");
   if (st.hasMoreTokens()) {
	 s_lang = st.nextToken();
	 if (st.hasMoreTokens()) {
	   s_country = st.nextToken();
	   if (st.hasMoreTokens()) {
		 s_variant = st.nextToken();
	   }
	 }
   }
   // Stored on the session's locale context, so the choice also applies to later requests.
   Locale locale = new Locale(s_lang, s_country, s_variant);
   ctx.getLocaleContext().setLocale(locale);
}

// Only bit 0 of the log flag matters: a flag of 3 (binary 11) records the visit, a flag of 2 does
// not.
if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
   int _user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
   int _company_id = -1;
	  // Austin users are logged against the context's current company; other users against the
	  // company in their own user data.
	  if (ctx.isAustin()) _company_id = austin_company;
	  else {
		 _company_id = ((IUserData)ctx.getSecurityContext()).getCompanyId();
	  }
	  GenSecLogUseractivity obj = new GenSecLogUseractivity(_user_id, _company_id, subMenu, new Date());
	  GenSecLogUseractivityTable.insert(ctx, obj);
}

// Records this page on the local context.
ctx.getLocalContext().setPage(subMenu);

ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
// Must run before the stylesheet of the look is printed below, or the page would render with the
// previous look.
if (null != fr.getParameter("display_look")) ctx.getGUIContext().buildLook(fr.getParameter("display_look"));

out.print("\n\n\n"
+"<html>\n<head>\n<title>");
out.print(Tools.displayTitle(ctx, subMenu));
out.print("</title>\n"
+"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(Const.CHARSET_VALUE);
out.print("\">\n"
+"\n");
out.print(UtilBean.getHeadFont());
out.print("\n"
+"<script src=\"/js/tools.js\"></script>\n"
+"\n");

    out.print("\n"
	+"<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
	+"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
	+"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
	+"\n"
	+"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
	+"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
	+"\n"
	+"<script>\n"
	+"function nyi() { alert('not yet implemented');}\n"
	+"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
	+"//Menu.prototype.mouseHoverDisabled = true;\n"
	+"Menu.prototype.showTimeout = 250;\n"
	+"Menu.prototype.closeTimeout = 250;\n"
	+"</script>\n"
	+"\n"
	+"\n");

out.print("\n"
+"\n");
out.print(ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n"
+"\n");
out.print(UtilBean.getAppFont(ctx));
out.print("\n"
+"\n");
	// Session length in seconds from configuration, with 1800 as the default passed to checkInt.
	int max_inactive_interval = austin.util.StringUtils.checkInt(
	 Configuration.getValue("max_inactive_interval"), 1800)
	 ;
	// warn the user when a sixth of the session time is left
	int clientWarningTime = max_inactive_interval / 6;



// Two client strategies share one threshold: browsers with IE4 set submit a form inside a hidden
// iframe, others open a small popup whose form submits to /blank.jsp; either request reaches the
// server to reset the session's inactivity clock.
out.print("\n"
+"<script language=\"JavaScript\">\n"
+"\n"
+"\n"
+"    setLastPostTime();\n"
+"    function resetTrigoSessionIE4()\n"
+"    {\n"
+"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
+"        if (timeSinceLastPost >= ");
// With the 1800-second default, clientWarningTime is 300, the threshold is (1800-300)*1000 =
// 1500000 ms and the message says 300/60 = 5 minutes; integer division means an interval below 360
// seconds prints "0 minutes".
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(")\n"
+"        {\n"
+"            if (window.confirm(\"Your session will time-out in ");
out.print(clientWarningTime/60);
out.print(" minutes. Would you like to reset your session with the server?\"))\n"
+"            {\n"
+"                var f = document.reset_session_form;\n"
+"                f.submit();\n"
+"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(");\n"
+"            }\n"
+"        }\n"
+"        else\n"
+"        {\n"
+"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
// The subtraction is emitted into the script, so the check is rescheduled for the remaining time;
// after 600000 ms of activity it fires again in 1500000-600000 = 900000 ms.
out.print("-timeSinceLastPost);\n"
+"        }\n"
+"    }\n"
+"\n"
+"    function resetTrigoSessionPopup(a) {\n"
+"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
+"        if (timeSinceLastPost >= ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(")\n"
+"        {\n"
+"            h = 100;\n"
+"            w = 100;\n"
+"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
+"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
+"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
+"                \n"
+"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
+"            reset_session_window.document.writeln('<html><body>');\n"
+"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
+"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"
+"            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(clientWarningTime/60);
out.print(" minutes. Would you like to reset your session with the server?\"))');\n"
+"            reset_session_window.document.writeln('    {');\n"
+"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"
+"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(");');\n"
+"            reset_session_window.document.writeln('    }');\n"
+"            reset_session_window.document.writeln('<\\/script>');\n"
+"            reset_session_window.document.writeln('</body></html>');\n"
+"            reset_session_window.close();\n"
+"        }\n"
+"        else\n"
+"        {\n"
+"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print("-timeSinceLastPost);\n"
+"        }\n"
+"    }\n"
+"\n"
+"    if (IE4)\n"
+"    {\n"
+"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
+"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
+"        document.writeln(\" action='/blank.jsp'></form>\");\n"
+"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(");\n"
+"    }\n"
+"    else\n"
+"    {\n"
+"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((max_inactive_interval-clientWarningTime)*1000);
out.print(");\n"
+"    }\n"
+"</script>\n"
+"\n"
+"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
+"\n"

+UtilBean.getToolbarPos(ctx) + "\n"

+"\n"
+"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
+"\n"
+"<style type=\"text/css\">\n"
+"."+"coolButton\t{width: 20; height: 20; margin: 1px;}"+"\n"
+"</style>\n"
+"\n"
+"</head>\n"
+"\n"
+"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"
+"");



// The breadcrumb is built in right and then appended after left's table opening; each cell uses
// single-quoted attributes so the result fits in the double-quoted JavaScript string written
// later.
StringBuffer left = new StringBuffer();
StringBuffer right = new StringBuffer();
TopMenu2 pageMenu = ctx.getMenu(subMenu);
IColorScheme getColorScheme = ctx.getGUIContext().getColorScheme(pageMenu.getColorSchemeName());
left.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// Just the current page.
right.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

   // The current page is the last cell, bold and unlinked, and takes the remaining width.
   right.append("<b><font color='#111111'>");
   right.append(pageMenu.getMainPageName(ctx));
   right.append("</font></b></td>");
// Loop until we've reached the top parent.
while (pageMenu.getParentMenu() != null)
{
   // Each pass climbs one menu level; the topmost menu, which has no parent, shows its name, the
   // others their main page name.
   pageMenu = pageMenu.getParentMenu();
   String menuName = null==pageMenu.getParentMenu() ? pageMenu.getName() : pageMenu.getMainPageName(ctx);
   StringBuffer temp = right; right = new StringBuffer(); // done so that new link(s) get put before the previous ones.
   // Link for parent menus.
   right.append("<td valign='middle' nowrap style='font-size:7pt'>");
   right.append("<a target=rightframe href='");
   right.append(ctx.getPageURL(pageMenu.getMainPageId())); // Link directly to the menu's main page
   right.append("'><b><font color='#111111'>");
   right.append(menuName);
   right.append("</font></b></a>");
   right.append("</td>");
   // Separator
   right.append("<td valign='middle'>");
   right.append(getColorScheme.getSeparatorImgTag(ctx));
   right.append("</td>");
   // Append the previous stuff.
   right.append(temp);
}

right.append("</tr>");
right.append("</table>");

// The loop prepends, so for a chain A > B > current page right ends as [A][sep][B][sep][current]:
// the path reads from top menu to current page, left to right.
left.append(right);

right = null; // done.

// The three bookmark variables start empty and are filled below only when the page may be added to
// the user's links.
out.print("\n"
+"\n"

+"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>"
+"\n"
+"\n"
+"<script language='JavaScript'>\n"
+"\n"
+"var page_bookmark_mylinks_extra = '';\n"
+"var page_bookmark_mylinks_title = '';\n"
+"var page_bookmark_mylinks_submenu_id = '';\n"
+"");

// The link HTML is escaped for JavaScript and handed to the left frame's LastVisitedModule; each
// frame level is null-checked, so the page also works outside the usual frameset.
if (ctx.getPageAddFlag(subMenu)) {

	String _page_bookmark_href = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
	_page_bookmark_href += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
	_page_bookmark_href += ctx.getPageTitle(subMenu) + "</td></a>";

	out.print("\n"
	+"   page_bookmark_mylinks_submenu_id = '");
	out.print(ctx.getPageId(subMenu));
	out.print("';\n"
	+"   var trigoframe = top.frames[0];\n"
	+"    if (trigoframe != null)\n"
	+"    {\n"
	+"        var contentframe = trigoframe.frames[0];\n"
	+"        if (contentframe != null)\n"
	+"        {\n"
	+"           var leftfrm = contentframe.frames[0];\n"
	+"           if (leftfrm != null\n"
	+"               && leftfrm.LastVisitedModule != null\n"
	+"               && leftfrm.LastVisitedModule.instance != null)\n"
	+"           {\n"
	+"               leftfrm.LastVisitedModule.instance.addLink('");
	out.print(subMenu);
	out.print("', '");
	out.print(austin.util.StringUtils.escapeForJS(_page_bookmark_href));
	out.print("');\n"
	+"           }\n"
	+"        }\n"
	+"    }\n"
	+"");
}
out.print("\n"
+"");

out.print("\n"
+"if (window.parent)\n"
+"{\n"
+"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
+"    {\n"
+"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// Replaces the parent window's path element, when present, with the breadcrumb markup.
out.print(left.toString());
out.print("\";\n"
+"    }\n"
+"}\n"
+"\n"
+"</script>\n"
+"\n"
+"");

// Closes the header span opened for the head section and starts the body span, both keyed by this
// page's URL.
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));




// Set invalid by the privilege check near the top; the warning replaces the whole list of child
// pages.
if (!ctx.isValid()) {
	{
		out.println(ctx.getGUIContext().getLook().startParagraph(
			subMenu,
			"Warning", -1));
		out.println("You do not have privilege"+" to access this page."+"<br>"
			);
		out.println(ctx.getGUIContext().getLook().endParagraph());
	}
	// Restores the flag so the session's next request is checked afresh.
	ctx.setValid(true);
} else {

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

// Built from the current request and rendered after the list of child pages.
BackLink back_link = new BackLink(fr);
{

out.print("\n"
+"");

			// Each block below has the same shape: when the user holds the child page's view
			// action, a paragraph with that page's title and description is written; the blocks'
			// order is the order shown on the page.
			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTG_CONSOLE__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTG_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_CONSOLE), ResourceList.PAGE_OBJ_CTG_CONSOLE, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTG_CONSOLE));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_CREATE__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_CREATE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_CREATE), ResourceList.PAGE_OBJ_CAT_CREATE, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_CREATE));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTG_TAB_VIEW__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTG_TAB_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_TAB_VIEW), ResourceList.PAGE_OBJ_CTG_TAB_VIEW, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTG_TAB_VIEW));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_FULL_SEARCH__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_FULL_SEARCH), ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_ROLLBACK__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_ROLLBACK, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_ROLLBACK), ResourceList.PAGE_OBJ_CAT_ROLLBACK, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_ROLLBACK));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTG_VIEW__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTG_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_VIEW), ResourceList.PAGE_OBJ_CTG_VIEW, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTG_VIEW));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_VIEW__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_VIEW), ResourceList.PAGE_OBJ_CTR_VIEW, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_VIEW));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATALOG_DETAIL__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATALOG_DETAIL, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATALOG_DETAIL), ResourceList.PAGE_OBJ_CATALOG_DETAIL, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATALOG_DETAIL));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_DIFFERENCES__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_DIFFERENCES, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_DIFFERENCES), ResourceList.PAGE_OBJ_CAT_DIFFERENCES, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_DIFFERENCES));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_DELETE__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_DELETE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_DELETE), ResourceList.PAGE_OBJ_CAT_DELETE, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_DELETE));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_USER_DEFINED_LOGS__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS), ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT), ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

			// Last of the thirteen child-page blocks; a new child page needs its own block with
			// matching ResourceList and ObjectActionInfo constants.
			if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view)) {
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN), ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN, fr));
out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN));
out.print("\n"
+"");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n"
+"");

		}

out.print("\n"
+"");

// Rendered after the child-page list.
out.print(back_link.displayBackTable(ctx));
out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"\n"
+"\n"
+"<!-- start footer -->\n"
+"\n"
+"");

}
} // if valid end
// Runs for both the warning and the list branch, so the body span is always closed once opened.
ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

// Starts sPerformance with the browser time since initialTime was set in the head.
out.print("\n"
+"\n"
+"<script>\n"
+"if (null != initialTime)\n"
+"{\n"
+"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
+"}\n"
+"");


// A failure in the timer or counters only prints a stack trace, so it cannot replace the rendered
// page with the error redirect.
try {
	timer.stop();
	out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");

	// Update performance counters
	AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable t) {
	t.printStackTrace();
}

out.print("\n"
+"// alert(sPerformance);\n"
+"</script>\n"
+"\n"
+"");
// Written after the performance script and before the closing body tag.
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

out.print("       \n"
+"\n"
+"</body>\n"
+"</html>\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"");

out.print("\n"
+"\n"
+"");

out.print("\n"
+"");

	} catch (Throwable e) {
		// Default error output is a script that sends the top window to the static error page,
		// replacing the whole frameset.
		String page404 = "<script language=\"JavaScript\">\n"
		+"top.document.location.href = \""
		+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
		+"</script>\n";
		try {
			// Only exceptions that are not AustinException are logged here.
			if (!(e instanceof AustinException)) {
					Logger.getLogger("jsp.footer").error(
						"Not an AustinException", e);
			}
			// Only when configuration sets exception_visible to "true" and the user is an Austin
			// user is the redirect replaced by the formatted stack trace.
			if ("true".equals(Configuration.getValue("exception_visible", ""))
				&& ctx.isAustin()) {
				    CharArrayWriter cw = new CharArrayWriter(1000);
					 PrintWriter wt = new PrintWriter(cw);
					 e.printStackTrace(wt);
					 page404 = UtilBean.showError(ctx, cw.toString());
					 wt.close();
			}
		} catch (Throwable t) {} finally {
			// In a finally, so the error output is still written if logging or formatting the
			// trace fails.
			out.println(page404);
		}
	} finally {
		// Cleanup runs on success and error alike; the page's own database work is cleaned up
		// before the performance log is written.
		try {
			ctx.getDBContext().cleanUp();

ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

			// The performance log is dumped and committed in its own transaction, after the outer
			// page span is closed.
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();


		} catch (Throwable t) {
			// A failure while storing the log rolls that transaction back and is logged, and
			// cleanUp still runs in the finally.
			ctx.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		} finally {
			ctx.getDBContext().cleanUp();
		}
		// Paired with the registration at the start of the inner try.
		FuzaoThread.unregisterThread();
	}
	// A forward URL set on the GUI context while the page ran overrides the rendered output;
	// parameters become a query string, so {a=1, b=2} gives "?a=1&b=2" in HashMap iteration order,
	// not insertion order.
	if (null != ctx && null != ctx.getGUIContext()
		&& ctx.getGUIContext().isJSPForwardSet()) {
		StringBuffer parameters = new StringBuffer("");
		HashMap map = ctx.getGUIContext().getJSPForwardParams();
		if (null != map && map.size() > 0) {
			int nparameter = 0;
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
		
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();

				// The first pair opens the query with "?", later pairs join with "&"; keys and
				// values are cast to String, so the map must hold only strings.
				if (0 == nparameter) {
					parameters.append("?" + key + "=" + val + "");	
				} else {
					parameters.append("&" + key + "=" + val + "");	
				}
				nparameter++;
			}
		}
		// Drops the buffered page so the forward target writes the whole response.
		out.clear();
		pageContext.forward(ctx.getGUIContext()
			.getJSPForwardURL()+parameters.toString());
		return;
	}

out.print('\n');
out.print('\n');
out.print("\n\n");
	} catch (Throwable _t) {
		// Pops nested body writers back to the original writer, then hands the exception to the
		// page context for standard error handling.
		while ((out != null) && (out != _originalOut))
			out = pageContext.popBody();
		((PageContextImpl)pageContext).handlePageException(_t);
	}
}

}
