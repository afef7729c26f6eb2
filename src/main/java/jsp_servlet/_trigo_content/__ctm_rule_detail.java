/*
 * Serves the detail page for one categorization rule. It checks the login and the page's view
 * access, then writes the page header, breadcrumb and session-timeout script. It then carries out
 * the action named by the "doit" parameter: saving the rule, or adding or removing a mapped
 * category. Finally it draws one form with the rule's file attributes, keywords,
 * regular-expression flag, mapped categories and a drill-down category tree. Scripts in the page
 * set "doit" and hidden ids and post the form back to this same page. A finally block ends the
 * database work and the performance log, and a forward stored in the GUI context runs last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenCtgCmcCategmapCategories;
import austin.gendb.GenCtgCmcCategmapCategoriesTable;
import austin.gendb.GenCtgCmdCategmapDetail;
import austin.gendb.GenCtgCmdCategmapDetailTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.CategoryTreeView;
import austin.jspTools.TableBean;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICategoryTree;

import trigo_element.interfaces.INamed;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the rule detail page: _jspService answers every request, and the two stale checks
 * compare each listed source path against the last-modified time recorded beside it.
 */
public final class __ctm_rule_detail
  extends weblogic.servlet.jsp.JspBase
  implements StaleIndicator
{
  /**
   * Checks the six paths in order and returns true at the first one the checker calls stale,
   * otherwise false. The checker is the servlet context cast to StaleChecker, so a context of
   * another type makes the cast throw ClassCastException.
   */
  public boolean _isStale() {
    final weblogic.servlet.jsp.StaleChecker _check =  (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase) (this)).getServletConfig().getServletContext();
    String _file = null;
    long _lastModified = 0;

    _file = "/trigo_content/ctm_rule_detail.jsp";
    _lastModified = 1130213831000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/login.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/header.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/menus.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/footer.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/login_footer.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    return false;
  }


  /**
   * Same path list and times as _isStale, but the checker is passed in, so it can run without an
   * instance; the two lists must be kept identical.
   */
  public static boolean _staticIsStale(final weblogic.servlet.jsp.StaleChecker _check) {
    String _file = null;
    long _lastModified = 0;

    _file = "/trigo_content/ctm_rule_detail.jsp";
    _lastModified = 1130213831000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/login.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/header.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/menus.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/footer.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    _file = "/utils/login_footer.jsp.include";
    _lastModified = 1130213803000L;
    if ( _check.isResourceStale(_file,_lastModified,"7.0.2.0")) {
      return true;
    }

    return false;
  }

  /**
   * Page key passed to every context lookup below (page URL, page id, title, menu, access check,
   * activity log, performance entry); it is static, so all requests share it.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CTM_RULE_DETAIL;

  /**
   * Replaces the five HTML-special characters with entities, so `a<"b">` becomes
   * `a&lt;&quot;b&quot;&gt;`. The argument must not be null, since s.length() is called at once;
   * callers wrap values in String.valueOf, which turns null into the text "null".
   */
  private static String htmlEscape(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int n = 0; n < s.length(); n++) {
      char c = s.charAt(n);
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
    throws IOException, ServletException
	{
	    getServletConfig().getServletContext();
	    
		JspWriter out = null;
		Object page = this;
		JspWriter _originalOut = null;
		Exception pageException = null;
	    // Page context with session support, an 8192-byte output buffer and auto-flush on;
	    // everything written through out goes through this buffer, which is what lets out.clear()
	    // discard output before a forward.
	    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,request,response,
	    										null,true,8192,
	    										true);
	    _originalOut = out = pageContext.getOut();

		// Passing true creates a session when none exists, so session is never null in the code
		// below.
		HttpSession session = request.getSession(true);

	    try{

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


//============ login.jsp.include ===============
//login.jsp - if this is a bad security then return to login screen


response.setHeader("Pragma", "no-cache");
// These three headers ask browsers and proxies not to cache the page, so each view reflects the
// current login state and the latest saved rule.
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");



out.print("\n\n");
out.print("\n\n");

	    // The charset constant set here is the same one written into the meta tag of the head,
	    // keeping header and markup in agreement.
	    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");

	

       	AustinContext austinContext = (AustinContext)( session.getAttribute("ctx") );

        if (austinContext == null) {
            // Re-reading the attribute while holding the session lock means two concurrent
            // requests of one session cannot each create a context, with one overwriting the
            // other's "ctx" attribute.
            synchronized(session) {
                austinContext = (AustinContext)(session.getAttribute("ctx"));
                if (austinContext == null) {
                    austinContext = new AustinContext();
                    session.setAttribute("ctx", austinContext);
                }
            }
        }

        // if session lost gotoURL and submenuId - send the client back
        // where he was
out.print("\n");
 // On an invalid login, the requested URI is checked and stored as the forward URL before going to
 // the login page, so the user can be returned to this page after signing in.
 if (!((ISecurityAuthenticationHandler)(austinContext.getSecurityContext())).isValid()) { 
            HttpServletRequest req = new FuzaoRequest(request);

            String gotoUrl = austinContext.getGUIContext().validateGotoURL(req.getRequestURI());
			austinContext.getGUIContext().setJSPForwardURL(gotoUrl);
		
out.print("\n");
// Clearing the buffer drops the blank lines already written, so the login page starts clean; the
// return keeps any of this page from running after the forward.
out.clear();
pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
return;
 } 


   try {
            // Registers this page's URL with the current thread; the matching unregisterThread
            // call is in the outer finally block, so it runs on both success and failure.
            austin.util.FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
            FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

            // Resetting the log keeps only this request's timings; the "Page::" entry begun here
            // is ended in the finally block, just before the log is dumped.
            austinContext.getPerfLog().reset();
            austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

            // Security check: does the user have view access to this page
            boolean isValid;
            // isValid is false only when the page is none of the exempt pages and the access
            // handler denies the action "<pageId>__view". For a page id X, the action checked is
            // "X__view".
            if ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
			     && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                 && !( ((ISecurityAccessHandler)(austinContext.getSecurityContext())).hasAccess(
				            ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view")))
			     && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
			     && subMenu != ResourceList.PAGE_OBJ_RENDERER
			     && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
			     && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
			{
			    isValid = false;
			}
			else
			{
			    isValid = true;
			}
            
            // if we're not supposed to have access and the page isn't a help page

            // if this is an Austin only menu, and this is an external company,
            // give error.
            if ( !isValid
                  || (austinContext.getPageAustinOnlyFlag(subMenu)
                       && ! austinContext.isAustin()))
            {
                // indexOf returning 0 means the page id starts with "HELP_"; such pages stay valid
                // even when access is denied or the page is restricted to isAustin() users. The
                // flag cleared here is read before the body is drawn.
                if (0 != austinContext.getPageId(subMenu).indexOf("HELP_")) {
                    // then it's really an error
                    austinContext.setValid(false);
                }
            }

            // Records this page as the current submenu in the GUI context, and the page is
            // recorded again in the local context further down.
            austinContext.getGUIContext().setCurrentSubMenu(subMenu);

            int companyId = austinContext.getCompanyId();

	        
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
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
out.print("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

            AustinTimer perfTimer = new AustinTimer();

			String language = "";
			String country = "";
			String variant = "";

			// Splits the "locale" parameter on underscores into language, country and variant,
			// filling only as many parts as there are tokens. "en_US" gives ("en","US",""), "de"
			// gives ("de","",""), and an empty value gives three empty parts.
			if (null != fuzaoRequest.getParameter("locale")) {
        		// change locale if necessary
			    StringTokenizer st = new StringTokenizer(fuzaoRequest.getParameter("locale"), "_");
				if (st.hasMoreTokens())
				{
					language = st.nextToken();
				    if (st.hasMoreTokens())
					{
						country = st.nextToken();
					    if (st.hasMoreTokens())
						{
							variant = st.nextToken();
						}
					}
				}

               	austinContext.getLocaleContext().setLocale(new Locale(language, country, variant));
            }

	        // Only bit 0 of the log flag turns on activity logging: a flag of 3 gives 3&1 = 1 and
	        // writes a row, while 2 gives 0 and skips it.
	        if ((1 & ((IUserData)(austinContext.getSecurityContext())).getLogFlag()) == 1) {
		        int userId = ((IUserData)(austinContext.getSecurityContext())).getUserId();
				int logCompanyId;

				// When isAustin() is true, the row is logged under the context's company id read
				// above; otherwise it uses the company id of the user's own data.
				if (austinContext.isAustin()) {
				    logCompanyId = companyId;
				} else {
				    logCompanyId = ((IUserData)(austinContext.getSecurityContext())).getCompanyId();
				}
			    GenSecLogUseractivityTable.insert(
				        austinContext,
						new GenSecLogUseractivity(
						            userId,
									logCompanyId,
									subMenu,
									new Date()
						)
				);
	        }

            austinContext.getLocalContext().setPage(subMenu);

			austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));

			// switch theme if an argument to this effect was passed in
			if (null != fuzaoRequest.getParameter("display_look")) {
				// The theme switch must happen before getLook().getStyleSheet() is written into
				// the head, or the page would render with the old look.
				austinContext.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
			}


        
out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(austinContext, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print(String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont(austinContext)));
out.print("\n\n");


    // Warn the user before the session times out and offer to reset it.
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	// With the default of 1800 seconds, refreshInterval is 300. The scripts below then warn after
	// (1800-300)*1000 = 1500000 ms idle and say the session ends in 300/60 = 5 minutes. The
	// minutes use integer division, so an interval under 360 seconds shows 0 minutes.
	int refreshInterval = maxInactiveInterval / 6;


out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// Threshold in milliseconds: time idle since the last post at or beyond which the user is asked
// whether to reset the session.
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
// Minutes left before time-out, shown in the confirm dialog; the fraction is dropped by integer
// division.
out.print(String.valueOf(refreshInterval / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(refreshInterval / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
// When IE4 is true, the reset form is written into the page and posts to a hidden iframe.
// Otherwise resetTrigoSessionPopup opens a small window that holds the form and its confirm.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - refreshInterval)*1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf(UtilBean.getToolbarPos(austinContext)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

            // htmlbuff wraps the finished breadcrumb in a one-row table; buff holds the cells of
            // the path built so far.
            StringBuffer htmlbuff = new StringBuffer(); // outer buffer
            StringBuffer buff = new StringBuffer(); // inner buff

            TopMenu2 currMenu = austinContext.getMenu(subMenu);
            IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(currMenu.getColorSchemeName());

            htmlbuff.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

            buff.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            buff.append("<b><font color='#111111'>");
            buff.append(currMenu.getMainPageName(austinContext));
            buff.append("</font></b></td>");

            // Walks up from the current menu to the top, putting each ancestor in front. For menus
            // A > B > C with C current: buff starts as C's cell; B (which has a parent) adds a
            // link with B's main page name before C; A (no parent) adds a link with its plain
            // name, giving A | B | C.
            while (currMenu.getParentMenu() != null)
            {
                currMenu = currMenu.getParentMenu();
                //create buff by path toward main menu
                // if this is the top of the path, use the name,
                // if it is a link in the middle of the path,
                // use the MainPageName
                String menuName = ((null == currMenu.getParentMenu())?currMenu.getName():currMenu.getMainPageName(austinContext));
                // buff2 keeps the path built so far, so each new ancestor cell and separator go to
                // its left.
                StringBuffer buff2 = buff;
                buff = new StringBuffer();
                buff.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"+austinContext.getPageURL(currMenu.getMainPageId())+"'><b><font color='#111111'>");
                buff.append(menuName);
                buff.append("</font></b></a></td>");
                buff.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext)+"</td>");
                buff.append(buff2);
            }

            //add the inner buff into the outer
            htmlbuff.append(buff);
            htmlbuff.append("</tr></table>");


        
out.print("\n");
out.print("\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // The bookmark link is only offered when the page is marked addable. escapeForJS lets the link
 // markup sit inside the single-quoted argument passed to addLink in the left frame.
 if (austinContext.getPageAddFlag(subMenu)) { //only add it if it is addable
        String html = "<a class=popupMenu target=rightframe href=\"" + austinContext.getPageURL(subMenu) + "\">"+
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
                austinContext.getPageTitle(subMenu) + "</td></a>";

 String html_without_slashes = austin.util.StringUtils.escapeForJS(html); 


out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(austinContext.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(html_without_slashes));
out.print("');\n           }\n        }\n    }\n");
 } 

out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb goes into a double-quoted JavaScript string and is placed into the parent frame's
// path_of_active_page element. The cells use single-quoted attributes so they do not end that
// string.
out.print(String.valueOf(htmlbuff.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");
austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
        
austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

            // When the context was marked invalid by the access check, only a warning is drawn
            // instead of the rule form. The flag is then set back to true so it does not carry
            // into the next request of this session.
            if (!austinContext.isValid())
            {
                    out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(austinContext.getGUIContext().getLook().endParagraph());
                    austinContext.setValid(true);
            }
            else
            {
            
out.print("\n");


//============ code ===============




	
out.print("\n\n<script src=\"/js/tree.js\"></script>\n\n\n");
	
		// Each id falls back to -1 and each string to "" when its parameter is missing or not a
		// number. An empty doit means the page only displays.
		String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
		int ctmId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("ctm_id"), -1);
		int cmdId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("cmd_id"), -1);
		int catModId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("cat_mod_id"), -1);
		int fileSpecId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("file_spec_id"), -1);
		int catTreeId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("cat_tree_id"), -1);

		String fileAttribute = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("file_attribute"),"");
		String expression = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("expr_entry"),"");
		// An unchecked checkbox is not submitted at all, so a missing regexp_flag reads as
		// "FALSE".
		String regexpFlag = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("regexp_flag"),"FALSE");

		// holds checked file attributes for submit based on array of checkboxes created
		// for selection of categorization rule attributes.
		String attributes[] = fuzaoRequest.getParameterValues("cmd_file_attributes");
		String fileAttributes = "";

		// The tree id must name an existing tree, since its root is used right away. Its id
		// becomes the default for refocus_ids and recenter_on, so a first visit opens the tree at
		// the root.
		ICategoryTree cmTree = austinContext.getCatalogMgr().getCategoryTreeById(catTreeId);
		// For display of tree
		String refocusIds = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("refocus_ids"), ((IUnique) cmTree.getRootCategory()).getId() + "");
		String recenterOn = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("recenter_on"), ((IUnique) cmTree.getRootCategory()).getId() + "");

		// Saves the rule. A new rule (cmd_id -1) gets an id from the sequence; an existing one has
		// its detail rows deleted so that insertAll rewrites them under the same id. On success
		// doit becomes "edit_ctm", so the add and delete category blocks below are skipped.
		if ("submit_cmd".equals(doit))
		{
			// updating or adding new cmd
			boolean isInsert = false;
			if (cmdId == -1)
			{
				isInsert = true;
				cmdId = GenCtgCmdCategmapDetailTable.getSequence(austinContext);
			}
			else // delete current records to resubmit new values
			{
			    GenCtgCmdCategmapDetailTable.delByDetailId(austinContext, austinContext.getCompanyId(), cmdId);
			}

			if (ctmId != -1)
			{
				if (attributes!=null)  //if checkboxes were created with file attributes
				{
					// Joins the checked attribute values with "|": checkboxes 12, 15 and 7 give
					// "12|15|7", the same format the display code splits again.
					fileAttributes = attributes[0];
					for (int i = 1; i < attributes.length; i++)
					{
						fileAttributes= fileAttributes + "|" + attributes[i];
					}
				}
				else
				{
					// With no checkboxes posted, the hidden file_attribute value, already in
					// "|"-joined form, is stored unchanged.
					fileAttributes = fileAttribute;
				}
			    GenCtgCmdCategmapDetailTable.insertAll(
			            austinContext,
						new GenCtgCmdCategmapDetail(
						        austinContext.getCompanyId(),
								ctmId,
								cmdId,
								fileAttributes,
								regexpFlag,
								expression
						)
				);
				out.println(UtilBean.showResult(austinContext, "Categorization Rule successfully " + ((isInsert)?"added.":"updated.")));
				doit = "edit_ctm";
			}
			else
			{
			    out.println(UtilBean.showError(austinContext, "Insertion/Update for Categorization Rule failed"));
			}
		}

		if ("add_categ".equals(doit))
		{
			// A category is added only when both the rule id and the picked category id are set,
			// and getByCategoryId returns null, meaning the rule does not yet map to it; a second
			// add of the same category shows "Category already exist".
			if (cmdId != -1 && catModId != -1)
			{
				// only add if the rule does not map to this category yet
				GenCtgCmcCategmapCategories matchGenType =
				    GenCtgCmcCategmapCategoriesTable.getByCategoryId(
					    austinContext,
						austinContext.getCompanyId(),
					    cmdId,
						catModId);

				if (matchGenType == null)
				{
					// No Match
				    GenCtgCmcCategmapCategoriesTable.insert(
				        austinContext,
						new GenCtgCmcCategmapCategories(
						        austinContext.getCompanyId(),
								cmdId,
								catModId
						));
					out.println(UtilBean.showResult(austinContext, "Category successfully added to rule."));
					doit = "edit_cmd";
				}
				else
				{
				    out.println(UtilBean.showError(austinContext, "Category already exist"));
				}
			}
			else
			{
			    out.println(UtilBean.showError(austinContext, "Insert Category failed"));
			}
		}

		if ("del_categ".equals(doit))
		{
			// Any failure in the delete is caught and shown as an error on this page, so the form
			// still renders instead of going to the error page.
			try
			{
			    GenCtgCmcCategmapCategoriesTable.delByCategoryId(
			            austinContext,
						austinContext.getCompanyId(),
						cmdId,
						catModId);
				out.println(UtilBean.showResult(austinContext, "Category no longer present in rule"));
				doit = "edit_cmd";
			}
			catch (Exception e)
			{
			    out.println(UtilBean.showError(austinContext, "Delete Category Failed", e));
			}
		}

		// The back link is built from this request; its fields go into the form through
		// getIntoForm, and it is the first button in the bottom row.
		BackLink bl = new BackLink(fuzaoRequest);

		ButtonList buttonList = new ButtonList();
		buttonList.addButton(austinContext, bl);

		out.println("<form method=post name=rule_detail_form action='" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_CTM_RULE_DETAIL) + "'>");
		// a rule not saved yet (cmd_id -1, e.g. a table sort link, which carries no doit) has nothing to load
		if (!(doit.equals("inse_cmd")) && ctmId > -1 && cmdId > -1)
		{
			// When a saved rule is being shown, its stored keywords, flag and attributes replace
			// the posted values. The stored attributes then decide which checkboxes are
			// pre-checked.
			GenCtgCmdCategmapDetail [] cmds = {
					GenCtgCmdCategmapDetailTable.getByDetailId(austinContext, austinContext.getCompanyId(), cmdId)
					};
			expression = cmds[0].getExpression();
			regexpFlag = cmds[0].getIsregexp();
			fileAttributes = cmds[0].getFileAttr();
		}

		// Display main body

		String[] row = {"Name", "Value", ""};
		TableBean table = new TableBean(fuzaoRequest, austinContext, subMenu,
		        "Categorization Rule Detail", row.length, row, null, "");

		int ix = 0;
		row[ix++] = "File Attributes";
		// An empty file_attribute shows an editable checkbox grid built from the file spec, with
		// stored attributes checked. Otherwise the posted attribute list is shown read-only.
		if ("".equals(fileAttribute))
		{
			// The map serves only as a lookup set: "12|15" gives keys 12 and 15, each mapped to
			// itself.
			StringTokenizer st = new StringTokenizer(fileAttributes, "|");
			HashMap attributesInDB = new HashMap();

			while (st.hasMoreTokens())
			{
				String attribute = st.nextToken();
				attributesInDB.put(attribute, attribute);
			}

			ISpec attSpec = austinContext.getCatalogMgr().getSpecById(fileSpecId);

			ArrayList readOnlyAttrKeys = attSpec.getOrderedAttributeList();

			String attrNames[]  = new String[readOnlyAttrKeys.size()];
			String attrValues[] = new String[readOnlyAttrKeys.size()];

			new TableBean(null, austinContext, subMenu,
					        "", 6, null, null).setType(1);

			int count=0;
			String[] colValue = new String[6];

			String html = "<table cellspacing=4>";

			for (int kx = 0; kx < readOnlyAttrKeys.size(); kx++)
			{
				// Lays the checkboxes out three per row: a row opens when count is a multiple of 3
				// and closes after every third cell, so count 0 opens a row and count 2 closes it.
				if (count % 3 == 0)
				{
					html = html + "<tr>";
				}
				html = html + "<td>";

				if (attributesInDB.containsKey((String)readOnlyAttrKeys.get(kx))) // preselect attibute in db
				{
					html = html + "<input type=checkbox name=cmd_file_attributes value=" + (String)readOnlyAttrKeys.get(kx)+ " checked>";
				}
				else // current attribute not in db
				{
					html = html + "<input type=checkbox name=cmd_file_attributes value=" + (String)readOnlyAttrKeys.get(kx)+ ">";
				}
				html = html + "</td><td width=60>";
				// Attribute keys are numeric strings used as node ids in the spec; a non-numeric
				// key makes parseInt throw, which the outer catch turns into the error page.
				html = html + ((INamed)(attSpec.getINode(Integer.parseInt((String)readOnlyAttrKeys.get(kx))))).getName();
				html = html + "</td>";

				if ((count+1) % 3 == 0)
				{
					html = html + "</tr>";
				}
				count++;
			} // for

			html = html + "</table>";
			row[ix++] = html;
			row[ix] = "";
		} // if
		else
		{
			// Read-only mode: each "|"-separated value is escaped and shown as one row of a
			// one-column table; an empty value shows "None Selected".
			StringTokenizer st = new StringTokenizer(fileAttribute, "|");
			if (st.hasMoreTokens())
			{
				TableBean attributeTable = new TableBean(null,
					        austinContext, subMenu,
					        "", 1, null, null, "width=\"60%\"");
				attributeTable.setType(1);
				while (st.hasMoreTokens())
				{
					String[] colValue = {htmlEscape(st.nextToken())};
					attributeTable.addRow(colValue);
				}
				row[ix++] = attributeTable.displayTable();
			}
			else
			{
				row[ix++] = "None Selected";
			}
			row[ix] = "";
		} // else

		// The same three-slot row array is refilled for each table row, with ix reset to 0 before
		// each one.
		table.addRow(row);

		ix = 0;
		row[ix++] = "Keywords";
		row[ix++] = "<textarea name=expr_entry rows=5 cols=50>"+ htmlEscape(String.valueOf(expression))+"</textarea>";
		row[ix++] = "";
		table.addRow(row);

		ix = 0;
		row[ix++] = "Regular Expression";
		// The flag is compared in upper case, so "true", "True" and "TRUE" all check the box.
		if ("TRUE".equals(regexpFlag.toUpperCase()))
		{
			row[ix++] = "<input type=checkbox name=regexp_flag value='TRUE' checked>";
		}
		else
		{
			row[ix++] = "<input type=checkbox name=regexp_flag value='TRUE'>";
		}
		row[ix] = "";
		table.addRow(row);

		// Display category mapped
		ix = 0;
		row[ix++] = "Categories Mapped To";

		// Reads every category mapped to this rule; each category id is looked up in the current
		// tree to show its name.
		GenCtgCmcCategmapCategories [] categories =
		    GenCtgCmcCategmapCategoriesTable.getByDetailId(
			    austinContext,
			    austinContext.getCompanyId(),
				cmdId);

		// display attributes mapped to cmd
		if (categories.length >= 1)
		{
			TableBean catTable = new TableBean(null,
				            austinContext, subMenu,
				            "", 1, null, null);
			catTable.setType(1);

			for (int k = 0; k < categories.length; k++)
			{
				int catId = categories[k].getCategoryId();
				String[] colValue = {
						((INamed)(cmTree.getCategory(catId))).getName()
				};

				catTable.addRow(colValue);
			}
			row[ix++] = catTable.displayTable();
		}
		else
		{
			row[ix++] = "None Selected";
		}

		// field showing the category picked in the tree
		String treeView = "Selected Category <br><input type=hidden name=cat_mod> <input name=cat_mod_name type=text width=40 value='' blur() onClick=blur()>";

		ButtonList bl2 = new ButtonList();
		bl2.addFirstButton(
		        UtilBean.getSubmitButtonJS(
				        austinContext,
						austinContext.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
						"add category",
						"onClick='add_category(); return false'", true));

		bl2.addSpace();
		bl2.addButton(
		        UtilBean.getSubmitButtonJS(
				        austinContext,
						austinContext.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
						"delete category",
						"onClick='del_category(); return false'", true));
		
		// The third column of the category row holds the picked-category fields and the add and
		// delete buttons.
		row[ix] = treeView + "<br>" + bl2.toString();
		table.addRow(row);

		out.println(table.displayTable());

		// The save button comes after the back link; its script checks the form before setting
		// doit to "submit_cmd".
		buttonList.addButton(
		        UtilBean.getSubmitButtonJS(
		                austinContext,
		                austinContext.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), 
		                "save rule", 
		                "onClick='submit_update_form(); return false'",
		                true)); 

        
out.print("\n\n    ");
out.print(String.valueOf(bl.getIntoForm()));
// These hidden fields carry the page's state across every post back. cat_mod_id stays empty until
// the add or delete script fills it.
out.print("\n        <input type=hidden name=doit value='");
out.print(htmlEscape(String.valueOf(doit)));
out.print("'>\n        <input type=hidden name=cmd_id value='");
out.print(String.valueOf(cmdId));
out.print("'>\n        <input type=hidden name=ctm_id value='");
out.print(String.valueOf(ctmId));
out.print("'>\n        <input type=hidden name=file_attribute value='");
out.print(htmlEscape(String.valueOf(fileAttribute)));
out.print("'>\n        <input type=hidden name=cat_mod_id>\n        <input type=hidden name=file_spec_id value='");
out.print(String.valueOf(fileSpecId));
out.print("'>\n        <input type=hidden name=cat_tree_id value='");
out.print(String.valueOf(catTreeId));
out.print("'>\n        <input type=hidden name=recenter_on value='");
out.print(htmlEscape(String.valueOf(recenterOn)));
out.print("'>\n        <input type=hidden name=refocus_ids value='");
out.print(htmlEscape(String.valueOf(refocusIds)));
out.print("'>\n        </form>\n\n        ");
	
		// for refocus tree
		StringTokenizer st = new StringTokenizer(refocusIds, "|");

		// Splits refocus_ids into the node ids to show expanded: "12|40|41" gives
		// {"12","40","41"}, and the default root id gives a single entry.
		String [] tokenList = new String [st.countTokens()];
		int i = 0;
		if (st.hasMoreTokens())
		{
			while (st.hasMoreTokens())
			{
				tokenList[i]= st.nextToken();
				i++;
			}
		}

				
out.print("\n\n    <script language=\"JavaScript\">\n\n\n        //================================================================================\n        //\n        // CatNode\n        //\n        //================================================================================\n\n        var cnList = new Array();\n\nfunction CatNode_toString()\n{\n    var s;\n\n\n    if (this.id == ");
// recenter_on is parsed to an int, or -1 if it is not a number. The node with that id gets the
// anchor name selected_category, which submit_refocus_form jumps to by adding "#selected_category"
// to the action.
out.print(String.valueOf(austin.util.StringUtils.checkInt(recenterOn, -1)));
out.print(")\n        s=\"<a href='' name=selected_category \"\n            else\n                s=\"<a href='' \";\n    s += \"onclick='sel_category(\\\"\"+this.id+\"\\\",\\\"\"+this.name+\"\\\"); return false'>\"+ this.name;\n    //alert(s);\n    return s;\n}\n\nfunction sel_category(id, name)\n{\n    var f = document.rule_detail_form;\n    f.cat_mod.value = id;\n    f.cat_mod_name.value = name;\n}\n\nfunction CatNode(flattened_attribs)\n{\n    var attribs_array = unflattenAttribs(flattened_attribs);\n\n    this.id               = attribs_array[\"id\"];\n    this.name             = attribs_array[\"name\"];\n    this.hasChildren      = attribs_array[\"hasChildren\"];\n    this.isLatest         = attribs_array[\"isLatest\"];\n\n    cnList[this.id] = this;\n\n    this.nbItems = 0;\n    this.parents = new Array();\n    this.children = new Array();\n    this.addChild = Node_addChild;\n    this.toString = CatNode_toString;\n    this.isLatest = (\"true\" == this.isLatest);\n    this.hasChildren = (\"true\" == this.hasChildren);\n}\n\n//\n//drill down category tree stuff\n//\nfunction submit_");
out.print("get_items_form(cnid)\n{\n    var f = document.rule_detail_form;\n    f.selected_category.value = cnid;\n    f.submit();\n}\n\nfunction submit_add_item_form(cnid)\n{\n    var cn = cnList[cnid];\n    var f = document.rule_detail_form;\n    f.add_item_to_category.value = cn.id;\n    f.submit();\n}\n\nfunction submit_refocus_form(cnId)\n{\n    var cn = cnList[cnId];\n    var f = document.rule_detail_form;\n\n    f.action+=\"#selected_category\";\n    f.recenter_on.value = cnId;\n    if (cn.hasChildren && (cn.children.length != 0))\n        deleteFromList(cnId);\n    else\n        addToList(cnId);\n    f.submit();\n}\n\n\nfunction addToList(cnId)\n{\n    var f = document.rule_detail_form;\n    var refocus_ids = f.refocus_ids.value;\n\n    f.refocus_ids.value = addToDelimited(refocus_ids, cnId);\n}\n\n\nfunction deleteFromList(cnId)\n{\n    var f = document.rule_detail_form;\n    var refocus_ids = f.refocus_ids.value;\n    f.refocus_ids.value = deleteFromDelimited(refocus_ids, cnId);\n\n    var cn = cnList[cnId];\n    for (var i = 0; i < cn.children.length; ++i)\n    {\n        deleteFromList(cn.children[i].id);\n    }\n}\n\n</script>\n\n\n    <p>\n    ");
out.print(String.valueOf(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Hierarchy Node List for Hierarchy '" + ((INamed)cmTree).getName() + "'", -1)));
out.print("\n    ");
out.print(String.valueOf(austinContext.getGUIContext().getLook().endParagraph()));
out.print("\n\n    ");
 // Returns script text that builds the category nodes; the document.write lines below use cnroot,
 // so that output must define it.
 String catNodejs = CategoryTreeView.displayDrillDown(austinContext, cmTree, tokenList); 
out.print("\n\n    <script language=\"JavaScript\">\n        ");
out.print(String.valueOf(catNodejs));
out.print("\n        document.write(\"<table cellspacing=0 cellpadding=0 border=0>\");\ndocument.write(displayDrillDownNode(cnroot, \"\", true, true));\ndocument.write(\"</table>\");\n</script>\n    <p>\n\n");
out.print("\n\n\n    <p>\n    ");
out.print(String.valueOf(buttonList));
out.print("\n\n");
// Before saving, the script requires either a posted attribute list or at least one checked box,
// plus a non-empty expression. Adding or deleting a category first requires the rule to have been
// saved (cmd_id not -1).
out.print("\n\n    <script language=\"JavaScript\">\n    // checkbox related stuff\n    function submit_update_form()\n    {\n        var f = document.rule_detail_form;\n        f.doit.value = 'submit_cmd';\n        if (f.file_attribute.value == \"\" && !isAtLeastOneCheckBoxChecked(f.cmd_file_attributes))\n        {\n            showError( 'You must enter file attributes for rule application.');\n            return;\n        }\n        if (f.expr_entry.value == \"\")\n        {\n            showError('You must enter an expression/rule.');\n            return;\n        }\n\n        f.submit();\n    }\n\nfunction add_category()\n{\n\n    var f = document.rule_detail_form;\n    if (f.cmd_id.value == -1)\n    {\n        showError(\"Rule has not been saved\");\n        return;\n    }\n    if (f.cat_mod.value == \"\")\n    {\n        showError('You must select a category.');\n        return;\n    }\n    f.doit.value = 'add_categ';\n    f.cat_mod_id.value = f.cat_mod.value;\n    f.submit();\n}\n\nfunction del_category()\n{\n\n    var f = document.rule_detail_form;\n    if (f.cmd");
out.print("_id.value == -1)\n    {\n        showError(\"Rule has not been saved\");\n        return;\n    }\n    f.doit.value = 'del_categ';\n    f.cat_mod_id.value = f.cat_mod.value;\n    f.submit();\n}\n\n\n\n</script>\n\n    ");
out.print(String.valueOf(table.displayForm(austinContext, fuzaoRequest, subMenu)));
out.print("\n\n    ");

out.print("\n");
out.print("\n");
out.print("\n");


out.print("\n\n\n<!-- start footer -->\n\n");
}
// Ends the body timing begun before the access check result was read, for both the warning and the
// full form.
austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));

        
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
 try{ 	// generates a time stamp used to track our page loading time

			// Stops the server timer started after the access check, adds its milliseconds to the
			// client performance string and records it for this page; any failure here is only
			// printed, so the footer still renders.
			perfTimer.stop();
		    out.println("sPerformance += \"[Server (ms): " + perfTimer.getDiff() + "]\";");

			// update the timer for this module
			AustinPerformance.update(subMenu, perfTimer.getDiff());
			
		}catch(Throwable allExc){ allExc.printStackTrace(); } 
out.print("\n// alert(sPerformance);\n</script>\n\n");

        // Bottom row of the current look, written for both valid and invalid access before the
        // closing tags.
        out.println (austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
        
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
 

//==========================================================
//                   footer.jsp.include                 |
//==========================================================


 }
catch (Throwable exc)
{
	// Default to redirecting to the error page
	String redirectExc = "<script language=\"JavaScript\">\n" +
			"top.document.location.href = \"" + Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
			                "</script>\n";
	// By default the error output is a script that sends the top window to the static error page;
	// it is replaced by the stack trace when exceptions are visible.
	String exceptionStack = "";
	try
	{
		// log anything that is not an AustinException
		if (! (exc instanceof AustinException) )
		{
		    // AustinException failures are not logged here; every other throwable is logged with
		    // its stack.
		    Logger.getLogger("jsp.footer").error("Not an AustinException", exc);
		}

		// if option to see the exceptions is on and this user is Austin, display exception details
		if (("true".equals(Configuration.getValue("exception_visible","")))
				    && (austinContext.isAustin()))
		{
			// Create a buffered stream to hold our stack trace
			CharArrayWriter buf = new CharArrayWriter(1000);
			// The stack trace is printed into a character buffer so it can be shown on the page.
			// That only happens when the "exception_visible" setting is "true" and isAustin() is
			// true; the redirect is then dropped.
			PrintWriter      buff = new PrintWriter(buf);

			// Create an IO Sream pipe so that we can read a String from the printStackTrace() method
			exc.printStackTrace(buff);

			String exceptionlog = buf.toString();
			exceptionStack =
					UtilBean.showError(austinContext, exceptionlog);

			buff.close();
			// drop redirection if we can display the exception
			redirectExc = "";
		} // if
	} // try
	catch (Throwable e2)
	{

	} // catch
	finally
	{
		// Runs even if building the message failed, so the browser always receives either the
		// stack trace, the redirect or both parts as they stand.
		out.println(exceptionStack + redirectExc);
	}

} // catch
finally
{
	try
	{
	    // Closes the page's database work, ends the "Page::" timing, then writes the performance
	    // log in its own transaction and commits it. On any failure it rolls back and logs, and
	    // the inner finally cleans up again.
	    austinContext.getDBContext().cleanUp();
	    austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
		austinContext.getDBContext().useTransaction();
	    austinContext.getPerfLog().dump();
		austinContext.getDBContext().commit();
	} // try
	catch (Throwable e2)
	{
	    austinContext.getDBContext().rollback();
		e2.printStackTrace();
	    Logger.getLogger("jsp.footer").error("Performance: rollback", e2);
	}
	finally
	{
	    austinContext.getDBContext().cleanUp();
    }

	// Pairs with registerJSP at the start; being in the finally block, it runs after success,
	// error and the access-denied warning alike.
	austin.util.FuzaoThread.unregisterThread();
} // finally

    // final thing, check for JSP forward
    if ((null != austinContext)
        && (null != austinContext.getGUIContext())
            && (austinContext.getGUIContext().isJSPForwardSet()))
    {
        // Builds a query string from the forward parameters, "?" before the first and "&" before
        // the rest: {a=1, b=2} gives "?a=1&b=2". HashMap iteration order decides which pair comes
        // first.
        StringBuffer forwardQS = new StringBuffer("");
        HashMap forwardParams = austinContext.getGUIContext().getJSPForwardParams();
        if ((null != forwardParams) && (forwardParams.size() > 0))
        {
            // have to build querystring
            int i = 0;
            for (Map.Entry e : (Set<Map.Entry>) forwardParams.entrySet())
            {
                String key = (String)e.getKey();
                String value = (String)e.getValue();
                if (i == 0)
                {
                    forwardQS.append("?").append(key).append("=").append(value).append("");
                }
                else
                {
                    forwardQS.append("&").append(key).append("=").append(value).append("");
                }
                i++;
            }
        }

		// Discards the buffered page output so only the forwarded page is sent; return stops the
		// closing output from being written.
		out.clear();
        pageContext.forward(austinContext.getGUIContext().getJSPForwardURL() + forwardQS.toString());
		return;
    }
// end final thing


//==========================================================
//                   login_footer.jsp.include                 |
//==========================================================


out.print("\n");
// Trailing line breaks from the page's closing sections; the outer catch pops back to the original
// writer before passing any throwable to the container's page-exception handling.
out.print("\n");
out.print("\n");


    } catch (Throwable t) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }
	}
}
