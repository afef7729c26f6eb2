/*
 * Renders the item workflow step screen as an HTML page. It takes the AustinContext stored in the
 * session, or creates one, and forwards a user without a valid login to the login page. It then
 * checks view access, writes the header (timeout-warning script, styles and breadcrumb path) and
 * hands the body to a stand-alone widget that writes into the same output. Timings are kept for
 * the header, the body and the whole page, and the performance log is committed to the database in
 * the finally block. After cleanup, a forward URL set on the GUI context while rendering sends the
 * request on, with its parameters as a query string.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.menu.Tools;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.common.SpecLoader;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_rendering.interfaces.IStandAloneWidget;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __item_workflow_step extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Page id for this screen; it picks the URLs, title, access id, Austin-only flag, performance
	 * labels and activity-log entry used below.
	 */
	static int subMenu = austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
	austin.logger.Logger logger = austin.logger.Logger.getLogger ("jsp.renderer");

    /**
     * Returns true as soon as the page source or any of its five included fragments is reported
     * stale against its recorded timestamp, asking the servlet context cast to a StaleChecker;
     * false only when none of the six is stale.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        java.lang.String[] srcs = null;
        long[] times = null;
        if (
            sci.isResourceStale(
                "/trigo_content/item_workflow_step.jsp",
                1130213831000L,
                "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Same six checks as _isStale, but against a checker passed in, so it can be called without an
     * instance.
     */
    public static boolean _staticIsStale(
        weblogic.servlet.jsp.StaleChecker sci) {
        java.lang.String[] srcs = null;
        long[] times = null;
        if (
            sci.isResourceStale(
                "/trigo_content/item_workflow_step.jsp",
                1130213831000L,
                "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws java.io.IOException, ServletException
    {
    
        getServletConfig().getServletContext();
        Object page = this;
        // Arguments are servlet, request, response, no error page, session needed, an 8192-byte
        // buffer and autoflush. The buffer is what lets out.clear() drop the output before the
        // forwards below.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
            this, request, response, null,
            true,
            8192,
            true
        );
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession( true );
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
            // Asks browsers and proxies not to cache the page; Expires 0 is a date in the past.
            response.setHeader("Pragma", "No-Cache");
             
            response.setDateHeader("Expires", 0); 
            response.setHeader("Cache-Control", "no-Cache");
            out.print("\n\n");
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
              

	// setHeader replaces a header of the same name, so these values, such as Expires "-1", take
	// the place of the ones set above.
	response.setHeader("Pragma", "no-cache");		// HTTP 1.0
	response.setHeader("Expires", "-1"); 			// Prevents caching at the proxy server
	response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1

            out.print("\n\n");
            out.print("\n\n");
            ( (ServletResponse) response).setContentType(
                      new StringBuffer().append( "text/html; charset=").append( austin.util.Const.CHARSET_VALUE).toString());
            out.print("\n");
            AustinContext ctx = null;
            // Checks again inside the lock on the session so that two requests in the same session
            // at the same time cannot each create and store their own context.
            ctx = (AustinContext) session.getAttribute("ctx");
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
            
// Without a valid login, the validated request URI is stored as the forward URL and the request
// goes to the login page. This happens before the inner try, so no thread registration, timing or
// database cleanup takes place on this path.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) 
{
  HttpServletRequest newrequest = new austin.appsvr.current.context.FuzaoRequest(request);
  String gotoURL = ctx.getGUIContext().validateGotoURL(newrequest.getRequestURI());

  // save the GOTO url, so if invalid loging, then the current url can be retrieved to do redirect
  ctx.getGUIContext().setJSPForwardURL(gotoURL);
  
  out.print("\n");
  // Clears the newlines buffered so far; the forward needs an uncommitted response.
  out.clear();

  pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
  return;
}
       
    try {

// Paired with FuzaoThread.unregisterThread in the finally block, which runs however the page body
// ends.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

FuzaoRequest request2 = new austin.appsvr.current.context.FuzaoRequest(request);

// Reset clears the log kept in the session context from earlier requests; the whole-page label is
// ended in the finally block before the log is dumped.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

boolean error3 = false;
// error3 is set only when the page is neither the no-privilege nor the sign-out page, the user
// lacks the "<pageId>__view" access id, and the page is outside the exempt list, which includes
// this page's own id.
if (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
    subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
    !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
{
		if (subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
			error3 = true;
}

// True when the page is flagged as Austin-only and the current user is not Austin.
boolean authErrorSal = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

// Pages whose id starts with "HELP_" are never marked invalid. Otherwise setValid(false) makes the
// body show a no-privilege warning in place of the widget.
if ((error3 || authErrorSal) &&
	ctx.getPageId(subMenu).indexOf("HELP_") != 0)
{
  ctx.setValid(false);
}

ctx.getGUIContext().setCurrentSubMenu(subMenu);

// Company id from the context, used for the activity log when the user is Austin.
int authUserCompanyId = ctx.getCompanyId();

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
            // initialTime is read again in the closing script to report client-side load time.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Server timer covers the rest of the page from here, and is stopped just before the performance
// line is written.
AustinTimer timerScreen = new AustinTimer();

// Splits the locale parameter on "_": "fr_CA" gives language "fr", country "CA" and variant "",
// and tokens after the third are dropped. StringTokenizer skips empty tokens, so "_CA" gives
// language "CA".
if (null != request2.getParameter("locale"))
{
	String strLocale = request2.getParameter("locale");
	String language = "";
	String country = "";
	String variant = "";

	java.util.StringTokenizer st = new java.util.StringTokenizer(strLocale, "_");
	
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
	ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
}

// Logs activity only when bit 0 of the user's log flag is set: flag 3 gives 3&1 = 1 and logs; flag
// 2 gives 0 and skips.
if (1 == (1 & (((IUserData)ctx.getSecurityContext()).getLogFlag())))
{					
	int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
	// Austin users are logged under the context company id, all others under the company from
	// their own user data.
	int companyId = ctx.isAustin() ? authUserCompanyId : 
		((IUserData)ctx.getSecurityContext()).getCompanyId();

	GenSecLogUseractivity g = new GenSecLogUseractivity(userId, 
		companyId,
		subMenu, 
		new java.util.Date());
	
	GenSecLogUseractivityTable.insert(ctx, g);
}

ctx.getLocalContext().setPage(subMenu);

// Header timing starts here and ends after the breadcrumb script.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// A display_look parameter rebuilds the look before its stylesheet and fonts are written below.
if (null != request2.getParameter("display_look"))
{
				ctx.getGUIContext().buildLook(
					request2.getParameter("display_look"));
}

            out.print("\n\n\n<html>\n<head>\n<title>");
            out.print(
              Tools.displayTitle(ctx, subMenu));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(
              austin.util.Const.CHARSET_VALUE);
            out.print("\">\n\n");
            out.print(
        UtilBean.getHeadFont());
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print(
        ctx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print(
        UtilBean.getAppFont(ctx));
            out.print("\n\n");
 // Timeout in seconds, with 30 * 60 passed to checkInt as fallback. With 1800 the warning fires at
 // (1800 - 300) * 1000 = 1500000 ms, and the message says 300 / 60 = 5 minutes.
 int trigoSessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);

// warn the user when a sixth of the session time is left.
int earlyTimeout = trigoSessionTimeout / 6;

            // Browsers flagged as IE4 reset the session through a form in a hidden iframe, others
            // through a small popup. Both re-arm their timer, either for a full period after a
            // reset or for the remaining time, which is the threshold minus the time since the
            // last post.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
              out.print(String.valueOf(earlyTimeout / 60));
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
              out.print(String.valueOf(earlyTimeout / 60));
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
             out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
           out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print(String.valueOf((trigoSessionTimeout - earlyTimeout) * 1000));
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
         out.print(UtilBean.getToolbarPos(ctx));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
  // build the path of the active page, shown in the parent's path_of_active_page element
  StringBuffer path_of_active_page = new StringBuffer();

  // path starts with the current page's main page name in bold, with no link, in a cell taking the
  // full width.
  StringBuffer path = new StringBuffer();
  austin.menu.TopMenu2 topMenu = ctx.getMenu(subMenu);
  austin.menu.interfaces.IColorScheme colorscheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

	path_of_active_page.append(
		"<table cellspacing=0 cellpadding=1 border=0>" +
		" <tr> ");
	path.
		append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	path.append(
		"<b><font color='#111111'>").append(topMenu.getMainPageName(ctx)).append("</font></b></td>");

  // Walks up the parent menus and puts each one in front of the path built so far, as a link cell
  // plus a separator image. For menus A > B > C the result reads A-link, separator, B-link,
  // separator, C. The top-most menu shows getName() and the others their main page name.
  while (topMenu.getParentMenu() != null)
  {
    topMenu = topMenu.getParentMenu();
	String menuName = 
	    null == topMenu.getParentMenu() ? topMenu.getName() :
			topMenu.getMainPageName(ctx);

	// the parent's entry goes in front of the path built so far
	StringBuffer b = path;
	path = new StringBuffer();
	path.append("<td valign='middle' nowrap style='font-size:7pt'>");
	path.append("<a target=rightframe href='").append(ctx.getPageURL(topMenu.getMainPageId())).append("'>").
		  append("<b><font color='#111111'>").
		  append(menuName).append("</font></b></a></td>");
	path.append("<td valign='middle'>").
		append(colorscheme.getSeparatorImgTag(ctx)).append("</td>");
	path.append(b);
  }

  	// Closes the single-row table; the HTML uses only single-quoted attributes because it is later
  	// placed inside a double-quoted JavaScript string.
  	path_of_active_page.append(path);
	path_of_active_page.append(
		"</tr>" +
		"</table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// When the page allows adding, a link to it is passed to the left frame's LastVisitedModule, found
// through top.frames[0].frames[0].frames[0]. Each frame is tested for null so the script does
// nothing when the frame layout is absent.
if (ctx.getPageAddFlag(subMenu))
	{
	// quick my link module

	StringBuffer buf_quick_my_link = new StringBuffer();
	buf_quick_my_link.append("<a class=popupMenu target=rightframe href=\"").
		append(ctx.getPageURL(subMenu)).
		append("\">").
		append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").
		append(ctx.getPageTitle(subMenu)).
		append("</td>").
		append("</a>");

            out.print("\n   page_bookmark_mylinks_submenu_id = '");
              out.print( ctx.getPageId(subMenu));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
              out.print( subMenu);
            out.print("', '");
              // The link HTML goes inside a single-quoted JavaScript argument, so it is escaped
              // for JavaScript first.
              out.print(
                austin.util.StringUtils.escapeForJS(buf_quick_my_link.toString()));
            out.print("');\n           }\n        }\n    }\n");
 }

            // Copies the breadcrumb into the parent window's path_of_active_page element, if there
            // is one.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
              out.print( path_of_active_page.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");
 	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


// check authentication.  valid can be set to false in the java code of the page.
if (!ctx.isValid())
{
		// The context lives in the session, so the valid flag is reset to true after the warning;
		// the next request starts valid again.
		out.println(
                ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");

		out.println(
            ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid(true);
}
else {
    
            out.print("\n");
            out.print("\n\n\n");
            out.print("\n");

String name;
// the purpose of this flag is to guarantee that even if two pages using the same name is open at the same time,
// they still have different instance name on the top level
String topLevelNameseqKey = "item_workflow_step_top_widget_seq";
// Reads the sequence (0 when absent) and stores (n + 1) % 2, so successive requests in a session
// alternate between ITEMWFL0 and ITEMWFL1.
int topLevelId = austin.util.StringUtils.checkInt((String)ctx.getSessionContext().
	getFromSession(topLevelNameseqKey), 0);
ctx.getSessionContext().saveIntoSession(topLevelNameseqKey, ""+((topLevelId+1)%2));

// Fetches cached spec version ids for this context before the widget is created.
SpecLoader.preFetchCachedSpecCurrentVersionIds(ctx);

final String DEFAULT_WIDGET_NAME_PREFIX = "ITEMWFL";

String version_path = "";

name = DEFAULT_WIDGET_NAME_PREFIX + topLevelId;
version_path = "content/ItemWorkflowStepScreen";

// Instance name comes from the name request parameter, with the alternating default passed to
// checkString as fallback, joined to "/" by concatPath.
String instance_name =
	austin.util.StringUtils.concatPath("/", austin.util.StringUtils.checkString(request2.getParameter("name"), name));
IStandAloneWidget standAlone = ctx.getRenderingMgr().
	getNewStandAloneWidget(request2, version_path, instance_name, subMenu);

standAlone.getRenderer().setDebug(false);

// The widget writes the screen body straight into this page's output.
standAlone.plug(request2, out);

         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n\n\n<!-- start footer -->\n\n");

}

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
// sPerformance is started with the client load time; the server time is appended to it below.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

	// Errors from the timer or the performance update are only printed, so the page still writes
	// its bottom row.
	try
	{
		timerScreen.stop();
		out.println("sPerformance += \"[Server (ms): " + timerScreen.getDiff() + "]\";");
		// Records this request's server time under the page id.
		AustinPerformance.update(subMenu, timerScreen.getDiff());
	}catch (java.lang.Throwable t)
	{
		t.printStackTrace();
	}

out.print("\n// alert(sPerformance);\n</script>\n\n");

out.println(
        ctx.getGUIContext().getLook().displayBottomRow(subMenu));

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
    catch (java.lang.Throwable e)
    {
	// Default error output is a script that sends the top window to the static error page.
	String exStr = 
	    "<script language=\"JavaScript\">\n" +
	    "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
	    "</script>\n";

	try
        {
	 		// Anything that is not an AustinException is logged with its stack trace.
	 		if (!(e instanceof AustinException))
	 		{
				austin.logger.Logger.getLogger ("jsp.footer").error ("Not an AustinException", e);
	 		}
			// The stack trace is shown in the page only when the exception_visible setting is
			// "true" and the user is Austin.
			if ("true".equals(austin.util.Configuration.getValue("exception_visible", "")) &&
				ctx.isAustin())
			{
				java.io.CharArrayWriter cbuf = new java.io.CharArrayWriter(1000);
				java.io.PrintWriter writer = new PrintWriter(cbuf);
				e.printStackTrace(writer);
				
				exStr = UtilBean.showError(ctx, cbuf.toString());
				writer.close();

				
			}
		}
		catch (java.lang.Throwable t)
		{
		}
		finally
		{
		    // Runs even when building the error text failed, so some error output is always
		    // written.
		    out.println(exStr);
		}
	}
	finally
	{
		try
		{
			// Cleans up the page's database work before the whole-page timing ends. The log is
			// then written in its own transaction and committed, or rolled back on failure, with a
			// final cleanUp either way.
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();					
		}
		catch (java.lang.Throwable t)
		{
			ctx.getDBContext().rollback();
            		t.printStackTrace();
			austin.logger.Logger.getLogger ("jsp.footer").error ("Performance: rollback", t);
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}
        // Ends the registration made when the page body began.
        FuzaoThread.unregisterThread();

	}

// A forward URL set while the page ran sends the request on after cleanup. Parameters are joined
// with "?" before the first and "&" before the rest: {a=1, b=2} gives "?a=1&b=2", in whatever
// order the HashMap returns them.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
	// we need to forward the request again.
	
	StringBuffer buf = new StringBuffer("");
	HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
	if (null != forwardParams && forwardParams.size() > 0)
	{
		int i = 0;
		for (Map.Entry entry : (Set<Map.Entry>) forwardParams.entrySet())
		{
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (i == 0)
			{
				buf.append("?").append(key).append("=").append(value).append("");
			}
			else
			{
				buf.append("&").append(key).append("=").append(value).append("");
			}
			i++;
		}
	}
	
	// Drops the buffered page so the forward can replace it.
	out.clear();

	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
	return;
}

            out.print("\n");
            out.print("\n");
            out.print("\n");
            } catch (Throwable e) {
                // Pops any nested body writers back to the page's own writer before the page
                // exception handler runs.
                while (out != null && out != _originalOut) {
                    out = pageContext.popBody();
                }
                ( (PageContextImpl)pageContext ).handlePageException(e);
            }
        }
    
}
