// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_scheduler.common;

public class ExecutableCache {
  public static String getDescription(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ExecutableCache() {} /*SKEL*/
}
