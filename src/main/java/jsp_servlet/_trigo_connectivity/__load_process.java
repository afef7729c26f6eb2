/*
 * Serves the load-process page: after the session and login checks, it renders a framed HTML page
 * whose body calls one of two Aggregation methods for the feed, job and document paths given as
 * request parameters, and then shows the result. _jspService drives the whole flow, and
 * canRunAggregation decides from the feed's linked request whether that call may happen. The two
 * stale checks report whether the page or any of its five included fragments is stale. Per-request
 * work goes through the session's AustinContext, which carries the security, GUI, locale,
 * performance log and database context through the header, body and footer. The inner finally
 * closes the performance log and database work and unregisters the thread, and only after that is
 * any pending JSP forward carried out.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.RequestStatusEnum;
import austin.error.AustinException;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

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

import trigo_connectivity.common.Aggregation;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __load_process extends JspBase implements StaleIndicator {

	/**
	 * Page object id used for every page lookup here: URL, id, title, menu, access check, activity
	 * log and performance statistics. Being static, it holds one value for all requests.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_LOAD_PROCESS;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/load_process.jsp#1 $";
	static final String cvsTagName = "$Name$";

    /**
     * Returns true only when the feed exists and either its request id finds no request, or that
     * request's status maps to an enum whose num is non-zero. A null feed, an unmapped status or
     * status num 0 gives false, and the page turns false into an error before any load call.
     */
    private boolean canRunAggregation(AustinContext ctx, GenCtgFeeFeed feed)
      throws AustinException 
	{
		boolean returnValue = false;
		
		if (feed != null)
		{
			int reqId = feed.getRequestId();
			GenAppReqRequest req = (GenAppReqRequest) GenAppReqRequestTable.getById(ctx, ((IUserData) ctx.getSecurityContext()).getEffCmpId(), reqId);
			if (req != null)
			{
				austin.enum_.Enum reqEnum = RequestStatusEnum.getEnumFromDbName(req.getStatus());
				// a request whose status number is 0 blocks the aggregation
				if (reqEnum != null && reqEnum.num != 0)
				{
					returnValue = true;
				} // if (reqEnum != null && reqEnum.num != 0)
			} // if (req != null)
			else
			{
				// No request was found for the feed's request id, so nothing blocks the load.
				returnValue = true;		
			} // else if (req == null)
		} // if (feed != null)
		
		return returnValue;		
	}

/**
 * Returns true as soon as the page source or any of its five included fragments is stale against
 * the timestamp recorded for it, using the servlet context as the StaleChecker. It returns false
 * only if all six are current.
 */
public boolean _isStale() {
  StaleChecker _context = (StaleChecker) (((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext());
  Object jspStub = null;
  long stale_timestamp = 0l;
  if (_context.isResourceStale( "/trigo_connectivity/load_process.jsp",1130213827000l, "7.0.2.0")) return true;
  if (_context.isResourceStale( "/utils/login.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (_context.isResourceStale( "/utils/header.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (_context.isResourceStale( "/utils/menus.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (_context.isResourceStale( "/utils/footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (_context.isResourceStale( "/utils/login_footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
  return false;
}

/**
 * Runs the same six checks as _isStale but takes the checker as an argument, so no page instance
 * is needed.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stalechecker) {
  Object jspStub = null;
  long stale_timestamp = 0l;
  if (stalechecker.isResourceStale( "/trigo_connectivity/load_process.jsp",1130213827000l, "7.0.2.0")) return true;
  if (stalechecker.isResourceStale( "/utils/login.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (stalechecker.isResourceStale( "/utils/header.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (stalechecker.isResourceStale( "/utils/menus.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (stalechecker.isResourceStale( "/utils/footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
  if (stalechecker.isResourceStale( "/utils/login_footer.jsp.include",1130213803000l, "7.0.2.0")) return true;
  return false;
}

public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {
	ServletConfig config = ((weblogic.servlet.jsp.JspBase)this).getServletConfig();
	ServletContext application = config.getServletContext();
	Object page = this;
	// Page context with a session and an 8192-character buffer that auto-flushes. Text still in
	// the buffer can be discarded by the out.clear() calls before the forwards further down.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;
	HttpSession session = request.getSession(true);

// Everything below runs inside this try. Any Throwable that escapes the inner handlers ends up in
// handlePageException, after the writer stack has been popped back to the original out.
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

    // This section is used for the login page, but not for
    // all the content pages

    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

   out.print("\n\n");
   out.print("\n\n");

((ServletResponse) response).setContentType( "text/html; charset=" + Const.CHARSET_VALUE);
   out.print("\n");

    // The context is created once per session and reused by every later request in it. The null
    // check is repeated inside the session lock so that two concurrent first requests do not both
    // create and store a context.
    AustinContext ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null)
    {
        synchronized(session)
        {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

   out.print("\n");

// For an unauthenticated user, the requested URI, after validateGotoURL, is stored as the forward
// URL in the GUI context. The buffered output is then cleared and the request forwarded to the
// login page. This return comes before the inner try, so none of its cleanup or thread
// unregistering runs on this path.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
{
    // request and send redirect to main page
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    String gotoURL = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI() );

    ctx.getGUIContext().setJSPForwardURL(   gotoURL );
   out.print("\n");

    out.clear();
    pageContext.forward(StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) ) );
    return;
}

// Inner try: its catch turns any failure of the page into an error redirect, and its finally
// closes timing, database work and thread registration.
try
{
    // Paired with FuzaoThread.unregisterThread in the inner finally, which runs however the page
    // body ends.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    
    // The performance log is reset for each request. The whole page is timed under the Page:: key,
    // which the inner finally ends just before dumping the log.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    //
    // Determine allowed access
    //
    boolean isValid =     (
                                subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE

                                || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT

			        || ( (ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
					ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view" )
				)

		                    || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY 
                                    || subMenu == ResourceList.PAGE_OBJ_RENDERER

				    || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                    || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
			);
			
    // isValid above is true for the listed special pages or when the user holds the page's
    // "__view" action. austinPage marks pages that are allowed only when ctx.isAustin() is true.
    boolean austinPage = ctx.getPageAustinOnlyFlag(subMenu);			
    
    // Help pages, whose page id starts with HELP_ (indexOf returns 0 only for a prefix), are never
    // marked invalid. Any other denied page sets ctx invalid, and the body then shows a privilege
    // warning instead of running the load.
    if ( (!isValid || (austinPage && !ctx.isAustin() ) )
          && ctx.getPageId(subMenu).
          indexOf("HELP_") != 0
       )
    {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    // Read once here and used below as the activity record's company id when ctx.isAustin() is
    // true.
    int currEffCmpId = ctx.getCompanyId();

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
   out.print("\n");
   // initialTime is taken in the browser while the head is parsed. The footer script subtracts it
   // from the current time to report client render time.
   out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Used for instrumentation
    AustinTimer renderTimer = new AustinTimer();

    // If there is a locale being passed in the URL
    // change the current locale to that locale.

    if (null != fuzaoRequest.getParameter("locale"))
    {
        // A locale value such as en_US_WIN splits on underscores into language en, country US and
        // variant WIN. Missing parts stay empty, so fr becomes Locale("fr","","") and an empty
        // value leaves all three empty; tokens after the third are ignored. The locale is set on
        // the session's context, so later requests keep it.
        String localeStr = fuzaoRequest.getParameter("locale");
        String localeCountry = "";
        String localeLanguage = "";
        String localeVariant = "";

        StringTokenizer tokenizer = new StringTokenizer(localeStr, "_");

        if (tokenizer.hasMoreTokens() == true)
        {
            localeLanguage = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens() == true)
            {
                localeCountry = tokenizer.nextToken();
                if (tokenizer.hasMoreTokens() == true)
                {
                    localeVariant = tokenizer.nextToken();
                }
            }
        }

        Locale currentLocale = new Locale(localeLanguage, localeCountry, localeVariant);
        ctx.getLocaleContext().setLocale(currentLocale);
    }

    //
    // Collect activity information
    //
    if ( ( 1 & ((IUserData)ctx.getSecurityContext()).getLogFlag() ) == 1 )
    {
        // Activity is logged only when bit 0 of the user's log flag is set: flag 3 logs (3 & 1 =
        // 1), flag 2 does not (2 & 1 = 0).
        int userId = ((IUserData)ctx.getSecurityContext()).getUserId() ;
        // When ctx.isAustin() is true, the record uses the effective company being worked in;
        // otherwise it uses the user's own company.
        int companyId = ctx.isAustin() ? currEffCmpId : ((IUserData)ctx.getSecurityContext()).getCompanyId() ;
		    
        GenSecLogUseractivityTable.insert(
	        ctx,
            new GenSecLogUseractivity
            (
                userId,
                companyId,
                subMenu,
                new Date()
            )
	    );

    } // if ( ( 1 & ((IUserData)ctx.getSecurityContext()).getLogFlag() ) == 1 )

    ctx.getLocalContext().setPage( subMenu );

    //
    // Display header
    //
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    // A display_look parameter rebuilds the look before the head below prints that look's
    // stylesheet, so the new look already applies to this response.
    if (null != fuzaoRequest.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
    }

   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("<html>\n");
   out.print("<head>\n");
   out.print("<title>");
   out.print( String.valueOf( Tools.displayTitle(ctx, subMenu)));
   out.print("</title>\n");
   out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
   out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
   out.print( String.valueOf( Const.CHARSET_VALUE ));
   out.print("\">\n");
   out.print("\n");
   out.print( String.valueOf( UtilBean.getHeadFont() ));
   out.print("\n");
   out.print("<script src=\"/js/tools.js\"></script>\n");
   out.print("\n");
   out.print("\n");
   out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
   out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
   out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
   out.print("\n");
   out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
   out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
   out.print("\n");
   out.print("<script>\n");
   out.print("function nyi() { alert('not yet implemented');}\n");
   out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
   out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
   out.print("Menu.prototype.showTimeout = 250;\n");
   out.print("Menu.prototype.closeTimeout = 250;\n");
   out.print("</script>\n");
   out.print("\n");
   out.print("\n");

    //
    // Try to render auxilary fonts here!
    //

   out.print("\n");
   out.print("\n");
   out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
   out.print("\n");
   out.print("\n");
   out.print( String.valueOf( UtilBean.getAppFont(ctx)));
   out.print("\n");
   out.print("\n");

    //
    //  Session time-out warning: max_inactive_interval in seconds,
    //  the user is warned when a sixth of it is left.
    //
    int intervalInSeconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // With the default of 1800 seconds, which checkInt is given as its fallback, the margin is 300
    // s. The script first checks after (1800 - 300) * 1000 = 1,500,000 ms, and the prompt says 300
    // / 60 = 5 minutes.
    int baseInterval = intervalInSeconds / 6; // beginning
    int maxIntervalInMilliseconds = ((intervalInSeconds - baseInterval) * 1000) ;

   out.print("\n");
   out.print("<script language=\"JavaScript\">\n");
   out.print("\n");
   out.print("\n");
   out.print("    setLastPostTime();\n");
   out.print("    function resetTrigoSessionIE4()\n");
   out.print("    {\n");
   // If the limit has already passed, it asks the user and submits the hidden reset form.
   // Otherwise it re-arms itself for the remaining time, limit minus elapsed, so a more recent
   // post pushes the check back.
   out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
   out.print("        if (timeSinceLastPost >= ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(")\n");
   out.print("        {\n");
   out.print("            if (window.confirm(\"Your session will time-out in ");
   out.print( String.valueOf( baseInterval / 60));
   out.print(" minutes. Would you like to reset your session with the server?\"))\n");
   out.print("            {\n");
   out.print("                var f = document.reset_session_form;\n");
   out.print("                f.submit();\n");
   out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(");\n");
   out.print("            }\n");
   out.print("        }\n");
   out.print("        else\n");
   out.print("        {\n");
   out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print("-timeSinceLastPost);\n");
   out.print("        }\n");
   out.print("    }\n");
   out.print("\n");
   // For browsers other than IE4, the reset form lives in a small popup written on the fly. The
   // popup asks the user, submits to /blank.jsp and reschedules the check on its opener.
   out.print("    function resetTrigoSessionPopup(a) {\n");
   out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
   out.print("        if (timeSinceLastPost >= ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(")\n");
   out.print("        {\n");
   out.print("            h = 100;\n");
   out.print("            w = 100;\n");
   out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
   out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
   out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
   out.print("                \n");
   out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
   out.print("            reset_session_window.document.writeln('<html><body>');\n");
   out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
   out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
   out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
   out.print( String.valueOf( baseInterval / 60));
   out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
   out.print("            reset_session_window.document.writeln('    {');\n");
   out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
   out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(");');\n");
   out.print("            reset_session_window.document.writeln('    }');\n");
   out.print("            reset_session_window.document.writeln('<\\/script>');\n");
   out.print("            reset_session_window.document.writeln('</body></html>');\n");
   out.print("            reset_session_window.close();\n");
   out.print("        }\n");
   out.print("        else\n");
   out.print("        {\n");
   out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print("-timeSinceLastPost);\n");
   out.print("        }\n");
   out.print("    }\n");
   out.print("\n");
   // IE4 gets a hidden iframe as the reset form's target, so the reset request does not navigate
   // the page. Both branches arm the first check at the full limit.
   out.print("    if (IE4)\n");
   out.print("    {\n");
   out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
   out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
   out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
   out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(");\n");
   out.print("    }\n");
   out.print("    else\n");
   out.print("    {\n");
   out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
   out.print( String.valueOf( maxIntervalInMilliseconds));
   out.print(");\n");
   out.print("    }\n");
   out.print("</script>\n");
   out.print("\n");

    // Toolbar script

   out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
   out.print("\n");
   out.print( String.valueOf( UtilBean.getToolbarPos(ctx)));
   out.print("\n");
   out.print("\n");

    // Dockbar script

   out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
   out.print("\n");
   out.print("<style type=\"text/css\">\n");
   out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
   out.print("</style>\n");
   out.print("\n");
   out.print("</head>\n");
   out.print("\n");
   out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // *********************************************
    // Build the path of the active page
    // *********************************************
    StringBuffer buf = new StringBuffer();
    // buf collects the breadcrumb cells, and buffpath wraps them in a one-row table.
    StringBuffer buffpath = new StringBuffer();

    TopMenu2 menu = ctx.getMenu(subMenu);
    // The color scheme named by the current menu supplies the separator image placed between
    // crumbs.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

	
   buffpath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

	
   buf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    buf.append("<b>");
    
    buf.append("<font color='#111111'>");
    

    // The current page's name starts the trail as bold text with no link.
    String pageName = menu.getMainPageName(ctx);
    buf.append(pageName + "</font></b></td>");
	
	
    // Each step up the menu tree puts a linked parent cell and a separator in front of the trail,
    // so it reads from root to current page. For C under B under A, buf goes from [C] to [B]>[C]
    // to [A]>[B]>[C]. Only the root, which has no parent, shows its menu name; the other crumbs
    // show their main page name.
    while (menu.getParentMenu() != null)
    {
        menu = menu.getParentMenu();
        pageName = (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);
        
        // Keeps the trail built so far, so it can be appended after the new parent cell.
        StringBuffer temp = buf;
        buf = new StringBuffer();
        
		    buf.append("<td valign='middle' nowrap style='font-size:7pt'>"
		        +"<a target=rightframe href='");
		    
        buf.append(ctx.getPageURL(menu.getMainPageId()));
        buf.append("'>");
        buf.append("<b>");
        
        buf.append("<font color='#111111'>");
        buf.append(pageName + "</font></b></a></td>");
        buf.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
        
        buf.append(temp);
     }

	
    buffpath.append(buf);
	buffpath.append("</tr></table>");

   out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
   out.print("<script language='JavaScript'>\n");
   out.print("\n");
   out.print("var page_bookmark_mylinks_extra = '';\n");
   out.print("var page_bookmark_mylinks_title = '';\n");
   out.print("var page_bookmark_mylinks_submenu_id = '';\n");
   out.print("\n");

    // Pages with the add flag publish a bookmark link to the left frame's LastVisitedModule,
    // reached through top.frames[0].frames[0].frames[0]. Each step is null-checked in the browser,
    // so the script does nothing outside that frame layout. The link is JS-escaped because it goes
    // inside a single-quoted string.
    if (ctx.getPageAddFlag(subMenu))
    {
        StringBuffer href = new StringBuffer();
        href.append("<a class=popupMenu target=rightframe href=\"");
        href.append(ctx.getPageURL( subMenu ));
        href.append("\">");
        href.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
        href.append(ctx.getPageTitle( subMenu ));
        href.append("</td></a>");

        String link = href.toString();

   out.print("   page_bookmark_mylinks_submenu_id = '");
   out.print( String.valueOf( ctx.getPageId( subMenu ) ));
   out.print("';\n");
   out.print("   var trigoframe = top.frames[0];\n");
   out.print("    if (trigoframe != null)\n");
   out.print("    {\n");
   out.print("        var contentframe = trigoframe.frames[0];\n");
   out.print("        if (contentframe != null)\n");
   out.print("        {\n");
   out.print("           var leftfrm = contentframe.frames[0];\n");
   out.print("           if (leftfrm != null\n");
   out.print("               && leftfrm.LastVisitedModule != null\n");
   out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
   out.print("           {\n");
   out.print("               leftfrm.LastVisitedModule.instance.addLink('");
   out.print( String.valueOf( subMenu ));
   out.print("', '");
   out.print( String.valueOf( austin.util.StringUtils.escapeForJS(link)));
   out.print("');\n");
   out.print("           }\n");
   out.print("        }\n");
   out.print("    }\n");
   out.print("\n");
    }
   out.print("\n");
   out.print("if (window.parent)\n");
   out.print("{\n");
   out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
   out.print("    {\n");
   // The finished trail replaces the contents of the parent document's path_of_active_page
   // element, if that element exists.
   out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
   out.print( String.valueOf( buffpath.toString()));
   out.print("\";\n");
   out.print("    }\n");
   out.print("}\n");
   out.print("\n");
   out.print("</script>\n");
   out.print("\n");

    // Header timing ends and body timing begins. Both keys are closed before the footer.
    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    // *********************************************
    // Display body of page
    // *********************************************
    if( ! ctx.isValid() )
    {
        // Denied pages get only this warning. The flag is set back to true right away, so the
        // session's shared context does not deny the next request.
        out.println( ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1) );
        out.println( "You do not have privilege to access this page.<br>" );
        out.println( ctx.getGUIContext().getLook().endParagraph() );
        ctx.setValid(true);
    }
    else
    {
       out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("\n");
   out.print("<script language=\"JavaScript\">\n");
   out.print("function check_status_form(id) {\n");
   out.print("    document.status_sch_form.sch_id.value = id;\n");
   out.print("    document.status_sch_form.submit();\n");
   out.print("    return true;\n");
   out.print("}\n");
   out.print("</script>\n");
   out.print("\n");

    austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");

    // The button list shows the back link, and the back link also gets an extra link to the import
    // console page.
    BackLink backLink = new BackLink(fuzaoRequest);
    ButtonList buttonList = new ButtonList();
    buttonList.addButton(ctx, backLink);
    backLink.addNewLink( Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN), " Import Console", "");

    // The Checks helpers turn the raw parameters into ids. requestId is later tested with
    // isRequestIdValid to choose which Aggregation call runs.
    int feedId = Checks.checkFeedId(fuzaoRequest.getParameter("feed_id"));
    int jobId = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));
    String paramsPath = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("params_doc_path"), "");
    String archivePath = austin.util.StringUtils.checkString( fuzaoRequest.getParameter("doc_store_path"), "");
    int requestId = Checks.checkRequestId( fuzaoRequest.getParameter("request_id") );

    // Holds either the load's result markup or, if any step below throws, the error markup from
    // UtilBean.showError. In both cases the page body below prints it.
    String loadResult = "";

	try
		{
		   // A missing feed and a feed refused by canRunAggregation both throw an AustinException
		   // with a localized message. The catch below turns it into displayed error text, so no
		   // Aggregation call is made for them.
		   GenCtgFeeFeed feed = GenCtgFeeFeedTable.getById(ctx, feedId);

		   if (feed == null)
		   {
		       throw new AustinException(ctx.getMessage(ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED, null));
		   } // if (feed == null)

		   if (!canRunAggregation(ctx, feed))
		   {
		       throw new AustinException(ctx.getMessage(ResourceList.WEB_ERROR_GUI_SUBVERSION, null));
		   } // if (canRunAggregation(ctx, feed) == false)

		   // Without a valid request id, the load goes through Aggregation.loadProcess; with one,
		   // delayLoadForApproval also receives the request id.
		   if  (! Checks.isRequestIdValid(requestId)) 
			{ 
	    		loadResult = Aggregation.loadProcess( ctx, jobId, archivePath, paramsPath ); 
			}
		else 					// path of control when importing from an approved request
			{
	    	loadResult = Aggregation.delayLoadForApproval( ctx, jobId, archivePath, paramsPath, requestId  ); 
		   } // if (!Checks.isRequestIdValid(requestId)) ... else ...
		}
	catch (Exception e)
		{
   			// Catching Exception keeps load failures inside the page body, while Errors still fall
   			// through to the outer Throwable handler.
   			loadResult = UtilBean.showError( ctx, "", e );
		} // End Of Catch

   out.print("\n");
   out.print("\n");
   // The paragraph title is "Loading " plus the name that getNameFromPath takes from the archive
   // path.
   out.print( String.valueOf( ctx.getGUIContext().getLook().startParagraph( subMenu, "Loading " + austin.util.StringUtils.getNameFromPath(archivePath), -1) ));
   out.print("\n");
   out.print( String.valueOf( loadResult));
   out.print("\n");
   out.print( String.valueOf( ctx.getGUIContext().getLook().endParagraph() ));
   out.print("\n");
   out.print( String.valueOf( ctx.getGUIContext().getLook().getScroller(subMenu, buttonList)));
   out.print("\n");
   out.print( String.valueOf( buttonList));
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
   out.print("\n\n\n<!-- start footer -->\n\n");
 }

    // *********************************************
    // Display footer
    // *********************************************

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

   out.print("\n");
   out.print("\n");
   out.print("<script>\n");
   // initialTime from the head gives the client time; the server time is appended below.
   out.print("if (null != initialTime)\n");
   out.print("{\n");
   out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
   out.print("}\n");

    try
    {
        // Server time comes from the AustinTimer started before the head. A failure here is only
        // printed, so the footer still renders.
        renderTimer.stop();
        out.println( "sPerformance += \"[Server (ms): " + renderTimer.getDiff() + "]\";" );

        //
        // Update performance statistics
        //
        AustinPerformance.update(subMenu, renderTimer.getDiff());
    }
    catch (Throwable th)
    {
        th.printStackTrace();
    }

   out.print("\n");
   out.print("// alert(sPerformance);\n");
   out.print("</script>\n");
   out.print("\n");

    out.println( ctx.getGUIContext().getLook().displayBottomRow( subMenu ) );

   out.print("       \n");
   out.print("\n");
   out.print("</body>\n");
   out.print("</html>\n");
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
   out.print("\n");

}
catch (Throwable th)
{
    // Any Throwable from the page body is answered with a script that sends the top window to the
    // static error page. Anything already written stays in front of it.
    StringBuffer forward = new StringBuffer();
    forward.append("<script language=\"JavaScript\">\n");
    forward.append("top.document.location.href = \"");
    forward.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
    forward.append("\"\n");
    forward.append("</script>\n");

    try
    {
        // Only throwables other than AustinException are logged to jsp.footer.
        if ((th instanceof AustinException) == false)
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", th);
        }

        String exceptionVisible = Configuration.getValue("exception_visible", "");
        // When exception_visible is "true" and ctx.isAustin() is true, the redirect is swapped for
        // the stack trace rendered through showError. A failure while doing this is ignored, and
        // the finally still prints either the redirect or the trace.
        boolean showStackTrace = "true".equals(exceptionVisible) && ctx.isAustin();

        if (showStackTrace == true)
        {
            CharArrayWriter cw = new CharArrayWriter(1000); 
            PrintWriter writer = new PrintWriter( cw );
            th.printStackTrace(writer);
            forward = new StringBuffer();
            forward.append(UtilBean.showError(ctx, cw.toString()));
            writer.close();
        }
    }
    catch (Throwable nestedTh)
    {
    }
    finally
    {
        out.println(forward.toString());
    }
}
finally
{
    try
    {
        // Database work is cleaned up first; then a fresh transaction stores the dumped
        // performance log and commits. On any failure it rolls back and logs, and the finally runs
        // cleanUp again whether or not the commit worked.
        ctx.getDBContext().cleanUp();
        
        // Ends the Page:: timing started at the top, before the log is dumped.
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
    }
    catch(Throwable th)
    {
        ctx.getDBContext().rollback();
        th.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", th);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }

    //
    // Unregister thread
    //
    FuzaoThread.unregisterThread();
}

  // A forward that was set in the GUI context during the page is carried out here, after the
  // cleanup above. The text buffered so far is discarded by out.clear() before forwarding.
  if (null != ctx) {
    
    if (null != ctx.getGUIContext()) {
      if (ctx.getGUIContext().isJSPForwardSet())
      {
        StringBuffer jspQueryStringBuffer = new StringBuffer("");
        
        HashMap map = ctx.getGUIContext().getJSPForwardParams();
        
        // The parameters become a query string in map iteration order: the first pair goes after ?
        // and the rest after &, with keys and values appended as they are. {a=1, b=2} gives
        // ?a=1&b=2 or ?b=2&a=1. A null or empty map adds nothing.
        if (null != map && map.size() > 0)
        {
          
          Set keyset = map.entrySet();
          
          Iterator it = keyset.iterator();
          
          int counter = 0;
          
          while(it.hasNext()) {
            Map.Entry e = (Map.Entry)it.next();
            
            String key = (String)e.getKey();
            String value = (String)e.getValue();
            
            if (counter == 0) {
              jspQueryStringBuffer.append( "?" + key + "=" + value + "");
            } else {
              jspQueryStringBuffer.append( "&" + key + "=" + value + "");
            }
            
            counter++;
          }
        }

        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jspQueryStringBuffer.toString());  
        return;
      }
    }
  }
    
out.print("\n");
   out.print("\n");
   out.print("\n");
}
 catch (Throwable t) {
	  while(out != null && out != _originalOut) out = pageContext.popBody();
	  ((PageContextImpl)pageContext).handlePageException(t);
	}
}
}
