/*
 * Serves a page listing the user defined logs of one catalog or category tree container, with
 * delete handled in place and edit or create sent on to the detail page. Each request finds or
 * creates the session's AustinContext, sends invalid sessions to the login page, then checks page
 * access and optionally applies a locale override and records user activity. It renders the
 * header, the breadcrumb and the session-timeout script, then either the body or a privilege
 * warning. A finally block cleans up the database context and stores the performance log. A
 * forward requested through the GUI context is carried out last, and the session-held context
 * carries state between requests.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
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
import austin.util.ButtonList;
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
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.UserDefinedLog;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __user_defined_logs_console extends JspBase implements StaleIndicator{

    /**
     * Page id used throughout the request: for URLs, the access check, performance-log keys, the
     * activity row and the breadcrumb's menu lookup.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/user_defined_logs_console.jsp#1 $";
    static final String cvsTagName = "$Name$";

  /**
   * Returns true once the page or any of its five included fragments has changed since the
   * recorded modification time, so the container knows to reload the page; the resource list must
   * match the static variant below.
   */
  public boolean _isStale()
  {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object page = null;
    long time = 0L;
    if (checker.isResourceStale("/trigo_content/user_defined_logs_console.jsp", 1130213831000L, "7.0.2.0"))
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
   * Static form of the staleness test that takes the checker directly; it checks the same six
   * resources with the same timestamps, so any change to one list must be made to both.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object page = null;
    long time = 0L;
    if (checker.isResourceStale("/trigo_content/user_defined_logs_console.jsp", 1130213831000L, "7.0.2.0"))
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
   * Null yields an empty string; otherwise each of the five HTML-special characters becomes its
   * entity and all others pass through, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Used
   * for log names in table cells and for the container type inside quoted hidden-input values.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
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


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = null;
    __user_defined_logs_console p = this;
    // An 8192-character buffer with a session and auto-flush; the later out.clear() calls before a
    // forward only work while nothing has been flushed, which is why the leading whitespace and
    // headers must stay small.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    HttpSession session = request.getSession(true);
    try
    {
      out.print("\n");
      out.print("\n");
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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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

        // Cache-suppressing headers make the browser refetch the list, so a deleted log does not
        // reappear from cache after navigating back.
        response.setHeader("Pragma","no-cache");
        response.setHeader("Expires","-1");
        response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      // Setting the content type after printing is allowed here because only whitespace sits in
      // the uncommitted buffer.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      AustinContext ctx = null;
      // Double-checked lookup: the second read inside the session lock keeps two concurrent first
      // requests of one session from creating two contexts and one overwriting the other.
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

            // An invalid security context means no logged-in user: the current URI is validated
            // and saved as the forward target, so login can return here, then buffered output is
            // discarded and the request forwarded to the login page. The return skips the whole
            // try block, so the cleanup in its finally does not run on this path.
            if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
            {
                HttpServletRequest request2 = new FuzaoRequest(request);
                String forwardURL = request2.getRequestURI();
                forwardURL = ctx.getGUIContext().validateGotoURL(forwardURL);
                ctx.getGUIContext().setJSPForwardURL(forwardURL);

      out.print("\n");

                 out.clear();
                 pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                 return;
            }
            try
            {
                // Registers this page's URL with the current thread; the outer finally unregisters
                // it, so every path through the try block must pass through that finally.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                FuzaoRequest request2 = new FuzaoRequest(request);

                // Clearing the performance log first ensures the "Page::" span opened next, and
                // closed in the finally, measures only this request.
                ctx.getPerfLog().reset();

                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Because of the && chain, hasAccess on "<pageId>__view" is asked only when the
                // page is neither the no-privilege nor the sign-out page; the denial is true only
                // if that check fails and the page is also none of the listed exempt pages.
                boolean accessDenied =
                    subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                        !((ISecurityAccessHandler)ctx.getSecurityContext())
                            .hasAccess(ObjectActionInfo.getObjectActionId(
                            ctx.getPageId(subMenu) + "__view")
                        ) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                    subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                    subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                // Pages flagged as Austin-only are denied to any user for whom isAustin() is
                // false, independent of the view privilege.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

                // Page ids beginning with "HELP_" are never invalidated. Marking the context
                // invalid does not stop rendering: it selects the warning branch in the body, and
                // that branch sets it back to valid.
                if ( (accessDenied || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                {
                    ctx.setValid(false);
                }

                // Records this page as the current submenu in the GUI context so menu rendering
                // can reflect it.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // get user's current company id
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
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


		// Times the server side of the request; it is stopped near the end and its difference
		// written into the client performance script and the page statistics.
		AustinTimer timer = new AustinTimer();
		// An optional locale parameter of the form language_country_variant replaces the context's
		// locale; "en_US" gives language "en", country "US", variant "". Missing parts stay empty,
		// and because the context lives in the session the change outlasts this request.
		String requestLocale = request2.getParameter("locale");
	
		if(null != requestLocale)
		{
			String strLoc = requestLocale;
			String language = "";
			String country = "";
			String variant = "";
	
			StringTokenizer st = new StringTokenizer(strLoc, "_");
			if(st.hasMoreTokens())
			{
				language = st.nextToken();
				if(st.hasMoreTokens())
				{
					country = st.nextToken();
					if(st.hasMoreTokens())
					{
						variant = st.nextToken();
					}
				}
			}
			Locale locale = new Locale(language, country, variant);
			ctx.getLocaleContext().setLocale(locale);
		}
		

                // logging
                if ((1 &
                    ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    // Reached only when bit 1 of the user's log flag is set; any other bits are
                    // ignored here.
                    int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
                    int activity_company_id;
                    // Austin users log against the company they are currently working in (compId),
                    // everyone else against their own company.
                    if (ctx.isAustin())
                    {
                        activity_company_id = compId;
                    }
                    else
                    {
                        activity_company_id =
                            ((IUserData)ctx.getSecurityContext()).getCompanyId();
                    }

                    // One activity row per page view: user, company, this page's id and the
                    // current time.
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user_id,
                        activity_company_id, subMenu, new java.util.Date()));
                }
                ctx.getLocalContext().setPage(subMenu);

                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                // A display_look parameter rebuilds the look before the header below reads its
                // stylesheet and scroller.
                if (null != request2.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));

      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print( Tools.displayTitle(ctx, subMenu) );
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE );
      out.print("\">\n\n");
      out.print( UtilBean.getHeadFont() );
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
						out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

      out.print("\n\n");
      out.print( ctx.getGUIContext().getLook().getStyleSheet() );
      out.print("\n\n");
      out.print( UtilBean.getAppFont(ctx) );
      out.print("\n\n");

// Session length in seconds from configuration, defaulting to 1800; a sixth of it is the warning
// window. With 1800 the warning is 300 seconds, the timers fire after (1800 - 300) * 1000 =
// 1500000 ms and the prompt says 300/60 = 5 minutes; integer division means intervals under 360
// seconds announce 0 minutes.
final int checkInt = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
final int warnInterval = checkInt / 6; // 1/6 of time is considered to be a 'warning' period
                    
      // IE4 browsers get a hidden iframe with a form, other browsers a short-lived popup; each
      // checks the time since the last post, prompts to reset the session once the threshold is
      // reached, and otherwise reschedules itself for the remaining time.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print( warnInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print( warnInterval/60 );
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print( (checkInt - warnInterval)*1000 );
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print( UtilBean.getToolbarPos(ctx) );
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


                    // Builds the breadcrumb from the current menu up to the root: each parent
                    // prepends a linked cell and a separator before the cells built so far, so the
                    // row reads root first and ends with the current page as plain bold text. The
                    // topmost menu is labelled by its name, the others by their main page name.
                    StringBuffer output = new StringBuffer();
                    StringBuffer myContBuf = new StringBuffer(); // my container buffer
                    TopMenu2 top_menu = ctx.getMenu(subMenu);
                    IColorScheme cs = ctx.getGUIContext().getColorScheme(top_menu.getColorSchemeName());
                    output.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                    myContBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                    myContBuf.append("<b><font color='#111111'>");
                    myContBuf.append(top_menu.getMainPageName(ctx));
                    myContBuf.append("</font></b></td>");
                    while( top_menu.getParentMenu() != null ) {
                            top_menu = top_menu.getParentMenu();
                            String linkName = null == top_menu.getParentMenu() ? top_menu.getName() : top_menu.getMainPageName(ctx);
                            StringBuffer tempBuf = myContBuf;
                            myContBuf = new StringBuffer();
                            myContBuf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                            myContBuf.append(ctx.getPageURL( top_menu.getMainPageId() ));
                            myContBuf.append("'><b><font color='#111111'>");
                            myContBuf.append(linkName);
                            myContBuf.append("</font></b></a></td>");
                            myContBuf.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                            myContBuf.append(tempBuf);
                    }
                    output.append(myContBuf);
                    output.append("</tr></table>");

                    // The breadcrumb markup uses only single-quoted attributes so it can be placed
                    // inside the double-quoted JavaScript string that writes it into the parent's
                    // path_of_active_page element.
                    String r = output.toString();
      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
        
                    // For pages that may be bookmarked, the page id is stored in a script variable
                    // and a JS-escaped link cell is passed to the left frame's LastVisitedModule,
                    // if that frame chain and object exist.
                    if (ctx.getPageAddFlag(subMenu))
                    {
                        String strSubMenuTitle = ctx.getPageTitle(subMenu);
                        String bookmarkUrl = "<a class=popupMenu target=rightframe href=\"" +
                            ctx.getPageURL(subMenu) + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                            + strSubMenuTitle + "</td></a>";
	
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print( ctx.getPageId(subMenu) );
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print( subMenu );
      out.print("', '");
      out.print( austin.util.StringUtils.escapeForJS(bookmarkUrl) );
      out.print("');\n           }\n        }\n    }\n");

                    }
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print( r );
      out.print("\";\n    }\n}\n\n</script>\n\n");

                // Closes the header timing span and opens the body span, both keyed by this page's
                // URL.
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));

                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // The context is valid unless the access check above invalidated it.
                if (ctx.isValid())
                {

      out.print("\n");
      out.print("\n\n");
      // Edit and create post log_entry_form to the detail page with doit set to "edit" or
      // "new_udl"; delete asks for confirmation, then posts log_form back to this page, whose doit
      // is fixed to "delete". Each handler writes the chosen log id into the form's udl_id field.
      out.print("\n\n<script language=JavaScript>\n    function submitEditLogDetail(udl_id)\n    {\n        var formObj = document.log_entry_form;\n        formObj.udl_id.value = udl_id;\n        formObj.doit.value = 'edit';\n        formObj.submit();\n        return true;\n    }\n\n    function submitDeleteLog(udl_id)\n    {\n        if (!confirm(\"Are you sure you want to delete the selected log?\"))\n            return;\n\n        var formObj = document.log_form;\n        formObj.udl_id.value = udl_id;\n        formObj.submit();\n        return true;\n    }\n\n    function submitNewLog()\n    {\n        var formObj = document.log_entry_form;\n        formObj.doit.value = 'new_udl';\n        formObj.submit();\n        return true;\n    }\n</script>\n\n\n");

                    ButtonList buttons;

                    // Defaults: container id -1, container type "CATALOG" and action "edit"; a
                    // plain request with no doit just lists logs, since only "delete" is acted on
                    // here.
                    int container_id = austin.util.StringUtils.checkInt(
                        request2.getParameter("udl_container_id"), -1);
                    String containerType = austin.util.StringUtils.checkString(
                        request2.getParameter("udl_container_type"), "CATALOG");
                    String doit = austin.util.StringUtils.checkString(request2.getParameter("doit"), "edit");

                    // The back link is built from this request; backFromCreateNew adds a link to
                    // this page carrying the container id and type as hidden fields, so the detail
                    // page can return to the same list.
                    BackLink back = new BackLink(request2);

                    BackLink backFromCreateNew = back.addNewLink(Tools.getURL(ctx, subMenu),
                        "User Defined Logs",
                        "<input type=hidden name=udl_container_id value=" + container_id + ">" +
                        "<input type=hidden name=udl_container_type value='" + escapeHtml(containerType) + "'>");

                    buttons = new ButtonList();
                    buttons.addSpace();
                    buttons.addButton(ctx, back);
                    buttons.addSpace();
                    buttons.addButton(UtilBean.getSubmitButtonJS(ctx,
                        ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                        "Create New User Defined Logs", "onclick='submitNewLog(); return false'", true));

                    // A missing or non-numeric udl_id becomes -1 and raises an AustinException;
                    // that exception, and any other AustinException during the lookup or write, is
                    // shown as an error while the list is still drawn. Other exception types fall
                    // through to the outer catch.
                    if (doit.equals("delete"))
                    {
                        try
                        {
                            int logId = austin.util.StringUtils.checkInt(request2.getParameter("udl_id"), -1);
                            if (logId == -1)
                            {
                                throw new AustinException("Trying to delete an invalid user defined log");
                            }
                            else
                            {
                                // The lookup, the write with argument 1 and the commit run in that
                                // order; the success message is printed only after the commit
                                // returns.
                                UserDefinedLog log = UserDefinedLog.getLogById(ctx, logId);
                                ctx.getDBContext().useTransaction();
                                log.toDb(1);
                                ctx.getDBContext().commit();

                                out.println(UtilBean.showResult(ctx, "User Defined Log successfully deleted"));
                            }
                        }
                        catch (AustinException ex)
                        {
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showError(ctx, "User Defined Log delete failed.", ex));
                        }
                    }

                    // Logs are read after any delete so a just-deleted log no longer appears in
                    // the list.
                    UserDefinedLog[] logs =
                        UserDefinedLog.getLogByContainerIdContainerType(ctx, container_id, containerType);

                    String[] oneRow = new String[] {"Log Name", ""};
                    // A two-column table titled with the container type's display text and then
                    // the catalog name when the type equals the catalog database name, or the
                    // category tree name for any other type.
                    TableBean table = new TableBean(request2, ctx, subMenu,
                        "User Defined Logs for " +
                        ContainerTypeEnum.getEnumFromDbName(containerType).toString(ctx) + " " +
                        (ContainerTypeEnum.CATALOG_ENUM.db.equals(containerType) ?
                            ctx.getCatalogMgr().getCatalogNameById(container_id) :
                            ctx.getCatalogMgr().getCategoryTreeNameById(container_id)),
                        oneRow.length, oneRow, null, "");

                    table.setMsgIfEmpty("No user defined logs found for this container");

                    // The same row array is refilled for every log before addRow; the name is
                    // escaped, while the second cell holds button markup, which must not be
                    // escaped.
                    for (int i=0; i<logs.length; i++)
                    {
                        oneRow[0] = escapeHtml(logs[i].getName());
                        ButtonList b = new ButtonList();
                        // Each button passes the log's id to the matching script function defined
                        // above.
                        b.addButton(UtilBean.getSubmitButtonJS(ctx,
                            ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                            "onclick=\"submitEditLogDetail('" + logs[i].getId() + "'); return false\"",
                            true));
                        b.addButton(UtilBean.getSubmitButtonJS(ctx,
                            ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                            "onclick=\"submitDeleteLog('" + logs[i].getId() + "'); return false\"",
                            true));
                        oneRow[1] = b.toString();
                        table.addRow(oneRow);
                    }

      out.print("\n");
      out.print( table.displayTable() );
      // Both forms carry the container type and id so the next request reloads the same container;
      // only the delete form posts back here, the other goes to the detail page.
      out.print("\n\n<form method=post name=log_entry_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL) );
      out.print("\">\n    <input type=hidden name=doit>\n    <input type=hidden name=udl_id>\n    <input type=hidden name=udl_container_type value=\"");
      out.print( escapeHtml(containerType) );
      out.print("\">\n    <input type=hidden name=udl_container_id value=");
      out.print( container_id );
      out.print(">\n    ");
      out.print( backFromCreateNew.getIntoForm() );
      out.print("\n</form>\n\n<form method=post name=log_form action=\"");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("\">\n    <input type=hidden name=doit value=\"delete\">\n    <input type=hidden name=udl_id>\n    <input type=hidden name=udl_container_type value=\"");
      out.print( escapeHtml(containerType) );
      out.print("\">\n    <input type=hidden name=udl_container_id value=");
      out.print( container_id );
      out.print(">\n    ");
      out.print( back.getIntoForm() );
      out.print("\n</form>\n<p>\n\n");

                    // The look's scroller wraps the page buttons: back, then create new.
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
                    out.println(buttons.display());

      out.print("\n\n<p>\n\n");
      // Emits the table bean's form for this page, built from the current request.
      out.print( TableBean.displayForm(ctx, request2, subMenu) );
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
          }
          else
          {
              // Warning branch for denied or Austin-only pages; the context is set valid again
              // because it lives in the session and would otherwise block the next page.
              out.println(ctx.getGUIContext().getLook().startParagraph(
                  subMenu, "Warning", -1));
              out.println("You do not have privilege to access this page." + "<br>");
              out.println(ctx.getGUIContext().getLook().endParagraph());
              ctx.setValid(true);
          }
          
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

      // Client time is measured from initialTime, set by the script near the top of the page, and
      // the server time is appended to the same string below.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                // Timer or statistics failures are only printed, so the footer and closing tags
                // are still written.
                try
                {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

                    // Records this request's server time against the page id in the performance
                    // statistics.
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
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

            }
            catch (Throwable e)
            {
                // By default the error output is a script sending the top window to the static
                // error page; exceptions that are not AustinExceptions are also logged.
                StringBuffer bufError = new StringBuffer(
                    "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n"
                );

                try
                {
                    if (!(e instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    // When exception_visible is "true" and the user is an Austin user, the stack
                    // trace is shown in place instead of redirecting.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(caw);
                        e.printStackTrace(pw);
                        bufError = new StringBuffer(UtilBean.showError(ctx, caw.toString()));
                        pw.close();
                    }
                }
                catch (Throwable t)
                {
                }
                finally
                {
                    out.println(bufError.toString());
                }
            }
            finally
            {
                // Runs after both success and error: cleans up the database context, closes the
                // "Page::" span, then stores the performance log in its own transaction. A failure
                // there is rolled back and logged, cleanup runs again, and the thread registration
                // ends.
                try
                {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable t)
                {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally
                {
                    ctx.getDBContext().cleanUp();
                }
                FuzaoThread.unregisterThread();
            }

            // Some call during the request may have set a forward target on the GUI context; if
            // so, the page output is discarded and the request forwarded instead.
            if (null != ctx && null != ctx.getGUIContext())
            {
                if ( ctx.getGUIContext().isJSPForwardSet() )
                {
                    HashMap hmJSPForwardParams = null;
                    int iCount = 0;
                    // Parameters become a query string in HashMap iteration order, the first
                    // prefixed with "?" and the rest with "&"; {a=1, b=2} can give "?a=1&b=2" or
                    // "?b=2&a=1". Keys and values are appended as stored.
                    StringBuffer sbForwardParams = new StringBuffer("");

                    hmJSPForwardParams = (HashMap)ctx.getGUIContext().getJSPForwardParams();

                    if ( null != hmJSPForwardParams && hmJSPForwardParams.size() > 0 )
                    {
                        Set set = hmJSPForwardParams.entrySet();
                        Iterator iter = set.iterator();
                        while (iter.hasNext())
                        {
                            Map.Entry me = (Map.Entry)iter.next();
                            String key = (String)me.getKey();
                            String value = (String)me.getValue();
                            if ( iCount == 0 )
                            {
                                sbForwardParams.append("?" + key + "=" + value + "");
                            }
                            else
                            {
                                sbForwardParams.append("&" + key + "=" + value + "");
                            }
                            iCount++;
                        }
                    }
                    // JspWriter.clear throws an IOException if part of the buffer was already
                    // flushed; the outer catch then hands it to the page exception handler.
                    out.clear();
                    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbForwardParams.toString());
                    return;
                }
            }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    }
    catch (Throwable __ee)
    {
        // Unwinds any nested body writers back to the page's own writer before the container's
        // page-exception handling writes its response.
        while ((out !=null) && (out != _jspx_out))
          out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
    }
  }
}
