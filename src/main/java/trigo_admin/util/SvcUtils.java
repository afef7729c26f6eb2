package trigo_admin.util;

import austin.util.Configuration;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Files of the program's etc folder (setting etc_dir, default data_dir/etc). */
public class SvcUtils {

  /**
   * The path of the named file in the etc folder. "austin.properties" is the program's current
   * settings (Configuration), written there as name=value lines each time it is asked for
   * (values of settings whose name holds "password" are masked).
   */
  public static synchronized String findFileInEtc(String name) {
    File etc = new File(Configuration.getValue("etc_dir", new File(Configuration.getValue("data_dir"), "etc").getPath()));
    File f = new File(etc, new File(name).getName());
    if ("austin.properties".equals(name)) {
      etc.mkdirs();
      try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
        w.write("# Current settings of the running program (Configuration)\n");
        for (Map.Entry<String, String> e : Configuration.getAll().entrySet()) {
          String v = e.getValue() == null ? "" : e.getValue();
          if (e.getKey().toLowerCase().contains("password") && v.length() > 0) v = "********";
          w.write(e.getKey() + "=" + v + "\n");
        }
      } catch (java.io.IOException e) {
        austin.logger.Logger.getLogger("trigo_admin").error("cannot write " + f + ": " + e.getMessage());
      }
    }
    return f.getPath();
  }
}
