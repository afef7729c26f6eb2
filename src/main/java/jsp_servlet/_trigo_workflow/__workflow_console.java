/*
 * Renders an HTML console listing the current company's workflow definitions that the user may
 * list. When the form posts back with doit=delete_wfl, it first deletes the selected workflow.
 * _jspService does all the work in this order: it fetches or creates the per-session
 * AustinContext, forwards unauthenticated users to the login page, checks page privileges, writes
 * the head with the session-timeout script and the breadcrumb path, then writes the workflow
 * table, action forms and client scripts, and finally the timing footer. A shared finally cleans
 * the DB context, stores the perf log in its own transaction and unregisters the thread. Any
 * forward URL set on the GUI context is followed only after that cleanup.
 */
package jsp_servlet._trigo_workflow;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenWflCoaCollaborationArea;
import austin.gendb.GenWflCoaCollaborationAreaTable;
import austin.gendb.GenWflWfdWorkflowDef;
import austin.gendb.GenWflWfdWorkflowDefTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webactions.gen.EditColAreaWA;
import austin.web.webactions.gen.EditObjectGroupWA;
import austin.web.webactions.gen.EditWorkflowStepWA;
import austin.web.webactions.gen.EditWorkflowWA;
import austin.web.webactions.gen.NewWorkflowWA;
import austin.web.webactions.gen.ViewWorkflowWA;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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

import trigo_workflow.interfaces.IWorkflow;

import weblogic.utils.StringUtils;

/**
 * Page servlet whose static page id and action keys drive menu lookups, privilege checks and the
 * action strings that the browser script posts back.
 */
public final class __workflow_console
    extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Page id of this console; every ctx lookup (URL, title, page id, menu, perf labels, access
     * flags) is keyed on it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE;
    static String sVIEW = "view_wfl";
    /**
     * Action keys written into the client script as the type argument of submit_action_form_obg;
     * do_submit_obg compares the type against them to choose between deleting here and editing on
     * the setup page.
     */
    static String sDELE = "delete_wfl";
    static String sEDIT = "edit_wfl";

    /**
     * Millisecond base for processTime; as an instance field it is shared by every request this
     * servlet object serves.
     */
    long lastTime;
    static Logger logger = Logger.getLogger("jsp.workflow_definitions_console");

    /**
     * Sets the timing base to now and always returns 0.
     */
    public long initializeTime() {
        lastTime = System.currentTimeMillis();
        return 0;
    }

    /**
     * Returns the milliseconds since the previous base behind an HTML line break and moves the
     * base to now, so consecutive calls measure intervals; e.g. base 1000 and now 1250 gives
     * "<br>250".
     */
    public String processTime() {
        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        lastTime = now;
        return "<br>" + diff;
    }

    /**
     * Checks the page source and then each of its included fragments against the stamp recorded
     * for it, returning true at the first stale one; the servlet context is cast to the
     * container's StaleChecker to do this.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker wlStaleChecker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        ServletContext application = null;
        long keyValue = 0;
        if ( wlStaleChecker.isResourceStale("/trigo_workflow/workflow_console.jsp", 1130213838000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Same resource checks as _isStale, but with a checker supplied by the caller, so no instance
     * is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker wlStaleChecker ) {
        ServletContext application = null;
        long keyValue = 0;
        if ( wlStaleChecker.isResourceStale("/trigo_workflow/workflow_console.jsp", 1130213838000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if ( wlStaleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Serves one request end to end. Login failure returns early, before the main try, so no
     * thread registration or cleanup happens in that case. Everything else runs inside the main
     * try whose finally does the DB and perf cleanup. A forward set during the request is
     * performed only after that finally. Anything thrown reaches the outer catch, which hands it
     * to the container's page exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page_1 = null;
        final __workflow_console page = this;
        PageContext pageContext = null;
        // Session-enabled page context with an 8 KB autoflushing buffer; the out.clear() calls
        // before each forward discard only what is still buffered.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,8192,true);
        JspWriter out = pageContext.getOut();
        // Keeps the top-level writer so the outer catch can pop nested bodies until out is back to
        // it.
        final JspWriter writer = out;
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
            out.print("\n\n");


out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n");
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



	// Disables caching so each visit re-reads the list and shows the current result of a delete.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");


out.print("\n\n");
out.print("\n\n");

	// The charset here must match the one written into the meta tag in the head.
	response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");

    // Double-checked creation: the unlocked read serves the common case, and the re-read under the
    // session lock stops two concurrent first requests of one session from each storing their own
    // context.
    AustinContext ctx = null;
    ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) {
        synchronized(session) {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                ctx =  new AustinContext();
                session.setAttribute("ctx",ctx);
            }
        }
    }

out.print("\n");

    // For an unauthenticated user, the requested URI (after validateGotoURL) is stored as the
    // forward target so that login can return to this page.
    if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ){
        HttpServletRequest req = new FuzaoRequest(request);
        String sURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL (sURL);

out.print("\n");

        // Discards the buffered output and forwards to the login page; the return skips the main
        // try, so its finally cleanup does not run.
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }

	try  //main FINALLY at the end
	{

		// Registers this thread for the page URL; the main finally unregisters it.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    // ensure we have an authorization to view this page
	    FuzaoRequest fr =  new FuzaoRequest(request);

		// Resets the perf log and opens the whole-page section, which the finally closes before
		// dumping the log.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

	    // denied is true when the user lacks the "<pageId>__view" action and the page is none of
	    // the exempt pages (no privilege, sign out, company, renderer, item workflow step).
	    boolean denied = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId (ctx.getPageId(subMenu) + "__view"))) &&
	                      (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
	    // Pages flagged Austin-only are also denied when ctx.isAustin() is false.
	    boolean deniedAustin = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

	    // Denial does not stop rendering. It clears the valid flag, so the body prints a warning
	    // instead of the console. indexOf(...) != 0 exempts only page ids that start with HELP_.
	    if ((denied || deniedAustin) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) // allow blanket access to help pages
	        ctx.setValid (false);

	    ctx.getGUIContext().setCurrentSubMenu(subMenu);

		// Used as the activity-log company when an Austin user is acting for the context's
		// company.
		int companyId = ctx.getCompanyId();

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
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
// Client-side start time; the footer script subtracts it to report client render time.
out.print("<script>var initialTime = (new Date()).valueOf();</");
out.print("script>\n\n\n");
out.print("<script language=\"JavaScript\">\n    var pagectx = new Object();\n</");
out.print("script>\n\n");
out.print("<script>var initialTime = (new Date()).valueOf();</");
out.print("script>\n");


// Server-side timer; the footer stops it and reports its difference both in the page and to
// AustinPerformance.
AustinTimer perfTimer = new AustinTimer ();
// Splits the locale parameter on underscores into language, country and variant, leaving missing
// parts empty and ignoring extra parts; e.g. "de_CH" gives Locale("de","CH",""), and "en_US_WIN_X"
// gives variant "WIN" and drops "X".
if (null != fr.getParameter("locale"))
{
    String locale = fr.getParameter("locale");
    String lang = "";
    String country = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer (locale, "_");
    if (st.hasMoreTokens())
    {
        lang = st.nextToken();
        if (st.hasMoreTokens())
        {
            country = st.nextToken();
            if (st.hasMoreTokens())
            {
                variant = st.nextToken();
            }
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
}

// Only the lowest bit of the user's log flag enables activity logging; e.g. flag 3 (binary 11)
// logs and flag 2 does not. Austin users are logged against the context's company, and other users
// against their own company.
if (1 == (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag() ))
{
    GenSecLogUseractivityTable.insert(ctx,
                                      new GenSecLogUseractivity(((IUserData)ctx.getSecurityContext()).getUserId(),
                                                                ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId(),
                                                                subMenu,
                                                                new Date()));
}


ctx.getLocalContext().setPage(subMenu);


// Header perf section, closed just before the body section opens.
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

    // A display_look parameter rebuilds the GUI look before its stylesheet is written into the
    // head below.
    if (null != fr.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
    }



out.print("\n\n\n");
out.print("<html>\n<head>\n<title>");
out.print( String.valueOf( Tools.displayTitle(ctx,subMenu) ));
out.print("</title>\n");
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( String.valueOf( Const.CHARSET_VALUE ));
out.print("\">\n\n");
out.print( String.valueOf( UtilBean.getHeadFont() ));
out.print("\n");
out.print("<script src=\"/js/tools.js\"></");
out.print("script>\n\n");
out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></");
out.print("script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></");
out.print("script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></");
out.print("script>\n");
out.print("\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
out.print("\n");
out.print("<");
out.print("script>\n");
out.print("function nyi() { alert('not yet implemented');}\n");
out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
out.print("Menu.prototype.showTimeout = 250;\n");
out.print("Menu.prototype.closeTimeout = 250;\n");
out.print("</");
out.print("script>\n");
out.print("\n\n");
out.print("\n\n");
out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
out.print("\n\n");
out.print( String.valueOf( UtilBean.getAppFont(ctx) ));
out.print("\n\n");
// Session timeout in seconds from configuration, 1800 by default via checkInt. The warning lead
// time is one sixth of it: by default 300 s, so the script prompts after (1800-300)*1000 = 1500000
// ms and says "5 minutes".
int max_inactive_interval = austin.util.StringUtils.checkInt (Configuration.getValue("max_inactive_interval"), 1800);
int warning_interval = max_inactive_interval / 6;

out.print("\n");
out.print("<");
// Whenever a timer fires before the threshold, the script re-arms it for the remaining time
// (threshold minus time since the last post). Once the threshold is reached, it asks the user and,
// on consent, submits the reset form and re-arms for a full threshold.
out.print("script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
// Integer division truncates the minutes shown; e.g. a 250 s warning interval displays as 4
// minutes.
out.print( String.valueOf( warning_interval / 60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
// Non-IE4 browsers build the confirm dialog and reset form inside a small popup. The popup's
// script re-arms the timer on the opener window.
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf( warning_interval / 60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
// The IE4 branch writes a hidden iframe and a GET form targeting it, so the reset submit refreshes
// the server session without leaving the page.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (max_inactive_interval - warning_interval) * 1000 ));
out.print(");\n    }\n</");
out.print("script>\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></");
out.print("script>\n\n");
out.print( String.valueOf( UtilBean.getToolbarPos(ctx) ));
out.print("\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></");
out.print("script>\n\n");
out.print("<style type=\"text/css\">\n");
out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
out.print("</style>\n\n");
out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


    // Builds the breadcrumb. pathBuf starts as the current page's cell, and each step up the menu
    // chain prepends a linked parent cell plus a separator, so the root ends up first. E.g. root
    // R, menu M, page P gives R > M > P.
    StringBuffer pathHTML = new StringBuffer();
    StringBuffer pathBuf = new StringBuffer();

    TopMenu2 mainMenu = ctx.getMenu(subMenu);
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(mainMenu.getColorSchemeName());

    pathHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    pathBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathBuf.append("<b><font color='#111111'>");
    pathBuf.append(mainMenu.getMainPageName(ctx));
    pathBuf.append("</font></b></td>");

    while (mainMenu.getParentMenu() != null)
    {
        mainMenu = mainMenu.getParentMenu();

        // The topmost menu, which has no parent, shows its own name; intermediate menus show their
        // main page name.
        String menuName = null == mainMenu.getParentMenu() ?
                            mainMenu.getName() :
                            mainMenu.getMainPageName(ctx);

        // Prepends by starting a fresh buffer and appending the previous contents at its end.
        StringBuffer tmpHTML = pathBuf;
        pathBuf = new StringBuffer();
        pathBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        pathBuf.append(ctx.getPageURL(mainMenu.getMainPageId()));
        pathBuf.append("'><b><font color='#111111'>");
        pathBuf.append(menuName);
        pathBuf.append("</font></b></a></td>");
        pathBuf.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        pathBuf.append(tmpHTML);
    }
    pathHTML.append(pathBuf);
    pathHTML.append("</tr></table>");



out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
out.print("<script language='JavaScript'>\n\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");

    // For pages with the add flag, builds a link to this page and hands it to the left frame's
    // LastVisitedModule.addLink. The script reaches that frame through three nested frames,
    // checking each for null.
    StringBuffer sbPath = null;
    if (ctx.getPageAddFlag(subMenu))
    {
        sbPath = new StringBuffer();
        sbPath.append("<a class=popupMenu target=rightframe href=\"");
        sbPath.append(ctx.getPageURL(subMenu));
        sbPath.append("\">");
        sbPath.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
        sbPath.append(ctx.getPageTitle(subMenu));
        sbPath.append("</td></a>");

		out.print("\n");
		out.print("   page_bookmark_mylinks_submenu_id = '");
		out.print( String.valueOf( ctx.getPageId(subMenu) ));
		out.print("';\n");
		out.print("   var trigoframe = top.frames[0];\n");
		out.print("    if (trigoframe != null)\n");
		out.print("    {\n");
		out.print("        var contentframe = trigoframe.frames[0];\n");
		out.print("        if (contentframe != null)\n");
		out.print("        {\n");
		out.print("           var leftfrm = contentframe.frames[0];\n");
		out.print("           if (leftfrm != null\n");
		out.print("               && leftfrm.LastVisitedModule != null\n");
		out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
		out.print("           {\n");
		out.print("               leftfrm.LastVisitedModule.instance.addLink('");
		out.print( String.valueOf( subMenu ));
		out.print("', '");
		// The link HTML is escaped for JavaScript because it is embedded in a single-quoted script
		// literal.
		out.print( String.valueOf( austin.util.StringUtils.escapeForJS (sbPath.toString() )));
		out.print("');\n");
		out.print("           }\n");
		out.print("        }\n");
		out.print("    }\n");
		out.print("");

	}



// Pushes the breadcrumb into the parent document's path_of_active_page element. The markup built
// above quotes its attributes with single quotes inside this double-quoted literal.
out.print("\n\n");
out.print("if (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf( pathHTML.toString() ));
out.print("\";\n");
out.print("    }\n");
out.print("}\n");
out.print("\n");
out.print("</");
out.print("script>\n\n");

 // Closes the header section and opens the body section; the body section ends after the
 // valid/invalid branch.
 ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
 ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));


		// False here only when the privilege check above cleared the flag.
		if (ctx.isValid())
		{

out.print("\n");
out.print("\n\n\n");
out.print("\n\n");

	// doit is empty when absent; wfl_id, normalised by checkWorkflowId, picks which row's radio
	// starts selected.
	String doit		 = austin.util.StringUtils.checkString (fr.getParameter("doit"), "");
	String wflname	 = austin.util.StringUtils.checkString (fr.getParameter("viewname"), "");
	int wflid	 = Checks.checkWorkflowId(fr.getParameter("wfl_id"));

	// backlinkNext adds this console to the back-link chain with a hidden wfl_id field. Before
	// submitting, do_submit_obg replaces the @WFL_ID@ placeholder with the selected id.
	BackLink backlink = new BackLink(fr);
	BackLink backlinkNext = backlink.addNewLink ( Tools.getURL(ctx,subMenu) , " Workflow Console", "<input type=hidden name=wfl_id value=@WFL_ID@>");
	ButtonList bl = new ButtonList();
	// The New button is offered only to users who can view the workflow setup page.
	if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_WORKFLOW_SETUP__view))
	{
		bl.addButton(new NewWorkflowWA(ctx).getSubmit(true));
	}
	// Delete request. The id comes from radio_wfl_id, defaulting to -1. Permission requires the id
	// to be one of the current company's workflows and the user to hold Workflow__delete on that
	// workflow's object group. An id from another company therefore gets the refusal message.
	if (doit.equals("delete_wfl"))
	{
		int delwfl_id = austin.util.StringUtils.checkInt (fr.getParameter("radio_wfl_id"), -1);
		boolean mayDelete = false;
		if (Checks.isWorkflowIdValid(delwfl_id))
		{
			GenWflWfdWorkflowDef[] companyWfls = GenWflWfdWorkflowDefTable.getByCompany(ctx, ctx.getCompanyId());
			for (int k = 0; k < companyWfls.length; k++)
			{
				if (companyWfls[k].getId() == delwfl_id
					&& ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Workflow__delete, companyWfls[k].getObjectGroupId()))
				{
					mayDelete = true;
				}
			}
		}
		// A valid id without permission shows the refusal; an invalid id, such as the -1 default,
		// shows nothing and falls through to the listing.
		if (Checks.isWorkflowIdValid(delwfl_id) && !mayDelete)
		{
			out.println(UtilBean.showResult(ctx, "This workflow's AccessControlGroup does not permit you to perform this operation on this workflow"));
		}
		else if (Checks.isWorkflowIdValid(delwfl_id))
		{
			IWorkflow wfl = ctx.getWorkflowMgr().getWorkflowById(delwfl_id);
			wfl.hasCollaborationAreaEntries();
			// A workflow that still has collaboration areas is not deleted; the user gets an
			// explanation instead.
			boolean hasCollaborationAreas = wfl.hasCollaborationAreas();
			String msg = "";
			if (!hasCollaborationAreas)
			{
				// The delete runs in its own transaction: commit on success, rollback and an error
				// message on any exception, and cleanUp in every case. This finishes before the
				// listing below is read.
				ctx.getDBContext().useTransaction(true);
				try
				{
					ctx.getWorkflowMgr().delWorkflowById(delwfl_id);
					ctx.getDBContext().commit();
					msg ="Workflow has been deleted successfully";
				}
				catch (Exception ex)
				{
					ctx.getDBContext().rollback();
					msg ="Error deleting workflow";
					ex.printStackTrace();
				}
				finally
				{
					ctx.getDBContext().cleanUp();
				}
			}
			else if (hasCollaborationAreas)
			{
				msg = "Workflow could not be deleted because collaboration areas are associated with it.";
			}

// For a valid, permitted id one of the branches above has always set msg.
out.println(UtilBean.showResult(ctx,msg));

		}
	}


    // Read after any delete, so a deleted workflow no longer appears in the table.
    GenWflWfdWorkflowDef[] wd1 =  GenWflWfdWorkflowDefTable.getByCompany(ctx,ctx.getCompanyId());
    //catching the workflows to which the user has list access
    ArrayList wdEntries = new ArrayList();
    // Maps each company workflow's id, as a string, to the set of action ids for its object group.
    // Workflows the user cannot list are included too. The map feeds the client getWflOacs switch.
    HashMap wflOacHashMap = new HashMap();
    if (wd1.length != 0)
    {
	    for (int i = 0; i < wd1.length; i++)
	    {
	    	int oag_id = wd1[i].getObjectGroupId();
	    	// A workflow joins the listed entries only when one of its group's action ids is
	    	// Workflow__list and hasAccess confirms that action for the group.
	    	AbstractList oacs = ((ISecurityAccessHandler)ctx.getSecurityContext()).getObjectTypeActionIdListForObjectGroup(ObjectTypeInfo.Workflow, oag_id);
	    	for (Iterator iT = oacs.iterator(); iT.hasNext(); /**/)
	    	{
	    		int oac_id = ((Integer) iT.next()).intValue();
			    if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(oac_id, oag_id))
			    {
			    	if (oac_id == ObjectActionInfo.Workflow__list)
			    	{
			    		wdEntries.add(wd1[i]);
			    	}
			    }
    		}

    		// The HashSet drops repeated action ids before they are written into the client
    		// script.
    		AbstractCollection oacset = new java.util.HashSet();
    		oacset.addAll (oacs);
    		// The key is a string because the client switch compares the radio's string value
    		// against quoted case labels.
    		wflOacHashMap.put(""+wd1[i].getId(), oacset);
    	}
    }


	    boolean isEditGroupEnabled =
	    	((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view);

	  			// Shared counter, reused below to walk each workflow's collaboration areas.
	  			int i = 0;
	  			// headerNames serves first as the column headers passed to TableBean. It is then
	  			// reused as the per-row cell buffer: cellcnt walks slots 0 to 5 for each workflow
	  			// before addRow.
	  			String[] headerNames = { "Select", "Type", "Name", "Description", "ACG", "Collaboration Areas" };
	  			int intcolcnt = headerNames.length;
				// Select and Collaboration Areas are not sortable; the other four columns are.
				boolean bSortColumns[] = new boolean[] { false, true, true, true, true, false };

				austin.jspTools.TableBean table = new austin.jspTools.TableBean(fr,ctx,subMenu,
			  		"Workflow Console", intcolcnt, headerNames, null, "style='table-layout:fixed' width=600");
				table.setSortColumns (bSortColumns);
				table.setDefaultSortColumn(2);
				table.setConfigurable(true);
				table.setMsgIfEmpty ("No workflows available.");


				// The form and its hidden fields are written only when at least one workflow is
				// listed.
				if (wdEntries.size() != 0 )
				{

	out.println ("<form method=post name=wfl_sel_form action='"+Tools.getURL(ctx,subMenu)+"'>");


    		  	for (int j = 0; j < wdEntries.size(); j++)
		    	{
					int cellcnt = 0;
					String sTemp;
					GenWflWfdWorkflowDef wd = (GenWflWfdWorkflowDef) wdEntries.get(j);
					int workflowID = wd.getId();
					String workflowName = wd.getName();
					boolean hasGUI = wd.getGuiAvailable() == 'T';
					boolean checked = false;
		    	    // The first row is always checked, so a selection exists by default. A later
		    	    // row matching wfl_id is checked as well, and in a radio group the browser
		    	    // keeps the last checked one.
		    	    if  (   workflowID == wflid
	  			  		 ||
	  			  		 j == 0
	  			  		 )
	  			     {
	  			       checked = true;
					 }

					sTemp = "<input type=radio name=radio_wfl_id value='" + workflowID + "'" + (checked ? " checked" : "") + ">";
					headerNames[cellcnt++] = sTemp;

					// Catalog containers get the catalog image; every other container type gets
					// the hierarchy image.
					Object containerType = ((austin.enum_.Enum) (ContainerTypeEnum.CATALOG_ENUM)).db;

					if (wd.getContainerType().equals (containerType))
						sTemp = ctx.getImageString(ResourceList.WORKFLOW_IMAGE_CA_CATALOG_CONTAINER,"Workflow with catalog container", -1, -1, "absmiddle", "");
					else
						sTemp = ctx.getImageString(ResourceList.WORKFLOW_IMAGE_CA_CATEGORY_TREE_CONTAINER,"Workflow with hierarchy container", -1, -1, "absmiddle", "");
					headerNames[cellcnt++] = sTemp;

					String gui_btn = "";
					// The View GUI button appears only when gui_available is 'T'; it opens the
					// viewer through view_wfl_gui.
					if (hasGUI)
					{
						gui_btn = UtilBean.getSubmitButtonJS(ctx,
											ctx.getImage(ResourceList.CATALOG_IMAGE_BROWSE),
											"View GUI",
											"onclick='view_wfl_gui(" + workflowID + "); return false'", true);
					}

					// The name cell holds the edit-workflow submit labelled with the name, with
					// the optional GUI button right-aligned.
					EditWorkflowWA editWfl = new EditWorkflowWA(ctx,workflowID, workflowName);
					headerNames[cellcnt++] = "<table cellpadding=0 cellspacing=0 border=0 width='100%'><tr>" +
											 "<td width='100%' align='left'>" +
											 editWfl.getSubmit(workflowName) + "</td><td>&nbsp;"+"</td>" +
											 "<td align='right'>"+gui_btn + "</td>" +
											 "</table>";



					headerNames[cellcnt++] = UtilBean.html(wd.getDesc());


					// Any exception while looking up the access control group is swallowed,
					// leaving acgInfo null.
					String acgInfo = null;
					try
					{
						GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getById (ctx, wd.getObjectGroupId());
						if (null != acg)
							acgInfo = acg.getName();
					}
					catch(Exception ex){}

					// Without modify-roles access the cell holds the plain group name, possibly
					// null. With it, the cell holds an edit link when group editing is allowed,
					// the plain name otherwise, and "None" when no group was found.
					if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Security__modify_roles_access))
					{
						headerNames[cellcnt++] = acgInfo;
					}
					else
					{
						EditObjectGroupWA editACG = new EditObjectGroupWA(ctx, wd.getObjectGroupId());
						if (acgInfo != null)
						{
							if (isEditGroupEnabled)
								headerNames[cellcnt] = editACG.getSubmit(acgInfo);
							else
								headerNames[cellcnt] = acgInfo;

						}
						else
						{
							headerNames[cellcnt] = "None";
						}
						cellcnt++;
					}


					String ret = "<table><tr>";
					TableBean tbForMap = new TableBean (fr, ctx,subMenu,"",2,null,null);
					tbForMap.setType(1);
					

					String ret2 = "<table>";
					
					boolean hasColAreaOnCurrWfl = false;
					int collaborationAreaId;
					String export_value, export_text, export_text_tooltip;
					
					// Each collaboration area becomes one row holding an edit submit, wrapped in a
					// map element whose title gives the name as tooltip. The cell shows None when
					// the lookup returns null or nothing.
					GenWflCoaCollaborationArea[] coas = GenWflCoaCollaborationAreaTable.getByWflId(ctx, workflowID);
					if ( null != coas && coas.length > 0)
					{
						hasColAreaOnCurrWfl = true;
						for(i = 0; i < coas.length; i++)
						{
							collaborationAreaId = coas[i].getId();
							export_value = "" + collaborationAreaId;
							export_text = coas[i].getName();
							export_text_tooltip = coas[i].getName();
							if (null != export_text_tooltip && !export_text_tooltip.trim().equals(""))
								export_text_tooltip = austin.util.StringUtils.checkString(export_text_tooltip, export_text);

							EditColAreaWA colArea = new EditColAreaWA(ctx, collaborationAreaId);
							String sCA = "<map title=\"" + UtilBean.html(export_text_tooltip) + "\">" + colArea.getSubmit(UtilBean.html(export_text)) + "</map>";
							ret2 += "<tr><td>" + sCA + "</td></tr>";
						}
					}
					
					if (!hasColAreaOnCurrWfl)
						ret2 = ret2 +  "<tr><td>None</td></tr>";

					ret2 = ret2 + "</table>";
					headerNames[cellcnt++] = ret2;

					table.addRow(headerNames);
		    	} //end for wdEntries



                // The Edit and Delete buttons only call submit_action_form_obg with an action key;
                // the action and target are chosen in do_submit_obg.
                bl.addSpace();
	    		bl.addButton(UtilBean.getSubmitButtonJS(ctx,
        									ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG),
        									"edit selected workflow definition",
    	                            		"onClick='submit_action_form_obg(\"" + sEDIT + "\"); return false'", true));
				bl.addButton(UtilBean.getSubmitButtonJS(ctx,
        									ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
        									"delete selected workflow definition",
    	                            		"onClick='submit_action_form_obg(\"" + sDELE + "\"); return false'", true));


out.print("\n        ");
out.print( String.valueOf( backlinkNext.getIntoForm()   ));
// do_submit_obg fills these hidden doit, doit2 and wfl_id fields before submitting.
out.print("\n        <input type=hidden name=doit>\n        <input type=hidden name=doit2>\n        <input type=hidden name=wfl_id>\n        ");


				} //end if wdEntries

// Displayed even with no entries, in which case the table shows its empty message.
out.println (table.displayTable());
out.print("\n</form>\n<p>\n\n");


  // Adds the back button built from the incoming back-link chain.
  bl.addButton(ctx,backlink);

out.println (ctx.getGUIContext().getLook().getScroller(subMenu,bl));


out.print("\n\n");
out.print( String.valueOf( bl ));
out.print("\n\n\n\n");
// Each web action's form and script must be on the page for the submits built in the rows and
// buttons above to work.
out.print( String.valueOf( ViewWorkflowWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n");
out.print( String.valueOf( EditWorkflowWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n");
out.print( String.valueOf( EditColAreaWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n");
out.print( String.valueOf( EditObjectGroupWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n");
out.print( String.valueOf( EditWorkflowStepWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n");
out.print( String.valueOf( NewWorkflowWA.getFormAndJS(ctx, backlinkNext) ));
out.print("\n\n");
out.print("<");
out.print("script language=\"JavaScript\">\n\n");
// Opens the workflow GUI viewer in a fixed-size window named guiviewer, passing the id with
// doit=view_wfl.
out.print("function view_wfl_gui(wfl_id)\n");
out.print("{\n");
out.print("    window.open('");
out.print( String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_WORKFLOW_VIEW_GUI) ));
out.print("?doit=view_wfl&wfl_id=' + wfl_id,\n");
out.print("                'guiviewer',\n");
out.print("                'scrollbars=no resizable=yes menubar=no toolbars=no directories=no height=750 width=980');\n");
out.print("}\n\n");
// Reads the checked radio and passes its workflow id to do_submit_obg. It returns early when the
// form has no radios and shows an error when none is selected.
out.print("function submit_action_form_obg(type)\n");
out.print("{\n");
out.print("    var f = document.wfl_sel_form;\n");
out.print("    if (null == f.radio_wfl_id) return null;\n");
out.print("    var sel_radio = get_selected_radio(f.radio_wfl_id);\n\n");
out.print("    if (sel_radio == null)\n");
out.print("    {\n");
out.print("        showError('You must select a workflow.');\n");
out.print("        return;\n");
out.print("    }\n");
out.print("    //alert(\"oacId = \" + type);\n");
out.print("    do_submit_obg(type, sel_radio.value);\n");
out.print("}\n");
// One case per company workflow returns its action ids, each wrapped in colons; e.g. actions 5 and
// 12 give ":5::12:". The colons let checkObjectActionAccess search for ":1:" without matching
// inside 12.
out.print("function getWflOacs(wfl_id)\n");
out.print("{\n");
out.print("    switch (wfl_id)\n");
out.print("    {\n");
out.print("        ");


            for (Iterator iwt = wflOacHashMap.keySet().iterator(); iwt.hasNext();)
            {
            	String wflId = (String) iwt.next();
            	HashSet oacs = (HashSet)wflOacHashMap.get(wflId);
            	out.println("        case \"" + wflId + "\":\n");
            	String oacList = "";
            	for (Iterator ioac = oacs.iterator(); ioac.hasNext(); )
            	{
            		int oac = ((Integer)ioac.next()).intValue();
            		oacList += ":" + oac +":";
            	}
            	out.println("            return \"" + oacList + "\";");
		    }



out.print("\n");
out.print("        default:\n");
out.print("            return \"\";\n");
out.print("    }\n");
out.print("}\n\n");
out.print("function checkObjectActionAccess(wfl_id, oac)\n");
out.print("{\n");
out.print("    object_actions = getWflOacs(wfl_id);\n");
out.print("    //alert(\"object_actions = \" + object_actions + \" oac = \" + oac);\n");
out.print("    if (object_actions.indexOf(\":\" + oac + \":\") < 0)\n");
out.print("    {\n");
out.print("        showError(\"This workflow's AccessControlGroup does not permit you to perform this operation on this workflow\");\n");
out.print("        return false;\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        return true;\n");
out.print("    }\n");
out.print("}\n");
// Edit posts to the workflow setup page. Delete first checks the client-side action list, then
// asks for confirmation, then posts back to this page with doit=delete_wfl, where the server
// repeats the permission check.
out.print("function do_submit_obg(type, wfl_id)\n");
out.print("{\n");
out.print("    var f = document.wfl_sel_form;\n");
out.print("    f.doit.value = '';\n");
out.print("    f.wfl_id.value = wfl_id;\n\n\n");
out.print("    f.");
out.print( String.valueOf( "sBackLink"   ));
out.print(".value = f.");
out.print( String.valueOf( "sBackLink"   ));
out.print(".value.replace(\"@WFL_ID@\", encodeForBackLink(wfl_id));\n");
out.print("    if (type == '");
out.print( String.valueOf( sEDIT   ));
out.print("')\n");
out.print("    {\n");
out.print("        f.doit.value = 'edit_wfl';\n");
out.print("        f.doit2.value = 'edit_wfl';\n");
out.print("        f.action = '");
out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_WORKFLOW_SETUP)  ));
out.print("';\n");
out.print("    }\n");
out.print("    else if (type == '");
out.print( String.valueOf( sDELE   ));
out.print("')\n");
out.print("    {\n");
out.print("        if (checkObjectActionAccess(wfl_id, \"");
out.print( String.valueOf( ObjectActionInfo.Workflow__delete   ));
out.print("\") == false)\n");
out.print("        {\n");
out.print("            return false;\n");
out.print("        }\n");
out.print("        f.doit.value = 'delete_wfl';\n");
out.print("        f.doit2.value = 'edit_wfl';\n");
out.print("        f.action = '");
out.print( String.valueOf( Tools.getURL(ctx,subMenu)       ));
out.print("';\n");
out.print("        if (!confirm(\"Are you sure you want to delete the selected Workflow ?\"))\n");
out.print("            return;\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        alert (\"invalid type: \" + type);\n");
out.print("        return;\n");
out.print("    }\n");
out.print("    f.submit();\n");
out.print("}\n\n");
out.print("</");
out.print("script>\n\n");
// Writes TableBean's page-level form for this page.
out.print( String.valueOf( TableBean.displayForm(ctx, fr, subMenu) ));
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n");
out.print("<!-- start footer -->\n");
out.print("\n");

		}
		else
		{

// The privilege warning replaces the console; the valid flag is then restored so the context's
// next request starts valid.
out.println (ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
out.println ("You do not have privilege to access this page.<br>");
out.println (ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid(true);
		}

ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

out.print("\n");
out.print("\n");
out.print("<script>\n");
out.print("if (null != initialTime)\n");
out.print("{\n");
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.print("}\n");

   // Appends the server time to the client performance string and reports it to AustinPerformance;
   // any failure here is only printed.
   try {
   	  perfTimer.stop ();

out.println ("sPerformance += \"[Server (ms): "+ perfTimer.getDiff() + "]\";");

      AustinPerformance.update (subMenu, perfTimer.getDiff());
   }
   catch (Throwable ex)
   {
     ex.printStackTrace();
   }


out.print("\n");
out.print("// alert(sPerformance);\n");
out.print("</");
out.print("script>\n\n");
// The look's bottom row closes the page layout before the body and html tags end.
out.println (ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.print("       \n");
out.print("\n");
out.print("</body>\n");
out.print("</html>\n");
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
	catch (Throwable ex)
	{
        // Default error output is a script sending the top window to the static error page. Errors
        // that are not AustinException are also logged. When exception_visible is "true" and the
        // user is Austin, the output is replaced by the stack trace shown through showError.
        StringBuffer sb = new StringBuffer();
        sb.append("<script language=\"JavaScript\">\n");
        sb.append("top.document.location.href = \"");
        sb.append(Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR));
        sb.append("\"\n");
        sb.append("</script>\n");


		try
		{
			if (!(ex instanceof  AustinException))
			{
    	  		Logger.getLogger ("jsp.footer").error("Not an AustinException", ex);
			}

			if ("true".equals (Configuration.getValue("exception_visible", ""))
				&& ctx.isAustin())
			{
				CharArrayWriter cos = new CharArrayWriter(1000);
				PrintWriter out1 = new PrintWriter(cos);
				ex.printStackTrace(out1);
				sb = new StringBuffer(UtilBean.showError(ctx, cos.toString()));
				out1.close();
			}
		}
		catch (Throwable e)
		{
			// do nothing
		}
		finally
		{
             // Written in finally, so the redirect script or the trace is output even if building
             // the trace failed.
             out.println (sb.toString());
		}
	}
	finally
	{
		// Runs for every request that got past login. cleanUp first drops whatever DB state the
		// page left. Then a fresh transaction holds the perf log dump, with rollback on failure
		// and a final cleanUp either way, before the thread is unregistered.
		try {
            ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();

		}
		catch (Throwable ex)
        {
        	ctx.getDBContext().rollback();
			ex.printStackTrace();
   	   		Logger.getLogger ("jsp.footer").error("Performance: rollback", ex);
        }
		finally {
            ctx.getDBContext().cleanUp();
        }
		FuzaoThread.unregisterThread();
	}

    // Follows a forward URL set on the GUI context during this request. Parameters are appended in
    // map iteration order, the first with "?" and the rest with "&", values unchanged; e.g. {a=1,
    // b=2} gives "?a=1&b=2".
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer sbParms = new StringBuffer("");
        HashMap hmParms = ctx.getGUIContext().getJSPForwardParams();
        if (null != hmParms && hmParms.size() > 0)
        {
            int idx = 0;
            for (Iterator it = hmParms.entrySet().iterator(); it.hasNext(); /* */)
            {
                Map.Entry mapEntry = (Map.Entry) it.next();
                String sKey = (String) mapEntry.getKey();
                String sValue = (String) mapEntry.getValue();
                if (idx == 0)
                {
                    sbParms.append ("?" + sKey + "=" + sValue + "");

                }
                else
                {
                    sbParms.append ("&" + sKey + "=" + sValue + "");
                }
                idx++;
            }
        }

        // Discards the page output still buffered so that only the forward target's response is
        // sent.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbParms.toString());
        return;
    }




out.print("\n");
out.print("\n");
out.print("\n");

	}
	catch (Throwable allExceptions) {
	    // Pops nested body writers back to the top-level one, then passes the exception to the
	    // page context's exception handling.
	    while (out != null && out != writer) {
	        out = pageContext.popBody();
	    }
	    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(allExceptions);
	}
    }
}
