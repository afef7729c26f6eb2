/*
 * Serves a preview of a catalog by running a stored script against a selection of its items and
 * writing the script's output into the HTML response. It disables caching, then gets or creates
 * the session's AustinContext, and sends users who are not logged in to the login page and users
 * without page access to the no-privilege page. Once past those checks, it reads the catalog,
 * selection, script path and parameter-document request parameters, checks the catalog's preview
 * privilege, and runs the script only if its path lies inside the catalog preview scripts folder.
 * Any Throwable from that work becomes either a redirect to a static error page or a visible stack
 * trace. A finally block then records performance timing in its own transaction and unregisters
 * the thread. After that, a forward URL left in the GUI context sends the request on with its
 * parameters appended.
 */
package jsp_servlet._trigo_element;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptUtils;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Checks;
import austin.util.Configuration;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.EntireCatalogSelection;
import trigo_content.common.ItemSet;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ISelection;

import trigo_docstore.interfaces.IDoc;

import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INamed;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 *
 * Model:  Container Preview
 *
 */


public final class __container_preview extends JspBase 
  implements StaleIndicator {

  /**
   * Page id passed to every ctx lookup here: the performance-log label, the registered page URL,
   * the "__view" permission id and the current sub-menu.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CONTAINER_PREVIEW;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_element/jsp/container_preview.jsp#1 $";
  static final String cvsTagName = "$Name:  $";


   /**
    * True when the page source or either of the two login include fragments has changed since the
    * recorded timestamps. The servlet context itself acts as the StaleChecker.
    */
   public boolean _isStale() {
     StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
     Object unused = null;
     long lastModified = 0;
     if (checker.isResourceStale("/trigo_element/container_preview.jsp", 1130213835000L, "7.0.2.0"))
       return true;
     if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
       return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
       return true;

     return false;
   }


   /**
    * Same staleness test as _isStale, but against a checker the caller supplies, so it needs no
    * servlet instance.
    */
   public static boolean _staticIsStale(StaleChecker checker) {
     Object unused = null;
     long lastModified = 0;
     if (checker.isResourceStale("/trigo_element/container_preview.jsp", 1130213835000L, "7.0.2.0"))
       return true;
     if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
       return true;
     if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
       return true;

     return false;
   }

  public void _jspService(HttpServletRequest request, 
    HttpServletResponse response)
    throws IOException, ServletException {
    getServletConfig().getServletContext();
  
    Object _value = null;
    __container_preview _jsp__injectedThis = this;
    JspFactory factory = JspFactory.getDefaultFactory();
    // Page context with session support, an 8192-character buffer and autoflush. The buffer is
    // what lets out.clear() and a later forward discard output that has already been written.
    PageContext pageContext = factory.getPageContext(this, request, response,
        null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so the session attribute lookups below
    // always have a session.
    HttpSession session = request.getSession(true);
 
    try {
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 // Force no caching:
	  response.setHeader("Pragma", "no-cache");
	  response.setHeader("Expires", "-1");
	  response.setHeader("Cache-Control", "no-cache");
 ;
      out.write("\n\n");
      out.write("\n\n");
 

	response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
	
      out.write("\n");

  // setup required context objects
  AustinContext ctx = (AustinContext)session.getAttribute("ctx");
  // Checks again while holding the session lock, so concurrent requests in one session end up
  // sharing a single AustinContext.
  if (ctx == null) {
    synchronized(session) {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
  }

      out.write("\n");

  ISecurityAuthenticationHandler sec = (ISecurityAuthenticationHandler)ctx.getSecurityContext();

  // check for validity
  if (!sec.isValid()) {
    austin.appsvr.current.context.FuzaoRequest req = new austin.appsvr.current.context.FuzaoRequest(request);

    // Set URL to jump to on successful login
    String pageurl = req.getRequestURI();
    // The requested URI passes through validateGotoURL before it is stored, so login can send the
    // user back to this page.
    String newURL = ctx.getGUIContext().validateGotoURL(pageurl);
    ctx.getGUIContext().setJSPForwardURL(newURL);

      out.write("\n");

        // Clearing the buffered output lets the forward happen on a response that has not been
        // committed.
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      
  }

  // Everything past the login check runs inside this try, so the finally cleanup runs even after
  // the early returns below.
  try {

  austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

  ServletRequest rw = new FuzaoRequest(request);

  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

  // true when the user may not view this page
  final boolean noPerm = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                 && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                 && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view"))
                 && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                 && subMenu != ResourceList.PAGE_OBJ_RENDERER
                 && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
		 && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

  // The page is also refused when it is flagged as Austin-only and the current user is not an
  // Austin user.
  final boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && (ctx.isAustin() == false);


  // indexOf returning 0 means the page id starts with "HELP_", and such pages never redirect. For
  // example, "HELP_INDEX" gives 0, so the forward is skipped even when noPerm is true.
  if ((noPerm || austinOnly) &&
     (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
      // The context is marked invalid before the user is sent to the no-privilege page.
      ctx.setValid(false);
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
      return;
  }

  ctx.getGUIContext().setCurrentSubMenu(subMenu);
  ctx.getCompanyId();


      out.write("\n\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n\n");


/***********************************************

  Actual content generation of the page

***********************************************/

    final ServletRequest request1 = rw;

    // Both ids fall back to the Checks default values handed to checkInt.
    int catalogId       = austin.util.StringUtils.checkInt(request1.getParameter("catalog_id"),
                                           Checks.CATALOG_ID_DEFAULT_VALUE);
    int selectionId     = austin.util.StringUtils.checkInt(request1.getParameter("selection_id"),
                                           Checks.SELECTION_ID_DEFAULT_VALUE);

    ISelection s = null;
    DirectoriesEnum d = DirectoriesEnum.CATALOG_PREVIEW_SCRIPTS_DIR_ENUM;

    ICatalog c = ctx.getCatalogMgr().getCatalogById(catalogId);
    // The catalog is used as a container to get its object group id, and the preview-script
    // privilege is checked against that group.
    IContainer containerCat = (IContainer) c;
    int containerIdCat = containerCat.getObjectGroupId();
    if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.Catalog__run_preview_script, containerIdCat)) {
      // Being refused here only prints a message; the page still finishes through the normal
      // finally and forward steps.
      out.println("You do not have enough privileges to run the preview script on the catalog '" +    ((INamed) c).getName() + "'.");
    } else {

	    // A valid selection id loads that stored selection; otherwise the whole catalog is used.
	    if (Checks.isSelectionIdValid(selectionId))
				s = ctx.getCatalogMgr().getSelection(ctx, c, selectionId);
		else
			s = new EntireCatalogSelection(ctx, c);

    // A missing script path becomes null, which leads to the "required information" error below.
    String container_preview_script_path
			= austin.util.StringUtils.checkString(request1.getParameter("preview_script_path"), null);

		if ((null != s) && (null != container_preview_script_path)) {
		    try {
		      // only a script of the catalog preview scripts folder runs
		      IDoc script = austin.context.DocStoreMgr.normalize(container_preview_script_path).startsWith(austin.context.DocStoreMgr.normalize(d.str) + "/")
		                    ? ctx.getDocStoreMgr().get(container_preview_script_path) : null;
                      // A rejected or missing script produces no output and no error message.
                      if (script != null) {
                         // The script runs in custom mode only when the document's jsplike
                         // attribute is exactly "true".
                         boolean custom =
                            "true".equals(script.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.toString(ctx)));
                         Script theScript = Script.getScript(ctx, script.getContentReader(), custom);
                         if (theScript != null) {
                           HashMap scriptCtx = new HashMap();
                           String input_params_doc_path
                                  = austin.util.StringUtils.checkString(request1.getParameter("input_params_path"), null);
	                   // The parameters document fills the map first, so the fixed entries put
	                   // after it replace any equal keys it loaded.
	                   ScriptUtils.readParamsDoc(ctx, input_params_doc_path, scriptCtx);
                           scriptCtx.put(ScriptContextEnum.CTX_ENUM.db, ctx);
                           scriptCtx.put(ScriptContextEnum.ERR_ENUM.db, austin.util.Const.SYSTEM_ERR_PW);
                           scriptCtx.put(ScriptContextEnum.WRN_ENUM.db, austin.util.Const.SYSTEM_ERR_PW);
			   scriptCtx.put(ScriptContextEnum.CTG_ENUM, c);
			   // The selection's items are passed to the script as a one-element ItemSet array.
			   ItemSet sItems = (ItemSet) s.getItemSet(true);
			   scriptCtx.put(ScriptContextEnum.ITEMS_ENUM.db,
						(ItemSet[])new ItemSet[] {sItems});
			   // Autoflush makes each println from the script go straight into the page buffer, in
			   // order with the page's own output.
			   scriptCtx.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(out, true));

			   theScript.run(ctx, "Container Preview Script", scriptCtx);
                         }
                      }
		    } catch (Exception ex) {
		    	// Any failure while loading or running the script is shown inline, and the page
		    	// continues.
		    	out.println(austin.jspTools.UtilBean.showError(ctx, "Error in rendering a preview of the container", ex));
	   	    }
		} else {
		        out.println(austin.jspTools.UtilBean.showError(ctx, "Required information is not available to render a preview of the container"));
		}
    }

      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");
      out.write("\n");

}
catch (Throwable e) {
  // By default the error output is JavaScript that sends the top window to the static error page.
  StringBuffer jsblock = new StringBuffer();
  jsblock.append("<script language=\"JavaScript\">\n")
         .append("top.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n")
         .append("</script>\n");
  try {
    if ( !(e instanceof AustinException)){
        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
    }
    // The stack trace replaces the redirect only when the exception_visible setting is "true" and
    // the user is an Austin user. Otherwise the thrown AustinException is swallowed by the empty
    // catch, and the redirect remains.
    if (!"true".equals(Configuration.getValue("exception_visible", ""))
        || !(ctx.isAustin())) {
      throw new AustinException();
    }
    else {
      CharArrayWriter charwriter = new CharArrayWriter(1000);
      PrintWriter pw = new PrintWriter(charwriter);
      e.printStackTrace(pw);
      jsblock = new StringBuffer();
      jsblock.append(UtilBean.showError(ctx, charwriter.toString()));
      pw.close();
    }
  }
  catch (Throwable e1) {
  } // take exception for granted
  finally {
    // Whichever block was built is always written out here.
    out.println(jsblock.toString());
  }
}
finally {
  try {
    // Ends the page timing and saves the performance log inside its own transaction, rolling back
    // and logging on failure. The database context is cleaned up both before and after.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch(Throwable e) {
    ctx.getDBContext().rollback();
    e.printStackTrace();
    Logger log = Logger.getLogger("jsp.footer");
    log.error("Performance: rollback", e);
  }
  finally {
    ctx.getDBContext().cleanUp();
  }

  // Pairs with registerJSP at the start of the try, and runs on every path out of it.
  austin.util.FuzaoThread.unregisterThread();
}

// Reached only when the try finished without returning. For example, forward parameters {a=1, b=2}
// become "?a=1&b=2", with the order following HashMap iteration.
if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
  StringBuffer fwdGoToParams = new StringBuffer("");
  HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
  if(null != forwardParams && forwardParams.size() > 0) {
    int fwdCnt = 0;
    Set entrySet = forwardParams.entrySet();
    Iterator entrySetIterator = entrySet.iterator();
    while(entrySetIterator.hasNext()) {
      Map.Entry paramEntry = (Map.Entry) entrySetIterator.next();
      String pkey = (String)paramEntry.getKey();
      String pvalue = (String)paramEntry.getValue();

      // Append all parameters to fwdGoToParams
      if(fwdCnt == 0)
        fwdGoToParams.append("?" + pkey + "=" + pvalue + "");
      else
        fwdGoToParams.append("&" + pkey + "=" + pvalue + "");
      fwdCnt++;
    }
  }

        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + fwdGoToParams.toString());
        return;
      
  }

      out.write("\n");
      out.write("\n");
      out.write('\n');
    } catch (Throwable e) {
     // Pops any nested body writers back to the original writer before handing the exception to
     // the page context.
     while (out!=null && out!=_originalOut) 
      out = pageContext.popBody();
     ((PageContextImpl)pageContext).handlePageException( e);
    }
  }


}
