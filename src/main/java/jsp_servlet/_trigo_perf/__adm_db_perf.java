/*
 * Serves a database performance statistics page as a servlet that writes HTML and JavaScript to
 * the response. A request first gets or creates the per-session context. If that context's
 * security check fails, the request is forwarded to the login page. Otherwise the page checks
 * access, renders the head, the crumb trail and the session-timeout script, and then, depending on
 * the "doit" parameter, shows page statistics, query statistics or both. The per-request perf log
 * is opened before the work, and the finally block ends it, dumps it and commits or rolls back the
 * context's database work. After that, a pending forward set on the GUI context may redirect the
 * request.
 */
package jsp_servlet._trigo_perf;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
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

/**
 * The servlet container calls _jspService once per request; the two stale checks tell it whether
 * the page or any of its included fragments has changed since this class was built, so it can
 * reload.
 */
public final class __adm_db_perf extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Page identifier that drives nearly every lookup in the request: the title, URL, page id, menu,
   * access flags, perf log labels and performance update all key off this value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_DB_PERF_INFO;
  final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_perf/jsp/adm_db_perf.jsp#1 $";
  final static String cvsTagName = "$Name:  $";

  /**
   * Asks the servlet context, cast to the container's stale checker, whether the page or any of
   * its five included fragments is newer than the timestamp recorded for it. The first stale
   * resource returns true; false means every one is current.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

  if (sc.isResourceStale("/trigo_perf/adm_db_perf.jsp", 1130213837000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;





  if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;



    return false;
  }

  /**
   * Runs the same resource checks as _isStale against a checker passed in by the caller, so
   * staleness can be tested without a servlet instance; the two resource lists must be kept
   * identical.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {

  if (sc.isResourceStale("/trigo_perf/adm_db_perf.jsp", 1130213837000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;





  if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

  if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;



    return false;
  }

  // escapes a value written into a single-quoted HTML attribute
  private static String escapeHtmlAttribute(String value) {
    // A null value is returned as null rather than as an empty string. Example: "a'b<c" becomes
    // "a&#39;b&lt;c", so a quote in the value cannot close the attribute it is written into.
    if (null == value) return value;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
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
    throws IOException, ServletException
  {

    getServletConfig().getServletContext();
    Object page = this;
    // The page context is created with session support and an 8 KB autoflushing buffer. The buffer
    // is what lets out.clear() discard output before the later forward calls.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                                                    null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;

    // The session is created when absent, because the per-session context object lives in it.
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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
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

      // The three cache headers tell browsers and proxies not to reuse the response, so statistics
      // are always fetched fresh.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

  javax.servlet.http.HttpSession my_session = null;
  austin.context.AustinContext ctx;



  my_session = session;

  // Double-checked creation: the cheap unsynchronized read covers the common case. The second read
  // inside the session lock stops two concurrent first requests from each storing their own
  // context, which would drop one of them.
  ctx = (austin.context.AustinContext) my_session.getAttribute("ctx");
  if (null == ctx) {
    synchronized (my_session) {
      ctx = (austin.context.AustinContext) my_session.getAttribute("ctx");
      if (null == ctx) {
        ctx = new austin.context.AustinContext();
        my_session.setAttribute("ctx", ctx);
      }
    }
  }


      out.print("\n");

  // An invalid security context means no logged-in user. The request URI is passed through
  // validateGotoURL and stored as the forward URL, presumably the page to return to after login.
  // The buffer is cleared because a forward cannot follow committed output, and the method returns
  // at once, so none of the page or its finally blocks run.
  if (!ctx.getSecurityContext().isValid()) {
    FuzaoRequest fz_request = new FuzaoRequest(request);
    String goto_URL = ctx.getGUIContext().validateGotoURL(fz_request.getRequestURI());

    ctx.getGUIContext().setJSPForwardURL(goto_URL);

    out.print("\n");

    out.clear();
    pageContext.forward("" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN));
    return;
  } else {

    try {
      // Registers this request's page URL with the current thread; the matching unregisterThread
      // call sits in the finally block below, so it happens even when rendering fails.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

      FuzaoRequest fz_request = new FuzaoRequest(request);

      // The perf log is reset so that its entries cover only this request. The "Page::" timer
      // begun here is ended, and the log dumped, in the finally block.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      // Access is denied by default. It is cleared for the no-privilege and sign-out pages, or
      // when the user has the "<pageId>__view" action or the page is one of the listed exceptions.
      boolean checkAccess = true;

      if ((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT))
      {
        checkAccess = false;
      }

      else if (ctx.getSecurityContext().hasAccess(
          ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
           || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
           || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
           || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
           || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)) {
        checkAccess = false;
      }


      // This rule overrides the grant above: a page flagged by getPageAustinOnlyFlag is denied
      // whenever isAustin() is false, even when view access was granted.
      if (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()))
      {
        checkAccess = true;
      }


      if (checkAccess)
      {
        // Page ids beginning with "HELP_" are never marked invalid. For any other page, denial
        // sets valid to false, which later makes the body show only a privilege warning instead of
        // the statistics.
        if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) ctx.setValid(false);
      }

      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // The company id is read once here; the activity log below uses it when isAustin() is true.
      int current_company_id = ctx.getCompanyId();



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
      out.print("\n\n");
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
      out.print("\n\n");
      out.print("<script language=\"JavaScript\">\n");
      out.print("    var pagectx = new Object();\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

    AustinTimer timer = new AustinTimer();

    // Splits the optional "locale" parameter on underscores into language, country and variant, in
    // that order. For example, "fr_CA" yields language "fr", country "CA" and an empty variant;
    // tokens after the third are ignored. The locale context keeps the result for later requests
    // in the session.
    if (null != fz_request.getParameter("locale")) {
      String strLocale = fz_request.getParameter("locale");
      String country = "";
      String lang = "";
      String variant = "";

      StringTokenizer st = new StringTokenizer(strLocale,"_");

      if (st.hasMoreTokens()) lang = st.nextToken();

      if (st.hasMoreTokens()) country = st.nextToken();

      if (st.hasMoreTokens()) variant = st.nextToken();

      Locale loc = new Locale(lang, country, variant);

      ctx.getLocaleContext().setLocale(loc);
    }



    // Bit 1 of the user's log flag turns on activity logging: one row per page view with user,
    // company, page id and current time. When isAustin() is true the row uses the context's
    // company id, otherwise the security context's company id.
    if ( (1 & ctx.getSecurityContext().getLogFlag()) == 1) {
      int log_user_id = ctx.getSecurityContext().getUserId();
      int log_company_id;
      if ( (ctx.isAustin())) {
        log_company_id = current_company_id;
      } else {
        log_company_id = ctx.getSecurityContext().getCompanyId();
      }
      austin.gendb.GenSecLogUseractivityTable.insert(ctx,
                                                       new austin.gendb.GenSecLogUseractivity(
                                                       log_user_id,
                                                       log_company_id,
                                                       subMenu,
                                                       new java.util.Date()));
    }





    ctx.getLocalContext().setPage(subMenu);

    // Times the header section; ended just before the body section begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));


    // check for any parameters known to affect look-and-feel
    if (null != fz_request.getParameter("display_look"))
    {
      // A "display_look" parameter rebuilds the look before any of its style sheet or paragraph
      // markup is written below.
      ctx.getGUIContext().buildLook(fz_request.getParameter("display_look"));
    }



      out.print("\n\n");
      out.print("\n");
      out.print("<html>\n");
      out.print("<head>\n");
      out.print("<title>");
      out.print( Tools.displayTitle(ctx, subMenu));
      out.print("</title>\n");
      out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
      out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.print("\">\n");
      out.print("\n");
      out.print(austin.jspTools.UtilBean.getHeadFont());
      out.print("\n");
      out.print("<script src=\"/js/tools.js\"></script>\n");
      out.print("\n");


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
      out.print("</script>\n\n");
      out.print("\n");


      out.print("\n\n");
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      out.print("\n\n");
      out.print(austin.jspTools.UtilBean.getAppFont(ctx));
      out.print("\n\n");

    //  IE4 re-login logic handler
    int maxIntervalInSec = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int maxWaitingTime = maxIntervalInSec/6;   //  6 times less than max allowed interval


      out.print("\n");
      out.print("<script language=\"JavaScript\">\n");
      out.print("\n");
      out.print("\n");
      // The script records the last post time at load, then polls. Once the time since the last
      // post reaches the threshold, it asks the user whether to resubmit a form to /blank.jsp,
      // which touches the server session. Otherwise it reschedules for the remaining time. One
      // variant uses a hidden iframe target when the IE4 flag is set; the other writes the same
      // prompt into a small popup window.
      out.print("    setLastPostTime();\n");
      out.print("    function resetTrigoSessionIE4()\n");
      out.print("    {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print(")\n");
      out.print("        {\n");
      out.print("            if (window.confirm(\"Your session will time-out in ");
      out.print(""+maxWaitingTime/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))\n");
      out.print("            {\n");
      out.print("                var f = document.reset_session_form;\n");
      out.print("                f.submit();\n");
      out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print(");\n");
      out.print("            }\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      out.print("    function resetTrigoSessionPopup(a) {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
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
      out.print(""+maxWaitingTime/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
      out.print("            reset_session_window.document.writeln('    {');\n");
      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print(");');\n");
      out.print("            reset_session_window.document.writeln('    }');\n");
      out.print("            reset_session_window.document.writeln('<\\/script>');\n");
      out.print("            reset_session_window.document.writeln('</body></html>');\n");
      out.print("            reset_session_window.close();\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      out.print("    if (IE4)\n");
      out.print("    {\n");
      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print(");\n");
      out.print("    }\n");
      out.print("    else\n");
      out.print("    {\n");
      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(""+(maxIntervalInSec-maxWaitingTime)*1000);
      out.print(");\n");
      out.print("    }\n");
      out.print("</script>\n");
      out.print("\n");


      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
      out.print("\n");
      out.print( austin.jspTools.UtilBean.getToolbarPos(ctx));
      out.print("\n");
      out.print("\n");
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
      out.print("\n");
      out.print("<style type=\"text/css\">\n");
      out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
      out.print("</style>\n");
      out.print("\n");




      out.print("</head>\n");
      out.print("\n");
      out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


    // start generation of crumb trail
    StringBuffer h1 = new StringBuffer();
    StringBuffer h0 = new StringBuffer();
    TopMenu2 tmpMenu2 = ctx.getMenu(subMenu);
    // The separator image comes from the color scheme of the current page's menu, and that scheme
    // is used for every separator in the trail.
    IColorScheme cs = ctx.getGUIContext().getColorScheme(tmpMenu2.getColorSchemeName());

    h1.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


    {
      h0.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

      h0.append("<b><font color='#111111'>");
      h0.append(tmpMenu2.getMainPageName(ctx));
      h0.append("</font></b>");
      h0.append("</td>");
    }

    String pageLink = "";
    StringBuffer h2;
    while (tmpMenu2.getParentMenu() != null)
    {

      tmpMenu2 = tmpMenu2.getParentMenu();
      if (null == tmpMenu2.getParentMenu())
      {

        pageLink = tmpMenu2.getName();
      }
      else
      {
        pageLink = tmpMenu2.getMainPageName(ctx);
      }
      // Keeps the cells built so far so they can be appended after the new parent cell, which
      // makes the parent appear to their left.
      h2 = h0;



      h0 = new StringBuffer();
      h0.append("<td valign='middle' nowrap style='font-size:7pt'>");

      h0.append("<a target=rightframe href='");
      h0.append(ctx.getPageURL(tmpMenu2.getMainPageId()));

      h0.append("'><b><font color='#111111'>");
      h0.append( pageLink );
      h0.append("</font></b></a></td>");

      h0.append( "<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");


      h0.append(h2);
    }
    h1.append(h0);


   h1.append("</tr></table>");

    // set path
    String path_of_active_page = h1.toString();


      out.print("\n\n");

      out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
      out.print("\n");
      out.print("<script language='JavaScript'>\n");
      out.print("\n");

      out.print("var page_bookmark_mylinks_extra = '';\n");
      out.print("var page_bookmark_mylinks_title = '';\n");
      out.print("var page_bookmark_mylinks_submenu_id = '';\n");


    // putting a link to the "Add My Links" popup to the central frame (iframe-to-frame communication)
    if (ctx.getPageAddFlag(subMenu))
    {
      String bookmark = "<a class=popupMenu target=rightframe href=\"" +
          ctx.getPageURL(subMenu) + "\">" +
          "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
          ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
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
      out.print( subMenu);
      out.print("', '");
      out.print( austin.util.StringUtils.escapeForJS(bookmark));
      out.print("');\n");
      out.print("           }\n");
      out.print("        }\n");
      out.print("    }\n");

    }


      out.print("\n\n");
      out.print("if (window.parent)\n");
      out.print("{\n");
      out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
      out.print("    {\n");
      out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( path_of_active_page);
      out.print("\";\n");
      out.print("    }\n");
      out.print("}\n");
      out.print("\n");
      out.print("</script>\n");
      out.print("\n");

    // Ends header timing and starts body timing; the body timer is ended after the body block,
    // whether the statistics or the warning was shown.
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


    // An access denial recorded earlier shows only the warning. The valid flag is then set back to
    // true, because the context lives in the session and a stale false would otherwise carry over
    // to the next page.
    if (!ctx.isValid()) {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
    } else {

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("<script language=\"JavaScript\">\n");
      out.print("\n");
      // The first two functions post sort_form with a column, a direction and the action that
      // selects which table to redisplay. queryDetailForm posts a query id and three argument
      // strings to the query detail page, and submitExpandDetail reposts the current view with one
      // row expanded.
      out.print("function queryListSortForm(sort_by, order)\n");
      out.print("{\n");
      out.print("    var f = document.sort_form;\n");
      out.print("    f.sort_by.value = sort_by;\n");
      out.print("    f.order.value = order;\n");
      out.print("    f.doit.value = 'sort_queries';\n");
      out.print("    f.submit();\n");
      out.print("}\n");
      out.print("\n");
      out.print("\n");
      out.print("function pageListSortForm(sort_by, order)\n");
      out.print("{\n");
      out.print("    var f = document.sort_form;\n");
      out.print("    f.sort_by.value = sort_by;\n");
      out.print("    f.order.value = order;\n");
      out.print("    f.doit.value = 'sort_pages';\n");
      out.print("    f.submit();\n");
      out.print("}\n");
      out.print("\n");
      out.print("\n");
      out.print("function queryDetailForm(query_id, slowest_args1, slowest_args2, slowest_args3)\n");
      out.print("{\n");
      out.print("    var f = document.query_detail_form;\n");
      out.print("    f.query_id.value = query_id;\n");
      out.print("    f.slowest_args1.value = slowest_args1;\n");
      out.print("    f.slowest_args2.value = slowest_args2;\n");
      out.print("    f.slowest_args3.value = slowest_args3;\n");
      out.print("    f.submit();\n");
      out.print("}\n");
      out.print("\n");
      out.print("function submitExpandDetail(expand_row)\n");
      out.print("{\n");
      out.print("    var f = document.expand_detail_form;\n");
      out.print("    f.expand_row.value = expand_row;\n");
      out.print("    f.submit();\n");
      out.print("}\n");
      out.print("\n");
      out.print("</script>\n");

      // Missing parameters take the second argument as default: doit "-1" selects the combined
      // view, sort_by 1, order 0, and expand_row "-2".
      String doit = austin.util.StringUtils.checkString(fz_request.getParameter("doit"), "-1");
      String sort_by_str = austin.util.StringUtils.checkString(fz_request.getParameter("sort_by"), "1");
      String order_str = austin.util.StringUtils.checkString(fz_request.getParameter("order"), "0");
      String expand_row_str = austin.util.StringUtils.checkString(fz_request.getParameter("expand_row"), "-2");

      // backLinkReset is built from the current request, and backLinkMain starts as an empty link.
      // In the sort views the back button uses backLinkReset; in the combined view it keeps the
      // empty link.
      BackLink backLinkReset = new BackLink(fz_request);
      BackLink backLinkMain = new BackLink("");
      int sort_by = 1;
      int order = 0;

      // A reset clears the collected statistics before anything is displayed. Since "reset"
      // matches neither sort action, the combined view then shows the freshly cleared figures.
      if ("reset".equals(doit)) AustinPerformance.reset(ctx);

      if ("sort_queries".equals(doit))
      {
        backLinkMain = backLinkReset;
        // sort_by and order are parsed only in the two sort views. A non-numeric value throws
        // here, and the outer handler then replaces the page with the error script. The combined
        // view always uses the defaults 1 and 0.
        sort_by = Integer.parseInt(sort_by_str);
        order = Integer.parseInt(order_str);
        out.println(AustinPerformance.displayQueryStatistics(fz_request, ctx, subMenu, sort_by, order ));
      }
      else if ("sort_pages".equals(doit))
      {
        backLinkMain = backLinkReset;
        sort_by = Integer.parseInt(sort_by_str);
        order = Integer.parseInt(order_str);
        // expand_row is parsed into an Integer for the page table, so a non-numeric value likewise
        // ends in the error handler. The query table takes no expand row.
        out.println(AustinPerformance.displayDbPerf(fz_request, ctx, subMenu, sort_by, order, new Integer(expand_row_str)));
      }
      else
      {
        // The combined view adds a " Main Statistics" link pointing at this page to the back-link
        // chain carried by every form below, and then shows both tables.
        backLinkReset = backLinkReset.addNewLink(Tools.getURL(ctx, subMenu), " Main Statistics", "");
        out.println(AustinPerformance.displayDbPerf(fz_request, ctx, subMenu, sort_by, order, new Integer(expand_row_str)));
        out.println("<P>");
        out.println(AustinPerformance.displayQueryStatistics(fz_request, ctx, subMenu, sort_by, order ));
      }


      out.print("\n");
      out.print("\n");
      out.print("\n");
      // sort_form's hidden fields start empty; the sort functions fill doit, sort_by and order
      // before submitting.
      out.print("<form method=post name=sort_form action='");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("'>\n");
      out.print("<input type=hidden name=doit>\n");
      out.print("<input type=hidden name=sort_by>\n");
      out.print("<input type=hidden name=order>\n");
      out.print( backLinkReset.getIntoForm() );
      out.print("\n");
      out.print("</form>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // expand_detail_form repeats the current doit, sort_by and order, so expanding a row keeps
      // the same view and sort. doit comes from the request, so it is escaped for the
      // single-quoted attribute; the other two are ints.
      out.print("<form method=post name=expand_detail_form action='");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("'>\n");
      out.print("<input type=hidden name=doit value='");
      out.print( escapeHtmlAttribute(doit) );
      out.print("'>\n");
      out.print("<input type=hidden name=sort_by value='");
      out.print( sort_by );
      out.print("'>\n");
      out.print("<input type=hidden name=order value='");
      out.print( order );
      out.print("'>\n");
      out.print("<input type=hidden name=expand_row>\n");
      out.print( backLinkReset.getIntoForm() );
      out.print("\n");
      out.print("</form>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // Targets the query detail page rather than this one; queryDetailForm fills the query id and
      // the three argument fields.
      out.print("<form method=post name=query_detail_form action='");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_DB_QUERY_DETAIL) );
      out.print("'>\n");
      out.print("<input type=hidden name=query_id>\n");
      out.print("<input type=hidden name=slowest_args1>\n");
      out.print("<input type=hidden name=slowest_args2>\n");
      out.print("<input type=hidden name=slowest_args3>\n");
      out.print( backLinkReset.getIntoForm() );
      out.print("\n");
      out.print("<input type=hidden name=order>\n");
      out.print("</form>\n");
      out.print("\n");
      // Submitting reset_form posts doit=reset, which clears the statistics and redisplays the
      // combined view.
      out.print("<form method=post name=reset_form action='");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("' onSubmit='return true'>\n");
      out.print("<input type=hidden name=doit value='reset'>\n");
      out.print( backLinkReset.getIntoForm() );
      out.print("\n");
      out.print("</form>\n");
      out.print("\n");

    ButtonList btnList = new ButtonList();

    // The button bar holds a submit button for reset_form, labelled from the scheduler "clear"
    // resource map, and a back button built from backLinkMain.
    btnList.addButton( austin.jspTools.UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SCHEDULER_MAP_CLEAR), "reset_form", true) );
    btnList.addButton(ctx, backLinkMain);

    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, btnList));
    out.println(btnList);


      out.print("\n");
      out.print(austin.jspTools.TableBean.displayForm(ctx, fz_request, subMenu));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n<!-- start footer -->\n\n");

    }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


      out.print("\n");
      out.print("\n");
      // initialTime is set in the head, so the client figure covers parsing and rendering up to
      // this script.
      out.print("<script>\n");
      out.print("if (null != initialTime)\n");
      out.print("{\n");
      out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
      out.print("}\n");


      try {
        // The server time runs from the AustinTimer created after the header scripts up to here.
        // The same difference is written into the page and recorded against this page id in the
        // performance statistics. Any failure is printed and ignored, so it never breaks the page.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

        // update trigo performance page with new info
        AustinPerformance.update(subMenu, timer.getDiff());
      }
      catch (java.lang.Throwable e) {
        e.printStackTrace();
      }


      out.print("\n");
      out.print("// alert(sPerformance);\n");
      out.print("</script>\n");
      out.print("\n");
 

    // The bottom row is written on both the statistics and the warning paths, after the timing
    // script.
    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));


      out.print("       \n\n");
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

      } catch (Throwable t) {
        // The default error output is a script that sends the top window to the static error page.
        // It is replaced by a stack trace display only when the "exception_visible" setting is
        // exactly "true" and isAustin() is true. AustinExceptions are not logged here, only other
        // Throwables.
        StringBuffer scr = new StringBuffer();
        scr.append("<script language=\"JavaScript\">\n");
        scr.append("top.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n");
        scr.append("</script>\n");
        String errmsg=scr.toString();
        try {
          if (!(t instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          }
          // errors with uncaught exceptions are shown ONLY if exception_visible==true
          // and logged user is Austin employee

          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            t.printStackTrace(pw);
            errmsg = UtilBean.showError(ctx, cw.toString());
            pw.close();
          }
        }catch (Throwable th){
            // this error is skipped
        } finally {
            out.println(errmsg);
        }
        
      } finally {
       try {
        // Cleans up first, so the perf log dump runs in a fresh transaction after the page's
        // database work. A successful dump is committed; any failure rolls back and is logged. The
        // final cleanUp runs either way.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();

        ctx.getDBContext().commit();
       } catch (Throwable torollback) { 
        ctx.getDBContext().rollback();
        torollback.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", torollback);
       } finally {
        ctx.getDBContext().cleanUp();
       }
       // Pairs with registerJSP at the start of the request.
       FuzaoThread.unregisterThread();
      }

    }



  //  forward logic   ****************************************************************
  if ( (null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
  {
    // A pending forward turns the map entries into a query string: the first pair takes "?" and
    // later pairs take "&", for example "?a=1&b=2". HashMap order is unspecified, so the order of
    // the pairs may vary. Keys and values are appended as they are.
    StringBuffer forwardParams = new StringBuffer("");
    HashMap parameters = ctx.getGUIContext().getJSPForwardParams();
    
    if ( (null != parameters) && ( parameters.size() > 0) )
    {
      int i=0;
      for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
      {
        Map.Entry entry = (Map.Entry)it.next();
        String key = (String)entry.getKey();
        String value = (String)entry.getValue();
        if (0 == i)
        {
          forwardParams.append("?" + key + "=" + value + "");
        }
        else
        {
          forwardParams.append("&" + key + "=" + value + "");
        }
        i++;
      }
    }

    // Output already buffered is discarded so the forward target renders alone; the return skips
    // the trailing newlines.
    out.clear();
    pageContext.forward(""+ctx.getGUIContext().getJSPForwardURL()+forwardParams.toString());
    return;
  }
  // END of forward logic ***********************************************************

      out.print("\n");
      out.print("\n");
      out.print("\n");

    } catch (Throwable t) { 
      // Pops any nested body writers until the original writer is current again, so the
      // container's page exception handler writes to the real response.
      while (out != _originalOut && out != null)
        out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    } 
  }

}
