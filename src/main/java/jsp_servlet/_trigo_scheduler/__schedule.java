/*
 * Renders one job and its schedules, and applies an enable, disable or delete action to a chosen
 * schedule before listing them. A request first gets or creates the per-session context and is
 * forwarded to the login page if its security context is not valid. Otherwise the page checks view
 * access, applies an optional locale and look, logs the visit, and writes a header with a
 * session-timeout script and a breadcrumb. The body runs the requested action in its own
 * transaction, then lists the job and its schedules with the forms and script that post the next
 * action. A final block always cleans up database state and writes the performance log, and a
 * forward URL set on the GUI context redirects the response at the very end.
 */
package jsp_servlet._trigo_scheduler;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSccCompletedschedules;
import austin.gendb.GenSchSchSchedule;
import austin.gendb.GenSchScjJob;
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
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.SchRunProgressForScheduleWA;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_scheduler.common.Job;
import trigo_scheduler.common.Schedule;
import trigo_scheduler.common.ScheduleStatus;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * The static subMenu id selects this page for every context lookup: URL, page id, title, menu,
 * access check and performance key.
 */
public final class __schedule extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Page object id passed to ctx, Tools and TableBean; changing it makes the page present
	 * itself, and check access, as a different page.
	 */
	static int subMenu  = ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_scheduler/jsp/schedule.jsp#1 $";
	static final String cvsTagName = "$Name$";

  /**
   * Returns true as soon as any of the six listed resources reports stale to the servlet context's
   * checker, so the container can reload this servlet; it checks the same list as _staticIsStale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Long lastModified = null;
    long currentTime = 0L;
    if (sci.isResourceStale("/trigo_scheduler/schedule.jsp",
			    	1130213837000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;

    return false;
  }

  /**
   * Static form of _isStale that takes the checker as an argument; both lists must stay identical.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Long lastModified = null;
    long currentTime = 0L;
    if (sci.isResourceStale("/trigo_scheduler/schedule.jsp",
			    	1130213837000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include",
			    	1130213803000L,
				"7.0.2.0")) return true;

    return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException
  {

    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    // Session on, an 8192-character buffer and autoflush; out.clear() before each forward only
    // works while that buffer has not yet been flushed.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this
														  ,
														  request
														  ,
														  response
														  ,
														  (String) null
														  ,
														  true
														  ,
														  8192
														  ,
														  true
														  );
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so the ctx lookup below always has a
    // session to read from.
    javax.servlet.http.HttpSession session = request.getSession(true);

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
      out.print("\n\n");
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
      /* Express headers to disallow HTTP caching */
        response.setHeader("Pragma","no-cache");
        response.setHeader("Expires","-1");
        response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");
	// The same Const.CHARSET_VALUE is repeated in the meta tag of the head, so the HTTP header and
	// the page agree.
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

	AustinContext ctx = null;

	ctx = null;
	// Double-checked under the session lock, so two concurrent requests in one new session still
	// end up sharing a single AustinContext.
	ctx = (AustinContext)session.getAttribute("ctx");
	if (ctx == null) {
		synchronized(session) {
			ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null) {
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
	}

      out.print("\n");

// Is the browser in the middle of an invalid session
String gotoUrl = "";
// This checks the login state of the security context, which differs from ctx.isValid(); that flag
// is used later as the per-page access result.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
	// Remember the requested page so it can be shown after login
	HttpServletRequest ar_fuzaoRequest                  = new FuzaoRequest(request);
	gotoUrl = ctx.getGUIContext().validateGotoURL(ar_fuzaoRequest.getRequestURI());	
	ctx.getGUIContext().setJSPForwardURL(gotoUrl);
      out.print("\n");
      // Discards the blank lines already buffered; forward needs an unflushed response.
      out.clear();
pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	// Returning here is outside the try below, so the finally cleanup and unregisterThread do not
	// run for this path.
	return;
}
	try {
		// Paired with FuzaoThread.unregisterThread() in the finally block, which runs whatever
		// happens after this point.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
 		FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
                // The perf log is reset for each request; the matching end for "Page::" is in the
                // finally block, before dump() writes it out.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

		// Access is granted when the user holds the "<pageId>__view" action, or when subMenu is
		// one of the listed pages that need no privilege.
		boolean denyAccess = true;
			if (   subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE 
				|| subMenu == ResourceList.PAGE_OBJ_SIGN_OUT  
				|| ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view") ) 
				|| subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
				|| subMenu == ResourceList.PAGE_OBJ_RENDERER
				|| subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
				|| subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
			) 	{ 
				denyAccess = false; 
			} 
			boolean denyAccessToAustinOnlyPages = false;
			// A page flagged for Austin-only use is denied to any context whose isAustin() is
			// false, even when view access is granted.
			if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) {
				denyAccessToAustinOnlyPages = true;
			}

			// A page id that starts with "HELP_" is never denied; for any other page a denial only
			// marks ctx invalid, and the body then prints a warning in place of the content.
			if ((denyAccess || denyAccessToAustinOnlyPages) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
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
      // initialTime records when the browser starts parsing; the footer script subtracts it to
      // report client time in milliseconds.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	// Started here, the timer is stopped in the footer, so the server time it reports covers the
	// header and the body.
	AustinTimer timer = new AustinTimer();
	String p_locale = null;
	// The locale parameter is split on "_" into language, country and variant, with any missing
	// part left empty: "en_US" gives Locale("en","US",""), and "de" gives Locale("de","","").
	if (null != fuzaoRequest.getParameter("locale")) {
		  p_locale = fuzaoRequest.getParameter("locale");
                  String l_country = "";
                  String l_language = "";
                  String l_variant = "";
                  StringTokenizer st = new StringTokenizer(p_locale,"_");
                  if (st.hasMoreTokens()) {
			l_language = st.nextToken();
                        if (st.hasMoreTokens()) {
				l_country = st.nextToken();
                         	if (st.hasMoreTokens()) {
					l_variant = st.nextToken();
                         	}
                      }

	         }
		ctx.getLocaleContext().setLocale(new Locale(l_language,l_country,l_variant));
	}

	// Bit 0 of the user's log flag turns on activity logging: a flag of 3 logs, a flag of 2 does
	// not.
	if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
		int userId = ((IUserData) ctx.getSecurityContext()).getUserId(); 
		// Austin users log against the company currently in the context, and other users log
		// against their own company.
		int logCompanyId = (ctx.isAustin()?companyId:((IUserData) ctx.getSecurityContext()).getCompanyId()); 
		GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date())); 
	}

        ctx.getLocalContext().setPage(subMenu);
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// A display_look parameter rebuilds the look before the stylesheet and the rest of the page
	// are written from it.
	if (null != fuzaoRequest.getParameter("display_look") ) 
		ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look")); 

      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(Tools.displayTitle(ctx, subMenu));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet() ); 
      out.print("\n\n");
      out.print( UtilBean.getAppFont(ctx) );
      out.print("\n\n");

// Session lifetime in seconds, read from configuration, with 1800 passed to checkInt as the
// fallback.
int intMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
// The prompt comes one sixth of the lifetime before expiry; with 1800 it is 300 seconds, shown to
// the user as 300/60 = 5 minutes.
int intPromtInterval       = intMaxInactiveInterval/6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // Milliseconds until the prompt: (1800 - 300) * 1000 = 1500000. The script re-arms its timer
      // with this same value minus the time elapsed since the last post.
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      // Integer division: a lifetime of 1000 gives a prompt of 166 seconds, which is shown as 2
      // minutes.
      out.print(intPromtInterval/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(intPromtInterval/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((intMaxInactiveInterval - intPromtInterval) * 1000);
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

StringBuffer sbuffLocation		= new StringBuffer();
StringBuffer sbufftemp			= new StringBuffer();
// The current page's menu supplies both the breadcrumb chain and the color scheme whose separator
// image goes between the steps.
TopMenu2 menu   			= ctx.getMenu(subMenu); 
IColorScheme colorScheme 		= ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

// The breadcrumb starts from the current page's name, bold and unlinked, and grows leftward as
// each parent is reached.
sbuffLocation.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
sbufftemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sbufftemp.append("<b><font color='#111111'>");
sbufftemp.append(menu.getMainPageName(ctx));
sbufftemp.append("</font></b></td>");	
// Build the breadcrumb path, prepending each parent menu
while (menu.getParentMenu() != null) {
	menu			= menu.getParentMenu();
	// The topmost menu, the one with no parent, shows its own name; every other ancestor shows the
	// name of its main page.
	String menuName		= (menu.getParentMenu() == null)?menu.getName():menu.getMainPageName(ctx);
	StringBuffer sbuffPrevious	= sbufftemp;
	sbufftemp 		= new StringBuffer();
	sbufftemp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
	String url = ctx.getPageURL(menu.getMainPageId());
	sbufftemp.append(url);
	sbufftemp.append("'><b><font color='#111111'>");
	sbufftemp.append(menuName);
	sbufftemp.append("</font></b></a></td>");
	sbufftemp.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

	// The previous cells are appended after the new parent cell and its separator, so for a chain
	// A > B > C the result reads A link, separator, B link, separator, C.
	sbufftemp.append(sbuffPrevious);
}

sbuffLocation.append(sbufftemp);
sbuffLocation.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Pages with the add flag register a bookmark link in the left frame's LastVisitedModule, if that
// frame chain exists, keyed by subMenu.
if (ctx.getPageAddFlag(subMenu)) {
	String url = ctx.getPageURL(subMenu);
	String bookmarkLink = "<a class=popupMenu target=rightframe href=\""+url+"\">";
	bookmarkLink += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">";
	bookmarkLink += ctx.getPageTitle(subMenu);
	bookmarkLink += "</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      // The link markup contains double quotes and is escaped before it goes inside the
      // single-quoted script argument.
      out.print( austin.util.StringUtils.escapeForJS(bookmarkLink) );
      out.print("');\n           }\n        }\n    }\n");
}
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // When the parent window has an element with id path_of_active_page, its inner HTML is set
      // to the breadcrumb table.
      out.print( sbuffLocation.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");

	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
		// ctx is invalid here only when the access check above denied this page, so a warning
		// replaces the whole body.
		if (!ctx.isValid()) {
      out.println( ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1) );
      out.println("You do not have privilege to access this page.<br>");
      out.println( ctx.getGUIContext().getLook().endParagraph() );
			// Resetting the flag keeps the denial from carrying over to the next page that uses
			// this session's context.
			ctx.setValid(true);
		} else {

      out.print("\n");
      out.print("\n<script src=\"/js/tree.js\"></script>\n");


	int mlcId = ctx.getCompanyId(); 

	int actor = ((IUserData) ctx.getSecurityContext()).getUserId();

	// When doit is absent it becomes "-1", which matches none of the actions, so a plain visit
	// only lists the schedules.
	String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1"); 
	// job_id selects the job to list; sch_id is both the action target and the radio button that
	// is pre-checked.
	int jobId  = Checks.checkJobId(fuzaoRequest.getParameter("job_id")); 
	int schId  = Checks.checkScheduleId(fuzaoRequest.getParameter("sch_id")); 

	// Each action runs in its own transaction; only AustinException is caught here, and any other
	// failure reaches the page-level catch.
	if ("delete".equals(doit)) {
		try {
			ctx.getDBContext().useTransaction();
			Schedule sch	= Schedule.getById(ctx,schId); 
			sch.delete();
			out.println(UtilBean.showResult(ctx,"Schedule has been deleted successfully")); 
			// On success the delete is committed before the listing below reads the job's
			// schedules.
			ctx.getDBContext().commit(); 
		} catch (AustinException e) {
			ctx.getDBContext().rollback(); 
			out.println(UtilBean.showResult(ctx,"There was an error deleting the schedule")); 
		}

	} else if ("enable".equals(doit)) {
		try {
			ctx.getDBContext().useTransaction();
			Schedule schedule = Schedule.getById(ctx,schId);
			// An immediate-type schedule is left unchanged, and the transaction is still committed
			// with a message saying so.
			if (ScheduleTypeEnum.IMMEDIATE_ENUM != schedule.getSchTypeEnum()) {
				Schedule.enableDisableSchedule(ctx,schId,'E'); 
				out.println(UtilBean.showResult(ctx,"Schedule has been enabled  successfully")); 
			}else{
				out.println(UtilBean.showResult(ctx,"Schedule status cannot be modified. ")); 
			}
			ctx.getDBContext().commit();
		} catch (AustinException e) {
			ctx.getDBContext().rollback(); 
			out.println(UtilBean.showResult(ctx,"There was an error enabling the schedule")); 
		}
	}  else if ("disable".equals(doit)) {
		try {
			ctx.getDBContext().useTransaction();
			// Disable sets the state to 'D' with no schedule-type check; enable passes 'E' through
			// the same call.
			Schedule.enableDisableSchedule(ctx,schId,'D'); 
			ctx.getDBContext().commit();
			out.println(UtilBean.showResult(ctx,"Schedule has been disabled  successfully")); 
		} catch (AustinException e) {
			ctx.getDBContext().rollback(); 
			out.println(UtilBean.showResult(ctx,"There was an error disabling the schedule")); 
		}
	} 

	// backLink carries the caller's return path; newBackLink adds this page, labelled with the
	// current job_id, for the pages it posts to.
	BackLink backLink = new BackLink(fuzaoRequest);
	BackLink newBackLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), " Schedule Information", "<input type=hidden name=job_id value=\""+ jobId +"\">");

	// Stays empty and is only passed to getScroller; the action buttons are collected in
	// tmp_buttons.
	ButtonList buttons = new ButtonList(); 

int col = 0;
// Seven header labels; after the last one col equals 7, which is the column count passed to
// TableBean.
String row[] = new String[7];
row[col++] = "Select";
row[col++] = "Created by";
row[col++] = "Type";
row[col++] = "Description";
row[col++] = "Info";
row[col++] = "Next/Last Running Time";
row[col++] = "Compare Progress For Runs";
	TableBean sch_table = new TableBean(fuzaoRequest, ctx, subMenu, "Schedule Information", col , row, null, "");
col = 0;
// jobRow first holds the two headers and is then refilled with the job's values for its single
// data row.
String jobRow[] = new String[2]; 
jobRow[col++] = "Created By";
jobRow[col++] = "Description";

	TableBean job_table = new TableBean(fuzaoRequest, ctx, subMenu, "Jobs Information", col , jobRow, null, null);

	try {
    		Job job = Job.getById(ctx, jobId);
		col = 0;
		jobRow[col++] = UtilBean.displayUser(ctx, job.getUserId());
		jobRow[col++] = job.getDescription();
		job_table.addRow(jobRow);
		// The job's recurring flag 'R' decides whether the Enable button is offered.
		boolean repeat 		= ((GenSchScjJob)job).getRecurring() ==  'R';
		out.println(job_table.displayTable());
		out.println("<p>");
    		Schedule[] schs = job.getSchedules();
		// One row array is refilled for each schedule and handed to addRow.
		for (int i = 0; i < schs.length; i++) {
		 	col = 0; 
			boolean ischecked = false;
			// The radio for the schedule named by sch_id is checked, so the last selection stays
			// selected after an action posts back.
			if (((GenSchSchSchedule)schs[i]).getScheduleId() == schId) {
				ischecked = true;
			}
			// A hidden sch_type<id> field holds the type's db code; submit_update_schedule reads
			// it to refuse editing type 'I'.
			row[col++] = "<input type=radio name=sch_id value='" + ((GenSchSchSchedule)schs[i]).getScheduleId() + "'" + (ischecked?" checked":"")  +  ">" + "<input type=hidden name=sch_type"+((GenSchSchSchedule)schs[i]).getScheduleId()+" value='"+schs[i].getSchTypeEnum().db+"'>"; 
			row[col++] = UtilBean.displayUser(ctx, ((GenSchSchSchedule)schs[i]).getUserId());
			row[col++] = schs[i].getSchTypeEnum().toString(ctx);
			row[col++] = ((GenSchSchSchedule)schs[i]).getDescription();
			row[col++] = schs[i].explainSchedule(); 
			// After the Info cell col is 5. Enabled schedules show their next run time in that
			// column.
			if ('E' == ((GenSchSchSchedule)schs[i]).getEnabled()) {
				row[col] = "Next: " + ctx.getDateContext().formatJava4HtmlDateTime(((GenSchSchSchedule)schs[i]).getNextRunningTime()); 	
			} else {
				// Disabled schedules append "(Disabled)" to the Info cell at col-1 and show
				// "Non-Recurring" in the time column instead.
				row[col-1] += "&nbsp;&nbsp; <b>(Disabled)</b>" ; 
				row[col] = "Next: " + "Non-Recurring"; 	
			}

			// When a completed run exists, its start and end times are appended under the next-run
			// line in the same cell.
			GenSchSccCompletedschedules s			=  ScheduleStatus.getLastRunByScheduleId(ctx, ((GenSchSchSchedule)schs[i]).getScheduleId());
			if (s != null) {	
				row[col] += "<br> Last Start: " + ctx.getDateContext().formatJava4HtmlDateTime(s.getStartTime()); 
				row[col] += "<br> Last End: " + ctx.getDateContext().formatJava4HtmlDateTime(s.getCompletionTime()); 
			} 
			
			// Builds the progress-comparison submit for this job and schedule;
			// Checks.checkScheduleIndex is called with null for the index.
			SchRunProgressForScheduleWA schProgressWA = new SchRunProgressForScheduleWA(ctx, ((GenSchScjJob)job).getJobId(), ((GenSchSchSchedule)schs[i]).getScheduleId(), Checks.checkScheduleIndex(null));	
			// Pre-increment moves to index 6, the seventh column, before filling it.
			row[++col] = schProgressWA.getSubmit(true); 
			
			sch_table.addRow(row);
		}

		// The form, the table and the buttons are written only when the job has at least one
		// schedule.
		if (schs.length > 0) {
			out.println("<form method=post name=sch_sel_form action='" + Tools.getURL(ctx, subMenu) + "'>");
			out.println(sch_table.displayTable());
			out.println("</form>");

			ButtonList tmp_buttons = new ButtonList(); 
			tmp_buttons.addButton(ctx, backLink); 
			// Enable appears only for recurring jobs; Disable, Edit, View and Delete are always
			// offered when schedules exist.
			if (repeat) { 
				tmp_buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.ALERTS_IMAGE_ALARM_ENABLED), "Enable Selected Schedule", "onClick='submit_change_sch_form(\"enable\"); return false'", true));  
			}
			
			tmp_buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.ALERTS_IMAGE_ALARM_DISABLED), "Disable Selected Schedule", "onClick='submit_change_sch_form(\"disable\"); return false'", true));
			tmp_buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG), "Edit Selected Schedule", "onClick='submit_update_schedule(); return false'", true));
			tmp_buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG), "View Details for Selected Schedule", "onClick='submit_schedule_status(); return false'", true));
			tmp_buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), "Delete Selected Schedule", "onClick='submit_change_sch_form(\"delete\"); return false'", true));

			// Receives the empty buttons list.
			out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons)); 
			out.println(tmp_buttons.toString());
		} else {
			out.println("No Schedule Information was found for the Jobs"); 
		}

	} catch (Exception e) {
		// Any exception while loading or rendering the job, such as an unknown job_id, ends up
		// here, and the forms below are still written.
		out.println("There was an error processing your request"); 
	}

      out.print("\n\n");
      // Writes the form and script that the progress buttons in the table submit, carrying
      // newBackLink.
      out.print( SchRunProgressForScheduleWA.getFormAndJS(ctx, newBackLink) );
      // The edit target is another page; sch_id is filled in by script before submit, along with
      // edit=save.
      out.print("\n\n<form method=post name=update_schedule_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE) );
      out.print("\">\n<input type=hidden name=sch_id value=''>\n<input type=hidden name=edit value='save'>\n    ");
      out.print( newBackLink.getIntoForm() );
      out.print("\n</form>\n\n<form method=post name=schedule_status_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_COMPLETE_STATUS) );
      out.print("\">\n     <input type=hidden name=sch_id value=''>\n    ");
      out.print( newBackLink.getIntoForm() );
      // Posts back to this page with job_id, sch_id and doit, which the action branches at the top
      // of the body handle.
      out.print("\n</form>\n\n<form  method=post name=change_sch_form action='");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("'>\n    <input type=hidden name=job_id value='");
      out.print( jobId );
      out.print("'>\n    <input type=hidden name=sch_id value=''>\n    <input type=hidden name=doit value=''>\n    ");
      // The old backLink is used because the post returns to this same page and should not add it
      // to its own return path.
      out.print( backLink.getIntoForm() );
      // Each submit function copies the selected radio's value into its target form; with no
      // selection it shows an error and does not submit.
      out.print("\n</form>\n\n<script language=\"JavaScript\">\n\nfunction submit_change_sch_form (doit) {\n    var f = document.change_sch_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError('You must select a schedule.');\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.doit.value = doit;\n        f.submit();\n        return false;\n    }\n\n}\n\nfunction submit_update_schedule(id) {\n    var f = document.update_schedule_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError('You must select a schedule.');\n        return false;\n    }\n    var sel_type  = document.sch_sel_form.elements['sch_type' + sel_radio.value];\n    if (sel_type.value == 'I') {\n        showError('Cannot edit a schedule setup to run immediately..');\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.submit();\n        return false;\n    }\n}\nfunction submit_");
      out.print("schedule_status(id) {\n    var f = document.schedule_status_form;\n    var sel_radio = get_selected_radio(document.sch_sel_form.sch_id);\n    if (sel_radio == null) {\n        showError('You must select a schedule.');\n        return false;\n    }\n    else {\n        f.sch_id.value = sel_radio.value;\n        f.submit();\n        return false;\n    }\n}\n</script>\n\n");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

	}

        // Closes the body timing for both the warning branch and the normal branch.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    try {
		// Stopping the timer or recording its result cannot fail the page; any Throwable only
		// prints a stack trace.
		timer.stop();
		// Appends server time to the script's sPerformance string, which the page leaves unused
		// apart from a commented-out alert.
		out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
		AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable e) {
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
		
	} catch (Throwable t) {

		// By default the error output is a script that sends the top window to the static error
		// page.
		String s 	= Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR);
		String errorPage= "<script language=\"JavaScript\">\ntop.document.location.href = \""+s+"\"\n"+"</script>\n";
		CharArrayWriter caw;
		PrintWriter pw;
		try {
			// AustinException is not logged here; any other Throwable is logged under jsp.footer.
			if (!(t instanceof AustinException)) {
				Logger.getLogger("jsp.footer").error("Not an AustinException", t);
			}
			// The stack trace is shown in place of the redirect only when exception_visible is
			// "true" and ctx.isAustin() is true.
			if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
				caw = new CharArrayWriter(1000);
				pw  = new PrintWriter(caw);
				t.printStackTrace(pw);
				errorPage = UtilBean.showError(ctx, caw.toString());
				pw.close();
			}
		} catch (Throwable e) {

		} finally {
		      // In finally, so the redirect or the trace is written even if logging or formatting
		      // the trace fails.
		      out.println(errorPage);
		}

	} finally {

		try {

			// cleanUp comes first, so leftover transaction state from the body does not carry into
			// the perf-log transaction.
			ctx.getDBContext().cleanUp();

			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

			// The perf log is written in its own transaction: commit on success, rollback on any
			// Throwable.
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();

		} catch (Throwable e) {
			// A failed perf dump is rolled back and logged; the page output is not changed.
			ctx.getDBContext().rollback(); 
			e.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", e);

		} finally {
			// A second cleanUp runs whether or not the dump succeeded.
			ctx.getDBContext().cleanUp();
		}


		// Releases the registration made at the start of the try; it runs even after an error
		// page.
		FuzaoThread.unregisterThread();
	}

	// When a forward URL is set, forward there with its parameters
	HashMap jspForwardParams= null;
	// Runs after the page is complete: a forward URL set on the GUI context discards the page and
	// forwards there instead.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
		StringBuffer forwardParams = new StringBuffer("") ;
		jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
		if (null != jspForwardParams && jspForwardParams.size() > 0) {
			int i = 0 ;
			Set paramSet = jspForwardParams.entrySet();
			Iterator iter = paramSet.iterator();
			for (i = 0; iter.hasNext(); i++) {
				Map.Entry mentry = (Map.Entry) iter.next();
				String key   = (String)mentry.getKey(); 
				String value = (String)mentry.getValue();
				// The first entry adds "?" and later entries add "&", so {a=1, b=2} gives
				// "?a=1&b=2" in the map's iteration order; keys and values are appended as they
				// are.
				if (i == 0) {
					forwardParams.append("?" + key + "=" + value + "");	
				} 
				else { 
					forwardParams.append("&" + key + "=" + value + "");	
				}
			} 
		}
		// Clears the buffered page so the forward target writes a fresh response.
		out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString());
		return;
	}
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable t) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
