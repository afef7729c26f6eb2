/*
 * Renders the catalog item screen for adding, viewing, modifying, cloning and deleting one item,
 * and saves submitted changes. A request first gets or creates the session's AustinContext. It
 * goes to the login page when the security context is invalid, then checks page access and writes
 * the header: title, scripts, the session-timeout warning and the breadcrumb path. The body
 * resolves the catalog, version, category tree, edit view and item from request parameters and the
 * session, works out privilege flags, and runs ItemAction.submit_individual inside a database
 * transaction for submit actions. It then prints the item view, category and link tables, buttons
 * and the auxiliary forms. The static subMenu keys every page lookup, and the item kept in the
 * session carries edit state between requests.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.enum_.gen.LockObjectEnum;
import austin.enum_.gen.MapTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgItmItemTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.MultiTypeList;
import austin.util.SessionBeanBasket;
import austin.web.webactions.gen.EditCategoryInDataEntryScreenWA;
import austin.web.webactions.gen.EditSpecWA;
import austin.web.webactions.gen.ModifyItemWA;
import austin.web.webactions.gen.ModifyItemsInDataEntryScreenWA;
import austin.web.webactions.gen.ViewItemWA;
import austin.web.webobjects.Form;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import trigo_content.common.Category;
import trigo_content.common.Item;
import trigo_content.common.MutableLookupTable;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICtgView;
import trigo_content.interfaces.IItem;
import trigo_content.view.EntryNodeView;
import trigo_content.view.ItemAction;
import trigo_content.view.ItemNodeView;

import trigo_element.common.DbEntryToEntryMap;
import trigo_element.common.EntryPopulator;
import trigo_element.interfaces.IEntry;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Page servlet for this screen. The two stale checks compare the page and its five include
 * resources against recorded timestamps; the request handler does all rendering and processing.
 */
public final class __cat_add_mod_item extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Page-object id of this screen, set once in the static initializer. It is the key for every
	 * ctx lookup of page URL, id, title, menu and flags, for the perf-log labels, and for the
	 * activity-log row.
	 */
	static int subMenu;
	/**
	 * Reads the selected category id out of the HTML held in the sBackLink parameter. It finds the
	 * literal marker, takes the text up to the next '>' and passes it through checkCategoryId.
	 * Example: a back link containing "<input type=hidden name=selected_category value=12>" yields
	 * the text "12". If the parameter or the marker is absent, the default category id is
	 * returned.
	 */
	public int getCategoryIdFromBackLink(javax.servlet.http.HttpServletRequest request) {
	
	int v_cat_id = austin.util.Checks.CATEGORY_ID_DEFAULT_VALUE;
	
	String s_backlink = request.getParameter("sBackLink");
	if (s_backlink != null) {
	
	// The match is literal and case-sensitive, so the hidden input must be written with exactly
	// this spacing and attribute order, with the value unquoted.
	String lookup_pos_str = "<input type=hidden name=selected_category value=";
	int p1 = s_backlink.indexOf(lookup_pos_str);
	if (p1 != -1) {
	
	// The search starts at the marker, so the first '>' after it ends the value.
	int p2 = s_backlink.indexOf(">", p1);
	String v_category_id = s_backlink.substring(p1 + lookup_pos_str.length(), p2);
	
	// The extracted text goes through the same check as the selected_category request parameter,
	// so both sources yield ids of the same form.
	v_cat_id = austin.util.Checks.checkCategoryId(v_category_id);
	
	}
	
	}
	return v_cat_id;
	}

	// log
	Logger logger = Logger.getLogger("jsp.cat_add_mod_item");

	static {
		// Runs once at class load, so subMenu is set before any request reaches _jspService.
		subMenu = ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM;
	}

	/**
	 * Returns true as soon as any listed resource reports itself stale against its recorded
	 * timestamp and version string. It reads the checker from the servlet context, so it needs an
	 * initialised servlet config.
	 */
	public boolean _isStale() {
		weblogic.servlet.jsp.StaleChecker stale_checker = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
		HttpServletRequest request = null; long currentTime = 0;
		if (stale_checker.isResourceStale("/trigo_content/cat_add_mod_item.jsp", 1130213831000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}

	/**
	 * Static form of the same check with the checker passed in, usable without an instance. Its
	 * resource list must stay identical to the one in _isStale.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stale_checker) {
		HttpServletRequest request = null; long currentTime = 0;
		if (stale_checker.isResourceStale("/trigo_content/cat_add_mod_item.jsp", 1130213831000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (stale_checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		return false;
	}

	/**
	 * Handles every request to this page. The outer try hands any escaping Throwable to the
	 * container's page-exception handler. An inner try surrounds everything after the login check,
	 * and its finally does cleanup and performance logging whenever that try is entered.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		this.getServletConfig().getServletContext();
		__cat_add_mod_item page = this;

		// The page context gets a session, an 8192-character buffer with autoflush, and no error
		// page. Because output is buffered, the later out.clear() and forward calls work only
		// while the response is still uncommitted.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = pageContext.getOut();
		// Kept so the outer catch can pop nested body writers until it is back at the page's own
		// writer before it reports the exception.
		final JspWriter originalOut = out;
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
			out.print("\n\n");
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

			// disable cache
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			    
		
			out.print("\n\n");
			out.print("\n\n");
			// set content type
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			
			out.print("\n");
		
		// One AustinContext per session, stored under "ctx". It carries security, GUI, locale,
		// database and perf-log state across requests.
		AustinContext ctx =
			(AustinContext) session.getAttribute("ctx");
		
		// synchronize for multithreaded requests from the same session
		if (ctx == null) {
			synchronized (session) {
			ctx = (AustinContext) session.getAttribute("ctx");
			// Re-read inside the session lock, because another request may have stored a context
			// between the unsynchronised check and getting the lock. Without this, two concurrent
			// first requests could each create a context, and one would be lost.
			if (ctx == null) {
				ctx = new AustinContext();
				session.setAttribute("ctx", ctx);
			}
			}
		}

			out.print("\n");
			
			// When the security context is not valid, the requested URI is checked by
			// validateGotoURL and stored as the GUI context's forward URL. The buffer is then
			// cleared and the request forwarded to the login page. The return happens before the
			// inner try, so none of its cleanup runs.
			if (!ctx.getSecurityContext().isValid()) {
				FuzaoRequest request2 = new FuzaoRequest(request);
				String switchURL = request2.getRequestURI();
				switchURL = ctx.getGUIContext().validateGotoURL(switchURL);
				ctx.getGUIContext().setJSPForwardURL(switchURL);
				
				out.print("\n");
				// Discards the buffered newlines so the forward starts on an empty, uncommitted
				// response.
				out.clear();
				pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,
						ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;

			}
		
		
				// Everything after this point runs under the finally at the end, which cleans up
				// the database context, closes the page timing, dumps the perf log and unregisters
				// the thread.
				try {
					// register this page with the current thread
					FuzaoThread.registerJSP(ctx
							.getPageURL(subMenu));
					// convert object to FuzaoRequest
					FuzaoRequest request2 = new FuzaoRequest(request);
					// Resets the perf log for this request and opens the "Page::<url>" timing. The
					// outer finally closes it, so begin and end stay paired even when rendering
					// fails.
					ctx.getPerfLog().reset();
					ctx.getPerfLog().begin(
							"Page::" + ctx.getPageURL(subMenu));
					// check if we are allowed access
					boolean isValid = true;
					// Access fails only when the user lacks the "<pageId>__view" action and this
					// page is none of the exempt pages in the list. Example: a page id of "X" is
					// checked against the action "X__view".
					if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
							&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
							&& (!ctx.getSecurityContext().hasAccess(
									ObjectActionInfo.getObjectActionId(ctx
											.getPageId(subMenu)
											+ "__view")))
							&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
							&& subMenu != ResourceList.PAGE_OBJ_RENDERER
							&& subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
							&& subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
						isValid = false;
					}
					// Pages flagged Austin-only are refused to any context where isAustin() is
					// false, whatever its privileges.
					if (ctx.getPageAustinOnlyFlag(subMenu)
							&& !ctx.isAustin()) {
						isValid = false;
					}
					// Help pages, whose id starts with "HELP_", never mark the context invalid.
					// For other pages, setValid(false) makes the body print a privilege warning
					// instead of the editor.
					if (!isValid
							&& (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
						ctx.setValid(false);
					}
					ctx.getGUIContext().setCurrentSubMenu(subMenu);
					
					// get the current company id
					int companyId = ctx.getCompanyId();
					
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
			
			// DEFINE AND INITIALIZE HEADER OF HTML PAGE
			
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
			  
			// time the server side of this page
			    AustinTimer austinTimer = new AustinTimer();
						
				
				// Splits the locale parameter on '_' into language, country and variant. Example:
				// "en_US" gives Locale("en","US",""). StringTokenizer skips empty tokens, so
				// "en__POSIX" gives country "POSIX", not a variant. The locale is stored on the
				// session's locale context and outlasts this request.
				if (null != request2.getParameter("locale"))
				{
					String LocaleString = request2.getParameter("locale");
					String Language = "";
					String Country  = "";
					String Variant  = "";
					StringTokenizer lt = new StringTokenizer(LocaleString,"_");
					if (lt.hasMoreTokens())
					{
						Language = lt.nextToken();
						if (lt.hasMoreTokens())
						{
							Country = lt.nextToken();
							if (lt.hasMoreTokens())
							{
								Variant = lt.nextToken();
							}
						}
					}
					ctx.getLocaleContext().setLocale(new java.util.Locale(Language,Country,Variant));
				}
				
				// log the user's activity if enabled
				if ((1 & ctx.getSecurityContext()
						.getLogFlag()) == 1) {
					int userId = ctx.getSecurityContext().getUserId();
					// Austin users are logged under the company they are currently working in;
					// other users are logged under their own security company.
					int uaCompanyId = ctx.isAustin() ? companyId : ctx
							.getSecurityContext().getCompanyId();
					GenSecLogUseractivity logRec = new GenSecLogUseractivity(
							userId, uaCompanyId, subMenu, new java.util.Date());
					GenSecLogUseractivityTable.insert(ctx, logRec);
				}
				// set the context page
				ctx.getLocalContext().setPage(subMenu);
				// start timing the header
				ctx.getPerfLog().begin(
						"Page::Header::" + ctx.getPageURL(subMenu));
				
						// Must run before the stylesheet is printed below, since getLook() then
						// returns the look built from this parameter.
						if (null != request2.getParameter("display_look"))
						{
						ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
						}
			
					
					// START HEADER
					out.print("\n\n\n<html>\n<head>\n<title>");
					out.print(Tools.displayTitle(ctx, subMenu));
					out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
					out.print(Const.CHARSET_VALUE);
					out.print("\">\n\n");
					out.print(UtilBean.getHeadFont());
					out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
					
					out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
					
					out.print("\n\n");
					
					//
					// DISPLAY YOUR STYLESHEET FIRST
					//
					
					out.print(ctx.getGUIContext().getLook()
							.getStyleSheet());
					out.print("\n\n");
					out.print(UtilBean.getAppFont(ctx));
					out.print("\n\n");
					
					// for the Session timer
					int maxSeconds = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60); // 30 minutes
					// Session-timeout timings. The interval comes from max_inactive_interval,
					// defaulting to 1800 seconds, and the warning fires one sixth of it before
					// expiry. Example with the default: sixthMaxSeconds = 300, so the script
					// checks after (1800-300)*1000 = 1500000 ms and says the session ends in
					// 300/60 = 5 minutes.
					int sixthMaxSeconds = maxSeconds / 6;
					
					// The browser script keeps checking the time since the last post. At the
					// threshold it offers to reset the session by submitting a small form to
					// /blank.jsp; otherwise it reschedules itself for the remaining time.
					out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
					out.print(sixthMaxSeconds / 60);
					out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					// The "-timeSinceLastPost" is printed right after the number, so the browser
					// computes the remaining delay, not a fixed one.
					out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					// In the non-IE4 variant, a small popup writes its own reset form and confirm
					// prompt, and then the popup closes itself.
					out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
					out.print(sixthMaxSeconds / 60);
					out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					// IE4 browsers get a hidden iframe and a form targeting it, so the reset
					// happens without a popup. Other browsers use the popup variant. Both first
					// fire after the same warning delay.
					out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
					out.print((maxSeconds - sixthMaxSeconds) * 1000);
					out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
					out.print(UtilBean.getToolbarPos(ctx));
					out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
					
					//
					//  BUILD AND DISPLAY PATH HTML (show current position in Application hierarchy)
					//
					
					StringBuffer v_path_html = new StringBuffer();
					// Builds the breadcrumb from the current menu up through its parents. Each
					// parent's cell is put in front of the string built so far. Example: for menus
					// A > B > C with C current, s_part goes from "C" to "B sep C" to "A sep B sep
					// C". The current page is bold and not linked; ancestors link into rightframe.
					StringBuffer s_part = new StringBuffer();
							
					TopMenu2 topMenu2 = ctx.getMenu(subMenu);
							
					IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());	
							
					v_path_html.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
							
					s_part.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
					s_part.append("<b><font color='#111111'>");
					s_part.append(topMenu2.getMainPageName(ctx));
					s_part.append("</font></b></td>");
					String v_name;
							
					// loop on all parents and build menu
					while (topMenu2.getParentMenu() != null) {
						topMenu2 = topMenu2.getParentMenu();
						// The top-most menu shows its own name; intermediate menus show their main
						// page name.
						v_name = topMenu2.getParentMenu() == null ? topMenu2
								.getName() : topMenu2.getMainPageName(ctx);
						StringBuffer s_last_part = s_part;
						s_part = new StringBuffer();
						s_part.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
						s_part.append(ctx.getPageURL(topMenu2.getMainPageId()));
						s_part.append("'><b><font color='#111111'>");
						s_part.append(v_name);
						s_part.append("</font></b></a></td>");
						s_part.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
						s_part.append(s_last_part);
					}
							
					v_path_html.append(s_part);
					v_path_html.append("</tr></table>");
					
					out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
					// record the page visit
					if (ctx.getPageAddFlag(subMenu)) {
						String linkTitle = "<a class=popupMenu target=rightframe href=\""
										+ ctx.getPageURL(subMenu)
										+ "\">"
										+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
										+ ctx.getPageTitle(subMenu)
										+ "</td></a>";
									
						out.print("\n   page_bookmark_mylinks_submenu_id = '");
						out.print(ctx.getPageId(subMenu));
						out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
						out.print(subMenu);
						out.print("', '");
						out.print(austin.util.StringUtils.escapeForJS(linkTitle));
						out.print("');\n           }\n        }\n    }\n");
							
					}
					// Replaces the parent document's path element with the breadcrumb. The path
					// HTML above uses only single-quoted attributes, which keeps this
					// double-quoted script string intact.
					out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
					out.print(v_path_html.toString());
					out.print("\";\n    }\n}\n\n</script>\n\n");
								
								
					ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
				
				
					
					// BODY
				  ctx.getPerfLog().begin("Page::Body::"
										+ ctx.getPageURL(subMenu));
								// Set invalid by the access check above. A warning paragraph
								// replaces the whole editor for this request.
								if (!ctx.isValid()) {
								
									//
									// DISPLAY WARNING
									//
									
									out.println(ctx
											.getGUIContext().getLook()
											.startParagraph(subMenu,
													"Warning", -1));
									out
											.println("You do not have privilege to access this page.<br>");
									out
											.println(ctx.getGUIContext().getLook().endParagraph());
									// Restores the flag on the session context so the next request
									// is judged on its own access check.
									ctx.setValid(true);
								} else {
									
									//
									// CATALOG ADD / MOD ITEM
									//
									
									out.print("\n");
									out.print("\n\n");
									out.print("\n\n");
									out.print("\n\n");
									
									StringBuffer messages = new StringBuffer();
									StringBuffer errors = new StringBuffer();
									
								    // The form name must match the <form name=add_mod_item_form>
								    // printed below. Both the focus script and the validation code
								    // look the form up by this name.
								    Form form = new Form(ctx, "add_mod_item_form");
								    	
									// initialize all session-level and page-level variables
									// from the request
									int init_item_id = austin.util.Checks.checkItemId(request2.getParameter("item_id"));
									// Missing parameters fall back to the defaults given here or
									// inside the Checks helpers, so the rest of the page never
									// sees null.
									String primary_key = austin.util.StringUtils.checkString(request2.getParameter("primary_key"), "");
									int init_version_id = austin.util.Checks.checkVersionId(request2.getParameter("version_id"));
									String version_name = austin.util.StringUtils.checkString(request2.getParameter("version_name"), "-1");
									int catalog_id = austin.util.Checks.checkCatalogId(request2.getParameter("catalog_id"));
									// When true, the item cached in the session is ignored and
									// reloaded from the catalog. The refresh button sets this
									// through submit_refresh_entry.
									boolean refreshEntry = austin.util.StringUtils.checkBoolean(request2.getParameter("refresh_entry"), false);
									
									// get selected category ( can be in URL IN CASE OF 'BACK' BUTTON )
									int categoryId = austin.util.Checks.checkCategoryId(request2.getParameter("selected_category"));
									
									// get catalog from session
									ICatalog catalog = SessionBeanBasket.getCtg(ctx).getBean();
									
									// With no selected_category parameter, for example after a
									// Back button, the id is recovered from the back-link HTML.
									if (categoryId == austin.util.Checks.CATEGORY_ID_DEFAULT_VALUE)
									{
										// try to get it from the back link
										// <input type=hidden name=selected_category value=-3>
										categoryId = getCategoryIdFromBackLink(request2);
									}
									
									boolean categoryIdIsValid = austin.util.Checks.isCategoryIdValid(categoryId);
									
									// check catalog and version ids
									if (!austin.util.Checks.isCatalogIdValid(catalog_id))
									{
										// An invalid or missing catalog_id falls back to the
										// session catalog.
										catalog_id = catalog.getId();
									}
									// An invalid version falls back to the session catalog's
									// version, or to 999999999 when there is no valid session
									// catalog.
									if (!austin.util.Checks.isVersionIdValid(init_version_id))
									{
										if (catalog != null && austin.util.Checks.isCatalogIdValid(catalog.getId()))
										{
											init_version_id = catalog.getVersionId();
										}
										else
										{
											init_version_id = 999999999;
										}
									}
									// Loads the catalog only when the id or version differs from
									// the session catalog; otherwise the session instance is
									// reused.
									if (catalog_id != catalog.getId() || init_version_id != catalog.getVersionId())
									{
										catalog = ctx.getCatalogMgr().getCatalogByIdVersion(catalog_id, init_version_id);
									}
									
									// get the catalog view used for editing items
									
									int ctgViewId = austin.util.Checks.checkCtgViewId(request2.getParameter("ctg_view_id"));
									
									ICtgView ctgView = null;
									// An explicit, valid ctg_view_id selects that item-edit view.
									// Otherwise the catalog's default item-edit view is used.
									if (austin.util.Checks.isCtgViewIdValid(ctgViewId))
									{
										ctgView = ctx.getCtgViewMgr().getById(catalog, ctgViewId, 
												CatalogViewEnum.ITEM_EDIT_ENUM, true);
									}
									else
									{
										ctgView = ctx.getCtgViewMgr().getDefault(catalog, CatalogViewEnum.ITEM_EDIT_ENUM);
									}

									
									// This redirect happens only in the browser. The server still
									// builds the rest of the page for this response.
									if (!austin.util.Checks.isCatalogIdValid(catalog.getId()))
									{
										out.print("\n     <script language=\"JavaScript\">\n     document.location.href=\"");
										out.print(Tools.getURL(ctx,
												ResourceList.PAGE_OBJ_CTG_CONSOLE));
										out.print("\";\n     </script>\n    ");
									}

									boolean isLkp = catalog.isLkp();
									// Lookup catalogs always allow category-based item processing;
									// other catalogs need a valid selected category. The flag
									// gates the "Add another item in category" button.
									boolean isCtgItemProcess = (isLkp ? true : categoryIdIsValid);
									
									ButtonList button_map = new ButtonList();
									
									// the requested action
									String doit = austin.util.StringUtils.checkString(request2.getParameter("doit"), "view_item");
									
									// an alternate action may come from the simple wysiwyg editor
									String temp_doit = austin.util.StringUtils.checkString(request2.getParameter("hp_hack_doit"), null);
									// A non-null hp_hack_doit value wins over doit.
									if (temp_doit != null) doit = temp_doit; 
									
									// get the category tree bean
									ICategoryTree catTreeBean = SessionBeanBasket.getCatTree(ctx).getBean();
									
									// retrieve the category tree from the URL parameter, else use the primary one
									int categoryTreeId = austin.util.Checks.checkCategoryTreeId(request2.getParameter("ctr_id"));
									
									// A valid ctr_id selects that tree of the catalog, falling
									// back to the primary tree when the catalog has no tree with
									// that id. Otherwise the primary tree is used. The choice is
									// stored in the session basket in both cases.
									if (austin.util.Checks.isCategoryTreeIdValid(categoryTreeId))
									{
										catTreeBean = catalog.getCategoryTree(categoryTreeId);
										if (null == catTreeBean)
										{
											catTreeBean = catalog.getPrimaryCategoryTree();
										}
										SessionBeanBasket.getCatTree(ctx).setBean(catTreeBean);
									}
									else
									{
									  catTreeBean = catalog.getPrimaryCategoryTree();
										SessionBeanBasket.getCatTree(ctx).setBean(catTreeBean);
									}
																
									// Reset to the tree actually chosen, which may differ from the
									// requested ctr_id after a fallback.
									categoryTreeId = catTreeBean.getId();
									
									// Add and clone both start from an entry that is not yet
									// saved, so they share default population below.
									boolean add_item = doit.equals("add_item") 
															|| doit.equals("clone_item");
									// These four actions write to the database through
									// submit_individual.
									boolean submitting = doit.equals("submit_item_changes")
																|| doit.equals("submit_add_item")
																|| doit.equals("submit_clone_item")
																||	doit.equals("submit_del_item");
									// True for every doit value not listed, for example posts made
									// while switching tabs or views. In that case the posted
									// attribute values are applied to the item below without being
									// saved.
									boolean entryIsInEditNodes = (doit.equals("add_item") 
																								|| doit.equals("view_item") 
																								|| doit.equals("modify_item")
																								|| doit.equals("clone_item") 
																								|| doit.equals("submit_item_changes") 
																								|| doit.equals("submit_add_item")
																								|| doit.equals("submit_clone_item") 
																								|| doit.equals("submit_del_item")) ? false : true;
									
									// try to get item from session if possible
									IItem item = null;
									// The entry edited on the previous request, stored under the
									// ENTRY_ENUM session key.
									Object obj = 
										ctx.getSessionContext().getFromSession(((austin.enum_.Enum) (Object) SessionBeanEnum.ENTRY_ENUM).db);
									
									
									// Reuse the session item unless a refresh was requested; reload it
									// for add, clone and modify or when it doesn't match the requested id.
									if (refreshEntry == false
											&& obj != null
											&& obj instanceof IItem) {
										item = (IItem) obj;
									} 
									
									// Reloads for add, clone and modify, when nothing usable is
									// cached, or when the cached item's id differs from the
									// request. Example: the session holds item 42 and item_id=57
									// is posted, so item 57 is fetched. An invalid item id creates
									// a new item in the catalog.
									if (doit.equals("add_item")
													|| doit.equals("clone_item") 
													|| doit.equals("modify_item") 
													|| item == null
													|| item.getId() != init_item_id) {
										item = (austin.util.Checks.isItemIdValid(init_item_id)) ? catalog.getItemById(init_item_id) : catalog.newItem();
									
										if (item != null) {
											if ("clone_item".equals(doit)) {
												// Cloning copies the loaded item, so edits to the
												// copy leave the original unchanged.
												item = (IItem) item.cloneEntry(true);
											}
											if (item != null) {
												item.initInheritOveride();
											}
										}
										
									}
									
									// A null item, such as one that was not found, skips to the
									// deleted-item message at the end of the body.
									if (item!=null)
									{
										// Stored so the next request can keep working on this item
										// state unless a refresh or reload is triggered.
										ctx.getSessionContext().saveIntoSession(((austin.enum_.Enum) (Object) SessionBeanEnum.ENTRY_ENUM).db, item);
									
									boolean summarize_items_privilege = false;
									boolean add_items_oper = false;
									boolean edit_items_oper = false;
									boolean delete_items_oper = false;
									boolean recategorize_items_oper = false;
									boolean view_items_oper = false;
									
									ArrayList invalidAttribs = new ArrayList();
									
									int userId = ctx.getSecurityContext().getUserId();
									int uaCompanyId = ctx.getCompanyId();
									int ogId = catalog.getObjectGroupId();
									
									//	Initialize privileges
									// check if user has privileges to summarize and edit items
									boolean catalogIsModifiable = catalog.isModifiable();
									if (item.getId() != -1) {
									  catalogIsModifiable = catalogIsModifiable
									      && !ctx.getLockMgr().isMasterLocked(
                            LockObjectEnum.ITEM_ENUM, item.getId());
									}
									if (doit.equals("submit_item_changes") || doit.equals("submit_add_item")) {
									  catalogIsModifiable = true;
									}
									// For non-lookup catalogs each privilege is checked against
									// the catalog's object group. Modify, delete and add grant
									// only viewing when the catalog is not modifiable. Viewing
									// also comes from the view privilege or from the item passing
									// its selection ACG filter.
									if (!catalog.isLkp()) {
										if ((ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__recategorize_items, ogId))
												&& catalogIsModifiable) {
											recategorize_items_oper = true;
										}
										if ((ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__summary_items, ogId))
												&& catalogIsModifiable) {
											summarize_items_privilege = true;
										}
										if (ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__modify_items, ogId)) {
												if (catalogIsModifiable) {
											 		edit_items_oper = true;
												} else {
													view_items_oper = true;
												}
										}
										if (ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__delete_items, ogId)) {
												if (catalogIsModifiable) {
											    	delete_items_oper = true;
												} else {
													view_items_oper = true;
												}
										}
										if (ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__add_items, ogId)) {
											if (catalogIsModifiable) {
										    	add_items_oper = true;
											} else {
												view_items_oper = true;
											}
										}
										if (ctx.getSecurityContext().hasAccess(
												ObjectActionInfo.Catalog__view_items, ogId)
												|| item.isAccessibleAfterFilteredWithSelectionACGs()) {
											view_items_oper = true;
										}
									} else {
										// Lookup tables need no privileges here. All edit
										// operations depend only on modifiability, and viewing is
										// always allowed.
										if (catalogIsModifiable) {
								        add_items_oper = true;
								        edit_items_oper = true;
								        delete_items_oper = true;
								      }
								      view_items_oper = true;
									}
									
									// Access to the action
									if (!view_items_oper) {
										out.println(UtilBean.showResult(
												ctx,
												"You do not have enough privileges to see this catalog."));
									} else {
									
									// Plain viewing turns editing off, even for users who may
									// edit, so the view table is read-only.
									if (doit.equals("view_item"))
									{
										edit_items_oper = false;
										view_items_oper = true;
									}

									
									// Process screen
									String momDoit = doit;
									// Runs the save inside one database transaction and commits
									// only if submit_individual returns normally. Any exception
									// rolls back, sets success to -1 and appends the error text.
									// The message says "modifying" for submit_item_changes and
									// "adding" for every other submit, delete included.
									if (submitting) {
										int success = -1;
										try {
											ctx.getDBContext().useTransaction(true);
											 
											success = ItemAction.submit_individual(request2, ctx, 
																										catalog, catTreeBean, categoryId, 
																										item, doit, errors, messages, invalidAttribs);
											
											// for lookup tables, update the lookup table timestamp
										  if (isLkp 
										      && (success == 2
										          || success == 0
										          || success == 1)) {
                       MutableLookupTable.updateLkpTimestamp(ctx, catalog.getId());
										  }
											
											
											ctx.getDBContext().commit();
										} catch (Exception e) {
												success = -1;
												ctx.getDBContext().rollback();
												
												String beginString = doit.equals("submit_item_changes") ? "modifying" : "adding";
												
												errors.append("Error "
														+ beginString
														+ " item. "
														+ e.toString() + "\n");
												Logger.getLogger("jsp.cat_add_mod_item").error("Error " +
														beginString +" item.", e);
										} finally {
												ctx.getDBContext().cleanUp();
										}
										// A failed add or clone goes back to add or clone mode, so
										// the entered values are shown again in an entry form that
										// is not yet saved.
										if (success == -1) {
											if (doit.equals("submit_add_item")) {
												momDoit = "add_item";
											}
											if (doit.equals("submit_clone_item")) {
												momDoit = "clone_item";
											}
										}
										
										// A result of 0 takes the item's id, so the
										// "init_item_id==-1" test below no longer chooses the add
										// branch.
										if (success == 0) {
											init_item_id = item.getId();
										}
									}
									
									// Display the success or error messages.
									if (!"".equals(messages.toString())) {
										out.println(UtilBean.showResult(ctx,	messages.toString()));
									}
									if (!"".equals(errors.toString())) {
										out.println(UtilBean.showError(ctx,	errors.toString()));
									}


									// View, add and clone keep their mode; every other action,
									// submits included, is shown in modify mode. Example:
									// "submit_item_changes" becomes "modify_item", while a failed
									// "submit_add_item" has already become "add_item".
									String effectiveDoit = (momDoit.equals("view_item") || momDoit.equals("add_item") || momDoit.equals("clone_item")) ? momDoit : "modify_item";
																		
									String currNodeName = "<font size=2 style=\"text-transform:uppercase\">"
											+ catalog.getName()
											+ " : </font>";
																		
									// Hint displayed above display table.							
									String hintMandatory =
												"<font size=1>&nbsp; [ <img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'> Required &nbsp;<img src='/locales/en_US/images/newlook/node_attrib_validation.gif' width=16 height=16 align='absmiddle' border='0'> Validation/Value Rule &nbsp;<img src='/locales/en_US/images/newlook/node_attrib_unique.gif' width=16 height=16 align='absmiddle' border='0'> Unique ] &nbsp;</font>";
									
									// Scripts that open the category-selection popup and receive
									// its result. postRes sets either remaptoorgs or recategorize
									// with the chosen ids, then submits as submit_item_changes
									// after validation.
									out.print("\n\n<script src=\"/js/tree.js\"></script>\n<script src=\"/trigo_content/entrynodewidget.js\"></script>\n\n<script language=\"JavaScript\">\n\n\nvar select_categories_window = null;\n\nfunction openSelectCategoryWindow(action)\n{\n    var g = document.category_tree_id_form;\n    var f = document.add_mod_item_form;\n    f.categorization_action.value = action;\n    var ctr_id = getSelectedValue(g.category_tree_id).value;\n    var dst_ids = f.category_id_list.value;\n    f.category_tree_id.value = ctr_id;\n    select_categories_window = openTrigoPopupWin(\n                                                 '");
									out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY));
									out.print("?doit=init&ctgId=");
									out.print(catalog.getId());
									out.print("&itemId=");
									out.print(item.getId());
									out.print("&dst_ids='\n                                        +'&dst_ctr_id=' + ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_ids)\n{\n    closeWin();\n    var f = document.add_mod_item_form;\n    if ( f.categorization_action.value == \"remaptoorgs\" )\n    {\n        f.remaptoorgs.value=\"YES\";\n    }\n    else\n    {\n        f.recategorize.value=\"YES\";\n        f.category_id_list.value=dst_ids;\n    }\n    f.doit.value='submit_item_changes';\n    if (f.onsubmit())\n        f.submit();\n}\n\n</script>\n\n<form method=post name=add_mod_item_form onsubmit='return check_add_mod_item_form();'\n    action=\"");
									out.print(Tools.getURL(ctx,	ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM));
									out.print("\" >\n\n<input type=hidden name=categorization_action>\n<input type=hidden name=remaptoorgs_action>\n<input type=hidden name=ctr_id value='");
									out.print(catTreeBean.getId());
									out.print("'>\n<input type=hidden name=ctg_view_id value='");
									out.print(ctgView.getViewId());
									out.print("'>\n<input type=hidden name=accumulated_doit value='");
									// Posted back so the next request can see which action
									// rendered this form. It is escaped because it echoes a
									// request value.
									out.print(austin.util.StringUtils.escapeForHTML(doit));
									out.print("'>\n<input type=hidden name=selected_category value='");
									out.print(categoryId);
									out.print("'>\n\n");
									
									// Category mappings of the item. They feed the hidden category
									// list, the category pane and the category table.
									ArrayList eems = new ArrayList();
									ArrayList categs = new ArrayList();
									
									// Add path, also used when no item id was given. A valid
									// selected category other than -3 becomes the new item's only
									// category mapping and is added to its CCM categories. A
									// failure is logged, and the page continues without the
									// mapping.
									if (doit.equals("add_item") || init_item_id==-1) {  // add code
										try {
											if (austin.util.Checks.isCategoryIdValid(categoryId) && categoryId != -3) {
												eems.add(new DbEntryToEntryMap(-1, -1, -1, catTreeBean.getId(),
														categoryId, catTreeBean.getVersionId(),
														catTreeBean.getVersionId(),
														((austin.enum_.Enum) (Object) MapTypeEnum.ICM_ENUM).db));
								    // add to CCM categories
                    item.addToCategoryMapAndCCMCategories(catTreeBean.getCategory(categoryId));
											}
										} catch (AustinException ec) {
											logger.error("Could not add category ", ec);
										}
										currNodeName+=	isLkp ?
																	"  Add Entry" + hintMandatory
																	: "  Add Item" + hintMandatory;
										
										if (add_items_oper) {
											button_map.addButton(
													UtilBean.getSubmitButtonJS(
															ctx,
															ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
															"onClick='submit_add_item_form(); return false'",
															true));
										}
									} else if (doit.equals("submit_del_item")) {
										// After a delete only an "add another" button is offered,
										// and only to users who may add.
										if (add_items_oper) {
											button_map.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON)
																			  ,isLkp ? "Add another lookup table entry" : "Add another item in category",
																				"add_another_item_form", true));
										}
									} else {
										boolean cloning = false;
										if ("clone_item".equals(doit)) {
											cloning = true;
										}
										
										// For modifiable catalogs doit becomes "view_item". The
										// check at the ItemNodeView step then passes
										// effectiveDoit, for example "modify_item", to the view
										// while doit stays "view_item".
										if (catalogIsModifiable) {
									      doit = "view_item";
									    }
										
										// Joins the mapped category ids with a leading '|' each.
										// Example: categories 5 and 9 give "|5|9", which is posted
										// back as category_id_list.
										eems = ((Item)item).__getEEMs();
										
										String Ids ="";
										if(eems!=null)
										for (int i = 0; i < eems.size(); i++) {
											DbEntryToEntryMap map = (DbEntryToEntryMap) eems
													.get(i);
											Ids = Ids + "|" + map.getDstEntryId();
										}
										// Users who can only view get a title and no action
										// buttons from this branch.
										if (view_items_oper && !edit_items_oper) {
											currNodeName += " View Item";
										} else if (edit_items_oper) {
											ArrayList ctrLst = (ArrayList) catalog.getCategoryTreeList();
											String[] array = new String[ctrLst.size()];
											String[] array1 = new String[ctrLst.size()];
											for (int i = 0; i < ctrLst.size(); i++) {
												ICategoryTree catTree = (ICategoryTree) ctrLst
														.get(i);
												array[i] = "" + catTree.getId();
												array1[i] = catTree.getName();
											}
											currNodeName+=(isLkp ? "  Modify Entry" : "  Modify Item")+hintMandatory;										
										
											// A clone offers only its save button, and only to
											// users who may add. A normal edit offers refresh and
											// commit, clone, add another, logs and version
											// summary, and delete, each behind its own privilege.
											if (cloning) {
			
												if (add_items_oper) {
													button_map.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "onClick='submit_clone_item_form(); return false'", true));
												}
											} else {
						  				
						 						button_map.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.CATALOG_IMAGE_REFRESH), "onClick='submit_refresh_entry(); return false'", true));

									          button_map.addButton(
									              UtilBean.getSubmitButtonJS(
									                  ctx,
									                  ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
									                  "onClick='submit_add_mod_item_form(); return false'",
										                true));

										    	// Lookup entries can always be cloned from here;
										    	// catalog items need the add privilege.
										    	if ((!isLkp && add_items_oper) || isLkp) {
													// clone the item
													button_map.addButton(UtilBean.getSubmitButtonJS(
														ctx, isLkp ? ctx.getMap(ResourceList.CATALOG_MAP_CLONE_LOOKUP_TABLE_ENTRY) 
																		 : ctx.getMap(ResourceList.CATALOG_MAP_CLONE_ITEM),
																		 "onclick='clone_item(); return false;'", true));
												}

												// Add new entry in category button
												if (isCtgItemProcess && add_items_oper) {
													button_map.addButton(
															UtilBean.getSubmitButton(
																		ctx,
																		ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
																		isLkp ? "Add another lookup table entry" : "Add another item in category",
																		"add_another_item_form", true));
												}

												if (summarize_items_privilege) {
													// User defined logs
													button_map.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_USER_DEFINED_LOGS)
																											, "user_defined_logs_form", true));

											        // item roll back / view summary versions
											        button_map.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_VERSION_SUMMARY)
																											, "item_rollback_form", true));
											    }

							          	if (delete_items_oper) {
								          	button_map.addButton(UtilBean.getSubmitButtonJS(
							                	ctx,
							                	ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG),
							                	"Delete Item", "onClick='submit_del_items_form(); return false'", true));
							        		}
						        		}
										}
									
										// These hidden fields are printed only on the view, modify
										// and clone path. postRes and the category popup write
										// into them.
										out.print("\n    <input type=hidden name=refresh_entry>\n    <input type=hidden name=category_id_list value=\"");
										out.print(Ids);
									  out.print("\">\n    <input type=hidden name=category_tree_id value=\"\">\n    <input type=hidden name=recategorize value=\"NO\">\n    <input type=hidden name=remaptoorgs value=\"NO\">\n    ");
									}

									// Applies posted attribute values to the item for actions
									// outside the listed set, keeping edits across tab or view
									// switches without saving them.
									if (entryIsInEditNodes) {
										EntryNodeView.setAttributeValues(item, request2, ctx, -1, errors, messages, false, ctgView);
									}
									if (add_item) {
										// New and cloned entries are filled in by EntryPopulator
										// before the view is built, so defaults appear in the
										// form.
										new EntryPopulator(ctx, false, false, false, false, true).populateEntry(item, null);
									}
									ItemNodeView view = new ItemNodeView(ctx, request2, item, "", ctgView, form);
										
									// Gives the view the mode computed above when it differs from
									// doit. Otherwise doit takes the view's own mode, so every
									// later doit test uses that value.
									if (!effectiveDoit.equals(doit)) {
										view.setDoit(effectiveDoit);
									} else {
										doit = view.getDoit();
									}
									if (invalidAttribs != null && invalidAttribs.size()>0) {
										view.setInvalidAttribs(invalidAttribs);
									}
									// Add and clone show no category or UOM panes, since the entry
									// has no saved mappings yet.
									boolean showCategories = !"add_item".equals(doit) && !"clone_item".equals(doit);
									if (showCategories && view.isTabView()) {
										
											// BEGIN CATEGORY STUFF ( CATEGORY STUFF INFO )
											String s_catStuffState = austin.util.StringUtils.checkString(request2.getParameter("catstuff_state"), "invisible");
											
											// The category pane is built only when mappings exist.
											// Otherwise the tab view gets no category section.
											if (eems!=null && eems.size()>0)
											{
											StringBuffer s_catInfoHtml = new StringBuffer(5000);
											
											s_catInfoHtml.append("<table width='100%' border=0 cellspacing=0 cellpadding=1 style='border-style:solid; border-width:1; border-color:444444'>");
											
											s_catInfoHtml.append("<tr bgcolor='#334A65'>");
											s_catInfoHtml.append("<td nowrap width='100%'><font size='1' color='ffffff'><b>Catalog name:&nbsp;</b></font><font size='2' color='ffffff'><b>" + catalog.getName() + "</b></font></td>");
											s_catInfoHtml.append("<td align='right' width='15'><img id='minimize' src='/locales/en_US/images/hpdemo/tab_view_catstuff_minimize.gif' alt='Hide Category Information' width=15 height=15 style='cursor:hand' onclick='catstuffToggle(this, \"catinfo_div\")'></td>");
											s_catInfoHtml.append("</tr><tr bgcolor='#c1ccde'>");
											s_catInfoHtml.append("<td nowrap colspan=2><font size='1' color='#1a2a3a'><b>Category Info</b></font></td>");
											s_catInfoHtml.append("</tr><tr><td bgcolor='#646464' colspan=2></td></tr><tr><td colspan=2><div id='catinfo_div' style='position:relative'>");
											
											for (int i=0; i<eems.size(); i++)
								      {
								        DbEntryToEntryMap map = (DbEntryToEntryMap) eems.get(i);

								        
										    ArrayList paths2 = new ArrayList();
										    // With a localized tree spec, paths come from the
										    // tree's category. Otherwise they are looked up by the
										    // mapping's version id.
										    if ((null != catTreeBean.getSpec()) &&
										    	(catTreeBean.getSpec().isLocalized())) {

										    	//
												// DETERMINE THE LOCALE
												//
												
												String locale_info = UtilBean.getEntryDisplayLocale(catTreeBean.getContext());
												if (null == locale_info) 
												{
													locale_info = catTreeBean.getSpec().getDefaultLocale();
												}
												paths2.addAll(catTreeBean.getCategory(map.getDstEntryId()).getFullPaths("\uf8ff", true));
											} else {
												// otherwise look the paths up by version
												MultiTypeList dstEntryIds =
													new MultiTypeList(1);
												dstEntryIds.addInt(map.getDstEntryId());
												paths2.addAll(Category.getFullPaths(
												           ctx,
												           map.getVersionId(),
												           dstEntryIds,
												           "\uf8ff",
												           true));
										  }
							        
								        for (int j=0; j<paths2.size(); j++)
								        {
											// Escapes the path first and then replaces the
											// delimiter with the delimiter image tag. Doing it the
											// other way round would escape the inserted image
											// markup.
											String multiPath = austin.util.StringUtils.replaceString
                                                                    (austin.util.StringUtils.escapeForHTML((String) paths2.get(j)), 
                                                                    "\uf8ff",
									          								ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString
																		  (-1, -1, "absmiddle"));
											String title = map.getDstEntryId() + "";
										 
											// Row colour alternates by mapping index, not by path,
											// so every path of one category shares a colour. Each
											// row also carries edit-category and browse-hierarchy
											// buttons for that mapping.
											s_catInfoHtml.append("<table width='100%' cellspacing=0 border=0 cellpadding=0 bgcolor='" + (( (i % 2) == 0) ? "#ffffff" : "#e4e4e4") + "'><tr><td width=\"100%\">" + multiPath + "</td><td>" + new EditCategoryInDataEntryScreenWA(ctx, map.getDstContainerId(),
									          map.getDstEntryId(), catTreeBean.getVersionId(), 0).getSubmit(ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON_HP),false) + "</td><td>&nbsp;</td><td>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_BROWSE_TREE_BUTTON_HP), "browse hierarchy attributes", "onclick='submit_browse_category_form(" + map.getDstContainerId() + "); return false'", false) + "</td></tr><tr bgcolor='#ffffff'><td></td></tr></table>");
								        }
								      }
										s_catInfoHtml.append("</div></td>");
										s_catInfoHtml.append("</tr>");
										
										s_catInfoHtml.append("</table>");
										
										if (view.isTabView()) {
											view.setEntryPaneTopExtra(s_catInfoHtml);
										}
										}	
										// END CATEGORY STUFF ( CATEGORY STUFF INFO )
										// BEGIN UOM BROWSER
										
										StringBuffer s_uomHtml = new StringBuffer(5000);
										// Any value other than "visible" hides the UOM pane. The
										// state is posted back in a hidden field, so the toggle
										// survives round trips.
										String s_uomStuffState = austin.util.StringUtils.checkString(request2.getParameter("uomstuff_state"), "invisible");
										
										s_uomHtml.append("<table width='100%' border=0 cellspacing=0 cellpadding=1 style='border-style:solid; border-width:1; border-color:444444'>");
										s_uomHtml.append("<tr bgcolor='#334A65'>");
										s_uomHtml.append("<td nowrap width='100%'><font size='1' color='ffffff'><b>UOM Browser</b></font></td>");
										s_uomHtml.append("<td align='right' width='15'>");
										if (s_uomStuffState.equals("visible")) {
											s_uomHtml.append("<img id='minimize' src='/locales/en_US/images/hpdemo/tab_view_catstuff_minimize.gif' alt='Hide UOM Information' width=15 height=15 style='cursor:hand' onclick='catstuffToggle(this, \"uominfo_div\", \"uomstuff_state\")'></td>");
										} else {
											s_uomHtml.append("<img id='maximize' src='/locales/en_US/images/hpdemo/tab_view_catstuff_maximize.gif' alt='Show UOM Information' width=15 height=15 style='cursor:hand' onclick='catstuffToggle(this, \"uominfo_div\", \"uomstuff_state\")'></td>");
										}
										s_uomHtml.append("<input type=hidden name='uomstuff_state' value='" + austin.util.StringUtils.escapeForHTML(s_uomStuffState) + "'>");
										s_uomHtml.append("</tr>");
										s_uomHtml.append("<tr><td bgcolor='#646464' colspan=2></td></tr><tr><td colspan=2><div id='uominfo_div' style='position:relative" + (s_uomStuffState.equals("visible") ? "" : "; display:none") + "'>");
										
										s_uomHtml.append("<IFRAME id='uomframe' frameborder=0 height='100' width='100%' scrolling='no' src='/uom.html' style='visibility: visible'></IFRAME>");
										
										s_uomHtml.append("</div></td>");
										s_uomHtml.append("</tr>");
										
										s_uomHtml.append("</table>");
										
										
										if (view.isTabView()) {
											view.setEntryPaneUOMExtra(s_uomHtml);
										}
										
										// END UOM BROWSER
									}
									// Tab views get a bar with the preview and view-switch
									// controls above the entry pane.
									if (view.isTabView()) {
									      // View edit mode controls
									      StringBuffer s_editCtrlsHtml = new StringBuffer(5000);
									      
									      
									      s_editCtrlsHtml.append("<table width=100% cellspacing=0 cellpadding=0 border=0 style='border-style:solid; border-width:1; border-color:#545454'><tr bgcolor='b1bbcc'><td align='left'>");
									      s_editCtrlsHtml.append(view.getPreviewEntryCtrl2());
									      s_editCtrlsHtml.append("</td><td width=1>&nbsp;&nbsp;</td><td width=1 align='right'>");
									      s_editCtrlsHtml.append(view.getSwitchCtgViewCtrl2());

									      s_editCtrlsHtml.append("</td></tr></table>");

									      if (view.isTabView()) {
									        view.setEntryPaneViewInfoExtra(s_editCtrlsHtml);
									      }
								    }
									BackLink backLink = new BackLink(request2);
									// A delete response has no entry to show, so the view table is
									// replaced by a back button put first in the button list.
									if (!"submit_del_item".equals(doit)) {
										out.println(
												view.displayViewTable(
														currNodeName,
														edit_items_oper,
														"clone_item".equals(doit),
														button_map, 
														subMenu,
														request2, backLink));
									} else {
										button_map.addFirstButton(backLink.displayBackButton(ctx));
									}
								    
									// Puts focus in the first visible field of the form named by
									// the Form object.
									out.print("\n\n<script language=\"JavaScript\">\n    gotoFirstNonHiddenElement(document.");
									out.print(form.getName());
									out.print(");\n</script>\n\n");
									
									if (!catalog.isLkp()) // display category for this
																				// item
									{
										ctx.getPerfLog().begin("item::category_display_link");
										// Views without tabs list categories in a table instead of
										// the pane. Here paths are always looked up by mapping
										// version, and the table is printed only when not
										// deleting.
										if (showCategories && !view.isTabView()) {
											TableBean table = new TableBean(request2, ctx, subMenu,
											    "List of categories this item appears in ", 3, null, null, "");
											
											table.setMsgIfEmpty("No category mappings found.");
											 
          									if (eems!=null && eems.size()>0)
											for (int i=0; i<eems.size(); i++)
								      		{
								        		DbEntryToEntryMap map = (DbEntryToEntryMap) eems.get(i);
								        		ArrayList paths2 = new ArrayList();
								        
								      			MultiTypeList dstEntryIds =
								                                        new MultiTypeList(1);
                          					dstEntryIds.addInt(map.getDstEntryId());
                          					paths2.addAll(Category.getFullPaths(ctx,
								                                           		 	map.getVersionId(),
								                                           		 	dstEntryIds,
								                                           		 	"\uf8ff",
								                                           			 true));
							          			for (int j=0; j<paths2.size(); j++)
							          			{
										  			String multiPath = austin.util.StringUtils.replaceString
                                                                                    ((austin.util.StringUtils.escapeForHTML((String) paths2.get(j)))
                                                                                    , "\uf8ff"
																												, ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString
																		  													(-1, -1, "absmiddle"));
										    		String title = map.getDstEntryId() + "";
										 
											    	MessageBundle.Image image = ctx
											                .getImage(ResourceList.COMMON_IMAGE_BROWSE_TREE_BUTTON);
											      
											    	table.addRow(new String[] { 
											    	"<table border=0 cellpadding=0 cellspacing=0><tr><td width=\"100%\">" + multiPath + "</td><td align=\"right\">" +
											    							"<table border=0 cellpadding=0 cellspacing=0><tr><td>" +
											    							new EditCategoryInDataEntryScreenWA(ctx, map
										                  .getDstContainerId(), map.getDstEntryId(), catTreeBean
										                  .getVersionId(), 0).getSubmit(false) + "</td><td>" +  
											    	UtilBean.getSubmitButtonJS(ctx, image, "browse hierarchy attributes",
											        	"onclick='submit_browse_category_form(" + map.getDstContainerId() + "); return false'", false) +
											    	"</td></tr></table></td></tr></table>" });
								        		}
          									}
										    if (!"submit_del_item".equals(doit)) {
												out.println("<p>");
												out.println(table.displayTable());
												out.println("<p>");
											}
								      	}
										
										
										// display linked items
										if ((view instanceof ItemNodeView) && !view.isTabView() && !"submit_del_item".equals(doit)) {
											String[] columns = { "Catalog Name",
															"Item Primary Key" };
											TableBean table = new TableBean(
													request2,
													ctx,
													subMenu,
													"List of items that link to this item",
													columns.length,
													columns,
													null, "");
				
											table.setMsgIfEmpty("No linked items found.");
				
											ItemNodeView itemView = (ItemNodeView) view;
											itemView.displayLinkTable(ctx, item,
															table, doit);
											out.println(table.displayTable());
											out.println("<p>");
										}
										ctx.getPerfLog().end("item::category_display_link");
									}
									
																		
									// Closing fields of the main form let the next post reload the
									// same item, catalog and version, followed by the back-link
									// fields.
									out.print("\n\n<input type=hidden name=item_id value=");
									out.print(item.getId());
									out.print(">\n<input type=hidden name=catalog_id value=");
									out.print(item.getCatalogId());
									out.print(">\n<input type=hidden name=version_id value=");
									out.print(init_version_id);
									out.print(">\n");
									out.print(backLink.getIntoForm());
									// A separate form for "Add another": it posts add_item for the
									// same tree and selected category.
									out.print("\n</form>\n\n<form method=post name=add_another_item_form onsubmit='return true'\n      action=\"");
									out.print(Tools.getURL(ctx,	ResourceList.PAGE_OBJ_CAT_ADD_MOD_ITEM));
									out.print("\" >\n<input type=hidden name=doit value='add_item'>\n<input type=hidden name=ctr_id value='");
									out.print(catTreeBean.getId());
									out.print("'>\n<input type=hidden name=selected_category value=");
									out.print(categoryId);
									out.print(">\n");
									out.print(backLink.getIntoForm());
									// Each helper sets doit and then submits only if the onsubmit
									// validation passes. The delete helper asks for confirmation
									// and submits without validation.
									out.print("\n</form>\n\n<script language=\"JavaScript\">\n\n\nfunction synchronize_item()\n{\n    var f = document.synchronize_item_form;\n\n    f.submit();\n}\n\nfunction clone_item()\n{\n    var f = document.add_mod_item_form;\n    f.doit.value='clone_item';\n    if (f.onsubmit())\n    {\n        f.submit();\n    }\n}\n\nfunction submit_refresh_entry()\n{\n    var f = document.add_mod_item_form;\n    f.doit.value='modify_item';\n    f.refresh_entry.value = 'true';\n    if (f.onsubmit())\n        f.submit();\n}\n\nfunction submit_add_mod_item_form()\n{\n    var f = document.add_mod_item_form;\n    f.doit.value='submit_item_changes';\n    if (f.onsubmit())\n        f.submit();\n}\n\nfunction submit_add_item_form()\n{\n    var f = document.add_mod_item_form;\n    f.doit.value='submit_add_item';\n    if (f.onsubmit())\n        f.submit();\n}\n\nfunction submit_clone_item_form(category_name)\n{\n    var f = document.add_mod_item_form;\n\n    //if (confirm(\"Do you want the cloned item to retain all categorization information? (Otherwise, item will only be categorized in Catego");
									out.print("ry \" + category_name + \")\"))\n    //    f.doit.value='submit_clone_item';\n    //else\n    //    f.doit.value='submit_add_item';\n    f.doit.value='submit_clone_item';\n    if (f.onsubmit())\n        f.submit();\n}\n\nfunction submit_browse_category_form(ctr_id)\n{\n    var f = document.edit_category_tree_form;\n    f.ctr_id.value = ctr_id;\n    f.submit();\n}\n\n\nfunction submit_del_items_form() {\n    var f = document.add_mod_item_form;\n    f.doit.value = 'submit_del_item';\n    var msg = 'Are you sure you want to delete this item ?';\n    if (confirm(msg)) {\n        f.submit();\n    }\n}\n\n");
									
									// print validation js code
									out.print(form.getJSValidationCode());
									
									out.print("\n\n</script>\n\n");
									
									// Builds a back-link entry whose hidden fields restore this
									// item screen: tab, mode, item, catalog, tree, view and
									// version. Pages reached through the web actions below can
									// then return here. An item that is not yet saved shows an
									// empty primary key in the title.
									BackLink backLink2 = new BackLink(request2);
									StringBuffer fields = new StringBuffer();
									fields.append("<input type=\"hidden\" name=\"active_tab\" " +
											"value=\"" + austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.checkString(request2.getParameter("active_tab"), 
													"0")) +
																"\">");
									fields.append("<input type=\"hidden\" name=\"doit\" " +
											   "value=\"" + austin.util.StringUtils.escapeForHTML(doit) + "\">");
									fields.append("<input type=\"hidden\" name=\"item_id\" " +
									           	 "value=\"" + item.getId() + "\">");       
									fields.append("<input type=\"hidden\" name=\"catalog_id\" " +
											  	 "value=\"" + item.getCatalog().getId() + "\">");         
								fields.append("<input type=\"hidden\" name=\"ctr_id\" " +
											          "value=\"" + catTreeBean.getId() + "\">");           
								fields.append("<input type=\"hidden\" name=\"catalog_view_id\" " +	
													"value=\"" + ctgView.getViewId() + "\">");           	
								fields.append("<input type=\"hidden\" name=\"version_id\" " +
									          	 "value=\"" + init_version_id + "\">");
									
									backLink2 = backLink2.addNewLink(Tools.getURL(ctx,
											subMenu),
											" Modify Item ["
											+ (austin.util.Checks.isItemIdValid(item.getId()) ? 
                                                (((IEntry)item).getPrimaryKey()) : "") 
											+ "] in Catalog [" + catalog.getName() + "]", fields.toString());
									//
									//	Display all the forms that we could potentially submit.
									//
									out.print("\n");
									// Each web action prints its form and script with backLink2
									// embedded, so the target page can come back to this item.
									out.print(EditSpecWA.getFormAndJS(ctx, backLink2));
									out.print("\n");
									out.print(ModifyItemWA.getFormAndJS(ctx, backLink2));
									out.print("\n");
									out.print(ViewItemWA.getFormAndJS(ctx, backLink2));
									out.print("\n");
									out.print(EditCategoryInDataEntryScreenWA.getFormAndJS(ctx, backLink2));
									out.print("\n");
									out.print(ModifyItemsInDataEntryScreenWA.getFormAndJS(ctx, backLink2));
									
									// The printed functions replace the matching web-action submit
									// functions. A tab argument of -1 becomes the current
									// active_tab, and any null argument aborts the submit.
									// Example: with active_tab=2, modifyitem_webaction(f, c, i, v,
									// t, -1) submits tab "2".
									out.print("\n\n\n\n\n\n<script language=\"JavaScript\">\n////////////////////////////////////////////////////////////////////////////\n// XXX hack to overwrite ModifyItemWA  submit javascript\n////////////////////////////////////////////////////////////////////////////\nfunction modifyitem_webaction(f, arg0, arg1, arg2, arg3, arg4)\n{\n    if (arg4 != null && arg4 == -1)\n    {\n        arg4 = '");
									out.print(austin.util.StringUtils.escapeForJS(austin.util.StringUtils.checkString(request2.getParameter("active_tab"), "0")));
									out.print("';\n    }\n    if(arg0 == null) return false;        f.catalog_id.value=arg0;\n    if(arg1 == null) return false;        f.item_id.value=arg1;\n    if(arg2 == null) return false;        f.version_id.value=arg2;\n    if(arg3 == null) return false;        f.ctr_id.value=arg3;\n    if(arg4 == null) return false;        f.active_tab.value=arg4;\n    f.submit();return false;\n}\n\n////////////////////////////////////////////////////////////////////////////\n// XXX hack to overwrite ViewItemWA  submit javascript\n////////////////////////////////////////////////////////////////////////////\nfunction viewitem_webaction(f, arg0, arg1, arg2, arg3)\n{\n    if (arg3 != null && arg3 == -1)\n    {\n        arg3 = '");
									out.print(austin.util.StringUtils.escapeForJS(austin.util.StringUtils.checkString(request2.getParameter("active_tab"), "0")));
									out.print("';\n    }\n    if(arg0 == null) return false;        f.catalog_id.value=arg0;\n    if(arg1 == null) return false;        f.item_id.value=arg1;\n    if(arg2 == null) return false;        f.version_id.value=arg2;\n    if(arg3 == null) return false;        f.active_tab.value=arg3;\n    f.submit();return false;\n}\n\n////////////////////////////////////////////////////////////////////////////\n// XXX hack to overwrite EditCategoryInDataEntryScreenWA  submit javascript\n////////////////////////////////////////////////////////////////////////////\nfunction editcategory_webaction(f, arg0, arg1, arg2, arg3)\n{\n    if (arg3 != null && arg3 == -1)\n    {\n        arg3 = '");
									out.print(austin.util.StringUtils.escapeForJS(austin.util.StringUtils.checkString(request2.getParameter("active_tab"), "0")));
									// Target form of submit_browse_category_form. It opens the
									// category tree detail page on the chosen tree.
									out.print("';\n    }\n    if(arg0 == null) return false;        f.ctr_id.value=arg0;\n    if(arg1 == null) return false;        f.category_id.value=arg1;\n    if(arg2 == null) return false;        f.version_id.value=arg2;\n    if(arg3 == null) return false;        f.active_tab.value=arg3;\n    f.submit();return false;\n}\n</script>\n\n\n\n<form method=\"post\" name=edit_category_tree_form action=\"");
									out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
									out.print("#selected_category\" onsubmit='return true;'>\n<input type=hidden name=doit value=\"edit\">\n<input type=hidden name=ctr_id>\n");
									out.print(backLink2.getIntoForm());
									// Forms behind the user-defined-logs and version-summary
									// buttons. Both identify the entry by catalog and item id and
									// carry the back link.
									out.print("\n</form>\n\n\n\n\n\n\n\n\n\n\n<form name='user_defined_logs_form' action=\"");
									out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY));
									out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value='edit'>\n<input type=hidden name=udl_container_id value='");
									out.print(item.getCatalogId());
									out.print("'>\n<input type=hidden name=udl_container_type value='");
									out.print(((austin.enum_.Enum) ContainerTypeEnum.CATALOG_ENUM).db);
									out.print("'>\n<input type=hidden name=entry_type value='");
									out.print(((austin.enum_.Enum) EntryTypeEnum.ITEM_ENUM).db);
									out.print("'>\n<input type=hidden name=entry_id value='");
									out.print(item.getId());
									out.print("'>\n");
									out.print(backLink2.getIntoForm());
									out.print("\n</form>\n\n<form name='item_rollback_form' action=\"");
									out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_ROLLBACK));
									out.print("\" onsubmit='return true'>\n<input type=hidden name=doit value='NOOP'>\n<input type=hidden name=catalog_id value='");
									out.print(item.getCatalogId());
									out.print("'>\n<input type=hidden name=item_id value='");
									out.print(item.getId());
									out.print("'>\n");
									out.print(backLink2.getIntoForm());
									out.print("\n</form>\n\n\n");
									//
									//	Display user buttons
									//
									out
											.println(ctx.getGUIContext().getLook().getScroller(subMenu, button_map));
									if (!"submit_del_item".equals(doit)) {
										if (!view.isTabView()) {
								        	view.getPreviewEntryCtrl(button_map);
								      	}
									}
									out.print("\n\n");
									out.print(button_map);
									out.print("\n\n");
									out.print(TableBean.displayForm(ctx, request2, subMenu));
									out.print("\n\n");
							}
							} else {
								// The item could not be loaded. The message tells whether a row
								// for this catalog and item id still exists at version 999999999.
								if (null!=GenCtgItmItemTable.getByIdCtgVersion(ctx, 
									ctx.getCompanyId(), catalog.getId(), init_item_id, 999999999, -1))
								{
									out.println(UtilBean.showError(ctx,	"Item has been deleted"));
								} else {
									out.println(UtilBean.showError(ctx,	"Item has been deleted or does not exist"));
								}
							}
							
							
							//
							//	DISPLAY FOOTER
							//
							
							
							out.print("\n\n\n");
							out.print("\n");
							out.print("\n");
							out.print("\n");
							out.print("\n");
							
							
							out.print("\n\n\n<!-- start footer -->\n\n");
				}
				
				// Closes the body timing opened before the privilege check, after either the
				// warning or the editor has been rendered.
				ctx.getPerfLog().end(
				"Page::Body::" + ctx.getPageURL(subMenu));

				// Reports client and server timings in the script variable sPerformance. The
				// server figure is also recorded per page by AustinPerformance. Failures here are
				// only printed, so timing can't break the page.
				out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
				try {
					austinTimer.stop();
					out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
					AustinPerformance.update(subMenu, austinTimer.getDiff());
				} catch (Throwable e) {
					e.printStackTrace();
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
				} catch (Throwable e) {
					String content = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
					try {
						if (!(e instanceof AustinException)) {
							Logger.getLogger("jsp.footer").error("Not an AustinException", e);
							 
						}
						// display stack trace if exception_visible flag set
						// (=true)
						if ("true".equals(Configuration.getValue("exception_visible", "")) 
								&& ctx.isAustin()) {
							CharArrayWriter cw = new CharArrayWriter(1000);
							PrintWriter pw = new PrintWriter(cw);
							e.printStackTrace(pw);
							content = UtilBean.showError(ctx, cw.toString());
							pw.close();
						}
					} catch (Throwable ee) {
						// DO NOTHING HERE
					} finally {
						
						// Printed in the inner finally, so the redirect or trace is written even
						// if building the trace fails.
						out.println(content);
					}
				} finally {
					// The perf log is dumped inside its own useTransaction and commit pair, after
					// the page's cleanUp. A failure rolls back and is logged, and cleanUp runs
					// again either way.
					try {
						ctx.getDBContext().cleanUp();
						ctx.getPerfLog().end(
								"Page::" + ctx.getPageURL(subMenu));
						ctx.getDBContext().useTransaction();
						ctx.getPerfLog().dump();
						ctx.getDBContext().commit();
					} catch (Throwable e) {
							ctx.getDBContext().rollback();
							e.printStackTrace();
							Logger.getLogger("jsp.footer").error(
								"Performance: rollback", e);
					} finally {
						ctx.getDBContext().cleanUp();
					}
					// Unregisters the thread whatever happened above, balancing the registerJSP
					// call at the start of the inner try.
					FuzaoThread.unregisterThread();
				}

				//
				//  Forward to a pending JSP forward URL, if one was set
				//
				
				if (ctx != null && ctx.getGUIContext() != null &&
						ctx.getGUIContext().isJSPForwardSet())
				{
					// Builds the query string for a pending forward. The first parameter gets '?'
					// and the rest '&'. Example: {a=1, b=2} gives "?a=1&b=2", in the map's
					// iteration order.
					StringBuffer v_forwardQuery = new StringBuffer("");
					HashMap params = ctx.getGUIContext().getJSPForwardParams();
					if (null != params && params.size() > 0)
					{
						int i = 0;
						for (Iterator p_it = params.entrySet().iterator(); p_it.hasNext();)
						{
							Map.Entry pairs = (Map.Entry) p_it.next();
							String key   = (String) pairs.getKey();
							String value = (String) pairs.getValue();
							if (i == 0)
							{
								v_forwardQuery.append("?" + key + "=" + value + "");
							}
							else
							{
								v_forwardQuery.append("&" + key + "=" + value + "");
							}
							i++;
						}
					}
					// A forward needs an uncommitted response. The buffer is cleared first, and if
					// autoflush has already committed the response, the forward throws and the
					// outer catch handles it.
					out.clear(); 	// clear the buffer before forwarding
					pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + v_forwardQuery.toString()); 
					return;
				}
				
				
				
				out.print("\n");
				out.print("\n");
				out.print("\n\n");
			
				}
				catch(Throwable t) {
					// Pops any nested body writers back to the page's writer before passing the
					// exception to the container's page-exception handler.
					while (out != null && out != originalOut) {
						out = pageContext.popBody();
					}
					((PageContextImpl) pageContext).handlePageException(t);
				}

			}
}
