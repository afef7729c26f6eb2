package austin.selectBeans;

import austin.austinBeans.StringBean;
import austin.context.AustinContext;

/** A step asking for a text kept as the name of a StringBean (its type, when set, is the label). */
public class SelectStringBean extends SelectTextFieldBean implements ISelectBeanAdapter {
    private StringBean bean;

    public SelectStringBean(AustinContext ctx, StringBean bean, String forbiddenChars) {
        // The label is "Name" when there is no bean or its type is empty, and the starting text is
        // the bean's name.
        super(ctx, bean == null || bean.getType().length() == 0 ? "Name" : bean.getType(), forbiddenChars,
            bean == null ? "" : bean.getName());
        this.bean = bean;
    }

    protected SelectStringBean() {
    }

    public String getSelectBeanString() {
        return super.getSelectBeanString();
    }

    /**
     * With no bean, the accepted text is kept only as the step's value.
     */
    protected void store(String v) {
        if (bean != null) {
            bean.setName(v);
        }
    }
}
