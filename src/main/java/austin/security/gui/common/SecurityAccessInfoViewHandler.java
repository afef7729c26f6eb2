/*
 * Saves a role's access from the boxes of the role page. It does nothing unless the request is a
 * role save with a valid role and the groups field, then checks that the logged-in user may change
 * this role's access. The groups named in the form are cleaned up, and each one has its mappings
 * replaced by exactly the checked actions, all in one transaction. The result is an HTML line to
 * show, which is empty when nothing was handled.
 */
package austin.security.gui.common;

import austin.context.AustinContext;
import austin.gendb.GenSecCmaCapRoleObjectMap;
import austin.gendb.GenSecCmaCapRoleObjectMapTable;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecOacObjectActionTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.util.Checks;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Stores the role's access from the check boxes of SecurityAccessInfoView: for every group the
 * form showed, the role gets exactly the actions checked for it.
 */
public class SecurityAccessInfoViewHandler {
    private static final SecurityAccessInfoViewHandler INSTANCE = new SecurityAccessInfoViewHandler();

    protected SecurityAccessInfoViewHandler() {
    }

    public static SecurityAccessInfoViewHandler getInstance() {
        return INSTANCE;
    }

    /** params: the request, doit, role id (Integer), object group id (Integer); answers the message to show. */
    public String handleSecurityAccessInfo(AustinContext ctx, Object[] params) {
        HttpServletRequest req = (HttpServletRequest) params[0];
        String doit = String.valueOf(params[1]);
        int roleId = ((Integer) params[2]).intValue();
        // An empty string means there is nothing to report, for example when the role page is only
        // being shown.
        if (!("ok_edit_role".equals(doit) || "add_new_role".equals(doit)) || !Checks.isRoleIdValid(roleId)
            || req.getParameter(SecurityAccessInfoView.GROUPS_PARAM) == null) {
            return "";
        }
        ISecurityAccessHandler sec = (ISecurityAccessHandler) ctx.getSecurityContext();
        // This is the same rule that makes the boxes editable in SecurityAccessInfoView:
        // modify-access rights are needed, and a role holding Admin__access is never changed here.
        if (!sec.hasAccess(ObjectActionInfo.Security__modify_roles_access)
            || sec.hasAccessToObjectActionForRole(roleId, ObjectActionInfo.Admin__access)) {
            return "You may not change the access of this role.<br>";
        }
        Set groups = new LinkedHashSet();
        Set groupIds = new HashSet();
        // Unknown groups, groups of other companies and repeated ids are dropped, and the form's
        // order is kept. For example, "4,7,4" gives groups 4 and 7, which covers the default group
        // the view adds at the end if it was also listed.
        String[] ids = req.getParameter(SecurityAccessInfoView.GROUPS_PARAM).split(",");
        for (int i = 0; i < ids.length; i++) {
            GenSecObgObjectGroup g = GenSecObgObjectGroupTable.getById(ctx, Checks.checkObjectGroupId(ids[i].trim()));
            if (g != null && g.getCompanyId() == ctx.getCompanyId() && groupIds.add(Integer.valueOf(g.getId()))) {
                groups.add(g);
            }
        }
        GenSecOacObjectAction[] actions = GenSecOacObjectActionTable.getAll(ctx);
        int defaultGroup = sec.getDefaultObjectGroupId();
        int count = 0;
        try {
            ctx.getDBContext().useTransaction();
            for (java.util.Iterator it = groups.iterator(); it.hasNext();) {
                GenSecObgObjectGroup g = (GenSecObgObjectGroup) it.next();
                // Clears the group first, because unchecked boxes are not posted. Groups not named
                // in the form keep their mappings.
                GenSecCmaCapRoleObjectMapTable.delByRoleAndGroup(ctx, roleId, g.getId());
                for (int i = 0; i < actions.length; i++) {
                    boolean systemWide = SecurityAccessInfoView.isSystemWide(actions[i].getObjectTypeId());
                    // System-wide actions are stored only in the default group, matching the
                    // single column the view shows for them.
                    if (systemWide && g.getId() != defaultGroup) {
                        continue;
                    }
                    // A checked box without a value attribute posts "on"; unchecked and disabled
                    // boxes post nothing.
                    if ("on".equals(req.getParameter(SecurityAccessInfoView.getCheckBoxName(actions[i].getName(), g.getId())))) {
                        GenSecCmaCapRoleObjectMapTable.insert(ctx, new GenSecCmaCapRoleObjectMap(ctx.getCompanyId(), roleId, g.getId(),
                            actions[i].getId()));
                        count++;
                    }
                }
            }
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            return "Problem saving the access privileges: " + austin.web.webobjects.controls.InputCtrl.escapeHTML(String.valueOf(e.getMessage())) + "<br>";
        } finally {
            ctx.getDBContext().cleanUp();
        }
        // For example, count 1 gives "1 allowed action" and count 0 gives "0 allowed actions".
        return "Saved the access privileges of the role (" + count + " allowed action" + (count == 1 ? "" : "s") + ").<br>";
    }
}
