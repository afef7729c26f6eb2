/*
 * Serves /cat.jsp by printing one fixed file path into the HTML response inside a pre block, line
 * by line. The stale checks compare only that page resource against a fixed value and version
 * string. All output goes through the page context's writer. An IOException while reading is
 * printed into the page; any other Throwable reaches the outer catch, which unwinds body writers
 * and hands the error to the page context's handler.
 */
package jsp_servlet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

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

public final class __cat extends JspBase implements StaleIndicator {
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/cat.jsp#1 $";
    static final String cvsTagName = "$Name$";
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/cat.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    public static boolean _staticIsStale(StaleChecker sci) {
        String[] packageList = null;
        long lastModifiedEpochMS = 0L;
        if (sci.isResourceStale("/cat.jsp", 1130213762000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException{
        ServletContext application= getServletConfig().getServletContext();
        Object page = this;
        // The JSP factory receives a null error page URL, the session flag, an 8192-character
        // buffer and autoflush; the catch later uses this same context to pop body writers.
        PageContext _jspx_page_context = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 8192, true);
        JspWriter out = _jspx_page_context.getOut();
        // Keeps the page-level writer so the catch can tell how far to unwind nested body writers.
        JspWriter  _jspx_out = out;
        HttpSession session = request.getSession(true);
        try {
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n\n");
            // Display the contents of a fixed file
            String dbfile="/etc/hosts";
  
                try {
                  out.println("<h2>Contents of File:"+dbfile+"</h2><p>");  
                  // FileReader uses the platform default charset. A missing or unreadable file
                  // throws here, after the heading but before the pre tag, and the catch below
                  // reports it.
                  BufferedReader in = new BufferedReader(new FileReader(dbfile));
                  try {
                  out.println("<pre>");
                  String line = null; 
                  // readLine strips line terminators, so println adds one back for each line; an
                  // empty file yields an empty pre block.
                  while(( line = in.readLine() ) != null) {
                     out.println(line);
                  }
                  out.println("</pre>");                  
                  } finally {
                    // Closing in finally releases the reader even when writing to the response
                    // fails partway through.
                    in.close();
                  }
                } catch (IOException ioe) {
                  // The exception text is written into the page instead of going to the error
                  // handler, so the request still completes normally.
                  out.println("Got IOException: <br>"+ioe);  
                }
  
            out.print("\n\n");
        } catch (Throwable t) {
            // Unwind any nested body writers back to the page writer
            for(; out != null && out != _jspx_out; out = _jspx_page_context.popBody()) {
            }
            ((PageContextImpl)_jspx_page_context).handlePageException(t);
        }
    }
}
