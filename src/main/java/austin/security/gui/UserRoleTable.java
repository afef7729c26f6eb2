/*
 * Lists the company's roles as check boxes for the user's role assignment and supplies the script
 * that submits a changed set or opens one role. getHTML takes the user's roles from the database
 * for a stored user, or from the posted role_stat values otherwise. It records in hasARole whether
 * there is any. It then renders either every role as editable, or only the user's roles as
 * disabled boxes.
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.web.webobjects.controls.InputCtrl;
import austin.util.Checks;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * The company's roles with a check box (role_stat, value the role id) checked for the user's
 * roles, inside usr_info_form. Someone who may modify users changes them (button: doit =
 * modify_user_roles); others see them read-only. A role's name opens it (view_role_form).
 */
public class UserRoleTable {
    /**
     * Set as a side effect of getHTML, so getHasARole reflects the last rendering and reads
     * "false" before the first one.
     */
    private String hasARole = "false";

    public String getHasARole() {
        return hasARole;
    }

    /**
     * modify_user_roles_form counts the checked boxes, handling a lone check box (which has no
     * length) apart from a group, and refuses to submit when none is checked; view_role does
     * nothing without a view_role_form on the page.
     */
    public String getJS() {
        return "<script language=\"JavaScript\">\n"
            + "function modify_user_roles_form()\n{\n"
            + "  var f = document.usr_info_form;\n"
            + "  var cb = f.role_stat, n = 0;\n"
            + "  if (cb != null) { if (cb.length == null) { if (cb.checked) n++; } else for (var i = 0; i < cb.length; i++) if (cb[i].checked) n++; }\n"
            + "  if (n == 0) { var s = '- at least one role must be set for the user.\\n';"
            + " if (typeof showFormError == 'function') showFormError(s); else alert(s); return false; }\n"
            + "  f.doit.value = 'modify_user_roles'; f.submit(); return true;\n}\n"
            + "function view_role(roleId, roleName)\n{\n"
            + "  var f = document.view_role_form;\n"
            + "  if (f == null) return false;\n"
            + "  f.roleIDField.value = roleId; f.roleNameField.value = roleName; f.doit.value = 'view_role'; f.submit(); return true;\n}\n"
            + "</script>\n";
    }

    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, String doit2, int userId, String userName) {
        GenSecRolRole[] all = GenSecRolRoleTable.getByCompany(ctx, ctx.getCompanyId());
        Set mine = new HashSet();
        if (Checks.isUserIdValid(userId)) {
            GenSecRolRole[] r = GenSecRolRoleTable.getByUser(ctx, userId);
            for (int i = 0; i < r.length; i++) {
                mine.add(Integer.valueOf(r[i].getRoleId()));
            }
        } else {
            // A user not yet stored keeps what the form posted, so a redisplayed form keeps the
            // ticked boxes; each value passes through Checks.checkRoleId first.
            String[] v = req.getParameterValues("role_stat");
            for (int i = 0; v != null && i < v.length; i++) {
                mine.add(Integer.valueOf(Checks.checkRoleId(v[i])));
            }
        }
        // A string flag, not a boolean: "true" when at least one role was found above.
        hasARole = mine.isEmpty() ? "false" : "true";
        // Editing needs the right to modify users, and it is off while deleting a user or when
        // doit2 is usr_profile.
        boolean editable = UserView.mayModifyUsers(ctx) && !"delete_user".equals(doit) && !"usr_profile".equals(doit2);
        TableBean t = new TableBean(req, ctx, subMenu, "Roles for current user", 3, null, null);
        t.dontSort();
        t.addHeader(new String[] {"", "Role", "Description"});
        for (int i = 0; i < all.length; i++) {
            Integer id = Integer.valueOf(all[i].getRoleId());
            // A read-only table lists only the user's roles; an editable one lists every company
            // role, checked where the user has it.
            if (!editable && !mine.contains(id)) {
                continue;
            }
            t.addRow(new String[] {
                "<input type=checkbox name=role_stat value=" + id + (mine.contains(id) ? " checked" : "") + (editable ? "" : " disabled") + ">",
                "<a href='#' onclick='view_role(" + UserProfileTable.js(id.toString()) + "," + UserProfileTable.js(all[i].getRoleName())
                    + "); return false'>" + InputCtrl.escapeHTML(all[i].getRoleName()) + "</a>",
                InputCtrl.escapeHTML(all[i].getRoleDesc())});
        }
        t.setMsgIfEmpty("No roles.");
        // The save button is shown only for an editable table of a stored user.
        String button = editable && Checks.isUserIdValid(userId)
            ? UtilBean.getSubmitButtonJS(ctx, "Save Roles", "save the user's roles", "onclick='modify_user_roles_form(); return false'", true)
            : "";
        return t.displayTable() + button;
    }
}
