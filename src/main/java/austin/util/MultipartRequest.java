package austin.util;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.MultipartConfigElement;
import javax.servlet.http.Part;

import org.eclipse.jetty.http.MultiPartFormInputStream;

/**
 * A multipart/form-data request (a form with a file field): its fields and its files. The body is
 * parsed (by the web server's multipart parser) when the object is made; each uploaded file is
 * written to a new file in the folder tmpDir, which the caller may move or delete.
 */
public class MultipartRequest {
  private final Map<String, String> params = new LinkedHashMap<>();
  private final Map<String, File> files = new LinkedHashMap<>();
  private final Map<String, String> fileNames = new LinkedHashMap<>();

  /**
   * Reads the request's body into fields and files (files under tmpDir; overwrite: a field
   * sent twice keeps its last value).
   */
  public MultipartRequest(FuzaoRequest request, AustinContext ctx, String tmpDir, boolean overwrite) throws austin.error.AustinException {
    File dir = new File(tmpDir);
    dir.mkdirs();
    MultiPartFormInputStream parser = null;
    try {
      parser = new MultiPartFormInputStream(request.getInputStream(), request.getContentType(),
          new MultipartConfigElement(dir.getAbsolutePath()), dir);
      for (Part part : parser.getParts()) {
        String name = part.getName();
        if (part.getSubmittedFileName() == null) {
          if (overwrite || !params.containsKey(name)) {
            try (InputStream in = part.getInputStream()) {
              params.put(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
          }
          continue;
        }
        String shown = StringUtils.getNameFromPath(part.getSubmittedFileName().replace('\\', '/'));
        fileNames.put(name, shown);
        if (shown.length() == 0) {
          continue;
        }
        File f = File.createTempFile("upload_", ".tmp", dir);
        f.deleteOnExit();
        try (InputStream in = part.getInputStream()) {
          Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File old = files.put(name, f);
        if (old != null) {
          old.delete();
        }
      }
    } catch (IOException | IllegalStateException e) {
      throw new austin.error.AustinException("The upload could not be read: " + e.getMessage(), e);
    } finally {
      if (parser != null) {
        parser.deleteParts();
      }
    }
  }

  /** The value of a form field (not a file), or null. */
  public Object getParameter(String name) {
    return params.get(name);
  }

  /** The names of the file fields. */
  public java.util.Enumeration getFileNames() {
    return Collections.enumeration(fileNames.keySet());
  }

  /** The name the file of the field had on the sender's machine ("" when none was chosen), or null. */
  public String getDisplayFileName(String name) {
    return fileNames.get(name);
  }

  /** The received file of the field, or null (no file chosen). */
  public File getFile(String name) {
    return files.get(name);
  }
}
