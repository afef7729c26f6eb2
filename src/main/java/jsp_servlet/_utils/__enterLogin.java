/*
 * Serves the login page and handles its own form post. A post with doit "chk_login" checks
 * username, password and company code against the security context of the session's AustinContext.
 * On success it replaces the HTTP session and forwards to the context's goto URL. Otherwise it
 * renders the login form, with an error banner when the attempt failed. The AustinContext under
 * session attribute "ctx" is the shared state: it is created lazily once per session, carried
 * across the session swap, and used both to validate and to build the page. FuzaoThread
 * registration brackets the work and is undone in a finally block.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.LoginLogoutListener;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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

public final class __enterLogin extends JspBase implements StaleIndicator {
  static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;

  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/enterLogin.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Asked by the container through StaleIndicator; delegates to the servlet context's StaleChecker
   * with this page's path and recorded stamp, so true means the page resource changed and the
   * servlet should be reloaded.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    if (checker.isResourceStale("/utils/enterLogin.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Same check as _isStale, but takes the checker as an argument so it can run without an
   * instance.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    if (checker.isResourceStale("/utils/enterLogin.jsp", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    // The 8192-byte buffer matters: the forward at the end calls out.clear(), which only works
    // while nothing has been flushed to the client, and on success only a few newlines and a short
    // script are written before that point.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();


    // Remembers the top-level writer so the error handler can pop any nested body writers back to
    // it.
    JspWriter _jspx_out = out;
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
// If the page loads inside a frameset, this script reloads the whole top window at the login page,
// so the form never sits inside another frame.
out.print("\n\n\n<script>\nif (top.frames[0])\n{\n    top.location.href = '/utils/enterLogin.jsp';\n}\n</script>\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n\n");
out.print("\n");
AustinContext ctx = (AustinContext) session.getAttribute("ctx");
// Double-checked creation under the session lock, so two concurrent first requests of one session
// end up sharing one AustinContext instead of each storing its own.
if(ctx == null)  {
  synchronized(session)  {
    ctx = (AustinContext) session.getAttribute("ctx");
    if (ctx == null) {
      ctx = new AustinContext();
      session.setAttribute("ctx", ctx);
    }
  }
}
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n\n");
// Decides after the finally block whether to forward into the application (true) or leave the
// rendered form as the response (false).
boolean login_ok = false;
try {
    FuzaoThread.registerJSP("enterLogin.jsp");
    Logger log = Logger.getLogger("jsp.enterLogin");
    ServletRequest r = new FuzaoRequest(request);
    // Only the value "chk_login" triggers validation, so a plain visit without parameters just
    // shows the form.
    String doit = StringUtils.checkString(r.getParameter( "doit" ),"-1");
    String username = StringUtils.checkString(r.getParameter( "username" ),"");
    String password = StringUtils.checkString(r.getParameter( "password" ),"");
    String company_code = StringUtils.checkString(r.getParameter( "company_code" ),"");
    String change_to_company_code = StringUtils.checkString(r.getParameter( "change_to_company_code" ),"");
    boolean login_failed = false;

try{
      login_failed = false;
      // This username is rejected before any validation call and is reported exactly like a wrong
      // password.
      if ( "trigo_root".equals(username) )
      {
        // Cannot allow to login from GUI
        login_failed = true;
      }
      else if( doit.equals( "chk_login" ) )
      {
        ((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).validate( username, password, company_code );
        // isValid reads the result of the validate call just made on the same security context, so
        // the two calls must stay in this order.
        if ( ((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
        {
          // A login made in the same session before ends as one the user left ('U').
          LoginLogoutListener former = (LoginLogoutListener) session.getAttribute("LoginLogoutListener");
          // Null on the first login of a session, when no listener has been stored yet.
          if (former != null)
            former.setUserLoggedOutManually(true);
          // Invalidating drops every attribute, so ctx and a fresh LoginLogoutListener are stored
          // again on the new session; the local variable is reassigned so later code uses the new
          // session.
          session.invalidate();
          session = request.getSession(true);
          session.setAttribute("ctx", ctx);
          session.setAttribute("LoginLogoutListener", new LoginLogoutListener(ctx));
          // Timeout in seconds comes from the "max_inactive_interval" setting, with 1800 passed to
          // checkInt as the default.
          session.setMaxInactiveInterval( StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800));

          // An optional company switch applies only after authentication has succeeded.
          if( !"".equals(change_to_company_code) )
          {
               ((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode( change_to_company_code );
          }

          ctx.getGUIContext().getGotoURL();
          String myURL = austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION);
          ctx.getGUIContext().setJSPForwardURL(myURL);
          Logger success_logger = Logger.getLogger("jsp.enterLogin");
          success_logger.info("user '"+username+"' successfully logged in."+myURL);
          // login_ok is set only after every step above has finished; an exception anywhere in
          // this branch lands in the catch below and shows the form with the error message, even
          // if the session was already replaced.
          ctx.getGUIContext().buildLook(null);
          login_ok = true;
        }
        else
        {
          login_failed = true;
        }
      }
}catch( Exception x ){
     // Any exception in the check counts as a failed login; the stack trace goes to debug and the
     // message to error.
     log.debug("",x);
     login_failed = true;
Logger fuzao_error_logger = Logger.getLogger("jsp.enterLogin");
fuzao_error_logger.error("error = "+x+".");
}
try {
   // On success none of the page below is written, so the buffer holds only whitespace and the
   // frame script, which the forward then clears.
   if (! login_ok ) {
out.print("\n\n<html>\n<head>\n<title>:: Nimbus Product Center v4.2 :: login :: </title>\n");
out.print(austin.jspTools.UtilBean.getHeadFont());
out.print("\n<link rel=stylesheet href=\"/css/pa_prof.css\" type=\"text/css\">\n<style>\n.loginform {\n  color: #111111;\n  font-family: Verdana, Arial, Helvetica, sans-serif;\n  border:1px solid #242424;\n  font-size: 9px;\n  background-color: #CBDADF;\n  }\n</style>\n<script src=\"/js/tools.js\"></script>\n<script>\n    function submitOnEnter()\n    {\n        if (event.keyCode == \"13\")\n        {\n            document.chk_login_form.submit();\n        }\n        return false;\n    }\n</script>\n");
out.print(austin.jspTools.UtilBean.getAppFont(ctx));
out.print("\n</head>\n\n<body bgcolor='#D8E2EA' text='#BFC9D0' scroll='no' topmargin='0' bottommargin='0' leftmargin='0' rightmargin='0' marginwidth='0' marginheight='0' onLoad=\" doInitialStuff(); if ( bLoginAllowed ) { document.chk_login_form.username.focus(); } \">\n");
if ( login_failed  )
{ 
// One generic message covers a wrong username, password or company code, so the page does not
// reveal which field was wrong.
out.println(austin.jspTools.UtilBean.showError( ctx,"Invalid username/password/company code."));
Logger logger = Logger.getLogger("jsp.footer");
logger.info("invalid pw: Username entered = "+username+".");
}
out.print("\n<img src='/locales/en_US/images/login/spacer.gif' width='1' height='150'>\n<div align='center' style='width:100%; height:272px; background-color:#466C80; border-bottom:1px solid #304858; border-top:1px solid #304858'>\n<!--div align='center' style='width:100%; height:272px;'-->\n<table width='610' height='272' border='0' cellspacing='0' cellpadding='0'>\n<tr><td height='21'><img src='/locales/en_US/images/newlook/spacer.gif' height='21' width='1'></td><td rowspan='3' width='10'><img src='/locales/en_US/images/login/shadow_right.gif' width='10' height='272' align='absmiddle'></td></tr>\n<tr><td>\n<div style='width:600px; background-color:#304858; border:1px solid #000000;'>\n<table border='0' cellspacing='0' cellpadding='0' width='100%' height='100%'>\n  <tr>\n\t<td width='100%' colspan='2' valign='bottom' align='left' NOWRAP style='padding:5px; font-family:Arial, Tahoma, Verdana, Helvetica, sans-serif; font-size:8pt; font-weight:bold;'><img src='/locales/en_US/images/login/arrow12.gif' align='absmiddle'>&nbsp;&nbsp;\n\t");
out.println("<map title='Nimbus Product Center 4.2.0.16#01 " + StringUtils.checkString(Configuration.getValue("version_info")) + "'>" + "Login to Nimbus Product Center " + "4.2.0.16 " + StringUtils.checkString(Configuration.getValue("version_info")) + "</map>");
// The form posts back to this same page with a hidden doit=chk_login, which is what routes the
// next request into the validation branch; the company field is a password input, so its text is
// masked.
out.print("\n\t</td>\n\t<td valign='top' align='right'><img src='/locales/en_US/images/login/logo42.gif'></td>\n  </tr>\n  <form method=\"post\" name=chk_login_form action=\"/utils/enterLogin.jsp\" onsubmit='return true'>\n  <tr>\n\t<td bgcolor='#ffffff'><img src='/locales/en_US/images/login/42_1.gif'></td>\n\t<td width='100%' align='left' bgcolor='#ffffff' style='padding:5px; font-family:Arial, Tahoma, Verdana, Helvetica, sans-serif; font-size:8pt; font-weight:bold;'>\n\t<div id='login_div' style='position:relative; top:0px; left:0px; width:100%;' align=center>\n\t  <input type=hidden name=doit value=chk_login>\n\t  <table border='0' width='200' height='110' cellspacgin='0' cellpadding='1'>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">Username</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=text name=username size=20></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">Password</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=password name=password size=20></td>\n\t\t</tr>\n\t\t<tr");
out.print(">\n\t\t  <td><font size=\"1\" color=\"#000000\">Company</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=password name=company_code size=20></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td align=\"center\" colspan='2'>\n\t\t\t");
out.println(austin.jspTools.UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.LOGIN_IMAGE_LOGIN_BUTTON), "chk_login_form", true));
out.print("\n\t\t  </td>\n\t\t</tr>\n\t  </table>\n\t</div>\n\t<div id='alert_div' style='position:relative; top:0; left:0; width=100%; display:none' align=center>\n\t  <table border=0 width=200 height=110 cellspacing=0 cellpadding=3 style='border:0px solid #242424;'>\n\t\t<tr>\n\t\t  <td style='size:1; color:#000000'>\n\t\t\tYou are <script>document.write(browserName)</script></b>.<br>\n\t\t\tYou need <b>at least IE 6</b> to run the Nimbus application.<br>\n\t\t\tPlease contact your internal tech support for an upgrade, or contact <a href='mailto:support@nimbus.example'>Nimbus support</a> if you have any questions. Thank You.\n\t\t</td>\n\t  </tr>\n\t</table>\n\t</div>\n\t</td>\n\t<td bgcolor='#ffffff'><img src='/locales/en_US/images/login/42_2.gif'><img src='/locales/en_US/images/login/42_3.gif'></td>\n  </tr>\n  <tr>\n\t<td width='100%' valign='bottom' align='center' colspan='3' style='padding:3px; font-family:Arial, Tahoma, Verdana, Helvetica, sans-serif; font-size:7pt; font-weight:bold;'>Copyright &copy; 2001-2003 Nimbus Systems, Inc.</td>\n  </tr>\n  </form>\n</table>");
// When bLoginAllowed is false the form is hidden and the browser notice shown instead; the last
// script moves the page to the top window when it is loaded in an iframe.
out.print("\n</div>\n</td></tr>\n<tr><td width='600' height='21' valign='top'><img src='/locales/en_US/images/login/shadow_bottom.gif' width='600' height='21'></td></tr>\n</table>\n</div>\n\n<script>\nif ( !bLoginAllowed )\n{\n\tdocument.getElementById(\"login_div\").style.display = \"none\";\n\tdocument.getElementById(\"alert_div\").style.display = \"block\";\n}\n</script>\n</body>\n</html>\n\n<script>\n// if login is loaded in iframe, the main window gets it (P4462)\nif (top != window) { top.window.location.href = window.location.href; }\n</script>\n\n");
}
}catch(Exception e){
// Rendering errors are only printed to stderr; they do not reach handlePageException, so the
// response goes out with whatever was written.
System.err.println(e);
e.printStackTrace();
}
}finally{ FuzaoThread.unregisterThread(); }

// The forward runs after the finally block, so the thread is already unregistered when the target
// page starts.
if( login_ok ){
out.print("\n");
// clear() discards the buffered output, because a forward needs an uncommitted response; return
// skips the trailing newline.
out.clear();pageContext.forward(weblogic.utils.StringUtils.valueOf(ctx.getGUIContext().getGotoURL()));
return;
}
out.print("\n");
}catch(Throwable ex){      
// Pops nested body writers until the top-level writer is current again, then hands the exception
// to the container's page error handling.
for (; out != null && out != _jspx_out; out = pageContext.popBody()) {}
((PageContextImpl)pageContext).handlePageException(ex);
} 
}
}
