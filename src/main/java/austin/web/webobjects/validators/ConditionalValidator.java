/*
 * Applies a wrapped validator only while a radio button is checked, on the server through isValid
 * and in the browser through getJSCondition; the control and message come from the wrapped
 * validator.
 */
package austin.web.webobjects.validators;

import austin.web.webobjects.controls.RadioInputCtrl;

/** Applies another validator only while a radio button is checked. */
public class ConditionalValidator extends Validator {
    private final RadioInputCtrl condition;
    private final Validator inner;

    public ConditionalValidator(RadioInputCtrl condition, Validator inner) {
        super(inner.getCtrl(), inner.getMessage());
        this.condition = condition;
        this.inner = inner;
    }

    public boolean isValid() {
        // While the button is unchecked, the result is valid and the inner check does not run.
        return !condition.isChecked() || inner.isValid();
    }

    public String getJSCondition() {
        return "!" + condition.getJSCheckedExpression() + " || (" + inner.getJSCondition() + ")";
    }
}
