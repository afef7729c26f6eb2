package trigo_content.controls;

import austin.context.AustinContext;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.jspTools.UtilBean;

/** A drop-down of the company's (and system-wide) specs of a type, by name, the given spec id chosen. */
public class SpecsCtrl {
  private final AustinContext ctx;
  private final String name;
  private final String selected;
  private final SpecTypeEnum type;
  private final boolean anyChoice;

  /** With a first choice Any (value -1). */
  public SpecsCtrl(AustinContext ctx, String name, String selected, SpecTypeEnum type) {
    this(ctx, name, selected, type, true);
  }

  /** anyChoice: whether the first choice Any (value -1) is offered. */
  public SpecsCtrl(AustinContext ctx, String name, String selected, SpecTypeEnum type, boolean anyChoice) {
    this.ctx = ctx;
    this.name = name;
    this.selected = selected;
    this.type = type;
    this.anyChoice = anyChoice;
  }

  /**
   * The specs are queried on every call to toString.
   */
  public String toString() {
    String[][] specs = austin.db.QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, type.db);
    // With Any in slot 0 the specs move down by one: 3 specs give 4 choices.
    int first = anyChoice ? 1 : 0;
    String[] values = new String[specs.length + first];
    String[] labels = new String[specs.length + first];
    if (anyChoice) {
      values[0] = "-1";
      labels[0] = "Any";
    }
    for (int i = 0; i < specs.length; i++) {
      // Each row holds the spec id first, then its name.
      values[i + first] = specs[i][0];
      labels[i + first] = specs[i][1];
    }
    return UtilBean.dropDown(ctx, name, values, labels, selected, null);
  }
}
