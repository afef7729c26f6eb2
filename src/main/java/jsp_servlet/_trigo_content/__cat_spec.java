/*
 * Renders a page that lists up to six specification-related pages, each shown as a titled
 * paragraph with its description only when the current user has view access to it. A request first
 * gets or creates the session-scoped context under "ctx" and forwards users who are not
 * authenticated to the login page. It then checks page-level privilege, applies the optional
 * "locale" and "display_look" parameters and logs user activity. Next it writes the head with the
 * session time-out script, the breadcrumb path, the body, and a client and server timing script. A
 * finally block then cleans up the database context and writes the performance log in a
 * transaction, and any forward queued on the GUI context runs last.
 */
package jsp_servlet._trigo_content;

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
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * WebLogic page class; _isStale and _staticIsStale tell the container whether this page or any of
 * its included fragments changed since it was loaded, and _jspService renders each request.
 */
public final class __cat_spec extends JspBase implements StaleIndicator {

   /**
    * Page identifier shared by every request; it keys the URL, page id, title, menu, privilege
    * checks, activity log and performance labels used throughout _jspService.
    */
   static int subMenu = ResourceList.PAGE_OBJ_CAT_SPEC;

    /**
     * Asks the servlet context, cast to StaleChecker, whether each of the six resources changed
     * after its recorded load time, and returns true at the first one that did; false only when
     * all six pass.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
        ServletRequest pageContext_request  = null;
        long loadedAt;
        {
            loadedAt = 1130214765000L;
            if (sci.isResourceStale("/trigo_content/cat_spec.jsp", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/login.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/header.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/menus.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/footer.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/login_footer.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        return false;
    }
    
    /**
     * Static form of _isStale with the checker passed in; it checks the same six resources, so
     * both lists must change together when an include is added or removed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        ServletRequest pageContext_request  = null;
        long loadedAt;
        {
            loadedAt = 1130214765000L;
            if (sci.isResourceStale("/trigo_content/cat_spec.jsp", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/login.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/header.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/menus.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/footer.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        {
            loadedAt = 1130213803000L;
            if (sci.isResourceStale("/utils/login_footer.jsp.include", loadedAt, "7.0.2.0")) return true;
        }
        
        return false;
    }
    
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {    
    ServletContext application  = getServletConfig().getServletContext();
    Object page = this;
    // Page context with an 8192-byte buffer and autoFlush on; the later out.clear() before a
    // forward only works while the output written so far is still in this buffer and has not been
    // flushed.
    PageContext pageContext  = JspFactory.getDefaultFactory().getPageContext(
      this, request, response, null, true, 8192, true);
    JspWriter out  = pageContext.getOut();
      JspWriter __jsp_writer = out;
    // Creates a session when none exists, because the request context is kept as a session
    // attribute.
    HttpSession session  = request.getSession(true);
      try {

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
    
    


// These three headers tell browsers and proxies not to cache the page, so every view is rendered
// again by the server.
response.setHeader( "Pragma", "no-cache" );
response.setHeader( "Expires", "-1" );
response.setHeader( "Cache-Control", "no-cache" );

    
    out.print("\n\n\n\n");
    
    // The content type and charset must be set before any output leaves the buffer, or the
    // container ignores them.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    
    out.print("\n");


/***************************** CONTEXT INITIALIZATION *****************************/
AustinContext austinContext = (AustinContext) session.getAttribute("ctx");
// Double-checked creation under the session lock: the attribute is read again inside the lock so
// two concurrent requests in one session cannot each create and store their own context.
if (austinContext == null) {
    synchronized (session) {
        austinContext = (AustinContext) session.getAttribute("ctx");
        if (austinContext == null) {
            austinContext = new AustinContext();
            session.setAttribute("ctx", austinContext);
        }
    }
}
/**********************************************************************************/


    
    out.print("\n");
    
    
//----------------------------------------------------
// Verify you are valid first. If not, dispatch you to
// the login screen! 

if (!((ISecurityAuthenticationHandler) austinContext.getSecurityContext()).isValid()) {
   
    // The requested URI, passed through validateGotoURL, is stored as the forward URL so the login
    // flow can return the user here.
    HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
    String url = austinContext.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
    austinContext.getGUIContext().setJSPForwardURL(url);
    
    
    out.print("\n");
    
    // Buffered output is discarded before the forward; the return then leaves before the inner
    // try, so no cleanup, performance end or thread unregistration runs on this path.
    out.clear();  
    pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    
    return;
}
//----------------------------------------------------




try
{


//----------------------------------------------------
// Assume a page has an id and url for now. I can have plain
// text pages with none for now.

FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));

// Wrapped request used for every later parameter read and for the per-section startParagraph calls
// and the back link.
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

// The log is reset before the page-level entry starts; the matching end("Page::…") is in the
// finally block below, followed by dump().
austinContext.getPerfLog().reset();
austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

// True when the user lacks the "<pageId>__view" action and the page is none of the exempt ones;
// with short-circuit evaluation, hasAccess is never called for the no-privilege or sign-out pages.
boolean bNoPrivilege =
        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        && !((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(
        austinContext.getPageId(subMenu) + "__view"))
        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
        && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

// Check if page is austin only
// enforced only if he's not an austin user
boolean bAustinOnlyPrivilege =
        austinContext.getPageAustinOnlyFlag(subMenu)
        && !austinContext.isAustin();

// A page id starting with "HELP_" (indexOf returns 0) skips both checks. Marking the context
// invalid does not stop rendering; it makes the body print the privilege warning instead of the
// sections.
if ((bNoPrivilege || bAustinOnlyPrivilege)  && austinContext.getPageId(subMenu).indexOf("HELP_") != 0) {
    austinContext.setValid(false);
}

// Records which submenu is current on the GUI context before the header and menus are built.
austinContext.getGUIContext().setCurrentSubMenu(subMenu);

// Company id of the context, used as the logged company only when isAustin() is true.
int iCompanyId = austinContext.getCompanyId();
//----------------------------------------------------




    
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
    
    // initialTime is read by the client timing script near the end of the page to report browser
    // load time.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
    

// Its stop() and getDiff() in the footer give the server time printed into sPerformance and passed
// to AustinPerformance.update.
AustinTimer timer = new AustinTimer();

//----------------------------------------------------
// Test passing a locale argument.
if (null != fuzaoRequest.getParameter("locale")) {

   // locale string is of the form "<language>_<country>_<variant>"
   String localeString = fuzaoRequest.getParameter("locale");
   // Parts missing from the parameter stay empty. For example "fr_CA" gives language "fr", country
   // "CA", variant "", and "en_US_POSIX_x" ignores "x".
   String language = "";
   String country = "";
   String variant = "";

   // StringTokenizer skips empty tokens, so "_CA" yields language "CA" rather than an empty
   // language.
   StringTokenizer tokenizer = new StringTokenizer(localeString, "_");
   if (tokenizer.hasMoreTokens()) {

      language = tokenizer.nextToken();
      if (tokenizer.hasMoreTokens()) {
         country = tokenizer.nextToken();
         if (tokenizer.hasMoreTokens()) {
            variant = tokenizer.nextToken();
         }
      }
   }

   // The parsed locale is set on the context's locale context.
   Locale locale = new Locale(language, country, variant);
   austinContext.getLocaleContext().setLocale(locale);
}
//----------------------------------------------------

// Track the activities of the user.
if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1) {
    // Only bit 0 of the log flag enables tracking: a flag of 3 logs, a flag of 2 does not.
    // isAustin() users are logged against the context's company id, all others against their own
    // company id.
    int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
    int companyId = austinContext.isAustin() ? iCompanyId : ((IUserData) austinContext.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
}

// Stores the current page on the local context.
austinContext.getLocalContext().setPage(subMenu);
    
//----------------------------------------------------
austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));
//----------------------------------------------------




//----------------------------------------------------
// Set GUI style/look only if the following parameter is passed in.
if (null != fuzaoRequest.getParameter("display_look")) {
    // The look is rebuilt only when "display_look" is passed; otherwise the look already held by
    // the GUI context is used for the style sheet and paragraphs below.
    austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}
//----------------------------------------------------

    out.print("\n\n\n<html>\n<head>\n<title>");
    // Page title text comes from Tools.displayTitle for this submenu.
    out.print( Tools.displayTitle(austinContext, subMenu) );
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( Const.CHARSET_VALUE );
    out.print("\">\n\n");
    out.print( UtilBean.getHeadFont() );
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    

    out.print("\n\n");
    out.print( austinContext.getGUIContext().getLook().getStyleSheet() ); 
    out.print("\n\n");
    out.print( UtilBean.getAppFont(austinContext) );
    out.print("\n\n");
    
//----------------------------------------------------
// Session time-out warning. On confirmation a blank page is requested,
// which resets the session on the server.

// 'max_inactive_interval' should be in seconds.
int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

// The warning is shown when a sixth of the time-out remains.
int refresh_interval = max_inactive_interval / 6;
//----------------------------------------------------

    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    // The script compares the time since the last post with the threshold: when it has passed, it
    // asks the user and submits the reset form; otherwise it re-arms the timer for the remaining
    // milliseconds.
    out.print( (max_inactive_interval - refresh_interval)*1000 );
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print( (refresh_interval) / 60 );
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (max_inactive_interval - refresh_interval)*1000 );
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( ((max_inactive_interval - refresh_interval)*1000) );
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print((max_inactive_interval - refresh_interval)*1000);
    // The non-IE4 path opens a small centred window, writes a form posting to /blank.jsp into it
    // together with the confirmation script, and lets that window re-arm the opener's timer.
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( (refresh_interval) / 60 );
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((max_inactive_interval - refresh_interval)*1000);
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((max_inactive_interval - refresh_interval)*1000);
    // On IE4 the reset form targets a hidden zero-size iframe, so submitting it renews the session
    // without leaving the current page.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( (max_inactive_interval - refresh_interval)*1000 );
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( (max_inactive_interval - refresh_interval)*1000 );
    out.print(");\n    }\n</script>\n\n");

    out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    // Toolbar position markup from UtilBean for this context.
    out.print(UtilBean.getToolbarPos(austinContext));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    
//----------------------------------------------------
// Path of the active page

    StringBuffer htmlToolbar = new StringBuffer();
    // The breadcrumb is built right to left: it starts with the current page as bold text filling
    // the remaining width, and each parent is put in front as a link and a separator.
    StringBuffer htmlPathTmp = new StringBuffer();
    
    // tmpMenu must not be null here, since its colour scheme name and page name are read at once.
    TopMenu2 tmpMenu = austinContext.getMenu(subMenu);
    IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(tmpMenu.getColorSchemeName());

    htmlToolbar.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    htmlPathTmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    htmlPathTmp.append("<b><font color='#111111'>");
    htmlPathTmp.append( tmpMenu.getMainPageName(austinContext) );

    htmlPathTmp.append(
        "</font></b></td>");

    // For a chain C, then parent B, then parent A, the result is A link, separator, B link,
    // separator, C. The top-most menu shows getName() and the others getMainPageName().
    while (null != tmpMenu.getParentMenu()) {

        tmpMenu = tmpMenu.getParentMenu();
        String pageName = null == tmpMenu.getParentMenu() ? tmpMenu.getName() : tmpMenu.getMainPageName(austinContext);

        // The buffer is swapped rather than appended to, so each new parent cell is written in
        // front of everything built so far.
        StringBuffer tempBufferHtml = htmlPathTmp;
        htmlPathTmp = new StringBuffer();
        htmlPathTmp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        htmlPathTmp.append( austinContext.getPageURL(tmpMenu.getMainPageId()) );
        htmlPathTmp.append("'><b><font color='#111111'>");
        htmlPathTmp.append(pageName);
        htmlPathTmp.append("</font></b></a></td>");
        htmlPathTmp.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext) + "</td>");
        htmlPathTmp.append(tempBufferHtml);
        
    }

    htmlToolbar.append(htmlPathTmp);
    htmlToolbar.append("</tr></table>");

    
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    
    // For pages with the add flag, the script gives a link to this page to the left frame's
    // LastVisitedModule through addLink. Every frame and object on the way is checked for null,
    // since the frame layout may be absent.
    if (austinContext.getPageAddFlag(subMenu)) {
        String page_bookmark_mylinks_url = austinContext.getPageURL(subMenu);
        String pageIdShort = austinContext.getPageId(subMenu);
        String pageTitle = austinContext.getPageTitle(subMenu);
        String page_bookmark_mylinks_html = "<a class=popupMenu target=rightframe href=\"" + page_bookmark_mylinks_url + "\">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + pageTitle + "</td></a>";
        
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( pageIdShort );
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print( subMenu );
        out.print("', '");
        // The link HTML contains double quotes, so it is escaped before being placed inside the
        // single-quoted JavaScript argument.
        out.print( austin.util.StringUtils.escapeForJS(page_bookmark_mylinks_html) );
        out.print("');\n           }\n        }\n    }\n");
        
    }
    
    // The breadcrumb replaces the content of the parent window's "path_of_active_page" element;
    // its own attributes are single-quoted because the markup sits inside a double-quoted
    // JavaScript string.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print( htmlToolbar.toString() );
    out.print("\";\n    }\n}\n\n</script>\n\n");
    


//----------------------------------------------------
austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
//----------------------------------------------------




//----------------------------------------------------
austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));
//----------------------------------------------------

if (!austinContext.isValid()) {
    
    // Shown when the privilege checks above marked the context invalid; none of the sections is
    // printed in that case.
    out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(austinContext.getGUIContext().getLook().endParagraph());
    
    // The flag lives on the session-held context, so it is set back to true here; otherwise every
    // later page in the session would show this warning.
    austinContext.setValid(true);
    
}
else {
	
	
	
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    // Built from the wrapped request and used only at the end of the body to print the back table.
    BackLink redir = new BackLink(fuzaoRequest);
    
    out.print("\n");
    // Each section is shown only if the user has its own view action, in this fixed order. A user
    // with none of them sees only the back table.
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SPECS_CONSOLE__view)){
    
    out.print("\n");
    // Opens a titled paragraph for the target page, whose description then fills it; endParagraph
    // closes it.
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SPECS_CONSOLE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_SPECS_CONSOLE), ResourceList.PAGE_OBJ_SPECS_CONSOLE, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_SPECS_CONSOLE) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SPEC_TREE__view)){
    
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SPEC_TREE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_SPEC_TREE), ResourceList.PAGE_OBJ_SPEC_TREE, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_SPEC_TREE) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_IMPORT_SPEC__view)){
    
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_IMPORT_SPEC, austinContext.getPageTitle(ResourceList.PAGE_OBJ_IMPORT_SPEC), ResourceList.PAGE_OBJ_IMPORT_SPEC, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_IMPORT_SPEC) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_IMPEXP_SPEC__view)){
    
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_IMPEXP_SPEC, austinContext.getPageTitle(ResourceList.PAGE_OBJ_IMPEXP_SPEC), ResourceList.PAGE_OBJ_IMPEXP_SPEC, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_IMPEXP_SPEC) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_SPEC_MAP_PARENT__view)){
    
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SPEC_MAP_PARENT, austinContext.getPageTitle(ResourceList.PAGE_OBJ_SPEC_MAP_PARENT), ResourceList.PAGE_OBJ_SPEC_MAP_PARENT, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_SPEC_MAP_PARENT) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    if(((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view)){
    
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, austinContext.getPageTitle(ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE), ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, fuzaoRequest));
    out.print( austinContext.getPageDescription(ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE) );
    out.print("\n");
    out.print( austinContext.getGUIContext().getLook().endParagraph() );
    out.print("\n");
    }
    
    out.print("\n");
    // Back table printed after all sections, whatever number of them were shown.
    out.print( redir.displayBackTable(austinContext) );
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n\n\n<!-- start footer -->\n\n");
    
} /* end of else */

//----------------------------------------------------
austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
//----------------------------------------------------




//----------------------------------------------------
/*
Get Client page load performance.
*/
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    
// Server time is added to the client string and recorded per page; any failure here is printed and
// swallowed so the footer and body close still get written.
try
{
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

    int submenu = subMenu;
    AustinPerformance.update(submenu, timer.getDiff());

}
catch (Throwable e)
{
    e.printStackTrace();
} 
//----------------------------------------------------

    out.print("\n// alert(sPerformance);\n</script>\n\n");
    
//----------------------------------------------------




//--- Start ----------------------------------------------
//  Display bottom row of table.
//--------------------------------------------------------
out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));

//--- Done ----------------------------------------------
    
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
catch (Throwable t)
{
        /* if an error occurred, then display a detailed error message */
        String additional_html = "";

        // Default error output: a script that sends the top window to the static error page, used
        // unless a stack trace display replaces it.
        additional_html = "<script language=\"JavaScript\">\n"
            + "top.document.location.href = \"" +
            Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) +
            "\"" + "\n" + "</script>\n";

        try
        {
            // Only exceptions that are not AustinException are logged as errors under
            // "jsp.footer"; an AustinException is treated as expected and not logged.
            CharArrayWriter chars = null;
            PrintWriter pw = null;

            // Exception testing. If any of the above processes throw an
            // exception, then display exception here.
            if (t instanceof AustinException)
            {
                // Expected.
            }
            else
            {
                Logger logger = Logger.getLogger("jsp.footer");
                logger.error("Not an AustinException", t);
            }

            // The stack trace is shown only when the "exception_visible" setting equals "true" and
            // isAustin() holds; an absent setting reads as "" and keeps the redirect.
            if ("true".equals(Configuration.getValue("exception_visible", ""))
                && austinContext.isAustin()) {
                chars = new CharArrayWriter(1000);
                pw = new PrintWriter(chars);

                t.printStackTrace(pw);

                additional_html = UtilBean.showError(austinContext, chars.toString());

                if (null != pw) pw.close();
            }

        }
        catch (Throwable e)
        {
            // Do nothing.
        }
        finally
        {

           // Printed from finally, so the redirect script is still written even if logging or
           // building the trace fails.
           out.println(additional_html);
        }
    }
    finally
    {
        // Runs after the page body whether it succeeded or threw. The order is: release the DB
        // context, end the page-level entry begun at the top, open a transaction, dump the log,
        // commit. On failure it rolls back and logs, and the DB context is always cleaned up
        // again.
        try {


            austinContext.getDBContext().cleanUp();

            //----------------------------------------------------
            // Always end what was started in the beginning.
            austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));

            // Get a connection for writing perfomance data down.
            austinContext.getDBContext().useTransaction();

            austinContext.getPerfLog().dump();
            austinContext.getDBContext().commit();

        } catch (Throwable t) {
            // Special case. If we have a problem.
            austinContext.getDBContext().rollback();
            t.printStackTrace();
            Logger logger = Logger.getLogger("jsp.footer");
            logger.error("Performance: rollback", t);
        } finally {
            austinContext.getDBContext().cleanUp();
        }

           // Pairs with FuzaoThread.registerJSP at the start of the inner try.
           FuzaoThread.unregisterThread();
    }



//----------------------------------------------------
// Perform a pending JSP forward, passing its parameters as a query string.
if (null != austinContext
    && null != austinContext.getGUIContext()
    && austinContext.getGUIContext().isJSPForwardSet())
{
    // A pending forward's parameters become a query string: the first gets "?" and the rest "&".
    // For {a=1, b=2} this gives "?a=1&b=2", in HashMap iteration order rather than insertion
    // order.
    StringBuffer buff = new StringBuffer("");
    HashMap params = austinContext.getGUIContext().getJSPForwardParams();

    if (null != params && params.size() > 0) {
        Iterator it = params.entrySet().iterator();
        int i = 0;
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String param = (String) entry.getKey();
            String value = (String) entry.getValue();

            if (0 == i) {
                buff.append("?" + param + "=" + value + "");
            } else {
                buff.append("&" + param + "=" + value + "");
            }
            i++;
        }
    }

    // The page's buffered output is discarded so only the forward target's output is sent, and the
    // return skips the trailing newlines.
    out.clear();
    pageContext.forward(austinContext.getGUIContext().getJSPForwardURL() + buff.toString());
    
    return;
}
//----------------------------------------------------



    
    out.print("\n");
    
    out.print("\n");
    
    out.print("\n\n");
    
          } catch( Throwable t ) { 
        // Pops any nested body writers until the page's own writer is current again, then hands
        // the exception to the container's page error handling.
        while (out != null && out != __jsp_writer) {
              out = pageContext.popBody();
        }

        ((PageContextImpl) pageContext).handlePageException(t);
    }
}
}
