/*
 * Serves the /blank.jsp page with an empty body. _isStale and _staticIsStale let the container ask
 * whether that page resource changed, passing a fixed value and version string. _jspService only
 * sets up the page context, writer and session, and writes nothing.
 */
package jsp_servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __blank extends JspBase implements StaleIndicator {
    /**
     * Instance form of the stale check; it casts the servlet context to StaleChecker, so the
     * context must implement that interface.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/blank.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    /**
     * Runs the same test as _isStale, but static, taking the checker as an argument so no instance
     * is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/blank.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException{
        ServletContext application= getServletConfig().getServletContext();
        Object page = this;
        // The page context is opened with a session, an 8192-character buffer and autoflush; the
        // writer is taken but nothing is printed to it.
        JspWriter out = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 8192, true).getOut();
        HttpSession session = request.getSession(true);
    }
}
