package austin.selectBeans;

/** A step whose form sends its own doit value (getSelectBeanString()). */
public interface ISelectBeanAdapter extends ISelectBean {
    /**
     * Sent as the form's doit unless the manager was given its own doit.
     */
    String getSelectBeanString();
}
