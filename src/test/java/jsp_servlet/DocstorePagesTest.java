package jsp_servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.util.Configuration;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** The jobs of the docstore and script pages, through the running program. */
class DocstorePagesTest {

    @Test
    void fileEchoStoresThePostedBody() throws Exception {
        TestServer.Client c = TestServer.client();
        assertEquals(200, c.post("/utils/file_echo.jsp", "order", "42").status);
        File[] files = new File(Configuration.getValue("data_dir"), "supplier_base/file_echo").listFiles();
        assertEquals(1, files.length);
        assertEquals("order=42\n", Files.readString(files[0].toPath()));
    }
}
