/*
 * Renders, as a WebLogic JSP servlet, the administration page that shows one user's details in an
 * editable form. _jspService runs a shared page frame. It finds or creates the per-session
 * AustinContext and forwards to the login page when the security context is not valid. It then
 * checks page access, optionally logs the visit, and writes the HTML head with menu scripts and a
 * session time-out warning. After that it writes either the user form or a no-privilege notice,
 * followed by a footer with client and server timings. The AustinContext carries state between
 * these steps, including the validity flag set by the access check and a forward URL that is read
 * only after the body. Once the body has started, a finally block cleans up the database context,
 * stores the performance log in a transaction and unregisters the thread, all before any pending
 * forward is followed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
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
import austin.security.gui.UserView;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.Utils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ICategoryTree;

import trigo_element.interfaces.IEntry;
import trigo_element.interfaces.ITrigoObjectSet;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the user details page; it implements StaleIndicator so the container can ask,
 * through the two stale checks, whether the page or its fragments changed.
 */
public final class __adm_user_details extends JspBase implements StaleIndicator {


  /**
   * Page resource ID of this page; every lookup below is keyed by it, including URL, title, page
   * ID, menu, access flags, performance entries and activity log rows.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ADM_USER_DETAILS;


 static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/adm_user_details.jsp#1 $";
 static final String cvsTagName = "$Name$";

/**
 * Asks the servlet context, cast to WebLogic's StaleChecker, about the page resource and its five
 * included fragments in turn, returning true at the first stale one and false when none is stale;
 * its list of paths and stamps must stay the same as in _staticIsStale.
 */
public boolean _isStale() {
    StaleChecker wlw_stale_checker = (StaleChecker) ((JspBase)this).getServletConfig().getServletContext();

    if (wlw_stale_checker.isResourceStale("/administration/adm_user_details.jsp", 1130213761000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }

    return false;
}

/**
 * Same check as _isStale but with the StaleChecker passed in, so it needs no instance; it returns
 * true as soon as one of the six resources is reported stale.
 */
public static boolean _staticIsStale(StaleChecker wlw_stale_checker) {

    if (wlw_stale_checker.isResourceStale("/administration/adm_user_details.jsp", 1130213761000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }
    if (wlw_stale_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
        return true;
    }

    return false;
}

/**
 * Handles each request for the page; any throwable that escapes the inner handling reaches the
 * outer catch and is passed to the page context's exception handling.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

  ServletContext application  = ((JspBase)this).getServletConfig().getServletContext();
  JspFactory _jspFactory = JspFactory.getDefaultFactory();
  // Page context with session support, an 8192-byte buffer and auto flush; because output is
  // buffered, out.clear() can still discard written text before a forward.
  PageContext pageContext = _jspFactory.getPageContext(this, request, response, null, true, 8192, true);
  JspWriter out = pageContext.getOut();
  // Kept so the outer catch can pop nested body writers back to this one before handling an
  // exception.
  JspWriter _originalOut = out;

  // A session is created if absent, since the context is stored in it.
  HttpSession session = request.getSession(true);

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
    // These three headers ask browsers and proxies not to cache the page, so each visit fetches
    // current data.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
    // The charset comes from Const.CHARSET_VALUE and is repeated in the meta tag of the head
    // below.
    response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
    out.print("\n");

    AustinContext ctx = (AustinContext) session.getAttribute("ctx");                   // THE AUSTIN CONTEXT

    if (ctx==null)   // unsynchronized test to possibly avoid locking thread
    {
      synchronized (session)  // avoid concurrency problems
      {
        // Read again inside the lock because another request in the same session may have stored a
        // context between the unlocked test and entering the synchronized block; without this
        // second test two contexts could be created and one of them replaced.
        ctx = (AustinContext) session.getAttribute("ctx");

        if (ctx==null)
        {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }
    out.print("\n");

    // Not logged in: remember the requested page and go to the login page
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
      FuzaoRequest fr = new FuzaoRequest(request);
      String fullrequesturi = fr.getRequestURI();
      // The requested URL is validated through the GUI context and stored there before forwarding
      // to the login page; out.clear() drops the blank lines already buffered, which must happen
      // before a forward.
      String jspforwardurl = ctx.getGUIContext().validateGotoURL(fullrequesturi);
      ctx.getGUIContext().setJSPForwardURL(jspforwardurl);                                  // We save in the GUI context the URL we wanted to access first ....
      out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      // Returning here skips the page body and its finally block, because that try begins only
      // after this check, so no thread is registered and no database clean-up runs for an
      // unauthenticated request.
      return;
    }

    try
    {
      // Registers the current thread under this page's URL; FuzaoThread.unregisterThread in the
      // finally block undoes it.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      FuzaoRequest fr = new FuzaoRequest(request);

      //starting outputing the contents
      ctx.getPerfLog().reset();
      // The performance log is reset for each request; the "Page::" entry begun here is ended in
      // the finally block, and the Header and Body entries nest inside it.
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      // Check the access to this page
      boolean isDenied = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                         !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                         subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                         subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                         subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

      // Pages flagged as Austin-only are also denied when the context's isAustin() is false.
      boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

      // indexOf returns 0 only when the page ID starts with "HELP_", so help pages are never
      // marked invalid; for any other page a denial clears the context's valid flag, which makes
      // the body print the no-privilege warning instead of the form.
      if ((isDenied || austinOnlyDenied) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
        ctx.setValid(false);
      }
      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      // Company of the context, used as the activity log's company when the context is an Austin
      // one.
      int companyID = ctx.getCompanyId();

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

      AustinTimer timer = new AustinTimer();

      //----------------------------------------------------------------------------------------------
      // Fetch and split the parameter into several variables
      if (null != fr.getParameter("locale")) {
        String paramLocale = fr.getParameter("locale");
        String language="";
        String country="";
        String variant="";

        // A locale parameter "en_US" splits into language "en", country "US" and variant ""; a
        // single token sets only the language, and tokens past the third are ignored.
        StringTokenizer st = new StringTokenizer(paramLocale,"_");

        if (st.hasMoreTokens()) language = st.nextToken();
        if (st.hasMoreTokens()) {
          country =st.nextToken();
          if (st.hasMoreTokens()) variant = st.nextToken();
        }
        ctx.getLocaleContext().setLocale(new Locale(language,country,variant));                                                                                                                     // THE AUSTIN LOCALE CONTEXT
      }

      //data logger
      if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1 ) {
        // Logging happens only when bit 0 of the user's log flag is set. A flag of 3 gives 3 & 1 =
        // 1 and logs, while a flag of 2 gives 0 and does not. Each logged visit inserts one
        // activity row holding the user ID, company ID, page ID and current time.
        int userIDTemp = ((IUserData) ctx.getSecurityContext()).getUserId();
        // An Austin context logs against the context's company ID, and any other context logs
        // against the company stored in the user's data.
        int companyIDTemp = ctx.isAustin() ? companyID : ((IUserData) ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                        userIDTemp,
                        companyIDTemp,
                        subMenu,
                        new Date()
                        )
                      );
      }
      // Records this page as the current page of the local context.
      ctx.getLocalContext().setPage(subMenu);

      // Header timing ends once the active-page path script has been written.
      ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

      // Getting the look
      if (null != fr.getParameter("display_look")) {
        // A display_look parameter rebuilds the look in the GUI context before the head is
        // written, so the stylesheet, scroller and bottom row produced later already use the new
        // look.
        ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
      }

      // The title comes from Tools.displayTitle for this page.
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

      // MENU 4 CODE
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      // The look's stylesheet and the application font are written after the menu scripts, inside
      // the head.
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");

      //-----------------------------------------------------------------------------
      // Session time-out warning, shown a sixth of the inactive interval before the time-out
      int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      // With a max_inactive_interval of 1800 seconds, the default passed to checkInt, the warning
      // value is 300. The scripts therefore wait (1800 - 300) * 1000 = 1,500,000 ms after the last
      // post before offering a reset, and they tell the user the session ends in 300 / 60 = 5
      // minutes. Integer division applies, so an interval of 1000 gives 166 seconds and a message
      // of 2 minutes.
      int maxInactiveIntervalWarningValue = maxInactiveInterval/6;

      // The IE4 function asks the user and then submits a hidden form to contact the server; if
      // the wait has not yet passed, it re-arms its timer for the remaining time, which is the
      // full wait minus the time since the last post.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(maxInactiveIntervalWarningValue/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      // The pop-up function opens a small centred window that holds the reset form and the
      // question; on confirmation, that window re-arms the opener's timer for a full wait.
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(maxInactiveIntervalWarningValue/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      // The client-side IE4 flag chooses which of the two functions is armed, and either one
      // starts with the full wait.
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((maxInactiveInterval - maxInactiveIntervalWarningValue)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      //-----------------------------------------------------------------------------

      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      // Build the path of the active page, from the top menu down to this page
      StringBuffer buffer = new StringBuffer();
      StringBuffer innerString = new StringBuffer();
      TopMenu2 topMenu = ctx.getMenu(subMenu);
      // The colour scheme named by this page's menu supplies the separator image placed between
      // entries of the path.
      IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());
      buffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      innerString.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      innerString.append("<b><font color='#111111'>");
      innerString.append(topMenu.getMainPageName(ctx));
      innerString.append("</font></b></td>");
      // The loop walks parent menus upward and puts each one, as a linked cell followed by a
      // separator, in front of what has been built so far. For a chain Root, Mid, Page it yields
      // Root, separator, Mid, separator, Page. The current menu shows its main page name without a
      // link, the top menu shows its own name, and each menu in between shows its main page name.
      while(topMenu.getParentMenu() != null) {
        topMenu = topMenu.getParentMenu();
        String pageName = topMenu.getParentMenu()==null? topMenu.getName() : topMenu.getMainPageName(ctx);
        // The cells built so far are held aside so the new cell can be written in front of them.
        StringBuffer tmpBuffer = innerString;
        innerString = new StringBuffer();
        innerString.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        innerString.append(ctx.getPageURL(topMenu.getMainPageId()));
        innerString.append("'><b><font color='#111111'>");
        innerString.append(pageName);
        innerString.append("</font></b></a></td>");
        innerString.append(new StringBuffer().append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>").toString());
        innerString.append(tmpBuffer);
      }
      buffer.append(innerString);
      buffer.append("</tr></table>");

      // The bookmark variables start empty and are filled only when the page's add flag is set.
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

      // When the add flag is set, a script passes the left frame's LastVisitedModule a link to
      // this page, built as HTML and escaped for a JavaScript string; nothing happens if any of
      // the nested frames or the module instance is missing.
      if(ctx.getPageAddFlag(subMenu)) {
        String submenu_call =
         new StringBuffer().append("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">")
          .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
          .append(ctx.getPageTitle(subMenu))
        .append("</td></a>").toString();

        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print(String.valueOf(ctx.getPageId(subMenu)));
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print(String.valueOf(subMenu));
        out.print("', '");
        out.print(String.valueOf(austin.util.StringUtils.escapeForJS(submenu_call)));
        out.print("');\n           }\n        }\n    }\n");
      }
      // The finished path table is written into the parent window's element with id
      // path_of_active_page, but only when the parent has such an element.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(buffer.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");

      ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

      // BEGIN BODY NOW
      ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

      // False when the access check above denied this page.
      if (ctx.isValid()) {
        out.print("\n");
        out.print("\n\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n<script language=\"JavaScript\">\n\n//function modify_usr_profile_form(userIDField)\n//{\n//  var f = document.usr_info_form;\n//\n//  var s = \"\"\n//    + checkInvalidString(f.user_name, \"username\")\n//    + checkInvalidString(f.last_name, \"last name\")\n//    + checkInvalidString(f.first_name, \"first name\")\n//    + checkInvalidString(f.email, \"email\")\n//    + checkInvalidString(f.orgIdField, \"organization\")\n//  if (s == \"\")\n//  {\n//    f.doit.value=\"modify_usr_profile\";\n//    f.submit();\n//    return true;\n//  }\n//  showFormError(s);\n//  return false;\n//}\n\n\n//function save_usr_info_form(userIDField, userNameField)\n//{\n//  var f = document.usr_info_form;\n//  var s = \"\"\n//    + checkInvalidString(f.user_name, \"username\")\n//    + checkInvalidString(f.last_name, \"last name\")\n//    + checkInvalidString(f.first_name, \"first name\")\n//    + checkInvalidString(f.email, \"email\");\n//  if (f.doit2.value == \"add_new_user\")\n//  {\n//    s += \"\"\n//    + checkInva");
        out.print("lidString(f.new_password, \"new password\")\n//    + checkInvalidString(f.confirm_password, \"confirm password\");\n//    f.userIDField.value=\"\";\n//    f.userNameField.value=f.user_name.value;\n//    f.firstNameField.value=f.first_name.value;\n//    f.lastNameField.value=f.last_name.value;\n//    var cb = f.role_stat;\n//    var bRoleSet = false;\n//    var role_size = 0;\n//    if (cb != null)\n//    {\n//        if (cb.checked)\n//            bRoleSet = true;\n//        role_size = cb.length;\n//    }\n//\n//    if (!bRoleSet)\n//    for (var ii = 0; ii < role_size; ii ++)\n//    {\n//        if (cb[ii].checked)\n//        {\n//            bRoleSet = true;\n//        }\n//    }\n//        if (!bRoleSet)\n//            s += \"\" + \"- at least one role must be set for the user.\\n\";\n//  }\n//\n//  if (f.doit2.value != \"add_new_user\")\n//  {\n//    f.userIDField.value=userIDField;\n//    f.userNameField.value=userNameField;\n//  }\n//  if (s == \"\")\n//  {\n//    var chk_pwd = check_reset_password_form(false, f.doit2);\n//    if (chk_pwd == false)\n// ");
        out.print("       return false;\n//    if (f.doit2.value == \"usr_profile\")\n//      f.doit.value = \"usr_profile\";\n//    else\n//    {\n//        if (f.doit2.value == \"add_new_user\")\n//            f.doit.value = \"add_new_user\";\n//        else\n//            f.doit.value = \"save_usr_info\";\n//        f.doit2.value = \"\";\n//    }\n//    f.submit();\n//    return true;\n//  }\n//  showFormError(s);\n//  return false;\n//}\n\n\n</script>\n\n\n");

        // The BackLink is built from the request, written into the form as hidden fields and later
        // added to the button list.
        BackLink backlink = new BackLink(fr);
        // A missing doit parameter becomes an empty command, and only the value "save_user" is
        // tested below.
        String command = austin.util.StringUtils.checkString(fr.getParameter("doit"), "");
        // user_id, organization_id and organization_tree_id are all read through
        // Checks.checkUserId; the user_id result is compared with Checks.USER_ID_DEFAULT_VALUE
        // below.
        int userId = Checks.checkUserId(fr.getParameter("user_id"));

        // Each text field is read with an empty string given to checkString as its default.
        String lastName = austin.util.StringUtils.checkString(fr.getParameter("last_name"), "");
        String firstName = austin.util.StringUtils.checkString(fr.getParameter("first_name"), "" );
        String userName = austin.util.StringUtils.checkString(fr.getParameter("user_name"), "");
        String title = austin.util.StringUtils.checkString(fr.getParameter("user_title"), "");
        String eMail = austin.util.StringUtils.checkString(fr.getParameter("user_email"), "");
        String address = austin.util.StringUtils.checkString(fr.getParameter("user_address"), "");
        String phone = austin.util.StringUtils.checkString(fr.getParameter("user_phone"), "");
        String fax = austin.util.StringUtils.checkString(fr.getParameter("user_fax"), "");
        int selOrgId = Checks.checkUserId(fr.getParameter("organization_id"));
        int activeTreeId = Checks.checkUserId(fr.getParameter("organization_tree_id"));

        UserView uv = new UserView();
        ButtonList buttons = new ButtonList();

        // The hidden fields echo the request values, escaped for HTML, and are written before any
        // stored user data is loaded, so they keep what was posted even when the visible inputs
        // show stored values.
        out.print("\n\n<form method=\"post\" name=usr_info_form action=\"");
        out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
        out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value=''>\n<input type=hidden name=user_id value='");
        out.print(String.valueOf(userId));
        out.print("'>\n<input type=hidden name=last_name value='");
        out.print(austin.util.StringUtils.escapeForHTML(lastName));
        out.print("'>\n<input type=hidden name=first_name value='");
        out.print(austin.util.StringUtils.escapeForHTML(firstName));
        out.print("'>\n<input type=hidden name=user_name value='");
        out.print(austin.util.StringUtils.escapeForHTML(userName));
        out.print("'>\n<input type=hidden name=user_title value='");
        out.print(austin.util.StringUtils.escapeForHTML(title));
        out.print("'>\n<input type=hidden name=user_email value='");
        out.print(austin.util.StringUtils.escapeForHTML(eMail));
        out.print("'>\n<input type=hidden name=user_address value='");
        out.print(austin.util.StringUtils.escapeForHTML(address));
        out.print("'>\n<input type=hidden name=user_phone value='");
        out.print(austin.util.StringUtils.escapeForHTML(phone));
        out.print("'>\n<input type=hidden name=user_fax value='");
        out.print(austin.util.StringUtils.escapeForHTML(fax));
        out.print("'>\n<input type=hidden name=organization_id value='");
        out.print(String.valueOf(selOrgId));
        out.print("'>\n<input type=hidden name=organization_tree_id value='");
        out.print(String.valueOf(activeTreeId));
        out.print("'>\n");
        out.print(String.valueOf(backlink.getIntoForm()));
        out.print("\n\n");

        // Show the stored user data unless the user is being saved
        if (!command.equals("save_user") && userId != Checks.USER_ID_DEFAULT_VALUE) {
          // Unless the command is save_user or user_id holds the default value, the stored record,
          // looked up for the context's company, replaces the request values for display.
          IUserData user = ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).getUserData(userId, ctx.getCompanyId());
          lastName = user.getLastName();
          firstName = user.getFirstName();
          userName = user.getUsername();
          title = user.getUserTitle();
          eMail = user.getUserEmail();
          address = user.getUserAddress();
          phone = user.getUserPhone();
          fax = user.getUserFax();
        }
        // Marker appended to the labels of the mandatory fields.
        String required = "&nbsp<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>&nbsp";
        // In the two-column table, row[0] holds the label and row[1] holds the HTML input that
        // shows the current value.
        TableBean table = new TableBean(fr, ctx, subMenu, "User Details", 2, null, null, "");
        String[] row = new String[2];
        row[0] = "Last Name" + required;
        // checkString with an empty default is applied again here because the values may now come
        // from the stored user record rather than from the request.
        row[1] = "<input class=\"form\" type=text name=lastName size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(lastName, "")) + "'>";
        table.addRow(row);
        row[0] = "First Name" + required;
        row[1] = "<input class=\"form\" type=text name=firstName size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(firstName, "")) + "'>";
        table.addRow(row);
        row[0] = "User Name" + required;
        row[1] = "<input class=\"form\" type=text name=userName size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(userName, "")) + "'>";
        table.addRow(row);
        row[0] = "Title";
        row[1] = "<input class=\"form\" type=text name=title size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(title, "")) + "'>";
        table.addRow(row);
        row[0] = "Email" + required;
        row[1] = "<input class=\"form\" type=text name=email size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(eMail, "")) + "'>";
        table.addRow(row);
        row[0] = "Address";
        row[1] = "<input class=\"form\" type=text name=address size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(address, "")) + "'>";
        table.addRow(row);
        row[0] = "Phone";
        row[1] = "<input class=\"form\" type=text name=phone size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(phone, "")) + "'>";
        table.addRow(row);
        row[0] = "Fax";
        row[1] = "<input class=\"form\" type=text name=fax size=40 value='" +
                 austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(fax, "")) + "'>";
        table.addRow(row);

        row[0] = "Organization" + required;
        // This placeholder is replaced by the multi-selection control built below before the row
        // is added.
        row[1] = Integer.toString(selOrgId);

        // Collect all organizations; the selected one goes into its own set
        ICategoryTree [] trees = ctx.getCatalogMgr ().getCategoryTreesByType(CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM);

        Set categoryIds = new HashSet();
        Set selCategoryIds = new HashSet(10);
        Map idCategoryPathMap = new HashMap(10);
        // Every category of every organization tree is visited. Its ID, as a string, goes into
        // selCategoryIds when it equals the selected organization and into categoryIds otherwise,
        // and every ID is mapped to its primary key path. With selOrgId 7 and categories 5 and 7,
        // this gives {"7"}, {"5"} and a map holding both. An ID seen in several trees appears once
        // in each set, and the map keeps the path from the last tree.
        for (int i=0;i<trees.length;i++)
        {
          ITrigoObjectSet categories = trees[i].getCategorySet();
          for (Iterator it = categories.getIterator();it.hasNext();)
          {
            ICategory category = (ICategory)it.next();
            int categoryId = ((IUnique)category).getId();
            String path = ((IEntry)category).getPrimaryKey();
            if (categoryId == selOrgId)
              selCategoryIds.add (categoryId+"");
            else
              categoryIds.add (categoryId+"");
            idCategoryPathMap.put (categoryId+"", path);
          }
        }

        // The control gets the unselected and selected ID sets plus the ID-to-path map, and it is
        // tied to the form named usr_info_form.
        row[1] = Utils.getMultiSelectionControl(ctx, "Organizations", categoryIds, selCategoryIds,
                idCategoryPathMap, "usr_info_form");
        table.addRow(row);
        // The table is written only after all nine rows have been added.
        out.println(table.displayTable());

        out.println("<br>");

        // The password table writes its script first and then its rows for the same user ID and
        // page.
        out.println(uv.getPasswordTable().getJS());
        out.println(uv.getPasswordTable().getTable(fr, ctx, subMenu, userId));

        out.print("\n\n</form>\n\n\n");

        // The back link is the only button added on this page.
        buttons.addButton(ctx, backlink);

        out.print("\n\n");
        // The look's scroller receives the button list, and the list itself is printed after it.
        out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
        out.print("\n\n");
        out.print(buttons);

        // A second form posts to the role security access page with empty role and command fields
        // and the default object group ID; the values must be filled in before it is submitted.
        out.print("\n\n<form method=post name=view_role_form action='");
        out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS)));
        out.print("'>\n<input type=hidden name=roleIDField value=''>\n<input type=hidden name=roleNameField value=''>\n<input type=hidden name=doit value=''>\n<input type=hidden name=doit2 value=''>\n<input type=hidden name=obg_id value='");
        out.print(String.valueOf(((ISecurityAccessHandler) ctx.getSecurityContext()).getDefaultObjectGroupId()));
        out.print("'>\n</form>\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n<!-- start footer -->\n\n");
      } else {
        // For a denied page a warning paragraph replaces the form, and the valid flag is set back
        // to true so the next request in this session does not start out denied.
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
      }

      // Body timing ends before the footer script is written.
      ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time runs from initialTime, set in the head, until this script executes.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      try
      {
        // Server time spans from the timer's creation in the head section to here; it is added to
        // sPerformance and recorded for this page by AustinPerformance.update. A failure here is
        // only printed, so the footer is still written.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      // The look's bottom row closes the page content before the body and html tags end.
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
    }
    catch (Throwable e)
    {
      // Get the error message
      String errorMessage = new StringBuffer().append("<script language=\"JavaScript\">\n")
        .append("top.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n")
        .append("</script>\n").toString();
      // The default output is a script that sends the top window to the static error page.
      // Exceptions other than AustinException are logged at error level. When exception_visible is
      // exactly "true" and the context is an Austin one, the stack trace is shown through
      // UtilBean.showError instead. Whatever fails inside, the finally still writes errorMessage.
      try
      {
        // Log an error level message when this is not an AustinException
        if (!(e instanceof AustinException))
          Logger.getLogger("jsp.footer").error("Not an AustinException", e);

        // Configuration setting will show an exception
        if ( "true".equals (Configuration.getValue("exception_visible", ""))
          && ctx.isAustin() ) {
          // 1000 is only the initial capacity of the writer, which grows as the trace is printed.
          CharArrayWriter stackBuffer = new CharArrayWriter(1000);
          PrintWriter printwriter = new PrintWriter( stackBuffer );
          e.printStackTrace( printwriter );
          errorMessage = UtilBean.showError(ctx, stackBuffer.toString());
          printwriter.close();
        }
      }
      catch (Throwable ignored)
      {
      }
      finally
      {
        out.println(errorMessage);
      }
    }
    finally
    {
      try
      {
        // The database context is cleaned up first, then a transaction is opened to end the page
        // timing and store the performance log, and it is committed. Any failure rolls back and is
        // logged, and cleanUp runs again in the inner finally so the context is released either
        // way.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      }
      catch (Throwable e)
      {
        ctx.getDBContext().rollback();
        e.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback",e);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }

      // Pairs with the registerJSP call made at the start of the page body.
      FuzaoThread.unregisterThread();
    }

    // If we have a redirect set, we need to forward here now.
    if (null != ctx
        && null != ctx.getGUIContext()
        && ctx.getGUIContext().isJSPForwardSet())
    {
      // A forward URL set while the page ran is followed only after all clean-up, with its
      // parameters appended as a query string. For example, {a=1, b=2} gives "?a=1&b=2", in the
      // map's iteration order, which a HashMap does not define.
      StringBuffer tmp= new StringBuffer("");
      HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();

      // Create the parameter list
      if (null != jspForwardParams && jspForwardParams.size() > 0)
      {
        // ii counts the appended parameters, so only the first one gets "?" and each later one
        // gets "&".
        int ii = 0;

        // Loop through the parameters
        for (Iterator iterator = jspForwardParams.entrySet().iterator();
             iterator.hasNext();)
        {
          Map.Entry currentKeyValue = (Map.Entry) iterator.next();

          // Key name provided by the user
          String keyName = (String) currentKeyValue.getKey();
          // Value provided by the user
          String keyValue = (String) currentKeyValue.getValue();

          // When this is the first parameter
          if (ii == 0)
          {
            tmp.append(new StringBuffer().append("?").append(keyName).append("=").append(keyValue).append("").toString());
          }
          else
          {
            // Add it as a continuation
            tmp.append(new StringBuffer().append("&").append(keyName).append("=").append(keyValue).append("").toString());
          }

          // Increment pointer
          ii++;
        }
      }

      // Before any forward can happen, the out buffer must be flushed or cleared
      out.clear();

      // The forward replaces the page output that out.clear() has just discarded, and returning
      // afterwards keeps anything more from being written.
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + tmp.toString());
      return;
    }

    out.print("\n");
    out.print("\n");
    out.print("\n");
  }
  catch (Throwable e) {
    // Body writers pushed while the page ran are popped until the original writer is current
    // again, and only then does the page context handle the exception.
    while (out != null && out != _originalOut)
      out = pageContext.popBody();
    ((PageContextImpl)pageContext).handlePageException(e);
  }
}

}
