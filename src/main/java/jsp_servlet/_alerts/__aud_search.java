/*
 * Serves an audit-log search page on WebLogic and writes the HTML itself. First it loads or
 * creates the session's AustinContext `ctx` and checks login and page privileges. Then it writes
 * the header, with session-timeout scripts and a breadcrumb, followed by a form for user and date
 * range. When that form posts `doit=srch_audit_log`, it validates the dates, queries `AuditLog`
 * and lists the matches. `ctx` holds the security, locale, GUI, date, DB and performance-log state
 * used at every step. Once past the login check, each request ends by committing the performance
 * log and unregistering the thread, and may then forward to a URL stored in the GUI context.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.audit.AuditLog;
import austin.context.AustinContext;
import austin.context.interfaces.IDateContext;
import austin.error.AustinException;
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
import austin.security.ctrls.SecurityCtrls;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.DateInputCtrl;
import austin.web.webobjects.controls.SelectIdCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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
import weblogic.utils.StringUtils;

public final class __aud_search extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


/**
 * Page identifier passed to every `ctx` lookup (URL, id, title, menu, privilege flags), to the
 * user-activity log row and to `AustinPerformance`.
 */
static int subMenu = ResourceList.PAGE_OBJ_AUD_SEARCH;

static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/alerts/aud_search.jsp#2 $";
static final String cvsTagName = "$Name:  $";

    /**
     * Casts the servlet context to a `StaleChecker` and asks about the page source and its five
     * included fragments. It returns true at the first one that no longer matches its recorded
     * timestamp, so the container can reload the page.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker =
        (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

      weblogic.servlet.jsp.StaleChecker page = null;
      long lastModified = 0;

      if ( checker.isResourceStale("/alerts/aud_search.jsp", 1130213762000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      return false;
    }



    /**
     * Static counterpart of `_isStale` that takes the checker as an argument. It checks the same
     * six resources in the same order, so the two lists must be changed together.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {

      weblogic.servlet.jsp.StaleChecker page = null;
      long lastModified = 0;

      if ( checker.isResourceStale("/alerts/aud_search.jsp", 1130213762000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      if ( checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	    return true;
      }

      return false;
    }




    /**
     * Does all the page work inside one outer try. Its catch hands any escaping throwable to the
     * container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
    {
    JspFactory _jspxFactory = null;

    ServletContext application = this.getServletConfig().getServletContext();
    Object page = this;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

        _jspxFactory = JspFactory.getDefaultFactory();
        // Requests an 8192-character buffer with autoflush and a session. `out.clear()` before
        // each forward below only works while the output is still in this buffer.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        _jspx_out = out = pageContext.getOut();
        // Passing `true` creates the session when none exists, so the context can always be stored
        // in it.
        session = request.getSession(true);

       try {
out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n\n");out.print("\n\n");out.print("\n");out.print("\n\n");out.print("\n");out.print("\n\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");

	// Three no-cache headers so the browser asks again for each search instead of showing a cached
	// result page.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");
response.setContentType("text/html; charset=" 
 + Const.CHARSET_VALUE
);
out.print("\n");
AustinContext ctx = null;
// Double-checked lookup: a plain read first, then a re-read under the session lock. Two first
// requests in the same session therefore cannot each store their own context.
ctx = (AustinContext) session.getAttribute("ctx");
if (ctx == null) {
synchronized(session) {
    ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
    }
}
}
out.print("\n");
// A user who is not logged in has the requested URI, after `validateGotoURL`, saved as the forward
// target so the login page can come back here. The buffered output is discarded and the request
// goes to the login page. This return happens before the try below, so no thread registration or
// performance logging takes place.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
    HttpServletRequest httpServletRequest = new FuzaoRequest(request);
    String validatedPage = ctx.getGUIContext().validateGotoURL(httpServletRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL( validatedPage );
out.print("\n");
out.clear();
pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
}
try {
    // Registration paired with `FuzaoThread.unregisterThread()` at the end of the finally block,
    // which runs on both normal and failing paths.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    // Reset, then open the overall "Page::" timer; the finally block closes it and dumps the log.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin( "Page::" + ctx.getPageURL(subMenu) );
    // The no-privilege and sign-out pages are exempt from the view-privilege check.
    boolean privilegeExceptions =
        ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE ) &&
        ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT );
    // The view action id is the page id plus "__view"; a page id "X" gives "X__view". The flag is
    // true only when the user lacks that action and the page is not one of the listed exempt
    // pages.
    boolean actionFlag =
        (privilegeExceptions && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(
            ctx.getPageId(subMenu) + '_' + '_' + "view")) &&
        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
	    (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
	    (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

    // Pages flagged for `isAustin` contexts only are denied to every other context.
    boolean companyRestriction = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    // Either denial marks `ctx` invalid unless the page id starts with "HELP_". The body then
    // prints a privilege warning instead of the search form.
    if ((actionFlag || companyRestriction ) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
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
// `initialTime` is recorded in the browser so the closing script can report client-side render
// time.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 
  // Read by `stop()` and `getDiff()` after the body to report server time and feed
  // `AustinPerformance`.
  AustinTimer timer  = new AustinTimer();
  // Splits the "locale" parameter on underscores into language, country and variant. "en_US" gives
  // ("en", "US", ""), and "fr" gives only a language. Tokens after the third are ignored. Because
  // the tokenizer skips empty tokens, "en__X" gives country "X".
  if ( null != fuzaoRequest.getParameter( "locale" )) {
    String strLocale = fuzaoRequest.getParameter( "locale" );
    String language = "";
    String country = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer(strLocale , "_");

    if(st.hasMoreTokens()){
        language  = st.nextToken();
        if(st.hasMoreTokens()){
            country = st.nextToken();
            if(st.hasMoreTokens()){
                variant = st.nextToken();
            }
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
   }

// Bit 0 of the user's log flag turns on activity logging; a flag of 3 logs the view, 2 does not.
if ( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 )
    {
      int userId = ((IUserData)ctx.getSecurityContext()).getUserId();

      // `isAustin` contexts log the context's company id; all others log the company id from the
      // user's own data.
      int companyUseractivity = companyId;
      if (!ctx.isAustin()) {
	      companyUseractivity = ((IUserData)ctx.getSecurityContext()).getCompanyId();
      }
      // Writes one row per page view: user, company, page id and the current time.
      GenSecLogUseractivityTable.insert( ctx, new GenSecLogUseractivity( userId,
	       			   companyUseractivity, subMenu, new java.util.Date() ));

    }
    ctx.getLocalContext().setPage( subMenu );
    ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL(subMenu) );
    String look = null;
// A "display_look" parameter rebuilds the look before any styles are written, so the stylesheet
// printed below already reflects it.
if (null != fuzaoRequest.getParameter( "display_look" )) {
    look = fuzaoRequest.getParameter( "display_look" );
    ctx.getGUIContext().buildLook(look);
}
out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle( ctx, subMenu )));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont( ctx )));
out.print("\n\n");
 
    // "max_inactive_interval" is read in seconds, and `checkInt` supplies 1800 as the fallback.
    // One sixth of it is the warning lead. With 1800 the lead is 300, the prompt fires after (1800
    // - 300) * 1000 = 1500000 ms and says 5 minutes. Integer division truncates: 1000 gives a lead
    // of 166 and "2 minutes".
    int maxInterval = austin.util.StringUtils.checkInt( Configuration.getValue("max_inactive_interval"), 1800 );
    int warnBeforeInterval = maxInterval / 6;
// On IE4 the prompt submits a form into a hidden iframe pointed at /blank.jsp; other browsers get
// a small popup that asks and submits. Both functions reschedule themselves. When the threshold
// has not yet been reached, they wait only the remaining threshold minus timeSinceLastPost.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( warnBeforeInterval/60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( warnBeforeInterval/60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (maxInterval - warnBeforeInterval)*1000 ));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
	// `sbTmp` starts with the current page's unlinked main-page name, and each ancestor is then
	// put in front of it. For a path A > B > current, the loop first gives "B, separator, current"
	// and then "A, separator, B, separator, current".
	StringBuffer menuPath = new StringBuffer();
	StringBuffer sbTmp    = new StringBuffer();
	TopMenu2 parent = ctx.getMenu(subMenu);
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(parent.getColorSchemeName());

    menuPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    sbTmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbTmp.append("<b><font color='#111111'>");
    sbTmp.append(parent.getMainPageName(ctx));
    sbTmp.append("</font></b></td>");

	// prepend each ancestor menu to the breadcrumb cells
	while (parent.getParentMenu() !=null) {
		parent = parent.getParentMenu();
		// The top-level menu (no parent) is labelled with `getName`; every intermediate menu uses
		// its main page name. Each label links to that menu's main page in the right frame.
		String itemName = null == parent.getParentMenu() ? parent.getName() : parent.getMainPageName(ctx);
		StringBuffer previous = sbTmp;
		sbTmp = new StringBuffer(
				"<td valign='middle' nowrap style='font-size:7pt'>"+
				"<a target=rightframe href='"+ctx.getPageURL(parent.getMainPageId())+"'><b><font color='#111111'>"+itemName+"</font></b></a>"+
				"</td>"
				);

		sbTmp.append("<td valign='middle'>"+colorScheme.getSeparatorImgTag(ctx)+"</td>"+"");

		sbTmp.append(previous);
	}

	menuPath.append(sbTmp);
	menuPath.append("</tr></table>");
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages that may be bookmarked, the script passes the page id and a JS-escaped link cell to
// `LastVisitedModule.addLink`. It reaches that module through `top.frames[0].frames[0].frames[0]`,
// and each null test stops quietly when the frames are missing.
if (ctx.getPageAddFlag(subMenu)) { 
    String bookmark_mylinks_extra= "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"+
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + 
        ctx.getPageTitle(subMenu) + "</td></a>";
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu) ));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu ));
out.print("', '");
out.print(String.valueOf(austin.util.StringUtils.escapeForJS( bookmark_mylinks_extra) ));
out.print("');\n           }\n        }\n    }\n");
} 
// Puts the breadcrumb table into the parent window's "path_of_active_page" element when that
// element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(menuPath.toString() ));
out.print("\";\n    }\n}\n\n</script>\n\n");
ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL(subMenu) );
ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL(subMenu) );
// Denied requests get only the warning paragraph. `setValid(true)` afterwards keeps the flag from
// carrying over to the next page served with the same session context.
if (!ctx.isValid()) {
   { 
out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
out.println( "You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
 } 

ctx.setValid(true);
 
} else {out.print("\n");  
// `check_srch_form` runs `checkDate` on both date fields and submits only when neither returns a
// message; otherwise it shows the combined errors.
out.print("\n\n\n\n\n<script language=\"JavaScript\">\nfunction check_srch_form()\n{\n    var f = document.srch_audit_events_form;\n    var s = \"\"\n        + checkDate(f, \"srch_from\", \"\", \"date from\")\n        + checkDate(f, \"srch_to\", \"\", \"date to\");\n    if (s == \"\")\n    {\n        f.submit();\n        return true;\n    }\n    showFormError(s);\n    return false;\n}\n\n</script>\n\n");
// Request values go through `checkString`/`checkInt` with fallbacks. `doit` keeps "-1", and so no
// search runs, unless the form's hidden field posts "srch_audit_log".
String doit = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("doit"), "-1");
int    srch_userid      = austin.util.StringUtils.checkInt(    fuzaoRequest.getParameter("srch_userid"),        -1 );
String srch_event_name  = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("srch_event_name"),   "-1" );
String evts             = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("evt_list"),   "-1" );
String srch_from        = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("srch_from_date"),   "" );
String srch_to          = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("srch_to_date"),     "" );
String[] auditCheckBox	= {};
out.print("\n\n\n\n\n");
out.print("\n<form method=post name=srch_audit_events_form action=\"");
out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
// This hidden field is what makes a submitted form enter the search branch below.
out.print("\">\n<input type=hidden name=doit value=srch_audit_log>\n");
 
TableBean srchForm;
	srchForm = new TableBean( fuzaoRequest, ctx, subMenu, "Audit Log Search", 2, null, null, "");
	String[] row1 = new String[1];
	String[] row2 = new String[2];
	String[] att1 = new String[1];
		att1[0] = "colspan=2";

	row2[ 0 ] = "User:";
	// The dropdown preselects the posted `srch_userid`. Its `getId()` later supplies the user
	// filter, so the search uses the control's value rather than the raw parameter.
	SelectIdCtrl selUsers = SecurityCtrls.newDropDownUsers(ctx, "srch_userid", srch_userid);
	row2[ 1 ] = selUsers.toString();
	srchForm.addRow( row2 );

	row2[ 0 ] = "Date From:";
	row2[ 1 ] = new DateInputCtrl( ctx, "srch_from",
                DateInputCtrl.parseDateOnly( srch_from ),
                1 ) + "";
	srchForm.addRow(row2);

	row2[ 0 ] = "Date To:";
	row2[ 1 ] = new DateInputCtrl( ctx, "srch_to",
                DateInputCtrl.parseDateOnly( srch_to ),
                1 ) + "";
	srchForm.addRow(row2);

	// The button's onclick calls `check_srch_form` and returns false, so the only submission is
	// the one made inside that function after the dates pass.
	row1[ 0 ] = "<center>" + UtilBean.getSubmitButtonJS(ctx,
                    ctx.getImage( ResourceList.COMMON_IMAGE_SEARCH_BUTTON ),
                          "onclick='check_srch_form() ; return false'", true) + "</center>";
	srchForm.addRow(row1, att1);
	out.println(srchForm.displayTable());
out.print("\n\n</form>\n<p>\n");

    if (doit.equals("srch_audit_log") )
    {
        boolean error_flag = false;
        String error_msg = "";
        // The fallbacks give open bounds, 01-JAN-2000 and 01-JAN-9020, when a date is not
        // supplied.
        String t_srch_from = austin.util.StringUtils.checkString(srch_from, "01-JAN-2000");
        String t_srch_to   = austin.util.StringUtils.checkString(srch_to, "01-JAN-9020");

        // Both bounds are checked again on the server. Messages accumulate one per line, so two
        // bad dates show two lines in a single error box.
        if (!ctx.getDateContext().isValid(t_srch_from)) {
            error_flag = true;
            error_msg +="- 'date from' is not valid\n";
        }
        if (!ctx.getDateContext().isValid(t_srch_to))
        {
            error_flag = true;
            error_msg +="- 'date to' is not valid\n";
        }

        if (error_flag) {
             out.println(UtilBean.showFormError(error_msg));
        } else {
			java.util.Date actualDateFrom;
			java.util.Date actualDateTo;
			IDateContext context = ctx.getDateContext();
			// Each bound is parsed with `parseCurrentDate` and then passed through
			// `addDateForJava`, the same two steps for both ends of the range.
			actualDateFrom = context.parseCurrentDate( t_srch_from );
			actualDateFrom = context.addDateForJava(actualDateFrom);
			actualDateTo = context.parseCurrentDate( t_srch_to );
			actualDateTo = context.addDateForJava(actualDateTo);
		    auditCheckBox =	fuzaoRequest.getParameterValues("auditCheckBox");
		    String[] srchEvtLst = null;
	        // "All" in any case, or the "-1" fallback, means no event filter (null). Otherwise
	        // commas and single quotes become spaces and the rest splits on whitespace:
	        // "'LOGIN','LOGOUT'" gives ["LOGIN", "LOGOUT"]. An empty list gives a zero-length
	        // array, not null.
	        if (evts.equalsIgnoreCase("All") || evts.equals("-1") )
	            srchEvtLst = null;
	         else {
                StringTokenizer str = new StringTokenizer( evts.replace(',',' ').replace('\'',' '), " ");
                srchEvtLst = new String[ str.countTokens() ];
                int count = 0;

                while (str.hasMoreTokens()) {
                    srchEvtLst[ count++ ] = str.nextToken();
                }
             }

		  AuditLog [] resarr = null;
		  try {
		  // Searches the context's company with the dropdown's user, the event list and the
		  // converted range. An `AustinException` prints its message as a form error and leaves
		  // `resarr` null, so neither the table nor "No events found" appears.
		  resarr = AuditLog.getAuditLogs (ctx,
				ctx.getCompanyId(),
				selUsers.getId(),
				srchEvtLst,
				actualDateFrom,
				actualDateTo
			  );
		  } catch (AustinException refused) {
		    out.println(UtilBean.showFormError(refused.getMessage()));
		  }
		// Three outcomes: rows give a table, an empty array gives "No events found", and null (a
		// failed query) prints nothing further.
		if ((resarr != null) && (resarr.length != 0))
		{
		    TableBean resTab;
			String[] colNames = {"Date", "User Name", "Event Name", "Description"};
		    resTab = new TableBean( fuzaoRequest, ctx, subMenu, "Search Results", colNames.length, colNames, null, "");
			String[] rowValues = new String [] {"", "", "", ""};
		    for (int i = 0; i < resarr.length; i++) {
				// Each stored timestamp goes through `dateFromDB`, then `addDateForDisplay`, then
				// `formatDateForDB` for the text. The description is HTML-escaped before it is
				// placed in the cell.
				java.util.Date slidedDate = ctx.getDateContext().dateFromDB(resarr[i].getTimestamp());
				java.util.Date actualDate = ctx.getDateContext().addDateForDisplay(slidedDate);
				rowValues[ 0 ] = ctx.getDateContext().formatDateForDB(actualDate);
				rowValues[ 1 ] = UtilBean.displayUser(ctx, resarr[i].getUserId());
				rowValues[ 2 ] = resarr[i].getEventName();
				rowValues[ 3 ] = austin.util.StringUtils.escapeForHTML(resarr[i].getDescription());
		        resTab.addRow( rowValues, new String[] {"", "", "", ""});
		    }
			out.println( resTab.displayTable() );
		} else if (resarr != null) {
			out.println(UtilBean.showResult(ctx, "No events found"));
		}
        }
      }
out.print("\n</a>\n<p>\n\n");
// Appends `TableBean`'s form output for this page after the results.
out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu, true)));
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
}  
ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL(subMenu) );
// The browser computes client time from `initialTime`; the server line below is appended to the
// same `sPerformance` string.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Any failure in timing or in recording statistics is printed and swallowed, so performance
  // reporting cannot break the page. `AustinPerformance.update` records the server milliseconds
  // under this page id.
  try {
    timer.stop();
    out.println( "sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
  } catch (Throwable x) { x.printStackTrace(); }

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
} catch ( Throwable t ) {
    // By default the error output is a script that sends the top window to the static error page.
    String errMsg = "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";
    try {
        // Only throwables that are not `AustinException` are logged to "jsp.footer".
        if (!(t instanceof AustinException)) {
            Logger LOG = Logger.getLogger( "jsp.footer" );
            LOG.error("Not an AustinException", t);
        }

        // When "exception_visible" is "true" and `ctx.isAustin()`, the stack trace is shown in
        // place of the redirect. Failures while building the message are ignored, and the finally
        // block always prints `errMsg`.
        if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            t.printStackTrace(pw);
            errMsg = UtilBean.showError(ctx, cw.toString());
            pw.close();
        }
    } catch ( Throwable x ) {
    } finally {
        out.println(errMsg);
    }
} finally {

    // Runs after both normal and failed rendering. It cleans the DB context, closes the overall
    // timer and dumps the performance log inside a transaction that is then committed. On failure
    // it rolls back and logs the error, and it always cleans up again before the thread is
    // unregistered.
    try {
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end( "Page::" + ctx.getPageURL(subMenu) );
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    } catch (Throwable r) {
        ctx.getDBContext().rollback();
        r.printStackTrace();
        Logger LOG = Logger.getLogger( "jsp.footer" );
        LOG.error("Performance: rollback", r);
    } finally {
        ctx.getDBContext().cleanUp();
    }
    FuzaoThread.unregisterThread();
}

// if an important page has been set previously, go there:
if ( null != ctx && null != ctx.getGUIContext() && ( ctx.getGUIContext().isJSPForwardSet() ) ) {
    StringBuffer paramBuffer = new StringBuffer( "" );
    HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
    if ( null != paramMap && paramMap.size() > 0 ) {
        int key = 0;
        for ( Iterator i= paramMap.entrySet().iterator(); i.hasNext(); key++ ) {
            Map.Entry entry = (Map.Entry) i.next();
            String varName = ( String ) entry.getKey();
            String value = ( String ) entry.getValue();
            if ( 0 == key ) {
                paramBuffer.append( "?" + varName + "=" + value + "" );
            } else {
                paramBuffer.append( "&" + varName + "=" + value + "" );
            }
        }
    }
    out.clear();
    pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + paramBuffer.toString() );
    return;
}
out.print("\n");
out.print("\n");
out.print("\n");
       } catch (Throwable t) {
    while (out != null && out != _jspx_out) out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException(t);
       }
    }
}
