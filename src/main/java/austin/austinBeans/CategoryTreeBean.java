/*
 * Wraps a picked category tree, null until it is set through the constructor or setBean.
 */
package austin.austinBeans;

import trigo_content.interfaces.ICategoryTree;

/** A picked category tree (hierarchy). */
public class CategoryTreeBean implements java.io.Serializable {
    private ICategoryTree bean;

    public CategoryTreeBean() {
    }

    public CategoryTreeBean(ICategoryTree bean) {
        this.bean = bean;
    }

    public ICategoryTree getBean() { return bean; }
    public void setBean(ICategoryTree bean) { this.bean = bean; }
    /**
     * Answers "" while no tree is set, otherwise the tree's own name.
     */
    public String getName() { return bean == null ? "" : bean.getName(); }
}
