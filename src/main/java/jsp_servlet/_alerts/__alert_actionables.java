/*
 * Serves a page that lists the alert actionables of the current company and queue in two tabs,
 * Actionable and Informational. From the same page the user can delete checked informational rows
 * or run a trigger script on checked actionable rows. A single request method does all the work in
 * order. It first makes sure the session has a context and a logged-in user, then checks view
 * access and logs the visit, then writes the header, breadcrumb and session-timeout script. After
 * that it carries out the posted action and queries the actionables to fill two tables, grouped by
 * event group and level. Buttons in each group header send the action name and the group's
 * checkbox number back through hidden fields. A finally block releases database resources, and a
 * forward requested through the GUI context during the page is carried out at the very end.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.NonLocalizedEnum;
import austin.enum_.gen.AlertLevelEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.MessageTypeAttrs;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenQueMsdMessageDefinition;
import austin.gendb.GenQueMsdMessageDefinitionTable;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;
import austin.gendb.GenQueMtdQueueMsgTypeDetail;
import austin.gendb.GenQueMtdQueueMsgTypeDetailTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.interpreter.engine.Script;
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
import austin.util.AustinTokenizer;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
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

import trigo_connectivity.common.Message;

import trigo_docstore.interfaces.IDoc;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/* alert_actionables */
public final class __alert_actionables extends JspBase implements StaleIndicator {



    /**
     * Page object id used for the URL, title, access check, menu, activity log and performance
     * keys of this page. It is static and shared by all requests.
     */
    static int subMenu           = ResourceList.PAGE_OBJ_ALERT_ACTIONABLES;

    static final String cvsHeader= "$Header: //depot/dev/release/4_2_0/main/public_html/alerts/alert_actionables.jsp#1 $";
    static final String cvsTagName = "$Name$";


    /**
     * Tells the container whether this page or any of its included fragments has changed since the
     * values recorded here. The first resource found stale returns true. The list must match the
     * one in _staticIsStale.
     */
    public boolean _isStale() {
        StaleChecker spc = 
            (StaleChecker)
            this.getServletConfig().getServletContext();

        if (spc.isResourceStale("/alerts/alert_actionables.jsp", 1130213762000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Same check as _isStale, but the caller passes in the checker instead of it being taken from
     * the servlet context. Both lists name the same six resources and must be kept in step.
     */
    public static boolean _staticIsStale(StaleChecker spc) {

        if (spc.isResourceStale("/alerts/alert_actionables.jsp", 1130213762000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (spc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    // a script name must not leave the trigger scripts directory
    private static boolean isScriptName(String name) {
        // Rejects any name that contains '/', '\\' or "..". For example "approve_7_3" passes and
        // "../x" fails. A rejected name makes the caller skip the doc store lookup altogether.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf("..") < 0;
    }

    // escapes a request value so it can be written into an HTML attribute
    private static String escapeHtml(String value) {
        // Only letters, digits, '_', '-' and '.' pass through unchanged. Every other character
        // becomes a decimal character reference, so "a b'" becomes "a&#32;b&#39;". The result can
        // therefore go into a quoted or unquoted attribute value without closing it.
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits, and these are
        // copied as they are.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
                escaped.append(c);
            } else {
                escaped.append("&#").append((int) c).append(';');
            }
        }
        return escaped.toString();
    }

    /**
     * Writes the whole page for one request. The login forward returns early, before thread
     * registration and before the finally that cleans up the database context. Every other path
     * runs the main try, its catch and finally, and then an optional forward.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        PageContext pageContext;
        JspWriter out;
        JspWriter originalOut;
        HttpSession session;

        this.getServletConfig().getServletContext();
        // Asks for a page context with a session, an 8192-character buffer and autoflush. The
        // later out.clear() calls before forwarding work only while this buffer has not yet been
        // flushed.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                              null, true, 8192, true);
        out = pageContext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this writer before
        // handling the exception.
        originalOut = out;
        session = request.getSession(true); 
        try
        {

    // These newlines go into the buffer only, so the response headers set below still reach the
    // client.
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n");
    out.print("\n\n");
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    // Marks the page as not cacheable, so the browser fetches the list again after every delete or
    // action.
    response.setHeader("Pragma", "no-cache"); 
    response.setHeader("Expires", "-1"); 
    response.setHeader("Cache-Control", "no-cache"); 
    out.print("\n\n");
    out.print("\n\n");
 // Sets the charset from Const; the meta tag written in the head uses the same value.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
    out.print('\n');
 AustinContext ctx = null; 
 ctx = (AustinContext)session.getAttribute("ctx");
    // Double-checked creation: the second read under the session lock stops two concurrent first
    // requests from each storing their own context.
    if(ctx == null)
    {
      synchronized(session)
      {
        ctx = (AustinContext)session.getAttribute("ctx");
        if(ctx == null)
        {
          ctx = new AustinContext();
          session.setAttribute("ctx", ctx);
        }
      }
    }
    out.print('\n');
    // For a user who is not logged in, this stores the requested URI, validated by
    // validateGotoURL, as the target to return to after login. It then forwards to the login page
    // and returns.
    if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
    {
      HttpServletRequest rq = new FuzaoRequest(request);
      String strUrl = ctx.getGUIContext().validateGotoURL(rq.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(strUrl);
      out.print('\n');
      // Drops the buffered newlines so the forwarded login page starts with an empty body.
      out.clear(); 
 pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
      return;
    } 
    
  try 
  {
  // Registers the thread under this page's URL; the matching unregisterThread call is in the
  // finally near the end.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  FuzaoRequest rq = new FuzaoRequest(request);


  // Starts a fresh performance log for this request; the "Page::" section opened here is closed in
  // the finally block.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
 

  // True when the user lacks the view right, whose id is the page id followed by "__view", and the
  // page is not one of the exempt page objects listed.
  boolean check_one = (  subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
                         subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                       !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                         ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")
                       )
                       && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
                       && subMenu != ResourceList.PAGE_OBJ_RENDERER 
                       && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP 
                       && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);  

  // Second denial case: the page has getPageAustinOnlyFlag set while ctx.isAustin() is false.
  boolean check_two = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());  

  // A denial does not stop the request here. It only marks the context invalid, and the body
  // branch further down then prints a warning instead of the list.
  if ((check_one || check_two)) 
  {
    // indexOf == 0 means the page id starts with "HELP_", so such pages are never marked invalid.
    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        ctx.setValid(false);
    }  
  }
  ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Captured here and used as the activity-log company only when ctx.isAustin() is true.
    int logCompanyId = ctx.getCompanyId();

    out.print("\n\n");
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
    // Sets the browser-side start time that the footer script subtracts to report client
    // milliseconds.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
// initialize server performance counter
  AustinTimer ta = new AustinTimer();
 
  // Splits the locale parameter on "_" into at most language, country and variant. For example
  // "fr_CA" gives ("fr","CA",""), and "a_b_c_d" ignores "d". An empty value yields new
  // Locale("","","").
  if(null != rq.getParameter("locale"))
  {
    // reset the ctx for the locale context here
    String sLocale = rq.getParameter("locale"); 
    String lang = ""; 
    String country = "";
    String variant = ""; 
    
    StringTokenizer stLocale = new StringTokenizer(sLocale, "_");
    if(stLocale.hasMoreTokens())
    {
      lang = stLocale.nextToken();
      if(stLocale.hasMoreTokens())
      {
        country = stLocale.nextToken();
        if(stLocale.hasMoreTokens())
          variant = stLocale.nextToken();
      }
    }
    ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
  }  
  // Logs the visit only when bit 0 of the user's log flag is set. For example a flag of 3 logs
  // (3&1=1) and a flag of 2 does not (2&1=0).
  if((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag())
     == 1) 
  {
    GenSecLogUseractivity log = new GenSecLogUseractivity(
        ((IUserData) ctx.getSecurityContext()).getUserId(),
		ctx.isAustin() ? logCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId(),  
        subMenu, 
        new Date());
    GenSecLogUseractivityTable.insert(ctx, log);
  }
   
  // Records this page as the current page in the session's local context.
  ctx.getLocalContext().setPage(subMenu);

  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

  // Applied before any style output, so the stylesheet written below already uses the chosen look.
  if(null != rq.getParameter("display_look"))
  {
    ctx.getGUIContext().buildLook(rq.getParameter("display_look"));
  }

    out.print("\n\n\n<html>\n<head>\n<title>");
     out.print( Tools.displayTitle(ctx,subMenu)); 
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
     out.print( Const.CHARSET_VALUE); 
    out.print("\">\n\n");
        out.print( UtilBean.getHeadFont());
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
     out.print( ctx.getGUIContext().getLook().getStyleSheet()); 
    out.print("\n\n");
     out.print( UtilBean.getAppFont(ctx)); 
    out.print("\n\n");
 
  // print javascript to reset the session for ctx etc
  int maxInactive = austin.util.StringUtils.checkInt(
      Configuration.getValue("max_inactive_interval"),
      1800 );
  
  // the first warning comes a sixth of the whole session timeout before it expires
  int nFirstWarn = (maxInactive) / (6); 

  // Writes two variants of the same timer. Both re-check the time since the last post and either
  // ask to reset the session or reschedule themselves for the remaining time.
  out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
     // Milliseconds, computed with int arithmetic, which stays in range while maxInactive is at
     // most 2,576,979 seconds.
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
     out.print( nFirstWarn/ 60                       ); 
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000)  ); 
    // The number is followed by "-timeSinceLastPost", so the browser reschedules only for the time
    // still left before the warning.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
     out.print( nFirstWarn / 60                  ); 
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    // When IE4 is set in the browser, a hidden iframe and a GET form aimed at it are written, so
    // the reset request does not replace this page. Otherwise the popup variant is used.
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
     out.print( ( (maxInactive) - (nFirstWarn) ) *(1000) ); 
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
     out.print( UtilBean.getToolbarPos(ctx)); 
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
     // build the path of active page 
  StringBuffer active_path_sb = new StringBuffer();

  // The breadcrumb is built innermost first. bf starts with the current page's name, and each step
  // of the loop below puts the parent's link and a separator in front of what was built so far.
  StringBuffer bf = new StringBuffer();
  
  TopMenu2 menu = ctx.getMenu(subMenu);
  IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
  
  // first build the windows path
  active_path_sb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
  bf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
  bf.append("<b><font color='#111111'>");
  bf.append(menu.getMainPageName(ctx));
  bf.append("</font></b></td>");
  
  // Example for page C under B under root A: the first step gives link(B) sep C. The second step
  // reaches the root A, which shows getName() instead of its main page name, and gives link(A) sep
  // link(B) sep C.
  while(menu.getParentMenu() != null)
  {
      menu = menu.getParentMenu(); 
      String item;
      if (null == menu.getParentMenu())
      {
          item = menu.getName();
      }
      else
      {
          item = menu.getMainPageName(ctx);
      }
      
      // Holds the path built so far so it can be appended after the new parent cell.
      StringBuffer active_path_sb2 = bf;
      bf = new StringBuffer();
      
      bf.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
      bf.append(ctx.getPageURL(menu.getMainPageId()));
      bf.append("'><b><font color='#111111'>");
      bf.append(item);
      bf.append("</font></b></a></td>");
      
      item = colorScheme.getSeparatorImgTag(ctx);
      bf.append("<td valign='middle'>" + item + "</td>");
      bf.append(active_path_sb2);
  }
  
  // The finished cells become one table row, written below into the parent frame's
  // path_of_active_page element.
  active_path_sb.append(bf);
  active_path_sb.append("</tr></table>");

    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, this passes a menu link for the page to LastVisitedModule.addLink
 // in the left frame. Each frame level is checked for null, so the call is skipped when the frame
 // layout is missing.
 if (ctx.getPageAddFlag(subMenu)) { 
      // add script to add this link to mylinks under my links.
      String item;
      item = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">";
      item += "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
      
      // The link markup contains quotes, so it is escaped before being placed inside the
      // single-quoted JavaScript argument.
      item = austin.util.StringUtils.escapeForJS(item);

    out.print("\n   page_bookmark_mylinks_submenu_id = '");
     out.print( ctx.getPageId(subMenu)); 
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
     out.print( subMenu); 
    out.print("', '");
     out.print( item); 
    out.print("');\n           }\n        }\n    }\n");
 } 
    // The breadcrumb goes into a double-quoted JavaScript string; its own markup above uses only
    // single-quoted attributes, so it does not close that string.
    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
     out.print( active_path_sb.toString()); 
    out.print("\";\n    }\n}\n\n</script>\n\n");
  // Closes the header section of the performance log; the body section opens next and is closed
  // after the body branch.
  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));  

  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));


                
    // Invalid here means access was denied above.
    if(!ctx.isValid())
    {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph()); 
      // The context lives in the session, so it must be reset or every later page in the session
      // would show the warning too.
      ctx.setValid(true); // reset to valid state for next time
    } 
    else
    {
    out.print('\n');
    // The form posts back to this same page, which carries out the action and then lists the
    // remaining rows.
    out.print("\n\n\n<form method=post name=submit_action_form action=\"");
     out.print( Tools.getURL(ctx, subMenu)); 
    out.print("\">\n");

        HashMap imageData = new HashMap(); 
        imageData.put(((austin.enum_.Enum) (Object) AlertLevelEnum.ERROR_ENUM).db,       "alert_error_icon.gif"); 
        imageData.put(((austin.enum_.Enum) (Object) AlertLevelEnum.INFORMATION_ENUM).db, "alert_info_icon.gif"); 
        imageData.put(((austin.enum_.Enum) (Object) AlertLevelEnum.SYSTEM_ENUM).db,      "alert_system_icon.gif"); 
        imageData.put(((austin.enum_.Enum) (Object) AlertLevelEnum.WARNING_ENUM).db,     "alert_warning_icon.gif");    
        imageData.put(((austin.enum_.Enum) (Object) AlertLevelEnum.ACTIONABLE_ENUM).db,  "alert_actionable_icon.gif");    

   StringBuffer sb = null;
   int q = -1;
   String event_level =  "";
   String other_level = "INF";
   String s_doit =  "";
   String cbx_handle = "";
   
   // Request state: q is the queue id (-1 when missing or not a number), event_level picks the
   // tab, doit names the action and cbx_handle names the checkbox group.
   q = austin.util.StringUtils.checkInt(rq.getParameter("queue_id"), -1);
   event_level =  austin.util.StringUtils.checkString(rq.getParameter("event_level"),""); // selects the actionable or informational tab
    s_doit = (String) austin.util.StringUtils.checkString(rq.getParameter("doit"),""); 
   cbx_handle = (String) austin.util.StringUtils.checkString(rq.getParameter("cbx_handle"),""); 
   // Only the checkboxes of the submitted group are read. For example a header button sending
   // cbx_handle "2" makes only sel_checkbox_2 values count. null means no box of that group was
   // checked.
   String[] cbx_events = rq.getParameterValues("sel_checkbox_" + cbx_handle);

   sb= new StringBuffer();
   // Hidden fields passed to the back link and to TableBean.displayForm. event_level is escaped
   // because it comes straight from the request; q is already an int.
   sb.append("<input type=hidden").append(" name=").append("event_level").append(" value=").append(escapeHtml(event_level)).append(">");
   sb.append("<input type=hidden").append(" name=").append("queue_id").append(" value=").append(q).append(">");

   BackLink bl = new BackLink(rq);
   bl.addNewLink(Tools.getURL(ctx, subMenu), " Alert Actionables", sb.toString());   
   String s_msgTypeId = null;
   boolean bDoit = false;
  // For "delete", each checked id is parsed (-1 if it is not a number) and removed under
  // ctx.getCompanyId(). Nothing happens when no box is checked.
  if("delete".equals(s_doit) )
  {
       if(null != cbx_events)
       { 
        for(int i = 0; i < cbx_events.length; i++)
       {
          int id = austin.util.StringUtils.checkInt(cbx_events[i], -1);
          GenEvtActActionablesTable.delById(ctx,ctx.getCompanyId(),id);
       }    
        
       }
  }
  else if(!"".equals(s_doit) )
  {
    bDoit = true;
    s_msgTypeId = s_doit;
  } 

   if(bDoit && null != cbx_events)  
   {
   
        int msgCompanyId = ctx.getCompanyId();
        
      
   // The script file is the trigger scripts directory followed by the doit value. Names that fail
   // isScriptName are not looked up, and the user sees the "no script" error instead.
   String fileName = ((NonLocalizedEnum) (Object) DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM).str + s_msgTypeId ;
    Script script = null;
    IDoc d = isScriptName(s_msgTypeId) ? ctx.getDocStoreMgr().get(fileName, false) : null;
    if(d != null)
    { 
       // Each checked id is handled on its own. An exception for one id prints an error and moves
       // on to the next id, and that actionable is not deleted because the delete comes after the
       // run.
       for(int i = 0; i < cbx_events.length; i++)
       {
          int id = austin.util.StringUtils.checkInt(cbx_events[i], -1);
          try
          { 
       // The actionable's desc sub id is used as the id of the message that the script receives as
       // the current message.
       GenEvtActActionables eaa = GenEvtActActionablesTable.getById(ctx, msgCompanyId, id);
       GenQueMsgMessage msg = GenQueMsgMessageTable.getByCompanyAndId(ctx,msgCompanyId,eaa.getDescSubId());
      
       // The document attribute decides whether the script text is parsed as JSP-like; only the
       // exact string "true" turns this on.
       boolean jspLike = "true".equals(d.getAttribute(((NonLocalizedEnum) DocAttrsEnum.ATTR_JSPLIKE_ENUM).toString(ctx)));

       // The script is parsed again for every id, from a fresh content reader each time.
       script = Script.getScript(ctx, d.getContentReader(), jspLike);
       if(script != null)
       {
       HashMap cache = new HashMap();
       // The script context: ctx, with the out, err and warning streams all pointing at
       // SYSTEM_ERR_PW, so nothing the script prints appears on this page.
       cache.put(((austin.enum_.Enum) (Object) ScriptContextEnum.CTX_ENUM).db, ctx);
       cache.put(((austin.enum_.Enum) (Object) ScriptContextEnum.OUT_ENUM).db, Const.SYSTEM_ERR_PW);
       cache.put(((austin.enum_.Enum) (Object) ScriptContextEnum.ERR_ENUM).db, Const.SYSTEM_ERR_PW);
       cache.put(((austin.enum_.Enum) (Object) ScriptContextEnum.WRN_ENUM).db, Const.SYSTEM_ERR_PW);
       // The actionable's group name, event name and text are passed under plain keys for the
       // script to read.
       cache.put("actionableType",eaa.  getEventGroupName());
       cache.put("actionableTopic",eaa.  getEventName());
       cache.put("comment",eaa.  getText());
       cache.put(((austin.enum_.Enum) (Object) ScriptContextEnum.CURRENT_MESSAGE_ENUM).db, new Message(ctx, msg));
    
       script.run(ctx, "Entry Preview Script", cache);
      
       }  
            // The actionable is deleted after a successful run, and also when no script could be
            // built from the document.
            GenEvtActActionablesTable.delById(ctx,ctx.getCompanyId(),id); 
            out.println(UtilBean.showResult(ctx, "Action performed successfully")); 
          } 
          catch(Exception ex)
          {
           out.println(UtilBean.showError(ctx, "Error in rendering a preview of the entry", ex)); 
          }
       }      
    }
    else
    {
      out.println(UtilBean.showError(ctx, "There is no script associated with this action.")); 
    }
   } 
   // true means the actionable tab is shown on load.
   boolean bDittoed = true; // to capture toggle control
   // Only "INF" opens the Informational tab and makes other_level "ACT"; swap_divs later swaps the
   // two values. Any other value, including "", opens the Actionable tab and keeps other_level as
   // "INF".
   if(event_level.equals("INF"))
   {
    bDittoed = false;
    other_level =  "ACT";
   } 
   
   // The list uses the user's effective company id, while deletes and script runs above use
   // ctx.getCompanyId().
   int cmpId = ((IUserData) ctx.getSecurityContext()).getEffCmpId();
   
       try {
       // A group header is added only when the group name or level changes from the row before, so
       // only adjacent rows share one header; this relies on the order the query returns.
       GenEvtActActionables eventArray[] = (GenEvtActActionables[]) QueryExec.getOrderedActionablesForCompanyQueueQ(ctx, cmpId, q).execute(GenEvtActActionablesTable.inst());
  String headings[] = {  "<center>&nbsp;Select&nbsp;</center>",
                         "<center>&nbsp;Status&nbsp;</center>",
                         "<center>&nbsp;Topic&nbsp;</center>",
                         "<center>&nbsp;Notification Id&nbsp;</center>",
                         "<center>&nbsp;Initiating Partner&nbsp;</center>",
                         "<center>&nbsp;Date&nbsp;</center>",
                         "<center>&nbsp;Details&nbsp;</center>"
                      };

  // One array is filled again for every row; each slot is overwritten before addRow.
  String  cols[] = new String[headings.length];
 for(int i = 0; i < headings.length; i++)
 {
     cols[i] = "";
 }
 
 // Select and Details hold controls, so only the five data columns are sortable.
 boolean[] bCols = { false,
                     true,
                     true,
                     true,
                     true,
                     true,
                     false
                   };
 
                         
  // tbl holds informational rows and tblAct holds actionable rows. Both use the same headings and
  // sort settings.
  TableBean tbl = new TableBean(rq,ctx,subMenu,"",     
                 headings.length,headings,null,"100%");
  TableBean tblAct = new TableBean(rq,ctx,subMenu,"",     
                 headings.length,headings,null,"100%");


       tbl.setSortColumns(bCols); 
       tblAct.setSortColumns(bCols); 
       tbl.setAlwaysShowFirstHeader(true); 
       tblAct.setAlwaysShowFirstHeader(true); 
  
       String lastPrimaryGroups = null;
       String lastLevel = null;
       int cbx_cnt =0;
      for(int i = 0; i < eventArray.length; i++)
      {
        // Only level "ACT" counts as actionable; every other level goes to the informational
        // table.
        boolean isAction = eventArray[i].  getLevel().equals("ACT");
        boolean doAddNewHeader = false;
        TableBean tbl_current = isAction ? tblAct : tbl;
         // Example: rows (G1,ACT), (G1,ACT), (G1,INF), (G2,INF) add headers at the first, third
         // and fourth rows. The first and the third go to different tables.
         if(lastPrimaryGroups == null || !lastPrimaryGroups.equals(eventArray[i].  getEventGroupName()) 
          || lastLevel == null || !lastLevel.equals(eventArray[i].  getLevel()))
         {
          lastPrimaryGroups = eventArray[i].  getEventGroupName();
          lastLevel = eventArray[i].  getLevel();
          doAddNewHeader = true;
         } 
        
        if(doAddNewHeader)
        {
 // The counter goes up for every actionable group header, whichever tab is active. Each header's
 // buttons then submit the number of their own checkbox group. Informational rows keep 0, which is
 // the handle the delete button sends.
 if(isAction)
 {
   cbx_cnt++;
   
 }
 String s = eventArray[i].  getEventGroupName();
 ButtonList tbar = new ButtonList();
 if(isAction)
 {
   // Looks up the message definitions for queue q and group name s; the query takes each of them
   // twice. Only the first definition found is used.
   GenQueMsdMessageDefinition[] defArray = (GenQueMsdMessageDefinition[]) QueryExec.getMessageTypeForQueueByNameQ(ctx, q, s,q,s).execute(GenQueMsdMessageDefinitionTable.inst());
   
   if(defArray.length > 0)
   {
       GenQueMsdMessageDefinition def = defArray[0];
       // The MESSAGE_ACTIONS attribute of that definition's type holds a comma-separated list of
       // action names. Without it the header gets no buttons.
       GenQueMtdQueueMsgTypeDetail mtd = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx,ctx.getCompanyId(), def.getTypeId(), ((austin.enum_.Enum) (Object) MessageTypeAttrs.MESSAGE_ACTIONS_ENUM).db);
       
       if(mtd != null)
       {

              // The names are sorted, so the buttons appear in alphabetical order whatever their
              // order in the attribute.
              ArrayList values = new ArrayList(austin.util.StringUtils.getSetForCSVString(mtd.getValue()));
          Collections.sort(values);
          Iterator iter = values.iterator();
          while(iter.hasNext()) {
               String buttonName = (String)iter.next();
                   
               // Example: actions "reject,approve", type 7, queue 3 and group counter 2 give an
               // approve button that submits doit "approve_7_3" with cbx_handle 2, followed by a
               // reject button.
               tbar.addButton(UtilBean.getSubmitButtonJS(ctx,buttonName,"onclick='submit_action(\"" + buttonName + "_" + def.getTypeId()  + "_" + q + "\", " + cbx_cnt + "); return false;'" , true)); 
          }
 

       }
   } 
 }
 // The header shows the group name in bold followed by its buttons (none for informational groups)
 // and spans all seven columns.
 String markUp = "<b>" + s + "</b>";
 markUp += tbar.toString();
 
 tbl_current.addHeader(new String[] { markUp}, 
                               new String[] { "colspan=" + cols.length});
        }
          // Only the part before the first "|" is used, split on ",". Field 1 is the partner, 4
          // the status, 5 the date and 7 the notification id. Fields that are missing stay "".
          String entry= eventArray[i].  getText();
          AustinTokenizer at = new AustinTokenizer(entry, "|");
          AustinTokenizer rows = new AustinTokenizer(at.nextToken(), ",");
          int count = 0;
       String publishingTpId = "";
       String status = "";
       String notificationId = "";
       String date = "";          
          while(rows.hasMoreTokens())
          {
               String item = rows.nextToken();
               int gcCt = 0;
               if(count == 1) {
                     publishingTpId = item;
                 } 
               if(count == 4) {
                     status = item;
               }
               if(count == 5) {
                     date = item;
                 }
               if(count == 7) {
                     notificationId = item;
               }
               count++;
          }
          
      int track = 0;
      // An actionable row's checkbox name uses the current group number, so it matches the
      // cbx_handle sent by that header's buttons; informational rows use 0, the delete button's.
      cols[track++] = "<input type=checkbox value=" + eventArray[i].  getId() + " name=sel_checkbox_" + (isAction ? cbx_cnt : 0) + ">" ;
      // The status picks the icon by lower-case name. For example "ACC" gives
      // uccnet_status_acc.gif, and an empty status gives uccnet_status_.gif.
      cols[track++] = "<img src=/locales/en_US/images/retailer/uccnet_status_" + status.toLowerCase() +  ".gif>";
      cols[track++] = eventArray[i].  getEventName();
      cols[track++] = publishingTpId;
      cols[track++] = notificationId;
      cols[track++] = date;  
      // The details button posts the actionable id through show_message_detail_form, which opens
      // the entry preview page in a new window.
      cols[track++] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_MAGNIFIER_BUTTON), "View Message Details", "onclick='show_message_detail(" + eventArray[i].  getId() + ") ; return false'" , true);

        tbl_current.addRow(cols);  
      } 
 
 

        // Each div draws both tabs with its own tab shown as selected. Clicking the other tab runs
        // swap_divs, which swaps which div is shown.
        out.println("<div id='actionable' style=' display:" + (bDittoed ? "\"\"" : "none") + "'>");
    out.print("\n\n\n<table border='0' cellspacing='0' cellpadding='0'>\n  <tr>\n    <td id='tabs'>\n\n      <table width='100%' border='0' cellspacing='0' cellpadding='0' height='25'>\n        <tr> \n          <td width='5'> \n            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=3 height='5' width='5'><img src='/locales/en_US/images/retailer/ucc_tab_first_selected_topleft.gif'></td>\n              </tr>\n              <tr> \n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=3 bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width=3></td>\n              </tr>\n            </table>\n          </td>\n          <td width='250'> \n            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n             ");
    out.print( "   <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='3'></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4' style='padding:2'><b>Actionable</b></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n          </td>\n          <td width='6'> \n            <table width='6' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=4 height='5' width='6'><img src='/locales/en_US/images/retailer/ucc_tab_selected_unselected.gif'></td>\n            ");
    out.print( "  </tr>\n              <tr> \n                <td width=3 bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width=3></td>\n                <td width=1 bgcolor='949494'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='848484'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n              </tr>\n            </table>\n          </td>\n          <td width='250'> \n            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='2'></td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='ffffff'><img src='/locales/en");
    out.print( "_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='a4a4a4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td id='informational_td' bgcolor='a4a4a4' style='padding:2; cursor:hand' onClick='swap_divs(this); return false'><b>Informational</b></td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n          </td>\n          <td width='5'> \n            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=3 height='5' width='5'><img src='/locales/en_US/images/retailer/ucc_tab_last_unselected_topright.gif'></td>\n              </tr>\n              <tr> \n                <td width=3 bgcolor='a4a4a4'><img src='/locales/en_US/images/retailer/space");
    out.print( "r.gif' width=3></td>\n                <td width=1 bgcolor='848484'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n              </tr>\n              <tr> \n                <td colspan=3 height='1' bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='5' height='1'></td>\n              </tr>\n            </table>\n          </td>\n          <td width='100%'> \n            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td height='24'>&nbsp;</td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n\n  <tr>\n    <td style='padding:5; border-left:1px solid #444444; border-right:1px solid #444444; borde");
    out.print( "r-bottom:1px solid #444444;' bgcolor='#dddddd'>\n\n");
         // The actionable table goes inside the first tab's bordered cell.
         out.println(tblAct.displayTable());
    out.print("\n\n    </td>\n  </tr>\n  <tr>\n    <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n  </tr>\n</table>\n</div>\n\n");
        // Shown only when the informational tab was requested, the reverse of the actionable div.
        out.println("<div id='informational' style=' display:" + (bDittoed ? "none" : "\"\"") + "'>"); 
    out.print("\n\n<table border='0' cellspacing='0' cellpadding='0'>\n  <tr> \n    <td id='tabs'> \n\n      <table width='100%' border='0' cellspacing='0' cellpadding='0' height='25'>\n        <tr> \n          <td width='5'> \n            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=3 height='5' width='5'><img src='/locales/en_US/images/retailer/ucc_tab_first_unselected_topleft.gif'></td>\n              </tr>\n              <tr> \n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=3 bgcolor='a4a4a4'><img src='/locales/en_US/images/retailer/spacer.gif' width=3></td>\n              </tr>\n              <tr> \n                <td colspan=3 height='1' bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='5' height='1'></td>\n              </tr>\n     ");
    out.print( "       </table>\n          </td>\n          <td width='250'>\n            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='2'></td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='a4a4a4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td id='actionable_td' bgcolor='a4a4a4' style='padding:2; cursor:hand' onClick='swap_divs(this); return false'><b>Actionable</b></td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/");
    out.print( "en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n\t\t  </td>\n          <td width='6'> \n            <table width='6' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=4 height='5' width='6'><img src='/locales/en_US/images/retailer/ucc_tab_unselected_selected.gif'></td>\n              </tr>\n              <tr> \n                <td width=1 bgcolor='a4a4a4'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=3 bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width=3></td>\n              </tr>\n            </table>\n          </td>\n          <td width='250'>\n            <table width='100%' height='25' border='0' cellspacing='0' cellpad");
    out.print( "ding='0'>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='ffffff'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='3'></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4' style='padding:2'><b>Informational</b></td>\n              </tr>\n              <tr> \n                <td bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n          </td>\n          <td width='5'> \n            <table width='5' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td colspan=3 height='5' width='5'><img src='/locales/en_US/images/retailer/ucc_t");
    out.print( "ab_last_selected_topright.gif'></td>\n              </tr>\n              <tr> \n                <td width=3 bgcolor='c4c4c4'><img src='/locales/en_US/images/retailer/spacer.gif' width=3></td>\n                <td width=1 bgcolor='848484'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n                <td width=1 bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width=1></td>\n              </tr>\n            </table>\n          </td>\n          <td width='100%'> \n            <table width='100%' height='25' border='0' cellspacing='0' cellpadding='0'>\n              <tr> \n                <td height='24'>&nbsp;</td>\n              </tr>\n              <tr> \n                <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr> \n    <td style='padding:5; border-left:1px solid #444444; border-right:1px solid #444444; border-bottom:1");
    out.print( "px solid #444444;' bgcolor='#dddddd'>\n\n");
    out.println(tbl.displayTable());  
    out.print("\n\n    </td>\n  </tr>\n  <tr>\n    <td bgcolor='444444'><img src='/locales/en_US/images/retailer/spacer.gif' width='1' height='1'></td>\n  </tr>\n</table>\n</div>\n\n");
  
   } catch (AustinException ae) {
     out.println(UtilBean.showError(ctx, "There was an error retrieving the Alert", ae)); 
   }
   // Empty until submit_action fills doit and cbx_handle just before submitting.
   out.print("\n\n<input type=hidden name=doit>\n<input type=hidden name=cbx_handle>\n");
     out.print( TableBean.displayFormElements(rq)); 
    // Sent back so the next post reopens the same tab and queue.
    out.print("\n<input type=hidden name=event_level value='");
     out.print( escapeHtml(event_level)); 
    out.print("'>\n<input type=hidden name=other_level value='");
     out.print( other_level); 
    out.print("'>\n<input type=hidden name=queue_id value='");
     out.print( q); 
    // swap_divs looks up the elements by their ids, including the spelling 'informational_bottons'
    // used by the div below, so the two must change together. It also swaps event_level and
    // other_level so the next post returns to the visible tab.
    out.print("'>\n</form>\n\n<script language=\"JavaScript\">\n\n\nfunction show_message_detail(actionable_id)\n{\n    var f = document.show_message_detail_form;\n    f.actionable_id.value = actionable_id;\n    f.submit();\n\n}\n\nfunction swap_divs(elt)\n{\n    div1 = document.getElementById('informational');\n    div2 = document.getElementById('actionable');\n    f = div1.style.display;\n    div1.style.display = div2.style.display;\n    div2.style.display = f;\n\n    div1 = document.getElementById('informational_bottons');\n    div2 = document.getElementById('actionable_buttons');\n    f = div1.style.display;\n    div1.style.display = div2.style.display;\n    div2.style.display = f;\n\n    f = document.submit_action_form.event_level.value;\n    document.submit_action_form.event_level.value = document.submit_action_form.other_level.value;\n    document.submit_action_form.other_level.value = f;\n    document.reload_table_form.event_level.value = document.submit_action_form.event_level.value;\n}\n\nfunction submit_action(action, eventCounter)\n{\n    f = docume");
    out.print("nt.submit_action_form;\n    f.doit.value = action;\n    f.cbx_handle.value = eventCounter;\n    f.submit();\n}\n\n</script>\n\n<form method=post name=show_message_detail_form  target=_blank action=\"");
     out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW)); 
    out.print("\">\n<input type=hidden name=actionable_id>\n</form>\n\n");

      ButtonList toolbar = new ButtonList(); 
                              
          toolbar.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_AUTHORIZE),"onclick='submit_action(\"authorize\"); return false;'",true));   
          toolbar.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_PEND),"onclick='submit_action(\"pend\"); return false;'",true));  
          toolbar.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.ALERTS_IMAGE_ACTIONABLE_REJECT),"onclick='submit_action(\"reject\"); return false;'",true)); 
           
      ButtonList toolbar2 = new ButtonList();                       
          // Delete always sends handle 0, the checkbox group of the informational rows.
          toolbar2.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),"onclick='submit_action(\"delete\", 0); return false;'",true));   


      // The delete toolbar is written through the look's scroller and again inside the
      // informational buttons div. The actionable buttons div stays empty because actionable
      // actions live in the group headers.
      out.println(ctx.getGUIContext().getLook().getScroller(subMenu, toolbar2));

                              out.println("<div id='informational_bottons' style=' display:" + (bDittoed ? "none" : "\"\"") + "'>");
                              out.println(toolbar2.toString());
                              out.println("</div>");
                              out.println("<div id='actionable_buttons' style=' display:" + (bDittoed ? "\"\"" : "none") + "'>");
                              out.println("</div>");

    out.print('\n');
    out.print('\n');
     // The back table and the hidden form use the same hidden fields (sb) given to the BackLink
     // above.
     out.print( bl.displayBackTable(ctx)); 
    out.print('\n');
     out.print( TableBean.displayForm(ctx, subMenu, sb.toString())); 
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n\n<!-- start footer -->\n\n");
    }
 
  // Closes the body section; the footer script follows for both the warning and the list branch.
  ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  try 
  {  
    // Stops the timer started after the head script. A failure here is only printed, so the footer
    // is still written.
    ta.stop();
    out.println("sPerformance += \"[Server (ms): " + ta.getDiff() + "]\";");
    // Records this request's server time under the page id.
    AustinPerformance.update(subMenu, ta.getDiff());
  } 
  catch (Throwable t)
  {
    t.printStackTrace();
  } 

    out.print("\n// alert(sPerformance);\n</script>\n\n");
    // Closes the page with the look's bottom row before the final body and html tags.
    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));       
    out.print("       \n\n</body>\n</html>\n");
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
  }
  catch (Throwable e)
  {

    // By default the error output is a script that sends the top window to the static error page.
    String show_error = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = " + "\"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";                      

    
    try
    { 
      // Only exceptions that are not AustinException are logged here.
      if(!(e instanceof AustinException))
          Logger.getLogger("jsp.footer").error("Not an AustinException", e);
      

      // The stack trace replaces the redirect only when exception_visible is configured as "true"
      // and the user is an Austin user.
      if("true".equals(Configuration.getValue("exception_visible", "")) &&
          ctx.isAustin())
      {
        CharArrayWriter cw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(cw);
        e.printStackTrace(pw);
        show_error = UtilBean.showError(ctx, cw.toString());
        pw.close();
      }
    }
    catch(Throwable throwable)
    {
      // no matter what, do nothing
    }
    finally
    {
      // Written in the finally, so either the redirect or the trace is printed even if building
      // the trace failed.
      out.println(show_error);
    }
  }
  finally
  {
    // First releases the resources used by the page. Then the performance log is closed, dumped
    // inside a transaction and committed. Any failure rolls back and is logged, and cleanUp runs
    // once more whatever happens.
    try
    {
      // free the db resources
      ctx.getDBContext().cleanUp();
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
    } 
    catch(Throwable t)
    {
      ctx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally
    {
      ctx.getDBContext().cleanUp();
    }
    // Pairs with registerJSP at the start of the main try.
    FuzaoThread.unregisterThread();
  }


  // Something run during the page may have asked the GUI context for a forward. It is done only
  // after cleanup, and its parameters are added as a query string.
  if ( null != ctx && 
         null != ctx.getGUIContext() && 
           ctx.getGUIContext().isJSPForwardSet() ) {
         StringBuffer sbParam = new StringBuffer( "" );
         HashMap jspParams = ctx.getGUIContext().getJSPForwardParams();

         if ( null != jspParams && jspParams.size() > 0 ) {
           int i = 0;
           for( Iterator iter = jspParams.entrySet().iterator();
            iter.hasNext();

           )
           { Map.Entry entry = (Map.Entry)iter.next();
             String sKey = (String)entry.getKey();
             String sVal = (String)entry.getValue();

             // The first parameter starts with "?" and the rest with "&". For example {a=1,b=2}
             // gives "?a=1&b=2", in HashMap iteration order, with keys and values appended as they
             // are.
             if ( i == 0 ) { sbParam.append( "?" + sKey + "=" + sVal + "" ); }
             else { sbParam.append("&" + sKey + "=" + sVal + ""); }

             i++; }

         }

         // clear() throws IOException once the 8192-character buffer has been flushed; the catch
         // below then hands that exception to handlePageException.
         out.clear();
         pageContext.forward( ctx.getGUIContext().getJSPForwardURL() +
                sbParam.toString() );
         return;
    }
    
                out.print('\n');
                out.print('\n');
                out.print('\n');

        }
        catch( Throwable ex0 ) {
            // Pops any body writers pushed during the page until the original writer is current
            // again, then leaves the exception to the container's page error handling.
            while( out != null && out != originalOut )
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(ex0);
        }
    }

}
