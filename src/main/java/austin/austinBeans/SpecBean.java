/*
 * Serializable holder of one ISpec, set by the constructor or by setBean; it starts as null and,
 * unlike the other beans, stores a null unchanged.
 */
package austin.austinBeans;

import trigo_element.interfaces.ISpec;

/** A picked spec. */
public class SpecBean implements java.io.Serializable {
    private ISpec bean;

    public SpecBean() {
    }

    public SpecBean(ISpec bean) {
        this.bean = bean;
    }

    public ISpec getBean() { return bean; }
    public void setBean(ISpec bean) { this.bean = bean; }
}
