package austin.util;

import austin.context.AustinContext;

/**
 * Folders of the file system the program keeps per company: under the supplier base folder
 * (data_dir + setting supplier_base_dir), one folder per company code. The web server serves
 * the supplier base folder at the URL path supplier_base_dir.
 */
public class FileUtils {
  public static void downloadFile(java.net.URL a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getUniqueFileName(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getUniqueFileName(austin.context.AustinContext a0, String a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static int moveFile(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/

  protected FileUtils() {
  }

  /** The supplier base folder's URL path (setting supplier_base_dir, e.g. "/supplier_base/"). */
  public static String getSupplierBaseWebPath() {
    String p = Configuration.getValue("supplier_base_dir", "/supplier_base/");
    return (p.startsWith("/") ? "" : "/") + p + (p.endsWith("/") ? "" : "/");
  }

  /** The supplier base folder in the file system, ending with '/'. */
  public static String getSupplierBaseDir() {
    return Const.TOP + getSupplierBaseWebPath();
  }

  private static String companyFolder(AustinContext ctx, int companyId) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT cmp_company_code FROM tsec_cmp_company WHERE cmp_company_id = ?", companyId);
    return StringUtils.escapeFileName(r.length == 0 ? String.valueOf(companyId) : r[0][0]) + "/";
  }

  /** The company's folder dir ("tmp/") in the file system, created if missing, ending with '/'. */
  public static String getDirOffSupplierBase(AustinContext ctx, int companyId, String dir) {
    String path = getSupplierBaseDir() + companyFolder(ctx, companyId) + dir;
    new java.io.File(path).mkdirs();
    return path.endsWith("/") ? path : path + "/";
  }

  /** The URL path of the company's folder dir ("tmp/"), ending with '/'. */
  public static String getWebDirOffSupplierBase(AustinContext ctx, int companyId, String dir) {
    String path = getSupplierBaseWebPath() + companyFolder(ctx, companyId) + dir;
    return path.endsWith("/") ? path : path + "/";
  }
}
