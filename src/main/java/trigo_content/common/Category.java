// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class Category {
  public static java.util.Collection getFullPaths(austin.context.AustinContext a0, Object a1, austin.util.MultiTypeList a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Category() {} /*SKEL*/
}
