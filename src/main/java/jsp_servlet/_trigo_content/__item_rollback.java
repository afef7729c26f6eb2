/*
 * Renders the version summary page for one catalog item and, when asked, rolls the item back to a
 * chosen version. Each request runs in a fixed order: set up the session context, check login and
 * page privilege, write the page header and breadcrumb, then write the body. The body reads doit,
 * catalog_id, item_id and version_id from the request. A rollback runs six SQL statements in a
 * single transaction, and the page then lists the item's versions as radio-button rows. The
 * client-side function submit_item_rollback_form posts the form back to this same page with doit
 * set to the rollback value. A finally block closes the performance log and database work, and any
 * forward URL saved in the GUI context is followed last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CtgVersionEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.RadioInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IItem;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 *    <p>
 *    Contains all methods to render a table with Version Summary
 *    item must be passed in as HttpRequest parameters
 */
public final class __item_rollback extends JspBase implements StaleIndicator {

    //////////////////////////////////////
    // variables and objects
    //////////////////////////////////////

    static int subMenu = ResourceList.PAGE_OBJ_ITEM_ROLLBACK;
    /**
     * Default doit value, used whenever the request has no doit parameter and written into the
     * form's hidden doit field, so a plain page load or re-sort does nothing but list versions.
     */
    static String _NOOP = "NOOP";
    /**
     * The doit value that starts a rollback; the same string is written into the client script
     * that sets the hidden doit field before it submits.
     */
    static String _ROLLBACK = "ROLLBACK";


    /**
     * Reports whether this page or any of the five included fragments it checks is stale compared
     * with a fixed timestamp and version string. The checks stop at the first stale resource, and
     * the result is false only when none of the six is stale.
     */
    public boolean _isStale() {
        // The servlet context is cast to the container's stale checker, so this method works only
        // when the container's context implements that interface.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) (getServletConfig().getServletContext());
        Object result = null;
        long ltime = 0;

        // Each call gives a resource path, its recorded timestamp and a version string, and the
        // checker decides whether that resource changed; any single hit returns true at once.
        if (checker.isResourceStale("/trigo_content/item_rollback.jsp", (ltime = 1130213831000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/header.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/menus.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/footer.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        return false;
    }

    /**
     * Static form of _isStale that takes the checker as an argument instead of reading it from the
     * servlet config, so it can be called without an instance; its resource list and order match
     * _isStale exactly.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object result = null;
        long ltime = 0;

        if (checker.isResourceStale("/trigo_content/item_rollback.jsp", (ltime = 1130213831000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/header.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/menus.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/footer.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include", (ltime = 1130213803000L), "7.0.2.0")) return true;

        return false;
    }


    /**
     * Builds the full HTML response for one request. Control passes through session setup, a login
     * gate that can forward away early, a privilege flag that picks between a warning and the real
     * body, and optional rollback SQL before the version table is drawn. Cleanup then runs in
     * finally blocks, and a saved forward URL is honoured at the end. Errors inside the page body
     * become an error-page redirect script, while errors outside it go to the container's
     * page-exception handler.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The page context is created with session support, an 8192-character buffer and autoflush
        // on; the buffer is what makes the later out.clear calls before forwarding possible.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // The session is created if it does not exist, so the "ctx" attribute lookup below always
        // has a session to read from.
        HttpSession session = request.getSession(true);

        try {
            out.print("\n");
            out.print("\n");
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
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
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

            {
                // All three headers ask browsers and proxies not to cache the page, so a reload
                // after a rollback fetches a fresh version list.
                response.setHeader("Pragma", "no-cache");
                response.setHeader("Expires", "-1");
                response.setHeader("Cache-Control", "no-cache");
            }
            out.print("\n\n");
            out.print("\n\n");
            // The charset in the header comes from the same Const.CHARSET_VALUE that the meta tag
            // in the head uses, which keeps the two declarations in agreement.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext austin_context = null;

            // The per-user context is kept in the session under "ctx" and is shared by every page
            // the user opens in that session.
            austin_context = (AustinContext) session.getAttribute("ctx");

            if (austin_context == null) {
                // Locking on the session and reading the attribute again means that two parallel
                // first requests cannot each create their own context and overwrite the other's.
                synchronized (session) {
                    austin_context = (AustinContext) session.getAttribute("ctx");
                    if (austin_context == null) {
                        austin_context = new AustinContext();
                        session.setAttribute("ctx", austin_context);
                    }
                }
            }

            out.print("\n");
            // Users without a valid login never reach the page body; this branch returns before
            // the try block, so none of the cleanup and performance logging in its finally block
            // runs.
            if (!((ISecurityAuthenticationHandler) austin_context.getSecurityContext()).isValid()) {
                HttpServletRequest fuzao_request = (HttpServletRequest) new FuzaoRequest(request);
                // The requested URI is saved as the forward target before the redirect to login,
                // so the user can be sent back to this page after signing in.
                austin_context.getGUIContext()
                              .setJSPForwardURL(austin_context.getGUIContext()
                                                              .validateGotoURL(fuzao_request.getRequestURI()));
                out.print("\n");
                // The buffered output is thrown away so that the forward starts with an empty
                // response.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(austin_context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // run-time debuging stuff
                FuzaoThread.registerJSP(austin_context.getPageURL(subMenu));
                // Every request parameter used below is read through this wrapper rather than the
                // raw request.
                FuzaoRequest orig_request = new FuzaoRequest(request);

                // Resetting the performance log first means the "Page::" entry opened here covers
                // only this request; the matching end call is in the outer finally block.
                austin_context.getPerfLog().reset();
                austin_context.getPerfLog().begin("Page::" + austin_context.getPageURL(subMenu));

                // execute jsp page only if user is authorized
                boolean is_valid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                                   && (!((ISecurityAccessHandler) austin_context.getSecurityContext()).hasAccess(ObjectActionInfo
                                                                                      .getObjectActionId(austin_context.getPageId(subMenu) + "__view")))
                                   && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                   && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                                   && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                   && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                // True when the page is flagged for Austin users only and the current user is not
                // one.
                boolean is_austin_only = austin_context.getPageAustinOnlyFlag(subMenu) && !austin_context.isAustin();
                // is_valid is true when the page is not one of the listed exempt pages and the
                // user lacks the page's "__view" action. Either that or is_austin_only clears the
                // context's valid flag, unless the page id starts with "HELP_". For example, a
                // user without rollback view access gets the warning paragraph below instead of
                // the version table.
                if ((is_valid || is_austin_only) && austin_context.getPageId(subMenu).indexOf("HELP_") != 0) {
                    // The flag cleared here is read just before the body is written and set back
                    // to true there, so it only affects this request.
                    austin_context.setValid(false);
                }

                // set current submenu to the current page
                austin_context.getGUIContext().setCurrentSubMenu(subMenu);
                // Company id of the page context; for Austin users this is the id written to the
                // activity log below, instead of the user's own company.
                int pagecmp = austin_context.getCompanyId();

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
                // initialTime is taken when the browser parses this script; the closing script
                // subtracts it to report client-side render time.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                // Times the server-side work from here to the closing performance script; the
                // difference is printed to the client and passed to AustinPerformance.
                AustinTimer timer = new AustinTimer();

                // An optional locale parameter is split on underscores into language, country and
                // variant. For example, "en_US" gives "en", "US" and "", while "de" gives only the
                // language. Tokens after the third are ignored.
                if (null != orig_request.getParameter("locale")) {
                    String parm = orig_request.getParameter("locale");
                    String country = "";
                    String lang = "";
                    String variant = "";

                    StringTokenizer st = new StringTokenizer(parm, "_");

                    if (st.hasMoreTokens()) {
                        lang = st.nextToken();
                        if (st.hasMoreTokens()) {
                            country = st.nextToken();
                            if (st.hasMoreTokens()) {
                                variant = st.nextToken();
                            }
                        }
                    }
                    // The new locale is stored in the session context, so it also applies to later
                    // pages, not just this one.
                    austin_context.getLocaleContext().setLocale(new java.util.Locale(lang, country, variant));
                }
                // check if user activity logging is enabled
                if (1 == (1 & ((IUserData) austin_context.getSecurityContext()).getLogFlag())) {
                    // Activity is logged only when bit 0 of the user's log flag is set: a flag of
                    // 3 logs, a flag of 2 does not.
                    int userid = ((IUserData) austin_context.getSecurityContext()).getUserId();
                    int companyid = austin_context.isAustin() ? pagecmp : ((IUserData) austin_context.getSecurityContext()).getCompanyId();

                    // One activity row is inserted per page view, holding the user, the chosen
                    // company, this page's id and the current time.
                    GenSecLogUseractivityTable
                            .insert(austin_context, new GenSecLogUseractivity(userid, companyid, subMenu, new Date()));
                }
                // Records this page as the current page in the local context before the header is
                // written.
                austin_context.getLocalContext().setPage(subMenu);

                austin_context.getPerfLog().begin("Page::Header::" + austin_context.getPageURL(subMenu));

                // A display_look parameter rebuilds the look before the stylesheet, fonts and
                // scroller below are taken from it.
                if (null != orig_request.getParameter("display_look")) {
                    austin_context.getGUIContext().buildLook(orig_request.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(austin_context, subMenu));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.print("\">\n\n");
                out.print(UtilBean.getHeadFont());
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(austin_context.getGUIContext().getLook().getStyleSheet());
                out.print("\n\n");
                out.print(UtilBean.getAppFont(austin_context));
                out.print("\n\n");
                {
                    // The session timeout in seconds comes from configuration, with 1800 passed as
                    // the fallback to checkInt.
                    int mia = austin.util.StringUtils
                            .checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                    // The warning comes one sixth of the timeout before expiry. With 1800 seconds,
                    // warning_interval is 300, the scripts wait (1800 - 300) * 1000 = 1500000 ms,
                    // and the prompt says "5 minutes".
                    int warning_interval = mia / 6;

                    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    // Every delay printed into the session-reset scripts is in milliseconds, hence
                    // the factor of 1000; the later "-timeSinceLastPost" suffix makes the browser
                    // wait only for what remains of that delay.
                    out.print((mia - warning_interval) * 1000);
                    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                    out.print(warning_interval / 60);
                    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print((mia - warning_interval) * 1000);
                    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                    out.print(warning_interval / 60);
                    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print((mia - warning_interval) * 1000);
                    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                    out.print(UtilBean.getToolbarPos(austin_context));
                    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                }
                {
                    // Builds the breadcrumb shown in the parent frame: the current page name in
                    // bold, then a link for each ancestor menu, joined by the color scheme's
                    // separator image.
                    StringBuffer sb_cat_intable = new StringBuffer();
                    StringBuffer sb_path = new StringBuffer();
                    austin.menu.TopMenu2 topsubmenu = austin_context.getMenu(subMenu);
                    austin.menu.interfaces.IColorScheme cs = austin_context.getGUIContext().getColorScheme(topsubmenu.getColorSchemeName());

                    sb_path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                    sb_cat_intable
                        .append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    sb_cat_intable.append("<b>");
                    sb_cat_intable.append("<font color='#111111'>");
                    sb_cat_intable.append(topsubmenu.getMainPageName(austin_context));
                    sb_cat_intable.append("</font>");
                    sb_cat_intable.append("</b>");
                    sb_cat_intable.append("</td>");
                    // Walks up the parent chain. The topmost menu is labelled by its name, and
                    // every other ancestor by its main page name.
                    while (topsubmenu.getParentMenu() != null) {
                        String link_text;
                        topsubmenu = topsubmenu.getParentMenu();
                        link_text = topsubmenu.getParentMenu() == null
                                    ? topsubmenu.getName()
                                    : topsubmenu.getMainPageName(austin_context);
                        // Each pass writes the new ancestor cell and a separator, then appends the
                        // previous buffer, so the path reads root first. For example, with C
                        // inside B inside A, the result is A, sep, B, sep, C.
                        StringBuffer sb_before = sb_cat_intable;
                        sb_cat_intable = new StringBuffer();
                        sb_cat_intable
                            .append("<td valign='middle' nowrap style='font-size:7pt'>");
                        sb_cat_intable.append("<a target=rightframe href='");
                        sb_cat_intable.append(austin_context.getPageURL(topsubmenu.getMainPageId()));
                        sb_cat_intable.append("'>");
                        sb_cat_intable.append("<b>");
                        sb_cat_intable.append("<font color='#111111'>");
                        sb_cat_intable.append(link_text);
                        sb_cat_intable.append("</font>");
                        sb_cat_intable.append("</b>");
                        sb_cat_intable.append("</a>");
                        sb_cat_intable.append("</td>");
                        sb_cat_intable.append("<td valign='middle'>").append(cs
                                                                                     .getSeparatorImgTag(austin_context)).append("</td>");
                        sb_cat_intable.append(sb_before);
                    }
                    sb_path.append(sb_cat_intable);
                    sb_path.append("</tr></table>");
                    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                    // Only pages with the add flag set push a bookmark link into the
                    // LastVisitedModule of the left frame. The script checks each frame level for
                    // null, so it does nothing when the frame layout is absent.
                    if (austin_context.getPageAddFlag(subMenu)) {

                        String bookmark_menu_item =
                                "<a class=popupMenu target=rightframe href=\"" + austin_context.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + austin_context
                                        .getPageTitle(subMenu) + "</td></a>";

                        out.print("\n   page_bookmark_mylinks_submenu_id = '");
                        out.print(austin_context.getPageId(subMenu));
                        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                        out.print(subMenu);
                        out.print("', '");
                        // The link HTML is escaped for JavaScript because it is placed inside a
                        // single-quoted script string.
                        out.print(austin.util.StringUtils.escapeForJS(bookmark_menu_item));
                        out.print("');\n           }\n        }\n    }\n");

                    }
                    // The breadcrumb HTML is written into the parent window's path_of_active_page
                    // element, and only when that element exists.
                    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    out.print(sb_path.toString());
                    out.print("\";\n    }\n}\n\n</script>\n\n");
                }

                austin_context.getPerfLog().end("Page::Header::" + austin_context.getPageURL(subMenu));
                austin_context.getPerfLog().begin("Page::Body::" + austin_context.getPageURL(subMenu));

                // A context marked invalid by the privilege check above gets only a warning
                // paragraph, and the flag is then restored.
                if (!austin_context.isValid()) {
                    out.println(austin_context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(austin_context.getGUIContext().getLook().endParagraph());
                    austin_context.setValid(true);
                } else {
                    out.print("\n");
                    out.print("\n\n");
                    // The client script copies the value of the selected radio button into the
                    // hidden version_id field and sets doit to the rollback value before
                    // submitting. With no versions or no selection it shows an error and submits
                    // nothing.
                    out.print("\n<script src=\"/js/tools.js\"></script>\n<script>\n   function submit_item_rollback_form()\n   {\n       var f = document.version_summary_form;\n       if (null != f.selected_version)\n       {\n           var selected_radio = get_selected_radio(f.selected_version);\n           if (null != selected_radio)\n           {\n               f.version_id.value = selected_radio.value;\n               f.doit.value = '");
                    out.print(_ROLLBACK);
                    out.print("';\n               f.submit();\n               return true;\n           }\n       }\n\n       showError(\"Please select a version to perform rollback\");\n       return false;\n\n   }\n</script>\n\n");
                    // generic page parameters
                    String doit = austin.util.StringUtils.checkString(orig_request.getParameter("doit"), _NOOP);
                    // Both ids are run through Checks helpers, and the isItemIdValid and
                    // isCatalogIdValid calls below decide whether any item content is shown.
                    int catalog_id = Checks.checkCatalogId(orig_request.getParameter("catalog_id"));
                    int item_id = Checks.checkItemId(orig_request.getParameter("item_id"));
                    // back link for form state
                    BackLink blink = new BackLink(orig_request);
                    // The back link is always the first button; the rollback button is added after
                    // the table, and only when at least one version row exists.
                    ButtonList buttons = new ButtonList();
                    buttons.addButton(austin_context, blink);

                    // Any invalid item or catalog id skips straight to the "Invalid item" message,
                    // so neither the rollback nor the version query runs.
                    if (Checks.isItemIdValid(item_id) && Checks
                            .isCatalogIdValid(catalog_id)) {
                        ICatalog pcat = austin_context.getCatalogMgr().getCatalogById(catalog_id);
                        // The item is looked up inside the catalog found above, and its ids are
                        // the ones used in every SQL statement that follows.
                        IItem itm = pcat.getItemById(item_id);

                        // a rollback deletes the later versions: it takes the right to modify the catalog's items
                        if (doit.equals(_ROLLBACK)
                            && !((ISecurityAccessHandler) austin_context.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__modify_items, pcat.getObjectGroupId())) {
                            // Without the modify-items right on the catalog's object group, a
                            // rollback request only prints this message. The version table is
                            // still drawn below.
                            out.println(UtilBean.showResult(austin_context, "You do not have enough privileges to perform this operation."));
                        } else if (doit.equals(_ROLLBACK)) {
                            // The six statements below run in a single transaction: they are
                            // committed together after the last one, or rolled back together when
                            // an AustinException is raised.
                            austin_context.getDBContext().useTransaction();

                            try {
                                // The target version comes from the hidden field filled by the
                                // client script, with 999999999 passed as the fallback to
                                // checkInt.
                                int version_id = austin.util.StringUtils
                                        .checkInt(orig_request.getParameter("version_id"), 999999999);

                                // delete all attributes having version > version_id (important > operation)
                                String sql_sta_stat =
                                        "DELETE FROM tctg_ita_item_attributes                  \n" + " WHERE ita_company_id =   " + austin_context
                                                .getCompanyId() + "  \n" +
                                        "   AND ita_version_id >   " + version_id + "  \n" +
                                        "   AND ita_catalog_id =   " + pcat.getId() + "  \n" +
                                        "   AND ita_item_id =      " + itm.getId() + "  \n";
                                // With version_id 5, attribute rows of this item whose version is
                                // 6 or higher are deleted; rows at version 5 stay, which is why
                                // the comparison is strictly greater than.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                // set all the next versions to 999999999, for attributes having version >=
                                // version_id
                                sql_sta_stat =
                                        "UPDATE tctg_ita_item_attributes                             \n   SET ita_next_version_id  =   999999999 \n" +
                                        " WHERE ita_company_id       =   " + austin_context.getCompanyId() + " \n" +
                                        "   AND ita_next_version_id >=   " + version_id + " \n" +
                                        "   AND ita_catalog_id       =   " + pcat.getId() + " \n" +
                                        "   AND ita_item_id          =   " + itm.getId() + " \n";
                                // Attribute rows whose next version is at or above the target get
                                // next version 999999999. With version_id 5, a row valid from 3
                                // with next version 5 becomes 999999999, so the rows that remain
                                // after the delete are the ones left open.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                // delete all categories that having category version > version_id (important
                                // > operation)
                                sql_sta_stat =
                                        "DELETE FROM tctg_icm_item_category_map                \n" + " WHERE icm_company_id =   " + austin_context
                                                .getCompanyId() + " \n" +
                                        "   AND icm_version_id >   " + version_id + " \n" +
                                        "   AND icm_catalog_id =   " + pcat.getId() + " \n" +
                                        "   AND icm_item_id =      " + itm.getId() + " \n";
                                // Category map rows created after the target version are removed,
                                // with the same strict comparison used for the attributes.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                // set all the next_versions to 999999999, for categories having version >=
                                // version_id
                                sql_sta_stat =
                                        "UPDATE tctg_icm_item_category_map                                \n   SET icm_next_version_id       =   999999999 \n" +
                                        " WHERE icm_company_id            =   " + austin_context
                                                .getCompanyId() + " \n" +
                                        "   AND icm_next_version_id      >=   " + version_id + " \n" +
                                        "   AND icm_catalog_id            =   " + pcat.getId() + " \n" +
                                        "   AND icm_item_id               =   " + itm.getId() + " \n" +
                                        "   AND exists (select                             \n" +
                                        "               1                                  \n" +
                                        "               from tctg_cat_category             \n" +
                                        "               where (cat_id = icm_category_id    \n" +
                                        "               or icm_category_id      = " + -3 + ")\n" +
                                        "               and cat_next_version_id = " + 999999999 + ")\n";
                                // The category map update is limited by the EXISTS clause to rows
                                // whose category has cat_next_version_id 999999999, or rows whose
                                // category id is -3. Other rows with a next version at or above
                                // the target keep their current value.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                // delete all versions that have version > version_id
                                sql_sta_stat =
                                        "DELETE FROM tctg_itm_item                            \n" + " WHERE itm_company_id =   " + austin_context
                                                .getCompanyId() + "\n" +
                                        "   AND itm_version_id >   " + version_id + "\n" +
                                        "   AND itm_container_id =   " + pcat.getId() + "\n" +
                                        "   AND itm_id         =   " + itm.getId() + "\n";
                                // The item's own version rows newer than the target are deleted,
                                // matched by itm_container_id against the catalog id.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                sql_sta_stat =
                                        "UPDATE tctg_itm_item                                        \n   SET itm_next_version_id  =   999999999 \n" +
                                        " WHERE itm_company_id       =   " + austin_context.getCompanyId() + " \n" +
                                        "   AND itm_next_version_id >=   " + version_id + " \n" +
                                        "   AND itm_container_id       =   " + pcat.getId() + " \n" +
                                        "   AND itm_id               =   " + itm.getId() + " \n";
                                // The item row or rows left at or before the target get next
                                // version 999999999, matching what was done for attributes and
                                // categories.
                                austin_context.getDBContext().executeUpdate(sql_sta_stat);

                                // item rollback successfully completed
                                austin_context.getDBContext().commit();
                                // This message is printed only after the commit has returned.
                                out.println(UtilBean.showResult(austin_context,
                                                                "Item rollback succesfully completed"));
                            }
                            catch (AustinException aexc) {
                                // Only AustinException is caught here. Any other throwable skips
                                // this rollback call and reaches the outer Throwable handler,
                                // whose finally block runs cleanUp on the database context.
                                austin_context.getDBContext().rollback();
                                out.println(UtilBean.showError(austin_context,
                                                               "An error occured during Item Rollback, transaction cancelled" + aexc));
                            }
                        }
                        // get version info
                        String sql_stat =
                                "select ver_id, ver_date, ver_type, ver_name from tctg_ver_version where ver_id in (select distinct itm_next_version_id from tctg_itm_item where itm_id = " +
                                item_id + ") order by ver_id desc";
                        // Lists the versions whose ids appear as a next version of this item id,
                        // newest first. The query runs after any rollback, so it reflects the
                        // changes just made, and each row holds id, date, type and name in that
                        // order.
                        String[][] res = austin_context.getDBContext().executeQuery(sql_stat);

                        // display results form
                        out.println("<form method='post' name='version_summary_form' action='" + Tools
                                                                                                                  .getURL(austin_context,
                                
                                subMenu
                                
                                                                                                                                                            ) + "'>");
                        // The hidden fields carry the ids and a doit value back on submit; doit
                        // starts as the no-op value, so a submit that does not go through the
                        // client script only redisplays the list.
                        out.println("<input type='hidden' name='catalog_id' value='" + pcat.getId() + "' >");
                        out.println("<input type='hidden' name='item_id' value='" + itm.getId() + "' >");
                        // This field has no value until submit_item_rollback_form copies the
                        // selected version into it.
                        out.println("<input type='hidden' name='version_id'>");
                        out.println("<input type='hidden' name='doit' value='" + _NOOP + "' >");
                        // Writes the back link's state into the form so that it survives the post
                        // back.
                        out.println(blink.getIntoForm());

                        // Column 0 holds the radio button, so it has an empty title and is the
                        // only column marked unsortable.
                        String[] title_array = {"", "Date", "Type", "Name"};
                        boolean[] sortable_array = {false, true, true, true};

                        // The table is built from the original request, presumably so that sort
                        // settings sent with the request can be applied; the title shows the
                        // item's primary key in HTML-escaped form.
                        TableBean table = new TableBean(orig_request, austin_context, subMenu,
                                                        "Version Summary for ITEM:" + UtilBean.html(itm.getPrimaryKey()), title_array.length,
                                                        title_array, null, "");
                        table.setMsgIfEmpty("No previous versions found for this item");
                        table.setSortColumns(sortable_array);
                        String[] values_array = title_array;
                        austin.web.webobjects.controls.RadioInputCtrl rctrl;
                        java.util.Date dbdate;

                        // One row per version. The radio value is the version id from column 0,
                        // and none of the buttons is preselected.
                        for (int i = 0; i < res.length; i++) {
                            // one table row per version, selectable by radio button
                            rctrl = new RadioInputCtrl(austin_context, "selected_version", res[i][0], false);
                            // The database date string is converted to a Java date and adjusted
                            // with addDateForDisplay before it is formatted as a date-time.
                            dbdate = austin_context.getDateContext().dateFromDB(res[i][1]);
                            values_array[0] = rctrl.toString();
                            values_array[1] = austin_context.getDateContext()
                                                            .formatJava4DBDateTime(austin_context.getDateContext().addDateForDisplay(dbdate));
                            // The stored type name is mapped to a CtgVersionEnum and shown as that
                            // enum's text for the current context; the version name is
                            // HTML-escaped.
                            values_array[2] = CtgVersionEnum.getEnumFromDbName(res[i][2]).toString(austin_context);
                            values_array[3] = UtilBean.html(res[i][3]);
                            table.addRow(values_array);
                        }

                        out.println(table.displayTable());
                        out.println("</form>");
                        // Without version rows there is nothing to roll back to, so the rollback
                        // button is left out and only the back button is shown.
                        if (res.length > 0) {
                            buttons.addButton(UtilBean
                                                      .getSubmitButtonJS(austin_context, austin_context
                                                              .getMap(ResourceList.CATALOG_MAP_ROLLBACK_ITEM), "rollback item to particular version", "onclick='submit_item_rollback_form(); return false;'", true));
                        }

                    } else {
                        // Reached when either id fails its check; the buttons and footer below are
                        // still written.
                        out.print(UtilBean.showResult(austin_context, "Invalid item"));
                    }
                    out.print("\n\n");
                    // The scroller and the button bar are drawn from the same ButtonList, so they
                    // show the same buttons.
                    out.print(austin_context.getGUIContext().getLook().getScroller(subMenu, buttons));
                    out.print("\n");
                    out.print(buttons.display());
                    out.print("\n");
                    // Writes the table bean's shared form for this page, after the page's own form
                    // has been closed.
                    out.print(TableBean.displayForm(austin_context, orig_request, subMenu));
                    out.print("\n\n\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                // Closes the body timing section; it is reached on both the privilege-warning path
                // and the normal path.
                austin_context.getPerfLog().end("Page::Body::" + austin_context.getPageURL(subMenu));
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Failures while stopping the timer or recording the timing are only printed, so
                // they cannot replace a page that has already rendered with the error redirect.
                try {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                out.println(austin_context.getGUIContext().getLook().displayBottomRow(subMenu));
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
                // The default error output is a script that sends the top window to the static
                // error page.
                String str = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" +
                             Tools.getURL(austin_context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

                try {
                    // AustinException is not logged here; any other throwable is logged as
                    // unexpected.
                    if (!(ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                    }
                    // When exception_visible is configured as "true" and the user is an Austin
                    // user, the stack trace is shown in place of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && austin_context.isAustin()) {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);

                        ex.printStackTrace(pw);
                        str = UtilBean.showError(austin_context, cw.toString());
                        pw.close();
                    }
                }
                catch (Throwable e) {
                } // just ignore errors here
                finally {
                    // Whatever str ends up holding is printed, even if building the stack trace
                    // fails, so the user always gets either the redirect or the trace.
                    out.println(str);
                }
            } finally {
                try {
                    // Database cleanup runs first, so the performance log is written on a fresh
                    // transaction of its own and not on whatever the page left open.
                    austin_context.getDBContext().cleanUp();
                    // notify perf log agent of end-request
                    // to connect and dump info to database if applicable
                    austin_context.getPerfLog().end("Page::" + austin_context.getPageURL(subMenu));
                    // The performance dump is committed separately from the page's work; if it
                    // fails, only the dump is rolled back and logged.
                    austin_context.getDBContext().useTransaction();
                    austin_context.getPerfLog().dump();
                    austin_context.getDBContext().commit();
                }
                catch (Throwable tex) {
                    austin_context.getDBContext().rollback();
                    tex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", tex);
                }
                finally {
                    // Cleanup runs again whether or not the dump succeeded.
                    austin_context.getDBContext().cleanUp();
                }
                // Unregistered after all cleanup, so the thread stays registered for the whole
                // request, cleanup included.
                FuzaoThread.unregisterThread();
            }

            // success gotoURL implementation
            if (austin_context != null && austin_context.getGUIContext() != null && austin_context.getGUIContext().isJSPForwardSet()) {
                // Reached only after the body and cleanup have finished, when a forward URL has
                // been set in the GUI context during this request.
                StringBuffer qstring = new StringBuffer("");
                // search for parameters
                java.util.HashMap params = austin_context.getGUIContext().getJSPForwardParams();

                // Forward parameters become a query string: the first entry is prefixed with "?"
                // and the rest with "&". For example, {a=1, b=2} can give "?a=1&b=2", with the
                // order set by the HashMap's iteration.
                if (params != null && params.size() > 0) {
                    java.util.Set s = params.entrySet();
                    java.util.Iterator i = s.iterator();
                    String key, value;
                    int qidx = 0;

                    while (i.hasNext()) {
                        Map.Entry res_e = (Map.Entry) i.next();

                        key = (String) (res_e.getKey());
                        value = (String) (res_e.getValue());
                        if (qidx == 0) {
                            qstring.append("?" + key + "=" + value + "");
                        } else {
                            qstring.append("&" + key + "=" + value + "");
                        }
                        qidx++;
                    }
                }
                // Rendered output is thrown away before forwarding, so only the target page
                // reaches the client; this relies on the response not having been committed yet.
                out.clear();
                pageContext.forward(austin_context.getGUIContext().getJSPForwardURL() + qstring.toString());
                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            // Nested body writers are popped until the writer is the page's original one again,
            // and then the container's page-exception handler deals with the throwable.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
