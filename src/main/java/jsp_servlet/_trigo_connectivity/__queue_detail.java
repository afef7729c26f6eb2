/*
 * Serves the queue detail page, an HTML form for viewing, adding or editing one message queue: its
 * name, description, protocol and sync script path. _jspService first makes sure the session holds
 * a context object, and sends unauthenticated users to the login page. It then checks access, logs
 * user activity, writes the shared header and breadcrumb, and runs the page body, which is driven
 * by the "doit" request parameter. "doit" acts as a small state machine: "add" becomes
 * "submit_add", "edit" becomes "submit_edit", and a successful submit keeps "submit_edit" so the
 * next post updates the queue. A finally block releases DB resources and commits the performance
 * log. A forward URL left on the GUI context then redirects the request.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMquQueueTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.interpreter.util.ScriptManager;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;
import austin.web.webactions.gen.NewSpecWA;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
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

import trigo_connectivity.interfaces.IMsgQueue;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * One instance serves every request, so request state is kept in locals of _jspService and user
 * state in the session context object.
 */
public final class __queue_detail extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page key passed to the URL, page id, menu, title, access, activity-log and performance
     * lookups below. It is shared by all requests, so changing it moves every one of those lookups
     * to another page entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_QUEUE_DETAIL;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/queue_detail.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Replaces &, <, >, " and ' with entities so text can sit in HTML cell content or in single-
     * or double-quoted attributes. Null comes back as null. Example: "a<b & 'c'" becomes "a&lt;b
     * &amp; &#39;c&#39;".
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return s;
        }
        // Starts at the input length; the buffer grows as entities lengthen the output.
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


/**
 * Asks the servlet context, used as a StaleChecker, whether the page or any of its five included
 * fragments is newer than the recorded time. Returns true at the first changed resource and false
 * only when none changed.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker initContext =
        (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    Class initClass = null;
    long lastModified = 0;

    if  (initContext.isResourceStale("/trigo_connectivity/queue_detail.jsp", 1130213827000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }


    return false;
}public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker initContext) {
    Class initClass = null;
    long lastModified = 0;

    if  (initContext.isResourceStale("/trigo_connectivity/queue_detail.jsp", 1130213827000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    if  (initContext.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }


    return false;
}public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {

        ServletContext application = getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspFactory = JspFactory.getDefaultFactory();
        // Opens the page context with a session, an 8192-character buffer and autoflush. The page
        // later calls out.clear() before forwarding, and JspWriter.clear only works while nothing
        // has been flushed.
        PageContext pageContext = _jspFactory.getPageContext(this, request, response,
                null, true, 8192, true);

        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so session is not null below.
        HttpSession session = request.getSession(true);
        try {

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
    out.print("\n\n");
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

    // never store this page

    response.setHeader("Pragma","no-cache"); // for http 1.0
    // Under HTTP rules an unparseable Expires value such as -1 counts as already expired.
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache"); // for http 1.1
    

    out.print("\n\n");
    out.print("\n\n");


        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        
        out.print("\n");

    
    Object tmpVar = null;
    // The "ctx" session attribute carries the user's security, GUI, locale, DB, queue-manager and
    // performance state between requests.
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    
    // Double-checked creation. The first unlocked read keeps the common path lock-free. The second
    // read, under the session lock, stops two concurrent first requests from each storing their
    // own context.
    if (ctx == null)
    {
        synchronized(session)
        {
            ctx = (AustinContext)session.getAttribute("ctx");
            
            if (ctx == null)
            {
                ctx = new AustinContext();
                
                session.setAttribute("ctx", ctx);
            }
        }
    }
    

    out.print("\n");
    
    // For a user who is not authenticated, the requested URI, after the GUI context validates it,
    // is stored as the forward URL so login can come back here. The buffer is then cleared and the
    // request forwarded to the login page. The return comes before the inner try, so its cleanup
    // finally does not run on this path.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
        HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
        
        String url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
        
        ctx.getGUIContext().setJSPForwardURL(url);
    
    out.print("\n");
    out.clear();
    
    pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    
    return;

    }

// Any Throwable in the page becomes an error script in the catch below, and the matching finally
// releases DB resources and unregisters the thread.
try
{

    // Ties the current thread to this page's URL; FuzaoThread.unregisterThread in the finally
    // below ends it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

    // Resets the performance log and opens the outer "Page::<url>" timer, which is closed in the
    // finally. The Header and Body timers nest inside it.
    ctx.getPerfLog().reset();

    ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
    
    // Access is granted through the "<pageId>__view" action, or when the page is one of several
    // fixed pages that skip the check. Example: a page id of X is checked as action "X__view".
    boolean valid = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                        || (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())))
                        || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                        || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                        || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);

    
    // True when the page is flagged for ctx.isAustin() users only and the current user is not one.
    boolean austinPage = (ctx.getPageAustinOnlyFlag(subMenu))
                        && (!ctx.isAustin());
    
    // Pages whose id starts with "HELP_" are never marked invalid. The flag set here decides,
    // through ctx.isValid() below, whether the body or the privilege warning is shown.
    if (((!valid) || austinPage)
        && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
    {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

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
    // initialTime is taken when the browser starts parsing; the footer script subtracts it to
    // report client time.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    
    // Server-side timer; it is stopped in the footer to print the server time and update the page
    // statistics.
    AustinTimer timer = new AustinTimer();  
        
    // Set locale if exists
    
    if (null != fuzaoRequest.getParameter("locale"))
    {
        // Splits on "_" into at most language, country and variant; tokens after the third are
        // ignored. Example: "fr_CA" gives ("fr", "CA", ""). An empty value gives no tokens, so
        // Locale("", "", "") is set.
        String localeArg = fuzaoRequest.getParameter("locale");
        
        String language = "";
        String country = "";
        String variant = "";

        StringTokenizer tokenizer = new StringTokenizer(localeArg, "_");
        
        if (tokenizer.hasMoreTokens())
        {
            language = tokenizer.nextToken();

            if (tokenizer.hasMoreTokens())
            {
                country = tokenizer.nextToken();
                
                if (tokenizer.hasMoreTokens())
                {
                    variant = tokenizer.nextToken();
                }
            }
        }
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }
    
    // Log user activity if the user activity bit of the log flag is set
    
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        
        // ctx.isAustin() users are logged against the context's company id, all others against the
        // company on their own user data.
        int inpCompId = ((ctx.isAustin()) ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId());

        // Each logged row holds user, company, page key and the current time.
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, inpCompId, subMenu, new Date()));
    }
    

    ctx.getLocalContext().setPage(subMenu);

    ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

    // The look is rebuilt before its stylesheet is written below, so the new look applies to this
    // same response.
    if (null != fuzaoRequest.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
    }


    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( Tools.displayTitle(ctx, subMenu) );
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( Const.CHARSET_VALUE);
    out.print("\">\n\n");
    out.print( UtilBean.getHeadFont());
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

    out.print("\n\n");
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
    out.print("\n\n");
    out.print( UtilBean.getAppFont(ctx) );
    out.print("\n\n");

    // Session length in seconds from configuration, 1800 when missing or not an integer. The
    // warning comes one sixth before the end. With 1800: the lead is 300, the prompt fires after
    // (1800-300)*1000 = 1,500,000 ms, and the text says 300/60 = 5 minutes. Integer division means
    // a 100 s setting gives a lead of 16 and a message of 0 minutes.
    int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

    int maxInactiveInterval_l = maxInactiveInterval / 6;

    // On IE4 the script asks, then posts a hidden form into an invisible iframe. Other browsers
    // open a small popup that asks and posts from there. A check that fires before the threshold
    // reschedules itself for the threshold minus the time since the last post.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print( maxInactiveInterval_l / 60);
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( maxInactiveInterval_l / 60);
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (maxInactiveInterval - maxInactiveInterval_l) * 1000);
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print( UtilBean.getToolbarPos(ctx) );
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // Builds the breadcrumb from the innermost item outward. It starts with the current page's
    // main page name, unlinked, and each loop pass prepends the parent's link and a separator.
    // Trace for menus A > B with this page under B: C first, then "B, sep, C", then "A, sep, B,
    // sep, C".
    StringBuffer outputLevelPath = new StringBuffer();
    StringBuffer levelPath = new StringBuffer();
    TopMenu2 tmpTopMenu = ctx.getMenu(subMenu);
    IColorScheme tmpColorScheme = ctx.getGUIContext().getColorScheme(tmpTopMenu.getColorSchemeName());

    outputLevelPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

    levelPath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    levelPath.append("<b><font color='#111111'>");
    levelPath.append(tmpTopMenu.getMainPageName(ctx));
    levelPath.append("</font></b></td>");

    // Walk up the menu tree, prepending each parent to the breadcrumb path
    while (tmpTopMenu.getParentMenu() != null)
    {
        tmpTopMenu = tmpTopMenu.getParentMenu();

        String subTitle = null;

        // The root menu shows its menu name; inner menus show their main page name.
        if (null == tmpTopMenu.getParentMenu())
        {
            subTitle = tmpTopMenu.getName();
        }
        else
        {
            subTitle =  tmpTopMenu.getMainPageName(ctx);
        }

        // Prepends by keeping the old path, starting a fresh buffer with the parent cell and
        // separator, then appending the old path after them.
        StringBuffer oldLevelPath = levelPath;

        levelPath = new StringBuffer();

        levelPath.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        levelPath.append(ctx.getPageURL(tmpTopMenu.getMainPageId()));

        levelPath.append("'><b><font color='#111111'>");
        levelPath.append(subTitle);
        levelPath.append("</font></b></a></td>");

        levelPath.append(new StringBuffer().append("<td valign='middle'>").append(tmpColorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());

        levelPath.append(oldLevelPath);
    }

    outputLevelPath.append(levelPath);
    outputLevelPath.append("</tr></table>");

    

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages with the add flag set, emits script that registers a link to this page in the left
    // frame's last-visited module. The link HTML is escaped for a JavaScript string literal, and
    // each frame level is null-checked so missing frames are skipped.
    if (ctx.getPageAddFlag(subMenu))
    {
        String link = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( ctx.getPageId(subMenu) );
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print( subMenu);
        out.print("', '");
        out.print( StringUtils.escapeForJS(link));
        out.print("');\n           }\n        }\n    }\n");
    }


    // Copies the breadcrumb HTML into the parent window's path_of_active_page element when both
    // exist.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print( outputLevelPath.toString());
    out.print("\";\n    }\n}\n\n</script>\n\n");

    ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

    ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

    // When false, the privilege warning below replaces the whole body.
    if (ctx.isValid())
    {

    out.print("\n");
    out.print("\n\n");
    out.print("\n\n");
    out.print("\n");
    out.print("\n\n\n");
 
    // Attributes
    String doit    = StringUtils.checkString(
                    fuzaoRequest.getParameter("doit"), "add");
    boolean editable = true;
    if("view".equals(doit)) editable = false;    
        
    // Queue id falls back to the table default when missing or not numeric. Add forms post that
    // default, which is later compared against it.
    int serverId    = StringUtils.checkInt(
                    fuzaoRequest.getParameter("queueId"), GenQueMquQueueTable.QUEUE_ID_DEFAULT_VALUE);
    String name     = StringUtils.checkString(
                    fuzaoRequest.getParameter("queueName"), GenQueMquQueueTable.NAME_DEFAULT_VALUE);
    String desc     = StringUtils.checkString(
                    fuzaoRequest.getParameter("queueDesc"), GenQueMquQueueTable.DESC_DEFAULT_VALUE);
    String protocol = StringUtils.checkString(
                    fuzaoRequest.getParameter("queueProtocol"), GenQueMquQueueTable.PROTOCOL_DEFAULT_VALUE);
    String sSP      = StringUtils.checkString(
                    fuzaoRequest.getParameter("queueSyncScriptPath"), GenQueMquQueueTable.SYNC_SCRIPT_PATH_DEFAULT_VALUE);                    
       
    // Create back link 
    BackLink bLink = new BackLink(fuzaoRequest);
    ButtonList toolbar = new ButtonList();

    String backLink = bLink.displayBackButton(ctx);
        
    toolbar.addFirstButton(backLink);
        
        // Set the detail fields
        if ("submit_edit".equals(doit) || "submit_add".equals(doit))
        {
            try
            {
                // The protocol arrives as its DB name and is turned into the enum. Add returns the
                // new id, which goes into the hidden queueId field; update uses the posted id.
                // Success commits. An AustinException rolls back. Other Throwables reach the outer
                // catch.
                MsgQueueProtocolEnum tmpProtocol = MsgQueueProtocolEnum.getEnumFromDbName(protocol);
                
                if ("submit_add".equals(doit))
                {                    
                    serverId = ctx.getQueueMgr().createMsgQueue(name, desc, tmpProtocol, sSP);
                }
                else
                {
                    ctx.getQueueMgr().updateMsgQueue(serverId, name, desc, tmpProtocol, sSP);
                }
              
                ctx.getDBContext().commit();
              
                // The name is escaped because it comes straight from the posted form.
                out.println(UtilBean.showResult(ctx, new StringBuffer().append("Queue <b>").append(escapeHtml(name)).append("</b>").append(("submit_add".equals(doit)) ? " successfully added" : " changes successfully saved").toString()));

                // CHANGE DOIT TO EDIT FROM NOW
                doit = "submit_edit";
            }
            catch(AustinException ae)
            {
                // On failure doit keeps its submit value, so the form redisplays with the posted
                // values and resubmitting repeats the same action.
                ctx.getDBContext().rollback();

                out.println(UtilBean.showError(ctx, new StringBuffer().append("Queue ").append(escapeHtml(name)).append(" save failed").toString(), ae));
            }
        }

        // New queue
        else if("add".equals(doit))
        {
            // Shows an empty form with defaults that posts back as an add.
            doit = "submit_add";  
        }
        
        // view or edit, load the queue from the database
        else if(("view".equals(doit))
                || ("edit".equals(doit)))
        {
            // Stored values replace whatever came in the request. If the queue is not found, an
            // error is printed, the request or default values stay, and doit keeps "view" or
            // "edit".
            IMsgQueue object = ctx.getQueueMgr().getMsgQueueById(serverId);
            
            // SETTING PARAMS TO EDIT
            if(null == object)
            {
                out.println(UtilBean.showError(ctx, "Queue not found in the database"));
            }
            else
            {
                name = object.getName();
                desc = object.getDesc();
                protocol = object.getProtocol().db;
                sSP = object.getSyncScriptPath();

                if("edit".equals(doit))
                {
                    doit = "submit_edit";
                }
            }
        }
        
        // Creating form
        Form theForm = new Form(ctx, "queue_detail_form");
        
        // Only editable modes open the form and write the hidden doit, queueId and back-link
        // fields. In view mode the values are shown as escaped text.
        if(editable)
        {
            out.println(NewSpecWA.getFormAndJS(ctx, bLink, true));
            out.println(new StringBuffer().append("<form method='post' name='queue_detail_form' action='").append(Tools.getURL(ctx, subMenu)).append("'>").toString());
            out.println(new StringBuffer().append("<input type=hidden name=doit value='").append(escapeHtml(doit)).append("'>")
                                .append("<input type=hidden name=queueId value='").append(serverId).append("'>")
                                .append(bLink.getIntoForm()).toString()); 
        }
        
        // DISPLAYING THE FORM
        
        String displaySt = "Queue Detail";
        // Two-column table. row2 is refilled and passed to addRow for each row, so every call gets
        // the same array holding that row's values.
        TableBean t = new TableBean(fuzaoRequest, ctx, subMenu, displaySt, 2 , null, null, "");
        

        
        String[] rowSt = new String[1];
        String[] row2 = new String[2];
        String[] rowCSpan2 = new String[1];
        rowCSpan2[0] = "colspan=2";
        
        row2[0] = "Queue Name";
        if(editable)
        {
            row2[1] = new StringBuffer().append("<input type='text' name='queueName' size=60 value='").append(escapeHtml(name)).append("'>").toString();
        }
        else
        {
            row2[1] = escapeHtml(name);
        }
        t.addRow(row2);

        row2[0] = "Description";
        if(editable)
        {
            row2[1] = new StringBuffer().append("<textarea name='queueDesc' cols=60 rows=5 >").append(StringUtils.getRidOfLessThan(desc)).append("</textarea>").toString();
        }
        else
        {
            row2[1] = escapeHtml(desc);
        }
        t.addRow(row2);
        
        row2[0] = "Protocol";
        if(editable)
        {
            // The drop-down preselects the option whose DB name matches protocol.
            SelectInputCtrl sic = MsgQueueProtocolEnum.newDropDown(ctx, "queueProtocol", protocol);
            theForm.addCtrl(sic);
            row2[1] = sic.toString();
        }
        else
        {
            row2[1] = escapeHtml(protocol);
        }
        t.addRow(row2);
        
        ScriptManager sM = new ScriptManager(ctx);
        
        row2[0] = "Script";
        String[] sSPaths;
        // Offers every path in the queue processor scripts directory. Labels are names taken from
        // the paths and values are the full paths, so sSP holds a full path. An empty directory
        // leaves only the none option, which also lets a queue have no script.
        sSPaths = ctx.getDocStoreMgr().getSubTree(DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM.str);
        
        String[] fNamesRet = new String[sSPaths.length];
        for (int i = 0; i < fNamesRet.length; i++)
        {
            fNamesRet[i] = StringUtils.getNameFromPath(sSPaths[i]);
        }

        if(editable)
        {
            SelectInputCtrl proDropDown = new SelectInputCtrl(ctx, "queueSyncScriptPath", fNamesRet, sSPaths);
            proDropDown.setValue(sSP);
            proDropDown.setNoneOptionIncluded(true);
            theForm.addCtrl(proDropDown);
            row2[1] = proDropDown.toString();
        }
        else
        {
            row2[1] = escapeHtml(sSP);
        }
        t.addRow(row2);

        out.println(t.displayTable());
        out.println("<br><br></form>");

        // commit button only when the form is editable
        if (editable)
        {
            // The commit button runs submit_queue_detail_form, which uses checkText to reject an
            // empty queue name before posting.
            toolbar.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='submit_queue_detail_form(); return false'", true));
        }
        
        if(serverId != GenQueMquQueueTable.QUEUE_ID_DEFAULT_VALUE)
        {
        }
        
        out.println(ctx.getGUIContext().getLook().getScroller(subMenu, toolbar));
        out.println(toolbar.toString());

    // A separate form posts the queue id to the message list page. It carries a back link to this
    // page with the same queueId, so returning reloads this queue.
    out.print("\n\n\n<form method='post' name='queue_message_list_form' action='");
    out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_LIST));
    out.print("'>\n<input type=hidden name=queue_id value='");
    out.print( serverId);
    out.print("'>\n");
    out.print( bLink.addNewLink(Tools.getURL(ctx, subMenu), " Queue Detail", new StringBuffer().append("<input type=hidden name=queueId value='").append(serverId).append("'>").toString()).getIntoForm());
    out.print("\n</form>\n\n\n<script language=\"JavaScript\">\n\n\nfunction submit_queue_detail_form()\n{\n    var f = document.queue_detail_form;\n    var s = checkText(f.queueName, \"Queue Name\");\n\n    if(s != \"\")\n    {\n        showError(s);\n        return;\n    }\n    f.submit();\n}\n\nfunction submit_queue_message_list_form()\n{\n    var f = document.queue_message_list_form;\n\n    f.submit();\n\n}\n</script>\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");
    
    }
    else
    {
        // Shown when access was refused. Resetting the flag afterwards keeps the refusal from
        // carrying over to the user's next page.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));

        out.println("You do not have privilege to access this page.<br>");

        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    }

ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
          
    // A timer or statistics failure is only printed, so the footer still completes.
    try
    {
        timer.stop();

        // getDiff gives the server time in milliseconds; it is added to the client-side
        // sPerformance text and to the per-page statistics.
        out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());

        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch(Throwable th)
    {
        th.printStackTrace();
    }
        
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

        }
        catch(Throwable th)
        {
            // By default the error script sends the top window to the static error page. Errors
            // that are not an AustinException are also logged. When the "exception_visible"
            // setting is "true" and ctx.isAustin(), the stack trace is shown inline instead. A
            // failure inside this handling is swallowed, and the finally still prints errorScript.
            String errorScript = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</").append("script>\n").toString();
            
            try
            {
                if (!(th instanceof AustinException))
                {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", th);
                }
                
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                {
                    CharArrayWriter charArrWriter = new CharArrayWriter(1000);
                    PrintWriter outPrintWriter = new PrintWriter(charArrWriter);
                    
                    th.printStackTrace(outPrintWriter);
                    
                    errorScript = UtilBean.showError(ctx, charArrWriter.toString());
                    
                    outPrintWriter.close();
                }
            }
            catch(Throwable th2)
            {
                
            }
            finally
            {
                out.println(errorScript);
            }
        }

        finally
        {
            try
            {
                // cleanUp ends the page's DB work first; the page timer is closed; useTransaction
                // then opens a fresh transaction so the performance dump commits separately. On
                // failure that transaction rolls back and is logged. cleanUp runs again in every
                // case, and the thread is unregistered last.
                ctx.getDBContext().cleanUp();
            
                ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
            
                ctx.getDBContext().useTransaction();

                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            }
            catch(Throwable th)
            {
                ctx.getDBContext().rollback();
        
                th.printStackTrace();
            
                Logger.getLogger("jsp.footer").error("Performance: rollback", th);
                
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
        
            FuzaoThread.unregisterThread();
        }

    
    // Another component may have set a forward URL on the GUI context. Its parameters are appended
    // as "?a=1&b=2" in HashMap iteration order, the page output is cleared, and the request is
    // forwarded.
    if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer params = new StringBuffer("");

        HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();

        if ((null != jspForwardParams) && (jspForwardParams.size() > 0))
        {
            int cont = 0;

            for (Iterator i = jspForwardParams.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry entry = (Map.Entry)i.next();

                String fieldName = (String)entry.getKey();
                String fieldValue = (String)entry.getValue();

                if (cont == 0)
                {
                    params.append(new StringBuffer().append("?").append(fieldName).append("=").append(fieldValue).append("").toString());
                }
                else
                {
                    params.append(new StringBuffer().append("&").append(fieldName).append("=").append(fieldValue).append("").toString());
                }

                cont++;
            }
        }

        // JspWriter.clear throws IOException when the buffer has already been flushed, so this
        // forward relies on the page output staying within the 8192-character buffer.
        out.clear();
 
        pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(params.toString()).toString());

        return;
    }
    
    
    
    out.print("\n");
    out.print("\n");
    out.print("\n");    

        }
        catch (Throwable t)
        {
            // Unwinds any nested body writers back to the page's own writer, then hands the
            // Throwable to WebLogic's page exception handling.
            while ((out != null) && (out != _originalOut)) 
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
