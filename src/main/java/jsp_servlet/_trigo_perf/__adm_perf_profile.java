/*
 * Serves an administration page that lists stored performance profiles, shows one profile in
 * detail, or deletes profiles that match a name pattern, choosing among these by the "do_it"
 * request parameter. _jspService gets or creates the session's AustinContext and forwards to login
 * when its security context is not valid. It then checks view privilege, logs user activity, and
 * writes the header, breadcrumb path and session time-out script before running the chosen action.
 * The list action calls displayProfileList twice, and both tables post back through one hidden
 * form. Performance timing opens before the header and is closed, dumped and committed in a
 * finally block, and a forward recorded in the GUI context is followed only after that cleanup.
 */
package jsp_servlet._trigo_perf;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.gendb.GenPfmPprProfileTable;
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

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;
import trigo_perf.view.PerfLogViewer;

import weblogic.utils.StringUtils;

public final class __adm_perf_profile extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page identifier used for this page's URL, title, menu, privilege check, activity log entry
     * and performance statistics; being static, it is shared by every request.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_PERF_PROFILE;



	/**
	 * Builds a paged table of profiles from QueryExec.getPerfProfileList. Each result row is read
	 * as username at index 0, action name at 1, profile id at 2, start time in epoch milliseconds
	 * at 3 and duration at 4. The action cell becomes a link that calls the page's
	 * submit_perf_profile_detail script, and the table's delete button passes patternToShow to
	 * submit_perf_profile_list_delete, so the delete covers exactly the pattern this table was
	 * queried with.
	 */
	String displayProfileList(HttpServletRequest request, AustinContext ctx, String title, int elapsed, String patternToShow, String patternToExclude) throws AustinException
	{
      // Show list of profiles
      //
      String sHeaders[] = { "Username", "Action", "Duration", "Start Time"};
      // The pattern is escaped for JavaScript first and for HTML second, because it sits in a JS
      // string inside an HTML attribute and the browser decodes the entities before running the
      // script.
      String delButton = UtilBean.getSubmitButtonJS(ctx
                                                    , ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON)
                                                    , "onClick=\"submit_perf_profile_list_delete('" + escapeHtml(austin.util.StringUtils.escapeForJS(patternToShow)) + "'); return false\""
                                                    , true);
      String rightCell = "<td>" + delButton + "</td>";
      TableBean tblProfiles = new TableBean(request, ctx, subMenu, title, sHeaders.length, sHeaders,null);
      // At most 50 rows are shown per page of the table.
      tblProfiles.setPageSize(50);
      tblProfiles.setRightCell(rightCell);

      // Results are limited to the user's effective company and filtered by the elapsed threshold
      // and by the show and exclude patterns.
      String[][] sValues = QueryExec.getPerfProfileList(ctx, ((IUserData)ctx.getSecurityContext()).getEffCmpId(), elapsed, patternToShow, patternToExclude);
      for (int i = 0; i < sValues.length; i++ )
      {
          String sValue[] = new String[sHeaders.length];
          sValue[0] = escapeHtml(sValues[i][0]);
          // The empty href together with "return false" keeps the browser from navigating, so the
          // click only fills and submits the hidden detail form; the arguments follow the script's
          // order of profile id, company code, username, start time.
          sValue[1] = "<a href='' onclick='submit_perf_profile_detail(\"" + escapeHtml(austin.util.StringUtils.escapeForJS(sValues[i][2]))
                       + "\",\"" + ((IUserData)ctx.getSecurityContext()).getEffCmpCode()
                       + "\",\"" + escapeHtml(austin.util.StringUtils.escapeForJS(sValues[i][0])) + "\",\"" + escapeHtml(austin.util.StringUtils.escapeForJS(sValues[i][3])) + "\"); return false'>" + escapeHtml(sValues[i][1]);
          sValue[2] = "" + sValues[i][4];
          // Long.parseLong throws NumberFormatException on a non-numeric start time, which reaches
          // the page's error handler; a valid value is printed with Date.toString in the server's
          // default time zone.
          sValue[3] = "" + new Date(Long.parseLong(sValues[i][3]));
          tblProfiles.addRow(sValue);
      }
      return tblProfiles.displayTable();
	}

    // Escapes text for use inside an HTML attribute value
    private static String escapeHtml(String s)
    {
      // A null input gives an empty string, so missing query values and absent parameters print as
      // nothing.
      if (s == null) return "";
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        // Both quote kinds are replaced, so the result fits inside single-quoted attributes (the
        // onclick link and the pattern input) as well as double-quoted ones; for example a"b<c
        // becomes a&quot;b&lt;c.
        switch (c)
        {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
      }
      return sb.toString();
    }



    // this method contains the code to test all classes and jsp pages
    // to see if they need to be recompiled because of udpated java source
    public boolean _isStale(){

        // The servlet context is cast to the container's StaleChecker; the checks stop at the
        // first resource reported stale, starting with the page and then each of its five
        // includes.
        weblogic.servlet.jsp.StaleChecker stcl = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        String mainClsName = null; long mainClsLastMod = 0;

        if (stcl.isResourceStale(
                "/trigo_perf/adm_perf_profile.jsp",
                 1130213837000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/login.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/header.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/menus.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/footer.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/login_footer.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }

        return false;
    }

    // this method contains the code to test all classes and jsp pages
    // to see if they need to be recompiled because of udpated java source
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stcl){
        // Checks the same six resources in the same order as _isStale, but takes the checker as an
        // argument, so no servlet instance is needed.
        String mainClsName="";long mainClsLastMod=0;

        if (stcl.isResourceStale(
                "/trigo_perf/adm_perf_profile.jsp",
                 1130213837000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/login.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/header.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/menus.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/footer.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }
        else if (stcl.isResourceStale(
                "/utils/login_footer.jsp.include",
                 1130213803000L,
                "7.0.2.0")){
            return true;
        }


        return false;
    }


    public void _jspService(
        HttpServletRequest request
        , HttpServletResponse response
        ) 
        throws IOException, ServletException {

        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // The page context is created with a session, an 8192-character buffer and autoflush on;
        // the later out.clear() calls before forwarding can discard only output that is still in
        // this buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
            this
            , request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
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
            // These three headers stop browsers and proxies from caching the page, so each visit
            // runs the profile query again.
            response.setHeader("Pragma", "no-cache"); 
            response.setHeader("Expires", "-1"); 
            response.setHeader("Cache-Control", "no-cache"); 
            out.print("\n\n");
            out.print("\n\n");
            // The content type and charset are set while only whitespace has been written, before
            // any markup that depends on the charset.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            
  AustinContext ctx = null;



 // Double-checked lookup: the unsynchronized read covers the usual case, and the re-check under
 // the session lock stops two concurrent requests of one session from each creating a context and
 // overwriting the other's.
 if (null == (ctx = (AustinContext) session.getAttribute("ctx")))

  synchronized(session)
  {

 if (null == (ctx = (AustinContext) session.getAttribute("ctx")))

  {

  ctx = new AustinContext();

  session.setAttribute("ctx", ctx);

  }

  }

            out.print("\n");

  // When authentication is not valid, the requested URI is stored as the forward target for after
  // login, the buffered output is dropped, and the request forwards to the login page; the return
  // skips all later processing, including the cleanup blocks below.
  if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {

    HttpServletRequest fuzaoRequest = new FuzaoRequest(request);

    String validateURL = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());

    ctx.getGUIContext().setJSPForwardURL( validateURL );

            out.print("\n");
            out.clear();

    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
  }

  // BELOW is the JSP page error handling
  try {

  // Registers this page for the current thread; it is paired with FuzaoThread.unregisterThread in
  // the finally block further down.
  FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );

  FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

  // Clears any earlier entries, then opens the whole-page timer that the finally block closes with
  // the matching "Page::" label.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
 boolean accessForbidden;
 // Forbidden only when the user lacks the "<pageId>__view" privilege and the page is none of the
 // exempt page objects listed here.
 accessForbidden = (

     subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE

     &&subMenu != ResourceList.PAGE_OBJ_SIGN_OUT

     &&!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId( subMenu ) + "__view" )) // user has no view privilege on the page

     
     &&subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY

     &&subMenu != ResourceList.PAGE_OBJ_RENDERER

     &&subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP

     &&subMenu != ResourceList.PAGE_OBJ_SIGN_OUT

 );

 boolean austinOnly;

 // Pages flagged as Austin-only are refused to any context for which isAustin() is false.
 austinOnly = ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin();

 // Without braces, the nested if applies to the outer one: the context is marked invalid only when
 // access is refused and the page id does not start with "HELP_". An invalid context later
 // replaces the page body with a warning.
 if( accessForbidden || austinOnly ) 
  if ( ctx.getPageId( subMenu ).indexOf("HELP_")!=0 )
            ctx.setValid(false);

  ctx.getGUIContext().setCurrentSubMenu(subMenu);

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

 // Server-side timer; it is stopped near the end of the page, and its difference is sent to the
 // client script and to AustinPerformance.
 AustinTimer timer = new AustinTimer();

 // Splits the locale parameter on underscores into language, country and variant, leaving missing
 // parts empty: "fr_CA" gives fr, CA and an empty variant, and "en" gives language en only.
 if (null != fuzaoRequest.getParameter("locale"))
 {
     String sLocale = fuzaoRequest.getParameter("locale");
     String sCountry = "";
     String sLang = "";
     String sVariant = "";
     StringTokenizer st = new StringTokenizer(sLocale, "_");
     if (st.hasMoreTokens())
     {
         sLang = st.nextToken();
         if (st.hasMoreTokens())
         {
             sCountry = st.nextToken();
             if (st.hasMoreTokens())
                 sVariant = st.nextToken();
         }
     }
     ctx.getLocaleContext().setLocale(new Locale(sLang, sCountry, sVariant));
 }
 
 // Bit 0 of the user's log flag switches activity logging on: a flag of 3 is logged, a flag of 2
 // is not.
 if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {

  int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
  // companyId : page-id related company - page of the intra-company (or another company when forwarding )
  int logCompanyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userid, logCompanyId, subMenu, new Date()));
 }

  ctx.getLocalContext().setPage(subMenu);
 
 // The header timer opened here is closed after the breadcrumb script, and the body timer starts
 // right after it.
 ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

 // A display_look parameter rebuilds the look before its stylesheet is printed below, so the
 // change takes effect on this same page.
 if (null != fuzaoRequest.getParameter("display_look"))
   ctx.getGUIContext().buildLook( fuzaoRequest.getParameter("display_look") );

            out.print("\n\n\n<html>\n<head>\n<title>");
 out.print(Tools.displayTitle(ctx, subMenu));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
 out.print(Const.CHARSET_VALUE);
            out.print("\">\n\n");
 out.print(UtilBean.getHeadFont());
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
  
            out.print("\n\n");
 out.print(ctx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
 out.print(UtilBean.getAppFont(ctx));
            out.print("\n\n");

// The time-out in seconds comes from configuration and falls back to 1800 when it is missing or
// not an integer.
int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),
                                                                     60 * 30);

// With the default 1800, the warning interval is 300, so the script prompts after (1800-300)*1000
// = 1500000 ms and announces 300/60 = 5 minutes. Integer division rounds down, so a time-out of
// 100 gives 16 seconds and a message of 0 minutes.
int warningInterval = maxInactiveInterval / 6; // 1/6 of max_inactive_interval

            // Each function re-arms itself: when less than the warning delay has passed since the
            // last post, it waits only the remaining time. Once the delay is reached, it asks the
            // user and submits a reset form, through a hidden iframe on IE4 or a small popup
            // window elsewhere.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
 out.print( warningInterval / 60 );
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
 out.print( warningInterval / 60 );
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( (maxInactiveInterval - warningInterval) * 1000 );
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
 out.print(UtilBean.getToolbarPos(ctx));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

  StringBuffer sPathLink = new StringBuffer();
  StringBuffer sPathHtml = new StringBuffer();

  // Breadcrumb: starts with the current page's name as plain text, then walks up the parent menus
  // and puts each parent in front as a link followed by a separator image.
  TopMenu2 currentMenu = ctx.getMenu(subMenu);
  IColorScheme colorSch = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());

  sPathLink.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> " );

  sPathHtml.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
  sPathHtml.append( "<b><font color='#111111'>");
  sPathHtml.append( currentMenu.getMainPageName( ctx ) );
  sPathHtml.append( "</font></b></td>" );

  // get all parents

  while ( currentMenu.getParentMenu() != null )
    {
      currentMenu = currentMenu.getParentMenu();
      // The top-level menu is shown by its own name, any other parent by its main page name; a
      // chain Root > Admin > this page gives Root link, separator, Admin link, separator, page
      // name.
      String currentMenuName = null == currentMenu.getParentMenu() ? currentMenu.getName() : currentMenu.getMainPageName( ctx );
      // Prepending is done by keeping the path built so far, starting a new buffer with the
      // parent's cell, and then appending the old content after it.
      StringBuffer tempSPathHtml = sPathHtml;
      sPathHtml = new StringBuffer();

      sPathHtml.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" );
      sPathHtml.append( ctx.getPageURL( currentMenu.getMainPageId()));
      sPathHtml.append( "'><b><font color='#111111'>" );
      sPathHtml.append( currentMenuName );
      sPathHtml.append( "</font></b></a></td>" );
      sPathHtml.append("<td valign='middle'>" + colorSch.getSeparatorImgTag( ctx ) + "</td>");
      sPathHtml.append( tempSPathHtml );
    }

  sPathLink.append( sPathHtml );
  sPathLink.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, a link to this page is handed to the left frame's
 // LastVisitedModule, if the frame and that object exist; the HTML is escaped for JavaScript
 // because it goes into a single-quoted script string.
 if (ctx.getPageAddFlag(subMenu) ) {

	StringBuffer leftAlignHtml = new StringBuffer("");

        StringBuffer sTemp = new StringBuffer();
        sTemp.append( "<a class=popupMenu target=rightframe href=\"" );
        sTemp.append( ctx.getPageURL(subMenu) );
        sTemp.append( "\">" );
        sTemp.append( "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" );
        sTemp.append( ctx.getPageTitle(subMenu) );
        sTemp.append( "</td></a>" );

	leftAlignHtml.append( sTemp.toString() );

            out.print("\n   page_bookmark_mylinks_submenu_id = '");
 out.print( ctx.getPageId(subMenu) );
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
 out.print(subMenu);
            out.print("', '");
 out.print(austin.util.StringUtils.escapeForJS(leftAlignHtml.toString()));
            out.print("');\n           }\n        }\n    }\n");
 } 
            // The breadcrumb table is written into the parent window's path_of_active_page
            // element, if that element exists.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
 out.print(sPathLink.toString() );
            out.print("\";\n    }\n}\n\n</script>\n\n");
 ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu)); 
 ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

 // An invalid context shows only the privilege warning, then is set valid again so that the
 // warning does not carry over to the next page.
 if (!ctx.isValid() ) {
   out.println( ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1 ) );
   out.println( "You do not have privilege to access this page.<br>" );
   out.println( ctx.getGUIContext().getLook().endParagraph() ); 
   ctx.setValid( true ); // we have just displayed the error message
 }
 else {
            out.print("\n");
            out.print("\n<p>\n<br>\n<br>\n");
 
     // Keeps the page that views profiles from storing a profile of its own.
     ctx.getPerfLog().doNotDump(); // do not dump this page

            out.print("\n");
            out.print(PerfLogViewer.getStyleAndJs());
            // Both script functions fill and submit perf_profile_detail_form, which only the list
            // action writes; the detail function sets do_it to "detail", and the delete function
            // sets it to "list_delete" after the user confirms.
            out.print("\n<script>\nfunction submit_perf_profile_detail(profile_id, company_code, username, start_time)\n{\n     var f = document.perf_profile_detail_form;\n\n     f.do_it.value = \"detail\";\n     f.profile_id.value = profile_id;\n     f.company_code.value = company_code;\n     f.username.value = username;\n     f.start_time.value = start_time;\n\n     f.submit();\n     return true;\n}\n\nfunction submit_perf_profile_list_delete(profile_name_pattern)\n{\n     var f = document.perf_profile_detail_form;\n\n     f.do_it.value = \"list_delete\";\n     f.profile_name_pattern.value = profile_name_pattern;\n\n    if (confirm(\"Are you sure you want to delete those profiles ?\"))\n        f.submit();\n     return true;\n}\n</script>\n\n");


 out.print("\n\n");


   String sAction;

   // The back link built from the request is embedded in the list form, or for the detail action
   // extended with a link back to the list.
   BackLink bl = new BackLink(fuzaoRequest);

   // A missing do_it means "list"; any value other than the three handled below writes no body
   // before the back link and form.
   sAction = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("do_it"), "list");
    
   String sPattern = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("pattern"), null);
   // elapsed defaults to 10 when missing or not an integer and is passed to the query as its
   // threshold.
   int elapsed = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("elapsed"), 10);
    
   if ("list".equals(sAction))
   {
     out.println("<form method=post name=perf_profile_detail_form action='" + Tools.getURL(ctx, subMenu) + "'>");

     // By default, page profiles are shown and administration pages excluded; with a pattern such
     // as "orders", the show pattern becomes "Page::%orders%".
     String patternToShow = "Page::%", patternToExclude = "Page::/administration/%";
     if (sPattern != null)
     {
       patternToShow  = patternToShow + sPattern + "%"; // the pattern given to the "SELECT LIKE"
       patternToExclude = "X"; // as no page as "X" in its name, no profil will be excluded
     }
     out.println(displayProfileList(fuzaoRequest, ctx, "Page Profiles", elapsed, patternToShow, patternToExclude));

     out.println("<br>");

     // The executable table always uses "Executable::%" and ignores the user's pattern.
     out.println(displayProfileList(fuzaoRequest, ctx, "Executable Profiles", elapsed, "Executable::%", "X"));

     // These hidden field names must match the ones the two script functions fill, and the form is
     // only complete when they are written inside it.
     out.println("<input type=hidden name=do_it>");
     out.println("<input type=hidden name=profile_name_pattern>");

     out.println("<input type=hidden name=profile_id>");
     out.println("<input type=hidden name=company_code>");
     out.println("<input type=hidden name=username>");
     out.println("<input type=hidden name=start_time>");            


     out.println("<table> <tr>");
     out.println("<td>");
     out.println("Pattern : ");
     out.println("</td>");
     out.println("<td>");
     // The pattern is echoed back escaped inside the single-quoted value; elapsed is an int and is
     // printed as is.
     out.println("<input type=text name=pattern value='" + (sPattern == null ? "" : escapeHtml(sPattern)) + "'>");
     out.println("</td>");
     out.println("<td>");
     out.println("Elapsed Time : ");
     out.println("</td>");
     out.println("<td>");
     out.println("<input type=text name=elapsed value='" + elapsed + "'>");
     out.println("</td>");
     out.println("<td>");
     out.println("<input type=submit name=Find>");
     out.println("</td>");
     out.println("</tr> </table>");

     out.println(bl.getIntoForm());
     out.println("</form>");
   }
   else if ("detail".equals(sAction))
   {
     bl = bl.addNewLink(Tools.getURL(ctx, subMenu), " the list of profiles", "");

     // A missing or non-numeric profile_id falls back to the table's default profile id value.
     int nProfileId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("profile_id"), GenPfmPprProfileTable.PROFILE_ID_DEFAULT_VALUE);
     out.println(PerfLogViewer.getPerfLogDetailByProfileId(ctx, fuzaoRequest, subMenu, nProfileId, false));
   }
   else if ("list_delete".equals(sAction))
   {
     // The pattern is the one a table's delete button sent. Matching profiles of the effective
     // company are deleted, and then purgePerfProfiles runs.
     String sProfileNamePattern = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("profile_name_pattern"));
     QueryExec.delPerfProfiles(ctx, ((IUserData)ctx.getSecurityContext()).getEffCmpId(), sProfileNamePattern);
     QueryExec.purgePerfProfiles(ctx);
     out.println(UtilBean.showResult(ctx, "Profiles successfully deleted."));
   }
   
   out.println("<p>");

   out.println( bl.displayBackTable( ctx ) );

   out.println(TableBean.displayForm(ctx, fuzaoRequest, subMenu, true)); // at the end

            out.print("\n\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");

  }

  // Closes the body timer; when an exception is thrown this line is skipped, and only the
  // whole-page timer is closed in the finally block.
  ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));

            // Client time is measured from initialTime, which the script in the page head sets.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Errors while timing are only printed, so that they do not send a finished page to the error
  // handler.
  try
  {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
  } catch (Throwable _tp) {
    _tp.printStackTrace();
  }

            out.print("\n// alert(sPerformance);\n</script>\n\n");

  out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ) );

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

          } catch (Throwable _t) {
            // By default, the error output is a script that sends the top window to the static
            // error page.
            String errMsg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                  + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
                  + "\"\n"
                  + "</script>\n";

            try
            {
              // Only errors that are not AustinException instances are written to the jsp.footer
              // log.
              if (!(_t instanceof AustinException))
                Logger.getLogger("jsp.footer").error("Not an AustinException", _t);

              // show the error in the page
              if ("true".equals(Configuration.getValue("exception_visible", "")))
              {
                // The stack trace replaces the redirect only when exception_visible is "true" in
                // the configuration and the context is an Austin one.
                if (ctx.isAustin())
                {
                  CharArrayWriter caw = new CharArrayWriter(1000);
                  PrintWriter pw = new PrintWriter(caw);
                  _t.printStackTrace(pw);
                  errMsg = UtilBean.showError(ctx, caw.toString());
                  pw.close();
                }
              }

            } catch (Throwable _t2) {
              // catch all exceptions while processing the real error
              // and display the original error page
            } finally {

              // Printed in a finally block, so the redirect or error text is written even when
              // building the detailed message failed.
              out.println( errMsg );

            }
          } finally {

            try
            {
                 // Cleans up the database context first, then closes the page timer and dumps the
                 // performance log inside a new transaction and commits. A failure rolls back and
                 // is logged, and the final cleanUp runs either way.
                 ctx.getDBContext().cleanUp();

                ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();

                ctx.getDBContext().commit();
            } catch (Throwable _t3) {

            ctx.getDBContext().rollback();
            _t3.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", _t3);

            } finally {

                 ctx.getDBContext().cleanUp();
            }

            // Runs after every outcome of the inner try, matching the registerJSP call at the
            // start of processing.
            FuzaoThread.unregisterThread();

          }
  // BELOW are the statements after the exception handling

  // we are forwarding if the page is set at this stage

  if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
  {
          // Builds a query string from the stored forward parameters, with "?" before the first
          // and "&" before each later one: a=1 and b=2 give "?a=1&b=2", in HashMap iteration
          // order.
          StringBuffer forwardParams = new StringBuffer("");
          HashMap paramsMap = ctx.getGUIContext().getJSPForwardParams();
          if (null != paramsMap && paramsMap.size() > 0)
          {
            // loop over all params of Map
            Iterator i = paramsMap.entrySet().iterator();
            int iIndex = 0;
            while (i.hasNext())
            {
              Map.Entry me = (Map.Entry) i.next();              
              String sKey = (String)(me.getKey());
              String sValue = (String)(me.getValue());
              if (iIndex == 0)
                forwardParams.append("" + "?" + sKey + "=" + sValue + "");
              else
                forwardParams.append("" + "&" + sKey + "=" + sValue + "");
              iIndex++;
            }
          }

    

            // Clears the buffered page output so that only the forward target's content is sent.
            out.clear();

     pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+forwardParams.toString());
            return;
  }

            out.print("\n");
            out.print("\n");
            out.print("\n\n");

        } catch( Throwable e ) {

          // Pops nested body writers until the original writer is current again, then lets the
          // container's page context handle the exception.
          if (out != _originalOut) {
             while( out != null && out != _originalOut ) {
               out = pageContext.popBody();
             }
          }
          ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
        }

    }

}
