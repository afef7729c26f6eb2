/*
 * Renders a page that shows one user's profile (last and first name, user name, title, email,
 * address, phone and fax) as a two-column table, plus a shared header, breadcrumb and timing
 * footer. Each request reuses or creates the session context stored under "ctx". A session that is
 * not logged in is forwarded to the login page. Otherwise the page checks view access, applies an
 * optional locale and look, logs the user's activity, and writes either the profile or a privilege
 * warning. A finally block then cleans up the database context, dumps and commits the performance
 * log and unregisters the thread, after which any forward URL queued on the GUI context is
 * followed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * JSP servlet which shows the user's brief information.
 */
public final class __user_brief_view extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page identifier used for every lookup of this page's URL, id, title, menu, access flags,
     * activity log entry and statistics. Because it is static and not final, a change to it
     * affects every request this class serves.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USER_BRIEF_VIEW;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/user_brief_view.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * The page is reported stale as soon as the checker finds the page source or any of its five
     * included fragments out of date against the recorded last-modified time in milliseconds and
     * the version string. The first stale resource ends the check with true.
     */
    public boolean _isStale()
    {
        java.util.Date 	__dynStatus					= null;
        long 			siffLastModified 			= 0L;
        // The servlet context is cast to StaleChecker, so this method depends on the container's
        // context implementing that interface.
        javax.servlet.ServletContext  applicationObj =
            ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
        weblogic.servlet.jsp.StaleChecker    staleChecker =
            (weblogic.servlet.jsp.StaleChecker)applicationObj;

        if(staleChecker.isResourceStale("/administration/user_brief_view.jsp",
                1130213762000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/login.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/header.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/menus.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/footer.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/login_footer.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Performs the same six resource checks as _isStale, but with a checker supplied by the
     * caller, so it can run without a page instance.
     */
    public static boolean _staticIsStale(
        weblogic.servlet.jsp.StaleChecker staleChecker)
    {
        java.util.Date 	__dynStatus					= null;
        long 			siffLastModified 			= 0L;

        if(staleChecker.isResourceStale("/administration/user_brief_view.jsp",
                1130213762000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/login.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/header.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/menus.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/footer.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        if(staleChecker.isResourceStale("/utils/login_footer.jsp.include",
                1130213803000L,
                "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Replaces the five characters that are special in HTML text and quoted attributes, so profile
     * values print as text. A null input stays null, and every other character is copied
     * unchanged, e.g. "A&B" becomes "A&amp;B".
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        // The capacity equals the input length because escaping can only make the text longer,
        // never shorter.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The apostrophe is escaped as well so that values stay inside single-quoted
                // attributes, such as the breadcrumb cells built below.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request,
        HttpServletResponse response)
        throws java.io.IOException, ServletException
    {

        javax.servlet.ServletContext  applicationObj =
            ((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
        java.util.Date 					__dynStatus	= null;
        __user_brief_view 				page = this;
        // Creates a page context with the session enabled, an 8192-character buffer and autoflush
        // on. The buffer is what lets the clear() calls before each forward discard text that was
        // already written.
        javax.servlet.jsp.PageContext 	pageContext =
            javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(
                this, request, response,
                null, true, 8192, true);

        javax.servlet.jsp.JspWriter out = pageContext.getOut();

        // Keep the original writer so that nested bodies can be popped on error.
        final javax.servlet.jsp.JspWriter _jspx_out = out;

        // getSession(true) creates a session if none exists, so the context lookup below always
        // has a session to read from and store into.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            _jspx_out.print("\n");
            _jspx_out.print("\n");

            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");

            _jspx_out.print("\n\n");
            _jspx_out.print("\n\n");
            _jspx_out.print("\n\n");

            _jspx_out.print("\n");
            _jspx_out.print("\n\n");

            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            _jspx_out.print("\n");
            response.setHeader("Pragma", "no-cache");response.setHeader("Expires", "-1");response.setHeader("Cache-Control", "no-cache");
            _jspx_out.print("\n\n");;


            _jspx_out.print("\n\n");;


            // The content type can still be set here because only newlines have been printed so
            // far, and they are still in the unflushed buffer.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);


            _jspx_out.print("\n");;


            Object bean = null;;
            // The context is created with a double check. The unlocked read is the fast path. The
            // second read inside the session lock stops two concurrent requests in one session
            // from each storing a new context, which would lose one of them.
            bean = (austin.context.AustinContext)session.getAttribute("ctx");
            if (bean == null) {
                synchronized (session) {
                    bean = (austin.context.AustinContext)session.getAttribute("ctx");
                    if (bean == null){
                        bean = new austin.context.AustinContext();
                        session.setAttribute("ctx", bean);
                    }
                }
            };


            _jspx_out.print("\n");;

            austin.context.AustinContext ctx = (austin.context.AustinContext) bean;

            // An invalid authentication context means the user is not logged in. The requested URI
            // is validated and saved as the forward target so that the login can return here, then
            // the buffer is cleared and the request goes to the login page.
            if (((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() == false) {
                FuzaoRequest req = new FuzaoRequest(request);

                String attemptedGotoURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(attemptedGotoURL);

                


                _jspx_out.print("\n");;
                _jspx_out.clear();
                pageContext.forward(
                        StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // This return comes before the inner try, so none of the cleanup in its finally
                // block and none of the queued-forward handling runs on the login path.
                return; 
            }
            try {

                // Registering the page URL with the current thread pairs with unregisterThread in
                // the finally block further down.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // Resetting the log and then beginning the "Page::" timer opens the measurement
                // that the finally block ends just before dump().
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));


                // check whether the user may view this page
                boolean bAccessDenied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                    !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                        austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                    subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                    subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                    subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    );

                // Set when the page is flagged for isAustin() contexts only and the current
                // context is not one of them.
                boolean bAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

                // Access is denied only when the page is none of the listed exempt pages and the
                // security context lacks the "<pageId>__view" object action. Help pages, whose id
                // starts with "HELP_", are never marked invalid. For every other page,
                // setValid(false) makes the body print the privilege warning instead of the
                // profile.
                if (bAccessDenied || bAustinOnly)
                {
                    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                    {
                        ctx.setValid(false);
                    }
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // The context's company id is read once here and reused for the activity log entry
                // below.
                int dbCompanyId = ctx.getCompanyId();


                _jspx_out.print("\n\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n");
                _jspx_out.print("\n\n");
                _jspx_out.print("\n");;

                if(true){
                    // initialTime is read again in the footer script, where it yields the
                    // client-side time in milliseconds.
                    _jspx_out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");;
                }

                // The timer starts at this point, so the server time reported in the footer leaves
                // out the session, login and access steps above.
                AustinTimer timer = new AustinTimer();

                // check requested locale
                if (null != req.getParameter("locale"))
                {
                    // The locale parameter splits on underscores. For example, "fr_CA" gives
                    // language "fr", country "CA" and an empty variant. StringTokenizer skips
                    // empty tokens, so "fr__X" gives country "X" and no variant. Any part that is
                    // missing stays empty.
                    String sLocale = req.getParameter("locale");
                    String sLanguage = "";
                    String sCountry = "";
                    String sVariant = "";

                    // extract locale parts
                    StringTokenizer st = new StringTokenizer(sLocale, "_");
                    if (st.hasMoreTokens())
                    {
                        sLanguage = st.nextToken();
                        if (st.hasMoreTokens())
                        {
                            sCountry = st.nextToken();
                            if (st.hasMoreTokens())
                            {
                                sVariant = st.nextToken();
                            }
                        }
                    }

                    // set the locale
                    ctx.getLocaleContext().setLocale(new Locale (
                        sLanguage,
                        sCountry,
                        sVariant));
                }

                // log the user activity when logging is enabled for the user
                if (1 == (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()))
                {
                    // This branch runs only when bit 0 of the user's log flag is set. For example,
                    // a flag of 5 (binary 101) logs and a flag of 4 does not. It writes one
                    // activity row per page view, stamped with the current time.
                    int logUserId = ((IUserData)ctx.getSecurityContext()).getUserId();
                    // For isAustin() contexts, the row records the context's company id captured
                    // above rather than the user's own company.
                    int logCompanyId = (ctx.isAustin()) ?
                        dbCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

                    GenSecLogUseractivityTable.insert(
                        ctx,
                        new GenSecLogUseractivity(logUserId,
                        logCompanyId,
                        subMenu, new Date()));
                }

                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin(
                    "Page::Header::" +
                    ctx.getPageURL(subMenu));

                // A display_look parameter rebuilds the look before getLook() is used for the
                // stylesheet, paragraphs and bottom row, so the change already applies to this
                // response.
                if (null != req.getParameter("display_look"))
                {
                    ctx.getGUIContext().buildLook(
                        req.getParameter("display_look"));
                }


                _jspx_out.print("\n\n\n<html>\n<head>\n<title>");;
                _jspx_out.print( String.valueOf(Tools.displayTitle(ctx,subMenu)));
                _jspx_out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                _jspx_out.print( String.valueOf(Const.CHARSET_VALUE));
                _jspx_out.print("\">\n\n");
                _jspx_out.print( String.valueOf(UtilBean.getHeadFont()));
                _jspx_out.print("\n");;

                _jspx_out.print("<script src=\"/js/tools.js\"></script>\n\n");;

                if(true){
                    _jspx_out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");;
                }




                _jspx_out.print("\n\n");;
                _jspx_out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                _jspx_out.print("\n\n");;
                _jspx_out.print( String.valueOf(UtilBean.getAppFont(ctx)));
                _jspx_out.print("\n\n");;

                // Reads the configured idle limit in seconds, with 1800 as the fallback passed to
                // checkInt. The warning window is one sixth of that limit. For example, 1800 gives
                // a 300-second window, a script threshold of (1800-300)*1000 = 1500000 ms and a
                // message of 300/60 = 5 minutes.
                int maxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int warningInterval = (maxInactive/6);

                // The emitted script measures idle time from the last post. Once that time reaches
                // the threshold, it asks the user and submits a form that resets the server
                // session. Until then it re-arms its timer for the time remaining.
                _jspx_out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");;
                // Integer division truncates the minutes shown. For example, a 500-second window
                // shows "8 minutes".
                _jspx_out.print( String.valueOf(warningInterval/60));
                _jspx_out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");;
                _jspx_out.print( String.valueOf(warningInterval/60));
                _jspx_out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                // IE4 browsers get a hidden iframe that serves as the reset form's target. Other
                // browsers use a small popup window that writes its own form, submits it and
                // closes.
                _jspx_out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");;
                _jspx_out.print( String.valueOf((maxInactive - warningInterval)*1000));
                _jspx_out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");;
                _jspx_out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
                _jspx_out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");;


                // build the path of the active page
                StringBuffer sbWindowTitle = new StringBuffer();

                StringBuffer sb0 = new StringBuffer();
                StringBuffer sb1 = new StringBuffer();

                // The breadcrumb is built from right to left. The current page name is plain bold
                // text, and each loop step puts a linked parent cell and a separator image in
                // front of the trail, so two parents give root, separator, parent, separator,
                // page.
                TopMenu2 tm = ctx.getMenu( subMenu );
                IColorScheme cScheme = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());

                // root-top + paths
                sb0.append(
                        "<table cellspacing=0 cellpadding=1 border=0> "+
                        "<tr> ");

                // active menu name
                sb1.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                sb1.append("<b><font color='#111111'>" );
                sb1.append(tm.getMainPageName(ctx));
                sb1.append("</font></b></td>");

                tm = tm.getParentMenu();
                while (tm != null)
                {
                    // The top menu, which has no parent, shows its menu name. Every lower level
                    // shows its main page name.
                    String sMenuName = (null == tm.getParentMenu()) ?
                        tm.getName() :
                        tm.getMainPageName(ctx);

                    // sbpom holds the trail built so far, so the new parent cell can be written
                    // into a fresh buffer ahead of it.
                    StringBuffer sbpom = sb1;
                    sb1 = new StringBuffer();

                    sb1.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    sb1.append("<a target=rightframe href='");
                    sb1.append(ctx.getPageURL( tm.getMainPageId() ));
                    sb1.append("'><b><font color='#111111'>" );
                    sb1.append(sMenuName);
                    sb1.append("</font></b></a></td>");

                    sb1.append("<td valign='middle'>");
                    sb1.append(cScheme.getSeparatorImgTag(ctx));
                    sb1.append("</td>");

                    sb1.append(sbpom);

                    tm = tm.getParentMenu();
                }

                sb0.append(sb1);
                sb0.append("</tr></table>");
                // The markup uses single-quoted attributes only, because it is printed inside a
                // double-quoted JavaScript string below and a double quote would end that string
                // early.
                sbWindowTitle = sb0;



                _jspx_out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");;

                if(true){
                    _jspx_out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");;
                }

                // Pages with the add flag push a link into the left frame's LastVisitedModule
                // list. The link HTML goes through escapeForJS because it becomes a single-quoted
                // script argument.
                if (ctx.getPageAddFlag(subMenu))
                {
                    String sAddLink = "<a class=popupMenu target=rightframe href=\""+ ctx.getPageURL( subMenu )+"\">"+
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
                        ctx.getPageTitle(subMenu)+
                        "</td></a>";

                    _jspx_out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    _jspx_out.print( String.valueOf(ctx.getPageId(subMenu)));
                    _jspx_out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");;
                    _jspx_out.print( String.valueOf(subMenu));
                    _jspx_out.print("', '");;
                    _jspx_out.print( String.valueOf(austin.util.StringUtils.escapeForJS(sAddLink)));
                    _jspx_out.print("');\n           }\n        }\n    }\n");;
                }



                // The breadcrumb is written into the parent frame's path_of_active_page element,
                // but only when a parent exists and that element is found.
                _jspx_out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");;
                _jspx_out.print( String.valueOf(sbWindowTitle.toString()));
                _jspx_out.print("\";\n    }\n}\n\n</script>\n\n");;					
                // Ending the header timer and starting the body timer here keeps the two sections
                // measured separately in the performance log.
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // isValid() is false here only when the access checks above marked this context
                // invalid.
                if (ctx.isValid())
                {


                    _jspx_out.print("\n");;
                    _jspx_out.print("\n\n\n");;

                    /* field labels : field names : field values */
                    String[] labels = {"Last Name", "First Name",
                        "User Name", "Title", "Email",
                        "Address", "Phone", "Fax" };
                    String[] fields = {"last_name", "first_name",
                        "user_name", "title", "email",
                        "address", "phone", "fax" };
                    String[] values = new String[fields.length];
                    // A single two-cell array is reused for every row, so the table relies on
                    // addRow taking the values at the time of the call.
                    String[] row    = new String[2];
                    TableBean userTABean = null;

                    // The profile shown belongs to whichever user_id the request names after it
                    // passes through Checks.checkUserId, which is not necessarily the viewer.
                    int user_id = Checks.checkUserId( req.getParameter("user_id") );

                    IUserData ctxuser = ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).getUserProfile(user_id);
                    // Each profile value is HTML-escaped before it goes into the table, and the
                    // names are escaped again for the heading paragraph.
                    values[0] = escapeHtml(ctxuser.getLastName());
                    values[1] = escapeHtml(ctxuser.getFirstName());
                    values[2] = escapeHtml(ctxuser.getUsername());
                    values[3] = escapeHtml(ctxuser.getUserTitle());
                    values[4] = escapeHtml(ctxuser.getUserEmail());
                    values[5] = escapeHtml(ctxuser.getUserAddress());
                    values[6] = escapeHtml(ctxuser.getUserPhone());
                    values[7] = escapeHtml(ctxuser.getUserFax());

                    /* Show the heading paragraph */
                    out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu,
                            "User Information",
                            "The screen below shows  " +
                            escapeHtml(ctxuser.getFirstName()) + " " +
                            escapeHtml(ctxuser.getLastName()) + "'s information."));

                    /* Show the table */
                    userTABean = new TableBean(req, ctx, subMenu,
                            "User Information", 2,
                            null, null, "");

                    // labels and values share indices, so row i pairs label i with value i. fields
                    // only supplies the row count of 8.
                    for (int row_i = 0; row_i < fields.length; row_i++)
                    {
                        row[0] = labels[row_i];
                        row[1] = values[row_i];
                        userTABean.addRow(row);
                    }

                    /* Report the pertinent information */
                    out.println(userTABean.displayTable());

                    /* Show the form */
                    _jspx_out.print("\n\n<p>\n\n\n\n");;
                    _jspx_out.print( String.valueOf(TableBean.displayForm(ctx, req, subMenu)));
                    _jspx_out.print("\n\n");;

                    if(true){
                        _jspx_out.print("\n");;
                    }

                    _jspx_out.print("\n");;
                    _jspx_out.print("\n");;
                    _jspx_out.print("\n\n\n<!-- start footer -->\n\n");;
                }
                else
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(
                            subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());

                    // The context lives in the session, so resetting valid to true keeps this
                    // denial from carrying over to the next page the same session requests.
                    ctx.setValid(true);
                }

                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                // The footer script adds the client time, measured from initialTime, to the
                // sPerformance text.
                _jspx_out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");;

                // get server-side time
                try {
                    // Any failure while stopping the timer or updating the statistics is printed
                    // and swallowed, so it cannot abort the rest of the footer.
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    // update statistics

                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable th) {th.printStackTrace();}

                _jspx_out.print("\n// alert(sPerformance);\n</script>\n\n");;
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

                _jspx_out.print("       \n\n");;

                _jspx_out.print("</body>\n</html>\n");;


                if(true){
                    _jspx_out.print("\n\n\n\n\n\n\n\n\n");;
                }

                _jspx_out.print("\n\n");;
                _jspx_out.print("\n");;

            } catch(Throwable t) {
                // redirect to the error page unless a detailed error is shown
                String ss =
                    "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" +
                    Tools.getURL(
                        ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";
                // Errors that are not an AustinException are logged. For isAustin() contexts with
                // exception_visible set to "true", the default redirect to the static error page
                // is replaced by the stack trace formatted through showError.
                try {
                    if (!(t instanceof austin.error.AustinException))
                        Logger.getLogger("jsp.footer").error(
                            "Not an AustinException",
                            t);

                    if ("true".equals(
                            Configuration.getValue("exception_visible",""))
                        &&
                        ctx.isAustin())
                    {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter out1 = new PrintWriter(cw);
                        t.printStackTrace(out1);
                        ss =
                            austin.jspTools.UtilBean.showError(ctx, cw.toString());
                        out1.close();
                    }
                } catch (Throwable ttt) {

                    /*
                       The error handler itself may fail; the error
                       message is still printed below.
                    */

                }  finally {
                    // This print is placed in a finally block so that the redirect script or error
                    // text reaches the response even when logging or formatting fails.
                    out.println(ss);
                }

            }finally {
                // Cleanup runs in this order: release database resources, end the page timer, open
                // a transaction, dump the performance log and commit it. Any failure rolls back,
                // and the inner finally runs cleanUp again either way.
                try {

                    // ..............................................
                    // cleanup
                    // ..............................................
                    ctx.getDBContext().cleanUp();

                    ctx.getPerfLog().end(
                        "Page::" + ctx.getPageURL(subMenu));

                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback" , t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Unregistering the thread pairs with registerJSP above and runs after both the
                // commit path and the rollback path.
                FuzaoThread.unregisterThread();
            }

            if (null != ctx)
            {
                if (null != ctx.getGUIContext())
                {
                    // A forward URL queued on the GUI context during the page is followed only
                    // after cleanup. Its parameters are appended as "?k=v" and then "&k=v" in
                    // HashMap iteration order, so {a=1, b=2} may come out as "?a=1&b=2" or
                    // "?b=2&a=1".
                    if (ctx.getGUIContext().isJSPForwardSet())
                    {
                        StringBuffer sbForwardString = new StringBuffer("");

                        HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
                        if ( null != paramMap && paramMap.size()>0 )
                        {
                            int index = 0;
                            Set set = paramMap.entrySet();
                            Iterator i = set.iterator();

                            while ( i.hasNext() )
                            {
                                Map.Entry paramValue = (Map.Entry)i.next();
                                String key = (String)paramValue.getKey();
                                String value = (String)paramValue.getValue();

                                if ( 0 == index )
                                {
                                    sbForwardString.append("?" + key + "=" + value + "");
                                }
                                else
                                {
                                    sbForwardString.append("&" + key + "=" + value + "");
                                }

                                index++;
                            }
                        }

                        
                        // clear() discards the buffered page output so that only the forward
                        // target's output is sent, and the return skips the trailing newlines.
                        out.clear(); pageContext.forward(
                            ctx.getGUIContext().getJSPForwardURL() + sbForwardString.toString()
                            ); return; 
                    }
                }
            }


            _jspx_out.print("\n");;
            _jspx_out.print("\n");;
            _jspx_out.print("\n");;
        } catch (Throwable e) {
            // Pops any pushed body writers until out is back to the page's own writer, then hands
            // the exception to the container's page-exception handling.
            while (true) {
                if (out == null ||
                    out == _jspx_out) {
                    break;
                }
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).
              handlePageException(e);
        }
    }
}
