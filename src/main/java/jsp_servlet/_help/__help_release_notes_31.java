/*
 * Serves one help page: after checking the session's login state and page access, it streams an
 * HTML document whose head carries menu, style and session-timeout scripts and whose body is a
 * long static block of release notes, or a privilege warning instead. All per-user state lives in
 * an AustinContext kept in the HTTP session under "ctx", and every step resolves this page's URL,
 * id, title, menu and flags from it through subMenu. _jspService writes in a fixed order: cache
 * headers, session and login check, access and logging, head, breadcrumb script, body, timing
 * footer. A finally block then closes the performance log and database work, and a last step may
 * forward to a stored URL.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.help.HelpTools;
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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Serves requests through _jspService and answers reload queries through the two staleness
 * methods. It has no instance fields, so one instance can serve concurrent requests; everything
 * that varies per user is read from the session's context object.
 */
public final class __help_release_notes_31 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page identifier handed to every ctx lookup (URL, id, title, menu, Austin-only and add
     * flags), to the activity log and to the server timing statistics. It is static and not final,
     * so assigning it changes the page for every request this class serves, across all sessions.
     */
    static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_31.jsp#1 $";
  static final String cvsTagName = "$Name:  $";
  /**
   * Called on an instance to decide whether the page must be reloaded. It checks the page source
   * and each included fragment against the modification time recorded for it and returns true at
   * the first one reported stale, false only when none is. Its resource list must stay identical
   * to the one in _staticIsStale.
   */
  public boolean _isStale()
  {
    // The servlet context is cast to StaleChecker, so this relies on the container's context
    // implementing that interface; any other context makes the cast throw ClassCastException
    // before any check runs.
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    java.io.InputStream ins = null; long time = 0;

	// Each call passes a resource path, the time in milliseconds recorded for it and a build
	// string. The order of the checks only decides which one short-circuits first; the returned
	// value is the same in any order.
	if (sc.isResourceStale("/help/help_release_notes_31.jsp", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	return false;
  }
  /**
   * Same check in static form, taking the StaleChecker as an argument so it can be answered
   * without an instance. It must name the same resources and recorded times as _isStale, or the
   * two answers can differ for the same deployment.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
  {
    java.io.InputStream ins = null; long time = 0;

	if (sc.isResourceStale("/help/help_release_notes_31.jsp", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
	    return true;
	return false;
  }

  /**
   * Handles every request method. The outer try hands any Throwable that escapes the inner
   * handling to the page context; the inner try around the page body turns failures into an
   * error-page redirect script and always runs database, performance and thread cleanup.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    // Arguments: no error page URL, a session is needed, an 8192-character output buffer and
    // autoflush on. The buffer matters for the out.clear() and forward calls further down, since
    // buffered output can only be discarded before it has been flushed to the client.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    // All page markup goes through this JspWriter; direct writes to the response would bypass the
    // buffer that clear() relies on.
    JspWriter out = pageContext.getOut();
    // Keeps the original writer so the outer catch can pop any pushed body writers until out
    // refers to it again before the exception is handed on.
    JspWriter _jspx_out = out;
    // Creates the session if there is none, because the context object below is stored in and read
    // from it on every request.
    HttpSession session = request.getSession(true);

    // Covers the whole request; only throwables not already caught by the inner handler, such as a
    // failure in the login redirect or the final forward, reach the outer catch.
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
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
      // The three headers together ask browsers and proxies not to reuse this response, so a page
      // rendered for a logged-in user is fetched again rather than shown from cache after the
      // session ends.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      // The charset comes from the same Const.CHARSET_VALUE that is written into the meta tag in
      // the head, so the HTTP header and the markup declare one encoding.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      AustinContext ctx = null;
      // 
      // Validate Session 
      // 
      ctx = (AustinContext)session.getAttribute("ctx");
      // Double-checked creation: the first unsynchronized read avoids locking on the common path,
      // and the second read inside synchronized (session) keeps two concurrent first requests from
      // each storing their own context with one overwriting the other.
      if (ctx == null)
      {
        synchronized (session)
        {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null)
          {
            // A fresh context is stored under "ctx" straight away, so later requests in this
            // session find it; its security context is then tested by the login check below like
            // any other.
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }
      
      out.print("\n");
  
      // check for session with valid user data
      if ( ! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
      {
        // retrieve the URL that this page is pointing to
        HttpServletRequest req = new FuzaoRequest(request);
        // The URI is taken through the FuzaoRequest wrapper and passed through validateGotoURL
        // before being saved as the forward URL, so the login flow has a return address for this
        // page.
        String path = req.getRequestURI();
        
        // save URL in context (session)
        path = ctx.getGUIContext().validateGotoURL(path);
        ctx.getGUIContext().setJSPForwardURL(path);
        
        // redirect to login page now
        out.print("\n");
        // Discards the newline already buffered so the login page alone forms the response;
        // forward needs an uncommitted response, which holds here because only a few characters
        // have been written.
        out.clear();
        // The login page URL is resolved from the context by its page object id rather than
        // written as a literal path.
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
              // Returning right after the forward stops this page from writing anything more; the
              // inner try has not started, so no thread registration, timing label or database
              // work needs undoing.
              return ;   
      } // !ctx.getSecurityContext().isValid()

  
      // Everything up to the end of the page body runs under this try: a Throwable is turned into
      // an error redirect script, and the finally block always closes the performance log, commits
      // or rolls back the database context and unregisters the thread.
      try
      {
        // Registers the current thread against this page's URL; the matching
        // FuzaoThread.unregisterThread() sits in the finally block, so the registration is removed
        // whether the page succeeds or fails.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        
        // Request parameters below (locale, display_look) are read through this wrapper instead of
        // the raw request.
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        // The performance log is reset for each request, then opened with a Page:: label. Every
        // begin label in this method is closed by an end call with exactly the same string; this
        // outermost one is closed in the finally block, after the header and body labels.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // Access is granted when the page is one of the listed special pages or when the security
        // handler allows the view action built from the page id: a page id X is checked as the
        // action X__view. Any other outcome sets hasAccess to false.
        boolean hasAccess = true;

        // Check to see if we can access this page
        if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
            || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
            || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            || subMenu == ResourceList.PAGE_OBJ_RENDERER
            || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
        {
          hasAccess = true;
        }
        else
        {
          hasAccess = false;
        }
  
        boolean austinAccess = true;
  
        // austinAccess is false only when the page is flagged Austin-only and the context is not
        // Austin. For example a flagged page viewed by a non-Austin context gives true && true,
        // which the negation turns into false; every other combination yields true.
        austinAccess = !(ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

        /***** validate page access *************************/
        if (!hasAccess || !austinAccess) {
          // A denied page is marked invalid only when its id does not start with HELP_ (indexOf
          // returns 0 only for that prefix), so help pages are still rendered for users without
          // the view right. The flag is read later to choose between the body and the privilege
          // warning.
          if ( ctx.getPageId(subMenu).indexOf("HELP_" ) != 0 ) {
            // Marking the context invalid does not stop the header from being written; only the
            // body is replaced further down.
            ctx.setValid(false);
          }
        } // hasAccess/austinAccess   
        /********************************************************/
  
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
  
        // Starts as the context's company; the activity log below replaces it with the user's own
        // company for users whose context is not Austin.
        int companyId = ctx.getCompanyId();
    
        /***********************************************************/
        // Track the length of time users spend waiting for a server
        // response: a snippet of Javascript captures the clientside
        // page response time.
        /***********************************************************/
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
        // The client-side clock starts as early as possible in the document; the footer script
        // subtracts it from the time at the end of loading to report client milliseconds.
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n"); 
 	// pagectx is an empty object set up before the rest of the page's scripts.
 	out.print("\n<script language=\"JavaScript\">\n"); 
	out.print("    var pagectx = new Object();\n"); 
	out.print("</script>\n");
 	out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n"); 
        
        
        // Server-side timer for the rest of this request; it is stopped in the footer, and its
        // difference is written into the page's performance string and recorded against subMenu.
        AustinTimer austinTimer = new AustinTimer();
        
        // A locale parameter, when present, changes the locale held in the session-scoped context,
        // so it applies to this request and to later ones in the same session until changed again.
        if ( null!=fuzaoRequest.getParameter("locale")) 
      {
                        
        String localeString = fuzaoRequest.getParameter("locale");
        
        String country = "";
        String language = "";
        String variant = "";
        // Splits on underscores into language, country and variant, each defaulting to an empty
        // string when absent: fr_CA gives fr and CA with no variant, en gives the language only,
        // and a_b_c_d gives variant c because tokens after the third are never read.
        StringTokenizer st = new StringTokenizer(localeString, "_");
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
                        
        // Set Locale Context
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
      }
      
        // log the page visit when activity logging is enabled for the user
        if ( ( 1 & ((IUserData)ctx.getSecurityContext()).getLogFlag() ) == 1 ) {
          
          // Only bit 0 of the user's log flag is tested above: a flag of 3 gives 3 & 1 = 1 and
          // logs the visit, a flag of 2 gives 0 and skips it.
          int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
          if ( !ctx.isAustin() )
          {
              // For users whose context is not Austin, the record uses the company from the user
              // data instead of the context's company.
              companyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();
          }
          
          // One record per page view, holding user, company, this page's subMenu and the current
          // server time.
          GenSecLogUseractivity pUserActiProfile = new GenSecLogUseractivity(userId,companyId,subMenu,new Date() );
          
          // The insert goes through the request's context, the same one whose database context is
          // cleaned up and committed or rolled back at the end of the request.
          GenSecLogUseractivityTable.insert(ctx, pUserActiProfile);
          
        }
  
        // Records subMenu as the current page in the context's local state before any header
        // markup is written.
        ctx.getLocalContext().setPage(subMenu);
      // Header timing: this label is ended after the breadcrumb script and before the body label
      // begins.
      ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
// A display_look parameter rebuilds the session's look before any getLook() call in this method,
// so the look stylesheet, the warning paragraph and the bottom row of this same response already
// use it.
if ( null!=fuzaoRequest.getParameter("display_look")) 
      {
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
      }
 
  
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // From here the head is written: title, help stylesheet, charset meta tag, fonts, menu and
      // toolbar scripts, and the session-timeout script.
      out.print("<html>\n"); 
      out.print("<head>\n");
      out.print("<title>");
      // The title is resolved from the context for subMenu rather than written as a literal.
      out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
      out.print("</title>\n");
      // Help pages use the shared help stylesheet under /help; the look's own stylesheet is added
      // further down.
      out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
      // Same charset constant as the Content-Type header set at the top, so both declarations
      // agree.
      out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.print("\">\n");
      out.print("\n");
      
      // Font markup for the head comes from UtilBean; the application font for the context follows
      // after the look stylesheet.
      out.print( String.valueOf(UtilBean.getHeadFont()) );
      out.print("\n");
      
      // tools.js loads before the inline timeout script, which calls setLastPostTime,
      // getLastPostTime and openTrigoPopupWin and tests IE4.
      out.print("<script src=\"/js/tools.js\"></script>\n");
      out.print("\n");
      
      
    // The three menu scripts load in this order before the inline block that sets Menu.prototype
    // fields, since that block needs Menu to exist already.
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"); 
	out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"); 
	out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"); 
	out.print("\n"); 
	out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"); 
	out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"); 
	out.print("\n"); 
	out.print("<script>\n"); 
	out.print("function nyi() { alert('not yet implemented');}\n"); 
	// Defaults for every menu on the page: the skin stylesheet and 250 ms delays for showing and
	// closing.
	out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"); 
	out.print("//Menu.prototype.mouseHoverDisabled = true;\n"); 
	out.print("Menu.prototype.showTimeout = 250;\n"); 
	out.print("Menu.prototype.closeTimeout = 250;\n"); 
	out.print("</script>\n"); 
	out.print("\n"); 
	out.print("\n"); 
      
          out.print("\n"); 
	out.print("\n"); 
	// The look stylesheet and the application font come from the session context, so they follow
	// any display_look handled above.
	out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
	out.print("\n"); 
	out.print("\n"); 
out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
out.print("\n"); 
	out.print("\n"); 
	// Session length in seconds, read from configuration with 1800 passed to checkInt as the
	// default. The warning window is one sixth of it: 1800 gives warning_seconds = 300, a prompt
	// after (1800 - 300) * 1000 = 1500000 ms and a message of 300 / 60 = 5 minutes.
	int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800); 
	// Integer division truncates twice: 600 gives 100 warning seconds and a message of 1 minute,
	// and any value below 360 gives a message of 0 minutes.
	int warning_seconds = max_inactive_interval / 6; 
	out.print("\n"); 
	out.print("<script language=\"JavaScript\">\n"); 
	out.print("\n"); 
	out.print("\n"); 
	// setLastPostTime() marks page load as the last contact with the server; both timeout
	// functions measure elapsed time from getLastPostTime().
	out.print("    setLastPostTime();\n"); 
	// Once the threshold has passed, the user is asked to reset; on OK the hidden form is
	// submitted, which is a fresh request to the server, and the check is scheduled a full
	// threshold ahead. Before the threshold, it reschedules itself for the remaining time,
	// threshold minus elapsed.
	out.print("    function resetTrigoSessionIE4()\n"); 
	out.print("    {\n"); 
	out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
	out.print("        if (timeSinceLastPost >= ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(")\n"); 
	out.print("        {\n"); 
	// The minutes shown in the prompt are warning_seconds / 60, the same truncated figure worked
	// out above.
	out.print("            if (window.confirm(\"Your session will time-out in ");
	out.print( String.valueOf(warning_seconds / 60));
	out.print(" minutes. Would you like to reset your session with the server?\"))\n"); 
	out.print("            {\n"); 
	out.print("                var f = document.reset_session_form;\n"); 
	out.print("                f.submit();\n"); 
	out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(");\n"); 
	out.print("            }\n"); 
	out.print("        }\n"); 
	out.print("        else\n"); 
	out.print("        {\n"); 
	// The printed timeout is the threshold followed by -timeSinceLastPost, so the browser
	// evaluates the remaining delay; with 1800 seconds and 600000 ms elapsed it waits 900000 ms.
	out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print("-timeSinceLastPost);\n"); 
	out.print("        }\n"); 
	out.print("    }\n"); 
	out.print("\n"); 
	// Path used where IE4 is false: after the threshold it opens a 100 by 100 window centred on
	// the screen through openTrigoPopupWin and writes into it a form and a script that ask the
	// same question, submit the form and reschedule the check in the opener window.
	out.print("    function resetTrigoSessionPopup(a) {\n"); 
	out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
	out.print("        if (timeSinceLastPost >= ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(")\n"); 
	out.print("        {\n"); 
	// Centring: with an available height of 800, y = (800 - 100) / 2 = 350; when availHeight or
	// availWidth is falsy the position falls back to 0.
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
	out.print( String.valueOf(warning_seconds / 60));
	out.print(" minutes. Would you like to reset your session with the server?\"))');\n"); 
	out.print("            reset_session_window.document.writeln('    {');\n"); 
	out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"); 
	out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(");');\n"); 
	out.print("            reset_session_window.document.writeln('    }');\n"); 
	// The closing tag is emitted as <\/script> so the browser does not end the enclosing script
	// block at that point while parsing this page.
	out.print("            reset_session_window.document.writeln('<\\/script>');\n"); 
	out.print("            reset_session_window.document.writeln('</body></html>');\n"); 
	out.print("            reset_session_window.close();\n"); 
	out.print("        }\n"); 
	out.print("        else\n"); 
	out.print("        {\n"); 
	out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print("-timeSinceLastPost);\n"); 
	out.print("        }\n"); 
	out.print("    }\n"); 
	out.print("\n"); 
	// IE4 picks the mechanism: it writes a zero-size iframe and a GET form targeting it, so the
	// reset request loads invisibly without leaving the page; other browsers use the popup. Either
	// way the first check fires after the full threshold.
	out.print("    if (IE4)\n"); 
	out.print("    {\n"); 
	out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"); 
	out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"); 
	out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n"); 
	out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(");\n"); 
	out.print("    }\n"); 
	out.print("    else\n"); 
	out.print("    {\n"); 
	out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
	out.print( String.valueOf((max_inactive_interval - warning_seconds) *1000 ));
	out.print(");\n"); 
	out.print("    }\n"); 
	out.print("</script>\n"); 
	out.print("\n"); 
	out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"); 
	out.print("\n"); 
out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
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
	// The body disables scrolling and zeroes margins, and calls doInitialStuff() once loading has
	// finished.
	out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); 
      // Breadcrumb for the parent frame: strCell holds the cells built so far and strRes wraps
      // them in a one-row table.
      StringBuffer strCell = new StringBuffer();
      StringBuffer strRes = new StringBuffer();
      // The menu for subMenu is the starting point of the path; its parents are visited until
      // getParentMenu() returns null.
      TopMenu2 curmenu = ctx.getMenu(subMenu);
      // The separator image placed between path cells comes from the colour scheme named by the
      // current menu.
      IColorScheme colors = ctx.getGUIContext().getColorScheme(curmenu.getColorSchemeName());
      strRes.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      String strText = "";
    
      // First cell: the current page's main name in bold and without a link, taking the remaining
      // width of the row.
      strCell.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    
    
        strCell.append("<b><font color='#111111'>");
        strCell.append(curmenu.getMainPageName(ctx));
        strCell.append("</font></b>");
        strCell.append("</td>"); 
      
      // prepend a linked cell for each parent menu to build the page path
      while (curmenu.getParentMenu()!=null)
      {
        // Walks up the menu chain and prepends one linked cell plus a separator for each parent.
        // The topmost menu shows getName(), the others getMainPageName. For a chain Root > Help >
        // Intro the row reads Root, separator, Help, separator, Intro.
        curmenu = curmenu.getParentMenu();
        
        if (curmenu.getParentMenu()==null)
        {
          strText = curmenu.getName();      
        }
        else
        {
          strText = curmenu.getMainPageName(ctx);
        }
        
        // saving cell
        StringBuffer tmpTD = strCell;
        // The cells built so far are held in tmpTD while the parent's cell is built in a fresh
        // buffer and then followed by tmpTD, which is what puts each parent to the left of its
        // children.
        strCell = new StringBuffer();

        {
          strCell.append("<td valign='middle' nowrap style='font-size:7pt'>");
          
          
          
              // Each parent cell links to that menu's main page and opens it in the frame named
              // rightframe.
              strCell.append("<a target=rightframe href='");
              strCell.append(ctx.getPageURL(curmenu.getMainPageId()));
              strCell.append("'><b><font color='#111111'>");
              strCell.append(strText);
              strCell.append("</font></b></a>");
            

          strCell.append("</td>");
          strCell.append("<td valign='middle'>");
          strCell.append(colors.getSeparatorImgTag(ctx));
          strCell.append("</td>");
        }
      
        strCell.append(tmpTD);
      }
      
      // Closes the single row; ret is the whole path as one HTML string, used by the script that
      // updates the parent frame.
      strRes.append(strCell);
      strRes.append("</tr></table>");
    
      String ret = strRes.toString();
  
      out.print("\n"); 
	out.print("\n"); 
	// Wrapper for the page content; its width is an expression tied to the body's client width.
	out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"); 
	out.print("\n"); 
	out.print("<script language='JavaScript'>\n"); 
	out.print("\n"); 
	// These three variables are declared empty on every page; only pages with the add flag fill in
	// the submenu id below.
	out.print("var page_bookmark_mylinks_extra = '';\n"); 
	out.print("var page_bookmark_mylinks_title = '';\n"); 
	out.print("var page_bookmark_mylinks_submenu_id = '';\n"); 
	// Pages flagged as addable register themselves in the last-visited list of the left frame. The
	// link HTML built here goes inside a single-quoted JavaScript string, so it is passed through
	// escapeForJS before being written.
	if (ctx.getPageAddFlag(subMenu))
      {
        String page_bookmark_mylinks_title = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
          "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
          ctx.getPageTitle(subMenu) + "</td></a>";
      
        
        
          out.print("\n   page_bookmark_mylinks_submenu_id = '");out.print(String.valueOf(ctx.getPageId(subMenu)));out.print("';\n");
          // The emitted script walks top.frames[0], its first frame and that frame's first frame,
          // checking each for null and LastVisitedModule.instance before calling addLink, so the
          // page loads without a script error outside that frameset.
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
          // addLink receives subMenu as the link key and the escaped anchor markup as the text to
          // show.
          out.print("               leftfrm.LastVisitedModule.instance.addLink('");out.print(String.valueOf(subMenu));out.print("', '");out.print( String.valueOf(austin.util.StringUtils.escapeForJS(page_bookmark_mylinks_title)) );out.print("');\n");
          out.print("           }\n");
          out.print("        }\n");
          out.print("    }\n");
        
      }
  
      out.print("\n"); 
	out.print("\n"); 
	// Writes the breadcrumb into the parent document's path_of_active_page element, and only when
	// a parent window and that element both exist.
	out.print("if (window.parent)\n"); 
	out.print("{\n"); 
	out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"); 
	out.print("    {\n"); 
	// ret is placed inside a double-quoted JavaScript string exactly as built above, without
	// escaping.
	out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");out.print( String.valueOf(ret.toString()) );out.print("\";\n");
	out.print("    }\n"); 
	out.print("}\n"); 
	out.print("\n"); 
	out.print("</script>\n"); 
	out.print("\n"); 
	// Header timing ends and body timing begins, each with the same label string used to open or
	// later close it.
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
        // A context flagged invalid by the access check above gets only a warning paragraph
        // instead of the body.
        if (!ctx.isValid())
        {
          out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(ctx.getGUIContext().getLook().endParagraph());
          // The flag is set back to true right away, so a denial does not carry over to the next
          // page this session requests.
          ctx.setValid(true);
        }
        else
        {
    
      out.print("\n"); 
	out.print("\n"); 
	out.print("<script>\n"); 
	out.print("// check if string has a space in it!\n"); 
	out.print("// returns true if sText is a valid string\n"); 
	// isStringValid rejects only null and empty text; search_text upper-cases the keyword before
	// submitting search_form and returns false either way.
	out.print("function isStringValid(sText) {\n"); 
	out.print("\tif (sText == null || sText == \"\")\n"); 
	out.print("        return false;\n"); 
	out.print("\n"); 
	out.print("    //    for (var i=0; i<sText.length; i++) {\n"); 
	out.print("    //        var c = sText.charAt(i);\n"); 
	out.print("    //        if (c == '')\n"); 
	out.print("    //            return false;\n"); 
	out.print("    //    }\n"); 
	out.print("    return true;\n"); 
	out.print("}\n"); 
	out.print("\n"); 
	out.print("function search_text() {\n"); 
	out.print("    var f = document.search_form;\n"); 
	out.print("    var text = f.input_text.value;\n"); 
	out.print("    if (isStringValid(text)) {\n"); 
	out.print("        f.input_text.value = text.toUpperCase();\n"); 
	out.print("        f.submit();\n"); 
	out.print("    }\n"); 
	out.print("    else {\n"); 
	out.print("        alert(\"Please provide a keyword to perform a search\");;\n"); 
	out.print("    }\n"); 
	out.print("    return false;\n"); 
	out.print("\n"); 
	out.print("}\n"); 
	out.print("</script>\n"); 
	out.print("\n"); 
	// Help title bar: a bordered table with a grey band holding a spacer image and the page
	// heading.
	out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% ");
	 
      out.print("style='border-style:solid; border-width:1px; border-color:646464'>\n");
      out.print("        <tr>\n");
      out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");

                out.print("            <table width='100%' height='41' border='0' cellspacing='0' "+
                    "cellpadding='0' bgcolor='#CCCCCC'>\n");
                out.print("              <tr>\n");
		out.print("\t\t\t\t        ");
		
			out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
			out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n"); 

			out.print("                <td>\n");
			// The release-notes link and the search form are written inside an HTML comment, so
			// the browser renders neither; the search URL is still resolved through
			// HelpTools.getURL on each request.
			out.print("<!--\n");
			out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
			out.print("                  <tr>\n");
			out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
			out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print("                    <td valign='middle' width='10' nowrap>\n");
			out.print("                        <form name='search_form' method=post action='");
			out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
			out.print("'>\n");
			out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
			out.print("                    </td>\n");
			out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'>"+
					"<img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
			out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"); 
			out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print("                  </tr>\n");
			out.print("                </table>\n");
			out.print("\n");
			out.print("-->\n");
			out.print("                </td>\n");    
			out.print("              </tr>\n");
			out.print("            </table>\n");
      out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
      out.print("          </td>\n");
      out.print("        </tr>\n");
      out.print("      </table>\n");
    out.print("<br>"); 
	// The release notes are written as several long string literals split at arbitrary points,
	// even inside tags, so the chunks only form valid HTML when printed consecutively in this
	// order. Links such as #2.1 jump to A NAME anchors in the same text, and the top links go to
	// the top anchor.
	out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Enterprise Version 3.1 Release Notes</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n\n<p>Last Updated: 03/11/02</p>\n<p></p>\n<p></p>\n<p></p>\n<p>DISCLAIMER<br>\n  Northbeam Software, Ltd. disclaims all warranties or representations herein, \n  whether express, implied or statutory, to the fullest extent permissible by \n  law, including the implied warranties of title, fitness for a particular purpose \n  and merchantability.</p>\n<p>COPYRIGHTS<br>\n  Copyright &atilde; 2002 Northbeam Software, Ltd. All rights reserved.</p>\n<p>Information in this document is subject to change without notice. No part of \n  this publication may be reproduced, stored in a retrieval system, or transmitted \n  in any form or any mean electronic or mechanical, including photocopying and \n  recording for any purpose other than the purchaser's use, without the written \n  permission of<br>\n  Northbeam Software, Ltd.<");
	out.print("/p>\n<p>Northbeam Software, Ltd.<br>\n  100 Example Way, Suite 1<br>\n  Springfield, CA 00000<br>\n  U.S.A.<br>\n  www.northbeam.example</p>\n<p>TRADEMARKS<br>\n  Northbeam, Northbeam Enterprise, Northbeam Content Suite, Northbeam Commerce Suite, and Northbeam \n  Platform are trademarks or registered of Northbeam Software, Ltd. All other \n  company and product names are trademarks or registered trademarks of their respective \n  owners.<br>\n  <br>\n    <a name=\"top\"></a>\n  Table of Contents</p>\n<p>1.  <A HREF=#1>Overview </A><br>\n2.   <A HREF=#2>New features </A><br>\n2.1 <A HREF=#2.1>Script Libraries </A><br>\n2.2 <A HREF=#2.2>ACGs Extended to Purchase Orders </A><br>\n2.3 <A HREF=#2.3>ACG Related Script Operations </A><br>\n2.4 <A HREF=#2.4>ACGs Extended to Document Store </A><br>\n2.5 <A HREF=#2.5>Spec Map Screen Change </A><br>\n2.6 <A HREF=#2.6>Timeout Warning </A><br>\n2.7 <A HREF=#2.7>Manual Updating of PO Line Item Status </A><br>\n2.8 <A HREF=#2.8>Improved Order Gateway Search Interface </A><br>\n2.9 <A HREF=#2.9>Non-Editable Scripts </A><br>\n2.");
	out.print("10 <A HREF=#2.10>New Document Store View </A><br>\n2.11 <A HREF=#2.11>Schedule Screen Updates </A><br>\n2.12 <A HREF=#2.12>Extended Security to ACG's</A> <br>\n2.13 <A HREF=#2.13>Performance improvements on aggregation </A><br>\n2.14 <A HREF=#2.14>Lookup tables </A><br>\n2.15 <A HREF=#2.15>Improved profiling </A><br>\n2.15.1 <A HREF=#2.15.1>New Profiling Tools </A><br>\n2.16 <A HREF=#2.16>Item Set Views </A><br>\n2.17 <A HREF=#2.17>Category Tree Change </A><br>\n2.18 <A HREF=#2.18>Item Attribute Screen Enhancement </A><br>\n2.19 <A HREF=#2.19>Added Alert Events</A> <br>\n2.20 <A HREF=#2.20>Increase Aggregation Performance </A><br>\n2.20.1 <A HREF=#2.20.1>Global structure of an aggregation in Northbeam </A><br>\n2.20.2 <A HREF=#2.20.2>New aggregation option for item: </A><br>\n2.20.3 <A HREF=#2.20.3>New aggregation option for item: </A><br>\n2.20.4 <A HREF=#2.20.4>New aggregation option for catalog: </A><br>\n2.20.5 <A HREF=#2.20.5>New aggregation option for catalog: </A><br>\n3 <A HREF=#3>Script Operations </A><br>\n3.1 <A HREF=#3");
	out.print(".1>New Script Operations </A><br>\n3.1.1 <A HREF=#3.1.1>getItemSetForCatalog </A><br>\n3.1.2 <A HREF=#3.1.2>Date::getTime() </A><br>\n3.1.3 <A HREF=#3.1.3>Capability to delete docs </A><br>\n3.1.4 <A HREF=#3.1.4>void ICategory::deleteCategory() </A><br>\n3.1.5 <A HREF=#3.1.5>Get list of selections for a given catalog </A><br>\n3.1.6 <A HREF=#3.1.6>removeCategorySpec and deleteSpec </A><br>\n3.1.7 <A HREF=#3.1.7>logDebug(String sMessage) </A><br>\n3.1.8 <A HREF=#3.1.8>behaveAsAdvancedCatalog() </A><br>\n3.1.9 <A HREF=#3.1.9>Version ICatalog::insertNewVersion(String sName) </A><br>\n3.2 <A HREF=#3.2>Modified Script Operations </A><br>\n3.2.1 <A HREF=#3.2.1>getItemNodeValue </A><br>\n3.2.2 <A HREF=#3.2.2>containsByPrimaryKey </A><br>\n3.2.3 <A HREF=#3.2.3>Advanced selections from scripts </A><br>\n3.2.4 <A HREF=#3.2.4>Item Difference and its operations </A><br>\n3.2.5 <A HREF=#3.2.5>Introducing CategorySets </A><br>\n3.2.6 <A HREF=#3.2.6>Setting category spec attributes in aggregations</A> <br>\n3.2.7 <A HREF=#3.2.7>parseCSV Ope");
	out.print("ration </A><br>\n3.2.8 <A HREF=#3.2.8>buildCategoryOperation </A><br>\n3.2.9 <A HREF=#3.2.9>buildSpec operation </A><br>\n4 <A HREF=#4>Bug Fixes </A></p>\n<p><br>\n <b><A NAME=\"1\"> 1. Overview</A></b><br>\n</p>\n<p>The following release notes cover all feature enhancements and bug fixes that \n  are implemented in v3.1, which are inclusive of changes since v3.0. <br>\n</p>\n<p>NOTE: All online help topics have been disabled for v3.1. A redeveloped online \n  help system will be available for v3.2 with updated content.<br>\n</p>\n<p><b>2. New features</b><A NAME=\"2\"></A><br>\n</p>\n<p><b>2.1 Script Libraries<A NAME=\"2.1\"></A></b><A NAME=\"2.1\"></A><br>\n</p>\n<p>The following obects have been added to the script operations library:</p>\n<ul>\n  <li>ScriptObject getScriptByPath(String sScriptPath)</li>\n  <li>FunctionObject ScriptObject::getFunctionByName(String sFunctionName)</li>\n  <li>Object FunctionObject::invoke(Object arg1, Object arg2, ...)<br>\n  </li>\n</ul>\n<blockquote> \n  <p>Example<br>\n    Assuming you have a trigger scri");
	out.print("pt called &quot;abc&quot; that contains the \n    following:<br>\n    function test(a,b,c)<br>\n  </p>\n  <p>{<br>\n    return a + b + c;<br>\n    }<br>\n  </p>\n  <p>The following can now be done:</p>\n  <p>sc = getScriptByPath(&quot;scripts/triggers/abc&quot;);<br>\n    fn = sc.getFunctionByName(&quot;test&quot;);<br>\n    out.println(fn.invoke(&quot;xxx&quot;,&quot;yyy&quot;,&quot;zzz&quot;));<br>\n  </p>\n</blockquote>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.2 ACGs Extended to Purchase Orders</b><A NAME=\"2.2\"></A><br>\n</p>\n<p>Access Control Groups are now extended to the control the management of purchase \n  orders. The ACGs are assigned to the organization (of Customer org type) a purchase \n  order belongs to, instead of purchase orders directly. This means a particular \n  ACGs' access will apply to all the POs created in an organization to which the \n  ACG has been assigned.<br>\n  <br>\n  <img src=\"images/release_31/Fig01.gif\" width=\"412\" height=\"86\"> \n</p>\n<p>Figure 1 - Purchase Order object control<br>\n  <br>\n  Wh");
	out.print("en creating a new Access Control Group, the PurchaseOrder, PurchaseOrderImport, \n  and PurchaseOrderExport object types along with Catalog and Docstore. <br>\n</p>\n<p>The PurchaseOrder object type has the following object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase orders</li>\n  <li>View -- Allows user to view a purchase order</li>\n  <li>Edit -- Allows user to edit a purchase order<br>\n  </li>\n</ul>\n<p>The PurchaseOrderImport object type will have object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase order imports</li>\n  <li>Create -- Allows user to create a purchase order import</li>\n  <li>Import -- Allows user to perform a purchase order import</li>\n  <li>Delete -- Allows user to delete a purchase order import<br>\n  </li>\n</ul>\n<p>The PurchaseOrderExport object type will have object actions:</p>\n<ul>\n  <li>List -- Allows user to view the list of purchase order exports</li>\n  <li>Create -- Allows user to create a purchase order export</li>\n  <li>Export --");
	out.print(" Allows user to perform a purchase order export</li>\n  <li>Delete -- Allows user to delete a purchase order export<br>\n  </li>\n</ul>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.3 ACG Related Script Operations</b><A NAME=\"2.3\"></A><br>\n</p>\n<p>As a result of the ACG extension to Purchase Orders, two new script operations \n  were created:</p>\n<ul>\n  <li>po.canSavePO() -- Checks if the user can save this purchase order object \n    in the database (applies only to pos)<br>\n    org.setAccessControlGroup(String name) -- Sets the access control group for \n    the organization (applies only to organizations). </li>\n  <li>Defaults to 'Default' access control group if invalid name.<br>\n    As before, Access Control Groups are to be linked to roles to achieve different \n    access controls for different groups of users.</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.4 ACGs Extended to Document Store</b><A NAME=\"2.4\"></A><br>\n  Access Control Groups have been extended to the Document Store. <br>\n  <br>\n  <img src=");
	out.print("\"images/release_31/Fig02.gif\" width=\"557\" height=\"102\"> \n</p>\n<p>Figure 2 - Docstore object control<br>\n</p>\n<p>The new object type 'DocStore' in the security access has the following actions:<br>\n  &middot; create_files -- Allows user to create files in the docstore<br>\n  &middot; view_files -- Allows user to view files in the docstore<br>\n  &middot; delete_files -- Allows user to delete files from the docstore<br>\n  As before, Access Control Groups are to be linked to roles to achieve different \n  access controls for different groups of users.<br>\n</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.5 Spec Map Screen Change</b><A NAME=\"2.5\"></A><br>\n  A drop-down field is provided for users to select catalog attributes. <br>\n  For a Catalog to Destination Spec map, the left side are all non-editable text \n  boxes with an add button. At the bottom of the screen, there is a drop down \n  or a popup selection. Make a attribute selection and click the add button next \n  to a text box to add the selected attribute. <br>");
	out.print("\n</p>\n<p><img src=\"images/release_31/Fig03.gif\" width=\"410\" height=\"102\"><br>\n  Figure 3 - Add attributes - Catalog to Destination Spec Map</p>\n<p>For File Spec to Catalog map, the bottom of the screen will have the same popup \n  or dropdown selection. Next to it there is an add button there. Clicking the \n  add button adds an additional row of attribute to be mapped. <br>\n  <br>\n  <img src=\"images/release_31/Fig04.gif\" width=\"403\" height=\"110\"> \n</p>\n<p>Figure 4 - Add attributes - File Spec to Catalog Map<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.6 Timeout Warning</b> <A NAME=\"2.6\"></A><br>\n  A timeout warning has been implemented as a security measure to prevent unauthorized \n  users from accessing a user's login session. The timeout warning dialog box \n  appears with the following message: &quot;Your session will time out in x minutes. \n  Would you like to reset your session with the server? &quot;<br>\n  &middot; If user chooses OK - the session is reset<br>\n  &middot; If user chooses Cancel ");
	out.print("- the session expires x minutes later<br>\n</p>\n<p>NOTE: OK must be pressed before the x minutes are up. The value of x is max_inactive_interval/6. \n  The default maximum inactive interval is 30 minutes. This value can be changed \n  for a particular environment.<br>\n</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>2.7 Manual Updating of PO Line Item Status</b><A NAME=\"2.7\"></A><br>\n  The PO line item status can be modified manually, in addition to the PO status \n  modification, which was possible before. After changing the status to the line \n  items of a PO, it is the responsibility of the user to manually change the PO \n  status. If desired, existing status update import scripts can be used to update \n  the status of the PO correctly.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.8 Improved Order Gateway Search Interface</b><A NAME=\"2.8\"></A><br>\n  After a search for POs have been made through the Order Gateway search GUI, \n  the resulting original PO document, which is stored Doc Store, can be displaye");
	out.print("d.<br>\n  <br>\n  <img src=\"images/release_31/Fig05.gif\" width=\"700\" height=\"684\"> \n</p>\n<p>Figure 5 - Original PO</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.9 Non-Editable Scripts</b><A NAME=\"2.9\"></A><br>\n  When creating an aggregation, the selection of a generated script (as opposed \n  to the 'skip' button) was causing problems because the script was not re-generated \n  every time the aggregation was run. Users were able to modify the generated \n  script, which made the script out of synch with the spec. To prevent this from \n  occurring, generated scripts have been made non-editable to users.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.10 New Document Store View<A NAME=\"2.10\"></A></b><A NAME=\"2.10\"></A><br>\n  The Document Store view now uses a &quot;folder view&quot; instead of a &quot;tree \n  view&quot;. Only the directories and files of the current directory are listed \n  and queried from the database. The &quot;Folder view&quot; is as commonly used \n  as &quot;tree view&quot; for file ");
	out.print("system explorers. The folder view can be navigated \n  using the path in the header of the table.<br>\n  <br>\n  <img src=\"images/release_31/Fig06.gif\" width=\"322\" height=\"157\"> \n</p>\n<p>Figure 6 - New Docstore view<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.11 Schedule Screen Updates<A NAME=\"2.11\"></A></b><A NAME=\"2.11\"></A><br>\n  Complete information can now be obtained for the correct schedule and not only \n  for the latest run. The ability to search for jobs of any state has been added. \n  Previously, users were limited to choosing a state to search for. <br>\n  <br>\n  <img src=\"images/release_31/Fig07.gif\" width=\"275\" height=\"238\"> \n</p>\n<p>Figure 7- Search jobs by current state<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.12 Extended Security to ACG's<A NAME=\"2.12\"></A></b><A NAME=\"2.12\"></A><br>\n  Control through ACGs has been extended to differentiate between system-wide \n  access and group-specific access more clear. The following figure displays the \n  system-wide access settings.");
	out.print("<br>\n  <br>\n  <img src=\"images/release_31/Fig08.gif\" width=\"227\" height=\"323\"> \n</p>\n<p>Figure 8- System-wide access control<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.13 Performance improvements on aggregation<A NAME=\"2.13\"></A></b><A NAME=\"2.13\"></A><br>\n  Significant performance improvements have been made on aggregations of items \n  when the catalog spec contains value rules, validation rules, a pre-processing \n  script, or a post-processing script.<br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.14 Lookup tables<A NAME=\"2.14\"></A></b><A NAME=\"2.14\"></A><br>\n  The features of lookup tables have been merged with catalogs. Therefore they \n  can now be:</p>\n<ul>\n  <li>Aggregated into via the Aggregation console</li>\n  <li>Browsed at an older version because they are fully version controlled</li>\n  <li>Used for clone, bulk-add, bulk-edit entries</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.15 Improved profiling</b><A NAME=\"2.15\"></A><br>\n  The profiling of a running job and completed ");
	out.print("schedules has been improved with \n  the following features:<br>\n</p>\n<ul>\n  <li>From the status bar, click on the [Details] link to access more detail information \n    on a schedule run</li>\n  <li>Chart to display completion progress with time</li>\n  <li>Debug log to view errors that may have occurred</li>\n  <li>A navigation bar has been added that easies the navigation between each \n    of the analysis screens</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.15.1 New Profiling Tools<A NAME=\"2.15.1\"></A></b><A NAME=\"2.15.1\"></A><br>\n</p>\n<p>1) Progress Chart: This displays the current status percentage bar, and also \n  two charts to plot progress over time.<br>\n</p>\n<p><img src=\"images/release_31/Fig09.gif\" width=\"900\" height=\"381\"></p>\n<p>Figure 9- Progress chart</p>\n<p>a) Chart 1: x-time, y-percent complete</p>\n<p><img src=\"images/release_31/Fig10.gif\" width=\"588\" height=\"286\"></p>\n<p>Figure 10- Chart 1<br>\n  <br>\n  b) Chart 2: y-percent complete, x-time<br>\n</p>\n<p><img src=\"images/release_31/Fig11");
	out.print(".gif\" width=\"588\" height=\"286\"></p>\n<p>Figure 11 - Chart 2</p>\n<p><br>\n  2) Performance: An expandable/collapsible table to provide insight into all \n  the operations that were performed during the job run.</p>\n<p>If the job is still running, the row with a yellow background was the last \n  updated row (operation last performed during the job run)</p>\n<p><img src=\"images/release_31/Fig12.gif\" width=\"905\" height=\"232\"></p>\n<p>Figure 12- Expand/collapse performance table<br>\n  <br>\n  3) Debug Report: This displays useful debug information for certain job types. \n  To write messages to this debug report, use the logDebug script operation<br>\n  <br>\n  <img src=\"images/release_31/Fig13.gif\" width=\"594\" height=\"274\"> \n</p>\n<p>Figure 13- Debug report</p>\n<p><br>\n  4) Progress Table: This displays the duration from the start of the job it took \n  to reach each percentage point. The durations are in milliseconds.</p>\n<p>Also displayed on this screen for comparison are the average duration times \n  for the job and for ");
	out.print("the schedule.<br>\n</p>\n<p><img src=\"images/release_31/Fig14.gif\" width=\"820\" height=\"244\"></p>\n<p>Figure 14- Progress table</p>\n<p><br>\n  5) Compare With Job Runs<br>\n  <br>\n  <img src=\"images/release_31/Fig15.gif\" width=\"790\" height=\"336\"></p>\n<p>Figure 15 - Compare run jobs</p>\n<p><br>\n  6) Compare With Schedule Runs<br>\n  Expanded versions of #4 above. Extra columns for the durations for each job/schedule \n  run are also displayed.<br>\n  In addition, these two screens allows you to delete the information displayed \n  in #1-#6 for a particular job run. These two screens also allow you to change \n  focus to a different job run by clicking on the &quot;&lt;-- Compare&quot; link. \n  They can also be accessed from the Jobs Console, Job Details, and Schedule Details \n  screens.<br>\n  <br>\n  <img src=\"images/release_31/Fig16.gif\" width=\"870\" height=\"262\"> \n</p>\n<p>Figure 16 - Compare scheduled run jobs </p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.16 Item Set Views<A NAME=\"2.16\"></A></b><A NAME=\"2.16\"></A><b");
	out.print("r>\n  All ItemSet views are now sorted by the primary key, if no sort order is defined \n  (this would also be applicable to the view when browsing lookup tables)<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.17 Category Tree Change<A NAME=\"2.17\"></A></b><A NAME=\"2.17\"></A><br>\n  The category tree is no longer locked when modifying a single category's attributes.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.18 Item Attribute Screen Enhancement<A NAME=\"2.18\"></A></b><A NAME=\"2.18\"></A><br>\n  After adding or deleting an occurrence for an attribute on the item add/modify \n  screen, the screen is re-drawn and automatically scrolls down to the respective \n  attribute<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.19 Added Alert Events<A NAME=\"2.19\"></A></b><A NAME=\"2.19\"></A><br>\n  The following additional alert events have been added:<br>\n</p>\n<ul>\n  <li>Job pending approval from the approver for aggregations and syndications. \n    For example, when an aggregation is started and if it req");
	out.print("uires an approval \n    from a user, an event will be fired which will indicate to the approver that \n    an approval is required for the job to complete.</li>\n  <li>Distribution of a document has started (similar to the event that gets fired \n    when the distribution of a document is completed)</li>\n</ul>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20 Increase Aggregation Performance<A NAME=\"2.20\"></A></b><A NAME=\"2.20\"></A><br>\n  <br>\n  <br>\n  <b>2.20.1 Global structure of an aggregation in Northbeam<A NAME=\"2.20.1\"></A></b><A NAME=\"2.20.1\"></A><br>\n  When saving an item, the following steps take place:<br>\n</p>\n<ul>\n  <li>Retrieve previous version of the item</li>\n  <li>Merge current item is with previous version</li>\n  <li>Populate sequences</li>\n  <li>Run catalog PRE script</li>\n  <li>Compute value rules</li>\n  <li>Run catalog POST script</li>\n  <li>Evaluate validation rules and do type validation</li>\n  <li>If anything has changed, commit the changes to the database</li>\n  <li>The following four script op");
	out.print("erations are designed to bypass all or some \n    of these steps</li>\n</ul>\n<p><br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.2 New aggregation option for item:</b><A NAME=\"2.20.2\"></A><br>\n  disableValidateOption(String[] options)<br>\n</p>\n<p>Description:<br>\n  Allows disabling basic validation options for catalog.<br>\n  The lists of options that can be provided are:<br>\n</p>\n<ul>\n  <li>PRE_SCRIPT</li>\n  <li>POST_SCRIPT<br>\n  </li>\n</ul>\n<p>These scripts are run before committing an item to the database (either through \n  the GUI or through an aggregation). When committing an item, the following steps \n  are involved (Refer to steps in 2.20.1). First, the PRE_SCRIPT is evaluated. \n  Then value rules are computed. And finally, run the POST_SCRIPT. The PRE/POST_SCRIPT \n  are stored as an attribute of the catalog (see catalog attributes on the catalog \n  console) and apply to every single item of this catalog. These scripts can throw \n  an exception to indicate that the item should not be committed to the ");
	out.print("database.<br>\n  <br>\n  Note: PRE_SCRIPT/POST_SCRIPT are different from aggregation scripts and are \n  also executed when an item is saved from the GUI. They do not need an external \n  file to populate the item. Also, they assume that the item is already populated \n  and simply perform some validation / calculation on the item.<br>\n</p>\n<ul>\n  <li>VALUE_RULES - Disables the execution of value rules.</li>\n  <li>VALIDATION_RULES - Disables the execution of validation rules. </li>\n  <li>SEQUENCES -Disable calculation of sequences. </li>\n  <li>TYPE_VALIDATION - Disable min/max occurrence, length and type validation. \n  </li>\n  <li>ALL - Disables all of the above.<br>\n  </li>\n</ul>\n<p>Note that if a catalog does not contain any of the advanced features, disabling \n  them will not gain any performance time.<br>\n</p>\n<blockquote>\n  <p>Example:<br>\n    // before main aggregation loop<br>\n    // create array to be used for each item<br>\n    disabledOptions = [];<br>\n    disabledOptions.add(&quot;PRE_SCRIPT&quot;);<br>\n");
	out.print("    disabledOptions.add(&quot;VALUE_RULE&quot;);</p>\n  <p>// in main aggregation loop,<br>\n    // before saving item<br>\n    item.disableValidateOption(disabledOptions);</p>\n  </blockquote>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.3 New aggregation option for item:</b><A NAME=\"2.20.3\"></A><br>\n  setIgnoreCategorySpecificAttributes(true/false);</p>\n<p>Description:<br>\n  Disables handling of category specific attributes<br>\n  By setting this option to true, the category specific attributes for the item \n  are not retrieved/processed. Use this option when you know that the aggregation \n  is not using category specific attributes. Setting this option will save database \n  time.<br>\n</p>\n<blockquote>\n  <p>Example<br>\n    // in main aggregation loop,<br>\n    // before saving the item<br>\n    item.setIgnoreCategorySpecificAttributes (true);</p>\n</blockquote>\n<p><br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>2.20.4 New aggregation option for catalog:</b><A NAME=\"2.20.4\"></A><br>\n  behaveAsSimpleCatalog()<br>");
	out.print("\n</p>\n<p>Description:<br>\n  This option will not retrieve the current item from the database. Do not use \n  this option if any value rules used need attributes that are not provided in \n  the current aggregation file. Note that the value rules / validation rules are \n  only evaluated for the attributes provided in your aggregation file (i.e., the \n  mapped attributes).<br>\n</p>\n<blockquote>\n  <p>Example:<br>\n    Suppose the following item structure (in your catalog spec) is used:<br>\n    &middot; sku: string<br>\n    &middot; description: string<br>\n    &middot; units per box: number<br>\n    &middot; price per unit: number<br>\n    &middot; box price: value rule (price = units per box * price per unit)</p>\n  <p>If the aggregation just modifies the description, there is no need to waste \n    time retrieving the price per unit and the units per box in order to calculate \n    the box price. Disabling the value rules using disableValidateOption() will \n    save time on calculating the price, but will still go to th");
	out.print("e database to retrieve \n    the other attributes. Use behaveAsSimpleCatalog to indicate that the fields \n    necessary to run the aggregation do not require reading the complete item \n    picture from the database.</p>\n  <p><br>\n    Now of course, if the aggregation changes the price per unit or units per \n    box, this option should not be used.<br>\n    Use this option also if the item has a large list of attributes and only a \n    small number of attributed of items are being aggregated.<br>\n  </p>\n  <p>If the catalog does not contain any advanced feature (no value rule, validation \n    rule, string enumeration rule, pre/post script), this option is set by default.<br>\n  </p>\n  <p>Note that this operation applies to the default catalog used for the aggregation.<br>\n    // before main aggregation loop<br>\n    behaveAsSimpleCatalog();</p>\n</blockquote>\n<p> <br>\n[<a href=\"#top\">top</a>]<br><br>\n  <b>2.20.5 New aggregation option for catalog: <A NAME=\"2.20.5\"></A></b><A NAME=\"2.20.5\"></A><br>\n  setItemAttribute");
	out.print("sToRetrieveForAggregation(String[] paths)</p>\n<p>Description:<br>\n  This option will only retrieve the specified list of attribute from the database \n  for each item. This is similar to the previous option, when there it no need \n  for the full item picture but the attributes needed for the aggregation is known.<br>\n</p>\n<p>Example:<br>\n  Take the previous example, and assume that the spec has another 50 various attributes. \n  Now suppose that the aggregation simply updates the price per unit for a set \n  of items. The only attributes that needs to be worked with are:</p>\n<ul>\n  <li>sku (to identify the item)</li>\n  <li>price per unit (you want to update this attribute)</li>\n  <li>units per box (needed to calculate the price)</li>\n  <li>box price (has to be recalculated since price per unit has changed)</li>\n</ul>\n<p>The operation behaveAsSimpleCatalog() can not be used because the file is not \n  providing the price and the units per box (if using behaveAsSimpleCatalog(), \n  the price per unit is modified but");
	out.print(" the box price will not be recalculated&#133;)<br>\n  Retrieving all the attributes (and assume that there are over 50 attributes \n  per item) would generate a lot of data transfer.<br>\n  To avoid this, simply use setItemAttributesToRetrieveForAggregation and provide \n  the list of attributes needed for the aggregation.</p>\n<p><br>\n  Note that this operation applies to the default catalog used for the aggregation.<br>\n  // before main aggregation loop<br>\n  attribsToRetrieve = [];<br>\n  attribsToRetrieve.add(&quot;catalog spec/sku&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/price per unit&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/units per box&quot;);<br>\n  attribsToRetrieve.add(&quot;catalog spec/box price&quot;);<br>\n  setItemAttributesToRetrieveForAggregation(attribsToRetrieve);</p>\n<p><b>3. Script Operations<A NAME=\"3\"></A></b><A NAME=\"3\"></A><br>\n</p>\n<p><b>3.1 New Script Operations<A NAME=\"3.1\"></A></b><A NAME=\"3.1\"></A><br>\n  The following sections describe the new script operati");
	out.print("ons that were included \n  in the Northbeam Enterprise v3.1 script operations library.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.1 getItemSetForCatalog <A NAME=\"3.1.1\"></A></b><A NAME=\"3.1.1\"></A><br>\n  This operation is used to return a set of items from a user-defined catalog.<br>\n</p>\n<p>Example:<br>\n  ctg = getCtgByName(&quot;My Catalog&quot;);<br>\n  itemSet = getItemSetForCatalog(ctg);<br>\n  forEachItemSetElement(itemSet, item)<br>\n  {<br>\n  out.println(&quot;&quot; + item);<br>\n  }</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.2 Date::getTime() <A NAME=\"3.1.2\"></A></b><A NAME=\"3.1.2\"></A><br>\n  Returns the number of seconds since January 1, 1970, 00:00:00 GMT represented \n  by this Date object<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.3 Capability to delete docs <A NAME=\"3.1.3\"></A></b><A NAME=\"3.1.3\"></A><br>\n  Document can be deleted from the Doc Store through scripting.<br>\n</p>\n<p>Operations used:</p>\n<p>Date IDoc::getDocLastModifiedTimeStamp() <br>\n  IDoc getDocByPath(Stri");
	out.print("ng sPath) <br>\n  void IDoc::deleteDoc() <br>\n  String IDoc::getDocPath() <br>\n  Integer IDoc::getDocLength() <br>\n  String getDocAttribute(String sAttributeName) <br>\n  String[] getDocStoreSubtreeList(String sPath) </p>\n<p>Examples:<br>\n  // delete all the empty documents under /archives<br>\n  list = getDocStoreSubtreeList(&quot;/archives&quot;);<br>\n  for (i=0; i&lt;list.size(); i++)<br>\n  {<br>\n  doc = getDocByPath(list[i]);<br>\n  if (null!=doc &amp;&amp; doc.getDocLength()==0)<br>\n  {<br>\n  out.println(&quot;Deleting &quot; + doc.getDocPath());<br>\n  doc.deleteDoc();<br>\n  }<br>\n  }</p>\n<p><br>\n  // delete all the documents under /archives that have not been accessed in the \n  last 30 days<br>\n  today = today();<br>\n  secondsInMonth = 30*24*3600;<br>\n  list = getDocStoreSubtreeList(&quot;/archives&quot;);<br>\n  for (i=0; i&lt;list.size(); i++)<br>\n  {<br>\n  doc = getDocByPath(list[i]);<br>\n  lastModifiedDate = doc.getLastModifiedTimeStamp();<br>\n  if (today.getTime()-lastModifiedDate.getTime() &gt; seconds");
	out.print("InMonth)<br>\n  {<br>\n  out.println(&quot;Deleting &quot; + doc.getDocPath());<br>\n  doc.deleteDoc();<br>\n  }<br>\n  }</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.4 void ICategory::deleteCategory()</b><A NAME=\"3.1.4\"></A><br>\n  <br>\n  This only deletes a leaf category that does not have any items in it.<br>\n  Can be used in a script as below:<br>\n  For a category tree like:</p>\n<p>+ --- master ctg<br>\n  |<br>\n  - test1</p>\n<p>ctr = getCategoryTreeByName(&quot;master ctg&quot;);<br>\n  out.writeln(&quot;ctr=&quot; + ctr);<br>\n  cat1 = ctr.getCategoryByPath(&quot;test1&quot;, &quot;:&quot;);<br>\n  out.writeln(&quot;category=&quot; + cat1);<br>\n  cat1.deleteCategory();<br>\n  out.writeln(&quot;successfull&quot;);</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.5 Get list of selections for a given catalog</b><A NAME=\"3.1.5\"></A><br>\n  The following operation will return the names of the selections of a catalog.</p>\n<p>New operation: String[] getSelectionNamesList(ICatalog ctg);</p>\n<p><br>\n[<a href=\"#top\">top</a>]<");
	out.print("br><br>\n  <b>3.1.6 removeCategorySpec and deleteSpec</b><A NAME=\"3.1.6\"></A></p>\n<p>&middot; void ICategory::removeCategorySpec(ISpec catSpec)<br>\n  &middot; void ISpec::deleteSpec()</p>\n<p>An example script:<br>\n  In the category tree below, the category test1 has category spec ctgspec:<br>\n  + --- master ctg<br>\n  |<br>\n  - test1 (ctgspec)</p>\n<p>ctr = getCategoryTreeByName(&quot;master ctg&quot;);<br>\n  out.writeln(&quot;ctr=&quot; + ctr);<br>\n  cat1 = ctr.getCategoryByPath(&quot;test1&quot;, &quot;:&quot;);<br>\n  out.writeln(&quot;category=&quot; + cat1);<br>\n  catSpec = getSpecByName(&quot;ctgspec&quot;);<br>\n  out.writeln(&quot;catSpec = &quot; + catSpec);<br>\n  cat1.removeCategorySpec(catSpec);<br>\n  out.writeln(&quot;removed cat spec from the category successfully&quot;);<br>\n  catSpec.deleteSpec();<br>\n  out.writeln(&quot;Deleted the category spec successfully&quot;);</p>\n<p><br>\n  Note: If the parent category has the same category spec, you cannot delete the \n  category spec on the child because the");
	out.print(" child could have inherited the category \n  spec from the parent.<br>\n  In this case, the script operation removeCategorySpec throws an exception (this \n  is similar to what the application GUI would do today).<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.7 logDebug(String sMessage)<A NAME=\"3.1.7\"></A></b><A NAME=\"3.1.7\"></A><br>\n  Logs the debug message with the debug log that is available from the schedule \n  profile details screens. This is useful to get ongoing feedback from debug messages \n  in the script, while the script is still running.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.1.8 behaveAsAdvancedCatalog()<A NAME=\"3.1.8\"></A></b><A NAME=\"3.1.8\"></A><br>\n  This is the opposite of behaveAsSimpleCatalog() and is useful in the case when \n  an item has required attributes (min occurance &gt;= 1). However, the required \n  attribute is not mapped to anything in the incoming file.<br>\n</p>\n<p>The operation ensures that the old item is retrieved from the database and \n  merged with ");
	out.print("the attributes set during aggregation, before the validation routine \n  is called. <br>\n</p>\n<p>Note that this operation applies to the default catalog used for the aggregation.</p>\n<p>Usage:</p>\n<p>// before main aggregation loop<br>\n  behaveAsSimpleCatalog();</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.1.9 Version ICatalog::insertNewVersion(String sName)<A NAME=\"3.1.9\"></A></b><A NAME=\"3.1.9\"></A><br>\n  Add a version called sName on this catalog. This operation is used to tag the \n  catalog.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2 Modified Script Operations<A NAME=\"3.2\"></A></b><A NAME=\"3.2\"></A><br>\n  The following sections describe the modifications that have been made to the \n  script operation.<br>\n</p>\n<p><b>3.2.1 getItemNodeValue<A NAME=\"3.2.1\"></A></b><A NAME=\"3.2.1\"></A><br>\n</p>\n<p>Old:<br>\n  getCtgItemAttrib was returning an object of the type specified in the spec, \n  while getItemNodeValue was always returning a String.<br>\n</p>\n<p>New:<br>\n  Both operations return an object of");
	out.print(" the type specified in the spec.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.2 containsByPrimaryKey <A NAME=\"3.2.2\"></A></b><A NAME=\"3.2.2\"></A><br>\n</p>\n<p>Old:<br>\n  The operation did was not available for ItemSet's<br>\n</p>\n<p>New:<br>\n  This operation now operates on ItemSet's.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.3 Advanced selections from scripts<A NAME=\"3.2.3\"></A></b><A NAME=\"3.2.3\"></A><br>\n  An issue was found with the advanced selections script operations, new Selection(ctg, \n  name, path_to_script). This script was modified to resolve the issues and has \n  been renamed to &quot;new AdvancedSelection(ctg, name, expr)&quot;. <br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  3.2.4 Item Difference and its operations<A NAME=\"3.2.4\"></A><br>\n  Added a new operation 'Item::getCtgItemAtOldVersion()' to get the older version \n  of the item in the differences syndication. This way there is no use of the \n  methods 'getCtgItemAttributeOldValue' and 'getCtgItemAttributeNewVal");
	out.print("ue' and \n  hence they have been deprecated. Previously, the older version of the item was \n  being retrieved for every call to the method 'getCtgItemAttributeOldValue'.<br>\n</p>\n<p>Now, in order to get the attribute value of the older version of the item,<br>\n  oldItem = item.getCtgItemAtOldVersion(); // returns the older version of the \n  item. (this is only for differences syndication)<br>\n  oldValue = oldItem.getCtgItemAttrib(&quot;Master Catalog Spec/Mfg_Number&quot;);<br>\n  newValue = item.getCtgItemAttrib(&quot;Master Catalog Spec/Mfg_Number&quot;);<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.5 Introducing CategorySets <A NAME=\"3.2.5\"></A></b><A NAME=\"3.2.5\"></A><br>\n  In response to the memory allocation problems associated with getting an entire \n  CategoryTree at once from a script, categorysets have been introduced. The exposure \n  of the Ids in the scripts are now gone. The following are the script operation \n  changes:</p>\n<p>old name <br>\n  old signature <br>\n  new name <br>\n  new si");
	out.print("gnature </p>\n<p>getCategoriesWithAttrib <br>\n  HashMap ICategoryTree::getCategoriesWithAttrib <br>\n  getCategorySetByAttributeValue <br>\n  ICategorySet ICategoryTree::getCategorySetByAttributeValue </p>\n<p>forEachCategory <br>\n  forEachCategory(...) <br>\n  forEachCategorySetElement <br>\n  forEachCategorySetElement(ICategorySet categorySet, ICategory cat) </p>\n<p>getCategoryTreeAllCats <br>\n  HashMap getCategoryTreeAllCats <br>\n  getCategorySet <br>\n  ICategorySet ICategoryTree::getCategorySet </p>\n<p>getCategoryTreeCatIdsAtLevel <br>\n  String[] getCategoryTreeCatIdsAtLevel ( <br>\n  getCategorySetByLevel <br>\n  ICategorySet ICategoryTree::getCategorySetByLevel </p>\n<p>The following methods are removed:<br>\n  getCategoryTreeId()<br>\n  getCategoryId()<br>\n  getCategoryTreeCatNamesAtLevel() </p>\n<p>Note: Use getCategorySetAtLevel and build the hashmap yourself in the future \n  so it should be faster to get the categoryset and build it yourself.</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>3.2.6 Setting category spe");
	out.print("c attributes in aggregations<A NAME=\"3.2.6\"></A></b><A NAME=\"3.2.6\"></A><br>\n  Previously, category spec attributes could only be set if a spec-map was defined \n  (using &quot;setCtgItemMappedAttrib&quot;), or if the item was received from \n  the database (using &quot;getCtgItemByPrimaryKey&quot;).<br>\n</p>\n<p>Now, item.setCtgItemAttrib (&quot;some category spec/node&quot;, value) can \n  be used directly so setting category spec attrs is easier when parsing complicated \n  files.<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.7 parseCSV Operation<A NAME=\"3.2.7\"></A></b><A NAME=\"3.2.7\"></A><br>\n  Solution: The qualifier (&quot;) is no longer returned.<br>\n</p>\n<p>Note: parseCSV operates on strings while CSVParser operates on a stream. Both \n  operations are available.<br>\n  <br>\n  [<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.8 buildCategoryOperation <A NAME=\"3.2.8\"></A></b><A NAME=\"3.2.8\"></A><br>\n  Allows creating categories in multiple category trees<br>\n  buildCategory (aka &quot;new Category()&quo");
	out.print("t;) now supports building categories \n  in any category tree. Previously, this was limited to just the ctr the aggregation \n  was setup with.<br>\n</p>\n<p>The scripting operation buildCategory (aka &quot;new Category()&quot;) now \n  takes an additional argument -- the category tree.<br>\n  The operation &quot;getCategoryTreeByName()&quot; with no arguments returns \n  the default ctr, so for migration of existing scripts:<br>\n</p>\n<p>Old: category = buildCategory(path, &quot;/&quot;, desc);<br>\n</p>\n<p>New: category = getCategoryTreeByName().buildCategory(path, &quot;/&quot;, \n  desc);<br>\n  The user is responsible for calling saveCategoryTree() on any extra ctrs. <br>\n  saveCategoryTree() is implicitly called on the ctr the aggregation was setup \n  for. <br>\n  If saveCategoryTree() is *NOT* called, the category tree data might get corrupted. \n  The only way to recover from this is to rollback the catalog or category tree<br>\n</p>\n<p>[<a href=\"#top\">top</a>]<br>\n  <br>\n  <b>3.2.9 buildSpec operation<A NAME=\"3.2.");
	out.print("9\"></A></b><A NAME=\"3.2.9\"></A><br>\n  Use CATEGORY_SPEC, CATEGORY_TREE_SPEC and CATALOG_SPEC for Category, Category \n  Tree and Catalog Specs respectively as the specType argument in the buildSpec \n  script operation.</p>\n[<a href=\"#top\">top</a>]<br><br>\n<p><b>4. Bug Fixes<A NAME=\"4\"></A></b><A NAME=\"4\"></A><br>\n  The following table provides a list of customer cases that have been fixed in \n  version 3.1.<br>\n</p>\n<blockquote> \n  <table width=\"75%\" border=\"0\" bordercolor=\"#FFFFFF\">\n    <tr bordercolor=\"#336699\"> \n      <td width=\"8%\">Case<br>\n        ID </td>\n      <td width=\"8%\">Bug<br>\n        ID </td>\n      <td width=\"84%\">Synopsis</td>\n    </tr>\n  </table>\n  <p>C288 P2876 Creating Category spec 'on the fly' does not work<br>\n    C298 P3229 Hiding fields on aggregation screen.<br>\n    C389 P3290 Creation of view in Item Catalogs sequence of attributes is random.<br>\n    C401 C406 P3310 SKUs removed from Globex category tree when moved within \n    matchmaker tree<br>\n    C413 P3356 Don't allow special cha");
	out.print("racters in bookmarks<br>\n    C413 P3357 Remove illegal bookmarks from Initech database<br>\n    C447 P3402 Problem with moveCtgItemToCategories Operation<br>\n    C451 P3476 Subcategory to full paths table<br>\n    C458 P3444 IECITMN/IECPRNO files not being moved<br>\n    C468 P3442 java.langNullPointerException Error when search value has a &quot; \n    sign<br>\n    C495 P3472 Error changing base cost (Commit happens twice should be once)<br>\n    C504 P3504 Converting basic searches into advanced searches does not work<br>\n    C505 P3489 Analysis Tab is not available<br>\n    C543 P3548 Add User Menu changes to wrong back button<br>\n    C557 P3628 Field length restrictions<br>\n    C559 P3569 Catalog locked when working on category tree<br>\n    C575 P3598 Need locking removed from CE<br>\n    C589 P3618 Adding group attributes on item screen leaves you at top of the \n    item, not at new group attribute<br>\n    C591 P3614 When cloning an item, do not show the PK in the cloned item<br>\n    C598 P3617 GlobexLink Image ");
	out.print("Syndications are slow moving to ftp server<br>\n    C602 P3629 Renaming advanced item selections does not work<br>\n    C603 P3627 Time stamps not according to user preference<br>\n    C648 P3719 Delete Skus from Northbeam<br>\n    C649 P3718 Adding New Vendors to Northbeam Look Up Table<br>\n    C672 P3776 toTitleCase returns wrong values for certain input<br>\n    C675 P3832 Search not returning values<br>\n    C679 P3838 When Cloning a Item the CG-ID2 Attribute (sequence) is not being \n    incremented<br>\n    C680 P3841 Multiple item 'modify' button works as 'add' button.<br>\n    C695 P3879 Syndication shows changes made after start of syndication<br>\n    C76 P1311 DOCSTORE Content Viewer doesn't foward to login page if session \n    has timed out<br>\n    C95 P1466 Viewing PO caused Server Error in Production<br>\n    C193 P2262 Search for POs in GUI, then link to resulting POs in Doc Store<br>\n    C202 P2257 Enhancement Request - Need to be able to manuall update line tiem \n    statuses of PO's<br>\n    C234 P2680 Distribu");
	out.print("tion pop up window<br>\n    C82 P1436 ACGs extended to Order Gateway<br>\n    C83 P1334 Alerts do not fire<br>\n    C96 P1469 Send a email to an approver when the approver is setup - otherwise \n    approver may not know to approve job to allow job to run<br>\n  </p>\n  [<a href=\"#top\">top</a>]<br><br>\n</blockquote>\n\n<p><br> You can download the entire Release Notes 3.1 as a PDF document here [<a href=\"ReleaseNotesv3_1.pdf\">PDF\n download</a>]<br>\n</p>\n\n\n<br>\n<br>\n<a href=help_release_notes_30.jsp><b><i>Release Notes for v3.0</i></b></a>\n<br>\n<a href=help_release_notes_23.jsp><b><i>Release Notes for v2.3</i></b></a>\n<br>\n<a href=help_release_notes_22.jsp><b><i>Release Notes for v2.2</i></b></a>\n<br>\n<a href=help_release_notes_214.jsp><b><i>Release Notes for v2.1.4</i></b></a>\n<br>\n<a href=help_release_notes_21.jsp><b><i>Release Notes for v2.1</i></b></a>\n<br>\n      </p>\n\n\n    </td>\n  </tr>\n</table>\n\n");
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n\n\n\n            <p>&nbsp;</p>\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 
	// Marks the end of the body content; the footer script and bottom row follow after the body
	// timing closes.
	out.print("\n\n\n<!-- start footer -->\n\n"); 
}
        // Ends body timing on success only; an exception in the body jumps straight to the catch,
        // skipping this line and the footer.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
        out.print("\n"); 
	out.print("\n"); 
	// Footer script: computes client load time from initialTime and then appends the server time
	// from the timer.
	out.print("<script>\n"); 
	out.print("if (null != initialTime)\n"); 
	out.print("{\n"); 
	out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"); 
	out.print("}\n"); 
	// Timer failures are printed and swallowed so they cannot turn a finished page into the error
	// redirect.
	try
            {
                austinTimer.stop();
                // Writes a JavaScript statement appending the server milliseconds to sPerformance;
                // the alert that would show it is emitted commented out.
                out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
                // Records this request's server time against subMenu in the shared performance
                // statistics.
                AustinPerformance.update(subMenu, austinTimer.getDiff());
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            
	out.print("\n"); 
	out.print("// alert(sPerformance);\n"); 
	out.print("</script>\n"); 
	out.print("\n"); 
// The look's bottom row for subMenu closes the visible page before the body and html tags are
// closed.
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
    catch (Throwable e)
    {
		// Any Throwable from the page body becomes a script that sends the top window to the
		// static error page; that default is replaced below by a formatted stack trace only when
		// allowed.
		StringBuffer errScript = new StringBuffer();
		errScript.append("<script language=\"JavaScript\">");
		errScript.append("\n");
		errScript.append("top.document.location.href = ");
	      errScript.append("\"");
	      errScript.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
          errScript.append("\"");
          errScript.append("\n");
          errScript.append("</script>");
          errScript.append("\n");
        String res = errScript.toString();

        try
        {
            // Only throwables that are not AustinException are logged here, with their stack
            // trace, under jsp.footer.
            if (!(e instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            
            // show the stack trace only to internal users when configured
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                // The stack trace is printed into an in-memory writer and handed to
                // UtilBean.showError; "true".equals also treats a missing exception_visible
                // setting as false.
                CharArrayWriter chrArr = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(chrArr);
                e.printStackTrace(pw);
                String stackTrace = chrArr.toString();
                
                res = UtilBean.showError(ctx, stackTrace);
                pw.close();
            }
        }
        catch (Throwable e2)
        {
        }
        finally
        {
            // Failures while logging or formatting are swallowed and this finally prints res
            // either way, so the client always gets at least the redirect script.
            out.println(res);
        }
    }
    finally
    {
        // Runs after success and failure alike, in this order: clean up the page's database work,
        // close the outer Page:: timing label, open a transaction, dump the performance log and
        // commit, so whatever the dump writes is committed together.
        try
        {
            ctx.getDBContext().cleanUp();
            
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable e)
        {
            // If any step fails, the transaction is rolled back and the error is logged under
            // jsp.footer.
            ctx.getDBContext().rollback();
            e.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally
        {
            // Cleans up the database context again, on both the commit and the rollback path.
            ctx.getDBContext().cleanUp();
        }
        
        // Unregisters the thread registered at the start of the inner try; being in finally, it
        // runs whether the page succeeded or failed.
        FuzaoThread.unregisterThread();
    }
    
        // After cleanup, if a forward URL has been set in the GUI context, buffered output is
        // discarded and the request is forwarded there with the stored parameters as a query
        // string.
        if (null!=ctx && null!=ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
        {
          StringBuffer qry = new StringBuffer("");
          HashMap paramsMap = ctx.getGUIContext().getJSPForwardParams();
          if (null!=paramsMap && paramsMap.size()>0)
        {
          // Builds the query from the map: the first entry gets ? and the rest &, so {a=1, b=2}
          // gives ?a=1&b=2, in the map's iteration order, which a HashMap does not fix. A null or
          // empty map adds no query at all.
          Iterator it = paramsMap.entrySet().iterator();
          int idx = 0;
          while (it.hasNext())
          {
            Map.Entry pairs = (Map.Entry)it.next();
            String key = (String) pairs.getKey();
            String val = (String) pairs.getValue();
            if (idx==0)
            {
              qry.append("?" + key + "=" + val + "");
            }
            else
            {
              qry.append("&" + key + "=" + val + "");
            }
            idx++;
          }
          
        }
          
          // Discards buffered output so the forwarded page supplies the response; the return keeps
          // this page from writing anything after the forward.
          out.clear();
          pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + qry.toString());
          return;
        }
        
      out.print("\n"); 
	out.print("\n"); 
	out.print("\n"); 

    } catch (Throwable t) {
    		// Throwables not handled inside, such as failures in session handling, the login
    		// redirect, the cleanup or the final forward, land here: pushed body writers are
    		// popped until out is the original writer, then the WebLogic page context handles the
    		// exception.
    		while (out != null && out != _jspx_out)
    				out = pageContext.popBody();
  			((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
