package austin.security.gui;

import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.Checks;

import javax.servlet.http.HttpServletRequest;

/**
 * The new password and its confirmation (new_password, confirm_password) inside usr_info_form.
 * getJS() defines check_reset_password_form(bSubmit, doit2): false (with a message) when the two
 * differ, or when a password is needed (bSubmit, or a new user) and none is given; with bSubmit
 * it sends the form as doit=reset_password.
 */
public class PasswordTable {

    /**
     * The script finds the fields by name in document.usr_info_form, so both tables must sit
     * inside a form of that name that has doit and, for submits, doit2. Apart from bSubmit, a
     * password is required only when doit2's value is 'add_new_user'.
     */
    public String getJS() {
        return "<script language=\"JavaScript\">\n"
            + "function check_reset_password_form(bSubmit, doit2)\n{\n"
            + "  var f = document.usr_info_form;\n"
            + "  var p = f.new_password.value, c = f.confirm_password.value;\n"
            + "  var isNew = doit2 != null && doit2.value == 'add_new_user';\n"
            + "  var s = '';\n"
            + "  if ((bSubmit || isNew) && p == '') s += '- the new password is required.\\n';\n"
            + "  if (p != c) s += '- the new password and its confirmation differ.\\n';\n"
            + "  if (s != '') { if (typeof showFormError == 'function') showFormError(s); else alert(s); return false; }\n"
            + "  if (bSubmit) { f.doit.value = 'reset_password'; f.submit(); }\n"
            + "  return true;\n}\n"
            + "function reset_user_password(url, userId)\n{\n"
            + "  var f = document.usr_info_form;\n"
            + "  if (f.new_password.value == '' || f.new_password.value != f.confirm_password.value)\n"
            + "    return check_reset_password_form(true, null);\n"
            + "  var g = document.createElement('form'); g.method = 'post'; g.action = url;\n"
            + "  var v = {doit: 'reset_password', userIDField: userId, new_password: f.new_password.value,"
            + " confirm_password: f.confirm_password.value};\n"
            + "  for (var k in v) { var e = document.createElement('input'); e.type = 'hidden'; e.name = k; e.value = v[k]; g.appendChild(e); }\n"
            + "  document.body.appendChild(g); g.submit(); return true;\n}\n"
            + "</script>\n";
    }

    /** The table in the user page: for an existing user with its own Reset button. */
    public String getHTML(HttpServletRequest req, AustinContext ctx, int subMenu, String doit, String doit2, int userId) {
        // Only an existing user (valid id) gets the Reset button; a new user's table has none.
        String button = Checks.isUserIdValid(userId)
            ? UtilBean.getSubmitButtonJS(ctx, "Reset Password", "reset the password",
                "onclick='check_reset_password_form(true, document.usr_info_form.doit2); return false'", true)
            : "";
        return table(req, ctx, subMenu) + button;
    }

    /** The table in another page's usr_info_form; its button resets the user's password through the users controller. */
    public String getTable(HttpServletRequest req, AustinContext ctx, int subMenu, int userId) {
        // The button posts doit=reset_password and userIDField to this page's URL.
        String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP);
        return table(req, ctx, subMenu) + (Checks.isUserIdValid(userId)
            ? UtilBean.getSubmitButtonJS(ctx, "Reset Password", "reset the password",
                "onclick='reset_user_password(\"" + url + "\", \"" + userId + "\"); return false'", true)
            : "");
    }

    private static String table(HttpServletRequest req, AustinContext ctx, int subMenu) {
        TableBean t = new TableBean(req, ctx, subMenu, "Reset Password", 2, null, null);
        t.dontSort();
        // The value is always empty, so a password is never written back into the page.
        t.addRow(new String[] {"New Password", "<input class=\"form\" type=password name=new_password size=30 value=\"\">"});
        t.addRow(new String[] {"Confirm Password", "<input class=\"form\" type=password name=confirm_password size=30 value=\"\">"});
        return t.displayTable();
    }
}
