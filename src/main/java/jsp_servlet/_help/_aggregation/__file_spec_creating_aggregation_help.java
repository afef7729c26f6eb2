/*
 * Serves a static help page on creating a file specification, but only to a signed-in session.
 * _jspService sets no-cache headers and the content type, then reuses or creates the per-session
 * AustinContext under the session lock. If the security context is invalid, it forwards to the
 * login page. Otherwise it registers the thread, starts a performance timer, checks view access
 * for subMenu and writes the HTML; in a finally block it stops the timer, commits or rolls back
 * the database context and unregisters the thread. After that it follows any forward URL stored in
 * the GUI context, and _isStale and _staticIsStale report whether the page or any of its four
 * includes has changed.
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

/**
 * A servlet page whose only request entry point is _jspService; StaleIndicator lets the container
 * ask it whether its sources changed.
 */
public final class __file_spec_creating_aggregation_help extends JspBase
    implements StaleIndicator
{

    /**
     * Checks the page and each included resource against its recorded stamp and returns true at
     * the first stale one. The servlet context is cast to StaleChecker, so a context that does not
     * implement it throws ClassCastException here.
     */
    public boolean _isStale()
    {
        StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();
        if(sc.isResourceStale("/help/aggregation/file_spec_creating_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Makes the same five checks as _isStale, but with the checker passed in, so no instance is
     * needed. The two lists repeat each path and stamp, so adding or removing an include means
     * editing both.
     */
    public static boolean _staticIsStale(StaleChecker sc)
    {
        if(sc.isResourceStale("/help/aggregation/file_spec_creating_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        // The arguments ask for a session, an 8192-char buffer and autoflush; the later
        // out.clear() calls before a forward can only discard output that is still in this buffer.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Keeps the outermost writer so the outer catch can pop any nested body writers back to it
        // before reporting the exception.
        JspWriter jsptmpout = out;
        // Passing true creates a session when none exists, so session is never null for the ctx
        // lookup below.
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
 
// to disallow caching
			response.setHeader("Pragma", "no-cache");    // HTTP 1.0  
			// An Expires value of -1 is not a valid HTTP date, and caches treat such a value as
			// already expired.
			response.setHeader("Expires", "-1"); 
			response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1
		
out.print("\n\n");
out.print("\n\n");
 // The charset comes from Const.CHARSET_VALUE and is set before any page content is written.
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
out.print("\n");
// Double-checked lookup: the unsynchronized read is the fast path, and the second read inside
// synchronized(session) keeps two concurrent first requests of one session from each storing their
// own AustinContext.
AustinContext ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        synchronized (session) {
                            ctx = (AustinContext) session.getAttribute("ctx");
                            if (ctx == null) {
                                ctx = new AustinContext();
                                session.setAttribute("ctx", ctx);
                            }
                        }
                    }
                
out.print("\n");
// For an invalid security context, the request URI (via FuzaoRequest) goes through validateGotoURL
// and is stored with setJSPForwardURL before the login forward. Returning here skips the inner
// try, so neither the performance timer nor the thread registration has started and nothing needs
// cleanup.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                            HttpServletRequest request2 = new FuzaoRequest(request);
                            String url = ctx.getGUIContext().validateGotoURL(request2.getRequestURI());
                            ctx.getGUIContext().setJSPForwardURL(url); 
out.print("\n");
// The clear throws away the blank lines already buffered, since a forward cannot carry output
// written by this page.
out.clear(); pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                            return; 
}

        try
        {
            // This is paired with FuzaoThread.unregisterThread in the inner finally, so a request
            // that reaches this line reaches the unregister call on both normal and exception
            // paths.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            new FuzaoRequest(request);
            // The timer is reset and then started under "Page::" plus the page URL; the finally
            // block ends the same label before dumping.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
            // the page is denied when the user lacks view access or it is restricted to austin users; help pages stay open
            boolean noPrivilege = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && !((ISecurityAccessHandler) ctx.getSecurityContext())
                            .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
            // True only when the page is flagged for austin users and the current context is not
            // one.
            boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            // indexOf("HELP_") != 0 means the page id does not start with HELP_. For an id such as
            // "HELP_SYSTEM_X", indexOf returns 0, so ctx stays valid even when noPrivilege or
            // austinOnly is true.
            if ((noPrivilege || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                ctx.setValid(false);
            }
            // Records subMenu as the current sub menu in the GUI context for this session.
            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            ctx.getCompanyId();
out.print("\n\n");
out.print("\n");
out.print("\n");
// search_text uppercases the keyword and submits search_form, or alerts when the field is empty;
// isStringValid rejects only null and the empty string.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
// The search form's action comes from HelpTools.getURL for HELP_SYSTEM_HELP_SEARCH, so it follows
// whatever URL the context maps that id to.
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
// The help text is split across several print calls, sometimes mid-word ("choose " / "an", "X" /
// "ML"); the printed output joins them back into one page.
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How do I specify the format of a file I'm trying to import in Catalox?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nCreating a file specification is achieved by going through the following four steps:\n<ul>\n<li>Select Specification Type\n<li>Enter Specification Name\n<li>Specify File Format\n<li>Create Specification Details\n</ul>\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Select Specification Type</b><br>\nThe first step in creating a new file specification is to specify what type of specification\nis being created. In this case, clearly, the selection is \"File Spec\".\nCatalox can support various specification types, which will be described in other sections,\nand file specification is only one of them.\n<br>\n<br>\n<b>Enter Specification Name</b><br>\nThe second step is to enter a unique name for the new file specification. Again, it is best to\nchoose ");
out.print("an intuitive name for easier later retrieval.\n<br>\n<br>\n<b>Specify File Format</b><br>\nThe third step specifies what format the file uses. Catalox supports the following formats:\n<ul>\n<li>Character Delimited\n<li>Tab Delimited\n<li>Comma Separated Values (CSV)\n<li>Fixed Width\n<li>XML\n</ul>\n<br>\nUse Character Delimited for a file that uses a custom character to separate the fields\nin the incoming file. For example, a file could use the character # to separate the fields, as shown here.\n<br>\n<br>\nPART_NUMBER#SHORT_DESCRIPTION#PRICE\n1001#First Item #3.33\n1002#Second Item#2.45\n1003#Third Item#1.44\n<br>\n<br>\nUse Tab Delimited for a file that uses the TAB character to separate the fields in the incoming file.\n<br>\n<br>\nUse Comma Separated Values (CSV) for a file that uses the comma to separate the fields in the incoming file.\n<br>\n<br>\nUse Fixed Width for a file that uses a constant space for all fields in the incoming file.\nSuch a file is easily recognizable as all fields are nicely aligned in columns.\n<br>\n<br>\nUse X");
out.print("ML for a file that uses the XML format.\n<br>\n<br>\nFinally, if the incoming file has some descriptive text at the top that should not be imported,\nspecify how many lines at the top should be skipped (if any).\n<br>\n<br>\n<b>Create Specification Details</b><br>\nThe final step in creating a new file specification is to provide information on how the fields\nare ordered within the incoming file, one by one.  This involves naming each of the fields in the\nincoming file and providing attribute information on these fields, such as the field length and the data type.\nTo proceed with this step, click the \"Spec Details\" button BEFORE clicking the \"Back to New Feed\".\nThis step is necessary in order to save the file specification.\n<br>\n<br>\nTo add a field to the specification, click the + button next to the specification name,\nin this case \"New File Specification\". Simply enter the name of the field, and click the +\nbutton next to the name you entered. Do this as many times as required to enter the total\nnumber of fields fo");
out.print("und in the incoming file.\n<br>\n<br>\nTo specify additional field attributes (i.e. maximum length, required flag, data type, etc.),\nclick on the appropriate field name. This will display a table at the top of the window with a\nfew attributes already defined. To add or to modify an existing attribute, select the attribute from\nthe drop-down list on the left, and select or enter a value on the right, then click the +.\n<br>\n<br>\nA legend is provided at the bottom of the window to help in the process of creating a file specification.\nPlease note that not all the entries in the legend apply to the file specification, as some may apply only\nto a catalog or a marketplace specification.\n<br>\n<br>\nOnce the specification is complete, click the Save button, then the Close button.\nFinally, click the Back to New Feed to return to the main feed creation flow.\nSelect the newly created file specification, then click Select.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
// Trailing spacer paragraph after the help table, followed by blank lines.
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
        catch(Throwable e)
        {
            // By default, the error output is a script that sends the top window to the static
            // error page; only the branch below can replace it with a stack-trace view.
            String errMsg = "<script language=\"JavaScript\">\n"
                    + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                    + "</script>\n";
            try
            {
                // AustinException instances are not logged here; every other throwable is logged
                // under "jsp.footer" with its stack trace.
                if (!(e instanceof AustinException))
                    Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                // The default "" makes a missing key fail the equals check, and calling equals on
                // the "true" literal avoids a null receiver. Both the setting and ctx.isAustin()
                // must hold to show the trace.
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                {
                    // The stack trace is captured in memory; 1000 is only the starting capacity
                    // and the writer grows for longer traces.
                    CharArrayWriter ca = new CharArrayWriter(1000);
                    PrintWriter out1 = new PrintWriter(ca);
                    e.printStackTrace(out1);
                    errMsg = UtilBean.showError(ctx, ca.toString());
                    out1.close();
                }
            }
            catch (Throwable tt)
            {
            }
            finally
            {
                // Printing in finally means that if logging or building the detailed message
                // throws, the redirect script assigned above is still written.
                out.println(errMsg);
            }
        }
        finally
        {
            try
            {
                // clean up db context
                ctx.getDBContext().cleanUp();
                // The timer ends after the first DB cleanUp, so that cleanup counts toward the
                // page's measured time.
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                // The dump sits between useTransaction and commit; a throwable from any step in
                // this block leads to the rollback below.
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            }
            catch (Throwable e)
            {
                // Rolls back the DB context, prints the trace and logs it under "jsp.footer". The
                // inner finally then runs cleanUp either way.
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            }
            finally
            {
                // On the success path this is the second cleanUp call, since one already ran
                // before the timer ended.
                ctx.getDBContext().cleanUp();
            }
            // Unregisters the thread only after the DB context is cleaned, matching the
            // registerJSP call at the top of the inner try.
            FuzaoThread.unregisterThread();
        }
          
    // The forward is taken only after the inner finally has committed and unregistered, so the
    // target page starts with a cleaned DB context.
    if (null != ctx && null != ctx.getGUIContext()) {
       if (ctx.getGUIContext().isJSPForwardSet()) {
          StringBuffer sParamBuff = new StringBuffer("");
          HashMap paramHash = ctx.getGUIContext().getJSPForwardParams();
           // An empty or null parameter map leaves sParamBuff empty, so the forward uses the bare
           // URL.
           if (null != paramHash && paramHash.size() > 0) {
             Set jspForwardParams = paramHash.entrySet();
             int count = 0;
             for (Iterator iterator = jspForwardParams.iterator(); iterator.hasNext();) {
               Map.Entry me = (Map.Entry) iterator.next();
               String key = (String) me.getKey();
               String value = (String) me.getValue();
               // The first entry starts the query with "?" and later entries use "&"; for entries
               // a=1 and b=2 the suffix is "?a=1&b=2", ordered by HashMap iteration.
               if (count == 0) {
                 sParamBuff.append("?" + key + "=" + value + "");
               } else
                 sParamBuff.append("&" + key + "=" + value + "");
               count++;
             }
           }
          // The clear drops the rendered page from the buffer, because output already in the
          // buffer cannot be sent along with a forward.
          out.clear(); pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sParamBuff.toString());
          return; 
          }
       }
out.print("\n");
out.print("\n");
out.print("\n");
        }
        catch(Throwable t)
        {
            // Pops body writers until out is the original writer again, so handlePageException
            // writes to the top-level response writer.
            while ((out != null) && (out != jsptmpout))
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
    /**
     * Identifies this page in every ctx lookup here: the page URL, page id, access check and
     * current sub menu. It is static, so all instances share one value.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_FILE_SPEC_CREATE;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/file_spec_creating_aggregation_help.jsp#1 $";
    static final String cvsTagName = "$Name$";
}
