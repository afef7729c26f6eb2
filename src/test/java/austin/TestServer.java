package austin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import austin.appsvr.current.AppServer;
import austin.context.DBContext;
import austin.db.DB;

/**
 * Shared test helper: the application started once per JVM on a free port, with a fresh
 * database and log in a temporary data folder. Logins of the first data: Admin/admin and
 * jsmith/jsmith of company trigo.
 *
 * <pre>
 * TestServer.Client c = TestServer.login("Admin", "admin");
 * TestServer.Response r = c.get("/utils/menu_right_pane.jsp");
 * c.post("/some/page.jsp", "doit", "save", "name", "x");
 * String[][] rows = TestServer.query("SELECT ... WHERE x = ?", 1);
 * </pre>
 * Redirects are not followed; a forward inside the server is one response.
 */
public final class TestServer {

    /**
     * -1 until the application has started.
     */
    private static int port = -1;

    private TestServer() {
    }

    /** Starts the application (once) and returns its port. */
    public static synchronized int port() {
        if (port < 0) {
            try {
                // data_dir is set before the start so database and log go to a new temporary
                // folder; each JVM starts from the first data.
                String dir = Files.createTempDirectory("trigo-test").toString();
                System.setProperty("data_dir", dir);
                // Port 0 lets the server take a free port, and the port it got is returned.
                port = AppServer.start(0);
            } catch (Exception e) {
                // port stays -1, so the next call tries again.
                throw new IllegalStateException("cannot start the application", e);
            }
        }
        return port;
    }

    /** A new client (own cookies, no session yet). */
    public static Client client() {
        return new Client();
    }

    /** A client logged in as the user of company trigo (fails when the login is refused). */
    public static Client login(String user, String password) {
        Client c = new Client();
        Response r = c.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", user, "password", password,
            "company_code", "trigo");
        // Only the refusal text counts as failure; any other answer is taken as logged in.
        if (r.body.contains("Invalid username/password/company code.")) {
            throw new IllegalStateException("login refused for " + user);
        }
        return c;
    }

    /** The rows of a query on the application's database, values as strings. */
    public static String[][] query(String sql, Object... params) {
        // Makes sure the application and its database exist before connecting.
        port();
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1.
                st.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                return DBContext.rows(rs);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs an insert, update or delete on the application's database; the number of rows changed. */
    public static int update(String sql, Object... params) {
        port();
        try (Connection c = DB.getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            return st.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body of a post that answered 200 and did not lead to the error page. */
    public static String postOk(Client c, String path, String... nameValues) {
        Response r = c.post(path, nameValues);
        // The error page is recognized by its path appearing in the body.
        if (r.status != 200 || r.body.contains("/utils/error.jsp")) {
            throw new AssertionError(path + ": " + r);
        }
        return r.body;
    }

    /** The first row of the query once it has one (waits up to 10 s). */
    public static String[] await(String sql, Object... params) throws InterruptedException {
        // 100 tries 100 ms apart, about 10 s plus the query time.
        for (int i = 0; i < 100; i++) {
            String[][] r = query(sql, params);
            if (r.length > 0) {
                return r[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no row: " + sql);
    }

    /** A tiny SMTP server: accepts one message and keeps what the client sent. */
    public static void serveOneMail(ServerSocket ss, StringBuffer got) {
        // Serves one connection, then returns and the socket closes.
        try (Socket s = ss.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);
            // In SMTP the server speaks first.
            out.print("220 test\r\n");
            out.flush();
            boolean data = false;
            // Every command gets 250 except DATA and QUIT. DATA gets 354, then body lines until a
            // lone "." that is answered with 250. QUIT gets 221 and ends the loop. All lines, body
            // included, are kept.
            for (String l; (l = in.readLine()) != null; ) {
                got.append(l).append('\n');
                if (data) {
                    if (l.equals(".")) { data = false; out.print("250 ok\r\n"); out.flush(); }
                    continue;
                }
                out.print(l.startsWith("DATA") ? "354 go\r\n" : l.startsWith("QUIT") ? "221 bye\r\n" : "250 ok\r\n");
                out.flush();
                if (l.startsWith("DATA")) data = true;
                if (l.startsWith("QUIT")) break;
            }
        } catch (Exception e) {
            // Errors end up in the transcript instead of being thrown.
            got.append(e);
        }
    }

    /** Status, body and Location header of a response. */
    public static final class Response {
        public final int status;
        public final String body;
        public final String location;

        Response(HttpResponse<String> r) {
            status = r.statusCode();
            body = r.body();
            // null when the response has no Location header.
            location = r.headers().firstValue("Location").orElse(null);
        }

        @Override
        public String toString() {
            return status + (location == null ? "" : " -> " + location) + "\n" + body;
        }
    }

    /** An HTTP client with its own cookie jar (session). */
    public static final class Client {
        /**
         * Each client has its own cookie jar and so its own session. Redirects are not followed,
         * so a 302 and its Location reach the test.
         */
        private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).build();

        public Response get(String path) {
            return send(HttpRequest.newBuilder(uri(path)).GET().build());
        }

        /** Posts the form fields given as name, value, name, value ... */
        public Response post(String path, String... nameValues) {
            StringBuilder b = new StringBuilder();
            // A trailing name without a value is dropped.
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (b.length() > 0) {
                    b.append('&');
                }
                // Names and values are form-encoded in UTF-8, e.g. "a b&c" becomes "a+b%26c".
                b.append(URLEncoder.encode(nameValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
            }
            return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(b.toString())).build());
        }

        /** Posts a multipart form: one file (field, file name, content) and the fields given as name, value ... */
        public Response postFile(String path, String field, String fileName, String content, String... nameValues) {
            String boundary = "----TestBoundary" + System.nanoTime();
            StringBuilder b = new StringBuilder();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                // Field names and values go in unencoded.
                b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(nameValues[i])
                    .append("\"\r\n\r\n").append(nameValues[i + 1]).append("\r\n");
            }
            b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field).append("\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n").append(content).append("\r\n--")
                .append(boundary).append("--\r\n");
            return post(path, "multipart/form-data; boundary=" + boundary, b.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** Posts the body as it is (e.g. a file, or a multipart form) with that content type. */
        public Response post(String path, String contentType, byte[] body) {
            return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build());
        }

        private static URI uri(String path) {
            // Every request starts the application first if needed.
            return URI.create("http://localhost:" + port() + path);
        }

        private Response send(HttpRequest req) {
            try {
                return new Response(http.send(req, HttpResponse.BodyHandlers.ofString()));
            } catch (IOException | InterruptedException e) {
                // Checked exceptions become unchecked, with the URI in the message.
                throw new IllegalStateException(req.uri() + ": " + e, e);
            }
        }
    }
}
