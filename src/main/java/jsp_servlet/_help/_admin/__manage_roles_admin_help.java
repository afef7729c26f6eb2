/*
 * Serves a static help page on managing user roles. The page checks that the session's context is
 * logged in, then runs its access rules and performance timing around the HTML output. The session
 * context object is shared across all of these steps. It is created at most once per session and
 * supplies the security check, the page ids and URLs, the performance log and the database
 * cleanup. After the page runs, the code forwards the request if the context holds a forward URL;
 * otherwise the output it has already written is the response.
 */
package jsp_servlet._help._admin;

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

import weblogic.utils.StringUtils;

/**
 * The resource paths and numeric stamps passed to the stale checker must stay in step with the
 * page and its included fragments, or changes to them will not be detected.
 */
public final class __manage_roles_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Page key that is passed to every context lookup below (page URL, page id, the special-user
	 * flag) and to setCurrentSubMenu.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_ROLES;

   static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/manage_roles_admin_help.jsp#1 $";
   static final String cvsTagName = "$Name$";
/**
 * Checks the page and each of its four included fragments in a fixed order and returns true at the
 * first stale one, so later resources are not checked once one reports stale.
 */
public boolean _isStale() {

  weblogic.servlet.jsp.StaleChecker __wl_sc = (weblogic.servlet.jsp.StaleChecker) (((weblogic.servlet.jsp.JspBase) this)
    .getServletConfig().getServletContext());
  java.io.File __wl_f = null;
  long __wl_lastModified = 0L;
  if (__wl_sc.isResourceStale("/help/admin/manage_roles_admin_help.jsp", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
    return true;
  return false;
}

/**
 * Makes the same five checks as _isStale, but takes the checker as an argument, so it can be
 * called without a servlet instance.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __wl_sc) {
  java.io.File __wl_f = null;
  long __wl_lastModified = 0L;
  if (__wl_sc.isResourceStale("/help/admin/manage_roles_admin_help.jsp", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
    return true;
  if (__wl_sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
    return true;
  return false;
}



/**
 * Flow: make sure a context exists, send unauthenticated users to the login page, evaluate access,
 * write the page, then always clean up and log performance, and finally forward if one was
 * requested.
 */
public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
  // get the servlet config and context
  javax.servlet.ServletConfig config = this.getServletConfig();
  javax.servlet.ServletContext application = config.getServletContext();
  Object obj = null;

  // set up some of the variables
 __manage_roles_admin_help page = this;

 // Arguments: needs a session (true), an 8192-character buffer, autoflush on. The buffer lets
 // out.clear() drop pending output before a forward.
 javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
  javax.servlet.jsp.JspWriter out = pageContext.getOut();
  // Keeps the top-level writer so that the outer error handler can pop any nested body writers
  // back to it.
  javax.servlet.jsp.JspWriter __originalOut = out;
 
  javax.servlet.http.HttpSession session = request.getSession(true);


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
   // The three headers together ask browsers and proxies not to cache the page.
   response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
   
    response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
    out.print("\n");

    austin.appsvr.current.context.FuzaoRequest fuzaoRequest = null;

       // Grab the Austin Context for this session, if it does not exist, create it
       austin.context.AustinContext ctx = (austin.context.AustinContext) session.getAttribute("ctx");
       // Double-checked creation. The first read skips locking in the common case. The second read
       // inside the lock stops two concurrent first requests from each storing their own context.
       if (ctx == null)
       {
           // Synchronize on the session so that concurrent requests create only one context
           synchronized (session)
           {
            ctx = (austin.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
              ctx = new austin.context.AustinContext();
              session.setAttribute("ctx", ctx);
            }
           }   
       }
       
       out.print("\n");
       // A session whose security context is not valid gets no page content. The requested URI is
       // validated and stored as the forward target, and the request goes to the login page.
       if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
       {
            fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
            String retVal = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
            ctx.getGUIContext().setJSPForwardURL(retVal);
            out.print("\n");
            // Clears the buffered output so the forward starts with an empty response. The return
            // then skips the timing and cleanup below, which were never started for this request.
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
       }
       
       try 
       {
          // Paired with unregisterThread in the finally block, so the thread's registration ends
          // on both normal and error exits.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu)); // Register the JSP in the current thread
          fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
        
          // The reset comes before begin, so the later dump reports only this page's timing.
          ctx.getPerfLog().reset();   // Reset before timing the page with begin and end
          ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

          // True only when the page is not one of the excluded kinds and the user lacks the
          // "<pageId>__view" action; the isAustin rule can also set it. Example: a user without
          // view access on an ordinary page gets true.
          boolean isInvalidAccess;
          
          // Page is neither "No Privilege" nor "signout"                                              
          isInvalidAccess =  subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                            // No view access to this page
            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                            ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
                            // This page is NOT one used for selecting effective company
            && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                            // This page is NOT one of the JSP's used for displaying the page itself
            &&subMenu != ResourceList.PAGE_OBJ_RENDERER
            && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
         
          // Am I trying to access an Austin-Only page and not as an Austin User?         
          isInvalidAccess |= ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();  
           
          //  If I have an invalid access...          
          if (isInvalidAccess  && ctx.getPageId(subMenu).indexOf("HELP_") != 0 /* help pages are never invalidated */)
          {
            // Invalidate my context!
            ctx.setValid(false);
          }
          
          // Records this page as the current submenu; the recorded value is used later through the
          // GUI context.
          ctx.getGUIContext().setCurrentSubMenu(subMenu); // Set the current submenu

          int currentCompanyId = ctx.getCompanyId();  
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    // Client-side search helper. It rejects null or empty input, uppercases the keyword and
    // submits search_form. The form markup that follows sits inside an HTML comment, so the page
    // does not show it.
    out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
    out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
    // The search URL is built on the server from the context, even though it lands inside the
    // commented-out block.
    out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
    out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
    // Static help text. The paragraph is split across two print calls in mid-word ("r" + "oles"),
    // so edits must keep both halves joined.
    out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>What is a user role and how can an administrator manage user roles?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Users | Administer Roles</b>.\n<br>\n<br>\nA role in Catalogix corresponds to a named set of permissions that defines access\nto specific functions and features within the application. A role could, for\ninstance, define access to the aggregation section of the application. Users\nassigned this role would be able to aggregate data into a catalog, but unable\nto access the content management section of the application to modify the content.\nA second role could define access to the content management section of the\napplication, and to nothing else. Users assigned this role would then be able\nto manage catalogs, but without the possibility to aggregate or syndicate\ndata or to see incoming marketplace orders.\n<br>\n<br>\nUsers must be assigned r");
    out.print("oles and are in that process grouped together by\nfunctional area.\n<br>\n<br>\n<b>List of Roles</b><br>\nRoles can be created from the Administer Roles section within the Users section\nfound in Management.\n<br>\n<br>\nThe process of creating a new role involves selecting specific areas and\nfunctions of the application from a tree-shaped list. Once the role has been\nfully defined, it can be saved by clicking the New button at the bottom of\nthe screen.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
        

  } //End of try
  catch (Throwable exc) {


          // The default error output is a script that sends the top window to the static error
          // page. It replaces the page when exception details are not shown.
          boolean isAustinException = false;
          String  redirectJS = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
              "</script>\n";
         String  errorString = redirectJS;
          try
          {
             // Assigns and tests in one step. Only exceptions that are not AustinException are
             // logged here.
             if (isAustinException = (exc instanceof AustinException))
             {
             }
             else
             {
               Logger.getLogger("jsp.footer").error("Not an AustinException", exc);  
             }
             // Details are shown only when configuration value exception_visible is exactly "true"
             // and isAustin() holds. A missing value defaults to "", which keeps the redirect.
             if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
             {
                java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
                java.io.PrintWriter     pr  = new java.io.PrintWriter(caw);
                exc.printStackTrace(pr);
                // The full stack trace is captured as text in memory and formatted by showError in
                // place of the redirect script.
                errorString = UtilBean.showError(ctx, caw.toString());
                pr.close();
             }
          } catch (Throwable e) { }         
          finally
          {
             // Runs even if building the error string failed, so the client always gets either the
             // redirect script or the error view.
             out.println(errorString);
          }   

  
   } //End of catch
   finally {
    // Tell the DBContext to clean up...
        try {
        // Releases connections first, so the page's work is finished before the separate
        // performance transaction starts.
        ctx.getDBContext().cleanUp(); // Release connections

        // Ends the timer started under the same "Page::" + URL label, so begin and end match.
        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

        // Switch to transaction to log performance in database...
        ctx.getDBContext().useTransaction();

        // Writes the timing data inside the transaction that was just started and commits it. A
        // failure at any step rolls back and is logged.
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();

        } catch (Throwable e) {
          ctx.getDBContext().rollback();
          e.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally
        {
         
          // Cleans up again whatever the outcome, releasing the connection used by the performance
          // transaction.
          ctx.getDBContext().cleanUp();

        }

      // Ends the thread registration made before timing began, after cleanup has run.
      FuzaoThread.unregisterThread();
       } //End of finally

    // Runs after cleanup, so a forward requested anywhere during processing (for example by
    // setting the context invalid) is carried out here.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
      String strParams = "";
      java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();
      if (null != params && params.size() > 0)
      {
        java.util.Iterator keys = params.entrySet().iterator();
        int ctr=0;
       while(keys.hasNext())
       {        
        java.util.Map.Entry me = (java.util.Map.Entry)keys.next();
        String key = (String)me.getKey();
        String param = (String)me.getValue();
        // The first entry gets "?", the rest "&". Example: {a=1, b=2} gives "?a=1&b=2", in the
        // HashMap's iteration order. Keys and values are appended as given.
        if ( ctr++ == 0 )
          strParams = strParams + "?" + key + "=" + param + "";
        else
          strParams = strParams + "&" + key + "=" + param + "";   
       }  
      }
    // Drops the page output already buffered, so only the forward target's response is sent.
    out.clear();
    pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + strParams);
    return;
    }
    out.print("\n");
    out.print("\n");
    out.print("\n");

  } catch( Throwable e ) {
        // Unwinds any nested body writers back to the original one before the container's
        // page-exception handling writes its response.
        while( out != null && out != __originalOut )
            out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(e);
  } 
} //End of _jspService method

} //End of Class definition
