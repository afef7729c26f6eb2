/*
 * Parses and writes DOM documents through the JDK's default factories. read builds a fresh factory
 * on each call with external DTD and entity loading switched off, and with a handler that rethrows
 * errors, so bad input ends the parse. write serializes any node through an identity transformer
 * with two-space indentation. newDocument goes through the private builder helper, which sets only
 * namespace awareness.
 */
package austin.util;

import java.io.Reader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Reading and writing XML documents (DOM). */
public class XMLUtils {

  protected XMLUtils() {
  }

  /** A new empty document. */
  public static Document newDocument() {
    return builder(true).newDocument();
  }

  /** Parses a document; external entities and DTDs are not fetched. */
  public static Document read(Reader in, boolean validating, boolean namespaceAware) {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
      f.setValidating(validating);
      f.setNamespaceAware(namespaceAware);
      f.setExpandEntityReferences(false);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      f.setFeature("http://xml.org/sax/features/external-general-entities", false);
      f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder b = f.newDocumentBuilder();
      // DefaultHandler.error does nothing, so non-fatal validation errors would let parsing go on;
      // rethrowing them makes a validating read stop at the first one.
      b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() { // errors are thrown, not printed
        public void error(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
          throw e;
        }

        public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
          throw e;
        }
      });
      return b.parse(new InputSource(in));
    } catch (Exception e) {
      // Any failure, including a factory that rejects one of the features above, reaches the
      // caller as IllegalArgumentException with the original cause kept.
      throw new IllegalArgumentException("The XML could not be read: " + e.getMessage(), e);
    }
  }

  /** Writes a document or element, indented, in the writer's encoding (declared as Const.CHARSET_VALUE). */
  public static void write(Node node, Writer out) {
    try {
      TransformerFactory tf = TransformerFactory.newDefaultInstance(); // the platform one (the xalan on the class path lacks its serializer)
      Transformer t = tf.newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      // This only sets the encoding named in the XML declaration; the Writer does the actual
      // encoding of characters.
      t.setOutputProperty(OutputKeys.ENCODING, Const.CHARSET_VALUE);
      t.transform(new DOMSource(node), new StreamResult(out));
      // The writer is flushed but left open; the caller closes it.
      out.flush();
    } catch (Exception e) {
      throw new IllegalStateException("The XML could not be written: " + e.getMessage(), e);
    }
  }

  private static DocumentBuilder builder(boolean namespaceAware) {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
      f.setNamespaceAware(namespaceAware);
      return f.newDocumentBuilder();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
