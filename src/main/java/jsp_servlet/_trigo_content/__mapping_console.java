/*
 * Serves the spec-map listing page as a servlet. It makes sure the session holds a context object,
 * forwards unauthenticated users to the login page, and checks view rights. It then writes the
 * page header, breadcrumb menu path and session-timeout script. In the body it may first delete
 * one spec map inside a database transaction. It then queries the company's spec maps, turns each
 * row into HTML cells through populateRow, and renders them in a sortable table with hidden forms
 * that the row links and buttons submit. A finally block closes the page timer, saves the
 * performance log in its own transaction and unregisters the thread, after which any forward URL
 * set on the GUI context is followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecMapType;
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
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ISpecMap;

import trigo_element.interfaces.INamed;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * mapping_console.jsp
 */
public final class __mapping_console extends JspBase implements StaleIndicator {

    /**
     * Page id used for every menu, URL, permission, logging and timing lookup in this class;
     * assigned once in the static initializer below.
     */
    static int subMenu;

    static {subMenu = ResourceList.PAGE_OBJ_MAPPING_CONSOLE;
       };

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/mapping_console.jsp#1 $";
    static final String cvsTagName = "$Name$";


    /**
     * Fills outRow with the six display cells (delete button, type, name link, source,
     * destination, view/edit buttons) for one database row, and returns false to skip the row.
     * Expected dbRow layout: 0 map id, 1 map name, 2 map type db name, 3 catalog id, 4 source
     * placeholder, 6 destination placeholder, 7/8 source spec id and name, 9/10 destination spec
     * id and name; index 5 is not read. When it returns false, outRow is left untouched.
     */
    private boolean populateRow(AustinContext ctx, String[] dbRow, String[] outRow) {

        String spec_map_id = dbRow[0];
        String spec_map_name = dbRow[1];
        String specMapType = dbRow[2];            // SpecMapType

        String ctg_id = dbRow[3];                 // CATALOG_ID
        String srcSpecPlaceHolder = dbRow[4];     // SourceSpecPlaceHolder
        String dstSpecPlaceHolderPlaceHolder = dbRow[6];       // dstSpecPlaceHolderPlaceHolder

        String srcSpec_id = dbRow[7];
        // Spec names go through UtilBean.html before they become link text; the ids are inserted
        // into the JavaScript calls as they are.
        String srcSpec_name = UtilBean.html(dbRow[8]);
        String dstSpec_id = dbRow[9];
        String dstSpec_name = UtilBean.html(dbRow[10]);

        // Rights to modify spec maps are checked once per row; the result decides both the delete
        // button in cell 0 and the edit button in cell 5.
        boolean flag = ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Spec__modify_spec_map);

        // Maps whose name ends with this suffix are never listed; for example "Import A (generated
        // during feed)" returns false and the caller does not add a row.
        if (spec_map_name.endsWith(" (generated during feed)")) {
            return false;
        }

        // The enum's num field picks the source/destination layout in the switch below, and its
        // toString gives the localized type label in cell 1.
        austin.enum_.Enum mapEnum = SpecMapType.getEnumFromDbName(specMapType);

        if (flag) {
            outRow[0] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                "onclick='submitMapDeleteForm(\"" + spec_map_id + "\"); return false'", true);
        } else {
            // Users without modify rights see a dash instead of the delete button, so the column
            // keeps its cell.
            outRow[0] = "-";
        }

        outRow[1] = mapEnum.toString(ctx);

        // The name link calls submitMapEditForm from the page script, which fills map_edit_form
        // with these four ids and posts it with doit=edit_map.
        outRow[2] = "<a href='' onClick='submitMapEditForm(\""
                + spec_map_id + "\", \"" + ctg_id + "\", \"" + srcSpec_id + "\", \"" + dstSpec_id + "\"); return false'>"
                + UtilBean.html(spec_map_name) + "</a>";

        // source/destination columns: a spec link or the placeholder text, depending on the map type
        switch (mapEnum.num) {
            // Types 0 and 1 link both sides to their specs; 2 links only the source and shows the
            // destination placeholder text; 3 is the mirror case; 4 shows both placeholders. Any
            // other num leaves cells 3 and 4 holding whatever they held before the call.
            case 0:
            case 1:
                outRow[3] = "<a href='' onClick='submitSpecEditForm(\""
                        + srcSpec_id + "\"); return false'>"
                        + srcSpec_name + "</a>";
                outRow[4] = "<a href='' onClick='submitSpecEditForm(\""
                        + dstSpec_id + "\"); return false'>"
                        + dstSpec_name + "</a>";
                break;
            case 2:
                outRow[3] = "<a href='' onClick='submitSpecEditForm(\""
                        + srcSpec_id + "\"); return false'>"
                        + srcSpec_name + "</a>";
                outRow[4] = dstSpecPlaceHolderPlaceHolder;
                break;
            case 3:
                outRow[3] = srcSpecPlaceHolder;
                outRow[4] = "<a href='' onClick='submitSpecEditForm(\""
                        + dstSpec_id + "\"); return false'>"
                        + dstSpec_name + "</a>";
                break;
            case 4:
                outRow[3] = srcSpecPlaceHolder;
                outRow[4] = dstSpecPlaceHolderPlaceHolder;
                break;
        }


        // Cell 5 is a small nested table: the view button is always present, and the edit button
        // is appended into the second cell only when the user has modify rights.
        outRow[5] = "<table><tr><td><center>";

        outRow[5] += UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON),
            "onclick='submitMapViewForm(\"" + spec_map_id + "\", \"" + ctg_id + "\", \"" + srcSpec_id + "\", \"" + dstSpec_id + "\"); return false'", true);

        outRow[5] += "</td><td>";

        if (flag) {
            outRow[5] += UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
            "onclick='submitMapEditForm(\"" + spec_map_id + "\", \"" + ctg_id + "\", \"" + srcSpec_id + "\", \"" + dstSpec_id + "\"); return false'", true);
        }
        outRow[5] += "</center></td></tr></table>";

        return true;
    }

    /**
     * Reports whether the page source or any of its five included fragments changed against the
     * recorded timestamps, checking through the servlet context cast to StaleChecker and stopping
     * at the first stale resource.
     */
    public boolean _isStale() {
        ServletContext context = getServletConfig().getServletContext();

        if (((StaleChecker)context).isResourceStale("/trigo_content/mapping_console.jsp", 1130213831000L, "7.0.2.0")) {
            return true;
        }
        
        if (((StaleChecker)context).isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (((StaleChecker)context).isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (((StaleChecker)context).isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (((StaleChecker)context).isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (((StaleChecker)context).isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        return false;
    }

    /**
     * Same checks as _isStale, but against a StaleChecker passed in, so it can be called without a
     * servlet instance.
     */
    public static boolean _staticIsStale(StaleChecker context) {
        if (context.isResourceStale("/trigo_content/mapping_console.jsp", 1130213831000L, "7.0.2.0")) {
            return true;
        }
        
        if (context.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (context.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (context.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (context.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        if (context.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletContext application = getServletConfig().getServletContext();
        Object object = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;

        // Obtains the page context with no error page, with a session, an 8192-character output
        // buffer and autoflush on; out is taken from it, and originalOut is kept so the outer
        // catch can unwind nested body writers.
        pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
            response, null, true, 8192, true);

        out = pageContext.getOut();
        JspWriter originalOut = out;
        session = request.getSession(true);

        try {
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // These three headers ask browsers and proxies not to cache the page, so every visit
            // reruns the permission checks and the query.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write("\n");
            Object temp = null;
            // The per-session context is created lazily. The second read inside the lock on the
            // session ensures that concurrent first requests for one session keep a single
            // instance.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.write("\n");
            // For an unauthenticated context, the requested URL is stored as the forward target,
            // buffered output is discarded and the request is forwarded to the login page. The
            // return happens before the inner try, so none of its finally cleanup runs.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                HttpServletRequest wrequest = new FuzaoRequest(request);
                String url = ctx.getGUIContext().validateGotoURL(wrequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(url);
                out.write("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try {
                // Registers the page URL for the current thread; the matching unregisterThread
                // call sits at the end of the finally block.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest wrequest = new FuzaoRequest(request);
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // Despite its name, this flag is true when the page is not one of the listed
                // exempt pages and the user lacks the "<pageId>__view" action. Together with the
                // restricted-page check below, it marks the context invalid so the body shows a
                // warning instead of the content.
                boolean isPageAuthorised = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                    && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                    && (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                    ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")))
                    && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                    && (subMenu != ResourceList.PAGE_OBJ_RENDERER)
                    && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                    && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
                boolean isAustinOnly = ((ctx.getPageAustinOnlyFlag(subMenu)) && !(ctx.isAustin()));
                // Page ids starting with "HELP_" (indexOf returns 0) are never marked invalid
                // here.
                if ((isPageAuthorised || isAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Company id of the context, used both for the spec map query and, for
                // restricted-flag contexts, as the company written to the activity log.
                int pageCompanyId = ctx.getCompanyId();
                out.write("\n\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n");
                out.write("\n\n");
                out.write("\n");
                out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


                // Timer for the server time printed into the page footer script and passed to
                // AustinPerformance.update; it is stopped near the end of the body.
                AustinTimer captureTimer = new AustinTimer();
        
        //Get the locale settings and append to context
        String locale = null;
        // An optional "locale" parameter is split on underscores into language, country and
        // variant. For example "en_US" gives Locale("en","US",""), "de" gives Locale("de","",""),
        // and any parts after the third are ignored.
        if (null != wrequest.getParameter("locale")) {
            locale = wrequest.getParameter("locale");
        }
        if (locale != null) {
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
            ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
        }
        
        //check for user logging
        if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
            int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
            // Contexts for which isAustin is true are logged under the page's company id; all
            // others use the user's own company id.
            int logCompanyId = ctx.isAustin() ? pageCompanyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
            GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
        }
        ctx.getLocalContext().setPage(subMenu);
        ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
        
        //Check display_look
        if (null != wrequest.getParameter("display_look")) {
            ctx.getGUIContext().buildLook(wrequest.getParameter("display_look"));
        }
        out.write("\n\n\n<html>\n<head>\n<title>");
        out.print(Tools.displayTitle(ctx, subMenu));
        out.write("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(Const.CHARSET_VALUE);
        out.write("\">\n\n");
        out.print(UtilBean.getHeadFont());
        out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.write("\n\n");
        out.print(ctx.getGUIContext().getLook().getStyleSheet());
        out.write("\n\n");
        out.print(UtilBean.getAppFont(ctx));
        out.write("\n\n");
        int warn, max_inactive_interval;
        
        // The timeout defaults to 1800 seconds when the setting is absent or not an integer. warn
        // is one sixth of it: with 1800, warn is 300, so the script timers fire after
        // (1800-300)*1000 = 1500000 ms and the prompt says 300/60 = 5 minutes.
        max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
        warn = max_inactive_interval / 6;
        
        out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print(warn / 60);
        out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print(warn / 60);
        out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((max_inactive_interval - warn) * 1000);
        out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(UtilBean.getToolbarPos(ctx));
        out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
        // Builds the breadcrumb HTML shown in the parent frame. The current page is plain bold
        // text, and each ancestor menu is prepended as a link followed by a separator image.
        String dbStr = "";
        String dbPaths = "";
        StringBuffer path_of_active_page = new StringBuffer();
        StringBuffer dynamic_menu_path = new StringBuffer();

        // Get top menu
        TopMenu2 topMenu = ctx.getMenu(subMenu);
        
        //default color scheme.
        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu.getColorSchemeName());

        path_of_active_page.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

        dynamic_menu_path.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        dynamic_menu_path.append("<b><font color='#111111'>");
        dynamic_menu_path.append(topMenu.getMainPageName(ctx));
        dynamic_menu_path.append("</font></b></td>");
        
        // Each pass saves the path built so far, then rebuilds the buffer as "parent link,
        // separator, saved path". For a page C under B under root A, the result reads A > B > C.
        // The root uses getName, and the other ancestors use their main page name.
        while (topMenu.getParentMenu() != null) {
            topMenu = topMenu.getParentMenu();

            dbStr = topMenu.getParentMenu() == null ? topMenu.getName() : topMenu.getMainPageName(ctx);
            dbPaths = dynamic_menu_path.toString();
            dynamic_menu_path = new StringBuffer();
            
            dynamic_menu_path.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            dynamic_menu_path.append(ctx.getPageURL(topMenu.getMainPageId()));
            dynamic_menu_path.append("'><b><font color='#111111'>");
            dynamic_menu_path.append(dbStr);
            dynamic_menu_path.append("</font></b></a></td>");

            dynamic_menu_path.append("<td valign='middle'>").append(colorScheme.getSeparatorImgTag(ctx)).
                    append("</td>");
            dynamic_menu_path.append(dbPaths);
        }


        path_of_active_page.append(dynamic_menu_path);
        path_of_active_page.append("</tr></table>");


        out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

        String _bookmark = null;
        // Pages flagged as addable emit script that registers a bookmark link with the left
        // frame's LastVisitedModule, if that frame chain exists; the HTML is escaped for a
        // JavaScript string literal.
        if (ctx.getPageAddFlag(subMenu)) {
            _bookmark = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                    ctx.getPageTitle(subMenu) +
                    "</td></a>";
            out.write("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(ctx.getPageId(subMenu));
            out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(subMenu);
            out.write("', '");
            out.print(austin.util.StringUtils.escapeForJS(_bookmark));
            out.write("');\n           }\n        }\n    }\n");
        }
        
        // The breadcrumb table is written into a JavaScript string and set as innerHTML of the
        // parent document's path_of_active_page element, when present.
        out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print(path_of_active_page.toString());
        out.write("\";\n    }\n}\n\n</script>\n\n");
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
        // An invalid context shows only a warning paragraph, then the flag is reset to true so the
        // session context does not stay invalid for later pages.
        if (!ctx.isValid())
        {
           out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
           out.println("You do not have privilege to access this page.<br>");
           out.println(ctx.getGUIContext().getLook().endParagraph());
           ctx.setValid(true);
        } else
        {
        out.write("\n");
        // Client helpers that fill hidden forms and submit them. submitMapDeleteForm reuses
        // map_edit_form but redirects its action to this page with doit=delete_map, which is
        // handled just below.
        out.write("\n\n<script language=\"JavaScript\">\nfunction submitSpecEditForm(specId, specType) {\n    var f = document.spec_edit_form;\n    f.specid.value = specId;\n    f.submit();\n    return true;\n}\n\nfunction submitMapViewForm(specMapId, ctgId, srcSpecId, dstSpecId) {\n    var f = document.map_edit_form;\n    f.spec_map_id.value = specMapId;\n    f.sel_ctg_id.value = ctgId;\n    f.srcspec_id.value = srcSpecId;\n    f.dstspec_id.value = dstSpecId;\n    f.doit.value = 'view_map';\n    f.submit();\n    return true;\n}\n\nfunction submitMapEditForm(specMapId, ctgId, srcSpecId, dstSpecId) {\n    var f = document.map_edit_form;\n    f.spec_map_id.value = specMapId;\n    f.sel_ctg_id.value = ctgId;\n    f.srcspec_id.value = srcSpecId;\n    f.dstspec_id.value = dstSpecId;\n    f.doit.value = 'edit_map';\n    f.submit();\n    return true;\n}\n\nfunction submitMapDeleteForm(specMapId) {\n    var f = document.map_edit_form;\n    f.spec_map_id.value = specMapId;\n    f.action = '");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MAPPING_CONSOLE));
            out.write("';\n    f.doit.value = 'delete_map';\n    f.submit();\n    return true;\n}\n\nfunction submitNewMapForm(mapType) {\n    var f = document.new_map_form;\n    f.map_type.value = mapType;\n    f.submit();\n    return true;\n}\n</script>\n\n");
            out.write("\n\n");
            // doit defaults to "-1" when absent, so neither the delete branch nor the back-link
            // skip below applies.
            String doit = austin.util.StringUtils.checkString(wrequest.getParameter("doit"), "-1");
            boolean flag = ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Spec__modify_spec_map);

            // Deletion runs only for users with modify rights, even if a request carries
            // doit=delete_map.
            if (flag && "delete_map".equals(doit)) {

                String resultStr = "";

                // The delete runs in its own transaction: it commits on success, rolls back on any
                // exception (showing an error block), and always calls cleanUp.
                ctx.getDBContext().useTransaction();
                try {
                    // A missing or non-numeric spec_map_id becomes -1. If no map is found,
                    // resultStr stays empty, but the transaction is still committed and shown.
                    int spec_map_id = austin.util.StringUtils.checkInt(wrequest.getParameter("spec_map_id"), -1);
                    ISpecMap specMap = ctx.getCatalogMgr().getSpecMapById(spec_map_id);
                    if (null != specMap) {
                        // A result above zero counts as deleted; zero or less is reported as the
                        // map being in use.
                        int delRes = specMap.toDB(1);
                        if (delRes > 0) {
                            resultStr += "Spec Map [" + ((INamed) specMap).getName() + "] deleted successfully.";
                        } else {
                            resultStr += "Spec Map [" + ((INamed) specMap).getName() + "] could <b>NOT</b> be deleted because it is in use.";
                        }
                    }
                    ctx.getDBContext().commit();
                    out.println(UtilBean.showResult(ctx, resultStr));
                } catch (Exception ex) {
                    ctx.getDBContext().rollback();
                    out.println(UtilBean.showError(ctx, "There was an error deleting the spec map from the Database", ex));
                } finally {
                    ctx.getDBContext().cleanUp();
                }
            }

            BackLink back = new BackLink(wrequest);
            ButtonList buttons = new ButtonList();
            BackLink backLink = back.addNewLink(Tools.getURL(ctx, subMenu), " Mapping Console", "");
            // Spec maps of the page company; each row must follow the column layout populateRow
            // reads.
            String dbData[][] = QueryExec.getSpecMapList(ctx, pageCompanyId, 999999999, 999999999);

            if (0 != dbData.length) {

                String header[] = {"", "Type", "Name", "Source", "Destination", ""};
                
                // Sorting is offered on type, name, source and destination, but not on the two
                // button columns; default sort column 2 is Name.
                boolean[] sortFlags = new boolean[]{ false, true, true, true, true, false };
                TableBean tableBean = new TableBean(wrequest, ctx, subMenu, "Mapping Console", header.length, header, null, "");

                tableBean.setMsgIfEmpty("No mappings available");
                tableBean.setSortColumns(sortFlags);
                tableBean.setConfigurable(true);
                tableBean.setDefaultSortColumn(2);

                // The header array is reused as the row buffer: populateRow overwrites its six
                // cells, and addRow is called only for rows it did not skip.
                for (int i = 0; i < dbData.length; i++) {
                    if (populateRow(ctx, dbData[i], header)) {
                        tableBean.addRow(header);
                    }
                }
                // When every row was filtered out, the outer table is set to full width before
                // display.
                if (tableBean.getNumberOfRows() == 0) {
                    tableBean.setOuterTableInfo("width=100%");
                }
                out.println(tableBean.displayTable());
            } else {
                // With no rows from the query, a one-column table with no header shows only the
                // empty message.
                TableBean tableBean = new TableBean(null, ctx, subMenu, "Mapping Console", 1, null, null);
                tableBean.setMsgIfEmpty("No mappings available");
                out.println(tableBean.displayTable());
            }

            // Only users with modify rights get the new-map button and the map type dropdown; the
            // button reads the dropdown's selected value and passes it to submitNewMapForm.
            if (flag) {
                buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_NEW_MAP),
                    "onClick='submitNewMapForm(document.spec_map_type_form.spec_map_type.value); return false'", true));
                
                buttons.addButton(new StringBuffer().append("<table border=0 cellspacing=0 cellpadding=0><tr>").
                        append("<form name='spec_map_type_form'><td>").append(SpecMapType.newDropDown(ctx, "spec_map_type")).append("</td></form></tr></table>").toString());
                
                
            }

            // After a delete request, the back button is left out of the button list.
            if (!"delete_map".equals(doit)) {
                buttons.addButton(ctx, back);
            }
        
        out.write("\n<p>\n\n");
        out.print(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
        out.write("\n\n");
        out.print(buttons.display());
        // Hidden forms the row links and buttons post to. map_edit_form defaults to doit=edit_map,
        // but the view and delete helpers overwrite doit (and, for delete, the action) before
        // submitting.
        out.write("\n\n<form method=post name=map_edit_form action='");
        out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP));
        out.write("'>\n<input type=hidden name=doit value=edit_map>\n<input type=hidden name=sequence value=5>\n<input type=hidden name=spec_map_id>\n<input type=hidden name=sel_ctg_id>\n<input type=hidden name=srcspec_id>\n<input type=hidden name=dstspec_id>\n");
        // Each form carries the back-link fields, so the target page can return to this console.
        out.print(backLink.getIntoForm());
        out.write("\n</form>\n\n<form method=post name=new_map_form action='");
        out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_MAP));
        out.write("'>\n<input type=hidden name=doit value=new_map_with_type>\n<input type=hidden name=sequence value=2>\n<input type=hidden name=map_type>\n");
        out.print(backLink.getIntoForm());
        out.write("\n</form>\n\n<form method=post name=spec_edit_form action='");
        out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
        out.write("'>\n<input type=hidden name=doit value=view>\n<input type=hidden name=specid>\n");
        out.print(backLink.getIntoForm());
        out.write("\n</form>\n\n<form method=post name=export_many_form action='");
        out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPEXP_SPEC));
        out.write("'  TARGET=\"_blank\">\n<input type=hidden name=doit value=''>\n");
        out.print(backLink.getIntoForm());
        out.write("\n</form>\n\n");
        // Adds the table bean's own form for this page, placed after the other forms.
        out.print(TableBean.displayForm(ctx, wrequest, subMenu));
        out.write("\n\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n\n\n<!-- start footer -->\n\n");
        }
        // Closes the body timer opened after the header; this runs for both the warning path and
        // the normal path.
        ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
        out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        
        try
        {
            
            // The server time is appended to the client sPerformance script variable and recorded
            // against the page id. Any failure here is only printed, so the page still completes.
            captureTimer.stop();
            out.println("sPerformance += \"[Server (ms): "+captureTimer.getDiff()+"]\";");
            AustinPerformance.update(subMenu, captureTimer.getDiff());
        }catch (Throwable t)
        {
             t.printStackTrace();
        }
        
        
        out.write("\n// alert(sPerformance);\n</script>\n\n");
        out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
        out.write("       \n\n</body>\n</html>\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n");
        out.write("\n\n");
        out.write("\n");
            } catch (Throwable e)
            {
                // By default, an exception in the page produces a script that sends the top window
                // to the static error page.
                String redirectDestination ="<script language=\"JavaScript\">\ntop.document.location.href = \"";
                redirectDestination += Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +"\"\n";
                redirectDestination += "</script>\n";
                try
                {
                    // Exceptions that are not AustinException are also logged with their stack
                    // trace.
                    if (!(e instanceof AustinException)){
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }

                    // When the exception_visible setting is "true" and isAustin is true for the
                    // context, the full stack trace is rendered in the page instead of the
                    // redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
                    {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        e.printStackTrace(pw);

                        redirectDestination = UtilBean.showError(ctx, cw.toString());

                        pw.close();
                    }
                    
                } catch (Throwable t){
                                        
                }
                finally
                {
                   // Printed from a finally block, so either the redirect script or the error view
                   // is always written, even if logging or formatting fails.
                   out.println(redirectDestination);
                }
            }
            finally
            {
                 try
                 {
                    // The request's connection is cleaned up first. The page timer is then closed
                    // and the performance log is written in a fresh transaction; failure rolls
                    // that back and logs it, and cleanUp runs again either way.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                 }
                 catch (Throwable t)
                 {
                     ctx.getDBContext().rollback();
                     t.printStackTrace();
                     Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                 }
                 finally
                 {
                    ctx.getDBContext().cleanUp();
                 }
                // Pairs with registerJSP at the start of the inner try and runs whether or not the
                // page failed.
                FuzaoThread.unregisterThread();
            }

            // A forward URL set during the request is followed after cleanup, replacing everything
            // buffered so far.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer forwardQueryString = new StringBuffer("");
                
                HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != paramMap && paramMap.size() > 0)
                {
                    // The first parameter gets "?" and the rest "&". For example {a=1, b=2} gives
                    // "?a=1&b=2", with order following the HashMap's iteration and values appended
                    // without encoding.
                    int x=0;
                    Iterator iter = paramMap.entrySet().iterator();
                    while (iter.hasNext())
                    {
                        java.util.Map.Entry entry = (java.util.Map.Entry)iter.next();
                        
                        String key = (String)entry.getKey();
                        String value = (String)entry.getValue();
                        if (x == 0)
                        {
                            forwardQueryString.append("?"+key+"="+value+"");
                        }
                        else
                        {
                            forwardQueryString.append("&"+key+"="+value+"");
                        }
                        x++;
                    }
                } 
                out.clear();
                
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardQueryString.toString());
                return;
            }
            out.write("\n");
            out.write("\n");
            out.write("\n");
        } catch (Throwable t) {
            // Unwinds any nested body writers back to the page's own writer before the page
            // exception handler takes over.
            while ((out != null) && (out != originalOut)) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
