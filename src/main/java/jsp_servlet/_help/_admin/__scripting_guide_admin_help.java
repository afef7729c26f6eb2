/*
 * Renders an admin help page that introduces the scripting guide and links to its downloadable
 * formats, after making sure the session has a context and a valid login. _jspService sets
 * no-cache headers, lazily creates the per-session AustinContext, forwards users who are not
 * logged in to the login page, then checks view access for the page's sub-menu before writing the
 * header, body and footer markup. Around the body it starts and ends a performance log entry. In a
 * finally block it cleans up, commits or rolls back the database context and unregisters the
 * thread. A forward URL set on the GUI context is followed after that cleanup, with its parameters
 * appended as a query string.
 */
package jsp_servlet._help._admin;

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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __scripting_guide_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator 
{

/**
 * Sub-menu id for this page; it drives the page URL, the page id, the access check and the current
 * sub-menu set on the GUI context.
 */
static	int subMenu = ResourceList.HELP_SYSTEM_SCRIPTING;

static final String
cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/scripting_guide_admin_help.jsp#1 $",
cvsTagName = "$Name$";

	/**
	 * Asks the servlet context, cast to a stale checker, whether this page or any of its four
	 * included fragments changed since the recorded modification times; the first stale resource
	 * ends the checks with true.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker=
			(weblogic.servlet.jsp.StaleChecker) (this.getServletConfig().
				getServletContext());
		PageContext pageContext = null;
		long lastModified = 0;

		if (checker.isResourceStale("/help/admin/scripting_guide_admin_help.jsp", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
				return true;

		return false;
	}

	/**
	 * Runs the same five checks as _isStale, but with the checker passed in, so no servlet
	 * instance is needed.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		PageContext pageContext = null;
		long lastModified = 0;

		if (checker.isResourceStale("/help/admin/scripting_guide_admin_help.jsp", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0"))
				return true;
		if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
				return true;

		return false;
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		 javax.servlet.ServletContext application  = getServletConfig().getServletContext();
		PageContext pageContext = null;
		final __scripting_guide_admin_help  page         = this;
		JspWriter out;
		JspWriter _originalOut;
		HttpSession session = null;

		// Page context with session support, an 8192-character buffer and auto-flush; the buffer
		// is what lets out.clear() discard output before a forward.
		pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
			null, true, 8192, true);
		out = pageContext.getOut();
		_originalOut = out;

		// Session Set Up 
		session = request.getSession(true);

		try { // Begin try block for JSP page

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
			// These three headers together keep browsers and proxies from caching the page, so the
			// login and access checks run on each visit.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
  

			out.print("\n");

			// The context is created at most once per session: the second lookup inside the lock
			// covers two requests that both saw null before either stored one.
			austin.context.AustinContext cxt = (AustinContext)session.getAttribute("ctx");
			
			if (cxt == null) {
			  synchronized(session) {
				   cxt = (AustinContext)session.getAttribute("ctx");
				   if (cxt == null) {   
					  cxt = new AustinContext();
					  session.setAttribute("ctx", cxt);
				   }
			  }
			}
			out.print("\n");
			// An invalid security context means the user is not logged in; the requested URI is
			// recorded as the forward target so login can return here, and buffered output is
			// cleared before forwarding to the login page.
			if (!((ISecurityAuthenticationHandler) cxt.getSecurityContext()).isValid()) 
			{
				HttpServletRequest req2 = new FuzaoRequest(request); 
				
				String validUrl = cxt.getGUIContext().validateGotoURL(req2.getRequestURI());
				cxt.getGUIContext().setJSPForwardURL(validUrl);

				out.print("\n");
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(cxt, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}

		try {
			// Registers the page URL with the current thread; the outer finally undoes this with
			// unregisterThread, so every path after this point passes through it.
			FuzaoThread.registerJSP(cxt.getPageURL(subMenu));
			FuzaoRequest freq = new FuzaoRequest(request);
			// Resetting before begin starts a fresh timing for this request; the matching end and
			// dump happen in the finally block.
			cxt.getPerfLog().reset();
			cxt.getPerfLog().begin("Page::" + cxt.getPageURL(subMenu));

			boolean accessDenied = false;

			// Access is denied only when the page is none of the exempt pages (no privilege, sign
			// out, company, renderer, workflow step) and the security context lacks the action
			// named by the page id plus "__view".
			accessDenied = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && 
				(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
				!((ISecurityAccessHandler) cxt.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(cxt.getPageId(subMenu) + "__view")) &&
				(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
				(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

			// Pages flagged as Austin-only are blocked for contexts where isAustin() is false.
			boolean austinBlocked = (cxt.getPageAustinOnlyFlag(subMenu) && !cxt.isAustin());

			// indexOf(...) != 0 means the page id does not begin with HELP_, so a denied or
			// blocked help page keeps the context valid and still renders, while any other page
			// invalidates it.
			if (accessDenied || austinBlocked)
				if (cxt.getPageId(subMenu).indexOf("HELP_") != 0)
					cxt.setValid(false);
			
      	cxt.getGUIContext().setCurrentSubMenu(subMenu);
			cxt.getCompanyId();


			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			// Header markup with a client-side search helper; search_text upper-cases the keyword
			// before submitting, and a null or empty keyword shows an alert instead.
			out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
			// The search form inside the header sits inside an HTML comment, so the browser does
			// not display it.
			out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");

			// The form action is resolved at request time from the help search resource id.
			out.print(String.valueOf(HelpTools.getURL(cxt, ResourceList.HELP_SYSTEM_HELP_SEARCH)));

			out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
			// Body text describing the scripting engine, with relative links to the guide in three
			// formats that resolve against this page's directory.
			out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br><br>\n\nThe Scripting Engine in Nimbra has been introduced to allow for very advanced\ncontent manipulations within Nimbra that are not available through the Nimbra\nUser Interface. Using the Scripting Engine, it is possible to perform extremely\nsophisticated data manipulations during aggregations and syndications, and\nwhenever pulling information to and from Nimbra.\n\n<br><br>\n\nThe Scripting Guide is a detailed document that deals with all aspects of the\nScripting Engine and might be downloaded for viewing in these formats:\n\n<ul>\n<li><a href=Nimbra_Scripting_Guide_PDF.pdf>PDF Scripting Guide [recommended]</a>\n<li><a href=Nimbra_Scripting_Guide.doc>Word 2000 Document</a>\n<li><a href=Nimbra_Scripting_Guide_Page_HTML.html>HTML Page</a>\n</ul>\n\n</td></tr></table>\n<br><br>\n\n");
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
								   
			
  
		} catch (Throwable e)	{
			// Default error output: a script that sends the top window to the static error page;
			// it is printed unless replaced below.
			String footerError = "<script language=\"JavaScript\">\n" + 
				 "top.document.location.href = \"" + 
				 Tools.getURL(cxt, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + 
				 "</script>\n";

			// Errors raised while building the error output are swallowed, and the finally still
			// prints whichever footer text was set last.
			try {
			   // Only exceptions that are not AustinException are logged here as unexpected.
			   if (!(e instanceof AustinException))
				   Logger.getLogger("jsp.footer").error("Not an AustinException", e);

			   // Stack traces are shown only when the exception_visible setting is exactly "true"
			   // and the context reports isAustin(); otherwise the user gets only the redirect
			   // script.
			   if ("true".equals(Configuration.getValue("exception_visible", "")) && cxt.isAustin()) {
					CharArrayWriter buff = new CharArrayWriter(1000);     
					PrintWriter sreamBuff = new PrintWriter(buff);
					e.printStackTrace(sreamBuff);
					
					footerError = UtilBean.showError(cxt, buff.toString());
				
					sreamBuff.close();     
			   }
			} catch (Throwable fe) {
			} finally {	out.println(footerError); }
		} finally {
			try {
				// The page's database work is cleaned up first, then a transaction is opened just
				// for dumping the performance log and committed.
				cxt.getDBContext().cleanUp();
				cxt.getPerfLog().end("Page::" + cxt.getPageURL(subMenu));
                cxt.getDBContext().useTransaction();
	               cxt.getPerfLog().dump();
                cxt.getDBContext().commit();
			} catch (Throwable t)	{
				// A failure here rolls back the dump transaction and is logged without replacing
				// any error already written by the page body; the inner finally cleans up the
				// database context either way.
				cxt.getDBContext().rollback();
				t.printStackTrace();
					// don't take over original error
				Logger.getLogger("jsp.footer").error("Performance: rollback", t);
			} finally {
				cxt.getDBContext().cleanUp();
			}
			// Runs on every exit from the page body, matching registerJSP above.
			FuzaoThread.unregisterThread();
		}
       
	   
  // A forward requested during rendering is followed only after cleanup has run; its parameters
  // become a query string, for example {a=1, b=2} yields ?a=1&b=2 in the map's iteration order,
  // with keys and values appended as given.
  if( cxt != null && cxt.getGUIContext() != null &&  cxt.getGUIContext().isJSPForwardSet() )
  {

     StringBuffer sb = new StringBuffer("" );

     // A null or empty parameter map leaves the suffix empty, so the forward uses the bare URL.
     java.util.HashMap p = cxt.getGUIContext().getJSPForwardParams();
     if(null != p)
     {
        if( p.size() > 0 )
        {
          String key; String val;
          java.util.Iterator it = p.entrySet().iterator();
          int cnt = 0;
          
          while(it.hasNext()){
              java.util.Map.Entry e = (java.util.Map.Entry)it.next();
              key = (String)e.getKey(); val = (String)e.getValue();
              // The first entry starts the query with ?, and each later one adds &.
              if(cnt == 0)
                 sb.append( "?" + key + "=" + val + "" );
              else
                 sb.append( "&" + key + "=" + val + "" );
              
              cnt++;
          }
        }
     }

     // Buffered page output is discarded so only the forward target's response reaches the client.
     out.clear();
     pageContext.forward(cxt.getGUIContext().getJSPForwardURL() + sb.toString());
     return;
  }

			out.print("\n");
			out.print("\n");
			out.print("\n");
		} catch (Throwable t)	{
			// Body writers pushed by tags are popped until the page writer is current again, so
			// the page exception handler writes to the right stream.
			if (out != _originalOut) {
				while (out != null && out != _originalOut) {
		// unwind any nested body writers back to the page writer
					out = pageContext.popBody();
				}
			}
			((PageContextImpl) pageContext).handlePageException(t);
		}

	}

} // End this JSP page
