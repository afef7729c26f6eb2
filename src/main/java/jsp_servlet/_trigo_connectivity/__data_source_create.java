/*
 * Serves the page that creates or edits a data source. It reuses or creates a per-session context,
 * forwards users who are not logged in to the login page and checks view privilege. It then
 * renders the page head, the session-timeout script and the breadcrumb path. The body reads the
 * doit, source_name and source_id parameters, loads or resets the data source bean and lets a
 * select bean manager step through the name, type and details beans; at step 4 the bean is updated
 * or inserted and an event is queued. Errors become a redirect script, or a stack trace for
 * privileged users. The inner finally cleans the database context, dumps the performance log and
 * unregisters the thread before any pending forward runs.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.DataSourceBean;
import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectDataSourceDetails;
import austin.selectBeans.SelectDataSourceName;
import austin.selectBeans.SelectDataSourceType;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __data_source_create extends weblogic.servlet.jsp.JspBase implements StaleIndicator {

		/**
		 * Every lookup in ctx (page URL, page id, title, privilege flags, menu) and the activity
		 * log and performance statistics key on this page identifier; it is static, so all
		 * requests share it.
		 */
		static int subMenu = ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE;
		
		static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/data_source_create.jsp#1 $";
		static final String cvsTagName = "$Name:  $";

    public __data_source_create() {}

    /**
     * Replaces the five HTML-special characters with entities so that a source name can be placed
     * inside the result message markup, and returns null for null; for example a<b & "c" becomes
     * a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
        // The input length is only a starting capacity, because each entity makes the output
        // longer than the input.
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
     * Casts the servlet context to the container's StaleChecker and asks whether the page source
     * or any of its five included fragments differs from the recorded values; the first stale
     * resource returns true, which lets the container reload the page.
     */
    public boolean _isStale() {
           weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
           java.lang.Object page = null;
           long lastModified = 0;

           if (checker.isResourceStale("/trigo_connectivity/data_source_create.jsp", 1130213827000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
        return false;
    }

    /**
     * Runs the same six resource checks as _isStale, but on a checker passed in, so no instance is
     * needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
           java.lang.Object page = null;
           long lastModified = 0;

           if (checker.isResourceStale("/trigo_connectivity/data_source_create.jsp", 1130213827000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
           if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) {
                       return true;
           }
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
           getServletConfig().getServletContext();
           java.lang.Object page = this;
           // Creates the page context with a session, an 8192-character buffer and autoflush;
           // because of the buffer, out.clear() before each forward can throw away text already
           // printed, provided the buffer has not been flushed yet.
           javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
           javax.servlet.jsp.JspWriter out = pageContext.getOut();
           javax.servlet.jsp.JspWriter _originalOut = out;
           // getSession(true) creates a session if there is none, so the ctx lookup below always
           // has a session to read.
           HttpSession session = request.getSession(true);
           FuzaoRequest fuzaoRequest;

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
            out.print("\n\n");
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
            // These three headers stop browsers and proxies from caching the page, so each visit
            // runs the step logic again instead of showing a stale step.
            response.setHeader("Pragma","no-cache");
            response.setHeader("Expires","-1");
            response.setHeader("Cache-Control","no-cache");
            out.print("\n\n");
            out.print("\n\n");
 response.setContentType(new StringBuffer().append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            out.print("\n");
       AustinContext ctx=(AustinContext)session.getAttribute("ctx");

	// This is a double-checked creation. It locks on the session and reads the attribute a second
	// time, so two first requests in the same session do not each store their own AustinContext;
	// the later one finds the context stored by the earlier one.
	if (ctx==null) {
		synchronized(session) {
			ctx=(AustinContext)session.getAttribute("ctx");
			if (ctx==null) {
				ctx=new AustinContext();
			session.setAttribute("ctx",ctx);
			}
		}
	}

            out.print("\n");

  // When the user is not logged in, the requested URI is saved as the forward target after
  // validateGotoURL, so the login page can return here. The buffered output is then cleared and
  // the request is forwarded to the login page. The return comes before the inner try, so none of
  // its cleanup runs, and registerJSP has not been called yet.
  if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
    HttpServletRequest nreq = new FuzaoRequest(request);
    String gotoUrl = ctx.getGUIContext().validateGotoURL(nreq.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoUrl);
            out.print("\n");
     out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
  }

  try {

    // Registration here is paired with unregisterThread in the inner finally, so it is undone on
    // every path that gets this far.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    fuzaoRequest = new FuzaoRequest(request);
    // The performance log is reset and the whole-page timer begins; the matching end comes in the
    // finally, before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

    // This is true when the page is not one of the exempt pages and the user lacks the view
    // action, whose id is the page id plus "__view"; for a page id P the action looked up is
    // "P__view".
    boolean checkUserNotHavePrivilege =
        subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(String.valueOf(ctx.getPageId(subMenu))+"__view")) &&
        subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
        subMenu != ResourceList.PAGE_OBJ_RENDERER &&
        subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
        subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
    // This is true when the page is flagged for isAustin users only and the current user is not
    // one.
    boolean checkOnlyAdmin = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

    // Page ids that start with HELP_ are exempt. A failed check only marks ctx invalid: the header
    // still renders, and the body shows a warning in place of the form.
    if ((checkUserNotHavePrivilege || checkOnlyAdmin)&&(ctx.getPageId(subMenu).indexOf("HELP_")!=0)) ctx.setValid(false);

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // pick is the company in ctx. A new bean is initialised with it, and it is the logged company
    // for isAustin users.
    int pick = ctx.getCompanyId();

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
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            // The browser records initialTime here; the footer script subtracts it to report
            // client milliseconds.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

// The server-side timer starts here and is stopped in the footer, where its difference is printed
// and stored per page.
AustinTimer at=new AustinTimer();

			// An optional locale parameter is split on "_" into at most language, country and
			// variant; "fr_CA" gives fr, CA and an empty variant, and tokens past the third are
			// ignored. StringTokenizer skips empty tokens, so "_CA" yields language "CA".
			String requestLocale=fuzaoRequest.getParameter("locale");
			if(requestLocale!=null) {
				StringTokenizer st=new StringTokenizer(requestLocale,"_");
				String language="";
				String country="";
				String variant="";
				if(st.hasMoreTokens()) {
					language=st.nextToken();
					if(st.hasMoreTokens()) {
						country=st.nextToken();
						if(st.hasMoreTokens()) {
							variant=st.nextToken();
						}
					}
				}
				ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
			}

    // if LOG_FLAG of user is TRUE, write access log
    if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1) {
      int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();
      // isAustin users are logged against the company they are working in (pick); other users are
      // logged against their own company.
      int log_company = ctx.isAustin() ? pick : ((IUserData)ctx.getSecurityContext()).getCompanyId();
      GenSecLogUseractivity act = new GenSecLogUseractivity(user_id, log_company, subMenu, new Date());
      GenSecLogUseractivityTable.insert(ctx, act);
    }

    ctx.getLocalContext().setPage(subMenu);
    ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));
 
// The look is rebuilt before its stylesheet is printed below, so a display_look change takes
// effect on this same response.
if (null != fuzaoRequest.getParameter("display_look")) {
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
}

            out.print("\n\n\n<html>\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx, subMenu)              );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE                    );
            out.print("\">\n\n");
            out.print( UtilBean.getHeadFont()                );
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print( ctx.getGUIContext().getLook().getStyleSheet()            );
            out.print("\n\n");
            out.print( UtilBean.getAppFont(ctx)            );
            out.print("\n\n");
 
// The interval comes from max_inactive_interval, with 30 * 60 given as the default to checkInt.
// The warning is due one sixth of it before expiry: with 1800 the CHECK_PERIOD is 300, the script
// fires after (1800 - 300) * 1000 = 1500000 ms and says 300 / 60 = 5 minutes. Integer division
// truncates, so 1000 gives 166 and "2 minutes".
int SESSION_TIMEOUT = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
int CHECK_PERIOD = SESSION_TIMEOUT / 6;

            // The emitted script warns in one of two ways. IE4 browsers submit a form into a
            // hidden iframe; other browsers open a small popup that asks the question and submits.
            // Confirming re-arms the timer for another full period, and when the warning is not
            // yet due the timer waits only for the milliseconds that remain.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
            out.print( CHECK_PERIOD / 60                 );
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000                  );
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print( CHECK_PERIOD / 60                 );
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000          );
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (SESSION_TIMEOUT - CHECK_PERIOD) * 1000           );
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(     UtilBean.getToolbarPos(ctx)      );
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
// The breadcrumb is built as table cells and is later injected into the parent window's
// path_of_active_page element.
StringBuffer sb_title = new StringBuffer();
StringBuffer sb_path = new StringBuffer();

// The color scheme is looked up by the page menu's scheme name; it supplies the separator image
// placed between breadcrumb cells.
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

sb_title.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
// The current page is the last cell. It is bold, has no link and is 100% wide so that it takes the
// rest of the row.
sb_path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
sb_path.append("<b><font color='#111111'>");
sb_path.append(menu.getMainPageName(ctx));
sb_path.append("</font></b></td>");

// walk up to the root menu, prepending each parent to the breadcrumb path
while (menu.getParentMenu() != null) {
    menu = menu.getParentMenu();
    // The root menu shows its own name and intermediate menus show their main page name; each
    // becomes a link into rightframe followed by a separator.
    String text = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
    // A cell is prepended by starting a new buffer and then appending the old path, so for root R,
    // parent P and page C the result reads R, P, C.
    StringBuffer sbTmp = sb_path;
    sb_path = new StringBuffer();

    sb_path.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='").append(ctx.getPageURL(menu.getMainPageId())).append("'>");
    sb_path.append("<b><font color='#111111'>");
    sb_path.append(text);
    sb_path.append("</font></b></a></td>");
    sb_path.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).append("</td>");
    sb_path.append(sbTmp);
}
sb_title.append(sb_path);
sb_title.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Only pages with the add flag build a link to themselves. They hand it, escaped for JavaScript,
 // to LastVisitedModule.addLink in the left frame, which is reached as
 // top.frames[0].frames[0].frames[0]; the script skips the call if any frame or object on that
 // path is missing.
 if (ctx.getPageAddFlag(subMenu)) {
    String page_bookmark_mylinks_extra = new StringBuffer()
       .append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">")
       .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
       .append(ctx.getPageTitle(subMenu))
       .append("</td></a>").toString();
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print( ctx.getPageId(subMenu)            );
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print( subMenu            );
            out.print("', '");
            out.print( austin.util.StringUtils.escapeForJS(page_bookmark_mylinks_extra)            );
            out.print("');\n           }\n        }\n    }\n");
 }
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( sb_title.toString()            );
            out.print("\";\n    }\n}\n\n</script>\n\n");
// Header timing ends and body timing begins; the body timer is ended after the else branch, so
// both the warning and the form are timed.
ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
    // This is the invalid mark set earlier by the privilege check. The warning replaces the form,
    // and setValid(true) resets the shared context so that the next page starts out valid.
    if (! ctx.isValid()) {
      out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
      out.println("You do not have privilege to access this page.<br>");
      out.println(ctx.getGUIContext().getLook().endParagraph());
      ctx.setValid(true);
    }
    else {
            out.print("\n");
            out.print("\n\n");
          
          // The bean is obtained for ctx from SessionBeanBasket; the steps below load it, reset it
          // or set its name, and the select beans render and change it.
          DataSourceBean source = SessionBeanBasket.getDataSource(ctx);
        
          // Each missing parameter gets a default: doit becomes "-1" and source_name becomes
          // empty, so the string comparisons below never see null.
          String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
          String source_name = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("source_name"), "");
          int source_id = Checks.checkDataSourceId(fuzaoRequest.getParameter("source_id"));
        
          String update = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("update"), "false");
          int sequence = -1;
          
          // An edit_source request with a valid id loads the bean and jumps the manager to step 3.
          // A new_source request resets the bean for company pick and starts at step 1. Any other
          // doit leaves sequence at -1, so setSequence is skipped and the manager keeps its own
          // step.
          if (doit.equals("edit_source") && Checks.isDataSourceIdValid(source_id)) {
            source.getById(source_id);
            sequence = 3;
          }
    
          if (doit.equals("new_source") ) {
            source.init(ctx, pick);
            sequence = 1;
          }
  
          // All three select beans wrap the same bean and are passed to the manager in the order
          // name, type, details.
          SelectDataSourceName select_name = new SelectDataSourceName(ctx, source);
          SelectDataSourceType select_type = new SelectDataSourceType(ctx, source);
          SelectDataSourceDetails select_details = new SelectDataSourceDetails(ctx, source);
  
          ISelectBean[] beans = {select_name, select_type, select_details};
          SelectBeanManager manager = new SelectBeanManager(ctx, fuzaoRequest, subMenu, " Data Sources", "add_new_feed", false, beans);
          if (sequence > 0) manager.setSequence(sequence);
          
          BackLink link = new BackLink(fuzaoRequest);
          
          // a name already held by the bean wins over the request parameter
          String source_name_fromdb = austin.util.StringUtils.checkString(source.get(DataSourceEnum.SOURCE_NAME_ENUM.db), "-1");
          // For example, if the bean holds no name and the request sends "sales", the bean gets
          // "sales". If the bean already holds "orders", source_name becomes "orders" whatever the
          // request sends. "-1" is the default checkString returns when the bean has no name.
          if (! source_name_fromdb.equals("-1")) source_name = source_name_fromdb;
          else if (! source_name.equals("")) source.set(DataSourceEnum.SOURCE_NAME_ENUM.db, source_name);
          
            out.print("\n\n");
            // The current step is rendered before the save below, so the result message appears
            // under the step markup.
            out.print( manager.render(subMenu, "Create Data Source", "Provide the details about the data you would like Trigo to have. Regardless of the method you use, the information will be stored as a file with Trigo"));
            out.print("\n\n");
      
      // At step 4 the bean's edit field picks the action: "true" updates and anything else
      // inserts. The event is queued only after the call succeeds, because it follows that call
      // inside the same try. An update failure shows the exception through showError; an insert
      // failure shows e.toString() in the result text.
      if (manager.isCurrentSequence(4)) {
        if (source.edit.equals("true")) {
          try {
            source.update();
            out.println(UtilBean.showResultWithLink(ctx, "The data source '" + escapeHtml(source_name) + "' was updated successfully. Go to the ",
                ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, " console for details/summary of all data sources."));
            Enqueue.enQueueDataSourceModified(ctx, "Datasource, " + source_name + ", was modified successfully.", source_name);
          }
          catch (Exception e) {
            out.println(UtilBean.showError(ctx, "There was an error updating this data source.", e));
          }
        } else {
          try {
            source.insert();
            out.println(UtilBean.showResultWithLink(ctx, "The data source '" + escapeHtml(source_name) + "' was added successfully. Go to the ",
                ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE, " console for details/summary of all data sources."));
            Enqueue.enQueueDataSourceAdded(ctx, "Datasource, " + source_name + ", was added successfully.", source_name);
          }
          catch (Exception e) {
            out.println(UtilBean.showResult(ctx, "There was an error adding this data source: " + e.toString()));
          }
        }
      }
      
            out.print("\n");
            // The back link table is printed after any result message, whatever the step.
            out.print( link.displayBackTable(ctx)             );
            out.print("\n");

      
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
}
ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
            // The emitted script computes client milliseconds from initialTime, then appends the
            // server time. A failure while stopping or recording the timer is only printed, so the
            // rest of the page still renders.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try {
  at.stop();
  out.println("sPerformance += \"[Server (ms): "+at.getDiff()+"]\";");
  AustinPerformance.update(subMenu, at.getDiff());
} catch (Throwable error) { error.printStackTrace(); }
            out.print("\n// alert(sPerformance);\n</script>\n\n");
// The look's bottom row closes the page layout before the body and html end tags.
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
            out.print("       \n\n</body>\n</html>\n");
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
}catch (Throwable e) {
// By default the error output is a script that moves the top window to the static error page,
// replacing the whole frameset.
String s=("<script language=\"JavaScript\">\ntop.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n")+("</script>\n");
try {
// Only throwables that are not AustinException are logged to jsp.footer.
if (!(e instanceof AustinException))
Logger.getLogger("jsp.footer").error("Not an AustinException",e);
// When exception_visible is configured as "true" and the user is an isAustin user, the redirect
// script is replaced by the formatted stack trace. Any failure while building it is swallowed, and
// the finally still prints s.
if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
CharArrayWriter charArrayWriter=new CharArrayWriter(1000);
PrintWriter printWriter=new PrintWriter(charArrayWriter);
e.printStackTrace(printWriter);
s=UtilBean.showError(ctx,charArrayWriter.toString());
printWriter.close();
}
}catch (Throwable e1) {
} finally {
out.println(s);
}
} finally {
try {
// The page timer ends before the dump so that the whole-page time is included. The dump runs
// inside a transaction that is committed, and rolled back and logged if anything fails. cleanUp
// runs again in the inner finally whether or not the commit succeeded.
ctx.getDBContext().cleanUp();
ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
ctx.getDBContext().useTransaction(); // for Performance
ctx.getPerfLog().dump();
ctx.getDBContext().commit(); // for Performance
}catch (Throwable e) {
ctx.getDBContext().rollback();
e.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", e);
} finally {
ctx.getDBContext().cleanUp();
}
// The thread is unregistered after the database cleanup, on normal and error paths alike.
FuzaoThread.unregisterThread();
}//try

// The page or a bean it called may have asked for a forward through the GUI context. Its
// parameters become a query string: the first entry gets "?" and later ones "&", in HashMap
// iteration order, so {a=1, b=2} can give "?a=1&b=2". A null value is written as the text "null"
// by string concatenation.
if (null!=ctx && null!=ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
StringBuffer params=new StringBuffer("");
HashMap hm=ctx.getGUIContext().getJSPForwardParams();
if (null!=hm && hm.size()>0) {
int i=0;
Set s=hm.entrySet();
Map.Entry entry;
String key;
String value;
for (Iterator si=s.iterator();si.hasNext();) {
entry=(Map.Entry)si.next();
key=(String)entry.getKey();
value=(String)entry.getValue(); // may be null
if (i==0) params.append("?"+key+"="+value+"");
else      params.append("&"+key+"="+value+"");
i++;
}//for
}//if
        // The buffered output is cleared so that the response holds only the forwarded page;
        // JspWriter.clear throws IllegalStateException if the buffer has already been flushed.
        out.clear();
       pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+params.toString());
return;
}//if forward set

            out.print("\n");
            out.print("\n");
            out.print("\n");
} catch (Throwable t) {
   while (out != null && out != _originalOut) out = pageContext.popBody();
   ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
}
}
}
