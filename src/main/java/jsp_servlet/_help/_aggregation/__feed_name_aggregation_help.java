/*
 * Serves a help page on why an aggregation feed needs a name. Each request turns off caching,
 * finds or creates the session's AustinContext under "ctx", and forwards to login when its
 * security context is not valid. Otherwise it registers the thread, opens a performance-log entry,
 * checks page access and writes the help markup. A finally block then cleans up and commits or
 * rolls back the database context, closes the log entry and unregisters the thread; after that, a
 * pending forward in the GUI context, if any, replaces the output. _isStale and _staticIsStale
 * report whether the page source or its included fragments changed.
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
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

@SuppressWarnings("unchecked")
public final class __feed_name_aggregation_help extends JspBase implements
        StaleIndicator {
    /**
     * Page key passed to every ctx lookup in _jspService: the page URL for thread registration and
     * the performance log, the page id for the access check, and the austin-only flag. It is also
     * stored as the current submenu.
     */
    static int subMenu          = ResourceList.HELP_SYSTEM_FEED_NAME;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/feed_name_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Asks the servlet context, which must be a StaleChecker, about each of the five resources in
     * turn. It returns true at the first one reported stale, so later resources are not checked,
     * and returns false only when all five are current.
     */
    public boolean _isStale() {
        final StaleChecker __checker = (StaleChecker) this.getServletConfig()
                .getServletContext();
        {
            boolean isStale = false;
            long lastModified = 0L;

            isStale = __checker
                    .isResourceStale(
                            "/help/aggregation/feed_name_aggregation_help.jsp",
                            1130213780000L, "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/utils/login.jsp.include", 1130213803000L, "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/help/help_header.jsp.include", 1130213780000L,
                    "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/help/help_footer.jsp.include", 1130213780000L,
                    "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/utils/login_footer.jsp.include", 1130213803000L,
                    "7.0.2.0");

            if (isStale)
                return true;
        }
        return false;
    }

    /**
     * Runs the same five checks in the same order as _isStale, but against a checker supplied by
     * the caller, so staleness can be tested without an instance of this class.
     */
    public static boolean _staticIsStale(
            final StaleChecker __checker) {
        {
            boolean isStale = false;
            long lastModified = 0L;

            isStale = __checker
                    .isResourceStale(
                            "/help/aggregation/feed_name_aggregation_help.jsp",
                            1130213780000L, "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/utils/login.jsp.include", 1130213803000L, "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/help/help_header.jsp.include", 1130213780000L,
                    "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/help/help_footer.jsp.include", 1130213780000L,
                    "7.0.2.0");

            if (isStale)
                return true;

            isStale = __checker.isResourceStale(
                    "/utils/login_footer.jsp.include", 1130213803000L,
                    "7.0.2.0");

            if (isStale)
                return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request,
            HttpServletResponse response) throws IOException,
            ServletException {
        this.getServletConfig().getServletContext();
        Object page = this;
        // Gets the page context with no error page URL, a session required, an 8192-character
        // buffer and auto-flush on. The buffer is what lets out.clear() later discard text before
        // a forward, provided the output has not yet filled and flushed it.
        PageContext pageContext = JspFactory.getDefaultFactory()
                .getPageContext(this, request, response, null, true, 8192,
                        true);
        JspWriter out = pageContext.getOut();
        final JspWriter __originalOut = out;
        // Passing true creates a session when none exists, so the context below always has a
        // session to be stored in.
        HttpSession session = request.getSession(true);

        try {
            // Note: this method, _jspService(), is the master
            // method for
            // the main servlet of the JSP, and includes all scriptlets,
            // expressions and HTML from the JSP.

            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n\n");
            out
                    .print("\n");
            out
                    .print("\n\n\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");

            // Together these headers ask HTTP/1.0 and HTTP/1.1 clients and caches not to keep the
            // page; Expires set to -1 is not a valid date, and clients treat it as already
            // expired.
            response.setHeader("Pragma", "no-cache");

            response.setHeader("Expires", "-1");

            response.setHeader("Cache-Control", "no-cache");

            out
                    .print("\n\n");
            out
                    .print("\n\n");

            ((ServletResponse) response)
                    .setContentType("text/html; charset="
                            + Const.CHARSET_VALUE);

            out
                    .print("\n");

            AustinContext ctx = null;

            // The "ctx" attribute holds the AustinContext that every later call in this method
            // reads; it is created lazily on the session's first request.
            ctx = (AustinContext) session.getAttribute("ctx");

            if (ctx == null) {
                // The attribute is read again inside the session lock, so two concurrent first
                // requests that share this session object cannot each create a context and have
                // one overwrite the other.
                synchronized (session) {
                    ctx = (AustinContext) session
                            .getAttribute("ctx");

                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out
                    .print("\n");

            // An invalid security context sends the user to login. The URI read through the
            // wrapped request is passed through validateGotoURL and saved as the JSP forward URL,
            // then the request is forwarded to the login page. The return comes before thread
            // registration, the performance log and the database cleanup, none of which has
            // started yet.
            if (!((ISecurityAuthenticationHandler) ctx
                    .getSecurityContext()).isValid()) {
                HttpServletRequest fzrequest = new FuzaoRequest(request);

                // set gotoURL
                String gotoURL = fzrequest.getRequestURI();
                gotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);
                ctx.getGUIContext().setJSPForwardURL(gotoURL);

                out
                        .print("\n");

                // Drops the newlines buffered so far; forwarding needs a response that has not
                // been committed.
                out.clear();
                pageContext
                        .forward(StringUtils
                                .valueOf(Tools
                                        .getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

                return;
            }

            try {
                // Registers the page URL with the thread. This is matched by unregisterThread
                // after the finally block below, which runs whether rendering succeeds or the
                // catch handles an error.
                FuzaoThread.registerJSP(ctx
                        .getPageURL(subMenu));

                // the wrapped request is only constructed for its side effects
                new FuzaoRequest(request);

                // reset performance logger, removing data
                // from previous pages
                ctx.getPerfLog().reset();
                // Starts the entry named "Page::" plus the page URL; the finally block ends an
                // entry under the same name before dumping the log.
                ctx.getPerfLog().begin(
                        "Page::" + ctx.getPageURL(subMenu));

                // True only when subMenu is none of the exempt pages and the security handler
                // refuses this page's view action. The action id is looked up from the page id
                // plus "__view", so for a page id P the action checked is "P__view".
                boolean pageDenyAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                        && !((ISecurityAccessHandler) ctx
                                .getSecurityContext())
                                .hasAccess(ObjectActionInfo
                                        .getObjectActionId(ctx
                                                .getPageId(subMenu)
                                                + "__view"))
                        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        && subMenu != ResourceList.PAGE_OBJ_RENDERER
                        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                // True when subMenu's page is flagged austin-only and isAustin() reports false for
                // this context.
                boolean pageDenyAustinOnly = ctx
                        .getPageAustinOnlyFlag(subMenu)
                        && !ctx.isAustin();

                // help pages never invalidate the context
                if ((pageDenyAccess || pageDenyAustinOnly)
                        && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                    // indexOf(...) != 0 exempts only ids that begin with "HELP_"; an id that
                    // contains it further in still counts. Rendering continues either way.
                    ctx.setValid(false);
                }

                // Records subMenu as the current submenu in the GUI context.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();

                out
                        .print("\n\n");
                out
                        .print("\n");
                out
                        .print("\n");
                // isStringValid rejects only null or empty text, since its character loop is
                // commented out. search_text upper-cases a non-empty keyword and submits
                // search_form, otherwise it shows an alert. The link's onclick returns false
                // itself, so the '#' href is not followed.
                out.print("<script>\n"
                        + "// check if string has a space in it!\n"
                        + "// returns true if sText is a valid string\n"
                        + "function isStringValid(sText) {\n"
                        + "\tif (sText == null || sText == \"\")\n"
                        + "        return false;\n"
                        + "\n"
                        + "    //    for (var i=0; i<sText.length; i++) {\n"
                        + "    //        var c = sText.charAt(i);\n"
                        + "    //        if (c == '')\n"
                        + "    //            return false;\n"
                        + "    //    }\n"
                        + "    return true;\n"
                        + "}\n"
                        + "\n"
                        + "function search_text() {\n"
                        + "    var f = document.search_form;\n"
                        + "    var text = f.input_text.value;\n"
                        + "    if (isStringValid(text)) {\n"
                        + "        f.input_text.value = text.toUpperCase();\n"
                        + "        f.submit();\n"
                        + "    }\n"
                        + "    else {\n"
                        + "        alert(\"Please provide a keyword to perform a search\");;\n"
                        + "    }\n"
                        + "    return false;\n"
                        + "\n"
                        + "}\n"
                        + "</script>\n"
                        + "\n"
                        + "      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n"
                        + "        <tr>\n"
                        + "          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n"
                        + "            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n"
                        + "              <tr>\n" + "\t\t\t\t        ");
                // Title bar of the header table. Its third cell opens an HTML comment that runs to
                // the '-->' printed below, so the release-notes link and search form are sent but
                // not displayed.
                out
                        .print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n"
                                + "                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n"
                                + "                <td>\n"
                                + "<!--\n"
                                + "                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n"
                                + "                  <tr>\n"
                                + "                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n"
                                + "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"
                                + "                    <td valign='middle' width='10' nowrap>\n"
                                + "                        <form name='search_form' method=post action='");
                // Search form action: the help search URL that HelpTools builds for this context.
                out
                        .print(String
                                .valueOf(HelpTools
                                        .getURL(
                                                ctx,
                                                ResourceList.HELP_SYSTEM_HELP_SEARCH)));
                out
                        .print("'>\n"
                                + "                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n"
                                + "                    </td>\n"
                                + "                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n"
                                + "\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n"
                                + "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n"
                                + "                  </tr>\n"
                                + "                </table>\n" + "\n"
                                + "-->\n"
                                + "                </td>\n"
                                + "              </tr>\n"
                                + "            </table>\n"
                                + "<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n"
                                + "          </td>\n"
                                + "        </tr>\n"
                                + "      </table>\n"
                                + "<br>");
                // Help body: a subtitle question, then a paragraph on choosing a distinctive feed
                // name with two example names.
                out
                        .print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n"
                                + "  <tr>\n"
                                + "    <td span class=\"subtitle\">\n"
                                + "      <br><p>Why do I need to enter a name for an aggregation feed?</p><br>\n"
                                + "    </td>\n" + "  </tr>\n"
                                + "  <tr>\n"
                                + "    <td span class=\"body\">\n"
                                + "      <p>\n"
                                + "A feed name must be provided. This is how this specific feed will be easily distinguished from other feeds.\n"
                                + "The name chosen should hence describe as well as possible what this feed will accomplish.\n"
                                + "<br>\n"
                                + "<br>\n"
                                + "For example, the names \"Item Attributes from Mainframe\" or \"Images for Catalog X\" are good names.\n"
                                + "      </p>\n" + "    </td>\n"
                                + "  </tr>\n" + "</table>\n" + "\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out.print("\n" + "\n" + "\n" + "\n"
                        + "            <p>&nbsp;</p>\n" + "");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n");
                out
                        .print("\n\n");
                out
                        .print("\n");
            } catch (Throwable jsp__ex) {
                // catch exceptions in the JSP and handle them
                String showErrorScript = "<script language=\"JavaScript\">\n"
                        + "top.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
                        + "\"\n" + "</script>\n";

                // The default script sends the top window to the static error page. Anything
                // thrown while logging or building the detailed error is swallowed, and the
                // finally block still prints whichever script was built last.
                try {
                    // Only throwables that are not an AustinException are logged here, under
                    // "jsp.footer".
                    if (!(jsp__ex instanceof AustinException)) {
                        Logger
                                .getLogger("jsp.footer")
                                .error("Not an AustinException", jsp__ex);
                    }

                    // When "exception_visible" is exactly "true" and isAustin() holds, the
                    // redirect is replaced by UtilBean.showError output built from the full stack
                    // trace. A missing key yields "", which keeps the plain redirect.
                    if ("true".equals(Configuration.getValue(
                            "exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);

                        jsp__ex.printStackTrace(pw);
                        showErrorScript = UtilBean.showError(ctx, cw
                                .toString());
                        pw.close();
                    }
                } catch (Throwable th) {
                    // There is nothing we can do here
                } finally {
                    out.println(showErrorScript);
                }
            } finally {
                // perform data base rollback, if any, for cases where the page throws an exception
                // or does not perform cleanup
                try {
                    // cleanUp runs first, then the log entry opened before rendering is closed, a
                    // transaction is started, the log is dumped, and the transaction is committed.
                    // Any throwable in these steps is rolled back, printed and logged under
                    // "jsp.footer", and cleanUp runs once more in the finally whatever the
                    // outcome.
                    ctx.getDBContext().cleanUp();

                    // add the last element
                    ctx.getPerfLog().end(
                            "Page::" + ctx.getPageURL(subMenu));

                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();

                    ctx.getDBContext().commit();
                } catch (Throwable thr) {
                    // safe rollback
                    ctx.getDBContext().rollback();
                    thr.printStackTrace();
                    Logger.getLogger("jsp.footer").error(
                            "Performance: rollback", thr);
                } finally {
                    ctx.getDBContext().cleanUp();
                }

                // Undoes registerJSP once the database cleanup is done.
                FuzaoThread.unregisterThread();
            }

            // A forward URL still set in the GUI context overrides the rendered page. Its
            // parameters are appended as a query string, the buffer is cleared, and the request is
            // forwarded.
            if ((null != ctx) && (null != ctx.getGUIContext())
                    && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer sbParamList = new StringBuffer("");
                HashMap forwardParameters = ctx.getGUIContext()
                        .getJSPForwardParams();

                // A null or empty parameter map leaves the list empty, so the forward URL is used
                // unchanged.
                if ((null != forwardParameters)
                        && (forwardParameters.size() > 0)) {
                    int i = 0;

                    for (Object entry : forwardParameters.entrySet()) {
                        String paramName = (String) ((Map.Entry) entry)
                                .getKey();
                        String paramValue = (String) ((Map.Entry) entry)
                                .getValue();

                        // The first entry is joined with "?" and each later one with "&". For a
                        // map holding a=1 and b=2 this gives "?a=1&b=2" or "?b=2&a=1", because
                        // HashMap iteration order is not defined. Names and values are appended
                        // exactly as stored.
                        if (i == 0) {
                            sbParamList.append("?" + paramName + "="
                                    + paramValue + "");
                        } else {
                            sbParamList.append("&" + paramName + "="
                                    + paramValue + "");
                        }
                        i++;
                    }
                }

                // Discards the rendered help markup, so the forward target writes the whole
                // response.
                out.clear();
                pageContext
                        .forward(ctx.getGUIContext().getJSPForwardURL()
                                + sbParamList.toString());

                return;
            }

            // Reached only when no forward was pending.
            out
                    .print("\n");
            out
                    .print("\n");
            out
                    .print("\n");

        } catch (Throwable it) {
            // unwind any nested body writers back to the page writer
            while (out != null && out != __originalOut) {
                out = pageContext.popBody();
            }

            ((PageContextImpl) pageContext).handlePageException(it);
        }
    }

}
