/*
 * Forwards every request for this administration page to the page of the same name under the
 * docstore directory, so it renders nothing of its own. _isStale and _staticIsStale let the
 * container test the page's path against values fixed in the code. The service method clears the
 * buffer, forwards, and hands any failure to the page context's error handling.
 */
package jsp_servlet._administration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __adm_view_document_content extends JspBase
    implements StaleIndicator {

  public boolean _isStale() {
    StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
    ServletContext context = null;
    long lastModified = 0L;
    if (sc.isResourceStale("/administration/adm_view_document_content.jsp", 1130213761000L, "7.0.2.0"))
      return true;    return false;
  }

  public static boolean _staticIsStale(StaleChecker sc) {
    ServletContext context = null;
    long lastModified = 0L;
    if (sc.isResourceStale("/administration/adm_view_document_content.jsp", 1130213761000L, "7.0.2.0"))
      return true;    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse
    response)
    throws java.io.IOException, ServletException
  {

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // Arguments mean no error page URL, a session is required, and the buffer is 8192 chars with
    // autoflush on.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this,
    request, response,
    null, true, 8192, true);

    JspWriter out                = pageContext.getOut();
    JspWriter _originalJspWriter = out;


    HttpSession session = request.getSession(true);

    try

    {
      // Dropping buffered output first gives the target page an empty response; a forward after
      // the response is committed would throw instead.
      out.clear();
      
      pageContext.forward("/trigo_docstore/adm_view_document_content.jsp");
      
          return;

    }
    
    catch (Throwable ex)
    {
      // Pops any nested body writers so the error is handled through the original writer.
      while ((out != null) && (out != _originalJspWriter))
      {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).
        handlePageException(ex);
    }
  }
}
