/*
 * Serves the supplier history page as a servlet. It finds or creates a context object in the
 * session and sends users without a valid security context to the login page. It then checks view
 * privilege and writes an HTML page: header scripts, a session-timeout warning, a breadcrumb path,
 * an event-selection form and, depending on the "doit" parameter, an events calendar or a summary
 * table. Every step reads and changes that one session context. Once the inner try block has
 * begun, its finally always cleans up the database context and commits the performance log, and a
 * forward URL stored in the context may then redirect the request.
 */
package jsp_servlet._trigo_report;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.event.EventsCalendar;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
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
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __supplier_history extends JspBase  implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Page id used as the key for every URL, title, privilege, menu and performance lookup in this
	 * class; the logic works for whatever page it names.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SUPPLIER_HISTORY;

	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_report/jsp/supplier_history.jsp#1 $";
	static final String cvsTagName = "$Name:  $";
  /**
   * Checks the page and its five included fragments against recorded timestamps and returns true
   * at the first stale one. The servlet context is cast to StaleChecker, so this throws
   * ClassCastException when the container's context does not implement that interface.
   */
  public boolean _isStale() {
    {
      ServletContext application = this.getServletConfig().getServletContext();
      StaleChecker checker = (StaleChecker) application;
      Object page = this;
      long lastModified = 0;
	if (checker.isResourceStale("/trigo_report/supplier_history.jsp", 1130213837000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;		
      return false;
    } 
  }

  /**
   * Static twin of _isStale that uses a supplied checker; its resource list must match the
   * instance method's list entry for entry.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    Object page = null;
    long lastModified = 0;
	if (checker.isResourceStale("/trigo_report/supplier_history.jsp", 1130213837000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;	
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;		
      return false;
  }

public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
    throws IOException, ServletException {
    ServletContext application = this.getServletConfig().getServletContext();
    Object page = this;
    // The output is buffered in 8 KB with autoflush and a session. The out.clear() calls before
    // each forward depend on nothing having been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, (int)8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter outPushBody = out;
	HttpSession session = request.getSession(true);
    try {
      out.print("\n"); out.print("\n"); out.print("\n");out.print("\n");out.print("\n");out.print("\n\n");out.print("\n\n");out.print("\n");out.print("\n\n\n"); out.print("\n");
	    out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n");

    // disable browser caching
	response.setHeader("Pragma", "no-cache" );
	response.setHeader("Expires", "-1" );
	response.setHeader("Cache-Control", "no-cache" );
	out.print("\n\n"); out.print("\n\n");
	
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
	out.print("\n"); AustinContext austinCtx = null;

	austinCtx = (AustinContext) session.getAttribute("ctx");
	
	// Double-checked creation under the session lock, so concurrent requests in one session end up
	// sharing a single context instead of each storing its own.
	if(austinCtx == null)
	{
		synchronized (session)
		{
			austinCtx = (AustinContext)session.getAttribute("ctx");
			if (austinCtx == null)
			{
				austinCtx = new AustinContext();
				session.setAttribute("ctx", austinCtx);
			}
		}
	}
	out.print("\n");

	// Remembers the requested URI as the post-login target, then discards buffered output and
	// forwards to the login page. Because this return comes before the inner try, the cleanup
	// finally and the stored-forward logic below do not run for this request.
	if(!austinCtx.getSecurityContext().isValid()){
                /**
                 * store current requested comp url
                 */
                HttpServletRequest httpRequest = new FuzaoRequest(request);
                String gotoURL = austinCtx.getGUIContext().validateGotoURL(httpRequest.getRequestURI());
                austinCtx.getGUIContext().setJSPForwardURL(gotoURL);
		out.print("\n");
		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(austinCtx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}

	try{
        // Registers the page for the current thread; the matching unregisterThread call is at the
        // end of the finally block.
        FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));

		final HttpServletRequest req = new FuzaoRequest(request);
                // The page-level timer begun here is ended in the finally block, just before the
                // log is dumped.
                austinCtx.getPerfLog().reset();
                austinCtx.getPerfLog().begin("Page::"+austinCtx.getPageURL(subMenu));

		// Denied when the user lacks the "<pageId>__view" action, unless the page is one of the
		// listed exempt pages. For the supplier history id, the exemptions only matter if subMenu
		// is changed.
		boolean accessDenied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                        && !austinCtx.getSecurityContext().hasAccess(
                                ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu)+"__view"))
                        && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
						&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) 
						&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

		// Pages flagged as Austin-only are refused to any user for whom isAustin() is false.
		boolean austinOnlyAccessDenied = austinCtx.getPageAustinOnlyFlag(subMenu) && !(austinCtx.isAustin());

		// indexOf == 0 means the id starts with "HELP_", and such pages are never invalidated. An
		// invalid context sends the body branch below to the warning, and that branch sets the
		// context valid again.
		if((accessDenied || austinOnlyAccessDenied)
				&&	austinCtx.getPageId(subMenu).indexOf("HELP_") != 0
			)
		{
			austinCtx.setValid(false);
		}
		austinCtx.getGUIContext().setCurrentSubMenu(subMenu);

		int currentCompanyId = austinCtx.getCompanyId();
	    out.print("\n\n"); out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n");out.print("\n\n"); out.print("\n");out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"); AustinTimer timer = new AustinTimer();

		/*if locale is specified in the request, use it.*/
		if (null != req.getParameter("locale"))
		{
		      // Splits on "_" into at most three parts: "en_US" gives language "en", country "US"
		      // and variant "". "en" alone leaves country and variant empty, and any fourth token
		      // is ignored. StringTokenizer skips empty tokens, so "_US" makes "US" the language.
		      String localeStr = req.getParameter("locale");
		      String language, country, variant;
		      language = country = variant = "";
		      StringTokenizer st = new StringTokenizer(localeStr, "_");
		      if (st.hasMoreTokens())
		      {
			  language = st.nextToken();
    		          if (st.hasMoreTokens())
			  {
			      country = st.nextToken();
         		      if (st.hasMoreTokens())
				  variant = st.nextToken();
			  } 
		      }
		      Locale temp_locale = new Locale(language, country, variant);
		      // The locale is stored in the session context, so it also applies to later requests
		      // that have no locale parameter.
		      austinCtx.getLocaleContext().setLocale(temp_locale);
		}
        // Bit 0 of the log flag turns on activity logging. Austin users are logged against the
        // company they currently have selected, other users against their own company.
        if ((1 & austinCtx.getSecurityContext().getLogFlag()) == 1)
		{
            final int userId = austinCtx.getSecurityContext().getUserId();
            final int companyId = austinCtx.isAustin() ? currentCompanyId : austinCtx.getSecurityContext().getCompanyId();

            GenSecLogUseractivityTable.insert(austinCtx, new GenSecLogUseractivity(userId, companyId, subMenu, new java.util.Date()));
		}
		austinCtx.getLocalContext().setPage(subMenu);
		/**
		* Let's begin with "header" performance logging
		*/
		austinCtx.getPerfLog().begin("Page::Header::"+austinCtx.getPageURL(subMenu));
		// Rebuilds the look before the stylesheet below is written, so the new look applies to
		// this response.
		if (null != req.getParameter("display_look"))
			austinCtx.getGUIContext().buildLook(req.getParameter("display_look"));
		out.print("\n\n\n<html>\n<head>\n<title>"); out.print( Tools.displayTitle(austinCtx,subMenu) ); out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset="); out.print( Const.CHARSET_VALUE ); out.print("\">\n\n");  out.print( UtilBean.getHeadFont() ); out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
		{
		        // menu extensions
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = "); out.print("\"/menu4/skins/winxp.css\""); out.print(";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); out.print("\n\n"); out.print( austinCtx.getGUIContext().getLook().getStyleSheet() ); out.print("\n\n"); out.print( UtilBean.getAppFont(austinCtx) ); out.print("\n\n"); 
		// Session timeout in seconds, 1800 if the setting is missing or not a number; the warning
		// comes one sixth before the end. With 1800, the warning is 300 s, the check fires after
		// (1800-300)*1000 = 1,500,000 ms, and the message says 300/60 = 5 minutes. Integer
		// division means a timeout of 100 gives 16 s and "0 minutes".
		int timeoutZeroLevel = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
		int timeoutWarningLevel = timeoutZeroLevel/6;
	 // The script keeps the server session alive by submitting a form to /blank.jsp. IE4 submits
	 // into a hidden iframe; other browsers open a small popup that asks the user. After each
	 // check, the script reschedules itself for the time that remains.
	 out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in "); out.print( timeoutWarningLevel/60 ); out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in "); out.print( timeoutWarningLevel/60 ); out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");  out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", "); out.print( (timeoutZeroLevel - timeoutWarningLevel) * 1000 ); out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n"); out.print( UtilBean.getToolbarPos(austinCtx)); out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
		}
	 out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); 

// sbFullPathWithHref holds the breadcrumb cells and sbFullPath wraps them in a one-row table.
StringBuffer sbFullPath = new StringBuffer();
StringBuffer sbFullPathWithHref = new StringBuffer();
			{	// compute full path.

				TopMenu2 cMenu = austinCtx.getMenu(subMenu);
				IColorScheme cs = austinCtx.getGUIContext().getColorScheme(cMenu.getColorSchemeName());

				sbFullPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

				sbFullPathWithHref.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
				sbFullPathWithHref.append("<b><font color='#111111'>");
				sbFullPathWithHref.append( cMenu.getMainPageName(austinCtx) );
				sbFullPathWithHref.append("</font></b></td>");

				// Walks up the menu chain and puts each ancestor in front of what was built so
				// far. For C under B under A, the text goes "C", then "B > C", then "A > B > C",
				// so it reads from the root. The topmost menu shows its name; the others show
				// their main page name.
				while (cMenu.getParentMenu() != null)
				{
					cMenu = cMenu.getParentMenu();

					String name = null == cMenu.getParentMenu() ? cMenu.getName() : cMenu.getMainPageName(austinCtx) ;

					StringBuffer sbTemp = sbFullPathWithHref;
					sbFullPathWithHref = new StringBuffer();

					sbFullPathWithHref.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
					sbFullPathWithHref.append(austinCtx.getPageURL(cMenu.getMainPageId()));
					sbFullPathWithHref.append("'><b><font color='#111111'>");
					sbFullPathWithHref.append( name );
					sbFullPathWithHref.append("</font></b></a></td>");
					sbFullPathWithHref.append("<td valign='middle'>" + cs.getSeparatorImgTag(austinCtx) + "</td>");
					sbFullPathWithHref.append(sbTemp);
				} // while

				sbFullPath.append(sbFullPathWithHref);
				sbFullPath.append("</tr></table>");

			} // inner block

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages that can be bookmarked, the script adds a link for this page to the left frame's
 // recently-visited list. It reaches that list through nested frames and checks each one for null.
 // The link HTML is escaped for a JavaScript string literal.
 if (austinCtx.getPageAddFlag(subMenu)) {
	String bookmarkStr =
		"<a class=popupMenu target=rightframe href=\"" +
		austinCtx.getPageURL(subMenu) + "\">" +
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		austinCtx.getPageTitle(subMenu) + "</td></a>";
 out.print("\n   page_bookmark_mylinks_submenu_id = '"); out.print( austinCtx.getPageId(subMenu) ); out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('"); out.print( subMenu ); out.print("', '"); out.print( austin.util.StringUtils.escapeForJS(bookmarkStr) ); out.print("');\n           }\n        }\n    }\n");
 }
 // Writes the breadcrumb table into the parent window's path_of_active_page element when that
 // element exists; the header timer ends once this script is written.
 out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""); out.print(  sbFullPath.toString() ); out.print("\";\n    }\n}\n\n</script>\n\n"); austinCtx.getPerfLog().end("Page::Header::"+austinCtx.getPageURL(subMenu));
		/**
		* Performance Logging Test
		*/
		austinCtx.getPerfLog().begin("Page::Body::"+austinCtx.getPageURL(subMenu));
	// Valid context: render the form and results; otherwise render the privilege warning.
	if (austinCtx.isValid()) {
		out.print("\n");
		out.print("\n\n"); BackLink back = new BackLink(req);

int doit = austin.util.StringUtils.checkInt(req.getParameter("doit"),-1);
int month = austin.util.StringUtils.checkInt(req.getParameter("month"),0); 
int year = austin.util.StringUtils.checkInt(req.getParameter("year"),0);

if (doit == -1) {
	Calendar c = new GregorianCalendar();
	month = c.get(Calendar.MONTH);
	year = c.get(Calendar.YEAR);	
}

// Selected event codes come from parameters named "<group abbreviation>_events". The set is used
// to preselect form entries; the list keeps request order and duplicates for the calendar output.
HashSet hs = new HashSet();
ArrayList al = new ArrayList();
for (int event_group_ndx=0; event_group_ndx < EventXML.groups.length; event_group_ndx++)
{
	// preselect some stuff
	String [] s = req.getParameterValues(EventXML.groupsAbbr[event_group_ndx]+"_events");

	if (null != s) {
		for (int i = 0; i < s.length; i++) {
			hs.add(s[i]);
			al.add(s[i]);
		}
	}
}

// The form posts back to this same page, carrying doit, month, year and the selected events.
out.println("<form method='post' action="+Tools.getURL(austinCtx,ResourceList.PAGE_OBJ_SUPPLIER_HISTORY)+" name=month_detail onsubmit='return setupForSubmit()'>");
EventsCalendar eventsCalendar = new EventsCalendar(austinCtx,subMenu,month,year);
out.println(eventsCalendar.getUserEventsSelectionForm(hs, "month_detail", doit));

ButtonList scrollerBtnList = new ButtonList();
		scrollerBtnList.addButton(UtilBean.getSubmitButton(austinCtx,austinCtx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),
			"month_detail", true));

out.println(austinCtx.getGUIContext().getLook().getScroller(subMenu,scrollerBtnList));
out.println(scrollerBtnList.toString());


		// doit 1 draws the full events calendar and doit 3 the summary table. Zero, 2 and values
		// above 3 show only the form.
		if (doit > 0) {
				if (doit == 1) {
					out.println(eventsCalendar.displayEventsCalendar(al));
				} else if (doit == 3) {
					out.println(eventsCalendar.getCalendarTableSummary(true, doit, al));
				}
		} 
		out.print("\n\n"); out.print("\n"); out.print("\n"); out.print("\n");out.print("\n\n\n<!-- start footer -->\n\n");
	}  else {
 out.println(austinCtx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
 out.println("You do not have privilege to access this page.<br>");
 out.println(austinCtx.getGUIContext().getLook().endParagraph());
		// Restores validity after the warning so the next request is checked afresh.
		austinCtx.setValid(true);
	}

		/**
		* Performance Logging Test
		*/
		austinCtx.getPerfLog().end("Page::Body::"+austinCtx.getPageURL(subMenu));
 out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
// Adds the server time to the client-side performance string and records it per page; any failure
// here is printed and ignored so the footer still renders.
try {timer.stop();
 out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
AustinPerformance.update(subMenu,timer.getDiff());
} catch (Throwable e) {e.printStackTrace();}
 
 out.print("\n// alert(sPerformance);\n</script>\n\n"); out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu)); out.print("       \n\n</body>\n</html>\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n"); out.print("\n"); }
 catch (Throwable e)
{
	/**
	* Output error message error page
	*/

	String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + (String)Tools.getURL(austinCtx,ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n" + "</script>\n";

	// msg starts as a script that sends the top window to the static error page. This block may
	// replace it with a visible stack trace, any failure inside is swallowed, and the finally
	// always writes msg.
	try
	{
		// AustinException is not logged here; every other Throwable is logged with its stack.
		if(!(e instanceof AustinException))
		{
    		Logger.getLogger("jsp.footer").error("Not an AustinException",e);
		}

		String exception_visible = Configuration.getValue("exception_visible","");

		// Only when exception_visible is exactly "true" and the user is an Austin user, the stack
		// trace is shown in place of the redirect.
		if ("true".equals(exception_visible) && austinCtx.isAustin()) {
        	CharArrayWriter cw = new CharArrayWriter(1000);
        	PrintWriter pw = new PrintWriter(cw);
        	e.printStackTrace(pw);

			String code = UtilBean.showError(austinCtx, cw.toString());
			pw.close();
			msg = code;
		}
	} catch (Throwable e2)
	{

	}
finally
{
	out.println(msg);
}
} finally
	{
		/**
		* Try to clean up thread variables
		*/
		try
        	{
			// Cleans up, ends the page timer, then opens a transaction so the performance log dump
			// is committed. Any failure rolls back and is logged, and the context is always
			// cleaned up again.
			austinCtx.getDBContext().cleanUp();
		    austinCtx.getPerfLog().end("Page::"+austinCtx.getPageURL(subMenu));
		    austinCtx.getDBContext().useTransaction();
		    austinCtx.getPerfLog().dump();
		    austinCtx.getDBContext().commit();
		}catch (Throwable t)
		{
		    austinCtx.getDBContext().rollback();
		    t.printStackTrace();
		    Logger.getLogger("jsp.footer").error("Performance: rollback",t);
		}
		finally
		{
		    austinCtx.getDBContext().cleanUp();
		}
		// Releases the thread registration made before the inner try.
		FuzaoThread.unregisterThread();
	}

	/**
	* Forward to the protected URL stored in guiContext.jspForwardURL,
	* appending the parameters stored in guiContext.jspForwardParams
	*/
	if (null != austinCtx &&
		null!= austinCtx.getGUIContext() &&
		austinCtx.getGUIContext().isJSPForwardSet())
	{
		// Builds a query string from the stored parameters: {a=1, b=2} gives "?a=1&b=2". Pairs
		// come in HashMap iteration order, not insertion order, and keys and values are added
		// exactly as stored.
		StringBuffer sbForwardParameters = new StringBuffer("");
		HashMap hmForward = austinCtx.getGUIContext().getJSPForwardParams();
		if (null != hmForward && hmForward.size() > 0)
		{
			Set forwardEntrySet = hmForward.entrySet();
			int ndx = 0;
			Iterator iter = forwardEntrySet.iterator();
			while (iter.hasNext())
			{
				Map.Entry currentEntry = (Map.Entry)iter.next();
				String key = (String) currentEntry.getKey();
				String value = (String) currentEntry.getValue();
				if (0 == ndx)
					sbForwardParameters.append("?" + key + "=" + value + "");
				else
					sbForwardParameters.append("&" + key + "=" + value + "");
				ndx++;
			}
		}
		// Discards the page written so far before forwarding; the return skips the trailing
		// output.
		out.clear();
		pageContext.forward((String)austinCtx.getGUIContext().getJSPForwardURL() + sbForwardParameters.toString());
		return;
	}

 // On any uncaught error, pops nested body writers back to the page's own writer, then hands the
 // exception to the container's page-exception handling.
 out.print("\n"); out.print("\n"); out.print("\n");  } catch (Throwable __ee) {
      while (out != null && out != outPushBody) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ee);
    }
  }
}
