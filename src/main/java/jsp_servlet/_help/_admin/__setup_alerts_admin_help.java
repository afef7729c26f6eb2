/*
 * Serves an HTML help page that explains where and how alerts are set up. `_jspService` first sets
 * no-cache headers and makes sure the session holds an `AustinContext`. It then sends
 * unauthenticated users to the login page, checks the page's view privilege, and writes a search
 * script, a title banner and fixed help text. Failures become a script that redirects the top
 * window to a static error page, or shows the stack trace. A finally block always closes the
 * performance log and commits or rolls back the database context. Afterwards any forward URL
 * stored in the GUI context is followed. `_isStale` and `_staticIsStale` report whether the page
 * or any of its four included fragments has changed.
 */
package jsp_servlet._help._admin;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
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
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import weblogic.utils.StringUtils;

/*****************************************************************************/
/*
$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/setup_alerts_admin_help.jsp#1 $
*/
/*****************************************************************************/
public final class __setup_alerts_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Resource id for this page; it keys the page URL, the page id used in the privilege check,
     * the Austin-only flag and the current submenu. It is static and not final, so every request
     * of this class reads the same value.
     */
    static int subMenu=ResourceList.HELP_SYSTEM_SETUP_ALERTS;


    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/setup_alerts_admin_help.jsp#1 $";
    static final String cvsTagName = "$Name$" ;



  /**
   * Returns true as soon as any of the five listed resources is reported stale by the servlet
   * context, which is cast to a StaleChecker; the `||` chain stops at the first stale one.
   */
  public boolean _isStale()  {
    weblogic.servlet.jsp.StaleChecker stale = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.TagLibraryInfo taglib = null;
    long now = 0L;


    if (
     	stale.isResourceStale("/help/admin/setup_alerts_admin_help.jsp",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0") ||
		stale.isResourceStale("/help/help_header.jsp.include",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/help/help_footer.jsp.include",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")
)
    return true;

    return false;
  }

  /**
   * Same resource list and timestamps as `_isStale`, but checked against a caller-supplied
   * StaleChecker, so the two lists must be kept in step.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stale)    {


    javax.servlet.jsp.tagext.TagLibraryInfo taglib = null;
    long now = 0L;



    if (
     	stale.isResourceStale("/help/admin/setup_alerts_admin_help.jsp",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0") ||
		stale.isResourceStale("/help/help_header.jsp.include",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/help/help_footer.jsp.include",1130213780000l,"7.0.2.0") ||
		stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0")
)
      return true;

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.TagLibraryInfo taglib = null;
    __setup_alerts_admin_help page = this;
    // Page context with session support, an 8192-character buffer and autoflush; the buffer is
    // what lets `out.clear()` drop already written output before a forward.
    final javax.servlet.jsp.PageContext __pageContext =
	    javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = __pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers back to the page's own writer.
    javax.servlet.jsp.JspWriter __originalOut = out;
    // `getSession(true)` creates a session when none exists, so the context lookup below always
    // has a session to use.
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

      // All three headers stop browsers and proxies from caching the page.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");

      out.print("\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

   String fnName = null;

      out.print("\n");
// hookup the AustinContext
        AustinContext ctx = (AustinContext)session.getAttribute("ctx");
        // Double-checked creation: the first read is unlocked, and only on null is the session
        // locked and re-read. This stops two concurrent first requests in one session from each
        // storing a separate `AustinContext`.
        if ( ctx == null ) {
            synchronized(session) {
                ctx = (AustinContext)session.getAttribute("ctx");
                if ( ctx == null ) {
                    ctx = new AustinContext();
                    session.setAttribute("ctx",ctx);
                }
            }
        }

      out.print("\n");
// For an invalid login, the request URI read through a `FuzaoRequest` wrapper is validated and
// stored as the GUI context's forward URL. Output is then cleared and the request forwarded to the
// login page. The return happens before the inner try, so no perf log, database cleanup or thread
// unregistering runs for this request.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        HttpServletRequest requestWrapper=new FuzaoRequest(request);
        String gotoURL = ctx.getGUIContext().validateGotoURL(requestWrapper.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print("\n");
out.clear(); __pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
 return; 
}
try {
    // Pairs with `FuzaoThread.unregisterThread()` at the end of the inner finally.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    HttpServletRequest requestWrapper1 = new FuzaoRequest(request);

   // Reset before begin so the timing starts fresh; the finally ends it under the same "Page::"
   // label so begin and end match.
   ctx.getPerfLog().reset();
   ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
   boolean nopriv=false;
   boolean noaustin=false;
                                   // `nopriv` is set only when the page is not one of the exempt
                                   // page objects and the security context lacks the action named
                                   // after the page id plus "__view". For example, a page id "P"
                                   // checks the action "P__view".
                                   if (
       !(subMenu==ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
       !(subMenu==ResourceList.PAGE_OBJ_SIGN_OUT) &&
      !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))  &&
       !(subMenu==ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
       !(subMenu==ResourceList.PAGE_OBJ_RENDERER) &&
       !(subMenu==ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
       !(subMenu==ResourceList.PAGE_OBJ_SIGN_OUT)
) nopriv=true;


 if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) noaustin=true;
 // `indexOf("HELP_") != 0` means the page id does not start with "HELP_". A help page reached
 // without privilege or Austin rights therefore still renders, while any other page marks the
 // context invalid.
 if ((nopriv || noaustin) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
   ctx.setValid(false);
 }
   ctx.getGUIContext().setCurrentSubMenu(subMenu);
   ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      // Client script: `isStringValid` rejects null or empty text, and `search_text` upper-cases
      // the keyword and submits `search_form`, or shows an alert when it is empty.
      out.print("\n<script>\n");
      out.print("// check if string has a space in it!\n");
      out.print("// returns true if sText is a valid string\n");
      out.print("function isStringValid(sText) {\n");
      out.print("\tif (sText == null || sText == \"\")\n");
      out.print("        return false;\n");
      out.print("\n");
      out.print("    //    for (var i=0; i<sText.length; i++) {\n");
      out.print("    //        var c = sText.charAt(i);\n");
      out.print("    //        if (c == '')\n");
      out.print("    //            return false;\n");
      out.print("    //    }\n");
      out.print("    return true;\n");
      out.print("}\n");
      out.print("\n");
      out.print("function search_text() {\n");
      out.print("    var f = document.search_form;\n");
      out.print("    var text = f.input_text.value;\n");
      out.print("    if (isStringValid(text)) {\n");
      out.print("        f.input_text.value = text.toUpperCase();\n");
      out.print("        f.submit();\n");
      out.print("    }\n");
      out.print("    else {\n");
      out.print("        alert(\"Please provide a keyword to perform a search\");;\n");
      out.print("    }\n");
      out.print("    return false;\n");
      out.print("\n");
      out.print("}\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
      out.print("        <tr>\n");
      out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
      out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
      out.print("              <tr>\n");
      out.print("\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
      out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: ");
      out.print("Introduction");
      out.print("</b><br></td>\n");
      out.print("                <td>\n");
      out.print("<!--\n");
      out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
      out.print("                  <tr>\n");
      out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
      out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
      out.print("                    <td valign='middle' width='10' nowrap>\n");
      // The search form posts to the URL that `HelpTools` returns for the help search page.
      out.print("                        <form name='search_form' method=post action='");
      out.print(String.valueOf(austin.help.HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n");
      out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
      out.print("                    </td>\n");
      out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
      out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
      out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
      out.print("                  </tr>\n");
      out.print("                </table>\n");
      out.print("\n");
      out.print("-->\n");
      out.print("                </td>\n");
      out.print("              </tr>\n");
      out.print("            </table>\n");
      out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
      out.print("          </td>\n");
      out.print("        </tr>\n");
      out.print("      </table>\n");
      out.print("<br>");
      // The fixed help text is written in two print calls that together form one table.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Where can I setup alerts?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Alerts | Alerts Subscribe</b>.\n<br>\n<br>\nAlerts can be individually set up for each users through the Alerts Subscribe\nscreen. The steps involved in setting up an alert are outlined below.\n<br>\n<br>\nFirst, an event group must be selected. Groups available correspond to the\nfunctional areas of the application, including:\n<ul>\n<li>Aggregation\n<li>Catalog Management\n<li>Syndication\n<li>Order Management\n<li>Util\n</ul>\nSecond, an event type defines the precise nature of the alert to be configured.\nThe list of event types is dependent upon the group selected in the first step.\n<br>\n<br>\nThe third step allows to specify additional parameters that will make an alert\nbe triggered only under very specific circumstances. In this example, it is\npossible to alert on all items added,");
      out.print(" but it is also possible to alert only\nif a specific or a group of SKU is added, or only on those that are added\nto a specific or a group of catalogs, or only those whose price corresponds\nto the rule entered.\n<br>\n<br>\nOne or multiple rules can be used, and the entire step can also be skipped\nif no parameters are necessary.\n<br>\n<br>\nThe following steps is used to provide an easy to locate alert description.\nThis is useful when reviewing a long list of pre-configured alerts and\nallows to rapidly locate the desired alert.\n<br>\n<br>\nFinally, the last two step allow to complete the alert configuration by\nspecifying which groups of users or which specific users should be notified\nwhen the alert is triggered.\n<br><br>\nNote: The user setting up the alert is automatically subscribed for that alert,\nand therefore a user who selects their own name from the user list while\nsubscribing to an alert will get that alert twice!\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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

 catch (Throwable e) {
        // Default error response, a script that sends the top window to the static error page; it
        // is printed unless replaced below.
        String jsCommand = "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" +
            Tools.getURL(ctx,
                              ResourceList.PAGE_OBJ_STATIC_ERROR) +
             "\"\n"  +
             "</script>\n" ;
        try {
	    // Only errors that are not `AustinException` are logged here. When the "exception_visible"
	    // setting is exactly "true" and the user is Austin, the stack trace is captured in a
	    // CharArrayWriter and `UtilBean.showError` output replaces the redirect script.
	    if (!(e instanceof austin.error.AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException",e);
	    if ("true".equals(Configuration.getValue("exception_visible",""))
		&& ctx.isAustin()) {
		CharArrayWriter caw = new CharArrayWriter(1000);
		PrintWriter pw = new PrintWriter(caw);
		e.printStackTrace(pw);
                jsCommand = UtilBean.showError(ctx,caw.toString());
		pw.close();
	    }
	} catch (Throwable e1) {

           // do nothing!

        } finally {
            // Runs even if logging or formatting failed, and those failures are swallowed by the
            // empty catch, so an error response is always written.
            out.println(jsCommand);
        }
}

finally {
   // End-of-page order is cleanup, end timing, start a transaction, dump the perf log, commit. Any
   // failure rolls back and logs, and the finally cleans up the database context whether or not
   // that commit succeeded.
   try {
// end of page
	ctx.getDBContext().cleanUp();
   ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
   ctx.getDBContext().useTransaction();
   ctx.getPerfLog().dump();
   ctx.getDBContext().commit();
} catch (Throwable e2)
   {
       ctx.getDBContext().rollback();
       e2.printStackTrace();
       Logger.getLogger("jsp.footer").error("Performance: rollback", e2);
   }
   finally {
	   ctx.getDBContext().cleanUp();
   }
// Unregisters the thread registered by `registerJSP` above once the database work is done.
FuzaoThread.unregisterThread();
} // finally
// Follows a forward requested through the GUI context during this request. Parameters become a
// query string: the first entry gets "?" and later ones "&", so {a=1, b=2} gives "?a=1&b=2", in
// HashMap iteration order. Keys and values are cast to String, so any other type throws into the
// outer catch.
if(null != ctx && null != ctx.getGUIContext()
      && ctx.getGUIContext().isJSPForwardSet()){
    StringBuffer forwardParams = new StringBuffer("");
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    if(null != params && params.size() > 0){
        Set set = params.entrySet();
        int cnt = 0;
        for(Iterator itr = set.iterator();itr.hasNext();){
            Map.Entry keyvalue = (Map.Entry)itr.next();
            String key = (String)keyvalue.getKey();
            String value = (String)keyvalue.getValue();
            if(cnt == 0){
                forwardParams.append("?" + key + "=" + value + "");
            } else {
                forwardParams.append("&" + key + "=" + value + "");
            }
            cnt++;
        }
    }
    // Drops buffered page output, since a forward needs a response that has not been committed.
    out.clear();
   __pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString()); return;
 }
      out.print("\n");
out.print("\n");

      out.print("\n");
}
    catch (Throwable t) {
      // Unwinds any pushed body writers to the original writer before passing the error to the
      // page's exception handling.
      while ((out != __originalOut) && (out != null)) {
	out = __pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl) __pageContext).handlePageException(t);
    }
  }
}
