/*
 * Renders the scheduler main page as one HTML document, storing per-user state in an AustinContext
 * held in the session under "ctx". A request first needs a valid authentication, otherwise it is
 * forwarded to the login page. Then subMenu is checked for view access, user activity is
 * optionally logged, and the locale and look parameters are applied. Next come the head with menu
 * scripts and a session-timeout warning script, a breadcrumb built by walking up the menu tree,
 * and one paragraph per scheduler subpage the user may view. A finally block then cleans up and
 * commits through the database context and dumps the performance log, after which any pending
 * forward set on the GUI context is carried out.
 */
package jsp_servlet._trigo_scheduler;

import austin.appsvr.current.context.FuzaoRequest;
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
import weblogic.utils.StringUtils;

/**
 * Servlet for the scheduler main page; the container calls _jspService for each request and asks
 * _isStale or _staticIsStale whether the page or its included fragments changed.
 */
public final class __schedule_top extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Page id behind every per-page lookup in _jspService: URL, title, access action, activity log
   * entry, breadcrumb start and performance key all derive from it.
   */
  static int subMenu =  ResourceList.PAGE_OBJ_SCHEDULE_MAIN_PAGE;




  public __schedule_top() {
  }



  /**
   * Returns true as soon as the page or any of its five included fragments is reported stale by
   * the servlet context's checker, testing them in the order listed; false only when all six are
   * current.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

    String packageName = null;
    long lastCompiled = 0;




    if(sc.isResourceStale("/trigo_scheduler/schedule_top.jsp",1130214765000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0"))
    return true;
    return false;
  }

  /**
   * Same six checks as _isStale, but with the checker passed in so it can run without an instance;
   * both lists must name the same resources.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {

    String packageName = null;
    long lastCompiled = 0;




    if(sc.isResourceStale("/trigo_scheduler/schedule_top.jsp",1130214765000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0"))
    return true;

    if(sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0"))
    return true;
    return false;
  }


  /**
   * Handles one request: builds the page context, ensures the session context exists, gates on
   * authentication and access, writes the page, and always runs the database and performance
   * cleanup before honoring a pending forward.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {

    
    
    getServletConfig().getServletContext();
    Object obj = null;


    __schedule_top __tmp_this = this;
    // Output is buffered (8192 bytes, autoflush on), which is what lets out.clear() discard the
    // leading blank lines before the login forward and the late forward at the end.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(__tmp_this, request, response, (String) null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter original_out = out;
        // Passing true creates a session when none exists, so session is never null when "ctx" is
        // read.
        HttpSession session = request.getSession(true);
    try {
    out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); 

    
      
      // Three headers ask browsers and proxies not to reuse a cached copy, so each visit re-runs
      // the access check and gets a fresh timeout script.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");



    // Content type is set after some text is already written; this works only while the buffer is
    // not yet committed.
    out.print("\n\n"); out.print("\n\n"); response.setContentType("text/html; charset="+Const.CHARSET_VALUE); out.print("\n"); 
  austin.context.AustinContext ctx = null;
  // Check, lock the session, check again: concurrent requests of one session end up sharing a
  // single context instead of each storing its own.
  ctx = (austin.context.AustinContext)session.getAttribute("ctx");
  if (ctx == null) {
   synchronized (session) {
    ctx = (austin.context.AustinContext)session.getAttribute("ctx");
    if (ctx == null){
      ctx = new austin.context.AustinContext();
      session.setAttribute("ctx", ctx);
    }
   }
  } out.print("\n");

      // The session context's security object is used through several interfaces in this method
      // (authentication, access, user data), so it must implement all of them.
      ISecurityAuthenticationHandler authHandler 
        = (ISecurityAuthenticationHandler)ctx.getSecurityContext();
    
      // An unauthenticated request records its own URI, passed through validateGotoURL, as the
      // forward target, and then goes to the login page.
      if (!authHandler.isValid()) {

        HttpServletRequest hsr = new FuzaoRequest(request);
        String requested_url = ctx.getGUIContext().validateGotoURL(hsr.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(requested_url);  
      



 // Clearing the buffer before forwarding avoids sending the blank lines already written; the
 // return happens before the inner try, so thread registration and the database cleanup below are
 // not run for this request.
 out.print("\n"); out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        
        return;
        
      }

    try{

      // Registration here is paired with FuzaoThread.unregisterThread in the finally block; any
      // new early exit after this line must still reach that finally.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      FuzaoRequest frequest = new FuzaoRequest(request);
      // The performance log is reset per request, and the "Page::" section begun here is ended in
      // the finally block together with the dump.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
      
      // The no-privilege and sign-out pages skip the access check entirely, so they can always be
      // shown.
      boolean isSecurityCheckNecessary =
        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
      

       boolean isPageVisibleToAll = isSecurityCheckNecessary && 
      (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || subMenu == ResourceList.PAGE_OBJ_RENDERER
       || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT); 
      

      // Rejects when a check applies, the user lacks the action "<page id>__view" (page id "X"
      // gives "X__view"), and the page is not in the visible-to-all set.
      boolean reject = isSecurityCheckNecessary 
        && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                                  ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) && !isPageVisibleToAll;
      
      // A page whose getPageAustinOnlyFlag is set rejects every context where isAustin() is false,
      // whatever the privilege result above.
      reject = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) || reject;
      
      // Pages whose id starts with "HELP_" are never marked invalid; for others, setValid(false)
      // makes the body below print a warning instead of content.
      if (reject && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        ctx.setValid(false);

      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      int companyId = ctx.getCompanyId();

      out.print("\n\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n"); out.print("\n"); 

    
    // initialTime is assigned twice in the emitted script, with the later value winning; the
    // footer script subtracts it to report client-side render time.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


      // Server time reported in the footer and to AustinPerformance covers the span from this line
      // to timer.stop().
      AustinTimer timer = new AustinTimer(); 




        // The locale parameter is split on "_" into at most language, country and variant: "en_US"
        // gives ("en","US",""), "de" gives ("de","",""), and an empty value gives all three empty.
        // It is stored on the session context, so later pages also use it.
        if (null != frequest.getParameter("locale")) {
          String locale = frequest.getParameter("locale");
          String language = "";
          String country = "";
          String variant = "";

            StringTokenizer st = new StringTokenizer(locale, "_");

            // Get the language and country and variant parameter
            if (st.hasMoreTokens()){
              language = st.nextToken();
              if (st.hasMoreTokens()){
                country = st.nextToken();
                if (st.hasMoreTokens()){
                  variant = st.nextToken();
                }
              }
            }

          ctx.getLocaleContext().setLocale(new Locale (language, country, variant));

        }


      // Activity is logged only when bit 0 of the user's log flag is set, so a flag of 3 logs and
      // a flag of 2 does not. When isAustin() is true the context's company id is recorded,
      // otherwise the user's own company id.
      int logflag = ((IUserData)ctx.getSecurityContext()).getLogFlag();
      if ((logflag & 1) == 1) {
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int logCompanyId = ctx.isAustin() ?  companyId :
            ((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date() ));
      }


        // The "Page::Header::" performance section runs from here until the breadcrumb script has
        // been written.
        ctx.getLocalContext().setPage(subMenu);
        ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
        // A display_look parameter rebuilds the look before the head is written, so the stylesheet
        // printed below already reflects it.
        if (null != frequest.getParameter("display_look")) {
          ctx.getGUIContext().buildLook(frequest.getParameter("display_look"));
        }
    out.print("\n\n\n"); out.print("<html>\n"); out.print("<head>\n"); out.print("<title>");  out.print( Tools.displayTitle(ctx, subMenu) );  out.print("</title>\n"); out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"); out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");  out.print( Const.CHARSET_VALUE );  out.print("\">\n"); out.print("\n"); out.print(  UtilBean.getHeadFont() ); out.print("\n"); out.print("<script src=\"/js/tools.js\"></script>\n\n"); out.print("\n"); out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"); out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"); out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"); out.print("\n"); out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"); out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"); out.print("\n"); out.print("<script>\n"); out.print("function nyi() { alert('not yet implemented');}\n"); out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"); out.print("//Menu.prototype.mouseHoverDisabled = true;\n"); out.print("Menu.prototype.showTimeout = 250;\n"); out.print("Menu.prototype.closeTimeout = 250;\n"); out.print("</script>\n"); out.print("\n"); out.print("\n"); out.print("\n\n");  out.print(   ctx.getGUIContext().getLook().getStyleSheet() ); out.print("\n\n");  out.print(   UtilBean.getAppFont(ctx) ); out.print("\n\n");
 
     
        // The timeout is read in seconds, with 30*60 passed as the default to checkInt, and the
        // warning window is one sixth of it. With 1800 the warning window is 300 s, the timer
        // fires after (1800-300)*1000 = 1,500,000 ms, and the message says 300/60 = 5 minutes.
        // Integer division means a 100 s timeout gives a 16 s window and a message of 0 minutes.
        int maxInactiveIntervalInSeconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
        int beginWarningTime = maxInactiveIntervalInSeconds / 6;
     // Two client strategies are written out. Under IE4 a hidden iframe and form are added and the
     // form is resubmitted to /blank.jsp after a confirm. Other browsers open a small popup that
     // asks and submits the same form. Each check either prompts or reschedules itself for the
     // remaining time, the threshold minus the time since the last post.
     out.print("\n"); out.print("<script language=\"JavaScript\">\n"); out.print("\n\n"); out.print("    setLastPostTime();\n"); out.print("    function resetTrigoSessionIE4()\n"); out.print("    {\n"); out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); out.print("        if (timeSinceLastPost >= ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(")\n"); out.print("        {\n"); out.print("            if (window.confirm(\"Your session will time-out in ");  out.print(   beginWarningTime/60 );  out.print(" minutes. Would you like to reset your session with the server?\"))\n"); out.print("            {\n"); out.print("                var f = document.reset_session_form;\n"); out.print("                f.submit();\n"); out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(");\n"); out.print("            }\n"); out.print("        }\n"); out.print("        else\n"); out.print("        {\n"); out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print("-timeSinceLastPost);\n"); out.print("        }\n"); out.print("    }\n\n"); out.print("    function resetTrigoSessionPopup(a) {\n"); out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); out.print("        if (timeSinceLastPost >= ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(")\n"); out.print("        {\n"); out.print("            h = 100;\n"); out.print("            w = 100;\n"); out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"); out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"); out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"); out.print("                \n"); out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"); out.print("            reset_session_window.document.writeln('<html><body>');\n"); out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"); out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"); out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");  out.print( beginWarningTime/60 );  out.print(" minutes. Would you like to reset your session with the server?\"))');\n"); out.print("            reset_session_window.document.writeln('    {');\n"); out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"); out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(");');\n"); out.print("            reset_session_window.document.writeln('    }');\n"); out.print("            reset_session_window.document.writeln('<\\/script>');\n"); out.print("            reset_session_window.document.writeln('</body></html>');\n"); out.print("            reset_session_window.close();\n"); out.print("        }\n"); out.print("        else\n"); out.print("        {\n"); out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print("-timeSinceLastPost);\n"); out.print("        }\n"); out.print("    }\n\n"); out.print("    if (IE4)\n"); out.print("    {\n"); out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"); out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"); out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n"); out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(");\n"); out.print("    }\n"); out.print("    else\n"); out.print("    {\n"); out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");  out.print(  (maxInactiveIntervalInSeconds - beginWarningTime) * 1000);  out.print(");\n"); out.print("    }\n"); out.print("</script>\n"); out.print("\n"); out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"); out.print("\n"); out.print( UtilBean.getToolbarPos(ctx) ); out.print("\n"); out.print("\n"); out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n"); out.print("<style type=\"text/css\">\n"); out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n"); out.print("</style>\n"); out.print("\n"); out.print("</head>\n"); out.print("\n"); out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");  


      // The breadcrumb is built inside out. It starts as the current page's name cell with no
      // link, and each step up the menu tree wraps it with a link cell for the parent, then a
      // separator, then the previous cells. For root R, menu M and page C it reads R, separator,
      // M, separator, C.
      StringBuffer pathHtml = new StringBuffer();
      StringBuffer buildPathHtml = new StringBuffer();
      TopMenu2 currentMenu = ctx.getMenu(subMenu);
      // The colour scheme named by the current page's menu supplies the separator image placed
      // between breadcrumb cells.
      IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());

      pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      buildPathHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      buildPathHtml.append("<b><font color='#111111'>");
      buildPathHtml.append(currentMenu.getMainPageName(ctx));
      buildPathHtml.append("</font></b></td>");

      // Walk up to the root menu, prepending a link cell for each parent
      while (currentMenu.getParentMenu() != null) {
        currentMenu = currentMenu.getParentMenu();
        // The top menu is labelled by getName, while every menu below it uses its main page name.
        String menuName = null == currentMenu.getParentMenu() ? currentMenu.getName() : currentMenu.getMainPageName(ctx);
        StringBuffer childPathHtml = buildPathHtml;
        buildPathHtml = new StringBuffer();
        buildPathHtml.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        buildPathHtml.append(ctx.getPageURL(currentMenu.getMainPageId()));
        buildPathHtml.append("'><b><font color='#111111'>");
        buildPathHtml.append(menuName);
        buildPathHtml.append("</font></b></a></td>");
        buildPathHtml.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        buildPathHtml.append(childPathHtml);
      }
      pathHtml.append(buildPathHtml);
      pathHtml.append("</tr></table>");

    out.print("\n"); out.print("\n"); out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"); out.print("\n"); out.print("<script language='JavaScript'>\n"); out.print("\n"); out.print("var page_bookmark_mylinks_extra = '';\n"); out.print("var page_bookmark_mylinks_title = '';\n"); out.print("var page_bookmark_mylinks_submenu_id = '';\n");  
        // Pages with the add flag register a bookmark link in the left frame's LastVisitedModule,
        // and only when the frame chain top.frames[0].frames[0].frames[0] and that object exist.
        // The link HTML is escaped with escapeForJS because it is written inside a single-quoted
        // script string.
        if (ctx.getPageAddFlag(subMenu)) {
          String bookmarkLink = "<a class=popupMenu target=rightframe href=\""+ ctx.getPageURL(subMenu) +"\">"
                +"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                +ctx.getPageTitle(subMenu)+"</td></a>";
     out.print("\n"); out.print("   page_bookmark_mylinks_submenu_id = '");  out.print( ctx.getPageId(subMenu) );  out.print("';\n"); out.print("   var trigoframe = top.frames[0];\n"); out.print("    if (trigoframe != null)\n"); out.print("    {\n"); out.print("        var contentframe = trigoframe.frames[0];\n"); out.print("        if (contentframe != null)\n"); out.print("        {\n"); out.print("           var leftfrm = contentframe.frames[0];\n"); out.print("           if (leftfrm != null\n"); out.print("               && leftfrm.LastVisitedModule != null\n"); out.print("               && leftfrm.LastVisitedModule.instance != null)\n"); out.print("           {\n"); out.print("               leftfrm.LastVisitedModule.instance.addLink('");  out.print( subMenu );  out.print("', '");  out.print( austin.util.StringUtils.escapeForJS(bookmarkLink) );  out.print("');\n"); out.print("           }\n"); out.print("        }\n"); out.print("    }\n"); 
        } 
    // The breadcrumb HTML replaces the contents of the parent document's path_of_active_page
    // element, when the page has a parent window and that element exists.
    out.print("\n\n"); out.print("if (window.parent)\n"); out.print("{\n"); out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"); out.print("    {\n"); out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");  out.print( pathHtml.toString() );  out.print("\";\n"); out.print("    }\n"); out.print("}\n"); out.print("\n"); out.print("</script>\n"); out.print("\n"); 


      // The header section ends and the "Page::Body::" section begins, ended right after the body
      // is written.
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));


      // An invalid context yields only the warning paragraph, and setValid(true) resets the flag,
      // since the context lives in the session and would otherwise affect the next request.
      if (!ctx.isValid()) {
        out.println(  ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1) );
        out.println( "You do not have privilege to access this page.<br>" );
        out.println(  ctx.getGUIContext().getLook().endParagraph() );
        ctx.setValid(true);
      } else {

    out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n");  
        
        // The back link is built from the request and written as a table after the subpage
        // paragraphs.
        BackLink bl = new BackLink(frequest);
    out.print("\n");  
  // Each of the three scheduler subpages (job console, entry processor runs, schedule status) is
  // listed only when the user holds its "__view" action; each paragraph shows the page's title and
  // description.
  if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_JOB_CONSOLE__view)){ out.print("\n");  out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_JOB_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_JOB_CONSOLE), ResourceList.PAGE_OBJ_JOB_CONSOLE, frequest ) ); out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_JOB_CONSOLE) ); out.print("\n"); out.print( ctx.getGUIContext().getLook().endParagraph() ); out.print("\n");  }  out.print("\n"); 
   if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view)){ out.print("\n");  out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS, ctx.getPageTitle(ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS), ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS, frequest ) ); out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS) ); out.print("\n"); out.print( ctx.getGUIContext().getLook().endParagraph() ); out.print("\n");  }  out.print("\n"); 
   if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SCH_SCHEDULE_STATUS__view)){ out.print("\n");  out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS, ctx.getPageTitle(ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS), ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS, frequest ) ); out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS) ); out.print("\n"); out.print( ctx.getGUIContext().getLook().endParagraph() ); out.print("\n");  }  out.print("\n"); out.print(  bl.displayBackTable(ctx) ); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n\n<!-- start footer -->\n\n"); 
     
      }
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
    // The client time is measured from initialTime to the moment this footer script runs.
    out.print("\n\n");out.print("<script>\n"); out.print("if (null != initialTime)\n"); out.print("{\n"); out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"); out.print("}\n"); 
      // Failures while stopping the timer or recording the time are printed and swallowed, so they
      // never replace the finished page with the error output.
      try {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu,timer.getDiff());
        
      } catch (Throwable e) {
        e.printStackTrace();
      }
    out.print("\n"); out.print("// alert(sPerformance);\n"); out.print("</script>\n"); out.print("\n");  out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu)); out.print("       \n"); out.print("\n"); out.print("</body>\n"); out.print("</html>\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n"); out.print("\n");
    } catch (Throwable ex){
      String out_throwable = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                   +"</script>\n";
      try {
      if (!(ex instanceof AustinException)) {
        Logger logger = austin.logger.Logger.getLogger("jsp.footer");
        logger.error("Not an AustinException", ex);
      }
      if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
        CharArrayWriter caw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(caw);
        ex.printStackTrace(pw);
        out_throwable = UtilBean.showError(ctx, caw.toString());
        pw.close();
        }
      } catch (Throwable cex) {

      } finally {
        out.println(out_throwable);
      }
    } finally {
        // Cleanup runs even after errors. It releases the page's database state, ends the "Page::"
        // section, opens a transaction, dumps the performance log and commits. Any failure rolls
        // back and is logged, and the inner finally runs cleanUp again so the context is left
        // released either way.
        try {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();

          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable ex) {
          ctx.getDBContext().rollback();
          ex.printStackTrace();
          Logger logger = austin.logger.Logger.getLogger("jsp.footer");
          logger.error("Performance: rollback", ex);
        } finally {
          ctx.getDBContext().cleanUp();
        }
        // Unregistering after the database work keeps the thread registered for the whole request,
        // matching registerJSP above.
        FuzaoThread.unregisterThread();
    }

   // A forward set on the GUI context is done only after cleanup, with its parameters added as a
   // query string. The first entry gets "?" and the rest "&", so {a=1, b=2} becomes "?a=1&b=2" in
   // HashMap iteration order, and an empty or null map adds nothing. Keys and values are appended
   // exactly as stored.
   if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) { 
    StringBuffer forwardParams = new StringBuffer("");
    HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
    if (null != jspForwardParams && jspForwardParams.size() > 0) {
      int i = 0;
      Set entries = jspForwardParams.entrySet();
      for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String)entry.getKey();
        String value = (String) entry.getValue();
        if (i == 0){
          forwardParams.append("?" + key + "=" + value + "");
        } else {
          forwardParams.append("&" + key + "=" + value + "");
        }
        i++;
      }
    }

     // The buffered page output is discarded so the forward target's response is the one returned.
     out.clear();
     pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString());
     // Any escaping throwable first unwinds nested body writers back to the page's own writer,
     // then is passed to the container's page-exception handling.
     return; } out.print("\n"); out.print("\n"); out.print("\n\n"); } catch (Throwable t) {
      while(out != null && out != original_out )
      	out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
   }
  }
}
