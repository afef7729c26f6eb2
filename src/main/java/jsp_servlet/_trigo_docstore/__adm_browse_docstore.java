/*
 * Renders an administrative page that lists the sub-directories and files of one document-store
 * directory, with links to open, inspect, delete or edit access for each file. Each request first
 * makes sure the session holds an AustinContext, forwards to the login page if the user is not
 * authenticated, and checks the page's view privilege. It then writes the page head (styles, a
 * session-timeout script and the menu breadcrumb) and, if the context is still valid, handles an
 * optional delete request. After that it builds a path breadcrumb and fills a TableBean with
 * sorted directory rows and then sorted file rows. The row links call client-side helpers that
 * post the hidden forms written at the end of the body. A finally block always closes the database
 * work, the performance log and the thread registration, and only then is a pending JSP forward
 * carried out.
 */
package jsp_servlet._trigo_docstore;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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
import austin.util.PersistUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Servlet form of the document-store browse page; the two stale-check methods report whether the
 * page or any of its included fragments has changed.
 */
public final class __adm_browse_docstore extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for every lookup on this page: privilege id, page URL, menu, title,
     * activity log and performance entries.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_docstore/jsp/adm_browse_docstore.jsp#2 $";
    static final String cvsTagName = "$Name:  $";

  //
  // checks if this servlet is stale
  //
  public boolean _isStale() {
    // The servlet context is cast to a StaleChecker; the method returns true as soon as any one of
    // the six resources (the page and its five includes) reports stale, and false only when none
    // does.
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    if (checker.isResourceStale("/trigo_docstore/adm_browse_docstore.jsp", 1130213833000L, "7.0.2.0"))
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

  //
  // checks if this servlet is stale
  //
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    // Same six checks as the instance method, but taking the checker as an argument so it can be
    // called without a servlet instance.
    if (checker.isResourceStale("/trigo_docstore/adm_browse_docstore.jsp", 1130213833000L, "7.0.2.0"))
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

  ///////////////////////////////////////////////////////////////////

  //
  // renders the page for each request
  //
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext __pageCtx = null;
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    // An 8192-character buffer with auto-flush; because output is buffered, the later out.clear()
    // calls before a forward can still discard what has been written, provided the buffer has not
    // yet been flushed.
    __pageCtx = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,  request,  response, null, true, 8192, true);
    out = __pageCtx.getOut();
    javax.servlet.jsp.JspWriter writer = out;
    // Passing true creates a session when none exists, so the "ctx" attribute lookup below always
    // has a session to work with.
    javax.servlet.http.HttpSession session = request.getSession(true);

    try {  

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");


//  ######################### START HEADER ##################################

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

      // Three no-cache headers keep browsers and proxies from reusing an old copy, so each visit
      // shows the directory as it currently is.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");

      // The charset here matches the one written into the meta tag in the page head.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

      AustinContext austinContext = null;

                        // create the per-session context once, guarded against concurrent requests
                        austinContext = (AustinContext) session.getAttribute("ctx");
                        // Double-checked creation: the unsynchronized read avoids locking on every
                        // request, and the second read under the session lock stops two concurrent
                        // first requests from each creating a context, where one would overwrite
                        // the other's attribute.
                        if (austinContext == null) {
                                synchronized(session)
                                {
                                        austinContext = (AustinContext) session.getAttribute("ctx");
                                        if (austinContext == null) {
                                                austinContext = new AustinContext();
                                                session.setAttribute("ctx", austinContext);
                                        }
                                }
                                        }

      out.print("\n");

      // check if credentials are set, otherwise present login screen
      if (!((ISecurityAuthenticationHandler) austinContext.getSecurityContext()).isValid())
      {
          // Remembers the requested URI, after validation by the GUI context, as the forward
          // target so the user can be brought back here after logging in.
          HttpServletRequest fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
          String sForwardURL = austinContext.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
          austinContext.getGUIContext().setJSPForwardURL(sForwardURL);

            out.print("\n");
        // Drops the blank lines already buffered so the forward starts from an empty response; the
        // return leaves before the inner try, so none of the cleanup, thread unregistering or
        // forward handling further down runs on this path.
        out.clear();
        __pageCtx.forward( StringUtils.valueOf(austin.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)) );
        return;


      }


    try {
        // Tell the thread this is the jsp executable as soon as we get an authenticated context.
        FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));

        // Wraps the raw request; all parameter reads on this page go through this wrapper.
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

        // The reset clears any earlier timings on the session's log; the matching end of this
        // "Page::" entry and the dump happen in the finally block, so the log is closed even when
        // rendering throws.
        austinContext.getPerfLog().reset();
        austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

        // Check if user has viewing privilege for object, fail otherwise
        boolean blnNoPriv = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                             (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                             (!((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(
                                 ObjectActionInfo.getObjectActionId(
                                 austinContext.getPageId(subMenu) + "__view"))) &&
                             (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                             (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                             (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                             (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));



        // Check if current user is austin only
        boolean blnNotAustinUser = austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin();

        // A failed check does not stop rendering: it only marks the context invalid, so the header
        // still appears and the body branch prints a warning instead. Pages whose id starts with
        // "HELP_" skip this marking entirely.
        if ((blnNoPriv || blnNotAustinUser) && (! austinContext.getPageId(subMenu).startsWith("HELP_")) ) //allow help to be displayed to any user
        {
            austinContext.setValid(false);
        }

        // Set the actual page value in the gui context for the main menu
        austinContext.getGUIContext().setCurrentSubMenu(subMenu);




        // Read once and used later as the company id in the activity log when the user is an
        // austin user.
        int effCmpId = austinContext.getCompanyId();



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

          // Starts the server-side timer; it is stopped after the body, so the reported server
          // time covers the header and body rendering.
          AustinTimer timer = new AustinTimer();

        // override the locale if requested
         if(null != fuzaoRequest.getParameter("locale"))
         {
                     // Splits the parameter on underscores into at most language, country and
                     // variant. For example "de_CH" gives ("de", "CH", ""), "en" gives ("en", "",
                     // ""), and an empty value yields no tokens, so all three stay "". Any tokens
                     // after the third are ignored.
                     String localeString = fuzaoRequest.getParameter("locale");
                     String language = "", country = "", variant = "";
                     StringTokenizer st = new StringTokenizer(localeString,"_");
                     //create locale here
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
                     // The new locale is stored on the locale context held in the session's
                     // AustinContext, not just used for this one response.
                     austinContext.getLocaleContext().setLocale(new Locale(language, country, variant));
         }

          // Write to the user activity log
        if ((1 & ((IUserData) austinContext.getSecurityContext()).getLogFlag()) == 1)
        {
         int userId = ((IUserData) austinContext.getSecurityContext()).getUserId();
         int companyId = 0;
         // Austin users are logged against the effective company they are working in; all other
         // users are logged against their own company.
         if (austinContext.isAustin())
         {
             companyId = effCmpId;
         }
         else
         {
             companyId = ((IUserData) austinContext.getSecurityContext()).getCompanyId();
         }

         GenSecLogUseractivity useractivity = new GenSecLogUseractivity(userId, companyId, subMenu, new java.util.Date());
         // Inserts one activity row for each render of this page.
         GenSecLogUseractivityTable.insert(austinContext, useractivity);


        }

        // Records the current page on the local context before the header and body code run.
        austinContext.getLocalContext().setPage(subMenu);


        // ############ begin header of standard page ##############


          austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

        // Change look if requested
        if (null != fuzaoRequest.getParameter("display_look"))
        {
            // The requested look is built before its stylesheet and the later look-based output
            // (scroller, paragraphs, bottom row) are written, so those all use the new look.
            austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        }



        out.print("\n\n\n<html>\n<head>\n<title>");
        out.print( String.valueOf(Tools.displayTitle(austinContext, subMenu)   ));
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print( String.valueOf(Const.CHARSET_VALUE));
        out.print("\">\n\n");


          out.print( String.valueOf(UtilBean.getHeadFont()   ));
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
        out.print("\n\n");
        out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
        out.print("\n\n");

// The inactivity limit is in seconds, with 1800 as the fallback value, and the warning fires one
// sixth of it before expiry. Example: 1800 gives a warning time of 300, a script timer of (1800 -
// 300) * 1000 = 1500000 ms, and a message of 300 / 60 = 5 minutes. Integer division means a limit
// below 360 shows "0 minutes".
int maxTime = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800);
int timeBeforeWarning = maxTime / 6;

        // The generated script compares the time since the last post with the threshold. Once the
        // threshold is reached it asks the user and, on confirmation, submits a form to /blank.jsp
        // to touch the server session and re-arms the timer. Otherwise it re-arms the timer for
        // only the remaining time.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print( String.valueOf(timeBeforeWarning / 60));
        out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print( String.valueOf(timeBeforeWarning / 60));
        out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        // Only the IE4 branch writes the hidden iframe and the reset_session_form that the IE4
        // handler submits; the other branch relies on the popup variant, which writes its own form
        // into a small window.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((maxTime - timeBeforeWarning) * 1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            // build the breadcrumb path of the active page from the menu hierarchy
           StringBuffer sbPath = new StringBuffer();
           StringBuffer sbCrumbHTML = new StringBuffer();
           // The menu entry of this page drives the header breadcrumb, and its colour scheme
           // supplies the separator image placed between crumbs.
           TopMenu2 tm = austinContext.getMenu(subMenu);
           IColorScheme cs = austinContext.getGUIContext().getColorScheme(tm.getColorSchemeName());


            // Opens the table of menu crumbs; the cells in sbCrumbHTML are built from the current
            // page outward and then appended inside this table.
            sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                // The current page's crumb is plain bold text in a 100% wide cell, so it takes the
                // remaining width at the right end; every ancestor crumb added below is a link.
                sbCrumbHTML.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
           	    sbCrumbHTML.append("<b><font color='#111111'>");
                sbCrumbHTML.append(tm.getMainPageName(austinContext) );
                 sbCrumbHTML.append("</font></b></td>");
                while( tm.getParentMenu() != null)
                {

                    // Walks up one menu level per loop. A top-level menu, one with no parent, is
                    // labelled with its menu name, while inner levels use their main page name.
                    tm = tm.getParentMenu();
                    String strHint = (null == tm.getParentMenu()) ? tm.getName() : tm.getMainPageName(austinContext);

            // Prepends rather than appends: the new ancestor cell and separator go in front of
            // what was built so far. Example: for page C under menu B under top menu A, the result
            // is [A link][sep][B link][sep][C].
            StringBuffer sbTmp = sbCrumbHTML;
            sbCrumbHTML = new StringBuffer();
            sbCrumbHTML.append("<td valign='middle' nowrap style='font-size:7pt'>");
            sbCrumbHTML.append("<a target=rightframe href='");
            sbCrumbHTML.append(austinContext.getPageURL(tm.getMainPageId()));
            sbCrumbHTML.append("'>");
            sbCrumbHTML.append("<b><font color='#111111'>");
            sbCrumbHTML.append(strHint);
            sbCrumbHTML.append("</font></b></a></td>");
            sbCrumbHTML.append("<td valign='middle'>" + cs.getSeparatorImgTag(austinContext) + "</td>");
            sbCrumbHTML.append(sbTmp);


                }

                sbPath.append(sbCrumbHTML);

                sbPath.append("</tr></table>");


        // Content container for the rest of the page; the bookmark and breadcrumb script follows
        // immediately.
        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
         // stream the bookmark to JavaScript variables

           out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

         // Only pages flagged as addable register themselves with the left frame's
         // LastVisitedModule list. The script checks each frame level and the module instance for
         // null before calling addLink.
         if (austinContext.getPageAddFlag(subMenu))
         {
                  // The link HTML is passed through escapeForJS before being written into the
                  // single-quoted addLink argument.
                  String strLink = (
                     "<a class=popupMenu target=rightframe href=\"" +
                     austinContext.getPageURL(subMenu) +
                     "\">" +
                     "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                   austinContext.getPageTitle(subMenu) +
                     "</td></a>");

                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                out.print( String.valueOf((austinContext.getPageId(subMenu))));
                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                out.print( String.valueOf(subMenu));
                out.print("', '");
                out.print( String.valueOf(austin.util.StringUtils.escapeForJS(strLink)));
                out.print("');\n           }\n        }\n    }\n");
         }

            // show the breadcrumb path in the parent frame
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        // Puts the menu breadcrumb into the parent frame's path_of_active_page element, if the
        // parent window has one.
        out.print( String.valueOf(sbPath.toString() )    );
        out.print("\";\n    }\n}\n\n</script>\n\n");


 //  ######################### START HEADER END ############################

          austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));

          // The body timing entry is ended after the valid/invalid branch, so it covers either the
          // listing or the warning.
          austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));
        if (austinContext.isValid())
        {

/////////////////////////////////////////////////////////////////////////////////////
////////////////////////// functional code section start ////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////


            // client-side helpers submitting the forms below
            out.print("\n");
            // Each helper copies a path into the hidden field of one of the forms written after
            // the table and submits it; only the delete helper asks for confirmation first. The
            // row links pass either a literal path (directories) or a path_N variable (files).
            out.print("\n\n<script language='JavaScript'>\nfunction submit_sel_directory_form_by_path(sPath)\n{\n    var f = document.sel_directory_form;\n    f.docstore_selected_path.value = sPath;\n    f.submit();\n}\n\nfunction submit_sel_file_form_by_path(sPath)\n{\n    var f = document.sel_file_form;\n    f.docstore_selected_path.value = sPath;\n    f.submit();\n}\n\nfunction submit_del_file_form_by_path(sPath)\n{\n    var f = document.del_file_form;\n    var msg = \"Are you sure you want to delete \" + sPath + \"?\";\n    f.docstore_selected_path.value = sPath;\n    if (confirm(msg))\n        f.submit();\n}\n\nfunction submit_access_form_by_path(sPath)\n{\n    var f = document.access_form;\n    f.doc_path.value = sPath;\n    f.submit();\n}\n</script>\n\n");
            // linkOne points back to this page. It is written into the access and view forms so
            // those pages can offer a way back here.
            austin.selectBeans.BackLink bl = new austin.selectBeans.BackLink(fuzaoRequest);
            BackLink linkOne = bl.addNewLink(  austin.menu.Tools.getURL(austinContext, subMenu), " Browse Document Store", "");

            // The action defaults to "browse"; only the value "delete" triggers a change, and any
            // other value just lists the directory.
            String sDoit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"),
                                                    "browse");
            // The path comes from the request or, if absent there, from the value PersistUtils
            // persists for this key, with "/" as the default. Entities are unescaped because the
            // client helpers submit paths escaped with escapeWithEntities.
            String sSelectedPath = austin.util.StringUtils.unescapeEntities(austin.util.StringUtils.checkString(
                       PersistUtils.getParameter(fuzaoRequest, austinContext, null, "docstore_selected_path"),
                       "/"));
            if (!sSelectedPath.startsWith("/"))
                sSelectedPath = "/" + sSelectedPath;

            // Everything below lists, and builds crumbs for, sParentPath and not sSelectedPath
            // itself; a leading slash is forced on it as well.
            String sParentPath = austin.util.StringUtils.getParentPath(sSelectedPath);
            if (!sParentPath.startsWith("/"))
                sParentPath = "/" + sParentPath;

            // The delete request is checked again on the server instead of trusting the posted
            // path. The path must appear in its parent directory's listing after leading-slash
            // normalisation, and the same rule that decides whether the delete link is shown must
            // hold. If no entry matches, nothing is deleted and no message is shown.
            if ("delete".equals(sDoit))
            {
                // the file must be listed in its directory and deletable by the current user
                boolean blnDeleteAllowed = false;
                String[][] ssaDirFiles = austinContext.getDocStoreMgr().getFilesInDirWithPriv(sParentPath);
                for (int i = 0; i < ssaDirFiles.length; i++)
                {
                    // Listing rows hold the path in column 0, the owning company or group id in
                    // column 1, and in column 2 a flag that blocks deletion when it reads "true"
                    // (case-insensitive, via Boolean.valueOf).
                    String sCandidate = ssaDirFiles[i][0];
                    if (sCandidate == null)
                        continue;
                    if (!sCandidate.startsWith("/"))
                        sCandidate = "/" + sCandidate;
                    if (sCandidate.equals(sSelectedPath))
                    {
                        // Column 1 is converted via checkInt with the user's default object group
                        // id as the fallback value; the result is the group the delete privilege
                        // is checked against. The loop stops at the first matching row.
                        int nOwnerCmpId = austin.util.StringUtils.checkInt(ssaDirFiles[i][1] + "", ((ISecurityAccessHandler) austinContext.getSecurityContext()).getDefaultObjectGroupId());
                        blnDeleteAllowed =
                             (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.DocStore__delete_files, nOwnerCmpId) &&
                              !Boolean.valueOf(ssaDirFiles[i][2]).booleanValue());
                        break;
                    }
                }
                if (blnDeleteAllowed)
                    austinContext.getDocStoreMgr().delete(sSelectedPath, true);
            }

            // Stores the normalised selected path under the same key read above, so a later
            // request that sends no path opens the same directory again.
            PersistUtils.saveParameter(austinContext, null, "docstore_selected_path", sSelectedPath);

            // breadcrumb.
            StringBuffer sbBreadcrumb = new StringBuffer();
            // Walks the slash positions in sParentPath and emits one link per prefix. Example
            // "/a/b": position 0 links "/" labelled with the effective company name; indexOf("/",
            // 1) = 2 gives prefix "/a" labelled "a"; indexOf("/", 3) = -1 becomes length 4, giving
            // "/a/b" labelled "b"; position 4 equals the length, so the loop ends. Each step moves
            // strictly forward, so the loop always terminates.
            int nCurrentPos = 0;
            int nNextPos = 0;
            boolean blnEndDone = false;
            while (!blnEndDone)
            {
                String sBreadcrumb = sParentPath.substring(0, nCurrentPos);
                // Each crumb link submits the prefix plus "/" through the directory form, escaped
                // first with entities, then for JavaScript, then for HTML, because the value sits
                // in a JS string inside a single-quoted attribute.
                sbBreadcrumb.append("<a href='' onclick='submit_sel_directory_form_by_path(\"" + austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(austin.util.StringUtils.escapeWithEntities(sBreadcrumb + "/"))) + "\"); return false;'>");
                if (nCurrentPos == 0) // Root
                    sbBreadcrumb.append(((IUserData) austinContext.getSecurityContext()).getEffCmpName() + "</a>&nbsp;/&nbsp;");
                else if (! "/".equals(sBreadcrumb))
                    sbBreadcrumb.append(austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.getNameFromPath(sBreadcrumb)) + "</a>&nbsp;/&nbsp;");


                if (nCurrentPos == sParentPath.length())
                    blnEndDone = true;
                else
                {
                    nNextPos = sParentPath.indexOf("/", nCurrentPos + 1);
                    if (nNextPos < 0)
                        nNextPos = sParentPath.length();
                    nCurrentPos = nNextPos;
                }
            }

            // A one-column table headed by the path breadcrumb, showing 25 rows per page and a
            // message when it has no rows.
            TableBean bean = new TableBean(fuzaoRequest, austinContext, subMenu, "Documents", 1, new String[]{sbBreadcrumb.toString()}, new String[]{""});
            bean.setPageSize(25);
            bean.setMsgIfEmpty("No documents found");

            // The set removes duplicate directory names and skips nulls. ".." is added everywhere
            // except the root, and the set is also used later to keep file names that match a
            // sub-directory out of the file rows.
            HashSet hsAllSubDirs = new HashSet();
            String[] saSubDirs = austinContext.getDocStoreMgr().getDirsInDir(sParentPath);

            if (! "/".equals(sParentPath))
            {
                hsAllSubDirs.add("..");
            }
            for (int i = 0; i < saSubDirs.length; i++)
            {
                if (saSubDirs[i] != null)
                    hsAllSubDirs.add(saSubDirs[i]);
            }

            // Directories are sorted in String order and added before any file row, so they come
            // first in the table.
            String[] saDirs = (String[]) hsAllSubDirs.toArray(new String[0]);
            Arrays.sort(saDirs);
            for (int i = 0; i < saDirs.length; i++)
            {

                String sDirPath = null;
                String sDirName = null;

                if ("..".equals(saDirs[i]))
                {
                    // The ".." row points at the parent of the listed directory.
                    sDirPath = austin.util.StringUtils.getParentPath(sParentPath);
                    sDirName = "..";
                }
                else
                {
                    // Directory entries are treated as ending in "/": the last character is
                    // removed before the name is taken. An empty entry leaves sDirName null, and
                    // its row is skipped.
                    sDirPath = saDirs[i];
                    if (saDirs[i].length() > 0)
                        sDirName = austin.util.StringUtils.getNameFromPath(saDirs[i].substring(0, saDirs[i].length() - 1));
                }

                if ((sDirName != null) && (sDirName.length() > 0))
                {
                    // Ensures the submitted directory path ends with a slash, the same form the
                    // breadcrumb links submit.
                    if (sDirPath.lastIndexOf('/') != (sDirPath.length() - 1))
                        sDirPath = sDirPath + "/";

                    StringBuffer sRow = new StringBuffer();
                    sRow.append("<img align='absmiddle' src='" + austinContext.getImageSrc(ResourceList.SPECS_IMAGE_IMG_FOLDER_CLOSED) + "' border='0'>");
                    sRow.append("&nbsp;");
                    sRow.append("<a href='' onclick='submit_sel_directory_form_by_path(\"" + austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(austin.util.StringUtils.escapeWithEntities(sDirPath))) + "\"); return false;'>");
                    sRow.append(austin.util.StringUtils.escapeForHTML(sDirName));
                    sRow.append("</a>");

                    bean.addRow(new String[]{sRow.toString()});
                }
            }

            // Runs the listing with privileges again, this time for the file rows.
            String[][] ssaFiles = austinContext.getDocStoreMgr().getFilesInDirWithPriv(sParentPath);
            HashMap hmFileCompIds = new HashMap();
            HashMap hmFileCompIdsEff = new HashMap();
            for (int i = 0; i < ssaFiles.length; i++)
            {
                if (ssaFiles[i][0] != null)
                {
                    // A file name that matches a sub-directory entry once "/" is appended is left
                    // out, so that entry appears only as a directory.
                    if (hsAllSubDirs.contains(ssaFiles[i][0] + "/"))
                    {
                        // names that are also sub-directories are not listed as files
                    }
                    else
                    {
                        // The two maps are keyed by path, so a duplicate path keeps the values
                        // from the last listing row seen.
                        hmFileCompIds.put(ssaFiles[i][0], ssaFiles[i][1]);
                        hmFileCompIdsEff.put(ssaFiles[i][0], Boolean.valueOf(ssaFiles[i][2]));
                    }
                }
            }

            // File rows follow the directory rows in String order of their full paths.
            String[] sai = (String[]) hmFileCompIds.keySet().toArray(new String[0]);
            Arrays.sort(sai);

            for (int i = 0; i < sai.length; i++)
            {
                // A missing owner id becomes the string "null", which is passed to checkInt with
                // the user's default object group id as the fallback value.
                int nFileOwnerCmpId = austin.util.StringUtils.checkInt(hmFileCompIds.get(sai[i]) + "", ((ISecurityAccessHandler) austinContext.getSecurityContext()).getDefaultObjectGroupId());

                // The same rule the server applies before a delete: delete privilege on the owner
                // group and a column 2 flag that is not true. The link is shown only when both
                // hold.
                boolean blnEnableDelete =
                     (((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.DocStore__delete_files, nFileOwnerCmpId) &&
                      !((Boolean) hmFileCompIdsEff.get(sai[i])).booleanValue());

                // Files the user may not view are left out of the table entirely, with no
                // placeholder row.
                boolean blnEnableView = ((ISecurityAccessHandler) austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.DocStore__view_files, nFileOwnerCmpId);

                String sFileName = sai[i];
                String sTextName = austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.getNameFromPath(sai[i]));

                // file path escaped for use inside a JavaScript string
                String sScriptEnabledName = austin.util.StringUtils.escapeForJS(austin.util.StringUtils.escapeWithEntities(sFileName));

                if (blnEnableView)
                {
                            StringBuffer sRow = new StringBuffer();
                            sRow.append("<script>var path_" + i + " = \"" + sScriptEnabledName + "\";</script>\n");
                            // The file name opens the document URL in a new window; the details
                            // icon after it posts the path to the view-document page.
                            sRow.append("<a target=_blank href='" + austin.menu.Tools.getDocURL(austinContext, sFileName) + "'>");
                            sRow.append("<img align='absmiddle' src='" + austinContext.getImageSrc(ResourceList.SPECS_IMAGE_IMG_LEAF) + "' border='0'>&nbsp;");
                            sRow.append(sTextName + "</a>");

                            sRow.append("<a href='' onclick='submit_sel_file_form_by_path(path_" + i + "); return false;'>");
                            sRow.append("<img align=absmiddle src='" + austinContext.getImageSrc(ResourceList.SPECS_IMAGE_SPEC_NODE_DETAILS) + "' border='0'>");
                            sRow.append("</a>");

                            if (blnEnableDelete)
                            {
                                sRow.append("&nbsp;<a href='' onclick='submit_del_file_form_by_path(path_" + i + "); return false;'>");
                                 sRow.append("<img align='absmiddle' src='" + austinContext.getImageSrc(ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE) + "' border='0'>");
                                sRow.append("</a>");
                            }
                            // the access editing link is always displayed
                            sRow.append("&nbsp;<a href='' onclick='submit_access_form_by_path(path_" + i + "); return false;'>");
                            sRow.append("<img align='absmiddle' src='" + austinContext.getImageSrc(ResourceList.SECURITY_IMAGE_EDIT_ACCESS) + "' border=0>");
                            sRow.append("</a>");
                            bean.addRow(new String[]{sRow.toString()});
                }

            }

            // Writes the table and then the form that TableBean.displayForm produces for this
            // page.
            out.println(bean.displayTable());
            out.println(TableBean.displayForm(austinContext, fuzaoRequest, subMenu));

            out.print("\n<p>\n\n");

            // The button bar holds the back link built from the request, and the look's scroller
            // is written before the buttons.
            austin.util.ButtonList bl3 = new austin.util.ButtonList();

            bl3.addButton(austinContext, bl);

            out.println(austinContext.getGUIContext().getLook().getScroller(subMenu, bl3));
            out.println(bl3.toString());

            // Both forms post back to this page. The directory form sends doit=browse, and the
            // delete form sends doit=delete so that the delete check runs on the next request.
            out.print("\n\n\n\n<form method=post name=sel_directory_form action='");
            out.print( String.valueOf(austin.menu.Tools.getURL(austinContext, subMenu)   ));
            out.print("' onsubmit='return true'>\n<input type=hidden name=doit value=\"browse\">\n<input type=hidden name=docstore_selected_path>\n");
            out.print( String.valueOf(bl.getIntoForm()   ));
            out.print("\n</form>\n\n<form method=post name=del_file_form action='");
            out.print( String.valueOf(austin.menu.Tools.getURL(austinContext, subMenu)   ));
            out.print("' onsubmit='return true'>\n<input type=hidden name=doit value=\"delete\">\n<input type=hidden name=docstore_selected_path>\n");
            // When the table holds more than 26 rows, the current start row is posted along with
            // the delete, so the table can stay on the same page afterwards.
            if (bean.getNumberOfRows() > 26)
             {
                 out.print("\n<input type=hidden name='table_start_at_row' value=");
                 out.print( String.valueOf(bean.getTableStartAtRow()));
                 out.print("\n");
             }
            out.print("\n");
            out.print( String.valueOf(bl.getIntoForm()   ));
            out.print("\n</form>\n\n<form method=post name=access_form action='");
            // The access form goes to the document-access editor with the path in doc_path, and
            // the file form goes to the view-document page; both carry linkOne for the way back.
            out.print( String.valueOf(austin.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_EDIT_DOC_ACCESS)   ));
            out.print("' onsubmit='return true'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=doc_path>\n");
            out.print( String.valueOf(linkOne.getIntoForm()   ));
            out.print("\n</form>\n\n<form method=post name=sel_file_form action='");
            out.print( String.valueOf(austin.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)   ));
            out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
            out.print( String.valueOf(linkOne.getIntoForm()   ));
            out.print("\n</form>\n\n<p>\n");


/////////////////////////////////////////////////////////////////////////////////////
////////////////////////// functional code section end ///////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////






            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
        } // Main out section end - is valid
        else
        {
            // Shown when the privilege or austin-only check failed. Setting valid back to true
            // keeps the flag, which lives on the session context, from carrying over to the next
            // page.
            out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(austinContext.getGUIContext().getLook().endParagraph());
            austinContext.setValid(true);
        }
          austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));
          // Builds the client timing string in script; server timing is added from the timer and
          // recorded per page in AustinPerformance. Any throwable from that step is only printed,
          // so timing cannot stop the footer from rendering.
          out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
          try{
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
            AustinPerformance.update(subMenu, timer.getDiff());
          }
          catch(Throwable ex)
          {
            ex.printStackTrace();
          }
          out.print("\n// alert(sPerformance);\n</script>\n\n");

//////// footer section ///////////////////////////////

      out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));


      // Closes the HTML document after the look's bottom row.
      out.print("       \n\n</body>\n</html>\n");   // finalize html page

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

      } catch (Throwable e)
        {
                    // The default error output is a script that sends the top window to the static
                    // error page. Throwables that are not AustinException are also logged. If
                    // exception_visible is "true" and the user is an austin user, the stack trace
                    // is shown instead of the redirect. Any failure while preparing this output is
                    // swallowed, and the finally block always writes whichever line is set.
                    String sErrorTraceLine = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + austin.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

                    try {
                        if (! (e instanceof AustinException))
                            Logger.getLogger("jsp.footer").error("Not an AustinException", e);

                        if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                            austinContext.isAustin())
                        {
                            // Captures the stack trace into a string so UtilBean.showError can
                            // render it as HTML.
                            CharArrayWriter camel = new CharArrayWriter(1000);
                            PrintWriter camelHerder = new PrintWriter(camel);
                            e.printStackTrace(camelHerder);
                            sErrorTraceLine = UtilBean.showError(austinContext, camel.toString() );
                            camelHerder.close();
                         }
                    } catch (Throwable buck) { }
                         finally
                    {
                        out.println(sErrorTraceLine);
                    }
                }
      finally
      {
                try {
                    // Order matters: the page timing entry is ended before the dump, and the dump
                    // runs between useTransaction and commit, so its database work is committed or
                    // rolled back together. Any failure rolls back and is logged, and the context
                    // is cleaned up whatever happens.
                    austinContext.getDBContext().cleanUp();
                    austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
                    austinContext.getDBContext().useTransaction();
                    austinContext.getPerfLog().dump();
                    austinContext.getDBContext().commit();
                }
                catch (Throwable e)
                {
                    austinContext.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);

                }
                finally
                {
                    austinContext.getDBContext().cleanUp();
                }

                // Balances the registerJSP call made once the context was authenticated; it runs
                // even when rendering threw, but not on the earlier login forward, which returns
                // before this try.
                FuzaoThread.unregisterThread();

      }

      // **************************** jsp forward handling start ***************************************

      if (null != austinContext )
      {
          // Runs only after rendering and cleanup have finished: if the GUI context holds a
          // forward URL, the buffered page is discarded and the request is forwarded there
          // instead.
          if (null != austinContext.getGUIContext() )
          {
              boolean blnIsJSPForwardSet = austinContext.getGUIContext().isJSPForwardSet();
              if (blnIsJSPForwardSet)
              {
                // append the forward parameters as a query string
                StringBuffer sbParameters = new StringBuffer("");
                // Builds a query string from the forward parameters in the map's iteration order.
                // Example {a=1, b=2} gives "?a=1&b=2"; keys and values are appended as they are,
                // and an empty or null map adds nothing.
                HashMap hmForwardParams = austinContext.getGUIContext().getJSPForwardParams();
                if (null != hmForwardParams)
                {
                    if (hmForwardParams.size() > 0)
                    {
                        int i = 0;
                        Iterator it = hmForwardParams.entrySet().iterator();
                        while (it.hasNext())
                        {
                            Map.Entry e = (Map.Entry) it.next();
                            String sKey = (String) e.getKey();
                            String sValue = (String) e.getValue();
                            if (i == 0)
                            {
                                sbParameters.append("?" + sKey + "=" + sValue + "" );
                            }
                            else
                            {
                                sbParameters.append("&" + sKey + "=" + sValue + "" );
                            }
                            i++;
                        }
                    }
                }
                out.clear();
                __pageCtx.forward( austinContext.getGUIContext().getJSPForwardURL() + sbParameters.toString() );
                return;
              } // is set
          }
      } // has ctx
      // **************************** jsp forward handling end ***************************************


            out.print("\n");
out.print("\n");
out.print("\n");

        }

      catch( Throwable t ){
        // Pops any nested body writers until the page's own writer is current again, then hands
        // the throwable to the page context's exception handling.
        for (; out != null && out != writer; out = __pageCtx.popBody()) { }
          ((PageContextImpl) __pageCtx).handlePageException(t);  }
  }
}
