/*
 * Renders a single-line text field, or a four-row textarea when the value contains a line break
 * and text areas are allowed, so multi-line values are not flattened.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

/** A text field (or, when allowed and the value has several lines, a text area). */
public class TextInputCtrl extends InputCtrl {
    private int size;
    private boolean textAreaAllowed = true;

    public TextInputCtrl(AustinContext ctx, String name, String value, int size) {
        super(ctx, name, value);
        this.size = size;
    }

    protected TextInputCtrl() {
    }

    public void setTextAreaAllowed(boolean allowed) {
        this.textAreaAllowed = allowed;
    }

    public String toString() {
        // size is used as the input width or as the textarea's column count; in both forms the
        // parameter is name itself.
        if (textAreaAllowed && value.indexOf('\n') >= 0) {
            return "<textarea class=\"form\" name=\"" + escapeHTML(name) + "\" cols=" + size + " rows=4"
                + getAttributes() + ">" + escapeHTML(value) + "</textarea>";
        }
        return "<input type=text class=\"form\" name=\"" + escapeHTML(name) + "\" size=" + size
            + " value=\"" + escapeHTML(value) + "\"" + getAttributes() + ">";
    }
}
