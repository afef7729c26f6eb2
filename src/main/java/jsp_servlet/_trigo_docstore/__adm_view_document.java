/*
 * Renders an admin page for one document-store entry, chosen by the docstore_selected_path request
 * parameter. The page shows the entry's attribute table and a content link, lists the archive
 * entries when the document type is ZIP, and then shows the entry's audit log. _jspService does
 * all of this in one pass: it makes sure a session context exists, forwards unauthenticated users
 * to login, and checks page and object-group privileges. It then writes the shared header,
 * breadcrumb and session-timeout script, followed by the body and footer. The AustinContext held
 * in the session carries the security, GUI, database and performance-log state that every step
 * reads and updates.
 */
package jsp_servlet._trigo_docstore;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.NonLocalizedEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.DocAuditTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenDocDadDocstoreAudit;
import austin.gendb.GenDocDadDocstoreAuditTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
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
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_docstore.interfaces.IDoc;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Single servlet for the page. StaleIndicator lets the container ask, through _isStale or
 * _staticIsStale, whether the page source or any fragment it includes is newer than the time
 * recorded beside it.
 */
public final class __adm_view_document extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

 /**
  * Page identifier shared by every per-page lookup: URL, page id, title, menu, permission name,
  * performance-log labels and the user-activity row.
  */
 static int subMenu = austin.locale.ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT;

  public boolean _isStale() {
    // The servlet context is cast to StaleChecker and asked about each resource in turn, returning
    // at the first stale one. The same seven checks are repeated in _staticIsStale, so a resource
    // added to one list has to be added to the other.
    weblogic.servlet.jsp.StaleChecker sc =
     (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    java.util.Date d = null;
    long lg = 0;
    if (sc.isResourceStale("/trigo_docstore/adm_view_document.jsp", lg=1130213833000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/trigo_docstore/adm_view_zip_include.jsp.include", lg=1130213833000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    return false;
  }


  /**
   * Static form of the staleness check for callers holding a StaleChecker but no servlet instance.
   * It returns false only when none of the seven resources is reported stale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    java.util.Date d = null;
    long lg = 0;
    if (sc.isResourceStale("/trigo_docstore/adm_view_document.jsp", lg=1130213833000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/header.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/trigo_docstore/adm_view_zip_include.jsp.include", lg=1130213833000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/footer.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", lg=1130213803000l, "7.0.2.0")) return true;
    return false;
  }



  /**
   * Handles each request from start to finish. The outer try hands any escaping Throwable to the
   * page-exception handler, and the inner try turns page errors into an error script before the
   * cleanup finally runs.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspWriter out = null;
    Object _page_userBean;
    // Page context with a session, an 8192-character buffer and auto-flush on. The two forwards
    // below discard pending output with out.clear before forwarding.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);


    out = pageContext.getOut();
    JspWriter __page_out = out;
    // The session is created when absent because the AustinContext used by everything below is
    // stored in it.
    HttpSession sess = request.getSession(true);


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






    out.write("\n\n\n");



    out.print("\n");





    out.print("\n\n");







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
response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
 // HTTP 1.0, for older browsers/proxies

    out.print("\n\n");



    // The declared charset comes from the same constant as the meta tag written in the head, so
    // the header and markup agree.
    response.setContentType("text/html; charset="+austin.util.Const.CHARSET_VALUE);
    out.print("\n");



    Object userBean = null;

// Double-checked creation. The first unsynchronized read is the fast path, and the second read
// inside synchronized(sess) keeps two concurrent requests in one session from each storing a
// different context.
AustinContext ctx = (AustinContext)sess.getAttribute("ctx");
	if(ctx == null) {
	    synchronized(sess) {
		ctx = (AustinContext)sess.getAttribute("ctx");
		if(ctx == null) {
		    ctx = new AustinContext();
		    sess.setAttribute("ctx", ctx);
		}
	    }
	}

    out.print("\n");



     // used for security and validation
     if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        // Stores where the user was headed: the request URI goes through validateGotoURL, and the
        // result becomes the GUI context's forward URL for use after login.
        FuzaoRequest loginRequest = new FuzaoRequest(request);
        String url = ctx.getGUIContext().validateGotoURL(loginRequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(url);
       out.print("\n");


       // Buffered output is dropped before forwarding to the login page. The return leaves before
       // the inner try is entered, so that try's cleanup finally does not run for this request.
       out.clear();
       pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
       return;
    }



    try { // part of forward error-handling

    // Registers the page URL against the current thread; FuzaoThread.unregisterThread in the
    // finally block removes it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));





    FuzaoRequest request2 = new FuzaoRequest (request);
    // The performance log is reset per request, and the Page:: section started here is ended in
    // the finally block just before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // handle all the security prevelages pages but these.
    boolean no_immediate_perm = (!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
        subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
        ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
        subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
        subMenu == ResourceList.PAGE_OBJ_RENDERER ||
        subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
        subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));

    // Pages flagged as Austin-only are denied whenever ctx.isAustin() is false, even if the view
    // permission was granted above.
    if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) no_immediate_perm = true;

    // Denial is only recorded here, as ctx.setValid(false), and not for page ids starting with
    // HELP_ (indexOf equal to 0). The body checks the flag later and prints a warning instead of
    // the document.
    if (no_immediate_perm  && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
      ctx.setValid(false);
    }

    // The current submenu and companyId are captured before the header, and companyId is reused by
    // the activity log.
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


    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");



    // Measures server time for the page; it is stopped in the footer, and the difference goes into
    // the client script and AustinPerformance.
    AustinTimer at = new AustinTimer(); // ongoing performance


    // Splits a locale parameter on underscores into language, country and variant, in that order.
    // For example, en_US gives language en, country US and an empty variant. A fourth or later
    // token is ignored, and a missing part stays an empty string.
    if (null != request2.getParameter("locale")) {
        String localeDisplayName = request2.getParameter("locale");
        String language = "";
        String country = "";
        String variant = "";

        StringTokenizer tokens = new StringTokenizer(localeDisplayName, "_");
        if (tokens.hasMoreTokens()) {
            language = tokens.nextToken();
            if (tokens.hasMoreTokens()) {
                country = tokens.nextToken();

                if (tokens.hasMoreTokens()) {
                    variant = tokens.nextToken();
                }
            }
        }

	    // The new locale is stored on the context's locale context, so it applies to this page and
	    // to later requests using the same context.
	    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // log the user activity
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
        int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
        // When ctx.isAustin() is true, the row takes the context's current company id; otherwise
        // it takes the company of the logged-in user.
        int log_company_id = (ctx.isAustin()) ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx,
                new GenSecLogUseractivity(user_id, log_company_id, subMenu, new java.util.Date()));
    }

    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // parse a display look change parameter
    if (null != request2.getParameter("display_look")) {
        // A display_look parameter rebuilds the look before the head is written, so its style
        // sheet and fonts apply to this response.
        ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
    }






    // The head includes the page title, charset meta tag, fonts, menu scripts and the look's style
    // sheet, in that order.
    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( String.valueOf(austin.util.Const.CHARSET_VALUE));
    out.print("\">\n\n");
    out.print( String.valueOf(UtilBean.getHeadFont()));
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");



    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
    out.print("\n\n");
    out.print( String.valueOf(UtilBean.getAppFont(ctx)));
    out.print("\n\n");



    // Session length in seconds, read from max_inactive_interval with 1800 given to checkInt as
    // the fallback. The timeout warning starts when one sixth of that length remains.
    int sessionInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // Worked case: an interval of 1800 gives a margin of 300 seconds. The scripts schedule their
    // check after (1800-300)*1000 = 1500000 ms, and the prompt text says 5 minutes.
    int sessionTimeoutWarningStartsSeconds = sessionInactiveInterval/6;

    // IE4 clients get a hidden iframe and form posting to /blank.jsp, and other clients get a
    // small popup holding the same form. If the threshold has passed, the user is asked whether to
    // keep the session; on yes the form is submitted and the check is rescheduled. If the
    // threshold has not passed, the check is rescheduled for the remaining time.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf(sessionTimeoutWarningStartsSeconds/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf(sessionTimeoutWarningStartsSeconds/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf((sessionInactiveInterval-sessionTimeoutWarningStartsSeconds)*1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    // The toolbar position markup is written before dockbar.js is loaded, ahead of the body tag.
    out.print( String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");



    // breadcrumb path of the active page, built from the menu up to its root
    StringBuffer path = new StringBuffer ();
    // Builds the breadcrumb from the current page upward. prevpath starts with the current page's
    // unlinked cell, and each pass puts a parent's link cell plus a separator in front of it in a
    // fresh buffer. For root A over B over current C, the row reads A, separator, B, separator, C.
    StringBuffer prevpath = new StringBuffer ();
    TopMenu2 topmenu = ctx.getMenu(subMenu);
    // The separator image comes from the color scheme named by the current page's menu and is used
    // for every level of the path.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topmenu.getColorSchemeName());
    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    prevpath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    prevpath.append("<b><font color='#111111'>");
    prevpath.append(topmenu.getMainPageName(ctx));
    prevpath.append("</font></b></td>");
    while (topmenu.getParentMenu() != null ) {
        topmenu = topmenu.getParentMenu();
        // The root menu, the one with no parent, shows its menu name; intermediate parents show
        // their main page name.
        String text = (null == topmenu.getParentMenu()) ? topmenu.getName() : topmenu.getMainPageName(ctx);
        StringBuffer tmp = prevpath;
        prevpath = new StringBuffer ();


        prevpath.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        prevpath.append(ctx.getPageURL(topmenu.getMainPageId()));
        prevpath.append("'><b><font color='#111111'>");
        prevpath.append(text);
        prevpath.append("</font></b></a></td>");
        prevpath.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        prevpath.append(tmp);
    }
    path.append(prevpath);
    path.append("</tr></table>");






    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");


    // Only pages with the add flag push a bookmark link into the left frame's LastVisitedModule.
    // That frame is reached through three nested frames[0] lookups, and each is checked for null
    // before use.
    if (ctx.getPageAddFlag(subMenu)) {
  String bookmark = "<a class=popupMenu target=rightframe href=\""+
                                                             ctx.getPageURL (subMenu)+"\">"+
                                   "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
    ctx.getPageTitle(subMenu)+
                                   "</td></a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( String.valueOf(subMenu));
    out.print("', '");
    // escapeForJS lets the bookmark HTML, with its double quotes, sit inside the single-quoted
    // JavaScript argument.
    out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmark)));
    out.print("');\n           }\n        }\n    }\n");
}
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    // The finished breadcrumb table replaces the content of the parent window's
    // path_of_active_page element, when that element exists.
    out.print( String.valueOf(path.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");



     ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
     ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

     // Outcome of the privilege check above: the warning replaces the whole body. Resetting the
     // flag to true means later requests using the same context start out valid.
     if (!ctx.isValid()) {
   out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
   out.println("You do not have privilege to access this page.<br>");
   out.println(ctx.getGUIContext().getLook().endParagraph());
   ctx.setValid(true);
    }
    else {




    out.print("\n");



    out.print("\n\n\n");



     ButtonList buttonList = new ButtonList ();
     // The back link records this page, carrying the current request parameters as hidden fields,
     // so returning to the page brings back the same document path.
     austin.selectBeans.BackLink bl = new austin.selectBeans.BackLink(request2);
     buttonList.addButton(ctx, bl);
     bl.addNewLink(Tools.getURL(ctx, subMenu), " View Document",
                  BackLink.makeHiddenOutOfRequestParameters2(request2));


 bl.getCurrent();

 // A missing path parameter falls back to the root path, "/". Entities in the value are decoded
 // for the store lookup, and doc_path_html is the htmlEscape form used wherever the path is echoed
 // into HTML.
 String doc_path = austin.util.StringUtils.unescapeEntities(austin.util.StringUtils.checkString(request2.getParameter("docstore_selected_path"), "/"));
 String doc_path_html = htmlEscape(doc_path);

 // Two columns hold the attribute name and its value, split 30 and 70 percent of the full table
 // width.
 String widths[] = { "30%", "70%" };
    // display the data
TableBean tb = new TableBean(null, ctx, subMenu,
                             "", // dispalying object name
                             2, // columns
                             null, // headers
                             widths,
                             "width='100%'");








                        tb.setType(1); // type of border

     // show the table
     IDoc d = null;
     // objectGroup starts as the user's default group and takes the document's group only when the
     // lookup succeeds. If get fails, a message is printed, d stays null, and the privilege check
     // uses the default group.
     int objectGroup = ((ISecurityAccessHandler)ctx.getSecurityContext()).getDefaultObjectGroupId();
     try {




         d = ctx.getDocStoreMgr().get(doc_path, true);
         objectGroup = d.getObjectGroupId();
     }
     catch (Exception ae) {
         out.println(UtilBean.showResult(ctx, "Could not retrieve: " + doc_path_html));
     }
     // Viewing needs the DocStore__view_files action within the chosen object group; without it
     // only the message is shown and the document section is skipped.
     if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.DocStore__view_files, objectGroup)) {
         out.println(UtilBean.showResult(ctx, "You do not have enough privileges to view document ("+doc_path_html+")."));
     }
     else {
   out.write(ctx.getGUIContext().getLook().startParagraph(subMenu, doc_path_html, -1));


   String file_type = null;
   try {
     // Each attribute key and value becomes one row in the map's iteration order. The same
     // two-slot array is overwritten on every pass and once more for the Content row.
     HashMap attributes = d.getAttributes();

     Object[] docAttrArr = attributes.keySet().toArray();
     String[] str = new String[2];

    for (int i = 0; i < docAttrArr.length; i++) {
        String l = (String) docAttrArr[i];
        str[0] = l;
        str[1] = (String) attributes.get(l);
        tb.addRow(str);
    }



     // The type attribute is kept in file_type because the ZIP listing below depends on it, even
     // though the table section ends here.
     file_type = d.getAttribute(DocAttrsEnum.ATTR_TYPE_ENUM);
     String viewUrl = Tools.getDocURL(ctx, doc_path);
     str[0] = "Content";
     // A null view URL means the content cannot be served, so a fixed note is shown instead.
     // Otherwise the link opens in a new window with file_type appended to the URL.
     str[1] = (viewUrl == null) ? "Can't view the content of a file on the FTP server" : "<a target=_blank  href=\""+viewUrl+"&file_type="+file_type+"\">Get Content </a>";
     tb.addRow(str);
   }
   catch (Exception ae) {
     // A failure while reading attributes prints the message, and the table still shows whatever
     // rows were added before it.
     out.println(UtilBean.showResult(ctx, "Could not retrieve: " + doc_path_html));
   }
   out.write(tb.displayTable());


   out.write(ctx.getGUIContext().getLook().endParagraph());






    // The type check ignores case, so zip, Zip and ZIP all list the archive. A null type, left
    // when attribute reading failed, skips the listing.
    if (file_type != null && file_type.toUpperCase().equals("ZIP")) {
    out.print("\n\n            ");
    out.print("\n");


    out.print("\n");


    out.print("\n");


    out.print("\n");


    out.print("\n");



    out.print("\n\n");








    request2 = new FuzaoRequest (request2);

    // Opens a database transaction for the archive read. The catch below rolls it back on failure,
    // and the finally clears it.
    ctx.getDBContext().useTransaction();
    try {

        // use a separate thread to feed the ZipInputStream
      final PipedOutputStream compressOut = new PipedOutputStream ();
       PipedInputStream pipeIn = new PipedInputStream(compressOut);
      // A final copy of the document lets the anonymous writer thread reach it.
      final IDoc f = d;

      (new Thread() {
        public void run() {
          // Exceptions thrown while writing the content are caught and dropped inside the writer
          // thread.
          try { f.getContent(compressOut); }
          catch (Exception e) { }
            }
          }).start();

       ZipInputStream zipIn = new ZipInputStream (pipeIn);
       ZipEntry zipEntry = null;


     // Counts file entries only, because directory entries are skipped before the increment.
     int zipCnt = 0;

     String title = "Content of Zip Archive '" + doc_path_html + "'";
     String zipWidths[] = { "90%" , "10%" };
     String headers[] = { "Entry", "Size (Bytes)" };
     TableBean tb2 = new TableBean (null, ctx, subMenu, "", headers.length, headers, zipWidths);
     tb2.setType(1); // type of border

     out.write(ctx.getGUIContext().getLook().startParagraph(subMenu, title, -1));

     try {
     // Reads until getNextEntry returns null. An archive holding dir/ and dir/a.txt produces one
     // row. ZipInputStream reports a size of -1 when the entry header does not carry it, and that
     // -1 is shown as is.
     while (true) {
        zipEntry = zipIn.getNextEntry();
        if (zipEntry == null) {
           break;
        }
        if (zipEntry.isDirectory()) {
           continue;
        }

      String[] row = new String[2];
        zipCnt++;
      // Entry names are escaped because they come from the archive and are placed into table cells
      // as HTML.
      row[0] = htmlEscape(zipEntry.getName());
      row[1] = zipEntry.getSize()+"";
      tb2.addRow(row);
     }
     }
     finally {
        // Closing the ZIP stream also closes the pipe input it wraps, even when reading stopped
        // with an exception.
        zipIn.close();
     }

   out.write(tb2.displayTable());


    out.write(ctx.getGUIContext().getLook().endParagraph());
 }
    catch (Throwable t) {
        // Any failure in the archive section rolls back and is rethrown as an AustinException
        // carrying the localized zip-failure message. The outer catch then turns it into the error
        // output.
        ctx.getDBContext().rollback();
        throw new AustinException (ctx.getMessage(ResourceList.ADMIN_ERROR_ZIP_FILE_FAILED, null), t);
    }
    finally {
        // Runs whether the archive listing succeeded or failed; the finally block at the end of
        // the page runs its own cleanUp as well.
        ctx.getDBContext().cleanUp();
    }


    out.print("\n");






    out.print("\n\n            ");

    }

    // Audit rows are looked up by the document path and the context's company. A null result
    // leaves the table empty, so it shows its empty message.
    GenDocDadDocstoreAudit[] gdsa = null;
    if (null != doc_path) {
        gdsa = GenDocDadDocstoreAuditTable.getByDocPath(ctx, ctx.getCompanyId(),
            doc_path);
    }

     // show the audit log for the object
     String colNames[] = {
         "Type", "Date", "User"
     };


     // Only the Type column is sortable; Date and User are not.
     boolean[] colSort = { true, false, false };

     // The title shows only the name part of the path, escaped for HTML.
     String title = "Audit log for document '" + htmlEscape(austin.util.StringUtils.getNameFromPath(doc_path)) + "'";

  // Unlike the attribute and zip tables, this one is built with the request, which it may use for
  // its sort settings.
  TableBean tb2 = new TableBean(request2, ctx, subMenu,
            title, // dispalying object name
            colNames.length, // columns
            colNames,
            null,
            "");
  tb2.setSortColumns(colSort);
  tb2.setMsgIfEmpty("No audit log found for this document.");

  if (null != gdsa) {
      // READ and DELETE share the pull-from image, and CREATE and WRITE share the put-in image. A
      // type missing from this map gets no image but still shows its bracketed name.
      HashMap hashIcons = new HashMap(20);
      hashIcons.put(DocAuditTypeEnum.READ_ENUM.db, ctx.getImage(ResourceList.CATALOG_IMAGE_STAGING_AREA_PULL_FROM));
      hashIcons.put(DocAuditTypeEnum.CREATE_ENUM.db, ctx.getImage(ResourceList.CATALOG_IMAGE_STAGING_AREA_PUT_IN));
      hashIcons.put(DocAuditTypeEnum.WRITE_ENUM.db, ctx.getImage(ResourceList.CATALOG_IMAGE_STAGING_AREA_PUT_IN));
      hashIcons.put(DocAuditTypeEnum.DELETE_ENUM.db, ctx.getImage(ResourceList.CATALOG_IMAGE_STAGING_AREA_PULL_FROM));


      for (int x = 0; x < gdsa.length; x++) {
          GenDocDadDocstoreAudit gdda = gdsa[x];
          int col = 0;
          MessageBundle.Image i = (MessageBundle.Image) hashIcons.get(gdda.getType());
          // Image markup is requested without fixed width or height (-1, -1) and aligned absmiddle
          // with the text that follows it.
          String imgsrc = (i == null) ? "" : i.toString(-1, -1, "absmiddle");
          // column 0
          colNames[col++] = imgsrc + " [" + ((NonLocalizedEnum) DocAuditTypeEnum.getEnumFromDbName(gdda.getType())).getNonLocalizedString() + "]";
          // column 1
          colNames[col++] = ctx.getDateContext().formatJava4HtmlDateTime(gdda.getDate());
          // column 2
          colNames[col++] = UtilBean.displayUser(ctx, gdda.getUserId());
          // colNames doubles as the row buffer. Each pass overwrites its three slots with the type
          // label, the formatted date and the displayed user before the row is added.
          tb2.addRow(colNames);
      }

  }

  out.println(tb2.displayTable());
     }

    out.print("\n<p>\n\n");


    // The look's scroller is built from the same button list that holds the back link and is
    // printed just below.
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));

    out.print("\n\n");


    out.print( String.valueOf(buttonList));


    out.print("\n");



    // TableBean.displayForm writes the form the page's tables use for this request and submenu.
    out.print( String.valueOf(TableBean.displayForm(ctx, request2, subMenu)));


    out.print("\n\n\n\n");







    out.print("\n");


    out.print("\n");


    out.print("\n");


    out.print("\n\n\n<!-- start footer -->\n\n");


    }

       // Ends the body section of the performance log; the whole-page section is ended in the
       // finally block.
       ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


    // Client time is measured from initialTime, set in the first script on the page, to when this
    // footer script runs.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    // Server milliseconds are appended to the client script and recorded for this page id. Any
    // failure here is printed and ignored so it cannot stop the footer.
    try {
        at.stop();
        out.println("sPerformance += \"" + "[Server (ms): " + at.getDiff() + "]\";");
        AustinPerformance.update(subMenu, at.getDiff());
    }
    catch (Throwable t) { t.printStackTrace(); }

    out.print("\n// alert(sPerformance);\n</script>\n\n");


    // The bottom row from the current look is written before the closing body and html tags.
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


    } // end of forward error-handling try
    catch (Throwable internal_error) {
    // Default error output is a script that sends the top window to the static error page.
    String iframe = "<script language=\"JavaScript\">\n"+
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";
    try {
        // Only errors that are not AustinException are logged here; AustinException errors go
        // straight to the output.
        if (!(internal_error instanceof AustinException)) {
            (Logger.getLogger("jsp.footer")).error("Not an AustinException", internal_error);
        }
        // outputs the error only if austin is logged in and exception_visible is set
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
            // The stack trace is printed into memory and shown in place of the redirect only when
            // exception_visible is true and ctx.isAustin() is true.
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter aaos = new PrintWriter(cw);
            internal_error.printStackTrace(aaos);
            iframe = UtilBean.showError(ctx, cw.toString());
            aaos.close();
        }
    }
    catch (Throwable aa) { }
    finally {
        // Writes whichever iframe value is set, even when logging or building the trace itself
        // failed.
        out.println(iframe);
    }
    }
    finally {
        // Clears page work, ends the whole-page timer, then dumps the performance log in its own
        // transaction and commits it. A failure rolls back and is logged, and cleanUp runs again
        // in every case.
        try {
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable aa) {
            ctx.getDBContext().rollback();
            aa.printStackTrace();
            (Logger.getLogger("jsp.footer")).error("Performance: rollback", aa);
        }
        finally {
            ctx.getDBContext().cleanUp();
        }
       // Removes the thread registration made by FuzaoThread.registerJSP when the page started.
       FuzaoThread.unregisterThread();
    } // end of finally

    // forward with the collected parameters appended as a query string
    if (null != ctx && null != ctx.getGUIContext()) {
       // A forward URL set on the GUI context replaces the rendered page. Its parameters are
       // joined in the map's iteration order, so {a=1, b=2} can produce ?a=1&b=2. Buffered output
       // is cleared before the forward.
       if (ctx.getGUIContext().isJSPForwardSet()) {
          StringBuffer sb = new StringBuffer("");
          HashMap parametersMap = ctx.getGUIContext().getJSPForwardParams();
          int i = 0;
          if (null != parametersMap && parametersMap.size() > 0) {
            for (Iterator it = parametersMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String entryName = (String) entry.getKey();
                String entryValue = (String) entry.getValue();
                if (i == 0) {
                  sb.append("" + "?" + entryName + "=" + entryValue +"");
                }
                else {
                  sb.append("" + "&" + entryName + "=" + entryValue +"");
                }
                i++;
            }
          }
          out.clear();

          pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sb.toString());
          return;
       }
    }


    out.print("\n");



    out.print("\n");






    out.print("\n");


  } catch (Throwable t) {
    // Pops any nested body writers back to the page writer before the page-exception handler takes
    // over.
    while (out != null && out != __page_out)
      out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
  }
  }

  /**
   * Replaces the five HTML-special characters with entities and returns null for null. For
   * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. It is used on the document path and on
   * zip entry names written into the page as text.
   */
  private static String htmlEscape(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

}
