package austin.selectBeans;

import austin.context.AustinContext;
import javax.servlet.http.HttpServletRequest;
import trigo_connectivity.common.Distribution;
import trigo_connectivity.common.DistributionGroup;

/**
 * A step choosing where a generated document goes: one of the company's distributions or groups, or none
 * (the document stays in the document store). The choice is kept in the session's Distribution.
 */
public class SelectDistribution extends AbstractSelectBean {
    private static final String NONE = "None: keep the document in the document store";

    private Distribution bean;

    public SelectDistribution(AustinContext ctx, Distribution bean) {
        super(ctx);
        this.bean = bean;
    }

    protected SelectDistribution() {
    }

    public String getLabel() {
        return "Distribution";
    }

    public String getSummary() {
        return bean.getDistributionId() < 0 ? NONE : bean.getName();
    }

    public String getInput() {
        Distribution[] all = Distribution.getByCompany(ctx, ctx.getCompanyId());
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\"><option value=\"-1\">" + NONE + "</option>");
        for (int i = 0; i < all.length; i++) {
            sb.append("<option value=\"").append(all[i].getDistributionId()).append('"')
              .append(all[i].getDistributionId() == bean.getDistributionId() ? " selected" : "").append('>').append(esc(all[i].getName()))
              .append("</option>");
        }
        DistributionGroup[] groups = DistributionGroup.getByCompany(ctx);
        for (int i = 0; i < groups.length; i++) {
            int id = austin.util.StringUtils.checkInt(groups[i].getDistributionGroupId(), -1);
            sb.append("<option value=\"").append(id).append('"').append(id == bean.getDistributionId() ? " selected" : "")
              .append(">Group: ").append(esc(groups[i].getDistributionGroupName())).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public String getError() {
        return "Choose a distribution.";
    }

    public boolean readRequest(HttpServletRequest request) {
        int id = austin.util.StringUtils.checkInt(request.getParameter(getParameterName()), -2);
        if (id == -1) {
            bean.setById(ctx, -1);
            return true;
        }
        if (id < 0 || Distribution.getById(ctx, id) == null) {
            return false;
        }
        bean.setById(ctx, id);
        return true;
    }
}
