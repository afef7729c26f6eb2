/*
 * Shows a company's feeds console and handles the add and delete actions that it posts back to
 * itself. After the same session, login, access and activity-log steps as the distribution page,
 * doit=add checks the name, data source and catalog, then inserts a scheduler job and the feed row
 * in one transaction. doit=delete removes a feed by id. The page then lists each feed of the
 * company with Fetch and Delete forms. A feed whose data source protocol equals
 * DataSourceTypeEnum.PUSH_WWW_ENUM also gets Load links for its document-store files. Last comes
 * the add form, filled from the company's data sources, the catalogs and the company's file specs.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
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
import austin.util.Configuration;
import austin.web.webobjects.controls.InputCtrl;
import trigo_connectivity.common.Feed;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;
import austin.jspTools.TableBean;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * The feeds (imports) console: the company's feeds with their data source, catalog and file spec,
 * each with a Fetch button (feed_fetch_handler.jsp) and a Delete button (doit=delete, feed_id),
 * and for a feed of a browser-push source a Load link per file pushed to /feeds/&lt;feed id&gt;/
 * (load_process.jsp); doit=add makes a feed (feed_name, ds_id, catalog_id, file_spec_id) with its
 * scheduler job.
 */
public final class __feeds_main extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page object id used for this page's URL, title, access action, menu and performance entries.
     */
    static int subMenu = ResourceList.PAGE_OBJ_FEEDS_MAIN;

    public boolean _isStale() {
        // Passes the servlet context, cast to a StaleChecker, to the static check.
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Stale if the page source or any of the four includes is stale; the first hit returns
        // true.
        if (sc.isResourceStale("/trigo_connectivity/feeds_main.jsp", 1130213827000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Opens a buffered page context (8192 chars), so the login branch can clear output before
        // forwarding.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outer handler can pop nested body writers back to this one.
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Double-checked under the session lock, so concurrent first requests share one stored
            // context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // Without a valid login, stores the requested URI as the after-login target, clears
            // the buffer and forwards to the login page.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                // Registers this thread with the page URL; the outer finally unregisters it.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // Starts a fresh performance span that the finally block ends and dumps.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Denied if the user lacks the page's "__view" action, or if the page is
                // Austin-only and the user is not Austin.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                AustinTimer timer = new AustinTimer();

                // Bit 0 of the log flag turns on activity logging. Austin users are logged under
                // the context's company, and others under their own company.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                // An optional display_look rebuilds the look before the stylesheet is printed.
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
                    // Set back to true after the warning, so the shared context is valid again for
                    // the next page.
                    ctx.setValid(true);
                } else {
                    // A missing doit becomes checkString's default, which matches neither action,
                    // so the page only lists.
                    String doit = austin.util.StringUtils.checkString(req.getParameter("doit"), "");
                    // Every lookup, insert and query below is scoped to this company id.
                    int companyId2 = ctx.getCompanyId();
                    if (doit.equals("add")) {
                        // The name is trimmed first, so a name of only spaces fails the check
                        // below.
                        String name = austin.util.StringUtils.checkString(req.getParameter("feed_name"), "").trim();
                        // The data source is looked up within the company, so an id from another
                        // company gives null and is rejected.
                        GenCtgDsoDataSource ds = GenCtgDsoDataSourceTable.getById(ctx, companyId2, austin.util.Checks.checkDataSourceId(req.getParameter("ds_id")));
                        trigo_content.common.Catalog ctg = trigo_content.common.Catalog.load(ctx, austin.util.Checks.checkCatalogId(req.getParameter("catalog_id")), -1);
                        // Defaults to -1 when absent. The list reads a negative id as using the
                        // catalog's own spec, so the file spec is not required.
                        int fileSpecId = austin.util.StringUtils.checkInt(req.getParameter("file_spec_id"), -1);
                        if (name.length() == 0 || ds == null || ctg == null) {
                            out.println(UtilBean.showError(ctx, "Please enter a name and choose a data source and a catalog."));
                        } else {
                            // Puts the job and the feed in one transaction, because the feed row
                            // stores the job's id. An AustinException from either insert rolls
                            // back both.
                            ctx.getDBContext().useTransaction();
                            try {
                                // Import job for the current user and company. It must be inserted
                                // first, so getJobId has a value for the feed row.
                                trigo_scheduler.common.Job job = new trigo_scheduler.common.Job(ctx, austin.enum_.gen.ExecutableEnum.IMPORT_ENUM, "Import " + name,
                                    ((IUserData) ctx.getSecurityContext()).getUserId(), companyId2, null, 'R');
                                job.insertToDb();
                                // The data source id is held as a string and parsed here, and the
                                // feed format is fixed to "TEXT".
                                GenCtgFeeFeedTable.insert(ctx, companyId2, name, "TEXT", Integer.parseInt(ds.getId()), ctg.getId(), fileSpecId, job.getJobId());
                                ctx.getDBContext().commit();
                                out.println(UtilBean.showResult(ctx, "The feed '" + InputCtrl.escapeHTML(name) + "' was added."));
                            } catch (AustinException e) {
                                ctx.getDBContext().rollback();
                                out.println(UtilBean.showError(ctx, e.getMessage()));
                            } finally {
                                // Runs on success and failure, so the connection is cleaned up
                                // after the commit or the rollback.
                                ctx.getDBContext().cleanUp();
                            }
                        }
                    } else if (doit.equals("delete")) {
                        // Reports success only after deleteById returns; a throw goes to the error
                        // handler instead.
                        Feed.deleteById(ctx, austin.util.Checks.checkFeedId(req.getParameter("feed_id")));
                        out.println(UtilBean.showResult(ctx, "The feed was deleted."));
                    }
                    // Back link to this console. Its hidden fields go into every Fetch form, so
                    // the fetch handler can link back.
                    BackLink bl = new BackLink(req).addNewLink(Tools.getURL(ctx, subMenu), " Import Console", "");
                    GenCtgFeeFeed[] feeds = GenCtgFeeFeedTable.getByCompany(ctx, companyId2);
                    String[] header = {"Name", "Data Source", "Catalog", "File Spec", "Action"};
                    // Five columns; when no rows are added, the table shows the set empty message.
                    TableBean table = new TableBean(req, ctx, subMenu, "Feeds", header.length, header, null, "");
                    table.setMsgIfEmpty("No feeds available");
                    for (int i = 0; i < feeds.length; i++) {
                        // Looks up each row's data source and catalog; either can be null, which
                        // leaves an empty cell.
                        GenCtgDsoDataSource ds = GenCtgDsoDataSourceTable.getById(ctx, companyId2, feeds[i].getDataSourceId());
                        trigo_content.common.Catalog ctg = trigo_content.common.Catalog.load(ctx, feeds[i].getCatalogId(), -1);
                        // A negative file spec id skips the lookup, and the row shows "(the
                        // catalog's spec)".
                        trigo_element.common.Spec spec = feeds[i].getFileSpecId() < 0 ? null : trigo_element.common.Spec.load(ctx, feeds[i].getFileSpecId());
                        // The Fetch form posts the feed id and name, the data source id and the
                        // job id to the fetch handler.
                        String fetch = "<form method=post style='margin:0' action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEED_FETCH_HANDLER) + "'>"
                            + InputCtrl.hidden("feed_id", String.valueOf(feeds[i].getFeedId())) + InputCtrl.hidden("feed_name", feeds[i].getName())
                            + InputCtrl.hidden("ds_id", String.valueOf(feeds[i].getDataSourceId())) + InputCtrl.hidden("job_id", String.valueOf(feeds[i].getJobId()))
                            + bl.getIntoForm() + "<input type=submit class=form value='Fetch'></form>";
                        // The Delete form posts doit=delete and the feed id back to this page,
                        // where the branch above handles it.
                        String delete = "<form method=post style='margin:0' action='" + Tools.getURL(ctx, subMenu) + "'>" + InputCtrl.hidden("doit", "delete")
                            + InputCtrl.hidden("feed_id", String.valueOf(feeds[i].getFeedId())) + "<input type=submit class=form value='Delete'></form>";
                        String loads = "";
                        // Only feeds whose data source is the push type get Load links. There is
                        // one link for each file that getFilesInDirWithPriv returns for
                        // /feeds/<feed id>.
                        if (ds != null && austin.enum_.gen.DataSourceTypeEnum.PUSH_WWW_ENUM.db.equals(ds.getProtocolId())) {
                            String[][] files = ctx.getDocStoreMgr().getFilesInDirWithPriv("/feeds/" + feeds[i].getFeedId());
                            for (int f = 0; f < files.length; f++) {
                                // The path is URL-encoded for the query. For example, feed 7, job
                                // 12 and file /feeds/7/a.csv give
                                // feed_id=7&job_id=12&doc_store_path=%2Ffeeds%2F7%2Fa.csv,
                                // labelled by getNameFromPath.
                                loads += "<br><a href='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_LOAD_PROCESS) + "?feed_id=" + feeds[i].getFeedId()
                                    + "&job_id=" + feeds[i].getJobId() + "&doc_store_path=" + java.net.URLEncoder.encode(files[f][0], "UTF-8") + "'>Load "
                                    + InputCtrl.escapeHTML(austin.util.StringUtils.getNameFromPath(files[f][0])) + "</a>";
                            }
                        }
                        // Text cells are HTML-escaped. The action cell holds the two forms side by
                        // side, followed by any Load links.
                        table.addRow(new String[] {InputCtrl.escapeHTML(feeds[i].getName()), ds == null ? "" : InputCtrl.escapeHTML(ds.getName()),
                            ctg == null ? "" : InputCtrl.escapeHTML(ctg.getName()), spec == null ? "(the catalog's spec)" : InputCtrl.escapeHTML(spec.getName()),
                            "<table><tr><td>" + fetch + "</td><td>" + delete + "</td></tr></table>" + loads});
                    }
                    out.println(table.displayTable() + "<p>");
                    StringBuffer dsOptions = new StringBuffer();
                    // Options take the data source id as value and its escaped name as label.
                    // Nothing is preselected, so the browser picks the first option.
                    GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(ctx, companyId2);
                    for (int i = 0; i < sources.length; i++) {
                        dsOptions.append("<option value=\"" + sources[i].getId() + "\">" + InputCtrl.escapeHTML(sources[i].getName()) + "</option>");
                    }
                    StringBuffer ctgOptions = new StringBuffer();
                    // Offers every catalog Catalog.loadAll returns for the context. On add, the
                    // chosen id is reloaded and checked for null.
                    java.util.List<trigo_content.common.Catalog> catalogs = trigo_content.common.Catalog.loadAll(ctx);
                    for (int i = 0; i < catalogs.size(); i++) {
                        ctgOptions.append("<option value=\"" + catalogs.get(i).getId() + "\">" + InputCtrl.escapeHTML(catalogs.get(i).getName()) + "</option>");
                    }
                    // The first option, -1, stands for the catalog's spec. It is followed by the
                    // company's specs of the file-spec type, ordered by upper-cased name.
                    StringBuffer specOptions = new StringBuffer("<option value=\"-1\">(the catalog's spec)</option>");
                    // The company id and spec type are bound as parameters, not joined into the
                    // SQL.
                    String[][] specs = ctx.getDBContext().executeQuery("SELECT spc_id, spc_name FROM tctg_spc_specification WHERE spc_company_id = ? AND spc_type = ?"
                        + " ORDER BY UPPER(spc_name)", companyId2, austin.enum_.gen.SpecTypeEnum.FILE_SPEC_ENUM.db);
                    for (int i = 0; i < specs.length; i++) {
                        specOptions.append("<option value=\"" + specs[i][0] + "\">" + InputCtrl.escapeHTML(specs[i][1]) + "</option>");
                    }
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Add a Feed", -1));
                    // The add form posts doit=add back to this page with the four fields the add
                    // branch reads.
                    out.println("<form method=post name=add_feed_form action='" + Tools.getURL(ctx, subMenu) + "'>" + InputCtrl.hidden("doit", "add"));
                    out.println("<table border=0><tr><td>Name:</td><td><input type=text class=form name=feed_name size=40 maxlength=256></td></tr>");
                    out.println("<tr><td>Data Source:</td><td><select class=form name=ds_id>" + dsOptions + "</select></td></tr>");
                    out.println("<tr><td>Catalog:</td><td><select class=form name=catalog_id>" + ctgOptions + "</select></td></tr>");
                    out.println("<tr><td>File Spec:</td><td><select class=form name=file_spec_id>" + specOptions + "</select>"
                        + " (the file's first line names its columns, attributes of this spec)</td></tr></table>");
                    out.println(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "add_feed_form", true));
                    out.println("</form>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                }

                // Records the page time; an exception skips this and goes to the catch.
                timer.stop();
                AustinPerformance.update(subMenu, timer.getDiff());
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                // The default message is a script that sends the top window to the static error
                // page.
                String msg = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n</script>\n";
                try {
                    // Only throwables that are not AustinException are logged.
                    if (!(t instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // When exception_visible is "true" and the user is Austin, the stack trace
                    // replaces the redirect script.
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
                    // Printed even if building the message failed.
                    out.println(msg);
                }
            } finally {
                // Cleans up the page's DB work before dumping the performance log in its own
                // committed transaction.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch (Throwable t) {
                    // A failure rolls back and is logged, and cleanUp runs again in both cases.
                    ctx.getDBContext().rollback();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the top of the inner try.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Pops pushed body writers back to the original, then lets the page context handle the
            // throwable.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
