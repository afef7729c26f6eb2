/*
 * Renders a picker page where a signed-in user chooses workflow performers from the users and
 * roles of the current company, then hands the choice back to the window that opened it. A request
 * first obtains or creates the shared context stored in the session under "ctx". Without a valid
 * login it forwards to the login page. Otherwise it checks the view privilege, optionally switches
 * locale and logs the visit, and writes a header with session-timeout scripts and a breadcrumb
 * path. It then writes either the two selection lists or a warning, and a footer with timings. A
 * finally block commits the performance log and unregisters the thread, and a pending forward URL
 * set on the GUI context is honoured last.
 */
package jsp_servlet._trigo_workflow;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecScuUser;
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
import austin.util.AustinTokenizer;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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

public final class __select_performers
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Page id used for every per-page lookup here: URL, title, menu, privilege id, look and
   * performance bucket.
   */
  static int subMenu = ResourceList.PAGE_OBJ_SELECT_PERFORMERS;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_workflow/jsp/select_performers.jsp#1 $";
  static final String cvsTagName = "$Name:  $";


  /**
   * Reports whether the page or any of its five included fragments has changed on disk. The checks
   * are short-circuited, so the first stale resource answers true and the rest are not checked.
   */
  public boolean _isStale() {
    ServletContext application =
      (ServletContext) this.getServletConfig().getServletContext();
    ServletConfig config = null;
    long lastModified = 0;
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/trigo_workflow/select_performers.jsp", 1130213838000L, "7.0.2.0" )) {
      return true;
    }
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (((weblogic.servlet.jsp.StaleChecker) application).isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    return false;
  }


  /**
   * Same staleness checks as _isStale, but driven by a checker passed in, so no servlet instance
   * or its ServletContext is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    ServletConfig config = null;
    long lastModified = 0;
    if (checker.isResourceStale("/trigo_workflow/select_performers.jsp", 1130213838000L, "7.0.2.0" )) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0" )) {
      return true;
    }
    return false;
  }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspWriter out = null;
    Object obj = null;


    // The page context is created with session support, an 8192-character buffer and auto-flush.
    // That buffer is what lets out.clear() and forward work later, as long as little has been
    // written.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, 
                    /*error*/
                    null, true, 8192, true);


    JspWriter _originalOut = out = pageContext.getOut();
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
 
 
out.print("\n\n\n\n");
 
 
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

  // These three headers ask browsers and proxies not to cache the page, so each visit re-runs the
  // privilege check and rebuilds the lists.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");

out.print("\n\n");

  // Setting the content type still takes effect here because only buffered whitespace has been
  // written and the response is not yet committed.
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");
	
  Object ctxTemp = null;
  
  AustinContext ctx = (AustinContext) session.getAttribute("ctx");

  // Double-checked creation under the session lock. Two first requests in the same session then
  // share one context instead of each storing its own.
  if (null == ctx)
  {
    synchronized(session)
    {
      ctx = (AustinContext) session.getAttribute("ctx");

      if (null == ctx)
      {
        ctx = new AustinContext();

        session.setAttribute("ctx", ctx);
      }
    }
  }


out.print("\n");
	
  // An invalid security context means no usable login. The requested URI is validated and kept as
  // the GUI context's forward URL before the request is sent to the login page.
  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
    FuzaoRequest fuzaoReq = new FuzaoRequest(request);
    String origReq = fuzaoReq.getRequestURI();
    String jspForwardValue = ctx.getGUIContext().validateGotoURL(origReq);
    ctx.getGUIContext().setJSPForwardURL(jspForwardValue);


out.print("\n");
	
    // Buffered output is discarded so the forward starts from an empty response; the return keeps
    // the rest of the page from rendering.
    out.clear();
    
    
    if (true) {
	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	return;
    }
  }
  else
  {


FuzaoRequest fuzaoRequest = null; 



  try
  {


    // Registers this page with the current thread; the matching unregisterThread call sits in the
    // finally block further down.
    FuzaoThread.registerJSP (ctx.getPageURL(subMenu));

    fuzaoRequest = new FuzaoRequest(request);

    // The performance log is reset, then the "Page::" section opens; it is closed in the finally
    // block. Header and body sections nest inside it.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	

// deny is true only when this page is not one of the exempt pages and the security context lacks
// the "<pageId>__view" action. Both conditions must hold.
boolean deny = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
			&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
			&& !((ISecurityAccessHandler) ctx.
					getSecurityContext()).hasAccess
				(ObjectActionInfo.getObjectActionId(
						ctx.getPageId(subMenu) + "__view"))
			&& (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
			&& (subMenu != ResourceList.PAGE_OBJ_RENDERER)
			&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
			&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

// austinOnly blocks pages flagged for ctx.isAustin() users when the current user is not one.
boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu)
			&& !ctx.isAustin();

// indexOf(...) != 0 exempts page ids that start with "HELP_". Marking the context invalid does not
// stop rendering; it only routes the body to the warning branch below.
if ((deny || austinOnly)
		&& ((ctx.getPageId(subMenu).indexOf("HELP_")) != 0))
{

		ctx.setValid(false);
}



    ctx.getGUIContext().setCurrentSubMenu (subMenu);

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
 
 
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>");


out.print("\n");
	

AustinTimer timer = new AustinTimer();

// The locale parameter is split on "_". For example, "en_US" gives language "en", country "US",
// variant "", and "de" gives only a language. Missing parts stay as empty strings.
if (null != fuzaoRequest.getParameter("locale"))
{
    String strLoc = fuzaoRequest.getParameter("locale");
    String language = "";
    String country = "";
    String variant = "";
    
    java.util.StringTokenizer t = new java.util.StringTokenizer(strLoc, "_");
    
    if (t.hasMoreTokens())
    {
        language = t.nextToken();
        
        if (t.hasMoreTokens())
        {
            country = t.nextToken();
            
            if (t.hasMoreTokens())
            {
                variant = t.nextToken();
            }
        }
    }

    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

// Only bit 0 of the user's log flag matters. A flag of 3 logs the visit; a flag of 2 does not.
if ((1 & ((IUserData) ctx.getSecurityContext()). 
	getLogFlag()) == 1)
{
    int usrId = ((IUserData) ctx.getSecurityContext()).getUserId();
    // For ctx.isAustin() users the visit is logged against the context's current company; for
    // everyone else it uses the user's own company.
    int compId = ctx.isAustin()? companyId : 
    		((IUserData) ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivity share = new GenSecLogUseractivity
    		(usrId, compId, subMenu, new Date());

    GenSecLogUseractivityTable.insert(ctx, share);
}

ctx.getLocalContext().setPage(subMenu);

// Opens the header timing section, which is closed after the breadcrumb script is written.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));



 	
  // The look is rebuilt before its stylesheet is printed further down, so a display_look parameter
  // affects this same response.
  if (null != fuzaoRequest.getParameter("display_look"))
  {
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
  }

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

 
	// nWarnTime is one sixth of the inactivity limit, and 1800 is the fallback passed to checkInt.
	// With 1800 seconds, nWarnTime is 300, the scripts wait (1800-300)*1000 = 1500000 ms, and the
	// prompt says 300/60 = 5 minutes. Integer division truncates, so a limit of 1000 gives 166 and
	// "2 minutes".
	String sMaxInactiveInterval =
            Configuration.getValue("max_inactive_interval");
        int nMaxInactiveInterval = austin.util.StringUtils.checkInt(sMaxInactiveInterval, 1800);
        
        int nWarnTime = nMaxInactiveInterval/6;
    
 
// The embedded scripts compare time since the last post against the warning threshold in
// milliseconds. They either ask to reset the session by submitting a blank form, or re-arm the
// timer for the remaining time. IE4 uses a hidden iframe; other browsers use a popup.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( nWarnTime/60 );
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( ((nMaxInactiveInterval-nWarnTime)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( nWarnTime/60 );
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((nMaxInactiveInterval-nWarnTime)*1000);
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (nMaxInactiveInterval-nWarnTime)*1000 );
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( UtilBean.getToolbarPos (ctx) );
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");




// Builds the breadcrumb as a one-row table. The current page's name is plain bold text, and each
// ancestor menu is prepended as a link followed by a separator image.
StringBuffer pathDiv = new StringBuffer();
StringBuffer pathSegment = new StringBuffer();

TopMenu2 menu = (ctx.getMenu(subMenu));

IColorScheme c = ctx.getGUIContext().getColorScheme(
			menu.getColorSchemeName());

pathDiv.append ("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

pathSegment.append ("<td valign='middle' nowrap " +
                 "style='font-size:7pt' width='100%'>");
pathSegment.append ("<b><font color='#111111'>");
pathSegment.append (menu.getMainPageName(ctx));
pathSegment.append ("</font></b></td>");

// Example for a chain current→B→C, where C has no parent. First B is prepended using its main page
// name. Then C is prepended using its menu name, because it is the root. The result is C › B ›
// current, root first.
while (menu.getParentMenu() != null)
{
	menu = menu.getParentMenu();

	String name = (null == menu.getParentMenu())
		?  menu.getName() : menu.getMainPageName(ctx);

	// The previous segment is kept aside and appended after the new ancestor cell, which is how
	// each ancestor ends up before the pages below it.
	StringBuffer newSegment = pathSegment;

	pathSegment = new StringBuffer();

	pathSegment.append ("<td valign='middle' nowrap " +
		"style='font-size:7pt'><a target=rightframe href='");
	pathSegment.append (ctx.getPageURL (menu.getMainPageId()));
	pathSegment.append ("'><b><font color='#111111'>");
	pathSegment.append (name);
	pathSegment.append ("</font></b></a></td>");

	pathSegment.append ("<td valign='middle'>" +
		c.getSeparatorImgTag(ctx)
		+ "</td>");

	pathSegment.append (newSegment);
}

pathDiv.append (pathSegment);

pathDiv.append ("</tr></table>");


out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

 
	// Only pages flagged as addable push a link into the left frame's recently visited list. The
	// frame chain is checked at each level in the script, so a missing frame simply skips it.
	if (ctx.getPageAddFlag (subMenu))
	{
		String url = ctx.getPageURL(subMenu);

		String text = ctx.getPageTitle(subMenu);

		String html = 
			"<a class=popupMenu target=rightframe href=\"" + url +
					"\">" +
			"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"" +
				" onMouseOut=this.style.backgroundColor=\"\">" +
				text + "</td></a>";

 
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu) );
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu );
out.print("', '");
// The link HTML is escaped for a single-quoted JavaScript string literal.
out.print( austin.util.StringUtils.escapeForJS(html) );
out.print("');\n           }\n        }\n    }\n");
	}

// Writes the breadcrumb HTML into the parent window's path_of_active_page element, if that element
// exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( pathDiv.toString() );
out.print("\";\n    }\n}\n\n</script>\n\n");

// Closes the header section before the body section begins.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));




ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


	
// False only when the privilege checks above marked the context invalid; the else branch then
// shows a warning.
if (ctx.isValid())
{


out.print("\n");
 


// The client script joins every selected user and then role option with "*". Values go to res_ids
// and display text plus " [User]" or " [Role]" to res_names. Selecting user_5 and role_2 gives
// "user_5*role_2". The script hands the result to opener.postPerfRes and returns false, so the
// form is never posted.
out.print("\n\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\nfunction check_list_appr_form() {\n    var f = document.list_appr_form;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n\n    var users = f.user_performers;\n    var roles = f.role_performers;\n    var first = true;\n    for (var i=0; i<users.length; i++) {\n        if (users.options[i].selected) {\n            var name = users.options[i].text;\n            var id = users.options[i].value;\n            if (!first) {\n                res_ids += \"*\";\n                res_names += \"*\";\n            }\n            res_ids += \"\" + id + \"\";\n            res_names += \"\" + name + \" [User]\";\n            first = false;\n        }\n    }\n    for (var i=0; i<roles.length; i++) {\n        if (roles.options[i].selected) {\n            var name = roles.options[i].text;\n            var id = roles.options[i].value;\n            if (!first) {\n                res_ids += \"*");
out.print("\";\n                res_names += \"*\";\n            }\n            res_ids += \"\" + id + \"\";\n            res_names += \"\" + name + \" [Role]\";\n            first = false;\n        }\n    }\n\n    returnToParent(res_ids, res_names);\n    return false;\n}\n\n    function returnToParent(res_ids, res_names) {\n        if (!isHere())\n            alert(\"Source window closed. Operation canceled\");\n        else\n        {\n            opener.postPerfRes(res_ids, res_names);\n        }\n    }\n\n</script>\n\n<form method=post name=list_appr_form onsubmit='return check_list_appr_form()'>\n");
out.print( ctx.getGUIContext().getLook()
	.startParagraph(subMenu, "Select Performers", -1) );
out.print("\n<input type=hidden name=step value='");
// the request value is HTML-escaped before it goes into the attribute
out.print( austin.util.StringUtils.checkString(fuzaoRequest.getParameter("step"))
	.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	.replace("\"", "&quot;").replace("'", "&#39;") );
out.print("'>\n\n");




BackLink back = new BackLink(fuzaoRequest);

ButtonList buttons = new ButtonList();
buttons.addButton(ctx, back);

Form form = new Form(ctx, "list_appr_form");


// Both lists come from the security context for the context's current company.
GenSecScuUser[] users = ((ISecurityAccessHandler) ctx.getSecurityContext()).
								 getUsersInCompany(ctx.getCompanyId());
GenSecRolRole[] roles = ((ISecurityAccessHandler) ctx.getSecurityContext()).
								 getAllRolesForCompany(ctx.getCompanyId());


// ids carries the current selection in the same "*"-joined form the script above produces. For
// example, "user_5*role_2" puts "user_5" into sUsersMap and "role_2" into sRolesMap. The test is
// indexOf, so the prefix may appear anywhere in a token. Empty tokens are skipped.
String ids = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("ids"));

AustinTokenizer tok = new AustinTokenizer(ids, '*');
HashMap sUsersMap = new HashMap();
HashMap sRolesMap = new HashMap();

while (tok.hasMoreTokens())
{
String id = tok.nextToken();

	if (null != id && !id.equals(""))
	{
		int ii =0;

		if (id.indexOf("user_") >= 0)
      	{
			sUsersMap.put(id,"");
		}
		if (id.indexOf("role_") >= 0)
      	{
			sRolesMap.put(id,"");
		}
	}
}

String[] usersVal = new String[users.length];
String[] usersDisp = new String[users.length];

HashMap sUsers = new HashMap();

if (users != null)
{
  	usersVal = new String[users.length];
  	usersDisp = new String[users.length];

  	// For each user, the option value is "user_<id>" and the text is "username (first, last)".
  	// Users whose value appears in sUsersMap have that value collected in sUsers so it can be
  	// preselected.
  	for (int index=0; index<users.length; index++)
  	{
  		GenSecScuUser user = users[index];

  		if (sUsersMap.containsKey("user_"+user.getUserId()+""))
  		{
  			sUsers.put(user.getUsername(), "user_"+user.getUserId()+"");
  		}

		usersDisp[index] = user.getUsername() + " (" +
			user.getFirstName() + ", " + user.getLastName() + ")";

		usersVal[index] = "user_" + user.getUserId();
	}
}

// The control is built from the value and display arrays and added to the form. init receives the
// values collected for preselection, and the control becomes a sorted ten-row list 300 px wide.
SelectInputCtrl ctrl = UtilBean.dropDownCtrl(ctx, "user_performers",
								usersVal, usersDisp, "", "", false);

form.addCtrl(ctrl);

ctrl.init((String[]) sUsers.values().toArray(new String[]{}));

ctrl.setSize(10);

ctrl.setSorted(true);

ctrl.setStyle(2);

ctrl.setWidth("300 px ");


((InputCtrl) ctrl).getJSHandle();


HashMap hsRoles = new HashMap();

if (roles != null)
{
  	// New arrays are assigned for the roles, so the arrays already passed to the user control are
  	// left as they were.
  	usersVal = new String[roles.length];
  	usersDisp = new String[roles.length];

  	for (int index=0; index<roles.length; index++)
  	{
  		GenSecRolRole item = roles[index];

		String extraInfo = "";

  		if (sRolesMap.containsKey("role_"+item.getRoleId()+""))
  		{
  			hsRoles.put(item.getRoleName(), "role_" + item.getRoleId() + "");
		}

  		// The label shows how many users hold the role: 0 gives "no users", 1 gives "1 user", and
  		// 4 gives "4 users".
  		int nUsersCountForRole = ((ISecurityAccessHandler) ctx.
  				 getSecurityContext()).getNumberOfUsersForRole(item.getRoleId());

				String usersCountForRole = nUsersCountForRole + " " + "users";

				if (nUsersCountForRole == 1)
					usersCountForRole = "1 user";
				else if (nUsersCountForRole == 0)
					usersCountForRole = "no users";

		usersDisp[index] = item.getRoleName() + " (" + usersCountForRole + ")";

		usersVal[index] = "role_" + item.getRoleId();
	}
}

// Built and preselected the same way as the user list, using the "role_<id>" values found in
// sRolesMap.
SelectInputCtrl rolesCtrl = UtilBean.dropDownCtrl(ctx, "role_performers",
								usersVal, usersDisp, "", "", false);

form.addCtrl(rolesCtrl);

rolesCtrl.init((String[]) hsRoles.values().toArray(new String[]{}));

rolesCtrl.setSize(10);

rolesCtrl.setSorted(true);

rolesCtrl.setStyle(2);

rolesCtrl.setWidth("300 px ");


((InputCtrl) rolesCtrl).getJSHandle();


String titles[] = (new String[] {"Select Users", "Select Roles"});

// A two-column table places the user list and the role list side by side in a single row.
TableBean tbl = new TableBean(fuzaoRequest, ctx, subMenu, 
								null, 2, titles, null, "");

String row[] = new String[2];

row[0] = ctrl.toString();
row[1] = rolesCtrl.toString();

tbl.addRow(row);

out.println (tbl.displayTable());

// The commit button for list_appr_form joins the back link. The button list is printed after the
// scroller, below the form.
buttons.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(
				ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
					"list_appr_form", true));


out.print("\n\n<br>\n");
out.print( ctx.getGUIContext().getLook().endParagraph() );
out.print("\n</form>\n");
out.print( ctx.getGUIContext().getLook().getScroller
    (subMenu, buttons) );
out.print("\n");
out.print( buttons );
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");


	
}
else
{
	// Warning branch for a denied page. Resetting the context to valid afterwards keeps the denial
	// from carrying over to the next page in this session.
	out.println(ctx.getGUIContext().getLook().startParagraph
                      (subMenu, "Warning", -1));

	out.println
    ("You do not have privilege to access this page.<br>");

	out.println (ctx.getGUIContext().getLook().endParagraph());

	ctx.setValid(true);
}

// Closes the body section that was opened before the privilege branch.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));



	


// Client time is measured from initialTime, which is set at the top of the page, up to this point
// in the rendered page.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");


// The server time since the timer was created is written into the page and recorded for this page
// id. Any failure here is only printed, so the footer still renders.
try
{
  timer.stop();
  
  out.println("sPerformance += \"[Server (ms): " + 
  	timer.getDiff() + "]\";");
  
  AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable te) { te.printStackTrace(); }


out.print("\n// alert(sPerformance);\n</script>\n\n");
 
out.println (ctx.getGUIContext().getLook().displayBottomRow(subMenu));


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


    // The default error response is a script that sends the top window to the static error page.
    String error = "<script language=\"JavaScript\">\n" +
                   "top.document.location.href = " +
                   "\"" +
                   Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                   "\"\n" +
                   "</script>\n";
    try
    {

      // Only exceptions that are not AustinException are logged here.
      if (!(t instanceof AustinException))
      {
        Logger logger = Logger.getLogger("jsp.footer");
        logger.error("Not an AustinException", t);
      }

      String showException =
                    Configuration.getValue("exception_visible", "");
      
      // The stack trace replaces the redirect only when exception_visible is "true" and
      // ctx.isAustin(). Any failure while preparing it is swallowed, and the finally still prints
      // whichever error text is set.
      if (("true".equals(showException)) && (ctx.isAustin()))
      {
                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(caw);

                t.printStackTrace(pw);
                error = UtilBean.showError(ctx, caw.toString());
                
                pw.close();
      }
    }
    catch (Throwable thr) { }
    finally
    {
      out.println (error);
    }
  }
  finally
  {

 
    try
    {
      // Database cleanup comes first. The outer "Page::" section is then closed, and the
      // performance log is dumped and committed in its own transaction. A failure rolls back and
      // is logged, and cleanup runs again in every case.
      ctx.getDBContext().cleanUp();
      
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

      ctx.getDBContext().useTransaction();

      ctx.getPerfLog().dump();
      
      ctx.getDBContext().commit();
    }
    catch (Throwable te)
    {
    	ctx.getDBContext().rollback();
    	te.printStackTrace();
    	Logger logger = Logger.getLogger("jsp.footer");
    	logger.error("Performance: rollback", te);
    }
    finally
    {
      ctx.getDBContext().cleanUp();
    }


		// Pairs with registerJSP above and runs whether the page succeeded or failed.
		FuzaoThread.unregisterThread();
  } 


}


// Runs after the page body, so any forward URL set on the GUI context during rendering replaces
// what was written. The login branch returns before reaching this point.
if ((ctx != null) && (ctx.getGUIContext() != null) 
		&& ctx.getGUIContext().isJSPForwardSet())
{
	// Parameters are appended as a query string, "?" before the first and "&" before the others.
	// For example, {a=1, b=2} gives "?a=1&b=2", in whatever order the HashMap iterates.
	StringBuffer jspFwdReqParams = new StringBuffer("");
	HashMap params = ctx.getGUIContext().getJSPForwardParams();
	if (params != null && params.size() > 0)
	{
		int i = 0;
		Iterator it = params.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			String key = (String) e.getKey();
			String value = (String) e.getValue();
			
			if (i == 0)
				jspFwdReqParams.append("?" + key + "=" + value + "");
			else
				jspFwdReqParams.append("&" + key + "=" + value + "");				
				
			i++;
		}
	}
	
	// Clears the buffered page so the forwarded target starts from an empty response.
	out.clear();
	
	 
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL()
			+ jspFwdReqParams.toString());
	return;
 
}

       
        out.print("\n");
        out.print("\n");
        out.print("\n");
      }
      catch (Throwable t)
      {
        // Any nested body writers are popped back to the original writer so the page exception
        // handler writes to the real output.
        while (out != null && out != _originalOut)
        {
          out = pageContext.popBody();
        }

        ((PageContextImpl) pageContext).handlePageException(t);
      }

  }
}
