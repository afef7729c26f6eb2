// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class BasicTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.BasicTypeEnum GROUPING_ENUM = new BasicTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.BasicTypeEnum NUMBER_ENUM = new BasicTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.BasicTypeEnum PERIOD_ENUM = new BasicTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.BasicTypeEnum RELATIONSHIP_ENUM = new BasicTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.BasicTypeEnum STRING_ENUM = new BasicTypeEnum(); /*SKEL*/
  public static Object getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected BasicTypeEnum() {} /*SKEL*/
}
