/*
 * Renders the index page for specification mapping, which links to the mapping console and to
 * specification mapping. It first makes sure the session holds an AustinContext and a valid login,
 * then checks this page's privilege and writes the shared header: cache headers, stylesheets,
 * session-timeout script and breadcrumb path. The body shows one paragraph for each linked page
 * the user may view, followed by a back link. Timings go to the context's performance log and are
 * flushed and committed in the closing finally block. A forward set on the GUI context replaces
 * the page output once that cleanup has run.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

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

/**
 * specification mapping index page
 */
public final class __spec_map_parent extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Asks the servlet context, cast to the container's stale checker, whether the page or any of
     * its five included fragments has changed since the recorded timestamps. The first stale
     * resource returns true at once; false means all six are unchanged.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        long lastModified=0;
        // direct dependencies
        // plus indirect dependencies
        if (sci.isResourceStale("/trigo_content/spec_map_parent.jsp", 1130214765000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Static form of the same check for callers that already hold a checker. Its resource list and
     * timestamps must stay in step with the instance method above.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        long lastModified=0;
        // direct dependencies
        // plus indirect dependencies
        if (sci.isResourceStale("/trigo_content/spec_map_parent.jsp", 1130214765000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Page identifier that drives nearly everything below: page URL, page id, title, menu,
     * privilege check, activity log entry and performance statistics. It is static, so every
     * request to this page uses the same value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SPEC_MAP_PARENT;


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {

        // The page context creates the session if needed and buffers 8192 characters with
        // autoflush. Each later out.clear() before a forward works only while the output is still
        // unflushed in this buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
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
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // These three headers stop browsers and proxies from caching the page, so privilege
            // and session changes show on the next request.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
            out.print("\n");
            austin.context.AustinContext ctx = null;
            // Double-checked creation of the per-session context. The second read inside the lock
            // on the session picks up a context that a concurrent request created in the meantime,
            // so only one instance is stored under "ctx".
            ctx = (austin.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (austin.context.AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new austin.context.AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // When the login is not valid, the requested URI, as vetted by validateGotoURL, is
            // saved as the forward target. The buffered output is then cleared and the request
            // goes to the login page. This return happens before the inner try, so the cleanup in
            // its finally block and the thread unregistration do not run.
            if (!ctx.getSecurityContext().isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                String gotourl = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(gotourl);
                out.print("\n");
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                //Start Forward Anticipation Mechanism
                austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);

                // The log is reset so that only this request's timings are dumped. The outer
                // "Page::" timer begun here is ended in the finally block just before the dump.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // True only when the user lacks the "<pageId>__view" action and this page is none
                // of the exempt pages listed. For this page that comes down to the hasAccess
                // result, provided subMenu is not one of the exempt constants.
                boolean noPrivilege = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && !(ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                // Pages flagged for Austin users only are refused to anyone for whom
                // ctx.isAustin() is false.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

                // help pages stay accessible
                if ((noPrivilege || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    // Marking the context invalid makes the body print the privilege warning
                    // instead of its links. The body resets the flag afterwards, so it does not
                    // leak into the next request. A page id that starts with "HELP_" (indexOf
                    // returns 0) never gets here.
                    ctx.setValid(false);
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Read once here so the activity log below can record the context's current
                // company for Austin users.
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
                // The client-side start time set here is read by the performance script near the
                // end of the page to report client milliseconds.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                //Start Performance Mechanism
                AustinTimer perf = new AustinTimer();
                // An optional "locale" parameter is split on underscores into up to three parts.
                // For example "en_US" gives language "en", country "US" and variant "". Missing
                // parts stay empty strings, and any fourth token is ignored.
                if (null != req.getParameter("locale")) {
                    String locale = req.getParameter("locale");
                    String country = "";
                    String language = "";
                    String variant = "";
                    java.util.StringTokenizer st =
                        new java.util.StringTokenizer(locale, "_");
                    if (st.hasMoreTokens()) {
                        language = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    // The new locale is stored in the session's context, so it also applies to
                    // later pages, not just this one.
                    ctx.getLocaleContext().setLocale(new Locale(language,
                                                                country, variant));
                }
                // Only the lowest bit of the log flag enables activity logging. A flag of 3 gives
                // 3 & 1 = 1 and logs; a flag of 2 gives 0 and skips.
                if ((1 &
                     ctx.getSecurityContext().getLogFlag()) ==
                    1) {
                    int userId =
                        ctx.getSecurityContext().getUserId();
                    // Austin users are logged against the context's current company; other users
                    // against the company of their security context.
                    int logCompanyId =
                        ctx.isAustin() ? companyId :
                        ctx.getSecurityContext().getCompanyId();

                    austin.gendb.GenSecLogUseractivity logActivity;
                    logActivity =
                            new austin.gendb.GenSecLogUseractivity(userId, logCompanyId,
                                                                   subMenu,
                                                                   new java.util.Date());
                    // One activity row per page view: user, company, this page's id and the
                    // current time.
                    austin.gendb.GenSecLogUseractivityTable.insert(ctx, logActivity);
                }
                // Records this page as the current one in the local context, next to the current
                // submenu set above.
                ctx.getLocalContext().setPage(subMenu);

                // The header timer is ended right after the breadcrumb script, and the body timer
                // begins there.
                ctx.getPerfLog().begin("Page::Header::" +
                                       ctx.getPageURL(subMenu));
                // A "display_look" parameter rebuilds the look before its stylesheet is written a
                // few lines below, so the new look already applies to this response.
                if (null != req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(ctx, subMenu));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(austin.util.Const.CHARSET_VALUE);
                out.print("\">\n\n");
                out.print(austin.jspTools.UtilBean.getHeadFont());
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(ctx.getGUIContext().getLook().getStyleSheet());
                out.print("\n\n");
                out.print(austin.jspTools.UtilBean.getAppFont(ctx));
                out.print("\n\n");

                // The session timeout in seconds comes from configuration, with 1800 as the
                // fallback used by checkInt.
                int MAX_INACTIVE_INTERVAL =
                    austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"),
                                                     1800);
                int WARNING_MINUTES = MAX_INACTIVE_INTERVAL / 6; // warning period in seconds, a sixth of the interval
                // The script waits interval minus warning, measured since the last post. If that
                // much time has passed it asks the user, then submits a form to reset the server
                // session; otherwise it reschedules for the remaining time. With 1800 the delay is
                // (1800 - 300) * 1000 = 1500000 ms, and the prompt says 300 / 60 = 5 minutes.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(WARNING_MINUTES / 60);
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(WARNING_MINUTES / 60);
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                // IE4 browsers submit the reset form into a hidden iframe. Other browsers use the
                // popup variant, which writes its own form and confirm script into a small window.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print((MAX_INACTIVE_INTERVAL -
                           WARNING_MINUTES) * 1000);
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(UtilBean.getToolbarPos(ctx));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // menuHtml wraps the breadcrumb table that is written into the parent frame below.
                // pathHtml holds the cells and starts with the current page's name, which is not a
                // link.
                StringBuffer menuHtml = new StringBuffer();
                StringBuffer pathHtml = new StringBuffer();
                TopMenu2 currentMenu = ctx.getMenu(subMenu);
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
                menuHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                pathHtml.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                pathHtml.append("<b><font color='#111111'>");
                pathHtml.append(currentMenu.getMainPageName(ctx));
                pathHtml.append("</font></b></td>");

                // Walks up the menu tree and prepends one linked cell and one separator cell per
                // ancestor. For menus Root > A > B on page B, it starts with B's page name,
                // prepends A's main page name because A has a parent, then prepends Root's own
                // name because Root has none, giving Root > A > B.
                while (currentMenu.getParentMenu() != null) {
                    currentMenu = currentMenu.getParentMenu();
                    // show name instead of page if parent is root
                    String nextName = null == currentMenu.getParentMenu() ? currentMenu.getName() : currentMenu.getMainPageName(ctx);
                    // The old buffer is kept and appended after the new cell, which is how each
                    // ancestor ends up in front of everything built so far.
                    StringBuffer tmpPathHtml = pathHtml;
                    pathHtml = new StringBuffer();
                    pathHtml.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    pathHtml.append(ctx.getPageURL(currentMenu.getMainPageId()));
                    pathHtml.append("'><b><font color='#111111'>");
                    pathHtml.append(nextName);
                    pathHtml.append("</font></b></a></td>");
                    pathHtml.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    pathHtml.append(tmpPathHtml);
                }

                menuHtml.append(pathHtml);
                menuHtml.append("</tr></table>");

                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages with the add flag, the script adds this page to the last-visited list
                // in the left frame. It reaches that frame through three nested frame levels, each
                // checked for null, so the call is skipped when the frame layout is absent.
                if (ctx.getPageAddFlag(subMenu)) {
                    String extraLinks1 = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
                    String extraLinks2 = "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>";
                    String extraLinks3 = "</a>";
                    String extraLinks4 = extraLinks1 + extraLinks2 + extraLinks3;

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(ctx.getPageId(subMenu));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(subMenu);
                    out.print("', '");
                    // The link markup is escaped because it is embedded inside a single-quoted
                    // JavaScript string literal.
                    out.print(austin.util.StringUtils.escapeForJS(extraLinks4));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb replaces the contents of the parent window's
                // "path_of_active_page" element, if that element exists. Its fixed markup uses
                // only single quotes, which keeps it intact inside this double-quoted string.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(menuHtml.toString());
                out.print("\";\n    }\n}\n\n</script>\n\n");
                //End Header Performance Measure
                ctx.getPerfLog().end("Page::Header::" +
                                     ctx.getPageURL(subMenu));
                // Ended after the body branch below, on either the warning path or the normal
                // path.
                ctx.getPerfLog().begin("Page::Body::" +
                                       ctx.getPageURL(subMenu));

                // This branch is reached when the privilege checks above marked the context
                // invalid. Restoring the flag afterwards keeps the context valid for the next
                // page.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,
                                                                             "Warning",
                                                                             -1));
                    out.println("You do not have privilege to access this page." +
                                "<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);

                } else {

                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    // Built from the current request before the paragraphs and written after them
                    // as the back-link table.
                    BackLink link = new BackLink(req);
                    out.print("\n");

                    // Each linked page gets its paragraph only if the user holds that page's view
                    // action. When both are missing, the body shows only the back link.
                    if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_MAPPING_CONSOLE__view)) {

                        out.print("\n");
                        // The paragraph is keyed by the target page's id, titled with its page
                        // title and filled with its page description.
                        out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_MAPPING_CONSOLE,
                                                                               ctx.getPageTitle(ResourceList.PAGE_OBJ_MAPPING_CONSOLE),
                                                                               ResourceList.PAGE_OBJ_MAPPING_CONSOLE,
                                                                               req));
                        out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_MAPPING_CONSOLE));
                        out.print("\n");
                        out.print(ctx.getGUIContext().getLook().endParagraph());
                        out.print("\n");
                    }

                    out.print("\n");

                    // Same pattern as the mapping console paragraph, for the specification mapping
                    // page.
                    if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_SPEC_MAP__view)) {

                        out.print("\n");
                        out.print(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SPEC_MAP,
                                                                               ctx.getPageTitle(ResourceList.PAGE_OBJ_SPEC_MAP),
                                                                               ResourceList.PAGE_OBJ_SPEC_MAP,
                                                                               req));
                        out.print(ctx.getPageDescription(ResourceList.PAGE_OBJ_SPEC_MAP));
                        out.print("\n");
                        out.print(ctx.getGUIContext().getLook().endParagraph());
                        out.print("\n");
                    }

                    out.print("\n");
                    out.print(link.displayBackTable(ctx));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");

                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                // Closes the body timer on both branches, before the footer scripts are written.
                ctx.getPerfLog().end("Page::Body::" +
                                     ctx.getPageURL(subMenu));


                // Starts the performance string with the client time since initialTime. The server
                // time is appended to it below.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                //Measure Server Time

                try {
                    // The server time is written into the page and added to the statistics for
                    // this page. Any failure is only printed, so the footer still completes.
                    perf.stop();
                    out.println("sPerformance += \"[Server (ms): " + perf.getDiff() +
                                "]\";");
                    AustinPerformance.update(subMenu,
                                             perf.getDiff());
                } catch (java.lang.Throwable __ex) {
                    __ex.printStackTrace();
                }

                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The look's bottom row for this page closes the visible layout before the body
                // and html end tags.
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

            } catch (java.lang.Throwable _ex) {
                // The default error output is a script that sends the top window to the static
                // error page. It replaces whatever part of the page had already been written.
                String script = "<script language=\"JavaScript\">\n";
                script += "top.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n";
                script += "</script>\n";

                try {
                    // AustinException instances are not logged here; any other throwable is logged
                    // with its stack trace.
                    if (!(_ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException",
                                                             _ex);
                    }

                    String visibleToEndUser =
                        austin.util.Configuration.getValue("exception_visible",
                                                           "");
                    // The stack trace replaces the redirect script only when configuration sets
                    // exception_visible to "true" and ctx.isAustin() is true. Everyone else gets
                    // the redirect.
                    if ("true".equals(visibleToEndUser) && ctx.isAustin()) {
                        CharArrayWriter errorMsg = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(errorMsg);
                        _ex.printStackTrace(pw);
                        script = UtilBean.showError(ctx, errorMsg.toString());
                        pw.close();
                    }
                } catch (java.lang.Throwable __ex) {
                } finally {
                    // Writing the script in finally means one is still output if logging or
                    // formatting the trace fails, since that failure is swallowed.
                    out.println(script);
                }
            } finally {
                try {
                    // The database context is cleaned up, then the page timer is closed and the
                    // performance log is dumped inside a transaction and committed. Any failure
                    // rolls back and is logged, and the context is cleaned up again either way.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (java.lang.Throwable __ex) {
                    ctx.getDBContext().rollback();
                    __ex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback",
                                                         __ex);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Balances registerJSP from the start of rendering. It runs whether the page
                // completed or failed.
                austin.util.FuzaoThread.unregisterThread();
            }
            // A forward set on the GUI context while the page was rendering wins over the output
            // written so far. Parameters are appended as a query string, "?" before the first and
            // "&" before the rest: {a=1, b=2} gives "?a=1&b=2" in the map's iteration order.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer extraURLParams = new StringBuffer("");
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                if (null != params && params.size() > 0) {
                    int param_count = 0;
                    for (Iterator it = params.entrySet().iterator();
                         it.hasNext(); ) {
                        Map.Entry entry =
                            (Map.Entry)it.next();
                        String key =
                            (String)entry.getKey();
                        String value =
                            (String)entry.getValue();
                        if (param_count == 0) {
                            extraURLParams.append("?" +
                                                  key +
                                                  "=" +
                                                  value +
                                                  "");
                        } else {
                            extraURLParams.append("&" +
                                                  key +
                                                  "=" +
                                                  value +
                                                  "");
                        }
                        param_count++;
                    }
                }
                // Discards the buffered page so that only the forward target's output reaches the
                // client.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() +
                                    extraURLParams.toString());
                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n\n");
        } catch (java.lang.Throwable __ee) {
            // Pops any nested body writers back to the page's original writer before the page
            // context's exception handling takes over.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
