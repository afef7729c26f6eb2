/*
 * Serves the user-administration page. It makes sure the session holds a context object, sends
 * unauthenticated visitors to the login page, checks view access, and then runs the UserView and
 * UsersTable actions on the request. The action codes doit and doit2 decide which follow-up page
 * URL and parameters are stored in the GUI context. After the perf log and the database context
 * are closed out, a stored forward URL is followed with its parameters appended as a query string;
 * otherwise only blank lines are written. _isStale and _staticIsStale let the container ask
 * whether the page or its includes changed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.gui.UserView;
import austin.security.gui.UsersTable;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * One instance of this servlet serves every request, so the instance fields below are shared
 * between concurrent requests; they are written only by getInitialParameters, which runs inside
 * synchronized(this).
 */
public final class __sec_users
		extends weblogic.servlet.jsp.JspBase
		implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Page id of this screen. It drives the view-access check, the Austin-only check, the sub-menu
     * setting, and the page URL used for thread registration and the perf log label.
     */
    static  int subMenu  = ResourceList.PAGE_OBJ_ADM_SEC_USERS;
    static  final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/sec_users.jsp#1 $";
    static  final String cvsTagName = "$Name$";

        // initial parameters for the page
        BackLink bl = null;
        ButtonList buttonList = null;
        /**
         * Action codes for the current request; "-1" means neither a request parameter nor a
         * request attribute supplied one.
         */
        String doit = null;
    String doit2 = null;
    /**
     * Last request and context passed to getInitialParameters.
     */
    HttpServletRequest request = null;
    AustinContext ctx = null;

    /**
     * Fills doit and doit2 from request parameters, with checkString supplying "-1" as the
     * default. For example, a URL with no doit, plus the attribute "display_users" stored by
     * _jspService, gives doit = "display_users".
     */
    private void getInitialParameters(AustinContext ctx, HttpServletRequest request) throws Exception {
            this.ctx = ctx;
        this.request = request;
        doit = StringUtils.checkString(request.getParameter("doit"), "-1");
        doit2 = StringUtils.checkString(request.getParameter("doit2"), "-1");

        // A parameter wins over an attribute, because the attribute is consulted only when the
        // parameter lookup produced "-1".
        if (doit.equals("-1")) {
            doit = StringUtils.checkString((String) request.getAttribute("doit"), "-1");
        }

        if (doit2.equals("-1")) {
            doit2 = StringUtils.checkString((String) request.getAttribute("doit2"), "-1");
        }
    }

/**
 * Returns true at the first resource the container's stale checker reports as changed: the page or
 * one of its three includes.
 */
public boolean _isStale()
{
        final weblogic.servlet.jsp.StaleChecker __sc = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        final Object __ef = null;
        long __lastModified=0;

    if (__sc.isResourceStale("/administration/sec_users.jsp", 1130213762000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/administration/user_controller.jsp.include", 1130213762000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
}

/**
 * Same checks as _isStale, but it takes the checker directly, so no servlet instance is needed.
 */
public static boolean _staticIsStale(final weblogic.servlet.jsp.StaleChecker __sc){
        long __lastModified=0;
        final Object __ef = null;

    if (__sc.isResourceStale("/administration/sec_users.jsp", 1130213762000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/administration/user_controller.jsp.include", 1130213762000L, "7.0.2.0")) return true;
    if (__sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
}

public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Session enabled, 8192-byte buffer, autoflush on. The buffer lets out.clear() drop
        // earlier output before a forward, as long as nothing has been flushed yet.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                null, true, 8192, true);
        JspWriter out = pageContext.getOut();

        // Kept so the outer catch can pop nested body writers back to this writer before handling
        // the exception.
        JspWriter _originalOut = out;

        HttpSession session = request.getSession(true);

        try
        {

 __sec_users self = this;

    



            out.print("\n\n");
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
		
        /**
        * this is to disable the cache from the server
        */
        response.setHeader("Pragma", "no-cache");			// HTTP 1.0
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");  


        out.print("\n\n"); 
out.print("\n\n"); 
 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
out.print("\n"); 


        AustinContext ctx = null;
        Object o = null;

         // The context is kept in the session under "ctx". The lookup is repeated inside
         // synchronized(session), so that two first requests in the same session do not each
         // create and store their own context.
         ctx = (AustinContext) session.getAttribute("ctx");




         if (ctx == null) {
         	synchronized(session) {
         		ctx = (AustinContext)session.getAttribute("ctx");
         		if (ctx == null){
         			ctx = new AustinContext();
         			session.setAttribute("ctx",ctx);
         		}
         	}
         }


 
out.print("\n"); 


    // For an unauthenticated user, the requested URI (after validateGotoURL) is saved as the
    // target for after login. The buffered output is then dropped and the request is forwarded to
    // the login page. The return comes before the inner try, so its finally cleanup does not run.
    if (!(((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())) {

        HttpServletRequest req = new FuzaoRequest(request);
              
        String urlForward =  ctx.getGUIContext().validateGotoURL(req.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(urlForward);
out.print("\n"); 
out.clear(); pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

        return;
    }

    try {
		    // Paired with FuzaoThread.unregisterThread in the finally block.
		    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

        FuzaoRequest req = new FuzaoRequest(request);

		    // Reset, then begin a timer whose matching end call is made in the finally block.
		    ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // The page is denied only when the user lacks the object action made from the page id plus
        // "__view" and the page is not one of the exempt pages listed here. The no-privilege and
        // sign-out pages also count as allowed.
        boolean _accessDenied = (!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                                  subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
                                  ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
                                  && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                  && subMenu != ResourceList.PAGE_OBJ_RENDERER
                                  && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                  && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

        // Pages flagged Austin-only are denied to any context whose isAustin() is false.
        boolean _austinDenied = (ctx.getPageAustinOnlyFlag(subMenu) &&
                                 !(ctx.isAustin()));


        boolean _pageDenied = false;
        if (_accessDenied || _austinDenied) {
    		  // An indexOf of 0 means the id starts with "HELP_", so help pages are never marked
    		  // denied. Any other denied page invalidates the context and skips the action block
    		  // below.
    		  if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                ctx.setValid(false);  // mark as access denied
                _pageDenied = true;
              }
        }

        // set current sub menu id after access check
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        ctx.getCompanyId();

    
out.print("\n\n"); 
out.print("\n"); 
out.print("\n\n"); 
out.print("\n\n"); 
out.print("\n"); 
out.print("\n\n\n"); 

// Default action: it is stored as a request attribute, so a request with no doit parameter ends up
// on the users list.
String doit =  "display_users";
String doit2 = null;
((ServletRequest)req).setAttribute("doit", doit);

out.print("\n\n"); 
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
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n\n"); 
out.print("\n\n"); 

((ServletRequest)req).setAttribute("showMessage", "");
if (!_pageDenied) {
// The shared fields are read and copied into locals under one lock; from here on only the locals
// are used.
synchronized (this) {
getInitialParameters(ctx, req); 
doit = this.doit;
doit2 = this.doit2;
}

(new UserView()).doAction(req, ctx);
// This text stays in the buffer and is dropped by out.clear() whenever a forward follows.
out.println(" after user view do action ");
// Single-user actions select the user view page as the forward target, passing doit, doit2 and
// both organization ids as forward parameters.
if (doit2.equals("add_new_user") ||
    doit.equals("add_new_user") ||
    doit.equals("modify_user_roles") ||
    doit.equals("save_usr_info") ||
    doit.equals("modify_usr_profile") ||
    doit.equals("reset_password") ||
       doit.equals("view_user") ||
	   doit.equals("new_user") ||
	   doit.equals("usr_profile")) 
{
   out.println("forwarding to jsp user view");
  ctx.getGUIContext().setJSPForwardParam("doit",doit);
  ctx.getGUIContext().setJSPForwardParam("doit2",doit2);
  ctx.getGUIContext().setJSPForwardParam("organization_tree_id", req.getParameter("organization_tree_id"));
  ctx.getGUIContext().setJSPForwardParam("organization_id", req.getParameter("organization_id"));
  ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW));
}

(new UsersTable()).doAction(req, ctx);

out.println(" after users table do action ");                                     
// List actions, including the default "display_users", select the users table page.
if (doit.equals("ok_delete_user") ||
    doit.equals("display_users") ||
    doit.equals("delete_users") ||
    doit.equals("enable_user") ||
    doit.equals("disable_user") ||
    doit.equals("enable_users") ||
    doit.equals("disable_users")) 
{                     
    out.println("forwarding to jsp users table");
   ctx.getGUIContext().setJSPForwardParam("doit",doit);
   ctx.getGUIContext().setJSPForwardParam("doit2",doit2);  
   ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS));                                          
}

// The role-filtered list is chosen only when doit is not one of the single-user actions. A request
// for viewing or editing one user therefore does not select this page.
if (doit2.equals("display_users_for_role") &&  !(doit.equals("view_user") ||
                                                doit.equals("modify_user_roles") ||
                                                doit.equals("modify_usr_profile") ||
                                                doit.equals("save_usr_info") ||
                                                doit.equals("reset_password") ||
                                                doit.equals("usr_profile") ||
                                                doit.equals("new_user") ||
                                                doit.equals("add_new_user") ||
                                                doit.equals("add_user"))) {
  ctx.getGUIContext().setJSPForwardParam("doit",doit);
  ctx.getGUIContext().setJSPForwardParam("doit2",doit2);
  ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE));
 }
}

out.print("\n");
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
    catch(Throwable ex)
    {

        // Default error output: a script that sends the top-level window to the static error page.
        String msg = "<script language=\"JavaScript\">\n" +
                               "top.document.location.href = \"" +
                               Tools.getURL(ctx,
                                            ResourceList.PAGE_OBJ_STATIC_ERROR) +
                               "\"\n" + "</script>\n";

        try {
            // Only exceptions that are not AustinException are logged here.
            if (!(ex instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException",ex);
            }
            // The stack trace is shown only when the configuration value exception_visible is
            // "true" and the context reports isAustin().
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                CharArrayWriter stackTrace = new CharArrayWriter(1000);
                PrintWriter stackWriter = new PrintWriter(stackTrace);
                ex.printStackTrace(stackWriter);
                msg = UtilBean.showError(ctx, stackTrace.toString());
                stackWriter.close();
            }


         } catch (Throwable t){} //just in case the logging crashes
          finally {
            // Printed in the finally block, so a message is still written even if logging or the
            // stack-trace rendering throws.
            out.println(msg);
          }
    }
    finally {
      try {
      	// Clean up first, then end the timer. useTransaction makes sure a transaction exists so
      	// that writes made by the perf log dump are committed.
      	ctx.getDBContext().cleanUp();  // just in case

        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction(); // cause a commit to be done during logging if one wasn't
                                                 // already started
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
          }
      catch (Throwable e)
    	{
			// Any failure while committing or dumping rolls back and is logged; the finally block
			// below still cleans up the database context.
			ctx.getDBContext().rollback();
			e.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback",e);

    	}
        finally {
      	  ctx.getDBContext().cleanUp();
        }

        // Runs after the database finally block, whether the page succeeded or failed.
        FuzaoThread.unregisterThread();
    }

 
   // The forward runs only after cleanup and the commit. Parameters are joined as "?k1=v1&k2=v2"
   // in HashMap iteration order, with values appended as they are. For example, doit
   // "display_users" and doit2 "-1" give "?doit=display_users&doit2=-1", in either order.
   if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {  
      StringBuffer params = new StringBuffer("");
      HashMap jspParams = ctx.getGUIContext().getJSPForwardParams();
      if(null != jspParams && jspParams.size() > 0) {
       int count = 0;
       Iterator iterator = jspParams.entrySet().iterator();
       while (iterator.hasNext()) {
         Map.Entry mapEntry = (Map.Entry) iterator.next();
         String key = (String)mapEntry.getKey();
         String val = (String)mapEntry.getValue();
         if(count == 0) {
            params.append("?" + key + "=" + val + "");
         } 
         else {
            params.append("&" + key + "=" + val + "");
         }
         count++;
       }
       
    }
// clear() drops the buffered output before forwarding.
out.clear(); pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + params.toString());    

}
else{
out.print("\n"); 
out.print("\n"); 
out.print("\n"); 
}


        } catch (Throwable t) {
            // Pops nested body writers until the page's own writer is current again, before the
            // container handles the exception.
            while ((out != null) && (out != _originalOut)) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(t);
        }

    }
}
