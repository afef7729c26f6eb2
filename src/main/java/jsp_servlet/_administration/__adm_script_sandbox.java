/*
 * Serves an administration page where a user writes a script, optionally with an expression
 * builder, gives it input text, and runs it against the application database inside a transaction.
 * The page shows compile errors, runtime errors and the captured output. Each request gets or
 * creates the session's AustinContext and forwards to login when the security context is invalid.
 * Otherwise it checks page access, logs user activity, then writes the header, breadcrumb path,
 * session-timeout script, form, result area and footer. An inner finally block tidies the DB
 * context and performance log. A forward URL set on the GUI context is then followed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.interpreter.engine.Script;
import austin.interpreter.engine.ScriptError;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.EditorPaneCtrl;
import austin.web.webobjects.controls.ExpressionBuilderCtrl;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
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

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Only _jspService does the page's work. The two stale checks decide whether the page must be
 * rebuilt.
 */
public final class __adm_script_sandbox extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {



  /**
   * This page id is used throughout: for the page URL, access checks, the activity log entry, the
   * menu lookup and the performance timing labels.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX;

static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/adm_script_sandbox.jsp#1 $";
static final String cvsTagName = "$Name$";


  /**
   * Returns true as soon as the page or any of its five included fragments reports stale against
   * its recorded timestamp. It returns false only when none of them does.
   */
  public  boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = 
      (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    long lastAccessTime = 0L;
    if (checker.isResourceStale("/administration/adm_script_sandbox.jsp", 1130213761000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    return false;
  }

  /**
   * Runs the same six stale checks as _isStale, but on a checker passed in rather than one taken
   * from the servlet context.
   */
  public  static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    long lastAccessTime = 0L;
    if (checker.isResourceStale("/administration/adm_script_sandbox.jsp", 1130213761000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0") ) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
               throws java.io.IOException, ServletException{
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    javax.servlet.jsp.JspWriter out;
    // The 8192-byte buffered writer lets out.clear() throw away output already written, so a later
    // forward can still replace the page.
    javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext((javax.servlet.Servlet)this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers back to this writer before reporting
    // an error.
    final javax.servlet.jsp.JspWriter __originalOut = out;
    HttpSession session = request.getSession(true);
    try {
      out.print('\n');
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
      
// These three headers stop the browser from caching the page, so each post shows the result of the
// latest run.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

      out.print('\n');
      out.print("\n");
      out.print('\n');
      out.print("\n");
      
response.setContentType( "text/html; charset=" + austin.util.Const.CHARSET_VALUE );

      out.print('\n');

AustinContext austinCtx = null;

// The context is checked again under the session lock. Two concurrent requests in one session
// therefore end up sharing a single context instead of each storing its own.
austinCtx = (AustinContext)session.getAttribute("ctx");
if (austinCtx == null) {
  synchronized (session) {
    austinCtx = (AustinContext)session.getAttribute("ctx");
    if (austinCtx == null) {
      austinCtx = new AustinContext();
      session.setAttribute("ctx", austinCtx);
    }
  }
}

      out.print('\n');
      
// Records the validated request URI as the forward URL so login can return to this page. It then
// discards buffered output and forwards to the login page. The method returns before the inner
// try, so its cleanup and thread unregistering are not reached on this path.
if (!((ISecurityAuthenticationHandler)austinCtx.getSecurityContext()).isValid()) {
  FuzaoRequest fuzaoReq = new FuzaoRequest(request);
  String gotoURL = austinCtx.getGUIContext().validateGotoURL(fuzaoReq.getRequestURI());
  austinCtx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print('\n');
if (true) {
  out.clear();
  pageContext.forward( StringUtils.valueOf(Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
  return;
}
}

      try {
        
  // Pairs with FuzaoThread.unregisterThread in the finally block below.
  FuzaoThread.registerJSP( austinCtx.getPageURL( subMenu ) );
  
  FuzaoRequest fuzaoReq = new FuzaoRequest(request);
  // Resets the performance log and then opens the whole-page timer. The finally block closes that
  // timer and dumps the log.
  austinCtx.getPerfLog().reset();
  austinCtx.getPerfLog().begin("Page::" + austinCtx.getPageURL(subMenu));
  
  // True when the user lacks the "<pageId>__view" action. Pages in the excluded list never count
  // as invalid, whatever the access result.
  boolean isInvalid = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler)austinCtx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu) + "__view"))
    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

  // Flags pages marked for Austin users only when the current user is not one.
  boolean isAustinAccess = austinCtx.getPageAustinOnlyFlag( subMenu ) && !austinCtx.isAustin();
  // Only pages whose id begins with HELP_ escape this. Clearing the valid flag makes the body
  // print a privilege warning instead of the sandbox.
  if ((isInvalid || isAustinAccess) && austinCtx.getPageId( subMenu ).indexOf("HELP_") != 0) {
    austinCtx.setValid(false);
  }
  austinCtx.getGUIContext().setCurrentSubMenu(subMenu);
  
  // Used as the activity-log company for Austin users.
  int userCompanyId = austinCtx.getCompanyId();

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
      
  // Started before any body work and stopped near the footer, so the reported server time covers
  // header, body and script run.
  AustinTimer timer = new AustinTimer();
  // The locale parameter is split on underscores into language, country and variant. For example,
  // "fr_CA" gives language fr and country CA. Any part not supplied stays empty.
  if (null != fuzaoReq.getParameter("locale")) {
    
    String language = "";
    String country = "";
    String variant = "";
    
    String code = fuzaoReq.getParameter("locale");
  
    StringTokenizer tok = new StringTokenizer(code, "_");
    if (tok.hasMoreTokens()) {
      language = tok.nextToken();
      if (tok.hasMoreTokens()) {
        country = tok.nextToken();
        if (tok.hasMoreTokens()) {
          variant = tok.nextToken();
        }
      }
    }
    austinCtx.getLocaleContext().setLocale( new Locale(language, country, variant) );
    
  }
  
  // Only the lowest bit of the log flag matters. A flag of 3 logs the visit and a flag of 2 does
  // not.
  if ( 1 == (1 & ((IUserData)austinCtx.getSecurityContext()).getLogFlag() ) ) {
    int userId  = ((IUserData)austinCtx.getSecurityContext()).getUserId();
    // Austin users are logged under the company they are currently working in. Everyone else is
    // logged under the company in their own user data.
    int logCompanyId = 
      austinCtx.isAustin()
      ?
      userCompanyId
      :
      ((IUserData)austinCtx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(
        austinCtx, 
        new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date())
      );
  }
  austinCtx.getLocalContext().setPage(subMenu);

  austinCtx.getPerfLog().begin("Page::Header::" + austinCtx.getPageURL(subMenu));

  // A display_look parameter rebuilds the look before its stylesheet is written into the head just
  // below.
  if (null != fuzaoReq.getParameter("display_look")) austinCtx.getGUIContext().buildLook(fuzaoReq.getParameter("display_look"));

      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( Tools.displayTitle( austinCtx, subMenu) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( austin.util.Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( austinCtx.getGUIContext().getLook().getStyleSheet());
      out.print("\n\n");
      out.print( UtilBean.getAppFont(austinCtx) );
      out.print("\n\n");
      
  // Falls back to 1800 seconds when the configured value is not an integer. The warning comes one
  // sixth of the interval early. With 1800, warn_before is 300, so the timer fires after
  // (1800-300)*1000 = 1500000 ms and the text says 300/60 = 5 minutes. The division is integer, so
  // an interval under 360 seconds gives a warning of 0 minutes.
  int max_inactive_interval = austin.util.StringUtils.checkInt( Configuration.getValue("max_inactive_interval"), 1800 );
  int warn_before = max_inactive_interval / 6;
  
      // On IE4 the reset form posts through a hidden iframe; other browsers get a small popup that
      // asks and submits. When the check runs early, each path schedules itself again for the
      // remaining time, the threshold minus the time since the last post.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(  warn_before / 60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(  warn_before / 60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(  (max_inactive_interval - warn_before) * 1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(austinCtx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
      
  // Builds the breadcrumb from the current menu up through its parents. Each pass puts the
  // parent's link and a separator in front of the buffer built so far. For page C under B under A,
  // the buffer becomes C, then B > C, then A > B > C. The top menu shows its name; the others show
  // their main page name.
  StringBuffer sbPath = new StringBuffer();
  {
    StringBuffer sbMenu = new StringBuffer();

    TopMenu2 topMenu = austinCtx.getMenu(subMenu);
    IColorScheme colorScheme = austinCtx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

    sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    sbMenu.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
    sbMenu.append( "<b><font color='#111111'>" );

    sbMenu.append(topMenu.getMainPageName(austinCtx));

    sbMenu.append( "</font></b></td>" );

    while (topMenu.getParentMenu() != null) {
      topMenu = topMenu.getParentMenu();

      String menuName = 
        null == topMenu.getParentMenu()
        ? topMenu.getName()
        : topMenu.getMainPageName(austinCtx);

      StringBuffer sbPreviousMenu = sbMenu;
      sbMenu = new StringBuffer();

      // make a name link to the menu's main page
      sbMenu.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" ); 
      sbMenu.append( austinCtx.getPageURL(topMenu.getMainPageId()) ); 
      sbMenu.append( "'><b><font color='#111111'>" ); 
      sbMenu.append( menuName ); 
      sbMenu.append( "</font></b></a></td>" ); 
      sbMenu.append( "<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinCtx) + "</td>");

      // insert the name
      sbMenu.append( sbPreviousMenu );
    }
    sbPath.append( sbMenu );

    sbPath.append( "</tr></table>" );

  }

      // The bookmark variables start empty, so the script stays valid when the page cannot be
      // added to the user's links.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
      // When the page may be bookmarked, it is added to the left frame's last-visited module. The
      // frame chain is checked level by level, so a missing frame just skips the call. The link
      // HTML is escaped for a JavaScript string.
      if (austinCtx.getPageAddFlag(subMenu)) {
  
  String bookmark_mylinks_html = "<a class=popupMenu target=rightframe href=\"" + austinCtx.getPageURL(subMenu) + "\">"
  + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
  + austinCtx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( austinCtx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      out.print( austin.util.StringUtils.escapeForJS(bookmark_mylinks_html) );
      out.print("');\n           }\n        }\n    }\n");
 
      }
      // Copies the breadcrumb into the parent window's path_of_active_page element. It goes inside
      // a double-quoted JavaScript string, which is why the breadcrumb HTML uses single quotes
      // only.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( sbPath.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
      austinCtx.getPerfLog().end("Page::Header::" + austinCtx.getPageURL(subMenu));

      austinCtx.getPerfLog().begin("Page::Body::" + austinCtx.getPageURL(subMenu));
  // Shows the privilege warning in place of the sandbox. It then sets the flag back to true so
  // later pages in the same session are not affected.
  if (!austinCtx.isValid()) {
    out.println(austinCtx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(austinCtx.getGUIContext().getLook().endParagraph());
    austinCtx.setValid(true);   
  } else {

      out.print("\n");
      out.print("\n\n\n");

    // The form holds three controls: expression builder, script editor and input pane. The
    // builder's event handler of type 2 copies the built expression into the editor. populateCtrls
    // fills every control from the request, so the script and input survive each post back to this
    // page.
    Form frm = new Form(austinCtx, "sandbox");
    ExpressionBuilderCtrl builderCtrl = new ExpressionBuilderCtrl(austinCtx, "builder", "");
    frm.addCtrl(builderCtrl);
    EditorPaneCtrl editorCtrl = new EditorPaneCtrl(austinCtx, "editor", "");
    editorCtrl.setRows(15);
    frm.addCtrl(editorCtrl);
    EditorPaneCtrl scriptInputCtrl = new EditorPaneCtrl(austinCtx, "script_input", "");
    scriptInputCtrl.setTitle("Script Input Pane");
    scriptInputCtrl.setRows(4);
    frm.addCtrl(scriptInputCtrl);
    builderCtrl.addJSEventHandler(2,
      new JSEventHandler(
        editorCtrl.setValueExp(builderCtrl.getValueExp())
      )
    );
    frm.populateCtrls(fuzaoReq);

    
  // A one-column table with no headers. Each row below holds one control followed by its usage
  // hint.
  TableBean sourceTB = 
    new TableBean( 
      fuzaoReq, 
      austinCtx, 
      ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX,
      "Editor",
      1,
      Const.JAVA_LANG_STRING_EMPTY_ARRAY,
      Const.JAVA_LANG_STRING_EMPTY_ARRAY
    );
  
  sourceTB.addRow(new String[]{ builderCtrl.toString() });  
  sourceTB.addRow(new String[]{ scriptInputCtrl.toString() + " (Input will be bound to the <b>in</b> scripting variable)" } );  
  sourceTB.addRow(new String[]{ editorCtrl.toString() + " (Use <tt><b>out.writeln(...)</b></tt> to output script objects or variables)" } );  


      // The form posts back to this same page, which compiles and runs the posted script.
      out.print("\n\n<form name=sandbox method=post action=\"");
      out.print( Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX) );
      out.print("\" onsubmit='return true'>\n");
      out.print( sourceTB.displayTable() );
      out.print("\n\n<span id=result>\n");
 
    // An empty or missing editor value compiles nothing, and the result area stays blank.
    String script_to_run = editorCtrl.getValue();
    
    Script script = null;
    if (null != script_to_run && script_to_run.length() > 0) {
      StringReader reader = new StringReader(script_to_run);
      ArrayList scriptErrors = new ArrayList();
      try {
        // Compile problems are collected into scriptErrors. On an AustinException, the exception
        // and the collected errors are printed. The script stays null, so the run below is
        // skipped.
        script = Script.getScript(austinCtx, reader, false, scriptErrors);
      } catch (AustinException e) {
        out.println("<b>Compile Time Error:</b><br><table border=1 width=\"100%\"><tr><td>");
        out.println(e + "<br>");
        ScriptError[] errors = (ScriptError[])scriptErrors.toArray(new ScriptError[]{});
        for (int i = 0; i < errors.length - 1; i++) {
          out.println(errors[i] + "<br>");
        }
        out.println("</td></tr></table>");
      }
    }
      
    if (null != script) {
      // The script's out variable writes into this buffer through an auto-flushing PrintWriter.
      // Every newline becomes <br>, so "a\nb" is stored as a<br>b. err and wrn go to the shared
      // system error writer instead.
      final StringBuffer scriptOutput = new StringBuffer();
      HashMap scriptVars = new HashMap();
      scriptVars.put("out"
        , new PrintWriter(
          // collects the script output, turning line breaks into <br>
          new Writer() {
            public void close() throws IOException {
            }
            public void flush() throws IOException {
            }
            public void write(char[] cbuf) throws IOException {
              write(cbuf, 0, cbuf.length);
            }
            public void write(char[] cbuf, int off, int len) throws IOException {
              // Copies at most len characters starting at off, and stops early at the end of the
              // array.
              for (int i = off; i < cbuf.length && i - off < len; i++) {
                char ch = cbuf[i];
                if (ch == '\n') {
                  scriptOutput.append("<br>");
                } else {
                  scriptOutput.append(ch);
                }
              }
            }
          }
        , true)
      );
      // The in variable reads the text from the script input pane.
      scriptVars.put("in", new BufferedReader(new StringReader(scriptInputCtrl.getValue())));
      scriptVars.put("err", Const.SYSTEM_ERR_PW);
      scriptVars.put("wrn", Const.SYSTEM_ERR_PW);
      try {
        // The run gets its own transaction. It is committed on success and rolled back on an
        // AustinException, which is shown as a runtime error. Any other Throwable reaches the
        // outer catch. Output gathered before a failure is still shown below.
        austinCtx.getDBContext().useTransaction();
        austinCtx.getPerfLog().beginIteration("SandBox::Script::run");
        script.run(austinCtx, scriptVars);
        austinCtx.getPerfLog().endIteration("SandBox::Script::run");
        austinCtx.getDBContext().commit();
      } catch (AustinException e) {
        austinCtx.getDBContext().rollback();
        out.println("<b>Runtime Error:</b><br><table border=1 width=\"100%\"><tr><td>");
        out.println(e + "<br>");
        out.println("</td></tr></table>");
      }
      out.println("<br><b>Output:</b><br><table border=1 width=\"100%\"><tr><td>");
      out.println("<pre>" + scriptOutput.toString() + "</pre>");
      out.println("</td></tr></table>");
    } 
     
      out.print("\n</span>\n\n");

  // The single Run Script button submits the sandbox form, which triggers a new compile and run.
  ButtonList buttons = new ButtonList();

  buttons.addButton(UtilBean.getSubmitButtonJS(austinCtx, austinCtx.getMap(ResourceList.ADMINISTRATION_MAP_RUN_SCRIPT),"onclick=\"document.sandbox.submit();return false;\"",true));
  out.println(austinCtx.getGUIContext().getLook().getScroller(subMenu, buttons));
  out.println(buttons.toString());

      out.print("\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

  }
      // Closes the body timer opened after the header. This happens whether the sandbox or the
      // warning was shown.
      austinCtx.getPerfLog().end("Page::Body::" + austinCtx.getPageURL(subMenu));

      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // Stops the server timer, adds its milliseconds to the client-side performance string, and
    // records them for this page. Failures here are only printed, so the footer still renders.
    try {
      timer.stop();
      out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";" );    
      AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable none) {
      none.printStackTrace();
    }
  
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu));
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
      out.print('\n');
      
} catch (Throwable t) {

  // By default the error output is a script that sends the top window to the static error page.
  // Non-Austin exceptions are logged. When exception_visible is "true" and the user is an Austin
  // user, the stack trace is shown instead. Failures inside this handling are ignored, and
  // whichever error page was chosen is still written by the finally.
  final String ERROR_PAGE = 
    "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
    "</script>\n";

  String errorPage = ERROR_PAGE;
  try {
    if (!(t instanceof AustinException)) {
      Logger.getLogger("jsp.footer").error("Not an AustinException", t);
    }
    String showError = Configuration.getValue("exception_visible", "");
    if ("true".equals(showError) && austinCtx.isAustin()) {
      CharArrayWriter cw = new CharArrayWriter(1000);
      PrintWriter pw = new PrintWriter(cw);
      t.printStackTrace(pw);
      errorPage = UtilBean.showError(austinCtx, cw.toString());
      pw.close();
    }
  } catch (Throwable t2) {
  } finally {
    out.println(errorPage);
  }

} finally { 
  // Cleans up the DB context, closes the page timer, and dumps the performance log in a
  // transaction of its own. On failure that transaction is rolled back and logged. The DB context
  // is cleaned up again either way, and the thread is unregistered last.
  try { 
    austinCtx.getDBContext().cleanUp();
    austinCtx.getPerfLog().end("Page::" + austinCtx.getPageURL(subMenu));
    austinCtx.getDBContext().useTransaction();
    austinCtx.getPerfLog().dump();
    austinCtx.getDBContext().commit();
  } catch (Throwable e) {
    austinCtx.getDBContext().rollback();
    e.printStackTrace();
    Logger logFooter = Logger.getLogger("jsp.footer");
    logFooter.error("Performance: rollback", e);
  } finally {
    austinCtx.getDBContext().cleanUp();
  }
  FuzaoThread.unregisterThread();
} 
      
  // A forward URL set while the page ran replaces the whole output. The parameters become a query
  // string with ? before the first and & before the rest. For example, {id=5, mode=edit} gives
  // ?id=5&mode=edit, though the order follows the HashMap.
  if (null != austinCtx
      && null != austinCtx.getGUIContext()
      && austinCtx.getGUIContext().isJSPForwardSet()
  ) {
      
    StringBuffer sbForwardParams = new StringBuffer("");
    
    HashMap hmParams = austinCtx.getGUIContext().getJSPForwardParams();
    if (null != hmParams
        && hmParams.size() > 0
    ) {
      int i=0;
      Iterator it = hmParams.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry pair = (Map.Entry)it.next();
        String paramName = (String)pair.getKey();
        String paramValue = (String)pair.getValue();
        if (i == 0) {
          sbForwardParams.append("?" + paramName + "=" + paramValue + "");
        } else {
          sbForwardParams.append("&" + paramName + "=" + paramValue + "");
        }
        i++;
      }
    }
  
      
if (true) {
  out.clear();
  pageContext.forward( austinCtx.getGUIContext().getJSPForwardURL() + sbForwardParams.toString() );
  return;
}
}

      out.print("\n");
      out.print("\n");
      out.print('\n');
    } catch (Throwable t) {
      while (out != null && out != __originalOut) out = pageContext.popBody();
      pageContext.handlePageException(t);
    }
  }
}
