/*
 * Serves the page that maps categories of a source hierarchy onto categories of a destination
 * hierarchy, wrapped in the shared login check, page header, session-timeout script and footer.
 * `_jspService` first ensures a per-session `AustinContext`, forwards users who are not logged in
 * to the login page, checks page privilege, writes the header, and then writes either a
 * no-privilege warning or the mapping body. The body is a `SelectBeanManager` wizard over two
 * category-tree selectors; choosing the trees builds a tree map and a source-to-destination id
 * map, keeps both in the session, and jumps to step 3. At step 3 a `submit_map` post locks both
 * trees, replaces one source category's mappings, and commits or rolls back, after which the
 * drill-down tree is redrawn. A finally block then closes the database work, dumps the perf log
 * and unregisters the thread, and any forward URL set on the GUI context is followed last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CategoryTreeBean;
import austin.context.AustinContext;
import austin.enum_.gen.LockObjectEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.CategoryTreeView;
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
import austin.selectBeans.ISelectBeanAdapter;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCategoryTree;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.MultiTypeList;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICategoryTreeMap;

import trigo_element.interfaces.INamed;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Generated from /trigo_content/cat_map_cat_generic.jsp
 */
public final class __cat_map_cat_generic extends JspBase 
    implements StaleIndicator {
    /**
     * Last-modified time that the page source is compared against in both stale checks; a newer
     * source makes this class report itself stale.
     */
    private static final long _staticLastModificationTime = 1130213831000L;// (_trigo_content) file//trigo_content/cat_map_cat_generic.jsp timestamp
    /**
     * Page id of this screen, used below for the privilege check, titles, URLs, activity logging
     * and per-page performance figures. It is static and not final, so every request and instance
     * reads the same value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC;

    /**
     * Returns true as soon as the page or any of its five included fragments is reported stale.
     * The servlet context must implement `StaleChecker`, or the cast throws `ClassCastException`.
     */
    public boolean _isStale() {
        StaleChecker __stale = (StaleChecker) this.getServletConfig().getServletContext();

        long __lastModified = 0;
        String __id = null;
        if (__stale.isResourceStale("/trigo_content/cat_map_cat_generic.jsp", _staticLastModificationTime, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /* True if the element is stale and needs recompiling */
    public static boolean _staticIsStale(StaleChecker __stale) {

        long __lastModified = 0;
        String __id = null;
        // Checks the same six resources as `_isStale`, in the same order, but uses the checker
        // passed in, so no instance is needed.
        if (__stale.isResourceStale("/trigo_content/cat_map_cat_generic.jsp", _staticLastModificationTime, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (__stale.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException {
        ServletContext application = null;
        application = this.getServletConfig().getServletContext();
        JspFactory __jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        JspWriter  _jspx_out = null;
        __jspxFactory = JspFactory.getDefaultFactory();
        // Arguments: no error page, a session is needed, an 8192-byte buffer, and autoflush on.
        // `out.clear()` before each forward below throws `IOException` once any of that buffer has
        // been flushed, so a forward only works while the output so far still fits in it.
        pageContext = __jspxFactory.getPageContext(this, request, response,
        null, true, 8192, true);
        out = pageContext.getOut();
        _jspx_out = out;
        // Creates the session if there is none, so the context lookup below always has a session
        // to read from and store into.
        session = request.getSession(true);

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
            out.print("\n\n");
            out.print("\n\n");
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
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");

    // The charset is set before any body text is committed, so the meta tag written in the header
    // below and the response header agree.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    out.print("\n");
    String exception_visible=null;

    // Every page of the session shares one `AustinContext` stored under the key "ctx".
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");

    if (ctx == null)
    {
      synchronized (session)
      {
        // Reads the attribute again inside the lock, so two first requests arriving together do
        // not each create and store their own context.
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null)
        {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }

    out.print("\n");


// Check whether the user tries to access without first login

    if (!(((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())) {
        // Records the requested URI, as checked by the GUI context, as the forward target so the
        // login page can return here. The output is then cleared and the request forwarded to the
        // login page. The return happens before the main try, so the finally cleanup and thread
        // unregistration below do not run for this case.
        HttpServletRequest request2 = (HttpServletRequest)new FuzaoRequest(request);
        String gotoURL = ctx.getGUIContext().validateGotoURL(request2.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);    			

        out.print("\n");
if (true) {
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
          }
}

try
{
  // Registers the thread under this page's URL; the finally block below undoes this with
  // `unregisterThread`.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  // All request parameters below are read through this wrapper rather than the raw request.
  HttpServletRequest request2 = (HttpServletRequest)new FuzaoRequest(request);
 
  // Clears earlier perf entries and opens the page-level section, which the finally block closes
  // just before the dump. The Header and Body sections nest inside it.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

  // The page is allowed for the no-privilege and sign-out pages, when the user holds the
  // "<pageId>__view" action, or for any of the four page ids listed after the access check.
  boolean isValid =  
    ( subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||    // Always valid 
      subMenu == ResourceList.PAGE_OBJ_SIGN_OUT )         // Always valid
    ||
    // or check by security access 
    ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
    ||
    subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
    subMenu == ResourceList.PAGE_OBJ_RENDERER ||
    subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
    subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;

    // True when the page is flagged as Austin-only and the current context is not Austin; such a
    // page is refused even if `isValid` is true.
    boolean isValidAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin());

    // `indexOf("HELP_") != 0` means the id does not start with "HELP_", so help pages are never
    // marked invalid. The false flag is read again when the body is chosen.
    if( (!isValid || isValidAustinOnly)                   // but current Company cannot access/
      && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))  // Help pages ok!
    {
      ctx.setValid(false);
    }

  ctx.getGUIContext().setCurrentSubMenu(subMenu);

  // Company id of the context; the activity log below uses it only when the context is Austin.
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
    // The browser records when parsing started; the footer script subtracts this from its own time
    // to get the client render time.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

  // Server-side timer for this request, stopped in the footer so the figure covers header and body
  // rendering.
  AustinTimer timer = new AustinTimer();

  // Switch the locale if one was requested, given as language_country_variant
  if (request2.getParameter("locale") != null)
  {
    String locale = request2.getParameter("locale");
    String country = "";
    String language = "";
    String variant = "";
    // Example: "fr_CA" gives language "fr", country "CA" and an empty variant. An empty parameter
    // yields no tokens, so all three parts stay empty.
    StringTokenizer localeTokens = new StringTokenizer(locale, "_");
    if (localeTokens.hasMoreTokens())
    {
      language = localeTokens.nextToken();
      if (localeTokens.hasMoreTokens())
      {
        country = localeTokens.nextToken();
        if (localeTokens.hasMoreTokens())
        {
          variant = localeTokens.nextToken();
        }
      }
    }
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
  }

  // Log the page visit if user activity logging is on
  if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
  {
    // Only the lowest bit of the log flag counts: a flag of 3 logs the visit, a flag of 2 does
    // not.
    int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
    // For an Austin context the entry carries the context's current company instead of the user's
    // own company.
    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
  }

  // Sets the page on the local context before any header output uses it.
  ctx.getLocalContext().setPage(subMenu);
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  if (request2.getParameter("display_look") != null)
  {
    // Rebuilds the look from the request before the look's stylesheet is written below, so the new
    // look applies to this response.
    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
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

  // Session timeout in seconds; the user is warned a sixth of it before expiry
  int sessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
  // Example: with the fallback of 1800 seconds, `warnTime` is 300, the browser timers fire after
  // (1800-300)*1000 = 1500000 ms, and the prompt says 300/60 = 5 minutes. Integer division
  // truncates, so a timeout of 100 gives a warning of 16 seconds shown as 0 minutes.
  int warnTime = sessionTimeout / 6;

    // IE4 submits a hidden-iframe form to reset the session; other browsers get a small popup that
    // asks and submits. When a post happened since the last check, the timer is set again for the
    // remaining time only, that is the threshold minus the time since that post.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf(warnTime / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(String.valueOf(warnTime / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((sessionTimeout - warnTime) * 1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

  // Build the path of the active page, from the top menu down to this page
  StringBuffer path = new StringBuffer();
  StringBuffer pathItems = new StringBuffer();
  // Menu of this page; its colour scheme supplies the separator image placed between path items.
  TopMenu2 menu = ctx.getMenu(subMenu);
  IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

  path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
  // The first cell is this page's main page name, without a link, and takes the remaining width.
  pathItems.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
  pathItems.append("<b><font color='#111111'>");
  pathItems.append(menu.getMainPageName(ctx));
  pathItems.append("</font></b></td>");

  // Each pass puts the parent's link cell and a separator in front of what was built so far, so
  // the result reads from top menu to this page. Example for menus A>B>C on page C: after one pass
  // "B | C", after two passes "A | B | C". The top menu shows its name; the others show their main
  // page name.
  while (menu.getParentMenu() != null)
  {
    menu = menu.getParentMenu();
    String menuName = (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);
    StringBuffer previous = pathItems;
    pathItems = new StringBuffer();
    pathItems.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    pathItems.append(ctx.getPageURL(menu.getMainPageId()));
    pathItems.append("'><b><font color='#111111'>");
    pathItems.append(menuName);
    pathItems.append("</font></b></a></td>");
    pathItems.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
    pathItems.append(previous);
  }
  path.append(pathItems);
  path.append("</tr></table>");

    // The bookmark variables stay empty unless the page-add flag below fills in the submenu id.
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

  // Pages flagged for adding push a link to themselves into the left frame's list of last visited
  // modules. Every frame level is null-checked, so the script does nothing when the frame layout
  // is absent.
  if (ctx.getPageAddFlag(subMenu))
  {
    String pageLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
      + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
      + ctx.getPageTitle(subMenu) + "</td></a>";

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf(subMenu));
    out.print("', '");
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(pageLink)));
    out.print("');\n           }\n        }\n    }\n");
  }

    // Writes the breadcrumb table into the parent window's `path_of_active_page` element, if that
    // element exists.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf(path.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");

  // Closes the header perf section and opens the body section, which is closed again after the
  // body, before the footer script.
  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

  if (!ctx.isValid())
  {
    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));   
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());

    // Resets the flag after the warning so the next page of the session starts out valid.
    ctx.setValid(true);
  }

  else
  {

    out.print("\n");
    out.print("\n\n<script src=\"/js/tree.js\"></script>\n\n");
    
  // The two tree beans are held in the session under "From" and "To", so the chosen source and
  // destination trees survive between requests.
  CategoryTreeBean catTree = SessionBeanBasket.getCatTree(ctx, "From");
  CategoryTreeBean catTree2 = SessionBeanBasket.getCatTree(ctx, "To");

  // Security object for viewing hierarchy nodes, handed to both tree selectors.
  Object body = ((ISecurityAccessHandler)ctx.getSecurityContext()).
    getSelectBeanSecurityObject(ObjectActionInfo.Hierarchy__view_hierarchy_nodes);

  SelectCategoryTree sb = new SelectCategoryTree(ctx, catTree, body);
  // The destination selector also receives the source tree bean.
  ISelectBeanAdapter sb2 = new SelectCategoryTree(ctx, catTree2, catTree, body);

  ISelectBean[] sbsList = new ISelectBean[]{sb, sb2};

  // The wizard manager drives the two selectors; its current sequence decides whether the mapping
  // section at step 3 is shown.
  SelectBeanManager def = new SelectBeanManager(ctx, request2, subMenu, " Mapping", "", false, sbsList);
  ICategoryTree tree1 = catTree.getBean();
  ICategoryTree tree2 = catTree2.getBean();
  // Map and attributes saved by an earlier request; both are null until an edit or a destination
  // selection in this session has saved them.
  ICategoryTreeMap treeMap = (ICategoryTreeMap)ctx.getSessionContext().getFromSession("CategoryTreeMap");
  HashMap extraAttribs = (HashMap)ctx.getSessionContext().getFromSession("ExtraAttribs");

  // The "-1" default keeps `doit` non-null, so the `equals` tests below need no null check.
  String doit = austin.util.StringUtils.checkString(request2.getParameter("doit"), "-1");
  int sc_ctr_id = Checks.checkCategoryTreeId(request2.getParameter("src_ctr_id"));
  int dest_ctr_id = Checks.checkCategoryTreeId(request2.getParameter("dst_ctr_id"));

  BackLink back = new BackLink(request2);
  ButtonList buttons = new ButtonList();

  // An edit with two valid tree ids loads both trees and stores them in the session beans, so
  // later refocus and submit requests work on the same trees.
  if (doit.equals("edit")
  && Checks.isCategoryTreeIdValid(sc_ctr_id)
  && Checks.isCategoryTreeIdValid(dest_ctr_id))
  {

    // Load both trees by id
    tree1 = ctx.getCatalogMgr().getCategoryTreeById(sc_ctr_id);
    catTree.setBean(tree1);
    tree2 = ctx.getCatalogMgr().getCategoryTreeById(dest_ctr_id);
    catTree2.setBean(tree2);
  }

  // The map is rebuilt on an edit, or when `doit` equals the destination selector's select string,
  // meaning the second tree was just chosen.
  if (doit.equals("edit")
   || doit.equals(sb2.getSelectBeanString()))
  {
    treeMap = tree1.getCategoryTreeMap(tree2);
    // Save this map into session
    ctx.getSessionContext().saveIntoSession("CategoryTreeMap", treeMap);

    extraAttribs = new HashMap();
    // Builds, for each mapped source category, a single-element list holding its destination ids
    // joined with leading "|". Example: source 12 mapped to 40 and 41 gives key "12" and value
    // ["|40|41"]. Sources with no destinations get no entry.
    java.util.Iterator iter = treeMap.getSrcCategoryIdSet().iterator();

    while (iter.hasNext())
    {
      int tmpID = Checks.checkCategoryId( ( (Integer)iter.next()).toString());
      MultiTypeList dstIDs = treeMap.getDstCategoryIdList(tmpID);

      if ( (dstIDs != null) && (dstIDs.size() != 0))
      {
        StringBuffer dstIdsList = new StringBuffer();

        for(int i = 0; i < dstIDs.size(); i++)
        {
          int id = dstIDs.getInt(i);
          dstIdsList.append("|" + id);
        }

        ArrayList al = new ArrayList();
        al.add(dstIdsList.toString());
        extraAttribs.put(Integer.toString(tmpID), al);
      }
    }
    // Stored in the session so that step 3 requests, which skip this block, can still show and
    // update the mapping icons.
    ctx.getSessionContext().saveIntoSession("ExtraAttribs", extraAttribs);

    // Force it to go to step 3
    def.setSequence(3);
  }

    out.print("\n\n\n\n\n");
    // Renders the wizard steps; it must run after `setSequence(3)` above for the edit case to open
    // directly at step 3.
    out.print(String.valueOf(def.render(subMenu ,"Choose Two Hierarchies to Map Between", "")));
    out.print("\n\n\n\n\n\n");

// The map section appears only at step 3, with the trees, map and attributes taken from this
// request or from the session.
if (def.isCurrentSequence(3))
{
  // `submit_map` is set by the page's `postRes` script, which also fills `update_src_id` and
  // `dst_ids`.
  if (doit.equals("submit_map"))
  {
    try
    {
      // Lock both the trees
      if(!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, treeMap.getSrcId()))
      {
        // A failed lock throws `AustinException`, which the catch below turns into a rollback and
        // an error message.
        throw new AustinException(ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
      }
      if(!ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_TREE_ENUM, treeMap.getDstId()))
      {
        throw new AustinException(ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
      }

      int update_src_id = Checks.checkCategoryId(request2.getParameter("update_src_id"));
      // Destination ids in the same "|"-joined form as `extraAttribs`, for example "|40|41"; a
      // missing parameter becomes an empty string.
      String dst_ids = austin.util.StringUtils.checkString(request2.getParameter("dst_ids"), "");

      // When the source id is not valid, nothing is changed, but the commit and the success
      // message below still run.
      if (Checks.isCategoryIdValid(update_src_id))
      {
        ArrayList al = new ArrayList();
        al.add(dst_ids);
        // Updates the session-held attributes in place, so the tree redrawn below shows the new
        // mapping icon without rebuilding the map.
        extraAttribs.put(update_src_id + "", al);

        // `StringTokenizer` skips empty tokens, so the leading "|" yields just 40 and 41; an empty
        // `dst_ids` gives an empty list.
        StringTokenizer st = new StringTokenizer(dst_ids, "|");
        ArrayList al2 = new ArrayList();

        while(st.hasMoreTokens())
        {
          al2.add(tree2.getCategory(Checks.checkCategoryId(st.nextToken())));
        }
        // Replaces the mappings of that source category with the listed destination categories. An
        // event carrying both tree ids, both names and the source id is then queued.
        treeMap.setMappings(tree1.getCategory(update_src_id), al2);
        // Notify that the map was modified
        austin.event.Enqueue.enQueueCategoryTreeMapModified(ctx, "Hierarchy Map modified.",
          ((IUnique)tree1).getId() + "", ((IUnique)tree2).getId() + "",
          ((INamed)tree1).getName(), ((INamed)tree2).getName(), update_src_id + "");
      }

      // Commits only after the locks, the mapping change and the event have all succeeded.
      ctx.getDBContext().commit();
      out.println(UtilBean.showResult(ctx, "Mapping was successfully saved. \n Any items in the source hierarchy node were successfully added to the destination hierarchy node(s)."));
    }
    catch (AustinException ae)
    {             	  
          // An `AustinException` shows its own message; any other exception shows a fixed message.
          // Both paths roll back first.
          ctx.getDBContext().rollback();
          out.println(UtilBean.showError(ctx, austin.util.StringUtils.checkString(ae.getMessage()), ae));
    }
    catch (Exception e)
    {
          ctx.getDBContext().rollback();
          out.println(UtilBean.showError(ctx, "An error occurred when trying to save the map", e));
    }
  }

  // Both values default to the root category id of the source tree, so the first view shows the
  // root expanded and centred.
  String refocus_ids = austin.util.StringUtils.checkString(request2.getParameter("refocus_ids"), ((IUnique)tree1.getRootCategory()).getId() + "");
  String recenter_on = austin.util.StringUtils.checkString(request2.getParameter("recenter_on"), ((IUnique)tree1.getRootCategory()).getId() + "");

  // Only a numeric id may be written into the script
  if (recenter_on == null || !recenter_on.matches("-?\\d+"))
  {
    // `recenter_on` is written unquoted into the script comparison `this.id == ...`, so any value
    // other than an optional minus sign and digits falls back to the root id. "-5" is kept; "12;x"
    // is replaced.
    recenter_on = ((IUnique)tree1.getRootCategory()).getId() + "";
  }

  // Example: "1|7|9" gives ["1","7","9"]. The array is sized by `countTokens`, so the loop fills
  // it exactly, and an empty string gives an empty array.
  StringTokenizer st = new StringTokenizer(refocus_ids, "|");
  String[] expanded_ids = new String[st.countTokens()];

  int cnt = 0;
  if (st.hasMoreTokens())
  {
    while (st.hasMoreTokens())
    {
      expanded_ids[cnt] = st.nextToken();
      cnt++;
    }
  }

    // Each `CatNode` registers itself in `cnList` by id. The node whose id equals `recenter_on`
    // gets the `selected_category` anchor that the form actions jump to. Only nodes with parents
    // get the mapping link, and its icon depends on whether `dst_ids` is empty.
    out.print("\n\n\n\n<script language=\"JavaScript\">\n\n//================================================================================\n//\n// CatNode\n//\n//================================================================================\n\nvar cnList = new Array();\nvar no_map = \"");
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_MAPPING_POPUP).toString(26, 20, "absmiddle"))));
    out.print("\";\nvar map_exists = \"");
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_MAPPING_EXISTS_POPUP).toString(26, 20, "absmiddle"))));
    out.print("\";\n\n\nfunction CatNode_toString()\n{\n    var s = \"\"\n        + \"&nbsp; \" + this.name + (this.isLocalized && !this.hasLocalizedName ? \"<font color=red>&nbsp;*</font>\": \"\");\n\n\n    s += \"&nbsp;\";\n    if  (this.parents.length != 0)\n    {\n        s += \"<a href='' onclick='openMapWin(\\\"\" + this.id + \"\\\",\\\"\" + this.dst_ids + \"\\\"); return false;'>\";\n        if (this.dst_ids == \"\")\n        {\n            s+= no_map + \"</a>\";\n        }\n        else\n        {\n            s+= map_exists + \"</a>\";\n        }\n    }\n    return s;\n}\n\n/**\n * Who cares about the isLatest?\n */\nfunction CatNode(flattened_attribs)\n{\n    var attribs_array = unflattenAttribs(flattened_attribs);\n\n    this.id               = attribs_array[\"id\"];\n    this.name             = attribs_array[\"name\"];\n    this.hasChildren      = attribs_array[\"hasChildren\"];\n    this.isLatest         = attribs_array[\"isLatest\"];\n    this.isLocalized      = attribs_array[\"isLocalized\"];\n    this.hasLocalizedName = attribs_array[\"hasLocalizedName\"];\n    this.dst_ids          = at");
    out.print("tribs_array[\"dst_ids\"];\n\n    cnList[this.id] = this;\n\n    if (this.id == ");
    out.print(String.valueOf(recenter_on));
    // `openMapWin` opens the category selection page with the source id, its current destination
    // ids and the destination tree id. `postRes` posts the chosen ids back with `doit=submit_map`.
    // `submit_refocus_form` collapses an expanded node, removing it and its descendants from
    // `refocus_ids`, or otherwise adds it.
    out.print(")\n        this.name = \"<a name=selected_category></a>\" + this.name;\n\n    this.dst_ids = (this.dst_ids == null ? \"\" : this.dst_ids);\n\n    this.parents    = new Array();\n    this.children   = new Array();\n    this.addChild   = Node_addChild;\n    this.toString   = CatNode_toString;\n    this.isLatest = (\"true\" == this.isLatest);\n    this.hasChildren = (\"true\" == this.hasChildren);\n    this.isLocalized = (\"true\" == this.isLocalized);\n    this.hasLocalizedName = (\"true\" == this.hasLocalizedName);\n}\n\nvar window_dst_categories = null;\n\nfunction openMapWin(id, dst_ids)\n{\n        window_dst_categories = openTrigoPopupWin(\n                                        '");
    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
    out.print("?src_id=' + id\n                                        + '&dst_ids=' + dst_ids +'&dst_ctr_id=' + ");
    out.print(String.valueOf(((IUnique)tree2).getId()));
    out.print(" + \"&ignoreItemsOnlyOnLeaf=true\");\n}\n\nfunction closeWin()\n{\n    if (window_dst_categories != null && !window_dst_categories.closed)\n    {\n        window_dst_categories.close();\n    }\n}\n\nfunction postRes(src_id, dst_ids)\n{\n    closeWin();\n    var f = document.category_to_category_map;\n    f.dst_ids.value = dst_ids;\n    f.update_src_id.value = src_id;\n\n    f.doit.value = \"submit_map\";\n    f.submit();\n}\n\n\nfunction submit_refocus_form_blindly(cnId)\n{\n    var f = document.category_to_category_map;\n    f.refocus_ids.value = cnId;\n    f.doit.value = \"refocus\";\n    f.recenter_on.value = cnId;\n    f.action=\"");
    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
    out.print("#selected_category\";\n    f.submit();\n}\n\nfunction submit_refocus_form(cnId)\n{\n    var cn = cnList[cnId];\n    var f = document.category_to_category_map;\n    f.doit.value = \"refocus\";\n    f.recenter_on.value = cnId;\n    if (cn.hasChildren && (cn.children.length != 0))\n        deleteFromList(cnId);\n    else\n        addToList(cnId);\n    f.submit();\n}\n\n\n\nfunction addToList(cnId)\n{\n    var f = document.category_to_category_map;\n    var refocus_ids = f.refocus_ids.value;\n    f.refocus_ids.value = addToDelimited(refocus_ids, cnId);\n    f.action=\"");
    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
    out.print("#selected_category\";\n}\n\n\n\nfunction deleteFromList(cnId)\n{\n    var f = document.category_to_category_map;\n    var refocus_ids = f.refocus_ids.value;\n    f.refocus_ids.value = deleteFromDelimited(refocus_ids, cnId);\n\n    var cn = cnList[cnId];\n    for (var i = 0; i < cn.children.length; ++i)\n    {\n        deleteFromList(cn.children[i].id);\n    }\n    f.action='");
    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
    out.print("#selected_category';\n}\n\n</script>\n\n");
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, "Hierarchy Map for '" + ((INamed)tree1).getName() + "'", -1)));
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n\n<p>\n<form method=post name=category_to_category_map action=\"");
    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
    // `doit` defaults to refocus, and sequence value 3 is posted with every submit of this form.
    // `update_src_id` and `dst_ids` stay empty until `postRes` fills them.
    out.print("\" onsubmit='closeWin(); return true'>\n<input type=hidden name=doit value=\"refocus\">\n<input type=hidden name=sequence value=3>\n<input type=hidden name=update_src_id>\n<input type=hidden name=dst_ids>\n\n");
    out.println ("<script language=\"JavaScript\">");
    // Writes the script that defines the node objects and `cnroot`, which the following
    // `document.write` lines draw. Expanded ids and destination-id attributes decide which nodes
    // open and which icons appear.
    out.println (CategoryTreeView.displayDrillDown(ctx, tree1,  expanded_ids, extraAttribs, tree2));
    out.print("\ndocument.write(\"<table cellspacing=0 cellpadding=0 border=0>\");\ndocument.write(displayDrillDownNode(cnroot, \"\", true, true));\ndocument.write(\"</table>\");\n</script>\n<input type=hidden name=refocus_ids value=\"");
    // `&` is replaced first so the entities added afterwards are not escaped again. Example:
    // `"a<b"` becomes `&quot;a&lt;b&quot;`.
    out.print(refocus_ids.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"));
    out.print("\">\n<input type=hidden name=src_ctr_id value=");
    // Both tree ids are posted back with each submit of the form.
    out.print(String.valueOf(((IUnique)tree1).getId()));
    out.print(">\n<input type=hidden name=dst_ctr_id value=");
    out.print(String.valueOf(((IUnique)tree2).getId()));
    out.print(">\n<input type=hidden name=recenter_on>\n    ");
    out.print(String.valueOf(back.getIntoForm()));
    out.print("\n<p>\n\n");
    out.println ("</form>");
    out.print("\n\n<br>\n<p>\n\n");
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
    out.print("\n\n");
}
// The back button is added and the list printed whenever the body is shown, at any wizard step.
buttons.addButton(ctx, back);
out.println(buttons);

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");

  }

  // Closes the body perf section opened after the header.
  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    // The client time uses `initialTime` from the header script.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  try
  {
    // The server time is shown in the page script and recorded per page. Any failure here is only
    // printed, so the footer still renders.
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
  }
  catch (Throwable te)
  {
    te.printStackTrace();
  }

    // The alert is left commented out in the output, so `sPerformance` is built but never shown.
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
} // end try

catch (Throwable e)
{
  // By default the error output is a script that sends the top window to the static error page.
  StringBuffer log = new StringBuffer();
  log.append("<script language=\"JavaScript\">\n");
  log.append("top.document.location.href = \"");
  log.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
  log.append("\"\n");
  log.append("</script>\n");

  try
  {
    if (!(e instanceof AustinException))
    {
      // Only non-`AustinException` errors are logged here.
      Logger.getLogger("jsp.footer").error("Not an AustinException", e);;
    }

    // When configured to show exceptions and the context is Austin, the redirect is replaced by
    // the stack trace shown through `showError`.
    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
        CharArrayWriter logWriter = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(logWriter);
        e.printStackTrace(pw);
        log = new StringBuffer(UtilBean.showError(ctx, logWriter.toString()));
        pw.close();
    }	
  }
  catch (Throwable e2)
  {}

  finally
  {
    // Printed in finally, so either the redirect or the trace is written even if logging or
    // formatting threw.
    out.println(log.toString());
  }
}

finally
{
  try
  {
    // Clears the page's database work first, then opens a new transaction so the perf log dump is
    // committed on its own. On failure that transaction is rolled back, and `cleanUp` runs in
    // every case.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch (Throwable e1)
  {
    ctx.getDBContext().rollback();
    e1.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e1);
  }
  finally
  {
    ctx.getDBContext().cleanUp();
  }

  // Matches the `registerJSP` call at the start of the main try; it runs after the page whether or
  // not it failed.
  FuzaoThread.unregisterThread();

}

// Follows a forward URL that code run during this request set on the GUI context.
if ((ctx != null) && (ctx.getGUIContext() != null))
{
  if (ctx.getGUIContext().isJSPForwardSet())
  {
    StringBuffer params = new StringBuffer("");
    HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();

    // Builds the query string with "?" before the first pair and "&" before the rest. Example:
    // {a=1, b=2} gives "?a=1&b=2", in `HashMap` iteration order rather than insertion order.
    if ((forwardParams != null) && (forwardParams.size() > 0))
    {
      int count = 0;
      Set set = forwardParams.entrySet();
      Iterator iter = set.iterator();

      while (iter.hasNext())
      {
        Map.Entry me = (Map.Entry)iter.next();
        String name = (String)me.getKey();
        String value = (String)me.getValue();

        if (count == 0)
        {
          params.append("?" + name + "=" + value + "");
        }
        else
        {
          params.append("&" + name + "=" + value + "");
        }

        count++;
      }
    }

if (true) {
        // Drops all buffered page output before forwarding, so only the target page's output
        // reaches the client.
        out.clear();
        pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(params.toString()).toString());
        return;
      }
  }
}

    out.print("\n");
    out.print("\n");
    out.print("\n");
}
catch( Throwable e ) {
    // Pops any nested body writers back to the page's own writer before passing the exception to
    // the container's page-exception handling.
    while ((out != null) && (out != _jspx_out))
    out = pageContext.popBody();
    ((PageContextImpl)pageContext).handlePageException(e);
    return;
}
    }
}
