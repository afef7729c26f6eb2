/*
 * Renders an HTML statistics page for the catalog kept in the session. It first makes sure the
 * session has a context object and a valid login, then checks that this page may be viewed. It
 * then counts items for the requested catalog version and, for each category tree, its items and
 * categories, and writes them as rows of a one-column table. The session context carries the
 * security, GUI, database and performance-log state that every stage reads. Once the page body has
 * started, the finally block closes the performance log in its own commit or rollback, and then
 * any forward URL set on the GUI context is followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __catalog_version_statistics extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  

	/**
	 * Fixed page id for this page, used to look up its URL and page id for the privilege check and
	 * the performance-log label.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_CATALOG_VERSION_STATISTICS;

 static final String cvsHeader              = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/catalog_version_statistics.jsp#1 $";
 static final String cvsTagName             = "$Name$";
 

    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker)
                getServletConfig().getServletContext();
        Long timestamps[] = null;
        long pageCheckSum = 0;
        return _staticIsStale(checker);
    }

    /**
     * Treats the page as stale if its own source or either of its two included login fragments is
     * stale against the recorded stamp, so the container can reload the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Long timestamps[] = null;
        long pageCheckSum = 0;
        if (checker.isResourceStale("/trigo_content/catalog_version_statistics.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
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
		// Requests session support, an 8192-byte buffer and auto-flush; because output is
		// buffered, out.clear() can drop the whitespace already printed before a forward, which
		// needs an uncommitted response.
		PageContext pageContext = _jspxFactory.
			getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop nested body writers back to this writer before handing
		// the error to the page context.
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
        out.print("\n\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n");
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
 

  

    // Three headers together stop browsers and proxies from caching the page, so the counts shown
    // are always fetched fresh.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Expires","-1");
    response.setHeader("Cache-Control","no-cache");

    
        out.print("\n\n");
        out.print("\n\n");
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    
        out.print("\n");
 
    AustinContext ctx = null;

    // Double-checked creation under the session lock, so concurrent first requests in one session
    // end up sharing a single context.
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
 
    // Without a valid login, the requested URI is stored as the post-login target and the request
    // is forwarded to the login page; the return skips the inner try, so no performance log or
    // database cleanup runs.
    if (!ctx.getSecurityContext().isValid()) {

      
		FuzaoRequest 	req 	= new FuzaoRequest(request);
        String         	uri 	= req.getRequestURI();		
       	ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(uri));

      
        out.print("\n");
        out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return; //JSP:InvalidForward

    }

    try {  // <!-- Standard JSP exception handling -->
        // Registers this page with the current thread; the finally block unregisters it on every
        // path through the inner try.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	FuzaoRequest req = new FuzaoRequest(request);

    // The performance log is reset and begun here and ended in the finally block under the same
    // label.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
    
	  	// True only when the view action for this page's id is not granted and subMenu is none of
	  	// the listed pages. Since subMenu is the fixed statistics id, this reduces to the
	  	// privilege check.
	  	boolean error =
	    	(       subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
	    		&&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
    	      	&&  !ctx.getSecurityContext().hasAccess(
              			ObjectActionInfo.getObjectActionId(
                 		ctx.getPageId(subMenu) + "__view"
	               		)
	           		)
	           	&&  subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
	           	&&  subMenu != ResourceList.PAGE_OBJ_RENDERER
	           	&&  subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
	       		&&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
	      	);

	  	// Also refused when the page carries the Austin-only flag and the context's isAustin()
	  	// returns false.
	  	error = error  || ((ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()));

	  	// Page ids starting with HELP_ are never redirected; any other refused page marks the
	  	// context invalid and forwards to the no-privilege page, still passing through the finally
	  	// block.
	  	if ((error) && ctx.getPageId(subMenu).indexOf("HELP_")!=0) {
	    	ctx.setValid(false);
	    	out.clear();
	    	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
	    	return;
		}

	  ctx.getGUIContext().setCurrentSubMenu(subMenu);

    

    String company = "" + ctx.getCompanyId();
   
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n<html>\n<head>\n<title>Trigo</title>\n");
        out.print( String.valueOf( UtilBean.getHeadFont() ) );
        out.print("\n<script src=\"/js/tools.js\"></script>\n");
        out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );
        out.print("\n");
        out.print( String.valueOf( austin.jspTools.UtilBean.getAppFont(ctx) ) );
        out.print("\n</head>\n<body bgcolor=\"");
        out.print( String.valueOf( ctx.getGUIContext().getLook().getMainCellBackGround() ) );
        out.print("\">\n");
 
	TableBean table;

	String 			ctvid = req.getParameter("ver_id");
	int 			ctvID = 0;
	
	// The checked version id is passed as both version arguments to every count query below.
	ctvID = Checks.checkVersionId(ctvid);

	// Header
    ICatalog theCtg = SessionBeanBasket.getCtg(ctx).getBean();
	
	// One-element array reused for every row, which also fixes the table width at one column;
	// addRow is called right after each assignment.
	String[] 		row 	= new String[1];
	String[][] 		result;
	int 			ctgTotal=0;
	int 			ctgTreeTotal=0;
	int 			ctrCount=0;

	table = new TableBean(req, ctx, subMenu, "Statistics Summary for \""+ theCtg.getName() + "\"", row.length,null, null, "");



	// count number of items in Catalog for current version		
	result = QueryExec.getItemCountInCtgVer(ctx,
										  ctx.getCompanyId(),
									 	  theCtg.getId(),
										  ctvID, // catalog version id
										  ctvID
										  );
	// The first cell of the result is parsed as the catalog total; if it is not a number, the
	// exception reaches the catch below and the error-page script is written instead.
	ctgTotal = Integer.parseInt(result[0][0]);
	
	row[0] = result[0][0] + " items in this version";
	table.addRow(row);
	  
	ArrayList ctrList = theCtg.getCategoryTreeList();

	// Adding data
	for (int ct=0;ct<ctrList.size();ct++)					// for each tree in the Catalog
	{ 
        // For each tree, one query counts its items and another its categories in the same
        // version.
        ICategoryTree theCtr = (ICategoryTree) ctrList.get(ct);       
	
	// count number of items in Tree for current version	
	    result = QueryExec.getItemCountInCtgCtrVer(ctx,
														ctx.getCompanyId(),
											 	  		theCtg.getId(),
											 	  		theCtr.getId(),
										 				ctvID, 		// catalog version id
										 				ctvID
														);

      String[][] result_c = QueryExec.getCategoryCountInCtgCtrVer(ctx,
                                                                          ctx.getCompanyId(),
                                                                          theCtg.getId(),
                                                                          theCtr.getId(),
                                                                          ctvID,        // catalog version id
                                                                          ctvID
                                                                          );
        ctrCount = Integer.parseInt(result[0][0]);    
                         
		// Unassigned is the catalog total minus this tree's item count; e.g. 120 items in the
		// version with 95 in the tree gives "[ 25 unassigned items ]", computed separately for
		// each tree.
		row[0] = result[0][0] + " items in "+result_c[0][0]+" categories in tree "+ theCtr.getName() +" [ "+(ctgTotal - ctrCount)+" unassigned items ]";
        table.addRow(row); 

	}
	
	// Display table
	out.println( table.displayTable() );

  // some blank lines for reasons of beauty
    
        out.print("\n\n\n</body>\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
    } 
	catch (Throwable t) { 

	    // Default error output: a script that sends the top window to the static error page.
	    String script = "<script language=\"JavaScript\">\n"
			+"top.document.location.href = \""
			+ Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)
			+ "\"\n"
			+ "</script>\n";

	    try {   
		   	if (!(t instanceof AustinException)) {
				Logger.getLogger("jsp.footer").error("Not an AustinException", t);
		   	}
            // Only when the exception_visible setting is exactly "true" and isAustin() holds is
            // the script replaced by the rendered stack trace.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {       
                CharArrayWriter cWriter = new CharArrayWriter(1000);
        	    PrintWriter     pWriter = new PrintWriter(cWriter);
				t.printStackTrace(pWriter);
                script = UtilBean.showError(ctx, cWriter.toString());
                pWriter.close();
            }
     	} catch (Throwable z) {
       		
    	} finally {
			out.println(script);
      	} 

    } 
    finally // header level standard try/finally
    {       
	 	try   // second level try/finally for sql performance logging
	 	{
            // Database state is cleaned up before the performance log is written. The log is then
            // dumped inside its own transaction and committed, or rolled back on failure, and
            // cleaned up again in either case.
            ctx.getDBContext().cleanUp();
	 		ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		 
			ctx.getDBContext().useTransaction();
		 
		 	ctx.getPerfLog().dump();
			ctx.getDBContext().commit();			 
	 	}
		catch (Throwable t)
		{
														// rollback:
			ctx.getDBContext().rollback();
			t.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback",t);	 
		}
		finally
		{
			ctx.getDBContext().cleanUp();
		}		
   		FuzaoThread.unregisterThread();
    }
    
    // Runs after the finally block: if a forward URL was set, the stored parameters are appended
    // in the map's iteration order, the first with "?" and the rest with "&". For example a=1 and
    // b=2 become "?a=1&b=2", and names and values are appended as they are.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {        
        	 // Get the forward params
        	 // compose jsp forward parameterlist		
        	StringBuffer jspForwardParams  	= new StringBuffer("");
        	HashMap	forwardParams 			= ctx.getGUIContext().getJSPForwardParams();		
        	
        	// append params
        	if (null != forwardParams && forwardParams.size() > 0) {       		

        		int i = 0;	        	
                Iterator it = forwardParams.entrySet().iterator();				
				// Set params one by one
				while (it.hasNext()) {				
					Map.Entry param = (Map.Entry)it.next();
					String    name  = (String)param.getKey();
					String    value = (String)param.getValue();	
					if (i==0) {
		 				jspForwardParams.append("?" + name + "=" + value +"");
					}
					else {
						jspForwardParams.append("&" + name + "=" + value +"");
					}
					i++;					
				}	
        	}
       	 	// Forward with params
			out.clear();
			pageContext.forward( ctx.getGUIContext().getJSPForwardURL() +
									jspForwardParams.toString() );
      		return; //JSP:InvalidForward
        
    } else {   
        out.print("\n");
        out.print("\n");
    }

    
        out.print("\n</html>\n    \n");
 
    }
	catch (Throwable t) {
    	// Unwinds any pushed body writers to the original writer so the container's page-exception
    	// handling writes to the real response.
    	while (out != null && out != __originalOut) {out = (JspWriter) pageContext.popBody(); }
    	((PageContextImpl) pageContext).handlePageException(t);
	}
    }

}
