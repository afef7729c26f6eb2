package trigo_content.impexp;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.util.StringUtils;
import austin.util.XMLUtils;
import trigo_content.impexp.xml_schema.impl.trigo.CreateXMLSchema;

/**
 * The bridge that stores an XML file: a spec XML document (SpecBridge's form) or an XML schema
 * (CreateXMLSchema's form or any schema whose top-level element holds a sequence of elements).
 */
public class XMLDBBridgeFactory {
  protected XMLDBBridgeFactory() {
  }

  /** The bridge of a spec XML document file (its own name and type). */
  public static IBridge getBridge(AustinContext ctx, String fileName) throws AustinException {
    // With the type "xml" a schema file is refused.
    return getBridge(ctx, fileName, "xml", null, null, null, null, null, null, null);
  }

  /**
   * The bridge of an uploaded file. fileType: "xml", "xsd" or "autodetect" (by the file's top
   * element). For a schema: specName (required) and specType name the new spec; primaryKeyPath
   * (an element path under the top element, e.g. "SKU") the primary key, else the schema's
   * xs:key; topLevelName the top-level element to read (default the first); topLevelNamespace,
   * when given, must be the schema's target namespace; maxAncestors (default 1) how often an
   * element type may repeat among an element's ancestors. A spec document takes specName and
   * specType, when given, instead of its own. archivedFileName is not used (no archives are read).
   */
  public static IBridge getBridge(AustinContext ctx, String fileName, String fileType, String specName, String specType, String primaryKeyPath,
      String maxAncestors, String topLevelNamespace, String topLevelName, String archivedFileName) throws AustinException {
    if ("none".equals(specType)) {
      specType = null; // the form's "No type specified": the file's type, else a primary spec
    }
    String text;
    try {
      byte[] bytes = Files.readAllBytes(new File(fileName).toPath());
      // The BOM is removed after decoding, since it decodes to U+FEFF in UTF-8 and UTF-16 alike.
      text = new String(bytes, charsetOf(bytes));
      if (text.startsWith("\uFEFF")) {
        text = text.substring(1);
      }
    } catch (IOException e) {
      throw new AustinException("The file " + fileName + " could not be read.", e);
    }
    Document doc;
    try {
      doc = XMLUtils.read(new StringReader(text), false, true);
    } catch (IllegalArgumentException e) {
      throw new AustinException(e.getMessage(), e);
    }
    Element root = doc.getDocumentElement();
    // A schema is recognised by namespace and local name only; "autodetect" and any other file
    // type fall through to this test.
    boolean isSchema = CreateXMLSchema.XS.equals(root.getNamespaceURI()) && "schema".equals(root.getLocalName());
    if ("xsd".equals(fileType) && !isSchema) {
      throw new AustinException("The file is not an XML schema.");
    }
    if ("xml".equals(fileType) && isSchema) {
      throw new AustinException("The file is an XML schema; please choose the file type XSD.");
    }
    // Any other document goes to SpecBridge, which refuses a top element other than "spec".
    if (!isSchema) {
      return new SpecBridge(ctx, XMLUtils.read(new StringReader(text), false, false), specName, specType);
    }
    if (specName == null || specName.trim().length() == 0) {
      throw new AustinException("Please enter the Spec Name for the XSD.");
    }
    String ns = root.getAttribute("targetNamespace");
    // A blank namespace skips the check; the given one is compared trimmed.
    if (topLevelNamespace != null && topLevelNamespace.trim().length() > 0 && !topLevelNamespace.trim().equals(ns)) {
      throw new AustinException("The schema's target namespace is '" + ns + "', not '" + topLevelNamespace.trim() + "'.");
    }
    Element top = null;
    for (Element e : children(root, "element")) {
      // The first matching declaration wins; later ones are passed over.
      if (top == null && (topLevelName == null || topLevelName.trim().length() == 0 || topLevelName.trim().equals(e.getAttribute("name")))) {
        top = e;
      }
    }
    if (top == null) {
      throw new AustinException(topLevelName == null || topLevelName.trim().length() == 0 ? "The schema declares no top-level element."
          : "The schema declares no top-level element '" + topLevelName.trim() + "'.");
    }
    List<SpecBridge.Attr> attrs = new ArrayList<>();
    // Attribute paths start below the top element. A maxAncestors below 1, or one that is not a
    // number, becomes 1.
    readContent(root, top, "", new ArrayList<>(), Math.max(1, StringUtils.checkInt(maxAncestors, 1)), attrs);
    // A given primaryKeyPath overrides the schema's xs:key.
    String pk = primaryKeyPath == null || primaryKeyPath.trim().length() == 0 ? keyPath(top) : primaryKeyPath.trim();
    if (pk != null) {
      String top1 = top.getAttribute("name") + "/";
      // "/Product/SKU" under the top element "Product" becomes "SKU", the form the attribute paths
      // have.
      String p = pk.startsWith("/") ? pk.substring(1) : pk;
      p = p.startsWith(top1) ? p.substring(top1.length()) : p;
      boolean found = false;
      for (SpecBridge.Attr a : attrs) {
        // Every attribute with that path is marked as the key.
        if (a.path.equals(p)) {
          a.primaryKey = found = true;
        }
      }
      if (!found) {
        throw new AustinException("The primary key path '" + pk + "' names no element of the schema.");
      }
    }
    // Without a type the spec is primary; SpecBridge.toDB checks the type and the name.
    String type = specType == null || specType.trim().length() == 0 ? SpecTypeEnum.PRIMARY_SPEC_ENUM.db : specType;
    return new SpecBridge(ctx, specName.trim(), type, attrs);
  }

  /** The attributes of the child elements of an element's complex type, depth first. */
  private static void readContent(Element schema, Element element, String prefix, List<String> ancestorTypes, int maxAncestors, List<SpecBridge.Attr> out) {
    // An inline complex type is used before a named one.
    Element ct = first(element, "complexType");
    String typeName = local(element.getAttribute("type"));
    if (ct == null && typeName.length() > 0) {
      for (Element t : children(schema, "complexType")) {
        if (typeName.equals(t.getAttribute("name"))) {
          // With several complex types of that name, the last one is used.
          ct = t;
        }
      }
    }
    if (ct == null) {
      return;
    }
    // A copy, so that each branch carries only its own ancestors' types and siblings do not see
    // one another's.
    List<String> types = new ArrayList<>(ancestorTypes);
    types.add(typeName);
    for (Element e : particles(ct)) {
      Element use = e;
      // A ref takes its declaration from the top-level elements, while minOccurs is read where the
      // ref is written.
      if (e.hasAttribute("ref")) {
        String ref = local(e.getAttribute("ref"));
        for (Element g : children(schema, "element")) {
          if (ref.equals(g.getAttribute("name"))) {
            e = g;
          }
        }
      }
      String name = e.getAttribute("name");
      // Skips a declaration without a name, such as a ref that matches no top-level element.
      if (name.length() == 0) {
        continue;
      }
      SpecBridge.Attr a = new SpecBridge.Attr();
      a.path = prefix + name;
      // Required unless minOccurs is "0"; a missing minOccurs counts as required.
      a.required = !"0".equals(use.getAttribute("minOccurs"));
      String t = local(e.getAttribute("type"));
      boolean complex = first(e, "complexType") != null;
      for (Element c : children(schema, "complexType")) {
        complex |= t.length() > 0 && t.equals(c.getAttribute("name"));
      }
      if (complex) {
        // Ends recursion through self-nesting types. The ancestors include the current element's
        // type, so with maxAncestors 1 a child of type "Node" inside an element of type "Node" is
        // skipped; with 2, one nested level is kept.
        if (t.length() > 0 && java.util.Collections.frequency(types, t) >= maxAncestors) {
          continue;
        }
        // A complex child becomes a grouping attribute; its own children follow it at once under
        // its path.
        a.type = BasicTypeEnum.GROUPING_ENUM.db;
        out.add(a);
        readContent(schema, e, a.path + "/", types, maxAncestors, out);
        continue;
      }
      Element st = first(e, "simpleType");
      if (st == null && t.length() > 0) {
        for (Element s : children(schema, "simpleType")) {
          if (t.equals(s.getAttribute("name"))) {
            st = s;
          }
        }
      }
      Element r = st == null ? null : first(st, "restriction");
      // The type comes from the restriction's base when there is one, else from the declared type.
      a.type = CreateXMLSchema.basicType(r != null ? r.getAttribute("base") : e.getAttribute("type"));
      Element ml = r == null ? null : first(r, "maxLength");
      // maxLength is read only from a restriction facet; a declaration without one gives 0.
      a.maxLength = ml == null ? 0 : StringUtils.checkInt(ml.getAttribute("value"), 0);
      out.add(a);
    }
  }

  /** The element declarations of a complex type's sequence, all or choice groups (nested ones too). */
  private static List<Element> particles(Element parent) {
    List<Element> l = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && CreateXMLSchema.XS.equals(n.getNamespaceURI())) {
        String ln = n.getLocalName();
        if ("element".equals(ln)) {
          l.add((Element) n);
        } else if ("sequence".equals(ln) || "all".equals(ln) || "choice".equals(ln) || "complexContent".equals(ln) || "extension".equals(ln)) {
          l.addAll(particles((Element) n));
        }
      }
    }
    return l;
  }

  /** The path of the first field of the element's xs:key, or null. */
  private static String keyPath(Element top) {
    Element key = first(top, "key");
    Element field = key == null ? null : first(key, "field");
    // The xpath is returned as written in the schema.
    return field == null ? null : field.getAttribute("xpath");
  }

  private static List<Element> children(Element parent, String localName) {
    List<Element> l = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && CreateXMLSchema.XS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName())) {
        l.add((Element) n);
      }
    }
    return l;
  }

  private static Element first(Element parent, String localName) {
    List<Element> l = children(parent, localName);
    return l.isEmpty() ? null : l.get(0);
  }

  private static String local(String qname) {
    // Drops the prefix: "xs:string" gives "string"; a name without a colon is kept whole.
    return qname == null ? "" : qname.substring(qname.indexOf(':') + 1);
  }

  /** The charset of an XML file: its byte-order mark, else its declared encoding, else UTF-8. */
  private static Charset charsetOf(byte[] b) {
    // BOM FE FF means UTF-16 big endian; FF FE means little endian.
    if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
      return StandardCharsets.UTF_16BE;
    }
    if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
      return StandardCharsets.UTF_16LE;
    }
    // ISO-8859-1 maps each byte to one char, so the declaration can be read before the encoding is
    // known. A UTF-8 BOM shows up as the three chars matched before "<?xml".
    String head = new String(b, 0, Math.min(b.length, 256), StandardCharsets.ISO_8859_1);
    Matcher m = Pattern.compile("^(?:\u00EF\u00BB\u00BF)?<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(head);
    try {
      // An unknown or unsupported encoding name falls back to UTF-8.
      return m.find() ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
    } catch (IllegalArgumentException e) {
      return StandardCharsets.UTF_8;
    }
  }
}
