package austin.web.webobjects;

/**
 * A piece of JavaScript attached to a control for one browser event
 * (see InputCtrl.addJSEventHandler(int, JSEventHandler)).
 */
public class JSEventHandler {
    /** Event numbers used with InputCtrl.addJSEventHandler. */
    public static final int ONCLICK = 0;
    public static final int ONDBLCLICK = 1;
    public static final int ONCHANGE = 2;
    /** A value was picked (for compound controls: the pick button); plain controls fire it on change. */
    public static final int ONSELECT = 3;
    public static final int ONBLUR = 4;
    public static final int ONFOCUS = 5;
    public static final int ONKEYUP = 6;

    /**
     * Indexed by the event numbers above, which must stay in step with this array. ONSELECT is
     * written as onchange.
     */
    private static final String[] ATTRIBUTES =
        {"onclick", "ondblclick", "onchange", "onchange", "onblur", "onfocus", "onkeyup"};

    private final String code;

    public JSEventHandler(Object code) {
        // Null becomes empty code; any other object is kept in its string form.
        this.code = code == null ? "" : String.valueOf(code);
    }

    protected JSEventHandler() {
        this("");
    }

    public String getCode() {
        return code;
    }

    /** The HTML attribute an event number is written as. */
    public static String getAttributeName(int event) {
        // An unknown event number falls back to onclick.
        return event >= 0 && event < ATTRIBUTES.length ? ATTRIBUTES[event] : "onclick";
    }

    public String toString() {
        return code;
    }
}
