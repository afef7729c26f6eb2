package austin.selectBeans;

import austin.context.AustinContext;
import austin.web.webobjects.controls.InputCtrl;

import javax.servlet.http.HttpServletRequest;

/**
 * A step of a SelectBeanManager: asks for one value (getInput), reads it from the request when its
 * form is sent (readRequest, which stores it in the austinBeans holder the page keeps in the
 * session) and then shows it as a summary. Its form sends doit = getSelectBeanString().
 */
public abstract class AbstractSelectBean implements ISelectBeanAdapter {
    protected AustinContext ctx;
    /**
     * Stays 0 until the manager calls setIndex, so the parameter name is only right after the
     * manager is built.
     */
    private int index;

    protected AbstractSelectBean(AustinContext ctx) {
        this.ctx = ctx;
    }

    protected AbstractSelectBean() {
    }

    /** Called by the manager with the step's position (0 based). */
    void setIndex(int index) {
        this.index = index;
    }

    /** The request parameter this step's value is sent as. */
    public String getParameterName() {
        return "select_bean_" + index;
    }

    /**
     * Same string as the default parameter name. A subclass that overrides getParameterName
     * (SelectCtgRelatedAttr) still sends this value as doit.
     */
    public String getSelectBeanString() {
        return "select_bean_" + index;
    }

    /** The step's label ("Role", "Catalog", ...). */
    public abstract String getLabel();

    /** The chosen value as shown once chosen. */
    public abstract String getSummary();

    /** The HTML asking for the value (named getParameterName()). */
    public abstract String getInput();

    /** Stores the value the request carries; answers whether a valid value was chosen. */
    public abstract boolean readRequest(HttpServletRequest request);

    /** An error to show when readRequest refused the value, or "". */
    public String getError() {
        return "";
    }

    /**
     * The manager escapes labels, summaries and errors with this, and steps escape option text
     * with it too.
     */
    protected static String esc(String s) {
        return InputCtrl.escapeHTML(s);
    }
}
