package austin.security.gui;

import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.util.Checks;
import austin.web.webobjects.controls.InputCtrl;
import trigo_content.common.ContentDb;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The organizations (nodes of an organization hierarchy) a user belongs to: the user's rows of
 * tsec_uom_user_org_map (filed by the organization explorer), by name. A new user's table names
 * the organization the page was opened for.
 */
public class UserParentOrganizationsTable {

    public String getHtml(HttpServletRequest req, AustinContext ctx, int subMenu, int userId, int versionId) {
        List<String> names = new ArrayList<>();
        // Also filters on the current company, so an organization of another company is not listed
        // even if it is mapped. Names are sorted.
        for (Object[] r : ContentDb.query(ctx, "SELECT cat_name FROM tsec_uom_user_org_map JOIN tctg_cat_category ON cat_id = uom_cat_id"
            + " WHERE uom_user_id = ? AND cat_company_id = ? ORDER BY cat_name", userId, ctx.getCompanyId())) {
            names.add((String) r[0]);
        }
        return table(req, ctx, subMenu, names);
    }

    public String getHtmlforNewUser(HttpServletRequest req, AustinContext ctx, int subMenu, int organizationId, int treeId) {
        // No stored mapping is read here. A valid organization id shows one row, for example
        // "Organization 42"; otherwise the table is empty and shows its message.
        return table(req, ctx, subMenu, Checks.isCategoryIdValid(organizationId) ? List.of("Organization " + organizationId) : List.of());
    }

    private static String table(HttpServletRequest req, AustinContext ctx, int subMenu, List<String> names) {
        TableBean t = new TableBean(req, ctx, subMenu, "Parent Organizations", 1, null, null);
        t.dontSort();
        for (String n : names) {
            // Names come from stored data, so they are escaped before going into the HTML.
            t.addRow(new String[] {InputCtrl.escapeHTML(n)});
        }
        t.setMsgIfEmpty("No parent organizations.");
        return t.displayTable();
    }
}
