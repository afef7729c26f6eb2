/*
 * Serves the help page explaining how to configure the home page. Each request first gets or
 * creates the per-session context under the "ctx" attribute and checks that it is valid. An
 * invalid context saves the requested URI and forwards to the login page. Otherwise the request
 * registers with the thread tracker, starts a performance log, checks page access, writes the
 * static help HTML, and then cleans up the database context and commits the log in a finally
 * block. It forwards again only if the GUI context holds a pending forward URL, adding any stored
 * parameters as a query string.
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

/**
 * A JSP page servlet: staleness checks come through StaleIndicator and all output is produced in
 * _jspService.
 */
public final class __configuration_home_help extends JspBase implements StaleIndicator {
   /**
    * Key for this page's per-context lookups: page URL, page id, the austin-only flag and the
    * current submenu. The access checks and the performance-log labels all use it.
    */
   static int subMenu = ResourceList.HELP_SYSTEM_CUSTOMIZE;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/home/configuration_home_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Returns true as soon as the checker reports any of five resources stale: this page or one of
     * the four fragments it includes. Each is checked against its recorded timestamp. If none is
     * stale it returns false, so the page keeps its current class.
     */
    public boolean _isStale() {
        StaleChecker package$temp =  (StaleChecker)this.getServletConfig().getServletContext();
        boolean package$result = false;
        if (package$temp.isResourceStale("/help/home/configuration_home_help.jsp",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) { return true; }
        return package$result;
    }

    /**
     * Static form of _isStale with the same five resources and timestamps, but the caller supplies
     * the checker instead of it being taken from the servlet context.
     */
    public static boolean _staticIsStale(StaleChecker package$temp) {
        boolean package$result = false;
        if (package$temp.isResourceStale("/help/home/configuration_home_help.jsp",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/help/help_header.jsp.include",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/help/help_footer.jsp.include",1130213780000L,"7.0.2.0")) { return true; }
        if (package$temp.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) { return true; }
        return package$result;
    }

    /**
     * Writes the page to the response or forwards elsewhere. Any Throwable that escapes the body
     * reaches the outer catch and the container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request,HttpServletResponse response)
        throws IOException, ServletException {
        this.getServletConfig().getServletContext();
        Object package$w = null;
        final __configuration_home_help page = this;
      // The page has an 8192-character buffer with autoflush and takes part in the session. The
      // out.clear() calls before each forward only succeed while that buffer has not yet been
      // flushed to the client.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
 JspWriter out = pageContext.getOut();
 JspWriter __page_oldOut = out;
 // Passing true creates a session when none exists, so the context below always has somewhere to
 // be stored.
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

        // Three headers turn off caching, so each view reaches the server and runs the login and
        // access checks again.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");


 out.print("\n\n");

    {
        out.print("\n\n");
        

		response.setContentType("text/html; charset="+Const.CHARSET_VALUE);

 out.print("\n");
 

    Object _objDecision = null;
    // The context is shared by every request in the session. The lookup without a lock is the fast
    // path once it exists.
    AustinContext austinContext = (AustinContext)session.getAttribute( "ctx" );

    if (null == austinContext) {
	    // main thread of execution for a particular session
		synchronized(session) {
			
			// check again to see whether an austin context was created, while waiting for the lock
	    	austinContext = (AustinContext)session.getAttribute( "ctx" );

			// Checked a second time inside the lock, so two first requests in the same session
			// cannot each create and store their own context.
			if (null == austinContext) {
		      	austinContext = new AustinContext();
		    	session.setAttribute("ctx" , austinContext);
			}
	    }

    }

 out.print("\n");
// Only an invalid security context takes the login path. Everything below this branch, including
// thread registration and the performance log, runs only for valid contexts.
if (!((ISecurityAuthenticationHandler)austinContext.getSecurityContext()).isValid()) {
        FuzaoRequest fuzRequest = new FuzaoRequest(request);

        // remember the requested page so it can be reached again after login
        String gotoURL = austinContext.getGUIContext().validateGotoURL(fuzRequest.getRequestURI());
        austinContext.getGUIContext().setJSPForwardURL(gotoURL);


 out.print("\n");

    out.clear();    // clears the browser page before forwarding so that the user cannot see it.

	// Sends the request to the login page URL resolved for this context. The return stops this
	// request from producing output or reaching the cleanup block below.
	pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

	return;

} else {
    try {
        // Matched by unregisterThread in the finally block, which runs even if the page body
        // throws.
        FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
        FuzaoRequest fuzRequest = new FuzaoRequest(request);

        // The reset clears data left by earlier pages in this session, so the begin/end pair for
        // this page times only this request.
        austinContext.getPerfLog().reset(); // reset at the start of the jsp processing

        austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

        /* If the user does not have permission to the current page then invalidate the context
        */
        boolean illegalAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && (!((ISecurityAccessHandler)austinContext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view")));

        // Neither flag invalidates anything alone. A failed view-permission check counts only when
        // this page is also not one of the four pages listed here.
        boolean unregisteredIllegalAccess = (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

        // True only for pages flagged austin-only when the context's isAustin() is false.
        boolean austinOnlyIllegalAccess = (austinContext.getPageAustinOnlyFlag(subMenu)) && (!austinContext.isAustin());

        // Help pages are available to all users!
        if ( ((illegalAccess && unregisteredIllegalAccess) || austinOnlyIllegalAccess) && (austinContext.getPageId(subMenu).indexOf("HELP_") != 0 )) {
            austinContext.setValid(false);
        }

        // Stores this page's key as the current submenu in the GUI context.
        austinContext.getGUIContext().setCurrentSubMenu(subMenu);

        austinContext.getCompanyId();


 out.print("\n\n");
 out.print("\n");
 out.print("\n");
 // The inline script only submits the search form when the keyword is non-null and non-empty, and
 // upper-cases the keyword first. An empty keyword shows an alert, and the function always returns
 // false so the link does not navigate.
 out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
 out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
 // The search form's action is the help-search page URL resolved for this context.
 out.print(String.valueOf( HelpTools.getURL(austinContext,ResourceList.HELP_SYSTEM_HELP_SEARCH) ));
 out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
 // Static help text: how to create a home page from available modules, order them and save it as
 // one of the user's pages.
 out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I modify the look of my Trigo home page?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tThe home page is configurable and can display a number of different modules,\ndepending on the main occupation of the current user. Every user can have their own home page,\nand can even have their own set of pages, and can switch from one to the next using the my pages\nfunction of the toolbar.\n<br>\n<br>\nA home page can be built by clicking on the new button on the right portion of the home page.\nThe following figure shows what the configuration page looks like.\n      </p>\n    </td>\n  </tr>\n\n  <tr>\n    <td span class=\"body\">\n      <p>\nThe process of creating a new home page is simple. Simply enter a name for that new page,\nselect modules in the \"Available Modules\" section and click \"-> Add ->\". Each selected module\nis then moved to the \"Your Selected Modules\". Modules can be removed by selecting the module\nand clicking the \"<- Remove <-\" button. To organize the modules \"vertically\", use the Up and Down\narrows on the right side.\n<br>\n<br>\nOnce satisfied with the selection of modules, simply click \"Save Changes\" to save that new home page.\nThat page is now available in the my pages section of the toolbar and can now be used as the opening\nscreen.\n<br>\n<br>\nCurrent modules include the Alerts Module, which displays in details all currently triggered alerts\nfor the current user, and a Company Activity History, which displays, in calendar form, all actions\nperformed by the users of the current company, including such things as aggregations and syndications.\nThe calendar view can display one month at a time, but can also be configured to display multiple months\non one screen for a quick view of recent activity.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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

    } catch (Throwable th) {

        // Default error output: a script that sends the top window to the static error page. The
        // branch below can replace it.
        String errorMsg = "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" +
            Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";

        try {
            // Exceptions of the application's own type are not logged here. Any other throwable is
            // logged with its stack trace.
            if (!(th instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", th);
            }
            // The full stack trace reaches the page only when the configuration value
            // "exception_visible" is exactly "true" and the context's isAustin() is true. A
            // missing value defaults to "" and keeps the generic redirect.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && austinContext.isAustin()) {

                CharArrayWriter sysCaw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(sysCaw);
                th.printStackTrace(pw);
                errorMsg = UtilBean.showError(austinContext, sysCaw.toString());
                pw.close();
            }

        } catch (Throwable nth) {
        } finally {
            // Written in a finally so the error output goes out even if logging or building the
            // trace throws, since the inner catch swallows such failures.
            out.println(errorMsg);
        }

    } finally {

        try {
            // The perf-log dump runs between useTransaction and commit. Anything it writes through
            // the database context is therefore committed together, or rolled back in the catch
            // below.
            austinContext.getDBContext().cleanUp();

            austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
            austinContext.getDBContext().useTransaction();
            austinContext.getPerfLog().dump();
            austinContext.getDBContext().commit();
        } catch (Throwable rbth) {
            austinContext.getDBContext().rollback();
            rbth.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", rbth);
        } finally {
            austinContext.getDBContext().cleanUp();
        }
        // Always runs after the page body, whether it succeeded or threw, balancing the
        // registration at the start of the try.
        FuzaoThread.unregisterThread();
    }

    //Check if forwarding set in GuiContext. If yes, then forward. Else end.
    if ((null != austinContext) && (null != austinContext.getGUIContext()) &&
            (austinContext.getGUIContext().isJSPForwardSet())) {
        // The query string starts empty, so a forward without parameters uses the stored URL
        // unchanged.
        StringBuffer extraParams = new StringBuffer("");
        HashMap forwardedParams = austinContext.getGUIContext().getJSPForwardParams();
        if ((null != forwardedParams) && (forwardedParams.size() > 0)) {
            // the first parameter starts the query string, the rest are joined with '&'
            int i = 0;
            // For stored params {a=1, b=2} this builds "?a=1&b=2". The order follows the HashMap's
            // iteration order, not insertion order.
            for (Map.Entry entry : (Set<Map.Entry>) forwardedParams.entrySet()) {
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                if (i == 0) {
                    extraParams.append("?" + key + "=" + val + "");
                } else {
                    extraParams.append("&" + key + "=" + val + "");
                }
                i++;
            }
        }

        out.clear(); // clear this out since we are going to forward and do not want any unwanted "stuff" to
                    // confuse either the client or subsequent forwarded target

        pageContext.forward(austinContext.getGUIContext().getJSPForwardURL() + extraParams.toString());
        return;
    }

    }

    }

 out.print("\n");
 out.print("\n");
 out.print("\n");
 } catch( Throwable th ) {
 // Pops any nested body writers until the page's original writer is current again. The exception
 // handler then works with the top-level output.
 while(( out != null ) && ( out != __page_oldOut)) {
 out = pageContext.popBody();
 }

 ((PageContextImpl) pageContext).handlePageException( th );
 } 
 } // end of _jspService()

  } // end of jsp page
