/*
 * Serves the staging area console page for the logged-in company, listing each staging area with
 * the documents stored under its document-store path. A request goes through _jspService: it finds
 * or creates the session's AustinContext, forwards unauthenticated users to the login page, and
 * checks view privilege. It then writes the HTML head with a session-timeout warning script and a
 * breadcrumb path, followed by the staging-area table. The AustinContext is the shared state; it
 * carries the security, GUI, locale, performance-log and database contexts used throughout the
 * request. A finally block closes the performance log, commits it in a transaction and unregisters
 * the thread, and only after that is a pending JSP forward carried out. _isStale and
 * _staticIsStale let the WebLogic container tell whether the page or its included fragments have
 * changed.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenDocStaStagingArea;
import austin.gendb.GenDocStaStagingAreaTable;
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
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.staging.StagingArea;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __staging_area_console  extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Resource id of this page; it keys the page URL, page id, menu, privilege check, activity log
   * row and every performance-log span below.
   */
  static int subMenu = ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE;
  /**
   * Version-control keyword strings; no shown code reads them.
   */
  static final String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/staging_area_console.jsp#1 $";
  static final String cvsTagName =
    "$Name:  $";


/**
 * Returns true as soon as any of the six resources (this page and the five included fragments)
 * reports stale against its recorded timestamp. The checker is the servlet context cast to
 * WebLogic's StaleChecker.
 */
public boolean _isStale() {
  weblogic.servlet.jsp.StaleChecker stc =
    (weblogic.servlet.jsp.StaleChecker) ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
  
  
  Object f = null; ;
  long lastModified = 0; 
      if (stc.isResourceStale( "/trigo_connectivity/staging_area_console.jsp", 1130213827000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/login.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/header.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/menus.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/footer.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/login_footer.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
  return false;
}


/**
 * Makes the same six staleness checks as _isStale, but takes the checker as an argument, so the
 * container can call it without an instance.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stc) {
  
  
  Object f = null; ;
  long lastModified = 0; 
      if (stc.isResourceStale( "/trigo_connectivity/staging_area_console.jsp", 1130213827000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/login.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/header.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/menus.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/footer.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
      if (stc.isResourceStale( "/utils/login_footer.jsp.include" , 1130213803000L, "7.0.2.0"))
        return true; 
  return false;
}

/**
 * Replaces the five HTML-special characters with entities so a value can sit in element text or in
 * a single- or double-quoted attribute; null in gives null out. For example a&b<"c" becomes
 * a&amp;b&lt;&quot;c&quot;.
 */
private static String htmlEscape(String s) {
  if (s == null) return null;
  StringBuffer sb = new StringBuffer(s.length() + 16);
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

private static String jsStringEscape(String s) {
  if (s == null) return null;
  StringBuffer sb = new StringBuffer(s.length() * 2);
  for (int i = 0; i < s.length(); i++) {
    char c = s.charAt(i);
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
      sb.append(c);
    } else {
      String hex = Integer.toHexString(c);
      sb.append("\\u");
      // Left-pads the hex to four digits; a char never exceeds 0xFFFF, so the hex never has more
      // than four.
      for (int k = hex.length(); k < 4; k++) sb.append('0');
      sb.append(hex);
    }
  }
  return sb.toString();
}

/**
 * Handles one request: it writes the whole page into a buffered JspWriter, and both the login
 * redirect and the deferred forward clear that buffer before forwarding.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
				throws java.io.IOException, ServletException
{
    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;

    // Requests a session and an 8192-byte autoflushing buffer; out.clear() before a forward only
    // works while the output is still unflushed within this buffer.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    

    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Creates the session if absent, because the AustinContext is stored in it.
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

   
  // These three headers keep browsers and proxies from caching the page, so every view runs the
  // privilege and session checks again.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");

    out.print("\n\n");
    out.print("\n\n");

  response.setContentType("text/html" + "; charset=" + Const.CHARSET_VALUE);

    out.print("\n");

  Object javapagecontext = null;
  // Double-checked under the session lock, so two concurrent first requests in one session share a
  // single AustinContext instead of each storing its own.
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

  // Not logged in: the requested URI, checked by validateGotoURL, is stored as the forward target,
  // presumably for use after login.
  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {

    HttpServletRequest fuzaoRequest = (HttpServletRequest) new FuzaoRequest(request);
    String url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(url);

    out.print("\n");
// Discards the buffered output and forwards to the login page. This return comes before
// registerJSP and the inner try, so none of the cleanup in that try's finally block runs on this
// path.
out.clear(); pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;

  } 

  try
  {

    // Pairs with unregisterThread in the finally block below, which runs on both normal and
    // failing paths.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

    // Clears any earlier spans; the "Page::" span opened here is closed in the finally block just
    // before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // Denied is true only when the user lacks the "<pageId>__view" action and the page is not one
    // of the listed exempt pages.
    boolean denied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
      !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
      (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
      (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
      (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

    // Blocks pages flagged for Austin users when the current user is not one.
    boolean austinOnly = (ctx.getPageAustinOnlyFlag(subMenu)) && (!ctx.isAustin());

    // Help pages, whose id starts with "HELP_", are never blocked. Otherwise the context is marked
    // invalid, so the body prints a warning instead of the table, and the flag is reset there.
    if  (
          (denied || austinOnly)
          &&
          (
            ctx.getPageId(subMenu).indexOf("HELP_") != 0
          )
        ) ctx.setValid(false);
    
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Kept for the activity-log row, which uses this company for Austin users.
    int ourOwnCompany = ctx.getCompanyId();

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

    // Starts the server-side timer; it is stopped in the footer, so the reported time covers both
    // the header and the body.
    AustinTimer timer = new AustinTimer();

    // Splits the locale parameter on underscores into language, country and variant; tokens after
    // the third are ignored. For example "de_CH" gives language "de", country "CH" and an empty
    // variant.
    if (null != ((ServletRequest) fuzaoRequest).getParameter("locale"))
    {
      String strLocale = ((ServletRequest) fuzaoRequest).getParameter("locale");
      String language = "";
      String country = "";
      String variant = "";
      StringTokenizer tokenizer = new StringTokenizer(strLocale, "_");
      if (tokenizer.hasMoreTokens())
      {
        language = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens())
        {
          country = tokenizer.nextToken();
          if (tokenizer.hasMoreTokens())
          {
            variant = tokenizer.nextToken();
          }
        }
      }
      ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // bit 1 of the log flag enables page activity logging
    if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1)
    {
      // Writes one activity row per page view. Austin users are logged against the context's
      // current company, and other users against their own company.
      int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
      int companyId = ctx.isAustin() ? ourOwnCompany : ((IUserData) ctx.getSecurityContext()).getCompanyId();
      GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
    }

    ctx.getLocalContext().setPage(subMenu);
    // Opens the header span, which is closed just before the body span starts.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    if (null != ((ServletRequest) fuzaoRequest).getParameter("display_look"))
    {
      // Rebuilds the look before the stylesheet below is written, so the chosen look takes effect
      // on this same response.
      ctx.getGUIContext().buildLook(((ServletRequest) fuzaoRequest).getParameter("display_look"));
    }

    out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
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

    // Session length in seconds from configuration, with 1800 as the fallback. The warning window
    // is one sixth of it: with 1800 the window is 300 s, so the prompt appears (1800-300)*1000 =
    // 1500000 ms after the last post and says 300/60 = 5 minutes. The integer division rounds
    // down, so a window under 60 s reads as 0 minutes.
    int max_inactive_interval_in_seconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); // in seconds
    int TIMEOUT_WARNING_WINDOW = max_inactive_interval_in_seconds / 6;

    // The script compares the time since the last post with the threshold. Once it is reached, the
    // script asks the user and submits a form to /blank.jsp to keep the server session alive, then
    // schedules itself again. Otherwise it schedules itself for the time that remains. The IE4
    // branch posts through a hidden iframe; other browsers use a small popup that writes its own
    // form and closes.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(TIMEOUT_WARNING_WINDOW / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(TIMEOUT_WARNING_WINDOW / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval_in_seconds - TIMEOUT_WARNING_WINDOW) * 1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // Builds the breadcrumb from the current menu outward. Each pass of the loop puts the parent's
    // link cell and a separator image in front of the previous buffer. For example, with menus A >
    // B > C it starts with "C", then becomes B-link, sep, C, and finally A-link, sep, B-link, sep,
    // C. The current page stays bold, unlinked and 100% wide.
    StringBuffer pathBuf = new StringBuffer();
    StringBuffer tmpBuf = new StringBuffer();

    TopMenu2 topMenu = ctx.getMenu(subMenu);
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

    pathBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    tmpBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    tmpBuf.append("<b><font color='#111111'>");
    tmpBuf.append(topMenu.getMainPageName(ctx));
    tmpBuf.append("</font></b></td>");
    while (topMenu.getParentMenu() != null)
    {
      topMenu = topMenu.getParentMenu();
      // A top-level menu (one with no parent) shows its own name; any other ancestor shows its
      // main page name.
      String mainPageName = null == topMenu.getParentMenu() ? topMenu.getName() : topMenu.getMainPageName(ctx);
      StringBuffer lastBuf = tmpBuf;
      tmpBuf = new StringBuffer();
      tmpBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
      tmpBuf.append(ctx.getPageURL(topMenu.getMainPageId()));
      tmpBuf.append("'><b><font color='#111111'>");
      tmpBuf.append(mainPageName);
      tmpBuf.append("</font></b></a></td>");
      tmpBuf.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
      tmpBuf.append(lastBuf);
    }
    pathBuf.append(tmpBuf);

    pathBuf.append("</tr></table>");

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages flagged as addable, the script adds this page to the left frame's last-visited list.
// It first checks each frame level and the list instance for null, so it does nothing outside the
// expected frameset.
if (ctx.getPageAddFlag(subMenu))
{

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
    out.print("', '");
// The link markup is escaped for JavaScript because it is placed inside a single-quoted JavaScript
// string argument.
out.print(String.valueOf(austin.util.StringUtils.escapeForJS( "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>" )));
    out.print("');\n           }\n        }\n    }\n");

}

    // Writes the breadcrumb into the parent window's path_of_active_page element, if that element
    // exists; pathBuf is placed inside a double-quoted JavaScript string.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pathBuf.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");

      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

      // The privilege check failed: the page shows a warning instead of the table and resets the
      // flag to valid.
      if (!ctx.isValid())
      {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page." + "<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
      }
      else
      {

    out.print("\n");

  ///////////////////////////////////////////////////////////////////////
  // Lists the staging areas of the logged in company together with
  // the files stored in each of them.
  ///////////////////////////////////////////////////////////////////////

  ///////////////////////////////////////////////////////////////////////
  // Submits the selected file path to the document view page.
  ///////////////////////////////////////////////////////////////////////

    out.print("\n\n<script language='JavaScript'>\nfunction submit_sel_file_form(sPath)\n{\n    var f = document.sel_file_form;\n    f.docstore_selected_path.value = sPath;\n    f.submit();\n}\n</script>\n\n");

      austin.util.StringUtils.checkString(((ServletRequest) fuzaoRequest).getParameter("doit"), "");

      // Records this page as the return link. getIntoForm embeds that link in both forms below, so
      // the create and view-document pages can lead back here.
      BackLink backLink = new BackLink(fuzaoRequest).addNewLink(Tools.getURL(ctx, subMenu), "Staging Area Console", "");

      ButtonList buttonList = new ButtonList();

      ///////////////////////////////////////////////////////////////////////
      // Build tablebean
      ///////////////////////////////////////////////////////////////////////

      GenDocStaStagingArea[] genDocStaStagingAreaVector = GenDocStaStagingAreaTable.getByCmpId(ctx, ctx.getCompanyId());
      // One array serves as the row buffer; both branches in the loop assign both cells before
      // each addRow call.
      String[] tableData = {"Name", "Document(s)"};
      // Only the Name column can be sorted, and it is also the default sort column.
      boolean[] tableBooleans = {true, false};

      TableBean tableBean = new TableBean(fuzaoRequest, ctx, subMenu, "Staging Area Console", tableData.length, tableData, null, "");
      tableBean.setMsgIfEmpty("No staging area found.");
      tableBean.setSortColumns(tableBooleans);
      tableBean.setConfigurable(true);
      tableBean.setDefaultSortColumn(0);

      // With a null or empty result no rows are added, and the table shows its "No staging area
      // found." message.
      if ((null != genDocStaStagingAreaVector) && (0 != genDocStaStagingAreaVector.length))
      {
        for (int i=0; i<genDocStaStagingAreaVector.length; i++)
        {
          String staArName = genDocStaStagingAreaVector[i].getName();
          // Resolves the staging area's folder in the document store; getSubTree then lists the
          // entries beneath it.
          String filePath = new StagingArea(ctx, staArName).getDocStorePath();

          String[] docStoreTree = ctx.getDocStoreMgr().getSubTree(filePath);

          if ((null != docStoreTree) && (0 != docStoreTree.length))
          {
            // The name links to the document-store browser, with the folder URL-encoded as the
            // docstore_selected_path parameter and the display name HTML-escaped.
            tableData[0] = "<a href='" + ctx.getPageURL(ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE) + "?docstore_selected_path=" + URLEncoder.encode(filePath) + "'>" + htmlEscape(staArName) + "</a>";

            StringBuffer formBuffer = new StringBuffer(5000);
            for (int j=0; j<docStoreTree.length; j++)
            {
              String absoluteFilePath = docStoreTree[j];
              String docURL = Tools.getDocURL(ctx, absoluteFilePath);

              // Each entry gets a link that opens the document in a new window, labelled with the
              // last segment of its path.
              formBuffer.append("<li>" +
                                "<a href='" + htmlEscape(docURL) + "' target=_new>" + htmlEscape(austin.util.StringUtils.getNameFromPath(absoluteFilePath)) + "</a>\n");
              // The icon link calls submit_sel_file_form with the path. The path is
              // JavaScript-escaped first, for the double-quoted string, and then HTML-escaped, for
              // the single-quoted onclick attribute. Returning false stops the browser from
              // following the empty href.
              formBuffer.append("<a href=''" +
                                " onclick='submit_sel_file_form(\"" + htmlEscape(jsStringEscape(absoluteFilePath)) + "\");" +
                                " return false;'>" +
                                "<img align=absmiddle src='" + ctx.getImageSrc(ResourceList.SPECS_IMAGE_SPEC_NODE_DETAILS) + "' border=0 " +
                                 " width=20 height=25>" +
                                "</a>");
              formBuffer.append("</li>");
            }
            tableData[1] = formBuffer.toString();
          }
          else
          {
            // A staging area with no files shows its escaped name with no link.
            tableData[0] = htmlEscape(staArName);
            tableData[1] = "No files available";
          }
          tableBean.addRow(tableData);
        }
      }
      out.write(tableBean.displayTable());

      // The button submits the new_sa form declared below, which posts to the staging-area create
      // page.
      buttonList.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.WORKFLOW_MAP_NEW_STAGING_AREA), "new_sa", true));

    out.print("\n<p>\n\n");

  out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));

    out.print("\n\n");
out.print(String.valueOf(buttonList));
    out.print("\n");
out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
    out.print("\n\n<form method=\"post\" name=\"new_sa\" action=\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CREATE)));
    out.print("\" onsubmit='return true;'>\n");
out.print(String.valueOf(backLink.getIntoForm()));
    // The script's submit_sel_file_form fills the hidden docstore_selected_path input and posts it
    // to the view-document page.
    out.print("\n</form>\n\n<form method=post name=sel_file_form action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)));
    out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
out.print(String.valueOf(backLink.getIntoForm()));
    out.print("\n</form>\n\n");

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");


      }
      // Closes the body span on both the table path and the warning path.
      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Kept in its own try so that a timer or statistics failure does not stop the footer and closing
// tags from being written. The server time is appended to the client-side sPerformance string.
try
{
  timer.stop();

    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

  AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable th) { th.printStackTrace(); }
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

  }
  catch (Throwable th)
  {
    // By default the error output is a script that sends the top window to the static error page.
    // It is replaced with the stack trace only when exception_visible is "true" and the user is an
    // Austin user. Failures while logging or building that output are swallowed, so the finally
    // block still writes sBody.
    String sBody = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                   Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                   "</script>\n";
    try
    {
      if (!(th instanceof AustinException))
      {
        Logger.getLogger("jsp.footer").error("Not an AustinException", th);
      }

      if ("true".equals(Configuration.getValue("exception_visible", "")) && (ctx.isAustin()))
      {
        CharArrayWriter ca = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(ca);
        th.printStackTrace(pw);

        String sFailInfo = ca.toString();

        sBody = UtilBean.showError(ctx, sFailInfo);

        pw.close();
      }
    }
    catch (Throwable throwable)
    {

    }
    finally
    {
      out.println(sBody);
    }
  }
  finally
  {
    try
    {
      // Cleans up, ends the page span, and then dumps the performance log inside a transaction and
      // commits it. On any failure it rolls back and logs. The span is ended before the dump so
      // that it is included, and cleanUp runs again in the finally block.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

      ctx.getDBContext().useTransaction();
      
      ctx.getPerfLog().dump();

      ctx.getDBContext().commit();
    }
    catch (Throwable th)
    {
      ctx.getDBContext().rollback();
    
      th.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", th);
    }
    finally
    {
      ctx.getDBContext().cleanUp();
    }

    // Runs whether or not the page threw, matching the registerJSP call made at the start.
    FuzaoThread.unregisterThread();
  }

  // Carries out a forward URL set on the GUI context while the page ran, after all cleanup. Its
  // parameters are appended as a query string, "?" before the first and "&" before the rest, in
  // HashMap iteration order. For example {a=1, b=2} gives "?a=1&b=2" or "?b=2&a=1".
  if (null != ctx &&
      null != ctx.getGUIContext() &&
      ctx.getGUIContext().isJSPForwardSet())
  {
    StringBuffer jspForwardParams = new StringBuffer("");
    HashMap hm = ctx.getGUIContext().getJSPForwardParams();
    if ((null != hm) && (hm.size()>0))
    {
      int i=0;
      for (Iterator iter = hm.entrySet().iterator(); iter.hasNext();)
      {
        Map.Entry entry = (Map.Entry) iter.next();
        String key = (String) entry.getKey();
        String value = (String) entry.getValue();
        if (i==0)
        {
          jspForwardParams.append( "?" + key + "=" + value + "");
        }
        else
        {
          jspForwardParams.append("&" + key + "=" + value + "");
        }
        i++;
      }
    }
    // Discards the buffered page so that the forwarded resource writes the response from scratch.
    out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jspForwardParams.toString()); return;
  }
    out.print("\n");
    out.print("\n");
    out.print("\n");

}
catch (Throwable th)
{
  while (out != null && out != _originalOut) out = pageContext.popBody();
  ((PageContextImpl)pageContext).handlePageException(th);
}
  }
}
