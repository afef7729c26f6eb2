/*
 * Serves a help page that explains data sources for importing data, as a WebLogic servlet page.
 * Each request gets or creates a per-session context and forwards to the login page when
 * authentication fails. Otherwise it registers the page with the request thread, times it in a
 * performance log, checks view access and writes static HTML. An error during rendering is
 * replaced by a script that sends the browser to an error page. A finally block then closes the
 * database work and timing, and only after that is a forward stored in the context honoured, with
 * its parameters appended as a query string.
 */
package jsp_servlet._help._aggregation;

import austin.appsvr.current.context.FuzaoRequest;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.IOException;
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

public final class __data_source_aggregation_help extends JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Resource key for this page. The page URL, page ID, access check and current-submenu setting
     * are all looked up with it, so changing it moves every one of those lookups to another entry.
     */
    static int subMenu = ResourceList.HELP_SYSTEM_DATA_SOURCE;

    final static String cvsHeader=
    "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/data_source_aggregation_help.jsp#1 $";

    final static String cvsTagName =
    "$Name:  $";

    // The page is stale when the JSP or any of its includes has changed
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        Object __prebeandecl1 = null;
        long __version = 0;
        if (sci.isResourceStale("/help/aggregation/data_source_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Runs the same five checks as _isStale, but with the checker passed in, so it needs no
     * instance; keep both resource lists identical when an include is added or removed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        Object __prebeandecl1 = null;
        long __version = 0;
        if (sci.isResourceStale("/help/aggregation/data_source_aggregation_help.jsp", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Writes the page for one request; the outer catch turns any escaping throwable into the
     * container's page-exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        this.getServletConfig().getServletContext();
        Object page  = this;
        // Gets a page context with an 8192-character buffer, autoflush and a session. The buffer
        // is what lets out.clear() below discard text already printed before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter toClient  = out;
        // Passing true creates a session when none exists, so session is never null for the
        // context lookup below.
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


            // The three headers ask browsers and proxies not to cache, so each view goes through
            // the authentication and access checks again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");
            out.print("\n\n");
             
            response.setContentType("text/html; charset="  + austin.util.Const.CHARSET_VALUE);

            out.print("\n");

    Object __prebeandecl2 = null;


// Double-checked lookup: the unsynchronized read handles the common case, and the second read
// inside the session lock makes concurrent first requests share one context instead of each
// storing its own.
austin.context.AustinContext ctx = (austin.context.AustinContext)session.getAttribute("ctx");
if(ctx == null){
    synchronized(session){
        ctx = (austin.context.AustinContext)session.getAttribute("ctx");
        if(ctx == null){
            ctx =new austin.context.AustinContext();
            session.setAttribute("ctx", ctx);
         }
     }
 }

            out.print("\n");

// AUTHENTICATION CHECK
if(!((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()){
    // The requested URI goes through validateGotoURL and is stored as the forward URL, so the
    // login flow has a target to return to.
    HttpServletRequest bWrappedRequest = new austin.appsvr.current.context.FuzaoRequest(request);
    String fixedGoToURL = ctx.getGUIContext().validateGotoURL(bWrappedRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(fixedGoToURL);

            out.print("\n");
 // Clears the buffered output so the forward starts with an empty response; the return skips the
 // rest of the page.
 out.clear();
    pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

 try{ 
    // Registers the page with the current thread; the outer finally unregisters it, so the two
    // calls stay paired whatever happens in between.
    austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest wrappedRequest = new FuzaoRequest(request);
    // Resets the performance log before starting this page's timer; the matching end call in the
    // finally uses the same "Page::" label.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" +  ctx.getPageURL(subMenu));



   // SECURITY CHECK
   boolean isValid = true;
   // isValid becomes false only when the page is not one of the exempt pages and the user lacks
   // the page ID plus "__view" access. Because of short-circuiting, hasAccess is called only for
   // pages that pass the first two exemptions.
   if  ((subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
                !((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))&&
                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                (subMenu !=  ResourceList.PAGE_OBJ_SIGN_OUT))
            isValid = false;
   // Passes when the page is not flagged for that group only, or when ctx.isAustin() is true.
   boolean isAustinTest = !ctx.getPageAustinOnlyFlag(subMenu)||ctx.isAustin();
   // A failed check only marks the context invalid, and only for page IDs that do not begin with
   // "HELP_" (indexOf must return 0 to skip). For example, an ID starting with "HELP_" leaves the
   // context valid, while "ADMIN_HELP_X" gives indexOf 6 and is marked invalid. This method keeps
   // rendering either way.
   if(!isValid || !isAustinTest ){
      if(ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        ctx.setValid(false);
    }

    // Records this page as the current submenu in the GUI context before any HTML is written.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    ctx.getCompanyId();

            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
            out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
            // The search form's action is filled with the URL that HelpTools resolves for the
            // help-search key.
            out.print( String.valueOf(austin.help.HelpTools.getURL(ctx,austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
            out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
            out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>What is a data source?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p><br>\nA data source is a Trigo Entity that defines how data will be imported into Trigo.\nExternal data can originate from various locations or databases and be accessed in a number of different ways.\n    From example you might want to import data from a database, a file found on an FTP server, or data from your local\n    file system. Each of these options require specific configuration parameters in order to access the data.\n    A Data Source encapsulates these parameters, and lets them be manipulated as a single named entity so that\n    once the source details are setup it can be re-used throughout the product.\n\n\n<br>\n<br>\nTo create a new data source, click on the New button on the rightmost part of the line (existing data sources can also be\nmodified using the edit tool button).<br>\n<br>\nThe steps of creati");
            out.print("ng a new data source include specifying a name for the data source.\nAs in the case of a feed, the name should be as explanatory as possible. ex: \"<i>Upload through Browser</i>\" or \"<i>Retrieve by FTP</i>\".\n<br>\n<br>\nThe following step identifies the data source type. Possible data sources include the following:<br><br>\n      </p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<b>Have Trigo retrieve via FTP</b><br>\nBy selecting this option, the user is telling Trigo to connect to a specified FTP server to\nretrieve the data file to be uploaded. Trigo requires the user to specify the following\n    additional information so that it can connect to the FTP server and retrieve the correct file:\nthe server address and port number, the username and password, the file name\nand directory in which it is located.\n<br><br>\n<b>Upload via Web Browser</b><br>\nThis option is used to manually import a file into Trigo using the \"Browse\" function of the browser\nto explore and select a file residing on your hard disk or on any network accessible drive.\n<br>\n<br>\n<b>Take from Document Store (including FTP)</b><br>\nAs described in Management section of this help engine, the Document Store is an area of Trigo\nthat stores every single document that has either been imported into Trigo or that has been\ngenerated by Trigo for export. It is therefore possible to fetch files from that document store into a feed.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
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
 catch(java.lang.Throwable e){


                  // Builds a default reply: a script that sends the top-level window to the static
                  // error page, which replaces the half-rendered page.
                  String err=(new StringBuffer()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();


           try{           

               // AustinException instances are not logged here; every other throwable is logged
               // under "jsp.footer" with its stack trace.
               if(!(e instanceof AustinException)){
               Logger.getLogger("jsp.footer").error("Not an AustinException",e);
               }
               // The full stack trace is shown only when the "exception_visible" setting is
               // exactly "true" and ctx.isAustin() holds; a missing setting defaults to empty and
               // keeps the plain redirect.
               if("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()){


                // Captures the stack trace as text so showError can format it in place of the
                // redirect script.
                java.io.CharArrayWriter caw = new java.io.CharArrayWriter(1000);
                java.io.PrintWriter pw = new java.io.PrintWriter(caw);
                e.printStackTrace(pw);
                err = austin.jspTools.UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
          }
          catch(java.lang.Throwable all){} 

          finally{
             // Always prints err, either the redirect script or the formatted trace, even when
             // building the trace failed.
             out.println(err);
           }            

 } 
 finally {
    try{
        // Cleans the database context first, then ends the page timer and dumps the performance
        // log between useTransaction and commit. A failure anywhere in that sequence rolls back
        // and is logged rather than thrown.
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" +  ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
   
    }
    catch(Throwable allExc){
        ctx.getDBContext().rollback();           
        allExc.printStackTrace();
        austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback",allExc);           

    }  finally{
        // Cleans up again on both success and rollback, so the database context is released after
        // the commit or rollback.
        ctx.getDBContext().cleanUp();           
    }
    // Unregisters the thread after the database work, matching the registerJSP call at the start
    // of the page.
    austin.util.FuzaoThread.unregisterThread();
 }

// Runs after the finally, so any forward a page action requested happens only once the database
// work is committed or rolled back.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
    StringBuffer buf = new StringBuffer("");
    
    HashMap params = ctx.getGUIContext().getJSPForwardParams();
    Set paramSet;
    int i = 0;
    // Adds "?" before the first pair and "&" before the rest; i grows once per entry. For example,
    // parameters a=1 and b=2 give "?a=1&b=2" or "?b=2&a=1", because HashMap order is not fixed.
    // Keys and values are appended exactly as stored.
    if(null != params && params.size() > 0){
    	paramSet =  params.entrySet();
    	for( Iterator it = paramSet.iterator();it.hasNext();){
    		Map.Entry entry = (Map.Entry) it.next();
    		String key = (String) entry.getKey();
    		String value = (String) entry.getValue();
            if(i==0)
                buf.append((new StringBuffer()).append("?").append(key).append("=").append(value).append("").toString());
            else
                buf.append((new StringBuffer()).append("&").append(key).append("=").append(value).append("").toString());
                i++;
    	}
    }
    

        // Discards buffered page output so the forward target writes into an empty response.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
        return;

   }

            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable e) {
            // Pops any nested body writers until out is again the original writer, so the
            // exception handler writes to the client stream.
            while ((out != null) && (out != toClient))
                out = pageContext.popBody();

            ((PageContextImpl)pageContext).handlePageException(e);
        } // end of JSP Service method catch
    } // end of JSP Service method

}
