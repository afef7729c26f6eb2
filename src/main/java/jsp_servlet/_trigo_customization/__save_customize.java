/*
 * Applies a user's changes to a personal page and then forwards: request parameters naming the
 * page and the items to remove, move or add go to SaveCustomize.makePageChanges, and its outcome
 * chooses the next page. It follows the same login check, permission check, performance-log and
 * database finally sequence as a normal page, but emits no HTML of its own. The target URL and
 * parameters are stored on the GUI context and followed only after the finally block. Success
 * returns to the home page with the page id, StayOnCustomizeThisPage returns to the customize
 * page, and other exceptions go home with the error text.
 */
package jsp_servlet._trigo_customization;

import austin.appsvr.current.context.FuzaoRequest;
import austin.logger.Logger;
import austin.util.FuzaoThread;

import java.io.PrintWriter;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public final class __save_customize extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  

   /**
    * Page object id used for the permission check, the performance-log label, the registered JSP
    * URL and the current sub-menu.
    */
   static int subMenu = austin.locale.ResourceList.PAGE_OBJ_SAVE_CUSTOMIZE;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_customization/jsp/save_customize.jsp#1 $";
static final String cvsTagName = "$Name:  $";


  /**
   * Returns true on the first of the three resources reported stale against its recorded
   * timestamp; false means none changed.
   */
  public boolean _isStale() {
    javax.servlet.ServletContext application = getServletConfig().getServletContext();
    weblogic.servlet.jsp.StaleChecker isv = (weblogic.servlet.jsp.StaleChecker) application;
    java.lang.Object page = null;
    long lastModified = 0;
    // handle _isStale for /trigo_customization/save_customize.jsp
    
    if (isv.isResourceStale("/trigo_customization/save_customize.jsp",1130213833000l, "7.0.2.0")) return true;
    // handle _isStale for /utils/login.jsp.include
    
    if (isv.isResourceStale("/utils/login.jsp.include",1130213803000l, "7.0.2.0")) return true;
    // handle _isStale for /utils/login_footer.jsp.include
    
    if (isv.isResourceStale("/utils/login_footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
    return false;
  }
  // handle _staticIsStale for /trigo_customization/save_customize.jsp

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.lang.Object page = null;
    long lastModified = 0;
    // Same three checks as _isStale, but against a checker passed in, so no instance is needed.
    if (checker.isResourceStale("/trigo_customization/save_customize.jsp",1130213833000l, "7.0.2.0")) return true;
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
    // Page context with a session and an 8192-char buffer; the buffer lets clear() drop earlier
    // output before the forward.
    javax.servlet.jsp.PageContext pageContext= _jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
    javax.servlet.jsp.JspWriter _JspPageWriter__ = pageContext.getOut();
    javax.servlet.jsp.JspWriter out = _JspPageWriter__;
    // get session
    javax.servlet.http.HttpSession session = request.getSession(true);
    
// Any Throwable escaping this block reaches the container's page-exception handler at the end of
// the method.
try {
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n\n\n");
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
    // Keep browsers and proxies from caching the response.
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
  // Double-checked creation: re-reading under the session lock makes two concurrent first requests
  // share one context.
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

// Not logged in: the validated request URI is kept as the post-login target and the request goes
// to the login page before any change is applied.
if (!ctx.getSecurityContext().isValid()) {
	HttpServletRequest fReq = new FuzaoRequest(request);
	String rUrl = ctx.getGUIContext().validateGotoURL(fReq.getRequestURI());
	ctx.getGUIContext().setJSPForwardURL(rUrl);
    _JspPageWriter__.print("\n");
_JspPageWriter__.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}
try {
    // Paired with unregisterThread at the end of the finally below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
       ServletRequest fReq = new FuzaoRequest(request);
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    // A denial marks the context invalid and sends this request to the no-privilege page without
    // applying the changes below.
    // Pages whose id begins with "HELP_" are never marked.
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
        // Pages flagged for isAustin users are denied to everyone else.
        if(ctx.isAustin() == false) 
		   isInvalid = true;
	}
    // No forward happens here; isInvalid is carried to the branch below. For a HELP_ id the
    // context stays valid, but isInvalid is still true, so the request is still sent to the
    // no-privilege page.
    if (isInvalid) {
	   if(ctx.getPageId(subMenu).indexOf("HELP_") != 0) // allow to get help screen 
          ctx.setValid(false); 
	} 
	ctx.getGUIContext().setCurrentSubMenu(subMenu); 
      int companyId = ctx.getCompanyId();

    _JspPageWriter__.print("\n\n");
    _JspPageWriter__.print("\n");
  _JspPageWriter__.print("\n\n\n");
  // get request params
int    pageId = austin.util.StringUtils.checkInt(fReq.getParameter("page_id"),0); 
// Fallbacks handed to checkString and checkInt: page_id 0, name "My Page", "-1" for each of the
// remove, move and add lists and "0" for delete_page; the lists are passed on to makePageChanges
// as raw strings.
String pageName = austin.util.StringUtils.checkString(fReq.getParameter("page_name"), "My Page");
String removeItems = austin.util.StringUtils.checkString(fReq.getParameter("remove"), "-1");
String moveItems = austin.util.StringUtils.checkString(fReq.getParameter("move"), "-1"); 
String addItems = austin.util.StringUtils.checkString(fReq.getParameter("add"), "-1");
String deletePage = austin.util.StringUtils.checkString(fReq.getParameter("delete_page"), "0");
  _JspPageWriter__.print("\n\n");
// Stays "" on success, so the home page receives an empty errorMsg.
String errorMsg = new String("");

try {
    if (isInvalid) {
    // Only the forward target is set; makePageChanges is skipped and no parameters are attached.
    ctx.getGUIContext().setJSPForwardURL("" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE));
    } else {
    // The returned id replaces the requested page_id, so the forward carries whatever id
    // makePageChanges reports.
    pageId = trigo_customization.common.SaveCustomize.makePageChanges(ctx, ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId(), ctx.getCompanyId(), pageId, pageName, removeItems, moveItems, addItems, deletePage);
    ctx.getGUIContext().setJSPForwardURL("" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_MY_HOME));
    ctx.getGUIContext().setJSPForwardParam("page_id", "" + pageId +"");
    ctx.getGUIContext().setJSPForwardParam("page_name", "" + pageName +"");
    // errorMsg is URL-encoded before storing because the parameters are concatenated as stored
    // into the forward query string.
    ctx.getGUIContext().setJSPForwardParam("errorMsg", java.net.URLEncoder.encode(errorMsg));
    }
}catch(trigo_customization.common.SaveCustomize.StayOnCustomizeThisPage e){
        // The exception's toString becomes the message, and the user goes back to the customize
        // page with the same page id and name.
        errorMsg = "" + e;
        ctx.getGUIContext().setJSPForwardURL("" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_CUSTOMIZE));
		ctx.getGUIContext().setJSPForwardParam("page_id", "" + pageId +"");
        ctx.getGUIContext().setJSPForwardParam("page_name", "" + pageName +"");
        ctx.getGUIContext().setJSPForwardParam("errorMsg", java.net.URLEncoder.encode(errorMsg));
}catch(Exception e){
        // Any other Exception still goes to the home page with the error text; non-Exception
        // throwables reach the outer handler instead.
        errorMsg = "" + e;
        ctx.getGUIContext().setJSPForwardURL("" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_MY_HOME));
        ctx.getGUIContext().setJSPForwardParam("page_id", "" + pageId +"");
        ctx.getGUIContext().setJSPForwardParam("page_name", "" + pageName +"");
        ctx.getGUIContext().setJSPForwardParam("errorMsg", java.net.URLEncoder.encode(errorMsg));
}
  _JspPageWriter__.print("\n\n\n");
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
  // Default error output is a script that moves the top window to the static error page.
  String output = ""
  + "<script language=\"JavaScript\">\n"
  + "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
  + "</script>\n";

  try
  {
    if(!(e instanceof austin.error.AustinException)) {
    austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", e);
    }
    // The stack trace replaces the redirect script only when exception_visible is exactly "true"
    // and the user isAustin.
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
    // cleanUp closes the page's database work first; the performance log is then ended and dumped
    // in a fresh transaction that is committed, rolled back on failure, with a final cleanUp
    // either way.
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



// Normally true here, since every path through the inner try sets a forward URL; if the try fails
// before that, only the error output and trailing newlines are written.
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
			// The first entry gets "?", the rest "&": {page_id=5, page_name=Home} gives
			// "?page_id=5&page_name=Home", in HashMap iteration order.
			if (counter == 0) {
		        buf.append("?" + key + "=" + value+ "");
			} else {
		        buf.append("&" + key + "=" + value + "");
			
			}
			counter++;
		}
	}
	// Discards buffered output so the forward starts from an empty response.
	_JspPageWriter__.clear();
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
	return;
}

    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");
    _JspPageWriter__.print("\n");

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
