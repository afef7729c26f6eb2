package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

/** A check of one control's value, run in the browser by the form's check function and on the server by isValid(). */
public abstract class Validator {
    protected final InputCtrl ctrl;
    protected final String message;

    protected Validator(InputCtrl ctrl, String message) {
        this.ctrl = ctrl;
        // A null message becomes "", so getJSCode never writes the word null into the page.
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    public InputCtrl getCtrl() {
        return ctrl;
    }

    /** Whether the control's current value passes. */
    public abstract boolean isValid();

    /** A script expression, true when the value in the page passes. */
    public abstract String getJSCondition();

    /** Statements adding the message to the error string s when the value fails. */
    public String getJSCode() {
        // The message is escaped for a script string literal. Each failing check appends "-
        // message" and a newline to s, so errors collect in the order the checks run.
        return "    if (!(" + getJSCondition() + ")) s += \"- " + InputCtrl.escapeJS(message) + "\\n\";\n";
    }
}
