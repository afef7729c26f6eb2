/*
 * Serves the enterprise start page as a two-column frameset: it loads or creates the session's
 * context, checks login and page permission, then picks a navigation URL and a start-page URL and
 * writes them into the FRAME src attributes. Control leaves early by forwarding to the login page
 * when the security context is invalid, or to the no-privilege page on a denial. Whenever the
 * inner try is entered, its finally closes database work, records the performance log in its own
 * transaction and unregisters the thread, and only then is a pending forward on the GUI context
 * followed. _isStale and _staticIsStale report whether the page or either of its two include files
 * has changed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.logger.Logger;
import austin.util.FuzaoThread;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

public final class __trigo_enterprise extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  

   /**
    * Page object id that feeds the permission check, the performance-log label, the registered JSP
    * URL and the current sub-menu.
    */
   static int subMenu=austin.locale.ResourceList.PAGE_OBJ_TRIGO_ENTERPRISE;
   static String leftframeurl="";
   static String rightframeurl="";


  /**
   * Returns true on the first of the three resources reported stale against its recorded
   * timestamp; false means none of them changed.
   */
  public boolean _isStale() {
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    weblogic.servlet.jsp.StaleChecker isv = (weblogic.servlet.jsp.StaleChecker) application;
    java.lang.Object page = null;
    long lastModified = 0;
    // handle _isStale for /trigo_content/trigo_enterprise.jsp
    
    if (isv.isResourceStale("/trigo_content/trigo_enterprise.jsp",1130213831000l, "7.0.2.0")) return true;
    // handle _isStale for /utils/login.jsp.include
    
    if (isv.isResourceStale("/utils/login.jsp.include",1130213803000l, "7.0.2.0")) return true;
    // handle _isStale for /utils/login_footer.jsp.include
    
    if (isv.isResourceStale("/utils/login_footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
    return false;
  }
  // handle _staticIsStale for /trigo_content/trigo_enterprise.jsp

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.lang.Object page = null;
    long lastModified = 0;
    // Same three checks as _isStale, but against a checker passed in instead of the servlet
    // context, so no instance is needed.
    if (checker.isResourceStale("/trigo_content/trigo_enterprise.jsp",1130213831000l, "7.0.2.0")) return true;
    // handle _staticIsStale for /utils/login.jsp.include
    
    if (checker.isResourceStale("/utils/login.jsp.include",1130213803000l, "7.0.2.0")) return true;
    // handle _staticIsStale for /utils/login_footer.jsp.include
    
    if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
    return false;
  }


  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    java.lang.Object page = this;
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // Page context with a session and an 8192-char auto-flushing buffer; the buffer is what lets
    // clear() discard earlier output before each forward below.
    javax.servlet.jsp.PageContext pageContext= _jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
    javax.servlet.jsp.JspWriter _JspPageWriter__ = pageContext.getOut();
    javax.servlet.jsp.JspWriter out = _JspPageWriter__;
    // get session
    javax.servlet.http.HttpSession session = request.getSession(true);
// Any Throwable escaping this block is handed to the container's page-exception handler at the end
// of the method.
try {
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n<html>\n<head>\n<title>Trigo Product Center v4.2</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    _JspPageWriter__.print(austin.util.Const.CHARSET_VALUE);
    _JspPageWriter__.print("\">\n</head>\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    // These three headers stop browsers and proxies from reusing a cached copy of the frameset.
    response.setHeader("Pragma", "no-cache" );
  response.setHeader("Expires", "-1" );
  response.setHeader("Cache-Control", "no-cache" );
    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n\n");
  response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
  _JspPageWriter__.print("\n");
   austin.context.AustinContext ctx = null; 
  // load context 
  ctx = (austin.context.AustinContext) session.getAttribute("ctx");
  // Double-checked creation: the unlocked read covers the usual case, and re-reading under the
  // session lock makes two concurrent first requests share one context instead of each storing its
  // own.
  if(ctx == null) { 
	synchronized(session) {// for concurrent access 
	   ctx = (austin.context.AustinContext) session.getAttribute("ctx"); 
	   if(ctx == null) { 
		 ctx = new austin.context.AustinContext(); 
		 session.setAttribute("ctx", ctx); 
	   } 
	} 
  }
  _JspPageWriter__.print("\n");

// Not logged in: the requested URI, passed through validateGotoURL, is kept as the post-login
// target, buffered output is dropped and the request goes to the login page.
if (!ctx.getSecurityContext().isValid()) {
	HttpServletRequest fReq = new FuzaoRequest(request);
	String rUrl = ctx.getGUIContext().validateGotoURL(fReq.getRequestURI());
	ctx.getGUIContext().setJSPForwardURL(rUrl);
    _JspPageWriter__.print("\n");
_JspPageWriter__.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}
// Filled in the inner try and written into the frameset later; they stay empty if that try fails
// before assigning them.
String leftframeurl="";
String rightframeurl="";
try {
    // Paired with unregisterThread at the end of the finally below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
       FuzaoRequest fReq = new FuzaoRequest(request);
    // The performance log is reset and started here for each request; it is ended and dumped in
    // the finally.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    boolean isInvalid = false;
     
    // Check permission 
    if(subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE 
        && (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) 
		&& !ctx.getSecurityContext().hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
		&& subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
		&& subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER
		&& subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
		&& subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) {
		// Denied only when the user lacks the "<pageId>__view" action and subMenu is none of the
		// exempt page objects listed.
		isInvalid = true;
	}
	// Check austin only flag
    if(ctx.getPageAustinOnlyFlag(subMenu)) {
        // Pages flagged for isAustin users are denied to everyone else, whatever the view
        // permission says.
        if(ctx.isAustin() == false) 
		   isInvalid = true;
	}
    // A denial marks the context invalid and goes to the no-privilege page. Pages whose id begins
    // with "HELP_" are never marked.
    if (isInvalid) {
	   // indexOf returning 0 means the id starts with HELP_; for those the denial falls through
	   // and the frameset is still built.
	   if(ctx.getPageId(subMenu).indexOf("HELP_") != 0) { // allow to get help screen 
          ctx.setValid(false); 
          _JspPageWriter__.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
          return;
	   }
	} 
	ctx.getGUIContext().setCurrentSubMenu(subMenu); 
      int companyId = ctx.getCompanyId();

    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
  
// The right frame comes from the user's start-page setting for DEFAULT_INSTANCE; checkString maps
// a missing value to "", so the empty check below switches to the collaboration console.
rightframeurl = austin.util.StringUtils.checkString(((austin.security.interfaces.IUserSettingMgr)ctx.getSecurityContext()).getUserSettingValue(austin.enum_.gen.UserSettingEnum.TRIGO_APPLICATIONS_AS_START_PAGE_ENUM.db, "DEFAULT_INSTANCE"), "");
leftframeurl = austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_CTG_LEFT_NAV_PANE);
if(austin.util.StringUtils.isEmpty(rightframeurl)) {
  rightframeurl = austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE);
}
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n\n");
  _JspPageWriter__.print("\n");

}
catch(java.lang.Throwable e)
{
  // Default error output is a script that moves the top window to the static error page, replacing
  // the whole frameset instead of loading inside one frame.
  String output = ""
  + "<script language=\"JavaScript\">\n"
  + "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
  + "</script>\n";

  try
  {
    // Only non-AustinException errors are logged here.
    if(!(e instanceof austin.error.AustinException)) {
    austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
    }
    // The stack trace replaces the redirect script only when the exception_visible setting is
    // exactly "true" and the user isAustin.
    if("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
        java.io.CharArrayWriter errorBuffer = new java.io.CharArrayWriter(1000);
        PrintWriter p = new PrintWriter(errorBuffer);
        e.printStackTrace(p);
        output = austin.jspTools.UtilBean.showError(ctx, errorBuffer.toString());
        p.close();
    }
  }
  catch(java.lang.Throwable e2)
  {
    // an Exception within an Exception === bad bad bad
  }
  finally
  {
    // Written from finally so that some output is emitted even if building the detailed error
    // fails.
    _JspPageWriter__.println(output);
  }
}
finally
{
  try
  { 
    // Order matters: cleanUp closes the page's database work first, then the performance log is
    // ended and dumped inside a fresh transaction that is committed; any failure rolls that
    // transaction back, and the last cleanUp runs either way.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch (java.lang.Throwable e)
  {
    ctx.getDBContext().rollback();
    e.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
  }
  finally 
  { 
     ctx.getDBContext().cleanUp();
  }
   FuzaoThread.unregisterThread();
}



// A forward URL set on the GUI context takes priority over the frameset: its parameters become a
// query string and buffered output is discarded.
if (ctx != null 
  && ctx.getGUIContext() != null 
  && ctx.getGUIContext().isJSPForwardSet()) {
	StringBuffer buf = new StringBuffer("");
	java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();
	if (params != null && params.size() > 0) {
	    java.util.Set paramsSet =  params.entrySet();
		java.util.Iterator it = paramsSet.iterator();
		int counter = 0;
		java.util.Map.Entry me;
		String key, value;
		while (it.hasNext()) {
			me = (java.util.Map.Entry) it.next();
		    key = (String) me.getKey();
            value = (String) me.getValue();
			// The first entry gets "?", the rest "&": params {a=1, b=2} give "?a=1&b=2", in the
			// HashMap's iteration order, with keys and values appended as stored.
			if (counter == 0) {
		        buf.append("?" + key + "=" + value+ "");
			} else {
		        buf.append("&" + key + "=" + value + "");
			
			}
			counter++;
		}
	}
	_JspPageWriter__.clear();
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
	return;
}

    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n\n");
    // A 230-pixel navigation column on the left, the remaining width for the start page.
    _JspPageWriter__.print("<FRAMESET name=\"top_frameset\" framespacing=\"3\" cols=\"230,*\" id=\"topframeset\">\n");
    _JspPageWriter__.print("\t<FRAME name=\"leftframe\" src=\'");
    _JspPageWriter__.print(leftframeurl );
    _JspPageWriter__.print("\' application=yes topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"1\" border=\"0\"></FRAME>\n");
    _JspPageWriter__.print("\t<FRAME name=\"rightframe\" src=\'");
    _JspPageWriter__.print(rightframeurl);
    _JspPageWriter__.print("\' application=yes topmargin=\"0\" leftmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" border=\"0\" frameborder=\"0\" bordercolor=\"#D4D0C8\"></FRAME>\n");
    _JspPageWriter__.print("\t<NOFRAMES>\n");
    _JspPageWriter__.print("\t    <BODY>\n");
    _JspPageWriter__.print("\t\t\t  <P>This page uses frames, but your browser doesn't support them.</P>\n");
    _JspPageWriter__.print("\t\t</BODY>\n");
    _JspPageWriter__.print("\t</NOFRAMES>\n");
    _JspPageWriter__.print("</FRAMESET>\n");

} catch (java.lang.Throwable t) {
  // Pops nested body writers until out is the page writer again, so the exception handler writes
  // to the top-level stream.
  while (out != null && _JspPageWriter__ != out) {
     out = pageContext.popBody();
  }
  ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
}
  }
}
