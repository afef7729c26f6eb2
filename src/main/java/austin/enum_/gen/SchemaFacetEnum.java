/*
 * Two facet names, for string and number enumerations, whose db codes match stored facet names;
 * getEnumFromDbName resolves a name and casts the base lookup to SchemaFacetEnum.
 */
package austin.enum_.gen;

/** Facets of a spec attribute held as lists of values (tctg_noa_node_attribute.noa_name). */
public class SchemaFacetEnum extends austin.enum_.Enum {
  public static final SchemaFacetEnum STRING_ENUMERATION_ENUM = new SchemaFacetEnum(0, "STRING_ENUMERATION", "String Enumeration");
  public static final SchemaFacetEnum NUMBER_ENUMERATION_ENUM = new SchemaFacetEnum(1, "NUMBER_ENUMERATION", "Number Enumeration");

  protected SchemaFacetEnum(int num, String db, String str) { super(num, db, str); }

  public static SchemaFacetEnum getEnumFromDbName(String db) { return (SchemaFacetEnum) getEnumByDb(SchemaFacetEnum.class, db); }
}
