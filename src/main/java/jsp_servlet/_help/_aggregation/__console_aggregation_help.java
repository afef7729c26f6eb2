/*
 * Renders a help page about the aggregation console as HTML, but only for a logged-in user whose
 * session carries an AustinContext. _jspService sets no-cache headers and the content type, then
 * gets or creates the session's context and sends users who are not authenticated to the login
 * page, storing the requested URL for later. For valid users it registers the page with the
 * thread, starts a performance timer, checks page access, and prints fixed help markup. A finally
 * block then ends the timer, finishes the database work and unregisters the thread. If a forward
 * URL is set on the GUI context, the request is forwarded at the end. _isStale and _staticIsStale
 * report when any of five listed resources has changed.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __console_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


        /**
         * Resource id that drives the page URL, page id, access checks, performance log label and
         * current submenu below.
         */
        static int subMenu = ResourceList.HELP_SYSTEM_AGG_CONSOLE;
        static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/console_aggregation_help.jsp#1 $";
        static final String cvsTagName = "$Name$";

        /**
         * Checks the page and its four includes in order and returns true at the first one the
         * container reports as stale. The checker comes from casting the servlet context, so the
         * context must implement StaleChecker.
         */
        public boolean _isStale() {
             weblogic.servlet.jsp.StaleChecker sc =
                (weblogic.servlet.jsp.StaleChecker)
                this.getServletConfig().getServletContext();
            Object compileContext = null;
            long lastModified = 0;
                        if( sc.isResourceStale("/help/aggregation/console_aggregation_help.jsp", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0") )
                                return true;

                return false;
        }
        /**
         * Same resource list and timestamps as _isStale, but the caller supplies the checker; the
         * two lists must be kept in step when includes change.
         */
        public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
            Object compileContext = null;
            long lastModified = 0;
                        if( sc.isResourceStale("/help/aggregation/console_aggregation_help.jsp", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0") )
                                return true;

                        if( sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0") )
                                return true;

                return false;
        }
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
    this.getServletConfig().getServletContext();

                JspFactory factory = JspFactory.getDefaultFactory();
                // Arguments are: no error page URL, a session is needed, an 8192-byte buffer, and
                // auto-flush on.
                PageContext pageContext = factory.getPageContext(this, request, response,
                    null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop any nested body writers back to this one before handing
        // the exception to the container.
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);

    try
    {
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
        // Tells browsers and proxies not to cache, so each visit is requested again and the login
        // check below runs every time.
        response.setHeader("Pragma", "no-cache"); 
            response.setHeader("Expires", "-1"); 
            response.setHeader("Cache-Control", "no-cache");
        out.print("\n\n");

        out.print("\n\n");
        // This works after the newlines above only because they are still in the 8192-byte buffer
        // and the response is not yet committed.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE) ;
        out.print("\n");

    AustinContext ctx  = null;


        // First read is unlocked; on a miss the session is locked and read again, so two
        // concurrent requests in one session cannot each create and store their own context.
        ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
            synchronized(session) {
                ctx = (AustinContext) session.getAttribute("ctx");
                if (ctx == null) {
                    ctx = new AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }

        
        out.print("\n");


if(!(((ISecurityAuthenticationHandler)(ctx.getSecurityContext())).isValid()))
{
   //remember the requested page and send the user to the login page
                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
                // The request URI passes through validateGotoURL before it is stored as the
                // forward target that login returns to.
                String pageUrl = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(pageUrl);
        
                out.print("\n");
                // Discards the buffered newlines so nothing from this page comes before the login
                // page; a forward after the buffer is committed would fail.
                out.clear();
        
                
        // Returning here skips the whole page body; the thread was not registered yet, so the
        // finally cleanup below does not apply to this path.
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
 }


    // Whatever happens while the body prints, the finally below ends the performance entry,
    // settles the database context and unregisters the thread.
    try
    {
               //attach the jsp name to the thread
               FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                new FuzaoRequest(request);

        // Reset comes before begin so timings left on this session's context by an earlier request
        // are not mixed in; the label must match the end call in the finally.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        /*
                                    Block private URL access
        */

                boolean profileAccess =  (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                                         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

            // When profile access applies, the user needs the view action for the page, whose id
            // is the page id plus "__view" (page id P gives "P__view"); otherwise access is
            // granted.
            boolean pageAccess = profileAccess ? ((ISecurityAccessHandler)
            (ctx.getSecurityContext())).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) +
                 "__view")) : true;


            // A missing view right blocks the page unless it is one of the four exempt pages
            // listed.
            boolean blockAccess = ((!pageAccess) &&
                                   (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                                   (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                                   (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                                   (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));

            // Pages flagged as Austin-only are refused when the context is not Austin. Either
            // refusal only marks the context invalid when the page id starts with "HELP_" at
            // position zero; "HELP_" appearing later in the id does not count.
            boolean austinOnlyAccess = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());


            //help pages are never blocked
            if ((blockAccess || austinOnlyAccess) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
            {
                /* User doesn't have access to the page */
                ctx.setValid(false);
            }

        // Records which submenu is current on the shared GUI context.
        ctx.getGUIContext().setCurrentSubMenu(subMenu) ;

        ctx.getCompanyId();

	       
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        // isStringValid rejects only null or empty text, so a keyword of spaces passes;
        // search_text upper-cases the keyword before submitting.
        out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
        out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
        // Search form action is the help-search resource URL; String.valueOf prints "null" if no
        // URL is returned.
        out.print(String.valueOf( HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
        out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
        out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is the purpose of the aggregation console?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nThe Console acts as the command center for Aggregation within Trigo. From this screen, the user can view and\nmodify all previously defined feeds and can also create new feeds.\n<br>\n<br>\nAvailable for viewing are the type of feed, the feed name, the semantics of the feed, the data source name,\nthe script in use, the mapping, the catalog and category tree in which the feed will go into and the files fetched.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
    catch (Throwable t)
    {
        // Default error output is a script that moves the top frame to the static error page.
        String errMsg = "<script language=\"JavaScript\">\n" +
                        "top.document.location.href = \"" +
                        Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";
        try
        {
            // An AustinException is not logged here; any other throwable is logged with its trace.
            if (!(t instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }
            // The stack trace is shown only if the setting is exactly "true" (a missing key gives
            // "") and the context is Austin; the printed trace then replaces the redirect script.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                CharArrayWriter traceWriter = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(traceWriter);
                t.printStackTrace(pw);
                errMsg = UtilBean.showError(ctx, traceWriter.toString());
                pw.close();
            }
        }
        catch (Throwable ex)
        {
                //errors here are ignored
        }
        finally
        {
                // Runs even if logging or trace building threw, since those errors are swallowed
                // above, so the response always gets some error output.
                out.println(errMsg);
        }
    }
    finally
    {
        try
        {
                // Perf end and dump run between useTransaction and commit, so whatever they do
                // through the database context is committed together, or rolled back by the catch;
                // cleanUp runs again in the inner finally on both paths.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
        }
        catch (Throwable th)
        {
                ctx.getDBContext().rollback();
                th.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", th);
        }
        finally
        {
                ctx.getDBContext().cleanUp();
        }
        // Pairs with registerJSP above and runs whether or not the page body threw.
        FuzaoThread.unregisterThread();
    }

    // Builds a query string from the forward parameters: the first gets "?" and the rest "&", so
    // {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order, with keys and values appended as
    // they are.
    if ((null != ctx) &&
        (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer extraParams = new StringBuffer("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        if ((null != forwardParams) &&
            (forwardParams.size() > 0))
        {
            boolean firstParam = true;
            Iterator it = forwardParams.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (firstParam)
                {
                    extraParams.append("?" + key + "=" + value + "");
                }
                else
                {
                    extraParams.append("&" + key + "=" + value + "");
                }
                firstParam = false;
            }
        }
        // Drops the buffered page so only the forward target's output reaches the client.
        out.clear();
            
                 pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + extraParams.toString());
        return;
    }

        out.print("\n");
        out.print("\n");
        out.print("\n");
    }
    catch( Throwable e ) {
        // Pops nested body writers until the original writer is current, then the container's
        // page-exception handling takes over.
        while (out != null && out != _originalOut)
            out = pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(e);
    }
}
}
