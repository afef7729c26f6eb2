/*
 * Renders a site map page for the signed-in user: one tree of links per top-level tab, listing
 * only the pages the user's security context lets them view. _jspService does all the work and
 * shares one AustinContext, stored in the HTTP session under "ctx", with every helper. The order
 * of work is: check authentication and forward to the login page if it fails; flag access
 * problems; log the user's activity; write the HTML head with session-timeout scripts and a
 * breadcrumb path. Then, for each tab the user may view, it prints JavaScript that builds PageNode
 * objects through displayIfViewableTop and displayIfViewable, each guarded by checkIfViewableTop
 * or checkIfViewable. A finally block closes the performance log, commits or rolls back through
 * the DB context and unregisters the thread, and only then is any pending forward carried out.
 */
package jsp_servlet;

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

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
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

/**
 * Servlet whose _jspService renders the page. As a StaleIndicator it also tells the container,
 * through the two stale checks below, whether the page source or any fragment it includes has
 * changed.
 */
public final class __site_map_default extends JspBase implements StaleIndicator {
/**
 * Page object id of this page, and every per-request step keys off it: the access check, the
 * current submenu, the activity log row, the breadcrumb menu, the performance log labels and the
 * timing statistics. It is static and not final, so one assignment would change all of these for
 * every request at once.
 */
static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;
/**
 * True only when both conditions hold. First, the security context grants the view action whose
 * name is the page id plus "__view", so page id "X" is checked as "X__view". Second, the page is
 * not Austin-only while the current user is not Austin. These are the same two rules as the
 * noAccess and austinOnly checks in _jspService, but without their exemptions, so each site map
 * entry is subject to the plain view right.
 */
static boolean checkIfViewable(AustinContext ctx, int objectId)
    {
        return ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(objectId)+"__view"))
               && !(ctx.getPageAustinOnlyFlag(objectId) && !ctx.isAustin());
    }

/**
 * Access test for a whole tab. The action name is "PAGE_OBJ_" plus the tab's page id plus
 * "__view", so a tab id "T" is checked as "PAGE_OBJ_T__view". Unlike checkIfViewable, it ignores
 * the Austin-only flag, so a tab's tree is drawn whenever this one view right is granted.
 */
static boolean checkIfViewableTop(AustinContext ctx, int objectId)
    {
        return ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId("PAGE_OBJ_" + ctx.getPageId(objectId)+"__view"));
    }

/**
 * Returns one JavaScript statement that declares the root node of a tab tree. The label text is
 * the tab's name, taken from pageObjectId, but the link goes to linkPageObjectId's URL. Callers
 * pass null as parentVar, and string concatenation turns that into the literal null, e.g. var n7 =
 * new PageNode(null, "<a href='...'>Name</a>"). The script-side constructor then attaches the node
 * to no parent.
 */
static String displayIfViewableTop(AustinContext ctx, int pageObjectId, int linkPageObjectId, String nodeVar, String parentVar)
    {
        return "var " + nodeVar + " = new PageNode(" + parentVar + ", \"<a href='" +
               ctx.getPageURL(linkPageObjectId) + "'>" + ctx.getPageName(pageObjectId) + "</a>\")\n";
    }

/**
 * Returns one JavaScript statement that declares a child node under parentVar. Only a page whose
 * add flag is set becomes a link to its URL; any other page shows as plain title text. parentVar
 * must name a node already created earlier in the same script block. The nesting of the if blocks
 * in _jspService guarantees this, because a child's statement is printed only inside its parent's
 * block.
 */
static String displayIfViewable(AustinContext ctx, int objectId, String nodeVar, String parentVar)
    {
        if (ctx.getPageAddFlag(objectId))
        {
            return "var " + nodeVar + " = new PageNode(" + parentVar + ", \"<a href='" +
                   ctx.getPageURL(objectId) + "'>" + ctx.getPageTitle(objectId) + "</a>\")\n";
        }
        else
        {
            return "var " + nodeVar + " = new PageNode(" + parentVar + ", \"" +
                   ctx.getPageTitle(objectId) + "\")\n";
        }
    }

/**
 * Reference value passed with the page's own source path in both stale checks; the included
 * fragments are compared against one separate literal. _isStale and _staticIsStale pass identical
 * values, so for the same checker they give the same answer.
 */
private static final long weblogic_jsp_staleCheck = 1130214765000L;

/**
 * Gets the StaleChecker by casting the servlet context. It asks about the page source and then
 * five included fragments in order, returning true at the first stale one and false only when none
 * is. The resource list matches _staticIsStale, so a change to one list needs the same change in
 * the other to keep the two answers equal.
 */
public boolean _isStale() {
  StaleChecker scc;
  scc = (StaleChecker) getServletConfig().getServletContext();
    if (scc.isResourceStale("/site_map_default.jsp",weblogic_jsp_staleCheck, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    return false;
}

/**
 * Same check as _isStale, but the caller supplies the checker, so it can run without an instance
 * of this servlet.
 */
public static boolean _staticIsStale(StaleChecker scc) {
    if (scc.isResourceStale("/site_map_default.jsp",weblogic_jsp_staleCheck, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/header.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/menus.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/footer.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    if (scc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0" ))
    return true;
    return false;
}

/**
 * Work happens in a fixed order: page context and session, the session's AustinContext,
 * authentication, then a try block for the page itself. That try's finally always closes the
 * performance log, the DB work and the thread registration. A forward requested during rendering
 * runs only after that cleanup, and the outermost catch passes any Throwable to the page context's
 * exception handling.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
throws IOException, ServletException
{
  ServletConfig config = getServletConfig();
  ServletContext application = config.getServletContext();
  PageContext pageContext = null;
  Cookie cookies[] = null;
  Object page = this;
  HttpSession session = null;
  // initialize the JSP
  {
    // Arguments follow JspFactory.getPageContext: no error page URL, a session is required, an
    // 8192-byte buffer and auto-flush on. The buffer is what lets the login and forward branches
    // call out.clear() and then forward, which works only while nothing has been flushed to the
    // client yet.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
  }
  JspWriter out = pageContext.getOut();
  // Kept so the outer catch can pop any nested body writers off pageContext until out is back at
  // this page's own writer.
  JspWriter topOut = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from and to synchronize on.
    session = request.getSession(true);

    try
    {
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        // These three headers ask browsers and proxies not to cache the response, so every visit
        // rebuilds the tree from the user's current rights.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");

        out.print( "\n\n");
        out.print( "\n\n");
 ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
        out.print( "\n");
AustinContext        ctx =null;

        //first check to see if the context has been initialized
        ctx = (AustinContext)session.getAttribute("ctx");
        // Double-checked creation. The unsynchronized read serves the common case. The second
        // read, inside the lock on the session object, ensures that two racing first requests of
        // one session store only one AustinContext; the later thread picks up the object the
        // earlier one stored.
        if (ctx == null) {
            synchronized (session) {
                if ((ctx = (AustinContext)session.getAttribute("ctx")) == null) {
                    ctx = new AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }

        out.print( "\n");
 // An invalid authentication state ends the request here. The requested URI, filtered through
 // validateGotoURL, is stored as the JSP forward URL in the session's context. The buffered output
 // is then dropped and the request is forwarded to the login page. The return skips the whole try
 // below, so neither registerJSP nor its finally cleanup runs in this case.
 if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) { 

FuzaoRequest fuzaoRequest = new FuzaoRequest( request );
String gotoURL = ctx.getGUIContext().validateGotoURL( fuzaoRequest.getRequestURI() );
ctx.getGUIContext().setJSPForwardURL( gotoURL );

        out.print( "\n");
 out.clear(); pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); return; 
 } 
        // Everything from here to the footer runs inside this try. Any Throwable becomes an error
        // script or a stack trace, and the finally always ends the page performance span, runs the
        // DB cleanup and commit, and unregisters the thread.
        try {
        // records the JSP
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        // The raw request is wrapped once, and the later reads of the locale and display_look
        // parameters go through this wrapper rather than the raw request.
        ServletRequest fz_request = new FuzaoRequest( request );
        {
          // The performance log is reset before the outer "Page::<url>" span opens. The Header and
          // Body spans nest inside it, and the outer span is ended in the finally just before the
          // whole log is dumped.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin( "Page::"+ctx.getPageURL(subMenu));
        }
        // noAccess is true only when the user lacks the view right for this page and the page is
        // none of the listed exempt page objects. austinOnly adds the Austin-only restriction,
        // which applies only to users who are not Austin.
        boolean noAccess = ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                      (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
                        && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ) );
        boolean austinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
        // Either restriction marks the context invalid, unless the page id starts with "HELP_".
        // indexOf returns 0 only for a prefix match, so an id like "MY_HELP_X" is still
        // restricted. The flag is read at the start of the body, which then shows a warning
        // instead of the tree.
        if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {  // help jsps don't have objects for access control
            ctx.setValid(false);
        }
        // Records this page as the current submenu in the session's GUI context.
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

          // Used only for the activity log row, and only when the user is Austin.
          int companyId = ctx.getCompanyId();

        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        // The client-side clock starts here. The same assignment is repeated a few lines below,
        // and the footer script subtracts the last value set from the time the footer runs,
        // reporting the result as client milliseconds.
        out.print( "<script>var initialTime = (new Date()).valueOf();</script>");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "<script language=\"JavaScript\">\n");
        out.print( "    var pagectx = new Object();\n");
        out.print( "</script>\n");
        out.print( "\n");
        out.print( "<script>var initialTime = (new Date()).valueOf();</script>");
        out.print( "\n");

// Stopped in the footer. Its getDiff value is printed as the server time and also passed to
// AustinPerformance.update for this page id.
AustinTimer        timer = new AustinTimer();
// Null when the request carries no locale parameter; in that case the session's locale is left as
// it was.
String strLocale = ((null != fz_request.getParameter("locale"))?fz_request.getParameter("locale"):null);


 if (null != strLocale) { 

String strCountry="";
String strLanguage="";
String strVariant="";
// Splits the parameter on underscores into language, country and variant, each defaulting to
// empty. "fr_CA" gives ("fr", "CA", ""), "en" gives ("en", "", ""), and any tokens beyond the
// third are ignored. An empty parameter yields no tokens at all, so a Locale with all three parts
// empty is set.
StringTokenizer st = new StringTokenizer(strLocale,"_");
if(st.hasMoreTokens())
        {
          strLanguage =st.nextToken();            

              if(st.hasMoreTokens())
              {
            strCountry = st.nextToken();

            if(st.hasMoreTokens())
              strVariant= st.nextToken();
              }
        }


 // The locale is stored in the context kept in the session, so it covers this page and stays there
 // until a later request supplies another locale parameter.
 ctx.getLocaleContext().setLocale(new Locale(strLanguage, strCountry,strVariant)); 

          }

// Bit 0 of the user's log flag turns on activity logging: a flag of 5 (binary 101) logs this view,
// a flag of 4 (binary 100) does not. The row holds the user id, a company id, this page id and the
// current time.
long logFlag = ((IUserData)ctx.getSecurityContext()).getLogFlag();
        if ((logFlag & 0x00000001) == 0x00000001)
        {
          int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
          // Austin users are logged against the company held in the context (companyId above); all
          // other users are logged against the company in their own user data.
          int logCompanyId = ( ctx.isAustin() ) ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
          GenSecLogUseractivity newLog = new GenSecLogUseractivity(userId,
                                                                   logCompanyId,
                                                                   subMenu,
                                                                   new Date());
          GenSecLogUseractivityTable.insert(ctx, newLog);
        }
        ctx.getLocalContext().setPage(subMenu);


        // Header -----------------------------
        {
          // Opens the Header span. It is ended once the breadcrumb script has been written, just
          // before the Body span opens.
          ctx.getPerfLog().begin( "Page::Header::"+ctx.getPageURL(subMenu));
        }

 
            // A display_look parameter rebuilds the look before anything reads it. The stylesheet,
            // the paragraph frames and the bottom row written later all come from
            // ctx.getGUIContext().getLook(), so this step must stay ahead of them.
            if (null != fz_request.getParameter("display_look"))
        {
          ctx.getGUIContext().buildLook(fz_request.getParameter("display_look"));
        }

        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "<html>\n");
        out.print( "<head>\n");
        out.print( "<title>");
 out.print( String.valueOf( Tools.displayTitle(ctx, subMenu ) )  ); 
        out.print( "</title>\n");
        out.print( "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
        out.print( "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
 out.print( String.valueOf( Const.CHARSET_VALUE )  ); 
        out.print( "\">\n");
        out.print( "\n");
        out.print( "");
 out.print( String.valueOf( UtilBean.getHeadFont())  ); 
        out.print( "\n");
        out.print( "<script src=\"/js/tools.js\"></script>\n");
        out.print( "\n");

        out.print( "\n");
        out.print( "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
        out.print( "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
        out.print( "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");

        out.print( "\n");
        out.print( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
        out.print( "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "function nyi() { alert('not yet implemented');}\n");
        out.print( "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
        out.print( "//Menu.prototype.mouseHoverDisabled = true;\n");
        out.print( "Menu.prototype.showTimeout = 250;\n");
        out.print( "Menu.prototype.closeTimeout = 250;\n");
        out.print( "</script>\n");
        out.print( "\n");
        out.print( "\n");

        out.print( "\n");
        out.print( "");
 out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() )  ); 
        out.print( "\n");
        out.print( "\n");
        out.print( "");
 out.print( String.valueOf( UtilBean.getAppFont(ctx) )  ); 
        out.print( "\n");
        out.print( "\n");

// Session lifetime in seconds, from the max_inactive_interval setting, with 1800 passed to
// checkInt as the fallback. The warning comes one sixth of that before expiry. For 1800,
// iWarnInterval is 300, the check fires at (1800 - 300) * 1000 = 1500000 ms, and the prompt says
// 300 / 60 = 5 minutes. Integer division truncates, so 1000 gives 166 seconds and a prompt of 2
// minutes.
int iMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800); //default to 1/2hr
int iWarnInterval = iMaxInactiveInterval / 6;

        out.print( "\n");
        out.print( "<script language=\"JavaScript\">\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "    setLastPostTime();\n");
        // IE4 path. Once elapsed time reaches the threshold, a confirmed prompt submits
        // reset_session_form to /blank.jsp inside the hidden iframe, which sends a request to the
        // server without leaving the page, and re-arms the check for a full threshold. Declining
        // leaves no timer armed. Before the threshold, the timeout is set to the remaining time,
        // e.g. 1500000 - 600000 = 900000 ms.
        out.print( "    function resetTrigoSessionIE4()\n");
        out.print( "    {\n");
        out.print( "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
        out.print( "        if (timeSinceLastPost >= ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ")\n");
        out.print( "        {\n");
        out.print( "            if (window.confirm(\"Your session will time-out in ");
 out.print( String.valueOf(iWarnInterval / 60)  ); 
        out.print( " minutes. Would you like to reset your session with the server?\"))\n");
        out.print( "            {\n");
        out.print( "                var f = document.reset_session_form;\n");
        out.print( "                f.submit();\n");
        out.print( "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ");\n");
        out.print( "            }\n");
        out.print( "        }\n");
        out.print( "        else\n");
        out.print( "        {\n");
        out.print( "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( "-timeSinceLastPost);\n");
        out.print( "        }\n");
        out.print( "    }\n");
        out.print( "\n");
        // Other browsers get a 100 by 100 window, centred on the available screen and opened
        // through openTrigoPopupWin. Into it is written its own form and a script that asks the
        // same question. On confirmation that script submits the form to /blank.jsp and re-arms
        // resetTrigoSessionPopup on the opener window. Before the threshold, the timer is re-armed
        // for the remaining time, just as in the IE4 path.
        out.print( "    function resetTrigoSessionPopup(a) {\n");
        out.print( "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
        out.print( "        if (timeSinceLastPost >= ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ")\n");
        out.print( "        {\n");
        out.print( "            h = 100;\n");
        out.print( "            w = 100;\n");
        out.print( "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
        out.print( "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
        out.print( "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
        out.print( "                \n");
        out.print( "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
        out.print( "            reset_session_window.document.writeln('<html><body>');\n");
        out.print( "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
        out.print( "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
        out.print( "            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
 out.print( String.valueOf(iWarnInterval / 60)  ); 
        out.print( " minutes. Would you like to reset your session with the server?\"))');\n");
        out.print( "            reset_session_window.document.writeln('    {');\n");
        out.print( "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
        out.print( "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ");');\n");
        out.print( "            reset_session_window.document.writeln('    }');\n");
        // The closing tag is written out as <\/script> so the browser does not end the enclosing
        // script block at that point.
        out.print( "            reset_session_window.document.writeln('<\\/script>');\n");
        out.print( "            reset_session_window.document.writeln('</body></html>');\n");
        out.print( "            reset_session_window.close();\n");
        out.print( "        }\n");
        out.print( "        else\n");
        out.print( "        {\n");
        out.print( "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( "-timeSinceLastPost);\n");
        out.print( "        }\n");
        out.print( "    }\n");
        out.print( "\n");
        // IE4, a global flag read here, picks the path. When it is set, the script writes a
        // zero-size iframe and a GET form that targets it, then arms the IE4 check; otherwise it
        // arms the popup check. Both first fire after the full threshold has passed.
        out.print( "    if (IE4)\n");
        out.print( "    {\n");
        out.print( "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
        out.print( "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
        out.print( "        document.writeln(\" action='/blank.jsp'></form>\");\n");
        out.print( "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ");\n");
        out.print( "    }\n");
        out.print( "    else\n");
        out.print( "    {\n");
        out.print( "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
 out.print( String.valueOf((iMaxInactiveInterval - iWarnInterval) * 1000)  ); 
        out.print( ");\n");
        out.print( "    }\n");
        out.print( "</script>\n");
        out.print( "\n");

        out.print( "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
        out.print( "\n");
        out.print( "");
 // Toolbar position markup from UtilBean, placed after coolbuttons.js and before dockbar.js is
 // loaded.
 out.print( String.valueOf( UtilBean.getToolbarPos(ctx))  ); 
        out.print( "\n");
        out.print( "\n");
        out.print( "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
        out.print( "\n");

        out.print( "<style type=\"text/css\">\n");
        out.print( ".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
        out.print( "</style>\n");
        out.print( "\n");

        out.print( "</head>\n");
        out.print( "\n");

        out.print( "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
        StringBuffer pathOfActivePage = new StringBuffer();

        // Breadcrumb building starts from this page's menu. Its color scheme supplies the
        // separator image placed between the cells of the path.
        TopMenu2 menu = ctx.getMenu(subMenu);

        // Get color scheme
        IColorScheme colors = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
        StringBuffer tableHeaderSettings = new StringBuffer();
        tableHeaderSettings.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        // The current page is the last cell, unlinked and 100% wide, so it takes the rest of the
        // row.
        pathOfActivePage.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        pathOfActivePage.append("<b><font color='#111111'>");
        pathOfActivePage.append(menu.getMainPageName(ctx));
        pathOfActivePage.append("</font></b></td>");

        // prepend each parent menu to the path
        while (menu.getParentMenu() != null)
        {
          // Each pass moves up one menu and rebuilds the buffer as parent cell, separator cell,
          // then the path built so far, so the finished row reads from root to current page.
          // Example: for a page under B, under top menu A, the first pass prepends B's main page
          // name. The second pass prepends A's getName, since only the topmost menu (the one with
          // no parent) uses getName. The result is A, B, current, and the loop stops because A has
          // no parent.
          menu = menu.getParentMenu();
            String menuName = ((null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(ctx));
            StringBuffer tempStringBuffer = pathOfActivePage;
            pathOfActivePage = new StringBuffer();

            pathOfActivePage.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            pathOfActivePage.append(ctx.getPageURL(menu.getMainPageId()));
            pathOfActivePage.append("'><b><font color='#111111'>");
            pathOfActivePage.append(menuName);
            pathOfActivePage.append("</font></b></a></td>");
            pathOfActivePage.append("<td valign='middle'>" + colors.getSeparatorImgTag(ctx) + "</td>");
            pathOfActivePage.append((Object) tempStringBuffer);
        }

        // The finished path goes into a one-row table. That markup is later written into a
        // double-quoted JavaScript string and assigned to the parent window's path_of_active_page
        // element, provided that element exists.
        tableHeaderSettings.append((Object) pathOfActivePage);
        tableHeaderSettings.append("</tr></table>");

        out.print( "\n");
        out.print( "\n");

        out.print( "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
        out.print( "\n");
        out.print( "<script language='JavaScript'>\n");
        out.print( "\n");
        // These bookmark variables stay empty unless the page's add flag is set below; even then,
        // only the submenu id is filled in.
        out.print( "var page_bookmark_mylinks_extra = '';\n");
        out.print( "var page_bookmark_mylinks_title = '';\n");
        out.print( "var page_bookmark_mylinks_submenu_id = '';\n");
          // Only pages with the add flag get a bookmark entry. The link markup is escaped by
          // escapeForJS and placed inside single quotes, then passed with the page object id to
          // addLink on the LastVisitedModule of top.frames[0].frames[0].frames[0]. Each frame
          // level and the module instance are tested before use, so outside that frame layout the
          // call is simply skipped.
          if (ctx.getPageAddFlag(subMenu)) {
            final StringBuffer pageLink = new StringBuffer(255);
            pageLink.append("<a class=popupMenu target=rightframe href=\"").
                     append(ctx.getPageURL(subMenu)).
                     append("\">").
                     append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").
                     append(ctx.getPageTitle(subMenu)).
                     append("</td></a>");

        out.print( "\n   page_bookmark_mylinks_submenu_id = '");
 out.print( String.valueOf( ctx.getPageId(subMenu))  ); 
        out.print( "';\n");
        out.print( "   var trigoframe = top.frames[0];\n");
        out.print( "    if (trigoframe != null)\n");
        out.print( "    {\n");
        out.print( "        var contentframe = trigoframe.frames[0];\n");
        out.print( "        if (contentframe != null)\n");
        out.print( "        {\n");
        out.print( "           var leftfrm = contentframe.frames[0];\n");
        out.print( "           if (leftfrm != null\n");
        out.print( "               && leftfrm.LastVisitedModule != null\n");
        out.print( "               && leftfrm.LastVisitedModule.instance != null)\n");
        out.print( "           {\n");
        out.print( "               leftfrm.LastVisitedModule.instance.addLink('");
 out.print( String.valueOf(subMenu)  ); 
        out.print( "', '");
 out.print( String.valueOf(austin.util.StringUtils.escapeForJS(pageLink.toString()))  ); 
        out.print( "');\n");
        out.print( "           }\n");
        out.print( "        }\n");
        out.print( "    }\n");
        out.print( "");
 } 
        out.print( "\n");
        out.print( "\n");
        out.print( "if (window.parent)\n");
        out.print( "{\n");
        out.print( "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
        out.print( "    {\n");
        out.print( "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
 out.print( String.valueOf(tableHeaderSettings.toString())  ); 
        out.print( "\";\n");
        out.print( "    }\n");
        out.print( "}\n");
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "\n");

        {
          ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        }

        // Body -------------------------------
        {
          // The Body span is ended after both branches below, so the warning path is timed the
          // same way as the tree.
          ctx.getPerfLog().begin( "Page::Body::"+ctx.getPageURL(subMenu));
        }


             // A context marked invalid by the access check gets a warning paragraph instead of
             // the site map. The flag is reset to true afterwards because the context lives in the
             // session; otherwise it would still be false on the user's next request.
             if (!ctx.isValid()) {
	        out.println(ctx.getGUIContext().getLook().startParagraph(
		          subMenu,
		          "Warning",
		          -1));
	        out.println("You do not have privilege to access this page.<br>");
	        out.println(ctx.getGUIContext().getLook().endParagraph());
	        // reset
	        ctx.setValid(true);
                } else {

        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        // tree.js is loaded before the PageNode definition; the definition and the tree scripts
        // below use Node_addChild, IMG_ITEM and displayNode, which this page does not define
        // itself.
        out.print( "<script src=\"/js/tree.js\"></script>\n");
        out.print( "<script>\n");
        // PageNode holds a label, parent and child arrays, and the item picture. A node given a
        // parent adds itself to that parent's children while it is being built, which is why every
        // parent statement must be printed before its children's.
        out.print( "function PageNode(parentNode, name)\n");
        out.print( "{\n");
        out.print( "    this.name = name;\n");
        out.print( "    this.parents = new Array();\n");
        out.print( "    this.children = new Array();\n");
        out.print( "    this.addChild = Node_addChild;\n");
        out.print( "    this.toString = PageNode_toString;\n");
        out.print( "    this.pic = IMG_ITEM;\n");
        out.print( "    if (parentNode)\n");
        out.print( "        parentNode.addChild(this);\n");
        out.print( "}\n");
        out.print( "\n");
        // Nodes render as their label preceded by a non-breaking space.
        out.print( "function PageNode_toString()\n");
        out.print( "{\n");
        out.print( "    return \"&nbsp;\" + this.name;\n");
        out.print( "}\n");
        out.print( "</script>\n");

  // Home tab. Every tab section follows the same pattern. The tab check decides whether anything
  // is printed at all, and the root variable (n7 here) links to a landing page. Each child is
  // printed only if checkIfViewable passes, and grandchildren sit inside their parent's if, so a
  // page under a hidden parent is never listed even when it is viewable itself. Child names extend
  // the parent's name with odd numbers: n7_3, then n7_3_1 and n7_3_3.
  if (checkIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_HOME_TAB)) {
        out.println("<script>");
        out.println(displayIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_HOME_TAB, ResourceList.PAGE_OBJ_MY_HOME, "n7", null));
        // The root's landing page, the home page, is also listed as its first child when viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MY_HOME)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MY_HOME, "n7_1", "n7"));
        }
        // Task list entries nest one level deeper. If the task list is not viewable, none of
        // customize, save customize, edit or save params, request detail or alert actionables
        // appear, whatever their own rights.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MY_TASKLIST)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MY_TASKLIST, "n7_3", "n7"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE, "n7_3_1", "n7_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SAVE_CUSTOMIZE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SAVE_CUSTOMIZE, "n7_3_3", "n7_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_PARAMS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_PARAMS, "n7_3_5", "n7_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SAVE_PARAMS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SAVE_PARAMS, "n7_3_7", "n7_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_REQUEST_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_REQUEST_DETAIL, "n7_3_9", "n7_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_ACTIONABLES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_ACTIONABLES, "n7_3_11", "n7_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CUSTOM_PAGE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CUSTOM_PAGE, "n7_5", "n7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_USER_SETTINGS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_USER_SETTINGS, "n7_7", "n7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW, "n7_9", "n7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CONFIGURE_TABLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CONFIGURE_TABLE, "n7_11", "n7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SIGN_OUT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SIGN_OUT, "n7_13", "n7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_HELP_INTRO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_HELP_INTRO, "n7_15", "n7"));
        }
        // The tree is complete at this point. A second script, framed by the look's paragraph
        // start and end, writes it out, so a tab whose children are all hidden still shows its
        // root line.
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "");
 // The paragraph frame takes the tab name from ctx.getPageName as its heading, along with the same
 // landing page id the root node links to.
 out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(
        ResourceList.PAGE_OBJ_MY_HOME, 
        ctx.getPageName(ResourceList.DEFAULT_LAYOUT_HOME_TAB),
        ResourceList.PAGE_OBJ_MY_HOME, null, true))  ); 
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "document.write(\"<table cellspacing=0 cellpadding=0 border=0>\")\n");
        // displayNode renders the whole subtree starting at the root; the two surrounding
        // document.write calls supply the table tags.
        out.print( "document.write(displayNode(n7, \"\", true, true))\n");
        out.print( "document.write(\"</table><P>\")\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph())  ); 
        out.print( "\n");
  } // end of the top condition

  // Content management tab, rooted at n15 and linked to the catalog console. Its deepest branches
  // reach four levels below the root, such as n15_1_7_9.
  if (checkIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_CONTENT_MGMT)) {
        out.println("<script>");
        out.println(displayIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_CONTENT_MGMT, ResourceList.PAGE_OBJ_CTG_CONSOLE, "n15", null));
        // The catalog console is repeated as a child here (n15_1_1), even though the root already
        // links to it, and appears only while the catalog parent is viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_PARENT, "n15_1", "n15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_CONSOLE, "n15_1_1", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CREATE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CREATE, "n15_1_3", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW, "n15_1_5", "n15_1"));
        }
        // The item-level pages from item rollback through inheritance entries all sit under the
        // full search page, so they disappear together when that page is not viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH, "n15_1_7", "n15_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_ROLLBACK)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_ROLLBACK, "n15_1_7_1", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_LIST)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_LIST, "n15_1_7_3", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_LIST_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_LIST_POPUP, "n15_1_7_5", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM, "n15_1_7_7", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY, "n15_1_7_9", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH, "n15_1_7_11", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_ENTRY_VALIDATION)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_ENTRY_VALIDATION, "n15_1_7_13", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY, "n15_1_7_15", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BULK_EDIT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BULK_EDIT, "n15_1_7_17", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_IMAGE_UPLOADER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_IMAGE_UPLOADER, "n15_1_7_19", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ENTRY_PREVIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ENTRY_PREVIEW, "n15_1_7_21", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS, "n15_1_7_23", "n15_1_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES, "n15_1_7_25", "n15_1_7"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ROLLBACK)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ROLLBACK, "n15_1_9", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_VIEW, "n15_1_11", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_VIEW, "n15_1_13", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL, "n15_1_15", "n15_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CONTAINER_PREVIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CONTAINER_PREVIEW, "n15_1_15_1", "n15_1_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_VERSION_STATISTICS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_VERSION_STATISTICS, "n15_1_15_3", "n15_1_15"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_DIFFERENCES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_DIFFERENCES, "n15_1_17", "n15_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_DIFFERENCES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_DIFFERENCES, "n15_1_17_1", "n15_1_17"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_CAT_ITEMS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_CAT_ITEMS, "n15_1_17_3", "n15_1_17"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE, "n15_1_17_5", "n15_1_17"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_DELETE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_DELETE, "n15_1_19", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS, "n15_1_21", "n15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT, "n15_1_23", "n15_1"));
        }
        // The export console and the new export page are listed only beneath the
        // catalog-to-catalog export page, which is itself under the catalog parent.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN, "n15_1_25", "n15_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE, "n15_1_25_1", "n15_1_25"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT, "n15_1_25_3", "n15_1_25"));
        }
        }
        }
        // Category tree pages; the three mapping pages sit one level deeper, under the tree map
        // parent, and depend on it being viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CONTENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CONTENT, "n15_3", "n15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE, "n15_3_1", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_CREATE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_CREATE, "n15_3_3", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ROLLBACK)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ROLLBACK, "n15_3_5", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_DELETE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_DELETE, "n15_3_7", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL, "n15_3_9", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY, "n15_3_11", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB, "n15_3_13", "n15_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_PARENT, "n15_3_15", "n15_3"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE, "n15_3_15_1", "n15_3_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC, "n15_3_15_3", "n15_3_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LOAD_CCM_MAP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LOAD_CCM_MAP, "n15_3_15_5", "n15_3_15"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECTIONS_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECTIONS_PARENT, "n15_5", "n15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE, "n15_5_1", "n15_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT, "n15_5_3", "n15_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT, "n15_5_5", "n15_5"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_LIST_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_LIST_POPUP, "n15_5_5_1", "n15_5_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP, "n15_5_5_3", "n15_5_5"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC, "n15_5_7", "n15_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EXPRESSION_EDITOR)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EXPRESSION_EDITOR, "n15_5_9", "n15_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_VALIDATION_RULE_EDITOR, "n15_5_11", "n15_5"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_AGGREGATE_UPDATE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_AGGREGATE_UPDATE, "n15_7", "n15"));
        }
        // Report pages; the user-defined log detail and per-entry pages sit one level deeper,
        // under the logs console.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_REPORTS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_REPORTS, "n15_9", "n15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_CONSOLE, "n15_9_1", "n15_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_DEF)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_DEF, "n15_9_3", "n15_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_REPORT_VIEW, "n15_9_5", "n15_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE, "n15_9_7", "n15_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL, "n15_9_7_1", "n15_9_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY, "n15_9_7_3", "n15_9_7"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SUPPLIER_HISTORY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SUPPLIER_HISTORY, "n15_9_9", "n15_9"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_PARENT, "n15_11", "n15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_MAIN, "n15_11_1", "n15_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_ADD)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_ADD, "n15_11_3", "n15_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_TABLE_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_TABLE_POPUP, "n15_11_5", "n15_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_IMPORT_RES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LKP_IMPORT_RES, "n15_11_7", "n15_11"));
        }
        }
        // Rendered the same way as the home tab, with n15 as the root and the catalog console id
        // in the frame.
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(
        ResourceList.PAGE_OBJ_CTG_CONSOLE, 
        ctx.getPageName(ResourceList.DEFAULT_LAYOUT_CONTENT_MGMT),
        ResourceList.PAGE_OBJ_CTG_CONSOLE, null, true))  ); 
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "document.write(\"<table cellspacing=0 cellpadding=0 border=0>\")\n");
        out.print( "document.write(displayNode(n15, \"\", true, true))\n");
        out.print( "document.write(\"</table><P>\")\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph())  ); 
        out.print( "\n");
  } // end of the top condition

  // Connectivity tab, rooted at n23 and linked to the feeds main page, which is also its first
  // child n23_1.
  if (checkIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_CONNECTIVITY)) {
        out.println("<script>");
        out.println(displayIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_CONNECTIVITY, ResourceList.PAGE_OBJ_FEEDS_MAIN, "n23", null));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN, "n23_1", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_CENTER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_CENTER, "n23_1_1", "n23_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADD_NEW_FEED)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADD_NEW_FEED, "n23_1_3", "n23_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_FEED_FETCH_HANDLER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_FEED_FETCH_HANDLER, "n23_1_5", "n23_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_FETCH_PROCESS_PUSH_WWW, "n23_1_7", "n23_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_LOAD_PROCESS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_LOAD_PROCESS, "n23_1_9", "n23_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN, "n23_3", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EXPORT_CENTER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EXPORT_CENTER, "n23_3_1", "n23_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD, "n23_3_3", "n23_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_TOP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_TOP, "n23_5", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE, "n23_5_1", "n23_5"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES, "n23_5_1_1", "n23_5_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_COLLABORATION_AREA_SETUP, "n23_5_3", "n23_5"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_TOP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_TOP, "n23_7", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_CONSOLE, "n23_7_1", "n23_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MESSAGE_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MESSAGE_CONSOLE, "n23_7_3", "n23_7"));
        }
        // The deepest entry on the site map, n23_7_5_1_1, is printed only when queue detail, queue
        // message list and message type detail are all viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_DETAIL, "n23_7_5", "n23_7"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_LIST)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_LIST, "n23_7_5_1", "n23_7_5"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL, "n23_7_5_1_1", "n23_7_5_1"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_INVOKE_QUEUE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_INVOKE_QUEUE, "n23_7_7", "n23_7"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_TOP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_TOP, "n23_9", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_CONSOLE, "n23_9_1", "n23_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_TRANSACTION_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_TRANSACTION_CONSOLE, "n23_9_3", "n23_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WBS_DETAIL, "n23_9_5", "n23_9"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE, "n23_11", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SCRIPT, "n23_11_1", "n23_11"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_INPUT_PARAMS, "n23_11_1_1", "n23_11_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_DOC_ACCESS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_DOC_ACCESS, "n23_11_3", "n23_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SUBSCRIPT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SUBSCRIPT, "n23_11_5", "n23_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT, "n23_11_7", "n23_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT, "n23_11_9", "n23_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_INVALIDATE_SCRIPT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_INVALIDATE_SCRIPT, "n23_11_11", "n23_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_INVOKER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_INVOKER, "n23_11_13", "n23_11"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SRC_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SRC_PARENT, "n23_13", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, "n23_13_1", "n23_13"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE, "n23_13_3", "n23_13"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_PARENT, "n23_15", "n23"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE, "n23_15_1", "n23_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION, "n23_15_3", "n23_15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DISTRIBUTION)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_DISTRIBUTION, "n23_15_3_1", "n23_15_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP, "n23_15_5", "n23_15"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_GENERATED_FILES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_GENERATED_FILES, "n23_17", "n23"));
        }
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(
        ResourceList.PAGE_OBJ_FEEDS_MAIN, 
        ctx.getPageName(ResourceList.DEFAULT_LAYOUT_CONNECTIVITY),
        ResourceList.PAGE_OBJ_FEEDS_MAIN, null, true))  ); 
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "document.write(\"<table cellspacing=0 cellpadding=0 border=0>\")\n");
        out.print( "document.write(displayNode(n23, \"\", true, true))\n");
        out.print( "document.write(\"</table><P>\")\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph())  ); 
        out.print( "\n");
  } // end of the top condition

  // Setup tab, rooted at n31 and linked to the job console.
  if (checkIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_SETUP)) {
        out.println("<script>");
        out.println(displayIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_SETUP, ResourceList.PAGE_OBJ_JOB_CONSOLE, "n31", null));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_MAIN_PAGE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_MAIN_PAGE, "n31_1", "n31"));
        // Here the job console sits under the schedule main page, so it is listed only if both
        // pages are viewable, while the tab root links to it in any case.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_JOB_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_JOB_CONSOLE, "n31_1_1", "n31_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_JOB_DETAILS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_JOB_DETAILS, "n31_1_1_1", "n31_1_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN, "n31_1_1_3", "n31_1_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP, "n31_1_1_5", "n31_1_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_COMPLETE_STATUS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_COMPLETE_STATUS, "n31_1_1_7", "n31_1_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE, "n31_1_1_9", "n31_1_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ENTRY_PROCESSOR_RUNS, "n31_1_3", "n31_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_STATUS, "n31_1_5", "n31_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_INFO, "n31_1_5_1", "n31_1_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PERF_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PERF_INFO, "n31_1_5_3", "n31_1_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO, "n31_1_5_5", "n31_1_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO, "n31_1_5_7", "n31_1_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE, "n31_1_5_9", "n31_1_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_STOP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCHEDULE_STOP, "n31_1_5_11", "n31_1_5"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_SPEC)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAT_SPEC, "n31_3", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE, "n31_3_1", "n31_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_TREE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_TREE, "n31_3_3", "n31_3"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ENTER_SPEC_TO_DB)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ENTER_SPEC_TO_DB, "n31_3_3_1", "n31_3_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP, "n31_3_3_3", "n31_3_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SUB_SPEC_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SUB_SPEC_POPUP, "n31_3_3_5", "n31_3_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_NODE_GROUP_ASSOCIATIONS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_NODE_GROUP_ASSOCIATIONS, "n31_3_3_7", "n31_3_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS, "n31_3_3_9", "n31_3_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS, "n31_3_3_11", "n31_3_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_SPEC)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_SPEC, "n31_3_5", "n31_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_IMPEXP_SPEC)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_IMPEXP_SPEC, "n31_3_7", "n31_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_MAP_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_MAP_PARENT, "n31_3_9", "n31_3"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MAPPING_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MAPPING_CONSOLE, "n31_3_9_1", "n31_3_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_MAP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_MAP, "n31_3_9_3", "n31_3_9"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE, "n31_3_11", "n31_3"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CREATE_INHERITANCE_RULE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CREATE_INHERITANCE_RULE, "n31_3_11_1", "n31_3_11"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT, "n31_5", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE, "n31_5_1", "n31_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP, "n31_5_3", "n31_5"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCRIPTS_PAGES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCRIPTS_PAGES, "n31_7", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE, "n31_7_1", "n31_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SCRIPT_SANDBOX, "n31_7_3", "n31_7"));
        }
        }
        // User and organisation administration, the largest subtree. It follows the same
        // parent-first nesting down to n31_9_1_3_1.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ORG_USER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ORG_USER, "n31_9", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS, "n31_9_1", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP, "n31_9_1_1", "n31_9_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_USR_PROFILE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_USR_PROFILE, "n31_9_1_3", "n31_9_1"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_USER_BRIEF_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_USER_BRIEF_VIEW, "n31_9_1_3_1", "n31_9_1_3"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SEC_ROLES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SEC_ROLES, "n31_9_3", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE, "n31_9_3_1", "n31_9_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS, "n31_9_3_3", "n31_9_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP, "n31_9_3_5", "n31_9_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ROLE_CONTROLLER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ROLE_CONTROLLER, "n31_9_3_7", "n31_9_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ROLE_TO_SCRIPT_MAP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ROLE_TO_SCRIPT_MAP, "n31_9_3_9", "n31_9_3"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MAP_CONTAINER_TO_LOCALES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MAP_CONTAINER_TO_LOCALES, "n31_9_3_11", "n31_9_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES, "n31_9_5", "n31_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ACG_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ACG_PARENT, "n31_9_7", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP, "n31_9_7_1", "n31_9_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE, "n31_9_7_3", "n31_9_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP, "n31_9_7_5", "n31_9_7"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS, "n31_9_7_7", "n31_9_7"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ACCESS_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ACCESS_PARENT, "n31_9_9", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE, "n31_9_9_1", "n31_9_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_PRV)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_PRV, "n31_9_9_3", "n31_9_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE, "n31_9_9_5", "n31_9_9"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ACCESS_PRV)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CTR_ACCESS_PRV, "n31_9_9_7", "n31_9_9"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_PARENT, "n31_9_11", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_MAIN, "n31_9_11_1", "n31_9_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_ALG_VIEWLOG, "n31_9_11_3", "n31_9_11"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW, "n31_9_11_5", "n31_9_11"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CAL_COMPANY_PREFERENCE, "n31_9_13", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_EVENT_DETAILS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_EVENT_DETAILS, "n31_9_13_1", "n31_9_13"));
        }
        }
        // The site map lists itself here. Its children include the no-privilege and renderer
        // pages, which the header's noAccess test exempts. Here they go through checkIfViewable
        // with no exemption, so they are listed only for users holding their view right.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SITE_MAP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SITE_MAP, "n31_9_15", "n31_9"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE, "n31_9_15_1", "n31_9_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_RENDERER)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_RENDERER, "n31_9_15_3", "n31_9_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_TEST_WIDGETS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_TEST_WIDGETS, "n31_9_15_5", "n31_9_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CONSOLES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CONSOLES, "n31_9_15_7", "n31_9_15"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_CHANGE_LOOK)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_CHANGE_LOOK, "n31_9_15_9", "n31_9_15"));
        }
        }
        }
        // Alert subscription detail, user id selection and alert detail each appear only beneath
        // their own parent alert page.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ALERTS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ALERTS, "n31_11", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS, "n31_11_1", "n31_11"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_SUB_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_SUB_DETAIL, "n31_11_1_1", "n31_11_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SUBSCRIBE_ALERTS, "n31_11_3", "n31_11"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_USER_IDS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_USER_IDS, "n31_11_3_1", "n31_11_3"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ALERTS_DISPLAY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ALERTS_DISPLAY, "n31_11_5", "n31_11"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ALERT_DETAIL, "n31_11_5_1", "n31_11_5"));
        }
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_PARENT)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_PARENT, "n31_13", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE, "n31_13_1", "n31_13"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CREATE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CREATE, "n31_13_3", "n31_13"));
        }
        }
        // The step setup, performer selection, node display and GUI editor entries all depend on
        // the workflow console being viewable.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WFL_TOP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WFL_TOP, "n31_15", "n31"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE, "n31_15_1", "n31_15"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP, "n31_15_1_1", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_PERFORMERS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_PERFORMERS, "n31_15_1_3", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP, "n31_15_1_5", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_DISPLAY_WFL_NODES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_DISPLAY_WFL_NODES, "n31_15_1_7", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES, "n31_15_1_9", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_EDIT_GUI)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_EDIT_GUI, "n31_15_1_11", "n31_15_1"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_VIEW_GUI)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_VIEW_GUI, "n31_15_1_13", "n31_15_1"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP, "n31_15_3", "n31_15"));
        }
        // Item workflow step is another page the header's noAccess test exempts; here it still
        // needs its own view right to be listed.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP, "n31_15_5", "n31_15"));
        }
        }
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(
        ResourceList.PAGE_OBJ_JOB_CONSOLE, 
        ctx.getPageName(ResourceList.DEFAULT_LAYOUT_SETUP),
        ResourceList.PAGE_OBJ_JOB_CONSOLE, null, true))  ); 
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "document.write(\"<table cellspacing=0 cellpadding=0 border=0>\")\n");
        out.print( "document.write(displayNode(n31, \"\", true, true))\n");
        out.print( "document.write(\"</table><P>\")\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph())  ); 
        out.print( "\n");
  } // end of the top condition

  // Admin tab, rooted at n39 and linked to the performance main page.
  if (checkIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_ADMIN_TAB)) {
        out.println("<script>");
        out.println(displayIfViewableTop(ctx, ResourceList.DEFAULT_LAYOUT_ADMIN_TAB, ResourceList.PAGE_OBJ_ADM_PERF_MAIN, "n39", null));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_AUD_SEARCH)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_AUD_SEARCH, "n39_1", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DB_QUERY_DETAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DB_QUERY_DETAIL, "n39_3", "n39"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ANALYZE_DB)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ANALYZE_DB, "n39_3_1", "n39_3"));
        }
        }
        // The performance main page is both the root's link target and child n39_5, which holds
        // the profiling, info and cache pages.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_MAIN, "n39_5", "n39"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE, "n39_5_1", "n39_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS, "n39_5_3", "n39_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_PERF_INFO, "n39_5_5", "n39_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DB_PERF_INFO)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_DB_PERF_INFO, "n39_5_7", "n39_5"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_CACHE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_SPEC_CACHE, "n39_5_9", "n39_5"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_CFG_PROPERTIES)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_CFG_PROPERTIES, "n39_7", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_TAIL_LOG)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_TAIL_LOG, "n39_9", "n39"));
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_PROC_TAIL)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_PROC_TAIL, "n39_9_1", "n39_9"));
        }
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SYSTEM_STATUS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_SYSTEM_STATUS, "n39_11", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_ENV_MAIN)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_IMPORT_ENV_MAIN, "n39_13", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_FETCH_EXECUTE)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_FETCH_EXECUTE, "n39_15", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_BLOB_SIZE_DIST)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_BLOB_SIZE_DIST, "n39_17", "n39"));
        }
        // The effective-company page is exempt from the header's noAccess test, but here it needs
        // its view right like any other entry.
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_ADM_EFF_COMPANY, "n39_19", "n39"));
        }
        if (checkIfViewable(ctx, ResourceList.PAGE_OBJ_WIDGETS_UNIT_TESTS)) {
           out.println(displayIfViewable(ctx, ResourceList.PAGE_OBJ_WIDGETS_UNIT_TESTS, "n39_21", "n39"));
        }
        out.print( "\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(
        ResourceList.PAGE_OBJ_ADM_PERF_MAIN, 
        ctx.getPageName(ResourceList.DEFAULT_LAYOUT_ADMIN_TAB),
        ResourceList.PAGE_OBJ_ADM_PERF_MAIN, null, true))  ); 
        out.print( "\n");
        out.print( "<script>\n");
        out.print( "document.write(\"<table cellspacing=0 cellpadding=0 border=0>\")\n");
        out.print( "document.write(displayNode(n39, \"\", true, true))\n");
        out.print( "document.write(\"</table><P>\")\n");
        out.print( "</script>\n");
        out.print( "");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph())  ); 
        out.print( "\n");
  } // end of the top condition

        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "<!-- start footer -->\n");
        out.print( "\n");

                }

        // Closes the Body span; the outer page span stays open until the finally.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

        // Client time is the gap between initialTime, set in the head, and the moment this footer
        // script runs; the server figure is appended on the next line.
        out.print( "\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        // Timing failures are only printed, so a problem in the timer or the statistics never
        // turns a rendered page into the error output.
        try {
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          // Records this page's server time against its page object id.
          AustinPerformance.update(subMenu, timer.getDiff());
        } catch (Throwable perfExcep) {
          perfExcep.printStackTrace();
        }
        // The alert call is commented out in the emitted script, so the figures are kept only in
        // sPerformance.
        out.print( "\n// alert(sPerformance);\n</script>\n\n");
        // The bottom row comes from the same look as the rest of the page, so a display_look
        // change applies here too.
        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
        out.print( "       \n\n</body>\n</html>\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
        out.print( "\n\n");
        out.print( "\n");

        } catch (Throwable pageExcep) {
          // Default response to a rendering failure: a script that sends the top window to the
          // static error page. It is appended after whatever the page has already written, not in
          // place of it.
          String errorOutput = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                  + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                  + "</script>\n";
          try {
            // Failures that are not an AustinException are logged under jsp.footer; an
            // AustinException is not logged at this point.
            if (!(pageExcep instanceof AustinException)) {
              Logger.getLogger("jsp.footer").error("Not an AustinException", pageExcep);
            }
            // the stack trace is shown only when configured and only to the Austin user
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
              // The trace is captured in memory through a PrintWriter over a CharArrayWriter that
              // starts at 1000 chars and grows as needed. It is formatted by UtilBean.showError in
              // place of the redirect script. The empty default for exception_visible means a
              // missing setting keeps the redirect.
              CharArrayWriter traceBuffer = new CharArrayWriter(1000);
              PrintWriter traceWriter = new PrintWriter(traceBuffer);
              pageExcep.printStackTrace(traceWriter);
              errorOutput = UtilBean.showError(ctx, traceBuffer.toString());
              traceWriter.close();
            }
          } catch (Throwable ignored) {
          } finally {
            // Any failure while logging or formatting is swallowed. The finally still prints
            // whichever output is ready: the redirect script, or the formatted trace if showError
            // returned.
            out.println(errorOutput);
          }
        } finally {
          // Cleanup order: clean up the DB context used by the page, end the outer page span, open
          // a transaction, dump the performance log inside it, then commit. Any failure along the
          // way rolls back and is logged, and the DB context is cleaned up again in every case.
          try {
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end( "Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
          }
          catch (Throwable excep) {
            ctx.getDBContext().rollback();
excep.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback",excep);
          }
          finally {
            ctx.getDBContext().cleanUp();
          }
        // Balances the registerJSP call at the start of the try, whether the page rendered
        // normally or produced error output.
        FuzaoThread.unregisterThread(); 
        }

// When rendering has left a forward URL set on the GUI context, the page output is dropped and the
// request goes there instead, after the cleanup above has already run.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) 
{
  // The forward parameters become a query string: the first pair gets "?" and each later pair "&",
  // so {a=1, b=2} gives "?a=1&b=2". HashMap iteration order is not defined, so the pairs may come
  // out in either order. A null or empty map adds nothing. Keys and values are cast to String, so
  // any other type ends in a ClassCastException handled by the outer catch.
  StringBuffer queryStr = new StringBuffer("");
  HashMap postForwardData = ctx.getGUIContext().getJSPForwardParams();
  if (null != postForwardData && postForwardData.size() > 0) {
    int cnt = 0;
    for (Iterator iter=postForwardData.entrySet().iterator();iter.hasNext();){
      Map.Entry me = (Map.Entry)iter.next();
      String key=(String)me.getKey(), value=(String)me.getValue();
      if (cnt == 0)
        queryStr.append("?" + key + "=" + value + "");
      else
        queryStr.append("&" + key + "=" + value + "");
      cnt++;
    }
  }
   // clear only succeeds while the 8192-byte buffer has not been flushed. JspWriter.clear throws
   // an IOException once it has, and the outer catch then handles it.
   out.clear();
   pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryStr.toString() ); 
   return;
   }
        out.print( "\n");
        out.print( "\n");
        out.print( "\n");
    }
    catch (Throwable t) {
      // Unwinds any nested body writers pushed onto pageContext, back to the page's own writer,
      // before handing the Throwable to the page context's exception handling.
      while (out != null && out != topOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(t);
    }
}

}
