/*
 * Serves the Catalog Rollback help page: it ensures the session has a context, sends users who are
 * not signed in to the login page, runs the page's access checks, then writes fixed HTML blocks
 * with the help-search URL inserted. The static blocks are held as strings and char arrays built
 * once per class load. Around the body it brackets the request with thread registration, a
 * performance timer and a database transaction, committed or rolled back in a finally block.
 * Afterwards it may forward to a page queued on the GUI context, and any uncaught error goes to
 * the page context's handler.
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __Rollback extends JspBase implements StaleIndicator {
	/**
	 * Page identifier used for the page URL, the performance-log label, the page id in the access
	 * check and the current submenu.
	 */
	static int	subMenu = ResourceList.HELP_SYSTEM_ROLLBACK;

	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/content/Rollback.jsp#1 $";

	static final String cvsTagName = "$Name$";

	/**
	 * Opens the page: a script that rejects an empty keyword and otherwise upper-cases it and
	 * submits the search form, followed by the outer bordered table and the grey title bar.
	 */
	static final String _wl_block19Bytes = "<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ";

	/**
	 * Ends inside the search form's action attribute; the search URL printed after this block
	 * supplies the value, and the next block closes the quote.
	 */
	static final String _wl_block22Bytes = "<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='"; 

	static final String _wl_block23Bytes = "'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>"; 

	/**
	 * Help text is split across this constant and the next mid-word; they are always printed back
	 * to back, so the reader sees one paragraph.
	 */
	static final String _wl_block24Bytes = "\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Catalog Rollback</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nThe Catalog Rollback function allows a catalog to be reverted to an previous version. Catalog Rollback\nwithin Trigo will perform the following functions in rolling your catalog back:\n<ul>\n  <li>Reverts back all item attributes and item category assignments.</li>\n  <li>WILL NOT revert to previous versions of the catalog specification or of the category tree(s) associated with the catalog.</li>\n</ul>\nAccording to the screen shot below, the user needs to only select the catalog and the version to rollback to.\nChoosing the version restores the catalog to that point in time.\n<br>\n<br>\nFor example:\n<ul>\n  <li>Choosing \"First Version\" will restore the catalog to an empty initial state.</li>\n  <li>Choosing \"Catalog upload to database from file\" will restore the catalog to the state immediately after an aggregati"; 

	static final String _wl_block25Bytes = "on.</li>\n  <li>Choosing \"Manual changes on catalog on ...\" will restore the catalog to the state immediately after that time period.</li>\n</ul>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\t\t<img src='../images/content/rollback.gif' width=\"465\" height=\"199\">\t\n      </p>\n    </td>\n  </tr>\n</table>\n\n"; 

	static final String _wl_block33Bytes = "\n\n\n\n            <p>&nbsp;</p>\n"; 

	/**
	 * Converted once at class load so each request writes the char arrays without converting the
	 * strings again.
	 */
	private static final char[] _wl_block19 = _wl_block19Bytes.toCharArray();

	private static final char[] _wl_block22 = _wl_block22Bytes.toCharArray();

	private static final char[] _wl_block23 = _wl_block23Bytes.toCharArray();

	private static final char[] _wl_block24 = _wl_block24Bytes.toCharArray();

	private static final char[] _wl_block25 = _wl_block25Bytes.toCharArray();

	private static final char[] _wl_block33 = _wl_block33Bytes.toCharArray();

	/* _isStale indicates whether or not one of the jsps 
		comprising this jsp is "stale", meaning that
		it has been modified since this jsp was compiled. */
	public boolean _isStale() {
		StaleChecker sci = null;
		Object hi = null;
		long lmt = 0;

		// The cast works only when the servlet context also implements StaleChecker.
		sci = (StaleChecker)((JspBase) this).getServletConfig().getServletContext();
		// Each resource is compared against its recorded timestamp, and the first stale one ends
		// the check with true.
		if (sci.isResourceStale("/help/content/Rollback.jsp", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
			return true;
		return false;
	}

	/* Same check as _isStale, against the given stale checker. */
	public static boolean _staticIsStale(StaleChecker sci) {
		Object hi = null;
		long lmt = 0;

		if (sci.isResourceStale("/help/content/Rollback.jsp", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0"))
			return true;
		if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
			return true;
		return false;
	}

	/**
	 * Writes the page into an 8192-byte buffer with autoflush, so output written before a forward
	 * can still be cleared.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		// DECLARE VARIABLES
		((JspBase) this).getServletConfig().getServletContext();
		Object hi = null;
		JspBase __page = this;
		// declare JspFactory to create PageContext
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		// declare variables
		JspWriter out = pageContext.getOut();
		JspWriter	_jspx_out = out;
		// Passing true creates a session when none exists, so the attribute lookup below always
		// has a session.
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
			out.print("\n\n");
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
			// The three headers stop browsers and proxies from caching this login-protected page.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			((ServletResponse) response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");

			// Fetch the session context, creating it once per session
			AustinContext ctx = (AustinContext) session.getAttribute("ctx");
			// The attribute is read again under the session lock, so two concurrent first requests
			// cannot each create a context and overwrite one another.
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

			// Not signed in: remember the requested page and go to the login page
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
				// The requested URI is checked and stored as the forward URL, so the login page
				// can send the user back here after sign-in.
				HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
				String gotoUrl = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
				ctx.getGUIContext().setJSPForwardURL(gotoUrl);
				out.print("\n");
				// Only a few newlines are buffered at this point, so clearing them lets the
				// forward proceed with nothing committed.
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}

			try {
				// Registers the page with the current thread; the outer finally unregisters it.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				new FuzaoRequest(request);
				// The timer is reset and started here and stopped in the finally block below, so
				// the logged time covers rendering and any error output.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

				// True when the page is none of the exempt page objects and the user lacks the
				// "<pageId>__view" action; because of the && order, hasAccess is called only when
				// the first two comparisons pass.
				boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
						&& !((ISecurityAccessHandler) ctx.getSecurityContext())
								.hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
						&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
						&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
						&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
				boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
				// Help pages stay visible even without the page privilege
				if ((noAccess || austinOnlyDenied) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
					ctx.setValid(false);
				}
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				ctx.getCompanyId();

				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				out.print(_wl_block19);
				out.print(_wl_block22);
				// Fills in the action attribute left open at the end of block 22.
				out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
				out.print(_wl_block23);
				out.print(_wl_block24);
				out.print(_wl_block25);
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print(_wl_block33);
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
			} catch (Throwable e) {
				// By default the error output is a script that moves the top window to the static
				// error page; the URL is built before the inner try, so a failure here reaches the
				// outer catch.
				String errorHtml = "<script language=\"JavaScript\">\ntop.document.location.href = \""
						+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
						+ "</script>\n";
				try {
					// Errors of the application's own exception type are not logged here; all
					// others are logged under "jsp.footer".
					if (!(e instanceof AustinException)) {
						Logger.getLogger("jsp.footer").error("Not an AustinException", e);
					}
					// Only when the configuration value is exactly "true" and the context's
					// isAustin check passes is the stack trace rendered through UtilBean.showError
					// in place of the redirect script.
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter traceBuffer = new CharArrayWriter(1000);
						PrintWriter traceWriter = new PrintWriter(traceBuffer);
						e.printStackTrace(traceWriter);
						errorHtml = UtilBean.showError(ctx, traceBuffer.toString());
						traceWriter.close();
					}
				} catch (Throwable ignored) {
					// the error page is still written below
				} finally {
					out.println(errorHtml);
				}
			} finally {
				try {
					// The DB context is cleaned up before the timer stops, then a transaction is
					// opened so the performance-log dump is committed; any failure rolls it back,
					// and cleanUp runs again in every case.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable e) {
					ctx.getDBContext().rollback();
					e.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", e);
				} finally {
					ctx.getDBContext().cleanUp();
				}
				FuzaoThread.unregisterThread();
			}

			// Forward to a page requested during processing, with its parameters
			if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer query = new StringBuffer("");
				HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != jspForwardParams && jspForwardParams.size() > 0) {
					int count = 0;
					for (Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet()) {
						String key = (String) entry.getKey();
						String value = (String) entry.getValue();
						if (count == 0) {
							query.append("?" + key + "=" + value);
						} else {
							query.append("&" + key + "=" + value);
						}
						count++;
					}
				}
				// Drops the buffered page so the forwarded target writes the whole response.
				out.clear();
				pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + query.toString());
				return;
			}
			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch (Throwable e) {
			// Pops nested body writers until the original page writer is current again, so the
			// exception handler writes to the real response.
			while (out != null && out != _jspx_out) {
				out = pageContext.popBody();
			}
			((PageContextImpl) (Object) pageContext).handlePageException(e);
		}
	}
}
