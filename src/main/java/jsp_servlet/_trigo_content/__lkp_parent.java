/*
 * Serves one page of a menu-driven web application: it makes sure the session has an application
 * context, sends unauthenticated users to the login page, checks page privileges and then writes a
 * full HTML page. The page carries a header with a session-timeout warning script, a breadcrumb
 * path built from the menu hierarchy, links to related pages the user may view, and timing
 * figures. Performance markers, a request-scoped thread registration and a database transaction
 * are opened during the request and always closed in a finally block. If page code has set a
 * forward URL on the GUI context, the request is forwarded after cleanup.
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
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

/*
** trigo.lkp_parent JSP
*/

public final class __lkp_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier for this servlet; it is the key for every context lookup below (URL, page
     * id, title, menu item, flags, activity logging and performance statistics).
     */
    static int subMenu = ResourceList.PAGE_OBJ_LKP_PARENT;

    /**
     * Reports the page as stale when any of the six listed resources, the page source or one of
     * its includes, is stale according to the container's checker; the first stale resource
     * short-circuits to true.
     */
    public boolean _isStale() {

        weblogic.servlet.jsp.StaleChecker isc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

        ServletContext application=null;
        long sourceFileLastModified = 0;

        if(isc.isResourceStale("/trigo_content/lkp_parent.jsp", 1130214765000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Same six checks as _isStale, but against a checker passed in, so it can be called without a
     * servlet instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker isc) {

        ServletContext application=null;
        long sourceFileLastModified = 0;

        if(isc.isResourceStale("/trigo_content/lkp_parent.jsp", 1130214765000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if(isc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse  response) throws IOException, ServletException {
        ServletContext application=getServletConfig().getServletContext();
        Object         page      = this;

        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        HttpSession session = null;

        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        pageContext = _jspxFactory.getPageContext(this, request, response,
                                                    null, true, 8192, true);

        out = pageContext.getOut();
        _jspx_out = out;
        session = request.getSession(true);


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
   // The three no-cache headers together keep browsers and proxies from reusing an old copy, since
   // the page reflects per-session privileges and menu state.
   response.setHeader("Pragma", "no-cache");
   response.setHeader("Expires", "-1");
   response.setHeader("Cache-Control", "no-cache");
   out.print("\n");
   out.print("\n"); out.print("\n"); out.print("\n");  response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE); out.print("\n");
 
	austin.context.AustinContext ctx = null;

	// Double-checked creation under the session lock: concurrent first requests of one session end
	// up sharing a single AustinContext instead of each storing its own.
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
    // Unauthenticated path: the requested URI is passed through validateGotoURL and stored as the
    // forward target, the buffered output is discarded, and the request is forwarded to the login
    // page; the return skips everything else, including the cleanup finally below.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() ) {

		FuzaoRequest fuzaoReq = new FuzaoRequest(request);
		String gotoUrl = ctx.getGUIContext().validateGotoURL(fuzaoReq.getRequestURI());

		ctx.getGUIContext().setJSPForwardURL(gotoUrl);
		out.print("\n");
    out.clear(); 
      pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;
 
	    }

	try {

        // Registers the page on the current thread; the matching unregisterThread call sits in the
        // finally block, so it runs on both normal and failing paths.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		
		FuzaoRequest fuzaoReq = new FuzaoRequest(request);

		int userId = 0;
		int login_company_id = 0;
	
		// Resets the per-request performance log and opens the outer page marker, which is closed
		// only in the finally block; the header and body markers are nested inside it.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
	
		// True only when the user lacks the page's "<pageId>__view" permission and the page is not
		// one of the exempt pages (no-privilege, sign-out, effective company, renderer, workflow
		// step).
		boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
			&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
			&& !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
			&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
			&& subMenu != ResourceList.PAGE_OBJ_RENDERER
			&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 
			&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
	
		// Marks pages flagged for Austin users only when the current user is not one.
		boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
	
		// Equivalent to noAccess || austinOnly. The context is marked invalid unless the page id
		// begins with "HELP_" (indexOf returns 0), so help pages stay reachable; the body later
		// reads this flag to show a warning in place of content.
		if (!(!noAccess && !austinOnly)) {
		    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
			ctx.setValid(false);
		    }
		}
	
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
	
		// The context's company id; it is logged as the activity's company only for Austin users,
		// while other users log the company from their security data.
		int cid = ctx.getCompanyId();
		

	      out.print("\n"); out.print("\n");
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
   out.print("\n");
   out.print("\n"); out.print("\n");   out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"); out.print("\n\n<script language=\"JavaScript\">\n"); out.print("    var pagectx = new Object();\n");
 out.print("</script>\n"); out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");  
	
	// Server-side timer; after stop() near the page end, its getDiff() is printed as server time
	// and fed into the page statistics.
	AustinTimer timer = new AustinTimer();

    // Splits the locale parameter on underscores into language, country and variant; e.g. "en_US"
    // gives ("en", "US", ""). The break ends the loop after its first pass, so tokens beyond the
    // third, as in "en_US_X_Y", are ignored.
    if (null != fuzaoReq.getParameter("locale")) {
		String localeStr = fuzaoReq.getParameter("locale");
		String language = "";
		String country = "";
		String variant = "";
	
		for (java.util.StringTokenizer tokens = new java.util.StringTokenizer(localeStr, "_"); tokens.hasMoreTokens(); ) {
			language = tokens.nextToken();
			if (tokens.hasMoreTokens()) {
			    country = tokens.nextToken();
			    if (tokens.hasMoreTokens()) {
					variant = tokens.nextToken();
			    }
			}
			break;
		}
		
		java.util.Locale locale = new java.util.Locale(language, country, variant);
		ctx.getLocaleContext().setLocale(locale);
    }
    
	// Logging usage

	if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
	    // log the usage
		userId = ((IUserData) ctx.getSecurityContext()).getUserId();
	    login_company_id = ctx.isAustin() ?
		cid : ((IUserData) ctx.getSecurityContext()).getCompanyId();
	    GenSecLogUseractivityTable.insert(ctx,
					      new GenSecLogUseractivity(
									userId,
									login_company_id,
									subMenu,
									new Date()));
	}
	
	// Records this page as the current one in the local context before any page output that may
	// depend on it.
	ctx.getLocalContext().setPage(subMenu);
	
	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// style sheet handling
	if (null != fuzaoReq.getParameter("display_look")) {
	    ctx.getGUIContext().buildLook(fuzaoReq.getParameter("display_look"));
	}
	  
      out.print("\n"); out.print("\n");  out.print("\n<html>\n<head>\n<title>"); out.print( String.valueOf( austin.menu.Tools.displayTitle(ctx, subMenu) )); out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="); out.print( String.valueOf( austin.util.Const.CHARSET_VALUE )); out.print("\">\n\n"); out.print( String.valueOf( UtilBean.getHeadFont() )); out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
 out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); out.print("\n\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()) ); out.print("\n\n"); out.print( String.valueOf( UtilBean.getAppFont(ctx) )); out.print("\n\n");
// Session length in seconds, taken from configuration, with 1800 passed to checkInt as the
// fallback.
int seconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// With the 1800-second fallback, minReset is 300; the script below then waits (1800 - 300) * 1000
// = 1,500,000 ms before warning, and the warning says the session ends in 300 / 60 = 5 minutes.
int minReset = seconds / 6;
// Emits two client-side reset routines. IE4 browsers submit a hidden form into a hidden iframe;
// other browsers open a small popup that asks and submits. Each routine checks the time since the
// last post and, if the warning point has not yet been reached, schedules itself again for the
// remaining time.
out.print("\n<script language=\"JavaScript\">\n\n"); out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in "); out.print( String.valueOf( minReset/60) ); out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in "); out.print( String.valueOf( minReset/60) ); out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(");\');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "); out.print( String.valueOf( (seconds - minReset) * 1000) ); out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"); out.print( String.valueOf( UtilBean.getToolbarPos(ctx) )); out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	StringBuffer menuBff = new StringBuffer();
	StringBuffer bff = new StringBuffer();

	// The color scheme comes from the current page's menu item and supplies the separator image
	// for every level of the breadcrumb.
	TopMenu2 menuItem = ctx.getMenu(subMenu);
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menuItem.getColorSchemeName());

	// Builds the breadcrumb from the leaf up. bff starts with the current page's unlinked name.
	// Each step up wraps the previous buffer as: parent link, separator, previous. For root → A →
	// leaf the result reads root | A | leaf, left to right.
	menuBff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    bff.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    bff.append(new StringBuffer().append("<b><font color='#111111'>").append(menuItem.getMainPageName(ctx)).append("</font></b></td>").toString());
    
	while (null != menuItem.getParentMenu()) {

	    menuItem = menuItem.getParentMenu();
	    // The topmost menu item (one with no parent) is shown by its menu name; intermediate
	    // levels are shown by their main page name.
	    String tabRepr = null != menuItem.getParentMenu() ? 
		menuItem.getMainPageName(ctx) : menuItem.getName();

	    StringBuffer prevBff = bff;
	    bff = new StringBuffer();

	    bff.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	    bff.append(ctx.getPageURL(menuItem.getMainPageId()));
	    bff.append(new StringBuffer().append("'><b><font color='#111111'>").append(tabRepr).append("</font></b></a></td>").toString());

	    bff.append(new StringBuffer().append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());        
	    // prepend
	    bff.append(prevBff);
	}
	
	// compose
	menuBff.append(bff);
	menuBff.append("</tr></table>");


      // For pages with the add flag, the page id is exposed to the script and an escaped bookmark
      // link is handed to the left frame's LastVisitedModule, but only if every frame in that
      // chain exists.
      out.print("\n");  out.print("\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");   out.print("\n<script language='JavaScript'>\n"); out.print("\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");  if (ctx.getPageAddFlag(subMenu)) {
	    String str = "<a class=popupMenu target=rightframe href=\""
			+ ctx.getPageURL(subMenu) + "\">"
			+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
			+ ctx.getPageTitle(subMenu) + "</td></a>";
	 // The finished breadcrumb HTML is written into the parent window's path_of_active_page
	 // element when that element is present.
	 out.print("\n   page_bookmark_mylinks_submenu_id = '"); out.print( String.valueOf( ctx.getPageId(subMenu))); out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"); out.print( String.valueOf( subMenu)); out.print("', '"); out.print( String.valueOf( austin.util.StringUtils.escapeForJS(str))); out.print("');\n           }\n        }\n    }\n");  }   out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""); out.print( String.valueOf( menuBff.toString() )); out.print("\";\n    }\n}\n\n</script>\n");   out.print("\n");

	// Closes the header marker and opens the body marker; both are closed on the normal path only,
	// because an exception jumps straight to the outer catch.
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

	// Invalid context (see the access check above): a warning paragraph replaces the body, and the
	// flag is reset to true so that the shared session context does not carry the denial into the
	// next page.
	if (!ctx.isValid()) { 
	    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
	} else {

      // The body lists up to four related pages (main, add, table popup, import) as
      // title-and-description paragraphs, each shown only when the user has that page's view
      // permission; a back-link table follows.
      out.print("\n\n\n"); out.print("\n\n\n"); out.print("\n");  austin.selectBeans.BackLink back = new austin.selectBeans.BackLink(fuzaoReq);  out.print("\n");  if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LKP_MAIN__view)) {   out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LKP_MAIN, ctx.getPageTitle(ResourceList.PAGE_OBJ_LKP_MAIN), ResourceList.PAGE_OBJ_LKP_MAIN, fuzaoReq) )); out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_LKP_MAIN) )); out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() )); out.print("\n");  }   out.print("\n");  if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LKP_ADD__view)) {   out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LKP_ADD, ctx.getPageTitle(ResourceList.PAGE_OBJ_LKP_ADD), ResourceList.PAGE_OBJ_LKP_ADD, fuzaoReq) )); out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_LKP_ADD) )); out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() )); out.print("\n");  }   out.print("\n");  if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LKP_TABLE_POPUP__view)) {   out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LKP_TABLE_POPUP, ctx.getPageTitle(ResourceList.PAGE_OBJ_LKP_TABLE_POPUP), ResourceList.PAGE_OBJ_LKP_TABLE_POPUP, fuzaoReq) )); out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_LKP_TABLE_POPUP) )); out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() )); out.print("\n");  }   out.print("\n");  if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LKP_IMPORT_RES__view)) {   out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LKP_IMPORT_RES, ctx.getPageTitle(ResourceList.PAGE_OBJ_LKP_IMPORT_RES), ResourceList.PAGE_OBJ_LKP_IMPORT_RES, fuzaoReq) )); out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_LKP_IMPORT_RES) )); out.print("\n"); out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() )); out.print("\n");  }   out.print("\n"); out.print( String.valueOf( back.displayBackTable(ctx) )); out.print("\n\n\n\n"); out.print("\n\n\n<!-- start footer -->\n\n");  // footer include
 }

	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	
      // Client time is measured from initialTime, which the early script block set; server time is
      // appended after it.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Timing failures are caught and printed so they cannot abort the closing of the page.
try {
	timer.stop();
	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, (timer.getDiff()));
} catch (Throwable e) {
	e.printStackTrace();
}
 // The bottom row from the current look is written just before the closing body and html tags.
 out.print("\n// alert(sPerformance);\n</script>\n\n"); out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));  out.print("       \n\n</body>\n</html>\n");
 out.print("\n\n\n\n\n\n\n\n\n"); out.print("\n\n"); out.print("\n");

	} catch(Throwable e) {
	    // Default error output is a script that sends the top window to the static error page.
	    String exceptionMsg = "<script language=\"JavaScript\">\n" +
		"top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
		+"</script>\n";
	    try {
		// Exceptions other than AustinException are logged with their stack trace before the error
		// output is chosen.
		if (!(e instanceof AustinException)) {
		    Logger.getLogger("jsp.footer").error("Not an AustinException", e);
		}
		// The raw stack trace replaces the redirect only when exception_visible is configured as
		// "true" and the user is an Austin user.
		if ("true".equals(Configuration.getValue("exception_visible", ""))  &&  ctx.isAustin()) {
		    java.io.CharArrayWriter buff = new java.io.CharArrayWriter(1000);
		    java.io.PrintWriter writer = new java.io.PrintWriter(buff);
		    e.printStackTrace(writer);
		    exceptionMsg = UtilBean.showError(ctx, buff.toString());
		    writer.close();
		}
	    } catch (Throwable t) {
	    } finally {
		// Printed from finally, so the redirect script is still written if building the detailed
		// message fails; that inner failure is swallowed by the empty catch.
		out.println(exceptionMsg);
	    }
	} finally {
	    try {
		// Cleans up database state, closes the outer page marker, then dumps the performance log
		// between useTransaction and commit, so any database work the dump does is committed
		// together, or rolled back in the catch.
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();
		
		ctx.getPerfLog().dump();
		
		ctx.getDBContext().commit();
		
	    } catch (Throwable t1) {
		ctx.getDBContext().rollback();
		t1.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", t1);
	    } finally {
		// The second cleanUp runs whether the commit succeeded or a rollback happened, so no
		// database state outlives the request.
		ctx.getDBContext().cleanUp();
	    }
	    
        FuzaoThread.unregisterThread();

	}

	// A forward set on the GUI context by page code is carried out only after cleanup. The forward
	// parameters become a query string in the map's iteration order: {a=1, b=2} gives "?a=1&b=2",
	// and an empty or null map gives no query string.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
		StringBuffer qs = new StringBuffer("");
			
		HashMap paramValueMap = ctx.getGUIContext().getJSPForwardParams();
		if (null != paramValueMap && paramValueMap.size() > 0) {
			Iterator it = paramValueMap.entrySet().iterator();
			
			for (int i = 0; it.hasNext(); ++i) {
				Map.Entry entry = (Map.Entry) it.next();
				
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				
				if (i == 0) {
					qs.append("?").append(key).append("=").append(value).append("");
				} else qs.append("&").append(key).append("=").append(value).append("");
			}
		}

		// Buffered page output is discarded so that only the forward target's output reaches the
		// client.
		out.clear(); 
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + qs.toString()); return;			
		}
	out.print("\n"); out.print("\n"); out.print("\n\n");
	} catch (Throwable e) {
      // Unwinds any nested body writers back to the original writer before the container's
      // page-exception handler takes over.
      if( out != null && out != _jspx_out) {
         while( out != null	&& out != _jspx_out) {
           out = pageContext.popBody();
        }
     }
     ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
  }


}
