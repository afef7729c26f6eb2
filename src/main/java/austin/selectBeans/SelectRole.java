package austin.selectBeans;

import austin.austinBeans.RoleBean;
import austin.context.AustinContext;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;

import javax.servlet.http.HttpServletRequest;

/** A step choosing one of the company's roles, kept in a RoleBean. */
public class SelectRole extends AbstractSelectBean {
    private RoleBean bean;

    public SelectRole(AustinContext ctx, RoleBean bean, boolean unused1, boolean unused2) {
        super(ctx);
        this.bean = bean;
    }

    protected SelectRole() {
    }

    public String getLabel() {
        return "Role";
    }

    public String getSummary() {
        return bean.getRoleName();
    }

    public String getInput() {
        GenSecRolRole[] roles = GenSecRolRoleTable.getByCompany(ctx, ctx.getCompanyId());
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
        for (int i = 0; i < roles.length; i++) {
            sb.append("<option value=\"").append(roles[i].getRoleId()).append('"')
              .append(roles[i].getRoleId() == bean.getRoleId() ? " selected" : "").append('>')
              .append(esc(roles[i].getRoleName())).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public boolean readRequest(HttpServletRequest request) {
        try {
            GenSecRolRole role = GenSecRolRoleTable.getById(ctx, Integer.parseInt(request.getParameter(getParameterName())));
            if (role == null || role.getCompanyId() != ctx.getCompanyId()) {
                return false;
            }
            bean.setRoleId(role.getRoleId());
            bean.setRoleName(role.getRoleName());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
