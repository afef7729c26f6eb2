/*
 * Renders the inheritance rule console as an HTML page. A request first gets a session-scoped
 * AustinContext, created under the session lock if it is absent. Users who are not signed in are
 * forwarded to the login page. Otherwise the page checks view access, writes the header
 * (session-timeout script, breadcrumb path, bookmark hook) and then lets an
 * InheritanceRulesConsole write the rule table inside its form, followed by buttons and action
 * forms. Errors turn into a script that sends the top window to the error page. A finally block
 * ends and stores the performance log in its own transaction and unregisters the thread before any
 * pending forward is followed.
 */
package jsp_servlet._trigo_content;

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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.EditAttributeGroupWA;
import austin.web.webactions.gen.EditInheritanceRuleWA;
import austin.web.webactions.gen.NewInheritanceRuleWA;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_console.inheritance.InheritanceRulesConsole;
import trigo_console.interfaces.IConsole;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * One instance serves every request through _jspService, so only the static fields are shared
 * between requests; all per-user state lives in the session's AustinContext.
 */
public final class __inheritance_rule_console extends JspBase implements StaleIndicator {

  /**
   * Page resource id that keys everything page-specific below: URL, page id, title, add flag,
   * menu, access check, activity log row and performance statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/inheritance_rule_console.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Casts the servlet context to the container's StaleChecker and returns true on the first
   * resource it reports as stale, checking the page and then its five included fragments in order;
   * false means none changed against the recorded values.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object stubObject = null;
    long lastModified = 0L;


    if (checker.isResourceStale("/trigo_content/inheritance_rule_console.jsp", 1130213831000L, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    return false;
  }

  /**
   * Performs the same checks as _isStale, but with a checker supplied by the caller, so it can run
   * without a page instance.
   */
  static public boolean _staticIsStale(StaleChecker checker) {
      Object stubObject = null;
      long lastModified = 0L;


      if (checker.isResourceStale("/trigo_content/inheritance_rule_console.jsp", 1130213831000L, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

      return false;
  }

  /**
   * Handles one request. The login check runs first, then access flags, header, body and footer
   * are written in that order, because the body reads the validity flag the access check sets. The
   * forward at the end needs the buffered output to still be discardable.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object stubObject = null;
    __inheritance_rule_console     page = this;
    // Uses an 8192-character buffer with auto-flush and session support; the out.clear() calls
    // before each forward only discard output that is still in this buffer.
    PageContext     pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter       out = pageContext.getOut();
    JspWriter       _originalOut = out;
    HttpSession     session = request.getSession(true);
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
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
      out.print("\n\n");
      out.print("\n");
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
      // No-cache headers make the browser re-request the page, so the console and the rule list
      // reflect the current data on every visit.
      response.setHeader("Pragma","no-cache");response.setHeader("Expires","-1");response.setHeader("Cache-Control","no-cache");out.print("\n\n");out.print("\n\n");
      ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      AustinContext ctx=null;
      // Double-checked creation: the second lookup inside synchronized(session) keeps two
      // concurrent requests from the same session from each storing a different context.
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
          synchronized (session) {
              ctx = (AustinContext)session.getAttribute("ctx");
              if (ctx == null) {
                  ctx = new AustinContext();
                  session.setAttribute("ctx", ctx);
              }
          }
      }
      out.print("\n");
      // For an invalid security context, the validated request URI is stored as the forward target
      // so login can return here. The buffer is then cleared and the request forwarded to the
      // login page. This return comes before registerJSP and the perf log, so nothing below needs
      // undoing.
      if (((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() == false) {
          HttpServletRequest fuReq = new FuzaoRequest(request);
          String redirectURL = ctx.getGUIContext().validateGotoURL(fuReq.getRequestURI());
          ctx.getGUIContext().setJSPForwardURL(redirectURL);
          out.print("\n");
          out.clear();pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));return;
      }
      try {
      // Paired with FuzaoThread.unregisterThread in the finally block, which runs whether the body
      // succeeds or fails.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      FuzaoRequest request_wrapper = new FuzaoRequest(request);
      // Reset discards earlier spans in this context's log; the "Page::" span opened here is
      // closed in the finally block just before the log is dumped.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
      // Access is denied when the security context lacks the action named "<page id>__view" (page
      // id "X" gives "X__view"); the no-privilege and sign-out pages are exempt so they can always
      // render.
      boolean denyAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
          && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
          && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));
      boolean authenticated = (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
      // These pages, and sign-out below, override the checks above: they are never denied and
      // count as authenticated.
      if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) {
          denyAccess = false;
          authenticated = true;
      }
      if (subMenu == ResourceList.PAGE_OBJ_RENDERER) {
          denyAccess = false;
          authenticated = true;
      }
      if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) {
          denyAccess = false;
          authenticated = true;
      }
      if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) {
          denyAccess = false;
          authenticated = true;
      }
      // The Austin-only flag is applied after the overrides, so it denies non-Austin users even on
      // the pages listed above.
      if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
          denyAccess = true;
      // Denial does not stop rendering; it marks the context invalid, which makes the body show a
      // warning instead of the console. Pages whose id begins with "HELP_" (indexOf returns 0) are
      // left valid.
      if (denyAccess || !authenticated) {
          if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
              ctx.setValid(false);
      }
      // set sub menu id for future get of context
      ctx.getGUIContext().setCurrentSubMenu(subMenu);
      // Read once here and used for the activity log row when the user is an Austin user.
      int companyID = ctx.getCompanyId();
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
      // initialTime is read in the footer script to report client-side load time in milliseconds.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n" +
        "\n<script language=\"JavaScript\">\n" +
        "    var pagectx = new Object();\n" +
        "</script>\n\n" +
        "<script>var initialTime = (new Date()).valueOf();</script>\n");
      // Server timing starts after the access checks and is stopped in the footer, so it covers
      // the header and the body only.
      AustinTimer timer = new AustinTimer();
      // override locale
      if (null != request_wrapper.getParameter("locale")) {
          String locale = request_wrapper.getParameter("locale");
          String language = "";
          String country = "";
          String variant = "";

          StringTokenizer st = new StringTokenizer(locale, "_");
          if (st.hasMoreTokens()) {
              language = st.nextToken();
              if (st.hasMoreTokens()) {
                  country = st.nextToken();
                  if (st.hasMoreTokens()) {
                      variant = st.nextToken();
                  }
              }
          }
          Locale l = new Locale(language, country, variant);
          ctx.getLocaleContext().setLocale(l);
      }
      // Bit 0 of the user's log flag turns on activity logging. Each rendered page adds a row with
      // user id, company, page id and the current time; Austin users are logged under the
      // context's company, other users under their own company.
      if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
          int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
          int company = ctx.isAustin() ? companyID : ((IUserData) ctx.getSecurityContext()).getCompanyId();
          GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, company, subMenu, new Date()));
      }
      // Records this page as current in the local context before any header code runs.
      ctx.getLocalContext().setPage(subMenu);
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
      // for making the look / skin change on the fly
      if (null != request_wrapper.getParameter("display_look")) {
          ctx.getGUIContext().buildLook(request_wrapper.getParameter("display_look"));
      }
      out.print("\n\n\n" +
        "<html>\n" +
        "<head>\n" +
        "<title>");
      out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
      out.print("</title>\n" +
        "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf(Const.CHARSET_VALUE) );
      out.print("\">\n\n");
      out.print( String.valueOf(UtilBean.getHeadFont()) );
      out.print("\n" +
        "<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n" +
        "\n");
      out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
      out.print("\n\n");
      out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
      out.print("\n\n");
      // Timeout in seconds, with 1800 passed to checkInt as the fallback; the warning comes one
      // sixth before expiry. For 1800, warnInterval is 300, the scripts wait (1800-300)*1000 =
      // 1500000 ms and the message says 5 minutes. Integer division applies: 1000 gives 166 and "2
      // minutes".
      int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int warnInterval = maxInactiveInterval/6;
      // The emitted script measures time since the last post; once it reaches the threshold it
      // asks the user and, on confirm, submits reset_session_form to /blank.jsp to keep the server
      // session alive, then re-arms the timer. Before that, it re-arms for the remaining time. IE4
      // submits through a hidden iframe; other browsers open a tiny popup that writes its own form
      // and confirm.
      out.print("\n<script language=\"JavaScript\">\n\n\n" +
        "    setLastPostTime();\n" +
        "    function resetTrigoSessionIE4()\n" +
        "    {\n" +
        "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
        "        if (timeSinceLastPost >= ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(")\n" +
        "        {\n" +
        "            if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf(warnInterval/60));
      out.print(    " minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf(warnInterval/60));
      out.print(    " minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((maxInactiveInterval-warnInterval)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
      // Builds the breadcrumb table cells for the parent frame's path display.
      StringBuffer path_of_active_page_html = new StringBuffer();
      StringBuffer htmlLink = new StringBuffer();
      // The current menu's main page name starts the chain as a bold, unlinked cell that takes the
      // remaining width; the loop below walks up the parent menus.
      TopMenu2 menu = ctx.getMenu(subMenu);
      IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
      path_of_active_page_html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      htmlLink.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      htmlLink.append("<b><font color='#111111'>");
      htmlLink.append(menu.getMainPageName(ctx));
      htmlLink.append("</font></b></td>");
      // Each parent is prepended as a link to its main page plus a separator cell, so the result
      // reads root first. For module M, menu A and current page C the cells are M, separator, A,
      // separator, C. The top-most menu shows its plain name.
      while (menu.getParentMenu() != null) {
          menu = menu.getParentMenu();
          // if the parent has no parent then the parent is the module, so use the plain name. else
          // for all other menus, use page names
          String title = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx);
          // The crumbs built so far are kept in tmpLink and appended after the new cell, which is
          // how the prepend happens.
          StringBuffer tmpLink = htmlLink;
          htmlLink = new StringBuffer();
          htmlLink.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe ");
          htmlLink.append("href='").append(ctx.getPageURL(menu.getMainPageId())).append("'><b><font color='#111111'>");
          htmlLink.append(title);
          htmlLink.append("</font></b></a></td>");
          htmlLink.append(new StringBuffer().append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
          htmlLink.append(tmpLink);
      }
      path_of_active_page_html.append(htmlLink);
      path_of_active_page_html.append("</tr></table>");
      out.print(    "\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      // For pages with the add flag, builds a link to this page, escapes it for a JavaScript
      // string and hands it to LastVisitedModule.addLink in the left frame. The script null-checks
      // every frame level, so outside the frameset it does nothing.
      if (ctx.getPageAddFlag(subMenu))
      {
         htmlLink = new StringBuffer();
         htmlLink.append("<a class=popupMenu ");
         htmlLink.append("target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">");
         htmlLink.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
         htmlLink.append(ctx.getPageTitle(subMenu));
         htmlLink.append("</td></a>");
         String bookmarkHtmlLink = htmlLink.toString();

         out.print("\n   page_bookmark_mylinks_submenu_id = '");
         out.print( String.valueOf(ctx.getPageId(subMenu)));
         out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
         out.print( String.valueOf(subMenu));
         out.print("', '");
         out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkHtmlLink)));
         out.print("');\n           }\n        }\n    }\n");

      }

      // Writes the breadcrumb into the parent document's path_of_active_page element, only when a
      // parent window and that element exist.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( String.valueOf(path_of_active_page_html.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");

      // The header span ends and the body span begins here, so the stored timings separate header
      // from body work.
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

      // With access denied, only a warning paragraph is shown. Valid is reset to true because the
      // context is session-scoped and the flag would otherwise deny the next page as well.
      if (ctx.isValid() == false) {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());
          ctx.setValid(true);
      } else {
          out.print("\n");
          out.print("\n\n");

          // The back link is built from the current request and is the first button in the list.
          BackLink btnBack = new BackLink(request_wrapper);
          ButtonList btns = new ButtonList();
          btns.addButton(ctx, btnBack);

          // The console writes to the same buffered out. startTableForm must come before display
          // and endTableForm after it; the back link's hidden fields are written in between so
          // they post with the table form.
          IConsole console = new InheritanceRulesConsole(ctx, request_wrapper, out, subMenu);

          console.startTableForm(true);

          console.display();
          ((Writer)out).write(btnBack.getIntoForm());
          console.endTableForm();

          // addNewLink returns the link the action forms below receive, so actions started from
          // this console come back to it.
          btnBack = btnBack.addNewLink(Tools.getURL(ctx, subMenu), "Inheritance Rule Console", "");

          btns.addButton(new NewInheritanceRuleWA(ctx).getSubmit(true));

          // The delete button appears only when the console has rows. It calls del(), defined
          // below, which requires at least one checked del_grp_ids box and a confirmation before
          // it sets doit to "del" and submits table_bean_form.
          if (console.getTotalRows() > 0)
          {
              btns.addButton(
                  UtilBean.getSubmitButtonJS
                  (   ctx,
                      ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
                      "onclick='del(); return false;'",
                      true));
          }

          // The look receives the button list for its scroller area; the same list is also printed
          // directly below.
          out.println(ctx.getGUIContext().getLook().getScroller(subMenu, btns));

          out.print("\n\n");
          out.print(btns);
          out.print("\n\n");
          // Each action writes its own hidden form and script, all using the same back link, so
          // new-rule, edit-rule and edit-attribute-group actions can be started from this page.
          out.print(NewInheritanceRuleWA.getFormAndJS(ctx, btnBack));
          out.print("\n");
          out.print(EditInheritanceRuleWA.getFormAndJS(ctx, btnBack));
          out.print("\n");
          out.print(EditAttributeGroupWA.getFormAndJS(ctx, btnBack));
          out.print("\n\n<script language=JavaScript>\n    function del()\n    {\n        var f = document.table_bean_form;\n        if (checkAtLeastOneCheckBoxIsCheckedOrPopError(f.del_grp_ids, \"Please check one or more Inheritance Rules to delete\"))\n        {\n            if (confirm('Are you sure you want to delete the selected Inheritance Rules?'))\n            {\n                f.doit.value='del';\n                f.submit();\n            }\n        }\n    }\n</script>\n\n\n\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n\n\n" +
            "<!-- start footer -->\n\n");
      }

      // The body span ends whether the console or the warning was rendered.
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      // Client time in milliseconds since initialTime was set in the header.
      out.print("\n\n" +
        "<script>\n" +
        "if (null != initialTime)\n" +
        "{\n" +
        "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
        "}\n");

      // Timing gets its own try so a failure in stopping the timer or updating statistics only
      // prints a stack trace and does not reach the error page.
      try
      {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
      }
      catch (Throwable stoptimex)
      {
          stoptimex.printStackTrace();
      }

      out.print("\n// alert(sPerformance);\n" +
        "</script>\n\n");
      // The look's bottom row is written after the performance script and before the closing body
      // and html tags.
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
      } catch (Throwable __ee)
      {
        // Default error output: a script that sends the top window to the static error page.
        // Because it is printed in the finally block, it is written even when building a detailed
        // message throws.
        String forward_url = "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";
        try
        {
            // Only exceptions that are not AustinException are logged here, under the "jsp.footer"
            // logger.
            if (!(__ee instanceof AustinException)) {
                Logger logger = Logger.getLogger( "jsp.footer" );
                logger.error("Not an AustinException", __ee);
            }

            // The stack trace is shown only when the exception_visible setting is exactly "true"
            // and the user is an Austin user; otherwise the redirect script is used.
            if ("true".equals(Configuration.getValue("exception_visible", "")))
            {
                if (ctx.isAustin())
                {
                    CharArrayWriter cw = new CharArrayWriter(1000);

                    PrintWriter apw = new PrintWriter(cw);
                    __ee.printStackTrace(apw);

                    forward_url = UtilBean.showError(ctx, cw.toString());
                    apw.close();
                }
            }
        }
        catch (Throwable __e5)
        {
            // ignored
        }
        finally
        {
            out.println(forward_url);
        }
      }
      finally
      {
          // Cleans up the page's DB work first, closes the outer perf span, then stores the log in
          // a transaction of its own and commits it. On any failure it rolls back and logs
          // "Performance: rollback"; the inner finally cleans up again either way, and the thread
          // is unregistered last.
          try
          {
              ctx.getDBContext().cleanUp();
              ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

              ctx.getDBContext().useTransaction();
              ctx.getPerfLog().dump();

              ctx.getDBContext().commit();
          }
          catch (Throwable e)
          {
              ctx.getDBContext().rollback();
              e.printStackTrace();
              Logger.getLogger("jsp.footer").error("Performance: rollback", e);
          }
          finally
          {
              ctx.getDBContext().cleanUp();
          }
          FuzaoThread.unregisterThread();
      }

      // If a JSP forward was requested during rendering, its parameters become a query string: the
      // first entry takes "?" and the rest "&", so {a=1, b=2} gives "?a=1&b=2", in HashMap
      // iteration order.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
      {
          StringBuffer rparameter = new StringBuffer("");

          HashMap params = ctx.getGUIContext().getJSPForwardParams();
          if (null != params &&
              params.size() > 0)
          {
              int i = 0;
              Set set = params.entrySet();
              Iterator it = set.iterator();
              while (it.hasNext())
              {
                  Map.Entry me = (Map.Entry)it.next(); // a single key->pair entry

                  String key = (String) me.getKey();
                  String value = (String) me.getValue();

                  if (i == 0)
                  {
                      rparameter.append("?" + key + "=" + value + "");
                  }
                  else
                  {
                      rparameter.append("&" + key + "=" + value + "");
                  }
                  i++;
              }
          }
          // Clearing discards the buffered page so the forward target writes a fresh response;
          // this needs the response to still be uncommitted.
          out.clear();pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+rparameter.toString());return;
      }
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable e) {
      // Pops any nested body writers back to the original writer before the container's
      // handlePageException writes the error response.
      while (out != null && out != _originalOut) { out = pageContext.popBody(); }

      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }


}
