/*
 * Serves the page that queues an immediate background job to update items into the hierarchy map
 * from a source category tree to a destination category tree, then reports the result. Each
 * request gets or creates the per-session context and sends users without a valid login to the
 * login page. It then checks page privilege, may switch locale and log the visit, and writes a
 * shared header with session-timeout scripts and a breadcrumb path. The body shows either a
 * privilege warning or the outcome of storing a Job with one immediate Schedule. A finally block
 * releases the database context, dumps the timing log and unregisters the thread, and any forward
 * URL set on the GUI context is followed after that.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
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
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.common.Attributes;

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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.interfaces.INamed;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_scheduler.common.Job;
import trigo_scheduler.common.Schedule;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for a single page whose only state is static, so every request handled by this class
 * shares the same page id and the same staleness checks.
 */
public final class __load_ccm_map extends JspBase
    implements StaleIndicator {

    /**
     * Page id passed to every page lookup below (URL, title, flags, menu, privilege name). It is
     * static and not final, so all concurrent requests read the same value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_LOAD_CCM_MAP;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/load_ccm_map.jsp#1 $";
    static final String cvsTagName = "$Name$";

  /**
   * Returns true as soon as the container reports any of the six listed resources, the page and
   * five included fragments, as changed from the stamp recorded for it; later entries are not
   * checked after the first hit.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
    if (checker.isResourceStale("/trigo_content/load_ccm_map.jsp", 1130213831000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     return false;
  }

  /**
   * Performs the same six checks as _isStale but takes the checker as an argument, so it can run
   * without an instance; the two lists have to be kept identical.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/trigo_content/load_ccm_map.jsp", 1130213831000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
     return false;
  }

 public void _jspService(HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException {
    this.getServletConfig().getServletContext();
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _originalOut = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    // Uses a buffered 8192-character writer with autoflush. The buffer is what lets the later
    // out.clear() calls drop text already written before a forward, as long as nothing has been
    // flushed yet.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    _originalOut = out;
    // The session is created if absent, so the context lookup below always has a session to read
    // from and store into.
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
        
        // These three headers stop browsers and proxies from reusing a stored copy, since each
        // load of this page that passes the privilege check stores a new job.
        response.setHeader ("Pragma", "no-cache");
        response.setHeader ("Expires", "-1");
        response.setHeader ("Cache-Control", "no-cache");

        out.print("\n\n");
        // end of include file
        out.print("\n\n");
        // The same charset constant is repeated in the meta tag of the header, so both must come
        // from Const.CHARSET_VALUE to agree.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        
        out.print("\n");
        
        AustinContext ctx0=null;
        
        // Double-checked lookup: the unsynchronized read serves the common case. The second read
        // inside synchronized(session) stops two simultaneous first requests from each storing
        // their own AustinContext and leaving one request with a context the session no longer
        // holds.
        ctx0=(AustinContext)session.getAttribute("ctx");
        if (ctx0 ==null)
        {
            synchronized(session) 
            {
                ctx0=(AustinContext)session.getAttribute("ctx");
                if(ctx0==null) 
                { 
                    ctx0=new AustinContext();
                    
                    session.setAttribute("ctx",ctx0);
                }
            }
        }
        // A final copy, so the catch block, the finally block and the forward step all work on the
        // same context.
        final AustinContext ctx = ctx0;
        
        // Logic: authenticate, validate, then error.  By the time we get to error
        // either the session has been invalidated abnormally or something worse
        // is going on.

        out.print("\n");
        
        if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
        {
            // If the security context is not valid, save the requested URL
            // and send the user to the login page.
            
            FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
            // The requested URI goes through validateGotoURL before it is stored as the forward
            // URL, so the stored target is the validated form rather than the raw request path.
            String pageObjIdValidated = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
            ctx.getGUIContext().setJSPForwardURL(pageObjIdValidated);

             {
                  out.print("\n");
                  if (true) {
                    // Discards the buffered blank lines before forwarding to the login page. The
                    // return happens before the inner try starts, so none of its timing, logging
                    // or cleanup code runs for an unauthenticated request.
                    out.clear();
                    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                    return;
                  }
              }
            
        }
        // Everything from here on runs under one catch that turns any Throwable into error output
        // and one finally that always releases the database context and the thread registration.
        try
        {
            // Regardless of the page to be loaded, always set the Runnable name
            // and reset the performance log for the thread.
   
            // Register for all cases
            FuzaoThread.registerJSP (ctx.getPageURL(subMenu));
   
            final FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
   
            // reset at the start
            ctx.getPerfLog().reset();
            // Opens the outermost timing span. It is closed in the finally block, after the Header
            // and Body spans opened later, so the begin/end pairs stay nested.
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));            

            // Austin forces users to only access pages they have privilege to use.
            
            boolean privelege_error= (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE) 
            && (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT)
            && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
            && (subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu!=ResourceList.PAGE_OBJ_RENDERER)
            && (subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);
            
            // privelege_error above is true only when the user lacks the object action named
            // pageId + "__view" and the page is none of the exempt pages listed. austin_only_error
            // is true when the page's Austin-only flag is set but ctx.isAustin() is false.
            boolean  austin_only_error= ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            
            // help pages are not invalidated on a privilege error
            boolean page_access_denied = false;
            // indexOf("HELP_")!=0 means the page id does not start with HELP_. For example, an id
            // HELP_X is never denied, while X_HELP_Y still can be.
            if ((privelege_error || austin_only_error) && ctx.getPageId(subMenu).indexOf("HELP_")!=0 )
            {
                // Marking this request as denied makes the body section print a privilege warning
                // instead of running the page logic.
                page_access_denied = true;
            }

            // Set the current page on the GUI context.
            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            // cache onto page
            final int companyId = ctx.getCompanyId();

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
            // initialTime records when the browser reached this point. The footer script subtracts
            // it from the current time to report client-side milliseconds.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
            out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n");
            out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");


         // The server timer starts here, so the reported server time leaves out the authentication
         // and privilege steps above.
         AustinTimer t = new AustinTimer();
         
         // INITIALIZE LOCALE
         
            if (null != fuzaoRequest.getParameter("locale"))
            {
               // The code splits on underscores. For example, fr_CA_X gives language fr, country
               // CA and variant X, while fr alone leaves country and variant empty. A fourth token
               // is ignored, and an empty value gives no tokens, so all three parts of the Locale
               // stay empty.
               String code = fuzaoRequest.getParameter("locale");
               
               String lang = "";
               String country = "";
               String variant = "";
               
               StringTokenizer st = new StringTokenizer(code, "_");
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
               
               ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
            }



            // LOG USER ACTIVITY IF SELECTED
         
            {
               // Only bit 0 of the user's log flag is tested. For example, flag 3 logs the visit
               // and flag 2 does not.
               if (1 == (1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()))
               {
                  int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                  // When ctx.isAustin() is true, the row gets the company id cached from the
                  // context. Otherwise it gets the company id stored on the user's security data.
                  int companyIdToInsert =
                     ((ctx.isAustin()) ? companyId
                                       : ((IUserData) ctx.getSecurityContext()).getCompanyId());
                  
                  // Writes one activity row per page view, with the user, company, page id and the
                  // server's current time.
                  GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyIdToInsert, subMenu, new Date()));
               }
            }

            // Records this page on the local context before the header is built.
            ctx.getLocalContext().setPage(subMenu);

            // The header span covers everything up to the start of the body, including the
            // breadcrumb and bookmark scripts.
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));            

            // The look is rebuilt before getLook() is used for the stylesheet below, so a
            // display_look parameter takes effect on this same response.
            if (null != fuzaoRequest.getParameter("display_look"))
               ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));

            out.print("\n\n\n<html>\n<head>\n<title>");
            out.print( String.valueOf(Tools.displayTitle(ctx, subMenu) ));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( String.valueOf(Const.CHARSET_VALUE ));
            out.print("\">\n\n");
            out.print( String.valueOf(UtilBean.getHeadFont() ));
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.print("\n\n");
            out.print( String.valueOf(UtilBean.getAppFont(ctx) ));
            out.print("\n\n");
            // Session timeout in seconds from configuration, with 1800 as the fallback passed to
            // checkInt. The warning comes one sixth of it before expiry. With 1800, WARNING_TIME
            // is 300, the scripts wait (1800-300)*1000 = 1500000 ms, and the prompt says 300/60 =
            // 5 minutes. Integer division means a timeout of 100 gives a warning of 16 seconds and
            // a prompt of 0 minutes.
            final int MAX_INACTIVE_INTERVAL = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
            final int WARNING_TIME = MAX_INACTIVE_INTERVAL/6;
            // There are two client strategies. Under IE4 a hidden form is submitted into an
            // invisible iframe; otherwise a small popup asks the question and submits. Both
            // reschedule themselves, waiting the threshold minus the time already passed since the
            // last post.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
             out.print(String.valueOf(  WARNING_TIME/60 ));
             out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
             out.print(String.valueOf(  WARNING_TIME/60 ));
             out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
             out.print(String.valueOf(  (MAX_INACTIVE_INTERVAL-WARNING_TIME)*1000 ));
             out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( String.valueOf(UtilBean.getToolbarPos(ctx) ));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
            // building path of active page
         StringBuffer pathAr = new StringBuffer();
         // pathToRoot starts as the plain, unlinked name of this page and grows toward the top
         // menu.
         StringBuffer pathToRoot = new StringBuffer();
               
               // The color scheme is resolved from the current page's menu once, and its separator
               // image is reused for every level of the path.
               TopMenu2 currMenu = ctx.getMenu(subMenu);
               IColorScheme cs = ctx.getGUIContext().getColorScheme(currMenu.getColorSchemeName());
               pathAr.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
               
               pathToRoot.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
               pathToRoot.append("<b><font color='#111111'>");
               pathToRoot.append(currMenu.getMainPageName(ctx));
               pathToRoot.append("</font></b></td>");
               
               // Each step up prepends the parent as a linked cell plus a separator, so the
               // finished row reads from the top menu down to this page. For example, menus Root >
               // Content > this page give Root link, separator, Content link, separator, page
               // name.
               while((currMenu.getParentMenu()) != null)
               {
                  currMenu = currMenu.getParentMenu();
                  // The top menu (no parent) is labelled with its own name; intermediate menus use
                  // their main page name.
                  String title = null == currMenu.getParentMenu() ? currMenu.getName() 
                                                                  : currMenu.getMainPageName(ctx);
                  StringBuffer temp = pathToRoot;
                  pathToRoot = new StringBuffer();
                  pathToRoot.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                  pathToRoot.append(ctx.getPageURL(currMenu.getMainPageId()));
                  pathToRoot.append("'><b><font color='#111111'>");
                  pathToRoot.append(title);
                  pathToRoot.append("</font></b></a></td>");
                  pathToRoot.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                  pathToRoot.append(temp);
               }
               pathAr.append(pathToRoot);
               pathAr.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // Only pages with the add flag push a bookmark entry into the links list of the
            // surrounding frameset.
            if (ctx.getPageAddFlag(subMenu))
            {
               // The snippet is markup, and it goes through escapeForJS before being placed inside
               // a single-quoted script string.
               String snippet = "<a class=popupMenu target=rightframe href=\"" +
                                ctx.getPageURL(subMenu) + "\">" + 
                                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
               
               out.print("\n   page_bookmark_mylinks_submenu_id = '");
               out.print( String.valueOf(ctx.getPageId(subMenu)));
               // The script walks top.frames[0].frames[0].frames[0] and calls addLink only when
               // every frame and LastVisitedModule.instance exist, so the page still loads outside
               // that frameset.
               out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
               out.print( String.valueOf(subMenu));
               out.print("', '");
               out.print( String.valueOf(austin.util.StringUtils.escapeForJS(snippet)));
               out.print("');\n           }\n        }\n    }\n");
            } 
            // The breadcrumb HTML is written into the parent document's path_of_active_page
            // element only when that element exists. Its own tags use single-quoted attributes,
            // which keeps the double-quoted script string intact.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( String.valueOf( pathAr.toString()));
            out.print("\";\n    }\n}\n\n</script>\n\n");


 
            // This closes the header span, and the body span opens next, so the two timings do not
            // overlap.
            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));            

            // Begin Body
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));            

            // Enclose the contents of the page in an IF block
            
            if (page_access_denied)
            {
               // The privilege failure is reported in place of the page body; the flag is local
               // so only this one request is affected.
               out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
               out.println("You do not have privilege to access this page.<br>");
               out.println(ctx.getGUIContext().getLook().endParagraph());
            }
            else
            {
               // This area is reserved for the JSP view.
               
               out.print("\n");
               // Begin page body
               out.print("\n\n<script language=\"JavaScript\">\n\nfunction submit_schedule_information_form(id)\n{\n    var f = document.schedule_information_form;\n    f.sch_id.value = id;\n    f.submit();\n    return true;\n}\n\n</script>\n\n");
                  // The back link is built from the request and used twice below, once for the
                  // back table and once for hidden fields in the status form.
                  final BackLink link = new BackLink(fuzaoRequest);
   
                  // checkCategoryTreeId turns each raw parameter into an int id before any tree
                  // lookup.
                  final int srcCategoryTreeId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("src_ctr_id"));
                  final int dstCategoryTreeId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("dst_ctr_id"));
                  String message = "";
   
                  try {
                     // Each tree is looked up by id only to get its name for the job description.
                     final INamed srcTree = ctx.getCatalogMgr().getCategoryTreeById(srcCategoryTreeId);
                     final INamed dstTree = ctx.getCatalogMgr().getCategoryTreeById(dstCategoryTreeId);
   
                     final int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                     final ExecutableEnum execEnum = ExecutableEnum.CCMUPDATEITEMS_ENUM;
   
                     // The two tree ids travel to the job through these attributes, under the keys
                     // src_cat_tree_id and dst_cat_tree_id.
                     final Attributes attr = new Attributes();
                     attr.addToValues("src_cat_tree_id", srcCategoryTreeId);
                     attr.addToValues("dst_cat_tree_id", dstCategoryTreeId);
   
                     // Job arguments are the CCMUPDATEITEMS executable, a description with both
                     // tree names in bold, the submitting user, the effective company id from the
                     // security data, the attributes and the character 'N'.
                     final Job job = new Job(ctx,
                                             execEnum,
                                             "Updating items to the hierarchy map from hierarchy <b>"+srcTree.getName()+
                                             "</b> to hierarchy <b>"+dstTree.getName()+"</b>",
                                             userId,
                                             ((IUserData) ctx.getSecurityContext()).getEffCmpId(),
                                             attr,
                                             'N');
   
                     //schedule the job
                     final Schedule schedule = new Schedule(ctx, -1, "Hierarchy Map Item Update", ScheduleTypeEnum.IMMEDIATE_ENUM);
                     // The schedule is attached before insertToDb, and its id is read only after
                     // that call. It was built with -1 in the id position.
                     job.addSchedule(schedule);
                     job.insertToDb();
   
                     // The id goes unquoted into the onClick call. The script at the top of the
                     // body puts it into the sch_id field and submits the form to the schedule
                     // popup page.
                     final String scheduleId = ""+schedule.getScheduleId();                  
                     message = "Your request for updating items to the hierarchy map has been scheduled for immediate execution."+
                               " You can <a href='' onClick='submit_schedule_information_form("+scheduleId+"); return false'>"+
                               " check the scheduled job status </a>.";
                  }
                  catch (AustinException ex) {
                     // On an AustinException only this error box is printed and message stays
                     // empty, so the paragraph below shows no text. Other exceptions reach the
                     // outer catch instead.
                     out.println(UtilBean.showError(ctx, "Failed to schedule item update for hierarchy map"));
                  }               
   
                 //display messages
                  out.print("\n        \n");
                  // Prints the result paragraph whether or not scheduling succeeded, followed by
                  // the back table.
                  out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu,"Loading hierarchy map",-1)));
                  out.print("\n");
                  out.print( String.valueOf(message));
                  out.print("\n");
                  out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                  out.print("\n");
                  out.print( String.valueOf(link.displayBackTable(ctx)));
                  // This form is the target of submit_schedule_information_form, and getIntoForm()
                  // carries the back-link state into the popup request.
                  out.print("\n\n<form method=post name=schedule_information_form action='");
                  out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCHEDULE_POPUP)));
                  out.print(" '>\n<input type=hidden name=sch_id>\n");
                  out.print( String.valueOf(link.getIntoForm()));
                  out.print("\n</form>\n\n\n\n");
                  
               // End of forms
               out.print("\n");
               out.print("\n");
               out.print("\n");
               out.print("\n\n\n<!-- start footer -->\n\n");
               
            }
            
            
            // Closes the body span. It runs for both the denied and the normal branch, so
            // begin/end stay paired.
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));            

            // The client time is computed in the browser, and the server time from the timer is
            // appended to the same string by the next step.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            // A timer or statistics failure is only printed, so it can never replace the rendered
            // page with the error script.
            try {
               t.stop();
               out.println("sPerformance += \"[Server (ms): " + t.getDiff() + "]\";");
               
               // Records this request's server milliseconds against the page id.
               AustinPerformance.update(subMenu, t.getDiff());
            }
            catch (Throwable th) { th.printStackTrace(); }
         out.print("\n// alert(sPerformance);\n</script>\n\n");
         out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));

            // end of include file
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
        catch (Throwable e5)
        {  String errorCode = "<script language=\"JavaScript\">\n" +
                           "top.document.location.href = \"" +
                           Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                           "</script>\n";
         // The default error output is a script that sends the whole window (top) to the static
         // error page. It is replaced by an error box holding the stack trace only when
         // exception_visible is "true" and ctx.isAustin() holds.
         try
         {
            // AustinExceptions are not logged here; any other Throwable is logged under
            // jsp.footer.
            if (!(e5 instanceof AustinException))
               Logger.getLogger("jsp.footer").error("Not an AustinException", e5);

            if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                ctx.isAustin())
            {
               CharArrayWriter writer = new CharArrayWriter(1000);
               
               PrintWriter wr = new PrintWriter(writer);
               // The trace is written into a CharArrayWriter, so it can be shown in the error box
               // instead of going to the server's standard error.
               e5.printStackTrace(wr);
               errorCode = UtilBean.showError(ctx, writer.toString());
               wr.close();
            }
         }
         catch (Throwable t) {}
         finally {out.println(errorCode);}
        }
        finally

        {
            // Unwind the transcontext in the finally clause so that no matter what
            // the exception, the thread and connection is always disassociated.

            try
            {
               // cleanUp first releases whatever the page left open. Then a separate transaction
               // is opened only for the performance dump and committed. Any failure there rolls
               // back and is logged, and the last cleanUp runs either way.
               ctx.getDBContext().cleanUp();
               // Closes the outermost span opened at the start of the inner try, before dump() is
               // called.
               ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));            

               ctx.getDBContext().useTransaction();
               ctx.getPerfLog().dump();
               ctx.getDBContext().commit();
            }
            catch (Throwable tw)
            {
               ctx.getDBContext().rollback();
               tw.printStackTrace();
               Logger.getLogger("jsp.footer").error("Performance: rollback", tw);
            }
            finally
            {
               // We always want a clean quit/exit.
               ctx.getDBContext().cleanUp();
            }

            // This pairs with registerJSP at the start of the inner try. Because it sits in the
            // finally, it also runs after an error in the page.
            FuzaoThread.unregisterThread(); 
        } 

      // This runs after cleanup, so a forward URL set during the page is followed only once the
      // database context is released. The unauthenticated path at the top has already returned and
      // never reaches this.
      if (null != ctx && null != ctx.getGUIContext()  &&  ctx.getGUIContext().isJSPForwardSet()) 
      {
         final StringBuffer strParam = new StringBuffer("");
         // Keys and values are cast to String and appended unencoded. The first pair opens with ?
         // and later pairs with &, so {a=1, b=2} gives ?a=1&b=2, in the map's iteration order.
         final HashMap fwdHm = ctx.getGUIContext().getJSPForwardParams();
         if (null != fwdHm && fwdHm.size() > 0) 
         {
            final Set entrySet = fwdHm.entrySet();
            final Iterator itr = entrySet.iterator();
            int ic = 0;

            while (itr.hasNext()) 
            {
               final Map.Entry me = (Map.Entry) itr.next();
               final String paramid = (String) me.getKey();
               final String paramvalue = (String) me.getValue();
               if (ic == 0) 
               {
                 strParam.append("?"+paramid+"="+paramvalue+"");
               } 
               else
               {
                  strParam.append("&"+paramid+"="+paramvalue+"");
               }
               ic++;
            }
         }

       
          // Discards the page HTML still in the buffer so the forward target renders alone. Under
          // the JSP rules clear() throws an IOException if the buffer was already flushed, and
          // that ends up in the outer catch.
          out.clear();
         
         pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + strParam.toString());
          return;
      }

          
      out.print("\n");
      out.print("\n");
      out.print("\n");

        } catch (Throwable e) {
            // Pops any nested body writers back to the page's own writer before handing the error
            // to the container's page-exception handling.
            while (out != null && out != _originalOut) { out = pageContext.popBody(); }
                ((PageContextImpl) pageContext).handlePageException(e);
        }
    }
  }
