/*
 * Serves an admin page that lists, creates, renames, deletes and reorders the tabs of one catalog
 * view for one container and sub-view. Each request first makes sure the session holds an
 * AustinContext and sends unauthenticated users to the login page. It then checks page privilege
 * and writes the page header, the breadcrumb and the session time-out script. The body reads the
 * container, view, sub-view and a "doit" action from the request, applies save, delete, up or down
 * inside its own database transaction, and then renders the edit form for new or edit followed by
 * the list of tabs. The browser functions set doit and tab_id on a form and post it back to this
 * same page, with hidden fields carrying the context between requests. Failures turn into a
 * redirect to a static error page. A forward URL set in the GUI context is followed once the page
 * has finished.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgEtpEntryTabbedPane;
import austin.gendb.GenCtgEtpEntryTabbedPaneTable;
import austin.gendb.GenCtgTpaTabbedPaneAttr;
import austin.gendb.GenCtgTpaTabbedPaneAttrTable;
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
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.controls.RadioInputCtrl;
import austin.web.webobjects.controls.TextInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

import trigo_content.common.CtgTab;
import trigo_content.common.CtgViewUtils;
import trigo_content.common.ViewNodeHolder;
import trigo_content.interfaces.ICtgView;

import trigo_element.common.AttrGroup;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INode;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Servlet for the tab page; implementing StaleIndicator lets the container ask whether the page or
 * any of its included fragments changed and must be reloaded.
 */
public final class __ctg_tab_view extends JspBase implements StaleIndicator {


    /**
     * Page object id used throughout for the page URL, privilege lookup, menu, log entries and
     * performance keys; it is static, so every request shares it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTG_TAB_VIEW;
    static String _SEP = "@@@";
    /**
     * Action codes for the "doit" parameter: the browser script writes these exact strings and the
     * server compares them with equals, so the two sides must stay identical; _NOOP is the default
     * when doit is absent.
     */
    final static String _NOOP = "noop";
    final static String _NEW = "new";
    final static String _EDIT = "edit";
    final static String _SAVE = "save";
    final static String _DELETE = "delete";
    final static String _UP = "up";
    final static String _DOWN = "down";

    /**
     * Replaces the five HTML-special characters with entities so text can sit inside a quoted
     * attribute or element body, e.g. a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;; null yields the
     * empty string.
     */
    private static String escapeHtmlAttr(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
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
     * Returns true as soon as the container reports any of six resources stale, the page itself or
     * one of its five included fragments, so an edit to any of them forces a reload.
     */
    public boolean _isStale()
    {
        StaleChecker sc = (StaleChecker) getServletConfig().getServletContext();
        String relpath = null;
        long lastModified = 0L;
        if(sc.isResourceStale("/administration/ctg_tab_view.jsp",1130213761000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Same six checks as _isStale but static and taking the checker as an argument, so staleness
     * can be tested without an instance.
     */
    public static boolean _staticIsStale(StaleChecker sc)
    {
        String relpath = null;
        long lastModified = 0L;
        if(sc.isResourceStale("/administration/ctg_tab_view.jsp",1130213761000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/header.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/menus.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/footer.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        if(sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
    {
        getServletConfig().getServletContext();

        Object page = this;
        // Page context with session support, an 8192-character buffer and autoflush on; everything
        // printed below goes through this buffer until it fills or the page ends.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                                    null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // A session is created if none exists, because the AustinContext below is kept in it under
        // "ctx".
        HttpSession session = request.getSession(true);

        try
        {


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


        // All three no-cache headers are sent so that after each post-back the browser fetches a
        // fresh tab list instead of showing a cached one.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");

out.print("\n\n");
out.print("\n\n");
    // The header charset uses the same Const.CHARSET_VALUE as the meta tag written into the head
    // later, so both declare the same encoding.
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");

    // Pull ctx from session
    AustinContext austinContext = null;
    austinContext = (AustinContext) session.getAttribute("ctx");

    if( austinContext == null )
    {
        // Lock on the session to avoid multiple threads creating ctx
        synchronized( session )
        {
            // Check again in case the thread trying to create
            // the session has gotten here second
            austinContext = (AustinContext) session.getAttribute("ctx");

            if( austinContext == null )
            {
                // Put an AustinContext in a session
                austinContext = new AustinContext();
                session.setAttribute("ctx", austinContext);
            }
        }
    }

out.print("\n");

    // An unauthenticated user is sent to the login page after the requested URL is stored as the
    // forward URL; out.clear drops the blank lines already buffered, which is allowed only while
    // nothing has been flushed, and return stops all further work.
    if (! austinContext.getSecurityContext().isValid()) {
        //translate request for current context
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        String url = fuzaoRequest.getRequestURI();
        url = austinContext.getGUIContext().validateGotoURL(url);

        // set the forward URL in GUI context
        austinContext.getGUIContext().setJSPForwardURL(url);
out.print("\n");
out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }


    try
    {

        // Indicate that we are running a JSP page
        FuzaoThread.registerJSP(austinContext.getPageURL(__ctg_tab_view.subMenu));

        // Wrap request to get our utilities
        FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

        // reset the timer and begin...
        austinContext.getPerfLog().reset();
        // Opens the outer "Page::" timing section, which the finally block closes; the header and
        // body sections opened later nest inside it.
        austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(__ctg_tab_view.subMenu));

        int iDenyFlag = 0;
        // The view privilege is looked up by the page id with "__view" appended.
        int viewActionId = ObjectActionInfo.getObjectActionId(austinContext.getPageId(__ctg_tab_view.subMenu) + "__view");

        // iDenyFlag is 1 only when the user lacks the view privilege and the page is none of the
        // listed exempt pages; otherwise it is 0.
        iDenyFlag =
            ! (__ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                || __ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                || austinContext.getSecurityContext().hasAccess(viewActionId)
                || __ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                || __ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_RENDERER
                || __ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                || __ctg_tab_view.subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
            ? 1 : 0;

        // austin only pages
        int iAustinOnlyDenyFlag = austinContext.getPageAustinOnlyFlag(__ctg_tab_view.subMenu) && ! austinContext.isAustin() ? 1 : 0;

        // A denial only marks the context invalid: the header still renders and the body is
        // swapped for a warning further down. Pages whose id starts with "HELP_" give indexOf 0
        // and are never marked, e.g. "HELP_X" passes while "X_HELP_" is still denied.
        if ((iDenyFlag != 0 || iAustinOnlyDenyFlag != 0) && austinContext.getPageId(__ctg_tab_view.subMenu).indexOf("HELP_") != 0)
        {
            austinContext.setValid(false);
        }

        // set current sub menu
        austinContext.getGUIContext().setCurrentSubMenu(__ctg_tab_view.subMenu);

        // company id
        int iCompanyId = austinContext.getCompanyId();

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

AustinTimer perfTimer = new AustinTimer();

// initialTime records when the browser started parsing; the footer script subtracts it to report
// client time in milliseconds.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n");
out.print("<script language=\"JavaScript\">\n");
out.print("    var pagectx = new Object();\n");
out.print("</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


    //locale
    if(null != fuzaoRequest.getParameter("locale"))
    {
        String sLocale = fuzaoRequest.getParameter("locale");
        String country = "";
        String language ="";
        String variant = "";

        StringTokenizer st = new StringTokenizer(
                                sLocale, "_"
                             );
        if(st.hasMoreTokens())
        {
            language = st.nextToken();
            if(st.hasMoreTokens())
            {
                country = st.nextToken();
                if(st.hasMoreTokens())
                {
                    variant = st.nextToken();
                }
            }
        }
        austinContext.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // Only the lowest bit of the log flag enables activity logging, so a flag of 3 logs this visit
    // while 2 does not.
    if(( 1 & austinContext.getSecurityContext().getLogFlag()) == 1 )
    {
        int iUserId = austinContext.getSecurityContext().getUserId();
        // Austin users are logged under the context company id, everyone else under the company of
        // their security context.
        int iCompId = austinContext.isAustin()? iCompanyId: austinContext.getSecurityContext().getCompanyId();

        GenSecLogUseractivityTable.insert(austinContext,
            new GenSecLogUseractivity(
                iUserId,
                iCompId,
                __ctg_tab_view.subMenu,
                new Date()
            ));
    }

    // set page id
    austinContext.getLocalContext().setPage(__ctg_tab_view.subMenu);

    austinContext.getPerfLog().begin("Page::Header::"+austinContext.getPageURL(__ctg_tab_view.subMenu));

    // A display_look parameter rebuilds the GUI look before any stylesheet from it is written.
    if ( null != fuzaoRequest.getParameter("display_look") )
    {
        austinContext.getGUIContext().buildLook( fuzaoRequest.getParameter("display_look"));
    }

out.print("\n\n\n<html>\n");
out.print("<head>\n");
out.print("<title>");
out.print( String.valueOf(Tools.displayTitle(austinContext, __ctg_tab_view.subMenu)));
out.print("</title>\n");
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n\n");
out.print( String.valueOf(UtilBean.getHeadFont()));
out.print("\n");
out.print("<script src=\"/js/tools.js\"></script>\n\n");


out.print("\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
out.print("\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
out.print("\n");
out.print("<script>\n");
out.print("function nyi() { alert('not yet implemented');}\n");
out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
out.print("Menu.prototype.showTimeout = 250;\n");
out.print("Menu.prototype.closeTimeout = 250;\n");
out.print("</script>\n");
out.print("\n");
out.print("\n");




out.print("\n\n");
out.print( String.valueOf(austinContext.getGUIContext().getLook().getStyleSheet()));
out.print("\n\n");
out.print( String.valueOf(UtilBean.getAppFont(austinContext)));
out.print("\n\n");
    // Session length in seconds from configuration, 1800 when not set; the warning lead time is a
    // sixth of it, so 1800 gives 300, the message shows 300/60 = 5 minutes and the timers fire
    // after (1800-300)*1000 = 1500000 ms.
    int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    int minutesToWarnUser = maxInactiveInterval / 6;
out.print("\n");
out.print("<script language=\"JavaScript\">\n\n");
out.print("\n");
out.print("    setLastPostTime();\n");
out.print("    function resetTrigoSessionIE4()\n");
out.print("    {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(")\n");
out.print("        {\n");
out.print("            if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(minutesToWarnUser / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))\n");
out.print("            {\n");
out.print("                var f = document.reset_session_form;\n");
out.print("                f.submit();\n");
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(");\n");
out.print("            }\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
// The printed expression subtracts the time already passed since the last post, so the next check
// fires when the full warning delay has elapsed since that post.
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n\n");
out.print("    function resetTrigoSessionPopup(a) {\n");
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.print("        if (timeSinceLastPost >= ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(")\n");
out.print("        {\n");
out.print("            h = 100;\n");
out.print("            w = 100;\n");
out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
out.print("                \n");
out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
out.print("            reset_session_window.document.writeln('<html><body>');\n");
out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( String.valueOf(minutesToWarnUser / 60));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
out.print("            reset_session_window.document.writeln('    {');\n");
out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(");');\n");
out.print("            reset_session_window.document.writeln('    }');\n");
out.print("            reset_session_window.document.writeln('<\\/script>');\n");
out.print("            reset_session_window.document.writeln('</body></html>');\n");
out.print("            reset_session_window.close();\n");
out.print("        }\n");
out.print("        else\n");
out.print("        {\n");
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print("-timeSinceLastPost);\n");
out.print("        }\n");
out.print("    }\n\n");
// Browsers flagged IE4 reset the session by submitting a form into a hidden iframe; others open a
// small popup that asks, submits its own form and then reschedules the check on its opener.
out.print("    if (IE4)\n");
out.print("    {\n");
out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(");\n");
out.print("    }\n");
out.print("    else\n");
out.print("    {\n");
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( String.valueOf((maxInactiveInterval - minutesToWarnUser) * 1000));
out.print(");\n");
out.print("    }\n");
out.print("</script>\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( String.valueOf(UtilBean.getToolbarPos(austinContext)));
out.print("\n\n");
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n");
out.print("<style type=\"text/css\">\n");
out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
out.print("</style>\n\n");
out.print("</head>\n\n");
out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


    // The breadcrumb is built from the current page up to the root menu: each loop step wraps the
    // text built so far behind a link to the parent page and a separator.
    StringBuffer top_menu_header = new StringBuffer();
    StringBuffer top_menu_content = new StringBuffer();

    TopMenu2 topMenu = austinContext.getMenu(__ctg_tab_view.subMenu);
    IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

    top_menu_header.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    top_menu_content.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    top_menu_content.append("<b><font color='#111111'>");
    top_menu_content.append(topMenu.getMainPageName(austinContext));
    top_menu_content.append("</font></b></td>");

    while(topMenu.getParentMenu() != null)
    {
        topMenu = topMenu.getParentMenu();
        // The root menu shows its own name; intermediate menus show the name of their main page.
        // For C under B under A the result reads A link, separator, B link, separator, then C in
        // bold.
        String sMainPageName = null == topMenu.getParentMenu()
                ? topMenu.getName()
                :topMenu.getMainPageName(austinContext);

        // The old buffer is kept and appended after the new parent cell, which is how each parent
        // ends up to the left of its children.
        StringBuffer oldContent = top_menu_content;
        top_menu_content = new StringBuffer();

        top_menu_content.append("<td valign='middle' nowrap style='font-size:7pt'>");
        top_menu_content.append("<a target=rightframe href='");
        top_menu_content.append(austinContext.getPageURL(topMenu.getMainPageId()));
        top_menu_content.append("'><b><font color='#111111'>");
        top_menu_content.append(sMainPageName);
        top_menu_content.append("</font></b></a></td>");
        top_menu_content.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(austinContext)).append("</td>");
        top_menu_content.append(oldContent);
    }

    top_menu_header.append(top_menu_content);
    top_menu_header.append("</tr></table>");

out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
out.print("<script language='JavaScript'>\n\n");
out.print("var page_bookmark_mylinks_extra = '';\n");
out.print("var page_bookmark_mylinks_title = '';\n");
out.print("var page_bookmark_mylinks_submenu_id = '';\n");

// Pages with the add flag register a link to themselves in the left frame's last-visited list, if
// that frame and its object exist.
if (austinContext.getPageAddFlag(__ctg_tab_view.subMenu))
{
    String linktofee = new StringBuffer()
                            .append("<a class=popupMenu target=rightframe href=\"")
                            .append(austinContext.getPageURL(__ctg_tab_view.subMenu)).append("\">")
                            .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                            .append(austinContext.getPageTitle(__ctg_tab_view.subMenu))
                            .append("</td></a>").toString();

out.print("\n");
out.print("   page_bookmark_mylinks_submenu_id = '");
out.print( String.valueOf(austinContext.getPageId(__ctg_tab_view.subMenu)));
out.print("';\n");
out.print("   var trigoframe = top.frames[0];\n");
out.print("    if (trigoframe != null)\n");
out.print("    {\n");
out.print("        var contentframe = trigoframe.frames[0];\n");
out.print("        if (contentframe != null)\n");
out.print("        {\n");
out.print("           var leftfrm = contentframe.frames[0];\n");
out.print("           if (leftfrm != null\n");
out.print("               && leftfrm.LastVisitedModule != null\n");
out.print("               && leftfrm.LastVisitedModule.instance != null)\n");
out.print("           {\n");
out.print("               leftfrm.LastVisitedModule.instance.addLink('");
out.print( String.valueOf(__ctg_tab_view.subMenu));
out.print("', '");
// The link HTML is escaped for JavaScript because it is placed inside a single-quoted string in
// the emitted script.
out.print( String.valueOf(austin.util.StringUtils.escapeForJS(linktofee)));
out.print("');\n");
out.print("           }\n");
out.print("        }\n");
out.print("    }\n");
out.print("");
}
out.print("\n\nif (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
// The breadcrumb table is written into the parent window's "path_of_active_page" element when that
// element exists.
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( String.valueOf(top_menu_header.toString()));
out.print("\";\n");
out.print("    }\n");
out.print("}\n\n");
out.print("</script>\n\n");


    // Closes the header timing and opens the body timing; the body section is closed after the
    // footer is written.
    austinContext.getPerfLog().end("Page::Header::"+austinContext.getPageURL(__ctg_tab_view.subMenu));
    austinContext.getPerfLog().begin("Page::Body::"+austinContext.getPageURL(__ctg_tab_view.subMenu));

 // A denied request shows only a warning; setting the context valid again afterwards matters
 // because the context lives in the session and would otherwise keep blocking later requests.
 if ( !austinContext.isValid() )
 {
    out.println( austinContext.getGUIContext().getLook().startParagraph(__ctg_tab_view.subMenu, "Warning", -1) );

 out.println("You do not have privilege to access this page.<br>");

    out.println(austinContext.getGUIContext().getLook().endParagraph());
    austinContext.setValid(true);
 }
 else
 {

out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");

    out.print("<script src=\"/js/perSelectListPlay.js\">\n");
    out.print("</script>\n");
    out.print("<script src=\"/js/selectSearch.js\"></script>\n\n");
    out.print("<script>\n");
    out.print("\n");
    out.print("// goes through the selected list of attribues and flatten the list into a string to be submitted\n");
    // Flattens the selected list box into two comma-joined hidden fields. For options "Color (T)"
    // with value 12 and "Size" with value 15 it sets selected_attribs to "12,15" and
    // selected_tabular_flags to "true,false", then blocks submission with an error when the tab
    // name is empty.
    out.print("function prepareForSubmit()\n");
    out.print("{\n");
    out.print("    var formObj = document.submit_tab_form;\n");
    out.print("    var attribs_array = new Array(formObj['selectedList'].length);\n");
    out.print("    var tabular_flags_array = new Array(formObj['selectedList'].length);\n");
    out.print("\n");
    out.print("    // go through the selected list of attributes\n");
    out.print("    for (i=0; i < formObj['selectedList'].length; i++)\n");
    out.print("    {\n");
    out.print("        var selected_text = formObj['selectedList'].options[i].text;\n");
    out.print("\n");
    out.print("        attribs_array[i] = formObj['selectedList'].options[i].value;\n");
    out.print("\n");
    out.print("        // check if the last three characters is (T) which signifies tabular flag\n");
    out.print("        tabular_flags_array[i] = ('(T)' == selected_text.substring(selected_text.length-3, selected_text.length));\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    formObj['selected_attribs'].value = attribs_array.toString();\n");
    out.print("    formObj['selected_tabular_flags'].value = tabular_flags_array.toString();\n");
    out.print("\n");
    out.print("    ");
    out.print("if (\"\" == formObj.tab_name.value)\n");
    out.print("    {\n");
    out.print("        showError(\"Tab Name cannot be empty\");\n");
    out.print("        return false;\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    return true;\n");
    out.print("    //return true;\n");
    out.print("}\n");
    out.print("\n");
    // Posts tab_panes_form with doit set to new and tab_id left empty, so the server falls back to
    // its default tab id.
    out.print("function submitNew()\n");
    out.print("{\n");
    out.print("    var formObj = document.tab_panes_form;\n");
    out.print("    formObj.doit.value = '");
    out.print( String.valueOf(__ctg_tab_view._NEW));
    out.print("';\n");
    out.print("    formObj.submit();\n");
    out.print("\n");
    out.print("    return true;\n");
    out.print("}\n");
    out.print("\n");
    // Needs a chosen radio in tab_pane_id; with none it shows an error and submits nothing,
    // otherwise it passes the id to submitEdit2.
    out.print("function submitEdit()\n");
    out.print("{\n");
    out.print("    var formObj = document.tab_panes_form;\n");
    out.print("    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n");
    out.print("\n");
    out.print("    if (null == selected_radio)\n");
    out.print("    {\n");
    out.print("        showError(\"Please select a tab to modify\");\n");
    out.print("        return false;\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    return submitEdit2(selected_radio.value);\n");
    out.print("}\n");
    out.print("\n");
    // Also called directly by the tab name links in the list, which is why it takes the id as an
    // argument rather than reading the radio.
    out.print("function submitEdit2(tab_pane_id)\n");
    out.print("{\n");
    out.print("    var formObj = document.tab_panes_form;\n");
    out.print("    formObj.doit.value = '");
    out.print( String.valueOf(__ctg_tab_view._EDIT));
    out.print("';\n");
    out.print("    formObj.tab_id.value = tab_pane_id;\n");
    out.print("    formObj.submit();\n");
    out.print("\n");
    out.print("    return true;\n");
    out.print("}\n");
    out.print("\n");
    // doit is set before the checks, but the form is posted only after a radio is chosen and the
    // user confirms the delete.
    out.print("function submitDelete()\n");
    out.print("{\n");
    out.print("    var formObj = document.tab_panes_form;\n");
    out.print("    formObj.doit.value = '");
    out.print( String.valueOf(__ctg_tab_view._DELETE));
    out.print("';\n");
    out.print("\n");
    out.print("    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n");
    out.print("\n");
    out.print("    if (null == selected_radio)\n");
    out.print("    {\n");
    out.print("        showError(\"Please select a tab to delete\");\n");
    out.print("        return false;\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    formObj.tab_id.value = selected_radio.value;\n");
    out.print("\n");
    out.print("    if (!confirm(\"Are you sure you want to delete the tab\"))\n");
    out.print("        return false;\n");
    out.print("\n");
    out.print("    formObj.submit();\n");
    out.print("    return true;\n");
    out.print("}\n");
    out.print("\n");
    // The direction argument is the literal "up" or "down" from the button handlers and must match
    // _UP and _DOWN on the server.
    out.print("function submitUpDown(direction)\n");
    out.print("{\n");
    out.print("    var formObj = document.tab_panes_form;\n");
    out.print("    formObj.doit.value = direction;\n");
    out.print("    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n");
    out.print("\n");
    out.print("    if (null == selected_radio)\n");
    out.print("    {\n");
    out.print("        showError(\"Please select a tab to reorder\");\n");
    out.print("        return false;\n");
    out.print("    }\n");
    out.print("\n");
    out.print("    formObj.tab_id.value = selected_radio.value;\n");
    out.print("\n");
    out.print("    formObj.submit();\n");
    out.print("    return true;\n");
    out.print("}\n");
    out.print("\n");
    out.print("</script>\n");
    out.print("\n");

    // Each parameter falls back to the second argument when not usable: a catalog container, the
    // default container id, no action, the default view id and the item edit sub-view.
    String sContainerType = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("container_type"), ContainerTypeEnum.CATALOG_ENUM.db);
    int nContainerId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("container_id"), Checks.CATALOG_ID_DEFAULT_VALUE);
    String sDoit = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("doit"), __ctg_tab_view._NOOP);
    int nCtgViewId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("ctg_view_id"), Checks.CTG_VIEW_ID_DEFAULT_VALUE);
    int nCtgSubViewId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("ctg_sub_view_id"), CatalogViewEnum.ITEM_EDIT_ENUM.num);

    ButtonList buttonList = new ButtonList();

    // The back link is the first button in the list and is also written into both forms, so it
    // survives every post-back to this page.
    BackLink backLink = new BackLink(fuzaoRequest);
    buttonList.addButton(austinContext, backLink);

    ContainerTypeEnum containerTypeEnum = ContainerTypeEnum.getEnumFromDbName(sContainerType);
    IContainer container = null;
    int nCompanyId = austinContext.getCompanyId();


    //make sure container is valid
    try
    {
        // A failed lookup is swallowed and leaves container null, which the check below reports as
        // an invalid container.
        container = austinContext.getCatalogMgr().getContainerByIdType(nContainerId, containerTypeEnum);
    }
    catch ( AustinException ae ){ } //will catch when checking below for container

    // The view id is checked before the container, so a request with both wrong reports only the
    // invalid view.
    if ( ! Checks.isCtgViewIdValid(nCtgViewId) )
    {
        out.println( UtilBean.showResult(austinContext, "Invalid view specified") );
    }
    else if ( null == container)
    {
        out.println( UtilBean.showResult(austinContext, "Invalid container specified") );
    }
    else
    {
        CatalogViewEnum catViewEnum = CatalogViewEnum.getEnumFromIntValue(nCtgSubViewId);
        ICtgView ctgView = austinContext.getCtgViewMgr().getById(container, nCtgViewId, catViewEnum, false);

        // Save handles both new and edited tabs: when getTabById finds no tab with the posted id,
        // a new CtgTab named from tab_name is added to the view; otherwise the existing tab is
        // renamed.
        if ( sDoit.equals(__ctg_tab_view._SAVE) )
        {
            String sSelectedAttribs = fuzaoRequest.getParameter("selected_attribs");
            fuzaoRequest.getParameter("selected_tabular_flags");
            int nTabId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
            String tabName = austin.util.StringUtils.checkString(fuzaoRequest.getParameter("tab_name"));
            // The transaction is opened before any change; success commits, an AustinException
            // rolls back, and the finally block cleans up on every path.
            austinContext.getDBContext().useTransaction();

            try
            {
                CtgTab ctgTabUpdate = ctgView.getTabById(nTabId);
                if (null == ctgTabUpdate)
                {
                    ctgTabUpdate = new CtgTab(austinContext, tabName, ctgView);
                    ctgView.addCtgTab(ctgTabUpdate);
                }
                else
                {
                    ctgTabUpdate.setTabName(tabName);
                }

                // The comma-joined attribute ids from prepareForSubmit are split back into tokens
                // in list order, and that order becomes the tab's attribute order.
                StringTokenizer attrsTokens = new StringTokenizer(sSelectedAttribs, ",");

                // populate the attrTokens
                ArrayList attrGroupTokens = new ArrayList(attrsTokens.countTokens());
                while (attrsTokens.hasMoreTokens())
                {
                    attrGroupTokens.add(attrsTokens.nextToken());
                }

                ctgTabUpdate.setOrderedAttrGroupList(attrGroupTokens);
                // All of the view's tabs are written before the commit, and the sub-view cache is
                // cleared only after the commit succeeds, so it is never cleared for data that was
                // rolled back.
                ctgView.tabsToDB();
                austinContext.getDBContext().commit();

                austinContext.getCtgViewMgr().cleanCacheForSubView(container.getTypeEnum(), nContainerId, nCtgViewId, catViewEnum.num);
                out.println(UtilBean.showResult(austinContext, "Tab save successful"));

            }
            catch (AustinException ae)
            {
                // On failure the user sees a generic message and the transaction is rolled back;
                // the stack trace goes to standard error.
                ae.printStackTrace();
                out.println( UtilBean.showResult(austinContext, "An error has occurred while saving tab") );
                austinContext.getDBContext().rollback();
            }
            finally
            {
                austinContext.getDBContext().cleanUp();
            }
        }
        else if ( sDoit.equals(__ctg_tab_view._DELETE) )
        {
            int nTabId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
            austinContext.getDBContext().useTransaction();

            try
            {
                CtgTab ctgTabUpdate = ctgView.getTabById(nTabId);
                if (null != ctgTabUpdate)
                {
                    ctgTabUpdate.deleteTab();
                    ctgView.tabsToDB();
                    austinContext.getDBContext().commit();
                    out.println(UtilBean.showResult(austinContext, "Tab delete succesful"));

                }
                else
                {
                    out.println(UtilBean.showResult(austinContext, "Error deleting, tab not found"));
                }
            }
            catch (AustinException ae)
            {
                ae.printStackTrace();
                out.println( UtilBean.showResult(austinContext, "An error has occurred while deleting tab") );
                austinContext.getDBContext().rollback();
            }
            finally
            {
                austinContext.getDBContext().cleanUp();
            }
        }
        else if ( sDoit.equals(__ctg_tab_view._UP) || sDoit.equals(__ctg_tab_view._DOWN) )
        {
            int nTabId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
            austinContext.getDBContext().useTransaction();

            try
            {
                CtgTab ctgTabUpdate = ctgView.getTabById(nTabId);
                if (null != ctgTabUpdate)
                {
                    if ( sDoit.equals(__ctg_tab_view._DOWN) )
                    {
                        ctgTabUpdate.moveTabDown();
                    }
                    else
                    {
                        ctgTabUpdate.moveTabUp();
                    }

                    ctgView.tabsToDB();
                    austinContext.getDBContext().commit();
                    out.println(UtilBean.showResult(austinContext, "Tab reorder succesful"));

                }
                else
                {
                    out.println(UtilBean.showResult(austinContext, "Error moving, tab not found"));
                }
            }
            catch (AustinException ae)
            {
                ae.printStackTrace();
                out.println( UtilBean.showResult(austinContext, "An error has occurred while reordering tab") );
                austinContext.getDBContext().rollback();
            }
            finally
            {
                austinContext.getDBContext().cleanUp();
            }
        }


        // Collect the nodes held by the view
        HashMap hmTabAttrOwnedBy = ctgView.getHmHolderToValue();
        ArrayList arrTempHolders = new ArrayList(hmTabAttrOwnedBy.keySet());

        ArrayList arrNodes = new ArrayList(arrTempHolders.size());
        for (Iterator holderIter = arrTempHolders.iterator(); holderIter.hasNext();)
        {
            ViewNodeHolder holder = (ViewNodeHolder) holderIter.next();
            // Holders whose node resolves to null are left out of the node list.
            INode node = holder.getNode(austinContext);
            if (null != node)
            {
                arrNodes.add( node );
            }
        }

        arrNodes = CtgViewUtils.splitNodes(arrNodes);

        HashSet orphanedAttribsHS = new HashSet();
        for (int i=0; i < arrNodes.size(); i++)
        {
            INode node = (INode) arrNodes.get(i);
            orphanedAttribsHS.add("" + node.getId());
        }

        // primary and secondary attribute and grouping nodes of the container
        ArrayList orderedAttributes = new ArrayList();
        orderedAttributes.addAll( container.getOrderedPrimaryAttributeAndGroupingNodes() );
        orderedAttributes.addAll( container.getOrderedSecondaryAttributeAndGroupingNodes() );


        // New and edit show the detail form above the tab list; the list below is rendered for
        // every action once the view and container are valid.
        if ( sDoit.equals(__ctg_tab_view._NEW)
             || sDoit.equals(__ctg_tab_view._EDIT) )
        {
            int nTabId = austin.util.StringUtils.checkInt(fuzaoRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
out.print("\n");
out.print("            <p><p>\n");
out.print("\n");
// The form posts back with doit set to save; its onsubmit runs prepareForSubmit, which fills the
// hidden attribute fields or cancels the post.
out.print("            <form method='post' name='submit_tab_form' action='");
out.print( String.valueOf(Tools.getURL(austinContext, __ctg_tab_view.subMenu)));
out.print("' onsubmit='return prepareForSubmit();'>\n");
out.print("            <input type=hidden name=doit value='");
out.print( String.valueOf(__ctg_tab_view._SAVE));
out.print("'>\n");
out.print("            <input type=hidden name='selected_attribs' value=''>\n");
out.print("            <input type=hidden name='selected_tabular_flags' value=''>\n");
// Carrying the edited tab id lets save update that same tab; for a new tab it holds whatever
// default the request produced.
out.print("            <input type=hidden name='tab_id' value='");
out.print( String.valueOf(nTabId));
out.print("'>\n");
out.print("            <input type=hidden name='container_id' value='");
out.print( String.valueOf(nContainerId));
out.print("'>\n");
out.print("            <input type=hidden name='container_type' value='");
// The container type is echoed from the request as raw text, so it is escaped before going into
// the attribute; the numeric fields are ints parsed above.
out.print( escapeHtmlAttr(String.valueOf(sContainerType)));
out.print("'>\n");
out.print("            <input type=hidden name='ctg_view_id' value='");
out.print( String.valueOf(nCtgViewId));
out.print("'>\n");
out.print("            <input type=hidden name='ctg_sub_view_id' value='");
out.print( String.valueOf(nCtgSubViewId));
out.print("'>\n");
out.print("            ");
out.print( String.valueOf(backLink.getIntoForm()));
out.print("\n");
out.print("            ");



            // With no tab for this id the form opens empty: a blank name and no selected
            // attributes.
            CtgTab tab = ctgView.getTabById(nTabId); // check if we are editing a tab
            String tabName = "";
            List selectedAttributes = null;
            if (tab != null)
            {
                tabName = tab.getTabName();
                selectedAttributes = tab.getSelectedAttrGroupsSet();
            }

            TableBean table = new TableBean(fuzaoRequest, austinContext, __ctg_tab_view.subMenu,
                                        "Tab detail", 1, null, null, "");
            String[] rowHeaders = new String[2];
            String[] rowCells = new String[1];

            TextInputCtrl tabnameCtrl = new TextInputCtrl(austinContext, "tab_name", tabName, 15);
            rowCells[0] = "Tab Name:" + tabnameCtrl.toString();
            table.addRow(rowCells, new String[]{"colspan='2' align=center"});


            // names of the attribute groups in the view
            ArrayList arrAttrGroups = AttrGroup.getNamesByIds(austinContext, ctgView.getListofAttrGroupIds());
            HashSet hsOrphanedAttribs = new HashSet(arrAttrGroups);

            rowCells[0] = AttrGroupCtrl.getEntrySelectionCtrl(austinContext,  hsOrphanedAttribs, selectedAttributes,
                                "submit_tab_form",
                                "availableList", "selectedList",
                                true, false);
            table.addRow(rowCells);

            out.println( table.displayTable() + "<p>" );

out.print("\n");
out.print("\n");
out.print("            ");
out.print( String.valueOf(backLink.getIntoForm()));
out.print("\n");
out.print("            </form>\n");
out.print("\n");
out.print("            ");
// The commit button submits submit_tab_form; it joins the shared button list and is rendered with
// the others in the footer, not inside the form.
buttonList.addButton(
                UtilBean.getSubmitButton(
                            austinContext,
                            austinContext.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                            "submit_tab_form", true
                        )
            );
        }


        // show the manage tabs page
out.print("\n");
out.print("\n");
// doit and tab_id start empty and are filled by the script functions just before the form is
// submitted.
out.print("            <form method='post' name='tab_panes_form' action='");
out.print( String.valueOf(Tools.getURL(austinContext, __ctg_tab_view.subMenu)));
out.print("'>\n");
out.print("            <input type=hidden name='doit'>\n");
out.print("            <input type=hidden name='tab_id'>\n");
out.print("            <input type=hidden name='container_id' value='");
out.print( String.valueOf(nContainerId));
out.print("'>\n");
out.print("            <input type=hidden name='container_type' value='");
out.print( escapeHtmlAttr(String.valueOf(sContainerType)));
out.print("'>\n");
out.print("            <input type=hidden name='ctg_view_id' value='");
out.print( String.valueOf(nCtgViewId));
out.print("'>\n");
out.print("            <input type=hidden name='ctg_sub_view_id' value='");
out.print( String.valueOf(nCtgSubViewId));
out.print("'>\n");
out.print("            ");
out.print( String.valueOf(backLink.getIntoForm()));
out.print("\n");
out.print("\n");
out.print("        ");
// The heading names the sub-view as "rich search" only for that sub-view id; every other id is
// labelled "single edit".
String strSubView = nCtgSubViewId == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM.num
                   ? "rich search" : "single edit";
            String sTableHeader = new StringBuffer().append("Tabs for ").append(containerTypeEnum.toString(austinContext))
                                           .append(" ").append(strSubView).append(": ")
                                           .append(container.getName()).toString();
            String[] saColumns2 = new String[]{
                "",
                "Tab Name",
                "Attribute Collections"
            };
            String[] rowHeaders = new String[saColumns2.length];

            TableBean table = new TableBean(fuzaoRequest, austinContext, __ctg_tab_view.subMenu,
                                    sTableHeader, saColumns2.length, saColumns2, null,
                                    null
                            );
            table.setMsgIfEmpty("No tabs defined for this container");


            // show existing tabs
            GenCtgEtpEntryTabbedPane[] gctps = GenCtgEtpEntryTabbedPaneTable.getByViewIdContainerTypeId(austinContext,
                                        nCompanyId, nCtgViewId, nCtgSubViewId, sContainerType, nContainerId);
            for (int i=0; i < gctps.length; i++)
            {
                // iIndex restarts for each row and fills the three cells that match the three
                // column headings.
                int iIndex = 0;
                GenCtgEtpEntryTabbedPane ctgtabpane = gctps[i];

                int id = ctgtabpane.getTabId();
                RadioInputCtrl radioInputCtrl = new RadioInputCtrl(austinContext, "tab_pane_id", id+"", false);
                rowHeaders[iIndex++] = radioInputCtrl.toString();

                // The tab name is escaped before being placed in the link; clicking it calls
                // submitEdit2 with this tab's id.
                String sLinkActivate = new StringBuffer()
                                               .append("<a href=# onclick='submitEdit2(")
                                           .append(id).append("); return false'>")
                                           .append(escapeHtmlAttr(ctgtabpane.getTabName())).append("</a>")
                                           .toString();

                rowHeaders[iIndex++] = sLinkActivate;

                // The tab's attributes are loaded by company and tab id and shown one per row of
                // an inner table, which shows its empty message when there are none.
                GenCtgTpaTabbedPaneAttr[] attrs = GenCtgTpaTabbedPaneAttrTable.getByTabId(austinContext, nCompanyId, id);

                String[] saAttribs = null;
                String[] saTabular = null;

                TableBean innerTable = new TableBean(fuzaoRequest, austinContext, __ctg_tab_view.subMenu,
                                                    "", 0, null, null);
                innerTable.setType(1);
                innerTable.setMsgIfEmpty("No attributes selected for this tab");
                saAttribs = new String[1];

                for (int j=0; j < attrs.length; j++)
                {
                    GenCtgTpaTabbedPaneAttr ctgTabPaneAttr = attrs[j];
                    String attrName = AttrGroup.getNameById(austinContext, ctgTabPaneAttr.getAttrGroupId());
                    saAttribs[0] = attrName;
                    innerTable.addRow(saAttribs);
                }

                rowHeaders[iIndex++] = innerTable.displayTable();

                table.addRow(rowHeaders);
            }

            out.println( table.displayTable() );
            out.println("</form>");


            // finally, get the buttons for the page
            buttonList.addButton(
                            UtilBean.getSubmitButtonJS(
                                        austinContext,
                                        austinContext.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON),
                                        "onclick='submitNew(); return false'", true
                                    )
                        );

            // Edit and delete appear only when at least one tab exists.
            if (gctps.length > 0)
            {
                buttonList.addButton(
                                UtilBean.getSubmitButtonJS(
                                            austinContext,
                                            austinContext.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                            "onclick='submitEdit(); return false'", true
                                        )
                            );
                buttonList.addButton(
                                UtilBean.getSubmitButtonJS(
                                            austinContext,
                                            austinContext.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                            "onclick='submitDelete(); return false'", true
                                        )
                            );
            }

            // Reordering needs at least two tabs, so up and down appear only then.
            if (gctps.length > 1)
            {
                buttonList.addButton(
                                UtilBean.getSubmitButtonJS(
                                            austinContext,
                                            austinContext.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON),
                                            "onclick='submitUpDown(\"up\"); return false'", true
                                        )
                            );
                buttonList.addButton(
                                UtilBean.getSubmitButtonJS(
                                            austinContext,
                                            austinContext.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON),
                                            "onclick='submitUpDown(\"down\"); return false'", true
                                        )
                            );
            }
    }

    // print the footer containing the buttons
    out.println( austinContext.getGUIContext().getLook().getScroller(__ctg_tab_view.subMenu, buttonList) );
    out.println( buttonList.toString() );

out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n");
out.print("<!-- start footer -->\n\n");
out.print("");

    } //else

    austinContext.getPerfLog().end("Page::Body::"+austinContext.getPageURL(__ctg_tab_view.subMenu));

out.print("\n\n");
out.print("<script>\n");
out.print("if (null != initialTime)\n");
out.print("{\n");
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.print("}\n");

    try
    {
        perfTimer.stop();
        // Server time covers the period since perfTimer was created, before the header was
        // written; it is also recorded under this page id.
        out.println("sPerformance += \"[Server (ms): "+perfTimer.getDiff()+"]\";");
        AustinPerformance.update(__ctg_tab_view.subMenu, perfTimer.getDiff());
    }
    //Throwable is superset of Exceptions and Errors. This is a generic catch.
    catch( Throwable t )
    {
        t.printStackTrace();
    }

out.print("\n// alert(sPerformance);\n");
out.print("</script>\n\n");

    out.println( austinContext.getGUIContext().getLook().displayBottomRow(__ctg_tab_view.subMenu) );

out.print("       \n\n");
out.print("</body>\n");
out.print("</html>\n");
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

    } //try()
    catch (Throwable ex)
    {
        // By default a failure prints a script that sends the top window to the static error page.
        String strErrorScript =
                    new StringBuffer()
                            .append("<script language=\"JavaScript\">\n")
                            .append("top.document.location.href = \"")
                            .append(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR))
                            .append("\"\n").append("</script>\n")
                            .toString();

        try
        {
            // Only failures that are not AustinException are logged here.
            if( !( ex instanceof AustinException ) )
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException",   ex );
            }

            // The stack trace replaces the redirect only when the exception_visible setting is
            // "true" and the user is an Austin user.
            if("true".equals( Configuration.getValue("exception_visible","") ) )
            {
                if (austinContext.isAustin())
                {
                    CharArrayWriter sw = new CharArrayWriter(1000);
                    PrintWriter pw     = new PrintWriter(sw);
                    ex.printStackTrace(pw);
                    strErrorScript = UtilBean.showError(austinContext, sw.toString());
                    pw.close();
                }
            }
        }
        catch( Throwable thr )
        {
        }
        finally
        {
            // Whichever script was chosen is printed even if building the detailed one failed.
            out.println(strErrorScript);
        }

    }
    finally
    {
        try
        {
            // Connections are cleaned up first so the performance dump below runs in its own
            // transaction, apart from any work the page left open.
            austinContext.getDBContext().cleanUp(); // clean up connections

            austinContext.getPerfLog().end("Page::"+austinContext.getPageURL(__ctg_tab_view.subMenu));

            //save performance on a standalone transaction
            austinContext.getDBContext().useTransaction();
            // The performance log is written and committed on its own; a failure rolls back, is
            // logged, and the finally still releases connections.
            austinContext.getPerfLog().dump();
            austinContext.getDBContext().commit();
        }
        catch( Throwable t )
        {
            austinContext.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback",  t );
        }
        finally
        {
            // clean up connections
            austinContext.getDBContext().cleanUp();
        }

        // Ends the registration made at the start of the page, whether or not the body succeeded.
        FuzaoThread.unregisterThread();
    }

    // need to forward / redirect?
    if (  null != austinContext
            && null != austinContext.getGUIContext()
          && austinContext.getGUIContext().isJSPForwardSet() )
    {
        StringBuffer sbForwardParams = new StringBuffer("");
        HashMap hmForwardParams = austinContext.getGUIContext().getJSPForwardParams();
        if ( null != hmForwardParams && hmForwardParams.size() > 0)
        {
            Iterator itForwardParams = hmForwardParams.entrySet().iterator();
            int idx = 0;
            while( itForwardParams.hasNext() )
            {
                Map.Entry entry = (Map.Entry) itForwardParams.next();
                String sParamName = (String) entry.getKey();
                String sParamVal = (String) entry.getValue();
                // The first parameter gets "?" and each later one "&", so entries a=1 and b=2 give
                // "?a=1&b=2" in the map's iteration order.
                if ( 0 == idx )
                {
                    sbForwardParams.append("?")
                            .append(sParamName).append("=").append(sParamVal).append("");
                }
                else
                {
                    sbForwardParams.append("&")
                            .append(sParamName).append("=").append(sParamVal).append("");
                }

                idx++;
            }
        }

        // clear the buffer and forward page
        out.clear();
        pageContext.forward(  new StringBuffer()
                                    .append(austinContext.getGUIContext().getJSPForwardURL())
                                    .append(sbForwardParams.toString()).toString()  );
        return;
    }

out.print("\n");
out.print("\n");
out.print("\n");
    }
        catch(Throwable targetException)
        {
            while( (out != null) && (out != _originalOut) ) out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(targetException);
        }
    }
}
