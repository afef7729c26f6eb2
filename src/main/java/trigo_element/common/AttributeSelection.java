package trigo_element.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import austin.context.AustinContext;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.util.XMLUtils;

/**
 * A search for spec attributes (or, with specOnly, for specs) of the context's company, given as
 * XML: &lt;attributeSelection type="dynamic" specOnly="false"&gt;&lt;specType&gt;PRIMARY&lt;/specType&gt;...
 * &lt;specName&gt;text&lt;/specName&gt;&lt;nodeName&gt;text&lt;/nodeName&gt;&lt;/attributeSelection&gt;;
 * every part is optional: no specType means every type, a name matches when it contains the text
 * (case ignored). The texts are bound as the connection's variables @as_spec_name and @as_node_name
 * (set with parameters), which the query strings read.
 */
public class AttributeSelection {
  private final AustinContext ctx;
  private final boolean specOnly;
  private final List<String> specTypes = new ArrayList<>();

  public AttributeSelection(AustinContext ctx, String xml) throws AustinException {
    this.ctx = ctx;
    Element root = XMLUtils.read(new StringReader(xml == null ? "" : xml), false, false).getDocumentElement();
    // specOnly is set only by "true" in any case. A missing attribute reads as empty, so it is
    // false.
    specOnly = "true".equalsIgnoreCase(root.getAttribute("specOnly"));
    NodeList types = root.getElementsByTagName("specType");
    for (int i = 0; i < types.getLength(); i++) {
      // An unknown type throws rather than being skipped, so a misspelled type never widens the
      // search to every type.
      SpecTypeEnum t = SpecTypeEnum.getEnumFromDbName(types.item(i).getTextContent().trim());
      if (t == null) {
        throw new AustinException("Unknown spec type: " + types.item(i).getTextContent().trim());
      }
      // Only enum db names reach this list, which specConditions writes into the SQL text.
      specTypes.add(t.db);
    }
    // Both variables are set even when empty, so a value left on the connection by an earlier
    // search is replaced by null.
    bind("@as_spec_name", text(root, "specName"));
    bind("@as_node_name", text(root, "nodeName"));
  }

  private static String text(Element root, String tag) {
    NodeList l = root.getElementsByTagName(tag);
    String s = l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    // " Color " becomes "%COLOR%", and blank or missing text becomes null (no condition). A % or _
    // in the text still acts as a LIKE wildcard.
    return s.length() == 0 ? null : "%" + s.toUpperCase() + "%";
  }

  private void bind(String variable, String value) {
    // The CAST keeps the variable a VARCHAR also when the value is null.
    ctx.getDBContext().executeUpdate("SET " + variable + " = CAST(? AS VARCHAR)", value);
  }

  public boolean isSpecOnly() {
    return specOnly;
  }

  /** The conditions on spc (company, types, name). */
  private String specConditions() {
    StringBuilder b = new StringBuilder(" WHERE spc_company_id = " + ctx.getCompanyId());
    if (!specTypes.isEmpty()) {
      b.append(" AND spc_type IN ('").append(String.join("', '", specTypes)).append("')");
    }
    // Always present: it matches every spec when @as_spec_name is null.
    return b.append(" AND (@as_spec_name IS NULL OR UPPER(spc_name) LIKE @as_spec_name)").toString();
  }

  /**
   * The matching attributes with the given select list over spc, nod (nod_id, nod_spec_id,
   * nod_name, noh_order: the position in the spec) and noa_localized.noa_value ('yes' for a
   * localized attribute: none are here); currentOnly: the current version only (the only one kept).
   */
  public String getNodesQueryStr(String columns, boolean currentOnly) {
    // The string ends in a condition, so callers may append further AND terms or an ORDER BY.
    return "SELECT " + columns + " FROM spc JOIN (SELECT nod_id, nod_spec_id, nod_name, nod_position noh_order FROM tctg_nod_node WHERE nod_next_version_id = 999999999) nod"
        + " ON nod_spec_id = spc_id CROSS JOIN (SELECT 'no' noa_value FROM DUAL) noa_localized" + specConditions()
        + " AND (@as_node_name IS NULL OR UPPER(nod_name) LIKE @as_node_name)";
  }

  /** The matching specs: spc_name, spc_id by name. */
  public String getSpecsQueryStr() {
    return "SELECT spc_name, spc_id FROM spc" + specConditions() + " ORDER BY UPPER(spc_name), spc_id";
  }

  /** [spec id, node id] of the matching attributes. */
  List<int[]> getNodes() {
    List<int[]> l = new ArrayList<>();
    // Sorted by spec name (case ignored), spec id, then position. AttrGroup.add's first match is
    // therefore the first attribute of the first spec by name.
    for (String[] r : ctx.getDBContext().executeQuery(getNodesQueryStr("spc_id, nod_id", true) + " ORDER BY UPPER(spc_name), spc_id, noh_order")) {
      l.add(new int[] {Integer.parseInt(r[0]), Integer.parseInt(r[1])});
    }
    return l;
  }

  /** The ids of the matching specs. */
  List<Integer> getSpecIds() {
    List<Integer> l = new ArrayList<>();
    for (String[] r : ctx.getDBContext().executeQuery(getSpecsQueryStr())) {
      // r[1] is spc_id, the second column.
      l.add(Integer.valueOf(r[1]));
    }
    return l;
  }
}
