/*
 * Renders a WebLogic servlet page for the activity-log parent page, a menu page that links to the
 * activity-log main, activity-log view and login-history pages. A request first gets or creates
 * the session's AustinContext. If the user is not logged in, it forwards to the login page.
 * Otherwise it checks page access, applies an optional locale and look, logs user activity when
 * enabled, and writes the head, the session-timeout script, the breadcrumb and a body that depends
 * on access. Database and performance-log cleanup runs in a finally block, and a pending forward
 * set on the GUI context is followed last. Any exception that escapes goes to the container's
 * handlePageException after the writer stack is unwound to the page's own writer.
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
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

import weblogic.utils.StringUtils;

/**
 * The container calls _isStale or _staticIsStale to decide whether the page must be reloaded, and
 * calls _jspService to render each request.
 */
public final class __activitylog_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page id used for every lookup on this page: URL, title, access check, menu, activity logging
     * and performance keys.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_PARENT;


    /**
     * Returns true as soon as the page source or any of its five include files reports stale, so a
     * change in any of them triggers a reload.
     */
    public boolean _isStale() {
        // The servlet context doubles as the stale checker here, so the cast depends on running
        // inside WebLogic.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
        java.util.Date lmt = null;
        long lmtl = 0;

        // Keep this list of resources identical to the one in _staticIsStale; the two checks must
        // agree on which files force a reload.
        if (sci.isResourceStale("/administration/activitylog_parent.jsp", 1130214765000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Static twin of _isStale that takes the checker as an argument, so staleness can be tested
     * without a page instance.
     */
    static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.util.Date lmt = null;
        long lmtl = 0;

        // Same page and include list as _isStale, checked in the same order.
        if (sci.isResourceStale("/administration/activitylog_parent.jsp", 1130214765000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Renders one request in this order: context setup, login gate, access flags, head,
     * breadcrumb, body, performance footer, cleanup, then an optional forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {

        getServletConfig().getServletContext();
        Object page = this;
        __activitylog_parent __page = this;
        // The 8192-character buffer with autoflush keeps the early output uncommitted, so headers
        // can still be set and out.clear() can discard output before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

        JspWriter out = pageContext.getOut();
        JspWriter sOut = out;
        // getSession(true) always yields a session, which the context lookup below relies on.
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
            //disable HTTP caching

            response.setHeader("Pragma", "no-cache"); // HTTP 1.0
            // These headers are set while the output is still buffered, so they reach the client
            // even though newlines were already printed.
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
            out.print("\n\n");
            out.print("\n\n");


            // The charset comes from Const.CHARSET_VALUE and is repeated in the meta tag below, so
            // browser and server agree on the encoding.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = null;
            // The per-user AustinContext lives in the session under "ctx", and everything below
            // reads state from it.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                // Checks again under the session lock so that two concurrent requests in one
                // session don't each create and store their own context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");

            // Not logged in: the requested URI is remembered as the forward URL, and the request
            // is sent to the login page.
            if (!ctx.getSecurityContext().isValid()) {
                HttpServletRequest req = new FuzaoRequest(request);
                // The URI is run through validateGotoURL before it is stored, so only what that
                // check returns is kept as the place to go after login.
                String gotoURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(gotoURL);
                out.print("\n");
                // Clearing the buffer before the forward discards the page output so far. The
                // return then skips the inner try, so no thread registration or DB cleanup happens
                // for this request.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {

                // Registers the page URL for this thread; the matching unregisterThread runs after
                // the cleanup finally, even when rendering fails.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest request2 = null;
                request2 = new FuzaoRequest(request);

                // The perf log is reset per request, and the outer "Page::" span begun here is
                // ended in the finally block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                boolean securityCheckFailed = false;

                // Access fails only when the user lacks the "<pageId>__view" action and subMenu is
                // none of the exempt pages listed. For this page subMenu is
                // PAGE_OBJ_ADM_ALG_PARENT, so in effect the view right decides.
                securityCheckFailed = (
                        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                                && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                                && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                && subMenu != ResourceList.PAGE_OBJ_RENDERER
                                && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                );
		
                // This fails only when the page is flagged as isAustin-only and the context is not
                // isAustin; pages without the flag always pass.
                boolean austinOnlyPageCheckFailed = !ctx.getPageAustinOnlyFlag(subMenu)
                        ? false
                        : !ctx.isAustin();

                // Page ids starting with "HELP_" (indexOf equals 0) are never marked invalid. A
                // failure does not stop rendering; it only switches the body to the warning below.
                if ((securityCheckFailed || austinOnlyPageCheckFailed)
                        && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }

                // Company id captured once here for use by the activity logger.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int cmpy = ctx.getCompanyId();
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

                AustinTimer tmTimer = new AustinTimer();
                // A "locale" parameter such as "en_US" is split on underscores into language "en",
                // country "US" and variant "". A value like "fr" leaves country and variant empty.
                if (null != request2.getParameter("locale")) {
                    String localeString = request2.getParameter("locale");
                    String language = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer tokenizer = new StringTokenizer(localeString, "_");
                    if (tokenizer.hasMoreTokens()) {
                        language = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens()) {
                            country = tokenizer.nextToken();
                            if (tokenizer.hasMoreTokens())
                                variant = tokenizer.nextToken();
                        }
                    }
                    // The locale is stored in the session context, so it also applies to later
                    // requests, not just this one.
                    ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
                }

                // lowest bit of the log flag enables user activity logging
                if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
                    // With a log flag of 3 the low bit is 1 and a record is inserted; with 2 it is
                    // skipped. The company is the selected company for isAustin users and the
                    // user's own company otherwise.
                    final int userId = ctx.getSecurityContext().getUserId();
                    final int companyId = ctx.isAustin() ? cmpy : ctx.getSecurityContext().getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
                }
                // Records this page as the context's current page.
                ctx.getLocalContext().setPage(subMenu);

                // The header span must be ended before the body span starts at "Page::Body::".
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // The look is rebuilt before its stylesheet is printed further down, so a
                // display_look parameter takes effect on this same response.
                if (null != request2.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));

                // The title is looked up by page id through Tools.displayTitle.
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                //include menu lib

                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n");
                // The maximum inactive interval comes from configuration in seconds and falls back
                // to 1800 when the value is missing or not an int.
                int nMaxInactiveInt = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // The warning lead is one sixth of the interval. With 1800, warning is 300, so the
                // scripts fire after (1800-300)*1000 = 1500000 ms and say the session ends in
                // 300/60 = 5 minutes.
                int nWarningInt = nMaxInactiveInt / 6;
                String strInterval;
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                // Every timer below uses the same millisecond threshold; strInterval only holds
                // the value being printed.
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                // Integer division: a warning below 60 seconds prints "0 minutes".
                out.print(String.valueOf(strInterval = "" + nWarningInt / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(strInterval = "" + nWarningInt / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf(strInterval = "" + (nMaxInactiveInt - nWarningInt) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                // The toolbar position output sits between the coolbuttons and dockbar scripts in
                // the page head.
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n");
                // The onload call to doInitialStuff() has to be defined by one of the scripts
                // included above.
                out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                //BEGIN: code for building breadcrumb trail

                StringBuffer htmlPathActivePage = new StringBuffer();
                // The trail is built right to left. Each parent's cell is prepended to the cells
                // collected so far, and the current page's own cell stays rightmost.
                StringBuffer htmlPathCells = new StringBuffer();
                {
                    // The menu for this page is the start point; its parent chain gives the
                    // trail's ancestors.
                    TopMenu2 tempTopMenu = ctx.getMenu(subMenu);
                    // The colour scheme is chosen from the starting menu and supplies the
                    // separator image between cells.
                    final IColorScheme ngColorScheme = ctx.getGUIContext().getColorScheme(tempTopMenu.getColorSchemeName());
                    htmlPathActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                    htmlPathCells.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    htmlPathCells.append("<b><font color='#111111'>");
                    htmlPathCells.append(tempTopMenu.getMainPageName(ctx));
                    htmlPathCells.append("</font></b></td>");

                    // Example chain: page C under menu B under root A. The loop first prepends B,
                    // then A, giving A, separator, B, separator, C.
                    while (tempTopMenu.getParentMenu() != null) {
                        tempTopMenu = tempTopMenu.getParentMenu();
                        // The root menu (no parent) shows its menu name; inner menus show their
                        // main page name.
                        String strMenuName = (null == tempTopMenu.getParentMenu() ? tempTopMenu.getName() : tempTopMenu.getMainPageName(ctx));
                        // The cells so far are kept in contents and appended after the new link
                        // cell, which is how each ancestor ends up to the left.
                        StringBuffer contents = htmlPathCells;
                        htmlPathCells = new StringBuffer();
                        htmlPathCells.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                        htmlPathCells.append(ctx.getPageURL(tempTopMenu.getMainPageId()));
                        htmlPathCells.append("'><b><font color='#111111'>");
                        htmlPathCells.append(strMenuName);
                        htmlPathCells.append("</font></b></a></td>");
                        htmlPathCells.append("<td valign='middle'>" + ngColorScheme.getSeparatorImgTag(ctx) + "</td>");
                        htmlPathCells.append(contents);
                    }
                    // The attributes use single quotes because this markup is later written inside
                    // a double-quoted JavaScript string.
                    htmlPathActivePage.append(htmlPathCells);
                    htmlPathActivePage.append("</tr></table>");
                }
                //END: code for building breadcrumb trail


                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // When the page may be added to the user's links, script passes its id and a link
                // to LastVisitedModule.addLink in the nested left frame
                // (top.frames[0].frames[0].frames[0]), checking each frame for null first.
                if (ctx.getPageAddFlag(subMenu)) {
                    // This markup goes into a single-quoted JS call, hence the escapeForJS call
                    // when it is printed.
                    String escapedHref = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                            "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    // escapeForJS makes the HTML safe to embed in the JavaScript string literal.
                    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(escapedHref)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb is pushed into the parent window's "path_of_active_page" element,
                // but only when that element exists.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(htmlPathActivePage.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                // Closes the header span opened before the head was written.
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // Invalid means one of the access checks above failed, and only a warning
                // paragraph is shown.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    // Resetting validity matters because the context is shared across the session;
                    // without it, later pages would also show the warning.
                    ctx.setValid(true);
                } else {
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    BackLink backLink;
                    // BackLink reads the wrapped request and renders the back table at the end of
                    // the body.
                    backLink = new BackLink(request2);
                    out.print("\n");
                    // Each of the three sub-pages gets a paragraph with its title and description
                    // only when the user has its own view right. With no rights the body holds
                    // just the back table.
                    if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_ADM_ALG_MAIN__view)) {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_ALG_MAIN, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_ALG_MAIN), ResourceList.PAGE_OBJ_ADM_ALG_MAIN, request2)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_ALG_MAIN)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_ADM_ALG_VIEWLOG__view)) {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG), ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG, request2)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view)) {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW), ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW, request2)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    // The back table follows the sub-page paragraphs.
                    out.print(String.valueOf(backLink.displayBackTable(ctx)));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");

                }

                // Closes the body span whether or not the warning path was taken.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                final int nPageId = subMenu;
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                try {
                    // Server time is written into the client script and recorded per page id.
                    // Errors here are printed but never stop the footer from rendering.
                    tmTimer.stop();
                    out.println("sPerformance += \"[Server (ms): " + tmTimer.getDiff() + "]\";");
                    AustinPerformance.update(nPageId, tmTimer.getDiff());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The bottom row is written after the performance script and before the closing
                // body and html tags.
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
            }
            catch (Throwable t) {
                // By default the error output is a script that sends the top window to the static
                // error page.
                String strMessage;
                strMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";

                try {
                    // Only non-AustinException failures are logged to "jsp.footer".
                    if (!(t instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);

                    // With exception_visible set to "true" and an isAustin context, the stack
                    // trace is shown through UtilBean.showError instead of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
                        PrintWriter wr = new PrintWriter(caw);
                        t.printStackTrace(wr);
                        strMessage = UtilBean.showError(ctx, caw.toString());
                        wr.close();
                    }
                }
                catch (Throwable tt) {
                }
                finally {
                    // Printed in a finally block so the client always gets either the redirect or
                    // the trace, even if logging or formatting failed.
                    out.println(strMessage);
                }
            }
            finally {
                // finally we have to clean up transaction
                try {
                    // The DB context is cleaned up before the performance transaction starts, so
                    // work left from the page does not mix into it.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    // The perf log dump runs between useTransaction and commit; anything it writes
                    // through the DB context is committed together, or rolled back on failure.
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable tt) {
                    // A cleanup or dump failure is rolled back and logged, but not rethrown, so
                    // the page output stands.
                    ctx.getDBContext().rollback();
                    tt.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", tt);

                }
                finally {
                    // Cleanup runs again whatever the outcome, leaving the DB context clear for
                    // the next request in the session.
                    ctx.getDBContext().cleanUp();
                }

                // Pairs with registerJSP above and runs after cleanup on both success and error
                // paths.
                FuzaoThread.unregisterThread();
            }

            // A forward URL set on the GUI context during the request replaces this page's output.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer arg = new StringBuffer("");
                int i = 0;
                // Parameters become a query string: a map {a=1, b=2} yields "?a=1&b=2", in the
                // map's iteration order, with names and values appended as they are.
                HashMap map = ctx.getGUIContext().getJSPForwardParams();
                if (null != map && map.size() > 0) {
                    Set set = map.entrySet();
                    Iterator iterator = set.iterator();
                    // The counter decides whether "?" or "&" goes before each pair.
                    for (i = 0; iterator.hasNext(); ++i) {
                        Map.Entry key = (Map.Entry) iterator.next();
                        String name = (String) key.getKey();
                        String val = (String) key.getValue();
                        if (i == 0)
                            arg.append("?" + name + "=" + val + "");
                        else
                            arg.append("&" + name + "=" + val + "");
                    }

                }
                // The buffer is cleared so only the forward target's output reaches the client.
                out.clear();
                // Returns right after the forward so no trailing output follows it.
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + arg.toString());
                return;
            }


            // Trailing newlines are written only when no forward occurred.
            out.print("\n");
            out.print("\n");
            out.print("\n\n");

        }
        catch (Throwable t) {
            //restore the original JspWriter

            while (out != null && out != sOut)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
