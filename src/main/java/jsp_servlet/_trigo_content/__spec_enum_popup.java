/*
 * Serves a popup page that lists, adds and removes the enumeration values of one facet on one node
 * of a spec kept in the session. Each request first gets or creates the session's context, then
 * forwards to login when the security context is invalid, or to the no-privilege page when the
 * page's view action is denied. It then applies the "doit" action to the node found by "nodepath"
 * in the spec's path map. Next it renders a table of the current values with remove buttons and an
 * input row with a validated add button, and client script posts the chosen value back to this
 * same page. A finally block closes the performance log and the DB context, after which any
 * forward URL set on the GUI context is followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;
import austin.web.webobjects.validators.RequiredValidator;
import austin.web.webobjects.validators.TypeValidator;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.interfaces.IMutableNode;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.ISpecView;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __spec_enum_popup
  extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
/**
 * Page identifier used for the title, URL lookup, access check and performance bucket; it is
 * static, so every request of this page shares it.
 */
static int subMenu = ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP;


   static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/spec_enum_popup.jsp#1 $"; 
   static final String cvsTagName = "$Name:  $";  


  Logger logger = Logger.getLogger("jsp.spec_enum_popup");

  /**
   * Escapes the five HTML-special characters so a string can sit in element text or in a single-
   * or double-quoted attribute. For example, a"b<c becomes a&quot;b&lt;c, and all other characters
   * are copied unchanged. A null argument throws NullPointerException at s.length().
   */
  private static String encodeAttribute(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  /**
   * Asks the servlet context, cast to a StaleChecker, whether the page or any of its five included
   * fragments is stale. It returns true at the first stale resource, checking the page itself
   * first.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checkTimes = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    long fileLastModified = 0;
    if (checkTimes.isResourceStale("/trigo_content/spec_enum_popup.jsp", 1130213831000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }
  /**
   * Static form of the same check with the checker passed in; its resource list must stay
   * identical to the one in _isStale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checkTimes) {
    long fileLastModified = 0;
    if (checkTimes.isResourceStale("/trigo_content/spec_enum_popup.jsp", 1130213831000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    if (checkTimes.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
      return true;
    }
    return false;
  }

  /**
   * The outer try hands any uncaught Throwable to handlePageException after unwinding nested body
   * writers back to the original writer.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
  {
    this.getServletConfig().getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The arguments request a session, an 8192-character buffer and autoflush. The buffer is what
    // lets the later out.clear() calls discard output before a forward, as long as the response
    // has not been committed yet.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    // The original writer is kept so the outer catch can pop nested bodies back to it.
    JspWriter _oldOut = out;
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

out.print("\n\n");

out.print("\n");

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

// No-cache headers make the popup re-fetch after each post, so the value list shown is current.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");

out.print("\n\n");

 response.setContentType("text/html; charset="+Const.CHARSET_VALUE);

out.print("\n");

  AustinContext ctx=null;

  // Double-checked creation: the re-read inside the session lock stops two concurrent first
  // requests of one session from each storing a separate context.
  ctx = (AustinContext)session.getAttribute("ctx");
  if (ctx == null)
  {
      synchronized (session)
      {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null)
          {
              ctx = new AustinContext();
              session.setAttribute("ctx", ctx);
          }
      }
  }

  String url_check = "";

out.print("\n");

   // Without a valid login, the validated request URI is stored as the forward target and the
   // request is forwarded to the login page. This return comes before the cleanup try below, so
   // the DB cleanup and thread unregistering in its finally do not run on this path.
   if (! ctx.getSecurityContext().isValid())
   {
        url_check = "";
        FuzaoRequest req = new FuzaoRequest(request);
        String requestURI = req.getRequestURI();
        url_check = ctx.getGUIContext().validateGotoURL(requestURI);

        ctx.getGUIContext().setJSPForwardURL(url_check);

out.print("\n");

       out.clear();
       pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

      return;
   }

  // From here on, the matching finally always cleans up the DB context, ends the performance log
  // and unregisters the thread, including after the no-privilege forward.
  try {
      // keep track of the current page
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
      FuzaoRequest req = new FuzaoRequest(request);

      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

      // True only when the "<pageId>__view" action is denied and subMenu is none of the exempt
      // pages listed.
      boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        ! ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
        && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

      // True when the page is flagged Austin-only and the current context is not Austin.
      boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

     // help pages are never invalidated
     if ((noAccess || austinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
     {
        // The context is marked invalid before the buffer is cleared and the request is forwarded,
        // so nothing written so far reaches the client.
        ctx.setValid(false);
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
        return;
     }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int _iCompanyId = ctx.getCompanyId();

out.print("\n\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n\n");

out.print("\n");

// Client-side start time, read by the timing script at the end of the page.
out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");


    // Initialize Austin Performance Timer
    AustinTimer spTimer = new AustinTimer();

	// override the locale with the "language" request parameter
	if (null != req.getParameter("language")) {

		// Splits the value on underscores into at most three parts; extra tokens are ignored. For
		// example, "fr_CA" gives Locale("fr","CA",""), "de" gives Locale("de","",""), and an empty
		// value leaves all three parts empty.
		String sLanguage = req.getParameter("language");
		String sLang = "";
		String sCountry = "";
		String sVariant = "";
		StringTokenizer st = new StringTokenizer(sLanguage, "_");
		if (st.hasMoreTokens()) {
			sLang = st.nextToken();
			if (st.hasMoreTokens()) {
				sCountry = st.nextToken();
				if (st.hasMoreTokens()) {
					sVariant = st.nextToken();
				}
			}
		}
		Locale defaultLocale = new Locale(sLang, sCountry, sVariant);
        ctx.getLocaleContext().setLocale(defaultLocale);
	}

out.print("\n\n<html>\n<head>\n<title>");
out.print( 
	String.valueOf( Tools.displayTitle(ctx, subMenu) ));
out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf( Const.CHARSET_VALUE ));
out.print("\">\n");
out.print(String.valueOf( UtilBean.getHeadFont() ));
out.print("\n<script src=\"/js/tools.js\"></script>\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

// dynamically generate StyleSheet section
out.print("\n");
out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
out.print("\n");
out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");

out.print("\n");

out.print("\n\n");

out.print("\n\n");

// These are the "doit" values that the page's scripts send back; they are compared with sDoIt
// below.
String sAction = "_add_enum";
String sRAction = "_remove_enum";

boolean readOnly = false;

// Defaults: an empty node path, the number-enumeration facet, an empty value and a doit of "-1".
// Because "-1" matches no action, opening the popup without parameters only displays the list.
String sNPath = austin.util.StringUtils.checkString(austin.util.StringUtils.unescapeEntities(req.getParameter("nodepath")), "");

String sType = austin.util.StringUtils.checkString(austin.util.StringUtils.unescapeEntities(req.getParameter("type")), SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db);
String sValue = austin.util.StringUtils.checkString(req.getParameter("enum_value"), "");
String sDoIt = austin.util.StringUtils.checkString(req.getParameter("doit"), "-1");

Form f = new Form(ctx, "enum_action_form");

// The facet type selects both the attribute key on the node and the validator used on the add
// field.
SchemaFacetEnum typeEnum = SchemaFacetEnum.getEnumFromDbName(sType);

// parse request
try
{
    // get the spec view from session
    ISpecView specView = (ISpecView) ctx.getSessionContext().getFromSession("spec_view_entry");
    // get the spec itself
    ISpec spec = (ISpec)specView.getSpec();

    // get the actual node along with its path
    IMutableNode thisNode = (IMutableNode)spec.getPathMap().get(sNPath);

    // Adds only for _add_enum with a non-empty value. An empty value leaves the node unchanged,
    // and the same rule holds for removal below.
    if (sAction.equals(sDoIt) && ! "".equals(sValue))
    {
        thisNode.addToAttributeValues(typeEnum.db, sValue);
    }

    if (sRAction.equals(sDoIt) && ! "".equals(sValue))
    {
        // Removal works on the collection returned by getAttributeValues for the facet key.
        thisNode.getAttributeValues(typeEnum.db).remove(sValue);
    }

    // In read-only mode the table shows "-" instead of remove buttons and has no input row.
    if ("readonly".equals(sDoIt))
    {
        readOnly = true;
    }


    // prepare table data
    // in general we should generate headers as well and REALLY translate them ... !!
    String[] sHeaderX = {"Value", "Action"};

    // Only the header array's length is passed, as the column count; the same array is refilled
    // for each row below.
    TableBean t = new TableBean(req, ctx, subMenu, "Spec Enum Details", sHeaderX.length, null, null);

    // ---------------- prepare table columns

    // prepare forms
    // form HTML for all actions

    String sActionHTML = "<form method=post name=enum_action_form action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP) + "' onsubmit='return false;'>\n" +
                         "<input type=hidden name=type value=\"" + typeEnum.db + "\">\n" +
                         "<input type=hidden name=nodepath value=\"" + encodeAttribute(sNPath) + "\">\n" +
                         "<input type=hidden name=enum_value>\n" +
                         "<input type=hidden name=doit>\n";

    // This is reached only after specView has already been dereferenced above.
    if (specView == null)
    {
        out.println("Error retrieving Spec");
    }
    else
    {
        // walk through all values of the facet
        Collection readEnum = (Collection)thisNode.getAttributes().get(typeEnum.db);
        // A null collection means the facet has no values yet, so only the input row is shown.
        if (readEnum != null)
        {
            Iterator itEnum = readEnum.iterator();
            while(itEnum.hasNext())
            {
                // DO NOT USE WXUYStringUtils.unescapeHTML UNLESS YOU THINK THIS THROUGH !!!

                String sValueX = (String)itEnum.next();
                String sValueXHTML = encodeAttribute(sValueX);
                // Backslashes are doubled, then double quotes are prefixed with a backslash, and
                // the result is HTML-encoded for the single-quoted onclick. For example, a"b
                // becomes a\"b and then a\&quot;b. The browser decodes the attribute back to a\"b,
                // which the JavaScript string reads as a"b.
                String sValueXJS = encodeAttribute(austin.util.StringUtils.replaceString(austin.util.StringUtils.replaceString(sValueX, "\\", "\\\\"), "\"", "\\\""));

                sHeaderX[0] = sValueXHTML;

                if (! readOnly)
                {
                    sHeaderX[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE), "onclick='rem_enum_form(\"" + sValueXJS + "\"); return false;'", true);
                }
                else
                {
                    sHeaderX[1] = "-";
                }

                t.addRow(sHeaderX);
            }
        }

        if (!readOnly)
        {
            // Single-line field, 30 wide; add_enum_form copies its value into the hidden
            // enum_value field.
            InputCtrl inpX = new TextInputCtrl(ctx, "input_enum_value", "", 30);
            ((TextInputCtrl)inpX).setTextAreaAllowed(false);

            f.addCtrl(inpX);

            // String enumerations only require a non-empty value; every other facet type must hold
            // a number.
            if (typeEnum == SchemaFacetEnum.STRING_ENUMERATION_ENUM)
            {
                inpX.addValidator(new RequiredValidator(inpX, "This field must have a value"));
            }
            else
            {
                inpX.addValidator(new TypeValidator(inpX, BasicTypeEnum.NUMBER_ENUM, "Only a number is allowed for this type."));
            }

            sHeaderX[0] = inpX.toString();
            // The add button calls add_enum_form only when the form's generated check function
            // returns true.
            sHeaderX[1] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "onclick='if (" + f.getJSCheckFunction() + ") { add_enum_form() }; return false;'", true);

            t.addRow(sHeaderX);
        }
        // ---------------- done

        out.println(sActionHTML);
        out.println(t.displayTable());
        out.println("</form>\n");
    }

}
catch (Exception sx)
{
	// Failures in this block are logged and printed inline, so the page still ends with the close
	// button and its scripts.
	logger.error("", sx);
	out.println(sx);
}


out.print("\n\n<p>\n\n");
// The close button shuts the popup window without submitting anything.
out.print(
	String.valueOf( UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW), "onClick='self.close();return false;'", true) ));
// Both scripts set doit to the action names printed here and set enum_value before submitting, so
// these strings must stay equal to sAction and sRAction.
out.print("\n\n<script language=\"JavaScript\">\n    function add_enum_form() {\n        var f = document.enum_action_form;\n        f.doit.value = '");
out.print(String.valueOf( sAction ));
out.print("';\n        f.enum_value.value = f.input_enum_value.value;\n        f.submit();\n        return false;\n    }\n    function rem_enum_form(val) {\n        var f = document.enum_action_form;\n        f.doit.value = '");
out.print(String.valueOf( sRAction ));
out.print("';\n        f.enum_value.value = val;\n        f.submit();\n        return false;\n    }\n");
// Defines the client-side check function that the add button refers to.
out.print(String.valueOf( f.getJSValidationCode() ));
out.print("\n</script>\n\n\n");

out.print("\n");

out.print("\n");

out.print("\n");

out.print("\n\n");

// The browser computes its own elapsed time, and the server time is appended to sPerformance
// below.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
	// Stops the server timer, writes the elapsed milliseconds into the script and records them
	// under subMenu. A failure here is only printed, never rethrown.
	spTimer.stop();
	out.println("sPerformance += \"[Server (ms): "+spTimer.getDiff()+"]\";");
	AustinPerformance.update(subMenu, spTimer.getDiff());
}
catch (Throwable t)
{
	t.printStackTrace();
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


} catch (Throwable jspx_ex) {
  // The default response to an uncaught error is a script that sends the top window to the static
  // error page.
  String errScript = "<script language=\"JavaScript\">\n" +
                     "top.document.location.href = \""
                     + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                     "</script>\n";
  try {
    // Failures that are not AustinException are logged before the error output is chosen.
    if (!(jspx_ex instanceof AustinException) ) {
      Logger.getLogger("jsp.footer").error("Not an AustinException", jspx_ex);
    }

    // When "exception_visible" is "true" and the context is Austin, the redirect is replaced by
    // the stack trace shown through showError. The finally still prints whichever script was
    // chosen, even if this block throws.
    if ("true".equals(Configuration.getValue("exception_visible",
                                             "")) &&
        ctx.isAustin()) {
      CharArrayWriter stringWriter = new CharArrayWriter(1000);
      PrintWriter out0 = new PrintWriter(stringWriter);
      jspx_ex.printStackTrace(out0);
      errScript = UtilBean.showError(ctx, stringWriter.toString());
      out0.close();
    }
  } catch (Throwable thr) { } finally {
    out.println(errScript);
    }
  } finally {

  try {
    // The performance dump runs between useTransaction and commit. Any failure rolls the
    // transaction back, and cleanUp runs again in the finally either way.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch (Throwable t)
  {
    ctx.getDBContext().rollback();

    t.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  }
  finally
  {
    ctx.getDBContext().cleanUp();
  }

      // Pairs with the registerJSP call made at the start of the guarded block.
      FuzaoThread.unregisterThread();
  }

        // Follows a forward URL set on the GUI context, adding its parameters as a query string:
        // the first as "?name=value" and the rest as "&name=value". For example, {a=1, b=2} gives
        // "?a=1&b=2", in the map's iteration order.
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
        {
	    String sForwardURL = "";

            // appsvr forward
            StringBuffer params = new StringBuffer("");
            HashMap paramList = ctx.getGUIContext().getJSPForwardParams();

            if(null != paramList && paramList.size() > 0) 
	    {
		int i = 0;
		String paramName = null;
		String paramValue = null;
		Iterator entries = paramList.entrySet().iterator();
		while (entries.hasNext()) 
                {
				Map.Entry thisEntry = (Map.Entry)entries.next();
				paramName = (String)thisEntry.getKey();
				paramValue = (String)thisEntry.getValue();
				if (i == 0)
				{
					params.append("?" + paramName + "=" + paramValue + "");
				}
				else
				{
					params.append("&" + paramName + "=" + paramValue + "");
				}
				i++;
		}
            }	

            // set forward URL
            sForwardURL = ctx.getGUIContext().getJSPForwardURL()+params.toString();

            // Buffered page output is discarded so that only the forward target's output is sent.
            out.clear();
            pageContext.forward(sForwardURL);
            return;
        }

out.print("\n");

out.print("\n");

out.print("\n\n\n\n");

  } catch (Throwable jspEx) {
    while (out != null && out != _oldOut) out = pageContext.popBody();
    ((PageContextImpl) pageContext).handlePageException(jspEx);
  }
}
}
