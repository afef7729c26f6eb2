// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class XMLUtils {
  public static org.w3c.dom.Document read(java.io.StringReader a0, boolean a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void write(Object a0, austin.util.TmpFileWriter a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected XMLUtils() {} /*SKEL*/
}
