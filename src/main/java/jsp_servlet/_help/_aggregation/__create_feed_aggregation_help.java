/*
 * Serves the help page that explains how to create a new feed, as a servlet on the WebLogic JSP
 * base class. Each request gets or creates the user context in the session and forwards
 * unauthenticated users to the login page. Otherwise it registers the thread, starts a performance
 * log and checks page privileges, then writes the help HTML. It always closes the database
 * context, commits the performance log and unregisters the thread. A forward requested through the
 * GUI context is followed after that, and any uncaught error goes to the page context's exception
 * handler.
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
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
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

import weblogic.utils.StringUtils;

/**
 * Holds no per-request state: everything a request needs lives in local variables or in the
 * session's context object, so one instance serves concurrent requests.
 */
public final class __create_feed_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Resource id of this page; it is used to look up the page URL, page id and Austin-only flag,
     * to label the performance log and to set the current submenu.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_CREATE_FEED;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/create_feed_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";


    /**
     * Reports the page as stale when the page or any of its four included fragments is newer than
     * its recorded timestamp, so the container can reload it; it stops at the first stale
     * resource.
     */
    public  boolean
     _isStale()
    {
        weblogic.servlet.jsp.StaleChecker stale = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        String wlsVersion = "7.0.2.0";
        long accessTime = 0;

        if (stale.isResourceStale("/help/aggregation/create_feed_aggregation_help.jsp",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/utils/login.jsp.include",1130213803000L,wlsVersion)) return true;
        if (stale.isResourceStale("/help/help_header.jsp.include",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/help/help_footer.jsp.include",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,wlsVersion)) return true;

        return false;
    }
        
    /**
     * Same check as _isStale, but static and against a caller-supplied checker, so it can be run
     * without a servlet instance.
     */
    public static boolean
    _staticIsStale(weblogic.servlet.jsp.StaleChecker stale)
    {
        String wlsVersion = "7.0.2.0";
        long accessTime = 0;

        if (stale.isResourceStale("/help/aggregation/create_feed_aggregation_help.jsp",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/utils/login.jsp.include",1130213803000L,wlsVersion)) return true;
        if (stale.isResourceStale("/help/help_header.jsp.include",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/help/help_footer.jsp.include",1130213780000L,wlsVersion)) return true;
        if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,wlsVersion)) return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {

        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Requests a page context that needs a session, has an 8192-character buffer and flushes
        // automatically, with no error page; the buffer lets the later out.clear() calls discard
        // output before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,null,true,8192,true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);

        try {
            out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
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

	// Three headers are set so that browsers and proxies re-request the page each time and never
	// reuse a cached copy.
	response.setHeader( "Pragma", "no-cache" );
	response.setHeader( "Expires", "-1" );
	response.setHeader( "Cache-Control", "no-cache" );

out.print("\n\n");
out.print("\n\n");
// The charset comes from a shared constant so this page declares the same encoding as the rest of
// the application.
response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
out.print("\n");

    austin.appsvr.current.context.FuzaoRequest fuReq = null;
    AustinContext ctx = null;

    // get the user context
    ctx = (AustinContext)session.getAttribute("ctx");
    if ( ctx == null ) {
        // The second lookup under the session lock lets two concurrent first requests in one
        // session create and store just one context.
        synchronized (session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if ( ctx == null ) {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");
// An unauthenticated user is sent to the login page, with the current URI saved as the forward URL
// so login can return here. The return skips the try/finally below, so no thread registration or
// performance log happens.
if ( !((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {

fuReq = new FuzaoRequest(request);
String gotoURL = ctx.getGUIContext().validateGotoURL(fuReq.getRequestURI());
ctx.getGUIContext().setJSPForwardURL(gotoURL);

out.print("\n");
// Buffered output is discarded first because a forward cannot follow output that has been sent.
out.clear();
pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;}


try { 

	// Pairs with unregisterThread in the outer finally, which runs on every path after this point.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	fuReq = new FuzaoRequest(request);

	ctx.getPerfLog().reset();
	// reset clears earlier entries before the page timing begins; end and dump in the finally
	// close it.
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	boolean accessDenied = false;
	boolean austinOnlyDenied = false;

	// ignore menus that have no object or no privilege
	if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
		&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {

		// Now, retrieve the action who's action id is the same
		// as getPageId() concatenated with "__view".
		int viewAction = ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view");

		// if the current logged in user has no privilege
			// to the current action, set the error mode to true
			ISecurityAccessHandler auth = (ISecurityAccessHandler)ctx.getSecurityContext();
			// The view privilege is the action whose id is the page id plus "__view", so a page id
			// P is checked against action P__view.
			if (!auth.hasAccess(viewAction)) {
				accessDenied = true;
			}
		}

	// special case pages are never denied by the privilege check
	if ((subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
		|| (subMenu == ResourceList.PAGE_OBJ_RENDERER)
		|| (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
		|| (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)) {
		// Clears a denial even when the privilege check above set it.
		accessDenied = false;
	}

	// check if this page is austin only or not
	// retrieve it's current status value, and
	// test if it is in austin mode
	if (ctx.getPageAustinOnlyFlag(subMenu)) {
		if (!ctx.isAustin()) {
			// A page flagged Austin-only is denied whenever ctx.isAustin() is false, independent
			// of privileges.
			austinOnlyDenied = true;
		}
	}

	if (accessDenied || austinOnlyDenied) {
		// help pages stay valid and give a default message
		if ((ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
			ctx.setValid(false);
		}
	}

	ctx.getGUIContext().setCurrentSubMenu(subMenu);

	ctx.getCompanyId();

	//
	// Begin result of JSP Dynamic Compilation
	//

out.print("\n\n");
out.print("\n");
out.print("\n");
// Writes the search script and the title bar; the search form markup inside the bar is wrapped in
// an HTML comment.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
// The form action is the help search page's URL for this user context.
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I create a new feed?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nTo create a new feed simply click on the  ");
// The button image and the two links are resolved through the context, so they follow the user's
// locale and URL settings.
out.print(String.valueOf(ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG)));
out.print("  button found on the <a href=\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN)));
out.print("\">aggregation console</a> page. This will take you to\nthe <a href=\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADD_NEW_FEED)));
out.print("\">New Feed</a> wizard that will guide you through all the necessary steps needed to create your Feed.\n\n<br>\n<br>\nNote: The wizard will not show all the possible steps initially, since the flow involved in creating a new feed is dependent on previous\nuser selections. The wizard dynamically the steps presented based on these selections.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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


	//
	// End result of JSP Dynamic Compilation
	//

} catch (Throwable jspException) {

	// The default error output is a script that moves the top window to the static error page; it
	// is replaced below only when the stack trace may be shown.
	String forwardURL = "<script language=\"JavaScript\">\n"
	+ "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
	+ "</script>\n";

	try {
		// log anything that is not an AustinException
		if (!(jspException instanceof AustinException)) {
            // AustinException instances are not logged here; every other throwable is logged with
            // its stack trace.
            Logger log = Logger.getLogger("jsp.footer");
            log.error("Not an AustinException", jspException);
		}

		// show the stack trace only when exceptions are configured visible
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
            // dump out the exception
			CharArrayWriter cw = new CharArrayWriter(1000);
			// The stack trace is captured into a character buffer so UtilBean.showError can put it
			// in the error page text.
			PrintWriter pw = new PrintWriter(cw);
			jspException.printStackTrace(pw);

            forwardURL = UtilBean.showError(ctx, cw.toString());

			// cleanup
			pw.close();
			pw = null;
			cw = null;
		}
	} catch ( Throwable t ) {
	} finally {
		// Printing in finally writes either the redirect script or the error page, even when
		// logging or formatting fails.
		out.println(forwardURL);
	}

} finally {

	try {
		// cleanUp runs first to close the page's database work. Then a transaction is opened so
		// the performance log dump is committed on its own; on failure it is rolled back and
		// logged, and cleanUp runs again.
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	} catch (Throwable th)
	{
		ctx.getDBContext().rollback();
	    th.printStackTrace();
        Logger log = Logger.getLogger("jsp.footer");
        log.error("Performance: rollback", th );
	} finally {
		ctx.getDBContext().cleanUp();
	}

	// Always runs, so a thread registered at the top of the try is unregistered even after an
	// error.
	austin.util.FuzaoThread.unregisterThread();
}

/** checks if JSP forward is set **/
if (null != ctx && null != ctx.getGUIContext()) {

	// A forward set during the page, for example by called tools, takes priority over the rest of
	// the output.
	if (ctx.getGUIContext().isJSPForwardSet()) {

		//build a URL string from the JSP forward parameters
		StringBuffer params = new StringBuffer("");
		HashMap passParams = ctx.getGUIContext().getJSPForwardParams();

		// A null or empty map gives no query string, so the forward uses the bare URL.
		boolean hasParams = null != passParams && passParams.size() > 0 ? true : false;

		if (hasParams) {
			int count = 0;
			// The first entry is prefixed with "?" and the rest with "&": {a=1, b=2} gives
			// "?a=1&b=2", in the map's unspecified iteration order. Keys and values are appended
			// as they are.
			for(Iterator it=passParams.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				if (count == 0) {
					params.append("?" + key + "=" + value + "");
				} else {
					params.append("&" + key + "=" + value + "");
				}
				count++;
			}
		}
		out.clear();
		pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + params.toString());
		return;
	}
}

out.print("\n");
out.print("\n");
out.print("\n");
	
        } catch (Throwable t) {
            // Pops any nested body writers back to the page's own writer before the page context
            // handles the exception.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
