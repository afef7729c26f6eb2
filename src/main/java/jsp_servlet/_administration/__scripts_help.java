/*
 * Serves a help page that lists the script console and script sandbox pages the signed-in user may
 * view, wrapped in the shared login, header, menu and footer logic. _jspService first gets or
 * creates the per-session context and forwards to the login page if its security context is
 * invalid. Otherwise it runs access checks, optional locale and look changes, activity logging,
 * head markup with session-timeout scripts and a breadcrumb, then the body and a footer with
 * timing. A finally block ends the performance log, commits or rolls it back, and unregisters the
 * thread; any pending forward URL set on the GUI context is then followed. The two stale-check
 * methods report whether the page or any of its included fragments has changed.
 */
package jsp_servlet._administration;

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
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Runs as a WebLogic JSP servlet; StaleIndicator lets the container ask whether the page's source
 * resources have changed.
 */
public final class __scripts_help extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {
   /**
    * Page object id for this page, used as the key for access checks, activity logging, menu
    * lookup, performance-log labels and the bookmark link.
    */
   static int subMenu = ResourceList.PAGE_OBJ_SCRIPTS_PAGES;
 /**
  * Returns true as soon as the checker reports any one of six resources stale: the page itself or
  * one of its five include fragments, each compared against its own recorded timestamp.
  */
 public boolean _isStale() {
     weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
     ServletRequest request = null;
     long currLmt = 0;
     if (checker.isResourceStale("/administration/scripts_help.jsp", 1130214765000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     return false;
}
 /**
  * Makes the same six checks as _isStale, but against a checker the caller supplies, so no servlet
  * instance is needed.
  */
 public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker){
     ServletRequest request = null;
     long currLmt = 0;
     if (checker.isResourceStale("/administration/scripts_help.jsp", 1130214765000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
         return true;
     return false;
}
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = this.getServletConfig();
    ServletContext application  = config.getServletContext();
    Object page = this;
    // Asks for a session, an 8192-character buffer and autoflush; a later out.clear() before a
    // forward works only while this buffer has not been flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
        request, response,
        null, true, 8192, true);
      JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // getSession(true) creates the session when absent, so the session attribute lookups below
    // never run on a missing session.
    HttpSession session = request.getSession(true);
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
    // These three headers stop browsers and proxies from caching the page, so the access checks
    // and session-timeout values are recomputed on each visit.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
 // Labelled block: the login redirect and the final forward use break page to skip all remaining
 // output once they have forwarded.
 page:
{
      AustinContext ctx = null;
      ctx = (AustinContext)session.getAttribute("ctx");
      // Double-checked under the session lock, so two concurrent first requests in one session
      // cannot each store their own context; the second read inside the lock picks up one that was
      // just stored.
      if (ctx == null) {
        synchronized(session) {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }
      out.print("\n");
 // Stores the requested URI, after validateGotoURL, as the forward URL before forwarding to the
 // login page, so the user can be sent back to it after signing in.
 if (!ctx.getSecurityContext().isValid()) {
                    request = new FuzaoRequest(request);
                    String gotoID = ((FuzaoRequest)request).getRequestURI();
                    gotoID = ctx.getGUIContext().validateGotoURL(gotoID);
                    ctx.getGUIContext().setJSPForwardURL(gotoID);
      out.print("\n");
    // Drops anything already buffered, because a forward needs an empty, uncommitted response.
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                  break page;
                 }
            try
            {
                // Registers the page on the current thread; the outer finally always pairs this
                // with FuzaoThread.unregisterThread, whatever the outcome.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                request = new FuzaoRequest(request);
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                boolean hasAccess = true;
                // Access is denied only when the page is not one of the listed exempt pages and
                // the user lacks the "<pageId>__view" action; for page id X the action looked up
                // is "X__view".
                if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                    (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                    !ctx.getSecurityContext().hasAccess(
                    	ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
					(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
					(subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
					(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
					(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
                {
                    hasAccess = false;
                }
                boolean showPage = true;
                // Pages flagged with getPageAustinOnlyFlag are hidden unless ctx.isAustin() holds.
                if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
                {
                    showPage = false;
                }
                // Page ids that begin with "HELP_" (indexOf returns 0) are never marked invalid,
                // so help pages stay visible even when access or showPage is false.
                if ((!hasAccess || !showPage) &&
                    (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
                {
                    ctx.setValid(false);
                }
                // Records this page as the current sub-menu on the GUI context before the header
                // and menu markup are built.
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

                // Its getDiff() after stop() in the footer supplies the server time that is shown
                // in the page and passed to the performance statistics.
                AustinTimer mainTimer = new AustinTimer();

                // A locale parameter replaces the session locale before any text is rendered, so
                // the title and descriptions below use the new language.
                if (null != request.getParameter("locale"))
                {
                    String locale = request.getParameter("locale");
                    String country = "";
                    String language = "";
                    String variant = "";
                    // Splits on underscores into at most language, country and variant; "en_US"
                    // gives Locale("en","US",""), "fr" gives Locale("fr","",""), and any tokens
                    // after the third are ignored.
                    java.util.StringTokenizer st = new java.util.StringTokenizer(locale, "_");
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
                    ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
                }

                // Only bit 0 of the log flag turns on activity logging: a flag of 3 logs the
                // visit, a flag of 2 does not.
                if ((ctx.getSecurityContext().getLogFlag() & 1) == 1)
                {
                    int userId = ctx.getSecurityContext().getUserId();
                    int logCompanyId = 0;
                    // When ctx.isAustin() holds, the row records the context's company from
                    // getCompanyId(); otherwise it records the company of the user's security
                    // context.
                    if (ctx.isAustin())
                    {
                        logCompanyId = companyId;
                    }
                    else
                    {
                        logCompanyId = ctx.getSecurityContext().getCompanyId();
                    }
                    // Inserts one activity row for the user, the company, this page id and the
                    // current time on each rendered visit.
                    GenSecLogUseractivityTable.insert(
                        ctx,
                            new GenSecLogUseractivity(
                       userId,
                       logCompanyId,
                       subMenu,
                       new java.util.Date()));
                }

                // Sets the page on the local context, then opens the header timing section that is
                // closed just before the body starts.
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // A display_look parameter rebuilds the look before the head is written, so the
                // style sheet printed below comes from the new look.
                if (null != request.getParameter("display_look"))
                {
                    ctx.getGUIContext().buildLook(request.getParameter("display_look"));
                }

                        out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( String.valueOf( Tools.displayTitle(ctx, subMenu)) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf( Const.CHARSET_VALUE) );
      out.print("\">\n\n");
      out.print( String.valueOf( UtilBean.getHeadFont()) );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

      out.print("\n\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()) );
      out.print("\n\n");
      out.print( String.valueOf( UtilBean.getAppFont(ctx)) );
      out.print("\n\n");

                // The timeout is in seconds, read from the max_inactive_interval setting, with 30
                // * 60 passed to checkInt as the fallback.
                int session_timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
                // The warning fires one sixth of the timeout before expiry; with 1800 s this gives
                // warn = 300 and a client timer of (1800 - 300) * 1000 = 1,500,000 ms.
                int session_timeout_warn = session_timeout / 6;

      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      // The client compares milliseconds since the last post with this threshold; once it is
      // reached the user is asked whether to reset, otherwise the timer is rescheduled for the
      // time that remains.
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      // Integer division gives whole minutes: 300 s shows "5 minutes", and any warn time under 60
      // s shows "0 minutes".
      out.print( String.valueOf(session_timeout_warn / 60) );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf(session_timeout_warn / 60) );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf((session_timeout - session_timeout_warn) * 1000) );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                // sb ends up as a one-row table holding the breadcrumb that the client script
                // below writes into the parent frame.
                StringBuffer sb = new StringBuffer();
                StringBuffer path = new StringBuffer();
                // The menu for this page decides both the breadcrumb chain and the colour scheme,
                // whose separator image is placed between crumbs.
                TopMenu2 menu = ctx.getMenu(subMenu);

                IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                path.append("<b><font color='#111111'>").append(menu.getMainPageName(ctx)).append("</font></b></td>");
                // Walks up the parent chain, placing each ancestor in front of the path built so
                // far; for root R, middle M and current C it yields R link, separator, M link,
                // separator, then C in bold without a link.
                while (menu.getParentMenu() != null)
                {
                    menu = menu.getParentMenu();
                    String label = null;
                    // The topmost menu is labelled by getName(), while each intermediate menu uses
                    // getMainPageName(ctx), the same label used for the current page.
                    if (null == menu.getParentMenu())
                    {
                        label = menu.getName();
                    }
                    else
                    {
                        label = menu.getMainPageName(ctx);
                    }
                    // Keeps the crumbs built so far so they can be appended after the new ancestor
                    // cell, which puts the ancestors in root-first order.
                    StringBuffer oldPath = path;
                    path = new StringBuffer();
                    path.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    path.append("<a target=rightframe href='").append(
                        ctx.getPageURL(menu.getMainPageId())).append("'>");
                    path.append("<b><font color='#111111'>").append(label).append("</font></b></a>");
                    path.append("</td>");
                    path.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>");
                    path.append(oldPath);
                }

                // The breadcrumb markup uses single-quoted HTML attributes, so it can sit inside
                // the double-quoted JavaScript string it is written into further down.
                sb.append(path);
                sb.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                String bookmarkLink = "";
                // Only pages with getPageAddFlag set push a bookmark entry; otherwise the three
                // page_bookmark variables keep their empty defaults.
                if (ctx.getPageAddFlag(subMenu))
                {
                    bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                                   "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                   ctx.getPageTitle(subMenu) + "</td></a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      // On the client, the script walks three frame levels down from top and calls addLink only
      // when each frame and LastVisitedModule.instance exist, so it does nothing when the page is
      // opened outside that frameset.
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      // The link HTML contains quotes, so it is escaped for JavaScript before being placed inside
      // a single-quoted string literal.
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkLink)));
      out.print("');\n           }\n        }\n    }\n");

                }

      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // Writes the breadcrumb into the parent document's path_of_active_page element when there is
      // a parent that has one.
      out.print( String.valueOf(sb.toString()) );
      out.print("\";\n    }\n}\n\n</script>\n\n");

                      // Closes the header timing section and opens the body section; the body
                      // section is closed after the body is written, whichever branch runs.
                      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // The context is kept in the session, so the invalid flag set above is reset here after the
    // warning, or every later page in the session would also show it.
    if (!ctx.isValid()) {
      out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println( ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
    } else {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
                // Built from the current request, it renders the back-navigation table printed at
                // the end of the body.
                BackLink link = new BackLink(request);
      out.print("\n");

        // Each of the two paragraphs appears only when the user holds that page's view action, so
        // a user with neither sees only the back table.
        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_SCRIPTS_CONSOLE__view)) {
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE), ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE, request)) );
      out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE)) );
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph()) );
      out.print("\n");
    }
      out.print("\n");
        // Uses the same layout as the console paragraph: the look's start paragraph keyed by the
        // sandbox page id and title, the page description, then end paragraph.
        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_ADM_SCRIPT_SANDBOX__view)) {
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX, ctx.getPageTitle(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX), ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX, request)) );
      out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX)) );
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph()) );
      out.print("\n");
    }
      out.print("\n");
      // The back table closes the body; the footer markup follows.
      out.print( String.valueOf(link.displayBackTable(ctx)) );
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
    }

                  // Closes the body timing section; the overall "Page::" section stays open until
                  // the outer finally block.
                  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                // Timing is best-effort: any failure in stopping the timer or updating the
                // statistics is only printed, so the rest of the footer still renders.
                try
                {
                    mainTimer.stop();
                    out.println("sPerformance += \"[Server (ms): "+mainTimer.getDiff() + "]\";");
                    trigo_perf.common.AustinPerformance.update(subMenu, mainTimer.getDiff());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }

      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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
                    // By default the client is sent to the static error page by resetting the top
                    // window's location, which replaces the whole frameset.
                    String jsLogoffScript =   "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                  Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                  "</script>\n";
                    try
                    {
                        // Only non-AustinException errors go to the jsp.footer logger, so a
                        // failure of the page's own exception type is not logged here.
                        if (!(e instanceof AustinException))
                        {
                            Logger perfLogger = Logger.getLogger("jsp.footer");
                            perfLogger.error("Not an AustinException", e);
                        }

                        // A stack trace is shown instead of the redirect only when
                        // exception_visible is exactly "true" and ctx.isAustin() holds.
                        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                        {
                            CharArrayWriter caw = new CharArrayWriter(1000);
                            PrintWriter pw      = new PrintWriter(caw);

                            e.printStackTrace(pw);

                            String errorStack = caw.toString();

                             jsLogoffScript =  UtilBean.showError(ctx, errorStack);

                            pw.close();
                        }
                    }
                    catch (Throwable complications)
                    {
                        // Do nothing
                    }
                    finally
                    {
                        // Runs even if building the error output failed, so the client always gets
                        // either the redirect script or the error display.
                        out.println(jsLogoffScript);
                    }
                }
                finally
                {
                  // Runs on every path, including after a page failure, so the performance log is
                  // always closed and the thread is always unregistered.
                  try
                  {
                      // Cleans up database state left by the page before a fresh transaction is
                      // started for the performance log.
                      ctx.getDBContext().cleanUp();

                      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                      // The performance log is dumped inside its own transaction and committed
                      // only after dump() succeeds.
                      ctx.getDBContext().useTransaction();
                      ctx.getPerfLog().dump();
                      ctx.getDBContext().commit();
                  }
                  catch (Throwable e)
                  {
                      // On any failure while ending, dumping or committing, the transaction is
                      // rolled back and the error is logged; the inner finally block cleans up the
                      // database context either way.
                      ctx.getDBContext().rollback();

                      e.printStackTrace();
                      Logger perfLogger = Logger.getLogger("jsp.footer");
                      perfLogger.error("Performance: rollback", e);
                  }
                  finally
                  {
                      ctx.getDBContext().cleanUp();
                  }
                  // Pairs with FuzaoThread.registerJSP at the start of the try block.
                  FuzaoThread.unregisterThread();
                }

    // A forward URL set on the GUI context during rendering takes precedence over the page already
    // written: the buffer is discarded and the request is sent on.
    if (ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer queryStr = new StringBuffer("");
        HashMap params = ctx.getGUIContext().getJSPForwardParams();
        // Builds the query string from the forward parameters, if any; with a=1 and b=2 it yields
        // "?a=1&b=2", in the map's iteration order.
        if (null != params && params.size() > 0)
        {
            Iterator it = params.entrySet().iterator();
            String key = "";
            String val = "";
            int i = 0;
            while(it.hasNext())
            {
                Map.Entry pairs = (Map.Entry)it.next();
                key = (String)pairs.getKey();
                val = (String)pairs.getValue();
                // The first pair is preceded by "?", every later one by "&".
                if (i == 0)
                {
                    queryStr.append("?" + key + "=" + val + "");
                }
                else
                {
                    queryStr.append("&" + key + "=" + val + "");
                }
                i++;
            }
        }
        // Drops the rendered page so that only the forward target produces the response; this
        // works only while the buffer has not been flushed.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryStr.toString());
        break page;
    }
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
}
    } catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before handing the exception to
      // the container's page-error handling.
      while (out != null && out != _originalOut) { out = pageContext.popBody(); }
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
