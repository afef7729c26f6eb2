// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class FileUtils {
  public static void downloadFile(java.net.URL a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getDirOffSupplierBase(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getUniqueFileName(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getUniqueFileName(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getWebDirOffSupplierBase(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int moveFile(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected FileUtils() {} /*SKEL*/
}
