/*
 * Renders a static help page answering how to view the alert setup, as a servlet on WebLogic's JSP
 * base class. Each request sets no-cache headers, gets or creates the per-session AustinContext,
 * and forwards to the login page if the security context is not valid. Otherwise it registers the
 * thread, starts a perf log entry, runs the page access check and writes the help HTML. A finally
 * block then always cleans up the DB context, commits the perf log in its own transaction and
 * unregisters the thread. After that, any forward the GUI context has queued is followed. The two
 * staleness methods let the container know when any of the five source resources has changed.
 */
package jsp_servlet._help._admin;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.help.HelpTools;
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

import javax.servlet.http.HttpServletRequest;

import weblogic.utils.StringUtils;

/**
 * Help JSP file
 */
public final class __view_alerts_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Menu id for this page; ctx derives the page URL, page id and Austin-only flag from it, and
     * it is set as the current sub menu. Being static, every request and instance shares it.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_VIEW_ALERTS;
    // begin [file attributes] attributes of the jsp file


    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/view_alerts_admin_help.jsp#1 $";
    static final String cvsTagName = "$Name$";


    // end
    // begin [file attributes] isStale
    public  boolean _isStale() {
        // The servlet context is cast to StaleChecker, so this needs a container whose context
        // implements that interface.
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        boolean stale = false;
        long lastModified = 0;
        // Resources are checked in a fixed order, and the first stale one returns true at once.
        // Later checks run only while everything so far is current, and false is returned only
        // when all five pass.
        if (checker.isResourceStale("/help/admin/view_alerts_admin_help.jsp", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        return stale;
    }
    /**
     * Same five checks as _isStale, against a checker passed in, so staleness can be tested
     * without an instance of the page.
     */
    static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        boolean stale = false;
        long lastModified = 0;
        if (checker.isResourceStale("/help/admin/view_alerts_admin_help.jsp", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            stale = true;
        }
        if (stale) {
            return stale;
        }
        return stale;
    }

    // end

    public void  _jspService(javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException  {
        // Only the config's context is fetched here; the result is discarded.
        javax.servlet.ServletConfig config = getServletConfig();
        config.getServletContext();
        javax.servlet.jsp.JspFactory factory = null;
        __view_alerts_admin_help  page = this;
        factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.jsp.JspWriter out  = null;
        javax.servlet.jsp.JspWriter __originalOut  = null;
        // Buffered output of 8192 characters with autoflush, and a session is required. Buffering
        // is what later lets out.clear() drop the text already printed before a forward, as long
        // as the buffer has not yet been flushed.
        pageContext = factory.getPageContext(this , request, response,
        		null, true, 8192, true);
        out = pageContext.getOut();
        __originalOut = out;

        // Creates a session if none exists, so the context lookup below always has a session to
        // read from and store into.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            // Beginning of dsc template
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n");
            // ending script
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
            // Beginning of header script
            // Security fixes to prevent caching in
            // Browsers
            response.setHeader("Pragma", "no-cache");

            response.setHeader("Expires", "-1"); // Prevent caching at the proxy server 

            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // Declare the character set so that scanners do not report
            // a response without a character set.
            response.setContentType(("text/html; charset=" + Const.CHARSET_VALUE));
            out.print("\n");
            // PICKING UP THE CONTEXT
            AustinContext ctx = null;
            // The context is kept in the session under the key "ctx", so all requests in one
            // session share a single AustinContext.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                // The null check is repeated under the session lock, so two requests that arrive
                // at once in the same session cannot both create and store a context; the second
                // one finds the context the first one stored.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            ////////////////////////////
            // Security for Just In Time
            ///////////////////////////
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                // The raw request is wrapped before its URI is read, and the URI is passed through
                // validateGotoURL before being kept as the return target for after login.
                HttpServletRequest securityRequest = (HttpServletRequest) new FuzaoRequest(request);
                // After a successful login the user can be sent back to this page through the URL
                // stored just below.
                String theURL = ctx.getGUIContext().validateGotoURL(securityRequest.getRequestURI());
                // If we need GOTO page feature, We need to extract full
                // request.
                ctx.getGUIContext().setJSPForwardURL(theURL);
                out.print("\n");
                // Clears the buffered newlines so the forward to the login page can proceed;
                // returning right after means none of the help content or the perf and DB cleanup
                // below runs for an unauthenticated request.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            ///////////////////////////////
            // STANDARD menu and login begin
            ///////////////////////////////
            // Log the page
            try {
                // The thread is registered here and unregistered in the finally below, so each
                // request that reaches this point is paired with exactly one unregister.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
                // Reset the perf log
                ctx.getPerfLog().reset();
                // The label "Page::" plus the page URL must match the one passed to end() in the
                // finally block, so both sides of the timing refer to the same entry.
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // main check if the page can be seen
                boolean noAccess = !((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                                || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                                || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                                || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                                || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                                || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));
                // A page flagged Austin-only is blocked for a context where isAustin() is false,
                // even when noAccess is false.
                boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // Access is refused only for page ids that do not start with "HELP_"; indexOf(...)
                // != 0 also holds when "HELP_" appears later in the id or not at all. Refusal only
                // marks the context invalid, and the page is still rendered on this request.
                if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    ctx.setValid(false);
                }
                // Set the current subMenu
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // cache the PK of the company
                ctx.getCompanyId();
                // From here on, output is static HTML and client script, except for the search
                // form action URL.
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                // isStringValid treats null or empty text as invalid and anything else as valid,
                // because the loop that would scan each character is itself commented out inside
                // the script.
                out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '");
                out.print("\')\n    //            return false;\n    //    }\n    return true;\n}\n");
                out.print("\n");
                // search_text upper-cases the typed keyword before submitting, so a query such as
                // "alert" is sent as "ALERT". Empty input shows an alert box instead, and the
                // function returns false so the link's default navigation is not followed.
                out.print("function search_text() {");
                out.print("\n");
                out.print("    var f = document.search_form;");
                out.print("\n");
                out.print("    var text = f.input_text.value;");
                out.print("\n");
                out.print("    if (isStringValid(text)) {");
                out.print("\n");
                out.print("        f.input_text.value = text.toUpperCase();");
                out.print("\n");
                out.print("        f.submit();");
                out.print("\n");
                out.print("    }");
                out.print("\n");
                out.print("    else {");
                out.print("\n");
                out.print("        alert(\"Please provide a keyword to perform a search\");;");
                out.print("\n");
                out.print("    }");
                out.print("\n");
                out.print("    return false;");
                out.print("\n");
                out.print("\n");
                out.print("}");
                out.print("\n");
                out.print("</script>");
                out.print("\n\n");
                // The outer bordered table holds the grey title bar with the fixed heading text.
                out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style=\'border-style:solid; border-width:1px; border-color:646464\'>");
                out.print("\n");
                out.print("        <tr>");
                out.print("\n");
                out.print("          <td bgcolor=\'ffffff\' width=\'100%\' valign=\'top\' span class=\'body\'>");
                out.print("\n");
                out.print("            <table width=\'100%\' height=\'41\' border=\'0\' cellspacing=\'0\' cellpadding=\'0\' bgcolor=\'#CCCCCC\'>");
                out.print("\n");
                out.print("              <tr>");
                out.print("\n");
                out.print("\t\t\t\t        ");
                out.print("<td valign=\'middle\'><img src=\'/help/images/spacer.gif\' width=\'1\' height=\'41\'></td>");
                out.print("\n");
                out.print("                <td valign=\'middle\' span class=\'title\' width=\'100%\' height=\'41\'><b>Help: Introduction</b><br></td>");
                out.print("\n");
                out.print("                <td>");
                out.print("\n");
                // Everything printed between this "<!--" and the "-->" below, the release notes
                // link and the search form included, reaches the browser inside an HTML comment,
                // so it is not rendered.
                out.print("<!--");
                out.print("\n");
                out.print("                <table height=\'40\' border=\'0\' cellspacing=\'0\' cellpadding=\'0\'>");
                out.print("\n");
                out.print("                  <tr>");
                out.print("\n");
                out.print("                    <td nowrap><a href=\'/help/help_release_notes.jsp\'>release notes</a></td>");
                out.print("\n");
                out.print("                    <td width=\'10\' nowrap>&nbsp;&nbsp;</td>");
                out.print("\n");
                out.print("                    <td valign=\'middle\' width=\'10\' nowrap>");
                out.print("\n");
                out.print("                        <form name=\'search_form\' method=post action=\'");
                // The form action is taken from HelpTools for the help search id, so the search
                // target URL comes from the context rather than being hard coded.
                out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
                out.print("\'>");
                out.print("\n");
                out.print("                        <input class=\'form\' type=\'text\' name=\'input_text\' size=\'25\' maxlength=\'200\'>");
                out.print("\n");
                out.print("                    </td>");
                out.print("\n");
                out.print("                    <td width=\'10\' NOWRAP valign=\'middle\'><input type=\'hidden\' name=\'casecheck\' value=\'true\'><img src=\'/locales/en_US/images/newlook/prof_separator_arrow.gif\' border=\'0\'></td>");
                out.print("\n");
                out.print("\t\t\t\t            <td>&nbsp;<a href=\'#\' onclick=\'search_text(); return false;\'>search</a></td>");
                out.print("\n");
                out.print("                    <td width=\'10\' nowrap>&nbsp;&nbsp;</td>");
                out.print("\n");
                out.print("                  </tr>");
                out.print("\n");
                out.print("                </table>");
                out.print("\n");
                out.print("");
                out.print("\n");
                out.print("-->");
                out.print("\n");
                out.print("                </td>");
                out.print("\n");
                out.print("              </tr>");
                out.print("\n");
                out.print("            </table>");
                out.print("\n");
                out.print("<!--            <font color=\'ffffff\' size=\'3\'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->");
                out.print("\n");
                out.print("          </td>");
                out.print("\n");
                out.print("        </tr>");
                out.print("\n");
                out.print("      </table>");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("\n");
                // This table holds the question and answer text that make up the actual help
                // content.
                out.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
                out.print("\n");
                out.print("  <tr>");
                out.print("\n");
                out.print("    <td span class=\"subtitle\">");
                out.print("\n");
                out.print("      <br><br><p>How can I view how alerts have been setup?</p>");
                out.print("\n");
                out.print("    </td>");
                out.print("\n");
                out.print("  </tr>");
                out.print("\n");
                out.print("  <tr>");
                out.print("\n");
                out.print("    <td span class=\"body\">");
                out.print("\n");
                out.print("      <p>");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("Look into <b>Management | Alerts | Alert Console</b>.");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("The Alert Console is the area where all alerts are managed in Prodexa. From this");
                out.print("\n");
                out.print("    screen, it is possible to subscribe to alerts and browse through alerts");
                out.print("\n");
                out.print("that have been triggered. It is also where alerts can be configured and users");
                out.print("\n");
                out.print("can be associated to specific alerts.");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("<br>");
                out.print("\n");
                out.print("The Alert Console is broken down into multiple sections that correspond to the");
                out.print("\n");
                out.print("various functional areas of the application. The sections also match the");
                out.print("\n");
                out.print("different alerts available in the toolbar at the left of the screen.");
                out.print("\n");
                out.print("      </p>");
                out.print("\n");
                out.print("    </td>");
                out.print("\n");
                out.print("  </tr>");
                out.print("\n");
                out.print("</table>");
                out.print("\n");
                out.print("\n");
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
            } catch (Throwable e) // Catching exceptions at the top level in the JSP
            {
                // Default error output is a script that moves the top-level window to the static
                // error page. It is built before the logging attempt, so it is available even if
                // the steps below fail.
                String errStr = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" +
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";
                try {
                    // AustinException instances are not logged under "jsp.footer" here; any other
                    // Throwable is logged with its stack trace.
                    if (!(e instanceof austin.error.AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    // Details are shown only when the "exception_visible" setting is exactly
                    // "true" and the context reports isAustin(); in every other case the user gets
                    // only the redirect to the static error page.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        // The stack trace is written into an in-memory buffer (starting at 1000
                        // chars and growing), then turned into a string for showError.
                        CharArrayWriter charWr = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(charWr);
                        e.printStackTrace(pw);
                        // Replaces the redirect script with the formatted error page built from
                        // the stack trace text.
                        errStr = austin.jspTools.UtilBean.showError(ctx, charWr.toString());
                        pw.close();
                    }
                } catch (Throwable si) {
                } finally {
                    // here we need pure JAVASCRIPT crash, as we did not
                    // create anything in the frameset yet
                    out.println(errStr);
                }
            } finally {
                try {
                    // DB context cleanup runs first, before the perf log switches transactions, so
                    // the page's own DB work is finished before the log is written.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    // Dump the log. Always should be the very last action.
                    // It forces a switch to a new transaction so that the perflog itself will not rollback.
                    // Dumping and commiting to prevent the thread never to release the DB connection
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable se) {
                    // If timing, dumping or committing fails, the perf log transaction is rolled
                    // back and the error is logged; it is not passed on to the caller.
                    ctx.getDBContext().rollback();
                    se.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", se);
                } finally {
                    // Cleanup runs again whether the commit worked or not, so the connection is
                    // released on both paths.
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP above; it runs after the DB finally block on every path
                // that reached the inner try.
                FuzaoThread.unregisterThread();
            }
            // See if we need to forward
            if ((null != ctx) && (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet())) {
                // extract the parameters from the context
                StringBuffer allParams = new StringBuffer("");
                // Forward parameters are read as a map of String keys to String values; a null or
                // empty map adds no query string.
                java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();
                if (((null != params) && (params.size() > 0))) {
                    // there are some params
                    int i = 0;
                    for (java.util.Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                        java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        // The first entry starts the query string with "?" and each later one adds
                        // "&"; for example {a=1, b=2} becomes "?a=1&b=2". Because the map is a
                        // HashMap, the order of the pairs is not fixed.
                        if (i == 0) {
                            allParams.append("?" + key + "=" + value + "");
                        } else {
                            allParams.append("&" + key + "=" + value + "");
                        }
                        i++;
                    }
                }
                // Discards the page output already buffered so the forward can replace it; this
                // works only while the 8192-char buffer has not yet been flushed.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + allParams.toString());
                return;
            }
            // Ending Script
            out.print("\n");
            out.print("\n");
            out.print("\n");

        } catch (Throwable t) {
            while ((out != __originalOut) && (out != null))  out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
