/*
 * Serves a right-hand pane whose body is a single iframe that loads the user's home page. Each
 * request sets no-cache headers and the charset, then gets the per-session context stored under
 * "ctx" or creates it. An unauthenticated user is forwarded to the login page. Otherwise the page
 * is registered with the thread, performance timing starts, view access is checked and the HTML is
 * written. Failures are replaced by an error redirect, and the database and performance log are
 * always cleaned up. A forward URL left in the GUI context is followed last.
 */
package jsp_servlet._utils;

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
import weblogic.utils.StringUtils;

public final class __menu_right_pane extends JspBase implements StaleIndicator {
    /**
     * Page identifier behind every lookup below: page URL, page id, the Austin-only flag and the
     * current sub-menu.
     */
    static int subMenu = ResourceList.PAGE_OBJ_MENU_RIGHT_PANE;

    /**
     * Tells the container to recompile when the page or either of its two included files has
     * changed since the recorded time; the first stale resource returns true.
     */
    public boolean _isStale() {
    	StaleChecker stalechecker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

        String s = null;
        long l = 0L;
        if(stalechecker.isResourceStale("/utils/menu_right_pane.jsp", 1130213803000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Static form of the same check for callers that hold a StaleChecker; it lists the same three
     * resources, so the two lists must change together.
     */
    public static boolean _staticIsStale(StaleChecker stalechecker)
    {
        String s = null;
        long l = 0L;
        if(stalechecker.isResourceStale("/utils/menu_right_pane.jsp", 1130213803000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        String s = null;
        __menu_right_pane page = this;
        JspFactory jspfactory = JspFactory.getDefaultFactory();
        // The 8192-character buffer is what lets clear() discard earlier output before a forward,
        // as long as nothing has been flushed yet.
        PageContext pagecontext = jspfactory.getPageContext(this, httpservletrequest, httpservletresponse, null, true, 8192, true);
        JspWriter jspwriter = pagecontext.getOut();
        // Keeps the original writer so the outer handler can pop nested body writers back to it.
        JspWriter jspwriter1 = jspwriter;
        // Passing true creates a session when none exists, so httpsession is never null below.
        HttpSession httpsession = httpservletrequest.getSession(true);
        try
        {
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            // These three headers stop HTTP/1.0 and HTTP/1.1 caches from reusing the page, so each
            // view reaches the server and its security checks.
            httpservletresponse.setHeader("Pragma", "no-cache");
            httpservletresponse.setHeader("Expires", "-1");
            httpservletresponse.setHeader("Cache-Control", "no-cache");
            jspwriter.print("\n\n");
            jspwriter.print("\n\n");
            httpservletresponse.setContentType((new StringBuffer()).append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            jspwriter.print("\n");
            AustinContext austincontext = null;
            // Double-checked creation: the unlocked read is the fast path, and the re-read under
            // the session lock keeps two concurrent requests in one session from each storing
            // their own context.
            austincontext = (AustinContext)httpsession.getAttribute("ctx");
            if(austincontext == null)
            {
                synchronized(httpsession)
                {
                    austincontext = (AustinContext)httpsession.getAttribute("ctx");
                    if(austincontext == null)
                    {
                        austincontext = new AustinContext();
                        httpsession.setAttribute("ctx", austincontext);
                    }
                }
            }
            jspwriter.print("\n");
            // The login branch returns straight away, so it skips the page's cleanup blocks and
            // the forward handling further down.
            if(!((ISecurityAuthenticationHandler)austincontext.getSecurityContext()).isValid())
            {
                // remember the requested page, then send the user to the login page
                FuzaoRequest REQ = new FuzaoRequest(httpservletrequest);
                String gotoPage = austincontext.getGUIContext().validateGotoURL(REQ.getRequestURI());
                austincontext.getGUIContext().setJSPForwardURL(gotoPage);
                
                jspwriter.print("\n");
                // Drops the buffered newlines so the forward can go ahead with an empty response.
                jspwriter.clear();
                pagecontext.forward(StringUtils.valueOf(Tools.getURL(austincontext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Balanced by unregisterThread at the end of the cleanup finally block.
                FuzaoThread.registerJSP(austincontext.getPageURL(subMenu));
                HttpServletRequest REQ = new FuzaoRequest(httpservletrequest);
                // The label "Page::" plus the page URL is built again for end() in the cleanup
                // block and must match it.
                austincontext.getPerfLog().reset();
                austincontext.getPerfLog().begin((new StringBuffer()).append("Page::").append(austincontext.getPageURL(subMenu)).toString());
                // no view access to this page, except for pages that are always allowed
                boolean flag = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler)austincontext.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((new StringBuffer()).append(austincontext.getPageId(subMenu)).append("__view").toString())) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                // True when the page is marked Austin-only and the current user is not.
                boolean flag1 = austincontext.getPageAustinOnlyFlag(subMenu) && !austincontext.isAustin();
                // Page ids beginning with HELP_ are exempt, since indexOf returns 0 only for them.
                // Only the context's valid flag changes here, and rendering continues below.
                if((flag || flag1) && austincontext.getPageId(subMenu).indexOf("HELP_") != 0)
                    austincontext.setValid(false);
                austincontext.getGUIContext().setCurrentSubMenu(subMenu);
                austincontext.getCompanyId();
                jspwriter.print("\n\n");
                jspwriter.print("\n");
                jspwriter.print("\n<html>\n<head>\n\n</head>\n\n<body bgcolor=\"");
                jspwriter.print(String.valueOf(austincontext.getGUIContext().getLook().getBodyBackGround()));
                // The iframe is named rightframe, and its src is the home page URL resolved
                // through the context.
                jspwriter.print("\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\">\n\n<IFRAME name=rightframe application=yes scrolling=no frameborder=\"0\" width=100% height=100% src='");
                jspwriter.print(String.valueOf(Tools.getURL(austincontext, ResourceList.PAGE_OBJ_MY_HOME)));
                jspwriter.print("' topmargin=0 leftmargin=0 rightmargin=0 bottommargin=0 marginheight=0 marginwidth=0 style='border-right:0'>\n</IFRAME>\n\n</body>\n</html>\n\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n");
                jspwriter.print("\n");
            }
            catch(Throwable throwable1)
            {
                // Default failure output: a script that sets the top window's location to the
                // static error page, so the whole window changes, not just this pane.
                String s5 = (new StringBuffer()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(austincontext, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try
                {
                    // Failures that are not AustinException are logged under "jsp.footer";
                    // AustinException is not logged here.
                    if(!(throwable1 instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", throwable1);
                    // The stack trace replaces the redirect script only when the exception_visible
                    // setting is exactly "true" and the user is Austin; a missing setting reads as
                    // "" and keeps the redirect.
                    if("true".equals(Configuration.getValue("exception_visible", "")) && austincontext.isAustin())
                    {
                        CharArrayWriter chararraywriter = new CharArrayWriter(1000);
                        PrintWriter printwriter = new PrintWriter(chararraywriter);
                        throwable1.printStackTrace(printwriter);
                        s5 = UtilBean.showError(austincontext, chararraywriter.toString());
                        printwriter.close();
                    }
                }
                catch(Throwable throwable2) { }
                finally
                {
                    jspwriter.println(s5);
                }
            }
            finally
            {
                // The performance log is ended and dumped inside the transaction started by
                // useTransaction, then committed. Any failure rolls back and is logged, and
                // cleanUp runs both before and after either way.
                try
                {
                    austincontext.getDBContext().cleanUp();
                    austincontext.getPerfLog().end((new StringBuffer()).append("Page::").append(austincontext.getPageURL(subMenu)).toString());
                    austincontext.getDBContext().useTransaction();
                    austincontext.getPerfLog().dump();
                    austincontext.getDBContext().commit();
                }
                catch(Throwable throwable3)
                {
                    austincontext.getDBContext().rollback();
                    throwable3.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", throwable3);
                }
                finally
                {
                    austincontext.getDBContext().cleanUp();
                }
                // Runs after the database cleanup whether or not rendering failed.
                FuzaoThread.unregisterThread();
            }
        	
            // Some code may have set a forward URL in the GUI context while the page ran. When one
            // is set, the page forwards there instead of ending normally.
            if (null != austincontext && null != austincontext.getGUIContext() && austincontext.getGUIContext().isJSPForwardSet()) {
                StringBuffer forwardparamstring = new StringBuffer("");
                
                HashMap jspforwardparams = austincontext.getGUIContext().getJSPForwardParams();
                // Builds the query string with "?" before the first pair and "&" before the rest,
                // so {a=1, b=2} gives "?a=1&b=2". Pair order follows the HashMap's iteration
                // order, and keys and values are appended as they are.
                if (null != jspforwardparams && jspforwardparams.size() > 0) {
                    int i = 0;
                    Set set = jspforwardparams.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry me = (Map.Entry) iterator.next();
                        String key = (String) me.getKey();
                        String value = (String) me.getValue();

                        if (i==0)
                    		forwardparamstring.append("?"+key+"="+value+"");
	                    else 
	                        forwardparamstring.append("&"+key+"="+value+"");
                        i++;
                    }
                }
	        	
	        	// Discards the HTML buffered above so the response holds only the forward target's
	        	// output.
	        	jspwriter.clear();
                pagecontext.forward((new StringBuffer()).append(austincontext.getGUIContext().getJSPForwardURL()).append(forwardparamstring.toString()).toString());
            }
            else {
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
            }
            
        } 
        catch(Throwable throwable)
        {
            // Pops any nested body writers back to the original one, then hands the throwable to
            // the container's page-exception handling.
            for(; jspwriter != null && jspwriter != jspwriter1; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }

}
