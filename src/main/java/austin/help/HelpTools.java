// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.help;

public class HelpTools {
  public static String getLink(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getURL(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static java.util.ArrayList search(austin.context.AustinContext a0, String a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected HelpTools() {} /*SKEL*/
}
