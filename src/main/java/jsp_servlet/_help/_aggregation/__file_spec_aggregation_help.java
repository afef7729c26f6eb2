/*
 * Serves a static help page explaining file specifications, once the requesting session is signed
 * in. Each request finds or creates a per-session AustinContext and forwards unauthenticated users
 * to the login page, storing the requested URL on the GUI context. Otherwise it registers the
 * page, starts a performance timer, runs the access checks and writes the help HTML. Any failure
 * while writing is replaced by an error script, and a finally block ends the timer, settles the
 * database context and unregisters the thread. Afterwards a forward URL set on the GUI context
 * takes over the response, and _isStale and _staticIsStale let the WebLogic container tell whether
 * the page or its includes changed.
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
 * Extends JspBase for the servlet lifecycle and implements StaleIndicator so the container can
 * call _isStale on a live instance.
 */
public final class __file_spec_aggregation_help extends JspBase 
    implements StaleIndicator  {
    
    /**
     * Resource id of this help page, used for the page URL, the performance log label, the access
     * check and the current submenu; it is static and not final, so every request and instance
     * shares one value.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_FILE_SPEC;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/file_spec_aggregation_help.jsp#1 $";

    static final String cvsTagName = "$Name$";

    /**
     * Asks the servlet context whether the page or any of its four included files changed since
     * the recorded timestamp and returns true at the first stale one, so the order only affects
     * how many checks run.
     */
    public boolean _isStale() {
        
        // The cast assumes the container's servlet context implements StaleChecker; any other
        // context throws ClassCastException here.
        final StaleChecker sc = 
            (StaleChecker)getServletConfig().
                getServletContext();
        
        if (sc.isResourceStale("/help/aggregation/file_spec_aggregation_help.jsp", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Runs the same five checks as _isStale against a checker passed in, so it can be called
     * without an instance; both lists must be edited together when includes change.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        if (sc.isResourceStale("/help/aggregation/file_spec_aggregation_help.jsp", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
            return true;
        }
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        
        javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
        Object page = this;
        // The 8192-byte buffer with autoflush is what lets out.clear() before each forward discard
        // output already printed; once more than the buffer has been flushed to the client,
        // clear() throws IOException instead.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers back to the page's own writer
        // before reporting the error.
        JspWriter _originalOut = out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read.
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

            // set NO CACHE headers
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");
            // Setting the content type after printing newlines still works because they are only
            // buffered and the response is not yet committed.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

            // one context per session, created on first use
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            // The unlocked read serves the common case; the second read inside synchronized
            // (session) keeps two concurrent first requests from each creating and storing their
            // own context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");

            // This check runs before the inner try, so on the login path neither the thread
            // registration nor the finally cleanup below happens.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

                // remember the requested page and send the user to the login page
                FuzaoRequest frq = new FuzaoRequest(request);
                String requestURL = frq.getRequestURI();
        
                // The raw request URI goes through validateGotoURL before it is stored as the
                // forward URL on the GUI context.
                String gotoURL = ctx.getGUIContext().validateGotoURL(requestURL);
        
                ctx.getGUIContext().setJSPForwardURL(gotoURL);
        
                out.print("\n");
                // Clearing drops the whitespace buffered so far so the forwarded login page starts
                // with an empty body; the return ends this request.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
	
            try {
        
                // Paired with FuzaoThread.unregisterThread in the finally below, which runs
                // whether or not the page body fails.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    
                final FuzaoRequest frq = new FuzaoRequest(request);
                // The timer label built here must match the one passed to end in the finally
                // block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
                // True only when the user lacks the view action whose id is the page id followed
                // by "__view" and the page is none of the listed exempt pages; for a page id P the
                // checked action is P__view.
                boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
                                   !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
                                   subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                                   subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                                   subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                                   subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
		
                // True when the page is flagged for ctx.isAustin() users only and the current user
                // is not one.
                boolean austinOnly  = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
	
                // indexOf("HELP_") != 0 means the page id does not start with "HELP_", so ids like
                // "HELP_X" never invalidate the context here even when noAccess or austinOnly is
                // true.
                if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) 
                    ctx.setValid(false);
			
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();//initialize context
	
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                // The embedded isStringValid rejects only null or empty text, and search_text
                // uppercases the keyword before submitting search_form or alerts when it is empty.
                out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
                out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
                // The search form posts to the URL that HelpTools resolves for the help search
                // resource in this context.
                out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
                out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
                // Static body text of the help page; it has no values from the request or context.
                out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is a file specification?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nIt is necessary to provide Trigo with the exact format in which the file will reach it.\nSimply put, a file specification defines that, for instance, a file contains one item per line,\nthat all fields are separated by a TAB character, and that the first entry on every line is the item number,\nthe second is the price, the third is the unit of measure, and so on.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
            catch (Throwable e) {
                // by default redirect the top window to the static error page
                String errorOutput = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                        + "</script>\n";
                // errorOutput defaults to a script redirecting the top window; it becomes a stack
                // trace page only when the exception_visible setting is exactly "true" and
                // ctx.isAustin() holds.
                try {
                    // Only exceptions outside AustinException are logged to jsp.footer;
                    // AustinException instances go straight to the error output.
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        // The 1000-character size is only the initial capacity; longer stack
                        // traces grow the buffer.
                        CharArrayWriter stackTrace = new CharArrayWriter(1000);
                        PrintWriter stackWriter = new PrintWriter(stackTrace);
                        e.printStackTrace(stackWriter);
                        errorOutput = UtilBean.showError(ctx, stackTrace.toString());
                        stackWriter.close();
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Printing in finally means the redirect script is still written when logging
                    // or building the stack trace page throws, since the inner catch swallows that
                    // failure.
                    out.println(errorOutput);
                }
            }
            finally {
                // The performance log is dumped between useTransaction and commit, so its database
                // work is committed together, or rolled back with a logged stack trace when any
                // step in this block throws.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally {
                    // Runs cleanUp again whether the commit succeeded or the rollback path was
                    // taken.
                    ctx.getDBContext().cleanUp();
                }

                // Unregisters after the database work so the thread stays registered for the whole
                // request, matching registerJSP above.
                FuzaoThread.unregisterThread();
            }

            // A forward URL set earlier on the GUI context replaces the page output; the null
            // checks keep this from throwing when no context or GUI context is available.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer forwardParams = new StringBuffer("");

                // pass the params to the forwarded JSP
                HashMap params = ctx.getGUIContext().getJSPForwardParams();
                // Builds a query string where the first entry gets "?" and later ones "&": params
                // {a=1, b=2} give "?a=1&b=2", in HashMap iteration order, which is unspecified.
                int cnter = 0;
                String paramName = "";
                String paramValue = "";
                if(null != params && params.size() > 0) {
                    for(Iterator it = params.entrySet().iterator(); it.hasNext();) {
                        Map.Entry e = (Map.Entry) it.next();
                        // Keys and values are cast to String, so a non-String entry throws
                        // ClassCastException, which the outer catch reports.
                        paramName = (String) e.getKey();
                        paramValue = (String) e.getValue();
			
                        if(cnter == 0) {
                            forwardParams.append("?" + paramName + "=" + paramValue + "");
                        }
                        else {
                            forwardParams.append("&" + paramName  + "=" + paramValue + "");
                        }
                        cnter++;
                    }
                }
	
                out.clear();
                // Clearing the buffer first means the forwarded page replaces the help HTML
                // written above, and the return skips the trailing newlines.
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString());
                return;
            }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
        catch (Throwable x) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(x);
        }
    }
}
