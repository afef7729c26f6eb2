/*
 * Serves the update-schedule page. `_jspService` first makes sure the session holds an
 * `AustinContext` and sends unauthenticated users to the login page. It then checks page access,
 * applies an optional locale, and logs user activity. Next it writes the HTML header with the
 * session-timeout script and the menu breadcrumb. In the body, three select beans edit a
 * `Schedule` kept in the session, and the fourth sequence step writes it to the database. A
 * `finally` block always cleans up the DB context, dumps the performance log in its own
 * transaction and unregisters the thread, after which a pending forward URL, if one is set,
 * replaces the page output.
 */
package jsp_servlet._trigo_scheduler;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSchSchSchedule;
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
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectSchType;
import austin.selectBeans.SelectSchTypeDetails;
import austin.selectBeans.SelectStringBean;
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

import trigo_scheduler.common.Schedule;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __update_schedule extends JspBase implements StaleIndicator {
    /**
     * Page object id for this page. It is the key for the page URL, page id, access check,
     * activity log entry, performance labels and the menu lookup throughout `_jspService`.
     */
    static int subMenu = ResourceList.PAGE_OBJ_UPDATE_SCHEDULE;
    /* JSP: trigo_scheduler/update_schedule.jsp */
    static final String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_scheduler/jsp/update_schedule.jsp#1 $";

    static final String cvsTagName = "$Name:  $";


   /**
    *  Returns true if the JSP has become stale
    */
   public boolean _isStale() {
      // Returns true as soon as the page source or any of the five include files it pulls in is
      // reported stale by the servlet context. It returns false only when all six checks pass.
      StaleChecker sci = 
          (StaleChecker)((JspBase) this)
            .getServletConfig().getServletContext();
      if (sci.isResourceStale("/trigo_scheduler/update_schedule.jsp", 1130213837000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      return false;
    }

    /**
     *  Returns true if the JSP has become stale.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
      // Static form of `_isStale`. It checks the same six resources with the same arguments
      // against a caller-supplied checker, so both lists must be kept in step.
      if (sci.isResourceStale("/trigo_scheduler/update_schedule.jsp", 1130213837000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, 
          "7.0.2.0")) 
         return true;
      return false;
    }




    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
      ((JspBase) this).getServletConfig().getServletContext();
      PageContext pageContext;


      __update_schedule page = this;

      // Obtains the page context with session support, an 8192-character output buffer and
      // auto-flush on. `out.clear()` in the login and forward paths discards only what is still in
      // this buffer.
      pageContext = JspFactory.getDefaultFactory().getPageContext(
            this, request, response, null, true,
            8192, true);
      
      JspWriter out = pageContext.getOut();

      JspWriter writer = out;
      // Creates the session if absent, because the `AustinContext` is stored in it under "ctx".
      HttpSession session = request.getSession(true);
      try
      {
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
         out.print("\n");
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
         
                // These three headers together stop browsers and proxies from caching the page, so
                // each visit re-runs the access checks and reloads the session-held schedule.
                response.setHeader("Pragma","no-cache");
                response.setHeader("Expires","-1");
                response.setHeader("Cache-Control","no-cache");
                
         out.print("\n\n");
         out.print("\n\n");
         
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            
         out.print("\n");
	
	AustinContext austinCtx = null;
        
        // Double-checked creation: the unsynchronized read avoids locking on every request, and
        // the re-read inside `synchronized(session)` ensures concurrent first requests on one
        // session share a single `AustinContext` rather than each storing their own.
        if ((austinCtx = (AustinContext) session.getAttribute("ctx")) == null) {            
	     	synchronized(session) { 
            	
            	austinCtx = (AustinContext) session.getAttribute("ctx");
           		if (austinCtx == null) {
              		
              		austinCtx = new AustinContext();
                   	session.setAttribute("ctx", austinCtx);
               	
               	}
            }
	}
// check user access    
         out.print("\n");
 // For an unauthenticated context, the requested URI is validated and stored as the forward target
 // for after login. Buffered output is cleared, the request is forwarded to the login page, and
 // the method returns. This happens before the inner try, so the cleanup `finally` and
 // `unregisterThread` do not run on this path.
 if (!((ISecurityAuthenticationHandler)austinCtx.getSecurityContext()).isValid()) {
  	   HttpServletRequest fuzaoRequest = new FuzaoRequest(request);	    
	    String gotoURL = fuzaoRequest.getRequestURI();
	    gotoURL = austinCtx.getGUIContext().validateGotoURL(gotoURL);
            austinCtx.getGUIContext().setJSPForwardURL(gotoURL);
	  
	    out.print("\n");
	    out.clear();
	    pageContext.forward(StringUtils.valueOf(Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	    return;
 }
 
 try 
 {

	// Registers the current thread for this page URL; the outer `finally` block pairs it with
	// `FuzaoThread.unregisterThread()`.
	FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));
 	   
 
	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	int companyId;
	/*
	  get operation ID and check access to the page 
	*/

      
      austinCtx.getPerfLog().reset();
      // Opens the page-level performance span; it is closed in the `finally` block just before the
      // log is dumped.
      austinCtx.getPerfLog().begin("Page::" + austinCtx.getPageURL(subMenu));
	  // Access is denied only when the user lacks the "<pageId>__view" action and the page is not
	  // one of the listed exempt pages. For this page, `subMenu` is `PAGE_OBJ_UPDATE_SCHEDULE`, so
	  // the result depends on the view-action check.
	  boolean noAccess = subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT 
	  	&& !((ISecurityAccessHandler)austinCtx.getSecurityContext()).hasAccess(
	  	      ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu) + "__view"))
	  	      && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu!=ResourceList.PAGE_OBJ_RENDERER
	  	      && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ;
	  	      
	  boolean austinDenied = austinCtx.getPageAustinOnlyFlag(subMenu) && !austinCtx.isAustin(); 
	  // Page ids starting with "HELP_" are never marked invalid. Otherwise, no access or a page
	  // marked Austin-only for a non-Austin user sets the context invalid, which switches the body
	  // to the warning paragraph.
	  if((noAccess || austinDenied) && austinCtx.getPageId(subMenu).indexOf("HELP_")!=0)
           austinCtx.setValid(false);
    austinCtx.getGUIContext().setCurrentSubMenu(subMenu);
	  // Captured before the activity log so it can be the default company id recorded there.
	  companyId = austinCtx.getCompanyId(); 
	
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
         // Records the browser's start time; the closing script subtracts it from the current time
         // to report client-side duration in `sPerformance`.
         out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
         out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n");
         out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");



// Started here so the server time reported at the end covers the header and body rendering.
AustinTimer timer = new AustinTimer();

// An optional "locale" parameter is split on underscores into language, country and variant. For
// example, "en_US" gives `Locale("en","US","")`, while an empty value gives three empty parts.
String locale = fuzaoRequest.getParameter("locale");
if (null != locale) {
	StringTokenizer tokens;
	String language = "";
	String country = "";
	String variant = "";
		
	tokens = new StringTokenizer(locale, "_");
	if (tokens.hasMoreTokens()) {
			
		language=tokens.nextToken();
		if (tokens.hasMoreTokens()) {			
			country = tokens.nextToken();
			if (tokens.hasMoreTokens()) {
				variant = tokens.nextToken();
			}
		}
	}

		
	Locale localei = new Locale(language , country , variant);
		  		  	 		
	// Stored on the context, so the new locale persists for later requests in this session, not
	// just this page.
	austinCtx.getLocaleContext().setLocale(localei);
}
	  
	  int logFlag = ((IUserData)austinCtx.getSecurityContext()).getLogFlag();
	  // Only the lowest bit of the user's log flag turns activity logging on. For example, a flag
	  // of 3 logs, and a flag of 2 does not.
	  boolean logUserActivity = ((logFlag & 1) == 1);
	  
	if(logUserActivity) {
	
		int userId = ((IUserData)austinCtx.getSecurityContext()).getUserId();
    		// Austin users are logged under the context's current company; other users are logged
    		// under their own company from the security context.
    		int aCompanyId = companyId;
    		if(!austinCtx.isAustin())
    		   aCompanyId = ((IUserData)austinCtx.getSecurityContext()).getCompanyId();
   	 	Date userActDate = new Date();
    		// Writes one activity row per page view with user, company, this page's id and the
    		// current time.
    		GenSecLogUseractivityTable.insert(austinCtx,new GenSecLogUseractivity(userId, aCompanyId, subMenu, 
    	        				userActDate));	
	}
	// set page ID
	austinCtx.getLocalContext().setPage(subMenu);

   austinCtx.getPerfLog().begin("Page::Header::" + austinCtx.getPageURL(subMenu));
	
	// A "display_look" parameter rebuilds the look before the header below prints its style sheet,
	// so the change shows on this same response.
	if(fuzaoRequest.getParameter("display_look") != null) {
		
		austinCtx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
	
	}	     		
	
         out.print("\n\n\n<html>\n<head>\n");
         out.print("<title>");
         out.print(String.valueOf(Tools.displayTitle(austinCtx, subMenu)));
         out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
         out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
         out.print(String.valueOf(Const.CHARSET_VALUE));
         out.print("\">\n\n");
         out.print(String.valueOf(UtilBean.getHeadFont()));
         out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
         out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
         out.print("\n\n");
         out.print(String.valueOf(austinCtx.getGUIContext().getLook().getStyleSheet()));
         out.print("\n\n");
         out.print(String.valueOf(UtilBean.getAppFont(austinCtx)));
         out.print("\n\n");
         
	// Reads the inactivity limit in seconds, defaulting to 1800 when the setting is missing or not
	// an integer, and sets the warning lead time to one sixth of it. With 1800, the scripts below
	// prompt after (1800-300)*1000 = 1,500,000 ms and say the session ends in 300/60 = 5 minutes.
	int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int msgInterval = maxInactiveInterval/6;
 	
         out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
         // Each timeout value in this script is the same millisecond figure. When too little time
         // has passed, the script re-arms with that figure minus the elapsed time so the prompt
         // lands at the same point since the last post.
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
         out.print(String.valueOf(msgInterval / 60));
         out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
         out.print(String.valueOf(msgInterval / 60));
         out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         // IE4 submits a hidden form inside an iframe to reset the session. Other browsers open a
         // small popup that asks, submits `/blank.jsp` and re-arms the timer on the opener.
         out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
         out.print(String.valueOf((maxInactiveInterval - msgInterval) * 1000));
         out.print(");\n    }\n</script>\n");
         out.print("\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
         out.print("\n");
         out.print(String.valueOf(UtilBean.getToolbarPos(austinCtx)));
         out.print("\n");
         out.print("\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");

         out.print("\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

// Builds the breadcrumb as table cells. `path` starts with the current page's name in bold,
// unlinked.
StringBuffer htmlPath = new StringBuffer();
StringBuffer path = new StringBuffer();


TopMenu2 menu = austinCtx.getMenu(subMenu);
// The separator images between breadcrumb cells come from the colour scheme named by this page's
// menu.
IColorScheme scheme = austinCtx.getGUIContext().getColorScheme(menu.getColorSchemeName());

htmlPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
path.append("<b><font color='#111111'>");
path.append(menu.getMainPageName(austinCtx));
path.append("</font></b>");
path.append("</td>");

// prepend one link cell per parent menu, up to the root
while(menu.getParentMenu() != null) {

        // Each step wraps the existing cells after a new linked cell for the parent menu plus a
        // separator, so the root ends up leftmost. For a root A, child B and current page C, the
        // result is "A > B > C" with A and B linked to their main pages. The root shows
        // `getName()`, and intermediate menus show their main page name.
        menu = menu.getParentMenu();
	  String name = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(austinCtx);
	  StringBuffer temp = path;
	  path = new StringBuffer();
	  path.append("<td valign='middle' nowrap style='font-size:7pt'>");
	  path.append("<a target=rightframe href='");
	  path.append(austinCtx.getPageURL(menu.getMainPageId()));
	  path.append("'>");
	  path.append("<b><font color='#111111'>");
	  path.append(name);
	  path.append("</font></b>");
	  path.append("</a></td>");
	  path.append("<td valign='middle'>").append(scheme.getSeparatorImgTag(austinCtx)).append("</td>");
	  
	  path.append(temp);
		  
}

htmlPath.append(path);
htmlPath.append("</tr>");
htmlPath.append("</table>");


         out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
         
// For pages that can be bookmarked, emits script that adds a JS-escaped link for this page to the
// left frame's `LastVisitedModule`. The frame chain is checked for null at each level so the
// script does nothing outside the expected frameset.
if(austinCtx.getPageAddFlag(subMenu)) {

	String link = "<a class=popupMenu target=rightframe href=\"" + austinCtx.getPageURL(subMenu) + "\">" +
		  	    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		  	    austinCtx.getPageTitle(subMenu) + "</td></a>";
	
         out.print("\n   page_bookmark_mylinks_submenu_id = '");
         out.print(String.valueOf(austinCtx.getPageId(subMenu)));
         out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
         out.print(String.valueOf(subMenu));
         out.print("', '");
         out.print(String.valueOf(austin.util.StringUtils.escapeForJS(link)));
         out.print("');\n           }\n        }\n    }\n");
         
}

         // Pushes the breadcrumb HTML into the parent window's "path_of_active_page" element when
         // that element exists.
         out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
         out.print(String.valueOf(htmlPath.toString()));
         out.print("\";\n    }\n}\n\n</script>\n\n");
         
// Closes the header span and opens the body span, which ends after either branch below.
austinCtx.getPerfLog().end("Page::Header::" + austinCtx.getPageURL(subMenu));
austinCtx.getPerfLog().begin("Page::Body::" + austinCtx.getPageURL(subMenu));
 	// An invalid context gets a warning instead of the form. The flag is then set back to true so
 	// the next request is checked afresh rather than staying denied.
 	if (!austinCtx.isValid()) {

out.println(austinCtx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
out.println("You do not have privilege to access this page.<br>");
out.println(austinCtx.getGUIContext().getLook().endParagraph());

austinCtx.setValid(true); 
 	} else {	

         out.print("\n");
         out.print("\n\n");
           
	ButtonList buttonList = new ButtonList();
	BackLink backLink = new BackLink(fuzaoRequest);
	
	// Missing "edit" defaults to "-1", which never equals "new".
	String edit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("edit"), "-1");
	
	int jobId = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));
	int scheduleId = Checks.checkScheduleId(fuzaoRequest.getParameter("sch_id"));

	Schedule schedule = null;
	
	// Picks the schedule to edit and stores it in the session. "edit=new" with a valid job creates
	// an immediate schedule for that job, and a valid "sch_id" loads an existing one. If both are
	// given, the loaded schedule is saved last and wins. Requests with neither keep whatever
	// schedule the session already holds, which is how the later steps of the sequence find it.
	if("new".equals(edit) && Checks.isJobIdValid(jobId)) {
		
		schedule = new Schedule(austinCtx, jobId,"None Given",ScheduleTypeEnum.IMMEDIATE_ENUM);
		austinCtx.getSessionContext().saveIntoSession(((austin.enum_.Enum) SessionBeanEnum.SCHEDULE_ENUM).db,schedule);
		
	}
	
	if(Checks.isScheduleIdValid(scheduleId)) {
		
		schedule = Schedule.getById(austinCtx, scheduleId);
		austinCtx.getSessionContext().saveIntoSession(((austin.enum_.Enum) SessionBeanEnum.SCHEDULE_ENUM).db,schedule);
    		
	}
	
	// Always reads back from the session, so every step of the multi-request form works on the
	// same `Schedule` object.
	schedule = (Schedule)SessionBeanBasket.getSchedule(austinCtx);	
	
	// The description bean is also session-held, under the key "Schedule Description", so text
	// entered in one step survives until sequence 4 copies it into the schedule.
	StringBean schedDescription = (StringBean)SessionBeanBasket.getStringBean(austinCtx,"Schedule Description");
	SelectSchType selectSchType = new SelectSchType(austinCtx, schedule);
	SelectSchTypeDetails selectSchTypeDetails = new SelectSchTypeDetails(austinCtx, schedule,false);
		
	SelectStringBean selectStringBean = new SelectStringBean(austinCtx,schedDescription, "'\"<>/"); 
	
	selectStringBean.setButtonText(austinCtx.getMap(ResourceList.COMMON_MAP_SUBMIT));
	
	// The order here fixes the bean indexes used below: 0 is the type, 1 is the type details and 2
	// is the description.
	ISelectBean[] beans = new ISelectBean[]{selectSchType, selectSchTypeDetails, selectStringBean};						
	
	
	// Seeds the description field with the schedule's current description, so editing starts from
	// the stored value.
	if (schedule != null)
	{
		selectStringBean.setInitialValue(((GenSchSchSchedule) schedule).getDescription());
	}

	SelectBeanManager manager = new SelectBeanManager(austinCtx,fuzaoRequest, subMenu, 
				"Update Schedule information", "", false, beans);
	
	// At step 2, an immediate schedule hides bean 1, the type-details bean, so no timing details
	// are asked for.
	if (manager.isCurrentSequence(2) && (schedule.getSchTypeEnum() == ScheduleTypeEnum.IMMEDIATE_ENUM))
	{
		manager.hideBean(1);
	}


         out.print("\n\n");
         // Rendering processes the submitted step before the sequence-4 check below, so the save
         // happens on the same response that completes the form.
         out.print(String.valueOf(manager.render(subMenu, 
					"Update Schedule Information", 
					"")));
         out.print("\n\n");
         
	// Sequence 4 is the save step: the bean's text becomes the schedule description, and the
	// updated schedule is stored back in the session before the database write.
	if (manager.isCurrentSequence(4))
	{
		((GenSchSchSchedule) schedule).setDescription(schedDescription.getName());
		austinCtx.getSessionContext().saveIntoSession(((austin.enum_.Enum) SessionBeanEnum.SCHEDULE_ENUM).db, schedule);
		
		try
		{
			austinCtx.getDBContext().useTransaction();
			// The database insert runs only when the schedule carries a valid job id. Otherwise no
			// insert is made, and the "saved" message is shown after the commit.
			if (Checks.isJobIdValid(((GenSchSchSchedule)schedule).getJobId()))
			{
				schedule.insertToDb();
				out.println(UtilBean.showResult(austinCtx, "The schedule information was updated " + 
								"successfully"));
			}
			else
			{
				out.println(UtilBean.showResult(austinCtx, "The schedule information was saved " + 
								"successfully"));
			}
			austinCtx.getDBContext().commit();
		} // END try
		catch (AustinException e)
		{
			// Any `AustinException` from the insert or commit rolls back the transaction and shows
			// an error message instead of the success text.
			austinCtx.getDBContext().rollback();

			out.println(UtilBean.showResult(austinCtx, "There was an error " + 
								"updating your schedule information"));

		} // END catch (AustinException e)

	} // END if (manager.isCurrentSequence(4))


         out.print("\n\n");
         
// The back button returns to the page recorded by `BackLink` from this request.
buttonList.addButton(austinCtx, backLink);
         out.print("\n<p>\n\n");
         out.println(austinCtx.getGUIContext().getLook().getScroller(subMenu, buttonList));
         out.print("\n\n");
         out.print(String.valueOf(buttonList));
         out.print("\n\n");
         out.print("\n");
         out.print("\n");
         out.print("\n");
         out.print("\n\n\n<!-- start footer -->\n\n");
         
     } 
austinCtx.getPerfLog().end("Page::Body::" + austinCtx.getPageURL(subMenu));
         out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try {
	// Stops the server timer, adds its duration to the client-side performance string and records
	// it against this page. Any failure here is only printed, so timing problems never break the
	// page.
	timer.stop();
	out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	AustinPerformance.update(subMenu, timer.getDiff());
} catch(Throwable th) {

	th.printStackTrace();
}
         out.print("\n// alert(sPerformance);\n</script>\n\n");
// Closes the page with the look's bottom row before `</body>`.
out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu));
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
catch (Throwable throwable)
{
	// By default the error output is a script that sends the top window to the static error page.
	// If the "exception_visible" setting is "true" and the user is Austin, it is replaced by the
	// stack trace display. Only exceptions that are not `AustinException` go to the "jsp.footer"
	// log.
	String msg="";
	msg +="<script language=\"JavaScript\">\n";
	msg +="top.document.location.href = \"" + Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n";
	msg +="</script>\n";
	
	try
	{
		if(!(throwable instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException",throwable);
		}
		if("true".equals(Configuration.getValue("exception_visible", "")) && (austinCtx.isAustin()))
		{ 
			CharArrayWriter trace = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(trace);
			String stackTrace;
			throwable.printStackTrace(pw);
			stackTrace = trace.toString();
			msg = UtilBean.showError(austinCtx, stackTrace);
			pw.close();
		}
	}
	catch (Throwable t) {}
	finally
	{
		out.println(msg);
	}
}
finally
{
   try
   {
   	// Runs on success and failure alike. It cleans up the page's DB state, closes the page
   	// performance span, then writes the performance log in a fresh transaction of its own.
   	austinCtx.getDBContext().cleanUp();
       austinCtx.getPerfLog().end("Page::" + austinCtx.getPageURL(subMenu));
       austinCtx.getDBContext().useTransaction();
       austinCtx.getPerfLog().dump();
       austinCtx.getDBContext().commit();
   }
   catch ( Throwable e )
   {
		// If dumping or committing fails, that transaction is rolled back and the error is logged;
		// the page response is not changed.
		austinCtx.getDBContext().rollback();
 		e.printStackTrace();
 		Logger.getLogger("jsp.footer").error("Performance: rollback",e);
   }		
   finally
   {
	   	// Always runs, even after a failed dump, so the DB context is released and the thread
	   	// registered at page start is removed.
	   	austinCtx.getDBContext().cleanUp();
	   	FuzaoThread.unregisterThread();
   }
   
 
}
    
    // A forward URL set on the GUI context during the page replaces the rendered output: buffered
    // output is cleared, and the request is forwarded with the stored parameters appended.
    if (austinCtx != null && austinCtx.getGUIContext() != null && austinCtx.getGUIContext().isJSPForwardSet())
    {
			StringBuffer others_params = new StringBuffer("");
			HashMap frwd_params = austinCtx.getGUIContext().getJSPForwardParams();
			
			if (frwd_params != null && frwd_params.size() > 0)
			{
				// Builds the query string from the forward parameters, with "?" before the first
				// pair and "&" before each later one. For example, {a=1, b=2} gives "?a=1&b=2", in
				// the map's iteration order, with keys and values appended as they are.
				int extraNumber = 0;
				Set aSet = frwd_params.entrySet();
				for(Iterator aIter = aSet.iterator() ; aIter.hasNext() ; )
				{
					Map.Entry eEntry = (Map.Entry)aIter.next();
					String key = (String)eEntry.getKey();
					String value = (String)eEntry.getValue();
					
					if (extraNumber == 0) 
        				others_params.append("?" + key + "=" + value + "");
        			else 
        				others_params.append("&" + key + "=" + value + "");
						extraNumber++;
				}
			}
		
			
			out.clear();
			pageContext.forward(austinCtx.getGUIContext().getJSPForwardURL() + others_params.toString());
			return;
	}		
         out.print("\n");
         out.print("\n");
         out.print("\n");

		 
		 } catch (Throwable _jsp_ee) {
            // Unwinds any nested body writers back to the original writer before handing the
            // exception to the page context's error handling.
            while (out != null && out != writer)
               out = pageContext.popBody();
            ((PageContextImpl)pageContext)
                  .handlePageException(_jsp_ee);
         }
    }

}
