package jsp_servlet._test;

import austin.context.AustinContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test stand-in (mounted at /test/open_workflow.jsp in tests only) for the workflow setup page,
 * which is not in this program: it opens the workflow wfl_id for editing, i.e. keeps it in the
 * session under "workflow", where the setup page's popups read it.
 */
public class __open_workflow extends HttpServlet {
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker c) {
        return c.isResourceStale("/test/open_workflow.jsp", 0L, "");
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
        AustinContext ctx = (AustinContext) req.getSession().getAttribute("ctx");
        try {
            ctx.getSessionContext().saveIntoSession("workflow", ctx.getWorkflowMgr().getWorkflowById(Integer.parseInt(req.getParameter("wfl_id"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }
}
