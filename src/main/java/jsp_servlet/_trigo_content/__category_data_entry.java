/*
 * Serves an HTML page that hosts one stand-alone rendering widget of class
 * content/CategoryDataEntryScreen inside a frame layout. Each request gets or creates the
 * per-session AustinContext and sends unauthenticated users to the login page. It then checks view
 * privilege and writes the head (styles, menu scripts, a session time-out warning), a breadcrumb
 * pushed into the parent frame, and either the widget or a privilege warning. Timings go to the
 * context's perf log, to the client script and to AustinPerformance, and the perf log is written
 * inside a database transaction in a finally block. Any forward URL recorded on the GUI context
 * then replaces the page output.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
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

import trigo_rendering.interfaces.IStandAloneWidget;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __category_data_entry extends JspBase implements StaleIndicator {
/**
 * Page constant used for every per-page lookup below: URL, page id, title, menu, access check,
 * activity log and performance key.
 */
static int subMenu = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;
Logger logger = Logger.getLogger("jsp.renderer");
static int SEQ=1000000;




/**
 * Returns true as soon as the page or any of its five included fragments is reported stale by the
 * container's checker against its recorded timestamp; false only when all six pass.
 */
public boolean _isStale() {
String file;
java.util.Date lastMod;
String version;

StaleChecker checker = 
            (StaleChecker)((JspBase)this).getServletConfig().getServletContext();

file = null;
lastMod = null;
long longLastMod = 0L;
version = null;

file = "/trigo_content/category_data_entry.jsp";
version = "7.0.2.0";
longLastMod = 1130213831000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/login.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/header.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/menus.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/footer.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/login_footer.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;

return false;
}




/**
 * Same six checks as _isStale, but against a checker passed in, so it can run without an instance.
 */
public static boolean _staticIsStale(StaleChecker checker) {
String file;
java.util.Date lastMod;
String version;

file = null;
lastMod = null;
long longLastMod = 0L;
version = null;

file = "/trigo_content/category_data_entry.jsp";
version = "7.0.2.0";
longLastMod = 1130213831000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/login.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/header.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/menus.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/footer.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;
file = "/utils/login_footer.jsp.include";
version = "7.0.2.0";
longLastMod = 1130213803000L;
if(checker.isResourceStale(file, longLastMod, version)) return true;

return false;
}




/**
 * Renders the page; all output goes through a buffered JspWriter, so a forward can still discard
 * it later, as the login and JSP-forward paths do.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse  response) throws IOException, ServletException {
((JspBase)this).getServletConfig().getServletContext();
Object page = null;
__category_data_entry page_cast = this;
// Arguments are no error page, session required, an 8192-character buffer and autoflush on.
PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(page_cast, request, response, (String) null, true, 8192, true);
JspWriter out = pageContext.getOut();
JspWriter _originalOut = out;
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
// These headers and the later set ask browsers and proxies not to cache the page; the later
// setHeader calls replace earlier values of the same names, so Expires ends as "-1".
response.setHeader("Pragma", "No-Cache");
response.setDateHeader("Expires", 0L);
response.setHeader("Cache-Control","no-Cache");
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
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
out.print("\n\n");
out.print("\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");
Object attr_null = null;
// Double-checked creation: the second read inside synchronized(session) keeps two concurrent
// requests of one session from each storing their own context.
AustinContext ctx = (AustinContext)session.getAttribute("ctx");
if(null == ctx) {

    synchronized(session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if(null == ctx) {
            
                    ctx = new AustinContext();
                    session.setAttribute("ctx", ctx);
            }
    }

}
out.print("\n");
   
    // Unauthenticated users are sent to login; the requested URI, after validateGotoURL, is stored
    // as the forward URL so login can return here.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
        HttpServletRequest request1 = new FuzaoRequest(request);
        String gotoUrl = ctx.getGUIContext().validateGotoURL(request1.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoUrl);
        
        out.print("\n");
        // Drops the blank lines already buffered so the forward starts from an empty, uncommitted
        // response; the return skips everything below, including thread registration, so nothing
        // needs undoing.
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }
	
try {
// Paired with FuzaoThread.unregisterThread in the finally block further down.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
FuzaoRequest request2 = new FuzaoRequest(request);
// Clears earlier entries, then opens the whole-page span that the finally block ends before
// dumping.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

boolean invalid = false;
boolean pageValid = true;
 
// invalid is set only when none hold: the page is one of the listed special pages, or the user has
// access to the action id "<pageId>__view".
if (!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                        || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                        || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(
                          subMenu) + "__view"))
                        || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        || subMenu == ResourceList.PAGE_OBJ_RENDERER
                        || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT))
{
	invalid = true;	
}
	
    // A page is refused when it is invalid, or is flagged Austin-only and the user is not Austin;
    // any page whose id starts with "HELP_" (indexOf == 0) is never refused.
    if((invalid || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())) && 
            ctx.getPageId(subMenu).indexOf("HELP_") != 0)
pageValid = false;

ctx.getGUIContext().setCurrentSubMenu(subMenu);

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
// initialTime is read by the closing script to compute client-side render time.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
	// Server time for the page is read from this timer near the end of the body and reported to
	// the client and AustinPerformance.
	AustinTimer timer = new AustinTimer();
	
	// Set the locale here
	if (null != request2.getParameter("locale"))
	{
		// Splits on underscores into language, country and variant, leaving missing parts empty:
		// "en_US" gives ("en", "US", ""), and an empty parameter gives all three empty.
		String locale = request2.getParameter("locale");
		String language = "";
		String country = "";
		String variant = "";
		StringTokenizer tokenizer = new StringTokenizer(locale, "_");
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


	// Keeps only the lowest bit of the user's log flag: 3 logs the visit, 2 does not.
	int logFlag = 1 & ((IUserData)ctx.getSecurityContext()).getLogFlag();
	if (logFlag == 1)
	{
		int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
		// Austin users are logged against the context's company id, others against their own
		// company.
		int activeCompanyId = (ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId());
     	GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, activeCompanyId, subMenu, new Date()));							
	}	
	
	ctx.getLocalContext().setPage(subMenu);
	
	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu)); 
	// allow changing the look on the fly
	if (null != request2.getParameter("display_look")) 
	{ 
		ctx.getGUIContext().buildLook(request2.getParameter("display_look")); 
	} 
out.print("\n\n\n<html>\n<head>\n<title>");
// Everything up to </head> is written in order: title, charset meta, fonts, menu scripts, look
// stylesheet, session-warning script and toolbar position.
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
///////////////////////////////////////////////////////////////////////////////
//  Check for session expiration and warn user
///////////////////////////////////////////////////////////////////////////////

	int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 60 * 30);
	// Warning lead time is one sixth of the time-out; with the 1800-second default this is 300 s,
	// so the timers below fire at (1800-300)*1000 = 1500000 ms and the prompt says 5 minutes.
	// Integer division means a time-out under 360 s shows 0 minutes.
	int time_before_warning = max_inactive_interval / 6;

// Each check compares time since the last post with the threshold; if reached it asks the user and
// submits a blank form to refresh the server session, otherwise it re-arms for the remaining time.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(time_before_warning / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
// The non-IE4 path writes a tiny popup containing the confirm prompt and form, whose submit
// re-arms the timer on the opener.
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(time_before_warning / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
// IE4 gets a hidden iframe as the target of the reset form, so the session refresh does not
// navigate this page.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((max_inactive_interval - time_before_warning) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
//
// Code to build the breadcrumb
//
StringBuffer breadCrumbBuffer = new StringBuffer();
StringBuffer breadCrumbBuffer_internal = new StringBuffer();
// Menu of this page; its color scheme supplies the separator image placed between breadcrumb
// levels.
TopMenu2 topMenu2 = ctx.getMenu(subMenu);
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());

breadCrumbBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// The current page is the last cell, bold and not linked, taking the remaining width.
breadCrumbBuffer_internal.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
breadCrumbBuffer_internal.append("<b><font color='");
breadCrumbBuffer_internal.append("#111111");
breadCrumbBuffer_internal.append("'>");
breadCrumbBuffer_internal.append(topMenu2.getMainPageName(ctx));
breadCrumbBuffer_internal.append("</font></b></td>");

// navigate up through the menu hierarchy
while(topMenu2.getParentMenu() != null)
{
    // Each step prepends the parent before what was built so far. For menus A > B > C with C
    // current: [C], then [B link][sep][C], then [A link][sep][B link][sep][C].
    topMenu2 = topMenu2.getParentMenu();
    
    // The top menu, having no parent, is labelled by its own name; inner levels use their main
    // page name.
    String pageName2 = topMenu2.getParentMenu() == null ? topMenu2.getName() : topMenu2.getMainPageName(ctx);
    
    StringBuffer oldInternalBuffer = breadCrumbBuffer_internal;
    breadCrumbBuffer_internal = new StringBuffer();

                breadCrumbBuffer_internal.append("<td valign='middle' nowrap style='font-size:7pt'>");                             
                breadCrumbBuffer_internal.append("<a target=rightframe href='");
                breadCrumbBuffer_internal.append(ctx.getPageURL(topMenu2.getMainPageId()));
                breadCrumbBuffer_internal.append("'><b><font color='");
                breadCrumbBuffer_internal.append("#111111");
                breadCrumbBuffer_internal.append("'>");
                breadCrumbBuffer_internal.append(pageName2);
                breadCrumbBuffer_internal.append("</font></b></a></td>");
                
                
                breadCrumbBuffer_internal.append("<td valign='middle'>");
                breadCrumbBuffer_internal.append(colorScheme.getSeparatorImgTag(ctx));
                breadCrumbBuffer_internal.append("</td>");

        // Appending the older buffer after the new cells is what puts ancestors to the left.
        breadCrumbBuffer_internal.append(oldInternalBuffer);
}
breadCrumbBuffer.append(breadCrumbBuffer_internal);
breadCrumbBuffer.append("</tr></table>");
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// When the page can be bookmarked, the script registers a link to it with the left frame's
// LastVisitedModule, if that frame chain exists.
if(ctx.getPageAddFlag(subMenu)){
String bookmarkAddLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + 
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n" +
"   var trigoframe = top.frames[0];\n" +
"    if (trigoframe != null)\n" +
"    {\n" +
"        var contentframe = trigoframe.frames[0];\n" +
"        if (contentframe != null)\n" +
"        {\n" +
"           var leftfrm = contentframe.frames[0];\n" +
"           if (leftfrm != null\n" +
"               && leftfrm.LastVisitedModule != null\n" +
"               && leftfrm.LastVisitedModule.instance != null)\n" +
"           {\n" +
"               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
// The link HTML goes inside a single-quoted script string, hence the escapeForJS call.
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkAddLink)));
out.print("');\n" +
"           }\n" +
"        }\n" +
"    }\n");
}
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb's attributes are single-quoted, which keeps them intact inside this double-quoted
// script string written into the parent's path_of_active_page element.
out.print(String.valueOf(breadCrumbBuffer.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");

// Closes the header span opened before the look change and starts the body span ended after either
// branch below.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// The warning replaces the widget body when this request was found invalid. setValid(true)
// afterwards keeps the flag, which is stored on the session-wide context, from blocking the next page.
if (!pageValid)
{
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());    
    ctx.setValid(true);
} 
else 
{
out.print("\n");
out.print("\n\n\n");
out.print("\n");
out.print("\n");
									// alternate the widget name between two slots per session
									String actionCountSessionKey = "category_data_entry_top_widget_seq";
									// The counter is stored as a string and flips each request:
									// reading 0 saves "1" and names the widget CATEGORY0, the next
									// request reads 1, saves "0" and uses CATEGORY1. checkInt is
									// given 0 as its fallback.
									int actionCountNum = austin.util.StringUtils.checkInt((String)ctx.getSessionContext().getFromSession(actionCountSessionKey), 0);
									ctx.getSessionContext().saveIntoSession(actionCountSessionKey,
										new StringBuffer().append("").append(((actionCountNum + 1) % 2)).toString());
									String widgetName = new StringBuffer().append("CATEGORY").append(actionCountNum).toString();
									String widgetClass = "content/CategoryDataEntryScreen";
									// The widget path is built from the request's name parameter,
									// with the alternating widgetName passed to checkString as its
									// fallback.
									String widgetPath = austin.util.StringUtils.concatPath("/",					
										austin.util.StringUtils.checkString(request2.getParameter("name"), widgetName));	
									
									IStandAloneWidget widget = ctx.getRenderingMgr().getNewStandAloneWidget(request2, 
											widgetClass, widgetPath, subMenu);
									
									widget.getRenderer().setDebug(false);
									// The widget writes its own body straight into this page's
									// buffered writer, so its output sits between the header and
									// the footer marker.
									widget.plug(request2, out);
									
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
}
 
// Runs for both the warning and the widget branch, so the body span is always closed on normal
// completion.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// sPerformance starts with client milliseconds since initialTime; the server figure is appended
// below.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try
		{
		timer.stop();
		out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
			// log the time taken to serve the JSP in the AustinPerformance system
			AustinPerformance.update(subMenu, timer.getDiff());			
		}
		catch (Throwable ee)
		{
			// Failing to time the servlet is a non-critical failure
			// Just show the warning in the console
			ee.printStackTrace();
		}
out.print("\n// alert(sPerformance);\n</script>\n\n");
 
    // The look's bottom row closes the page before </body>.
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

}catch(Throwable e) {
// Default error output is a script that sends the top window to the static error page; it is
// printed whatever happens in handling below.
String displayError = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
try {
              if (!(e instanceof AustinException))
                  Logger.getLogger("jsp.footer").error("Not an AustinException", e);
              
              // Only when exception_visible is exactly "true" and the user is Austin is the stack
              // trace, captured through a CharArrayWriter, shown instead.
              if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
              {
                      CharArrayWriter buffer = new CharArrayWriter(1000);
                      PrintWriter writer = new PrintWriter(buffer);
                      e.printStackTrace(writer);
                      displayError = UtilBean.showError(ctx, buffer.toString());
                      writer.close();
              }
      } catch (Throwable eee) {
              // there was something wrong in handling the error. Simply fall
              // back to the static error display
              
      } finally {
              // Runs even if building the detailed message failed, so the user always gets some
              // error output.
              out.println(displayError);
      }

} finally {
try {
// Runs on success and on error. The page span is ended before dump so it is included, and the dump
// sits between useTransaction and commit so its work is committed or rolled back as one unit.
ctx.getDBContext().cleanUp();

ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); 
ctx.getDBContext().useTransaction();
ctx.getPerfLog().dump();
ctx.getDBContext().commit();
} catch (Throwable eee) {
// Failing to report performance is a non-critical failure.
// We catch all in this case regardless of failure conditions
//
ctx.getDBContext().rollback();
// After a rollback the failure is printed and logged but not rethrown, so the page and any forward
// still proceed.
eee.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", eee); 

}finally{
// A second cleanUp in finally runs whether the commit succeeded or the rollback path was taken.
ctx.getDBContext().cleanUp();
}
// Undoes registerJSP from the top of the request.
FuzaoThread.unregisterThread();

}
// A forward URL recorded on the GUI context during the request (for example by the widget)
// replaces everything rendered above.
if (null != ctx && null != ctx.getGUIContext() && 
		ctx.getGUIContext().isJSPForwardSet())
		{
		StringBuffer params = new StringBuffer("");
		HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
		int parmIndex = 0;
		if (null != forwardParams && forwardParams.size() > 0) 
		{
			Iterator iter = forwardParams.entrySet().iterator();
			while (iter.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) iter.next();
				String  key = (String) entry.getKey();
				String val = (String) entry.getValue();
				// The first parameter gets "?" and the rest "&": {a=1, b=2} gives "?a=1&b=2", in
				// HashMap iteration order; an empty or null map adds nothing.
				if (parmIndex == 0) 
				{
					params.append(new StringBuffer().append("?").append(key).append("=").append(val).append("").toString());
				}
				else 
				{
					params.append(new StringBuffer().append("&").append(key).append("=").append(val).append("").toString());
				}
				parmIndex++;
			}
		}
	 // Discards the buffered page so the forward target writes to a clean response.
	 out.clear();
String page2 = ctx.getGUIContext().getJSPForwardURL() + params.toString();
pageContext.forward(page2);
return;
}
out.print("\n");
out.print("\n");
out.print("\n");
			
} catch(Throwable t) {
      // Pops any nested body writers back to the page's own writer before the container's
      // page-exception handling runs.
      while (out != null && out != _originalOut)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
