// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class CategorySpecAttrib {
  public String flatten() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.Collection getCategorySpecAttribs(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, boolean a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getCtgId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.Collection getCtgSpecAttribs(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, boolean a2, boolean a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getDisplayAttributeName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getSpecId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_element.common.CategorySpecAttrib unflatten(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CategorySpecAttrib() {} /*SKEL*/
}
