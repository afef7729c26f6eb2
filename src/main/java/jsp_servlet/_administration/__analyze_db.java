/*
 * Serves an administration page that runs database statistics analysis on tables and indexes of
 * the connected schema, and lists those objects for selection. Each request gets or creates the
 * session's AustinContext, sends unauthenticated users to the login page, checks the page's view
 * right, then writes the header, the menu path and the session-timeout script. When the request
 * carries table_names or index_names, each name is looked up in USER_TABLES or USER_INDEXES before
 * the SQL that SQLConstJSP builds for it is executed. The page then lists all tables and indexes
 * as checkboxes in four-column grids, inside a form that posts back to this page. Timing, activity
 * logging and DB context cleanup wrap the whole request, and a forward URL set on the GUI context
 * during the request redirects the response at the end.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SQLConstJSP;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
 * One servlet instance serves every request for the page, so the static fields are shared by all
 * requests and no per-request state is kept in fields.
 */
public final class __analyze_db extends JspBase implements StaleIndicator {

    /**
     * Page id used for the menu lookup, the access check, activity logging, performance labels and
     * the footer; every ctx lookup in the page keys on it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ANALYZE_DB;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/analyze_db.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Runs the given query with the name as its only bound parameter and throws
     * SQLException("Unknown object name.") when it returns no row, so sql must contain exactly one
     * placeholder. The result set and statement are closed in finally blocks on both the success
     * path and the throwing path.
     */
    private static void checkObjectName(Connection conn, String sql, String name) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            try {
                if (!rs.next()) {
                    throw new SQLException("Unknown object name.");
                }
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Returns the name of the table that owns the given index, read from USER_INDEXES. The index
     * name is bound as a parameter. Zero matching rows throws SQLException.
     */
    private static String getIndexTableName(Connection conn, String indexName) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT TABLE_NAME FROM USER_INDEXES WHERE INDEX_NAME = ?");
        try {
            ps.setString(1, indexName);
            ResultSet rs = ps.executeQuery();
            try {
                if (!rs.next()) {
                    throw new SQLException("Unknown object name.");
                }
                return rs.getString(1);
            } finally {
                rs.close();
            }
        } finally {
            ps.close();
        }
    }

    /**
     * Returns true as soon as any of the six listed resources is reported stale against its
     * recorded timestamp, and false only when none is. The checker is the servlet context cast to
     * StaleChecker.
     */
    public boolean _isStale() {
        StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
        Object _stmpClass = null;
        long _stmpLastModified = 0L;
        if(checker.isResourceStale("/administration/analyze_db.jsp", 1130213761000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Static form of _isStale with the same six resources, taking the checker as an argument; the
     * two lists must be kept identical.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        Object _stmpClass = null;
        long _stmpLastModified = 0L;
        if(checker.isResourceStale("/administration/analyze_db.jsp", 1130213761000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
    {
	getServletConfig().getServletContext();
	Object _stmpClass = null;
	__analyze_db _jsp__analyze_db = this;
	// Page context with an 8192-character buffer and autoflush. Because output is buffered,
	// out.clear() followed by forward() later in the page works only while nothing has been
	// flushed yet.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(_jsp__analyze_db, request, response, null, true, 8192, true);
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
	    out.print("\n\n");
	    out.print("\n\n");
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

// The three headers ask browsers and proxies not to cache the page, so each visit re-runs the
// access check and the database queries.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

	    out.print("\n\n");
	    out.print("\n\n");

response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

	    out.print("\n");

	    // The context is stored per session under "ctx". The second read inside
	    // synchronized(session) makes two concurrent first requests of one session end up sharing
	    // a single AustinContext instead of each storing its own.
	    AustinContext          ctx          = (AustinContext)session.getAttribute("ctx");
	
	    if (null == ctx)
	    {
		        synchronized(session)
		        {
			        ctx = (AustinContext)session.getAttribute("ctx");
			
			        if (null == ctx){
			            ctx = new AustinContext();
			            session.setAttribute("ctx", ctx);
		        }
	        }
	    }
	    
	    out.print("\n");

// Unauthenticated request: the current URI, passed through validateGotoURL, is recorded as the
// forward URL, and the request is forwarded to the login page. The return skips the whole page
// body and the finally block below.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    HttpServletRequest nreq = new FuzaoRequest(request);
    String     forwardUrl = ctx.getGUIContext().validateGotoURL(nreq.getRequestURI());

    ctx.getGUIContext().setJSPForwardURL(forwardUrl);

	    out.print("\n");

	// Discards the buffered newlines so the forward starts from an empty response.
	out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}
else // isValid
{
    try
    {
        // Stays -1 when the view right is held or the page is exempt, and becomes 0 only when the
        // "<pageId>__view" right is missing on a page that isn't in the exemption list.
        int pageRightUnused = -1;

        // Paired with FuzaoThread.unregisterThread() in the finally block, which runs on every
        // path after this point.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    
        FuzaoRequest req       = new FuzaoRequest(request);

        // Perf log labels opened with begin() here and below are closed with end() using the same
        // label strings: "Page::" at the finally block, "Page::Header::" after the header script,
        // and "Page::Body::" after the body.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
            !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        {
            pageRightUnused = 0;
        }

        // The context is marked invalid when the view right is missing, or when the page is
        // Austin-only and the user isn't an Austin user. Pages whose id starts with "HELP_"
        // (indexOf returns 0) are never marked. The flag is read and reset when the body is
        // written.
        if (pageRightUnused == 0 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))
        {
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0){
                ctx.setValid(false);
        	    }
        }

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
	    out.print("\n");
	    out.print("\n");
	    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("<script language=\"JavaScript\">\n");
	    out.print("    var pagectx = new Object();\n");
	    out.print("</script>\n");
	    out.print("\n");
	    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

// Started here and stopped in the footer; its difference is reported as the server time in
// milliseconds.
AustinTimer timer = new AustinTimer();

// Sets the session locale from a "locale" parameter split on "_", so "en_US" yields Locale("en",
// "US", "") and "de" yields Locale("de", "", ""). Tokens after the third are ignored.
if (null != req.getParameter("locale"))
{
    String       locale = req.getParameter("locale");
    String       lang   = "";
    String       cntry  = "";
    String       var    = "";
    StringTokenizer strTokenzr = new StringTokenizer(locale, "_");

    if (strTokenzr.hasMoreTokens())
    {
        lang = strTokenzr.nextToken();
        if (strTokenzr.hasMoreTokens())
        {
            cntry = strTokenzr.nextToken();
            if (strTokenzr.hasMoreTokens())
            {
                var = strTokenzr.nextToken();
            }
        }
    }

    ctx.getLocaleContext().setLocale(new Locale(lang, cntry, var));
}

// Activity is logged only when bit 0 of the user's log flag is set, for example 3 & 1 == 1 logs
// and 2 & 1 == 0 does not.
if (1 == (((IUserData)ctx.getSecurityContext()).getLogFlag() & 1)) {
    int userId_ = ((IUserData)ctx.getSecurityContext()).getUserId();
    // Austin users are logged against the context's current company id; other users are logged
    // against their own company id.
    int companyId_ = (ctx.isAustin()) ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId_, companyId_, subMenu, new Date()));
}

ctx.getLocalContext().setPage(subMenu);

ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// Rebuilds the look before the header is written, so the stylesheet and paragraph markup produced
// by getLook() below already reflect the requested look.
if (null != req.getParameter("display_look") )
{
    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
}

	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("<html>\n");
	    out.print("<head>\n");
	    out.print("<title>");
	    out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
	    out.print("</title>\n");
	    out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
	    out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
	    out.print(String.valueOf(Const.CHARSET_VALUE));
	    out.print("\">\n");
	    out.print("\n");
	    out.print(String.valueOf(UtilBean.getHeadFont()));
	    out.print("\n");
	    out.print("<script src=\"/js/tools.js\"></script>\n");
	    out.print("\n");
		out.print("\n");
	    out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
	    out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
	    out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
	    out.print("\n");
	    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
	    out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
	    out.print("\n");
	    out.print("<script>\n");
	    out.print("function nyi() { alert('not yet implemented');}\n");
	    out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
	    out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
	    out.print("Menu.prototype.showTimeout = 250;\n");
	    out.print("Menu.prototype.closeTimeout = 250;\n");
	    out.print("</script>\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");

	    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
// Output stylesheet links

	    out.print("\n");
	    out.print("\n");
	    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
	    out.print("\n");
	    out.print("\n");

// Session timeout in seconds from configuration, with 1800 as the default passed to checkInt. With
// 1800, remindingInterval is 300, the script schedules its first check after (1800 - 300) * 1000 =
// 1500000 ms, and the prompt says 5 minutes.
int maxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);


// remind the user one sixth of the timeout before the session expires
int remindingInterval = maxInactive / 6;

	    out.print("\n");
	    out.print("<script language=\"JavaScript\">\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("    setLastPostTime();\n");
	    out.print("    function resetTrigoSessionIE4()\n");
	    out.print("    {\n");
	    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
	    out.print("        if (timeSinceLastPost >= ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print(")\n");
	    out.print("        {\n");
	    out.print("            if (window.confirm(\"Your session will time-out in ");
	    out.print(String.valueOf(remindingInterval/60));
	    out.print(" minutes. Would you like to reset your session with the server?\"))\n");
	    out.print("            {\n");
	    out.print("                var f = document.reset_session_form;\n");
	    out.print("                f.submit();\n");
	    out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
	    out.print(String.valueOf((maxInactive-remindingInterval) * 1000));
	    out.print(");\n");
	    out.print("            }\n");
	    out.print("        }\n");
	    out.print("        else\n");
	    out.print("        {\n");
// the reminder is not due yet, so wait only for the remaining time
	    out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print("-timeSinceLastPost);\n");
	    out.print("        }\n");
	    out.print("    }\n");
	    out.print("\n");
	    out.print("    function resetTrigoSessionPopup(a) {\n");
	    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
	    out.print("        if (timeSinceLastPost >= ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print(")\n");
	    out.print("        {\n");
	    out.print("            h = 100;\n");
	    out.print("            w = 100;\n");
	    out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
	    out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
	    out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
	    out.print("                \n");
	    out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
	    out.print("            reset_session_window.document.writeln('<html><body>');\n");
	    out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
	    out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
	    out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
	    out.print(String.valueOf(remindingInterval/60));
	    out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
	    out.print("            reset_session_window.document.writeln('    {');\n");
	    out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
	    out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print(");');\n");
	    out.print("            reset_session_window.document.writeln('    }');\n");
	    out.print("            reset_session_window.document.writeln('<\\/script>');\n");
	    out.print("            reset_session_window.document.writeln('</body></html>');\n");
	    out.print("            reset_session_window.close();\n");
	    out.print("        }\n");
	    out.print("        else\n");
	    out.print("        {\n");
// the reminder is not due yet, so wait only for the remaining time
	    out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print("-timeSinceLastPost);\n");
	    out.print("        }\n");
	    out.print("    }\n");
	    out.print("\n");
	    // In IE4 the reset form posts into a hidden iframe on the page itself. Other browsers
	    // write a temporary popup window that holds the form and its confirm dialog.
	    out.print("    if (IE4)\n");
	    out.print("    {\n");
	    out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
	    out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
	    out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
	    out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print(");\n");
	    out.print("    }\n");
	    out.print("    else\n");
	    out.print("    {\n");
// Only call resetTrigoSessionPopup since this will re-call itself
	    out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
	    out.print(String.valueOf((maxInactive - remindingInterval) * 1000));
	    out.print(");\n");
	    out.print("    }\n");
	    out.print("</script>\n");
	    out.print("\n");
	    out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
	    out.print("\n");
	    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
	    out.print("\n");
	    out.print("\n");
	    out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
	    out.print("\n");
	    out.print("<style type=\"text/css\">\n");
	    out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
	    out.print("</style>\n");
	    out.print("\n");
	    out.print("</head>\n");
	    out.print("\n");
	    out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// Builds the breadcrumb HTML that is injected into the parent document's path_of_active_page
// element further down.
StringBuffer menuPath = new StringBuffer();
StringBuffer moduleBarHtml = new StringBuffer();
TopMenu2 subMenu2 =ctx.getMenu(subMenu);
IColorScheme sch = ctx.getGUIContext().getColorScheme(subMenu2.getColorSchemeName());

menuPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
moduleBarHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
moduleBarHtml.append("<b><font color='#111111'>");
moduleBarHtml.append(subMenu2.getMainPageName(ctx));
moduleBarHtml.append("</font></b></td>");

// Walks up the parent menus and puts each ancestor's link cell and a separator in front of
// everything built so far. For page C under B under root A, the result reads A, separator, B,
// separator, C; only the current page's cell is unlinked and fills the remaining width.
while(subMenu2.getParentMenu() != null) {
    subMenu2 = subMenu2.getParentMenu();
    // The topmost menu, which has no parent, shows its own name; intermediate menus show their
    // main page name.
    String mainTitle = (null == subMenu2.getParentMenu()) ? 
       subMenu2.getName() : 
       subMenu2.getMainPageName(ctx);
    StringBuffer afterModuleBarHtml = moduleBarHtml;
    moduleBarHtml = new StringBuffer();
    moduleBarHtml.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    moduleBarHtml.append(ctx.getPageURL(subMenu2.getMainPageId()));
    moduleBarHtml.append("'><b><font color='#111111'>");
    moduleBarHtml.append(mainTitle);
    moduleBarHtml.append("</font></b></a></td>");
    moduleBarHtml.append("<td valign='middle'>");
    moduleBarHtml.append(sch.getSeparatorImgTag(ctx));
    moduleBarHtml.append("</td>");
    moduleBarHtml.append(afterModuleBarHtml);
}

menuPath.append(moduleBarHtml);
menuPath.append("</tr></table>");

	    out.print("\n");
	    out.print("\n");
	    out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
	    out.print("\n");
	    out.print("<script language='JavaScript'>\n");
	    out.print("\n");
	    out.print("var page_bookmark_mylinks_extra = '';\n");
	    out.print("var page_bookmark_mylinks_title = '';\n");
	    out.print("var page_bookmark_mylinks_submenu_id = '';\n");
// Only pages with the add flag register a bookmark link. The script walks
// top.frames[0].frames[0].frames[0] and calls addLink only if each frame and
// LastVisitedModule.instance exist, so a page opened outside that frame layout just skips it.
if (ctx.getPageAddFlag(subMenu))
{
    String newBookmarkHtmlText;
    
    newBookmarkHtmlText = "<a class=popupMenu target=rightframe href=\"" 
                        + ctx.getPageURL(subMenu) 
                        + "\">" 
                        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                        + ctx.getPageTitle(subMenu)
                        + "</td></a>";

	    out.print("\n");
	    out.print("   page_bookmark_mylinks_submenu_id = '");
	    out.print(String.valueOf(ctx.getPageId(subMenu)));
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
	    out.print(String.valueOf(subMenu));
	    out.print("', '");
	    // The link HTML contains quotes, so it is escaped before being placed inside the
	    // single-quoted JavaScript string.
	    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(newBookmarkHtmlText)));
	    out.print("');\n");
	    out.print("           }\n");
	    out.print("        }\n");
	    out.print("    }\n");
}
	    out.print("\n");
	    out.print("\n");
	    out.print("if (window.parent)\n");
	    out.print("{\n");
	    out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
	    out.print("    {\n");
	    out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
	    out.print(String.valueOf(menuPath.toString()));
	    out.print("\";\n");
	    out.print("    }\n");
	    out.print("}\n");
	    out.print("\n");
	    out.print("</script>\n");
	    out.print("\n");
	    out.print("");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    
    // The invalid flag set by the access check above replaces the whole body with a warning.
    // Resetting it to true afterwards keeps the next request in the same session from inheriting
    // the denial.
    if (!ctx.isValid())
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    }
    else
    {

	    out.print("\n");
	    out.print("\n");
	    out.print("\n\n");

Connection conn = null;
// getParameterValues returns null when no checkbox of that name was submitted, so on a plain first
// visit both blocks are skipped and only the lists are shown.
String[] table_names = req.getParameterValues("table_names");
String[] index_names = req.getParameterValues("index_names");
Statement stmt = null;

try {
    conn = ctx.getDBContext().getConnection();
    stmt = conn.createStatement();

    // Table names from the request reach the SQL built by SQLConstJSP only after checkObjectName
    // finds them in USER_TABLES. An unknown name throws, ends this loop and also skips the index
    // block, because both share one try. The error text is shown in place of the success line.
    if (table_names != null)
    {
        int num_items = table_names.length;
        for (int i = 0; i < num_items; i++)
    {
            checkObjectName(conn, "SELECT TABLE_NAME FROM USER_TABLES WHERE TABLE_NAME = ?", table_names[i]);
            stmt.execute(SQLConstJSP.getAnalyzeTableSQL(table_names[i]));
        }
        out.println(UtilBean.showResult(ctx, "Analyze Table Successful. " + num_items + " Table(s) Analyzed."));
    }
    
    // For each index, the owning table from USER_INDEXES and the index name are both passed to
    // getAnalyzeIndexSQL. An unknown index name throws in getIndexTableName and ends the loop the
    // same way as for tables.
    if (index_names != null) {
        int num_items = index_names.length;
        for (int i = 0; i < num_items; i++)
        {
            // Each index is paired with the table that owns it, as recorded in the catalog.
            String index_table = getIndexTableName(conn, index_names[i]);
            checkObjectName(conn, "SELECT INDEX_NAME FROM USER_INDEXES WHERE INDEX_NAME = ?", index_names[i]);
            stmt.execute(SQLConstJSP.getAnalyzeIndexSQL(index_table, index_names[i]));
        }
        out.println(UtilBean.showResult(ctx, "Analyze Index Successful. " + num_items + " Index(es) Analyzed."));
        out.println(UtilBean.showResult(ctx, "Alter Index Successful. " + num_items + " Index(es) Altered."));
    }
}
catch (Exception ex) {
    // Any failure, including a failed connection or one unknown name, is shown as an error box,
    // and the page still goes on to render the lists.
    out.println(UtilBean.showError(ctx, ex.toString()));
}
finally {
    // The statement is closed and the connection released even after a failure; the same conn
    // variable is reused for the listing query below.
    if (stmt != null)
    {
        stmt.close();
    }
    ctx.getDBContext().releaseConnection(conn);
}

	    out.print("\n");

// The form posts back to this same page, so the selected checkboxes come back as table_names and
// index_names.
String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ANALYZE_DB);

	    out.print("\n");
	    out.print("<form method=\"post\" name=\"analyze_db_frm\" action=\"");
	    out.print(String.valueOf(url));
	    out.print("\" onSubmit='return true'>\n");

String sql = "SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME";

String sql2 = "SELECT INDEX_NAME FROM USER_INDEXES ORDER BY INDEX_NAME";

// Each grid row holds up to four object names; prop gives one width value per column and must have
// listcolumnsnumber entries.
int listcolumnsnumber = 4;
Statement stmt2 = null;
ResultSet rs2 = null;

try {
    conn = ctx.getDBContext().getConnection();
    stmt2 = conn.createStatement();
    // One statement runs both listing queries in turn; rs2 is reassigned to the index result
    // before the finally block closes it.
    stmt2.execute(sql);
    rs2 = stmt2.getResultSet();

String[] prop = new String[]{"235", "235", "235", "235"};

    if (rs2 != null) 
    {
        TableBean tb = new TableBean(req, ctx, subMenu, "Table Names", listcolumnsnumber, null, prop, "");
        String[] tb_row = new String[listcolumnsnumber];
        // The first row holds only the select-all checkbox for the "table_names" group; its other
        // three cells stay null.
        tb_row[0] = UtilBean.getAllCheckBox("Select All Tables", "table_names");
        tb.addRow(tb_row);
    
        // Fills one grid row per pass. The while consumes the first name, and each inner next()
        // with an isAfterLast() check takes up to three more. With 6 tables the rows are [t1, t2,
        // t3, t4] and [t5, t6, null, null]. When the cursor is already past the last row, the
        // loop's next() returns false and the loop ends.
        while (rs2.next())
        {
            // a fresh row, so cells of the previous row do not repeat in a shorter last row
            tb_row = new String[listcolumnsnumber];
            tb_row[0] = "<input type='checkbox' name='table_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
            rs2.next();
            if (!rs2.isAfterLast())
            {
                tb_row[1] = "<input type='checkbox' name='table_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                rs2.next();
                if (!rs2.isAfterLast())
                {
                    tb_row[2] = "<input type='checkbox' name='table_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                    rs2.next();
                    if (!rs2.isAfterLast())
                    {
                        tb_row[3] = "<input type='checkbox' name='table_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                    }
                }
            }
            tb.addRow(tb_row);
        }
    
        out.println(tb.displayTable());
    }

    out.print("<br><br>");
    
    stmt2.execute(sql2);
    rs2 = stmt2.getResultSet();
    
    // Same four-column layout as the table grid, with the "index_names" checkbox group and its own
    // select-all row.
    if (rs2 != null)
    {
        TableBean tb = new TableBean(req, ctx, subMenu, "Index Names", listcolumnsnumber, null, prop, "");
        String[] tb_row = new String[listcolumnsnumber];
        tb_row[0] = UtilBean.getAllCheckBox("Select All Indexes", "index_names");
        tb.addRow(tb_row);
    
        while (rs2.next())
        {
            // a fresh row, so cells of the previous row do not repeat in a shorter last row
            tb_row = new String[listcolumnsnumber];
            tb_row[0] = "<input type='checkbox' name='index_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
            rs2.next();
            if (!rs2.isAfterLast())
            {
                tb_row[1] = "<input type='checkbox' name='index_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                rs2.next();
                if (!rs2.isAfterLast())
                {
                    tb_row[2] = "<input type='checkbox' name='index_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                    rs2.next();
                    if (!rs2.isAfterLast())
                    {
                        tb_row[3] = "<input type='checkbox' name='index_names' value='" + rs2.getString(1) + "'>&nbsp" + rs2.getString(1);
                    }
                }
            }
            tb.addRow(tb_row);
        }

        out.println(tb.displayTable());
    }    


}
catch (Exception ex) 
{
    out.println(UtilBean.showError (ctx, ex.toString()));
}
finally 
{
    // Closes whichever result set rs2 holds last, then the statement, and releases the connection;
    // this runs even after an error in either query.
    if (rs2 != null) {
        rs2.close();
    }
    if (stmt2 != null) {
        stmt2.close();
    }
    ctx.getDBContext().releaseConnection(conn);
}

	    out.print("\n<br>\n");
	    // The submit button belongs to analyze_db_frm, so the checkboxes of both grids are posted
	    // together in one request.
	    out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.COMMON_MAP_SUBMIT), "Analyze Selected Tables and Indexes", "analyze_db_frm", true)));
	    out.print("\n");
	    out.print("</form>\n");
	    out.print("<br><br>\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
	    out.print("\n\n\n<!-- start footer -->\n\n");

    }

// Runs on both the warning path and the normal path, closing the body label opened before the
// privilege check.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

	    out.print("\n");
	    out.print("\n");
	    out.print("<script>\n");
	    out.print("if (null != initialTime)\n");
	    out.print("{\n");
	    out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
	    out.print("}\n");

// Server time in milliseconds is appended to the client-side sPerformance string and recorded for
// this page id. A failure here is only printed, so it can't break the footer.
try { 
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
}
catch(Throwable ex) { ex.printStackTrace(); }

	    out.print("\n");
	    out.print("// alert(sPerformance);\n");
	    out.print("</script>\n");
	    out.print("\n");
	    // Footer row from the current look, written for both the warning and the normal body.
	    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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
        // Default reaction to any error in the page: a script that sends the top window to the
        // static error page.
        String errURL="<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
        try
        {
            // Only errors that aren't AustinException are written to the jsp.footer log.
            if (!(ex instanceof AustinException))
            {
                Logger log = Logger.getLogger("jsp.footer");
                log.error("Not an AustinException", ex);
            }
            // When exception_visible is configured as "true" and the user is an Austin user, the
            // stack trace replaces the redirect script, so the error stays visible on the page.
            if (("true".equals(Configuration.getValue("exception_visible", ""))) && ctx.isAustin()){            
                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw= new PrintWriter(caw);
                ex.printStackTrace(pw);
                errURL = UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
        }
        catch(Throwable ignored){}
        finally{
        // Printed from finally, so a failure while logging or formatting still sends the redirect
        // or error text.
        out.println(errURL);        
        }
    }
    finally
    {
        // Runs after the page body on success and on error. It closes the page perf label, dumps
        // the perf log inside a transaction opened by useTransaction and commits it. Any failure
        // rolls that transaction back and is logged, and cleanUp runs both before and after.
        try
        {
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable ex)
        {
            ctx.getDBContext().rollback();
            ex.printStackTrace();
            Logger log = Logger.getLogger("jsp.footer");
            log.error("Performance: rollback", ex);
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }

        // Matches registerJSP at the start of the page body; it runs once whatever happened in the
        // body.
        FuzaoThread.unregisterThread();
    }

}

    // A forward URL set on the GUI context while this request ran is honoured after the page
    // completes. The login branch returns before reaching this point.
    if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer queryString = new StringBuffer("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        // Parameters are appended in HashMap iteration order, with "?" before the first and "&"
        // before the others, so {a=1, b=2} gives "?a=1&b=2" or "?b=2&a=1".
        if (null != forwardParams && forwardParams.size() > 0)
        {
            int i = 0;
            for (Map.Entry entry : (Set<Map.Entry>) forwardParams.entrySet())
            {
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                if (i == 0)
                {
                    queryString.append("?" + key + "=" + value + "");
                }
                else
                {
                    queryString.append("&" + key + "=" + value + "");
                }
                
                i++;
            }
        }
        // Clears the buffered page output so the forwarded page starts from an empty response.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryString.toString());
        return;
    }

	    out.print("\n");
	    out.print("\n");
	    out.print("\n");
} catch (Throwable e) { 
	// Pops any nested body writers back to the page's own writer before the page context handles
	// the exception.
	while (out != null && out != _originalOut) {
	    out = pageContext.popBody();
	}
	((PageContextImpl)pageContext).handlePageException(e);
    }

    }
}
