/*
 * Renders a page that looks up a standalone widget from the request's "type" and "name" parameters
 * and writes it into the common page frame. Each request takes or creates an AustinContext in the
 * session, and unauthenticated users are forwarded to the login page. Access checks then decide
 * whether the body shows the widget or a privilege warning, and the page writes a header (a
 * session-timeout script and a breadcrumb path), the body and a footer with timing figures. The
 * session's context carries the security, GUI, locale, DB and performance-log state used
 * throughout. A finally block commits the performance log and unregisters the thread, and any
 * forward URL left on the GUI context is then followed.
 */
package jsp_servlet._trigo_rendering;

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
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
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

import trigo_rendering.interfaces.IStandAloneWidget;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __test_widgets extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page object id used as the key for every context lookup in this page: URL, page id, menu,
     * access check, activity log and performance statistics. Because it is static, all instances
     * share it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_TEST_WIDGETS;
    Logger logger = Logger.getLogger("jsp.renderer");

    /**
     * Returns true as soon as the page source or any of its five included fragments reports a
     * change against its recorded timestamp, so the container can treat the page as out of date.
     */
    public boolean _isStale() {
        // The cast relies on the container's servlet context implementing StaleChecker; any other
        // context type throws ClassCastException here.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        java.util.jar.JarFile this_jar_file = null;
        long _lastModified = 0;
        if (sci.isResourceStale("/trigo_rendering/test_widgets.jsp", 1130213837000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Static form of _isStale that takes the checker directly; it tests the same six resources in
     * the same order, so both lists must change together.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.util.jar.JarFile this_jar_file = null;
        long _lastModified = 0;
        if (sci.isResourceStale("/trigo_rendering/test_widgets.jsp", 1130213837000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    // Escapes markup characters so request values can be echoed into the page.
    private static String escapeHtml(String text) {
        // Returns the four-character text "null", the same text that string concatenation prints
        // for a null.
        if (text == null) {
            return "null";
        }
        // The buffer starts at the input length and grows as entities expand it, e.g. "a<b" (3
        // chars) becomes "a&lt;b" (6 chars).
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                // The single quote is also replaced, so an escaped value placed inside a
                // single-quoted attribute cannot end that attribute early.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }


    /**
     * Handles one request from start to finish. Errors inside the page body go to the inner catch,
     * which writes an error redirect; anything that escapes it, including failures during a
     * forward, goes to the outer catch and the container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) 
		throws IOException, ServletException {
        ServletConfig config = getServletConfig();

        ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out =  null;
        JspWriter _originalOut =  null;
        Object  javax_servlet_jsp_jspException = null;

        _jspxFactory = JspFactory.getDefaultFactory();
        // Uses an 8192-character buffer with autoflush and a session. The out.clear() calls before
        // each forward only work while this buffer has not yet been flushed to the client.
        pageContext = _jspxFactory.getPageContext(this, request, response,
                                  null, true, 8192, true);
        out = pageContext.getOut();
        _originalOut = out;

        // The session is created if it is missing, because the context below is stored on it.
        session = request.getSession(true);

        try 
            {

        out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
// No-cache headers make browsers fetch the page again instead of showing a stored copy.
response.setHeader("Pragma", "No-Cache");
response.setDateHeader("Expires", 0);
response.setHeader("Cache-Control", "no-Cache");
out.print("\n\n");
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

    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");
 // The charset set here is the same constant written into the meta tag in the head.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); out.print("\n");

AustinContext ctx = null;
 /*- SETUP BEGIN -*/ if (null == (ctx = (AustinContext)session.getAttribute("ctx"))) {
    // The second check inside the lock picks up a context stored by a request of the same session
    // that held the lock first, so that request's context is not replaced.
    synchronized (session) {
        if (null == (ctx = (AustinContext)session.getAttribute("ctx"))) {
            ctx = new AustinContext();
            session.setAttribute ("ctx", ctx);
        }
    }
} out.print("\n");
// An unauthenticated user gets the current URI saved as the forward URL, the buffered output is
// discarded, and the request goes to the login page. The return stops processing before the try
// below, so no thread registration or DB cleanup takes place.
if (false == ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
   // The user is not validated.  Forward back to login with session timed out from where they were

   HttpServletRequest tmp_ServletRequest = new FuzaoRequest(request);
   String way_back_url =
       ctx.getGUIContext().validateGotoURL(tmp_ServletRequest.getRequestURI()); 

   ctx.getGUIContext().setJSPForwardURL(way_back_url);  out.print("\n");
 out.clear(); pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return; }

try {
    // Pairs with FuzaoThread.unregisterThread in the finally block, so the registration is dropped
    // on every path out of this try.
    FuzaoThread.registerJSP( ctx.getPageURL(__test_widgets.subMenu));

    // All parameter reads below go through this wrapper rather than through the raw request.
    HttpServletRequest tmp_ServletRequest = new FuzaoRequest(request);

    // The page-level timer opened here is closed in the finally block just before the log is
    // dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(__test_widgets.subMenu));

    boolean valid = true;
    // valid becomes false only when the user lacks the "<pageId>__view" action and the page is
    // none of the exempt pages listed. For example, a user without that action on this page fails
    // the check, because subMenu matches none of the exemptions.
    if (   (valid)
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        && (false == ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                    ObjectActionInfo.getObjectActionId(ctx.getPageId(__test_widgets.subMenu) + "__view") )) 
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) 
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_RENDERER)
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
        && (__test_widgets.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {
            valid = false;
    }

    // Pages flagged as Austin-only are refused to contexts whose isAustin() is false, even when
    // the view action is granted.
    if ( (valid)
        && (ctx.getPageAustinOnlyFlag(__test_widgets.subMenu)) 
        && (false == ctx.isAustin()) ) {

            valid = false;
    }

    // Pages whose id starts with "HELP_" stay viewable even when the checks fail. Otherwise the
    // body shows a warning in place of the widget.
    if ( (false == valid) && (ctx.getPageId(__test_widgets.subMenu).indexOf("HELP_") != 0) ) {
        // The context is marked invalid for this request; the body branch resets it to true after
        // it writes the warning.
        ctx.setValid(false);
    } else {
        valid = true;
    }

    ctx.getGUIContext().setCurrentSubMenu(__test_widgets.subMenu);

    // The company id is read once here; the activity log uses it only for contexts where
    // isAustin() is true.
    int _cid = ctx.getCompanyId(); out.print("\n\n");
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
// initialTime is read by the footer script to report the client-side load time in milliseconds.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


// The timer started here measures server time up to the footer. An optional "locale" parameter is
// split on underscores into at most three parts: "fr_CA" gives language fr, country CA and an
// empty variant. StringTokenizer skips empty tokens, so "en__X" gives country X, and any part
// after the third is ignored.
AustinTimer timer = new AustinTimer(); if (null != tmp_ServletRequest.getParameter("locale")) {

    String locale = tmp_ServletRequest.getParameter("locale");
    String language = "";
    String country = "";
    String variant = "";

    StringTokenizer st = new StringTokenizer(locale, "_");
    if (st.hasMoreTokens()) {
        language = st.nextToken();
        if (st.hasMoreTokens()) {
            country = st.nextToken();
            if (st.hasMoreTokens()) {
                variant = st.nextToken();
            }
        }
    }

    java.util.Locale l_locale = new java.util.Locale(language, country, variant);

    // The parsed locale is set on the session's context, so later output in this request uses it.
    ctx.getLocaleContext().setLocale(l_locale);
}





IUserData userData = ((IUserData)ctx.getSecurityContext());
// Bit 0 of the log flag enables activity logging: a flag of 3 logs the visit and 2 does not. The
// row holds the user id, the company (the context's company for isAustin contexts, otherwise the
// user's own), the page id and the current time.
if ((userData.getLogFlag() & 1) == 1)
{
    GenSecLogUseractivityTable.insert (ctx, 
        new GenSecLogUseractivity(
           userData.getUserId(),
           ctx.isAustin() ? _cid : userData.getCompanyId(),
           __test_widgets.subMenu,
           new java.util.Date ()
           ));
}

ctx.getLocalContext().setPage(__test_widgets.subMenu);


// The header timer opened here closes where the body timer starts. An optional "display_look"
// parameter rebuilds the look before its stylesheet is written further down.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(__test_widgets.subMenu)); if (null != tmp_ServletRequest.getParameter("display_look")) {
    ctx.getGUIContext().buildLook(tmp_ServletRequest.getParameter("display_look"));
}  out.print("\n\n\n<html>\n<head>\n<title>");
out.print( Tools.displayTitle(ctx, __test_widgets.subMenu) );
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( Const.CHARSET_VALUE );
out.print("\">\n\n");
out.print( UtilBean.getHeadFont() );
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
 out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); 
	out.print("\n\n");
out.print( ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n\n");
out.print( UtilBean.getAppFont(ctx));
out.print("\n\n");

// The inactivity limit is in seconds and comes from configuration, with 30 * 60 passed to checkInt
// as the fallback.
int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60); 
// The warning comes one sixth of the limit before time-out, with integer division: 1800 s gives a
// 300 s offset.
int warning_offset = max_inactive_interval/6;


out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// Script delays are in milliseconds. With 1800 and 300 this prints 1500000 (25 minutes), and the
// prompt text below shows 300/60 = 5 minutes. An offset of 90 s would show 1 minute because of
// integer division.
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( warning_offset/60 );
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
// Subtracting timeSinceLastPost makes the rescheduled check wait only for the time that remains
// until the warning point.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( warning_offset/60 );
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
// IE4 browsers submit the reset form into a hidden iframe. All other browsers go through
// resetTrigoSessionPopup, whose small popup window writes and submits its own form.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (max_inactive_interval-warning_offset)*1000 );
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( UtilBean.getToolbarPos(ctx));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


// The breadcrumb is built from the current page outward. path_links_sb2 starts with an unlinked
// cell for the current page, and each loop step puts a linked parent cell and a separator in front
// of it. A page P under menu M under root R therefore yields R, separator, M, separator, P.
StringBuffer path_links_sb = new StringBuffer();
StringBuffer path_links_sb2 = new StringBuffer();

TopMenu2 active_menu = ctx.getMenu(__test_widgets.subMenu); 

IColorScheme active_menu_color = ctx.getGUIContext().getColorScheme (active_menu.getColorSchemeName()); 

path_links_sb.append ("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

path_links_sb2.append ("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
path_links_sb2.append ("<b><font color='#111111'>");
path_links_sb2.append (active_menu.getMainPageName(ctx));
path_links_sb2.append ("</font></b></td>");

// The loop stops at the menu with no parent. That root is labelled with getName, while inner menus
// use their main page name.
while (null != active_menu.getParentMenu()) {
    active_menu = active_menu.getParentMenu();

    String nameofmenu = (null == active_menu.getParentMenu()) ?
                active_menu.getName() : active_menu.getMainPageName(ctx);
    
    // The accumulated cells are held aside so a fresh buffer can start with the parent cell and
    // then append them.
    StringBuffer tmp_sb = path_links_sb2;

    path_links_sb2 = new StringBuffer();
    path_links_sb2.append ("<td valign='middle' nowrap style='font-size:7pt'>");
    path_links_sb2.append ("<a target=rightframe href='");
    path_links_sb2.append(ctx.getPageURL(active_menu.getMainPageId()));
    path_links_sb2.append("'><b><font color='#111111'>");
    path_links_sb2.append (nameofmenu);
    path_links_sb2.append ("</font></b></a></td>");

    path_links_sb2.append ("<td valign='middle'>" + active_menu_color.getSeparatorImgTag(ctx) + "</td>");

    path_links_sb2.append (tmp_sb);
}

path_links_sb.append(path_links_sb2);
path_links_sb.append("</tr></table>");
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, the script passes a link to this page to the left frame's
 // LastVisitedModule. It checks each frame in the chain for null first, and escapes the link
 // markup for a JavaScript string literal.
 if (ctx.getPageAddFlag(__test_widgets.subMenu)) { 
// (char)34 is the double-quote character, used for the inline background-colour values.
String page_link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(__test_widgets.subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=" + String.valueOf((char)34) + "e4e4e4" + String.valueOf((char)34) + " onMouseOut=this.style.backgroundColor=" + String.valueOf((char)34) + String.valueOf((char)34) + ">" +
                    ctx.getPageTitle(__test_widgets.subMenu) + "</td></a>"; out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(__test_widgets.subMenu) );
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( __test_widgets.subMenu );
out.print("', '");
out.print( austin.util.StringUtils.escapeForJS(page_link) );
out.print("');\n           }\n        }\n    }\n");
 } out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb markup goes into a double-quoted script string and replaces the contents of the
// parent window's path_of_active_page element.
out.print(path_links_sb.toString());
out.print( "\";\n    }\n}\n\n</script>\n\n");
// When access failed, the body shows only a warning paragraph and sets the context back to valid,
// undoing the setValid(false) made during the checks.
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(__test_widgets.subMenu)); ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(__test_widgets.subMenu)); if (false == valid) { 
     out.println(ctx.getGUIContext().getLook().startParagraph(__test_widgets.subMenu, "Warning", -1));
     out.println("You do not have privilege to access this page.<br>");
     out.println(ctx.getGUIContext().getLook().endParagraph());
     ctx.setValid(true);
} else {  out.print("\n");
out.print("\n\n");
out.print("\n");

// The widget type is passed on as given. The name defaults to "" and is joined onto "/" through
// concatPath.
String widget_type = tmp_ServletRequest.getParameter ("type");
String widget_name = austin.util.StringUtils.concatPath("/", 
                     austin.util.StringUtils.checkString(tmp_ServletRequest.getParameter ("name"), ""));

// A null result means the rendering manager produced no widget for this type. A missing type
// prints "Invalid widget type:null", because escapeHtml turns null into that text.
IStandAloneWidget widget = ctx.getRenderingMgr().getNewStandAloneWidget(
                               tmp_ServletRequest,              // HttpServletRequest req,
                               widget_type,                     // String _widgetShortform,
                               widget_name,                     // String _widgetPath_and_Name,
                               __test_widgets.subMenu);         // int pageId );

if (widget != null) {
    // Debug output is switched off before the widget writes itself straight into this page's
    // writer.
    widget.getRenderer().setDebug(false);
    widget.plug(tmp_ServletRequest, out);
} else { out.write("Invalid widget type:" + escapeHtml(widget_type)); } out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
 out.print("\n\n\n<!-- start footer -->\n\n");
}
 // The footer script adds the client time, now minus initialTime, to sPerformance.
 ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(__test_widgets.subMenu));   out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = " +
              String.valueOf((char)34) + "[Client (ms): " + String.valueOf((char)34) + 
              " + ((new Date()).valueOf() - initialTime) + " + 
              String.valueOf((char)34) + "]\\n" + String.valueOf((char)34) + ";\n}\n");
// The server time is appended to sPerformance and recorded against the page id. A failure here is
// only printed, and the rest of the page is still written.
try { timer.stop();  out.println("sPerformance += " + String.valueOf((char)34) + "[Server (ms): " + timer.getDiff() + "]" + String.valueOf((char)34) + ";"); 
AustinPerformance.update (__test_widgets.subMenu, timer.getDiff());
} catch (Throwable t) {t.printStackTrace(); } out.print("\n// alert(sPerformance);\n</script>\n\n");

out.println(ctx.getGUIContext().getLook().displayBottomRow(__test_widgets.subMenu));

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

} catch (Throwable global_exception) {
    // The default error output is a script that sends the top window to the static error page.
    // Exceptions that are not AustinException are also logged. When configuration has
    // exception_visible set to "true" and the context is Austin, the stack trace is shown in place
    // of the redirect.
    StringBuffer err_msg = new StringBuffer();
    err_msg.append ("<script language=\"JavaScript\">\n");
    err_msg.append ("top.document.location.href = " +
                (char)34 + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + (char)34 + "\n");
    err_msg.append ("</script>\n");
    try {
         if (false == (global_exception instanceof AustinException)) {
             Logger.getLogger("jsp.footer").error("Not an AustinException", global_exception);
         }
         if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
             CharArrayWriter cw = new CharArrayWriter(1000);
             PrintWriter pw = new PrintWriter(cw);
             global_exception.printStackTrace(pw); 
             err_msg.delete (0, err_msg.length());
             err_msg.append(UtilBean.showError(ctx, cw.toString()));

             pw.close();
         }
    } catch (Throwable t) {
    } finally {
         // This runs even if logging or formatting failed in the inner try, so the client always
         // gets some error output.
         out.println(err_msg.toString());
    }
} finally {
try {
   // The DB context is cleaned up, the page timer is closed, and the performance log is dumped
   // inside its own transaction and committed. A failure rolls that transaction back, and the
   // finally cleans the DB context up again either way.
   ctx.getDBContext().cleanUp();
   ctx.getPerfLog().end("Page::" + ctx.getPageURL(__test_widgets.subMenu));

   ctx.getDBContext().useTransaction();
   ctx.getPerfLog().dump();
   ctx.getDBContext().commit();
} catch (Throwable dbcommit) {
   ctx.getDBContext().rollback();
   dbcommit.printStackTrace();
   Logger.getLogger("jsp.footer").error("Performance: rollback", dbcommit);
} finally {
   ctx.getDBContext().cleanUp();
}
   // The thread is unregistered after the DB work, pairing with registerJSP at the start of the
   // try.
   FuzaoThread.unregisterThread();
}


     // A forward URL left on the GUI context is followed once the page's own processing ends. Its
     // parameters become a query string: {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order,
     // with keys and values appended exactly as stored.
     if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
        StringBuffer postfix = new StringBuffer("");
        HashMap hs = ctx.getGUIContext().getJSPForwardParams();
        if ( (null != hs) && (hs.size() > 0) ) {
            // counter only tells the first entry, which gets "?", apart from the rest, which get
            // "&".
            int counter = 0;
            Set s = hs.entrySet();
            for (Iterator e = s.iterator(); e.hasNext();) {
                Map.Entry me = (Map.Entry)e.next();
                String key = (String)me.getKey();
                String value = (String)me.getValue();

                if (0 == counter) {
                     postfix.append("?" + key + "=" + value + "");
                } else {
                     postfix.append("&" + key + "=" + value + "");
                }
                counter ++;
             }
        }
// forward 
          out.clear(); pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + postfix.toString()); return; }
   // END FORWARDING PROCESSING
 out.print("\n");
out.print("\n");
out.print("\n\n\n");
            } catch( Throwable _sperror ) {
                while (out != null && out != _originalOut) out = pageContext.popBody();
                ((PageContextImpl)pageContext).handlePageException(_sperror);
            }
    }
}
