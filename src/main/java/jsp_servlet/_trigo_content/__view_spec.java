/*
 * Serves an HTML page that offers the session company's specifications and the system-wide
 * specifications as two drop-downs, each posting the chosen id to the spec tree page. Each request
 * gets or creates the session's AustinContext, and a request without a valid login is forwarded to
 * the login page. Otherwise the page checks the view privilege, may switch the locale, may log
 * user activity, and writes the head with a session-timeout script and a breadcrumb, then the
 * body. A finally block then commits or rolls back the context's database work. After that, any
 * forward that was requested on the GUI context runs, with its parameters added as a query string.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenCtgSpcSpecification;
import austin.gendb.GenCtgSpcSpecificationTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Request handler for the view-specs page; its two staleness checks let the container tell whether
 * the page source or any of its five included fragments is newer than the modification time
 * recorded here.
 */
public final class __view_spec extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page object id that keys almost everything below: page URL, page id and privilege name,
     * menu, title, the performance log labels, the activity log row and the AustinPerformance
     * statistics.
     */
    static int subMenu = ResourceList.PAGE_OBJ_VIEW_SPEC;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/view_spec.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Checks the six resources in a fixed order, each against its own recorded modification time,
     * and returns true at the first one reported stale; false is returned only when none of the
     * six is stale.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker __sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
      String __classid = null;
      long __lastModified = 0L;

        __classid = "/trigo_content/view_spec.jsp";
        __lastModified = 1130213831000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/login.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/header.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/menus.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/footer.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/login_footer.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

      return false;
    }

    /**
     * Same six checks as _isStale, but the checker is passed in instead of being taken from this
     * servlet's context, so it can run without an instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sci) {
      String __classid = null;
      long __lastModified = 0L;

        __classid = "/trigo_content/view_spec.jsp";
        __lastModified = 1130213831000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/login.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/header.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/menus.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/footer.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

        __classid = "/utils/login_footer.jsp.include";
        __lastModified = 1130213803000L;
        if (__sci.isResourceStale(__classid, __lastModified, "7.0.2.0"))
          return true;

      return false;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // The page context is created with an 8192-character buffer, autoflush on and a session,
        // and the buffering is what lets out.clear() drop written output before each forward
        // below.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
        javax.servlet.jsp.JspWriter out= pageContext.getOut();
        javax.servlet.jsp.JspWriter _originalOut= out;

        // Passing true creates a session when none exists, so session is never null in the
        // synchronized block below.
        HttpSession session = request.getSession(true);


        try {

out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("    ");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
response.setHeader("Pragma", "no-cache"); // HTTP 1.0
response.setHeader("Expires", "-1");      // Prevent caching at the proxy server
response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
out.println("");
out.println("");
out.println("");
out.println("");

// The content type is set after some blank lines have been printed; this works because those few
// characters are still held in the page buffer and no response has been committed yet.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 

out.println("");
AustinContext ctx = null;

// Lookup and creation happen under the session lock so that two concurrent requests of one session
// cannot each create a context and overwrite the other's.
synchronized (session){
    ctx = (AustinContext) session.getAttribute ("ctx");
    if (ctx == null){
        ctx = new AustinContext();
        session.setAttribute ("ctx", ctx);
    }
}

FuzaoRequest hreq = null;

out.println("");
// Without a valid login, the requested URI is validated and stored as the later forward target,
// buffered output is dropped and the request goes to the login page; the return comes before the
// inner try, so the database cleanup and thread unregistering further down do not run on this
// path.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
    hreq = new FuzaoRequest(request);
    ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(hreq.getRequestURI()));
out.println("");
out.clear();
pageContext.forward( StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
return;
}
    try {
    // Paired with FuzaoThread.unregisterThread() at the end of the finally block, which runs on
    // both the normal and the error path.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    hreq = new FuzaoRequest(request);
    // Resetting first means the dump in the finally block holds only this request's entries; the
    // "Page::" section opened next is closed there just before the dump.
    ctx.getPerfLog().reset();

    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // The page counts as invalid only when it is not one of the listed exempt page ids and the
    // user lacks the action named by the page id plus "__view".
    boolean invalid = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE            &&
                      subMenu != ResourceList.PAGE_OBJ_SIGN_OUT                &&
                      !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((ctx.getPageId(subMenu)) + "__view"))        &&
                      subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY         &&
                      subMenu != ResourceList.PAGE_OBJ_RENDERER                &&
                      subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP      &&
                      subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;



    // Pages flagged as internal-only are refused to any user for whom ctx.isAustin() is false,
    // even when that user has the view privilege.
    boolean invalidAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
    // help pages stay reachable even without the view privilege
    if ((invalid || invalidAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        // The false flag makes the body branch further down print the no-privilege warning instead
        // of the spec lists; that branch sets it back to true, so the refusal does not carry over
        // to the session's next request.
        ctx.setValid(false);
    }



    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Captured once here and used as the activity-log company when the user is internal.
    int companyId = ctx.getCompanyId();
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("<script>var initialTime = (new Date()).valueOf();</script>");
out.println("");
out.println("");
out.println("<script language=\"JavaScript\">");
out.println("    var pagectx = new Object();");
out.println("</script>");
out.println("");
out.println("<script>var initialTime = (new Date()).valueOf();</script>");

// Server-side timer for the whole page; it is stopped in the footer script, where its difference
// is written to the page and added to AustinPerformance under subMenu.
AustinTimer timer = new AustinTimer();

// locale parameter has the form language_country_variant
if (null != hreq.getParameter("locale"))
{
    String locale        = hreq.getParameter("locale");
    String language      = "";
    String country       = "";
    String variant       = "";

    // Tokens are split on underscores and missing parts stay empty: "en_US" gives language "en",
    // country "US", variant ""; "fr" gives only language "fr"; an empty parameter yields no
    // tokens, so all three stay empty.
    StringTokenizer stringTokenizer = new StringTokenizer(locale, "_");
    if (stringTokenizer.hasMoreTokens())
    {
        language = stringTokenizer.nextToken();
        if (stringTokenizer.hasMoreTokens())
        {
            country = stringTokenizer.nextToken();
            if (stringTokenizer.hasMoreTokens())
            {
                variant = stringTokenizer.nextToken();
            }
        }
    }

        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));

}

// Bit 0 of the user's log flag switches activity logging on: a flag of 3 logs this page view, a
// flag of 2 does not.
int userlog = ((IUserData) ctx.getSecurityContext()).getLogFlag();


if ((userlog & 0x00000001) == 0x00000001) {

int userId = ((IUserData) ctx.getSecurityContext()).getUserId();

// A non-internal user is logged against their own company; an internal user is logged against the
// context's current company, read earlier into companyId.
int locaCompanyId = (ctx.isAustin() == false ? ((IUserData) ctx.getSecurityContext()).getCompanyId() : companyId);

    GenSecLogUseractivityTable.insert(
        ctx, new GenSecLogUseractivity(userId, locaCompanyId, subMenu, new java.util.Date()));
}



        ctx.getLocalContext().setPage(subMenu);


// Header timing section; it is closed once the breadcrumb script has been written, before the body
// section begins.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));


// The look is rebuilt before the head is written, so the stylesheet and paragraph markup below
// already use the requested look.
if ( null!= hreq.getParameter("display_look") )
        ctx.getGUIContext().buildLook(hreq.getParameter("display_look"));

out.println("");
out.println("");
out.println("");
out.println("<html>");
out.println("<head>");
out.print("<title>");
out.print( Tools.displayTitle(ctx, subMenu) );
out.println("</title>");
out.println("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( Const.CHARSET_VALUE );
out.println("\">");
out.println("");
out.print( UtilBean.getHeadFont() );
out.println("");
out.println("<script src=\"/js/tools.js\"></script>");
out.println("");
out.println("");
out.println("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>");
out.println("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>");
out.println("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>");
out.println("");
out.println("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />");
out.println("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />");
out.println("");
out.println("<script>");
out.println("function nyi() { alert('not yet implemented');}");
out.println("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";");
out.println("//Menu.prototype.mouseHoverDisabled = true;");
out.println("Menu.prototype.showTimeout = 250;");
out.println("Menu.prototype.closeTimeout = 250;");
out.println("</script>");
out.println("");
out.println("");
out.println("");
out.println("");
out.print( ctx.getGUIContext().getLook().getStyleSheet() );
out.println("");
out.println("");
out.print( UtilBean.getAppFont(ctx) );
out.println("");
out.println("");

// the session warning pops up one sixth of the timeout before it expires
int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// Integer arithmetic throughout: with the default 1800 seconds, warning is 300, so the scripts
// fire after (1800 - 300) * 1000 = 1500000 ms and say "5 minutes"; a timeout of 100 gives warning
// 16 and a message of "0 minutes".
int warning = timeout / 6;

out.println("");
out.println("<script language=\"JavaScript\">");
out.println("");
out.println("");
out.println("    setLastPostTime();");
out.println("    function resetTrigoSessionIE4()");
out.println("    {");
out.println("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();");
out.print("        if (timeSinceLastPost >= ");
// The threshold is written in milliseconds because the script compares it with the difference of
// two Date values.
out.print( (timeout  - warning) * 1000);
out.println(")");
out.println("        {");
out.print("            if (window.confirm(\"Your session will time-out in ");
out.print( warning / 60);
out.println(" minutes. Would you like to reset your session with the server?\"))");
out.println("            {");
out.println("                var f = document.reset_session_form;");
out.println("                f.submit();");
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (timeout  - warning) * 1000 );
out.println(");");
out.println("            }");
out.println("        }");
out.println("        else");
out.println("        {");
// When the timer fires early, the script reschedules itself for only the time left, for example
// 1500000 minus 400000 ms already elapsed.
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (timeout  - warning) * 1000 );
out.println("-timeSinceLastPost);");
out.println("        }");
out.println("    }");
out.println("");
// The popup variant writes a small window holding a form aimed at /blank.jsp and a confirm script;
// a confirmed submit contacts the server again and re-arms the opener's timer, and the window is
// closed right after writing.
out.println("    function resetTrigoSessionPopup(a) {");
out.println("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();");
out.print("        if (timeSinceLastPost >= ");
out.print( (timeout  - warning) * 1000);
out.println(")");
out.println("        {");
out.println("            h = 100;");
out.println("            w = 100;");
out.println("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;");
out.println("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;");
out.println("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'");
out.println("                ");
out.println("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);");
out.println("            reset_session_window.document.writeln('<html><body>');");
out.println("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');");
out.println("            reset_session_window.document.writeln('<script language=\"JavaScript\">');");
out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( warning / 60);
out.println(" minutes. Would you like to reset your session with the server?\"))');");
out.println("            reset_session_window.document.writeln('    {');");
out.println("            reset_session_window.document.writeln('        document.reset_session_form.submit();');");
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (timeout  - warning) * 1000 );
out.println(");');");
out.println("            reset_session_window.document.writeln('    }');");
out.println("            reset_session_window.document.writeln('<\\/script>');");
out.println("            reset_session_window.document.writeln('</body></html>');");
out.println("            reset_session_window.close();");
out.println("        }");
out.println("        else");
out.println("        {");
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (timeout  - warning) * 1000 );
out.println("-timeSinceLastPost);");
out.println("        }");
out.println("    }");
out.println("");
// On the IE4 path the reset form targets a zero-sized hidden iframe, so submitting it does not
// navigate away from the current page.
out.println("    if (IE4)");
out.println("    {");
out.println("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");");
out.println("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");");
out.println("        document.writeln(\" action='/blank.jsp'></form>\");");
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (timeout  - warning) * 1000 );
out.println(");");
out.println("    }");
out.println("    else");
out.println("    {");
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (timeout  - warning) * 1000 );
out.println(");");
out.println("    }");
out.println("</script>");

//ENd reset session
out.println("");

out.println("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>");
out.println("");
out.print( UtilBean.getToolbarPos(ctx) );
out.println("");
out.println("");
out.println("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>");
out.println("");
out.println("<style type=\"text/css\">");
out.println(".coolButton\t{width: 20; height: 20; margin: 1px;}");
out.println("</style>");
out.println("");
out.println("</head>");
out.println("");
out.println("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>");

// temp accumulates breadcrumb cells from the current page toward the root, and html wraps the
// finished cells in a one-row table.
StringBuffer html = new StringBuffer();
StringBuffer temp = new StringBuffer();
austin.menu.TopMenu2 topMenu            = ctx.getMenu(subMenu);
austin.menu.interfaces.IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());



html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
temp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
temp.append("<b><font color='#111111'>");
temp.append(topMenu.getMainPageName(ctx));
temp.append("</font></b></td>");

// walk up to the root menu, prepending each parent to the breadcrumb
while (topMenu.getParentMenu() != null) {
    topMenu = topMenu.getParentMenu();

    String title = null;
    // The root menu is shown by its own name, while every intermediate menu is shown by its main
    // page name.
    if (null == topMenu.getParentMenu()) {
        title = topMenu.getName();
    } else {
        title = topMenu.getMainPageName(ctx);
    }

    // Each pass puts the parent's link and a separator in front of the cells built so far: for
    // Root > A > this page, the result is Root link, separator, A link, separator, then this page
    // in bold without a link.
    StringBuffer temp2 = temp;
    temp = new StringBuffer();

    temp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    temp.append(ctx.getPageURL(topMenu.getMainPageId()));
    temp.append("'><b><font color='#111111'>");
    temp.append(title);
    temp.append("</font></b></a></td>");



    temp.append("<td valign='middle'>" +
                colorScheme.getSeparatorImgTag(ctx) +
                "</td>");

    temp.append(temp2);
}

html.append(temp);
html.append("</tr></table>");

out.println("");
out.println("");
out.println("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>");
out.println("");
out.println("<script language='JavaScript'>");
out.println("");
out.println("var page_bookmark_mylinks_extra = '';");
out.println("var page_bookmark_mylinks_title = '';");
out.println("var page_bookmark_mylinks_submenu_id = '';");

// Only pages with the add flag are pushed into the frameset's last-visited list; the null checks
// in the written script let the page also render outside that frameset without a script error.
if (ctx.getPageAddFlag(subMenu)) { 
String targetUrl = "<a class=popupMenu target=rightframe href=\"" +
                    ctx.getPageURL(subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) +
                    "</td></a>";
out.println("");
out.print("   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu) );
out.println("';");
out.println("   var trigoframe = top.frames[0];");
out.println("    if (trigoframe != null)");
out.println("    {");
out.println("        var contentframe = trigoframe.frames[0];");
out.println("        if (contentframe != null)");
out.println("        {");
out.println("           var leftfrm = contentframe.frames[0];");
out.println("           if (leftfrm != null");
out.println("               && leftfrm.LastVisitedModule != null");
out.println("               && leftfrm.LastVisitedModule.instance != null)");
out.println("           {");
out.print("               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu );
out.print("', '");
// The link markup contains double quotes and sits inside a single-quoted script string, so it is
// escaped for JavaScript first.
out.print( austin.util.StringUtils.escapeForJS(targetUrl) );
out.println("');");
out.println("           }");
out.println("        }");
out.println("    }");
                      }
out.println("");
out.println("");
out.println("if (window.parent)");
out.println("{");
out.println("    if (window.parent.document.getElementById(\"path_of_active_page\"))");
out.println("    {");
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb markup goes unescaped into a double-quoted script string and replaces the parent
// document's path_of_active_page element, but only if that element exists.
out.print( html.toString() );
out.println("\";");
out.println("    }");
out.println("}");
out.println("");
out.println("</script>");
out.println("");
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


// This branch shows the warning that follows a failed privilege check; everything in the else
// branch is the normal page body.
if (!ctx.isValid()) {
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page." + "<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
}
else {

out.println("");
out.println("");
out.println("");
out.println("<script language=\"JavaScript\">");
// true reads the company drop-down and false the system drop-down; the chosen id is copied into
// the hidden specid field before the form is posted to the spec tree page.
out.println("    function checkViewForm(bool) {");
out.println("        var f = document.view_form;");
out.println("        var sel = \"\";");
out.println("        if (bool) {");
out.println("            sel = getSelectedValue(f.sel_cmp_spec_id).value;");
out.println("        }");
out.println("        else {");
out.println("            sel = getSelectedValue(f.sel_all_spec_id).value;");
out.println("        }");
out.println("        f.specid.value = sel;");
out.println("        f.submit();");
out.println("        return true;");
out.println("    }");
out.println("</script>");

	// The back-link chain is built from the request; the added "View Specs" step is written into
	// the form before it closes, and the full chain is shown after the paragraph ends.
	BackLink pb = new BackLink(hreq);
	BackLink viewSubPb = pb.addNewLink(Tools.getURL(ctx, subMenu), " View Specs", 
		"");

        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "View Specs", -1));

try {
	GenCtgSpcSpecification[] genCtgSpcSpecs_cmp = GenCtgSpcSpecificationTable.getByCompany(ctx, ctx.getCompanyId());
	// company id -2 holds the system-wide specs
	GenCtgSpcSpecification[] genCtgSpcSpecs_all = GenCtgSpcSpecificationTable.getByCompany(ctx, -2);
out.println("<form method=post name=view_form action='" + 
	Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE) + "'>");
out.println("    <input type=hidden name=doit value=\"view\">");
out.println("    <input type=hidden name=specid value=\"\">");
out.println("<table> ");
// A null result adds no row, and an empty array builds the arrays but also adds no row, so with
// neither list filled the form contains no rows.
if (genCtgSpcSpecs_cmp != null) {
	// ids and names are parallel arrays: index u holds one specification's id as text and its
	// name, in the order the table returned them.
	String[] ids = new String[genCtgSpcSpecs_cmp.length];
	String[] names = new String[genCtgSpcSpecs_cmp.length];
	for (int u = 0; u < genCtgSpcSpecs_cmp.length; u++) {
		ids[u] = Integer.toString(genCtgSpcSpecs_cmp[u].getId());
		names[u] = genCtgSpcSpecs_cmp[u].getName();
	}


	if (genCtgSpcSpecs_cmp.length > 0) {
		out.println("<tr>");
		out.println("<td> Available Company Specs :</td>");
		out.println("<td>" + UtilBean.dropDown(ctx, "sel_cmp_spec_id", ids, names, 
			null, null) + "</td>");
		out.println("<td>" + UtilBean.getSubmitButtonJS(ctx, 
			ctx.getMap(ResourceList.COMMON_MAP_DETAILS), "onclick='checkViewForm(true); return false;'", true) 
			+ "</td>");
		out.println("</tr>");
	}
}
if (genCtgSpcSpecs_all != null) {
	String[] ids = new String[genCtgSpcSpecs_all.length];
	String[] names = new String[genCtgSpcSpecs_all.length];
	for (int u = 0; u < genCtgSpcSpecs_all.length; u++) {
		ids[u] = Integer.toString(genCtgSpcSpecs_all[u].getId());
		names[u] = genCtgSpcSpecs_all[u].getName();
	}

	if (genCtgSpcSpecs_all.length > 0) {
		out.println("<tr>");
		out.println("<td> Available System Specs :</td>");
		out.println("<td>" + UtilBean.dropDown(ctx, "sel_all_spec_id", ids, names, 
			null, null) + "</td>");
		out.println("<td>" + UtilBean.getSubmitButtonJS(ctx, 
			ctx.getMap(ResourceList.COMMON_MAP_DETAILS), "onclick='checkViewForm(false); return false;'", true) 
			+ "</td>");
		out.println("</tr>");
	}
}
out.println(viewSubPb.getIntoForm());
out.println("</form>");
out.println("</table>");
}
catch (Exception e) {
out.println(UtilBean.showResult(ctx, "There was an error processing your request")); 
}
out.println(ctx.getGUIContext().getLook().endParagraph());
out.println("");
out.print( pb.displayBackTable(ctx) );

out.println("");
out.println("<p>");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("<!-- start footer -->");
out.println("");
}

// Closes the body timing section on both the warning and the normal branch.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

out.println("");
out.println("");
out.println("<script>");
out.println("if (null != initialTime)");
out.println("{");
out.println("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";");
out.println("}");
// Timer or statistics failures are only printed, so the closing script and bottom row are still
// written.
try {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable e) {
    e.printStackTrace();
}
out.println("");
out.println("// alert(sPerformance);");
out.println("</script>");
out.println("");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.println("       ");
out.println("");
out.println("</body>");
out.println("</html>");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
out.println("");
} catch (java.lang.Throwable e) { 
    // The default error output sends the top window to the static error page; it is replaced by a
    // stack trace only under the condition below.
    String errorScript = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                         austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                         "</script>\n";
    try {
        // AustinException instances are not logged here, while every other throwable is logged
        // with its stack trace.
        if (!(e instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);
        }
        // stack traces are only shown to internal users when enabled in the configuration
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
            CharArrayWriter traceBuffer = new CharArrayWriter(1000);
            PrintWriter traceWriter = new PrintWriter(traceBuffer);
            e.printStackTrace(traceWriter);
            errorScript = UtilBean.showError(ctx, traceBuffer.toString());
            traceWriter.close();
        }
    } catch (Throwable ignored) {
    } finally {
        // Writing the script in finally means it still goes out when logging or trace formatting
        // throws.
        out.println(errorScript);
    }
}
finally {
        try {
           // Fixed order: clean up, close the page timing section, start a fresh transaction, dump
           // the timings, then commit; a failure at any step rolls back, and the inner finally
           // cleans up again in every case.
           ctx.getDBContext().cleanUp();

           ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));


           //reinitialize connection dbContext
           ctx.getDBContext().useTransaction();

           ctx.getPerfLog().dump();


           // commit all changes or rollback.
           // commit and rollback may raise exception
           ctx.getDBContext().commit();
        } catch (Throwable e) {
           ctx.getDBContext().rollback();
           e.printStackTrace();
           Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally
        {
           ctx.getDBContext().cleanUp();
        }

    // Runs after the database work is finished, on both normal and error paths, but not after the
    // login forward's early return.
    FuzaoThread.unregisterThread();

}

// A forward requested during rendering runs only now, after commit and cleanup, and buffered page
// output is cleared first.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
    StringBuffer str = new StringBuffer("");
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    int i = 0;
    if (null != params && params.size() > 0) {
        // i grows on every pass, including after continue, because continue still runs the loop
        // update; so only the first entry gets "?" and the rest get "&", and {a=1, b=2} becomes
        // "?a=1&b=2" in the map's iteration order with keys and values added as they are.
        for (Iterator itr = params.entrySet().iterator(); itr.hasNext(); i++) {
            Map.Entry element = (Map.Entry) itr.next();
            String theKey = (String)element.getKey();
            String theSetting = (String)element.getValue();
            if (i == 0) {
                str.append("?"+theKey+"="+theSetting+"");
                continue;
            }
            str.append("&"+theKey+"="+theSetting+"");
        }
    }
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + str.toString());
    return;
}

out.println("");
out.println("");
out.println("");
        } catch (Throwable t) {
          while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
          ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
