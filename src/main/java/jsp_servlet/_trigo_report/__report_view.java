/*
 * Streams a stored report as plain text. The report is looked up by the report_id request
 * parameter through the session's shared context and generated inside a database transaction. Each
 * resulting document's content is written to the response, and the first document sets the
 * charset. Any failure is printed and passed on to the page-exception handler, after the thread
 * registration is undone.
 */
package jsp_servlet._trigo_report;

import austin.locale.ResourceList;

public final class __report_view extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator {
	
	static int subMenu = ResourceList.PAGE_OBJ_REPORT_VIEW;

	static final java.lang.String cvsHeader = "$" + "Header: //depot/dev/release/4_2_0/main/src/java/trigo_report/jsp/report_view.jsp#2 $";
	static final java.lang.String cvsTagName = "$" + "Name:  $";
	/**
	 * Returns true only when the checker reports the page's source resource as changed since the
	 * recorded timestamp.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker checker;
		checker = (weblogic.servlet.jsp.StaleChecker) (    this.getServletConfig().getServletContext()) ;
		java.util.jar.JarFile jarFile = null ;
		long lastModified = 0;
		if(checker.isResourceStale(
		
		"/trigo_report/report_view.jsp", 1130213837000l, "7.0.2.0"))
		return true;

		return false;

	}

	/**
	 * Performs the same check as _isStale, using a checker supplied by the caller instead of the
	 * servlet context.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		java.util.jar.JarFile jarFile = null ;
		long lastModified = 0;
		if(checker.isResourceStale(
		
		"/trigo_report/report_view.jsp", 1130213837000l, "7.0.2.0"))
		return true;

		return false;

	}




    public void _jspService(javax.servlet.http.HttpServletRequest request,javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
	this.getServletConfig().getServletContext();
	java.util.jar.JarFile jarFile = null ;
	__report_view _jsp = this;
javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(_jsp , request, response, null, true, 8192 ,true);
	javax.servlet.jsp.JspWriter out = pageContext.getOut();
	final javax.servlet.jsp.JspWriter __out = out;
	javax.servlet.http.HttpSession session = request.getSession(true);
	
	try {
austin.context.AustinContext ctx = null;


	{
		// The unlocked read is the fast path. The second read inside synchronized(session) stops
		// two concurrent requests that both saw null from each storing a different context under
		// "ctx".
		austin.context.AustinContext gen = (austin.context.AustinContext) session.getAttribute("ctx");
		if(gen == null) {
			  synchronized(session) {
				gen = (austin.context.AustinContext) session.getAttribute("ctx");
				if(gen == null) {
					gen = new austin.context.AustinContext();
					session.setAttribute("ctx", gen);
				}
			  }
		}
		ctx = gen;
	}



	try {
		austin.util.FuzaoThread.registerJSP("report_view.jsp");
	
	austin.appsvr.current.context.FuzaoRequest req = new austin.appsvr.current.context.FuzaoRequest(request);

	trigo_report.interfaces.IReport rep=null;
	int reportId = austin.util.Checks.checkReportInstanceId(req.getParameter("report_id"));
	
	rep = 
			ctx.getReportMgr().getReportById(reportId);
	
	// When no report matches the id, nothing is written except the trailing newline at the end of
	// the page.
	if (null != rep) {
                // Generation runs in its own transaction and is committed before any output is
                // written. A second transaction is then opened around streaming and committed at
                // the end, even when no documents came back.
                ctx.getDBContext().useTransaction();
		trigo_docstore.interfaces.IDoc[] resultDocs = rep.generate(null);
                ctx.getDBContext().commit();
                ctx.getDBContext().useTransaction();
		if(null != resultDocs && resultDocs.length > 0) {

		      for(int i = 0; i < resultDocs.length; i++) {
				trigo_docstore.interfaces.IDoc curDoc = resultDocs[i];
		
		      	// Only the first document decides the content type, so later documents are
		      	// appended under that same charset. Const.CHARSET_VALUE is passed to checkString
		      	// along with the document's charset attribute.
		      	if(i == 0) {
		      		//First document
		      		String charset = austin.util.StringUtils.checkString( 
		      			curDoc.getAttribute(
		      					austin.enum_.gen.DocAttrsEnum.CHARSET_ENUM .db),
	      					austin.util.Const.CHARSET_VALUE);
				
		            	response.setContentType("text/plain; charset=" + charset);
	
		      	}//if
		curDoc.getContent(out);
			      }//for
		    }//doc exists	
                ctx.getDBContext().commit();
	}//reportexists
	} catch (java.lang.Throwable exc) {
		
				// Rethrowing lets the finally block unregister the thread first; the outer catch
				// then hands the error to the page-exception handler.
				exc.printStackTrace();
				throw exc;
			
	} finally {
		austin.util.FuzaoThread.unregisterThread();
	}//finally
		
pageContext.getOut().print("\n");
} catch (Throwable t) {
    while ((out != null) && (out != __out)) {
        out = pageContext.popBody();
    }
    ((weblogic.servlet.jsp.PageContextImpl)pageContext ).handlePageException(t) ;
}
}/*  _jspService  */

}/*   __report_view  */
