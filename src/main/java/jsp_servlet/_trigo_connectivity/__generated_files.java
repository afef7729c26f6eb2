/*
 * Serves an HTML page on which a signed-in user searches for generated catalog file records by
 * creation-date range and destination spec, and lists any matches. _jspService does the whole
 * request in order: it gets or creates the session's AustinContext, sends unauthenticated users to
 * the login page, checks page privileges, and logs user activity. It then writes the page head
 * with menu scripts and a session time-out warning, a breadcrumb path, and either a privilege
 * warning or the search form and results, followed by a footer with timing figures. The
 * session-held AustinContext carries security, GUI, locale, database and performance-log state
 * through every step. A finally block closes out the performance log and database work, and a
 * forward stored in the GUI context is applied last. The two stale checks report whether the page
 * resource or any of its five included resources has changed.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.context.interfaces.IDateContext;
import austin.enum_.gen.FileEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.DateInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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

import trigo_connectivity.common.FileEntry;

import trigo_content.controls.SpecsCtrl;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Request handler for the generated-files search page; StaleIndicator lets the container ask it
 * whether its resources have changed.
 */
public final class __generated_files extends JspBase implements StaleIndicator {


  /**
   * Page object id that keys every lookup on the context here: URL, page id, title, menu, access
   * flags, activity logging and performance records.
   */
  static int subMenu = ResourceList.PAGE_OBJ_GENERATED_FILES;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/generated_files.jsp#1 $";
  static final String cvsTagName = "$Name:  $"; 

  /**
   * Returns true as soon as the container's StaleChecker reports any of the six listed resources
   * as newer than the timestamp recorded for it, and false when none is.
   */
  public boolean _isStale() {
    StaleChecker stalechecker = (StaleChecker)  ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    String outfile = null;
    long lastModified = 0;
    
    if (stalechecker.isResourceStale("/trigo_connectivity/generated_files.jsp", 1130213827000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    
    return false;
  }

  /**
   * Same six checks as _isStale, but against a checker passed in, so it can run without an
   * instance or servlet config.
   */
  public static boolean _staticIsStale(StaleChecker stalechecker) {
    String outfile = null;
    long lastModified = 0;
    
    if (stalechecker.isResourceStale("/trigo_connectivity/generated_files.jsp", 1130213827000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    
    return false;
  }

  /**
   * Runs in a fixed order: session context, login check, privilege check, head and breadcrumb,
   * body, footer, error handling, database and performance cleanup, then any pending forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext();
    Object page = this;
    // Asks for a session, an 8192-byte buffer and autoflush. The buffer is what lets out.clear()
    // discard output before a forward, as long as nothing has been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out_original = pageContext.getOut();
    JspWriter out = out_original;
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

// Prevent the browser from caching the pages
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

    out.print("\n\n");
    out.print("\n\n");

        // The charset in the response header comes from the same constant as the meta tag written
        // into the head, so the two stay the same.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    
    out.print("\n");
    
       // The context is shared by every request in the session. The second read inside the lock
       // stops two concurrent first requests from each creating and storing their own context.
       AustinContext ctx = (AustinContext) session.getAttribute("ctx");
       if (ctx == null)
       {
         synchronized(session)
         {
           ctx = (AustinContext) session.getAttribute("ctx");
           if (ctx == null)
           {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
           }
         }
       }

    
    out.print("\n");

    // For an unauthenticated user, the requested URI is passed through validateGotoURL and stored
    // as the forward URL. Buffered output is then cleared and the request is forwarded to the
    // login page with nothing else rendered.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
      
        FuzaoRequest req = new FuzaoRequest(request);

        // This is for forwarding the requested URL
        String forward = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(forward);
    
      
      out.print("\n");

      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }
    try {
      
          
        // Registers this page's URL with the current thread. The unregisterThread call in the
        // outer finally undoes it on every path, including exceptions.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        FuzaoRequest req = new FuzaoRequest(request);

          // Resets the session's performance log so each request starts fresh. The "Page::"
          // section begun here is closed in the outer finally.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
          
          // True when the user lacks the page's "<pageId>__view" action and the page is not one of
          // the exempt objects. Short-circuiting means hasAccess is not called for the
          // no-privilege or sign-out pages.
          boolean invalid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                            && ! ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                            && subMenu != ResourceList.PAGE_OBJ_RENDERER
                            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
              
          
          // Pages flagged for isAustin users only are refused to everyone else, even when view
          // access is granted.
          boolean defaultDisallowed = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
          

          // indexOf(...) != 0 means the page id does not start with "HELP_", so help pages are
          // never marked invalid. The flag set here is read later to choose the warning body.
          if ((invalid || defaultDisallowed) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
          {
            ctx.setValid(false);
          }
          

          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          // Read now for the activity log below, which uses this value instead of the user's own
          // company when ctx.isAustin() is true.
          int top_cid = ctx.getCompanyId();
          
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

  // Timer for the server-side figure written into the footer script and passed to
  // AustinPerformance.
  AustinTimer performance = new AustinTimer();

    /* With the following JSP code, obtaining the language, country
       and any vendor extensions is possible. 
       
       Syntax for specification stems from
       Locale.toString() method's documentation.
    */
    if ( null!=req.getParameter("locale") ) {

      // Parts missing from the locale parameter stay empty strings. For example, "en" gives
      // language "en" with an empty country and variant, and "en_US_POSIX" fills all three.
      String country = "";
      String language = "";
      String variant = "";
      // StringTokenizer treats repeated separators as one, so "en__X" becomes language "en" and
      // country "X" rather than an empty country with variant "X".
      StringTokenizer t = new StringTokenizer(req.getParameter("locale"), "_");
      if ( !t.hasMoreTokens() ) {
        
      } else { 
        language = t.nextToken();
        if ( !t.hasMoreTokens() ) {
          
        } else {
          country = t.nextToken();
          
        if ( !t.hasMoreTokens() ) {
          
        } else {
          variant = t.nextToken();
        }
        }
      }
      
      // The parsed locale goes into the session context, so it stays in effect for later requests,
      // not just this page.
      Locale loc = new Locale(language, country, variant);
      ctx.getLocaleContext().setLocale(loc);
    }


          // Only bit 0 of the user's log flag matters. A flag of 3 logs the visit (3 & 1 == 1),
          // while 2 does not (2 & 1 == 0).
          if ((1 & (( (IUserData)ctx.getSecurityContext()).getLogFlag())) == 1)
          {
            int userId = ( (IUserData)ctx.getSecurityContext()).getUserId();
            int cid = ctx.isAustin() ? top_cid : ( (IUserData)ctx.getSecurityContext()).getCompanyId();
              GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, cid, subMenu, new java.util.Date()));
          }

  ctx.getLocalContext().setPage(subMenu);
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 

       // A display_look parameter rebuilds the look before the head is written, so the style sheet
       // and paragraph markup below use it.
       if (null != req.getParameter("display_look")) {
           ctx.getGUIContext().buildLook(req.getParameter("display_look"));
       }
  
    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print(String.valueOf(                    Tools.displayTitle(ctx, subMenu)       ));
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
// The configured session timeout in seconds falls back to 1800. With 1800, warnings start at 300
// seconds before expiry, and the script timers below fire after (1800 - 300) * 1000 = 1,500,000
// ms.
int sessionTimeOutSeconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// inform user 1/6 of max_inactive_interval
int warnTimeOutSeconds = sessionTimeOutSeconds / 6;
    // The client keeps a last-post time. If less time than the threshold has passed, the check
    // reschedules itself for the remainder. Otherwise it asks to reset, through a hidden iframe
    // form on IE4 or a small popup window elsewhere.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    // Integer division gives whole minutes in the warning text: 300 / 60 = 5. A warning under 60
    // seconds would show 0 minutes.
    out.print(String.valueOf(warnTimeOutSeconds/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf(warnTimeOutSeconds/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeOutSeconds-warnTimeOutSeconds)*1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

  // topMainDiv wraps the breadcrumb table, and finalMain accumulates the cells. mainDiv starts as
  // the same buffer as finalMain, so the current page's cell lands in finalMain.
  StringBuffer topMainDiv = new StringBuffer();  // path
  StringBuffer finalMain = new StringBuffer();   //path_of_active_page
  StringBuffer mainDiv = finalMain;
  
    // The color scheme is taken from the current page's own menu before the walk up, and its
    // separator image is used between every crumb.
    TopMenu2 nextMenu, currentMenu = ctx.getMenu(subMenu);
    String name = null;
    IColorScheme cs = ctx.getGUIContext().getColorScheme(
      currentMenu.getColorSchemeName());
      
    topMainDiv.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    mainDiv.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    mainDiv.append("<b><font color='#111111'>");
    mainDiv.append(currentMenu.getMainPageName(ctx));
    mainDiv.append("</font></b></td>");
    

    // Each ancestor's cell and separator go in front of what has been built so far, so the path
    // reads from root to current page. For C under B under A, the first pass gives B > C and the
    // second gives A > B > C.
    while (null != (nextMenu = currentMenu.getParentMenu())) {
      currentMenu = nextMenu;
      // The top-level menu, which has no parent, is shown by its own name. Intermediate menus are
      // shown by their main page name.
      name = ((null == currentMenu.getParentMenu())
         ? currentMenu.getName() : currentMenu.getMainPageName(ctx));

      // Keeps the path built so far before finalMain is replaced by a new buffer that the
      // ancestor's cell goes into first.
      mainDiv = finalMain;
      finalMain = new StringBuffer();
      
      finalMain.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
      finalMain.append(ctx.getPageURL(currentMenu.getMainPageId()));
      finalMain.append("'><b><font color='#111111'>");
      finalMain.append(name);
      finalMain.append("</font></b></a></td>");
      finalMain.append("<td valign='middle'>" +
      cs.getSeparatorImgTag(ctx) + "</td>");
      finalMain.append(mainDiv);
    }


    
    // By now finalMain holds every crumb, ancestors first, so it is closed into the table here.
    topMainDiv.append(finalMain);
    topMainDiv.append("</tr></table>");
    
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

   // For pages flagged as addable, the script passes the page's menu id and a JS-escaped link cell
   // to LastVisitedModule in the nested frames. Each frame level is checked before it is used.
   if (ctx.getPageAddFlag(subMenu)) {
     String link = "<a class=popupMenu target=rightframe href=\"" +
          ctx.getPageURL(subMenu) + "\">" +
          "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + 
          ctx.getPageTitle(subMenu) + 
          "</td></a>";
     
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf( subMenu));
    out.print("', '");
    out.print(String.valueOf( austin.util.StringUtils.escapeForJS(link)));
    out.print("');\n           }\n        }\n    }\n");

   }
    
    // Writes the breadcrumb table into the parent window's path_of_active_page element, if that
    // element exists.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf( topMainDiv.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");

  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    
// The warning replaces the whole body when the earlier checks cleared the valid flag on the
// session-shared context.
if (!ctx.isValid()) {
  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,
            "Warning", -1)); 
  out.println("You do not have privilege to access this page.<br>");
  out.println(ctx.getGUIContext().getLook().endParagraph()); 
  
          // Restores the flag, because the context outlives this request and would otherwise block
          // the next page in the session.
          ctx.setValid(true);
          
} else {
      
    out.print("\n");

        out.print("\n\n\n");
      {
        // doit selects the mode. With "display" only results are shown, with "display_results"
        // (sent by the form) the form and results are both shown, and with anything else,
        // including the "-1" fallback, only the form is shown.
        String aval = austin.util.StringUtils.checkString(req.getParameter("doit"), "-1");
        String startDate = austin.util.StringUtils.checkString(req.getParameter("srch_from_date"), "");
        String endDate   = austin.util.StringUtils.checkString(req.getParameter("srch_to_date"), "");
        // The spec id falls back to -1 when the parameter is absent or not a number, and it
        // preselects the spec control.
        int mktSpecId = austin.util.StringUtils.checkInt(req.getParameter("mktspec_id"), -1);
        
        if (!aval.equals("display")) {
        
        out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu, ctx.getMessage(ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES, null), ctx.getMessage(ResourceList.SYNDICATION_INFO_GEN_FILES_SEARCH_INSTRUCTIONS, null)));
        // The browser-side check joins the error text from both date fields and submits only when
        // that text is empty.
        out.print("\n\n        <script language=\"JavaScript\">\n        function check_srch_form()\n        {\n            var f = document.srch_form;\n            var s = \"\"\n                + checkDate(f, \"srch_from\", \"\", \"date from\")\n                + checkDate(f, \"srch_to\", \"\", \"date to\");\n            if (s == \"\")\n            {\n                return true;\n            }\n            showFormError(s);\n            return false;\n        }\n        </script>\n\n        <form method=post name=srch_form action=\"");
        out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_GENERATED_FILES)));
        out.print("\" OnSubmit='return check_srch_form()'>\n            <input type=hidden name=doit value=\"display_results\">\n\n            ");
        TableBean table = new TableBean(req, ctx, subMenu, ctx.getMessage(ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES, null), 2, null, null, "");
    	
        	
		          // The same two-element array is refilled and added for each label/control row.
		          // value1 holds the single submit cell, which spans both columns.
		          String [] value = new String[2];
                  String [] value1 = new String[1];
		          value[0] = ctx.getMessage(ResourceList.SYNDICATION_INFO_DATE_FROM, null);
		          value[1] = new DateInputCtrl(ctx,"srch_from",DateInputCtrl.parseDateOnly(startDate),1)+"";
		          table.addRow(value);
	          	
		          value[0] = ctx.getMessage(ResourceList.SYNDICATION_INFO_DATE_TO, null);
		          value[1] = new DateInputCtrl(ctx,"srch_to",DateInputCtrl.parseDateOnly(endDate),1)+"";
		          table.addRow(value);
		
                  value[0] = ctx.getMessage(ResourceList.SYNDICATION_LEXICON_DESTINATION_SPEC, null);
		          value[1] = new SpecsCtrl(ctx,"mktspec_id",mktSpecId+"", SpecTypeEnum.MKT_SPEC_ENUM)+"";
		          table.addRow(value);
	          
                  value1[0] = UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "srch_form", true);
		          table.addRow(value1, new String[] {"colspan='2' align=center"});
                
	          	out.println( table.displayTable()    );
	                   
                
        out.print("\n\n        </form>\n");

        }
        
        if (aval.equals("display_results")
          || aval.equals("display")) {   
        
        out.print("\n\n");

            TableBean table;
        			
            boolean errorsOccurred = false;
            String error = "";

            ArrayList recs;

            // Fallback bounds are passed to checkString here, after the form already used the raw
            // values, so a search with no dates entered still gets a range.
            startDate = austin.util.StringUtils.checkString(startDate,"01-JAN-2000");
            endDate  = austin.util.StringUtils.checkString(endDate,"01-JAN-2020");
        
            IDateContext dateCtxt = ctx.getDateContext();

            // Both dates are validated before either is parsed, so the message lists every invalid
            // date and the query is never run with a bad one.
            if (!dateCtxt.isValid(startDate)) {
                errorsOccurred = true;
                error += "- 'date from' is not valid\n";
            }
            if (!dateCtxt.isValid(endDate)) {
                errorsOccurred = true;
                error += "- 'date to' is not valid\n";
            }

            if (errorsOccurred) {
                out.println(UtilBean.showResult(ctx, "<p>" + error + "</p>"));
            } else {
                // Each bound goes through the same three steps: parse in the context's date
                // format, adjust through addDateForJava, then format for the database.
                java.util.Date jDate = dateCtxt.parseCurrentDate(startDate);
                java.util.Date dJDate = dateCtxt.addDateForJava(jDate);
                String dbStartDate = ctx.getDateContext().formatJava4DBDate(dJDate);

                jDate = dateCtxt.parseCurrentDate(endDate);
                dJDate = ctx.getDateContext().addDateForJava(jDate);
                String dbEndDate = ctx.getDateContext().formatJava4DBDate(dJDate);
                
                // Fetches entries of the generated-catalog file type for the chosen spec and date
                // range. Each entry is a HashMap keyed by FileEnum attribute db names.
                recs = FileEntry.getEntries(ctx, mktSpecId, FileEnum.TYPE_GENERATED_CATALOG_ENUM.db, dbStartDate, dbEndDate);
            
            
                // An empty result shows the "no files found" message instead of a table with only
                // headers.
                if (0 != recs.size())
                {
                    String obj = null;
            
                    // Column headers for the three result columns, in the same order as the cells
                    // filled in the loop.
                    String [] value = new String[3];
                    value[0] = ctx.getMessage(ResourceList.SYNDICATION_LEXICON_DESTINATION_SPEC, null);
                    value[1] = ctx.getMessage(ResourceList.SYNDICATION_INFO_SEARCH_GENERATED_FILES, null);
                    value[2] = ctx.getMessage(ResourceList.SYNDICATION_INFO_DATE_CREATED, null); 
                    String [] value1 = new String[3];
                    
                    table = new TableBean(req, ctx, subMenu, ctx.getMessage(ResourceList.SYNDICATION_INFO_SEARCH_RESULTS, null), value.length, value, null);
                
                    for (int i = 0; i < recs.size(); i++)
                    {
                        // Each value is turned into text with + "", so a missing key shows as the
                        // text null.
                        HashMap rec= (HashMap) recs.get(i);
                        // get everything out of the DB
                        
                        obj = rec.get(FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db)+"";
                        String mktPlace = new String(obj);
            
                        obj = rec.get(FileEnum.ATTR_DATE_CREATED_ENUM.db)+"";
                        // Creation dates are parsed, adjusted with addDateForDisplay, and then
                        // formatted with formatDateForDB.
                        jDate = dateCtxt.parseDate(obj);
                        dJDate = ctx.getDateContext().addDateForDisplay(jDate);
                        String displayDate = ctx.getDateContext().formatDateForDB(dJDate);

                        obj = rec.get(FileEnum.ATTR_SUMMARY_ENUM.db)+"";
                        String description = new String(obj);
            
                        // The row array is reused on each pass, and its values are replaced before
                        // every addRow.
                        value1[0] = "<center>" + mktPlace + "</center>";           
                        value1[1] = description;
                        value1[2] = "<center>" + displayDate + "</center>";            
            
                        table.addRow(value1);
                    }
                    out.println(table.displayTable());
                } 
                else {
                    out.println(UtilBean.showResult(ctx, "<p>" + ctx.getMessage(ResourceList.SYNDICATION_INFO_NO_FILES_FOUND, null) + "</p>"));
                }

                
                
            }
        }
        
        out.print("\n\n<br>\n\n");
          // Written after both the form and results branches, so it follows either.
          out.print(String.valueOf(TableBean.displayForm(ctx, req, subMenu)));
        out.print("\n\n");
 
      }
  

  out.print("\n");
  out.print("\n");
  out.print("\n");
  out.print("\n\n\n<!-- start footer -->\n\n");
    }
    
  // Closes the body section that was begun after the header section ended. It is skipped if an
  // exception is thrown first.
  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
  
    // The footer script adds the client time since initialTime to the server milliseconds from the
    // timer.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

     // A timing or reporting failure is only printed, so it cannot stop the rest of the footer
     // from being written.
     try { performance.stop(); 
     out.println("sPerformance += \"[Server (ms): " + performance.getDiff() + "]\";");
     AustinPerformance.update(subMenu, performance.getDiff()); 
     } catch (Throwable stex) {stex.printStackTrace();}
    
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
 
} catch (Throwable exe) {

  // By default, an error writes a script that sends the top window to the static error page.
  String err = "<script language=\"JavaScript\">\n" + 
        "top.document.location.href = \"" +                   
      
          Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +

        "\"\n" + 
        "</script>\n";

  try {
  
    // AustinException errors are not logged here. Any other Throwable is logged as an error.
    if (! (exe instanceof AustinException)) {
      Logger.getLogger("jsp.footer").error("Not an AustinException", exe);
    }

    // The redirect is swapped for a stack-trace display only when exception_visible is configured
    // as "true" and ctx.isAustin() is true.
    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
    {      
          // The stack trace is captured into memory so it can be passed to showError as a string.
          CharArrayWriter cw = new CharArrayWriter(1000);
          PrintWriter cm = new PrintWriter(cw);
          exe.printStackTrace(cm);
          err = UtilBean.showError(ctx, cw.toString());
          cm.close();
    }  
  } catch (Throwable ignored) {
  } finally {
    // make sure the error output is always written
    out.println(err);
  }
  
} finally {
  // Runs after both success and error. Database state is cleaned before the performance log is
  // dumped inside its own transaction, which is then committed.
  try {
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  } catch (Throwable x) {
    // If closing out the page or dumping the log fails, the transaction is rolled back and the
    // failure is logged. It does not reach the user.
    ctx.getDBContext().rollback();
    x.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", x);
  } finally {
    // Cleans up again whether the commit succeeded or not.
    ctx.getDBContext().cleanUp();
  }

  // Releases the thread registration made at the start of the request.
  FuzaoThread.unregisterThread();
}
    
        // forward to the URL set in the GUI context, appending its parameters
        if ( (null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet() ){
            // A forward URL stored in the GUI context during this request takes over the response
            // once cleanup is done.
            StringBuffer sb = new StringBuffer("");
            HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
            // Parameters are added in map iteration order. The first uses "?" and the rest "&", so
            // {a=1, b=2} becomes "?a=1&b=2", in whatever order the map returns them.
            if ( ( null != forwardParams) && (forwardParams.size() > 0 ) ){
                
                int i =0;
                for (Iterator it = forwardParams.entrySet().iterator(); it.hasNext();) {
                    
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    if ( i == 0 ){
                        sb.append( "?" + key +"="+value +"");
                    }
                    else{
                        sb.append( "&" + key + "="+ value +"" );
                    }
                    i++;
                }
                
            }   
            
            
            
            // Discards the page already buffered so that only the forward target's output is sent.
            // This works only if the 8192-byte buffer has not been flushed yet.
            out.clear();
            pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + sb.toString() );
            return;
        }
      
    
    out.print("\n");
    out.print("\n");
    out.print("\n");
  } catch (Throwable t) {
    // Pops any body writers pushed onto the page context back to the original writer, then passes
    // the exception to the container's error handling.
    while (out != out_original && out != null)
      out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException(t);
  }
  }
}
