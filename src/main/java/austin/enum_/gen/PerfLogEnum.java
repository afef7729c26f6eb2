// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class PerfLogEnum {
  public static final austin.enum_.gen.PerfLogEnum AVG_ELAPSED_TIME_ENUM = new PerfLogEnum(); /*SKEL*/
  public static final austin.enum_.gen.PerfLogEnum COUNT_ENUM = new PerfLogEnum(); /*SKEL*/
  public static final austin.enum_.gen.PerfLogEnum MAX_ELAPSED_TIME_ENUM = new PerfLogEnum(); /*SKEL*/
  public static final austin.enum_.gen.PerfLogEnum MIN_ELAPSED_TIME_ENUM = new PerfLogEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected PerfLogEnum() {} /*SKEL*/
}
