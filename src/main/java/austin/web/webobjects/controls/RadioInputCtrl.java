/*
 * Models one radio button; instances that share a name form a group, and each has its own
 * buttonValue. The inherited value mirrors the checked state: buttonValue when checked, ""
 * otherwise. populate, getHidden and toString all work from that state, and getJSCheckedExpression
 * lets client-side validators such as ConditionalValidator test it in the browser.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

import javax.servlet.http.HttpServletRequest;

/** One radio button of a group (the group shares the name; each button has its own value). */
public class RadioInputCtrl extends InputCtrl {
    private final String buttonValue;
    private boolean checked;

    public RadioInputCtrl(AustinContext ctx, String name, String buttonValue, boolean checked) {
        // With a null buttonValue and checked true, value still ends up as "", because InputCtrl
        // maps null to empty.
        super(ctx, name, checked ? buttonValue : "");
        this.buttonValue = buttonValue == null ? "" : buttonValue;
        this.checked = checked;
    }

    protected RadioInputCtrl() {
        buttonValue = "";
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Keeps value in step with checked, so getValue on a checked button returns its
        // buttonValue.
        this.value = checked ? buttonValue : "";
    }

    public String getButtonValue() {
        return buttonValue;
    }

    public void populate(HttpServletRequest request) {
        // A request that carries the group's parameter checks only the matching button and
        // unchecks the others. For example, with request mode=b, button "a" becomes unchecked and
        // button "b" checked. Without the parameter, the state is left as it is.
        String v = request.getParameter(name);
        if (v != null) {
            setChecked(buttonValue.equals(v));
        }
    }

    public String getHidden() {
        // Only a checked button writes a hidden field, so an unchecked button contributes nothing
        // when the form is passed on.
        return checked ? hidden(name, buttonValue) : "";
    }

    /** A script expression that is true when this button is checked. */
    public String getJSCheckedExpression() {
        // Relies on f being the form, as inside Form's check function. A lone button has no
        // length, so it is wrapped in an array; a missing element counts as unchecked.
        return "(function(){var e=f['" + escapeJS(name) + "']; if(!e) return false; if(e.length==null) e=[e];"
            + " for(var i=0;i<e.length;i++) if(e[i].value=='" + escapeJS(buttonValue) + "') return e[i].checked;"
            + " return false;})()";
    }

    public String toString() {
        return "<input type=radio name=\"" + escapeHTML(name) + "\" value=\"" + escapeHTML(buttonValue) + "\""
            + (checked ? " checked" : "") + getAttributes() + ">";
    }
}
