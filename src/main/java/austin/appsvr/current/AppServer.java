package austin.appsvr.current;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;

/**
 * Starts the application: embedded Jetty with sessions, every compiled page class of package
 * jsp_servlet mounted at the URL its _isStale names first, and the static files of
 * src/main/webapp.
 *
 * Port: first argument, else system property app.port, else 7001.
 * Static files: system property app.webapp, else src/main/webapp under the working directory.
 * Before serving it opens the database (austin.db.DB.init, settings in trigo.properties).
 */
public final class AppServer {

    public static final int DEFAULT_PORT = 7001;

    /** A 1x1 transparent GIF, answered for every missing image. */
    private static final byte[] BLANK_GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff,
        (byte) 0xff, '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'
    };

    private static Server server;

    private AppServer() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("app.port", DEFAULT_PORT);
        start(port);
        server.join();
    }

    /** Starts the server (port 0 picks a free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws Exception {
        if (server != null) {
            throw new IllegalStateException("already running");
        }
        austin.db.DB.init(); // opens the database; a new one gets the schema/*.sql scripts
        austin.security.LoginLogoutListener.closeOpenLogins(); // sessions do not survive a restart
        austin.logger.Logger.getLogger("austin.appsvr").info("database " + austin.util.Configuration.getValue("db_url"));
        // The services to start go here.
        trigo_report.common.ReportExecutable.register(); // report jobs
        trigo_content.common.CcmUpdateItemsExecutable.register(); // hierarchy map item update jobs
        trigo_content.common.SpecMap.registerScriptOperation(); // applySpecMap(map name, values) in scripts
        trigo_connectivity.common.FeedExecutable.register(); // feed (import) jobs
        trigo_content.common.CatalogToCatalogExport.register(); // catalog-to-catalog export jobs
        trigo_envexpimp.common.EnvImport.register(); // environment import jobs
        trigo_scheduler.common.SchedulerService.start(); // runs due scheduled jobs in the background

        PageContextImpl.installFactory(); // JSP runtime: Jasper behind the WebLogic stand-in

        Server s = new Server();
        ServerConnector connector = new ServerConnector(s);
        connector.setPort(port);
        s.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addEventListener(new SessionTimeout());
        context.addFilter(new org.eclipse.jetty.servlet.FilterHolder(new ReleaseConnection()), "/*",
            java.util.EnumSet.of(javax.servlet.DispatcherType.REQUEST));
        context.setContextPath("/");
        Path webapp = Paths.get(System.getProperty("app.webapp", "src/main/webapp")).toAbsolutePath();
        if (Files.isDirectory(webapp)) {
            context.setResourceBase(webapp.toString());
        }
        ServletHolder files = new ServletHolder("default", DefaultServlet.class);
        files.setInitParameter("dirAllowed", "false");
        context.addServlet(files, "/");
        ServletHolder images = new ServletHolder("images", new ImageServlet(webapp));
        for (String mapping : new String[] {"/images/*", "*.gif", "*.jpg", "*.png"}) {
            context.addServlet(images, mapping);
        }
        // the supplier base folder (uploaded images, file_echo captures)
        ServletHolder supplier = new ServletHolder("supplier_base", DefaultServlet.class);
        supplier.setInitParameter("resourceBase", austin.util.FileUtils.getSupplierBaseDir());
        supplier.setInitParameter("pathInfoOnly", "true");
        supplier.setInitParameter("dirAllowed", "false");
        context.addServlet(supplier, austin.util.FileUtils.getSupplierBaseWebPath() + "*");
        for (Map.Entry<String, Class<? extends HttpServlet>> page : findPages().entrySet()) {
            context.addServlet(new ServletHolder(page.getValue().getName(), page.getValue()), page.getKey());
        }
        s.setHandler(context);
        s.start();
        server = s;
        return connector.getLocalPort();
    }

    public static synchronized void stop() throws Exception {
        if (server != null) {
            try {
                server.stop();
            } finally {
                server = null;
                austin.db.DB.shutdown();
            }
        }
    }

    /** URL -> page class for every compiled page (servlet classes under jsp_servlet). */
    public static Map<String, Class<? extends HttpServlet>> findPages() throws IOException {
        Map<String, Class<? extends HttpServlet>> pages = new TreeMap<>();
        for (String name : pageClassNames()) {
            Class<?> c;
            try {
                c = Class.forName(name, false, AppServer.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (!HttpServlet.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
                continue;
            }
            String url = pageUrl(c);
            if (url != null) {
                pages.put(url, c.asSubclass(HttpServlet.class));
            }
        }
        return pages;
    }

    /** The first resource the page's _staticIsStale checks: its JSP URL; null if it has none. */
    public static String pageUrl(Class<?> page) {
        String[] first = new String[1];
        StaleChecker recorder = (resource, lastModified, version) -> {
            if (first[0] == null) {
                first[0] = resource;
            }
            return false;
        };
        try {
            Method m = page.getMethod("_staticIsStale", StaleChecker.class);
            m.invoke(null, recorder);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return first[0];
    }

    private static List<String> pageClassNames() throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = AppServer.class.getClassLoader().getResources("jsp_servlet");
        for (URL root : Collections.list(roots)) {
            if ("file".equals(root.getProtocol())) {
                Path dir = Paths.get(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8.name()));
                Path base = dir.getParent();
                try (Stream<Path> files = Files.walk(dir)) {
                    files.map(p -> base.relativize(p).toString().replace(File.separatorChar, '/'))
                        .forEach(n -> addClassName(names, n));
                }
            } else if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        addClassName(names, e.getName());
                    }
                }
            }
        }
        return names;
    }

    private static void addClassName(List<String> names, String path) {
        // Inner and synthetic classes ($) are not pages.
        if (path.startsWith("jsp_servlet/") && path.endsWith(".class") && !path.contains("$")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    /** Gives every new session the time-out of the setting max_inactive_interval (seconds). */
    private static final class SessionTimeout implements HttpSessionListener {
        @Override
        public void sessionCreated(HttpSessionEvent se) {
            se.getSession().setMaxInactiveInterval(
                austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"), 1800));
        }

        @Override
        public void sessionDestroyed(HttpSessionEvent se) {
            // the login record ends through LoginLogoutListener (a session attribute)
        }
    }

    /**
     * When a request ends, returns the database connection its thread holds for the session's
     * context (ctx.getDBContext().cleanUp(): what is not committed is rolled back), so a page that
     * leaves a transaction open does not hand it to the next request served by that thread.
     */
    private static final class ReleaseConnection implements javax.servlet.Filter {
        @Override
        public void init(javax.servlet.FilterConfig config) {
        }

        @Override
        public void doFilter(javax.servlet.ServletRequest req, javax.servlet.ServletResponse res, javax.servlet.FilterChain chain)
            throws IOException, ServletException {
            try {
                chain.doFilter(req, res);
            } finally {
                Object ctx = null;
                try {
                    javax.servlet.http.HttpSession session = ((HttpServletRequest) req).getSession(false);
                    ctx = session == null ? null : session.getAttribute("ctx");
                } catch (IllegalStateException e) {
                    // the session ended during the request (sign out)
                }
                if (ctx instanceof austin.context.AustinContext) {
                    ((austin.context.AustinContext) ctx).getDBContext().cleanUp();
                }
            }
        }

        @Override
        public void destroy() {
        }
    }

    /** Images: the file if src/main/webapp has it, else a blank placeholder. */
    private static final class ImageServlet extends HttpServlet {
        private final Path webapp;

        ImageServlet(Path webapp) {
            this.webapp = webapp;
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
            String rel = (req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo())).substring(1);
            Path file = webapp.resolve(rel).normalize();
            if (file.startsWith(webapp) && Files.isRegularFile(file)) {
                getServletContext().getNamedDispatcher("default").forward(req, resp);
                return;
            }
            resp.setContentType("image/gif");
            resp.setContentLength(BLANK_GIF.length);
            resp.getOutputStream().write(BLANK_GIF);
        }
    }
}
