/*
 * Serves an HTML page where a user picks general attribute groups for a workflow step and hands
 * the choice back to the window that opened it. Groups whose ids arrive in the comma-separated
 * attr_group_ids parameter start out selected. _jspService handles the whole request in order: it
 * finds or creates the per-session context, sends unauthenticated users to login, checks view
 * access, renders the header, breadcrumb and session-timeout scripts, then renders either the
 * selection body or a warning. A finally block closes the database and performance-log work, and a
 * forward recorded in the GUI context may then replace the page. _isStale and _staticIsStale
 * report whether the page source or any of its five included fragments has changed.
 */
package jsp_servlet._trigo_workflow;

import austin.appsvr.current.context.FuzaoRequest;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.AttrGroupCtrl;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.common.AttrGroup;
import trigo_element.common.AttrGroupHolder;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __select_attr_groups_for_wfl_step extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


	/**
	 * Page key for every context lookup below: URL, page id, menu, access check, activity log and
	 * performance-log labels. It is static, so every request shares the same value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP;


  /**
   * Casts the servlet context to a stale checker and asks about six resources, each against its
   * recorded timestamp. The first stale one returns true at once; otherwise the method returns
   * false.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = 
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().
      getServletContext();

    boolean isAnythingStale = false;

    ;
    long lastModified_1 = 0;

    if(sci.isResourceStale("/trigo_workflow/select_attr_groups_for_wfl_step.jsp", 1130213838000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    return isAnythingStale || false;
  }

  /**
   * Runs the same six checks as _isStale, but on a checker passed in, so it can be called without
   * an instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    boolean isAnythingStale = false;

    ;
    long lastModified_1 = 0;

    if(sci.isResourceStale("/trigo_workflow/select_attr_groups_for_wfl_step.jsp", 1130213838000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    if(sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
      return true;
    }

    return isAnythingStale || false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    __select_attr_groups_for_wfl_step __jsp = this;
    
    _jspxFactory = JspFactory.getDefaultFactory();
    // The page context joins the session and buffers 8192 characters with autoflush on. Buffering
    // is why the later out.clear() calls can discard already-printed newlines before a forward.
    pageContext =_jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
    

    
    out = pageContext.getOut();
    JspWriter _jspxOut = out;

    
    // Passing true creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true);   

    try {
    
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
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n\n\n");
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

    // These three headers together keep browsers and proxies from caching the page, which reflects
    // per-user session state.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    
    out.print("\n\n");
    out.print("\n\n");
    // Takes effect even though newlines were printed first, because they are still buffered and
    // the response is not committed.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    
    out.print("\n");

        
        austin.context.AustinContext austinCtx = (austin.context.AustinContext) (session.getAttribute("ctx"));
        // Builds the context lazily, once per session. The second read inside
        // synchronized(session) stops two concurrent first requests from each storing their own
        // context under "ctx".
        if (austinCtx == null) {
          synchronized (session){
            austinCtx = (austin.context.AustinContext) (session.getAttribute("ctx"));
            if (austinCtx == null) {
              austinCtx = new austin.context.AustinContext();
              session.setAttribute("ctx", austinCtx);
            }
          }
        }
        
out.print("\n");

        // Unauthenticated requests store the current URI, after validateGotoURL, as the forward
        // target so login can return here. The method then forwards to the login page. The return
        // happens before the try whose finally does the cleanup, so none of that cleanup runs on
        // this path.
        if (!((austin.security.interfaces.ISecurityAuthenticationHandler)austinCtx.getSecurityContext()).isValid()) {
          FuzaoRequest fr = new FuzaoRequest(request);
          String uri = fr.getRequestURI();
          uri = austinCtx.getGUIContext().validateGotoURL(uri);
          austinCtx.getGUIContext().setJSPForwardURL(uri);
          out.print("\n");

          // Drops the buffered newlines, since a forward needs a response that has not been
          // written to the client.
          out.clear();
          pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
        }
          
        try {
    
          // Ties this page URL to the current thread. The unregisterThread call in the outer
          // finally undoes it on every path past this point.
          FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));
          FuzaoRequest fr = new FuzaoRequest(request);

          // The log is reset so this request's timings stand alone. The "Page::" entry opened here
          // is closed in the finally block just before the log is dumped.
          austinCtx.getPerfLog().reset();
          austinCtx.getPerfLog().begin("Page::" + austinCtx.getPageURL(subMenu));

          // Denial is decided by hasAccess on the "<pageId>__view" action, unless subMenu is one
          // of the exempt pages. subMenu is this page's constant, so in practice only the access
          // check varies.
          boolean isDenied = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
            !((austin.security.interfaces.ISecurityAccessHandler)austinCtx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinCtx.
              getPageId(subMenu) + "__view"))  &&
            (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && 
            (subMenu != ResourceList.PAGE_OBJ_RENDERER) && 
            (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
            (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
          
          // Pages flagged as isAustin-only are also denied to users for whom isAustin() is false.
          boolean isDeniedAustin = austinCtx.getPageAustinOnlyFlag(subMenu) && !austinCtx.isAustin();
          
          // Denial does not stop the request; it only marks the context invalid so the body branch
          // prints a warning. Page ids that start with "HELP_" (indexOf returns 0) are never
          // marked invalid.
          if ((isDenied || isDeniedAustin) && 
            austinCtx.getPageId(subMenu).indexOf("HELP_") != 0) 
          {
            austinCtx.setValid(false);
          } 
          // Records this page as the current sub menu before the header and menu are rendered.
          austinCtx.getGUIContext().setCurrentSubMenu(subMenu);
          

          int companyId = austinCtx.getCompanyId();

            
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

                      // Starts the server-side timer that is stopped near the end of the page to
                      // report server milliseconds.
                      AustinTimer aTimer = new AustinTimer();

                      // Splits the locale parameter on underscores into at most three parts and
                      // ignores any further tokens. For example, "fr_CA" gives language "fr",
                      // country "CA" and an empty variant. An empty parameter yields a Locale with
                      // all three parts empty.
                      if (null != fr.getParameter("locale")) {
                      //To set Switch Language
                          String localeString = fr.getParameter("locale");
                          String language = "";
                          String country = "";
                          String variant = "";
                          StringTokenizer st = new StringTokenizer(localeString,"_");
                          if (st.hasMoreTokens()) {
                              language = st.nextToken();
                              if (st.hasMoreTokens()) {
                                  country = st.nextToken();
                                  if (st.hasMoreTokens()) {
                                      variant = st.nextToken();
                                  }
                              }
                          }
                          austinCtx.getLocaleContext().setLocale(new Locale(language, country, variant));
                      } 

                      // Only bit 0 of the user's log flag turns on activity logging: a flag of 3
                      // logs, a flag of 2 does not. For isAustin users the row records the
                      // context's current company; for other users it records their own company.
                      if ((1 & ((IUserData)austinCtx.getSecurityContext()).getLogFlag()) == 1) {
                        int pageId = subMenu;
                        int userId = ((IUserData)austinCtx.getSecurityContext()).getUserId();
                        int logCompanyId = austinCtx.isAustin()?companyId:((IUserData)austinCtx.getSecurityContext()).getCompanyId();

                          GenSecLogUseractivityTable.insert(austinCtx, new GenSecLogUseractivity(userId, logCompanyId, pageId, new java.util.Date()));

                      }

                      // Stores the current page in the local context before the header uses it.
                      austinCtx.getLocalContext().setPage(subMenu);

          // add performance statistics
          austinCtx.getPerfLog().begin("Page::Header::" + austinCtx.getPageURL(subMenu));

          // An optional display_look parameter rebuilds the look before any stylesheet or scroller
          // is taken from it.
          String reqDisplayLook = fr.getParameter("display_look");
          if (null != reqDisplayLook) austinCtx.getGUIContext().buildLook(reqDisplayLook);

            
out.print("\n\n\n<html>\n<head>\n<title>");
out.print( String.valueOf(austin.menu.Tools.displayTitle(austinCtx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print( String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print( String.valueOf(austinCtx.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print( String.valueOf(UtilBean.getAppFont(austinCtx)) );
out.print("\n\n");
           // start session reset messaging code
            int sessionMaxInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
            int notificationInterval = sessionMaxInterval/6;

 
// The emitted script re-arms itself. Before the threshold it waits for the threshold minus the
// elapsed time. After it, the script asks the user and then submits a reset form: IE4 uses a
// hidden iframe, other browsers a small popup window.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(notificationInterval/60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(notificationInterval/60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((sessionMaxInterval-notificationInterval)*1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( String.valueOf(UtilBean.getToolbarPos(austinCtx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                    // Builds the breadcrumb outward from the current page. result2 starts with the
                    // current page's name, and each step up the parent chain puts that parent's
                    // link and a separator in front of it, so the final order runs from the root
                    // to the current page.
                    StringBuffer result1 = new StringBuffer();
                    StringBuffer result2 = new StringBuffer();

                    TopMenu2 mnu = austinCtx.getMenu(subMenu);
                    IColorScheme colorScheme = austinCtx.getGUIContext().getColorScheme(mnu.getColorSchemeName());

                    result1.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

                    result2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>") 
                        .append("<b><font color='#111111'>")
                        .append(mnu.getMainPageName(austinCtx))
                        .append("</font></b></td>");
                        
                        
                    // prepend one breadcrumb cell per parent menu
                    while ( mnu.getParentMenu() != null )
                    {
                       mnu = mnu.getParentMenu();

                       // The topmost menu, which has no parent, shows its menu name; intermediate
                       // menus show their main page name.
                       String nameSubMenu = ( null == mnu.getParentMenu() ) ? mnu.getName() : mnu.getMainPageName(austinCtx);

                        // Prepends by swapping buffers: the old content is kept in temp, the new
                        // buffer gets the link cell and separator, and then temp is appended after
                        // them.
                        StringBuffer temp = result2;
                        result2 = new StringBuffer();
                        result2.append("<td valign='middle' nowrap style='font-size:7pt'>") 
                        .append("<a target=rightframe href='") 
                        .append(austinCtx.getPageURL(mnu.getMainPageId()))
                        .append("'><b><font color='#111111'>")
                        .append( nameSubMenu )
                        .append("</font></b></a></td>");
                        result2.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(austinCtx)).append("</td>");
                        result2.append( temp );
                      }

                 result1.append(result2);

                 result1.append("</tr></table>");
                  
            
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Runs only for pages that can be added to the user's links. It builds an anchor for this page,
// escapes it for JavaScript, and the script passes it to LastVisitedModule.addLink. The script
// reaches the left frame through top.frames[0].frames[0].frames[0] and does nothing if any frame
// in that chain is missing.
if( austinCtx.getPageAddFlag( subMenu ) ){
				         String bookmark = 
                                 "<a class=popupMenu target=rightframe href=\"" +
			                     austinCtx.getPageURL( subMenu ) + "\">" +
                                 "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + 
			                     austinCtx.getPageTitle( subMenu ) + 
                                 "</td></a>" ;

out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print( String.valueOf(austinCtx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( String.valueOf(subMenu) );
out.print("', '");
out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmark)));
out.print("');\n           }\n        }\n    }\n");
}
// Puts the breadcrumb table into the parent document's path_of_active_page element, but only when
// that element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf(result1.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");
          // Header timing ends and body timing begins, so the two phases are logged separately.
          austinCtx.getPerfLog().end("Page::Header::" + austinCtx.getPageURL(subMenu));

          // add performance statistics
          austinCtx.getPerfLog().begin("Page::Body::" + austinCtx.getPageURL(subMenu));
    
          // isValid is false when the access checks above marked the page denied.
          if (austinCtx.isValid()) {
          
            
out.print("\n");
// The emitted script joins the ids and the texts of the selected options in
// attrib_groups_availableList with "#". For example, selecting ids 4 and 9 gives "4#9". It passes
// both strings to opener.postAttrGroupsRes, or shows an alert when the opener window is closed.
out.print("\n\n<script language='JavaScript'>\n\n    function isHere() {\n        if (opener == null || opener.closed)\n            return false;\n        return true;\n    }\n\nfunction check_list_nodes_form() {\n    var f = document.submit_nodes_form;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n\n    var nodes = f.attrib_groups_availableList;\n    var first = true;\n    for (var i=0; i<nodes.length; i++) {\n        var name = nodes.options[i].text;\n        var id = nodes.options[i].value;\n        var isSelected = nodes.options[i].selected;\n        if (!isSelected) continue;\n        if (!first) {\n            res_ids += \"#\";\n            res_names += \"#\";\n        }\n        res_ids += id + \"\";\n        res_names += name + \"\";\n        first = false;\n    }\n\n    returnToParent(res_ids, res_names);\n    return false;\n}\n\n    function returnToParent(res_ids, res_names) {\n        if (!isHere())\n            alert(\"Source window closed. Operation canceled\");\n        else\n        {\n            opener.postAttrGroupsRes(res_id");
out.print("s, res_names);\n        }\n    }\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_nodes_form;\n\n    check_list_nodes_form();\n}\n\n</script>\n<script src=\"/js/perSelectListPlay.js\">\n</script>\n<script src=\"/js/selectSearch.js\"></script>\n\n");
 
  String doit = austin.util.StringUtils.checkString(fr.getParameter("doit"), "-1");
 
  String stepName = austin.util.StringUtils.checkString(fr.getParameter("step_name"));
  // the step name goes into HTML markup
  stepName = stepName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  // The back link is built from the request. It becomes the first button, and its hidden fields
  // are written inside the form below.
  BackLink backlink = new BackLink(fr);
  ButtonList buttonList = new ButtonList();
  buttonList.addButton(austinCtx, backlink);
  
  TableBean tab = new TableBean(fr, austinCtx, subMenu, "Select Attribute Collections for <font color='#c1ded1'>step: "+stepName+"</font>", 1, null, null, "");

  String[] rw = new String[2];
  
  String buddy = "";
  String[] rw2 = new String[1];
  
  // Each comma-separated token is parsed as an int and kept only if it is not -1, which is also
  // the result for non-numeric tokens. Keys are id strings, so duplicates collapse. For example,
  // "3,x,3,7" keeps keys "3" and "7".
  String atrIdsList = austin.util.StringUtils.checkString(fr.getParameter("attr_group_ids"));
  StringTokenizer atrIds = new StringTokenizer(atrIdsList, ",");
  HashMap filterAttribs = new HashMap();
  int i = 0;
  while( atrIds.hasMoreTokens() )
  {
    int atrId = austin.util.StringUtils.checkInt(atrIds.nextToken(), -1);
    if (atrId != -1)
        filterAttribs.put(atrId+"", new AttrGroupHolder(atrId));
    i++;
  }

  // The filtered ids become the list of entries the selection control shows as already chosen.
  List lSelectedEntries = AttrGroupCtrl.buildSelecteAttrGroupsSet( austinCtx, filterAttribs );

  // The control lists every general attribute group. Its available list is named
  // attrib_groups_availableList, the same name the client script reads the chosen options from.
  rw2[0] = AttrGroupCtrl.getEntrySelectionCtrlForWflStep(
    austinCtx, 
    AttrGroup.getAllAttrGroupIdNameByType(austinCtx, AttributeGroupTypeEnum.GENERAL_ENUM), 
    lSelectedEntries, "submit_view_form", "attrib_groups_availableList", 
    "attrib_groups_userList", true, false, buddy);
  // The control fills a single centered row spanning both columns.
  tab.addRow(rw2, new String [] {"colspan='2' align=center"});

  
            
out.print("\n\n<form method='post' name='submit_nodes_form'>\n<input type=hidden name=doit value='ctg_nodes_save'>\n<input type=hidden name='attrib_groups' value=''>\n");

  // The table is written inside submit_nodes_form, so the select list is a field of the form the
  // script reads through document.submit_nodes_form.
  out.println(tab.displayTable()+"<p>");

            
out.print("\n\n");
out.print( String.valueOf(backlink.getIntoForm()) );
out.print("\n</form>\n\n");
 
  // The save button comes after the back link. Its onclick calls setupForSubmit and returns false,
  // so the selection goes to the opener window and the form is not posted.
  buttonList.addButton(UtilBean.getSubmitButtonJS(austinCtx, austinCtx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save Attribute Collections to Workflow Step", "onclick='setupForSubmit(); return false'", true));

            
out.print("\n");
// The scroller is rendered from the look with the complete button list, and the list itself is
// printed right after it.
out.print( String.valueOf(austinCtx.getGUIContext().getLook().getScroller(subMenu, buttonList)) );
out.print("\n");
out.print( String.valueOf(buttonList) );
out.print("\n\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

          }
          else {
            // For a denied page, the warning is printed and valid is set back to true, so the
            // session-wide context does not stay invalid for the next page.
            out.println(austinCtx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(austinCtx.getGUIContext().getLook().endParagraph());
            austinCtx.setValid(true);
          }
            
          austinCtx.getPerfLog().end("Page::Body::" + austinCtx.getPageURL(subMenu));
    
    
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

          try {
            // Server time runs from when aTimer was created until now. It is written into the
            // client's performance string and recorded per page. A failure here is only printed,
            // so it cannot turn a finished page into the error path.
            aTimer.stop();
            out.println("sPerformance += \"[Server (ms): " + aTimer.getDiff() + "]\";");

            AustinPerformance.update(this.subMenu, aTimer.getDiff());

          }          
          catch (Throwable t) {
            t.printStackTrace();
          }
    
out.print("\n// alert(sPerformance);\n</script>\n\n");
out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu));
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
        catch (Throwable t) {
          // The default error output is a script that moves the top window to the static error
          // page. When the exception_visible setting is "true" and the user is isAustin, a
          // stack-trace display replaces it. The finally block prints whichever one resulted, even
          // if building it failed.
          String errAlert =
            "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" +
            austin.menu.Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
          try {
            if (!(t instanceof austin.error.AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", t);
              if ("true".equals(Configuration.getValue("exception_visible", "")) && austinCtx.isAustin()) {
                CharArrayWriter cr = new CharArrayWriter(1000);
                PrintWriter pr = new PrintWriter(cr);
                t.printStackTrace(pr);
                errAlert = UtilBean.showError(austinCtx, cr.toString());
                pr.close();
              }                    
          } catch (Throwable tt) {} finally {
            out.println(errAlert);
          }
        }
        finally {
          try {
            // Cleanup runs in a fixed order: clean the database context, close the "Page::"
            // timing, open a transaction, dump the performance log, then commit. Any failure in
            // these steps rolls back and is logged, and the inner finally cleans the database
            // context again either way.
            austinCtx.getDBContext().cleanUp();
            austinCtx.getPerfLog().end("Page::" + austinCtx.getPageURL(subMenu));
            austinCtx.getDBContext().useTransaction();            
            austinCtx.getPerfLog().dump();
            austinCtx.getDBContext().commit();           
          }
          catch (Throwable tt) {
            // error in dump go to rollback
            austinCtx.getDBContext().rollback();
            tt.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
          }
          finally {
            austinCtx.getDBContext().cleanUp();
          }
          // Runs after the database work on every path that reached registerJSP, releasing the
          // thread registration.
          FuzaoThread.unregisterThread();
        }
      
        // A forward URL recorded in the GUI context during the page takes priority over the
        // rendered output. Its parameters are appended as a query string in HashMap iteration
        // order. For example, {a=1, b=2} becomes "?a=1&b=2", with the first pair getting "?" and
        // the rest "&".
        if ( (null != austinCtx) && (null != austinCtx.getGUIContext()) ) {
          if ( austinCtx.getGUIContext().isJSPForwardSet() ) {
           String fwdQueryStr = "";
           StringBuffer query = new StringBuffer(fwdQueryStr);
           HashMap queryParams = austinCtx.getGUIContext().getJSPForwardParams();
           if ((null != queryParams) && (queryParams.size() > 0))  { // non-null and non empty
               int counter = 0;
               for (Iterator iter = queryParams.entrySet().iterator(); iter.hasNext(); counter++) {
                   Map.Entry entry = (Map.Entry) iter.next();
                   String key = (String) entry.getKey();
                   String value = (String) entry.getValue();
                   if ( 0 == counter) {
                       query.append("?" + key + "=" + value + "");
                    } else {
                       query.append("&" + key + "=" + value + "");
                    }
                }
           }
     
             // Drops the page written so far so that only the forward target's output is sent.
             out.clear();

             pageContext.forward(austinCtx.getGUIContext().getJSPForwardURL() + query.toString());
             return;
           }
        }
        
out.print("\n");
out.print("\n");
out.print("\n");

    }
    catch (Throwable e) {
      // unwind nested body writers back to the page writer
      while (out != null && out != _jspxOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(e);
    }
  }
}
