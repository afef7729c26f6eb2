/*
 * Serves the report console page. It first makes sure the HTTP session holds a context object and
 * sends sessions that are not logged in to the login page. It then checks the view privilege,
 * applies an optional locale or look switch, logs user activity and writes the page head, which
 * includes a client-side session-timeout script and a breadcrumb built from the menu chain. The
 * body runs any requested GO or DELETE action, lists all reports in a sortable table, and emits
 * the hidden forms that the row buttons submit. All state is shared through the session-held
 * context. Performance-log begin/end calls are paired in order. A finally block cleans up the DB
 * context and dumps the performance log in a separate transaction. Last, any forward stored in the
 * GUI context is performed.
 */
package jsp_servlet._trigo_report;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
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
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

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

import trigo_report.interfaces.IReport;

import trigo_scheduler.common.JobStatus;
import trigo_scheduler.common.RunningInfo;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Generated Servlet for JSP:    /trigo_report/report_console.jsp
 */
public final class __report_console
    extends JspBase
    implements StaleIndicator
{

	/**
	 * Identifies this page in every context lookup: URL, page id, privilege action, menu, look,
	 * performance keys and activity logging. It is static and not final, so a change affects all
	 * instances of this servlet.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_REPORT_CONSOLE;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_report/jsp/report_console.jsp#1 $";

    static final String cvsTagName = "$Name:  $";

    /**
     * Hands the check to the static method, casting the servlet context to a StaleChecker; that
     * cast throws if the container's context is not one.
     */
    public boolean _isStale()
    {
        ServletContext _application = getServletConfig().getServletContext();
        StaleChecker _stalePageChecker = (StaleChecker) _application;
        return _staticIsStale(_stalePageChecker);
    }

    /**
     * Returns true at the first of six resources (the page and its five includes) that reports
     * itself stale against its recorded timestamp. It returns false only when none does, so the
     * order of the checks only decides which one short-circuits.
     */
    public static boolean _staticIsStale(StaleChecker _stalePageChecker)
    {
        if (_stalePageChecker.isResourceStale("/trigo_report/report_console.jsp",1130213837000L,"7.0.2.0")){
            return true;
        }
        if (_stalePageChecker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")){
            return true;
        }
        if (_stalePageChecker.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0")){
            return true;
        }
        if (_stalePageChecker.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0")){
            return true;
        }
        if (_stalePageChecker.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0")){
            return true;
        }
        if (_stalePageChecker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")){
            return true;
        }
        return false;
    }

    /**
     * Turns the value into a string with String.valueOf, so null becomes the text "null". It then
     * replaces the five HTML-special characters with entities. Example: a<b&"c' becomes
     * a&lt;b&amp;&quot;c&#39;. The table uses it for the visible text inside anchors.
     */
    private static String escapeHtml(Object value)
    {
        String s = String.valueOf(value);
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
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJsString(Object value)
    {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
            {
                sb.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory __jspxFactory = JspFactory.getDefaultFactory();
        // Creates the page context with a session, an 8192-byte buffer and autoflush. The buffer
        // is what lets out.clear() drop output that is already written before each forward, as
        // long as it has not yet been flushed.
        PageContext pageContext = __jspxFactory.getPageContext(this,request,
            response,null,true,8192,true);
        JspWriter out = pageContext.getOut();
        // Keeps the original writer so the outer catch can pop any nested body writers back to it
        // before reporting the exception.
        JspWriter __oldOut = out;
        HttpSession session = request.getSession(true);
        try
        {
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
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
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

            // Make sure html files don't get stored in a page cache.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");

            // Set the content type
            response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
            out.write("\n");

            // Initialise our context for this HTTP session
            AustinContext ctx = ((AustinContext) session.getAttribute("ctx"));

            // Checks, locks, then checks again. This way two concurrent requests in the same
            // session cannot both create a context and have one overwrite the other's attribute.
            // The re-read inside the lock sees a context that another thread stored while this one
            // waited.
            if (ctx == null)
            {
                synchronized (session)
                {
                    ctx = ((AustinContext) session.getAttribute("ctx"));

                    if (ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.write("\n");

            // Check for authentication of session
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
            {
                // Wraps the request to get its URI and validates it. The result is stored as the
                // forward target so that the login flow can return to this page.
                FuzaoRequest newRequest = new FuzaoRequest(request);
                String fromPage = ctx.getGUIContext().validateGotoURL(newRequest.getRequestURI());
                
                // remember the requested page for after the login
                ctx.getGUIContext().setJSPForwardURL(fromPage);
                out.write("\n");
                // Throws away the whitespace buffered so far. A forward needs an uncommitted
                // response, and the login page must not be prefixed by this page's output.
                out.clear();
                
                // re-direct client to login page
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // This return sits outside the inner try, so neither the cleanup finally nor the
                // forward block further down runs for an unauthenticated request.
                return;

            }

            // For subsequent logging and performance reporting
            try
            {
                // subMenu constant is distinct in every page
            	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            	FuzaoRequest request2 = new FuzaoRequest(request);

            	// reset the current reporting statistics
            	ctx.getPerfLog().reset();
            	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
            	// Access is denied only when the page is not the no-privilege or sign-out page,
            	// the user lacks the "<page id>__view" action, and the page is not one of the
            	// pop-up or dashboard pages exempted below. Pages flagged as Austin-only are
            	// refused separately to any user whose context is not Austin.
            	boolean isNoAccess = false;
            	// if non-austin user, and if page is austin-specific, give no privileges
            	boolean isAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

            	// can only view page if you have "view" privilege and page is not austin-specific
            	isNoAccess = 
            		subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
            		&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            		&& !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
            				ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")
            			);
            	// these pages can only be viewed by pop-ups and dashboard, no privileges needed
            		isNoAccess = isNoAccess
            				&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            			    && subMenu != ResourceList.PAGE_OBJ_RENDERER
            			    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            			    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
            	

                // for normal users
            	if (isNoAccess || isAustinOnly)
                {
            		// help pages always stay viewable
            		if(ctx.getPageId(subMenu).indexOf("HELP_") == 0)
            		{
            			// Empty on purpose: pages whose id starts with HELP_ keep the context
            			// valid even when the access checks fail.
            			;
            		}
            		else
            		{
                        // Marking the context invalid does not stop processing. The flag is read
                        // after the header is written, where it swaps the body for a warning, and
                        // it is then reset to true.
                        ctx.setValid(false);
            		}
                }

            	// set the current submenu so that the Look can highlight the tab
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Read once here; the activity log below uses it as the company id when the user
                // is an Austin user.
                int nCompanyId = ctx.getCompanyId();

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

    // The client-side start time is picked up by the script near the footer to report how many
    // milliseconds the browser took to render the page.
    out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


// Starts server-side timing. It is stopped near the footer, where the difference is written into
// the page script and passed to AustinPerformance.update.
AustinTimer timer = new AustinTimer();

        
/* If a new locale is requested, we change the locale of our local context into the correct corresponding locale */
         if(null!= request2.getParameter("locale"))
         {
               // Splits the locale parameter on underscores into at most language, country and
               // variant. Example: "fr_CA" gives language fr, country CA and an empty variant, and
               // "a_b_c_d" ignores d. An empty parameter yields a locale whose three parts are all
               // empty.
               String t_locale = request2.getParameter("locale");
               String t_language = "";
               String t_country = "";
               String t_variant = "";

             StringTokenizer sTok = new StringTokenizer(t_locale, "_");

             if(sTok.hasMoreTokens())
             {
                   t_language = sTok.nextToken();

                 if(sTok.hasMoreTokens())
                 {
                       t_country = sTok.nextToken();
                     if(sTok.hasMoreTokens())
                           t_variant = sTok.nextToken();
                 }                 
             }
                   
              // The locale is stored in the session-held context, so it stays in force for later
              // requests, not just this page.
              ctx.getLocaleContext().setLocale(new Locale(t_language, t_country, t_variant));
         }


// If user needs to be logged, log the user's activity
if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
{
       // Bit 0 of the log flag turns logging on. Austin users are logged under the context's
       // current company and all other users under their own company. Example: a flag of 3 logs,
       // while a flag of 2 does not.
       int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
       int companyId = ctx.isAustin() ? nCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();

        GenSecLogUseractivityTable.insert(ctx,
            new GenSecLogUseractivity(userId, companyId, subMenu,
                new java.util.Date()));
                         
}


// Records this page in the local context before the header is built; the header code that follows
// reads the context for this page.
ctx.getLocalContext().setPage(subMenu);                                               
                             
// create the header
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // Switch the global GUI of the system

    if (null != request2.getParameter("display_look"))
    {

        // Has to run before getLook() is called for the stylesheet below, otherwise the head would
        // still use the previous look.
        ctx.getGUIContext().buildLook(request2.getParameter("display_look"));

    }

    
// Create the HTML document head
    out.write("\n\n\n<html>\n<head>\n<title>");
// Prints the localized page title from the context for this page.
out.print(Tools.displayTitle(ctx, subMenu) );
    out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(austin.util.Const.CHARSET_VALUE);
    out.write("\">\n\n");
out.print(UtilBean.getHeadFont() );
    out.write("\n<script src=\"/js/tools.js\"></script>\n\n");


    out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


    out.write("\n\n");
out.print(ctx.getGUIContext().getLook().getStyleSheet() );
    out.write("\n\n");
out.print(UtilBean.getAppFont(ctx) );
    out.write("\n\n");

    // Reads the session timeout in seconds from configuration, defaulting to 1800. The warning
    // window is one sixth of it. Example: with 1800, the notify time is 300 seconds, the script
    // warns after (1800-300)*1000 = 1500000 ms, and the message says 300/60 = 5 minutes.
    int session_timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int session_notify = session_timeout/6 ;

    // On each timer tick, the emitted script measures the time since the last post. Past the
    // threshold, it asks for confirmation and submits a reset form. Otherwise it re-arms the timer
    // for the remaining milliseconds. The IE4 path posts into a hidden iframe, and the other path
    // writes the form into a small popup window.
    out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(session_notify/60) );
    out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(session_notify/60) );
    out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    // Chooses the timer path by browser: IE4 gets a hidden iframe and form, and other browsers use
    // the popup variant.
    out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((session_timeout - session_notify)*1000) );
    out.write(");\n    }\n</script>\n\n");


    out.write("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(UtilBean.getToolbarPos(ctx) );
    out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


// loop through all parent menus and add links
// clickable links for app breadcrumbs
StringBuffer sBuff = new StringBuffer();
// Builds the breadcrumb back to front. It starts with the current page as an unlinked cell that
// fills the remaining width, and each parent is put in front of what exists so far. Example: for
// Root > Reports > Console, the result is Root-link, separator, Reports-link, separator, Console.
StringBuffer sReverse = new StringBuffer();
TopMenu2 menu = ctx.getMenu(subMenu);
String name;
// The color scheme is taken from the starting menu and supplies every separator image, even after
// the loop has moved the menu reference up to its parents.
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

// breadcrumb table
sBuff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// produce the HTML links
sReverse.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sReverse.append("<b><font color='#111111'>");
sReverse.append(menu.getMainPageName(ctx));
sReverse.append("</font></b></td>");

// Walks up the menu chain until a menu has no parent. The root menu is labelled with its name, and
// any intermediate menu with its main page name.
while (menu.getParentMenu() != null)
{
    menu = menu.getParentMenu();

    if(null == menu.getParentMenu())
        name = menu.getName();
    else 
        name = menu.getMainPageName(ctx);

    // Prepends by swapping buffers: the new cell and separator go into a fresh buffer, and the
    // previous contents are then appended after them.
    StringBuffer sTemp = sReverse;
    sReverse = new StringBuffer();
    sReverse.append("<td valign='middle' nowrap style='font-size:7pt'>");
    sReverse.append("<a target=rightframe href='").append(ctx.getPageURL(menu.getMainPageId())).append("'>");
    sReverse.append("<b><font color='#111111'>").append(name).append("</font></b>");
    sReverse.append("</a></td>");
    sReverse.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>");
    sReverse.append(sTemp);
    

}
sBuff.append(sReverse);
sBuff.append("</tr></table>");


    // Opens the content area and the script block that the bookmark and breadcrumb code below
    // write into.
    out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");


           // if this page can be bookmarked, add a link to it in the left frame
               if (ctx.getPageAddFlag(subMenu))
              {
                 // Builds the left-frame link markup for this page. It is escaped for JavaScript
                 // and passed to addLink only when the frame chain and its LastVisitedModule
                 // instance exist, so the page also renders outside that frameset.
                 String sCode2 = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                      "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                      ctx.getPageTitle(subMenu)+ "</td></a>";
              
                  
                  out.write("\n   page_bookmark_mylinks_submenu_id = '");
out.print(ctx.getPageId(subMenu));
    out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(subMenu);
    out.write("', '");
out.print(austin.util.StringUtils.escapeForJS(sCode2));
    out.write("');\n           }\n        }\n    }\n");

              }
        
        
    // Puts the breadcrumb HTML into the parent document's path_of_active_page element when both
    // exist. The breadcrumb uses single-quoted attributes because it is printed inside a
    // double-quoted JavaScript literal.
    out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(sBuff.toString());
    out.write("\";\n    }\n}\n\n</script>\n\n");
// Closes the header timing and opens the body timing. The body timing is closed after the if/else,
// so both the warning branch and the normal branch get measured.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// Shows the privilege warning instead of the console when the access checks above marked the
// context invalid.
if (!ctx.isValid())
{
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page." + "<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    // Resets the flag so that the invalid state does not carry over to the next request in this
    // session.
    ctx.setValid(true); // re-set it back to true ////
}
else
{

    out.write("\n");

/******** For Back Button ***************/

BackLink backLinkFilter = new BackLink(request2);

    // Each client helper fills a hidden field of a named form emitted at the end of the body and
    // submits it; delete asks for confirmation first. The params field names are printed as
    // literals and have to match the inputs in view_params_form.
    out.write("\n\n<script>\nfunction submit_delete_form(id)\n{\n    if (!confirm(\"Are you sure you want to delete that report ?\"))\n    {\n        return true;\n    }\n\n    document.delete_form.delete_id.value = id;\n    document.delete_form.submit();\n}\n\nfunction submit_schedule_information_form(id)\n{\n    document.schedule_information_form.sch_id.value = id;\n    document.schedule_information_form.submit();\n}\n\nfunction submit_go_form(id)\n{\n    document.go_form.go_id.value = id;\n    document.go_form.submit();\n}\n\nfunction submit_view_destination_form(id)\n{\n    document.view_destination_form.selected_distribution_id.value = id;\n    document.view_destination_form.submit();\n}\n\nfunction submit_view_script_form(name)\n{\n    document.view_script_form.sel_script_name.value = name;\n    document.view_script_form.submit();\n}\n\nfunction submit_view_params_form(path, spec_id)\n{\n    document.view_params_form.");
out.print("params_doc_path");
    out.write(".value = path;\n    document.view_params_form.");
out.print("input_spec_id");
    out.write(".value = spec_id;\n    document.view_params_form.submit();\n}\n\nfunction submit_view_report_form(id)\n{\n    document.view_report_form.report_id.value = id;\n    document.view_report_form.submit();\n}\n\n</script>\n\n");


    //----------------------------------------------------------//
    // Add this module name to the back button link path to allow you to
    // return to this page
    //----------------------------------------------------------//

    String backUrl = (String) Tools.getURL(ctx, subMenu);
    // Adds this page to the back-link path. Forms that lead to other pages carry backLinkHeader,
    // while the GO and DELETE forms, which post back to this page, carry backLinkFilter.
    BackLink backLinkHeader = backLinkFilter.addNewLink(backUrl, " Report Console", "");

    String stmp;

    //----------------------------------------------------------//
    // Handle the requested action (GO, DELETE)
    //----------------------------------------------------------//

    stmp = austin.util.StringUtils.checkString(request2.getParameter("doit"),"-1");

    // "doit" defaults to "-1" when the parameter is absent, so a plain visit matches neither
    // action.
    if (stmp.equals("GO"))
    {
        // GO runs inside a transaction. The commit happens only after scheduleNow succeeds. Any
        // exception, including one from the id check, shows an error and rolls back.
        ctx.getDBContext().useTransaction();
        try
        {
        	// run a particular report
            int report_id = Checks.checkReportInstanceId(request2.getParameter("go_id"));
            ctx.getReportMgr().getReportById(report_id).scheduleNow();
            ctx.getDBContext().commit();
            out.println(UtilBean.showResult(ctx, "Job has been scheduled to run immediately."));
        }
        catch (Exception e)
        {
            
            out.println(UtilBean.showError(ctx, "Could not run the job.", e));
            ctx.getDBContext().rollback();
        }
    }
    else if (stmp.equals("DELETE"))
    {
        // DELETE opens no transaction here; a failure is only reported as an error message.
        try
        {
            int report_id = Checks.checkReportInstanceId(request2.getParameter("delete_id"));
            ctx.getReportMgr().delReportById(report_id);
            out.println(UtilBean.showResult(ctx, "Report has been successfully deleted."));
        }
        catch (Exception e)
        {
            
            out.println(UtilBean.showError(ctx, "Could not delete report", e));
        }
    }

    //----------------------------------------------------------//
    // set headers
    //----------------------------------------------------------//

    String[] menuHeaders = {"", "Name", "Type", "Schedule", "Action", "Delivery Location"};

      // One sort flag per header, in order: Name, Type and Delivery Location can be sorted. The
      // headers, these flags, the align array and every tableRow have six entries and must stay
      // the same length.
      boolean [] sortHashmap={
            false,
            true,
            true,
            false,
            false,
            true
      };

    String tableName = "Report Console"; // name of table

    // The column count comes from menuHeaders.length. Sorting defaults to column 1, the report
    // name.
    TableBean table2 = new TableBean(request2, ctx, subMenu, tableName, menuHeaders.length, menuHeaders, null, "");
    table2.setSortColumns(sortHashmap);
    table2.setConfigurable(true);
    table2.setDefaultSortColumn(1); // by name

    //----------------------------------------------------------//
    // Get all reports
    //----------------------------------------------------------//

    IReport[] report = ctx.getReportMgr().getAllReports();

    //---------------- table display ------------------------------//

    if (0 != report.length)
    {
        // Centres the delete, schedule, action and delivery cells; name and type keep the default
        // alignment.
        String[] align =
        {
            "align=center", "", "", "align=center", "align=center", "align=center" };

        // Display each of the existing RPTs in the table
        for (int time = 0; time < report.length; time++)
        {
            String[] tableRow = new String[menuHeaders.length];

            // runningInfo starts as an empty array, so a job id that is not valid counts as not
            // running and causes no scheduler lookup.
            int job_id = report[time].getJobId();
            RunningInfo[] runningInfo = new RunningInfo[0];
            if ( Checks.isJobIdValid(job_id) )
            {
                runningInfo = JobStatus.getRunningByJobId(job_id);
            }
            boolean isRunning = runningInfo.length > 0;

            // Delete button, not offered while the report is running
            if ( isRunning )
            {
                // A running report gets a dash instead of a delete button, so it cannot be deleted
                // from here while it runs.
                tableRow[0] = "-";
            }
            else
            {
                tableRow[0] =
                UtilBean.getSubmitButtonJS(ctx,
                                           ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                           "onClick='submit_delete_form(" +
                                           report[time].getId() +
                                           "); return false'", true);
            }

            // Report Name (Parameters name)
            String sTemp =
                "<a href='' onClick='submit_view_params_form(" + "\"" +
                escapeJsString(report[time].getParamsPath()) +"\",\"" + escapeJsString(report[time].getSpecId())+ "\"); return false'>" +
                escapeHtml(report[time].getName()) + "</a>";

            // The params path and spec id go through escapeJsString because they sit in a
            // double-quoted JavaScript string inside a single-quoted onClick. The visible name
            // goes through escapeHtml.
            tableRow[1] = sTemp;

            //	Report Type
            sTemp = "<a href='' onClick='submit_view_script_form(" + "\"" + escapeJsString(report[time].getType()) +
                    "\"); return false'>" + escapeHtml(report[time].getType()) + "</a>";

            // The type is used twice: escaped for JavaScript as the script name to open, and
            // escaped for HTML as the link text.
            tableRow[2] = sTemp;

            // Scheduler Info
            ButtonList buttonList = new ButtonList();

            if ( Checks.isJobIdValid(job_id) )
            {
                // A schedule button is added only for a valid job id; otherwise the cell holds an
                // empty button list's rendering.
                buttonList.addButton(JobStatus.getHTMLforJob(
                    ctx, job_id, "View details of report schedule", runningInfo));
            }
            tableRow[3] = buttonList.toString();

            // Action (Preview, and Go)
            String[] actionLabel =
            {
                ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON)+"",
                ctx.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON)+""
            };

            // Preview posts to view_report_form, which opens in a new window; Go posts back here
            // through go_form with doit=GO.
            String[] onClick =
            {
                "onClick='submit_view_report_form(\"" + report[time].getId() + "\"); return false'",
                "onClick='submit_go_form(" + report[time].getId() + "); return false'"
            };

            // Puts the two action buttons side by side in a borderless nested table.
            tableRow[4] =
            "<table border=0 cellspacing=0 cellpadding=0><tr><td>" +
            UtilBean.getSubmitButtonJS(ctx, actionLabel[0], onClick[0], true) + "</td><td>" +
            UtilBean.getSubmitButtonJS(ctx, actionLabel[1], onClick[1], true) + "</td></tr></table>";

            // Delivery Location
            tableRow[5] =
                "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center>&nbsp;" +
                "<a href='' onClick='submit_view_destination_form(" + "\"" +
                escapeJsString(report[time].getDestinationId())+ "\"" + "); return false'>" + escapeHtml(report[time].getDestinationName()) +
                "</a>";

            // Add to table
            table2.addRow(tableRow, align);
        }

        // All reports that should be displayed is ready
        out.println(table2.displayTable());
    }
    else
    {
        // No reports found
        TableBean emptyReportTable = new TableBean(null, ctx, subMenu, tableName, 1, null, null);
        // With no reports, a one-column table shows only the empty message, with no headers.
        emptyReportTable.setMsgIfEmpty("No report found.");
        out.println(emptyReportTable.displayTable());
    }

    //New reports

    out.write("\n<br>\n");


    // The New button submits add_report_form, which posts to the report definition page.
    String sCode = UtilBean.getSubmitButtonJS(ctx,
                                              ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                                              "onclick='document.add_report_form.submit(); return false;'",
                                              true);

    // The same button list is handed to the look's scroller and is also printed once more below
    // it.
    ButtonList buttonList = new ButtonList();
    buttonList.addButton(sCode);

      // Scroller
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));

    // Display the buttons at the bottom
    out.println(buttonList.toString());


out.write("\n\n");
// The job form from JobStatus carries the header back link, so scheduler pages can return here.
out.print(JobStatus.getJobForm(ctx, backLinkHeader) );
    out.write("\n\n<form method=post name=add_report_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_REPORT_DEF));
    out.write("'>\n    <input type=hidden doit=new_report>\n    ");
out.print(backLinkHeader.getIntoForm());
    out.write("\n</form>\n\n<form method=post name=schedule_information_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP));
    out.write("'>\n    <input type=hidden name=sch_id>\n    ");
out.print(backLinkHeader.getIntoForm());
    // The GO and DELETE forms post back to this page with their doit values, and these are the
    // values the action branch above tests.
    out.write("\n</form>\n\n<form method=post name=go_form action='");
out.print(Tools.getURL(ctx, subMenu));
    out.write("'>\n    <input type=hidden name=go_id>\n    <input type=hidden name=doit value='GO'>\n    ");
out.print(backLinkFilter.getIntoForm());
    out.write("\n</form>\n\n<form method=post name=delete_form action='");
out.print(Tools.getURL(ctx, subMenu));
    out.write("'>\n    <input type=hidden name=delete_id>\n    <input type=hidden name=doit value='DELETE'>\n    ");
out.print(backLinkFilter.getIntoForm());
    out.write("\n</form>\n\n<form method=post name=view_destination_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION));
    out.write("'>\n    <input type=hidden name=sequence value=3>\n    <input type=hidden name=selected_distribution_id>\n    ");
out.print(backLinkHeader.getIntoForm());
    out.write("\n</form>\n\n<form method=post name=view_script_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT));
    out.write("'>\n    <input type=hidden name=doit value=edit>\n    <input type=hidden name=");
out.print("script_type");
    out.write(" value='");
// A fixed script type value is sent along with the script name when the type link opens the script
// editor.
out.print(18);
    out.write("'>\n    <input type=hidden name=");
out.print("new_script");
    out.write(" value='false'>\n    <input type=hidden name=sel_script_name>\n    ");
out.print(backLinkHeader.getIntoForm());
    out.write("\n</form>\n\n<form method=post name=view_params_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS));
    out.write("'>\n    <input type=hidden name=doit value=edit>\n    <input type=hidden name=");
out.print("params_doc_path");
    out.write(">\n    <input type=hidden name=");
out.print("input_spec_id");
    out.write(">\n    ");
out.print(backLinkHeader.getIntoForm());
    // target=_blank makes the report preview open in a new browser window.
    out.write("\n</form>\n\n<form method=post name=view_report_form  target=_blank action=\"");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_REPORT_VIEW));
    out.write("\">\n    <input type=hidden name=report_id>\n    ");
out.print(backLinkHeader.getIntoForm());
    out.write("\n</form>\n\n\n");
// Emits the table-configuration form for this page's tables.
out.print(TableBean.displayForm(ctx, request2, subMenu));
    out.write("\n\n");


    out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n\n<!-- start footer -->\n\n");
}

// Closes the body timing opened after the header, on both the warning path and the normal path.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Timing failures only print a stack trace, so they cannot break the rest of the page.
try {
    timer.stop();
    // Writes a JavaScript statement that appends the server-side milliseconds to the client timing
    // string begun above.
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable t) {
    t.printStackTrace();
}

    out.write("\n// alert(sPerformance);\n</script>\n\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
    out.write("       \n\n</body>\n</html>\n");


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
}
catch (Throwable e)
{
    // By default an error emits a script that sends the top window to the static error page. Only
    // when exception_visible is configured as "true" and the user is Austin is a stack trace shown
    // instead. The finally prints whichever string applies.
    String open_error_task = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" +
                             Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                             "\"\n" + "</script>\n";
    try
    {
        if (! (e instanceof AustinException))
        {
           // Exceptions that are not AustinException are also written to the jsp.footer log.
           Logger.getLogger("jsp.footer").error("Not an AustinException", e);
        }
        if ("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            // Captures the full stack trace as text so that showError can render it.
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            e.printStackTrace(pw);
            open_error_task = UtilBean.showError(ctx, cw.toString());
            pw.close();
        }
       
    } catch (Throwable immaterial)
    {
    } finally
    {
        out.println(open_error_task);
    }
}
finally
{
    // Close the connection
    try
    {
        // Cleans up any DB state the page left behind, closes the page timing, and then opens a
        // fresh transaction just to dump and commit the performance log. If any step fails, it
        // rolls back and logs, and a final cleanUp runs in every case.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    }
    catch (Throwable t)
    {
    	ctx.getDBContext().rollback();
    	t.printStackTrace();
        Logger.getLogger("jsp.footer")
        .error("Performance: rollback", t);
    } finally
    {
		ctx.getDBContext().cleanUp();
    }
	
	// Pairs with registerJSP at the start of the body and runs after the cleanup finally has
	// finished.
	FuzaoThread.unregisterThread();
}


// Forward if a JSP forward has been requested
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{

    // Builds a query string from the forward parameters: the first entry is prefixed with ?, the
    // rest with &. Example: {a=1, b=2} gives ?a=1&b=2, in the map's iteration order, with keys and
    // values appended unchanged.
    StringBuffer paramValString = new StringBuffer("");
    HashMap hashMap = ctx.getGUIContext().getJSPForwardParams();
    if (null != hashMap && hashMap.size() > 0)
    {
        int i = 0;                    
        // Build the query string from the forward parameters
      for ( Iterator it = hashMap.entrySet().iterator(); it.hasNext(); )
      {
          Map.Entry entry = (Map.Entry) it.next();
          String key = (String)entry.getKey();
          String value = (String)entry.getValue();
          if (0 == i) {
                paramValString.append("?" + key + "=" + value + "");
          }
          else {
                paramValString.append("&" + key + "=" + value + "");
          }
          i++;
      }
   }
    // Drops this page's buffered output so the forwarded page starts clean; the return then skips
    // the trailing whitespace writes.
    out.clear();
    pageContext.forward ( ctx.getGUIContext().getJSPForwardURL() + paramValString.toString());
    return;
}


    out.write("\n");
out.write("\n");
out.write("\n");
    }
    catch (Throwable t)
    {
        // Unwinds any nested body writers back to the original one, so the page context reports
        // the exception through the top-level writer.
        while ((out != null) && (out != __oldOut))
        {
            out = pageContext.popBody();
        }
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
}

}
