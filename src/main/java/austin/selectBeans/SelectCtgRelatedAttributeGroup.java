/*
 * Offers the company's attribute collections of the configured type that hold attributes of the
 * chosen catalog's spec or hierarchy's spec, plus a first entry -1 for all attributes. groups()
 * rebuilds this map from the database on each call, so getInput, getSummary and readRequest each
 * see the current list. The accepted id is saved in the session under SESSION_KEY, where
 * SelectCtgRelatedAttr reads it through getChosen. Until this step is answered, getChosen gives -1
 * or the choice saved on an earlier pass.
 */
package austin.selectBeans;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import trigo_content.common.ContentDb;

/**
 * A step choosing an attribute collection (of the given AttributeGroupTypeEnum number) holding
 * attributes of the chosen catalog's or hierarchy's spec, or all their attributes (-1); the
 * choice is kept in the session for the attribute step (SelectCtgRelatedAttr).
 */
public class SelectCtgRelatedAttributeGroup extends AbstractSelectBean {
  static final String SESSION_KEY = "SelectCtgRelatedAttributeGroup.group";
  private final CatalogBean catalog;
  private final CategoryTreeBean tree;
  private final AttributeGroupTypeEnum type;

  public SelectCtgRelatedAttributeGroup(AustinContext ctx, CatalogBean catalog, CategoryTreeBean tree, SpecBean spec, Object securityObject, int groupType) {
    super(ctx);
    this.catalog = catalog;
    this.tree = tree;
    AttributeGroupTypeEnum t = (AttributeGroupTypeEnum) austin.enum_.Enum.getEnumByNum(AttributeGroupTypeEnum.class, groupType);
    // An unknown type number falls back to GENERAL_ENUM instead of failing.
    this.type = t == null ? AttributeGroupTypeEnum.GENERAL_ENUM : t;
  }

  /** The chosen group's id, -1 for all attributes. */
  static int getChosen(AustinContext ctx) {
    Object o = ctx.getSessionContext().getFromSession(SESSION_KEY);
    // With nothing saved yet the result is -1, all attributes; a saved id stays until another is
    // accepted.
    return o == null ? -1 : (Integer) o;
  }

  /** id -> name of the groups offered. */
  private Map<Integer, String> groups() {
    Map<Integer, String> m = new LinkedHashMap<>();
    // Put in first, so the LinkedHashMap lists it at the top; it is always offered, even with no
    // catalog or hierarchy.
    m.put(-1, "All attributes");
    // -1 when no catalog is chosen; like ctrSpec it fills its place in the IN list below.
    int ctgSpec = catalog.getBean() == null ? -1 : ContentDb.toInt(ContentDb.one(ctx, "SELECT ctg_spec_id FROM tctg_ctg_catalog WHERE ctg_id = ?", catalog.getBean().getId())[0]);
    int ctrSpec = -1;
    if (tree.getBean() != null && tree.getBean().getSpec() != null) {
      ctrSpec = ((trigo_element.common.Spec) tree.getBean().getSpec()).getId();
    }
    // DISTINCT keeps a group linked to both specs from showing twice; the rows come ordered by
    // name for the drop-down.
    for (Object[] r : ContentDb.query(ctx, "SELECT DISTINCT atg_id, atg_name FROM tctg_atg_attr_group JOIN agn ON agn_attr_group_id = atg_id"
        + " WHERE atg_company_id = ? AND atg_type = ? AND agn_spec_id IN (?, ?) ORDER BY atg_name", ctx.getCompanyId(), type.db, ctgSpec, ctrSpec)) {
      m.put(ContentDb.toInt(r[0]), (String) r[1]);
    }
    return m;
  }

  public String getLabel() {
    return "Attribute Collection";
  }

  public String getSummary() {
    String n = groups().get(getChosen(ctx));
    // A saved id that is not among the current groups is shown as All attributes.
    return n == null ? "All attributes" : n;
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (Map.Entry<Integer, String> e : groups().entrySet()) {
      // The Integer key is unboxed against the int from getChosen, so the ids are compared by
      // value.
      sb.append("<option value=\"").append(e.getKey()).append('"').append(e.getKey() == getChosen(ctx) ? " selected" : "")
        .append('>').append(esc(e.getValue())).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (Integer id : groups().keySet()) {
      // Only ids of the current map are saved; any other value refuses the step and leaves the
      // session's earlier choice.
      if (String.valueOf(id).equals(request.getParameter(getParameterName()))) {
        ctx.getSessionContext().saveIntoSession(SESSION_KEY, id);
        return true;
      }
    }
    return false;
  }
}
