/*
 * Serves the page for creating, editing, saving and deleting views of a category tree, where each
 * view type whose database name starts with "CATEGORY_" holds a list of attribute groups, each
 * marked viewable or editable. _jspService first makes sure the session has a context and sends
 * users with an invalid security context to the login page. It then checks page access and writes
 * the shared header: the session-timeout script and the breadcrumb trail. Next it reads the "doit"
 * action, loads the tree and view into session beans, runs a delete or save in a transaction, and
 * renders the select-bean navigation, one selection table per view type, the buttons, and hidden
 * forms that post back here or to the tab-view page. A finally block closes the performance log,
 * writes it in its own transaction and unregisters the thread, after which any forward URL stored
 * on the GUI context is followed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.CtgViewBean;
import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.AttrGroupCtrl;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCategoryTree;
import austin.selectBeans.SelectCtrView;
import austin.selectBeans.SelectStringBean;
import austin.util.ButtonList;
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
import java.util.List;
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

import trigo_content.common.CtgView;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICtgView;

import trigo_element.common.AttrGroup;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Each request runs through _jspService; the only state is the static page id below, and every
 * request gets its own context from the session.
 */
public final class __ctr_view extends JspBase implements StaleIndicator {


    /**
     * Page id used for menu, URL, title, privilege and activity-log lookups throughout the
     * request; static and not final, so one value is shared by every instance of this page.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTR_VIEW;

    /**
     * Lets the container ask whether this page or any of the five fragments it includes has
     * changed, so the page can be reloaded; returns true at the first path reported stale.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext();
        if(sci.isResourceStale("/administration/ctr_view.jsp", 1130213761000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Same check as _isStale but with the checker supplied by the caller; the path list must be
     * kept identical to the one above.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        if(sci.isResourceStale("/administration/ctr_view.jsp", 1130213761000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    // escapes text for use inside an HTML attribute value
    private static String escapeHtml(String text) {
        // A null input gives null back rather than an empty string; anything else is copied with
        // the five markup characters replaced, for example a"b becomes a&quot;b and 'x' becomes
        // &#39;x&#39;.
        if (text == null) return null;
        // The buffer starts at the input length and grows as entities expand the text.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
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
     * Handles one request from start to finish; every early exit (login forward, pending forward)
     * clears buffered output before forwarding.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException{
        this.getServletConfig().getServletContext();
        // No error page, a session, an 8192-character buffer and autoflush; the buffer is what
        // lets headers and forwards below still work after whitespace has been printed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the last catch can pop any nested body writers back to this one before the
        // exception is handed to the container.
        JspWriter _originalOut = out;
        // getSession(true) creates the session when none exists, so the session attribute lookups
        // below always have a session to read.
        HttpSession session = request.getSession(true);
    
        try {
            //  utils/login.jsp.include
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
            //  utils/header.jsp.include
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
            
    // disables all IE caching
    response.setHeader("Pragma", "no-cache");
    // These headers are still accepted after the newlines above because the buffer has not been
    // flushed, so the response is not yet committed.
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
    // The same charset constant is written into the meta tag in the head below, so the header and
    // the page agree.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
		
    // The per-user context is stored under the session attribute "ctx"; it is checked again under
    // the session lock so that two concurrent first requests in one session end up sharing a
    // single AustinContext.
    AustinContext austinCtx = (AustinContext)session.getAttribute("ctx");
    if (null == austinCtx)
    {
        synchronized (session)
        {
            austinCtx = (AustinContext)session.getAttribute("ctx");
            if (null == austinCtx)
            {
                austinCtx = new AustinContext();
                session.setAttribute("ctx", austinCtx);
            }
        }
    }
            out.print("\n");
    // Without a valid login, the requested URI is validated and saved as the forward target so
    // that a successful login can return here; buffered output is cleared and the request is
    // forwarded to the login page.
    if (!austinCtx.getSecurityContext().isValid())
    {
        request = new FuzaoRequest(request);
        String gotoUrl = austinCtx.getGUIContext().validateGotoURL(request.getRequestURI());
        austinCtx.getGUIContext().setJSPForwardURL(gotoUrl);

            out.print("\n");
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            // Returning here skips the inner try, so none of the perf-log or thread cleanup in its
            // finally runs for this path.
            return;	// done with any further processing

    }
    
    // From here on, the finally below always cleans the database context, closes the page's perf
    // section and unregisters the thread, whatever the body does.
    try
    {
        // Registers this page with the current thread; it is paired with
        // FuzaoThread.unregisterThread in the finally block.
        FuzaoThread.registerJSP(austinCtx.getPageURL(subMenu));
        request = new FuzaoRequest(request);
        // The perf log is reset per request; the "Page::" section opened here encloses the Header
        // and Body sections and is closed in the finally block.
        austinCtx.getPerfLog().reset();
        austinCtx.getPerfLog().begin("Page::"+ austinCtx.getPageURL(subMenu));       
        // The user is blocked when this page is neither the no-privilege nor the sign-out page and
        // lacks the "<pageId>__view" action; for a page id P the action looked up is "P__view".
        boolean notPermissibleUser = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                                     && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                                     && !austinCtx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(austinCtx.getPageId(subMenu)+"__view")));
        
        // these pages are exempt from the view privilege check
        notPermissibleUser = subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                             subMenu != ResourceList.PAGE_OBJ_RENDERER &&
                             subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ? notPermissibleUser : false;
        notPermissibleUser = (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ? false : notPermissibleUser;
        // austinOnly ends up true only when the page is flagged as restricted to Austin users and
        // the current context is not one.
        boolean austinOnly =  austinCtx.getPageAustinOnlyFlag(subMenu);
        austinOnly = (austinOnly && !(austinCtx.isAustin())) ? true : false;
        // A page whose id starts with "HELP_" is never invalidated; otherwise a failed check marks
        // the context invalid, which sends the body below to the warning branch instead of the
        // editor.
        if ((notPermissibleUser || austinOnly) && austinCtx.getPageId(subMenu).indexOf("HELP_") != 0)
        {
            austinCtx.setValid(false);	// invalidate the user in terms of accessing anything
        }
        austinCtx.getGUIContext().setCurrentSubMenu(subMenu);
        // Company id captured before the body runs; the activity log uses it for isAustin users.
        int cId = austinCtx.getCompanyId();
        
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
            // Sets initialTime for the client-side timing that the script near the end turns into
            // sPerformance.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
            // Measures server time for the page; it is stopped and reported after the body.
            AustinTimer timer111 = new AustinTimer();
    
    // The locale parameter is split on "_" into up to three parts: "fr_CA" gives language fr and
    // country CA, while "de" gives only a language. Missing parts stay empty, and any fourth token
    // is ignored.
    if (null != request.getParameter("locale"))
    {
        String locale = request.getParameter("locale");
        StringTokenizer tokenizer = new StringTokenizer(locale, "_");
        String language = "";
        String country = "";
        String variant = "";
        if (tokenizer.hasMoreTokens())
        {
            language = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens())
            {
                country = tokenizer.nextToken();
                if (tokenizer.hasMoreTokens())
                {
                    variant = tokenizer.nextToken();
                }
            }
        }
        Locale l = new Locale(language, country, variant);
        // The locale is stored on the context held in the session, so it applies to this response
        // and to later requests.
        austinCtx.getLocaleContext().setLocale(l);
    }
    // Only the lowest bit of the log flag turns on activity logging; one row with user, company,
    // page id and the current time is inserted per request.
    if ((1 & austinCtx.getSecurityContext().getLogFlag()) == 1)
    {
        int userId = austinCtx.getSecurityContext().getUserId();
        // isAustin users are logged against the context's current company, and everyone else
        // against the company of their own login.
        int logCompanyId = austinCtx.isAustin() ? cId :  austinCtx.getSecurityContext().getCompanyId();
        GenSecLogUseractivityTable.insert(austinCtx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
    }
    austinCtx.getLocalContext().setPage(subMenu);
    austinCtx.getPerfLog().begin("Page::Header::"+ austinCtx.getPageURL(subMenu));       
    
    // A display_look parameter rebuilds the look before the stylesheet is printed below, so the
    // new look already applies to this response.
    String look = 	request.getParameter("display_look");
    if (null != look)
    {
        austinCtx.getGUIContext().buildLook(request.getParameter("display_look"));
    }
    
            out.print("\n\n\n<html>\n<head>\n<title>");
            out.print( Tools.displayTitle(austinCtx, subMenu) );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( Const.CHARSET_VALUE);
            out.print("\">\n\n");
            out.print( UtilBean.getHeadFont());
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print( austinCtx.getGUIContext().getLook().getStyleSheet());
            out.print("\n\n");
            out.print( UtilBean.getAppFont(austinCtx));
            out.print("\n\n");
    // The timeout is read from configuration in seconds and falls back to 1800 when absent or not
    // a number; the warning lead time is one sixth of it.
    int timeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // Worked example: with 1800, the lead time is 300 seconds, the scripts wait (1800-300)*1000 =
    // 1,500,000 ms after the last post, and the message shows 300/60 = 5 minutes; with 1000 the
    // lead time is 166 seconds and integer division prints 2.
    int five_minutes = timeout / 6;
    
            // Both script variants check the time since the last post: when the wait has passed
            // they ask to reset the session by submitting a form to /blank.jsp, otherwise they
            // reschedule themselves for the remaining time, which is the threshold minus the
            // elapsed time.
            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (timeout-five_minutes)*1000);
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
            out.print( five_minutes/60);
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (timeout-five_minutes)*1000);
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (timeout-five_minutes)*1000);
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( (timeout-five_minutes)*1000);
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print( five_minutes/60);
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (timeout-five_minutes)*1000);
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (timeout-five_minutes)*1000);
            // The IE4 branch writes a hidden iframe and a form targeting it, so the reset request
            // does not replace this page; other browsers get a small popup window that holds the
            // form.
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( (timeout-five_minutes)*1000);
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( (timeout-five_minutes)*1000);
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( UtilBean.getToolbarPos(austinCtx));
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");
            // The body calls doInitialStuff on load; that function is expected to be defined by
            // one of the scripts included above.
            out.print("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
    
    // The breadcrumb is built from the current menu upward, and each parent is put in front of
    // what has been built so far, so the final order runs from the top menu down to this page.
    StringBuffer sbBreadCrumbsTD = new StringBuffer();
    StringBuffer sbBreadCrumbsIMG = new StringBuffer();
    {
    	TopMenu2 topMenu2 = austinCtx.getMenu(subMenu);
        IColorScheme colorScheme = austinCtx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());
        sbBreadCrumbsTD.append(
                    "<table cellspacing=0 cellpadding=1 border=0> <tr> ");
            
        // The current page comes first as plain bold text with no link, and it is the only cell
        // that takes the full width.
        sbBreadCrumbsIMG.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>")
            .append("<b><font color='#111111'>").append(topMenu2.getMainPageName(austinCtx))
            .append("</font></b></td>");
            
        // Example for menus A > B > C with C current: the trail starts as "C", then becomes "B sep
        // C", then "A sep B sep C". B links to its main page, and A, having no parent, shows its
        // menu name instead of a page name.
        while (topMenu2.getParentMenu() != null)
        {
            topMenu2 = topMenu2.getParentMenu();
            String pageName =  (null == topMenu2.getParentMenu()) ?
                            topMenu2.getName() : topMenu2.getMainPageName(austinCtx);
        
            // Swapping the buffers and appending the old one last is what puts each parent to the
            // left of the trail built so far.
            StringBuffer sbTemp = sbBreadCrumbsIMG;
            sbBreadCrumbsIMG = new StringBuffer();
            sbBreadCrumbsIMG.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='")
                    .append(austinCtx.getPageURL(topMenu2.getMainPageId())).append("'>")
                    .append("<b><font color='#111111'>").append(pageName)
                    .append("</font></b></a></td>");
    
            sbBreadCrumbsIMG.append("<td valign='middle'>")
            .append(colorScheme.getSeparatorImgTag(austinCtx)).append("</td>");
            sbBreadCrumbsIMG.append(sbTemp);
    
        }
        
        // The finished cells are wrapped in a single-row table that is later injected into the
        // parent frame.
        sbBreadCrumbsTD.append(sbBreadCrumbsIMG);
        sbBreadCrumbsTD.append("</tr></table>");
    
    }
            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
    // Pages flagged for adding register a link with the left frame's LastVisitedModule; each level
    // of top.frames[0].frames[0].frames[0] is null-checked, so the page still works outside that
    // frameset.
    if (austinCtx.getPageAddFlag(subMenu))
    {
        String page_bookmark_extra = "<a class=popupMenu target=rightframe href=\"" + austinCtx.getPageURL(subMenu) + "\">"
                               + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                               + austinCtx.getPageTitle(subMenu) + "</td></a>";
        
            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(austinCtx.getPageId(subMenu));
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(subMenu);
            out.print("', '");
            // The link markup contains double quotes, so it is escaped before being placed inside
            // the single-quoted script argument.
            out.print(austin.util.StringUtils.escapeForJS(page_bookmark_extra));
            out.print("');\n           }\n        }\n    }\n");
                    }
    
            // Writes the breadcrumb into the parent document's path_of_active_page element when
            // one exists; otherwise nothing is shown.
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(sbBreadCrumbsTD.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");
    // The Header perf section ends here and the Body section begins; the Body section is closed
    // after the valid/invalid branch below.
    austinCtx.getPerfLog().end("Page::Header::"+ austinCtx.getPageURL(subMenu));       
    austinCtx.getPerfLog().begin("Page::Body::"+ austinCtx.getPageURL(subMenu));       
    
    // A context left invalid by the access check above falls through to the warning branch instead
    // of the editor.
    if (austinCtx.isValid())
    {
            out.print("\n");
    
            // deleteView asks for confirmation before posting delete_view_form. setupForSubmit
            // calls setupForViewType once for each CATEGORY_ view type, generated by the loop
            // below, and then submits submit_view_form.
            out.print("\n\n<script language=\"JavaScript\">\n\nfunction deleteView(viewId)\n{\n    var f = document.delete_view_form;\n\n    if (!confirm(\"Are you sure you want to delete the current view\"))\n    {\n        return false;\n    }\n\n    f.submit();\n    return true;\n}\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_view_form;\n\n    // call the setup for the four view types before submit\n    ");
    for (int i=0; i < CatalogViewEnum.dbNames.length; i++)
    {
        if (CatalogViewEnum.dbNames[i].startsWith("CATEGORY_"))
        {
            out.println( "setupForViewType(formObj, '" + CatalogViewEnum.dbNames[i] + "');\n");
        }
    }
    
            // For each option in "<type>_userList", the option's value is collected, and its
            // permission is 'V' when the text contains "(V)" and 'E' otherwise. Example: options
            // g1 "Name (V)" and g2 "Price" give attribs "g1,g2" and permissions "V,E", which the
            // save step reads back.
            out.print("\n    formObj.submit();\n    return true;\n}\n\n// view_type {ItemEdit = ie, ItemList = il, ItemPopup = ip, BulkEdit = be}\nfunction setupForViewType(formObj, view_type)\n{\n\n    var pos = 0;\n    var ul_attribs = new Array(formObj[view_type+'_userList'].length);\n    var ul_permission = new Array(formObj[view_type+'_userList'].length);\n\n    // go through the selected list of attributes\n    for (i=0; i < formObj[view_type+'_userList'].length; i++)\n    {\n        ul_attribs[i] = formObj[view_type+'_userList'].options[i].value;\n        pos = formObj[view_type+'_userList'].options[i].text.indexOf('(V)');\n\n        // it is either viewable if (V) is found, otherwise, editable\n        if (pos != -1)\n        {\n            ul_permission[i]='");
            out.print('V');
            out.print("';\n        }\n        else\n        {\n            ul_permission[i]='");
            out.print('E');
            out.print("';\n        }\n    }\n\n    formObj[view_type+'_attribs'].value = ul_attribs.toString();\n    formObj[view_type+'_permissions'].value = ul_permission.toString();\n\n    //alert(\"success\\nattribs->\"+ul_attribs.toString()+\"\\npermission->\"+ul_permission.toString());\n    return true;\n}\n\n</script>\n<script src=\"/js/perSelectListPlay.js\"></script>\n<script src=\"/js/selectSearch.js\"></script>\n");
    
    // Request inputs with their defaults: doit, category_tree_name and viewname default to "-1",
    // container_type defaults to the category-tree bean name, and viewid defaults to -1.
    String doit = austin.util.StringUtils.checkString(request.getParameter("doit"), "-1");
    String catTreeName = austin.util.StringUtils.checkString(request.getParameter("category_tree_name"), "-1");
    String sSessionBeanName = austin.util.StringUtils.checkString(request.getParameter("container_type"), SessionBeanEnum.CATTREE_ENUM.db);
    int catTreeId = Checks.checkCategoryTreeId(request.getParameter("container_id"));
    String ctrViewName = austin.util.StringUtils.checkString(request.getParameter("viewname"), "-1");
    int ctrViewId = austin.util.StringUtils.checkInt(request.getParameter("viewid"), -1);
    
    int cid	= austinCtx.getCompanyId();
    
    boolean saved = false;
    // create objects
    Object selectBeanSecurityObject = austinCtx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Hierarchy__edit_hierarchy_views);
    // These beans come from the session basket, so the chosen tree, view and new view name persist
    // across the multi-step navigation between requests.
    CategoryTreeBean categoryTreeBean = (CategoryTreeBean)SessionBeanBasket.getCatTree(austinCtx);
    CtgViewBean ctgViewBean = (CtgViewBean)SessionBeanBasket.getCtgViewBean(austinCtx);
    StringBean tempStringBean = (StringBean)SessionBeanBasket.getStringBean(austinCtx, "Hierarchy View Name");
    ICategoryTree ictr = (ICategoryTree)categoryTreeBean.getBean();
    // now setup the selectbeans that show the object names that will be browsed
    SelectCategoryTree sCT = new SelectCategoryTree(austinCtx, categoryTreeBean, selectBeanSecurityObject);
    SelectCtrView sCtrV = new SelectCtrView(austinCtx, ctgViewBean, categoryTreeBean);
    // This bean collects the name of a new view and is given the character list in its third
    // argument.
    SelectStringBean sSh = new SelectStringBean(austinCtx, tempStringBean, "[]{}:\\/\"\'#@<>,*|");
    // The array order fixes the indices passed to hideBean below: 0 is the tree selector, 1 the
    // view selector and 2 the name entry.
    ISelectBean[] beanArray = new ISelectBean[] {sCT, sCtrV, sSh};
    // Now create the select bean manager, which will handle the navigation
    // for the multiple select beans
    SelectBeanManager beanMgr = new SelectBeanManager(austinCtx, request, subMenu, "Edit Hierarchy View", "",
        false, beanArray);
    
    // Actions this page reacts to: new_view, edit_view, delete_view, ctr_view_save, "new", or the
    // name bean's own selection string.
    boolean delete_view = "delete_view".equals(doit);
    
    // load up session state of catTree bean if a catalog view is new or being edited
    if ("new_view".equals(doit))
    {
        if ("-1".equals(catTreeName))
        {
            ictr = austinCtx.getCatalogMgr().getCategoryTreeById(catTreeId);
            }
        else	// new with pre-selected category tree bean
        {
            ictr = austinCtx.getCatalogMgr().getCategoryTreeById(catTreeId);
        }
    
        // For a new view, the tree chosen by container_id is stored in the session bean so the
        // following steps work on it.
        categoryTreeBean.setBean(ictr);

    }
    else if ("edit_view".equals(doit) || delete_view)
    {
        // For edit and delete, the tree is found by name, and the view name and id from the
        // request are stored in the view bean; only edit forces the form to be shown.
        ictr = austinCtx.getCatalogMgr().getCategoryTreeByName(catTreeName);
        
        categoryTreeBean.setBean(ictr);
        ctgViewBean.setCtgViewName(ctrViewName);
        ctgViewBean.setCtgViewId(ctrViewId);
        
        if (!delete_view)
        {
            // show the view form even without a selection from the drop down
            saved = true;
        }
        
    }
    
    
    // Create back link
    BackLink backLink = new BackLink(request);
    
    ButtonList buttonList = new ButtonList();
    buttonList.addButton(austinCtx, backLink);
    
    // hide the select which isn't relavant
    ISelectBean currentBean;
    // On the new-view path the view selector is hidden and the name entry becomes the current
    // bean. Once a name has been submitted, it is copied into the view bean with id -1, which
    // marks a view that has not been saved yet.
    if ("new".equals(doit) || "new_view".equals(doit) || sSh.getSelectBeanString().equals(doit))
    {
        // new means you need to pick attribute main object
        beanMgr.hideBean(1);
        currentBean = sSh;
        
        String viewName = tempStringBean.getName();
        if (sSh.getSelectBeanString().equals(doit))
        {
            ctgViewBean.setCtgViewName(viewName);
            ctgViewBean.setCtgViewId(-1);
        }
    
    }
    else
    {
        // edit means you need to see the attributes within the main object
        beanMgr.hideBean(2);
        currentBean = sCtrV;
        
        String viewName = ctgViewBean.getName();
    }
    
    // we need to bring over the following state from the session bean objects
    String categoryTreeName = categoryTreeBean.getName();
    
    // Read after the branches above, so these values reflect any name or id set by this request.
    int viewId = ctgViewBean.getCtgViewId();
    String categoryViewName = ctgViewBean.getCtgViewName();
    
    boolean hasPrivilege = false;
    // Besides the edit privilege, a delete or save of an existing id must target a view of the
    // chosen tree. Example: viewid 7 when the tree's views are keyed {3, 5} clears hasPrivilege,
    // so only the message is shown and nothing is written.
    hasPrivilege = austinCtx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__edit_hierarchy_views);
    // a view is deleted or saved only as a view of the chosen hierarchy
    if (hasPrivilege && viewId >= 0 && (delete_view || "ctr_view_save".equals(doit))
        && (ictr == null || !CtgView.getViews(austinCtx, (IContainer) ictr).containsKey(Integer.valueOf(viewId))))
    {
        hasPrivilege = false;
    }
	
    int companyId = austinCtx.getCompanyId();
    boolean canEdit = true;
    if (!hasPrivilege)
    {	// no privilege
            out.println( UtilBean.showResult(austinCtx, "You do not have enough privileges to perform this operation.") );
    }
    else if (delete_view)
    {
        // The delete runs in a transaction: commit on success, rollback on any exception, and
        // cleanUp in every case; the user sees only a success or error message, never the
        // exception text.
        austinCtx.getDBContext().useTransaction();
        String transMsg = "";
        try
        {
            austinCtx.getCtgViewMgr().delById(viewId);
            austinCtx.getDBContext().commit();
            transMsg = "Hierarchy View successfully deleted";
        }
        catch (Exception ex)
        {
            austinCtx.getDBContext().rollback();
            transMsg = "Error deleting Hierarchy View";
        }
        finally
        {
            austinCtx.getDBContext().cleanUp();
        }
        out.println( UtilBean.showResult(austinCtx, transMsg));
    }
    else if ("ctr_view_save".equals(doit))
    {
        String transMsg = "";
        int ctgTreeId = ((IUnique)ictr).getId();
    
        // The save runs in a single transaction, so the rows for every view type are committed
        // together or all rolled back.
        austinCtx.getDBContext().useTransaction( true );
    
        try {
    
            // go through all possible view names and save the corresponding attributes for each view
            for (int index=0; index<CatalogViewEnum.dbNames.length; index++)
            {
                String view_type = CatalogViewEnum.dbNames[index];
                if (view_type.startsWith("CATEGORY_"))
                {
                    String raw_attribs = austin.util.StringUtils.checkString(request.getParameter(view_type+"_attribs"));
                    String raw_permissions = austin.util.StringUtils.checkString(request.getParameter(view_type+"_permissions"));
                    // The attribute list and the permission list arrive as two comma-separated
                    // strings filled by setupForViewType and are combined into the holder map.
                    HashMap hmAttrGroupHolders = AttrGroupCtrl.buildAttrGroupHolderHashMap(raw_attribs, raw_permissions);
                    StringTokenizer attribs = new StringTokenizer(raw_attribs, ",");
                    StringTokenizer permissions = new StringTokenizer(raw_permissions, ",");
                    CtgView ctr_view = new CtgView(austinCtx, viewId, categoryViewName, ictr, CatalogViewEnum.getEnumFromDbName(view_type), null, hmAttrGroupHolders, null,false);
                    ctr_view.toDB(2);
                    viewId = ctr_view.getViewId();
                }
            }
    
            austinCtx.getDBContext().commit();
            transMsg = "Hierarchy View successfully updated";
            
        }
        catch (Exception err)
        {
            austinCtx.getDBContext().rollback();
            transMsg = "Error creating Hierarchy View";
        }
        finally
        {
            austinCtx.getDBContext().cleanUp();
        }
                    out.println( UtilBean.showResult(austinCtx, transMsg));
        // Set even when the save failed, so the form is shown again with the values as they now
        // stand.
        saved = true;
    }
    
            out.print("\n\n    ");
            // Renders the navigation for the three select beans, with the hidden one left out.
            out.print( beanMgr.render(subMenu, "Hierarchy View", "") );
            out.print("\n\n    ");
    
    // check if we are ready to enter form input
    if (beanMgr.isBeanSelected(currentBean) || saved)
    {
            out.print("\n\n        <form method='post' name='submit_view_form'>\n        <input type=hidden name=doit value='ctr_view_save'>\n        <input type=hidden name=sequence value='");
            out.print(beanMgr.getSequence());
            out.print("'>\n        ");
    
        // Walks the enum by index; indices that have no enum and types that are not CATEGORY_ are
        // skipped, so the hidden fields match the ones setupForViewType fills.
        for (int index=0; index<CatalogViewEnum.getEnums().length; index++)
        {
        
            CatalogViewEnum cve = CatalogViewEnum.getEnumFromIntValue(index);
            if (null == cve || !cve.db.startsWith("CATEGORY_"))
                    continue;
            
            // These start empty and are filled by setupForViewType just before submit; the save
            // step reads them as "<type>_attribs" and "<type>_permissions".
            out.println( "<input type=hidden name='"+cve.db+"_attribs' value=''>");	
            out.println( "<input type=hidden name='"+cve.db+"_permissions' value=''>");	
            
            ICtgView ctgView = austinCtx.getCtgViewMgr().getById(ictr, viewId, cve, false);
    
            // When the id is not a valid view id, for example -1 for a new view, an empty
            // in-memory view with an empty holder map is used, so the form starts with no groups
            // selected.
            if (!Checks.isCtgViewIdValid(viewId))
            {
                ctgView = new CtgView(austinCtx, categoryViewName, ictr, cve, null, new HashMap());
            }
    
    
            List selectedGeneralAttrGroupIds = AttrGroupCtrl.buildSelecteAttrGroupsSet(austinCtx, ctgView.getHmAttrGroupHolder());
            TableBean tableBean = new TableBean(request, austinCtx, subMenu, cve.toString(austinCtx) , 1,null,null,"");
            String headingArray[] = new String[2];
    
            String tabSubmitButtonJS = "";
    
            // The tab-view button appears only for saved views of the edit or rich-search type;
            // its onclick puts the type's number into ctg_sub_view_id and submits tab_view_form.
            if (Checks.isCtgViewIdValid(viewId) &&
                        (cve == CatalogViewEnum.CATEGORY_EDIT_ENUM || cve == CatalogViewEnum.CATEGORY_RICH_SEARCH_ENUM))
            {
                tabSubmitButtonJS = UtilBean.getSubmitButtonJS(austinCtx, austinCtx.getMap(ResourceList.CATALOG_MAP_TAB_VIEW), "onclick='document.tab_view_form.ctg_sub_view_id.value = "+cve.num + "; document.tab_view_form.submit(); return false'", true);
            }
    
            // Only the edit and bulk-edit types let the user edit selected rows in the control.
            boolean editSelectedRows = false;
            if (cve == CatalogViewEnum.CATEGORY_EDIT_ENUM || cve == CatalogViewEnum.CATEGORY_BULK_EDIT_ENUM)
            {
            	editSelectedRows = true;
            }
            // The control lists every general attribute group and preselects the ones already in
            // the view; its list names "<db>_availableList" and "<db>_userList" must match the
            // names used by setupForViewType.
            String attrGroupsSelectCtrl = AttrGroupCtrl.getEntrySelectionCtrl(austinCtx, 
            							AttrGroup.getAllAttrGroupIdNameByType(austinCtx, AttributeGroupTypeEnum.GENERAL_ENUM),
            							selectedGeneralAttrGroupIds, "submit_view_form", cve.db + "_availableList", cve.db + "_userList", true, editSelectedRows, tabSubmitButtonJS);
    
            String rowArray[] = new String[1];
            rowArray[0] = attrGroupsSelectCtrl;
            // The whole control sits in a single row spanning two columns.
            tableBean.addRow(rowArray,new String[]{"colspan='2' align=center"});
            out.println( tableBean.displayTable() + "<p>");
    
    
        } // end loop through CatalogViewEnum
    
    
            out.print("\n\n        ");
            out.print( backLink.getIntoForm() );
            out.print("\n        </form>\n\n        ");
    
        // Save and Delete appear only at navigation sequence 3 or 4. Delete also requires an id
        // other than -1 and the privilege, and Save runs setupForSubmit so the hidden fields are
        // filled before the post.
        if (beanMgr.getSequence() == 4
            || beanMgr.getSequence() == 3)
        {
    
    
            buttonList.addButton( UtilBean.getSubmitButtonJS(austinCtx, austinCtx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save View", "onclick='setupForSubmit(); return false'", true));
            if (-1 != viewId && hasPrivilege )
            {
                buttonList.addButton( UtilBean.getSubmitButtonJS(austinCtx, austinCtx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), "Delete View", "onclick='deleteView("+viewId+") ; return false'", true));
            }
        } // show buttons on screen for commit and delete
        
    } // new screen to go into actual mapping
    
    // now create tab view
    String cb =  "<input type=\"hidden\" name=\"doit\" value=\"edit_view\">"+
        "<input type=\"hidden\" name=\"sequence\" value=\"3\">"+
        "<input type=\"hidden\" name=\"container_id\" value=\""+((IUnique)ictr).getId()+"\">"+
        "<input type=\"hidden\" name=\"container_type\" value=\""+SessionBeanEnum.CATTREE_ENUM.db+"\">"+
        "<input type=\"hidden\" name=\"category_tree_name\" value=\""+ ((INamed)ictr).getName() +"\">"+
        "<input type=\"hidden\" name=\"viewname\" value=\""+ escapeHtml(categoryViewName) +"\">"+
        "<input type=\"hidden\" name=\"viewid\" value=\""+ viewId +"\">";
    
    // The tab-view page receives a back link that reposts edit_view with sequence 3, the tree id
    // and name, and the view name and id, so returning from it reopens this view in edit mode.
    BackLink tabBackLink = backLink.addNewLink(Tools.getURL(austinCtx, subMenu), "Hierarchy View", cb);
    
            out.print("\n   ");
            // The scroller and the button list carry the Back, Save and Delete buttons collected
            // above.
            out.print( austinCtx.getGUIContext().getLook().getScroller(subMenu, buttonList) );
            out.print("\n   ");
            out.print( buttonList );
            // Posted by deleteView; its fields feed the doit, category_tree_name, container_type
            // and viewid inputs read at the top of the body on the next request.
            out.print("\n\n   <form method=post name=delete_view_form onsubmit='return true' action=\"");
            out.print( Tools.getURL(austinCtx, subMenu));
            out.print("\" >\n   <input type=hidden name=doit value='delete_view'>\n   <input type=hidden name=category_tree_name value='");
            out.print( categoryTreeName );
            out.print("'>\n   <input type=hidden name=container_type value='");
            out.print( escapeHtml(sSessionBeanName) );
            out.print("'>\n   <input type=hidden name=viewid value='");
            out.print( viewId );
            out.print("'>\n   ");
            out.print( backLink.getIntoForm() );
            // Posts to the tab-view page with the view id and the tree; ctg_sub_view_id defaults
            // to the edit type's number and is overwritten by the tab button's onclick.
            out.print("\n   </form>\n\n   <form method='post' name='tab_view_form' onsubmit='return true' action='");
            out.print( Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW));
            out.print("'>\n   <input type='hidden' name='doit' value='noop'>\n   <input type='hidden' name='ctg_view_id' value='");
            out.print( viewId );
            out.print("'>\n   <input type='hidden' name='ctg_sub_view_id' value='");
            out.print( CatalogViewEnum.CATEGORY_EDIT_ENUM.num );
            out.print("'>\n   <input type='hidden' name='container_id' value='");
            out.print( ((IUnique)ictr).getId() );
            out.print("'>\n   <input type='hidden' name='container_type' value='");
            out.print( ContainerTypeEnum.CATEGORY_TREE_ENUM.db );
            out.print("'>\n   ");
            out.print( tabBackLink.getIntoForm() );
            out.print("\n   </form>\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");
    }
    else
    {
            // Shown when the access check invalidated the context.
            out.println( austinCtx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
            out.println( "You do not have privilege to access this page.<br>");
            out.println( austinCtx.getGUIContext().getLook().endParagraph());
            // Resetting the flag set by the access check keeps it from blocking the session's
            // later requests.
            austinCtx.setValid(true);	// now the page will render correctly
    }
    
    austinCtx.getPerfLog().end("Page::Body::"+ austinCtx.getPageURL(subMenu));       
    
            // The client side measures from initialTime to now; the server time from timer111 is
            // appended to the same string.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    
    try {
        timer111.stop();
            out.println( "sPerformance += \"[Server (ms): "+ timer111.getDiff() + "]\";" );
    // Records the server time per page id; any failure while stopping or reporting is only
    // printed, so the footer still renders.
    AustinPerformance.update(subMenu, timer111.getDiff());
    
    } catch (Throwable throwable) { throwable.printStackTrace(); }
    
            out.print("\n// alert(sPerformance);\n</script>\n\n");
            //  utils/footer.jsp.include

        out.println(austinCtx.getGUIContext().getLook().displayBottomRow(subMenu)); 
           		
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
            //  utils/login_footer.jsp.include
            out.print("\n\n");
            out.print("\n");
            }  // end of try
    catch (Throwable error)
    {
        // By default the error output is a script that sends the top window to the static error
        // page.
        String errorMsg = "<script language=\"JavaScript\">\n"
            +"top.document.location.href = \""+Tools.getURL(austinCtx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
            +"</script>\n";
        try
        {
            // Errors that are not AustinException are logged with their stack trace.
            if (!(error instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", error);
            }
            // Check if exception is visible with proper debugging context
            if ("true".equals(Configuration.getValue("exception_visible","")) && austinCtx.isAustin())
            {
                CharArrayWriter sw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(sw);
                error.printStackTrace(pw);
                errorMsg = UtilBean.showError(austinCtx, sw.toString());
                pw.close();
            }
        }
        catch (Throwable err1)
        {
        }
        finally
        {
            out.println(errorMsg);
        }
    }
    finally 
    {
        try
        {
            // Cleans up any transaction left open by the body, closes the page perf section, then
            // writes the perf log in a fresh transaction; on failure it rolls back and logs, and
            // in every case the context is cleaned up and the thread unregistered.
            austinCtx.getDBContext().cleanUp();
            austinCtx.getPerfLog().end("Page::"+ austinCtx.getPageURL(subMenu));
            austinCtx.getDBContext().useTransaction();
            austinCtx.getPerfLog().dump();
            austinCtx.getDBContext().commit();
        }
        catch (Throwable e1)
        {
            austinCtx.getDBContext().rollback();
            e1.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", e1);
        }
        finally
        {
            austinCtx.getDBContext().cleanUp();
        }
        FuzaoThread.unregisterThread();
    }
    
    
    // A forward requested on the GUI context during the request is honoured here, after cleanup
    // has run.
    if ((null != austinCtx) && (null != austinCtx.getGUIContext()))
    {
        if (austinCtx.getGUIContext().isJSPForwardSet())
        {
            StringBuffer params = new StringBuffer("");
            HashMap hm = austinCtx.getGUIContext().getJSPForwardParams();
            int i = 0;
            // The parameters become a query string in HashMap iteration order, for example {a=1,
            // b=2} gives "?a=1&b=2" or "?b=2&a=1"; keys and values are appended exactly as stored.
            if (null != hm && hm.size() > 0)
            {
                java.util.Iterator it = hm.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    if (0 == i)
                    {
                        params.append("?"+key+"="+value+"");
                    }
                    else
                    {
                        params.append("&"+key+"="+value+"");
                    }
                    i++;
                }
            }
            // Clearing the buffer discards the page written so far; this works only while the
            // response has not been committed.
            out.clear();
            pageContext.forward( austinCtx.getGUIContext().getJSPForwardURL() + params.toString());
            return;
        }
    }
    
            out.print("\n");
            //  utils/login_footer.jsp.include
            out.print("\n");
            out.print("\n");
            }catch( Throwable t ){
                    // Pops any nested body writers back to the original writer, then hands the
                    // throwable to the container's page-exception handling.
                    while( out != null && out != _originalOut )
                            out = pageContext.popBody();
                    pageContext.handlePageException( t );
                }
            }
        }
