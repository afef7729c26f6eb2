package trigo_admin.util;

import austin.util.Configuration;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import trigo_admin.common.AdminService;
import trigo_admin.common.SvcRegistry;

/** Files of the program's etc folder (setting etc_dir, default data_dir/etc). */
public class SvcUtils {

  /**
   * The path of the named file in the etc folder. Two are written there from the running program
   * each time they are asked for: "austin.properties", its settings (Configuration) as name=value
   * lines (values of settings whose name holds "password" masked), and "admin_properties.xml",
   * its services (SvcRegistry) with their type and state.
   */
  public static synchronized String findFileInEtc(String name) {
    // etc_dir wins; without it the folder is "etc" inside data_dir.
    File etc = new File(Configuration.getValue("etc_dir", new File(Configuration.getValue("data_dir"), "etc").getPath()));
    // Only the last part of the name is kept, so "../x" or "a/x" both resolve to "x" directly
    // inside the etc folder.
    File f = new File(etc, new File(name).getName());
    // The method is synchronized so two callers in this program never write the same file at once.
    StringBuffer sb = new StringBuffer();
    // This compares the name as given, so "sub/austin.properties" is only resolved, not written.
    if ("austin.properties".equals(name)) {
      sb.append("# Current settings of the running program (Configuration)\n");
      for (Map.Entry<String, String> e : Configuration.getAll().entrySet()) {
        String v = e.getValue() == null ? "" : e.getValue();
        // An empty value stays empty, so an unset password still shows as unset.
        if (e.getKey().toLowerCase().contains("password") && v.length() > 0) v = "********";
        sb.append(e.getKey()).append('=').append(v).append('\n');
      }
    } else if ("admin_properties.xml".equals(name)) {
      sb.append("<!-- Services of the running program (SvcRegistry) -->\n<admin_properties>\n  <host name=\"")
        .append(SvcRegistry.getHost()).append("\">\n");
      for (String svc : SvcRegistry.getNames()) {
        AdminService a = SvcRegistry.get(svc);
        if (a != null)
          sb.append("    <service name=\"").append(svc).append("\" type=\"").append(a.getType().getNonLocalizedString())
            .append("\" running=\"").append(a.isRunning()).append("\"/>\n");
      }
      sb.append("  </host>\n</admin_properties>\n");
    } else {
      // Any other name is only resolved; it is neither written nor checked to exist.
      return f.getPath();
    }
    // If the write fails, the error is logged and the path is still returned, so the file may be
    // old or absent.
    etc.mkdirs();
    try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
      w.write(sb.toString());
    } catch (java.io.IOException e) {
      austin.logger.Logger.getLogger("trigo_admin").error("cannot write " + f + ": " + e.getMessage());
    }
    return f.getPath();
  }
}
