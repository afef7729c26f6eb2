/*
 * Serves one page that starts a fetch for a data feed, handling login, access checks, activity
 * logging and the page frame around the body. A session-scoped context (ctx) holds the login,
 * locale, look, menus, database connection and performance log, and every step reads it through
 * the static page id subMenu. The body loads the data source named by the request and branches on
 * its type: pull types get an immediate schedule added to the given job in one transaction, the
 * web-push type gets an upload form, and other types get an error. A finally block always closes
 * the database work and writes the performance log, and a forward URL set on ctx during the
 * request is followed last.
 */
package jsp_servlet._trigo_connectivity;

import austin.austinBeans.DataSourceBean;
import austin.enum_.gen.DataSourceEnum;
import austin.enum_.gen.DataSourceTypeEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.selectBeans.BackLink;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_scheduler.common.Job;
import trigo_scheduler.common.Schedule;

import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the servlet container can ask whether the page's source files have
 * changed.
 */
public final class __feed_fetch_handler extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Asks the servlet context, cast to a StaleChecker, about the page file and each of its five
   * included fragments against the stamps recorded with them; the first stale one returns true,
   * and false means none changed.
   */
  public boolean _isStale() {
    // The cast throws ClassCastException if the context does not implement StaleChecker.
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    Object taglibLoc;
    long now = 0L;

    if (sci.isResourceStale("/trigo_connectivity/feed_fetch_handler.jsp",1130213827000L,"7.0.2.0"))
      return true;

    if (sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

            
    return false;
  }

  /**
   * Same six checks as the instance method, but against a checker passed in, so it can be called
   * without an instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    Object taglibLoc;
    long now = 0L;

    if (sci.isResourceStale("/trigo_connectivity/feed_fetch_handler.jsp",1130213827000L,"7.0.2.0"))
      return true;

    if (sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

    if (sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
        return true;

            
    return false;
  }


  /**
   * Static page id shared by every request; it keys the URL, title, menu, access check, activity
   * log row and performance entries below.
   */
  static int subMenu = austin.locale.ResourceList.PAGE_OBJ_FEED_FETCH_HANDLER;

  /**
   * Copies s and replaces the five characters &, <, >, " and ' with entities, e.g. a<b & "c"
   * becomes a&lt;b &amp; &quot;c&quot;; a null s throws NullPointerException.
   */
  private static String htmlEncode(String s) {
    // Capacity is only a starting size; the buffer grows as entities lengthen the text.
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

  /**
   * Runs the whole request: login check, page setup, header, body, footer, cleanup in a finally
   * block, then an optional forward; any escaping Throwable goes to the page-exception handler at
   * the end.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    // Page context with an 8192-byte buffer and autoflush; the out.clear() calls before each
    // forward can discard only output still held in this buffer.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Creates the session if there is none, since the context object is kept there.
    javax.servlet.http.HttpSession session = request.getSession(true);
      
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
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n\n\n");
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
        // These headers tell browsers and proxies not to cache the page, so each visit reaches the
        // server and the session checks.
        response.setHeader("Pragma","no-cache"); response.setHeader("Expires","-1"); response.setHeader("Cache-Control","no-cache");
        out.print("\n\n");
        out.print("\n\n");
        // Charset comes from the same constant that is written into the meta tag in the head.
        response.setContentType(new StringBuffer().append("text/html; charset=").append(austin.util.Const.CHARSET_VALUE).toString());
        out.print("\n");

    austin.context.AustinContext ctx = null;

        
        // The context is shared by all requests of one session.
        ctx = (austin.context.AustinContext)session.getAttribute("ctx");
        
        if (ctx == null)
        {
            // Checks again under the session lock, so two concurrent first requests cannot each
            // create a context and overwrite the other's.
            synchronized(session)
            {
                ctx = (austin.context.AustinContext)session.getAttribute("ctx");
                if (ctx == null)
                {
                    ctx = new austin.context.AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }
        
        out.print("\n");
 // Without a valid login, the requested URI is stored as the place to return to, the buffered
 // output is discarded and the request is forwarded to the login page; returning here means the
 // cleanup finally below never runs for this request.
 if (!ctx.getSecurityContext().isValid()) { austin.appsvr.current.context.FuzaoRequest fuzaoRequest2 = new austin.appsvr.current.context.FuzaoRequest(request); String returnURL2 = ctx.getGUIContext().validateGotoURL(fuzaoRequest2.getRequestURI()); ctx.getGUIContext().setJSPForwardURL(returnURL2);
        out.print("\n");
 out.clear(); pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN))); return;  }
        
        



    // Every path from here ends in the finally block that cleans up the database context and
    // writes the performance log; any Throwable is turned into an error script by the catch.
    try {

        austin.appsvr.current.context.FuzaoRequest fuzaoRequest = null;
        // Paired with FuzaoThread.unregisterThread in the finally block.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
      



  // Starts the whole-page timing entry, which is ended in the finally block under the same key.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

        int compId = -1;
        boolean userIsAuthorized = true;

        
        // Access is granted for a fixed set of exempt pages, or when the user holds the action
        // named by the page id plus "__view"; for a page id P the action looked up is P__view.
        userIsAuthorized = (subMenu == austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                           subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) ||
                           ctx.getSecurityContext().hasAccess(austin.security.ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())) ||
                          (subMenu == austin.locale.ResourceList.PAGE_OBJ_RENDERER) ||
                          (subMenu == austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
                          (subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) || 
                          (subMenu == austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY);
        
        // True when the page is flagged for isAustin users only and the current user is not one of
        // them.
        boolean ownerCheck = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        if (!userIsAuthorized || ownerCheck)
        {
            // Page ids that begin with HELP_ (indexOf returns 0) stay viewable even when access
            // fails; any other id marks the context invalid.
            if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
            {
                // The flag is read just before the body: an invalid context gets a warning in
                // place of the body.
                ctx.setValid(false);
            }
        }
            
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        
        // Company id used for the data source lookup and, for isAustin users, for the activity log
        // row.
        compId = ctx.getCompanyId();
        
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

// Stopped near the end of the page; its difference is written out as server time and recorded per
// page.
AustinTimer timer = new AustinTimer();

        


// A locale parameter is split on underscores into at most language, country and variant, e.g.
// fr_CA gives language fr, country CA and an empty variant; tokens past the third are ignored.
if ( null != fuzaoRequest.getParameter("locale") )
{
    String szLocale = fuzaoRequest.getParameter("locale");
    String language = "";
    String country = "";
    String variant = "";

    StringTokenizer st = new StringTokenizer(szLocale, "_");
    if (st.hasMoreTokens())
    {
        language = st.nextToken();
        if (st.hasMoreTokens())
        {
            country = st.nextToken();
            if (st.hasMoreTokens())
            {
                variant = st.nextToken();
            }
        }
    }

    ctx.getLocaleContext().setLocale( new Locale(language, country, variant) );
}

        // Only bit 0 of the log flag turns on activity logging, e.g. flag 3 logs and flag 2 does
        // not.
        if (1 == (1 & ctx.getSecurityContext().getLogFlag()))
        {
            int logid = ctx.getSecurityContext().getUserId();

            // isAustin users are logged against the company currently selected in the context
            // rather than their own company.
            int logCompID = ctx.isAustin()?compId:ctx.getSecurityContext().getCompanyId();


            GenSecLogUseractivityTable.insert(
                ctx,
                new GenSecLogUseractivity(logid, logCompID, subMenu, new Date())
            );
        }

        ctx.getLocalContext().setPage(subMenu);
        // Header timing entry, ended right before the privilege check that opens the body.
        ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

        // Must run before the stylesheet is written below, since that stylesheet is read from the
        // look this call rebuilds.
        if ( null != fuzaoRequest.getParameter("display_look") )
        {
            ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        }
        
        out.print("\n\n\n<html>\n<head>\n<title>");
        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
        out.print("\">\n\n");
        out.print(String.valueOf(UtilBean.getHeadFont()));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
        out.print("\n\n");

    // Session length in seconds from configuration, with 1800 passed as the fallback.
    int nSeconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);

    // The warning comes one sixth of the session before the end, e.g. 1800 gives warn 300, a timer
    // of (1800 - 300) * 1000 = 1500000 ms and a message of 300/60 = 5 minutes; the division is
    // integer, so 1000 seconds gives warn 166 and a 2-minute message.
    int warn = nSeconds / 6;

        // The script arms a timer that, once the warning time has passed since the last post, asks
        // the user and resubmits a reset form: on IE4 into a hidden iframe, otherwise from a small
        // popup window. Until then it re-arms itself for the time still remaining.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(warn/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(warn/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((nSeconds - warn) * 1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Breadcrumb HTML, built as one table row with the current page last.
java.lang.StringBuffer pathOfActivePage = new java.lang.StringBuffer();
StringBuffer pretext = new StringBuffer();

    // The color scheme supplies the separator image put between breadcrumb cells.
    TopMenu2 menu = ctx.getMenu(subMenu);
    IColorScheme colors = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

    pathOfActivePage.append(
        new StringBuffer().append(
            "<table cellspacing=0 cellpadding=1 border=0> <tr> "
        ).toString()
    );

    pretext.append(
        new StringBuffer().append(
        "<td valign='middle' nowrap style='font-size:7pt' width='100%'>").toString()
    );

    // The innermost cell is the current menu's main page name, bold and not linked.
    pretext.append(
        "<b>" +
            "<font color='#111111'>" +
                menu.getMainPageName(ctx) +
            "</font>" +
        "</b>"
    );

    pretext.append(
        "</td>"
    );

    // Prepend each parent menu as a link, so the path reads from the root down
    while(menu.getParentMenu() != null)
    {
        // The top menu, which has no parent, shows its own name; the others show their main page
        // name. For a chain A, B, C with C current, the row ends as A, separator, B, separator, C.
        menu = menu.getParentMenu();
        String name = null == menu.getParentMenu()?menu.getName():menu.getMainPageName(ctx);

        // Swapping in a fresh buffer and appending the old one last puts each parent's cell before
        // everything built so far.
        StringBuffer temp = pretext;
        pretext = new StringBuffer();

        pretext.append(new StringBuffer().append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='").toString());
        pretext.append(ctx.getPageURL(menu.getMainPageId()));
        pretext.append(new StringBuffer().append("'><b><font color='#111111'>").toString());
        pretext.append(name);
        pretext.append("</font></b></a></td>");

        pretext.append(
            new StringBuffer().append(
                "<td valign='middle'>" +
                colors.getSeparatorImgTag(ctx) +
                "</td>"
            ).toString()
        );
        pretext.append(temp);
    }

// Closes the row and table around the finished cells.
pathOfActivePage.append(pretext);
pathOfActivePage.append("</tr></table>");

        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, a link to this page is built and handed to the left frame's
 // LastVisitedModule, found through nested frames that are each checked for null; escapeForJS is
 // needed because the HTML is placed inside a single-quoted JavaScript string.
 if (ctx.getPageAddFlag(subMenu)) { String html2 = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>"; 
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print(String.valueOf(ctx.getPageId(subMenu)));
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print(String.valueOf(subMenu));
        out.print("', '");
        out.print(String.valueOf(austin.util.StringUtils.escapeForJS(html2)));
        out.print("');\n           }\n        }\n    }\n");
 } 
        // The breadcrumb is pushed into the parent document's path_of_active_page element only
        // when that element exists; the markup sits inside a double-quoted JavaScript string, and
        // its fixed parts use single-quoted attributes.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print(String.valueOf(pathOfActivePage.toString()));
        out.print("\";\n    }\n}\n\n</script>\n\n");
 /* ok, performance trace until this point is fine, move to the next event */ ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString()); ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

// An invalid context gets only a warning paragraph, and the flag is reset because the context
// lives on in the session and would otherwise block the next page too.
if (!ctx.isValid())
{
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page." + "<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    ctx.setValid(true);
}
else
{

        
        out.print("\n");
        // check_status_form writes a schedule id into the status form written after the body and
        // submits it; check_upload_file blocks the upload form when the File field fails
        // checkText.
        out.print("\n\n<script language=\"JavaScript\">\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n    document.status_sch_form.submit();\n    return true;\n}\nfunction check_upload_file() {\n\n    var s = \"\";\n    var f = document.upload_file;\n\n    s += checkText(f.file, \"File\");\n\n    if (s == \"\") {\n        return true;\n    } else {\n        showFormError(s);\n        return false;\n    }\n\n}\n</script>\n");

// The Import Console back link is also written into both forms below, so it goes along with their
// posts.
BackLink backLinks = new BackLink(fuzaoRequest);
BackLink imports = backLinks.addNewLink(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_FEEDS_MAIN), " Import Console", "");

String doitRequest = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");

// Each id parameter passes through its own Checks method before use.
int feed_id = Checks.checkFeedId(fuzaoRequest.getParameter("feed_id"));
String feed_name = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("feed_name"), "-1");
int ds_id = Checks.checkDataSourceId(fuzaoRequest.getParameter("ds_id"));
int job_id = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));
// The feed's file spec id is needed only for the hidden field of the upload form.
int file_spec_id = GenCtgFeeFeedTable.getById(ctx, feed_id).getFileSpecId();

DataSourceBean dataSourceBean = new DataSourceBean(ctx, compId);

// A failed lookup only prints a message, and the page goes on to the type branches with whatever
// the bean holds.
try
{
    dataSourceBean.getById(ds_id);
}
catch (Exception eX)
{
    out.println(UtilBean.showResult(ctx, "There was an error retrieving information about the data source provided."));
}

// The source type decides which of the three branches renders the body.
String ds_type = dataSourceBean.get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
String ds_name = dataSourceBean.get(DataSourceEnum.SOURCE_NAME_ENUM.db);

// Document store and pull FTP sources cannot take a browser upload, so a fetch is scheduled on the
// server instead.
if (ds_type.equals(DataSourceTypeEnum.DOC_STORE_ENUM.db) ||
    ds_type.equals(DataSourceTypeEnum.PULL_FTP_ENUM.db))
{
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, htmlEncode(feed_name) + ": " + ds_name + ", Fetch from Document Store", -1));
 // In one transaction the job is loaded, given an immediate schedule and written back; the new
 // schedule id goes into the status link, and any exception rolls back and shows an error, while
 // cleanUp runs either way.
 ctx.getDBContext().useTransaction(); try { Job job = Job.getById(ctx, job_id); Schedule schedule = new Schedule(ctx, -1, "Automatic Fetch", ScheduleTypeEnum.IMMEDIATE_ENUM); job.addSchedule(schedule); job.insertToDb(); ctx.getDBContext().commit(); out.println("The File Feed Fetch has been scheduled for an immediate fetch to </b>." + "You can <a href='' onClick='check_status_form(\"" + schedule.getScheduleId() + "\");" + "  return false'>check the status of the fetch</a> if you like."); } catch (Exception eX) { ctx.getDBContext().rollback(); out.println(UtilBean.showResult(ctx, "Error: Could not schedule job for running immediately."));
 } finally { ctx.getDBContext().cleanUp(); } out.println(ctx.getGUIContext().getLook().endParagraph());
}
else if (ds_type.equals(DataSourceTypeEnum.PUSH_WWW_ENUM.db))
{
        out.print("\n\n\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, htmlEncode(feed_name) + ": " + ds_name + ", Manual Web Browser Content Push", -1)));
        out.print("\n<form method=post name=\"upload_file\" action=\"");
        out.print(String.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW)));
        // The hidden doit, file_spec_id and feed_id fields tell the receiving page what to do and
        // which feed the file belongs to.
        out.print("\" enctype='multipart/form-data' onsubmit='return check_upload_file()'>\n   <table border=0>\n      <tr>\n         <td colspan=2>Select the file to upload, then press 'Upload'.</td>\n      </tr>\n      <tr>\n         <td>File: </td>\n         <td><input type=file name=file>  </td>\n      </tr>\n   </table>\n   <input type=hidden name=doit value=\"upload_file\">\n   <input type=hidden name=file_spec_id value=\"");
        out.print(String.valueOf(file_spec_id));
        out.print("\">\n   <input type=hidden name=feed_id value=\"");
        out.print(String.valueOf(feed_id));
        out.print("\">\n   ");
        out.print(String.valueOf(imports.getIntoForm()));
        out.print("\n   ");
        out.print(String.valueOf( UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD), "upload_file", true) ));
        out.print("\n</form>\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n\n");
}
else
{
    // Any other source type has no fetch path on this page.
    out.println(UtilBean.showError(ctx, "Currently this feed is not supported"));
}

        // Posts the schedule id filled in by check_status_form to the schedule popup page.
        out.print("\n\n<form method=post name=\"status_sch_form\" action=\"");
        out.print(String.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_SCHEDULE_POPUP)));
        out.print("\" onsubmit='return true'>\n<input type=hidden name=sch_id value=\"\">\n");
        out.print(String.valueOf(imports.getIntoForm()));
        out.print("\n</form>\n\n");
        out.print(String.valueOf(backLinks.displayBackTable(ctx)));
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n<!-- start footer -->\n\n");
 } // valid check
 /* end performance stats */ ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
        // Client time runs from the initialTime value set at the top of the page.
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Errors here are only printed, so a timing failure cannot reach the outer catch and replace the
// page with the error redirect.
try {
    timer.stop();

    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    // Records this request's server time under the page id.
    AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable t)
{
  t.printStackTrace();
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
catch (Throwable e) {
  // By default the error output is a script that sends the top window to the static error page.
  String errMsg = "<script language=\"JavaScript\">\n";
  errMsg += "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n";
  errMsg += "</script>\n";

  try
  {
    // Only Throwables that are not AustinException are logged, to the jsp.footer logger.
    if (!(e instanceof AustinException))
    {
        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
    }

    String str = austin.util.Configuration.getValue("exception_visible", "");

    // With exception_visible set to true and an isAustin user, the stack trace is shown in an
    // error block in place of the redirect.
    if ("true".equals(str) && ctx.isAustin())
    {
      // Starting capacity only; the writer grows to fit the whole trace.
      java.io.CharArrayWriter w = new java.io.CharArrayWriter(1000);
      java.io.PrintWriter pw = new java.io.PrintWriter(w);

      e.printStackTrace(pw);

      errMsg = UtilBean.showError(ctx, w.toString());

      pw.close();
    }
  }
  catch (Throwable ex)
  {
        /* do nothing here */
  }
  finally
  {
    // Printed from finally, so the message goes out even if logging or trace formatting throws,
    // since those errors are swallowed.
    out.println(errMsg);
  }
}
finally
{
    try
    {
        // The page's database work is cleaned up first, then the performance log is written in a
        // fresh transaction of its own.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    }
    catch (Throwable t)
    {
      // A failure while writing the log is rolled back and logged but not shown; cleanUp runs
      // again either way.
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally
    {
      ctx.getDBContext().cleanUp();
    }

    // Runs on every path past the login check, matching the registerJSP call.
    FuzaoThread.unregisterThread();
}

        /* If a forward URL was set while processing this page, forward there with its parameters appended as a query string */
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
        {
            // Builds the query string with ? before the first pair and & before the rest, e.g.
            // entries a=1 and b=2 give ?a=1&b=2, in the map's iteration order; keys and values are
            // appended as given.
            StringBuffer sQueryParams = new StringBuffer("");
            java.util.HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();

            if (null != jspForwardParams && jspForwardParams.size() > 0)
            {
                int idx = 0;
                java.util.Set entryset = jspForwardParams.entrySet();
                java.util.Iterator iter = entryset.iterator();
                for (;iter.hasNext();)
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)(iter.next());

                    String key = (String)entry.getKey();
                    String val = (String)entry.getValue();

                    if (idx == 0)
                    {
                        sQueryParams.append(new StringBuffer().append("?").append(key).append("=").append(val).append("").toString());
                    }
                    else
                    {
                        sQueryParams.append(new StringBuffer().append("&").append(key).append("=").append(val).append("").toString());
                    }

                    idx++;

                }
            }
            // Drops the buffered page so only the forward target's output is sent.
            out.clear();
            pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(sQueryParams.toString()).toString());
            return;
        }



        
        out.print("\n");
        out.print("\n");
        out.print("\n");
    }
        catch (java.lang.Throwable t)
        {
            // Unwinds any nested body writers back to the page's own writer before the container
            // handles the exception.
            while (out != null && out != _originalOut)
              out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
      
  }
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/feed_fetch_handler.jsp#1 $"; static final String cvsTagName = "$Name:  $";
}
