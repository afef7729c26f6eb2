/*
 * Renders an administration page that maps a role's allowed locales to a container: a catalog, a
 * category tree, or, for object-type id -3, no particular container. _jspService makes sure the
 * session holds an AustinContext and forwards unauthenticated users to the login page. It then
 * checks view access and writes the HTML head, including the session-timeout script and the
 * breadcrumb. After that it drives a SelectBeanManager wizard over four select beans (role, object
 * type, object, locales), whose choices live in session beans from SessionBeanBasket. Once the
 * locales step is selected, the mapping is saved in a database transaction; the finally block
 * closes the performance log and database resources, and any forward URL set on the GUI context is
 * followed after rendering.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.ObjectBean;
import austin.austinBeans.ObjectTypeBean;
import austin.austinBeans.RoleBean;
import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecObtObjectType;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectLocales;
import austin.selectBeans.SelectObject;
import austin.selectBeans.SelectObjectType;
import austin.selectBeans.SelectRole;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.LocaleUtils;
import austin.util.SessionBeanBasket;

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

import trigo_content.interfaces.ICatalog;

import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INamed;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __map_container_to_locales extends JspBase implements StaleIndicator
{

	/**
	 * Page identifier used for every per-page lookup below: URL, menu, access id, "austin only"
	 * flag, activity log and performance entries. It is static and not final, so every instance of
	 * this page shares one value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_MAP_CONTAINER_TO_LOCALES;
	static final String cvsHeader   = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/map_container_to_locales.jsp#2 $";
	static final String cvsTagName  = "$Name:  $";

	/**
	 * Returns true as soon as the servlet context's StaleChecker reports the page source or any of
	 * the five included fragments as stale, checking them in the order written. The servlet
	 * context must implement StaleChecker, or the cast throws ClassCastException.
	 */
	public boolean _isStale() {
	    StaleChecker checker = 
	        (StaleChecker)getServletConfig().getServletContext();
	    if (checker.isResourceStale("/administration/map_container_to_locales.jsp", 1130213761000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    return false;
	}

	/**
	 * Same resource checks as _isStale, but it takes the checker as an argument so it can be
	 * called without an instance; both lists must name the same six resources.
	 */
	public static boolean _staticIsStale(StaleChecker checker){
	    if (checker.isResourceStale("/administration/map_container_to_locales.jsp", 1130213761000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
	        return true;
	    }
	    return false;
	}

/**
 * Handles one request end to end: context set-up, login gate, access check, head and breadcrumb,
 * wizard body with an optional save, footer, cleanup, then an optional forward.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
{
			getServletConfig().getServletContext();
			// The page context asks for a session and an 8192-character buffer with autoflush, so
			// response headers and out.clear() before a forward work only while that buffer has
			// not yet been flushed.
			PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
						null, true, 8192, true);
			JspWriter out = pageContext.getOut();
			// Kept so the outer catch can pop any pushed body writers until out is the page's own
			// writer again.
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
		out.print("\n\n");
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n\n");
		out.print("\n\n");
		out.print("\n\n");
		out.print("\n");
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

	// All three headers tell browsers and proxies not to cache the page, so the page is rebuilt on
	// each request after a mapping is saved.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

		out.print("\n\n");
		out.print("\n\n");
		// The content type can still be set after the prints above because the buffered output has
		// not been committed yet.
		response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
		out.print("\n");

	// The context is created with a double check under the session lock, so two concurrent first
	// requests in one session end up sharing a single AustinContext instead of each storing its
	// own.
	AustinContext ctx = (AustinContext)session.getAttribute("ctx");
	if(ctx == null) {
		synchronized (session) {
			ctx = (AustinContext)session.getAttribute("ctx");
			if (ctx == null){
				ctx = new AustinContext();
				session.setAttribute("ctx",ctx);
			}
		}
	}

		out.print("\n");

 // For an unauthenticated user, the requested URI is checked with validateGotoURL and stored as
 // the forward target. The buffer is then cleared and the request forwarded to the login page. The
 // return skips the rest of the page, including the cleanup finally further down, which belongs to
 // the inner try.
 if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
 {
 	HttpServletRequest realRequest;
 	realRequest = new FuzaoRequest(request);
 	String gotohomeURL = ctx.getGUIContext().validateGotoURL(realRequest.getRequestURI());
 	ctx.getGUIContext().setJSPForwardURL(gotohomeURL);
	
		out.print("\n");
		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	
 }

    try{
        // Paired with FuzaoThread.unregisterThread() in the finally block below, which runs
        // however the body ends.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest realRequest = new FuzaoRequest(request);

    // The log is reset first so this request's entries start empty; the outer "Page::" entry
    // opened here is closed in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    	    boolean denied = false;
    	    // Access is denied when the action "<pageId>__view" is not granted, unless subMenu is
    	    // one of the listed exempt pages (no-privilege, sign-out, company, renderer,
    	    // workflow-step).
    	    if ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
    			(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) 
            		&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {
    		denied = true;
    	    }
    	    boolean noaustin = false;
    	    if ((ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())) {
    		noaustin = true;
    	    }
    	    // Denied access, or an "austin only" page for a user where isAustin() is false, marks
    	    // the context invalid. Pages whose id starts with "HELP_" (indexOf equals 0) are
    	    // exempt. The body checks this flag and resets it to true.
    	    if ( (denied || noaustin) && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
    	    	ctx.setValid(false);
    
            ctx.getGUIContext().setCurrentSubMenu(subMenu);

        int loggedCompanyId = ctx.getCompanyId();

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

    //Performance:  begin
    AustinTimer aTimer = new AustinTimer();

    // Splits the locale parameter on underscores into language, country and variant; "fr_CA"
    // becomes Locale("fr","CA",""), and in "a_b_c_d" the fourth token is ignored.
    if (null != realRequest.getParameter("locale"))
    {
        String strLocale = realRequest.getParameter("locale");
        String country = "";
        String language = "";
        String variant = "";
        StringTokenizer st = new StringTokenizer(strLocale,"_");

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

        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // Bit 0 of the user's log flag turns on activity logging. One row is written per page view
    // with user id, company id, page id and the current time. If isAustin() is true, the context's
    // company id from above is logged; otherwise the user's own company id is.
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
        int uid = ((IUserData)ctx.getSecurityContext()).getUserId();
        int cid = ctx.isAustin()?loggedCompanyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(
            ctx,
            new GenSecLogUseractivity(uid,cid, subMenu, new Date())
       	);      
    }

    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // The look is rebuilt before the head is written, so the stylesheet and bottom row printed
    // later already reflect the requested display_look.
    if (null != realRequest.getParameter("display_look"))
        ctx.getGUIContext().buildLook(realRequest.getParameter("display_look"));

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

// Session length in seconds from configuration; checkInt falls back to 30*60 = 1800 when the value
// is missing or not a number.
int MAX_INACTIVE_INTERVAL = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
int ALERT_BEFORE_INACTIVE_INTERVAL = MAX_INACTIVE_INTERVAL/6;	// warn the user during the last sixth of the session

		// Writes two client-side timers, an iframe form for IE4 and a popup for other browsers,
		// that offer to reset the server session. With 1800 s, the alert interval is 300 s, so the
		// prompt comes after (1800-300)*1000 = 1500000 ms and says "5 minutes". If the user
		// accepts, the timer is set again for the same interval; if it is not yet time, it waits
		// the remaining interval minus the time since the last post.
		out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
		out.print(String.valueOf(ALERT_BEFORE_INACTIVE_INTERVAL/60));
		out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
		out.print(String.valueOf(ALERT_BEFORE_INACTIVE_INTERVAL/60));
		out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print(String.valueOf((MAX_INACTIVE_INTERVAL - ALERT_BEFORE_INACTIVE_INTERVAL)*1000));
		out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
		out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
		out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	 	// Builds the breadcrumb from the innermost page outward. For C under B under A, the first
	 	// pass wraps "C" as [B link][separator][C], and the second as [A link][separator][B
	 	// link][separator][C]. The topmost menu shows getName(), and every other level shows
	 	// getMainPageName(ctx).
	 	StringBuffer pathOfActivePage = new StringBuffer();
	 	StringBuffer filler = new StringBuffer();
	 		 	
	 	TopMenu2 top = ctx.getMenu(subMenu);
	 	IColorScheme trigoScheme = ctx.getGUIContext().getColorScheme(top.getColorSchemeName());
 	
	 	pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		filler.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

		filler.append("<b><font color='#111111'>");
		filler.append(top.getMainPageName(ctx));
		filler.append("</font></b></td>");

		// Prepend each parent menu as a link, separated by the color scheme's separator image
		while (top.getParentMenu() != null) {
			top = top.getParentMenu();
			String menuName = null == top.getParentMenu() ? top.getName() : top.getMainPageName(ctx);
			StringBuffer previous = filler;
			filler = new StringBuffer();
			filler.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
			filler.append(ctx.getPageURL(top.getMainPageId()));
			filler.append("'><b><font color='#111111'>");
			filler.append(menuName);
			filler.append("</font></b></a></td>");
			filler.append("<td valign='middle'>" + trigoScheme.getSeparatorImgTag(ctx) + "</td>");
			// The previous, inner part of the path goes after the new parent cell, so the finished
			// row reads from root to current page.
			filler.append((Object) previous);
		}
	
		pathOfActivePage.append((Object) filler);
	
	pathOfActivePage.append("</tr></table>");
	
		out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages with the add flag, this emits script that passes the page id and an HTML link to
    // this page to LastVisitedModule.instance.addLink in the nested left frame
    // (top.frames[0].frames[0].frames[0]). Each frame level is null-checked first. The link text
    // is escaped with escapeForJS because it goes inside a single-quoted JavaScript literal.
    if (ctx.getPageAddFlag(subMenu))
    {
         String pageTitle = ctx.getPageTitle(subMenu);

         String urlText = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ pageTitle +"</td></a>";
         out.print("\n");
         out.print("   page_bookmark_mylinks_submenu_id = '" + ctx.getPageId(subMenu) + "';");
         out.print("\n");
         out.print("   var trigoframe = top.frames[0];");
         out.print("\n");
         out.print("    if (trigoframe != null)");
         out.print("\n");
         out.print("    {");
         out.print("\n");
         out.print("        var contentframe = trigoframe.frames[0];");
         out.print("\n");
         out.print("        if (contentframe != null)");
         out.print("\n");
         out.print("        {");
         out.print("\n");
         out.print("           var leftfrm = contentframe.frames[0];");
         out.print("\n");
         out.print("           if (leftfrm != null");
         out.print("\n");
         out.print("               && leftfrm.LastVisitedModule != null");
         out.print("\n");
         out.print("               && leftfrm.LastVisitedModule.instance != null)");
         out.print("\n");
         out.print("           {");
         out.print("\n");
         out.print("               leftfrm.LastVisitedModule.instance.addLink('"+subMenu+"', '" +austin.util.StringUtils.escapeForJS(urlText )+"');");
         out.print("\n");
         out.print("           }");
         out.print("\n");
         out.print("        }");
         out.print("\n");
         out.print("    }");
         out.print("\n");

    }

		// Copies the breadcrumb into the parent document's path_of_active_page element. The markup
		// is placed unescaped inside a double-quoted JavaScript string, so a double quote in it
		// would end that string; the cells built above use single-quoted attributes.
		out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
		out.print(String.valueOf(pathOfActivePage.toString()));
		out.print("\";\n    }\n}\n\n</script>\n\n");

	    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

	// A context marked invalid above gets only a warning paragraph. The flag is then set back to
	// true so that the next request in this session is checked again from scratch.
	if (!ctx.isValid()) {
	    out.println (ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
	    out.println("You do not have privilege to access this page.<br>");
	    out.println (ctx.getGUIContext().getLook().endParagraph());
	    ctx.setValid(true);
	} else {

		out.print("\n");
		out.print("\n\n<script src=\"/js/perSelectListPlay.js\">\n</script>\n\n");

        BackLink realBackLink = new BackLink(realRequest);
        ButtonList buttonList = new ButtonList();

        // The action parameter defaults to "-1" when absent, so only an explicit "edit_locales"
        // refills the beans from the request.
        String doit = austin.util.StringUtils.checkString(realRequest.getParameter("doit"),"-1");

        // These session-scoped beans keep the wizard's selections between requests, and the select
        // beans below read and write them.
        RoleBean roleBean = SessionBeanBasket.getRoleBean(ctx);
        ObjectTypeBean obtBean = SessionBeanBasket.getObtBean(ctx);
        ObjectBean objectBean = SessionBeanBasket.getObjectBean(ctx);
        //this is comma separated list of locales
        StringBean listBean = SessionBeanBasket.getStringBean(ctx,"localesList");

        // Rebuilds the role, object type and object selections from posted fields. Missing numeric
        // ids become -1 via checkInt. The object is looked up only when the type name matches the
        // Hierarchy type (category tree) or the Catalog type; for any other type, objectBean keeps
        // its earlier value.
        if (doit.equals("edit_locales"))
        {
            // get new values from page and set to bean
            int mappingRoleId = austin.util.StringUtils.checkInt(realRequest.getParameter("role_bean_id"),-1);
            roleBean.setRoleName(austin.util.StringUtils.checkString(realRequest.getParameter("role_bean_name")));
            roleBean.setRoleId(mappingRoleId);

            String mappingObjectTypeName = austin.util.StringUtils.checkString(realRequest.getParameter("object_type_bean_name"));
            int mappingObjectTypeId = austin.util.StringUtils.checkInt(realRequest.getParameter("object_type_bean_id"),-1);
            GenSecObtObjectType objectType = new GenSecObtObjectType();
            objectType.setId(mappingObjectTypeId);
            objectType.setName(mappingObjectTypeName);
            obtBean.setBean(objectType);

            int mappingObjectId = austin.util.StringUtils.checkInt(realRequest.getParameter("object_bean_id"),-1);

            if (objectType.getName().equals(ObjectTypeInfo.getObjectType(ObjectTypeInfo.Hierarchy).getName()))
            {
                INamed catTree = ctx.getCatalogMgr().getCategoryTreeById(mappingObjectId);
                objectBean.setBean(catTree);
                objectBean.setName(catTree.getName());
            }
            else if (objectType.getName().equals(ObjectTypeInfo.getObjectType(ObjectTypeInfo.Catalog).getName()))
            {
                INamed currentCatalog = ctx.getCatalogMgr().getCatalogById(mappingObjectId);
                objectBean.setBean(currentCatalog);
                objectBean.setName(currentCatalog.getName());
            }

            // The posted comma-separated locale list replaces the stored one; when the field is
            // missing, checkString's "" default is used.
            listBean.setName(austin.util.StringUtils.checkString(realRequest.getParameter("role_locales"),""));

        }

        ((ISecurityAccessHandler)ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__modify_items);

        SelectRole selectRoleBean = new SelectRole(ctx,roleBean,false,false);
        SelectObjectType selectObjectTypeBean = new SelectObjectType(ctx,obtBean,false, true);

        //---get the objects to map this objectType Bean---\\
        SelectObject objectBeanToMap = new SelectObject(ctx,obtBean,objectBean);

        // The locales offered are the company's locales as a CSV string; listBean holds the role's
        // current selection.
        SelectLocales selectLocales = new SelectLocales(ctx,LocaleUtils.getCSVLocaleStringForLocales(((ISecurityAccessHandler)ctx.getSecurityContext()).getCompanyLocales()),listBean);

        ISelectBean[] vec_for_bean = {selectRoleBean,selectObjectTypeBean, objectBeanToMap, selectLocales};

        // The manager is built from the request and the four beans in display order; getSequence()
        // below is compared against those positions.
        SelectBeanManager selectBeanManager = new SelectBeanManager(ctx,realRequest,subMenu," Container to Locales Map","",false,vec_for_bean);

        // For object-type id -3, the object selector at index 2 is hidden once the sequence passes
        // 2, because that type maps locales without a container.
        if(selectBeanManager.getSequence() > 2)
            if (obtBean.getBean().getId()==-3)
                selectBeanManager.hideBean(2);		//hide the selectObject component

        // Because of that hidden step, the locales step is sequence 3 for type -3 and sequence 4
        // otherwise. On reaching it, listBean is preloaded with the role's stored locales. For
        // type -3, the catalog lookup is called with -1 as the container id; otherwise the lookup
        // is for the chosen catalog or category tree.
        if((obtBean.getBean().getId()==-3) && (selectBeanManager.getSequence() == 3)
            || ((obtBean.getBean().getId()!=-3) && (selectBeanManager.getSequence() == 4)))
        {
            if (obtBean.getBean().getId()==-3)
            {
                listBean.setName(LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCatalog(ctx, roleBean.getRoleId(),-1)));
            }
            else
            {
                // The object bean must hold an IContainer here, as the catalog or category tree
                // set during "edit_locales" does; anything else throws ClassCastException, which
                // the page's catch turns into the error redirect.
                IContainer container = (IContainer)objectBean.getBean();
                if (container instanceof ICatalog)
                    listBean.setName(LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCatalog(ctx, roleBean.getRoleId(),container.getId())));
                else
                    listBean.setName(LocaleUtils.getCSVLocaleStringForLocales(LocaleUtils.getRoleLocalesForCategoryTree(ctx, roleBean.getRoleId(), container.getId())));
            }
        }

		out.print("\n\n");
		out.print(String.valueOf(selectBeanManager.render(subMenu, "Container To Locales Map","")));
		out.print("\n\n");

        // Saving happens only when the locales bean is the selected step. Both write paths run in
        // one transaction: commit, then a success message. Any exception rolls back and shows a
        // failure message in place of the success message, so the page still renders.
        if (selectBeanManager.isBeanSelected(selectLocales)) {
            ctx.getDBContext().useTransaction(true);
            try {
                if (null != obtBean) {
                    int objectTypeId = obtBean.getBean().getId();
                    int roleId = roleBean.getRoleId();

                    // Type -3 stores the role's locales with no container; otherwise they are
                    // stored against the selected catalog or category tree.
                    if (objectTypeId==-3)
                    {
                        LocaleUtils.setRoleLocales(ctx, roleId, listBean.getName());
                    }
                    else
                    {
                        IContainer container = (IContainer)objectBean.getBean();
                        LocaleUtils.setRoleLocales(ctx, roleId, listBean.getName(),container);
                    }
                    ctx.getDBContext().commit();

                    out.println (UtilBean.showResult(ctx,"Successfully mapped locales to role"));
                }
            } catch (Exception e) {
                 ctx.getDBContext().rollback();
                 out.println (UtilBean.showResult(ctx,"Problem mapping locales to role"));
            } finally {
                 ctx.getDBContext().cleanUp();  // returns the DB connection to the pool
            }
        }

        // Only the back link is added, so the button row lets the user return to the page recorded
        // by BackLink.
        buttonList.addButton(ctx, realBackLink);

		out.print("\n");
		out.print(String.valueOf(buttonList));
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n\n\n<!-- start footer -->\n\n");

	  }

	    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
	
		// Client time is measured from initialTime, set in the head script. Server time from
		// aTimer is appended to the same sPerformance string and recorded per page through
		// AustinPerformance.update.
		out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Timing failures are printed and swallowed so they cannot replace the page with the error
  // redirect.
  try {
        aTimer.stop();
        out.println("sPerformance += \"[Server (ms): " + aTimer.getDiff() + "]\";");
        AustinPerformance.update(subMenu,aTimer.getDiff());
  }
  catch (Throwable te) { te.printStackTrace();}

		out.print("\n// alert(sPerformance);\n</script>\n\n");

out.println (ctx.getGUIContext().getLook().displayBottomRow(subMenu));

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

	} catch (Throwable t) {
	    // By default, any Throwable from the page becomes a script that sends the top window to
	    // the static error page. Throwables that are not AustinExceptions are also logged to
	    // "jsp.footer". When configuration "exception_visible" is "true" and isAustin() is true,
	    // the stack trace is shown with UtilBean.showError instead. Failures while building this
	    // are ignored, and the finally clause still prints errorOutput.
	    String errorOutput = "<script language=\"JavaScript\">\ntop.document.location.href = \""
	        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
	    try {
		if (!(t instanceof AustinException))
		    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
		// the stack trace is shown only to Austin users when enabled in the configuration
		if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
		    CharArrayWriter traceWriter = new CharArrayWriter(1000);
		    PrintWriter tracePrinter = new PrintWriter(traceWriter);
		    t.printStackTrace(tracePrinter);
		    errorOutput = UtilBean.showError(ctx, traceWriter.toString());
		    tracePrinter.close();
		}
	    } catch (Throwable ignored) {
	    } finally {
		out.println(errorOutput);
	    }
	} finally{
	    // Runs after both success and failure. Database resources are released, the "Page::"
	    // performance entry is closed, and useTransaction() is called. The performance log is
	    // dumped between that call and the commit, so the commit or rollback covers anything the
	    // dump writes through the DB context. A failure here rolls back and is logged, and cleanUp
	    // runs once more.
	    ctx.getDBContext().cleanUp();
	    try{
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction(); // release transaction
                ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	    }catch(Throwable t){
		ctx.getDBContext().rollback();
                t.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback",t);
	    }finally{
		ctx.getDBContext().cleanUp();	
	    }
	    FuzaoThread.unregisterThread();
	}

	// A forward URL set on the GUI context during rendering is followed here. Its parameters form
	// the query string: the first entry is prefixed with "?" and the others with "&". {a=1,b=2}
	// yields "?a=1&b=2", in HashMap iteration order, which is unspecified, and keys and values are
	// not URL-encoded. The clear and forward work only while the buffered output is still
	// unflushed.
	if(ctx!=null && ctx.getGUIContext()!=null && ctx.getGUIContext().isJSPForwardSet()) 
	{
		
		StringBuffer combinedParam = new StringBuffer("");
        
		HashMap hm = ctx.getGUIContext().getJSPForwardParams();
	        if (null != hm && hm.size() > 0) {
			int i = 0; 
			Set entries = hm.entrySet();
        	java.util.Iterator itr = entries.iterator();
        	while (itr.hasNext())  {
            	Map.Entry entry = (Map.Entry)itr.next();
            	String key = (String )entry.getKey();
            	String value = (String )entry.getValue();
			if (i == 0) 
				combinedParam.append("?" + key + "=" + value + "");
			else 
				combinedParam.append("&" + key + "=" + value + "");
            	i = i + 1;
        	}
	    	}
					
	out.clear();
	pageContext.forward((ctx.getGUIContext().getJSPForwardURL() + combinedParam.toString()));
	return;
	}

		out.print("\n");
		out.print("\n");
		out.print("\n");
	}
	catch (Throwable t) {
		// Pops any nested body writers back to the page's own writer, then hands the Throwable to
		// WebLogic's page-exception handling.
		while ((out != null) && (out != _originalOut))
			out = pageContext.popBody();
		((PageContextImpl) pageContext).handlePageException(t);
	}

}

}
