/*
 * Runs one document-store manager through its rules in order. It creates documents with normalised
 * paths, writes content and attributes, lists folders, reads documents back, deletes one and
 * finally reads that path's audit trail. The context's database work is cleaned up in finally
 * whether or not an assertion fails.
 */
package austin.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import austin.TestServer;
import austin.gendb.GenDocDadDocstoreAudit;
import austin.gendb.GenDocDadDocstoreAuditTable;
import org.junit.jupiter.api.Test;
import trigo_docstore.interfaces.IDoc;

/** The document store's rules: paths, folders, content, attributes, audit trail. */
class DocStoreMgrTest {

    @Test
    void pathsAttributesAndAudit() throws Exception {
        TestServer.port();
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        try {
            DocStoreMgr m = ctx.getDocStoreMgr();
            // A relative path with a doubled slash comes back with a leading slash and single
            // separators.
            IDoc d = m.create("t/a//b.txt", false);
            assertEquals("/t/a/b.txt", d.getPath());
            // The é makes the 2-character content 3 long when read back, so getLength counts
            // encoded bytes (1 for h, 2 for é in UTF-8).
            d.setContent("h\u00e9");
            d.setAttribute("FEED_ID", "7");
            m.create("/t/c.zip", false);
            // Creating a path that already exists, with the flag true, throws.
            assertThrows(IllegalStateException.class, () -> m.create("/t/c.zip", true));
            // A path with a .. segment is refused outright.
            assertThrows(IllegalArgumentException.class, () -> m.get("/t/../x", false));

            // Folder listings end in a slash, and the file listing of /t holds only c.zip because
            // b.txt lives in /t/a; a relative or slash-ended folder name is accepted.
            assertArrayEquals(new String[] {"/t/a/"}, m.getDirsInDir("/t"));
            assertEquals("/t/c.zip", m.getFilesInDirWithPriv("t/")[0][0]);
            assertEquals(1, m.getFilesInDirWithPriv("/t").length);
            assertArrayEquals(new String[] {"/t/a/b.txt", "/t/c.zip"}, m.getSubTree("/t"));

            IDoc again = m.get("/t/a/b.txt");
            assertEquals(3, again.getLength());
            assertEquals("h\u00e9", again.getContent());
            assertEquals("7", again.getAttribute("FEED_ID"));
            // TYPE is filled from the extension in upper case, next to the attributes set
            // explicitly.
            assertEquals("TXT", again.getAttribute("TYPE"));
            assertEquals("ZIP", m.get("/t/c.zip").getAttribute("TYPE"));

            // After delete, both get forms return null for the path.
            m.delete("/t/a/b.txt", true);
            assertNull(m.get("/t/a/b.txt", false));
            assertNull(m.get("/t/a/b.txt"));
            StringBuffer types = new StringBuffer();
            GenDocDadDocstoreAudit[] audit = GenDocDadDocstoreAuditTable.getByDocPath(ctx, ctx.getCompanyId(), "/t/a/b.txt");
            for (int i = 0; i < audit.length; i++) {
                types.append(audit[i].getType());
                assertEquals(2, audit[i].getUserId());
            }
            // The deleted path keeps four audit entries, all by user 2, whose type letters join in
            // this order.
            assertEquals("CWRD", types.toString());
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }
}
