/*
 * Serves an administration page that turns per-user page-visit logging and notification on or off,
 * deletes stored activity rows, edits notification addresses and emails monitored users. Each
 * request first finds or creates the session's AustinContext, forwards to the login page when its
 * security context is not valid, and checks view access for subMenu. It then writes the shared
 * header, applies any posted actions inside database transactions, and renders the user table and
 * notification form, which post back to this same page. A finally block closes the performance log
 * and database context and unregisters the thread, and any forward recorded on the GUI context is
 * followed last.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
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
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.EmailNotification;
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
 * Implements StaleIndicator so the container can ask, through _isStale, whether this page or any
 * of the five other listed resources has changed.
 */
public final class __activitylog_main extends JspBase implements StaleIndicator {

  /**
   * Page identifier shared by every request: it selects the page URL, the view-access check, the
   * logged activity row, the breadcrumb menu and the performance counter.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_MAIN;

  static final String cvsHeader = 
    "$Header: //depot/dev/release/4_2_0/main/public_html/administration/activitylog_main.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Returns true as soon as the StaleChecker taken from the servlet context reports any of the six
   * listed resources stale against its recorded timestamp and version string, and false only when
   * all six pass; the resource and lastModified locals are never read.
   */
  public boolean _isStale() { 
    StaleChecker stale = (StaleChecker) getServletConfig().getServletContext();
    Object resource = null;
    long   lastModified = 0;

    if (stale.isResourceStale("/administration/activitylog_main.jsp", 
                              1130213761000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/login.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/header.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/menus.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/footer.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/login_footer.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    return false;
  }

  /**
   * Runs the same six checks as _isStale, but against a checker the caller supplies, so staleness
   * can be tested without an instance of the page.
   */
  public static boolean _staticIsStale(StaleChecker stale) { 
    Object resource = null;
    long   lastModified = 0;

    if (stale.isResourceStale("/administration/activitylog_main.jsp", 
                              1130213761000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/login.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/header.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/menus.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/footer.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    if (stale.isResourceStale("/utils/login_footer.jsp.include", 
                              1130213803000L, "7.0.2.0") ) return true; 
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = this;
    // The page context gets an 8192-character buffer with auto-flush, so output is held until that
    // buffer fills; this is what lets the login and GUI forwards below call out.clear() and then
    // forward.
    PageContext pageContext = 
      JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    JspWriter         out = pageContext.getOut();
    // Keeps the original writer so the outer catch can pop any nested body writers back to it.
    JspWriter         _jspx_out = out;
    // The session is created if absent, because the AustinContext below is stored in it.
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
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n\n");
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
    
	// No-cache headers make the browser refetch the page, so the flags and log table it shows are
	// not stale.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
 // The charset comes from Const.CHARSET_VALUE, the same value the meta tag in the head declares.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
      out.print("\n");
	// The context is kept per session under the key ctx; the second lookup inside
	// synchronized(session) stops two concurrent first requests sharing the session object from
	// each creating and storing their own context.
	AustinContext ctx = null;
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
    // When the security context reports itself not valid, the requested URI (after
    // validateGotoURL) is saved as the forward target, buffered output is discarded and the
    // request goes to the login page. This return comes before the inner try, so none of that
    // try's finally steps run.
    if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {
    HttpServletRequest fs = new FuzaoRequest(request);
    String gotoURL = ctx.getGUIContext().validateGotoURL(fs.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print("\n");
	
	out.clear();
	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	return;
}
    try {
    // Registered here and unregistered in the inner finally, so every path past this point
    // releases the registration.
    FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
    FuzaoRequest fs = new FuzaoRequest(request); 

// Starts the page-wide timing section; it is ended, and the log dumped, in the inner finally.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
// Access is denied when the user lacks the action whose id is the page id followed by __view and
// subMenu is none of the listed exempt pages. It is also denied when the page is flagged for
// isAustin() contexts only and this context is not one.
boolean
bNoAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) 
&&
(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) 
&& 
!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__" + "view")) 
        &&
        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
        &&
        (subMenu != ResourceList.PAGE_OBJ_RENDERER)
        &&
        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
        &&
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
bNoAccess |= ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
// A denial marks the context invalid unless the page id starts with HELP_ (indexOf returns 0 only
// for that prefix); the body then shows a warning instead of the page content.
if ( bNoAccess ) {
    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
    }
}
ctx.getGUIContext().setCurrentSubMenu(subMenu);
int currentCompanyId = ctx.getCompanyId();
      out.print("\n\n");
      out.print("\n");
      // do_submit points frmMain at this page, asks for confirmation and posts it. Each
      // GetXxxCheckBoxes helper turns its named field into an array, whether the browser exposes a
      // collection, a single checkbox or nothing. Each CheckXxxAll copies its master checkbox
      // state to every box in that array.
      out.print("\n\n<script language=\"JavaScript\">\n\nfunction do_submit()\n{\n   var f = document.frmMain;\n");
      out.print("   f.action= '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN)));
      out.print("';\n");
      out.print("   if ( !confirm(\"Are you sure you want to send the notification\") )");
      out.print(" return;\n   f.submit();\n}\n\nfunction GetCheckBoxes(f)\n{\n    var aCbs;\n\n");
      out.print("    if (f[\"cb\"] && f[\"cb\"].length)\n    {\n        aCbs = f[\"cb\"];\n    }\n    else\n    {\n");
      out.print("        aCbs = new Array();\n");
      out.print("        if (f[\"cb\"])\n        {\n            aCbs[0] = f[\"cb\"];\n        }\n");
      out.print("    }\n\n    return aCbs;\n}\n\nfunction GetDelCheckBoxes(f)\n{\n    var aCbs;\n\n");
      out.print("    if (f[\"del_cb\"] && f[\"del_cb\"].length)\n    {\n        aCbs = f[\"del_cb\"];\n    }\n    else\n    {\n");
      out.print("        aCbs = new Array();\n");
      out.print("        if (f[\"del_cb\"])\n        {\n            aCbs[0] = f[\"del_cb\"];\n        }\n");
      out.print("    }\n\n    return aCbs;\n}\n\n\nfunction GetNfyCheckBoxes(f)\n{\n    var aCbs;\n\n");
      out.print("    if (f[\"nfy_cb\"] && f[\"nfy_cb\"].length)\n    {\n        aCbs = f[\"nfy_cb\"];\n    }\n    else\n    {\n");
      out.print("        aCbs = new Array();\n");
      out.print("        if (f[\"nfy_cb\"])\n        {\n            aCbs[0] = f[\"nfy_cb\"];\n        }\n");
      out.print("    }\n\n    return aCbs;\n}\n\nfunction GetUpdateNfyEmailCheckBoxes(f)\n{\n    var aCbs;\n\n");
      out.print("    if (f[\"upd_nfy_cb\"] && f[\"upd_nfy_cb\"].length)\n    {\n        aCbs = f[\"upd_nfy_cb\"];\n    }\n    else\n    {\n");
      out.print("        aCbs = new Array();\n");
      out.print("        if (f[\"upd_nfy_cb\"])\n        {\n            aCbs[0] = f[\"upd_nfy_cb\"];\n        }\n");
      out.print("    }\n\n    return aCbs;\n}\n\nfunction CheckAll(f)\n{\n    var aCbs = GetCheckBoxes(f);\n\n");
      out.print("    for (var i = 0; i < aCbs.length; i++)\n    {\n        aCbs[i].checked = f.cbMaster.checked;\n");
      out.print("    }\n}\n\nfunction CheckDelAll(f)\n{\n    var delCbs = GetDelCheckBoxes(f);\n");
      out.print("    for ( var i = 0; i < delCbs.length; i++)\n    {\n        delCbs[i].checked = f.delMaster.checked;\n");
      out.print("    }\n}\n\n\nfunction CheckNotifyAll(f)\n{\n    var aCbs = GetNfyCheckBoxes(f);\n\n");
      out.print("    for (var i = 0; i < aCbs.length; i++)\n    {\n        aCbs[i].checked = f.notifyMaster.checked;\n");
      out.print("    }\n}\n\nfunction CheckUpdateNotifyEmailAll(f)\n{\n    var aCbs = GetUpdateNfyEmailCheckBoxes(f);\n\n");
      out.print("    for (var i = 0; i < aCbs.length; i++)\n    {\n        aCbs[i].checked = f.updateNotifyEmailMaster.checked;\n");
      out.print("    }\n}\n\n</script>\n\n");
    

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
      // initialTime marks when the browser began parsing; the later of the two identical
      // assignments is the one the footer script reads to compute client load time.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// Measure how long it takes to load the jsp on the server
AustinTimer timer = new AustinTimer();


 // An optional locale parameter is split on underscores into language, country and variant: en_US
 // gives (en, US, empty) and fr gives (fr, empty, empty). Tokens past the third are ignored, and
 // StringTokenizer skips empty tokens, so a__b gives (a, b, empty).
 if (null != fs.getParameter("locale")) {
    String sLocale = fs.getParameter("locale");
    String sLanguage = "";
    String sCountry = "";
    String sVariant = "";

    StringTokenizer st = new StringTokenizer(sLocale, "_");
    if (st.hasMoreTokens()) {
        sLanguage = st.nextToken();
        if (st.hasMoreTokens()) {
            sCountry = st.nextToken();
            if (st.hasMoreTokens())
                sVariant = st.nextToken();
        }
    }

    ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));
}
// Bit 1 of the user's log flag turns page logging on: a flag of 1 or 3 records this visit, while 0
// or 2 does not. The company stored is currentCompanyId for isAustin() contexts and the user's own
// company otherwise.
if ( 1 == ( ((IUserData)ctx.getSecurityContext()).getLogFlag() & 1 )) {
    int iUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
    int iCompanyId = currentCompanyId;
    if ( !ctx.isAustin() ) iCompanyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCompanyId, subMenu, new Date()));
}
ctx.getLocalContext().setPage(subMenu);
// Header timing section; it is ended just before the body starts.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// A display_look parameter rebuilds the GUI look before the head writes the look's style sheet, so
// the new look already applies to this response.
if ( null != fs.getParameter("display_look") ) {
    ctx.getGUIContext().buildLook(fs.getParameter("display_look"));
}
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
      out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

// JavaScript that offers to reset the session shortly before it times out (intervals in seconds)
    int iMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
    // The reminder fires one sixth of the session lifetime before expiry. With the 30*60 fallback
    // the reminder interval is 300, the scripts wait (1800 - 300) * 1000 = 1500000 ms, and the
    // prompt says 300/60 = 5 minutes.
    int iReminderInterval    = iMaxInactiveInterval / 6;
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");
      // resetTrigoSessionIE4 compares the time since the last post against the threshold. Once
      // past it, a confirmed prompt submits the hidden reset form and re-arms the timer; otherwise
      // the function sleeps only for the threshold minus the elapsed milliseconds.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n");
      out.print("    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(iReminderInterval/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n");
      out.print("            {\n                var f = document.reset_session_form;\n");
      out.print("                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n");
      // resetTrigoSessionPopup makes the same check for other browsers. Instead of a hidden form,
      // it writes the prompt and a reset form aimed at /blank.jsp into a small popup, whose script
      // re-arms the opener's timer after submitting.
      out.print("    function resetTrigoSessionPopup(a) {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n");
      out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
      out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
      out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n");
      out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
      out.print("            reset_session_window.document.writeln('<html><body>');\n");
      out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
      out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
      out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(iReminderInterval/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
      out.print("            reset_session_window.document.writeln('    {');\n");
      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(");');\n");
      out.print("            reset_session_window.document.writeln('    }');\n");
      out.print("            reset_session_window.document.writeln('<\\/script>');\n");
      out.print("            reset_session_window.document.writeln('</body></html>');\n");
      out.print("            reset_session_window.close();\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n\n");
      // The IE4 path writes a zero-size iframe plus a form that targets it, so the reset request
      // loads invisibly; both paths schedule their first check one full threshold after page load.
      out.print("    if (IE4)\n");
      out.print("    {\n");
      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("    else\n");
      out.print("    {\n");
      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((iMaxInactiveInterval-iReminderInterval)*1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
      out.print("<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
      out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// breadcrumb path from the top menu down to the current page
StringBuffer sb = new StringBuffer();
// sbtail holds the breadcrumb cells from the current position down to the page itself.
StringBuffer sbtail = new StringBuffer();
// The breadcrumb starts at the current page's menu; that menu's main page name becomes the last,
// unlinked cell and takes the remaining width.
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
sbtail.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sbtail.append("<b><font color='#111111'>");
sbtail.append(menu.getMainPageName(ctx));
sbtail.append("</font></b></td>");

// Each step up wraps the tail built so far, putting the parent's link and a separator image in
// front of it, so the final row reads from the root down. For Root > Mid > current the tail goes
// current, then Mid > current, then Root > Mid > current. Only the root, which has no parent,
// shows getName instead of its main page name.
while (menu.getParentMenu() != null) {
    menu = menu.getParentMenu();
    String v = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
    StringBuffer tempStringBuffer = sbtail;
    sbtail = new StringBuffer();
    sbtail.append("<td valign='middle' nowrap style='font-size:7pt'>");
    sbtail.append("<a target=rightframe href='").append(ctx.getPageURL(menu.getMainPageId())).append("'>");
    sbtail.append("<b><font color='#111111'>").append(v).append("</font></b></a></td>");
    sbtail.append("<td valign='middle'>").append(scheme.getSeparatorImgTag(ctx)).append("</td>");
    sbtail.append(tempStringBuffer);
}
sb.append(sbtail);
sb.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\n");
      out.print("var page_bookmark_mylinks_extra = '");
      out.print("';\n");
      out.print("var page_bookmark_mylinks_title = '");
      out.print("';\n");
      out.print("var page_bookmark_mylinks_submenu_id = '");
      out.print("';\n");
    // Pages with the add flag register a link to themselves with the LastVisitedModule of the
    // frame nested two levels below top, but only when each frame and that module instance exist.
    // The link HTML is escaped for JS because it lands inside a single-quoted string.
    if (ctx.getPageAddFlag(subMenu)) {
        StringBuffer sb2 = new StringBuffer();
        sb2.append("<a class=popupMenu target=rightframe href=\"")
           .append(ctx.getPageURL(subMenu)).append("\">")
           .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
           .append(ctx.getPageTitle(subMenu))
           .append("</td></a>");

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n");
      out.print("   var trigoframe = top.frames[0];\n");
      out.print("    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n");
      out.print("        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n");
      out.print("           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n");
      out.print("               && leftfrm.LastVisitedModule.instance != null)\n           {\n");
      out.print("               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(sb2.toString())));
      out.print("');\n           }\n        }\n    }\n");
}
      // Copies the breadcrumb HTML into the parent window's path_of_active_page element; the
      // markup sits inside a double-quoted JS string, and the parts built here use only
      // single-quoted attributes.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
      out.print("    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(sb.toString()));
      out.print("\";\n");
      out.print("    }\n}\n\n</script>\n\n");
    

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
// Body timing section, ended after the footer marker or the warning.
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
// The warning replaces the whole body. Validity is then restored, so the flag set by the access
// check does not carry over to the next page through the session-held context.
if ( !ctx.isValid() ){
     out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
     out.println( "You do not have privilege to access this page.<br>" );
    
     out.println( ctx.getGUIContext().getLook().endParagraph() );
ctx.setValid(true);
}
else {
    int      iUserId;
    boolean  bChangesSaved = false;

     out.print("\n");
     out.print("\n");
        // The update branch first rewrites the log flag of every user in scope to 0 (all users for
        // isAustin() contexts, otherwise the current company), then sets 1 for each checked cb
        // box. Writing 0 first also clears the notify bit, which the notify branch below may set
        // again in the same request.
        if ( null != fs.getParameter("update") ) {
        String []      sUserIds    = fs.getParameterValues("cb");
        GenSecScuUser  genSecScuUser = new GenSecScuUser();

        ctx.getDBContext().useTransaction();
        genSecScuUser.setLogFlag(0);
        genSecScuUser.setCompanyId(ctx.getCompanyId());
        if ( ctx.isAustin() )
             GenSecScuUserTable.setActivityLoggingForAll(ctx, genSecScuUser);
        else GenSecScuUserTable.setActivityLoggingForCompany(ctx, genSecScuUser);
        if ( null != sUserIds ) {
             for ( int i = 0; i < sUserIds.length ; i++ ) {
                   genSecScuUser.setLogFlag(1);
                   genSecScuUser.setUserId( Checks.checkUserId(sUserIds[i]) );
                   // A zero row count for a checked user aborts with AustinException, which skips
                   // the commit and sends control to the page-level catch.
                   if ( 0 == GenSecScuUserTable.setActivityLogging(ctx, genSecScuUser) )
                        throw new AustinException(ctx.getMessage(ResourceList.ADMIN_ERROR_GENERIC_ERROR, null));
             }
        }
        ctx.getDBContext().commit();
        bChangesSaved = true;
    }
    
    // Notify ORs 3 into the stored flag of each checked nfy_cb user, setting both bit 1 (logging)
    // and bit 2, so both 0 and 1 become 3. Ids with no matching user are skipped, and a zero row
    // count aborts with AustinException.
    if ( null != fs.getParameter("notify") ) {
        GenSecScuUser  genSecScuUser = new GenSecScuUser();
        String[]       sUserIds      = fs.getParameterValues("nfy_cb");
        GenSecScuUser  user          = null;
    
        ctx.getDBContext().useTransaction();
        if ( null != sUserIds ) {
             for ( int i = 0; i < sUserIds.length ; i++ ) {
                   user = GenSecScuUserTable.getById(ctx, Checks.checkUserId(sUserIds[i]));
                   if ( null != user ) {
                        genSecScuUser.setLogFlag( 3 | user.getLogFlag() );
                        genSecScuUser.setUserId( Checks.checkUserId(sUserIds[i]) );
                        if ( 0 == GenSecScuUserTable.setActivityLogging(ctx, genSecScuUser) )
                             throw new AustinException(ctx.getMessage(ResourceList.ADMIN_ERROR_GENERIC_ERROR, null));
                   }
             }
        }
        ctx.getDBContext().commit();
        bChangesSaved = true;
    }
    
    // Delete removes stored activity rows for each checked del_cb user. It does not set
    // bChangesSaved, so only an update or notify post produces the saved message.
    if ( null != fs.getParameter("delete") ) {
        String[]       sUserIds    = fs.getParameterValues("del_cb");
        
        ctx.getDBContext().useTransaction();

        if ( null != sUserIds ) {
             for ( int i = 0; i < sUserIds.length ; i++ )
                   GenSecLogUseractivityTable.delByUser(ctx, Checks.checkUserId(sUserIds[i]));
        }
        ctx.getDBContext().commit();
    }
    
    // For each checked upd_nfy_cb user, the address comes from the text field named notify_email_
    // plus the id. A missing field skips that user, and a zero row count aborts with
    // AustinException.
    if ( null != fs.getParameter("update_emails") ) {
        GenSecScuUser  genSecScuUser   = new GenSecScuUser();
        String[]       notify_email_cb = fs.getParameterValues("upd_nfy_cb");
        
        ctx.getDBContext().useTransaction();
        if ( null != notify_email_cb ) {
             for ( int i = 0; i < notify_email_cb.length ; i++ ) {
                   String sEmail = fs.getParameter("notify_email_" + Checks.checkUserId(notify_email_cb[i]));
                   if ( null != sEmail ) {
                        genSecScuUser.setUserId( Checks.checkUserId(notify_email_cb[i]) );
                        genSecScuUser.setNotifyEmail(sEmail);
                        if ( 0 == GenSecScuUserTable.updNotifyEmail(ctx, genSecScuUser) ) {
                             throw new AustinException( ctx.getMessage(ResourceList.ADMIN_ERROR_GENERIC_ERROR, null));
                        }
                   }
             }
        }
        ctx.getDBContext().commit();
    }
    if ( bChangesSaved )
         out.println( UtilBean.showResult(ctx, "Changes have been saved but will get affected the next time user logs in.") );
    

      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, "Activity Log", -1)));
      out.print("\nThe activity log enables you to monitor any user on the site. When logging is turned on for a particular user,\nthe pages visited by that user are logged into the database along with the date and time of the visit.\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n\n<form method=post name=\"frmMain\" action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN)));
      out.print("\" onsubmit=\"return true\">\n");
      // frmMain always carries these four hidden fields, so one post of it can present all four
      // action parameters together; the branches above then run in the order update, notify,
      // delete, update_emails.
      out.print("<input type=hidden name=update>\n");
      out.print("<input type=hidden name=notify>\n");
      out.print("<input type=hidden name=delete>\n");
      out.print("<input type=hidden name=update_emails>\n");
    
    // The sort order defaults to lastname; any other value, such as the one in the Company header
    // link, selects company ordering.
    String sOrderBy = austin.util.StringUtils.checkString(fs.getParameter("order_by"), "lastname");

    String [][] loggedinUsers = null;
    String [][] userList = null;


    // Logged-in users are limited to the current company unless ctx.isAustin() is true. Their ids,
    // from column 0, mark the active rows and build the Logged email list.
    if( !ctx.isAustin() )
    {
       int companyId=ctx.getCompanyId();
       loggedinUsers = QueryExec.getLoggedinUsersCompany(ctx,companyId);
    }
    else
    {
       loggedinUsers = QueryExec.getLoggedinUsers(ctx);
    }

    int [] loggedinUserList = new int[loggedinUsers.length];

    if (null != loggedinUsers && loggedinUsers.length > 0)
    {
      for(int i=0;i<loggedinUsers.length;i++)
      {
         loggedinUserList[i] = Checks.checkUserId(loggedinUsers[i][0]);
      }
    }

    // Rows of userList are read as: 0 user id, 1 company name, 2 log flags, 3 address used for the
    // notification email, and 4 stored notify email shown in the edit field.
    if( sOrderBy.equals("lastname"))
    {
        if( ctx.isAustin() )
           userList = QueryExec.getAllUserOrderbyLastname(ctx);
        else
           userList = QueryExec.getCompanyUserOrderbyLastname(ctx,ctx.getCompanyId());
    }
    else
    {
        if( ctx.isAustin() )
           userList = QueryExec.getAllUserOrderbyCompany(ctx);
        else
           userList = QueryExec.getCompanyUserOrderbyCompany(ctx,ctx.getCompanyId());
    }

    // Column headers. The User and Company headers are links that reload the page sorted by that
    // column, and the four master checkboxes call the CheckXxxAll functions written near the top
    // of the page.
    String[] dataLabels = { "", "<A HREF='" + 
                            Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN) +
                            "?order_by=lastname' TITLE='Click to sort by last name'>User</A>" 
                            ,
                            "<A HREF='" + 
                            Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN) +
                            "?order_by=company' TITLE='Click to sort by company name'>Company</A>"
                            ,
                            "Pages Visited", 
                           "<input type=checkbox name='cbMaster' onclick=javascript:CheckAll(this.form)> Log", 
                           "<input type=checkbox name='notifyMaster' onclick=javascript:CheckNotifyAll(this.form)> Notify"
                           , "<input type=checkbox name='delMaster' onclick=javascript:CheckDelAll(this.form)> Delete",
                           "<input type=checkbox name='updateNotifyEmailMaster' onclick=javascript:CheckUpdateNotifyEmailAll(this.form)> Update Notification Email"
                         };

    // each row is written into the label array itself
    String [] dataRow = dataLabels;   
    int iUserFlags;
    int iRow = 0;
    String companyName;
    // The address list for the notification email prefixes each address with a semicolon, so two
    // matches give ;addr1;addr2. It stays empty when EmailUser is absent.
    String strEmailAllCheckList = new String("");

    // EmailUser comes from the radio buttons: All adds every listed user, and Logged adds only
    // users found in the logged-in list.
    String emailCheck = fs.getParameter("EmailUser");
    
    TableBean tb = new TableBean(null, ctx, subMenu, "Users Monitored",
                                  9, dataLabels, null, "");

    if( null != userList && userList.length > 0)
    {
       for( int t = 0 ; t < userList.length; t++, iRow++ )
       {

        // iRow is reset to 0 for each user and used as the column index, so the increment in the
        // for header does not affect the row layout.
        iUserFlags = austin.util.StringUtils.checkInt(userList[t][2], 0);
        iUserId = Checks.checkUserId(userList[t][0]);
        companyName =  userList[t][1];
        iRow = 0;

        dataRow[iRow] = " ";
        // Column 0 shows the active image when the user is in the logged-in list. With Logged
        // selected, the address is appended once per matching entry, so an id listed twice is
        // added twice.
        for ( int k = 0 ; k < loggedinUserList.length ; k++ )
        {
           if( iUserId == loggedinUserList[k]) 
           {
              dataRow[iRow] = 
                 ctx.getImage(ResourceList.COMMON_IMAGE_ACTIVE_BUTTON).toString(-1,-1,"absmiddle");

              if(emailCheck!=null)
              {
                if(emailCheck.equalsIgnoreCase("Logged"))
                {
                  strEmailAllCheckList +=";";
                  strEmailAllCheckList +=userList[t][3];
                }
              }
           }
        }  // for

        if(emailCheck!=null)
        {
          if(emailCheck.equalsIgnoreCase("All"))
          {
            strEmailAllCheckList +=";";
            strEmailAllCheckList +=userList[t][3];
          }
        }

        iRow++;

        dataRow[iRow++] = UtilBean.displayUser(ctx, iUserId);
        dataRow[iRow++] = companyName;
        dataRow[iRow++] = "<A HREF='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW) + "?user_id=" + iUserId + "&company_name=" + companyName + "'>Sessions</A>"
                             + ", " + "<A HREF='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG) + "?user_id=" + iUserId + "'>Log</A>"
                                + ", " + "<A HREF='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG) + "?summary=1&user_id=" + iUserId + "'>Summary</A>";
        // The Log box is checked when bit 1 is set, and the Notify box only when both bits 1 and 2
        // are set: flag 3 checks both, 1 checks only Log, and 2 checks neither.
        dataRow[iRow++] = "<input type=checkbox name=cb value=" + iUserId + " " + (1 == (iUserFlags & 1) ? "CHECKED" : "") + ">";
        dataRow[iRow++] = "<input type=checkbox name=nfy_cb value=" + iUserId + " " + (3 == (iUserFlags & 3) ? "CHECKED" : "") + ">";
        dataRow[iRow++] = "<input type=checkbox name=del_cb value=" + iUserId + " >";
        // The text field name ends with the user id, so the update_emails branch can pair it with
        // the matching upd_nfy_cb value.
        dataRow[iRow++] = "<input type=checkbox name=upd_nfy_cb value=" + iUserId + " > &nbsp;" +
                          "<input class=\"form\" type=text name=notify_email_" + iUserId + " value='" + austin.util.StringUtils.escapeForHTML(userList[t][4]) + "' size=40>";
        tb.addRow(dataRow);
     }  // for

  } // if

   out.println(tb.displayTable());

    

      out.print("\n\n<p>\n");
      // This button submits frmMain directly, posting the four hidden action fields together with
      // the checkbox and email values.
      out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.ADMINISTRATION_MAP_UPDATE_TEXT), "frmMain", true)));
      out.print("\n<p>\n");
// send the notification email to the selected users
    if( !strEmailAllCheckList.equals(""))
    {
          // Mail goes out only when a message parameter is posted and at least one address was
          // collected. The subject falls back to an empty string, and only the first value of each
          // parameter is used.
          String subject="";
          String message="";
          if (null != fs.getParameterValues("message"))
          {
            message = fs.getParameterValues("message")[0];
            if (null != fs.getParameterValues("subject"))
            {
              subject = fs.getParameterValues("subject")[0];
            }
               
            // The outcome is reported inline, as a result line on success or an error line
            // otherwise.
            boolean isSent = EmailNotification.sendNotification(ctx, message, strEmailAllCheckList, subject);

            if(isSent)
               out.println(UtilBean.showResult(ctx, "Email sent successfully"));
            else
               out.println(UtilBean.showError(ctx, "Error in sending email"));
          }
    }


      out.print("\n\n\n");
    // The Notify Users table is written inside frmMain, so its subject, message and EmailUser
    // values are posted along with the user table's checkboxes.
    String[]  dataLabels_email = {"", ""}; 

    TableBean tb_email = new TableBean(fs, ctx, subMenu, "Notify Users", 2, null, dataLabels_email,"");
        

   String[] rowData = new String[2];
   String[] rowAttr = { "nowrap", "" };
   rowData[0] = "Subject"; 
   rowData[1] = "<input class=\"form\" type=text name=subject size=64 maxlength=256>"; 
   tb_email.addRow(rowData, rowAttr);

   rowData = new String[2];
   int[] attr = { 1, 2 };
   rowData[0] = "Message"; 
   rowData[1] = "<textarea name=message cols=50 rows=10 wrap=soft></textarea>";
   tb_email.addRow(rowData, attr);

    rowData = new String[2];
    attr = new int[] { 1, 2 };
    rowData[0] = "<input type=radio name=EmailUser value=All>"; 
    rowData[1] = "Send message to all users listed above"; 
    tb_email.addRow(rowData, attr);
	
    rowData = new String[2];
    attr = new int[] { 1, 2 };
    rowData[0] = "<input type=radio name=EmailUser value=Logged>"; 
    rowData[1] = "Send message to currently logged in users listed above"; 
    tb_email.addRow(rowData, attr);

    out.println(tb_email.displayTable());

      out.print("\n\n</form>\n\n");
      // The Send button is written after the form closes and works through do_submit, which sets
      // the form action, asks for confirmation and submits frmMain.
      out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_SEND), "onclick='do_submit(); return false'", true)));
      out.print("\n\n");

      out.print(String.valueOf(TableBean.displayForm(ctx, fs, subMenu)));
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
}
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client load time since initialTime goes into sPerformance. The server time is appended
      // when the timer stops, and the same value is recorded against subMenu; any failure there is
      // only printed, so the page still completes.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n");
      out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 
try { timer.stop();
      out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
      AustinPerformance.update(subMenu, timer.getDiff() );
    } catch (Throwable e) { e.printStackTrace(); }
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
} catch (Throwable ex) {
        // The default error output is a script that sends the top window to the static error page.
        String msg =
    "<script language=\"JavaScript\">\n" + 
    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
    "</script>\n";
        try {
            
     // Only errors that are not AustinException are logged to jsp.footer. When exception_visible
     // is "true" and ctx.isAustin() is true, the stack trace is shown in place of the redirect.
     // Failures while building this message are swallowed, and the finally prints whichever
     // message was set.
     if ( !(ex instanceof AustinException) ) 
          Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
     if( "true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin() ) {
         CharArrayWriter c = new CharArrayWriter(1000);
         PrintWriter     p = new PrintWriter(c);
         ex.printStackTrace(p);
         msg = UtilBean.showError(ctx, c.toString());
         p.close();
    } 
    } catch (Throwable e2) {
    } finally {
        out.println( msg );
    }
} finally {
 try {
                // Closes the page's database work and ends the page timing section, then dumps the
                // performance log in its own transaction. A failure there is rolled back and
                // logged, cleanUp runs again either way, and the thread registration is dropped
                // afterwards.
                ctx.getDBContext().cleanUp();
ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
ctx.getDBContext().useTransaction();
ctx.getPerfLog().dump(); 
ctx.getDBContext().commit();
                } catch (Throwable e) { ctx.getDBContext().rollback(); 
                                        e.printStackTrace(); 
                                        Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally { ctx.getDBContext().cleanUp(); }
                
                FuzaoThread.unregisterThread();
 }
            // A forward recorded on the GUI context is followed after cleanup. The parameter map
            // becomes a query string with the first pair after ? and the rest after &, so {a=1,
            // b=2} gives ?a=1&b=2 in HashMap iteration order. Buffered output is discarded first.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer stringBuff = new StringBuffer("");
                HashMap paramHashMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != paramHashMap && paramHashMap.size() > 0) {
                    int x = 0;
                    Iterator itor = paramHashMap.entrySet().iterator();
                    while (itor.hasNext()) {
                        Map.Entry pairs = (Map.Entry) itor.next();
                        String key = (String)pairs.getKey();
                        String value = (String)pairs.getValue();
                        if (x == 0){
                            stringBuff.append("?" + key + "=" + value +"");
                        } else {
                           stringBuff.append("&" + key + "=" + value +"");
                        }
                        x++;
                    }
                }
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + stringBuff.toString());
                return;
}
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable t) {
      // Pops any nested body writers back to the original writer before handing the error to the
      // page context.
      while (out != null && out != _jspx_out) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) (Object) pageContext).handlePageException(t);
    }
    
  }
  
}
