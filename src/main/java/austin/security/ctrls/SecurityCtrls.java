package austin.security.ctrls;

import austin.context.AustinContext;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.web.webobjects.controls.SelectIdCtrl;

/** Form controls over the security data. */
public class SecurityCtrls {

    protected SecurityCtrls() {
    }

    /** A drop-down of the company's users (by user name, with an empty "none" first) with that user selected. */
    public static SelectIdCtrl newDropDownUsers(AustinContext ctx, String name, int selectedUserId) {
        // Lists only the current company's users, in the order the table returns them by username.
        // setSorted(false) keeps that order.
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx, ctx.getCompanyId());
        String[] labels = new String[users.length];
        int[] ids = new int[users.length];
        for (int i = 0; i < users.length; i++) {
            // The label is the username followed by first and last name in brackets, for example
            // "admin (A B)".
            labels[i] = users[i].getUsername() + " (" + users[i].getFirstName() + " " + users[i].getLastName() + ")";
            ids[i] = users[i].getId();
        }
        SelectIdCtrl c = new SelectIdCtrl(ctx, name, labels, ids, selectedUserId);
        c.setSorted(false);
        return c;
    }
}
