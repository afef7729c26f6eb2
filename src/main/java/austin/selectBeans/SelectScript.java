package austin.selectBeans;

import austin.austinBeans.InputParamsDocBean;
import austin.austinBeans.ScriptBean;
import austin.context.AustinContext;
import austin.enum_.gen.ScriptTypeEnum;
import austin.interpreter.util.ScriptManager;
import java.util.Arrays;
import javax.servlet.http.HttpServletRequest;

/**
 * A step choosing one of the scripts of the bean's kind (its docstore folder, e.g. the report
 * scripts); the bean keeps its name, path and input spec (the script's path when it declares
 * input parameters). Labelled with the bean's type.
 */
public class SelectScript extends AbstractSelectBean {
    private ScriptBean bean;
    private String[] filterNames;
    private String[] filterValues;

    public SelectScript(AustinContext ctx, ScriptBean bean, int unused) {
        super(ctx);
        this.bean = bean;
    }

    protected SelectScript() {
    }

    /**
     * A bean with no script type is treated as a report script, for the list, the paths and the
     * empty-list message.
     */
    private ScriptTypeEnum kind() {
        return bean.getScriptType() == null ? ScriptTypeEnum.REPORT_ENUM : bean.getScriptType();
    }

    public String getLabel() {
        // getType() must not be null; an empty type falls back to "Script".
        return bean.getType().length() > 0 ? bean.getType() : "Script";
    }

    public String getSummary() {
        return String.valueOf(bean.getName());
    }

    public String getInput() {
        String[] names = names(new ScriptManager(ctx));
        // With no script to offer, the step shows a hint instead of an empty drop-down.
        if (names.length == 0) {
            return "No " + esc(kind().str.toLowerCase()) + " yet: write one with the script editor.";
        }
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
        for (int i = 0; i < names.length; i++) {
            // The name is escaped both as the option value and as its text; the bean's current
            // name is preselected.
            sb.append("<option value=\"").append(esc(names[i])).append('"').append(names[i].equals(bean.getName()) ? " selected" : "")
              .append('>').append(esc(names[i])).append("</option>");
        }
        return sb.append("</select>").toString();
    }

    public String getError() {
        return "Choose a script.";
    }

    public boolean readRequest(HttpServletRequest request) {
        String name = request.getParameter(getParameterName());
        ScriptManager mgr = new ScriptManager(ctx);
        // Only a name the filtered list would offer now is taken. A missing or unlisted name fails
        // the step and leaves the bean as it was.
        if (name == null || !Arrays.asList(names(mgr)).contains(name)) {
            return false;
        }
        String path = ScriptManager.getScriptPath(kind(), name);
        bean.setName(name);
        bean.setPath(path);
        // The input spec id is the script's own path only when its text declares parameters;
        // otherwise it is null.
        bean.setInputSpecId(InputParamsDocBean.declaredParams(mgr.getScriptText(path)).isEmpty() ? null : path);
        return true;
    }

    /**
     * Offers only the scripts whose document attributes names[i], when set, equal values[i]
     * (a script without the attribute is offered for any value).
     */
    public void filterByAttributes(String[] names, String[] values) {
        // Both arrays are kept as given. values must be at least as long as names, since passes()
        // reads values[i] for each name.
        filterNames = names;
        filterValues = values;
    }

    /** The scripts of the bean's kind the filter lets through. */
    private String[] names(ScriptManager mgr) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (String n : mgr.getScriptNames(kind())) {
            if (passes(n)) {
                l.add(n);
            }
        }
        return l.toArray(new String[0]);
    }

    private boolean passes(String name) {
        // With no filter set, every script passes and no document is read.
        if (filterNames == null) {
            return true;
        }
        trigo_docstore.interfaces.IDoc doc = ctx.getDocStoreMgr().get(ScriptManager.getScriptPath(kind(), name), false);
        // A script whose document cannot be found passes, because the loop stops at once on a null
        // doc.
        for (int i = 0; doc != null && i < filterNames.length; i++) {
            Object v = doc.getAttribute(filterNames[i]);
            // An empty attribute counts as unset. Any other value must equal the filter's value as
            // text.
            if (v != null && String.valueOf(v).length() > 0 && !String.valueOf(v).equals(filterValues[i])) {
                return false;
            }
        }
        return true;
    }
}
