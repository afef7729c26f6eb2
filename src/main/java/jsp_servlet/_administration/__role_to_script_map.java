/*
 * Renders an administration page where the set of script names mapped to one role is viewed and
 * replaced as a whole. Each request first makes sure the session holds an AustinContext and sends
 * users with an invalid security context to the login page. It then checks view privilege, writes
 * the header, breadcrumb and session-timeout script, and renders the body. When doit is "save",
 * every existing role-to-script row for the company and role is deleted and the comma-separated
 * names from a hidden field are inserted in one transaction. The form is then redrawn from the
 * database as two list boxes, available scripts and mapped scripts. After the login check, a
 * finally block cleans up database state and stores the performance log, and a forward requested
 * through the GUI context is followed last.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecRsmRoleToScriptMap;
import austin.gendb.GenSecRsmRoleToScriptMapTable;
import austin.interpreter.util.ScriptManager;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Serves the page through _jspService and reports staleness through _isStale and _staticIsStale,
 * which test the same six resources.
 */
public final class __role_to_script_map extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Identifies this page in every ctx lookup: URL, page id, title, menu, access flags and
   * performance-log names. It is static, so every request and instance shares it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ROLE_TO_SCRIPT_MAP;

  // escapes text for use inside a quoted HTML attribute value
  private static String escapeHtmlAttr(String s) {
    // The capacity is only a starting size, because entities make the output longer. For example,
    // O'Neil becomes O&#39;Neil, so the value cannot end the single-quoted attribute at 476. A
    // null argument fails at s.length().
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  /**
   * Casts the servlet context to a StaleChecker and returns true as soon as any one of the page or
   * its five includes is reported stale.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    java.util.Date compileDate = null;
    long compileTime = 0;
    if (checker.isResourceStale("/administration/role_to_script_map.jsp", 1130213761000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Runs the same checks as _isStale but takes the checker as an argument, so it needs no
   * instance; the two resource lists have to match.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.util.Date compileDate = null;
    long compileTime = 0;
    if (checker.isResourceStale("/administration/role_to_script_map.jsp", 1130213761000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * p1 is the request and p2 the response. Any Throwable that escapes the outer try is handed to
   * the page context's exception handler after nested body writers are popped.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest p1, javax.servlet.http.HttpServletResponse p2)
    throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();

    __role_to_script_map page = this;
    javax.servlet.jsp.JspFactory _jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The arguments ask for a session, an 8192-byte buffer and autoflush. out.clear() before each
    // forward at 171 and 726 works only while that buffer has not been flushed.
    javax.servlet.jsp.PageContext pageContext = _jspFactory.getPageContext(this, p1, p2, null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    java.io.Writer _writer = out;
    javax.servlet.http.HttpSession session = p1.getSession(true);


    try {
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

	// These headers stop browsers and proxies from caching, so a reload after a save shows the
	// mapping as stored.
	p2.setHeader("Pragma", "no-cache");
	p2.setHeader("Expires", "-1");
	p2.setHeader("Cache-Control", "no-cache");
	
      out.print("\n\n");
      out.print("\n\n");
      p2.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      out.print("\n");

    AustinContext ctx = (AustinContext)session.getAttribute("ctx");

    if (null == ctx)
    {
        // The context is created under the session lock, so two concurrent first requests in one
        // session do not each store their own context.
        synchronized (session)
        {
            // Reads the attribute again inside the lock, because another thread may have stored a
            // context between the first check and acquiring the lock.
            ctx = (AustinContext)session.getAttribute("ctx");
            if (null == ctx)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

	
      out.print("\n");

	// Without a valid security context, the requested URI is stored as the forward target after
	// the GUI context validates it, and the request is forwarded to login.
	if (!(ctx).getSecurityContext().isValid())
    {
        HttpServletRequest p1f = new FuzaoRequest(p1);

        String gotoURL =  ctx.getGUIContext().validateGotoURL(p1f.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL( gotoURL);
	
      out.print("\n");
      // Discards the blank lines already buffered so the forward can succeed. The return at 175
      // exits before the inner try, so its finally cleanup does not run on this path.
      out.clear();
      pageContext.forward(
		StringUtils.valueOf(Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))
	);	
      return;
	}


  try
  {
    // Registers this thread under the page URL; the finally block at 689 unregisters it.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest f = new FuzaoRequest(p1);

    int userId, userCompanyId = 0;

    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

    // True only when the page is none of the listed exempt pages and the user lacks the
    // "<pageId>__view" action. For a page id X, the action checked is X__view.
    boolean no_access = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
        && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

    // Blocks non-Austin users from pages flagged as Austin-only.
    boolean austin_only = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    boolean pageValid = true;
    // indexOf equal to 0 means the page id starts with "HELP_". Such pages stay valid even when
    // access is denied.
    if ((no_access || austin_only) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
	    pageValid = false;
    }

	ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Starts as the context company id and may be replaced at 257 for activity logging.
    int oid = ctx.getCompanyId();
	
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
	
    // Splits the locale parameter on underscores into at most language, country and variant, and
    // ignores any further tokens. For example, "fr_CA" gives language fr, country CA and an empty
    // variant.
    if (null != f.getParameter("locale"))
    {
        String localeString = f.getParameter("locale");
        String language = "";
        String country = "";
        String variant = "";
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
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }
	
    // Bit 1 of the log flag turns on activity logging. One row is inserted per page view with the
    // user, company, page and current time. Austin users keep the context company, and other users
    // get the company from their security context.
    if ((ctx.getSecurityContext().getLogFlag() & 1) == 1)
    {
        userId           = ctx.getSecurityContext().getUserId();
        oid              = ctx.isAustin() ? oid : ctx.getSecurityContext().getCompanyId();
        userCompanyId    = oid;
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, userCompanyId, subMenu, new Date()));
    }
	
    //
    //  This is a way for code to identify which page it is rendered on.
    ctx.getLocalContext().setPage(subMenu);

        ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
    
    // The look is rebuilt before any header HTML is written, so the stylesheet printed at 283
    // already reflects the requested look.
    if (null != f.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(f.getParameter("display_look"));
    }

	
      out.print("\n\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n\n");
      out.print(String.valueOf( UtilBean.getHeadFont()	));
      out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n");

	// The inactivity interval is in seconds and defaults to 1800 when missing or not an integer.
	// The warning window is one sixth of it. For 1800, nWarnTime is 300, the scripts fire after
	// (1800-300)*1000 = 1,500,000 ms, and the message says 5 minutes.
	int nIT = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
    int nWarnTime =  nIT/6;

      // The browser script asks the user to reset the session once the time since the last post
      // reaches the threshold. If the last post is more recent, it re-arms the timer for the
      // remaining time. IE4 submits a form in a hidden iframe, and other browsers write a small
      // popup that submits.
      out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      // nWarnTime/60 is integer division. An interval of 600 gives a warning window of 100
      // seconds, shown as 1 minute.
      out.print(String.valueOf(nWarnTime/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(String.valueOf(nWarnTime/60));
      out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print(String.valueOf((nIT-nWarnTime)*1000));
      out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
      out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
{

	TopMenu2 ptrMenu;

	StringBuffer sbActivePathHTML = new StringBuffer();
	StringBuffer sbLastElement = new StringBuffer();

	// Starts the breadcrumb at the menu for this page and builds it upward toward the root.
	ptrMenu = ctx.getMenu(subMenu);
	
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(ptrMenu.getColorSchemeName());
	
	// builds the breadcrumb path from the current menu up to the root
    sbActivePathHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	// The current page is the last, unlinked cell and fills the remaining width.
	sbLastElement.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    sbLastElement.append("<b><font color='#111111'>");
	sbLastElement.append(ptrMenu.getMainPageName(ctx));
	sbLastElement.append("</font></b></td>");
	
    // Each pass moves to the parent and puts a linked cell plus separator in front of the path
    // built so far. The finished row therefore reads from the root to the current page.
    while (ptrMenu.getParentMenu() != null)
    {
		ptrMenu = ptrMenu.getParentMenu();

		// The root menu is shown by its name, and every other level by its main page name.
		String elementTitle = null==ptrMenu.getParentMenu() ? ptrMenu.getName() : ptrMenu.getMainPageName(ctx);
		
		// sbTemp keeps the cells built so far, and they are appended after the new cell at 350,
		// which is how each parent ends up in front.
		StringBuffer sbTemp = sbLastElement;				
		sbLastElement = new StringBuffer();					
		sbLastElement.append("<td valign='middle' nowrap style='font-size:7pt'>");
	    sbLastElement.append("<a target=rightframe href='");
		sbLastElement.append(ctx.getPageURL(ptrMenu.getMainPageId()));
		sbLastElement.append("'>");
	    sbLastElement.append("<b><font color='#111111'>");
		sbLastElement.append(elementTitle);
		sbLastElement.append("</font></b></a></td>");
		sbLastElement.append("<td valign='middle'>");
		sbLastElement.append(colorScheme.getSeparatorImgTag(ctx));
		sbLastElement.append("</td>");
		sbLastElement.append(sbTemp);
	}

	sbActivePathHTML.append(sbLastElement);
	
	sbActivePathHTML.append("</tr></table>");

      out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '");
      out.print("");
      out.print("';\nvar page_bookmark_mylinks_title = '");
      out.print("");
      out.print("';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // For pages with the add flag, the script registers a link to this page with the left frame's
    // LastVisitedModule. Each frame level is checked for null, so a missing frame only skips the
    // call.
    if ( ctx.getPageAddFlag(subMenu))
    {
        java.lang.String aStr_m_link = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">"+
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
        ctx.getPageTitle(subMenu)+
        "</td></a>";
	
      out.print("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(String.valueOf(ctx.getPageId(subMenu)));
      out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(String.valueOf(subMenu));
      out.print("', '");
      // The link HTML is escaped because it is written inside a single-quoted JavaScript string.
      out.print(String.valueOf(austin.util.StringUtils.escapeForJS(aStr_m_link)));
      out.print("');\n           }\n        }\n    }\n");

    }
	
      // Copies the breadcrumb table into the parent window's path_of_active_page element when that
      // element exists.
      out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(String.valueOf(sbActivePathHTML.toString()));
      out.print("\";\n    }\n}\n\n</script>\n\n");


  ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));

//
//  Page layout
//

    ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
    
	// Users without access get a warning paragraph in place of the form, and no save is attempted.
	if (!pageValid)
	{
		out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
		out.println("You do not have privilege to access this page.<br>");
		out.println(ctx.getGUIContext().getLook().endParagraph());
		ctx.setValid(true);
	}	
	else
	{
	
      out.print("\n");
      // setupForSubmit skips option 0, the "-1" label, and joins the remaining selected_apps
      // values with commas. Options [-1, A, B] give "A,B", which the save step splits at 432.
      out.print("\n\n<script language=\"JavaScript\">\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_trigo_app_map_form;\n\n    var pos = 0;\n    var selected = new Array(formObj['selected_apps'].length - 1);\n\n    // go through the selected list of attributes\n    for (i=1; i < formObj['selected_apps'].length; i++)\n    {\n        selected[i-1] = formObj['selected_apps'].options[i].value;\n    }\n\n    formObj.selected_script_names.value = selected.toString();\n\n    formObj.submit();\n    return true;\n}\n\n</script>\n<script src=\"/js/perSelectListPlay.js\">\n</script>\n\n");

	// doit defaults to "edit" when absent, and only "save" writes to the database.
	String doit = austin.util.StringUtils.checkString(f.getParameter("doit"),"edit");
	String roleName = austin.util.StringUtils.checkString(f.getParameter("role_name"));
	int roleId = Checks.checkRoleId(f.getParameter("role_id"));
	
	BackLink bl = new BackLink(f);
	ButtonList bList = new ButtonList();
	bList.addButton(ctx, bl);
	 
	int roleIdKey = 0;

	int company_id = ctx.getCompanyId();


    //----------------------------------
    // Save the data
    //----------------------------------
        
	if ("save".equals(doit))
	{
		String msg = "";

		// The delete and all inserts share one transaction. Any exception rolls them all back, so
		// the role keeps its previous mapping.
		ctx.getDBContext().useTransaction(true);

		try
		{
			String scriptNamesSelected = austin.util.StringUtils.checkString(f.getParameter("selected_script_names"));
			// Splits on commas. An empty field yields no tokens and leaves the role with no
			// scripts, and empty tokens between adjacent commas are skipped. Duplicate names are
			// passed on as they are.
			StringTokenizer st = new StringTokenizer(scriptNamesSelected, ",");

			int companyId1 = ctx.getCompanyId();
			Integer a_companyId1 = new Integer(companyId1);
		    Integer a_roleIdKey = new Integer(roleId);

			// Replacing the mapping means removing every existing row for this company and role
			// before inserting the submitted set.
			GenSecRsmRoleToScriptMapTable.delByRoleId(ctx, a_companyId1.intValue(), a_roleIdKey.intValue());

            ctx.getDBContext().useBatch();
			while (st.hasMoreTokens())
			{
				String script_name = st.nextToken();

                GenSecRsmRoleToScriptMapTable.insert(ctx, new GenSecRsmRoleToScriptMap(a_companyId1.intValue(), a_roleIdKey.intValue(), script_name));
			}
			// After the commit, a confirm dialog offers to reload the top frame.
			ctx.getDBContext().commit();
			msg = "Mapping successfully updated";
            out.println("<script>");
            out.println("if(confirm(\"Role to script map successfully modified. Continue with refresh?\"))");
            out.println("{");
            out.println("  top.frames[0].trigoReload();");
            out.println("}");
            out.println("</script>");
		}
		catch (Exception ex)
		{
			// On failure the message changes to an error and the stack trace is printed. The form
			// below is still drawn, from the rolled-back data.
			ctx.getDBContext().rollback();
			msg = "Error saving mapping";
            ex.printStackTrace();

		}
		finally
		{
			// Runs on both success and failure, before the result message is shown.
			ctx.getDBContext().cleanUp();
		}

        out.println(UtilBean.showResult(ctx, msg));

	}



	
      // The form posts back to this page with doit=save and carries role_name and role_id, so the
      // reloaded page edits the same role.
      out.print("\n\n    <form method='post' name='submit_trigo_app_map_form'>\n    <input type=hidden name='doit' value='save'>\n    <input type=hidden name='selected_script_names'>\n    <input type=hidden name='role_name' value='");
      out.print(escapeHtmlAttr(String.valueOf(roleName)));
      out.print("'>\n    <input type=hidden name='role_id' value='");
      out.print(String.valueOf(roleId));
      out.print("'>\n\n    ");
	
	ScriptManager sm = new ScriptManager(ctx);
	ArrayList scriptListPreInit = new ArrayList();
	
	// Only scripts of the TRIGO_APP type are offered. A null result leaves the list with just its
	// label entry.
	String scriptList[] = sm.getScriptNames(ScriptTypeEnum.TRIGO_APP_ENUM);
	if (scriptList != null)
	{
		for (int i=0; i < scriptList.length; i++)
		  scriptListPreInit.add(scriptList[i]);
	}
	// Sorting before inserting the label keeps the label first. The label array is taken before
	// index 0 becomes "-1", so labels and values stay parallel and differ only there. Scripts B
	// and A give labels [label, A, B] and values [-1, A, B].
	Collections.sort(scriptListPreInit);
	
	// prepend the label entry to the dropdown
	
	scriptListPreInit.add(0, "----- Available Applications -----");
	
	String scriptNameLabels[] = (String[])scriptListPreInit.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);


	// Now change first element to "-1"
	scriptListPreInit.set(0, "-1");
	
	String scriptNames[] = (String[])scriptListPreInit.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

	
	// Read after any save, so the right-hand list shows whatever was committed, or the old rows
	// after a rollback.
	GenSecRsmRoleToScriptMap theLookup[] = GenSecRsmRoleToScriptMapTable.getByRoleId(ctx, ctx.getCompanyId(), roleId);
	
	ArrayList selected = new ArrayList();
	if (theLookup != null)
	{
		for (int i=0; i < theLookup.length; i++)
			selected.add(theLookup[i].getScriptName());
	}	
	// Builds the right-hand label and value arrays the same way as the left-hand ones.
	Collections.sort(selected);
	selected.add(0, "----- Selected Applications -----");
	
	String selectedUserLabels[] = (String[])selected.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
	selected.set(0, "-1");
	String selectedUserNames[] = (String[])selected.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
	

	
	// The role name comes from the request, so it is escaped before going into the table title.
	austin.jspTools.TableBean dataTb = new TableBean(f, ctx,  subMenu, "Trigo Applications Mapped To Role: "+escapeHtmlAttr(roleName), 1, null, null, "");

	// Java arrays are zero-indexed
	String nextRow[] = new String[2];

	SelectInputCtrl listBoxLeft = null;

	listBoxLeft = UtilBean.dropDownCtrl(ctx, "available_apps", scriptNames, scriptNameLabels, "", "", false);

	// Shows 15 rows at a time.
	listBoxLeft.setSize(15);
	listBoxLeft.setStyle(2);

   SelectInputCtrl listBoxRight = UtilBean.dropDownCtrl(ctx, "selected_apps", selectedUserNames, selectedUserLabels, "", "", false);

	listBoxRight.setSize(15);
	listBoxRight.setStyle(2);


	nextRow[0] = listBoxLeft.toString();
	nextRow[1] = listBoxRight.toString();
	
	// The first row holds the two list boxes side by side. The second row, added at 569, spans
	// both columns with the Add and Remove buttons.
	dataTb.addRow(nextRow);
		
	StringBuffer addRemoveButtons = new StringBuffer();
	addRemoveButtons.append("<table><tr>");
	
	

	addRemoveButtons.append("<td>");
	 // Add copies the chosen options from the available list to the selected list in the browser,
	 // and return false stops the form from submitting. Nothing is stored until Save runs
	 // setupForSubmit.
	 addRemoveButtons.append(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_ADD), "onclick='copyOptionHorizUnique(document.submit_trigo_app_map_form.available_apps, document.submit_trigo_app_map_form.selected_apps, true); return false'", true));

	addRemoveButtons.append("</td>");

	addRemoveButtons.append("<td>");
	
	 
    // Remove deletes the chosen options from the selected list in the browser only.
    addRemoveButtons.append(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.PER_MAP_REMOVE), "onclick='removeMultipleSelectedOption(document.submit_trigo_app_map_form.selected_apps); return false'", true));

 
	addRemoveButtons.append("</td>");
	
	addRemoveButtons.append("</tr></table>");
	
	String top[] = new String[1];
	
	top[0] = addRemoveButtons.toString();
	
	dataTb.addRow(top, new String[] {"colspan='2' align=center" });
	
	
	out.println(dataTb.displayTable()+"<p>");
	

      out.print("\n    ");
      // Writes the back-link state inside the form, so it is posted along with a save.
      out.print(String.valueOf(bl.getIntoForm()));
      out.print("\n    </form>\n    ");
	 // Save is added to the button list, which is printed after the form, so it submits through
	 // setupForSubmit rather than as a form button.
	 bList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save Trigo Applications Mapping", "onclick='setupForSubmit(); return false'", true));

      out.print("\n   ");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getScroller(subMenu, bList)	));
      out.print("\n   ");
      out.print(String.valueOf( bList	));
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
	}
}
	
    ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));


      // The page reports client time since initialTime and adds server time from the timer.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");


			// A failure while stopping the timer or recording the time is printed and swallowed,
			// so the footer still renders.
			try
			{
				timer.stop();
	
	      out.println("sPerformance += \"[Server (ms): "+timer.getDiff()+"]\";");
				// Records this page's server time under its subMenu id.
				AustinPerformance.update(subMenu, timer.getDiff());			
			        
			}
			catch (Throwable e)
			{
			    e.printStackTrace();
			}
			
      out.print("\n// alert(sPerformance);\n</script>\n\n");

//  This is a footer for inside the tool.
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
  catch (Throwable th)
  {
    // Thou shall give the red alert
    
    String alerter = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
    + "</script>\n";
		
	try
	{
	  // Throwables that are not AustinExceptions are logged to the jsp.footer logger.
	  if (!( th instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", th);
	
	    }

	// if it's austin and the exception_visible flag is set, give him a nice
	// long exception dialog box
	
	if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
	{
		// When exception_visible is "true" and the user is Austin, the stack trace is shown in an
		// error dialog instead of the redirect to the static error page.
		CharArrayWriter cw = new CharArrayWriter(1000);
		PrintWriter w = new PrintWriter(cw);
		th.printStackTrace(w);
		alerter = UtilBean.showError(ctx, cw.toString());
		w.close();
	}

	}
	
	catch (Throwable th2)
	{
	    // Don't let exception 2 be visible to the user
	}
	finally
	{
	      // Always prints alerter, either the redirect script or the error dialog, even if
	      // building the dialog failed.
	      out.println(alerter);
	}  	
  }
  finally
  {
	try
	{
    	// Cleans up request database state, ends the page timing, and then stores the performance
    	// log in a new transaction of its own.
    	ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
	}
    catch (Throwable th2)
   	{
        // A failure while storing the performance log rolls back that transaction and is logged;
        // cleanUp at 686 runs in either case.
        ctx.getDBContext().rollback();
		th2.printStackTrace();
   	    Logger.getLogger("jsp.footer").error("Performance: rollback", th2);       	
   	}
	finally
	{
    	ctx.getDBContext().cleanUp();
	}

    // Pairs with registerJSP at 181 and runs after both normal and failed rendering.
    FuzaoThread.unregisterThread();

  }
//
// Make sure the GUI context isn't forwarding
//

if (    null != ctx 
     && null != ctx.getGUIContext() 
     && ctx.getGUIContext().isJSPForwardSet()
   )
{
    // Builds a query string from the forward parameters, with a ? before the first pair and an &
    // before each later one. A map {a=1, b=2} gives "?a=1&b=2", in whatever order the HashMap
    // iterates.
    String forwardParams = "";
    HashMap map = ctx.getGUIContext().getJSPForwardParams();
    if (    map != null
         && map.size() > 0
       )
    {
        Iterator params = map.entrySet().iterator();
        int nIndex = 0;
        while(params.hasNext())
        {
            Map.Entry itr = (Map.Entry) params.next();
            String temp_key = (String) itr.getKey();
            String temp_value = (String) itr.getValue();
            if (nIndex == 0)
            {
                temp_key = "?" + temp_key + "=";
            }
            else
            {
                temp_key = "&" + temp_key + "=";                
            }
            forwardParams += (temp_key + temp_value + "");
            nIndex ++;
        }
    }
      // Drops the page output buffered so far and forwards to the target URL plus the query
      // string.
      out.clear();
      pageContext.forward(
		new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(forwardParams).toString()
	);	
      return;
}

      out.print("\n");
      out.print("\n");
      out.print("\n");
    }
    catch( java.lang.Throwable pse){
        // Pops nested body writers until out is the base writer again, so the exception handler
        // writes to the real response.
        while ((out!=null) && (out!= _writer)) {
          out= pageContext.popBody();
        }
        ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(pse);
    }
  }
}
