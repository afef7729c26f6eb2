/*
 * Serves the page where a logged-in user picks a display look. It first gets or creates the
 * session context and sends invalid sessions to the login page. It then checks page access,
 * optionally logs the visit and applies any requested locale or look. Next it writes the HTML
 * head, the session-timeout script, the breadcrumb path and a form whose hidden field posts the
 * chosen look name to the home page. displayLookInTR reads the context that initJsp stores, so
 * initJsp must run first. A finally block records performance data in a transaction and
 * unregisters the thread, and any forward URL set on the GUI context is then followed with its
 * parameters appended.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.LookEnum;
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
import weblogic.utils.StringUtils;

public final class __change_look extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page object id for this page; it is the key for the page URL, title, id, access rules, menu,
   * activity log row and every performance-log label below.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CHANGE_LOOK;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/change_look.jsp#1 $";
  
  static final String cvsTagName = "$Name:  $";

  /**
   * Lives on the servlet instance, not per request; initJsp sets it and displayLookInTR reads it,
   * so it holds whichever context the most recent initJsp call stored.
   */
  AustinContext m_ctx = null;

  /**
   * Only keeps ctx for displayLookInTR; the request and writer arguments are not used.
   */
  void initJsp(HttpServletRequest request, AustinContext ctx, JspWriter out) {
    m_ctx = ctx;
  }

  /**
   * Returns two table cells: a look paragraph holding a thumbnail plus a linked heading and
   * detail, then a 20-pixel spacer cell. Every link calls submit_change_look_form with lookName,
   * which copies it into the hidden display_look field and posts the form.
   */
  String displayLookInTR(String lookName, String linkText, String heading,
                         String detail, String icon) {
    StringBuffer sb = new StringBuffer();
    boolean bActive = false;
    try {
      // Any exception while reading the current look's name leaves bActive false, so the links are
      // then rendered without the "checked" attribute.
      bActive = lookName.equals(m_ctx.getGUIContext().getLook().getName());
    } catch (Exception e) {
    }
    sb.append("<td width='50%'>\n");
    // The paragraph title is linkText wrapped in a link coloured with the current look's font
    // colour; subMenu is passed both as the first and the third argument.
    sb.append(m_ctx.getGUIContext().getLook().startParagraph(subMenu,
                                                             "<font color='" +
                                                             m_ctx.
                                                             getGUIContext().
                                                             getLook().
                                                             getFontColor() +
                                                             "'><a href='#' " +
                                                             "onclick='submit_change_look_form(\"" +
                                                             lookName + "\"); return false' " +
                                                             (bActive ? "checked" : "") + ">" +
                                                             linkText +
                                                             "</a></font>",
                                                             subMenu));
    sb.append("<table border=0>\n");
    sb.append("<tr>\n");
    sb.append("<td>");
    // The thumbnail itself is a link too, so clicking the picture selects the look just like
    // clicking the title.
    sb.append("<a href='#' onclick='submit_change_look_form(\"" +
              lookName +
              "\"); return false' ");
    sb.append(bActive ? "checked" : "");
    sb.append(">\n" +
              "<img src=/locales/en_US" + icon +
              " width='160' height='120' border='0'>\n");
    sb.append("</a></td>\n");
    sb.append("<td>\n");
    sb.append("<a href='#' onclick='submit_change_look_form(\"" +
              lookName + "\"); return false' " +
              (bActive ? "checked" : "") + ">");
    sb.append(heading + "</a><b> : </b>" + detail);
    sb.append("</td>\n");
    sb.append("</tr>\n");
    sb.append("</table>\n");
    // Closes the paragraph opened by startParagraph, so the look's header and footer markup stay
    // balanced.
    sb.append(m_ctx.getGUIContext().getLook().endParagraph());
    sb.append("   <p></td>\n");
    sb.append("<td width='20'><img src='/locales/en_US/images/newlook/spacer.gif' border='0' width='20' height='1' align='top'></td>\n");
    return sb.toString();
  }

  /**
   * Checks the page and its five include files in order and returns true at the first one the
   * servlet context reports as stale; false only when none are.
   */
  public boolean _isStale() {
    StaleChecker sc =(StaleChecker)((JspBase)this).getServletConfig().getServletContext();;
    Object page = null;
    long compileTime = 0;
    if (sc.isResourceStale("/utils/change_look.jsp", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    return false;
  }

  /**
   * Same checks as _isStale, but against a StaleChecker handed in by the caller rather than this
   * servlet's own context.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    Object page = null;
    long compileTime = 0;
    if (sc.isResourceStale("/utils/change_look.jsp", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L,"7.0.2.0")) 
        return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();;
    Object page = null;
	__change_look jsptemp_this = this;
    // Page context with an 8192-character buffer and auto-flush; the buffer is what lets
    // out.clear() discard already written text before the forwards further down.
    PageContext _jspx_page_context = JspFactory.getDefaultFactory().getPageContext(this,request, response, null, true, 8192, true);
    JspWriter out = _jspx_page_context.getOut();
    JspWriter _jspx_enhanced_original_out  = out;
    // Creates a session if none exists, so the "ctx" attribute lookup below always has a session
    // to use.
    HttpSession session = request.getSession(true);
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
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

// These three headers ask browsers and proxies not to cache the page, so the current look and
// privileges are shown on every visit.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

// Only whitespace has been written so far and it is still in the buffer, so the content type can
// still be set here.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");
      Object localAustinContext = null;
      // Read once without locking; on a miss, re-read inside a lock on the session so two first
      // requests arriving together store a single context.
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

// An invalid security context sends the user to the login page: the requested URI is validated and
// stored as the forward URL, the buffered output is cleared, and the method returns without
// running the page body.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    request = new FuzaoRequest(request);
    String url = ctx.getGUIContext().validateGotoURL(((FuzaoRequest) request).getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(url);
      out.print("\n");

    out.clear();
    _jspx_page_context.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

else
{
    try
    {
        // tell the FuzaoThread that we are processing a JSP file
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        // Wraps the request before any parameters are read.
        request = new FuzaoRequest(request);

        // Resets the performance log and opens the "Page::" section that the outer finally block
        // closes.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        boolean bPageCheck = false;
        // The no-privilege and sign-out pages skip the access check; every other page needs the
        // "<pageId>__view" action.
        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        {
            //check if the user can access the page
            bPageCheck = !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));
            // These page ids are never refused by the view-action check, whatever it returned.
            if (   subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                || subMenu == ResourceList.PAGE_OBJ_RENDERER
                || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
            {
                bPageCheck = false;
            }
        }
        // Pages flagged by getPageAustinOnlyFlag are refused when ctx.isAustin() is false.
        boolean bAustinCheck = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        // indexOf(...) != 0 means the page id does not start with "HELP_", so help pages are never
        // marked invalid here.
        if ((bPageCheck || bAustinCheck) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            // An invalid context makes the body print a warning instead of the look form; the flag
            // is set back to true after the warning.
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // Captured before the activity log, which records it when ctx.isAustin() is true.
        int iCurrentCompanyId = ctx.getCompanyId();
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
// Server-side timer for the whole page; it is stopped near the end to print and record the server
// time in milliseconds.
AustinTimer x = new AustinTimer();

// Splits the locale parameter on underscores into at most three parts; "en_US" gives language
// "en", country "US", variant "", and tokens after the third are ignored.
if (null != request.getParameter("locale"))
{

    String sLocale = request.getParameter("locale");

    String language = "";
    String country = "";
    String variant = "";

    StringTokenizer st = new StringTokenizer(sLocale, "_");
    if (st.hasMoreTokens())
    {
        language = st.nextToken();
        if (st.hasMoreTokens())
        {
            country = st.nextToken();
            if (st.hasMoreTokens())
            {
                variant = st.nextToken();
            }
        }
    }

    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

    // check if we need to log this user activity
    if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1)
    {
        int iUserId = ((IUserData) ctx.getSecurityContext()).getUserId();
        // Austin users log the current company id, other users their own company id
        int iCompanyId = ctx.isAustin() ? iCurrentCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
        // One row per page view: user id, chosen company id, this page's id and the current time.
        GenSecLogUseractivityTable.insert(ctx,
            new GenSecLogUseractivity(
                iUserId,
                iCompanyId,
                subMenu,
                new java.util.Date()));
    }

    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// Rebuilding the look before the head is written means the stylesheet and paragraph markup below
// already use the requested look.
if (null != request.getParameter("display_look"))
        ctx.getGUIContext().buildLook(request.getParameter("display_look"));
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( Tools.displayTitle(ctx, subMenu) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n");
      out.print( UtilBean.getAppFont(ctx) );
      out.print("\n\n");

// Session lifetime in seconds, with 1800 used when the setting gives no integer.
int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// The warning comes one sixth of the lifetime early; with 1800 this is 300 seconds, so the timers
// fire after (1800-300)*1000 = 1500000 ms and the prompt says 5 minutes.
int dialogInterval = maxInactiveInterval/6;

      // IE4 gets a hidden iframe form that is submitted after a confirm prompt; other browsers get
      // a small popup that asks and submits itself. When less time has passed since the last post,
      // each timer re-arms for the time that remains.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( dialogInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( dialogInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( ((maxInactiveInterval-dialogInterval)*1000) );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


// bufTitle holds the outer breadcrumb table; final_bufTitle collects its cells, growing from the
// current page up to the root.
StringBuffer bufTitle = new StringBuffer();
StringBuffer final_bufTitle = new StringBuffer();

TopMenu2 menu = ctx.getMenu(subMenu);

IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

bufTitle.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

 // The current page comes last in the path and is not a link.
 final_bufTitle.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
 final_bufTitle.append("<b><font color='#111111'>");
 final_bufTitle.append(menu.getMainPageName(ctx));
 final_bufTitle.append("</font></b>");
 final_bufTitle.append("</td>");

// walk up the menu tree, prepending each parent in front of the path built so far
while (menu.getParentMenu() != null)
{
menu = menu.getParentMenu();

String sTmp;

// The top-level menu shows its own name; intermediate menus show the name of their main page.
if (null == menu.getParentMenu())
    sTmp = menu.getName();
else
    sTmp = menu.getMainPageName(ctx);

// Prepends by starting a new buffer with the ancestor's link and separator, then appending the old
// path; root R, parent P and current page C end up as R, P, C.
StringBuffer prevTitle = final_bufTitle;
final_bufTitle = new StringBuffer();

final_bufTitle.append("<td valign='middle' nowrap style='font-size:7pt'><a");

   final_bufTitle.append(" target=rightframe href='"
              + ctx.getPageURL(menu.getMainPageId()) + "'");

final_bufTitle.append("><b><font color='#111111'>");
final_bufTitle.append(sTmp);
final_bufTitle.append("</font></b>");
final_bufTitle.append("</a></td>");
final_bufTitle.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) +
                "</td>");
final_bufTitle.append(prevTitle);

}

bufTitle.append(final_bufTitle);
bufTitle.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages with the add flag, the script registers this page as a link in the left frame's
// LastVisitedModule, checking each nested frame on the way for null.
if (ctx.getPageAddFlag(subMenu))
{
  String sJavaScript = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>" + "</a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      // The link markup contains double quotes, so it is escaped before being placed inside the
      // single-quoted JavaScript argument.
      out.print( austin.util.StringUtils.escapeForJS(sJavaScript) );
      out.print("');\n           }\n        }\n    }\n");
}

      // Copies the breadcrumb table into the parent window's path_of_active_page element when that
      // element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( bufTitle.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
      
// Closes the header section of the performance log and opens the body section.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

          // Invalid pages get a warning paragraph instead of the form, and the valid flag is reset
          // to true.
          if (!ctx.isValid())
          {
        out.println(ctx.getGUIContext().getLook().
                    startParagraph(
                        subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
    ctx.setValid(true);
          }
          else
          {
      out.print("\n");
      out.print("\n\n\n");
      out.print("\n\n");
    // Must come before displayLookInTR, which reads the stored context.
    initJsp(request, ctx, out);
      // submit_change_look_form writes the chosen look into the hidden display_look field of
      // change_look_form and submits it.
      out.print("\n\n<script language=\"JavaScript\">\n\nfunction changeColor(obj, bg)\n{\n        obj.bgColor = bg;\n}\n\nfunction submit_change_look_form(look)\n{\n    var f = document.change_look_form;\n    f.display_look.value = look;\n    f.submit();\n}\n</script>\n\n<form>\n<table border=0>\n<tr>\n    ");
      // Offers a single look: the enum's db value is the name sent back, and its localized string
      // is the link text.
      out.print( displayLookInTR(((austin.enum_.Enum) LookEnum.PROF_LOOK_ENUM).db,
                                 ((austin.enum_.Enum) LookEnum.PROF_LOOK_ENUM).toString(ctx),
                                 "<b>The Trigo Business Display Style</b>",
                                 "with simpler color schemes, newly introduced rollover icons, and better Netscape 4x rendering. Features independent scrolling layers and static navigational/functional button lists for more convenient movement through the application.",
                                 "/images/newlook/prof_look_snap.gif") );
      out.print("\n    ");
      out.print("\n</tr>\n<!-- <tr> -->\n    ");
      // The form posts to the home page, not back here, so the display_look value is applied when
      // that page is served.
      out.print("\n<!-- </tr> -->\n</table>\n</form>\n\n<form method=post name=change_look_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME) );
      out.print("\" onsubmit='return true'>\n<input type=hidden name=display_look>\n</form>\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
} 

          //end portion of else which is true if ctx.isvalid() is true

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time is measured from initialTime, which is set in the head script.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// A timer or statistics failure is only printed, so the footer and the closing HTML are still
// written.
try
{
    x.stop();
    out.println("sPerformance += \"[Server (ms): " + x.getDiff() + "]\";");
    // Records this page's server time under its page id.
    AustinPerformance.update(subMenu, x.getDiff());
}
catch (Throwable e)
{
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

        }
        catch(Throwable t)
        {

  // By default any failure sends the top window to the static error page.
  String errorScript =
                    "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" +
                   Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";

    try
    {

    // Exceptions other than AustinException are logged; the redirect or trace is written for every
    // type.
    if (!(t instanceof AustinException))
    {
        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
    }

    // When exception_visible is "true" and ctx.isAustin() is true, the stack trace is shown
    // through UtilBean.showError instead of redirecting.
    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
    {

        CharArrayWriter cw = new CharArrayWriter(1000);
        PrintWriter me = new PrintWriter(cw);
        t.printStackTrace(me);
        errorScript = UtilBean.showError(ctx, cw.toString());
        me.close();
    }
  }
  catch(Throwable tIgnore)
  {

  }
  finally
  {
      // Written from a finally block, so either the error script or the trace still reaches the
      // client even if logging or formatting fails.
      out.println(errorScript);
  }

        }

        finally
        {
            try
            {
                // Clears database state first, closes the page timing section, then writes the
                // performance log inside a new transaction and commits it; any failure rolls back,
                // and cleanUp runs again afterwards in every case.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            }
            catch(Throwable e)
            {
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }

            // finally un-register the JSP
            FuzaoThread.unregisterThread();
        }  //try catch handler
    } //else

// Only a valid session reaches this point, since the login path returns earlier; a forward URL set
// during the page replaces all of its output.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
  StringBuffer buf = new StringBuffer("");
  HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
  if (null != jspForwardParams && jspForwardParams.size() > 0)
  {
    int i = 0;
    for (Iterator it = jspForwardParams.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry pairs = (Map.Entry)it.next();
      String key = (String)pairs.getKey();
      String value = (String)pairs.getValue();
      // The first parameter starts the query string with "?" and the rest join with "&"; {a=1,
      // b=2} gives "?a=1&b=2", in the map's iteration order.
      if (i == 0)
      {
        buf.append("?" + key + "=" + value + "");
      }
      else
      {
        buf.append("&" + key + "=" + value + "");
      }

      i++;
    }
  }
  // Discards the buffered page so only the forward target's output is sent.
  out.clear();
  _jspx_page_context.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
return;
}
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch(Throwable jsptemp_ee) {
      // Pops any nested body writers back to the page's own writer before handlePageException
      // deals with the error.
      while(out != null && out != _jspx_enhanced_original_out)
         out = _jspx_page_context.popBody();
      ((PageContextImpl) _jspx_page_context).handlePageException(jsptemp_ee);
    }
  }
}
