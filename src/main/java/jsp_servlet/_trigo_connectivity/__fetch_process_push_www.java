/*
 * Serves the page shown after a file upload. It checks the session's login and page privilege,
 * hands the request to UploadHandler, and writes an HTML page that either links to where the file
 * was placed in the document store or shows an error. _jspService reuses or creates the session's
 * AustinContext and forwards to login when the security context is not valid. It then renders the
 * header, breadcrumb path, session keep-alive script, body and footer, and always cleans up the
 * database context, writes the performance log and unregisters the thread. A JSP forward set on
 * the GUI context during the request is followed only after that cleanup.
 */
package jsp_servlet._trigo_connectivity;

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
import austin.screen.UploadHandler;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.FuzaoThread;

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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;


public final class __fetch_process_push_www extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Page id behind every per-page lookup here: URL, privilege check, menu, title, performance
   * timing and the activity log. It is static and not final, so all requests to this page share
   * the one value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/fetch_process_push_www.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Replaces the five HTML-special characters with entities and passes other characters through;
   * null in gives null out. Example: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The buffer
   * starts 16 characters larger than the input, leaving room for a few expansions before it must
   * grow.
   */
  private static String htmlText(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Asks the servlet context, cast to a StaleChecker, whether the page or any of its five included
   * fragments changed since the timestamps recorded here. It returns true at the first stale
   * resource. It checks the same list as _staticIsStale, so the two must be kept in step.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    java.lang.Object _tempStaleVar = null;
    long l;
    if (checker.isResourceStale("/trigo_connectivity/fetch_process_push_www.jsp", 1130213827000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same checks as _isStale, but static and given the checker directly, so it can be called
   * without a page instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.lang.Object _tempStaleVar = null;
    long l;
    if (checker.isResourceStale("/trigo_connectivity/fetch_process_push_www.jsp", 1130213827000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    return false;
  }

  public  void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException
{
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    java.lang.Object page = this;
    __fetch_process_push_www  page1 = this;
    // The page buffers 8192 characters with auto-flush on. The later out.clear() calls before a
    // forward only work while nothing has been flushed. Output written before a forward must
    // therefore stay within this buffer.
    javax.servlet.jsp.PageContext  pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut=out; 
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from.
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    out.print("\n\n");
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
 
    
        // These three headers stop browsers and proxies from caching the result, so every view
        // comes from the server and not from a stored copy.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
	out.print("\n\n");
    out.print("\n\n");
    response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
    out.print("\n");
    
    AustinContext ctx = null;
    ;
    // The unlocked read covers the common case. The synchronized block then reads the attribute
    // again, so two concurrent first requests of one session cannot each create and store their
    // own AustinContext.
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx==null) {

    synchronized(session){
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx==null) {
    ctx = new AustinContext();

    session.setAttribute("ctx",ctx);
    }
    }
    }

    out.print("\n");
    
    // When the user is not logged in, the requested URI is checked through validateGotoURL and
    // stored as the forward target for after login. Buffered output is cleared and the request
    // forwards to the login page. The return comes before the inner try, so none of the cleanup in
    // its finally block runs.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        FuzaoRequest fRequest = new FuzaoRequest( request);
        String redirectUrl = ctx.getGUIContext().validateGotoURL(fRequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(redirectUrl);
           out.print("\n");
           out.clear();
           pageContext.forward( StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	
        	return;
    }
    
    try {
        
        // Paired with FuzaoThread.unregisterThread in the finally block below, which runs whether
        // the page succeeds or throws.
        FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );
        
        FuzaoRequest fRequest = new FuzaoRequest( request);
        // Clears the previous request's entries before opening the outer "Page::" timing, which
        // the finally block closes.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // if this is not one of the pages that any user can access
        // and the list of privileges does not say the user can
        // access this page, then deny access
        boolean deny = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                    	(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                        !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                        // we still allow these pages even if somebody does not have priv to them
                        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
        
        
        // True when the page's Austin-only flag is set and ctx.isAustin() is false.
        boolean ac = (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()));
    
        // A failed check does not stop the request. It only marks the context invalid, and the
        // body section later shows a warning in place of the content. indexOf(...) != 0 exempts
        // only page ids that start with "HELP_": for "HELP_UPLOAD" the index is 0, so the page is
        // never marked invalid.
        if ((deny || ac) &&
        // Always allow help pages
            ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
            ctx.setValid( false );
        }
                
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        
        
        // get id of currently logged in company
        int companyid = ctx.getCompanyId();
    
        
	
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
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>" +
"\n\n\n<script language=\"JavaScript\">\n" +
"    var pagectx = new Object();\n" +
"</script>\n" +
"\n" +
"<script>var initialTime = (new Date()).valueOf();</script>\n");
     // Server time is measured from here to timer.stop() in the footer, so the login and privilege
     // checks above are not counted.
     AustinTimer timer = new AustinTimer();
	///////////////////////////////////
	if (null != fRequest.getParameter("locale")) {
	    String localeName = fRequest.getParameter("locale");
	    String strLang = "";
	    String strCountry = "";
	    String strVariant = "";
	    
	    // Splits the parameter on underscores into language, country and variant. "en_US_WIN"
	    // gives ("en", "US", "WIN") and "fr" gives ("fr", "", ""). StringTokenizer skips empty
	    // tokens, so "en__X" gives country "X" and no variant.
	    StringTokenizer st = new StringTokenizer(localeName, "_");
	    if (st.hasMoreTokens()) {
		strLang = st.nextToken();
		if (st.hasMoreTokens()) {
		    strCountry = st.nextToken();
		    if (st.hasMoreTokens()) {
			strVariant = st.nextToken();
		    }
		}
	    }
	    // now lets create a Locale object
	    Locale loc = new Locale(strLang, strCountry, strVariant);
	    // finally, set the new Locale to the current Context
	    ctx.getLocaleContext().setLocale(loc);
	}
	///////////////////////////////////
	// Logs user activity (bit 1 of the user's log flag)
	if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag())==1) {
	    // Bit 1 of the log flag selects this branch. The company written to the row is
	    // ctx.getCompanyId() when ctx.isAustin() is true, otherwise the company from the user's
	    // security data.
	    int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
	    int companyId = ctx.isAustin() ?
		companyid : ((IUserData)ctx.getSecurityContext()).getCompanyId();
	    // Each page view writes one row holding user, company, this page id and the current time.
	    GenSecLogUseractivity act = new GenSecLogUseractivity(userId, companyId, subMenu, new Date());
	    GenSecLogUseractivityTable.insert(ctx, act);
	}
	
	ctx.getLocalContext().setPage(subMenu);
	
        // Opens the header timing, which is closed once the breadcrumb script has been written.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
        
        
        // The look is rebuilt before anything that reads it, namely the stylesheet, the paragraphs
        // and the bottom row, so a display_look parameter affects this same response.
        if (null != fRequest.getParameter("display_look")) {
            ctx.getGUIContext().buildLook( fRequest.getParameter("display_look") );
        }
        
	
    out.print("\n" +
"\n" +
"\n" +
"<html>\n" +
"<head>\n" +
"<title>");
    out.print( Tools.displayTitle(ctx, subMenu) );
    out.print("</title>\n" +
"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print(austin.util.Const.CHARSET_VALUE );
    out.print("\">\n" +
"\n");
    out.print(UtilBean.getHeadFont() );
    out.print("\n" +
"<script src=\"/js/tools.js\"></script>\n" +
"\n");
    
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" +
"\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" +
"\n" +
"<script>\n" +
"function nyi() { alert('not yet implemented');}\n" +
"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
"//Menu.prototype.mouseHoverDisabled = true;\n" +
"Menu.prototype.showTimeout = 250;\n" +
"Menu.prototype.closeTimeout = 250;\n" +
"</script>\n" +
"\n" +
"\n");
    
    out.print("\n" +
"\n");
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
    out.print("\n" +
"\n");
    out.print(UtilBean.getAppFont(ctx));
    out.print("\n" +
"\n");

    // Display js code which sets a timeout that will reset the connection with the server
    // so connection won't get lost after a timeout period
    // if browser is IE4, submit a form into a hidden iframe to reset the session
    // else, use a 'hidden popup window with a form that contains and auto-selected 'submit'
    if (true)
    {
        // max_inactive_interval interval in the IAS is in sec 
        // -- we take a sixth of that, and run the script that much
        // earlier, rather than after the whole interval
        // ( ex. 1800*1000(msec) )
        int iMaxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800);
        // The warning fires one sixth of the interval before expiry. With 1800 seconds the reload
        // interval is 300. The scripts act after (1800-300)*1000 = 1500000 ms, and the prompt says
        // 300/60 = 5 minutes. Integer division means a 100-second interval shows 16/60 = 0
        // minutes.
        int iReloadInterval = iMaxInactiveInterval / 6;
    
    out.print("\n" +
"<script language=\"JavaScript\">\n" +
"\n" +
"\n" +
"    setLastPostTime();\n" +
"    function resetTrigoSessionIE4()\n" +
"    {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
    // The emitted script compares the time since the last post with this threshold. Below the
    // threshold, it re-arms itself for the remaining time (threshold minus elapsed) and does not
    // prompt.
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(")\n" +
"        {\n" +
"            if (window.confirm(\"Your session will time-out in ");
    out.print( iReloadInterval/60 );
    out.print(" minutes. Would you like to reset your session with the server?\"))\n" +
"            {\n" +
"                var f = document.reset_session_form;\n" +
"                f.submit();\n" +
"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(");\n" +
"            }\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n" +
"\n" +
"    function resetTrigoSessionPopup(a) {\n" +
"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
"        if (timeSinceLastPost >= ");
    // Popup variant: it opens a small centred window, writes into it a form aimed at /blank.jsp
    // and a confirm prompt, and on confirmation submits the form and re-arms the opener's timer.
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(")\n" +
"        {\n" +
"            h = 100;\n" +
"            w = 100;\n" +
"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" +
"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" +
"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" +
"                \n" +
"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" +
"            reset_session_window.document.writeln('<html><body>');\n" +
"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" +
"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" +
"            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( iReloadInterval/60 );
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n" +
"            reset_session_window.document.writeln('    {');\n" +
"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" +
"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(");');\n" +
"            reset_session_window.document.writeln('    }');\n" +
"            reset_session_window.document.writeln('<\\/script>');\n" +
"            reset_session_window.document.writeln('</body></html>');\n" +
"            reset_session_window.close();\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print("-timeSinceLastPost);\n" +
"        }\n" +
"    }\n" +
"\n" +
"    if (IE4)\n" +
"    {\n" +
"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" +
"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" +
"        document.writeln(\" action='/blank.jsp'></form>\");\n" +
"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    // Browsers flagged IE4 get a hidden iframe and a form targeting it. All others get the popup
    // path that follows. Both start with the same delay.
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(");\n" +
"    }\n" +
"    else\n" +
"    {\n" +
"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (iMaxInactiveInterval-iReloadInterval)*1000 );
    out.print(");\n" +
"    }\n" +
"</script>\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" +
"\n");
     } 
    
    out.print(UtilBean.getToolbarPos(ctx));
    out.print("\n" +
"\n" +
"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" +
"\n" +
"<style type=\"text/css\">\n" +
".coolButton\t{width: 20; height: 20; margin: 1px;}\n" +
"</style>\n" +
"\n" +
"</head>\n" +
"\n" +
"<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    
    // The breadcrumb is built from the current page outward. Each step up the menu chain creates a
    // new buffer holding the parent's link cell and a separator, then appends the earlier cells.
    // The result therefore reads from the root down: for Root > Admin > Upload it is Root,
    // separator, Admin link, separator, bold Upload.
    StringBuffer currentPage = new StringBuffer(); // for all of the bold stuff
    StringBuffer exppath = new StringBuffer(); // for the expanded path, above the main path
    
    TopMenu2 curr_menu = ctx.getMenu(subMenu);
    IColorScheme currColorScheme = ctx.getGUIContext().getColorScheme( curr_menu.getColorSchemeName() );
    
    exppath.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );
    currentPage.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
    currentPage.append( "<b><font color='#111111'>" ).append( curr_menu.getMainPageName(ctx) ).append( "</font></b></td>" );
    
        // The loop ends at the menu whose parent is null. That top menu is labelled with
        // getName(), while lower ancestors use getMainPageName(ctx).
        while( curr_menu.getParentMenu() != null ) {
            curr_menu = curr_menu.getParentMenu();
            // the top-level menu is labelled with its own name
            String goToLabel = ( null == curr_menu.getParentMenu() ) ? curr_menu.getName() : curr_menu.getMainPageName(ctx);
            StringBuffer prevPath = currentPage;
            currentPage = new StringBuffer();
            currentPage.append( "<td valign='middle' nowrap style='font-size:7pt'>" );
            currentPage.append( "<a" ).append( ' ' ).append("target=rightframe" ).append( ' ' ).append( "href='" );
            currentPage.append( ctx.getPageURL( curr_menu.getMainPageId() ) );
            currentPage.append( "'><b><font color='#111111'>" ).append( goToLabel ).append( "</font></b></a></td>");
            currentPage.append( "<td valign='middle'>" ).append( currColorScheme.getSeparatorImgTag(ctx) ).append( "</td>" );
            currentPage.append( prevPath );
    
        }
    
    exppath.append( currentPage );
    exppath.append( "</tr></table>" );
    out.print("\n" +
"\n" +
"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" +
"\n" +
"<script language='JavaScript'>\n" +
"\n" +
"var page_bookmark_mylinks_extra = '';\n" +
"var page_bookmark_mylinks_title = '';\n" +
"var page_bookmark_mylinks_submenu_id = '';\n");
     // Only pages with the add flag register a link with the left frame's LastVisitedModule. The
     // link markup is passed through escapeForJS because it is embedded in a single-quoted script
     // string.
     if ( ctx.getPageAddFlag(subMenu) ) {
            StringBuffer link = new StringBuffer();
            link.append( "<a class=popupMenu target=rightframe" ).append( ' ' ).append("href=\"").append(ctx.getPageURL(subMenu)).append("\">");
            link.append( "<td " ).append( "onMouseOver=this.style.backgroundColor=\"e4e4e4\" " ).append( "onMouseOut=this.style.backgroundColor=\"\"" ).append( ">" ).append( ctx.getPageTitle(subMenu) ).append("</td></a>");
    
      
    out.print("\n" +
"   page_bookmark_mylinks_submenu_id = '");
    out.print(ctx.getPageId(subMenu));
    out.print("';\n" +
"   var trigoframe = top.frames[0];\n" +
"    if (trigoframe != null)\n" +
"    {\n" +
"        var contentframe = trigoframe.frames[0];\n" +
"        if (contentframe != null)\n" +
"        {\n" +
"           var leftfrm = contentframe.frames[0];\n" +
"           if (leftfrm != null\n" +
"               && leftfrm.LastVisitedModule != null\n" +
"               && leftfrm.LastVisitedModule.instance != null)\n" +
"           {\n" +
"               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(subMenu);
    out.print("', '");
    out.print(austin.util.StringUtils.escapeForJS(link.toString()) );
    out.print("');\n" +
"           }\n" +
"        }\n" +
"    }\n" +
"");
     }
    out.print("\n" +
"\n" +
"if (window.parent)\n" +
"{\n" +
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
"    {\n" +
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    // Puts the breadcrumb table into the parent window's path_of_active_page element, when that
    // element exists.
    out.print(exppath.toString());
    out.print("\";\n" +
"    }\n" +
"}\n" +
"\n" +
"</script>\n" +
"\n");
    
        // Closes the header timing and opens the body timing, which is closed after the body is
        // written. An exception in between leaves the body timing open.
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
      
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    
        // setValid(true) after the warning resets the flag, so one denied page does not carry into
        // the session context's next request.
        if (!ctx.isValid()) { // no privilege for this page
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
        }
        else { // all valid, show contents
        
        

    out.print("\n" +
"\n" +
"\n" +
"\n");

    String  doit = austin.util.StringUtils.checkString(fRequest.getParameter("doit"), "-1");
        // make an UploadHandler object
        UploadHandler up = new UploadHandler(ctx);
        // tell it to process the incoming request
        boolean process_res = up.processRequest(fRequest);

        // make a BackLink object and add a link
        // back to the import console
        BackLink back = new BackLink(up.back_links);
        // The Import Console link is added on both outcomes, because the back table is written
        // after the success and error branches.
        back.addNewLink(Tools.getURL(ctx,ResourceList.PAGE_OBJ_FEEDS_MAIN),
			" Import Console",
			"");
	    // get parameters from the upload handler
        	String fn = htmlText(up.getDisplayFileName());

        if (process_res) {
    
    out.print("\n" +
"\n" +
"");
    out.print( ctx.getGUIContext().getLook().startParagraph(subMenu, fn, -1));
    out.print("\n" +
"\n" +
"The <b>");
    out.print( fn );
    out.print("</b> file has been placed in the <a href='");
    // The document store path goes into the query string URL-encoded, so the browse page opens at
    // the folder that received the file.
    out.print( ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE) + "?docstore_selected_path=" + java.net.URLEncoder.encode(up.docStorePath) );
    out.print("'> document store</a>.\n" +
"\n" +
"");
    out.print( ctx.getGUIContext().getLook().endParagraph() );
    out.print("\n" +
"\n" +
"");
     }
    else {
        out.println(UtilBean.showError(ctx, "Error: There was a problem with the file upload.  Please try again."));
    }
    
    out.print("\n" +
"\n" +
"");
    out.print( back.displayBackTable(ctx) );
    out.print("\n" +
"\n" +
"");


    out.print("\n" +
"");
    out.print("\n");
    out.print("\n");



    out.print("\n" +
"\n" +
"\n" +
"<!-- start footer -->\n" +
"\n");
}
        // Only the normal path reaches this point. An exception skips the footer, the server
        // timing and this end call.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      
    
    out.print("\n" +
"\n" +
"<script>\n" +
"if (null != initialTime)\n" +
"{\n" +
"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
"}\n" +
"");
    
            // The same elapsed time is written into the client-side sPerformance string and
            // recorded against this page id in AustinPerformance.
            try {
                timer.stop();
      		
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    
      		AustinPerformance.update(subMenu, timer.getDiff());
            } catch (Throwable e) {
                e.printStackTrace();
           // not part of the main program -- don't fail the page
            }
      	
    
    out.print("\n" +
"// alert(sPerformance);\n" +
"</script>\n" +
"\n");
    // The look's bottom row closes the page body before the closing html tags.
    out.println((ctx.getGUIContext().getLook()).displayBottomRow(subMenu)  );
    out.print("       \n" +
"\n" +
"</body>\n" +
"</html>\n" +
"");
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
         } catch(Throwable e) {
            // The default response is a script that sends the top window to the static error page.
            // Only when the exception_visible setting is exactly "true" and ctx.isAustin() is true
            // is it replaced with the stack trace in an error box. The inner finally prints
            // whichever message was built, even if building it threw.
            String htmlMsg =
		"<script language=\"JavaScript\">\n" +
		"top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "" + "\"\n" +
		"</script>\n";
	    try {
		if (!(e instanceof AustinException)) {
		    // Only exceptions that are not AustinException are logged under "jsp.footer".
		    Logger.getLogger("jsp.footer").error("Not an AustinException", e);
		}

		if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
		    CharArrayWriter ca = new CharArrayWriter(1000);
		    
		    PrintWriter out2 = new PrintWriter(ca);
		    e.printStackTrace(out2);
		    
		    htmlMsg = UtilBean.showError(ctx, ca.toString());
		    
		    out2.close();
		}
	    } catch (Throwable t) {
	    } finally {
		out.println(htmlMsg);
	    } // end try-catch
        } finally {
            try {
                
                // The database context is cleaned up first. The outer timing is closed, and the
                // performance log is dumped under useTransaction and committed. On any failure it
                // is rolled back and logged. The final cleanUp runs in every case, so the context
                // is left clean for the session's next request.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable e) {
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            } finally {
                ctx.getDBContext().cleanUp();
            }
            
            // Runs after the database cleanup whether the page succeeded or threw, matching the
            // registerJSP call at the start.
            FuzaoThread.unregisterThread();
        } // end try/finally
    
	// The forward is handled after cleanup, so it happens only once the database context is
	// released. The parameters become a query string: {a=1, b=2} gives "?a=1&b=2" or "?b=2&a=1",
	// because the order follows HashMap iteration. Nothing is appended when the map is null or
	// empty.
	if (null != ctx &&
	    null != ctx.getGUIContext() &&
	    ctx.getGUIContext().isJSPForwardSet() )
	{
	    StringBuffer params = new StringBuffer("");
	    HashMap      paramMap = ctx.getGUIContext().getJSPForwardParams();
	    if (null != paramMap && paramMap.size() > 0) {
		int i=0;
		Set entries = paramMap.entrySet();
		Iterator it = entries.iterator();
		while (it.hasNext()) {
		    Map.Entry entry = (Map.Entry) it.next();
		    String key   = (String) entry.getKey();
		    String value = (String) entry.getValue();
		    if (0 == i) {
			params.append("?" + key +  "=" + value + "");
		    } else {
			params.append("&" + key +  "=" + value + "");
		    }
		    i++;
		}
	    }
           // Discards the page output buffered so far, so only the forward target's output reaches
           // the client. The return skips the trailing newlines.
           out.clear();
           pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + params.toString() );
	
		return;
	} // end if
    
    
	out.print("\n" +
"\n" +
"\n");
    } catch (Throwable t) {
      // Unwinds any nested body writers back to the original writer before the container's page
      // exception handling writes the error.
      while ( out!=null && out!=_originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(t);
    } 
  }


}
