/*
 * Serves the page on which a signed-in user creates a staging area by entering its name. Each
 * request gets or creates the session's context object, sends users without a valid login to the
 * login page, checks the page's view privilege and logs user activity. It then writes the HTML
 * head with a session-timeout reminder script and the breadcrumb path, and renders a one-field
 * form through a select-bean manager. When the manager reports step 2, the entered name is used to
 * build and commit a new staging area. A finally block then tidies the database context and
 * commits the performance log, and a forward URL set on the GUI context redirects the response at
 * the end.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.StringBean;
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
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectStringBean;
import austin.selectBeans.SelectTextFieldBean;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

import trigo_connectivity.staging.StagingArea;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __staging_area_create extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id passed to nearly every context lookup below (URL, page id, menu, title, flags,
     * activity log). Changing it moves the privilege check, logging and breadcrumb to another
     * page.
     */
    static int subMenu = ResourceList.PAGE_OBJ_STAGING_AREA_CREATE;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/staging_area_create.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Asks the container's stale checker about the page and each of its five included fragments
     * against the recorded timestamps. It returns true at the first resource reported stale and
     * false only when none are.
     */
    public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker stalechecker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
      java.io.File f = null;
      long l = 0L;
      if (stalechecker.isResourceStale("/trigo_connectivity/staging_area_create.jsp", 1130213827000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      return false;
    }

    /**
     * Runs the same checks as _isStale, but statically with the checker passed in, so no servlet
     * config is needed. The two resource lists must stay identical.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stalechecker) {
      java.io.File f = null;
      long l = 0L;
      if (stalechecker.isResourceStale("/trigo_connectivity/staging_area_create.jsp", 1130213827000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      if (stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
      return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws IOException, ServletException
    {
      ServletConfig config = getServletConfig();
      ServletContext application = config.getServletContext();
      Object page = this;
      // Creates the page context with an 8192-byte buffer, a session and auto-flush. The
      // out.clear() calls before each forward below depend on this buffer: they work only while
      // nothing has been flushed to the client yet.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
      JspWriter out = pageContext.getOut();
      // Keeps the first writer so the outer catch can pop any nested body writers back to it
      // before passing the exception to the page context.
      JspWriter _originalOut = out;
      HttpSession session = request.getSession(true);
      try
      {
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
        // These no-cache headers make the browser fetch each form step from the server instead of
        // showing a cached copy.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
        out.print("\n\n");
        out.print("\n\n");
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");
        AustinContext ctx = null;
        // Reads the context once without a lock. Only when it is missing does the code lock the
        // session and read it again. This keeps two concurrent requests on one session from each
        // creating and storing their own context.
        ctx=(AustinContext)session.getAttribute("ctx");
        if(ctx==null) {
          synchronized (session) {
            ctx=(AustinContext)session.getAttribute("ctx");
            if(ctx==null) {
              ctx=new AustinContext();
              session.setAttribute("ctx",ctx);
            }
          }
        }
        out.print("\n");
        // For a user who is not authenticated, the requested URI is checked and stored as the
        // forward target so the login flow can return here. Buffered output is cleared and the
        // request is forwarded to the login page. The return exits before the try below, so its
        // cleanup finally does not run on this path.
        if(!((ISecurityAuthenticationHandler)(ctx.getSecurityContext())).isValid()) {
          HttpServletRequest r0 = new FuzaoRequest(request);
          String url = r0.getRequestURI();
          url = ctx.getGUIContext().validateGotoURL(url);
          ctx.getGUIContext().setJSPForwardURL(url);
          out.print("\n");
          out.clear();
          pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
        }
        
        try {
          // Registers this page's URL with the current thread. The matching unregisterThread call
          // is at the end of the finally block below.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          
          HttpServletRequest r = new FuzaoRequest(request);
          // Resets the performance log and opens the whole-page section. That section is closed in
          // the finally block just before the log is dumped.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + (ctx.getPageURL(subMenu)));    
      
          // Access holds for the listed exempt pages, or when the user holds the view action whose
          // name is the page id plus "__view". For a page id X the action looked up is "X__view".
          boolean valid = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE 
              || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
              || ((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) 
              || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
              || subMenu == ResourceList.PAGE_OBJ_RENDERER
              || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
              || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);
          // A page flagged for internal users only is refused to anyone else. A page id starting
          // with "HELP_" (indexOf equal to 0 means a prefix) is never marked invalid. The flag set
          // here is read and reset in the body section.
          boolean notAustin =  (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()));
          if ((!valid || notAustin) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
            ctx.setValid(false);
          }
          ctx.getGUIContext().setCurrentSubMenu(subMenu);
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
          AustinTimer timer = new AustinTimer();
          
          
          // The locale parameter is split on underscores. For example, "en_US" gives language
          // "en", country "US" and an empty variant, and tokens after the third are ignored. An
          // empty value yields a locale with all three parts empty.
          if (null != r.getParameter("locale")) {
            String loc = r.getParameter("locale");
            String language="";
            String country="";
            String variant="";
            StringTokenizer n = new StringTokenizer(loc, "_");
            if (n.hasMoreTokens()) {
              language = n.nextToken();
              if (n.hasMoreTokens()) {
                country = n.nextToken();
                if (n.hasMoreTokens()) {
                  variant = n.nextToken();    
                }
              }
            }
            Locale newLocale = new Locale(language, country, variant);
            ctx.getLocaleContext().setLocale(newLocale);
          }
          // Only bit 0 of the user's log flag turns activity logging on. Each row records the
          // user, the company (the context's current company for internal users, otherwise the
          // user's own), this page and the current time.
          if ((1 & ((IUserData)(ctx.getSecurityContext())).getLogFlag()) == 1) {
            int u = ((IUserData)(ctx.getSecurityContext())).getUserId();
            int c = ctx.isAustin() ? companyId : ((IUserData)(ctx.getSecurityContext())).getCompanyId();
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(u, c, subMenu, new Date()));
          }
          ctx.getLocalContext().setPage(subMenu);
              
          ctx.getPerfLog().begin("Page::Header::" + (ctx.getPageURL(subMenu)));  
                        
          
          // The requested look has to be built before the head is written, because the head prints
          // that look's stylesheet.
          if (null != r.getParameter("display_look")) {
            ctx.getGUIContext().buildLook(r.getParameter("display_look"));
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
          
          // The inactivity limit is read in seconds and falls back to 1800. The reminder is a
          // sixth of it. With 1800 the reminder is 300 s, the script fires (1800-300)*1000 =
          // 1,500,000 ms after the last post, and the prompt says 5 minutes. Integer division
          // rounds down, so a 100 s limit gives a 16 s reminder shown as 0 minutes.
          int sessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
          int reminderLength = sessionTimeout / 6;
           
        // Two reset paths are emitted. For IE4 a hidden iframe and form are written and submitted
        // after a confirm. Other browsers get a small popup that asks and submits. If less time
        // than the threshold has passed since the last post, each timer re-arms itself for the
        // remaining milliseconds.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000));
        out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print( String.valueOf(reminderLength / 60) );
        out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print( String.valueOf(reminderLength / 60) );
        out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf((sessionTimeout - reminderLength) * 1000) );
        out.print(");\n    }\n");
        out.print("</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print( UtilBean.getToolbarPos(ctx) );
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
      
        // Build the navigation path of the active page, from the top menu down to this page
          StringBuffer lastEntry = new StringBuffer();
          // The path is built from the current page outward. Each loop step starts a new buffer,
          // writes the parent's linked cell and a separator, then appends the previous buffer, so
          // the top menu ends up leftmost. For page C under B under A the result is A, separator,
          // B, separator, C. Only C is unlinked and it takes the remaining width.
          StringBuffer clearPath = new StringBuffer();

          TopMenu2 currentMenu = ctx.getMenu(subMenu);
          IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
          
          lastEntry.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
          
          clearPath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          clearPath.append("<b><font color='#111111'>" + currentMenu.getMainPageName(ctx) + "</font></b></td>");
          
          while (null != currentMenu.getParentMenu()) {
              currentMenu = currentMenu.getParentMenu();
              String menuName;
              // The outermost menu is labelled with its own name, while intermediate menus use the
              // name of their main page.
              if (null == currentMenu.getParentMenu()) {
                  menuName = currentMenu.getName();
              } else {
                  menuName = currentMenu.getMainPageName(ctx);
              }
              
              StringBuffer temp = clearPath;
              clearPath = new StringBuffer();
              
              clearPath.append("<td valign='middle' nowrap style='font-size:7pt'>" +
                      "<a target=rightframe" +
                      " href='" + ctx.getPageURL(currentMenu.getMainPageId()) + "'>" +
                      "<b><font color='#111111'>" + menuName + "</font></b></a></td>");                  
              clearPath.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
              clearPath.append(temp);
          }
          
          lastEntry.append(clearPath);
          
          lastEntry.append("</tr></table>");
          
          out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
              
          // Only pages flagged as addable get this script. It adds a link to this page into the
          // left frame's last-visited list, checking each nested frame and the list instance for
          // null first, so the page still works outside the expected frameset. The link markup is
          // escaped so it can sit inside a JavaScript string.
          if (ctx.getPageAddFlag(subMenu)) {
            String bookmark_link = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
              "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + 
              ctx.getPageTitle(subMenu) + "</td></a>";
                
           out.print("\n   page_bookmark_mylinks_submenu_id = '");
           out.print( String.valueOf(ctx.getPageId(subMenu)) );
           out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
           out.print( String.valueOf(subMenu) );
           out.print("', '");
           out.print( String.valueOf(austin.util.StringUtils.escapeForJS(bookmark_link)) );
           out.print("');\n           }\n        }\n    }\n");
          }
          // The breadcrumb table is written into the parent window's path_of_active_page element,
          // if there is one. Its markup uses single-quoted attributes, so it can be placed inside
          // this double-quoted string.
          out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
          out.print( lastEntry.toString() );
          out.print("\";\n    }\n}\n\n</script>\n\n");
          ctx.getPerfLog().end("Page::Header::" + (ctx.getPageURL(subMenu)));
          
          ctx.getPerfLog().begin("Page::Body::" + (ctx.getPageURL(subMenu)));
          // Without access, a warning paragraph replaces the form. The flag is then set back to
          // true so it does not carry over to the next page served with this session's context.
          if (!ctx.isValid()) {
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
            out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
          } else {
           
        out.print("\n");
          
        // Client-side check of the name field. An empty string from checkText means the value
        // passed and the form submits. Otherwise the message is shown and submission is stopped.
        out.print("\n\n\n<script language=\"JavaScript\">\nfunction check_create_sa_form() {\n    var f = document.create_cat_form;\n    var s = checkText(f.sa_name, \"Staging Area name\");\n    if (s == \"\")\n        return true;\n  else {\n      showFormError(s);\n      return false;\n    }\n}\n</script>\n\n");
        
            BackLink backLink = new BackLink(r);
            // The name value is held in a bean taken from the session basket under the key
            // "Staging area name", which the text field below is bound to.
            StringBean nameBean = SessionBeanBasket.getStringBean(ctx, "Staging area name");
            ((ISecurityAccessHandler)(ctx.getSecurityContext())).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__view_items);
            
            // Wraps the name bean as the form's only text field and gives it the punctuation
            // string shown.
            SelectTextFieldBean saNameBean = new SelectStringBean(ctx, nameBean, "[]{}:\\/\"\'#@<>,*|");
            ISelectBean displayItemSel[] = new ISelectBean[] { saNameBean };
            // The manager takes the request, the page, the title and the field list. render writes
            // the form for the current step, and getSequence reports which step this request is
            // on.
            SelectBeanManager selectManager = new SelectBeanManager(ctx, r, subMenu, " Create Staging Area", "", false, displayItemSel);
            out.print("\n\n");
          
            
        out.print("\n\n");
        out.print( selectManager.render(subMenu, "Create Staging Area", "") );
        out.print("\n\n");
            // Step 2 is taken as the submission. The entered name builds a new staging area, which
            // is committed right away. Any exception is shown as an error message instead of being
            // thrown, so the back link and footer still render.
            if (selectManager.getSequence() == 2) {
                String saName = saNameBean.getElementValue();
                try {
                    StagingArea sa = new StagingArea(ctx, saName);
                    sa.commit();
                    out.println(UtilBean.showResult(ctx, "Staging area successfully created"));
                } catch(Exception e) {
                    out.println(UtilBean.showError(ctx, "Problem creating staging area", e));
                }
            }
            
        out.print("\n<p>\n");
        out.print( backLink.displayBackTable(ctx) );
        out.print("\n");

        out.print("\n");
        out.print("\n");
        out.print("\n");
        
        out.print("\n\n\n<!-- start footer -->\n\n");
           
          } // BIG ELSE - PRIVILEGE
          // Closes the body performance section in both branches, with or without access.
          ctx.getPerfLog().end("Page::Body::" + (ctx.getPageURL(subMenu)));
            
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
          // Stops the server timer and writes its elapsed time into the client script and the
          // per-page performance statistics. Any failure here is only printed, so it cannot break
          // the page.
          try {
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
            AustinPerformance.update(subMenu, timer.getDiff());
          } catch (Throwable t) {
            t.printStackTrace();
          }
        out.print("\n// alert(sPerformance);\n</script>\n\n");
        
        //  Control the look and feel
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
          } catch (Throwable t) {
            String error = "<script language=\"JavaScript\">\n" + 
                "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                "</script>\n";
            try {
              if (!(t instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
              } 
              if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {          
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                t.printStackTrace(pw);
                error = UtilBean.showError(ctx, cw.toString());
                pw.close();
              }
            } catch (Throwable t2) {
            } finally {
              out.println(error);
            }
          } finally {
            // Cleans up the page's database work first, then closes the page timing and writes the
            // performance log inside its own transaction, which is committed. On failure it rolls
            // back and logs, and the inner finally cleans up again either way.
            try {
              ctx.getDBContext().cleanUp();
          
              ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));      
              ctx.getDBContext().useTransaction();
              
              ctx.getPerfLog().dump();
              ctx.getDBContext().commit();
            } catch (Throwable t) {
              ctx.getDBContext().rollback();      
              t.printStackTrace();
              Logger.getLogger("jsp.footer").error("Performance: rollback", t);
            } finally {
              ctx.getDBContext().cleanUp();
            }
            // Ends the thread registration made before the page body ran, whether or not the page
            // failed.
            FuzaoThread.unregisterThread();
          }
          
          // JSP Forwarding 
          if(null != ctx && null!=ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
              // A forward URL set during this request redirects the response. Its parameters
              // become a query string: the first gets "?" and the rest "&". For example, a=1 and
              // b=2 give "?a=1&b=2", in HashMap iteration order.
              StringBuffer urlParam = new StringBuffer("");
              HashMap forwardParam = ctx.getGUIContext().getJSPForwardParams();
              if(null != forwardParam && forwardParam.size() >0 ) {
                  int i=0;
                  for (Iterator iter = forwardParam.entrySet().iterator(); iter.hasNext();) {
                          Map.Entry forwardMap = (Map.Entry) iter.next();
                          String key = (String)forwardMap.getKey();
                          String value = (String)forwardMap.getValue();
                          if(i==0) {
                              urlParam.append("?"+key+"="+value+"".trim());
                          } else {
                              urlParam.append("&"+key+"="+value+"".trim());
                          }
                          i++;
                      }
                 }
                // Drops the buffered page output before forwarding. This throws if the buffer was
                // already flushed to the client, and the outer catch then handles it.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+urlParam.toString());
                return;
            }
            //end of JSP Forwarding
        out.print("\n");
        out.print("\n");
        out.print("\n");
      
      } catch (Throwable t) {
        while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
      }
    }

}
