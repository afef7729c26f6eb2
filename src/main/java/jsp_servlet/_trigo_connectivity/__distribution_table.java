/*
 * Renders an HTML page listing the distribution routes and distribution groups of the user's
 * effective company, with edit and delete controls, and carries out the deletes that the page
 * posts back to itself. _jspService reuses or creates the session's AustinContext, forwards to the
 * login page when authentication is invalid, checks view access, then writes the header scripts,
 * the breadcrumb path, the body table and the footer. Edit requests go through hidden forms to the
 * distribution and distribution-group pages, while delete requests return here carrying doit or
 * doitGroup. A finally block writes the performance log in its own transaction and unregisters the
 * thread, and a forward URL left on the GUI context is followed after rendering. _isStale and
 * _staticIsStale report whether the page or any of its five included fragments has changed.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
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
import austin.util.ButtonList;
import austin.util.Checks;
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

import trigo_connectivity.common.Distribution;
import trigo_connectivity.common.DistributionGroup;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask whether the page must be reloaded;
 * per-request state lives in locals of _jspService or in the session's AustinContext.
 */
public final class __distribution_table extends JspBase implements StaleIndicator {

  /**
   * Page id used for the URL, title, menu, access check, activity log, performance timers and the
   * back link; it is static, so every request to this page shares it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/distribution_table.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Returns true at the first resource reported stale, checking the page itself before its
   * included fragments, and false only when none of the six is stale; the list must be kept
   * identical to the one in _staticIsStale.
   */
  public boolean _isStale() {


    // The cast requires the servlet context to implement StaleChecker; otherwise a
    // ClassCastException is thrown.
    StaleChecker sci =
			(StaleChecker)this.getServletConfig().getServletContext() ;
		if (sci.isResourceStale("/trigo_connectivity/distribution_table.jsp", 1130213827000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		return false ;
  }

  /**
   * Same check as _isStale, but it takes the checker from the caller, so no servlet config is
   * needed.
   */
  public static boolean _staticIsStale(StaleChecker sci){
		if (sci.isResourceStale("/trigo_connectivity/distribution_table.jsp", 1130213827000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
			return true;
		}
		return false ;
  }
  /**
   * Everything that escapes the inner try/finally, including a failed login forward, is caught by
   * the outer catch and handed to the page context's exception handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
    this.getServletConfig().getServletContext();
    __distribution_table __page = this;
    // Opens the page context with a session, an 8192-byte buffer and autoflush; out.clear() before
    // each forward works only while this buffer has not yet been flushed.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_page_out = out;
    // Creates the session when absent, so the context lookup below always has a session to read
    // from.
    HttpSession session = request.getSession(true);
    try {
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n");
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
    { java.lang.String __newValue = "Pragma";java.lang.String __value = "no-cache"; response.setHeader(__newValue,__value);}
{ java.lang.String __newValue = "Expires";java.lang.String __value = "-1"; response.setHeader(__newValue,__value);}
{ java.lang.String __newValue = "Cache-Control";java.lang.String __value = "no-cache"; response.setHeader(__newValue,__value);}
    out.print("\n\n");
    out.print("\n\n");
    // Sets the content type after the no-cache headers and before any real markup, using the
    // application-wide charset constant that is repeated in the meta tag below.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    out.print("\n");
  // Double-checked lookup: the unsynchronized read serves the common case, and the second read
  // under the session lock keeps two concurrent first requests of one session from each storing
  // their own AustinContext.
  AustinContext ctx = (AustinContext)session.getAttribute("ctx");
  if (ctx == null) {
    synchronized(session) {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    };
  }
    out.print("\n");
// Unauthenticated users get their requested URI, validated as a goto URL, saved as the forward
// URL, so it is stored for use after login; this return happens before the inner try, so its
// cleanup finally never runs.
if ((!(((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())) ) {  
                HttpServletRequest loginRequest = new FuzaoRequest(request);
                String inPath = ctx.getGUIContext().validateGotoURL(loginRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL (inPath);
    out.print("\n");
    // Discards the buffered blank lines so only the login page's output reaches the client, then
    // forwards and stops rendering.
    out.clear (); {(pageContext).forward(StringUtils.valueOf(Tools.getURL (ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));}
    return;
}
        // From here on, the finally block always cleans up the DB context, closes the page timer
        // and unregisters the thread, whatever the body throws.
        try {
        // Paired with FuzaoThread.unregisterThread in the finally block.
        FuzaoThread.registerJSP  (ctx.getPageURL (subMenu));
        FuzaoRequest fzRequest = new FuzaoRequest(request);
        // Resets the per-request performance log before opening the page timer that the finally
        // block closes.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        // True when the page is not one of the exempt pages and the user lacks the
        // "<pageId>__view" action; for example a page id X whose "X__view" access check fails
        // gives true.
        boolean chkSV = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                        && (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
                        && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                        && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
        // Pages flagged for isAustin-only use also fail for other users, but a page id starting
        // with "HELP_" is never marked invalid; the flag only suppresses the body later, while
        // header and footer still render.
        if ((chkSV
            || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))
            && !(ctx.getPageId(subMenu).indexOf("HELP_") == 0))
        {
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu (subMenu);
        // Company id written to the activity log below when ctx.isAustin() is true; other users
        // log their own company id.
        int cmpId = ctx.getCompanyId();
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
     // Started before any page work; stopped just before the footer, and its difference feeds both
     // the client performance string and AustinPerformance.
     AustinTimer pageMatricTimer = new AustinTimer(); 
        // StringTokenizer skips empty tokens, so "fr_CA" gives language "fr", country "CA" and
        // variant "", while "_CA" gives language "CA"; missing parts stay empty strings.
        if ( null != fzRequest.getParameter("locale")) {
            // locale parameter has the form language_country_variant
            String xLocaleStr = fzRequest.getParameter("locale");
            String language="", country="", variant="";
            StringTokenizer st = new StringTokenizer(xLocaleStr, "_");
            if (st.hasMoreTokens()) {
                language = st.nextToken();
                if (st.hasMoreTokens()) {
                    country = st.nextToken();
                    if (st.hasMoreTokens()) {
                        variant = st.nextToken();
                    }
                }
            }
            ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
        }
        // Only bit 0 of the log flag matters: a flag of 3 gives 3 & 1 = 1 and writes a row, while
        // a flag of 2 gives 0 and writes nothing.
        if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
        {
            GenSecLogUseractivity logUseractivity = new
            GenSecLogUseractivity (((IUserData)ctx.getSecurityContext()).getUserId(),
                                   ctx.isAustin()?cmpId:((IUserData)ctx.getSecurityContext()).getCompanyId(),
                                   subMenu,
                                   new Date());
            GenSecLogUseractivityTable.insert(ctx, logUseractivity);
        }
        ctx.getLocalContext().setPage(subMenu);
        // Header timer; it is ended after the breadcrumb script, just before the body timer
        // starts.
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
        // Must run before getLook().getStyleSheet() below, so that a look chosen by the request
        // already styles this page.
        if ( null != fzRequest.getParameter("display_look")) {
            ctx.getGUIContext().buildLook (fzRequest.getParameter("display_look"));
        }

    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print(Tools.displayTitle(ctx, subMenu));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print(Const.CHARSET_VALUE);
    out.print("\">\n\n");
    out.print(UtilBean.getHeadFont ());
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print(ctx.getGUIContext().getLook().getStyleSheet());
    out.print("\n\n");
    out.print(UtilBean.getAppFont(ctx));
    out.print("\n\n");
    // Interval in seconds, defaulting to 30*60 through checkInt; the prompt comes one sixth before
    // expiry. With 1800 the prompt interval is 300, the timer fires after (1800-300)*1000 =
    // 1500000 ms and the message says 300/60 = 5 minutes. Integer division truncates, so 100 gives
    // 16 and "0 minutes".
    int nMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
    int nPromptInactiveInterval = nMaxInactiveInterval / 6;
    // Generated script: IE4 submits a hidden-iframe form to reset the session, and other browsers
    // get a small popup that asks and submits. Both re-arm the timer with the warning delay minus
    // the time since the last post, so the user is prompted only after a full idle period.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print(nPromptInactiveInterval/60);
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(nPromptInactiveInterval/60);
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((nMaxInactiveInterval - nPromptInactiveInterval)*1000);
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print(UtilBean.getToolbarPos(ctx));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    
        // Builds the breadcrumb shown in the parent frame: the current page name comes first as
        // plain bold text, then each parent menu is placed in front of it as a link with a
        // separator.
        StringBuffer path = new StringBuffer();
        StringBuffer title = new StringBuffer();
 
        TopMenu2 currentMenu = ctx.getMenu(subMenu);
        // get color scheme
        IColorScheme cs = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
        path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        // first the current page
        title.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        title.append ("<b><font color='#111111'>");
        title.append(currentMenu.getMainPageName(ctx));
        title.append("</font></b></td>");
        // Walks up to the root; the root menu is labelled with getName() and every other ancestor
        // with its main page name. For C under B under A the result reads A, separator, B,
        // separator, C.
        while(currentMenu.getParentMenu() != null) {
            currentMenu = currentMenu.getParentMenu();
            // set localized title
            String linkTitle =  currentMenu.getParentMenu() == null ? currentMenu.getName() : currentMenu.getMainPageName(ctx);
            // Prepends: the new cell and separator are written to a fresh buffer and the earlier
            // cells are appended after them.
            StringBuffer tmp = title;
            title = new StringBuffer();            
            title.append  ("<td valign='middle' nowrap style='font-size:7pt'>");
            title.append("<a target=rightframe href='");
            title.append(ctx.getPageURL(currentMenu.getMainPageId()));
            title.append("'><b><font color='#111111'>");

            title.append(linkTitle);
            title.append("</font></b></a></td>");
            title.append("<td valign='middle'>");
            title.append(cs.getSeparatorImgTag(ctx));
            title.append("</td>");
            title.append(tmp);
        }
        // The finished table is inserted through innerHTML into the parent document's
        // path_of_active_page element, inside a double-quoted script string.
        path.append(title);
        path.append("</tr></table>");
    
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
     // set 'add personal link' variables
            if (ctx.getPageAddFlag(subMenu)) {
                // get link
                String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) +
                    "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    (ctx.getPageTitle(subMenu)) +
                    "</td></a>"; 
    // Runs only when the page allows adding a personal link; the link markup is escaped for
    // JavaScript and passed to addLink in the nested left frame, and each frame level is
    // null-checked so pages shown outside that frameset skip it.
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(ctx.getPageId(subMenu));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(subMenu);
    out.print("', '");
    out.print(austin.util.StringUtils.escapeForJS(link));
    out.print("');\n           }\n        }\n    }\n");
}
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(path.toString());
    out.print("\";\n    }\n}\n\n</script>\n\n");
    // Closes the header timer and opens the body timer, which is closed after the body whether or
    // not the user had access.
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
      
        // Without access, the warning replaces the whole body, so no delete is processed and no
        // list is read; resetting the flag keeps it from carrying over to the next page in the
        // session.
        if (!(ctx.isValid())) 
        {
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
        } 
        else 
        { 
 
        
    out.print("\n");
    out.print("\n\n");
    // Client helpers: edit1 and editGroup send sequence -1 for an empty id (create) and 3 or 2 for
    // an existing one; the delete helpers submit only after the user confirms.
    out.print("\n\n<script language=\"javascript\">\n    function edit1(paramVal, distTypesPSV)\n    {\n        var edit_form;\n        edit_form= document.edit_form;\n        edit_form.selected_distribution_id.value = paramVal;\n        if(paramVal == \"\")\n            edit_form.sequence.value = '-1';\n        else\n            edit_form.sequence.value = '3';\n        if (distTypesPSV != null)\n        {\n            edit_form.dist_types.value=distTypesPSV;\n        }\n\n        edit_form.submit();\n    }\n\n    function delete1(sdf)\n    {\n        var del_form;\n        del_form= document.delete_form;\n        del_form.selected_distribution_id.value = sdf;\n        if (!confirm(\"Do you want to delete the distribution?\"))\n        {\n            return;\n        }\n        del_form.submit();\n    }\n\n\n    function editGroup(groupId)\n    {\n        var edit_form;\n        edit_form= document.edit_group_form;\n        edit_form.groupId.value = groupId;\n        if(groupId == \"\")\n            edit_form.sequence.value = '-1';\n        else\n            edit_form.sequence");
    out.print(".value = '2';\n\n        edit_form.submit();\n    }\n\n    function deleteGroup(groupId)\n    {\n        var del_form;\n        del_form= document.delete_group_form;\n        del_form.selected_distribution_group_id.value = groupId;\n        if (!confirm(\"Do you want to delete the distribution group?\"))\n        {\n            return;\n        }\n        del_form.submit();\n    }\n</script>\n\n\n");
    
    // Both ids are read on every request, though they are used only when the matching delete
    // action is present.
    int nSelectedDistributionId = Checks.checkDistId(fzRequest.getParameter("selected_distribution_id"));
    int distGroupId = Checks.checkDistId(fzRequest.getParameter("selected_distribution_group_id"));
	
    // Defaults to "-1" when the parameter is absent; only the exact value "delete" (or
    // "deleteGroup" below) triggers a deletion.
    String doit = austin.util.StringUtils.checkString(fzRequest.getParameter("doit"), "-1");
    String doitGroup = austin.util.StringUtils.checkString(fzRequest.getParameter("doitGroup"), "-1");

    // Deletes run before the lists are read, so the table below already leaves out the removed
    // entry; one request may carry both delete actions.
    if (doit.equals("delete")) {
        Distribution.deleteById (ctx, nSelectedDistributionId);
        out.println (UtilBean.showResult(ctx,"Commit Successful"));
    }

    if (doitGroup.equals("deleteGroup")) {
        DistributionGroup.deleteById (ctx, distGroupId);
        out.println (UtilBean.showResult(ctx,"Commit Successful"));
    }
    
    // _ntl adds a link back to this page, titled "Routing Console", to the back-link chain; it is
    // written into the edit forms so the edit pages can return here.
    ButtonList buttons = new ButtonList();
    BackLink backLink = new BackLink(fzRequest);
    BackLink _ntl = backLink.addNewLink(Tools.getURL(ctx,subMenu), " Routing Console", "");
    // Routes are read for the user's effective company id, while groups are read using only the
    // context.
    Distribution dists[] = Distribution.getByCompany(ctx,((IUserData)ctx.getSecurityContext()).getEffCmpId());
    DistributionGroup distGroups[] = DistributionGroup.getByCompany(ctx);

    // The empty message appears only when both lookups return null; non-null empty arrays give a
    // full table with no rows.
    if (dists == null && distGroups == null ) {
    	TableBean _lt = new TableBean(null,ctx,subMenu,"Routing Console",1,null,null);
	_lt.setMsgIfEmpty("No distribution routes available");
	out.println(_lt.displayTable() + "<p>");
    } else {
	String headers[] = {"", "Name", "Type", "Attibutes", "Control"};	
	// Only the Name and Type columns are marked sortable.
	boolean sortFlags[] = {false, true, true, false};
		
	TableBean _lt = new TableBean(fzRequest,ctx,subMenu,"Routing Console",headers.length,headers,null,"");
	_lt.setSortColumns(sortFlags);
	_lt.setConfigurable(true);
	_lt.setDefaultSortColumn(1);
	
	// One array serves every row; each of the five cells is reassigned before every addRow, so no
	// value carries over from the previous row.
	String row[] = new String[5];
	
	if (dists != null) {
	    for(int i=0;i< dists.length;i++) {
                    row[0] = "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center>";
                    row[1] = UtilBean.html(dists[i].getName());
			
                    // The type's numeric value decides which fields are shown; the stored fields
                    // are reused per type, for example hostname is shown as URL for type 2 and as
                    // catalog name for type 3.
                    austin.enum_.Enum l = LocModeEnum.getEnumFromDbName(dists[i].getDistributionType());
                    String attributes = "<table><tr>";
                    switch(l.num) {
                        case 0:
                        case 4:
                            attributes =  attributes + "<td><b> User: </b></td><td> " + UtilBean.html(dists[i].getUserid()) + "</td></tr>" +
                                          "<tr><td> <b>Host: </b></td><td> "+UtilBean.html(dists[i].getHostname())+"</td></tr>"+
                                          "<tr><td> <b>Path: </b></td><td> "+ UtilBean.html(dists[i].getPath())+"</td></tr>";
                            break;
                            case 1:
                            attributes = attributes + "<td><b>Email:</b></td> <td>"+UtilBean.html(dists[i].getEmail())+"</td></tr>"; 
                            break;                    
                        case 2:
                            attributes = attributes + "<td><b>URL:</b></td> <td>"+UtilBean.html(dists[i].getHostname())+"</td></tr>" +
                                                      "<td><b>Content Type:</b></td> <td>"+UtilBean.html(dists[i].getUserid())+"</td></tr>"; 
                            break;
                        case 3:
                            attributes = attributes + "<td><b>Catalog Name:</b></td> <td>"+UtilBean.html(dists[i].getHostname())+"</td></tr>"  +
                                                      "<td><b>Upload Type:</b></td> <td>"+UtilBean.html(dists[i].getUserid())+"</td></tr>"   +
                                                      "<td><b>File Type:</b></td> <td>"+UtilBean.html(dists[i].getEmail())+"</td></tr>";
                            break;
                        case 5:
                            attributes = attributes + "<td><b>Script:</b></td> <td>"+UtilBean.html(dists[i].getPath()) + "</td></tr>"; 
                            break;
                      // Unrecognised types get an attribute table with no rows.
                      default:
                            attributes = attributes + "";
                            break;
                    }
                    attributes +="</table>";
                    row[2] = l.toString(ctx);
                    row[3] =  attributes; 
                    // dist_types is sent to the edit page only when the localized type name is
                    // "Incoming Ftp"; every other type sends an empty string.
                    String typeDbName = "";
                    if ((l.toString(ctx)).equals("Incoming Ftp")) {
                                typeDbName = l.db;
                    }
                    row[4]= "";
                    // Staging-area routes get no edit or delete buttons, so their Control cell
                    // stays empty.
                    if (((austin.enum_.Enum) LocModeEnum.STAGING_AREA_ENUM).db.equals(dists[i].getDistributionType()) == false) {
                        row[4] += "<table border=0 cellspacing=0><tr><td>";
	                // The onclick handlers call the client helpers with the route id and return
	                // false, so the button's own submit does not also fire.
	                row[4] = row[4] + UtilBean.getSubmitButtonJS(ctx, 
				ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                "onclick='edit1(\"" + dists[i].getDistributionId() + "\", \"" + typeDbName + "\");return false;'", true)
                                + "</td><td>";
                        row[4] = row[4] + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='delete1(\"" + dists[i].getDistributionId() + "\");return false;'", true);
                        row[4] += "</tr></table>";
                    }
		    _lt.addRow(row);
		}
	}
	if (distGroups != null) {
	    for(int i=0;i< distGroups.length;i++) {
                    // Group rows place the icon and group name in the first column, "Group" in the
                    // Name column, member names in the Type column and the buttons in the
                    // Attributes column.
                    row[0] = "<img src='/locales/en_US/images/newlook/distribution_group_icon.gif' border=0 align=center>&nbsp; " +
                                  UtilBean.html(distGroups[i].getDistributionGroupName());
                    row[1] = "Group";
                    // Lists at most four member names, each HTML-escaped and followed by a line
                    // break.
                    Distribution members[] = distGroups[i].getDistributions(ctx);
                    String memberNames = "";
                    // only the first four member names are listed
                    for (int j=0; j < members.length && j < 4; j++ ) {
                        memberNames = memberNames + UtilBean.html(members[j].getName()) + "<br>";
                    }
                    row[2] = memberNames;
                    row[3] = UtilBean.getSubmitButtonJS(ctx, 
				ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
				"onclick='editGroup(\"" + distGroups[i].getDistributionGroupId() + "\");return false;'", true)
				+" "+
				UtilBean.getSubmitButtonJS(ctx,
                                  ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
				  "onclick='deleteGroup(\"" + distGroups[i].getDistributionGroupId() + "\");return false;'", true);
                    row[4] = "";
		    _lt.addRow(row);
		}
	}
	out.println(_lt.displayTable());
    }
    // The create buttons call the client helpers with an empty id, which sets sequence to -1.
    buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_NEW_DISTRIBUTION_GROUP),
                                                "onclick='editGroup(\"\");return false;'", true));
    buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_NEW_DISTRIBUTION),
                                                "onclick='edit1(\"\");return false;'", true));
    
    buttons.addButton(ctx,backLink);
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu,buttons));
    out.println(buttons.display());
    
    
    
    
    // Four hidden forms whose names and fields must match the client helpers above and the
    // parameters read at the top of the body: the edit forms post to the distribution and group
    // pages, and the delete forms post back here with doit or doitGroup fixed.
    out.print("\n\n<form method=post name=edit_form action=\"");
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION));
    out.print("\" onSubmit='return true'>\n<input type=hidden name=sequence >\n<input type=hidden name=selected_distribution_id >\n<input type=hidden name=dist_types>\n");
    out.print(_ntl.getIntoForm());
    out.print("\n</form>\n\n<form method=post name=delete_form action=\"");
    out.print(Tools.getURL(ctx, subMenu));
    out.print("\" onSubmit='return true'>\n<input type=hidden name=selected_distribution_id >\n");
    out.print(backLink.getIntoForm());
    out.print("\n<input type=hidden name=doit value=delete >\n</form>\n\n\n<form method=post name=edit_group_form action=\"");
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP));
    out.print("\" onSubmit='return true'>\n<input type=hidden name=sequence >\n<input type=hidden name=groupId >\n");
    out.print(_ntl.getIntoForm());
    out.print("\n</form>\n\n<form method=post name=delete_group_form action=\"");
    out.print(Tools.getURL(ctx, subMenu));
    out.print("\" onSubmit='return true'>\n<input type=hidden name=selected_distribution_group_id >\n");
    out.print(backLink.getIntoForm());
    out.print("\n<input type=hidden name=doitGroup value=deleteGroup >\n</form>\n");
    out.print(TableBean.displayForm(ctx,fzRequest,subMenu));
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");
        }
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
        
    // Client time is measured from initialTime, which is set at the top of the page.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
     // Errors from stopping or recording the timer only print a stack trace, so the page still
     // closes its script and body.
     try {
        pageMatricTimer.stop();
        out.println("sPerformance += \"[Server (ms): " + pageMatricTimer.getDiff() + "]\";");
        AustinPerformance.update( subMenu, pageMatricTimer.getDiff());
    } catch (Throwable t) {
        t.printStackTrace();
    }
    out.print("\n// alert(sPerformance);\n</script>\n\n");
    out.println(ctx.getGUIContext ().getLook().displayBottomRow (subMenu));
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
    //
    //  E N D   O F    P A G E
    //
        } catch (Throwable t) {
            // By default the error output is a script that sends the top window to the static
            // error page.
            String sError = "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";
            try {
                // Only errors other than AustinException are logged here.
                if (!(t instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                }
                String v = Configuration.getValue("exception_visible", "");
                // When the exception_visible setting is "true" and ctx.isAustin() is true, the
                // stack trace is shown in the page instead of the redirect.
                if ("true".equals(v) && ctx.isAustin()) {        
                    CharArrayWriter baos = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter (baos);
                    t.printStackTrace (pw);
                    String error =  baos.toString();
                    sError =  UtilBean.showError(ctx, error);
                    pw.close();
                }
            } catch (Throwable e) {
              // do nothing                                
            } finally {
               // Whatever happens while logging or formatting, the error markup is still written.
               out.println(sError);
            }
        } finally {
            // Cleans up the page's database work first, then closes the page timer and writes the
            // performance log inside a transaction of its own. A failure rolls back only that
            // transaction, and cleanUp runs again in every case.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction ();
                ctx.getPerfLog().dump ();
                ctx.getDBContext().commit();
            } catch (Throwable t) {
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", t);
            } finally {
                ctx.getDBContext().cleanUp();          
            }
            // Runs after every outcome of the inner try, matching the registration at its start.
            FuzaoThread.unregisterThread ();            
        }

   // A forward URL left on the GUI context by code run during the request is followed after
   // rendering; its parameters become a query string such as "?a=1&b=2", in the HashMap's
   // iteration order.
   if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet ()) { 
   
    StringBuffer jspForwardQueryString = new StringBuffer("");
    HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams ();
    if (null != jspForwardParams && jspForwardParams.size () > 0) {
        int k = 0;
        for (Iterator iterator = jspForwardParams.entrySet ().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            if (0 == k) {
                jspForwardQueryString.append("?" + key + "=" + val + "" );
            } else {            
                jspForwardQueryString.append("&" + key + "=" + val + "" );
            }
            k ++;
        }
    }
    // clear() drops the rendered page so only the forward target's output is sent; it succeeds
    // only while nothing has been flushed yet.
    out.clear (); {(pageContext).forward(ctx.getGUIContext().getJSPForwardURL() + jspForwardQueryString.toString());}
    return;
   }

    out.print("\n");
    out.print("\n");
    out.print("\n");
  } catch (Throwable e) {      
      // Pops any nested body writers back to the page writer before the page exception handler
      // writes its output.
      while (out != null && out != _jspx_page_out) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }


}
