/*
 * Renders a user's profile rows, editable or read-only, and the buttons that save or delete the
 * user. getHTML loads the stored user when the id is valid and the context may see that user.
 * Otherwise it builds a temporary user from the method arguments and the request parameters. The
 * row helper then writes each field, escaped, either as text or as an input, and js quotes values
 * for the inline onclick handlers.
 */
package austin.security.gui;

import austin.context.AustinContext;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.web.webobjects.controls.InputCtrl;
import austin.locale.ResourceList;
import austin.util.Checks;
import austin.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The user's profile table inside the user page's usr_info_form: user_name, last_name,
 * first_name, user_title, email, user_address, user_phone, user_fax. It shows the stored user, or
 * for a new user (no valid id) what the form sent. Its buttons call the user page's script
 * (save_usr_info_form, ok_delete_user_roles_form).
 */
public class UserProfileTable {
    /**
     * Marker image appended to the labels of the required rows.
     */
    static final String REQUIRED = "&nbsp;<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required'"
        + " width=16 height=16 align='absmiddle' border='0'>";

    public String getJS() {
        return "";
    }

    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, int userId, String newUserName,
                          String newFirstName, String newLastName) {
        // A user that cannot be loaded, or that UserView.visible hides from this context, is
        // treated as absent, so the form values are shown instead of stored data.
        GenSecScuUser u = Checks.isUserIdValid(userId) ? GenSecScuUserTable.getById(ctx, userId) : null;
        if (u != null && !UserView.visible(ctx, u)) {
            u = null;
        }
        boolean fromForm = u == null;
        if (fromForm) {
            u = new GenSecScuUser();
            // For the three name fields a non-empty argument wins over the request parameter; for
            // example, newUserName "" with user_name=jdoe gives jdoe.
            u.setUsername(pick(newUserName, req.getParameter("user_name")));
            u.setFirstName(pick(newFirstName, req.getParameter("first_name")));
            u.setLastName(pick(newLastName, req.getParameter("last_name")));
            u.setUserTitle(req.getParameter("user_title"));
            u.setUserEmail(req.getParameter("email"));
            u.setUserAddress(req.getParameter("user_address"));
            u.setUserPhone(req.getParameter("user_phone"));
            u.setUserFax(req.getParameter("user_fax"));
        }
        // Only the delete_user action turns the rows into plain text; every other value of doit,
        // null included, gives inputs.
        boolean readOnly = "delete_user".equals(doit);
        TableBean t = new TableBean(req, ctx, subMenu, "User Profile", 2, null, null);
        t.dontSort();
        row(t, "User Name" + REQUIRED, "user_name", u.getUsername(), readOnly);
        row(t, "Last Name" + REQUIRED, "last_name", u.getLastName(), readOnly);
        row(t, "First Name" + REQUIRED, "first_name", u.getFirstName(), readOnly);
        row(t, "Title", "user_title", u.getUserTitle(), readOnly);
        row(t, "Email" + REQUIRED, "email", u.getUserEmail(), readOnly);
        row(t, "Address", "user_address", u.getUserAddress(), readOnly);
        row(t, "Phone", "user_phone", u.getUserPhone(), readOnly);
        row(t, "Fax", "user_fax", u.getUserFax(), readOnly);
        if (!fromForm) {
            // Status comes from the stored user, so a user built from the form gets no such row.
            t.addRow(new String[] {"Status", u.isEnabled() ? "Enabled" : "Disabled"});
        }
        StringBuffer sb = new StringBuffer(t.displayTable());
        String id = String.valueOf(userId);
        // The delete button needs both read-only mode and a stored user; its call passes every
        // profile value plus the request's organization_id, with "-1" as the fallback.
        if (readOnly && !fromForm) {
            sb.append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "delete this user",
                "onclick='ok_delete_user_roles_form(" + js(id) + "," + js(u.getLastName()) + "," + js(u.getFirstName()) + ","
                + js(u.getUsername()) + "," + js(u.getUserTitle()) + "," + js(u.getUserEmail()) + "," + js(u.getUserAddress()) + ","
                + js(u.getUserPhone()) + "," + js(u.getUserFax()) + "," + js(StringUtils.checkString(req.getParameter("organization_id"), "-1"))
                + "); return false'", true));
        } else if (!"new_user".equals(doit)) {
            // Any other case gets a save button unless doit is new_user, even in delete mode
            // without a stored user; it passes an empty id for a user built from the form and the
            // stored id otherwise.
            sb.append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "save user info",
                "onclick='save_usr_info_form(" + js(fromForm ? "" : id) + "," + js(u.getUsername()) + "); return false'", true));
        }
        if (!fromForm && "add_new_user".equals(doit)) {
            // the user now exists: the form saves it from here on instead of adding it again
            sb.append("<script>if (document.usr_info_form) document.usr_info_form.doit2.value = '';</script>");
        }
        return sb.toString();
    }

    /**
     * The first value when it holds text, else the second, which may be null.
     */
    private static String pick(String a, String b) {
        return a != null && a.length() > 0 ? a : b;
    }

    private static void row(TableBean t, String label, String name, String value, boolean readOnly) {
        // Values are HTML-escaped both as plain text and inside the value attribute, so quotes or
        // angle brackets in the data stay inside the cell or attribute.
        t.addRow(new String[] {label, readOnly ? InputCtrl.escapeHTML(value)
            : "<input class=\"form\" type=text name=" + name + " size=40 value=\"" + InputCtrl.escapeHTML(value) + "\">"});
    }

    /** A quoted script string usable inside a single-quoted HTML attribute. */
    static String js(String s) {
        // Null becomes an empty string. The value is escaped for script first and then for HTML,
        // because the browser decodes the attribute's entities before the script engine parses the
        // call, so the script receives the script-escaped text.
        return "\"" + InputCtrl.escapeHTML(StringUtils.escapeForJS(s == null ? "" : s)) + "\"";
    }
}
