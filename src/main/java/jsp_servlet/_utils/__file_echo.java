/*
 * Saves the raw body of each request into a new file under Const.TOP plus the "supplier_base_dir"
 * setting plus "file_echo/". The file name is built from the current time. Nothing but whitespace
 * is written back. A request without a body creates no file. Any failure while reading or writing
 * is only printed, and the response completes normally.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.util.AustinReader;
import austin.util.Configuration;
import austin.util.Const;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __file_echo extends JspBase implements StaleIndicator {

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/file_echo.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Reports whether the container's StaleChecker considers "/utils/file_echo.jsp" changed since
   * the recorded stamp.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    if (checker.isResourceStale("/utils/file_echo.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Static form of the same stale check.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/utils/file_echo.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();


    JspWriter _jspx_out = out;
    request.getSession(true);
    try {
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
try{
        ServletRequest r = new FuzaoRequest(request);

        // Built by plain concatenation, so the configured base directory must end with a separator
        // for "file_echo/" to become a subdirectory.
        String dir = "" + Const.TOP + Configuration.getValue("supplier_base_dir") + "file_echo/" ;
        // Two separate Date objects are used: the hash of one and the text of the other, with
        // spaces replaced by underscores so the name has no blanks.
        String filename = dir + "post" + new Date().hashCode() + "_" + new Date().toString().replace(' ', '_');

        // Store the posted body, if any, in a new file under the echo directory
        String s = "" ;
        // getContentLength returns -1 when the length is unknown, so a body sent without a
        // declared length is not read.
        if (r.getContentLength() > 0)
        {
            BufferedReader input = new AustinReader(r.getInputStream());
            StringBuffer sb = new StringBuffer();
            String str = "" ;
            // readLine strips line terminators, and each line gets "\n" back, so CRLF bodies are
            // stored with LF and a final unterminated line gains one.
            while (null != (str = input.readLine()))
            {
               sb.append(str);
               sb.append("\n");
            }
            s = sb.toString();
        }

        // An empty body creates neither the directory nor a file.
        if (s.length() > 0)
        {
            // Creates any missing parent directories; its boolean result is ignored, and a failure
            // shows up when the stream opens.
            new File(dir).mkdirs();
            // PrintStream encodes the text with the platform default charset.
            PrintStream ps = new PrintStream(new FileOutputStream(filename));
            ps.print(s);
            ps.close();
        }
    }catch(Exception e){
        // Exceptions are printed and swallowed, so the client cannot tell whether the body was
        // saved.
        e.printStackTrace();
    }
out.print("\n");
}catch(Throwable ex){      
for (; out != null && out != _jspx_out; out = pageContext.popBody()) {}
((PageContextImpl)pageContext).handlePageException(ex);
} 
}
}
