/*
 * Renders the detail view of one alert description and lets the user switch that alert on or off.
 * A session-scoped AustinContext (ctx) carries the state for the whole request: security, GUI
 * look, locale, menus, the DB transaction and the performance log. The request first passes a
 * no-cache and login preamble, then an access check and the shared header. After that it reads the
 * doit and alert_desc_id parameters, may update the alert's enabled state in a transaction, and
 * prints a two-column table with event, status, conditions, distributions and subscribed users.
 * The trailing finally always cleans up DB resources, dumps the performance log and unregisters
 * the thread. Any forward URL left in the GUI context then replaces the whole response.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.AlertEnum;
import austin.enum_.gen.AlertLevelEnum;
import austin.error.AustinException;
import austin.event.Alerts;
import austin.event.EventXML;
import austin.gendb.GenEvtAdsAlertSubscription;
import austin.gendb.GenEvtAdsAlertSubscriptionTable;
import austin.gendb.GenEvtAldAlertDescription;
import austin.gendb.GenEvtAldAlertDescriptionTable;
import austin.gendb.GenSecCmpCompanyTable;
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
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.Distribution;
import trigo_connectivity.common.DistributionGroup;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Page servlet for the alert detail view. Implementing StaleIndicator lets the container ask,
 * through the two staleness methods below, whether the page or one of its include files has
 * changed and should be reloaded.
 */
public final class __alert_sub_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
/**
 * Page identifier used throughout the request: the page URL and id, the menu, the view-privilege
 * lookup, the activity log row, the performance keys and the post-back URLs. It is static, so
 * every request and thread shares it, and nothing in this class assigns it after initialisation.
 */
static int subMenu = ResourceList.PAGE_OBJ_ALERT_SUB_DETAIL;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/alerts/alert_sub_detail.jsp#1 $" ;
static final String cvsTagName = "$Name:  $";

    /**
     * Asks the servlet context, cast to StaleChecker, about the page itself and then five include
     * files in a fixed order. It returns true at the first resource reported stale and returns
     * false only when all six are current.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = 
        (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        boolean wlsCompileCheck = false;
        long lastModTimeout = 0;
        if (checker.isResourceStale("/alerts/alert_sub_detail.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
    
        return false;
    }
    /**
     * Same six checks as _isStale, but the checker is passed in directly, so the container can ask
     * without an instance or a servlet config.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        boolean wlsCompileCheck = false;
        long lastModTimeout = 0;
        if (checker.isResourceStale("/alerts/alert_sub_detail.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
    
        return false;
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The 8192-character buffer holds output before it reaches the client. Because of it,
        // out.clear() can later discard markup already printed before a forward, as long as
        // nothing has been flushed yet.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so session is never null in the code
        // below.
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
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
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
out.print("\n");
                            /*
 * This include file is included at the top of all the webui
 * JSP source code files. It redirects any unauthenticated
 * request into the login area
 *
 */

response.setHeader ("Pragma", "no-cache"); //HTTP 1.0
response.setHeader ("Expires", "-1"); 
response.setHeader ("Cache-Control", "no-cache"); 

out.print("\n\n");
out.print("\n\n");
((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");

AustinContext ctx = null;

    ctx = (AustinContext)session.getAttribute("ctx");
    // The first read is unsynchronized for speed. The second read, inside synchronized(session),
    // keeps two concurrent first requests of a new session from each creating and storing a
    // separate context.
    if(ctx == null)
    {
        synchronized(session)
        {
            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");

    // is the user authenticated? send them to the login screen if not
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        // The requested URI is validated and stored as the forward URL so the login flow can send
        // the user back here. out.clear() drops the newlines printed so far before forwarding. The
        // return happens before the inner try, so none of its cleanup in finally runs, and nothing
        // has been registered yet that would need it.
        request = new FuzaoRequest(request);
        String gotoURL = ctx.getGUIContext().validateGotoURL(request.
                                             getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
        out.print("\n");
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }

    // Everything from thread registration to the page footer runs inside this try. Its catch turns
    // any Throwable into an error page, and its finally releases DB resources and closes the
    // performance entry.
    try {
        //========================================================
        // register the jsp with the threading for use in logging
        //========================================================
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        //========================================================
        // wrap the request for the rest of the page
        //========================================================
        request = new FuzaoRequest(
                    request
                );
        // The performance log is reset for each request before the outer "Page::" timer starts.
        // The matching end call with the same key is made in the finally block below.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // get the access level, and set validity to false if user does not have access 
        boolean accessok = false;
        // accessok becomes true only when the page is not one of the exempt ids (no-privilege,
        // sign-out, effective company, renderer, workflow step) and hasAccess reports no
        // "<pageId>__view" privilege. A true value therefore means access is denied, and it leads
        // to setValid(false) below.
        if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
            && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.
                                                             getPageId(subMenu) +
                                                             "__view"))
            //These objects should always have at least view privileges
            && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
            && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
            && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
            && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {
          accessok = true;
        }
        // showpage turns false when the page is flagged for contexts where isAustin() is true and
        // the current context is not one of them.
        boolean showpage = true;

        if (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin())) {
          showpage = false;
        }
        // indexOf returning 0 means the page id starts with "HELP_". For example "HELP_ALERTS"
        // skips the invalidation, while "ALERT_SUB_DETAIL" is invalidated when either flag demands
        // it. The body later checks isValid to decide between the warning and the real content.
        if ((accessok || (!showpage)) 
            && (0 != ctx.getPageId(subMenu).indexOf("HELP_"))) // Help docs never checks permission
        {
          ctx.setValid(false);
        }
        
        
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // Read once here. It is used for the activity log when isAustin() is true and later passed
        // to the subscription lookup.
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

/*
 * Code which needs to get executed before the
 * &lt;html&gt; tag
 */

out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Server-side timer started before parameter handling. The footer stops it and reports the
    // elapsed milliseconds to the client script and to AustinPerformance.
    AustinTimer act = new AustinTimer();

    //================================
    // Handle parameters
    //================================
 

    // specific language and locale setting? 
    if (null != request.getParameter("locale"))
    {
        // The locale parameter is split on underscores into language, country and variant, and
        // missing parts stay empty. "en_US" gives ("en","US",""), "de" gives ("de","",""), and an
        // empty value gives all three empty. StringTokenizer skips empty tokens, so "_US" yields
        // language "US".
        String sLocale = request.getParameter("locale");
        String lang = "";
        String country = "";
        String variant = "";
        StringTokenizer st = new StringTokenizer(sLocale, "_");
        if (st.hasMoreTokens() == true)
        {
            lang = st.nextToken();
            if (st.hasMoreTokens() == true)
            {
                country = st.nextToken();
                if (st.hasMoreTokens() == true)
                {
                    variant = st.nextToken();
                }
            }
        }

        ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
    }

    //================================
    // Set the page access log
    //================================
    if ((1 & ((IUserData)
                ctx.getSecurityContext()).getLogFlag()) == 1) {
    // This block runs only when bit 0 of the user's log flag is set. A flag of 3 gives 1 & 3 = 1
    // and logs the visit, while a flag of 2 gives 0 and skips it.
    int userId = ((IUserData)
                ctx.getSecurityContext()).getUserId();
    int compId = companyId;
    // When isAustin() is false, the logged company is the user's own company from the security
    // context instead of ctx.getCompanyId().
    if (!ctx.isAustin())
    {
        compId = ((IUserData)
                    ctx.getSecurityContext()).getCompanyId();
    }
    
    // One activity row per page view: user, company, this page's id and the current time.
    GenSecLogUseractivityTable.insert(ctx,
                                    new GenSecLogUseractivity(userId,
                                                           compId,
                                                           subMenu,
                                                           new Date()));
    }

    // jsp has changed, set that into local context
    ctx.getLocalContext().setPage(subMenu);

    // generate header performance
    // =========================== 
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    
    //================================
    // Handle display_look parameter
    //================================

    // specific styles(s)? 
    if (null != request.getParameter("display_look"))
    {   
        // The look is rebuilt before any header markup is printed, so the style sheet and bottom
        // row written later already use the requested look.
        ctx.getGUIContext().buildLook(request.getParameter("display_look"));
    }

            
out.print("\n\n\n<html>\n<head>\n<title>");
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
    // session time-out in seconds, the warning comes a sixth of it before
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int warnInterval = maxInactiveInterval / 6;
// The IE4 branch posts a hidden form into a hidden iframe, and the other branch opens a small
// popup that builds its own form and confirm. When a timer fires before the threshold has passed
// since the last post, each function reschedules itself for only the remaining time.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(warnInterval / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(warnInterval / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warnInterval) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // BEG - build the path of active page
    // ===================================
    StringBuffer pathOfActivePage = new StringBuffer();
    // The breadcrumb is built from the current page up to the top menu. Each parent step builds a
    // new buffer holding the parent's link cell and a separator, then appends the previous cells
    // after it. For a chain Top > Mid > this page, the cells end up as Top link, separator, Mid
    // link, separator, plain current name.
    StringBuffer tdtr = new StringBuffer();

    TopMenu2 hmain2 = ctx.getMenu(subMenu);
    // The color scheme of the current page's menu supplies the separator image for every level of
    // the path.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(hmain2.getColorSchemeName());
    pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    
    // The current page's cell is plain bold text with no link and takes the remaining width.
    tdtr.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    tdtr.append("<b><font color='#111111'>");
    tdtr.append(hmain2.getMainPageName(ctx));
    tdtr.append("</font></b></td>");

    while (!(hmain2.getParentMenu() == null))
    {
        hmain2 = hmain2.getParentMenu();

        // the top menu shows its own name, the others the name of their main page
        String mainMenuName;
        // The top menu shows its own name, and intermediate menus show the name of their main
        // page. Every level links to its main page in rightframe.
        if (null == hmain2.getParentMenu())
            mainMenuName = hmain2.getName();
        else mainMenuName = hmain2.getMainPageName(ctx);

        StringBuffer oldTDTR = tdtr;
        tdtr = new StringBuffer();

        tdtr.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        tdtr.append(ctx.getPageURL(hmain2.getMainPageId()));
        tdtr.append("'><b><font color='#111111'>");
        tdtr.append(mainMenuName);
        tdtr.append("</font></b></a></td>");
        tdtr.append("<td valign='middle'>");
        tdtr.append(colorScheme.getSeparatorImgTag(ctx));
        tdtr.append("</td>" + oldTDTR);
    }
    // The markup uses only single quotes because the whole string is later placed inside a
    // double-quoted JavaScript literal in the parent frame's path_of_active_page element.
    pathOfActivePage.append(tdtr);
    pathOfActivePage.append("</tr></table>");

    // END - build the path of active page
    // ===================================

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages flagged as addable, a link to this page is passed to the left frame's
    // LastVisitedModule. The script checks each frame level for null first, so a page opened
    // outside the frameset simply skips this step.
    if(ctx.getPageAddFlag(subMenu))
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<a class=popupMenu target=rightframe href=\"");
        buf.append(ctx.getPageURL(subMenu));
        buf.append("\">");
        buf.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
        buf.append(ctx.getPageTitle(subMenu));
        buf.append("</td></a>");
        String str = buf.toString();

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
// The link markup goes inside a single-quoted JavaScript argument, so it is escaped with
// escapeForJS first.
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(str)));
out.print("');\n           }\n        }\n    }\n");
    }

out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(pathOfActivePage.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");

// The end key must equal the begin key built from the same page URL, or the header timing entry is
// not closed.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
//===========================
// generate performance: body 
//===========================

ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // If the access check above cleared the flag, the body is replaced by a warning. Because ctx
    // lives in the session, setValid(true) resets the flag so the next page starts valid and runs
    // its own check.
    if (!(ctx.isValid()))
    {
        out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
        out.println("You do not have privilege to access this page." + "<br>");
        out.println( ctx.getGUIContext().getLook().endParagraph() );

        ctx.setValid( true );
    }
    else
    {

out.print("\n");
out.print("\n\n<script language=\"JavaScript\">\n\nfunction detail_distribution_group(d_id)\n{\n    var f = document.detail_distribution_group_form;\n    f.groupId = d_id;\n    f.submit();\n    return true;\n}\nfunction detail_distribution(id)\n{\n    var f = document.detail_distribution_form;\n    f.dist_id = id;\n    f.submit();\n    return true;\n}\nfunction enable_alert(alert_desc_id)\n{\n    var f = document.enable_alert_form;\n    f.alert_desc_id.value = alert_desc_id;\n    f.submit();\n    return true;\n}\n\nfunction disable_alert(alert_desc_id)\n{\n    var f = document.disable_alert_form;\n    f.alert_desc_id.value = alert_desc_id;\n    f.submit();\n    return true;\n}\n</script>\n\n");

    //==================================
    // Variables
    //==================================
    // local variables
    String sDoit;
    int alert_desc_id;
    // doit defaults to "-1" when absent, which matches neither action, so the page only displays.
    // alert_desc_id is normalized by checkAlertDescId, and isAlertDescIdValid decides further down
    // whether anything is shown.
    sDoit = austin.util.StringUtils.checkString(request.getParameter("doit"),"-1");
    alert_desc_id = Checks.checkAlertDescId(request.getParameter("alert_desc_id"));
    // The back link is built from the current request, and this page is registered under the label
    // " Alerts Description".
    BackLink backLink = new BackLink(request);
    backLink.addNewLink(Tools.getURL(ctx, subMenu), " " + "Alerts Description", "");	

    // Sent by the enable_alert_form post-back. The update runs in its own transaction and is
    // committed after the success message is printed. On AustinException it rolls back and prints
    // the error. Either way the detail below is read afterwards, so the same response shows the
    // resulting state.
    if (sDoit.equals("enable_alert"))
    {
        try
        {
            ctx.getDBContext().useTransaction();
            // The description is built from the id and ENABLED_ENUM.db. Its remaining constructor
            // arguments are checkUserId(null), the default company id and three empty strings.
            GenEvtAldAlertDescriptionTable.updateEnabled(ctx,
                    new GenEvtAldAlertDescription(
                        alert_desc_id,
                        AlertEnum.ENABLED_ENUM.db,
                        Checks.checkUserId(null),
                        GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE,
                        "",
                        "",
                        ""));
            out.println(UtilBean.showResult(ctx, "The Alert Subscription was enabled successfully"));

            ctx.getDBContext().commit();
        }
        catch(AustinException e)
        {
            ctx.getDBContext().rollback();
            out.println(UtilBean.showError(ctx,
                                                "There was an error enabling the Alert Subscription", e));
        }
    }
    // A separate if rather than else-if, but doit holds one value, so at most one of the two
    // actions runs per request. The transaction, commit and rollback handling mirror the enable
    // branch.
    if (sDoit.equals("disable_alert"))
    {
        try
        {
            ctx.getDBContext().useTransaction();
            GenEvtAldAlertDescriptionTable.updateEnabled(ctx,
                    new GenEvtAldAlertDescription(
                        alert_desc_id,
                        AlertEnum.DISABLE_ENUM.db,
                        Checks.checkUserId(null),
                        GenSecCmpCompanyTable.COMPANY_ID_DEFAULT_VALUE,
                        "",
                        "",
                        ""));

            out.println( UtilBean.showResult(ctx, "The Alert Subscription was disabled successfully") );

            ctx.getDBContext().commit(); 
        }
        catch(AustinException e)
        {
            ctx.getDBContext().rollback();
            out.println( UtilBean.showError(ctx, "There was an error disabling the Alert Subscription", e) );
        }
    }
    // Maps each alert level's db value to its icon file name, used by the Event Level row.
    HashMap images = null;
    images = new HashMap();
    images.put(AlertLevelEnum.ERROR_ENUM.db, "alert_error_icon.gif");

    images.put(AlertLevelEnum.INFORMATION_ENUM.db, "alert_info_icon.gif");
    images.put(AlertLevelEnum.SYSTEM_ENUM.db, "alert_system_icon.gif");
    images.put(AlertLevelEnum.WARNING_ENUM.db, "alert_warning_icon.gif");
    // The whole detail build is guarded. Any Exception prints "Could not view users subscribed
    // alerts" in place of the table and also skips the back button, which is printed only at the
    // end of this try.
    try
    {
    if(Checks.isAlertDescIdValid(alert_desc_id))
    {
        // The event name from the description is turned into an index shared by the parallel
        // arrays EventXML.eventGroup, eventDesc and eventLevel.
        GenEvtAldAlertDescription alerts = GenEvtAldAlertDescriptionTable.getById(ctx, alert_desc_id);
        int id = EventXML.getEventId(alerts.getEventName());
        GenEvtAdsAlertSubscription alert = null;
        String[] columns = new String[2];
        // The outer table uses the alert description text as its title and has two columns, label
        // and value, each added through addRow.
        TableBean displayTable = new TableBean(request, ctx, subMenu, alerts.getAlertDescription(), 2, null, null, "");
        
        columns = new String[] {"Event Group", 
                            "<b><font size=2>" + EventXML.eventGroup[id] + "</font></b>"
                        };
        displayTable.addRow(columns);
        columns = new String[] {"Event Type", 
                            "<b><font>" + EventXML.eventDesc[id] +"</font></b>"
                        };
        displayTable.addRow(columns);
        // The icon comes from the images map keyed by the event's level. The label text is the db
        // value of the AlertLevelEnum found for that level.
        columns = new String[] {"Event Level",    
                                "<img src='/locales/en_US/images/newlook/"+ images.get(EventXML.eventLevel[id])+ "' border=0 align=center>"
                                + "&nbsp;"
                                +"<b> " + AlertLevelEnum.getEnumFromDbName(EventXML.eventLevel[id]).db + "</b>"
                        };
        displayTable.addRow(columns);
        
        String status = "";
        // The button always offers the opposite action. An enabled alert gets a button calling
        // disable_alert(id), and a disabled one gets enable_alert(id). The onclick returns false
        // so the button does not submit itself. The script fills alert_desc_id in the matching
        // hidden form and posts it back with doit.
        if(alerts.getEnabled().equals(AlertEnum.ENABLED_ENUM.db))
        {
            status = UtilBean.getSubmitButtonJS(ctx,
                                    ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_ENABLED),
                                    "onclick='disable_alert(" + alerts.getArlDescId() + ") ; return false'",
                                    true)
                            + "&nbsp;"
                            +"<b> Alert is current enabled </b>";
        }
        else
        {
            status = UtilBean.getSubmitButtonJS(ctx,
                                    ctx.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED),
                                    "onclick='enable_alert(" + alerts.getArlDescId() + ") ; return false'",
                                    true)
                            + "&nbsp;"
                            +"<b> Alert is current disabled </b>";
        }
        
        columns = new String[] {"Enabled/Disabled", 
                           status
                        };
        displayTable.addRow(columns);
        columns = new String[] {"Alert Conditions", 
                          ""+ Alerts.displayCondition(ctx,alerts.getCondition())
                          
                        };
        displayTable.addRow(columns);
        
            // The subscription is looked up by description id and the context's company. DistGrps
            // and Dists are "|"-separated id lists. "3|7" yields groups 3 and 7, and since
            // StringTokenizer skips empty tokens, "3||7" gives the same and "" gives none.
            alert = GenEvtAdsAlertSubscriptionTable.getById(ctx, alerts.getArlDescId(),ctx.getCompanyId());
            StringTokenizer groups = new StringTokenizer(alert.getDistGrps(), "|");
            // A one-column inner table collects one row per distribution group and per single
            // distribution. It is rendered into a string and placed in the outer table's value
            // cell.
            TableBean tempDisplayTable = new TableBean(null, ctx, subMenu, null, 1, null, null);
            tempDisplayTable.setType(1);
            // This flag turns true as soon as either list yields a token. If both lists are empty,
            // the cell shows "None available" instead of an empty inner table.
            boolean displayDistributions = false;
            while(groups.hasMoreTokens()) 
            {
                displayDistributions = true;
                // Each group row links to the distribution group page with the group id as the
                // groupId query parameter.
                DistributionGroup dr = DistributionGroup.getById(ctx, Checks.checkDistId(groups.nextToken()));
                String[] row = {"<img src='/locales/en_US/images/newlook/distribution_group_icon.gif' border=0 align=center> "
                                +"<a href='"+Tools.getURL(ctx,ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP)+"?groupId="+dr.getDistributionGroupId()+"'>"
                                + dr.getDistributionGroupName()
                                +"</a>"
                                
                            };
                tempDisplayTable.addRow(row);
            }
            groups = new StringTokenizer(alert.getDists(), "|");
            while(groups.hasMoreTokens())
            {
                displayDistributions = true;
                // Single distributions link to the distribution table page without any id in the
                // URL.
                Distribution ds =Distribution.getById(ctx, Checks.checkDistId(groups.nextToken()));
                String[] row = {"<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center> "
                                    + "<a href='"+Tools.getURL(ctx,ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE)+"'>"
                                    + ds.getDistributionName()
                                    + "</a>"
                                
                            };
                tempDisplayTable.addRow(row);
            }
                String dispStr = tempDisplayTable.displayTable();
            
            columns = new String[] {"Distributions", 
                        ( displayDistributions ? dispStr : "None available")
                        };
            displayTable.addRow(columns);
            //
            // List user based subscription
            //
            GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx, ctx.getCompanyId());
            tempDisplayTable = new TableBean(null, ctx, subMenu, null, 1, null, null);
            tempDisplayTable.setType(1);
            // For each id token, the users array is scanned, and the first user whose id prints as
            // the same string gets a row; break stops at that match. With "12|40" where only user
            // 12 belongs to the company, one row is shown and 40 is skipped without a message.
            // Unlike Distributions, this row is always added, even when empty.
            StringTokenizer usersSB = new StringTokenizer(alert.getUserIdList(), "|");
            while(usersSB.hasMoreTokens()) 
            {
                String user = usersSB.nextToken();
                        
                for(int count = 0; count < users.length; count++) 
                {
                    if(user.equals(""+users[count].getUserId())) 
                    {
                        tempDisplayTable.addRow(new String[] { 
                            UtilBean.displayUser(ctx, users[count].getUserId(), 
                                                        users[count].getFirstName(),
                                                        users[count].getLastName())});
                                                    break;
                    }
                }
            }
                        
                    
            dispStr = tempDisplayTable.displayTable();
            columns = new String[] {"Additional Users", dispStr};
            displayTable.addRow(columns);
            // The outer table is printed once, after all rows are added, so an exception while
            // building any row leaves no partial table.
            out.println(displayTable.displayTable());
        
        }
    
    else
    {
        out.println(UtilBean.showResult(ctx,
                                                            "No description details available about given alert"));
    }
    out.println("<p><table cellspacing='0' border='0'><tr><td>" + backLink.displayBackButton(ctx) + "</td>");
    out.println("</td></tr></table>");
    }catch(Exception e)
    {
        out.println( UtilBean.showError(ctx, "Could not view users subscribed alerts", e));
    }

// Hidden post-back forms used by the page script. The two distribution forms target their detail
// pages. The enable and disable forms post to this page with a fixed doit value, and the script
// sets alert_desc_id before submitting.
out.print("\n<form method=post name=detail_distribution_group_form action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP)));
out.print("'>\n<input type=hidden name=groupId>\n</form>\n\n<form method=post name=detail_distribution_form action='");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE)));
out.print("'>\n<input type=hidden name=dist_id>\n</form>\n<form method=post name=enable_alert_form action='");
out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
out.print("'>\n<input type=hidden name=doit value=enable_alert>\n<input type=hidden name=alert_desc_id>\n</form>\n\n\n<form method=post name=disable_alert_form action='");
out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
out.print("'>\n<input type=hidden name=doit value=disable_alert>\n<input type=hidden name=alert_desc_id>\n</form>\n\n\n");
out.print(String.valueOf(TableBean.displayForm(ctx, request, subMenu)));
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
     
    }   // end of the else

    //===================
    // end performance: body 
    //===================
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

// Client render time is the gap between this script running and initialTime, which was set at the
// top of the page.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Stopping the timer and recording the server time is done in its own try, and a failure only
// prints a stack trace, so the footer and closing tags are still written.
try{
    act.stop();
    out.println("sPerformance += \"[Server (ms): "+ act.getDiff()+"]\";");
    AustinPerformance.update(subMenu,act.getDiff());

}catch(Throwable t)
{
    t.printStackTrace();
}


out.print("\n// alert(sPerformance);\n</script>\n\n");

// The bottom row comes from the current look, which a display_look parameter may have rebuilt
// earlier in the request.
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
      
     } catch(Throwable t) {
            //====================
            // GLOBAL ERROR CATCH: send to global error page to 
            // display it in a clean fashion to the user
            //====================

            String txt = "<script language=\"JavaScript\">" + "\n" +
                         "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\""  +
                         "\n" +
                         "</script>" + "\n";
            // By default txt is a script that sends the top window to the static error page.
            // Throwables that are not AustinException are also written to the "jsp.footer" log.
            // The full stack trace replaces the redirect only when the exception_visible setting
            // is exactly "true" and isAustin() is true, so in that case the top window is not
            // redirected.
            try
            {
                // write to server log if not an AustinException
                if (!(t instanceof AustinException))
                {
                    Logger log = Logger.getLogger("jsp.footer");
                    log.error("Not an AustinException",t);
                }

                //
                // only write detailed error information to client
                // if exceptions are configured visible and the user is Austin
                //
                if ("true".equals( Configuration.getValue("exception_visible","")) && 
                ctx.isAustin())
                {
                    // The stack trace is captured into an in-memory writer, with an initial
                    // capacity of 1000 characters, so it can be shown through showError instead of
                    // being sent to standard error.
                    CharArrayWriter char_out = new CharArrayWriter(1000);
                    PrintWriter out_writer = new PrintWriter(char_out);
                    t.printStackTrace(out_writer);
                    txt = UtilBean.showError(ctx, char_out.toString());
                    out_writer.close();
                }
            } 
            catch (Throwable t2) {
                //====================
                // there was an error in the error handling 
                //====================

            } finally
            {
                // Printed from finally, so the redirect or trace reaches the client even when the
                // error handling itself threw; that second Throwable is dropped.
                out.println(txt);
            }

        } finally {
            try
            {
                // DB resources are released first, then the outer page timer is closed. A fresh
                // transaction is opened only to write the performance log and commit it.
                ctx.getDBContext().cleanUp();

                //===================
                // end performance
                //===================
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));


                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } 
            catch (Throwable t3) {
                //====================
                // there was an error in the finalization of the thread 
                //====================
                ctx.getDBContext().rollback();
                // If the performance dump or its commit fails, the transaction is rolled back and
                // the failure is logged. It is not rethrown, so the page still completes.
                t3.printStackTrace();
                Logger log = Logger.getLogger("jsp.footer");
                log.error("Performance: rollback",t3);

            } finally
            {
                // Runs after both the success and failure paths of the dump, so the transaction
                // opened for the performance log is released as well.
                ctx.getDBContext().cleanUp();
            }

                // unregister the jsp with the threading use for logging
                FuzaoThread.unregisterThread();
        }
   
//
//This section handles forwarding to JSP pages.
//See the ctx.setJSPForwardURL() method for details.
//
if ((null != ctx) && (null != ctx.getGUIContext()) &&  ctx.getGUIContext().isJSPForwardSet())
{
// Any forward URL stored in the GUI context during this request, whether by this page or a helper
// it called, runs after the inner try, so DB cleanup and thread unregistering have already
// happened. The parameters become a query string: the first entry gets "?" and the rest "&". A map
// {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order rather than insertion order.
StringBuffer qstr = new StringBuffer("");

HashMap params = ctx.getGUIContext().getJSPForwardParams();
if ((null != params) && (params.size() > 0))
{
int i = 0;
Set set = params.entrySet();
Iterator itr = set.iterator();
Map.Entry me = null;

String name = "";
String value = "";

while(itr.hasNext())
{
    me = (Map.Entry)itr.next();

    name = (String) me.getKey();
    value = (String) me.getValue();

    if (i == 0)
    {
        qstr.append("?" + name + "=" + value + "");
    }
    else
    {
        qstr.append("&" + name + "=" + value + "");
    }

    i++;
}
}
// Discards the page markup still in the buffer so that only the forward target's output reaches
// the client. The return that follows ends this request's own output.
out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + qstr.toString());
return;
}

out.print("\n");
out.print("\n");
out.print("\n");
   } catch (Throwable t) {
       // Pops any nested body writers until out is the page's original writer again, then hands
       // the Throwable to the container's page exception handling.
       while (out != null && out != _jspx_out)
            out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(t);
    } 
    }
}
