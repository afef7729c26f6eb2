/*
 * Builds the main application page after login. It makes sure the session holds an AustinContext,
 * forwards anyone without a valid login to the login page, and otherwise registers the thread and
 * times the page under the URL of subMenu. Without view access, or on a restricted page when
 * ctx.isAustin() is false, a warning replaces the content. Otherwise it writes one tab per
 * viewable section with a hidden row of that section's pages, a sign-out link and an iframe named
 * rightframe holding the right pane, while the script showTab switches the bold tab and the
 * visible row. Database cleanup, the timing dump and thread unregistering run in a finally
 * whatever happens.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The application frame the login leads to: one tab per menu section the user may view (each
 * opening the section's main page in the frame rightframe and listing the section's pages), a
 * Sign Out link right of the tabs, and below them the home pane as the frame rightframe.
 */
public final class __trigo_application extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page id of this page, used for the thread registration, the timing label, the access check,
     * the title and the GUI context's current submenu.
     */
    static int subMenu = ResourceList.PAGE_OBJ_TRIGO_APPLICATION;

    /** The menu sections in tab order. */
    static final int[] SECTIONS = {ResourceList.DEFAULT_LAYOUT_HOME_TAB, ResourceList.DEFAULT_LAYOUT_CONTENT_MGMT,
        ResourceList.DEFAULT_LAYOUT_CONNECTIVITY, ResourceList.DEFAULT_LAYOUT_SETUP, ResourceList.DEFAULT_LAYOUT_ADMIN_TAB};

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        if (sc.isResourceStale("/utils/trigo_application.jsp", 1130213803000L, "7.0.2.0")) return true;
        // Besides the page itself, two include resources are checked, and staleness of any one of
        // the three is reported.
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Page context with no error page, a session, an 8192-character buffer and autoflush; out
        // is kept so the outer catch can unwind to it.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Checked again under the session lock so concurrent first requests of one session
            // store a single context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                // Records the requested URI, passed through validateGotoURL, as the forward URL in
                // the GUI context, then clears the buffer because forwarding needs an uncommitted
                // response, and forwards to the login page; the return skips the timing and
                // cleanup blocks, which are entered only after this check.
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Registration here pairs with unregisterThread in the finally below; the timing
                // log is reset so the begin label matches the end label written there.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Access is refused either without permission on this page's __view action or when
                // the page is flagged for ctx.isAustin() only and that returns false.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    // The refusal is carried on the shared context's valid flag, which the body
                    // check reads below.
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                out.print("<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                // showTab walks ids tab0, tab1 and on until one is missing, so tab numbers must be
                // consecutive; it bolds tab n and shows only the pages row n.
                out.print("\n<script>\nfunction showTab(n)\n{\n    for (var i = 0; document.getElementById('tab' + i); i++)\n    {\n"
                    + "        document.getElementById('tab' + i).style.fontWeight = i == n ? 'bold' : 'normal';\n"
                    + "        document.getElementById('pages' + i).style.display = i == n ? '' : 'none';\n    }\n}\n</script>\n");
                out.print("</head>\n<body bgcolor=\"");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getBodyBackGround()));
                out.print("\" style='margin:0'>\n");

                // Any false valid flag, not only the one set above, shows the warning; resetting
                // it afterwards keeps the refusal from sticking to the session's context for later
                // requests.
                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    StringBuilder tabs = new StringBuilder();
                    StringBuilder pages = new StringBuilder();
                    // n numbers only viewable sections, so ids stay consecutive: if the setup
                    // section were not viewable, home, content, connectivity and admin would
                    // become tab0 to tab3. The first tab starts bold and its page row visible,
                    // matching showTab(0).
                    int n = 0;
                    for (int i = 0; i < SECTIONS.length; i++) {
                        // Viewability is checked before getMenu, so a hidden section's menu is not
                        // built.
                        if (!TopMenu2.sectionViewable(ctx, ResourceList.getPage(SECTIONS[i]))) continue;
                        TopMenu2 section = TopMenu2.getMenu(ctx, SECTIONS[i]);
                        // Each tab loads the section's main page into rightframe and also calls
                        // showTab to bring up its page row.
                        tabs.append("<td style='padding:4px 12px; white-space:nowrap'><a id=tab").append(n).append(" href='")
                            .append(Tools.getURL(ctx, section.getMainPageId())).append("' target=rightframe onclick='showTab(").append(n)
                            .append(")'").append(n == 0 ? " style='font-weight:bold'" : "").append('>')
                            .append(StringUtils.escapeForHTML(section.getName())).append("</a></td>\n");
                        pages.append("<div id=pages").append(n).append(" style='padding:2px 12px").append(n == 0 ? "" : "; display:none")
                            .append("'>");
                        // Each child page opens in rightframe, labelled with its HTML-escaped
                        // title.
                        for (AustinPage p : section.getChildPages(ctx)) {
                            pages.append("<a href='").append(p.getURL()).append("' target=rightframe>")
                                .append(StringUtils.escapeForHTML(p.getTitle())).append("</a> &nbsp;\n");
                        }
                        pages.append("</div>\n");
                        n++;
                    }
                    out.print("<table width=100% cellspacing=0 cellpadding=0><tr>\n");
                    out.print(tabs.toString());
                    out.print("<td width=100% align=right style='padding:4px 12px'><a href='");
                    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SIGN_OUT)));
                    out.print("' target=_top>");
                    out.print(String.valueOf(StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_SIGN_OUT))));
                    out.print("</a></td>\n</tr></table>\n");
                    out.print(pages.toString());
                    // The frame takes the full width and the viewport height less 60 pixels.
                    out.print("<iframe name=rightframe frameborder=0 src='");
                    out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MENU_RIGHT_PANE)));
                    out.print("' style='width:100%; height:calc(100vh - 60px); border:0'></iframe>\n");
                }
                out.print("</body>\n</html>\n");
            } catch (Throwable t) {
                // Default answer for any failure while building the page: a script sending the top
                // window to the static error page, printed after whatever was already written.
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    // Only failures other than AustinException are logged here.
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // With setting exception_visible equal to true and ctx.isAustin() true, the
                    // stack trace, captured through a PrintWriter over a CharArrayWriter, replaces
                    // the redirect as UtilBean.showError output.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        t.printStackTrace(pw);
                        msg = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                } catch (Throwable ignored) {
                    // the error page is shown anyway
                } finally {
                    // Printing in finally means msg still goes out when logging or reading the
                    // setting throws; such a throw is swallowed just above.
                    out.println(msg);
                }
            } finally {
                try {
                    // Order matters: the page's database work is cleaned up first, then the timing
                    // entry is closed and dumped inside a fresh transaction that is committed; if
                    // any step throws, the transaction is rolled back and logged, and cleanup runs
                    // once more either way.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    ctx.getDBContext().rollback();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Runs after the database block whether or not it failed, pairing with registerJSP
                // above.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Unwinds any pushed body writers to the original writer before the page-exception
            // handler runs.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
