/*
 * Writes a message page for a data entry session the system aborted. It makes sure the session
 * holds a context object, then writes one of two messages chosen by the "error" request parameter,
 * each with a link back to the catalog console page. No login or privilege check happens on this
 * page, and any other error value produces a page without a message.
 */
package jsp_servlet._trigo_content;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __data_entry_error extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  
	static int subMenu = ResourceList.PAGE_OBJ_DATA_ENTRY_ERROR;
	Logger logger = Logger.getLogger("jsp.renderer");

	/**
	 * Compares the parameter against each literal with equals on the literal, so a missing "error"
	 * parameter matches neither branch and nothing is written. Each message builds its link from
	 * the console page URL that Tools.getURL returns for this context.
	 */
	private void doBody(
    	Writer out, 
    	 HttpServletRequest request,
    	AustinContext ctx) throws Exception {

		String sParam = request.getParameter("error");
		if ( "outOfMemory".equals( sParam ) ) {
					out.write("The latest data entry operation has caused an out of memory error. The system has aborted this data entry session.<p>");
					out.write("Click <a href='" +
						Tools.getURL(ctx,ResourceList.PAGE_OBJ_CTG_CONSOLE) +
					     "'> here </a> to return to catalog console page.");
		} else if ( "widgetNotFound".equals(sParam) ) {
					out.write("This data entry session has previously been aborted by the system.");
					out.write("Click <a href='" +
						Tools.getURL(ctx,ResourceList.PAGE_OBJ_CTG_CONSOLE) +
						 "'> here </a> to return to the catalog console page.");
		}


	}

  

    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker)
                getServletConfig().getServletContext();
        Long timestamps[] = null;
        long pageCheckSum = 0;
        return _staticIsStale(checker);
    }

    /**
     * Stale only when this page's own source is stale against the recorded stamp; it has no
     * included fragments to check.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Long timestamps[] = null;
        long pageCheckSum = 0;
        if (checker.isResourceStale("/trigo_content/data_entry_error.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
		JspFactory _jspxFactory = JspFactory.getDefaultFactory();
		PageContext pageContext = _jspxFactory.
			getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		final JspWriter __originalOut = out;
		HttpSession session = request.getSession(true);
        try {
    // <!-- Standard JSP Header Section Begin -->
   

  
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
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n");
		out.print("\n\n");


  

       response.setHeader("Pragma","No-Cache");
       response.setDateHeader("Expires",0);
       response.setHeader("Cache-Control","no-Cache");
    
		out.print("\n\n");
		out.print("\n\n\n\n");
		out.print("\n\n");

    AustinContext ctx = null;

    // Same double-checked creation under the session lock, so the link URLs can be built from a
    // context even in a brand-new session.
    ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) {
	   synchronized (session) {
		ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null) {                    
		   ctx = new AustinContext();
		   session.setAttribute("ctx", ctx);
		}
	   }
    }

  
 // <!-- Standard JSP Header Section End -->
		out.print("\n");

	String sFrom = request.getParameter("mode");

	if (  "mainWindow".equals(sFrom) ) {

			    doBody(out, request, ctx);

	} else {

		doBody(out, request, ctx);
        
	}

    
	   	out.print("\n\n\n");
		out.print("\n");
	} 
	catch (Throwable t) { 
       // Pops any nested body writers back to the original writer before the page context handles
       // the error.
       while (out != null && out != __originalOut) {out = (JspWriter) pageContext.popBody(); }
    	((PageContextImpl) pageContext).handlePageException(t);
	}
    }

}
