/*
 * Renders a help page explaining the update, replace and delete data feed semantics, for signed-in
 * users only. A request first finds or creates the shared context object in the session attribute
 * "ctx", then forwards to the login page if the user is not authenticated. Otherwise it checks the
 * page's view privilege, writes the HTML, and in a finally block ends the performance log and
 * commits or rolls back the context's database work. If the context then holds a pending forward
 * URL, its parameters are turned into a query string and the request is forwarded there. Two
 * staleness checks report whether this page or any of four other listed resources has changed.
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
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Implements the stale-indicator interface so the container can ask, through the two staleness
 * methods, whether this page must be rebuilt from its sources.
 */
public final class __feed_semantics_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Resource id for this page; every context lookup below (page URL, page id, Austin-only flag,
     * current sub menu) is keyed on it.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_FEED_SEMANTICS;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/feed_semantics_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";


    /**
     * Asks the servlet context, cast to a stale checker, about each of the five resources in turn
     * and returns true at the first one reported stale, false only when none are; the two unused
     * locals play no part.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();

        java.util.List dependents = null;
        long lastModified = 0;

        if(checker.isResourceStale("/help/aggregation/feed_semantics_aggregation_help.jsp",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
        return false;
    }
    /**
     * Same five checks as the instance method, but against a checker the caller supplies, so it
     * can run without a servlet config.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.util.List dependents = null;
    long lastModified = 0;

        if(checker.isResourceStale("/help/aggregation/feed_semantics_aggregation_help.jsp",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) return true;
        if(checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
    return false;
    }

    /**
     * Handles one request; the outer try only catches what the inner logic lets escape, and both
     * the login forward and the final forward return before the trailing output.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.ServletContext application = null;
    application = this.getServletConfig().getServletContext();
    javax.servlet.jsp.tagext.Tag __activeTag = null;
    __feed_semantics_aggregation_help page = this;
        javax.servlet.jsp.JspFactory factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // Page context with session support, an 8192-character output buffer and auto-flush on;
        // the buffer is what lets out.clear() discard already printed text before a forward.
        javax.servlet.jsp.PageContext pageContext = factory.getPageContext(this, request, response,
                    null, true, 8192, true);
    javax.servlet.jsp.JspWriter out
                = pageContext.getOut();
        javax.servlet.jsp.JspWriter _originalOut = out;
        // Creates a session when none exists, so the context lookup below always has a session to
        // read from and write to.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {

    // begin JSP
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
    // These three headers stop browsers and proxies from caching the page, so each view goes
    // through the login and privilege checks again.
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
    ((javax.servlet.ServletResponse)response).setContentType( "text/html; charset=" + Const.CHARSET_VALUE );
    out.print("\n");

AustinContext ctx = null;

// First check if the context object exists in session, if so use it.
ctx = (AustinContext)session.getAttribute("ctx");
// Double-checked creation: the unlocked read keeps the common path fast, and the second read under
// the session lock stops two concurrent requests from each storing a fresh context and one
// overwriting the other.
if ( ctx == null ) {
    synchronized (session) {
        ctx = (AustinContext)session.getAttribute("ctx");
        if ( ctx == null ) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
        // end if ( ctx == null )
    }
}

    out.print("\n");

      ISecurityAuthenticationHandler securityHandler = (ISecurityAuthenticationHandler) ctx.getSecurityContext();
      // An unauthenticated user's requested URI is validated and stored as the forward target, so
      // the login page can send them back here after signing in.
      if (!securityHandler.isValid()) {
      // Not logged in - send back to login page.
      request = new FuzaoRequest(request);
      String requestURI = ctx.getGUIContext().validateGotoURL( request.getRequestURI() );
      ctx.getGUIContext().setJSPForwardURL( requestURI );

    
    out.print("\n");
    // Clear the current out buffer (in case the including page output text!
    out.clear();
    // Forward to the login page
    pageContext.forward( StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) ) );
    
    // Returns before the inner try is entered, so none of the performance logging, database
    // cleanup or thread unregistering in the finally block runs for an anonymous request.
    return;
  }

    // Everything from here on runs inside this try, so its finally block always performs the
    // cleanup, whether the page renders or throws.
    try
    {
      // Ensure that threads created in the course of this call get cleaned up.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

      Boolean notPrivileged = false;


      // Wraps the request before the performance log is reset and opened under the page URL; the
      // matching end call in the finally block uses the same "Page::" label.
      request = new FuzaoRequest(request);
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::"+ctx.getPageURL(this.subMenu));

      ISecurityAccessHandler accessHandler = (ISecurityAccessHandler) ctx.getSecurityContext();
      // Marks the user unprivileged when they lack the "<pageId>__view" action and the page is
      // none of the excluded ones (no-privilege, sign-out, effective company, renderer, workflow
      // step).
      if ( ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
            (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) &&
            (!accessHandler.hasAccess(
                   ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                   (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                   (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                   (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                   ((subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) )
    ) {
            notPrivileged = true;
      }

      // A page flagged Austin-only is also refused to any user for whom ctx.isAustin() is false,
      // whatever their view access.
      if ( ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin() ) {
            notPrivileged = true;
      }

      // The context is invalidated only when the page id does not begin with "HELP_"; indexOf
      // returns 0 only for that prefix, so an id like "HELP_SYSTEM_X" keeps the user valid even
      // when unprivileged.
      if ( (notPrivileged) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0) ) {
            ctx.setValid(false);
      }

      // Record the current sub menu
      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      ctx.getCompanyId();

    
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    // The script upper-cases the keyword before submitting and alerts instead when the field is
    // null or empty; the search form it reads sits inside an HTML comment in the header below.
    out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
    out.print( "<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='" );
    // The search form's action URL is resolved through the help tools for the help-search resource
    // rather than written as a literal.
    out.print( HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH) );
    out.print( "'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>" );
    out.print("\n");
    out.print("\n");
    // Static body text: a definition list of the three feed semantics, with replace described as
    // deleting all target entries and then running an update with the same data.
    out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What does data feed semantics mean?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\nRecall that the general concept of a Feed in Trigo is that of modifying a Trigo Object (i.e. the target of the feed)\nusing some external source of data. 'Data Feed Semantics' specify <b>how</b> the external data is to be interpreted in\nmofifying the feed's target.\n\nDifferent data feed semantics each specify a different behavior or course of action that is to be taken when processing a feed's data.\nFor example you might want to define one feed to delete entries in the target\nand another to update existing entries of target whose new values are specified in the feed. These two feeds would\ndiffer in the value of their respective Data  Feed Semantics qualifier: the first would specify  'Delete' as  it's semantics, while\nthe second would specify 'Update'. We would refer to the former as a 'delete feed' and the latter as an 'update feed'.\n\nThere are currently 3 different feed semantics to choose from when defining a data feed:\n</p>\n\n<dl>\n  <dt>Update</dt>\n        <dd>This is the most commonly used qualifier. An 'update' feed will add to the target entries that previously did not exist and update existing\n        entries with their corresponding values as found in the feed. Entries already present in the target but not in the feed will be left\n        unchanged.</dd>\n\n  <dt>Replace</dt>\n        <dd>This specifies that all existing entries of a the target are to be be deleted or replaced by the entries found in the replace feed. This\n        is equivalent to manually deleting all the target's entries and then running an 'update feed' using the same feed data.</dd>\n\n  <dt>Delete</dt>\n        <dd>This specifies that all the feed's target's  entries that are listed in the feed's data, are to be deleted. Thus you can\n        use a 'delete feed' to specify a set of entries to remove from a feed's target.\n        </dd>\n</dl>\n\n\nThus data feed semantics lets you specify different actions to perform on the feed's target using data external to Trigo.\n\n\n    </td>\n  </tr>\n</table>\n\n\n");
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

  catch (Throwable thrown) {
    // The default error output is a script that sends the top-level window to the static error
    // page, so even a failure inside a frame replaces the whole screen.
    String errText="";
  errText = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+ "\"\n" +
                      "</script>\n";

  try {
      // Exceptions of the application's own exception type are not logged here; anything else is
      // logged under "jsp.footer" before the output is chosen.
      if (!(thrown instanceof AustinException)) {
          Logger.getLogger("jsp.footer").error("Not an AustinException", thrown);
      }
      // Only when the configuration value "exception_visible" is exactly "true" and the user is an
      // Austin user is the redirect replaced by a rendered stack trace; a missing value defaults
      // to "" and keeps the redirect.
      boolean bShow = "true".equals(Configuration.getValue("exception_visible",""));
      if (bShow  && ctx.isAustin()) {
          CharArrayWriter writer = new CharArrayWriter(1000);
          PrintWriter wr = new PrintWriter(writer);
          thrown.printStackTrace(wr);
          String err = writer.toString();
          errText = UtilBean.showError(ctx, err);
          wr.close();
      }
  } catch (Throwable t) {
      // no-op cannot display exception
  } finally {
      // show the exception
      out.println(errText);
  }

  } finally {
    /*
     * Purpose
     *    Cleanup the current context.
     */
    try {
            // Call its cleanup routine
            ctx.getDBContext().cleanUp();

            // Closes the entry opened under the same "Page::" label; the dump and the database
            // work sit between useTransaction and commit, so a failure at any step leads to the
            // rollback below.
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(this.subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
    } catch (Throwable thrown) {
        // Rolls back the context's database work and logs under "jsp.footer", but does not
        // rethrow, so the response carries on to the forward check.
        ctx.getDBContext().rollback();
        thrown.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", thrown);
    }
    finally {
        // Ensure that threads created in the course of this call get cleaned up.
        ctx.getDBContext().cleanUp();
        // Pairs with the registerJSP call at the start of the inner try, and runs even when commit
        // or rollback throws.
        FuzaoThread.unregisterThread();
    }
}
      
// A forward URL set during the page, for example by the login branch of another request sharing
// this session context, is followed only after cleanup has committed.
if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() ) {
    StringBuffer pageURL = new StringBuffer("");

    // Parameters are appended as given, without URL encoding; their order follows the HashMap's
    // iteration, which is not insertion order.
    HashMap<String, String> params = ctx.getGUIContext().getJSPForwardParams();
    if ( null != params && params.size() > 0 ) {
        // Append first param without "&"
        int cnt = 0;
        Set set = params.entrySet();
        for (Iterator i = set.iterator(); i.hasNext();) {
            Map.Entry me = (Map.Entry)i.next();
            String key = (String)me.getKey();
            String val = (String)me.getValue();
            // The first entry opens the query string and later ones are joined with "&": params
            // {a=1, b=2} give "?a=1&b=2" or "?b=2&a=1".
            if ( cnt == 0 ) {
                pageURL.append("?" + key + "=" + val + "");
            } else {
                pageURL.append("&" + key + "=" + val + "");
            } // end else
            cnt++;
        } // end for
    } // end if

    // Clear the current out buffer (in case the including page output text!
    out.clear();
    // Clearing first drops the help page already written to the buffer, so only the target's
    // output reaches the client.
    pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + pageURL.toString() );

    
    return;
}

    
    // begin JSP
    out.print("\n");
    out.print("\n");
    out.print("\n");
        } 
        // end try
        catch (Throwable t) {
            // Pops nested body writers until the page's own writer is current again, so the error
            // handler writes to the real response stream.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }

    }
}
