/*
 * Renders a popup page that searches the attributes of one view by name and lists the matches as
 * links that call back into the opening window. Each request first gets the session's context,
 * created once per session under a lock. It then passes a login check and a page-access check,
 * either of which may forward elsewhere. Otherwise the page writes the head and a search form,
 * plus a results table from a view-node query when doit is "search". Failures become a script
 * redirect to a static error page. For every path past the login check, a finally block closes the
 * database context, the performance log and the thread registration, and then any forward URL
 * stored on the GUI context is followed.
 */
package jsp_servlet._administration;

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
import java.util.Set;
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

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __data_entry_view_search extends JspBase
    implements StaleIndicator {

  /**
   * Page object id used for every lookup on this page: URL, page id, title, access check, the
   * table beans and the performance statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH;

  /**
   * Reports stale if the page or any of its five included fragments is stale, checking in order
   * and returning at the first hit.
   */
  public boolean _isStale() {
    StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
    ServletContext context = null;
    long lastModified = 0L;
    if (sc.isResourceStale("/administration/data_entry_view_search.jsp", 1130213761000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;    return false;
  }

  /**
   * Same checks as _isStale, but the checker is passed in, so no instance is needed.
   */
  public static boolean _staticIsStale(StaleChecker sc) {
    ServletContext context = null;
    long lastModified = 0L;
    if (sc.isResourceStale("/administration/data_entry_view_search.jsp", 1130213761000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;    return false;
  }

  // Escapes text for use inside a quoted HTML attribute value
  private static String escapeHtmlAttr(String s)
  {
    // Works one char at a time, so an existing "&amp;" becomes "&amp;amp;". Escapes both quote
    // kinds, so the result cannot end a single- or double-quoted attribute. A null argument
    // throws.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Example: the input a<'b" becomes a&lt;&#39;b&quot;.
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse
    response)
    throws java.io.IOException, ServletException
  {

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // Arguments mean no error page URL, a session is required, and the buffer is 8192 chars with
    // autoflush on.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
      this,
    request, response,
    null, true, 8192, true);

    JspWriter out                = pageContext.getOut();
    JspWriter _originalJspWriter = out;


    HttpSession session = request.getSession(true);

    try

    {
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      // These headers take effect only because nothing has been flushed yet; the leading newlines
      // fit easily in the 8192-char buffer.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      
  // The content type and charset must also be set before the first flush, or the container ignores
  // them.
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print('\n');
      
  AustinContext ctx = null;

  // The second lookup inside the session lock picks up a context stored by a concurrent request
  // that got there first, so a new session does not end up with two contexts.
  ctx = (AustinContext)session.getAttribute("ctx");
  if (null == ctx)
  {
    synchronized(session)
    {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (null == ctx)
      {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
  }

      out.print('\n');
      
  // An unauthenticated user is forwarded to the login page, and the validated request URI is
  // stored on the GUI context as the forward URL. This return comes before the inner try, so none
  // of its cleanup runs.
  if (! ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
    FuzaoRequest custReq = new FuzaoRequest(request);
    String gotoURL = ctx.getGUIContext().validateGotoURL(custReq.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoURL);

      out.print('\n');
      
      // Any newlines already buffered are discarded so the forward can proceed on an uncommitted
      // response.
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      
    return;
  }

  try
  {
    // This registration is undone by unregisterThread in the finally below, which also runs on the
    // no-privilege return.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest custReq = new FuzaoRequest(request);
    // The page timer is reset and begun here; end and dump happen in the finally block.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // Access is granted when subMenu is one of the listed exempt page objects or when the security
    // context allows the action id formed from the page id plus "__view".
    boolean hasAccess = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                        (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
                        ((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(
                          ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
                        (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
                        (subMenu == ResourceList.PAGE_OBJ_RENDERER) ||
                        (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
                        (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ;

    // From here on, true means denied: the flag is inverted, then also set when the page is
    // flagged Austin-only and isAustin is false. Example: granted (true) on an Austin-only page
    // for a non-Austin user gives false after inversion, then true, so the request is denied.
    hasAccess = ! hasAccess;
    hasAccess = (ctx.getPageAustinOnlyFlag(subMenu) ? (! ctx.isAustin()) : false) || hasAccess;

    if (hasAccess)
    {
      // A denied page whose id starts with HELP_ is still shown; any other denial marks the
      // context invalid and forwards to the no-privilege page.
      if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
      {
        ctx.setValid(false);
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
        return;
      }
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

      out.print('\n');
      
  int actionCompanyId = ctx.getCompanyId();

      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      // initialTime is read by the closing script to compute the client-side load time.
      out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");

  // Server timer, stopped near the end of the page for the performance line.
  AustinTimer at = new AustinTimer();

  // Set locale also if locale request parameter set
  if (null != custReq.getParameter("language"))
  {
    // The value is split on underscores into language, country and variant; missing parts stay
    // empty and tokens after the third are ignored. Examples: "fr" gives Locale("fr", "", ""), and
    // because StringTokenizer skips empty tokens, "en__X" gives language en with country X.
    String sLanguage = custReq.getParameter("language");
    StringTokenizer stToken = new StringTokenizer(sLanguage, "_");
    String sCountry = "";
    String sLang = "";
    String sVariant = "";

    if (stToken.hasMoreTokens())
    {
      sLang = stToken.nextToken();
      if (stToken.hasMoreTokens())
      {
        sCountry = stToken.nextToken();
        if (stToken.hasMoreTokens())
        {
          sVariant = stToken.nextToken();
        }
      }
    }

    // The locale is set on the session's context, not just on this request.
    ctx.getLocaleContext().setLocale(new Locale(sLang, sCountry, sVariant));
  }

      out.print("\n\n<html>\n<head>\n<title>");
      out.print( String.valueOf( Tools.displayTitle(ctx, subMenu)) );
      out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( String.valueOf( Const.CHARSET_VALUE) );
      out.print("\">\n");
      out.print( String.valueOf( UtilBean.getHeadFont()) );
      out.print("\n<script src=\"/js/tools.js\"></script>\n");
      out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.print("\n");
      out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
      out.print("\n");
      out.print( String.valueOf( UtilBean.getAppFont(ctx) ));
      out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      
// grab the viewId URL parameter
        int viewId = Integer.parseInt(custReq.getParameter("viewId"));
        String doit = custReq.getParameter("doit");
        String searchStr = austin.util.StringUtils.checkString(custReq.getParameter("searchStr"), "");
      // The form posts back to this page with the #results anchor. focusOnAttrInTab takes the
      // opener from dialogArguments, looks up the tab's handler in g_tabs and calls it with the
      // attribute path.
      out.print("\n\n<script>\n\n    window.onload= function() {document.getElementById('searchStr').focus();}\nfunction focusOnAttrInTab(tabName, attrPath)\n{\nvar opener = dialogArguments['opener'];\nvar handler = opener.g_tabs[tabName];\nhandler(attrPath);\n}\n\nfunction search(value)\n{\n}\n</script>\n\n<form name='reload_table_form' method='post' action=\"/administration/data_entry_view_search.jsp#results\">\n<table width=\"100%\">\n    <tr><td>\n    ");
      
    TableBean docTable = new TableBean(custReq, ctx, subMenu, "Attribute Search", 3, null, null);

      // The hidden doit and viewId fields make each submit run the search again on the same view.
      out.print("\n\n\n\n<input type=hidden name=doit value=search>\n<input type=hidden name=viewId value=");
      out.print( viewId );
      out.print(">\n");
      
    // The user's text is echoed inside a single-quoted value attribute, so escapeHtmlAttr turns an
    // apostrophe into &#39;, which cannot close the attribute.
    docTable.addRow(new String[] {"\n<table><tr><td>Enter the name of the attribute you want to find (without it's spec name)</td></tr>\n<tr><td><table cellpadding=0 cellspacing=0>\n<tr>\n<td><input class='form' id= 'searchStr' name='searchStr' value='" + escapeHtmlAttr(searchStr) + "' type='text'>&nbsp;</td>" +
                    "\n<td align='left' valign='middle' width='10' nowrap>" +
                    "\n<a onclick='document.reload_table_form.submit();'>" +
                      "<img border=0 alt='Search' src='/locales/en_US/images/newlook/search.png'>" +
                    "</a>" +
                    "\n</td>" +
                    "\n</tr>" +
                    "\n</table></td></tr></table>"});
    out.println( docTable.displayTable() );

      out.print("\n\n<p>\n\n");
        
        // A request without doit equal to "search" shows only the search box.
        if ("search".equals(doit))
        {
            // The search text goes through escapeSqlSearch before the query. Each result row is
            // read as tab, spec and type in columns 0 to 2.
            String[][] results = (String[][]) QueryExec.viewNodeSearchQ(ctx, viewId, 0, austin.util.StringUtils.escapeSqlSearch(searchStr)).execute();

            // Example: 4 rows give "Attribute Search Results (Found 4 matches)"; with zero rows
            // the count is dropped and the table shows the empty message.
            String title = results.length > 0
                    ? "Attribute Search Results (Found " + results.length + " matches)"
                    : "Attribute Search Results";

            TableBean resultsTable = new TableBean(custReq, ctx, subMenu, title, 3, new String[] { "Tab", "Spec", "Attribute" }, null);
            resultsTable.setSortColumns(new boolean[] { true, true, true });
            resultsTable.setMsgIfEmpty("<b>No attributes found</b>");
            for(int i=0; i<results.length; i++)
            {
                String tab = results[i][0];
                String spec = results[i][1];
                String type = results[i][2];
                // Example: type T and spec S give the path T/S, which is what the opener's tab
                // handler receives.
                String path = type + "/" + spec;
                // Each argument is JS-escaped for the quoted string literal and then HTML-escaped
                // because the whole call sits in a double-quoted href. The order matters because
                // the browser decodes the attribute before it runs the script.
                String link = "<a href=\"javascript:focusOnAttrInTab('" + austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(tab))
                        + "', '" + austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(path)) + "')\">" + austin.util.StringUtils.escapeForHTML(spec) + "</a>";
               // Every cell is HTML-escaped except the link, whose parts were escaped one by one
               // above.
               resultsTable.addRow(new String[] { austin.util.StringUtils.escapeForHTML(tab), austin.util.StringUtils.escapeForHTML(type), link });
            }
      out.println("<a name='results'>");
      out.println(resultsTable.displayTable());
      // The current sort order and sort column are written into the form so they are posted back
      // with the next search; the start row is left blank.
      out.print("\n<input type=hidden name='table_sort_order' value='");
      out.print( resultsTable.getSortOrder() );
      out.print("'>\n<input type=hidden name='table_sort_column' value='");
      out.print( resultsTable.getSortColumn() );
      out.print("'>\n<input type=hidden name='table_start_at_row' value=''>\n");
      
        }
        
      out.print("\n</td></tr></table>\n</form>\n\n");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      // Client time is computed in the browser from initialTime; the server time line is appended
      // by the next block.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
      
    // If stopping the timer or recording statistics fails, only a stack trace is printed, and the
    // page never reaches the error handler.
    try
    {
       at.stop();
      out.println( "sPerformance += \"[Server (ms): " + at.getDiff() + "]\";" );
      AustinPerformance.update(subMenu, at.getDiff());
    }
    catch (Throwable tex)
    {
      tex.printStackTrace();
    }

      out.print("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
      out.print('\n');
    }
    catch (Throwable t)
    {
      // Any failure in the page body appends a script that sends the top window to the static
      // error page. Whatever was already written stays in the response.
      String errorStartupStr = "<script language=\"JavaScript\">\n" +
                               "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                               "</script>\n";

      String errorOutput = errorStartupStr;

      try
      {
        // Only exceptions that are not AustinException are logged here.
        if (! (t instanceof AustinException))
        {
          Logger logger = Logger.getLogger("jsp.footer");
          logger.error("Not an AustinException", t);
        }

        // The stack trace replaces the redirect script only when exception_visible is configured
        // as "true" and isAustin holds; both must be true.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
          CharArrayWriter charArrayWriter = new CharArrayWriter(1000);
          PrintWriter printWriter = new PrintWriter(charArrayWriter);

          t.printStackTrace(printWriter);
          errorOutput = UtilBean.showError(ctx, charArrayWriter.toString());
          printWriter.close();
        }
      }
      catch (Throwable innert)
      {
      }
      finally
      {
        // Printed in finally, so the redirect or the error view is written even if the logging or
        // showError throws.
        out.println(errorOutput);
      }
    }
    finally
    {
      // Order: release database resources, end the page timer, use a transaction to dump the
      // performance log, then commit. Any failure rolls back, and cleanUp runs again in the inner
      // finally either way.
      try
      {
        ctx.getDBContext().cleanUp();
        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();
        ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
      }
      catch(Throwable rex)
      {
        ctx.getDBContext().rollback();
        rex.printStackTrace();
        Logger logger = Logger.getLogger("jsp.footer");
        logger.error("Performance: rollback", rex);
      }
      finally
      {
        ctx.getDBContext().cleanUp();
      }

      // Reached after the database cleanup unless the rollback or the final cleanUp itself throws.
      FuzaoThread.unregisterThread();
    }
      
  // If this page stored a forward URL on the GUI context, the request is forwarded there after
  // cleanup, with the stored parameters added as a query string.
  if ((null != ctx) && (null != ctx.getGUIContext()) && ((ctx.getGUIContext().isJSPForwardSet())))
  {
    {
      StringBuffer uriToForward = new StringBuffer("");
      HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
      if ( (null != forwardParams) && (forwardParams.size() > 0))
      {
        int count = 0;
        Set entrySet = forwardParams.entrySet();
        Iterator it = entrySet.iterator();
        while(it.hasNext())
        {
          Map.Entry entry = (Map.Entry) it.next();
          String key = (String) entry.getKey();
          String value = (String) entry.getValue();

          // The first parameter is joined with '?' and the rest with '&'. Example: {a=1, b=2}
          // gives ?a=1&b=2, in the HashMap's iteration order.
          if (count == 0)
          {
            uriToForward.append("?" + key + "=" + value + "" );
          }
          else
          {
            uriToForward.append("&" + key + "=" + value + "" );
          }
          count++;
        }
      }

      // The page body is already in the buffer and must be cleared. If the buffer has been
      // flushed, the forward throws and the outer catch handles it.
      out.clear();
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + uriToForward.toString());
      
      return;
    }
  }

      out.print('\n');
      out.print('\n');
      out.print('\n');
    }

    catch (Throwable ex)
    {
      // Pops any nested body writers so the error is handled through the original writer.
      while ((out != null) && (out != _originalJspWriter))
      {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).
        handlePageException(ex);
    }
  }
}
