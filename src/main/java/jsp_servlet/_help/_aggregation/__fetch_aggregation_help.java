/*
 * Serves a fixed help page about fetching a feed file into the document store and then uploading
 * it, inside the site's session, login and access checks. _jspService gets or creates the
 * per-session AustinContext and forwards to the login page when the security context is not valid.
 * Otherwise it registers the thread, starts performance logging, works out privilege and
 * Austin-only restrictions, and writes the page HTML. Afterwards it cleans up the database
 * context, ends and dumps the performance log, commits (rolling back on failure), and then follows
 * any forward URL stored in the GUI context. The two staleness methods report whether the page or
 * any of its four included resources has changed.
 */
package jsp_servlet._help._aggregation;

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

import javax.servlet.http.HttpServletRequest;

import weblogic.utils.StringUtils;

@SuppressWarnings("unchecked")
public final class __fetch_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{
	/**
	  * The location of this page for the menu helper
	  **/
	static int subMenu = ResourceList.HELP_SYSTEM_FEED_FETCH;

	/**
	  * The CVS revision tag and tag name of this page.
	**/

	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/fetch_aggregation_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Checks the page and then each included resource against a recorded modification stamp and
	 * version, returning true at the first stale one. The StaleChecker is obtained by casting the
	 * servlet context, so it relies on the container's context implementing that interface.
	 */
	public boolean _isStale()
	{
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
		weblogic.servlet.jsp.StaleIndicator si = null;
		long jspLastModified = 0;

		// Page dependencies.
		if (sc.isResourceStale("/help/aggregation/fetch_aggregation_help.jsp", 1130213780000l, "7.0.2.0"))
			return true;

		// Dependent file dependencies.
		if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

		return false;
	}

	/**
	 * Static form of the same check, for callers holding a StaleChecker but no page instance. Its
	 * resource list and stamps must match _isStale so that both give the same answer.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
	{
		weblogic.servlet.jsp.StaleIndicator si = null;
		long jspLastModified = 0;

		// Page dependencies.
		if (sc.isResourceStale("/help/aggregation/fetch_aggregation_help.jsp", 1130213780000l, "7.0.2.0"))
			return true;

		// Dependent file dependencies.
		if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true;
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

		return false;
	}

	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
		throws java.io.IOException, javax.servlet.ServletException
	{
		getServletConfig().getServletContext();
		Object page = this;
		javax.servlet.jsp.JspFactory _jspFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
		// Creates the page context with session support, an 8192-character buffer and autoflush.
		// Because output is buffered, the later out.clear() calls can discard text already printed
		// before a forward.
		javax.servlet.jsp.PageContext pageContext = _jspFactory.getPageContext(this, request, response, null, true, 8192, true);
		javax.servlet.jsp.JspWriter out = pageContext.getOut();
		final javax.servlet.jsp.JspWriter __out = out;
		// getSession(true) creates a session when none exists, so the context lookup below always
		// has a session to read from and store into.
		javax.servlet.http.HttpSession session = request.getSession(true);

		try
		{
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

			// no caching
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control","no-cache");

			out.print("\n\n");
			out.print("\n\n");
			// The content type is set after some newlines have been printed. This works because
			// those characters are still in the buffer and the response has not yet been
			// committed.
			response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
			out.print("\n");

	/**
	* Page initialization
	**/
		AustinContext ctx = null;

		// Double-checked creation of the context. The second lookup inside the session lock stops
		// two concurrent requests in the same session from each storing a new AustinContext, with
		// one overwriting the other.
		ctx = (AustinContext)session.getAttribute("ctx");
		if (ctx == null) {
			synchronized(session) {
				ctx = (AustinContext)session.getAttribute("ctx");
				if (ctx == null) {
					ctx = new AustinContext();
					session.setAttribute("ctx", ctx);
				}
			}
		}

		//End Page initialization

			out.print("\n");


	// An invalid security context sends the user to the login page. Before forwarding, the current
	// URI is validated and stored as the GUI context's JSP forward URL, and the buffered output is
	// cleared. The return happens before the inner try is entered, so the cleanup in its finally
	// block does not run on this path.
	if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
		HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
		String currentGotoURL = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
		ctx.getGUIContext().setJSPForwardURL(currentGotoURL);

		out.print("\n");
		out.clear();
		pageContext.forward(
			StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}

	try {
		// Registers the request thread under this page's URL. The matching
		// FuzaoThread.unregisterThread call comes after the database cleanup at the end of the
		// inner try.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		new FuzaoRequest(request);
		// Reset the performance log for this page request
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

		// noPrivilege becomes true only when the page's "__view" action is denied and subMenu is
		// none of the listed exempt pages. Here subMenu is HELP_SYSTEM_FEED_FETCH, fixed in the
		// static field.
		boolean noPrivilege = false;

		// Get access
		if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
		    (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
		    (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
		    (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
			noPrivilege = true;
		boolean austinOnly = false;
		if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
			austinOnly = true;
		// A missing privilege or an Austin-only restriction marks the context invalid only when
		// the page id does not start with "HELP_". indexOf(...) != 0 acts as a prefix test: an id
		// "HELP_X" leaves the context valid, while "X_HELP_Y" gives index 2 and invalidates it. In
		// either case the page below is still written.
		if ((noPrivilege || austinOnly) && ((ctx.getPageId(subMenu).indexOf("HELP_") != 0)))
			ctx.setValid(false);

		// Stores this page as the current sub menu in the GUI context.
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		ctx.getCompanyId();

	
		out.print("\n\n");
		out.print("\n");
		out.print("\n");
		out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
		out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
		// The help search URL is inserted as the form action. The whole search table sits inside
		// an HTML comment, so the URL appears in the page source but no form is shown.
		out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
		out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
		out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How to import a file into Trigo?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nOn the Aggregation Console, there are two Go! buttons for each feed.  In order to actually use a feed,\nit is necessary to load a file to Trigo. To do this, click on the first Go! button in the Fetch column\nof the appropriate feed. Since the feed created in our example specified a data source available through\nthe browser, this will get to a screen where a file must be selected. Once the file has been fetched, it\nis placed into the Document Store.  The Document Store is a repository for all files and data that are moved\ninto or out of Trigo.  Before anything is actually uploaded to or downloaded from Trigo, it must first go\nthrough the Document Store. This provides the user with an opportunity to preview all files before they are\nactually uploaded into Trigo or before they are sent out to marke");
		out.print("tplaces.  The Document Store also saves a\ncopy of each of these files, so that they can be uploaded or downloaded after changes have been made to\nsource of the files' data has been modified. The concept of Document Store is explained in more details\nin the Management section.\n<br>\n<br>\nThe second of the two Go! buttons on the Aggregation Console will upload the fetched document from the document\nstore into the specified catalog.  Using the drop-down menu to the left of the Go! button that fetches files,\nthe user can select any previously fetched files for upload.  This will produce a summary page describing warnings\nand errors that occurred during import, if any. The content of the file is now available in the catalog.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
	catch(Throwable ex) {

		// Default error output: a script that moves the top-level window to the static error page,
		// so the user leaves the partly written page.
		String problemText = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
								Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
							"</script>\n";

		// Throwables other than AustinException are logged. The stack trace replaces the redirect
		// script only when the exception_visible setting equals "true" exactly and ctx.isAustin()
		// holds. Any failure while building the message is swallowed, so the finally block still
		// prints problemText.
		try {
			if (!(ex instanceof AustinException)) {
				Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
			}		
			if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
				CharArrayWriter cw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter(cw);
				ex.printStackTrace(pw);
				String trace = cw.toString();
				problemText = UtilBean.showError(ctx, trace);
				pw.close();
			}
		} catch (Throwable ex2) {}
			finally {
			out.println(problemText);
		}
	} 
	finally {
		// Runs on every path that entered the inner try. The database context is cleaned up, the
		// timer begun before rendering is ended, and the log is dumped inside a transaction that
		// is then committed. Any failure rolls back and is logged, and cleanUp runs again
		// regardless.
		try {
			// Cleanup
			ctx.getDBContext().cleanUp();
			// Performance logging
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			// Transaction commit
			ctx.getDBContext().commit();
		} catch (Throwable t) {
			ctx.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", t);
		} finally {
			ctx.getDBContext().cleanUp();
		}

		// Unregisters the thread after the database work, so it runs even when the commit fails.
		FuzaoThread.unregisterThread();
	}

	// A forward URL recorded in the GUI context replaces the rendered page: the buffered HTML is
	// cleared and the request is forwarded to that URL with its parameters appended.
	if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
		// There is forword url which needs to be redirected to
		// Create a string for input parameters
		StringBuffer paramsBuf = new StringBuffer("");
		HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
		if (null != paramMap && paramMap.size() > 0) {
			// The first parameter is joined with "?" and the rest with "&", in the HashMap's
			// iteration order. For example, entries a=1 and b=2 give "?a=1&b=2" or "?b=2&a=1".
			// Names and values are appended as they are stored.
			int i = 0;
			for(Iterator it = paramMap.entrySet().iterator(); it.hasNext(); i++) {
				Map.Entry entry = (Map.Entry) it.next();
				String name = (String) entry.getKey();
				String value = (String) entry.getValue();
				if (i == 0) {
					paramsBuf.append("?" + name + "=" + value + "");
				} else {
					paramsBuf.append("&" + name + "=" + value + "");
				}
			}
		}
		// Clear the 'out' object
		out.clear();
		// Forward to the appropriate url depending on input parameters
		pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramsBuf.toString());
		return;
	}

		out.print("\n");
		out.print("\n");
		out.print("\n");
		}
		catch (Throwable __ee) {
		while ((out!=null)&&(out != __out)) out = pageContext.popBody();
			// Any throwable escaping the page, including one from either forward, reaches the page
			// context's exception handler. Before that, any nested body writers are popped until
			// out is the original writer again.
			pageContext.handlePageException(__ee);
		}
	}



}
