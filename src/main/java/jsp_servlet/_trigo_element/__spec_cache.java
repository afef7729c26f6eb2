/*
 * Renders an administration page that shows statistics and contents for one of five object caches,
 * and lets the user flush it or switch to another cache. A single request first makes sure there
 * is a session-scoped AustinContext and sends unauthenticated users to the login page. It then
 * checks the view privilege, writes the header, breadcrumb and session-timeout script, and writes
 * either a privilege warning or the cache body. Performance timing, database cleanup and thread
 * registration are opened early and closed in finally blocks. Any forward requested through the
 * GUI context runs at the end, after cleanup.
 */
package jsp_servlet._trigo_element;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ObjectCacheType;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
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

import trigo_content.common.LookupTableCache;

import trigo_element.common.AttrGroupCache;
import trigo_element.common.SpecLoader;
import trigo_element.interfaces.ICache;
import trigo_element.interfaces.ICacheable;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.IVersioned;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the spec cache page; the container asks it whether it is stale and calls _jspService
 * once per request.
 */
public final class __spec_cache extends JspBase implements StaleIndicator {
    /**
     * Page identifier used as the key for every per-page lookup on the context: URL, id, title,
     * privilege, menu, activity logging and performance statistics.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SPEC_CACHE;

    Logger logger = Logger.getLogger("jsp.subspec_popup");

    /**
     * Reports the page as stale when the page source or any of its five included fragments is
     * stale against the recorded timestamp, stopping at the first stale one.
     */
    public boolean _isStale() {
        StaleChecker ctx = (StaleChecker) super.getServletConfig().getServletContext();

        if (ctx.isResourceStale("/trigo_element/spec_cache.jsp", 1130213835000L, "7.0.2.0")) return true;
        if (ctx.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (ctx.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (ctx.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (ctx.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (ctx.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Static twin of _isStale that takes the checker as an argument; its resource list must stay
     * identical to the instance version.
     */
    public static boolean _staticIsStale(StaleChecker temp) {
        if (temp.isResourceStale("/trigo_element/spec_cache.jsp", 1130213835000L, "7.0.2.0")) return true;
        if (temp.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (temp.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (temp.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (temp.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (temp.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    // Escapes text for use inside an HTML attribute value.
    private static String escapeHtml(String text) {
        // Single pass, one character at a time, so an ampersand produced by an earlier replacement
        // is never escaped again; for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null
        // argument fails at text.length(), so callers pass String.valueOf of the value.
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

    /**
     * Writes the whole page to the buffered JspWriter. Authentication, privilege, header, body and
     * footer run in that order. Database and performance cleanup always runs in the inner finally,
     * before any pending forward is carried out.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        JspWriter out = null;
        Object page = this;
        JspWriter _originalOut = null;
        PageContext pageContext = null; 
        HttpSession session = null;

        // Asks for a session and an 8192-character buffer with autoflush. The out.clear() calls
        // before each forward only work while the buffered output has not yet been flushed to the
        // client.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 8192, true);
        out = pageContext.getOut();
        _originalOut = out;
        // The session is created if absent because the AustinContext is kept in it under the name
        // ctx.
        session = request.getSession(true);

        try {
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
            //  disable browser caching. 
            response.setHeader("Pragma","no-cache"); //HTTP 1.0 
            response.setHeader("Expires","-1");
            response.setHeader("Cache-Control","no-cache");
            out.print("\n\n");

            out.print("\n\n");

            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            out.print("\n");
            AustinContext ctx = null;

            // Double-checked creation under the session lock, so concurrent first requests of one
            // session end up sharing a single AustinContext rather than each storing its own.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.print("\n");
            // For an invalid login, the URI is saved as the post-login target, the buffered output
            // is discarded and the request is forwarded to the login page. The return leaves
            // before the inner try, so none of the cleanup in its finally blocks runs.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                request = new FuzaoRequest(request);
                String backURL = ctx.getGUIContext().validateGotoURL(request.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(backURL);

                out.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,
                    ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Registers the current thread for this page URL; the matching
                // FuzaoThread.unregisterThread() is in the finally block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                request = new FuzaoRequest(request);
                // Resets the session's performance log and opens the Page segment, which the
                // finally block closes before dumping the log.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                //if the user does not have the sufficient privilege the page is flagged invalid
                boolean invalidAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                        ((!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                         (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                         (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

                boolean austinInternal = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

                // Pages whose id starts with HELP_ are never flagged. A false valid flag later
                // makes the body show the privilege warning instead of the cache content.
                if ((invalidAccess || austinInternal) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                    ctx.setValid(false);
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Company id of the context, used as the logged company when the user is an Austin
                // user.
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

                // Server-side timer for the whole page; it is stopped in the footer and reported
                // as the server milliseconds.
                AustinTimer t = new AustinTimer();

                // Splits the locale parameter on underscores into language, country and variant,
                // leaving missing parts empty. For example, en_US gives (en, US, "") and de gives
                // (de, "", ""); because StringTokenizer skips empty tokens, _US gives language US.
                if (null != request.getParameter("locale")) {
                    String locStr = request.getParameter("locale");
                    String lang = "";
                    String country = "";
                    String variant = "";
                    StringTokenizer stringTokenizer = new StringTokenizer(locStr, "_");

                    if (stringTokenizer.hasMoreTokens()) {
                        lang = stringTokenizer.nextToken();

                        if (stringTokenizer.hasMoreTokens()) {
                            country = stringTokenizer.nextToken();

                            if (stringTokenizer.hasMoreTokens()) {
                                variant = stringTokenizer.nextToken();
                            }
                        }

                    }

                    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
                }

                // Activity logging is on when bit 0 of the user's log flag is set. Austin users
                // are logged against the context company id, and other users against their own
                // company id.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    // logging
                    int user = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int compId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    Date now = new Date();
                    GenSecLogUseractivity la = new GenSecLogUseractivity(user, compId, subMenu, now);
                    GenSecLogUseractivityTable.insert(ctx, la);
                }
                ctx.getLocalContext().setPage(subMenu);

                // Header timing segment, closed once the breadcrumb script has been written.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the look before its style sheet is written out
                // just below.
                if (null != request.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(request.getParameter("display_look"));
                }
                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print( String.valueOf(Const.CHARSET_VALUE) );
                out.print("\">\n\n");
                out.print( String.valueOf(UtilBean.getHeadFont()) );
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
out.print("\n\n");
out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
out.print("\n\n");
// Session lifetime in seconds from configuration, with 1800 passed to checkInt as the fallback
// value.
int maxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);
// Warning window is one sixth of the lifetime. With 1800 seconds it is 300, so the script prompts
// after (1800-300)*1000 = 1500000 ms, and the message says 300/60 = 5 minutes.
int popUpInactiveTime = maxInactive / 6;
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(popUpInactiveTime/60) );
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(popUpInactiveTime/60) );
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
// IE4 gets a hidden iframe and form to submit the keep-alive. Other browsers get a small popup
// window that asks and submits from inside itself.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactive-popUpInactiveTime)*1000) );
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
out.print("\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
out.print("\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// Builds the breadcrumb from the current page up to the root by prepending: each pass creates a
// new buffer holding the parent link and a separator, then appends the previous buffer.
StringBuffer pathBuffer = new StringBuffer();
StringBuffer pathBufferSingle = new StringBuffer();
TopMenu2 menu2 = ctx.getMenu(subMenu);

// Colour scheme of the current menu; its separator image is placed between breadcrumb entries.
IColorScheme cs = ctx.getGUIContext().getColorScheme(menu2.getColorSchemeName());

pathBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

pathBufferSingle.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
pathBufferSingle.append("<b><font color='#111111'>");
pathBufferSingle.append(menu2.getMainPageName(ctx));
pathBufferSingle.append("</font></b></td>");

while (menu2.getParentMenu() != null) {
    menu2 = menu2.getParentMenu();
    // The root menu is shown by its name and intermediate menus by their main page name. For menus
    // A, B and C with the page in C, the result is A, separator, B, separator, then C's page name
    // unlinked.
    String subMenuName = null == menu2.getParentMenu() ?
        menu2.getName() : menu2.getMainPageName(ctx);

    StringBuffer prev = pathBufferSingle;

    pathBufferSingle = new StringBuffer();

    pathBufferSingle.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pathBufferSingle.append(ctx.getPageURL(menu2.getMainPageId()));
    pathBufferSingle.append("'><b><font color='#111111'>");
    pathBufferSingle.append(subMenuName);
    pathBufferSingle.append("</font></b></a></td>");
    pathBufferSingle.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
    pathBufferSingle.append(prev);
}

pathBuffer.append(pathBufferSingle);
pathBuffer.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages that can be bookmarked, adds a link to the left frame's last-visited list, but only
// when the whole frame chain and its LastVisitedModule instance exist. The link HTML is passed
// through escapeForJS because it sits inside a single-quoted script string.
if (ctx.getPageAddFlag(subMenu)) {
    String bookmarkURL = "<a class=popupMenu target=rightframe href=\"" +
        ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu) + "</td></a>";

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( String.valueOf(ctx.getPageId(subMenu)) );
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( String.valueOf(subMenu) );
    out.print("', '");
    out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkURL)) );
    out.print("');\n           }\n        }\n    }\n");
}
// Puts the breadcrumb table into the parent window's path_of_active_page element. The fixed markup
// uses single-quoted attributes so it can sit in the double-quoted string literal.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf(pathBuffer.toString()) );
out.print("\";\n    }\n}\n\n");
out.print("</script>\n\n");
// Closes the header timing and opens the body segment, which is closed after the if/else below
// whichever branch runs.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                    // Show a privilege warning for an invalid page, then reset the flag
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else { 

                    
out.print("\n");
// Post-back form for this same page. The script functions below only set doit and cache_type and
// then submit, so every action reloads the page through the code that follows.
out.print("\n<form method=post name=spec_cache_form action='");
out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_CACHE)) );
out.print("'>\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=cache_type value='");
// cache_type comes straight from the request and is written into an attribute, so it is escaped
// first.
out.print( escapeHtml(String.valueOf(request.getParameter("cache_type")))  );
out.print("'>\n</form>\n\n\n<script language=\"JavaScript\">\n    function flushCache()\n    {\n        var formObj = document.spec_cache_form;\n        formObj.doit.value = 'flush_cache';\n        formObj.submit();\n        return true;\n    }\n\n    function refreshDisplay()\n    {\n        var formObj = document.spec_cache_form;\n        formObj.doit.value = '';\n        formObj.submit();\n        return true;\n    }\n\nfunction displayCache(val)\n{\n    var formObj = document.spec_cache_form;\n    formObj.doit.value = '';\n    formObj.cache_type.value = val;\n    formObj.submit();\n    return true;\n}\n\n</script>\n\n\n");


                // process the HTML form input
                out.print("\n\n");
                String doit = request.getParameter("doit");
                // An absent or unrecognised db name gives null, and the spec cache is then shown
                // by default.
                austin.enum_.Enum cacheType = ObjectCacheType.getEnumFromDbName(request.getParameter("cache_type"));
                if (cacheType == null) cacheType = ObjectCacheType.SPEC_ENUM;

                ICache cache = null;
                // Maps the enum number to a cache. The role and access caches come from the
                // session's security context, while the spec, lookup table and attribute group
                // caches are obtained through getInstance().
                switch (cacheType.num) {
                    case 0 : cache = SpecLoader.getInstance();break;
                    case 1 : cache = LookupTableCache.getInstance();break;
                    case 2 : cache = ((ISecurityAccessHandler) ctx.getSecurityContext()).getRoleCache();break;
                    case 3 : cache = ((ISecurityAccessHandler) ctx.getSecurityContext()).getAccessCache();break;
                    case 4 : cache = AttrGroupCache.getInstance();break;
                }

                // The flush runs before the statistics are read, so the page shows the counts as
                // they are after the flush.
                if ("flush_cache".equals(doit)) {
                    cache.flushCache();
                }

                ICacheable[] cacheContents = null;
                // display cache for the option selected
                ButtonList bl = new ButtonList();
                int maxCacheSize = cache.getCacheSize();
                int cacheSize = cache.getCachedObjectCount();
                long cacheHits = cache.getCacheHits();
                long cacheRequests = cache.getCacheRequests();
                // Hit percentage rounded to a whole number; for example, 30 hits out of 40
                // requests gives 3000 / 40.0 = 75.0, shown as 75. With no requests and no hits, 0
                // / 0.0 is NaN, and Math.round returns 0.
                long hitRate = Math.round(100 * cacheHits / (double) cacheRequests);
                
out.print("\n<br>\nMost recently used objects are at the top of the list.<br>\nObjects in cache: <b>");
out.print( String.valueOf(cacheSize) );
out.print("</b><br>\nMaximum number of objects cached: <b>");
out.print( String.valueOf(maxCacheSize) );
out.print("</b><br>\nCache hits: <b>");
out.print( String.valueOf(cacheHits) );
out.print("</b><br>\nCache requests: <b>");
out.print( String.valueOf(cacheRequests) );
out.print("</b><br>\nCache hit percentage: <b>");
out.print( String.valueOf(hitRate) );
out.print("%</b><br><br>\n<hr>\n\n");

                    try {
                        // Listing errors are caught here, so a failing cache only swaps its table
                        // for an error line and the buttons are still written.
                        cacheContents = cache.getCachedObjects();

                        // The headers array is passed to the TableBean as column titles and is
                        // then refilled as the row buffer for each entry.
                        String[] headers = new String[]{"   ","Name", "Version"};
                        String[] width = new String[]{"40",null,null};
                        String cacheName = cacheType.toString(ctx) + " Cache";
                        TableBean tb = new TableBean(request, ctx, subMenu, cacheName, headers.length, headers, width, "");
                        // A null result means the cache cannot list its contents; an empty array
                        // gets the plain empty message instead.
                        if (null != cacheContents) {
                            tb.setMsgIfEmpty("Cache is empty.");
                        } else {
                            tb.setMsgIfEmpty("Content not available for this cache.");
                        }
                        tb.setPageSize(25);
                        ICacheable cacheEntry;

                        if (null != cacheContents) {
                            // Walks the array from the end, so the last element is row 1. For
                            // length 3, i=2 gives row 1 and i=0 gives row 3. Each entry must
                            // implement INamed and IVersioned, or the cast throws and the catch
                            // below reports it.
                            for (int i = cacheContents.length - 1; i >= 0; i--) {
                                cacheEntry = cacheContents[i];
                                headers[0] = (cacheContents.length - i) + "";
                                headers[1] = ((INamed) cacheEntry).getName();
                                headers[2] = ((IVersioned) cacheEntry).getVersionId() + "";
                                tb.addRow(headers);
                            }
                        }
                        out.println(tb.displayTable());
                        out.println(TableBean.displayForm(ctx, request, subMenu));

                    } catch (Exception e) { 
                        e.printStackTrace();
                        out.println("Error geting information for " + cacheType.toString(ctx) + " Cache information " + e);
                    }

                // The Refresh and Flush Cache buttons call the form functions above and return
                // false to cancel the default action.
                String onClick = "onclick='refreshDisplay(); return false'";
                String flushCache = "onclick='flushCache(); return false'";
                String displayCache = "displayCache(this.value); return false";
                // Drop-down of all cache types; changing it submits with the chosen db name
                // through displayCache.
                SelectInputCtrl cacheList = new SelectInputCtrl(ctx, "selectCache", ObjectCacheType.getStrValues(ctx),
                    ObjectCacheType.getDbNames(), true, false);
                cacheList.setProperty("onchange", displayCache);
                // Preselects the type that is being shown, so the list matches the table after
                // each post-back.
                cacheList.setValue(cacheType.db);

                bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_REFRESH),
                        "Refresh", onClick, true));
                bl.addButton(UtilBean.getSubmitButtonJS(ctx, "Flush Cache", flushCache, true));
                bl.addButton("Display cache for:  " + cacheList.toString());
                
out.print("\n\n");
// Writes the look's scroller for the button list, then the buttons themselves.
out.print( String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, bl)) );
out.print("\n");
out.print( String.valueOf(bl.display()) );
out.print("\n\n\n");  
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
} // end login/security check

// The else branch ends just above, so the body timing is closed for both the warning and the cache
// view.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timer and statistics errors are only printed, so the closing script tag and
                // footer are still written.
                try {
                    t.stop();
                    out.println("sPerformance += \"[Server (ms): " + t.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, t.getDiff());
                } catch (Throwable tt) { tt.printStackTrace(); }
            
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

            } catch (Throwable e) {
                // By default the error output is a script that moves the top window to the static
                // error page. For Austin users, when exception_visible is set to true, the stack
                // trace is shown instead. Anything thrown while building it is ignored, and the
                // finally still prints errorRedirect.
                String errorRedirect = "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";

                try {
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(caw);
                        e.printStackTrace(pw);
                        errorRedirect = UtilBean.showError(ctx, caw.toString());
                        pw.close();
                    }
                } catch (Throwable t) {
                } finally {
                    out.println(errorRedirect);
                }
            } finally {
                // Cleans up the page's database work and closes the Page timing. It then opens a
                // transaction for dumping the performance log and commits it, rolls back on any
                // failure, and cleans up again in every case.
                try {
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
                // Pairs with registerJSP at the start of the page and runs after success or
                // failure alike.
                FuzaoThread.unregisterThread();
            }

            //Check if we have any forward to do
            if (null != ctx && null != ctx.getGUIContext() && (ctx.getGUIContext().isJSPForwardSet())) {
                StringBuffer forwardLink = new StringBuffer("");

                HashMap qryParams = ctx.getGUIContext().getJSPForwardParams();

                if (null != qryParams && qryParams.size() > 0){
                    int j = 0;
                    for (Iterator it = qryParams.entrySet().iterator(); it.hasNext(); j++){
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();

                        if (j == 0){
                           forwardLink.append("?" + key + "=" + value + "");
                        } else {
                            forwardLink.append("&" + key + "=" + value + "");
                        }
                    }
                }

                // Discards the buffered page output so only the forward target's output reaches
                // the client.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardLink.toString());

                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n\n\n");  


        } catch (Throwable t) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        } 
    }

}
