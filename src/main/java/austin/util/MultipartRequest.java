package austin.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.Part;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;

/**
 * A multipart/form-data post (a file upload form): its fields and its files, each file saved
 * under its own name (characters other than letters, digits, '.', '_', '-' made '_') in the
 * given folder; a name already there gets a number before its extension. A request that is
 * not multipart has no files and its ordinary parameters. With overwrite, a file takes its
 * own name even where one is already there (the old one is replaced).
 */
public class MultipartRequest {
  /** The request attribute through which the servlet container (Jetty) is told where and how to parse parts. */
  private static final String MULTIPART_CONFIG = "org.eclipse.jetty.multipartConfig";

  private final FuzaoRequest request;
  private final Map<String, String> params = new LinkedHashMap<>();
  private final Map<String, File> files = new LinkedHashMap<>();
  private final Map<String, String> fileNames = new LinkedHashMap<>();
  private final Map<String, String> contentTypes = new LinkedHashMap<>();

  public MultipartRequest(FuzaoRequest request, AustinContext ctx, String saveDirectory) throws IOException {
    this(request, ctx, saveDirectory, false);
  }

  public MultipartRequest(FuzaoRequest request, AustinContext ctx, String saveDirectory, boolean overwrite) throws IOException {
    this.request = request;
    String ct = request.getContentType();
    // Not multipart: no parts are read, and getParameter falls through to the request's own
    // parameters.
    if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data")) {
      return;
    }
    File dir = new File(saveDirectory);
    dir.mkdirs();
    // Set before getParts, which reads it; a config already there is left as it is.
    if (request.getAttribute(MULTIPART_CONFIG) == null) {
      request.setAttribute(MULTIPART_CONFIG, new MultipartConfigElement(dir.getAbsolutePath()));
    }
    try {
      for (Part p : request.getParts()) {
        String fileName = p.getSubmittedFileName();
        if (fileName == null) {
          // For a repeated field, only the first value is kept.
          if (!params.containsKey(p.getName())) {
            // Field values are decoded as UTF-8, whatever charset the request declares.
            params.put(p.getName(), new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
          }
        } else if (fileName.length() == 0) {
          // A file field left empty is listed with the name "" but no file. putIfAbsent keeps an
          // earlier real file's name.
          fileNames.putIfAbsent(p.getName(), "");
        } else if (!files.containsKey(p.getName())) {
          // A browser may send a full path such as C:\dir\a.txt; only the part after the last '/'
          // or '\' is kept.
          String base = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
          // For example, "my report (1).pdf" is saved as "my_report__1_.pdf".
          String safe = base.replaceAll("[^A-Za-z0-9._-]", "_");
          File f = overwrite ? new File(dir, safe) : unique(dir, safe);
          // Files.copy without options fails on an existing file, so the target is removed first;
          // with overwrite, this removes the old file.
          f.delete();
          try (java.io.InputStream in = p.getInputStream()) {
            Files.copy(in, f.toPath()); // into dir, whatever the config's folder
          }
          files.put(p.getName(), f);
          // The name as sent, without its path, is kept for display; the saved name comes from
          // getFilesystemName.
          fileNames.put(p.getName(), base);
          contentTypes.put(p.getName(), p.getContentType());
        }
      }
    } catch (javax.servlet.ServletException e) {
      throw new IOException("The upload could not be read: " + e.getMessage(), e);
    }
  }

  private static File unique(File dir, String name) {
    File f = new File(dir, name);
    int dot = name.lastIndexOf('.');
    String stem = dot > 0 ? name.substring(0, dot) : name;
    String ext = dot > 0 ? name.substring(dot) : "";
    // For example, a.txt, then a_1.txt, a_2.txt. A name starting with '.' counts as having no
    // extension.
    for (int i = 1; f.exists(); i++) {
      f = new File(dir, stem + "_" + i + ext);
    }
    return f;
  }

  /** A form field's value (the first), or null. */
  public String getParameter(String name) {
    // Multipart fields come first; other names are looked up on the request itself, e.g. in the
    // query string.
    return params.containsKey(name) ? params.get(name) : request.getParameter(name);
  }

  /** The names of the file fields (a field with no file chosen has no file and the name ""). */
  public Enumeration getFileNames() {
    return Collections.enumeration(fileNames.keySet());
  }

  /** The saved file of a file field, or null. */
  public File getFile(String name) {
    return files.get(name);
  }

  /** The name of the saved file of a file field, or null. */
  public String getFilesystemName(String name) {
    File f = files.get(name);
    return f == null ? null : f.getName();
  }

  /** The file's name as the browser sent it, or null. */
  public String getDisplayFileName(String name) {
    return fileNames.get(name);
  }

  /** The content type the browser gave the file, or null. */
  public String getContentType(String name) {
    return contentTypes.get(name);
  }

}
