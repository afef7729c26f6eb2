package austin.selectBeans;

import austin.austinBeans.InputParamsDocBean;
import austin.context.AustinContext;
import austin.web.webobjects.controls.InputCtrl;

import javax.servlet.http.HttpServletRequest;

/**
 * A step asking for a text: not blank and without any of the forbidden characters. The text is
 * kept (getElementValue) and handed to store(); for an input parameters document it is its name.
 */
public class SelectTextFieldBean extends AbstractSelectBean {
    private InputParamsDocBean doc;
    private String label = "Name";
    private String forbidden = "";
    private String value = "";
    private String buttonText;
    private String error = "";

    public SelectTextFieldBean(AustinContext ctx, InputParamsDocBean doc, String label, String forbiddenChars) {
        super(ctx);
        this.doc = doc;
        setLabel(label);
        // A null set of forbidden characters means none is forbidden.
        this.forbidden = forbiddenChars == null ? "" : forbiddenChars;
        if (doc != null && doc.getName() != null) {
            value = String.valueOf(doc.getName());
        }
    }

    protected SelectTextFieldBean(AustinContext ctx, String label, String forbiddenChars, String value) {
        super(ctx);
        setLabel(label);
        this.forbidden = forbiddenChars == null ? "" : forbiddenChars;
        this.value = value == null ? "" : value;
    }

    protected SelectTextFieldBean() {
    }

    protected void setLabel(String label) {
        // A null or empty label keeps the current one ("Name" by default).
        if (label != null && label.length() > 0) {
            this.label = label;
        }
    }

    /** The label; for a document, its type when set (e.g. "Report Name"). */
    public String getLabel() {
        // A document's non-empty type wins over the label; getType() must not be null when doc is
        // set.
        return doc != null && doc.getType().length() > 0 ? doc.getType() : label;
    }

    public String getElementValue() {
        return value;
    }

    /** The text the step starts from (e.g. the edited schedule's name), in place of any text kept from earlier. */
    public void setInitialValue(String v) {
        // null is ignored and keeps the current text.
        if (v != null) {
            value = v;
        }
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public String getSummary() {
        return value;
    }

    public String getInput() {
        // The submit button is added only after setButtonText gave it a text.
        return "<input type=text class=form size=40 name=\"" + getParameterName() + "\" value=\"" + esc(value) + "\">"
            + (buttonText == null ? "" : " <input type=submit class=form value=\"" + esc(buttonText) + "\">");
    }

    public String getError() {
        return error;
    }

    public boolean readRequest(HttpServletRequest request) {
        String v = request.getParameter(getParameterName());
        // A missing parameter counts as empty, and whitespace-only text is blank after the trim.
        v = v == null ? "" : v.trim();
        if (v.length() == 0) {
            error = getLabel() + " is required.";
            return false;
        }
        // Each forbidden character is checked on its own; with "/\", both "a/b" and "a\b" are
        // refused.
        for (int i = 0; i < forbidden.length(); i++) {
            if (v.indexOf(forbidden.charAt(i)) >= 0) {
                error = getLabel() + " may not contain any of these characters: " + forbidden;
                return false;
            }
        }
        // The text is kept and stored only once every check passed. A refused text leaves the
        // previous value in place.
        value = v;
        store(v);
        return true;
    }

    /** Keeps the accepted text in the step's bean. */
    protected void store(String v) {
        if (doc != null) {
            doc.setName(v);
        }
    }

    /**
     * The name is written unescaped; only the value is escaped.
     */
    static String inputHTML(String name, String value) {
        return "<input type=text class=form size=40 name=\"" + name + "\" value=\"" + InputCtrl.escapeHTML(value) + "\">";
    }
}
