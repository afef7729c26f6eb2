package austin.util;

/** XML documents. */
public class XMLUtils {
  protected XMLUtils() {
  }

  /** Parses a document (no DTDs or external entities are read). */
  public static org.w3c.dom.Document read(java.io.Reader in, boolean namespaceAware, boolean validating) throws austin.error.AustinException {
    try {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(namespaceAware);
      f.setValidating(validating);
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      f.setExpandEntityReferences(false);
      return f.newDocumentBuilder().parse(new org.xml.sax.InputSource(in));
    } catch (Exception e) {
      throw new austin.error.AustinException("Not a well-formed XML document: " + e.getMessage(), e);
    }
  }

  public static void write(Object a0, austin.util.TmpFileWriter a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
