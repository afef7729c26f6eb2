/*
 * Renders the distribution parent page as HTML and sends unauthenticated users to the login page
 * instead. The per-session AustinContext carries everything the page uses: security checks,
 * locale, menus, look, performance log and the database context. A request takes this path: fetch
 * or create the context, check login, check page access, write the header and breadcrumb path,
 * write one section per distribution sub-page the user may view, then write the timing footer. A
 * finally block always closes the performance log and the database work. A forward URL stored on
 * the context is honoured only after that cleanup.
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
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Serves the distribution parent page; the StaleIndicator methods report whether the page or any
 * of its five included fragments has changed since the recorded time.
 */
public final class __distribution_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Page object id for this page, used as the key for access checks, titles, URLs, activity logging,
 * menus and timing. It is static, so every request shares it.
 */
static int subMenu = ResourceList.PAGE_OBJ_DISTRIBUTION_PARENT;


  /**
   * Asks the servlet context's stale checker about each resource in turn and returns true at the
   * first one that has changed. The checks cover this page and the login, header, menus, footer
   * and login_footer includes.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long lastModified = 0;

    if (
      sci.isResourceStale("/trigo_connectivity/distribution_parent.jsp", 1130214765000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    return false;
  }
  /**
   * Checks the same six resources as _isStale, but with a checker passed in, so it can run without
   * an instance or servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    long lastModified = 0;

    if (
      sci.isResourceStale("/trigo_connectivity/distribution_parent.jsp", 1130214765000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (
      sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    return false;
  }
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException
  {

    getServletConfig().getServletContext();

    Object exception = null;
    Object page = this;
    // An 8192-byte buffer with autoflush holds output, so the later headers and out.clear() calls
    // take effect before anything reaches the client.
    PageContext __pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = __pageContext.getOut();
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // All three no-cache headers are set so neither browsers nor proxies reuse a page whose
      // content depends on session privileges.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n" + "\n" );
      out.print("\n" + "\n" );
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      out.print("\n" );

      // Double-checked creation under the session lock ensures that two concurrent first requests
      // in one session end up sharing one AustinContext rather than overwriting each other's.
      AustinContext ctx = (AustinContext)session.getAttribute("ctx");
      if (null == ctx) {
        synchronized (session) {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (null == ctx) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }
      out.print("\n" );

      // An unauthenticated user gets the login page. The current URI is first validated and stored
      // as the forward URL, so the login flow has a target to return to. Buffered output is
      // cleared before forwarding, and the return skips the rest of the page, including the
      // cleanup block below.
      if ( ! ((ISecurityAuthenticationHandler )ctx.getSecurityContext()).isValid() ) {
          HttpServletRequest req = new FuzaoRequest(request);
          String validURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
          ctx.getGUIContext().setJSPForwardURL(validURL);
      out.print("\n" );

          out.clear();
          __pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
      }


      FuzaoRequest ctxRequest = null;
      int accessDeniedFlag=0;
      int pageAustinOnlyFlag=0;
      int austinDeskCompanyId=0;
      try {
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          ctxRequest = new FuzaoRequest(request);

          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

          // A view right on "<pageId>__view" grants access. A few fixed page ids, such as sign-out
          // and no-privilege, are admitted without it. Any other page sets accessDeniedFlag to 1.
          if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
              || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
              || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
              || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
              || subMenu == ResourceList.PAGE_OBJ_RENDERER
              || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
              || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
              accessDeniedFlag = 0;
          else accessDeniedFlag = 1;

          // Pages flagged for Austin users only are also denied to non-Austin users.
          if (ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin()) pageAustinOnlyFlag = 1;
          else pageAustinOnlyFlag=0;
          // Denial marks the context invalid unless the page id starts with "HELP_" (indexOf
          // returns 0), so help pages stay viewable. The invalid flag is read later to replace the
          // body with a warning.
          if (accessDeniedFlag == 1 || pageAustinOnlyFlag==1)
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                ctx.setValid(false);

          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          // The company id is captured here so the activity log below can use it for Austin users.
          austinDeskCompanyId = ctx.getCompanyId();



      out.print("\n" + "\n");
      out.print("\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n");
      out.print("\n" + "\n");
      out.print("\n" );
      out.print("\n" + "\n" + "<script>var initialTime = (new Date()).valueOf();</script>\n" + "\n" + "\n" + "<script language=\"JavaScript\">\n" + "    var pagectx = new Object();\n" + "</script>\n\n" + "<script>var initialTime = (new Date()).valueOf();</script>\n" );

// Starts the server-side timer here; it is stopped in the footer script and its difference is
// reported to the client and to AustinPerformance.
AustinTimer perfTimer = new AustinTimer();

// A "locale" parameter is split on underscores into language, country and variant. For example,
// "en_US" gives lang "en", country "US" and var "". A lone "fr" leaves country and variant empty.
// The result replaces the session's locale for this and later requests.
if (null != ctxRequest.getParameter("locale")) {
  String locale = ctxRequest.getParameter("locale");
  String lang="";
  String country="";
  String var="";
  StringTokenizer locParser = new StringTokenizer(locale, "_");
  if (locParser.hasMoreTokens()) {
    lang = locParser.nextToken();
    if (locParser.hasMoreTokens()) {
      country = locParser.nextToken();
      if (locParser.hasMoreTokens()) {
        var = locParser.nextToken();
      }
    }
  }
  ctx.getLocaleContext().setLocale(new Locale(lang, country, var));
}

//store user activity when the user's log flag asks for it
if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
  int logUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
  // Austin users are logged under the company id read from the context, and other users under
  // their own company id from the security data.
  int logCompanyId = (ctx.isAustin()) ? austinDeskCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(logUserId, logCompanyId, subMenu, new Date()));
}

ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
// A "display_look" parameter rebuilds the look, so the style sheet and fonts written just below
// already reflect it.
if (null != ctxRequest.getParameter("display_look"))
  ctx.getGUIContext().buildLook(ctxRequest.getParameter("display_look"));



      out.print("\n" + "\n" + "\n" + "<html>\n" + "<head>\n" + "<title>");
      out.print( Tools.displayTitle(ctx, subMenu) );
      out.print("</title>\n" + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE );
      out.print("\">\n" + "\n" );
      out.print( UtilBean.getHeadFont() );
      out.print("\n" + "<script src=\"/js/tools.js\"></script>\n" + "\n" );
      out.print("\n" + "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" + "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" + "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" + "\n" + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" + "\n" + "<script>\n" + "function nyi() { alert('not yet implemented');}\n" + "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" + "//Menu.prototype.mouseHoverDisabled = true;\n" + "Menu.prototype.showTimeout = 250;\n" + "Menu.prototype.closeTimeout = 250;\n" + "</script>\n" + "\n" + "\n");


      out.print("\n\n" );
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n" );
      out.print( UtilBean.getAppFont(ctx) );
      out.print("\n\n" );




// Session-timeout warning timing, all in seconds. The interval comes from configuration, with 1800
// passed as the default to checkInt. The warning fires one sixth of the interval before expiry.
// With 1800, resetIntervalLeft is 300, the script timers fire after (1800-300)*1000 = 1500000 ms,
// and the prompt says 300/60 = 5 minutes.
String resetInterval = Configuration.getValue("max_inactive_interval");
int maxInactiveInt = StringUtils.checkInt(resetInterval, 1800 /* 30 mins */);
int resetIntervalLeft = maxInactiveInt/6;      // button pops when interval_left before reset (in secs)

      // Writes two client-side reset routines. One runs in IE4 and submits a form into a hidden
      // iframe; the other runs elsewhere and opens a small popup holding the form. Each
      // reschedules itself for the remaining time when the last post is more recent than the
      // threshold.
      out.print("\n" + "<script language=\"JavaScript\">\n" + "\n" + "\n" + "    setLastPostTime();\n" + "    function resetTrigoSessionIE4()\n" + "    {\n" + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + "        if (timeSinceLastPost >= ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(")\n" + "        {\n" + "            if (window.confirm(\"Your session will time-out in ");
      out.print( resetIntervalLeft/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n" + "            {\n" + "                var f = document.reset_session_form;\n" + "                f.submit();\n" + "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(");\n" + "            }\n" + "        }\n" + "        else\n" + "        {\n" + "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print("-timeSinceLastPost);\n" + "        }\n" + "    }\n" + "\n" + "    function resetTrigoSessionPopup(a) {\n" + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + "        if (timeSinceLastPost >= ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(")\n" + "        {\n" + "            h = 100;\n" + "            w = 100;\n" + "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" + "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" + "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" + "                \n" + "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" + "            reset_session_window.document.writeln('<html><body>');\n" + "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" + "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" + "            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( resetIntervalLeft/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n" + "            reset_session_window.document.writeln('    {');\n" + "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" + "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(");');\n" + "            reset_session_window.document.writeln('    }');\n" + "            reset_session_window.document.writeln('<\\/script>');\n" + "            reset_session_window.document.writeln('</body></html>');\n" + "            reset_session_window.close();\n" + "        }\n" + "        else\n" + "        {\n" + "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print("-timeSinceLastPost);\n" + "        }\n" + "    }\n" + "\n" + "    if (IE4)\n" + "    {\n" + "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" + "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" + "        document.writeln(\" action='/blank.jsp'></form>\");\n" + "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(");\n" + "    }\n" + "    else\n" + "    {\n" + "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (maxInactiveInt - resetIntervalLeft) * 1000 );
      out.print(");\n" + "    }\n" + "</script>\n" + "\n" + "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" + "\n" );
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n" + "\n" + "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" + "\n" + "<style type=\"text/css\">\n" + ".coolButton\t{width: 20; height: 20; margin: 1px;}\n" + "</style>\n" + "\n" + "</head>\n" + "\n" + "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n" + "");


// pathBuf wraps the breadcrumb row; sb grows with each parent menu placed in front of what was
// already built.
StringBuffer pathBuf = new StringBuffer();
StringBuffer sb = new StringBuffer();

TopMenu2 menu = ctx.getMenu(subMenu);

// The colour scheme comes from the current menu before the loop below moves `menu` up to its
// parents, so the separators use this page's scheme.
IColorScheme cols = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

pathBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
sb.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sb.append("<b><font color='#111111'>");
sb.append(menu.getMainPageName(ctx));
sb.append("</font></b></td>");

// prepend each parent menu as a link, so the path reads from the root down
while (menu.getParentMenu() != null) {
  // Each step wraps the older sb after a link and a separator, so the root ends up leftmost. For
  // menus A (root) > B > C (current), the row reads A, separator, B, separator, C, with C bold and
  // unlinked. The root is labelled by getName(); other menus are labelled by their main page name.
  menu = menu.getParentMenu();
  String name = ((null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx));

StringBuffer sbPrev = sb;

  sb = new StringBuffer();
  sb.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + ctx.getPageURL(menu.getMainPageId()) + "'><b><font color='#111111'>");
  sb.append(name);
  sb.append("</font></b></a></td>");
  sb.append("<td valign='middle'>" + cols.getSeparatorImgTag(ctx) + "</td>");

  sb.append(sbPrev);

}

// The markup uses only single-quoted attributes because it is printed inside a double-quoted
// JavaScript string at the end of the header.
pathBuf.append(sb);
pathBuf.append("</tr></table>");


      out.print("\n" + "\n" + "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" + "\n" + "<script language='JavaScript'>\n" + "\n" + "var page_bookmark_mylinks_extra = '';\n" + "var page_bookmark_mylinks_title = '';\n" + "var page_bookmark_mylinks_submenu_id = '';\n" );


// For pages with the add flag, a script adds a link to the LastVisitedModule of the third-level
// nested frame. Every frame level is null-checked so the script does nothing outside that frame
// layout. The entry is passed through escapeForJS because it sits inside a single-quoted JS
// literal.
if (ctx.getPageAddFlag(subMenu)) {
    String sEntry = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n" + "   var trigoframe = top.frames[0];\n" + "    if (trigoframe != null)\n" + "    {\n" + "        var contentframe = trigoframe.frames[0];\n" + "        if (contentframe != null)\n" + "        {\n" + "           var leftfrm = contentframe.frames[0];\n" + "           if (leftfrm != null\n" + "               && leftfrm.LastVisitedModule != null\n" + "               && leftfrm.LastVisitedModule.instance != null)\n" + "           {\n" + "               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      out.print( StringUtils.escapeForJS(sEntry) );
      out.print("');\n" + "           }\n" + "        }\n" + "    }\n" + "");
}


      // The breadcrumb is pushed into the parent window's "path_of_active_page" element, if that
      // element exists.
      out.print("\n\n" + "if (window.parent)\n" + "{\n" + "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" + "    {\n" + "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( pathBuf.toString() );
      out.print("\";\n" + "    }\n" + "}\n" + "\n" + "</script>\n" + "\n" );


ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

// CONTENT BEGIN

ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

// A context marked invalid by the access check gets only a warning. The flag is then reset to true
// so the shared session context does not deny the next page.
if (!ctx.isValid()) {
  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
  out.println("You do not have privilege to access this page.<br>");
  out.println(ctx.getGUIContext().getLook().endParagraph());
  ctx.setValid(true);
}
else {
      out.print("\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" );
// The back link is built from the current request and is rendered after the sections.
BackLink backLink = new BackLink(ctxRequest);
      out.print("\n" );
  // Each distribution sub-page appears as a titled paragraph with its description, and only when
  // the user holds that page's view right. A user with none of the three rights sees only the back
  // table.
  if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_DISTRIBUTION_TABLE__view)) {
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE,
		ctx.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE),  ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE, ctxRequest) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE) );
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n" );
  }
      out.print("\n" );
  if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_DISTRIBUTION__view)) {
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DISTRIBUTION,
		ctx.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION),  ResourceList.PAGE_OBJ_DISTRIBUTION, ctxRequest) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_DISTRIBUTION) );
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n" );
  }
      out.print("\n" );
  if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_DISTRIBUTION_GROUP__view)) {
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP,
		ctx.getPageTitle(ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP),  ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP, ctxRequest) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP) );
      out.print("\n" );
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n" );
  }
      out.print("\n" );
      out.print( backLink.displayBackTable(ctx) );
      out.print("\n" + "\n" + "\n" + "\n" );
      out.print("\n\n\n<!-- start footer -->\n\n" );
} // ctx.isValid()

// CONTENT END

ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));


      out.print("\n\n<script>\n" + "if (null != initialTime)\n" + "{\n" + "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" + "}\n" );
 // The timer is stopped and reported inside its own catch. A timing failure is printed but leaves
 // the rest of the page untouched.
 try {
  perfTimer.stop();
  out.println("sPerformance += \"[Server (ms): " + perfTimer.getDiff() + "]\";" );
  AustinPerformance.update(subMenu, perfTimer.getDiff());
} catch (Throwable e) { e.printStackTrace(); }

      out.print("\n" + "// alert(sPerformance);\n" + "</script>\n\n" );
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n" + "\n" + "</body>\n" + "</html>\n" );
      out.print("\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" );
      out.print("\n\n" );
      out.print("\n" );
}
catch (Throwable error) {
  // The default error output is a script that sends the top window to the static error page.
  String errMsg = "<script language=\"JavaScript\">\n" +
      "top.document.location.href = \""+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
      "</script>\n";
  try {
    // Only exceptions that are not AustinException are written to the jsp.footer log.
    if (!(error instanceof AustinException))
        Logger.getLogger("jsp.footer").error("Not an AustinException", error);

    // Only when configuration says exactly "true" and the user is an Austin user, the redirect is
    // replaced by a rendered stack trace. The finally prints whichever message is set, even if
    // building the trace fails.
    if ("true".equals(Configuration.getValue("exception_visible", ""))
            && ctx.isAustin()) {
      CharArrayWriter caw = new CharArrayWriter(1000);
      PrintWriter pw = new PrintWriter(caw);
      error.printStackTrace(pw);
      errMsg = UtilBean.showError(ctx, caw.toString());
      pw.close();
    }
  } catch (Throwable t) {
  } finally {
    out.println(errMsg);
  }
}
finally {
  // Runs after every outcome of the page body. It ends the page timer, dumps the performance log
  // inside a transaction and commits. A failure rolls that back and logs it, and cleanUp runs
  // again in any case. The thread is then unregistered, matching registerJSP at the start.
  try {
  ctx.getDBContext().cleanUp();
  ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
  ctx.getDBContext().useTransaction();
  ctx.getPerfLog().dump();
  ctx.getDBContext().commit();
  }
  catch (Throwable e) {
    ctx.getDBContext().rollback();
    e.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
  }
  finally {
    ctx.getDBContext().cleanUp();
  }
  FuzaoThread.unregisterThread();
}


// A forward URL set on the context during the page is honoured after cleanup: the buffer is
// cleared and the request is forwarded with its parameters appended as a query string. For the
// entries a=1 and b=2 this gives "?a=1&b=2", in the map's iteration order.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
  StringBuffer sb = new StringBuffer("");
  HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
  if (null != forwardParams && forwardParams.size()>0) {
    Set set = forwardParams.entrySet();
    Iterator i = set.iterator();
    int nCount = 0;

    while(i.hasNext()) {
      Map.Entry me = (Map.Entry)i.next();
      String sName = (String)me.getKey();
      String sValue = (String)me.getValue();

      if (nCount == 0)
         sb.append("?" + sName + "=" + sValue+ "");
      else sb.append("&" + sName + "=" + sValue+ "");
      nCount++;
    }
  }

  out.clear();
  __pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sb.toString());
  return;
}

      out.print("\n" + "\n" + "\n\n" );
	} catch (Throwable e) {
	    while (out != null && out != _originalOut)  out = __pageContext.popBody();
	    ((PageContextImpl)__pageContext).handlePageException(e);
	}
  }
}
