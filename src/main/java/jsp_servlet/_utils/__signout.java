/*
 * Signs the user out. If the session holds a LoginLogoutListener, it is marked as logged out
 * manually; then the session is invalidated and the browser is redirected to /index.html.
 * Staleness checks cover only the page's own resource, and any throwable goes to the container's
 * page-exception handling once nested writers are popped.
 */
package jsp_servlet._utils;

public final class __signout extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Returns true when the container reports this page's single resource stale against the fixed
     * timestamp.
     */
    public boolean _isStale()
    {
        weblogic.servlet.jsp.StaleChecker __wl_sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/signout.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __wl_sc)
    {
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/signout.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        java.lang.Object page = this;
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
            null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        java.lang.Object vec = null;
        javax.servlet.jsp.JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so a request without one still
        // reaches invalidate without a null check.
        javax.servlet.http.HttpSession session = request.getSession(true);
        try
        {
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            // The listener must be read and flagged before invalidate, because the servlet API
            // refuses attribute reads on an invalidated session. When no listener is stored, the
            // page only invalidates and redirects.
            austin.security.LoginLogoutListener listener = (austin.security.LoginLogoutListener)session.getAttribute("LoginLogoutListener");
            if(listener != null)
                listener.setUserLoggedOutManually(true);
            session.invalidate();
            // Status 302 together with the Location header sends the browser on to /index.html,
            // and the page writes no content of its own.
            response.setStatus(302);
            response.setHeader("Location", "/index.html");
            out.print("\n");
        }
        catch(Throwable e)
        {
            // Nested body writers are popped back to the page's own writer before the container
            // handles the exception.
            while ((out != null) && (out != _originalOut))
            {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }

    static int subMenu = austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/signout.jsp#1 $";
    static final String cvsTagName = "$Name: v3_2_0_0-071002 $";
}
