/*
 * Passes when the value holds a non-whitespace character: on the server through trim(), and in the
 * page by stripping leading and trailing whitespace and comparing with ''.
 */
package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

/** The control must have a value that is not blank. */
public class RequiredValidator extends Validator {

    public RequiredValidator(InputCtrl ctrl, String message) {
        super(ctrl, message);
    }

    public boolean isValid() {
        return ctrl.getValue() != null && ctrl.getValue().trim().length() > 0;
    }

    public String getJSCondition() {
        return "String(" + ctrl.getJSValueExpression() + ").replace(/^\\s+|\\s+$/g, '') != ''";
    }
}
