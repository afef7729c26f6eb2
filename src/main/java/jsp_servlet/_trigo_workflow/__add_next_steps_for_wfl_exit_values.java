/*
 * Renders a popup page for choosing which workflow steps follow one exit value of a step. It first
 * makes sure the session has a context and a valid login, then checks page access and logs user
 * activity. Next it writes the shared header, a session-timeout script and a breadcrumb path. The
 * body is a multi-select list built from the steps of the workflow held in the session, with the
 * names passed in the ids parameter preselected. Submitting the form hands the chosen names to the
 * opener window through client script. Errors become a redirect to an error page, and each
 * rendered request ends with performance logging, database cleanup and an optional forward.
 */
package jsp_servlet._trigo_workflow;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.WorkflowStepTypeEnum;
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
import austin.selectBeans.BackLink;
import austin.util.AustinTokenizer;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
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

import trigo_workflow.common.Workflow;
import trigo_workflow.interfaces.IWorkflow;
import trigo_workflow.interfaces.IWorkflowStep;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * One instance serves every request for this page. Its only state is the static page id, so all
 * per-request data lives in locals or in the session context.
 */
public final class __add_next_steps_for_wfl_exit_values extends JspBase implements StaleIndicator {
    /**
     * Page id used for every per-page lookup: URL, page id string, menu, title, access rights,
     * performance-log keys and the user-activity record. Changing it moves the page to another
     * menu entry and permission.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES;
    static
    final String cvsHeader=
    "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_workflow/jsp/add_next_steps_for_wfl_exit_values.jsp#1 $",
    cvsTagName =
    "$Name:  $";


    /**
     * Asks the servlet context whether the page source or any of its five include fragments has
     * changed since the recorded stamp. The first stale resource returns true; if none is stale,
     * the page is current.
     */
    public boolean _isStale() {
        StaleChecker staleChecker_0 = (StaleChecker)this.getServletConfig().getServletContext();
        StaleChecker staleChecker_1 = null;
        long staleCheckStart_2 = 0L;

        if (staleChecker_0.isResourceStale("/trigo_workflow/add_next_steps_for_wfl_exit_values.jsp",1130213838000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }

        return false;
    }


    /**
     * Runs the same six resource checks as _isStale, but with a checker the caller supplies, so
     * staleness can be tested without a servlet instance. Both lists must stay identical.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker_3) {
        StaleChecker staleChecker_0 = staleChecker_3;
        long staleCheckStart_2 = 0L;

        if (staleChecker_0.isResourceStale("/trigo_workflow/add_next_steps_for_wfl_exit_values.jsp",1130213838000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }
        if (staleChecker_0.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0" )) { return true; }

        return false;
    }


    /** Escapes text for use inside HTML element content and quoted attribute values. */
    private static String escapeHtml(String text) {
        // A null input stays null; callers print it through String.valueOf, which turns it into
        // the text "null".
        if (text == null) {
            return null;
        }
        // Each of the five markup characters becomes its entity and every other character passes
        // through. For example, a<b"c turns into a&lt;b&quot;c. The order of cases does not
        // matter, because no replacement adds a character that is escaped later.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }


    /** Escapes text for use inside a quoted JavaScript string literal. */
    private static String escapeJsString(String text) {
        // A null input stays null here as well.
        if (text == null) {
            return null;
        }
        // Only backslash and both quote kinds get a leading backslash. For example, it's becomes
        // it\'s. Other characters, line breaks included, pass through unchanged.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"' || c == '\'') {
                escaped.append('\\');
            }
            escaped.append(c);
        }
        return escaped.toString();
    }


    /**
     * Handles one request. It forwards to login if unauthenticated, otherwise renders the page
     * inside a try whose finally always cleans up the database context and the thread
     * registration. Any forward the page requested is then done only after the cleanup.
     */
    public void _jspService( HttpServletRequest request,  HttpServletResponse response)
        throws IOException, ServletException {

        this.getServletConfig().getServletContext();

        __add_next_steps_for_wfl_exit_values thisJsp = this; 
        // Page context with an 8192-byte buffer and auto-flush. Because output is buffered,
        // out.clear() and forward() later in the method can still discard what was written before
        // them.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Saved so the outermost catch can pop any nested body writers back to this one before
        // reporting the error.
        final JspWriter oldSystemOut = out;
        HttpSession session = request.getSession(true);
        try {

            // These prints only emit the blank lines that sit between the page's directives and
            // includes. They carry no logic.
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print("\n\n");
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print("\n\n");
            out.print('\n');
            out.print("\n\n");
            out.print('\n');
            out.print("\n\n");
            out.print('\n');
            out.print("\n\n\n\n");
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');

            // Three no-cache headers keep browsers and proxies from reusing an old copy. The step
            // list depends on the workflow currently in the session, so a cached page could show
            // stale steps.
            response.setHeader( "Pragma" , "no-cache" );
            response.setHeader( "Expires" , "-1" );
            response.setHeader( "Cache-Control" , "no-cache" );
            out.print("\n\n");

            out.print("\n\n");

            // Set Charset before any output happens
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            out.print('\n');
            // The context object is kept in the session under "ctx" and created on the first
            // request. The check is repeated inside a lock on the session, so two concurrent first
            // requests cannot each store a different context.
            HttpSession session_4 = session;
            AustinContext ctx = null; {
                ctx = (AustinContext)session_4.getAttribute("ctx");
                if ( ctx == null ){
                    synchronized (session_4){
                        ctx = (AustinContext)session_4.getAttribute("ctx");
                        if ( ctx == null ){
                            ctx = new AustinContext();
                            session_4 .setAttribute("ctx", ctx);
                        }
                    }
                }
            }

            out.print('\n');

            // An unauthenticated user is sent to the login page. The requested URI is first
            // checked and stored as the forward target, so login can return here. This return
            // comes before the inner try, so the thread is never registered and the cleanup
            // finally is not run.
            if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()){

                HttpServletRequest fuzao_request = new FuzaoRequest(request);
                String srcUrl = fuzao_request.getRequestURI();

                srcUrl = ctx.getGUIContext().validateGotoURL( srcUrl);
                ctx.getGUIContext().setJSPForwardURL( srcUrl);

                out.print('\n');
                // The buffer is cleared so none of the blank lines already written reach the
                // client before the forward.
                out.clear();
                pageContext.forward(StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try{
                    // The thread is registered under this page's URL. It is unregistered at the
                    // end of the outer finally, so every path past this point releases it.
                    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                    FuzaoRequest fuzao_request = new FuzaoRequest(request);

                    // The performance log is reset so its timings cover only this request. The
                    // "Page::" section begun here is ended in the finally block.
                    ctx.getPerfLog().reset();
                    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                    // Access is denied only when the user lacks the "<pageId>__view" action and
                    // the page is not on the exempt list. This page's own id is not on that list,
                    // so the permission check decides.
                    boolean lPageAccessDenied = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE  && 
                        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
                        !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
                        subMenu != ResourceList.PAGE_OBJ_RENDERER && 
                        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                    // Pages flagged for that user type only are closed to every other user,
                    // whatever their permissions.
                    boolean lAustinOnlyFlag = ctx.getPageAustinOnlyFlag(subMenu) && 
                        !ctx.isAustin();

                    // Denial does not stop rendering here. It clears the valid flag, which the
                    // body section reads to print a warning instead of the form. Page ids that
                    // start with HELP_ never lose the flag.
                    if (lPageAccessDenied || lAustinOnlyFlag){
                        // let the HELP_* subpages through
                        if (ctx.getPageId(subMenu).indexOf("HELP_") != 0){
                            ctx.setValid(false);
                        }
                    }

                    ctx.getGUIContext().setCurrentSubMenu( subMenu);

                    // The company in effect for the session. The activity log below uses it
                    // instead of the user's own company when ctx.isAustin() is true.
                    int authCompanyId = ctx.getCompanyId();

                    out.print("\n\n");
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print("\n\n");
                    out.print('\n');
                    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                    // Starts the server-side timer. It is stopped just before the footer to report
                    // the server time.
                    AustinTimer austinTimer = new AustinTimer();


                    // An optional locale parameter switches the session locale. It is split on '_'
                    // into language, country and variant, and missing parts stay empty. For
                    // example, "fr_CA" gives language "fr", country "CA" and variant "", while
                    // "de" gives only a language.
                    if ( null != fuzao_request.getParameter("locale")){
                        String sLocale = fuzao_request.getParameter("locale");

                        String sIso3Language = "";
                        String sIso3Country = "";
                        String sVariant = "";
                        StringTokenizer strTokenizer = new StringTokenizer(sLocale,
                        "_");

                        if ( strTokenizer.hasMoreTokens()){
                            sIso3Language = strTokenizer.nextToken();
                            if ( strTokenizer.hasMoreTokens()){
                                sIso3Country = strTokenizer.nextToken();
                                if ( strTokenizer.hasMoreTokens()){
                                    sVariant = strTokenizer.nextToken();
                                }
                            }
                        }

                        ctx.getLocaleContext().setLocale( new Locale( 
                        sIso3Language, sIso3Country, sVariant));
                    }

                    // Only bit 0 of the user's log flag controls activity logging. For example, a
                    // flag of 3 gives 3 & 1 = 1 and inserts a row, while a flag of 2 gives 0 and
                    // logs nothing.
                    if ( 1 == (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag())){
                        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
                        int companyId = (ctx.isAustin()) ? authCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
                        GenSecLogUseractivityTable.insert( ctx,
                            new GenSecLogUseractivity( userId, companyId, subMenu,
                            new Date()));
                    }

                    // Records this page as the current one in the local context before the header
                    // is built.
                    ctx.getLocalContext().setPage(subMenu);

                    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                    // An optional display_look parameter rebuilds the look. It must happen before
                    // getLook() supplies the style sheet and the paragraph markup below.
                    if (null != fuzao_request.getParameter("display_look")){
                        ctx.getGUIContext().buildLook( fuzao_request.getParameter("display_look"));
                    }

                    out.print("\n\n\n<html>\n<head>\n<title>");
                    out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                    out.print(String.valueOf(Const.CHARSET_VALUE));
                    out.print("\">\n\n");
                    out.print(String.valueOf(UtilBean.getHeadFont()));
                    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

                    // style sheet is included here
                    out.print("\n\n");
                    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                    out.print("\n\n");
                    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                    out.print('\n');
                    out.print('\n');

                    // The warning script is timed from the configured inactivity limit in seconds,
                    // which falls back to 1800. The warning comes one sixth of the limit before
                    // expiry. With 1800, warnlimit is 300, the prompt fires after (1800 - 300) *
                    // 1000 = 1500000 ms, and it says 5 minutes.
                    int timeout = austin.util.StringUtils.checkInt(Configuration
                        .getValue("max_inactive_interval"), 1800);
                    int warnlimit = timeout / 6;

                    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                    out.print(String.valueOf ( warnlimit / 60));
                    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                    out.print(String.valueOf (  warnlimit / 60));
                    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    // One browser branch submits a hidden form into a hidden iframe. The other
                    // opens a tiny popup that asks and submits. Either submit reaches the server
                    // and so renews the session. The check then reschedules itself for the time
                    // still left before the warning point.
                    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(String.valueOf ( (timeout - warnlimit) * 1000));
                    out.print(");\n    }\n</script>\n");
                    out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
                    out.print('\n');
                    out.print(String.valueOf(UtilBean.getToolbarPos( ctx)));
                    out.print('\n');
                    out.print("\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                    // Builds the breadcrumb shown in the parent frame. It starts with the current
                    // page name as plain bold text, and each ancestor menu is then prepended as a
                    // link followed by a separator image. For a chain page, then menu, then root,
                    // the cells read root > menu > page.
                    StringBuffer sMyPath = new StringBuffer();
                    StringBuffer sMyPathTD = new StringBuffer();

                    TopMenu2 topMenu = ctx.getMenu(subMenu);
                    IColorScheme cs = ctx.getGUIContext().getColorScheme( topMenu.getColorSchemeName());

                    sMyPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                    sMyPathTD.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    sMyPathTD.append("<b><font color='#111111'>");
                    sMyPathTD.append(topMenu.getMainPageName( ctx));
                    sMyPathTD.append("</font></b></td>");

                    // The top-level menu, which has no parent, shows its menu name. Every other
                    // ancestor shows the name of its main page.
                    while ( (topMenu = topMenu.getParentMenu()) != null) {
                        String sMenuName =
                            (null == topMenu.getParentMenu()) ? topMenu.getName() :
                            topMenu.getMainPageName( ctx);

                        // Prepending works by starting a new buffer, writing the ancestor link and
                        // separator, then appending the previous buffer.
                        StringBuffer sOldMyPathTD = sMyPathTD;
                        sMyPathTD = new StringBuffer();
                        sMyPathTD.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                        sMyPathTD.append( ctx.getPageURL(topMenu.getMainPageId()));
                        sMyPathTD.append("'><b><font color='#111111'>");
                        sMyPathTD.append( sMenuName);
                        sMyPathTD.append("</font></b></a></td>");

                        sMyPathTD.append("<td valign='middle'>");
                        sMyPathTD.append( cs.getSeparatorImgTag( ctx));
                        sMyPathTD.append("</td>");

                        sMyPathTD.append(sOldMyPathTD);
                    }
                    sMyPath.append(sMyPathTD);
                    sMyPath.append("</tr></table>");

                    out.print('\n');
                    out.print("\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                    // Pages flagged as addable push a bookmark link to the left frame's
                    // last-visited list. The frame lookups are guarded, so the script does nothing
                    // when that frame layout is absent.
                    if (ctx.getPageAddFlag( subMenu)){
                        String msBookMarkLink = "";

                        msBookMarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

                        out.print("\n   page_bookmark_mylinks_submenu_id = '");
                        out.print(String.valueOf ( ctx.getPageId( subMenu)));
                        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                        out.print(String.valueOf ( subMenu));
                        out.print("', '");
                        // The link HTML goes through escapeForJS because it is embedded in a
                        // single-quoted JavaScript argument.
                        out.print(String.valueOf ( austin.util.StringUtils.escapeForJS( msBookMarkLink) ));
                        out.print("');\n           }\n        }\n    }\n");
                    }

                    // The breadcrumb table is written into the parent document's
                    // path_of_active_page element, if the page has a parent window and that
                    // element exists.
                    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    out.print(String.valueOf ( sMyPath.toString()));
                    out.print("\";\n    }\n}\n\n</script>\n\n");

                    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));


                    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                    // When access was denied above, the page shows a warning paragraph instead of
                    // the form. It then sets the valid flag back to true, so the denial does not
                    // carry over to the next page using this session context.
                    if (!ctx.isValid()) {
                        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                        out.println("You do not have privilege to access this page.<br>");
                        out.println(ctx.getGUIContext().getLook().endParagraph());
                        ctx.setValid(true);
                    } else    {

                          out.print('\n');

                          // Client side of the picker. The submit handler joins the values and
                          // texts of the selected options with '*' and returns false, so the form
                          // is never posted. The two strings go to the opener's function named
                          // postNextStepsRes_ followed by the suffix. If the opener is gone, the
                          // user gets an alert instead.
                          out.print("\n\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\nfunction check_list_step_form(suffix) {\n    var f = document.list_step_form;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n\n    var next_steps = f.next_steps;\n    var first = true;\n    for (var i=0; i<next_steps.length; i++) {\n        if (next_steps.options[i].selected) {\n            var name = next_steps.options[i].text;\n            var id = next_steps.options[i].value;\n            if (!first) {\n                res_ids += \"*\";\n                res_names += \"*\";\n            }\n            res_ids += \"\" + id + \"\";\n            res_names += \"\" + name + \"\";\n            first = false;\n        }\n    }\n\n    returnToParent(suffix, res_ids, res_names);\n    return false;\n}\n\n    function returnToParent(suffix, res_ids, res_names) {\n        if (!isHere())\n            alert(\"Source window closed. Operation canceled\");\n        else\n        {\n       ");
                          out.print("     opener['postNextStepsRes_' + suffix](res_ids, res_names);\n        }\n    }\n\n</script>\n\n");

                          // The back link is added first, so it comes before the commit button in
                          // the button list.
                          BackLink backLink = new BackLink( fuzao_request);
                          ButtonList buttonList = new ButtonList();
                          buttonList.addButton( ctx, backLink);

                          Form listStepForm = new Form( ctx, "list_step_form");

                          // Request parameters are normalised through checkString. The workflow id
                          // uses -1 as checkInt's fallback, and that value is written only into a
                          // hidden field.
                          String ids = austin.util.StringUtils.checkString(fuzao_request.getParameter("ids"));
                          String suffix = austin.util.StringUtils.checkString(fuzao_request.getParameter("suffix"));
                          String wfl_name = austin.util.StringUtils.checkString(fuzao_request.getParameter("wfl_name"));
                          String step_name = austin.util.StringUtils.checkString(fuzao_request.getParameter("step_name"));
                          String exit_val = austin.util.StringUtils.checkString(fuzao_request.getParameter("exit_val"));
                          int wfl_id = austin.util.StringUtils.checkInt(fuzao_request.getParameter("wfl_id"), -1);

                          // ids holds the names already chosen, separated by '*', which is the
                          // same separator the client script uses when it returns a selection.
                          AustinTokenizer tok = new AustinTokenizer(ids, '*');

                          out.print("\n\n<form method=post name=list_step_form onsubmit='return check_list_step_form(\"");
                          // The suffix sits inside a JavaScript string that is itself inside an
                          // HTML attribute, so it is escaped for JavaScript first and then for
                          // HTML. For example, a'b becomes a\'b and then a\&#39;b. The browser
                          // decodes the entity back to a\'b, which the script reads as a'b.
                          out.print(String.valueOf ( escapeHtml(escapeJsString(suffix))));
                          out.print("\");'>\n<input type=hidden name=step value='");
                          out.print(String.valueOf ( escapeHtml(austin.util.StringUtils.checkString(fuzao_request.getParameter("step")))));
                          out.print("'>\n<input type=hidden name=wfl_name value='");
                          out.print(String.valueOf ( escapeHtml(wfl_name)));
                          out.print("'>\n<input type=hidden name=wfl_id value='");
                          out.print(String.valueOf ( wfl_id));
                          out.print("'>\n\n");
                          // Set of preselected names. Empty tokens, such as those from "**" or an
                          // empty ids value, are dropped, and a name given twice is stored once.
                          HashMap selected_steps = new HashMap();
                          while (tok.hasMoreTokens()) {
                              String item = tok.nextToken();
                              if (null != item && !(item.equals("")))
                                  selected_steps.put(item, "");
                          }

                          // The steps come from the workflow object stored in the session under
                          // "workflow", so the page lists whatever workflow is currently being
                          // edited.
                          Map stepsMap = ((IWorkflow)ctx.getSessionContext().getFromSession("workflow")).getSteps();
                          Workflow.getDefaultSteps();
                          int i = 0;

                          // The map holds every step of the session workflow; the arrays are sized
                          // to the number of steps that are not of the FIXIT type, since those are
                          // skipped below.
                          int stepCount = 0;
                          // A first pass counts the non-FIXIT steps so both arrays are sized
                          // exactly. The second loop advances i only for those steps, so it fills
                          // every slot and ends with i equal to stepCount.
                          for (Iterator countIter = stepsMap.values().iterator(); countIter.hasNext(); ) {
                              if (((IWorkflowStep)countIter.next()).getStepType() != WorkflowStepTypeEnum.FIXIT_ENUM)
                                  stepCount++;
                          }
                          String [] availableSteps = new String[stepCount];
                          String [] availableSteps_captions = new String[stepCount];
                          HashMap selectedItems = new HashMap();
                          for (Iterator iterator = stepsMap.entrySet().iterator(); iterator.hasNext(); ) {
                              Map.Entry entry = (Map.Entry) iterator.next();
                              String key = (String)entry.getKey();
                              IWorkflowStep ws = (IWorkflowStep)entry.getValue();

                              // skip steps of the FIXIT type
                              if (ws.getStepType() == WorkflowStepTypeEnum.FIXIT_ENUM)
                                  continue;

                              availableSteps[i] = ws.getName();
                              // A step is preselected when its name, after removeSpaces, matches
                              // an entry from ids. Ids therefore have to be given in that form to
                              // match.
                              if (selected_steps.containsKey( austin.util.StringUtils.removeSpaces(availableSteps[i])))
                                  selectedItems.put(availableSteps[i], availableSteps[i]);

                              // Caption and value are both the step name, so the option text and
                              // value the client script joins are the same string.
                              availableSteps_captions[i] = ws.getName();
                              i++;
                          }

                          // The control's selected entries are set from the names collected above.
                          // It is then shown ten rows high, with its entries sorted.
                          SelectInputCtrl selectStepCtrl = UtilBean.dropDownCtrl( ctx, "next_steps", availableSteps_captions, availableSteps, "", "", false);
                          listStepForm.addCtrl( selectStepCtrl);
                          selectStepCtrl.init(( String [])selectedItems.values().toArray( new String[0]));
                          selectStepCtrl.setSize( 10);
                          selectStepCtrl.setSorted( true);
                          selectStepCtrl.setStyle( 2);
                          selectStepCtrl.setWidth( "300 px ");

                          // The table heading names the step and exit value being edited. Both are
                          // HTML-escaped because they come straight from request parameters.
                          String headColspan = "Select Next Steps for <font color='#c1ded1'>step: " + escapeHtml(step_name) + ", exit_value: " + escapeHtml(exit_val) + "</font";
                          // One-column table whose only row holds the rendered select control.
                          TableBean tableBean = new TableBean( fuzao_request, ctx, subMenu, headColspan, 1, null, null, "");
                          String [] aRcvdIds = new String[1];
                          aRcvdIds[0] = selectStepCtrl.toString();
                          tableBean.addRow( aRcvdIds);
                          out.println( tableBean.displayTable());

                          // The commit button submits list_step_form, which runs the onsubmit
                          // handler and so the client-side return to the opener rather than a
                          // post.
                          buttonList.addButton( 
                          UtilBean.getSubmitButton( ctx, 
                          ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "list_step_form", true));

                          out.print("\n\n<br>\n</form>\n");
                          out.print(String.valueOf ( ctx.getGUIContext().getLook().getScroller(subMenu, buttonList)));
                          out.print('\n');
                          out.print(String.valueOf ( buttonList));
                          out.print('\n');
                          out.print('\n');
                          out.print('\n');
                          out.print('\n');
                          out.print("\n\n\n<!-- start footer -->\n\n");
                    }

                    // Closes the body timing section begun before the access check. It runs on the
                    // warning path and on the form path alike.
                    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


                    // Footer script: the client time is measured from initialTime, which is set
                    // near the top of the page. The server time comes from the timer and is also
                    // recorded per page. Timer or recording errors are only printed, so the footer
                    // still renders.
                    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                    try {
                        austinTimer.stop();
                        out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
                        AustinPerformance.update(subMenu, austinTimer.getDiff());
                    } catch (Throwable e){
                        e.printStackTrace();
                    }
                    out.print("\n// alert(sPerformance);\n</script>\n\n");
                    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                    out.print("       \n\n</body>\n</html>\n");
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print('\n');
                    out.print("\n\n");
                    out.print('\n');
            } catch (Throwable t){
                // The default error output is a script that sends the whole frameset to the static
                // error page. It is printed in the finally block, so it appears even if logging or
                // building the stack trace fails.
                String errorScript = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
                try {
                    // Only exceptions that are not AustinException are written to the footer log.
                    // AustinException goes straight to the error output.
                    if (!(t instanceof AustinException)){
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }

                    // The stack trace replaces the redirect only when exception_visible is
                    // configured as "true" and ctx.isAustin() holds. All other users get the
                    // redirect.
                    boolean showStackTrace = "true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin();
                    if (showStackTrace){
                        CharArrayWriter charWriter = new CharArrayWriter(1000);
                        PrintWriter printWriter = new PrintWriter(charWriter);
                        t.printStackTrace(printWriter);
                        errorScript = UtilBean.showError( ctx, charWriter.toString());
                        printWriter.close();
                    }
                } catch (Throwable tt1){ /* ignore */ }
                finally{
                    out.println(errorScript);
                }
            } finally {
                try {
                    // Cleanup runs whether the body succeeded or failed. Resources are released
                    // first, then the performance log is closed and dumped inside its own
                    // transaction and committed.
                    ctx.getDBContext().cleanUp();

                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable ttDummy){
                    ctx.getDBContext().rollback();
                    ttDummy.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", ttDummy);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Matches the registerJSP call, so the thread is unregistered on every path that
                // reached the inner try, normal or failing.
                FuzaoThread.unregisterThread();
            }

            // A forward requested during rendering, for example by page code that sets a forward
            // URL, is done only after cleanup. Its parameters become a query string in the map's
            // iteration order, such as ?a=1&b=2, with keys and values appended as they are.
            if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
                    // yes, we need to forward to a JSP
                    StringBuffer forwardString = new StringBuffer("");
                    HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();

                    if ( null != forwardParams && forwardParams.size() > 0){
                    int i = 0;
                    for (Iterator iter = forwardParams.entrySet().iterator(); iter.hasNext();) {
                            Map.Entry element = (Map.Entry) iter.next();
                            String sKey = (String)element.getKey();
                            String sValue = (String)element.getValue();

                            if (i == 0){
                            forwardString.append("?" + sKey + "=" + sValue + "");
                            } else {
                            forwardString.append("&" + sKey + "=" + sValue + "");
                            }
                            i++;
                        }
                    }
                    // Clearing the buffer throws away the rendered page so only the forward
                    // target's output reaches the client.
                    out.clear();
                    pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + forwardString.toString());
                    return;
                }
            out.print('\n');
            out.print('\n');
            out.print('\n');
        } catch (Throwable t) {
            // Any body writers pushed during rendering are popped until the original writer is
            // current again. The page-context implementation then handles the error.
            while (out != null && out != oldSystemOut)
                out = pageContext.popBody();
            ( (PageContextImpl) pageContext).handlePageException(t);
        }
    }

}
