/*
 * Renders the hierarchy mapping console, a page that lists every source-to-destination hierarchy
 * mapping of the current company in a table with edit and delete buttons. The servlet can also
 * delete one mapping when the page posts back to itself with doit=delete_map. _jspService takes
 * each request through a login redirect, an access check, the header (breadcrumb and
 * session-timeout script), the body, a timing footer and a finally block that writes the
 * performance log and commits. All of these share the AustinContext kept in the session under
 * "ctx", and the static subMenu id selects the page for every lookup. The two staleness methods
 * tell the container when the page or one of its included fragments has changed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenCtgCtrCategoryTreeTable;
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
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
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

import trigo_content.interfaces.ICategoryTree;

import trigo_element.common.DbContainer;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the console page. Both staleness methods test the same six resources in the same
 * order, so a resource added to one list belongs in the other.
 */
public final class __category_tree_map_console extends JspBase implements StaleIndicator {
  /**
   * Asks the servlet context, which must be a StaleChecker, about the page source and then its
   * five included fragments. It returns true at the first one reported stale, so later resources
   * are not checked, and false only when none is stale.
   */
  public boolean _isStale() {
    final StaleChecker __sc = (StaleChecker)getServletConfig().getServletContext();
    String __resourceFile;
    String __precompiled;
    long __checkTime;
    __resourceFile=null;
    __checkTime=0;
    __resourceFile="/trigo_content/category_tree_map_console.jsp";  __checkTime=1130213831000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/login.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/header.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/menus.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/footer.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/login_footer.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    return false;
  }

  /**
   * Same check as _isStale, but the checker is passed in, so it can run without an instance of the
   * page.
   */
  public static boolean _staticIsStale(final StaleChecker __sc) {
    String __resourceFile;
    String __precompiled;
    long __checkTime;
    __resourceFile=null;
    __checkTime=0;
    __resourceFile="/trigo_content/category_tree_map_console.jsp";  __checkTime=1130213831000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/login.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/header.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/menus.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/footer.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    __resourceFile="/utils/login_footer.jsp.include";  __checkTime=1130213803000L;
    if (__sc.isResourceStale(__resourceFile, __checkTime, __precompiled="7.0.2.0"))
        return true;
    return false;
  }

  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    final Object page = this;
    // The page context is created with a session, an 8192-character buffer and autoflush. The
    // later out.clear() and forward calls rely on that buffer still holding all output, because
    // once it has been flushed the response is committed and can no longer be cleared or
    // forwarded.
    final PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    final JspWriter _originalOut = out;
    final HttpSession session = request.getSession(true);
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
      out.print("\n\n");
      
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
      
      // These three headers tell browsers and proxies not to cache the page, so every visit
      // reaches the server. They are set while the buffered output is still unsent.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
      AustinContext ctx = null;
    
      // Double-checked creation: the common case reads the attribute without locking, and the
      // second read under the session lock means two parallel requests of one session end up
      // sharing a single context.
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
	synchronized (session) {
	  ctx = (AustinContext) session.getAttribute("ctx");
	  if (ctx == null) {
	    ctx = new AustinContext();
	    session.setAttribute("ctx", ctx);
      }
      }
      }
    
    
      out.print("\n");
      
    // With no valid login, the requested URI is checked and stored as the forward target so the
    // login page can send the user back. The buffered output is then discarded and the request
    // forwarded, and the early return skips the rest of the page.
    if (!ctx.getSecurityContext().isValid())
    {
        HttpServletRequest loginRequest = (HttpServletRequest)new FuzaoRequest(request);
        String gotoURL = loginRequest.getRequestURI();
        gotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
        out.print("\n");
		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
    }
    
      // Everything from here to the end of the page runs inside this try, so the finally block
      // below always cleans up the database context, writes the performance log and unregisters
      // the thread.
      try {
        // Registers this page's URL with the current thread for the length of the request;
        // FuzaoThread.unregisterThread at the end of the finally block undoes it.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        
          // The log is reset first so that timings from earlier requests in the same session are
          // not mixed in. The "Page::" segment opened here is closed in the finally block.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // Despite its name, access is true when the user lacks the view right for this page and
        // the page is not one of the listed exempt pages. The right is looked up by the page id
        // plus "__view", so a page id "X" needs the action "X__view".
        boolean access = ( ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
                &&
                (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
                &&
					 (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                &&
					 (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                &&
                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                )
                ;
        // True when the page is marked for internal users only and the current user is not one of
        // them.
        boolean austinonly = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());
        
        // Pages whose id starts with "HELP_" are never blocked. Otherwise a missing right or an
        // internal-only page sets the context invalid, and the body section below then shows a
        // warning instead of the console.
        if ( (access || austinonly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0) )
        {
           ctx.setValid(false);
           
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        
        // Company being worked in; for internal users it is also the company written to the
        // activity log below.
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
        
        // Server-side timer for this page; it is stopped in the footer script, so the reported
        // time covers header and body rendering.
        final AustinTimer t_austinTimer = new AustinTimer();
        
      // Set the locale to whatever was last selected by the user.
      if (null != fuzaoRequest.getParameter("locale"))
      {
         String temp = fuzaoRequest.getParameter("locale");
         String language = "";
         String country = "";
         String variant = "";

         // Splits the parameter at underscores: "en_US_WIN" gives language en, country US, variant
         // WIN; "de" gives de with empty country and variant. StringTokenizer skips empty tokens,
         // so "en__X" yields country "X", and an empty parameter leaves all three parts empty.
         StringTokenizer tokenizer = new StringTokenizer(temp, "_");

         if (tokenizer.hasMoreTokens())
         {
            language = tokenizer.nextToken();

            if (tokenizer.hasMoreTokens())
            {
               country = tokenizer.nextToken();

               if (tokenizer.hasMoreTokens())
                  variant = tokenizer.nextToken();
            }
         }
         ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
      }
      // Only the lowest bit of the log flag turns activity logging on: a flag of 3 logs this
      // visit, a flag of 2 does not.
      if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
      {
         int userid = ctx.getSecurityContext().getUserId();
         int l_companyid;
         // Internal users are logged against the company they are viewing, all others against the
         // company of their own login.
         if (ctx.isAustin())
         {
            l_companyid = companyId;
         }
         else
         {
            l_companyid = ctx.getSecurityContext().getCompanyId();
         }
         GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userid, l_companyid, subMenu, new Date()));
      }
      
      // Records the page now being shown in the context's local state.
      ctx.getLocalContext().setPage(subMenu);
      
      
      ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
      
      // A display_look parameter rebuilds the look before its stylesheet is printed a few lines
      // below, so the new look takes effect on this same response.
      if (null != fuzaoRequest.getParameter("display_look"))
      {
          ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
      }
    
    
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


    // The session timeout is given in seconds and falls back to 1800 when not configured. The
    // warning lead is a sixth of it: with 1800, the lead is 300 seconds, the script timers fire
    // after (1800 - 300) * 1000 = 1500000 ms, and the message says 300 / 60 = 5 minutes.
    int i_max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int warning_lead_time = i_max_inactive_interval / 6;

    // In IE4 browsers the script submits a form into a hidden frame. Otherwise it writes the same
    // confirm prompt and form into a small popup window. Either way, if the warning time has not
    // yet passed since the last post, the timer is re-armed for only the remaining time (threshold
    // minus elapsed).
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( warning_lead_time / 60 );

    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( warning_lead_time / 60 );

    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (i_max_inactive_interval - warning_lead_time) * 1000 );

    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( UtilBean.getToolbarPos(ctx) );

    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 

	// Builds the breadcrumb shown in the parent frame: leadingImgSrc is the surrounding table,
	// while nextImgSrc collects the cells and starts with the current page's name, which is not a
	// link.
	StringBuffer leadingImgSrc = new StringBuffer();
	StringBuffer nextImgSrc = new StringBuffer();

	TopMenu2 name = ctx.getMenu(subMenu);
	IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(name.getColorSchemeName());


	leadingImgSrc.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	nextImgSrc.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	nextImgSrc.append("<b><font color='#111111'>");
	nextImgSrc.append( name.getMainPageName(ctx));
	nextImgSrc.append("</font></b></td>");

	// Prepend each parent menu as a link, building the breadcrumb path from the root down
	while (name.getParentMenu() != null)
	{
		name = name.getParentMenu();
		// The topmost menu, which has no parent, is labelled with its own menu name; every other
		// ancestor is labelled with the name of its main page.
		String url_name = name.getParentMenu() == null ? name.getName() : name.getMainPageName(ctx);

		// The new ancestor cell and separator are placed in front of the cells built so far. For
		// page C under menu B under menu A, the result reads A-link, separator, B-link, separator,
		// C.
		StringBuffer tempImage = nextImgSrc;

		nextImgSrc = new StringBuffer();

		nextImgSrc.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
		nextImgSrc.append( ctx.getPageURL(name.getMainPageId()) );
		nextImgSrc.append("'><b><font color='#111111'>");
		nextImgSrc.append( url_name );
		nextImgSrc.append("</font></b></a></td>");
		nextImgSrc.append("<td valign='middle'>"+ colorScheme.getSeparatorImgTag(ctx) + "</td>");

		nextImgSrc.append(tempImage);
	} 

	// Joins the collected cells to the table opening; attributes throughout use single quotes
	// because the markup is later written into a double-quoted script string.
	leadingImgSrc.append( nextImgSrc );

	leadingImgSrc.append("</tr></table>");

    
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

    // Pages that carry the add flag offer themselves to the left frame's recently visited list.
    // The script walks top.frames[0].frames[0].frames[0] and stops without error if any frame or
    // the LastVisitedModule object is missing.
    if (ctx.getPageAddFlag(subMenu)) 
    {
	
        StringBuffer page_to_add_to_mylinks = new StringBuffer();

        page_to_add_to_mylinks.append("<a class=popupMenu target=rightframe href=\"")
                              .append( ctx.getPageURL(subMenu) )
                              .append("\">")
                              .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                              .append( ctx.getPageTitle(subMenu) )
                              .append("</td></a>");
       
        out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu) );

        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu );

        out.print("', '");
// The link markup is escaped for JavaScript because it is placed inside a single-quoted script
// string argument.
out.print( austin.util.StringUtils.escapeForJS(page_to_add_to_mylinks.toString()) );

        out.print("');\n           }\n        }\n    }\n");

    }   
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// Replaces the parent frame's path element with the breadcrumb, but only when the page has a
// parent window that contains that element.
out.print( leadingImgSrc.toString() );

    out.print("\";\n    }\n}\n\n</script>\n\n");
   
          // Closes the header timing segment and opens the body segment, so the performance log
          // separates the two costs.
          ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
          ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
        
        // The valid flag lives in the session context, so it is set back to true after the
        // warning; otherwise every later page in the session would also be refused.
        if (!ctx.isValid())
        {
        out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
        
        out.println("You do not have privilege to access this page.<br>");
        
        out.println( ctx.getGUIContext().getLook().endParagraph() );
        ctx.setValid(true);
        }
        else
        {
      
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      
	// The back link keeps the trail read from the request. bl2 adds this console to it, and its
	// hidden fields are copied into the forms below so that the target pages can link back here.
	BackLink backlink = new BackLink(fuzaoRequest);
	ButtonList bl = new ButtonList();
	BackLink bl2 = backlink.addNewLink(Tools.getURL(ctx, subMenu), " Hierarchy Mapping Console", "");
      
      // Each helper fills the hidden id fields of the form with the matching name below and
      // submits it. The delete helper asks for confirmation first, and every click handler returns
      // false so the anchor itself does not navigate.
      out.print("\n\n<script language=\"JavaScript\">\nfunction submit_category_tree_edit_form(id)\n{\n    var f = document.edit_category_tree_form;\n    f.ctr_id.value = id;\n    f.submit();\n}\n\nfunction submit_category_tree_map_edit_form(from, to)\n{\n    var f = document.edit_category_tree_map_form;\n    f.src_ctr_id.value = from;\n    f.dst_ctr_id.value = to;\n    f.submit();\n}\n\nfunction submit_category_tree_map_go_form(from, to)\n{\n    var f = document.go_category_tree_map_form;\n    f.src_ctr_id.value = from;\n    f.dst_ctr_id.value = to;\n    f.submit();\n}\n\n\nfunction submit_category_tree_map_delete_form(from, to)\n{\n    if (confirm(\"Are you sure you want to delete this hierarchy mapping?\"))\n    {\n        var f = document.delete_category_tree_map_form;\n        f.src_ctr_id.value = from;\n        f.dst_ctr_id.value = to;\n        f.submit();\n        return false;\n    }\n    else\n    {\n        return false;\n    }\n}\n\n</script>\n\n");
      
      // The delete runs before the list is read, so the table below already leaves out the mapping
      // that was removed. checkString turns a missing doit into "", so plain visits skip this
      // block.
      if (austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"),"").equals("delete_map"))
      {
          try
          {
              // Any problem with the ids, the tree lookup or the delete lands in the catch below
              // and is shown as an error in the page, not as a failed request.
              int src_ctr_id = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("src_ctr_id"));
              int dst_ctr_id = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("dst_ctr_id"));
              ICategoryTree t_src = (ICategoryTree) ctx.getCatalogMgr().getCategoryTreeById(src_ctr_id);
              ICategoryTree t_dst = (ICategoryTree) ctx.getCatalogMgr().getCategoryTreeById(dst_ctr_id);
            
           
            
              // The deletion event is queued only after delete() returns, so a failed delete
              // produces an error message but no event.
              t_src.getCategoryTreeMap(t_dst).delete();
              Enqueue.enQueueCategoryTreeMapDeleted(ctx, "Hierarchy Mapping successfully deleted.", t_src.getName(), t_dst.getName(), Integer.toString(t_src.getId()), Integer.toString(t_dst.getId()));
            
              out.println( UtilBean.showResult(ctx, "Hierarchy Mapping was successfully deleted.") );
          }
          catch (Throwable e)
          {
              // The finally block cleans up the database context whether or not the delete
              // succeeded.
              out.println( UtilBean.showError(ctx, "An error occurred." + e.toString(), e) );
          }
          finally
          {
              ctx.getDBContext().cleanUp();
          }
      }
      
      // Bottom buttons: the back link first, then a New button whose name matches the
      // add_category_tree_map form printed below.
      bl.addButton(ctx,backlink);
      bl.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),"add_category_tree_map",true));

      ButtonList topbl = new ButtonList();

      // Each row holds a mapping's source tree id in column 0 and destination tree id in column 1,
      // both as strings.
      String[][] catalogList = QueryExec.getCcmByCompany(ctx, ctx.getCompanyId(), 999999999, 999999999);
    
      if (catalogList.length != 0)
      {
    
        // After the table is constructed, the headers array is reused: each loop pass overwrites
        // its three slots with one row's cells before passing it to addRow.
        String[] headers = new String[] { "Source Hierarchy", "Destination Hierarchy", "" };
        String[] headerPercents = new String[] { "45%", "45%", "10%" };
    
        TableBean ctmbean = new TableBean(fuzaoRequest, ctx, subMenu, "Hierarchy Mapping Console", headers.length, headers, headerPercents, "");

        ctmbean.setConfigurable(true);

        for (int i = 0; i < catalogList.length; ++i)
        {
          // For ids 3 and 7 this gives onClick='submit_category_tree_map_edit_form("3", "7");
          // return false;', which calls the script helper printed above.
          String edit_onclick = new StringBuffer().append("onClick='submit_category_tree_map_edit_form(\"").append(catalogList[i][0]).append("\", \"").append(catalogList[i][1]).append("\"); return false;'").toString();
          String go_onclick = new StringBuffer().append("onClick='submit_category_tree_map_go_form(\"").append(catalogList[i][0]).append("\", \"").append(catalogList[i][1]).append("\"); return false;'").toString();
          String delete_onclick = new StringBuffer().append("onClick='submit_category_tree_map_delete_form(\"").append(catalogList[i][0]).append("\", \"").append(catalogList[i][1]).append("\"); return false;'").toString();
		
          // Trees are loaded by id only to show their names. A non-numeric id makes
          // Integer.parseInt throw, and the outer catch then replaces the page with the error
          // script.
          DbContainer t_src = GenCtgCtrCategoryTreeTable.getById(ctx, Integer.parseInt(catalogList[i][0]));        
          DbContainer t_dst = GenCtgCtrCategoryTreeTable.getById(ctx, Integer.parseInt(catalogList[i][1]));
        
          // Tree names go through escapeHtml so that characters such as < or & show up as text;
          // clicking a name opens that single tree's edit form with its id.
          headers[0] = new StringBuffer().append("<a href='' onclick='submit_category_tree_edit_form(\"").append(t_src.getId()).append("\"); return false;'>").append(escapeHtml(t_src.getName())).append("</a>").toString();
          headers[1] = new StringBuffer().append("<a href='' onclick='submit_category_tree_edit_form(\"").append(t_dst.getId()).append("\"); return false;'>").append(escapeHtml(t_dst.getName())).append("</a>").toString();
			 
          ButtonList bl2b = new ButtonList();          
          bl2b.addFirstButton(UtilBean.getSubmitButtonJS(ctx,  ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),  "Edit this Map", edit_onclick,true));
          bl2b.addButton(UtilBean.getSubmitButtonJS(ctx,  ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),  "Delete this Mapping", delete_onclick,true));
          headers[2] = bl2b.toString();
        
          ctmbean.addRow(headers);
        }
        out.println(ctmbean.displayTable());
      }
      else
      {
         // No mappings: a one-column table that only shows the empty message.
         TableBean ctmbean = new TableBean((FuzaoRequest)null, ctx, subMenu, "Hierarchy Mapping Console", 1, null , null);
         ctmbean.setMsgIfEmpty("No hierarchy maps available");
         out.println(ctmbean.displayTable());
      }
	
      // Hidden forms targeted by the script helpers. Every form but the last carries bl2's
      // back-link fields; the delete form posts to this same page with doit=delete_map and the
      // original back link, which triggers the delete block above.
      out.print("\n\n<form method=\"post\" name=add_category_tree_map action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"\">\n");
      out.print( bl2.getIntoForm() );
      out.print("\n</form>\n\n<form method=\"post\" name=edit_category_tree_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=ctr_id value=\"\">\n");
      out.print( bl2.getIntoForm() );
      out.print("\n</form>\n\n<form method=\"post\" name=edit_category_tree_map_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_MAP_CAT_GENERIC) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n");
      out.print( bl2.getIntoForm() );
      out.print("\n</form>\n\n<form method=\"post\" name=go_category_tree_map_form action=\"");
      out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_LOAD_CCM_MAP) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n");
      out.print( bl2.getIntoForm() );
      out.print("\n</form>\n\n<form method=\"post\" name=delete_category_tree_map_form action=\"");
      out.print( Tools.getURL(ctx, subMenu) );
      out.print("\" onsubmit='return true;'>\n<input type=hidden name=src_ctr_id value=\"\">\n<input type=hidden name=dst_ctr_id value=\"\">\n<input type=hidden name=doit value=delete_map>\n");
      out.print( backlink.getIntoForm() );
      out.print("\n</form>\n\n");
      
      // The scroller, the button list and the TableBean form are printed in that order below the
      // forms.
      out.println( ctx.getGUIContext().getLook().getScroller(subMenu,bl) );
      
      out.print("\n\n");
      out.print( bl );
      out.print("\n\n");
      out.print( TableBean.displayForm(ctx, fuzaoRequest, subMenu) );
      out.print("\n\n");
      
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
        }
        // Closes the body timing segment; reached both for the warning and for the normal console.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
      
      // The footer script measures client time from initialTime, set at the top of the page. Then
      // the server timer is stopped and its difference is both printed and recorded for this page
      // id. A failure there is only printed to the error stream, so the footer still renders.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        try{
		t_austinTimer.stop();
		out.println("sPerformance += \"[Server (ms): " + t_austinTimer.getDiff() + "]\";");
		
		AustinPerformance.update(subMenu, t_austinTimer.getDiff());
		
		
          }
        catch (Throwable t) { t.printStackTrace(); }
        
      out.print("\n// alert(sPerformance);\n</script>\n\n");
      
      // Bottom row of the current look, printed before the closing body tag.
      out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu) );
	 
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
    catch( Throwable e ) 
    {
      // By default the error output is a script that sends the whole window to the static error
      // page. Only when exception_visible is configured as "true" and the user is internal is it
      // replaced by the stack trace. Errors while building the message are swallowed so that
      // sError is still printed.
      String sError = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
      
      try 
      {
        if (!(e instanceof AustinException)) 
        {
          // Exceptions that are not AustinException are logged under "jsp.footer" before the error
          // output is chosen.
          Logger.getLogger("jsp.footer").error("Not an AustinException",e); 
        } 
      
        if ("true".equals( Configuration.getValue("exception_visible","") ) && ctx.isAustin())
        {
        	    CharArrayWriter out2= new CharArrayWriter(1000);
				
			 PrintWriter pw2 = new PrintWriter(out2);
		            e.printStackTrace(pw2);
        	    sError = UtilBean.showError(ctx, out2.toString());
			 pw2.close();
        }
      } 
      catch(Throwable t) 
      { 
      }
      finally 
      {
        out.println(sError);
      }
    }
    finally
    {
      try 
      {
        // The order is: clean up, close the page timing segment, start a transaction, write the
        // performance log inside it and commit. If any step fails, the transaction is rolled back
        // and logged, and the context is cleaned up again in every case.
        ctx.getDBContext().cleanUp();
      
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      
        ctx.getDBContext().useTransaction();
      
        ctx.getPerfLog().dump();
      
        ctx.getDBContext().commit();
      } 
      catch (Throwable t2) 
      {
        ctx.getDBContext().rollback();
        t2.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback",t2);
      } 
      finally 
      {
        ctx.getDBContext().cleanUp();
      }
      // Pairs with the registerJSP call at the top of the request; it runs after success and after
      // errors alike.
      FuzaoThread.unregisterThread();
    }
    
	// If some step asked for a JSP forward, the buffered page is discarded and the request
	// forwarded. The parameters become a query string in map iteration order; for example {a=1,
	// b=2} gives "?a=1&b=2".
	if ((ctx != null) && (ctx.getGUIContext() != null)) {
		if (ctx.getGUIContext().isJSPForwardSet()) {
			StringBuffer jspForwardParams = new StringBuffer("");
			HashMap jspForwardParamsHash = ctx.getGUIContext().getJSPForwardParams();
			if ((jspForwardParamsHash != null) && (jspForwardParamsHash.size()>0)) {
				int jspParamCount = 0;
				String jspParamName = null;
				String jspParamValue = null;
				for (Iterator iter = jspForwardParamsHash.entrySet().iterator(); iter.hasNext();) {
					Map.Entry jspFwdParamEntry = (Map.Entry) iter.next();
					jspParamName = (String) jspFwdParamEntry.getKey();
					jspParamValue = (String) jspFwdParamEntry.getValue();
					if (jspParamCount == 0) {
						jspForwardParams.append("?" + jspParamName + "=" + jspParamValue + "");
					} else {
						jspForwardParams.append("&" + jspParamName + "=" + jspParamValue + "");
					}
					jspParamCount ++;
				}
			}
			out.clear(); 
			pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jspForwardParams.toString());
			return;
		}
	}
    out.print("\n");
    out.print("\n");
    out.print("\n");
    }
    catch( Throwable _ex )
    {
        // Unwind any nested body writers before handing the exception to the page context.
        for( ; (out != null) && (out != _originalOut); out = pageContext.popBody() );
        ((PageContextImpl) pageContext).handlePageException( _ex );
    }

  }

  /**
   * Escapes the five HTML-special characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A
   * null value renders as "null" because of String.valueOf.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // Starts the buffer at the input length; it grows when entities make the output longer.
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
   * Page object id used for every lookup on this page: URL, page id, title, menu, access check,
   * activity log and performance keys.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE;


  }
