/*
 * Serves the page where a user picks a report script, names or creates its input-parameter
 * document and chooses a distribution, then creates a report instance once the selection is
 * complete. _jspService keeps one context object per session that every step reads: it forwards
 * users who are not logged in to the login page, checks page access, writes the shared header
 * (session-timeout script, breadcrumb path, bookmark link), then the body, then a performance
 * footer. The body hands three selectors to a SelectBeanManager, saves the parameter document when
 * a name is chosen and inserts the report inside a transaction. For requests past the login check,
 * errors become a script that sends the browser to a static error page, and a finally block cleans
 * up the database context and stores the performance log. _isStale and _staticIsStale report
 * whether the page or any of its five included fragments changed.
 */
package jsp_servlet._trigo_report;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.InputParamsDocBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectDistribution;
import austin.selectBeans.SelectScript;
import austin.selectBeans.SelectTextFieldBean;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import trigo_connectivity.common.Distribution;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __report_def extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Page identifier used for every page lookup below: URL, page id, title, access flags,
     * performance labels and the activity log entry. It is static, so all requests share it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_REPORT_DEF;
    
static final java.lang.String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_report/jsp/report_def.jsp#1 $";
static final java.lang.String cvsTagName = "$Name:  $";
    /**
     * Returns true as soon as one of six resources, this page or one of its five included
     * fragments, is reported stale against its recorded value. It returns false only when none of
     * them is.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
        Object omitOldCode = null;
        long t = 0L;
          if (sc.isResourceStale("/trigo_report/report_def.jsp", 1130213837000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
            return false;
    }
    /**
     * Performs the same six checks in the same order as _isStale, but takes the StaleChecker as an
     * argument, so it can be called without an instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
           Object omitOldCode = null;
           long t = 0L;
          if (sc.isResourceStale("/trigo_report/report_def.jsp", 1130213837000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
          if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L,"7.0.2.0")) {
              return true;
          }
            return false;
    }               
                    
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {
      ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
      java.lang.Object page = this;
      // The writer buffers 8192 characters with autoflush. The out.clear() calls before each
      // forward discard only what is still in that buffer.
      javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
      // Passing true creates a session when none exists, so session is never null in the code
      // below.
      HttpSession session = request.getSession(true);
      try {              out.print("\n");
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

       // These three headers keep browsers and proxies from caching the page, whose content
       // depends on session state and posted form fields.
       response.setHeader("Pragma","no-cache");
       response.setHeader("Expires","-1");
       response.setHeader("Cache-Control","no-cache");              out.print("\n\n");
              out.print("\n\n");
              // The same Const.CHARSET_VALUE is written into the meta tag in the head, so the
              // header and the markup declare one charset.
              response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);              out.print("\n");
              Object omitOldCode = null;

  AustinContext austinContext  = null;

  java.lang.String contextName = "ctx";
  austinContext = (AustinContext) session.getAttribute(contextName);

  // Double-checked creation. The second lookup under the session lock stops two concurrent
  // requests of one session from each storing their own context, which would lose whatever was put
  // on the first.
  if(austinContext == null)
  {
    synchronized (session)
    {
      austinContext = (AustinContext) session.getAttribute(contextName);
      if(austinContext == null)
      {
        austinContext = new AustinContext();
        session.setAttribute(contextName,austinContext);
      }
    }
  }              out.print("\n");

   // When the user is not logged in, the requested URI (passed through validateGotoURL) is stored
   // as the forward target and the request goes to the login page. The return happens before the
   // try block, so no thread registration, performance section or database cleanup is involved.
   if (!austinContext.getSecurityContext().isValid())
   {
     FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

     String url = austinContext.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());

     austinContext.getGUIContext().setJSPForwardURL(url);
              out.print("\n");
              // Drops the blank lines already buffered, because a forward needs a response that is
              // not yet committed.
              out.clear();
     pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
     return;
   }

   try
   {
     // Pairs with FuzaoThread.unregisterThread in the finally block below.
     FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));

    // in case we have form fields to parse
     FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

     // The performance log is reset for each request. The "Page::" section opened here is closed
     // in the finally block, and the header and body sections are nested inside it.
     austinContext.getPerfLog().reset();
     austinContext.getPerfLog().begin("Page::" +  austinContext.getPageURL(subMenu));


     // True only when this page is none of the exempt pages and the security context lacks the
     // view action. For a page id X, the action looked up is "X__view".
     boolean noAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)  &&
                        (!austinContext.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu)+"__view"))) &&
                        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
     // Pages flagged as internal-only are denied whenever isAustin() is false.
     boolean isAustinInternal = austinContext.getPageAustinOnlyFlag(subMenu) && ! austinContext.isAustin();
     // Page ids that begin with "HELP_" (indexOf returns 0) are never denied. Denial only clears
     // the valid flag: the page still runs, and the body check below prints a warning in place of
     // the form.
     if ((noAccess || isAustinInternal) && austinContext.getPageId(subMenu).indexOf("HELP_")!=0)
     {
       austinContext.setValid(false);
     }





     // Set the submenu
     austinContext.getGUIContext().setCurrentSubMenu(subMenu);


     // Used as the logged company when isAustin() is true.
     int companyId = austinContext.getCompanyId();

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
    
    // Starts the server-side timer. It is stopped in the footer, where its difference is printed
    // and recorded per page.
    AustinTimer timer = new AustinTimer();
    
    // Splits the parameter on "_" into language, country and variant. "fr_CA" gives
    // ("fr","CA",""), "de" gives ("de","",""), and any tokens after the third are ignored.
    if (null != fuzaoRequest.getParameter("locale"))
    {
        String languageInfo = fuzaoRequest.getParameter("locale");
        
        String country = "";
        String lang = "";
        String variant = "";
        
        StringTokenizer st = new StringTokenizer(languageInfo, "_");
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
        
        austinContext.getLocaleContext().setLocale(new Locale(lang, country, variant));
    }

    // log the user activity if the user's log flag is set
    if ((1 & austinContext.getSecurityContext().getLogFlag()) == 1)
    {
        // Reached only when bit 0 of the log flag is set. A flag of 3 logs (3&1=1), a flag of 2
        // does not (2&1=0).
        int loginUserId = austinContext.getSecurityContext().getUserId();
        // When isAustin() is true, the activity is recorded against the context's current company
        // rather than the user's own company.
        int loginCompanyId = austinContext.isAustin() == true ? companyId : austinContext.getSecurityContext().getCompanyId();
        
        GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(loginUserId, loginCompanyId, subMenu, new Date()));
    }
    
    austinContext.getLocalContext().setPage(subMenu);
    
    austinContext.getPerfLog().begin("Page::Header::" +  austinContext.getPageURL(subMenu));
    
    // The look must be rebuilt before the head is written, because getLook().getStyleSheet() below
    // reads it.
    if (null != fuzaoRequest.getParameter("display_look") )
    {
      austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
    }              out.print("\n\n\n<html>\n<head>\n<title>");
              out.print( String.valueOf(Tools.displayTitle(austinContext, subMenu)));              out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");              out.print( String.valueOf(Const.CHARSET_VALUE));              out.print("\">\n\n");
              out.print( String.valueOf( UtilBean.getHeadFont() ));              out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
              out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
              out.print("\n\n");
              out.print( String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));              out.print("\n\n");
              out.print( String.valueOf( UtilBean.getAppFont(austinContext) ));              out.print("\n\n");
      // Session-warning timing, with 1800 s as the fallback interval. The warning window is one
      // sixth of the interval: for 1800 it is 300 s, so the timers fire (1800-300)*1000 = 1500000
      // ms after the last post and the message says 300/60 = 5 minutes. Integer division
      // truncates: an interval of 100 gives 16 s and "0 minutes".
      int init_second = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
      int warning_second = init_second/6;    
              // Two client variants share this timing. IE4 submits a form into a hidden iframe,
              // other browsers submit a form from a small popup. Both re-arm the timer with the
              // remaining time when the warning is not yet due.
              out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
              out.print( String.valueOf((init_second - warning_second) * 1000 ));              out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
              out.print( String.valueOf(warning_second / 60) );              out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
              out.print( String.valueOf((init_second - warning_second) * 1000 ));              out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
              out.print( String.valueOf(warning_second / 60) );              out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
              out.print( String.valueOf((init_second - warning_second) * 1000));              out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
              out.print( String.valueOf( UtilBean.getToolbarPos(austinContext) ));              out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
      
      // Build the menu path of the active page, from the top menu down to this page

      StringBuffer buf = new StringBuffer();
      // The breadcrumb cells run from the top menu down to this page. Each parent found while
      // climbing is put in front of the cells built so far.
      StringBuffer  prevs = new StringBuffer();
      TopMenu2 mymenu = austinContext.getMenu(subMenu);
      
      // The separator image for every level comes from the colour scheme of this page's own menu.
      IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(mymenu.getColorSchemeName());
      
      buf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
      prevs.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      prevs.append("<b><font color='#111111'>");
      prevs.append(mymenu.getMainPageName(austinContext));
      prevs.append("</font></b></td>");
      // Example chain Top > Reports > this page: the first pass prepends Reports plus a separator,
      // the second prepends Top, and the loop stops at Top because it has no parent.
      while (mymenu.getParentMenu() != null)
        {
            mymenu = mymenu.getParentMenu();

            // The top menu shows its menu name, and every lower level shows the name of its main
            // page.
            String s = null == mymenu.getParentMenu() ? mymenu.getName() : mymenu.getMainPageName(austinContext);
            
            // Prepending works by swapping buffers: the old content is appended after the new cell
            // and separator.
            StringBuffer prevs2 = prevs;
            prevs = new StringBuffer();
            prevs.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            prevs.append(austinContext.getPageURL(mymenu.getMainPageId()));
            prevs.append("'><b><font color='#111111'>");
            prevs.append(s);
            prevs.append("</font></b></a></td>");
            prevs.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext) + "</td>");
            prevs.append(prevs2);
        }
      buf.append(prevs);
      buf.append("</tr></table>");              out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages with the add flag, a link to this page is escaped for JavaScript and passed to
 // addLink in the left frame, provided that frame and its LastVisitedModule instance exist.
 if (austinContext.getPageAddFlag(subMenu) )
  { 
     String link = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">" +
                        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                        austinContext.getPageTitle(subMenu) + "</td></a>"; 
              out.print("\n   page_bookmark_mylinks_submenu_id = '");
              out.print( String.valueOf(austinContext.getPageId(subMenu)));              out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
              out.print( String.valueOf(subMenu));              out.print("', '");
              out.print( String.valueOf(austin.util.StringUtils.escapeForJS(link) ));              out.print("');\n           }\n        }\n    }\n");
   } 
              // The breadcrumb markup built above uses single-quoted attributes, which keeps it
              // from ending the double-quoted JavaScript string it is written into.
              out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
              out.print( String.valueOf( buf.toString() ));              out.print("\";\n    }\n}\n\n</script>\n\n");

    // The header section closes and the body section opens. Both are nested in the "Page::"
    // section.
    austinContext.getPerfLog().end("Page::Header::" +  austinContext.getPageURL(subMenu));
    austinContext.getPerfLog().begin("Page::Body::" +  austinContext.getPageURL(subMenu));

     // Does the user have privilege?
     if (!austinContext.isValid())
     {
       // A denied user sees this warning in place of the form.
       out.println((austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1)));
       out.println("You do not have privilege to access this page." + "<br>");
       out.println((austinContext.getGUIContext().getLook().endParagraph()));

       // The flag lives on the session context, so it is restored here and the next request is
       // checked afresh.
       austinContext.setValid(true);
     }
     else
     {              out.print("\n");
    

/***************************************************************************************************************************************
end trigo standard page header
****************************************************************************************************************************************/

    
    
    
    // Get the DocBean.
    
              out.print("\n\n");
  
BackLink      backLink          = null;
java.lang.String       backLinkDesc      = " Create/Edit Report";

// Records this page with its description as a back link, and displayBackTable shows it after the
// form.
backLink    = new BackLink(fuzaoRequest);

backLink.addNewLink(Tools.getURL(austinContext, subMenu), backLinkDesc, "");

  ScriptBean   script = null;
  InputParamsDocBean inputParam = null;
  
  // Defaults to "edit_report" when the doit parameter is missing.
  java.lang.String doitValue = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "edit_report");
  
  // The script, parameter-document and distribution beans are fetched through SessionBeanBasket
  // from the context, and the selectors below read and update them.
  script = SessionBeanBasket.getScriptBean(austinContext, 18);
  inputParam = SessionBeanBasket.getInputParamsDocBean(austinContext);
  
  Distribution distribution = SessionBeanBasket.getDistribution(austinContext);
  
  SelectScript script_selector = new SelectScript(austinContext, script, 1);
  SelectTextFieldBean report_selector = new SelectTextFieldBean(austinContext, inputParam, "sel_params_doc_name", "'\"<>/");
  SelectDistribution distribution_selector = new SelectDistribution(austinContext, distribution);

  script.setType("Report Type");
  inputParam.setType("Report Name");
  
  // Ties the parameter document to the chosen script before the selector manager reads the
  // request.
  inputParam.setForScript(austinContext, script);

  ISelectBean[] selectBeans = {script_selector, report_selector, distribution_selector};
  
  // The manager is built from the request and the three selectors. isBeanSelected and isComplete
  // below read its state.
  SelectBeanManager selector = new SelectBeanManager(austinContext, fuzaoRequest, subMenu, backLinkDesc, "", false, selectBeans);
  
  
// "new_report" clears the name so a new one can be entered. If the same request also selects a
// report name, the branch below sets it again.
if ("new_report".equals(doitValue))
{
  inputParam.setName("");
}
  
  

  
  // Now check the selection correctness for each parameter.
  if (selector.isBeanSelected(report_selector))
  {
    // Every "/" is stripped from the chosen name, so "q1/sales" is stored as "q1sales". The
    // script's input spec id is copied in so that a newly created document gets it.
    inputParam.setName(austin.util.StringUtils.replaceString(report_selector.getElementValue(), "/", ""));

    // Needed in case of new creation.
    inputParam.setInputSpecId(script.getInputSpecId());

    // The document is saved in its own transaction, committed before any report is built. An
    // exception here reaches the outer catch, after which the finally block runs cleanUp.
    austinContext.getDBContext().useTransaction();
    inputParam.toDB(austinContext);
    austinContext.getDBContext().commit();
  }
  
  // The report is created only once the manager reports the selection complete.
  if (selector.isComplete())
  {
      System.out.println("reportParamsDocBean is [" + inputParam + "]");
      
      austinContext.getDBContext().useTransaction();
      try
      {

          // The instance takes the company id, the script name, the document name and the
          // distribution id from the beans chosen above.
          GenRptRpiReportInstance reportInstance =
              new GenRptRpiReportInstance(austinContext.getCompanyId(),
                                          -1,
                                          script.getName(),
                                          inputParam.getName(),
                                          distribution.getDistributionId(),
                                          -1);

        // buildReport fills the instance and insert stores it. Success commits; any Exception
        // rolls back and is logged. Either way the user gets a result message and the form is
        // still rendered.
        austinContext.getReportMgr().buildReport(reportInstance).insert();

        austinContext.getDBContext().commit();
        out.println(UtilBean.showResult(austinContext, "The report was successfully created."));
      }
      catch (Exception e)
      {
        austinContext.getDBContext().rollback();
        Logger.getLogger("jsp.report_def").error("report_def: Could not insert report!!!:", e);
        out.println(UtilBean.showResult(austinContext, "Failed to create the report."));
      }
  }
  
              out.print("\n\n");
              // The selector is rendered after the processing above, so the form reflects the
              // choices just saved.
              out.print( String.valueOf(selector.render(subMenu, "Create/Edit Report", "")));              out.print("\n\n");
              out.print( String.valueOf(backLink.displayBackTable(austinContext)));              out.print("\n<p>\n");
              out.print("\n");
              out.print("\n");
              out.print("\n");
              out.print("\n\n\n<!-- start footer -->\n\n");

     }     

    // The body section closes. The client time is measured from initialTime, which the head script
    // set.
    austinContext.getPerfLog().end("Page::Body::" +  austinContext.getPageURL(subMenu));              out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    
 // Any Throwable from the timer or performance update is printed and swallowed, so the footer and
 // closing tags are still written.
 try {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    
    AustinPerformance.update(subMenu, timer.getDiff());
 }
 catch (Throwable e)
 {
     e.printStackTrace();
 }              out.print("\n// alert(sPerformance);\n</script>\n\n");
              out.println( austinContext.getGUIContext().getLook().displayBottomRow(subMenu));              out.print("       \n\n</body>\n</html>\n");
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

   catch (Throwable abort)
   {
     // By default the error response is a script that sends the top window to the static error
     // page.
     String errorScript = "<script language=\"JavaScript\">\n" +
                           "top.document.location.href = \"" +
                           Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                           "\"\n" +
                           "</script>\n";
     try
     {
       // Only exceptions other than AustinException are logged here.
       if (!(abort instanceof AustinException))
       {
         Logger.getLogger("jsp.footer").error("Not an AustinException", abort);
       }
     
     
       // The stack trace replaces the redirect only when the exception_visible setting is exactly
       // "true" and isAustin() is true. Failures while building it are swallowed, and the finally
       // block still prints errorScript.
       if ("true".equals(Configuration.getValue("exception_visible", "")) && austinContext.isAustin())
       {
         CharArrayWriter tmpWriter = new CharArrayWriter(1000);
         PrintWriter tmpPrint = new PrintWriter(tmpWriter);
         abort.printStackTrace(tmpPrint);
         errorScript = UtilBean.showError(austinContext, tmpWriter.toString());
         tmpPrint.close();
       }
     }
     catch (Throwable tmp)
     {
       // SWALLOW
     }
     finally
     {
       // Insure that error is reported back to client
       out.println(errorScript);
     }
   }

   finally
   {
     try
     {
       // cleanUp first releases what the page body left open. The performance log is then closed
       // and dumped in its own transaction, with a rollback if that fails and a second cleanUp
       // afterwards.
       austinContext.getDBContext().cleanUp();
       austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
       austinContext.getDBContext().useTransaction();
       austinContext.getPerfLog().dump();
       austinContext.getDBContext().commit();
     }
     catch (Throwable abort)
     {
       austinContext.getDBContext().rollback();
       abort.printStackTrace();
       Logger.getLogger("jsp.footer").error("Performance: rollback", abort);
     }
     finally
     {
       austinContext.getDBContext().cleanUp();
     }

     // Pairs with registerJSP at the start of the try block. It is reached after the inner try,
     // whose failures are caught.
     FuzaoThread.unregisterThread();
   }

   // Allow for jsp forwarding - this changes the url, without redirecting (changing page)
   if (null != austinContext && null != austinContext.getGUIContext() && austinContext.getGUIContext().isJSPForwardSet())
   {
     // When some code has set a forward URL, the stored parameters become a query string: {id=5,
     // mode=x} gives "?id=5&mode=x", with cntr choosing "?" for the first pair and "&" for the
     // rest, in HashMap iteration order.
     StringBuffer params = new StringBuffer("");
     HashMap tmpJSPForwardParams = austinContext.getGUIContext().getJSPForwardParams();
     if (null != tmpJSPForwardParams && tmpJSPForwardParams.size() > 0)
     {
       Iterator iter = tmpJSPForwardParams.entrySet().iterator();
       int cntr = 0;

       while (iter.hasNext())
       {
         Map.Entry curEntry = (Map.Entry) iter.next();

         String tmpKey = (String) curEntry.getKey();
         String tmpValue = (String) curEntry.getValue();

         if (cntr == 0)
           params.append("?" + tmpKey + "=" + tmpValue + "");
         else
           params.append("&" + tmpKey + "=" + tmpValue + "");

         ++cntr;
       }
     }
     // Clear to avoid the illegal state exception
     out.clear();

     // The forward replaces the page output, and the return ends the request.
     pageContext.forward(austinContext.getGUIContext().getJSPForwardURL() + params.toString());
           return;
   }              out.print("\n");
              out.print("\n");
  /***************************************************************************************************************************************
  * page footer. do not modify this section!!!
  ****************************************************************************************************************************************/              out.print("\n");
       } catch (Throwable t) {       while (out != null && out != _originalOut) { out = pageContext.popBody();  }       
       ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);       }     }   
  }
