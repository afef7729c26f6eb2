/*
 * Serves a static help page that explains how to delete an aggregation feed, as a WebLogic JSP
 * servlet. Each request sets no-cache headers, fetches or creates the session's AustinContext, and
 * forwards a user who is not logged in to the login page. Otherwise it registers the page with the
 * thread, starts page timing, checks view permission and writes the help header, text and footer.
 * A failure in that body is replaced by an error script, and its finally block then cleans up the
 * database context, ends timing, commits and unregisters the thread. Last, a forward URL pending
 * in the GUI context sends the request there; the two stale checks report whether the page or any
 * included fragment changed.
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

/***********************************************************
 *                                                         *
 * Description: Help page on deleting an aggregation feed  *
 *                                                         *
 ***********************************************************/

public final class __delete_feed_aggregation_help   extends JspBase implements StaleIndicator {

/***********************************************************
 *         INIT                                            *
 ***********************************************************/

    static int subMenu = ResourceList.HELP_SYSTEM_DELETE_FEED;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/delete_feed_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * WebLogic asks this to decide whether the page must be reloaded; it returns true at the first
     * resource reported stale, checking the page itself and then the four .include fragments it
     * pulls in, each against its own recorded last-modified value.
     */
    public   boolean _isStale() {
      StaleChecker sc = (StaleChecker) this.getServletConfig().getServletContext();
      Object deps[] = null;
      long lastModified[] = null; 
      if (sc.isResourceStale("/help/aggregation/delete_feed_aggregation_help.jsp", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true; 
      return  false;
    }

    /**
     * Same check as _isStale but with the checker passed in, usable without an instance; both
     * lists name the same five resources and must be changed together.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
      Object deps[] = null;
      long lastModified[] = null; 
      if (sc.isResourceStale("/help/aggregation/delete_feed_aggregation_help.jsp", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0")) return true; 
      if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true; 
      return  false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
    {
      javax.servlet.ServletConfig config = this.getServletConfig();
      javax.servlet.ServletContext application = config.getServletContext();
      Object obj = null;
      JspFactory  _jspxFactory = null;
      PageContext pageContext = null;
      HttpSession session = null;
      final __delete_feed_aggregation_help  page = this;
      JspWriter  out = null;
      JspWriter _originalOut = null;

    // The arguments give no error page, session support on, an 8192-byte output buffer and
    // autoflush, so output stays buffered and can still be cleared before a forward.
    _jspxFactory = JspFactory.getDefaultFactory();
    pageContext = _jspxFactory.getPageContext(this, request, response,
            null, true, 8192, true);
    out = pageContext.getOut();
    _originalOut = out;

      // Creates the session if absent, because the context below is kept as a session attribute.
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
        // Headers are set while the response is uncommitted; so far only newlines sit in the
        // 8192-byte buffer.
        response.setHeader("Pragma","no-cache");  
        response.setHeader("Expires","-1");  
        response.setHeader("Cache-Control","no-cache");
        out.print("\n\n");
        out.print("\n\n");
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        out.print("\n");
 AustinContext  ctx =  null;
        // Double-checked lookup: the second read inside the session lock stops two concurrent
        // first requests from each storing their own context, since the later one finds the
        // context the earlier one stored.
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null) {
          synchronized(session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
            }
          }
        }
        out.print("\n");
  // Security: verify the user is authenticated (logged in please!)
  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
    // Records this page's URI, passed through validateGotoURL, as the pending forward URL in the
    // GUI context before sending the user to log in.
    HttpServletRequest request2 = new FuzaoRequest(request);
    String thisPageURL = request2.getRequestURI();
    String newURL = ctx.getGUIContext().validateGotoURL(thisPageURL);
    ctx.getGUIContext().setJSPForwardURL(newURL);


        out.print("\n");
        // Drops the buffered newlines so the forward starts on an empty response.
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        // Returning here skips the try and finally below, so this path does no page timing, no
        // database cleanup and no thread unregistering.
        return;

  }

        // From here on call, we know we're authenticated

    try {
        // Paired with FuzaoThread.unregisterThread in the finally block, which runs whether or not
        // the body fails.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        new FuzaoRequest(request);
        // The timer is reset, then begun with the label "Page::" plus the page URL; the finally
        // block ends it with the same label.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // Security: check if user has correct permissions
        boolean invalid = false;
    // Access holds when subMenu is the no-privilege or sign-out page, or when the user has the
    // "<pageId>__view" action; failing that, a few listed page constants are still exempted and
    // any other page is marked invalid.
    if (!((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) || 
            ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))))  {
      if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
        invalid = false;
      // We've already been through the valid user check above.  Just a special case here for rendering pages that's all.
      else if (subMenu == ResourceList.PAGE_OBJ_RENDERER)
        invalid = false;
      else if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
        invalid = false;
      else if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
        invalid = false;
      else
        invalid = true;
    }

    boolean austinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());
    // The user is signed out only if the page id does not start with "HELP_": for an id such as
    // "HELP_X", indexOf returns 0 and the context stays valid even when invalid is true.
    if ( (invalid || austinOnlyPage) && (0 != ctx.getPageId(subMenu).indexOf("HELP_")) )  {
      // Security: if not valid then sign out
      ctx.setValid(false);
    }

        // set the current page info
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        ctx.getCompanyId();


        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        // The inline search_text script alerts on a null or empty keyword, otherwise uppercases it
        // and submits search_form; it returns false so the link click itself does not navigate.
        out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
        out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
        // The search form's action URL is resolved through the context for the help search page.
        out.print( String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)) );
        out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
        // HELP TEXT HEADER -> END
        out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I delete an aggregation feed?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nFeeds can be deleted by clicking on the trash can on the leftmost portion of a feed line.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
        out.print("\n");
        // HELP TEXT FOOTER -> START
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

        // The default error output is a script that sends the top frame to the static error page;
        // it is replaced below only when detailed errors are enabled.
        String errorScript = "<script language=\"JavaScript\">\n" +
                             "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                             "</script>\n";

        try {
          // Throwables that are not AustinExceptions are logged under "jsp.footer";
          // AustinExceptions are not logged here.
          if (!(e instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);
          }

          // The stack trace is shown only when the "exception_visible" setting is exactly "true"
          // (it defaults to "" when unset) and ctx.isAustin() is true.
          if ( "true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {

            // 1000 is only the starting capacity; the writer grows to fit the full stack trace.
            CharArrayWriter charOut = new CharArrayWriter(1000);
            PrintWriter output = new PrintWriter(charOut);
            e.printStackTrace(output);
            errorScript = UtilBean.showError(ctx, charOut.toString());
            output.close();
          }
        } catch (Throwable ex) {
          // skip logging, we just show static error
        } finally {
          // Whatever happened above, including a failure while building the detailed message,
          // whichever script is set at this point is written.
          out.println(errorScript);
        }
    } finally {
        try {
          // Order matters: dump runs after useTransaction and before commit, so any database work
          // it does falls inside that transaction. Any failure rolls it back and is logged, and
          // cleanUp runs either way.
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable t) {
          ctx.getDBContext().rollback();
          t.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        } finally {
          ctx.getDBContext().cleanUp();
        }
        // Undoes registerJSP so the thread carries no page registration into its next request.
        FuzaoThread.unregisterThread();
    }


// After the body, a forward URL pending in the session's GUI context wins over the rendered page:
// the buffer is cleared and the request is forwarded with the stored parameters as a query string.
if (null != ctx && null != ctx.getGUIContext()) {
  if (ctx.getGUIContext().isJSPForwardSet()) {
    StringBuffer urlParams = new StringBuffer("");
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    if (null != params && params.size() > 0) {
      int idx = 0;
      Set entries = params.entrySet();
      Iterator entriesIter = entries.iterator();
      String key = null;
      String value = null;
      
      while (entriesIter.hasNext()) {
        Map.Entry param = (Map.Entry)entriesIter.next();
        key = (String) param.getKey();
        value = (String) param.getValue();
        
        // The first pair is prefixed with "?" and the rest with "&"; for params {a=1, b=2} the
        // suffix is "?a=1&b=2", in the map's iteration order, with keys and values appended as
        // they are.
        if (0 == idx) {
          urlParams.append("?" + key + "=" + value + "");
        } else {
          urlParams.append("&" + key + "=" + value + "");
        }
        idx++;
      }     
    }
    // Clearing is needed because the help page is still buffered and the forward target must write
    // to an empty response.
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + urlParams.toString());
    return;
  }
}

        out.print("\n");
        out.print("\n");
        out.print("\n");
      } catch (Throwable t) {
        while (out != null && out != _originalOut) out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(t);
      }
      }
}
