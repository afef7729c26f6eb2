/*
 * Serves the item data entry page. It sets no-cache headers and finds or creates the per-session
 * AustinContext, then forwards to the login page if the user's security context is not valid.
 * Otherwise it checks page access, applies an optional locale or display look, and audits the
 * visit. It writes the HTML head, a session-timeout warning script and a breadcrumb path, then
 * either a no-privilege warning or a stand-alone widget that renders
 * "content/ItemDataEntryScreen". The context's begin/end performance markers, thread registration
 * and database transaction are opened and closed around that work, and a forward stored in the GUI
 * context runs only after everything else has finished.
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask whether the page or any of its included
 * fragments changed since the timestamps recorded here.
 */
public final class __item_data_entry extends JspBase implements StaleIndicator {


    /**
     * Uses the servlet context, cast to StaleChecker, to check the page and each of its five
     * includes in turn, and returns true at the first stale resource.
     */
    public boolean _isStale() {
      StaleChecker checker = (StaleChecker) ((JspBase) this).getServletConfig().getServletContext();


      long lastModified = 0;

      if (checker.isResourceStale("/trigo_content/item_data_entry.jsp", 1130213831000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      return false;
    }

    /**
     * Same check as _isStale, but the checker is passed in, so it can run without an instance; the
     * two resource lists must stay identical.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
      long lastModified = 0;

      if (checker.isResourceStale("/trigo_content/item_data_entry.jsp", 1130213831000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

      return false;
    }


    /**
     * Page id used for every per-page lookup (URL, page id, menu, access flags, audit row,
     * performance timer); it is static and non-final, so it is shared by all requests.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;
    Logger logger = Logger.getLogger("jsp.renderer");



  /**
   * Handles the request in a fixed order: headers, session context, login check, access check,
   * head, body, footer, database commit, then an optional forward; throwables that escape the
   * inner handling reach handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ((JspBase) this).getServletConfig().getServletContext();


    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    __item_data_entry page = this;
    JspWriter out = null;
    Object page_temp;
    AustinContext ctx = null;
    CharArrayWriter  errorSW = null;
    PrintWriter errorWriter = null;



    _jspxFactory = JspFactory.getDefaultFactory();
    // The page output is buffered (8192 chars, autoflush), which is what allows out.clear() to
    // discard output written earlier before each forward; a forward after the response is
    // committed would fail.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);JspWriter _originalWriter = pageContext.getOut();
    out = _originalWriter;

      // Creates the session if needed, because the AustinContext lives in it under the key "ctx".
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
        out.print("\n\n");
 response.setHeader("Pragma", "No-Cache"); 
 response.setDateHeader("Expires",0); 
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
 // setHeader replaces the earlier values for the same names, so the response ends with Expires
 // "-1" rather than the date header set above.
 response.setHeader("Pragma", "no-cache"); 
 response.setHeader("Expires", "-1"); 
 response.setHeader("Cache-Control", "no-cache"); 
        out.print("\n\n");
        out.print("\n\n");
// Uses the same charset that the meta tag writes into the head, so the header and the markup
// agree.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
        out.print("\n");
 /* Only if session does not contain ctx, acuire lock and check again */
                         
        page_temp = null;

        // Checks first without a lock, then locks the session and checks again, so two concurrent
        // first requests cannot each create and store their own context.
        ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
          synchronized (session) {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }
 /* End session synchronization */ 
        out.print("\n");

// Not logged in: the requested URI, as accepted by validateGotoURL, is kept as the forward target,
// the buffered output is dropped and the request goes to the login page; returning here skips the
// inner finally, so nothing is committed or unregistered.
if(!ctx.getSecurityContext().isValid()) {

        FuzaoRequest augRequest = new FuzaoRequest(request);

        String forwardUrl = ctx.getGUIContext().validateGotoURL(augRequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(forwardUrl);

        out.print("\n");

        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

        return;
}

        try {
	// Registered here and unregistered at the end of the inner finally block, so each page run is
	// bracketed by the pair.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

        // The log is reset per request; the "Page::" marker opened here is closed in the finally
        // block just before the dump.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

        {
	// True only when the user lacks the "<pageId>__view" action and the page is not one of the
	// exempt pages (no-privilege, sign-out, effective company, renderer, workflow step).
	boolean denyAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
				   (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                         !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view")) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                            subMenu == ResourceList.PAGE_OBJ_RENDERER)) &&
                         (!(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)) &&
                         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

	// Pages flagged as Austin-only are denied to any user for whom ctx.isAustin() is false.
	boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        // indexOf == 0 means the page id starts with "HELP_", so help pages are never denied; a
        // denial only marks the context invalid, so the header still renders and the body shows a
        // warning instead.
        if ((denyAccess || austinOnlyDenied) && 
            ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
          ctx.setValid(false);
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        }

        // Read once here; the audit row uses it for Austin users in place of the security
        // context's company.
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

	// Started before the header work; it is stopped in the footer, so the reported server time
	// covers the header and the body.
	AustinTimer timer = new AustinTimer();

        // Splits the parameter on "_" into language, country and variant; "en_US" gives
        // ("en","US",""), "de" gives ("de","",""). StringTokenizer skips empty tokens, so "_US"
        // makes "US" the language. In "a_b_c_d" the "d" is ignored.
        if (null != fuzaoRequest.getParameter("locale")) {
            String lang = "";
            String country = "";
            String variant = "";
            String lc        = fuzaoRequest.getParameter("locale");
            StringTokenizer st = new StringTokenizer(lc,"_");
            if (st.hasMoreTokens()) {
                lang = st.nextToken();
                if (st.hasMoreTokens()) {
                    country = st.nextToken();
                    if (st.hasMoreTokens()) {
                        variant = st.nextToken();
                    }
                }
            }

            ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
        }

        /* Audit user page activity */
        if ((ctx.getSecurityContext().getLogFlag() & 1) == 1) {
            int auditUserId = ctx.getSecurityContext().getUserId();
            int auditCompanyId = (ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId());
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(auditUserId, auditCompanyId, subMenu, new Date()));
        }

        // This header marker is closed once the breadcrumb script has been written, before the
        // body starts.
        ctx.getLocalContext().setPage(subMenu);
        ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

        // Global GUI context display look
        if (null != fuzaoRequest.getParameter("display_look")) {
            // Applied before the stylesheet is written below, so the new look already affects this
            // response.
            ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        }

        
        out.print("\n\n\n<html>\n<head>\n<title>");
        out.print( String.valueOf(Tools.displayTitle(ctx, subMenu))  );
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print( String.valueOf(Const.CHARSET_VALUE)  );
        out.print("\">\n\n");
        out.print( String.valueOf(UtilBean.getHeadFont())  );
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())  );
        out.print("\n\n");
        out.print( String.valueOf(UtilBean.getAppFont(ctx))  );
        out.print("\n\n");

            // Display session reset code script in JSP page

            int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),
                                                           1800);
            // The warning window is one sixth of the inactive interval, in seconds. With the
            // default 1800 it is 300, so the script checks at (1800-300)*1000 = 1500000 ms and
            // reports 300/60 = 5 minutes; with 1000 it is 166, a check at 834000 ms and "2
            // minutes", by integer division.
            int sessionWarnTime = maxInactiveInterval / 6;

            // Each timer compares the time since the last post with the threshold. Before it is
            // reached, the timer re-arms for the remaining time. Once reached, it asks the user,
            // submits a form to /blank.jsp to touch the session and re-arms. IE4 uses a hidden
            // iframe; other browsers use a small popup that closes itself.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
            out.print( String.valueOf(sessionWarnTime / 60)  );
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a)");
            out.print(" {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print( String.valueOf(sessionWarnTime / 60)  );
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf((maxInactiveInterval - sessionWarnTime) * 1000)  );
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( String.valueOf(UtilBean.getToolbarPos(ctx))  );
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
// The breadcrumb is built from the current menu outward. Each parent level wraps the cells built
// so far behind its own link cell and a separator, so menus A > B > C give [A][sep][B][sep][C],
// with C bold, unlinked and 100% wide.
StringBuffer pagePath = new StringBuffer(); 
StringBuffer currentItem = new StringBuffer(); 

TopMenu2   tm = ctx.getMenu(subMenu);
// The color scheme comes from the current menu before tm is walked upward, so every separator uses
// the current page's scheme.
IColorScheme tmpColorScheme = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());

pagePath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
currentItem.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

currentItem.append("<b><font color='#111111'>");
currentItem.append(tm.getMainPageName(ctx));
currentItem.append("</font></b></td>");

while (tm.getParentMenu() != null) {
  tm = tm.getParentMenu();

  // The topmost menu, which has no parent, shows its own name; the levels below it show their main
  // page name.
  String tmpItem = null == tm.getParentMenu() ? tm.getName() : tm.getMainPageName(ctx);
  StringBuffer tmpCur = currentItem;
  currentItem = new StringBuffer();
  currentItem.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
  currentItem.append(ctx.getPageURL(tm.getMainPageId()));
  currentItem.append("'><b><font color='#111111'>");
  currentItem.append(tmpItem);
  currentItem.append("</font></b></a></td>");
  currentItem.append("<td valign='middle'>" + tmpColorScheme.getSeparatorImgTag(ctx) + "</td>");
  currentItem.append(tmpCur);
}

pagePath.append(currentItem);
pagePath.append("</tr></table>");

        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
        // For pages that can be bookmarked, the script adds a link to the left frame's
        // LastVisitedModule, reached through frames[0] at each level. The link markup is
        // JS-escaped because it goes inside a single-quoted string literal.
        if (ctx.getPageAddFlag(subMenu)) { 
            StringBuffer strBfBookmarkLink = new StringBuffer("");
            strBfBookmarkLink.append("<a class=popupMenu target=rightframe href=\"");
            strBfBookmarkLink.append(ctx.getPageURL(subMenu));
            strBfBookmarkLink.append("\">");
            strBfBookmarkLink.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
            strBfBookmarkLink.append(ctx.getPageTitle(subMenu));
            strBfBookmarkLink.append("</td></a>");
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( String.valueOf(ctx.getPageId(subMenu))  );
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print( String.valueOf(subMenu)  );
            out.print("', '");
            out.print( String.valueOf(austin.util.StringUtils.escapeForJS(strBfBookmarkLink.toString()))  );
            out.print("');\n           }\n        }\n    }\n");
        } 
        // Writes the breadcrumb into the parent document's path_of_active_page element, if the
        // parent has one.
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
         out.print( pagePath.toString()  );
        out.print("\";\n    }\n}\n\n</script>\n\n");

        ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

        // Set invalid by the access check above; the flag is reset to true after the warning so
        // that it does not carry over to the next request using the same session context.
        if (!ctx.isValid()) {

          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());

        ctx.setValid(true);

        } else {
      out.print("\n");
      out.print("\n\n\n");
      out.print("\n");
  String keyOfWidgetSequence = "item_data_entry_top_widget_seq";
  // The counter is stored in the session as a string and read back through checkInt with 0 as the
  // value passed for a missing entry, so successive requests give widget names ITEM0, ITEM1, ITEM0
  // and so on.
  int cycle              = austin.util.StringUtils.checkInt((String) ctx.getSessionContext().getFromSession(keyOfWidgetSequence), 0);

  // alternate the widget name between requests
  ctx.getSessionContext().saveIntoSession(keyOfWidgetSequence, "" + ((cycle + 1) % 2));
  String widgetName      = "ITEM" + cycle;
  String widgetObjectSrc = "content/ItemDataEntryScreen";

  // A "name" request parameter, when present, replaces the alternating widget name in the path
  // passed to the rendering manager.
  String widgetUrlName   = austin.util.StringUtils.concatPath("/", austin.util.StringUtils.checkString(fuzaoRequest.getParameter("name"), widgetName));

  // The rendering manager builds the widget from the screen source, the name path and this page
  // id; plug then renders it straight into the page's output with the request.
  IStandAloneWidget rootWidget = ctx.getRenderingMgr().getNewStandAloneWidget(fuzaoRequest, widgetObjectSrc,
                                                                              widgetUrlName,
                                                                              subMenu);

  rootWidget.getRenderer().setDebug(false);
  rootWidget.plug(fuzaoRequest, out);

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");

        }
        ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

      // sPerformance collects the client-side time first; the server time is added by the line
      // printed below.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 // final performance indicator
        try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable t) {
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

        } catch (Throwable le) {

      // By default the error output is a script that sends the top window to the static error
      // page, and it is printed after whatever page output was already written.
      String err = "<script language=\"JavaScript\">\n" +
                   "top.document.location.href = \"" +
                     Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                   "</script>\n";

      try {
        // Only throwables that are not AustinException are logged here.
        if (!(le instanceof AustinException)) {
          Logger.getLogger("jsp.footer").error("Not an AustinException", le);
        }
        // A stack trace is shown only when exception_visible is exactly "true" and the user is an
        // Austin user; any failure while building it is swallowed, and the finally block still
        // prints err.
        String showError = Configuration.getValue("exception_visible", "");
        if ( ("true".equals(showError)) &&  (ctx.isAustin()) ) {
            errorSW = new CharArrayWriter(1000);
            errorWriter = new PrintWriter(errorSW);
            le.printStackTrace(errorWriter);
            err = UtilBean.showError(ctx, errorSW.toString());
            errorWriter.close();
        }
      } catch (Throwable e) {
      } finally {
        out.println(err);
      }
      } finally {
        // Runs on success and after a caught error. The "Page::" marker is closed and dumped
        // before the commit, so a failure in the dump or in the commit leads to a rollback.
        // cleanUp runs both before and after.
        try {
          ctx.getDBContext().cleanUp();

          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

          // single commit at the end, rollback on failure
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable th) {
          ctx.getDBContext().rollback();
          th.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", th);
        } finally {
	ctx.getDBContext().cleanUp();
        }
	
	// Pairs with registerJSP; it runs after the database work whether the page succeeded or an
	// error was printed.
	FuzaoThread.unregisterThread();
      }

/* ----------- FORWARDING REQUEST DO SUPPORT 302 requests --------------- */
      if ((null != ctx) && 
          (null != ctx.getGUIContext()) &&
          (ctx.getGUIContext().isJSPForwardSet())) {
        // A forward can be recorded in the GUI context while the page runs. The forward happens
        // only after the page has been rendered, committed and cleaned up. The rendered output is
        // then discarded by out.clear().
        StringBuffer forwarderQString = new StringBuffer("");
        HashMap jspForwardParams     = ctx.getGUIContext().getJSPForwardParams();

        if ((null != jspForwardParams) &&
            (jspForwardParams.size() > 0)) {
          int counter = 0;
          // The first parameter gets "?" and the rest "&". Keys and values are appended exactly as
          // stored, and the order follows HashMap iteration. So {a=1, b=2} can give "?a=1&b=2" or
          // "?b=2&a=1".
          for (Iterator i = jspForwardParams.entrySet().iterator(); i.hasNext(); ) {
              Map.Entry me = (Map.Entry) i.next();
              String    key   = (String)    me.getKey();
              String    value = (String)    me.getValue();

              if (0 == counter) {
                forwarderQString.append("?" + key + "=" + value + "");
              } else {
                forwarderQString.append("&" + key + "=" + value + "");
              }

              counter++;
          }
        }

        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwarderQString.toString());

        return;
      }
/* ---------------- END OF 302 FORWARDING REQUEST DO SUPPORT ------------ */

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable e) {
      // Pops any body writers pushed during the page back to the original writer before the
      // container's page-exception handling writes to it.
      while ((out != _originalWriter) && (out != null))
         out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }
}
