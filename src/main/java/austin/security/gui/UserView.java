/*
 * Creates and edits one user from the user page's form and keeps the helpers that UsersTable also
 * calls. doAction chooses addUser or changeUser from doit and doit2; saveUser only maps its three
 * save actions to the parts changeUser should write. Both paths check rights, the profile, the
 * password and the roles in that order, and the first failure ends the action with an error box.
 * Nothing is written until every check passes; the writes then run in one transaction. doAction
 * rolls back on any exception and always calls cleanUp, including after early returns.
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.event.Enqueue;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.jspTools.UtilBean;
import austin.web.webobjects.controls.InputCtrl;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.Password;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.IUserData;
import austin.util.Checks;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * One user: the controllers' actions on a user (add, save the profile, reset the password, set the
 * roles) and the tables the user page shows. Actions read the user page's form: user_name,
 * last_name, first_name, user_title, email, user_address, user_phone, user_fax, new_password,
 * confirm_password and the role check boxes role_stat. The outcome is left in the request
 * attribute showMessage (a result or error box); a new user's id and name in userIDField and
 * userNameField.
 */
public class UserView {
    /**
     * Each table object is built once per UserView, and its getter always hands back that same
     * instance.
     */
    private final UserProfileTable profileTable = new UserProfileTable();
    private final PasswordTable passwordTable = new PasswordTable();
    private final UserRoleTable roleTable = new UserRoleTable();
    private final UserParentOrganizationsTable organizationsTable = new UserParentOrganizationsTable();

    public UserView() {
    }

    public UserProfileTable getUserProfileTable() {
        return profileTable;
    }

    public PasswordTable getPasswordTable() {
        return passwordTable;
    }

    public UserRoleTable getUserRoleTable() {
        return roleTable;
    }

    public UserParentOrganizationsTable getUserParentOrganizationsTable() {
        return organizationsTable;
    }

    /** The action (doit parameter, else attribute), or "-1". */
    static String param(HttpServletRequest req, String name) {
        // A real parameter wins; an absent, empty or "-1" one falls back to a non-empty String
        // attribute. For example, parameter "-1" with attribute "add_new_user" gives
        // "add_new_user", and with neither set the result is "-1".
        String v = req.getParameter(name);
        if (v == null || v.length() == 0 || "-1".equals(v)) {
            Object a = req.getAttribute(name);
            v = a instanceof String && ((String) a).length() > 0 ? (String) a : v;
        }
        return v == null || v.length() == 0 ? "-1" : v;
    }

    /**
     * The attribute fallback lets a later step in the same request find the id that addUser stores
     * under userIDField once it has inserted a user.
     */
    static int userId(HttpServletRequest req) {
        int id = Checks.checkUserId(req.getParameter("userIDField"));
        if (!Checks.isUserIdValid(id)) {
            Object a = req.getAttribute("userIDField");
            id = Checks.checkUserId(a == null ? null : a.toString());
        }
        return id;
    }

    /**
     * Appends rather than replaces, so several errors from one request, such as a batch in
     * UsersTable, pile up in one showMessage value.
     */
    static void addMessage(HttpServletRequest req, String html) {
        Object old = req.getAttribute("showMessage");
        req.setAttribute("showMessage", (old == null ? "" : old.toString()) + html);
    }

    /** Whether the logged-in user may add, change and delete other users. */
    static boolean mayModifyUsers(AustinContext ctx) {
        // Assumes the context's security object implements ISecurityAccessHandler; any other type
        // fails the cast with a ClassCastException.
        ISecurityAccessHandler sec = (ISecurityAccessHandler) ctx.getSecurityContext();
        return sec.isAdmin() || sec.hasAccess(ObjectActionInfo.Security__modify_users);
    }

    public void doAction(HttpServletRequest req, AustinContext ctx) {
        String doit = param(req, "doit");
        String doit2 = StringUtils.checkString(req.getParameter("doit2"), "-1");
        try {
            // The add test must come first, because doit "save_usr_info" with doit2 "add_new_user"
            // would otherwise also match the save branch and try to change a user instead of
            // creating one.
            if ("add_new_user".equals(doit) || ("add_new_user".equals(doit2) && "save_usr_info".equals(doit))) {
                addUser(req, ctx);
            } else if ("save_usr_info".equals(doit) || "modify_usr_profile".equals(doit)
                       || ("usr_profile".equals(doit) && req.getParameter("user_name") != null)) {
                saveUser(req, ctx, doit);
            } else if ("reset_password".equals(doit)) {
                changeUser(req, ctx, false, true, false);
            } else if ("modify_user_roles".equals(doit)) {
                changeUser(req, ctx, false, false, true);
            }
        } catch (Exception e) {
            // Any exception from a branch rolls back whatever that branch wrote and reports the
            // exception text, escaped. A null message shows as "null".
            ctx.getDBContext().rollback();
            addMessage(req, error(ctx, InputCtrl.escapeHTML(String.valueOf(e.getMessage()))));
        } finally {
            // Runs after every branch, including the early returns on failed checks.
            ctx.getDBContext().cleanUp();
        }
    }

    private void saveUser(HttpServletRequest req, AustinContext ctx, String doit) throws Exception {
        // Maps each action to the parts it writes. save_usr_info with a hasARole field writes the
        // profile, the password and the roles; modify_usr_profile writes the profile only; the
        // others write the profile and the password.
        boolean roles = "save_usr_info".equals(doit) && req.getParameter("hasARole") != null;
        boolean password = !"modify_usr_profile".equals(doit);
        changeUser(req, ctx, true, password, roles);
    }

    /** Creates the user from the form (profile, password, roles) when every rule holds. */
    private void addUser(HttpServletRequest req, AustinContext ctx) throws Exception {
        // Rights are checked before the form is read, so an unauthorized add touches nothing.
        if (!mayModifyUsers(ctx)) {
            addMessage(req, error(ctx, msg(ctx, ResourceList.SECURITY_ERROR_UNAUTHORIZED_USER, "")));
            return;
        }
        GenSecScuUser u = fromForm(req, new GenSecScuUser());
        // The company is set before checkProfile, so the uniqueness check looks in the logged-in
        // company.
        u.setCompanyId(ctx.getCompanyId());
        u.setLogFlag(1);
        String error = checkProfile(ctx, u, true);
        String pw = StringUtils.checkString(req.getParameter("new_password"), "");
        // A new user must have a non-empty password that equals confirm_password. Each check runs
        // only while error is still null, so only the first broken rule is reported.
        if (error == null && (pw.length() == 0 || !pw.equals(req.getParameter("confirm_password")))) {
            error = msg(ctx, ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, u.getUsername());
        }
        // The roles are read even after an earlier failure, but only the first error is shown, and
        // a new user needs at least one role.
        int[] roleIds = chosenRoles(req, ctx);
        if (error == null && roleIds.length == 0) {
            error = msg(ctx, ResourceList.SECURITY_ERROR_MODIFYING_ROLES_FOR_USER, u.getUsername());
        }
        if (error != null) {
            addMessage(req, error(ctx, error));
            return;
        }
        // Both writes and the event happen before the commit, so an exception in any of them is
        // rolled back by doAction. setRoles needs u.getId(), so it must follow the insert.
        ctx.getDBContext().useTransaction();
        GenSecScuUserTable.insert(ctx, u, Password.hash(pw));
        setRoles(ctx, u.getId(), roleIds);
        Enqueue.event(ctx, "USER_ADDED", "User, " + u.getUsername() + ", was added successfully.");
        ctx.getDBContext().commit();
        // Leaves the new user's id and name for the page that follows, and for userId() later in
        // the same request.
        req.setAttribute("userIDField", String.valueOf(u.getId()));
        req.setAttribute("userNameField", u.getUsername());
        addMessage(req, result(ctx, "New user, " + InputCtrl.escapeHTML(u.getUsername()) + ", added successfully."));
    }

    /** Saves the chosen parts of an existing user. */
    private void changeUser(HttpServletRequest req, AustinContext ctx, boolean profile, boolean password, boolean roles)
        throws Exception {
        int id = userId(req);
        // An invalid id skips the database lookup and ends in the invalid-user message, which
        // carries the parsed id.
        GenSecScuUser u = Checks.isUserIdValid(id) ? GenSecScuUserTable.getById(ctx, id) : null;
        if (u == null || !visible(ctx, u)) {
            addMessage(req, error(ctx, msg(ctx, ResourceList.SECURITY_ERROR_INVALID_USER, String.valueOf(id))));
            return;
        }
        boolean self = u.getId() == ((IUserData) ctx.getSecurityContext()).getUserId();
        // Parsed as (!self && !may) || (roles && !may). A user without modify rights may still
        // save their own profile and password, but never roles, not even their own.
        if (!self && !mayModifyUsers(ctx) || roles && !mayModifyUsers(ctx)) {
            addMessage(req, error(ctx, msg(ctx, ResourceList.SECURITY_ERROR_UNAUTHORIZED_USER, u.getUsername())));
            return;
        }
        String pw = StringUtils.checkString(req.getParameter("new_password"), "");
        String error = null;
        if (profile) {
            // Overwrites the loaded user's fields, user name included. Because isNew is false,
            // keeping the same name passes the duplicate check, since the match has this user's
            // own id.
            fromForm(req, u);
            error = checkProfile(ctx, u, false);
        }
        // With password on, a typed password must equal confirm_password. An empty one is an error
        // only for reset_password; for the other saves it just leaves the stored password as it
        // is.
        if (error == null && password && (pw.length() > 0 || "reset_password".equals(param(req, "doit")))
            && (pw.length() == 0 || !pw.equals(req.getParameter("confirm_password")))) {
            error = msg(ctx, ResourceList.SECURITY_ERROR_FAILED_PASSWORD_RESET, u.getUsername());
        }
        // The role boxes are read only when roles are being saved, so the other saves never see an
        // empty-roles error.
        int[] roleIds = roles ? chosenRoles(req, ctx) : new int[0];
        if (error == null && roles && roleIds.length == 0) {
            error = msg(ctx, ResourceList.SECURITY_ERROR_MODIFYING_ROLES_FOR_USER, u.getUsername());
        }
        if (error != null) {
            addMessage(req, error(ctx, error));
            return;
        }
        // Only the parts asked for are written, all in one transaction. The password is hashed,
        // and only when one was typed.
        ctx.getDBContext().useTransaction();
        if (profile) {
            GenSecScuUserTable.updateProfile(ctx, u);
        }
        if (password && pw.length() > 0) {
            GenSecScuUserTable.updPassword(ctx, u.getId(), Password.hash(pw));
        }
        if (roles) {
            setRoles(ctx, u.getId(), roleIds);
        }
        Enqueue.event(ctx, "USER_MODIFIED", "User, " + u.getUsername() + ", was modified successfully.");
        ctx.getDBContext().commit();
        req.setAttribute("userNameField", u.getUsername());
        // The message names the first part written, checking profile before roles. For example,
        // modify_user_roles has profile false and roles true, giving "The roles of … saved."
        if (!"save_usr_info".equals(param(req, "doit"))) {
            // the user page itself reports a save_usr_info that left no message
            addMessage(req, result(ctx, (profile ? "User info" : roles ? "The roles" : "The password") + " of "
                + InputCtrl.escapeHTML(u.getUsername()) + " saved."));
        }
    }

    /** Whether the logged-in user may see the user (same effective company, or Austin). */
    static boolean visible(AustinContext ctx, GenSecScuUser u) {
        // Otherwise the user counts as invalid, so ids from other companies get the same message
        // as ids that do not exist.
        return u.getCompanyId() == ctx.getCompanyId() || ctx.isAustin();
    }

    /** An error box (UtilBean.showError). */
    static String error(AustinContext ctx, String html) {
        try {
            // If the box cannot be built, the bare HTML is returned, so the message is never lost.
            return UtilBean.showError(ctx, html);
        } catch (Exception e) {
            return html;
        }
    }

    /** A result box (UtilBean.showResult). */
    static String result(AustinContext ctx, String html) {
        try {
            return UtilBean.showResult(ctx, html);
        } catch (Exception e) {
            return html;
        }
    }

    static String msg(AustinContext ctx, int id, String arg) {
        // Escapes the argument before it is put into the localized text, so callers pass raw user
        // names and ids.
        return ctx.getMessage(id, new Object[] {InputCtrl.escapeHTML(arg)});
    }

    private static GenSecScuUser fromForm(HttpServletRequest req, GenSecScuUser u) {
        // A missing field becomes "" and every value is trimmed, so a name of only spaces counts
        // as empty in checkProfile.
        u.setUsername(StringUtils.checkString(req.getParameter("user_name"), "").trim());
        u.setLastName(StringUtils.checkString(req.getParameter("last_name"), "").trim());
        u.setFirstName(StringUtils.checkString(req.getParameter("first_name"), "").trim());
        u.setUserTitle(StringUtils.checkString(req.getParameter("user_title"), "").trim());
        u.setUserEmail(StringUtils.checkString(req.getParameter("email"), "").trim());
        u.setUserAddress(StringUtils.checkString(req.getParameter("user_address"), "").trim());
        u.setUserPhone(StringUtils.checkString(req.getParameter("user_phone"), "").trim());
        u.setUserFax(StringUtils.checkString(req.getParameter("user_fax"), "").trim());
        return u;
    }

    /** The first broken profile rule: a user name (unique in the company), last and first name and e-mail. */
    private static String checkProfile(AustinContext ctx, GenSecScuUser u, boolean isNew) {
        // The rules are checked as name present, then name unique, then last name, first name and
        // e-mail present; the first one broken gives the message.
        if (u.getUsername().length() == 0) {
            return msg(ctx, isNew ? ResourceList.SECURITY_ERROR_INVALID_USERNAME_FOR_ADD : ResourceList.SECURITY_ERROR_UPDATE_USER_PROFILE_FAILED,
                u.getUsername());
        }
        // A negative company id falls back to the logged-in company for the lookup.
        GenSecScuUser other = GenSecScuUserTable.getByUsername(ctx, u.getCompanyId() < 0 ? ctx.getCompanyId() : u.getCompanyId(),
            u.getUsername());
        // Finding the same id means the user is only keeping their own name.
        if (other != null && other.getId() != u.getId()) {
            return msg(ctx, ResourceList.SECURITY_ERROR_DUPLICATE_USERNAME, u.getUsername());
        }
        if (u.getLastName().length() == 0 || u.getFirstName().length() == 0 || u.getUserEmail().length() == 0) {
            return msg(ctx, ResourceList.SECURITY_ERROR_USER_PROFILE_UPDATE, u.getUsername());
        }
        return null;
    }

    /** The company's roles whose check box (role_stat) is checked. */
    private static int[] chosenRoles(HttpServletRequest req, AustinContext ctx) {
        // Unknown ids, roles of other companies and repeated ids are dropped, and the form's order
        // is kept. For example, ["3", "3", "9"], where role 9 belongs to another company, gives
        // [3].
        String[] v = req.getParameterValues("role_stat");
        java.util.List ids = new java.util.ArrayList();
        for (int i = 0; v != null && i < v.length; i++) {
            GenSecRolRole r = GenSecRolRoleTable.getById(ctx, Checks.checkRoleId(v[i]));
            if (r != null && r.getCompanyId() == ctx.getCompanyId() && !ids.contains(Integer.valueOf(r.getRoleId()))) {
                ids.add(Integer.valueOf(r.getRoleId()));
            }
        }
        int[] r = new int[ids.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = ((Integer) ids.get(i)).intValue();
        }
        return r;
    }

    private static void setRoles(AustinContext ctx, int userId, int[] roleIds) {
        // Deletes every mapping first, so the user ends with exactly the given roles and any role
        // not chosen is removed.
        GenSecUrmUserRoleMapTable.delByUser(ctx, userId);
        for (int i = 0; i < roleIds.length; i++) {
            GenSecUrmUserRoleMapTable.insert(ctx, new GenSecUrmUserRoleMap(ctx.getCompanyId(), userId, roleIds[i]));
        }
    }
}
