/*
 * Serves a static HTML help page on writing advanced item selection rules, wrapped in the
 * application's session, login, access and performance-logging handling. _isStale and
 * _staticIsStale report whether the page or any of its four included fragments changed since the
 * recorded times. _jspService gets or creates the per-session AustinContext and sends invalid
 * logins to the login page. Otherwise it registers the page with FuzaoThread, starts a perf timer,
 * checks access and writes the markup. A finally block then ends and dumps the timer inside a
 * transaction and unregisters the thread, after which any forward URL stored in the GUI context
 * takes over the response.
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
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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

/**
 * As a StaleIndicator the class can be asked through _isStale whether its page source or includes
 * are newer than the times recorded below.
 */
public final class __cat_item_sel_dynamic_help extends JspBase implements StaleIndicator {
	// begin jsp method implementation code preamble

    static int subMenu = ResourceList.HELP_SYSTEM_CAT_ITEM_SEL_DYNAMIC;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/content/cat_item_sel_dynamic_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Checks the five resources in a fixed order against the servlet context, cast to
     * StaleChecker, and returns true at the first stale one. It returns false only when all five
     * are current.
     */
    public boolean _isStale() {
        StaleChecker __ch = (StaleChecker)((JspBase) this).getServletConfig().getServletContext();
		long _lastModified = 0l;
		
        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/content/cat_item_sel_dynamic_help.jsp", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213803000l;
        if (__ch.isResourceStale("/utils/login.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/help_header.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/help_footer.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213803000l;
        if (__ch.isResourceStale("/utils/login_footer.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        return false;
	}
	
    /**
     * Runs the same five checks as _isStale against a supplied checker, without needing an
     * instance, so the two lists must be kept identical.
     */
    public static boolean _staticIsStale(StaleChecker __ch) {
		long _lastModified = 0l;
		
        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/content/cat_item_sel_dynamic_help.jsp", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213803000l;
        if (__ch.isResourceStale("/utils/login.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/help_header.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213780000l;
        if (__ch.isResourceStale("/help/help_footer.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        _lastModified = (long) 1130213803000l;
        if (__ch.isResourceStale("/utils/login_footer.jsp.include", _lastModified, "7.0.2.0")) {
            return true;
        }

        return false;
	}
	
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		JspBase __page = this;
		ServletConfig config = ((JspBase) __page).getServletConfig();
		ServletContext application = config.getServletContext();
		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		JspWriter out = null, _jspx_out = null;
		
		_jspxFactory = JspFactory.getDefaultFactory();
		// The arguments ask for no error page, a required session, an 8192-byte buffer and
		// autoflush. The buffer lets the out.clear() calls before each forward discard what was
		// written, as long as it has not been flushed yet.
		pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
		out = pageContext.getOut() ;
		_jspx_out = out;
		
		try{
			// Passing true creates the session when absent, so the context lookup below never
			// works on a null session.
			session = request.getSession(true) ;
			
			// end jsp method implementation code preamble
			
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
			
			// no caching from the browser
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			
			out.print("\n\n");
			out.print("\n\n");
			
			// Setting the content type after some output still works, because the newlines written
			// so far sit in the unflushed buffer and the response is not yet committed.
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			
			out.print("\n");
			
			AustinContext ctx = null ;
			ctx = (AustinContext) session.getAttribute("ctx") ;
			if (ctx == null) {
				// The context is read again under the session lock, so two concurrent first
				// requests of one session cannot both create and store a context. The first one
				// stored is kept.
				synchronized (session) {
					ctx = (AustinContext) session.getAttribute("ctx") ;
					if (ctx == null) {
						ctx = new AustinContext();
						session.setAttribute("ctx", ctx) ;
					}
				}
			}
			
			out.print("\n");
			
			// Is Valid
			if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
				// If not valid, return to the login page
				HttpServletRequest fr = new FuzaoRequest(request);
				// The requested URI, as seen through FuzaoRequest, is validated and stored in the
				// GUI context as the JSP forward URL.
				String url = fr.getRequestURI();
				String name = ctx.getGUIContext().validateGotoURL(url);
				ctx.getGUIContext().setJSPForwardURL(name);
			
				out.print("\n");
				// Buffered output is discarded so the forward can proceed. Forwarding after the
				// response is committed throws IllegalStateException.
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				// Returning here skips the inner try, so nothing is registered with FuzaoThread or
				// the perf log and none of their cleanup runs.
				return ;
			}
			
			try {
				// Paired with unregisterThread in the finally block below, which runs on both the
				// normal and the error path.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				new FuzaoRequest(request);
			
				// The label passed to begin must match the one passed to end in the finally block
				// exactly: "Page::" plus the page URL.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
			
				// True only when the page is not one of the exempt pages and the security handler
				// lacks the view action. For page id P, the action checked is the id of P +
				// "__view".
				boolean checkAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT  && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
			
				// True when the page is flagged Austin-only and the current user is not.
				boolean checkAustin = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
			
				// help pages stay reachable without page access
				if( (checkAccess || checkAustin) && ctx.getPageId(subMenu).indexOf("HELP_") != 0){ 
					// Reached only when the page id does not start with HELP_. "HELP_ABC" gives
					// indexOf 0 and is skipped, while "X_HELP_ABC" gives 2 and marks the context
					// invalid.
					ctx.setValid(false);
				}
			
				// Records this page as the current submenu in the GUI context, which is shared
				// across the session's requests.
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
			
			ctx.getCompanyId();
			
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
			out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
			// The search form's action is resolved at request time through HelpTools for the help
			// search resource, not written as a fixed path.
			out.print( String.valueOf( HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH) ) );
			out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
			out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\"><br>\n      <p>How to create a Advanced Item Selection Rule.</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>When entering your advanced selection rule, use the attributes and operators\n      displayed in the table.\n      </p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n       The attribute names should be selected from the list of attributes provided, and the 'Select'\n       button should be clicked to make the corresponding attribute text appear in the text area for entering\n       the rule.\n       The operators should be selected from the list of operators provided by clicking on the text for the operator you need.\n       Note that the string literals should be typed in manually and should be enclosed within double quotes (for example, <b>\"test\"</b>).\n       You can use backspace (<b>\"\\\"</b>) as an escape character within a string literal.\n       For example, if you want to");
			// Java doubles every backslash, so the source text apple\\\\/foo reaches the browser
			// as apple\\/foo. Edits to these examples must keep that doubling.
			out.print(" select all the items containing a double quote in the <b>[Customer Catalog:Customer Catalog Spec/Long_Description]</b> attribute,\n       you would enter a rule like: <b>([Customer Catalog:Customer Catalog Spec/Long_Description] CONTAINS \"\\\"\")</b>.\n      </p><br>\n      </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>Selections can be done on Categories. You may reference categories in your rule.\n      For example, the rule <b>([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\")</b> would select all the items within\n       categories with names containing the string \"books\".\n<p>You can access the full paths of categories as well.  In doing this, use \"/\" for the delimiter between categories.  Use \"\\\" as an escape character.  <ul>Examples:\n       <li>if you wanted to find a category named \"apple\\\" followed by a category named \"foo\", you would type \"apple\\\\/foo\" as your search string.</li>\n       <li>if you wanted to find a category named \"apple/\" followed by a category named \"foo\", you would type ");
			out.print("\"apple\\//foo\" as your search string.</li>\n       <li>if you wanted to find a category named \"apple/\\\" followed by a category named \"/foo\", you would type \"apple\\/\\\\/\\/foo\" as your search string.</li>\n       <li>if you wanted to find a category named \"ap\\ple\" followed by a category named \"foo\", you would type \"ap\\ple/foo\" as your search string.</li>\n</ul>\n<p>You can also mix category and item selection rules.\n       You can have a complex rule like: <b>(([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\") AND ([Customer Catalog:Customer Catalog Spec/Keywords]\n       CONTAINS \"science\"))</b>. </p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n      <ul>Here are some sample rules:\n      <b>\n      <li>([Customer Catalog:Customer Catalog Spec/List_Price] < 100)</li>\n      <li>(([Customer Catalog:Customer Catalog Spec/List_Price] > 50) AND ([Customer Catalog:Customer Catalog Spec/List_Price] < 200))</li>\n      <li>(([Customer Catalog.UNSPSC:CATEGORY NAME] CONTAINS \"books\") AND (([Customer ");
			out.print("Catalog:Customer Catalog Spec/Keywords] CONTAINS \"science\") OR ([Customer Catalog:Customer Catalog Spec/Keywords] CONTAINS \"story\")))\n      </b>\n</ul>\n</p><br>\n    </td>\n  </tr>\n</table>\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			// Spacer paragraph closing the help body before the trailing newlines.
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
			catch (Throwable t) {
			    // The default error response is a script that sends the top window to the static
			    // error page. It is built first so it exists even if the logging below throws.
			    String errorString = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
				try {
					// AustinException is taken as already reported, so only other throwables are
					// logged, on the "jsp.footer" logger.
					if (!(t instanceof AustinException)) {
						Logger.getLogger("jsp.footer").error("Not an AustinException", t);
					}
					// The stack trace replaces the redirect only when the configured
					// exception_visible value is exactly "true" and the user is Austin. A missing
					// setting yields "" and keeps the redirect.
					if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
						CharArrayWriter cw = new CharArrayWriter(1000);
						PrintWriter pw = new PrintWriter(cw);
						t.printStackTrace(pw);
						errorString = UtilBean.showError(ctx,  cw.toString());
						pw.close();
					}
				}
				catch (Throwable e) {}
				finally {
					// Runs even when the logging above failed, because that failure is swallowed
					// and whichever errorString is current is still written.
					out.println(errorString);
				}
			}
			finally {
				try {
					// Page database state is cleaned up before the timer ends. The perf dump then
					// runs between useTransaction and commit, so a failure rolls back only that
					// dump.
					ctx.getDBContext().cleanUp();
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			
					ctx.getDBContext().useTransaction();
					ctx.getPerfLog().dump();
					ctx.getDBContext().commit();
				}
				catch (Throwable t) {
					// On any failure while ending or dumping the timer, the transaction is rolled
					// back and the error is printed and logged. cleanUp in the finally block runs
					// either way.
					ctx.getDBContext().rollback();
					t.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", t);
				}
				finally {
					ctx.getDBContext().cleanUp();
				}
			
				// Runs after both the normal and the error path, ending the registration made
				// before the page body.
				FuzaoThread.unregisterThread();
			}
			// A forward URL stored in the GUI context, for example by the login redirect path or
			// by other code sharing ctx, overrides the page just written.
			if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() ) {
				StringBuffer url = new StringBuffer("");
				int index = 0;
			
				HashMap fwdParams =  ctx.getGUIContext().getJSPForwardParams();
				if(null != fwdParams && fwdParams.size() > 0){
					Set set = fwdParams.entrySet();
			
					// index advances in the loop header, so only the first entry gets "?". For
					// params {a=1, b=2} the suffix is "?a=1&b=2", in HashMap iteration order
					// rather than insertion order, with keys and values appended as stored.
					for (Iterator i = set.iterator(); i.hasNext();index++) {
						Map.Entry me = (Map.Entry)i.next();
						String key  = (String)me.getKey();
						String value = (String)me.getValue();
			
						if(index == 0)
							url.append("?" + key + "=" + value + "");
						else
							url.append("&" + key + "=" + value + "");
					}
				}
			
				// Discards the buffered help page so the forward target writes the whole response.
				// This works only while the buffer has not been flushed.
				out.clear();
				pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + url.toString());
				return ;
			}
			
			
			out.print("\n");
			out.print("\n");
			out.print("\n");
		
			// begin jsp method implementation code epilog
		}
		catch( Throwable __exception ) {
			// Pops any nested body writers back to the page's original writer before the
			// container's exception handling writes the error.
			while ((out != null) && (out != _jspx_out))
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(__exception);
		}
	}
}
