/*
 * Serves the administration usage-report page for the company in the session's AustinContext.
 * _jspService gets or creates that context and forwards to the login page when authentication is
 * not valid. It then checks the page privilege, applies an optional locale and logs user activity,
 * and writes the page head with a breadcrumb and a session-timeout script. The body is either a
 * no-privilege warning or the timeframe form, plus the report tables when the form was submitted.
 * A finally block closes performance timing and database work, and a forward URL set on the GUI
 * context is followed last; _isStale and _staticIsStale report whether the page or its included
 * fragments changed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.context.common.DateContext;
import austin.db.QueryExec;
import austin.enum_.gen.CatalogTypeEnum;
import austin.enum_.gen.UsageReportDataTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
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
import austin.web.webobjects.controls.DateInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * The class has no instance fields, so one instance can serve concurrent requests. All per-user
 * state lives in the AustinContext stored in the HTTP session.
 */
@SuppressWarnings("unused")
public final class __usage_report extends weblogic.servlet.jsp.JspBase implements StaleIndicator
{
    /**
     * Page object id that keys every ctx lookup made below: page URL, page id for the privilege
     * check, menu, title, activity-log record and performance statistics. Changing it changes the
     * page's identity in all of those places at once.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USAGE_REPORT;
    //epl_header start
    static final String cvsHeader = "$"+"Header"+": //depot/dev/release/4_2_0/main/public_html/administration/usage_report.jsp#1 $";
    static final String cvsTagName = "$"+"Name"+ "$";
    //epl_header stop

    public __usage_report()
    {
    }

    /**
     * Asks the servlet context, cast to a StaleChecker, whether the page or any of its five
     * included fragments is newer than the recorded timestamps. It returns true at the first stale
     * resource and false only when none is stale.
     */
    public boolean _isStale()
    {
        // The cast assumes the container's servlet context implements StaleChecker; if it does
        // not, a ClassCastException is thrown.
        weblogic.servlet.jsp.StaleChecker __stale__ =
                (weblogic.servlet.jsp.StaleChecker) super.getServletConfig().getServletContext();
        Object __ba=null;
        long __lastModified = 0L;

        if (__stale__.isResourceStale("/administration/usage_report.jsp", 1130213762000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Same checks as _isStale, in the same order, but the checker is passed in so the check can
     * run without an instance. The two resource lists must be kept identical.
     */
    static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __stale__)
    {
        Object __ba=null;
        long __lastModified = 0L;

        if (__stale__.isResourceStale("/administration/usage_report.jsp", 1130213762000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (__stale__.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Handles every request for the page. The order is: create the context, check security, check
     * privilege, write the header, write the body, write the footer, clean up in finally, and
     * finally apply any pending forward.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest _request, javax.servlet.http.HttpServletResponse _response)
            throws java.io.IOException, javax.servlet.ServletException

    {
        javax.servlet.ServletContext application = super.getServletConfig().getServletContext();
        javax.servlet.jsp.JspFactory __jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        java.lang.Object config1 = null;
        java.lang.Object page = this;
        // The page context uses an 8192-character buffer with autoflush and a session. Until that
        // much output has been written, out.clear() at the forward points can still discard
        // pending output.
        javax.servlet.jsp.PageContext pageContext = __jspFactory.getPageContext(this, _request, _response, null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Kept so the outermost catch can unwind any pushed body writers back to the writer the
        // page started with.
        javax.servlet.jsp.JspWriter __originalOut = out;

        // getSession(true) creates a session if none exists, so the "ctx" attribute lookup below
        // always has a session to read.
        javax.servlet.http.HttpSession session = _request.getSession(true);
        try
        {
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
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n");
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
            _response.setHeader("Pragma", "no-cache");
            _response.setHeader("Expires", "-1");
            _response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            (_response).setContentType("text/html; charset="+ Const.CHARSET_VALUE);
            // The charset set just above must match the charset in the meta Content-Type tag
            // written in the head.
            out.print("\n");
            austin.security.ObjectActionInfo oai = null;
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Double-checked creation of the context. The unlocked read avoids locking the session
            // on every request. The second read inside the session lock ensures that two first
            // requests in the same session end up sharing one AustinContext.
            if (ctx == null)
            {
                synchronized (session)
                {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            //Security check
            if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
            {
                // Wraps the raw request so the URI passed to validateGotoURL comes from
                // FuzaoRequest.
                HttpServletRequest req = new FuzaoRequest(_request);

                // The validated URI of this page is stored as the forward URL so the login flow
                // can return the user here.
                String url = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(url);
                out.print("\n");
                // Pending output is discarded before forwarding, because a forward needs a
                // response that has not been committed.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returning here skips everything below, including the DB cleanup finally; that
                // finally belongs to the inner try, which has not started yet.
                return;
            }
            try
            {
                // Registers this page with the thread; the matching FuzaoThread.unregisterThread
                // call is at the end of the inner finally.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest request = new FuzaoRequest(_request);
                // The perf log is reset, then the whole-page timer starts. The finally block ends
                // it with the same "Page::" label before dumping.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // validS is true when subMenu is one of the listed exempt pages, or when the user
                // holds the view action for this page. That action id is the page id with "__view"
                // appended, so page id "X" is checked as "X__view".
                boolean validS = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                        || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                        || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                        || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);
                // valA is true when the page is flagged Austin-only and the current context is not
                // Austin.
                boolean valA = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // indexOf(...) == 0 is a prefix test, so pages whose id starts with "HELP_" are
                // never marked invalid. For any other page, ctx.setValid(false) makes the body
                // print the privilege warning instead of the report.
                if((!validS || valA) && (!(ctx.getPageId(subMenu).indexOf("HELP_") == 0)))
                    ctx.setValid(false);

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // begin company
                int COMPANY_ID = ctx.getCompanyId();
                // end company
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
                // initialTime is assigned twice in the emitted script; the later value is the one
                // the footer subtracts when reporting client time.
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                // initialize the locale context from the "locale" request parameter, if passed
                AustinTimer trigoPerf = new AustinTimer();
                // A "locale" parameter is split on underscores into language, country and variant,
                // and then set on the locale context. For example, "fr_CA_X" becomes
                // ("fr","CA","X") and "de" becomes ("de","",""). StringTokenizer skips empty
                // tokens, so "en__US" becomes ("en","US","") and an empty value gives ("","","").
                if (null != request.getParameter("locale"))
                {
                    String localeStr = request.getParameter("locale");
                    String iso_country = "";
                    String iso_lang = "";
                    String variant = "";

                    StringTokenizer stkTokens = new StringTokenizer(localeStr, "_");

                    if (stkTokens.hasMoreTokens())
                    {
                        iso_lang = stkTokens.nextToken();

                        if (stkTokens.hasMoreTokens())
                        {
                            iso_country = stkTokens.nextToken();

                            if (stkTokens.hasMoreTokens())
                            {
                                variant = stkTokens.nextToken();
                            }
                        }
                    }

                    ctx.getLocaleContext().setLocale(new Locale(iso_lang, iso_country, variant));
                }
                // log the user activity if the user's log flag asks for it
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    // This runs only when bit 0 of the user's log flag is set: a flag of 3 logs, a
                    // flag of 2 does not. One activity row is inserted per page view.
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    // When ctx.isAustin() is true, activity is logged against the context company
                    // id; otherwise it is logged against the company on the user record.
                    int iComId = ctx.isAustin() ? COMPANY_ID : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, iComId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // The header timer runs from here until the breadcrumb script is written. The body
                // timer starts immediately after it ends.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // The look is rebuilt from display_look before getLook().getStyleSheet() is
                // written below. Reordering these steps would render the head with the previous
                // look.
                if (null != request.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(request.getParameter("display_look"));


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
                //session configure reset parameters
                int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // The warning lead is one sixth of the timeout. With 1800 s the lead is 300 s: the
                // warning fires (1800-300)*1000 = 1,500,000 ms after the last post and says 300/60
                // = 5 minutes. Integer division truncates, so a 100 s timeout gives a 16 s lead
                // and a message of 0 minutes.
                int maxInactiveIntervalMessage = maxInactiveInterval / 6;

                // Both script functions compare the time since the last post with the threshold.
                // Past it, they ask to reset the session; if the user agrees, a form aimed at
                // /blank.jsp is submitted and the check rearms. Otherwise the check is rescheduled
                // for the remaining time, which is the threshold minus timeSinceLastPost.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print( String.valueOf(maxInactiveIntervalMessage / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print( String.valueOf(maxInactiveIntervalMessage / 60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                // On IE4 the reset form is written into the page and targets a hidden zero-size
                // iframe, so submitting it resets the session without navigating. Other browsers
                // build the form inside a small popup instead, and the popup is closed again.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print( String.valueOf((maxInactiveInterval - maxInactiveIntervalMessage) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb as a one-row table. The current page's title is an
                // unlinked cell, and each ancestor menu is prepended as a linked cell followed by
                // a separator image.
                StringBuffer menu_4_js_extra = new StringBuffer();
                StringBuffer sPath = new StringBuffer();
                TopMenu2 m = ctx.getMenu(subMenu);
                // The separator image comes from the color scheme of the page's own menu, looked
                // up before the walk, so every level uses that same scheme.
                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(m.getColorSchemeName());
                menu_4_js_extra.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                sPath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                sPath.append("<b><font color='#111111'>");
                sPath.append(m.getMainPageName(ctx));//pageTitle
                sPath.append("</font></b></td>");


                // prepend one linked cell per parent menu, up to the top menu
                while( null != m.getParentMenu())
                {
                    m = m.getParentMenu();
                    // The top-level menu shows its name, while intermediate menus show their main
                    // page name. For a chain Admin > Reports > this page, the result is [Admin
                    // link][sep][Reports link][sep][title].
                    String strMenuName = (null == m.getParentMenu()) ? m.getName() : m.getMainPageName(ctx);    // pageTitle
                    // Prepending is done by starting a fresh buffer, writing the ancestor cell,
                    // and then appending the previously built path after it.
                    StringBuffer childSPath = sPath;
                    sPath = new StringBuffer();
                    sPath.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    sPath.append(ctx.getPageURL(m.getMainPageId()));
                    sPath.append("'><b><font color='#111111'>");
                    sPath.append( strMenuName );
                    sPath.append("</font></b></a></td>");
                    sPath.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                    sPath.append(childSPath);
                }
                menu_4_js_extra.append(sPath);
                menu_4_js_extra.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages with the add flag, the script registers a link to this page with
                // LastVisitedModule. It reaches that object through
                // top.frames[0].frames[0].frames[0] and checks each level for null first, so a
                // missing frame skips the call.
                if( ctx.getPageAddFlag(subMenu))
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu)+ "\">");
                    sb.append("<td " +"onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td>");
                    sb.append("</a>");
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print( String.valueOf(subMenu));
                    out.print("', '");
                    // The link markup is escaped with escapeForJS because it is placed inside a
                    // single-quoted JavaScript string literal.
                    out.print( String.valueOf(austin.util.StringUtils.escapeForJS(sb.toString())));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb HTML is pushed into the parent window's path_of_active_page
                // element. Nothing happens when there is no parent or the element is missing.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print( String.valueOf(menu_4_js_extra.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // An invalid page prints only the warning and sets valid back to true. Without
                // that reset, the flag would persist in the shared session context for the next
                // page.
                if (!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                else
                {// Page1
                    out.print("\n");
                    // Client-side check run on submit: both date fields must be non-empty. Any
                    // messages are collected into one string and shown together, and the submit is
                    // blocked.
                    out.print("\n\n<script language=\"JavaScript\">\nfunction check_usage_report_form()\n{\n    var f = document.usage_report_form;\n    var s = \"\"\n        + checkNonEmptyDate(f, \"usage_report_from\", \"\", \"Date From\", false)\n        + checkNonEmptyDate(f, \"usage_report_to\", \"\", \"Date To\", false);\n    if (s == \"\")\n        return true;\n    showFormError(s);\n    return false;\n}\n\n</script>\n\n");
                    // doit defaults to "-1", so a first visit shows only the form. The form's
                    // hidden field posts "submit_search", so every submit through it runs the
                    // report.
                    String doit = austin.util.StringUtils.checkString(request.getParameter("doit"), "-1");
                    // The chosen dates are fed back into the date controls so the form redisplays
                    // the last range; they are empty on a first visit.
                    String usage_report_from_date = austin.util.StringUtils.checkString(request.getParameter("usage_report_from_date"), "");
                    String usage_report_to_date = austin.util.StringUtils.checkString(request.getParameter("usage_report_to_date"), "");
                    out.print("\n\n<form method=post name=usage_report_form action=\"");
                    out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_USAGE_REPORT)));
                    out.print("\" onsubmit='return check_usage_report_form()'>\n<input type=hidden name=doit value='submit_search'>\n<input type=hidden name=page value=0>\n\n");
                    String[] row;
                    TableBean tb;
                    // A four-column table with a single row holding label and control pairs for
                    // the from and to dates.
                    tb = new TableBean(null, ctx, subMenu, "Set Timeframe", 4, null, null, "");
                    row = new String[4];
                    row[0] = "Date From:";
                    row[1] = new StringBuffer().append (new DateInputCtrl(ctx, "usage_report_from", DateInputCtrl.parseDateOnly(usage_report_from_date), 1)).append ( "" ).toString();
                    row[2] = "Date To:";
                    row[3] = new StringBuffer().append (new DateInputCtrl(ctx, "usage_report_to", DateInputCtrl.parseDateOnly(usage_report_to_date), 1)).append ( "" ).toString();

                    tb.addRow(row);
                    out.println(tb.displayTable());
                    out.println( new StringBuffer().append ("<p>").append (UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "usage_report_form", true)) .toString());

                    out.println("</form>");


                    // The report branch. The date strings come straight from the request
                    // parameters read above.
                    if ("submit_search".equals(doit))
                    {
                        DateContext dc = (DateContext)ctx.getDateContext();
                        // new Date(String) parses with Date.parse. An empty or unparsable value
                        // throws IllegalArgumentException, which the catch on Throwable turns into
                        // the error-page output.
                        java.util.Date fromDate = new java.util.Date(usage_report_from_date);
                        java.util.Date toDate = new java.util.Date(usage_report_to_date);
                        // Both dates pass through addDateForJava before they are compared,
                        // formatted or sent to the database, so every later step uses the adjusted
                        // values.
                        Date fromDateSql = ctx.getDateContext().addDateForJava(fromDate);
                        Date toDateSql = ctx.getDateContext().addDateForJava(toDate);
                        String timeframe= "";
                        boolean sameDate = false;
                        // Date.compareTo returns -1, 0 or 1. An earlier from date passes
                        // unchanged. A later from date triggers a browser alert and clears doit,
                        // so the second check below skips every query. Equal dates set sameDate.
                        switch ( fromDateSql.compareTo(toDateSql) )
                        {
                            case -1:
                                //TimeFrame is correct
                                break;
                            case 1:
                                out.print(" <script language=\"JavaScript\">alert(\"'To' date is prior to 'from' date.  Please choose again.\");</script>" );
                                doit = "";
                                break;
                            case 0:
                                sameDate = true;
                                break;
                            default:
                                System.out.println("USAGE_REPORT - Date comparison error");
                                break;

                        }

                        // Within one year, the from date is formatted without its year, so the
                        // year appears only once at the end of the range. Dashes in both formatted
                        // dates become spaces.
                        if (fromDateSql.getYear() == toDateSql.getYear())  //Same Year --> WITHOUT YEAR
                        {
                            timeframe = dc.formatJava4HtmlDateNoYearFullMonth(fromDateSql).replace('-',' ') + " to " + dc.formatJava4HtmlDateFullMonth(toDateSql).replace('-',' ');
                        }
                        else
                        {
                            timeframe = dc.formatJava4HtmlDateFullMonth(fromDateSql).replace('-',' ') + " to " + dc.formatJava4HtmlDateFullMonth(toDateSql).replace('-',' ');
                        }

                        // When from and to are equal, the range text is replaced by the single to
                        // date.
                        if (sameDate)
                        {
                            timeframe= dc.formatJava4HtmlDateFullMonth(toDateSql).replace('-',' ');
                        }


                        // Repeated because the date-order check may have cleared doit; in that
                        // case only the form is shown and no report is produced.
                        if ("submit_search".equals(doit))
                        {
                            //1. Collect the info
                            String[][] dateCollection = QueryExec.getBetweenDates(ctx, ctx.getDateContext().formatJava4DBDate(fromDateSql), ctx.getDateContext().formatJava4DBDate(toDateSql));

                            //2. Process and populate the info
                            int feeds_cnt = 0; //1. Catalogs/feeds
                            int catalogs_cnt = 0; //1. Catalogs/feeds
                            int skus_cnt = 0; //2. Skus
                            int skuAdded_cnt = 0;
                            int skuModified_cnt = 0;
                            int skuDeleted_cnt = 0;
                            int orders_cnt = 0; //3. Orders
                            int ordersNew_cnt = 0; //3. Orders
                            int ordersClosed_cnt = 0; //3. Orders
                            int itemsInSystem_cnt = 0;

                            // Counts are summed per type code, so several rows of the same type
                            // add up and unknown codes are ignored. A non-numeric count makes
                            // Integer.parseInt throw, which the outer catch handles.
                            for (int i = 0; i < dateCollection.length; i++)
                            {
                                if (dateCollection[i][2].equals(UsageReportDataTypeEnum.DB_TO_MKT_ENUM.db)) //Catalogs VIEWED BY DOWNSTREAM CUSTOMERS
                                    catalogs_cnt += Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.CTG_FILE_TO_DB_UPLOADED_ENUM.db)) //Feeds
                                    feeds_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.PO_STATUS_NEW_ENUM.db)) //New Orders
                                    ordersNew_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.PO_STATUS_CLOSED_ENUM.db)) //Closed Orders
                                    ordersClosed_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.ITEM_ADDED_ENUM.db)) //Skus Added
                                    skuAdded_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.ITEM_DELETED_ENUM.db)) //Skus Deleted
                                    skuDeleted_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.ITEM_MODIFIED_ENUM.db)) //Skus Modified
                                    skuModified_cnt +=  Integer.parseInt(dateCollection[i][3]);
                                else if (dateCollection[i][2].equals(UsageReportDataTypeEnum.CATALOG_ITEMS_ENUM.db)) //Skus in System
                                    skus_cnt +=  Integer.parseInt(dateCollection[i][3]);
                            }

                            //3.a Get SKUs in THE SYSTEM
                            String[][] itemSkuCollection = ctx.getDBContext().executeQuery(SQLConstJSP.getSelectQuery(null, "tctg_itm_item",true,true, "*", new String[]{"itm_company_id = " + ctx.getCompanyId(), (new StringBuffer()).append("and exists").append(SQLConstJSP.getSelectQuery(new String[]{"1"}, "tcg_ctg_catalog",true, false, null, new String[]{"ctg_catalog_cd = itm_container_id", " and ctg_type = '" + CatalogTypeEnum.CATALOG_ENUM.db + "'"}, false, null)).toString()}, false, null));

                            //3.b Get ALL Orders in THE SYSTEM
                            String[][] itemPoCollection = ctx.getDBContext().executeQuery(SQLConstJSP.getSelectQuery(null, "tpor_por_purchase_order",true,true, "*", new String[]{"por_sup_company_id = " + ctx.getCompanyId() + ""}, false, null));

                            //3.c. Get All users IN THE SYSTEM
                            String[][] userSystemCollection = ctx.getDBContext().executeQuery(SQLConstJSP.getSelectQuery(null, "tsec_scu_user",true,true, "*", new String[]{"scu_company_id = " + ctx.getCompanyId() + " "}, false, null));

                            // These totals come from the item and purchase-order queries above,
                            // filtered only by company (as supplier for orders), with no date
                            // condition. Unlike the loop's figures, they are not limited to the
                            // chosen timeframe. The first cell of each result is parsed as the
                            // count.
                            itemsInSystem_cnt = Integer.parseInt(itemSkuCollection[0][0]);
                            orders_cnt = Integer.parseInt(itemPoCollection[0][0]);

                            //3.d. Get Unique users IN THE SYSTEM
                            int user_cnt = Integer.parseInt(userSystemCollection[0][0]);

                            //3.e Get users in roles
                            GenSecRolRole [] arrRoles = GenSecRolRoleTable.getByCompany(ctx, ctx.getCompanyId());
                            // Scratch values reused on each role iteration: the role name, that
                            // role's query result and its parsed count.
                            int cnt_temp = 0;
                            String[][] tempCnt;
                            String rolTemp = "";

                            out.print("\n\n<table border='0' cellspacing='0' cellpadding='0' width='100%'>\n  <tr align='center' valign='middle'>\n    <td colspan=3 bgcolor='875B53'><b><font size='3' color='#FFFFFF'>Usage Reports\n      for <font color='#FFcc66'>[");
                            out.print( String.valueOf(timeframe));
                            // The Aggregations panel shows only the feed count from the
                            // CTG_FILE_TO_DB_UPLOADED rows.
                            out.print("]</font></font></b></td>\n  </tr>\n  <tr align='center' valign='middle'>\n    <td colspan=3>&nbsp;</td>\n  </tr>\n  <tr align='center'>\n    <td width='50%' align='left' valign='top'>\n      <table width='90%' border='0' cellspacing='0' cellpadding='0'>\n        <tr>\n          <td bgcolor='AB8C86' align='center'><b>Aggregations</b></td>\n        </tr>\n        <tr>\n          <td align='center'>\n            <br>\n            <table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#999999'>Feeds</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print( String.valueOf(feeds_cnt) );
                            // The Syndications panel shows catalogs_cnt (DB_TO_MKT rows) and
                            // skus_cnt (CATALOG_ITEMS rows). Both are sums within the range, and
                            // skus_cnt is separate from the system-wide SKU total shown later.
                            out.print("</td>\n              </tr>\n            </table>\n\n        </td>\n        </tr>\n        </table>\n    <p>&nbsp;</p></td>\n        <td width='2' bgcolor='#666666' align='left'><img src='/locales/en_US/images/newlook/spacer.gif' width='2' height='1'></td>\n    <td width='50%' align='right' valign='top'>\n      <table width='90%' border='0' cellspacing='0' cellpadding='0'>\n        <tr>\n          <td bgcolor='AB8C86' align='center'><b>Syndications</b></td>\n        </tr>\n        <tr>\n          <td align='center' height='82'> <br>\n            <table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#999999'>Catalogs</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(catalogs_cnt));
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>SKUs</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(skus_cnt));
                            out.print("</td>\n              </tr>\n            </table>\n\n          </td>\n        </tr>\n      </table>\n    <p>&nbsp;</p></td>\n  </tr>\n  <tr align='center'>\n    <td width='50%' align='left' valign='top'>\n      <table width='90%' border='0' cellspacing='0' cellpadding='0'>\n        <tr>\n          <td bgcolor='AB8C86' align='center'><b>SKUs</b></td>\n        </tr>\n        <tr>\n          <td align='center'>\n            <br>\n            <table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#999999'>Added</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(skuAdded_cnt));
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>Modified</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(skuModified_cnt));
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>Deleted</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(skuDeleted_cnt));
                            // This is the company-wide SKU total from the item query, not a figure
                            // for the chosen range.
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>Total Skus in the System</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(itemsInSystem_cnt));
                            out.print("</td>\n              </tr>\n            </table>\n\n          </td>\n        </tr>\n      </table>\n    <p>&nbsp;</p></td>\n    <td width='2' bgcolor='#666666' align='left'><img src='/locales/en_US/images/newlook/spacer.gif' width='2' height='1'></td>\n    <td width='50%' align='right' valign='top'>\n      <table width='90%' border='0' cellspacing='0' cellpadding='0'>\n        <tr>\n          <td bgcolor='AB8C86' align='center'><b>Orders</b></td>\n        </tr>\n        <tr>\n          <td align='center'>\n        <br><table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#999999'>New Orders</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(ordersNew_cnt));
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>Closed Orders</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(ordersClosed_cnt));
                            // This is the company-wide order total from the purchase-order query,
                            // not a figure for the chosen range.
                            out.print("</td>\n              </tr>\n              <tr>\n                <td bgcolor='#999999'>Total Orders in the System</td>\n                <td bgcolor='c4c4c4' width='100'>");
                            out.print(String.valueOf(orders_cnt));
                            out.print("</td>\n              </tr>\n            </table>\n\n          </td>\n        </tr>\n      </table>\n    <p>&nbsp;</p></td>\n  </tr>\n  <tr align='center'>\n    <td width='50%' colspan='3'>&nbsp;</td>\n  </tr>\n  <tr align='center' valign='middle'>\n    <td colspan=3 bgcolor='875B53'><b><font size='3' color='#FFFFFF'>System Users</font></b></td>\n  </tr>\n  <tr align='center'>\n    <td width='50%' colspan='3'>&nbsp;</td>\n  </tr>\n  <tr align='center' valign='top'>\n    <td width='50%' colspan='3'>\n      <table width='45%' border='0' cellspacing='0' cellpadding='0'>\n        <tr>\n          <td bgcolor='AB8C86' align='center'><b>Users</b></td>\n        </tr>\n        <tr>\n           <td align='center'>\n           <br><table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#999999'>Unique Users</td>\n                <td bgcolor='c4c4c4' width='100'><font size='3'><b>");
                            // Unique users comes from the user-table query for the company, again
                            // without any date condition.
                            out.print(String.valueOf(user_cnt));
                            out.print("</b></font></td>\n              </tr>\n            </table>\n    <br>\n<table border='0' cellspacing='1' cellpadding='5' bgcolor='#666666' width='70%'>\n              <tr>\n                <td bgcolor='#AB8C86' colspan='2'>By role</td>\n              </tr>\n                                            ");
                            // One user-role map query is run per role of the company, so n roles
                            // cost n extra queries. Each count is written beside its role name, in
                            // the order returned by getByCompany.
                            for(int i = 0; i < arrRoles.length; i++)
                            {
                                rolTemp = arrRoles[i].getRoleName();
                                tempCnt = ctx.getDBContext().executeQuery( SQLConstJSP.getSelectQuery(null, "tsec_urm_user_role_map",true,true, "*", new String[]{"urm_company_id = " + ctx.getCompanyId(), " and urm_role_id = " + arrRoles[i].getRoleId() + ""}, false, null));
                                cnt_temp = Integer.parseInt(tempCnt[0][0]);

                                out.print("\n              <tr>\n                <td bgcolor='#999999'>");
                                out.print( String.valueOf(rolTemp));
                                out.print("</td>\n                <td bgcolor='c4c4c4' width='100'>");
                                out.print( String.valueOf(cnt_temp));
                                out.print("</td>\n              </tr>\n                                                ");
                            }
                            out.print("\n            </table>\n</td>\n</tr>\n</table>\n<p>&nbsp;</p>\n    </td>\n  </tr>\n</table>\n\n");
                        } // if "submit_search".equals(doit)
                    }// if "submit_search".equals(doit)
                    out.print("\n\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }// if else page1

                // The body timer ends here for both the warning path and the report path.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                // The client time is the milliseconds since initialTime, measured when the browser
                // reaches this script.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Stops the server timer started near the top, writes the elapsed milliseconds
                // into the script and records them per page. Any failure here is only printed, so
                // the footer is still written.
                try
                {
                    trigoPerf.stop();
                    out.println("sPerformance += \"[Server (ms): " + trigoPerf.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, trigoPerf.getDiff());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The look's bottom row is written after the performance script and just before
                // the document closes.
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
            catch (Throwable e)
            {

                // By default the error response is a script that sends the top window to the
                // static error page.
                String sErrorRedirect = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";

                try
                {
                    // Only exceptions that are not AustinException are logged here.
                    if (!(e instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    // for debug begin
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        // When exception_visible is "true" and ctx.isAustin() is true, the
                        // redirect is replaced by the stack trace shown through
                        // UtilBean.showError.
                        CharArrayWriter charArray = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(charArray);
                        e.printStackTrace(pw);
                        sErrorRedirect = UtilBean.showError(ctx, charArray.toString());
                        pw.close();
                    }
                    // for debug end
                }
                catch (Throwable se)
                {

                }
                finally
                {
                    // Whichever output was chosen is always printed, even if logging or rendering
                    // the trace failed.
                    out.println(sErrorRedirect);
                }

            }
            finally
            {
                try
                {

                    // cleanUp runs before the perf log is ended and before the transaction used
                    // for dumping the perf data starts.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    // The perf dump runs inside its own transaction: it is committed on success
                    // and rolled back with logging on any failure.
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable e)
                {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                }
                finally
                {
                    // cleanUp runs again whether the commit or the rollback path was taken.
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with the registerJSP call made at the start of the inner try.
                FuzaoThread.unregisterThread();
            }
            // handle forwarding
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer attachParams = new StringBuffer("");
                HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
                if ( (null != jspForwardParams) && jspForwardParams.size() > 0)
                {
                    int paramCount = 0;
                    Iterator it = jspForwardParams.entrySet().iterator();
                    while (it.hasNext())
                    {
                        Map.Entry oEntry = (Map.Entry)it.next();
                        String key = (String) oEntry.getKey();
                        String value = (String) oEntry.getValue();
                        if (paramCount == 0)
                        {
                            attachParams.append( "?" + key + "=" + value + "" );
                        }
                        else
                        {
                            attachParams.append( "&" + key + "=" + value + "" );
                        }
                        paramCount = paramCount + 1;
                    }
                }
                // Discards the page output that is still buffered before forwarding. If the buffer
                // has already been flushed, clear() throws IOException, which the outer catch
                // handles.
                out.clear();

                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + attachParams.toString());
                return;
            }
            // handle forwarding

            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
        catch (Throwable t)
        {
            // Pops any body writers pushed during the request until the original writer is current
            // again, then passes the throwable to the page context's exception handling.
            while (out != null && out != __originalOut)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
