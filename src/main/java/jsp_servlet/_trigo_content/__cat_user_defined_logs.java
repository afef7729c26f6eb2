/*
 * Serves a catalog activity page, and every step of the request works on the AustinContext kept in
 * the session. It first makes sure that context exists and that the user is signed in, then checks
 * page access, may log the visit and may switch locale or look on request. It writes the HTML head
 * with session-timeout scripts and a breadcrumb path, then has the user pick a catalog and two
 * dates through a select-bean manager. Once that selection is complete, it lists the catalog's
 * user defined logs with their entry counts for the date range, and the items of one log when its
 * id is posted back. An outer finally cleans up the database context and commits the performance
 * log, and a forward URL left on the GUI context is followed last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogVersionBean;
import austin.austinBeans.DateBean;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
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
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCtg;
import austin.selectBeans.SelectDate;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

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

import trigo_content.common.ItemDataSource;
import trigo_content.common.UserDefinedLog;
import trigo_content.interfaces.ICatalog;
import trigo_content.view.ItemAction;
import trigo_content.view.ItemSetView;

import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Page servlet whose _jspService writes the whole response; the static subMenu key identifies this
 * page to every context lookup for URL, id, title, menu, access flags and activity logging.
 */
public final class __cat_user_defined_logs extends JspBase implements StaleIndicator {
  /**
   * Page key passed to ctx.getPageURL, getPageId, getMenu, TableBean, the select-bean manager and
   * the activity log record, so changing it moves every one of those lookups to another page
   * entry.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/cat_user_defined_logs.jsp#3 $";
  static final String cvsTagName = "$Name$";

  /**
   * Reports the page out of date as soon as one listed resource fails the checker's staleness test
   * against its recorded timestamp; later entries are not checked once one returns true.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)this.getServletConfig().getServletContext();

    if (checker.isResourceStale("/trigo_content/cat_user_defined_logs.jsp", 1130213831000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    // Reached only when none of the seven resources was reported stale.
    return false;
  }

  /**
   * Runs the same seven checks as _isStale, but takes the checker as an argument so it can be
   * called without a page instance.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/trigo_content/cat_user_defined_logs.jsp", 1130213831000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

    return false;
  }

  /**
   * Handles one request end to end: context setup, the login gate, the access check, the head and
   * breadcrumb, the catalog and date selection, the log summary and detail list, error output,
   * cleanup and an optional forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspWriter out = null;
    // Asks for a page context with a session, an 8192-character buffer and autoflush; while output
    // stays in that buffer, the out.clear() calls before each forward can still discard it.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);

    out = pageContext.getOut();
    // Keeps the base writer so the final catch can pop any nested body writers back to it before
    // the page exception is handled.
    JspWriter _originalOut = out;
    // Creates the session when missing, because the context below is stored in it as the "ctx"
    // attribute.
    HttpSession session = request.getSession(true);

    // Any Throwable that escapes the page, including one thrown while forwarding, reaches the
    // outer catch and is passed to handlePageException.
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
      out.print("\n\n");
      out.print("\n\n");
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

  // These three headers stop browsers and proxies from caching the page, so going back refetches
  // it with the current session state.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
// Uses the same charset constant as the meta tag written in the head, so the header and the
// document declare one encoding.
response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      out.print('\n');
AustinContext ctx = (AustinContext)session.getAttribute("ctx");

// Don't have a context in memory yet? Then either the user hasn't signed in yet,
// or has just signed out, or the context has timed out.
if (null == ctx)
{
    // Locks on the session and reads the attribute again, so two concurrent first requests cannot
    // each store their own context and lose one of them.
    synchronized(session)
    {
        ctx = (AustinContext)session.getAttribute("ctx");
        if (null == ctx)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

      out.print('\n');
;
// An invalid security context means no signed-in user. The requested URL is remembered through
// setJSPForwardURL, the buffered output is dropped, and the login page is forwarded to.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    HttpServletRequest r = new FuzaoRequest(request);
    String url = ctx.getGUIContext().validateGotoURL(r.getRequestURI());
    
    ctx.getGUIContext().setJSPForwardURL(url);

      out.print('\n');
// Clearing matters because everything printed so far is still only in the buffer; a forward needs
// a response that has not been committed.
out.clear();;
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)))
;

    // Returns before the try/finally below, so this path does no thread registration, performance
    // logging or database cleanup.
    return;
}

try // finally
{
    // Registers the page URL with FuzaoThread; the matching unregisterThread call sits at the end
    // of the outer finally, so it runs on success and on failure alike.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    HttpServletRequest trigo_request = new FuzaoRequest(request);

    // Clears earlier timings before opening the "Page::" marker, which the finally closes just
    // before the performance log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // check whether the user may view this page
    boolean checkAccess = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                          (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                          (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
                          subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                          subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                          subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                          subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

    // Austin-only pages are not available to other users
    checkAccess |= ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    // don't allow execution of actions for unauthorized module, but always allow HELP_ pages to be seen
    if (checkAccess && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        ctx.setValid(false);

    // The access check above only flags the context as invalid and does not stop rendering; the
    // body later shows a warning in place of content. A page id starting with "HELP_" (indexOf
    // returns 0) is never flagged.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Company id taken from the context; the visit log uses it for users for whom isAustin() is
    // true.
    int company_id = ctx.getCompanyId();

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
// Server-side timer that runs from here until perf.stop() in the footer script; its difference is
// printed for the client and passed to AustinPerformance.update.
AustinTimer perf = new AustinTimer();

{
    // A "locale" parameter is split on underscores into language, country and variant; for example
    // "de_CH_X" gives Locale("de","CH","X") and "fr" gives Locale("fr","",""). The context lives
    // in the session, so the locale stays set for later requests.
    String locale = null;
    if (null != trigo_request.getParameter("locale"))
    {
        locale = trigo_request.getParameter("locale");
        String cc = "";
        String vv = "";
        String ll = "";
        StringTokenizer st = new StringTokenizer(locale, "_");
        if (st.hasMoreTokens())
        {
            ll = st.nextToken();
            if (st.hasMoreTokens())
            {
                cc = st.nextToken();
                if (st.hasMoreTokens())
                {
                    vv = st.nextToken();
                }
            }
        }


        Locale l = new Locale(ll, cc, vv);

        ctx.getLocaleContext().setLocale(l);
    }
}

// log all viewed pages 
{
    // if bit 0 in logFlag is set, then log the user's actions
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        // if log the action, get the user and company
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        // For users for whom isAustin() is true, the visit is recorded against the company
        // selected in the context; other users are recorded against their own company. A log flag
        // of 5 (binary 101) logs the visit, while 4 does not.
        int currCompId = ctx.isAustin() ? company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();

        // log the user activity
        GenSecLogUseractivity activity = new GenSecLogUseractivity(userId, currCompId, subMenu, new Date());

        GenSecLogUseractivityTable.insert(ctx, activity);
    }
}

// as soon as this page is processed, set it to current
ctx.getLocalContext().setPage(subMenu);

        // Opens the header timing block, which is closed once the breadcrumb script has been
        // written.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// The look is rebuilt before any stylesheet or font markup is written, so the chosen display_look
// already applies to this response.
if (null != trigo_request.getParameter("display_look"))
{
    ctx.getGUIContext().buildLook(trigo_request.getParameter("display_look"));
}

      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( Tools.displayTitle(ctx, subMenu) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n");
      out.print( UtilBean.getAppFont(ctx) );
      out.print("\n\n");
      
    // Session timeout in seconds, read from configuration with 1800 as the fallback; it drives the
    // client-side reminder scripts below.
    int max_inactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // The reminder fires one sixth of the timeout before expiry. With 1800 seconds this is 300, so
    // the scripts wait (1800 - 300) * 1000 = 1500000 ms and the prompt says 300 / 60 = 5 minutes.
    int time_since_reset_message = max_inactive / 6;
    
      // On the IE4 path, a confirmed prompt submits a hidden form to /blank.jsp inside an iframe.
      // Other browsers get a small popup that asks the same question. If the check runs early, it
      // is rescheduled for the remaining time, so the prompt appears relative to the last post.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(  ( (max_inactive - time_since_reset_message) * 1000) );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( time_since_reset_message / 60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(  ( (max_inactive - time_since_reset_message) * 1000) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( time_since_reset_message / 60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (max_inactive - time_since_reset_message) * 1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      // The toolbar position markup comes from the context, so it follows the user's current
      // settings.
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// Write either:
//   Austin Online > Search > Search Results
// or
//   Austin Online > Browse
// for the path above the page title
StringBuffer sb = new StringBuffer();
// Names are collected from the current page up to the root, and each new parent cell is put in
// front of what has been gathered so far. With a chain Root > Catalog > this page, the result
// reads Root, separator, Catalog, separator, page name.
StringBuffer sbNames = new StringBuffer();
// The menu for this page; the loop below walks it up through getParentMenu until the top is
// reached.
TopMenu2 mnu = ctx.getMenu(subMenu);
// The color scheme named by the menu provides the separator image placed between breadcrumb
// entries.
IColorScheme colors = ctx.getGUIContext().getColorScheme(mnu.getColorSchemeName());

sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

sbNames.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sbNames.append("<b><font color='");
sbNames.append("#111111");
sbNames.append("'>");
sbNames.append(mnu.getMainPageName(ctx));
sbNames.append("</font></b></td>");

String strMenuName = "";
// Each pass steps one level up; a page without a parent menu gets only its own unlinked name.
while ((mnu.getParentMenu()) != null)
{
    mnu = mnu.getParentMenu();

    // The topmost menu is shown by its menu name; every level below it is shown by its main page
    // name.
    strMenuName = null == mnu.getParentMenu() ? mnu.getName() : mnu.getMainPageName(ctx);

    // put the link to the parent menu in front of the names collected so far
    StringBuffer pageNames = sbNames;
    // A fresh buffer is needed because the parent link must come before the names already
    // collected, and StringBuffer only appends.
    sbNames = new StringBuffer();

    sbNames.append("<td valign='middle' nowrap style='font-size:7pt'>");
    sbNames.append("<a target=rightframe href='");
    sbNames.append(ctx.getPageURL(mnu.getMainPageId()));
    sbNames.append("'><b><font color='");
    sbNames.append("#111111");
    sbNames.append("'>");
    sbNames.append(strMenuName);
    sbNames.append("</font></b></a></td>");
    // The separator image goes between the parent link and the names it precedes, so none follows
    // the last entry.
    sbNames.append("<td valign='middle'>" + colors.getSeparatorImgTag(ctx) + "</td>");
    sbNames.append(pageNames);
}
// The reversed chain goes into the single-row table that is later injected into the parent frame.
sb.append(sbNames);
sb.append("</tr></table>");

// Updates the contents of the right top of the toolbar
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Only pages flagged as addable are pushed into the left frame's last-visited module list. The
// script checks each nested frame for null, so it does nothing when the page is opened outside the
// frameset.
if (ctx.getPageAddFlag(subMenu))
{
    String mylinksHtml =
        "<a class=popupMenu target=rightframe href=\"" +
        ctx.getPageURL(subMenu) + "\"" +
        ">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu) +
        "</td>" + "</a>";

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(  subMenu );
      out.print("', '");
      // Escaped because the link HTML is placed inside a single-quoted JavaScript string argument.
      out.print(  austin.util.StringUtils.escapeForJS(mylinksHtml) );
      out.print("');\n           }\n        }\n    }\n");
}
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // Writes the breadcrumb table into the parent document's path_of_active_page element, when
      // the parent has one.
      out.print( sb.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

// Shows the privilege warning when the access check marked the context invalid; it then resets the
// flag so that only this page view is affected.
if (!ctx.isValid())
{
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    
    // set the flag back to valid after displaying the message once
    ctx.setValid(true);
}
else
{
        out.print("\n");
        out.print("\n");
        // The client functions in this script collect checked item ids as a pipe-delimited list.
        // getListOfItems starts from the hidden pipe_delim_item_ids value, adds checked boxes and
        // removes unchecked ones, so choices made on other pages of a paged list are kept.
        out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError('You must select at least one item.');\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = 'Are you sure you want to delete the selected item(s) ?';\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
      // The category picker popup opens on the market-category selection page and gets the
      // destination category tree id as a query parameter; it reports back through postRes.
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY) );
      out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert('No categories selected!  A copy will not do anything!');\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) {\n        msg = 'No categories selected. Are you sure you want to UNCATEGORIZE all these items in this hierarchy?';\n    } else {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"You must select an item to be added\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
        out.print("\n\n");
// The catalog bean and the two date beans keyed "one" and "two" come from the session basket, so
// the chosen catalog and dates carry over between requests.
CatalogBean commonBean = SessionBeanBasket.getCtg(ctx);
DateBean dateOne = SessionBeanBasket.getDate(ctx, "one");
DateBean dateTwo = SessionBeanBasket.getDate(ctx, "two");

Object id = ((ISecurityAccessHandler)ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__differences);

// The select beans are built in the order catalog, first date, second date; that order is the
// sequence the manager steps through.
SelectCtg catSelect = new SelectCtg(ctx, commonBean, id);
SelectDate dateSelectOne = new SelectDate(ctx, dateOne);
SelectDate dateSelectTwo = new SelectDate(ctx, dateTwo);

ISelectBean[] beans = { catSelect, dateSelectOne, dateSelectTwo };
// The manager reads the request and tracks progress through the three beans; getSequence and
// isComplete report how far the user has got.
SelectBeanManager manager = new SelectBeanManager(ctx, trigo_request, subMenu, "Differences", "", false, beans);

// A posted catalog_id, when valid and the manager is still before step 2, fills the catalog bean
// and moves the sequence to 2 so the user goes straight to the dates. For example, catalog_id=42
// at sequence 0 sets the bean and jumps ahead, while the same id at sequence 3 changes nothing.
int id1 = Checks.checkCatalogId(trigo_request.getParameter( "catalog_id" ));

// Do we have a catalog passed in? Then update the catalog bean here.
if (Checks.isCatalogIdValid(id1) && manager.getSequence() < 2)
{
    commonBean.setBean(ctx.getCatalogMgr().getCatalogById(id1));
    manager.setSequence(2);
}

// Buttons collected here are rendered at the bottom through the look's scroller; the back link is
// always added after the body branch.
ButtonList showButtons = new ButtonList();
BackLink backLink = new BackLink(trigo_request);

ICatalog catalog = commonBean.getBean();
// View-items rights are checked against the object group of the catalog currently in the bean,
// whether or not it was chosen on this request.
boolean canViewItems = ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__view_items, ((IContainer)catalog).getObjectGroupId());

// once a catalog has been chosen, the user also needs the right to see its differences
boolean canSeeDifferences = true;
// Rights to see differences are only checked once a catalog has been chosen, meaning the sequence
// has reached 2; before that the flag stays true so the pickers can still be shown.
if (manager.getSequence() >= 2)
{
    int objectGroupId = ((IContainer)catalog).getObjectGroupId();
    if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__differences, objectGroupId))
    {
        canSeeDifferences = false;
    }
}

if (canViewItems && canSeeDifferences)
{
      out.print("\n\n        ");
      // Renders the catalog and date pickers, or the summary of choices already made, under the
      // "Catalog Activity" title.
      out.print( manager.render(subMenu, "Catalog Activity", "") );
      out.print("\n\n\n\n        ");
// Logs and items are only listed after the catalog and both dates have been picked.
if (manager.isComplete())
{
ICatalog ic = commonBean.getBean();
ctx.getCatalogMgr().getCatalogDifferences(ic, new CatalogVersionBean(999999999, "one"), new CatalogVersionBean(0, "two"));

boolean renameEnabled = true;
boolean moveEnabled = true;
boolean copyEnabled = true;

boolean deleteItemEnabled = true;
boolean modifyEnabled = true;

HashMap qt = new HashMap();


// Get the log id, to see if the user is drilling down into
// the list of items with activity.
String logId = austin.util.StringUtils.checkString(trigo_request.getParameter("logId"),null);
boolean showDetailList = (logId != null);


// Loads the user defined logs attached to this catalog, looked up by the catalog's id and the
// catalog container type code.
UserDefinedLog[] uLogList =
    UserDefinedLog.getLogByContainerIdContainerType(
        ctx, ((IUnique)ic).getId(), ((austin.enum_.Enum)ContainerTypeEnum.CATALOG_ENUM).db);

// Display the list of user defined logs, along with the number of items with
// activity on the specified dates, and a detail button.
TableBean tb = new TableBean(trigo_request, ctx, subMenu, "Catalog Activity Summary", 3, new String[] {"Log Name","Item Count", ""}, new String[] {"","","align=right"}, "");
tb.setMsgIfEmpty("No user defined logs found.");

for (int i=0;i<uLogList.length;i++)
{
    // The count is the number of entries the log has between the two chosen dates. The button
    // calls submit_view_item_list with the log id, which reposts the page through
    // view_item_list_form.
    tb.addRow(new String[] 
       {uLogList[i].getName(),
        uLogList[i].getEntryCountForPeriod(dateOne.getDate(),dateTwo.getDate())+"",
        UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON),
            "Display detail", 
            "onClick='submit_view_item_list(" + uLogList[i].getId() + "); return false'", true)
       });
}
out.println(tb.displayTable());

// Save the log id in the form, so that the item details are still
// displayed when coming back to this page.
String extraNavFormFields = "<input type=hidden name=sequence value=" + (beans.length +1) + ">"+
                            "<input type=hidden name=logId value=" + austin.util.StringUtils.checkInt(logId, -1) + ">";




// Registers this page and the hidden fields as the return target for pages reached from the item
// list.
backLink.addNewLink(Tools.getURL(ctx, subMenu), " Catalog Activity", extraNavFormFields);

// The result of ItemAction.doAction for this request is written above the detail list.
out.println("<p>" + ItemAction.doAction(trigo_request, ctx));

// Display the items if the user has pressed one of the detail buttons.
ItemDataSource itemSubset = null;
UserDefinedLog log = null;

// Only positive ids are considered, and a log is loaded only if its id matches one of this
// catalog's logs. For logs 3 and 7, logId=7 loads log 7, while logId=9 leaves log null and no
// items are shown.
int logIdInt = austin.util.StringUtils.checkInt(logId, -1);
if (logIdInt > 0)
{
    // only logs of the selected catalog can be displayed
    for (int i = 0; i < uLogList.length; i++)
    {
        if (String.valueOf(uLogList[i].getId()).equals(String.valueOf(logIdInt)))
        {
            log = UserDefinedLog.getLogById(ctx, logIdInt);
            break;
        }
    }
}

if (log != null)
{
    // Entries of the chosen log between the two dates, used as the data source for the item list.
    itemSubset = log.getEntrySetForPeriod(dateOne.getDate(),dateTwo.getDate());
    
    
    // An empty period shows nothing under the summary, but the view form below is still written.
    if (itemSubset.size() != 0)
    {
    
        // read the string value from the request or default to 0
        String repaginateRow = austin.util.StringUtils.checkString(trigo_request.getParameter("repaginate_start_at_row"), "0");
    
        // determine how many rows will be displayed in the datasource or the start row variable
        int displayedRows = itemSubset.size();
        // With 25 entries, a start parameter of 10 and a page size of 10: startRow is 11,
        // rowsLeftOnPage is 14, and endRow is 11 + 9 = 20.
        int startRow = displayedRows == 0 ? 0 : Integer.parseInt(repaginateRow) + 1;
        int catPageSize = ItemSetView.getPageSize(ctx, ic);
        int rowsLeftOnPage = displayedRows - startRow;
        int endRow = startRow +  (rowsLeftOnPage < catPageSize ? rowsLeftOnPage : (catPageSize - 1));
        if (endRow < startRow)
        {
            int subset = 1;
            int subsets = Math.min(catPageSize, displayedRows);
        }
        
        // display the list of items
            
        String listTitle = " Items with activity for " + log.getName();
            
        // The item list's navigation starts from the same hidden fields, so paging keeps the
        // sequence and the chosen log id.
        StringBuffer carriedParameters = new StringBuffer(extraNavFormFields);
            
        StringBuffer itemListHtmlBlocks = new StringBuffer();
        StringBuffer itemAttributeHtmlBlocks = new StringBuffer();
        StringBuffer itemListScriptBlock = new StringBuffer();
    
        boolean showViewButton = false;
        boolean showModifyButton = false;
        boolean showDeleteButton = false;

        // For catalogs that are not lookups, each right decides its own button. The modify and
        // delete rights give their buttons only when the catalog is modifiable, and fall back to a
        // view button otherwise. The view-items right always adds a view button. For example, the
        // modify right on a catalog that cannot be modified shows only the view button.
        if(!ic.isLkp())
        {
            if(((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(ObjectActionInfo.Catalog__modify_items, ((IContainer)ic).getObjectGroupId()))
            {
                    // rows can be modified only if the ic object status is
                    // modifiable
                    if(ic.isModifiable())
                    {
                        showModifyButton = true;
                    }
                    else
                    {
                        showViewButton = true;
                    }

            }
            if(((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(ObjectActionInfo.Catalog__delete_items, ((IContainer)ic).getObjectGroupId()))
            {
                    // rows can be deleted only if the ic object status is
                    // modifiable
                    if(ic.isModifiable())
                    {
                        showDeleteButton = true;
                    }
                    else
                    {
                        showViewButton = true;
                    }
            }
            if(((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(ObjectActionInfo.Catalog__view_items, ((IContainer)ic).getObjectGroupId()))
            {
                    showViewButton = true;
            }
        }
        else
        {
            // LKP rows can always be modified / deleted (if lkp is modifiable),
            // no matter the user has the appropriate rights for this catalog
            // object_group or not.
            showViewButton = true;
            // For lookup catalogs, being modifiable alone turns on both the modify and the delete
            // button.
            if(ic.isModifiable())
            {
                showModifyButton = true;
                showDeleteButton = true;
            }
        }

        // The item list is not written by this call; it fills the three buffers passed in (list
        // HTML, attribute HTML, script), which the page then prints in that order.
        ItemSetView.displayItemListAttributes(
            trigo_request, ic, null, ctx, itemSubset, null,
            subMenu, listTitle,
            showViewButton, showModifyButton, showDeleteButton, false, false, false,
            Checks.checkVersionId(null), null, showButtons, itemListHtmlBlocks,
            itemAttributeHtmlBlocks, carriedParameters, itemListScriptBlock);


        // output auto generated item list
        out.println(itemListHtmlBlocks);
        out.println(itemAttributeHtmlBlocks);

        // display the javascript
        out.println("<script language='JavaScript'>");
        // The generated item-list script is wrapped in its own script element, after the list
        // markup it refers to.
        out.println(itemListScriptBlock);
        out.println("</script>");
    }
}
      // Target of submit_view_item_list. It repeats the hidden navigation fields; the script
      // overwrites the logId value before submitting, and the back link fields travel with it.
      out.print("\n            <form method=post name=view_item_list_form action=\"");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("\">\n            ");
      out.print( extraNavFormFields );
      out.print("\n            ");
      out.print(  backLink.getIntoForm() );
      out.print("\n            </form>\n");
}
}
else
{
    // Shown when the user lacks the view-items right or, after a catalog was chosen, the
    // differences right for its object group.
    out.println(UtilBean.showResult(ctx, "You do not have enough privileges to see the differences for this catalog."));
}

// The back link button is added on both branches, so users can leave the page even when they were
// denied access.
showButtons.addButton(ctx, backLink);
// display the scrolling table header
out.println(ctx.getGUIContext().getLook().getScroller(subMenu, showButtons));

// display the show buttons
out.println(showButtons.toString());

// Sets the posted logId to the clicked log and resubmits, so the page reloads with that log's item
// list.
out.print("\n\n<script language=\"JavaScript\">\n\nfunction submit_view_item_list(log_id)\n{\n    var f = document.view_item_list_form;\n    f.logId.value = log_id;\n    f.submit();\n}\n\n</script>\n\n\n");

        out.print("\n");
      out.print("\n");
      out.print('\n');
      out.print("\n\n\n<!-- start footer -->\n\n");
}	// if

    // Closes the body timing block that was opened after the header.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client render time is measured from the initialTime set at the top of the page to the
      // moment this script runs.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Failures while stopping the timer or recording the figure are only printed, so the footer still
// completes.
try
{
    perf.stop();
    out.println("sPerformance += \"[Server (ms): " + perf.getDiff() + "]\";");
    // Stores this page's server time under its page key.
    AustinPerformance.update(subMenu, perf.getDiff());
}
catch (Throwable ex)
{
    ex.printStackTrace();
}


      out.print("\n// alert(sPerformance);\n</script>\n\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

      out.print("       \n\n</body>\n</html>\n");
      out.print('\n');
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print('\n');
    }
    catch(Throwable ex1) {
      // The default error output sends the top window to the static error page; it is replaced
      // below only when stack traces may be shown.
      String msg = "<script language=\"JavaScript\">\n" +
                   "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                   "</script>\n";
      try
      {
          // AustinException failures are not logged here, while any other Throwable is logged with
          // its stack trace.
          if (!(ex1 instanceof AustinException))
          {
              Logger.getLogger("jsp.footer").error("Not an AustinException", ex1);
          }
    
          // The stack trace is shown in the page only when the exception_visible setting is "true"
          // and isAustin() is true.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
              CharArrayWriter cw = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(cw);
    
              ex1.printStackTrace(pw);
    
              msg = UtilBean.showError(ctx, cw.toString());
              pw.close();
          }
      }
      catch (Throwable ex2)
      {
    
      }
      finally
      {
          // Printed from a finally, so the error output is written even when logging or formatting
          // it threw.
          out.println(msg);
      }
    }
    finally
    {
        try
        {
            // The database context is cleaned up before the performance log is dumped in its own
            // transaction. A failure there rolls back and is logged, and cleanUp runs once more in
            // either case.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    
            ctx.getDBContext().useTransaction();
    
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        // Releases the thread registration made at the start of the page, on every path that went
        // through the login gate.
        FuzaoThread.unregisterThread();
    }
    
    // A forward URL left on the GUI context by code run during the page is followed after cleanup.
    // Its parameters are added as a query string, for example a=1 and b=2 become ?a=1&b=2, in
    // whatever order the map iterates.
    if ((null != ctx) && (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet()))
    {
        StringBuffer paramString = new StringBuffer("");
        HashMap hm = ctx.getGUIContext().getJSPForwardParams();
        if (null != hm && hm.size() > 0)
        {
            int i = 0;
            for (Iterator iter = hm.entrySet().iterator(); iter.hasNext(); i++)
            {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                String val = (String)entry.getValue();
                 
                // The first entry starts the query string with "?" and every later one is joined
                // with "&".
                if (i == 0)
                   paramString.append("?"+key+"="+val+"");
                else
                   paramString.append("&"+key+"="+val+"");
            }
        }
        
        // Drops the buffered page output so the forwarded page starts with an empty response.
        out.clear();;
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramString.toString())
;

        return;
    }

      out.print('\n');
      out.print("\n");
      out.print("\n");
    }
    catch (Throwable t) {
      // Pops body writers pushed during the page until the original writer is current again, so
      // the error handler writes to the base output.
      while (out != null && out != _originalOut)
         out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
