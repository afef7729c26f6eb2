/*
 * Serves the catalog search page inside a WebLogic page servlet. It first makes sure the session
 * holds an AustinContext, sends unauthenticated users to the login page, and checks the page
 * privilege. It then writes the page head, the session-timeout scripts and the breadcrumb path. A
 * SelectBeanManager steps the user through choosing a catalog, a search and a saved parameter set.
 * At sequence 4 with a valid catalog it renders either the attribute-criteria form or the
 * aggregate string/number form, and when the posted doit asks for it, it saves parameters or runs
 * the query and pages the results through ItemSetView. State shared across steps lives in the
 * session context and in SessionBeanBasket beans. A finally block closes the DB context, writes
 * the performance log and unregisters the thread; a forward URL set on the GUI context replaces
 * the output once the body finishes without an early return.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.BooleanBean;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.SearchBean;
import austin.austinBeans.SearchParametersBean;
import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCtgCatalogTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.screen.AggregateSearchParameters;
import austin.screen.Search;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCtg;
import austin.selectBeans.SelectSearch;
import austin.selectBeans.SelectSearchParameters;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.MultiTypeList;
import austin.util.SessionBeanBasket;
import austin.view.HTMLWidget;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.RadioInputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;
import austin.web.webobjects.validators.ConditionalValidator;
import austin.web.webobjects.validators.TypeValidator;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

import trigo_content.common.ItemDataSource;
import trigo_content.controls.AttributeSelectionCtrl;
import trigo_content.controls.CatalogAttrsCtrl;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.IDynamicSelection;
import trigo_content.view.ItemAction;
import trigo_content.view.ItemSearchView;
import trigo_content.view.ItemSetView;

import trigo_element.common.AttrValue;
import trigo_element.common.CategorySpecAttrib;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.IUnique;
import trigo_element.interfaces.IVersioned;
import trigo_element.view.AbstractEntrySearchView;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

/**
 * Static fields are shared by every request this servlet handles, so they hold only constants; all
 * per-user state comes from the session's AustinContext inside _jspService.
 */
public final class __cat_full_search extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
/**
 * Page resource id used as the key for every page lookup below: URL, page id, title, menu, access
 * flags, bookmark id and the user-activity log entry. Changing it moves the page to another menu
 * entry and privilege.
 */
static int subMenu = ResourceList.PAGE_OBJ_CAT_FULL_SEARCH;
static Logger logger = Logger.getLogger("jsp.cat_full_search");
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/cat_full_search.jsp#1 $";
static final String cvsTagName = "$Name:  $";

	/**
	 * Checks each listed page and include resource against the timestamp recorded for it and
	 * returns true at the first one the StaleChecker reports as changed, and false only when none
	 * has changed. The servlet context is cast to StaleChecker, so a context that does not
	 * implement it throws ClassCastException.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();

		Object deps[] = null;
		long loadedAt = 0L;

		if (sc.isResourceStale("/trigo_content/cat_full_search.jsp", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/trigo_content/cat_full_search_criteria_widget.jsp.include", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/trigo_content/cat_full_aggregate_search_criteria_widget.jsp.include", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Runs the same resource checks as _isStale against a supplied checker, so staleness can be
	 * tested without an instance; the two lists must name the same resources and timestamps.
	 */
	static public boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
		Object deps[] = null;
		long loadedAt = 0L;

		if (sc.isResourceStale("/trigo_content/cat_full_search.jsp", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/trigo_content/cat_full_search_criteria_widget.jsp.include", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/trigo_content/cat_full_aggregate_search_criteria_widget.jsp.include", 1130213831000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}
		if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Handles every GET or POST for the page: session context setup, login check, header, chooser,
	 * criteria form, search and results, then footer, cleanup and an optional forward.
	 */
	@SuppressWarnings("unused")
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		getServletConfig().getServletContext();
		     JspFactory     _jspxFactory = JspFactory.getDefaultFactory();
		     // The page context is bound to the session and buffered at 8192 characters with
		     // autoflush on; the out.clear() calls before each forward work only while nothing has
		     // yet been flushed from that buffer.
		     PageContext    pageContext  = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
		     JspWriter      out          = pageContext.getOut();
		     JspWriter      _jspx_out    = out;
		     // getSession(true) creates a session if none exists, so the context lookup below
		     // always has a session to read from and store into.
		     HttpSession    session      = request.getSession(true);

try {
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
		out.print("\n");
		out.print("\n\n");
		out.print("\n");
		out.print("\n\n\n\n\n");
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

// Do cache control for HTTP 1.0
response.setHeader("Pragma","no-cache");
    // Prevents caching at the proxy server
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

		out.print("\n\n");
		out.print("\n\n");

            // Sets the charset before any real content is written; only buffered newlines precede
            // it, so the response is not yet committed.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

		out.print("\n");

AustinContext ctx = null;

// Double-checked creation: the unlocked read is the fast path, and the second read under the
// session lock keeps two concurrent requests in one session from each creating and storing their
// own context.
ctx = (AustinContext) session.getAttribute("ctx");
if (ctx == null)
{
	synchronized(session)
	{
		ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null)
		{
		  ctx = new AustinContext();
                    session.setAttribute("ctx", ctx);
		    }
	}
}

		out.print("\n");

		// An unauthenticated user gets the validated request URI stored as the after-login target,
		// the buffered output cleared, and a forward to the login page. The return ends the
		// request before any of the page body, cleanup or finally blocks below run.
		if (((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() == false)
		{
			HttpServletRequest irequest = new FuzaoRequest(request);
    		String returlLogin = ctx.getGUIContext().validateGotoURL(irequest.getRequestURI());

            ctx.getGUIContext().setJSPForwardURL(returlLogin);

		out.print("\n");

		out.clear();
		pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));

	return;
		}
else
{
// This outer try owns the finally block that closes the DB context, ends the performance log and
// unregisters the thread; the inner try catches body failures and prints an error script.
try {
try {
	// Registers this page with FuzaoThread for the duration of the request; the matching
	// unregisterThread call sits in the finally block at the end of the page.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	FuzaoRequest request2 = new FuzaoRequest(request);

	// PERFORMANCE LOG
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

	// True only when the user lacks the page id with "__view" appended as an action and the page
	// is none of the exempt pages listed (privilege, sign-out, base company, renderer, workflow
	// step).
	boolean bNoPrivileges = ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&                // the Privilege Page
                              (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&                    // the Logout Page
							  (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) == false) &&
							  (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&             // the BASE Company Page
                              (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                              (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                              (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                             );
    // Pages flagged Austin-only are closed to any user for whom isAustin() is false, whatever
    // their view privilege.
    boolean bAccessRestriction2 =  ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

	// help pages stay accessible
	if ( (bNoPrivileges || bAccessRestriction2) && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
	{
		ctx.setValid(false);
	}

	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	// Company id of the current context, kept for the activity log where Austin users are logged
	// under it.
	int imCompanyId = ctx.getCompanyId();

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
		out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

                /*
				** PERFORMANCE
				*/
				AustinTimer austinTimer = new AustinTimer();

				// A locale parameter is split on "_" into at most language, country and variant.
				// Example: "fr_CA" gives language fr, country CA and an empty variant; tokens
				// after the third are ignored, and an empty value yields a locale of three empty
				// strings.
				if ( null!=request2.getParameter("locale")) {
		        String locale = request2.getParameter("locale");
          	  	String language = "";
          	  	String country = "";
          	  	String variant = "";

	  	 		StringTokenizer st = new StringTokenizer(locale, "_");
        	 	if (st.hasMoreTokens()) {
          	    	language = st.nextToken();

           	  		if (st.hasMoreTokens()) {
           	   			country = st.nextToken();

				        if (st.hasMoreTokens()) {
           	   				variant = st.nextToken();
              			}
           	  		}
	 	     	}
	 	     	ctx.getLocaleContext().setLocale(new Locale(language,country,variant));
			}

			/*
			* If activity log is defined then log user's activity.
			*/
			Date date = null;
			// Only bit 0 of the user's log flag controls activity logging: a flag of 3 gives 3 & 1
			// = 1 and logs, a flag of 2 gives 0 and does not.
			int logFlagB = ((IUserData)ctx.getSecurityContext()).getLogFlag() & 1;
			if(logFlagB == 1)
			{
				date = new Date();
				int userID = ((IUserData)ctx.getSecurityContext()).getUserId();
				// Austin users are logged against the company currently selected in the context,
				// other users against their own company; one row is inserted per page view, keyed
				// by this page's id.
				int logCompanyId = ctx.isAustin()?imCompanyId:((IUserData)ctx.getSecurityContext()).getCompanyId();
				int activityId = subMenu;
				GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity( userID, logCompanyId, activityId, date ) );
			}

 ctx.getLocalContext().setPage(subMenu);

	// PERFORMANCE LOG
	ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

	// A display_look parameter rebuilds the look before the stylesheet is written a few lines
	// below, so the preview already applies to this response.
	if (null!=request2.getParameter("display_look")) {
		// user builds a look so he can preview it
		ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
	}

		out.print("\n\n\n<html>\n<head>\n<title>");
		out.print(Tools.displayTitle(ctx,subMenu));
		out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
		out.print(Const.CHARSET_VALUE);
		out.print("\">\n\n");
		out.print(UtilBean.getHeadFont());
		out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

            /*
			** menu4 JS
			*/

		out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

		out.print("\n\n");
  out.print(ctx.getGUIContext().getLook().getStyleSheet());
		out.print("\n\n");
  out.print(UtilBean.getAppFont(ctx));
		out.print("\n\n");
// Read as seconds, since the script multiplies by 1000 for milliseconds and divides by 60 for
// minutes; checkInt falls back to 1800 when the setting is absent or not a number. With 1800,
// warningInterval is 300, the timers fire after (1800 - 300) * 1000 = 1500000 ms, and the prompt
// says 5 minutes.
int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// the session warning is shown one sixth of the interval before time-out
int warningInterval = maxInactiveInterval / 6;
		// Two timer paths: IE4 submits a hidden-iframe form to reset the session, other browsers
		// open a small popup that asks and submits. When the last post is more recent than the
		// threshold, each timer reschedules itself for the remaining time instead of prompting.
		out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
		out.print(warningInterval/60);
		out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
		out.print(warningInterval/60);
		out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
		out.print((maxInactiveInterval - warningInterval)*1000);
		out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
		out.print(UtilBean.getToolbarPos(ctx));
		out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        /*
		*** BEGIN Composite Menu
		*/

		StringBuffer pathString = new StringBuffer();
		// The breadcrumb is built back to front: the current page's cell comes first, and each
		// ancestor's linked cell plus a separator is prepended in front of what has been built.
		// For a page C under B under root A the row reads A, B, C, with C bold and not linked.
		StringBuffer aString = new StringBuffer();

		TopMenu2 menu = ctx.getMenu(subMenu);
		IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

		pathString.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
		aString.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
		aString.append("<b><font color='#111111'>");
		aString.append(menu.getMainPageName(ctx));
		aString.append("</font></b></td>");

		while (menu.getParentMenu()!=null) {
   			menu = menu.getParentMenu();
			// The root menu, which has no parent, shows its own name; every other ancestor shows
			// the name of its main page.
			String menuName = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
		    // Holding the old buffer in temp and starting a fresh one is what lets the ancestor's
		    // cells be written before the cells already collected.
		    StringBuffer temp = aString;
		    aString = new StringBuffer();
			aString.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
			aString.append(ctx.getPageURL(menu.getMainPageId()));
			aString.append("'><b><font color='#111111'>");
			aString.append(menuName);
			aString.append("</font></b></a></td>");
			aString.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
        	aString.append(temp);
      	}
		pathString.append(aString);
      	pathString.append("</tr></table>");

		out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

		// Add to bookmarks
		if (ctx.getPageAddFlag(subMenu)) {

			String bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
				"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
				ctx.getPageTitle(subMenu) + "</td></a>";

			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print(ctx.getPageId(subMenu));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(subMenu);
			out.print("', '");
			out.print(austin.util.StringUtils.escapeForJS(bookmarkLink));
			out.print("');\n           }\n        }\n    }\n");

		}

		// Writes the breadcrumb into the parent document's path_of_active_page element, when the
		// page sits in a parent window that has one.
		out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
		out.print(pathString.toString());
		out.print("\";\n    }\n}\n\n</script>\n\n");

        /*
		*** END Composite Menu
		*/

  // PERFORMANCE LOG
	ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
	// Header timing ends and body timing begins here; the body entry is closed just before the
	// footer script.
	ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

	// An invalid context shows only the warning, then setValid(true) resets the flag on the
	// session-wide context so the next request is judged afresh.
	if (ctx.isValid() == false)
	{
  		 out.println(ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
   		 out.println("You do not have privilege to access this page.<br>");
  		 out.println(ctx.getGUIContext().getLook().endParagraph());
		 ctx.setValid(true);
		} else {

		out.print("\n");
		out.print("\n");
      // getListOfItems merges the visible checkboxes into the list already carried in
      // pipe_delim_item_ids, adding checked and removing unchecked ids, so selections made on
      // other result pages survive paging. The remove, bulk edit and bulk clone submitters all
      // refuse to submit an empty list.
      out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError('You must select at least one item.');\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_d");
		out.print("elim_item_ids.value = ids;\n        var msg = 'Are you sure you want to delete the selected item(s) ?';\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form()");
		out.print(" {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n   ");
		out.print(" var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, ite");
		// The category popup calls postRes back with the chosen categories; postRes turns
		// action_name copy, move and recategorize into cp_items, mv_items and recategorize_items,
		// blocks a copy with no categories, and asks for extra confirmation before a move that
		// would uncategorize the items.
		out.print("m_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
		out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY));
		out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert('No categories selected!  A copy will not do anything!');\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) {\n        msg = 'No categories selected. Are you sure you want to UNCATEGORIZE all these items in this hierarchy?';\n    } else {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value =");
		out.print(" 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"You must select an item to be added\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr +");
		out.print("= check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
  out.print("\n\n");

        // Form object for the aggregate branch; its controls are registered only there, but its
        // hidden fields are also appended to the back-link state when aggregate results are shown.
        Form form = new Form(ctx, "full_aggregate_search_form");
        String message = "";
        String errorMessage = "";

        CatalogBean ctgBean = SessionBeanBasket.getCtg(ctx);
        SessionBeanBasket.getPkSpec(ctx);

		SearchBean searchBean = SessionBeanBasket.getSearch(ctx);
		SearchParametersBean searchParams = SessionBeanBasket.getSearchParametersBean(ctx, searchBean, ctgBean);
		BooleanBean booleanBean = SessionBeanBasket.getBooleanBean(ctx);
		// Forced to "false" on every request before it is read further down, so the criteria view
		// is built with lookup attributes hidden.
		booleanBean.setName("false");
		booleanBean.setType("Show Lookup Attributes");

        SelectSearch searchWidget = new SelectSearch(ctx,searchBean);

        // doit drives what happens at sequence 4: "full_search" or "full_aggregate_search" runs or
        // saves a search, and an empty value only redisplays the forms.
        String intent = austin.util.StringUtils.checkString(request2.getParameter("doit"),"");
        String cur_seq = austin.util.StringUtils.checkString(request2.getParameter("save_search_parameters"),"");
		String search_parameters_name = austin.util.StringUtils.checkString(request2.getParameter("search_parameters_name"),"");
		// The name round-trips through HTML-escaped fields and the entity-escaped bookmark string,
		// so entities are undone here before it is used as a key.
		search_parameters_name = austin.util.StringUtils.unescapeEntities(search_parameters_name);
        int ctgId = Checks.checkCatalogId(request2.getParameter("ctg_id"));

        Object secObject = null;
        secObject = ((ISecurityAccessHandler)ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__search);

        SelectCtg ctgWidget = new SelectCtg(ctx, ctgBean, secObject);
		ctgWidget.setLkpIncluded(true);
		SelectSearchParameters searchParamsWidget = new SelectSearchParameters(ctx, searchParams);
		// On a search submit that also asks to save, the parameter set is named before the chooser
		// widgets are built around it.
		if(intent.equals("full_search") || intent.equals("full_aggregate_search")){
				if("true".equals(cur_seq))
				{
					searchParams.setName(search_parameters_name);
				}
		}

        // The array order sets the chooser steps (catalog, search, parameter set); getIndexForBean
        // compares the sequence against these positions.
        ISelectBean[] subBeans = { ctgWidget,searchWidget,searchParamsWidget};
        SelectBeanManager sbm = new SelectBeanManager(ctx,
                                                        request2,
                                                        subMenu,
                                                        "Back to Search" ,
                                                        "" ,
                                                        false,
                                                        subBeans);

		// Stays true when no well-formed catalog id is posted; it becomes false only for a
		// well-formed id that has no catalog row for the current company.
		boolean validCtgId = true;

        if (Checks.isCatalogIdValid(ctgId)) {

            // Make sure we have the same ctgId
			if (GenCtgCtgCatalogTable.getById(ctx, ctx.getCompanyId(), ctgId) == null) {
                validCtgId = false;
            }
            else {
                ctgBean.setBean(ctx.getCatalogMgr().getCatalogById(ctgId));

                // now we're done choosing ...
                sbm.setSequence(4);
                searchBean.setBean(0);
				if(!search_parameters_name.equals("")){
					searchParams.setName(search_parameters_name);
					searchParams.fromDb(ctx);
                }
            }
        }
		// choose is true while the chooser has not passed the parameter-set step. After it, a
		// basic search shows the parameter-set widget and a non-basic one hides it and jumps to
		// sequence 4.
		boolean choose = sbm.getSequence() <= sbm.getIndexForBean(searchParamsWidget);
		boolean isBasic = 0==searchBean.getSearchType();
		if(!choose && isBasic)
        {
			sbm.showBean(sbm.getIndexForBean(searchParamsWidget));
		}
		else{
			sbm.hideBean(sbm.getIndexForBean(searchParamsWidget));
		}
		if(!choose && !isBasic){
			sbm.setSequence(4);
		}
		// Hidden fields replayed by the back link: sequence 5 plus the current doit; the result
		// display and the search forms append their own fields before the link is recorded.
		StringBuffer tiHiddens = new StringBuffer(4096);
		tiHiddens.append("<input type=hidden name=sequence value=5>");
		tiHiddens.append("<input type=hidden name=doit value=\"" + austin.util.StringUtils.escapeForHTML(intent) + "\">");

        StringBuffer sb = new StringBuffer(5000);
        // get back link so that we can retrieve the latest version
		BackLink backlink = new BackLink(request2);

		ButtonList buttons = new ButtonList();
		ButtonList itemPtrButtons = new ButtonList();

        buttons.addButton(ctx,backlink);

        // Permission defaults before a catalog is known; only search starts out allowed.
        boolean bCanView = false;
        boolean bCanModify = false;
        boolean bCanDelete = false;
        boolean bCanSearch = true;

        int UserId = ((IUserData)ctx.getSecurityContext()).getUserId();
		int companyId = ctx.getCompanyId();
        // Any search submit forces sequence 4, whatever sequence value the form posted, for
        // example the 2 in full_search_form.
        if(intent.equals("full_search") || intent.equals("full_aggregate_search")){
        	sbm.setSequence(4);
		}
		/*
		** Determine if user can view/modify/delete items
		*/
        if (sbm.getSequence() >= 2) {

            ICatalog ctg = ctgBean.getBean();
            boolean bIsModifiable = ctg.isModifiable();

			if (!ctg.isLkp()) {
				int companyGroupId = ((IContainer)ctg).getObjectGroupId();

				if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__modify_items, companyGroupId)) {
	                // Modify or delete rights on a catalog that is not modifiable fall back to
	                // view only; for example, a user with Catalog__modify_items on such a catalog
	                // gets bCanView true and bCanModify false.
	                if (bIsModifiable) {
	                    bCanModify = true;
	                } else {
	                    bCanView = true;
	                }
				}

				if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__delete_items, companyGroupId)) {
	                if (bIsModifiable) {
	                    bCanDelete = true;
	                } else {
	                    bCanView = true;
	                }
	        	}

				if (((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__view_items, companyGroupId)) {
	                bCanView = true;
    	        }

				if (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__search, companyGroupId)) {
	                bCanSearch = false;
    	        }
			} else {
				// Lookup catalogs skip the group checks: modify and delete follow modifiability
				// alone, and view and search stay allowed.
				if (bIsModifiable)
				{
					bCanModify = true;
					bCanDelete = true;
				}
				bCanView = true;
			}
        } else {
            bCanView = true;
			bCanSearch = true;
        }
        // Without search rights only the message is printed; the chooser and forms are skipped,
        // but the back link and buttons below are still written.
        if(!bCanSearch){
	                             out.println(UtilBean.showResult(ctx,"You do not have enough privileges " +
                                                        "to perform a search on this catalog."));
		}
		else{

      out.print("\n        ");
      out.print(sbm.render(subMenu,"Search",""));
      out.print("\n\n        ");
 // Criteria and results appear only with a valid catalog at sequence 4; earlier steps show just
 // the chooser rendered above.
 if (validCtgId && sbm.isCurrentSequence(4)) {

				ICatalog catalog = ctgBean.getBean();
				boolean isLookup = catalog.isLkp();

                // Pending item actions in the request are processed and reported before the search
                // query below is built.
                out.println(ItemAction.doAction(request2,ctx));
                // The rule from the previous search, carried in d_rule, is written back into the
                // criteria form so a re-post keeps it.
                String rule = austin.util.StringUtils.checkString(request2.getParameter("d_rule"),"");
                Search hsr = new Search();
				AbstractEntrySearchView searchView = null;
				boolean isShowLookupAttrs = "true".equals(booleanBean.getName());
				if (sbm.isCurrentSequence(4)) {
				// A search bean value of 0 selects the attribute-criteria form; any other value
				// selects the aggregate string/number form.
				if (searchBean.getBean().intValue()==0)
				{
					ctx.getPerfLog().begin("Include::cat_full_search_criteria_widget");

      out.print("\n");
      out.print("\n");
      // full_search_form posts back to this page with doit=full_search and an anchor at #results.
      // The save-parameters script copies the typed name into the hidden fields and sets
      // save_search_parameters to 'true', which the server reads as cur_seq.
      out.print("\n\n<script>\n\nfunction submit_save_as_dynamic_selection_form()\n{\n    var formObj = document.save_as_dynamic_selection_form;\n    formObj.submit();\n    return true;\n}\n\nfunction submit_save_search_parameters_form()\n{\n    var s = checkText(document.search_parameters_add_form.add_option, 'Search Parameter Set Name');\n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n    var formObj = document.full_search_form;\n    formObj.search_parameters_name.value = document.search_parameters_add_form.add_option.value;\n    formObj.save_search_parameters.value = 'true';\n    //if (check_full_search_form())\n    {\n        document.full_search_form.submit();\n    }\n    return false;\n}\n\n</script>\n\n\n\n\n<form method='post' name='full_search_form' action=\"");
      out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
      out.print("#results\">\n<input type='hidden' name='doit' value='full_search'>\n<input type='hidden' name='sequence' value='2'>\n");
      out.print(backlink.getIntoForm());
      out.print("\n");

                        Form searchForm = new Form(ctx,"full_search_form");
						// The criteria view builds one row of controls per attribute, and
						// populateCtrls refills them from the request so the entered values
						// survive each round trip.
						searchView = new ItemSearchView(ctx, catalog, "full_search_form", searchForm, request2, searchParams, isShowLookupAttrs);
						searchView.getForm().populateCtrls(request2);
            String headers[] = {
                                "<map title=\"Specify Which Attribute Values to Perform Search On\">Include</map>",
                                "<map title=\"Attribute's Name\">Attribute</map>",
				"<map title=\"Check to Negate Condition\">Negation</map>",
                                "<map title=\"Predicate the Search Data\">Predicate</map>",
                                "<map title=\"Specify Data to Search For\">Data</map>",
                            };
			// Five columns, matching the header array; the rows come from the search view's data
			// source.
			TableBean bean = new TableBean (null, ctx,subMenu,"Search Criteria",headers.length,headers, null, "");
			bean.setMsgIfEmpty("No search parameters.");

			bean.setDataSource(searchView.getDataSource());

      out.println(bean.displayTable());
 searchView.getForm().setName("full_search_form");
      out.print("\n    ");
      // Preselected attributes travel in the search_attributes hidden field in both this form and
      // add_attr_form, so adding an attribute keeps the ones already chosen.
      out.print(searchView.getPreselectedAttribsHiddenForm(ctx, "search_attributes"));
      out.print("\n    <input type=hidden name='d_rule' value=\"");
      out.print(austin.util.StringUtils.escapeForHTML(rule));
      out.print("\">\n    <input type=hidden name='search_parameters_name' value=\"\">\n    <input type=hidden name='save_search_parameters' value=\"\">\n\n</form>\n\n");

					// add_attr_form posts sequence 4 without a doit, so the page only redisplays
					// the criteria with the new attribute and runs no search.
					out.println("<form method='post' name='add_attr_form' onsubmit='return true;' action='" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_FULL_SEARCH) + "'>");
					out.println("<input type='hidden' name='sequence' value='4'>");
					out.println(searchView.getPreselectedAttribsHiddenForm(ctx,"search_attributes"));
					out.println(backlink.getIntoForm());
					out.println("<p>");
          Form searchAttrForm = new Form(ctx,"add_attr_form");
          out.print(searchForm.getHidden());
          // The attribute picker is offered only for non-lookup catalogs; its event handler calls
          // addAttribute, which checks a hidden control for text before submitting.
          if(!isLookup){
            AttributeSelectionCtrl attrCtrl = new AttributeSelectionCtrl(ctx,"add_attr_val",catalog,searchAttrForm,"Selected Search Attribute",
							DynamicRuleTypeEnum.SELECTION_RULE_ENUM,true,true,true);
            searchAttrForm.addCtrl(attrCtrl.getCtrl());
						attrCtrl.addJSEventHandler(3, new JSEventHandler("addAttribute(" + attrCtrl.getJSHandle() + ")"));
						out.println(attrCtrl.toString());
          }
					out.println("<p>");
					out.println("</form>");
                    buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), "onClick='if(check_full_search_form()){document.full_search_form.submit();}return false'",true));
                    // The save-as-dynamic-selection button is offered only after a completed full
                    // search on a non-lookup catalog, which is the only case in which the
                    // save_as_dynamic_selection_form it submits is written below.
                    if(intent.equals("full_search") && !catalog.isLkp() && !"true".equalsIgnoreCase(cur_seq))
					{
						buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SAVE_AS_DYNAMIC_SELECTION), "onClick='submit_save_as_dynamic_selection_form(); return false'",true));

					}
					if(!catalog.isLkp())
					{
						// The name field sits in its own small form; the save button's script
						// copies its value into full_search_form before submitting.
						buttons.addButton("\n<table border=0 cellspacing=0><form name=search_parameters_add_form>\n<tr><td valign='middle'>&nbsp;<b>Name</b>:</td><td valign='middle'><input type=text class=form name=add_option size=20 maxlength=100 value=\"" + austin.util.StringUtils.escapeForHTML(search_parameters_name) + "\"></td></tr>" +
							 "\n" + "</form></table>");
						buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SAVE_SEARCH_PARAMETERS), "onClick='submit_save_search_parameters_form();return false'",true));
					}

      out.print("\n\n<script language=\"JavaScript\">\n\n    function addAttribute(ctrlHandle)\n    {\n\n        if(ctrlHandle.type == \"hidden\")\n        {\n            var s = checkText(ctrlHandle, 'Add Search Attribute');\n\n            if(s != \"\")\n            {\n                showError(s);\n                return;\n            }\n        }\n\n        document.forms.add_attr_form.submit();\n    }\n\n    ");
      out.print(searchForm.getJSValidationCode());
      out.print("\n</script>\n\n\n");

					ctx.getPerfLog().end("Include::cat_full_search_criteria_widget");

				}
				else
				{
					// Aggregate stuff

					ctx.getPerfLog().begin("Include::cat_full_aggregate_search_criteria_widget");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n");
      // The client check needs one include radio selected, a search string for it, and at least
      // one attribute picked. Index 0 is the string row and 1 the number row, following the order
      // in which the rows are added to the table below.
      out.print("\n\n<script>\n\n\n\nfunction submit_full_aggregate_search_form_button()\n{\n   var f = document.full_aggregate_search_form;\n\n   var cb = f.include;\n   var length = getLength(cb);\n   var selected = -1;    \n   for (var i = 0; i < length; i++)\n   {\n       if(getObject(cb, length, i).checked == true)\n       {\n           selected = i;    \n       }      \n   } \n   if (selected == -1)\n   {    \n       showFormError('No checkboxes selected; at least one attribute must be specified in aggregate_search.');\n       return false;\n   }\n\n   if (selected == 0 && f.string_search_string.value == \"\")\n   {\n       showFormError('No search string specified');\n       return false;\n   }\n\n   if (selected == 1 && f.number_search_string.value == \"\")\n   {\n       showFormError('No search string specified');\n       return false;\n   }\n\n   var b_any_selected = false;\n   var ctg_level = f.catalog_level_attributes;\n   var cat_level = f.category_level_attributes;\n   if ((ctg_level != null) && (!b_any_selected))\n   {\n       b_any_selected = anyOptionsSel");
      out.print("ected(ctg_level);\n   }\n   if ((cat_level != null) && (!b_any_selected))\n   {\n       b_any_selected = anyOptionsSelected(cat_level);\n   }\n   if (!b_any_selected)\n   {\n       showFormError('No attributes selected; at least one attribute must be selected to search on.');\n       return false;\n   }\n\n   f.submit();\n   return true;         \n}\n\n\nfunction save_as_dynamic_selection_form()\n{\n    var formObj = document.save_as_dynamic_selection_form\n    formObj.submit();\n    return true;\n}\n</script>\n\n\n\n<form method='post' name='full_aggregate_search_form'\n      action=\"");
      out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
      out.print("#results\">\n<input type='hidden' name='doit' value='full_aggregate_search'>\n");
      out.print(backlink.getIntoForm());
      out.print("\n\n");

			CatalogAttrsCtrl catalogLevelCtrl = new CatalogAttrsCtrl(
				ctx,
				(CategorySpecAttrib[]) CategorySpecAttrib
					.getCtgSpecAttribs(ctx, catalog, false, false)
					.toArray(new CategorySpecAttrib[0]),
				"catalog_level_attributes",
				2,
				false);

			CatalogAttrsCtrl categoryLevelCtrl =
				new CatalogAttrsCtrl(
					ctx,
					(CategorySpecAttrib[]) CategorySpecAttrib
						.getCategorySpecAttribs(
							ctx,
							catalog,
							false,
							false)
						.toArray(new CategorySpecAttrib[0]),
					"category_level_attributes",
					2,
					false);
			TextInputCtrl stringSearchCtrl = new TextInputCtrl(ctx, "string_search_string", "", 40);
			SelectInputCtrl stringPredCtrl = HTMLWidget.getPredicateWidgetForType(
				ctx,
				BasicTypeEnum.STRING_ENUM,
				"string_search_string_pred",
				"",
				!catalog.isLkp());
			// Both radios share the name "include", so at most one of string_checked or
			// number_checked is posted; those values are what the aggregate search reads back.
			RadioInputCtrl stringCB = new RadioInputCtrl(
				ctx,
				"include",
				"string_checked",
				false);

			TextInputCtrl numberSearchCtrl = new TextInputCtrl(ctx, "number_search_string", "", 40);
			SelectInputCtrl numberPredCtrl = HTMLWidget.getPredicateWidgetForType(
				ctx,
				BasicTypeEnum.NUMBER_ENUM,
				"number_search_string_pred",
				"",
				!catalog.isLkp());
			RadioInputCtrl numberCB = new RadioInputCtrl(
				ctx,
				"include",
				"number_checked",
				false);

			// The number check runs only when the number radio is selected, so text in the unused
			// number box does not block a string search.
			numberSearchCtrl.addValidator(
				new ConditionalValidator(
					numberCB,
					new TypeValidator(
						numberSearchCtrl,
						BasicTypeEnum.NUMBER_ENUM,
						"The search value specified must be a number.")));

			// Register controls
			form.registerCtrls(
				new InputCtrl[] {
					catalogLevelCtrl,
					categoryLevelCtrl,
					stringSearchCtrl,
					stringPredCtrl,
					stringCB,
					numberSearchCtrl,
					numberPredCtrl,
					numberCB});

			// Refills the registered controls from the request so the chosen attributes, strings
			// and predicates stay set after a search.
			form.populateCtrls(request2);

			TableBean table = new TableBean(null, ctx,subMenu,"Aggregate Search Criteria",1,null, null, "");
			table.setMsgIfEmpty("No search parameters.");

			table.addRow(
				new String[] {
					"<table>        <tr align=\"left\"><td colspan=2 >Select catalog level attributes to include in search</td></tr>                   <tr align=\"left\"><td colspan=2>" + catalogLevelCtrl + "</td></tr>"
						+ "           <tr align=\"left\">"
						+ "                "
						+ "                <td align=\"left\">" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SELECT_ALL),
									  "onclick=\"SelectInputCtrl_selectAllOptions(document.full_aggregate_search_form.catalog_level_attributes);return false;\"",true)
									  +  "</td><td align=\"left\" width=\"100%\">"
							           + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_CLEAR_ALL),
									  "onclick=\"SelectInputCtrl_clearAllOptions(document.full_aggregate_search_form.catalog_level_attributes);return false;\"",true)
									  +" </td>"
						+ "           </tr>"
						+ "        </table>"},
				new int[] {4});
			// The category-level row is added only when the catalog has category-level attributes.
			if (!categoryLevelCtrl.isEmpty()) {
				table.addRow(
					new String[] {
						"         <table>        <tr align=\"left\"><td colspan=2>Select category level attributes to include in search</td></tr>           <tr align=\"left\"><td colspan=2>" + categoryLevelCtrl + "</td></tr>"
							+ "           <tr align=\"left\">"
							+ "                <td align=\"left\">" + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SELECT_ALL),
									  "onclick=\"SelectInputCtrl_selectAllOptions(document.full_aggregate_search_form.category_level_attributes);return false;\"",true)
									  +  "</td><td align=\"left\" width=\"100%\">"
							           + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_CLEAR_ALL),
									  "onclick=\"SelectInputCtrl_clearAllOptions(document.full_aggregate_search_form.category_level_attributes);return false;\"",true)
									  +" </td>"
							+ ""
							+ "           </tr>"
							+ "         </table>"},
					new int[] {4});
			}

			table.addHeader(
				new String[] {
					"Type",
					"Data",
					"Predicate",
					"Select"});

			table.addRow(
				new String[] {
					BasicTypeEnum.STRING_ENUM.toString(ctx),
					stringSearchCtrl.toString(),
					stringPredCtrl.toString(),
					stringCB.toString()});
			table.addRow(
				new String[] {
					BasicTypeEnum.NUMBER_ENUM.toString(ctx),
					numberSearchCtrl.toString(),
					numberPredCtrl.toString(),
					numberCB.toString()});

                        // The search button runs the form's generated check function first and
                        // calls the aggregate submitter only when it returns true.
                        buttons.addButton(
							UtilBean.getSubmitButtonJS(
								ctx,
								ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),
								"onClick='if("+form.getJSCheckFunction() +") "+
								"submit_full_aggregate_search_form_button(); return false'",
								true));
            table.dontSort();
			out.println("<p><p>"+table.displayTable());

      out.print("\n</form>\n\n<script language=\"JavaScript\">\n");
      out.print(form.getJSValidationCode());
      out.print("\n</script>\n");
      out.print("\n\n");

	ctx.getPerfLog().end("Include::cat_full_aggregate_search_criteria_widget");

				}
				}
                // otherwise we have finished prerequisites and can go do the real search work
                int catId = ((IUnique)catalog).getId();
                int catVersion = ((IVersioned)catalog).getVersionId();

                String rule_name = "selection for search at: " +
                ctx.getDateContext().addDateForDisplay(new Date()).toString();
                // Three outcomes: a save request stores the parameter set and runs no search,
                // otherwise full_search runs the criteria query and full_aggregate_search the
                // aggregate query.
                if(intent.equals("full_search") || intent.equals("full_aggregate_search")){

           		    if("true".equals(cur_seq)){
           		    	// The save runs in a transaction that is committed when the parameters are
           		    	// written and rolled back on any exception; an empty set is refused with
           		    	// an error message instead of being saved.
           		    	ctx.getDBContext().useTransaction();

					    searchParams.setName(search_parameters_name);
           		    	searchView.populateSearchParameters(searchParams);
						try
						{
							if (searchParams.getNumberOfSearchParameters() > 0)
							{
								searchParams.toDB(ctx);
								ctx.getDBContext().commit();
		           		    	message += "Search parameters [" + austin.util.StringUtils.escapeForHTML(search_parameters_name) + "] saved successfully.";
							}
							else
							{
		           		    	errorMessage += "An empty list of search parameters can not be saved.";
							}
						}
						catch(Exception e)
						{
							ctx.getDBContext().rollback();
							e.printStackTrace();
		           		    errorMessage += "Search parameters [" + austin.util.StringUtils.escapeForHTML(search_parameters_name) + "] could NOT be saved.";
						}
					}
        		    else if (intent.equals("full_search")){
				// Builds the query from the checked attributes, takes its translated rule, and
				// wraps a dynamic selection in an ItemDataSource. An AustinException prints an
				// error and returns, which skips the footer and any forward, though the outer
				// finally still runs.
				ctx.getPerfLog().begin("Doit::full_search");

					IDynamicSelection selection = null;
					ItemDataSource source = null;

						try {
							hsr.buildSelectQuery(ctx,searchView.getCheckedAttributes());
							rule= hsr.getTranslatedRule();
							selection = ctx.getCatalogMgr().buildDynamicSelection(ctx, catalog, rule_name, rule);
							source = new ItemDataSource(ctx, selection);
						} catch (AustinException e) {
					    	e.printStackTrace();

							out.println("Error in executing query.");
							return;
						}

      out.print("\n\n                        <form method=post name=save_as_dynamic_selection_form action='");
      out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC));
      out.print("'>\n                        <input type=hidden name=doit value='save_search_as_selection'>\n                        <input type=hidden name=rule_name value='");
      out.print(rule_name);
      out.print("'>\n                        <input type=hidden name=d_rule value=\"");
      out.print(austin.util.StringUtils.escapeForHTML(rule));
      out.print("\">\n                        <input type=hidden name=selection_id>\n                        <input type=hidden name=ctg_id value='");
      out.print(catId);
      out.print("'>\n                        <input type=hidden name=selection_id_is_doc_store_path value='false'>\n                        <input type=hidden name=ctg_version value='");
      out.print(catVersion);
      out.print("'>\n                        </form>\n\n                        <a name=\"results\"></a>\n\n                        ");

				// A failure in size() is shown as an error and leaves size at 0, so the
				// empty-results table is printed.
				String list_label = "";
								int size =0;
				try {
													size = source.size();
										} catch (Exception e) {
													e.printStackTrace();
													out.println(UtilBean.showError(ctx,e.toString()));
								}

								// Paging: start comes from repaginate_start_at_row (default 1) and
								// is bumped by one unless it is 1. With a page size of 20 and 35
								// rows, "20" gives start 21 and end 35 ("items 21-35 of 35"); "40"
								// gives start 41 and end 35, which resets to 1-20. A non-numeric
								// value throws, and the outer catch turns that into the error
								// page.
								if (source != null && size > 0) {
													tiHiddens.append(searchView.getForm().getHidden());
													String start_at_row = austin.util.StringUtils.checkString(request2.getParameter("repaginate_start_at_row"), "1");
													int rows = source.size();
					int window_size = ItemSetView.getPageSize(ctx, catalog);
					int start = Integer.parseInt(start_at_row);

					//to lead from 1 to 21 for 20 rows and so on:
					if (start != 1)
						start+=1;

					int end = start + window_size-1;

					//the last page ends at the last row
					if (rows-start < window_size-1)
						end = rows;
					//start row is past the end, reset to first page
					if (end < start) {
						start = 1;
						end = Math.min(window_size, rows);
					}
					source.getItemIdSource();
					list_label = "Results (items "+start+"-"+end+" of "+rows+")";
					StringBuffer scrollerHtml = new StringBuffer(4096);
					StringBuffer javascriptHtml = new StringBuffer(4096);

					tiHiddens.append(searchView.getPreselectedAttribsHiddenForm(ctx,"search_attributes"));

			    				// Put on the request before the result list is rendered, together
			    				// with the hidden search attributes added to the back-link state.
			    				request2.setAttribute("rule_for_current_search",rule);

					                buttons.newLine();
					                // Fills buttons, scrollerHtml, javascriptHtml, tiHiddens and
					                // sb; the three buffers are printed straight after, and
					                // tiHiddens is later stored in the back link.
					                ItemSetView.displayItemListAttributes(request2,
                                    catalog,
                                    null,
                                    ctx,
                                    source,
                                    null,
                                    subMenu,
                                    list_label,
									bCanView,
                                    bCanModify,
                                    bCanDelete,
									!catalog.isLkp(),
                                    false,
	                                false,
                                    Checks.checkVersionId(null),
                                    null,
                                    buttons,
                                    scrollerHtml,
                                    javascriptHtml,
                                    tiHiddens,
                                    sb);
                            	out.println(scrollerHtml);
					out.println(javascriptHtml);
					out.println("<script language='JavaScript'>");
					out.println(sb);
					out.println("</script>");
				}
				else {
                                out.println("<p>");
                                TableBean table = new TableBean(null, ctx,subMenu,"Search Results",1,null,null);
								table.setMsgIfEmpty("No items found matching search criteria.");
                                out.println(table.displayTable());
                                out.println("<p>");
				}

     	ctx.getPerfLog().end("Doit::full_search");

			} else if(intent.equals("full_aggregate_search")) {
				ctx.getPerfLog().begin("Doit::full_aggregate_search");

				ItemDataSource source = null;
				try {

					List fullsearchParameters = new ArrayList(1);

					// Each recognized include value adds one AggregateSearchParameters; an unknown
					// value, or a predicate string that maps to no enum, adds nothing.
					String include[] = request2.getParameterValues("include");

					if (null != include) {
						for (int i = 0; i< include.length; i++) {
							String basicSearchString = null;
							BasicTypeEnum basicType=null;
							SearchPredicateEnum searchPredicate = null;

							//look at selected filter, conditionally pull the search-string attribute
							if ( include[i].equals("string_checked")) {
								basicSearchString = request2.getParameter("string_search_string");
								basicType = BasicTypeEnum.STRING_ENUM;
								searchPredicate = SearchPredicateEnum.getEnumFromStrValue(ctx, request2.getParameter("string_search_string_pred"));

							}
							else if ( include[i].equals("number_checked")) {
								basicSearchString = request2.getParameter("number_search_string");
								basicType = BasicTypeEnum.NUMBER_ENUM;
								searchPredicate = SearchPredicateEnum.getEnumFromStrValue(ctx, request2.getParameter("number_search_string_pred"));
							}

							//check if we have all the parameters to do a search
							if (null != basicSearchString &&
								null != basicType &&
								null != searchPredicate) {

								AggregateSearchParameters searchParam =
									new AggregateSearchParameters(searchPredicate,
																null,
																basicType,
																basicSearchString);

								fullsearchParameters.add(searchParam);
							}
						}
					}
					// attach catalog and category specific attribute includes

					if ((null != fullsearchParameters) && (fullsearchParameters.size() > 0)) {
						// the first parameter set carries the attribute includes
						AggregateSearchParameters param = (AggregateSearchParameters) fullsearchParameters.get(0);

						// Both lists hold only the attributes picked in the two multi-selects;
						// their combined length sizes the id list.
						CategorySpecAttrib[] catLInc = CatalogAttrsCtrl.getSelectedAttrs(ctx,
																				 request2,
																				 "catalog_level_attributes");

						CategorySpecAttrib[] ctrLInc = CatalogAttrsCtrl.getSelectedAttrs(ctx,
																				 request2,
																				 "category_level_attributes");

						BasicTypeEnum basicType = param.getType();
						MultiTypeList list = new MultiTypeList(catLInc.length+ctrLInc.length);

						for (int i =0; i< catLInc.length; i++) {
							//catalog level includes
							CategorySpecAttrib csa = catLInc[i];
							// Integer attributes are folded into NUMBER so that a number search
							// covers them. An id is kept only when its db type equals the search
							// type's, and a search type whose num is 4 keeps none: with a number
							// search, an integer attribute is kept and a string attribute is
							// dropped.
							DbTypeEnum dbType = AttrValue.getDbTypeFor(BasicTypeEnum.getEnumFromDbName(csa.getType()));
							if ((dbType== DbTypeEnum.INTEGER_ENUM)) dbType = DbTypeEnum.NUMBER_ENUM;
							if ((basicType.num != 4) && (dbType==AttrValue.getDbTypeFor(basicType))) {
								list.addInt(csa.getId());
							}
						}

						for (int i =0; i< ctrLInc.length; i++) {
							//category level includes
							CategorySpecAttrib csa = ctrLInc[i];
							DbTypeEnum dbType = AttrValue.getDbTypeFor(BasicTypeEnum.getEnumFromDbName(csa.getType()));
							if ((dbType== DbTypeEnum.INTEGER_ENUM)) dbType = DbTypeEnum.NUMBER_ENUM;
							if ((basicType.num != 4) && (dbType==AttrValue.getDbTypeFor(basicType)))
								list.addInt(csa.getId());
						}

						param.setNodeIdsToIncludeInSearch(list.toArrayInt());

					}

					// With no usable include, the query is built from an empty parameter list.
					source = hsr.buildAggregateSelectQuery(ctx, catalog, fullsearchParameters);

					hsr.getTranslatedRule();

				} catch (AustinException e) {
					e.printStackTrace();
					out.println("Error in executing query.");
									return;
				}
     					out.println("<a name=\"results\"></a>");
					if (source.size() > 0) {
        				tiHiddens.append("<input type=hidden name=doit value=" + intent + ">");

        				// The aggregate controls' hidden values join the back-link state so
        				// returning to the results replays the same aggregate search.
        				tiHiddens.append(form.getHidden());
						// Same paging rules as the full search: a start of 21 with a page size of
						// 20 and 35 rows shows items 21-35.
						String start_at_row = austin.util.StringUtils.checkString(request2.getParameter("repaginate_start_at_row"), "1");
						int rows = source.size();
						int window_size = ItemSetView.getPageSize(ctx, catalog);
						int start = Integer.parseInt(start_at_row);
						//to lead from 1 to 21 for 20 rows and so on:
						if (start != 1)
							start+=1;
						int end = start + window_size-1;
						//the last page ends at the last row
						if (rows-start < window_size-1)
							end = rows;
						//start row is past the end, reset to first page
						if (end < start) {
							start = 1;
							end = Math.min(window_size, rows);
						}

				source.getItemIdSource();
				String list_label = "Results (items "+start+"-"+end+" of "+rows+")";
				StringBuffer scrollerHtml = new StringBuffer(4096);
				StringBuffer javascriptHtml = new StringBuffer(4096);

								buttons.newLine();
								ItemSetView.displayItemListAttributes(request2,
                                catalog,
                                null,
                                ctx,
                                source,
                                null,
                                subMenu,
                                list_label,
								true,
                                bCanModify,
                                bCanDelete,
								!catalog.isLkp(),
                                false,
	                            false,
                                Checks.checkVersionId(null),
                                null,
                                buttons,
                                scrollerHtml,
                                javascriptHtml,
                                tiHiddens,
                                sb);
                        		out.println(scrollerHtml);
								out.println(javascriptHtml);
								out.println("<script language='JavaScript'>");
								out.println(sb);
								out.println("</script>");
					} else {
                                out.println("<p>");
                                TableBean table = new TableBean(null, ctx,subMenu,"Search Results",1,null, null, "");
								table.setMsgIfEmpty("No items found matching search criteria.");
                                out.println(table.displayTable());
                                out.println("<p>");
					}
				ctx.getPerfLog().end("Doit::full_aggregate_search");
			}
			}
			// Save outcomes are printed after the forms and any results; both strings stay empty
			// unless a parameter save was attempted.
			if(!"".equals(message)){
				out.println(UtilBean.showResult(ctx,message));
			}
			if(!"".equals(errorMessage)){
				out.println(UtilBean.showError(ctx,errorMessage));
			}
        }

		}
        // Records a back-link entry pointing at the results anchor, with the accumulated hidden
        // fields, so pages reached from here can return to this search.
        BackLink backLink = new BackLink(request2);
		backLink.addNewLink(ctx.getPageURL(subMenu)+"#results",
							ctx.getPageTitle(subMenu),
							tiHiddens.toString());

  	if (validCtgId==false) {
		 out.println(UtilBean.showError(ctx,"The catalog you have selected has been deleted."));
	}

      out.println(ctx.getGUIContext().getLook().getScroller(subMenu,buttons));
      out.println(buttons);
      out.print("\n\n<script language='JavaScript'>\n\npage_bookmark_mylinks_extra = '");
      // The bookmark suffix packs the catalog id and the entity-escaped, URL-encoded parameter-set
      // name; this relies on ctgBean holding a catalog whenever this point is reached. The
      // one-argument URLEncoder.encode uses the platform default encoding.
      out.print(austin.util.StringUtils.packQueryString("ctg_id=" + ((IUnique)ctgBean.getBean()).getId() + "&search_parameters_name=" + URLEncoder.encode(austin.util.StringUtils.escapeWithEntities(searchParams.getName()))));
      out.print("';\n\n\n");

String pageName = ctgBean.getName();
// A missing, empty or "-1" catalog name drops the bracketed part of the title: parameter set
// "Summer" and catalog "Main" give "Catalog Search - Summer [Main]", and with no set name just "
// [Main]" is appended.
if ((pageName == null) || (pageName.equals("-1")) || (pageName.equals("")))
{
         pageName = null;
}

		String titleSuffix = austin.util.StringUtils.escapeForJS(
					( (searchParams.getName().equals("") ? "" : " - " + searchParams.getName())) +
					( (pageName == null ? "" : " [" + pageName + "]"))
					);
		out.print("\npage_bookmark_mylinks_title = 'Catalog Search");
		out.print(titleSuffix);
		out.print("'\n\n\n</script>\n\n");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n<!-- start footer -->\n\n");
	}

	ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

		 out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
	// Timer and statistics failures are printed and swallowed so that they cannot break the page
	// footer.
	try {
		austinTimer.stop();
		out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
		AustinPerformance.update(subMenu, austinTimer.getDiff());
	}
	catch (Throwable t) {
		t.printStackTrace();
	}

		out.print("\n// alert(sPerformance);\n</script>\n\n");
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
} catch (Throwable t) {
			// The default error output is a script that sends the top window to the static error
			// page. When exception_visible is "true" and the user is an Austin user, the stack
			// trace is shown in place instead. Non-Austin exceptions are logged, and the finally
			// prints whichever message applies even if building the trace fails.
			String errormsg = "<script language=\"JavaScript\">\n" +
								"top.document.location.href = \"" +
								Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
								"</script>\n";
			try
			{
				if (!(t instanceof AustinException))
				{
					Logger.getLogger("jsp.footer").error("Not an AustinException", t);
				}

				if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
				{
					CharArrayWriter cw = new CharArrayWriter(1000);
					PrintWriter pw = new PrintWriter(cw);

					t.printStackTrace(pw);
					errormsg = UtilBean.showError(ctx, cw.toString());
					pw.close();
				}
			}
			catch (Throwable t0)
			{

			}
			finally
			{
				out.println(errormsg);
			}
}
}
finally
{
		    //
		    // performance log
			//
        	try
			{
           		// The body's DB work is cleaned up first; then the performance log is closed and
           		// dumped in a transaction of its own, committed on success and rolled back on
           		// failure, and a last cleanUp releases that transaction either way.
           		ctx.getDBContext().cleanUp();
				ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
           		ctx.getDBContext().useTransaction();
            	ctx.getPerfLog().dump();
           		ctx.getDBContext().commit();
			}
			catch (Throwable t1)
			{
				ctx.getDBContext().rollback();
				t1.printStackTrace();
				Logger.getLogger("jsp.footer").error("Performance: rollback", t1);
			}
        	finally
			{
           		ctx.getDBContext().cleanUp();

			}

        	// Pairs with registerJSP at the top and runs on every path through the page body,
        	// including the early returns after failed queries.
        	FuzaoThread.unregisterThread();
}

		// A forward set during the body replaces the page: the stored parameters are joined as a
		// query string, so {a=1, b=2} yields "?a=1&b=2", in HashMap iteration order and without
		// URL-encoding. clear() needs the buffer to be unflushed; once a page has exceeded the
		// 8192-character buffer, clear() throws and the outer handler takes over.
		if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
		{
			StringBuffer forwardParams = new StringBuffer("");
			HashMap jspForwardParams = ctx.getGUIContext().getJSPForwardParams();
			if (null != jspForwardParams && jspForwardParams.size() > 0)
			{
				int i = 0;
				for (Map.Entry entry : (Set<Map.Entry>) jspForwardParams.entrySet())
				{
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					if (i == 0)
					{
						forwardParams.append("?" + key + "=" + value + "");
					}
					else
					{
						forwardParams.append("&" + key + "=" + value + "");
					}
					i++;
				}
			}
			out.clear();
			pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString());
			return;
		}
} // else
		out.print("\n");
		out.print("\n");
		out.print("\n");
  	} catch (Throwable t) {
      	// Pops any nested body writers until out is the page's original writer again, then hands
      	// the throwable to the page context's exception handling.
      	for (; out != null && out != _jspx_out; out = pageContext.popBody()) {
      	}
          	  ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
		}
	}
}
