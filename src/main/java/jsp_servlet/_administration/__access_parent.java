/*
 * Renders an HTML page that links to up to four access-administration sections, each shown only
 * when the signed-in user holds its view privilege. A request passes through these steps in order.
 * It gets or creates the session's AustinContext, forwards to login if the user is not
 * authenticated, and runs a privilege check that can replace the body with a warning. It then
 * writes a header with a breadcrumb path and a session-timeout script, followed by the body and a
 * footer with timing figures. Errors become a redirect to an error page. A finally block commits
 * the performance log, and any forward queued on the GUI context runs last.
 */
package jsp_servlet._administration;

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
import austin.selectBeans.BackLink;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the page identified by subMenu. It also reports to the container when its source
 * resources are stale, so that it can be reloaded.
 */
public final  class __access_parent extends JspBase implements StaleIndicator {

    /**
     * Page object id that drives every per-page lookup here: URL, page id, menu, title, flags,
     * performance-log labels and the activity-log entry. It is static, so all requests share the
     * same value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ACCESS_PARENT;


    /**
     * Returns true as soon as the container's StaleChecker reports any of the six listed resources
     * (the page and five included fragments) as changed since the fixed timestamp recorded for it.
     */
    public boolean _isStale() {
        StaleChecker sci=(StaleChecker)getServletConfig().getServletContext();
        Object[] deps ;
        long[] times ;
        if(sci.isResourceStale("/administration/access_parent.jsp",1130214765000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/header.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/menus.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
        return false;
    }

    /**
     * Static form of the same check for callers that hold a StaleChecker directly. It tests the
     * same six resources in the same order, so an added include must go into both lists.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        Object[] deps ;
        long[] times ;
        if(sci.isResourceStale("/administration/access_parent.jsp",1130214765000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/header.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/menus.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
        return false;
    }


    /**
     * Builds the whole response for one request. Lines are written to a buffered JspWriter, which
     * lets the login and forward branches discard what was already written before they forward.
     */
    public void _jspService(HttpServletRequest  request, HttpServletResponse  response)
          throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Asks for a session-enabled page context with an 8192-byte buffer and autoflush on.
        // Output stays discardable by out.clear() only while it fits in that buffer.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,null, true, 8192, true) ;
        JspWriter out = pageContext.getOut();
	    // Kept so the outermost catch can pop any nested body writers back to this one before
	    // handing the error over.
	    JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so the synchronized block below
        // always has a non-null lock.
        HttpSession session = request.getSession(true);
        Object obj = null;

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

    //
    // anti-cache stuff
    //
    response.setHeader("Pragma", "no-cache"); // HTTP 1.0
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache"); // HTTP/1.1

out.print("\n\n");
out.print("\n\n");
// This is set after some newlines are already written. It still applies because those few bytes
// sit in the buffer and the response is not yet committed.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");

    AustinContext ctx = null;
    // Locking the session means two concurrent requests of one session cannot each create and
    // store their own context; the second request sees the first one's object.
    synchronized(session) {
        ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }

out.print("\n");

    // Unauthenticated users are sent to the login page. The current URI, after validation, is
    // saved as the forward target for after login. out.clear() drops the buffered output before
    // the forward, and return ends the request here, before the thread registration and the inner
    // finally.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

        HttpServletRequest fuzaos_request = new FuzaoRequest(request);
        String validatedURL = ctx.getGUIContext().validateGotoURL(fuzaos_request.getRequestURI()) ;

        ctx.getGUIContext().setJSPForwardURL(validatedURL) ;

out.print("\n");
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

        return;
    }

    try {

        // For the Thread Monitor
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        FuzaoRequest fuzao_request = new FuzaoRequest(request);

        // Clears the performance log of the previous request on this session context. The "Page::"
        // entry begun here is ended in the inner finally.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // Check whether the user lacks the view privilege for this page
        boolean pageValid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                                (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

        // True for pages flagged for Austin users only when the current user is not an Austin
        // user.
        boolean pageForAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()));

        // Either condition marks the context invalid unless the page id begins with "HELP_"
        // (indexOf equal to 0 means a prefix match). The body then shows a warning instead of the
        // sections and sets the flag back to true.
        if ((pageValid || pageForAustinOnly)
                && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
            ctx.setValid(false);
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // Used below as the logged company when the user is an Austin user.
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
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
out.print("\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n");
out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");

        // Server time reported in the footer is measured from this point, not from the start of
        // the request.
        AustinTimer timer = new AustinTimer();

        // A locale parameter such as "fr_CA_X" is split on underscores into language "fr", country
        // "CA" and variant "X", and tokens after the third are ignored. StringTokenizer skips
        // empty tokens, so "_CA" yields language "CA", and an empty value yields a locale with all
        // three parts empty.
        if ( 	null != fuzao_request.getParameter("locale") ) {
            String localeStr = fuzao_request.getParameter("locale");
            String language = "";
            String country = "";
            String variant = "";

            StringTokenizer localeTokenizer = new StringTokenizer(localeStr, "_");

            // get language
            if ( localeTokenizer.hasMoreTokens() ) {
                language = localeTokenizer.nextToken();
                // get country
                if ( localeTokenizer.hasMoreTokens() ) {
                    country = localeTokenizer.nextToken();
                    // get variant
                    if ( localeTokenizer.hasMoreTokens() ) {
                        variant = localeTokenizer.nextToken();
                    }
                }
            }
            ctx.getLocaleContext().setLocale(new Locale(language, country, variant));  // construct new Locale
        }
        // Only bit 0 of the log flag enables activity logging. For example, flag 3 logs and flag 2
        // does not.
        if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
            int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
            // Austin users log the context's current company, and other users log the company
            // stored in their own user data.
            int logCompanyId = ctx.isAustin() ? companyId
                    : ((IUserData) ctx.getSecurityContext()).getCompanyId();

            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
        }

        // Records subMenu as the current page on the context's local context.
        ctx.getLocalContext().setPage(subMenu);
        
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

        // Must run before the look's stylesheet is written below, so that a changed look is used
        // on this very page.
        if (null != fuzao_request.getParameter("display_look")) {
            ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));
        }

out.print("\n\n\n<html>\n<head>\n<title>");
out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print( String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

out.print("\n\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print( String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");
{

    // 1800 = 30mins

    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // The warning comes one sixth of the timeout before expiry. With the default of 1800 s, the
    // warning interval is 300 s, the script timers fire after (1800-300)*1000 = 1500000 ms, and
    // the message reads 300/60 = 5 minutes. Integer division means a timeout of 100 gives 16 s and
    // "0 minutes".
    int warningInterval = maxInactiveInterval / 6;
// The script offers a session reset before the timeout. IE4 browsers submit a form into a hidden
// iframe, and others open a small popup that submits its own form. When called early, each
// function reschedules itself for the remaining milliseconds.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(warningInterval/60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(warningInterval/60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf( (maxInactiveInterval-warningInterval)*1000));
out.print(");\n    }\n</script>\n");
}
out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // pathHtml wraps the finished breadcrumb row, and pathLinks collects its cells from the
    // current page up to the root.
    StringBuffer pathHtml = new StringBuffer();
    StringBuffer pathLinks = new StringBuffer();

    TopMenu2 thisMenu = ctx.getMenu(subMenu) ;
    // The scheme supplies the separator image placed between breadcrumb cells.
    IColorScheme scheme = ctx.getGUIContext().getColorScheme(thisMenu.getColorSchemeName());

    pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    // The current page is shown as plain bold text rather than a link, and its cell takes the
    // remaining width.
    pathLinks.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathLinks.append("<b><font color='#111111'>");
    pathLinks.append(thisMenu.getMainPageName(ctx));
    pathLinks.append("</font></b></td>");

    // Walk up to the root menu, putting a link and a separator in front of the path for each parent.
    // The root menu shows its name, the other parents their main page name.
    while(thisMenu.getParentMenu() != null) {
        thisMenu = thisMenu.getParentMenu();

        String menuName = null == thisMenu.getParentMenu() ? thisMenu.getName() : thisMenu.getMainPageName(ctx);
        // New cells are put in front by starting a fresh buffer and appending the old one after
        // them. For a chain root R, parent P and page C, the result reads R, separator, P,
        // separator, C.
        StringBuffer childLinks = pathLinks;
        pathLinks = new StringBuffer();
        pathLinks.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        pathLinks.append(ctx.getPageURL(thisMenu.getMainPageId()));
        pathLinks.append("'><b><font color='#111111'>");
        pathLinks.append(menuName);
        pathLinks.append("</font></b></a></td>");
        pathLinks.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
        pathLinks.append(childLinks);
    }

    // pathHtml holds the full single-row table once the loop reaches the menu with no parent.
    pathHtml.append(pathLinks);
    pathHtml.append("</tr></table>");


out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
out.print("\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages flagged for adding, the script adds a link to this page to the left frame's
    // last-visited list. It does so only when the nested frames and that list object exist. The
    // link markup is escaped before it is placed inside the script string.
    if (ctx.getPageAddFlag(subMenu)) {
        String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +
                "\">" +
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) +
                "</td></a>";
    
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( String.valueOf(subMenu));
out.print("', '");
out.print( String.valueOf(austin.util.StringUtils.escapeForJS(link)));
out.print("');\n           }\n        }\n    }\n");

  }
// Writes the breadcrumb into the parent window's "path_of_active_page" element when that element
// exists. The breadcrumb markup above quotes attributes with single quotes, which fits inside this
// double-quoted script string.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf(pathHtml.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");


        // Closes the header section of the performance log. The body section begins right after
        // and ends before the footer script.
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

        // Set to false by the privilege check above. Resetting it to true after the warning stops
        // the flag, which lives in the session context, from carrying over to the next page.
        if (!ctx.isValid()) {
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());

            ctx.setValid(true);
        }
        else {
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");

    // Built from the request here and written by displayBackTable after the sections.
    BackLink back = new BackLink(fuzao_request) ;

out.print("\n");

           // Each of the four blocks below follows the same pattern. The block appears only if the
           // user holds that section's view action, and it opens a paragraph with the section's id
           // and title, prints the section's description, and closes the paragraph.
           if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTG_ACCESS_CONSOLE__view)) {
           
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE), ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE, fuzao_request)));
out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE)));
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");

           }
           
out.print("\n");

           if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTG_ACCESS_PRV__view)) {
           
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTG_ACCESS_PRV, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTG_ACCESS_PRV), ResourceList.PAGE_OBJ_CTG_ACCESS_PRV, fuzao_request)));
out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTG_ACCESS_PRV)));
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");

           }
           
out.print("\n");

           if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_ACCESS_CONSOLE__view)) {
           
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE), ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE, fuzao_request)));
out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE)));
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");

           }
           
out.print("\n");

           if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CTR_ACCESS_PRV__view)) {
           
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CTR_ACCESS_PRV, ctx.getPageTitle(ResourceList.PAGE_OBJ_CTR_ACCESS_PRV), ResourceList.PAGE_OBJ_CTR_ACCESS_PRV, fuzao_request)));
out.print( String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_CTR_ACCESS_PRV)));
out.print("\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
out.print("\n");

           }
           
out.print("\n");
// Written after the privileged sections, even when none of them was shown.
out.print( String.valueOf(back.displayBackTable(ctx)));
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");


out.print("\n\n\n<!-- start footer -->\n\n");

        } // END else

        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
// Client time runs from the initialTime set by the script in the page head until this script runs
// in the browser.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// A failure while stopping or recording the timer is printed and ignored, so the footer is still
// written.
try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
            } catch ( Throwable t ) {
                t.printStackTrace();
            }

out.print("\n// alert(sPerformance);\n</script>\n\n");
// The look's bottom row for this page closes the body content, before the closing body and html
// tags.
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

    } catch (Throwable e) {
        // By default the error output is a script that sends the top window to the static error
        // page.
        String s = "<script language=\"JavaScript\">\n";

        s += "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
            "\"\n";

        s += "</script>\n";

        try {
            // Errors that are not AustinExceptions are also logged under "jsp.footer".
            if (!(e instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            
            // When exception_visible is "true" and the user is an Austin user, the redirect is
            // replaced by the stack trace formatted through UtilBean.showError.
            if ("true".equals(Configuration.getValue("exception_visible", ""))
                        && ctx.isAustin() ) {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                e.printStackTrace(pw);
                s = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }

        } catch (Throwable e2) {

        } finally {
            // The finally prints s even if building the error view failed, so the user gets at
            // least the redirect script.
            out.println(s);
        }

    } finally {
        // cleanUp runs first, then useTransaction begins a transaction for the performance-log
        // dump, which is committed. On any failure the transaction is rolled back and logged, and
        // cleanUp runs again in every case.
        try {
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        } catch ( Throwable t ) {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        } finally {
            ctx.getDBContext().cleanUp();
        }

        // Pairs with registerJSP above, and runs whether or not the page or the commit failed.
        FuzaoThread.unregisterThread();
    }

/** Need handling for the Forward requests **/
if (null != ctx) {
    if (null != ctx.getGUIContext()) {
        // A forward queued on the GUI context is carried out after the page has been rendered and
        // its transaction handled.
        if (ctx.getGUIContext().isJSPForwardSet()) {

            // Forward parameters become a query string, for example {a=1, b=2} gives "?a=1&b=2".
            // The order follows the HashMap iteration, and names and values are appended as they
            // are.
            StringBuffer queryParams = new StringBuffer("");
            HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
            if (null != forwardParams) {
                if (forwardParams.size() > 0) {
                    int counter = 0;
                    for (Iterator iter = forwardParams.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String name = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (counter == 0 ) {
                            queryParams.append( "?" + name + "=" + value + "");
                        } else {
                            queryParams.append( "&" + name + "=" + value + "");
                        }
                        counter++;
                    }
                }
            }

            // Discards the rendered page before forwarding. JspWriter.clear() throws IOException
            // if the buffer has already been flushed, so the forward needs the page output to have
            // stayed within the buffer.
            out.clear() ;

            pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryParams.toString());
            return;
		}
    }
}

out.print("\n");
out.print("\n");
out.print("\n\n");

        } catch( Throwable e) {
            // Unwinds any body writers pushed during rendering back to the original writer, then
            // lets the container's page exception handling produce the response.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(e);
        }
    }

}
