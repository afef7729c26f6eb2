/*
 * Serves a console page that lists the current company's categorization maps, lets the user pick
 * one by radio button, and deletes the picked map when the page is posted back to itself.
 * `_jspService` does the whole request in a fixed order. It gets or creates the session's
 * `AustinContext` and sends an unauthenticated user to the login page. It then checks the page's
 * view privilege and renders the header, the breadcrumb and the session-timeout script. The body
 * handles the delete action and draws the list, and the method ends with database and performance
 * cleanup and an optional forward. The view, edit and create actions are only posted on to the
 * detail page, with a back link embedded in each form so that page can return here. `_isStale` and
 * `_staticIsStale` report whether the page or any of its included fragments has changed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenCtgCmdCategmapDetailTable;
import austin.gendb.GenCtgCtmCategorizationMap;
import austin.gendb.GenCtgCtmCategorizationMapTable;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __ctm_console extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
   /**
    * Identifies this page in `ResourceList`; it drives the page URL, page id, title, menu, access
    * checks, activity logging and the performance timing keys used throughout `_jspService`.
    */
   static int subMenu = ResourceList.PAGE_OBJ_CTM_CONSOLE;
   /**
    * Action codes carried in the posted `doit` parameter. Only `sDELE` is acted on in this page;
    * `sINSE`, `sVIEW` and `sEDIT` are written into forms and scripts that post to the detail page.
    */
   static String sINSE = "inse_ctm";
   static String sVIEW = "view_ctm";
   static String sEDIT = "edit_ctm";
   static String sDELE = "dele_ctm";
   /**
    * Asks the servlet context, cast to a `StaleChecker`, about the page and five included
    * fragments, each with its recorded stamp. It returns true at the first stale resource and
    * false only when none is stale.
    */
   public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker checker;
      checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
      Object pageInfo = null;
      long lastModified = 0;
      if(checker.isResourceStale("/trigo_content/ctm_console.jsp", 1130213831000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      return false;
   }
   /**
    * Runs the same six checks as `_isStale`, but against a checker passed in by the caller, so no
    * servlet instance or config is needed.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
      Object pageInfo = null;
      long lastModified = 0;
      if(checker.isResourceStale("/trigo_content/ctm_console.jsp", 1130213831000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      if(checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0")) {
         return true;
      }
      return false;
   }
   /**
    * Handles one request end to end; every section below shares the `ctx` object from the session
    * and the single buffered writer `out`.
    */
   public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
     throws java.io.IOException, javax.servlet.ServletException {

      ServletConfig config = getServletConfig();
      ServletContext application = config.getServletContext();
      Object page = this;

      // Arguments are the error page (none), whether a session is needed (yes), the buffer size of
      // 8192 and auto-flush. The buffer is what lets the later `clear()` calls discard output
      // before a forward.
      javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);

      javax.servlet.jsp.JspWriter out = pageContext.getOut();

      // Kept so the outermost catch can pop any nested body writers back to this one before
      // handing the exception to the container.
      javax.servlet.jsp.JspWriter original_out = out;

      // Creates the session when none exists, because the context below is stored as a session
      // attribute.
      javax.servlet.http.HttpSession session = request.getSession(true);


      try { 

         // The many newline prints carry the whitespace of the page markup and hold no logic.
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

         out.print("\n");

         out.print("\n\n");

         out.print("\n\n\n");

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

  // These three headers tell browsers and proxies not to cache the page, so the list is fetched
  // again after a delete or any other change.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");
 
  out.print("\n\n");

  out.print("\n\n");

        // The charset here matches the one written into the meta tag of the head.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

         out.print("\n");

                                           	
  AustinContext ctx = null;
  
  ctx = (AustinContext) session.getAttribute("ctx");
  // The context is looked up twice, the second time while holding the session lock. Two concurrent
  // requests of one session therefore cannot each create and store their own context.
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
  
                                               
  // do login (if it is required)

         out.print("\n");

   // For an unauthenticated user, the requested URI is validated and stored as the forward target
   // so the login page can return here. Buffered output is then cleared and the request forwarded.
   // The return skips the rest, including the inner try and its cleanup.
   if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
  {
      // remember the requested page as forward target, then go to the login page
      HttpServletRequest request_fz = new FuzaoRequest(request);
      String yGotoURL = ctx.getGUIContext().validateGotoURL(request_fz.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(yGotoURL);

         out.print("\n");

      // A forward needs an uncommitted response, so anything buffered so far is thrown away first.
      pageContext.getOut().clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
  }


  try
  {

     // Registers this page with the current thread; the finally block at the end unregisters it.
     FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

     FuzaoRequest request_fz = new FuzaoRequest(request);

     // Resets the performance log and opens the page-level timing span, which is closed in the
     // finally block before the log is dumped.
     ctx.getPerfLog().reset();
     ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
     // check view privilege of the page
     boolean no_access = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
     // `no_access` is true only when the page is none of the listed exempt pages and the user
     // lacks the `<pageId>__view` action. `austin_only` is true when the page is flagged for
     // Austin users and the current user is not one.
     boolean austin_only = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
     // Page ids starting with `HELP_` (`indexOf` returns 0) are never blocked. Otherwise either
     // failed check marks the context invalid, and the body then prints a warning instead of the
     // console.
     if ((no_access || austin_only) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
     {
        ctx.setValid(false);
     }
     ctx.getGUIContext().setCurrentSubMenu(subMenu);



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

         // For an Austin user this company id is also the one written to the activity log below.
         int companyId = ctx.getCompanyId();
          
         // The client-side start time is captured in the page so the footer script can report
         // client milliseconds.
         out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Started here and stopped in the footer; the difference is printed to the page and passed to
// `AustinPerformance` for this page.
AustinTimer timer = new AustinTimer();
String lang = null;
String country = null;
String var = null;
// A `locale` parameter is split on underscores into language, country and variant, and anything
// after the third part is ignored. For example, `de_CH` gives language `de`, country `CH` and an
// empty variant, and `a_b_c_d` gives `a`, `b`, `c`.
if(null != request_fz.getParameter("locale"))
{  
  String localeStr = request_fz.getParameter("locale");
  lang = "";  country = "";  var = "";
  StringTokenizer st = new StringTokenizer(localeStr,"_");
  if(st.hasMoreTokens())
  {
    lang = st.nextToken();
    if(st.hasMoreTokens())
    {
       country = st.nextToken();
       if(st.hasMoreTokens())
       {
          var = st.nextToken();
       }
    }
  }
    ctx.getLocaleContext().setLocale(new Locale(lang, country, var));
}
// Only when bit 0 of the user's log flag is set is one activity row inserted, holding the user,
// the company, this page and the current time.
if( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
{
   int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
   // Austin users are logged under the context's company; all others under their own company.
   int company_id = ctx.isAustin()?companyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
   GenSecLogUseractivityTable.insert(ctx,
   new GenSecLogUseractivity(user_id,
   company_id, subMenu,  new Date()));
}
ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// The look must be rebuilt before its stylesheet is written into the head further down, or the new
// look would only apply from the next request.
if(null != request_fz.getParameter("display_look"))
{
   ctx.getGUIContext().buildLook(request_fz.getParameter("display_look"));
}

         out.print("\n\n\n<html>\n<head>\n<title>");
 out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
         out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
 out.print(String.valueOf(Const.CHARSET_VALUE));
         out.print("\">\n\n");
        out.print(String.valueOf(UtilBean.getHeadFont()));
         out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

// use skin and CSS
         out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

         out.print("\n\n");
 out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())); 
         out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
         out.print("\n\n");

// find out session timeout interval
int delta = austin.util.StringUtils.checkInt(Configuration.getValue( "max_inactive_interval" ), 1800);
int warn = delta / 6;        
                             
         out.print("\n<script language=\"JavaScript\">\n");

         // In the browser script, each check compares the time since the last post with the
         // threshold. When the threshold is reached it asks the user and resubmits a reset form.
         // Otherwise it reschedules itself for the remaining time.
         out.print("\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
// Integer division truncates the minutes; with `delta` 1000, `warn` is 166 and the prompt says 2
// minutes.
out.print(String.valueOf(warn / 60));
         out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(warn / 60));
         out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         // IE4 browsers get a hidden iframe and a form targeting it. Other browsers get a small
         // popup window that writes its own reset form.
         out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((delta - warn) * 1000));
         out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
         out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");



// Two buffers build the breadcrumb. `path_of_active_page` is the outer table, and
// `path_of_active_page_individual` holds the cells, which grow by prepending parents.
StringBuffer path_of_active_page                   = new StringBuffer();
StringBuffer path_of_active_page_individual        = new StringBuffer();

{
    TopMenu2 mytm = ctx.getMenu(subMenu);
    // The menu's color scheme supplies the separator image placed between breadcrumb cells.
    IColorScheme csc=ctx.getGUIContext().getColorScheme(mytm.getColorSchemeName());

    path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    // The current page's cell is plain text, not a link, and takes the remaining width.
    path_of_active_page_individual.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    path_of_active_page_individual.append("<b><font color='#111111'>");
    path_of_active_page_individual.append(mytm.getMainPageName(ctx));
    path_of_active_page_individual.append("</font></b></td>");
 
    // Walks from the current menu up to the root. Each step builds a linked cell for the parent
    // plus a separator, then appends the old cells after them. Root R, child A and page C
    // therefore end as R, separator, A, separator, C.
    while (null != mytm.getParentMenu())
    {
       mytm=mytm.getParentMenu();
       String currentMenuName=null;
       // The topmost menu is labelled with its name; intermediate menus use their main page name.
       if (null==mytm.getParentMenu())
       {
          currentMenuName=mytm.getName();
       } else
       {
          currentMenuName=mytm.getMainPageName(ctx);
       }
 
       // The previous cells are saved so they end up after, not before, the newly added parent
       // cell.
       StringBuffer old_path_of_active_page_individual = path_of_active_page_individual;
       path_of_active_page_individual = new StringBuffer();
       path_of_active_page_individual.append("<td valign='middle' nowrap style='font-size:7pt'>" );
       path_of_active_page_individual.append("<a target=rightframe href='");
       path_of_active_page_individual.append(ctx.getPageURL(mytm.getMainPageId()));
       path_of_active_page_individual.append("'><b><font color='#111111'>");
       path_of_active_page_individual.append(currentMenuName);
       path_of_active_page_individual.append("</font></b></a></td>");

       path_of_active_page_individual.append("<td valign='middle'>");
       path_of_active_page_individual.append(csc.getSeparatorImgTag(ctx));
       path_of_active_page_individual.append("</td>");
       path_of_active_page_individual.append(old_path_of_active_page_individual);
    }

    path_of_active_page.append(path_of_active_page_individual);
    path_of_active_page.append("</tr></table>");

}

         out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Pages with the add flag register a link in the left frame's last-visited list. This goes through
// three nested frame levels, and each level is checked for null. The link markup is escaped for
// JavaScript because it is placed inside a quoted script string.
if (ctx.getPageAddFlag(subMenu))
{
   String addLinkMenuCode = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                          + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                          + ctx.getPageTitle(subMenu) + "</td></a>";

         out.print("\n   page_bookmark_mylinks_submenu_id = '");
 out.print(String.valueOf(ctx.getPageId(subMenu)));
         out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
 out.print(String.valueOf(subMenu));
         out.print("', '");
 out.print(String.valueOf(austin.util.StringUtils.escapeForJS(addLinkMenuCode)));
         out.print("');\n           }\n        }\n    }\n");
} // add mylinks

         // The finished breadcrumb table is written into the parent window's `path_of_active_page`
         // element, if that element exists.
         out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(path_of_active_page.toString()));
         out.print("\";\n    }\n}\n\n</script>\n\n");

// Closes the header timing span and opens the body span; the body span is closed after either the
// console or the warning has been rendered.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        
                              
                              
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                              
// False when the privilege checks above marked the context invalid; the else branch then shows a
// warning.
if (ctx.isValid())
{

         out.print("\n");
   
         out.print("\n\n<script language=\"JavaScript\">\nfunction specViewForm(sel)\n{\n    var f = document.view_spec_form;\n    f.specid.value = sel;\n    f.submit();\n    return true;\n}\n\nfunction submit_category_tree_edit_form(id)\n{\n    var f = document.edit_category_tree_form;\n    f.ctr_id.value = id;\n    f.submit();\n}\n\n</script>\n\n");

  // A missing or non-numeric `ctm_id` becomes -1, and a missing `doit` becomes an empty string, so
  // no delete runs on a plain page load.
  String action = austin.util.StringUtils.checkString(request_fz.getParameter("doit"),"");
  int ctm_id = austin.util.StringUtils.checkInt(request_fz.getParameter("ctm_id"),-1);
  // A delete runs only for the `sDELE` action with a real map id, and only for users holding the
  // access-control-group edit view privilege.
  if (sDELE.equals(action) && ctm_id != -1
      && ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view))  
  {
     // Categories, map details and then the map itself are removed inside one transaction,
     // children before parent. All three are committed together.
     ctx.getDBContext().useTransaction();
     try
     {
          QueryExec.delCmCategoriesByCategmapId(ctx, ctm_id, ctx.getCompanyId());
          GenCtgCmdCategmapDetailTable.delByMapId(ctx, ctx.getCompanyId(), ctm_id);
          GenCtgCtmCategorizationMapTable.delByCategoryMapId(ctx, ctx.getCompanyId(), ctm_id);
          ctx.getDBContext().commit();
          out.println(UtilBean.showResult(ctx, "Categorization Map successfully deleted"));
     }
        catch(AustinException e)
     {
          ctx.getDBContext().rollback();
      out.println(UtilBean.showError(ctx, "Could not delete categorization map",  e));
     }
  }

  // `link0` adds this console as a back target; `getIntoForm` embeds it in each form so pages
  // reached from here can return.
  BackLink link = new BackLink(request_fz);
  BackLink link0 = link.addNewLink(Tools.getURL(ctx, subMenu), " Categorization Map Console", "");

  ButtonList bl = new ButtonList();
  bl.addButton(ctx,link); 
        
  // The create button submits `add_categorization_map_form`, which posts `sINSE` to the detail
  // page.
  bl.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG), "create new categorization map", "add_categorization_map_form", true));

  // display list 
  String [] cols = null;
  int col_cnt=0;

  HashMap group_map = new HashMap();

  // Only maps of the current company are listed; with none, only a notice is printed and no view,
  // edit or delete buttons are added.
  GenCtgCtmCategorizationMap [] ctm_arr = GenCtgCtmCategorizationMapTable.getByCompanyId(ctx, ctx.getCompanyId());
  
  if(ctm_arr.length >= 1)
  {

         out.println("<form method='post' name='ctm_sel_form'>");

  boolean system_administrator = ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);

     // `cols` first holds the four header labels and is then refilled for each row in the same
     // order: radio, name, file spec link, hierarchy link.
     col_cnt = 4;
     cols = new String[col_cnt];
     int cc = 0;
  cols[cc++] = "";
  cols[cc++] = "Name";
  cols[cc++] = "File Spec";
  cols[cc++] = "Hierarchy";

     TableBean tb = new TableBean(request_fz, ctx, subMenu, "Hierarchy Map Console", col_cnt, cols, null, "");

  for(int i=0; i < ctm_arr.length; i++)
  { 
     cc = 0;

        // The radio value is the map id, which `submit_action_form` reads from the selected radio
        // and puts into the hidden `ctm_id` field.
        cols[cc++] = "<input type=radio name=radio_ctm_id value='" + ctm_arr[i].getCategmapId() + "'>";
        cols[cc++] = UtilBean.html(ctm_arr[i].getCategmapName());

        int spec_id  = ctm_arr[i].getFilespecId();
        // Clicking the spec name calls `specViewForm`, which sets `specid` on `view_spec_form` and
        // posts it to the spec tree page.
        cols[cc++] = "<a href='' onclick='specViewForm(" + spec_id + "); return false'>" + UtilBean.html(ctx.getCatalogMgr().getSpecNameById(spec_id)) + "</a>";

        int ctr_id  = ctm_arr[i].getCattreeId();
        // Clicking the hierarchy name posts `edit_category_tree_form` with this tree id to the
        // category tree detail page.
        cols[cc++] = "<a href='' onClick='submit_category_tree_edit_form(\"" + ctr_id  + "\"); return false;'>" + UtilBean.html(ctx.getCatalogMgr().getCategoryTreeNameById(ctr_id)) + "</a>";

        tb.addRow(cols);
  }

        out.println(tb.displayTable());

    // Each of these buttons calls `submit_action_form` with its action code, which requires a
    // selected radio before calling `do_submit`.
    bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON_LONG), "view selected categorization map", "onClick='submit_action_form(\"" + sVIEW + "\"); return false'", true));

    bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG), "edit selected categorization map", "onClick='submit_action_form(\"" + sEDIT  + "\"); return false'", true));

    bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), "delete selected categorization map", "onClick='submit_action_form(\"" + sDELE  + "\"); return false'", true));

    bl.addSpace();
  }
  else
  {
    out.println("No Categorization Map found");
  }

         out.print("\n");

         // Hidden back link, `doit` and `ctm_id` fields of the selection form; `do_submit` fills
         // `doit` and `ctm_id` before posting.
         out.print(String.valueOf(link0.getIntoForm()));

         out.print("\n<input type=hidden name=doit>\n<input type=hidden name=ctm_id>\n</form>\n\n<p>\n\n");

   out.print(bl.toString());

         // The create form carries only the back link and the `sINSE` action; no map id is sent.
         out.print("\n\n<form method=\"post\" name=add_categorization_map_form action=\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
                                                                       
         out.print("\" onsubmit='return true'>\n");
 out.print(String.valueOf(link0.getIntoForm()));

         out.print("\n<input type=hidden name=doit value='");
out.print(String.valueOf(sINSE));
         out.print("'>\n</form>\n\n<form method=\"post\" name=view_categorization_map_form action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
         out.print("'>\n  <input type=hidden name=doit value='view'>\n  <input type=hidden name=specid value=\"\">\n  <input type=hidden name=def_attrs value=\"\">\n  ");
out.print(String.valueOf(link0.getIntoForm()));
         out.print("\n</form>\n\n<form method=\"post\" name=view_spec_form action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE)));
         out.print("'>\n  <input type=hidden name=doit value='view'>\n  <input type=hidden name=specid value=\"\">\n  ");
out.print(String.valueOf(link0.getIntoForm()));
         out.print("\n</form>\n\n<form method=\"post\" name=edit_category_tree_form action=\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)));
                                                       
         out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=ctr_id value=\"\">\n<input type=hidden name=ctr_version value=\"");
out.print(String.valueOf(999999999));
         out.print("\">\n");
out.print(String.valueOf(link0.getIntoForm()));

         // In `submit_lookup`, type 0 sets `buil_lkp` and any other type sets `load_lkp`. The form
         // is then posted with the selected map id to the lookup table page.
         out.print("\n</form>\n\n<script language=\"JavaScript\">\n\nfunction submit_lookup (type)\n{\n\n    var f = document.ctm_sel_form;\n    var sel_radio = get_selected_radio(f.radio_ctm_id);\n\n    if (sel_radio == null)\n    {\n        showError('You must select a categorization map.');\n        return;\n    }\n    if (type == 0)\n    {\n        f.doit.value = \"buil_lkp\";\n    }\n    else\n    {\n        f.doit.value = \"load_lkp\";\n    }\n\n    f.ctm_id.value = sel_radio.value;\n    f.action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_LKP_TABLE)));
                                                                 
         // In `do_submit`, view and edit post to the detail page. Delete asks for confirmation and
         // posts back to this console, where the `sDELE` branch above performs it. Any other type
         // only raises an alert.
         out.print("';\n\n    f.submit();\n\n}\n\nfunction do_submit(type, ctm_id)\n{\n    var f = document.ctm_sel_form;\n    f.doit.value = '';\n    f.ctm_id.value = ctm_id;\n\n    if (type == '");
out.print(String.valueOf(sVIEW));
         out.print("')\n    {\n        f.doit.value = '");
out.print(String.valueOf(sVIEW));
         out.print("';\n        f.action = '");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
                                                                       
         out.print("';\n    }\n    else if (type == '");
out.print(String.valueOf(sEDIT));
         out.print("')\n    {\n        f.doit.value = '");
out.print(String.valueOf(sEDIT));
         out.print("';\n        f.action = '");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)));
                                                                       
         out.print("';\n    }\n    else if (type == '");
out.print(String.valueOf(sDELE));
         out.print("')\n    {\n        f.doit.value = '");
out.print(String.valueOf(sDELE));
         out.print("'\n        f.sBackLink.value = '");
out.print(String.valueOf(link.getCurrent()));
                                                 
         out.print("';\n        f.action = '");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_CONSOLE)));
                                                                          
         out.print("';\n        if (!confirm(\"Are you sure you want to delete the selected categorization map ?\"))\n            return;\n    }\n    else\n    {\n        alert (\"invalid type: \" + type);\n        return;\n    }\n\n    f.submit();\n}\n\n// checkbox related stuff\nfunction submit_action_form(type)\n{\n    var f = document.ctm_sel_form;\n    var sel_radio = get_selected_radio(f.radio_ctm_id);\n\n    if (sel_radio == null)\n    {\n        showError('You must select a categorization map.');\n        return;\n    }\n\n    do_submit(type, sel_radio.value);\n}\n\nfunction getCtgPrivs(ctg_id)\n{\n    switch (ctg_id)\n    {\n");
// Each entry of `group_map` becomes one case of the `getCtgPrivs` switch, returning its stored
// value; any other id returns an empty string.
Set keys = group_map.keySet();
                                                                               for (Iterator i=keys.iterator(); i.hasNext(); )
                                                                               {
                                                                                 String ctg_key = (String) i.next();
                                                                                 out.println("        case \"" + ctg_key + "\":\n" +
                                                                                             "            return \"" + group_map.get(ctg_key) + "\";");
                                                                               }
                                                                       
         out.print("\n        default:\n            return \"\";\n    }\n}\n\n</script>\n\n");
 out.print(String.valueOf(TableBean.displayForm(ctx, request_fz, subMenu))); 
         out.print("\n\n");

         out.print("\n");

         out.print("\n");

         out.print("\n");

         out.print("\n\n\n<!-- start footer -->\n\n");

}
else
{
// Shown when the privilege checks failed. The valid flag is then set back to true so it does not
// carry over into the next request of the same session.
out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
 out.println("You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
ctx.setValid(true);
}

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));         

         // The footer script reports client milliseconds since the start time and server
         // milliseconds from the timer.
         out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
          // Any failure while stopping or recording the timer is only printed, so the footer and
          // the closing markup are still written.
          try {
              timer.stop();
              out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
              AustinPerformance.update(subMenu, timer.getDiff());
          }
          catch(Throwable t) {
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
 
  }
  catch(Throwable e)
  {
     String redirectStr =  "<script language=\"JavaScript\">\n" +
                           "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"+
                           "</script>\n";
  
     try
     {                                           
        String exceptionStr = "";
        
        // Exceptions other than `AustinException` are also written to the footer logger with their
        // stack trace.
        if (!(e instanceof AustinException)) 
        {
           // the exception is no AustinException
           Logger.getLogger("jsp.footer").error("Not an AustinException", e);
        }
        
        // the exception is visible only for austin
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
           // The writer starts with room for 1000 characters and grows as the trace needs.
           CharArrayWriter cw = new CharArrayWriter(1000);
           PrintWriter pw = new PrintWriter(cw);
           e.printStackTrace(pw);
           exceptionStr = cw.toString();
           redirectStr = UtilBean.showError(ctx, exceptionStr);
           pw.close();
        }
     }
     catch (Throwable t) { }
     finally
     {

        // Printed in a finally block, so either the redirect script or the stack trace still
        // reaches the page even if logging or configuration lookup failed.
        out.println(redirectStr);
     }
  }
  finally
  {
     
     // Cleanup runs after success or failure. It closes the page timing span, then writes the
     // performance log inside its own transaction. A failure there rolls back and is logged, and
     // the database context is cleaned up again in the inner finally.
     try
     {

        // clean-up the context
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
     }
     catch(Throwable t)
     {
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
     }
     finally
     {
        ctx.getDBContext().cleanUp();
     }
     
     // cleanup the Thread objects
     FuzaoThread.unregisterThread();
  }                                               
  
   // After cleanup, a forward target set during processing wins over the rendered page. The buffer
   // is cleared, and the request is forwarded with the stored parameters.
   if(null != ctx)
   {                                               
       if(null != ctx.getGUIContext())
       { 

  // forward to the page set during processing
  if (ctx.getGUIContext().isJSPForwardSet())
  {
     StringBuffer parameters = new StringBuffer("");
     HashMap setParams = ctx.getGUIContext().getJSPForwardParams();
     if (null != setParams && setParams.size() > 0)
     {
           Set entryList = setParams.entrySet();
           Iterator it = entryList.iterator();
           int cnt = 0;
           // Parameters are joined into a query string, with `?` before the first and `&` before
           // each further one, giving for example `?a=1&b=2`. Names and values are appended as
           // stored, in the map's iteration order.
           while(it.hasNext())
           {
              HashMap.Entry param_entry = (HashMap.Entry)it.next();
              String param_name = (String)param_entry.getKey();
              String param_value = (String)param_entry.getValue();
              if (cnt==0)
              {
                  parameters.append("?" + param_name + "=" + param_value + "");
              } else
              {
                  parameters.append("&" + param_name + "=" + param_value + "");
              }
              cnt++;
           } // while
     } // if
     pageContext.getOut().clear();
     pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + parameters.toString());
     return;
  }

       }
   } 

         out.print("\n");

         out.print("\n");

         out.print("\n");
 
   }
    catch( Throwable t ) // internal jsp exception
    {
        // Any nested body writers are popped until `out` is the page's own writer again, and the
        // throwable is handed to the page context's exception handling.
        for (;out!=null && out!=original_out;)
        {
            out = pageContext.popBody();}
            ((PageContextImpl) pageContext).handlePageException(t);
    } 
}


}
