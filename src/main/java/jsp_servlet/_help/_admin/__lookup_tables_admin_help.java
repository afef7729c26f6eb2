/*
 * Serves a static help page about lookup tables. It sets no-cache headers and the content type,
 * gets or creates the per-session AustinContext, sends users without a valid security context to
 * the login page, and checks page access before writing the HTML. The static subMenu id drives the
 * page URL, page id, performance-log label and access checks throughout _jspService. Database and
 * performance-log cleanup runs in a finally block after the body is written, and any forward set
 * on the GUI context is followed only after that. Two stale checks report whether any of the five
 * listed resources has changed since the stamps recorded for them.
 */
package jsp_servlet._help._admin;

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
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __lookup_tables_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

/**
 * Casts the servlet context to a StaleChecker and asks whether the page resource or any of its
 * four included resources differs from the stamp recorded for it. The first stale resource returns
 * true, and false means all five are current.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    long lastModified = 0;
    java.util.Set dependents = null;
    if(checker.isResourceStale("/help/admin/lookup_tables_admin_help.jsp"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/utils/login.jsp.include"
                               ,1130213803000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/help/help_header.jsp.include"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/help/help_footer.jsp.include"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/utils/login_footer.jsp.include"
                               ,1130213803000l, "7.0.2.0" ))
        return true;

    return false;
 }

/**
 * Runs the same five checks as _isStale, but against a checker passed in, so it can be called
 * without an instance.
 */
public static boolean _staticIsStale( weblogic.servlet.jsp.StaleChecker checker ) {
    long lastModified = 0;
    java.util.Set dependents = null;
    if(checker.isResourceStale("/help/admin/lookup_tables_admin_help.jsp"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/utils/login.jsp.include"
                               ,1130213803000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/help/help_header.jsp.include"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/help/help_footer.jsp.include"
                               ,1130213780000l, "7.0.2.0" ))
        return true;

    if(checker.isResourceStale("/utils/login_footer.jsp.include"
                               ,1130213803000l, "7.0.2.0" ))
        return true;

    return false;
 }

public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException {
    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // Creates a page context with session access, an 8192-character buffer and autoflush. The
    // buffer is what lets out.clear() discard earlier output before a forward.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,  request,  response, null, true,  8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    HttpSession session = request.getSession(true);
    try {
      // ===============================================
      // FILE NAME    : lookup_tables_admin_help.jsp
      //
      // ===============================================

      out.print("\n");
      out.print("\n");
      //  login.jsp.include
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      // help_header.jsp.include
      out.print("\n");
      out.print("\n\n\n");

      // Sets response to not cache.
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
      // Together the three headers ask browsers and proxies not to cache the page, so a later
      // request runs the login and access checks again instead of showing a stored copy.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      //  </content-mode.jsp.inc>
      out.print("\n\n");
      //  <charset.jsp.inc>
      response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
      out.print("\n");
      // INTIALIZE THE APP CONTEXT FIRST THING
      AustinContext ctx = null;
    // The context lives in the session under "ctx". The unlocked read avoids locking on every
    // request. The second read inside the lock stops two concurrent requests of one session from
    // each creating and storing their own context, which would leave one request holding a context
    // the session no longer keeps.
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null) {
        synchronized (session) {
          ctx=(AustinContext)session.getAttribute("ctx");
          if (ctx == null) {
            ctx=new AustinContext();
            session.setAttribute("ctx",ctx);
          }
        }
    }
    
      out.print("\n");

      // must always come first
      {
          // When authentication is not valid, the requested URI is validated and stored as the
          // forward target so login can return here. Buffered output is then dropped and the
          // request goes to the login page. This return comes before the inner try, so the cleanup
          // finally below does not run on this path.
          if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
              HttpServletRequest req = new FuzaoRequest(request);
              String url= ctx.getGUIContext().validateGotoURL(req.getRequestURI());
              ctx.getGUIContext().setJSPForwardURL(url);    
      out.print("\n");
      out.clear();
      pageContext.forward( StringUtils.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
          }
      }

      try {

          // Registering the JSP on the current thread is paired with unregisterThread at the end
          // of the finally block.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          HttpServletRequest req = new FuzaoRequest(request);
          // The perf log is reset and a timer starts under "Page::" plus the page URL. The finally
          // block ends it with the same label built from the same subMenu, so both must stay in
          // step.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
          boolean objectAccess = false;

          // Sets objectAccess to true when the user lacks the "<pageId>__view" action and the page
          // is not one of the listed exempt pages, so true here means access is missing.
          if(  subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
               && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
               && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
               && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
               && subMenu != ResourceList.PAGE_OBJ_RENDERER
               && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
               && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
              objectAccess = true;
          }

          // True when the page is flagged for isAustin users only and the current user is not one.
          boolean austinAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

          // help pages stay reachable even without page access
          if ( (objectAccess || austinAccess) &&  (ctx.getPageId(subMenu).indexOf("HELP_") != 0) ) {
              // The context is invalidated only for page ids that do not start with "HELP_". For
              // "HELP_ABC", indexOf returns 0 and the page stays reachable. For "ABC_HELP_X" it
              // returns 4, and a user lacking access gets an invalid context.
              ctx.setValid(false);
          }


          // Stores this page's submenu id on the shared GUI context.
          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          int companyId = ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // search_text shows an alert for null or empty input, and otherwise uppercases the keyword
      // before submitting search_form.
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      // The search form's action URL is resolved from the context through HelpTools, using the
      // system help search resource.
      out.print( String.valueOf( HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      // The help paragraph is split mid-word across this literal and the next one. Edits must keep
      // the two prints adjacent and in this order.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>What is a lookup table and how can I use them?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Lookup Tables</b>.\n<br>\n<br>\nLookup tables are provided to enhance the content management functionality\navailable in Trigo. They can be used to perform search and replace functions\nwithin a catalog, and can also be used to validate data contained into specific\ncatalog fields.\n<br>\n<br>\nLookup tables can be loaded from any text file format, provided it includes\ntwo columns of text, the \"key\" and the \"value\". Text file formats include CSV,\ntab-delimited and any other similar type of format. During a lookup, the key\nwill be looked for and can be replaced if desired by the value, although this\nis optional.\n<br>\n<br>\nIt is possible to use lookup tables during aggregations and syndications. During\nan aggregation or a syndication, a lookup table can be acc");
      out.print("essed by its name,\nidentified in the Name column. By looking for a entry in the \"key\" column, it is\npossible to control what uploaded data contains. For instance, if an incoming\nfield is being populated with an entry that cannot be found in the lookup table,\nit is possible to force the aggregation to supply a default value instead.\n<br>\n<br>\nThe lookup functionality usually requires the use of the Scripting Engine available\nto Trigo. Please refer to the Scripting Engine User Guide for more information on\nthis functionality.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
      out.print("\n");
      //  help_footer.jsp.include
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
      out.print("\n");
      //  login_footer.jsp.include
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
          {
              // The default error output is a script that sends the top window to the static error
              // page, replacing whatever frame holds this page.
              String message = "<script language=\"JavaScript\">\n"
                              +"top.document.location.href = \""+Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
                              +"</script>\n";
              try{ // cannot be throwable again
                  // Only exceptions that are not AustinException are logged here.
                  if(!( t instanceof AustinException )) {
                      Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                  }
                  // The stack trace replaces the redirect only when the exception_visible setting
                  // is exactly "true" and ctx.isAustin() holds. A missing setting defaults to "",
                  // so those users get the redirect.
                  boolean dev = "true".equals(Configuration.getValue("exception_visible",""));
                  if(dev && ctx.isAustin()) {
                      CharArrayWriter cw = new CharArrayWriter( 1000 );
                      PrintWriter pw = new PrintWriter( cw );
                      t.printStackTrace( pw );
                      message = UtilBean.showError( ctx, cw.toString() );
                      pw.close();
                  }

              }
              catch(Throwable tt) {
              }
              finally {
                  // Printed in finally, so if logging or formatting the trace fails, the redirect
                  // script built first is still written.
                  out.println(message);
              }
          }
      }
      finally {

          try {
              // Order matters: cleanUp runs first, then the page timer ends, a transaction opens,
              // and the perf log is dumped and committed. The performance record is therefore
              // written in its own transaction after the page's work. Any failure rolls it back
              // and is logged, and cleanUp runs again in every case.
              ctx.getDBContext().cleanUp();

              ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
              ctx.getDBContext().useTransaction();
              ctx.getPerfLog().dump();
              ctx.getDBContext().commit();
          }
          catch(Throwable tt) {
              ctx.getDBContext().rollback();
              tt.printStackTrace();
              Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
          } finally {
              ctx.getDBContext().cleanUp();
          }
          // Runs after both success and failure of the page body, balancing registerJSP.
          FuzaoThread.unregisterThread();
      }
      // A forward set on the GUI context during the page is followed only after cleanup.
      // Parameters are appended as a query string in HashMap iteration order, so {a=1, b=2} gives
      // "?a=1&b=2" or "?b=2&a=1". A null or empty map adds nothing.
      if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
          StringBuffer params = new StringBuffer("");
          HashMap map = ctx.getGUIContext().getJSPForwardParams();
          if(null != map && map.size() > 0 ){
              int i = 0;
              for( Iterator it = map.entrySet().iterator(); it.hasNext();){
                  Map.Entry mapEntry = (Map.Entry)it.next();
                  String key = (String)mapEntry.getKey();
                  String value = (String)mapEntry.getValue();
                  if( i == 0){
                      params.append("?"+key+"="+value+"");
                  }else{
                      params.append("&"+key+"="+value+"");
                  }
                  i++;
              }
          }
          // Clearing the buffer drops the help HTML already written, so only the forwarded page is
          // sent.
          out.clear();
          pageContext.forward( ctx.getGUIContext().getJSPForwardURL()+params.toString());
          return;
      }
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable e) {
      // Pops any nested body writers until out is the page's own writer again, then hands the
      // error to the container's page exception handling.
      while (out != null && out != _jspx_out)
          out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(e);
    }
  }

    /**
     * Resource id of this help page. Every lookup of page URL, page id and access flags in
     * _jspService uses it.
     */
    static int           subMenu = austin.locale.ResourceList.HELP_SYSTEM_LOOKUP; 
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/lookup_tables_admin_help.jsp#1 $";      
	static final String cvsTagName= "$Name:  $";      
}
