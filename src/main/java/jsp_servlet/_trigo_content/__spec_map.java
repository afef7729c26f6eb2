/*
 * Serves the page where a user creates, edits or views a mapping from a source spec or catalog to
 * a destination spec or catalog, and saves it. A request first finds or creates the session's
 * AustinContext, forwards to the login page if it is not valid, and checks access to this page. It
 * then writes the page head, the session-timeout script and the breadcrumb path. Next, driven by
 * the "doit" parameter, it creates or loads the map, applies posted mappings, saves or adds a
 * destination attribute, and renders the form. A closing block then ends the performance log,
 * commits it in its own transaction and unregisters the thread, before any pending forward is
 * followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.SpecBean;
import austin.austinBeans.SpecMapTypeBean;
import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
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
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCtg;
import austin.selectBeans.SelectSpec;
import austin.selectBeans.SelectSpecMapType;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.Separator;
import austin.util.SessionBeanBasket;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.controls.AttributeSelectionCtrl;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ISpecMap;

import trigo_element.common.CategorySpecAttrib;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __spec_map extends JspBase
    implements StaleIndicator {
	/**
	 * Page identifier used throughout the request: it builds the page URL, the "__view" access id,
	 * the performance-log labels, the menu lookup and the user-activity row. The session-timeout
	 * script, breadcrumb and access checks all key off this one value.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SPEC_MAP;
	final static String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/spec_map.jsp#1 $";
	final static String cvsTagName = "$Name:  $";

	/**
	 * Builds the "add_src_attr" drop-down of the map's source attributes for spec-sourced maps.
	 * Each value is a three-part "catalog|spec|attribute" string, the same layout the service
	 * method splits back into srcCtgId, srcSpecId and srcAttribId. The first option has an empty
	 * label and the value ":", so the list can start with no attribute chosen.
	 */
	private SelectInputCtrl getCtrl(AustinContext ctx, ISpecMap map) {
		ArrayList arrNodes = map.getOrderedSrcObjectNodes(true);
		CategorySpecAttrib attrib;
		ArrayList label = new ArrayList();
		ArrayList value = new ArrayList();
		String[] sResult = null;
		String[] s = new String[5];
		label.add("");
		value.add(":");

		// Attributes that are null, have no type, or are relationship, grouping or period types
		// are skipped. In the handled cases a label is added only after its value, so the two
		// lists stay in step.
		for (int i = 0; i < arrNodes.size(); i++) {
			attrib = (CategorySpecAttrib) arrNodes.get(i);
			if (null == attrib
			    || null == attrib.getType()
			    || ((austin.enum_.Enum) BasicTypeEnum.RELATIONSHIP_ENUM).db.equals(attrib.getType())
			    || ((austin.enum_.Enum) BasicTypeEnum.GROUPING_ENUM).db.equals(attrib.getType())
			    || ((austin.enum_.Enum) BasicTypeEnum.PERIOD_ENUM).db.equals(attrib.getType())) {
				// relationship, grouping and period attributes cannot be selected as source
			} else {
				// The numeric value of the map type chooses which of the first two fields carries
				// an id; the unused one is written as -1.
				switch(((austin.enum_.Enum) map.getMapType()).num) {
				case 0:
				case 1:
				case 2:
					// Spec-sourced types put -1 for the catalog and fill in the spec id; for
					// example, spec 12 and attribute 40 give "-1|12|40".
					value.add("-1|" + attrib.getSpecId() + "|" + attrib.getId());
					break;
				case 3:
				case 4:
					// Catalog-sourced types fill in the catalog id instead; for example, catalog 7
					// and attribute 40 give "7|-1|40". The service method then copies the catalog
					// id into the spec slot before calling addMapping.
					value.add(attrib.getCtgId() + "|-1|" + attrib.getId());
					break;
				default:
					Assertion.fellThroughSwitch(((austin.enum_.Enum) map.getMapType()).num);
					break;
				}
				label.add(attrib.getDisplayAttributeName());
			}
		}

		// The empty array only tells toArray the element type; the resulting arrays keep the order
		// in which entries were added.
		s = (String[]) label.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		sResult = (String[]) value.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		// The control name "add_src_attr" is the field that the page's popup_ script reads to copy
		// the chosen source into a mapping row.
		SelectInputCtrl selectCtrl = new SelectInputCtrl(ctx, "add_src_attr", s, sResult);

		return selectCtrl;
	}

	// escapes text for use inside HTML element content or attribute values
	private static String escapeHtml(String s) {
		// Null input comes back as null rather than as an empty string.
		if (s == null)
			return null;
		// The buffer starts at the input length and grows as entities expand it; for example,
		// "a<b" becomes "a&lt;b".
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// Single quotes are escaped because the delim_extra_attribs hidden field is written
			// inside a single-quoted attribute value.
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

    /**
     * Reports whether this page or any of its five included fragments has changed since the
     * recorded times. The servlet context serves as the checker, and the checks run in order,
     * returning true at the first stale resource.
     */
    public boolean _isStale()
    {
        StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
        if(checker.isResourceStale("/trigo_content/spec_map.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
    }

    /**
     * Static form of the same check, using a checker supplied by the caller. Its list of resources
     * and times must match the instance method above.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
        if(checker.isResourceStale("/trigo_content/spec_map.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if(checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        getServletConfig().getServletContext();
        // The page output is buffered in 8192 characters. The clear() calls before each forward
        // can discard the text already printed only because that text is still in the buffer.
        PageContext pagecontext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter jspwriter = pagecontext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this one before
        // handling the error.
        JspWriter originalWriter = jspwriter;
        // The session is created when absent, because the context object is stored in it.
        HttpSession httpsession = request.getSession(true);
        try
        {
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            // These three headers stop the browser and proxies from caching the page, so each
            // visit shows the current map state.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            jspwriter.print("\n\n");
            jspwriter.print("\n\n");
            // The content type can still be set after the blank lines above, because they are only
            // buffered and the response has not been committed yet.
            response.setContentType((new StringBuilder()).append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            jspwriter.print("\n");
            // Double-checked lookup under the session lock, so that concurrent requests in one
            // session share a single context instead of each storing its own.
            AustinContext ctx = (AustinContext)httpsession.getAttribute("ctx");
            if(ctx == null)
            {
                synchronized(httpsession)
                {
                    ctx = (AustinContext)httpsession.getAttribute("ctx");
                    if(ctx == null)
                    {
                        ctx = new AustinContext();
                        httpsession.setAttribute("ctx", ctx);
                    }
                }
            }
            jspwriter.print("\n");
            // When the security context is not valid, the requested URI is recorded as the page to
            // return to and the request is forwarded to the login page. This return happens before
            // the inner try is entered, so the cleanup block further down does not run for it.
            if(!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
            {
                HttpServletRequest loginRequest = new FuzaoRequest(request);
                String s = ctx.getGUIContext().validateGotoURL(loginRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(s);
                jspwriter.print("\n");
                jspwriter.clear();
                // clear() drops the blank lines already buffered; a forward needs an uncommitted,
                // empty response.
                pagecontext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Registers the current thread against this page's URL; the closing block's
                // unregisterThread call ends that registration.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
                // The reset discards timings left from earlier requests in the session. The
                // "Page::" section begun here is ended in the closing block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin((new StringBuilder()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                boolean bNoAccess = false;
                boolean bAustinOnly = false;
                // No access means the user lacks the "<pageId>__view" action and this page is not
                // one of the listed exempt pages, such as the no-privilege or sign-out pages.
                bNoAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((new StringBuilder()).append(ctx.getPageId(subMenu)).append("__view").toString())) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
                bAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
                // Lacking access, or reaching a page reserved for Austin users as some other user,
                // marks the context invalid unless the page id starts with "HELP_". The body then
                // shows a warning in place of the form.
                if((bNoAccess || bAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                    ctx.setValid(false);
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = 0;
                // For Austin users this company id, rather than the user's own company, is the one
                // recorded in the activity log below.
                companyId = ctx.getCompanyId();
                jspwriter.print("\n\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                AustinTimer timer = new AustinTimer();
                // An optional "locale" parameter is split on underscores into language, country
                // and variant, with missing parts left empty. For example, "fr_CA" gives
                // Locale("fr","CA",""). StringTokenizer skips empty tokens, so "_CA" would make
                // "CA" the language.
                if(null != fuzaoRequest.getParameter("locale"))
                {
                    String sLocale = fuzaoRequest.getParameter("locale");
                    String sCountry = "";
                    String sLanguage = "";
                    String sVariant = "";
                    StringTokenizer stringtokenizer = new StringTokenizer(sLocale, "_");
                    if(stringtokenizer.hasMoreTokens())
                    {
                        sLanguage = stringtokenizer.nextToken();
                        if(stringtokenizer.hasMoreTokens())
                        {
                            sCountry = stringtokenizer.nextToken();
                            if(stringtokenizer.hasMoreTokens())
                                sVariant = stringtokenizer.nextToken();
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(sLanguage, sCountry, sVariant));
                }
                // Only the lowest bit of the user's log flag is tested; when it is set, one
                // activity row with user, company, page and current time is inserted for each
                // request.
                if((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // Times the header; the matching end comes just before the body section begins.
                ctx.getPerfLog().begin((new StringBuilder()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                // The look must be rebuilt before its stylesheet is printed a few lines below, or
                // the new display look would apply only from the next request.
                if(null != fuzaoRequest.getParameter("display_look"))
                    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
                jspwriter.print("\n\n\n<html>\n<head>\n<title>");
                jspwriter.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                jspwriter.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                jspwriter.print(String.valueOf(Const.CHARSET_VALUE));
                jspwriter.print("\">\n\n");
                jspwriter.print(String.valueOf(UtilBean.getHeadFont()));
                jspwriter.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                jspwriter.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                jspwriter.print("\n\n");
                jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                jspwriter.print("\n\n");
                jspwriter.print(String.valueOf(UtilBean.getAppFont(ctx)));
                jspwriter.print("\n\n");
                // maxInactive falls back to 1800 seconds, and the warning comes one sixth of that
                // before expiry. With 1800, warnInterval is 300: the script waits 1500000 ms and
                // tells the user "5 minutes". The minute count is integer division, so a value of
                // 600 gives 100 seconds and shows "1".
                int maxInactive = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int warnInterval = maxInactive / 6;
                jspwriter.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                jspwriter.print(String.valueOf(warnInterval / 60));
                jspwriter.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                // When the warning time has not yet passed, the script reschedules itself for the
                // remaining time: the full delay minus the time since the last post.
                jspwriter.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                jspwriter.print(String.valueOf(warnInterval / 60));
                jspwriter.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                // IE4 browsers reset the session through a form posted into a hidden iframe;
                // others get a small popup window that asks and posts the form itself.
                jspwriter.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((maxInactive - warnInterval) * 1000));
                jspwriter.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                jspwriter.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                jspwriter.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb shown in the parent frame. htmlPiece starts as the bold,
                // unlinked name of the current page. Each step up the menu tree wraps the
                // accumulated cells behind a link cell and a separator for the parent, so
                // ancestors end up to the left. For example, the chain Top > B > this page renders
                // as "Top sep B sep page".
                StringBuffer pathHtml = new StringBuffer();
                StringBuffer htmlPiece = new StringBuffer();
                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                pathHtml
                    .append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                htmlPiece
                    .append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                htmlPiece.append("<b><font color='#111111'>");
                htmlPiece.append(menu.getMainPageName(ctx));
                htmlPiece.append("</font></b></td>");

                StringBuffer htmlTemp;
                while (menu.getParentMenu() != null) {
                    menu = menu.getParentMenu();
                    String name;
                    // The topmost menu shows its own name; every other ancestor shows the name of
                    // its main page.
                    if (null == menu.getParentMenu())
                        name = menu.getName();
                    else
                        name = menu.getMainPageName(ctx);

                    // htmlTemp keeps the cells already built for the levels below, and they are
                    // appended after the new parent cell.
                    htmlTemp = htmlPiece;
                    htmlPiece =
                        new StringBuffer();
                    htmlPiece
                        .append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    htmlPiece.append(ctx.getPageURL(menu.getMainPageId()));
                    htmlPiece.append("'><b><font color='#111111'>");
                    htmlPiece.append(name);
                    htmlPiece.append("</font></b></a></td>");
                    htmlPiece
                        .append(
                            "<td valign='middle'>"
                                + scheme.getSeparatorImgTag(ctx)
                                + "</td>");
                    htmlPiece.append(htmlTemp);
                }
                pathHtml.append(htmlPiece);
                pathHtml.append("</tr></table>");
                jspwriter.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // For pages flagged as addable, emits script that adds a link to this page to the
                // left frame's last-visited list. The frames are looked up defensively, so nothing
                // happens when the page is shown outside that frame set.
                if (ctx.getPageAddFlag(subMenu)) 
                {
                    String sLink =
                        "<a class=popupMenu target=rightframe href=\""
                            + ctx.getPageURL(subMenu)
                            + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                            + ctx.getPageTitle(subMenu)
                            + "</td></a>";
                    jspwriter.print("\n   page_bookmark_mylinks_submenu_id = '");
                    jspwriter.print(String.valueOf(ctx.getPageId(subMenu)));
                    jspwriter.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    jspwriter.print(String.valueOf(subMenu));
                    jspwriter.print("', '");
                    // The link markup is escaped for JavaScript because it is placed inside a
                    // single-quoted script string.
                    jspwriter.print(String.valueOf(austin.util.StringUtils.escapeForJS(sLink)));
                    jspwriter.print("');\n           }\n        }\n    }\n");
                }
                // The path HTML goes into a double-quoted script string, which is why the
                // breadcrumb markup above uses single quotes for its attributes.
                jspwriter.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                jspwriter.print(String.valueOf(pathHtml.toString()));
                jspwriter.print("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end((new StringBuilder()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                ctx.getPerfLog().begin((new StringBuilder()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // The form is rendered only while the context is valid; the access checks above
                // clear that flag.
                if(ctx.isValid())
                {
                    jspwriter.print("\n");
                    // The client-side check blocks submission while the map name fails
                    // checkInvalidString and shows the collected message instead.
                    jspwriter.print("\n\n<script language=\"JavaScript\">\n\n//================================================================================\n//\n// check_forms\n//\n//================================================================================\n\nfunction submit_spec_map_form()\n{\n    var f = document.spec_map_form;\n    var s = \"\";\n\n    s += checkInvalidString(f.map_name, \"Map name\");\n    if (s == \"\")\n        f.submit();\n    else\n        showFormError(s);\n}\n\n</script>\n\n");
                    int specMapId = -1;
                    ISpecMap map = null;
                    // A missing or non-numeric spec_map_id gives -1, which means a new map is
                    // being built.
                    specMapId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("spec_map_id"), -1);
                    String delimExtraAttribs = "";
                    // Flattened destination attributes added on earlier posts, joined by "@@@".
                    // The form's hidden field carries them forward from one post to the next.
                    delimExtraAttribs = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("delim_extra_attribs"), "");
                    // - Selections ----------------------------------------------------
                    SpecBean srcSpec = SessionBeanBasket.getSpec(ctx, "source");
                    SpecBean dstSpec = SessionBeanBasket.getSpec(ctx, "destination");
                    CatalogBean srcCtg = SessionBeanBasket.getCtg(ctx, "source");
                    CatalogBean dstCtg = SessionBeanBasket.getCtg(ctx, "destination");
                    SpecMapTypeBean specMapType = SessionBeanBasket.getSpecMapType(ctx, srcSpec, dstSpec, srcCtg, dstCtg);
                    // For an existing map, the type is taken from the stored map. For the two
                    // types whose destination is a catalog, the destination catalog bean is also
                    // set from the map.
                    if(-1 != specMapId)
                    {
                        map = ctx.getCatalogMgr().getSpecMapById(specMapId);
                        specMapType.setName(ctx, ((INamed) (map)).getType());
                        if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(specMapType.getName()) || ((austin.enum_.Enum) SpecMapType.CATALOG_CATALOG_MAP_ENUM).db.equals(specMapType.getName()))
                            dstCtg.setBean((ICatalog)map.getDstObject());
                    }
                    jspwriter.print("\n\n");
                    // Actions read here are view_map, new_map_with_type,
                    // new_map_with_type_and_beans, edit_map, spec_map and add_destination; when
                    // the parameter is absent, "-1" matches none of them.
                    String doit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
                    boolean bHiddenSpecMap = false;
                    // The map is shown read-only when the user only asked to view it or lacks the
                    // modify-spec-map permission.
                    if("view_map".equals(doit) || !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Spec__modify_spec_map))
                        bHiddenSpecMap = true;
                    // Passed to both catalog selectors to restrict which catalogs they can offer.
                    Object secObject = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__view_items);
                    SelectSpecMapType selSpecMapType = new SelectSpecMapType(ctx, specMapType);
                    // - Selection Beans -----------------------------------------------
                    SelectSpec selSrcSpec = new SelectSpec(ctx, srcSpec, "source");
                    SelectSpec selDstSpec = new SelectSpec(ctx, dstSpec, "destination");
                    selDstSpec.setLkpIncluded();
                    // The group type given to the attribute selection controls: 1 for
                    // file-spec-to-catalog maps, 2 for the four other listed types, and -1
                    // otherwise.
                    int attrGroupType = -1;
                    if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(specMapType.getName()))
                        attrGroupType = 1;
                    else
                    if(((austin.enum_.Enum) SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                        attrGroupType = 2;
                    else
                    if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                        attrGroupType = 2;
                    else
                    if(((austin.enum_.Enum) SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                        attrGroupType = 2;
                    else
                    if(((austin.enum_.Enum) SpecMapType.CATALOG_CATALOG_MAP_ENUM).db.equals(specMapType.getName()))
                        attrGroupType = 2;
                    SelectCtg selSrcCtg = new SelectCtg(ctx, srcCtg, secObject);
                    SelectCtg selDstCtg = new SelectCtg(ctx, dstCtg, secObject);
                    // The show and hide calls below use positions in this array: 0 is the map
                    // type, 1 the source spec, 2 the source catalog, 3 the destination spec and 4
                    // the destination catalog.
                    ISelectBean iSelectBeans[] = {
                        selSpecMapType, selSrcSpec, selSrcCtg, selDstSpec, selDstCtg
                    };
                    SelectBeanManager selManager = new SelectBeanManager(ctx, fuzaoRequest, subMenu, " Mapping", "", false, iSelectBeans);
                    boolean bFileOk = true;
                    // Choosing a type moves the selector to step 2; the "and beans" variant jumps
                    // straight to step 5, the mapping table.
                    if("new_map_with_type".equals(doit))
                    {
                        specMapType.setName(ctx, austin.util.StringUtils.checkString(fuzaoRequest.getParameter("map_type"), ""));
                        selManager.setSequence(2);
                    }
                    if("new_map_with_type_and_beans".equals(doit))
                    {
                        specMapType.setName(ctx, austin.util.StringUtils.checkString(fuzaoRequest.getParameter("map_type"), ""));
                        selManager.setSequence(5);
                    }
                    // don't show the source and destination beans at first
                    selManager.hideBean(1);
                    selManager.hideBean(2);
                    selManager.hideBean(3);
                    selManager.hideBean(4);
                    // An existing map is always edited at step 5, whatever step the request
                    // carried.
                    if(-1 != specMapId)
                        selManager.setSequence(5);
                    // For each known type, shows its source and destination selectors. A new map
                    // is created from the basket's beans; an existing map writes its own objects
                    // back into the basket beans so the selectors show them. If the type matches
                    // none of these, map is left as loaded, which is null for a new map.
                    if(selManager.getSequence() > 0)
                    {
                        if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM).db.equals(specMapType.getName()) || ((austin.enum_.Enum) SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                        {
                            selSrcSpec.setFilter(" (generated during feed)");
                            selManager.showBean(1);
                            selManager.showBean(3);
                            if(-1 == specMapId)
                                map = ctx.getCatalogMgr().newSpecMap(specMapType.getName(), srcSpec.getBean(), dstSpec.getBean());
                            else
                            {
                                ISpec src2 = map.getSrcObject().getSpec();
                                ISpec dst2 = map.getDstObject().getSpec();
                                srcSpec.setBean(src2);
                                dstSpec.setBean(dst2);
                            }
                        } else
                        if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(specMapType.getName()))
                        {
                            selSrcSpec.setFilter(" (generated during feed)");
                            selManager.showBean(1);
                            selManager.showBean(4);
                            if(-1 == specMapId)
                                map = ctx.getCatalogMgr().newSpecMap(specMapType.getName(), srcSpec.getBean(), dstCtg.getBean());
                            else
                            {
                                srcSpec.setBean(map.getSrcObject().getSpec());
                                dstCtg.setBean((ICatalog)map.getDstObject());
                            }
                        } else
                        if(((austin.enum_.Enum) SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                        {
                            selManager.showBean(2);
                            selManager.showBean(3);
                            if(-1 == specMapId)
                                map = ctx.getCatalogMgr().newSpecMap(specMapType.getName(), srcCtg.getBean(), dstSpec.getBean());
                            else
                            {
                                srcCtg.setBean((ICatalog)map.getSrcObject());
                                dstSpec.setBean(map.getDstObject().getSpec());
                            }
                        } else
                        if(((austin.enum_.Enum) SpecMapType.CATALOG_CATALOG_MAP_ENUM).db.equals(specMapType.getName()))
                        {
                            selManager.showBean(2);
                            selManager.showBean(4);
                            // Past step 2, the destination catalog list leaves out the catalog
                            // chosen as source.
                            if(selManager.getSequence() > 2)
                                selDstCtg.hideCatalog(((IUnique)srcCtg.getBean()).getId());
                            if(-1 == specMapId)
                                map = ctx.getCatalogMgr().newSpecMap(specMapType.getName(), srcCtg.getBean(), dstCtg.getBean());
                            else
                            {
                                srcCtg.setBean((ICatalog)map.getSrcObject());
                                dstCtg.setBean((ICatalog)map.getDstObject());
                            }
                        }
                    }
                    // A posted name takes precedence; otherwise an existing map keeps its stored
                    // name, and a new map has none.
                    String mapName = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("map_name"), null);
                    if(null == mapName && null != map)
                        mapName = ((INamed)map).getName();
                    // Both back links return to this page, at selector steps 1 and 2.
                    BackLink backLink = new BackLink(fuzaoRequest);
                    backLink.addNewLink(Tools.getURL(ctx, subMenu), " Mapping", "<input type=hidden name=sequence value=1>");
                    backLink.addNewLink(Tools.getURL(ctx, subMenu), " Mapping", "<input type=hidden name=sequence value=2>");
                    ButtonList buttons = new ButtonList();
                    jspwriter.print("\n\n");
                    jspwriter.print(String.valueOf(selManager.render(subMenu, "Source to Destination Mapping", "")));
                    jspwriter.print("\n\n");
                    ArrayList extraNewAttribs;
                    extraNewAttribs = new ArrayList();
                    ArrayList newDstAttribs = new ArrayList();
                    ArrayList arrNodes;
                    int d;
                    // Ids, as strings, of destination attributes already in the map or already
                    // added. The add_destination branch uses them to reject an attribute that is
                    // present.
                    HashSet setFFX;
                    setFFX = new HashSet();
                    int dstAttribId;
                    // StringTokenizer treats each '@' as a delimiter, and runs of delimiters
                    // collapse, so "A@@@B" yields "A" and "B".
                    for(StringTokenizer attribTokenizer = new StringTokenizer(delimExtraAttribs, "@@@"); attribTokenizer.hasMoreTokens();)
                    {
                        CategorySpecAttrib csaAttrib = CategorySpecAttrib.unflatten(attribTokenizer.nextToken());
                        extraNewAttribs.add(csaAttrib);
                        setFFX.add(csaAttrib.getId() + "");
                    }

                    // Step 5 is the mapping table; earlier steps only render the selectors, and
                    // the row for the buttons is opened in the else branch.
                    if(selManager.getSequence() >= 5)
                    {
                        // Except when just opening a map for edit or view, mappings are rebuilt
                        // from the posted "ita_<destination id>" fields for the map's destination
                        // attributes and every extra one added.
                        if(!"edit_map".equals(doit) && !"view_map".equals(doit))
                        {
                            arrNodes = map.getOrderedDstObjectNodes(true);
                            arrNodes.addAll(extraNewAttribs);

                            for(d = 0; d < arrNodes.size(); d++)
                            {
                                dstAttribId = ((CategorySpecAttrib)arrNodes.get(d)).getId();
                                setFFX.add(dstAttribId + "");
                                // Each field is parsed as "catalog|spec|attribute", and parts that
                                // do not parse become -1. For example, "-1|12|40" gives spec 12
                                // and attribute 40, while the default "-" gives -1 for all three.
                                String sSrc = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("ita_" + dstAttribId), "-");
                                int srcCtgId = -1;
                                int srcSpecId = -1;
                                int srcAttribId = -1;
                                Separator sepCtg = new Separator(sSrc, '|');
                                Separator sepRest = new Separator(sepCtg.sAfter, '|');
                                srcCtgId = austin.util.StringUtils.checkInt(sepCtg.sBefore, -1);
                                srcSpecId = austin.util.StringUtils.checkInt(sepRest.sBefore, -1);
                                srcAttribId = austin.util.StringUtils.checkInt(sepRest.sAfter, -1);
                                // catalog sources are mapped by catalog id instead of spec id
                                if(SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM == map.getMapType() || SpecMapType.CATALOG_CATALOG_MAP_ENUM == map.getMapType())
                                    srcSpecId = srcCtgId;
                                // The destination id comes from the map's own destination object.
                                // The optional expression is taken from the matching "_script"
                                // field.
                                map.addMapping(srcSpecId, srcAttribId, ((IUnique)map.getDstObject()).getId(), dstAttribId, fuzaoRequest.getParameter("ita_" + dstAttribId + "_script"));
                            }

                        }
                        // Saving requires the modify-spec-map permission and a non-empty name, and
                        // the assertion fails otherwise. The insert or update runs in one database
                        // transaction.
                        if(doit.equals("spec_map") && ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Spec__modify_spec_map))
                        {
                            Assertion.failIfNot(null != mapName && !"".equals(mapName));
                            map.setName(mapName);
                            ctx.getDBContext().useTransaction(true);
                            try
                            {
                                // A negative id marks a map not yet stored. toDB(0) inserts it and
                                // returns a positive count on success; otherwise the
                                // duplicate-name error is shown.
                                if(0 > ((IUnique)map).getId())
                                {
                                    d = map.toDB(0);
                                    if(d > 0)
                                        jspwriter.println(UtilBean.showResult(ctx, "Mapping successfully inserted"));
                                    else
                                        jspwriter.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_ERROR_DUPLICATE_MAP_NAME, null)));
                                } else
                                {
                                    map.toDB(2);
                                    jspwriter.println(UtilBean.showResult(ctx, "Mapping successfully updated"));
                                }
                                // After commit, specMapId takes the stored id, so the hidden field
                                // makes the next post update this map instead of inserting
                                // another.
                                ctx.getDBContext().commit();
                                specMapId = ((IUnique)map).getId();
                            }
                            catch(Exception exception)
                            {
                                // On failure the transaction is rolled back and the error is
                                // shown, then the exception is rethrown to the page-level handler.
                                ctx.getDBContext().rollback();
                                jspwriter.println(UtilBean.showError(ctx, "Error adding mapping", exception));
                                throw exception;
                            }
                        } else
                        if(doit.equals("add_destination"))
                        {
                            // "-" means no attribute was chosen. An attribute whose id is already
                            // in the set is ignored. A new one is shown in this response and
                            // appended to the delimited list: "" plus A gives "A", then "A@@@B".
                            String sAddDst = fuzaoRequest.getParameter("add_dst_attr");
                            if(!"-".equals(sAddDst))
                            {
                                CategorySpecAttrib csaAttrib = CategorySpecAttrib.unflatten(sAddDst);
                                if(!setFFX.contains(csaAttrib.getId() + ""))
                                {
                                    newDstAttribs.add(csaAttrib);
                                    if(delimExtraAttribs.equals(""))
                                        delimExtraAttribs = sAddDst;
                                    else
                                        delimExtraAttribs = delimExtraAttribs + "@@@" + sAddDst;
                                }
                            }
                        }
                        // The form posts back to this page with doit set to spec_map; the
                        // addAttribute script switches doit to add_destination before it submits.
                        jspwriter.println((new StringBuilder()).append("<form method=post name=spec_map_form action=").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP)).append(">").toString());
                        jspwriter.println("<input type=hidden name=doit value=spec_map>");
                        jspwriter.println((new StringBuilder()).append("<input type=hidden name=delim_extra_attribs value='").append(escapeHtml(delimExtraAttribs)).append("'>").toString());
                        jspwriter.println(backLink.getIntoForm());
                        jspwriter.println((new StringBuilder()).append("<input type=hidden name=spec_map_id value=\"").append(specMapId).append("\">").toString());
                        // Keeps the next post at the mapping-table step.
                        jspwriter.println("<input type=hidden name=sequence value=5>");
                        String headerRow[] = {
                            "Source Attribute", "Expression", "", "Destination Attribute", "Type"
                        };
                        String sTitle = (new StringBuilder()).append("Source (").append(((INamed)map.getSrcObject()).getName()).append(") to Destination (").append(((INamed)map.getDstObject()).getName()).append(") Mapping").toString();
                        TableBean t = new TableBean(null, ctx, subMenu, sTitle, headerRow.length, headerRow, null, "");
                        int mapped = 0;
                        Form _frmSpecMap = new Form(ctx, "spec_map_form");
                        // The map fills the table, including rows for destination attributes newly
                        // added in this request. Its flag argument makes the rows read-only when
                        // the map is hidden.
                        map.displayAddModTable(t, "spec_map_form", bHiddenSpecMap, newDstAttribs, bFileOk);
                        if(bHiddenSpecMap)
                            jspwriter.println((new StringBuilder()).append("<b>Map Name: ").append(escapeHtml(mapName)).append("</b>").toString());
                        else
                            jspwriter.println((new StringBuilder()).append("<table><tr><td><b>Enter map name:</b>&nbsp;<br><input type=text name=\"map_name\" size=80 value=\"").append(escapeHtml(mapName)).append("\"></td></tr></table>").toString());
                         
                        jspwriter.println("<table border=0 cellspacing=0 cellpadding=0>");
                        // Editable maps get a source attribute chooser named "add_src_attr".
                        // Spec-sourced types use the drop-down built by getCtrl; catalog-sourced
                        // types use an attribute selector over the source catalog.
                        if(bFileOk)
                            if(!bHiddenSpecMap)
                            {
                                jspwriter.println("<tr><td>");
                                if(((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM).db.equals(specMapType.getName()) || ((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(specMapType.getName()) || ((austin.enum_.Enum) SpecMapType.CATALOG_SPEC_MARKET_SPEC_MAP_ENUM).db.equals(specMapType.getName()))
                                {
                                    jspwriter.println("<b>Selected Source Attribute</b><br>");
                                    SelectInputCtrl selectCtrl = getCtrl(ctx, map);
                                    _frmSpecMap.addCtrl(selectCtrl);
                                    jspwriter.println(selectCtrl.toString());
                                } else
                                {
                                    AttributeSelectionCtrl srcAttrib = new AttributeSelectionCtrl(ctx, "add_src_attr", srcCtg.getBean(), _frmSpecMap, "Select Source Attribute", DynamicRuleTypeEnum.EXPRESSION_ENUM, false, true, true, true);
                                    srcAttrib.setShowButton(false);
                                    _frmSpecMap.addCtrl(srcAttrib.getCtrl());
                                    srcAttrib.setSelectAttributeGroupType(attrGroupType);
                                    jspwriter.println(srcAttrib.toString());
                                }
                                jspwriter.println("</td></tr>");
                            }
                        // Maps whose destination is a catalog can gain destination attributes. The
                        // control's button runs addAttribute, which posts with doit set to
                        // add_destination.
                        if((((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(specMapType.getName()) || ((austin.enum_.Enum) SpecMapType.CATALOG_CATALOG_MAP_ENUM).db.equals(specMapType.getName())) && !bHiddenSpecMap)
                        {
                            jspwriter.println("<tr><td>");
                            AttributeSelectionCtrl dstAttrib = new AttributeSelectionCtrl(ctx, "add_dst_attr", dstCtg.getBean(), _frmSpecMap, "Add Destination Attribute", DynamicRuleTypeEnum.EXPRESSION_ENUM, false, true, true);
                            dstAttrib.setShowButton(false);
                            _frmSpecMap.addCtrl(dstAttrib.getCtrl());
                            dstAttrib.setShowButton(true);
                            dstAttrib.addJSEventHandler(3, new JSEventHandler((new StringBuilder()).append("addAttribute(").append(dstAttrib.getJSHandle()).append(")").toString()));
                            dstAttrib.setSelectAttributeGroupType(attrGroupType);
                            jspwriter.println(dstAttrib.toString());
                            jspwriter.println("</td></tr>");
                        }
                        jspwriter.println("<p>");
                        jspwriter.println(t.displayTable());
                        jspwriter.println("<p>");
                        jspwriter.println("</form>");
                        jspwriter.println(map.displayJS());
                        // The validation script covers every control registered with the form, so
                        // it must be written after all the addCtrl calls above.
                        jspwriter.println((new StringBuilder()).append("<script>").append(_frmSpecMap.getJSValidationCode()).append("</script>").toString());
                        jspwriter.println("</table>");
                        jspwriter.println("<table border=0 cellspacing=0 cellpadding=0><tr>");
                        buttons.addButton(ctx, backLink);
                        // The save button appears only for editable maps and runs the client-side
                        // name check before submitting.
                        if(mapped == 0 && !bHiddenSpecMap)
                            buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save Mapping", "onclick='submit_spec_map_form(); return false'", true));
                    } else
                    {
                        // Opens the table row that the shared closing markup just below ends,
                        // matching the table the mapping branch opens.
                        jspwriter.println("<table><tr>");
                    }
                    jspwriter.print("\n\n</tr></table>\n\n    ");
                    jspwriter.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
                    jspwriter.print("\n\n    ");
                    jspwriter.print(String.valueOf(buttons));
                    jspwriter.print("\n\n");
                    jspwriter.print(String.valueOf(TableBean.displayForm(ctx, fuzaoRequest, subMenu)));
                    // addAttribute validates a typed destination name when the control is a text
                    // box, then posts. popup_ copies the chosen source attribute's text and value
                    // into a mapping row's two fields. It rewrites a flattened
                    // "ctg_id::..||specId::..||id::.." value into the "catalog|spec|attribute"
                    // form the server parses.
                    jspwriter.print("\n\n<script language=\"JavaScript\">\n\n    function addAttribute(ctrlHandle)\n    {\n        var f = document.spec_map_form;\n\n        if(ctrlHandle.type == \"hidden\")\n        {\n            var s = checkText(f.add_dst_attr_name, 'Selected Destination Attribute');\n\n            if(s != \"\")\n            {\n                showError(s);\n                return;\n            }\n        }\n\n        f.doit.value = 'add_destination';\n        f.submit();\n    }\n\n    function popup_(handle1, handle2)\n    {\n        var f = document.spec_map_form;\n        var selectedText;\n        var selectedValue;\n\n        //if hidden, means text box and not a select\n        if(f.add_src_attr.type == \"hidden\")\n        {\n            var s = checkText(f.add_src_attr_name, 'Selected Source Attribute');\n\n            if(s != \"\")\n            {\n                showError(s);\n                return;\n            }\n            selectedText = f.add_src_attr_name.value;\n            selectedValue = f.add_src_attr.value;\n\n        }\n        else\n        {\n           ");
                    jspwriter.print(" selectedText = getSelectedValue(f.add_src_attr).text;\n            selectedValue = getSelectedValue(f.add_src_attr).value;\n        }\n\n        handle2.value = selectedValue;\n\n        if ((selectedValue.indexOf(':') ||selectedValue.indexOf('-'))  >= 0)\n        {\n            var a = Split(selectedValue, '||');\n            var ctg_id = -1;\n            var spc_id = -1;\n            var nod_id = -1;\n\n            for(x=0; x<a.length;x++)\n            {\n                var b = Split(a[x], '::');\n\n                if(b[0]=='ctg_id')\n                    ctg_id = b[1];\n                else if (b[0]=='specId')\n                    spc_id = b[1];\n                else if (b[0]=='id')\n                    nod_id = b[1];\n            }\n            handle2.value = ctg_id + '|' + spc_id + '|' + nod_id;\n        }\n\n        // need to convert flat CSA to the int|int|int value expected\n        handle1.value = selectedText;\n\n\n        /*\n        alert(handle1);\n        alert(handle1.value);\n        alert(handle2);\n        alert(handle2.va");
                    jspwriter.print("lue);\n\n        alert(f.add_src_attr.value);\n        alert(f.add_src_attr_name.value);\n        */\n    }\n\n</script>\n\n");
                    jspwriter.print("\n\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n\n\n<!-- start footer -->\n\n");
                } else
                {
                    // Without access, only a warning is shown. The valid flag is then restored, so
                    // that the next page in this session is judged afresh.
                    jspwriter.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    jspwriter.println("You do not have privilege to access this page.<br>");
                    jspwriter.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                ctx.getPerfLog().end((new StringBuilder()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // The client time is measured from the initialTime variable set at the top of the
                // page.
                jspwriter.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                try
                {
                    // Server time is appended to the same message and recorded for the page; a
                    // failure here is only printed, so the page still completes.
                    timer.stop();
                    jspwriter.println((new StringBuilder()).append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch(Throwable throwable)
                {
                    throwable.printStackTrace();
                }
                jspwriter.print("\n// alert(sPerformance);\n</script>\n\n");
                jspwriter.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                jspwriter.print("       \n\n</body>\n</html>\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n");
                jspwriter.print("\n");
            }
            catch(Throwable pageError) 
            {
                // By default the error output is a script that sends the whole window to the
                // static error page. It is replaced by the stack trace only when exception_visible
                // is "true" and the user is an Austin user.
                String strError = (new StringBuilder()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try 
                {
                    // AustinException errors are not logged here; any other throwable is logged
                    // before the output is chosen.
                    if(!(pageError instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", pageError);
                    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        CharArrayWriter chararraywriter = new CharArrayWriter(1000);
                        PrintWriter printwriter = new PrintWriter(chararraywriter);
                        pageError.printStackTrace(printwriter);
                        strError = UtilBean.showError(ctx, chararraywriter.toString());
                        printwriter.close();
                    }
                }
                catch(Throwable ignored) { }
                finally 
                {
                    // Runs even if building the error output failed, so the browser still receives
                    // either the redirect script or the trace.
                    jspwriter.println(strError);
                }
            }
            finally 
            {
                try {
                    // The page's database work is cleaned up first. The performance log is then
                    // ended and dumped in a fresh transaction of its own, so a failure there is
                    // rolled back without touching the page's result.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end((new StringBuilder()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch(Throwable perfError)
                {
                    ctx.getDBContext().rollback();
                    perfError.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", perfError);
                }
                finally
                {
                    // Cleanup runs again whether the dump committed or rolled back.
                    ctx.getDBContext().cleanUp();
                }
                // Ends the registration made at the start of the inner try, on the success path
                // and on the error path alike.
                FuzaoThread.unregisterThread();
            }
            // Another component may request a forward during the page. Its parameters are appended
            // as "?k1=v1&k2=v2" in the map's iteration order, with keys and values written as
            // stored.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer sbParams = new StringBuffer("");
                HashMap hmForwardParams = ctx.getGUIContext().getJSPForwardParams();
                if(null != hmForwardParams && hmForwardParams.size() > 0)
                {
                    int paramCount = 0;
                    Iterator iterator = hmForwardParams.entrySet().iterator();
                    while(iterator.hasNext())
                    {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        String key = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        if(paramCount == 0)
                            sbParams.append((new StringBuilder()).append("?").append(key).append("=").append(value).append("").toString());
                        else
                            sbParams.append((new StringBuilder()).append("&").append(key).append("=").append(value).append("").toString());
                        paramCount++;
                    }
                }
                // The buffered page output is discarded, so that only the forwarded page reaches
                // the browser.
                jspwriter.clear();
                pagecontext.forward((new StringBuilder()).append(ctx.getGUIContext().getJSPForwardURL()).append(sbParams.toString()).toString());
                return;
            }
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
        }
        catch(Throwable throwable)
        {
            // Pops any nested body writers back to the original writer, then hands the throwable
            // to the container's page-error handling.
            for(; jspwriter != null && jspwriter != originalWriter; jspwriter = pagecontext.popBody());
            ((PageContextImpl)pagecontext).handlePageException(throwable);
        }
    }

}
