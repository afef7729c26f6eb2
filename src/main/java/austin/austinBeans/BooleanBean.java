package austin.austinBeans;

/** A picked yes/no answer: its name is "true" or "false". */
public class BooleanBean extends StringBean {
    public BooleanBean() {
    }

    public boolean getValue() {
        // "true", "on" or "yes" in any case is true. Anything else, including "", is false.
        return "true".equalsIgnoreCase(getName()) || "on".equalsIgnoreCase(getName()) || "yes".equalsIgnoreCase(getName());
    }
}
