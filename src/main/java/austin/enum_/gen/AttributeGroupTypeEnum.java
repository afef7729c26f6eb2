/*
 * Two attribute group kinds, numbered 0 and 1, that register with the base Enum so lookups by db
 * string or number find them.
 */
package austin.enum_.gen;

/** Kinds of attribute groups (tctg_atg_attr_group.atg_type). */
public class AttributeGroupTypeEnum extends austin.enum_.Enum {
  public static final AttributeGroupTypeEnum GENERAL_ENUM = new AttributeGroupTypeEnum(0, "GENERAL", "General");
  public static final AttributeGroupTypeEnum INHERITANCE_ENUM = new AttributeGroupTypeEnum(1, "INHERITANCE", "Inheritance");

  protected AttributeGroupTypeEnum(int num, String db, String str) { super(num, db, str); }
}
