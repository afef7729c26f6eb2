/*
 * Serves an administration page that lets a signed-in user change the company whose data and
 * functions they work as, then renders a confirmation and the form again. A request first gets or
 * creates the session's AustinContext and forwards to the login page if it is not authenticated.
 * It then works out access, applies a posted `chg_eff` action, and writes the HTML head, the
 * breadcrumb path and the form body. Performance timers and a database transaction on that context
 * are closed in a finally block, which may be followed by a forward the context asked for. Any
 * uncaught throwable is handed to the page context's exception handler.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * Depends on a shared AustinContext kept in the session under "ctx", so each method call here
 * works with per-session state and not with fields of this servlet.
 */
public final class __adm_eff_company extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page id passed to every context lookup in this class: URL, title, menu, privilege, Austin-only
   * flag, activity log and performance keys all derive from it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_EFF_COMPANY;

  /**
   * Reports true as soon as any of the six listed resources, the page itself and its five
   * includes, is stale against its recorded long value and version string, and false only when
   * none is. The checker is taken from the servlet context by a cast.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker initChecker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    javax.servlet.Servlet initDependedServlet = null;

    long initCurrentTimeMillis = 0;
    java.io.File initDependingFileOrJar  = null;
    if (initChecker.isResourceStale("/administration/adm_eff_company.jsp",1130213761000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/header.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/menus.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
    

    return false;
  }
  
  /**
   * Performs the same six staleness checks as _isStale, but uses a checker passed in by the
   * caller, so it can run without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker initChecker) {
    javax.servlet.Servlet initDependedServlet = null;

    long initCurrentTimeMillis = 0;
    java.io.File initDependingFileOrJar  = null;
    if (initChecker.isResourceStale("/administration/adm_eff_company.jsp",1130213761000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/header.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/menus.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
    if (initChecker.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")) return true;
    

    return false;
  }

  static final String cvsHeader =
  "$Header: //depot/dev/release/4_2_0/main/public_html/administration/adm_eff_company.jsp#1 $";
  
  static final String cvsTagName =
  "$Name:  $";

  /**
   * Handles one request from start to finish. Every path either writes a complete page, forwards
   * to the login page or to a forward URL set on the context, or passes an error to
   * handlePageException.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException
  {
  
    this.getServletConfig().getServletContext();
    javax.servlet.Servlet config = null;
    
    __adm_eff_company page = this;

    // The page context supplies the writer and the forward, clear and popBody calls used below.
    // Its 8192 buffer is what allows out.clear() to drop earlier output before a forward.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,  request,  response,  null, true, 8192, true);

    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    //get the session (or create a new one)
    javax.servlet.http.HttpSession session = request.getSession(true);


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
    // These three headers stop browsers and proxies from caching the page, so a change of
    // effective company shows up on the next request.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    // Sets the charset to Const.CHARSET_VALUE, the same value the meta tag in the head repeats.
    response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
    out.print("\n");
austin.context.AustinContext ctx = null;

    //get the austin context (or create a new one)
    ctx = (austin.context.AustinContext) (session).getAttribute("ctx");

    // Double-checked creation: the fast path reads the attribute without a lock, and only a
    // missing context costs a lock on the session.
    if (ctx == null)
    {
      synchronized(session)
      {
        // Reads the attribute again under the lock, because another request on the same session
        // may have created the context between the first check and the lock.
        ctx = (austin.context.AustinContext) (session).getAttribute("ctx");

        if (ctx == null)
        {
          ctx = new austin.context.AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }

    out.print("\n");

    /**********************
    * 1. Authentication
    *********************/

    if (!(((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()))
    {
      // On this path the wrapped request is used only to read the URI of the page that was asked
      // for.
      HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
      String uri = fuzaoRequest.getRequestURI();

      // The URI goes through validateGotoURL before it is stored as the forward URL on the GUI
      // context.
      uri = ctx.getGUIContext().validateGotoURL(uri);
      ctx.getGUIContext().setJSPForwardURL(uri);
out.print("\n");
// Drops the newline already buffered, so the forward starts from an empty response; without it the
// forward could fail once output has been committed.
out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }
    
    
    // Registration, timing and the finally block all sit inside this try, so cleanup and
    // unregisterThread run only for requests that got past authentication and registered.
    try
    {
      /**************
      * 0. REGISTERS
      * ************/
      
      /* Register the JSP */
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      // Every request parameter below is read through this wrapper and not through the raw
      // request.
      HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
    
      /*************************
      * 2. Authorization & Init
      *************************/

      // Track performance
      ctx.getPerfLog().reset();
      // Clears the per-request performance log and opens the "Page::" span, which the finally
      // block closes before the log is dumped.
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
      
      // True only when the user lacks the "<pageId>__view" action and subMenu is none of the
      // listed exempt pages. Because the exempt list includes PAGE_OBJ_ADM_EFF_COMPANY, the value
      // subMenu starts with, this term comes out false for that value and access then rests on
      // red2.
      boolean red = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view") ) == false
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                    
      // Blocks pages marked Austin-only for users whose context is not Austin.
      boolean red2 = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
      

      // Page ids that begin with "HELP_" (indexOf returns 0) are never marked invalid, whatever
      // red and red2 say.
      if ((red || red2) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
      {
        // Only marks the context; the page still renders, and the body shows a privilege warning
        // in place of the form.
        ctx.setValid(false);
      }

      // Records this page as the current sub-menu on the GUI context.
      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // Starts as the logged-in company id and is replaced by the new effective company id when a
      // change succeeds, so the activity log further down can record it.
      int coid = ctx.getCompanyId();
      
      /*************************
      * 3. Retrieve parameters
      *************************/

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");

    // Stays false unless a change is tried and setEffCmpUsingCode succeeds; the body reads it to
    // choose between the confirmation alert and the error message.
    boolean succ = false;

    // "-1" is the default given to checkString when there is no "doit" parameter; only "chg_eff"
    // triggers an action.
    String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");

    // 1. Retrieve request parameters
    if (doit.equals("chg_eff") && !(red || red2))
    {
      // Reads the code typed into the password field of the form below, with "-1" as the default
      // given to checkString.
      String req_eff_company_code = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("req_eff_company_code"), "-1");
    
      // Set eff. company
      succ = ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode(req_eff_company_code);
      
      // Only a successful change resets the context; after a failure the user keeps the current
      // effective company and context state.
      if (succ)
      {
        // cleanContextForNewUser runs before coid is read again, so everything after this point
        // works with the new company.
        ctx.cleanContextForNewUser();
        // The new effective company id is taken from the security context, not from the submitted
        // code.
        coid = ((IUserData)ctx.getSecurityContext()).getEffCmpId();
      }
    }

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
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
    out.print("\n");
    out.print("\n");
    out.print("<script language=\"JavaScript\">\n");
    out.print("    var pagectx = new Object();\n");
    out.print("</script>\n");
    out.print("\n");
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

      /*************************
      * 4. New look
      *************************/
      
      // performance
      AustinTimer timer = new AustinTimer();
      
      // locale
      if (null != fuzaoRequest.getParameter("locale"))
      {
        // Accepts "lang", "lang_country" or "lang_country_variant"; parts left out stay empty
        // strings.
        String sLocaleFormat = fuzaoRequest.getParameter("locale");
        String lang = "";
        String country = "";
        String variant = "";
        
        // Splits on underscores: for example "fr_CA" gives lang "fr", country "CA", variant "" and
        // so new Locale("fr", "CA", ""). Tokens after the third are ignored.
        StringTokenizer st = new StringTokenizer(sLocaleFormat, "_");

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
        
        // Applies to the session's locale context, so the chosen locale holds for later requests
        // as well.
        ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
      }
 
             
      // 4. Logging page access
      if ((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
      {
        // Activity is logged only when bit 0 of the user's log flag is set; for example a flag of
        // 3 logs and a flag of 2 does not.
        int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
        // Austin users are logged against coid, which may be the effective company set earlier in
        // this request; all other users are logged against their own company.
        int company_id = ctx.isAustin() ? coid : ((IUserData)ctx.getSecurityContext()).getCompanyId();
        // One record per page view, holding user, company, this page id and the current time,
        // inserted through the request's context.
        GenSecLogUseractivity la = new GenSecLogUseractivity(user_id,company_id,subMenu,new java.util.Date());
        GenSecLogUseractivityTable.insert(ctx,la);
      }

      // Sets subMenu as the page on the local context.
      ctx.getLocalContext().setPage(subMenu);
        
      /* Track performance in the header */
      ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

      // An optional "display_look" parameter rebuilds the look before any look-based output, such
      // as the stylesheet and paragraph blocks below.
      if (null != fuzaoRequest.getParameter("display_look"))
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
  
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<html>\n");
    out.print("<head>\n");
    out.print("<title>");
    // The title text comes from Tools.displayTitle for this page id.
    out.print(String.valueOf(
  Tools.displayTitle(ctx, subMenu)
            ));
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
    // The stylesheet comes from the current look, so it reflects any display_look rebuild done
    // above.
    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
    out.print("\n");
    out.print("\n");
    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
    out.print("\n");
    out.print("\n");
// Session timeout in seconds from configuration; checkInt is given 1800 as the default.
int max_inactive_interval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800); // in seconds
  // One sixth of the timeout becomes the warning window: with 1800, rest_time is 300, so the
  // client warns after (1800-300)*1000 = 1500000 ms and the message says 300/60 = 5 minutes.
  int rest_time = max_inactive_interval/6;

    out.print("\n");
    out.print("<script language=\"JavaScript\">\n");
    out.print("\n");
    out.print("\n");
    out.print("    setLastPostTime();\n");
    out.print("    function resetTrigoSessionIE4()\n");
    out.print("    {\n");
    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
    out.print("        if (timeSinceLastPost >= ");
    // Compares the time since the last post with the start of the warning window, in milliseconds.
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print(")\n");
    out.print("        {\n");
    out.print("            if (window.confirm(\"Your session will time-out in ");
    // Integer division, so a warning window under 60 seconds shows as 0 minutes.
    out.print(String.valueOf(rest_time/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n");
    out.print("            {\n");
    out.print("                var f = document.reset_session_form;\n");
    out.print("                f.submit();\n");
    out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print(");\n");
    out.print("            }\n");
    out.print("        }\n");
    out.print("        else\n");
    out.print("        {\n");
    out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print("-timeSinceLastPost);\n");
    out.print("        }\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    function resetTrigoSessionPopup(a) {\n");
    out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
    out.print("        if (timeSinceLastPost >= ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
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
    out.print(String.valueOf(rest_time/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
    out.print("            reset_session_window.document.writeln('    {');\n");
    out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
    out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print(");');\n");
    out.print("            reset_session_window.document.writeln('    }');\n");
    out.print("            reset_session_window.document.writeln('<\\/script>');\n");
    out.print("            reset_session_window.document.writeln('</body></html>');\n");
    out.print("            reset_session_window.close();\n");
    out.print("        }\n");
    out.print("        else\n");
    out.print("        {\n");
    out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print("-timeSinceLastPost);\n");
    out.print("        }\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    if (IE4)\n");
    out.print("    {\n");
    // This client branch posts the reset form into a zero-size iframe, so resetting the session
    // does not reload the page.
    out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
    out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
    out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
    out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
    out.print(");\n");
    out.print("    }\n");
    out.print("    else\n");
    out.print("    {\n");
    out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print(String.valueOf((max_inactive_interval-rest_time)*1000));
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

    // Build the path of the active page, from the root menu down to this page
    StringBuffer sbTmp1trigo80 = new StringBuffer();
    // sbTmp2 holds the growing list of breadcrumb cells; it begins with the current page name as
    // plain bold text, not a link.
    StringBuffer sbTmp2trigo80 = new StringBuffer();
    austin.menu.TopMenu2 menu_tmp_build_linkname_for_tree_trigo80 = ctx.getMenu(subMenu);
    // The color scheme of the page's own menu supplies the separator image placed between every
    // pair of crumbs.
    austin.menu.interfaces.IColorScheme colorscheme1 = ctx.getGUIContext().getColorScheme(menu_tmp_build_linkname_for_tree_trigo80.getColorSchemeName());

    sbTmp1trigo80.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    sbTmp2trigo80.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbTmp2trigo80.append("<b><font color='#111111'>");
    // The innermost crumb is this page's own name, as returned by getMainPageName.
    sbTmp2trigo80.append(menu_tmp_build_linkname_for_tree_trigo80.getMainPageName(ctx));
    sbTmp2trigo80.append("</font></b></td>");

    // Walks up to the root and puts each ancestor in front of what has been built so far. For root
    // > A > page the buffer goes from [page] to [A, sep, page] to [root, sep, A, sep, page].
    while (menu_tmp_build_linkname_for_tree_trigo80.getParentMenu() != null)
    {
      austin.menu.TopMenu2 ptmp = menu_tmp_build_linkname_for_tree_trigo80.getParentMenu();
      // The root menu, which has no parent, is labelled by getName; every other ancestor is
      // labelled by getMainPageName.
      String lname = (null == ptmp.getParentMenu()) ? ptmp.getName() : ptmp.getMainPageName(ctx);

      menu_tmp_build_linkname_for_tree_trigo80 = ptmp;
      // Keeps the crumbs built so far so they can be added after the new ancestor cell; this
      // prepending keeps the order root-first.
      StringBuffer sbTmp3trigo80 = sbTmp2trigo80;
      sbTmp2trigo80 = new StringBuffer();
      
    	sbTmp2trigo80.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    	sbTmp2trigo80.append(ctx.getPageURL(menu_tmp_build_linkname_for_tree_trigo80.getMainPageId()));
    	sbTmp2trigo80.append("'><b><font color='#111111'>");
    	sbTmp2trigo80.append(lname);
    	sbTmp2trigo80.append("</font></b></a></td>");
        // The separator sits between an ancestor and the crumbs below it, so the current page has
        // no trailing separator.
        sbTmp2trigo80.append(new StringBuffer().append("<td valign='middle'>").append(colorscheme1.getSeparatorImgTag(ctx)).append("</td>").toString());
      // The cast to Object calls append(Object), which adds the StringBuffer's toString().
      sbTmp2trigo80.append((Object)sbTmp3trigo80);
    }
    
    // Wraps all cells in a single table row; the finished HTML is written into the parent frame's
    // path_of_active_page element further down.
    sbTmp1trigo80.append((Object)sbTmp2trigo80);
    sbTmp1trigo80.append("</tr></table>");

    out.print("\n");
    out.print("\n");
    out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
    out.print("\n");
    out.print("<script language='JavaScript'>\n");
    out.print("\n");
    out.print("var page_bookmark_mylinks_extra = '';\n");
    out.print("var page_bookmark_mylinks_title = '';\n");
    out.print("var page_bookmark_mylinks_submenu_id = '';\n");
// Only pages with the add flag register themselves in the "last visited" links of the left frame.
if (ctx.getPageAddFlag(subMenu))
  {
    // The link HTML is passed through escapeForJS below because it goes inside a single-quoted
    // JavaScript string literal.
    String lname = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"")
                      .append(ctx.getPageURL(subMenu)).append("\">")
                      .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                      .append(ctx.getPageTitle(subMenu))
                      .append("</td></a>").toString();

    out.print("\n");
    out.print("   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(ctx.getPageId(subMenu)));
    out.print("';\n");
    // Reaches the left frame through three levels of frames[0], checking each for null, so the
    // script does nothing when the page is opened outside that frame layout.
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
    // Adds this page to LastVisitedModule.instance, keyed by the page id subMenu.
    out.print("               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf(subMenu));
    out.print("', '");
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(lname)));
    out.print("');\n");
    out.print("           }\n");
    out.print("        }\n");
    out.print("    }\n");
}
    out.print("\n");
    out.print("\n");
    out.print("if (window.parent)\n");
    out.print("{\n");
    out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
    out.print("    {\n");
    // Writes the breadcrumb into the parent document only when the parent has an element with id
    // path_of_active_page.
    out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print(String.valueOf(sbTmp1trigo80.toString()));
    out.print("\";\n");
    out.print("    }\n");
    out.print("}\n");
    out.print("\n");
    out.print("</script>\n");
    out.print("\n");

      // Closes the header span and opens the body span; the body span is closed after the content,
      // before the footer.
      ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
      ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

   // An invalid context replaces the whole body with a warning, so the change form and result
   // messages are not shown without privilege.
   if (!ctx.isValid())
    {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      // Resets the flag because the context lives in the session; left false, it would block the
      // next page this user opens.
      ctx.setValid(true);
    }
    else
    {
      
         
    out.print("\n");
    out.print("\n");
    out.print("\n");
 

    // 2. Display updated message
    if (doit.equals("chg_eff"))
    {
      // Reached only after a chg_eff post; on success an alert shows the new effective company
      // name.
      if (succ)
      {
        out.println("<script>");
        out.println(new StringBuffer().append("alert(\"Effective company has been set correctly to [")
                                      .append(((IUserData)ctx.getSecurityContext()).getEffCmpName())
                                      .append("]\");").toString());
        // Reloads the top frame set so other frames pick up the new effective company.
        out.println("top.frames[0].trigoReload();");
        out.println("</script>");
      }
      else
      {
        // Failure text goes through UtilBean.showError and no reload is done.
        out.println(UtilBean.showError(ctx, "Effective company could not be set correctly."));
      }
    }

    out.print("\n");
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph( subMenu, "Effective Organization Selector", -1 )));
    out.print("\n");
    out.print("    Set your effective organization here. Please be <b>careful</b> : you will be accessing information and functionality as an employee / member of <i>that</i> organization.\n");
    out.print("\n");
    // The form posts back to this same page, so the round trip brings the request to the chg_eff
    // branch above.
    out.print("<form method=post name=\"chg_eff_form\" action=\"");
    out.print(String.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)));
    out.print("\" onsubmit='return true'>\n");
    // The hidden doit=chg_eff field is what marks the post as a change request.
    out.print("<input type=hidden name=doit value=chg_eff>\n");
    out.print("<table border=0><tr>\n");
    out.print("<td>Set organization to:&nbsp;</td>\n");
    // The field name must match the parameter read above; it is a password input, so the code is
    // masked as it is typed.
    out.print("<td><input type=password name=req_eff_company_code size=20></td>\n");
    out.print("<td><center> ");
    out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.COMMON_MAP_CHANGE), "chg_eff_form", true)));
    out.print("</center></td>\n");
    out.print("</tr></table>\n");
    out.print("</form>\n");
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("<!-- start footer -->\n");
    out.print("\n");
 
    }

      // Runs on both the warning path and the form path, so the body span is always closed before
      // the footer.
      ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
      
   
    out.print("\n");
    out.print("\n");
    out.print("<script>\n");
    out.print("if (null != initialTime)\n");
    out.print("{\n");
    out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
    out.print("}\n");
  // Get the time
              try
              {
                // Stops the timer started before the header and adds the server time to the
                // client-side sPerformance string.
                timer.stop();
                out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());
                // Records the server time for this page id with AustinPerformance.
                AustinPerformance.update(subMenu, timer.getDiff());
              }
              catch (Throwable ex2)
            {
            ex2.printStackTrace();
            }
    out.print("\n");
    out.print("// alert(sPerformance);\n");
    out.print("</script>\n");
    out.print("\n");
          // Bottom row from the current look, written after the closing script tag and before the
          // body ends.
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
    out.print("\n");
    out.print("\n");
    out.print("\n");
    }
    catch (Throwable e)
    {
        // Default error output: a script that sends the whole window to the static error page; it
        // is replaced only when the stack trace may be shown.
        String error = "<script language=\"JavaScript\">\n"
                       +"top.document.location.href = \""+Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
                       +"</script>\n";
      
        try
        {
          // Only throwables that are not AustinException are logged, under the "jsp.footer"
          // logger.
          if (!(e instanceof  austin.error.AustinException))
            austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);

          // A stack trace is shown only when configuration sets exception_visible to "true" and
          // the user is Austin.
          if ("true".equals(austin.util.Configuration.getValue("exception_visible", ""))
              && ctx.isAustin()
              )
          {
            // The stack trace is captured into an in-memory writer so showError can wrap it as
            // HTML.
            java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
            java.io.PrintWriter prt = new java.io.PrintWriter(caw);
            e.printStackTrace(prt);
            error = UtilBean.showError(ctx, caw.toString());
            prt.close();
          }
        }
        catch (Throwable aux)
        {
          // Do nothing. Error is already set up
        }
        finally
        {
          // Printed in a finally block, so either the redirect script or the trace is written even
          // if building the trace fails.
          out.println(error);
        }
    }
    finally
    {
        // Log extra
        try
        {
          // Release db objects
          ctx.getDBContext().cleanUp();
          // stop page
          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
          // Perform db operations
          ctx.getDBContext().useTransaction();
          // dump results
          ctx.getPerfLog().dump();
          // commit
          ctx.getDBContext().commit();
        }
        catch (Throwable ex2)
        {
          // Ignore exceptions during perf logs. Transaction is
          // guaranteed to rollback
          ctx.getDBContext().rollback();
          // If any step of cleanUp, closing the page span, useTransaction, dumping the performance
          // log or commit throws, the transaction is rolled back and the error is logged, not
          // rethrown, so the page output stands.
          ex2.printStackTrace();
          austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", ex2);
        }
        finally
        {
          // cleanUp runs again whatever happened, so database objects are released after a commit
          // or a rollback.
          ctx.getDBContext().cleanUp();
        }
        // Pairs with registerJSP at the start of the try; it runs on every path that got past
        // authentication.
        FuzaoThread.unregisterThread();
    }
    
    // Forward to the requested JSP, passing its parameters in the query string
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
	{
		// Query string built from the forward parameters: for example {a=1, b=2} becomes
		// "?a=1&b=2". The order follows the HashMap's iteration order, and keys and values are
		// added as they are.
		StringBuffer sbForward = new StringBuffer("");
		// The forward is checked only after the finally block, so the transaction is committed or
		// rolled back before control moves to the target.
		HashMap hmJSPParams = ctx.getGUIContext().getJSPForwardParams();
		if (null != hmJSPParams && hmJSPParams.size() > 0)
		{
			int iForwardIteration = 0;
			String sKey = "";
			String sValue = "";
			for (java.util.Iterator itkey = hmJSPParams.entrySet().iterator();itkey.hasNext();)
			{
				Map.Entry e = (Map.Entry)itkey.next();
				sKey = (String)e.getKey();
				sValue = (String)e.getValue();
				// The first entry gets "?" and each later entry gets "&".
				if (0 == iForwardIteration)
					sbForward.append("?").append(sKey).append("=").append(sValue).append("");
				else
					sbForward.append("&").append(sKey).append("=").append(sValue).append("");

				iForwardIteration++;
			}
		}
		
// Drops all page output written so far, so the target page's response is the only content sent.
out.clear();
pageContext.forward( new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(sbForward.toString()).toString());
		return;
	}
	    	    
    out.print("\n");
    out.print("\n");
    out.print("\n");
  }
  catch (Throwable t)
  {
    // Pops any nested body writers until out is the page's own writer again, before handing the
    // throwable to the page context's exception handler.
    while (out != _originalOut && out != null)
    {
        out = pageContext.popBody();
    }
    ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
  }
  }
}
