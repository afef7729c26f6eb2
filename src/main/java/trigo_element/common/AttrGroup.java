// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class AttrGroup {
  public static int[] add(austin.context.AustinContext a0, int a1, trigo_element.common.AttributeSelection a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void add(austin.context.AustinContext a0, int a1, trigo_element.common.StaticAttributeSelection a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int addDynamicSpecs(austin.context.AustinContext a0, int a1, trigo_element.common.AttributeSelection a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getAllAttrGroupIdNameByType(austin.context.AustinContext a0, austin.enum_.gen.AttributeGroupTypeEnum a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_element.interfaces.IAttrGroup getById(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getNameById(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.ArrayList getNamesByIds(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void remove(austin.context.AustinContext a0, int a1, trigo_element.common.AttributeSelection a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void remove(austin.context.AustinContext a0, int a1, trigo_element.common.StaticAttributeSelection a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttrGroup() {} /*SKEL*/
}
