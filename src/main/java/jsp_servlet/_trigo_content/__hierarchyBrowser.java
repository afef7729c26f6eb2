/*
 * Serves one page of entries under a category node as XML for a browser-side tree. The service
 * method writes the XML header and a trigo root element, registers the thread and reads the
 * session's "ctx". Only when that context exists does processRequest parse the paging and id
 * parameters, load the category tree, optional catalog and optional selection, and call
 * TrigoTreeView.browseCategory for the rows. Each row becomes a path element inside a results
 * element. Any failure is logged at debug level and written as an error element, and the root is
 * closed in a finally block.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.Checks;
import austin.util.FuzaoThread;

import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.EntryDataGatherer;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICatalogMgr;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ISelection;
import trigo_content.view.TrigoTreeView;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

public final class __hierarchyBrowser extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	
	static int			subMenu		= ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP;
	/**
	 * Used by the service method to log failures at debug level.
	 */
	Logger logger = Logger.getLogger("jsp.hierarchyBrowser");

	/**
	 * Each parameter except "fruitful", "ctgId" and "selId" goes through Integer.parseInt, so a
	 * missing or non-numeric one throws NumberFormatException, which the caller turns into the
	 * error element.
	 */
	private static void processRequest(AustinContext ctx, HttpServletRequest req, Writer out) 
	throws Exception {
		int count = Integer.parseInt(req.getParameter("count"));
		int start = Integer.parseInt(req.getParameter("start"));
		int parentId = Integer.parseInt(req.getParameter("ctrId"));
		int parentVer = Integer.parseInt(req.getParameter("catId"));
		int catalogId = Checks.checkCatalogId (req.getParameter("ctgId"));
		int catalogVer = Integer.parseInt(req.getParameter("verId"));
		int selectionId = Checks.checkSelectionId(req.getParameter("selId"));
		String fruitful = req.getParameter("fruitful");
		
		ICatalogMgr catalogMgr = null;
        ICategoryTree categoryTree = null;
        ICatalog catalog = null;
        ISelection selection = null;
        EntryDataGatherer.OutputData queryData = null;
        String[][] queryResults = null;
		
        catalogMgr = ctx.getCatalogMgr();
		// The tree is fetched with the "ctrId" value and the "verId" version; the "catId" value
		// goes to browseCategory separately.
		categoryTree= catalogMgr.getCategoryTreeByIdVersion(parentId, catalogVer);
		// With an invalid catalog id the catalog stays null and is passed on as null, including to
		// getSelection.
		if (Checks.isCatalogIdValid(catalogId)) {
			catalog = catalogMgr.getCatalogByIdVersion(catalogId, catalogVer);
		}
		
		if (Checks.isSelectionIdValid(selectionId)) {
			selection = ctx.getCatalogMgr().getSelection(ctx, catalog, selectionId);							
		}
		
		// Only the exact string "true" enables fruitful, so a missing parameter means false; start
		// and count page the query.
		queryData = TrigoTreeView.browseCategory(ctx, out, categoryTree, parentVer, catalog, catalogVer, 
													("true".equals(fruitful))?true:false, selection, false, start, count, true);

		queryResults = queryData.queryResults;
		
		// start echoes the request, while count is resultCount from the query data, not the
		// requested count.
		out.write("<results start=\""+ start+ "\" count=\""+ queryData.resultCount + "\">");
		for (int i=0;i<queryResults.length;i++) {
			boolean hasChildren;
			String publicKey;
			String display;
			String pathValue;
			
			// Row columns: 0 id, 1 public key, 2 display text, 3 path value, 4 non-null when
			// children exist; {"12","K","Name","/a/b",null} gives a path with id "12" and
			// hasChildren="false".
			hasChildren = (queryResults[i][4] != null); 
			publicKey = queryResults[i][1];
			display = queryResults[i][2];
			pathValue = queryResults[i][3];
			// id and the core data for the entry
			out.write(
				      "<path id=\"" + queryResults[i][0] + 
				      "\" hasChildren=\"" + hasChildren + "\">" +
				      "<display><![CDATA[" + display + "]]></display>" +
				      "<pk><![CDATA[" + publicKey + "]]></pk>" +
				      "<pathValue><![CDATA[" + pathValue + "]]></pathValue>" +
				      "</path>"
			         );
		}
		out.write("</results>");
	}
    /**
     * Stale when the page resource is; only that one resource is checked.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();       
        weblogic.servlet.jsp.ResourceInfo ri = null;
        long lastModified = 0;
        if (checker.isResourceStale("/trigo_content/hierarchyBrowser.jsp", 1130213831000l, "7.0.2.0"))   return true;
        return false;
    }
    
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        weblogic.servlet.jsp.ResourceInfo ri = null;
        long lastModified = 0;
        if (checker.isResourceStale("/trigo_content/hierarchyBrowser.jsp", 1130213831000l, "7.0.2.0"))   return true;
        return false;
    }
    
  
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        Object page = null;
         
        JspBase thisPage = this; // For validSessions.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalJspWriter =  out;

        request.getSession(true);
        try {
            // XML content type in UTF-8, set before any output.
            response.setContentType("text/xml;charset=UTF-8");

            out.print("<?xml version=\"1.0\"?>\n\n\n");

            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            FuzaoThread.registerJSP("HierarchyBrowserServer");
            HttpServletRequest  fuzaoRequest = new FuzaoRequest(request);
            
			AustinContext austinContext = null;
			out.println("<trigo>");
			try {
				// Without a context in the session, no results element is written and the response
				// is an empty trigo element.
				austinContext = (AustinContext) fuzaoRequest.getSession().getAttribute("ctx");
				if (austinContext != null) {
					processRequest(austinContext, fuzaoRequest, out);
				}
			} catch (Throwable t) {
				logger.debug("", t);
				// The client gets only a generic message; the cause goes to the debug log.
				out.println("<error>Unexpected Error Occurred.</error>"); //$NON-NLS-1$
			} finally {
				out.println("</trigo>");
			}

            out.print("\n\n\n");
            out.print("\n\n");
        } catch (Throwable t) {
            // Pops any nested body writers until out is the original writer again, then lets the
            // page context handle the exception.
            while (out != null && out != _originalJspWriter) {
                out = pageContext.popBody();
            }
            ( (PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
