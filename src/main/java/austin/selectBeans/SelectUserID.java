/*
 * Lists the company's users by username and keeps the chosen one in a StringBean, using its type
 * for the user id and its name for the username. The label is fixed once in the constructor.
 * Options carry the numeric record id, while preselection compares each user's id string with the
 * bean's type.
 */
package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;

import javax.servlet.http.HttpServletRequest;

/**
 * A step choosing one of the company's users. The bean's type is the step's label until a user is
 * chosen; then its type is the user id and its name the user name.
 */
public class SelectUserID extends AbstractSelectBean {
    private StringBean bean;
    private String label;

    public SelectUserID(AustinContext ctx, StringBean bean) {
        super(ctx);
        this.bean = bean;
        // An empty or all-digit type, meaning a user id stored earlier, labels the step "User".
        // For example, "Buyer" gives "Buyer", while "42" or "" gives "User".
        this.label = bean.getType().length() == 0 || bean.getType().matches("\\d+") ? "User" : bean.getType();
    }

    protected SelectUserID() {
    }

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return bean.getName();
    }

    public String getInput() {
        GenSecScuUser[] users = GenSecScuUserTable.getByCompanyOrderedUsername(ctx, ctx.getCompanyId());
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
        for (int i = 0; i < users.length; i++) {
            sb.append("<option value=\"").append(users[i].getId()).append('"')
              .append(users[i].getUserId().equals(bean.getType()) ? " selected" : "").append('>')
              .append(esc(users[i].getUsername() + " (" + users[i].getFirstName() + " " + users[i].getLastName() + ")"))
              .append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public boolean readRequest(HttpServletRequest request) {
        try {
            GenSecScuUser u = GenSecScuUserTable.getById(ctx, Integer.parseInt(request.getParameter(getParameterName())));
            // A record id that is not found, or that belongs to another company, fails the step,
            // so only this company's users can be stored.
            if (u == null || u.getCompanyId() != ctx.getCompanyId()) {
                return false;
            }
            bean.setType(u.getUserId());
            bean.setName(u.getUsername());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
