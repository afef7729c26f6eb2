/*
 * Renders a small error popup that shows a message and a help link, both taken from request
 * parameters, using the per-session AustinContext. _jspService first makes sure the session holds
 * a context, then sends unauthenticated users to the login page. Otherwise it registers the thread
 * and starts a performance timer before writing the HTML. Any failure while rendering is replaced
 * by a script that sends the top window to a static error page or, where allowed, a stack trace
 * view. A finally block always ends the timer, commits or rolls back the database context and
 * unregisters the thread, and a pending JSP forward on the GUI context then takes precedence over
 * closing the page.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
 * Servlet for the error popup page; implementing StaleIndicator lets the container ask whether the
 * page or its included fragments changed since it was built.
 */
public final class __show_error extends JspBase
  implements StaleIndicator
{
  /**
   * Page object id that every lookup below keys on: page URL for thread registration and timing
   * labels, page id for the access check, the title, and the current submenu.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ERROR_DISPLAY;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/show_error.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Returns true as soon as any of the three resources (the page and its two included fragments)
   * is reported stale against the recorded build timestamp, checking them in order, and false only
   * if none is.
   */
  public boolean _isStale()
  {
    StaleChecker sch = (StaleChecker)getServletConfig().getServletContext();
    Object stale = null;
    long lastModified = 0L;

    if (sch.isResourceStale("/utils/show_error.jsp", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (sch.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (sch.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
    {
      return true;
    }return false;
  }

  /**
   * Same check as _isStale, but against a checker supplied by the caller, so staleness can be
   * tested without an instance of the page.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    Object stale = null;
    long lastModified = 0L;

    if (checker.isResourceStale("/utils/show_error.jsp", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
    {
      return true;
    }return false;
  }

  // Escapes text for output inside HTML content or a quoted attribute.
  private static String escapeHtml(String text)
  {
    // Null passes straight through as null, so callers that print the result see whatever the
    // writer does with null.
    if (text == null) {
      return null;
    }
    // Capacity starts at the input length; each entity replacement grows the buffer, e.g. "a<b"
    // becomes the seven-character "a&lt;b".
    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = this;

    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Requests a session and an 8192-character buffer with autoflush, so headers and content type
    // set below still apply while only whitespace has been written.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);

    JspWriter _jspx_out = pageContext.getOut();
    JspWriter base_out = _jspx_out;
    HttpSession session = request.getSession(true);
    try
    {
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n\n\n\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      _jspx_out.print("\n");

      // The three headers together stop browsers and proxies from caching the error page, so each
      // popup shows the message passed on that request.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

      _jspx_out.print("\n\n");
      _jspx_out.print("\n\n");

      // Works here only because the preceding output is still in the uncommitted buffer.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      _jspx_out.print("\n");
      String contentType = null;
      AustinContext context = (AustinContext) session.getAttribute("ctx");
      
      // Checked once without a lock, then again while holding the session lock, so concurrent
      // requests in one session end up sharing a single AustinContext instead of each storing its
      // own.
      if ( context == null )
      {	      
      synchronized(session)
      {
        context = (AustinContext) session.getAttribute("ctx");	
	if (context == null)
	{
          context = new AustinContext();
	  session.setAttribute("ctx", context);
	}
      }
      }    
      
      _jspx_out.print("\n");
  
      // This check and its return come before the timing and thread registration try block, so the
      // forward to login skips the cleanup finally that follows.
      if (!((ISecurityAuthenticationHandler) context.getSecurityContext()).isValid())
      {
        HttpServletRequest _request = new FuzaoRequest(request);
        
        // Records the requested URI, passed through the GUI context's validation, as the forward
        // URL, so the flow can return here after login.
        String validateGotoURL = context.getGUIContext().validateGotoURL(_request.getRequestURI());
        context.getGUIContext().setJSPForwardURL(validateGotoURL);
        _jspx_out.print("\n");
	// Clears the buffered whitespace before forwarding; forward needs an uncommitted response.
	_jspx_out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      }
      try
      {
        // Paired with unregisterThread in the finally below, which runs whether rendering succeeds
        // or fails.
        FuzaoThread.registerJSP(context.getPageURL(subMenu));
        ServletRequest _request = new FuzaoRequest(request);
        // Reset clears earlier timings in this context; the begin label must match the end label
        // built in the finally.
        context.getPerfLog().reset();
        context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

        // Pages other than NO_PRIVILEGE and SIGN_OUT are denied unless the security context grants
        // the object action named by the page id plus "__view"; those two pages start as not
        // denied.
        boolean accessDenied = this.subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && this.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT ? !((ISecurityAccessHandler) context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(new StringBuffer().append(context.getPageId(this.subMenu)).append("__view").toString())) : false;

        // Clears the denial for four more pages regardless of the access result.
        accessDenied = (this.subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (this.subMenu != ResourceList.PAGE_OBJ_RENDERER) && (this.subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (this.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && accessDenied;

        boolean austinOnlyDenied = context.getPageAustinOnlyFlag(this.subMenu) && (!context.isAustin());
        // A denied or Austin-only page marks the context invalid unless its page id starts with
        // "HELP_"; the page itself still renders below.
        if (((accessDenied) || (austinOnlyDenied)) && (context.getPageId(this.subMenu).indexOf("HELP_") != 0)) {
          context.setValid(false);
        }

        context.getGUIContext().setCurrentSubMenu(this.subMenu);
        context.getCompanyId();

        _jspx_out.print("\n\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n\n");

        String error_id = austin.util.StringUtils.checkString(_request.getParameter("austin_error_id"));
        String error_msg = austin.util.StringUtils.checkString(_request.getParameter("austin_error_msg"));

        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("<html>\n<head>\n<title>");
        _jspx_out.print(String.valueOf(Tools.displayTitle(context, subMenu)));
        _jspx_out.print("</title>\n");
        _jspx_out.print(String.valueOf(UtilBean.getHeadFont()));
        _jspx_out.print("\n");
        _jspx_out.print("<script src=\"/js/tools.js\"></script>\n");
        _jspx_out.print(String.valueOf(context.getGUIContext().getLook().getStyleSheet()));
        _jspx_out.print("\n");
        _jspx_out.print(String.valueOf(UtilBean.getAppFont(context)));
        _jspx_out.print("\n");
        _jspx_out.print("</head>\n");
        // onBlur refocusing keeps the popup in front of its opener until the exit or help link
        // closes it.
        _jspx_out.print("<body bgcolor=\"#A2A59C\" onBlur=\"self.focus();\" leftmargin=0 topmargin=0 rightmargin=0 marginwidth=0 marginheight=0 bottommargin=0>\n\n");
        _jspx_out.print("<script language='JavaScript'>\n\n");
        _jspx_out.print("function Austin_RestoreImage()\n  {\n");
        // Austin_swapImage takes arguments in triples (element name, unused, new image source),
        // saves each image's original source in oSrc, and Austin_RestoreImage puts those sources
        // back.
        _jspx_out.print("  var i,x,a=document.Austin_sr; for(i=0;a&&i<a.length&&(x=a[i])&&x.oSrc;i++) x.src=x.oSrc;\n  }\n\n");
        _jspx_out.print("function Austin_findObj(n, d)\n  {\n");
        _jspx_out.print("  var p,i,x;  if(!d) d=document; if((p=n.indexOf('?'))>0&&parent.frames.length) {\n");
        _jspx_out.print("    d=parent.frames[n.substring(p+1)].document; n=n.substring(0,p);}\n");
        _jspx_out.print("  if(!(x=d[n])&&d.all) x=d.all[n]; for (i=0;!x&&i<d.forms.length;i++) x=d.forms[i][n];\n");
        _jspx_out.print("  for(i=0;!x&&d.layers&&i<d.layers.length;i++) x=Austin_findObj(n,d.layers[i].document);\n");
        _jspx_out.print("  if(!x && document.getElementById) x=document.getElementById(n); return x;\n  }\n\n");
        _jspx_out.print("function Austin_swapImage()\n  {\n");
        _jspx_out.print("  var i,j=0,x,a=Austin_swapImage.arguments; document.Austin_sr=new Array; for(i=0;i<(a.length-2);i+=3)\n");
        _jspx_out.print("  if ((x=Austin_findObj(a[i]))!=null){document.Austin_sr[j++]=x; if(!x.oSrc) x.oSrc=x.src; x.src=a[i+2];}\n  }\n\n");
        _jspx_out.print("</script>\n\n");
        _jspx_out.print("<table width=\"396\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor=\"a2a59c\" background=\"/locales/en_US/images/newlook/error_display_back.gif\">\n");
        _jspx_out.print("  <tr>\n");
        _jspx_out.print("    <td><img src=\"/locales/en_US/images/newlook/error_display_top.gif\" width=\"396\" height=\"99\"></td>\n");
        _jspx_out.print("  </tr>\n");
        _jspx_out.print("  <tr>\n");
        _jspx_out.print("    <td height=\"101\">\n");
        _jspx_out.print("      <table width=\"396\" height=\"101\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\">\n");
        _jspx_out.print("        <tr>\n");
        _jspx_out.print("          <td align='center'><b>\n\n");

        // The message parameter is escaped so its text shows literally in the bold cell.
        _jspx_out.println(escapeHtml(error_msg));

        _jspx_out.print("\n\n");
        _jspx_out.print("          </b></td>\n");
        _jspx_out.print("        </tr>\n");
        _jspx_out.print("        <tr>\n");
        _jspx_out.print("          <td>&nbsp;</td>\n");
        _jspx_out.print("        </tr>\n");
        _jspx_out.print("      </table>\n");
        _jspx_out.print("    </td>\n");
        _jspx_out.print("  </tr>\n\n");
        _jspx_out.print("  <tr>\n");
        _jspx_out.print("    <td>\n");
        _jspx_out.print("      <table width=\"396\" height=\"100\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        _jspx_out.print("        <tr>\n");
        _jspx_out.print("          <td width=99><img src=\"/locales/en_US/images/newlook/error_display_bottom_filler.gif\" width=\"99\" height=\"100\"></td>\n");
        _jspx_out.print("          <td width=99>\n");
        _jspx_out.print("              <a href='#' onMouseUp=Austin_RestoreImage() onMouseOut=Austin_RestoreImage() onMouseOver=Austin_swapImage('exit','','/locales/en_US/images/newlook/error_display_exit_over.gif',1) onMouseDown=Austin_swapImage('exit','','/locales/en_US/images/newlook/error_display_exit_down.gif',1) onCLick='window.close();'>\n");
        _jspx_out.print("              <img src=\"/locales/en_US/images/newlook/error_display_exit_up.gif\" width=\"99\" height=\"100\" border='0' name='exit'></a></td>\n");
        _jspx_out.print("          <td width=99>\n");
        _jspx_out.print("              <a href='\n\n");

        // The error id becomes the fragment of the help reference URL, escaped because it sits
        // inside the single-quoted href.
        _jspx_out.println(new StringBuffer().append(Tools.getURL(context, ResourceList.HELP_SYSTEM_ERROR_REFERENCE)).append("#").append(escapeHtml(error_id)).toString());

        _jspx_out.print("\n\n              ' style='cursor:help' target='help_window' onMouseUp=Austin_RestoreImage() onMouseOut=Austin_RestoreImage() onMouseOver=Austin_swapImage('help','','/locales/en_US/images/newlook/error_display_help_over.gif',1) onMouseDown=Austin_swapImage('help','','/locales/en_US/images/newlook/error_display_help_down.gif',1) onCLick='window.close();'>\n");
        _jspx_out.print("              <img src=\"/locales/en_US/images/newlook/error_display_help_up.gif\" width=\"99\" height=\"100\" border='0' name='help'></a></td>\n");
        _jspx_out.print("          <td width=99><img src=\"/locales/en_US/images/newlook/error_display_bottom_filler.gif\" width=\"99\" height=\"100\"></td>\n");
        _jspx_out.print("        </tr>\n");
        _jspx_out.print("      </table>\n");
        _jspx_out.print("    </td>\n");
        _jspx_out.print("  </tr>\n");
        _jspx_out.print("</table>\n\n\n");

        _jspx_out.print("</body>\n");

        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");
        _jspx_out.print("\n");

        _jspx_out.print("\n\n");
        _jspx_out.print("\n");

      }
      catch (Throwable e)
      {
        // Default replacement output: a script that navigates the top window to the static error
        // page instead of showing a half-written popup.
        String moveTop = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";

        try
        {
          // Only throwables that are not AustinException are logged here.
          if (!(e instanceof AustinException))
          {
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);
          }

          // A stack trace replaces the redirect only when the exception_visible setting is exactly
          // "true" and the context reports isAustin.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && (context.isAustin()))
          {
            CharArrayWriter charWriter = new CharArrayWriter(1000);
            PrintWriter out = new PrintWriter(charWriter);
            e.printStackTrace(out);
            moveTop = UtilBean.showError(context, charWriter.toString());
            out.close();
          }
        }
        catch (Throwable t)
        {
        }
        finally
        {
          // Printed in finally because the empty catch above swallows any failure while logging or
          // formatting, so either the redirect or the trace is always written.
          _jspx_out.println(moveTop);
        }
      }
      finally
      {
        try
        {
          // Order matters: cleanUp first, then end the timer, start a transaction, dump the
          // timings inside it and commit, so the dump is committed or rolled back with that
          // transaction.
          context.getDBContext().cleanUp();
          context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
          context.getDBContext().useTransaction();
          context.getPerfLog().dump();
          context.getDBContext().commit();
        }
        catch (Throwable e)
        {
          context.getDBContext().rollback();
          e.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        }
        finally
        {
          // Runs after both commit and rollback, so the DB context is cleaned up whichever path
          // was taken.
          context.getDBContext().cleanUp();
        }

        FuzaoThread.unregisterThread();
      }
      // A forward URL set on the GUI context during this request overrides the closing markup; its
      // parameters become a query string, e.g. a map {a=1, b=2} yields "?a=1&b=2", in the map's
      // iteration order.
      if ((null != context) && (null != context.getGUIContext()) && (context.getGUIContext().isJSPForwardSet()))
      {
        StringBuffer jspForwardparamsString = new StringBuffer("");
        HashMap jspForwardparamsMap = context.getGUIContext().getJSPForwardParams();
        if ((null != jspForwardparamsMap) && (jspForwardparamsMap.size() > 0))
        {
          Iterator jspForwardparamsIterator = jspForwardparamsMap.entrySet().iterator();
          int count = 0;
          while (jspForwardparamsIterator.hasNext())
          {
            Map.Entry mapEntry = (Map.Entry)jspForwardparamsIterator.next();
            String key = (String)mapEntry.getKey();
            String value = (String)mapEntry.getValue();
            if (count == 0)
            {
              jspForwardparamsString.append(new StringBuffer().append("?").append(key).append("=").append(value).append("").toString());
            }
            else
            {
              jspForwardparamsString.append(new StringBuffer().append("&").append(key).append("=").append(value).append("").toString());
            }
            count++;
          }
        }
        // Discards everything buffered so far, since the forwarded page produces the whole
        // response; the return then skips the closing tags.
        _jspx_out.clear();
        pageContext.forward(new StringBuffer().append(context.getGUIContext().getJSPForwardURL()).append(jspForwardparamsString.toString()).toString());
        return;
      }
      _jspx_out.print("\n");
      _jspx_out.print("\n");
      // Closes the html element opened inside the inner try; it is also reached after the error
      // script was printed.
      _jspx_out.print("\n</html>\n");
    }
    catch (Throwable __ee)
    {
      // Pops any nested body writers until the original page writer is current, so the page
      // exception handler writes to the real response.
      while ((_jspx_out != null) && (_jspx_out != base_out))
        _jspx_out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(__ee);
    }
  }
}
