/*
 * Imports a spec sent as XML text into the database and answers with a small HTML page. After
 * making sure the session holds a context, it checks that the user is logged in and may view the
 * page. It then writes the "xml" parameter to a new file under the spec_xml directory and hands
 * that file to an import bridge inside one database transaction. On success it shows either a link
 * to the saved file, when ctx.isAustin() is true, or a script that calls opener.sendComplete(); on
 * failure it rolls back and shows an error. Once the user is past login, the outer finally block
 * closes the performance timing, dumps the performance log in its own transaction and unregisters
 * the thread. A forward URL set on the GUI context is followed at the end, with its parameters
 * appended as a query string.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.AustinWriter;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FileUtils;
import austin.util.FuzaoThread;

import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.impexp.XMLDBBridgeFactory;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __enter_spec_to_db extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	
	/**
	 * Identifies this page for the context lookups below (page URL, page id, only-flag) and is
	 * stored as the current sub-menu.
	 */
	static int			subMenu		= ResourceList.PAGE_OBJ_ENTER_SPEC_TO_DB;

	
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/enter_spec_to_db.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
  
    /**
     * Returns true as soon as the container's StaleChecker reports the page or either of the two
     * login include files as stale; the order of the checks does not change the result.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();       
        weblogic.servlet.jsp.ResourceInfo ri = null;
        long lastModified = 0;
        if (checker.isResourceStale("/trigo_content/enter_spec_to_db.jsp", 1130213831000l, "7.0.2.0"))   return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))   return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))   return true;
        return false;
    }
    
    /**
     * Same three checks as the instance method, but the checker is passed in rather than read from
     * the servlet context.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        weblogic.servlet.jsp.ResourceInfo ri = null;
        long lastModified = 0;
        if (checker.isResourceStale("/trigo_content/enter_spec_to_db.jsp", 1130213831000l, "7.0.2.0"))   return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0"))   return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0"))   return true;
        return false;
    }
    
  
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        Object page = null;
         
        JspBase thisPage = this; // For validSessions.
        // Session enabled, 8192-byte buffer, autoflush on; the buffer is what lets out.clear()
        // drop the blank lines already printed before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer catch can pop nested body writers back to this one before handling the
        // exception.
        JspWriter _originalJspWriter =  out;

        HttpSession session = request.getSession(true);
        try {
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
            out.print("\n");
            out.print("\n\n");

            out.print("    \n\n");
            out.print("\n");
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

            // Three no-cache headers, for HTTP 1.0 clients, proxies and HTTP 1.1, so each request
            // reaches the server and runs the import again.
            response.setHeader("Pragma", "no-cache"); // HTTP 1.0
            response.setHeader("Expires", "-1"); //Prevents caching at the proxy server
            response.setHeader("Cache-Control", "no-cache"); // HTTP 1.1

            out.print("\n\n");
            out.print("\n\n");

            // jspc: set content type

            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);


            /* check for context */

            out.print("\n");
			// The context lives in the session under "ctx"; every later step reads the security,
			// GUI, DB and performance state from it.
			AustinContext ctx = (AustinContext) session.getAttribute("ctx");

            /* Setting up the context */

            if (ctx == null) {
                // Second read under the session lock, so two concurrent first requests in one
                // session do not each create and store their own context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx",ctx);
                    }
                }
            }

            /* ---------------- user authentication --------------------- */

            out.print("\n");
			// A false isValid() means the user is not logged in; the request URI is then saved as
			// the forward URL and the login page is shown instead.
			boolean isValidUser = ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid();
            if (!isValidUser) {
                // authentication failed
                HttpServletRequest fuzaoRequest;
                fuzaoRequest = new FuzaoRequest(request);
                String url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(url);
                out.print("\n");
                // Buffered output is cleared before forwarding; the return skips the outer finally
                // and the page tail, since that try has not been entered yet.
                out.clear();pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;  /*- miss the page tail -*/
            }
            try {
                /* -------------------- user valid -----------------------
                 * We know that the guy logged in so we can set the page
                 * ctx and continue
                 */
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // Parameters below are read through this wrapper rather than the raw request.
                HttpServletRequest  fuzaoRequest;
                fuzaoRequest = new FuzaoRequest(request);
                // Reset, then begin a timer labelled "Page::" plus the page URL; the outer finally
                // ends a timer with the same label.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

                // check privileges to a page

                boolean noPageAccess = (
                            ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                              (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                              (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                                     ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
                              ) &&
                              (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                              (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                              (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                              (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                              )
                          );

                // check privileges to a function

                boolean noFunctionAccess = (ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin()));

                // noPageAccess holds only when the page id plus "__view" is not granted and
                // subMenu is none of the exempt pages; noFunctionAccess when the page is flagged
                // and ctx.isAustin() is false. An id such as "HELP_X" gives indexOf 0 and is never
                // blocked.
                if ((noPageAccess || noFunctionAccess) &&
                    // help pages are always accessible
                    (ctx.getPageId(subMenu).indexOf("HELP_") != 0)){
                    // No privileges: set ctx invalid and go to the no-privilege page,
                    // which shows the warning and resets the flag
                    ctx.setValid(false);
                    // Unlike the login case, this return runs inside the try, so the outer finally
                    // still ends the timer and unregisters the thread.
                    out.clear();pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                    return;
                }

                // set current page
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();

                out.print("\n\n");
                out.print("\n");
                out.print("\n");

				// "-1" is passed to checkString as the default, so that text is what gets written
				// to the file when the parameter does not supply one.
				String xml = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("xml"),"-1");
				// Same directory that the success link reaches through /created_files/spec_xml/.
				String dir =Const.TOP+"/public_html/created_files/spec_xml/";
				// The bare name is kept separately because the link uses it alone, while the
				// writer and the bridge use dir plus name.
				String filename = FileUtils.getUniqueFileName(ctx, dir,"${n}_spec.xml");
				String fullFilename = dir + filename;
				// The file is fully written and closed before the bridge reads it by path.
				PrintWriter out1 = new AustinWriter(fullFilename);
				out1.write(xml);
				out1.flush();
				out1.close();
				// One transaction around toDB(), so the import is committed or rolled back as a
				// whole.
				ctx.getDBContext().useTransaction();
				try{
					XMLDBBridgeFactory.getBridge(ctx, fullFilename).toDB();
					// Commit only runs if toDB() returned without throwing; any Exception jumps to
					// the rollback.
					ctx.getDBContext().commit();
					// The link to the saved XML file is shown only when ctx.isAustin() is true;
					// other users get a script that expects opener.sendComplete() to exist in the
					// opening window.
					if (ctx.isAustin()) {
						out.println("<html><head> <link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\"></head><body bgcolor=\"#DFD8C0\"><table>");
						out.println("<tr><td>");
						out.println(" As a Trigo user, you can see the xml file that was used to upload the spec <br>");
						out.println("<a href=\"/created_files/spec_xml/" + filename + "\" TARGET='_blank'> The XML file for the Spec </a>");
						out.println("</td></tr>");
						out.println("</table>");
					}else{
						out.println("<html><head> <link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\"></head><body bgcolor=\"#DFD8C0\">");
						out.println("<script  language=\"JavaScript\">");
						out.println("opener.sendComplete();");
						out.println("</script>");
					}
				}catch (Exception e){
					// After rolling back, the page resets opener.viewOnlyFlag to false and logs
					// the exception with its stack trace.
					ctx.getDBContext().rollback();
					out.println("<html><body><table>");
					out.println("<tr><td>");
					out.println("There was an error importing the spec into the database \n");
					out.println("<script  language=\"JavaScript\">");
					out.println("opener.viewOnlyFlag = false;");
					out.println("</script>");
					out.println("</td></tr>");
					out.println("</table>");
					Logger.getLogger("jsp.enter_spec_to_db").error("There was an error importing the spec into the database", e);
				}finally{
					// Runs after commit or rollback alike; the outer finally calls cleanUp again.
					ctx.getDBContext().cleanUp();
				}
				// Closes the body for every branch above, although only the two success branches
				// opened it.
				out.print("\n</body>\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n");
				out.print("\n\n");
                out.print("\n");
            } catch (Throwable e) {
                // Default response for any Throwable: a script sending the top window to the
                // static error page; it is replaced only when "exception_visible" is "true" and
                // ctx.isAustin() is true.
                String redir =  "<script language=\"JavaScript\">\n"+
                                "top.document.location.href = \""+austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
                                "</script>\n";
                // Errors while building the message are swallowed, so the finally still prints
                // whichever redir is set.
                try {
                    // does not implement the debug interface
                    if (!(e instanceof AustinException)) {
                        // do output using debugging interface
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }

                    // get parameter for displaying exceptions
                    if ("true".equals(Configuration.getValue("exception_visible",""))) {
                        if (ctx.isAustin()) {

                            // show the stack trace to Austin users only

                            java.io.CharArrayWriter cwr = new java.io.CharArrayWriter(1000);
                            // The stack trace is captured into a CharArrayWriter (initial capacity
                            // 1000 chars) and passed as text to showError.
                            java.io.PrintWriter pwr = new java.io.PrintWriter(cwr);
								e.printStackTrace(pwr);
                            redir = austin.jspTools.UtilBean.showError(ctx, cwr.toString());
                            pwr.close();
                        }
                    }
                } catch (Throwable t) { // ignore secondary errors
                } finally {
                    out.println(redir);
                }
            } 
			finally {
                // clean opened connections
                try {
                    // Cleans up the page's connections before the timer ends, then the dump runs
                    // in its own transaction: commit on success, rollback, print and log on any
                    // Throwable.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                    ctx.getDBContext().useTransaction();
                    // dumping performance logs
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } 
				catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } 
				finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the start of the inner try; it runs even when the page
                // forwarded to the no-privilege page.
                FuzaoThread.unregisterThread();
            }

            /* IMPORTANT: FORWARDING IS HERE */
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                // Builds a query string from the stored forward parameters.
                java.util.HashMap map = null;
                java.util.Set set = null;
                java.util.Iterator iterator = null;
                StringBuffer sb = new StringBuffer("");
                int i = 0;
                map = ctx.getGUIContext().getJSPForwardParams();
                if (null != map && map.size() > 0) {
                    set = map.entrySet();
                    iterator = set.iterator();
                    while(iterator.hasNext()) {
                        java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                        String key = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        // First entry gets "?", the rest "&": {a=1, b=2} becomes "?a=1&b=2", in
                        // the map's iteration order, with keys and values appended as they are.
                        if (i == 0) {
                            sb.append("?"+key+"="+value+"");
                        } else {
                            sb.append("&"+key+"="+value+"");
                        }
                        i++;
                    }
                }
                // Clears the buffered page before forwarding; the return skips the closing html
                // tag.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sb.toString());
                return;

            }

            out.print("\n");
            out.print("\n");
            out.print("\n</html>\n");
        } catch (Throwable t) {
            // Pops any nested body writers until out is the original writer again, then lets the
            // page context handle the exception.
            while (out != null && out != _originalJspWriter) {
                out = pageContext.popBody();
            }
            ( (PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
