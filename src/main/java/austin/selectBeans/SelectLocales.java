package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/** A step choosing some of the given locales (comma separated), kept as a comma separated name of a StringBean. */
public class SelectLocales extends AbstractSelectBean {
    private String[] available;
    private StringBean bean;

    public SelectLocales(AustinContext ctx, String availableCSV, StringBean bean) {
        super(ctx);
        this.available = split(availableCSV);
        this.bean = bean;
    }

    protected SelectLocales() {
    }

    static String[] split(String csv) {
        Set s = new LinkedHashSet();
        String[] parts = (csv == null ? "" : csv).split(",");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                s.add(parts[i].trim());
            }
        }
        return (String[]) s.toArray(new String[s.size()]);
    }

    public String getLabel() {
        return "Locales";
    }

    public String getSummary() {
        return bean.getName();
    }

    public String getInput() {
        Set chosen = new LinkedHashSet(Arrays.asList(split(bean.getName())));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < available.length; i++) {
            sb.append("<input type=checkbox name=\"").append(getParameterName()).append("\" value=\"").append(esc(available[i]))
              .append('"').append(chosen.contains(available[i]) ? " checked" : "").append("> ").append(esc(available[i]))
              .append("&nbsp; ");
        }
        return sb.toString();
    }

    public String getError() {
        return "Please choose at least one locale.";
    }

    public boolean readRequest(HttpServletRequest request) {
        String[] v = request.getParameterValues(getParameterName());
        Set ok = new LinkedHashSet(Arrays.asList(available));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; v != null && i < v.length; i++) {
            if (ok.contains(v[i])) {
                sb.append(sb.length() > 0 ? "," : "").append(v[i]);
            }
        }
        if (sb.length() == 0) {
            return false;
        }
        bean.setName(sb.toString());
        return true;
    }
}
