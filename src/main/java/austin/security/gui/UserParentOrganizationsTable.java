package austin.security.gui;

import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.util.Checks;

import javax.servlet.http.HttpServletRequest;

/**
 * The organizations (nodes of an organization hierarchy) a user belongs to. Users are filed under
 * an organization only when added from the organization explorer; this program keeps no other
 * user-organization link, so the table names the organization the page was opened for.
 */
public class UserParentOrganizationsTable {

    public String getHtml(HttpServletRequest req, AustinContext ctx, int subMenu, int userId, int versionId) {
        return table(req, ctx, subMenu, Checks.checkCategoryId(req.getParameter("organization_id")));
    }

    public String getHtmlforNewUser(HttpServletRequest req, AustinContext ctx, int subMenu, int organizationId, int treeId) {
        return table(req, ctx, subMenu, organizationId);
    }

    private static String table(HttpServletRequest req, AustinContext ctx, int subMenu, int organizationId) {
        TableBean t = new TableBean(req, ctx, subMenu, "Parent Organizations", 1, null, null);
        t.dontSort();
        if (Checks.isCategoryIdValid(organizationId)) {
            t.addRow(new String[] {"Organization " + organizationId});
        }
        t.setMsgIfEmpty("No parent organizations.");
        return t.displayTable();
    }
}
