/*
 * Serves a help page for the alerts area as a WebLogic JSP servlet. It makes sure the session
 * holds a context object and sends users without a valid login to the login page. It then checks
 * view access and writes an HTML page with a session-timeout script, a breadcrumb path, and one
 * description paragraph for each alert page the user may view. The shared context carries
 * security, locale, GUI look, performance log and database state through every step. A finally
 * block ends the timing and commits or rolls back the database context, and only after that is any
 * pending forward carried out.
 */
package jsp_servlet._alerts;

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
import java.io.PrintWriter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask whether the page or any of its included
 * fragments has changed since this class was built.
 */
public final class __alerts_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Page object id that keys everything page-specific here: access checks, menu position, title,
   * activity logging, performance log labels and the timing statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ALERTS;


  /**
   * Returns true as soon as one of the six resources (the page itself plus five included
   * fragments) is reported stale against its recorded timestamp; false only when all six are
   * current.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc=(weblogic.servlet.jsp.StaleChecker)((JspBase)this).getServletConfig().getServletContext();
    weblogic.servlet.jsp.TagStaleIndicator __depTag=null;
    long __lookForStaleLastCheckedInSeconds=0;
    if (__sc.isResourceStale("/alerts/alerts_help.jsp", 1130214765000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same six checks as _isStale, but against a checker passed in, so staleness can be tested
   * without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
    weblogic.servlet.jsp.TagStaleIndicator __depTag=null;
    long __lookForStaleLastCheckedInSeconds=0;
    if (__sc.isResourceStale("/alerts/alerts_help.jsp", 1130214765000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletContext application=((JspBase)this).getServletConfig().getServletContext();
    Object page=this;
    // The page context is created with an 8192-character buffer and auto-flush on. The later
    // out.clear() calls before a forward can only discard what is still in that buffer.
    javax.servlet.jsp.PageContext pageContext=javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
			null, true, 8192, true);
    javax.servlet.jsp.JspWriter out=pageContext.getOut();
    javax.servlet.jsp.JspWriter __originalOut=out;
    // Passing true creates a session when none exists, so the session attribute lookups below
    // always have a session to work on.
    javax.servlet.http.HttpSession session=request.getSession(true);
    // Start Generated Servlet Body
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
      // These three headers ask browsers and proxies not to cache the page, so each visit re-runs
      // the login and access checks.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");

      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");


      Object lockobj = null;
      // Double-checked creation: the unsynchronized read is the fast path, and the re-read inside
      // the session lock keeps two concurrent first requests from each storing a different
      // context.
      AustinContext ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {synchronized (session) {
          ctx = (AustinContext) session.getAttribute("ctx");
          if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx",ctx);
          }
      }}
      out.print("\n");


      ISecurityAuthenticationHandler security = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
      // A session without a valid login is sent to the login page. The requested URI is stored as
      // the forward target, after validation by the GUI context, so the user can be brought back
      // here after logging in.
      if (!security.isValid()) {
          HttpServletRequest request2 = new FuzaoRequest(request);
  	    String url = ctx.getGUIContext().validateGotoURL( request2.getRequestURI());
  	    ctx.getGUIContext().setJSPForwardURL( url);

      out.print("\n");

         // Clears the buffered output first, because a forward after content has been committed
         // would fail.
         out.clear();
         pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;

      }

      try
      {


      // Registers this page with the current thread; the matching unregisterThread call sits in
      // the finally block, so it runs even when the body throws.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      FuzaoRequest request2 = new FuzaoRequest(request);
      // Resets the performance log and opens the whole-page timer, which is closed in the finally
      // block just before the log is dumped.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

        boolean flagNoAccess = false;
        boolean flagAustinOnly = false;
        // Access is denied when the user lacks the page's "__view" action, unless the page is one
        // of the listed exempt pages. Pages whose id starts with HELP_ are never invalidated, so a
        // help page still renders its body even when access or the isAustin-only flag would deny
        // it.
        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view" ))
            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            && subMenu != ResourceList.PAGE_OBJ_RENDERER
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            )
            flagNoAccess = true;
        if ( ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
            flagAustinOnly = true;
        if ( (flagNoAccess || flagAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
             ctx.setValid(false);

        
      // Tells the menu component which page is active; this must happen before the header and
      // breadcrumb are built.
      ctx.getGUIContext().setCurrentSubMenu( subMenu );   // pass subMenu number to menu component
      int cid=ctx.getCompanyId();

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

// start CHECK PAGE LOADING TIME
AustinTimer austinTimer = new AustinTimer();
// end CHECK PAGE LOADING TIME
              
              // handling localization
              if (null != request2.getParameter("locale"))
              {
                  String sLanguage = "";
                  String sCountry = "";
                  String sVariant = "";
                  String sLocale = request2.getParameter("locale");
                  // Splits the locale parameter on underscores into up to three parts. For
                  // example, "fr_CA" gives Locale("fr","CA","") and "de" gives Locale("de","","");
                  // any fourth part is ignored.
                  StringTokenizer tokenizer = new StringTokenizer(sLocale, "_");
                  if (tokenizer.hasMoreTokens())
                  {
                      sLanguage = tokenizer.nextToken();
                      if (tokenizer.hasMoreTokens())
                      {
                          sCountry = tokenizer.nextToken();
                          if (tokenizer.hasMoreTokens())
                          {
                              sVariant = tokenizer.nextToken();
                          }
                      }
                  }
                  ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant)); // load new locale to Context
              }
             
              // log user activity
              if ((1 &((IUserData)ctx.getSecurityContext()).getLogFlag()) ==1)
              {
               // This block runs only when bit 0 of the log flag is set; flag 5 (binary 101) logs,
               // flag 4 does not. When isAustin() holds, the entry is written against the current
               // company id; otherwise it uses the user's own company.
               int uid = ((IUserData)ctx.getSecurityContext()).getUserId();
               int logCid = ctx.isAustin() ?  cid : ((IUserData)ctx.getSecurityContext()).getCompanyId();
               GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(uid,logCid, subMenu, new java.util.Date()));
              }
              
              // set page for Localization
              ctx.getLocalContext().setPage(subMenu);

      // Times the header part; closed after the breadcrumb script is written.
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
      // The display_look parameter rebuilds the look before getLook().getStyleSheet() is printed
      // below, so the new look applies to this very response.
      if (null != request2.getParameter("display_look")) {
    	  	ctx.getGUIContext().buildLook( request2.getParameter("display_look") );
      }


      out.print("\n");
      out.print("\n");
      out.print("\n<html>\n<head>\n<title>");
      out.print( String.valueOf( Tools.displayTitle(ctx,subMenu) ) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf( Const.CHARSET_VALUE ) );
      out.print("\">\n");
      out.print("\n");
      out.print( String.valueOf( UtilBean.getHeadFont() ) );
      out.print("\n<script src=\"/js/tools.js\"></script>\n");
      out.print("\n");

      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

      out.print("\n\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );
      out.print("\n\n");
      out.print( String.valueOf( UtilBean.getAppFont( ctx ) ) );
      out.print("\n\n");

    // The session timeout in seconds comes from configuration, with 1800 passed as the default.
    // The warning lead time is one sixth of it: with 1800, warnInterval is 300, and the script
    // fires after (1800-300)*1000 = 1,500,000 ms and says 5 minutes remain.
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int warnInterval = maxInactiveInterval / 6;

      // Client-side timeout check. When the time since the last post reaches the threshold, the
      // user is asked whether to reset the session; confirming submits a form to /blank.jsp and
      // re-arms the timer. Otherwise the timer is re-armed for only the remaining time. IE4
      // submits through a hidden iframe; other browsers use a small popup window.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 )
 );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf( warnInterval/60 )
 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( String.valueOf( warnInterval/60 ) );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( String.valueOf( (maxInactiveInterval-warnInterval)*1000 ) );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( String.valueOf( UtilBean.getToolbarPos(ctx) ) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 		    


          // pathHtml is the breadcrumb table. sbPath holds its cells, starting with the current
          // page's main page name in bold as the rightmost cell.
          StringBuffer pathHtml = new StringBuffer();
      	    StringBuffer sbPath = new StringBuffer();
  	    TopMenu2 topMenu = ctx.getMenu( subMenu);
  	    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme( topMenu.getColorSchemeName() );
		pathHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		sbPath.append( "<td valign='middle' nowrap" ).append( " style='font-size:7pt' width='100%'>" );
		    String midBullet = "<b><font color='#111111'>";
		    sbPath.append( midBullet);
			sbPath.append( topMenu.getMainPageName( ctx) );
		    sbPath.append( "</font></b></td>");
		// prepend one breadcrumb per parent menu
		while ( topMenu.getParentMenu() != null) {
			// Walks up one parent per pass. The topmost menu shows its own name, while
			// intermediate menus show their main page name; each becomes a link opening in
			// rightframe, followed by a separator image.
			topMenu = topMenu.getParentMenu();
			String breadCrumbText ;
			if ( null == topMenu.getParentMenu()) { // top level menu
				breadCrumbText = topMenu.getName();					
			} else {
				breadCrumbText = topMenu.getMainPageName( ctx);
			}
			
			// Prepends by building a fresh buffer, breadcrumb first and the earlier cells after.
			// For a chain C→B→A the result reads A > B > C, with C being this page.
			StringBuffer sb = sbPath;
			sbPath = new StringBuffer();
		    String breadCrumb = "<td valign='middle' nowrap style='font-size:7pt'>" + 
		    	"<a target=rightframe href='" + ctx.getPageURL( topMenu.getMainPageId())
		    	+ "'><b><font color='#111111'>" 
				+ breadCrumbText
		    	+ "</font></b></a></td>"
		    	+ "<td valign='middle'>" + colorScheme.getSeparatorImgTag( ctx) + "</td>";
			sbPath.append( breadCrumb);
			sbPath.append( sb);            
		}
        pathHtml.append( sbPath);
        pathHtml.append( "</tr></table>");
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      // For pages flagged as addable, registers a link to this page in the left frame's
      // last-visited list. The frame chain is null-checked at each level so the script does
      // nothing outside the expected frameset.
      if (ctx.getPageAddFlag( subMenu)) {
        String toolTip = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL( subMenu) + "\">" 
          + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ctx.getPageTitle( subMenu)+"</td></a>";
      
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( String.valueOf( ctx.getPageId( subMenu) ) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( String.valueOf( subMenu ) );
      out.print("', '");
      // The link markup is escaped for a JavaScript string literal, because it is embedded between
      // single quotes in the addLink call.
      out.print( String.valueOf( austin.util.StringUtils.escapeForJS(toolTip) ) );
      out.print("');\n           }\n        }\n    }\n");

      }

      // Writes the breadcrumb into the parent window's path_of_active_page element, if the parent
      // has one.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( String.valueOf( pathHtml.toString() ) );
      out.print("\";\n    }\n}\n\n</script>\n\n");

      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
      // An invalid context, set by the access check above, replaces the whole body with a warning.
      // The flag is then set back to true so the next page starts valid.
      if (!ctx.isValid()){ 
              out.println(
                  ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1)

                );

              out.println("You do not have privilege to access this page.<br>");
              out.println(
                  ctx.getGUIContext().getLook().endParagraph()
                );

              ctx.setValid(true);
        } else {

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

      // Built from the wrapped request; its back-link table is printed after the three paragraphs.
      BackLink er = new BackLink(request2);

      out.print("\n");
// Each of the three alert pages gets a paragraph with its title and description only if the user
// may view that page, so a user with no such access sees only the back link.
if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_SHOW_ALERT_SUBS__view) ) { 

      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS, ctx.getPageTitle(ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS), ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS, request2) ) );
      out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS) ) );
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() ) );
      out.print("\n");
 }
      out.print("\n");
 if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_SUBSCRIBE_ALERTS__view) ) { 
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS, ctx.getPageTitle(ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS), ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS, request2) ) );
      out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS) ) );
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() ) );
      out.print("\n");
 }
      out.print("\n");
 if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.PAGE_OBJ_ALERTS_DISPLAY__view) ) { 
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph( ResourceList.PAGE_OBJ_ALERTS_DISPLAY, ctx.getPageTitle(ResourceList.PAGE_OBJ_ALERTS_DISPLAY), ResourceList.PAGE_OBJ_ALERTS_DISPLAY, request2) ) );
      out.print( String.valueOf( ctx.getPageDescription(ResourceList.PAGE_OBJ_ALERTS_DISPLAY) ) );
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() ) );
      out.print("\n");
 }
      out.print("\n");
      out.print( String.valueOf( er.displayBackTable(ctx) ) );
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

      out.print("\n\n\n<!-- start footer -->\n\n");

        }


      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      // Client time is the difference from the initialTime set in the first script. The server
      // time is appended below from the timer started earlier.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Timing is guarded separately so a failure to stop or record the timer is only printed and never
// reaches the page-level error handler.
try {
    austinTimer.stop();
    out.println("sPerformance += \"[Server (ms): "+austinTimer.getDiff()+"]\";");
    AustinPerformance.update(subMenu, austinTimer.getDiff());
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
      } catch (Throwable t) {
	// The default error output is a script that sends the top window to the static error page.
	String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)+ "\"\n" + "</script>\n";
        try
	{
	  // Only exceptions that are not AustinException are logged here.
	  if ( !(t instanceof AustinException))
              Logger.getLogger("jsp.footer").error("Not an AustinException", t);
	  // Stack traces are shown instead of the redirect only when the exception_visible setting is
	  // exactly "true" and isAustin() holds. Any failure while building the message is swallowed,
	  // and the finally still prints msg.
	  boolean bVisible = "true".equals( austin.util.Configuration.getValue("exception_visible", ""));
	  if (bVisible && ctx.isAustin()) {
		CharArrayWriter caw = new CharArrayWriter( 1000);
		PrintWriter pw = new PrintWriter( caw);
	        t.printStackTrace( pw);
	        msg = UtilBean.showError( ctx, caw.toString());
        	pw.close();
          }
        } catch (Throwable ex) {
        } finally {
          out.println(msg);
        }
      } finally {
	  try
	  {
	      // Cleans up the database context, closes the whole-page timer, then dumps the
	      // performance log inside a transaction and commits. Ending the timer before dump
	      // includes the full page time in the log. Any failure rolls back and is logged, and
	      // cleanUp runs again either way.
	      ctx.getDBContext().cleanUp();
              ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
	      ctx.getDBContext().useTransaction();
	      ctx.getPerfLog().dump();
	      ctx.getDBContext().commit();
	  } catch (Throwable bc) {
	      ctx.getDBContext().rollback();
              bc.printStackTrace(); 
	      
	      Logger.getLogger("jsp.footer").error("Performance: rollback", bc);
	  } finally {
   	      ctx.getDBContext().cleanUp();
	  }
	  // Pairs with registerJSP at the start of the page; it runs whether the page succeeded or
	  // failed.
	  FuzaoThread.unregisterThread();
      }


      // Runs after the database work is committed. A forward queued in the GUI context during this
      // request is carried out here, with its parameters appended as a query string, e.g. {a=1,
      // b=2} gives "?a=1&b=2" in the map's iteration order.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
	    /* build the query string from the forward params */
	    StringBuffer sbParams = new StringBuffer("");
	    java.util.HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
	    if (null != hmParams && hmParams.size() > 0) {
		    int i = 0;
		    for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>)hmParams.entrySet()) {
		        String key = (String)entry.getKey();
		        String value = (String)entry.getValue();
		        if (i == 0) {
		        	sbParams.append( "?" + key + "=" + value +"");
		        } else {
		        	sbParams.append( "&" + key + "=" + value +"");
		        }
		    	i ++;        	
		    }
	    }

	   /* forward */
         out.clear();
         pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbParams.toString());
        return;

      }


      out.print("\n");
      out.print("\n");
      out.print("\n\n");
    } catch (Throwable __ee) {
      while (out !=null && out != __originalOut) out=pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
    }
  }

}
