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
  public static int moveFile(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/

  protected FileUtils() {
  }

  /**
   * A name of a file not yet in folder dir made from pattern: "${n}" in it becomes the lowest
   * number from 1 giving a new name (e.g. "3_spec.xml"); a pattern without it gets "_n" before
   * its extension when the plain name is taken.
   */
  public static String getUniqueFileName(AustinContext ctx, String dir, String pattern) {
    boolean numbered = pattern.contains("${n}");
    for (int n = 1; ; n++) {
      String name;
      if (numbered) {
        name = pattern.replace("${n}", String.valueOf(n));
      } else {
        int dot = pattern.lastIndexOf('.');
        name = n == 1 ? pattern : dot > 0 ? pattern.substring(0, dot) + "_" + n + pattern.substring(dot) : pattern + "_" + n;
      }
      if (!new java.io.File(dir, name).exists()) {
        return name;
      }
    }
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
