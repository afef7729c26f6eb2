package trigo_content.controls;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.web.webobjects.Form;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.SelectInputCtrl;
import trigo_content.interfaces.ICatalog;
import trigo_element.common.Node;
import trigo_element.common.Spec;

/** A labelled drop-down choosing one attribute (node id) of a catalog's spec. */
public class AttributeSelectionCtrl {
  private final String label;
  private final SelectInputCtrl ctrl;

  public AttributeSelectionCtrl(AustinContext ctx, String name, ICatalog catalog, Form form, String label, DynamicRuleTypeEnum type, boolean a, boolean b, boolean c) {
    this.label = label;
    java.util.List<Node> nodes = ((Spec) catalog.getSpec()).getNodes();
    String[] labels = new String[nodes.size()];
    String[] values = new String[nodes.size()];
    for (int i = 0; i < labels.length; i++) {
      labels[i] = nodes.get(i).getPath();
      values[i] = nodes.get(i).getId();
    }
    ctrl = new SelectInputCtrl(ctx, name, labels, values);
    ctrl.setSorted(false);
    ctrl.setNoneOptionIncluded(true);
    if (form != null) {
      form.addCtrl(ctrl);
    }
  }

  public AttributeSelectionCtrl(AustinContext ctx, String name, ICatalog catalog, Form form, String label, DynamicRuleTypeEnum type, boolean a, boolean b, boolean c, boolean d) {
    this(ctx, name, catalog, form, label, type, a, b, c);
  }

  /** The drop-down (an InputCtrl). */
  public Object getCtrl() {
    return ctrl;
  }

  public String getJSHandle() {
    return ctrl.getJSHandle();
  }

  /** Event 3 (a value picked) runs the handler when an attribute is chosen. */
  public void addJSEventHandler(int event, JSEventHandler handler) {
    ctrl.addJSEventHandler(event, handler);
  }

  public String toString() {
    return "<b>" + label + ":</b> " + ctrl;
  }

  public void setSelectAttributeGroupType(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setShowButton(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
