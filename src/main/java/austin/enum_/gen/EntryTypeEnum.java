// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class EntryTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.EntryTypeEnum ITEM_ENUM = new EntryTypeEnum(); /*SKEL*/
  public static austin.enum_.Enum getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected EntryTypeEnum() {} /*SKEL*/
}
