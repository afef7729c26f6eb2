// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SchemaFacetEnum {
  public static final austin.enum_.gen.SchemaFacetEnum NUMBER_ENUMERATION_ENUM = new SchemaFacetEnum(); /*SKEL*/
  public static final austin.enum_.gen.SchemaFacetEnum STRING_ENUMERATION_ENUM = new SchemaFacetEnum(); /*SKEL*/
  public String db; /*SKEL*/
  public static austin.enum_.gen.SchemaFacetEnum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SchemaFacetEnum() {} /*SKEL*/
}
