package trigo_content.impexp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.util.XMLUtils;
import trigo_content.common.ContentDb;
import trigo_element.common.Node;
import trigo_element.interfaces.IMutableSpec;

/**
 * A spec as an XML document and back. The document:
 * <pre>
 * &lt;spec name="Product Spec" type="PRIMARY" defaultLocale="en_US" localized="false"&gt;
 *   &lt;attribute path="SKU" type="STRING" required="true" maxLength="40" primaryKey="true"/&gt;
 *   &lt;attribute path="Color" type="STRING" required="false"&gt;
 *     &lt;enumeration facet="STRING_ENUMERATION"&gt;Red&lt;/enumeration&gt; ...
 *   &lt;/attribute&gt;
 *   ...
 * &lt;/spec&gt;
 * </pre>
 * An attribute's path is relative to the spec ("Group/Attr" for an attribute of group "Group");
 * its enumeration values (tctg_noa_node_attribute) are listed per facet, in order.
 * toDB creates a new spec (under a new name when one is given) from a document or from the
 * attributes read off an XML schema.
 */
public class SpecBridge implements IBridge {
  static final String ROOT = "spec";
  static final String ATTRIBUTE = "attribute";
  static final String ENUMERATION = "enumeration";

  /** An attribute to create: its path under the spec, BasicTypeEnum db type, rules. */
  static class Attr {
    String path;
    String type = BasicTypeEnum.STRING_ENUM.db;
    boolean required;
    int maxLength;
    boolean primaryKey;
    /** {facet (SchemaFacetEnum db name), value} in order. */
    List<String[]> values = new ArrayList<>();
  }

  private final AustinContext ctx;
  private final IMutableSpec spec;
  private String name;
  private String type;
  private String defaultLocale = "en_US";
  private boolean localized;
  private final List<Attr> attrs = new ArrayList<>();

  /** The bridge of a stored spec (for toXML). */
  public SpecBridge(AustinContext ctx, IMutableSpec spec) {
    this.ctx = ctx;
    this.spec = spec;
  }

  /** The bridge of a spec document (for toDB); a non-empty name or type replaces the document's. */
  SpecBridge(AustinContext ctx, Document doc, String newName, String newType) throws AustinException {
    // The cast picks the name/type/list constructor; a bare null would match both four-argument
    // constructors.
    this(ctx, null, null, (List<Attr>) null);
    Element root = doc.getDocumentElement();
    if (!ROOT.equals(root.getNodeName())) {
      throw new AustinException("The file is not a spec XML document (its top element is '" + root.getNodeName() + "', not '" + ROOT + "').");
    }
    name = root.getAttribute("name");
    // A document without a type gives a primary spec.
    type = root.hasAttribute("type") ? root.getAttribute("type") : SpecTypeEnum.PRIMARY_SPEC_ENUM.db;
    if (root.hasAttribute("defaultLocale")) {
      defaultLocale = root.getAttribute("defaultLocale");
    }
    // Only the exact text "true" counts; "TRUE" or a missing flag reads as false. The same holds
    // for required and primaryKey.
    localized = "true".equals(root.getAttribute("localized"));
    // Matches attribute elements at any depth, in document order.
    NodeList l = root.getElementsByTagName(ATTRIBUTE);
    for (int i = 0; i < l.getLength(); i++) {
      Element e = (Element) l.item(i);
      Attr a = new Attr();
      a.path = e.getAttribute("path");
      if (e.hasAttribute("type")) {
        a.type = e.getAttribute("type");
      }
      a.required = "true".equals(e.getAttribute("required"));
      // maxLength is read with the default 0.
      a.maxLength = austin.util.StringUtils.checkInt(e.getAttribute("maxLength"), 0);
      a.primaryKey = "true".equals(e.getAttribute("primaryKey"));
      NodeList v = e.getElementsByTagName(ENUMERATION);
      for (int j = 0; j < v.getLength(); j++) {
        a.values.add(new String[] {((Element) v.item(j)).getAttribute("facet"), v.item(j).getTextContent()});
      }
      attrs.add(a);
    }
    // Applied last so that a name or type given by the caller replaces the document's.
    rename(newName, newType);
  }

  /** The bridge of attributes read off an XML schema (for toDB). */
  SpecBridge(AustinContext ctx, String name, String type, List<Attr> attrs) {
    this.ctx = ctx;
    this.spec = null;
    this.name = name;
    this.type = type;
    if (attrs != null) {
      this.attrs.addAll(attrs);
    }
  }

  private void rename(String newName, String newType) {
    // A blank name or type keeps the document's.
    if (newName != null && newName.trim().length() > 0) {
      name = newName;
    }
    if (newType != null && newType.trim().length() > 0) {
      type = newType;
    }
  }

  /** The attribute's path under its spec (its stored path without the spec name). */
  public static String relativePath(IMutableSpec spec, Node n) {
    String p = n.getPath();
    String prefix = spec.getName() + "/";
    // E.g. spec "Product", stored path "Product/Dims/Width" gives "Dims/Width"; a path without
    // that prefix gives the bare node name.
    return p != null && p.startsWith(prefix) ? p.substring(prefix.length()) : n.getName();
  }

  /** The spec as a document. */
  public Document toXML() {
    Document doc = XMLUtils.newDocument();
    Element root = doc.createElement(ROOT);
    doc.appendChild(root);
    root.setAttribute("name", spec.getName());
    Object t = spec.getAttributeValue(SpecAttributeEnum.TYPE_ENUM.db);
    // A missing type is written as primary, as the reader also assumes.
    root.setAttribute("type", t == null ? SpecTypeEnum.PRIMARY_SPEC_ENUM.db : t.toString());
    root.setAttribute("defaultLocale", spec.getDefaultLocale());
    root.setAttribute("localized", String.valueOf(spec.isLocalized()));
    // Only a Spec yields its primary key node; for any other spec no attribute is marked as the
    // key.
    Node pk = spec instanceof trigo_element.common.Spec ? ((trigo_element.common.Spec) spec).getPrimaryKeyNode() : null;
    for (Object o : spec.getOrderedAttributeList()) {
      // The ordered list holds node ids as strings.
      Node n = (Node) spec.getINode(Integer.parseInt((String) o));
      Element e = doc.createElement(ATTRIBUTE);
      e.setAttribute("path", relativePath(spec, n));
      e.setAttribute("type", n.getType());
      e.setAttribute("required", String.valueOf(n.isRequired()));
      // A maxLength of 0 is left out; the reader reads a missing one as 0.
      if (n.getMaxLength() > 0) {
        e.setAttribute("maxLength", String.valueOf(n.getMaxLength()));
      }
      if (n.equals(pk)) {
        e.setAttribute("primaryKey", "true");
      }
      // Values come grouped by facet, then by position; toDB numbers them again from 1 in the
      // order they are read.
      for (Object[] v : ContentDb.query(ctx, "SELECT noa_name, noa_value FROM tctg_noa_node_attribute WHERE noa_node_id = ? ORDER BY noa_name, noa_position", n.getNodeId())) {
        Element en = doc.createElement(ENUMERATION);
        en.setAttribute("facet", (String) v[0]);
        en.appendChild(doc.createTextNode((String) v[1]));
        e.appendChild(en);
      }
      root.appendChild(e);
    }
    return doc;
  }

  /** Creates the spec and its attributes; a group named in a path but not listed is added as a grouping attribute. */
  public void toDB() throws AustinException {
    String specName = name == null ? "" : name.trim();
    if (specName.length() == 0) {
      throw new AustinException("The spec has no name. Please enter a Spec Name.");
    }
    if (SpecTypeEnum.getEnumFromDbName(type) == null) {
      throw new AustinException("Unknown spec type '" + type + "'.");
    }
    // Spec names are unique within a company.
    if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_spc_specification WHERE spc_company_id = ? AND spc_name = ?", ctx.getCompanyId(), specName) > 0) {
      throw new AustinException("A spec named '" + specName + "' already exists. Please choose another name.");
    }
    Map<String, Attr> byPath = new LinkedHashMap<>();
    for (Attr a : attrs) {
      String p = a.path == null ? "" : a.path.trim();
      // The limit -1 keeps trailing empty parts, so "", "A/" and "A//B" are all refused.
      for (String part : p.split("/", -1)) {
        if (part.trim().length() == 0) {
          throw new AustinException("An attribute of the spec has an empty name.");
        }
      }
      if (BasicTypeEnum.getEnumByDb(BasicTypeEnum.class, a.type) == null) {
        throw new AustinException("The attribute '" + p + "' has an unknown type '" + a.type + "'.");
      }
      // A path listed after one of its children is refused here too: "Dims/Width" first adds the
      // group "Dims", so a later "Dims" appears twice. A group listed before its children is kept
      // with its own rules.
      if (byPath.containsKey(p)) {
        throw new AustinException("The attribute '" + p + "' appears twice.");
      }
      // Adds each missing ancestor group before the attribute: "A/B/C" adds "A" and "A/B".
      // Insertion order puts groups ahead of their children, and positions follow that order.
      for (int i = p.indexOf('/'); i > 0; i = p.indexOf('/', i + 1)) {
        String g = p.substring(0, i);
        if (!byPath.containsKey(g)) {
          Attr group = new Attr();
          group.path = g;
          group.type = BasicTypeEnum.GROUPING_ENUM.db;
          byPath.put(g, group);
        }
      }
      a.path = p;
      byPath.put(p, a);
    }
    int specId = ContentDb.nextId(ctx);
    // The primary key stays NULL until its node exists and has an id.
    ContentDb.update(ctx, "INSERT INTO tctg_spc_specification (spc_id, spc_company_id, spc_name, spc_type, spc_pk_node_id, spc_default_locale, spc_localized) VALUES (?, ?, ?, ?, NULL, ?, ?)",
        specId, ctx.getCompanyId(), specName, type, defaultLocale, localized ? 1 : 0);
    int pos = 0;
    boolean pkSet = false;
    for (Attr a : byPath.values()) {
      int nodeId = ContentDb.nextId(ctx);
      // The node name is the last path part: "Dims/Width" gives "Width".
      String nodeName = a.path.substring(a.path.lastIndexOf('/') + 1).trim();
      ContentDb.update(ctx, "INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
          nodeId, ctx.getCompanyId(), specId, nodeName, specName + "/" + a.path, a.type, a.required ? 1 : 0, Math.max(0, a.maxLength), ++pos);
      int p = 1;
      for (String[] v : a.values) {
        ContentDb.update(ctx, "INSERT INTO tctg_noa_node_attribute (noa_node_id, noa_company_id, noa_name, noa_value, noa_position) VALUES (?, ?, ?, ?, ?)",
            nodeId, ctx.getCompanyId(), v[0], v[1], p++);
      }
      // Only the first attribute marked as primary key becomes the key; later marks are ignored.
      if (a.primaryKey && !pkSet) {
        pkSet = true;
        ContentDb.update(ctx, "UPDATE tctg_spc_specification SET spc_pk_node_id = ? WHERE spc_id = ?", nodeId, specId);
      }
    }
  }
}
