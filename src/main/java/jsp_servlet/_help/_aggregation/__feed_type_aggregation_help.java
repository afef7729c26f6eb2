/*
 * Serves a static help page that explains the data feed types, behind the shared session login and
 * page-access checks. Each request finds or creates the session's AustinContext and forwards to
 * the login page when its security context is not valid. Otherwise it registers the thread, starts
 * a performance-log entry, checks view privilege for subMenu and writes the HTML. Failures while
 * writing become a script that redirects to the static error page, or a stack trace when
 * exceptions are configured as visible and ctx.isAustin() holds. Once the body has started, a
 * finally block closes the performance log and database context, and a forward URL set on the GUI
 * context then replaces this page's output.
 */
package jsp_servlet._help._aggregation;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * StaleIndicator lets the WebLogic JSP runtime ask whether this page or any of its included
 * fragments has changed, so that it can reload the page.
 */
public final class __feed_type_aggregation_help extends JspBase implements StaleIndicator {

    /**
     * Identifies this page in ResourceList. It feeds the page URL, page id, performance-log label
     * and privilege check, and it is stored as the current sub-menu. It is static and not final,
     * so every request and instance shares the one value.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_FEED_TYPE;
    // CVS version info of this page
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/feed_type_aggregation_help.jsp#1 $";
    // CVS tag name
    static final String cvsTagName = "$Name:  $";

  /**
   * Compares the page and its four included fragments against the recorded modification stamps and
   * returns true at the first stale one.
   */
  public boolean _isStale()
  {
    ServletContext application = getServletConfig().getServletContext();
    Class thisClass = null;
    long thisLastModified = 0L;

    // The cast requires the servlet context to implement StaleChecker; otherwise it throws
    // ClassCastException.
    StaleChecker staleChecker = (StaleChecker) application;
    if (staleChecker.isResourceStale("/help/aggregation/feed_type_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
      return true;
    if (staleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (staleChecker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (staleChecker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Static form of the same check over the same five resources, so the two lists must be edited
   * together.
   */
  public static boolean _staticIsStale(StaleChecker application)
  {
    Class thisClass = null;
    long thisLastModified = 0L;

    if (application.isResourceStale("/help/aggregation/feed_type_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
      return true;
    if (application.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (application.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (application.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (application.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletContext application = getServletConfig().getServletContext();
    HttpSession session = null;
    JspFactory jspxFactory = JspFactory.getDefaultFactory();
    __feed_type_aggregation_help page = this;
    // The arguments are no error page, a session required, an 8192-character buffer and autoflush
    // on. The buffer is what lets the later out.clear() calls drop written output before a
    // forward, and that only works while nothing has been flushed.
    PageContext pageContext = jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    JspWriter jspx_out = pageContext.getOut();
    JspWriter out = jspx_out;
    // With true, a session is created when none exists, so session is non-null for the rest of the
    // method.
    session = request.getSession(true);
    try
    {
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write('\n');
      out.write("\n\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // standard initializations and caching statements
      // if page is marked as no cache, set response headers
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.write("\n\n");
      out.write("\n\n");
      // end of standard initializations and caching statements
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.write('\n');

      AustinContext ctx = null;
      Object __jsp_tmp20 = null;
 // Double-checked lookup. The first read is unlocked; on a miss it locks the session and reads
 // again, so that two concurrent requests in one session do not each create and store their own
 // context, and the second reuses the one the first stored.
 ctx = (AustinContext) session.getAttribute("ctx");
 if (ctx == null) {
   synchronized (session) {
      ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
 }
out.write('\n');

// Assumes the security context implements the authentication handler; the same object is cast to
// ISecurityAccessHandler further down.
ISecurityAuthenticationHandler authentication = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
if (!authentication.isValid()) {
    // The request is wrapped in FuzaoRequest to take its URI, which is validated and stored on the
    // GUI context as the JSP forward URL before control moves to the login page.
    ServletRequest wrapperRequest = new FuzaoRequest(request);

    // Get the url and pass it to be validated.
    String gotoURL = ctx.getGUIContext().validateGotoURL( ((HttpServletRequest)wrapperRequest).getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoURL);

    out.write('\n');
    // Discards the buffered output so the forwarded page starts with an empty body.
    out.clear();
    pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    // Returning here skips the page body and its finally block, because that try has not begun
    // yet.
    return;
}

	try {
	    // Paired with unregisterThread in the finally block below.
	    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	    ServletRequest wrapperRequest = new FuzaoRequest(request);
            // Reset, then begin; end() later uses the same "Page::" plus URL label, so the two
            // strings must stay the same.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
	    // True only when the user lacks the "<pageId>__view" action and subMenu is none of the
	    // exempt pages listed. For example, a page id of "HELP_X" checks the action
	    // "HELP_X__view".
	    boolean forbidden_page = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
				(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
				! ((ISecurityAccessHandler)authentication).hasAccess
				(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
				&&
				(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
				(subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
				(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
				(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

	    // True when the page is flagged with the Austin-only flag and ctx.isAustin() is false.
	    boolean forbidden_Austin_only =  ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
	    // A page whose id starts with "HELP_" never marks the context invalid, even when it is
	    // forbidden. Other pages call setValid(false), but rendering continues here either way.
	    if ((forbidden_page || forbidden_Austin_only) && ! ctx.getPageId(subMenu).startsWith("HELP_"))
		ctx.setValid(false);
            // Save requested subMenu
            ctx.getGUIContext().setCurrentSubMenu (subMenu);
 	    ctx.getCompanyId(); // result unused; called for its side effects
        out.write("\n\n");
        out.write('\n');
        out.write('\n');
        // isStringValid rejects only null or an empty string. search_text upper-cases the keyword
        // before it submits search_form and shows an alert when the keyword is empty.
        out.write("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
        out.write("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
        // The form action is the help-search URL that HelpTools resolves from ResourceList.
        out.print( HelpTools.getURL(ctx,ResourceList.HELP_SYSTEM_HELP_SEARCH));
        out.write("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
        out.write("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is a data feed type?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nFeeds can be of the following types:\n<ul>\n  <li>Item feed\n  <li>Item to category map feed\n  <li>Category tree feed\n  <li>Image\n</ul>\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Item feed</b><br>\nContains the essential descriptive information that describes each catalog item to be found within the product catalog.\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Item to category map feed</b><br>\nMaps items that already exist in a catalog to a category tree that will be uploaded as part of the incoming data.\nCan also be used to upload a file that contains new items and the appropriate categorization information directly\ninto a new catalog. Any new category will be added \"on-the-fly\" and the category tree will be updated.\n      </p>\n    </td>\n  ");
        out.write("</tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Category tree feed</b><br>\nIncludes a category hierarchy that is designed to organize all of the items within the catalog for easy browsing.\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Binary Feed</b><br>\nFeed of binary files for each item in a catalog.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write("\n\n\n\n            <p>&nbsp;</p>\n");
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write("\n\n");
        out.write('\n');
     } catch (Throwable t) {
            // The default error output is a script that sends the top window to the static error
            // page. It is built first so that something is still printed if the logging below
            // fails.
            String err = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";


            try {
                    // Only exceptions that are not AustinException are logged, under the
                    // "jsp.footer" logger.
                    if ( (!(t instanceof AustinException)))
                        Logger.getLogger ("jsp.footer").error("Not an AustinException",t);

                    // The stack trace replaces the redirect only when the configuration value
                    // exception_visible is exactly "true" (it falls back to "" when unset) and
                    // ctx.isAustin() is true.
                    if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin())
                    {
                        // Starts with room for 1000 characters and grows as the trace needs.
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        java.io.PrintWriter pw = new java.io.PrintWriter (caw);
                        t.printStackTrace(pw);
                        err = UtilBean.showError(ctx, caw.toString());
                        pw.close();
                    }
            }
            catch(Throwable t1) {//swallow
            } finally
            {
                // Prints whichever err holds by now: the redirect script or the formatted trace.
                out.println(err);
            }

        } finally {
            // The order is cleanUp, end the timing, useTransaction, dump, then commit. The dump
            // runs inside the transaction that is committed, and any throw in this block leads to
            // rollback instead.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable t) {
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger ("jsp.footer").error("Performance: rollback",t);
            } finally {
                // Cleans up again on every path, whether commit or rollback ran.
                ctx.getDBContext ().cleanUp ();
            }
            // Runs after the database work, so the thread stays registered for the whole page.
            FuzaoThread.unregisterThread();
        }

	// Checked after the body has been written, so a forward URL set on the GUI context replaces
	// this page's output.
	if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
    {
      // This page is done, we are going to forward. Don't tell anybody about this page
      StringBuffer paramStringBuffer = new StringBuffer("");

      // Build the params quickly...
      HashMap params = ctx.getGUIContext().getJSPForwardParams();
      // With null or empty params the suffix stays empty and the bare forward URL is used.
      if ((null != params) && (params.size() > 0))
      {
        // We have some params. Build the buffer
        Iterator keys = params.entrySet().iterator();
        int keynmbr=0;
        while(keys.hasNext())
        {
          Map.Entry entry = (Map.Entry)keys.next();
          String key = (String)entry.getKey();
          String params_value = (String)entry.getValue();

          // The first entry gets "?" and the rest "&". For example, {a=1, b=2} gives "?a=1&b=2",
          // in HashMap iteration order, with keys and values appended exactly as stored.
          if (keynmbr == 0)
            paramStringBuffer.append("?" + key + "=" + params_value+"");
          else
            paramStringBuffer.append("&" + key + "=" + params_value+"");
          keynmbr++;
         }
      }

      // Drops the buffered help text so that only the forwarded page reaches the client.
      out.clear();

      pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+paramStringBuffer.toString());
      return;
 }
        out.write('\n');
        out.write('\n');
        out.write('\n');
     } catch (Throwable t) {
      // Pops any nested body writers until out is again the page's own writer, then hands the
      // exception to the page context's handler.
      while (( out != null && out != jspx_out )) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
