/*
 * Renders a static help page about updating a user's profile, but only for a session whose
 * security context is authenticated. An unauthenticated request has its validated URI recorded as
 * the return target and is forwarded to the login page. For an authenticated request, the page
 * checks view access and the Austin-only flag, sets the current sub-menu and writes the HTML. A
 * performance-log entry is opened and the request thread registered before rendering; the finally
 * blocks close the entry, commit or roll back the database context and unregister the thread. If a
 * forward URL was set in the GUI context during the request, the rendered output is discarded and
 * the request is forwarded there with its parameters appended as a query string.
 */
package jsp_servlet._help._admin;

import austin.context.AustinContext;
import austin.locale.ResourceList;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * The stale check lets the container tell when the page or any of its four included fragments has
 * changed.
 */
public final class __update_profile_admin_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * The page key. It is passed to the context to derive the page URL, the page id, the access
   * checks, the current sub-menu and the performance-log label.
   */
  static int 
	subMenu = ResourceList.HELP_SYSTEM_UPDATE_PROFILE;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/admin/update_profile_admin_help.jsp#1 $";
  static final String cvsTagName = "$Name$";

  /**
   * Obtains the checker by casting the servlet context, then tests the five resources in order and
   * returns true at the first stale one.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext(); java.util.Date jspDate = null; long ck = 0L;
    if (checker.isResourceStale("/help/admin/update_profile_admin_help.jsp", 1130213780000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; // weblogic:include
    return false;
  }

  /**
   * Same five resources and order as the instance check, but it takes the checker from the caller
   * instead of the servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.util.Date jspDate = null; long ck = 0L;
    if (checker.isResourceStale("/help/admin/update_profile_admin_help.jsp", 1130213780000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true; // weblogic:include
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true; // weblogic:include
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
        Object page = this;
 // Asks for a session and an 8192-byte autoflush buffer. The later out.clear() calls only succeed
 // while none of the output has been flushed.
 PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = (JspWriter) pageContext.getOut();
JspWriter _originalOut = out;
        
    HttpSession session = request.getSession(true);

    try {

      // send the beginning of the document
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
      // The no-cache headers make browsers request the page again, so the login and access checks
      // run on every view.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");

  
    out.print("\n\n");

    // Setting the content type after the newline prints still takes effect, because the buffered
    // output has not been committed yet.
    response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
  

      out.print( "\n" );

    AustinContext ctx_ = null;

    // Double-checked creation under the session lock. Two concurrent first requests in one session
    // therefore end up sharing a single context.
    ctx_ = (AustinContext)session.getAttribute("ctx");
    if (ctx_==null)  {
      synchronized (session) {
        ctx_ = (AustinContext)session.getAttribute("ctx");
        if (ctx_==null)  {
          ctx_ = new AustinContext();
          session.setAttribute("ctx",ctx_);
        }
      }
    }

    
    out.print( "\n" );


    austin.security.interfaces.ISecurityAuthenticationHandler sAuth_ = (austin.security.interfaces.ISecurityAuthenticationHandler)ctx_.getSecurityContext();
    // The return target is the request URI after it passes validateGotoURL, so the login page can
    // send the user back here.
    if (!sAuth_.isValid())  {
      austin.appsvr.current.context.FuzaoRequest fuzaoRequest_=new austin.appsvr.current.context.FuzaoRequest(request);
      String validatedGotoURL=ctx_.getGUIContext().validateGotoURL(fuzaoRequest_.getRequestURI());
      ctx_.getGUIContext().setJSPForwardURL(validatedGotoURL);

	
      out.print( "\n" );

	  // Clearing drops the newlines already buffered before the forward. This return sits before
	  // the main try, so the performance log, database cleanup and thread unregistering are not
	  // run on the login path.
	  out.clear();
	  pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx_,austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
	  return;
    }

     
    try  {
      // Paired with unregisterThread in the finally block below, which runs however rendering
      // ends.
      austin.util.FuzaoThread.registerJSP(ctx_.getPageURL(subMenu));

      austin.appsvr.current.context.FuzaoRequest fuzaoReq_=new austin.appsvr.current.context.FuzaoRequest(request);
      
      // Reset clears earlier entries in the same session's log; the finally block ends an entry
      // with the identical "Page::" label.
      ctx_.getPerfLog().reset();
      ctx_.getPerfLog().begin("Page::" + ctx_.getPageURL(subMenu));

      // Access is looked up by the page id plus "__view"; a page id of HELP_X, for example, is
      // checked as "HELP_X__view". Lack of that access denies the page unless it is the
      // effective-company page, the renderer page or the workflow-step page.
      boolean denyAccess_=false;
      if ( ((subMenu!=austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu!=austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)) ) {
        int objActId=austin.security.ObjectActionInfo.getObjectActionId((ctx_.getPageId(subMenu) + "__" + "view"));
        if ( !(((austin.security.interfaces.ISecurityAccessHandler)ctx_.getSecurityContext()).hasAccess(objActId)) && (subMenu!=austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ) {
          if (((subMenu==austin.locale.ResourceList.PAGE_OBJ_RENDERER) || (subMenu==austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)) || (subMenu==austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)) {
            denyAccess_=false;
          }
          else
            denyAccess_=true;
        }
      }

      boolean denyNonAustinAccess_=false;
      // A page flagged Austin-only is denied to any context whose isAustin() is false, regardless
      // of its permissions.
      if (ctx_.getPageAustinOnlyFlag(subMenu) && !ctx_.isAustin()) {
        denyNonAustinAccess_=true;
      }

      // help pages stay reachable even when access is denied
      if (denyAccess_||denyNonAustinAccess_) {
        // Only ids starting with "HELP_" keep the context valid: "HELP_X" gives index 0 and is
        // kept, while "ADMIN_HELP_X" gives 6 and invalidates it. Rendering continues in either
        // case.
        if (ctx_.getPageId(subMenu).indexOf("HELP_")!=0) {
          ctx_.setValid(false);
        }
      }

      ctx_.getGUIContext().setCurrentSubMenu(subMenu);

      ctx_.getCompanyId();

	
      out.print( "\n\n" );

	
      out.print( "\n" );

      
      out.print("\n");
      // The embedded script rejects a null or empty keyword with an alert; otherwise it
      // upper-cases the text before submitting search_form.
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
      // The search form posts to the help-search URL derived from the context.
      out.print( String.valueOf( austin.help.HelpTools.getURL(ctx_,austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)) );
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      // The help text runs across this print and the next, split mid-word, so edits must keep the
      // two strings concatenating correctly.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>How can I modify my user information and profile?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Management | Users | My Profile</b>.\n<br>\n<br>\nA user is defined by three bits of information: the Profile, its Password and its\nRoles. Individual sections can be updated individually by using the corresponding\nModify button, and the entire profile can also be saved at once by clicking the\nSave User Info at the bottom of the screen.\n<br>\n<br>\n<b>User Profile</b><br>\nThe profile contains such information as the user first and last name,\nusername (used for authentication at login time), title, email, address, phone,\nfax, notification email and organization. Certain fields, such as the first and\nlast name, username, email and notification email, are mandatory, while others\ncan be left empty. The email entered in the notification email field will\nreceive such not");
      out.print("ices as application access, aggregation and syndication\ninformation.\n<br>\n<br>\n<b>Reset Password</b><br>\nThe password section is used to set a user password. It can also be used by\nthe Administrator to reset a lost password. Lost passwords cannot be\nretrieved and can only be reset.\n<br>\n<br>\nAs a general rule, passwords should be at least six characters in length and\nshould not correspond to words easily found in, for instance, a dictionary.\nIdeally, a password will contain at least a number and a special character\n(such as !, @, # or $).\n<br>\n<br>\n<b>Roles for current user</b><br>\nRoles is a powerful feature of Trigo that allows to assign similar permissions\nto groups of users. Roles can be defined as explained in the next section of this\nguide, but roles can be assigned from this screen. If multiple roles are assigned\nto a user, the role with the most permissions will take precedence.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");

      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n\n\n\n            <p>&nbsp;</p>\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n" );
      out.print( "\n\n" );
      out.print( "\n" );

    } catch (Throwable th) {
      // exception case not caught by error handler.
      String err = "<script language=\"JavaScript\">\ntop.document.location.href = \"" +
                    austin.menu.Tools.getURL(ctx_,austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";
      // By default the error output is a script that sends the top window to the static error
      // page. Throwables other than AustinException are logged first.
      try {
        if (!(th instanceof austin.error.AustinException))
          austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", th);

        // The setting defaults to the empty string, so a missing key leaves stack traces hidden.
        boolean error_visible = "true".equals(austin.util.Configuration.getValue("exception_visible", ""));
        if (error_visible && ctx_.isAustin()) {
          // The stack trace goes into an in-memory writer and is shown through UtilBean only to
          // Austin contexts.
          CharArrayWriter caw = new CharArrayWriter(1000);
          PrintWriter pw = new PrintWriter(caw);
          th.printStackTrace(pw);
          String errorData = caw.toString();
          err = austin.jspTools.UtilBean.showError(ctx_, errorData);
          pw.close();
        }
      } catch (Throwable ignored) {
      } finally {
        // The finally block prints whatever err holds. Any failure while building the detailed
        // message is swallowed, and the plain redirect script is printed instead.
        out.println(err);
      }
    } finally {
      // Order matters: clean up the database context, close the performance entry, open a
      // transaction, dump the log, then commit. On any failure this rolls back and logs, and
      // cleanUp runs again either way.
      try {
        ctx_.getDBContext().cleanUp();
        ctx_.getPerfLog().end("Page::" + ctx_.getPageURL(subMenu));
        ctx_.getDBContext().useTransaction();
        ctx_.getPerfLog().dump();
        ctx_.getDBContext().commit();
      } catch (Throwable throwable) {
        ctx_.getDBContext().rollback();
        throwable.printStackTrace();
        austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", throwable);
      } finally {
        ctx_.getDBContext().cleanUp();
      }
      // Runs even when the commit failed, because the inner catch absorbs that failure.
      austin.util.FuzaoThread.unregisterThread();
    }

    // A forward set during the request overrides the rendered page. Parameters become a query
    // string in HashMap iteration order, e.g. {a=1, b=2} yields "?a=1&b=2", with the first
    // parameter prefixed by "?" and the rest by "&".
    if (null!=ctx_ && null!=ctx_.getGUIContext() && ctx_.getGUIContext().isJSPForwardSet()){
      StringBuffer sb_=new StringBuffer("");
      java.util.HashMap forwardParams=ctx_.getGUIContext().getJSPForwardParams();
      if (null != forwardParams && forwardParams.size() > 0) {
            java.util.Set set_=forwardParams.entrySet();
            int iter_=0;
            for (java.util.Iterator it=set_.iterator(); it.hasNext();iter_++) {
                java.util.Map.Entry fp_=(java.util.Map.Entry) it.next();
                String key=(String)fp_.getKey();
                String val=(String)fp_.getValue();
                if (iter_==0){
              sb_.append("?"+key+"="+val+"");
                }else{
                        sb_.append("&"+key+"="+val+"");
                }
            }
      }
      // Discards everything rendered so far. This only works while the 8192-byte buffer has not
      // yet been flushed.
      out.clear();
	  pageContext.forward(ctx_.getGUIContext().getJSPForwardURL()+sb_.toString());
		return;
    }

    
    out.print( "\n" );
    out.print( "\n" );
    out.print( "\n" );
  } catch (Throwable ex) {
    // Pops any nested body writers back to the original one before the page context handles the
    // exception.
    while (out != null && out != _originalOut) {
      out = pageContext.popBody();
    }
    ((PageContextImpl) pageContext).handlePageException(ex);
  } 
}
}
