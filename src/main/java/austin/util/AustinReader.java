// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class AustinReader extends java.io.BufferedReader {
  public AustinReader(javax.servlet.ServletInputStream a0) { super(new java.io.StringReader("")); throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinReader() { super(new java.io.StringReader("")); } /*SKEL*/
}
