/*
 * Serves the company calendar-preference page. It checks the session login and page access, then
 * writes the shared page head: session-timeout scripts, a breadcrumb and a bookmark hook. It then
 * lists each group's event types as checkboxes, leaving out those in
 * EventsCalendar.non_fired_events, and pre-ticks the ones the company has saved. A POST with
 * doit=submit_pref first saves the checked event names through EventsCalendar in a DB transaction,
 * so the form drawn afterwards shows the stored state. Per-user state lives in the AustinContext
 * kept in the session under "ctx". It carries the security, GUI, DB and performance-log contexts
 * used at every step.
 */
package jsp_servlet._administration;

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
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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
 * Servlet for one page whose identity is fixed by subMenu; the staleness methods let the container
 * tell whether the page or any of its five include files has changed.
 */
public final class __cal_company_preference extends JspBase implements StaleIndicator {


	/**
	 * Page object id that keys every per-page lookup below: URL, page id, title, menu, access
	 * right, perf labels, activity logging and the EventsCalendar instances.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/cal_company_preference.jsp#1 $";
	static final String cvsTagName = "$Name:  $";


    /**
     *	Returns true if the lastModified date of the current class is before the lastModified dates 
     *  of any of the resources that it depends on.
     *	@return true if a later version of this file is available
     */
    public boolean _isStale() {
      // The servlet context doubles as the StaleChecker; each resource is tested in turn and the
      // first stale one ends the check with true.
      ServletContext application = this.getServletConfig().getServletContext();
      StaleChecker checker = (StaleChecker)application;
      Date d = null;
      long lm = 0L;
      if (checker.isResourceStale("/administration/cal_company_preference.jsp",1130213761000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/login.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/header.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/menus.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/footer.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      return false;
    }

    /**
     *	Returns true if the lastModified date of the passed class is before the lastModified dates 
     *  of any of the resources that it depends on.
     *	@param checker is implemented by the servlet context and resource modification date info
     *	@return true if a later version of this file is available
     */
    public static boolean _staticIsStale(StaleChecker checker) {
      Date d = null;
      long lm = 0L;
      // Same resource list and order as _isStale, but the checker is passed in so the test can run
      // without an instance.
      if (checker.isResourceStale("/administration/cal_company_preference.jsp",1130213761000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/login.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/header.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/menus.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/footer.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L , "7.0.2.0")) { 
        return true;
      }
      return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletContext application = this.getServletConfig().getServletContext();
    Object obj = null;
    obj = this;

      // ---------- Create the page context ----------
    PageContext pageContext = (PageContext)JspFactory.getDefaultFactory().getPageContext(
        /* Servlet */ this, request, response, null, 
        /* Session */ true,
        /* Buffer  */ 8192, 
        /* AutoFlush */ true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);
        try {

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n\n");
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
    
  // Three no-cache headers so the browser re-requests the page each time instead of showing a
  // cached preference list.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");


      out.print("\n\n");
      out.print("\n\n");
      ((ServletResponse)response).setContentType("text/html; charset="+ Const.CHARSET_VALUE);
      out.print("\n");
    
   AustinContext ctx = null;
   // One AustinContext per session; the second lookup inside the session lock stops two concurrent
   // first requests from each creating and storing their own context.
   ctx = (AustinContext)session.getAttribute("ctx");
   if (ctx == null)
   {
   	synchronized(session)
   	{
   		ctx = (AustinContext)session.getAttribute("ctx");
   		if (ctx==null)
   		{
   			ctx = new AustinContext();
   			session.setAttribute("ctx", ctx);
   		}
   	}
   }


      out.print("\n");
    ISecurityAuthenticationHandler sas = (ISecurityAuthenticationHandler)ctx.getSecurityContext();
    
	// Not logged in: the requested URI goes through validateGotoURL and is stored as the forward
	// target, presumably for use after login; the buffered output is cleared and the request
	// forwarded to the login page, and nothing else runs.
	if (!sas.isValid())
	{
		FuzaoRequest r = new FuzaoRequest(request);
		String url = ctx.getGUIContext().validateGotoURL(r.getRequestURI());
		ctx.getGUIContext().setJSPForwardURL(url);

	    out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
   	}
	try
	{
		// Registers this request's thread against the page URL; the outer finally calls
		// unregisterThread, so any path past this point releases it.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    // =============================================================
	    // perform security access check and common authentication
	    // =============================================================
	    boolean pageNoAccess = false;
	    boolean austinOnly = false;

	    FuzaoRequest r = new FuzaoRequest(request);

	    // The perf log is reset per request and then nested sections are opened: "Page::" here,
	    // with "Header::" and "Body::" inside; the "Page::" section is closed in the finally block
	    // before the log is dumped.
	    ctx.getPerfLog().reset();
	    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // Access is denied only when the page lacks the "<pageId>__view" right and is none of the
        // listed exempt pages such as no-privilege, sign-out or renderer.
        pageNoAccess = 
        	(
        		subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
	            !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
	            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
	            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
	            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && 
	            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
   	        );
	    // Austin-only pages are refused to users for whom ctx.isAustin() is false.
	    austinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

	    if (pageNoAccess || austinOnly)
	    {
	    	// allow help menu
	    	if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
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
      AustinTimer __perf_timer = new AustinTimer();

	// A "locale" parameter is split on underscores into language, country and variant; "en_US"
	// gives Locale("en","US",""), "fr" gives Locale("fr","",""), and extra tokens past the third
	// are ignored.
	if (null != r.getParameter("locale"))
	{
        String l = r.getParameter("locale");
        String lang = "";
        String country = "";
        String variant = "";

        StringTokenizer st = new StringTokenizer(l, "_");
        if (st.hasMoreTokens())
        {
        	lang = st.nextToken();
        	if (st.hasMoreTokens())
        	{
        		country = st.nextToken();
        		if (st.hasMoreTokens())
            	{
        			variant = st.nextToken();
            	}
        	}
        }
        ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
	}
	// Activity logging runs only when bit 0 of the user's log flag is set: flag 3 logs (3 & 1 =
	// 1), flag 2 does not (2 & 1 = 0).
	if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
    	// =============================================================
    	// perform useractivity logging
    	// =============================================================

    	int uid = ((IUserData)ctx.getSecurityContext()).getUserId();
    	// Austin users record the company currently selected in the context, others their own
    	// company.
    	int cid = ctx.isAustin()? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
    	GenSecLogUseractivity l = new GenSecLogUseractivity(uid, cid, subMenu, new Date());

    		GenSecLogUseractivityTable.insert(ctx, l);
    }

    ctx.getLocalContext().setPage(subMenu);

	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// The look is rebuilt before the head is written, because the stylesheet and paragraph markup
	// below all come from getLook().
	if (null != r.getParameter("display_look"))
		ctx.getGUIContext().buildLook(r.getParameter("display_look"));


      out.print("\n\n\n");
      out.print("<html>\n<head>\n<title>");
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


	// Session timeout in seconds, 1800 if the setting is missing or not an integer; the warning
	// comes at five sixths of it. With 1800: warn = 300, the timer fires after (1800-300)*1000 =
	// 1500000 ms, and the prompt says 300/60 = 5 minutes.
	int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int warn = timeout/6;


      // The script times from the last post; if the warning point has passed it asks to reset the
      // session by submitting a form to /blank.jsp, otherwise it reschedules itself for the
      // remaining milliseconds.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(warn/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(warn/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      // IE4 submits the reset form into a hidden iframe; other browsers get a small popup that
      // writes its own form and script and then reschedules the check on its opener.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((timeout-warn)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


	// finalMenu is the breadcrumb table; bc holds its cells and is rebuilt as each ancestor is
	// added.
	StringBuffer finalMenu = new StringBuffer();
	StringBuffer bc = new StringBuffer();
	TopMenu2 currentTM = ctx.getMenu(subMenu);
	// The colour scheme of the current menu supplies the separator image placed between breadcrumb
	// cells.
	IColorScheme csobj = ctx.getGUIContext().getColorScheme(currentTM.getColorSchemeName());

	finalMenu.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	String currentName = currentTM.getMainPageName(ctx);

	// The current page's cell comes first, bold and unlinked, taking the remaining width.
	bc.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	bc.append("<b><font color='#111111'>");
	bc.append(currentName);
	bc.append("</font></b></td>");

	// breadcrumb: prepend each ancestor menu as a link, the root one by its plain name
	while (null != currentTM.getParentMenu())
	{
		currentTM = currentTM.getParentMenu();
		// The top-level menu shows its plain name; intermediate menus show their main page name.
		// For root R > A > current page C the loop yields R-link, separator, A-link, separator, C.
		currentName = (null == currentTM.getParentMenu()) ? currentTM.getName() : currentTM.getMainPageName(ctx);
		// The ancestor's link cell and separator are written into a fresh buffer and the older
		// cells appended after them, so each ancestor ends up in front.
		StringBuffer temp = bc;
		bc = new StringBuffer();
		bc.append("<td valign='middle' nowrap style='font-size:7pt'>");
		bc.append("<a target=rightframe ");
		bc.append("href='");
		bc.append(ctx.getPageURL(currentTM.getMainPageId()));
		bc.append("'>");
		bc.append("<b><font color='#111111'>");
		bc.append(currentName);
		bc.append("</font></b>");
		bc.append("</a>");
		bc.append("</td>");
		bc.append("<td valign='middle'>");
		bc.append(csobj.getSeparatorImgTag(ctx));
		bc.append("</td>");
		bc.append(temp);
	}

	finalMenu.append(bc);
	finalMenu.append("</tr></table>");


      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

	// Only pages with the add flag set offer themselves to the bookmark list.
	if (ctx.getPageAddFlag(subMenu))
	{
		// The link cell is escaped for JavaScript before it is embedded in the single-quoted
		// addLink argument.
		String toPut = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
			"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
			+ ctx.getPageTitle(subMenu) + "</td></a>";


      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      // The nested frames top.frames[0].frames[0].frames[0] are each null-checked, so the script
      // does nothing when the page is not inside the expected frameset.
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(toPut)));
      out.print("');\n           }\n        }\n    }\n");

	}


      // The breadcrumb is copied into the parent window's path_of_active_page element; its markup
      // uses single-quoted attributes, so it does not close the double-quoted JS string around it.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(finalMenu.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


       // A valid context gets the preference form; an invalid one, set by the access check above,
       // gets the warning in the else branch.
       if (ctx.isValid())
	{

	  out.print("\n");
      out.print("\n\n<script language='JavaScript'>\n    function submitSelection() {\n\n        var f = document.calendar_cmp_pref_form;\n        f.submit();\n\n    }\n\n</script>\n\n");


	// checkString is applied to the raw "doit" parameter; saving happens only for the value the
	// form's hidden field sends.
	String doit = austin.util.StringUtils.checkString(r.getParameter("doit"));
	if ("submit_pref".equals(doit))
	{
		ArrayList setPrefEventArrayList = new ArrayList();

		// Each group posts its checked boxes under "<groupAbbr>_events"; the values of all groups
		// are merged into one flat list of event names.
		for(int i=0; i<EventXML.groups.length; i++)
		{

			String[] values = r.getParameterValues(EventXML.groupsAbbr[i]+"_events");
            if (null != values)
            {
                for (int valuesi=0; valuesi<values.length; valuesi++)
                {
                    setPrefEventArrayList.add(values[valuesi]);
                }
            }
		}

		// The list is copied into a String[]; with no box checked this is an empty array, and it
		// is still passed to setCompanyPreference.
		String[] setPrefEventnNames = new String[setPrefEventArrayList.size()];

		for(int i=0; i<setPrefEventArrayList.size(); i++)
		{
			setPrefEventnNames[i] = (String)setPrefEventArrayList.get(i);
		}

		try
		{

			// The save runs in its own transaction: committed and confirmed on success, rolled
			// back with an error message on AustinException; other exceptions reach the page's
			// outer handler.
			ctx.getDBContext().useTransaction();

            EventsCalendar events = new EventsCalendar(ctx, subMenu);

            events.setCompanyPreference(setPrefEventnNames);

        	ctx.getDBContext().commit();

        	out.println(UtilBean.showResult(ctx, "Events Selection Successfully Saved"));

	    }
	    catch(AustinException ae)
	    {
	    	ctx.getDBContext().rollback();

	    	out.println(UtilBean.showError(ctx, "Error Selecting Events"));
	    }
	}


      out.print("\n\n<form method=post name=calendar_cmp_pref_form action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("\">\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, "Select Event Types", -1)));
      out.print("\n\n");


	// Preferences are read after any save in this same request, so the ticks reflect what is now
	// stored.
	ArrayList getPrefEventArrayList = new EventsCalendar(ctx, subMenu).getCompanyPreference();

	// A set gives a constant-time membership test for each event below.
	HashSet prefSet = new HashSet();

	for(int i=0; i<getPrefEventArrayList.size(); i++)
	{
		prefSet.add(getPrefEventArrayList.get(i));
	}


	// For each group, every event whose eventGroup entry matches it is shown, except those in
	// non_fired_events and those excluded by the "Workflow" test; parallel arrays eventGroup,
	// eventName and eventDesc share the index k.
	for(int i=0; i<EventXML.groups.length; i++)
	{
		boolean firstInGroup = true;

		String currGroup = EventXML.groups[i];

		int skip = 0;

		for(int k=0; k<EventXML.eventGroup.length; k++)
		{
			if(EventXML.eventGroup[k].equals(currGroup) && !EventsCalendar.non_fired_events.contains(EventXML.eventName[k])
			&& EventXML.groups[i] != "Workflow")
			{
				// The group header, its "Select All" box (given the same field name as the group's
				// checkboxes) and the table open only when the group has a shown event, so empty
				// groups produce nothing.
				if(firstInGroup)
				{
					out.println(UtilBean.getAllCheckBox("&nbsp;&nbsp;<b>Select All " + EventXML.groups[i]+" Events</b>", EventXML.groupsAbbr[i]+"_events"));
					out.println("<br>");
					out.println("<table cellpadding=0 cellspacing=0 border=0><tr><td colspan='4'><hr></td></tr>");
					firstInGroup = false;
				}

				// skip counts shown events in the group to lay them out two per row: even counts
				// open a row and odd counts close it, e.g. events 0 and 1 share row one and event
				// 2 starts row two.
				if ((skip)%2 == 0)
				{
					out.println("<tr>");
				}

				if (prefSet.contains(EventXML.eventName[k]))
				{
					out.println("<td bgcolor='#c4c4c4'><input type=checkbox name="+EventXML.groupsAbbr[i]+"_events value="+EventXML.eventName[k]+" checked></td><td bgcolor='#c4c4c4' width=240>&nbsp;" + EventXML.eventDesc[k]+"</td>");
				}
				else
				{
					out.println("<td bgcolor='#c4c4c4'><input type=checkbox name="+EventXML.groupsAbbr[i]+"_events value="+EventXML.eventName[k]+"></td><td bgcolor='#c4c4c4' width=240>&nbsp;" + EventXML.eventDesc[k]+"</td>");
				}

				if ((skip)%2 == 1)
				{
					out.println("</tr>");
				}

				skip++;
			}
		}


		// The table is closed only if it was opened for this group.
		if (firstInGroup == false)
			out.println("</table><br>");
	}


      // The hidden field makes the next post of this form take the save branch above.
      out.print("\n<input type=hidden name=doit value='submit_pref'>\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n<br>\n\n");

	ButtonList bl = new ButtonList();
    // The commit button calls submitSelection and returns false, so the form is submitted once, by
    // the script, rather than by the button too.
    bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='submitSelection();return false'", true));

    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bl));
    out.println(bl.toString());


      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

	}
	else
    {
    	// footer if invalid
    	out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());

		// The valid flag is restored after the warning, so a denial on this page does not carry
		// over to the next request using the same context.
		ctx.setValid(true);
    }


      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

	// The server time goes into the client-side perf string and AustinPerformance; any failure
	// here is printed and ignored so it cannot break the page.
	try
	{
		__perf_timer.stop();
        out.println("sPerformance += \"[Server (ms): " + __perf_timer.getDiff() + "]\";" );
        AustinPerformance.update(subMenu, __perf_timer.getDiff());
	}
	catch(Throwable t) { t.printStackTrace(); }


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
	catch(Throwable t)
	{
		// The default response to a failure is a script sending the top window to the static error
		// page.
		String s = "<script language=\"JavaScript\">\n" +
				"top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
				"</script>\n";

		try
		{
			// Non-Austin exceptions are logged here; Austin exceptions are not logged at this
			// point.
			if (!(t instanceof AustinException))
			{
				// if it is not an Austin exception, then log it
				Logger.getLogger("jsp.footer").error("Not an AustinException", t);
			}

			// When the "exception_visible" setting is "true" and the user is an Austin user, the
			// stack trace is shown instead of the redirect.
			if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
			{
				CharArrayWriter cw = new CharArrayWriter(1000);
		    	PrintWriter pw = new PrintWriter(cw);
		    	t.printStackTrace(pw);

		    	s = UtilBean.showError(ctx, cw.toString());
		    	pw.close();
			}
	    }
	    catch(Throwable t1) {}
	    finally
	    {
	    	out.println(s);
	    }
	}
	finally
	{
		try
		{
			// The page's DB state is cleaned up first so the perf dump runs in a fresh
			// transaction; if the dump fails it is rolled back and logged, and cleanup runs again
			// either way.
			ctx.getDBContext().cleanUp();

		    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
		    ctx.getPerfLog().dump();
			ctx.getDBContext().commit();
		}
		catch(Throwable t)
		{
			ctx.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}

		FuzaoThread.unregisterThread();
	}

	// A forward URL queued in the GUI context during this request is followed once all cleanup has
	// run.
	if ( null != ctx &&
	         null != ctx.getGUIContext() &&
	         ctx.getGUIContext().isJSPForwardSet() )
	    {
	     // Parameters are joined as a query string, the first with "?" and the rest with "&" in
	     // HashMap iteration order: {a=1, b=2} may give "?a=1&b=2".
	     StringBuffer jspParams = new StringBuffer("");
	     HashMap params = ctx.getGUIContext().getJSPForwardParams();

	     if ( null != params && params.size() > 0 )
	     {
	      int count = 0;
	      Iterator i = params.entrySet().iterator();
	      while ( i.hasNext() )
	      {
	       Map.Entry entry = (Map.Entry)i.next();
	       String field = (String)entry.getKey();
	       String value = (String)entry.getValue();

	       if ( count == 0 )
	        jspParams.append("?" + field + "=" + value + "");
	       else
	        jspParams.append("&" + field + "=" + value + "");

	       count++;
	      }
	     }

	     // The rendered page is cleared so only the forward target's output reaches the client.
	     out.clear();
	     pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jspParams.toString());
	     return;
	    }

      out.print("\n");
      out.print("\n");
      out.print("\n");
     } catch( Throwable tt ) {
        while (out != _originalOut && out != null) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException( tt );
    }
    }
}
