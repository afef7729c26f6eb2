/*
 * Builds the attributes offered in the last step: the nodes of the chosen catalog's spec plus
 * those of the chosen hierarchy's spec, narrowed to the collection that
 * SelectCtgRelatedAttributeGroup saved in the session. getInput and readRequest each rebuild this
 * list. A sent value is accepted only when it equals one offered entry's flatten() string.
 * readRequest stores nothing; it only checks the value.
 */
package austin.selectBeans;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import trigo_element.common.AttrGroup;
import trigo_element.common.CategorySpecAttrib;
import trigo_element.common.Node;
import trigo_element.common.Spec;

/**
 * The last step: an attribute of the chosen catalog's spec or hierarchy's spec (within the chosen
 * attribute collection, if any), sent as sel_attr_csa (CategorySpecAttrib.flatten()).
 */
public class SelectCtgRelatedAttr extends AbstractSelectBean {
  private final CatalogBean catalog;
  private final CategoryTreeBean tree;

  public SelectCtgRelatedAttr(AustinContext ctx, CatalogBean catalog, CategoryTreeBean tree, SpecBean spec, Object securityObject) {
    super(ctx);
    this.catalog = catalog;
    this.tree = tree;
  }

  /**
   * A fixed name instead of select_bean_N, so the value is sent as sel_attr_csa whatever the
   * step's position.
   */
  public String getParameterName() {
    return "sel_attr_csa";
  }

  private List<CategorySpecAttrib> offered() {
    List<CategorySpecAttrib> l = new ArrayList<>();
    // With no catalog chosen nothing is offered, so readRequest refuses every value.
    if (catalog.getBean() == null) {
      return l;
    }
    int group = SelectCtgRelatedAttributeGroup.getChosen(ctx);
    // -1 means no collection is chosen (or All attributes), so no node is filtered out.
    List<Integer> inGroup = group == -1 ? null : AttrGroup.getNodeIds(ctx, group);
    List<Node> nodes = new ArrayList<>(((Spec) catalog.getBean().getSpec()).getNodes());
    if (tree.getBean() != null && tree.getBean().getSpec() != null) {
      nodes.addAll(((Spec) tree.getBean().getSpec()).getNodes());
    }
    for (Node n : nodes) {
      // A node also passes when its whole spec is linked to the group in tctg_ags_attr_group_spec;
      // this runs one count query per node whenever a group is chosen.
      boolean dynamic = group != -1 && trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_ags_attr_group_spec WHERE ags_atg_id = ? AND ags_spec_id = ?", group, n.getSpecId()) > 0;
      if (inGroup == null || inGroup.contains(n.getNodeId()) || dynamic) {
        // Every entry carries the catalog's id, including nodes that come from the hierarchy's
        // spec.
        l.add(new CategorySpecAttrib(catalog.getBean().getId(), n));
      }
    }
    return l;
  }

  public String getLabel() {
    return "Attribute";
  }

  public String getSummary() {
    return "";
  }

  public String getInput() {
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + getParameterName() + "\">");
    for (CategorySpecAttrib a : offered()) {
      sb.append("<option value=\"").append(esc(a.flatten())).append("\">").append(esc(a.getDisplayAttributeName())).append("</option>");
    }
    return sb.append("</select>").toString();
  }

  public boolean readRequest(HttpServletRequest request) {
    for (CategorySpecAttrib a : offered()) {
      if (a.flatten().equals(request.getParameter(getParameterName()))) {
        return true;
      }
    }
    return false;
  }

  public String getError() {
    return "Choose an attribute.";
  }
}
