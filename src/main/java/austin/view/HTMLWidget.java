package austin.view;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.web.webobjects.controls.SelectInputCtrl;

/** Input widgets of the search screens. */
public class HTMLWidget {
  protected HTMLWidget() {
  }

  /** A drop-down of the search predicates of a value type (SearchPredicateEnum db values), one selected. */
  public static SelectInputCtrl getPredicateWidgetForType(AustinContext ctx, BasicTypeEnum type, String name, String selected, boolean unused) {
    SearchPredicateEnum[] p = SearchPredicateEnum.forType(type);
    String[] labels = new String[p.length];
    String[] values = new String[p.length];
    for (int i = 0; i < p.length; i++) {
      labels[i] = p[i].toString(ctx);
      values[i] = p[i].db;
    }
    SelectInputCtrl c = new SelectInputCtrl(ctx, name, labels, values);
    // Keeps the order forType returns rather than sorting by label.
    c.setSorted(false);
    // With a null or empty selected value the control keeps its own default selection. Values are
    // db codes; labels are localized through ctx.
    if (selected != null && selected.length() > 0) {
      c.setValue(selected);
    }
    return c;
  }
}
