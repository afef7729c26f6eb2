/*
 * Serves one HTML page that edits a spec kept in the session between requests. Each request reads
 * doit and does one of three things: it creates or loads a spec into the session entry, applies
 * one change to the spec already open, or, with an empty doit, only redisplays it. It then prints
 * any result or error, and displaySpec renders the spec with a single form that posts back here
 * through the specAction script. The spec is written to the database only on doit=save, inside its
 * own transaction. Login and page-access checks run before any of this, and the finally block
 * writes the page's performance log.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.common.MutableNode;
import trigo_element.common.MutableSpec;
import trigo_element.common.SpecView;
import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * The spec editor: opens a spec (doit=edit|view|detail with spec_id or specid, doit=new with
 * spec_type) into the session (spec_view_entry, where the enumeration popup edits it too), adds,
 * removes and marks attributes (add_node, remove_node, toggle_required, set_pk, add_sub_spec)
 * and saves it (save). A spec opened with view, or by a user without the modify_spec right, is
 * read-only.
 */
public final class __spec_tree extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for the URL, title, access action, activity log and performance bucket;
     * displaySpec also reads it for the URL the form posts back to.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SPEC_TREE;

    /**
     * Session entry holding the open SpecView. A failed open stores null here, so later actions
     * report that no spec is open.
     */
    private static final String SESSION_KEY = "spec_view_entry";

    /**
     * Lets the container decide whether the page must be regenerated, by checking the page and its
     * includes.
     */
    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Each check compares one source resource against the timestamp and version recorded for
        // it; the first stale one makes the whole page stale.
        if (sc.isResourceStale("/trigo_content/spec_tree.jsp", 1130213831000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Turns null into an empty string before HTML-escaping, so raw request parameters can be
     * passed in; h(null) gives "".
     */
    private static String h(String s) {
        return StringUtils.escapeForHTML(s == null ? "" : s);
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Page context with a session and an 8192-char buffer. The buffer lets out.clear() discard
        // anything printed before a forward to the login page.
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
            if (ctx == null) {
                // Checks again under the session lock, so two concurrent first requests of one
                // session end up sharing a single context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // The requested URI is stored as the place to return to after login, and buffered
            // output is cleared before forwarding.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            // From here on, the catch below turns any failure into the error display, and the
            // finally ends the timing and unregisters the thread.
            try {
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // Resets the performance log and opens the page entry; the matching end call is in
                // the outer finally.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                ISecurityAccessHandler security = (ISecurityAccessHandler) ctx.getSecurityContext();
                // Access is denied when the user lacks the page's "__view" action, or when the
                // page is restricted to Austin users and this user is not one.
                boolean denied = !security.hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    // The invalid flag is what the branch below tests; that branch sets it back to
                    // true so the denial does not carry over to the next page.
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                AustinTimer timer = new AustinTimer();

                // Bit 0 of the user's log flag turns on activity logging. The logged company is
                // the context's company for Austin users and the user's own company otherwise.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // Rebuilds the look before the header below prints its stylesheet.
                if (null != req.getParameter("display_look")) {
                    ctx.getGUIContext().buildLook(req.getParameter("display_look"));
                }

                out.print("<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n</head>\n<body bgcolor=\"#ffffff\" onload='doInitialStuff();'>\n");

                if (!ctx.isValid()) {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    // An empty doit means a plain redisplay, which is what Refresh sends. spec_id
                    // takes precedence over specid when both are present.
                    String doit = StringUtils.checkString(req.getParameter("doit"), "");
                    String specIdParam = req.getParameter("spec_id") != null ? req.getParameter("spec_id") : req.getParameter("specid");
                    String nodePath = StringUtils.checkString(req.getParameter("nodepath"), "");
                    // Checked once per request. Without this right, a new or opened spec becomes
                    // read-only.
                    boolean canModify = security.hasAccess(ObjectActionInfo.Spec__modify_spec);
                    String error = null;
                    String result = null;

                    // Action branches below change the spec inside this view and do not store the
                    // view into the session again.
                    SpecView view = (SpecView) ctx.getSessionContext().getFromSession(SESSION_KEY);
                    if ("new".equals(doit)) {
                        // A missing or unknown spec_type falls back to the primary spec type; for
                        // example, spec_type=xyz gives a primary spec.
                        String type = StringUtils.checkString(req.getParameter("spec_type"), SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
                        if (SpecTypeEnum.getEnumFromDbName(type) == null) {
                            type = SpecTypeEnum.PRIMARY_SPEC_ENUM.db;
                        }
                        view = new SpecView(MutableSpec.newSpec(ctx, type), !canModify);
                        ctx.getSessionContext().saveIntoSession(SESSION_KEY, view);
                    } else if ("edit".equals(doit) || "view".equals(doit) || "detail".equals(doit)) {
                        MutableSpec spec = null;
                        // Only all-digit ids are loaded; " 12 " is trimmed to 12, while "-3" or
                        // "abc" give the error below. A digit string too long for an int makes
                        // parseInt throw, which reaches the page-level catch.
                        if (specIdParam != null && specIdParam.trim().matches("\\d+")) {
                            spec = MutableSpec.load(ctx, Integer.parseInt(specIdParam.trim()));
                        }
                        if (spec == null) {
                            // Storing null closes any previously open spec, so a bad id does not
                            // leave an older spec editable.
                            view = null;
                            error = "There is no spec with the id " + h(specIdParam) + ".";
                        } else {
                            view = new SpecView(spec, "view".equals(doit) || !canModify);
                        }
                        ctx.getSessionContext().saveIntoSession(SESSION_KEY, view);
                    } else if (view == null) {
                        error = "No spec is open: open one from the Specs Console.";
                    } else if (doit.length() > 0 && view.isReadOnly()) {
                        error = "This spec is open read-only.";
                    } else if (doit.length() > 0) {
                        MutableSpec spec = view.getMutableSpec();
                        // The name field is applied before any action, so a name typed in the form
                        // is kept when the user clicks another action such as adding an attribute.
                        if (req.getParameter("spec_name") != null) {
                            spec.setName(req.getParameter("spec_name"));
                        }
                        try {
                            if ("add_node".equals(doit)) {
                                String max = StringUtils.checkString(req.getParameter("node_max_length"), "").trim();
                                // A blank maximum length becomes 0, which the table shows as "-".
                                // The pattern also accepts negatives, so "-5" is passed on as -5.
                                // A value too long for an int throws NumberFormatException, not
                                // AustinException, and goes to the page-level catch.
                                if (max.length() > 0 && !max.matches("-?\\d+")) {
                                    throw new AustinException("The maximum length must be a whole number.");
                                }
                                // The type defaults to string. Required is true whenever the
                                // checkbox is posted at all.
                                spec.addNode(req.getParameter("node_name"), StringUtils.checkString(req.getParameter("node_type"), BasicTypeEnum.STRING_ENUM.db),
                                    req.getParameter("node_required") != null, max.length() == 0 ? 0 : Integer.parseInt(max));
                            } else if ("remove_node".equals(doit)) {
                                spec.removeNode(nodePath);
                            } else if ("toggle_required".equals(doit)) {
                                // A path that names no node is ignored without any message.
                                MutableNode node = (MutableNode) spec.getPathMap().get(nodePath);
                                if (node != null) {
                                    node.setRequired(!node.isRequired());
                                }
                            } else if ("set_pk".equals(doit)) {
                                spec.setPrimaryKey(nodePath);
                            } else if ("add_sub_spec".equals(doit)) {
                                String subId = StringUtils.checkString(req.getParameter("subspec_id"), "");
                                // Non-numeric or unknown ids both end in the AustinException
                                // below, which is shown as the page error.
                                MutableSpec sub = subId.matches("\\d+") ? MutableSpec.load(ctx, Integer.parseInt(subId)) : null;
                                if (sub == null) {
                                    throw new AustinException("There is no sub-spec with the id " + h(subId) + ".");
                                }
                                // Copies each node returned by the sub-spec's getNodes, then every
                                // value of every attribute key onto the node just added.
                                for (MutableNode n : sub.getNodes()) {
                                    MutableNode added = spec.addNode(n.getName(), n.getType(), n.isRequired(), n.getMaxLength());
                                    for (Object f : n.getAttributes().keySet()) {
                                        for (Object v : n.getAttributeValues((String) f)) {
                                            added.addToAttributeValues((String) f, (String) v);
                                        }
                                    }
                                }
                            } else if ("save".equals(doit)) {
                                // saved is set only after both toDB and commit succeed, so
                                // rollback runs only on failure; cleanUp runs either way. A
                                // failure still propagates after that.
                                boolean saved = false;
                                try {
                                    ctx.getDBContext().useTransaction();
                                    spec.toDB(0);
                                    ctx.getDBContext().commit();
                                    saved = true;
                                } finally {
                                    if (!saved) {
                                        ctx.getDBContext().rollback();
                                    }
                                    ctx.getDBContext().cleanUp();
                                }
                                // Reached only when the save succeeded, because any failure above
                                // leaves this branch.
                                result = "Spec [" + h(spec.getName()) + "] saved.";
                            }
                        } catch (AustinException e) {
                            // Only AustinException messages become the page error, HTML-escaped.
                            // Any other exception reaches the page-level catch.
                            error = h(e.getMessage());
                        }
                    }

                    // The back link is carried inside the spec form, so it survives post-backs,
                    // and it also adds the button at the bottom.
                    BackLink bl = new BackLink(req);
                    if (result != null) {
                        out.println(UtilBean.showResult(ctx, result));
                    }
                    if (error != null) {
                        out.println(UtilBean.showError(ctx, error));
                    }
                    // With no open spec, only the messages and the back button are shown.
                    if (view != null) {
                        displaySpec(ctx, out, view, bl);
                    }
                    ButtonList buttonList = new ButtonList();
                    buttonList.addButton(ctx, bl);
                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                    out.print(String.valueOf(buttonList));
                }

                // Measures from the timer's creation to here. A request that throws skips this and
                // records no duration.
                timer.stop();
                AustinPerformance.update(subMenu, timer.getDiff());
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                // The default message sends the top window to the static error page. For Austin
                // users it is replaced with the stack trace when exception_visible is "true".
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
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
                    // Printed in finally, so a message appears even if logging or building the
                    // trace fails.
                    out.println(msg);
                }
            } finally {
                // Ends the page timing and writes the performance log in a transaction of its own,
                // after cleaning up whatever the request left open. A failure here is rolled back
                // and logged, not passed on.
                try {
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
                // Pairs with registerJSP; the login forward returns before registration, but the
                // empty try around it still runs this finally only after registration.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Pops nested body writers back to the page's own writer before the container handles
            // the exception.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }

    /** The spec's name, type and attribute table, with the editing forms unless read-only. */
    private static void displaySpec(AustinContext ctx, JspWriter out, SpecView view, BackLink bl) throws Exception {
        // The view's flag decides whether the forms and action links are drawn.
        MutableSpec spec = view.getMutableSpec();
        boolean ro = view.isReadOnly();
        // The form posts back to this same page.
        String self = Tools.getURL(ctx, subMenu);
        String enumUrl = Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_ENUM_POPUP);
        SpecTypeEnum type = SpecTypeEnum.getEnumFromDbName(spec.getSpecType());
        // An id above 0 marks a saved spec. For example, an unsaved spec opened read-only gets
        // "New <type label> (read-only)", and an unknown type shows as "Spec".
        String title = (spec.getId() > 0 ? "" : "New ") + (type == null ? "Spec" : type.toString(ctx)) + (ro ? " (read-only)" : "");

        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, title, -1));
        out.println("<form method=post name=spec_form action='" + self + "'>");
        // These hidden fields are filled in by specAction and add_sub_spec before submit. Every
        // action goes through this one form, so spec_name is posted with each of them.
        out.println("<input type=hidden name=doit value=''>");
        out.println("<input type=hidden name=nodepath value=''>");
        out.println("<input type=hidden name=subspec_id value=''>");
        out.println(bl.getIntoForm());
        out.println("<table cellpadding=3>");
        out.println("<tr><td><b>Spec name</b></td><td>" + (ro ? h(spec.getName())
            : "<input type=text name=spec_name size=40 value=\"" + h(spec.getName()) + "\">") + "</td></tr>");
        out.println("<tr><td><b>Spec id</b></td><td>" + (spec.getId() > 0 ? String.valueOf(spec.getId()) : "(not saved)") + "</td></tr>");
        out.println("</table><br>");

        out.println("<table border=1 cellspacing=0 cellpadding=3>");
        out.println("<tr><th>Attribute</th><th>Type</th><th>Required</th><th>Max length</th><th>Enumeration</th><th>Primary key</th>"
            + (ro ? "" : "<th>Action</th>") + "</tr>");
        // An empty list gets one row spanning all seven columns.
        List<MutableNode> nodes = spec.getNodes();
        if (nodes.isEmpty()) {
            out.println("<tr><td colspan=7>The spec has no attributes yet.</td></tr>");
        }
        for (MutableNode n : nodes) {
            // Escaped for JavaScript first and then for HTML, because the path ends up inside a JS
            // string literal inside an HTML attribute.
            String jsPath = StringUtils.escapeForHTML(StringUtils.escapeForJS(n.getPath()));
            // Compared by identity with the spec's primary-key node.
            boolean pk = n == spec.getPrimaryKeyNode();
            SchemaFacetEnum facet = n.getEnumerationFacet();
            StringBuffer enumCell = new StringBuffer();
            // Only nodes with an enumeration facet list their values and link to the popup.
            if (facet != null) {
                enumCell.append(h(String.join(", ", n.getAttributeValues(facet.db)))).append(" ");
                // The popup URL carries the facet type and the URL-encoded path; a read-only view
                // adds doit=readonly. The whole URL is then escaped for JS and HTML like jsPath.
                String url = enumUrl + "?type=" + facet.db + "&nodepath=" + URLEncoder.encode(n.getPath(), "UTF-8") + (ro ? "&doit=readonly" : "");
                enumCell.append("<a href='#' onclick=\"window.open('" + StringUtils.escapeForHTML(StringUtils.escapeForJS(url))
                    + "', 'spec_enum', 'height=400,width=500,resizable,scrollbars'); return false;\">" + (ro ? "Values" : "Edit values") + "</a>");
            } else {
                enumCell.append("-");
            }
            // The primary-key row gets neither a "change" link for Required nor a "make primary
            // key" link. A read-only view drops the Action cell, matching its header.
            out.println("<tr><td>" + h(n.getName()) + "</td><td>" + h(n.getType()) + "</td>"
                + "<td>" + (n.isRequired() ? "yes" : "no")
                + (ro || pk ? "" : " <a href='#' onclick=\"return specAction('toggle_required', '" + jsPath + "');\">change</a>") + "</td>"
                + "<td>" + (n.getMaxLength() > 0 ? String.valueOf(n.getMaxLength()) : "-") + "</td>"
                + "<td>" + enumCell + "</td>"
                + "<td>" + (pk ? "<b>yes</b>" : ro ? "" : "<a href='#' onclick=\"return specAction('set_pk', '" + jsPath + "');\">make primary key</a>") + "</td>"
                + (ro ? "" : "<td><a href='#' onclick=\"return specAction('remove_node', '" + jsPath + "');\">"
                    + ctx.getImage(ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE) + "</a></td>")
                + "</tr>");
        }
        if (!ro) {
            // New attributes can only be given these four types; the posted values are db names,
            // and the labels are localized.
            BasicTypeEnum[] types = { BasicTypeEnum.STRING_ENUM, BasicTypeEnum.NUMBER_ENUM, BasicTypeEnum.INTEGER_ENUM, BasicTypeEnum.DATE_ENUM };
            String[] values = new String[types.length];
            String[] labels = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i].db;
                labels[i] = types[i].toString(ctx);
            }
            // The new-attribute row posts add_node with an empty node path; its field names are
            // the ones the add_node branch reads.
            out.println("<tr><td><input type=text name=node_name size=20></td>"
                + "<td>" + UtilBean.dropDown(ctx, "node_type", values, labels, BasicTypeEnum.STRING_ENUM.db, null) + "</td>"
                + "<td><input type=checkbox name=node_required value=1></td>"
                + "<td><input type=text name=node_max_length size=5></td><td></td><td></td>"
                + "<td>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "onclick=\"return specAction('add_node', '');\"", true) + "</td></tr>");
        }
        out.println("</table>");
        out.println("</form>");

        if (!ro) {
            out.println("<br>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick=\"return specAction('save', '');\"", true));
            // Refresh posts an empty doit, which the page treats as a plain redisplay, so a name
            // typed in the form is not applied.
            out.println("&nbsp;" + UtilBean.getSubmitButtonJS(ctx, "Refresh", "onclick=\"return specAction('', '');\"", true));
            out.println("&nbsp;" + UtilBean.getSubmitButtonJS(ctx, "Add Sub-spec", "onclick=\"window.open('"
                + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SUB_SPEC_POPUP) + "', 'sub_spec', 'height=400,width=500,resizable,scrollbars'); return false;\"", true));
        }
        // specAction returns false so the link's own navigation is cancelled. add_sub_spec fills
        // subspec_id first and then posts through specAction.
        out.println("<script language=\"JavaScript\">\n"
            + "function specAction(doit, path) {\n    var f = document.spec_form;\n    f.doit.value = doit;\n    f.nodepath.value = path;\n    f.submit();\n    return false;\n}\n"
            + "function add_sub_spec(id, path) {\n    var f = document.spec_form;\n    f.subspec_id.value = id;\n    return specAction('add_sub_spec', path);\n}\n"
            + "</script>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
    }
}
