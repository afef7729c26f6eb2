// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AttributeGroupTypeEnum {
  public static final austin.enum_.gen.AttributeGroupTypeEnum GENERAL_ENUM = new AttributeGroupTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.AttributeGroupTypeEnum INHERITANCE_ENUM = new AttributeGroupTypeEnum(); /*SKEL*/
  protected AttributeGroupTypeEnum() {} /*SKEL*/
}
