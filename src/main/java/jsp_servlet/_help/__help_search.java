/*
 * Serves the help search page: for each request it makes sure the session holds a shared context,
 * sends users without a valid security context to the login page, logs the page visit, runs a help
 * search on the posted keyword and writes the matches as a numbered list. That session context
 * ties the steps together. Its security handlers decide access, its GUI context carries the
 * current sub menu and any pending forward, and its DB context commits the performance log during
 * cleanup. Errors are replaced by a script that sends the browser to a static error page. After
 * cleanup, a forward URL set on the GUI context takes over the response.
 */
package jsp_servlet._help;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.AustinHelpPage;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __help_search extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    
  /**
   * Resource identifier of this page, used to build its URL and page id, to check privileges and
   * to set the current sub menu.
   */
  static int subMenu = austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_search.jsp#1 $";
  static final String cvsTagName = "$Name$";
  /**
   * Returns true as soon as the container's stale checker, reached by casting the servlet context,
   * reports any of the five listed resources (the page and its four includes) as stale; they are
   * checked in the order shown.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    java.util.jar.JarFile jarFile = null;
    long lastModified = 0;
    if (sci.isResourceStale("/help/help_search.jsp", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    return false;
  }

  /**
   * Static form of the same five checks against a supplied checker; the path list here must stay
   * identical to the one in _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.util.jar.JarFile jarFile = null;
    long lastModified = 0;
    if (sci.isResourceStale("/help/help_search.jsp", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
                throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application   = config.getServletContext();
    Object page      = this;
    // The page context is created with an 8192-byte buffer and a session, so output stays
    // uncommitted long enough for the later out.clear() and forward calls to work.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out   = pageContext.getOut();
    // Kept so the outermost catch can pop nested body writers back to the page's own writer.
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

  // These three headers tell browsers and proxies not to cache the search results, so each search
  // is fetched again.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");

      out.print("\n\n");
      out.print("\n\n");
      
response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);

      out.print("\n");

    // Double-checked creation: the context is read, then read again inside a lock on the session
    // before a new one is stored, so concurrent requests in one session end up sharing a single
    // context.
    AustinContext ctx = null;
    { ctx = (AustinContext) session.getAttribute( "ctx" ); if( ctx == null ) { synchronized( session ) { ctx = (AustinContext) session.getAttribute( "ctx" ); if( ctx == null ) { ctx = new AustinContext(); session.setAttribute( "ctx", ctx ); } } } }

        out.print("\n");

    // If the user is not authenticated, the validated URI of this request is stored as the forward
    // URL so the login page can return here. The return happens before the logging try block, so
    // none of its cleanup runs on this path.
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
        FuzaoRequest req = new FuzaoRequest(request);
                          String targetPath = ctx.getGUIContext().validateGotoURL(req.getRequestURI());

      ctx.getGUIContext().setJSPForwardURL(targetPath);

        out.print("\n");
// Discards the whitespace already buffered, because a forward needs a response that has not yet
// been written to the client.
out.clear();
 pageContext.forward(StringUtils.valueOf(Tools.getURL( ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }

    // log the access, dont use gotoURL because gotoURL could be setted by previous page
    try {
      // Ties the current thread to this page; the matching unregisterThread call sits in the
      // finally block below.
      austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        ServletRequest req = new FuzaoRequest(request);
      
       // The timer is reset and started under the label "Page::" plus the page URL, and cleanup
       // ends it with the same label.
       ctx.getPerfLog().reset();
       ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      
    // Access is granted either by the listed exempt page identifiers or by the security handler
    // allowing the action id built from the page id plus "__view".
    boolean hasPrivilege = (subMenu==austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)   ||
                           (subMenu==austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)   ||
                           ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) ||
                           (subMenu==austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
                           (subMenu==austin.locale.ResourceList.PAGE_OBJ_RENDERER)||
                           (subMenu==austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)||
                           (subMenu==austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT);

    // True when the page is flagged as restricted and the context's isAustin check is false.
    boolean accessAustinOnly = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

    // if this page does not allow the user to have access
    if ((!hasPrivilege || accessAustinOnly ) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
        ctx.setValid(false);
    }

    // set the current sub menu
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // The client script uppercases the keyword and submits the form only when the field is
      // non-empty; otherwise it shows an alert and nothing is sent.
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n");
      out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
      out.print("        <tr>\n");
      out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
      out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
      out.print("              <tr>\n");
      out.print("\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
      out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n");
      out.print("                <td>\n");
      // The search form markup below is written inside an HTML comment, so the browser does not
      // display it.
      out.print("<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
      out.print("                  <tr>\n");
      out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
      out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
      out.print("                    <td valign='middle' width='10' nowrap>\n");
      out.print("                        <form name='search_form' method=post action='");
      // The form posts back to this same help search URL, which is what turns a submitted keyword
      // into the result list below.
      out.print(String.valueOf(HelpTools.getURL( ctx, austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
      out.print("'>\n");
      out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
      out.print("                    </td>\n");
      out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
      out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
      out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
      out.print("                  </tr>\n");
      out.print("                </table>\n");
      out.print("\n-->\n                </td>\n");
      out.print("              </tr>\n");
      out.print("            </table>\n");
      out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
      out.print("          </td>\n");
      out.print("        </tr>\n");
      out.print("      </table>\n");
      out.print("<br>");
      out.print("\n<br>\n    ");

    java.util.ArrayList pages = null;
    // The keyword comes from input_text, with "-1" as the fallback. The case flag is true only
    // when casecheck equals "1", so the hidden field's value "true" yields false.
    pages = HelpTools.search(ctx,austin.util.StringUtils.checkString(req.getParameter("input_text"),"-1"),
                             austin.util.StringUtils.checkString(req.getParameter("casecheck"),"-1").equals("1"));

    // Results are numbered from 1 using i+1. Each one links through HelpTools.getURL with the
    // page's int reference and shows its title, followed by its description on an indented italic
    // line.
    for (int i=0; i<pages.size(); i++) {
        AustinHelpPage p = (AustinHelpPage) pages.get(i);
        out.println((i+1) + ". " +
                    "<a href='" + HelpTools.getURL( ctx, p.getIntRef()) + "'>" +
                    p.getTitle() + "</a> <br>");
        out.println("&nbsp; &nbsp; &nbsp; &nbsp; <i>" + p.getDescription () + "</i>" +
        "<br><br>");
    }

    // An empty result list gets the "no search results found" banner instead of any entries.
    if (pages.size()==0) {
    out.print("\n------------------------------------------------------------------------------------------------------------------------------------------------------------------\nno search results found\n------------------------------------------------------------------------------------------------------------------------------------------------------------------\n");
    }

      out.print("\n\n<br>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n");
      out.print("            <p>&nbsp;</p>\n");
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
    } catch( Throwable e )
    {
        // By default the error response is a script that sends the top window to the static error
        // page.
        String res = "<script language=\"JavaScript\">" + "\n" +
	             "top.document.location.href = \"" + Tools.getURL(ctx,
                                  austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                     "</script>\n";

      try
      {
          if( !(e instanceof AustinException) )
          {
              // Only exceptions that are not AustinException are logged here.
              Logger.getLogger("jsp.footer").error( "Not an AustinException", e );
          }

          // The stack trace replaces the redirect only when the configuration value
          // exception_visible is exactly "true" and the context's isAustin check also holds.
          if( "true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
              // The trace is captured into an in-memory character buffer that starts at 1000
              // characters and grows as needed.
              CharArrayWriter cw = new CharArrayWriter(1000);
              PrintWriter pw = new PrintWriter(cw);

              e.printStackTrace(pw);
              res = UtilBean.showError(ctx, cw.toString());

              pw.close();
          }

      } catch( Throwable e1 )
      {
          // ignored; the error script is still written below
      } finally
      {
          // Runs even if building the detailed error failed, so the client always receives some
          // error output.
          out.println( res );
      }
    } finally {
        try {
          // Cleanup runs after both success and failure. The DB context is cleaned, the page timer
          // is stopped, and then the performance log is dumped and committed in a transaction. If
          // that fails it is rolled back and logged, and the DB context is cleaned again either
          // way.
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable ee) {
          ctx.getDBContext().rollback();
          ee.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", ee);
        } finally {
          ctx.getDBContext().cleanUp();
        }

        // Releases the thread registration made when the page began, whatever the outcome.
        austin.util.FuzaoThread.unregisterThread();
    }

    // A forward set on the GUI context during the request replaces this page's output. Its
    // parameters become a query string where the first entry gets "?" and later ones "&", so {a=1,
    // b=2} becomes "?a=1&b=2". The order follows HashMap iteration, and keys and values are
    // appended without encoding.
    if ( null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
       StringBuffer queryParams = new StringBuffer("");
       HashMap jspFwdParams = ctx.getGUIContext().getJSPForwardParams();
       // append the forward parameters as a query string
       if ( null != jspFwdParams && jspFwdParams.size()>0  ){
         int totalParams=0;
         for ( Iterator iter = jspFwdParams.entrySet().iterator(); iter.hasNext (); )
         {
           Map.Entry entry  = (Map.Entry) iter.next();

           String key = (String) entry.getKey();
           String value = (String) entry.getValue();
           // first param , add '?'
           if ( totalParams == 0 ){
               queryParams.append("?"+key+"="+value+"");
           }
           else{
              queryParams.append("&"+key+"="+value+"");
           }
           totalParams++;
         }
       } // if
      // Clears the buffered page output so the forward target writes to an empty response.
      out.clear();

      pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+
                           queryParams.toString());
      
      return;
    }

      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch( Throwable t ) {
      // Unwinds any pushed body writers back to the page's own writer before handing the throwable
      // to the container's page exception handling.
      while (out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
      
    } // end of JSPs outermost try block
  } // end of _jspService
} // end of class
