package austin.web.webobjects.controls;

import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.validators.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the form controls: a named request parameter with a value, validators checked in the
 * browser by the form's check function, extra HTML attributes and JavaScript event handlers.
 * toString() writes the control's HTML.
 */
public class InputCtrl {
    protected AustinContext ctx;
    protected String name;
    /**
     * Kept non-null by the constructor and setValue.
     */
    protected String value = "";
    protected Form form;
    private final List validators = new ArrayList();
    private final Map properties = new LinkedHashMap();
    private final Map handlers = new LinkedHashMap();

    protected InputCtrl(AustinContext ctx, String name, String value) {
        this.ctx = ctx;
        this.name = name;
        this.value = value == null ? "" : value;
    }

    protected InputCtrl() {
    }

    public String getName() {
        return name;
    }

    /** The request parameter the control's element is sent as. */
    public String getParameterName() {
        return name;
    }

    /** A script expression (inside the form's check function, f = the form) for the current value. */
    public String getJSValueExpression() {
        // Calls the helper written by Form's script, so it only works inside that script. It uses
        // getParameterName(), so a control sent under another parameter (DateInputCtrl's
        // name_date) is read from the right element.
        return "InputCtrl_value(f['" + escapeJS(getParameterName()) + "'])";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public void addValidator(Validator validator) {
        if (validator != null) {
            validators.add(validator);
        }
    }

    /** Checks the value on the server with the same validators; answers the first failure's message or null. */
    public String validate() {
        for (Iterator it = validators.iterator(); it.hasNext();) {
            Validator v = (Validator) it.next();
            if (!v.isValid()) {
                return v.getMessage();
            }
        }
        return null;
    }

    /** An extra attribute written into the control's tag (e.g. "onchange", "class"). */
    public void setProperty(String attribute, String attrValue) {
        // Keys are lower-cased, so "onChange" and "onchange" replace each other. A null attribute
        // throws NullPointerException.
        properties.put(attribute.toLowerCase(), attrValue);
    }

    public void addJSEventHandler(int event, JSEventHandler handler) {
        if (handler == null) {
            return;
        }
        String attr = JSEventHandler.getAttributeName(event);
        String old = (String) handlers.get(attr);
        // Handlers for the same attribute are joined with ";" in the order added. ONCHANGE and
        // ONSELECT both land on onchange.
        handlers.put(attr, old == null ? handler.getCode() : old + ";" + handler.getCode());
    }

    /** A JavaScript expression for the control's element in the page. */
    public String getJSHandle() {
        // Inside a named form, the element is found by form and parameter name; otherwise the
        // first element on the page with that name is used.
        if (form != null && form.getName() != null) {
            return "document.forms['" + escapeJS(form.getName()) + "']['" + escapeJS(getParameterName()) + "']";
        }
        return "document.getElementsByName('" + escapeJS(getParameterName()) + "')[0]";
    }

    /** Reads the control's value from the request when the request carries its parameter. */
    public void populate(HttpServletRequest request) {
        // Reads name, not getParameterName(); a control with a different parameter overrides this
        // method.
        String v = request.getParameter(name);
        if (v != null) {
            setValue(v);
        }
    }

    /** Hidden field(s) carrying the current value. */
    public String getHidden() {
        return hidden(name, value);
    }

    /** Script statements (inside the form's check function, with f = the form) adding failures to s. */
    public String getJSValidationCode() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = validators.iterator(); it.hasNext();) {
            sb.append(((Validator) it.next()).getJSCode());
        }
        return sb.toString();
    }

    /** The extra attributes and event handlers, each with a leading space. */
    protected String getAttributes() {
        StringBuffer sb = new StringBuffer();
        // A property and the handlers for the same attribute are merged as property;handlers, so
        // neither replaces the other. Properties come first, in insertion order.
        Map all = new LinkedHashMap(properties);
        for (Iterator it = handlers.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String old = (String) all.get(e.getKey());
            all.put(e.getKey(), old == null ? e.getValue() : old + ";" + e.getValue());
        }
        for (Iterator it = all.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Only values are escaped; attribute names are written as given.
            sb.append(' ').append(e.getKey()).append("=\"").append(escapeHTML((String) e.getValue())).append('"');
        }
        return sb.toString();
    }

    protected boolean hasProperty(String attribute) {
        // Looked up as given, while stored keys are lower case, so callers pass lower-case names.
        return properties.containsKey(attribute);
    }

    /** Written as a plain text field unless a subclass says otherwise. */
    public String toString() {
        return "<input type=text class=\"form\" name=\"" + escapeHTML(getParameterName()) + "\" value=\""
            + escapeHTML(value) + "\"" + getAttributes() + ">";
    }

    public static String hidden(String name, String value) {
        return "<input type=hidden name=\"" + escapeHTML(name) + "\" value=\"" + escapeHTML(value) + "\">";
    }

    public static String escapeHTML(String s) {
        return StringUtils.escapeForHTML(s);
    }

    /**
     * For text inside quoted script strings, e.g. a'b becomes a\'b. Carriage returns are dropped,
     * and < becomes \x3c so a value containing "</script>" cannot end a script block. Null gives
     * "".
     */
    public static String escapeJS(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': break;
                case '<': sb.append("\\x3c"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
