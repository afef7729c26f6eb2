/*
 * Serves a page that renders a stand-alone widget picked by the request's type and name
 * parameters, running as a WebLogic JspBase servlet. Each request gets or creates the session's
 * AustinContext, forwards to the login page when its security context is not valid, checks page
 * access, may switch the locale, writes the HTML head and then either plugs the existing widget
 * into the output or frees it. Errors in the body become a script that sends the browser to a
 * static error page, or a stack trace display. A finally block cleans the DB context and stores
 * the performance log, after which any forward URL set on the GUI context is followed with its
 * parameters as a query string.
 */
package jsp_servlet._trigo_rendering;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Category;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import trigo_rendering.interfaces.IStandAloneWidget;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __renderer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier for this servlet; it drives the page URL, title, access check, performance
     * label and statistics key used throughout _jspService.
     */
    static int subMenu = austin.locale.ResourceList.PAGE_OBJ_RENDERER;
    Logger logger = Logger.getLogger("jsp.renderer");
    /**
     * Returns true as soon as the page or any of its five included fragments reports stale against
     * its fixed stamp and version string.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        java.io.InputStream is = null;
        long javaStamp = 0L;
        if (sci.isResourceStale("/trigo_rendering/renderer.jsp", 1130213837000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Static counterpart of _isStale with the caller's checker; both must list the same resources.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.InputStream is = null;
        long javaStamp = 0L;
        if (sci.isResourceStale("/trigo_rendering/renderer.jsp", 1130213837000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
    return false;
    }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // The 8192-character buffer is what lets out.clear() discard written text before the forwards
    // further down.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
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
      response.setHeader("Pragma", "No-Cache");
      response.setDateHeader("Expires", 0L);
      response.setHeader("Cache-Control", "no-Cache");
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
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
		//
		// set up the context
		//
		AustinContext ctx = null;
		// Double-checked lookup: the second read under the session lock keeps two concurrent first
		// requests in one session from each storing their own context.
		ctx = (AustinContext) session.getAttribute("ctx");
		if (null == ctx)
		{
			synchronized(session)
			{
				ctx = (AustinContext) session.getAttribute("ctx");
				if (null == ctx)
				{
					ctx = new AustinContext();
					session.setAttribute("ctx", ctx);
				}
			}
		}
 
      out.print("\n");
// An invalid login stores the validated request URI as the forward URL, then clears the buffer and
// forwards to the login page, since a forward after the response is committed fails.
if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
HttpServletRequest rq = new FuzaoRequest(request);
String sURL = ctx.getGUIContext().validateGotoURL( rq.getRequestURI() );
ctx.getGUIContext().setJSPForwardURL(sURL);
 
      out.print("\n");
out.clear();
pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
  return;
} 

Category log = null;
try {
// Registers this thread under the page URL; the finally block near the end unregisters it on every
// path through this try.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
//
//  start of performance code
//
ctx.getPerfLog().reset();
ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
// True when this page is not one of the listed exempt pages and the user lacks the
// "<pageId>__view" action, e.g. page id "X" is checked as "X__view".
boolean bonly = (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
! ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) +"__view"))
&& subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
 && subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER
 && subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
 && subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT
);
 // True when the page is marked as restricted to Austin users and the current user is not one.
 boolean bonly2 = (ctx.getPageAustinOnlyFlag (subMenu) && !ctx.isAustin());
 // indexOf == 0 means the page id starts with "HELP_", so help pages are never invalidated;
 // setValid(false) does not stop rendering here.
 if ((bonly || bonly2) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
 {
	 ctx.setValid (false);
 }
ctx.getGUIContext().setCurrentSubMenu(subMenu);
 
ctx.getCompanyId();
 
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      // Records the client-side start time so the footer script can report client milliseconds.
      out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");

	AustinTimer at = new AustinTimer();
//
//  the language of the rendered page can be changed @runtime through the URL parameter
//
if (null != fuzaoRequest.getParameter("language")) {
String locale = fuzaoRequest.getParameter("language");
String country  = "", language = "", variant = "";
StringTokenizer stringTokenizer = new StringTokenizer(locale, "_");
if (stringTokenizer.hasMoreTokens()) {
language = stringTokenizer.nextToken();
if (stringTokenizer.hasMoreTokens()) {
country = stringTokenizer.nextToken();
if (stringTokenizer.hasMoreTokens()) 
variant = stringTokenizer.nextToken();
}
}
ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

      out.print("\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(austin.menu.Tools.displayTitle(ctx, subMenu)));
      out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n<script src=\"/js/tools.js\"></script>\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
// A missing name becomes an empty string before the "/" prefix is joined on.
String sType = fuzaoRequest.getParameter("type");
String sName = austin.util.StringUtils.concatPath("/", austin.util.StringUtils.checkString(fuzaoRequest.getParameter("name"), "")); // predecessor "/" : this way, it is sure the name starts with "/"
// Passes false as the fallback when freetopwidget is absent.
boolean bForceFree = austin.util.StringUtils.checkBoolean (fuzaoRequest.getParameter("freetopwidget"), false);

// A null result means nothing is written between the head and the footer.
IStandAloneWidget existingWidget = ctx.getRenderingMgr().getExistingStandAloneWidget (fuzaoRequest, sType, sName, subMenu);

if (null != existingWidget)
{
     	// With freetopwidget set, the existing widget is released instead of rendered, so the body
     	// stays empty.
     	if (bForceFree)
     	{
     		ctx.getRenderingMgr().freeStandAloneWidget (existingWidget);
			log = null;
			logger.debug ("Freeing widget: " + sName);
     	}
     	else
     	{
			try
			{
				// On OutOfMemoryError the widget is freed and a message goes to stderr; the page
				// then continues to the footer rather than the error path.
				existingWidget.plug (fuzaoRequest, out);
			}
			catch (OutOfMemoryError oome)
			{
				ctx.getRenderingMgr().freeStandAloneWidget (existingWidget);
	log = null;
	System.err.println ("out of memory error occurred for widget [" + sName + "]. Freeing widget.");
			}
	    	}
}
 
      out.print("\n\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      // Opens the footer script; the server part below appends the AustinTimer's elapsed
      // milliseconds and records them under subMenu.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try
{
at.stop();
out.println("sPerformance += \"[Server (ms): " + at.getDiff() + "]\";");
AustinPerformance.update(subMenu, at.getDiff());
}
catch (Throwable theThrow)
{
// Timing failures are only printed so the script and HTML still get closed.
theThrow.printStackTrace();
}
      out.print("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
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
catch (Throwable theThrow)
{
// Default error output: a script moving the top window to the static error page.
String outChunk = "<script language=\"JavaScript\">\n" + 
"top.document.location.href = \"" +  austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + 
"</script>\n"; 
try
{
if (! (theThrow instanceof AustinException))
{
// Only exceptions that are not AustinException are logged here.
Logger.getLogger("jsp.footer").error("Not an AustinException", theThrow);
}
// The stack trace replaces the redirect only when configuration value exception_visible is "true"
// and the user is an Austin user.
if ("true".equals(Configuration.getValue ("exception_visible", ""))
&& ctx.isAustin())
{
CharArrayWriter html = new CharArrayWriter(1000);
PrintWriter writer = new PrintWriter (html);
theThrow.printStackTrace(writer);
outChunk = UtilBean.showError (ctx, html.toString());
writer.close();
}
}
catch (Throwable theThrow1)
{
}
finally
{
// Printed in finally so some error output is written even if building the stack trace display
// fails.
out.println (outChunk);
}
	
}
finally
{
try
{
// Order matters: clean up, close the page timing, start a transaction, dump the performance log,
// commit; any failure rolls back, and cleanUp runs again in the inner finally.
ctx.getDBContext().cleanUp();
ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
ctx.getDBContext().useTransaction();
ctx.getPerfLog().dump();
ctx.getDBContext().commit();
}
catch (Throwable theThrow1)
{
ctx.getDBContext().rollback();
theThrow1.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", theThrow1);
}
finally
{
ctx.getDBContext().cleanUp();
}
// Pairs with registerJSP above.
FuzaoThread.unregisterThread();
}
 
// A forward requested during rendering is followed only after the database work above has
// finished.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) 
{
StringBuffer sURL = new StringBuffer ("");
HashMap hmForwardParams = ctx.getGUIContext().getJSPForwardParams();
if (null != hmForwardParams && hmForwardParams.size() > 0) 
{
Iterator it = hmForwardParams.entrySet().iterator();
Map.Entry me = null;
String sKey = null;
String sValue = null;
int iCount = 0;
while (it.hasNext()) 
{
me = (Map.Entry) it.next();
sKey = (String) me.getKey();
sValue = (String) me.getValue();
// The first entry gets "?" and later ones "&", e.g. {a=1, b=2} gives "?a=1&b=2" in HashMap
// iteration order.
if (iCount == 0) 
sURL.append("?" + sKey + "=" + sValue + "");
else 
sURL.append("&" + sKey + "=" + sValue + "");

iCount ++;
}
}
// Drops everything already rendered so the forward target's output replaces this page.
out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sURL.toString());
return;
}
 
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
    } catch (Throwable t) {
      // Pops any nested body writers until the original writer is current again, then hands the
      // exception to WebLogic's page exception handling.
      while (true) {
        if ((out == null) || (out == _originalOut)) break;
        out = pageContext.popBody();
      }

      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
