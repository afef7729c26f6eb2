package trigo_element.common;

public class SpecLoader {
  public static trigo_element.interfaces.ICache getInstance() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** Nothing to fetch ahead: specs are read from the database when used (there is no spec cache). */
  public static void preFetchCachedSpecCurrentVersionIds(austin.context.AustinContext ctx) {
  }
  protected SpecLoader() {} /*SKEL*/
}
