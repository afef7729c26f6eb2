package austin.selectBeans;

import austin.austinBeans.DateBean;
import austin.context.AustinContext;
import austin.web.webobjects.controls.DateInputCtrl;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/** A step asking for a date (MM/dd/yyyy), kept in a DateBean. */
public class SelectDate extends AbstractSelectBean {
    private DateBean bean;

    public SelectDate(AustinContext ctx, DateBean bean) {
        super(ctx);
        this.bean = bean;
    }

    protected SelectDate() {
    }

    public String getLabel() {
        return "Date";
    }

    public String getSummary() {
        Object d = bean.getDate();
        return d == null ? "" : new java.text.SimpleDateFormat(DateInputCtrl.FORMAT).format((Date) d);
    }

    public String getInput() {
        return SelectTextFieldBean.inputHTML(getParameterName(), getSummary()) + " (" + DateInputCtrl.FORMAT.toLowerCase() + ")";
    }

    public String getError() {
        return "Please enter a date as " + DateInputCtrl.FORMAT.toLowerCase() + ".";
    }

    public boolean readRequest(HttpServletRequest request) {
        Object d = DateInputCtrl.parseDateOnly(request.getParameter(getParameterName()));
        if (d == null) {
            return false;
        }
        bean.setDate((Date) d);
        return true;
    }
}
