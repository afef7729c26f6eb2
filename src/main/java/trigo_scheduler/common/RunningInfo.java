// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class RunningInfo {
  protected RunningInfo() {} /*SKEL*/
}
