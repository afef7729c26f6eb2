/*
 * Serves an administration page that reports per-page response times, either from live in-memory
 * counters or from a stored snapshot picked by index, and lets the user flush the live counters to
 * the database. A request first gets or creates the session's context and forwards to the login
 * page if its security context is not valid. It then checks view access, writes the HTML head with
 * session time-out scripts and a breadcrumb path, and writes either the statistics body or a
 * privilege warning. The context's perf log times the Page, Header and Body segments, and a
 * separate timer feeds this page's own time into the statistics. The inner finally writes the perf
 * log in a transaction and unregisters the thread, any forward set on the GUI context is followed
 * afterwards, and the outer catch passes any Throwable to the page context.
 */
package jsp_servlet._trigo_perf;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenPfmPfiPerfIndex;
import austin.gendb.GenPfmPfiPerfIndexTable;
import austin.gendb.GenPfmPfmPerformance;
import austin.gendb.GenPfmPfmPerformanceTable;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __adm_perf extends JspBase implements StaleIndicator {

  /**
   * Page identifier used for every context lookup on this page (URL, id, title, menu, access
   * check) and as the key under which this page's own time is recorded; it is static and not
   * final, so it is shared by all instances.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_PERF_INFO;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_perf/jsp/adm_perf.jsp#1 $";
  static final String cvsTagName = "$Name:  $";
  /**
   * Returns true as soon as the page or any one of its five included fragments is reported stale
   * against its recorded modification time, checking them in a fixed order; false only when none
   * is stale.
   */
  public boolean _isStale() {
    StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
    java.lang.Object stalePage = null;
    long lastModified = 0L;
    stalePage = "/trigo_perf/adm_perf.jsp";
    lastModified = 1130213837000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/login.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/header.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/menus.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/footer.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/login_footer.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    return false;
  }
  /**
   * Runs the same six checks as the instance method against a checker passed in, so a caller can
   * test staleness without an instance.
   */
  static public boolean _staticIsStale(StaleChecker sci) {
    java.lang.Object stalePage = null;
    long lastModified = 0L;
    stalePage = "/trigo_perf/adm_perf.jsp";
    lastModified = 1130213837000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/login.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/header.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/menus.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/footer.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    stalePage = "/utils/login_footer.jsp.include";
    lastModified = 1130213803000L;
    if (sci.isResourceStale((String)stalePage,lastModified,"7.0.2.0")) return true;
    return false;
  }
  /**
   * Writes the whole page for one request; the fixed order of steps (context, login check, access
   * check, head, body, timing, cleanup, forward) matters because later steps read state the
   * earlier ones set on the shared context.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {
    getServletConfig().getServletContext();
    java.lang.Object self=null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _originalOut = null;
    
    self = this;
    // Creates the page context with an 8192-byte buffer, session support and auto-flush; because
    // output is buffered, the later out.clear() calls can discard what was written before a
    // forward, as long as the buffer has not been flushed yet.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,  8192, true);
    out = pageContext.getOut();
    _originalOut = out;
    // Creates a session if there is none, so the context attribute lookup below always has a
    // session to read from.
    HttpSession session = request.getSession(true);
    
    try {                    
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n");
// These three headers stop caching, so each visit shows the current statistics and not a stored
// copy.
response.setHeader("Pragma","no-cache");
response.setHeader("Expires","-1");
response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");
AustinContext ctx = null;
ctx = (AustinContext)session.getAttribute("ctx");
// double-checked so that concurrent requests of one session share a single context
if (null == ctx)
{
    synchronized(session)
    {
        ctx = (AustinContext)session.getAttribute("ctx");
        if (null == ctx)
        { 
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }       
    }
}

      out.print("\n");

// An unauthenticated user is sent to login, and the validated request URI is stored as the forward
// URL so the login flow can come back here; the return comes before the thread is registered and
// before the perf log starts, so the cleanup finally further down does not run for this case.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
    HttpServletRequest request2 = new FuzaoRequest(request);
    String sTarget = ctx.getGUIContext().validateGotoURL(request2.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(sTarget);
    out.print("\n");
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

    try
    {    

// Pairs with unregisterThread at the end of the finally block below.
FuzaoThread.registerJSP( ctx.getPageURL( subMenu) );

FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

// The reset clears earlier requests' entries, so the log holds only this request's segments; the
// matching end for "Page::" is in the finally block.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL( subMenu) );

// True only when the user lacks the "<pageId>__view" action and the page is none of the listed
// exempt pages; for example, a user without that action on this page gets true, and the body then
// shows the privilege warning.
boolean bInactivePage = 
                   (!((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                    (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) || 
                    ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view")) ||
                    (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
                    (subMenu == ResourceList.PAGE_OBJ_RENDERER) ||
                    (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
                    (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) )
                 );
// Pages flagged for austin users only are also closed to users whose context is not austin.
boolean is_not_austin = ctx.getPageAustinOnlyFlag( subMenu) && !ctx.isAustin();
// indexOf == 0 means the page id starts with "HELP_"; such pages are never marked invalid here.
if ((bInactivePage || is_not_austin) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
{
    // Marking the context invalid makes the body branch below print the warning; that branch sets
    // it valid again afterwards.
    ctx.setValid( false);
}

ctx.getGUIContext().setCurrentSubMenu( subMenu);

// Used as the company for the activity log entry when the user is austin.
int iCompanyId = ctx.getCompanyId();

      out.print("\n\n"); out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n\n");
      out.print("\n");
      // initialTime is taken in the browser as the page starts loading; the closing script
      // subtracts it to report client-side time.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// The timer is stopped near the end of the page, and its difference is printed as server time and
// recorded for this page.
AustinTimer timer = new AustinTimer();
        // An optional "locale" parameter is split on underscores into language, country and
        // variant; for example "de_CH" gives Locale("de","CH",""), and "fr" gives
        // Locale("fr","","").
        String sDispLock = (null != fuzaoRequest.getParameter("locale"))?
                           (fuzaoRequest.getParameter("locale")):null;
        if (sDispLock != null)
        {
            String sLang = "";
            String sCountry = "";
            String sVar = "";
            // StringTokenizer skips empty tokens, so "en__X" yields "en" and "X" and sets the
            // country to "X", and an empty parameter yields no tokens and an all-empty locale.
            StringTokenizer st = new StringTokenizer(sDispLock, "_" );
            if ( st.hasMoreTokens() )
            {
                sLang = st.nextToken();
                if ( st.hasMoreTokens() )
                {
                    sCountry = st.nextToken();
                    if ( st.hasMoreTokens() )
                        sVar = st.nextToken();
                }
            }
            ctx.getLocaleContext().setLocale(new Locale(sLang, sCountry, sVar));
        }           
        // Only the lowest bit of the log flag enables activity logging: a flag of 3 logs (3 & 1 ==
        // 1), a flag of 2 does not.
        if ( (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 )
        {
            int nIid = ((IUserData)ctx.getSecurityContext()).getUserId();
            // For austin users the activity is logged against the context's company id; for other
            // users it is logged against the user's own company.
            int cid = ctx.isAustin() ? iCompanyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
            GenSecLogUseractivityTable.insert(ctx,
                            new GenSecLogUseractivity(nIid, cid, subMenu, new Date()));
        }       

ctx.getLocalContext().setPage(subMenu);
// The header segment is closed just before the body segment starts, further down.
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL( subMenu) );
// A "display_look" parameter rebuilds the look before its stylesheet is read into the head below.
if (null != fuzaoRequest.getParameter("display_look"))
{
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

      out.print("\n\n\n");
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

      out.print("\n"); out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n"); out.print("\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n"); out.print("\n");

// Interval in seconds, defaulting to 30*60 = 1800; the warning part is then 1800 / 6 = 300 s, so
// the scripts fire after 1000 * (1800 - 300) = 1,500,000 ms and say "5 minutes" (300 / 60).
int nInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
// the session time-out warning is shown during the last sixth of the interval
int nWarningInterval = nInterval / 6;

      out.print("\n");
      out.print("<script language=\"JavaScript\">\n"); out.print("\n"); out.print("\n");
      out.print("    setLastPostTime();\n");
      // Once the time since the last post reaches the threshold, asks the user and, on
      // confirmation, submits the hidden form to /blank.jsp and re-arms the timer for a full
      // threshold; otherwise it re-arms for just the time that remains.
      out.print("    function resetTrigoSessionIE4()\n");
      out.print("    {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print(")\n");
      out.print("        {\n");
      out.print("            if (window.confirm(\"Your session will time-out in ");
      out.print(nWarningInterval/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))\n");
      out.print("            {\n");
      out.print("                var f = document.reset_session_form;\n");
      out.print("                f.submit();\n");
      out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print(");\n");
      out.print("            }\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n"); out.print("\n");
      // Same check for browsers other than IE4, but the reset form and its confirm dialog are
      // written into a small centred popup window, which is then closed.
      out.print("    function resetTrigoSessionPopup(a) {\n");
      out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
      out.print("        if (timeSinceLastPost >= ");
      out.print(1000 * (nInterval - nWarningInterval));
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
      out.print(nWarningInterval/60);
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
      out.print("            reset_session_window.document.writeln('    {');\n");
      out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
      out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print(");');\n");
      out.print("            reset_session_window.document.writeln('    }');\n");
      out.print("            reset_session_window.document.writeln('<\\/script>');\n");
      out.print("            reset_session_window.document.writeln('</body></html>');\n");
      out.print("            reset_session_window.close();\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("        {\n");
      out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print("-timeSinceLastPost);\n");
      out.print("        }\n");
      out.print("    }\n"); out.print("\n");
      // IE4 gets a hidden zero-size iframe as the target of the reset form, so the reset needs no
      // visible window; every other browser gets the popup variant.
      out.print("    if (IE4)\n");
      out.print("    {\n");
      out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
      out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
      out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
      out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print(");\n");
      out.print("    }\n");
      out.print("    else\n");
      out.print("    {\n");
      out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(1000 * (nInterval - nWarningInterval));
      out.print(");\n");
      out.print("    }\n");
      out.print("</script>\n"); out.print("\n");
      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
      out.print("\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");

      out.print("\n");
      out.print("<style type=\"text/css\">\n");
      out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
      out.print("</style>\n"); out.print("\n");
      out.print("</head>\n");
      out.print("\n");
      out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\"");                  
                  {
                               // The body tag is finished with an onload hook calling
                               // doInitialStuff().
                               out.print(" onload='doInitialStuff();'>\n");
                  }

                  // breadcrumb path of the page, built from the current menu up to its root
                  StringBuffer buff_path = new StringBuffer();
                  StringBuffer buff_path_tmp = new StringBuffer();
                  TopMenu2 tm = ctx.getMenu( subMenu);
                  IColorScheme cs = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
                  buff_path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                  buff_path_tmp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                  buff_path_tmp.append("<b><font color='#111111'>");
                  // The current page's name is the rightmost cell and the only one without a link.
                  buff_path_tmp.append(tm.getMainPageName(ctx));
                  buff_path_tmp.append("</font></b></td>");
			      // Walks from the current menu up to the root, putting each ancestor in front of
			      // what is built so far, so the output reads root first; for current menu C under
			      // B under root A the row becomes A, separator, B, separator, C.
			      while (tm.getParentMenu() != null)
			      {
			         tm = (TopMenu2)tm.getParentMenu();
			         // The root menu is shown by its name, every other ancestor by its main page
			         // name.
			         String s = (null == tm.getParentMenu() ? tm.getName():tm.getMainPageName(ctx));
			         // Keeps the path built so far and starts a new buffer, so the ancestor cell
			         // and separator come first and the older path is appended after them.
			         StringBuffer buff_path_tmp1 = buff_path_tmp;
			         buff_path_tmp = new StringBuffer();
                     buff_path_tmp.append("<td valign='middle' nowrap style='font-size:7pt'>");
                     buff_path_tmp.append("<a target=rightframe href='");
                     buff_path_tmp.append( ctx.getPageURL( tm.getMainPageId() ) );
                     buff_path_tmp.append("'><b><font color='#111111'>");
                     buff_path_tmp.append(s);
                     buff_path_tmp.append("</font></b></a></td>");
			         buff_path_tmp.append("<td valign='middle'>").append( cs.getSeparatorImgTag(ctx) ).append("</td>");
			         buff_path_tmp.append( buff_path_tmp1);
			      }
			      buff_path.append(buff_path_tmp);
			      buff_path.append("</tr></table>");
      // The bookmark variables start empty; only pages with the add flag fill in the submenu id.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

// For pages that can be bookmarked, the left frame's LastVisitedModule, reached through nested
// frames, is given a JavaScript-escaped link to this page; each frame is checked for null first.
if (ctx.getPageAddFlag( subMenu))
{
      String sLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL( subMenu) + "\">"
        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
        + ctx.getPageTitle( subMenu) + "</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId( subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu);
      out.print("', '");
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(sLink)));
      out.print("');\n           }\n        }\n    }\n");

}

      // Puts the breadcrumb into the parent window's path_of_active_page element; the breadcrumb
      // markup built above uses single-quoted attributes so it can sit inside the double-quoted
      // script string.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(buff_path.toString());
      out.print("\";\n    }\n}\n\n</script>\n\n");
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL( subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL( subMenu));
if (ctx.isValid())
{  
      out.print("\n");
      out.print("\n");

// When the parameter is absent "doit" becomes "-1", which matches neither "flush" nor "search", so
// only the forms are shown.
String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
int iIndex = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("srch"), GenPfmPfmPerformanceTable.INDEX_DEFAULT_VALUE);

      out.print("\n\n\n    ");

// "flush" writes the live in-memory statistics to the database.
if (doit.equals("flush"))
{
    AustinPerformance.flushToDb();
    out.println("Database flushed");
}
{
    if (doit.equals("search"))
    {
        String header[] = { "N-Ref", "Max", "Min", "Avg", "Visits" };
        String format = null ;
        String data[] = new String[header.length];
        TableBean tb = null;
        // -1 shows the in-memory statistics, any other index a stored snapshot
        if (iIndex == -1)
        {
            tb = new TableBean( fuzaoRequest, ctx, subMenu, "Current Performance Result", header.length, header, null, "");
            // Each slot of urlPerf is indexed by page number, which getPageName turns into a
            // label; slots with a zero count are skipped, so the average never divides by zero.
            for (int i=0; i < AustinPerformance.urlPerf.length; i++)
            {
                if (AustinPerformance.urlPerf[i].count > 0 )
                {
                    data[0] = "  " + ctx.getPageName(i);
                    data[1] = "  " + AustinPerformance.urlPerf[i].max;
                    data[2] = "  " + AustinPerformance.urlPerf[i].min;
                    // Integer average: total 900 over 4 visits shows 225.
                    data[3] = "  " + (AustinPerformance.urlPerf[i].total / AustinPerformance.urlPerf[i].count);
                    data[4] = "  " + (AustinPerformance.urlPerf[i].count);
                    tb.addRow(data);
                }
            }
            // A final row puts a flush button under the Visits column; it is offered only for the
            // live statistics.
            tb.addRow(new String[] { "", "", "", "",
                UtilBean.getSubmitButton(ctx, ctx.getMap( ResourceList.ADMINISTRATION_MAP_FLUSH_TO_DB), "flush", true) });
        }
        else
        {
            tb = new TableBean( fuzaoRequest, ctx, subMenu, "Past Performance Result", header.length, header, null, "");
            // Loads the stored rows saved under the chosen index; each row's page number is turned
            // into a label, and rows with zero count are skipped for the same reason as above.
            GenPfmPfmPerformance rows[] = GenPfmPfmPerformanceTable.getById(ctx, iIndex);
            for (int q=0; q < rows.length; q++)
            {
                int count = rows[q].getCount();
                int total = rows[q].getTotal();
                if (count > 0 )
                {
                    data[0] = "  " + ctx.getPageName(rows[q].getNref());
                    data[1] = "  " + rows[q].getMax();
                    data[2] = "  " + rows[q].getMin();
                    data[3] = "  " + (total / count);
                    data[4] = "  " + (rows[q].getCount());
                    tb.addRow(data);
                }
            }
        }
        out.println(tb.displayTable());
    }
}

      // The "flush" form carries doit=flush and the "srch" form carries doit=search; the search
      // table below is written inside the second form, which is closed after it.
      out.print("\n<form method=post name=\"flush\" action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value=\"flush\">\n</form>\n\n<form method=post name=\"srch\" action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
      out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value=\"search\">\n\n");
      out.print("\n\n");

                {
                    TableBean tb = new TableBean( fuzaoRequest, ctx, subMenu, "Performance Search", 1, null, null, "");
                    // The dropdown's first option is "-1" for the current statistics, followed by
                    // one option per stored index labelled "index -> info"; with stored indexes 3
                    // and 7 the values are "-1", "3", "7".
                    GenPfmPfiPerfIndex rows[] = GenPfmPfiPerfIndexTable.getAll(ctx);
                    String values[] = new String[ rows.length + 1 ];
                    String textlist[] = new String[ rows.length + 1 ];
                    values[0] = "-1";
                    textlist[0] = " Current ";
                    for (int i=0; i < rows.length; i++)
                    {
                       values[i+1] = Integer.toString(rows[i].getIndex());
                       textlist[i+1] = rows[i].getIndex() + " -> " + rows[i].getInfo();
                    }
                    String data[] = new String[2];
                    data[0] = "Search:";
                    data[1] = UtilBean.dropDown(ctx, "srch", values, textlist, "0", "", false);
                    tb.addRow(data);
                    data[0] = "&nbsp;";
                    data[1] = UtilBean.getSubmitButton(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "srch", true);
                    tb.addRow(data);
                    out.println(tb.displayTable());
                    
                }

      out.print("\n</form>\n\n");
      out.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
      out.print("\n\n");
      out.print("\n");
      out.print("\n"); out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
}
else
{
    // A user without access gets only a warning paragraph in place of the statistics.
    String strWarn = ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1);
    out.println(strWarn);
    out.println("You do not have privilege to access this page.<br>");
    String strEndParagr = ctx.getGUIContext().getLook().endParagraph();
    out.println(strEndParagr);
    // Setting the context valid again keeps this refusal from carrying into the next request,
    // since the context stays in the session.
    ctx.setValid( true);
}

ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL( subMenu));

      // Client time is the browser's time since initialTime was taken at the top of the page.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
{
    try
    {
        // Server time is added to the script string and recorded under this page's id, so this
        // page's own timing appears in the statistics it shows; a failure here is only printed, so
        // the page still completes.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch(Throwable ignore)
    {
        ignore.printStackTrace();
    }
}
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
      out.print("       \n\n</body>\n</html>\n");
      out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n"); out.print("\n");
      out.print("\n"); out.print("\n");
      out.print("\n\n");
      out.print("\n");
    }
    catch(Throwable e)
    {

// The default error output is a script that sends the top window to the static error page.
String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" 
        + "</script>\n";

try
{
    // Exceptions other than AustinException are logged with their stack trace.
    if (!(e instanceof AustinException))
    {
        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
    }

    // When "exception_visible" is configured as "true" and the user is austin, the stack trace is
    // shown in place of the redirect.
    if ("true".equals( Configuration.getValue("exception_visible", "")) 
      && ctx.isAustin())
    {
        CharArrayWriter cw = new CharArrayWriter( 1000 );
        PrintWriter pw = new PrintWriter( cw );
        e.printStackTrace(pw);
        msg = UtilBean.showError(ctx, cw.toString());
        pw.close();
    }
}
catch(Throwable ignore)
{
}
finally
{
      // The message is written even when building the detailed message failed.
      out.println(msg);
}
    }
	finally 
	{  
            try
            {                            
                // Database state is cleaned up first, then the page segment is closed and the perf
                // log is written inside its own transaction and committed; on any failure the
                // transaction is rolled back, and cleanup runs again in every case.
                ctx.getDBContext().cleanUp();

                ctx.getPerfLog().end("Page::" + ctx.getPageURL( subMenu));
                ctx.getDBContext().useTransaction();                
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            }
            catch(Throwable e)
            {
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
// Ends the registration made at the start of the page, after the database work is done.
FuzaoThread.unregisterThread();
	}

// A forward requested during the page runs only after cleanup; its parameters become a query
// string such as "?a=1&b=2", in the map's iteration order.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
    StringBuffer sb = new StringBuffer("");
    HashMap map = ctx.getGUIContext().getJSPForwardParams();
    if (null != map && map.size() > 0)
    {
        int idx = 0;
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry element = (Map.Entry) iter.next();
            String key = (String)element.getKey();
            String value = (String)element.getValue();
            if (idx == 0)
            {
                sb.append("?" + key + "=" + value + "");
            }
            else
            {
                sb.append("&"+key+"="+value+"");
            }
            idx++;
        }
    }

    // Discards this page's buffered output, so only the forward target's output is sent.
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sb.toString());
   return;
}

      out.print("\n"); out.print("\n"); out.print("\n");
}
catch (Throwable e)
{
	// unwind any nested body writers back to the page's own writer
	while (out != null && out != _originalOut) out = pageContext.popBody();
	((PageContextImpl)pageContext).handlePageException(e);
}
  }
}
