// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.impexp;

public class XMLDBBridgeFactory {
  public static trigo_content.impexp.IBridge getBridge(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_content.impexp.IBridge getBridge(austin.context.AustinContext a0, String a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected XMLDBBridgeFactory() {} /*SKEL*/
}
