/*
 * A multi-select list box of category spec attributes, rendered by hand as HTML. Each option value
 * is the attribute's flattened form. populate records the submitted values so toString can mark
 * them selected, and getSelectedAttrs turns the submitted values back into attributes.
 */
package trigo_content.controls;

import java.util.ArrayList;
import java.util.List;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.util.StringUtils;
import austin.web.webobjects.controls.InputCtrl;
import trigo_element.common.CategorySpecAttrib;

/** A list box choosing several attributes (values: CategorySpecAttrib.flatten()). */
public class CatalogAttrsCtrl extends InputCtrl {
  private final CategorySpecAttrib[] attrs;
  private final int rows;
  private final List<String> selected = new ArrayList<>();

  public CatalogAttrsCtrl(AustinContext ctx, CategorySpecAttrib[] attrs, String name, int rows, boolean unused) {
    super(ctx, name, "");
    // A null array is treated as empty, so isEmpty and toString still work.
    this.attrs = attrs == null ? new CategorySpecAttrib[0] : attrs;
    // The box shows at least the given rows and, when there are enough attributes, up to 8.
    // Example: rows 3 with 12 attributes gives 8; rows 3 with 5 gives 5; rows 10 gives 10.
    this.rows = Math.max(rows, Math.min(this.attrs.length, 8));
  }

  public boolean isEmpty() {
    return attrs.length == 0;
  }

  public void populate(javax.servlet.http.HttpServletRequest request) {
    // Each populate replaces the earlier choice, and no submitted value leaves nothing selected.
    selected.clear();
    String[] v = request.getParameterValues(getParameterName());
    if (v != null) {
      selected.addAll(java.util.Arrays.asList(v));
    }
  }

  /** The attributes chosen in the list box of that name. */
  public static CategorySpecAttrib[] getSelectedAttrs(AustinContext ctx, FuzaoRequest request, String name) {
    List<CategorySpecAttrib> l = new ArrayList<>();
    String[] v = request.getParameterValues(name);
    if (v != null) {
      for (String s : v) {
        // Values that do not unflatten to an attribute are skipped rather than failing the
        // request.
        CategorySpecAttrib a = CategorySpecAttrib.unflatten(ctx, s);
        if (a != null) {
          l.add(a);
        }
      }
    }
    return l.toArray(new CategorySpecAttrib[0]);
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("<select class=form multiple size=").append(rows).append(" name=\"").append(getParameterName()).append("\">");
    for (CategorySpecAttrib a : attrs) {
      sb.append("<option value=\"").append(a.flatten()).append('"').append(selected.contains(a.flatten()) ? " selected" : "").append('>')
        .append(StringUtils.escapeForHTML(a.getDisplayAttributeName())).append("</option>");
    }
    return sb.append("</select>").toString();
  }
}
