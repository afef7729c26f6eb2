/*
 * Renders the detail page for one categorization map. It checks the login and page privilege held
 * in the session context, then writes the shared header, the session-timeout script and the
 * breadcrumb. Next it handles the "doit" action and draws the map and its rules. A "submit_ctm"
 * action saves the map's name, file specification, hierarchy and attribute list, and "dele_cmd"
 * removes one rule together with its category links. Afterwards the map is reloaded and shown
 * read-only, or as input controls for "inse_ctm", with buttons and embedded script that send edit
 * and new-rule requests to the rule detail page and deletes back here. Each request ends by
 * writing timing figures, dumping the performance log in its own transaction and, when the GUI
 * context asks for it, forwarding to another URL.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCmcCategmapCategories;
import austin.gendb.GenCtgCmcCategmapCategoriesTable;
import austin.gendb.GenCtgCmdCategmapDetail;
import austin.gendb.GenCtgCmdCategmapDetailTable;
import austin.gendb.GenCtgCtmCategorizationMap;
import austin.gendb.GenCtgCtmCategorizationMapTable;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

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

import trigo_content.controls.CatalogCtrls;
import trigo_content.controls.SpecsCtrl;
import trigo_content.interfaces.ICategoryTree;

import trigo_element.interfaces.INamed;
import trigo_element.interfaces.ISpec;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * All request handling happens in _jspService. The two staleness checks report whether this page
 * or one of its five included fragments has changed since its recorded modification time.
 */
public final class __ctm_detail extends JspBase implements StaleIndicator
{
    /**
     * Page key passed to every lookup in _jspService: page URL, page id, title, menu, the view
     * privilege name, the activity log entry and the performance figures.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTM_DETAIL;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/ctm_detail.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Values placed in the doit field. rDELE is handled on this page, rEDIT is posted to the rule
     * detail page, and rINSE is sent to that page by the add_new_rule form. They are also printed
     * into the embedded script, so the Java checks and the JavaScript compare the same strings.
     */
    static String rEDIT = "edit_cmd";
    static String rDELE = "dele_cmd";
    static String rINSE = "inse_cmd";

    /**
     * Escapes the five HTML-sensitive characters so map names, expressions and attribute lists can
     * go into element text and single-quoted attribute values. Null becomes an empty string.
     * Example: a'<b becomes a&#39;&lt;b, and every other character is copied unchanged.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int k = 0; k < s.length(); k++)
        {
            char ch = s.charAt(k);
            switch (ch)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns true as soon as any of the six resources (this page and its included fragments)
     * reports stale against its recorded modification time, and false only when none does.
     */
    public boolean _isStale()
    {
        long lastmod = 0;

        StaleChecker sc = ((StaleChecker)((javax.servlet.jsp.HttpJspPage) this).getServletConfig().getServletContext());
        lastmod = 1130213831000L;
        if(sc.isResourceStale("/trigo_content/ctm_detail.jsp", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/login.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/header.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/menus.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/footer.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/login_footer.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        return false;
    }


    /**
     * Runs the same six checks as _isStale, but against a StaleChecker passed in, so it needs no
     * instance of the page.
     */
    public static boolean _staticIsStale(StaleChecker sc)
    {
        long lastmod = 0;

        lastmod = 1130213831000L;
        if(sc.isResourceStale("/trigo_content/ctm_detail.jsp", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/login.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/header.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/menus.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/footer.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        lastmod = 1130213803000L;
        if(sc.isResourceStale("/utils/login_footer.jsp.include", lastmod, "7.0.2.0")) 
        { return true; }

        return false;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _originalOut = null;
        HttpSession session = null;

        _jspxFactory = JspFactory.getDefaultFactory();
        // Buffered page context with a session and an 8192-character buffer. The buffer is what
        // lets out.clear() discard already written text before the forwards further down.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        out = pageContext.getOut();
        _originalOut = out;
        session = request.getSession(true);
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
                out.print("\n");
                out.print("\n");
                out.print("\n\n");
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n\n");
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
                 // Together these three headers ask HTTP/1.0 and HTTP/1.1 clients and proxies not
                 // to cache the page.
                 response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control","no-cache"); 
                out.print("\n\n");
                out.print("\n\n");
                 // The charset comes from Const.CHARSET_VALUE, the same value later written into
                 // the meta tag, so header and markup agree.
                 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
                out.print("\n");
                 /* global object that has all 
* the context for the current HTTP
* request */ 
             AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            // Double-checked creation: the second read inside the session lock keeps two
            // concurrent requests of the same session from each storing a different context.
            if (ctx == null)
            {
                synchronized(session)
                {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null)
                    {   ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            } 
                out.print("\n");
                 /*
* if user is not logged in, forward to login page
* and tell the login page that  when the user is 
* in fact logged in, he should be forwarded to
* the page (s)he is currently trying to access.
*/
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
{
     // kontrola proti frame injection                                                            
     FuzaoRequest fuzaoReq = new FuzaoRequest(request);
     // The forward URL kept for after login is whatever validateGotoURL returns for the requested
     // URI, not the raw URI.
     String targetUrl = ctx.getGUIContext().validateGotoURL(fuzaoReq.getRequestURI()); 
	ctx.getGUIContext().setJSPForwardURL(targetUrl);
	 
                out.print("\n");
                 // Output buffered so far is cleared before forwarding to the login page. The
                 // return then skips all further page work for a user who is not logged in.
                 out.clear(); pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)); 
                return;
} 
 /* initialize all contexts, local and security */ 
try
{
    // Registers the page URL for the current thread. The outer finally unregisters it on both
    // normal and failing paths.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest fuzaoReq = new FuzaoRequest(request);		

    // The performance log is reset for each request. The "Page::" entry begun here is ended in the
    // outer finally just before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

// check to see if JSP access has been granted
    boolean bAccessDenied = 
        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
        !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
            ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + 
            "__view")) && 
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
        subMenu != ResourceList.PAGE_OBJ_RENDERER &&		  
        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
    
    // Apart from the few listed pages, access needs the privilege named by the page id plus
    // "__view". A page whose getPageAustinOnlyFlag is set is also refused when ctx.isAustin() is
    // false.
    boolean bNotForCompany = 
        ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

// if this page cannot be accessed, 
// then the current context is no longer valid.
// Note: pages that start with HELP_ are all right.
    if ((bAccessDenied || bNotForCompany)
        && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        // Only the context is marked invalid here. The header still renders, and the body branch
        // below prints the privilege warning in place of the map and resets the flag.
        ctx.setValid(false);
    }

 /* remember what submenu we are on */ 
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Used as the company of the activity log row when ctx.isAustin() is true; otherwise the
    // user's own company is logged.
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
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// Started before any header output and stopped near the end of the body, so the printed server
// time covers both header and body rendering.
AustinTimer timer=new AustinTimer();
 /* user can specify locale for
* current session by passing in the
* variable 'locale' to this servlet
* or include, formatted as
* language_country_variant.
*/ 
if (null != fuzaoReq.getParameter("locale"))
{
    // Splits the locale parameter on underscores into language, country and variant, and missing
    // parts stay empty. Example: en_US gives language en, country US and an empty variant.
    // StringTokenizer drops empty tokens, so en__X yields country X rather than variant X.
    String l = fuzaoReq.getParameter("locale");
    String c = "";
    String v = "";
    String language = "";
    StringTokenizer st = new StringTokenizer(l, "_");
    if (st.hasMoreTokens())
    {
        language = st.nextToken();
        if (st.hasMoreTokens())
        {
            // country
            c = st.nextToken();
            if (st.hasMoreTokens())
            {
                // variant
                v = st.nextToken();
            }
        }
    }
    // The locale is stored in the locale context of the session's context object, so it stays in
    // effect for later requests of the session.
    ctx.getLocaleContext().setLocale(new Locale(language, c, v));
} 
 /* check if users activities should be logged */ 
if ((1 & 
    ((IUserData) ctx.getSecurityContext()).getLogFlag()) 
    == 1)
{
    // Bit 0 of the user's log flag switches activity logging on. For example, a flag of 3 logs
    // each visit and a flag of 2 does not. Each logged request inserts one row with user, company,
    // page and the current time.
    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
    GenSecLogUseractivityTable.insert(
    	                ctx,
    	                new GenSecLogUseractivity(
                            userId,
                            ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId(),
                            subMenu,
                            new Date()
                        )
    	            );
} 
 /* store page context */ 
ctx.getLocalContext().setPage(subMenu); 
// Times header rendering. The entry is ended after the breadcrumb script is written.
ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

if (null != fuzaoReq.getParameter("display_look")) {
	// A display_look parameter rebuilds the look before getLook() is used for the stylesheet, the
	// paragraphs and the bottom row.
	ctx.getGUIContext().buildLook( fuzaoReq.getParameter("display_look") );
}
                out.print("\n\n\n<html>\n<head>\n<title>");
                 out. print(Tools.displayTitle(ctx, subMenu)); 
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                 out. print(Const.CHARSET_VALUE); 
                out.print("\">\n\n");
     out.print(UtilBean.getHeadFont() ); 
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                 out. print(ctx.getGUIContext().getLook().getStyleSheet()); 
                out.print("\n\n");
                 out. print( UtilBean.getAppFont(ctx) ); 
                out.print("\n\n");
 
//
// Warn the user before the session times out and let him
// reset the session to prevent it from expiring.
//
// The warning is shown when 1/6 of max_inactive_interval
// is left till the timeout.
//

// Obtain max inactive interval value from the configuration
int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); 
// The warning lead time is one sixth of the session timeout. With the default 1800 seconds this is
// 300, so the script below prompts after (1800 - 300) * 1000 = 1500000 ms and reports 300 / 60 = 5
// minutes left. Integer division rounds the minutes down.
int timeTillContinueKontrola = maxInactiveInterval / 6;

                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                 // Every delay printed into the script uses this same millisecond threshold. When
                 // the threshold has not yet been reached, the script schedules the next check for
                 // the remaining time by printing threshold-timeSinceLastPost.
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                 out.print(timeTillContinueKontrola / 60); 
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                 out.print(timeTillContinueKontrola / 60); 
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                 out.print((maxInactiveInterval - timeTillContinueKontrola) * 1000); 
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                 out.print(UtilBean.getToolbarPos(ctx) ); 
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
         /* build the breadcrumb path
* of the current page
*/ 
StringBuffer breadcrumb = new StringBuffer();
// t holds the cells built so far. Each parent visited in the loop wraps them by putting its own
// link and a separator in front, so the finished path reads from the top menu down to the current
// page.
StringBuffer t = new StringBuffer();

TopMenu2 currentTopMenu;

currentTopMenu = ctx.getMenu(subMenu);
// Separator images come from the color scheme named by the current page's menu.
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(currentTopMenu.getColorSchemeName());

breadcrumb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
// dont make link for the last one, because it is not required.
t.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
t.append("<b><font color='#111111'>");
// The current page is the last cell and the only one without a link.
t.append(currentTopMenu.getMainPageName(ctx));
t.append("</font></b></td>");


while(currentTopMenu.getParentMenu() != null)
{
    currentTopMenu = currentTopMenu.getParentMenu();
    String s = null;
    // The topmost menu shows its menu name, and every lower level shows its main page name.
    // Example: for menus A > B > C, the first pass yields link B, separator, C, and the second
    // yields link A, separator, link B, separator, C.
    if(null == currentTopMenu.getParentMenu())
    {
        s = currentTopMenu.getName();
    }
    else{
        s = currentTopMenu.getMainPageName(ctx);
    }
    StringBuffer old = t;
    t = new StringBuffer();
    t.append("<td valign='middle' nowrap style='font-size:7pt'>");
    t.append("<a target=rightframe href='");
    t.append(ctx.getPageURL(currentTopMenu.getMainPageId()));
    t.append("'><b><font color='#111111'>");
    t.append(s);
    t.append("</font></b></a></td>");
    t.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>");
    t.append(old);            
}

breadcrumb.append(t);
breadcrumb.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // A page with the add flag set pushes a link to itself into the left frame's last-visited list,
 // but only if that frame and its LastVisitedModule instance exist. The link HTML is escaped for a
 // JavaScript string literal.
 if ( ctx.getPageAddFlag(subMenu) ) { 
	StringBuffer str = new StringBuffer();
    str.append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">");
	str.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
    str.append(ctx.getPageTitle(subMenu)).append("</td></a>");
	
                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                 out.print( ctx.getPageId(subMenu)); 
                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                 out.print( subMenu); 
                out.print("', '");
                 out.print(StringUtils.escapeForJS(str.toString())); 
                out.print("');\n           }\n        }\n    }\n");
 } 
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                 // The breadcrumb HTML goes into a double-quoted script string that replaces the
                 // content of the parent document's path_of_active_page element.
                 out.print( breadcrumb.toString()); 
                out.print("\";\n    }\n}\n\n</script>\n\n");

// log perfomance information
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

// Times the body. The entry is ended after the footer marker, whether or not the privilege warning
// was shown.
ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
if (!ctx.isValid())
{
    // display a message to the user and 
    // continue with the rest of the page.
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page."
    + "<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    // set page context to valid, otherwise, 
    // 'false' will be persisted to memory
    // and propagated to all values
    ctx.setValid(true);
}
else
{
                out.print("\n");
                out.print("\n\n\n");
    // http parameters
    String doit=StringUtils.checkString(fuzaoReq.getParameter("doit" ),"");
	int ctm_id = StringUtils.checkInt(fuzaoReq.getParameter("ctm_id" ),-1);	
    int cmd_id = StringUtils.checkInt(fuzaoReq.getParameter("cmd_id" ),-1);
	 
    int specId = StringUtils.checkInt(fuzaoReq.getParameter("file_spec_id" ),-1);	
	int catTreeId = StringUtils.checkInt(fuzaoReq.getParameter("cat_tree_id" ),-1);

    String attrList = StringUtils.checkString(fuzaoReq.getParameter("file_attribute" ),"");
	String ctmName = StringUtils.checkString(fuzaoReq.getParameter("ctm_map_name" ),"");
	
    // To save a map, a new map takes its id from the sequence, while an existing one is deleted
    // and inserted again inside one transaction, so the row is replaced as a whole. Commas in the
    // attribute list are stored as pipes: 3,7 becomes 3|7.
    if ("submit_ctm".equals(doit))
    {
        ctx.getDBContext().useTransaction();

        try{
            if(ctm_id == -1)
            {
                ctm_id = GenCtgCtmCategorizationMapTable.getSequence(ctx);
            }
            else
            {
                GenCtgCtmCategorizationMapTable.delByCategoryMapId(ctx, ctx.getCompanyId(), ctm_id);
            }

            GenCtgCtmCategorizationMapTable.insertAll(
                ctx,
                new GenCtgCtmCategorizationMap(
                    ctx.getCompanyId(),
                    ctm_id,
                    ctmName,
                    specId,
                    catTreeId,
                    attrList.replace(',','|'),
                    1
                    )
                );

            ctx.getDBContext().commit();

            // show success
            out.println(UtilBean.showResult(ctx, "Categorization Map successfully added/updated"));
            // After a save the page continues in edit mode and reloads the map using ctm_id, which
            // may be the newly issued id.
            doit="edit_ctm";
        }
        catch(Exception e)
        {
            // On failure the whole save is rolled back. doit stays submit_ctm, so the page shows
            // the map in neither edit nor insert mode.
            ctx.getDBContext().rollback();
            out.println(
                    UtilBean.showError(
                        ctx, 
                        "Insertion/Update for categorization map:"+escapeHtml(ctmName)+" failed",
                        e)
                    );
        }
    } // end if "submit_ctm".equals(doit)
    // Deleting a rule needs a cmd_id, and the action is ignored without one. The rule's category
    // links and the rule row are removed in one transaction, and on success the page returns to
    // edit mode.
    if(rDELE.equals(doit))
    {
        if( cmd_id != -1)
        {

            ctx.getDBContext().useTransaction();
            try{
              
                GenCtgCmcCategmapCategoriesTable.delByDetailId(
                        ctx,
                        ctx.getCompanyId(),
                        cmd_id
                        );
                GenCtgCmdCategmapDetailTable.delByDetailId(
                        ctx,
                        ctx.getCompanyId(),
                        cmd_id                                
                        );              
                ctx.getDBContext().commit();
                doit = "edit_ctm";
            }
            catch(AustinException e)
            {
                // Only AustinException is caught here. Any other failure reaches the outer
                // Throwable handler, which shows the error page instead.
                ctx.getDBContext().rollback();
                out.println( UtilBean.showError(ctx,"Could not delete categorization detail",e));
            }
        }
    }// end if "dele_cmd".equals(doit)

    // back link and button holder
	BackLink backLink=new BackLink(fuzaoReq);
    // The back link is the first button and also the source of myLink. When handed to the rule
    // detail page, myLink returns to this page in edit mode for the same map and rule ids.
    ButtonList buttonList = new ButtonList();
    // add backLink button
    buttonList.addButton(ctx, backLink);

    // prepare links
    BackLink myLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), " Categorization Map Detail", 
                    "<input type=hidden name=doit value=edit_ctm>" +
                    "<input type=hidden name=ctm_id value="+ctm_id+">" +
                    "<input type=hidden name=cmd_id value="+cmd_id+">"
    );

    // edit_mode turns on the rule buttons and also covers insert. ins_mode alone swaps the
    // read-only fields for input controls and skips loading the map and listing rules.
    boolean edit_mode = "edit_ctm".equals(doit) || "inse_ctm".equals(doit);
    boolean ins_mode = "inse_ctm".equals(doit);

     

// The selection form posts back to this page. The rule radios, the hidden fields and, in insert
// mode, the input controls all belong to it.
out.println("<form method=post name=cmd_sel_form action='"+Tools.getURL(ctx, subMenu)+"'>");
if( !"inse_ctm".equals(doit))
{
    // Outside insert mode, the stored map overrides the request values for hierarchy, file spec,
    // attribute list and name.
    GenCtgCtmCategorizationMap ctmMap = GenCtgCtmCategorizationMapTable.getByCategoryMapId(ctx, ctx.getCompanyId(), ctm_id);
    catTreeId = ctmMap.getCattreeId();
    specId = ctmMap.getFilespecId();
    attrList = StringUtils.checkString(ctmMap.getDeffileAttr(),"");
	ctmName = ctmMap.getCategmapName();            	
}    
TableBean tb = new TableBean(fuzaoReq, ctx, subMenu, "Categorization Map",2, null, null, "");

String rc[] = new String[2];
String bc[] = new String[1];

rc[0]="Map Name";
// Insert mode renders a text field named ctm_map_name, a file-spec selector named file_spec_id and
// a hierarchy drop-down named cat_tree_id. These match the parameters read for submit_ctm.
// Otherwise the stored names are shown, looked up by id.
rc[1]=ins_mode? "<input type='text' name='ctm_map_name' size=40 value='"+escapeHtml(ctmName)+"'>": escapeHtml(ctmName);
tb.addRow(rc);

rc[0]="File Specification";
rc[1]=ins_mode? (new SpecsCtrl(
                ctx,
                "file_spec_id",
                specId+"",
                SpecTypeEnum.FILE_SPEC_ENUM,
                false
                )).toString():
                    ctx.getCatalogMgr().getSpecNameById(specId);
            ;
tb.addRow(rc);

rc[0]="Hierarchy";
rc[1]=ins_mode? (
                CatalogCtrls.newDropDownCategoryTrees(
                                ctx, 
                                "cat_tree_id", 
                                catTreeId
                                )
                ).toString(): 
                    ctx.getCatalogMgr().getCategoryTreeNameById(catTreeId);
;
tb.addRow(rc);

if(ins_mode)
{
    // The commit button only calls update_ctm(). That script refuses an empty name, then submits
    // the form with doit set to submit_ctm.
    bc[0] = new StringBuffer().append("<center>").append(
                UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                    "onclick='update_ctm(); return false'",    
                    true
                )
            ).append("</center>")
            .toString();
    tb.addRow(bc, new String[]{"colspan=2"});		
}
                 out.println( tb.displayTable()+"<br><br>"); 
// The map's rules are read in every mode, but they are displayed only outside insert mode.
GenCtgCmdCategmapDetail[] cmdMapDetails = GenCtgCmdCategmapDetailTable.getByMapId(
            ctx, 
            ctx.getCompanyId(), 
            ctm_id
            ); 
if(!ins_mode)
{
    if( cmdMapDetails.length >=1 )
    {   
        String dc[];                 
        // With a map-level attribute list, the rule table has four columns. With an empty list it
        // has five, and also shows each rule's own file attributes.
        if( !"".equals(attrList))
        {
            // One array serves first as the header and then as each row. The radio value carries
            // the rule id that submit_action_form reads.
            dc = new String[4];
            int i = 0;
        
            dc[i++]="";
            dc[i++]="Regular Expression";
            dc[i++]="Expression";
            dc[i++]="Categories Mapped To";
        
            TableBean cdb = new TableBean(fuzaoReq, ctx, subMenu, "Mapping Details", dc.length, dc, null, "");
            for (int y=0; y < cmdMapDetails.length; y++)
            {
                i=0;
                dc[i++]="<input type=radio name=radio_cmd_id value='"+cmdMapDetails[y].getDetailId()+"'>";
                dc[i++]= cmdMapDetails[y].getIsregexp();
                dc[i++]= escapeHtml(cmdMapDetails[y].getExpression());


                GenCtgCmcCategmapCategories[] cmcMapCategs = GenCtgCmcCategmapCategoriesTable.getByDetailId(
                    ctx,
                    ctx.getCompanyId(),
                    cmdMapDetails[y].getDetailId()
                    );
                if( cmcMapCategs.length >= 1 )
                {
                    TableBean ntb = new TableBean(null, ctx, subMenu, "", 1, null, null);
                    ntb.setType(1);
                    // A rule's category ids are resolved to names through the map's hierarchy, one
                    // row per category in a nested single-column table. A rule without categories
                    // shows None Selected.
                    ICategoryTree ctree = ctx.getCatalogMgr().getCategoryTreeById(catTreeId);
                    for (int j=0; j < cmcMapCategs.length; j++)
                    {
                        int catId = cmcMapCategs[j].getCategoryId();

                        ntb.addRow(new String[]{((INamed)ctree.getCategory(catId)).getName()});                
                    }
                    // The category cell is the last column, so i is not advanced.
                    dc[i]= ntb.displayTable();
                }
                else
                {
                    dc[i]= "None Selected";
                }
                cdb.addRow(dc);
            }// end for .. cmdMapDetails
            out.println( cdb.displayTable() ); 
        }// end if attrList != ""
        else // attrList == ""
        {
            dc = new String[5];
            int i = 0;
        
            dc[i++]="";
            dc[i++]="File Attribute";
            dc[i++]="RegExp";
            dc[i++]="Key Words";
            dc[i++]="Categories Mapped To";
        
            TableBean cdb = new TableBean(fuzaoReq, ctx, subMenu, "Mapping Details", dc.length, dc, null, "");
            for (int y=0; y < cmdMapDetails.length; y++)
            {
                i=0;
                dc[i++]="<input type=radio name=radio_cmd_id value='"+cmdMapDetails[y].getDetailId()+"'>";
                String fileAttrStr = cmdMapDetails[y].getFileAttr();
        
                // A rule's file attributes are pipe-separated integer ids, each resolved to a node
                // name of the map's file spec. Example: 3|7 gives two rows. A token that is not an
                // integer throws NumberFormatException, which the outer handler turns into the
                // error page.
                StringTokenizer stokens = new StringTokenizer(fileAttrStr, "|");
                if( stokens.hasMoreTokens() )
                {
                    TableBean ntb = new TableBean(null, ctx, subMenu, "", 1, null, null);
                    ntb.setType(1);
                    ISpec fSpec = ctx.getCatalogMgr().getSpecById(specId);
                    while( stokens.hasMoreTokens() )
                    {
                        ntb.addRow(new String[]{((INamed)fSpec.getINode(Integer.parseInt(stokens.nextToken()))).getName()});
                    }
                    dc[i++]= ntb.displayTable();
                }
                else 
                {
                    dc[i++]="None Selected";
                }

                // After the attributes come the regexp flag and the escaped expression, then the
                // categories, built as in the four-column layout.
                dc[i++]= cmdMapDetails[y].getIsregexp();
                dc[i++]= escapeHtml(cmdMapDetails[y].getExpression());

    
                GenCtgCmcCategmapCategories[] cmcMapCategs = GenCtgCmcCategmapCategoriesTable.getByDetailId(
                    ctx,
                    ctx.getCompanyId(),
                    cmdMapDetails[y].getDetailId()
                    );
                
                if( cmcMapCategs.length >= 1 )
                {
                    TableBean ntb = new TableBean(null, ctx, subMenu, "", 1, null, null);
                    ntb.setType(1);
                    ICategoryTree ctree = ctx.getCatalogMgr().getCategoryTreeById(catTreeId);
                    for (int j=0; j < cmcMapCategs.length; j++)
                    {
                        int catId = cmcMapCategs[j].getCategoryId();
                        
                        ntb.addRow(new String[]{((INamed)ctree.getCategory(catId)).getName()});                
                    }
                    dc[i]= ntb.displayTable();
                }
                else
                {
                    dc[i]= "None Selected";
                }
                cdb.addRow(dc);
            }// end for .. cmdMapDetails
            out.println(cdb.displayTable()+"<br><br>" ); 
        }// end if attrList == ""
    }//end if cmdMapDetails.length >= 1
    else
    {
        // With no rules, only this message is shown and no table is built.
        out.println( "No mapping rules found.<br><br>" );  
    }



    // create new rule submits the add_new_rule form. Edit and delete need a selected radio, so
    // they are offered only when at least one rule exists.
    if( edit_mode)
    {
        buttonList.addButton(
            UtilBean.getSubmitButton(
                ctx,
                ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                "create new rule",
                "add_new_rule",
                true
                )
            );
        if( cmdMapDetails.length > 0 )
        {
            buttonList.addButton(
                UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_LONG),
                    "edit selected rule",            
                    "onClick='submit_action_form(\""+rEDIT+"\"); return false'",
                    true
                )
            );    
            buttonList.addButton(
                UtilBean.getSubmitButtonJS(
                    ctx,
                    ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
                    "delete selected rule",
                    "onClick='submit_action_form(\""+rDELE+"\"); return false'",
                    true
                )
            );
        }
    }

                // The doit and cmd_id fields start empty and are filled by the script before
                // submission. The other hidden fields carry the map's current ids and attribute
                // list, so the next request works on the same map.
                out.print("\n\n<input type=hidden name=doit>\n<input type=hidden name=cmd_id>\n<input type=hidden name=ctm_id value='");
                 out.print( ctm_id); 
                out.print("'>\n<input type=hidden name=cat_tree_id value='");
                 out.print( catTreeId); 
                out.print("'>\n<input type=hidden name=file_spec_id value='");
                 out.print( specId); 
                out.print("'>\n<input type=hidden name=file_attribute value='");
                 out.print( escapeHtml(attrList)); 
                out.print("'>\n");
                 out.print(backLink.getIntoForm()); 
                out.print("\n</form>\n");
                 out.print(buttonList); 
                out.print("\n");
} // end if dispMode is not insert

                // Form for a new rule. It posts to the rule detail page with doit set to rINSE and
                // the map's ids, and carries myLink so that page can return here in edit mode.
                out.print("\n\n<p>\n\n<form method=\"post\" name=add_new_rule action=\"");
                 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_RULE_DETAIL)); 
                out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value='");
                 out.print( rINSE); 
                out.print("'>\n<input type=hidden name=ctm_id value='");
                 out.print( ctm_id); 
                out.print("'>\n<input type=hidden name=cat_tree_id value='");
                 out.print( catTreeId); 
                out.print("'>\n<input type=hidden name=file_spec_id value='");
                 out.print( specId); 
                out.print("'>\n<input type=hidden name=file_attribute value='");
                 out.print( escapeHtml(attrList)); 
                out.print("'>\n");
                 out.print(myLink.getIntoForm()); 
                // submit_action_form stops when no rule is selected. do_submit then sends an edit
                // to the rule detail page with myLink, or, after a confirmation, sends a delete
                // back to this page with the plain back link.
                out.print("\n</form>\n\n<script language=\"JavaScript\">\n// checkbox related stuff\nfunction submit_action_form(type)\n{\n    var f = document.cmd_sel_form;\n    var sel_radio = get_selected_radio(f.radio_cmd_id);\n    if (sel_radio == null)\n    {\n        showError('You must select a categorization mapping detail.');\n        return;\n    }\n    do_submit(type, sel_radio.value);\n}\n\nfunction update_ctm()\n{\n    var f = document.cmd_sel_form;\n    f.doit.value='submit_ctm';\n    f.sBackLink.value = '");
                 out.print(backLink.getCurrent()); 
                out.print("';\n    if (f.ctm_map_name.value == \"\")\n    {\n        showError('You must enter a name for the categorization mapping.');\n        return;\n    }\n    f.submit();\n}\n\nfunction do_submit(type, cmd_id)\n{\n    var f = document.cmd_sel_form;\n    f.cmd_id.value = cmd_id;\n\n    if (type == '");
                 out.print( rEDIT); 
                out.print("')\n    {\n        f.doit.value ='");
                 out.print( rEDIT); 
                out.print("';\n        f.sBackLink.value = '");
                 out.print(myLink.getCurrent()); 
                out.print("';\n        f.action = '");
                 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_RULE_DETAIL)); 
                out.print("';\n    }\n    else if (type == '");
                 out.print( rDELE); 
                out.print("')\n    {\n        f.doit.value ='");
                 out.print( rDELE); 
                out.print("';\n        f.action = '");
                 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTM_DETAIL)); 
                out.print("';\n        f.sBackLink.value = '");
                 out.print(backLink.getCurrent()); 
                out.print("';\n        if (!confirm(\"Are you sure you want to delete the selected rule ?\"))\n            return;\n    } \n    else\n    {\n        alert (\"invalid type: \" + type);\n        return;\n    }\n    f.submit();\n}\n\n</script>\n\n");
     out.print( TableBean.displayForm(ctx, fuzaoReq, subMenu) ); 
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n\n<!-- start footer -->\n\n");

}//end else ctx.isValid()

// Ends the body timing started before the privilege check, on both the warning and the normal
// path.
ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                  
                // Any failure while recording timing is printed and swallowed, so the rest of the
                // footer is still written.
                try {
    timer.stop();
     
                // The server time is appended to sPerformance in the client script and is also
                // recorded by AustinPerformance under this page's key.
                out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch( Throwable t1)
                {
                    t1.printStackTrace();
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
catch (Throwable t1)
{
    // The default error output is a script that sends the top window to the static error page.
    String errMsg= "<script language=\"JavaScript\">\n"
            + "top.document.location.href = \"" 
            + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" 
            + "</script>\n";
    try
    {
        // Only exceptions other than AustinException are logged here.
        if (!(t1 instanceof AustinException))
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t1);
        }
        
        // When exception_visible is set to true and ctx.isAustin() is true, the stack trace is
        // shown in place of the redirect.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            t1.printStackTrace(pw);
            errMsg=UtilBean.showError(ctx, cw.toString());
            pw.close();
        }
    }
    catch (Throwable t)
    {
    }
    finally
    {
        // errMsg is written even if logging or formatting the trace fails, because the catch above
        // swallows those failures.
        out.println(errMsg);
    }
}
finally
{
    try
    {
        // The DB context is cleaned up before the performance log is dumped in a transaction of
        // its own. A failure there is rolled back and logged, and cleanUp runs again in the inner
        // finally.
        ctx.getDBContext().cleanUp();

        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
        // dump the performance log
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();

    }
    catch (Throwable t1)
    {
        ctx.getDBContext().rollback();
        t1.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t1);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }
    
    // Runs on every path past the login check, pairing with registerJSP.
    FuzaoThread.unregisterThread();
}

// forward request if required

 if (null != ctx && 
    null != ctx.getGUIContext() && 
    ctx.getGUIContext().isJSPForwardSet())
{
    // Forward parameters become a query string: the first is prefixed with ? and the rest with &,
    // so a=1 and b=2 give ?a=1&b=2. Names and values are appended as stored, and their order
    // follows the HashMap's iteration.
    StringBuffer params = new StringBuffer("");
    HashMap getParams = ctx.getGUIContext().getJSPForwardParams();
    if ( null != getParams && getParams.size() > 0 )
    {
	    int i = 0;
	    for ( Iterator j = getParams.entrySet().iterator(); j.hasNext(); i++ )
	    {
	       Map.Entry me = (Map.Entry) j.next();
	       String name = (String) me.getKey();
	       String value = (String) me.getValue();
	       if ( i == 0)
	       {
	           params.append("?" + name  + "=" + value + "");
	       }
	       else
	       {
	           params.append("&" + name  + "=" + value + "");
	       }
	    }
    }
    // Clearing the buffer drops what this page wrote, so the client receives the forward target's
    // output instead.
    out.clear(); pageContext.forward(ctx.getGUIContext().getJSPForwardURL() +  params.toString() ); 
    return;
}

                out.print("\n");
                out.print("\n");
                out.print("\n");
        }
        catch (Throwable pageException)
        {
            // Unwinds any nested body writers back to the page's own writer before the container's
            // page-exception handling runs.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(pageException);
        }
    }
}
