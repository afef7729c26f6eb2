/*
 * Serves a popup page that lists the current company's sub specs in a table, where each row's add
 * button calls opener.add_sub_spec(id, nodepath) in the opening window and then closes the popup.
 * A request first gets no-cache headers and a shared session context, goes to the login page if
 * that context's security check fails, and goes to the no-privilege page if view access is denied.
 * It may then switch the locale from a "language" parameter before writing the head, the table,
 * the scripts and client and server timings. A finally block always cleans up the DB context,
 * commits the performance log and unregisters the thread. After that, a forward URL stored in the
 * GUI context, if any, replaces the output.
 */
package jsp_servlet._trigo_element;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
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
import java.io.IOException;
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

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __subspec_popup
extends JspBase
implements StaleIndicator
{
  /**
   * Page id used as the key for every context lookup here: page URL, page id, title, access flag
   * and performance records.
   */
  static int subMenu = ResourceList.PAGE_OBJ_SUB_SPEC_POPUP;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_element/jsp/subspec_popup.jsp#1 $";
  static final String cvsTagName = "$Name:  $";
  /**
   * Receives errors raised while building the sub spec table.
   */
  Logger logger = Logger.getLogger ("jsp.subspec_popup");
   

/**
 * Returns true as soon as any of the six listed resources is stale against its recorded timestamp,
 * which lets the container reload this servlet.
 */
public boolean _isStale() { 
	StaleChecker context = (StaleChecker)this.
                                   getServletConfig().getServletContext();
	Object resourcePath = null;
	long timerLastChecked = 0;
	if (context.isResourceStale("/trigo_element/subspec_popup.jsp",1130213835000L,"7.0.2.0"))
	return true;
	if (context.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (context.isResourceStale("/utils/header-popup.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (context.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (context.isResourceStale("/utils/footer-popup.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (context.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	return false;
 }
/**
 * Checks the same six resources as _isStale but through a supplied checker, so the two lists must
 * be changed together.
 */
public static boolean _staticIsStale(StaleChecker checker){ 
	Object resourcePath = null;
	long timerLastChecked = 0;
	if (checker.isResourceStale("/trigo_element/subspec_popup.jsp",1130213835000L,"7.0.2.0"))
	return true;
	if (checker.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (checker.isResourceStale("/utils/header-popup.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (checker.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (checker.isResourceStale("/utils/footer-popup.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	if (checker.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
	return true;
	return false;
}


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = (Object)this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The page context gets a session, an 8192-char buffer and autoflush; each out.clear() before
    // a forward only works while that buffer has not yet been flushed to the client.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                 null, true, 8192, true);
    JspWriter out = null;
    JspWriter __originalOut = out = pageContext.getOut();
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n\n");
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

  // Stops browser caching so that every time the popup opens it shows the current spec list.
  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires","-1");
  response.setHeader("Cache-Control","no-cache");

      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      
      out.print("\n");

  // Re-reading the attribute under the session lock means concurrent requests in one session
  // create and share a single context.
  AustinContext ctx = (AustinContext) session.getAttribute("ctx");
  if (ctx == null)
  {
    synchronized(session)
    {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null)
      {
        ctx = new AustinContext();
        session.setAttribute("ctx",ctx);
      }
    }    
  }

      out.print("\n");

  // On an invalid security context the requested URI is checked and stored as the forward URL, and
  // control goes to the login page; this return happens before the thread is registered, so
  // nothing has to be unregistered.
  if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
  {
    HttpServletRequest fuzaoRequest = 
                         new FuzaoRequest(request);
    String url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(url);
      out.print("\n");
 out.clear(); pageContext.forward(StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  }
   
  try
  {
  // Pairs with FuzaoThread.unregisterThread in the finally block, which runs however the page body
  // ends.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu)); 

FuzaoRequest fuzaoRequest = 
                         new FuzaoRequest(request);
  // The log is reset and a "Page::" label begun here; the finally block ends the same label before
  // dumping the log.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" +ctx.getPageURL(subMenu));
  // True only when the security context denies "<pageId>__view" and subMenu is none of the exempt
  // pages listed.
  boolean bNoAccess = (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                       (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT) &&
                       (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
                       (subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && 
                       (subMenu!=ResourceList.PAGE_OBJ_RENDERER) &&
                       (subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                       (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);
  // Access is also refused when the page is flagged restricted and ctx.isAustin() is false. A page
  // id starting with "HELP_" (indexOf returns 0) skips the refusal. Otherwise the context is
  // invalidated and the no-privilege page is forwarded to.
  if (bNoAccess  || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))
  {
    if (!(ctx.getPageId(subMenu).indexOf("HELP_")==0))
    {
      ctx.setValid(false);
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
      return;
    }
  }

  // Records this page as the current sub menu in the GUI context.
  ctx.getGUIContext().setCurrentSubMenu(subMenu);
  int CompId = ctx.getCompanyId();               


      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      // Client start time, read by the timing script written near the end of the page.
      out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");

// Server timer for the page body; it is stopped in the timing block further down.
AustinTimer timer = new AustinTimer();

    /* Multiple language support:
     * change language by the "language" request parameter,
     * tokens separated by '_'.
     */
if (null != fuzaoRequest.getParameter("language"))
{
  // Tokens split on '_' are read as language first, then country, then variant. "en_US" gives new
  // Locale("en", "US", ""). A single token sets only the language. Missing parts stay "".
  String language = fuzaoRequest.getParameter("language");
  
  // Parse language string:
  String country = "";
  String lang = "";
  String variant = "";
  // StringTokenizer merges adjacent underscores and skips empty tokens, so "en__X" gives language
  // "en" and country "X". An empty parameter gives no tokens, which yields Locale("", "", "").
  StringTokenizer t = new StringTokenizer(language, "_");
  if (t.hasMoreTokens())
  {
    lang = t.nextToken();
    if (t.hasMoreTokens())
    {
      country = t.nextToken();
      if (t.hasMoreTokens())
      {
        variant = t.nextToken();
      }
    }
  }
  
  // Set language and country given by parameter:
  ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
}

      // Writes the head, using the page title from subMenu, the configured charset, fonts, menu
      // scripts and the current look's style sheet.
      out.print("\n\n<html>\n<head>\n<title>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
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

      out.print("\n\n");
      out.print("\n\n");

try
{
      // Node path of the spec tree position, unescaped and checked with "" as the default, then
      // passed back unchanged to the opener through each row's button.
      String node_path = austin.util.StringUtils.checkString(austin.util.StringUtils.unescapeEntities(fuzaoRequest.getParameter("nodepath")), "");
      out.println("Please choose a sub Spec to be added! <br>");
      // The header array is reused as the row buffer; TableBean receives only its length as the
      // column count.
      String[] title = {"Name", "Action"};
      TableBean tb = new TableBean(fuzaoRequest, ctx, subMenu, "Available Sub Specs", title.length, null, null);
      // Each returned row is read as [0] = numeric spec id and [1] = display name.
      String[][] specs = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, SpecTypeEnum.SUB_SPEC_ENUM.db);
       if (specs != null && specs.length > 0)
      {
        for (int i = 0; i < specs.length; i++)
        {
          // A non-numeric id throws NumberFormatException, which the catch below handles; in that
          // case no table is written.
          int spec_id = Integer.parseInt(specs[i][0]);
          title[0] = specs[i][1];
          // The onclick calls add_subspec_form("<id>", "<path>"). The path is escaped, so a"b
          // becomes a\x22b and cannot close the string or the attribute.
          title[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "onclick='add_subspec_form(\"" + spec_id +"\", \"" + escapeJsString(node_path) + "\"); return false;'", true);
          tb.addRow(title);
        
        }
        out.println(tb.displayTable());

      }
      else
      {
        out.println("No SUB Specs available");
      }

}
catch (Exception e)
{
  // Logs the failure and writes the exception's text into the page in place of the table.
  logger.error("", e);
  out.println(e);
}
      out.print("\n\n<p>\n\n");
      // Close button that shuts the popup without adding anything.
      out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW), "onClick='self.close();return false;'", true)));
      // add_subspec_form hands the choice to the opener and closes the popup. If the opener is
      // gone or closed, an alert is shown and nothing is added.
      out.print("\n\n<script language=\"JavaScript\">\n    function isHere() {\n        if (opener == null || opener.closed)\n           return false;\n        return true;\n    }\n\nfunction add_subspec_form(id, path) {\n    returnToParent(id, path);\n    self.close();\n    return false;\n}\n\n\nfunction returnToParent(id, path) {\n    if (!isHere())\n        alert(\"Source window closed. Operation canceled\");\n    else\n        opener.add_sub_spec(id, path);\n}\n\n</script>\n\n");
      out.print("\n");
      
      out.print("\n");
      
      out.print("\n");
      out.print("\n\n");
      // Starts sPerformance with the client time elapsed since initialTime.
      out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

// Appends the server time to sPerformance and records it for this page; any failure is only
// printed, so the page still completes.
try
{
  timer.stop();
  out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

  AustinPerformance.update(subMenu, timer.getDiff());
}
catch (Throwable e)
{
  e.printStackTrace();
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
catch (Throwable t)
{
      // By default the error output is a script that sends the top window to the static error
      // page.
      String sError = "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";

      try
      {
        // Exceptions other than AustinException are logged under "jsp.footer" before the output is
        // chosen.
        if (!(t instanceof AustinException))
        {
          Logger logger = Logger.getLogger("jsp.footer");
          logger.error("Not an AustinException", t);
        }

        // The stack trace replaces the redirect only when the configuration value
        // exception_visible is "true" and ctx.isAustin() holds. Failures while building it are
        // ignored, and the finally block prints whichever sError is set.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
          CharArrayWriter buff = new CharArrayWriter(1000);
          PrintWriter pwr = new PrintWriter(buff);
          t.printStackTrace(pwr);
          sError = UtilBean.showError(ctx, buff.toString());
          pwr.close();
        }
      }
      catch (Throwable ignored)
      {
      }
      finally 
      {
        
         out.println(sError);
      }

}
finally
{
  try
  {
    // Cleans up the page's DB work, then ends and dumps the performance log inside a fresh
    // transaction and commits it. Any failure rolls that back, and cleanUp runs in every case.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" +ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch (Throwable t)
  {
    ctx.getDBContext().rollback();
    t.printStackTrace();
    Logger logger = Logger.getLogger("jsp.footer");
    logger.error("Performance: rollback", t);
  }
  finally
  {
    ctx.getDBContext().cleanUp();
  }

  FuzaoThread.unregisterThread();

}

// Forwards to a URL that page code set in the GUI context, adding its parameters as a query
// string: the first key gets "?" and the rest "&", so {a=1, b=2} gives "?a=1&b=2" in HashMap
// iteration order.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
	StringBuffer paramBuff = new StringBuffer("");
    HashMap paramsHashMap = ctx.getGUIContext().getJSPForwardParams();
	if(null != paramsHashMap && paramsHashMap.size() > 0){
		int nParamCount = 0; 
		for (Iterator entries = paramsHashMap.entrySet().iterator(); entries.hasNext();) {        
	        Map.Entry entry = (Map.Entry) entries.next();	        
	        String key = (String) entry.getKey();	
        	String stringDelimeter = "?"; 
	        if(nParamCount != 0){
	        	stringDelimeter = "&";
	        }
	        String value = (String)entry.getValue(); 	
        	paramBuff.append(stringDelimeter +key +"=" +value +""); 
        	nParamCount++; 
	    }
	}
	
	// Discards the buffered page output so that only the forward target's output reaches the
	// client.
	out.clear(); 
	pageContext.forward(ctx.getGUIContext().getJSPForwardURL() 
			+paramBuff.toString());
	return; 
}
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
    } catch (Throwable t) {
      // Pops any nested body writers back to the original writer before passing the error to the
      // container's page exception handler.
      while (out != null && out != __originalOut) {
        out = pageContext.popBody();
      }

      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }

  // Escapes a value for a double-quoted JavaScript string inside a single-quoted HTML attribute
  private static String escapeJsString(String value)
  {
    // A null value is returned as null.
    if (value == null)
      return value;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        // Hex escapes keep quotes, angle brackets and ampersands out of both the HTML attribute
        // and script parsing, so x'<y becomes x\x27\x3cy.
        case '"': sb.append("\\x22"); break;
        case '\'': sb.append("\\x27"); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '&': sb.append("\\x26"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
 
}
