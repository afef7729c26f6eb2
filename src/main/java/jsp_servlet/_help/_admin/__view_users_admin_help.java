/*
 * Serves a fixed help page that tells users how to list a company's users, wrapped in the shared
 * login, access-check, error and cleanup steps. A request first disables caching and gets or
 * creates the per-session context. If that context's security state is invalid, the request is
 * forwarded to the login page. Otherwise it registers the thread, starts performance timing, works
 * out access flags, writes the HTML, and in a finally block commits database work and unregisters
 * the thread. A forward URL set on the context during the request is followed last. The two
 * staleness methods tell the container when this page or its includes have changed.
 */
package jsp_servlet._help._admin;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import weblogic.utils.StringUtils;

/**
 * view_users_admin_help jsp page
 *
 */
public final class  __view_users_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Page id used for the performance label, the access check and the submenu selection. It is read
   * again in the finally block to close the timing entry, so the begin and end labels match only
   * while it keeps one value. Because it is static and not final, changing it affects every
   * request.
   */
  static int subMenu =  ResourceList.HELP_SYSTEM_VIEW_USERS;

  // jsp page information
  static final java.lang.String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/view_users_admin_help.jsp#1 $";
  static final java.lang.String cvsTagName = "$Name$";

  /**
   * Asks the servlet context whether the page or any of its four included fragments changed since
   * the recorded time. The checks run in order and return true at the first stale resource.
   */
  public boolean _isStale() {
    final weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.lang.String uri = null;
    long lastModified = 0;
    // check file /help/admin/view_users_admin_help.jsp
    if (sc.isResourceStale("/help/admin/view_users_admin_help.jsp", 1130213780000L, "7.0.2.0")) return true;
    // check file /utils/login.jsp.include
    if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    // check file /help/help_header.jsp.include
    if (sc.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    // check file /help/help_footer.jsp.include
    if (sc.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    // check file /utils/login_footer.jsp.include
    if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Performs the same five checks as the instance method, but uses the checker passed in, so it
   * can be called without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker app) {
    java.lang.String uri = null;
    long lastModified = 0;
    // check file /help/admin/view_users_admin_help.jsp
    if (app.isResourceStale("/help/admin/view_users_admin_help.jsp", 1130213780000L, "7.0.2.0")) return true;
    // check file /utils/login.jsp.include
    if (app.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    // check file /help/help_header.jsp.include
    if (app.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    // check file /help/help_footer.jsp.include
    if (app.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
    // check file /utils/login_footer.jsp.include
    if (app.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request,
		final javax.servlet.http.HttpServletResponse response) throws java.io.IOException,javax.servlet.ServletException {
    final javax.servlet.ServletContext application;
    javax.servlet.jsp.JspWriter out;

    javax.servlet.ServletConfig config;
    application = this.getServletConfig().getServletContext();
    config = null;
    __view_users_admin_help page = this;
    // Creates the page context with an 8192-byte buffer and autoflush. The buffer is what lets the
    // later out.clear() calls discard written newlines before a forward.
    final javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    final javax.servlet.jsp.JspWriter __out=out;

    // Passing true creates a session when none exists, so the context below always has somewhere
    // to be stored.
    final javax.servlet.http.HttpSession session = request.getSession(true);
    try {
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

  // These headers stop browsers and proxies from caching the page, so every view runs the login
  // and access checks again.
  response.setHeader("Pragma", "no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");
// This still takes effect after newlines were printed because the output is only buffered and the
// response is not yet committed.
response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE ); 
out.print("\n");

  AustinContext  ctx = null;
  {
    // Double-checked creation of the context. The first read takes no lock. The second read
    // happens under the session lock, so two concurrent first requests cannot each store a new
    // context and have one overwrite the other.
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null) {
      synchronized(session) {
        ctx = (AustinContext)session.getAttribute("ctx");
        if (ctx == null) {
          ctx = new AustinContext();
          session.setAttribute("ctx",ctx);
        }
      }
    }
  }

out.print("\n");

    // When the user is not logged in, the requested URI is validated and saved as the forward URL
    // so login can return here. The buffer is then cleared and the request is forwarded to the
    // login page. The return skips the try/finally below, so no thread registration, timing or
    // database cleanup happens on this path.
    if(!ctx.getSecurityContext().isValid()) {
        HttpServletRequest fr = new FuzaoRequest(request);
        String subUrl = fr.getRequestURI();

  subUrl = ctx.getGUIContext().validateGotoURL(subUrl);
  ctx.getGUIContext().setJSPForwardURL(subUrl);

out.print("\n");
out.clear();
pageContext.forward( StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
    }



  try {
      boolean noAccess  = false;
      boolean austinOnlyPage = false;

      int addID =  subMenu;

      // thread registration
      FuzaoThread.registerJSP( ctx.getPageURL( addID) );

      FuzaoRequest fr = new FuzaoRequest(request);

    // Resets the log so that timings from an earlier request on the same session context do not
    // carry over into this page's dump.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL( addID ));

      // noAccess becomes true only when the user lacks the view action for this page and the page
      // is none of the exempt ids. For example, a page id X is checked against the action named
      // "X__view".
      if ( (addID != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
           (addID != ResourceList.PAGE_OBJ_SIGN_OUT) &&
           !ctx.getSecurityContext().hasAccess( 
              ObjectActionInfo.getObjectActionId(ctx.getPageId( addID) + "__view")
            ) &&
           (addID != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && 
           (addID != ResourceList.PAGE_OBJ_RENDERER)  &&
           (addID != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
           (addID != ResourceList.PAGE_OBJ_SIGN_OUT) ) {
            noAccess = true;
      }

      // After this block austinOnlyPage is true only when the page is flagged that way and
      // ctx.isAustin() is false; in every other case it is false.
      austinOnlyPage = ctx.getPageAustinOnlyFlag( addID );
      if(austinOnlyPage) {
        //Check to see if context is supposed to be valid
        //if user is not austin user, then invalidate context
        if(!ctx.isAustin()) {
           austinOnlyPage = true; 
        }
        else {
           austinOnlyPage = false;
        }
      }

      // indexOf returning 0 means the page id starts with "HELP_". So a help page never
      // invalidates the context, even when noAccess or austinOnlyPage is set.
      if ( (noAccess || austinOnlyPage) && (ctx.getPageId(addID).indexOf("HELP_") != 0) ) {
       ctx.setValid(false);
      }

      ctx.getGUIContext().setCurrentSubMenu(addID);

      ctx.getCompanyId();

out.print("\n\n");
out.print("\n");
out.print("\n");
// The script rejects a null or empty keyword and upper-cases it before submitting. The search form
// that would call it sits inside an HTML comment, so it does not render.
out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
// The search form's action URL comes from the help URL lookup, not from Tools.getURL.
out.print(String.valueOf(HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH)));
out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>How can I see all the users associated with a company?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Users | Administer Users</b>.\n<br>\n<br>\nThe Administer Users screen lists all existing company users. Users can be enabled\nand disabled by the simple click of a mouse button, by clicking on the icon in\nthe Enabled column. A red cross means that the selected user will not be able\nto log into the application, while a green check mark means that the user has\nbeen granted access.\n<br>\n<br>\nThe user list can be sorted by any of the displayed fields by clicking on the\nappropriate column header.\n<br>\n<br>\nAdditionally, the user profile can be updated by clicking on the username hyperlink.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n\n            <p>&nbsp;</p>\n");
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
} catch (java.lang.Throwable th) {

    // The default error output is a script that sends the whole browser window to the static error
    // page. It is replaced below by a visible stack trace only when that is enabled.
    java.lang.String errorText = "<script language=\"JavaScript\">\n" +
                                 "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                                 "</script>\n";

    try {
      if ( !(th instanceof AustinException) ) {
        Logger.getLogger("jsp.footer").error( "Not an AustinException", th );
      }

      // A stack trace is shown only when the "exception_visible" setting is exactly "true" and
      // ctx.isAustin() is true. A missing setting falls back to "" and keeps the redirect.
      if ( "true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin() ) {
        CharArrayWriter cw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(cw);
        th.printStackTrace(pw);
        errorText = UtilBean.showError(ctx, cw.toString());
        pw.close();
      } 
    } catch( java.lang.Throwable th2 ) {
    } finally {
      // Runs even if logging or building the trace fails, and the inner catch swallows that
      // failure, so the user always gets some error output.
      out.println( errorText  );  
    }

  } finally {
        try {

          // Cleans up before the performance end and the commit, and again in the inner finally,
          // so connections are released whether the commit succeeds or fails.
          ctx.getDBContext().cleanUp();

          ctx.getPerfLog().end("Page::" + ctx.getPageURL( subMenu ));

          // commit db and clean up connections. log performance information
          ctx.getDBContext().useTransaction();
          // The dump happens inside the transaction and before the commit, so if it or the commit
          // throws, the catch rolls the transaction back and logs it.
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();

        } catch (java.lang.Throwable th2) {
          ctx.getDBContext().rollback();
          th2.printStackTrace();
          Logger.getLogger("jsp.footer").error( "Performance: rollback", th2 );
        } finally {
          ctx.getDBContext().cleanUp();
        }

      // unregister thread
      FuzaoThread.unregisterThread();
  }

    // check for forwarding...
    if( (null != ctx) &&
        (null != ctx.getGUIContext()) &&
        (ctx.getGUIContext().isJSPForwardSet()) ) {

      // Builds the query string by putting "?" before the first pair and "&" before each later
      // one. For example, params a=1 and b=2 give "?a=1&b=2", in the HashMap's iteration order,
      // with names and values appended exactly as stored.
      StringBuffer sbFwd = new StringBuffer("");
      HashMap fwdParams = ctx.getGUIContext().getJSPForwardParams();
      if( (null != fwdParams) && (fwdParams.size() > 0) ) {
        Set set = fwdParams.entrySet();
        Iterator parms = set.iterator();
        int x = 0;
        while( parms.hasNext() ) {
          Map.Entry parm = (Map.Entry) parms.next();

          String paramName  = (String) parm.getKey();
          String paramValue = (String) parm.getValue();

          if( 0 == x )
            sbFwd.append( "?" + paramName + "=" + paramValue + "");
          else
            sbFwd.append( "&" + paramName + "=" + paramValue + "");

          x++;
        }

      }

// Discards buffered output so the forward can replace this page's response.
out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbFwd.toString());
return;

    }
out.print("\n");
out.print("\n");
out.print("\n");
} catch( java.lang.Throwable th ) {
// Pops any nested body writers until out is the page's original writer again, then hands the
// exception to the container's page exception handling.
for (; out != null && out != __out; out = pageContext.popBody());
((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( th );
    }
  }
}
