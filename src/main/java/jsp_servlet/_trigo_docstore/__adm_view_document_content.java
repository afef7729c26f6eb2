/*
 * Sends the content of one document-store entry, chosen by the "docstore_selected_path" request
 * parameter, back to the browser. The request first gets a per-session AustinContext, opens a
 * database transaction and loads the document. Access is decided by the document's own
 * pipe-separated user list and then by a view-files check on its object group. Files whose
 * extension or feed type marks them as binary are streamed as raw bytes. Any other file is written
 * as text with its stored content type and charset. The logging thread registration is undone in a
 * finally block on every path.
 */
package jsp_servlet._trigo_docstore;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.FeedTypeEnum;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.IUserData;
import austin.util.AustinTokenizer;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.Feed;

import trigo_docstore.interfaces.IDoc;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

// ------------------------------------------------------------
// Note: DO NOT MODIFY THIS FILE!
// This file is machine generated out of weblogic.jspc Java
// Server Page Compiler from JSP. Modify the JSP or tag
// rather than this java
// ------------------------------------------------------------

public final class __adm_view_document_content extends JspBase implements StaleIndicator  {
      /**
       * Page key passed to ctx.getPageURL to name the thread for logging.
       */
      static int subMenu = ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT;
      final static java.lang.String  cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_docstore/jsp/adm_view_document_content.jsp#2 $";       
      final static java.lang.String  cvsTagName = "$Name:  $";       

	/**
	 * Reports staleness by asking the servlet context, cast to StaleChecker, whether the page
	 * resource differs from the recorded timestamp and version.
	 */
	public boolean _isStale() {
		ServletContext context =
			((ServletConfig)this.getServletConfig()).getServletContext();
		Object _stub = null;
		long _mt = 0l;
		if (((StaleChecker)context).isResourceStale("/trigo_docstore/adm_view_document_content.jsp", 1130213833000l, "7.0.2.0")) {return true;}
		return false;
	}

	/**
	 * Same check as _isStale, but the caller passes the StaleChecker directly, so no servlet
	 * instance is needed.
	 */
	public static boolean _staticIsStale(StaleChecker context) {
		Object _stub = null;
		long _mt = 0l;
		if (context.isResourceStale("/trigo_docstore/adm_view_document_content.jsp", 1130213833000l, "7.0.2.0")) {return true;}
		return false;
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
	      Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Creates the page context with a session, an 8192-byte buffer and auto-flush turned on.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        
        JspWriter __originalOut = out;
						// Passing true creates the session if there is none, so the lookup below
						// always has a session to read.
						HttpSession session = request.getSession(true);
        try {
// ------------------------------------------------------------
// Start writing HTML page
// ------------------------------------------------------------

//
							// Setup session
							
					AustinContext ctx = null;
					
						ctx = (AustinContext) session.getAttribute("ctx");
						if (ctx == null) {
							// Reads the attribute again under the session lock, so two concurrent
							// requests in one session cannot each store their own context.
							synchronized(session) {
								ctx = (AustinContext) session.getAttribute("ctx");
								if (ctx == null) {
									ctx = new AustinContext();
									session.setAttribute("ctx", ctx);
								}
							}
						}
					
								try {
									// set the thread name for logging
									FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
									ServletRequest fuzaoRequest = new FuzaoRequest(request);
									
						// Falls back to the root path "/" when the parameter is not usable.
						String selectedPath = StringUtils.checkString(fuzaoRequest.getParameter("docstore_selected_path"), "/");
						selectedPath = StringUtils.unescapeEntities(selectedPath);
						boolean hasRights = true;
						// Opens the transaction before any document read; each normal exit below
						// commits it.
						ctx.getDBContext().useTransaction();
						IDoc doc = ctx.getDocStoreMgr().get(selectedPath);
						//Check the document permissions
						String permissions = doc.getAttribute(DocAttrsEnum.DOCUMENT_PERMISSION_ENUM);
						// A null list, or a context where isAustin() is true, skips the user
						// check; an empty list places no restriction.
						if(permissions!=null && (!ctx.isAustin())){
							if(!"".equals(permissions)){
								hasRights=false;
								// The list holds user IDs separated by '|'; with "12|40", user 40
								// passes and user 7 is refused.
								AustinTokenizer tok = new AustinTokenizer(permissions, '|');
								int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
								// Stops scanning at the first matching token.
								while(hasRights == false && tok.hasMoreTokens()){
									if(Integer.toString(userId).equals(tok.nextToken())) 	hasRights = true;
								}
							}
						}
						int templateId = doc.getObjectGroupId();
						// The group access check runs even when the user list passes, and a failed
						// list check short-circuits it.
						hasRights = hasRights && ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.DocStore__view_files, templateId);
						
						if (hasRights) {
								// "-1" stands for no stored content type and selects text/plain
								// below.
								String contentType = StringUtils.checkString(doc.getAttribute(DocAttrsEnum.CONTENT_TYPE_ENUM.db), "-1");
								String charset = StringUtils.checkString(doc.getAttribute(DocAttrsEnum.CHARSET_ENUM.db), Const.CHARSET_VALUE);

								// retrieve the feed type of the file
								int companyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();
								// -1 means the document has no usable feed ID, so no feed lookup
								// is made.
								int feedId =  StringUtils.checkInt(doc.getAttribute("FEED_ID"),-1);
								String feedType = "";
								if (feedId != -1) {
									feedType = StringUtils.checkString(Feed.getFeedTypeById(ctx, companyId, feedId),"");
								}
								// determine whether the file is binary.
								String docName = StringUtils.getNameFromPath(doc.getPath()).toUpperCase();
								if ((docName.endsWith(".BMP")) || (docName.endsWith(".DOC")) ||
								   (docName.endsWith(".EPS")) || (docName.endsWith(".GIF")) ||
								   (docName.endsWith(".JPEG")) || (docName.endsWith(".JPG")) ||
								   (docName.endsWith(".PDF")) || (docName.endsWith(".PPT")) ||
								   (docName.endsWith(".TIF")) || (docName.endsWith(".TIFF")) ||
								   (docName.endsWith(".XLS")) || (docName.endsWith(".ZIP")) ||
								   (feedType.equals(FeedTypeEnum.BINARY_FEED_ENUM.db))) {
									
									// send the file itself (no copy is left in a web-served folder)
									   docName = StringUtils.escapeFileName(docName);
									   // The MIME type comes from the servlet context, based on
									   // the escaped file name.
									   response.setContentType(application.getMimeType(docName));
									   response.setHeader("Content-Disposition", "inline; filename=\"" + docName + "\"");
									   // Bytes go straight to the response output stream and not
									   // through the JspWriter.
									   doc.getContent(response.getOutputStream());
									   ctx.getDBContext().commit();
									   // The finally block still unregisters the thread after this
									   // return.
									   return; // the page writes nothing after the file
								}
								// code to display the contents of a text document - ex .txt, .log
								else {
									// Adds the charset to the stored type; for example "text/csv"
									// with "UTF-8" becomes "text/csv; charset=UTF-8".
									if (!contentType.equals("-1")) {
										response.setContentType(contentType + "; charset="+charset);  
										doc.getContent(out);
									}
									else {
										response.setContentType("text/plain; charset="+charset);  
										doc.getContent(out);
									}
								}
							ctx.getDBContext().commit();
						} else {
							out.println("You do not have permission to view the contents of this file!");
							ctx.getDBContext().commit();
						}
				// trap for any exceptions or errors in the page processing and
				// perform HTML cleanup
			} /*try*/ 
							catch (Throwable otxt) {
									// Any failure after setup, including a failed permission or
									// feed lookup, ends here with a short text message.
									otxt.printStackTrace();
									out.println("Error retrieving file");
							}
							finally 
						{
						   // Runs on every exit from the inner block, including the early return
						   // after a binary file.
						   FuzaoThread.unregisterThread();
						}
// ------------------------------------------------------------
// End write HTML page
// ------------------------------------------------------------
      out.print("\n");
} 
catch(Throwable j) 
{
// Pops nested body writers until out is the original writer again, before handing the exception to
// the page context.
while( out != null && out != __originalOut ) {
pageContext.popBody();
out = pageContext.getOut();
}
	((PageContextImpl)pageContext).handlePageException(j);
}
    }
}
