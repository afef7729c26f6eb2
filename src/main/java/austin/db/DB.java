package austin.db;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.h2.jdbcx.JdbcConnectionPool;

import austin.logger.Logger;
import austin.util.Configuration;

/**
 * The database: H2 in Oracle mode at the setting db_url (default data/trigo under the working
 * directory, so data survives a restart). init() opens it and, when it holds no table yet, runs
 * every class-path resource schema/*.sql in name order (each part ships NN_part.sql).
 *
 * Outside a request (services, schedulers) take a connection with DB.getConnection() and close
 * it when done; inside a page use ctx.getDBContext().getConnection().
 */
public final class DB {

    private static JdbcConnectionPool pool;

    private DB() {
    }

    /** Opens the database (once) and creates the schema when the database is new. */
    public static synchronized void init() {
        // Opens the database only once. Later calls return at once, and after shutdown the next
        // call opens it again.
        if (pool != null) {
            return;
        }
        String url = Configuration.getValue("db_url");
        JdbcConnectionPool p = JdbcConnectionPool.create(url, Configuration.getValue("db_user", "sa"),
            Configuration.getValue("db_password", ""));
        p.setMaxConnections(64);
        // The schema runs only when PUBLIC has no table. A database holding even one table gets
        // none of the files, including files added later.
        try (Connection c = p.getConnection()) {
            if (isNew(c)) {
                runSchema(c);
            }
        } catch (SQLException | IOException e) {
            // On failure the pool is disposed and pool stays null, so the next getConnection tries
            // again.
            p.dispose();
            throw new IllegalStateException("cannot open database " + url + ": " + e, e);
        }
        // Assigned only after the schema has run, so a connection never comes from a half-created
        // database.
        pool = p;
    }

    /** A new connection (auto-commit) of the pool; the caller closes it. */
    public static Connection getConnection() throws SQLException {
        if (pool == null) {
            init();
        }
        return pool.getConnection();
    }

    /** Closes every connection (the next getConnection opens the database again). */
    public static synchronized void shutdown() {
        if (pool != null) {
            pool.dispose();
            pool = null;
        }
    }

    private static boolean isNew(Connection c) throws SQLException {
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(
                 "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
            rs.next();
            return rs.getInt(1) == 0;
        }
    }

    private static void runSchema(Connection c) throws SQLException, IOException {
        for (String name : schemaFiles()) {
            Logger.getLogger("austin.db").info("database: running schema/" + name);
            try (Statement st = c.createStatement()) {
                // Files run in TreeSet text order, so the NN prefix sets the order. Sorting is by
                // text, e.g. "10_a.sql" runs before "9_b.sql".
                st.execute("RUNSCRIPT FROM 'classpath:schema/" + name + "' CHARSET 'UTF-8'");
            }
        }
    }

    /** Names of the schema/*.sql resources, sorted. */
    static TreeSet<String> schemaFiles() throws IOException {
        // A name found under several class-path roots is listed once.
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> roots = DB.class.getClassLoader().getResources("schema");
        for (URL root : Collections.list(roots)) {
            if ("file".equals(root.getProtocol())) {
                // The URL path is percent-encoded, e.g. a space as %20. Decoding gives the
                // file-system path.
                Path dir = Paths.get(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8.name()));
                try (Stream<Path> files = Files.list(dir)) {
                    files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".sql")).forEach(names::add);
                }
            } else if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String n = e.getName();
                        // 7 is the length of "schema/". A '/' after it means a subfolder, whose
                        // files are skipped.
                        if (n.startsWith("schema/") && n.endsWith(".sql") && n.indexOf('/', 7) < 0) {
                            names.add(n.substring(7));
                        }
                    }
                }
            }
        }
        return names;
    }

    /** The data folder (created if missing). */
    public static File dataDir() {
        File d = new File(Configuration.getValue("data_dir"));
        d.mkdirs();
        return d;
    }
}
