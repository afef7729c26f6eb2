package austin.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The program's settings: the shipped trigo.properties (class path), each value overridable by
 * a system property of the same name, and by setValue at run time (kept in memory).
 *
 * Derived defaults: data_dir ("data" under the working directory), db_url (H2 file database
 * data_dir/trigo in Oracle mode), log_file (data_dir/logs/trigo.log), tmp_dir (data_dir/tmp/),
 * etc_dir (data_dir/etc), svc_host (the host name).
 */
public class Configuration {

    /**
     * Also the lock for every read and change, so setValue's two steps are seen together by
     * getValue.
     */
    private static final Properties props = new Properties();

    static {
        try (InputStream in = Configuration.class.getResourceAsStream("/trigo.properties")) {
            // Without the shipped file, every setting comes from system properties or the derived
            // defaults.
            if (in != null) {
                props.load(in);
            }
        } catch (IOException e) {
            // An unreadable properties file stops the class from loading, so every later use
            // fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    protected Configuration() {
    }

    /** The value of the setting, or null. */
    public static String getValue(String name) {
        synchronized (props) {
            String v = System.getProperty(name);
            if (v == null) {
                v = props.getProperty(name);
            }
            // An empty value counts as unset, so "data_dir=" in the file still gets the derived
            // default.
            if (v == null || v.length() == 0) {
                v = derived(name);
            }
            return v;
        }
    }

    public static String getValue(String name, String defaultValue) {
        String v = getValue(name);
        return v == null ? defaultValue : v;
    }

    /** Changes a setting for the running program (the system property of that name is dropped). */
    public static void setValue(String name, String value) {
        synchronized (props) {
            // Dropped first because getValue checks system properties before props; otherwise the
            // old value would still win.
            System.clearProperty(name);
            if (value == null) {
                props.remove(name);
            } else {
                props.setProperty(name, value);
            }
        }
    }

    /** Every setting with its current value, sorted by name. */
    public static Map<String, String> getAll() {
        Map<String, String> all = new TreeMap<>();
        synchronized (props) {
            for (String name : props.stringPropertyNames()) {
                all.put(name, getValue(name));
            }
            // Derived settings are in no property list, so these three are added; tmp_dir, etc_dir
            // and svc_host appear only when set.
            for (String name : new String[] {"data_dir", "db_url", "log_file"}) {
                all.put(name, getValue(name));
            }
        }
        return all;
    }

    private static String derived(String name) {
        if ("data_dir".equals(name)) {
            return new File("data").getAbsolutePath();
        }
        if ("db_url".equals(name)) {
            // Each derived path follows data_dir, e.g. data_dir /srv/data gives
            // jdbc:h2:/srv/data/trigo;MODE=Oracle;...
            return "jdbc:h2:" + new File(getValue("data_dir"), "trigo").getAbsolutePath()
                + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH";
        }
        if ("tmp_dir".equals(name)) {
            return new File(getValue("data_dir"), "tmp").getAbsolutePath() + File.separator;
        }
        if ("log_file".equals(name)) {
            return new File(new File(getValue("data_dir"), "logs"), "trigo.log").getAbsolutePath();
        }
        if ("etc_dir".equals(name)) {
            // Unlike the other derived paths, this one is not made absolute.
            return new File(getValue("data_dir"), "etc").getPath();
        }
        if ("svc_host".equals(name)) {
            try {
                return java.net.InetAddress.getLocalHost().getHostName();
            } catch (IOException e) {
                return "localhost";
            }
        }
        return null;
    }
}
