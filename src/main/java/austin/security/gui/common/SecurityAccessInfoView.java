package austin.security.gui.common;

import austin.context.AustinContext;
import austin.gendb.GenSecCmaCapRoleObjectMap;
import austin.gendb.GenSecCmaCapRoleObjectMapTable;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecOacObjectActionTable;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.web.webobjects.controls.InputCtrl;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.security.interfaces.ISecurityAccessHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills the role page's two access tables with a check box per object action: the group specific
 * table (actions on catalogs, hierarchies, documents, ... per access control group: the groups the
 * role has rights in and the page's group) and the system-wide table (page views, security and
 * administration actions, kept in the company's default group). A box is named
 * obg_cb_&lt;group id&gt;_&lt;action name&gt; and is checked when the role has the action in the group;
 * the hidden field obg_cb_groups lists the groups shown, for SecurityAccessInfoViewHandler.
 */
public class SecurityAccessInfoView {
    public static final String PREFIX = "obg_cb";
    public static final String GROUPS_PARAM = "obg_cb_groups";
    private static final SecurityAccessInfoView INSTANCE = new SecurityAccessInfoView();

    protected SecurityAccessInfoView() {
    }

    public static SecurityAccessInfoView getInstance() {
        return INSTANCE;
    }

    /**
     * Example: action "view" in group 12 gives obg_cb_12_view. The handler rebuilds names through
     * this same method.
     */
    public static String getCheckBoxName(String actionName, int groupId) {
        return PREFIX + "_" + groupId + "_" + actionName;
    }

    /** Whether actions of the object type are system-wide (not per access control group). */
    public static boolean isSystemWide(int objectTypeId) {
        // These types are shown and stored only under the company's default group.
        return objectTypeId == ObjectTypeInfo.Page || objectTypeId == ObjectTypeInfo.Security || objectTypeId == ObjectTypeInfo.Admin;
    }

    /** The groups shown for the role: the default group, the groups it has rights in, the page's group. */
    static List groupsShown(AustinContext ctx, int roleId, int obgId) {
        GenSecObgObjectGroup[] all = GenSecObgObjectGroupTable.getAll(ctx, ctx.getCompanyId());
        Set mapped = new HashSet();
        GenSecCmaCapRoleObjectMap[] m = GenSecCmaCapRoleObjectMapTable.getByRole(ctx, roleId);
        for (int i = 0; i < m.length; i++) {
            mapped.add(Integer.valueOf(m[i].getObjectGroupId()));
        }
        List r = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isDefault() || all[i].getId() == obgId || mapped.contains(Integer.valueOf(all[i].getId()))) {
                r.add(all[i]);
            }
        }
        return r;
    }

    /** params: doit, role id (Integer), object group id (Integer), group table, system-wide table (TableBean). */
    public void getView(AustinContext ctx, Object[] params) {
        // Order and types are fixed; a wrong element type fails with ClassCastException.
        String doit = String.valueOf(params[0]);
        int roleId = ((Integer) params[1]).intValue();
        int obgId = ((Integer) params[2]).intValue();
        TableBean groupTable = (TableBean) params[3];
        TableBean systemTable = (TableBean) params[4];
        ISecurityAccessHandler sec = (ISecurityAccessHandler) ctx.getSecurityContext();
        // Boxes can be edited only on the edit and new role pages, with modify_roles_access, and
        // never for a role holding Admin__access; otherwise they render disabled.
        boolean editable = ("edit_role".equals(doit) || "ok_edit_role".equals(doit) || "new_role".equals(doit)
                            || "add_new_role".equals(doit) || "delete_role_locale".equals(doit))
                           && sec.hasAccess(ObjectActionInfo.Security__modify_roles_access)
                           && !sec.hasAccessToObjectActionForRole(roleId, ObjectActionInfo.Admin__access);
        List groups = groupsShown(ctx, roleId, obgId);
        Set has = new HashSet();
        GenSecCmaCapRoleObjectMap[] m = GenSecCmaCapRoleObjectMapTable.getByRole(ctx, roleId);
        for (int i = 0; i < m.length; i++) {
            // Key "<group id>_<action id>", e.g. 3_17; box() looks it up in the same format.
            has.add(m[i].getObjectGroupId() + "_" + m[i].getObjectActionId());
        }
        int defaultGroup = sec.getDefaultObjectGroupId();
        GenSecOacObjectAction[] actions = GenSecOacObjectActionTable.getAll(ctx);
        String[] header = new String[groups.size() + 1];
        header[0] = "Action";
        StringBuffer groupIds = new StringBuffer();
        for (int g = 0; g < groups.size(); g++) {
            GenSecObgObjectGroup group = (GenSecObgObjectGroup) groups.get(g);
            header[g + 1] = InputCtrl.escapeHTML(group.getName());
            groupIds.append(g > 0 ? "," : "").append(group.getId());
        }
        // With no groups the group table gets neither header nor rows.
        if (!groups.isEmpty()) {
            groupTable.addHeader(header);
        }
        systemTable.addHeader(new String[] {"Action", "Allowed"});
        for (int i = 0; i < actions.length; i++) {
            GenSecOacObjectAction a = actions[i];
            // System-wide actions get a single box, under the default group.
            if (isSystemWide(a.getObjectTypeId())) {
                systemTable.addRow(new String[] {InputCtrl.escapeHTML(a.getName()), box(a, defaultGroup, has, editable)});
            } else if (!groups.isEmpty()) {
                String[] row = new String[groups.size() + 1];
                row[0] = InputCtrl.escapeHTML(a.getName());
                for (int g = 0; g < groups.size(); g++) {
                    row[g + 1] = box(a, ((GenSecObgObjectGroup) groups.get(g)).getId(), has, editable);
                }
                groupTable.addRow(row);
            }
        }
        // the groups whose boxes the form carries (the last box cell also holds this field)
        systemTable.addRow(new String[] {"", "<input type=hidden name=" + GROUPS_PARAM + " value='" + groupIds + "," + defaultGroup + "'>"});
    }

    /**
     * The box is checked when the role already has the action in that group.
     */
    private static String box(GenSecOacObjectAction a, int groupId, Set has, boolean editable) {
        return "<input type=checkbox name=\"" + InputCtrl.escapeHTML(getCheckBoxName(a.getName(), groupId)) + "\""
            + (has.contains(groupId + "_" + a.getId()) ? " checked" : "") + (editable ? "" : " disabled") + ">";
    }
}
