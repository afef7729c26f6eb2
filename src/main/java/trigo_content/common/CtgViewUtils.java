// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class CtgViewUtils {
  public static java.util.ArrayList splitNodes(java.util.ArrayList a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CtgViewUtils() {} /*SKEL*/
}
