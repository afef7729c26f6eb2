/*
 * Serves the signed-in user's own profile page in the administration area. It first makes sure the
 * session holds a shared context and sends unauthenticated users to the login page. Users without
 * view access go to the no-privilege page unless the page id starts with "HELP_". Otherwise it
 * puts the user's id and name and the action "usr_profile" into request attributes, runs the
 * user-view and users-table actions, and records a forward target with parameters in the GUI
 * context. Errors are answered with a script that sends the browser to the static error page. The
 * performance log and a database commit are always finished before any recorded forward happens.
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
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * Page servlet; the static subMenu chooses the page id used for access checks, performance labels
 * and the current sub-menu.
 */
public final class __usr_profile 
  extends JspBase
  implements StaleIndicator
{
  /**
   * Set once, in the static initializer, to the user-profile page constant; every ctx.getPageURL
   * and getPageId call here uses it.
   */
  static int subMenu;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/usr_profile.jsp#1 $";
  static final String cvsTagName = "$Name$";

   BackLink bl = null;
   ButtonList buttonList = null;
   /**
    * Action names read per request; "-1" means neither a parameter nor an attribute supplied a
    * value. These fields live on the servlet instance and are shared by all requests it handles.
    */
   String doit = null;
   String doit2 = null;
   HttpServletRequest request = null;
   AustinContext ctx = null;

   /**
    * A request parameter wins over a request attribute of the same name, and the attribute is only
    * used when the parameter is missing. For example, with no "doit" parameter, the "usr_profile"
    * attribute set earlier in _jspService becomes this.doit.
    */
   private void getInitialParameters(AustinContext ctx, HttpServletRequest request) throws Exception {
      this.ctx=ctx;
      this.request=request;

      this.doit = StringUtils.checkString(this.request.getParameter("doit"), "-1");
      this.doit2 = StringUtils.checkString(this.request.getParameter("doit2"), "-1");

      if (doit.equals("-1"))
         this.doit = StringUtils.checkString((String)this.request.getAttribute("doit"), "-1");

      if (doit2.equals("-1"))
         this.doit2 = StringUtils.checkString((String)this.request.getAttribute("doit2"), "-1");
   }

    public __usr_profile(){
      super();
    }

   /**
    * String.valueOf turns a null value into the text "null", so a missing forward parameter is
    * encoded as that word instead of throwing.
    */
   private static String encodeQueryComponent(String s) throws UnsupportedEncodingException {
      return URLEncoder.encode(String.valueOf(s), String.valueOf(Const.CHARSET_VALUE));
   }

  
  /**
   * Returns true as soon as the page or any of its three included fragments is reported stale
   * against its recorded stamp and version. The servlet context itself serves as the checker.
   */
  public boolean _isStale() {
    StaleChecker                       stale       = 
                (StaleChecker)((JspBase)this).getServletConfig().getServletContext() ;
     
    if (stale.isResourceStale("/administration/usr_profile.jsp",1130213762000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/administration/user_controller.jsp.include",1130213762000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0"))
        return true;
                
    return false;
  }

  /**
   * Same four checks as _isStale, but the caller supplies the checker.
   */
  public static boolean _staticIsStale(StaleChecker stale) {
    if (stale.isResourceStale("/administration/usr_profile.jsp",1130213762000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/utils/login.jsp.include",1130213803000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/administration/user_controller.jsp.include",1130213762000l,"7.0.2.0"))
        return true;
    if (stale.isResourceStale("/utils/login_footer.jsp.include",1130213803000l,"7.0.2.0"))
        return true;
                
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    JspFactory                         _jspxFactory= JspFactory.getDefaultFactory();
    // Page context with session support, an 8192-character buffer and autoflush; out.clear()
    // before each forward relies on this buffer.
    PageContext                        pageContext = _jspxFactory.getPageContext(this, request, response,
  null, true, 8192, true);
    JspWriter                          out         = pageContext.getOut();
    JspWriter                          _jspx_out   = out;

    HttpSession                        session     = request.getSession(true);
    try {
       { out.print("\n\n");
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
       out.print("\n"); }
       // All three headers stop browsers and proxies from caching the profile page.
       response.setHeader("Pragma", "no-cache");
       response.setHeader("Expires", "-1");
       response.setHeader("Cache-Control", "no-cache");
       { out.print("\n\n");
       out.print("\n\n"); }
       response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
       out.print("\n");
// Double-checked creation under the session lock, so concurrent first requests in one session end
// up sharing a single context.
AustinContext ctx = (AustinContext)session.getAttribute("ctx");
      if(ctx==null){
          synchronized(session){
              ctx = (AustinContext)session.getAttribute("ctx");
              if(ctx==null){
                  ctx = new AustinContext();
                  session.setAttribute("ctx",ctx);
              } 
          }
      };
       out.print("\n");
// An unauthenticated user is sent to login. The requested URI, after the GUI context validates it,
// is stored as the target to return to, and the return ends the page.
if (!((((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()))){
        request = new FuzaoRequest(request);
        String strRequestedURL = ctx.getGUIContext().validateGotoURL(request.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(strRequestedURL);
       out.print("\n");
       out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));return;
};
{
            try {
                // Registers the page with the current thread; the outer finally unregisters it.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                request = new FuzaoRequest(request);
                        // Starts timing under "Page::<url>"; the matching end is in the outer
                        // finally.
                        ctx.getPerfLog().reset();
                        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
boolean page_denied = false;
// Access is checked only for pages other than no-privilege and sign-out. The object action is
// "<pageId>__view", and the listed pages are exempt from denial.
if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT){
        page_denied = 
        (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo
        .getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                subMenu != ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
}
// Pages flagged this way are reserved for contexts where isAustin() is true.
boolean austin_only = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
// Pages whose id starts with "HELP_" stay reachable even when access is denied. Otherwise the
// context is marked invalid and the request goes to the no-privilege page.
if ( (page_denied || austin_only)
        && ctx.getPageId(subMenu).indexOf("HELP_")!=0){
        ctx.setValid(false);
        out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));return;
};
ctx.getGUIContext().setCurrentSubMenu(subMenu);

ctx.getCompanyId();

       out.print("\n\n");
       out.print("\n");
       out.print("\n\n");
       out.print("\n\n");
       out.print("\n");
       out.print("\n\n\n");
	// The security context supplies the id and name of the signed-in user, so the profile always
	// describes the current user. UserView reads these values from the request.
	int userIDField = ((IUserData)ctx.getSecurityContext()).getUserId();
	String userNameField = ((IUserData)ctx.getSecurityContext()).getUsername();
     String doit3 = "usr_profile";
	request.setAttribute("doit",doit3);
	request.setAttribute("userIDField",(String.valueOf(userIDField)));
	request.setAttribute("userNameField",userNameField);
 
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
request.setAttribute("showMessage","");

String doit2;
// Reading doit2 into a local while holding the lock keeps this request's value, even though the
// fields it comes from are shared per instance.
synchronized (this) {
	getInitialParameters(ctx,request);
	doit2 = this.doit2;
}

		// Runs the user-view actions using the request attributes set above.
		UserView userView = new UserView();
		userView.doAction(request, ctx);
	

    out.println(" after user view do action ");
    // doit3 is "usr_profile", which matches the last alternative, so the forward to the admin user
    // view is recorded together with doit, doit2 and both organization ids. A missing organization
    // id is encoded later as "null".
    if (doit2.equals("add_new_user")
		|| doit3.equals("add_new_user")
		|| doit3.equals("modify_user_roles")
		|| doit3.equals("save_usr_info")
		|| doit3.equals("modify_usr_profile")
		|| doit3.equals("reset_password")
		|| doit3.equals("view_user")
		|| doit3.equals("new_user")
		|| doit3.equals("usr_profile")){
		out.println("forwarding to jsp user view");
		ctx.getGUIContext().setJSPForwardParam("doit",doit3);
		ctx.getGUIContext().setJSPForwardParam("doit2",doit2);
		ctx.getGUIContext().setJSPForwardParam("organization_tree_id",request.getParameter("organization_tree_id"));
		ctx.getGUIContext().setJSPForwardParam("organization_id",request.getParameter("organization_id"));
		ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_USER_VIEW));
	}
	// Runs the users-table actions after the user view; later setJSPForwardURL calls come after
	// the earlier ones.
	UsersTable userTable = new UsersTable();
	userTable.doAction(request, ctx);
	

   out.println(" after users table do action ");
   // These actions target the display-users page and carry doit and doit2.
   if (doit3.equals("ok_delete_user") 
        || doit3.equals("display_users") 
        || doit3.equals("delete_users") 
        || doit3.equals("enable_user") 
        || doit3.equals("disable_user") 
        || doit3.equals("enable_users") 
        || doit3.equals("disable_users")) {
    		out.println("forwarding to jsp users table");
    		ctx.getGUIContext().setJSPForwardParam("doit",doit3);
    		ctx.getGUIContext().setJSPForwardParam("doit2",doit2);
    		ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS));
   	}

   // The role-based user list is chosen only when doit2 asks for it and doit3 is none of the
   // excluded profile or user actions.
   if (doit2.equals("display_users_for_role")  && !doit3.equals("view_user") && !doit3.equals("modify_user_roles") && !doit3.equals("modify_usr_profile") && !doit3.equals("save_usr_info") && !doit3.equals("reset_password") && !doit3.equals("usr_profile") && !doit3.equals("add_user")){

		ctx.getGUIContext().setJSPForwardParam("doit",doit3);
		ctx.getGUIContext().setJSPForwardParam("doit2",doit2);
    		ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE));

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
            } catch(Throwable t){
                // Fallback response: a script that moves the top window to the static error page.
                String forwardURL =""
                 + "<script language=\"JavaScript\">\n"
                 + "top.document.location.href = \""
                 + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)
                 + "\"\n"
                  +"</script>\n";

                // The finally block prints forwardURL even if logging or building the detail page
                // throws, so the client always receives some response.
                try {
            		if (!(t instanceof AustinException)) {
              			Logger log = Logger.getLogger("jsp.footer");
            	   		log.error( "Not an AustinException", t );
            		}
                  // Stack traces are shown only when the configuration value "exception_visible"
                  // is exactly "true" and ctx.isAustin() holds. In that case the error page
                  // content replaces the redirect script.
                  String showExceptionDetails = Configuration.getValue("exception_visible","");
                  if (("true".equals(showExceptionDetails)) && ctx.isAustin()) {
                     CharArrayWriter cw = new CharArrayWriter(1000);
                     PrintWriter pw = new PrintWriter(cw);
                     t.printStackTrace(pw);
                     forwardURL = UtilBean.showError(ctx, cw.toString());
                     pw.close();
                  }
                } catch (Throwable e){
                  //nothing we can do ...
                } finally {
                  out.println(forwardURL);
                }
            } finally {
                // Ends the timer, then writes the performance log inside a transaction and commits
                // it. On any failure it rolls back and logs, and cleanUp runs both before and
                // after.
                try {
                        ctx.getDBContext().cleanUp();
                        ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                        ctx.getDBContext().useTransaction();
                        ctx.getPerfLog().dump();
                        ctx.getDBContext().commit();
                } catch (Throwable t){
                        ctx.getDBContext().rollback();
                        t.printStackTrace();
                     	Logger log = Logger.getLogger("jsp.footer");
                      log.error("Performance: rollback", t);
                } finally {
                      ctx.getDBContext().cleanUp();
                }
				// Pairs with registerJSP at the top of the page.
				FuzaoThread.unregisterThread();
            }
            }

		// Runs after the outer finally, so the commit has already happened. It turns the stored
		// parameters into a query string in which the first pair takes "?" and the rest "&". For
		// example, doit=usr_profile and doit2=-1 give "?doit=usr_profile&doit2=-1", with pairs in
		// HashMap iteration order.
		if( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
			StringBuffer sb = new StringBuffer("");
			HashMap jspMap = ctx.getGUIContext().getJSPForwardParams();
			if ( null != jspMap && jspMap.size() > 0 ) { 
				Set set = jspMap.entrySet();
				Iterator i = set.iterator();
				int cnt = 0;
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry)i.next();
					String key = (String)me.getKey();
					String value = (String)me.getValue();

					if (cnt==0) {					
						sb.append("?"+encodeQueryComponent(key)+"="+encodeQueryComponent(value) + "" ); 
					} else {
						sb.append("&"+encodeQueryComponent(key)+"="+encodeQueryComponent(value)+ "" ); 
					}
					cnt++;
				}
			}

			 // Discards everything buffered so far, including the trace lines and any error
			 // script, so that only the forward target renders.
			 out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sb.toString());return;
		}
       out.print("\n");
       out.print("\n");
       out.print("\n"); }
        catch( Throwable t){
          while (out != null && out != _jspx_out) out = pageContext.popBody();
          ((PageContextImpl)pageContext).handlePageException(t);
        }
  }

   static { 
		// Runs once when the class loads, before any request can read subMenu.
		__usr_profile.subMenu =  ResourceList.PAGE_OBJ_ADM_USR_PROFILE;
   }
 }
