/*
 * Serves a help page about signing out. It sets no-cache headers and gets or creates a context
 * object stored in the session. Users whose security context is not valid are forwarded to the
 * login page; everyone else gets fixed HTML help text with a search script. Around the page body,
 * a performance log is begun and ended, then dumped and committed in a database transaction, with
 * a rollback if that fails. After rendering, any forward URL stored on the GUI context is
 * followed, with its parameters appended as a query string.
 */
package jsp_servlet._help._home;

import austin.error.AustinException;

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

/**
 * Implementing StaleIndicator lets the container ask _isStale whether the page or any fragment it
 * includes has changed since the recorded timestamps.
 */
public final class __signout_home_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Selects this page's entry for every later lookup: page URL, page ID, access action, the flag
     * that limits a page to isAustin contexts, and the current sub-menu.
     */
    static int  subMenu  =  austin.locale.ResourceList.HELP_SYSTEM_SIGNOUT;

    static final String  cvsHeader = 
			"$Header: //depot/dev/release/4_2_0/main/public_html/help/home/signout_home_help.jsp#1 $";
    static final String cvsTagName =
			"$Name$";

    /**
     * Returns true at the first of the five resources the servlet context reports stale, and false
     * only if none is. The servlet context must be usable as a StaleChecker for the cast to
     * succeed.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker _sc =
        (weblogic.servlet.jsp.StaleChecker)(((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext());
        Object _oti = null;
        long _tti = 0L;
        if (_sc.isResourceStale("/help/home/signout_home_help.jsp", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;


        return false;
    }

    /**
     * Static form of the same five checks, with the checker passed in, so no page instance is
     * needed.
     */
    static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _sc) {
        Object _oti = null;
        long _tti = 0L;
        if (_sc.isResourceStale("/help/home/signout_home_help.jsp", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;


        return false;
    }

    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
				throws IOException, ServletException {
        javax.servlet.ServletConfig config = ((weblogic.servlet.jsp.JspBase)this).getServletConfig();
	javax.servlet.ServletContext application = config.getServletContext();
        Object  page           = this;
	PageContext                   pageContext = null;
	JspWriter                     out         = null;
        HttpSession                   session;
	{
	    // The arguments give no error page, a session, an 8192-byte buffer and autoflush. Because
	    // output is buffered, the out.clear() calls before each forward can discard what has been
	    // printed, as long as the buffer has not been flushed.
	    pageContext = JspFactory.getDefaultFactory().getPageContext(this,
			    request, response, null, true, 8192, true);
	    out         = pageContext.getOut();
	    // Kept so the outer catch can pop any nested body writers back to this one before it
	    // handles the exception.
	    JspWriter _originalOut        = out;
	    // Passing true creates a session if none exists, so session is non-null for the context
	    // lookup below.
	    session = request.getSession(true);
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
 
    response.setHeader("Pragma", "no-cache"); 
    response.setHeader("Expires", "-1");   
    response.setHeader("Cache-Control", "no-cache"); 
 
out.print("\n\n");
out.print("\n\n");
response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
out.print("\n"); 

austin.context.AustinContext  _ctx = null;

{
// The first read takes no lock, so once the context exists, requests in the session skip
// synchronisation.
_ctx   = (austin.context.AustinContext) session.getAttribute("ctx");

// create the context once per session, checking again under the lock
if (_ctx==null)
{
synchronized( session ) 
{
	// Read again inside the lock, so if two first requests race, only one creates and stores a
	// context and the other picks it up.
	_ctx   = (austin.context.AustinContext) session.getAttribute("ctx");

	if (_ctx==null)
	{
		_ctx = new austin.context.AustinContext();
		session.setAttribute("ctx", _ctx );
	}
}
}
}
out.print("\n");


 
    // On this path the try/finally below is never entered, so the thread registration, performance
    // log and database cleanup do not run. The validated request URI is stored as the forward URL
    // before the request goes to the login page.
    if(!((austin.security.interfaces.ISecurityAuthenticationHandler)_ctx.getSecurityContext()).isValid()) { 
        HttpServletRequest _rq = new austin.appsvr.current.context.FuzaoRequest(request); 
        String _gurl = _ctx.getGUIContext().validateGotoURL(_rq.getRequestURI()); 
        
        _ctx.getGUIContext().setJSPForwardURL(_gurl); 

out.print("\n"); 

        // forward needs an uncommitted response; clearing drops the newlines buffered so far.
        out.clear(); 
        pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(_ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
        return; 
    } 
    try { 
        // Paired with unregisterThread in the finally block, so registration is undone even when
        // the body throws.
        austin.util.FuzaoThread.registerJSP(_ctx.getPageURL(subMenu)); 
        HttpServletRequest _rq = new austin.appsvr.current.context.FuzaoRequest(request); 
        // begin and the later end use the same "Page::" plus page URL label; the two strings must
        // stay identical.
        _ctx.getPerfLog().reset(); 
        _ctx.getPerfLog().begin(new StringBuffer().append( "Page::" ).append( _ctx.getPageURL(subMenu) ).toString()); 
        // Despite its name, this is true when the view check fails. It requires that subMenu is
        // neither NO_PRIVILEGE nor SIGN_OUT, that the security context denies the "<pageId>__view"
        // action, and that the page is not one of the exempt pages listed. For example, page ID
        // "X" checks action "X__view".
        boolean user_has_access =  (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)
             && (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
             && !(((austin.security.interfaces.ISecurityAccessHandler)_ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId((new StringBuffer()).append(_ctx.getPageId(subMenu)).append("__view").toString())) 
                || (subMenu == austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) 
                || (subMenu == austin.locale.ResourceList.PAGE_OBJ_RENDERER)
                || (subMenu == austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) 
                || (subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)); 
 
        // True when the page is flagged for isAustin contexts only and this context is not one.
        boolean page_not_enabled = _ctx.getPageAustinOnlyFlag(subMenu) && !_ctx.isAustin(); 
  
        // Invalidation is skipped only when the page ID starts with "HELP_"; indexOf returns -1 or
        // a later index for any other ID. For example, "HELP_SIGNOUT" gives 0 and keeps the
        // context valid.
        if ((user_has_access || page_not_enabled)&&(_ctx.getPageId(subMenu).indexOf("HELP_") != 0)) 
  
        { 
            // invalidate security context 
            _ctx.setValid(false); 

        } 
 
        _ctx.getGUIContext().setCurrentSubMenu(subMenu); 
        int company_id = _ctx.getCompanyId(); 

out.print("\n\n");
out.print("\n");   
out.print("\n");        
// search_text uppercases a non-empty keyword and submits search_form, otherwise it shows an alert.
// It always returns false, so the calling link does not navigate.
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
"");
out.print("\n");   
out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
// The search form posts to the help URL for HELP_SYSTEM_HELP_SEARCH, resolved through the context.
out.print( String.valueOf(  austin.help.HelpTools.getURL(_ctx, austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH ) ) );
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I log out of Contoso?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n\tAt the top of the screen, to the right of the main navigation tabs, a Sign Out link/button is provided, to exit the application\n    from any product page. For security reasons it is important to always use the Sign Out function to quit the application.\n      </p>\n    </td>\n  </tr>\n\n</table>\n\n");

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

} catch(Throwable tt) {
// The default error output is a script that sends the top window to the static error page. It is
// built before the nested try so it exists even if building the detailed view fails.
String errorScript = new StringBuffer().append( "<script language=\"JavaScript\">\n" +
"top.document.location.href = \"" ).append( austin.menu.Tools.getURL(_ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)  ).append(  "\"\n" +
"" ).append(  "</script>\n" ).toString();
try
{
// Only non-AustinException throwables are logged here.
if(!(tt instanceof AustinException)) austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", tt);
	// The stack trace replaces the redirect script only when the configuration value
	// "exception_visible" equals "true" and the context reports isAustin.
	if ("true".equals(austin.util.Configuration.getValue("exception_visible", ""))&& _ctx.isAustin())
	{
		java.io.CharArrayWriter buf = new java.io.CharArrayWriter(1000);
		java.io.PrintWriter pw = new java.io.PrintWriter(buf);
		tt.printStackTrace(pw);
		errorScript = austin.jspTools.UtilBean.showError(_ctx, buf.toString());
		pw.close();
	}
}
catch (Throwable te) {}
finally
{
// Runs even if logging or building the trace failed, printing whichever script errorScript holds
// at that point.
out.println(errorScript);
}
} finally {
	try
	{
	    // Order: clean up, end the timer, start a transaction, dump the log, commit, so the dump
	    // runs inside the transaction that is committed. Any failure rolls back, and the finally
	    // block cleans up again.
	    _ctx.getDBContext().cleanUp();
	    _ctx.getPerfLog().end(new StringBuffer().append( "Page::" ).append( _ctx.getPageURL(subMenu) ).toString()); 
            _ctx.getDBContext().useTransaction();
	    _ctx.getPerfLog().dump();
	    _ctx.getDBContext().commit();
	}
	catch (Throwable tt)
	{
	    _ctx.getDBContext().rollback();
            tt.printStackTrace();
            austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
	}
	finally
	{
	    _ctx.getDBContext().cleanUp();
	}
    // Runs after the database work whether it succeeded or not.
    austin.util.FuzaoThread.unregisterThread();
}

   		// Reached after the body completes or its error has been handled. The null checks on _ctx
   		// and its GUI context guard this step.
   		if(  (null != _ctx) && (null != _ctx.getGUIContext()) && _ctx.getGUIContext().isJSPForwardSet()  ) 
   		{ 

    
           StringBuffer  _addParam = new StringBuffer("");
           // Entries are cast to String below; a key or value of another type throws
           // ClassCastException, which the outer catch hands to the page exception handler.
           HashMap valueMap = _ctx.getGUIContext().getJSPForwardParams();

           // append the forward parameters as a query string
           if( (null != valueMap) && (valueMap.size() > 0) ) {
               int jpcnt=0;
               Set entries = valueMap.entrySet();
               Iterator it = entries.iterator();
	       while(it.hasNext())
	       {
		   Map.Entry me = (Map.Entry)it.next();
		   String mekey = (String)me.getKey();
		   String mevalue = (String)me.getValue();
                   
                   // The first entry starts with "?" and later ones with "&". For example, {a=1,
                   // b=2} gives "?a=1&b=2", in HashMap iteration order rather than insertion
                   // order.
                   if(0 == jpcnt) {
                       _addParam.append( new StringBuffer().append("?").append(mekey).append("=").append(mevalue).append("").toString() );                                            
                   } else {                        
                       _addParam.append( new StringBuffer().append("&").append(mekey).append("=").append(mevalue).append("").toString() );                                         
                   }
                   jpcnt++;
               }               
           }

   			// Clears the buffer for the same reason as before the login forward: forward needs an
   			// uncommitted response.
   			out.clear(); 
            pageContext.forward( new StringBuffer().append(  _ctx.getGUIContext().getJSPForwardURL()   ).append(  _addParam.toString()  ).toString() ); 
            return; 
        } 
 

out.print("\n");
out.print("\n");
out.print("\n");
 

	    } catch(Throwable tv) {
	        while ((out!=null) && (out!=_originalOut)) out = pageContext.popBody();
	        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(tv);
	    }
    }
}
}
