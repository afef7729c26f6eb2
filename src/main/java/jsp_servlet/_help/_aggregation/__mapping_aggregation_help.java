/*
 * Serves a help page explaining how fields in a source file are mapped to fields in a catalog. For
 * each request it finds or creates the session's AustinContext, sends unauthenticated users to the
 * login page, then registers the thread, starts a performance timer and checks view access before
 * writing the HTML. Once past the login check, any failure while rendering is replaced by an error
 * script, and the finally block always cleans up the DB context, commits the performance log and
 * unregisters the thread. If a forward URL is set on the GUI context afterwards, the request is
 * forwarded there with its stored parameters.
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __mapping_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Help-page id used to look up this page's URL, page id and Austin-only flag, to label the
   * performance timer and to set the current submenu.
   */
  static int subMenu = ResourceList.HELP_SYSTEM_FILE_MAPPING;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/mapping_aggregation_help.jsp#1 $";
  static final String cvsTagName =  "$Name$";

	/**
	 * Asks the servlet context, cast to a StaleChecker, whether the page or any of its four
	 * included fragments is newer than its recorded timestamp. Each resource is checked in turn,
	 * and the first stale one returns true.
	 */
	public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    weblogic.servlet.jsp.StaleChecker fsc = null;
    long lastModified = 0;
    if (checker.isResourceStale("/help/aggregation/mapping_aggregation_help.jsp",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/help/help_header.jsp.include",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Runs the same five checks as _isStale, but against a checker passed in by the caller, so it
   * needs no servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    weblogic.servlet.jsp.StaleChecker fsc = null;
    long lastModified = 0;
    if (checker.isResourceStale("/help/aggregation/mapping_aggregation_help.jsp",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/help/help_header.jsp.include",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/help/help_footer.jsp.include",1130213780000l,"7.0.2.0"))
      return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0"))
      return true;
    return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;

    // declare and set well-known variables:  
    config = getServletConfig();
    application = config.getServletContext();
    weblogic.servlet.jsp.StaleChecker fsc = null;

    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The page context gets an 8192-character buffer with auto-flush on and a session. Because
    // output is buffered, out.clear() can later discard what was written, provided the forward
    // happens before the buffer is flushed.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    _jspx_out = out;
    session = request.getSession(true);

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

        // These three headers tell browsers and proxies not to reuse a cached copy, so every view
        // is a fresh request that passes the login and access checks.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
      
      out.print("\n\n");
      out.print("\n\n");
      
      // The charset comes from Const.CHARSET_VALUE. The content type is set here, before any page
      // markup is written.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      
      out.print("\n");
      
        austin.context.AustinContext ctx = null;
        /*
            Initialize the AustinContext object into session.
         */
        ctx = (austin.context.AustinContext)
            session.getAttribute("ctx");
        // Double-checked creation of the context. The second lookup inside the session lock stops
        // two concurrent requests on the same session from each storing a separate context.
        if (ctx == null) {
          synchronized(session) {
            ctx = (austin.context.AustinContext)
                session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }
      out.print("\n");
        /*
          Authenticate the user
         */
          austin.appsvr.current.context.FuzaoRequest fzRequest = null;
        String gotoUrl = null;
        
        // When the security context is not valid, the validated request URI is recorded as the JSP
        // forward URL, the buffered output is cleared and the request is forwarded to the login
        // page. This return happens before the inner try, so the cleanup in its finally block does
        // not run for this path.
        if (!ctx.getSecurityContext().isValid() ) {
          fzRequest = new FuzaoRequest(request);
          gotoUrl = ctx.getGUIContext().validateGotoURL(fzRequest.getRequestURI());
          ctx.getGUIContext().setJSPForwardURL(gotoUrl);
        out.print("\n");
        out.clear(); // clear out any content that have been generated upon entry to request page 
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
          return;
        }
        /*
            Access control check.
         */
        try {
          // Registers this page's URL with the current thread. The matching
          // FuzaoThread.unregisterThread() call sits in the finally block further down, so it runs
          // on both success and error.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          
          new FuzaoRequest(request);
          // The performance log is reset and then started under the label "Page::" plus the page
          // URL. The finally block ends the timer with the same label, so both strings must stay
          // identical.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
          // noAccess is true only when subMenu is not one of the listed exempt pages and the
          // security context lacks the view action. For example, a page id of "X" is checked as
          // the action "X__view".
          boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
              && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
              && ! ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) 
              && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
              && subMenu != ResourceList.PAGE_OBJ_RENDERER
              && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
              && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
          // Set when the page is flagged Austin-only and the current user is not an Austin user.
          boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        /*
         * Invalidate the context when the page is not accessible, except for help pages.
         */
          if (noAccess || austinOnly) {
          // Only pages whose id does not start with "HELP_" get their context invalidated. Either
          // way, rendering carries on below.
          if (! ctx.getPageId(subMenu).startsWith("HELP_"))
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        ctx.getCompanyId();
      
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // Writes the help header: a small client-side script that checks the keyword and upper-cases
      // it, then the grey title bar reading "Help: Introduction".
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      // Action URL of the search form, taken from HelpTools for the help-search page.
      out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
          
      out.print("\n");
      out.print("\n");
      // The body text: a subtitle question and paragraphs describing how file-specification fields
      // are matched to catalog-specification fields through drop-downs.
      out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How do I specify how the fields in my source file should be imported into my catalog?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nAfter having defined the data fields in the file specification and the catalog specification, it is now necessary\nto tell Trigo how the fields in the data file should be routed to the fields in the catalog.\nThis data mapping is equivalent to \"connecting the dots\".\n<br>\n<br>\nMappings exist and can be saved for any file specification-catalog specification combination.\nTo create a mapping during an aggregation, click the hyperlink Create a mapping (you can also create a mapping\nfrom the Create/Edit link at the top of every Aggregation screen).\n<br>\n<br>\nThe left side of the screen includes a number of drop-down menus that all list all the\nfields specified in the file specification. The right side of the screen lists all the\nfields specified in ");
      out.print("the catalog specification. The work consists in associating which\nfield in the file should be routed to which field in the catalog by selecting the correct\nfield from the drop-down on the left for each corresponding catalog field on the right.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
          // The default error output is a script that sends the top-level window to the static
          // error page.
          String exceptionScript = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
              "\"\n" +
              "</script>\n";
          
          try {
            // AustinException failures are not logged here; any other Throwable is logged under
            // "jsp.footer" with its stack trace.
            if (! (e instanceof AustinException))
              Logger.getLogger("jsp.footer").error("Not an AustinException", e);

            // Show the stack trace in the page when exception_visible is set and the user is an Austin user
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {

              // The stack trace is captured into a string (initial capacity 1000 chars), and
              // UtilBean.showError turns it into the replacement output. This only happens when
              // the exception_visible setting is exactly "true" and the user is an Austin user.
              CharArrayWriter cw = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(cw);
              e.printStackTrace(pw);

              exceptionScript = UtilBean.showError(ctx, cw.toString());
              pw.close();
            }
          } catch (Throwable ex) {
          } finally {

            // Because this runs in finally and the inner catch swallows everything, some error
            // script is always written, even if logging or building the trace failed.
            out.println(exceptionScript);
          }
      } finally {
              try {
              // The DB context is cleaned up first. The performance log is then ended and dumped
              // inside a transaction that is committed, so the perf data is saved whether the page
              // succeeded or failed.
              ctx.getDBContext().cleanUp();

              ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
              ctx.getDBContext().useTransaction();
              ctx.getPerfLog().dump();
              ctx.getDBContext().commit();
            } catch (Throwable e) {
              // If ending, dumping or committing throws, the transaction is rolled back and the
              // error is printed and logged, but not rethrown.
              ctx.getDBContext().rollback();

              e.printStackTrace();
              Logger.getLogger("jsp.footer").error("Performance: rollback", e);

            } finally {
              // The second cleanup runs whether the commit succeeded or was rolled back.
              ctx.getDBContext().cleanUp();
            }

            // Runs after all DB work, pairing with registerJSP above.
            FuzaoThread.unregisterThread();

      }
        /**
         *  perform the forward if neccessary
         */
          if (null !=ctx && null != ctx.getGUIContext() &&
              ctx.getGUIContext().isJSPForwardSet()) {
            // Builds the query string from the stored parameters: the first pair starts with "?",
            // later ones with "&". For example, {a=1, b=2} gives "?a=1&b=2", in whatever order the
            // HashMap iterates. Empty or null parameters give "".
            StringBuffer requestParams = new StringBuffer("");
            HashMap params = ctx.getGUIContext().getJSPForwardParams();
            if (null != params && params.size() > 0) {
              int ii = 0;
              Iterator iter = params.entrySet().iterator();
              Map.Entry entry = null;
              String key = null;
              String value = null;
              while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                key = (String) entry.getKey();
                value = (String) entry.getValue();
                if (ii == 0 ) {
                  requestParams.append("?" + key + "=" + value);
                } else {
                  requestParams.append("&" + key + "=" + value);
                }
                ii++;
              }
            }

            // Clearing the buffered page output lets the forward replace it.
            out.clear(); // clear out any content that have been generated upon entry to request page
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + requestParams.toString() );
            return;
          }

        out.print("\n");
        out.print("\n");
        out.print("\n");
      } catch (Throwable _jspx_ee) {
        // Pops any nested body writers until out is the page's own writer again, then passes the
        // exception to the page context's error handling.
        while (out != null && out != _jspx_out)
          out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(_jspx_ee);
      }
    }
  }
