package austin.selectBeans;

import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.CtgViewBean;
import austin.context.AustinContext;
import trigo_element.interfaces.IContainer;

/** A step choosing one of a category tree's views, kept in a CtgViewBean. */
public class SelectCtrView extends SelectCtgView {
  private CategoryTreeBean tree;

  public SelectCtrView(AustinContext ctx, CtgViewBean bean, CategoryTreeBean tree) {
    super(ctx, bean, null);
    this.tree = tree;
  }

  protected SelectCtrView() {
  }

  protected IContainer container() {
    return (IContainer) tree.getBean();
  }
}
