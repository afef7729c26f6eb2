/*
 * Renders the login-history page for one user: a table of that user's logins and logouts on
 * application-server services, read from tsec_lot_login_times. A request first gets or creates the
 * session's AustinContext, is forwarded to the login page if that context is not authenticated,
 * and is otherwise checked for page privilege. It then writes the page head, session-timeout
 * scripts and breadcrumb path, and then the history table or a warning. A finally block always
 * ends the performance timers, commits or rolls back the database context and unregisters the
 * thread. Last, it forwards if a JSP forward URL was set in the GUI context.
 */
package jsp_servlet._administration;

import austin.context.AustinContext;
import austin.enum_.NonLocalizedEnum;
import austin.enum_.gen.AdminSvcTypeEnum;
import austin.gendb.GenSecLotLoginTimes;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.DelimitedStringTools;
import austin.util.FuzaoThread;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_admin.util.RMIUtils;
import trigo_admin.util.SvcProxy;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __login_history_view extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
   
  /**
   * Page identifier used throughout for privilege checks, page URLs, titles, activity logging and
   * performance keys; being static, it is shared by every request to this page.
   */
  static int subMenu = austin.locale.ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/login_history_view.jsp#1 $";
  static final String cvsTagName = "$Name$";
  
  /**
   * Returns true as soon as the servlet context, used as a StaleChecker, reports the page or any
   * of its five included fragments as stale against the recorded timestamp and version; otherwise
   * returns false.
   */
  public boolean _isStale() {
    ServletContext context = this.getServletConfig().getServletContext();

    weblogic.servlet.jsp.StaleChecker checker = null;
    Object pool = null;
    long lastModified = 0l;
    
    try {

      if ((checker = (weblogic.servlet.jsp.StaleChecker)context).isResourceStale("/administration/login_history_view.jsp", 1130213761000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    } 
    finally {

    }

    return false;
  }

  /**
   * Same six staleness checks as _isStale, but against a checker supplied by the caller rather
   * than one taken from this servlet's context.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    ServletContext context = null;
    
    Object pool = null;
    long lastModified = 0l;
    
    try {

      if (checker.isResourceStale("/administration/login_history_view.jsp", 1130213761000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    } 
    finally {

    }

    return false;
  }
  
  /**
   * Escapes the five HTML-significant characters so request text can be placed into markup, e.g.
   * "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null input is returned as null, not as an
   * empty string.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    // The buffer starts at the input length and grows as entities expand the text.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletContext application = getServletConfig().getServletContext();
    Object page = (Object)this;
    // The page context buffers output in 8192 bytes with autoflush; the buffering is what lets
    // later out.clear() calls discard text before a forward.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();

    JspWriter _originalOut = out;
    // Creates a session if none exists, since the page keeps its AustinContext there.
    HttpSession session  = request.getSession(true);
    try {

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

      // Three header forms that all tell browsers and proxies not to cache the page, so each visit
      // re-runs the login and privilege checks.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
    
      out.print("\n\n");
      out.print("\n\n");

      response.setContentType("text/html; charset="+austin.util.Const.CHARSET_VALUE);
      out.print("\n");
 // Double-checked lookup: the synchronized re-read under the session lock keeps two concurrent
 // requests on the same session from each storing their own new AustinContext.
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
// Unauthenticated users are sent to the login page. The requested URI is validated and stored as
// the JSP forward URL, the buffered output is cleared, and the method returns before the main try
// block, so none of the later logging or transaction handling runs.
if(! (((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())) {
   request = new austin.appsvr.current.context.FuzaoRequest(request);
   String gotoURL = request.getRequestURI();
   gotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);
   ctx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print("\n");
   // Clearing the buffer discards the newlines written so far; the forward needs an uncommitted,
   // empty response.
   out.clear();
   pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
    
    return;
}

    
  try {
      

    // Registers this page on the thread; the matching FuzaoThread.unregisterThread() is in the
    // finally block, so it runs on both normal and failing paths.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    request = new austin.appsvr.current.context.FuzaoRequest(request);

    // Resets the per-request performance log and opens the outer "Page::" span; the header and
    // body spans below nest inside it, and all are ended before the dump in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

    // noPrivilege is set when the user lacks the "<pageId>__view" activity, unless this page is
    // one of the exempt page objects listed in the condition.
    boolean noPrivilege = false;
	boolean austinOnly = false;

    // Start with default authorization mechanism

    /*
      Security Flags
       - ask the SecurityContext class what to do
       - Ask for the ??__view activity id. Some pages are not
         security managed if the view flag is always true.
         And device independent pages cannot ask for 
         $device$__view, which will not exist.
     */

    if( subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
        (! ((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT
       ) {
       noPrivilege = true;
    }

	// An Austin-only page viewed by a non-Austin user is treated like a missing privilege.
	if (ctx.getPageAustinOnlyFlag(subMenu) && ctx.isAustin() == false) {
		austinOnly = true;
	}

    // Either failure marks the context invalid, except for pages whose id starts with "HELP_"; the
    // body section then shows a warning instead of the history.
    if ((noPrivilege  || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
      ctx.setValid(false);
    }
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int company = ctx.getCompanyId();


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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
 
  // Server-side timer for the whole render; it is stopped near the end and its difference is sent
  // to the client script and to AustinPerformance.
  AustinTimer timer = new AustinTimer();

    // An optional "locale" parameter is split on underscores into language, country and variant;
    // for example, "en_US" gives language "en", country "US" and an empty variant, and the result
    // becomes the session's locale.
    if(null != request.getParameter("locale")) {
      String locale = request.getParameter("locale");
      String country = "";
      String language = "";
      String variant = "";
      java.util.StringTokenizer st = new java.util.StringTokenizer(locale, "_");
      if (st.hasMoreTokens()) {
        language = st.nextToken();
        if (st.hasMoreTokens()) {
          country = st.nextToken();
          if (st.hasMoreTokens()) {
            variant = st.nextToken();
          }
        }
      }
    ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
  }
    

    // record the page visit in the user activity log
   if( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) 
    == 1){ // log flag is the lowest bit of the user flag
      // Activity is logged only when the lowest bit of the user's log flag is set; for example, a
      // flag of 5 gives 5 & 1 = 1 and logs, while 4 gives 0 and does not.
      int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
      // Austin users are logged against the context's current company; other users are logged
      // against their own company id.
      int logCompanyId = ctx.isAustin() ? company : ((IUserData)ctx.getSecurityContext()).getCompanyId();
      austin.gendb.GenSecLogUseractivityTable.insert(ctx,
                                                     new austin.gendb.GenSecLogUseractivity(
                                                     userId,
                                                     logCompanyId,
                                                     subMenu,
                                                     new java.util.Date()));
    }

    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

    // An optional "display_look" parameter rebuilds the look before the stylesheet is taken from
    // it below.
    if(null != request.getParameter("display_look")) {
      ctx.getGUIContext().buildLook(request.getParameter("display_look"));
    }

      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf(austin.util.Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print( String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print( String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");
// The session timeout in seconds comes from configuration and defaults to 1800 when the value is
// missing or not an integer; the warning lead time is one sixth of it.
int max_inactive_interval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800);
  // With the default of 1800 this gives 300 seconds. The scripts below then fire after (1800 -
  // 300) * 1000 = 1500000 ms and warn that the session ends in 300 / 60 = 5 minutes.
  int relogin_warning_interval = max_inactive_interval / 6;

      out.print("\n<script language=\"JavaScript\">\n\n");
      out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf(relogin_warning_interval / 60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf(relogin_warning_interval / 60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((max_inactive_interval - relogin_warning_interval) * 1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

/*

    Build the top menu path here.

*/

java.lang.StringBuffer menuBuff = new java.lang.StringBuffer();
java.lang.StringBuffer pathBuff = new java.lang.StringBuffer();

    // The breadcrumb starts from this page's menu node; the current page name is bold plain text
    // in a full-width cell.
    TopMenu2 t = ctx.getMenu(subMenu);
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(t.getColorSchemeName());
    menuBuff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    pathBuff.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathBuff.append("<b><font color='#111111'>");
    pathBuff.append(t.getMainPageName(ctx));
    pathBuff.append("</font></b></td>");
    // Walks up the parent chain and prepends each ancestor as a link plus a separator image, so
    // the root ends up leftmost. For page C under B under A, the result reads A, separator, B,
    // separator, C. The root is labelled by its name and the other ancestors by their main page
    // name.
    while(t.getParentMenu() != null) {
      t = t.getParentMenu();
      String menuName = null == t.getParentMenu() ? t.getName() : t.getMainPageName(ctx);
      java.lang.StringBuffer prevBuff = pathBuff;
      pathBuff = new java.lang.StringBuffer();
      pathBuff.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");pathBuff.append(ctx.getPageURL(t.getMainPageId()));pathBuff.append("'><b><font color='#111111'>");pathBuff.append(menuName);pathBuff.append("</font></b></a></td>");
      pathBuff.append("<td valign='middle'>");pathBuff.append(colorScheme.getSeparatorImgTag(ctx));pathBuff.append("</td>");pathBuff.append(prevBuff);
    }
    menuBuff.append(pathBuff);
    menuBuff.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '");
      out.print( String.valueOf(""));
      out.print("';\nvar page_bookmark_mylinks_title = '");
      out.print( String.valueOf(""));
      out.print("';\nvar page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf(""));
      out.print("';\n");
 

    // Pages with the add flag push a bookmark link for themselves into the left frame's
    // LastVisitedModule, if that frame chain exists in the browser.
    if(ctx.getPageAddFlag(subMenu)) {

    String bookmarkPageStr = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + 
                              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                              ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( String.valueOf(subMenu));
      out.print("', '");
      // escapeForJS is needed because the link HTML is inserted into a single-quoted JavaScript
      // string literal.
      out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkPageStr)));
      out.print("');\n           }\n        }\n    }\n");
 }  

      // The breadcrumb table is written into the parent window's path_of_active_page element, if
      // present, rather than into this page.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( String.valueOf(menuBuff.toString()));
      out.print("\";\n    }\n}\n\n");
    // End of top menu builder


      out.print("</script>\n\n");
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
    // The context is valid here only if the authentication and privilege checks above passed or
    // were exempt.
    if (ctx.isValid()) {
    
      out.print("\n");
      out.print("\n\n\n\n\n");

    // Login history of the sessions on the application servers.
    int user_id = austin.util.Checks.checkUserId(request.getParameter("user_id"));
    // The company name is used only in the table title, and it passes through escapeHtml before
    // going into the markup.
    String from_company = request.getParameter("company_name");

    //List of "right" header fields
    String headerFieldsViewRight[] = {
      "Login Time",
      "Logout Time",
      "Logout Status", 
      "Session Length (mins)",
      "Service Name",
    };

    // Span for the login history table.
    int span = 3;
    // The table is built with the five header labels; span is passed to TableBean as given.
    TableBean teamTable = new TableBean(null, ctx, subMenu, "Login History for " + UtilBean.displayUser(ctx, user_id) + " from " +
                                        escapeHtml(from_company),
                                        span, headerFieldsViewRight, null);

    // Keeps only the services whose type equals the application-server enum's non-localized
    // string, each wrapped in single quotes so the joined list can sit inside the SQL IN clause.
    ArrayList allSvcNames = RMIUtils.findSvcFullNames();
    ArrayList svcNames = new ArrayList(allSvcNames.size());
    for(int i=0;i<allSvcNames.size();i++) {
        String svcName = (String)allSvcNames.get(i);
        
        SvcProxy svcProxy = new SvcProxy(svcName);
        String svcType = svcProxy.getType();

        if(((NonLocalizedEnum)AdminSvcTypeEnum.APPSVR_ENUM).getNonLocalizedString().equals(svcType)) {
            svcNames.add("'"+svcName+"'");
        }
    }

    String svcNamesCSV = DelimitedStringTools.buildCSV(svcNames);


    // Selects every recorded session for the user on those services; the user id comes from
    // checkUserId as an int.
    String query = "\n" +
    "select lot_session_id,\n" +
    "       lot_user_id,\n" +
    "       lot_company_id,\n" + 
    "       lot_login_time,\n" + 
    "       lot_logout_time,\n" + 
    "       lot_logout_method,\n" + 
    "       lot_service_name\n" +
    "from tsec_lot_login_times\n" + 
    "where lot_service_name in (" + svcNamesCSV + ") and lot_user_id = " + user_id;

    // Each result row holds seven string columns in select order; the ids are parsed with
    // checkInt, which gives -1 when a value is not an integer, and the two times are converted
    // through the date context.
    String[][] result = ctx.getDBContext().executeQuery(query);
    for (int i = 0; i < result.length; i++) {
      long d;
      Date loginTime;
      Date logoutTime;
      String logoutMethod;

      GenSecLotLoginTimes lotLoginTimes =
        new GenSecLotLoginTimes(austin.util.StringUtils.checkInt(result[i][0], -1),
                                austin.util.StringUtils.checkInt(result[i][1], -1),
                                austin.util.StringUtils.checkInt(result[i][2], -1),
                                ctx.getDateContext().dateFromDB(result[i][3]),
                                ctx.getDateContext().dateFromDB(result[i][4]),
                                result[i][5],
                                result[i][6]);
      // The header array is reused as the row buffer: for each row, its five slots are overwritten
      // in column order before addRow.
      int cntr=0;
      headerFieldsViewRight[cntr++] = (loginTime = lotLoginTimes.getLoginTime()).toString();

      // A null logout time means the session has no recorded logout; the cell shows a centred
      // dash.
      headerFieldsViewRight[cntr++] = (logoutTime = lotLoginTimes.getLogoutTime()) == null ? "<center>-</center>" : logoutTime.toString();
      
      // The logout method code maps as follows: "T" means timeout, "U" means manual logout, and
      // any other value means system error. It is read only when a logout time exists.
      if (logoutTime == null) headerFieldsViewRight[cntr++] = "Still Logged In";
      else {
          logoutMethod = lotLoginTimes.getLogoutMethod();
          if (logoutMethod.equals("T")) headerFieldsViewRight[cntr++] = "Session Timeout";
          else if (logoutMethod.equals("U")) headerFieldsViewRight[cntr++] = "Manual User Logout";
          else headerFieldsViewRight[cntr++] = "System Error";
      }

      // Session length in whole minutes, truncated by integer division. A login at 10:00:00 and
      // logout at 10:47:30 gives 2850000 ms / 60000 = 47. Open sessions are measured to now and
      // get a "+" suffix, such as "47+".
      if (logoutTime == null) {
        d = (new Date().getTime() - loginTime.getTime());
        headerFieldsViewRight[cntr++] = "" + (d / (60 * 1000)) + "+";
      } else {
        d = (logoutTime.getTime() - loginTime.getTime());
        headerFieldsViewRight[cntr++] = "" + (d / (60 * 1000));
      }
      
      String s = lotLoginTimes.getServiceName();
      headerFieldsViewRight[cntr++] = s;
      teamTable.addRow(headerFieldsViewRight);
    }
    

    // With no rows, a plain message replaces the table.
    if(result.length > 0) out.println(teamTable.displayTable());
      else out.println("Login History is Empty.");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
 } else { 

      // Failed privilege shows a warning paragraph instead of the data.
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      // Resets the flag because the context lives in the session; otherwise the next page in the
      // same session would also start out invalid.
      ctx.setValid(true);
 }
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

      // The client script computes the browser-side time since initialTime; the server time is
      // appended to it below.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 try {
    timer.stop(); out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    // Timer and performance-recording failures are only printed, so they never replace the
    // rendered page with the error path.
    AustinPerformance.update(subMenu, timer.getDiff()); 
}catch(Throwable e) {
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

  } catch(Throwable t) {
    // The default error output is a script that sends the top window to the static error page.
    String errorMsg = "<script language=\"JavaScript\">\n" +
                      "top.document.location.href = \"" + Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                      "</script>\n"; // default error message
    try {
      // Non-Austin exceptions are logged. The stack trace replaces the redirect only when the
      // "exception_visible" setting is "true" and the user is an Austin user. Any failure here is
      // swallowed, so the finally block still prints errorMsg.
      if(! (t instanceof austin.error.AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", t);
      if("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) { //show error msg here for testing client
        java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
        java.io.PrintWriter pw = new java.io.PrintWriter(caw);
        t.printStackTrace(pw);
        errorMsg = UtilBean.showError(ctx, caw.toString());
        pw.close();
      }
    }catch(Throwable thr) {
      // do nothing
    }finally{
      out.println(errorMsg);
    }
  }finally {
    try { // commit the page's transaction, rolling back on failure

      // Finishes the "Page::" span before the dump, so the dumped log covers the whole request.
      // The commit comes last, and any failure in this sequence rolls the transaction back and is
      // logged.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
    }
    catch(Throwable t) {
      ctx.getDBContext().rollback(); // Make sure that the transaction gets rollback'ed
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally {
      // cleanUp runs again here so the database context is released even when commit or rollback
      // throws.
      ctx.getDBContext().cleanUp();
    }
      FuzaoThread.unregisterThread();
   } 

    // Runs after the transaction has been committed. If some code set a JSP forward URL, it clears
    // the rendered output and forwards there with the stored parameters.
    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        // redirect only if the JSP redirection has been set
        java.lang.StringBuffer queryParam = new java.lang.StringBuffer("");
        // Parameters become a query string in map iteration order. For example, entries a=1 and
        // b=2 give "?a=1&b=2", with "?" before the first pair and "&" before each later one; no
        // encoding is applied here.
        java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();

        if(null != params && params.size() > 0)
        {
            java.util.Map.Entry currEntry=null;
            String key=null, value=null;
            int cntr=0;

            for(java.util.Iterator iter = params.entrySet().iterator(); iter.hasNext();)
            {
                currEntry = (java.util.Map.Entry) iter.next();
                key = (String) currEntry.getKey();
                value = (String) currEntry.getValue();

                if(0 == cntr)queryParam.append("?"+key+"="+value+"");
                else queryParam.append("&"+key+"="+value+"");

                cntr++;
            }
        }

        // The buffered page is discarded so the forward target writes a fresh response.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+queryParam.toString());

          }
          else {
      out.print("\n");
      out.print("\n");
      out.print("\n");

        }
 
} catch( Throwable t) {
    // Pops any nested body writers back to the original writer before the container's
    // page-exception handling takes over.
    while ((out != null) && (out != _originalOut))
        out = pageContext.popBody();
    
    ((PageContextImpl)pageContext).handlePageException( t );
  }
}
}
