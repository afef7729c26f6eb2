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
  private boolean showButton;
  private int attributeGroupType = -1;
  private JSEventHandler handler;

  public AttributeSelectionCtrl(AustinContext ctx, String name, ICatalog catalog, Form form, String label, DynamicRuleTypeEnum type, boolean a, boolean b, boolean c) {
    this.label = label;
    java.util.List<Node> nodes = ((Spec) catalog.getSpec()).getNodes();
    String[] labels = new String[nodes.size()];
    String[] values = new String[nodes.size()];
    // Label: the node path; value: the node id. Unsorted, so the spec's own node order is kept.
    for (int i = 0; i < labels.length; i++) {
      labels[i] = nodes.get(i).getPath();
      values[i] = nodes.get(i).getId();
    }
    ctrl = new SelectInputCtrl(ctx, name, labels, values);
    ctrl.setSorted(false);
    // The none option lets the form leave the attribute unchosen.
    ctrl.setNoneOptionIncluded(true);
    // Without a form the caller has to add the control itself.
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
    // Only the last event 3 handler is kept for the Add button; earlier ones stay on the
    // drop-down.
    if (event == 3) {
      this.handler = handler;
    }
  }

  public String toString() {
    // The button appears only with setShowButton(true) and an event 3 handler. Double quotes
    // become &quot; so the code cannot end the onclick attribute early.
    return "<b>" + label + ":</b> " + ctrl
        + (showButton && handler != null ? " <input type=button class=form value=\"Add\" onclick=\"" + handler.getCode().replace("\"", "&quot;") + "\">" : "");
  }

  /** With true, an Add button next to the drop-down runs the event 3 handler too. */
  public void setShowButton(boolean b) {
    showButton = b;
  }

  /** The attribute group type (AttributeGroupTypeEnum number) the attributes are chosen from; the drop-down lists the spec's attributes whatever it is. */
  public void setSelectAttributeGroupType(int type) {
    attributeGroupType = type;
  }
}
