/*
 * A WebLogic JSP page class that checks the session's login and view privilege, renders the
 * standard application header (title, stylesheets, session-timeout script, breadcrumb path), then
 * shows four configuration files from the etc directory with line numbers. _jspService drives the
 * request: it gets or creates the per-session AustinContext and forwards to the login page if the
 * security context is invalid. When access is denied it marks the context invalid, so the body
 * prints a warning instead of the files. Its finally block ends performance logging, commits or
 * rolls back the DB context and unregisters the thread. displayContent renders each file, and
 * _isStale/_staticIsStale report whether the page or its included fragments changed.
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_admin.util.SvcUtils;

import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __adm_cfg_properties extends JspBase 
                                  implements StaleIndicator
{

    /**
     * Page identifier used for every context lookup in this page: URL, page id, title, menu,
     * access rules, the activity log row and the performance timers. It is static, so every
     * request and thread sees the same value.
     */
    static int  subMenu =  ResourceList.PAGE_OBJ_ADM_CFG_PROPERTIES;
    static final String cvsHeader   = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/adm_cfg_properties.jsp#1 $";
    static final String cvsTagName  = "$Name$";

    /**
     * Returns an HTML block for one file: a title bar with the path, then every line prefixed with
     * its number starting at 1. For example, "a<b" on the first line becomes "  1: a&lt;b". Only
     * '<' is replaced. If opening or reading fails, "Error reading file" is appended after any
     * lines already read, so the output can be partial. The closing </pre> is added either way.
     */
    public String displayContent(String fileName)
    {
        // The capacity of 5000 only presizes the buffer; longer files make it grow.
        StringBuffer buf = new StringBuffer(5000);
        // The title bar is written before any read, so it appears even when the file is missing. A
        // null fileName makes the FileReader constructor throw a NullPointerException, which the
        // catch below turns into the error line.
        buf.append("<table width='100%'><tr bgcolor='#d4d4d4'><td><b>"+fileName+"</b></td></tr></table>");
        buf.append("<pre>\n");

        BufferedReader br = null;
        try 
        {
            br = new BufferedReader(new FileReader(fileName));
            String aLine=null;
            int lineNumber=1;
            // readLine strips line terminators, so each line gets its own "\n" back. An empty file
            // produces only the opening and closing pre tags.
            while(null != (aLine = br.readLine()))
            {
                buf.append("  "+(lineNumber++) +": ");
                buf.append(StringUtils.replaceString(aLine,"<","&lt;"));
                buf.append("\n");
            }

        }
        catch(Exception e)
        {
            buf.append("Error reading file\n");
        }
        finally
        {
            // br stays null when the FileReader constructor fails, so there is nothing to close. A
            // failing close is swallowed so it cannot replace the text already built.
            if (null != br)
            {
                try { br.close(); } catch (Exception ignore) {}
            }
        }
        buf.append("</pre>\n");
        
        return buf.toString();
    }

    /**
     * Asks the servlet context, cast to StaleChecker, about the page itself and then five included
     * fragments in a fixed order. It returns true at the first resource reported stale. Each check
     * passes the timestamp and build string recorded for that resource.
     */
    public boolean _isStale() {
    		StaleChecker sc = 
           (StaleChecker) this.getServletConfig().getServletContext();
       
    		Object wrapper = null;
    		long wrapperTime = 0;
    		
       if (sc.isResourceStale("/administration/adm_cfg_properties.jsp", 1130213761000L, "7.0.2.0")) {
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
   /**
    * Same six checks in the same order as _isStale, but with the checker supplied by the caller so
    * it can run without an instance. Both lists must be changed together when the includes change.
    */
   public static boolean _staticIsStale(StaleChecker sc) {
       Object wrapper = null;
       long wrapperTime = 0;
       if (sc.isResourceStale("/administration/adm_cfg_properties.jsp", 1130213761000L, "7.0.2.0")) {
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

   public void _jspService(HttpServletRequest request, HttpServletResponse response)
       throws IOException, ServletException
   {

       ServletContext application = this.getServletConfig().getServletContext();
       JspFactory jspxFactory = null;
       PageContext pageContext = null;
       HttpSession session = null;
       Object page = this;

       JspWriter out  = null;
       JspWriter _jspx_out = null;

       // The page context is created with a session, an 8192-byte buffer and auto-flush. out and
       // _jspx_out start as the same writer so the outer catch can pop nested body writers back to
       // it.
       jspxFactory = JspFactory.getDefaultFactory();
    	   pageContext = jspxFactory.getPageContext(this, request, response, 
    			   null, true, 8192, true);
    	   _jspx_out = out = pageContext.getOut();
     
       // getSession(true) creates a session when none exists, so session is never null below.
       session = ((HttpServletRequest) request).getSession(true);
   try { 

           // These newline prints are template whitespace. They only fill the buffer, and
           // out.clear() discards them before any forward.
           out.print("\n");

           out.print("\n");

           
           out.print("\n");

           out.print("\n\n");

           out.print("\n");

           

           out.print("\n\n");

           out.print("\n\n");

           out.print("\n");
 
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

          

           // The no-cache headers must be set before the buffer is first flushed. Nothing has been
           // flushed yet because the 8192-byte buffer still holds only whitespace.
           response.setHeader("Pragma", "no-cache");          
           response.setHeader("Expires", "-1");          
           response.setHeader("Cache-Control", "no-cache");              
          
           out.print("\n\n");

           out.print("\n\n");

           
(response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
          
           out.print("\n");
 
       out.print("\n");

   
      // Double-checked locking on the session: the unsynchronized read serves the common case. The
      // second read inside the lock stops two concurrent first requests from creating two
      // contexts, so they share one.
      AustinContext ctxVar = (AustinContext)session.getAttribute("ctx");
      if (ctxVar == null) {
          synchronized(session) {
              ctxVar = (AustinContext)session.getAttribute("ctx");
              if (ctxVar == null){
                  ctxVar = new AustinContext();
                  session.setAttribute("ctx",ctxVar);
              }
          }
      }

      
       out.print("\n");

      
      
      // When the user is not logged in, the requested URI is passed through the GUI context's
      // validateGotoURL and stored as the forward URL. The request is then forwarded to the login
      // page. The return happens before the inner try, so none of its cleanup runs. registerJSP
      // has not run at this point either.
      if (!ctxVar.getSecurityContext().isValid())
      {
          HttpServletRequest fRequest = new FuzaoRequest(request);
          String requestURI = fRequest.getRequestURI();

          String gotoURL = ctxVar.getGUIContext().validateGotoURL(requestURI);  
          ctxVar.getGUIContext().setJSPForwardURL(gotoURL);
          
          out.print("\n");
 // clear() drops the buffered whitespace; forward needs an uncommitted response.
 out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctxVar, ResourceList.PAGE_OBJ_ENTER_LOGIN)));


           return ;
      }

      
      try 
      {
          // Registers this page's URL with the current thread. The matching
          // FuzaoThread.unregisterThread call is at the end of the finally block below.
          FuzaoThread.registerJSP(ctxVar.getPageURL(subMenu));
        
          /**
           * Include login validation */
         
          FuzaoRequest freq = new FuzaoRequest(request);
          // The log is reset and the whole-page timer "Page::" is started. It is ended in the
          // finally block just before the log is dumped.
          ctxVar.getPerfLog().reset();          
          ctxVar.getPerfLog().begin("Page::"+ctxVar.getPageURL(subMenu)); 
          
          // no view privilege, except for pages that are always reachable
          boolean noAccess = !(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE || 
                      subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) && 
                      !ctxVar.getSecurityContext().hasAccess(
                              ObjectActionInfo.getObjectActionId(ctxVar.getPageId(subMenu) + "__view")) &&
                      !(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                          subMenu == ResourceList.PAGE_OBJ_RENDERER ||
                          subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
                          subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);
          // these are Austin employee only modules              
          boolean austinOnly = ctxVar.getPageAustinOnlyFlag(subMenu) && !ctxVar.isAustin();
          
          // A denied request is not stopped here. The context is marked invalid, the header is
          // still rendered, and the body branch prints a warning instead of the files. Unless
          // subMenu equals one of the exempt pages listed above, noAccess is simply the lack of
          // the action "<page id>__view". Pages whose id starts with "HELP_" pass even when
          // noAccess or austinOnly is true.
          if ((noAccess || austinOnly) && 
                  !ctxVar.getPageId(subMenu).startsWith("HELP_")) // allow help to be viewed
          {
                  ctxVar.setValid(false); 
          }


          ctxVar.getGUIContext().setCurrentSubMenu(subMenu);

          // companyId is used below only for the activity log row written when ctxVar.isAustin()
          // is true.
          int companyId = ctxVar.getCompanyId();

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

      // initialTime is the client-side start time. The footer script subtracts it from the current
      // time to report client milliseconds.
      out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      out.print("\n<script language=\"JavaScript\">\n" + 
                "    var pagectx = new Object();\n" + 
                "</script>\n") ;

          
      // This second assignment resets initialTime, so client time is measured from this point in
      // the page.
      out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n");

      // start create timer
      AustinTimer timeit = new AustinTimer(); 

      // The server-side timer timeit was created just above; the footer reads it to report server
      // milliseconds. A "locale" parameter is split on '_' into language, country and variant. For
      // example "en_US" gives ("en","US",""), "en" gives ("en","",""), and an empty value gives
      // ("","",""). Tokens after the third are ignored.
      if ((null != freq.getParameter("locale")))
      {
           String localeString = freq.getParameter("locale");
           String l_language = "";
           String l_country = "";
           String l_variant = "";
           StringTokenizer st = new StringTokenizer(localeString,"_");
           if (st.hasMoreTokens())
           {
               l_language = st.nextToken();
               if (st.hasMoreTokens())
               {
                   l_country = st.nextToken();
                   if (st.hasMoreTokens())
                   {
                       l_variant = st.nextToken();
                   }
               }
           }
           ctxVar.getLocaleContext().setLocale(new java.util.Locale(l_language,l_country,l_variant));
      }
      
      // Only bit 0 of the log flag enables activity logging. For example, flag 3 logs and flag 2
      // does not.
      if ((ctxVar.getSecurityContext().getLogFlag() & 1) == 1)
      {  
      int userId = ctxVar.getSecurityContext().getUserId(); 
      
      // For isAustin users the row records the context's company; for everyone else it records the
      // company from the security context.
      int companyId2 = ctxVar.isAustin() ? companyId : ctxVar.getSecurityContext().getCompanyId();

      GenSecLogUseractivity logUA = new GenSecLogUseractivity(
              userId,
              companyId2,
              subMenu,
              new Date());
      // The insert runs inside the page try, so a failure here leads to the error-page handling in
      // the catch below.
      GenSecLogUseractivityTable.insert(ctxVar, logUA);
      }
       
      ctxVar.getLocalContext().setPage(subMenu); 
      
      // The header timer is ended once the breadcrumb script has been written, before the body
      // timer starts.
      ctxVar.getPerfLog().begin("Page::Header::"+ctxVar.getPageURL(subMenu)); 
      
      // The look is rebuilt before its stylesheet is printed below, so a "display_look" parameter
      // takes effect on this same response.
      if ((null != freq.getParameter("display_look")))
      {
          ctxVar.getGUIContext().buildLook(freq.getParameter("display_look"));
      }

      
      out.print("\n\n\n" +
                "<html>\n" + 
                "<head>\n" + 
                "<title>");
           out.print(Tools.displayTitle(ctxVar, subMenu));
        
          out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" + 
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
          out.print(Const.CHARSET_VALUE);
          out.print("\">\n" + 
                "\n");
           out.print(UtilBean.getHeadFont());
          out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
          out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n" + 
                     "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" + 
                     "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" + 
                     "\n" + 
                     "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" + 
                     "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n" + 
                     "\n" + 
                     "<script>\n" + 
                     "function nyi() { alert('not yet implemented');}\n" + 
                     "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" + 
                     "//Menu.prototype.mouseHoverDisabled = true;\n" + 
                     "Menu.prototype.showTimeout = 250;\n" + 
                     "Menu.prototype.closeTimeout = 250;\n" + 
                     "</script>\n" + 
                     "\n" + 
                     "\n");
  
          out.print("\n\n");

          out.print(ctxVar.getGUIContext().getLook().getStyleSheet());

          out.print("\n\n");

          out.print(UtilBean.getAppFont(ctxVar));

          out.print("\n\n");

          int iNumSecondsInMins = 60;
          // The interval is treated as seconds: it is divided by 60 to print minutes and
          // multiplied by 1000 for setTimeout. 30 * 60 = 1800 is passed as the fallback to
          // checkInt.
          int iMaxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * iNumSecondsInMins) ; // 30 mins
          // With 1800 seconds this is 300, so the warning fires after (1800 - 300) * 1000 =
          // 1,500,000 ms and says 300 / 60 = 5 minutes. Integer division truncates: an interval of
          // 100 gives 16 seconds and a message of 0 minutes.
          int iMinsLeftWhenConfirmDialogPops = iMaxInactiveInterval / 6; // when 1/6 of MaxInactiveInterval is left, the confirm dialog will pop up
          out.print("\n<script language=\"JavaScript\">\n" + 
                    "\n" + 
                    "\n" + 
                    "    setLastPostTime();\n" + 
                    "    function resetTrigoSessionIE4()\n" + 
                    "    {\n" + 
                    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + 
                    "        if (timeSinceLastPost >= ");
          // The same delay expression is printed seven times in this script. Any change to the
          // timing formula must be made in every place.
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print(")\n" + 
                    "        {\n" + 
                    "            if (window.confirm(\"Your session will time-out in ");
          out.print(String.valueOf(iMinsLeftWhenConfirmDialogPops / iNumSecondsInMins));
          out.print(" minutes. Would you like to reset your session with the server?\"))\n" + 
                    "            {\n" + 
                    "                var f = document.reset_session_form;\n" + 
                    "                f.submit();\n" + 
                    "                window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print(");\n" + 
                    "            }\n" + 
                    "        }\n" + 
                    "        else\n" + 
                    "        {\n" + 
                    "            window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          // When the delay has not yet passed, the check is rescheduled for only the remaining
          // time: delay minus timeSinceLastPost.
          out.print("-timeSinceLastPost);\n" + 
                    "        }\n" + 
                    "    }\n" + 
                    "\n" + 
                    "    function resetTrigoSessionPopup(a) {\n" + 
                    "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + 
                    "        if (timeSinceLastPost >= ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          // The popup path opens a small centered window. That window asks the question, submits
          // its own form to /blank.jsp if the user agrees, and reschedules the check on its
          // opener.
          out.print(")\n" + 
                    "        {\n" + 
                    "            h = 100;\n" + 
                    "            w = 100;\n" + 
                    "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n" + 
                    "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" + 
                    "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n" + 
                    "                \n" + 
                    "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" + 
                    "            reset_session_window.document.writeln('<html><body>');\n" + 
                    "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" + 
                    "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" + 
                    "            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
          out.print(String.valueOf(iMinsLeftWhenConfirmDialogPops / iNumSecondsInMins));
          out.print(" minutes. Would you like to reset your session with the server?\"))');\n" + 
                    "            reset_session_window.document.writeln('    {');\n" + 
                    "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" + 
                    "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print(");');\n" + 
                    "            reset_session_window.document.writeln('    }');\n" + 
                    "            reset_session_window.document.writeln('<\\/script>');\n" + 
                    "            reset_session_window.document.writeln('</body></html>');\n" + 
                    "            reset_session_window.close();\n" + 
                    "        }\n" + 
                    "        else\n" + 
                    "        {\n" + 
                    "            window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print("-timeSinceLastPost);\n" + 
                    "        }\n" + 
                    "    }\n" + 
                    "\n" + 
                    "    if (IE4)\n" + 
                    "    {\n" + 
                    "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n" + 
                    "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n" + 
                    "        document.writeln(\" action='/blank.jsp'></form>\");\n" + 
                    "        window.setTimeout(\"resetTrigoSessionIE4()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print(");\n" + 
                    "    }\n" + 
                    "    else\n" + 
                    "    {\n" + 
                    "        window.setTimeout(\"resetTrigoSessionPopup()\", ");
          out.print(String.valueOf((iMaxInactiveInterval - iMinsLeftWhenConfirmDialogPops)*1000));
          out.print(");\n" + 
                    "    }\n" + 
                    "</script>\n" + 
                    "\n" + 
                    "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n" + 
                    "\n");
           out.print(UtilBean.getToolbarPos(ctxVar));
          out.print("\n\n" +
                    "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n" + 
                    "\n" + 
                    "<style type=\"text/css\">\n" + 
                    ".coolButton\t{width: 20; height: 20; margin: 1px;}\n" + 
                    "</style>\n" + 
                    "\n" + 
                    "</head>\n" + 
                    "\n" + 
                    "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
           StringBuffer pathOfActivePage = new StringBuffer();
          StringBuffer pathOfActivePage_flipside = new StringBuffer();
          
          // The breadcrumb is assembled from the menu of this page and its chain of parent menus,
          // using that menu's color scheme for the separator images.
          TopMenu2 menu = ctxVar.getMenu(subMenu);
          IColorScheme colorScheme = ctxVar.getGUIContext().getColorScheme(menu.getColorSchemeName());
          pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

          String mainPageName = null;

          
          // write the name of the current module into the path of active page
          pathOfActivePage_flipside.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          pathOfActivePage_flipside.append("<b><font color='#111111'>");
          // The current module is the first cell built and the only one with width 100%, so it
          // fills the remaining row space at the right end.
          pathOfActivePage_flipside.append(menu.getMainPageName(ctxVar));
          pathOfActivePage_flipside.append("</font></b></td>");

          // now add all the parent menus until we get to the top
          while (null != menu.getParentMenu())
          {
              menu = menu.getParentMenu();
              mainPageName = null != menu.getParentMenu() ?
                  menu.getMainPageName(ctxVar) :
                  menu.getName();
                      
              StringBuffer buf = pathOfActivePage_flipside;
              pathOfActivePage_flipside = new StringBuffer();
              
              pathOfActivePage_flipside.append("<td valign='middle' nowrap style='font-size:7pt'>"+
                      "<a target=rightframe "+
                      "href='"+ctxVar.getPageURL(menu.getMainPageId())+"'><b><font color='#111111'>"+mainPageName+"</font></b></a>"+
                      "</td>");

              // insert the separator image
              pathOfActivePage_flipside.append("<td valign='middle'>");
              pathOfActivePage_flipside.append(colorScheme.getSeparatorImgTag(ctxVar));
              pathOfActivePage_flipside.append("</td>");
              pathOfActivePage_flipside.append(buf);
          }

          // The cells are wrapped in a single-row table.
          pathOfActivePage.append(pathOfActivePage_flipside);
          
          pathOfActivePage.append("</tr></table>");

          

          out.print("\n\n" +
                    "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n" + 
                    "\n" + 
                    "<script language='JavaScript'>\n" + 
                    "\n" + 
                    "var page_bookmark_mylinks_extra = '';\n" + 
                    "var page_bookmark_mylinks_title = '';\n" + 
                    "var page_bookmark_mylinks_submenu_id = '';\n");

           // When the page's add flag is set, the script adds a link to this page to the
           // last-visited list in the left frame. popupMenuHTMLString is passed through
           // escapeForJS because it is embedded in a single-quoted JavaScript string. Each frame
           // in the chain is null-checked before use.
           if (ctxVar.getPageAddFlag(subMenu))
           { 
               String popupMenuHTMLString = "<a class=popupMenu target=rightframe href=\""+
                  ctxVar.getPageURL(subMenu)+"\">"+
                  "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ctxVar.getPageTitle(subMenu) +"</td></a>";
           
                  out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print(ctxVar.getPageId(subMenu));
                  out.print("';\n   var trigoframe = top.frames[0];\n" + 
                            "    if (trigoframe != null)\n" + 
                            "    {\n" + 
                            "        var contentframe = trigoframe.frames[0];\n" + 
                            "        if (contentframe != null)\n" + 
                            "        {\n" + 
                            "           var leftfrm = contentframe.frames[0];\n" + 
                            "           if (leftfrm != null\n" + 
                            "               && leftfrm.LastVisitedModule != null\n" + 
                            "               && leftfrm.LastVisitedModule.instance != null)\n" + 
                            "           {\n" + 
                            "               leftfrm.LastVisitedModule.instance.addLink('");
          out.print(subMenu);
                  out.print("', '");
          out.print(StringUtils.escapeForJS(popupMenuHTMLString));
                  out.print("');\n" + 
                            "           }\n" + 
                            "        }\n" + 
                            "    }\n");
                  }

          out.print("\n\nif (window.parent)\n" + 
                    "{\n" + 
                    "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" + 
                    "    {\n" + 
                    "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
          // The breadcrumb HTML uses single-quoted attributes so it can sit inside this
          // double-quoted JavaScript string. It is written into the parent document's
          // path_of_active_page element.
          out.print(pathOfActivePage.toString());
          out.print("\";\n" + 
                    "    }\n" + 
                    "}\n" + 
                    "\n" + 
                    "</script>\n" + 
                    "\n");
           
      ctxVar.getPerfLog().end("Page::Header::"+ctxVar.getPageURL(subMenu));

     ctxVar.getPerfLog().begin("Page::Body::"+ctxVar.getPageURL(subMenu));
  
     // ctxVar was marked invalid by the access checks above, so only the warning paragraph is
     // printed in place of the file contents.
     if (!ctxVar.isValid())
     {
             out.println(ctxVar.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
             out.println("You do not have privilege to access this page.<br>");
             out.println(ctxVar.getGUIContext().getLook().endParagraph());
             ctxVar.setValid(true); // so we can show the footer
     }
     else
     {
    
      out.print("\n");

 out.print("\n\n");

           // begin logic specific to this page

           out.print("\n\n");
 // end logic specific to this page
      
      out.print(displayContent(SvcUtils.findFileInEtc("austin.properties")));
      out.print("\n");

      // Each file is looked up separately with SvcUtils.findFileInEtc and rendered in its own
      // block. An unreadable file only puts the error line in its own section.
      out.print(displayContent(SvcUtils.findFileInEtc("admin_properties.xml")));
      out.print("\n");

      out.print(displayContent(SvcUtils.findFileInEtc("docstore_mount.xml")));
      out.print("\n");

      out.print(displayContent(SvcUtils.findFileInEtc("data_entry_properties.xml")));
      out.print("\n\n");

      
           out.print("\n");

           out.print("\n");

           out.print("\n");

           

    out.print("\n\n\n" + "<!-- start footer -->\n" + 
              "\n");           
       }

     
     // The body timer is ended here for both the warning branch and the file-listing branch.
     ctxVar.getPerfLog().end("Page::Body::"+ctxVar.getPageURL(subMenu));
      
       out.print("\n\n<script>\n" + 
                 "if (null != initialTime)\n" + 
                 "{\n" + 
                 "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" + 
                 "}\n");
      // Stopping the timer and updating the performance statistics cannot break the page: any
      // Throwable is only printed.
      try {
          timeit.stop();
          out.println("sPerformance += \"[Server (ms): "+timeit.getDiff()+"]\";");
          trigo_perf.common.AustinPerformance.update(subMenu, timeit.getDiff());
      } catch (Throwable e) {
          e.printStackTrace();
      }
      
      out.print("\n// alert(sPerformance);\n" + 
                "</script>\n" + 
                "\n");
           // The bottom row is printed on both the warning branch and the file-listing branch.
           // This is why the warning branch set the context valid again.
           out.println(ctxVar.getGUIContext().getLook().displayBottomRow(subMenu));
          out.print("       \n" + 
                    "\n" + 
                    "</body>\n" + 
                    "</html>\n");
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
          // The default error output is a script that sends the top window to the static error
          // page.
          String errorPage = "<script language=\"JavaScript\">\n"
              + "top.document.location.href = \"" + Tools.getURL(ctxVar, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
              + "</script>\n";
          // administrator-only information
          try {
              // AustinException instances are not logged here; any other Throwable is logged to
              // "jsp.footer" with its stack trace.
              if (!(e instanceof AustinException))
              {
                  Logger.getLogger("jsp.footer").error("Not an AustinException", e);
              }
              
              // The stack trace replaces the redirect only when the "exception_visible" setting is
              // "true" and ctxVar.isAustin() holds.
              if ("true".equals(Configuration.getValue("exception_visible","")) && ctxVar.isAustin())
              {
                  // we do this so that we can see what error it was.
                  // if this is being shown, it should not be common
                  CharArrayWriter debugStackOutput = new CharArrayWriter(1000);
                      
                  PrintWriter errorOut = new PrintWriter(debugStackOutput);
                  e.printStackTrace(errorOut);
                  errorPage = UtilBean.showError(ctxVar, debugStackOutput.toString());
                  
                  errorOut.close();
              }
          } catch (Throwable t)
          {
          }
          finally
          {
              // Printing happens in finally, so the redirect is still written even if logging or
              // building the trace throws.
              out.println(errorPage);                
          }
      }
      finally 
      {
          // The finally block runs after both success and error. It cleans up the DB context,
          // closes the whole-page timer, and dumps the performance log inside a transaction. On
          // success the transaction is committed; on any failure it is rolled back, logged, and
          // cleaned up once more.
          try
          {
              ctxVar.getDBContext().cleanUp();
              ctxVar.getPerfLog().end("Page::"+ctxVar.getPageURL(subMenu));                    
              // The transaction is opened before dump so the performance log's writes are covered
              // by the commit that follows.
              ctxVar.getDBContext().useTransaction();
              ctxVar.getPerfLog().dump();
              ctxVar.getDBContext().commit();
          } catch (Throwable e) 
          {
              ctxVar.getDBContext().rollback();
              e.printStackTrace();
              Logger.getLogger("jsp.footer").error("Performance: rollback", e);
          }
          finally
          {
              ctxVar.getDBContext().cleanUp();
          }
          
          // Pairs with registerJSP at the start of the page try. It runs whether the page
          // succeeded or failed.
          FuzaoThread.unregisterThread();
      }
      

      
      // A forward URL set on the GUI context during this request replaces the rendered page. Its
      // parameters are appended in the map's iteration order, as stored: the first is prefixed
      // with '?' and the rest with '&'. For example {a=1, b=2} gives "?a=1&b=2", with HashMap
      // deciding the order.
      if ((null != ctxVar) &&
          (null != ctxVar.getGUIContext()) &&
          (ctxVar.getGUIContext().isJSPForwardSet()))
      {
          StringBuffer urlParams = new StringBuffer("");
          HashMap params = ctxVar.getGUIContext().getJSPForwardParams();
          int param_number = 0;
          if (null != params && params.size() > 0)
          {
              Iterator itr = params.entrySet().iterator();
              while (itr.hasNext())
              {
                  Map.Entry entry = (Map.Entry) itr.next();
                  String paramName = (String)entry.getKey();
                  String paramValue = (String)entry.getValue();
                  if (param_number == 0)
                  {
                          urlParams.append("?"+paramName+"="+paramValue+"");
                  }
                  else
                  {
                  urlParams.append("&"+paramName+"="+paramValue+"");
              }
              param_number++;
              }
          } 
          
      // clear() throws an IOException if part of the page was already flushed past the 8192-byte
      // buffer. That exception, like any forward failure, reaches the outer catch.
      out.clear(); pageContext.forward(ctxVar.getGUIContext().getJSPForwardURL() + urlParams.toString());


      
           return;
      } 
      
      out.print("\n");

      out.print("\n");

      out.print("\n");

      } // try 
      catch (Throwable t) 
      {                            
          
          // Pops any nested body writers until out is the page's original writer again, then
          // passes the Throwable to the container's page-exception handling.
          while (out != null && out != _jspx_out)
          {
              out = pageContext.popBody();
          }
          ((PageContextImpl)pageContext).handlePageException(t);

      }
  }

}
