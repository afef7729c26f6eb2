/*
 * Renders the help page for the home page. It sets no-cache headers and the HTML content type,
 * makes sure the session holds an AustinContext, and forwards to the login page when the security
 * context is not valid. Otherwise it registers the page with FuzaoThread, starts a performance
 * timer, decides whether the user may view this sub-menu, and writes fixed HTML with links built
 * by HelpTools. A Throwable in that part is replaced by a redirect script or a stack-trace view. A
 * finally block then closes the timer, stores the perf log through the DB context and unregisters
 * the thread, after which any pending forward URL is followed.
 */
package jsp_servlet._help._home;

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

public final class __home_help extends JspBase implements StaleIndicator {

	/**
	 * Key for this page in ResourceList. It is used to look up the page URL, the page id, the
	 * access check and the current sub-menu, so it must match a ResourceList entry.
	 */
	static int subMenu = ResourceList.HELP_SYSTEM_HOME;

	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/home/home_help.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Checks the page and each of its four included fragments against a recorded timestamp and
	 * returns true at the first stale one. The servlet context is cast to StaleChecker, which
	 * throws ClassCastException if the container's context does not implement it.
	 */
	public boolean _isStale() {
		StaleChecker sc = (StaleChecker)((JspBase)this).getServletConfig().getServletContext();
		Object url = null;
		long lastModified = 0L;
		
		if(((StaleChecker) (sc)).isResourceStale("/help/home/home_help.jsp",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/utils/login.jsp.include",
				1130213803000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/help/help_header.jsp.include",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/help/help_footer.jsp.include",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/utils/login_footer.jsp.include",
				1130213803000L, "7.0.2.0"))
			return true;
		else
			return false;
	}

	/**
	 * Static form of the same check, with the checker passed in. It tests the same five resources
	 * in the same order, so both lists must be edited together when an include is added or
	 * removed.
	 */
	public static boolean _staticIsStale(StaleChecker sc) {
		Object url = null;
		long lastModified = 0L;
		if(((StaleChecker) (sc)).isResourceStale("/help/home/home_help.jsp",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/utils/login.jsp.include",
				1130213803000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/help/help_header.jsp.include",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/help/help_footer.jsp.include",
				1130213780000L, "7.0.2.0"))
			return true;
		if(((StaleChecker) (sc)).isResourceStale("/utils/login_footer.jsp.include",
				1130213803000L, "7.0.2.0"))
			return true;
		else
			return false;
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		ServletConfig s_config = ((JspBase) (this)).getServletConfig();
		ServletContext s_context = s_config.getServletContext();
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = ((javax.servlet.jsp.PageContext) (null));
		__home_help page = this;
		_jspxFactory = JspFactory.getDefaultFactory();
		// The session is requested, with an 8192-character buffer and autoflush on. The later
		// out.clear() calls before a forward only work while nothing has been flushed.
		// JspWriter.clear throws IOException once the buffer has been flushed, for example after
		// more than 8192 characters of output.
		pageContext = _jspxFactory.getPageContext(((javax.servlet.Servlet) (this)),
				((javax.servlet.ServletRequest) (request)),
				((javax.servlet.ServletResponse) (response)),
				((java.lang.String) (null)), true, 8192, true);
		javax.servlet.jsp.JspWriter out = ((javax.servlet.jsp.PageContext) (pageContext)).getOut();
		// Keeps the original writer so the outer catch can pop any nested body writers back down
		// to it.
		javax.servlet.jsp.JspWriter jspwriter = out;
		// getSession(true) creates a session when there is none, so session is never null below.
		HttpSession session = ((HttpServletRequest) (request)).getSession(true);
		try {
			out.print("\n");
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
			// These three headers, together with the Expires value of -1, make browsers and
			// proxies refetch the page on every visit instead of serving a cached copy.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			((ServletResponse) (response))
					.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");
			String errorBlock = null;
			// Double-checked creation under the session lock. Concurrent requests in one session
			// end up sharing a single AustinContext, and neither overwrites the other's.
			AustinContext ctx = (AustinContext) session.getAttribute("ctx");
			if (ctx == null)
				synchronized (session) {
					ctx = (AustinContext) session.getAttribute("ctx");
					if (ctx == null) {
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx);
					}
				}
			out.print("\n");
			ISecurityAuthenticationHandler secAuth = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
			// For an invalid login, the requested URI is passed through validateGotoURL and stored
			// as the forward target, so login can come back here. Buffered output is cleared
			// before the forward. The return comes before FuzaoThread registration and the perf
			// timer, so the cleanup finally below does not run.
			if(!secAuth.isValid()) {
				HttpServletRequest fuzaoReq = new FuzaoRequest(request);
				String jspForwardURL = ctx.getGUIContext().validateGotoURL(fuzaoReq.getRequestURI());
				ctx.getGUIContext().setJSPForwardURL(jspForwardURL);
				out.print("\n");
				out.clear();
				pageContext.forward(StringUtils.valueOf(
						Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			boolean isNotValid;
			boolean bAuthenticated;
			try {
				// Paired with FuzaoThread.unregisterThread in the outer finally, which runs
				// whether or not rendering fails.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				HttpServletRequest fuzaoReq = new FuzaoRequest(request);
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
				// True only when subMenu is none of the exempt pages and the access handler denies
				// the action id derived from the page id plus "__view". For a page id P, the
				// action looked up is "P__view".
				isNotValid = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
						&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
						&& !(((ISecurityAccessHandler) (ctx.getSecurityContext()))
								.hasAccess(ObjectActionInfo
										.getObjectActionId(ctx.getPageId(subMenu)
												+ "__view")))
						&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
						&& subMenu != ResourceList.PAGE_OBJ_RENDERER
						&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
						&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
				// True when the page is limited to Austin users and the current context is not an
				// Austin one.
				bAuthenticated = ctx.getPageAustinOnlyFlag(subMenu)
						&& !ctx.isAustin();
				// indexOf("HELP_") != 0 means the id does not begin with "HELP_". For example,
				// "HELP_A" gives 0 and is left valid, while "A_HELP_" gives 2 and is invalidated
				// when denied.
				if ((isNotValid || bAuthenticated)
						&& ctx.getPageId(subMenu).indexOf("HELP_") != 0)
					ctx.setValid(false);
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				ctx.getCompanyId();
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				// The inline script's search_text uppercases the keyword and submits search_form.
				// It shows an alert instead when the field is null or empty, and it returns false
				// so the link's default navigation does not happen.
				out.print("<script>\n"
						+ "// check if string has a space in it!\n"
						+ "// returns true if sText is a valid string\n"
						+ "function isStringValid(sText) {\n"
						+ "\tif (sText == null || sText == \"\")\n"
						+ "        return false;\n"
						+ "\n"
						+ "    //    for (var i=0; i<sText.length; i++) {\n"
						+ "    //        var c = sText.charAt(i);\n"
						+ "    //        if (c == '')\n"
						+ "    //            return false;\n"
						+ "    //    }\n" + "    return true;\n" + "}\n"
						+ "\n" + "function search_text() {\n"
						+ "    var f = document.search_form;\n"
						+ "    var text = f.input_text.value;\n"
						+ "    if (isStringValid(text)) {\n"
						+ "        f.input_text.value = text.toUpperCase();\n"
						+ "        f.submit();\n" + "    }\n" + "    else {\n"
						+ "        alert(\"Please provide a keyword to perform a search\");;\n"
						+ "    }\n" + "    return false;\n" + "\n" + "}\n"
						+ "</script>\n" + "\n"
						+ "      <table border=0 cellspacing=0 cellpadding=0 width=100% "
						+ "style='border-style:solid; border-width:1px; border-color:646464'>\n"
						+ "        <tr>\n"
						+ "          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n"
						+ "            <table width='100%' height='41' border='0' cellspacing='0' "
						+ "cellpadding='0' bgcolor='#CCCCCC'>\n" + "              <tr>\n"
						+ "\t\t\t\t        ");
				out.print("<td valign='middle'><img src='/help/images/spacer.gif' "
						+ "width='1' height='41'></td>\n"
						+ "                <td valign='middle' span class='title' "
						+ "width='100%' height='41'><b>Help: Introduction</b><br></td>\n"
						+ "                <td>\n"
						+ "<!--\n"
						+ "                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n"
						+ "                  <tr>\n"
						+ "                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n"
						+ "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"
						+ "                    <td valign='middle' width='10' nowrap>\n"
						+ "                        <form name='search_form' method=post action='");
				// The search form posts to the help-search page URL resolved by HelpTools for the
				// current context.
				out.print(String.valueOf(HelpTools.getURL(ctx,
						ResourceList.HELP_SYSTEM_HELP_SEARCH)));
				out.print("'>\n"
						+ "                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n"
						+ "                    </td>\n"
						+ "                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'>"
						+ "<img "
						+ "src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n"
						+ "\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"
						+ "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"
						+ "                  </tr>\n" + "                </table>\n"
						+ "\n" + "-->\n" + "                </td>\n"
						+ "              </tr>\n" + "            </table>\n"
						+ "<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n"
						+ "          </td>\n" + "        </tr>\n" + "      </table>\n"
						+ "<br>");
				out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" "
						+ "cellpadding=\"0\">\n"
						+ "  <tr>\n"
						+ "    <td span class=\"subtitle\"><br>\n"
						+ "      <p>Home Page</p><br>\n" + "    </td>\n" + "  </tr>\n"
						+ "  <tr>\n"
						+ "    <td span class=\"body\">\n"
						+ "      <p>This is a user's home page on the Trigo application."
						+ " It is fully configurable,\n"
						+ "         and many versions of the home page might be saved to "
						+ "serve different information\n"
						+ "         to the user when s/he logs into the application.</p>"
						+ "<br>\n" + "      </td>\n" + "  </tr>\n" + "  <tr>\n"
						+ "    <td span class=\"body\">\n"
						+ "      <p>The \"my pages\" list in the third left hand side navigation "
						+ "module on the application\n"
						+ "         interface provides the user instant access to any of the versions of "
						+ "the home page that\n"
						+ "         that user has configured and saved</p><br>\n" + "    </td>\n"
						+ "  </tr>\n" + "  <tr>\n" + "    <td span class=\"body\">\n"
						+ "      <p>Further help on how to configure the home page and the "
						+ "available options, can be found\n"
						+ "         under the ");
				// Writes the anchor for the customize help section, using the given label text.
				out.print(String.valueOf(HelpTools.getLink(ctx,
						ResourceList.HELP_SYSTEM_CUSTOMIZE,
						"customize home section")));
				out.print("</p><br>\n" + "    </td>\n" + "  </tr>\n" + "</table>\n"
						+ "\n");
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
			} catch (Throwable e) {
				// Default error output is a script that sends the whole window to the static error
				// page. It is built before the inner try, so it is still printed when building a
				// detailed message fails and the empty catch swallows that failure.
				String errorMsg = "<script language=\"JavaScript\">\n"
						+ "top.document.location.href = \""
						+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
						+ "\"\n" + "</script>\n";
				try {
					// build an error message that shows the stack trace
					if (!(e instanceof AustinException)) {
						Logger.getLogger("jsp.footer").error("Not an AustinException",
								e);
					}
					// The stack trace is shown only when the exception_visible setting is exactly
					// "true" and the context is an Austin one. A missing setting defaults to ""
					// and keeps it hidden.
					if ("true".equals(Configuration.getValue("exception_visible", ""))
							&& ctx.isAustin()) {
						// The trace is captured into memory through a PrintWriter.
						// UtilBean.showError then formats it as the page's error output.
						CharArrayWriter cWriter = new CharArrayWriter(1000);
						PrintWriter pWriter = new PrintWriter(cWriter);
						e.printStackTrace(pWriter);
						errorMsg = UtilBean.showError(ctx, cWriter.toString());
						pWriter.close();
					}

				} catch (Throwable ex) {
				} finally {
					out.println(errorMsg);
				}

			} finally {
				try {
					// Ends the page timer and writes the perf log inside a transaction opened by
					// useTransaction, then commits. Any failure rolls back and is logged, and
					// cleanUp runs again in every case.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				} catch (Throwable thr) {
					ctx.getDBContext().rollback();
					thr.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", thr);
				} finally {
					ctx.getDBContext().cleanUp();
				}
				FuzaoThread.unregisterThread();
			}
			// A forward URL may be set in GUIContext during rendering. Its parameters are appended
			// as a query string, the first with "?" and the rest with "&". For example, entries
			// a=1 and b=2 give "?a=1&b=2", in HashMap iteration order rather than insertion order.
			if (null != ctx && null != ctx.getGUIContext()
					&& ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer sb = new StringBuffer("");
				HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
				if (null != jspForwardParams && jspForwardParams.size() > 0) {
					int idx = 0;
					for (Iterator i = jspForwardParams.entrySet().iterator(); i
							.hasNext();) {
						Map.Entry mentry = (Map.Entry) i.next();
						String key = (String) mentry.getKey();
						String val = (String) mentry.getValue();
						if (idx == 0) {
							sb.append((new StringBuffer("?")).append(key).append("=")
									.append(val).append("").toString());
						} else {
							sb.append((new StringBuffer("&")).append(key).append("=")
									.append(val).append("").toString());
						}
						idx++;
					}
				}
				// Discards the buffered HTML so only the forwarded page's output reaches the
				// client. The return then stops the trailing output.
				out.clear();
				pageContext.forward((new StringBuffer("")).append(
						ctx.getGUIContext().getJSPForwardURL()).append(
						sb.toString()).toString());
				return;
			}

			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch (Throwable e) {
			// Unwinds any pushed body writers to the original writer before the page context's
			// exception handling produces the error response.
			while (out != null && out != jspwriter) {
				out = ((PageContext) pageContext).popBody();
			}
			((PageContextImpl) pageContext).handlePageException(((Throwable) (e)));
		}
	}

}
