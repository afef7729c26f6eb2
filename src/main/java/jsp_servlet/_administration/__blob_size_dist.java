/*
 * Renders an administration page where a user picks companies, a maximum number of slash levels
 * and a document-path pattern, then shows a table of stored-document subtree sizes grouped by path
 * depth. _jspService drives the whole request: it gets or creates the session's AustinContext,
 * forwards unauthenticated users to login, checks page privileges, optionally switches locale and
 * logs the visit, writes the HTML head with session-timeout script and a breadcrumb path, then
 * builds the form and result table. For each depth from 1 up to the maximum it runs one query,
 * adding a header and rows to a TableBean, and it stops at the first depth that returns no rows.
 * An inner finally block closes the performance log, commits or rolls back the database context
 * and unregisters the thread; a forward URL set on the GUI context during the request is followed
 * afterwards. The two staleness methods let the container ask whether the page or any included
 * fragment has changed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecCmpCompany;
import austin.gendb.GenSecCmpCompanyTable;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.FuzaoThread;
import austin.util.SQLConstJSP;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Warnings are suppressed for the whole class. Implementing StaleIndicator lets the container call
 * _isStale before it reuses this servlet.
 */
@SuppressWarnings({"all"})
public final class __blob_size_dist extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    static int subMenu = ResourceList.PAGE_OBJ_ADM_BLOB_SIZE_DIST;
    final static java.lang.String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/blob_size_dist.jsp#1 $";
    final static java.lang.String cvsTagName = "$Name:  $";
    // The same constant names the HTML form, the Form object and the submit button, so the posted
    // fields and the button stay bound to one form.
    static String FORM_NAME = "blob_size_dist";


    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this method depends on the container's
        // context implementing that interface; any other context throws ClassCastException here.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) ((weblogic.servlet.jsp.JspBase) __blob_size_dist.this).getServletConfig().getServletContext();
        java.lang.ref.SoftReference ref = null;
        long lockTime = 0;

        // Each check returns true on the first stale resource. The page and its five included
        // fragments are checked, so a change to any one of them marks the page stale.
        if (checker.isResourceStale("/administration/blob_size_dist.jsp", 1130213761000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

        return false;
    }

    // Static counterpart that takes the checker directly and needs no instance; its resource list
    // matches _isStale's, and both must be changed together.
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        java.lang.ref.SoftReference ref = null;
        long lockTime = 0;

        if (checker.isResourceStale("/administration/blob_size_dist.jsp", 1130213761000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;
        return false;
    }

    //----------------------------------------------------------------------------------------------
    //
    //----------------------------------------------------------------------------------------------

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {
        getServletConfig().getServletContext();

        java.lang.ref.SoftReference ref = null;

        final __blob_size_dist page = this;
        javax.servlet.jsp.JspFactory _jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // The arguments give no error page, a session, an 8192-byte buffer and autoflush. The
        // later out.clear() and forward calls only work while the buffered output has not yet been
        // flushed to the client.
        javax.servlet.jsp.PageContext pageContext = _jspFactory.getPageContext(this, request, response, null, true, 8192, true);
        // All three variables start as the same writer. _fzout keeps the base writer so the
        // outermost catch can pop nested body writers until out is back to it.
        final javax.servlet.jsp.JspWriter out1 = pageContext.getOut();
        javax.servlet.jsp.JspWriter out = out1;
        javax.servlet.jsp.JspWriter _fzout = out1;
        // Passing true creates a session when none exists, so the attribute lookups below never
        // see a null session.
        javax.servlet.http.HttpSession session = request.getSession(true);


        try {
            // These newlines only sit in the page buffer, so the response headers set below still
            // take effect.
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
            // Together the three headers ask browsers and proxies not to cache, so each visit
            // reaches the server and runs the privilege checks again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // set the return type
            response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);

            out.print("\n");

            AustinContext ctx = null;
            TopMenu2 menu;
            // Double-checked creation: the unlocked read serves the common case, and the second
            // read inside synchronized(session) keeps two concurrent requests of one session from
            // each creating a context and one replacing the other.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                // Thread to synch only as required...if ctx not exists
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("\n");

            // authenticate
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                HttpServletRequest httpRequest = new FuzaoRequest(request);
                String currentURL = httpRequest.getRequestURI();
                currentURL = ctx.getGUIContext().validateGotoURL(currentURL);
                ctx.getGUIContext().setJSPForwardURL(currentURL);
                out.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {

                // Paired with unregisterThread in the inner finally block, so the registration is
                // undone even when the body throws.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

                int companyId;

                // authorize if session valid but no access to this page
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // privErr is true only when the page is none of the listed exempt pages and the
                // user lacks the "<pageId>__view" action; for example, a page id of X is checked
                // as the action X__view.
                boolean privErr = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                        (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

                // austinErr is set when the page is flagged Austin-only and the current user is
                // not an Austin user.
                boolean austinErr = ((ctx.getPageAustinOnlyFlag(subMenu)) && (!ctx.isAustin()));

                // Either error marks the context invalid unless the page id starts with "HELP_"
                // (indexOf returns 0). An invalid context makes the body print the privilege
                // warning instead of the form.
                if ((privErr || austinErr) && !((ctx.getPageId(subMenu)).indexOf("HELP_") == 0))
                    ctx.setValid(false);

                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // companyId is used only when logging the activity of an Austin user below.
                companyId = ctx.getCompanyId();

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
                // initialTime is read by the footer script to report client-side load time in
                // milliseconds.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


                // create a timer
                AustinTimer timer = new AustinTimer();

                // allow forcing a certain locale through the request
                if (null != fuzaoRequest.getParameter("locale")) {
                    String sTmpLocale = fuzaoRequest.getParameter("locale");
                    String sCountry = "";
                    String sLanguage = "";
                    String sVariant = "";
                    // The locale parameter is split on "_" into language, country and variant. For
                    // example "en_US_WIN" gives en, US and WIN, "fr" gives fr with an empty
                    // country and variant, and any fourth token is ignored.
                    StringTokenizer tk = new StringTokenizer(sTmpLocale, "_");
                    if (tk.hasMoreTokens()) {
                        sLanguage = tk.nextToken();

                        if (tk.hasMoreTokens()) {
                            sCountry = tk.nextToken();

                            if (tk.hasMoreTokens()) {
                                sVariant = tk.nextToken();
                            }
                        }
                    }

                    Locale locale = new Locale(sLanguage, sCountry, sVariant);
                    ctx.getLocaleContext().setLocale(locale);
                }

                //
                // perform logging
                //
                if (1 == (1 & ((IUserData) ctx.getSecurityContext()).getLogFlag())) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();

                    // Austin users are logged against the company held in the context; other users
                    // are logged against the company from their own user data.
                    int logCmpanyId = ctx.isAustin() ?
                            companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();

                    GenSecLogUseractivityTable.insert(
                            ctx,
                            new GenSecLogUseractivity(
                                    userId,
                                    logCmpanyId,
                                    subMenu,
                                    new Date()));
                }


                ctx.getLocalContext().setPage(subMenu);

                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // update to the following look
                if (null != fuzaoRequest.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

                out.print("\n\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n");

                // new javascript stuff to warn of imminent time out...
                int iTimeoutSecs = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // Integer division: 1800 seconds gives a 300-second warning, a first prompt after
                // (1800-300)*1000 = 1500000 ms and a message of 300/60 = 5 minutes. A timeout of
                // 100 gives a warning of 16 seconds, which the message shows as 0 minutes.
                int iTimeoutWarning = iTimeoutSecs / 6; // warn when 1/6 of the time remains


                // The script has two paths. IE4 submits a form to /blank.jsp through a hidden
                // iframe; other browsers open a small popup that submits the same form and closes.
                // Each path prompts once the time since the last post reaches the threshold and
                // otherwise re-arms for the remaining time, so the threshold expression printed at
                // every insertion point must stay the same.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(iTimeoutWarning / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(iTimeoutWarning / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((iTimeoutSecs - iTimeoutWarning) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                // build page path data
                StringBuffer leftSeperator = new StringBuffer();
                StringBuffer pagePathBuf = new StringBuffer();
                StringBuffer tmpBuf;

                menu = ctx.getMenu(subMenu);
                // The color scheme of the starting menu provides the separator image for every
                // level of the path.
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                // add initial element to start all links
                pagePathBuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                leftSeperator.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

                // make top level label
                leftSeperator.append("<b><font color='#111111'>");
                leftSeperator.append(menu.getMainPageName(ctx));
                leftSeperator.append("</font></b></td>");

                while (menu.getParentMenu() != null) {
                    menu = menu.getParentMenu();

                    String encodedLabel;

                    // check if top menu
                    if (null == menu.getParentMenu()) {
                        encodedLabel = menu.getName();

                    } else {
                        encodedLabel = menu.getMainPageName(ctx);
                    }

                    // The previous buffer is kept in tmpBuf and appended after the new parent
                    // cell, which is how the parent ends up in front.
                    tmpBuf = leftSeperator;
                    leftSeperator = new StringBuffer();
                    leftSeperator.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    leftSeperator.append(ctx.getPageURL(menu.getMainPageId()));
                    leftSeperator.append("'><b><font color='#111111'>");
                    leftSeperator.append(encodedLabel);
                    leftSeperator.append("</font></b></a></td>");
                    leftSeperator.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");

                    leftSeperator.append(tmpBuf);

                }

                pagePathBuf.append(leftSeperator);

                // close off table
                pagePathBuf.append("</tr></table>");

                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // Only pages with the add flag register themselves as a recent link. The script
                // checks every frame level for null before calling addLink, and the link markup is
                // escaped for JavaScript because it sits inside a single-quoted string.
                if (ctx.getPageAddFlag(subMenu)) {
                    StringBuffer bookmark_mylinks_linkdata = new StringBuffer("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">");
                    bookmark_mylinks_linkdata.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>");

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmark_mylinks_linkdata.toString())));
                    out.print("');\n           }\n        }\n    }\n");
                }

                // The path markup is written into the parent document's path_of_active_page
                // element when that element exists. The fixed parts of the markup use only
                // single-quoted attributes, so they fit inside the double-quoted JavaScript
                // string.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(pagePathBuf.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");

                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // When the context is valid the form is rendered; otherwise the else branch shows
                // the warning and resets the flag.
                if (ctx.isValid()) {

                    out.print("\n");
                    out.print("\n\n");
                    out.print("\n\n");
                    out.print("\n\n");


                    // The first visit has no doit parameter and defaults to "select_cmp".
                    // Submitting the form posts the hidden doit=list field, which triggers the
                    // query.
                    String sDoit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "select_cmp");


                    // The depth defaults to 2 and the path pattern defaults to empty when their
                    // parameters are missing.
                    int maxSlashLevels = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("max_slash_levels"), 2);
                    String docPathLike = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doc_path_like"), "");

                    // Company names and ids are added in the same loop, so index i of cmpNames and
                    // index i of cmpvals describe the same company.
                    GenSecCmpCompany[] genSecCmpArray = GenSecCmpCompanyTable.getAllOrderByTypeName(ctx);

                    ArrayList cmpNames = new ArrayList();
                    ArrayList cmpvals = new ArrayList();

                    for (int ii = 0; ii < genSecCmpArray.length; ii++) {
                        cmpNames.add(genSecCmpArray[ii].getCompanyName());
                        cmpvals.add("" + genSecCmpArray[ii].getCompanyId());
                    }

                    // The select control shows 5 rows, and setSorted(false) keeps the
                    // type-and-name order returned by the table query.
                    SelectInputCtrl iAllCtrl = new SelectInputCtrl(ctx, "cmp", cmpNames, cmpvals, false, true);
                    iAllCtrl.setSize(5);
                    iAllCtrl.setSorted(false);

                    // On the first visit init is given every option value, so the control starts
                    // from the full list of company ids.
                    if (sDoit.equals("select_cmp"))
                        iAllCtrl.init(iAllCtrl.getOptionValues());


                    Form form = new Form(ctx, fuzaoRequest, FORM_NAME,
                            new InputCtrl[]{iAllCtrl});

                    InputCtrl[] controls = (InputCtrl[]) form.getCtrls().toArray(new InputCtrl[0]);


                    ButtonList buttons = new ButtonList();


                    // The form posts back to this same page, which then reads doit, cmp,
                    // max_slash_levels and doc_path_like.
                    out.println("<form method=post name='" + FORM_NAME + "' action='" + Tools.getURL(ctx, subMenu) + "' onsubmit='return true;'>");
                    out.println("<input type=hidden name=doit value=list>");
                    out.println("<table cellspacing=0 cellpadding=0 border=0 style=\"border-style:solid; border-width:1; border-color:#343434\">");
                    out.println("<tr bgcolor='#b4b4b4'>");
                    out.println("<td><b>&nbsp;Select Companies&nbsp;</b></td><td bgcolor='#747474' width=1></td>");
                    out.println("<td><b>&nbsp;Max Slash Levels&nbsp;</b></td><td bgcolor='#747474' width=1></td>");
                    out.println("<td><b>&nbsp;Doc Path Like:&nbsp;</b></td>");
                    out.println("</tr><tr bgcolor='#ffffff'>");
                    out.println("<td>");
                    for (int i = 0; i < controls.length; i++)
                        out.println(controls[i].toString());
                    out.println("</td><td bgcolor='#747474' width=1></td>");
                    out.println("<td valign='top'>&nbsp;");
                    // maxSlashLevels is an int, so it can be written into the attribute without
                    // quotes or escaping.
                    out.println("<input class=\"form\" type=text size=2 name=max_slash_levels value=" + maxSlashLevels + ">");
                    out.println("&nbsp;</td><td bgcolor='#747474' width=1></td>");
                    out.println("<td valign='top'>&nbsp;");
                    // The ampersand is replaced first so that the entities added afterwards are
                    // not escaped a second time. For example a"b<c becomes a&quot;b&lt;c.
                    out.println("<input class=\"form\" type=text size=30 name=doc_path_like value=\""
                            + docPathLike.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
                            + "\">");
                    out.println("&nbsp;</td>");
                    out.println("</tr></table>");

                    out.println("<br>");

                    buttons.addButton(UtilBean.getSubmitButton(ctx,
                            ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),
                            FORM_NAME, true));


                    String[] sCmps_array = iAllCtrl.getSelectedValues();

                    // LIST ***************************************************************
                    if (sDoit.equals("list") && (sCmps_array.length > 0)) {

                        // The table has four columns, and only the path column is sortable.
                        String[] docPathCols = {"Path", "Subtree Size (bytes)", "No Of Docs In Subtree", "Avg Doc Size In Subtree (bytes)"};
                        String[] docPathColsWidths = {"85%", "5%", "5%", "5%"};
                        TableBean tb =
                                new TableBean(fuzaoRequest, ctx, subMenu, "DocStore Size Distribution Statistics",
                                        4, docPathCols, docPathColsWidths, "");
                        tb.setSortColumns(new boolean[]{true, false, false, false});

                        StringBuffer sb = new StringBuffer();
                        // The ids are joined by commas: 3 and 7 give ",3,7", and substring(1)
                        // makes it "3,7". The length check above guarantees a leading comma to
                        // drop.
                        for (int ii = 0; ii < sCmps_array.length; ii++)
                            sb.append("," + sCmps_array[ii]);

                        String sCmps = sb.substring(1);
                        // The query template is built once around the "@@" marker. On each pass
                        // the query for that level is derived from the template, the marker,
                        // nextPlaceHolder and the level number, and only after that is
                        // nextPlaceHolder replaced by what getCurrentPlaceHolder returns for it.
                        String placeHolder = "@@";
                        String nextPlaceHolder = "1";
                        String blobDistQuery = SQLConstJSP.getBlobDistQueryString(placeHolder, sCmps, docPathLike);
                        String blobDistQueryToExecute;

                        boolean continueLoop = true;
                        int loopCount = 1;
                        String[][] queryResults;
                        // The default DecimalFormat groups digits for the default locale and keeps
                        // at most three fraction digits, so 1234567 prints as 1,234,567 under a US
                        // locale.
                        NumberFormat nf = new DecimalFormat();
                        // one query per slash level, stopping at the first level without results
                        while (continueLoop && (loopCount <= maxSlashLevels)) {
                            // The header is added before the query runs, so an empty level still
                            // shows its header. With a maximum of 3 and no rows at level 2,
                            // headers 1 and 2 appear and the loop ends.
                            tb.addHeader(new String[]{"Number of Slash Levels: " + loopCount, "Subtree Size (bytes)",
                                    "No Of Docs In Subtree", "Avg Doc Size In Subtree"});

                            blobDistQueryToExecute =
                                    SQLConstJSP.getBlobDistQueryToExecute(nextPlaceHolder, blobDistQuery, placeHolder, loopCount + "");
                            nextPlaceHolder = SQLConstJSP.getCurrentPlaceHolder(nextPlaceHolder);

                            queryResults = ctx.getDBContext().executeQuery(blobDistQueryToExecute);

                            // A level with zero rows ends the loop. Rows whose path is empty are
                            // skipped but do not end it.
                            if (queryResults.length > 0) {
                                for (int ii = 0; ii < queryResults.length; ii++) {
                                    // Result columns are path, total size, document count and
                                    // average size; numbers that checkLong or checkDouble cannot
                                    // read default to 0.
                                    String blobDistPath =
                                            austin.util.StringUtils.checkString(queryResults[ii][0], "");
                                    if (!blobDistPath.equals("")) {
                                        String blobDistTotalSize =
                                                nf.format(austin.util.StringUtils.checkLong(queryResults[ii][1], 0));

                                        String blobDistNoOfDocs =
                                                nf.format(austin.util.StringUtils.checkLong(queryResults[ii][2], 0));

                                        String blobDistAvgDocSize =
                                                nf.format(austin.util.StringUtils.checkDouble(queryResults[ii][3], 0.0));

                                        tb.addRow(new String[]{blobDistPath, blobDistTotalSize, blobDistNoOfDocs, blobDistAvgDocSize});
                                        continueLoop = true;
                                    }
                                }
                            } else {
                                continueLoop = false;
                            }

                            loopCount++;

                        }

                        out.println("<p>");
                        out.println(tb.displayTable());
                    }

                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
                    out.println(buttons);
                    out.println("</form>");
                    out.println(TableBean.displayForm(ctx, fuzaoRequest, subMenu, true));

                    out.print("\n\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");

                    out.print("\n\n\n<!-- start footer -->\n\n");

                } else { // user does not have privs...
                    // The privilege warning replaces the body, and setValid(true) resets the flag
                    // so it does not carry over to the session's next request.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }

                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                // The client time is the time since initialTime was set near the top of the page.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                try {
                    // stop the timer and get the diff--if an error occurs, it throws
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

                    AustinPerformance.update(subMenu, timer.getDiff());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The alert is commented out in the emitted script, so the performance string is
                // built but not shown.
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


            } catch (java.lang.Throwable t) {
                // By default any error emits a script that sends the top window to the static
                // error page. Errors that are not AustinExceptions are logged. When
                // exception_visible is "true" and the user is an Austin user, the stack trace is
                // shown instead through showError.
                StringBuffer buf = new StringBuffer();
                buf.append("<script language=\"JavaScript\">\n");
                buf.append("top.document.location.href = \"");
                buf.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
                buf.append("\"\n");
                buf.append("</script>\n");
                try {
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    if ("true".equals(Configuration.getValue("exception_visible", ""))) {
                        if (ctx.isAustin()) {
                            // Only display the stack trace for austin users
                            java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                            java.io.PrintWriter pw = new java.io.PrintWriter(cw);
                            t.printStackTrace(pw);
                            String sMsg = cw.toString();
                            buf = new StringBuffer(String.valueOf(UtilBean.showError(ctx, sMsg)));
                            pw.close();
                        }
                    }
                } catch (Throwable t2) {
                    // don't let anything go wrong
                } finally {
                    // The inner catch swallows every failure, so this finally still writes
                    // whichever message buf holds.
                    out.println(buf.toString());
                }
            } finally {
                try {
                    // The outer performance section is ended before the log is dumped, so the dump
                    // includes the total page time. The dump runs inside a transaction that is
                    // committed, or rolled back and logged when any step throws, and cleanUp runs
                    // afterwards in both cases.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();

                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }

                // Undoes the registration made at the start of the try, including after an error.
                FuzaoThread.unregisterThread();
            }

            // A forward URL set on the GUI context during the request is followed here. Its
            // parameters become a query string with "?" before the first pair and "&" before each
            // later pair, for example id=5 and mode=edit give ?id=5&mode=edit, with pairs in
            // HashMap iteration order and values added without encoding.
            if ((null != ctx) && (null != ctx.getGUIContext())) {
                if (ctx.getGUIContext().isJSPForwardSet()) {
                    StringBuffer linkbuf = new StringBuffer("");
                    HashMap hashmap = ctx.getGUIContext().getJSPForwardParams();
                    if (null != hashmap && hashmap.size() > 0) {

                        Set set = hashmap.entrySet();
                        Iterator i = set.iterator();
                        int counter = 0;
                        while (i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            String key = (String) me.getKey();
                            String value = (String) me.getValue();
                            if (0 == counter) {
                                linkbuf.append("?" + key + "=" + value + "");
                            } else {
                                linkbuf.append("&" + key + "=" + value + "");
                            }
                            counter++;
                        }
                    }
                    // The clear only succeeds while the buffer has not yet been flushed to the
                    // client.
                    out.clear();
                    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + linkbuf.toString());
                    return;
                }
            }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (java.lang.Throwable t) {
            // Nested body writers are popped until out is the base writer again, and the error is
            // then passed to the container's page exception handler.
            while (out != null && out != _fzout)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
