/*
 * Serves a fixed release-notes help page inside the application's frame layout, wrapping the
 * static HTML in a shared login check, header, menu, footer and error handling. A request gets or
 * creates the session's AustinContext and forwards to the login page if the security context is
 * not valid. It then registers the thread, starts performance timing, applies locale and look
 * parameters and logs user activity. Next it writes the head, a session-timeout script, the
 * breadcrumb and the body, which becomes a warning if the access check marked the context invalid.
 * Exceptions become an error script, the finally block always closes timing and the DB context,
 * and a pending JSP forward is honoured last.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.help.HelpTools;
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

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * Page servlet whose only per-page setting is the static subMenu id; every context lookup, access
 * check, activity log entry and timing label below is keyed by it.
 */
public final class __help_release_notes_21 extends JspBase implements StaleIndicator {

  /**
   * Page object id for this page, passed to the context for URL, title, page id, menu and access
   * lookups; being static and non-final, it is shared by every request.
   */
  static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_21.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  
  /**
   * Reports whether the JSP source or any of its seven include files is stale according to the
   * container's StaleChecker, returning at the first stale one; it casts the servlet context to
   * StaleChecker, so it relies on the container's context implementing that interface.
   */
  public boolean _isStale() {
    StaleChecker _checker = (StaleChecker)getServletConfig().getServletContext();
    
        if (_checker.isResourceStale("/help/help_release_notes_21.jsp", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }
  
  /**
   * Same checks as _isStale, but callable without an instance because the checker is passed in;
   * the two resource lists have to stay identical.
   */
  public static boolean _staticIsStale(StaleChecker _checker) {
    
        if (_checker.isResourceStale("/help/help_release_notes_21.jsp", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }
  

  public void _jspService(HttpServletRequest request, 
                          HttpServletResponse response)
                          throws IOException, ServletException {
    // Page context with session support, an 8192-character buffer and autoflush on; the buffer is
    // what lets out.clear() discard output before the forwards below.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers back to the page's own writer before
    // handing the exception on.
    JspWriter _originalOut = out;
    HttpSession session = null; 
    // getSession(true) creates a session when none exists, so session is never null in the code
    // below.
    session = request.getSession(true);
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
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
      // These three headers ask browsers and proxies not to cache the page, so the login and
      // access checks run on every visit.
      response.setHeader("Pragma",          "no-cache");
      response.setHeader("Expires",         "-1");
      response.setHeader("Cache-Control",       "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      ((ServletResponse)response).setContentType("text/html; charset=" + 
                               Const.CHARSET_VALUE);
      out.print("\n");
        AustinContext ctx
              = (AustinContext) session.getAttribute("ctx");
        // Double-checked creation: the unsynchronized read covers the common case, and the second
        // read inside the lock on the session stops two concurrent first requests from each
        // storing their own context.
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
      
        // Not authenticated: the requested URI, read through the FuzaoRequest wrapper and passed
        // through validateGotoURL, is recorded as the JSP forward URL before the request is
        // forwarded to the login page.
        if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
          HttpServletRequest conRequest = new FuzaoRequest(request);
          String url = ctx.getGUIContext().validateGotoURL(conRequest.getRequestURI());
          ctx.getGUIContext().setJSPForwardURL(url);
      out.print("\n");
      
          // Clears buffered output so the forward starts from an empty response; returning here
          // skips the try, so neither registerJSP nor the finally cleanup runs for this request.
          out.clear();
          pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
        }
          try {
              // Unregistered at the end of the finally block, so once this point is reached the
              // pairing holds on both normal and failing paths.
              FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
              
              ServletRequest conRequest = new FuzaoRequest(request); 
              // The perf log is reset per request; the Page label begun here is ended in the
              // finally block, and the Header and Body labels are nested inside it.
              ctx.getPerfLog().reset();
              ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));              
              
              // True only when the page is not one of the listed exempt page objects and the
              // security context denies the object action named by the page id plus "__view";
              // because the tests are joined with &&, any exempt id makes it false.
              boolean no_access = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
              && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
              && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
              && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
              && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
              && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
              && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
              
              // Pages flagged as Austin-only are denied to contexts where isAustin() is false.
              boolean no_austin = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());
              
              // indexOf returns 0 only when the page id starts with HELP_, so such pages are never
              // marked invalid; for other pages a failed check only sets the flag, and the body
              // section later prints a warning instead of the content.
              if ((no_access || no_austin) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                  ctx.setValid(false); 
              }
              
              ctx.getGUIContext().setCurrentSubMenu(subMenu);
              
              // Read here because the activity log below uses it for users for whom isAustin() is
              // true.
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
      
              // Started before the head is written and stopped near the footer; its difference is
              // the server time reported to the browser and to AustinPerformance.
              AustinTimer austinTimer = new AustinTimer();
              
              // An optional locale parameter is split on underscores into language, country and
              // variant, and missing parts stay empty: "en_US" gives language "en", country "US",
              // variant ""; tokens after the third are ignored, and an empty value gives three
              // empty parts.
              if (null != conRequest.getParameter("locale")) {
                  String locale = conRequest.getParameter("locale");
                  
                  String language = "", country = "", variant = "";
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
                  ctx.getLocaleContext().setLocale(new Locale(language, country, variant));                        
              }
              
              // Bit 0 of the user's log flag turns on activity logging: a flag of 3 logs (1 & 3 ==
              // 1), a flag of 2 does not.
              if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                  int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                  
                  // Users for whom isAustin() is true are logged against ctx.getCompanyId(),
                  // others against the company stored with their user data.
                  int companyIdForCheckingAccess =
                          ctx.isAustin() ? companyId : ((IUserData)
                                  ctx.getSecurityContext()).
                                  getCompanyId();
                  
                  // Inserts one activity row per page view, holding user, company, page id and the
                  // current time.
                  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                          userId,
                          companyIdForCheckingAccess, subMenu, new Date()));
              }
              
              ctx.getLocalContext().setPage(subMenu);
              ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
              
              // A display_look parameter rebuilds the GUI look before its style sheet is written
              // into the head below.
              if (null != conRequest.getParameter("display_look")) {
                  ctx.getGUIContext().buildLook(conRequest.getParameter("display_look"));                    
              }
      
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE					));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont( )));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n\n");
      
              // Session timeout in seconds from the max_inactive_interval setting, with 1800
              // passed as the fallback; the warning lead time is a sixth of it. With 1800,
              // msg_time is 300, the script warns after (1800 - 300) * 1000 = 1500000 ms and says
              // 5 minutes; integer division makes any timeout under 360 seconds report 0 minutes.
              int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
              int msg_time = timeout / 6;
              
      // The emitted script compares the time since the last post with the warning threshold; once
      // it is reached the script asks the user and submits a small form to /blank.jsp, otherwise
      // it reschedules itself for the remaining time. The IE4 branch submits through a hidden
      // iframe, while other browsers get a small popup window that writes its own form and prompt.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf( msg_time / 60 ));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf( msg_time / 60 ));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf( (timeout-msg_time) * 1000 ));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf( UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
      
              // breadcrumb path of the current page, built from the menu up to its root
              StringBuffer path = new StringBuffer();
              // pathPart always holds the crumbs from the outermost parent reached so far down to
              // the current page, so each loop pass only has to prepend one link.
              StringBuffer pathPart = new StringBuffer();
              TopMenu2 topMenu2 = ctx.getMenu(subMenu);
              // The separator image placed between crumbs comes from the colour scheme named by
              // the current menu.
              IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());
              
              path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");              
              
              // The current page is the last cell, shown bold and not linked, and takes the
              // remaining width.
              pathPart.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
              pathPart.append("<b><font color='#111111'>");
              pathPart.append(topMenu2.getMainPageName(ctx));
              pathPart.append("</font></b></td>");
              TopMenu2 parentMenu = topMenu2;
              StringBuffer temp;
              
              // Walks up the parent chain, putting a new link cell and separator in front of the
              // previous pathPart. For menu C under B under root A the result is A link,
              // separator, B link, separator, C. The root is labelled with getName and
              // intermediate menus with getMainPageName; each link opens its menu's main page in
              // rightframe.
              while ((parentMenu = parentMenu.getParentMenu()) != null) {                  
                  String label = (null == parentMenu.getParentMenu()) ? parentMenu.getName() : parentMenu.getMainPageName(ctx);   
                  
                  temp = pathPart;
                  pathPart = new StringBuffer();
                  
                  pathPart.append("<td valign='middle' nowrap style='font-size:7pt'>");
                  pathPart.append("<a target=rightframe href='");
                  pathPart.append(ctx.getPageURL(parentMenu.getMainPageId()));
                  pathPart.append("'><b><font color='#111111'>");
                  pathPart.append(label);
                  pathPart.append("</font></b></a></td>");
                  pathPart.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                  pathPart.append(temp);  
              }
              path.append(pathPart);
              path.append("</tr></table>");            
              
      // Globals for the left frame's bookmark code; only the submenu id is assigned below, and
      // only for pages with the add flag.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      
              // For pages flagged as addable, a link cell for this page is escaped for JavaScript
              // and passed to the left frame's LastVisitedModule, each frame in
              // top.frames[0].frames[0].frames[0] being null-checked first so a page opened
              // outside that frameset does nothing.
              if (ctx.getPageAddFlag(subMenu)) {
                  String s = "<a class=popupMenu target=rightframe href=\"" + 
                  ctx.getPageURL(subMenu) +
                  "\">" +
                  "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                  ctx.getPageTitle(subMenu) +
                  "</td></a>";
                  
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf( ctx.getPageId(subMenu) ));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(s)));
      out.print("');\n           }\n        }\n    }\n");
      
              }
              
      // Pushes the breadcrumb HTML built above into the parent window's path_of_active_page
      // element, but only if the parent has one.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf( path.toString() ));
      out.print("\";\n    }\n}\n\n</script>\n\n");
      
              // Header timing ends and body timing begins here; if an exception escapes the body,
              // the Body label is never ended, while the Page label is still ended in the finally
              // block.
              ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
              ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
              
              // An invalid context, whether set by the access check above or elsewhere, shows only
              // a warning; the flag is then reset to true so it does not carry over to the next
              // page in this session.
              if (!ctx.isValid()) {
      
                  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                  out.println("You do not have privilege to access this page.<br>");
                  out.println(ctx.getGUIContext().getLook().endParagraph());
                  ctx.setValid(true);
              }
              else {                                                        
                  
      out.print("\n");
      out.print("\n");
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      // The release-notes text is fixed markup split across several print calls; its named anchors
      // match the table-of-contents links at its top.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n    <br><br>\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Trigo Enterprise Version 2.1 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nWe are pleased to introduce Trigo Enterprise version 2.1, a powerful solution for managing and optimizing on-line sales channels.\nThis document contains information about new features introduced in this release, as well as additional notes to assist with ongoing\nuse of the application.\n<br>\n<br>\n<b>Table of Contents</b><br>\n<ul>\n<li><a href=#new_features>New Features in Trigo Enterprise Version 2.1</a>\n<li><a href=#plat_reqs>Platform Requirements</a>\n<li><a href=#limitations>Known Limitations</a>\n<li><a href=#notes>Additional Notes</a>\n</ul>\n<br>\n<b><a name=\"new_features\"></a><u>New Features in Trigo Enterprise Version 2.1</u></b>\n<br>\n<br>\nTr");
      out.print("igo Enterprise v2.1 delivers several enhancements primarily focused on improving overall performance across the application.\nThis release also contains enhancements of existing functionality including Content Management, Aggregation, Syndication, Online Help,\nand Security Administration. The major enhancements and defect fixes introduced in this release are:\n<br>\n<br>\n<b><i>Performance and Scalability</i></b><br>\nSeveral changes have been incorporated into the Trigo Enterprise infrastructure to improve the performance of key areas of the product.\nAreas of focus include Aggregation, Syndication, Aggregate Update, and Searches. In addition, several key components have been optimized\nto improve the overall performance of functionality across all modules of the application.\n<br>\n<br>\n<b><i>Content Management</i></b><br>\nSeveral enhancements related to category-specific attributes have been introduced with this release. Within Trigo Content Management,\nitems inherit a set of attributes based on their association w");
      out.print("ith a given catalog. In addition, an item may inherit category specific\nattributes beyond the catalog attributes, based on the item's category within that catalog. The capability to handle these attributes\nhas been enhanced in several ways in this release.\n<ul>\n<li>Parametric searches may be performed based on category-specific attributes.\n<li>When re-categorizing items and categories, they are automatically updated to reflect the appropriate category-specific attributes.\n<li>Selections (for syndication) may be defined based on category-specific attributes.\n<li>Bulk updates may be executed on category-specific attributes using Aggregate Update capabilities.\n</ul>\n<b><i>Data Security</i></b><br>\nAccess Control Lists (ACL) have been introduced to support data security within Trigo Enterprise. This new feature enables flexible\nand granular control of users' access to catalogs. Access privileges may be defined that grant or restrict specific users' ability\nto delete, edit, view items, and search any given catalog");
      out.print(". This feature does not preempt existing catalogs.\n<br>\n<br>\n<b><i>Online Documentation</i></b><br>\nThis release includes online documentation in the form of help files to guide usage of key product features. Product areas covered\ninclude Content Management (incl. categorization and category-specific attributes), Syndication, Aggregation, Administration, and\nOrder Gateway.\n<br>\n<br>\n<br>\n<br>\n<b><a name=\"plat_reqs\"></a><u>Platform Requirements</u></b>\n<br>\n<br>\nThis section is intended to assist you in planning enterprise access to Trigo's hosted solution.\n<br>\n<br>\n<b><i>Client Requirements</i></b><br>\nRelease 2.1 is certified for Microsoft Internet Explorer 5.0 SP1 and higher. The client system and hardware requirements are directly\nrelated to the requirements of the web browser as described at\n<a href=\"http://www.microsoft.com/Windows/IE/TechInfo/default.asp\">http://www.microsoft.com/Windows/IE/TechInfo/default.asp</a> for IE.\n<br>\n<br>\n<b><i>Network Requirements</i></b><br>\nThe network requirements for cl");
      out.print("ient access to the web server are as follows:\n<ul>\n<li>Local Area Network bandwidth requirement: 10 Mbps (100Mbps recommended)\n<li>Wide Area Network bandwidth requirement: 256Kbps (T1 recommended)\n</ul>\n<br>\n<br>\n<b><a name=\"limitations\"></a><u>Known Limitations</u></b>\n<br>\n<br>\n<b><i>Rolling Back Catalogs</i></b><br>\nIf both a catalog and its associated catalog spec are modified, a subsequent rollback of the catalog will not contain attributes\nthat were deleted from the catalog spec. It is advisable to avoid susceptibility to this situation by matching a single catalog to\na catalog spec.\n<br>\n<br>\n<br>\n<br>\n<b><a name=\"notes\"></a><u>Additional Notes</u></b>\n<br>\n<br>\n<b><i>Access Control Lists (ACL)</i></b><br>\nThe access control list feature does not preempt existing catalogs. A default control list will apply to all catalogs created\nbefore the upgrade. This access control list will grant the privileges as offered prior to the upgrade.\n<br>\n<br>\nNote that this capability does not exist for other objects su");
      out.print("ch as purchase orders and specs.\n<br>\n<br>\n<b><i>Data Feeds</i></b><br>\nDatabase data sources are not supported for aggregation feeds in this release.\n<br>\n<br>\n<b><i>User Tutorials</i></b><br>\nUser Tutorials covering some of the new features in this release are available to customers. These tutorials can be downloaded\nby FTP from customer accounts at www.vendor.example.\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <a href=help_release_notes.jsp>[Back to Current Release Notes]</a>\n    <br><br>\n    </td>\n  </tr>\n</table>\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
              }
      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      
      // Client time is measured from initialTime, which the script written near the top of the
      // page sets.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      
                // Timer or AustinPerformance failures are only printed, so the footer and closing
                // tags are still written.
                try {
                  austinTimer.stop();
                  out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
                  AustinPerformance.update(subMenu, austinTimer.getDiff());
                } catch (Throwable e) {
                  e.printStackTrace();
                }
              
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // Bottom row from the current look, followed by the closing body and html tags.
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
          catch (Throwable ex) {
               // Default error output is a script that moves the top window to the static error
               // page.
               String jspFooterTopMenu = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + 
                                         Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                                         "\"\n" + "</script>\n";
              try {
                // Only exceptions that are not AustinException are logged here.
                if (!(ex instanceof AustinException)) {
                  Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                }
                // When exception_visible is "true" and isAustin() holds, the stack trace is
                // rendered through UtilBean.showError instead of the redirect script.
                if ("true".equals(Configuration.getValue("exception_visible", ""))
                 && ctx.isAustin()) {
                  CharArrayWriter caw = new CharArrayWriter(1000);
                  PrintWriter pw = new PrintWriter(caw);
                  ex.printStackTrace(pw);
                  jspFooterTopMenu = UtilBean.showError(ctx, caw.toString());
                  pw.close();
                }
              } catch (Throwable t) {
                // errors while building the error output are ignored
              } finally {
                // Printed in a finally clause, so whatever jspFooterTopMenu holds is written even
                // if building the detailed output failed.
                out.println(jspFooterTopMenu);
              }
          }
            finally {
              // cleanUp runs before the transaction starts and again in the inner finally, so the
              // DB context is cleaned whether the commit succeeds or is rolled back; the perf log
              // dump sits between useTransaction and commit, so a failure there takes the rollback
              // path.
              try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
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
              // Runs after the DB cleanup on both normal and failing paths, pairing with
              // registerJSP.
              FuzaoThread.unregisterThread();
            }
      // When some code above has set a JSP forward, the buffered output is discarded and the
      // request is forwarded to the stored URL with the stored parameters.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
          StringBuffer forwardparms = new StringBuffer("");
          HashMap map = ctx.getGUIContext().getJSPForwardParams();
          if (null != map && map.size() > 0) {
              int i = 0;
              // The first entry is joined with ? and the rest with &: a map holding a=1 and b=2
              // gives ?a=1&b=2 or ?b=2&a=1, since HashMap iteration order is not fixed.
              for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                  Map.Entry entry = (Map.Entry) it.next();
                  String sLabel = (String) entry.getKey();
                  String sval = (String) entry.getValue();
                  if (i == 0) {
                      forwardparms.append("?" + sLabel + "=" + sval + "");
                  }
                  else {
                      forwardparms.append("&" + sLabel + "=" + sval + "");
                  }
                  i++;
                  
              }
          }
          // JspWriter.clear throws IOException if part of the buffer has already been flushed, so
          // the forward only proceeds while the response is still unflushed.
          out.clear();
          pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardparms.toString());
          return;
      }
      out.print("\n");
      out.print("\n");
      out.print("\n");
      }
      catch (Throwable throwable) {
        while (out != null && out != _originalOut) out = pageContext.popBody(); 
       ((PageContextImpl)pageContext).handlePageException(throwable);
      }
  }
  
}
