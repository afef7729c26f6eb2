/*
 * Accepts a document upload for one company and stores the raw request body in the document store
 * at a path the client supplies, then answers with a small XML success flag. Each request runs in
 * its own database transaction on an application context looked up for a fixed area and role. The
 * company code must be accepted as the effective company before anything is written. A completed
 * write is committed and reported as success true; any exception is logged, cleaned up and
 * reported as success false, so ordinary failures reach the client as XML rather than as an error
 * page.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;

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

public final class __uploader extends JspBase implements StaleIndicator {

  /**
   * Asks the servlet context, used as a staleness checker, whether the page resource has changed
   * since the recorded modification time and version string; true means stale.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
    Object object = null;
    long lastModified = 0;

    if (checker.isResourceStale("/trigo_connectivity/uploader.jsp", lastModified = 1130213827000L, "7.0.2.0"))
      return true;
    return false;
  }

  /**
   * Same check as the instance method, but with the checker passed in, so no instance is needed.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    Object object = null;
    long lastModified = 0;

    if (checker.isResourceStale("/trigo_connectivity/uploader.jsp", lastModified = 1130213827000L, "7.0.2.0"))
      return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
       throws IOException, ServletException {
    ServletContext application = this.getServletConfig().getServletContext();

    Object page = null;

    // The session is enabled, the output buffer holds 8192 characters and auto-flush is on; out
    // may later be replaced by nested body writers, which is why the original is kept.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;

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

      AustinContext ctx = null;

      try {
        FuzaoThread.registerJSP("uploader.jsp");
        FuzaoRequest fzReq = new FuzaoRequest(request);
        // If this lookup throws, ctx stays null, which is why the catch and finally blocks test it
        // before cleaning up.
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // Starts the transaction that the commit below ends, so the company switch and the
        // document write share it.
        ctx.getDBContext().useTransaction();

        String company = StringUtils.checkString(fzReq.getParameter("company_code"), "");
        // When the security handler refuses the code, the upload stops with a localized
        // invalid-company error before the upload path is read.
        if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode(company)) {
          throw new AustinException(ctx.getMessage(ResourceList.SECURITY_ERROR_INVALID_COMPANY, new Object[] {company}));
        }

        String uploadPath = StringUtils.checkString(fzReq.getParameter("upload_path"), "");
        if (null == uploadPath) {
          throw new AustinException(ctx.getMessage(ResourceList.FILE_ERROR_INVALID_UPLOAD_PATH, new Object[] {uploadPath}));
        }
        // The single-argument decode uses the platform default charset; for example, a%2Fb.txt
        // becomes a/b.txt.
        uploadPath = URLDecoder.decode(uploadPath);

        // With an empty body nothing is stored and no XML is printed, but the transaction is still
        // committed.
        if (fzReq.getContentLength() > 0) {
          ctx.getDocStoreMgr().create(uploadPath, false).setContent(fzReq.getInputStream());

          out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
          out.println("<response>");
          out.println("<success>true</success>");
          out.println("</response>");
        }

        // Reached only when nothing above threw, so any failure skips the commit.
        ctx.getDBContext().commit();
      } catch (Exception e) {
        if (null != ctx) {
          ctx.getDBContext().cleanUp();
        }
        e.printStackTrace();
        Logger.getLogger("jsp.uploader").error("Error Uploading Document" , e);

        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<response>");
        out.println("<success>false</success>");
        out.println("</response>");
      } finally {
        // Runs on success and on failure alike, after the commit or after the catch block's
        // cleanup.
        if (null != ctx) {
          ctx.getDBContext().cleanUp();
        }
        FuzaoThread.unregisterThread();
      }

      out.print("\n");
    } catch (Throwable t) {
      // Unwinds any nested body writers back to the original writer, so the error handling writes
      // to the real response.
      while ((out != null) && (out != __originalOut)) {
        out = pageContext.popBody();
      }

      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
