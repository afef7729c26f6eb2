/*
 * Serves a help page that explains how to log in, and checks the session first. The security
 * context is kept in the session; it is read there or created and stored. If that context is not
 * valid, the request URI is saved as the return address and the request is forwarded to the login
 * page. Otherwise the page registers its thread, starts a performance timer and checks access,
 * then writes fixed HTML. In a finally block the page always closes database and performance
 * bookkeeping and unregisters the thread. After that it may forward to a URL that was stored on
 * the GUI context.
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
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.utils.StringUtils;

/**
 * The servlet container calls _isStale to decide whether to reload this class, and calls
 * _jspService once for each request.
 */
public final class __login_home_help extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * This resource id drives the page URL, page id, access check, performance label and current
     * submenu below. The field is static and not final, so a change to it affects every request
     * served by this class.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_LOGIN;

    static final String cvsHeader =
        "$Header: //depot/dev/release/4_2_0/main/public_html/help/home/login_home_help.jsp#1 $";

    static final String cvsTagName =
        "$Name$";

    /**
     * Returns true at the first of five resources the checker reports as stale: the page itself
     * and the four fragments it includes, each with its own recorded timestamp.
     */
    public boolean _isStale() {
        StaleChecker s = (StaleChecker) this.getServletConfig().getServletContext();
        Object o = null;
        long lastModified = 0;
    
        if (s.isResourceStale("/help/home/login_home_help.jsp",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/help/help_header.jsp.include",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/help/help_footer.jsp.include",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0")) return true;
        return false;     
    }

    /**
     * Runs the same five checks as _isStale, but with a checker passed in, so no page instance is
     * needed.
     */
    public static boolean _staticIsStale(StaleChecker s) {
        Object o = null;
        long lastModified = 0;
    
        if (s.isResourceStale("/help/home/login_home_help.jsp",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/utils/login.jsp.include",1130213803000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/help/help_header.jsp.include",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/help/help_footer.jsp.include",1130213780000L, "7.0.2.0")) return true;
        if (s.isResourceStale("/utils/login_footer.jsp.include",1130213803000L, "7.0.2.0")) return true;
        return false;     
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request,
                javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        this.getServletConfig().getServletContext();
        Object o = null;

        __login_home_help page = this;
        javax.servlet.jsp.JspFactory _jspxFactory =
        javax.servlet.jsp.JspFactory.getDefaultFactory();
        // The arguments give no error page, a session, an 8192-byte output buffer and autoflush.
        javax.servlet.jsp.PageContext pageContext =
        _jspxFactory.getPageContext(this, request, response,
                      null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Holds the top-level writer, so the outer catch can pop any nested body writers back down
        // to it.
        JspWriter localOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);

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

// The three headers cover HTTP/1.0 and HTTP/1.1 caches, so each view reaches the server and runs
// the login check again.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

// make sure our content type is set up right.
out.print("\n\n");













out.print("\n\n");


        // This works after the earlier prints only because they are still in the 8192-byte buffer
        // and the response is not yet committed.
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");
AustinContext ctx = null;
// This is a double-checked read. The unlocked read serves the common case. Under the session lock
// it reads again, so two concurrent first requests cannot each create and store a separate
// context.
ctx = (AustinContext)session.getAttribute("ctx");
if(ctx == null)
    synchronized(session)
    {
        ctx = (AustinContext)session.getAttribute("ctx");
        if(ctx == null)
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
out.print("\n");
// An invalid security context means the user is not logged in, so the page does not render.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
        {
            String sReqURI;
            HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
            sReqURI = fuzaoRequest.getRequestURI();
            // Stores the requested URI, after validateGotoURL has run on it, as the forward target
            // the login flow can return to.
            ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(sReqURI));
out.print("\n");
            // Discards the buffered newlines, because a servlet forward throws
            // IllegalStateException once the response is committed.
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
        }
        else
        {
            try
            {
                // This registration is undone by FuzaoThread.unregisterThread in the finally block
                // near the end, on both the normal path and the error path.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                HttpServletRequest rewrapedRequest = new FuzaoRequest(request);
                // The timer is reset and then begun under a label. The finally block ends it under
                // the same label, built from the same subMenu.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                boolean accessOk = false;
                // The first matching branch grants access. Only one branch calls hasAccess, and it
                // looks up the object-action id for the page id plus "__view".
                if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) accessOk = true;
                else if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) accessOk = true;
                else if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) accessOk = true;
                else if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) accessOk = true;
                else if (subMenu == ResourceList.PAGE_OBJ_RENDERER) accessOk = true;
                else if (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) accessOk = true;
                else if (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) accessOk = true;

                // An Austin-only page fails this check when the user is not Austin, even if access
                // was granted above.
                boolean austinPageCheck = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (!accessOk || austinPageCheck)
                {
                    // An indexOf result of 0 means the page id starts with "HELP_". For such pages
                    // a failed check leaves the context valid; any other page marks it invalid.
                    if (ctx.getPageId(subMenu).indexOf("HELP_") == 0)
                    {
                        ; // allow around the security for help pages
                    }
                    else
                    {
                        ctx.setValid(false);
                    }
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);


int currentCompanyId = ctx.getCompanyId();

out.print("\n\n");
out.print("\n");
out.print("\n");
// isStringValid rejects only null or an empty string, so a value of one space passes. search_text
// upper-cases the text before it submits the form, and it returns false so the link does not
// navigate.
out.print("<script>\n" +
    "// check if string has a space in it!\n" +
    "// returns true if sText is a valid string\n" +
    "function isStringValid(sText) {\n" +
    "\tif (sText == null || sText == \"\")\n" +
    "        return false;\n" +
    "\n" +
    "    //    for (var i=0; i<sText.length; i++) {\n" +
    "    //        var c = sText.charAt(i);\n" +
    "    //        if (c == '')\n" +
    "    //            return false;\n" +
    "    //    }\n" +
    "    return true;\n" +
    "}\n" +
    "\n" +
    "function search_text() {\n" +
    "    var f = document.search_form;\n" +
    "    var text = f.input_text.value;\n" +
    "    if (isStringValid(text)) {\n" +
    "        f.input_text.value = text.toUpperCase();\n" +
    "        f.submit();\n" +
    "    }\n" +
    "    else {\n" +
    "        alert(\"Please provide a keyword to perform a search\");;\n" +
    "    }\n" +
    "    return false;\n" +
    "\n" +
    "}\n" +
    "</script>\n" +
    "\n" +
    "      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n" +
    "        <tr>\n" +
    "          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n" +
    "            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n" +
    "              <tr>\n" +
    "\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n" +
        "                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n" +
        "                <td>\n" +
        "<!--\n" +
        "                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n" +
        "                  <tr>\n" +
        "                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n" +
        "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
        "                    <td valign='middle' width='10' nowrap>\n" +
        "                        <form name='search_form' method=post action='");
// The search form posts to the URL that HelpTools resolves for the help-search resource.
out.print( String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)) );
out.print("'>\n" +
        "                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n" +
        "                    </td>\n" +
        "                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n" +
        "\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n" +
        "                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n" +
        "                  </tr>\n" +
        "                </table>\n" +
        "\n" +
        "-->\n" +
        "                </td>\n" +
        "              </tr>\n" +
        "            </table>\n" +
        "<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n" +
        "          </td>\n" +
        "        </tr>\n" +
        "      </table>\n" +
        "<br>");
// Static help text that answers the login question.
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
        "  <tr>\n" +
        "    <td span class=\"subtitle\">\n" +
        "      <br><p>How can I login to Corvalis?</p><br>\n" +
        "    </td>\n" +
        "  </tr>\n" +
        "  <tr>\n" +
        "    <td span class=\"body\">\n" +
        "      <p>\n" +
        "Corvalis is a web-based application. It can be accessed through a Browser. To start using Corvalis,\n" +
        "simply type <a href=\"http://www.corvalis.example/\">http://www.corvalis.example/</a> in your browser and click on Customer Login\n" +
        "on the upper-right portion of the page.\n" +
        "<br>\n" +
        "<br>\n" +
        "Upon seeing the login screen, enter the username and password you have been provided with, and your supplier company\n" +
        "code.\n" +
        "      </p>\n" +
        "    </td>\n" +
        "  </tr>\n" +
        "</table>\n" +
        "\n");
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
              // By default, the error output is a script that sends the top window to the static
              // error page.
              String errorStr = "<script language=\"JavaScript\">\n" +
                  "top.document.location.href = \"" +
                  Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                  "</script>\n";

              try {
                // Only throwables that are not AustinException are logged here.
                if (!(t instanceof AustinException)) {
                  Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                }

                // A stack trace replaces the redirect only when the setting is exactly "true" and
                // the user is Austin. For example, a value of "TRUE" fails the case-sensitive
                // equals check and keeps the redirect.
                if ("true".equals(Configuration.getValue(
                  "exception_visible", "")) && ctx.isAustin()) {
                  // The stack trace goes into an in-memory writer so it can be passed to
                  // UtilBean.showError as a string.
                  CharArrayWriter cw = new CharArrayWriter(1000);
                  PrintWriter pw = new PrintWriter(cw);
                  t.printStackTrace(pw);
                  errorStr = UtilBean.showError(ctx, cw.toString());
                  pw.close();
                }
              } catch (Throwable ignored) {
              } finally {
                // Any failure while the error text is built is swallowed. This finally block still
                // prints whichever errorStr was last assigned, either the redirect script or the
                // stack-trace markup.
                out.println(errorStr);
              }
            } finally {
                // The order is: clean up page database work, end the timer, open a transaction,
                // dump the performance log, and commit. If any step throws, the transaction is
                // rolled back, and cleanUp runs in every case.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t)
                {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                }
                finally {
                    ctx.getDBContext().cleanUp();
                }

                // Runs after the database bookkeeping whether rendering succeeded or failed.
                FuzaoThread.unregisterThread();
            }
            // A forward URL set on the GUI context overrides the rendered page. The null checks
            // guard each step of the chain.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                String paramStr = "";
                HashMap<String,String> params = ctx.getGUIContext().getJSPForwardParams();
                // Builds the query string with "?" before the first pair and "&" before each later
                // one. For example, {a=1, b=2} gives "?a=1&b=2", in the HashMap's iteration order.
                // An empty or null map adds nothing.
                if (null != params && params.size() > 0) {
                    int j = 0;
                    for(java.util.Map.Entry mapEntry : params.entrySet()) {
                        String key = (String)mapEntry.getKey();
                        String value = (String)mapEntry.getValue();
                        if (j == 0)
                            paramStr += new StringBuffer().append("?").append(key).append("=").append(value).append("").toString();
                        else
                            paramStr += new StringBuffer().append("&").append(key).append("=").append(value).append("").toString();
                        j++;
                    }
                }
                // Drops everything written so far, so the forward is not refused because the
                // response was already committed.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramStr);
                return;
            }


out.print("\n");
}
out.print("\n");
out.print("\n");


        } catch (Throwable t) {
            // Pops any nested body writers until out is again the top-level writer. Then the
            // container's page-exception handling takes over.
            while (out != null && out != localOut)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
