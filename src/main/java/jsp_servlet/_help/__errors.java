/*
 * Serves a help page that lists error entries in one HTML table, each with an anchored title from
 * ctx.getMessage and a description from ctx.getErrorMessageDescription. _jspService drives the
 * flow: it fetches or creates the per-session AustinContext stored under the session attribute
 * ctx, and forwards to the login page when the authentication handler reports the context not
 * valid. It then checks view access, writes the markup, and in a finally block ends and commits
 * the performance log entry. After that it may forward to a URL recorded in the GUI context, with
 * parameters appended. The static fields subMenu and args are shared by every request, and
 * _isStale and _staticIsStale report whether any of five listed resources is stale.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so the container can ask, through _isStale, whether this page is
 * stale. The instance check and the static check must list the same five resources with the same
 * values; otherwise a change would be caught by one path and missed by the other.
 */
public final class __errors extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Gets the checker by casting the servlet context, so this only works where the container's
   * context implements StaleChecker; any other context makes the cast throw ClassCastException.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker sc =
      (weblogic.servlet.jsp.StaleChecker)
        getServletConfig().getServletContext();
    Object lm;
    long lastModified;
	  // Each check returns true at once, so later resources are not consulted once one is reported
	  // stale. The order of the five checks therefore changes only how many calls are made, never
	  // the result.
	  if (sc.isResourceStale("/help/errors.jsp", 1130214766000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    // Reached only when the checker reports none of the five paths stale.
    return false;
  }

  /**
   * Static twin of _isStale that takes the checker as an argument, so it can be called without an
   * instance of this class. The path list, the fixed long values and the version string below must
   * stay identical to those in _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
  {
    Object lm;
    long lastModified;
	  // Same first-hit rule as the instance method: /help/errors.jsp is checked first, then the
	  // four include resources, each with its own fixed long value and the shared version string.
	  if (sc.isResourceStale("/help/errors.jsp", 1130214766000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
	  if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Identifies this page to every ctx lookup in _jspService: getPageURL for the thread
   * registration and the performance label, getPageId for the access object id and the HELP_
   * prefix test, getPageAustinOnlyFlag, and setCurrentSubMenu. The field is static and not final,
   * but the page never assigns it. Every request therefore sees the value taken from
   * ResourceList.HELP_SYSTEM_ERROR_REFERENCE when the class was initialised.
   */
  static int subMenu = austin.locale.ResourceList.HELP_SYSTEM_ERROR_REFERENCE;
  /**
   * The same array of nine empty strings is handed to every ctx.getMessage call in the listing.
   * Because it is static, one array is shared by all requests and threads, and this page only
   * reads it.
   */
  static Object[] args = {"","","","","","","","",""};

  /**
   * Handles one request from start to finish. The outer try sends any escaping Throwable to the
   * page context's exception handler. The inner try begins after the login check and owns the
   * performance log, database cleanup and thread registration, so those steps run only for
   * requests that pass that check.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    getServletConfig().getServletContext();
    javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    __errors page = this;
    // Creates the page context with no error page URL, a session required, an 8192 buffer and
    // autoFlush on. Output is buffered, so the header and content-type calls below still take
    // effect after the first newlines are printed. Once more than a buffer's worth has been
    // written, the buffer is flushed and the response is committed, which the long error list
    // below is large enough to cause.
    pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    // out starts as the page context's writer but can be replaced by nested body writers, which is
    // why the original is kept as well.
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Kept so the outer catch can pop nested body writers until out is back to this writer before
    // the exception is handed to handlePageException.
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so the getAttribute call and the
    // synchronized(session) block below always have a session to work on.
    session = request.getSession(true);
    try 
    {
      // These newline writes only go into the buffer, so the response is still uncommitted when
      // the cache headers below are set.
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("\n\n\n\n\n");
      out.print('\n');

//no-cache forcing HTTP 1.0 or HTTP 1.1
response.setHeader("Pragma","no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
      // Declares text/html with the charset held in Const.CHARSET_VALUE appended after "charset=".
      // For example, a value of UTF-8 gives "text/html; charset=UTF-8".
      response.setContentType( "text/html; charset="  +  austin.util.Const.CHARSET_VALUE );
      out.print('\n');

      // The session attribute ctx holds one AustinContext that every request of that session
      // reuses. The first read is unsynchronized, so the usual case, where the context already
      // exists, takes no lock.
      austin.context.AustinContext ctx = (austin.context.AustinContext) session.getAttribute("ctx");
		      if (ctx == null){
		        // Locks on the session and reads the attribute again before creating anything. As
		        // long as two requests of a new session see the same session object, only the
		        // first creates and stores a context, and the second picks up that same object
		        // instead of replacing it.
		        synchronized (session) {
		          ctx = (austin.context.AustinContext) session.getAttribute("ctx");
		          if (ctx == null){
		            // The new context is stored at once, inside the lock, so any request that
		            // reads the attribute afterwards finds it and skips creation.
		            ctx = new austin.context.AustinContext();
		            session.setAttribute("ctx", ctx);
		          }
		        }
		      }

      out.print('\n');
 // The security context must implement ISecurityAuthenticationHandler for this cast; otherwise the
 // ClassCastException ends in the outer catch. When isValid reports false, the rest of the page is
 // skipped and the request is forwarded to the login page.
 if (!((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
  //support fuzao if not logged in
  FuzaoRequest fznReq = new FuzaoRequest(request);
  // The request URI, read through FuzaoRequest, is passed through validateGotoURL, and the result
  // is what gets stored as the GUI context's forward URL.
  String validGotoURL = ctx.getGUIContext().validateGotoURL(fznReq.getRequestURI());
  // The forward URL is stored on the session's context object, so it stays there after this
  // request. The forward block near the end of the method is never reached on this path, because
  // the return below leaves first.
  ctx.getGUIContext().setJSPForwardURL(validGotoURL);
  
			      out.print('\n');

				// clear drops the newlines buffered so far, so nothing from this page precedes the
				// login page's output. It has to come before forward, which needs a response that
				// is not yet committed; only a few newlines have been written here, so the buffer
				// has not been flushed.
				out.clear();
				// The login page URL comes from Tools.getURL for PAGE_OBJ_ENTER_LOGIN and is
				// turned into a String by StringUtils.valueOf before the forward.
				pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		// Returning here skips the inner try entirely. registerJSP, the performance log and the
		// database commit never run for this request, and the finally that would undo them is not
		// entered either.
		return;

}



try
{
    // Passes this page's URL to FuzaoThread.registerJSP. The matching FuzaoThread.unregisterThread
    // call is the last step of the inner finally, so the two calls bracket all of the rendering
    // below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		FuzaoRequest fuzaoReq = new FuzaoRequest(request);
    // The log is reset before begin opens an entry labelled "Page::" plus the page URL. The
    // finally block ends an entry built the same way, so the two labels must match: a URL U gives
    // "Page::U" in both places.
    ctx.getPerfLog().reset(); 
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		// Two flags keep the reasons apart: isAccessDenied for a failed view-permission check, and
		// isAustinOnly for a page flagged by getPageAustinOnlyFlag when ctx.isAustin() is false.
		// Either flag leads to the same handling below.
		boolean isAccessDenied= false,
		        isAustinOnly = false;

		// Access is denied only when subMenu is none of the exempt pages and the security context
		// lacks the object action built from the page id plus "__view"; for page id P that is the
		// id of "P__view". Because of short-circuiting, hasAccess is called only when subMenu is
		// neither NO_PRIVILEGE nor SIGN_OUT. For ADM_EFF_COMPANY, RENDERER and ITEM_WORKFLOW_STEP
		// it is called, but the later comparisons keep the result from causing a denial.
		if (	subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
				 	subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
    			!((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))&&
					subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
					subMenu != ResourceList.PAGE_OBJ_RENDERER &&
					subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
	 				subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
			)
		{
		  isAccessDenied = true;
		}
    // isAustinOnly becomes true only when both hold: the page's getPageAustinOnlyFlag is true and
    // ctx.isAustin() is false. A page without the flag never sets it.
    if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()){
      isAustinOnly = true;				
		}
			                                     
		// Neither flag stops rendering: the page is still written in full, and the only effect is
		// ctx.setValid(false) when the page id does not begin with HELP_. indexOf returns 0 only
		// for a prefix, so an id such as "HELP_X" keeps the context valid, while "X_HELP_" or an
		// id without that text invalidates it.
		if (isAccessDenied||isAustinOnly){
		  if (ctx.getPageId(subMenu).indexOf("HELP_")!=0){
		    ctx.setValid(false);
		  }
		}
    

    // Records this page's subMenu as the current one on the GUI context before any markup is
    // written.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    ctx.getCompanyId();

      out.print("\n\n");
      out.print('\n');
      out.print('\n');
      // The inline script defines isStringValid, which accepts any text that is neither null nor
      // empty, and search_text. search_text upper-cases the search_form input and submits the
      // form, or shows an alert when the input is rejected. The calling link's onclick also
      // returns false, so clicking never follows its "#" href.
      out.print("<script>\n" +
"// check if string has a space in it!\n" +
"// returns true if sText is a valid string\n" +
"function isStringValid(sText) {\n" +
"\tif (sText == null || sText == \"\")\n" +
"        return false;\n" +
"\n" +
"    //    for (var i=0; i<sText.length; i++) {\n" +
"    //        var c = sText.charAt(i);\n" +
"    //        if (c == '')\n" +
"    //            return false;\n" +
"    //    }\n" +
"    return true;\n" +
"}\n" +
"\n" +
"function search_text() {\n" +
"    var f = document.search_form;\n" +
"    var text = f.input_text.value;\n" +
"    if (isStringValid(text)) {\n" +
"        f.input_text.value = text.toUpperCase();\n" +
"        f.submit();\n" +
"    }\n" +
"    else {\n" +
"        alert(\"Please provide a keyword to perform a search\");;\n" +
"    }\n" +
"    return false;\n" +
"\n" +
"}\n" +
"</script>\n" +
"\n" +
"      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n" +
"        <tr>\n" +
"          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n" +
"            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n" +
"              <tr>\n" +
"\t\t\t\t        ");
// Writes the header bar with the fixed title "Help: Introduction" and starts the search form
// markup. The form's action attribute is left open here and completed by the next print.
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n" +
"                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n" +
"                <td>\n" +
"<!--\n" +
"                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n" +
"                  <tr>\n" +
"                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n" +
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
"                    <td valign='middle' width='10' nowrap>\n" +
"                        <form name='search_form' method=post action='");
// The form action is the URL HelpTools.getURL returns for HELP_SYSTEM_HELP_SEARCH. It is printed
// between the single quotes opened by the previous literal and closed by the next one, so the
// three prints must stay in this order.
out.print(String.valueOf(austin.help.HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH)));
// Besides the text box, the form carries a hidden casecheck field set to true, which is submitted
// together with the upper-cased input_text.
out.print("'>\n" +
"                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n" +
"                    </td>\n" +
"                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n" +
"\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n" +
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
"                  </tr>\n" +
"                </table>\n" +
"\n" +
"-->\n" +
"                </td>\n" +
"              </tr>\n" +
"            </table>\n" +
"<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n" +
"          </td>\n" +
"        </tr>\n" +
"      </table>\n" +
"<br>");
      out.print('\n');
      out.print('\n');
      // Opens the error table and the first title row. Each entry from here on is a pair of calls
      // with the same ResourceList key: ctx.getMessage(key, args) inside the anchor of a subtitle
      // row, then ctx.getErrorMessageDescription(key) in the following body row. The literal
      // printed after each description closes that entry and opens the next entry's anchor. In all
      // 369 entries are written, so each request makes 738 context lookups.
      out.print("\n\n<br><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"01-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADDRESS_ERROR_ADDRESS_NOT_FOUND,args)));
// When adding an entry, split a literal like this one. Keep the closing tags for the current
// entry, insert the new pair of lookups with its own anchor name, and use the same key for both
// calls of the pair; otherwise the title and the description would come from different constants.
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
// A description is looked up by key alone; unlike the title, it receives no argument array.
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADDRESS_ERROR_ADDRESS_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"01-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADDRESS_ERROR_ADDRESS_INSERTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADDRESS_ERROR_ADDRESS_INSERTION)));
// Prefix 04 holds five ALERT_ERROR entries, 04-001 to 04-005: alert instance inserts, their
// parameters, e-mail failure, deletion and subscription creation. A link ending in #04-003 scrolls
// to the title for ALERT_ERROR_EMAIL_FAILURE.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"04-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_NEW_ALERT_INSTANCE_INSERT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_NEW_ALERT_INSTANCE_INSERT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"04-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_NEW_ALERT_INSTANCE_PARAMS_INSERT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_NEW_ALERT_INSTANCE_PARAMS_INSERT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"04-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_EMAIL_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_EMAIL_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"04-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_DELETE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_DELETE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"04-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_SUBSCRIPTION_CREATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_SUBSCRIPTION_CREATION)));
// Prefix 05 has a single entry, 05-001, for ASSERTION_ERROR_GENERIC. A one-entry prefix still uses
// the same two-row layout as the larger groups.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"05-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ASSERTION_ERROR_GENERIC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ASSERTION_ERROR_GENERIC)));
// Prefix 06 runs from 06-001 to 06-015, with fifteen AUSTINBEANS_ERROR keys ranging from catalog
// version lookups to static selection bean errors. The last of them is closed by the literal that
// opens 11-001.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_VERSION_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_VERSION_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_SPEC_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_CATALOG_SPEC_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_NO_SPEC_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_NO_SPEC_FOUND)));
// 06-005 is the generic AUSTINBEANS key. It sits among the specific ones rather than at the end,
// so the anchor numbers follow the order of the entries, not how specific they are.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_GENERIC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_GENERIC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_DATA_SOURCE_INSERT_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_DATA_SOURCE_INSERT_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_REPORT_NOT_SELECTED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_REPORT_NOT_SELECTED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_INSERT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_INSERT_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_DELETE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_DELETE_FAILED)));
// 06-010 to 06-015 all concern static selections and the items or categories retrieved or
// generated for a selection.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_DUPLICATE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_DUPLICATE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_RETRIEVE_ITEMS_FOR_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_RETRIEVE_ITEMS_FOR_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_GENERATE_ITEMS_FOR_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_GENERATE_ITEMS_FOR_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_RETRIEVE_CATEGORIES_FOR_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_FAILED_TO_RETRIEVE_CATEGORIES_FOR_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"06-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_BEAN_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_BEAN_ERROR)));
// Prefix 11 lists twelve DATABASE_ERROR keys, 11-001 to 11-012; a link to #11-006 shows the title
// for DATABASE_ERROR_COMMIT_FAILED. These keys are separate from the DB_ERROR family listed under
// prefix 13, even where the key suffixes match.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_DELETE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_DELETE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_NO_CONNECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_NO_CONNECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_EXECUTE_BATCH_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_EXECUTE_BATCH_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_ADD_BATCH_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_ADD_BATCH_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_COMMIT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_COMMIT_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_STORED_PROC_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_STORED_PROC_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_QUERY_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_QUERY_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_UPDATE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_UPDATE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_INVALID_DATABASE_ACTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_INVALID_DATABASE_ACTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_UNABLE_TO_ADD_TO_BATCH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_UNABLE_TO_ADD_TO_BATCH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"11-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATABASE_ERROR_INVALID_ORACLE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATABASE_ERROR_INVALID_ORACLE_TYPE)));
// Prefix 13 holds eight DB_ERROR keys. NO_CONNECTION, UPDATE_FAILED and COMMIT_FAILED appear here
// as well as under prefix 11, but as different ResourceList constants, each with its own lookups.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_NO_CONNECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_NO_CONNECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_UPDATE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_UPDATE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_QUERY_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_QUERY_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_STORED_PROCEDURE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_STORED_PROCEDURE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_COMMIT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_COMMIT_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_ADD_BATCH_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_ADD_BATCH_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_EXECUTE_BATCH_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_EXECUTE_BATCH_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"13-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DB_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DB_ERROR_GENERIC_ERROR)));
// Prefix 16 holds the single ENUM_ERROR_NO_STRING_FOUND entry.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"16-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ENUM_ERROR_NO_STRING_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ENUM_ERROR_NO_STRING_FOUND)));
// Prefix 17 covers two EVENTS_ERROR keys: the generic one at 17-001 and EVENTNAMETOOLONG at
// 17-002.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"17-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.EVENTS_ERROR_GENERIC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.EVENTS_ERROR_GENERIC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"17-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.EVENTS_ERROR_EVENTNAMETOOLONG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.EVENTS_ERROR_EVENTNAMETOOLONG)));
// Prefix 19 lists nine GENDB_ERROR keys in anchor order, 19-001 to 19-009, from sequence failure
// to file retrieval failure.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_SEQUENCE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_SEQUENCE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_INSERT_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_INSERT_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_SCHEMA_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_SCHEMA_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_QUERY_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_QUERY_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_UPDATE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_UPDATE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_EMPTY_FILE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_EMPTY_FILE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_FILE_UPDATE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_FILE_UPDATE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"19-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENDB_ERROR_FILE_RETRIEVE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENDB_ERROR_FILE_RETRIEVE_FAILURE)));
// Prefix 20 covers seven GENERIC_ERROR keys. The numbering is not contiguous: 20-006
// (INVALID_NAME) is followed directly by 20-016 (INVALID_COMPANY_CODE), so an anchor number cannot
// be worked out from an entry's position.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_ID,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_ID)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_UNABLE_TO_GET_COMPANY_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_INVALID_DATA_FORMAT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_INVALID_DATA_FORMAT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_INVALID_INPUT_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_INVALID_INPUT_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_INVALID_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_INVALID_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"20-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.GENERIC_ERROR_INVALID_COMPANY_CODE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.GENERIC_ERROR_INVALID_COMPANY_CODE)));
// Prefix 22 has twelve INTERPRETER_ERROR keys, 22-001 to 22-012; a link to #22-009 scrolls to the
// title for INTERPRETER_ERROR_FATAL_PARSING_ERROR.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_INVALID_ITEM_SET_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_INVALID_ITEM_SET_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GENERATE_SCRIPT_FOR_FILE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GENERATE_SCRIPT_FOR_FILE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_DELIMITER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_FILE_DELIMITER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_CATEGORY_DELIMITER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_UNABLE_TO_GET_CATEGORY_DELIMITER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_RUNTIME_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_RUNTIME_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_UNDEFINED_OPERATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_UNDEFINED_OPERATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_FATAL_PARSING_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_FATAL_PARSING_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_INVALID_ARGUMENTS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_INVALID_ARGUMENTS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_INTERRUPTED_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_INTERRUPTED_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"22-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.INTERPRETER_ERROR_SYNTAX_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.INTERPRETER_ERROR_SYNTAX_ERROR)));
// Prefix 27 has five ORACLE_ERROR keys for insert, delete, update, query and rollback, numbered
// 27-001 to 27-005 in that order.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"27-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORACLE_ERROR_INSERT_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORACLE_ERROR_INSERT_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"27-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORACLE_ERROR_DELETE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORACLE_ERROR_DELETE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"27-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORACLE_ERROR_UPDATE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORACLE_ERROR_UPDATE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"27-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORACLE_ERROR_QUERY_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORACLE_ERROR_QUERY_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"27-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORACLE_ERROR_ROLLBACK,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORACLE_ERROR_ROLLBACK)));
// The entries are not sorted by prefix: 42-001, for PAGE_LAYOUT_ERROR_CANNOT_SAVE_PGL, sits
// between the 27 and 32 groups. Anyone looking for a number has to search for it rather than rely
// on the order.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"42-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.PAGE_LAYOUT_ERROR_CANNOT_SAVE_PGL,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.PAGE_LAYOUT_ERROR_CANNOT_SAVE_PGL)));
// Prefix 32 holds the two RE_ERROR keys, INVALID_REGEXP and PARSING.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"32-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.RE_ERROR_INVALID_REGEXP,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.RE_ERROR_INVALID_REGEXP)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"32-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.RE_ERROR_PARSING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.RE_ERROR_PARSING)));
// Prefix 35 is the SECURITY_ERROR group, with nineteen entries. After 35-005 the numbers jump to
// 35-009 and 35-010, then run from 35-012 to 35-023, so 35-006 to 35-008 and 35-011 have no anchor
// on this page.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_INVALID_MARKETPLACE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_INVALID_MARKETPLACE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_USER_PROFILE_UPDATE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_USER_PROFILE_UPDATE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_INVALID_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_INVALID_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_INVALID_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_INVALID_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_INVALID_USERNAME_FOR_ADD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_INVALID_USERNAME_FOR_ADD)));
// 35-009 begins the keys about password reset, the active field and user profile updates, after
// the gap in the numbering.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_DUPLICATE_USERNAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_DUPLICATE_USERNAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_ADDING_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_ADDING_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_DELETING_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_DELETING_USER)));
// 35-016 to 35-023 concern roles: deleting, modifying and retrieving roles for users or companies,
// adding and deleting roles, unauthorized users and duplicate role names.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_DELETING_ROLES_FOR_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_DELETING_ROLES_FOR_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-017\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_MODIFYING_ROLES_FOR_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_MODIFYING_ROLES_FOR_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-018\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_RETRIEVING_ROLES_FOR_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_RETRIEVING_ROLES_FOR_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-019\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_RETRIEVING_ROLES_FOR_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_RETRIEVING_ROLES_FOR_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-020\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_ADDING_ROLE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_ADDING_ROLE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-021\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_DELETING_ROLE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_DELETING_ROLE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-022\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_UNAUTHORIZED_USER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_UNAUTHORIZED_USER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"35-023\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SECURITY_ERROR_DUPLICATE_ROLENAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SECURITY_ERROR_DUPLICATE_ROLENAME)));
// Prefix 36 lists the two SELECTBEANS_ERROR keys, NO_SEQUENCE and CANNOT_SET_NOSELECT.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"36-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SELECTBEANS_ERROR_NO_SEQUENCE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SELECTBEANS_ERROR_NO_SEQUENCE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"36-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SELECTBEANS_ERROR_CANNOT_SET_NOSELECT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SELECTBEANS_ERROR_CANNOT_SET_NOSELECT)));
// Prefix 38 has one entry, SYSTEM_ERROR_GENERIC_IO_ERROR.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"38-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SYSTEM_ERROR_GENERIC_IO_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SYSTEM_ERROR_GENERIC_IO_ERROR)));
// Prefix 39 holds nine UTIL_ERROR keys, 39-001 to 39-009: unique number and file name generation,
// XML structure and parsing, and expression and property lookups.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_NUMBER_GEN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_NUMBER_GEN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_INVALID_DATA_FORMAT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_FILE_NAME_GEN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_FILE_NAME_GEN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_FILE_NAME_CREATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_UNIQUE_FILE_NAME_CREATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_XML_DATA_STRUCTURE_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_XML_DATA_STRUCTURE_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_XML_PARSE_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_XML_PARSE_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_EXPRESSION_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_EXPRESSION_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_ADDING_EXPRESSION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_ADDING_EXPRESSION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"39-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.UTIL_ERROR_PROPERTY_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.UTIL_ERROR_PROPERTY_NOT_FOUND)));
// Prefix 40 lists seven WEB_ERROR keys. 40-004 is WEB_ERROR_NO_PRIVILEGES, which is only a listing
// here; the access check earlier in this method calls ctx.setValid and prints nothing.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_INVALID_OR_MISSING_PARAMETERS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_INVALID_OR_MISSING_PARAMETERS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_DATABASE_DATA_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_DATABASE_DATA_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_MISSING_DATABASE_DATA,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_MISSING_DATABASE_DATA)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_NO_PRIVILEGES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_NO_PRIVILEGES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_INVALID_PAGE_CONTEXT_STATE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_INVALID_PAGE_CONTEXT_STATE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_GUI_SUBVERSION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_GUI_SUBVERSION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"40-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WEB_ERROR_JAVASCRIPT_FILE_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WEB_ERROR_JAVASCRIPT_FILE_NOT_FOUND)));
// Prefix 02, for ADMIN_ERROR, follows the 40 group, again out of numeric order. It has six
// entries, from ZIP_FILE_FAILED to NO_EVT_PROC.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_ZIP_FILE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_ZIP_FILE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_NO_ADMIN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_NO_ADMIN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_NOT_PROCESSING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_NOT_PROCESSING)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_NO_SCHEDULER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_NO_SCHEDULER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"02-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ADMIN_ERROR_NO_EVT_PROC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ADMIN_ERROR_NO_EVT_PROC)));
// Prefix 03 holds three AGGREGATION_ERROR keys: APPROVAL_REQUEST, NO_MAPPING and NONEXISTANT_FEED,
// spelled as the constants are.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"03-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AGGREGATION_ERROR_APPROVAL_REQUEST,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AGGREGATION_ERROR_APPROVAL_REQUEST)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"03-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AGGREGATION_ERROR_NO_MAPPING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AGGREGATION_ERROR_NO_MAPPING)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"03-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED)));
// Prefix 12 holds five DATASOURCE_ERROR keys, 12-001 to 12-005, for retrieval, update, delete, add
// and a duplicate name.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"12-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATASOURCE_ERROR_RETRIEVAL_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATASOURCE_ERROR_RETRIEVAL_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"12-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATASOURCE_ERROR_UPDATE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATASOURCE_ERROR_UPDATE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"12-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATASOURCE_ERROR_DELETE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATASOURCE_ERROR_DELETE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"12-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATASOURCE_ERROR_ADD_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATASOURCE_ERROR_ADD_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"12-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DATASOURCE_ERROR_DUPLICATE_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DATASOURCE_ERROR_DUPLICATE_NAME)));
// Prefix 14 starts the DISTRIBUTION_ERROR entries with GROUP_NO_LONGER_VALID. The group goes on
// through duplicate records, multiple feeds with one name, a missing source type and PO lookups,
// and ends with NONEXISTANT_DISTRIBUTION.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_GROUP_NO_LONGER_VALID,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_GROUP_NO_LONGER_VALID)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_DUPLICATE_RECORD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_DUPLICATE_RECORD)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_MULTIPLE_FEEDS_WITH_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_MULTIPLE_FEEDS_WITH_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_MISSING_SOURCE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_MISSING_SOURCE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_PO_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_PO_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_DUPLICATE_PO,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_DUPLICATE_PO)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"14-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DISTRIBUTION_ERROR_NONEXISTANT_DISTRIBUTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DISTRIBUTION_ERROR_NONEXISTANT_DISTRIBUTION)));
// Prefix 18 holds four FILE_ERROR keys, from INVALID_UPLOAD_PATH to EXCEL_ERROR.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"18-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.FILE_ERROR_INVALID_UPLOAD_PATH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.FILE_ERROR_INVALID_UPLOAD_PATH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"18-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.FILE_ERROR_TYPE_NOT_DEFINED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.FILE_ERROR_TYPE_NOT_DEFINED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"18-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.FILE_ERROR_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.FILE_ERROR_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"18-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.FILE_ERROR_EXCEL_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.FILE_ERROR_EXCEL_ERROR)));
// Prefix 25 is the MKTPLACES_ERROR group of twenty-one entries, 25-001 to 25-021; a link to
// #25-011 scrolls to the title for DUPLICATE_PAYLOADID.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_ADDING_DETAIL,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_ADDING_DETAIL)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_UPDATING_STATUS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_UPDATING_STATUS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_DELETING_STATUS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_DELETING_STATUS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_TO,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_TO)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_SUPPLIER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_SUPPLIER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_SUPPLIER_CREDENTIALS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_SUPPLIER_CREDENTIALS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_BUYER_CREDENTIALS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_BUYER_CREDENTIALS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_DETERMINE_PO_MARKETPLACE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_DETERMINE_PO_MARKETPLACE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_NO_PO_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_NO_PO_FOUND)));
// 25-009 and 25-010 use separate keys for a missing PO without and with a payload, so each title
// and description comes from its own constant.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_NO_PO_FOUND_WITH_PAYLOAD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_NO_PO_FOUND_WITH_PAYLOAD)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_PAYLOADID,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_PAYLOADID)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_ORDER_NUMBER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_ORDER_NUMBER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_ORIGINAL_CATALOG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_UNABLE_TO_GET_ORIGINAL_CATALOG)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_NO_MAPPING_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_NO_MAPPING_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_NO_SCRIPT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_NO_SCRIPT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-017\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_TOO_MANY_SCRIPTS_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_TOO_MANY_SCRIPTS_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-018\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_NO_GENERATOR_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_NO_GENERATOR_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-019\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_PO_DATA,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_DUPLICATE_PO_DATA)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-020\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_ILLEGAL_ORDER_REQUEST_HEADER_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_ILLEGAL_ORDER_REQUEST_HEADER_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"25-021\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_PUNCHOUT_SETUP_REQUEST_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.MKTPLACES_ERROR_INVALID_PUNCHOUT_SETUP_REQUEST_TYPE)));
// Prefix 07, the CATALOG_ERROR group, is the largest on the page with ninety-two entries, from
// NONEXISTANT_CATEGORY_TREE to LOOKUP_TABLE_DELETE_ERROR. Like every other entry, each costs two
// context lookups on every request.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NONEXISTANT_CATEGORY_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NONEXISTANT_CATEGORY_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NONEXISTANT_CATEGORY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NONEXISTANT_CATEGORY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_IN_USE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_IN_USE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_IN_USE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_IN_USE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NO_ATTRIBUTE_IN_SEARCH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NO_ATTRIBUTE_IN_SEARCH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NO_SEARCH_STRING_FOR_FIELD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NO_SEARCH_STRING_FOR_FIELD)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_MOVING_ITEMS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_MOVING_ITEMS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_REMOVING_ITEM,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_REMOVING_ITEM)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_RENDERING_VALUE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_RENDERING_VALUE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FIELD_REQUIRED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FIELD_REQUIRED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_FIELD_DATA,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_FIELD_DATA)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_ARRAY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_ARRAY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_UNKNOWN_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_UNKNOWN_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_STATIC_SELECTION_MISMATCHED_VERSIONS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_STATIC_SELECTION_MISMATCHED_VERSIONS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DOES_NOT_MATCH_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DOES_NOT_MATCH_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_FIND_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_FIND_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-017\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NOT_ENOUGH_INFO,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NOT_ENOUGH_INFO)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-018\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_OUT_OF_BOUNDS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_OUT_OF_BOUNDS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-019\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NULL_SOURCE_OR_OUT_OF_BOUNDS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NULL_SOURCE_OR_OUT_OF_BOUNDS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-020\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_COULD_NOT_FIND_EXPRESSION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_COULD_NOT_FIND_EXPRESSION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-021\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_EXPRESSION_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_EXPRESSION_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-022\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_SELECTION_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_SELECTION_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-023\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_COULD_NOT_FIND_DYNAMIC_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_COULD_NOT_FIND_DYNAMIC_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-024\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_RETRIEVE_ITEM_SELECTION_COUNT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_RETRIEVE_ITEM_SELECTION_COUNT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-025\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_RETRIEVE_ITEM_SELECTION_LIST,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FAILED_TO_RETRIEVE_ITEM_SELECTION_LIST)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-026\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_FAILED_ITEM_SELECTION_LIST_GENERATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_FAILED_ITEM_SELECTION_LIST_GENERATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-027\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_EXPRESSION_ATTRIBUTE_LIMIT_EXCEEDED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_EXPRESSION_ATTRIBUTE_LIMIT_EXCEEDED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-028\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_EXPRESSION_SIZE_LIMIT_EXCEEDED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_EXPRESSION_SIZE_LIMIT_EXCEEDED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-029\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_RULE_ATTRIBUTE_LIMIT_EXCEEDED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_RULE_ATTRIBUTE_LIMIT_EXCEEDED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-030\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_RULE_SIZE_LIMIT_EXCEEDED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_RULE_SIZE_LIMIT_EXCEEDED)));
// 07-031 to 07-034 cover the owning company, the latest version, a missing catalog and a duplicate
// catalog name. Delete and rollback errors for catalogs and category trees follow, up to 07-040.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-031\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NOT_THE_OWNING_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NOT_THE_OWNING_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-032\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NOT_THE_LATEST_VERSION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NOT_THE_LATEST_VERSION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-033\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-034\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-035\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_DELETE_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-036\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_DELETE_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_DELETE_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-037\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_DELETE_CATEGORY_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_DELETE_CATEGORY_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-038\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_ROLLBACK_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATALOG_ROLLBACK_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-039\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_ROLLBACK_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_ROLLBACK_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-040\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_DELETE_CATALOG_WITH_CHILDREN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_DELETE_CATALOG_WITH_CHILDREN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-041\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_EMPTY_PRIMARY_KEY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_EMPTY_PRIMARY_KEY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-042\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_PRIMARY_KEY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_PRIMARY_KEY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-043\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INCORRECT_VERSION_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INCORRECT_VERSION_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-044\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_TREE_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-045\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-046\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_MAKE_MY_PARENT_MY_CHILD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_MAKE_MY_PARENT_MY_CHILD)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-047\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ORPHAN_CATEGORIES_NOT_SUPPORTED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ORPHAN_CATEGORIES_NOT_SUPPORTED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-048\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-049\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_PARENT_CHILD_RELN_ONLY_WITHIN_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_PARENT_CHILD_RELN_ONLY_WITHIN_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-05\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_MAP_BETWEEN_THE_SAME_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CANNOT_MAP_BETWEEN_THE_SAME_TREE)));
// From 07-050 the catalog entries move on to mapping between category trees and to spec and item
// processing checks; a link to #07-050 scrolls to the title for
// CATALOG_ERROR_MAP_EXISTS_FROM_DESTINATION_TO_SOURCE.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-050\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_MAP_EXISTS_FROM_DESTINATION_TO_SOURCE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_MAP_EXISTS_FROM_DESTINATION_TO_SOURCE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-051\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FROM_SOURCE_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FROM_SOURCE_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-052\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FROM_DESTINATION_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_FROM_DESTINATION_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-053\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_HAS_ITEMS_IN_IT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_HAS_ITEMS_IN_IT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-054\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_SPEC_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_SPEC_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-055\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_SPEC_TYPE_DOES_NOT_MATCH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_SPEC_TYPE_DOES_NOT_MATCH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-056\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_PROCESSING_SEMANTICS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_PROCESSING_SEMANTICS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-057\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_FILE_PROCESSING_DIRECTIVE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_FILE_PROCESSING_DIRECTIVE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-058\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_VERSION_DELETION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_VERSION_DELETION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-059\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_VERSION_UPDATE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_ITEM_VERSION_UPDATE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-060\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_IN_PRIMARY_CATEGORY_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_NOT_IN_PRIMARY_CATEGORY_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-061\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_TOO_MANY_VALUES_RETURNED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_TOO_MANY_VALUES_RETURNED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-062\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ATTEMPTED_TO_SET_VALUE_FOR_UNMAPPED_ATTRIBUTE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ATTEMPTED_TO_SET_VALUE_FOR_UNMAPPED_ATTRIBUTE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-063\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_MASTER_CATALOG_NOT_FOUND_FOR_CHILD_CATALOG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_MASTER_CATALOG_NOT_FOUND_FOR_CHILD_CATALOG)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-064\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_CATEGORY_TREE_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_CATEGORY_TREE_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-065\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_UNEXPECTED_ORACLE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_UNEXPECTED_ORACLE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-066\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DATE_FORMAT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DATE_FORMAT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-067\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATEGORY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATEGORY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-068\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_TOO_MANY_CATEGORIES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_TOO_MANY_CATEGORIES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-069\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_SCRIPT_RETRIEVAL_FAILED_FOR_CATALOG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_SCRIPT_RETRIEVAL_FAILED_FOR_CATALOG)));
// 07-070 and 07-071 separate attribute validation from whole-item validation, and 07-074 covers
// attribute computation, so each kind of failure has its own title.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-070\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ITEM_ATTRIBUTE_VALIDATION_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ITEM_ATTRIBUTE_VALIDATION_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-071\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ITEM_VALIDATION_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ITEM_VALIDATION_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-072\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_MAP_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_MAP_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-073\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_MALFORMED_ATTRIBUTE_PATH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_MALFORMED_ATTRIBUTE_PATH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-074\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ITEM_ATTRIBUTE_COMPUTATION_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ITEM_ATTRIBUTE_COMPUTATION_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-075\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_NODE_ID_FOR_ITEM,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_NODE_ID_FOR_ITEM)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-076\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_SEARCH_STRING_FOR_FIELD,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_SEARCH_STRING_FOR_FIELD)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-077\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_PATTERN_MATCH_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_PATTERN_MATCH_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-078\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_MULTIPLE_ITEMS_MATCHING_UNIQUE_KEYS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_MULTIPLE_ITEMS_MATCHING_UNIQUE_KEYS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-079\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_VALIDATION_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_VALIDATION_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-080\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_SEARCH_PARAMETERS_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DUPLICATE_SEARCH_PARAMETERS_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-081\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_EMPTY_SEARCH_PARAMETERS_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_EMPTY_SEARCH_PARAMETERS_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-082\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_DELETED_NODE_ENCOUNTERED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_DELETED_NODE_ENCOUNTERED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-083\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_SPEC_ATTRIBUTE_VALUE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_SPEC_ATTRIBUTE_VALUE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-084\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_TRIED_TO_BUILD_ROOT_CATEGORY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_TRIED_TO_BUILD_ROOT_CATEGORY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-085\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATALOG_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATALOG_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-086\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_NO_PRIVILEGE_TO_ACCESS_CATALOG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_NO_PRIVILEGE_TO_ACCESS_CATALOG)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-087\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_SCRIPT_RETRIEVAL_FAILED_FOR_CATEGORY_TREE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_SCRIPT_RETRIEVAL_FAILED_FOR_CATEGORY_TREE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-088\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATEGORY_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_INVALID_CATEGORY_TYPE)));
// 07-089 to 07-091 close the catalog group with in-use checks for items and categories and the
// lookup table delete error.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-089\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_ITEM_IN_USE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_ITEM_IN_USE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-090\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_IN_USE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_CATEGORY_IN_USE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"07-091\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATALOG_ERROR_LOOKUP_TABLE_DELETE_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATALOG_ERROR_LOOKUP_TABLE_DELETE_ERROR)));
// Prefix 08 holds eighteen CATEGORY_ERROR keys. Several mirror CATALOG keys by name, such as
// TOO_MANY_VALUES_RETURNED and CATEGORY_TREE_NOT_FOUND, but they are separate constants with their
// own entries.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_VERSION_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_VERSION_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_INCORRECT_VERSION_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_INCORRECT_VERSION_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_NAME_IS_EMPTY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_NAME_IS_EMPTY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CODE_IS_EMPTY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CODE_IS_EMPTY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_NAME_CONTAINS_INVALID_CHARACTERS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_NAME_CONTAINS_INVALID_CHARACTERS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CODE_CONTAINS_INVALID_CHARACTERS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CODE_CONTAINS_INVALID_CHARACTERS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_TOO_MANY_VALUES_RETURNED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_TOO_MANY_VALUES_RETURNED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_TREE_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_TREE_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_UNKNOWN_CATEGORY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_UNKNOWN_CATEGORY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_VERSION_NUMBERS_DO_NOT_MATCH,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_VERSION_NUMBERS_DO_NOT_MATCH)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_HAS_CHILDREN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_HAS_CHILDREN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CANNOT_DELETE_SPEC_AS_PARENT_HAS_IT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CANNOT_DELETE_SPEC_AS_PARENT_HAS_IT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_DUPLICATE_CODE_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_DUPLICATE_CODE_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-017\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_NAME_IS_TOO_LONG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_NAME_IS_TOO_LONG)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"08-018\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_LOCKED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CATEGORY_ERROR_CATEGORY_LOCKED)));
// FEEDS_ERROR_NOT_AUTHORIZED_TO_DELETE is the only FEEDS entry on the page.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"24-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.FEEDS_ERROR_NOT_AUTHORIZED_TO_DELETE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.FEEDS_ERROR_NOT_AUTHORIZED_TO_DELETE)));
// Prefix 21 lists twelve IMPEXP_ERROR keys, 21-001 to 21-012, from exporting spec maps to an
// unsupported XML format.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_EXPORT_SPEC_MAPS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_EXPORT_SPEC_MAPS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_SPEC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_SPEC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_NODE_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_NODE_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_NODE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_NODE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC_MAP,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC_MAP)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_PARSING_FILE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_PARSING_FILE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"21-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_XML_FORMAT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.IMPEXP_ERROR_UNSUPPORTED_XML_FORMAT)));
// Prefix 23 holds seven LKP_ERROR keys; 23-001 and 23-002 separate a missing lookup key from an
// empty one.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_NO_KEY_FOR_LOOKUP,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_NO_KEY_FOR_LOOKUP)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_EMPTY_KEY_FOR_LOOKUP,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_EMPTY_KEY_FOR_LOOKUP)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_DUPLICATE_KEY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_DUPLICATE_KEY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_DUPLICATE_COLUMN_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_DUPLICATE_COLUMN_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_NO_LOOKUP_TABLE_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_NO_LOOKUP_TABLE_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"23-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.LKP_ERROR_IMPORT_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.LKP_ERROR_IMPORT_GENERIC_ERROR)));
// Prefix 10 lists nine CUSTOMIZATION_ERROR keys about displaying screens, pages, module instances
// and module parameters.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DISPLAYING_SCREEN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DISPLAYING_SCREEN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DELETING_PAGE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DELETING_PAGE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CREATING_PAGE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CREATING_PAGE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CHANGING_PAGE_NAME,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CHANGING_PAGE_NAME)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CLEANING_UP_BY_MODULE_CLASS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_CLEANING_UP_BY_MODULE_CLASS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DELETING_MODULE_INSTANCES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_DELETING_MODULE_INSTANCES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_MOVING_MODULE_INSTANCES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_MOVING_MODULE_INSTANCES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_ADDING_MODULE_INSTANCES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_ADDING_MODULE_INSTANCES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"10-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMIZATION_ERROR_UPDATING_PARAMETERS_FOR_MODULE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMIZATION_ERROR_UPDATING_PARAMETERS_FOR_MODULE)));
// Prefix 15 holds twelve DOCSTORE_ERROR keys, 15-001 to 15-012; 15-009 and 15-010 separate a path
// that is not found from a null path.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_LOADING_ATTRIBUTES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_LOADING_ATTRIBUTES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_SAVING_ATTRIBUTES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_SAVING_ATTRIBUTES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_DOC_ALREADY_EXISTS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_DOC_ALREADY_EXISTS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_INVALID_OPERATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_INVALID_OPERATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_FTP_GET_DOCS_NOT_IMPLEMENTED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_FTP_GET_DOCS_NOT_IMPLEMENTED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_MISMATCHED_NAMES_AND_VALUES,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_MISMATCHED_NAMES_AND_VALUES)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_GENERIC_ERROR,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_GENERIC_ERROR)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_COULD_NOT_GET_ENCODING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_COULD_NOT_GET_ENCODING)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_PATH_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_PATH_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_PATH_NULL,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_PATH_NULL)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_NULL_RETURN,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_NULL_RETURN)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"15-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.DOCSTORE_ERROR_DOC_CANNOT_BE_CREATED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.DOCSTORE_ERROR_DOC_CANNOT_BE_CREATED)));
// These four ALERT_ERROR keys, for read and write locks and unlocks, sit apart from the other
// ALERT entries near the top of the table, so edits to the ALERT keys have to look in both places.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"24-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_ALREADY_LOCKED_FOR_WRITE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_ALREADY_LOCKED_FOR_WRITE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"24-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_ALREADY_LOCKED_FOR_READ,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_ALREADY_LOCKED_FOR_READ)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"24-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_WRITE_UNLOCK_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_WRITE_UNLOCK_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"24-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ALERT_ERROR_READ_UNLOCK_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ALERT_ERROR_READ_UNLOCK_FAILED)));
// Prefix 26 has one entry, NODE_ERROR_TOO_MANY_VALUES_RETURNED.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"26-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.NODE_ERROR_TOO_MANY_VALUES_RETURNED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.NODE_ERROR_TOO_MANY_VALUES_RETURNED)));
// Prefix 43 holds three SPEC_ERROR keys: NONEXISTANT_MASTER, TOO_MANY_VALUES_RETURNED and
// SPEC_VALIDATION_FAILURE.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"43-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SPEC_ERROR_NONEXISTANT_MASTER,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SPEC_ERROR_NONEXISTANT_MASTER)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"43-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SPEC_ERROR_TOO_MANY_VALUES_RETURNED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SPEC_ERROR_TOO_MANY_VALUES_RETURNED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"43-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SPEC_ERROR_SPEC_VALIDATION_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SPEC_ERROR_SPEC_VALIDATION_FAILURE)));
// Prefix 09 has the single CUSTOMER_ERROR_INSERTION entry.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"09-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.CUSTOMER_ERROR_INSERTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.CUSTOMER_ERROR_INSERTION)));
// Prefix 28 lists four ORGANIZATION_ERROR keys, about modifying a spec and about saving, creating
// or updating an organization.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"28-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORGANIZATION_ERROR_CANNOT_MODIFY_SPEC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORGANIZATION_ERROR_CANNOT_MODIFY_SPEC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"28-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORGANIZATION_ERROR_CANNOT_SAVE_ORG,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORGANIZATION_ERROR_CANNOT_SAVE_ORG)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"28-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORGANIZATION_ERROR_ORG_ALREADY_EXISTS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORGANIZATION_ERROR_ORG_ALREADY_EXISTS)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"28-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.ORGANIZATION_ERROR_ORG_COULD_NOT_BE_UPDATED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.ORGANIZATION_ERROR_ORG_COULD_NOT_BE_UPDATED)));
// Prefix 33 holds four REPORTS_ERROR keys, from UNABLE_TO_FIND_REPORT to ERROR_GENERATING_REPORT.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"33-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.REPORTS_ERROR_UNABLE_TO_FIND_REPORT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.REPORTS_ERROR_UNABLE_TO_FIND_REPORT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"33-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.REPORTS_ERROR_ERROR_RETRIEVING_SELECTION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.REPORTS_ERROR_ERROR_RETRIEVING_SELECTION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"33-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.REPORTS_ERROR_ERROR_FILE_MANIPULATION,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.REPORTS_ERROR_ERROR_FILE_MANIPULATION)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"33-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.REPORTS_ERROR_ERROR_GENERATING_REPORT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.REPORTS_ERROR_ERROR_GENERATING_REPORT)));
// Prefix 34 is the SCHEDULER_ERROR group of twenty-three entries, numbered 34-001 to 34-023
// without gaps.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_INVALID_SCHEDULE_TYPE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_INVALID_SCHEDULE_TYPE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_SCHEDULE_NONRECURRING_JOB,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_SCHEDULE_NONRECURRING_JOB)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_CURRENTLY_RUNNING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_CURRENTLY_RUNNING)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_ALREADY_READY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_ADD_IMMEDIATE_TO_ALREADY_READY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_FAILED_JOB_DELETE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_FAILED_JOB_DELETE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_FAILED_JOB_PARAM_DELETE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_FAILED_JOB_PARAM_DELETE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_INSERT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_INSERT_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_PARAM_INSERT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_PARAM_INSERT_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_INSERT_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_INSERT_FAILED)));
// 34-010 and 34-011 separate refusing to delete a running schedule from a delete that was
// attempted and failed.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_RUNNING_CANNOT_DELETE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_RUNNING_CANNOT_DELETE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_DELETE_FAILED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_DELETE_FAILED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_RETRIEVE_JOB,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_RETRIEVE_JOB)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-013\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_RETRIEVE_JOBS_FOR_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UNABLE_TO_RETRIEVE_JOBS_FOR_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-014\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_INSERT_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_INSERT_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-015\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_UPDATE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_UPDATE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-016\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_DELETE_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_DELETE_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-017\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_EXECUTABLE_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_EXECUTABLE_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-018\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-019\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_ALREADY_RUNNING,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_SCHEDULE_ALREADY_RUNNING)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-020\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_TIME_UPDATE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_TIME_UPDATE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-021\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_NOT_CREATED,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_JOB_NOT_CREATED)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-022\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_USERID_INVALID,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_USERID_INVALID)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"34-023\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.SCHEDULER_ERROR_INCORRECT_NUMBER_OF_PARAMETERS,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.SCHEDULER_ERROR_INCORRECT_NUMBER_OF_PARAMETERS)));
// Prefix 41 closes the list with twelve WORKFLOW_ERROR keys, 41-001 to 41-012.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-001\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_FOUND_BY_ID,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_FOUND_BY_ID)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-002\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_DEFINITION_FOUND_FOR_COMPANY,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_DEFINITION_FOUND_FOR_COMPANY)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-003\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_DOCUMENT_FOUND_FOR_SPEC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_DOCUMENT_FOUND_FOR_SPEC)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-004\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_STATE_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NO_WORKFLOW_STATE_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-005\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_GENERIC,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_GENERIC)));
// 41-006 to 41-012 cover firing events, fetching new events and event triggers, missing keys for
// an event, and updating or retrieving parameters.
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-006\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_FIRE_EVENT_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_FIRE_EVENT_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-007\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_FETCH_NEW_EVENTS_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_FETCH_NEW_EVENTS_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-008\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NO_KEY_FOUND_FOR_EVENT,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NO_KEY_FOUND_FOR_EVENT)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-009\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_NEW_TRIGGERS_NOT_FOUND,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_NEW_TRIGGERS_NOT_FOUND)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-010\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_UPDATE_PARAMETERS_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_UPDATE_PARAMETERS_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-011\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_RETRIEVE_PARAMETERS_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_RETRIEVE_PARAMETERS_FAILURE)));
out.print("</p><br>\n  </td>\n</tr>\n<tr>\n  <td span class=\"subtitle\">\n    <p><a name=\"41-012\">");
out.print(String.valueOf(ctx.getMessage(austin.locale.ResourceList.WORKFLOW_ERROR_FETCH_EVENT_TRIGGERS_FAILURE,args)));
out.print("</a></p>\n  </td>\n</tr>\n<tr>\n  <td span class=\"body\">\n    <p>");
out.print(String.valueOf(ctx.getErrorMessageDescription(austin.locale.ResourceList.WORKFLOW_ERROR_FETCH_EVENT_TRIGGERS_FAILURE)));
// This literal ends the last WORKFLOW entry and then the table itself, instead of opening another
// anchor. An entry added after it would need this string split in the same way as the earlier
// ones.
out.print("</p><br>\n  </td>\n</tr>\n</table>\n");
out.print("\n\n\n\n\n\n\n");

      // An empty paragraph holding a non-breaking space ends the visible page. Nothing more is
      // written in the normal flow before the finally block runs.
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
      out.print("\n\n\n\n\n\n\n\n\n\n\n");
} 
catch(Throwable e)
{
  // Any Throwable from rendering lands here, possibly after part of the page has already been
  // sent. The default message is a script that sets top.document.location.href to the static error
  // page URL. Tools.getURL is called before the inner try, so if it throws, the rest of this block
  // is skipped and the exception reaches the outer catch once the finally below has run.
  String errorMsg = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
        String.valueOf( austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) ) + "\"\n" +
        "</script>\n";
  // Everything in this try is best effort: logging or building a detailed message may fail, and
  // the finally still prints whichever errorMsg was last assigned.
  try {
	  // AustinException instances are not logged here; any other Throwable is logged with its
	  // stack trace on the jsp.footer logger under the text "Not an AustinException".
	  if (!(e instanceof AustinException)) 
	    Logger.getLogger("jsp.footer").error("Not an AustinException", e);
	  // The stack trace replaces the redirect only when the configuration value exception_visible
	  // equals exactly "true" and ctx.isAustin() is true. Because the comparison is written as
	  // "true".equals(...), a null value counts as false, and so do "TRUE" and " true".
	  if ("true".equals( Configuration.getValue("exception_visible", "")) && ctx.isAustin())  {
	   // The trace is captured in memory: printStackTrace writes through the PrintWriter into a
	   // CharArrayWriter that starts with room for 1000 chars and grows as needed, and toString
	   // then yields the whole text.
	   java.io.CharArrayWriter cw = new java.io.CharArrayWriter( 1000 );  
	   java.io.PrintWriter os = new java.io.PrintWriter( cw );  
	   e.printStackTrace( os );  
	   // UtilBean.showError turns the trace text into the message that replaces the redirect
	   // script. If it throws, the assignment never happens and errorMsg keeps the redirect
	   // script.
	   errorMsg =  austin.jspTools.UtilBean.showError(ctx, cw.toString());
	   // Closed only after the text has been read. A CharArrayWriter holds no external resource,
	   // so an exception that skips this line leaves nothing open.
	   os.close();
	  }
	}catch(Throwable e1){
	  // ignored: the error message is written out below in any case
	}finally{
	  // Runs even when logging or message building failed, so the client gets either the redirect
	  // script or the stack trace view, appended after whatever the page had already written.
	  out.println(errorMsg);
	}
}
finally{
  // Runs on every exit from the inner try, including after an exception was handled above. The
  // database context is cleaned up, the performance entry opened by begin is ended with the same
  // label, and the log is written inside a transaction that commit ends.
  try{
	  // cleanUp is called before the transaction for the log starts, and again in the inner
	  // finally, so it runs both before and after the logging work.
	  ctx.getDBContext().cleanUp();
	  ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
	  // useTransaction comes before dump and commit after it, so the dumped log is committed as
	  // one unit; if dump or commit throws, the catch rolls that unit back.
	  ctx.getDBContext().useTransaction();
      //dump out performance log
	  ctx.getPerfLog().dump();
	  ctx.getDBContext().commit();
  }catch(Throwable e)
  {
	  // On any failure in the logging steps, the transaction is rolled back, the trace is printed
	  // to standard error, and the failure is logged on jsp.footer as "Performance: rollback". The
	  // page's own output is not changed.
	  ctx.getDBContext().rollback();
	  e.printStackTrace();
	  Logger.getLogger("jsp.footer").error("Performance: rollback", e);
  }finally{
	  // This second cleanUp runs whether the commit succeeded or was rolled back.
	  ctx.getDBContext().cleanUp();
  }
  // Ends the registration made by registerJSP at the start of the inner try. It is the last step
  // of the finally and comes after all the database and log work.
  FuzaoThread.unregisterThread();
}

 // A forward URL set on the GUI context during rendering takes over the response: its parameters
 // are appended as a query string and the request is forwarded there. The test runs only after the
 // finally above, so the performance log has been written and committed before any forward.
 if (null!=ctx && null!=ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{

  // Stays empty when the parameter map is null or empty; the forward URL is then used unchanged.
  StringBuffer jspForwardParam = new StringBuffer("");
  HashMap jspForwardParamMap = ctx.getGUIContext().getJSPForwardParams();  
  if (null!=jspForwardParamMap && jspForwardParamMap.size()>0)
  {

			        // cnt counts the pairs already appended, so the first pair gets "?" and every
			        // later one "&". For a map holding a=1 and b=2 the result is "?a=1&b=2" or
			        // "?b=2&a=1", because HashMap iteration order is not defined.
			        int cnt = 0;
              Set jspForwardParamMapEntrySet = jspForwardParamMap.entrySet();
			        // Walks the entry set once, and each entry adds exactly one key=value pair.
			        for (Iterator iterator = jspForwardParamMapEntrySet.iterator(); iterator.hasNext();) {
			          Map.Entry mapEntry = (Map.Entry) iterator.next();
			          // Both key and value are cast to String. A map entry holding any other type
			          // throws ClassCastException here, which ends in the outer catch.
			          String jspForwardKey = (String)mapEntry.getKey();
			          String jspForwardValue = (String)mapEntry.getValue();
			          if (cnt==0)
                {
                  // The key and value are joined as they are; for example, key id and value 5 give
                  // "?id=5".
                  jspForwardParam.append("?"+jspForwardKey+"="+jspForwardValue+"");
                }
                else
                {
                  jspForwardParam.append("&"+jspForwardKey+"="+jspForwardValue+"");
                }
                // Incremented after every pair, so only the very first pair takes the question
                // mark branch.
                cnt++;
			        }
 }  

			        // clear discards the buffered markup so that the forwarded page supplies the
			        // response body.
			        out.clear();
              // The target is getJSPForwardURL followed by the built query string; for example,
              // URL /x.jsp with the single parameter id=5 becomes /x.jsp?id=5.
              pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+jspForwardParam.toString());
// Returns so that nothing more is written by this page after the forward.
return;
}
else
{
      // Without a forward, only newlines remain to be written, and the page ends normally.
      out.print('\n');
}

      out.print('\n');
      out.print('\n');
}
catch(Throwable t)
{
	while (out != null && out != _originalOut) out = pageContext.popBody();
	((PageContextImpl) pageContext).handlePageException(t);
}
  }
}
