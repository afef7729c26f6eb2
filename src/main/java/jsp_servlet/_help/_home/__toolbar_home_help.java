/*
 * Serves a help page describing the left-side toolbars. It first turns off caching and makes sure
 * the session holds an AustinContext. Users who are not authenticated are forwarded to the login
 * page; for everyone else it runs the access checks and then writes fixed HTML. The body runs
 * between FuzaoThread registration and unregistration, and the context's performance log is begun
 * before it and ended, dumped and committed through the DB context after it. After cleanup, any
 * forward URL pending on the GUI context takes over the response.
 */
package jsp_servlet._help._home;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __toolbar_home_help extends JspBase implements StaleIndicator {


  
      /**
       * Page key passed to every context lookup below: page URL, page id, Austin-only flag, access
       * check and current submenu.
       */
      static int subMenu = ResourceList.HELP_SYSTEM_TOOLBARS;
      static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/home/toolbar_home_help.jsp#1 $";
      static final String cvsTagName = "$Name$";
    





  /**
   * Returns true at the first resource, in the listed order, that the servlet context, used as a
   * StaleChecker, reports stale. Otherwise it returns false. The list must stay the same as the
   * one in _staticIsStale.
   */
  public boolean _isStale() {
    java.io.File[] includedFiles = null;
    long lastModified=0;
    StaleChecker checker=(StaleChecker) getServletConfig().getServletContext();
    if (checker.isResourceStale("/help/home/toolbar_home_help.jsp", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;        return false;
  }

  /**
   * Same check as _isStale, with the same resource list, but it uses a checker supplied by the
   * caller instead of the servlet context.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
        java.io.File[] includedFiles=null;

    long lastModified=0;
    if (checker.isResourceStale("/help/home/toolbar_home_help.jsp", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;        return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
        getServletConfig().getServletContext();
        Object page = this;
    JspFactory factory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    JspWriter _jspx_saved_JspWriter = null;

    Object exception = null;

        factory = JspFactory.getDefaultFactory();
        // Arguments give no error page, a session, an 8192-char buffer and autoflush. The later
        // out.clear() calls only succeed while nothing has been flushed, so output written before
        // them must stay within that buffer.
        pageContext = factory.getPageContext(this,request,response,(String)null,true,8192,true);
          out = pageContext.getOut();
          _jspx_saved_JspWriter =  out;


      // Passing true creates the session when none exists, so session is never null for the lock
      // and attributes below.
      session = request.getSession(true);

      try {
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

      // These headers can still be set because nothing has left the buffer yet.
      response.setHeader("Pragma","no-cache"); // HTTP 1.0
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache"); // HTTP 1.1

      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
      
      out.print("\n");

      // ---- RUNTIME SECURITY HOOK START ----

      // one context per session, created on first use
      AustinContext civCtx = (AustinContext) session.getAttribute("ctx");
      if (civCtx == null) {
        // The attribute is read a second time under the session lock. Without it, two concurrent
        // requests on a new session could each store their own context, and one request would keep
        // working on a context the session no longer holds.
        synchronized (session) {
          civCtx = (AustinContext) session.getAttribute("ctx");
          if (civCtx == null) {
            civCtx = new AustinContext();
            session.setAttribute("ctx", civCtx);
          }
        }
      }

      out.print("\n");


   // For an unauthenticated user, the requested URI is passed through validateGotoURL and stored
   // as the forward URL, presumably so login can return here. The buffered newlines are cleared
   // before forwarding to the login page. The return skips thread registration, the performance
   // log and the cleanup in the finally below.
   if ( !((ISecurityAuthenticationHandler)civCtx.getSecurityContext()).isValid() ) {
    
      // Now record the originally requested URL
      HttpServletRequest fuzaoReq = new FuzaoRequest(request);
      String requestURI =  fuzaoReq.getRequestURI();
      String gotoURL = civCtx.getGUIContext().validateGotoURL(requestURI);
      civCtx.getGUIContext().setJSPForwardURL(gotoURL);

      
      out.print("\n");
      out.clear();
            
      pageContext.forward(StringUtils.valueOf(Tools.getURL( civCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

      return;
    }

    
  try {
         
  // Paired with FuzaoThread.unregisterThread() at the end of the finally block.
  FuzaoThread.registerJSP(civCtx.getPageURL(subMenu));

  FuzaoRequest fuzaoReq = new FuzaoRequest(request);

  // The log is reset before begin, and end at the cleanup uses the same "Page::" label built from
  // the page URL.
  civCtx.getPerfLog().reset();
  civCtx.getPerfLog().begin("Page::" + civCtx.getPageURL(subMenu));

	// True only when all of these hold: the page is neither the no-privilege nor the sign-out
	// page; the user lacks the action named page id plus "__view" (for a page id "X", the action
	// is "X__view"); and the page is not one of the exempt pages.
	boolean invalid =
		//true if not the logout page
		(subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
     	subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
	  	//and doesn't have access
	  	(!((ISecurityAccessHandler)civCtx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(
			civCtx.getPageId(subMenu) + "__view"
			))) &&
		//avoid checking these jsps
		subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
		subMenu != ResourceList.PAGE_OBJ_RENDERER &&
		subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

	// True when the page is flagged Austin-only and the context does not report isAustin().
	boolean invalidVendor = civCtx.getPageAustinOnlyFlag(subMenu) &&
		!civCtx.isAustin();

  // indexOf(...) != 0 means the id does not start with "HELP_". "HELP_X" gives 0 and is exempt,
  // while "ADM_HELP_X" gives 4 and is still checked. Marking the context invalid does not stop
  // this page from rendering.
  if(
    (invalid || invalidVendor) && civCtx.getPageId(subMenu).indexOf("HELP_") != 0
    )
  {
    //catch cases of not-logged-in and invalid access
    civCtx.setValid(false);
  }
  
  civCtx.getGUIContext().setCurrentSubMenu(subMenu);
  
  civCtx.getCompanyId();

      // ---- RUNTIME SECURITY HOOK END ----

    
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
 out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
 out.print(String.valueOf(HelpTools.getURL(civCtx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
 out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
 out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is the purpose of the toolbars on the left of the screen?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tThe left side of the application is composed of a quick-access toolbar\n        that includes such \"goodies\" as:\n        <ul>\n          <li>a last visited section that behaves like the \"History\" of your browser\n          <li>a useful links section that includes a few links to some important sections of the application\n          <li>a my pages section that stores all different home pages that have been saved for the current user\n          <li>a my links section that behaves like the \"Bookmarks/Favorites\" function of your browser\n          <li>an alerts display section that shows all currently triggered alerts (see Alerts section in Management).\n        </ul>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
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
  
  } catch (Throwable throwable) {
    // The default error script is built before the inner try, so the finally below prints it even
    // if logging or building the stack trace view fails.
    String errorScript = 
        "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL( civCtx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n"; 
    
    try {
      // AustinException instances are not logged here; every other throwable goes to the
      // "jsp.footer" logger.
      if( !(throwable instanceof AustinException ) ) {
        Logger.getLogger("jsp.footer").error(
          "Not an AustinException", throwable);
      }

      // The stack trace replaces the redirect script only when the configured "exception_visible"
      // value is exactly "true" (a missing key yields "") and the context reports isAustin().
      if( "true".equals( Configuration.getValue("exception_visible","")) &&
          civCtx.isAustin()) {
        CharArrayWriter writer = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        errorScript = UtilBean.showError(civCtx, writer.toString());
        pw.close();
      }

    }
    catch(Throwable t) {;}
    finally {
      // Runs whatever happened above, so the page always receives either the redirect script or
      // the error view.
      out.println(errorScript);
    }
  }
  finally {
    // Order matters: cleanUp, end the page timer, useTransaction, dump the log, then commit. The
    // dump is written inside a transaction that is committed here. Any failure rolls back and logs
    // under "Performance: rollback". A final cleanUp runs either way.
    try {
      civCtx.getDBContext().cleanUp();
      civCtx.getPerfLog().end("Page::" + civCtx.getPageURL(subMenu));
      civCtx.getDBContext().useTransaction();
      civCtx.getPerfLog().dump();
      civCtx.getDBContext().commit();
    }
    catch(Throwable t) {
        civCtx.getDBContext().rollback();
      t.printStackTrace();
      Logger.getLogger("jsp.footer").error( "Performance: rollback", t);
    }
    finally{
      civCtx.getDBContext().cleanUp();
    }
    // Reached after the performance and database cleanup, not only on success.
    FuzaoThread.unregisterThread();
  }
  

      // ---- RUNTIME FOOTER HOOK START ----
      
      //sanity check
      
      
      
  if( null != civCtx &&
      null != civCtx.getGUIContext() &&
      civCtx.getGUIContext().isJSPForwardSet() )
  {
      // Builds the query string from the forward parameters. The first entry gets "?" and the rest
      // "&", with keys and values appended as they are. For {a=1, b=2} this gives "?a=1&b=2" or
      // "?b=2&a=1", depending on HashMap iteration order.
      StringBuffer paramStringBuff = new StringBuffer("");
      
      HashMap jspForwardParams = civCtx.getGUIContext().getJSPForwardParams();
      if( null != jspForwardParams && jspForwardParams.size() > 0 )
      {
          int counter = 0;
          for( Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet() )
          {
              String key = (String) entry.getKey();
              String val = (String) entry.getValue();
              
              if( counter == 0 )
              {
                  paramStringBuff.append("?" + key + "=" + val + "");
              }
              else
              {   
                  paramStringBuff.append("&" + key + "=" + val + "");
              }
              counter++;
          }
      }
      // Clears the buffered page output so the forwarded target writes the whole response. This
      // block is reached only on the authenticated path, since the login path returned earlier.
      out.clear();
      pageContext.forward(civCtx.getGUIContext().getJSPForwardURL() + paramStringBuff.toString() );
      return;
  }
      


      // ---- RUNTIME FOOTER HOOK END ----

    
      out.print("\n");
      out.print("\n");
      out.print("\n");

  } catch ( Throwable t ) {
    // Pops any nested body writers until out is back to the page's own writer, then leaves the
    // exception to the page context's handlePageException.
    while ((out != null) && (out != _jspx_saved_JspWriter)) {
       out = pageContext.popBody();
    }
    ((PageContextImpl)pageContext).handlePageException(t);
  }
  }
}
