/*
 * Renders an HTML page listing usage event details for one company. It first makes sure a
 * per-session context exists and that the user is logged in. It then checks view rights and
 * company restrictions and emits a shared header with menus, a breadcrumb path and session
 * time-out scripts. When the context is still valid, it builds a four-column table of events
 * fetched per event name for the chosen company. The session-held ctx carries the shared state
 * across these steps (validity flag, locale, look, performance log, database context), and a
 * finally block closes the database work before any forward set on the context is carried out.
 */
package jsp_servlet._administration;

import javax.servlet.jsp.JspWriter;

public final class __usg_dtls extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


      static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/usg_dtls.jsp#1 $";
      static final String cvsTagName = "$Name$";

      /**
       * Page identifier passed to nearly every ctx call below (URL, id, title, menu, access check,
       * activity log, performance record), so all per-page behaviour is keyed on this one value.
       */
      static int subMenu = austin.locale.ResourceList.PAGE_OBJ_USG_DTLS;

    /**
     * Casts the servlet context to the container's StaleChecker and checks the page and then each
     * included fragment against its recorded timestamp; the first one reported stale returns true,
     * and false means none changed.
     */
    public boolean _isStale() {
	weblogic.servlet.jsp.StaleChecker current_gen_jsp = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
	String resourceName = null;
	long resourceLastModified = 0;

		if (current_gen_jsp.isResourceStale("/administration/usg_dtls.jsp", 1130213762000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
        return false;
    }

    /**
     * Runs the same resource checks as _isStale but against a caller-supplied checker, so no
     * servlet instance is needed; its resource list has to stay identical to the one in _isStale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
	weblogic.servlet.jsp.StaleChecker current_gen_jsp = sc;
	String resourceName = null;
	long resourceLastModified = 0;

		if (current_gen_jsp.isResourceStale("/administration/usg_dtls.jsp", 1130213762000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
  		if (current_gen_jsp.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; 
        return false;
    }

    // Escapes a request value before it is written into an HTML attribute.
    private static String escapeHtmlAttribute(String value) {
        // Null becomes the empty string, so callers can concatenate the result straight into
        // markup without their own null checks.
        if (value == null) return "";
        // Initial capacity is the input length; escaping only ever grows the text, e.g. the three
        // characters a<b become the six characters a&lt;b.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // The ampersand is escaped too, so a value that already holds an entity is escaped
                // again rather than passed through, e.g. &lt; becomes &amp;lt;.
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // Both quote kinds are escaped, so the result cannot close either a single- or
                // double-quoted attribute; the hidden inputs built below use single quotes.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException,javax.servlet.ServletException {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = null;

        __usg_dtls _jsp__ins0 = this;

		// Requests session support and an 8192-byte buffer with autoflush; because output is
		// buffered, out.clear() can still discard everything printed before the forwards further
		// down.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();

        // Kept so the outermost catch can pop any nested body writers back to this one before
        // handing the exception to the page error handling.
        JspWriter __current_jsp_writer = out;

      // Creates the session when absent, because the context object below is stored in and read
      // from it.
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

// disable browser caching
	response.setHeader("Pragma","no-cache");
    // These headers are set while output is still buffered, so they reach the client even though
    // newlines were printed first.
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control", "no-cache");

// end of disable caching

        out.print("\n\n");
        out.print("\n\n");
        // The charset comes from a shared constant and is repeated in the meta tag in the head
        // below, so the header and the document declare the same encoding.
        response.setContentType(new StringBuffer().append("text/html; charset=").append(austin.util.Const.CHARSET_VALUE).toString());
        out.print("\n");


        austin.context.AustinContext ctx = null;

            // Reads the context without a lock first; only when it is missing does it lock the
            // session and read again, so two concurrent requests in one session cannot each create
            // and store their own context.
            ctx = (austin.context.AustinContext) session.getAttribute("ctx");
            if (null == ctx)
            {
             synchronized(session){
                ctx = (austin.context.AustinContext) session.getAttribute("ctx");
                if(null == ctx)
            {

                ctx = new austin.context.AustinContext();

                session.setAttribute("ctx", ctx );
            }             }
            }

	
		out.print("\n");

	// Not authenticated: the request URI, after validateGotoURL, is saved as the forward URL,
	// buffered output is cleared, and the request is forwarded to the login page, so nothing below
	// runs.
	if (!((austin.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
	{                                                                                      
      	   austin.appsvr.current.context.FuzaoRequest secReq = new austin.appsvr.current.context.FuzaoRequest(request);
      	   String requestUri = ctx.getGUIContext().validateGotoURL(secReq.getRequestURI());
           ctx.getGUIContext().setJSPForwardURL(requestUri);
           out.print("\n");
           out.clear();
           javax.servlet.jsp.PageContext pageCtx = pageContext;
           pageCtx.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
           return;

	}

// Everything from here on runs inside this try, so its finally always performs database cleanup
// and thread unregistration once the user has passed the login check.
try
{
	// Registers this page for the current thread; the matching unregisterThread call is at the end
	// of the finally block below.
	austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        austin.appsvr.current.context.FuzaoRequest req = new austin.appsvr.current.context.FuzaoRequest(request);


	// Reset clears timings from earlier requests in the same session, and the whole-page timer
	// started here is ended in the finally block just before the log is dumped.
	ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	// Set by either check below; it never stops rendering by itself but only invalidates the
	// context.
	boolean err = false;

	// 1. Check access to viewing object
    	if (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
   	   subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
      	   !((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(
               ctx.getPageId(subMenu) + "__view")) &&
      	   subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
      	     subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER && 
	     subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && 
	     subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
      	{
    	   // Reached only when the user lacks the "<pageId>__view" right and the page is none of
    	   // the exempt pages listed in the condition.
    	   err = true;
	}

	// 2. Check company context
	else if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
	{
    	   // The page is flagged by getPageAustinOnlyFlag while ctx.isAustin() is false for the
    	   // current context.
    	   err = true;
	}

        // indexOf returning 0 means the page id starts with HELP_, e.g. "HELP_MAIN" keeps the
        // context valid, while "X_HELP_" (index 2) or a page without the prefix is invalidated and
        // later gets the warning instead of the body.
        if (err && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
        {
	   ctx.setValid(false);
        }

        // Stored on the GUI context before the header is written, so the menus rendered below can
        // reflect this page.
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
        // initialTime is read by the closing script to report client-side elapsed time.
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 // Server-side timer for this request; it is stopped after the body and its difference is appended
 // to sPerformance and recorded per page.
 trigo_perf.common.AustinTimer perf = new trigo_perf.common.AustinTimer(); 

		// A locale parameter is split on underscores: "en_US" gives language en and country US,
		// "de" leaves country and variant empty, and because StringTokenizer skips empty tokens
		// "_US" yields language US.
		if ( null != req.getParameter("locale") )
		{
			String sLocale = req.getParameter("locale");
			String lang = "";
			String country = "";
			String variant = "";
        	
        	java.util.StringTokenizer token = new java.util.StringTokenizer (sLocale, "_" );
        	
        	if ( token.hasMoreTokens() )
    			lang = token.nextToken();
    		
    		if ( token.hasMoreTokens() )
    		{
    			country = token.nextToken();
    			if ( token.hasMoreTokens() )
    				variant = token.nextToken();
    		}
		
        	// Set on the context's locale context, which later calls on ctx for the rest of this
        	// page can read.
        	ctx.getLocaleContext().setLocale (new java.util.Locale (lang, country, variant));
		}
		
		// For user-based Austin level logging (bit 1 of the log flag)
		if (( ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1)
		{		
			// The mask tests only the lowest bit: a flag of 3 gives 3 & 1 = 1 and logs the visit,
			// while a flag of 2 gives 0 and skips it.
			int userId = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
			int companyIdForLog;
			// In an isAustin() context the company id captured from ctx earlier is logged;
			// otherwise the user's own company id is used.
			if (ctx.isAustin())
				companyIdForLog = companyId;
			else
				companyIdForLog = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();
				
			// Inserts one activity row per page view holding user, company, page id and the
			// current time.
			austin.gendb.GenSecLogUseractivityTable.insert(ctx, new austin.gendb.GenSecLogUseractivity(userId, companyIdForLog, subMenu, new java.util.Date()));
		}
			
		ctx.getLocalContext().setPage(subMenu);
		// Header timing starts here and ends once the breadcrumb script has been written.
		ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
	
		// Code for loading the look.

	    
	    if ( null != req.getParameter("display_look") )
	    {
	    	// Rebuilding the look here, before the head is written, is what lets the stylesheet
	    	// and bottom row emitted below use the requested look.
	    	ctx.getGUIContext().buildLook(req.getParameter("display_look"));
	    }

        out.print("\n\n\n<html>\n<head>\n<title>");
        out.print(String.valueOf(austin.menu.Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
        out.print("\">\n\n");
 
		String fontPrefs = austin.jspTools.UtilBean.getHeadFont();
	
        out.print(String.valueOf(fontPrefs));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

		out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

        out.print("\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");

       out.print(String.valueOf(austin.jspTools.UtilBean.getAppFont(ctx)));
       
        out.print("\n\n");

    // ** START JAVASCRIPT

    int minInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800);
    // Integer division: 1800 gives a 300-second warning, so the timers below fire at (1800 - 300)
    // * 1000 = 1500000 ms and the prompt says 300 / 60 = 5 minutes; 1000 would give 166 seconds,
    // shown as 2 minutes.
    int warningInterval = minInterval/6;
    
        // The client script waits until the warning point measured from the last post; if reached
        // it asks to reset the session by submitting a form to /blank.jsp, otherwise it
        // reschedules itself for the remaining time.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(warningInterval/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(warningInterval/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        // IE4 submits the reset form into a hidden iframe in this window, while other browsers use
        // a small popup that submits the form and then reschedules the check on its opener.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((minInterval-warningInterval)*1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

        out.print(String.valueOf(austin.jspTools.UtilBean.getToolbarPos(ctx)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
		// Breadcrumb markup is assembled server-side and later injected into the parent document
		// by script.
		StringBuffer menu_as_string = new StringBuffer();

		// Add Linked Path Menu to menu_as_string
		StringBuffer topAndPrevious = new StringBuffer();
		// The menu for this page; its color scheme supplies the separator image drawn between path
		// entries.
		austin.menu.TopMenu2 topMenu = ctx.getMenu(subMenu);
		austin.menu.interfaces.IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());
		
		menu_as_string.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		topAndPrevious.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
		topAndPrevious.append("<b><font color='#111111'>");
		topAndPrevious.append(topMenu.getMainPageName(ctx));
		topAndPrevious.append("</font></b></td>");
		
		// Walks up the parent chain, placing each ancestor's link cell and a separator before what
		// has been built so far, so for page C under B under A the result reads A, B, C from left
		// to right.
		while (topMenu.getParentMenu() != null)
		{
			topMenu = topMenu.getParentMenu();
			// The root menu shows its own name, and intermediate menus show their main page name.
			String name = topMenu.getParentMenu() == null ? topMenu.getName() : topMenu.getMainPageName(ctx);
			// The text built so far is saved so it can be appended after the new ancestor cell,
			// which puts each ancestor in front of the existing path.
			StringBuffer previous = topAndPrevious;
			topAndPrevious = new StringBuffer();
			topAndPrevious.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
			topAndPrevious.append(ctx.getPageURL(topMenu.getMainPageId()));
			topAndPrevious.append("'><b><font color='#111111'>");
			topAndPrevious.append(name);
			topAndPrevious.append("</font></b></a></td>");
			topAndPrevious.append("<td valign='middle'>")
				.append(colorScheme.getSeparatorImgTag(ctx))
				.append("</td>");
			topAndPrevious.append(previous);
		}

		menu_as_string.append(topAndPrevious.toString());
		menu_as_string.append("</tr></table>");
        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
 // Bookmark Link to Add UserPage in MyInfo
	      	
        out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Only pages carrying the add flag register a bookmark link; the link markup is escaped for
// JavaScript and handed to addLink on the left frame's LastVisitedModule, and only when that whole
// frame chain exists in the browser.
if ( ctx.getPageAddFlag(subMenu) ) 
	      	      	  {
	      	      	  	String addPageLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)+"\">" + 
				      	  	"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
				      	  	ctx.getPageTitle(subMenu) +"</td>" +
				      	   "</a>";
				      	   
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print(String.valueOf(ctx.getPageId(subMenu)));
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print(String.valueOf(subMenu));
        out.print("', '");
        out.print(String.valueOf(austin.util.StringUtils.escapeForJS(addPageLink)));
        out.print("');\n           }\n        }\n    }\n");
}



        // The breadcrumb is placed inside a double-quoted script string, which is why the markup
        // above uses only single-quoted attributes; a double quote in it would end the string.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print(String.valueOf(menu_as_string.toString()));
        out.print("\";\n    }\n}\n\n</script>\n\n");

		
        // Header timing ends and body timing begins, so the performance log separates the two
        // phases of this page.
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

	// False when either access check above failed; the else branch shows a warning instead of any
	// data.
	if (ctx.isValid())
	{
	
        out.print("\n");
        out.print("\n");

		austin.event.DisplayCmpEvents usageHistory=new austin.event.DisplayCmpEvents(ctx);
		

		int totalColumn = 4;
		String [] displayRow = new String [totalColumn];
		String [] displayColumn = new String [totalColumn];
		
		austin.event.CountUsage usgCount =new austin.event.CountUsage(ctx);

		String usageTotal="";
		java.util.Vector vt=new java.util.Vector();
		String[] usgEvtMap = austin.event.UsageXML.usgEvtMap;
		
		String compName;
		String monthName;
		String year;
		String unitName;
		String usage;
		int cmpId;
		String getEvtName;
		// Filter values come from request parameters with empty defaults; usage defaults to "-1",
		// which means no event type was chosen.
		compName = austin.util.StringUtils.checkString(req.getParameter("company"),"");
		monthName=austin.util.StringUtils.checkString(req.getParameter("usage_month"),"");
		year =austin.util.StringUtils.checkString(req.getParameter("usage_year"),"");
		unitName=austin.util.StringUtils.checkString(req.getParameter("unit"),"");
		usage=austin.util.StringUtils.checkString(req.getParameter("usage"),"-1");

		//change the name between given name and used name in the database table
		getEvtName = austin.event.CountUsage.reChangeName(usage);

		// The cmpid parameter gives the starting company id, which is replaced by the id of the
		// company whose code matches the company parameter when that lookup finds one.
		cmpId = austin.util.Companies.check(req.getParameter("cmpid"));
		

		austin.gendb.GenSecCmpCompany cmp = austin.gendb.GenSecCmpCompanyTable.getByCode(ctx, compName);

		if (cmp != null)
		{
			cmpId = cmp.getCompanyId();
		}

		// With usage still "-1" the vector stays empty, so the loop below adds no rows and only
		// the table frame is shown.
		if(!usage.equals("-1"))
			vt =austin.event.DisplayCmpEvents.getEvtVector(getEvtName);

		displayColumn[0] = "Event Name";
		displayColumn[1] = "User Name";
		displayColumn[2] = "Time Stamp";
		displayColumn[3] = "Description";

		// The table takes the four column headings set above and receives one row per fetched
		// event.
		austin.jspTools.TableBean catTable = new austin.jspTools.TableBean(req, ctx, subMenu, "Market Place Attributes", totalColumn, displayColumn, null, "");

		austin.selectBeans.BackLink jumpLink = new austin.selectBeans.BackLink(req);
		// The back link leads to the usage page and re-posts the current filters as hidden inputs
		// so Main returns to the same query; each value is escaped because the inputs use
		// single-quoted value attributes.
		jumpLink = jumpLink.addNewLink(
	    austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_USAGE),
	    " Main",
	    
	    "<input type=hidden name=doit value=get_cmp_usage>"+
	    "<input type=hidden name=company value='" + escapeHtmlAttribute(compName) +"'>"+
	    "<input type=hidden name=usage_month value='"+ escapeHtmlAttribute(monthName) +"'>"+
	    "<input type=hidden name=usage_year value='"+ escapeHtmlAttribute(year) + "'>"+
	    "<input type=hidden name=unit value='"+escapeHtmlAttribute(unitName)+"'>"+
	    "<input type=hidden name=usage value='"+escapeHtmlAttribute(usage)+"'>"
	    
	     );

        out.print("\n\n<form method=\"post\" name=usgdtls>\n");
        out.print(String.valueOf(jumpLink.getIntoForm()));
        out.print("\n\n");

		// Queries once per event name in the vector for the chosen company and adds every returned
		// row to the table.
		for(int i=0;i<vt.size();i++)
		{
			String[][] getUsage=austin.db.QueryExec.getFromUsgScu(ctx,cmpId,(String)vt.elementAt(i));

			for(int j=0;j<getUsage.length;j++)
			{
				// Result columns are read as 0 event name, 1 time, 2 description and 4 user name;
				// the name is mapped back through change and the table shows event, user, time,
				// description in that order.
				getEvtName=austin.event.CountUsage.change(getUsage[j][0]);
				String userName = getUsage[j][4];
				String time = getUsage[j][1];
				String desc = getUsage[j][2];

				displayRow[0] = "&nbsp; "+getEvtName+" &nbsp;";
				displayRow[1] = "&nbsp; "+userName+"&nbsp; ";
				displayRow[2] = "&nbsp; "+time +"&nbsp; ";
				displayRow[3] = "&nbsp; "+desc +"&nbsp; ";
				catTable.addRow(displayRow);

			}
		}

		// The table is written inside the usgdtls form opened above, after the back-link fields.
		out.println(catTable.displayTable());
		out.println("<br>");

        out.print("\n</form>\n<p>\n\n");
        // The back navigation table and the table form are written after the form has been closed.
        out.print(String.valueOf(jumpLink.displayBackTable(ctx)));
        out.print("\n");
        out.print(String.valueOf(austin.jspTools.TableBean.displayForm(ctx,req,subMenu)));
        out.print("\n\n");





        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n<!-- start footer -->\n\n");
		
	}
	else
	{
		// The warning paragraph replaces the page data for users who failed the access or company
		// check.
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning",-1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		// Resets the flag stored in the session context, so this page's failure does not block the
		// next page the user opens.
		ctx.setValid(true);
	}

		ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

	



		


        // Client elapsed time is computed from initialTime, which the header script set.
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try 
{
    // Stops the server timer; its difference is both sent to the browser and recorded per page,
    // and any failure here is only printed so the page still completes.
    perf.stop();
        out.println("sPerformance += \"[Server (ms): " + perf.getDiff() + "]\";");
	
	
	trigo_perf.common.AustinPerformance.update(subMenu, perf.getDiff());
} // end try 
catch (Throwable ignore) 
{
ignore.printStackTrace();
}
        out.print("\n// alert(sPerformance);\n</script>\n\n");
        // The look's bottom row closes the page body for this page id.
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
catch (Throwable e) 
{
// By default the browser is sent to the static error page by redirecting the top window.
String strClientTrigger = "<script language=\"JavaScript\">\n" +
"top.document.location.href = \"" + austin.menu.Tools.getURL(ctx,austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
"</script>\n";

try
{
	// Non-AustinException failures are logged before the client is told anything.
	if( !(e instanceof austin.error.AustinException) )
	{
		austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
	}
			// Only when configuration sets exception_visible to "true" and the context isAustin()
			// is the redirect replaced by a view showing the stack trace.
			if("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
	        {
	        	java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
	        	java.io.PrintWriter pw = new java.io.PrintWriter(cw);
	        	e.printStackTrace(pw);
				
				strClientTrigger = austin.jspTools.UtilBean.showError(ctx,cw.toString());
				pw.close();
	   		}
}
	catch( Throwable e2 )
	{
	}
	finally
	{
		// Runs even if logging or formatting failed, so the client always receives either the
		// redirect or the error view.
		out.println(strClientTrigger);
	}
}
finally 
{
	// The whole-page timer ends, then the log is dumped between useTransaction and commit; any
	// failure in this sequence rolls back and is logged, and cleanUp runs in every case.
	try
	{
		ctx.getDBContext().cleanUp();		
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();	
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	}
	catch(Throwable e1)
	{	
		// Rollback transaction
		ctx.getDBContext().rollback();
		e1.printStackTrace();
		austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e1);
	}
	finally
	{
		ctx.getDBContext().cleanUp();
	}
	
	// Paired with registerJSP above; it runs after the database cleanup whether or not the page
	// failed.
	austin.util.FuzaoThread.unregisterThread();
}		

		// A forward URL set on the GUI context during this request sends the client there with its
		// stored parameters.
		if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()
			 )
		{
			//get parameters via request map
			java.lang.StringBuffer params = new java.lang.StringBuffer("");
			java.util.HashMap map = ctx.getGUIContext().getJSPForwardParams();
			if ( null != map && map.size() > 0)
			{
				// Pairs are joined with "?" before the first and "&" before the rest, e.g. {a=1,
				// b=2} gives "?a=1&b=2", in HashMap iteration order rather than insertion order.
				int i=0;
				java.util.Iterator it = map.entrySet().iterator();
				while (it.hasNext())
				{
					java.util.Map.Entry me = (java.util.Map.Entry)it.next();
					String name = (String)me.getKey();
					String value =  (String)me.getValue();
					if ( i == 0 )
						params.append("?"+name+"="+value+"");
					else
						params.append("&"+name+"="+value+"");
					i++;
				}
			}	
			//cancel out the content of files from buffer and "out"
			out.clear();
			//	forward
			javax.servlet.jsp.PageContext pageCtx = pageContext;
			// Buffered page output was cleared first, so only the forward target's output reaches
			// the client.
			pageCtx.forward(ctx.getGUIContext().getJSPForwardURL()+params.toString());
			return;		
		}


        // Reached only when no forward was made.
        out.print("\n");
        out.print("\n");
        out.print("\n");
             }catch (Throwable e) {
                while ((out != null) && (out != __current_jsp_writer))
                    out = pageContext.popBody();
                ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
            }
        } //end _jspService
    }
