/*
 * Renders an administration page that lists the files in the logs directory under Const.TOP and in
 * each of its subdirectories except db_pool, each with a radio button, plus a form whose button
 * opens a popup on the tail-processing page for the chosen file. _jspService handles each request
 * in this order: it sends no-cache headers, gets the session's AustinContext or creates it, and
 * forwards to login if the user is not authenticated. It then checks view access, applies any
 * locale or look parameters, logs user activity, and writes the header scripts, the breadcrumb,
 * the listing body and a footer with timing. A finally block cleans up the database context,
 * commits the performance dump and unregisters the thread, and only after that is any pending
 * forward followed. _isStale and _staticIsStale let the container detect changes to the page and
 * its included fragments.
 */
package jsp_servlet._administration;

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
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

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

@SuppressWarnings({"unused","unchecked","rawtypes"})
public final class __tail_log extends JspBase implements StaleIndicator {
    // Page identifier passed to every ctx lookup on this page (URL, title, id, access flags, menu,
    // performance statistics); it is static, so all requests share it.
    static int subMenu = ResourceList.PAGE_OBJ_TAIL_LOG;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/tail_log.jsp#1 $";
    static final String cvsTagName = "$Name$";

    // Returns true as soon as the page or any of its five included fragments is reported changed
    // since its recorded time, checking in a fixed order; false only when all six checks pass.
    @Override
public boolean _isStale() {
        final StaleChecker sc = (StaleChecker)this.getServletConfig().getServletContext();
        Object pageContext = null;
long loadTime=0;

        if (sc.isResourceStale("/administration/tail_log.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    // Static counterpart of _isStale with the same six checks against a supplied checker, so
    // staleness can be tested without an instance of the page.
    public static boolean _staticIsStale(final StaleChecker sc) {
        Object pageContext = null;
long loadTime=0;

        if (sc.isResourceStale("/administration/tail_log.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

// Writes the whole page into a buffered JspWriter; because output is buffered, the login and
// pending-forward branches can still clear it and forward.
public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
    throws IOException, ServletException {
        final PageContext pageContext;
        HttpSession session = null;
        final javax.servlet.ServletContext application;
        JspWriter out = null;
        final Object page = this;
        JspWriter _originalOut = null;
        AustinContext ctx = null;

        application = this.getServletConfig().getServletContext();
        // The session is created if absent because the AustinContext is kept as its "ctx"
        // attribute.
        session = request.getSession(true);
        // The arguments are: no error page, a session is needed, an 8192-character buffer, and
        // autoflush. The buffer is what makes the later out.clear() calls possible before a
        // forward.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this,
            request, response,
            null, true, 8192, true);
        _originalOut = out = pageContext.getOut();

    try
    {
      out.print("\n");
      out.print("\n\n"); 
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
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
         /* set no-cache headers */


        response.setHeader ("Pragma", "no-cache");
        response.setHeader ("Expires", "-1");
        response.setHeader ("Cache-Control", "no-cache");
          
      out.print("\n\n");
      out.print("\n\n");
      // Same charset as the meta tag written in the head below.
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      out.print("\n");

	   
    // grab the application context from the session
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null)
    {
	synchronized(session)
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
    // Unauthenticated users are sent to the login page, with the requested URI stored as the
    // forward target. This return happens before the inner try, so no thread is registered and no
    // database cleanup runs for this path.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        final FuzaoRequest request_wrapper = new FuzaoRequest (request);
        final String sTargetURL = ctx.getGUIContext().validateGotoURL(request_wrapper.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(sTargetURL);

        out.print("\n");
 // Drops the blank lines already buffered; forward needs a response that has not been committed.
 out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }
    /* If there is a runtime exception thrown on the page, call ctx.dbContext.cleanUp(). Use finally */

    try {
        /* register thread */
        FuzaoThread.registerJSP (ctx.getPageURL(subMenu));
  
        /* initialize request */


        final FuzaoRequest request_wrapper = new FuzaoRequest (request);

        // Starts the whole-page timing span fresh for this request; it is closed in the finally
        // block before the log is dumped.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

          /* handle security and valid flag */
          boolean bNoAccess =
               subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            && subMenu != ResourceList.PAGE_OBJ_RENDERER
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT; 
          // bNoAccess is true only when the page is outside the listed exemptions and the user
          // lacks the "<pageId>__view" action. bAustinOnlyPage is true when the page is flagged
          // Austin-only and the context is not Austin.
          boolean bAustinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

          // Pages whose id begins with "HELP_" are never marked invalid. The invalid flag only
          // changes what the body renders: a warning in place of the listing.
          if ((bNoAccess || bAustinOnlyPage) && ctx.getPageId(subMenu).indexOf("HELP_")!=0)
              ctx.setValid(false);

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        // Read here so the activity log below can use it when the context is Austin.
        int nCompanyId = ctx.getCompanyId();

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
      // initialTime is read by the footer script to report client-side load time.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n"); 
      out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
    // Server-side timer; it is stopped in the footer, and its difference is printed and recorded
    // per page.
    AustinTimer timer = new AustinTimer();

    /* set locale */
    if ( null != request_wrapper.getParameter("locale") ) {
        // Splits the parameter on "_" into up to three parts. For example "en_US" gives language
        // "en", country "US" and an empty variant, while "de" gives only the language.
        String locale = request_wrapper.getParameter("locale");
        String language = "";
        String country  = "";
        String variant  = "";
        StringTokenizer st = new StringTokenizer (locale, "_");
        if (st.hasMoreTokens()) {
            language = st.nextToken();
            if (st.hasMoreTokens()) {
                country = st.nextToken();
                if ( st.hasMoreTokens() ) {
                    variant = st.nextToken();
                }
            }
        }

        // Any parts not supplied stay empty strings, and the locale is stored in the context for
        // later pages too.
        Locale new_locale = new Locale (language, country, variant);
        ctx.getLocaleContext().setLocale(new_locale);
    }


          /* log user activity */
          if ( 
                (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1
             )
          {
              // Reached only when bit 0 of the user's log flag is set; for example flag 3 logs (3
              // & 1 = 1) and flag 2 does not.
              int user_id      = ((IUserData)ctx.getSecurityContext()).getUserId(); 

              // For an Austin context the company id comes from the context; otherwise it is the
              // user's own company.
              int company_id   =    ctx.isAustin() 
                                 ? nCompanyId
                                 : ((IUserData)ctx.getSecurityContext()).getCompanyId();

// Records who viewed which page and when.
GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity
                                     (user_id,
                                      company_id,
                                      subMenu,
                                      new Date()));
          }

    ctx.getLocalContext().setPage(subMenu);

    // Header timing span, closed once the header scripts have been written.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    /* handle display look request */
    if ( null != request_wrapper.getParameter("display_look") )
        ctx.getGUIContext().buildLook
        (request_wrapper.getParameter("display_look"));

      // The title comes from the page id, so it follows the localized page title.
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf( austin.jspTools.UtilBean.getHeadFont() ));
      
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n"); 
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n"); 
      /* generate style sheet info */
      out.print("\n\n"); 
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n"); 
      out.print(String.valueOf( austin.jspTools.UtilBean.getAppFont(ctx) ));

      out.print("\n\n"); 
                // Timeout in seconds read from configuration, with 1800 passed as the fallback to
                // checkInt.
                String max_inactive_interval_str = Configuration.getValue("max_inactive_interval");
                int LastPostTimeout = austin.util.StringUtils.checkInt(max_inactive_interval_str, 1800);
                // With 1800 the slack is 300 seconds, so the warning appears 1500 seconds after
                // the last post and the dialog says "5 minutes".
                int LastPostSlack = LastPostTimeout / 6;  // warn one sixth of the timeout ahead

                /*
                        Warn the user shortly before the session times out
                        and offer to reset it with the server.
                */
              out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
              // Converted to milliseconds for the browser: (1800 - 300) * 1000 = 1500000.
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
              // Integer division: a 100-second timeout gives a slack of 16 seconds, which is shown
              // as 0 minutes.
              out.print(String.valueOf(LastPostSlack / 60));
              out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              // Not yet due: the check is rescheduled for the remaining time, the threshold minus
              // the time since the last post.
              out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              // Browsers other than IE4 get a small popup window holding the reset form and the
              // confirm prompt.
              out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
              out.print(String.valueOf(LastPostSlack / 60));
              out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              // IE4 submits a hidden form into an invisible iframe, so resetting the session does
              // not navigate the page.
              out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print(String.valueOf((LastPostTimeout - LastPostSlack) * 1000));
              out.print(");\n    }\n</script>\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
              out.print(String.valueOf( austin.jspTools.UtilBean.getToolbarPos( ctx ) ));
      out.print("\n\n");
      out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
      out.print("<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
      out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      /* Build the path of parent menus leading to the current page */
          StringBuffer sbPathway = new StringBuffer();
                StringBuffer sbCol = new StringBuffer();
                // Builds the breadcrumb from the current menu up to the root by prepending one
                // cell per ancestor.
                TopMenu2 currentMenu = ctx.getMenu(subMenu);
                IColorScheme cs = ctx.getGUIContext().getColorScheme(
                        currentMenu.getColorSchemeName());

                sbPathway.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                {
                    // add main page name
                    sbCol.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    sbCol.append("<b><font color='#111111'>");
                    sbCol.append(currentMenu.getMainPageName(ctx));
                    sbCol.append("</font></b></td>");
                }
                // Example with a chain A > B > C where C is current: the first pass gives B-link,
                // separator, C; the second gives A-link, separator, B-link, separator, C.
                while (currentMenu.getParentMenu() != null) {
                    // loop through menu and add links
                    currentMenu = currentMenu.getParentMenu();
                    // The topmost menu is labelled by its name, and inner menus by their main page
                    // name.
                    String mainPageName = null == currentMenu.getParentMenu()
                            ? currentMenu.getName()
                            : currentMenu.getMainPageName(ctx);
                    StringBuffer temp = sbCol;
                    sbCol = new StringBuffer();
                    sbCol.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    sbCol.append("<a target=rightframe href='");
                    sbCol.append(ctx.getPageURL(currentMenu.getMainPageId()));
                    sbCol.append("'><b><font color='#111111'>");
                    sbCol.append(mainPageName);
                    sbCol.append("</font></b></a>");
                    sbCol.append("</td>");
                    sbCol.append("<td valign='middle'>");
                    // The separator image comes from the current page's color scheme, so every
                    // separator in the path uses it.
                    sbCol.append(cs.getSeparatorImgTag(ctx));
                    sbCol.append("</td>");
                    sbCol.append(temp);
                }
                sbPathway.append(sbCol);
                sbPathway.append("</tr></table>");
                
              out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
              // Only pages with the add flag register a link with the left frame's
              // LastVisitedModule, reached through three nested frames that may each be absent.
              out.print("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");if (ctx.getPageAddFlag(subMenu)) { 
String sLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
    ctx.getPageTitle(subMenu) + "</td></a>";
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf( ctx.getPageId(subMenu) ));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
// The link HTML sits inside a JavaScript string literal, so it is escaped for JavaScript first.
out.print(String.valueOf( austin.util.StringUtils.escapeForJS(sLink) ));
      out.print("');\n           }\n        }\n    }\n");} /* if addFlag */ 
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      // The breadcrumb is inserted into a double-quoted JavaScript string, which is why its HTML
      // uses single-quoted attributes throughout.
      out.print(String.valueOf(sbPathway.toString()));
      out.print("\";\n    }\n}\n\n");
      out.print("</script>\n\n");
 

    // Closes the header timing span and opens the body span, which is closed after the footer
    // marker.
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    /* check for privilege */
    if (!ctx.isValid()) {
        // Access-denied branch; resetting valid afterwards stops the flag carrying over to the
        // next page served with this session's context.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    } else {
  
      out.print("\n");
      
      out.print("\n\n");

                      // The trailing "/" lets subdirectory names be appended directly when their
                      // paths are built.
                      String sResPath = Const.TOP + "/logs/";
                      String sWarnings = "";
                      File fLogDir = new File(sResPath);
    // One Date object is reused for every row by resetting its time to each file's modification
    // time.
    Date d = new Date(0);


      // Opens the popup only if none is open or the previous one was closed; otherwise the
      // existing window is left as it is. The query carries the selected file path, the line count
      // and the entire-file checkbox.
      out.print("\n\n<script language=\"JavaScript\">\nvar win_tail_log = null;\n\nfunction openTailWin() {\n    if (win_tail_log == null || win_tail_log.closed)\n    {\n        var f = document.tailLog;\n        win_tail_log = window.open(\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_PROC_TAIL)));
      // The form posts to the same tail page, but the submit button returns false, so the popup is
      // the path actually used.
      out.print("?filename=\" + get_selected_radio(f.filename).value + \"&num_lines=\" + f.num_lines.value + \"&entire_file=\" + f.entire_file.checked, \"\", \"width=800,height=400,resizable=yes,scrollbars=yes\");\n        win_tail_log.focus();\n    }\n}\n\nfunction closeWin() {\n    if (win_tail_log != null && !win_tail_log.closed)\n        win_tail_log.close();\n}\n\n</script>\n<form method=\"post\"  name=\"tailLog\" action=\"");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_PROC_TAIL)));
      out.print("\" onsubmit='return true'>\n<b><font size=3><i>Log Directory Listing</i></font></b>\n<br><br>\n");
      out.print("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0>\n\n");
    try {
        ArrayList arrDirs = new ArrayList();
        // Orders files by their path string, which gives alphabetical order within one directory.
        Comparator cmp = new Comparator(){public int compare(Object o1, Object o2){return o1.toString().compareTo(o2.toString());}public boolean equals(Object obj){return obj.toString()==toString();}};
        // Maps a directory path string to the list of file names found in it.
        HashMap h = new HashMap<String ,ArrayList>();

        /* collect the files of the log directory and remember its subdirectories */
        try {
            // listFiles returns null for an unreadable directory; the sort then throws, the catch
            // adds the warning, and arrDirs stays empty, so no subdirectories are scanned.
            File[] fFileList = fLogDir.listFiles();
            Arrays.sort(fFileList,cmp);
            for (int i = 0; i < fFileList.length; i++) {
                File fAux = fFileList[i];
                if (fAux.isFile()) {
                    String fName = fAux.getName();

                    // Files directly in the logs directory are grouped under its path, and the
                    // contains check keeps names unique.
                    ArrayList arrFFileList = (ArrayList)h.get(fLogDir.toString());
                    if(null==arrFFileList){arrFFileList=new ArrayList();}

                    if(!arrFFileList.contains(fName))arrFFileList.add(fName);
                    h.put(fLogDir.toString(),arrFFileList);
                }
                else {
                        // Anything that is not a regular file is remembered by name and scanned in
                        // the second pass.
                        arrDirs.add(fAux.getName());
                }
            }
        } catch(Exception ex) {
            sWarnings = sWarnings + "Could not retrieve $TOP/log directory info";
            /* Proceed to retrieve information from log subdirectories */
        }
        try
        {
            for(int i=0;i<arrDirs.size();i++)
            {
                // Full subdirectory path, built from the log root and the remembered name.
                File fDir = new File(new StringBuffer(sResPath).append(arrDirs.get(i)).toString());
                /* skip the db_pool directory */
                if (fDir.toString().endsWith("db_pool"))continue;
                // An exception in any subdirectory ends the whole pass; the files collected so far
                // are kept and the second warning text is appended.
                File[] fFileList = fDir.listFiles();
                Arrays.sort(fFileList,cmp);
                for (int j = 0; j < fFileList.length; j++)
                {
                    File fAux = fFileList[j];
                    if (fAux.isFile())
                    {
                        String fName = fAux.getName();
                        ArrayList arrFFileList = (ArrayList)h.get(fDir.toString());
                        if(null==arrFFileList){arrFFileList=new ArrayList();}

                        if(!arrFFileList.contains(fName))arrFFileList.add(fName);
                        h.put(fDir.toString(),arrFFileList);
                    }
                }
            }
        } catch(Exception ex) {sWarnings = sWarnings + "Could not retrieve db_pool info";}

        // Sorted keys: the log root's path is a prefix of each subdirectory path, so it sorts
        // before them. Directories without files never get a key and so get no header row.
        Iterator keys = new TreeSet(h.keySet()).iterator();

        while(keys.hasNext())
        {
            String aKey = (String)keys.next();
            if(aKey == null) continue;
            ArrayList fNames = (ArrayList)h.get(aKey);
            if(fNames == null) continue;
            File fDir = new File(aKey);
            // A grey header row names each directory before its files.
            if(fDir.isDirectory()) {
                out.println("<tr bgcolor='#d4d4d4'><td colspan='4'><b>"+aKey+"</b></td></tr>");
            }
            for(int j=0;j<fNames.size();j++) {
                String fName = (String)fNames.get(j);
                File fFileInfo = new File(aKey,fName);

                // Checked again because a file can disappear between listing and rendering;
                // missing files are silently skipped.
                if(fFileInfo.isFile())
                {
                    d.setTime(fFileInfo.lastModified());
                    String sLine=  "<tr>"
                    + "<td width='200'> " + fFileInfo.getName() + "</td>";

                    sLine += "<td width='180'> " + d.toString() + "</td>";
                    sLine += "<td width='100'>" + "&nbsp;&nbsp;&nbsp; "
                    + fFileInfo.length() + " bytes" + "</td>";
                    sLine += "<td>";
                    sLine += " <input name='filename' checked type='radio' value=";
                    // The radio value is the full path (directory, separator, name); openTailWin
                    // sends it as the filename parameter.
                    sLine += "'"+aKey+File.separator+fName+"'";
                    sLine += ">" + "</td>" + "</tr>";
                    out.println(sLine);
                }

            }

        }
    } catch (Exception ex) {
        // Any failure while rendering ends the table early, with this message and a warning line
        // after the form.
        out.println("Error rendering logs page; <br> Please view log files directly.");
        sWarnings = sWarnings + "Error Retrieving Log file data";
    }

      out.print("\n\n</table>\n\n");
      out.print("\n");
      // The line count defaults to 500; the checkbox asks for the entire file instead.
      out.print("<table border=0 cellspacing=0 cellpadding=0><tr>\n<td nowrap>Entire Log File&nbsp;</td>\n<td><input type=\"checkbox\" name=\"entire_file\"></td>\n<td nowrap>&nbsp;&nbsp;Number of Lines:&nbsp;</td>\n<td><input name=\"num_lines\" size=\"10\" value=\"500\"></td>\n<td>");
      // The button's onClick opens the popup and returns false, so the form itself is not
      // submitted.
      out.print(String.valueOf( austin.jspTools.UtilBean.getSubmitButtonJS
    (ctx, ctx.getMap(ResourceList.COMMON_MAP_SUBMIT), "view logs", "onClick='openTailWin(); return false'", true) ));
      out.print("</td>\n</tr>\n</form>\n</table>\n\n");
      // Warnings collected during the scan are shown under the form, in the order they happened.
      if(!"".equals(sWarnings)) {
        out.println("<br> <br> <i> " + sWarnings + "</i>");
      }

      out.print("\n\n");
  
      out.print("\n");
  
      out.print("\n");
      out.print("\n");

      out.print("\n\n\n<!-- start footer -->\n\n");
    }

    // Ends the body timing span; this runs for both the listing and the warning branch.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      out.print("\n\n");

      // Client-side elapsed time since initialTime, combined with the server time printed below.
      out.print("<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    try {
        // Throwables are caught here, so a timing or statistics failure cannot break the footer.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch (Throwable e) {
        e.printStackTrace();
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
    } catch (Throwable e) {
        // Default error output: a script that sends the top window to the static error page.
        String goHome = "<script language=\"JavaScript\">\ntop.document.location.href = " +
            "\"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
        try {
            // AustinExceptions are not logged here; any other throwable is logged under
            // "jsp.footer" with its stack trace.
            if (!(e instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }

            String exceptVisible = Configuration.getValue("exception_visible", "");

            // Only when exception_visible is "true" and the context is Austin is the stack trace
            // rendered in place of the redirect.
            if ("true".equals(exceptVisible) && ctx.isAustin()) {
                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(caw);
                e.printStackTrace(pw);
                goHome = UtilBean.showError(ctx, caw.toString());
                pw.close();
            }

        } catch(Throwable f) {
            // ignore
        } finally {
            // Written in finally, so the redirect or error text is still output if building the
            // stack trace fails.
            out.println(goHome);
        }
    } finally {
        // Cleans up the database context, closes the page timing span, then writes the performance
        // dump inside a transaction and commits it. On any failure it rolls back and logs, and the
        // context is cleaned up again either way.
        try {
            /* clean up DB */
            ctx.getDBContext().cleanUp();

            
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            // The dump is written in its own transaction, opened after the first cleanUp.
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        } catch (Throwable f) {
            ctx.getDBContext().rollback();
            f.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", f);
        } finally {
            ctx.getDBContext().cleanUp();
        }
        /* unregister thread */
        FuzaoThread.unregisterThread();
    }

    
    // A forward requested during processing runs only after cleanup and thread unregistration.
    // Parameters are appended in the map's iteration order, for example {a=1, b=2} giving
    // "?a=1&b=2".
    if (null!=ctx&&null!=ctx.getGUIContext()&&ctx.getGUIContext().isJSPForwardSet()) {
        StringBuffer sbParams = new StringBuffer("");
        HashMap hashJSPForwardParms = ctx.getGUIContext().getJSPForwardParams();
        if (null!=hashJSPForwardParms&&hashJSPForwardParms.size()>0) {
            // append the forward parameters to the destination URL
            int i=0;
            Iterator iter = hashJSPForwardParms.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry keyValue = (Map.Entry)iter.next();
                String strKey = (String)keyValue.getKey();
                String strValue = (String)keyValue.getValue();
                if (i==0) {
                    sbParams.append("?"+strKey+"="+strValue+"");
                }
                else {
                    sbParams.append("&"+strKey+"="+strValue+"");
                }
                i++;
            }
        }
        // Discards the rendered page so only the forward target's output is sent.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sbParams.toString());
        return;
     }


      out.print("\n");
  
      out.print("\n");
  
      out.print("\n");
    }
     catch( Throwable t )
     {
         // drop nested body writers and let the container handle the error
         while ( out != null && out != _originalOut )
             out = pageContext.popBody();
         ( (PageContextImpl) pageContext ).handlePageException( t );
     }

}
}
