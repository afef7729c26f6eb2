/*
 * Receives an environment archive posted as multipart data and schedules its import. The upload is
 * parsed into a temporary directory, and only doit=upload_file with a file present goes on. The
 * file's bytes are then read, and the import is scheduled and committed in one transaction. After
 * that the page prints a link whose script posts the schedule id and job id to the Schedule page.
 * Login and page-access checks come first, and failures go to an error display; timing and the
 * performance log are handled in the outer finally.
 */
package jsp_servlet._trigo_envexpimp;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.MultipartRequest;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_envexpimp.common.EnvImport;
import trigo_scheduler.common.Schedule;

/**
 * Takes the company environment archive that Import Environment (import_env_main.jsp) posts
 * (multipart: doit=upload_file, file: a .zip), schedules its import to run now and offers the
 * import's status (the job's schedule on the Schedule page, through status_sch_form).
 */
public final class __fetch_execute extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page identifier used for the URL, title, access action and performance entry.
     */
    static int subMenu = ResourceList.PAGE_OBJ_FETCH_EXECUTE;

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Each check compares one source resource against the timestamp and version recorded for
        // it; any stale one makes the page stale.
        if (sc.isResourceStale("/trigo_envexpimp/fetch_execute.jsp", 1130213790000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // The buffer lets out.clear() drop output before the login forward.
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
                // Double-checked under the session lock, so concurrent first requests share one
                // context.
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // An unauthenticated user is forwarded to login, with this URI kept as the target to
            // return to.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            try {
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                // Denied without the page's "__view" action, or when the page is restricted to
                // Austin users and the user is not one.
                boolean denied = !((ISecurityAccessHandler) ctx.getSecurityContext())
                                     .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                                 || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                if (denied) {
                    ctx.setValid(false);
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                out.print("<html>\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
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
                    // Set back so the denial does not carry over to later pages.
                    ctx.setValid(true);
                } else {
                    // check_status_form fills sch_id and submits status_sch_form, which is written
                    // only in the success branch below, alongside the only link that calls it.
                    out.print("<script language=\"JavaScript\">\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n"
                        + "    document.status_sch_form.submit();\n    return true;\n}\n</script>\n");
                    // The multipart body is parsed into an env_import folder under the JVM temp
                    // directory.
                    MultipartRequest multi = new MultipartRequest(req, ctx, new java.io.File(System.getProperty("java.io.tmpdir"), "env_import").getPath());
                    // The file is only taken when doit is upload_file, so any other post shows the
                    // "select the file" error.
                    java.io.File file = "upload_file".equals(multi.getParameter("doit")) ? multi.getFile("file") : null;
                    String fileName = file == null ? "" : multi.getDisplayFileName("file");
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Import Company Environment", -1));
                    if (fileName.length() == 0) {
                        out.println(UtilBean.showError(ctx, "Please select the file to import."));
                    } else {
                        // The transaction is opened before scheduling, so the schedule is
                        // committed only when EnvImport.schedule returns normally.
                        ctx.getDBContext().useTransaction();
                        try {
                            // The whole upload is read into memory; the name passed is the display
                            // file name, not the temporary path.
                            Schedule schedule = EnvImport.schedule(ctx, fileName, java.nio.file.Files.readAllBytes(file.toPath()));
                            ctx.getDBContext().commit();
                            out.println("The import of <b>" + austin.util.StringUtils.escapeForHTML(fileName) + "</b> has been scheduled to run now. "
                                + "You can <a href='' onClick='check_status_form(\"" + schedule.getScheduleId() + "\"); return false'>check the status of the import</a>.");
                            // Posts to the Schedule page. job_id is fixed here, while sch_id is
                            // set by check_status_form when the link is clicked.
                            out.println("<form method=post name=\"status_sch_form\" action=\"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN) + "\">");
                            out.println("<input type=hidden name=sch_id value=\"\">");
                            out.println("<input type=hidden name=job_id value=\"" + schedule.getJobId() + "\">");
                            out.println("</form>");
                        } catch (AustinException e) {
                            // Only AustinException is rolled back and shown here. Other exceptions
                            // go to the page-level catch, after the finally below has run.
                            ctx.getDBContext().rollback();
                            out.println(UtilBean.showError(ctx, e.getMessage()));
                        } finally {
                            ctx.getDBContext().cleanUp();
                            // Deletes the temporary upload whatever the outcome of scheduling.
                            file.delete();
                        }
                    }
                    // Always shown after a file attempt, successful or not.
                    out.println("<p><a href=\"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPORT_ENV_MAIN) + "\">Import another environment</a>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                }

                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("\n</body>\n</html>\n");
            } catch (Throwable t) {
                // The default message sends the top window to the static error page; for Austin
                // users it becomes the stack trace when exception_visible is "true".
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
                    // Printed in finally so a message appears even if logging fails.
                    out.println(msg);
                }
            } finally {
                try {
                    // Closes the request's database work, then writes the performance log in its
                    // own transaction; a failure there is rolled back and logged.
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
                // Pairs with registerJSP and runs for every request that got past the login check.
                FuzaoThread.unregisterThread();
            }
        } catch (Throwable t) {
            // Pops nested body writers back to the page writer before the container handles the
            // exception.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
