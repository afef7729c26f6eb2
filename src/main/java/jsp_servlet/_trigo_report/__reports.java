/*
 * Renders a reports landing page inside a framed layout. It loads or creates the session's
 * AustinContext and forwards unauthenticated users to the login page. For everyone else it checks
 * view privilege for this page, may log the visit and switch locale, then writes an HTML head with
 * a session keep-alive script. The body pushes a breadcrumb path into the parent frame and writes
 * one paragraph per report-related page the user may view. Past the login check, a finally block
 * ends the perf log, commits or rolls back, cleans up the DB context and unregisters the thread; a
 * forward URL left on the GUI context is then followed. _isStale and _staticIsStale report whether
 * the page or any of its five includes has changed.
 */
package jsp_servlet._trigo_report;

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

@SuppressWarnings({ "deprecation", "rawtypes", "unchecked", "unused", "null", "static-access" })
public final class __reports extends JspBase implements StaleIndicator {

	
 // Page object id for this page, shared by all requests. It is the key for this page's URL, page
 // id, title, view privilege, activity log entry, perf section names and timing stats.
 static int subMenu =   ResourceList.PAGE_OBJ_REPORTS; 

  // Asks the servlet context, cast to StaleChecker, about the page source and then each of its
  // five includes against the recorded timestamps. It returns true at the first stale resource and
  // false only when none is stale.
  public boolean _isStale() {
    StaleChecker sc = 
      (StaleChecker) getServletConfig().getServletContext();

    // Receives each timestamp inline as it is passed to the check; its value is not read
    // afterwards.
    long lastModified_e2;
    if (sc.isResourceStale(
       "/trigo_report/reports.jsp",
        lastModified_e2 = 1130214765000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/login.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/header.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/menus.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/footer.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/login_footer.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    return false;
  }
  // Runs the same six checks as _isStale, but takes the checker as a parameter so no instance is
  // needed. The resource lists in the two methods must stay identical.
  public static boolean _staticIsStale(StaleChecker sc) {

    long lastModified_e2;
    if (sc.isResourceStale(
       "/trigo_report/reports.jsp",
        lastModified_e2 = 1130214765000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/login.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/header.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/menus.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/footer.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    if (sc.isResourceStale(
       "/utils/login_footer.jsp.include",
        lastModified_e2 = 1130213803000l,
           "7.0.2.0"
      )) {
          return true;
    }

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    // The returned context is discarded; the call has no effect on the rest of the method.
    getServletConfig().getServletContext();
    PageContext pageContext = null;
    HttpSession session = null;

    
    // Buffer of 8192 chars with autoflush, and session support on. The out.clear() calls before
    // each forward can only discard text that is still in this buffer and has not yet been
    // flushed.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, 
	              null, true, 8192, true);
	  JspWriter out = pageContext.getOut();
	  // Keeps the original writer so the outermost catch can pop any nested body writers back to
	  // it.
	  JspWriter tmp_out = out;
	
    // Passing true creates a session when none exists, so session is not null below.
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
      out.print("\n");
      // These three no-cache headers stop the browser from reusing a copy of a page whose content
      // depends on privileges and session state.
      response.setHeader( "Pragma", "no-cache");
      response.setHeader( "Expires", "-1");
      response.setHeader( "Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      // Set before any body text is flushed; the meta tag in the head repeats the same charset.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
 AustinContext ctx = null; 
    

  // Double-checked creation. The first read avoids locking on the common path. The second read
  // inside synchronized(session) stops two concurrent requests on one session from each storing
  // their own context.
  ctx = (AustinContext)session.getAttribute("ctx");
  if (ctx == null)
  {
      synchronized (session)
      {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null)
          {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
          }
      }
  }

      out.print("\n");

// For a user who is not authenticated, the requested URI is validated and stored as the forward
// target so login can return here. The blank lines already buffered are cleared before forwarding
// to the login page. The return happens before the inner try, so the perf/DB finally block below
// does not run on this path.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    FuzaoRequest pr = new FuzaoRequest(request);
    String jspForwardURL = pr.getRequestURI();

    jspForwardURL = ctx.getGUIContext().validateGotoURL(jspForwardURL);
    ctx.getGUIContext().setJSPForwardURL(jspForwardURL);

			      out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return; 
}

try
{
    // Paired with FuzaoThread.unregisterThread() in the finally block, which runs however the page
    // body ends.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest pr = new FuzaoRequest(request);
    
        
    // Clears earlier entries, then opens the "Page::<url>" section that the finally block ends.
    // The header and body sections are nested inside it.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
        
    // valid turns false only when subMenu is none of the exempt page ids and the user lacks the
    // "<pageId>__view" action. Because of short-circuiting, hasAccess is called only when the
    // first two comparisons pass.
    boolean valid = true;
    if ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
         !((ISecurityAccessHandler)ctx.getSecurityContext()).
                hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))&&
             subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
             subMenu != ResourceList.PAGE_OBJ_RENDERER &&
             subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
             subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
         )
    {
        valid = false;
    }

    // Make sure only Austin accesses this Austin-only page
    if( ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin() )
    {
        valid = false;
    }

    // indexOf(...) != 0 means the page id does not start with "HELP_". An id like "HELP_X" gives
    // 0, so help pages never set the invalid flag. The flag lives on the session context until the
    // body resets it.
    if (!valid && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        ctx.setValid(false);
    }

            
    ctx.getGUIContext().setCurrentSubMenu(subMenu);    
    // Current company of the context, used as the logged company when ctx.isAustin() is true.
    int compId = ctx.getCompanyId(); 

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
      out.print("\n");
      out.print("\n");
      // The footer script subtracts initialTime from the time at that point to report client-side
      // milliseconds.
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
      out.print("\n");
      out.print("\n");
      out.print("<script language=\"JavaScript\">\n");
      out.print("    var pagectx = new Object();\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
  // The footer calls timer.stop() and reports getDiff() as server-side milliseconds.
  AustinTimer timer = new AustinTimer(); 
  // Splits the locale parameter on "_". For example, "fr_CA" gives language fr, country CA and
  // variant "", while "en" sets only the language. Tokens after the third are ignored. The locale
  // is stored on the context's locale context, so it applies to later pages as well.
  if (null != pr.getParameter("locale"))
  {
      String locale = pr.getParameter("locale");

      String language = "";
      String country = "";
      String variant = "";

      java.util.StringTokenizer strTok = new java.util.StringTokenizer(locale, "_");
      if (strTok.hasMoreTokens())
      {
          language = strTok.nextToken();
          if (strTok.hasMoreTokens())
          {
              country = strTok.nextToken();
              if (strTok.hasMoreTokens())
              {
                  variant = strTok.nextToken();
              }
          }
      }

      ctx.getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
  }

    // Bit 0 of the user's log flag turns on activity logging. A flag of 3 (binary 11) logs the
    // visit; a flag of 2 does not. Users for whom isAustin() is false are logged under their own
    // company id, the rest under compId. A failed insert goes to the error handler below.
    if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) ==
        1)
    {
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
        int logCompanyId = (!ctx.isAustin()) ? 
                           ((IUserData)ctx.getSecurityContext()).getCompanyId():
                           compId;
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new java.util.Date()));
    }
    
    ctx.getLocalContext().setPage(subMenu);

    // This header section is ended just before the body section begins.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  // Must run before getLook().getStyleSheet() is printed below, so the requested look already
  // applies to this page.
  if (null != pr.getParameter("display_look"))
  {
      ctx.getGUIContext().buildLook(pr.getParameter("display_look"));
  }

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("<html>\n");
      out.print("<head>\n");
      out.print("<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n");
                        

      out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
                        out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                        out.print(String.valueOf(Const.CHARSET_VALUE));
                        out.print("\">\n");
                        out.print("\n");
                        out.print(String.valueOf(UtilBean.getHeadFont()));
                        out.print("\n");
                        out.print("<script src=\"/js/tools.js\"></script>\n");
                        out.print("\n");
                        out.print("\n");
                        out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
                        out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
                        out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
                        out.print("\n");
                        out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
                        out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
                        out.print("\n");
                        out.print("<script>\n");
                        out.print("function nyi() { alert('not yet implemented');}\n");
                        out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
                        out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
                        out.print("Menu.prototype.showTimeout = 250;\n");
                        out.print("Menu.prototype.closeTimeout = 250;\n");
                        out.print("</script>\n");
                        out.print("\n");
                        out.print("\n");
                        out.print("\n");
                        
                        out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
    out.print("\n");
    out.print("\n");
    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
    out.print("\n");
    out.print("\n");
  
    // Timeout in seconds, falling back to 1800 through checkInt. standardInterval is one sixth of
    // it. The warning fires (max - max/6)*1000 ms after the last post: for 1800 that is 1500 s, or
    // 1500000 ms, and the prompt says 300/60 = 5 minutes. Integer division rounds down, so 1000
    // gives 834000 ms and "2 minutes".
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int standardInterval = maxInactiveInterval/6;
  
      out.print("\n");
      // Client-side keep-alive. Once the threshold has passed since the last post, the user is
      // asked to confirm, and a form is submitted to /blank.jsp and the timer re-armed. Before the
      // threshold, the timer is re-armed for the remaining time. The IE4 branch submits through a
      // hidden iframe. Other browsers get a small popup that writes its own form and prompt, then
      // closes.
      out.print("<script language=\"JavaScript\">\n");
      out.print("\n");
      out.print("\n");
      out.print("    setLastPostTime();\n");
      out.print("    function resetTrigoSessionIE4()\n");
      out.print("    {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(")\n");
      out.print("        {\n");
      out.print("            if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(standardInterval/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n"); 
      out.print("            {\n");
      out.print("                var f = document.reset_session_form;\n");
      out.print("                f.submit();\n");
      out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(");\n");
      out.print("            }\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      out.print("    function resetTrigoSessionPopup(a) {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(")\n");
      out.print("        {\n");
      out.print("            h = 100;\n");
      out.print("            w = 100;\n");
      out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
      out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
      out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
      out.print("                \n");
      out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
      out.print("            reset_session_window.document.writeln('<html><body>');\n");
      out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
      out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
      out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(standardInterval/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n"); 
      out.print("            reset_session_window.document.writeln('    {');\n");
      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(");');\n");
      out.print("            reset_session_window.document.writeln('    }');\n");
      out.print("            reset_session_window.document.writeln('<\\/script>');\n");
      out.print("            reset_session_window.document.writeln('</body></html>');\n");
      out.print("            reset_session_window.close();\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
      out.print("    if (IE4)\n");
      out.print("    {\n");
      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("    else\n");
      out.print("    {\n");
      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval-standardInterval)*1000));
      out.print(");\n");
      out.print("    }\n");
      out.print("</script>\n");
                        out.print("\n");
                        out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
                        out.print("\n");
                        out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                        out.print("\n");
                        out.print("\n");
                        out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
                        out.print("\n");
                        out.print("<style type=\"text/css\">\n");
                        out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
                        out.print("</style>\n");
                        out.print("\n");
                        out.print("</head>\n");
                        out.print("\n");

      out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                        
                        // Find out the submenus that this menu is located in, and display appropriately
                        StringBuffer sb_path_of_active_page;
                        StringBuffer sb_path;

                        // Breadcrumb builder. It starts with an unlinked bold cell for the active
                        // menu's main page. It then walks up parent menus, prepending a linked
                        // cell and a separator for each, so the final order runs from the root to
                        // the active page.
                        sb_path_of_active_page = new StringBuffer();
                        sb_path = new StringBuffer();

                        TopMenu2 menu = ctx.getMenu(subMenu);

                        // Taken from the active menu before the loop reassigns menu, so every
                        // separator uses the active page's color scheme.
                        IColorScheme cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                        sb_path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                        sb_path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                        sb_path.append("<b><font color='#111111'>");
                        sb_path.append(menu.getMainPageName(ctx));
                        sb_path.append("</font></b></td>");

                        // With active page C under B under root A, the first pass gives "B-link
                        // sep C" and the second gives "A-link sep B-link sep C". The root uses
                        // getName() and every other level uses getMainPageName(ctx).
                        while ( menu.getParentMenu() != null )
                        {
                            menu = menu.getParentMenu();

                            String menuName = null==menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
                            // Holds the path built so far; appending it after the new cells is
                            // what puts each parent in front.
                            StringBuffer sb_partial_path = sb_path;
                            sb_path = new StringBuffer();
                            sb_path.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" );
                            sb_path.append(ctx.getPageURL(menu.getMainPageId()));
                            sb_path.append("'><b><font color='#111111'>");
                            sb_path.append( menuName );
                            sb_path.append("</font></b></a></td>");

                            sb_path.append("<td valign='middle'>"+cs.getSeparatorImgTag(ctx)+"</td>");

                            sb_path.append(sb_partial_path);
                        }
                        sb_path_of_active_page.append(sb_path);
                        sb_path_of_active_page.append("</tr></table>");
      out.print("\n");
      out.print("\n");
      out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
      out.print("\n");
      out.print("<script language='JavaScript'>\n");
      out.print("\n");
      out.print("var page_bookmark_mylinks_extra = '';\n");
      out.print("var page_bookmark_mylinks_title = '';\n");
      out.print("var page_bookmark_mylinks_submenu_id = '';\n");
      out.print("\n");
// When the page's add flag is set, the page registers itself as a link with LastVisitedModule in
// the frame at top.frames[0].frames[0].frames[0]. Each level is null-checked, so the script does
// nothing outside that frame layout. The link HTML goes through escapeForJS because it sits inside
// a single-quoted JS string.
if (ctx.getPageAddFlag(subMenu))
{
    String bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu) + "</td></a>";  

      out.print("   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n");
      out.print("   var trigoframe = top.frames[0];\n");
      out.print("    if (trigoframe != null)\n");
      out.print("    {\n");
      out.print("        var contentframe = trigoframe.frames[0];\n");
      out.print("        if (contentframe != null)\n");
      out.print("        {\n");
      out.print("           var leftfrm = contentframe.frames[0];\n");
      out.print("           if (leftfrm != null\n");
      out.print("               && leftfrm.LastVisitedModule != null\n");
      out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
      out.print("           {\n");
      out.print("               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(bookmarkLink)));
      out.print("');\n");
      out.print("           }\n");
      out.print("        }\n");
      out.print("    }\n");
      out.print("\n");
}
      out.print("\n");
      // Replaces the parent frame's path_of_active_page content with the breadcrumb. The HTML
      // built above quotes its own attributes with single quotes, which fit inside this
      // double-quoted literal.
      out.print("if (window.parent)\n");
      out.print("{\n");
      out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
      out.print("    {\n");
      out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(sb_path_of_active_page.toString()));
      out.print("\";\n");
      out.print("    }\n");
      out.print("}\n");
      out.print("\n");
      out.print("</script>\n");
      out.print("\n");

ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


// Without privilege, only a warning paragraph is shown. setValid(true) resets the session-held
// flag so the next page starts clean.
if (!ctx.isValid())
{
    out.println(ctx.getGUIContext().getLook().
                startParagraph(subMenu, "Warning", -1) );

    // No privilege
    out.println("You do not have privilege to access this page.<br>");

    out.println(ctx.getGUIContext().getLook().endParagraph());

    // Reset
    ctx.setValid(true);
} // end of if (privilege less)
else
{
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");

  // Built from the current request; its back table is printed after the sections.
  BackLink backLink = new BackLink(pr); 
      out.print("\n");
  // Each of the five sections below is guarded by its own view privilege and shows the target
  // page's title and description. A user with none of them sees only the back table.
  if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).
       hasAccess(ObjectActionInfo.PAGE_OBJ_REPORT_CONSOLE__view))
  {
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_REPORT_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_REPORT_CONSOLE), ResourceList.PAGE_OBJ_REPORT_CONSOLE, pr)));
        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_REPORT_CONSOLE)));
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n");
  }
      out.print("\n");
  if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).
       hasAccess(ObjectActionInfo.PAGE_OBJ_REPORT_DEF__view))
  {
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_REPORT_DEF, ctx.getPageTitle(ResourceList.PAGE_OBJ_REPORT_DEF), ResourceList.PAGE_OBJ_REPORT_DEF, pr)));
        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_REPORT_DEF)));
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n");
  }
      out.print("\n");
  if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).
       hasAccess(ObjectActionInfo.PAGE_OBJ_REPORT_VIEW__view))
  {
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_REPORT_VIEW, ctx.getPageTitle(ResourceList.PAGE_OBJ_REPORT_VIEW), ResourceList.PAGE_OBJ_REPORT_VIEW, pr)));
        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_REPORT_VIEW)));
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n");
  }
      out.print("\n");
  if ( ((ISecurityAccessHandler)ctx.getSecurityContext()).
       hasAccess(ObjectActionInfo.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view))
  {
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE), ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE, pr)));
        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE)));
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n");
  }
      out.print("\n");
  if (((ISecurityAccessHandler)ctx.getSecurityContext()).
       hasAccess(ObjectActionInfo.PAGE_OBJ_SUPPLIER_HISTORY__view))
  {
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SUPPLIER_HISTORY, ctx.getPageTitle(ResourceList.PAGE_OBJ_SUPPLIER_HISTORY), ResourceList.PAGE_OBJ_SUPPLIER_HISTORY, pr)));
        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_SUPPLIER_HISTORY)));
        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
        out.print("\n");
  }
      out.print("\n");
      out.print(String.valueOf(backLink.displayBackTable(ctx)));
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
                        out.print("\n");
                        out.print("\n");
                        out.print("<!-- start footer -->\n");
                        out.print("\n");
} // if (privilege exists)




// Reached on both the privileged and the unprivileged path, so the body section is always closed
// before the footer.
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      out.print("\n");
      out.print("\n");
      out.print("<script>\n");
      out.print("if (null != initialTime)\n");
      out.print("{\n");
      out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
      out.print("}\n");
    // Timing failures are caught and printed so the rest of the footer is still written. The
    // server time is also recorded per page id through AustinPerformance.update.
    try {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable th)
    {
        th.printStackTrace();
    }

      out.print("\n");
      out.print("// alert(sPerformance);\n");
      out.print("</script>\n");
      out.print("\n");

  out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

      out.print("       \n");
      out.print("\n");
      out.print("</body>\n");
      out.print("</html>\n");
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
        // By default the error output is a script that sends the top document to the static error
        // page. Exceptions that are not AustinException are logged. When exception_visible is
        // "true" and ctx.isAustin() is true, the stack trace is shown through showError instead.
        // Failures in this handling are swallowed, and the finally block prints displayStr either
        // way.
        String displayStr = "<script language=\"JavaScript\">\n" +
           "top.document.location.href = \"" +
           Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
           "</script>\n";
        try
        {
            if (!(th instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", th);
            }
            boolean trace = "true".equals(Configuration.getValue("exception_visible",""));
            if (trace && ctx.isAustin())
            {
                CharArrayWriter charWriter = new CharArrayWriter(1000);
                PrintWriter writer = new PrintWriter(charWriter);
                th.printStackTrace(writer);
                displayStr = UtilBean.showError(ctx, charWriter.toString());
                writer.close();
            }
        } catch (Throwable notUsed)
        {
        } finally
        {
            out.println(displayStr);
        }
    } finally
    {
        // Cleans up the DB context, ends the page perf section, then opens a transaction. Anything
        // dump() does through the DB context falls inside that transaction and is committed, or
        // rolled back and logged on failure. A second cleanUp runs in any case, and the thread is
        // unregistered last.
        try
        {
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end( "Page::" + ctx.getPageURL(subMenu) );
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();

            ctx.getDBContext().commit();
        } catch (Throwable e)
        {
            ctx.getDBContext().rollback();
            e.printStackTrace();
            Logger.getLogger("jsp.footer").error( "Performance: rollback", e );
        } finally
        {
            ctx.getDBContext().cleanUp();
        }
        FuzaoThread.unregisterThread();
    }
// Runs after the finally block, for a forward URL set on the GUI context during the request.
// Parameters become a query string, with "?" before the first pair and "&" before the rest. For
// example, {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order. The buffered page is cleared
// before forwarding.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
    StringBuffer qryStr = new StringBuffer("");
    java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();
    if (null != params && params.size() > 0)
    {
        java.util.Set entrySet = params.entrySet();
        int i = 0;
        for (java.util.Iterator it = entrySet.iterator(); it.hasNext(); ++i)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (i == 0)
            {
                qryStr.append("?" + key + "=" + value + "");
            } else
            {
                qryStr.append("&" + key + "=" + value + "");
            }
        }
    }
      out.clear();
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + qryStr.toString());
      return; 
}
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
    } catch (Throwable t) {
      // Pops any nested body writers back to the original writer, then passes the exception to the
      // page context's handler.
      while (out != null && out!=tmp_out) { 
        out = pageContext.popBody(); 
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
