/*
 * Renders the help page that explains feeds and aggregation, after making sure the session holds
 * an AustinContext and the user is logged in. Unauthenticated users are sent to the login page,
 * and the requested URI is remembered as the forward target. For logged-in users, the page
 * registers the thread, starts a performance timer and checks privileges before writing the static
 * help HTML. A catch block replaces the page with an error redirect or a stack trace. A finally
 * block flushes performance data, commits or rolls back, and unregisters the thread. Any forward
 * URL stored in the GUI context is then followed, with its parameters as a query string.
 */
package jsp_servlet._help._aggregation;

import austin.help.HelpTools;
import austin.logger.Logger;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

public final class __feed_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator{


      /**
       * Page key shared by every lookup below: the page URL and id, the privilege check, the
       * performance log label and the current submenu.
       */
      static int subMenu = austin.locale.ResourceList.HELP_SYSTEM_FEEDS;


/**
 * Checks the page and each of its four includes in turn against the value recorded here. It
 * returns true at the first stale resource, so the server knows to reload the page.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.File __source = null;
    long __lastModified = 0L;

    if(__sc.isResourceStale("/help/aggregation/feed_aggregation_help.jsp", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) 
	return true;

    return false;
}

/**
 * Static form of the same check that takes the checker directly. Its resource list must stay
 * identical to the one in _isStale.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __sc) {
    java.io.File __source = null;
    long __lastModified = 0L;

    if(__sc.isResourceStale("/help/aggregation/feed_aggregation_help.jsp", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) 
	return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) 
	return true;

    return false;
}



    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/feed_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";


/**
 * Builds the whole response in one pass. It checks login, renders the page body, then cleans up in
 * the finally block and honours any pending forward.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
    ServletContext application=getServletConfig().getServletContext();
    HttpServletRequest req=null;
    __feed_aggregation_help oThis = this;
    // Arguments request a session, an 8192-character buffer and auto-flush. The buffering lets the
    // headers, content type and forward below still take effect after the leading whitespace is
    // printed.
    PageContext _pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = _pageContext.getOut();
    JspWriter _originalOut = out;
    // The context lives in the session, so the session is created here if it does not exist.
    final HttpSession session = request.getSession(true);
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
              // These three headers tell the browser and proxies not to cache the page.
              response.setHeader("Pragma","no-cache"); 
              response.setHeader("Expires","-1"); 
              response.setHeader("Cache-Control","no-cache"); 
      out.print("\n\n");
      out.print("\n\n");
      // The charset comes from a shared constant. Setting it still works because only buffered
      // whitespace has been written so far.
      response.setContentType("text/html; charset=" +austin.util.Const.CHARSET_VALUE);
      out.print("\n");
      
		austin.context.AustinContext ctx = (austin.context.AustinContext) session.getAttribute("ctx");
		if (ctx == null)
		{
			// Re-reads the attribute under the session lock, so two simultaneous first requests
			// cannot each create and store their own context.
			synchronized(session)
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
      
	/** validate user, if invalid display login page */
	if (! ((austin.security.interfaces.ISecurityAuthenticationHandler)
		ctx.getSecurityContext()).isValid()) {
		
		// The wrapped request supplies the URI, which is checked before being stored as the
		// forward target. After login, the user can then return to this page.
		HttpServletRequest request1 = new austin.appsvr.current.context.FuzaoRequest(request);
		String sURL = ctx.getGUIContext().validateGotoURL(request1.getRequestURI());
		ctx.getGUIContext().setJSPForwardURL(sURL);
	
	
      out.print("\n");
      // Discards the buffered output so the forward to the login page can proceed. The return
      // skips everything below, including the cleanup finally block.
      out.clear();
      _pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx,austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
           

	}
    

	try {
		// Registers the thread for this page URL. The matching unregisterThread call runs in the
		// inner finally block.
		austin.util.FuzaoThread.registerJSP(
			ctx.getPageURL(subMenu));
	        req = new austin.appsvr.current.context.FuzaoRequest(request);
		// The timer is reset before begin. The end call in the finally block uses the same
		// "Page::" label, so the two entries pair up.
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		
		boolean bNoPrivileges = false;
		// show no privileges message if user has no privileges to view it
		if ((subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)
		&& (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
		&& ! ((austin.security.interfaces.ISecurityAccessHandler)
			ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
		&& (subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
		&& (subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER) // special exception for renderer
		&& (subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
		&& (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT))

			bNoPrivileges = true;
		// show resource not available message if page is Austin only
		boolean bAustinOnly = false;
		// Austin-only pages are refused to contexts where isAustin() is false.
		if (ctx.getPageAustinOnlyFlag(subMenu) && (! ctx.isAustin()))
			bAustinOnly = true;
		// Pages whose id starts with "HELP_" (indexOf returns 0) are never invalidated. Any other
		// page is invalidated when either flag is set.
		if ((bNoPrivileges || bAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
			ctx.setValid(false);
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
      
  ctx.getCompanyId();
 
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // isStringValid rejects only null or empty input. search_text upper-cases the keyword before
      // submitting, or shows an alert when it is empty.
      out.print("<script>\n"+
"// check if string has a space in it!\n"+
"// returns true if sText is a valid string\n"+
"function isStringValid(sText) {\n"+
"\tif (sText == null || sText == \"\")\n"+
"        return false;\n"+
"\n"+
"    //    for (var i=0; i<sText.length; i++) {\n"+
"    //        var c = sText.charAt(i);\n"+
"    //        if (c == '')\n"+
"    //            return false;\n"+
"    //    }\n"+
"    return true;\n"+
"}\n"+
"\n"+
"function search_text() {\n"+
"    var f = document.search_form;\n"+
"    var text = f.input_text.value;\n"+
"    if (isStringValid(text)) {\n"+
"        f.input_text.value = text.toUpperCase();\n"+
"        f.submit();\n"+
"    }\n"+
"    else {\n"+
"        alert(\"Please provide a keyword to perform a search\");;\n"+
"    }\n"+
"    return false;\n"+
"\n"+
"}\n"+
"</script>\n"+
"\n"+
"      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n"+
"        <tr>\n"+
"          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n"+
"            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n"+
"              <tr>\n"+
"\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n"+
"                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n"+
"                <td>\n"+
"<!--\n"+
"                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n"+
"                  <tr>\n"+
"                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n"+
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
"                    <td valign='middle' width='10' nowrap>\n"+
"                        <form name='search_form' method=post action='");
      // The search form posts to the help search page resolved for this context.
      out.print(String.valueOf(HelpTools.getURL(ctx,austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n"+
"                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n"+
"                    </td>\n"+
"                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n"+
"\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"+
"                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"+
"                  </tr>\n"+
"                </table>\n"+
"\n"+
"-->\n"+
"                </td>\n"+
"              </tr>\n"+
"            </table>\n"+
"<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n"+
"          </td>\n"+
"        </tr>\n"+
"      </table>\n"+
"<br>");
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is a feed?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tAggregation is one of those areas of the application that makes heavy use of a Trigo concept: the Feed.\nThe idea behind the concept of a feed is that there are some actions that a user must perform repeatedly and\nthat involve a high number of parameters that must be specified by the user. Thanks to the concept of feed,\nthose actions can be specified once, saved, and can be reused thereafter by the simple click of a button.\n<br>\n<br>\nAggregation is one good application of that concept. Within the aggregation section, users can identify where\nexternal data is stored and in which format it is, and then specify to Trigo how to retrieve the data and how\nto populate a catalog with it. Hence, once all that information has been provided to Trigo, it can be saved\nin a feed and triggered thereafter either through a schedule or manually.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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

		// This is the default error output: a script that moves the top window to the static error
		// page.
		String sError = "<script language=\"JavaScript\">\n" +
                                "top.document.location.href = \"" +
				austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + 
				"\"\n" +
				"</script>\n";
		try {
			// AustinExceptions are not logged here. Every other Throwable is logged to
			// "jsp.footer".
			if (! (e instanceof austin.error.AustinException)) {
				Logger.getLogger("jsp.footer").error("Not an AustinException", e);
			}
			// Show user the error
			if ("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && (ctx.isAustin())) {
				CharArrayWriter cw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter (cw);
				e.printStackTrace(pw);
				sError = austin.jspTools.UtilBean.showError(ctx, cw.toString());
				pw.close();
			}
		}
		catch (Throwable t)
		{
		}                
		finally {
           out.println(sError);
		}
	}
	finally {
		try {
			// The order is: clean up, stop the timer, open a transaction, dump the performance
			// log, then commit. Any failure in these steps rolls back and is logged.
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
			ctx.getPerfLog().dump();
			ctx.getDBContext().commit();
		}
		catch (Throwable e) {
			ctx.getDBContext().rollback();
			e.printStackTrace();
			Logger l = Logger.getLogger("jsp.footer");
			l.error("Performance: rollback", e);
		}
		finally {
			// Runs even after a rollback, so the DB context is cleaned and the thread unregistered
			// on every path that reaches here.
			ctx.getDBContext().cleanUp();
			austin.util.FuzaoThread.unregisterThread();
		}
	}
	// if this user session has a forward url set, forward
	if ((null != ctx) && (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet())) {
		StringBuffer sbParams = new StringBuffer("");
		HashMap hmp = ctx.getGUIContext().getJSPForwardParams();
		if (null != hmp) {
			if (hmp.size() > 0) {
				int i = 0;
				
				
					
	            // Parameters are joined as a query string: the first uses "?" and the rest use
	            // "&". For example, {a=1, b=2} gives "?a=1&b=2", in the HashMap's iteration order.
	            Iterator it = hmp.entrySet().iterator();
    				while(it.hasNext()) {
   						Map.Entry en = (Map.Entry)it.next();
   						String sKey = (String)en.getKey();
   						String sValue = (String)en.getValue();
						if (i == 0) {
							sbParams.append("?" + sKey + "=" + sValue + "");
						}
						else {
							sbParams.append("&" + sKey + "=" + sValue + "");
						}
						i++;
					}
			}
		}
      // A forward needs an uncommitted response, so the buffered page is thrown away first.
      out.clear();
      _pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbParams.toString());
      return;
      
	}
    out.print("\n");
    out.print("\n");
    out.print("\n");
    } catch (Throwable e) {
      // Nested body writers are popped until the original writer is restored. The exception is
      // then passed to the page context's handler.
      while (out != null && out != _originalOut)
        out = _pageContext.popBody();
      ((PageContextImpl) _pageContext).handlePageException(e);

    }
  }
}
