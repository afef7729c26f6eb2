package austin.util;

import austin.context.AustinContext;

/**
 * Folders of the file system the program keeps per company: under the supplier base folder
 * (data_dir + setting supplier_base_dir), one folder per company code. The web server serves
 * the supplier base folder at the URL path supplier_base_dir.
 */
public class FileUtils {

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
        // For example, "spec.xml" gives spec.xml, then spec_2.xml, spec_3.xml. A name with no dot,
        // or only a leading one, gets the number at the end: ".cfg" gives ".cfg_2".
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
    // Adds a missing leading or trailing '/', e.g. "files" gives "/files/".
    return (p.startsWith("/") ? "" : "/") + p + (p.endsWith("/") ? "" : "/");
  }

  /** The supplier base folder in the file system, ending with '/'. */
  public static String getSupplierBaseDir() {
    // Joined as text: data_dir "/srv/data" gives "/srv/data/supplier_base/".
    return Const.TOP + getSupplierBaseWebPath();
  }

  private static String companyFolder(AustinContext ctx, int companyId) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT cmp_company_code FROM tsec_cmp_company WHERE cmp_company_id = ?", companyId);
    // A company with no row gets its id as folder name, e.g. "42/".
    return StringUtils.escapeFileName(r.length == 0 ? String.valueOf(companyId) : r[0][0]) + "/";
  }

  /** The company's folder dir ("tmp/") in the file system, created if missing, ending with '/'. */
  public static String getDirOffSupplierBase(AustinContext ctx, int companyId, String dir) {
    String path = getSupplierBaseDir() + companyFolder(ctx, companyId) + dir;
    // Also creates the supplier base and company folders when missing.
    new java.io.File(path).mkdirs();
    // An empty dir gives the company folder itself.
    return path.endsWith("/") ? path : path + "/";
  }

  /** The URL path of the company's folder dir ("tmp/"), ending with '/'. */
  public static String getWebDirOffSupplierBase(AustinContext ctx, int companyId, String dir) {
    String path = getSupplierBaseWebPath() + companyFolder(ctx, companyId) + dir;
    return path.endsWith("/") ? path : path + "/";
  }

  /** Writes what the http(s) URL answers to the file (created with its folders). */
  public static void downloadFile(java.net.URL url, String file) throws java.io.IOException {
    // Other protocols such as file: or jar: are refused before any connection is opened.
    if (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())) {
      throw new java.io.IOException("Only http and https URLs are fetched: " + url);
    }
    java.net.URLConnection c = url.openConnection();
    // 10 s to connect and 60 s between reads; a timeout throws from getInputStream or the copy.
    c.setConnectTimeout(10000);
    c.setReadTimeout(60000);
    java.io.File f = new java.io.File(file);
    if (f.getParentFile() != null) {
      f.getParentFile().mkdirs();
    }
    try (java.io.InputStream in = c.getInputStream()) {
      // An existing file of that name is replaced.
      java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /**
   * A file name of the pattern (a path holding "${n}") with the smallest n from 1 that names no
   * existing file; its folder is created.
   */
  public static String getUniqueFileName(AustinContext ctx, String pattern) {
    for (int n = 1; ; n++) {
      // The pattern must contain "${n}", otherwise every try names the same file. Every "${n}"
      // gets the same number.
      java.io.File f = new java.io.File(pattern.replace("${n}", String.valueOf(n)));
      if (!f.exists()) {
        if (f.getParentFile() != null) {
          f.getParentFile().mkdirs();
        }
        return f.getPath();
      }
    }
  }

  /** Moves the file (replacing the target); the number of files moved (1, or 0 when it failed). */
  public static int moveFile(String from, String to) {
    // Any IOException, such as a missing source or target folder, gives 0 instead of an exception.
    try {
      java.nio.file.Files.move(java.nio.file.Paths.get(from), java.nio.file.Paths.get(to), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      return 1;
    } catch (java.io.IOException e) {
      return 0;
    }
  }
}
