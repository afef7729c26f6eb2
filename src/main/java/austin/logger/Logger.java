package austin.logger;

import java.io.File;
import java.net.URL;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerFactory;

import austin.util.Configuration;

/**
 * The program's log4j logger. The first use configures log4j from the class-path file
 * trigo-log4j.properties: console and the log file named by the setting log_file (default
 * data/logs/trigo.log), at the level of the setting log_level.
 */
public class Logger extends org.apache.log4j.Logger {

    /**
     * Loggers made through this factory are instances of this class, which is what the cast in
     * getLogger relies on.
     */
    private static final LoggerFactory FACTORY = Logger::new;

    static {
        // Runs once, on first use of the class, before any logger is handed out.
        configure();
    }

    protected Logger(String name) {
        super(name);
    }

    public static Logger getLogger(String name) {
        return (Logger) LogManager.getLogger(name, FACTORY);
    }

    private static void configure() {
        String file = Configuration.getValue("log_file");
        // The log file's folder must exist before the appender opens the file.
        new File(file).getAbsoluteFile().getParentFile().mkdirs();
        // Both are set before configuring, so the properties file can refer to them.
        System.setProperty("trigo.log_file", file);
        System.setProperty("trigo.log_level", Configuration.getValue("log_level", "INFO"));
        URL conf = Logger.class.getResource("/trigo-log4j.properties");
        if (conf != null) {
            PropertyConfigurator.configure(conf);
        }
    }
}
