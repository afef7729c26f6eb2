/*
 * Handles one page request that replaces the saved parameters for an instance id with the
 * parameters of the current request, then forwards to the home page. It first fetches or creates
 * the session context and sends users who are not logged in to the login page. It then checks view
 * permission and, inside one database transaction, calls deleteOldParams and then addNewParam once
 * for each submitted value, skipping the two control fields. A failed save becomes an error
 * message passed to the forward target. Any other throwable prints a script that redirects the
 * browser to a static error page, and a finally block closes database work, dumps the performance
 * log and unregisters the thread name before the forward is built.
 */
package jsp_servlet._trigo_customization;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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
import java.net.URLEncoder;
import java.util.Enumeration;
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

import trigo_customization.common.SaveParams;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

// ------------------------------------------------------------
// Note: DO NOT MODIFY THIS FILE!
// This file is machine generated out of weblogic.jspc Java
// Server Page Compiler from JSP. Modify the JSP or tag
// rather than this java
// ------------------------------------------------------------

public final class __save_params extends JspBase implements StaleIndicator  {
      /**
       * Page object id that selects the page URL, page id, permission key and current sub-menu
       * used throughout the request; it is static and not final, so it is shared by every
       * instance.
       */
      static int subMenu = ResourceList.PAGE_OBJ_SAVE_PARAMS;
      final static java.lang.String  cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_customization/jsp/save_params.jsp#1 $";       
      final static java.lang.String  cvsTagName = "$Name:  $";       

	/**
	 * Returns true as soon as any of the three listed resources, the page or one of its two login
	 * includes, is stale against its recorded timestamp, so the container can reload the page.
	 */
	public boolean _isStale() {
		ServletContext context =
			((ServletConfig)this.getServletConfig()).getServletContext();
		Object _stub = null;
		long _mt = 0l;
		if (((StaleChecker)context).isResourceStale("/trigo_customization/save_params.jsp", 1130213833000l, "7.0.2.0")) {return true;}
		if (((StaleChecker)context).isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {return true;}
		if (((StaleChecker)context).isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {return true;}
		return false;
	}

	/**
	 * Runs the same three checks as _isStale, but against a checker passed in, so no servlet
	 * instance is needed.
	 */
	public static boolean _staticIsStale(StaleChecker context) {
		Object _stub = null;
		long _mt = 0l;
		if (context.isResourceStale("/trigo_customization/save_params.jsp", 1130213833000l, "7.0.2.0")) {return true;}
		if (context.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {return true;}
		if (context.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {return true;}
		return false;
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
	      Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Opens the page with a session, an 8192-byte buffer and autoflush. The buffer is what
        // lets the later out.clear() calls discard output before a forward, which fails once
        // content has been flushed.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        
        // Kept so the outer catch can pop nested body writers back to this writer.
        JspWriter __originalOut = out;
						HttpSession session = request.getSession(true);
        try {
// ------------------------------------------------------------
// Start writing HTML page
// ------------------------------------------------------------

      out.print("\n");
      out.print("\n");//  $Header: //depot/dev/release/4_2_0/main/src/java/trigo_customization/jsp/save_params.jsp#1 $ -->
      out.print("\n");//  $Name:  $ -->
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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
      
         	// Add expires headers for HTTP 1.0 and 1.1 browsers - so that the page is not cached -->
         	response.setHeader("Pragma", "no-cache");           // HTTP 1.0 -->
         	// These three headers keep HTTP 1.0 and 1.1 clients and proxies from caching the page.
         	response.setHeader("Expires", "-1");                // HTTP 1.0 -->
         	response.setHeader("Cache-Control", "no-cache");    // HTTP 1.1 -->
      
//
					// Setup session
					//
					
      out.print("\n\n");
      out.print("\n\n");
      
        response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);  
      out.print("\n");
//  JSP checks for a context.  if one does not exist, an object is created
					AustinContext ctx = null;
					
					ctx = (AustinContext) session.getAttribute("ctx");
					if (ctx == null) {
						// Double-checked creation under the session lock, so two concurrent
						// requests in one session do not each store their own context; the second
						// read inside the lock picks up a context stored by whichever thread got
						// there first.
						synchronized(session) {
							ctx = (AustinContext) session.getAttribute("ctx");
							if (ctx == null) {
								ctx = new AustinContext();
								session.setAttribute("ctx", ctx);
							}
						}
					}
					
      out.print("\n");
//  if not logged-in, show appropriate login page 					
	       if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) { 
								
								//Store the requested URL
								HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
								// The requested URI is validated and remembered as the forward URL
								// so the login flow can return here afterwards.
								String requestURI = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
								ctx.getGUIContext().setJSPForwardURL(requestURI); 
				    
      out.print("\n");
      // Discards the buffered newlines; then the forward goes to the login page and the return
      // skips all business logic.
      out.clear();
									     pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
									     return; 
 }else {
 // user is logged-in, now run business logic
  try {
		// set the thread name for logging
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		
						// wrap the request
						ServletRequest fuzaoRequest = new FuzaoRequest(request);
						
						// Reset and begin use the page label that the outer finally passes to end,
						// so the timing covers the whole request.
						ctx.getPerfLog().reset();
						ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));	
						
//  Check if the user has the right permission. If permission is not there
					// set valid to false.
					
					boolean valid = true;
					// Access is denied in two cases. In the first, the page is not one of the
					// exempt pages and the user lacks the "<pageId>__view" action; for a page id
					// "X" the key is "X__view". In the second, the page is flagged Austin-only and
					// the context is not Austin.
					if (((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
					&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
					&& !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
					 && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
					 &&(subMenu != ResourceList.PAGE_OBJ_RENDERER )
					 && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
					 &&(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
					 	|| (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())) {
						valid = false;
					}
					
					// when the page is invalid, mark the context invalid unless it is a help page
					if (!valid && !ctx.getPageId(subMenu).startsWith("HELP_")) {
						ctx.setValid(false);
			        }
					
					
			      	ctx.getGUIContext().setCurrentSubMenu(subMenu);
			       	int companyId = ctx.getCompanyId();
					
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n");
						//parse form
						
						String pageId = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("__page_id__"), "0");
						int intInstanceId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("__instance_id__"), 0);
						
      out.print("\n\n");
      
		// One transaction wraps the delete and all adds, so they are committed or rolled back
		// together.
		ctx.getDBContext().useTransaction();
		
		String errorMsg = new String("");
		
		try {
			// When access fails, nothing is deleted or added, but the commit below still runs on
			// the empty transaction.
			if (valid || ctx.getPageId(subMenu).startsWith("HELP_")) {
			SaveParams.deleteOldParams(ctx, intInstanceId);
			
			// Every parameter except __page_id__ and __instance_id__ is stored once per value; for
			// color=red&color=blue, addNewParam runs twice with the name color.
			Enumeration all = fuzaoRequest.getParameterNames();
					while (all.hasMoreElements()) {   
						String name = new String ((String)all.nextElement());
						if (!name.equals("__page_id__") && !name.equals("__instance_id__")) {
							String[] values = fuzaoRequest.getParameterValues(name);
							if(null!=values){   
								for(int i=0; i<values.length; i++) {
									SaveParams.addNewParam(ctx, intInstanceId, austin.util.StringUtils.checkString(name), austin.util.StringUtils.checkString(values[i]));
								}
							}   
						}   
					}   
			}
			ctx.getDBContext().commit();
		}
		catch(Exception e) {
			ctx.getDBContext().rollback();
			// The message is built from the exception's toString plus a note, and it carries HTML
			// because the next page shows it.
			errorMsg = "" + e + "<br>Your changes have not been saved.";
		}
		finally {
			// Runs after both commit and rollback, so the connection work is released before the
			// forward.
			ctx.getDBContext().cleanUp();
		}
      out.print("\n\n");
						
						// Setup forward page
						ctx.getGUIContext().setJSPForwardURL("" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME));
						// Encoded here because the forward loop appends values to the query string
						// as they are.
						ctx.getGUIContext().setJSPForwardParam("errorMsg", URLEncoder.encode(errorMsg));
						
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
						
						
					// trap for any exceptions or errors in the page processing and
					// perform HTML cleanup
					} /*try*/ 
					catch (Throwable otxt) {
						
			// Default output for unexpected throwables: a script that sends the top window to the
			// static error page.
			String startScript =
				"<script language=\"JavaScript\">" +
                "\n" +
				"top.document.location.href = \"" +
				Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"" +
				"\n" +
				"</script>" +
				"\n";

			try {
				// Only throwables that are not AustinException are logged.
				if (!(otxt instanceof AustinException)) {
					Logger.getLogger("jsp.footer").error(
						"Not an AustinException",
						otxt);
				}
				String enableStackTrace = Configuration.getValue("exception_visible", "");
                // The stack trace replaces the redirect script only when exception_visible is
                // "true" and the context is Austin.
                if ("true".equals(enableStackTrace) && ctx.isAustin()) {

                    // Convert exception stack trace to string                    
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);                                 
                    otxt.printStackTrace(pw);     
                    startScript = UtilBean.showError(ctx, cw.toString());                                                    
                    pw.close();
                }
				
			} catch (Throwable tt) {
				// catch any errors in the error processing
			} finally {
					out.println(startScript);
			}
		}

		// cleanup all objects and unregister the thread name
		finally {
			try {
				
				// Closes any database work left by the page before the performance log gets its
				// own transaction.
				ctx.getDBContext().cleanUp();
				
				ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
						
				// The performance dump runs in a separate transaction; on failure it is rolled
				// back and logged, and cleanUp runs either way.
				ctx.getDBContext().useTransaction();					
				ctx.getPerfLog().dump();
				ctx.getDBContext().commit();
				
				
				
			} catch (Throwable otxt) {
				ctx.getDBContext().rollback();
				
				otxt.printStackTrace();
				Logger.getLogger("jsp.footer").error("Performance: rollback", otxt);
			} finally {
				ctx.getDBContext().cleanUp();
			}
			
			// Pairs with registerJSP, so the thread name does not carry over to the next request
			// on this thread.
			FuzaoThread.unregisterThread();
		}

//// forward to the page set in the GUI context, with its parameters

  if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet()) {
				StringBuffer sb = new StringBuffer("");
				//if there are any parameters, add them to the url
				HashMap paramList = ctx.getGUIContext().getJSPForwardParams();
				// Builds the query string in HashMap iteration order, with "?" before the first
				// entry and "&" before the rest; {errorMsg=abc} gives "?errorMsg=abc".
				if ((null != paramList) && (paramList.size()>0)) {
					int c=0;
					for (Iterator i=paramList.entrySet().iterator(); i.hasNext(); c++) {
						Map.Entry entry = (Map.Entry)i.next();
      
						String key = (String)entry.getKey();
						String value = (String)entry.getValue();
						
						if (c==0) {
							sb.append("?" + key + "=" + value + "");
						} else {
							sb.append("&" + key + "=" + value + "");
						}
					}
				}
      // Clears the buffered newlines so the forward can proceed.
      out.clear();
				pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sb.toString());
          } else { 
// ------------------------------------------------------------
// End of run business logic for authenticated user
// ------------------------------------------------------------
      out.print("\n");
      out.print("\n");
      out.print("\n");
 } 
 }
// ------------------------------------------------------------
// End write HTML page
// ------------------------------------------------------------
} 
catch(Throwable j) 
{
// Pops nested body writers until the original writer is current, then hands the throwable to the
// container's page exception handling.
while( out != null && out != __originalOut ) {
pageContext.popBody();
out = pageContext.getOut();
}
	((PageContextImpl)pageContext).handlePageException(j);
}
    }
}
