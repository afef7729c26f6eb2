/*
 * Serves the help introduction page as a servlet: it renders a fixed welcome and notice text
 * inside the application's shared page frame of header, breadcrumb, session-timeout script and
 * footer. A request first gets or creates the session's AustinContext. An unauthenticated user is
 * forwarded to the login page. Otherwise the page checks access, applies any locale or look
 * parameters, logs user activity and writes the HTML while the context's performance log times the
 * header and body. A finally block always cleans up and commits the database context and
 * unregisters the thread, and only after that is any forward queued on the GUI context carried
 * out.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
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

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __help_intro extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	 /**
	  * Page identifier used for every per-page lookup below: URL, page id, title, menu, access
	  * flags, the performance log key and the activity log row.
	  */
	 static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;

static final String cvsHeader ="$Header: //depot/dev/release/4_2_0/main/public_html/help/help_intro.jsp#1 $";
static final String cvsTagName ="$Name$";

/**
 * Returns true as soon as any one of the listed resources, the page or one of its included
 * fragments, is reported stale against its recorded timestamp, so the container knows to rebuild
 * the page; false only when none of them has changed.
 */
public boolean _isStale() {
   weblogic.servlet.jsp.StaleChecker stale = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
   java.security.CodeSource cs = null;
   long st = 0;
   if (stale.isResourceStale("/help/help_intro.jsp",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
   return false;
}


/**
 * Same checks as the instance method, but static and taking the checker as an argument, so
 * staleness can be tested without an instance of this page.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stale) {
   java.security.CodeSource cs = null;
   long st = 0;
   if (stale.isResourceStale("/help/help_intro.jsp",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
   if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
   return false;
}

public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
     throws java.io.IOException, javax.servlet.ServletException {
    weblogic.servlet.jsp.StaleChecker stale = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    javax.servlet.jsp.JspFactory
  __stdFactory =
    javax.servlet.jsp.JspFactory.getDefaultFactory();
    __help_intro
  thisPage = this;
    // The page context asks for a session, an 8192-character buffer and auto-flush. The buffer is
    // what lets the forwards below discard output that has been written but not yet sent.
    javax.servlet.jsp.PageContext _jspx_page_context =
  __stdFactory.getPageContext(
    this, request, response, (String) null, true,8192,true);

   javax.servlet.jsp.JspWriter out =   _jspx_page_context.getOut();
   javax.servlet.jsp.JspWriter _jspx_out =   out;
   Object page = this;
   // Passing true creates a session when none exists, so the session-scoped context lookup below
   // always has a session to use.
   javax.servlet.http.HttpSession session = request.getSession(true);
   try{




out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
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



   // Three headers tell browsers and proxies not to cache the page, since its content depends on
   // the user's privileges and session.
   response.setHeader("Pragma","no-cache");
   response.setHeader("Expires","-1");
   response.setHeader("Cache-Control","no-cache");
out.print("\n\n");
out.print("\n\n");



  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);




  out.print("\n");
AustinContext ctx = null;


// Double-checked creation: the unsynchronized read covers the common case, and the second read
// inside the session lock stops two concurrent first requests from each storing their own context.
ctx = (AustinContext)session.getAttribute("ctx");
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
// Unauthenticated users never reach the page body. The requested URI is validated and kept as the
// post-login target, and the request goes to the login page.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{



    FuzaoRequest fzreq = new FuzaoRequest(request);



    String targetURL = ctx.getGUIContext().validateGotoURL(fzreq.getRequestURI());

    ctx.getGUIContext().setJSPForwardURL(targetURL);



    out.print("\n");
    // Clearing drops the blank lines already buffered; a forward is only possible while nothing
    // has been committed to the response.
    out.clear();
    _jspx_page_context.forward( StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
    ;
    if (true) {
        return;
    }
}





try {

    // Registers this thread for the page URL. The matching unregisterThread call sits in the outer
    // finally, so it also runs when rendering fails.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));







    FuzaoRequest fzreq = new FuzaoRequest(request);


    // Reset clears timings left from the previous request on this session's log before the
    // whole-page timer starts; that timer is ended in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));




    boolean noAccessToPage = true;


        // The page counts as inaccessible only when the user lacks the view action built from the
        // page id plus "__view" and the page is not one of the listed exempt pages. For a page id
        // of X, the action checked is X__view.
        noAccessToPage = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
            !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ;


    // Pages flagged as restricted to Austin users are also blocked for any user whose context is
    // not an Austin context.
    boolean noAustinAccess = ctx.getPageAustinOnlyFlag(subMenu) &&
        !ctx.isAustin();



    // A page whose id starts with HELP_ is never marked invalid here. indexOf returns 0 only for
    // that prefix, so help pages stay readable even when either access test fails.
    if ((noAccessToPage || noAustinAccess) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {

        // The invalid flag is not acted on right away. The body section checks it, prints a
        // warning instead of the content, and then resets it.
        ctx.setValid(false);
    }



    ctx.getGUIContext().setCurrentSubMenu(subMenu);



    // The selected company id is only used for the activity log row, and only for Austin users.
    int cid = ctx.getCompanyId();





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




// Server timing starts here and stops near the end of the body. The difference is printed into the
// client-side performance string and recorded against this page.
AustinTimer timer = new AustinTimer();




    // A locale parameter is split on underscores into language, country and variant. For example
    // en_US gives ("en", "US", ""), fr gives ("fr", "", ""), and an empty value gives three empty
    // parts. Extra tokens after the third are ignored. It is applied before the title and other
    // output are produced.
    if (null != fzreq.getParameter("locale"))
    {
        String localeParam = fzreq.getParameter("locale");

        String localeCountry = "";
        String localeLanguage = "";
        String localeVariant = "";

        java.util.StringTokenizer st = new java.util.StringTokenizer(localeParam,"_");

        if (st.hasMoreTokens())
        {
            localeLanguage = st.nextToken();
            if (st.hasMoreTokens())
            {
                localeCountry = st.nextToken();
                if (st.hasMoreTokens())
                {
                    localeVariant = st.nextToken();
                }
            }
        }

        ctx.getLocaleContext().setLocale(new Locale(localeLanguage, localeCountry, localeVariant));
    }



    int flag = ((austin.security.interfaces.IUserData)ctx.getSecurityContext()).getLogFlag();
    // Only bit 0 of the user's log flag is tested. If the flag is 3 or 1, a row recording user,
    // company, page and current time is inserted; if it is 2 or 0, nothing is logged.
    if ((1 & flag) == 1)
    {
        int userId = ((austin.security.interfaces.IUserData)ctx.getSecurityContext()).getUserId();

        // Austin users are logged under the company selected in the context, and other users under
        // their own company.
        int companyId = ctx.isAustin() ? cid : ((austin.security.interfaces.IUserData)ctx.getSecurityContext()).getCompanyId();



        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
    }


    ctx.getLocalContext().setPage(subMenu);


    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));




    // A display_look parameter rebuilds the look before the head section below reads its style
    // sheet, so the new look already applies to this response.
    if (null != fzreq.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fzreq.getParameter("display_look"));
    }





out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");



out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");






out.print("\n\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n");



    // The timeout falls back to 1800 seconds (30 minutes) when the configured value isn't used,
    // and the warning window is one sixth of it. With 1800 the warning comes 300 seconds early:
    // every timer below is set to (1800 - 300) * 1000 = 1500000 ms, and the prompt says 5 minutes.
    int timeoutSec = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 60 * 30);
    int timeoutWarnSec = timeoutSec / 6;

    // The script checks the time since the last post. Past the threshold, it asks the user and
    // submits a tiny form that touches the server; otherwise it re-arms itself for the remaining
    // time. IE4 submits through a hidden iframe, and other browsers through a short-lived popup
    // window.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf( timeoutWarnSec / 60 ));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf( timeoutWarnSec / 60 ));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf( (timeoutSec - timeoutWarnSec) * 1000 ));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");



out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");




    StringBuffer allMenus = new StringBuffer();
    StringBuffer content  = new StringBuffer();


    // Breadcrumb assembly starts from the current page's menu. Its own name is the last, unlinked
    // cell, and each ancestor is put in front of it with a link and a separator.
    TopMenu2 tmenu = ctx.getMenu(subMenu);



    // The color scheme named by the page's menu supplies the separator image placed between
    // breadcrumb cells.
    IColorScheme cs = ctx.getGUIContext().getColorScheme(tmenu.getColorSchemeName());




    allMenus.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");


    content.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    content.append("<b><font color='#111111'>");
    content.append(tmenu.getMainPageName(ctx));
    content.append("</font></b></td>");



    // walk up the menu tree, prepending each parent's link to the path
    while (tmenu.getParentMenu() != null)
    {
        tmenu = tmenu.getParentMenu();


        // The root menu shows its own name, and other ancestors show their main page name. For a
        // chain A > B > C, after two passes the content is link(A's name), separator, link(B's
        // main page), separator, C.
        String curName = null == tmenu.getParentMenu()
            ? tmenu.getName()
            : tmenu.getMainPageName(ctx);

        // A new buffer is started and the previous content appended after the new cell, because
        // StringBuffer cannot insert a whole buffer at the front as cheaply.
        StringBuffer tmpContent = content;
        content = new StringBuffer();




        content.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        content.append(ctx.getPageURL(tmenu.getMainPageId()));
        content.append("'><b><font color='#111111'>");
        content.append(curName);
        content.append("</font></b></a></td>");



        content.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");


        content.append(tmpContent);
    }




    // The finished row is written below into a double-quoted JavaScript string. The markup built
    // here uses single-quoted attributes, so it does not end that string.
    allMenus.append(content);
    allMenus.append("</tr></table>");














out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");



        // Only pages flagged as addable get a bookmark link. It is escaped for a JavaScript string
        // and passed to the left frame's LastVisitedModule, and only when each nested frame and
        // that object exist.
        if (ctx.getPageAddFlag(subMenu))
        {

            String title = ctx.getPageTitle(subMenu);
            String scriptHref = ctx.getPageURL(subMenu);







            String page_bookmark_mylinks_extra = "<a class=popupMenu target=rightframe href=\"" + scriptHref + "\">"
                + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"

                + title + "</td></a>";

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf( austin.util.StringUtils.escapeForJS(page_bookmark_mylinks_extra) ));
out.print("');\n           }\n        }\n    }\n");
		}


// Copies the breadcrumb row into the parent document's path_of_active_page element, if the parent
// has one.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(allMenus.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");



    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));




    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));






    // This is where the flag set during the access check takes effect. Resetting it to true
    // afterwards means the next page rendered with this session context starts out valid.
    if (ctx.isValid() == false)
    {

        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));

        out.println("You do not have privilege to access this page.<br>");

        out.println(ctx.getGUIContext().getLook().endParagraph());


        ctx.setValid(true);
    }
    else
    {


out.print("\n");
out.print("\n");
// The search form markup is written inside an HTML comment, so the browser does not show it,
// although its action URL is still resolved on the server.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <p>Welcome to the Trigo Help Engine!</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n        <br>\n        <b>Version 4.2 is out!</b>\n        <br>\n        <br>\n          Please review the <a href=\"/help/help_release_notes.jsp\"><b>release notes</b></a> for the latest on Trigo. Release notes describe installation issues and known problems, if any, in Trigo 4.2, and provide a quick overview of the new features provided by Trigo 4.2. These notes are updated as we receive feedback, so please check back for new information.\n        <br>\n        <br>\n          <b>NOTICE</b>\n        <br>\n        <br>\n          The Trigo Online help engine is currently disabled for v4.2. A full set of documentation that covers the:<br><b>\n              &nbsp;&nbsp;&nbsp;<font face='wingdings' size='1'>n</font>&nbsp; Trigo Enterprise Overview<br>\n              &nbsp;&nbsp;&nbsp;<font face='wingdings' size='1'>n");
out.print("</font>&nbsp; Users Guide<br>\n              &nbsp;&nbsp;&nbsp;<font face='wingdings' size='1'>n</font>&nbsp; Installation Guide<br>\n              &nbsp;&nbsp;&nbsp;<font face='wingdings' size='1'>n</font>&nbsp; Application Support<br></b>\n          is available in Word and PDF formats.\n        <br>\n        <br>\n          If you require any product help or would like to obtain a copy of the Trigo Guides, please contact customer support either via <a href=\"mailto:support@helpdesk.example\"><u>email</u></a> or through your regular customer support number.\n        <br>\n        <br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");


out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n\n            <p>&nbsp;</p>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

  }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));




out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Timing errors are caught and printed, so a problem in stopping the timer or recording the figure
// does not abort the page footer.
try
{
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
    t.printStackTrace();
}

out.print("\n// alert(sPerformance);\n</script>\n\n");
// The look's bottom row closes the page layout for this page id before the body and html tags are
// closed.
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
catch (Throwable e)
{
    // The default error output is a script that sends the top window to the static error page. It
    // is printed in the inner finally even when building the detailed view itself fails.
    String sRedirect = "<script language=\"JavaScript\">\n" +
       "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
       "</script>\n";

    try
    {
        // AustinException errors are not logged here; any other Throwable is logged with its stack
        // trace under jsp.footer.
        if (!(e instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);


        // The stack trace is shown in the page only when exception_visible is set to "true" and
        // the user's context is an Austin context; everyone else gets the redirect script.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            CharArrayWriter cawriter = new CharArrayWriter(1000);
            PrintWriter     pwriter  = new PrintWriter(cawriter);

            e.printStackTrace(pwriter);


            sRedirect = UtilBean.showError(ctx, cawriter.toString());

            pwriter.close();
        }
    }
    catch (Throwable t)
    {
        // do nothing
    }
    finally
    {
        out.println(sRedirect);
    }
}
finally
{
    try
    {
        // Cleanup comes first, then the page timer is ended. The performance dump runs between
        // useTransaction and commit, so any database work it does is committed, or rolled back on
        // failure, as one unit. The last cleanUp runs whatever happens.
        ctx.getDBContext().cleanUp();

        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

        ctx.getDBContext().useTransaction();

        ctx.getPerfLog().dump();

        ctx.getDBContext().commit();
    }
    catch (Throwable x)
    {
        ctx.getDBContext().rollback();
        x.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", x);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }


    // Unregistering comes after the database work so the thread stays registered for the whole
    // request, including error handling.
    FuzaoThread.unregisterThread();
}


// A forward queued on the GUI context runs after all cleanup. Each parameter is appended as
// name=value exactly as stored, with ? before the first one and & before the rest. A map of a=1
// and b=2 gives ?a=1&b=2, in the map's iteration order.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{

    StringBuffer params = new StringBuffer("");
    HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
    if (null != paramMap && paramMap.size() > 0)
    {
        int cnt = 0;
        for (Iterator it = paramMap.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry  me = (Map.Entry)it.next();
            String name  = (String)me.getKey();
            String value = (String)me.getValue();

            if (cnt == 0)
            {
                params.append("?" + name + "=" + value + "");
            }
            else
            {
                params.append("&" + name + "=" + value + "");
            }
            cnt++;
        }
    }
    // The buffered page output is discarded so the forward target supplies the whole response.
    out.clear();
    _jspx_page_context.forward( ctx.getGUIContext().getJSPForwardURL()  + params.toString());
    ;
    if(true) return;
}



out.print("\n");
out.print("\n");
out.print("\n");
}
catch(final Throwable tt){
  // Pops nested body writers until out is the page's original writer again, so the page exception
  // handler writes to the real response.
  for(;;)
  {
    if(!(out != null && out != _jspx_out))
    {
      break;
    }
    out   = _jspx_page_context.popBody();
  }
  ((weblogic.servlet.jsp.PageContextImpl)_jspx_page_context).handlePageException(tt);
}
}
}
