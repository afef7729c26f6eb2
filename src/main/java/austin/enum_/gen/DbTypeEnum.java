// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DbTypeEnum {
  public static final austin.enum_.gen.DbTypeEnum INTEGER_ENUM = new DbTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DbTypeEnum NUMBER_ENUM = new DbTypeEnum(); /*SKEL*/
  protected DbTypeEnum() {} /*SKEL*/
}
