/*
 * Serves a page where a signed-in user uploads one or more spec files as a multipart form and has
 * each one loaded into the database. A request first gets or creates the session's AustinContext,
 * which every later step shares. It is sent to the login page if its security context is not
 * valid. Otherwise the code checks view access, writes the common header, menu breadcrumb and
 * session-timeout script, then processes uploads, each in its own transaction. A footer records
 * timing and performance, and the page may finally forward to a URL held in the GUI context.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DirectoriesEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FileUtils;
import austin.util.FuzaoThread;
import austin.util.MultipartRequest;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.impexp.XMLDBBridgeFactory;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Page servlet for the spec import screen; it holds no instance state, so everything per request
 * lives in the session context and local variables.
 */
public final class __import_spec extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page id used throughout the request: for the access check, the menu and breadcrumb, the
     * performance labels, the activity log row and the bottom row.
     */
    static int subMenu = ResourceList.PAGE_OBJ_IMPORT_SPEC;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/import_spec.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Returns true as soon as the checker reports any of the six listed resources as stale,
     * checked in the order shown; each is compared against the fixed stamp and version string
     * passed with it.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();

        if (sc.isResourceStale("/trigo_content/import_spec.jsp", 1130213831000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    /**
     * Static form of the same check on a checker the caller passes in; its resource list must be
     * kept the same as the one in _isStale.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {

        if (sc.isResourceStale("/trigo_content/import_spec.jsp", 1130213831000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        JspFactory factory = JspFactory.getDefaultFactory();
        // Buffer of 8192 characters with autoflush on; output stays discardable by out.clear()
        // only while the page has written less than this.
        PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        HttpSession session = request.getSession(true);

        try {
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write(
                "    " + "\n\n" + "\n" + "\n\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "");
            // These three headers stop browsers and proxies from reusing a cached copy, so each
            // visit runs the upload logic and access check again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write('\n');

            // The context lives under the session key "ctx"; all context-based steps below, up to
            // the final forward, read from it.
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");

            // create the context on first use
            if (ctx == null) {
                // Checks again under the session lock so that two concurrent first requests cannot
                // each create and store a separate context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");

                    if (ctx == null) {
                        ctx = new AustinContext();

                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            out.write('\n');

            // An invalid security context means the user is not signed in: the requested URI,
            // after validateGotoURL, is stored as the forward target, and the request goes to the
            // login page.
            if (!ctx.getSecurityContext().isValid()) {
                FuzaoRequest request1 = new FuzaoRequest(request);

                String gotoURL = request1.getRequestURI();
                String validateGotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);

                ctx.getGUIContext().setJSPForwardURL(validateGotoURL);
                out.write('\n');
                // Discards the buffered output before forwarding; JspWriter.clear throws an
                // IOException if part of the buffer has already been flushed.
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                // Returns before the inner try, so neither its finally block nor the thread
                // unregistration runs on this path.
                return;
            }

        try {
            // Registers the page URL for the current thread; the finally block undoes this with
            // FuzaoThread.unregisterThread.
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            FuzaoRequest request1 = new FuzaoRequest(request);

            // Resets the performance log for this request and opens the "Page::" section, which
            // the finally block closes before dumping the log.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            // Invalid only when the user lacks the page's "<pageId>__view" action and the page is
            // none of the listed exempt pages; the exempt comparisons are on subMenu, not on the
            // user.
            boolean invalid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);

            // Start- Disabling the certain pages for the clients
            invalid = (invalid
                        || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()));
            // End- Disabling the certain pages for the clients

            // do not let this page to be seen if invalid
            // But do show the HELP page
            if (invalid && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                // The body section reads this flag to show a privilege warning instead of the
                // upload form, then sets it back to true.
                ctx.setValid(false);
            }

            ctx.getGUIContext().setCurrentSubMenu(subMenu);

            int effCmpId = ctx.getCompanyId();

            // initialTime is read by the footer script to report client-side render time in
            // milliseconds.
            out.write("\n\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n\n" + "\n" + "\n\n" + "<script>var initialTime = (new Date()).valueOf();</script>\n\n\n" + "<script language=\"JavaScript\">\n" + "    var pagectx = new Object();\n" + "</script>\n\n" + "<script>var initialTime = (new Date()).valueOf();</script>\n");
            // Server-side timer for the whole page; it is stopped in the footer and its difference
            // is recorded against subMenu.
            AustinTimer timer = new AustinTimer();

            // A "locale" parameter changes the session locale. StringTokenizer skips empty tokens,
            // so "en_US" gives language "en", country "US" and variant "", while "_US" gives
            // language "US" and empty country and variant.
            if (null != request1.getParameter("locale")) {
                String locale = request1.getParameter("locale");
                String country = "";
                String lang = "";
                String variant = "";
                java.util.StringTokenizer strtok = new java.util.StringTokenizer(locale, "_");
                if (strtok.hasMoreTokens()) {
                    lang = strtok.nextToken();
                    if (strtok.hasMoreTokens()) {
                        country = strtok.nextToken();
                        if (strtok.hasMoreTokens()) {
                            variant = strtok.nextToken();
                        }
                    }
                }

                ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
            }

            // perform log user activity
            if (1 == (1 & ctx.getSecurityContext().getLogFlag())) {
                int userId = ctx.getSecurityContext().getUserId();
                int userLoginCompanyId;
                // Austin users are logged against the effective company read above; others are
                // logged against their own login company.
                if (ctx.isAustin()) {
                    userLoginCompanyId = effCmpId;
                } else {
                    userLoginCompanyId = ctx.getSecurityContext().getCompanyId();
                }
                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                            userId,
                            userLoginCompanyId,
                            subMenu,
                            new java.util.Date()));
            }

            ctx.getLocalContext().setPage(subMenu);

            // Opens the header timing section, which closes after the breadcrumb script is
            // written.
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

            // apply the requested display look
            if (null != request1.getParameter("display_look")) {
                // Must run before the look's stylesheet is written below, otherwise the requested
                // look would apply only from the next page on.
                ctx.getGUIContext().buildLook(request1.getParameter("display_look"));
            }
            out.write(
                "\n\n\n" + "<html>\n" + "<head>\n" + "<title>" + Tools.displayTitle(ctx, subMenu) + "</title>\n"
                + "<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset="
                + Const.CHARSET_VALUE + "\">\n" + "\n" + UtilBean.getHeadFont() + "\n" + "<script src=\"/js/tools.js\"></script>\n\n" + "");
            out.write(
                "\n" + "<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
                + "<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n" + "<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n" + "\n"
                + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n" + "<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
                + '\n' + "<script>\n" + "function nyi() { alert('not yet implemented');}\n" + "Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n" + "//Menu.prototype.mouseHoverDisabled = true;\n"
                + "Menu.prototype.showTimeout = 250;\n" + "Menu.prototype.closeTimeout = 250;\n" + "</script>\n" + "\n" + '\n' + "");
            out.write("\n\n");
            out.write(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.write("\n\n");
            out.write(String.valueOf(UtilBean.getAppFont(ctx)));
            out.write("\n\n");
            // Session timeout in seconds, with 60 * 30 = 1800 given as the fallback. The warning
            // lead is one sixth of it: 1800 / 6 = 300 seconds.
            int maxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 60 * 30);
            int warning_before_timeout = maxInactiveInterval / 6;
            // The script warns after 1000 * (1800 - 300) = 1,500,000 ms of no posting and reports
            // 300 / 60 = 5 minutes left. Integer division can show 0 minutes: an interval of 100
            // gives 16 seconds and 16 / 60 = 0. The IE4 branch resets the session through a hidden
            // iframe form; the other branch uses a small popup. When fired early, both reschedule
            // for the remaining time.
            out.write(
                "\n" + "<script language=\"JavaScript\">\n" + '\n'
                + '\n' + "    setLastPostTime();\n" + "    function resetTrigoSessionIE4()\n" + "    {\n"
                + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + "        if (timeSinceLastPost >= " + 1000 * (maxInactiveInterval - warning_before_timeout) + ")\n" + "        {\n"
                + "            if (window.confirm(\"Your session will time-out in " + warning_before_timeout / 60
                + " minutes. Would you like to reset your session with the server?\"))\n" + "            {\n"
                + "                var f = document.reset_session_form;\n" + "                f.submit();\n" + "                window.setTimeout(\"resetTrigoSessionIE4()\", "
                + 1000 * (maxInactiveInterval - warning_before_timeout) + ");\n" + "            }\n" + "        }\n" + "        else\n" + "        {\n"
                + "            window.setTimeout(\"resetTrigoSessionIE4()\", " + 1000 * (maxInactiveInterval - warning_before_timeout)
                + "-timeSinceLastPost);\n" + "        }\n" + "    }\n" + '\n' + "    function resetTrigoSessionPopup(a) {\n"
                + "        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n" + "        if (timeSinceLastPost >= " + 1000 * (maxInactiveInterval - warning_before_timeout) + ")\n"
                + "        {\n" + "            h = 100;\n" + "            w = 100;\n" + "            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
                + "            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n" + "            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
                + "                \n" + "            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"
                + "            reset_session_window.document.writeln('<html><body>');\n"
                + "            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"
                + "            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" + "            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in "
                + warning_before_timeout / 60 + " minutes. Would you like to reset your session with the server?\"))');\n"
                + "            reset_session_window.document.writeln('    {');\n"
                + "            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" + "            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "
                + 1000 * (maxInactiveInterval - warning_before_timeout) + ");');\n" + "            reset_session_window.document.writeln('    }');\n"
                + "            reset_session_window.document.writeln('<\\/script>');\n" + "            reset_session_window.document.writeln('</body></html>');\n" + "            reset_session_window.close();\n"
                + "        }\n" + "        else\n" + "        {\n" + "            window.setTimeout(\"resetTrigoSessionPopup()\", " + 1000 * (maxInactiveInterval - warning_before_timeout)
                + "-timeSinceLastPost);\n" + "        }\n" + "    }\n" + '\n' + "    if (IE4)\n" + "    {\n"
                + "        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
                + "        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
                + "        document.writeln(\" action='/blank.jsp'></form>\");\n" + "        window.setTimeout(\"resetTrigoSessionIE4()\", " + 1000 * (maxInactiveInterval - warning_before_timeout)
                + ");\n" + "    }\n" + "    else\n" + "    {\n" + "        window.setTimeout(\"resetTrigoSessionPopup()\", " + 1000 * (maxInactiveInterval - warning_before_timeout)
                + ");\n" + "    }\n" + "</script>\n\n" + "<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n" + "");
            out.write(String.valueOf(UtilBean.getToolbarPos(ctx)));
            out.write(
                "\n\n" + "<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n" + "<style type=\"text/css\">\n" + ".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
                + "</style>\n" + '\n' + "</head>\n" + '\n' + "<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"
                + "");
            // tmp2 starts as the current page's own name cell, unlinked and 100% wide; tmp wraps
            // the finished path in a one-row table.
            StringBuffer tmp2 = new StringBuffer();

            StringBuffer tmp = new StringBuffer();

            TopMenu2 tm = ctx.getMenu(subMenu);
            // The colour scheme is taken from the page's own menu and supplies the separator image
            // between every pair of path cells.
            IColorScheme cs = ctx.getGUIContext().getColorScheme(tm.getColorSchemeName());
            tmp.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
            tmp2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            tmp2.append("<b><font color='#111111'>");
            tmp2.append(tm.getMainPageName(ctx));
            tmp2.append("</font></b></td>");

            // build the breadcrumb path from the current menu up to the top
            while (tm.getParentMenu() != null) {
                tm = tm.getParentMenu();
                String tmpMenuName = (tm.getParentMenu() == null) ? tm.getName() : tm.getMainPageName(ctx);
                StringBuffer bufferToAdd = tmp2;

                tmp2 = new StringBuffer();
                tmp2.append("<td valign='middle' nowrap style='font-size:7pt'><a " + "target=rightframe href='");
                tmp2.append(ctx.getPageURL(tm.getMainPageId()));
                tmp2.append("'><b><font color='#111111'>");
                tmp2.append(tmpMenuName);
                tmp2.append("</font></b></a></td>");
                tmp2.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                tmp2.append(bufferToAdd);
            }

            tmp.append(tmp2);
            tmp.append("</tr></table>");
            out.write(
                "\n\n" + "<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n" + "<script language='JavaScript'>\n"
                + '\n' + "var page_bookmark_mylinks_extra = '';\n" + "var page_bookmark_mylinks_title = '';\n" + "var page_bookmark_mylinks_submenu_id = '';\n" + "");

            // For pages flagged as addable, the page's link is pushed into the left frame's
            // LastVisitedModule. This happens only if the frames top.frames[0].frames[0].frames[0]
            // and that object all exist; the link HTML is escaped for a JS string.
            if (ctx.getPageAddFlag(subMenu)) {
                String bookmarkString = "<a class=popupMenu " + "target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" " + "onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
                out.write("\n   page_bookmark_mylinks_submenu_id = '" + ctx.getPageId(subMenu) + "';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('" + subMenu + "', '" + austin.util.StringUtils.escapeForJS(bookmarkString) + "');\n           }\n        }\n    }\n");
            }

            // Writes the breadcrumb table into the parent window's element "path_of_active_page",
            // if that element exists.
            out.write(
                "\n\n" + "if (window.parent)\n" + "{\n" + "    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" + "    {\n"
                + "        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"" + tmp.toString() + "\";\n"
                + "    }\n" + "}\n" + '\n' + "</script>\n" + '\n' + "");
            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

            // Reached when the access check failed: only a warning is shown, and the flag is reset
            // so the next page in this session starts valid.
            if (!ctx.isValid()) {
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));

                out.println("You do not have privilege to access this page.<br>");

                out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            } else {
            out.write('\n');
            out.write('\n');
            out.write('\n');
            // Uploaded files are saved under the temp directory of the supplier base for the
            // effective company.
            String uploadDirectory = FileUtils.getDirOffSupplierBase(
                        ctx,
                        ctx.getSecurityContext().getEffCmpId(),
                        DirectoriesEnum.TMP_DIR_ENUM.str);

            // The form is multipart, so every parameter below must be read from multi, not from
            // the request.
            MultipartRequest multi = new MultipartRequest(request1, ctx, uploadDirectory);

            // A missing "doit" becomes "-1", so a first visit only renders the empty paragraph and
            // imports nothing.
            String doit = austin.util.StringUtils.checkString(multi.getParameter("doit"), "-1");
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Upload of a Spec XML/XSD", -1));

            if ("import".equals(doit)) {
                Enumeration files = multi.getFileNames();

                // Every file field is handled on its own. Each successful file is committed before
                // the next one starts, so a later failure does not undo earlier imports.
                while (files.hasMoreElements()) {
                    String name = (String)files.nextElement();
                    multi.getFilesystemName(name);
                    multi.getContentType(name);
                    File f = multi.getFile(name);

                    // Fields for which getFile returns null are skipped without any message.
                    if (f != null) {
                        // Starts a transaction for this file only; it is committed or rolled back
                        // below, and cleanUp runs in the finally block in every case.
                        ctx.getDBContext().useTransaction();

                        String fileDirectory = f.getPath();

                        try {
                            // Builds a bridge from the saved file path and the form's type, name,
                            // key path, ancestor limit and top-level element fields, then writes
                            // the spec to the database with toDB.
                            XMLDBBridgeFactory.getBridge(
                                        ctx,
                                        fileDirectory,
                                        multi.getParameter("filetype"),
                                        multi.getParameter("specname"),
                                        multi.getParameter("spectype"),
                                        multi.getParameter("primary_key_path"), // the primary key path
                                        multi.getParameter("maxancestors"), // max ancestors
                                        multi.getParameter("toplevelnamespace"),
                                        multi.getParameter("toplevelname"), // The top level element name
                                        multi.getParameter("archived_filename")).toDB();
                            ctx.getDBContext().commit();
                            out.println(UtilBean.showResult(ctx, "Spec was uploaded completely from file " + fileDirectory + "<br>"));
                        } catch (AustinException e) {
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showError(ctx, e.getMessage(), e));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showError(ctx, "There was an error uploading the spec", e));
                        } finally {
                            ctx.getDBContext().cleanUp();
                        }
                    }
                }
            }
            out.println(ctx.getGUIContext().getLook().endParagraph());
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("\n" + "\n\n" + "<!-- start footer -->\n\n" + "");
            } // end if-else invalid page

            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
            // sPerformance first gets the client time since initialTime; the server time from the
            // timer is appended in the block below.
            out.write(
                "\n\n" + "<script>\n" + "if (null != initialTime)\n" + "{\n"
                + "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" + "}\n" + "");
            // Any failure in stopping the timer or recording the value is printed and ignored, so
            // it cannot break the rest of the footer.
            try {
                timer.stop();
                out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                AustinPerformance.update(subMenu, timer.getDiff());
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            out.write(
                '\n' + "// alert(sPerformance);\n" + "</script>\n\n" + "");
            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
            out.write(
                "       \n\n" + "</body>\n" + "</html>\n" + "");
            out.write(
                "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n\n" + "\n" + "");
        } catch (Throwable ex) {
            String pageForward = "<script language=\"JavaScript\">\n"
                        + "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                        + "</script>\n";

            try {
                if (!(ex instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
                }

                // Only when exception_visible is "true" and the user is an Austin user does the
                // stack trace replace the redirect script.
                if ("true".equals(Configuration.getValue("exception_visible", ""))) {
                    if (ctx.isAustin()) {
                        java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter pw = new java.io.PrintWriter(cw);

                        ex.printStackTrace(pw);
                        pageForward = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                }
            } // end first try
            catch (Throwable exx) {
                // the error page is written below in any case
            } finally {
                // Runs even if logging or formatting fails, so the user always gets either the
                // redirect or the trace.
                out.println(pageForward);
            }
        } finally {
            try {
                // Releases the page's DB resources first, then opens a new transaction just to
                // store the dumped performance log. It rolls back and logs if that fails, and
                // cleans up again either way.
                ctx.getDBContext().cleanUp();

                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

                ctx.getDBContext().useTransaction();

                ctx.getPerfLog().dump();

                ctx.getDBContext().commit();
            } catch (Throwable exx) {
                ctx.getDBContext().rollback();

                exx.printStackTrace();

                Logger.getLogger("jsp.footer").error("Performance: rollback", exx);
            } finally {
                ctx.getDBContext().cleanUp();
            }

            // Pairs with registerJSP at the start of the inner try; it runs on success and on
            // failure alike.
            FuzaoThread.unregisterThread();
        }

            // A forward URL set in the GUI context during the request takes over the response. The
            // params are appended as a query string in HashMap iteration order: {a=1, b=2} gives
            // "?a=1&b=2", and no params give the bare URL.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer parameters = new StringBuffer("");
                java.util.HashMap params = ctx.getGUIContext().getJSPForwardParams();

                if (null != params && params.size() > 0) {
                    int counter = 0;
                    java.util.Set pairs = params.entrySet();

                    for (Iterator itr = pairs.iterator(); itr.hasNext(); counter++) {
                        Map.Entry me = (Map.Entry) itr.next();

                        String key = (String)me.getKey();
                        String value = (String)me.getValue();

                        if (counter == 0) {
                            // ordinal position 0
                            parameters.append("?" + key + "=" + value + "" + "");
                        } else {
                            parameters.append("&" + key + "=" + value + "" + "");
                        }
                    }
                }

                // Discards everything the page wrote, so only the forward target's output reaches
                // the client.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + parameters.toString());
                return;
            }

            out.write('\n');
            out.write('\n');
            out.write('\n');
        } catch (Throwable t) {
            // unwind any body content pushed by tags
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }

            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
