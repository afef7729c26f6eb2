// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class SpecLoader {
  public static trigo_element.interfaces.ICache getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void preFetchCachedSpecCurrentVersionIds(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecLoader() {} /*SKEL*/
}
