/*
 * Serves a help page that explains how to write expressions for aggregate updates, running on
 * WebLogic's JspBase and StaleIndicator. _jspService first makes sure the session holds a shared
 * AustinContext under "ctx", then sends unauthenticated users to the login page. For signed-in
 * users it runs the page access checks, writes the fixed HTML blocks with the help-search URL
 * inserted, and turns any failure into a script redirect. A cleanup block then closes the database
 * work and the performance log. Last, it follows any forward URL left in the GUI context. The two
 * staleness methods let the container decide whether to reload the page.
 */
package jsp_servlet._help._content;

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
import java.util.Iterator;
import java.util.Map;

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

public final class __cat_aggregate_update_help extends JspBase implements StaleIndicator {

	/**
	 * Identifies this page to AustinContext for its URL, page id, access check, performance label
	 * and current submenu; it is static and not final, so every instance shares one value.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_CAT_AGGREGATE_UPDATE;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/content/cat_aggregate_update_help.jsp#1 $";
	static final String cvsTagName = "$Name$";


	/**
	 * Casts the servlet context to StaleChecker and returns true as soon as the page source or any
	 * of its four included fragments is stale against its recorded timestamp; it returns false
	 * only when all five checks pass.
	 */
	public  boolean _isStale() {
		StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
		HttpSession session = null;
		long lastModified = 0L;


		if (sci.isResourceStale("/help/content/cat_aggregate_update_help.jsp",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;

		return false;
	}


	/**
	 * Static twin of _isStale that takes the checker directly and checks the same five resources
	 * in the same order; adding an include means updating both lists.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		HttpSession session = null;
		long lastModified = 0L;


		if (sci.isResourceStale("/help/content/cat_aggregate_update_help.jsp",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0"))
			return true;

		if (sci.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
			return true;

		return false;
	}


	/**
	 * Script and title bar for the help content; the text ends inside the search form's action
	 * attribute, so _jspService must print the search URL right after it and then _wl_block4. The
	 * search form sits inside an HTML comment, so browsers do not show it.
	 */
	final static java.lang.String  _wl_block3 ="<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        "
		+ "<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='";

	/**
	 * Opens with "'>" to close the action attribute left open by _wl_block3, then finishes the
	 * commented-out search form and the title table.
	 */
	final static java.lang.String  _wl_block4 ="'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>";

	/**
	 * The help text itself: expression syntax, literal quoting and escaping, and one worked
	 * example per operator (+, -, *, /, CONCAT, REPLACE, TRUE, FALSE), written unchanged on every
	 * request.
	 */
	final static java.lang.String  _wl_block6 ="\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\"><br>\n      <p>How to create an Expression to be used for Aggregate Update.</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p><b>When entering your expression, use the attributes and operators\n      displayed in the table.</b>\n      </p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n       The attribute names should be selected from the list of attributes provided, and the 'Select'\n       button should be clicked to make the corresponding attribute text appear in the text area for entering\n       the rule.\n       The operators should be selected from the list of operators provided by clicking on the text for the operator you need.\n       Note that the string literals should be enclosed within single quotes (for example, <b>'test'</b>).\n       You can use backslash (<b>'\\'</b>) as an escape character within a string literal.\n       For example, <b>'\\''</b> is a valid literal.<br>\n       <p>\n       The expression:<br><br>\n       <b>Long_Description REPLACE 'printers' 'quality printers'</b><br><br>\n       replaces all the occurrences of <b>'printers'</b> with <b>'quality printers'</b>\n       in the attribute </b>Long_Description</b>. <br> The replaced string is reflected on to the attribute selected to be modified by the user.\n      </p><br>\n      </td>\n  </tr>\n  <tr>\n  <td span class=\"body\">\n    <p>\n    Note that each time you do an aggregate update, you first select an attribute to be modified and,\n    then enter your expression which will modify the attribute selected.\n      <b>\n      <ul>\n      <li>\n     One way to use aggregate update is to replace the value of one attribute with the value of\n     another attribute. This can be done by first selecting an attribute to be modified, and then entering the\n     attribute to be replaced with, in the expression.<br>\n     &nbsp&nbsp&nbsp&nbspe.g.: select sale_price and enter expression \"list_price\"<br>\n     </li>\n     </ul>\n     </b>\n      </p><br>\n  </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>The operators to be used in the expressions for aggregate update are briefly explained below:\n      <b>\n      <ol>\n      <li>\n      <font size=+2>+</font><br>\n            &nbsp&nbsp-\tAdd a number to a number attribute<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"price + 5\"<br>\n            &nbsp&nbsp-\tAdd two number attributes<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"cost + margin\"<br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+2>-</font><br>\n            &nbsp&nbsp-\tSubtract a number from a number attribute<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"price - 5\"<br>\n            &nbsp&nbsp-\tSubtract two number attributes<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"cost - freight\"<br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+2>*</font><br>\n            &nbsp&nbsp-\tMultiply a number by a number attribute<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"cost * 1.1\"<br>\n            &nbsp&nbsp-\tMultiply two number attributes<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"cost * margin\"<br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+2>/</font><br>\n            &nbsp&nbsp-\tDivide a number by a number attribute<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"price / 1.1\"<br>\n            &nbsp&nbsp-\tDivide two number attributes<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select price and enter expression \"price / discount\" <br>\n            &nbsp&nbsp<i>NOTE: be sure not to try to divide with any values equal to \"0\"; this would make the whole Aggregate/Update fail</i><br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+1>CONCAT</font><br>\n            &nbsp&nbsp-\tConcatenate a value before or after an attribute<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select vendor and enter expression \"vendor CONCAT 'INC. ' \"<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select vendor and enter expression \" 'NEW' CONCAT Vendor \" <br>\n            &nbsp&nbsp-\tConcatenate two attributes<br>\n            &nbsp&nbspe.g.: select short_description and enter expression \"size CONCAT color\" <br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+1>REPLACE</font><br>\n            &nbsp&nbsp-\tDo a find and replace<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select description and enter expression \"description REPLACE 'bx' 'box' \"<br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+1>TRUE</font><br>\n            &nbsp&nbsp-\tSet the value of FLAG attributes to TRUE<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select recycled_flag and enter expression \"TRUE\"<br>\n      </li>\n      <br>\n\n      <li>\n      <font size=+1>FALSE</font><br>\n            &nbsp&nbsp-\tSet the value of FLAG attributes to FALSE<br>\n            &nbsp&nbsp&nbsp&nbspe.g.: select recycled_flag and enter expression \"FALSE\"<br>\n      </li>\n      <br>\n\n      </ol>\n      </b>\n      </p><br>\n    </td>\n  </tr>\n\n</table>\n\n";

	public  void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException{
		HttpSession session = null;
		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		JspWriter out = null;

		// Requests a session, an 8192-byte buffer and autoflush; the buffer is what lets
		// out.clear() throw away output already written before a forward.
		_jspxFactory = JspFactory.getDefaultFactory();
		pageContext = _jspxFactory.getPageContext(this, request, response,
	 null, true, 8192, true);
		JspWriter _jspx_out = out = pageContext.getOut();
		// Passing true creates a session when none exists, so session is never null in the code
		// below.
		session = request.getSession(true);
try {

	out.print(_wl_block0);
	out.print(_wl_block1);

response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

	out.print(_wl_block2);

// Headers and content type are set after some blocks are printed; this works because that output
// is still in the unflushed buffer.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
 // so HTTP headers and html output will be consistent

	out.print("\n");

// Double-checked creation: the attribute is read again inside the session lock, so two concurrent
// requests on one session cannot each create a context and overwrite the other's.
AustinContext austinCtx = (AustinContext) session.getAttribute("ctx");
if (austinCtx == null) {
synchronized (session) { // create a new context if has not been created yet
	austinCtx = (AustinContext) session.getAttribute("ctx");
	if (austinCtx == null) {
		austinCtx = new AustinContext();
		session.setAttribute("ctx", austinCtx);
	}
}
}

	out.print("\n");

 // This is to check if the user is already logged on and is using
 // help. If the user is using help service without signing in first,
 // the user is forwarded to login page. Help does not require any
 //special access.

if (!((ISecurityAuthenticationHandler)austinCtx.getSecurityContext()).isValid())
{
    // Before the login forward, the requested URI is passed through validateGotoURL and stored as
    // the GUI context's forward URL.
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	String url = fuzaoRequest.getRequestURI();
	url = austinCtx.getGUIContext().validateGotoURL(url);
	austinCtx.getGUIContext().setJSPForwardURL(url);

	out.print("\n");
 // Clears buffered output so the forward starts clean. The return comes before the inner try, so
 // thread registration, the performance log and the cleanup finally block never run on this path.
 out.clear();
	pageContext.forward(StringUtils.valueOf(Tools.getURL(austinCtx,  ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	return;
}

try {
	// Registers this page's URL for the current thread; unregisterThread in the cleanup finally
	// block is its pair and runs however the body ends.
	FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));

	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

	// Resets and begins the performance log under "Page::" plus the page URL; the end call in
	// cleanup must build the same label to close this entry.
	austinCtx.getPerfLog().reset();
	austinCtx.getPerfLog().begin("Page::" + austinCtx.getPageURL(subMenu));

	// security check - if the current user has view access to this page
	// security check - AUSTIN ONLY flag
	boolean authErr = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
	 	(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
		(!((ISecurityAccessHandler)austinCtx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu)+"__view"))) &&
		(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
		(subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
		(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
		(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
	// Austin-only error: set when the page is flagged Austin-only and the current user is not
	// Austin; the access error just above is set only when view access is denied and subMenu is
	// none of the listed exempt pages.
	boolean austinErr = (austinCtx.getPageAustinOnlyFlag(subMenu) && !austinCtx.isAustin());

	if (authErr || austinErr) {
		// On either error the context is marked invalid only when the page id does not start with
		// "HELP_": indexOf gives 0 for "HELP_X", so it stays valid, but 1 for "XHELP_", so it is
		// invalidated. Rendering continues in both cases.
		if (austinCtx.getPageId(subMenu).indexOf("HELP_")!=0) {
			austinCtx.setValid(false);
		}
	}

	austinCtx.getGUIContext().setCurrentSubMenu(subMenu);

	austinCtx.getCompanyId();

	// Output order matters: _wl_block5, then _wl_block3, which ends mid-attribute, then the search
	// URL, then _wl_block4 to close it, then the help body and trailing blocks.
	out.print(_wl_block5);
	out.print(_wl_block3);
	out.print(String.valueOf(HelpTools.getURL(austinCtx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
	out.print(_wl_block4);

	out.print(_wl_block6);

	out.print(_wl_block7);

	out.print(_wl_block8);

} catch (Throwable e) { // error handling block
	// Default response for any failure: a script that sends the top window to the static error
	// page. It is replaced by the stack trace display only when the "exception_visible" setting is
	// exactly "true" and the user is Austin.
	String redirect = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL(austinCtx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
	try {
		// AustinException instances are not logged here; any other Throwable is logged to
		// "jsp.footer" with its stack trace.
		if (!(e instanceof AustinException)) {
			Logger.getLogger("jsp.footer").error("Not an AustinException", e);
		}
		boolean exception_visibility = "true".equals(Configuration.getValue("exception_visible", ""));
		if (exception_visibility && austinCtx.isAustin()) {
		  CharArrayWriter caw = new CharArrayWriter(1000);
		  PrintWriter pw = new PrintWriter(caw);
		  e.printStackTrace(pw);
		  redirect = UtilBean.showError(austinCtx,caw.toString());
		  pw.close();
		}
	} catch (Throwable e2) {
		// redirect is set to default so no muss, no fuss
	} finally {
		out.println(redirect);
	}
} finally { // cleanup block
	// Order of cleanup: release DB resources, end the performance entry, start a transaction, dump
	// the log, then commit. On any failure it rolls back and logs, and the inner finally calls
	// cleanUp again so the connection is released.
	try {
		austinCtx.getDBContext().cleanUp();
		austinCtx.getPerfLog().end("Page::" + austinCtx.getPageURL(subMenu));
		austinCtx.getDBContext().useTransaction();
		austinCtx.getPerfLog().dump();
		austinCtx.getDBContext().commit();
	} catch (Throwable e) {
		austinCtx.getDBContext().rollback();
		e.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", e);
	} finally {
		// Make sure connection is released every time
	    austinCtx.getDBContext().cleanUp();
	}
	// Runs on both the normal and the error path, since it sits in the outer finally after the DB
	// cleanup.
	FuzaoThread.unregisterThread();
}

// For JSP forward:
// if a forward URL is set in the GUI context, forward to it with the
// forward params from the GUI context appended as query string.

	if ((null != austinCtx) && (null != austinCtx.getGUIContext()) &&
		austinCtx.getGUIContext().isJSPForwardSet())
	{
		// Builds the query string from the forward params: the first entry gets "?" and later ones
		// "&". For example {a=1, b=2} gives "?a=1&b=2", or "?b=2&a=1", because HashMap iteration
		// order is not insertion order.
		StringBuffer paraBuff = new StringBuffer("");
		HashMap fwdParams = austinCtx.getGUIContext().getJSPForwardParams();

		if ((null != fwdParams) && (fwdParams.size() > 0))
		{
			int counter = 0;
			Iterator fwdParamsIter = fwdParams.entrySet().iterator();

			while (fwdParamsIter.hasNext())
			{
				Map.Entry entry = (Map.Entry) fwdParamsIter.next();

				String key = (String) entry.getKey();
				String val = (String) entry.getValue();

				// counter is used only to choose the separator; an empty or null map leaves
				// paraBuff empty, and the URL is forwarded unchanged.
				if (counter == 0)
				{
					paraBuff.append("?" + key + "=" + val + "");
				}
				else
				{
					paraBuff.append("&" + key + "=" + val + "");
				}

				counter ++;
			}
		}

 // Throws away everything buffered so far, help page included, so that only the forward target
 // produces the response.
 out.clear();
		pageContext.forward(austinCtx.getGUIContext().getJSPForwardURL() + paraBuff.toString());
		return;
	}

	out.print(_wl_block9);

	out.print(_wl_block10);
} catch (Throwable th) {
	// Pops any nested body writers until out is the page's own writer again, then passes the
	// Throwable to WebLogic's page-exception handling.
	while (out != null && out != _jspx_out)
		out = pageContext.popBody();
	((PageContextImpl)pageContext).handlePageException(th);
}


 }

/**
 * Whitespace-only blocks that _jspService writes in a fixed order around the content.
 */
private final static java.lang.String  _wl_block0 ="\n\n\n\n\n\n\n\n\n\n\n\n";


private final static java.lang.String  _wl_block1 ="\n\n\n\n\n\n\n\n\n\n\n";


private final static java.lang.String  _wl_block2 ="\n\n\n\n";


private final static java.lang.String  _wl_block5 ="\n\n\n\n";


/**
 * Adds an empty spacer paragraph after the help body.
 */
private final static java.lang.String  _wl_block7 ="\n\n\n\n\n\n\n\n\n\n\n            <p>&nbsp;</p>\n";


private final static java.lang.String  _wl_block8 ="\n\n\n\n\n\n\n\n\n\n\n";


private final static java.lang.String  _wl_block9 ="\n";


private final static java.lang.String  _wl_block10 ="\n\n";


}
