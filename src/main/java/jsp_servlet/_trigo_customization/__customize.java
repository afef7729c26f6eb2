/*
 * Renders the page where a signed-in user picks which module instances appear on one of their
 * pages, and in what order, then posts the changes to the save-customize page. Each request gets a
 * session-scoped AustinContext and is forwarded to login if its security context is not valid.
 * Otherwise it runs the access checks and the optional locale and look switches, logs activity,
 * and writes the header, breadcrumb, session-timeout scripts, the form from
 * CustomizePage.getScreenHTML and a timed footer. Client scripts compare the user list captured on
 * load with the list at submit time to fill hidden remove, move and add fields. Past the login
 * check, a finally block cleans up the DB context, flushes the perf log in a transaction and
 * unregisters the thread, after which a pending forward on the GUI context redirects the request.
 */
package jsp_servlet._trigo_customization;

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
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_customization.common.CustomizePage;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __customize extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Page object id that drives everything below: the access check, page id, title, URL, perf-log
   * keys, activity logging and performance statistics are all looked up from it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CUSTOMIZE;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_customization/jsp/customize.jsp#1 $";
  static final String cvsTagName = "$Name:  $";



  /**
   * Lets the container ask whether this page is out of date. It returns true at the first of the
   * page or its five included fragments that the StaleChecker reports as stale against its
   * recorded timestamp.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    String tag = null;
    long lastModified = 0;

    // Each check short-circuits, so later resources are only consulted when every earlier one is
    // current.
    if (sc.isResourceStale("/trigo_customization/customize.jsp", 1130213833000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * This escapes the five HTML-special characters, such as "a<b" becoming "a&lt;b". A null
   * argument would throw, so callers must pass a non-null string.
   */
  private static String escapeHtml(String s) {
    // Sized to the input length; escaped characters make the output longer, and the buffer then
    // grows on its own.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The apostrophe is written as a numeric reference because it has no named entity in HTML
        // 4.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Same stale test as _isStale, but it takes the checker as an argument, so it can be called
   * without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    String tag = null;
    long lastModified = 0;

    if (sc.isResourceStale("/trigo_customization/customize.jsp", 1130213833000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Writes the whole response in one pass, with no servlet state beyond the static subMenu.
   * Everything per-user lives in the session's AustinContext.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
                          javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object obj = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter originalOut = null;
    __customize obj__jsp_getting_this = this;
    javax.servlet.http.HttpSession session = null;

    // The page context is created with an 8192-byte buffer, autoflush and a session. The buffer
    // matters because the out.clear() calls before each forward only work while nothing has been
    // flushed yet.
    pageContext= javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    originalOut = out;
    // Passing true creates a session when none exists, so session is never null for the context
    // lookup that follows.
    session = request.getSession(true);
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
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
      
  // These three headers together keep browsers and proxies from serving a cached copy of this
  // per-user page.
  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires","-1");
  response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      // Still takes effect after the newlines above, because they are only buffered and the
      // response is not yet committed.
      response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
      out.print("\n");
      // The context is checked once without a lock, then again inside a lock on the session. Two
      // parallel requests in one session then cannot each create a context and overwrite the
      // other's.
      AustinContext ctx = (AustinContext) session.getAttribute("ctx");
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
  // An invalid security context stores the requested URI, as checked by validateGotoURL, as the
  // JSP forward URL and forwards to the login page. The return happens before the main try, so
  // none of its cleanup runs on this path.
  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
      HttpServletRequest req = new FuzaoRequest(request);
      String sURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(sURL);
      
      out.print("\n");
      // Drops the newlines already buffered so the forward starts with an empty body.
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,
          ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
  }
  
  try {
    // Paired with FuzaoThread.unregisterThread in the finally block below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest req = new FuzaoRequest(request);
    // The reset clears earlier entries in the session's perf log. The "Page::" section begun here
    // is ended and dumped in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin ("Page::"+ctx.getPageURL(subMenu));
    
    // True means access is denied. It is the negation of the allowed cases: an exempt page object,
    // or the user holding the action id "<pageId>__view". For example, a user without that action
    // on a page not in the exempt list gets true here.
    boolean bPageAccessFlag = !(
       subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE 
    || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT 
    || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess (ObjectActionInfo.getObjectActionId (
             ctx.getPageId(subMenu) + "__view"))
    || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
    || subMenu == ResourceList.PAGE_OBJ_RENDERER
    || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
    || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT 
    );
    
    // True unless the page is flagged for Austin users only and the current user is not one.
    boolean bIsAustinTest = !ctx.getPageAustinOnlyFlag(subMenu) || ctx.isAustin();
    
    // indexOf("HELP_") != 0 means the page id does not start with HELP_, so help pages are never
    // marked invalid. An invalid context makes the body print a privilege warning instead of the
    // form.
    if ((bPageAccessFlag || !bIsAustinTest) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
      ctx.setValid(false);
    }
  
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int companyId = ctx.getCompanyId();
    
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
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n\n\n");
    out.print("<script language=\"JavaScript\">\n");
    out.print("    var pagectx = new Object();\n");
    out.print("</script>\n\n");
    // initialTime is read by the footer script, which reports the client-side time in
    // milliseconds.
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
    AustinTimer timer = new AustinTimer();

    
  // Splits a value such as "en_US" on underscores into language, country and variant. Missing
  // parts stay empty, so "fr" gives Locale("fr","",""), and any tokens after the third are
  // ignored.
  if (null!=req.getParameter("locale")) {
    String sLocal = req.getParameter("locale");
    String sLanguage = "";
    String sCountry = "";
    String sVariant = "";
    StringTokenizer st = new StringTokenizer(sLocal, "_");
    if (st.hasMoreTokens()) {
      sLanguage = st.nextToken();
      if (st.hasMoreTokens()) {
        sCountry = st.nextToken();
        if (st.hasMoreTokens()) {
          sVariant = st.nextToken();
        }
      }
    }
    ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));
  }
  
  // Only bit 0 of the user's log flag enables activity logging. A flag of 3 logs (3 & 1 == 1),
  // while 2 does not.
  if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
    int iUserId = ((IUserData) ctx.getSecurityContext()).getUserId();
    // Austin users are logged against the context's company id; other users are logged against the
    // company in their own user data.
    int iCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCompanyId, subMenu, new java.util.Date())); 
  }
    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin ("Page::Header::"+ctx.getPageURL(subMenu));
    
  // The look is rebuilt before the head section is written, because the stylesheet and the
  // paragraph and bottom-row markup below all come from getLook().
  if (null != req.getParameter("display_look")) {
    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
  }
  
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<html>\n");
    out.print("<head>\n");
    out.print("<title>");
    out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
    out.print("</title>\n");
    out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
    out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
    out.print("\">\n");
    out.print("\n");
    out.print(String.valueOf(UtilBean.getHeadFont()));
    out.print("\n");
    out.print("<script src=\"/js/tools.js\"></script>");
    out.print("\n\n");
    out.print("\n");
    out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
    out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
    out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
    out.print("\n");
    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
    out.print("\n");
    out.print("<script>\n");
    out.print("function nyi() { alert('not yet implemented');}\n");
    out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
    out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
    out.print("Menu.prototype.showTimeout = 250;\n");
    out.print("Menu.prototype.closeTimeout = 250;\n");
    out.print("</script>\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
    out.print("\n\n");
    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
    out.print("\n\n");
    out.print("\n");
  
      // Session length in seconds from the max_inactive_interval setting, with 1800 as the default
      // handed to checkInt. optimal is one sixth of it. With 1800, optimal is 300, so the warning
      // fires after (1800-300)*1000 = 1500000 ms and the message says 5 minutes.
      int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int optimal = timeout / 6;
    
    out.print("<script language=\"JavaScript\">\n");
    out.print("\n");
    out.print("\n");
    out.print("    setLastPostTime();\n");
    // Run by a timer. Once enough time has passed since the last post, the user confirms and the
    // hidden reset form is submitted, and the timer is re-armed. Otherwise it re-arms for only the
    // remaining time.
    out.print("    function resetTrigoSessionIE4()\n");
    out.print("    {\n");
    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
    out.print("        if (timeSinceLastPost >= ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(")\n");
    out.print("        {\n");
    out.print("            if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf(optimal / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n");
    out.print("            {\n");
    out.print("                var f = document.reset_session_form;\n");
    out.print("                f.submit();\n");
    out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(");\n");
    out.print("            }\n");
    out.print("        }\n");
    out.print("        else\n");
    out.print("        {\n");
    out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print("-timeSinceLastPost);\n");
    out.print("        }\n");
    out.print("    }\n");
    out.print("\n");
    // Variant for browsers other than IE4. It writes a tiny popup holding the reset form and a
    // confirm script; that script submits the form and re-arms the timer on the opener window.
    out.print("    function resetTrigoSessionPopup(a) {\n");
    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
    out.print("        if (timeSinceLastPost >= ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(")\n");
    out.print("        {\n");
    out.print("            h = 100;\n");
    out.print("            w = 100;\n");
    out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
    out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
    out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
    out.print("                \n");
    out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
    out.print("            reset_session_window.document.writeln('<html><body>');\n");
    out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
    out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
    out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf(optimal / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
    out.print("            reset_session_window.document.writeln('    {');\n");
    out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
    out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(");');\n");
    out.print("            reset_session_window.document.writeln('    }');\n");
    out.print("            reset_session_window.document.writeln('<\\/script>');\n");
    out.print("            reset_session_window.document.writeln('</body></html>');\n");
    out.print("            reset_session_window.close();\n");
    out.print("        }\n");
    out.print("        else\n");
    out.print("        {\n");
    out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print("-timeSinceLastPost);\n");
    out.print("        }\n");
    out.print("    }\n");
    out.print("\n");
    // For IE4, the reset form targets a zero-size hidden iframe, so submitting it does not
    // navigate away from this page.
    out.print("    if (IE4)\n");
    out.print("    {\n");
    out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
    out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
    out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
    out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(");\n");
    out.print("    }\n");
    out.print("    else\n");
    out.print("    {\n");
    out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((timeout - optimal)*1000));
    out.print(");\n");
    out.print("    }\n");
    out.print("</script>\n");
    out.print("\n");
    out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>");
    out.print("\n\n");
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n");
    out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
    out.print("<style type=\"text/css\">\n");
    out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
    out.print("</style>");
    out.print("\n\n");
    out.print("</head>\n");
    out.print("\n");
    out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" ");
    out.print("MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    out.print("\n\n");
    
    // build the breadcrumb path of the current page, from the top menu down
    StringBuffer strBffHtml = new StringBuffer ();
    StringBuffer strBffMenuItem = new StringBuffer ();
    
    TopMenu2 menu = ctx.getMenu (subMenu);
	IColorScheme colorSchm = ctx.getGUIContext ().getColorScheme (menu.getColorSchemeName ());
    
	strBffHtml.append ("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
							
	// The current menu's main page is the last crumb and is plain bold text with no link.
	strBffMenuItem.append ("<td valign='middle' nowrap style='font-size:7pt' width='100%'>") 
											.append ("<b><font color='#111111'>") 
											.append (menu.getMainPageName (ctx)) 
											.append ("</font></b></td>");
									
	// Each parent is wrapped around the crumbs built so far, as a link, a separator and then the
	// earlier cells. So for current page C under B under A, the result reads A, sep, B, sep, C,
	// from root down to the current page.
	while (menu.getParentMenu () != null) {
		menu = menu.getParentMenu ();
		
		// The topmost menu, which has no parent, is labelled with its name; intermediate menus use
		// their main page name.
		String pageName = ( null == menu.getParentMenu ()) ? menu.getName () : menu.getMainPageName (ctx);
		StringBuffer tmpStr = strBffMenuItem;
		strBffMenuItem = new StringBuffer ();	
		strBffMenuItem.append ("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='")
											.append (ctx.getPageURL (menu.getMainPageId ()))
											.append ("'><b><font color='#111111'>")
											.append (pageName) 
											.append ("</font></b></a></td>")
									.append ("<td valign='middle'>") 
									.append (colorSchm.getSeparatorImgTag (ctx)) 
									.append ("</td>")
									.append (tmpStr);
	}	
	
	String strMenuItem = strBffMenuItem.toString ();
	strBffHtml.append (strMenuItem);
	strBffHtml.append ("</tr></table>");
    
    out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
    out.print("\n");
    out.print("<script language='JavaScript'>\n");
    out.print("\n");
    out.print("var page_bookmark_mylinks_extra = '';\n");
    out.print("var page_bookmark_mylinks_title = '';\n");
    out.print("var page_bookmark_mylinks_submenu_id = '';\n");
    
  // For pages with the add flag, a link to this page is passed to the left frame's
  // LastVisitedModule. Each frame level is null-checked, so the script does nothing when the page
  // is not inside that frame layout.
  if (ctx.getPageAddFlag(subMenu)) {
    String sLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)
        + "\">"
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
        + ctx.getPageTitle(subMenu) + "</td></a>";
    
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n");
    out.print("   var trigoframe = top.frames[0];\n");
    out.print("    if (trigoframe != null)\n");
    out.print("    {\n");
    out.print("        var contentframe = trigoframe.frames[0];\n");
    out.print("        if (contentframe != null)\n");
    out.print("        {\n");
    out.print("           var leftfrm = contentframe.frames[0];\n");
    out.print("           if (leftfrm != null\n");
    out.print("               && leftfrm.LastVisitedModule != null\n");
    out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
    out.print("           {\n");
    out.print("               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf(subMenu));
    out.print("', '");
    // The link markup is escaped for JavaScript because it is placed inside a single-quoted script
    // string.
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(sLink)));
    out.print("');\n");
    out.print("           }\n");
    out.print("        }\n");
    out.print("    }\n");
    
  } // if (ctx.getPageAddFlag(subMenu)) {
  
    out.print("\n\n");
    out.print("if (window.parent)\n");
    out.print("{\n");
    out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
    out.print("    {\n");
    // Writes the breadcrumb table into the parent document's path_of_active_page element, when the
    // parent has one.
    out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf(strBffHtml.toString()));
    out.print("\";\n");
    out.print("    }\n");
    out.print("}\n");
    out.print("\n");
    out.print("</script>\n");
    out.print("\n");
    out.print("\n");
    
  ctx.getPerfLog().end ("Page::Header::"+ctx.getPageURL(subMenu));
  // The header section ends and the body section begins here; the body is ended after either
  // branch below.
  ctx.getPerfLog().begin ("Page::Body::"+ctx.getPageURL(subMenu));
    
  // check to see if the page is valid, then write out the body.
  if (!ctx.isValid()) {
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    // Sets valid back to true so that the denial, which was stored on the session's context, does
    // not carry over to the next page the user opens.
    ctx.setValid(true);
  } else {
    
  
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>");
    out.print("\n\n");
    // A missing or non-numeric page_id gives 0, and ids that fail Checks.isPageIdValid are also
    // reset to 0 before they reach the form and CustomizePage.
    int selected = austin.util.StringUtils.checkInt(req.getParameter("page_id"), 0);
    String strError = austin.util.StringUtils.checkString(req
      .getParameter("errorMsg"), "");
    if (!Checks.isPageIdValid(selected)) {
      selected = 0;
    }
    // The error is shown only when one was passed. It is HTML-escaped so any markup in the
    // parameter is displayed as text.
    if (!"".equals(strError.toString())) {
      out.println(UtilBean
          .showError(ctx, escapeHtml(strError.toString())));
    }
  
    out.print("\n\n");
    out.print("<script language='JavaScript'>\n");
    out.print("    // confirm that the user really wants to delete the page; if so, delete all module instances from user list and submit the form\n");
    // Empties the user list, then submits through onsubmit, so setupForSubmit sees an empty list
    // and sets delete_page to 1.
    out.print("    function deletePage() {\n");
    out.print("        var formObj = document.per_form;\n");
    out.print("        if (confirm(\"\\nAre you sure you want to delete this page?\\n\")) {\n");
    out.print("            removeAll(formObj.userList);\n");
    out.print("            if (formObj.onsubmit() == true) {\n");
    out.print("                formObj.submit();\n");
    out.print("            }\n");
    out.print("        }\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    // validate that the user is not attempting to insert more than the max number of allowed module instances per page\n");
    // Caps the user list at 5 entries. With 7 selected, the message asks the user to remove 2
    // module instances.
    out.print("    function validateForm() {\n");
    out.print("        var formObj = document.per_form;\n");
    out.print("        var numOfModules = formObj.userList.length;\n");
    out.print("\n");
    out.print("        if ( numOfModules > ");
    out.print(String.valueOf(5));
    out.print(" ) {\n");
    out.print("            showFormError(\"\"\n");
    out.print("                + \"You are attempting to insert \" + numOfModules + \" module instances on this page.\\n\"\n");
    out.print("                + \"However, the maximum number of module instances allowed per page is \" + ");
    out.print(String.valueOf(5));
    out.print(" + \"\\n\"\n");
    out.print("                + \"Please remove \" + (numOfModules - ");
    out.print(String.valueOf(5));
    out.print(") + \" module instances from your selection list\"\n");
    out.print("                );\n");
    out.print("            return false;\n");
    out.print("        }\n");
    out.print("        return true;\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    // This will setup strings to send back to the server, to tell it which modules have been added and removed by the user\n");
    // Compares the current user list with ulorig, the list captured on load. For example, ulorig
    // [10,20] and ul [20,30] give remove "10", move "0,20" as (new position, value) pairs, and add
    // "30,1" as (value, position) pairs. Note that the two pair orders differ.
    out.print("    function setupForSubmit() {\n");
    out.print("        var formObj = document.per_form;\n");
    out.print("\n");
    out.print("        var al = new Array(formObj.availableList.length);\n");
    out.print("        var ul = new Array(formObj.userList.length);\n");
    out.print("        var remove = new Array();\n");
    out.print("        var move = new Array();\n");
    out.print("        var add = new Array();\n");
    out.print("        var found = new Boolean();\n");
    out.print("\n");
    out.print("        for (i=0; i < formObj.availableList.length; i++) {\n");
    out.print("            al[i] = formObj.availableList.options[i].value;\n");
    out.print("        }\n");
    out.print("        for (i=0; i < formObj.userList.length; i++) {\n");
    out.print("            ul[i] = formObj.userList.options[i].value;\n");
    out.print("        }\n");
    out.print("\n");
    out.print("        // create array of prf_instance_id rows to remove from the database for the user + page\n");
    out.print("        for (i=0; i < ulorig.length; i++) {\n");
    out.print("            found = false;\n");
    out.print("            for (j=0; j < ul.length; j++) {\n");
    out.print("                if (ulorig[i] == ul[j]) {\n");
    out.print("                    found = true;\n");
    out.print("                }\n");
    out.print("            }\n");
    out.print("            if (found == false) {\n");
    out.print("                remove[remove.length] = ulorig[i];\n");
    out.print("            }\n");
    out.print("        }\n");
    out.print("\n");
    out.print("        // create array of (prf_module_id + prf_order) pairs to add to the database for the user + page\n");
    out.print("        for (j=0; j < ul.length; j++) {\n");
    out.print("            found = false;\n");
    out.print("            for (i=0; i < ulorig.length; i++) {\n");
    out.print("                if (ul[j] == ulorig[i]) {\n");
    out.print("                    found = true;\n");
    out.print("                    // hey now ! the user kept this module's instance ... however did the order on the page change ? (prf_order + prf_instance_id) pairs\n");
    out.print("                    if (j != i) {\n");
    out.print("                        move[move.length] = j;\n");
    out.print("                        move[move.length] = ul[j];\n");
    out.print("                    }\n");
    out.print("                }\n");
    out.print("            }\n");
    out.print("            if (found == false) {\n");
    out.print("                // (prf_module_id + prf_order) pairs\n");
    out.print("                add[add.length] = ul[j];\n");
    out.print("                add[add.length] = j;\n");
    out.print("            }\n");
    out.print("        }\n");
    out.print("\n");
    out.print("        // delete the whole page if the userList is empty !\n");
    out.print("        if (formObj.userList.length == 0) {\n");
    out.print("            formObj.delete_page.value = \"1\";\n");
    out.print("        }\n");
    out.print("\n");
    out.print("        formObj.remove.value = remove.toString();\n");
    out.print("        formObj.move.value = move.toString();\n");
    out.print("        formObj.add.value = add.toString();\n");
    out.print("\n");
    out.print("        return true;\n");
    out.print("    }\n");
    out.print("</script>\n");
    out.print("\n");
    // The && means setupForSubmit only runs, and the form only posts, when validateForm passes.
    out.print("<form method=\"post\" name=\"per_form\" action=\"");
    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SAVE_CUSTOMIZE)));
    out.print("\" onSubmit='return (validateForm() && setupForSubmit())'>\n");
    // Carries the checked page id, not the raw parameter, to the save page.
    out.print("    <input type=\"hidden\" name=\"page_id\" value=\"");
    out.print(String.valueOf(selected));
    out.print("\">\n");
    out.print("    <input type=\"hidden\" name=\"remove\" value=\"\">\n");
    out.print("    <input type=\"hidden\" name=\"move\" value=\"\">\n");
    out.print("    <input type=\"hidden\" name=\"add\" value=\"\">\n");
    out.print("    <input type=\"hidden\" name=\"delete_page\" value=\"0\">\n");
    out.print("    <p>\n");
    out.print("        ");
    // The scripts on this page expect this markup to contain availableList and userList selects
    // inside per_form.
    out.println(CustomizePage.getScreenHTML(req, ctx, selected, subMenu, ctx.getCompanyId(), ((IUserData) ctx.getSecurityContext()).getUserId()));
    out.print("\n");
    out.print("    </p>\n");
    out.print("</form>\n");
    out.print("<br>\n");
    out.print("\n");
    out.print("<script language='JavaScript'>\n");
    out.print("    // setup variables upon load, that will be used for calculations upon the form's submission\n");
    // This script must come after the form markup, because it reads the selects as rendered.
    // ulorig is the baseline that setupForSubmit compares against at submit time.
    out.print("    var formObj = document.per_form;\n");
    out.print("    var alorig = new Array(formObj.availableList.length);\n");
    out.print("    var ulorig = new Array(formObj.userList.length);\n");
    out.print("\n");
    out.print("    for (i=0; i < formObj.availableList.length; i++) {\n");
    out.print("        alorig[i] = formObj.availableList.options[i].value;\n");
    out.print("    }\n");
    out.print("    for (i=0; i < formObj.userList.length; i++) {\n");
    out.print("        ulorig[i] = formObj.userList.options[i].value;\n");
    out.print("    }\n");
    out.print("</script>\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    out.print("<!-- start footer -->\n");
    out.print("\n");
    
  } // if (ctx.isValid()) {
  // Runs after either branch, so the body section begun above is always closed.
  ctx.getPerfLog().end ("Page::Body::"+ctx.getPageURL(subMenu));
    
    out.print("\n\n");
    out.print("<script>\n");
    // The script's sPerformance gets the client time here and the server time from the timer
    // below; it is only shown by a commented-out alert.
    out.print("if (null != initialTime)\n");
    out.print("{\n");
    out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
    out.print("}\n");
    
  // Timing has its own try so that a failure there only prints a stack trace, instead of replacing
  // the page with the error redirect. AustinPerformance.update records the server time for this
  // page object.
  try {
  	timer.stop();
  	
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    
    AustinPerformance.update(subMenu, timer.getDiff());
    
  } catch(Throwable t) {
    t.printStackTrace();
  }
    
    out.print("\n// alert(sPerformance);\n");
    out.print("</script>\n");
    out.print("\n");
    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
    out.print("       \n");
    out.print("\n");
    out.print("</body>\n");
    out.print("</html>\n");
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
  } catch(Throwable t) {
    String sError = "<script language=\"JavaScript\">\n"
      + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
      + "</script>\n";
    try {
      // Only throwables that are not AustinException are logged here.
      if (!(t instanceof AustinException)) {
        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
      }
      if ("true".equals(Configuration.getValue("exception_visible", ""))
          && ctx.isAustin()) {
        CharArrayWriter caw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(caw);
        t.printStackTrace(pw);
        sError = UtilBean.showError(ctx, caw.toString());
        pw.close();
      }
    } catch (Throwable t2) {
      
    } finally {
      out.println(sError);
    }
  } finally { 
    try {
    // The DB context is cleaned up before the perf log is ended and dumped, and the dump and
    // commit then run in a new transaction. Any failure rolls back, and the inner finally cleans
    // up again.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end ("Page::"+ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump ();
    ctx.getDBContext().commit();
    } catch (Throwable t) {
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    } finally {
      ctx.getDBContext().cleanUp();
    }
   
    // Releases the registration made by registerJSP at the start of the main try.
    FuzaoThread.unregisterThread();
  } // try
  
  
  // When a forward URL was set during the request, parameters are appended as given, with ? before
  // the first and & before the rest. For example, {a=1, b=2} gives "?a=1&b=2", in HashMap
  // iteration order.
  if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
    StringBuffer sbParams = new StringBuffer("");
    HashMap paramsMap = ctx.getGUIContext().getJSPForwardParams();
    
    if (null != paramsMap && paramsMap.size() > 0) {
        int i = 0;
        Set entrySet = paramsMap.entrySet();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext()) 
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            if (i == 0) {
                sbParams.append("?" +k + "=" + v + "");
            } else {
                sbParams.append("&" +k + "=" + v + "");
            }
            i++;
        }
    }
    
    // The buffered page is discarded so that only the forward target's output is sent.
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbParams.toString());
    return;
  }
    out.print("\n");
    out.print("\n");
    out.print("\n");
  } catch (Throwable e) {
    // Pops any nested body writers until out is the page's own writer again, before the
    // container's page-exception handling runs.
    while (out != null && out != originalOut) {
      out = pageContext.popBody();
    }
    if (pageContext != null) {((PageContextImpl) pageContext).handlePageException(e);}
  }
 } /* end _jspService() */

}
