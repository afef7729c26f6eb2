/*
 * Keeps a picked security object type inside a Bean that is never null: its id, its name and the
 * type row itself.
 */
package austin.austinBeans;

import austin.gendb.GenSecObtObjectType;

/** A picked security object type (catalog, hierarchy, ...). */
public class ObjectTypeBean implements java.io.Serializable {
    private Bean bean = new Bean();

    public ObjectTypeBean() {
    }

    public Bean getBean() { return bean; }

    /**
     * A null type resets to an empty Bean (id -1, name "").
     */
    public void setBean(GenSecObtObjectType type) {
        bean = type == null ? new Bean() : new Bean(type.getId(), type.getName(), type);
    }

    public void setBean(Bean bean) {
        this.bean = bean == null ? new Bean() : bean;
    }

    public String getName() { return bean.getName(); }
}
