/*
 * Serves the administration help page: it checks whether the page source or its included fragments
 * are stale, loads or creates a per-session context, and sends unauthenticated users to the login
 * page. For signed-in users it runs the page's access checks, writes static HTML, and on failure
 * writes an error script in place of the page. A finally block always ends the performance log,
 * commits or rolls back the database work and unregisters the thread. Afterwards, if a forward URL
 * was set on the GUI context, the buffered output is discarded and the request is forwarded there
 * with its parameters.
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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

// ----  field 
    static int subMenu = ResourceList.HELP_SYSTEM_ADMIN;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/admin_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

// ----  method _isStale()
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this only works inside a container whose
        // context implements that interface.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
        ServletContext ctx = null;
        long newVal = 0L;

        // Checks the page and its four included fragments in turn against their recorded stamps
        // and returns true at the first stale one; false means all five are current.
        if (checker.isResourceStale("/help/admin/admin_help.jsp", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

// ----  method _staticIsStale()
    public static boolean _staticIsStale( weblogic.servlet.jsp.StaleChecker checker) {
        ServletContext ctx = null;
        long newVal = 0L;

        if (checker.isResourceStale("/help/admin/admin_help.jsp", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

// ----  method _jspService()
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException{
        ServletConfig config = ((weblogic.servlet.jsp.JspBase)this).getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Arguments are: no error page, session required, an 8192-character buffer and auto-flush;
        // the later out.clear() calls before forwarding work only while this buffer has not yet
        // been flushed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Passing true creates a session if none exists, so the context lookup below always has a
        // session to read and write.
        HttpSession session = request.getSession(true);
        try{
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
{ response.setHeader("Pragma", "no-cache");
 response.setHeader("Expires", "-1");
 response.setHeader("Cache-Control", "no-cache");}
            out.print("\n\n");
            out.print("\n\n");
{ response.setContentType( "text/html; " + "charset=" + Const.CHARSET_VALUE);}
            out.print("\n");
            AustinContext         ctx   = null;
// look up again inside the lock so only one context is created per session
        ctx = (AustinContext) session.getAttribute("ctx");

                  // The first lookup happens outside the lock, so the usual case of an existing
                  // context takes no lock at all.
                  if(ctx == null){
                      synchronized(session){
                  ctx = (AustinContext) session.getAttribute("ctx");
                  if(ctx == null){
                      ctx = new AustinContext();
                      session.setAttribute("ctx", ctx);
                  }
                      }
                  }
            out.print("\n");
 // An invalid security context stops the page here: the requested URI, after validateGotoURL, is
 // saved as the forward URL, and the user is forwarded to the login page.
 if ( ! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) {
            FuzaoRequest req = new FuzaoRequest(request);
            String returnURL = req.getRequestURI();
            returnURL = ctx.getGUIContext().validateGotoURL(returnURL);
            ctx.getGUIContext().setJSPForwardURL(returnURL);
            out.print("\n");
  
            // Only blank lines have been buffered so far; clearing them lets the forward go ahead,
            // and the return skips the try/finally, so no thread registration or perf logging
            // takes place.
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
          }

        try {
            // Registration here is paired with FuzaoThread.unregisterThread in the finally block,
            // which runs whether rendering succeeds or throws.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            FuzaoRequest req = new FuzaoRequest(request);
            // The log is reset and then opened with the label "Page::" plus the page URL; the
            // finally block ends it with the same label string.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
            
            // Access counts as denied only when subMenu is none of the listed exempt pages and the
            // security context lacks the action id built from the page id plus "__view"; a page id
            // "P", for example, is checked as "P__view".
            boolean fAccessDenied = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.
                getObjectActionId(ctx.getPageId(subMenu) + "__view")
                ) &&
                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
            // Set only when the page carries the Austin-only flag and the current context is not
            // Austin.
            boolean fAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            
            // END Security stuff!
                
            // help pages stay reachable even when access is denied
            if((fAccessDenied || fAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_")!=0){
                // indexOf("HELP_") != 0 means the page id does not begin with HELP_, so "HELP_X"
                // (index 0) keeps the context valid, while "XHELP_" (index 1) is marked invalid.
                ctx.setValid(false);
            }  
            // Records this page as the current sub-menu on the shared GUI context, which is kept
            // in the session.
            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            ctx.getCompanyId();
            
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            // isStringValid rejects only null or empty text; search_text upper-cases the keyword
            // before submitting, or shows an alert and does not submit.
            out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
            out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
 // The search form posts to the help search page URL that HelpTools resolves for this context.
 out.print( String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)) ); 
            out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
          // The body of the page is fixed text that lists the sub-components of the management
          // module.
          out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br><br>\nAdministration of Trigo can be performed in the Management module. From creating and\nmanaging users to browsing the Document Store, the rightmost tab provides everything\na company admin needs to be able to support its users.\n<br>\n<br>\nThe module is composed of 8 sub-components.\n<br>\n<br>\n<b>Users </b><br>\nAllows to create, maintain and remove or disable users and roles.\n<br>\n<br>\n<b>Alerts</b>\n<br>\nProvides the tools to create, set up, search for and assign alerts.\n<br>\n<br>\n<b>Scheduler</b><br>\nOffers a unified view of all schedules within Trigo. Also allows to set up new\nschedules.\n<br>\n<br>\n<b>Lookup Tables</b><br>\nExtends the content management capabilities of Trigo by offering search and replace\nfunctionality.\n<br>\n<br>\n<b>Distributions</b><br>\nManages how files are transferred out of Trigo, either by email, FTP or any other\nsupported transport mean.\n<br>\n<br>\n<b>Search Audit Logs</b><br");
          out.print(">\nGives quick access to all audit logs.\n<br>\n<br>\n<b>Document Store</b><br>\nStores every file going in or out of Trigo, and makes them available for viewing.\n<br>\n<br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
 
        } catch (Throwable t) { 
            // The default error output is a script that sends the top window to the static error
            // page; it is replaced below only when stack traces are enabled.
            String str = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) + "\"\n" + "</script>\n";
            try {
                // AustinException is not logged here; every other Throwable is logged to
                // "jsp.footer" with its stack trace.
                if(!(t instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                }
		
                // The stack trace is shown only when the configuration value exception_visible is
                // exactly "true" and the context is Austin; the default of "" keeps it hidden.
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    t.printStackTrace(pw);
                    str = UtilBean.showError(ctx,  cw.toString());
                    pw.close();
                }
            } catch (Throwable t2) { }
            finally {
                // Because this runs in a finally block, some error output is always written, even
                // if building the detailed trace throws.
                out.println(str);
            }
        } finally {
            try {
                // The order matters: database state is cleaned up, the perf log is ended, and then
                // the dump runs inside a transaction that is committed; if any step throws, that
                // transaction is rolled back.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable t){
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback",t);
            } finally {
                // cleanUp runs again here, whether the commit succeeded or a rollback took place.
                ctx.getDBContext().cleanUp();
            }
            // Unregisters the thread even if the perf and database steps above failed, since their
            // errors are caught.
            FuzaoThread.unregisterThread();	
        }

        // if the page called setJSPForwardURL, forward to it here

            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                // Builds the query string from the forward parameters: the first entry gets "?"
                // and the rest get "&", so {a=1, b=2} becomes "?a=1&b=2", in HashMap iteration
                // order and with keys and values appended as they stand.
                StringBuffer sbParams = new StringBuffer("");

                HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
                if (null != hmParams && hmParams.size() > 0) {
                    int nParamCount = 0;
                    Set paraSet = hmParams.entrySet();
                    Iterator iter = paraSet.iterator();
                    while(iter.hasNext()){   
                        Map.Entry mapEntry = (Map.Entry)iter.next();
                        String sKey = (String) mapEntry.getKey();
                        String sValue = (String) mapEntry.getValue();
                        if(nParamCount == 0){
                            sbParams.append("?" + sKey + "=" + sValue + "");
                        }else{
                            sbParams.append("&" + sKey + "=" + sValue + "");
                        }
                        nParamCount++;
                    }
                }

                // The page body is still in the 8192-character buffer; clearing it discards the
                // rendered HTML so that only the forward target produces the response.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbParams.toString());
                return ;
            }
           
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable e) {
        // If nested body writers are active, they are popped until the page's own writer is
        // current again, so the exception is handled on the original output.
        if (out != null && out != _originalOut) {
        do {
            out = pageContext.popBody();
        } while (out != null && out != _originalOut);
        }
            ((PageContextImpl) pageContext).handlePageException(e);
        }
    }

}
