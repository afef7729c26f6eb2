package trigo_content.impexp.xml_schema.impl.trigo;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import austin.enum_.gen.BasicTypeEnum;
import austin.util.XMLUtils;
import trigo_element.common.Node;
import trigo_element.common.Spec;
import trigo_element.interfaces.IMutableSpec;

/**
 * The XML schema of a spec: one top-level element named after the spec whose content is a
 * sequence of one element per attribute (a grouping attribute holds its own sequence). A
 * required attribute has minOccurs 1, others 0; a string's maximum length is a maxLength facet.
 * Names are made valid XML names (other characters become '_').
 */
public class CreateXMLSchema {
  public static final String XS = "http://www.w3.org/2001/XMLSchema";

  protected CreateXMLSchema() {
  }

  /** The schema's text; with withKey the spec's primary-key attribute is declared as the element's xs:key. */
  public static String createXMLSchema(IMutableSpec spec, boolean withKey) {
    Document doc = XMLUtils.newDocument();
    Element schema = doc.createElementNS(XS, "xs:schema");
    schema.setAttribute("elementFormDefault", "qualified");
    doc.appendChild(schema);
    Element top = doc.createElementNS(XS, "xs:element");
    top.setAttribute("name", xmlName(spec.getName()));
    schema.appendChild(top);

    // the element of each attribute path, with the sequence its children go to
    Map<String, Element> sequences = new LinkedHashMap<>();
    // The root path "" holds the top element's sequence. Attributes whose parent path has no
    // sequence land here.
    sequences.put("", sequence(doc, top));
    String pkPath = null;
    Node pk = spec instanceof Spec ? ((Spec) spec).getPrimaryKeyNode() : null;
    // Order matters. A grouping's sequence is registered only when its element is made, so a child
    // listed before its grouping falls back to the top sequence.
    for (Object o : spec.getOrderedAttributeList()) {
      // The list holds node ids as strings. A non-numeric entry makes parseInt throw
      // NumberFormatException.
      Node n = (Node) spec.getINode(Integer.parseInt((String) o));
      String path = trigo_content.impexp.SpecBridge.relativePath(spec, n);
      // For example, the path "a/b/c" has parent "a/b", and a path without '/' has parent "".
      int slash = path.lastIndexOf('/');
      String parent = slash < 0 ? "" : path.substring(0, slash);
      Element seq = sequences.get(parent);
      if (seq == null) {
        seq = sequences.get("");
      }
      Element e = doc.createElementNS(XS, "xs:element");
      e.setAttribute("name", xmlName(n.getName()));
      e.setAttribute("minOccurs", n.isRequired() ? "1" : "0");
      seq.appendChild(e);
      // A grouping gets a complexType with its own sequence and no type attribute. Its children
      // are found later by its path.
      if (BasicTypeEnum.GROUPING_ENUM.db.equals(n.getType())) {
        sequences.put(path, sequence(doc, e));
      } else if (n.getMaxLength() > 0 && xsType(n.getType()).equals("xs:string")) {
        Element st = doc.createElementNS(XS, "xs:simpleType");
        Element r = doc.createElementNS(XS, "xs:restriction");
        r.setAttribute("base", "xs:string");
        Element ml = doc.createElementNS(XS, "xs:maxLength");
        ml.setAttribute("value", String.valueOf(n.getMaxLength()));
        r.appendChild(ml);
        st.appendChild(r);
        e.appendChild(st);
      } else {
        e.setAttribute("type", xsType(n.getType()));
      }
      // pk is null when spec is not a Spec. Then pkPath stays null and no xs:key is written.
      if (n.equals(pk)) {
        pkPath = path;
      }
    }
    if (withKey && pkPath != null) {
      Element key = doc.createElementNS(XS, "xs:key");
      key.setAttribute("name", xmlName(spec.getName()) + "_key");
      Element sel = doc.createElementNS(XS, "xs:selector");
      // The key sits on the top element with selector ".", so the field xpath is relative to that
      // element.
      sel.setAttribute("xpath", ".");
      Element field = doc.createElementNS(XS, "xs:field");
      StringBuilder xp = new StringBuilder();
      // Each segment is converted the way element names are, so the xpath matches them. For
      // example, "a b/c" becomes "a_b/c".
      for (String part : pkPath.split("/")) {
        xp.append(xp.length() == 0 ? "" : "/").append(xmlName(part));
      }
      field.setAttribute("xpath", xp.toString());
      key.appendChild(sel);
      key.appendChild(field);
      top.appendChild(key);
    }
    StringWriter w = new StringWriter();
    XMLUtils.write(doc, w);
    return w.toString();
  }

  private static Element sequence(Document doc, Element element) {
    Element ct = doc.createElementNS(XS, "xs:complexType");
    Element seq = doc.createElementNS(XS, "xs:sequence");
    ct.appendChild(seq);
    element.appendChild(ct);
    return seq;
  }

  /** A valid XML name: characters other than letters, digits, '_', '-', '.' become '_'; a leading digit, '-' or '.' gets a '_' before it. */
  public static String xmlName(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) {
      b.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
    }
    // A '_' is put in front of an empty result, or of one that starts with a digit, '-' or '.'.
    // For example, "1st" becomes "_1st" and "" becomes "_".
    if (b.length() == 0 || !(Character.isLetter(b.charAt(0)) || b.charAt(0) == '_')) {
      b.insert(0, '_');
    }
    return b.toString();
  }

  /** The schema type of an attribute type. */
  static String xsType(String basicType) {
    // A null or unknown type falls through to xs:string, because equals is called on the constant.
    if (BasicTypeEnum.NUMBER_ENUM.db.equals(basicType)) {
      return "xs:decimal";
    }
    if (BasicTypeEnum.INTEGER_ENUM.db.equals(basicType)) {
      return "xs:integer";
    }
    if (BasicTypeEnum.DATE_ENUM.db.equals(basicType)) {
      return "xs:date";
    }
    if (BasicTypeEnum.PERIOD_ENUM.db.equals(basicType)) {
      return "xs:duration";
    }
    return "xs:string";
  }

  /** The attribute type of a schema type (its local name); unknown types are strings. */
  public static String basicType(String xsType) {
    // The prefix up to the first ':' is dropped, so "xs:int" becomes "int". With no ':', indexOf
    // gives -1 and the whole string is kept. This is not the inverse of xsType: "xs:long" gives
    // integer and "xs:dateTime" gives date.
    String t = xsType == null ? "" : xsType.substring(xsType.indexOf(':') + 1);
    switch (t) {
      case "decimal": case "double": case "float":
        return BasicTypeEnum.NUMBER_ENUM.db;
      case "integer": case "int": case "long": case "short": case "nonNegativeInteger": case "positiveInteger":
        return BasicTypeEnum.INTEGER_ENUM.db;
      case "date": case "dateTime":
        return BasicTypeEnum.DATE_ENUM.db;
      case "duration":
        return BasicTypeEnum.PERIOD_ENUM.db;
      default:
        return BasicTypeEnum.STRING_ENUM.db;
    }
  }
}
