package austin.screen;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.logger.Logger;
import austin.util.Configuration;
import austin.util.MultipartRequest;
import austin.util.StringUtils;

import java.io.File;
import java.util.Enumeration;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Puts a file pushed from the browser (a multipart form with a file field and feed_id) into the
 * document store as /feeds/&lt;feed_id&gt;/&lt;file name&gt;. After processRequest: docStorePath
 * (the document's folder), getDisplayFileName() and back_links (the request as the page's
 * BackLink reads it: the form's fields).
 */
public class UploadHandler {
  private static final Logger LOG = Logger.getLogger("austin.screen.UploadHandler");

  private final AustinContext ctx;
  /** the request whose parameters are the form's fields (for new BackLink(back_links)) */
  public Object back_links;
  /** the docstore folder the file was put in */
  public String docStorePath = "";
  private String displayFileName = "";

  public UploadHandler(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** The name of the file the user sent. */
  public String getDisplayFileName() {
    return displayFileName;
  }

  /** Stores the request's file; false when there is none, it is empty or cannot be stored. */
  public boolean processRequest(FuzaoRequest request) {
    // Set before any return, so even a refused or non-multipart request leaves the page a request
    // to read.
    back_links = request;
    String type = request.getContentType();
    if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
      return false;
    }
    File file = null;
    try {
      final MultipartRequest mp = new MultipartRequest(request, ctx, Configuration.getValue("tmp_dir"), true);
      // Once the body is parsed, the form fields come only from it. The wrapper answers
      // getParameter, and everything else goes to the original request.
      back_links = new HttpServletRequestWrapper(request) {
        public String getParameter(String name) {
          return mp.getParameter(name);
        }
      };
      Enumeration fields = mp.getFileNames();
      if (!fields.hasMoreElements()) {
        return false;
      }
      // Only the first file field is stored.
      String field = (String) fields.nextElement();
      displayFileName = StringUtils.checkString(mp.getDisplayFileName(field), "");
      file = mp.getFile(field);
      // A missing or non-numeric feed_id becomes -1 and is refused below.
      int feedId = StringUtils.checkInt(mp.getParameter("feed_id"), -1);
      if (file == null || file.length() == 0 || feedId < 0) {
        return false;
      }
      docStorePath = "/feeds/" + feedId;
      ctx.getDBContext().useTransaction();
      // The user's file name is used as given for the last part of the path.
      ctx.getDocStoreMgr().create(docStorePath + "/" + displayFileName, false).setContent(file);
      ctx.getDBContext().commit();
      return true;
    } catch (Exception e) {
      // Any exception, even one before useTransaction, rolls back and returns false.
      ctx.getDBContext().rollback();
      LOG.warn("Upload not stored: " + e.getMessage());
      return false;
    } finally {
      // The temporary file is removed on every path, after its content has been stored.
      if (file != null) {
        file.delete();
      }
    }
  }
}
