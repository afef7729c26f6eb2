/*
 * Acts on several users at once and draws the users list. doAction turns doit into a one-user or
 * checked-users mode, checks rights, then enables, disables or deletes each id inside a single
 * transaction. Rows it cannot act on get their own error box, and the names of the users changed
 * are gathered into one result message. getHTML takes its rows from a role, then an organization,
 * then the whole company, and writes a form with two script functions that set the hidden fields
 * before posting. The links and buttons post either to this page's controller or to the user page.
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.web.webobjects.controls.InputCtrl;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.interfaces.IUserData;
import austin.util.Checks;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The users of the company (or of one role): the controllers' list actions (enable, disable,
 * delete one user by userIDField or the checked ones by user_chkbox), and the list the display
 * pages show. The outcome is left in the request attribute showMessage.
 */
public class UsersTable {
    /**
     * This name is used by the form tag and by document.<name> in the generated script, so both
     * must stay the same.
     */
    public static final String FORM = "users_form";

    public UsersTable() {
    }

    public void doAction(HttpServletRequest req, AustinContext ctx) {
        String doit = UserView.param(req, "doit");
        boolean one = "enable_user".equals(doit) || "disable_user".equals(doit) || "ok_delete_user".equals(doit);
        boolean many = "enable_users".equals(doit) || "disable_users".equals(doit) || "delete_users".equals(doit);
        // Any other doit leaves the request alone, so this can be called on every request to the
        // page.
        if (!one && !many) {
            return;
        }
        if (!UserView.mayModifyUsers(ctx)) {
            UserView.addMessage(req, UserView.error(ctx, UserView.msg(ctx, ResourceList.SECURITY_ERROR_UNAUTHORIZED_USER, "")));
            return;
        }
        // One-user mode takes the id from userIDField, with the attribute fallback; the other mode
        // takes the checked boxes. An invalid single id still goes through as a string and then
        // fails the lookup with the invalid-user message.
        String[] ids = one ? new String[] {String.valueOf(UserView.userId(req))} : req.getParameterValues("user_chkbox");
        if (ids == null || ids.length == 0) {
            UserView.addMessage(req, UserView.result(ctx, "No user was selected."));
            return;
        }
        // "ok_delete_user" and "delete_users" delete. Otherwise an "enable" prefix enables and
        // anything else disables; for example, "disable_users" gives delete false and enable
        // false, so setEnabled(false).
        boolean delete = doit.startsWith("ok_delete") || doit.startsWith("delete");
        boolean enable = doit.startsWith("enable");
        int self = ((IUserData) ctx.getSecurityContext()).getUserId();
        StringBuffer done = new StringBuffer();
        try {
            // Skipped rows do not stop the loop. An exception, however, rolls back the rows
            // already done in this loop, shows no summary and returns.
            ctx.getDBContext().useTransaction();
            for (int i = 0; i < ids.length; i++) {
                GenSecScuUser u = GenSecScuUserTable.getById(ctx, Checks.checkUserId(ids[i]));
                if (u == null || !UserView.visible(ctx, u)) {
                    UserView.addMessage(req, UserView.error(ctx, UserView.msg(ctx, ResourceList.SECURITY_ERROR_INVALID_USER, ids[i])));
                } else if (u.getId() == self) {
                    UserView.addMessage(req, UserView.error(ctx, UserView.msg(ctx,
                        delete ? ResourceList.SECURITY_ERROR_DELETING_USER : ResourceList.SECURITY_ERROR_SET_ACTIVE_FIELD_FAILED,
                        u.getUsername()) + " You cannot do this to yourself."));
                } else {
                    if (delete) {
                        GenSecScuUserTable.delete(ctx, u.getId());
                        austin.event.Enqueue.event(ctx, "USER_DELETED", "User, " + u.getUsername() + ", was deleted successfully.");
                    } else {
                        GenSecScuUserTable.setEnabled(ctx, u.getId(), enable);
                    }
                    // Joins the escaped names of the users acted on with ", ".
                    done.append(done.length() > 0 ? ", " : "").append(InputCtrl.escapeHTML(u.getUsername()));
                }
            }
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            UserView.addMessage(req, UserView.error(ctx, InputCtrl.escapeHTML(String.valueOf(e.getMessage()))));
            return;
        } finally {
            ctx.getDBContext().cleanUp();
        }
        // No summary is shown when every id was skipped.
        if (done.length() > 0) {
            UserView.addMessage(req, UserView.result(ctx, (delete ? "Deleted" : enable ? "Enabled" : "Disabled") + " user(s): " + done + "."));
        }
    }

    /**
     * The list with its actions, posting to the users controller. With a valid role_id parameter
     * it lists the users of that role, with a valid organization_id the users filed under that
     * organization.
     */
    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu) {
        int roleId = Checks.checkRoleId(req.getParameter("role_id"));
        GenSecRolRole role = Checks.isRoleIdValid(roleId) ? GenSecRolRoleTable.getById(ctx, roleId) : null;
        // A role of another company is ignored unless isAustin() holds, and the page then falls
        // back to the organization or company list.
        if (role != null && role.getCompanyId() != ctx.getCompanyId() && !ctx.isAustin()) {
            role = null;
        }
        int organizationId = Checks.checkCategoryId(req.getParameter("organization_id"));
        // A role wins over an organization; with neither, the result is every user of the company
        // sorted by user name.
        GenSecScuUser[] users = role != null ? GenSecScuUserTable.getByRole(ctx, role.getRoleId())
            : Checks.isCategoryIdValid(organizationId) ? GenSecScuUserTable.getByOrganization(ctx, ctx.getCompanyId(), organizationId)
            : GenSecScuUserTable.getByCompanyOrderedUsername(ctx, ctx.getCompanyId());
        boolean modify = UserView.mayModifyUsers(ctx);
        String controller = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP);
        String userView = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW);
        StringBuffer sb = new StringBuffer();
        // users_action asks for confirmation only on bulk delete and fills userIDField for
        // single-user actions. user_page clears doit2 and posts to the user page instead of the
        // controller.
        sb.append("<script language=\"JavaScript\">\n")
          .append("function users_action(doit, userId)\n{\n")
          .append("  var f = document.").append(FORM).append(";\n")
          .append("  if (userId == null && (doit == 'delete_users') && !confirm('Delete the selected users?')) return false;\n")
          .append("  if (userId != null) f.userIDField.value = userId;\n")
          .append("  f.doit.value = doit; f.action = '").append(controller).append("'; f.submit(); return true;\n}\n")
          .append("function user_page(doit, userId)\n{\n")
          .append("  var f = document.").append(FORM).append(";\n")
          .append("  f.userIDField.value = userId == null ? '' : userId; f.doit.value = doit; f.doit2.value = '';")
          .append(" f.action = '").append(userView).append("'; f.submit(); return true;\n}\n")
          .append("</script>\n");
        // doit defaults to display_users, and doit2 marks a role view, so a plain submit shows the
        // same list again.
        sb.append("<form method=post name=").append(FORM).append(" action='").append(controller).append("'>\n")
          .append("<input type=hidden name=doit value='display_users'>\n")
          .append("<input type=hidden name=doit2 value='").append(role != null ? "display_users_for_role" : "").append("'>\n")
          .append("<input type=hidden name=userIDField value=''>\n");
        if (role != null) {
            // Carries the role filter through the post, so the list stays on that role after an
            // action.
            sb.append("<input type=hidden name=role_id value='").append(role.getRoleId()).append("'>\n")
              .append("<input type=hidden name=role_name value=\"").append(InputCtrl.escapeHTML(role.getRoleName())).append("\">\n");
        }
        String title = role != null ? "Users for role '" + InputCtrl.escapeHTML(role.getRoleName()) + "'" : "Users";
        // The 8 columns match the header and every row below.
        TableBean t = new TableBean(req, ctx, subMenu, title, 8, null, null);
        t.dontSort();
        t.addHeader(new String[] {UtilBean.getAllCheckBox("", "user_chkbox"), "User Name", "First Name", "Last Name", "Email", "Roles",
            "Status", "Actions"});
        for (int i = 0; i < users.length; i++) {
            GenSecScuUser u = users[i];
            // This string id goes into the script calls and the check box value, and doAction
            // parses it back with Checks.checkUserId.
            String id = u.getUserId();
            StringBuffer roles = new StringBuffer();
            // One role query per listed user.
            GenSecRolRole[] r = GenSecRolRoleTable.getByUser(ctx, u.getId());
            for (int j = 0; j < r.length; j++) {
                roles.append(j > 0 ? ", " : "").append(InputCtrl.escapeHTML(r[j].getRoleName()));
            }
            StringBuffer actions = new StringBuffer();
            // Users without modify rights get no action links. The toggle label and its doit
            // follow the user's current state.
            if (modify) {
                actions.append("<a href='#' onclick=\"users_action('").append(u.isEnabled() ? "disable_user" : "enable_user").append("', '")
                       .append(id).append("'); return false\">").append(u.isEnabled() ? "Disable" : "Enable").append("</a>")
                       .append(" | <a href='#' onclick=\"user_page('delete_user', '").append(id).append("'); return false\">Delete</a>");
            }
            t.addRow(new String[] {
                modify ? "<input type=checkbox name=user_chkbox value=" + id + ">" : "",
                "<a href='#' onclick=\"user_page('view_user', '" + id + "'); return false\">" + InputCtrl.escapeHTML(u.getUsername()) + "</a>",
                InputCtrl.escapeHTML(u.getFirstName()), InputCtrl.escapeHTML(u.getLastName()), InputCtrl.escapeHTML(u.getUserEmail()), roles.toString(),
                u.isEnabled() ? "Enabled" : "Disabled", actions.toString()});
        }
        t.setMsgIfEmpty(role != null ? "No users have this role." : "No users.");
        sb.append(t.displayTable()).append("\n</form>\n");
        // The new, enable, disable and delete buttons appear only for users who may modify users.
        if (modify) {
            sb.append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), "new user",
                      "onclick=\"user_page('new_user', null); return false\"", true)).append(' ')
              .append(UtilBean.getSubmitButtonJS(ctx, "Enable", "enable the selected users", "onclick=\"users_action('enable_users', null); return false\"", true))
              .append(' ')
              .append(UtilBean.getSubmitButtonJS(ctx, "Disable", "disable the selected users", "onclick=\"users_action('disable_users', null); return false\"", true))
              .append(' ')
              .append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "delete the selected users",
                      "onclick=\"users_action('delete_users', null); return false\"", true));
        }
        return sb.toString();
    }
}
