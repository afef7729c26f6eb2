// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ScheduleTypeEnum {
  public static final austin.enum_.gen.ScheduleTypeEnum IMMEDIATE_ENUM = new ScheduleTypeEnum(); /*SKEL*/
  public String db; /*SKEL*/
  public String toString(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ScheduleTypeEnum() {} /*SKEL*/
}
