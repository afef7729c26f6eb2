/*
 * Serves the script-editing administration page. It makes sure the session holds one shared
 * AustinContext and sends users who are not logged in to the login page. For everyone else it
 * writes an HTML page with header scripts, a session-timeout warning, a breadcrumb path of menus
 * and a body drawn by EditScriptHelper, or a warning paragraph when access is denied. Failures
 * while rendering become a script that sends the browser to a static error page. Once the page has
 * rendered or failed, a finally block closes the database context and the performance log, and a
 * forward URL stored in the GUI context is then followed if one is set.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.EditScriptHelper;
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
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

public final class __edit_script extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Identifies this page in every context lookup below: page URL, page id, title, menu, the
   * view-access action id and the performance statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_EDIT_SCRIPT;
  
  static final String cvsHeader= "$Header: //depot/dev/release/4_2_0/main/public_html/administration/edit_script.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Asks the servlet context's stale checker about the page source and each of its five included
   * fragments in turn, returning true at the first one whose recorded timestamp no longer matches.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object lastModified = null;
    long lastModifiedDate = 0L;
    if (checker.isResourceStale("/administration/edit_script.jsp", 1130213761000L, "7.0.2.0"))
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
   * Static counterpart of _isStale that runs the same six checks in the same order against a
   * checker supplied by the caller, so both lists must be kept in step when the includes change.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    Object lastModified = null;
    long lastModifiedDate = 0L;
    if (checker.isResourceStale("/administration/edit_script.jsp", 1130213761000L, "7.0.2.0"))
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
   * Renders one request: session context, login check, access check, header, breadcrumb, body and
   * footer, in that order, then cleanup and any pending forward.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    Object page = this;
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The 8192-byte buffer with auto-flush lets out.clear() discard the whitespace already written
    // before a forward, which only works while nothing has been sent to the client.
    javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _myout = out;
    // Passing true creates a session when there is none, so the context lookup below always has a
    // session to read.
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {

      out.print('\n');
      out.print('\n');      out.print('\n');
      out.print('\n');      out.print('\n');
      out.print('\n');
      out.print('\n');      out.print('\n');
      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');
      // These three headers keep browsers and proxies from caching the page, so every visit
      // reaches the server; Expires -1 marks the response as already expired.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print('\n');      out.print('\n');
      out.print('\n');      out.print('\n');
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print('\n');
 Object obj = null;
             AustinContext ctx = null;
             // Double-checked lookup: the first read takes no lock, and a missing context is
             // re-read under the session lock so two concurrent requests of one session cannot
             // each create a context and overwrite each other's.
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
      out.print('\n');

    // Not logged in: remember the requested page and forward to the login page.
    if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
    {
        // The requested URI is validated by the GUI context and saved as the forward URL, so the
        // login flow can bring the user back to this page afterwards.
        FuzaoRequest localRequest = new FuzaoRequest( request );
        String page_ref = localRequest.getRequestURI();
        String valid_page = ctx.getGUIContext().validateGotoURL( page_ref );
        ctx.getGUIContext().setJSPForwardURL ( valid_page );

      out.print('\n');
 // The return leaves before the try below, so the cleanup in its finally block does not run for
 // this path.
 out.clear(); pageContext.forward( weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)  )); return; 
    }

    try {
    // Registers this page with the current thread; unregisterThread in the finally block below
    // undoes it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest frequest = new FuzaoRequest( request );

    // The log is reset so this request's timings stand alone; the matching end and the dump happen
    // in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // Starts as denied and is cleared when the page is one of the pages open to all, or
            // when the user holds the action formed from the page id plus "__view", e.g. page id X
            // checks action X__view.
            boolean rformflag=true;
        if(subMenu==ResourceList.PAGE_OBJ_NO_PRIVILEGE || subMenu==ResourceList.PAGE_OBJ_SIGN_OUT  || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId ( ctx.getPageId( subMenu ) + "__view" ) ) ||
        subMenu==ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || subMenu==ResourceList.PAGE_OBJ_RENDERER || subMenu==ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP || subMenu==ResourceList.PAGE_OBJ_SIGN_OUT ) 
            rformflag=false;
        boolean rflag=ctx.getPageAustinOnlyFlag(subMenu);
            if((rformflag || ( rflag && (true != ctx.isAustin()) )) &&  ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu( subMenu );
        int company_id = ctx.getCompanyId();


        out.print("\n\n");
        out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');
        out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');
        out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');
        out.print("\n\n");
        out.print('\n');
        // initialTime holds the client clock as the page starts loading, so the footer script can
        // work out the client-side load time.
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n" +
		"\n" +
		"\n" +
		"<script language=\"JavaScript\">\n" +
		"    var pagectx = new Object();\n" +
		"</script>\n" +
		"\n" +
		"<script>var initialTime = (new Date()).valueOf();</script>\n");

        // Started here and stopped in the footer, giving the server time reported to the browser
        // and to AustinPerformance.
        AustinTimer timer = new AustinTimer();

/* Set locale parameter, if necessary. */
                if (frequest.getParameter("locale")!=null)
                {
                    String language;
                    String country;
                    String variant;
                    java.util.Locale usedLocale;

                    /* The parameter has the form language_country_variant. */
                    String full_variant = frequest.getParameter("locale");

                    language="";
                    country="";
                    variant="";

                    // StringTokenizer skips empty tokens, so "fr_CA" gives language "fr" and
                    // country "CA", "_CA" gives language "CA", and tokens after the third are
                    // ignored.
                    java.util.StringTokenizer st=new java.util.StringTokenizer(full_variant, "_");
                    if (st.hasMoreTokens())
                    {
                        language=st.nextToken();
                        if (st.hasMoreTokens())
                        {
                            country=st.nextToken();
                            if (st.hasMoreTokens())
                            {
                                variant=st.nextToken();
                            }
                        }
                    }
                    usedLocale = new java.util.Locale(language, country, variant);

                    // Stored in the session's context, so the chosen locale also applies to later
                    // pages.
                    ctx.getLocaleContext().setLocale(usedLocale);
                }


  // Only bit 0 of the log flag turns on activity logging: a flag of 3 logs the visit, a flag of 2
  // does not.
  if ( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 )
  {
    int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
    // Austin users are logged against the context's current company, other users against their own
    // company.
    int company_cid = ctx.isAustin() ? company_id : ((IUserData)ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert ( ctx, new GenSecLogUseractivity ( user_id, company_cid, subMenu, new java.util.Date() ) );
  }
  ctx.getLocalContext().setPage(subMenu);

  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // Rebuilt before the stylesheet and look calls below, so a new look applies to this very
    // response.
    if (null != frequest.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook( frequest.getParameter("display_look") );
    }


       {out.print( "\n\n\n<html>\n<head>\n" +
              "<title>"); }
      out.print(Tools.displayTitle(ctx, subMenu));
     {out.print( "</title>\n" +
    "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" +
    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="); }
      out.print(Const.CHARSET_VALUE);
     {out.print( "\">\n"); }
      out.print('\n');
      out.print(UtilBean.getHeadFont());    
      out.print('\n');
      out.print("<script src=\"/js/tools.js\"></script>\n");
      out.print('\n');
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" +
		"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" +
                "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" +
		"\n" +
		"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" +
		"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" +
		"\n" +
		"<script>\n" +
		"function nyi() { alert('not yet implemented');}\n" +
		"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" +
		"//Menu.prototype.mouseHoverDisabled = true;\n" +
		"Menu.prototype.showTimeout = 250;\n" +
		"Menu.prototype.closeTimeout = 250;\n" +
		"</script>\n" +
		"\n" +
		"\n" +
                "");
      out.print('\n');
      out.print('\n');
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      out.print('\n');
      out.print('\n');
      out.print(UtilBean.getAppFont(ctx));
      out.print('\n');
      out.print('\n');
        // Session timeout in seconds; the warning is shown one sixth of it before expiry.
        int session_timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
        // Integer division: 1800 s gives a 300 s warning, so the scripts fire after
        // (1800-300)*1000 = 1,500,000 ms and the message says 300/60 = 5 minutes; a 100 s timeout
        // would give 16 s and "0 minutes".
        int warn_timeout = session_timeout/6;
      out.print("\n" +
		"<script language=\"JavaScript\">\n" +
		"\n" +
		"\n" +
		"    setLastPostTime();\n" +
		"    function resetTrigoSessionIE4()\n" +
		"    {\n" +
		"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
		"        if (timeSinceLastPost >= ");
      // The same threshold is printed at every timer point so each check and reschedule in the
      // script uses one value.
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(")\n" +
		"        {\n" +
		"            if (window.confirm(\"Your session will time-out in ");
      out.print(warn_timeout/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))\n" +
		"            {\n" +
		"                var f = document.reset_session_form;\n" +
		"                f.submit();\n" +
		"                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(");\n" +
		"            }\n" +
		"        }\n" +
		"        else\n" +
		"        {\n" +
		"            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      // Too early to warn: the script reschedules itself for the remaining time, the threshold
      // minus the time since the last post.
      out.print("-timeSinceLastPost);\n" +
		"        }\n" +
		"    }\n" +
		"\n" +
		"    function resetTrigoSessionPopup(a) {\n" +
		"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" +
		"        if (timeSinceLastPost >= ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(")\n" +
		"        {\n" +
		"            h = 100;\n" +
		"            w = 100;\n" +
		"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" +
		"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" +
		"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" +
		"                \n" +
		"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" +
		"            reset_session_window.document.writeln('<html><body>');\n" +
		"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" +
		"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" +
		"            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(warn_timeout/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n" +
		"            reset_session_window.document.writeln('    {');\n" +
		"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" +
		"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(");');\n" +
		"            reset_session_window.document.writeln('    }');\n" +
		"            reset_session_window.document.writeln('<\\/script>');\n" +
		"            reset_session_window.document.writeln('</body></html>');\n" +
		"            reset_session_window.close();\n" +
		"        }\n" +
		"        else\n" +
		"        {\n" +
		"            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print("-timeSinceLastPost);\n" +
		"        }\n" +
		"    }\n" +
		"\n" +
		"    if (IE4)\n" +
		"    {\n" +
		"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" +
		"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" +
		"        document.writeln(\" action='/blank.jsp'></form>\");\n" +
		"        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(");\n" +
		"    }\n" +
		"    else\n" +
		"    {\n" +
		"        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((session_timeout - warn_timeout) * 1000);
      out.print(");\n" +
		"    }\n" +
		"</script>\n" +
		"\n" +
		"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" +
		"\n" +
                "");
      out.print(UtilBean.getToolbarPos(ctx));
      out.print('\n');
      out.print("\n" +
		"<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" +
		"\n" +
		"<style type=\"text/css\">\n" +
                ".coolButton\t{width: 20; height: 20; margin: 1px;}\n" +
		"</style>\n" +
		"\n" +
		"</head>\n" +
		"");
 {out.print( "\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); }
 
                // Breadcrumb path of the active page, built from the innermost menu outwards.
                StringBuffer link = new StringBuffer();
                StringBuffer str = new StringBuffer(); 
        
                // The color scheme of this page's menu supplies the separator image used between
                // breadcrumb entries.
                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                
                
                link.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );
                
                str.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
          // The innermost cell is the current page's name, bold and not linked, and takes the
          // remaining table width.
          str.append( "<b><font color='#111111'>" ).append( menu.getMainPageName(ctx) ).append( "</font></b></td>" );

                    StringBuffer tmp = null;
                
                // Walks up the parent menus; each step starts a fresh buffer with a link cell and
                // a separator and then appends the path so far, so outer menus end up on the left.
                // For a chain Page, Sub, Top the result reads Top > Sub > Page.
                while (menu.getParentMenu() != null)
                {
                    menu=menu.getParentMenu();
                    
                    // The topmost menu, which has no parent, is shown by its name; intermediate
                    // menus are shown by their main page name.
                    String nm = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
                    
                tmp = str;
                str = new StringBuffer();
                if (true) {
                    // link
                    str.append( "<td valign='middle' nowrap style='font-size:7pt'>" );
                    str.append( "<a target=rightframe href='" ); 
                    str.append( ctx.getPageURL( menu.getMainPageId() ) );
                    str.append( "'>" );
                    str.append( "<b><font color='#111111'>" );
                    str.append( nm );
                    str.append( "</font></b></a></td>" );
                }
                if (true) {
                    str.append( "<td valign='middle'>" ).append( cs.getSeparatorImgTag(ctx) ).append( "</td>" );
                }

                str.append( tmp );
                } // end while
                
                link.append( str );
                link.append( "</tr></table>" );
                

        out.print("\n" +
		"\n" +
		"<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" +
		"\n" +
		"<script language='JavaScript'>\n" +
                "\n" +
                "var page_bookmark_mylinks_extra = '';\n" +
                "var page_bookmark_mylinks_title = '';\n" +
		"var page_bookmark_mylinks_submenu_id = '';\n" +
                "");
        // Pages with the add flag register themselves as a link in the left frame's
        // LastVisitedModule, if that frame and object exist; escapeForJS is needed because the
        // link goes into a single-quoted script string.
        if(ctx.getPageAddFlag(subMenu)){
            String link_to_add =  "<a class=popupMenu target=rightframe href=\"" +
                ctx.getPageURL(subMenu) + "\">" +
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                ctx.getPageTitle(subMenu) + "</td></a>";
              out.print("\n" +
		"   page_bookmark_mylinks_submenu_id = '");
      out.print(ctx.getPageId(subMenu));
      out.print("';\n" +
                "   var trigoframe = top.frames[0];\n" +
                "    if (trigoframe != null)\n" +
                "    {\n" +
                "        var contentframe = trigoframe.frames[0];\n" +
                "        if (contentframe != null)\n" +
                "        {\n" +
                "           var leftfrm = contentframe.frames[0];\n" +
                "           if (leftfrm != null\n" +
                "               && leftfrm.LastVisitedModule != null\n" +
                "               && leftfrm.LastVisitedModule.instance != null)\n" +
                "           {\n" +
                "               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(subMenu);
      out.print("', '");
      out.print(austin.util.StringUtils.escapeForJS(link_to_add));
      out.print("');\n" +
                "           }\n" +
                "        }\n" +
                "    }\n" +
                "");
        }
        out.print("\n" +
		"\n" +
		"if (window.parent)\n" +
		"{\n" +
		"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
		"    {\n" +
		"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb built above is written into the parent document's path_of_active_page
      // element.
      out.print(link.toString());
      out.print("\";\n" +
		"    }\n" +
		"}\n" +
		"\n" +
		"</script>\n" +
		"\n" +
                "");

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
      if(!ctx.isValid()){
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
      }
      else{
      out.print('\n');
 {out.print(  "\n\n\n");
	
        {
            // The helper reads the request's parameters and writes the editing body directly to
            // the page writer.
            EditScriptHelper esh = new EditScriptHelper( ctx, frequest, out, subMenu );
            esh.display();
        } 
                   out.print( "\n\n" +
		    "\n" +
		    "\n" +
		    "\n" +
		    "\n" +
		    "\n" +
		    "\n" +
		    "<!-- start footer -->\n" +
                    "\n" +
                    "");}
      }  // if(!ctx.isValid())
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
       
  out.print("\n" +
		"\n" +
		"<script>\n" +
                "if (null != initialTime)\n" +
                "{\n" +
		"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
                "}\n");
        // Kept in its own try so a timing failure cannot break the page; the server time goes into
        // the client's sPerformance string and into AustinPerformance under this page's id.
        try {
         timer.stop();
         out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
         AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable e) {
         e.printStackTrace();
        }
        out.print("\n" +
		"// alert(sPerformance);\n" +
		"</script>\n" +
		"\n" +
                "");
      out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ) );
     {out.print(  "       \n" +
		"\n" +
		""); }
        out.print("</body>\n" +
		"</html>\n" +
		"");
      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');      out.print('\n');
      out.print('\n');      out.print('\n');      out.print('\n');
      out.print("\n\n");
      out.print('\n');
    } 
  catch( Throwable ex ) { 
   // Default error output: a script that sends the top window to the static error page.
   String elogon = "<script language=\"JavaScript\">\n" +
                   "top.document.location.href = \"" +

                  austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)  + "\"\n" +
                    "</script>\n"; 
   try {
      // Any throwable that is not an AustinException is logged with its stack trace.
      if ( !(ex instanceof AustinException ) ) {
         Logger.getLogger("jsp.footer").error("Not an AustinException", ex );
      } 
      // The stack trace replaces the redirect only when the exception_visible setting is exactly
      // "true" and the user is an Austin user.
      boolean exvis = "true".equals(Configuration.getValue("exception_visible", ""));
      if ( exvis && ctx.isAustin() ) { 
         CharArrayWriter tmpcaw = new CharArrayWriter( 1000 );
         PrintWriter tmppw = new PrintWriter( tmpcaw );
      ex.printStackTrace( tmppw );
         elogon = UtilBean.showError(ctx, tmpcaw.toString() );
         tmppw.close();
      } 
   } catch ( Throwable ex2 ) {} 
   finally { 
         // Printed in finally, so the client still gets the redirect script when building the
         // trace output fails.
         out.println( elogon );
          }
 } finally { 
  try {
      // Cleans up the connection, ends the page timing, then dumps the performance log inside the
      // transaction opened by useTransaction and commits it; any failure rolls back and is logged,
      // and the nested finally cleans up again.
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
  } catch (Throwable ex1){
      ctx.getDBContext().rollback();
      ex1.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback",ex1);
    } finally {
      ctx.getDBContext().cleanUp();
    }
    // Pairs with registerJSP at the start of the page.
    FuzaoThread.unregisterThread();
       }
     
    // A forward URL stored in the GUI context by the page body is followed here, after cleanup.
    if ( null != ctx ) {
        if ( null != ctx.getGUIContext()) {
            if ( ctx.getGUIContext().isJSPForwardSet() ) {
                StringBuffer clientSideRedirect = new StringBuffer("");
                HashMap params = (HashMap)ctx.getGUIContext().getJSPForwardParams();
                if ( (null != params) && (params.size() > 0 ) ) {
                    Set set = params.entrySet();
                    Iterator iter = set.iterator();
                    int cntr = 0;
                    while( iter.hasNext() ) {
                        Map.Entry m = (Map.Entry)iter.next();
                        String key =(String)m.getKey();
                        String value =(String)m.getValue();

                        // The first parameter takes "?" and the rest "&", e.g. {a=1, b=2} gives
                        // "?a=1&b=2"; the order follows the HashMap's iteration order.
                        if ( 0 == cntr ) {
                            clientSideRedirect.append( "?" + key + "=" + value + "");
                        } else {
                            clientSideRedirect.append( "&" + key + "=" + value + "");
                        }

                        cntr++;
                    }
                }

      String forwardURL = ctx.getGUIContext().getJSPForwardURL() + clientSideRedirect.toString();
      // A committed response can no longer be forwarded on the server, so the browser is sent
      // there by script instead; otherwise the buffer is cleared and the request forwarded.
      if ( response.isCommitted() ) {
          out.println( "<script language=\"JavaScript\">\ndocument.location.href = \"" + austin.util.StringUtils.escapeForJS(forwardURL) + "\";\n</script>" );
      } else {
          out.clear(); pageContext.forward( forwardURL );
      }
      return; 
            }
        }
    }
      out.print('\n');
      out.print('\n');
      out.print('\n');
 } catch ( Throwable _ex ) { 
// Pops any nested body writers back to the page's own writer before the page context handles the
// exception.
while (out != null && out != _myout) { 
	out = pageContext.popBody();
	} ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( _ex ); } 
    }
}
