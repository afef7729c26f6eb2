package austin.web.webobjects;

import austin.context.AustinContext;
import austin.web.webobjects.controls.InputCtrl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * A named HTML form's controls: registers them (so they know their form), fills them from a
 * request, and writes the JavaScript that checks them before the form is sent.
 * The page writes the &lt;form&gt; tag itself, with the same name.
 */
public class Form {
    private AustinContext ctx;
    private String name;
    /**
     * May hold any object, but only InputCtrl entries are registered with the form, filled,
     * written as hidden fields and checked.
     */
    private final List ctrls = new ArrayList();

    public Form(AustinContext ctx, String name) {
        this.ctx = ctx;
        this.name = name;
    }

    public Form(AustinContext ctx, HttpServletRequest request, String name, InputCtrl[] ctrls) {
        this(ctx, name);
        // Controls are registered before the request is read, because populateCtrls reaches only
        // controls already in the list.
        registerCtrls(ctrls);
        populateCtrls(request);
    }

    protected Form() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Points every InputCtrl at this form again; their handles read the form name through the
        // form.
        for (int i = 0; i < ctrls.size(); i++) {
            if (ctrls.get(i) instanceof InputCtrl) {
                ((InputCtrl) ctrls.get(i)).setForm(this);
            }
        }
    }

    /** Adds a control; an InputCtrl learns its form. Other controls are kept for getCtrls(). */
    public void addCtrl(Object ctrl) {
        // Null and controls already present (by equals) are ignored, so registering a control
        // twice adds no duplicate validation code or hidden fields.
        if (ctrl == null || ctrls.contains(ctrl)) {
            return;
        }
        ctrls.add(ctrl);
        if (ctrl instanceof InputCtrl) {
            ((InputCtrl) ctrl).setForm(this);
        }
    }

    public void registerCtrls(InputCtrl[] newCtrls) {
        if (newCtrls != null) {
            for (int i = 0; i < newCtrls.length; i++) {
                addCtrl(newCtrls[i]);
            }
        }
    }

    public Collection getCtrls() {
        // A read-only view that still shows controls added later.
        return Collections.unmodifiableList(ctrls);
    }

    /** Sets every control whose parameter is in the request to the request's value. */
    public void populateCtrls(HttpServletRequest request) {
        // A null request leaves every value as it is.
        if (request == null) {
            return;
        }
        for (int i = 0; i < ctrls.size(); i++) {
            if (ctrls.get(i) instanceof InputCtrl) {
                ((InputCtrl) ctrls.get(i)).populate(request);
            }
        }
    }

    /** Hidden fields carrying every control's current value (to pass them on in another form). */
    public String getHidden() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ctrls.size(); i++) {
            if (ctrls.get(i) instanceof InputCtrl) {
                sb.append(((InputCtrl) ctrls.get(i)).getHidden());
            }
        }
        return sb.toString();
    }

    /** A JavaScript call that checks the form and answers true when it may be sent. */
    public String getJSCheckFunction() {
        // Built from the form name made into an identifier, e.g. "my-form" gives check_my_form().
        // Names differing only in other characters, such as a-b and a.b, give the same function.
        return "check_" + getJSName() + "()";
    }

    /**
     * The script (without &lt;script&gt; tags) defining the check function, which shows every failed
     * validator's message, and the helpers the controls' buttons call.
     */
    public String getJSValidationCode() {
        StringBuffer sb = new StringBuffer();
        sb.append("function ").append(getJSCheckFunction()).append("\n{\n");
        // Each control's code reads its element through f and appends its failure message to s.
        sb.append("    var f = document.forms['").append(InputCtrl.escapeJS(name)).append("'];\n");
        sb.append("    var s = \"\";\n");
        for (int i = 0; i < ctrls.size(); i++) {
            if (ctrls.get(i) instanceof InputCtrl) {
                sb.append(((InputCtrl) ctrls.get(i)).getJSValidationCode());
            }
        }
        sb.append("    if (s != \"\")\n    {\n");
        // The page's own showFormError is used when defined; otherwise a browser alert.
        sb.append("        if (typeof showFormError == 'function') showFormError(s); else alert(s);\n");
        sb.append("        return false;\n    }\n    return true;\n}\n");
        // The helpers go out with every form's script, so a page with several forms defines them
        // again with the same body.
        sb.append(JS_HELPERS);
        return sb.toString();
    }

    private String getJSName() {
        // A null name gives "null".
        return String.valueOf(name).replaceAll("[^A-Za-z0-9_]", "_");
    }

    /**
     * InputCtrl_value answers "" for a missing element, the first selected option of a select, the
     * checked member of a radio group (a collection with no value of its own), and otherwise the
     * element's value.
     */
    private static final String JS_HELPERS =
        "function SelectInputCtrl_selectAllOptions(sel)\n{\n"
        + "    if (sel) for (var i = 0; i < sel.options.length; i++) sel.options[i].selected = true;\n}\n"
        + "function SelectInputCtrl_clearAllOptions(sel)\n{\n"
        + "    if (sel) for (var i = 0; i < sel.options.length; i++) sel.options[i].selected = false;\n}\n"
        + "function InputCtrl_value(e)\n{\n"
        + "    if (!e) return \"\";\n"
        + "    if (e.options) { for (var i = 0; i < e.options.length; i++) if (e.options[i].selected) return e.options[i].value; return \"\"; }\n"
        + "    if (e.length && !e.value) { for (var j = 0; j < e.length; j++) if (e[j].checked) return e[j].value; return \"\"; }\n"
        + "    return e.value;\n}\n";
}
