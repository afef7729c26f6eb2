/*
 * Serves an admin help page about the document store. Each request gets or lazily creates the
 * session's AustinContext and sends users whose security context is not valid to the login page.
 * Otherwise it starts performance timing, checks view permission for the page keyed by subMenu and
 * writes the help HTML. Once rendering has started, a failure becomes a script that sends the
 * browser to an error page, and the finally block cleans up the database context, stores the
 * timing data in a transaction and unregisters the thread. A forward requested on the GUI context
 * is carried out last.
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

public final class __document_store_admin_help extends JspBase implements StaleIndicator {

/**
 * Page key passed to getPageURL, getPageId, getPageAustinOnlyFlag and setCurrentSubMenu, so it
 * decides which page id permissions are checked against and which label timing uses.
 */
static int subMenu = ResourceList.HELP_SYSTEM_DOCSTORE ;

static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/document_store_admin_help.jsp#1 $" ;

static final String cvsTagName = "$Name$" ;

/**
 * Returns true at the first of the five resources (the page and its four includes) that the
 * servlet context reports as changed against its recorded timestamp and version; the list must
 * match _staticIsStale.
 */
public boolean _isStale() {

  StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();

  if (sc.isResourceStale( "/help/admin/document_store_admin_help.jsp", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/utils/login.jsp.include", 1130213803000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/help/help_header.jsp.include", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/help/help_footer.jsp.include", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/utils/login_footer.jsp.include", 1130213803000L , "7.0.2.0" ))
      return true;
  return false;
}

/**
 * Same five checks as _isStale, run against a checker supplied by the caller so no instance is
 * needed.
 */
public static boolean _staticIsStale(StaleChecker sc) {

  if (sc.isResourceStale( "/help/admin/document_store_admin_help.jsp", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/utils/login.jsp.include", 1130213803000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/help/help_header.jsp.include", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/help/help_footer.jsp.include", 1130213780000L , "7.0.2.0" ))
      return true;
  if (sc.isResourceStale( "/utils/login_footer.jsp.include", 1130213803000L , "7.0.2.0" ))
      return true;
  return false;
}

public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

    getServletConfig().getServletContext();

    // Page context with session support, an 8192-character buffer and auto-flush; the buffer is
    // what lets out.clear() drop written output before a forward, as long as nothing has been
    // flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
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

      // Three headers together ask HTTP/1.0 and HTTP/1.1 clients and proxies not to cache the
      // page.
      response.setHeader( "Pragma", "no-cache" );
      response.setHeader( "Expires", "-1" );
      response.setHeader( "Cache-Control", "no-cache" );

      out.print("\n\n");
      out.print("\n\n");

      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");
	AustinContext ctx = null;
	ctx = (AustinContext) session.getAttribute("ctx");
	
	// Double-checked creation: the second read inside the session lock keeps two concurrent
	// requests of one session from each storing their own context.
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

	// An invalid security context skips the page entirely: the request is wrapped, the target is
	// recorded and control goes to the login page.
	if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

		//
		//Make this a fuzao request
		//
		request = new FuzaoRequest(request);

		// The requested URI, after validation by the GUI context, is stored as the context's
		// forward URL.
		String gotoURL = ctx.getGUIContext().validateGotoURL(request.getRequestURI());
		ctx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print("\n");

		// Buffered output is discarded before forwarding; the return leaves before the inner try,
		// so no timing starts and that try's cleanup does not run.
		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
		return;
	}
	
	try {
		// Registration here is paired with FuzaoThread.unregisterThread in the finally block,
		// which runs even when rendering fails.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		
		//
		//Make this a fuzao request
		//
		 request = new FuzaoRequest(request);

		//
		//Start timing
		//
		ctx.getPerfLog().reset();
		// The log is reset before begin, so only this page's timing is recorded; the finally block
		// ends it under the same "Page::" label.
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu)); 
	
		//
		//Check related permission
		//
		boolean denyPermission = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
			(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && 
			(!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) && 
				(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && 
				(subMenu != ResourceList.PAGE_OBJ_RENDERER) && 
				(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&  
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
               
		// denyPermission is true only when subMenu is none of the exempt pages and the security
		// handler refuses the "<pageId>__view" action; needAustinOnly is true when the page is
		// flagged for ctx.isAustin() users and this context is not one.
		boolean needAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        // Either one invalidates the context unless the page id starts with "HELP_": indexOf gives
        // 0 only then, e.g. "HELP_A" gives 0 and is spared while "ADM_HELP_A" gives 4 and is
        // invalidated. Rendering continues in both cases.
        if ((denyPermission || needAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0){
			ctx.setValid(false);
		}  
        // Records this page as the current submenu on the GUI context.
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        ctx.getCompanyId();

      out.print("\n\n");
 
      out.print("\n");
 
      out.print("\n");
 
      // isStringValid rejects only null or empty text; search_text upper-cases the keyword before
      // submitting and returns false so the clicked link does not navigate.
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
""+
"");
 
      out.print("\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            ");
 
      out.print("<table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
 
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");

      out.print("\n\n");

      out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

      out.print("  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>Where can I browse through the documents that are going\nin and out of Trigo?</p>\n    </td>\n  </tr>\n");
 
      out.print("  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Document Store</b>.\n<br>\n<br>\nThe Document Store is the area within Trigo where every incoming and every outgoing\nfile is stored. There isn't a single type of document that is not kept in the document\nstore. Every file that at some point during a flow has to go through Trigo is copied and\nstored into the Document Store.\n<br>\n<br>\nThis powerful feature of Trigo allows to monitor files such as catalogs\nand requisitions coming in and out of the application. If errors are detected\nsomewhere in the process, it is easy to go into the Document Store and attempt\nto detect if the error is located within the file itself.\n<br>\n<br>\nThe Document Store can also serve as a useful backup engine.\n      </p>\n    </td>\n  </tr>\n");

      out.print("</table>\n\n");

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

			// Default error output: a script that moves the top-level window to the static error
			// page.
			String errorScript = "<script language=\"JavaScript\">\n" + 
				"top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + 
				"</script>\n";
			try {
				// Any Throwable that is not an AustinException is logged with its stack trace.
				if (!(e instanceof AustinException)) {
					Logger.getLogger("jsp.footer").error("Not an AustinException",e);

				}
				// The stack trace replaces the redirect only when the "exception_visible" setting
				// is exactly "true" and ctx.isAustin() holds; a missing setting defaults to "" and
				// keeps the redirect.
				if (("true".equals(Configuration.getValue("exception_visible", "")) &&
					ctx.isAustin())) {

					CharArrayWriter writer = new CharArrayWriter(1000);
					PrintWriter printWriter = new PrintWriter(writer);
					e.printStackTrace(printWriter);
					errorScript = UtilBean.showError(ctx, writer.toString()); 
					printWriter.close();
				}
			} catch (Throwable t) {
			} finally {
				// Printed in finally so the error script is still written when logging or trace
				// formatting throws, since the inner catch swallows those errors.
				out.println(errorScript); 
			}

	} finally {
			try {
				// The database context is cleaned up after rendering, then the timing data is
				// ended and dumped inside its own transaction and committed.
				ctx.getDBContext().cleanUp();
				//
				//Stop timing and flush the perf data.
				//
				ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); 

				// important: use transaction for flushing performance data
	    		ctx.getDBContext().useTransaction();
				ctx.getPerfLog().dump();
				ctx.getDBContext().commit();
			} catch (Throwable e) {
				// Any failure while dumping or committing rolls back the timing transaction and is
				// logged; the following cleanUp then runs whether the commit succeeded or not.
				ctx.getDBContext().rollback();
				e.printStackTrace();
				Logger.getLogger("jsp.footer").error("Performance: rollback",e);			
			} finally {
				ctx.getDBContext().cleanUp();
			}
			// Runs after every rendering attempt, matching the registration made before timing
			// began.
			FuzaoThread.unregisterThread();
	}

	//
	//If something goes down the chain and the context has been
	//set to forward, pass the forward to the appserv
	//
	if (null  != ctx  && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
		// The forward URL's query string is built from the GUI context's forward parameters; with
		// no parameters it stays empty.
		StringBuffer queryString = new StringBuffer("");	
	
		HashMap params = ctx.getGUIContext().getJSPForwardParams();
		if ((null != params) && (params.size() > 0)) {
			int count = 0;
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				// The first entry gets "?" and later ones "&", e.g. {a=1, b=2} gives "?a=1&b=2";
				// the order follows HashMap iteration.
				if (count ==0) {
					queryString.append("?" + key + "=" + value + "" );
				} else {
					queryString.append("&" + key + "=" + value + "" );
				}	
				count++;
			}
		}

		// Page output already written to the buffer is discarded so the forward target starts with
		// an empty response, and the return skips the trailing newlines.
		out.clear();
		pageContext.forward (ctx.getGUIContext().getJSPForwardURL() + queryString.toString());

		return;
	}

      out.print("\n");
      out.print("\n\n");

    } catch (Throwable t) {
      while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
