/*
 * Serves a static help page that explains how a feed's character set is chosen, wrapped in the
 * application's session, login, security and database handling. _jspService sets no-cache headers
 * and the HTML content type, finds or creates the per-session AustinContext, and sends users
 * without a valid login to the login page. It then writes a header, a hidden search form and the
 * help text. Once the body has started, a finally block closes out the database context and
 * performance log. After that, a forward URL stored in the GUI context, if one is set, replaces
 * everything written. _isStale and _staticIsStale let the container ask whether the page or any of
 * its four included fragments has changed since it was built.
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
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

/**
 * Page servlet for the feed charset help text; it implements StaleIndicator so the container can
 * query staleness through the two check methods.
 */
@SuppressWarnings("all")
public final class __feed_charset 
extends JspBase
implements StaleIndicator {

	/* Resource id of this page, used with austin.menu.Tools */
	static int subMenu = ResourceList.HELP_SYSTEM_FEED_CHARSET;

	static final String cvsHeader =  "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/feed_charset.jsp#1 $";
	static final String cvsTagName =  "$Name$";

    /**
     * Checks the page and then its four included fragments, each against its recorded modification
     * time. The do/while(false) is a block that break leaves early, so the first stale resource
     * makes the method return true. Only when every check passes does it reach return false.
     */
    public boolean _isStale() {
        StaleChecker checker =
            (StaleChecker) getServletConfig().getServletContext();
        javax.servlet.jsp.tagext.TagInfo _tagInfo = null;
        long _lastModified = 0L;
        do {
            if (checker.isResourceStale("/help/aggregation/feed_charset.jsp",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/utils/login.jsp.include",
                                        1130213803000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/help/help_header.jsp.include",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/help/help_footer.jsp.include",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                        1130213803000L, "7.0.2.0"))
                break;
            return false;
        } while (false);
        return true;
    }

	/**
	 * Makes the same five checks as _isStale, but takes the checker as an argument, so it needs no
	 * servlet instance or servlet config.
	 */
	public static boolean _staticIsStale(StaleChecker checker) {
        javax.servlet.jsp.tagext.TagInfo _tagInfo = null;
        long _lastModified = 0L;
        do {
            if (checker.isResourceStale("/help/aggregation/feed_charset.jsp",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/utils/login.jsp.include",
                                        1130213803000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/help/help_header.jsp.include",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/help/help_footer.jsp.include",
                                        1130213780000L, "7.0.2.0"))
                break;
            if (checker.isResourceStale("/utils/login_footer.jsp.include",
                                        1130213803000L, "7.0.2.0"))
                break;
            return false;
        } while (false);
        return true;
    }

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {

		ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Per the JSP API, the arguments mean no error page URL, a session is required, an
        // 8192-character buffer and autoflush. The buffer is what lets out.clear() discard output
        // before the forwards below, as long as nothing has been flushed yet.
        PageContext pageContext = 
        JspFactory.getDefaultFactory().getPageContext(this, request,
                                                      response, null, true,
                                                      8192, true);

        JspWriter out = pageContext.getOut();
        // Keeps the top-level writer so the outermost catch can pop any nested body writers back
        // to it before handling the exception.
        JspWriter locOut = out;
        // Passing true creates a session when none exists, so session is non-null for the
        // attribute lookups below.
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

		// These three headers together tell browsers and proxies not to cache the page, so each
		// visit re-runs the login and access checks.
		response.setHeader("Pragma","no-cache");
		response.setHeader("Expires","-1");
		response.setHeader("Cache-Control","no-cache");

/**
* This is the standard GUI header for a Trigo JSP,
* and should be included PRIOR to any body text or presentation
* text.
* 
* The following objects are included:
*
* ctx - austin.context.AustinContext object. 
*       contains utilities and objects necessary for interaction with
*       Trigo core
*/
 
	out.print("\n\n");
	out.print("\n\n");
 
  	((ServletResponse)response).setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);

	out.print("\n");

    Object ctxbean = null;
    austin.context.AustinContext ctx = null;
 
	// Double-checked lookup: the first read takes no lock. On a miss, the session is locked and
	// read again, so two concurrent requests of one session don't each create and store a separate
	// context, with one overwriting the other.
	ctx = (austin.context.AustinContext) session.getAttribute("ctx");
	if ( ctx==null ) {
		synchronized( session ) {
			ctx = (austin.context.AustinContext) session.getAttribute("ctx");
			if ( ctx==null ) {
				ctx = new austin.context.AustinContext();
				session.setAttribute ( "ctx", ctx );
			}
		}
	}

	out.print("\n");

// check if a user is logged in, if not, redirect them
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()){
	// The request URI is validated by the GUI context and stored as its JSP forward URL before the
	// user is sent to the login page.
	austin.appsvr.current.context.FuzaoRequest fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
	String sForwardURL = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
	ctx.getGUIContext().setJSPForwardURL(sForwardURL);

	out.print("\n");
 
// remove this output property so the forward will work
	out.clear();

	// Forwards to the login page and returns at once. This path exits before the inner try, so its
	// finally block, with database cleanup and FuzaoThread.unregisterThread, does not run.
	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	return;
}

// start here to set up your display
try {

// Registers this page's URL with FuzaoThread; the matching unregisterThread call sits at the end
// of the inner finally block.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

new FuzaoRequest(request);
// Resets the performance log and starts a timer labelled "Page::" plus the page URL. The finally
// block ends it with the same label, so the two strings must stay identical.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

// check security here
boolean deniedSecObject = (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
						  (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT) &&
						  !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                          (subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                          (subMenu!=ResourceList.PAGE_OBJ_RENDERER) &&
                          (subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                          (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);	


// deniedSecObject above is true only when subMenu is none of the listed exempt ids and the
// security context lacks the "__view" action for this page's id. This flag adds a second denial:
// the page is marked for Austin users only and the current user is not one.
boolean deniedAustinOnlyAccess = ctx.getPageAustinOnlyFlag(subMenu)==true 
									&& !ctx.isAustin();

// help pages stay reachable even without access rights
if((deniedSecObject || deniedAustinOnlyAccess) && (ctx.getPageId(subMenu).indexOf("HELP_")!=0)){
    // Runs only when a denial holds and the page id doesn't begin with "HELP_": indexOf returns 0
    // for "HELP_X" and so skips this. Marking the context invalid doesn't stop rendering; the rest
    // of the page is still written.
    ctx.setValid(false);
}

// Stores this page's resource id as the current submenu in the GUI context.
ctx.getGUIContext().setCurrentSubMenu(subMenu); 

// retrieve company id
ctx.getCompanyId();

	out.print("\n\n");
	out.print("\n");
	out.print("\n");
	// isStringValid rejects only null or empty text, since its character loop is commented out.
	// search_text upper-cases the keyword before submitting. Both refer to search_form, which is
	// written inside an HTML comment below, so the browser does not render that form.
	out.print("<script>\n");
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
	out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n");
	out.print("                <td>\n");
	out.print("<!--\n");
	out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
	out.print("                  <tr>\n");
	out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
	out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
	out.print("                    <td valign='middle' width='10' nowrap>\n");
	out.print("                        <form name='search_form' method=post action='");
	// The form posts to the help search page, whose URL comes from HelpTools for the current
	// context.
	out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
	out.print("'>\n");
	out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
	out.print("                    </td>\n");
	// The hidden casecheck field is sent with value true alongside the upper-cased keyword.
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



	out.print("\n\n");
	// Help body text about feed charsets; it is static markup with no values from the context.
	out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
	out.print("  <tr>\n");
	out.print("    <td span class=\"subtitle\">\n");
	out.print("      <br><p>Selecting a Feed's Charset</p><br>\n");
	out.print("    </td>\n");
	out.print("  </tr>\n");
	out.print("  <tr>\n");
	out.print("    <td span class=\"body\">\n");
	out.print("    <p>In order for Trigo to correctly interpret the character data it receives through a Feed, a charset for it must be specified.</p>\n");
	out.print("\n");
	out.print("      <p>\n");
	out.print("      Character data that is loaded through a feed can be represented using various different character encodings, better known as <i>charsets</i>. The characters\n");
	out.print("      of a particular language can encoded using one or more different charsets and a particular charset can be used to encode characters of\n");
	out.print("      one or more languages. English character data is usally encoded using either the <tt>ASCII</tt> charset or the <tt>ISO-LATIN-1 (ISO-8859-1)</tt>\n");
	out.print("      charset. The latter, also know as Extended ASCII, can be used to encode most western european dialects, and is selected by default by Trigo.<p>\n");
	out.print("      Note that Trigo support numerous other charsets such as <tt>SJIS</tt> (Japanese) or <tt>ISO8859_5</tt> (Cyrillic) as well as Unicode through which the\n");
	out.print("      vast majority characters used by contemporary languages can be encoded.\n");
	out.print("      </p>\n");
	out.print("    </td>\n");
	out.print("  </tr>\n");
	out.print("</table>\n");
	out.print("\n");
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


} // try
	catch (Throwable e)
	{

// Default output for any error in the body: a script that moves the top-level window to the static
// error page, so a page inside frames replaces the whole frameset.
String s = "<script language=\"JavaScript\">\n" +
			"top.document.location.href = \"" +
			Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
			"\"\n" +
			"</script>\n";

try
{
  Logger l = Logger.getLogger("jsp.footer");

  // AustinException instances are not logged here; any other Throwable is logged with its stack
  // trace under "jsp.footer".
  if (!(e instanceof AustinException))
  {
    l.error("Not an AustinException", e);
  }

  // Shows the stack trace only when the exception_visible setting is exactly "true" and the user
  // is an Austin user. Calling equals on the literal also copes with a null setting.
  if ( "true".equals(austin.util.Configuration.getValue("exception_visible","")) && ctx.isAustin())
  {
    // The trace is captured in memory (1000 characters initially, growing as needed) and passed to
    // UtilBean.showError, whose result replaces the redirect script.
    CharArrayWriter caw2 = new CharArrayWriter(1000);
    PrintWriter pw2 = new PrintWriter(caw2);
    e.printStackTrace(pw2);
    s = UtilBean.showError(ctx, caw2.toString());
    pw2.close();
  }
} catch (Throwable t) { // catch for nested try
}
finally
{
  // The nested catch swallows failures in logging or formatting, so this finally still prints
  // either the redirect script or the formatted trace.
  out.println(s);
}
} // catch

finally {

// Runs after the body succeeds or fails, in this order: clean up the database context, end the
// page timer, switch to transaction use, dump timings, commit. Any failure rolls back, prints and
// logs the error, then cleans up again. Only after that is the thread unregistered.
try {
	// clean up the database context
	ctx.getDBContext().cleanUp();

	//
	// record page timing
	//
	ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
	ctx.getDBContext().useTransaction();

	ctx.getPerfLog().dump();

	//
	// Commit or rollback and cleanup the thread. 
	//
	ctx.getDBContext().commit();
}
catch (Throwable e) {

	ctx.getDBContext().rollback();

	// print out some info
	e.printStackTrace();
	Logger.getLogger("jsp.footer").error("Performance: rollback", e);
} finally {
	// clean up again
	ctx.getDBContext().cleanUp();
}
// remove jsp progress trace
FuzaoThread.unregisterThread();
}


// Reached after normal output and after the error output alike. Some code may have set a forward
// URL in the GUI context; the null checks guard against a missing context or GUI context.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{

// forward to the URL set in the GUI context, with its parameters appended as a query string
String forwardParams = "";
// Builds the query string from the forward parameters. The first entry gets "?" and later ones
// "&", so {a=1, b=2} gives "?a=1&b=2", though the order follows HashMap iteration, which is not
// fixed. Keys and values are appended exactly as stored.
HashMap jspFParams = ctx.getGUIContext().getJSPForwardParams();
if (null != jspFParams && jspFParams.size()>0)
{
	int iParamIndex = 0;

	String sKey = "";
	String sParam = "";
	Iterator it = jspFParams.entrySet().iterator();
	while (it.hasNext())
	{
		Map.Entry entry = (Map.Entry)it.next();
		sKey = (String) entry.getKey();
		sParam = (String) entry.getValue();
		if (iParamIndex==0)
		{
			forwardParams += "?" + sKey + "=" + sParam + "";
		}
		else
		{
			forwardParams += "&" + sKey + "=" + sParam + "";
		}
		iParamIndex++;
	}
}

	// Discards the buffered page output so that the forward target writes the response.
	// JspWriter.clear throws IOException if the buffer has already been flushed, and the outermost
	// catch then handles it.
	out.clear();

	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams);

	return;
}




	out.print("\n");
	out.print("\n");
	out.print("\n");
        } catch (Throwable t) {
            // Pops nested body writers back to the original writer before handing the Throwable to
            // the page context for handling.
            while (out != null && out != locOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
