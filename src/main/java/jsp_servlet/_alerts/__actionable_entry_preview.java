/*
 * Serves a page that previews one actionable entry by running a stored renderer script that writes
 * HTML straight into the response. A request first gets or creates the session's AustinContext and
 * forwards users whose security context is not valid to the login page. It then checks view access
 * for the page, loads the actionable row and its linked message, and hands them to the script as
 * context variables. Any failure in the page body becomes an error block or a redirect to a static
 * error page. A cleanup block then logs timing and commits or rolls back the database context, and
 * only after that is a pending JSP forward performed.
 */
package jsp_servlet._alerts;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.NonLocalizedEnum;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionables;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenQueMsgMessage;
import austin.gendb.GenQueMsgMessageTable;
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

import trigo_connectivity.common.Message;

import trigo_docstore.interfaces.IDoc;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __actionable_entry_preview extends JspBase implements StaleIndicator {


/**
 * Page id behind every lookup of this page's URL, id, view right and Austin-only flag; changing it
 * moves the page to another resource entry.
 */
static int subMenu = ResourceList.PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW;



  /**
   * Returns true at the first of the three resources, the page or either login include, that the
   * container's checker reports as changed, so the page can be recompiled.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
    if (checker.isResourceStale("/alerts/actionable_entry_preview.jsp", 1130213762000L, "7.0.2.0"))             return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))             return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))             return true;

    return false;
  }

  /**
   * Same three-resource check as the instance method, but against a checker supplied by the
   * caller.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/alerts/actionable_entry_preview.jsp", 1130213762000L, "7.0.2.0"))             return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))             return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))             return true;

    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    // The 8192-character buffer with auto-flush is what lets out.clear() discard earlier output
    // before the login and final forwards.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);

    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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
 // No-cache headers make each preview be fetched fresh rather than served from a browser or proxy
 // cache.
 response.setHeader("Pragma", "no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");

    // The second lookup inside the session lock keeps two concurrent requests of one session from
    // each storing their own context.
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null) {
      synchronized (session) {
         ctx = (AustinContext)session.getAttribute("ctx");
         if (ctx == null) {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
         }
      }
    }

      out.print("\n");

    // The current URL is saved as the post-login target, and buffered output is cleared before
    // forwarding; this return happens before the cleanup try is entered, so its finally does not
    // run.
    if (!((ISecurityAuthenticationHandler)(ctx.getSecurityContext())).isValid()) {
         HttpServletRequest hsr = new FuzaoRequest(request);

         ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(hsr.getRequestURI()));
      out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
   }
try {
    // Paired with unregisterThread in the finally block below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    ServletRequest req = new FuzaoRequest(request);

    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    boolean ignoreAccess = false;

    if ( subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
    || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
    )       ignoreAccess = true;

    // The view right is named by the page id plus "__view", so a page id P is checked against the
    // action P__view.
    boolean accessDenied = !ignoreAccess && !((ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"));

    if (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) accessDenied = false;

    // These pages are always accessible.
    if (subMenu == ResourceList.PAGE_OBJ_RENDERER ||
        subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP||
        subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
    ) accessDenied = false;

    // Pages flagged Austin-only are denied to contexts that are not Austin.
    boolean austinOnlyDenied = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());

    // indexOf(...) != 0 means the id does not start with HELP_, so help pages never invalidate the
    // context; the two flags also gate the preview below.
    if ((accessDenied || austinOnlyDenied)  && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    ctx.setValid(false);

// copy subMenu id for use as current submenu.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    ctx.getCompanyId();


      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");

// Renders a preview of the actionable given by the actionable_id parameter
// through the actionable renderer script.
    int actionableId = austin.util.StringUtils.checkInt(req.getParameter("actionable_id"), -1);

    int myCompanyId = ctx.getCompanyId();
    // The doc store path is the trigger scripts directory string followed by the fixed renderer
    // script name.
    String scriptName = ((NonLocalizedEnum)DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM).str + "uccNetActionableRenderer";

    // Any exception from the lookups or the script is caught here and shown inline, so the page
    // still reaches its trailing output and cleanup.
    if (!accessDenied && !austinOnlyDenied) try {

    GenEvtActActionables aa = GenEvtActActionablesTable.getById(ctx, myCompanyId, actionableId);
    // The message is found within the same company through the actionable's desc sub id.
    GenQueMsgMessage message = GenQueMsgMessageTable.getByCompanyAndId(ctx, myCompanyId, aa.getDescSubId());

    // When no document exists at that path nothing is rendered and no error is shown.
    IDoc doc = ctx.getDocStoreMgr().get(scriptName);

    if (doc != null) {
       // Check if this is a jsplike script
       boolean jsplike = "true".equals(doc.getAttribute(((NonLocalizedEnum)DocAttrsEnum.ATTR_JSPLIKE_ENUM).toString(ctx)));
       Script script = Script.getScript(ctx, doc.getContentReader(), jsplike);

       if (script != null) {
          // Create a context
          HashMap contextVars = new HashMap();
          contextVars.put(((austin.enum_.Enum)ScriptContextEnum.CTX_ENUM).db, ctx);
          contextVars.put(((austin.enum_.Enum)ScriptContextEnum.ERR_ENUM).db, Const.SYSTEM_ERR_PW);
          contextVars.put(((austin.enum_.Enum)ScriptContextEnum.WRN_ENUM).db, Const.SYSTEM_ERR_PW);
          contextVars.put("actionableType", aa.getEventGroupName());
          contextVars.put("actionableTopic", aa.getEventName());
          contextVars.put("comment", aa.getText());
          contextVars.put(((austin.enum_.Enum)ScriptContextEnum.CURRENT_MESSAGE_ENUM).db, new Message(ctx, message));
          // The auto-flushing writer wraps the page writer, so script output lands in the page
          // buffer in order with the surrounding text.
          contextVars.put(((austin.enum_.Enum)ScriptContextEnum.OUT_ENUM).db, new PrintWriter(out, true));

          script.run(ctx, "Entry Preview Script", contextVars);
       }
    }

    } catch (Exception e) {

      out.println(UtilBean.showError(ctx, "Error in rendering a preview of the entry", e));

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


} catch(Throwable t) {
    // By default the error output is a script that sends the top-level window to the static error
    // page.
    String errorOutput = "<script language=\"JavaScript\">\n"
    + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
    + "</script>\n";
    try {
      // AustinException instances are not logged here; any other Throwable is.
      if (!(t instanceof AustinException)) {
        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
      }
      // Stack traces are only shown to Austin users when enabled in the configuration.
      if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
        CharArrayWriter traceBuffer = new CharArrayWriter(1000);
        PrintWriter traceWriter = new PrintWriter(traceBuffer);
        t.printStackTrace(traceWriter);
        errorOutput = UtilBean.showError(ctx, traceBuffer.toString());
        traceWriter.close();
      }
    } catch (Throwable ignored) {
    } finally {
      // Printed in finally, so if building the trace fails the redirect script is still written.
      out.println(errorOutput);
    }
    }
finally {

try {
  // Page database work is released first; the timing log is then dumped inside the transaction
  // opened by useTransaction and committed, and any failure rolls it back.
  ctx.getDBContext().cleanUp();
  ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
  ctx.getDBContext().useTransaction();
  ctx.getPerfLog().dump();
  ctx.getDBContext().commit();
}
  catch(Throwable t) {
    ctx.getDBContext().rollback();
    t.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  }
finally {
  // A second cleanUp releases the database context even when commit or rollback throws.
  ctx.getDBContext().cleanUp();
  }
FuzaoThread.unregisterThread();
}
java.util.HashMap forwardParams;
// If a forward has been requested, perform it here.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
   String antiCachingParams = "";
   forwardParams = ctx.getGUIContext().getJSPForwardParams();
   if (null != forwardParams && forwardParams.size() > 0) {
      int paramIndex = 0;
      for (Iterator entryIterator = forwardParams.entrySet().iterator(); entryIterator.hasNext(); paramIndex++) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         String name = (String)entry.getKey();
         String value = (String)entry.getValue();
         if (paramIndex == 0) {
            antiCachingParams = antiCachingParams + "?" + name + "=" + value + "";
         }
         else {
            antiCachingParams = antiCachingParams + "&" + name + "=" + value + "";
         }
      }
   }
      // Clearing the buffer lets the forward target's output replace this page's.
      out.clear();
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + antiCachingParams);
      return;
}
      out.print("\n");
      out.print("\n");
      out.print("\n");

    } catch (Throwable t) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException (t);
    }
  }
}
