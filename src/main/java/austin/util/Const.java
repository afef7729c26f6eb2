package austin.util;

/** Constants of the program. */
public class Const {
    /** Character set of every page. */
    public static final String CHARSET_VALUE = "UTF-8";
    public static final String[] JAVA_LANG_STRING_EMPTY_ARRAY = new String[0];
    public static final String SUPPORT_EMAIL_ADDRESS = "support@nimbus.example";
    /** Standard error as an auto-flushing writer (scripts' err/wrn streams). */
    public static final java.io.PrintWriter SYSTEM_ERR_PW = new java.io.PrintWriter(System.err, true);
    /** The program's top folder: the data folder (it holds logs/ with the log file). */
    public static final String TOP = Configuration.getValue("data_dir");

    protected Const() {
    }
}
