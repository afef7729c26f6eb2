/*
 * Renders an administration page that lists the remote services, shows each one's status, and lets
 * the user stop, abort or create services. _jspService checks the login and page access, applies
 * an optional locale or look change, logs user activity, and writes the page head with
 * session-timeout scripts and a breadcrumb path. It then acts on the "doit" request parameter and
 * builds the services table from RMIUtils.findSvcFullNames, followed by a form for creating a
 * service. Each row's expand state travels between requests in hidden fields named by
 * getExpandFieldName, and getRvStatus formats every RemoteValue result. After rendering, the
 * performance log and database context are closed, and any forward URL set on the GUI context is
 * followed with its parameters appended.
 */
package jsp_servlet._trigo_admin;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.NonLocalizedEnum;
import austin.enum_.gen.AdminCmdEnum;
import austin.enum_.gen.AdminSvcTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.Legend;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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

import trigo_admin.common.RootAdmin;
import trigo_admin.util.RMIUtils;
import trigo_admin.util.RemoteValue;
import trigo_admin.util.SvcProxy;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __adm_system_status extends JspBase implements StaleIndicator {

    /**
     * Page id for this screen; every lookup of URL, title, page id, access right and
     * performance-log key on this page is keyed by it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_SYSTEM_STATUS;

    /**
     * Builds the name of the hidden form field that records whether a service row shows long
     * status, e.g. "sched1" becomes "sel_expand_sched1". The page writes this field into the form
     * and reads it back on the next request, so both sides must get the name from this method.
     */
    String getExpandFieldName(String shortSvcName)
    {
        return new StringBuffer()
            .append("sel_expand_")
            .append (shortSvcName)
            .toString();
    }

    /**
     * Returns the result's status text as is when getStatus() is true, and wrapped in a red font
     * tag when it is false, so failed commands stand out. rv must not be null, because getStatus
     * is called on it unconditionally.
     */
    String getRvStatus(RemoteValue rv)
    {
        String rvStatus = null;
        if (rv.getStatus())
        {
            rvStatus = rv.getStringStatus();
        }
        else
        {
            rvStatus = new StringBuffer("<font color=red>").
                                append(rv.getStringStatus()).
                                append("</font>").toString();
        }
        return rvStatus;
    }

    // CVS version
    static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_admin/jsp/adm_system_status.jsp#1 $";
    static final String cvsTagName =  "$Name:  $";

    /**
     * Returns true as soon as the servlet context's StaleChecker reports the page source or any of
     * its five included fragments as stale, letting the container reload the page. The checks stop
     * at the first stale resource.
     */
    public boolean _isStale() {
        StaleChecker sc =
          (StaleChecker) getServletConfig().getServletContext();
        if (sc.isResourceStale("/trigo_admin/adm_system_status.jsp", 1130213826000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false; 
    }

    /**
     * Runs the same six checks as _isStale against a supplied checker, without needing an
     * instance. The two lists must stay identical.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        if (sc.isResourceStale("/trigo_admin/adm_system_status.jsp", 1130213826000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false; 
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	            {
		getServletConfig().getServletContext();
		
		// Buffered page context (8192 bytes, autoflush on) with a session. Because output is
		// buffered, out1.clear() can discard everything written so far before pageContext.forward
		// is called.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out1 = pageContext.getOut(); 
		// out tracks the current body writer. The outermost catch pops nested bodies until it is
		// back to out1 before handing the error to the page context.
		JspWriter out = out1;
		HttpSession session = request.getSession(true);
		
		try{
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n\n");
		out1.print("\n");
		out1.print("\n\n");
		out1.print("\n\n");
		out1.print("\n");
		out1.print("\n\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		// Disables browser and proxy caching so each visit fetches live service status.
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setHeader("Cache-Control", "no-cache");
		out1.print("\n\n");
		out1.print("\n\n");
		response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
		out1.print("\n");
		// Creates the per-session context on first use. The second lookup inside the lock on the
		// session keeps two concurrent first requests from each storing their own context.
		AustinContext ctx = (AustinContext) session.getAttribute( "ctx" );
		if ( ctx == null )
		{
			synchronized ( session ) {
				ctx = (AustinContext) session.getAttribute( "ctx" );
				if ( ctx == null )
				{
					ctx = new AustinContext();
					session.setAttribute( "ctx", ctx );
				}
			}
		}
		out1.print("\n");
    // If invalid login, forward right away to login page
    // without doing anything else.
    ISecurityAuthenticationHandler sah = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
    if (! sah.isValid() ){
    	HttpServletRequest myRequest= new FuzaoRequest(request);
    	String goToUrl;
    	goToUrl = ctx.getGUIContext().validateGotoURL(myRequest.getRequestURI());
    	ctx.getGUIContext().setJSPForwardURL( goToUrl );
		out1.print("\n");
		out1.clear();
		pageContext.forward( StringUtils.valueOf( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN ) ));
    	return;
    }
    	try
	{
        	// Registers this page with the current thread. The outer finally block unregisters it
        	// on every path after this point.
        	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		FuzaoRequest myRequest= new FuzaoRequest(request);
    		// Resets the performance log and opens the whole-page entry, which is closed in the
    		// finally block below.
    		ctx.getPerfLog().reset();
    		ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
		ISecurityAccessHandler sa = (ISecurityAccessHandler) ctx.getSecurityContext();
		// invalidPage is true only when the user lacks the "<pageId>__view" right and this page is
		// not one of the exempt pages listed. noLogin is true when the page is restricted to
		// Austin users and the context is not one. Either one marks the context invalid (help
		// pages excepted), and the body then shows a privilege warning instead of the services.
		boolean invalidPage =
			subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
			&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
			&& ! sa.hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId( subMenu ) + "__view" ) )
			&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
			&& subMenu != ResourceList.PAGE_OBJ_RENDERER
			&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
			&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
		boolean noLogin = ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin();
		if ( ( invalidPage || noLogin )
			&& ! ctx.getPageId(subMenu).startsWith( "HELP_" ) )  // ignore for help pages
			ctx.setValid( false );
    		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		// Company id of the context. The activity log uses it for Austin users instead of the
		// user's own company.
		int comId = ctx.getCompanyId();
		out1.print("\n\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n\n");
		out1.print("\n");
		// initialTime is read by the footer script to report client-side rendering time.
		out1.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
		
        AustinTimer austinTimer = new AustinTimer();
        
	// Splits the locale parameter on underscores into language, country and variant, leaving
	// missing parts empty. For example, "fr_CA" gives Locale("fr", "CA", ""), and "de" gives
	// Locale("de", "", "").
	if (null != myRequest.getParameter("locale"))
	{
		String locale = myRequest.getParameter("locale");
		String lang = ""; String country = ""; String variant = "";
		StringTokenizer st = new StringTokenizer(locale, "_");
		if (st.hasMoreTokens())
		{
			lang = st.nextToken();

			if (st.hasMoreTokens())
			{
				country = st.nextToken();

				if (st.hasMoreTokens())
				{
					variant = st.nextToken();
				}
			}
		}
		ctx.getLocaleContext().setLocale(new Locale(lang,  country, variant));
	}

    	// Bit 0 of the user's log flag turns on activity logging, which inserts one row with the
    	// user id, company, page id and current time. For example, a flag of 3 logs and a flag of
    	// 2 does not.
    	if ( (((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1 )
    	{
        	int user_id = ((IUserData) ctx.getSecurityContext()).getUserId();
			int companyId = ctx.isAustin() ? 
		comId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
        	GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user_id, companyId, subMenu,
                		new Date()));
    	}
    	// Records this page as current in the local context before the header and body read it.
    	ctx.getLocalContext().setPage( subMenu );
 
    	// The header entry opened here is closed just before the body entry begins.
    	ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
   		// A display_look parameter rebuilds the look before its stylesheet and fonts are written
   		// into the head below.
   		if (null != myRequest.getParameter("display_look"))
    	{
        	ctx.getGUIContext().buildLook(myRequest.getParameter("display_look"));
    	}
		out1.print("\n\n\n<html>\n<head>\n<title>");
		 out1.print(String.valueOf(Tools.displayTitle(ctx, subMenu))); 
		out1.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
		out1.print(String.valueOf(Const.CHARSET_VALUE));
		out1.print("\">\n\n");
		out1.print (String.valueOf(UtilBean.getHeadFont())); 
		out1.print("\n<script src=\"/js/tools.js\"></script>\n\n");
		out1.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
		out1.print("\n\n");
 out1.print (String.valueOf(ctx.getGUIContext().getLook().getStyleSheet())); 
		out1.print("\n\n");
  out1.print (String.valueOf(UtilBean.getAppFont(ctx))); 
		out1.print("\n\n");
		
    // Session length in seconds, with 1800 as the default passed to checkInt. The reminder window
    // is one sixth of it. With 1800, the reminder is 300, the scripts prompt after (1800-300)*1000
    // = 1500000 ms, and the message says 300/60 = 5 minutes.
    int inactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int reminderInterval = inactiveInterval/6 ;  // how often do we need to remind the user about his/her inactivity
    
		// Writes two client timers. On IE4 a confirmed reset submits a hidden form into a hidden
		// iframe; other browsers get a small popup that submits the form. If less time than the
		// threshold has passed since the last post, each timer reschedules itself for the
		// remaining time.
		out1.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
 out1.print(reminderInterval / 60); 
		out1.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
 out1.print(reminderInterval / 60); 
		out1.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out1.print((inactiveInterval-reminderInterval)*1000); 
		out1.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
		out1.print (String.valueOf(UtilBean.getToolbarPos(ctx))); 
		out1.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
		
	// Builds the breadcrumb: ph is the outer table and paths is the row of cells. The current
	// page's cell is plain text, and each parent is added as a link.
	StringBuffer ph = new StringBuffer();
	StringBuffer paths = new StringBuffer();
	TopMenu2 menu = ctx.getMenu( subMenu );
   	IColorScheme colorScheme = 
		ctx.getGUIContext().getColorScheme( menu.getColorSchemeName() );
	ph.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	paths.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    paths.append("<b><font color='#111111'>");
	paths.append(menu.getMainPageName( ctx ));
    paths.append("</font></b>");
    paths.append("</td>");
	// Walks up the parent menus. The top-most menu shows its own name, and every other level shows
	// its main page name.
	while(menu.getParentMenu() != null)
	{
		menu = menu.getParentMenu();
		
		String mName = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName( ctx );

		// swap holds the cells built so far. The new buffer receives the parent's link and
		// separator and then swap, so each parent is prepended and the row reads from the root
		// down to the current page.
		StringBuffer swap = paths;

		paths = new StringBuffer();
		paths.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='")
		     .append(ctx.getPageURL(menu.getMainPageId())).append("'>")
             .append("<b><font color='#111111'>")
		     .append(mName)
             .append("</font></b>")
             .append("</a>").append("</td>");
		paths.append("<td valign='middle'>")
		     .append(colorScheme.getSeparatorImgTag(ctx))
             .append("</td>");
		paths.append(swap);
 	} 
    ph.append (paths);
	ph.append("</tr></table>");
    
		out1.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // When the page can be bookmarked, the script adds a link for it to the left frame's
 // LastVisitedModule. It does so only if every frame and object along that chain exists, and the
 // link is escaped to fit inside a JavaScript string.
 if ( ctx.getPageAddFlag( subMenu ) )
	{
		String link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
		                    + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" "
		                    + "onMouseOut=this.style.backgroundColor=\"\">"
                    + ctx.getPageTitle(subMenu) + "</td></a>";
 
		
		out1.print("\n   page_bookmark_mylinks_submenu_id = '");
out1.print(String.valueOf(ctx.getPageId( subMenu ))); 
		out1.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out1.print(subMenu); 
		out1.print("', '");
out1.print(String.valueOf( austin.util.StringUtils.escapeForJS( link))); 
		out1.print("');\n           }\n        }\n    }\n");
 }
		// The finished breadcrumb replaces the contents of the parent window's path_of_active_page
		// element, if that element exists.
		out1.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out1.print(ph.toString()); 
		out1.print("\";\n    }\n}\n\n</script>\n\n");
    	ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
    	ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
	// For an invalid page, a warning paragraph is shown instead of the body. The flag is then
	// reset to true so it does not carry over to the session's next page.
	if (! ctx.isValid())
	{
		out1.println(ctx.getGUIContext()
			 	.getLook()
			 	.startParagraph(subMenu, "Warning", -1));
		out1.println("You do not have privilege to access this page.<br>");
		out1.println(ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid( true );
	}
	else
	{
		out1.print("\n");
		out1.print("\n\n");
		// submit_action puts the command into the hidden doit field and posts to this page with
		// the given anchor, so the browser scrolls back to the row that was acted on.
		out1.print("\n\n<script language=\"JavaScript\">\n\nfunction submit_action(doit, anchor)\n{\n    var f = document.admin_form;\n    f.doit.value = doit;\n    f.action = '");
 out1.print(String.valueOf(Tools.getURL(ctx, subMenu))); 
		out1.print("#' + anchor;\n    f.submit();\n}\n\nfunction submit_svcs_function(doit)\n{\n    submit_action(doit, \"top\");\n}\n\n</script>\n\n");
		out1.print("\n\n");
		
	// Without a doit parameter the action is "-1", which matches no branch below, so the page only
	// displays status.
	String actionName = austin.util.StringUtils.checkString(myRequest.getParameter("doit"),
		"-1");
	// A row showing short status offers "long status" with the plus image, and an expanded row
	// offers "short status" with the minus image.
	String boxOpened = "<img align=absmiddle src='/locales/en_US/images/newlook/tree_plus.gif'  border=0  width=13 height=25>";
	String boxClosed = "<img align=absmiddle src='/locales/en_US/images/newlook/tree_minus.gif' border=0  width=13 height=25>";
    
	String shortDisplayActionName = boxOpened + " long status";
	String longDisplayActionName = boxClosed + " short status";
	String[] selectedSvcs = myRequest.getParameterValues("svc_checkbox");
    	// short_status expands every row and long_status collapses every row for this request,
    	// overriding the per-row hidden fields.
    	boolean findShortStatus = false;
    	boolean findLongStatus = false;

	// Only one action runs per request. stop and abort print nothing when no checkbox was ticked.
	if ("short_status".equals(actionName))
		findShortStatus = true;
	else if ("long_status".equals(actionName))
		findLongStatus = true;
	else if ("stop".equals(actionName))
    {
        if (null != selectedSvcs)
        {
            StringBuffer showResultBuf = new StringBuffer(5000);
        	for (int i = 0; i < selectedSvcs.length; i++) 
        	{
        		RemoteValue rv = 
        			RootAdmin.execCmdOnSvc(selectedSvcs[i], AdminCmdEnum.STOP_ENUM);
        		showResultBuf.append(getRvStatus(rv)).append("<br>");
        	}
            out1.println(UtilBean.showResult(ctx, showResultBuf.toString()));
        }
    }
	else if ("abort".equals(actionName))
    {
        if (null != selectedSvcs)
        {
            StringBuffer showResultBuf = new StringBuffer(5000);
        	for (int i = 0; i < selectedSvcs.length; i++) 
        	{
        		RemoteValue rv = 
        			RootAdmin.execCmdOnSvc(selectedSvcs[i], AdminCmdEnum.ABORT_ENUM);
        		showResultBuf.append(getRvStatus(rv)).append("<br>");
        	}
            out1.println(UtilBean.showResult(ctx, showResultBuf.toString()));
        }
    }
	else if ("new_svc".equals(actionName))
	{
		String host = myRequest.getParameter("svc_host");
		String type = myRequest.getParameter("svc_type");
		String serviceName = myRequest.getParameter("svc_name");
		AdminSvcTypeEnum typeEnum = AdminSvcTypeEnum.getEnumFromStrValue(type);
		RemoteValue rv = 
			RootAdmin.execCmdOnSvc(serviceName, AdminCmdEnum.START_ENUM, host, typeEnum, -1);
        out1.println(UtilBean.showResult(ctx, getRvStatus(rv)));
	}
	
	// Used first as the table header labels. The same array is then refilled with three cells for
	// each service and passed to addRow.
	String headerArray[] = 
		{ "", "Process", 
		new StringBuffer()
    	.append("<a href='' onClick='submit_action(\"short_status\", \"top\"); return false;'>")
		.append(shortDisplayActionName).append("</a>")
    	.append("&nbsp;/&nbsp;")
    	.append("<a href='' onClick='submit_action(\"long_status\", \"top\"); return false;'>")
    	.append(longDisplayActionName).append("</a>")
    	.toString()
		};
	// Only the checkbox and process columns are marked sortable.
	boolean sortFlags[] = { true, true, false };

	TableBean servicesTable = new TableBean(myRequest, ctx, subMenu, "Services Status", headerArray.length, 
					    				headerArray, null, "");
	servicesTable.setSortColumns( sortFlags );

	// Maps each service type's string to its status image. Types not in the map show "unknown
	// type", and the workflow engine shares the scheduler image.
	HashMap hm = new HashMap(20);
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.ADMIN_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS) );
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.SCHEDULER_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS ) );
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.EVENTPROCESSOR_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS ) );
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.QUEUEMANAGER_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS ) );
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.WORKFLOWENGINE_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS ) );
	hm.put( ((NonLocalizedEnum) AdminSvcTypeEnum.APPSVR_ENUM).getNonLocalizedString(), ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS ) );

	// alts and bundles are parallel arrays of five entries, matching the count of 5 passed to
	// Legend.
	String alts[] =
	{
		ctx.getImageAlt( ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS ),
		ctx.getImageAlt( ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS ),
		ctx.getImageAlt( ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS ),
		ctx.getImageAlt( ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS ),
		ctx.getImageAlt( ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS )
	};

	MessageBundle.Image bundles[] =
	{
		ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_ADMIN_SERVICES_STATUS ),
		ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_SCHEDULER_STATUS ),
		ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_EVENT_PROC_STATUS ),
		ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_QUEUE_MGR_STATUS ),
		ctx.getImage( ResourceList.ADMINISTRATION_IMAGE_APP_SERVER_STATUS )
	};

	Legend legend = new Legend( ctx, alts, bundles, 5, subMenu );

		// admin_form carries the checkboxes, the hidden doit field, and each row's expand field.
		out1.print("\n\n<form method=post name=admin_form action='");
 out1.print(String.valueOf(Tools.getURL(ctx, subMenu))); 
		out1.print("'>\n<input type=hidden name=doit>\n<a name=top></a>\n\n");
		// When the service list is null, the page prints "No services found" and shows no table,
		// buttons or create form.
		ArrayList servicesList = RMIUtils.findSvcFullNames();
		if (null != servicesList)
		{
			out1.println("<p>" + legend + "<p>");
			for(int srvInx = 0; srvInx < servicesList.size(); srvInx++)
			{
				// Column index that is reset for each service, so the three cells always land in
				// positions 0 to 2.
				int svcTableInx = 0;
				SvcProxy svcProxy = new SvcProxy((String) servicesList.get(srvInx));
				String shortName = svcProxy.getShortName();
				// First column - check box with the value = service short name
				headerArray[svcTableInx++]= "<input type='checkbox' name='svc_checkbox' value='" +
						shortName + "'>";

				MessageBundle.Image msgImage = 
					(MessageBundle.Image) hm.get(svcProxy.getType());

				String msgServiceType = 
					(null == msgImage ? "unknown type" : msgImage.toString());
				// Second column - service type image and short name
				headerArray[svcTableInx++]= 
						new StringBuffer ("<center>")
							.append(msgServiceType)
							.append("<br>[")
							.append(shortName)
							.append("]</center>").toString();
				
				String currentSvcExpandFld = getExpandFieldName(shortName);
				String actionLink = null;
				String svcExpanded = null;
				String svcExpandedFlipped = null;
				RemoteValue serviceInfo = null;
				
				// A row is expanded when short_status was requested, or when long_status was not
				// requested and its hidden field says "on". Expanded rows query STATUS and
				// collapsed rows query CHECK. For example, with no doit and the field "on", the
				// row gets STATUS; with doit=long_status it gets CHECK either way.
				if ( (findShortStatus) ||
					 (! findLongStatus &&
					   "on".equals(austin.util.StringUtils.
					   		 checkString(myRequest.getParameter(currentSvcExpandFld), null))) )
				{
					svcExpanded = "on";
					svcExpandedFlipped = "off";
					actionLink = longDisplayActionName;
					serviceInfo = RootAdmin.execCmdOnSvc(shortName, AdminCmdEnum.STATUS_ENUM);
				} 
				else { 
					svcExpanded = "off";
					svcExpandedFlipped = "on";
					actionLink = shortDisplayActionName;
					serviceInfo = RootAdmin.execCmdOnSvc(shortName, AdminCmdEnum.CHECK_ENUM);
				}
				// The toggle link writes the flipped value into the row's hidden field, then
				// submits a refresh anchored at this service so the page returns to the same row.
				String actionButton = 	"<a href='' " +
										"onClick='document.admin_form." +
										currentSvcExpandFld + ".value = " + "\"" + svcExpandedFlipped + "\"" +
										"; submit_action(\"refresh\", \"" + shortName + "\"); " +
										"return false'>" +
										actionLink + "</a>" + 
										" for " + svcProxy.getFullName();
								
				// Third column - expand toggle and service status
				headerArray[svcTableInx++]= 
						new StringBuffer("<a name=")
								.append(shortName)
								.append("></a>")
								.append("<input type=hidden name='")
								.append(currentSvcExpandFld)
								.append("' value='")
								.append(svcExpanded)
								.append("'>")
								.append(actionButton)
								.toString()
						+ "</br>" + getRvStatus(serviceInfo);
				servicesTable.addRow( headerArray );
			}
            
            // Buttons shared by the services form: stop and abort act on the ticked rows, and
            // refresh just resubmits with the current expand states.
            ButtonList buttonList = new ButtonList();

    		buttonList.addButton(
    			UtilBean.getSubmitButtonJS(ctx,
    			ctx.getMap(ResourceList.COMMON_MAP_STOP),
    			"onClick='submit_svcs_function(\"stop\"); return false;' ", true));
    		buttonList.addButton(
    			UtilBean.getSubmitButtonJS(ctx,
    			ctx.getMap(ResourceList.COMMON_MAP_ABORT),
    			"onClick='submit_svcs_function(\"abort\"); return false;' ", true));
    		buttonList.addButton(
    			UtilBean.getSubmitButtonJS(ctx,
    			ctx.getMap(ResourceList.SCHEDULER_MAP_REFRESH),
    			"onClick='submit_action(\"refresh\", \"top\"); return false;' ", true));

		out1.print("\n");
out1.print(String.valueOf(servicesTable.displayTable())); 
		out1.print("\n</form>\n<p>\n\n");
 
	     // Header labels for the one-row create form. The array is then refilled with its input
	     // fields.
	     String[] hdrRow = new String[] { "Name", "Type", "Host", "" };
	     TableBean newServiceTable = new TableBean(myRequest, ctx, subMenu, "Create New Service", hdrRow.length, 
	    												hdrRow, null, ""); 

 
           // Get all hosts, falling back to localhost
		String hostsValues[] = null;
                // Offers only localhost when the host list comes back null.
                hostsValues = RMIUtils.getListOfHosts();
                if (null == hostsValues)
                	hostsValues = new String[]{"localhost"};
           // Service types that can be created
		String [] svcTypeValues={
			((NonLocalizedEnum) AdminSvcTypeEnum.SCHEDULER_ENUM).getNonLocalizedString(), 
			((NonLocalizedEnum) AdminSvcTypeEnum.EVENTPROCESSOR_ENUM).getNonLocalizedString(),
			((NonLocalizedEnum) AdminSvcTypeEnum.QUEUEMANAGER_ENUM).getNonLocalizedString(), 
			((NonLocalizedEnum) AdminSvcTypeEnum.WORKFLOWENGINE_ENUM).getNonLocalizedString(),
			((NonLocalizedEnum) AdminSvcTypeEnum.APPSVR_ENUM).getNonLocalizedString()             
		};
 
	     	hdrRow[0]= "<input type='textfield' name='svc_name'>";
			
	     	hdrRow[1]= UtilBean.dropDown(ctx, "svc_type", svcTypeValues, svcTypeValues, null, null);

	     	hdrRow[2]= UtilBean.dropDown(ctx, "svc_host", hostsValues, hostsValues, null, null);

	     	// The add button submits new_svc_form, whose hidden doit field is fixed to new_svc.
	     	hdrRow[3]= 
			UtilBean.getSubmitButton(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_ADD_BUTTON), "new_svc_form", true);
		   
	     newServiceTable.addRow(hdrRow);

		out1.print("\n<form method=post name=new_svc_form action='");
out1.print(String.valueOf(Tools.getURL(ctx, subMenu))); 
		out1.print("' onsubmit='return true'>\n<input type=hidden name=doit value='new_svc'>\n\n");
		out1.print(String.valueOf(newServiceTable.displayTable())); 
		out1.print("\n\n</form>\n<p>\n\n");
 // Writes the scroller for the button list, then the buttons themselves.
 out1.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList)); 
		out1.print("\n");
out1.print(String.valueOf(buttonList)); 
		out1.print("\n");
		}
		else
	    	out1.println("No services found");
		out1.print("\n");
out1.print(String.valueOf(TableBean.displayForm ( ctx, myRequest, subMenu ))); 
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n\n\n<!-- start footer -->\n\n");
	}
    	// The footer script computes client time from initialTime and appends the server time
    	// measured by austinTimer.
    	ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
		out1.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
	// A failure while stopping or recording the timer is printed to the error stream and does not
	// stop the page from finishing.
	try
	{
		austinTimer.stop();
    		out1.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
		AustinPerformance.update(subMenu, austinTimer.getDiff());
	}
	catch(Throwable e)
	{
		e.printStackTrace();
	}
		out1.print("\n// alert(sPerformance);\n</script>\n\n");
out1.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu)); 
		out1.print("       \n\n</body>\n</html>\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
		out1.print("\n\n");
		out1.print("\n");
		}
		catch ( Throwable t )
	{
		
		// The default error output is a script that sends the top window to the static error page.
		// Errors that are not an AustinException are logged. If exception_visible is "true" and
		// the user is an Austin user, the stack trace is shown instead.
		String sShowError =
		   "<script language=\"JavaScript\">\n"
		+ "top.document.location.href = \"" + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) + "\"\n"
		+ "</script>\n";
		
		// Any failure while preparing the error output is ignored, and finally prints whichever
		// sShowError was set by then.
		try
		{	
   		if ( ! ( t instanceof AustinException) )
    	    		Logger.getLogger("jsp.footer").error("Not an AustinException", t);
	
			if ( "true".equals( Configuration.getValue( "exception_visible", "" ) ) && ctx.isAustin() )
			{
				CharArrayWriter cw = new CharArrayWriter( 1000 );
				PrintWriter pw = new PrintWriter( cw );
				t.printStackTrace( pw );
				sShowError = UtilBean.showError( ctx, cw.toString() );
				pw.close();
			}
		}
		catch( Throwable te )
		{

		}	
	    	finally
		{
			out1.println(sShowError);
		}
		}
finally {
		// Runs on every path after registration. It cleans up the database context, closes the
		// page's performance entry, opens a transaction, dumps the performance log and commits. On
		// any failure it rolls back and logs, and the inner finally block cleans up again in every
		// case.
		try
		{
    		ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();

		}
		catch(Throwable t)
		{
	    	ctx.getDBContext().rollback();
			t.printStackTrace();
	    	Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		}
		finally
		{
    		ctx.getDBContext().cleanUp();
		}
// Pairs with registerJSP above.
FuzaoThread.unregisterThread();
}
    	/* forwarding */
	if ((null != ctx && 
	     	null != ctx.getGUIContext() &&
		    ctx.getGUIContext().isJSPForwardSet()))
	{
		StringBuffer myParams = new StringBuffer("");
                HashMap myMap = ctx.getGUIContext().getJSPForwardParams();
		        if ((null != myMap) && (myMap.size() > 0)) 
		        {
			   	  int myCounter=0;
                  for (Iterator iter = (myMap.entrySet()).iterator(); iter.hasNext();) 
                  {
            	    Map.Entry thisEntry = (Map.Entry) iter.next();
              	    String thisKey = (String) thisEntry.getKey();
              	    String thisValue = (String) thisEntry.getValue(); 
          	          if (myCounter == 0)
          	        	  myParams.append("?" + thisKey + "=" + thisValue + "");
          	          else
             	          myParams.append("&" + thisKey + "=" + thisValue + "");
              	      myCounter++;
                  }
                  
              }	
		out1.clear();
		pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + myParams.toString() );
		return;
	}

		out1.print("\n");
		out1.print("\n");
		out1.print("\n");
	}
catch (Throwable t) {
	while ((out != null) && (out != out1)) out = pageContext.popBody();
	((PageContextImpl) pageContext).handlePageException(t);
}
	}
}
