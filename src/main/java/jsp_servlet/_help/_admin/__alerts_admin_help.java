/*
 * Serves the admin help page about alerts. It sets no-cache headers and finds or creates the
 * per-session AustinContext. Users without a valid security context are forwarded to the login
 * page; everyone else gets the help header, the alerts text and the footer markup. Around the page
 * body it registers the thread and times the page in the context's performance log, then in a
 * finally block cleans up the database context, commits or rolls it back, and unregisters the
 * thread. After that it honours any forward URL the context holds, adding its parameters as a
 * query string.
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

public final class __alerts_admin_help extends JspBase implements StaleIndicator
{
  /**
   * Resource id the page passes to the context whenever it asks for its page URL, page id or
   * flags, and the value it sets as the current sub menu.
   */
  static int subMenu = ResourceList.HELP_SYSTEM_ALERTS;
  static final String cvsHeader = 
  "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/alerts_admin_help.jsp#1 $";
  static final String cvsTagName = 
  "$Name:  $";
/**
 * Checks five resources in order against stored timestamps and returns true at the first one the
 * StaleChecker reports as stale, or false if none is. The servlet context is cast to StaleChecker,
 * so the container's context must implement it.
 */
public boolean _isStale() {
  StaleChecker sc = 
  (StaleChecker)getServletConfig().getServletContext();
  boolean isStale = false;
  isStale = sc.isResourceStale("/help/admin/alerts_admin_help.jsp", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
  if (isStale) return isStale;
  return false;
}
/**
 * Runs the same five checks as _isStale against a checker passed in, so it needs no page instance.
 */
public static boolean _staticIsStale(StaleChecker sc) {
  boolean isStale = false;
  isStale = sc.isResourceStale("/help/admin/alerts_admin_help.jsp", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
  if (isStale) return isStale;
  isStale = sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
  if (isStale) return isStale;
  return false;
}
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
  getServletConfig().getServletContext();
  __alerts_admin_help page = this;    
  JspFactory _jspxFactory = JspFactory.getDefaultFactory();
  // Page context with an 8192-character buffer and autoflush on; the buffer is what lets
  // out.clear() later throw away written output before a forward.
  PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
  JspWriter out = pageContext.getOut();
  JspWriter _jspx_out = out;
  // getSession(true) creates a session when none exists, so session is never null below.
  final HttpSession session = request.getSession(true);    
  try { 
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
    out.print("\n\n\n");
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    // no cache

    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
    out.print("\n\n");
    out.print("\n\n");
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    out.print('\n');
    AustinContext ctx = null;
    
    // Try to get an existing context.
    ctx = (AustinContext) session.getAttribute("ctx");
    // If none, create a new one.
    if (ctx == null) {
        // The attribute is read again inside the lock so two concurrent requests on one session
        // cannot each create and store their own context.
        synchronized (session) {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }
    out.print('\n');
    // Unauthenticated path: the requested URI, after validateGotoURL, is stored as the forward
    // target, buffered output is dropped and the request is forwarded to the login page. The
    // try/finally below is never entered here, so no performance log or database cleanup runs.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
        HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
        String sURL = fuzaoRequest.getRequestURI();
        sURL = ctx.getGUIContext().validateGotoURL(sURL);
        ctx.getGUIContext().setJSPForwardURL(sURL);
        out.print('\n');
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }
    try {
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        
        // The context lives for the whole session, so the log is reset before timing starts;
        // otherwise entries from earlier requests would carry into this one.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        
        // True when the user lacks the "<pageId>__view" action and the page is none of the exempt
        // ones: no-privilege, sign-out, effective company, renderer or workflow step. Sign-out is
        // tested twice, which leaves the result unchanged.
        boolean bShowPrivilegeError = (
                subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                !((ISecurityAccessHandler) ctx.getSecurityContext()).
                hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
        
        // Pages flagged Austin-only count as a violation when the context's isAustin() is false.
        boolean bBailOutForAustin = 
            ctx.getPageAustinOnlyFlag(subMenu) &&
            !ctx.isAustin();
        
        // indexOf("HELP_") != 0 means the page id does not start with HELP_. An id such as
        // "HELP_X" gives 0, so help pages keep a valid context even when a check above fails. For
        // other pages the context is marked invalid, but rendering still goes on.
        if ((bShowPrivilegeError || bBailOutForAustin)
                && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
            ctx.setValid(false);
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        int iSelectedCompanyId = ctx.getCompanyId();
        
        out.print("\n\n");
        out.print('\n');
        out.print('\n');
        // The inline script upper-cases the search keyword and submits the form only when it is
        // non-empty. The search form it drives sits inside an HTML comment in the next chunk.
        out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
        out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
        // The one dynamic value in the header markup is the help-search URL, resolved through the
        // context.
        out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
        out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
        out.print('\n');
        out.print('\n');
        out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>What are alerts?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nAlerts are in essence Corvanta's messaging system.\n<br>\n<br>\nAlerts can be tied to any type of event in Corvanta and can be used to notify specific users or\ngroups of users that a specific event has occurred. Events can range from a\nsuccessful syndication to a problem during aggregation or a new order that\nsurpasses a predetermined dollar amount. Corvanta supports a number of different\nalerts that accommodate a wide variety of events.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print("\n\n\n\n            <p>&nbsp;</p>\n");
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print('\n');
        out.print("\n\n");
        out.print('\n');
        
    } catch (Throwable t) {
        // By default the error output is a script that sends the top window to the static error
        // page. It is replaced by the rendered stack trace only when exception_visible is "true"
        // and the context is Austin.
        String errorMessage = "<script language=\"JavaScript\">\n"  + 
        "top.document.location.href = \"" +
        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
        try {   
            // Only throwables that are not AustinException are logged here.
            if ( ! ( t instanceof AustinException ) ) {
                Logger.getLogger("jsp.footer").error( "Not an AustinException", t);
            }
            String showerror = Configuration.getValue("exception_visible", "");
            if ("true".equals(showerror) && ctx.isAustin()) {
                // The stack trace is written through a PrintWriter into a character buffer that
                // starts at 1000 chars and grows as needed.
                CharArrayWriter jspout = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(jspout);
                t.printStackTrace(pw);
                errorMessage = UtilBean.showError(ctx, jspout.toString());
                pw.close();
            }
        } catch (Throwable ignored) {
            // the redirect script is still written below
        } finally {
            // This runs in finally so an error message, default or detailed, is written even if
            // logging or building the trace throws.
            out.println(errorMessage);
        }
        
    } finally {
        try {   
            // Order: clean up the page's database work, end the timing, start a transaction, write
            // the performance log, then commit. If any step throws, the transaction is rolled back
            // and the failure logged, and cleanUp runs again either way.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
            
        } catch (Throwable t) {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error( "Performance: rollback", t);
            
        } finally {
            ctx.getDBContext().cleanUp();
        }
        // This sits in the outer finally, so it runs even when the page body threw, including a
        // failure in registerJSP itself.
        FuzaoThread.unregisterThread();   
    }
    // A forward set on the GUI context takes over the response: the buffered page is cleared and
    // the request goes to the stored URL.
    if (null != ctx && null != ctx.getGUIContext() 
            && ctx.getGUIContext().isJSPForwardSet()) {
        StringBuffer sbURL = new StringBuffer("");    
        HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
        // Builds the query string: the first entry gets "?" and later ones "&". For example, {a=1,
        // b=2} gives "?a=1&b=2", in whatever order the HashMap iterates. Keys and values are
        // appended as they are, and each must be a String or the cast throws.
        if ( (null != jspForwardParams) && (jspForwardParams.size() > 0) ) {        
            int i =0;
            for (Iterator iter = jspForwardParams.entrySet().iterator(); 
            	iter.hasNext();) {
                Map.Entry e = (Map.Entry) iter.next();
                String key = (String)e.getKey();
                String value = (String)e.getValue();                
                if (i == 0) {
                    sbURL.append("?" + key + "=" + value + "");   
                }
                else {
                    sbURL.append("&" + key + "=" + value + "");
                }
                i++;
            }     
        }  
        // Clearing drops the page output buffered so far, so only the forward target's output
        // reaches the client.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() 
                    + sbURL.toString());
        return;
    }
out.print('\n');
out.print('\n');
out.print('\n');
    } catch( Throwable e ) {
      // Outer handler: it pops any nested body writers back to the original writer, then hands the
      // exception to the page context. The cast assumes the container's own PageContextImpl.
      if (out != null && out != _jspx_out) {
        while( out != _jspx_out ) out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext).handlePageException(e);
    } 
  }

}
