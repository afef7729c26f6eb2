// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Configuration {
  public static String getValue(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getValue(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Configuration() {} /*SKEL*/
}
