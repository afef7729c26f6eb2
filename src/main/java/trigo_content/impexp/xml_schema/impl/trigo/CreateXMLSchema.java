// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.impexp.xml_schema.impl.trigo;

public class CreateXMLSchema {
  public static Object createXMLSchema(trigo_element.interfaces.IMutableSpec a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CreateXMLSchema() {} /*SKEL*/
}
