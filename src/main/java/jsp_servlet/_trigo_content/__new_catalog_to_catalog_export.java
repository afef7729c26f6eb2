/*
 * Serves the page that walks a user through setting up a catalog-to-catalog export and, once every
 * step is filled in, saves it as an export record. A request first gets or creates the session's
 * AustinContext, which every later step reads and updates. It then passes a login check, a page
 * access check, activity logging and the shared page header, which carries session-timeout and
 * breadcrumb scripts. Next it builds the multi-step form from session-held beans and stores the
 * export in one database transaction. It ends with the performance footer, error handling,
 * database cleanup and any forward that was queued on the GUI context.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.CatalogCatalogExportTypeBean;
import austin.austinBeans.CatalogVersionBean;
import austin.austinBeans.DiffTypeBean;
import austin.austinBeans.DocBean;
import austin.austinBeans.InputParamsDocBean;
import austin.austinBeans.MapBean;
import austin.austinBeans.ScriptBean;
import austin.austinBeans.SelectionBean;
import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.DiffTypeEnum;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.RequestTypeEnum;
import austin.enum_.gen.SelectionTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgCceCtlgCtlgExport;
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
import austin.selectBeans.SelectCatalogCatalogExportType;
import austin.selectBeans.SelectCtg;
import austin.selectBeans.SelectCtgSelection;
import austin.selectBeans.SelectCtgVersion;
import austin.selectBeans.SelectDiffType;
import austin.selectBeans.SelectScript;
import austin.selectBeans.SelectScriptInputParamsValues;
import austin.selectBeans.SelectSpecMap;
import austin.selectBeans.SelectStringBean;
import austin.selectBeans.SelectTextFieldBean;
import austin.selectBeans.SelectUserID;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.CatalogToCatalogExport;

import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * A servlet for one page that also reports, through the StaleIndicator methods, whether its page
 * source or any of the five included fragments has changed since the class was loaded.
 */
public final class  __new_catalog_to_catalog_export extends JspBase implements StaleIndicator {


/**
 * The page identifier used as the key for menu lookup, page URL, title and id, access checks,
 * activity logging and the performance timer keys.
 */
static int subMenu = ResourceList.PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/new_catalog_to_catalog_export.jsp#1 $";
static final String cvsTagName = "$Name:  $";
public boolean _isStale() {
    // The servlet context is cast to StaleChecker, so the container must supply a context that
    // implements it, or this throws ClassCastException.
    StaleChecker sc = (StaleChecker) this.getServletConfig().getServletContext();
    long lastModified = 0;
    long loadedAt = 0;
    // Each resource is checked against its own load timestamp; the first one reported stale ends
    // the method with true.
    loadedAt = 1130213831000L;
    if (sc.isResourceStale("/trigo_content/new_catalog_to_catalog_export.jsp", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/login.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/header.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/menus.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/footer.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    // False only when the page and all five included fragments are reported current.
    return false;
}

/**
 * Runs the same six checks as _isStale but is static and takes the checker as an argument, so it
 * can be called without an instance.
 */
public static boolean _staticIsStale(StaleChecker sc) {
    long lastModified = 0;
    long loadedAt = 0;
    loadedAt = 1130213831000L;
    if (sc.isResourceStale("/trigo_content/new_catalog_to_catalog_export.jsp", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/login.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/header.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/menus.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/footer.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    loadedAt = 1130213803000L;
    if (sc.isResourceStale("/utils/login_footer.jsp.include", loadedAt, "7.0.2.0")) {
        return true;
    }
    return false;
}

/**
 * Handles every request for the page: it writes HTML and script to the page writer, or forwards to
 * the login page, the queued forward URL or the static error page.
 */
public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {

    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    // The page context is created with session support, an 8192-character buffer and auto-flush;
    // the buffer lets the later out.clear() calls drop the blank lines already written before a
    // forward.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out; 
    HttpSession session = null;

    // Passing true creates a session if none exists, so session is never null in the code below.
    session = request.getSession(true);
    try {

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
out.print("\n\n");
out.print("\n\n");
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
 
    // The three headers ask browsers and proxies not to cache the page, so every visit reaches the
    // server and sees the current wizard state.
    response.setHeader("Pragma", "no-cache"); 
    response.setHeader("Expires", "-1");  
    response.setHeader("Cache-Control", "no-cache"); 


out.print("\n\n");
out.print("\n\n");

    // The content type takes its charset from Const.CHARSET_VALUE, the same value that the meta
    // tag in the head prints later.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");



    // The context is read outside the lock first, so the common case of an existing context does
    // not synchronize.
    Object ctx = session.getAttribute("ctx");
    if(ctx == null)
    {
        // Locking on the session and reading again stops two parallel requests in one session from
        // each making its own AustinContext, where one would overwrite the other.
        synchronized (session)
        {
            ctx = session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");

// A session whose security context is not valid never reaches the page body; it is sent to the
// login page.
if (!(((ISecurityAuthenticationHandler)((AustinContext)ctx).getSecurityContext()).isValid())) {

    HttpServletRequest req = new FuzaoRequest(request); 
    // The requested URI is checked by the GUI context and kept as the forward URL, so the user can
    // be brought back here once logged in.
    String gotoURL = ((AustinContext)ctx).getGUIContext().validateGotoURL(req.getRequestURI());
    ((AustinContext)ctx).getGUIContext().setJSPForwardURL(gotoURL);

out.print("\n");

    // The buffered output is dropped before forwarding; forwarding needs the response not yet
    // committed.
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL((AustinContext)ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

    // Returning here skips the outer finally block, so this path never touches the performance log
    // or the thread registration.
    return;
}

    try {

    // The current thread is registered with this page's URL, and the finally block further down
    // unregisters it on every path through the try.
    FuzaoThread.registerJSP(((AustinContext)ctx).getPageURL(subMenu));
    // Wraps the raw request; all later parameter reads go through this wrapper.
    FuzaoRequest req = new FuzaoRequest(request);

    ((AustinContext)ctx).getPerfLog().reset();
    ((AustinContext)ctx).getPerfLog().begin("Page::"+((AustinContext)ctx).getPageURL(subMenu));

    // Access is denied only when the page is none of the exempt pages and the user lacks the
    // object action named by the page id plus "__view".
    boolean invalid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
        &&(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
        &&!((ISecurityAccessHandler)((AustinContext)ctx).getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(((AustinContext)ctx).getPageId(subMenu) + "__view"))
        &&(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
        &&(subMenu != ResourceList.PAGE_OBJ_RENDERER)
        &&(subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
        &&(subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
    // A page flagged as AustinContext-only is also denied to any session whose isAustin() is
    // false.
    boolean invalid_austin = (((AustinContext)ctx).getPageAustinOnlyFlag(subMenu)
            && !((AustinContext)ctx).isAustin());

    // Page ids starting with "HELP_" are never marked invalid; indexOf must return 0, so the
    // prefix must stand at the very start of the id.
    if ((invalid || invalid_austin) && ((AustinContext)ctx).getPageId(subMenu).indexOf("HELP_")!=0)
    {
        ((AustinContext)ctx).setValid(false);
    }
    
    ((AustinContext)ctx).getGUIContext().setCurrentSubMenu(subMenu);

    // Read once here and reused as the logged company id for sessions where isAustin() is true.
    int guiCompanyId = ((AustinContext)ctx).getCompanyId();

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
out.print("\n\n");
out.print("\n");
// initialTime records the moment the browser parses this script, so the footer script can report
// client-side render time in milliseconds.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

        // Server-side timer, stopped in the footer and written into the page and into
        // AustinPerformance.
        AustinTimer timer = new AustinTimer();

        // An optional locale parameter replaces the session locale before any localized text is
        // printed.
        if (null != req.getParameter("locale"))
        {
            String localeStr = req.getParameter("locale");
            String language = "";
            String country = "";
            String variant = "";

            // Splits on underscores, so "fr_CA" gives language "fr", country "CA" and an empty
            // variant, and a plain "de" leaves both country and variant empty.
            StringTokenizer st = new StringTokenizer(localeStr, "_");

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

            ((AustinContext)ctx).getLocaleContext().setLocale(new java.util.Locale(language, country, variant));
        }

        // Only the lowest bit of the user's log flag is tested: a flag of 3 or 1 logs this page
        // visit, while 2 or 0 does not.
        int luser = ((IUserData)((AustinContext)ctx).getSecurityContext()).getLogFlag();
        if ((1&luser) == 1)
        {
            int userId = ((IUserData)((AustinContext)ctx).getSecurityContext()).getUserId();
            // Sessions where isAustin() is true are logged under the company they are working in,
            // while other users are logged under their own company.
            int userCompanyId = ((AustinContext)ctx).isAustin() ? guiCompanyId : ((IUserData)((AustinContext)ctx).getSecurityContext()).getCompanyId();
            GenSecLogUseractivityTable.insert((AustinContext)ctx,
                new GenSecLogUseractivity(userId, userCompanyId, subMenu, new java.util.Date()));
        }

        ((AustinContext)ctx).getLocalContext().setPage(subMenu);

        ((AustinContext)ctx).getPerfLog().begin("Page::Header::"+((AustinContext)ctx).getPageURL(subMenu));

        // A display_look parameter rebuilds the GUI look before the head reads its style sheet
        // from it.
        if (null != req.getParameter("display_look"))
        {
            ((AustinContext)ctx).getGUIContext().buildLook(req.getParameter("display_look"));
        }

// The head is printed from here: title, style sheets, fonts, menu scripts and the look's own style
// sheet.
out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle((AustinContext)ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n\n");
out.print(String.valueOf(((AustinContext)ctx).getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print(String.valueOf(UtilBean.getAppFont((AustinContext)ctx)));
out.print("\n\n");

    // The session timeout in seconds is read from configuration and falls back to 1800 when the
    // value is missing or not a number.
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // The warning comes at five sixths of the timeout: for 1800 s the offset is 300 s, the prompt
    // fires after 1500 s and the message says 5 minutes.
    int warningOffset       = maxInactiveInterval / 6;

out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The browser timer is in milliseconds, so (1800 - 300) * 1000 gives 1500000.
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
// Integer division makes the minutes in the message round down, so an offset of 330 s shows as 5.
out.print(String.valueOf(warningOffset/60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf(warningOffset/60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
// In IE4 the reset form posts into a hidden iframe; other browsers get a small popup that asks and
// submits, and then closes.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf((maxInactiveInterval - warningOffset) * 1000));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
// Adds the toolbar position markup for this context before the dock bar script and the body tag.
out.print(String.valueOf(UtilBean.getToolbarPos((AustinContext)ctx)));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


        // Builds the breadcrumb trail as a one-row HTML table, which a script further down copies
        // into the parent frame.
        StringBuffer path_of_active_page = new StringBuffer();
        StringBuffer buff = new StringBuffer();
        // The walk up the menu tree starts at this page's menu, and the colour scheme of that menu
        // supplies the separator image.
        TopMenu2 current = ((AustinContext)ctx).getMenu(subMenu);
        IColorScheme currentMenuScheme = ((AustinContext)ctx).getGUIContext().getColorScheme(current.getColorSchemeName());
        
        path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        
        // The current page comes first and is the only cell that is not a link; it takes the full
        // remaining width.
        buff.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        buff.append("<b><font color='#111111'>");
        buff.append((current.getMainPageName((AustinContext)ctx)));
        buff.append("</font></b></td>");
        
        // Each pass climbs one menu level and puts that level in front of what is already built.
        while (current.getParentMenu() != null)
        {
            String parentName;
            
            current = current.getParentMenu();
            // The top menu shows its own name, and every lower ancestor shows its main page name.
            parentName = null == current.getParentMenu() ? current.getName() : current.getMainPageName((AustinContext)ctx);
        
            // The old trail is kept in t and appended after the new ancestor cells, so for the
            // chain Home > Catalog > Export the result reads Home, separator, Catalog, separator,
            // Export.
            StringBuffer t = buff;
            buff = new StringBuffer();
            buff.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            buff.append(((AustinContext)ctx).getPageURL(current.getMainPageId()));
            buff.append("'><b><font color='#111111'>");
            buff.append(parentName);
            buff.append("</font></b></a></td>");
            // A separator follows each ancestor link, so n ancestors give n separators and no
            // separator trails the current page.
            buff.append("<td valign='middle'>" + currentMenuScheme.getSeparatorImgTag((AustinContext)ctx) + "</td>");
            
            buff.append(t);
        
        }
        
        // Closes the row after the whole chain has been assembled.
        path_of_active_page.append(buff);
        path_of_active_page.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// Only pages flagged as addable send a link to the left frame's recently visited list.
if (((AustinContext)ctx).getPageAddFlag(subMenu))
{
          
            // The link markup names the page URL and title; it is escaped for JavaScript before it
            // goes into the addLink call.
            String page_bookmark_mylinks_extra =
                "<a class=popupMenu target=rightframe href=\""+
                ((AustinContext)ctx).getPageURL(subMenu)+
                "\">"+
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+
                ((AustinContext)ctx).getPageTitle(subMenu)+
                "</td></a>";
            
out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(((AustinContext)ctx).getPageId(subMenu)));
// Each frame level is checked for null before use, so the script does nothing when the expected
// frame layout is absent.
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(austin.util.StringUtils.escapeForJS(page_bookmark_mylinks_extra)));
out.print("');\n           }\n        }\n    }\n");
}
// The breadcrumb table is written into the parent window's path_of_active_page element when that
// element exists.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(path_of_active_page.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");
 

        ((AustinContext)ctx).getPerfLog().end("Page::Header::"+((AustinContext)ctx).getPageURL(subMenu));
        ((AustinContext)ctx).getPerfLog().begin("Page::Body::"+((AustinContext)ctx).getPageURL(subMenu));

        // A session marked invalid by the access checks above gets a warning paragraph instead of
        // the wizard.
        if (!((AustinContext)ctx).isValid())
        {
          // A paragraph from the current look wraps the warning text.
          out.println(((AustinContext)ctx).getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(((AustinContext)ctx).getGUIContext().getLook().endParagraph());
          ((AustinContext)ctx).setValid(true);
        }
        else
        {

out.print("\n");
out.print("\n\n");

 
    // The wizard's values live in beans held in the session, so choices made on earlier steps
    // survive from one request to the next.
    StringBean newCtgExportName = SessionBeanBasket.getStringBean((AustinContext)ctx, "Catalog Export Name");
    CatalogCatalogExportTypeBean catalogCatalogExportTypeBean = SessionBeanBasket.getExportType((AustinContext)ctx);
    CatalogBean sourceCatalogBean = SessionBeanBasket.getCtg((AustinContext)ctx, "source");
    SelectionBean selectionBean = SessionBeanBasket.getSelectionBean((AustinContext)ctx);
    CatalogVersionBean catalogA = SessionBeanBasket.getCtgVer((AustinContext)ctx);
    CatalogVersionBean catalogB = SessionBeanBasket.getCtgVer((AustinContext)ctx, "two");
    DiffTypeBean diffTypeBean = SessionBeanBasket.getDiffType((AustinContext)ctx);
    CatalogBean destinationCatalogBean = SessionBeanBasket.getCtg((AustinContext)ctx, "destination");
    // The spec map bean is keyed by both the source and destination catalog beans.
    MapBean specMapBean = SessionBeanBasket.getSpecMap((AustinContext)ctx, sourceCatalogBean, destinationCatalogBean);
    // The export type chosen earlier is mapped to a script type, and that type's number picks the
    // script bean.
    ScriptBean scriptBean = SessionBeanBasket.getScriptBean((AustinContext)ctx, ((austin.enum_.Enum) CatalogToCatalogExport.mapExportTypeToScriptType(catalogCatalogExportTypeBean.getExportType())).num);
    InputParamsDocBean inputParamsDocBean = SessionBeanBasket.getInputParamsDocBean((AustinContext)ctx);
    // Holds the approver for the export's approval request.
    StringBean requestUserBean = SessionBeanBasket.getStringBean((AustinContext)ctx, "Request User");
    // When no valid user id is held yet, the bean's type is set to the label text that the
    // approver field shows.
    if (!Checks.isUserIdValid(requestUserBean.getType()))
    {
        requestUserBean.setType("Approving Authority For Generated File Distribution");
    }
    
out.print("\n");

    

        Object oai = null;
        // The security object for the catalog export action is passed to both catalog selectors.
        oai = ((ISecurityAccessHandler)((AustinContext)ctx).getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__export);
        
        // The export name is a text field; the third argument is a string of punctuation
        // characters handed to SelectStringBean.
        SelectTextFieldBean exportNameSelect = new SelectStringBean(((AustinContext)ctx), newCtgExportName, "[]{}:\\/\"'#@<>,*|");
        SelectCatalogCatalogExportType exportTypeSelect = new SelectCatalogCatalogExportType(((AustinContext)ctx), catalogCatalogExportTypeBean);
        SelectCtg sourceCtgSelect = new SelectCtg(((AustinContext)ctx), sourceCatalogBean, oai);
        SelectCtgSelection selectionSelect = new SelectCtgSelection(((AustinContext)ctx), sourceCatalogBean, selectionBean);
        SelectCtgVersion versionASelect = new SelectCtgVersion(((AustinContext)ctx), sourceCatalogBean, catalogA);
        // Version B's selector also receives the version A bean.
        SelectCtgVersion versionBSelect = new SelectCtgVersion(((AustinContext)ctx), sourceCatalogBean, catalogB, catalogA);
        SelectDiffType diffTypeSelect = new SelectDiffType(((AustinContext)ctx), diffTypeBean, true);
        SelectCtg destinationCtgSelect = new SelectCtg(((AustinContext)ctx), destinationCatalogBean, oai);
        // The spec map selector gets both catalog beans, matching the spec map bean built above.
        SelectSpecMap specMapSelect = new SelectSpecMap(((AustinContext)ctx), specMapBean, sourceCatalogBean, destinationCatalogBean);
        // The script selector is built with the script bean and the fixed argument 2.
        SelectScript scriptSelect = new SelectScript(((AustinContext)ctx), scriptBean, 2);
        SelectScriptInputParamsValues inputParamsSelect = new SelectScriptInputParamsValues(((AustinContext)ctx), inputParamsDocBean);
        SelectUserID requestUserSelect = new SelectUserID(((AustinContext)ctx), requestUserBean);

        // Scripts are filtered on the source and destination catalog id attributes, using the ids
        // currently held by the two catalog beans.
        scriptSelect.filterByAttributes(new String[] {((austin.enum_.Enum) (Object) DocAttrsEnum.CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM).db, ((austin.enum_.Enum) (Object) DocAttrsEnum.CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM).db}, new String[] {((IUnique)sourceCatalogBean.getBean()).getId()+"", ((IUnique)destinationCatalogBean.getBean()).getId()+""});

        // Both catalog selectors are shown without their new option.
        sourceCtgSelect.setShowNew(false);
        destinationCtgSelect.setShowNew(false);

        // wizard steps in display order
        ISelectBean[] multiStepFormBeans = 
        {
            sourceCtgSelect,
            selectionSelect,
            exportTypeSelect,
            versionASelect,
            versionBSelect,
            diffTypeSelect,
            destinationCtgSelect,
            specMapSelect,
            scriptSelect,
            inputParamsSelect,
            requestUserSelect,
            exportNameSelect
        };

        // The manager is given the request, page id, page title and the step array, and everything
        // below reads its step order from it.
        SelectBeanManager manager = new SelectBeanManager(((AustinContext)ctx), req, subMenu, " " + ((AustinContext)ctx).getPageTitle(subMenu), "", false, multiStepFormBeans);
        // Built from the request; it prints the back table below the wizard.
        BackLink backLink = new BackLink(req);
        
        // These five steps start hidden; the checks below show export type and input parameters
        // again when their conditions hold.
        manager.hideBean(manager.getIndexForBean(exportTypeSelect));
        manager.hideBean(manager.getIndexForBean(versionASelect));
        manager.hideBean(manager.getIndexForBean(versionBSelect));
        manager.hideBean(manager.getIndexForBean(diffTypeSelect));

        manager.hideBean(manager.getIndexForBean(inputParamsSelect));

        // Each check compares the manager's sequence with a step's index in the array, so it acts
        // only once that step lies behind the current sequence.
        if (manager.getSequence() > manager.getIndexForBean(sourceCtgSelect))
        {
            // A lookup source catalog skips the selection step.
            if (sourceCatalogBean.getBean().isLkp()) manager.hideBean(manager.getIndexForBean(selectionSelect));
            // The source catalog is removed from the destination choices, so an export cannot
            // target its own source.
            destinationCtgSelect.hideCatalog(((IUnique)sourceCatalogBean.getBean()).getId());
        }

        // The export type step appears only when the chosen selection's type equals the
        // entire-catalog enum's database value.
        if ((manager.getSequence() > manager.getIndexForBean(selectionSelect))
              && (((austin.enum_.Enum) (Object) SelectionTypeEnum.ENTIRECATALOG_ENUM).db.equals(selectionBean.getBean().getType())))
        {
            manager.showBean(manager.getIndexForBean(exportTypeSelect));
        }

        // The switch has only a default branch, so every export type takes the same path here.
        if (manager.getSequence() > manager.getIndexForBean(exportTypeSelect))
        {
            switch (((austin.enum_.Enum) (Object) catalogCatalogExportTypeBean.getExportType()).num)
            {
                default:
                    break;
            }
        }

        // Unlike the other checks this uses >=, so the input parameter step is shown as soon as
        // the sequence reaches the script step.
        if (manager.getSequence() >= manager.getIndexForBean(scriptSelect))
        {
            if (scriptBean.needInputParameters())
            {
                manager.showBean(manager.getIndexForBean(inputParamsSelect));
                // Prepares the parameter document for the chosen script before the manager renders
                // it.
                inputParamsDocBean.setForScript((AustinContext)ctx, scriptBean);
            }
        }

        // Once the destination step has passed, the script bean is told both catalog ids.
        if (manager.getSequence() > manager.getIndexForBean(destinationCtgSelect))
        {
            scriptBean.setSourceCatalogId(((IUnique)sourceCatalogBean.getBean()).getId());
            scriptBean.setDestinationCatalogId(((IUnique)destinationCatalogBean.getBean()).getId());
        }

out.print("\n\n");
// Renders the current wizard step; the completion check below runs after the form markup is
// written.
out.print(String.valueOf(manager.render(subMenu, "Catalog to Catalog Export", "")));
out.print("\n\n\n");
out.print("\n");

        // Nothing is saved until the manager reports every step complete.
        if (manager.isComplete())
        {
                String newCatalogExportName = exportNameSelect.getElementValue();
                Object existing = CatalogToCatalogExport.getByName((AustinContext)ctx,
                                          newCatalogExportName);

                // Export names must be unique; a name already in use shows an error and writes
                // nothing to the database.
                if (null != existing)
                {
                  out.println(UtilBean.showError((AustinContext)ctx, "Could not create a new export having the same name as an existing one. Please choose another name."));
                }
                else
                {
                ((AustinContext)ctx).getDBContext().useTransaction();
                // The approval request and the export insert both sit between useTransaction and
                // commit; any exception rolls them back and shows an error.
                try {
                    String path = "";
                    String paramsPath = "";
                    // The script bean and input parameter bean are read as DocBean for their
                    // paths, and the parameter path is empty when the script needs no input.
                    path = ((DocBean)scriptBean).getPath();
                    paramsPath =
                      (scriptBean.needInputParameters() ?
                      ((DocBean)inputParamsDocBean).getPath() :
                      "");

                    switch (((austin.enum_.Enum) (Object) catalogCatalogExportTypeBean.getExportType()).num)
                    {
                        default:
                        {
                            // The export's job name is the name typed in the last wizard step.
                            String jobName = newCatalogExportName;

                            int catalogVersionId = Checks.checkVersionId(null);
                            String diffType = "";
                            if (diffType.equals(((austin.enum_.Enum) DiffTypeEnum.ALL_ENUM).toString((AustinContext)ctx)))
                            {
                                diffType = ((austin.enum_.Enum) DiffTypeEnum.ALL_ENUM).db;
                            }
                            int requestId = Checks.checkRequestId(null);

                            // an approver was chosen: file an approval request for the export
                            if (Checks.isUserIdValid(requestUserBean.getType()))
                            {
                                // The new request takes the chosen approver, NEW status,
                                // SYNDICATION type and the current company.
                                GenAppReqRequest appRequest = new GenAppReqRequest();

                                appRequest.setApproverId(Checks.checkUserId(requestUserBean.getType()));
                                appRequest.setStatus(((austin.enum_.Enum) RequestStatusEnum.NEW_ENUM).db);
                                appRequest.setType(((austin.enum_.Enum) RequestTypeEnum.SYNDICATION_ENUM).db);
                                appRequest.setCmpId(((AustinContext)ctx).getCompanyId());

                                // The id is drawn from the table's sequence before insert, so the
                                // export record can refer to the request.
                                int seq = GenAppReqRequestTable.getSequence((AustinContext)ctx);
                                appRequest.setId(seq);
                                GenAppReqRequestTable.insertAll((AustinContext)ctx, appRequest);

                                // Replaces the default request id, linking the export to the
                                // approval request just inserted.
                                requestId = seq;
                            }

                            // Collects the company, name, export type code, source catalog,
                            // selection, version A, destination catalog, spec map, diff type,
                            // request id and both file paths into one export record.
                            GenCtgCceCtlgCtlgExport exp = new GenCtgCceCtlgCtlgExport(((AustinContext)ctx).getCompanyId(),
                                             Checks.checkCatalogCatalogExportId(null),
                                             jobName,
                                             ((austin.enum_.Enum) (Object) catalogCatalogExportTypeBean.getExportType()).db,
                                             ((IUnique)sourceCatalogBean.getBean()).getId(),
                                             selectionBean.getBean().getId(),
                                             catalogA.getId(),
                                             catalogVersionId,
                                             ((IUnique)destinationCatalogBean.getBean()).getId(),
                                             ((IUnique)specMapBean.getBean()).getId(),
                                             diffType,
                                             Checks.checkJobId(null),
                                             requestId,
                                             path,
                                             paramsPath);
                            // The wrapper both holds and inserts the record, using the same
                            // context and so the same transaction.
                            CatalogToCatalogExport c = new CatalogToCatalogExport(((AustinContext)ctx), exp);

                            c.insert((AustinContext)ctx);
                            ((AustinContext)ctx).getDBContext().commit();
                            // The success message links to the export console page.
                            out.println(UtilBean.showResultWithLink((AustinContext)ctx, "This profile was added to your list of exports. Please go to the ",
                                ResourceList.PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE, " for details/summary."));
out.print("\n");
                            break;
                        }
                    }
                } catch( Exception e) {
                    ((AustinContext)ctx).getDBContext().rollback();
                    // The exception is passed to showError with the message text.
                    out.println(UtilBean.showError((AustinContext)ctx, "Could not schedule job.",e));
                }
                 }
        }

out.print("\n");
// The back table follows the wizard, including when access was denied only in the sense that it is
// printed in this else branch.
out.print(String.valueOf(backLink.displayBackTable((AustinContext)ctx)));
out.print("\n<p>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
        }

        ((AustinContext)ctx).getPerfLog().end("Page::Body::"+((AustinContext)ctx).getPageURL(subMenu));

// The footer script starts sPerformance with the client time measured from initialTime.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try   {
        // Timer and performance update errors are printed and swallowed, so a failure here never
        // breaks the page.
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        // The server time is recorded under this page id in AustinPerformance.
        AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable t) { t.printStackTrace(); }
out.print("\n// alert(sPerformance);\n</script>\n\n");
// The look's bottom row closes the page before the body and html tags end.
out.println(((AustinContext)ctx).getGUIContext().getLook().displayBottomRow(subMenu));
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
 
    } catch (Throwable exc)  {

      // By default any error replaces the page with a script that sends the top window to the
      // static error page.
      String tmp = "<script language=\"JavaScript\">\n"
                 + "top.document.location.href = \"" + Tools.getURL(((AustinContext)ctx), ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                 + "</script>\n";

      try
      {
        // AustinException is not logged here, and every other Throwable is logged to jsp.footer.
        if (false == (exc instanceof AustinException))
        {
          Logger.getLogger("jsp.footer").error("Not an AustinException",exc);
        }

        // The stack trace is shown instead of the redirect only when exception_visible is exactly
        // "true" and isAustin() is true.
        String is_visible = Configuration.getValue("exception_visible", "");
        if (is_visible.equals("true") && ((AustinContext)ctx).isAustin())
        {
          // The trace is printed into a memory buffer so it can be wrapped as an error message.
          CharArrayWriter charArrayWriter = new CharArrayWriter(1000);
          PrintWriter stackTrace = new PrintWriter(charArrayWriter);
          exc.printStackTrace(stackTrace);
          tmp = UtilBean.showError((AustinContext)ctx, charArrayWriter.toString());
          stackTrace.close();
        }
      } catch (Throwable t) { } // do nothing
      finally
      {
        // Runs even if the handling above fails, so the redirect script or the trace is always
        // written.
        out.println(tmp);
      }
    } finally  {
        // The performance log is dumped in a new transaction of its own after the page's database
        // work is cleaned up, so a failed dump rolls back only the log.
        try
        {
                ((AustinContext)ctx).getDBContext().cleanUp();
                ((AustinContext)ctx).getPerfLog().end("Page::"+((AustinContext)ctx).getPageURL(subMenu));
                ((AustinContext)ctx).getDBContext().useTransaction();
                ((AustinContext)ctx).getPerfLog().dump();
                ((AustinContext)ctx).getDBContext().commit();
        }
        catch (Throwable t)
        {
                ((AustinContext)ctx).getDBContext().rollback();
                t.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback",t);
        }
        finally
        {
                ((AustinContext)ctx).getDBContext().cleanUp();
        }

        // Pairs with registerJSP; it runs after the database cleanup whether the page succeeded or
        // failed.
        FuzaoThread.unregisterThread();
    }
    // this is to handle the getJSPForwardURL - forward
    if (null != ctx)
    {
        // A forward queued on the GUI context while the page ran takes over the response here.
        if (null != ((AustinContext)ctx).getGUIContext())
        {
            if (((AustinContext)ctx).getGUIContext().isJSPForwardSet())
            {
                // Queued parameters become a query string: the first pair gets "?" and the rest
                // "&", so {id=7, mode=edit} yields "?id=7&mode=edit", in the map's iteration
                // order.
                StringBuffer args = new StringBuffer("");
                HashMap parms = ((AustinContext)ctx).getGUIContext().getJSPForwardParams();
                if (null != parms && parms.size() > 0)
                {
                    int counter = 0;
                    Set entries = parms.entrySet();
                    java.util.Iterator it = entries.iterator();
                    while (it.hasNext())
                    {
                        java.util.Map.Entry entry = (java.util.Map.Entry)it.next();

                        String entryKey = (String)entry.getKey();
                        String entryValue = (String)entry.getValue();

                        if (counter == 0)
                        {
                            args.append("?"+entryKey+"="+entryValue+"");
                        }
                        else
                        {
                            args.append("&"+entryKey+"="+entryValue+"");
                        }
                        counter++;
                    }
                }

                // Drops the buffered page so the forward target writes the response.
                out.clear();
                pageContext.forward(((AustinContext)ctx).getGUIContext().getJSPForwardURL()+args.toString());

                return;
            }
        }
    }

out.print("\n");
out.print("\n");
out.print("\n");

        } catch (Throwable exc) {

                // Pops any nested body writers back to the page's own writer before handing the
                // exception to the page context's handler.
                while( out != null && out != _originalOut)
                        out = pageContext.popBody();

                ((PageContextImpl)pageContext).handlePageException(exc);
        }


  }

}
