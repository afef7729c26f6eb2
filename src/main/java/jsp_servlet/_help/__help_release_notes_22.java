/*
 * Serves a help page of fixed release notes inside the application's framed UI, wrapped in a login
 * check, access check, header and footer. _jspService gets or creates the session's AustinContext
 * and forwards to the login page when its security context is not valid. Otherwise it checks
 * access for the static subMenu key, logs user activity, and writes the HTML head, the
 * session-timeout script and a breadcrumb, then either a privilege warning or the notes. A finally
 * block closes the performance log inside a committed transaction and unregisters the thread,
 * after which a forward URL set in the GUI context replaces the page. _isStale and _staticIsStale
 * report whether the page or any of its seven included resources has changed.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.help.HelpTools;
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

import weblogic.utils.StringUtils;

/**
 * Extends WebLogic's JspBase so it runs as a servlet, and implements StaleIndicator so the
 * container can ask whether its source files changed.
 */
public final class __help_release_notes_22 extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page key passed to every context lookup in _jspService: page URL, page id, title, menu,
     * access flags and the activity log entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_22.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Checks the page and its seven included resources in a fixed order and returns true at the
     * first one reported stale. Later checks are skipped once one matches.
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this only works where the container's
        // context implements that interface.
        weblogic.servlet.jsp.StaleChecker sc =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

        boolean result = false;

        long lastModified = 0L;

        result = sc.isResourceStale("/help/help_release_notes_22.jsp", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        // The last resource's result is returned directly: true if it is stale, false if none of
        // the eight was.
        result = sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
        return result;
    }

    /**
     * Same eight checks in the same order as _isStale, but against a StaleChecker passed in, so
     * the container can call it without a servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        boolean result = false;

        long lastModified = 0L;

        result = sc.isResourceStale("/help/help_release_notes_22.jsp", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0");
        if (result)
            return true;
        result = sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
        return result;
    }

    /**
     * Writes the whole page in one pass. On an invalid login it forwards away early, an inner
     * try/catch turns page errors into an error script, an inner finally always runs the cleanup,
     * and the outermost catch hands anything left to the container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The arguments ask for a session-backed page context with an 8192-character output buffer
        // that flushes itself when full.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outermost catch can pop nested body writers back to this writer before
        // handing the exception on.
        JspWriter _originalOut = out;
        // Passing true creates a session when there is none, so the synchronized block below
        // always has a session to lock on.
        HttpSession session = request.getSession(true);

        try {
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n\n");
out.print("\n");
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
// All three headers together stop browsers and proxies from reusing a cached copy of this
// session-dependent page.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
out.print("\n\n");
out.print("\n\n");
( response).setContentType("text/html; charset=" + Const.CHARSET_VALUE );
out.print("\n");


// get or create the context
AustinContext ctx = null;

// Locking on the session means two parallel requests of one session cannot each create a context
// and have one overwrite the other.
synchronized (session) {
	ctx = (AustinContext) session.getAttribute("ctx");
	if (ctx == null) {
		ctx = new AustinContext();
		session.setAttribute("ctx", ctx);
	}
}

out.print("\n");

// check log-in here

if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

	// The raw request is wrapped in FuzaoRequest before its URI is read and passed through
	// validateGotoURL.
	HttpServletRequest req = new FuzaoRequest(request);

	String requestURI = req.getRequestURI();
	// The URI is checked by the GUI context before it is stored as the forward target.
	requestURI = ctx.getGUIContext().validateGotoURL(requestURI);

	ctx.getGUIContext().setJSPForwardURL(requestURI);

	
out.print("\n");
// Clearing the buffer drops the newlines already written, so only the login page's output is sent
// after the forward.
out.clear();
	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	// Returns before the inner try below, so neither the thread registration nor the database
	// cleanup in its finally takes place on this path.
	return;
	
}



try {
	// Paired with FuzaoThread.unregisterThread in the finally below, so the registration is undone
	// even when the page throws.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	HttpServletRequest req = new FuzaoRequest(request);
	
	// Resetting first means the log holds only this request's timings; the "Page::" entry begun
	// here is ended in the finally block.
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	//
	// Check if page specified by subMenu is accessible;
	// if not, the context is marked invalid below
	//

	int page_access_flag = 

	(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) || 
	(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)  || 
	((ISecurityAccessHandler) ctx.getSecurityContext())
		.hasAccess(ObjectActionInfo
			.getObjectActionId( ctx.getPageId(subMenu) +
					    "__view")) ||
	(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
	(subMenu == ResourceList.PAGE_OBJ_RENDERER)  ||
				//  everyone may access the workflow step page
				( subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ) ||

	( subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ) ? 0 : 1;

	// Per page Austin only flag
	int page_austin_flag = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin() ? 1 : 0;

	// page_access_flag is 0 when any listed condition holds (special page keys or a "__view" right
	// on the page id) and 1 otherwise. Only page ids that do not start with "HELP_" get the
	// context marked invalid, so help pages still render their body.
	if (page_access_flag > 0 || page_austin_flag > 0) {
		if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
			ctx.setValid(false);
	}

	// set current page context
	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	
	// Used only as the logged company id when ctx.isAustin() is true; otherwise the user's own
	// company id is logged.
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
	
// initialTime is read back by the script at the end of the page to report the client-side render
// time in milliseconds.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");



	// Server time is measured from here to timer.stop() near the end of the page, so the login and
	// access checks above are not counted.
	AustinTimer timer = new AustinTimer();
	
	// A "locale" parameter such as "en_US" is split on underscores into language "en", country
	// "US" and an empty variant. StringTokenizer skips empty tokens, so "_US" yields language
	// "US".
	if(null != req.getParameter("locale")) {
		String locale =  req.getParameter("locale");
		String country = "";
		String language = "";
		String variant = "";
		StringTokenizer st = new StringTokenizer(locale, "_");
		if(st.hasMoreTokens()) {
			language = st.nextToken();
			if(st.hasMoreTokens()) {
				country = st.nextToken();
				if(st.hasMoreTokens()) {
					variant = st.nextToken();
				}
			}
		}
		// The locale is stored in the session's context, so it also applies to later requests of
		// this session.
		ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
	}
	// Logging user activity
	
	// Check if flag 1 is set
	
	if ( (1 & ((IUserData) ctx.getSecurityContext()).getLogFlag())  == 1 ) {

	// Activity is logged only when bit 0 of the user's log flag is set: a flag of 3 logs, a flag
	// of 2 does not.
	int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
	int logCompanyId = ctx.isAustin() ? companyId
	: ((IUserData) ctx.getSecurityContext()).getCompanyId();

	// One row is inserted per page view, holding the user, the chosen company id, the page key and
	// the current time.
	GenSecLogUseractivityTable
		.insert(
			ctx,
			new GenSecLogUseractivity(
				userId,
				logCompanyId,
				subMenu,
				new Date()));
	}
	
	// Records this page in the context's local state before the header output is written.
	ctx.getLocalContext().setPage(subMenu);

	// Header timing; ended after the breadcrumb script, before the body timing begins.
	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 
	
	// The look is rebuilt from display_look before the style sheet below is printed from
	// getLook(), so the new look already applies to this response.
	if(null != req.getParameter("display_look")){
		ctx.getGUIContext().buildLook(req.getParameter("display_look"));
	}
	
	out.print("\n\n\n<html>\n<head>\n<title>");
	// The page title is resolved from the subMenu key.
	out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
	out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
	out.print(String.valueOf(Const.CHARSET_VALUE));
	out.print("\">\n\n");

	out.print(String.valueOf(UtilBean.getHeadFont()));
	out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

	out.print("\n\n");
	// Style sheet and application font come from the session's current look, which may have just
	// been rebuilt above.
	out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
	out.print("\n\n");
	out.print(String.valueOf(UtilBean.getAppFont(ctx)));
	out.print("\n\n");

	// client-side session refresh: warn before the session times out
 	int session_timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
 	// The warning fires one sixth of the timeout before it expires. With the default of 1800
 	// seconds the offset is 300, the timer delay is (1800 − 300) × 1000 = 1500000 ms, and the
 	// message says 300 / 60 = 5 minutes. Integer division truncates, so a timeout of 100 gives an
 	// offset of 16 and a message of 0 minutes.
 	int session_timeout_offset = session_timeout / 6; 	 	

// The browser measures the time since the last post. Once the warning point is reached it asks the
// user and resubmits reset_session_form; before that it re-arms the timer for the remaining time.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(session_timeout_offset / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(session_timeout_offset / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
// IE4 clients get a hidden iframe and form that resets the session in place; other browsers use
// the popup variant, which writes and submits its own form in a small window.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((session_timeout - session_timeout_offset) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n");
// The body is opened with zero margins and scrolling disabled.
out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	// build the breadcrumb path from the current menu up to the top menu
	StringBuffer outbuf = new StringBuffer();
	// outtab holds the breadcrumb cells built so far, starting with the current page; outbuf wraps
	// them in a table once the loop ends.
	StringBuffer outtab = new StringBuffer();
	
	// The breadcrumb starts at the menu of this page and climbs through getParentMenu() to the top
	// menu.
	TopMenu2 topMenu = ctx.getMenu(subMenu);

	// Every separator image in the breadcrumb comes from the color scheme of the starting menu,
	// not from each parent's scheme.
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());
	
	// The current page cell is bold, has no link and takes the remaining width.
	outbuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");		
	outtab.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	outtab.append("<b><font color='#111111'>");
	outtab.append(topMenu.getMainPageName(ctx));
	outtab.append("</font></b></td>");			
	
	StringBuffer prevouttab = null;

	// Each step puts a linked parent cell and a separator in front of the cells built so far. For
	// menus A > B > C the result becomes [C], then [B][sep][C], then [A][sep][B][sep][C].
	while(topMenu.getParentMenu() !=null) {
		TopMenu2 parent = topMenu.getParentMenu();
		
		// The top menu shows getName(); any lower parent shows its main page name.
		String parent_name = parent.getParentMenu() == null ? 
			parent.getName() : parent.getMainPageName(ctx);				
		
		// The previous cells are kept so they can be appended after the new parent cell, which
		// keeps the order from top to current page.
		prevouttab = outtab;
		outtab = new StringBuffer();
			
		outtab.append("<td valign='middle' nowrap style='font-size:7pt'>");
		
		outtab.append("<a target=rightframe href='");
		outtab.append(ctx.getPageURL(parent.getMainPageId()));
		outtab.append("'>");		
		
		outtab.append("<b><font color='#111111'>");
		outtab.append(parent_name);
		outtab.append("</font></b>");		
		
		outtab.append("</a>");
		outtab.append("</td>");				
	
		outtab.append("<td valign='middle'>");
		outtab.append(colorScheme.getSeparatorImgTag(ctx));
		outtab.append("</td>");
		
		outtab.append(prevouttab);
		
		topMenu = parent;
	}

	// The finished row is closed into the table and later injected into the parent frame.
	outbuf.append(outtab);
	outbuf.append("</tr></table>");
	

// These script variables are declared empty even when the page is not bookmarkable, so later
// scripts can read them either way.
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	// add this page into LinksBar if suitable

	if (ctx.getPageAddFlag(subMenu)) {

		// Only pages flagged by getPageAddFlag are offered to the links bar.
		int page_id = subMenu;
		String page_url = ctx.getPageURL(subMenu);
		String page_title = ctx.getPageTitle(subMenu);
		// The link HTML is escaped with escapeForJS before it is placed inside a single-quoted
		// script string.
		String link = "<a class=popupMenu target=rightframe href=\"" + page_url + "\">"
				+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
				+ page_title + "</td></a>";

				
				
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
// The script walks top.frames[0].frames[0].frames[0] and calls addLink only if every frame and the
// LastVisitedModule instance exist; otherwise it does nothing.
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(page_id));
out.print("', '");
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(link)));
out.print("');\n           }\n        }\n    }\n");
		
	}

	// The breadcrumb table is written into the parent frame's path_of_active_page element, and
	// only if that element exists.
	out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
	out.print(String.valueOf(outbuf.toString()));
	out.print("\";\n    }\n}\n\n</script>\n\n");

	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 
	
	// Body timing; ended after the body, before the footer script.
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu)); 

// The context is invalid when the access checks above failed for a page id outside "HELP_", or
// when another page left it invalid.
if (!ctx.isValid()) 
{
	// The warning is shown instead of the page content, and the context is set valid again so the
	// next request of this session starts unblocked.
	out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
	out.println("You do not have privilege to access this page.<br>");
	out.println(ctx.getGUIContext().getLook().endParagraph());

	// set context valid
	ctx.setValid(true);
}
else 
{


out.print("\n");
out.print("\n");
// The search script posts the keyword in upper case and alerts the user instead when the field is
// empty.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");

// The release-notes link and search form sit inside an HTML comment, so browsers do not show them,
// although the search URL is still computed on every request.
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");

// The notes text runs across several consecutive print calls, some split inside a word; the pieces
// only read correctly when printed back to back.
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Acme Enterprise Version 2.2 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nWe are pleased to introduce Acme Enterprise version 2.2. This document contains\ninformation about new features introduced in this release.\n<br>\n<br>\n<b><u>New Features in Acme Enterprise Version 2.2</u></b>\n<br>\n<br>\nSeveral new features and enhancements have been introduced with the release\n  of Acme Enterprise version 2.2. These additions include support for international\n  character sets, automation of catalog syndications and order status updates\n  to Ariba, enhanced multi-level searches and improved image management capabilities.\n  Catalog and item browsing have been optimized to improve performance relative\n  to previous versions of t");
out.print("he product.\n<br>\n<br>\n<b><i>*New* - International Character Set Support</i></b><br>\nAcme Enterprise products support extended character sets as required by certain\n  non-US and multi-national suppliers. This release introduces the ability to\n  manage and exchange content based on all characters supported by the Unicode\n  standard. Users of Acme applications are hence able to enter data, as well\n  as aggregate and syndicate in a variety of languages such as Japanese, which\n  are based on non-ASCII characters.\n<br>\n<br>\n<b><i>*Enhanced* - Content Management</i></b><br><br>\n<b>Searches and advanced selections.&nbsp</b>\nSearch capabilities have been enhanced to\n  enable searches that commence at any level in the catalog hierarchy, and include\n  results from all descendants of the specified category. Similarly, advanced\n  item selections have been enhanced with the same capability to perform flexible,\n  multi-level operations.\n<br>\n<br>\n<b>Image Management.&nbsp;</b>\nNew features have been incorporated to simpli");
out.print("fy the management\n  of images within the Acme application suites. Images may be uploaded directly\n  from the item detail screen. This simplifies the process of uploading and relating\n  images to catalog items.<br>\n  Users may syndicate only new and modified images in a catalog to improve application\n  performance and minimize the impact on the network traffic. To further simplify\n  management of images associated with a catalog, they may be grouped automatically\n  during syndication to into a .tar file.\n<br>\n<br>\n<b>Look Up Tables.&nbsp;</b>\nLook up tables are used to store relationships and conversion\n  factors that are relevant across several items. This release introduces the\n  ability to edit look up tables directly, whereas previous versions only enabled\n  updates to look up tables via the aggregation feature. <br>\n  Look up tables may now also have a variable number of columns. This enables\n  efficient and intuitive organization of look up values and conversions. <br>\n  Further, attributes of an item m");
out.print("ay be linked to values derived from multiple\n  columns in a look up table. This feature enables certain data to be maintained\n  centrally in look up tables while enabling links and views of joined data at\n  the item level.\n<br>\n<br>\n<b><i>*Enhanced* - Syndication</i></b><br><br>\n<b>Automated Uploads to Ariba.&nbsp;</b>\nAutomated Uploads to Ariba. Acme Enterprise release 2.2 capitalizes on new\n  capabilities in Ariba applications that enable automated receipt of supplier\n  catalogs as opposed to requiring manual catalog uploads. The Acme syndication\n  suite has hence been enhanced to enable automated syndication of catalogs from\n  Acme Enterprise to the Ariba system.\n<br>\n<br>\n<b><i>*Enhanced* - Order Gateway</i></b><br><br>\nWith this release, order status may now be provided back to Ariba in a streamlined\n  manner. When an order's status is modified in Acme Enterprise, Ariba may be\n  updated with this status at the Acme user's initiation through the P.O. export\n  screen.\n\n<br>\n<br>\n<br>\n<a href=help_rele");
// Links to the earlier release notes pages, resolved relative to this page's directory.
out.print("ase_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n\n            <p>&nbsp;</p>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

}

	// end page

	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu)); 
	
	out.print("\n\n<script>\n");
// The client time is the gap between initialTime, set at the top of the page, and the moment this
// script runs.
out.print("if (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// A failure while stopping or reporting the timer is only printed, so the footer below is still
// written.
try {
	timer.stop();
	// The server time is written into the page script and also fed to AustinPerformance under this
	// page's key.
	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	AustinPerformance.update(subMenu, timer.getDiff());
}
catch(Throwable t) {
	t.printStackTrace();
}

out.print("\n// alert(sPerformance);\n</script>\n\n");

// The closing row comes from the current look, keyed by this page.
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

// The default error output is a script that sends the top window to the static error page.
String error_report = "<script language=\"JavaScript\">\n" +
			"top.document.location.href = \"" + 
			Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
			"</script>\n";

try {

	// Only exceptions that are not AustinException are logged under "jsp.footer".
	if (!(e instanceof AustinException))
		Logger.getLogger("jsp.footer").error(
		"Not an AustinException",
		e);

	String error_visible = "";

	error_visible = Configuration.getValue("exception_visible","");

	// The full stack trace replaces the redirect only when exception_visible is exactly "true" and
	// ctx.isAustin() holds.
	if ("true".equals(error_visible) && ctx.isAustin()) {

		CharArrayWriter outArray = new CharArrayWriter(1000);
		PrintWriter writer = new PrintWriter(outArray);
		e.printStackTrace(writer);

		error_report = UtilBean.showError(ctx, outArray.toString());

		// The stack trace is already captured as a string by this point, so closing the writer
		// loses nothing.
		writer.close();
	}
} catch (Throwable t) {
} finally {
	// Printed from finally, so a failure while building the detailed report still sends the
	// default redirect script.
	out.println(error_report);

}  
} finally {
	

// Runs after both normal pages and error pages; a return from inside the inner try still passes
// through here.
try {
	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

	// The performance log dump is wrapped in useTransaction and commit, so a failure there rolls
	// the transaction back.
	ctx.getDBContext().useTransaction();			
	ctx.getPerfLog().dump();
	ctx.getDBContext().commit();

} catch (Throwable e) {
	// The rollback happens before logging, so the failure is recorded only after the database work
	// has been undone.
	ctx.getDBContext().rollback();
	e.printStackTrace();
	Logger.getLogger("jsp.footer").error("Performance: rollback",e);
} finally {
	// A second cleanUp in finally releases database resources even when the commit or rollback
	// throws.
	ctx.getDBContext().cleanUp();

}
	// Undoes the registerJSP call at the start of the inner try.
	FuzaoThread.unregisterThread();
}

// A forward URL set on the GUI context while the page ran takes precedence over the output already
// written.
if (null != ctx && null != ctx.getGUIContext() && 
	ctx.getGUIContext().isJSPForwardSet()) {

	StringBuffer params = new StringBuffer("");
	HashMap jspParams = ctx.getGUIContext().getJSPForwardParams();
	int iCount = 0;
	// Parameters are appended in the map's iteration order, so {a=1, b=2} may give "?a=1&b=2" or
	// "?b=2&a=1"; an empty or null map adds nothing.
	if(null != jspParams && jspParams.size() > 0) {
		Iterator 	i_jspParamSet 	= 	jspParams.entrySet().iterator(); 
		while(i_jspParamSet.hasNext()) {
			Map.Entry entry = (Map.Entry)i_jspParamSet.next();
			String key = (String)entry.getKey();
			String value = (String)entry.getValue();
			// The first pair opens the query with "?" and every later pair is joined with "&".
			if(iCount == 0) {
				params.append("?" + key + "=" + value + "");
			}
			else {
				params.append("&" + key + "=" + value + "");
			}
			iCount++;
		}
	}
	// The buffered page output is dropped so only the forward target's response is sent.
	out.clear();
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + params.toString());
	// Returns right away so nothing more is written after the forward.
	return;
}



out.print("\n");
out.print("\n");
out.print("\n");
}
  catch( Throwable t ) {
      while( out != null && out != _originalOut ) out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
  }
}
}
