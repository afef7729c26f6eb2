package austin.web.webobjects.controls;

import austin.context.AustinContext;

/**
 * A multi-line text editor (a text area) with an optional title above it, e.g. the script
 * editor of the script sandbox.
 */
public class EditorPaneCtrl extends InputCtrl {

    private int rows = 10;
    private int cols = 100;
    private String title = null;

    public EditorPaneCtrl(AustinContext ctx, String name, String value) {
        super(ctx, name, value);
    }

    protected EditorPaneCtrl() {
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** the value as the browser sends it, with plain line ends */
    public String getValue() {
        // Browsers send text-area line ends as CRLF; these become \n.
        return value.replace("\r\n", "\n");
    }

    /** JavaScript that adds the text of the expression exp to the editor's text, on a line of its own */
    public String setValueExp(Object exp) {
        String e = getJSHandle();
        // exp is written into the script twice, so it is evaluated twice. A falsy result such as
        // "" adds nothing. A line break is added first when the text does not already end in one.
        return "if (" + exp + ") { var t = " + e + "; t.value = t.value + (t.value == '' || t.value.charAt(t.value.length - 1) == '\\n' ? '' : '\\n') + " + exp + " + '\\n'; t.focus(); }";
    }

    public String toString() {
        return (title == null ? "" : "<b>" + escapeHTML(title) + "</b><br>")
            + "<textarea class=\"form\" name=\"" + escapeHTML(getParameterName()) + "\" rows=" + rows + " cols=" + cols
            + " wrap=off style=\"font-family: monospace\"" + getAttributes() + ">" + escapeHTML(value) + "</textarea>";
    }
}
