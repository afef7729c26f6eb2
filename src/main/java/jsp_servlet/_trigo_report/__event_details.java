/*
 * Renders one audit log entry, chosen by the alo_id request parameter, as an HTML page with a
 * close button and a hidden back-link form. A request without a valid login has its URI saved as
 * the return target and is forwarded to the login page. A logged-in request is timed in the ctx
 * performance log and checked for view privilege and the page's restricted flag. It then shows a
 * denial, a not-found message or the entry. Errors become a redirect script. Afterwards the
 * database context is cleaned, timing is stored and the thread is unregistered before any pending
 * GUI-context forward is followed.
 */
package jsp_servlet._trigo_report;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.event.EventXML;
import austin.gendb.GenAudAloAuditLog;
import austin.gendb.GenAudAloAuditLogTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.selectBeans.BackLink;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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
import weblogic.utils.StringUtils;

/**
 * Audit Logs Event Details.
 */
public final class __event_details extends JspBase implements StaleIndicator {

	/**
	 * Page id behind every lookup for this page: its URL, the privilege name, the restricted flag
	 * and the current submenu.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_EVENT_DETAILS;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_report/jsp/event_details.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Reports the page stale as soon as any one of three resources, the page source or either
	 * login include, is stale against its fixed time and version values.
	 */
	public boolean _isStale() {

		StaleChecker _staleChecker = 
			((StaleChecker)getServletConfig().getServletContext());
		Object _stale_lock = null;
		long _random = 0;

		if (_staleChecker.isResourceStale("/trigo_report/event_details.jsp",1130213837000L,"7.0.2.0")) return true;
		if (_staleChecker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
		if (_staleChecker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
	
		return false;	}
				

	/**
	 * Static form of _isStale over the same three resources, for callers without an instance.
	 */
	public static boolean _staticIsStale(StaleChecker _staleChecker) {

		Object _stale_lock = null;
		long _random = 0;

		if (_staleChecker.isResourceStale("/trigo_report/event_details.jsp",1130213837000L,"7.0.2.0")) return true;
		if (_staleChecker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
		if (_staleChecker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
	
		return false;	}
				

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _originalOut = null;
    Throwable _oldThrowable = null;

      _jspxFactory = JspFactory.getDefaultFactory();
      config = getServletConfig();
      application = config.getServletContext();

      // The 8192-character auto-flush buffer matters for the out.clear() calls before each
      // forward, because JspWriter.clear throws IOException once part of the buffer has been
      // flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      out = pageContext.getOut();
      _originalOut = out;
      session = request.getSession(true);

    try {

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n");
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

//Prevent page caching

      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
((ServletResponse)response).setContentType( new StringBuffer()
				.append("text/html; charset=")
				.append(Const.CHARSET_VALUE)
				.toString());
//set session values
      out.print("\n");
// Same double-checked, session-locked creation of ctx as other pages use, so concurrent requests
// share one context.
AustinContext ctx =(AustinContext)session.getAttribute("ctx");
if(ctx == null){ 
    synchronized (session) {
        ctx =(AustinContext)session.getAttribute("ctx"); 
        if(ctx == null) { 
            ctx = new AustinContext();	
            session.setAttribute("ctx", ctx);	
        }	
    }
 }
      out.print("\n");
	// The security context is cast to the authentication handler here and to the access handler in
	// the privilege check, so one object must implement both.
	ISecurityAuthenticationHandler auth = (ISecurityAuthenticationHandler)ctx.getSecurityContext();

	// On an invalid login the requested URI, passed through validateGotoURL, is stored as the
	// forward URL so that login can return here. Buffered output is then dropped and the request
	// is forwarded.
	if (!auth.isValid())
	{
		FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
		String rid = fuzaoRequest.getRequestURI();

		ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(rid));

      out.print("\n");

		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));


		// Returning here skips the try below, so no thread is registered and its finally, with its
		// cleanup, does not run on this path.
		return;
	}

	// The finally paired with this try ends the timing, cleans the database context and
	// unregisters the thread registered next, even when rendering throws.
	try {
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu)); 
	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	
	// The timing label is "Page::" plus the page URL, and finally rebuilds the same string for
	// end().
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin(new StringBuffer().append("Page::")
						   .append(ctx.getPageURL(subMenu)).toString());

//Check view access, except for exempt pages
             
boolean accessDenied = false;
// Access is denied only when the page lacks the "<pageId>__view" action and is outside the exempt
// list. The no-privilege and sign-out comparisons come first, so short-circuiting skips hasAccess
// for them. The later comparisons still prevent denial, but only after hasAccess has run. Page id
// "X" checks action "X__view".
if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) 
&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
&& !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.
getObjectActionId(ctx.getPageId(subMenu)+"__view")) && 
(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
&& (subMenu != ResourceList.PAGE_OBJ_RENDERER)
&& (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
&& (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT))
{
	accessDenied = true;
}
	
boolean austinDenied = false;
// A page flagged as restricted is denied to any ctx whose isAustin() returns false.
if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
{
	austinDenied = true;
}

if ( ( accessDenied || austinDenied ) )
      {
	//only show help popups
	if(ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
	    // indexOf("HELP_") != 0 means the page id does not start with "HELP_". Such pages mark ctx
	    // invalid, and help pages stay valid.
	    ctx.setValid(false);
	}
	    
      }

ctx.getGUIContext().setCurrentSubMenu(subMenu);

	ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n\n<html>\n<head>\n<title>Trigo</title>\n");
      out.print(String.valueOf( UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n");
      out.print( String.valueOf( UtilBean.getAppFont(ctx)));
      out.print("\n</head>\n<body bgcolor=\"");
      out.print( String.valueOf( ctx.getGUIContext().getLook().getMainCellBackGround()));
      out.print("\">\n\n");

		// -1 is the fallback value passed to checkInt when alo_id is read.
		int nAloID = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter(
												  "alo_id"), -1);
		// Back link labelled " Event Details" that carries alo_id as a hidden input, so returning
		// reopens the same entry; nAloID 42 gives "<input type=hidden name=alo_id value=42>".
		BackLink backLink = new BackLink(fuzaoRequest)
			.addNewLink(Tools.getURL(ctx,subMenu),
						" Event Details",
						new StringBuffer()
							.append("<input type=hidden name=alo_id value=")
							.append(nAloID)
							.append(">")
							.toString());


      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph(subMenu, "Event Details", -1)));
      out.print("\n<br>\n");

    
		String param = "";
		String url = "";			
				
		// The audit row is fetched only when neither denial applies, and a null from getById
		// selects the not-found message.
		GenAudAloAuditLog alog = (accessDenied || austinDenied) ? null
			: GenAudAloAuditLogTable.getById(ctx, nAloID);
		if (accessDenied || austinDenied) {
		    out.println("You do not have privilege to access this page.<br>");
		    // Sets ctx valid again after the denial branch cleared it, once the message has been
		    // written.
		    ctx.setValid(true);
		} else if (null == alog) {
		    out.println("No such entry in the audit logs.");
		} else {
		    // The description comes from EventXML.eventDesc at the index that getEventId returns
		    // for the stored event name.
		    out.println("<b>Description: </b>"+
				EventXML.eventDesc[EventXML.getEventId(alog.getEventName())]+
				"<br>");
		    out.println("<b>Timestamp: </b>"+
				ctx.getDateContext().addDateForDisplay(alog.getTimestamp())+ 
				"<br><br>");
		    // The stored message goes through UtilBean.html before output, and the timestamp goes
		    // through the date context's display formatting.
		    out.println("<b>Message: </b>"+
				UtilBean.html(alog.getDescription())+"<br>");
		}
      out.print("\n<br>\n");
      // Close button whose onclick calls closeEvtDetails on the opener window.
      out.print( String.valueOf( UtilBean.getSubmitButtonJS(ctx,ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW),"onclick=opener.closeEvtDetails()",true)));
      out.print("\n<br>\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n\n<form method=post name=sel_file_form action='");
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)));
      out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n");
      // The back-link hidden fields go into sel_file_form, which posts to the document-view page.
      out.print( String.valueOf( backLink.getIntoForm()));
      out.print("\n</form>\n\n</body>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
} catch (Throwable v){
	// Default error output is a script that sends the top document to the static error page.
	String errScript = "<script language=\"JavaScript\">\n"+
		"top.document.location.href = \""+
		Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"+
		"</script>\n";
	try {
		// Only throwables that are not AustinException are logged here, under "jsp.footer".
		if(!(v instanceof AustinException)) {
			Logger log = Logger.getLogger("jsp.footer");
			log.error("Not an AustinException", v);
		}
		// The stack trace replaces the redirect only when the configuration value
		// exception_visible equals "true" (the "" default fails this) and ctx.isAustin() is true.
		if(Configuration.getValue("exception_visible", "").equals("true") &&
		   ctx.isAustin()) {
			CharArrayWriter cw = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(cw);
			v.printStackTrace(pw);
			errScript = UtilBean.showError(ctx, cw.toString());
			pw.close();
		}
	} catch(Throwable t) {
	} finally {
		// Because the catch above is empty, a failure while logging or formatting still prints
		// whatever errScript holds at that point.
		out.println(errScript);
	}

} finally {
     {
	// The timing is ended after cleanUp, then the performance log is written and committed in its
	// own transaction. A failure rolls back and is logged, and the inner finally cleans the
	// database context either way.
	try {
	    ctx.getDBContext().cleanUp();
	    ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

/* Write the performance log in its own transaction */
		ctx.getDBContext().useTransaction();
	   	ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	}
    catch (Throwable any)
    {
	ctx.getDBContext().rollback();
	any.printStackTrace();
	Logger logger = Logger.getLogger("jsp.footer");
	logger.error("Performance: rollback", any);
    }
    finally
    {
	ctx.getDBContext().cleanUp();
    }
	//remove the current thread
	FuzaoThread.unregisterThread();
    }
}


/* Check if JSP forward is set */
if ((null != ctx) && (null != ctx.getGUIContext())) {

// Runs after rendering and cleanup. A forward set in the GUI context discards the rendered page
// and sends the request to the stored URL plus its parameters.
if (ctx.getGUIContext().isJSPForwardSet()) 
{
    StringBuffer sbJSPForwardParams = new StringBuffer("");
    HashMap hmForwardParams = ctx.getGUIContext().getJSPForwardParams();
    if ((null != hmForwardParams) && (hmForwardParams.size() > 0)) 
    {
        // jmapCounter picks the separator, "?" before the first pair and "&" after. {a=1, b=2}
        // yields "?a=1&b=2" or "?b=2&a=1", since HashMap iteration order is unspecified.
        int jmapCounter = 0;
        Iterator it = hmForwardParams.entrySet().iterator();
        while (it.hasNext()) 
        {
            Map.Entry araMapEntry = (Map.Entry) it.next();
            String strJSPForwardParamName = (String) araMapEntry.getKey();
            String strJSPForwardParamValue = (String) araMapEntry.getValue();

            if (jmapCounter == 0) 
            {
                sbJSPForwardParams.append(
                    "?" + strJSPForwardParamName + "=" + strJSPForwardParamValue + "");
            } else 
            {
                sbJSPForwardParams.append(
                    "&" + strJSPForwardParamName + "=" + strJSPForwardParamValue + "");
            }
            jmapCounter++;
        }
    }

    // Drops the buffered page before forwarding. If output was already flushed, clear throws, and
    // the outer catch hands that to handlePageException.
    out.clear();

    pageContext.forward(
        ctx.getGUIContext().getJSPForwardURL()
            + sbJSPForwardParams.toString());
    return;
}
}			   /* End  JSP Forward check */


      // The closing html tag is written only when no forward took place.
      out.print("\n");
      out.print("\n");
      out.print("\n</html>\n");
   } catch (Throwable t) {
       // Pop any body writers back to the page's own writer
       while ((out != null) && (out != _originalOut)) {
           out = pageContext.popBody();
       }

       ((PageContextImpl) (Object)pageContext).handlePageException(t);
   }
  }

}
