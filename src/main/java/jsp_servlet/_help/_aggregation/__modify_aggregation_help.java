/*
 * Serves a static help page that explains how to modify an existing aggregation feed. Each request
 * first gets or creates the session's AustinContext, and it forwards to the login page while that
 * context's security check fails. Otherwise the page registers its thread and starts a performance
 * log entry, then runs the access checks, writes the help HTML, and reports any failure with a
 * redirect script. A finally block then releases database resources and commits or rolls back the
 * performance dump. If a JSP forward URL has been set on the GUI context, the buffered output is
 * discarded and the request is forwarded there. Both staleness methods report whether the page or
 * any of its included fragments has changed.
 */
package jsp_servlet._help._aggregation;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.utils.StringUtils;

public final class __modify_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


/**
 * Resource id of this page; it is used for the page URL, the page id, the access checks and the
 * current-submenu setting.
 */
static int subMenu = ResourceList.HELP_SYSTEM_FEED_MODIFY;

static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/modify_aggregation_help.jsp#1 $";
static final String cvsTagName = "$Name$";


  /**
   * Checks the page and its four included fragments in turn and returns true at the first stale
   * one, using the servlet context cast to a StaleChecker.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long lastModified = 0L;
    if (checker.isResourceStale("/help/aggregation/modify_aggregation_help.jsp", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) { return true; }
    return false;
  }

  /**
   * Runs the same checks as _isStale with a checker the caller supplies; the two resource lists
   * must stay identical.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    long lastModified = 0L;
    if (checker.isResourceStale("/help/aggregation/modify_aggregation_help.jsp", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) { return true; }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) { return true; }
    return false;
  }
    

public void _jspService(HttpServletRequest request, HttpServletResponse response)
 throws java.io.IOException, ServletException
{
  javax.servlet.ServletConfig config = getServletConfig();
  javax.servlet.ServletContext application = config.getServletContext();
  Object object0 = null;
  __modify_aggregation_help page = this;

  JspFactory factory = JspFactory.getDefaultFactory();
  // The session flag is true, the buffer is 8192 bytes and autoflush is on; the buffer is what
  // lets out.clear() drop earlier output before a forward.
  PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
  JspWriter out = pageContext.getOut();
  // Kept so the outer catch can pop any nested body writers back to the original writer.
  final JspWriter __originalOut = out;
  // Passing true creates a session when none exists, so session is non-null for the attribute
  // lookups below.
  HttpSession session = request.getSession(true);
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
   
    
    // This is the login jsp
    
    
    
    // All JSPs should set these cache headers
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    
    
    
    out.print("\n\n");
    out.print("\n\n");
     
    ServletResponse _enc_resp = response;
    // Sets the content type with the charset taken from the shared constant.
    _enc_resp.setContentType(new StringBuffer().append("text/html; charset=").append(austin.util.Const.CHARSET_VALUE).toString());
    
    out.print("\n");
    
  Object object = null;
  // Double-checked creation: the check is repeated inside synchronized(session), so two concurrent
  // requests in one session cannot each store their own context.
  austin.context.AustinContext ctx = (austin.context.AustinContext )session.getAttribute("ctx");
  if( ctx == null ) {
     synchronized(session){
       ctx = (austin.context.AustinContext )session.getAttribute("ctx");
       if( ctx == null ) {
          ctx = new austin.context.AustinContext();
          session.setAttribute("ctx",ctx);
       }
     }
  }

    out.print("\n");
    
    // An unverified context sends the user to login even though the session itself exists.
    if( !( (austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {
      // redirect to login page if this context has not been verified, even though it is a valid session
      HttpServletRequest req = new FuzaoRequest( request );

      // The requested URI goes through validateGotoURL and the result is stored as the forward URL
      // on the GUI context.
      String gotoUrl = ctx.getGUIContext().validateGotoURL( req.getRequestURI() );
      ctx.getGUIContext().setJSPForwardURL( gotoUrl );


    
    out.print("\n");

      
      // Clears the buffered newlines before forwarding. This return comes before the inner try, so
      // the thread registration and the performance-log and database cleanup never run on this
      // path.
      out.clear();
      pageContext.forward( StringUtils.valueOf(austin.menu.Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN )) );
      return;
    }
    try {
      // Paired with FuzaoThread.unregisterThread() in the finally below.
      FuzaoThread.registerJSP( ctx.getPageURL( subMenu ) );

       // Convert to FuzaoRequest
      FuzaoRequest fuzao_req = new FuzaoRequest(request);

      // The log is reset, then an entry begins under the key "Page::" plus the page URL; the
      // finally ends it with the same key string.
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin( new StringBuffer().append("Page::").append( ctx.getPageURL( subMenu ) ).toString() );
        // If this context is valid, validate the current submenu.
        boolean isNoAccess= subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
            !((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( austin.security.ObjectActionInfo.getObjectActionId( new StringBuffer().append(ctx.getPageId( subMenu )).append("__view").toString() ) ) &&
            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

        // Flags pages marked Austin-only when the current user is not Austin.
        boolean isAustinOnly = ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin();


        // indexOf returns 0 only when the page id starts with "HELP_". For example, "HELP_ABC"
        // gives 0, so a help page never marks the context invalid here.
        if(( isNoAccess || isAustinOnly) && (ctx.getPageId( subMenu).indexOf("HELP_" )!= 0 )) {
          ctx.setValid( false );
        }

        ctx.getGUIContext().setCurrentSubMenu( subMenu );

   
    
     long companyID = ctx.getCompanyId(); 
    
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    // isStringValid rejects only null or empty text. search_text upper-cases the input before
    // submitting, but the search form itself sits inside an HTML comment.
    out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
    out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
    // The search form posts to the help-search URL built from the context.
    out.print(String.valueOf(HelpTools.getURL( ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH )));
    out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
     // The help question and its answer text.
     out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I modify an existing aggregation feed?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nAny component of a feed can be modified by clicking on the appropriate part of the feed on the console.\nFeed components can also be modified using the Create/Edit section of the Aggregation Module.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
    
    }
    catch( Throwable e ) { 
       // The default error output is a script that sends the top window to the static error page.
       // It is built before the inner try, so it is still printed if logging fails.
       String strError = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append( austin.menu.Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) ).append("\"\n").append("</script>\n").toString();
    
      try {
          // Only exceptions that are not AustinException are logged.
          if (!( e instanceof AustinException )) {
            Logger.getLogger("jsp.footer").error("Not an AustinException",e);
          }
          // The stack trace replaces the redirect only when the exception_visible setting is
          // exactly "true" and the user is Austin. The default of "" leaves the redirect in place.
          if( "true".equals( Configuration.getValue( "exception_visible", "" )) && ctx.isAustin() ) {
             CharArrayWriter cWriter = new CharArrayWriter(1000);
             PrintWriter writer = new PrintWriter(cWriter);
             e.printStackTrace(writer);
             strError = UtilBean.showError(ctx, cWriter.toString());
             writer.close();
          }
      }
      catch ( Throwable e2) {
          // just ignore...
      }
      finally {
           // Prints whichever error markup was set, even if building the stack trace threw.
           out.println(strError);
      }
    } finally {
      try {
        // Cleans up the page's database work before a new transaction is opened for the
        // performance dump, and commits that dump. Any failure rolls it back, and cleanUp runs
        // once more in the finally in every case.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end( new StringBuffer().append("Page::").append( ctx.getPageURL( subMenu ) ).toString() );
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      }
      catch (Throwable t) {
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback",t);
      }
      finally {
        ctx.getDBContext().cleanUp();
      }
      // Ends the registration started by registerJSP.
      FuzaoThread.unregisterThread();
    }

    // Some code during the request may have set a forward URL. If so, the parameters become a
    // query string and the page output is replaced by a forward.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
        StringBuffer reqParamString = new StringBuffer("");

        HashMap reqParams = ctx.getGUIContext().getJSPForwardParams();
        if (null != reqParams && reqParams.size() > 0) {
          int index = 0;
          Set keySet = reqParams.entrySet();
          Iterator keyIter = keySet.iterator();
          while(keyIter.hasNext()) {
              Map.Entry mapEntry = (Map.Entry)keyIter.next();
              String key = (String) mapEntry.getKey();
              String value = (String) mapEntry.getValue();
              // The first pair gets "?" and the rest get "&"; for example, {a=1, b=2} gives
              // "?a=1&b=2", in HashMap iteration order with keys and values appended as they are.
              if (index ==0) {
                reqParamString.append( new StringBuffer().append("?").append(key).append("=").append(value).append("" ).toString());
              } else {
               reqParamString.append( new StringBuffer().append("&").append(key).append("=").append(value).append("" ).toString());
              }
              index++;
          }
        }
        // Drops the buffered page output so the forward target writes a fresh response.
        out.clear();
        pageContext.forward( new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(reqParamString.toString()).toString());
        return;
    }

    out.print("\n");
    out.print("\n");
    out.print("\n");
  } catch (Throwable t) {
    // Unwinds body writers pushed during the page until the original writer is current again, then
    // lets the page context handle the exception.
    while (out != null && out != __originalOut)
      out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
  }
}

}
