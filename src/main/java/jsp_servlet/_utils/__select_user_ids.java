/*
 * Serves a popup page that lists every user of the session's current company with checkboxes and
 * hands the chosen users back to the window that opened it. Each request gets or creates the
 * session context, forwards to the login page when the user is not authenticated, and forwards to
 * the no-privilege page when the page's access rules fail. Otherwise it renders the user table;
 * the embedded script gathers the checked ids and names and calls opener.setupNames, so the form
 * never posts back. Any error is replaced by a redirect script or, when configured, a stack trace.
 * A finally block commits the performance log and cleans up the database context, and a forward
 * URL stored on the GUI context takes the place of the closing markup. _isStale and _staticIsStale
 * report whether the page or either of its two included fragments has changed.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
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
import java.util.Map;
import java.util.Set;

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

/**
 * This page displays all users of the current company so that one or
 * more are selected and passed on to the parent window.
 */
public final class __select_user_ids extends JspBase implements StaleIndicator {

  /**
   * Identifies this page in ResourceList. The same value is used to build the page URL and page id
   * for the access checks, the performance-log label, and the TableBean.
   */
  static int  subMenu = ResourceList.PAGE_OBJ_SELECT_USER_IDS;
  static final  String cvsHeader  = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/select_user_ids.jsp#1 $";
  static final  String cvsTagName = "$Name$";
  /**
   * Returns true when the page or either included fragment is newer than its recorded modification
   * time, stopping at the first stale one. The ServletContext must implement StaleChecker or the
   * cast throws ClassCastException.
   */
  public boolean _isStale() {
    final ServletContext __ctxt = getServletConfig().getServletContext();
    final StaleChecker __sc = (StaleChecker) __ctxt;
    Object __ref = null;
    long __lastModified = 0L;
    if (__sc.isResourceStale("/utils/select_user_ids.jsp",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    if(__sc.isResourceStale("/utils/login.jsp.include",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    return false;
  }
  /**
   * Runs the same three checks as _isStale against a checker passed in, so no page instance is
   * needed.
   */
  public static boolean _staticIsStale(final StaleChecker __sc) {
    Object __ref = null;
    long __lastModified = 0L;
    if (__sc.isResourceStale("/utils/select_user_ids.jsp",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    if(__sc.isResourceStale("/utils/login.jsp.include",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    if(__sc.isResourceStale("/utils/login_footer.jsp.include",__lastModified=1130213803000L,"7.0.2.0"))
      return true;
    return false;
  }
  /** Escapes the characters that are special in HTML text and attribute values. */
  private static String escapeHtml(String text) {
    // A null argument becomes the text "null" rather than throwing. For example, O'Brien & Co
    // becomes O&#39;Brien &amp; Co. The single quote must be escaped because the checkbox value
    // attribute below is single-quoted.
    String s = String.valueOf(text);
    // The length is only an initial capacity; each escaped character grows the buffer as needed.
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
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
    final ServletConfig config = this.getServletConfig();
    final ServletContext application = config.getServletContext();
    Object page = this;
    JspWriter out = null;
    javax.servlet.jsp.PageContext pageContext = null;
    Object _propertyValue = null;
    JspWriter _originalOut = null;
    // The page gets a session and an 8192-character buffer with autoflush. The later out.clear()
    // calls before a forward rely on nothing having been flushed yet.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,(String) null, true, 8192, true);
    out = pageContext.getOut();
    _originalOut = out;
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
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // These headers stop the browser from caching the list, so each time the popup opens it
      // shows the current users.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires" , "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE );
      out.print("\n");
      AustinContext ctx = null;
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
          synchronized(session) {
              // Re-reading the attribute under the session lock stops two concurrent requests from
              // each creating a context and one overwriting the other.
              ctx = (AustinContext)session.getAttribute("ctx");
              if (ctx == null) {
                  ctx = new AustinContext();
                  session.setAttribute("ctx",ctx);
              }
          }
      }
      out.print("\n");
      // Assumes the security context implements ISecurityAuthenticationHandler. The validated
      // request URI is stored as the forward target, so the login flow has this page's address.
      if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
          FuzaoRequest fr;
          fr= new FuzaoRequest(request);
          String uri = fr.getRequestURI();
          uri = ctx.getGUIContext().validateGotoURL(uri);
          ctx.getGUIContext().setJSPForwardURL(uri);

          
        // User is not logged in
        out.print("\n");
        // Clearing the buffer gives the forward a clean response. The return happens before the
        // inner try, so no performance logging, cleanup or thread unregistration runs on this
        // path.
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
      }
      
      // catch all errors
      try {
          
          // Pairs with FuzaoThread.unregisterThread in the finally below. The performance log is
          // reset and begun here and ended there under the same "Page::" label.
          FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          FuzaoRequest request2 = new FuzaoRequest(request);
          // start performance logging
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));


          // Access is granted for the listed special pages, or when the user holds the object
          // action named by the page id plus "__view". For example, page id "X" is checked as
          // "X__view".
          boolean hasAccess = true;
          //if this page is objectaction checked and if the permission is not
          //set on the page (under the print objectaction) and
          //the page required austin permission and the current
          //user does not have austin perms then they are not
          //allowed to access.
          if ( ((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
                  (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
                  (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))))
                  || (subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                  || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
                            || (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                  || (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
                )
          {
              hasAccess = true;
          }
          else
          {
              hasAccess = false;
          }
          boolean austinPerm = true;
          // austinPerm turns false only when the page carries the flag and ctx.isAustin() is
          // false.
          if (ctx.getPageAustinOnlyFlag(subMenu)) {
              if (!ctx.isAustin()) {
                  austinPerm=false;
              }
          }
          if ((hasAccess == false) || (austinPerm == false)) {
              // indexOf(...)==0 is a prefix test, so any page whose id starts with "HELP_" skips
              // both checks. Other pages mark the context invalid and forward. Because this return
              // is inside the inner try, its finally still runs, but the forward-URL handling
              // after it is skipped.
              if (ctx.getPageId(subMenu).indexOf("HELP_")==0)  {
                  // do not worry about the hasAccess
              } else
              {
                  ctx.setValid(false);
                  out.clear();
                  pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                  return;
              }
          }
          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          ctx.getCompanyId();
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("\n");
          out.print("<html>\n");
          out.print("<head>\n");
          out.print("<title>Trigo</title>\n");
          out.print(String.valueOf(UtilBean.getHeadFont()));
          out.print("\n");
          out.print("<script src=\"/js/tools.js\"></script>\n");
          out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
          out.print("\n");
          out.print(String.valueOf(UtilBean.getAppFont(ctx)));
          out.print("\n");
          out.print("</head>\n");
          out.print("<body bgcolor=\"");
          out.print(String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()));
          out.print("\">\n");
          out.print("<script language='JavaScript'>\n");
          out.print("\n");
          out.print("function isHere() {\n");
          out.print("    if (opener == null || opener.closed)\n");
          out.print("        return false;\n");
          out.print("    return true;\n");
          out.print("}\n");
          out.print("\n");
          // Splits each checked value at the first '|', so an id must not contain '|' while a name
          // may. For example, checked values "42|Ann Lee" and "7|Bo Chan" give ids "42|7" and
          // names "'Ann Lee','Bo Chan'". The browser decodes the escaped attribute, so the script
          // sees the original characters. Returning false stops the form from posting.
          out.print("function check_user_list_form() {\n");
          out.print("    var f = document.user_list_form;\n");
          out.print("    var first = true;\n");
          out.print("    var userids = \"\";\n");
          out.print("    var usernames = \"\";\n");
          out.print("    var u_lst = f.elements;\n");
          out.print("    for (var i=0; i<u_lst.length; i++) {\n");
          out.print("        if ((u_lst[i].name =='user_list') && (u_lst[i].checked)) {\n");
          out.print("            var both = u_lst[i].value;\n");
          out.print("            var posPipe = both.indexOf('|');\n");
          out.print("            var id = both.substring(0, posPipe);\n");
          out.print("            var name = both.substring(posPipe+1, both.length);\n");
          out.print("            if (!first) {\n");
          out.print("                userids += \"|\";\n");
          out.print("                usernames += \",\";\n");
          out.print("                    }\n");
          out.print("            userids += \"\" + id + \"\";\n");
          out.print("            usernames += \"'\" + name + \"'\";\n");
          out.print("            first = false;\n");
          out.print("        }\n");
          out.print("    }\n");
          out.print("    returnToParent(userids, usernames);\n");
          out.print("    self.close();\n");
          out.print("    return false;\n");
          out.print("}\n");
          out.print("\n");
          // Requires the opener to define setupNames. If the opener is gone or closed, the script
          // shows an alert and passes nothing back.
          out.print("function returnToParent(ids, names) {\n");
          out.print("    if (!isHere())\n");
          out.print("        alert(\"Source window closed. Opera");
          out.print("tion canceled\");\n");
          out.print("    else\n");
          out.print("        opener.setupNames(ids, names);\n");
          out.print("}\n");
          out.print("\n");
          // Checks every user_list box when the master box is checked. When the master box is
          // unchecked, the individual boxes keep their state.
          out.print("function checkAll() {\n");
          out.print("    var f = document.user_list_form;\n");
          out.print("    var u = f.elements;\n");
          out.print("    for (var i=0; i<u.length; i++) {\n");
          out.print("        if (u[i].name == 'user_list') {\n");
          out.print("\t  if (f.user_list_master.checked == 1)\n");
          out.print("\t    u[i].checked = 1;\n");
          out.print("            //u[i].checked = f.user_list_master.checked;\n");
          out.print("\t}\n");
          out.print("    }\n");
          out.print("\n");
          out.print("}\n");
          out.print("\n");
          out.print("</script>\n");
 
            out.println("<form method=post name=user_list_form onsubmit='return check_user_list_form()'>");

            //create table that lists all users in a company
            GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx,ctx.getCompanyId());
            
            // Header cells. The array's length of 2 sets the column count passed to TableBean and
            // the size of each output row.
            String [] row = {"<input type=checkbox name=user_list_master onclick='checkAll()'>" +
            "<font color=#000000> All</font>", "User Name"};
            TableBean tableBean = new TableBean(request2, ctx,subMenu, "Select Users", row.length, row, null, "");

            // The same array is refilled for each user and passed to addRow each time.
            String[] outputs = new String[row.length];
            for (int i = 0; i<users.length; i++)
            {
                // The value has the form "<userId>|<first last>", which the client script splits
                // apart. A null first or last name appears as "null" through string concatenation.
                outputs[0] = "<input type=checkbox name=user_list value='" + users[i].getUserId() + "|" +
                    escapeHtml(users[i].getFirstName() + " " +
                    users[i].getLastName()) + "'>";
                outputs[1] = escapeHtml(users[i].getFirstName() + " " + users[i].getLastName());
                tableBean.addRow(outputs);
            }
            out.println(tableBean.displayTable());
            out.println("<br>");
            // The submit button is tied to user_list_form, so submitting runs check_user_list_form
            // through the form's onsubmit handler.
            out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "user_list_form", true));
            out.println("</form>");
          

          out.print("\n");
          out.print("\n");
          out.print(String.valueOf(TableBean.displayForm(ctx,request2, subMenu)));
          out.print("\n");

          out.print("</body>\n");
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

        }
          catch (Throwable e) {
        // this block get printed if some exception was thrown.
        String errStr = "<script language=\"JavaScript\">" + "\n" +
            "top.document.location.href = \"" +
            Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>" + "\n";
          // Failures while logging or formatting the error are swallowed, so the finally block
          // always prints errStr. By default errStr redirects the top window to the static error
          // page. When the configuration value exception_visible is "true" and ctx.isAustin()
          // holds, it is replaced by the stack trace rendered through UtilBean.showError.
          try {
            if (!(e instanceof AustinException)) {
                // Only exceptions other than AustinException are logged here.
                Logger.getLogger("jsp.footer").error("Not an AustinException", e);
            }
            if ("true".equals(Configuration.getValue("exception_visible", ""))) {
                if (ctx.isAustin()) {
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    e.printStackTrace(pw);
                    String s = cw.toString();
                    errStr = UtilBean.showError(ctx,s);
                    pw.close();
                }
            }
          }
          catch (Throwable x) {
          }
          finally {
            out.println(errStr) ;
          }
        }
        finally {
            // Ends the page's performance log and writes it in its own transaction, committed
            // after dump. Any failure rolls the transaction back, and cleanUp runs again in the
            // inner finally either way.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();

            }
            catch (Throwable e) {
                ctx.getDBContext().rollback();
                e.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", e);
            }
            finally {
                ctx.getDBContext().cleanUp();
        }
        // Runs after every path through the inner try, including the no-privilege forward and the
        // error branch.
        FuzaoThread.unregisterThread();
        }
      // A forward URL stored on the GUI context replaces the rendered output. Its parameters are
      // appended without encoding. For example, {a=1, b=2} becomes "?a=1&b=2", in the map's
      // iteration order.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
          StringBuffer fwdParams = new StringBuffer("");
          HashMap params = ctx.getGUIContext().getJSPForwardParams();
          if (null != params && params.size() > 0) {
              int count = 0;
              Set keys = params.entrySet();
              Iterator iter = keys.iterator();
              while (iter.hasNext()) {
                  Map.Entry entry = (Map.Entry)iter.next();
                  String key = (String)entry.getKey();
                  String value = (String)entry.getValue();
                  if (count == 0) {
                      fwdParams.append("?" + key + "=" + value + "");
                  } else {
                      fwdParams.append("&" + key + "=" + value + "");
                  }
                  count++;
              }
          }
          // JspWriter.clear throws an IOException if output has already been flushed. The outer
          // catch hands that exception to handlePageException.
          out.clear();
          pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + fwdParams.toString());
          return;
      }
      
      // The closing markup is written only when no forward took place.
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("</html>\n");
    }
    catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before the exception goes to
      // the container's page-exception handling. The cast requires the container's
      // PageContextImpl.
      while (out != null && out != _originalOut)
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
