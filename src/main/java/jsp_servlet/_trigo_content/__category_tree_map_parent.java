/*
 * Serves one HTML page shown inside a frameset. It loads or creates the per-session AustinContext
 * and sends unauthenticated users to the login page. It then checks view privilege and writes the
 * head: scripts, styles and a session time-out warning. The body holds a breadcrumb path pushed
 * into the parent frame and up to three linked sections, each written only when the user holds its
 * view privilege. Timing goes to the context's performance log and an AustinTimer, and the inner
 * finally block closes the database context and commits that log. If a forward URL was set on the
 * GUI context during the request, the buffered page is cleared and the request forwarded instead.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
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
 * Implements StaleIndicator so the container can ask whether the page source or any of its five
 * included fragments changed after the recorded timestamps.
 */
public final class __category_tree_map_parent extends JspBase implements StaleIndicator {


  /**
   * Asks the servlet context, cast to StaleChecker, about each resource in turn; the leading and
   * trailing false only anchor the chain of ORs, so the first stale resource makes the result
   * true.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
    return false
      || sci.isResourceStale("/trigo_content/category_tree_map_parent.jsp", 1130214765000l, "7.0.2.0")
      || sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")
      || false;
  }

  /**
   * Same six checks as _isStale, but with the checker passed in, so it can be called without an
   * instance of the page.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    return false
      || sci.isResourceStale("/trigo_content/category_tree_map_parent.jsp", 1130214765000l, "7.0.2.0")
      || sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")
      || sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")
      || false;
  }



  /**
   * Page identifier for this page; every ctx lookup below (URL, page id, title, menu, flags, perf
   * labels, activity log) is keyed by it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT;

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    JspFactory factory = JspFactory.getDefaultFactory();
    // The page context gets a session and an 8192-char buffer with autoflush; the buffer is what
    // lets out.clear() discard already written output before a forward.
    PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
      // Kept so the outer catch can pop any nested body writers back to this one before handing
      // the exception to the page context.
      JspWriter _originalOut = out;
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

    // No-cache is sent in three header forms so browsers and proxies refetch the page on every
    // visit.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

	
      out.print("\n\n");
      out.print("\n\n");
 // Set while output is still only in the buffer, so the header can still change after the newlines
 // printed above.
 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
      out.print("\n");


 AustinContext ctx = null; 

  // Double-checked creation: the unsynchronized read covers the common case, and the re-read under
  // the session lock keeps two concurrent first requests from each storing a different
  // AustinContext.
  ctx = (AustinContext) session.getAttribute("ctx"); 
    if (ctx == null)
    {
        synchronized (session) 
        {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {   
                ctx = new AustinContext(); 
                session.setAttribute("ctx", ctx);   
            }
        } 
    } 

      out.print("\n");

  // For an unauthenticated user, the validated request URI is stored as the GUI context's forward
  // URL. The buffered output is then cleared before forwarding to the login page, and the method
  // returns without rendering.
  if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
  {
      FuzaoRequest fzRequest = new FuzaoRequest(request);

			String goURL = ctx.getGUIContext().validateGotoURL(fzRequest.getRequestURI());

			ctx.getGUIContext().setJSPForwardURL(goURL);

      out.print("\n");

      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  }

  try {
    // Registers this page URL with the current thread; FuzaoThread.unregisterThread at the end of
    // the outer finally pairs with it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest fzRequest = new FuzaoRequest(request);

    // The log is reset and then the outer Page:: span begins; that span is ended in the finally
    // block just before the log is dumped.
    ctx.getPerfLog().reset(); 
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu)); 

    boolean bAccessDenied = false;
    // View privilege is looked up as the object action named by the page id plus "__view"; the
    // no-privilege and sign-out pages are not checked at all.
    if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
    && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    && (! ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
        ))
    {
        bAccessDenied = true;
    }

    // These pages are always reachable, whatever the view privilege says.
    if ((subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
      || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
      || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
      || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT))
    {
        bAccessDenied = false;
    }

    // A page flagged Austin-only is refused to a user for whom ctx.isAustin() is false.
    boolean bRequiresAustin = false;
    if (ctx.getPageAustinOnlyFlag(subMenu))
    {
        if (!ctx.isAustin())
        {
            bRequiresAustin = true;
        }
    }

    // A refused page still stays valid when its id starts with HELP_. Otherwise ctx is marked
    // invalid, and the body section below then shows only a warning and resets the flag.
    if ((bAccessDenied || bRequiresAustin) && !ctx.getPageId(subMenu).startsWith("HELP_"))
    {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Read here because the activity log below records it for Austin users.
    int nCompanyId = ctx.getCompanyId();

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
      // Client-side start time; the closing script subtracts it from the current time to report
      // client milliseconds.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Started here and stopped near the end of the body; its difference is printed as server
    // milliseconds and passed to AustinPerformance.
    AustinTimer timer = new AustinTimer();

    // The locale parameter is split on underscores into language, country and variant. For example
    // "en_US" gives language en, country US and an empty variant. A value with no tokens, such as
    // "_", gives an all-empty locale, and tokens after the third are ignored.
    if (null != fzRequest.getParameter("locale"))
    {
        String strLocale = fzRequest.getParameter("locale");
        String strCountry = "";
        String strLanguage = "";
        String strVariant = "";

        StringTokenizer tokenizer = new StringTokenizer(strLocale, "_");
        if (tokenizer.hasMoreTokens())
        {
            strLanguage = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens())
            {
                strCountry = tokenizer.nextToken();
                if (tokenizer.hasMoreTokens())
                {
                    strVariant = tokenizer.nextToken();
                }
            }
        }
        ctx.getLocaleContext().setLocale(new Locale(strLanguage, strCountry, strVariant));
    }

    // Bit 0 of the user's log flag turns on activity logging, one row per page view with user,
    // company, page and current time. Austin users are logged against the context company, others
    // against their own company.
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int logCompanyId = ctx.isAustin() ? nCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
    }

    ctx.getLocalContext().setPage(subMenu); 
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // Rebuilt before the head is written, because the style sheet printed below comes from the
    // current look.
    if (null != fzRequest.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fzRequest.getParameter("display_look"));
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

// Session lifetime in seconds from configuration, with 1800 as the default passed to checkInt. The
// warning comes one sixth before expiry: with 1800 the alert interval is 300 s, the timer delay
// (1800-300)*1000 = 1500000 ms, and the message says 5 minutes.
int nMaxInactInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); 
int nAlertInterval    = nMaxInactInterval / 6; 

      // Two client timers. IE4 submits a hidden form into a hidden iframe after a confirm, while
      // other browsers open a small popup that asks and submits. When the interval has not yet
      // elapsed since the last post, each timer reschedules itself for the remaining time.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( nAlertInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( nAlertInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (nMaxInactInterval - nAlertInterval)*1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Breadcrumb path: walk from the current menu up to the root, prepending each parent link.
StringBuffer buf = new StringBuffer(); 
StringBuffer colLinks = new StringBuffer();
TopMenu2 menuParent = ctx.getMenu(subMenu);

// The color scheme of the current menu supplies the separator image placed between breadcrumb
// cells.
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menuParent.getColorSchemeName());

buf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

// The current page's crumb is plain bold text taking the remaining width; only ancestors become
// links.
colLinks.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
colLinks.append("<b><font color='#111111'>");
colLinks.append(menuParent.getMainPageName(ctx));
colLinks.append("</font></b></td>");

// Each pass moves one level up and puts a link cell plus separator in front of what has been
// built, so the final order is root first. The root shows its menu name, intermediate levels their
// main page name; for root R, parent P and current C the cells read R, separator, P, separator, C.
while (menuParent.getParentMenu() != null)
{
    menuParent = menuParent.getParentMenu();
    String linkName;
    if (null == menuParent.getParentMenu())
    {
        linkName = menuParent.getName();
    }
    else
    {
        linkName = menuParent.getMainPageName(ctx);
    }

    // Swapping in a fresh buffer and appending the old one after the new cell is how the new link
    // ends up in front.
    StringBuffer col = colLinks;
    colLinks = new StringBuffer();
    colLinks.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    colLinks.append(ctx.getPageURL(menuParent.getMainPageId()));
    colLinks.append("'><b><font color='#111111'>");
    colLinks.append(linkName);
    colLinks.append("</font></b></a></td>");
    colLinks.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
    colLinks.append(col);
}
buf.append(colLinks);

buf.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// A page with the add flag registers itself in the left frame's last-visited list. The script
// walks top.frames[0].frames[0].frames[0] and does nothing if any frame or the list instance is
// missing.
if (ctx.getPageAddFlag(subMenu))
{
    String tempString = "<a class=popupMenu target=rightframe href=\"" +
                        ctx.getPageURL(subMenu) +
                        "\">" +
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                        ctx.getPageTitle(subMenu) + "</td></a>"; 

      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      // Escaped for JavaScript because the link HTML is placed inside a single-quoted script
      // string.
      out.print( austin.util.StringUtils.escapeForJS(tempString) );
      out.print("');\n           }\n        }\n    }\n");
} 
      // The breadcrumb table replaces the contents of the parent frame's path_of_active_page
      // element, and only when the parent and that element both exist.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( buf.toString() );
      out.print("\";\n    }\n}\n\n</script>\n\n");

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // The context was marked invalid by the checks above, so only a warning paragraph is written.
    // setValid(true) then clears the flag, which lives in the session context, so it does not
    // carry over to the next page.
    if (!ctx.isValid())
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
 // Built from the request here and rendered after the sections as the back-link table.
 BackLink oBackLink = new BackLink(fzRequest); 
      out.print("\n");

     // Each of the three sections is written only if the user holds that target page's view
     // action. Each shows the target's title and description inside the look's paragraph frame.
     if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view)) { 
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE), ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE, fzRequest ) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE) );
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n");
}
      out.print("\n");
     if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_CAT_MAP_CAT_GENERIC__view)) { 
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC, ctx.getPageTitle(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC), ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC, fzRequest ) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC) );
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n");
}
      out.print("\n");
     if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.PAGE_OBJ_LOAD_CCM_MAP__view)) { 
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_LOAD_CCM_MAP, ctx.getPageTitle(ResourceList.PAGE_OBJ_LOAD_CCM_MAP), ResourceList.PAGE_OBJ_LOAD_CCM_MAP, fzRequest ) );
      out.print( ctx.getPageDescription(ResourceList.PAGE_OBJ_LOAD_CCM_MAP) );
      out.print("\n");
      out.print( ctx.getGUIContext().getLook().endParagraph() );
      out.print("\n");
}
      out.print("\n");
      out.print( oBackLink.displayBackTable(ctx) );
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
 } 
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

    // Client time is measured from initialTime set in the head; sPerformance is built up here but
    // is not shown.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    // A timing failure is only printed, so it cannot turn the page into the error redirect of the
    // outer catch.
    try
    {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch (Throwable pexc)
    {
        pexc.printStackTrace();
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
  catch (Throwable th)
  {
      // The default error output is a script that sends the top window to the static error page.
      String errorOutput =
          "<script language=\"JavaScript\">\n" +
          "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
          "</script>\n";

      try
      {
          // Only failures that are not AustinException are logged here.
          if (! (th instanceof AustinException) )
          {
              Logger.getLogger("jsp.footer").error("Not an AustinException", th);
          }
      
          // The stack trace replaces the redirect only when exception_visible is exactly "true"
          // and the user is an Austin user.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
              CharArrayWriter car = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(car);
              th.printStackTrace(pw);
              errorOutput = UtilBean.showError(ctx, car.toString());
              pw.close();
          }
      }
      catch (Throwable expMain)
      {
      }
      finally
      {
          // Printed in finally so some error output is written even if logging or formatting the
          // trace fails.
          out.println(errorOutput);
      }
  }
  finally
  {
    try
    {
        // Clean up first, then end the outer Page:: span and dump the log inside a transaction
        // that is committed. On any failure the transaction is rolled back, and cleanUp runs again
        // in either case.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); 
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    }
    catch (Throwable th)
    {
        ctx.getDBContext().rollback();
        th.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", th);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }

    // Pairs with registerJSP and runs after the database cleanup, whether or not the page body
    // failed.
    FuzaoThread.unregisterThread();
  }
  // A forward URL set during the request replaces the rendered page. Parameters are appended as a
  // query string, the first with ? and the rest with &, in the map's iteration order; for a single
  // entry a=1 the suffix is ?a=1, and no parameters give an empty suffix.
  if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
  {
      StringBuffer paramList = new StringBuffer("");

      HashMap params = ctx.getGUIContext().getJSPForwardParams();
      if (null != params && params.size() > 0)
      {
          Set entryset = params.entrySet();
          java.util.Iterator iterator = entryset.iterator();
          int nCount = 0;

          while (iterator.hasNext())
          {
              Map.Entry entry = (Map.Entry) iterator.next();
              String name = (String) entry.getKey();
              String value = (String) entry.getValue();
              if (nCount == 0)
              {
                  paramList.append("?" + name + "=" + value + "");
              }
              else
              {
                 paramList.append("&" + name + "=" + value + "");
              }
              nCount++;
          }
      }

      // Discards the buffered page so that only the forward target's output reaches the client.
      out.clear();
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramList.toString());
    return;
  }

      out.print("\n");
      out.print("\n");
      out.print("\n\n");
    }

    catch (Throwable ex)
    {
        // Unwinds nested body writers until out is the original writer again, then the container's
        // page-exception handling takes over.
        while (out != null && out != _originalOut)
          out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(ex);
    }

  }

}
