/*
 * Renders the site-map page with caching turned off, then usually ends by forwarding to another
 * JSP. Each request first finds or creates the AustinContext stored in the session. If its
 * security context is not valid, the request URI is saved as the forward URL and the request goes
 * to the login page. Otherwise the page registers with FuzaoThread, starts a perf log entry,
 * checks view rights and records a default forward URL. A finally block closes the perf entry,
 * commits or rolls back through the DB context and unregisters the thread; any forward set on the
 * GUI context is then followed, with its parameters added as a query string.
 */
package jsp_servlet;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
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

public final class __site_map extends JspBase implements StaleIndicator {
    /**
     * Page object id for this page; every per-page lookup below (URL, page id, Austin-only flag,
     * current sub-menu) is keyed by it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/site_map.jsp#1 $";
    static final String cvsTagName = "$Name$";
    /**
     * Checks the page and its two included files in that order and returns true at the first one
     * reported stale, so the rest are not queried.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/site_map.jsp", 1130213802000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    /**
     * Runs the same three checks as _isStale, taking the checker directly instead of reading it
     * from the servlet context.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/site_map.jsp", 1130213802000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException{
        ServletContext application= getServletConfig().getServletContext();
        Object page = this;
        PageContext _jspx_page_context = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 8192, true);
        JspWriter out = _jspx_page_context.getOut();
        JspWriter  _jspx_out = out;
        HttpSession session = request.getSession(true);
        try {
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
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
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = null;
                // Double-checked lookup: the unsynchronized read covers the usual case, and the
                // second read inside synchronized(session) makes two concurrent first requests of
                // one session share a single AustinContext instead of each storing its own.
                ctx = (AustinContext)session.getAttribute("ctx");
                if (ctx == null) {
                    synchronized(session) {
                        ctx = (AustinContext)session.getAttribute("ctx");
                        if (ctx == null) {
                            ctx = new AustinContext();
                            session.setAttribute("ctx", ctx);
                        }
                    }
                }
            out.print("\n");
            // For this cast to succeed, the security context must implement the authentication
            // handler interface; when isValid is false the request goes to login.
            boolean flag = ((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid();
            boolean invalid = !flag;
            if (invalid) {
                HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
                // The current request URI is passed through validateGotoURL and the result is
                // stored in the GUI context as the JSP forward URL.
                String returnUrl = ctx.getGUIContext().validateGotoURL(((FuzaoRequest)fuzaoRequest).getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(returnUrl);
                out.print("\n");
                // Clearing drops the newlines printed so far. forward needs an uncommitted
                // response, and the 8192-character buffer keeps it uncommitted until this point.
                out.clear();
                // The return right after the forward means that, for an invalid session, neither
                // the try block nor the finally cleanup below runs.
                _jspx_page_context.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
        
                     try {
                          // This registration is paired with unregisterThread after the finally
                          // block below.
                          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                          // Data
                          HttpServletRequest requ = new FuzaoRequest(request);
                          // Performance Logger
                          // Initialize Performance Counters
                          ctx.getPerfLog().reset();
                          // The matching end call in the finally block uses the same Page:: label,
                          // so both strings must stay identical.
                          ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                          // Check access rights
                          boolean hasAccess = false;
        
  
                          // Because || short-circuits, the security handler's hasAccess runs only
                          // when subMenu matches neither of the first two ids. The check uses the
                          // object action id of the page id with "__view" appended, so page id P
                          // becomes P__view.
                          hasAccess = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                            || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                                ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                            || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                            || subMenu == ResourceList.PAGE_OBJ_RENDERER
                            || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;                              
  
                          // Check if sub-menu is available only for Austin
                          boolean pageAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                          // Marks the context invalid when access is missing, or when the page is
                          // Austin-only and the context is not Austin, unless the page id starts
                          // with HELP_. indexOf == 0 is a prefix test, so an id such as ABC_HELP_
                          // is still marked invalid.
                          if ((!hasAccess || pageAustinOnly) &&
                              !(ctx.getPageId(subMenu).indexOf("HELP_") == 0)) {
                               ctx.setValid(false);
                          }
                        ctx.getGUIContext().setCurrentSubMenu(subMenu);
                        ctx.getCompanyId();
       
                                out.print("\n\n");
                                out.print("\n");
                                out.print("\n\n");
                                // Default forward
                                ctx.getGUIContext().setJSPForwardURL("/site_map_default.jsp");
                            
                            // From here the try block prints only whitespace; when the forward
                            // below is taken, the visible content comes from the forward target
                            // set just above.
                            out.print("\n\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n");
                            out.print("\n\n");
                            out.print("\n");
                        
                        
                        
                     } catch (Throwable t) {
                         // The default error output is a script that sends the top-level window to
                         // the static error page URL; the finally below prints it whatever happens
                         // while building an alternative.
                         String errorPage = "<script language=\"JavaScript\">\n"+
                            "top.document.location.href = \"" +
                            austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                            "</script>\n";
                        try {
        
                            // Only throwables that are not AustinException are logged here.
                            if (!(t instanceof AustinException)) {
                                austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                            }
                            // The stack trace replaces the redirect script only when the
                            // exception_visible setting equals "true" and ctx.isAustin() holds.
                            if ("true".equals(austin.util.Configuration.getValue("exception_visible", ""))
                                && ctx.isAustin()) {
                                // The trace is printed into an in-memory buffer that starts at
                                // 1000 characters and grows as needed, then passed to showError as
                                // one string.
                                CharArrayWriter caw = new CharArrayWriter(1000);
                                PrintWriter pw = new PrintWriter(caw);
                                t.printStackTrace(pw);
                                errorPage = austin.jspTools.UtilBean.showError(ctx, new String(caw.toCharArray()));
                                pw.close();
                            }
                        } catch (Throwable th) {
                              // IGNORE
                        } finally {
                            // Printing in finally means an error page is written even if logging
                            // or showError threw.
                            out.println(errorPage);
                        }
                     } finally {
                        // CLOSE ALL THE RESOURCES HERE
                        try {
                            // Destroy Database Context
  
                            ctx.getDBContext().cleanUp();
                            // The perf entry is closed before the dump, and commit comes after the
                            // dump, so a failure anywhere in this sequence goes to the rollback
                            // branch.
                            ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                            ctx.getDBContext().useTransaction();
                            // Write performance log
                            ctx.getPerfLog().dump();
                            ctx.getDBContext().commit();
                        } catch (Throwable th) {
                              // Rollback on any exception
  
                              ctx.getDBContext().rollback();
                            // Errors here are printed to standard error and logged but not
                            // rethrown, so the request continues on to the forward check.
                            th.printStackTrace();
                            austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", th);
                        } finally {
                            // Destroy Database Context
  
                            ctx.getDBContext().cleanUp();
                        }
                        // Releases the registration made by registerJSP at the start of the try
                        // block.
                        FuzaoThread.unregisterThread();
                        
                    }
                        // Reached after normal completion and also after the catch above has
                        // printed an error page.
                        if(null != ctx && null != ctx.getGUIContext()){
                            // If Austin has set the "jsp forward" and parameters, then append it to the Page
                            if(ctx.getGUIContext().isJSPForwardSet()){
                                StringBuffer queryString = new StringBuffer("");
                                // Entries are joined in HashMap iteration order, the first after
                                // "?" and the rest after "&". For example, {a=1, b=2} may give
                                // ?a=1&b=2 or ?b=2&a=1. A null or empty map leaves the URL
                                // unchanged, and keys and values are appended exactly as stored.
                                HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
                                if(null != forwardParams && forwardParams.size() > 0){
                                    int cnt = 0;
                                    Iterator keys = forwardParams.entrySet().iterator();
                                    while(keys.hasNext()){
                                        Map.Entry temp = (Map.Entry)keys.next();
                                        String key = (String)temp.getKey();
                                        String value = (String)temp.getValue();
                                        if(cnt == 0)
                                            queryString.append("?"+key+"="+value+"");
                                        else
                                            queryString.append("&"+key+"="+value+"");
                                        cnt++;
                                    }
                                }
                                // Clearing drops everything buffered so far, including any error
                                // script printed above, so only the forward target's output is
                                // sent.
                                out.clear();
                                _jspx_page_context.forward(ctx.getGUIContext().getJSPForwardURL() + queryString.toString());
                                return;
                            }
                        }
                    
                    // Reached only when no forward was set, so the page ends with these newlines.
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
        } catch (Throwable t) {
            // Unwind any nested body writers back to the page writer
            for(; out != null && out != _jspx_out; out = _jspx_page_context.popBody()) {
            }
            ((PageContextImpl)_jspx_page_context).handlePageException(t);
        }
    }
}
