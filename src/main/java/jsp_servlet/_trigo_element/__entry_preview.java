/*
 * Renders a preview of the current entry by running a stored script against it. Each request turns
 * off caching and makes sure the session holds an AustinContext. It sends users who are not signed
 * on to the login page and users without page access to the no-privilege page. It then reads the
 * entry and the script name from the session context, loads the script document from the doc store
 * and runs it with a context map whose writer prints into this page. Failures appear as an inline
 * error or as a redirect script, a finally block closes out perf logging and the DB context, and
 * then any forward URL set on the GUI context is followed.
 */
package jsp_servlet._trigo_element;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.Item;
import trigo_content.common.ItemSet;
import trigo_content.interfaces.ICatalog;

import trigo_docstore.interfaces.IDoc;

import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.IEntry;
import trigo_element.interfaces.ITrigoObject;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Implementing the stale indicator lets the container ask, through _isStale, whether the page or
 * its included login fragments have changed on disk.
 */
public final class __entry_preview extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

// Initialization of class level variables
static int subMenu =  ResourceList.PAGE_OBJ_ENTRY_PREVIEW;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_element/jsp/entry_preview.jsp#1 $";
static final String cvsTagName = "$Name:  $";


  // if-modified-since support
  public boolean _isStale() {
    // The cast relies on the servlet context also implementing the container's stale checker.
    weblogic.servlet.jsp.StaleChecker checker =
      (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();

    return _staticIsStale(checker);
  }

  /**
   * Checks the page and its two login includes in order and returns true at the first one reported
   * stale, so later resources are not checked once one is stale.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    boolean isStale = false;
    long lastModified = 0;
    String realPath = null;


isStale = checker.isResourceStale("/trigo_element/entry_preview.jsp", 1130213835000L, "7.0.2.0");
if (isStale) {
  return true;
}


isStale = checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
if (isStale) {
  return true;
}


isStale = checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
if (isStale) {
  return true;
}


    return false;
  }


  public void _jspService(HttpServletRequest request,
      HttpServletResponse response)
        throws IOException, ServletException {
    javax.servlet.ServletConfig config = this.getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    // The page context asks for a session and an 8192-byte buffer with autoflush on, so output
    // stays unsent until the buffer fills and the out.clear() calls before each forward can throw
    // it away.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true );
    JspWriter out = pageContext.getOut();
    // Keeps the original writer so the outermost catch can pop any nested body writers back to it.
    Object objJspWriter=out;
    // Passing true creates a session when none exists, so joSession is not null below.
    HttpSession joSession = request.getSession(true);

    try {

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


//to force page to be retrievied from server

// Pragma
response.setHeader("Pragma", "no-cache");

// HTTP 1.1 - all values must be set to prevent proxy/client
// from caching (expires is given in secs)
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");

// Only buffered newlines have been written so far, so the content type can still be set on the
// uncommitted response.
response.setContentType( "text/html; charset="+ Const.CHARSET_VALUE );

out.print("\n");

// ensures that the austin context exists.
AustinContext ctx = null;
ctx = (AustinContext) joSession.getAttribute("ctx");
if (ctx == null)
{
	// The attribute is read a second time inside the lock so that two requests racing in the same
	// session do not each create and store their own context.
	synchronized(joSession)
	{
		ctx = (AustinContext)joSession.getAttribute("ctx");
		if (ctx == null)
		{
			ctx = new AustinContext();
			joSession.setAttribute("ctx", ctx);
		}
	}
}

out.print("\n");

if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {

  HttpServletRequest wRequest = new FuzaoRequest(request);

  // the requested URI is validated before it is stored as the page to
  // forward to after signing on.
  String validURIForSignon = ctx.getGUIContext().validateGotoURL(wRequest.getRequestURI());
    // Stores the validated URI so the sign-on flow can return the user to this page afterwards.
    ctx.getGUIContext().setJSPForwardURL(validURIForSignon);

  out.print("\n");
  // Drops the buffered output so the login page is the only thing rendered.
  out.clear();

    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

    return;
}

try
{
        // Paired with FuzaoThread.unregisterThread in the finally block below.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

		FuzaoRequest fRequest = new FuzaoRequest(request);
        // The perf log is reset and a page timer started here, and the finally block ends that
        // timer and dumps the log.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

        // Determine whether or not the current logged in user has access to the current page
        boolean noAccess = !(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
            || ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess((ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
            || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
            || subMenu == ResourceList.PAGE_OBJ_RENDERER
            || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);


        // If the page is only authorized for austin employees,
        // only allow those in austin to access that page.
        boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

        // If a user is not valid from both Security and Austin only access
        // mark the context invalid unless their access is for help.
        if((noAccess || austinOnlyDenied) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            // The context is marked invalid and the request goes to the no-privilege page; page
            // ids starting with "HELP_" are exempt.
            ctx.setValid(false);
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
            return;
        }



        // Records this page as the current sub-menu on the GUI context.
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        ctx.getCompanyId();


out.print("\n\n");
out.print("\n");
out.print("\n\n");
out.print("\n\n");


DirectoriesEnum scriptDir = DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM;
// Either value may be null, and when either is missing no script path is built and the "Required
// information" message is shown.
IEntry scriptContext = (IEntry) ctx.getSessionContext().getFromSession(SessionBeanEnum.ENTRY_ENUM.db);

String scriptName = (String) ctx.getSessionContext().getFromSession(SessionBeanEnum.SCRIPT_ENUM.db);

// With no entry there is no container, so scriptFullName stays null.
IContainer container = scriptContext != null ? scriptContext.getContainer() : null;
String scriptFullName = null;

if (scriptName != null && container != null)
{
    // Container types 0 and 1 both build the path as the entry-preview scripts directory plus the
    // script name. Any other type throws before the inner try, so the outer catch emits the error
    // redirect instead of an inline message.
    switch (container.getContainerType().num)
    {
        case 0:
        {
            scriptFullName = DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str + scriptName;
            break;
        }
        case 1:
        {
            scriptFullName = DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str + scriptName;
            break;
        }
        default:
        {
            throw new AustinException("Unknown Container Type");
        }
    }
}

if (scriptContext != null && scriptFullName != null)
{
    try
    {
        // A script path with no stored document produces no output and no error message.
        IDoc doc = ctx.getDocStoreMgr().get(scriptFullName);
        if(doc != null)
        {
          // Only the exact attribute value "true" selects the JSP-like parsing mode, and a missing
          // or other value parses the document as a plain script.
          boolean jsplike = "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(ctx)));
          Script script = Script.getScript(ctx, doc.getContentReader(), jsplike);

          if(script != null)
          {
            // The entry goes into the map twice, under its own script-context type key and under
            // the current-entry key. The output writer wraps the page writer with autoflush, so
            // script output lands in this response.
            HashMap scriptBodyContext = new HashMap();
            scriptBodyContext.put(ScriptContextEnum.CTX_ENUM.db, ctx);
            scriptBodyContext.put(ScriptContextEnum.ERR_ENUM.db, Const.SYSTEM_ERR_PW);
            scriptBodyContext.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
            scriptBodyContext.put(((ITrigoObject)scriptContext).getScriptContextType().db, scriptContext);
            scriptBodyContext.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, scriptContext);
            scriptBodyContext.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(out, true));

            // For a type 0 container the container is cast to a catalog and the entry to an item,
            // and the script gets a one-element ItemSet array. Type 1 adds no items.
            switch (container.getContainerType().num)
            {
                case 0:
                {
                    // the container is a catalog, so the entry is passed as an item set
                    scriptBodyContext.put(ScriptContextEnum.ITEMS_ENUM.db, new ItemSet[] { new ItemSet(ctx, (ICatalog) container,  new Item[] {(Item)scriptContext}, true)});
                    break;
                }
                case 1:
                {
                    break;
                }
                default:
                {
                    throw new AustinException("Unknown Container Type");
                }
            }

            // Run the script!
            script.run(ctx, "Entry Preview Script", scriptBodyContext);
          }
        }

    }
    catch(Exception e)
    {
      // Any exception while loading or running the script is shown inline after whatever the
      // script had already printed, and the page carries on.
      out.println(UtilBean.showError(ctx, "Error in rendering a preview of the Item/Category", (e)));
    }
 }
else
{
	out.println(UtilBean.showError(ctx, "Required information is not available to render a preview of the Item/Category"));
}


out.print("\n\n");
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
catch (Throwable ex)
{
    // By default the error output is a script that sends the top window to the static error page.
    StringBuffer errHTML = new StringBuffer();
    errHTML.append ("<script language=\"JavaScript\">\n");
    errHTML.append("top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n");
    errHTML.append("</script>\n");
	String sError = errHTML.toString();

	try
	{
		// Only exceptions that are not AustinException are logged.
		if (!(ex instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
		}

		// The stack trace replaces the redirect only when the configuration value
		// exception_visible is exactly "true" and the context reports isAustin. Otherwise the user
		// sees just the redirect.
		if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
		{
			CharArrayWriter writer = new CharArrayWriter(1000);
			PrintWriter call_stack = new PrintWriter(writer);
			ex.printStackTrace(call_stack);

			sError = UtilBean.showError(ctx, writer.toString());

			call_stack.close();
		}
	}
	catch(Throwable e)
	{
		// no action
	}
	finally
	{
		// Printing in the finally block means a failure in logging or stack-trace capture still
		// emits the redirect script.
		out.println(sError);
	}
}
finally
{
	try
	{
	    // The DB context is cleaned up first, then the perf log is ended and dumped inside a
	    // transaction that is committed. Any failure rolls that transaction back and is logged,
	    // and the context is cleaned up again in either case.
	    ctx.getDBContext().cleanUp();

		ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	}
	catch(Throwable ex)
	{
		ctx.getDBContext().rollback();
		ex.printStackTrace();
	    Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
	}
	finally
	{
	    ctx.getDBContext().cleanUp();
	}

    // Runs after the DB work so the thread stays registered while the perf log is written.
    FuzaoThread.unregisterThread();
}


// A forward URL may have been set on the GUI context while the page ran. If one is set, it is
// followed here after cleanup instead of finishing this page.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {


// Add the parameters to the string.
StringBuffer jspForwardParamsString = new StringBuffer("");
HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
if (null != jspForwardParams && jspForwardParams.size() > 0) {
  java.util.Set set = jspForwardParams.entrySet();
  java.util.Iterator iter = set.iterator();

  int i = 0;
  while (iter.hasNext()) {
    java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
    String key = (String)entry.getKey();
    String value = (String)entry.getValue();

    // The first parameter gets "?" and each later one "&", so {a=1, b=2} becomes "?a=1&b=2". The
    // order follows HashMap iteration, and keys and values are appended exactly as stored.
    if (i == 0) {
      jspForwardParamsString.append("?"+key+"="+value+"");
    } else {
      jspForwardParamsString.append("&"+key+"="+value+"");
    }

    i++;
  }
}


// Discards this page's buffered output so only the forward target is rendered.
out.clear();


    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + jspForwardParamsString.toString());
    return;
}
out.print("\n");
out.print("\n");
out.print("\n");
    } catch( Throwable t ) {
        // Pops any nested body writers until out is the page's original writer again, then hands
        // the exception to the container's page exception handling.
        while (out != null && out != objJspWriter) {
            out = pageContext.popBody();
        }
        ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
