// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class AlertLevelEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.AlertLevelEnum ACTIONABLE_ENUM = new AlertLevelEnum(); /*SKEL*/
  public static final austin.enum_.gen.AlertLevelEnum ERROR_ENUM = new AlertLevelEnum(); /*SKEL*/
  public static final austin.enum_.gen.AlertLevelEnum INFORMATION_ENUM = new AlertLevelEnum(); /*SKEL*/
  public static final austin.enum_.gen.AlertLevelEnum SYSTEM_ENUM = new AlertLevelEnum(); /*SKEL*/
  public static final austin.enum_.gen.AlertLevelEnum WARNING_ENUM = new AlertLevelEnum(); /*SKEL*/
  public static austin.enum_.gen.AlertLevelEnum getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AlertLevelEnum() {} /*SKEL*/
}
