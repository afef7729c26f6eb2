package austin.selectBeans;

import austin.austinBeans.ObjectTypeBean;
import austin.context.AustinContext;
import austin.gendb.GenSecObtObjectType;
import austin.security.ObjectTypeInfo;

import javax.servlet.http.HttpServletRequest;

/**
 * A step choosing a container type: Catalog or Hierarchy, and with includeAll also "All" (id -3:
 * every catalog and hierarchy). Kept in an ObjectTypeBean.
 */
public class SelectObjectType extends AbstractSelectBean {
    public static final int ALL = -3;

    private ObjectTypeBean bean;
    private boolean includeAll;

    public SelectObjectType(AustinContext ctx, ObjectTypeBean bean, boolean unused, boolean includeAll) {
        super(ctx);
        this.bean = bean;
        this.includeAll = includeAll;
    }

    protected SelectObjectType() {
    }

    public String getLabel() {
        return "Object Type";
    }

    public String getSummary() {
        return bean.getBean().getName();
    }

    private int[] ids() {
        return includeAll ? new int[] {ALL, ObjectTypeInfo.Catalog, ObjectTypeInfo.Hierarchy}
            : new int[] {ObjectTypeInfo.Catalog, ObjectTypeInfo.Hierarchy};
    }

    private static String name(int id) {
        return id == ALL ? "All" : ObjectTypeInfo.getObjectType(id).getName();
    }

    public String getInput() {
        int[] ids = ids();
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
        for (int i = 0; i < ids.length; i++) {
            sb.append("<option value=\"").append(ids[i]).append('"').append(bean.getBean().getId() == ids[i] ? " selected" : "")
              .append('>').append(esc(name(ids[i]))).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public boolean readRequest(HttpServletRequest request) {
        int[] ids = ids();
        for (int i = 0; i < ids.length; i++) {
            if (String.valueOf(ids[i]).equals(request.getParameter(getParameterName()))) {
                bean.setBean(new GenSecObtObjectType(ids[i], name(ids[i])));
                return true;
            }
        }
        return false;
    }
}
