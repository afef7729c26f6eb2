// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.impexp;

public class SpecBridge implements trigo_content.impexp.IBridge {
  public SpecBridge(austin.context.AustinContext a0, trigo_element.interfaces.IMutableSpec a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object toXML() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecBridge() {} /*SKEL*/
}
