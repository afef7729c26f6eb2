/*
 * Renders a fixed server-error page that reads no request parameters. It tells the user to contact
 * support at Const.SUPPORT_EMAIL_ADDRESS and links back to /utils/enterLogin.jsp. Any exception
 * while writing goes to the page context's error handling.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.util.Const;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __error extends JspBase implements StaleIndicator {

  /**
   * Asked by the container through StaleIndicator; true when the StaleChecker reports
   * "/utils/error.jsp" changed since the recorded stamp, prompting a reload.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    if (checker.isResourceStale("/utils/error.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Static form of the same stale check, for callers that hold a checker but no instance.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/utils/error.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    // Buffered writer of 8192 bytes with autoflush on; the whole page is static text apart from
    // the support address.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();


    // Kept so the catch block can unwind nested body writers back to this one.
    JspWriter _jspx_out = out;
    // Ensures the client has a session, although this page stores nothing in it.
    request.getSession(true);
    try {
out.print("\n");
new FuzaoRequest(request);
out.print("\n\n<html>\n<head>\n<title>Nimbus Server Error Page</title>\n<link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\">\n<script src=\"/js/tools.js\"></script>\n</head>\n\n<body bgcolor=\"#c4c4c4\" text=\"#000000\" marginwidth=0 marginheight=0 leftmargin=0 topmargin=0>\n<table width=100% border=0 cellspacing=0 cellpadding=0>\n  <tr>\n    <td height=18 valign=top> \n      <table width=100% border=0 height=18 cellpadding=0 cellspacing=0 bgcolor=c4c4c4>\n        <tr height=18 align=left> \n          <td nowrap><img src=\"/locales/en_US/images/newlook/trigo_sm_logo.jpg\" border=0 height=\"18\"></td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr><td height=1 bgcolor=#000000></td></tr>\n  <tr><td height=1 bgcolor=#ffffff></td></tr>\n  <tr><td height=1 bgcolor=#000000></td></tr>\n  <tr>\n\t<td>\n      <table width=\"100%\" border=0 cellspacing=0 cellpadding=10 bgcolor=\"e4e4e4\">\n        <tr> \n          <td width=\"100%\"> \n            <p>&nbsp;</p>\n            <p><img src=\"/locales/en_US/images/newlook/server_error.gif\" border=0 width=\"28\" height=");
out.print("\"28\" align=\"absmiddle\"><font size=\"4\"><b>&nbsp; \n              A Server Error Has Occurred</b></font> <br>\n            </p>\n            <p>\n            <font size=\"2\"><b>The server was unable to complete your request. \n            Please do not use your browser's \"back\" button</b> \n            <p>Please contact Nimbus Support at: <a href=\"mailto:");
// The same address is printed twice, once inside the mailto href and once as the visible link
// text; String.valueOf writes "null" if the constant is null rather than throwing.
out.print(String.valueOf( Const.SUPPORT_EMAIL_ADDRESS ));
out.print("\">");
out.print(String.valueOf( Const.SUPPORT_EMAIL_ADDRESS ));
// The only way onward from this page is the link back to the login page.
out.print("</a> \n              and inform them of the time the error occured.<br>\n              Remember to mention the functionality you were accessing just prior \n              to the error and list anything you might have done that resulted \n              in this error.<br>\n            </p>\n            </font> \n            <p><font size=\"2\"><a href=\"/utils/enterLogin.jsp\"><b>Click here to return to \n              the Nimbus Main Page</b></a></font></p>\n            <p><font size=\"2\">Copyright &copy; 2000-2002 Nimbus Systems, Inc.</font></p>\n            <p>&nbsp;</p>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr> \n\t<td bgcolor='000000' height='1'><img src=\"/locales/en_US/images/newlook/spacer.gif\" border=0 width=\"1\" height=\"1\"></td>\n  </tr>\n</table>\n</body>\n</html>\n");
}catch(Throwable ex){      
// Restores the top-level writer before handing the exception to the container.
for (; out != null && out != _jspx_out; out = pageContext.popBody()) {}
((PageContextImpl)pageContext).handlePageException(ex);
} 
}
}
