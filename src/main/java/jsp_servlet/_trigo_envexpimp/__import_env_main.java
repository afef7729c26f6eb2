/*
 * Serves the Import Company Environment page. It makes sure the session holds an AustinContext and
 * sends users without a valid login to the login page. Otherwise it renders a header, a body with
 * a zip-upload form, and a footer with timing figures. Access is decided before any markup: a
 * failed view-access or isAustin-only check marks the context invalid, and the body then shows a
 * warning instead of the form. The shared context's perf log spans the request and is written to
 * the database in the closing finally block, which also releases the thread registration. A
 * forward URL left on the GUI context replaces the rendered output with a forward.
 */
package jsp_servlet._trigo_envexpimp;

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
import javax.servlet.ServletRequest;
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

public final class __import_env_main extends JspBase implements StaleIndicator {

    /**
     * Key for this page in ResourceList. It is used to look up the page URL, id, title, menu and
     * access rights, and it tags the perf log, the activity log and the AustinPerformance figures.
     * It is static, so every request to this page shares the one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_IMPORT_ENV_MAIN;

    static final String cvsHeader = "$Header: //depot/dev/main/src/java/trigo_connectivity/jsp/import_env_main.jsp#4 $";
    static final String cvsTagName = "$Name:  $";
    
    /**
     * Reports stale as soon as the page or any of its five included fragments is stale against its
     * recorded timestamp. The checks short-circuit, so later resources are tested only when
     * earlier ones are fresh.
     */
    public boolean _isStale() {
        javax.servlet.ServletContext ctx = getServletConfig().getServletContext();

        StaleChecker checker = (StaleChecker)ctx;
        long lastModified = 0;



        // Test each JSP for staleness
        if (checker.isResourceStale("/trigo_envexpimp/import_env_main.jsp", 1130213836000L, "7.0.2.0"))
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
     * Static form of the same check, taking the checker directly. Its resource list must match
     * _isStale so both answer alike.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        long lastModified = 0;



        // Test each JSP for staleness
        if (checker.isResourceStale("/trigo_envexpimp/import_env_main.jsp", 1130213836000L, "7.0.2.0"))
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

    public  void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        PageContext pageContext;

        getServletConfig().getServletContext();
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Creates the page context with a session, an 8192-character buffer and autoflush on. The
        // later out.clear() calls before a forward only discard output still inside this unflushed
        // buffer.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;

    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from.
    HttpSession session = request.getSession(true);

        try {
    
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
 
    // No-cache headers make the browser request the page again each time, so the login and access
    // checks run on every view.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

    out.print("\n\n");
    out.print("\n\n");
 
    // The content type is set while only newlines have been written and the buffer is uncommitted,
    // so the charset still takes effect.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    out.print("\n");

		AustinContext ctx = null;
		// The lookup and creation happen under the session lock, so concurrent requests sharing
		// this session object cannot each create and store their own context.
		synchronized (session)
		{
			ctx = (AustinContext) session.getAttribute("ctx");

			if (ctx == null)
			{
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
		}
		
    out.print("\n");

    ISecurityAuthenticationHandler auth = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
    // Without a valid login, the requested URI is checked through validateGotoURL and stored as
    // the forward URL, so the login page can return here. The buffer is cleared and the request is
    // forwarded to login. The return leaves before the inner try, so the perf log and the thread
    // registration are never started for this request.
    if (!auth.isValid())
    {
	   	    HttpServletRequest customRequest = new FuzaoRequest(request);

    		String url = customRequest.getRequestURI();
		url = ctx.getGUIContext().validateGotoURL(url);

		ctx.getGUIContext().setJSPForwardURL(url);
		
    out.print("\n");

	out.clear();
	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) )  );

		return;
    }
    else
    {
      try
      {
        // Page Management
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        ServletRequest customRequest = new FuzaoRequest(request);

        // Resetting the perf log before opening the "Page::" entry discards entries from earlier
        // requests in this session; the entry is closed in the finally block.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // the page is denied unless it is always open or the user has view access to it
        boolean isValid = (!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                      subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
                              ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                              (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                              (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                              ) ? false : true;
          // A page flagged isAustin-only is refused to any user for whom ctx.isAustin() is false.
          boolean isValidforAustinUser = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) ? false : true;
          if(!isValid || !isValidforAustinUser)
          {
	  	// indexOf(...) != 0 exempts only ids that begin with "HELP_": "HELP_X" gives 0 and stays
	  	// valid, while "XHELP_" gives 1 and is invalidated. The body reads the flag and resets it.
	  	if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
          		ctx.setValid(false);
          }

          ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // The context's company id is captured before the header runs. The activity log uses it
        // for isAustin users.
        int actualCompanyId = ctx.getCompanyId();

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
    // initialTime marks the client-side start; the footer script subtracts it to report client
    // milliseconds.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n");
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");


//start header.jsp.include
    AustinTimer timer = new AustinTimer();
  
    //Locale
    if (null != customRequest.getParameter("locale"))
    {
        String locale = customRequest.getParameter("locale");
        String language = "";
        String country = "";
        String variant = "";
        // Splits on "_" into language, country and variant, ignoring tokens after the third.
        // "en_US" gives ("en","US",""). StringTokenizer skips empty tokens, so "_US" gives
        // language "US".
        StringTokenizer st = new StringTokenizer(locale, "_");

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
        
    // bit 1 of the log flag: log user activity
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
    {
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        // isAustin users are logged against the context company captured earlier. Other users are
        // logged against the company on their own user data.
        int companyId =  ctx.isAustin() ? actualCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

        int pageId = subMenu;
        GenSecLogUseractivity rec = new GenSecLogUseractivity(userId, companyId, pageId, new Date());
        GenSecLogUseractivityTable.insert(ctx, rec);
    }
    
        ctx.getLocalContext().setPage(subMenu);
    
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // The look is rebuilt before the stylesheet and paragraphs below read it, so a display_look
    // parameter affects this same response.
    if (null != customRequest.getParameter("display_look"))
        ctx.getGUIContext().buildLook(customRequest.getParameter("display_look"));
    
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
	// The interval is in seconds, with 1800 as the fallback passed to checkInt. For 1800, reset is
	// 300, the warning fires after (1800-300)*1000 = 1500000 ms, and the message says 300/60 = 5
	// minutes. Integer division rounds down: 1000 gives reset 166 and "2 minutes".
	int interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	// warn the user when a sixth of the session timeout is left
	int reset = interval / 6;

    // The script waits until the warning delay has passed since the last post, then asks the user.
    // IE4 submits a hidden form into a hidden iframe; other browsers open a small popup that
    // submits the form. Otherwise it re-arms the timer for the remaining time.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print((interval - reset) * 1000);
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print(reset / 60);
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((interval - reset) * 1000);
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((interval - reset) * 1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print((interval - reset) * 1000);
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print(reset / 60);
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((interval - reset) * 1000);
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((interval - reset) * 1000);
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print((interval - reset) * 1000);
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print((interval - reset) * 1000);
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");                                    
    out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='");
    out.print("doInitialStuff();");
    out.print("'>\n");
    
    // breadcrumb path of the current page, built from the menu up to its root
    StringBuffer pathofNodeTable = new StringBuffer();
    
    TopMenu2 menu = ctx.getMenu(subMenu);
    StringBuffer currentWinPath = new StringBuffer();
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
    pathofNodeTable.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    currentWinPath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    currentWinPath.append("<b><font color='#111111'>");
    currentWinPath.append(menu.getMainPageName(ctx));
    currentWinPath.append("</font></b></td>");
    // Example: page menu C, parent B, root A. The path starts as an unlinked cell with C's main
    // page name. Then it becomes link(B)+separator+C, and finally
    // link(A)+separator+link(B)+separator+C. The root uses getName(); other levels use their main
    // page name.
    while (menu.getParentMenu() != null) 
    {
        menu = menu.getParentMenu();
        
        String name = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
        StringBuffer temp = currentWinPath;
        currentWinPath = new StringBuffer();
        currentWinPath.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        currentWinPath.append(ctx.getPageURL(menu.getMainPageId()));
        currentWinPath.append("'><b><font color='#111111'>");
        currentWinPath.append(name);
        currentWinPath.append("</font></b></a></td>");
        currentWinPath.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx)  + "</td>");
        // The cast selects append(Object), which appends the earlier buffer's text after the new
        // parent cells.
        currentWinPath.append((Object) temp);
    }

    pathofNodeTable.append((Object) currentWinPath);
    pathofNodeTable.append("</tr></table>");

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// For pages with the add flag, the script adds a link for this page to LastVisitedModule in the
// left frame. Each frame is null-checked first, so the call is skipped when the frame layout is
// absent. The HTML is escaped for a single-quoted JS string.
if(ctx.getPageAddFlag(subMenu)){
        String bookmarkpath = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
        		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(subMenu);
    out.print("', '");
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkpath)));
    out.print("');\n           }\n        }\n    }\n");
}
    // The breadcrumb markup is written unescaped inside a double-quoted script string. Its own
    // attributes therefore use single quotes only.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(pathofNodeTable.toString());
    out.print("\";\n    }\n}\n\n</script>\n\n");

    // The header timing closes and the body timing opens; the body entry is closed once the body
    // branch finishes.
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

//end header.jsp.include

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
    // Client-side check before upload: the file field must pass checkText, and its last four
    // characters, lowercased, must equal ".zip". "ENV.ZIP" passes and "env.zipx" fails.
    out.print("\n\n<script language=\"JavaScript\">\n\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n    document.status_sch_form.submit();\n    return true;\n}\n\nfunction check_upload_file() {\n\n    var s = \"\";\n    var f = document.upload_file;\n    var fileName = f.file.value;\n    s += checkText(f.file, \"File\");\n    if (s == \"\")\n    {\n        var name = fileName.substring(fileName.length-4).toLowerCase();\n        if(name == \".zip\")\n        {\n            return true;\n        }\n        else\n        {\n            showFormError(\"- The file should be a \\\"zip\\\" archive file.\");\n            return false;\n        }\n    }\n    else\n    {\n        showFormError(s);\n        return false;\n    }\n\n\n}\n</script>\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, "Import Company Environment", -1)));
    // The form posts multipart data to the PAGE_OBJ_FETCH_EXECUTE page, carrying the file and the
    // hidden doit=upload_file value.
    out.print("\n<form method=post name=\"upload_file\" action=\"");
    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_FETCH_EXECUTE) )  );
    out.print("\" enctype='multipart/form-data' onsubmit='return check_upload_file()'>\n   <table border=0>\n      <tr>\n         <td colspan=2>Select the file to import into the Environment, then press 'Import'.</td>\n      </tr>\n      <tr>\n         <td>File: </td>\n         <td><input class='form' type=file name=file>   \n      </tr>\n   </table>\n   <input type=hidden name=doit value=\"upload_file\">\n   ");
    out.print("\n   ");
    out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.ENVEXPIMP_MAP_IMPORT_ENV), "upload_file", true)));
    out.print("\n</form>\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");

//start footer.jsp.include

    out.print("\n\n\n<!-- start footer -->\n\n");

//end footer.jsp.include

        }
        
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));


    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
  // Timing is wrapped in its own catch-all, so a failure in stop, getDiff or
  // AustinPerformance.update cannot stop the closing markup. The same server duration goes into
  // the sPerformance script string and into AustinPerformance under subMenu.
  try {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
  } catch (Throwable e) { e.printStackTrace(); }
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
        catch (Throwable e)
        {
            // Default reply: a script sending the top window to the static error page.
            String errorMsg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";

            try
            {
                // Non-AustinException failures are logged. A stack trace replaces the redirect
                // only when exception_visible is "true" and the user is an isAustin user. Any
                // failure while building it is swallowed, so the finally block still prints a
                // message.
                if(!(e instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter caw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(caw);
                    e.printStackTrace(pw);
                    errorMsg = UtilBean.showError(ctx, caw.toString());
                    pw.close();
                }
            }
            catch (Throwable ee) {}
            finally
            {
                out.println(errorMsg);
            }
        }
        finally
        {
            try
            {
                // Order matters here. The page's database work is cleaned up first, then the page
                // perf entry is closed so the dump includes it. The dump is then written in its
                // own transaction and committed; any failure rolls back, and the final cleanUp
                // runs either way.
                ctx.getDBContext().cleanUp();

                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));                

                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();            
                ctx.getDBContext().commit();
            }
            catch (Throwable ee)
            {
                ctx.getDBContext().rollback();
                ee.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", ee);
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
            // Releases the registration made at the start of the page, after the database work has
            // finished.
            FuzaoThread.unregisterThread();
        }
    }

    //Check for JSP forwarding
    if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {

	// Builds the query string from the forward parameters: "?" before the first and "&" before the
	// rest. {a=1, b=2} gives "?a=1&b=2". HashMap gives no fixed order, and keys and values are
	// appended without encoding.
	StringBuffer paramSubStr = new StringBuffer("");
	HashMap fwdParams = ctx.getGUIContext().getJSPForwardParams();
	if (null != fwdParams &&  fwdParams.size() > 0)
	{
		int index = 0;
		Iterator iter = fwdParams.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			String param = (String)entry.getKey();
			String paramVal = (String)entry.getValue();
			if (index == 0)
			{
				paramSubStr.append("?" + param + "=" + paramVal + "");
			}
			else
			{
				paramSubStr.append("&" + param + "=" + paramVal + "");
			}
			index++;

		}
	}	

    // Clearing discards the page already rendered so the forward target's output replaces it. This
    // works only while that output has not been flushed from the buffer.
    out.clear();
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramSubStr.toString());

		return;
    }

    out.print("\n");
    out.print("\n");
    out.print("\n");
 
        }
        catch (Throwable e) {
            while (out != null && out != originalOut) out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(e);
        }
    }
}
