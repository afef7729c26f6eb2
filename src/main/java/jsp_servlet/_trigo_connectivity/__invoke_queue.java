/*
 * Receives an incoming HTTP message and passes the request, response and page writer to
 * HTTPUtils.handleIncomingHTTPMessage, which produces the reply. The page adds only surrounding
 * newlines, with no login or access check.
 */
package jsp_servlet._trigo_connectivity;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.HTTPUtils;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __invoke_queue extends JspBase implements StaleIndicator {



    /**
     * True when this page's single resource is reported stale against the recorded stamp.
     */
    public boolean _isStale() {
        StaleChecker ctx = (StaleChecker) this.getServletConfig()
                                             .getServletContext();
        HttpSession session = null;
        long lm = 0L;
        if (ctx.isResourceStale("/trigo_connectivity/invoke_queue.jsp",
                    1130213827000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Same single check as _isStale, with the caller supplying the StaleChecker.
     */
    public static boolean _staticIsStale(StaleChecker ctx) {
        HttpSession session = null;
        long lm = 0L;
        if (ctx.isResourceStale("/trigo_connectivity/invoke_queue.jsp",
                    1130213827000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
	
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory()
                                            .getPageContext(this, request,
                response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter __JspWriterOriginalOut = out;
        // Creates a session if the request has none, before the handler runs.
        HttpSession session = request.getSession(true);

        try {
            out.print("\n\n");
    //+++++++++++++ TRIGO BEGIN ++++++++++++
    // Using TRIGO to invoke the listener
    HTTPUtils.handleIncomingHTTPMessage(request,response,out);
    
    //+++++++++++++ TRIGO END ++++++++++++
	
        out.print("\n");
    } catch (java.lang.Throwable t) {
	// Restores the page's own writer before WebLogic handles the exception.
	while (out != null && out != __JspWriterOriginalOut) {
	    out = pageContext.popBody();
	}
	  ((PageContextImpl) pageContext).handlePageException(t);
    }
 }
}
