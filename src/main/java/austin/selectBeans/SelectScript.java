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

    public SelectScript(AustinContext ctx, ScriptBean bean, int unused) {
        super(ctx);
        this.bean = bean;
    }

    protected SelectScript() {
    }

    private ScriptTypeEnum kind() {
        return bean.getScriptType() == null ? ScriptTypeEnum.REPORT_ENUM : bean.getScriptType();
    }

    public String getLabel() {
        return bean.getType().length() > 0 ? bean.getType() : "Script";
    }

    public String getSummary() {
        return String.valueOf(bean.getName());
    }

    public String getInput() {
        String[] names = new ScriptManager(ctx).getScriptNames(kind());
        if (names.length == 0) {
            return "No " + esc(kind().str.toLowerCase()) + " yet: write one with the script editor.";
        }
        StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
        for (int i = 0; i < names.length; i++) {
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
        if (name == null || !Arrays.asList(mgr.getScriptNames(kind())).contains(name)) {
            return false;
        }
        String path = ScriptManager.getScriptPath(kind(), name);
        bean.setName(name);
        bean.setPath(path);
        bean.setInputSpecId(InputParamsDocBean.declaredParams(mgr.getScriptText(path)).isEmpty() ? null : path);
        return true;
    }
  public void filterByAttributes(String[] a0, String[] a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
