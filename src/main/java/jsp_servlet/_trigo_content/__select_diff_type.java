/*
 * Renders a popup HTML form where the user ticks one or more of four display options taken from
 * DiffTypeEnum values 0 to 3, and the page script hands the chosen ids and names to the opener
 * window's postRes function. Before rendering, the request gets or creates the session's
 * AustinContext. Unauthenticated users are forwarded to the login page, and users without view
 * access to the no-privilege page. Afterwards a finally block closes out the performance log
 * inside a database transaction and unregisters the thread. If the GUI context holds a forward
 * URL, the buffered output is dropped and the request is forwarded there with its parameters.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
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

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

public final class __select_diff_type  extends JspBase implements StaleIndicator {


  /**
   * Page-object id that drives every per-page lookup here: the page URL for thread registration
   * and perf-log labels, the page id for the access check, the austin-only flag and the current
   * submenu.
   */
  static int	subMenu = ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/select_diff_type.jsp#1 $";
  static final String cvsTagName= "$Name$";

  /**
   * Builds one checkbox whose value is the enum's db code and localized name joined by a pipe,
   * with the name repeated as the visible label; the page script splits this value at the first
   * pipe to recover both parts.
   */
  public String createCb(AustinContext ctx, int index) {
    return "<input type=checkbox" + " name=cb_diff_type value='" + DiffTypeEnum.getEnumFromIntValue(index).db + "|" + DiffTypeEnum.getEnumFromIntValue(index).toString(ctx) + "'>" + DiffTypeEnum.getEnumFromIntValue(index).toString(ctx);
  }

  /**
   * Returns true as soon as the page or either of its two include files reports stale, using the
   * servlet context as the StaleChecker.
   */
  public boolean _isStale() {
    StaleChecker _stLocal = (StaleChecker)this.getServletConfig().getServletContext();
    String[] _includedFiles = null;
    long _lastModifieds   = 0L;
    if (_stLocal.isResourceStale("/trigo_content/select_diff_type.jsp", 1130213831000L, "7.0.2.0"))
      return true;
    if (_stLocal.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (_stLocal.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }
  /**
   * Same three checks as _isStale, but with the checker passed in so it can be called without an
   * instance.
   */
  public static boolean _staticIsStale(StaleChecker _stLocal){
    String[] _includedFiles = null;
    long _lastModifieds   = 0L;
    if (_stLocal.isResourceStale("/trigo_content/select_diff_type.jsp", 1130213831000L, "7.0.2.0"))
      return true;
    if (_stLocal.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (_stLocal.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {

    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    JspWriter out = null;
    Object page = this;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;

    JspWriter _originalJspWriter = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    // The 8192-byte buffer is what lets the later out.clear() calls discard already printed text
    // before a forward.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    _originalJspWriter = out;
    // getSession(true) creates a session when none exists, so session is never null below.
    session = request.getSession(true);
    try {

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
      // Cache headers go in while output is still buffered, so they reach the response even though
      // text was printed first.
      out.print("\n"); response.setHeader("Pragma", "no-cache");
         response.setHeader("Expires","-1");
         response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");

    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.print("\n");

    AustinContext ctx = (AustinContext) session.getAttribute("ctx");

    // Double-checked under the session lock so two concurrent requests in one session cannot each
    // store a different new context; the second read inside the lock sees one created meanwhile.
    if (ctx == null) {
      synchronized (session) {
        ctx = (AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
          session.setAttribute("ctx", ctx = new AustinContext());
        }
      }
    }
	
      out.print("\n");

    // This early return sits outside the inner try, so none of its finally cleanup runs;
    // registerJSP has not been called yet on this path.
    if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
    {
      FuzaoRequest fZaoReq = new FuzaoRequest(request);
      // The validated request URI is stored as the GUI context's forward URL before going to the
      // login page.
      String retUrl = ctx.getGUIContext().validateGotoURL( fZaoReq.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(retUrl);
      // a non authenticated user is requesting for this file
      out.print("\n");
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    try {

      // Paired with unregisterThread in the finally below, which also runs on the no-privilege
      // return because that return is inside this try.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

      FuzaoRequest fZaoReq = new FuzaoRequest(request);
      ctx.getPerfLog().reset();
      ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
      // True only when the page is not one of the exempt page objects and the security context
      // denies the "<pageId>__view" action.
      boolean no_access_right = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        ! ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

      boolean austin_only_page = ctx.getPageAustinOnlyFlag( subMenu) && !ctx.isAustin();

      // help screen is always allowed to show, even though user has no right
      // to its parents
      if ((no_access_right || austin_only_page) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
        return;
      }

      ctx.getGUIContext().setCurrentSubMenu(subMenu);

      long company_id = ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n");
      out.print("<html>\n");
      out.print("<head>\n");
      out.print("<title>Trigo</title>\n");
      out.print(String.valueOf( UtilBean.getHeadFont()));
      out.print("\n");
      out.print("<script src=\"/js/tools.js\"></script>\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n");
      out.print(String.valueOf( UtilBean.getAppFont(ctx)));
      out.print("\n");
      out.print("</head>\n");
      out.print("<body bgcolor=\"");
      out.print(String.valueOf( ctx.getGUIContext().getLook().getMainCellBackGround()));
      out.print("\">\n");
      out.print("\n");
      out.print("<script language='JavaScript'>\n");
      out.print("\n");
      // True only while the window that opened this popup still exists and is open.
      out.print("function isHere() {\n");
      out.print("    if (opener == null || opener.closed)\n");
      out.print("        return false;\n");
      out.print("    return true;\n");
      out.print("}\n");
      out.print("\n");
      // Gathers checked boxes. Ids are concatenated with no separator while names get ", ", so
      // checked ids A and C with names X and Z give res_ids "AC" and res_names "X, Z". Ticking
      // every box sends "All" for both, and ticking none shows an error. It always returns false,
      // so the form never posts.
      out.print("function check_list_diff_type_form() {\n");
      out.print("    var f = document.list_diff_type_form;\n");
      out.print("    var cb = f.cb_diff_type;\n");
      out.print("    var res_ids = \"\";\n");
      out.print("    var res_names = \"\";\n");
      out.print("    var first = true;\n");
      out.print("    var all = true;\n");
      out.print("    for (var i=0; i<cb.length; i++) {\n");
      out.print("        if (cb[i].checked) {\n");
      out.print("            var both = cb[i].value;\n");
      out.print("            var diff_typesPipe = both.indexOf('|');\n");
      out.print("            var id = both.substring(0, diff_typesPipe);\n");
      out.print("            var name = both.substring(diff_typesPipe+1, both.length);\n");
      out.print("            if (!first) {\n");
      out.print("                res_names += \", \";\n");
      out.print("            }\n");
      out.print("            res_ids += id;\n");
      out.print("            res_names += \"\" + name + \"\";\n");
      out.print("            first = false;\n");
      out.print("        }\n");
      out.print("        else\n");
      out.print("            all = false;\n");
      out.print("    }\n");
      out.print("    if (res_ids == \"\")\n");
      out.print("        showError(\"You must select at least one display option.\");\n");
      out.print("    else {\n");
      out.print("        if (all) {\n");
      out.print("            res_ids = \"All\";\n");
      out.print("            res_names = \"All\";\n");
      out.print("        }\n");
      out.print("        returnToParent(res_ids, res_names);\n");
      out.print("    }\n");
      out.print("    return false;\n");
      out.print("}\n");
      // Alerts instead of calling postRes when the opener has been closed.
      out.print("function returnToParent(res_ids, res_names) {\n");
      out.print("    if (!isHere())\n");
      out.print("        alert(\"Source window closed. Operation canceled\");\n");
      out.print("    else\n");
      out.print("        opener.postRes(res_ids, res_names);\n");
      out.print("}\n");
      out.print("\n");
      // Copies the master box's checked state onto every option box.
      out.print("function checkAll() {\n");
      out.print("    var f = document.list_diff_type_form;\n");
      out.print("    var cb = f.cb_diff_type;\n");
      out.print("    for (var i=0; i<cb.length; i++) {\n");
      out.print("        cb[i].checked = f.cb_diff_type_master.checked;\n");
      out.print("    }\n");
      out.print("}\n");
      out.print("</script>\n");
      out.print("\n");
      out.print("<form method=post name=list_diff_type_form onsubmit='return check_list_diff_type_form()'>\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().startParagraph(subMenu, "Select display option", -1)));
      out.print("\n");
      out.print("<input type=checkbox name=cb_diff_type_master onclick='checkAll()'>All<br><br>\n");
      // The indices are fixed, so a new DiffTypeEnum value shows only if another createCb call is
      // added; the script's "All" test counts whatever boxes exist.
      out.print(String.valueOf( createCb(ctx, 0)));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 1)));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 2)));
      out.print("<br>\n");
      out.print(String.valueOf( createCb(ctx, 3)));
      out.print("<br>\n");
      out.print("<br>\n");
      out.print(String.valueOf( UtilBean.getSubmitButton(ctx, ctx.getImage( ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
      "list_diff_type_form", true)));
      out.print("\n");
      out.print(String.valueOf( ctx.getGUIContext().getLook().endParagraph()));
      out.print("\n");
      out.print("</form>\n");
      out.print("</body>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      // The default error output is a script that sends the top window to the static error page.
      out.print("\n");      } catch (Throwable  ex) {
        String errScript =
          "<script language=\"JavaScript\">\n" +
          "top.document.location.href = \"" +
          Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
          "</script>\n";
        try {
            // Only exceptions that are not AustinException are logged here.
            if (! (ex instanceof AustinException))
                Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
            // The stack trace replaces the redirect script only when the exception_visible setting
            // is exactly "true" and ctx.isAustin() holds.
            if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                ctx.isAustin()) {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(cw);
                ex.printStackTrace(pw);
                errScript = UtilBean.showError(ctx, cw.toString());
                pw.close();
            }
        } catch (Throwable t) {}
        finally {
            // Printed in finally so the error script is written even if logging or trace
            // formatting throws.
            out.println(errScript);
          }
      } finally {

        // Cleans up first, ends the page timer, then opens a transaction so the perf-log dump is
        // committed, or rolled back on failure. A final cleanUp runs either way.
        try {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable ex) {
          ctx.getDBContext().rollback();
          ex.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback",ex);
        } finally {
          ctx.getDBContext().cleanUp();
        }
        // Runs after the database work whether or not it failed.
        FuzaoThread.unregisterThread();
      }
      // Checked after all cleanup; when a forward URL is set, the page text already buffered is
      // discarded and the request goes there instead.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
      {
        StringBuffer buf = new StringBuffer("");
        HashMap map = ctx.getGUIContext().getJSPForwardParams();
        if (null != map && map.size() > 0)
        {
          int counter=0;
          // The first entry gets "?" and later ones "&", so {a=1, b=2} gives "?a=1&b=2", in
          // whatever order the HashMap iterates.
          for (Iterator it=map.entrySet().iterator(); it.hasNext();)
          {
            Map.Entry mEntry = (Map.Entry) it.next();
            String key = (String)mEntry.getKey();
            String value = (String)mEntry.getValue();
            if (counter == 0)
              buf.append("?" + key + "=" + value + "");
            else
              buf.append("&" + key + "=" + value + "");
            counter++;
          }
        }
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buf.toString());
        return;
      }
      out.print("\n");
      out.print("\n");
      // The closing html tag is written only when no forward took place.
      out.print("\n</html>\n");
    } catch (Throwable t) {
      // Pops any nested body writers so handlePageException works with the page's own writer.
      while (out != null && out != _originalJspWriter){
        out = pageContext.popBody();
      }
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
