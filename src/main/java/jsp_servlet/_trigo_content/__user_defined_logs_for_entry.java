/*
 * Shows the user-defined log entries recorded for one catalog item or category, and lets the user
 * add a new entry to one of those logs. _jspService runs in a single pass. It gets or creates the
 * session context and forwards unauthenticated users to the login page. It then checks view
 * privilege, applies the locale and look options and writes the header, breadcrumbs and
 * session-timeout script. A posted "add" is handled before the logs are listed, so the new entry
 * shows up in the same response. Once past the login check, a finally block writes the performance
 * log in its own transaction, and a forward URL set on the GUI context redirects after the page is
 * built.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.UserDefinedLog;

import trigo_element.interfaces.IEntry;
import trigo_element.interfaces.INamed;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __user_defined_logs_for_entry extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Page key for every ctx lookup below (URL, page id, title, menu, privilege, austin-only flag).
   * It is also recorded in the activity log and the performance statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/user_defined_logs_for_entry.jsp#3 $";
    static final String cvsTagName = "$Name:  $";

  /**
   * Replaces the five markup characters with entities so log text and hidden field values render
   * as literal text; null input returns null. Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   * The buffer starts at the input length and grows whenever entities lengthen the result.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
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

  /**
   * Returns true as soon as the checker reports any of six resources stale against its recorded
   * timestamp: the page itself or one of its five includes. The checks run in order and stop at
   * the first stale one.
   */
  public boolean _isStale()
  {
    final javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    PageContext pageContext = null;
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)application;
    long lastModified = 0l;
    if (checker.isResourceStale("/trigo_content/user_defined_logs_for_entry.jsp", 1130213831000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  /**
   * Same six checks as _isStale, but the checker is passed in, so the container can call it
   * without an instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
  {
    PageContext pageContext = null;
    long lastModified = 0l;
    if (checker.isResourceStale("/trigo_content/user_defined_logs_for_entry.jsp", 1130213831000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
    {
      return true;
    }
    return false;
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
 
    final javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    PageContext pageContext = null;
    __user_defined_logs_for_entry page = this;
        
    // Session enabled, 8192-byte buffer, autoflush on. Buffering lets the out.clear() calls before
    // each forward discard what was written so far.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();JspWriter __writer = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read.
    HttpSession session = request.getSession(true);

    try
    {
      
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
      // The page depends on session state and on the result of the last post, so these three
      // headers keep browsers and proxies from serving a cached copy.
      response.setHeader( "Pragma", "no-cache" );
  response.setHeader( "Expires", "-1" );
  response.setHeader( "Cache-Control", "no-cache" );
  
      out.print("\n\n");
      out.print("\n\n");

  ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

    AustinContext ctx = null;
     
 // The attribute is read again inside the session lock so that two simultaneous first requests of
 // one session cannot each store their own context.
 ctx = (AustinContext)session.getAttribute("ctx");
if(ctx == null) {
  synchronized(session) {
    ctx = (AustinContext)session.getAttribute("ctx");
    if(ctx == null) {
      ctx = new AustinContext();
      session.setAttribute("ctx",ctx);
    }
  }
}

    
          
      out.print("\n");

    // For an unauthenticated user, the requested URI (as validated by the GUI context) is saved as
    // the forward target. Buffered output is then discarded and the request goes to the login
    // page. The return skips everything below, including the performance finally block.
    if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
      FuzaoRequest fuzao_request   = new FuzaoRequest(request);
      String goto_url   = ctx.getGUIContext().validateGotoURL(fuzao_request.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(goto_url);
    
      out.print("\n");
 out.clear();
 pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;    }

  try {
    // Registers this page's URL with the current thread; the finally block at the end pairs it
    // with unregisterThread.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest fuzao_request   = new FuzaoRequest(request);

    // Reset so the dump in the finally block covers only this request; the "Page::" span opened
    // here is closed there.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
    boolean invalid_flag = false;

    // The no-privilege and sign-out pages skip the check. Every other page needs the action id
    // built from its page id plus "__view"; for page id X that is "X__view".
    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {           
        invalid_flag = !(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")));
    }

    // A failed check is waived for the four listed pages, so invalid_flag stays true only for
    // other pages the user may not view.
    invalid_flag = invalid_flag && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
        subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
        
    boolean austin_only_flag = false;
    
    // Pages flagged austin-only are refused unless ctx.isAustin() is true.
    if(ctx.getPageAustinOnlyFlag(subMenu)) {
        austin_only_flag = true;
        if(ctx.isAustin())
            austin_only_flag = false;
    }

    // Pages whose id starts with "HELP_" are never marked invalid. setValid(false) makes the body
    // print a privilege warning instead of the page content.
    if((invalid_flag == true || austin_only_flag == true) && !ctx.getPageId(subMenu).startsWith("HELP_")) {
        ctx.setValid(false);
    }
     
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    
    // Used as the logged company for isAustin users; other users are logged under their own
    // company.
    int companyId = ctx.getCompanyId();

      out.print("\n\n");
/* ENTERPAGE */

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

    AustinTimer timer = new AustinTimer(); 

// The locale parameter is split on "_" into at most three parts, and missing parts stay empty.
// "de_CH" gives Locale("de","CH",""), "fr" gives Locale("fr","",""), and tokens after the third
// are ignored.
if (null != fuzao_request.getParameter("locale"))
{
    String locale_param = fuzao_request.getParameter("locale");
    String language = "";
    String country = "";
    String variant = "";
    StringTokenizer strt = new StringTokenizer(locale_param, "_");

    if (strt.hasMoreTokens()) {
        language = strt.nextToken();
        if (strt.hasMoreTokens()) {
            country = strt.nextToken();
            if (strt.hasMoreTokens()) {
                variant = strt.nextToken();
            }
        }
    }
    
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

    // Bit 0 of the user's log flag turns on activity logging: one row per page view with user,
    // company, page key and the current time.
    if ( 1 == (((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) ) {
        int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
        int log_company_id = (ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId());
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user_id, 
            log_company_id, subMenu, new Date())); 
    }

    // Records the current page on the local context before the header is written.
    ctx.getLocalContext().setPage(subMenu);
    
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // The look must be rebuilt before the header, because the stylesheet written below comes from
    // the current look.
    if (null != fuzao_request.getParameter("display_look")) {
        ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
    }

      out.print("\n\n\n<html>\n<head>\n<title>");

    out.print(Tools.displayTitle(ctx, subMenu));
  
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");

  out.print(Const.CHARSET_VALUE);
  
      out.print("\">\n\n");
 out.print(UtilBean.getHeadFont());
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
 /* for menu4 */ 
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
 out.print(ctx.getGUIContext().getLook().getStyleSheet()); 
      out.print("\n\n");
 out.print(UtilBean.getAppFont(ctx)); 
      out.print("\n\n");

  // Session lifetime in seconds, with 30*60 as the fallback passed to checkInt. The warning comes
  // a sixth of that before expiry. Example: 1800 gives warn_interval 300, a timer of
  // (1800-300)*1000 = 1500000 ms and a prompt saying 300/60 = 5 minutes. Integer division rounds
  // down, so 100 seconds gives 16 and a prompt of 0 minutes.
  int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),30*60);
  int warn_interval = max_inactive_interval / 6;

      // The client script measures the time since the last post. When the warning point has
      // passed, it asks the user and submits a form to /blank.jsp so the server sees activity,
      // then re-arms the timer. Otherwise it waits only the remaining time. IE4 uses a hidden
      // iframe form; other browsers use a small popup window.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
 out.print(warn_interval / 60); 
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
 out.print(warn_interval / 60); 
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print((max_inactive_interval - warn_interval) * 1000); 
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
 out.print(UtilBean.getToolbarPos(ctx)); 
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
  // Breadcrumbs start with the current page's name. Each loop step moves to the parent menu and
  // prepends a link cell and a separator, so the finished row reads from the root down. Example:
  // page P under menu B under top menu A gives A, separator, B, separator, P.
  StringBuffer msgBuff = new StringBuffer();
  StringBuffer breadCrumbs = new StringBuffer();
  TopMenu2 menu2 = ctx.getMenu(subMenu);
  IColorScheme topScheme = ctx.getGUIContext().getColorScheme(menu2.getColorSchemeName());

    msgBuff.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    breadCrumbs.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    breadCrumbs.append( "<b><font color='#111111'>" ).append(menu2.getMainPageName(ctx)).append( "</font></b></td>");
 
    while (menu2.getParentMenu() != null) {
        menu2 = menu2.getParentMenu();
        // The topmost menu shows its own name; intermediate menus show their main page name.
        String title = ((null == menu2.getParentMenu()) ? menu2.getName() : menu2.getMainPageName(ctx));
        
        StringBuffer crumbsTmp = breadCrumbs;
        breadCrumbs = new StringBuffer();
        breadCrumbs.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" );
        breadCrumbs.append( ctx.getPageURL(menu2.getMainPageId()) );
        breadCrumbs.append( "'><b><font color='#111111'>" ).append(title).append( "</font></b></a></td>" );
        breadCrumbs.append( "<td valign='middle'>" ).append(topScheme.getSeparatorImgTag(ctx)).append( "</td>" );
        breadCrumbs.append( crumbsTmp );
    }

    msgBuff.append(breadCrumbs);

  msgBuff.append( "</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // Check if this page is bookmarkable
    if (ctx.getPageAddFlag(subMenu))
    {
        // Only bookmarkable pages build this link. It is escaped for JavaScript and handed to the
        // left frame's LastVisitedModule through addLink, and only when that frame chain and
        // object exist at runtime.
        String scriptLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                            "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" " + 
                            "onMouseOut=this.style.backgroundColor=\"\">" +
                            ctx.getPageTitle(subMenu) + "</td>" +
                            "</a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
 out.print(ctx.getPageId(subMenu)); 
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
 out.print(subMenu); 
      out.print("', '");
 out.print(austin.util.StringUtils.escapeForJS(scriptLink)); 
      out.print("');\n           }\n        }\n    }\n");
 
    }

      // The finished breadcrumb table is placed into the parent window's path_of_active_page
      // element when that element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
 out.print(msgBuff.toString()); 
      out.print("\";\n    }\n}\n\n</script>\n\n");
 /* left side border */ ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // Restoring the valid flag after the warning stops the refusal from carrying over to the next
    // page rendered with this session's context.
    if(ctx.isValid() == false){
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
    }
    else {

      out.print("\n");
/* leftside */ 
      out.print("\n\n");
/* body_start */ 
      out.print("\n\n<script language=JavaScript>\n\n    function submitAddLog()\n    {\n        var formObj = document.add_log_form;\n        formObj.submit();\n        return true;\n    }\n\n</script>\n\n\n");
 // process any modifications here
        String doit = austin.util.StringUtils.checkString(fuzao_request.getParameter("doit"),"edit");
        int udlId = austin.util.StringUtils.checkInt(fuzao_request.getParameter("udl_id"),-1);
        int containerId = austin.util.StringUtils.checkInt(fuzao_request.getParameter("udl_container_id"),-1);
        String containerType = austin.util.StringUtils.checkString(fuzao_request.getParameter("udl_container_type"), ((austin.enum_.Enum) ContainerTypeEnum.CATALOG_ENUM).db);
        int entryId = austin.util.StringUtils.checkInt(fuzao_request.getParameter("entry_id"), -1);
        String entryType = austin.util.StringUtils.checkString(fuzao_request.getParameter("entry_type"), ((austin.enum_.Enum) EntryTypeEnum.ITEM_ENUM).db);
        String entryLog = austin.util.StringUtils.checkString(fuzao_request.getParameter("entry_log"));
        
        // go back link
        BackLink back_link = new BackLink(fuzao_request);
        ButtonList buttons = new ButtonList();
        buttons.addButton(ctx, back_link);
        
        // Adding runs in one transaction. It loads the log chosen by udl_id and inserts an entry
        // with that log's next sequence value, the current time, the container and entry identity
        // and the text. On AustinException the transaction is rolled back and an error is shown.
        // Any other Throwable reaches the outer catch.
        if (doit.equals("add")) {
            // write to database
            try {
                ctx.getDBContext().useTransaction();
                UserDefinedLog ueLog = UserDefinedLog.getLogById(ctx,udlId);
                ueLog.insertLogEntry(new GenCtgUleUserLogEntry(ueLog.getLogEntrySequence(), new Date(),
                      containerType, containerId, entryType, entryId, entryLog));
                doit = "edit";
                ctx.getDBContext().commit();
                out.println(UtilBean.showResult(ctx,"New Log Entry successfully added"));
            } catch (AustinException e) {
                ctx.getDBContext().rollback();
                out.println(UtilBean.showError(ctx,"Add new Log Entry failed.",e));
            }
        }

        
        // display log entries
        String[] display_columns = new String[] {
            "Date", "Log"
        };
        // A single cell with colspan=2 spanning both columns, used for log-name headings and "no
        // entry" notices.
        String[] item_data = new String[1];
        String[] spanning = { "colspan=2" };

        // resolve entry name and all logs for the item
        austin.enum_.Enum entryTypeEnum = EntryTypeEnum.getEnumFromDbName(entryType);
        String entryName = null;
        boolean entryNotFound = false;
        // num 0: the entry is an item, otherwise a category
        if (entryTypeEnum.num == 0) {
            IEntry renderEntry = ctx.getCatalogMgr().getCatalogById(containerId).getItemById(entryId);
            if (renderEntry == null) {
                entryNotFound = true;
            } else {
                entryName = renderEntry.getPrimaryKey();
            }
        } else {
            INamed category;
            try {
                category = ctx.getCatalogMgr().getCategoryTreeById(containerId).getCategory(entryId);
            } catch (AustinException e) {
                category = null;
            }
            if (category == null) {
                entryNotFound = true;
            } else {
                entryName = category.getName() ;
            }
        }
        // A null name (entry not found, or found with no name) becomes "New " plus the type's
        // display text.
        if (entryName == null) {
            entryName = "New " + entryTypeEnum.toString(ctx);
        }

        TableBean user_defined_entry = new TableBean(fuzao_request, ctx, subMenu,
                "Log entries for " + entryTypeEnum.toString(ctx) + ": " + entryName, display_columns.length, display_columns, null, "");
        user_defined_entry.setMsgIfEmpty("No user defined logs found for this " + entryTypeEnum.toString(ctx));
        
        // Parallel lists of log names and log ids, in discovery order, for the log dropdown. They
        // stay empty when the entry is missing or has no logs, and then no add form is shown.
        ArrayList udLogLabels = new ArrayList();
        ArrayList udLogIds = new ArrayList();
        if (!entryNotFound) {
            ArrayList udConIds = new ArrayList();
            ArrayList udConTypes = new ArrayList();
            // The requested container is searched first. For a catalog, each of its category trees
            // is appended with the category-tree type, so logs attached to those trees appear too.
            // Example: catalog 7 with trees 12 and 15 gives (7, catalog), (12, tree), (15, tree).
            udConIds.add(Integer.toString(containerId));
            udConTypes.add(containerType);
            if (containerType.equals(((austin.enum_.Enum) ContainerTypeEnum.CATALOG_ENUM).db)) {
                ArrayList categoryTreeListIds = ctx.getCatalogMgr().getCatalogById(containerId).getCategoryTreeListIds();
                for (int i = 0; i < categoryTreeListIds.size(); i++) {
                    udConIds.add(categoryTreeListIds.get(i));
                    udConTypes.add(((austin.enum_.Enum) ContainerTypeEnum.CATEGORY_TREE_ENUM).db);
                }
            }
            for (int i = 0; i < udConIds.size(); i++) {
                // Ids are stored as Strings and parsed here, so each element from
                // getCategoryTreeListIds must be a String for the cast to succeed.
                UserDefinedLog[] itemLog = UserDefinedLog.getLogByContainerIdContainerType(ctx,Integer.parseInt((String)udConIds.get(i)),(String)udConTypes.get(i));
                // loop through all the logs for the item
                for (int j = 0; j < itemLog.length; j++) {
                   // show log name
                   item_data[0] = "<b>" + itemLog[j].getName() + "</b>";
                   user_defined_entry.addRow(item_data,spanning);
                   
                   // Only entries matching this entry type number and entry id are shown for each
                   // log. Dates use Date.toString, and log text is escaped before display.
                   GenCtgUleUserLogEntry[] logEntries = itemLog[j].getLogEntryByEntryTypeEntryId(entryTypeEnum.num, entryId);
                   
                   // loop through all the log entries for this item and display
                   if (logEntries.length != 0) {
                       for (int k=0;k<logEntries.length;k++) {
                           display_columns[0] = logEntries[k].getDate().toString();
                           display_columns[1] = escapeHtml(logEntries[k].getLog());
                           user_defined_entry.addRow(display_columns);
                       }
                   } else {
                       item_data[0] = "No entry was found in this log.";
                       user_defined_entry.addRow(item_data,spanning);
                   }
                   udLogLabels.add(itemLog[j].getName());
                   udLogIds.add(Integer.toString(itemLog[j].getId()));
                }
            }
        }

      // The listing table is printed whether or not it got any rows.
      out.println(user_defined_entry.displayTable());
      
        // The add form appears only when at least one log was found. Its hidden fields carry the
        // container and entry identity, so a post both inserts with them and redraws this same
        // entry.
        if (udLogIds.size() > 0) {
          TableBean new_entry = new TableBean(fuzao_request, ctx, subMenu,
                  "New Log Entry", display_columns.length, null, null, "");
          display_columns[0] = "Log Name";
          // The dropdown values are the log ids and its labels are the log names; its parameter
          // name udl_id is read back when doit is "add".
          display_columns[1] = UtilBean.dropDown(ctx, "udl_id", (String[])udLogIds.toArray(new String[0]), (String[])udLogLabels.toArray(new String[0]), "", "");
          new_entry.addRow(display_columns);
          display_columns[0] = "Log Entry";
          display_columns[1] = "<textarea name=entry_log cols=50 rows=5 wrap=soft></textarea>";
          new_entry.addRow(display_columns);
          
          out.print("\n        <br><br>\n        <form method=post name=add_log_form action=\"");
  out.print(Tools.getURL(ctx, subMenu));
  
          out.print("\">\n        ");
  out.print(new_entry.displayTable());
  
          out.print("\n        <input type=hidden name='doit' value='add'>\n        <input type=hidden name='udl_container_id' value=\"");
  out.print(containerId);
  
          out.print("\">\n        <input type=hidden name='udl_container_type' value=\"");
  out.print(escapeHtml(containerType));
  
          out.print("\">\n        <input type=hidden name='entry_id' value=\"");
  out.print(entryId);
  
          out.print("\">\n        <input type=hidden name='entry_type' value=\"");
  out.print(escapeHtml(entryType));
  
          out.print("\">\n\n        ");
  out.print(back_link.getIntoForm());
  
          out.print("\n        </form>\n        <br><br>\n    ");
  
          // The add button is appended after the back button. Its onclick runs submitAddLog, which
          // submits add_log_form; the return false stops any default action.
          buttons.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "onclick=\"submitAddLog(); return false\"", true));
        }

      out.print("\n\n    ");
 // The scroller and button bar use the same button list, so the add button appears only when the
 // form was rendered.
 out.print(ctx.getGUIContext().getLook().getScroller(subMenu, buttons)); 
      out.print("\n    ");
 out.print(buttons.display()); 
      out.print("\n\n<p>\n\n");
 out.print(TableBean.displayForm(ctx, fuzao_request, subMenu)); 
      out.print("\n\n\n");
 /* ENDPAGE */ 
      out.print("\n");
 /* body_end */ 
      out.print("\n");
/* footer */
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
 
    }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time is measured from initialTime, which the head script set. Server time comes
      // from the timer started before the header.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    // Any failure while reporting timing is printed and swallowed, so performance bookkeeping
    // cannot change the page.
    try {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable t) {
        t.printStackTrace();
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
  } catch (Throwable e) {
      // By default the error output is a script that sends the top window to the static error
      // page. When exception_visible is "true" and the user isAustin, the stack trace is shown
      // inline instead. Failures while building that output are ignored, and the finally prints
      // whichever text resulted.
      String javaScriptToDisplayError = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
              "</script>\n";
      try {
          if (!(e instanceof AustinException)) {
              // Throwables that are not AustinException are also written to the jsp.footer logger.
              Logger.getLogger("jsp.footer").error("Not an AustinException", e);
          }
          if ("true".equals(Configuration.getValue("exception_visible", ""))) {
            if (ctx.isAustin()) {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                e.printStackTrace(pw);
                javaScriptToDisplayError = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }
          }
      } catch (Throwable e2) {
      } finally {
          out.println(javaScriptToDisplayError);
      }
  } finally {
      // cleanUp first releases any database state the page left behind. The page span is then
      // closed and the performance log dumped in its own transaction. If that fails, it is rolled
      // back and logged, and cleanUp runs again either way.
      try {ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();ctx.getPerfLog().dump();        
                    ctx.getDBContext().commit();
                }
                catch(Throwable t)
                {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally
                {
                    ctx.getDBContext().cleanUp();
                }

      // Pairs with registerJSP at the start of the try block.
      FuzaoThread.unregisterThread();
   }
   
   // Forward to next page
   if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
   {
      // Forward parameters become a query string: "?" before the first pair and "&" before the
      // rest. Example: {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order rather than
      // insertion order.
      StringBuffer jsp_params = new StringBuffer("");
      int i = 0;
      HashMap map = ctx.getGUIContext().getJSPForwardParams();
      
      if (null != map && map.size() > 0)
      {
          Iterator it = map.entrySet().iterator();
          while(it.hasNext())
          {
              Map.Entry e = (Map.Entry) it.next();
              String name = (String) e.getKey();
              String value = (String) e.getValue();
              
              if (i == 0)
                  jsp_params.append("?" + name + "=" + value + "");
              else
                  jsp_params.append("&" + name + "=" + value + "");
              i++;
          }
      }
      
 // Output written so far is cleared so that the forwarded page's response starts clean.
 out.clear();
 pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jsp_params.toString()); return;   }
   
      out.print("\n");
 /* end begin_body */ 
      out.print("\n");
/* end of page */
      out.print("\n");
/* end enterpage */
 
    }
    catch (Throwable __t)
    {
      // Nested body writers are popped back to the page writer before the page context handles the
      // exception.
      while (out != null && out != __writer)
        out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(__t);
    }
  }

}
