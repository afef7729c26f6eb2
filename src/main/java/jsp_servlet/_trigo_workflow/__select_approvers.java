/*
 * Renders a popup form listing the company's users and roles as checkboxes so a workflow step's
 * approvers can be picked and handed back to the opening window. A request first gets or creates
 * the session context, then goes to the login page if the security context is not valid. Next it
 * checks view access for this page before writing HTML, inline scripts and one checkbox per user
 * and role. Ids in the ids parameter arrive pre-checked, and the step parameter is echoed into a
 * hidden field. Errors become a script that sends the top window to the static error page. Cleanup
 * and the performance log always run afterwards, and a forward URL stored in the GUI context, if
 * any, is followed last.
 */
package jsp_servlet._trigo_workflow;

import austin.locale.ResourceList;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import weblogic.utils.StringUtils;

public final class __select_approvers extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * This page's key, used for its URL, its page id in the access check, the current submenu and
	 * the performance log labels.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SELECT_PERFORMERS;

	static final java.lang.String cvsHeader = "$" + "Header: //depot/dev/release/4_2_0/main/src/java/trigo_workflow/jsp/select_approvers.jsp#1 $";
	static final java.lang.String cvsTagName = "$" + "Name:  $";
	/**
	 * The page counts as stale if its own source or either of the two login include files has
	 * changed.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker;
		checker = (weblogic.servlet.jsp.StaleChecker) (    this.getServletConfig().getServletContext()) ;
		java.util.jar.JarFile jarFile = null ;
		long lastModified = 0;
		if(checker.isResourceStale(
		
		"/trigo_workflow/select_approvers.jsp", 1130213838000l, "7.0.2.0"))
		return true;

	if(checker.isResourceStale(
				"/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
	return true;

	if(checker.isResourceStale(
				"/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
	return true;

		return false;

	}

	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		java.util.jar.JarFile jarFile = null ;
		long lastModified = 0;
		if(checker.isResourceStale(
		
		"/trigo_workflow/select_approvers.jsp", 1130213838000l, "7.0.2.0"))
		return true;

	if(checker.isResourceStale(
				"/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))
	return true;

	if(checker.isResourceStale(
				"/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))
	return true;

		return false;

	}

	// Escapes a value for output inside a quoted HTML attribute
	private static String escapeHtml(String s) {
		// A null value yields an empty string. The ampersand is replaced first so the entities
		// added by later replacements are not escaped again: "a<b" becomes "a&lt;b", whereas doing
		// ampersand last would turn it into "a&amp;lt;b".
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}




    public void _jspService(javax.servlet.http.HttpServletRequest request,javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
	this.getServletConfig().getServletContext();
	java.util.jar.JarFile jarFile = null ;
	__select_approvers _jsp = this;
javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(_jsp , request, response, null, true, 8192 ,true);
	javax.servlet.jsp.JspWriter out = pageContext.getOut();
	final javax.servlet.jsp.JspWriter __out = out;
	javax.servlet.http.HttpSession session = request.getSession(true);
	
	try {
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n\n\n\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");

	// These three headers ask browsers and proxies not to cache, so every time the popup opens it
	// lists the current users and roles.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

pageContext.getOut().print("\n\n");
pageContext.getOut().print("\n\n");

// Only newlines have been written so far and they are still buffered, so the content type can
// still be set here.
response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE); 

pageContext.getOut().print("\n");
austin.context.AustinContext ctx = null;


	{
		austin.context.AustinContext gen = (austin.context.AustinContext) session.getAttribute("ctx");
		if(gen == null) {
			  synchronized(session) {
				gen = (austin.context.AustinContext) session.getAttribute("ctx");
				if(gen == null) {
					gen = new austin.context.AustinContext();
					session.setAttribute("ctx", gen);
				}
			  }
		}
		ctx = gen;
	}



pageContext.getOut().print("\n");


	//not logged in: remember the requested page and go to the login page
	if(! ((austin.security.interfaces.ISecurityAuthenticationHandler) (ctx.getSecurityContext() )).isValid() ) {

		// The request URI is passed through validateGotoURL before it is stored as the forward URL
		// that login returns to.
		javax.servlet.http.HttpServletRequest exp_req = new austin.appsvr.current.context.FuzaoRequest(request);
	
		String goto_url = ctx.getGUIContext().validateGotoURL(exp_req.getRequestURI());
	
		ctx.getGUIContext().setJSPForwardURL(goto_url);
		
	pageContext.getOut().print("\n");
// Clearing discards the buffered newlines so the forward can proceed. This return is outside the
// try below, so no cleanup, performance log or thread unregistration runs on this path.
pageContext.getOut().clear(); pageContext.forward(StringUtils.valueOf( austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) )); return;


		//Should never get here, since forward forwards this jsp to login.jsp
	}
	


try {
	austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	austin.appsvr.current.context.FuzaoRequest req = new austin.appsvr.current.context.FuzaoRequest(request);
	// The log is reset so this request's timing starts fresh; the matching end call is in the
	// finally block.
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	//check access
	boolean is_invalid  =
		subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
			!(	(austin.security.interfaces.ISecurityAccessHandler) (ctx.getSecurityContext() )
				).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
		&&
		subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
		subMenu != ResourceList.PAGE_OBJ_RENDERER &&
		subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT

		;
		
	// The is_invalid test above is true only when the user lacks the page's "__view" action and
	// subMenu is none of the exempt pages. Either that or this flag denies access, unless the page
	// id starts with HELP_.
	boolean only_austin_messed_up = ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin();
	//page is restricted to austin users but the current user is not one
	
	//HELP_ pages are always allowed
	if((is_invalid || only_austin_messed_up) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
		// This return sits inside the try, so the finally block still cleans up and writes the
		// performance log before the method exits, and the forward-URL block below is skipped.
		ctx.setValid(false);
pageContext.getOut().clear(); pageContext.forward(StringUtils.valueOf( austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE) )); return;
	}


	ctx.getGUIContext().setCurrentSubMenu(subMenu);

	ctx.getCompanyId();
	
	
pageContext.getOut().print("\n\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n\n<html>\n<head>\n<title>Trigo</title>\n");
pageContext.getOut().print( String.valueOf(austin.jspTools.UtilBean.getHeadFont()) );
pageContext.getOut().print("\n<script src=\"/js/tools.js\"></script>\n");
pageContext.getOut().print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
pageContext.getOut().print("\n");
pageContext.getOut().print( String.valueOf(austin.jspTools.UtilBean.getAppFont(ctx)) );
pageContext.getOut().print("\n</head>\n<body bgcolor=\"");
pageContext.getOut().print( String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()) );
pageContext.getOut().print("\">\n");
pageContext.getOut().print("<script language='JavaScript'>\n\n");
pageContext.getOut().print("function isHere() {\n");
pageContext.getOut().print("    if (opener == null || opener.closed)\n");
pageContext.getOut().print("        return false;\n");
pageContext.getOut().print("    return true;\n");
pageContext.getOut().print("}\n\n");

// The script collects every checked box whose name starts with cb_appr_ and splits its value at
// the first pipe. Ids are joined with commas and names are quoted. For example, checked values
// "user_7|alice" and "role_3|Admins" give res_ids "user_7,role_3" and res_names
// "'alice','Admins'".
pageContext.getOut().print("function check_list_appr_form() {\n");
pageContext.getOut().print("    var f = document.list_appr_form;\n");
pageContext.getOut().print("    var res_ids = \"\";\n");
pageContext.getOut().print("    var res_names = \"\";\n");
pageContext.getOut().print("    var first = true;\n");
pageContext.getOut().print("    var step = f.step.value;\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("    var lst = f.elements;\n");
pageContext.getOut().print("    for (var i=0; i<lst.length; i++) {\n");
pageContext.getOut().print("        if ((lst[i].name.indexOf('cb_appr_') == 0) && (lst[i].checked)) {\n");
pageContext.getOut().print("            var both = lst[i].value;\n");
pageContext.getOut().print("            var posPipe = both.indexOf('|');\n");
pageContext.getOut().print("            var id = both.substring(0, posPipe);\n");
pageContext.getOut().print("            var name = both.substring(posPipe+1, both.length);\n");
pageContext.getOut().print("            if (!first) {\n");
pageContext.getOut().print("                res_ids += \",\";\n");
pageContext.getOut().print("                res_names += \",\";\n");
pageContext.getOut().print("            }\n");
pageContext.getOut().print("            res_ids += \"\" + id + \"\";\n");
pageContext.getOut().print("            res_names += \"'\" + name + \"'\";\n");
pageContext.getOut().print("            first = false;\n");
pageContext.getOut().print("        }\n");
pageContext.getOut().print("    }\n");
// With the master box checked, the names become 'All', but res_ids still lists every individually
// checked id.
pageContext.getOut().print("    if (f.cb_appr_master.checked)\n");
pageContext.getOut().print("        res_names = 'All';\n");
pageContext.getOut().print("    returnToParent(step, res_ids, res_names);\n");
pageContext.getOut().print("    return false;\n");
pageContext.getOut().print("}\n\n");

// The results are passed on only while the opener window is still open. The opener's postRes
// function receives the step, the ids and the names.
pageContext.getOut().print("function returnToParent(step, res_ids, res_names) {\n");
pageContext.getOut().print("    if (!isHere())\n");
pageContext.getOut().print("        alert(\"Source window closed. Operation canceled\");\n");
pageContext.getOut().print("    else\n");
pageContext.getOut().print("        opener.postRes(step, res_ids, res_names);\n");
pageContext.getOut().print("}\n\n");

// Copies the master box's state to every cb_appr_ checkbox.
pageContext.getOut().print("function checkAll() {\n");
pageContext.getOut().print("    var f = document.list_appr_form;\n");
pageContext.getOut().print("    var u = f.elements;\n");
pageContext.getOut().print("    for (var i=0; i<u.length; i++) {\n");
pageContext.getOut().print("        if (u[i].name.indexOf('cb_appr_') == 0)\n");
pageContext.getOut().print("            u[i].checked = f.cb_appr_master.checked;\n");
pageContext.getOut().print("    }\n");
pageContext.getOut().print("}\n\n");

pageContext.getOut().print("</script>\n");
pageContext.getOut().print("\n");

// The onsubmit handler always returns false, so the form is never posted and the selection reaches
// the opener only through the script.
pageContext.getOut().print("<form method=post name=list_appr_form onsubmit='return check_list_appr_form()'>\n");

pageContext.getOut().print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu,"Select Approvers",-1)) );
pageContext.getOut().print("\n<input type=checkbox name=cb_appr_master onclick='checkAll()'>All<br><br>\n");

pageContext.getOut().print("<input type=hidden name=step value='");
// Echoes the step parameter, escaped, so the script can tell the opener which step the selection
// belongs to.
pageContext.getOut().print( String.valueOf(escapeHtml(austin.util.StringUtils.checkString(req.getParameter("step")))) );
pageContext.getOut().print("'>\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("    ");

    austin.gendb.GenSecScuUser[] users = ((austin.security.interfaces.ISecurityAccessHandler) (ctx.getSecurityContext() )).getUsersInCompany(ctx.getCompanyId());
	austin.gendb.GenSecRolRole[] roles = ((austin.security.interfaces.ISecurityAccessHandler) (ctx.getSecurityContext() )).getAllRolesForCompany(ctx.getCompanyId());
	// The ids parameter is a comma-separated list such as "user_7,role_3". Empty tokens are
	// skipped, and the map serves as a set, so duplicate ids collapse into one key.
	String ids = austin.util.StringUtils.checkString(req.getParameter("ids")) ;
	austin.util.AustinTokenizer m_tokens = new austin.util.AustinTokenizer(ids,',');
	HashMap curIds = new HashMap();
	while (m_tokens.hasMoreTokens()) {
    	String tok = m_tokens.nextToken();
    	System.out.println("tok = " + tok);
    	if (null != tok && !tok.equals("")) {
    		curIds.put(tok,"");
    	}
    }
    	
    // Reset for every record so that a match on one row does not leave later rows checked.
    String checkSelected = "";
    if(users != null) {
		for(int kk =0; kk < users.length; kk++) {
			austin.gendb.GenSecScuUser rec = users[kk];
			checkSelected = "";
			// The key must match a token from ids exactly; for example, "user_7" checks the user
			// whose id is 7.
			if (curIds.containsKey("user_"+rec.getUserId())) {
				checkSelected = "checked";
			}
			// The value "user_<id>|<escaped name>" is what the script splits. The name is escaped
			// both in the attribute and in the visible label.
			out.println("<input type=checkbox name=cb_appr_user value='user_" + rec.getUserId() + "|" + escapeHtml(rec.getUsername()) + "' " + checkSelected + ">"
     		    + "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center>"
     		    + "<b>" + escapeHtml(rec.getUsername()) + " (user)</b><br>");
     	} // for 
  	}
  	// Roles follow users and use the "role_" prefix, so a user and a role with the same numeric id
  	// stay distinct.
  	if(roles != null) {
		for(int kk =0; kk < roles.length; kk++) {
			austin.gendb.GenSecRolRole rec = roles[kk];
			checkSelected = "";
			if (curIds.containsKey("role_"+rec.getRoleId())) {
				checkSelected = "checked";
			}
			out.println("<input type=checkbox name=cb_appr_role value='role_" + rec.getRoleId() + "|" + escapeHtml(rec.getRoleName()) +"' " + checkSelected + ">"
     		    + "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center>"
     		    + "<b>" + escapeHtml(rec.getRoleName()) + " (role)</b><br>");
     	} // for 
  	}			

pageContext.getOut().print("\n\n");
pageContext.getOut().print("<br>\n");

pageContext.getOut().print( String.valueOf(austin.jspTools.UtilBean.getSubmitButton(ctx,ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "list_appr_form", true)) );
pageContext.getOut().print("\n");
pageContext.getOut().print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()) );
pageContext.getOut().print("\n</form>\n");
pageContext.getOut().print("</body>\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n\n");
pageContext.getOut().print("\n");

//abort instead of propagating error
} catch (java.lang.Throwable exc_) {

    
    // The default error output is a script redirecting the top window to the static error page. It
    // is replaced by a stack-trace view only when the exception_visible setting is "true" and
    // ctx.isAustin() is true.
    String eString = "<script language=\"JavaScript\">\n" 
	        			+ "top.document.location.href = \"" 
	        			+ austin.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR )
	        			+ "\"\n"
	        			+ "</script>\n";
	try {
			
	//log anything that is not an AustinException
			if(! (exc_ instanceof austin.error.AustinException)) {
				// AustinException instances are not logged here; every other throwable is logged
				// with its stack trace.
				austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", exc_);
				
			}
			
			
			if ("true".equals(austin.util.Configuration.getValue("exception_visible", ""))) {
				if(ctx.isAustin()) {
					//show stack trace
					CharArrayWriter x = new CharArrayWriter(1000);
					PrintWriter pw = new PrintWriter(x);
					// The stack trace is captured into a character buffer, so it can be shown
					// through showError instead of going to a console.
					exc_.printStackTrace(pw);

					eString = austin.jspTools.UtilBean.showError(ctx,x.toString());
					pw.close();
				}
			}
			
		} catch (java.lang.Throwable exc) {
			
		} finally {
		// Printed even if building the detailed message failed, in which case the default redirect
		// script is used.
		out.println(eString);
	} //finally
} finally {
		
	// Runs after normal completion, the no-privilege forward or a caught error. The performance
	// log is closed and written in its own transaction, and it is rolled back and logged if that
	// fails. The inner finally cleans up the database context in both outcomes.
	try {
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		//write the performance log in its own transaction
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();

	} catch (java.lang.Throwable exc) {
		ctx.getDBContext().rollback();
		exc.printStackTrace();
		austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", exc);
		
	} finally {
		ctx.getDBContext().cleanUp();
	}//finally
// Undoes the registerJSP call made at the start of the try block.
austin.util.FuzaoThread.unregisterThread();
}//finally


// Reached only after normal rendering or a handled error. A stored forward URL is followed with
// its parameters added as a query string: the first is prefixed with "?" and the rest with "&", so
// {a=1, b=2} gives "?a=1&b=2" in the map's iteration order.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
	StringBuffer m_appendString = new StringBuffer("");
	HashMap url_params = ctx.getGUIContext().getJSPForwardParams();
	if (null != url_params && url_params.size() > 0) {
		Set set = url_params.entrySet();
 		Iterator it = set.iterator();
 		int i = 0;
 	   while(it.hasNext()){
 	        Map.Entry param = (Map.Entry)it.next();
 	        String name = (String) param.getKey();
 	        String val = (String) param.getValue();
 	        if (i == 0) {
 	        	m_appendString.append("?" + name + "=" + val + "");
 	        }
 	        else {
 	        	m_appendString.append("&" + name + "=" + val + "");
 	        }
 	        i = i + 1;
 	        
 	    }
 	    
		
	} // if
	// Discards the page rendered so far, so the forward target's output replaces it.
	out.clear();
	pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + m_appendString.toString() );
	return;}pageContext.getOut().print("\n");
pageContext.getOut().print("\n");
pageContext.getOut().print("\n</html>\n");
} catch (Throwable t) {
    // Pops any nested body writers until out is the top-level writer again, so the page-exception
    // handler writes to the real response.
    while ((out != null) && (out != __out)) {
        out = pageContext.popBody();
    }
    ((weblogic.servlet.jsp.PageContextImpl)pageContext ).handlePageException(t) ;
}
}/*  _jspService  */

}/*   __select_approvers  */
