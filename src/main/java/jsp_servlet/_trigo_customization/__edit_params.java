/*
 * Serves the parameter-editing page. It makes sure the session holds a context, sends
 * unauthenticated users to the login page, marks the context invalid when the user lacks view
 * access, and records user activity when the user's log flag asks for it. It then writes the HTML
 * head with a session-timeout warning script, builds a breadcrumb path by walking the menu's
 * parent chain, and writes either a no-privilege warning or a form that posts to the save-params
 * page and whose fields come from EditParams. The session's AustinContext carries state through
 * every step: locale, look, validity, performance log and database context. After the body, a
 * finally block ends and stores the performance log in its own transaction and unregisters the
 * thread, and a last step forwards to any URL the context requested, passing its parameters as a
 * query string.
 */
package jsp_servlet._trigo_customization;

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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import trigo_customization.common.EditParams;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Servlet compiled from the JSP page <code>/trigo_customization/edit_params.jsp</code>.
 */
public final class __edit_params extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page identifier used for every per-page lookup in the service method: URL, title, id, access
     * check, performance keys, activity logging and menu selection. It is static and not final, so
     * one value is shared by all requests to this class.
     */
    static int subMenu = ResourceList.PAGE_OBJ_EDIT_PARAMS;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_customization/jsp/edit_params.jsp#1 $";
    static final String cvsTagName = "$Name:  $";


    /**
     * Returns true as soon as the context reports the page or any one of its five included
     * fragments as stale against the recorded timestamps, so the container knows it must reload
     * the page. It returns false only when all six checks pass.
     */
    public boolean _isStale()
    {
        // This cast throws ClassCastException if the servlet context does not implement
        // StaleChecker.
        weblogic.servlet.jsp.StaleChecker servletContext = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModified = 0;

        // check to see if the page has gone stale
        if (servletContext.isResourceStale("/trigo_customization/edit_params.jsp", 1130213833000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Performs the same six checks as the instance method, but takes the checker as an argument so
     * it can be called without an instance of this class.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker servletContext)
    {
    java.io.File f = null;
    long lastModified = 0;

        // check to see if the page has gone stale
        if (servletContext.isResourceStale("/trigo_customization/edit_params.jsp", 1130213833000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        // check to see if a page context include has gone stale
        if (servletContext.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Handles one request. Login handling runs first and may forward away. The inner try then
     * renders head, breadcrumb and body, and its catch and finally handle errors and performance
     * data. The final-tasks block may forward elsewhere. Any Throwable that escapes reaches the
     * outer catch at the end.
     */
    public  void  _jspService(HttpServletRequest req, HttpServletResponse res)
        throws java.io.IOException, ServletException
    {
        getServletConfig().getServletContext();

        javax.servlet.RequestDispatcher rd    = null;
        __edit_params page = this; 
        javax.servlet.jsp.JspFactory __jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory(); 
        // The arguments are no error page, a session required, an 8192-character buffer and
        // autoflush on. The out.clear() calls before each forward work only while the buffered
        // output has not yet been flushed to the client.
        javax.servlet.jsp.PageContext pageContext  = __jspFactory.getPageContext(this, req, res, null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // The exception handler at the end pops nested body writers until it gets back to this
        // one.
        javax.servlet.jsp.JspWriter original_out = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from and store into.
        javax.servlet.http.HttpSession session = req.getSession(true);

        // Any Throwable that escapes everything below, including the forwards, ends up in the
        // matching catch at the end and is passed to the page context's exception handler.
        try { 


            // These writes only reproduce blank template lines; they add no markup.
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
    
            // These three headers ask browsers and proxies not to cache the page, so each visit
            // runs the login and access checks again and shows the current parameters. They must
            // be set before any output is flushed.
            res.setHeader("Pragma", "no-cache");
            res.setHeader("Expires", "-1");
            res.setHeader("Cache-Control", "no-cache"); 

            out.write("\n\n\n\n");
 
            // set the MIME type and character encoding 
            res.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
 


            out.write("\n"); 

            /************************ START LOGIN CODE ********************/ 


            AustinContext ctx = null; 


            // Get the context from the session and return it, or create one if it does not exist
            ctx = (AustinContext) session.getAttribute("ctx");

            // Create the context if the session has none
            if (ctx == null) {
                // Double-checked creation: the attribute is read again while holding the session
                // lock, so two concurrent requests from the same session cannot each create and
                // store their own context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");

                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }




            out.write("\n");
 

            // Check if the user is valid
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) { 


                // This wrapped request is used here only to read the URI that the login step
                // records.
                HttpServletRequest fzreq = new FuzaoRequest(req); 


                // Set the forward URL in the GUI context
                String gotoURL = ctx.getGUIContext().validateGotoURL(fzreq.getRequestURI());
                // The URI returned by validateGotoURL, not the raw request URI, is what gets
                // stored as the context's forward URL.
                ctx.getGUIContext().setJSPForwardURL(gotoURL);


            out.write("\n"); 

                // Clear the buffer.
                out.clear();

                // Forward to the login page.
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // This return leaves before the inner try starts. So the thread is never
                // registered, and the performance and database cleanup in the inner finally does
                // not run for this request.
                return;
            } 




            /************************ END LOGIN CODE ********************/


            try { 

            // register the jsp thread in the thread registry
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));


            // All request parameters below are read through this wrapper. Next comes the access
            // rule: the page counts as unauthorized only when it is none of the listed exempt
            // pages and the user lacks the "<pageId>__view" action. A page is also barred when it
            // is flagged for Austin users only and the user is not one. Either case invalidates
            // the context unless the page id starts with "HELP_", because indexOf returns 0 only
            // for a prefix match.
            HttpServletRequest fzreq = new FuzaoRequest(req); 


            // Reset the performance object in the context 
            ctx.getPerfLog().reset();

            // Start logging for the whole page
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // True if the user is unauthorized to access the page
            boolean unauthorized = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                && (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)); 


            // True if user is not Austin and the page can be viewed by Austin only
            boolean forAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

            // True if user does not have access or the page can be viewed by Austin only
            if ((unauthorized 
                || forAustinOnly)
                && ctx.getPageId(subMenu).indexOf("HELP_") != 0) 
            {
                // Invalidate the page
                ctx.setValid(false);
            }


            // Marking the context invalid does not stop rendering here. The head, menus and
            // breadcrumb are still written, and the body section shows a warning in place of the
            // form and then sets validity back to true.
            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            // ID of the current company
            int userId, 
                siteId, 
                currentCompanyId = ctx.getCompanyId();


            out.write("\n\n"); 

            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
     
            out.write("\n\n"); 

            out.write("\n");

            // This script and the identical one written later both set initialTime when the
            // browser runs them. The later one wins, and the footer measures client time from it.
            out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"); 

            out.write("\n\n"); 

            // Creates an empty global pagectx object for scripts on the page to attach data to.
            out.write("<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n"); 

            out.write("\n"); 

            out.write("<script>var initialTime = (new Date()).valueOf();</script>\n"); 
 

            // The footer calls stop() on this timer, reports getDiff() as server time in the page,
            // and passes the same figure to AustinPerformance.update.
            AustinTimer timer = new AustinTimer();
            
            // Splits the locale parameter on underscores into at most three parts, and ignores any
            // tokens after the third. Examples: "en_US_POSIX" gives en, US, POSIX; "fr" gives fr
            // with empty country and variant. StringTokenizer skips empty tokens, so "en__X" gives
            // country "X" and an empty variant.
            if (null != fzreq.getParameter("locale")) {
                String strLocale = fzreq.getParameter("locale");

                String language = "";
                String country = "";
                String variant = "";

                java.util.StringTokenizer tokens = new java.util.StringTokenizer(strLocale, "_");
                if (tokens.hasMoreTokens())
                {
                    language = tokens.nextToken();
    
                    if (tokens.hasMoreTokens())
                    {
                        country = tokens.nextToken();

                        if (tokens.hasMoreTokens())
                        {
                            variant = tokens.nextToken();
                        }
                    }
                }

                // The new locale is set on the context before any localized text, such as the
                // title, is written.
                ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
            }

             
            // Only bit 0 of the log flag controls activity logging: a flag of 3 logs, a flag of 2
            // does not. userId and siteId are assigned only inside this block, which is also the
            // only place they are read.
            if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                userId = ((IUserData) ctx.getSecurityContext()).getUserId(); 
                if (ctx.isAustin())
                {
                    // Austin users are logged against the company currently selected in the
                    // context; other users are logged against the company in their own user data.
                    siteId = currentCompanyId;
                }
                else
                {
                    siteId = ((IUserData) ctx.getSecurityContext()).getCompanyId();
                }

                // Each inserted row records user, site, page identifier and the current server
                // time, and is written through this request's context.
                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, siteId, subMenu, new java.util.Date()));
            }


            // Set the curret id of the page being rendered 
            ctx.getLocalContext().setPage(subMenu);

            // Start logging for the header
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

            // The look must be rebuilt before the head section prints its stylesheet from
            // getLook(), or the requested look would not apply until the next page.
            if (null != fzreq.getParameter("display_look"))
            {
                ctx.getGUIContext().buildLook(fzreq.getParameter("display_look"));
            }


            // The title comes from Tools.displayTitle for this page identifier. The charset in the
            // meta tag matches the Content-Type header set above.
            out.write("\n\n\n<html>\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx, subMenu) );
            out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE );
            out.write("\">\n\n");
            out.print( UtilBean.getHeadFont() );
            out.write("\n"); 

            out.write("<script src=\"/js/tools.js\"></script>\n\n"); 

            out.write("\n"); 

            out.write("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"); 

            out.write("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"); 

            out.write("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n"); 

            out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"); 

            out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n"); 

            // nyi() is a placeholder handler that only shows an alert. The Menu.prototype settings
            // below set the skin file and the 250 ms show and close delays for the script menus.
            out.write("<script>\nfunction nyi() { alert('not yet implemented');}\n"); 

            out.write("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"); 

            out.write("//Menu.prototype.mouseHoverDisabled = true;\n"); 

            out.write("Menu.prototype.showTimeout = 250;\n"); 

            out.write("Menu.prototype.closeTimeout = 250;\n"); 

            out.write("</script>\n\n\n"); 



            out.write("\n\n");
            out.print( ctx.getGUIContext().getLook().getStyleSheet() );
            out.write("\n\n");
            out.print( UtilBean.getAppFont(ctx) );
            out.write("\n\n"); 

            // The timeout is in seconds and defaults to 1800 through checkInt's second argument.
            // The warning comes one sixth of it before expiry: with 1800 the warning fires 1500 s,
            // or 1500000 ms, after the last post and says "5 minutes" (300 / 60). Integer division
            // rounds down, so a 100 s timeout gives a 16 s warning shown as "0 minutes".
            int sessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
            int timeBeforeTimeout = sessionTimeout / 6; // warning time before the session times out

            out.write("\n<script language=\"JavaScript\">\n\n\n"); 

            out.write("    setLastPostTime();\n"); 

            // In the IE4 variant the session is renewed without leaving the page: the user
            // confirms, the hidden form submits into the hidden iframe written further down, and
            // the check is scheduled again one full interval later.
            out.write("    function resetTrigoSessionIE4()\n"); 

            out.write("    {\n"); 

            out.write("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 

            out.write("        if (timeSinceLastPost >= ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(")\n"); 

            out.write("        {\n"); 

            out.write("            if (window.confirm(\"Your session will time-out in ");
            out.print( timeBeforeTimeout / 60 );
            out.write(" minutes. Would you like to reset your session with the server?\"))\n"); 

            out.write("            {\n");  

            out.write("                var f = document.reset_session_form;\n"); 

            out.write("                f.submit();\n"); 

            out.write("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(");\n"); 

            out.write("            }\n"); 

            out.write("        }\n"); 

            out.write("        else\n"); 

            out.write("        {\n"); 

            // Too early for a warning: the emitted expression, for example
            // "1500000-timeSinceLastPost", has the browser wait only for the time still left
            // before the warning point.
            out.write("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write("-timeSinceLastPost);\n"); 

            out.write("        }\n"); 

            out.write("    }\n\n"); 

            // In the non-IE4 variant a 100x100 window is opened, centered when the screen size is
            // known. It receives a reset form and a confirm script that submits the form and
            // reschedules the check on the opener, and the window is then closed.
            out.write("    function resetTrigoSessionPopup(a) {\n"); 

            out.write("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 

            out.write("        if (timeSinceLastPost >= ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(")\n"); 

            out.write("        {\n"); 

            out.write("            h = 100;\n"); 

            out.write("            w = 100;\n"); 

            out.write("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"); 

            out.write("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
 

            out.write("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"); 

            out.write("                \n"); 

            out.write("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
            
            out.write("            reset_session_window.document.writeln('<html><body>');\n");
            
            out.write("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"); 

            out.write("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"); 

            out.write("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print( (timeBeforeTimeout / 60) );
            out.write(" minutes. Would you like to reset your session with the server?\"))');\n"); 

            out.write("            reset_session_window.document.writeln('    {');\n"); 

            out.write("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"); 

            out.write("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(");');\n"); 

            out.write("            reset_session_window.document.writeln('    }');\n"); 

            // In Java, "\\/" becomes "\/" in the output, so the written script string holds a
            // closing script tag that does not end the outer script block while the browser parses
            // it.
            out.write("            reset_session_window.document.writeln('<\\/script>');\n"); 

            out.write("            reset_session_window.document.writeln('</body></html>');\n"); 

            out.write("            reset_session_window.close();\n"); 

            out.write("        }\n"); 

            out.write("        else\n"); 

            out.write("        {\n"); 

            out.write("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write("-timeSinceLastPost);\n"); 

            out.write("        }\n"); 

            out.write("    }\n\n"); 

            // The IE4 flag, set by an earlier script, picks the variant. Only the IE4 branch
            // writes the hidden iframe and the reset_session_form that resetTrigoSessionIE4
            // submits. Both branches schedule their first check after the full interval.
            out.write("    if (IE4)\n"); 

            out.write("    {\n"); 

            out.write("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"); 

            out.write("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"); 

            out.write("        document.writeln(\" action='/blank.jsp'></form>\");\n"); 

            out.write("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(");\n"); 

            out.write("    }\n"); 

            out.write("    else\n"); 

            out.write("    {\n"); 

            out.write("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (sessionTimeout - timeBeforeTimeout) * 1000 );
            out.write(");\n"); 

            out.write("    }\n"); 

            out.write("</script>\n\n"); 

            out.write("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
 
            // Prints toolbar-position markup from UtilBean for this context, between the
            // coolbuttons and dockbar scripts.
            out.print( UtilBean.getToolbarPos(ctx) );
 


            out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n"); 

            out.write("<style type=\"text/css\">\n"); 

            out.write(".coolButton\t{width: 20; height: 20; margin: 1px;}\n"); 

            out.write("</style>\n\n"); 

            out.write("</head>\n\n"); 

            out.write("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
            // path gets the table wrapper, and html collects the breadcrumb cells. html is rebuilt
            // on each step up the menu tree.
            StringBuffer path = new StringBuffer(); 

            StringBuffer html = new StringBuffer();
        
            // The menu's color scheme supplies the separator image that goes between breadcrumb
            // cells.
            TopMenu2 menu = ctx.getMenu(subMenu); 

            IColorScheme colours = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName()); 

            path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


            html.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>"); 


            html.append("<b><font color='");
            
            html.append("#111111");
            
            html.append("'>");
    
            // The current page's cell is bold, unlinked and 100% wide, so it takes the remaining
            // width at the right end of the breadcrumb.
            String text = menu.getMainPageName(ctx);
   
            html.append(text);
    
            html.append("</font></b></td>");

                // Walks up to the root, putting each parent in front of the cells built so far.
                // For Root > Section > Page, the first pass gives Section|sep|Page and the second
                // Root|sep|Section|sep|Page. Only the top-level menu is labeled with getName();
                // the others use their main page name.
                while (menu.getParentMenu() != null)
                { 

                    // get the parent menu
                    menu = menu.getParentMenu();

                    // verify if menu has any parent
                    if (null == menu.getParentMenu())
                    {
                        text = menu.getName();
                    } else {
                        text = menu.getMainPageName(ctx);
                    }
                    

                    // insert the parent menu blob into the overall variable
                    StringBuffer parts = html;

                    // A fresh buffer lets the parent's cell and separator be written first, with
                    // the earlier cells appended after them.
                    html = new StringBuffer();


                    html.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
     
                    // Each ancestor links to its own main page and opens in the frame named
                    // rightframe.
                    html.append(ctx.getPageURL(menu.getMainPageId()));

                    html.append("'><b><font color='");
            
                    html.append("#111111");
            
                    html.append("'>");
     
                    html.append(text);

                    html.append("</font></b></a></td>");
      


                    // append separator
                    html.append("<td valign='middle'>").append(colours.getSeparatorImgTag(ctx)).append("</td>");


                    // append the parent menus now
                    html.append(parts);

                } // end loop



                // insert the children links into the path variable
                path.append(html);


            // The breadcrumb table is finished here and is written into the parent document by the
            // script further down.
            path.append("</tr></table>");




            out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n"); 

            out.write("<script language='JavaScript'>\n\n");  

            // The three bookmark variables default to empty strings. Only the submenu id is filled
            // in, and only when the page may be added to the user's links.
            out.write("var page_bookmark_mylinks_extra = '';\n"); 

            out.write("var page_bookmark_mylinks_title = '';\n"); 

            out.write("var page_bookmark_mylinks_submenu_id = '';\n");
 
            // When the page may be added, its link markup is escaped for JavaScript and passed to
            // LastVisitedModule.instance.addLink in the frame at
            // top.frames[0].frames[0].frames[0]. The emitted script checks each level of that
            // frame path for null first.
            if (ctx.getPageAddFlag(subMenu)) {
                String a = new String ("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>");


            out.write("\n   page_bookmark_mylinks_submenu_id = '");
            out.print( String.valueOf(ctx.getPageId(subMenu)) );
            out.write("';\n" ); 

            out.write("   var trigoframe = top.frames[0];\n" ); 

            out.write("    if (trigoframe != null)\n" ); 

            out.write("    {\n" ); 

            out.write("        var contentframe = trigoframe.frames[0];\n" ); 

            out.write("        if (contentframe != null)\n" ); 

            out.write("        {\n" ); 

            out.write("           var leftfrm = contentframe.frames[0];\n" ); 

            out.write("           if (leftfrm != null\n" ); 

            out.write("               && leftfrm.LastVisitedModule != null\n" ); 

            out.write("               && leftfrm.LastVisitedModule.instance != null)\n" ); 

            out.write("           {\n" ); 

            out.write("               leftfrm.LastVisitedModule.instance.addLink('");
            out.print( String.valueOf(subMenu) );
            out.write("', '");
            out.print( austin.util.StringUtils.escapeForJS(a) );
            out.write("');\n" ); 

            out.write("           }\n" ); 

            out.write("        }\n" ); 

            out.write("    }\n"); 
}

            // Puts the breadcrumb markup into the parent document's path_of_active_page element,
            // if the parent has one.
            out.write("\n\nif (window.parent)\n"); 

            out.write("{\n"); 

            out.write("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"); 

            out.write("    {\n"); 

            out.write("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( path.toString() );
            out.write("\";\n"); 

            out.write("    }\n"); 

            out.write("}\n\n"); 

            out.write("</script>\n\n"); 


            // End logging for the header
            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 

            // Start logging for the main body
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu)); 


            // If user is invalid
            if (!ctx.isValid()) {
                // Display the warning for invalid user 
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                // The warning text is a fixed English string and does not go through the locale
                // resources.
                out.println("You do not have privilege to access this page." + "<br>");
                out.println(ctx.getGUIContext().getLook().endParagraph());

                // Reset the ctx to be valid
                ctx.setValid(true);

            } else {


            out.write("\n"); 

            out.write("\n\n\n"); 

                    // page_id defaults to "0" and instance_id to 0 when the parameters are
                    // missing. The form below posts both back as hidden fields.
                    String pageId = austin.util.StringUtils.checkString(fzreq.getParameter("page_id"), "0"); 

                    int instanceId = austin.util.StringUtils.checkInt(fzreq.getParameter("instance_id"), 0); 


            // The form posts to the save-params page, and the browser submits it only if
            // setupForSubmit() returns true.
            out.write("\n\n<form method=\"post\" name=\"per_form\" action=\"");
            out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SAVE_PARAMS) );
            out.write("\" onSubmit='return setupForSubmit()'>\n"); 

            out.write("    <input type=\"hidden\" name=\"__page_id__\" value=\"");
            // escape the request value before writing it into the attribute
            out.print( String.valueOf(pageId).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;") );
            out.write("\">\n"); 

            out.write("    <input type=\"hidden\" name=\"__instance_id__\" value=\"");
            // instanceId is an int, so it is printed without the escaping used for the page id.
            out.print( instanceId );
            out.write("\">\n"); 

            out.write("    <p>\n"); 

            out.write("        <table border=0 valign=top cellspacing=0 cellpadding=2 width='100%'>\n"); 

            out.write("        <tr><td align=center>\n\n"); 

            out.write("        ");

                        // A failure in getScreenHTML also skips the row markup and the submit
                        // button that follow inside this try. The error text printed by showResult
                        // takes their place, and the page goes on with the closing table markup.
                        try {
                            // Builds the editing screen for the requested instance from the page
                            // identifier, the context's company and the signed-in user's id.
                            out.println(EditParams.getScreenHTML(ctx, instanceId, subMenu, ctx.getCompanyId(), ((IUserData) ctx.getSecurityContext()).getUserId())); 


            out.write("\n\n                </td></tr>\n"); 

            out.write("                <tr><td align=center>\n\n"); 

            out.write("        ");
     
                            // The commit button is bound to the per_form form defined above.
                            out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "per_form", true));
                        } catch (Exception ex) {
                            // display the error message
                            out.println(UtilBean.showResult(ctx, ex + ""));
                        }


            out.write("\n\n        </td></tr>\n"); 

            out.write("        </table>\n"); 

            out.write("    </p>\n"); 

            out.write("</form>\n\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n\n\n"); 

            out.write("<!-- start footer -->\n\n"); 

            } // end of checking ctx's validity 



            // End logging for the body
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu)); 


            // The client time is measured from the initialTime value set in the head to the moment
            // this footer script runs.
            out.write("\n\n<script>\n"); 

            out.write("if (null != initialTime)\n"); 

            out.write("{\n"); 

            out.write("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"); 

            out.write("}\n"); 
 
                // Any failure while reporting performance is only printed to the console, so it
                // never reaches the page's error handler.
                try{
                timer.stop();
                out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";"); 
                AustinPerformance.update(subMenu, timer.getDiff());
                } catch (Throwable t) {
                   t.printStackTrace(); 
                }


            out.write("\n// alert(sPerformance);\n"); 

            out.write("</script>\n\n"); 

            // The bottom row comes from the current look and is written after the body, whether
            // the page was valid or not.
            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu)); 


            out.write("       \n\n</body>\n"); 

            out.write("</html>\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n"); 

            out.write("\n\n"); 

            out.write("\n");

            /******************* EXCEPTION HANDLING ********************/
        } catch (Throwable ex) {

            // By default the error output is a script that sends the top window to the static
            // error page. It is replaced by a stack-trace display only when exception_visible is
            // "true" and the user is an Austin user.
            String url = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";




                try {
                    // Errors other than AustinException are logged. Any failure inside this block
                    // is swallowed, and the finally block still prints whatever url holds by then.
                    if (!(ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                    }

                    // Comparing "true".equals(...) with a default of "" works even when the
                    // setting is absent.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter buf = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(buf);

                        ex.printStackTrace(pw);
                        url = UtilBean.showError(ctx, buf.toString());

                        pw.close();
                    }
                } catch (Throwable t) {} finally {
                    // display the error message
                    out.println(url);
                }






        } finally {

            // Runs after the body or after the error handler. The page's connection is released
            // first, then the whole-page timing ends, so the dump includes it. A new transaction
            // is then opened to write and commit the performance data.
            try { 

            /************** END APPLICATION DATA CLEANUP **************/

            // Rtn the pool to which the connection is associated.
            ctx.getDBContext().cleanUp();

            // [FOR THE PERFORMANCE SETTINGS ONLY]
            // Stop the performance logging for the whole page 
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));


            // Get connection so that we will be able to log the performance data 
            ctx.getDBContext().useTransaction(); 

            // [FOR THE PERFORMANCE SETTINGS ONLY]
            // Dump the stored performance data 
            ctx.getPerfLog().dump(); 

            // Commit the transaction 
            ctx.getDBContext().commit(); 

            } catch (Throwable t2) {
                // Rollback the transaction 
                ctx.getDBContext().rollback();

                // Show the stack trace on the console 
                t2.printStackTrace(); 

                // After the rollback, a failure in the performance transaction is only logged; it
                // does not change the page output.
                Logger.getLogger("jsp.footer").error("Performance: rollback", t2);
            } finally {
                // Rtn the pool to which the connection is associated.
                ctx.getDBContext().cleanUp(); 
            }

            // unregister the jsp thread from the thread registry
            FuzaoThread.unregisterThread();

            /*************** END PERFORMANCE SETTINGS ******************/


        }

        /******************* FINAL TASKS ****************************/ 

        if ((null != ctx) && (null != ctx.getGUIContext()))
        {
            // Runs only when the inner block finished, normally or through its catch. If a forward
            // URL was set on the GUI context during the request, the output is discarded and the
            // request is forwarded.
            if (ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer parms = new StringBuffer(""); 

                // A map {a=1, b=2} becomes "?a=1&b=2". Names and values are appended as stored, in
                // HashMap iteration order, which is not fixed. A null or empty map adds no query
                // string.
                HashMap params = ctx.getGUIContext().getJSPForwardParams();

                if ((null != params) && (params.size() > 0))
                {
                    int index = 0;

                    for (Iterator it = params.entrySet().iterator(); it.hasNext(); )
                    {
                        Map.Entry entry = (Map.Entry) it.next();

                        String paramName = (String) entry.getKey();
                        String paramValue = (String) entry.getValue();

                        if (index == 0)
                        {
                            parms.append("?" + paramName + "=" + paramValue + "");
                        }
                        else
                        {
                            // add & to separate the parameters
                            parms.append("&" + paramName + "=" + paramValue + "");
                        }

                        index++;
                    }
                }


                // Clear the buffer.
                out.clear();

                // Forward to the requested page.
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + parms.toString());
                // Returning here skips the trailing newlines written below.
                return;
            }
        }


            out.write('\n');
            out.write('\n');
            out.write('\n');
        } catch( Throwable __ee ) {
            // Pops nested body writers until the original writer is back, so the page context's
            // exception handler writes to the page's own output.
            while( out != null && out != original_out ) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
