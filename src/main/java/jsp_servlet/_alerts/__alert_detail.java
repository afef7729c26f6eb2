/*
 * Renders the detail view of one alert as an HTML page. The service method first gets or creates
 * the per-session AustinContext and forwards unauthenticated users to the login page. It then
 * checks the view privilege, logs user activity and writes a header with session-timeout scripts
 * and a breadcrumb path. The body loads the actionable row named by the alert_id parameter and its
 * description row, and shows them in a TableBean, or shows a privilege warning instead. A finally
 * block cleans up and commits the database context, and a forward URL left in the GUI context is
 * followed once the buffered output is cleared.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.AlertLevelEnum;
import austin.error.AustinException;
import austin.event.Alerts;
import austin.event.EventXML;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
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
import austin.util.Checks;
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
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Serves the page through WebLogic's JspBase, and reports through StaleIndicator whether the page
 * or any of its five included fragments has changed since the recorded timestamps.
 */
public final class __alert_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * ID of this page
   */
  static int subMenu = ResourceList.PAGE_OBJ_ALERT_DETAIL;
  static final String  cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/alerts/alert_detail.jsp#1 $";
  static final String cvsTagName = "$Name$";


  /**
   * Gets the StaleChecker by casting the servlet context and returns true as soon as any of the
   * six resources reports stale against its recorded modification time. It returns false only when
   * all six are current.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)
      this.getServletConfig().getServletContext();
    String sourcefile = null;
    long lastModified = 0;

    if (sci.isResourceStale("/alerts/alert_detail.jsp", 1130213762000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    return false;
  }

  /**
   * Runs the same six checks as _isStale but takes the checker as an argument, so no servlet
   * instance is needed. Keep the resource list identical to the one in _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)
  {
    String sourcefile = null;
    long lastModified = 0;

    if (sci.isResourceStale("/alerts/alert_detail.jsp", 1130213762000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    return false;
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    this.getServletConfig().getServletContext();
    // Asks for an 8192-character buffer with autoflush on. The out.clear() calls before each
    // forward only discard output while it is still in this buffer, so nothing may be flushed
    // before a forward.
    PageContext pageContext =
      JspFactory.getDefaultFactory().getPageContext(this, request,
                                                    response, null, true,
                                                    8192, true);
    JspWriter out = pageContext.getOut();
    // Kept so the final catch can pop any nested body writers until the writer is back to this
    // one.
    JspWriter originalOut = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from and write to.
    HttpSession session = request.getSession(true);

    try {
      out.print("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // These headers ask browsers and proxies not to cache the page, so every view reloads the
    // current alert and privilege state.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      
    AustinContext ctx = null;
    int companyId = 0;

    // get/create austin context object
    ctx = (AustinContext)session.getAttribute("ctx");
    // Checks once without a lock, then again inside the session lock. Two concurrent requests of
    // one session therefore never store two different contexts, because the second thread finds
    // the one the first stored.
    if (ctx == null)
    {
      synchronized(session)
      {
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null)
        {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }

      out.print("\n");

    // For an unauthenticated user, the requested URI is validated and stored as the forward target
    // so the login flow can return here. Buffered output is then cleared and the request goes to
    // the login page. The return comes before the inner try, so its cleanup and thread
    // unregistration do not run on this path.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
      FuzaoRequest nsreq = new FuzaoRequest(request);
      String requestURL = nsreq.getRequestURI();
      String validatedRequest = ctx.getGUIContext().validateGotoURL(requestURL);
      ctx.getGUIContext().setJSPForwardURL(validatedRequest);

      out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    try
    {
    // Registers the current thread under this page's URL; the finally block below unregisters it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest nsreq = new FuzaoRequest(request);
    boolean invalid;

    // Clears earlier timings and starts the whole-page timer. The timer ends and the log is dumped
    // in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    // The page is invalid only when it is none of the exempt pages and the user lacks the
    // "<pageId>__view" action. For a page id of X, the action looked up is X__view.
    invalid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && 
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && 
      (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
        ObjectActionInfo.getObjectActionId(
          ctx.getPageId(subMenu) + "__view")
        )) && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
      (subMenu != ResourceList.PAGE_OBJ_RENDERER) && 
      (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
      (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ;
    // Pages flagged Austin-only are also invalid for users for whom ctx.isAustin() is false, even
    // when they hold the view action.
    invalid |= (ctx.getPageAustinOnlyFlag(subMenu)) &&
               (!ctx.isAustin()) ;
    // indexOf(...)!=0 exempts page ids that begin with HELP_. The invalid flag set here makes the
    // body print the warning instead of the alert.
    if ( invalid && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
      ctx.setValid(false);
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    companyId = ctx.getCompanyId();
      out.print("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
 /* This script snippet will allow pages to pass arbitrary name-value pairs to 
 Javascript functions in the parent menu frame, by putting them in the javascript
 associative array pagectx. */

AustinTimer austinTimer = new AustinTimer();

      out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

  // A locale parameter is split on underscores into language, country and variant, and tokens
  // after the third are ignored. For example, "fr_CA" gives language "fr", country "CA" and an
  // empty variant. The result replaces the context's locale for this and later requests.
  if (null != nsreq.getParameter("locale"))
  {
    // -------------------------------------------------------------------------
    // split the locale parameter into language, country and variant
    // -------------------------------------------------------------------------
    String localeName = nsreq.getParameter("locale");
    String country = "";
    String language = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer(localeName, "_");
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

    // -------------------------------------------------------------------------
    // synchronize the context
    // -------------------------------------------------------------------------
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
  }

    // Bit 0 of the log flag turns on activity logging. The company recorded is the context's
    // company for Austin users and the user's own company otherwise.
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
      int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
      int tmpCmpId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

      GenSecLogUseractivityTable.insert(ctx,
         new GenSecLogUseractivity(userId, tmpCmpId, subMenu, new Date())
      );
    }

ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  // The look is rebuilt before its stylesheet is written below, so a display_look parameter takes
  // effect on this same page.
  if (null != nsreq.getParameter("display_look"))
  {
    ctx.getGUIContext().buildLook(nsreq.getParameter("display_look"));
  }

      out.print("\n\n");
      out.print("\n<html>\n<head>\n<title>");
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


// Reads the inactivity limit in seconds from configuration, with 1800 as the fallback. The warning
// margin is one sixth of it: 1800 gives a 300-second margin, timers set at (1800-300)*1000 =
// 1500000 ms and a "5 minutes" message.
int inactive_limit = austin.util.StringUtils.checkInt(
                Configuration.getValue("max_inactive_interval"),
                1800 );
int warn_margin = inactive_limit / 6;

      out.print("\n<script language=\"JavaScript\">\n\n");
 /* The following couple of functions and variables will allow the browser to
 prompt the user to cancel a sleep mode, or otherwise stay logged in, if clicking
 on a link would result in being sent to the login page (and therefore losing any
 modifications made to the current page). This occurs if the logged in user has
 timed out on the server side but the client side does not detect this, so clicking
 on a link will cause the server to realize that if it tries to dispatch to the
 requested page, the user won't be find to be logged in, and so will send the login
 page instead. */

      out.print("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // The same threshold in milliseconds is printed at every timer site. The minute count
      // printed next uses integer division: a limit of 1000 gives a margin of 166 seconds, shown
      // as 2 minutes.
      out.print( (inactive_limit - warn_margin) * 1000 );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( warn_margin/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      // When the threshold has not been reached, the script reschedules for the remaining time by
      // subtracting the time already elapsed since the last post.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      // Browsers other than IE4 get a small popup window whose own script confirms and submits a
      // reset form, then asks the opener to schedule the next check.
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( warn_margin/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      // Under IE4 the reset form is written into the page and targets a hidden iframe, so
      // submitting it does not navigate away from the current page.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (inactive_limit - warn_margin) * 1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

StringBuffer path = new StringBuffer();
StringBuffer breadcrumbs = new StringBuffer();
// The crumbs start with the current page's name, bold and without a link. The loop then walks up
// the parent menus, and the colour scheme of the starting menu supplies the separator image.
TopMenu2 currPage = ctx.getMenu(subMenu);
IColorScheme color
   = ctx.getGUIContext().getColorScheme(currPage.getColorSchemeName());

path.append(
  "<table cellspacing=0 cellpadding=1 border=0> <tr> "
);


  breadcrumbs.append(
    "<td valign='middle' nowrap style='font-size:7pt' width='100%'>"
    );
  breadcrumbs.append(
    "<b><font color='#111111'>"
    );
  breadcrumbs.append(
    currPage.getMainPageName(ctx)
    );
  breadcrumbs.append(
    "</font></b></td>"
    );

  // Each pass puts a linked parent name and a separator in front of the crumbs built so far. For a
  // chain A > B > current, the result is A, separator, B, separator, current. The top menu uses
  // getName() and the others use getMainPageName.
  while (currPage.getParentMenu()!=null)
  {
    currPage = currPage.getParentMenu();
    String a2url = ctx.getPageURL(currPage.getMainPageId());
    String mypagename = null;
    if (null == currPage.getParentMenu())
    {
      mypagename = currPage.getName();
    }
    else
    {
      mypagename = currPage.getMainPageName(ctx);
    }

    // Putting text in front is done by starting a fresh buffer, writing the new cell and
    // separator, and then appending the old buffer.
    StringBuffer temp = breadcrumbs;
    breadcrumbs = new StringBuffer();
    breadcrumbs.append(
      "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"
    );
    breadcrumbs.append(
      a2url
    );
    breadcrumbs.append(
      "'><b><font color='#111111'>"
    );
    breadcrumbs.append(
      mypagename
    );
    breadcrumbs.append(
      "</font></b></a></td>"
    );
      breadcrumbs.append(
        "<td valign='middle'>"
      ).append(
        color.getSeparatorImgTag(ctx)
      ).append(
        "</td>"
      );
    breadcrumbs.append(temp);
  }

path.append(breadcrumbs);

path.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
  // For pages with the add flag, a script is emitted that walks the nested frames and, if the left
  // frame's LastVisitedModule instance exists, adds a link to this page. The link markup is
  // escaped for use inside a JavaScript string literal.
  if (ctx.getPageAddFlag(subMenu))
  {
    String aa = "<a class=popupMenu target=rightframe href=\""  + ctx.getPageURL(subMenu) + "\">"
              + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
              + ctx.getPageTitle(subMenu)
              + "</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      out.print( austin.util.StringUtils.escapeForJS(aa) );
      out.print("');\n           }\n        }\n    }\n");
    }
      // Pushes the breadcrumb table into the parent document's path_of_active_page element, if
      // that element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( path.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
// Closes the header timer and opens the body timer; the body timer ends after the body, whichever
// branch ran.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    // The invalid flag set earlier shows this warning. It is then reset so the next request is
    // checked again from scratch.
    if (!ctx.isValid())
    {
      out.println( ctx.getGUIContext().getLook().startParagraph(
        subMenu, "Warning", -1) );
      out.println( "You do not have privilege to access this page.<br>" );
      out.println( ctx.getGUIContext().getLook().endParagraph() );
      ctx.setValid(true);
    } else {
      out.print("\n");


      out.print("\n\n\n");

	// Maps each alert level's database value to an icon file name; the icon cell below looks up
	// the actionable's level in this map.
	Map AlertEventEnumMap = new HashMap();
	AlertEventEnumMap.put(((austin.enum_.Enum)AlertLevelEnum.ERROR_ENUM).db,"alert_error_icon.gif");
	AlertEventEnumMap.put(((austin.enum_.Enum)AlertLevelEnum.INFORMATION_ENUM).db,"alert_info_icon.gif");
	AlertEventEnumMap.put(((austin.enum_.Enum)AlertLevelEnum.SYSTEM_ENUM).db,"alert_system_icon.gif");
	AlertEventEnumMap.put(((austin.enum_.Enum)AlertLevelEnum.WARNING_ENUM).db,"alert_warning_icon.gif");

	BackLink myLink = new BackLink(nsreq);
	// Converts the alert_id parameter into an actionable id with Checks.checkActionableId. The
	// same id is put into the back link's hidden field, so returning to this page reselects the
	// alert.
	int actionableId = Checks.checkActionableId(nsreq.getParameter("alert_id"));
	BackLink detailLink = myLink.addNewLink(Tools.getURL(ctx, subMenu), " Alert Detail", "<input type=hidden name=alert_id value="+actionableId+">");
	((IUserData)ctx.getSecurityContext()).getEffCmpId();
	try
	{
		// The actionable is fetched for the context's company, and its description sub-id selects
		// the description row. The event name is turned into an index into EventXML.eventDesc, and
		// an index of -1 shows "None Available".
		GenEvtActActionables genEvtActAction = GenEvtActActionablesTable.getById(ctx,ctx.getCompanyId(),actionableId);
		GenEvtAldAlertDescription genEvtAldAlertDesc = GenEvtAldAlertDescriptionTable.getById(ctx,genEvtActAction.getDescSubId());
		int systemDescId = EventXML.getEventId(genEvtAldAlertDesc.getEventName());
      	String systemDesc = (systemDescId==-1)?"None Available":EventXML.eventDesc[(systemDescId)];

		// Builds a two-column table titled with the alert description. The condition row passes
		// int[]{2} so its single cell spans both columns.
		TableBean myTable = new TableBean(nsreq, ctx, subMenu, genEvtAldAlertDesc.getAlertDescription(), 2, null, null, "");
		myTable.addRow(new String[]{"<b><font size=3>"+genEvtActAction.getEventGroupName()+"</font></b>", genEvtActAction.getTimeStamp().toString()});
		myTable.addRow(new String[]{"Level","System Description of event triggering the alert"});
		myTable.addRow(new String[]{"<center><img src='/locales/en_US/images/newlook/"+AlertEventEnumMap.get(genEvtActAction.getLevel())+"' border=0 align=center></center>","<b><font>"+systemDesc+"</font></b>"});
		myTable.addRow(new String[]{""+Alerts.displayCondition(ctx, genEvtAldAlertDesc.getCondition())},new int[]{2});
		myTable.addRow(new String[]{"Event Message",genEvtActAction.getText()});
		out.println( myTable.displayTable() );
	}
	catch (AustinException ae) {
    	    // Only an AustinException from the lookups or table building is shown inline here. Any
    	    // other throwable goes to the outer catch and its error handling.
    	    out.println( UtilBean.showError(ctx, "There was an error retrieving the Alert", ae) );
		}

      out.print("\n\n");
      // The back table, the TableBean form and sel_file_form are written even when the lookup
      // failed. sel_file_form posts to the document view page and carries the detail link's hidden
      // fields.
      out.print( myLink.displayBackTable(ctx) );
      out.print("\n");
      out.print( TableBean.displayForm(ctx, nsreq, subMenu) );
      out.print("\n\n<form method=post name=sel_file_form action='");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT) );
      out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
      out.print( detailLink.getIntoForm() );
      out.print("\n</form>\n\n");


      out.print("\n");
      out.print("\n");
      out.print("\n");


      out.print("\n\n\n<!-- start footer -->\n\n");
    }
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // The client-side elapsed time is measured from initialTime, which is set near the top of
      // the page. The server-side time is appended below.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // A failure while stopping the timer or recording performance is only printed, so it never
    // replaces the page with the error output.
    try
    {
      austinTimer.stop();
      out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
      AustinPerformance.update(subMenu, austinTimer.getDiff());
    }
    catch (Throwable te)
    {
      te.printStackTrace();
    }
      out.print("\n// alert(sPerformance);\n</script>\n\n");

      out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu) );
      out.print("       \n\n</body>\n</html>\n");


      out.print("\n\n\n\n\n\n\n\n\n");
      out.print("\n\n");


      out.print("\n");
    }
    catch(Throwable e)
    {
      // The default error output is a script that sends the top window to the static error page.
      // The throwable itself is logged only when it is not an AustinException.
      String errorLocation =
        "<script language=\"JavaScript\">\n"
          + "top.document.location.href = \""
          + Tools.getURL(ctx,
                         ResourceList.PAGE_OBJ_STATIC_ERROR)
          + "\"\n"
          + "</script>\n";
        try
        {
          if (!(e instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);
          }
          // Only when exception_visible is "true" and the user is an Austin user is the redirect
          // replaced by an error block holding the stack trace.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            e.printStackTrace(pw);

            errorLocation = UtilBean.showError(ctx, caw.toString());
            pw.close();
          }
        }
        catch (Throwable e2) { /* do nothing */ }
        finally
        {
          // Printed in a finally block, so some error output is written even when building the
          // stack-trace block itself fails.
          out.println(errorLocation);
        }
    }
    finally
    {
      // Runs after success or failure. dump() sits between useTransaction() and commit(), so any
      // database work it does through this context is committed, or rolled back with the rest if
      // any step throws. cleanUp() then runs again in every case.
      try
      {
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();

        ctx.getDBContext().commit();
      }
      catch (Throwable e3)
      {
        ctx.getDBContext().rollback();
        e3.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", e3);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }

      // Matches the registerJSP call at the top of the inner try.
      FuzaoThread.unregisterThread();
    }

    // A forward URL may be set in the GUI context during rendering. If one is, the forward happens
    // here, after all rendering and the database commit.
    if (null != ctx
        && null != ctx.getGUIContext()
        && ctx.getGUIContext().isJSPForwardSet()
       )
    {
      StringBuffer nvPairsBuffer = new StringBuffer("");
      HashMap jspFwdParams =
        ctx.getGUIContext().getJSPForwardParams();

      // Builds a query string from the forward parameters, with "?" before the first pair and "&"
      // before the rest, so {a=1, b=2} gives "?a=1&b=2". HashMap iteration decides the pair order,
      // and keys and values are appended exactly as stored.
      if (null != jspFwdParams
          && jspFwdParams.size() > 0
         )
      {
        int i = 0;
        for (Iterator keyset = jspFwdParams.entrySet().iterator();
             keyset.hasNext();)
        {
          Map.Entry nvPair = (Map.Entry)keyset.next();
          String key = (String)nvPair.getKey();
          String val = (String)nvPair.getValue();
          if (0 == i)
          {
            nvPairsBuffer.append("?" + key + "=" + val + "");
          }
          else
          {
            nvPairsBuffer.append("&" + key + "=" + val + "");
          }
          i = i+1;
        }
      }
      
      // Discards the whole buffered page before forwarding, which relies on the buffer not having
      // been flushed yet.
      out.clear();
      pageContext.forward((ctx.getGUIContext().getJSPForwardURL()) + nvPairsBuffer.toString());

      return;
    }

    out.print("\n");
    out.print("\n");
    out.print("\n");

      
  }
  catch (Throwable t)
  {
    // Pops nested body writers until the writer is back to the original, then passes the throwable
    // to WebLogic's page exception handling.
    while ((out != null) && (out != originalOut))
      out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException(t);
  }
  }
}
