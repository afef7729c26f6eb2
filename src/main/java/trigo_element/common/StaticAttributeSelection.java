/*
 * Parses an attribute selection into an ordered list of spec and node id pairs. Each listed node
 * is checked against the database in turn, and the first unknown one aborts with an exception.
 */
package trigo_element.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.util.XMLUtils;
import trigo_content.common.ContentDb;

/**
 * Attributes chosen one by one, given as XML: &lt;attributeSelection type="static"&gt;&lt;spec id="1001"&gt;
 * &lt;node id="1011"/&gt;&lt;/spec&gt;&lt;/attributeSelection&gt;; a spec element without node elements stands
 * for all the spec's attributes. Only attributes of the context's company's specs are kept.
 */
public class StaticAttributeSelection {
  private final List<SpecNodeId> nodes = new ArrayList<>();

  public StaticAttributeSelection(AustinContext ctx, String xml) throws AustinException {
    // Null XML is read as empty text.
    Element root = XMLUtils.read(new StringReader(xml == null ? "" : xml), false, false).getDocumentElement();
    // Matches spec elements at any depth, in document order.
    NodeList specs = root.getElementsByTagName("spec");
    for (int i = 0; i < specs.getLength(); i++) {
      Element spec = (Element) specs.item(i);
      int specId = toId(spec.getAttribute("id"));
      NodeList ns = spec.getElementsByTagName("node");
      List<Integer> ids = new ArrayList<>();
      if (ns.getLength() == 0) {
        // With no nodes listed, the spec's latest nodes are taken in position order; for a spec of
        // another company the query finds none, so nothing is added.
        ids = ContentDb.ints(ctx, "SELECT nod_id FROM tctg_nod_node WHERE nod_spec_id = ? AND nod_company_id = ? AND nod_next_version_id = ? ORDER BY nod_position, nod_id",
            specId, ctx.getCompanyId(), ContentDb.LATEST);
      }
      for (int j = 0; j < ns.getLength(); j++) {
        int nodeId = toId(((Element) ns.item(j)).getAttribute("id"));
        // Counts rows for this id in this spec and company, so a node belonging to another spec
        // fails.
        if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_nod_node WHERE nod_id = ? AND nod_spec_id = ? AND nod_company_id = ?", nodeId, specId, ctx.getCompanyId()) == 0) {
          throw new AustinException("Spec " + specId + " has no attribute " + nodeId + ".");
        }
        ids.add(nodeId);
      }
      for (Integer id : ids) {
        nodes.add(new SpecNodeId(specId, id));
      }
    }
  }

  private static int toId(String s) throws AustinException {
    // Only digits after trimming pass, so "-1", "" and "12a" are rejected.
    if (s == null || !s.trim().matches("\\d+")) {
      throw new AustinException("Not an id: " + s);
    }
    return Integer.parseInt(s.trim());
  }

  /** The chosen attributes in order. */
  List<SpecNodeId> getNodes() {
    // Returns the list itself, not a copy.
    return nodes;
  }

  /** The first chosen attribute ((-1, -1) when none). */
  public SpecNodeId getFirstSpecNodeAdded() {
    // Gives the sentinel pair rather than null when nothing was chosen.
    return nodes.isEmpty() ? new SpecNodeId(-1, -1) : nodes.get(0);
  }
}
