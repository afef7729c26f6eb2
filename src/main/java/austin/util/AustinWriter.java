// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class AustinWriter extends java.io.PrintWriter {
  public AustinWriter(String a0) { super(new java.io.StringWriter()); throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinWriter() { super(new java.io.StringWriter()); } /*SKEL*/
}
