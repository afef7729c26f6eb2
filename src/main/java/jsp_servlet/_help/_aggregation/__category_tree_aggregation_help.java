/*
 * Serves a help page that explains why a category tree must be picked during an aggregation feed,
 * once the session has a context and its user is logged in. The service method gets or creates the
 * session context and sends unauthenticated users to the login page, after saving the requested
 * URL as the forward target. Otherwise it registers the page with the thread and the performance
 * log, checks view access and writes fixed HTML. A finally block then ends the timing and commits
 * or rolls back the database context, and any forward URL set on the GUI context is followed with
 * its parameters appended. The two staleness checks tell the container whether this page or one of
 * its four included fragments has changed since the recorded times.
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

public final class __category_tree_aggregation_help extends JspBase implements StaleIndicator {
	/**
	 * Identifies this page to the context for URL lookup, page id, access checks, the current
	 * submenu and the performance log label.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_CATEGORY_TREE;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/category_tree_aggregation_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Checks the page first and then its four included fragments, each against its own recorded
	 * timestamp, and returns true at the first one found stale, so later checks are skipped.
	 */
	public boolean _isStale() {
	   StaleChecker wl_stale = (StaleChecker) getServletConfig().getServletContext();
	   long WL_dependent_0, WL_this_0;
	   String WL_serverVersion_0 = "7.0.2.0";

	   WL_this_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/aggregation/category_tree_aggregation_help.jsp", WL_this_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213803000L;
	   if (wl_stale.isResourceStale("/utils/login.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/help_header.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/help_footer.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213803000L;
	   if (wl_stale.isResourceStale("/utils/login_footer.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   return false;
	}

	/**
	 * Runs the same five checks as _isStale with the checker passed in, so the container can call
	 * it without an instance; both lists must be kept identical.
	 */
	public static boolean _staticIsStale(StaleChecker wl_stale) {
	   long WL_dependent_0, WL_this_0;
	   String WL_serverVersion_0 = "7.0.2.0";

	   WL_this_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/aggregation/category_tree_aggregation_help.jsp", WL_this_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213803000L;
	   if (wl_stale.isResourceStale("/utils/login.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/help_header.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213780000L;
	   if (wl_stale.isResourceStale("/help/help_footer.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   WL_dependent_0 = 1130213803000L;
	   if (wl_stale.isResourceStale("/utils/login_footer.jsp.include", WL_dependent_0, WL_serverVersion_0)) {
	     return true;
	   }
	   return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {

		getServletConfig().getServletContext();
		// Requests a session-enabled page context with an 8192-character buffer and auto-flush;
		// output is buffered, which is what lets out.clear() drop earlier text before a forward.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		// Kept so the outermost catch can pop nested body writers back to this writer before
		// handling the error.
		final JspWriter __wl_originalOut = out;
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
		// These three headers tell browsers and proxies not to reuse a cached copy, so each view
		// goes back to the server and repeats the login and access checks.
		response.setHeader("Pragma","no-cache");
		response.setHeader("Expires","-1");
		response.setHeader("Cache-Control","no-cache");
		out.print("\n\n");
		out.print("\n\n"); response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); out.print("\n");

		// Reads the context without locking first, then reads it again inside
		// synchronized(session), so two first requests on one session cannot each create a context
		// and overwrite the other's.
		AustinContext ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null) {
			synchronized (session) {
				ctx = (AustinContext) session.getAttribute("ctx");
				if (ctx == null) {
					ctx = new AustinContext();
					session.setAttribute("ctx", ctx);
				}
			}
		}
out.print("\n");
    // When the security context is not valid, the validated request URI is stored as the JSP
    // forward URL, the buffer is cleared and the request is forwarded to the login page; the
    // return skips the page body and its finally block entirely.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
        // The request URI used for the forward target is taken from this wrapper rather than from
        // the raw request.
        HttpServletRequest fzrequest = new FuzaoRequest(request);
        String gotoURL = ctx.getGUIContext().validateGotoURL(fzrequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
out.print("\n"); out.clear();pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
    }

		try {
// Paired with unregisterThread in the finally block below, which runs whether the body succeeds or
// throws.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

new FuzaoRequest(request);
// The log is reset before begin so that only this page is timed; end in the finally block uses the
// same "Page::" plus URL label.
ctx.getPerfLog().reset();  ctx.getPerfLog().begin(new StringBuffer("Page::").append(ctx.getPageURL(subMenu)).toString());

// 1 when the user lacks view access to this page
int note = (
   ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
      && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
      && (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())) == false)
      && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
      && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
      && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
      && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    )
    ? 1 : 0);

// Set to 1 when the page carries the getPageAustinOnlyFlag flag and ctx.isAustin() is false.
int austinRequired = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) ? 1 : 0;

// help pages stay reachable even without access rights
if ((note != 0 || austinRequired != 0) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
// indexOf("HELP_") != 0 means the page id does not start with that prefix; an id such as "HELP_X"
// gives 0, so for it the context is left valid even when note or austinRequired is 1.
ctx.setValid(false);
}


// Recorded after the access checks, so it is set even when the context has just been marked
// invalid.
ctx.getGUIContext().setCurrentSubMenu(subMenu);

ctx.getCompanyId();
out.print("\n\n");
		out.print("\n"); out.print("\n");

// isStringValid rejects only null or empty text; search_text upper-cases the keyword before
// submitting search_form and otherwise shows an alert, and it returns false so the link does not
// navigate.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");

        // page title bar; the search form is commented out in the HTML
        out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
        out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n");
        out.print("                <td>\n");
        out.print("<!--\n");
        out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
        out.print("                  <tr>\n");
        out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
        out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
        out.print("                    <td valign='middle' width='10' nowrap>\n");
        // The search action URL comes from HelpTools.getURL for the help search page and is
        // printed inside the HTML comment along with the rest of the form.
        out.print("                        <form name='search_form' method=post action='");out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));out.print("'>\n");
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
// Fixed answer text; nothing in it depends on the context or the request.
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>Why do I have to choose a category tree during an aggregation?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nThis only occurs if you chose to do an \"Item to category map feed\". While this step may seem confusing,\nit is actually quite intuitive. Since multiple category trees can be used for one catalog, it is necessary to\nspecify which of the category trees currently associated to the catalog should be used during this\nspecific import (feed). This means that the feed, when executed, will update all the items in the\ncatalog and make any necessary modification to the categorization of the items using the selected\ncategory tree (and none other).\n<br>\n<br>\nFor example, if an update was to modify the short description of all the items in a catalog that uses\ntwo category trees, the feed would update the short description of all the items, and modify the\ncategorization of the items relative the selected category tree only, leaving the categorization\nusing the other category trees untouched. Since in our example, no category tree has been specified\nfor this catalog, only the default category tree is available for selection.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n\n\n            <p>&nbsp;</p>\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n"); out.print("\n\n"); out.print("\n");
}catch(Throwable e) {
      // By default the error output is a script that sends the top-level window to the static
      // error page, so the error page replaces the whole window, not just the current frame.
      String msg = new StringBuffer("<script language=\"JavaScript\">\n"
         + "top.document.location.href = \""
         + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
         + "</script>\n").toString();
      try {
         // Exceptions other than AustinException are also written to the jsp.footer logger.
         if (!(e instanceof AustinException))
         Logger.getLogger("jsp.footer").error("Not an AustinException", e);

         // The stack trace is shown only when the exception_visible setting equals "true" and
         // ctx.isAustin() is true; a missing setting defaults to "" and keeps the redirect script.
         if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
         {
            // Captures the stack trace into a character buffer that starts at 1000 characters;
            // UtilBean.showError formats it and replaces the redirect message.
            CharArrayWriter out_1 = new CharArrayWriter(1000);
            PrintWriter p = new PrintWriter(out_1);
            e.printStackTrace(p);
            msg = UtilBean.showError(ctx, out_1.toString());
            p.close();
         }
      } catch (Throwable caution) {
      } finally {
         // Runs in finally, so a message is printed even when logging or formatting throws,
         // because the catch above swallows that error.
         out.println(msg);
      }
   }finally{
      try {
         // The order is cleanUp, end timing, start a transaction, dump the performance log, then
         // commit; the dump therefore runs inside the transaction that is committed. Any failure
         // rolls back and is logged, and cleanUp runs again either way.
         ctx.getDBContext().cleanUp();
         ctx.getPerfLog().end(new StringBuffer("Page::").append(ctx.getPageURL(subMenu)).toString());
         ctx.getDBContext().useTransaction();
         ctx.getPerfLog().dump();
         ctx.getDBContext().commit();
      } catch (Throwable caution) {
         ctx.getDBContext().rollback();
         caution.printStackTrace();
         Logger.getLogger("jsp.footer").error("Performance: rollback", caution);
      } finally {
         ctx.getDBContext().cleanUp();
      }
      // Unregisters only after the database work is finished, closing the registration made at the
      // start of the body.
      FuzaoThread.unregisterThread();
   }



// A forward URL set while the page ran is followed here, after the finally block. Its parameters
// are joined as a query string, with "?" before the first and "&" before the rest: a map holding
// a=1 and b=2 gives "?a=1&b=2" or "?b=2&a=1", depending on HashMap iteration order.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
	StringBuffer	sb1	=	new StringBuffer("");
   HashMap m	=	ctx.getGUIContext().getJSPForwardParams();
	if(null != m && m.size() > 0)
	{
		Set set	=	m.entrySet();
			int	index=0;
			for (Iterator it = set.iterator(); it.hasNext();)
			{
				Map.Entry me 	= (Map.Entry)it.next();
			    String key	=	(String)me.getKey();
				String value = (String)me.getValue();
				if(index==0)
					sb1.append("?"+key+"="+value+"");
				else
					sb1.append("&"+key+"="+value+"");
				index++;
			}
	}
// Clearing the buffer drops the page output already written, so only the forward target's output
// is sent; the return stops the trailing newlines from being written.
out.clear();pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(sb1.toString()).toString());
return;
}


out.print("\n");out.print("\n");out.print("\n");
		} catch (Throwable t) {
			while (out != null && out != __wl_originalOut) out = pageContext.popBody();
			((PageContextImpl)pageContext).handlePageException(t);
		}
	}
}
