package austin.context;

import austin.db.DB;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.DocAuditTypeEnum;
import austin.error.AustinException;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import trigo_docstore.common.Doc;
import trigo_docstore.interfaces.IDoc;

/**
 * The document store of the context's (effective) company, kept in the database: documents by
 * path (tdoc_dst_docstore, content as a BLOB), their attributes (tdoc_dat_doc_attribute) and
 * the audit trail of creations, reads, writes and deletions (tdoc_dad_docstore_audit).
 *
 * Paths start with '/' and separate folders with '/'; "a/b", "/a/b" and "/a//b" are the same
 * document. Folders are not stored: a folder exists while a document lies under it.
 * Work runs on the context's connection (in its transaction, if one is open); a document read
 * from another thread uses a connection of its own.
 */
public class DocStoreMgr
{
    private final AustinContext ctx;

    public DocStoreMgr(AustinContext ctx)
    {
        this.ctx = ctx;
    }

    /** "/a/b" form of a document path ("/" for the root) */
    public static String normalize(String path)
    {
        // Trimmed, and backslashes count as separators. Example: " a\./b//c " becomes "/a/b/c".
        String p = (path == null ? "" : path.trim()).replace('\\', '/');
        StringBuffer sb = new StringBuffer("/");
        String[] parts = p.split("/");
        for (int i = 0; i < parts.length; i++)
        {
            // Empty parts (leading, doubled or trailing '/') and "." are skipped. ".." is refused,
            // not resolved, so a path never climbs above the root.
            if (parts[i].length() == 0 || ".".equals(parts[i]))
                continue;
            if ("..".equals(parts[i]))
                throw new IllegalArgumentException("'..' is not allowed in a document path: " + path);
            // A '/' goes only between names, so the root stays "/" and no result ends with '/'.
            if (sb.length() > 1)
                sb.append('/');
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** the prefix of the documents in a folder: "/a/" ("/" for the root) */
    private static String folderPrefix(String folder)
    {
        String p = normalize(folder);
        // Other folders get one '/' appended, so folder "/a" matches "/a/x" but not "/ab/x".
        return "/".equals(p) ? p : p + "/";
    }

    // ------------------------------------------------------------------ documents

    /**
     * the document at path, created empty when missing; when it exists it is returned as it is,
     * or, with blnFailIfExists, refused
     */
    public IDoc create(String path, boolean blnFailIfExists)
    {
        String p = normalize(path);
        // null, "", "." and "/" all normalize to the root, which is not a document.
        if ("/".equals(p))
            throw new IllegalArgumentException("A document needs a name");
        Doc existing = find(p);
        if (existing != null)
        {
            if (blnFailIfExists)
                throw new IllegalStateException("The document " + p + " exists already");
            return existing;
        }
        Connection c = ctx.getDBContext().getConnection();
        // The id is taken from the sequence before the insert so the returned Doc can carry it.
        int id = Integer.parseInt(query(c, "SELECT seq_dst_doc_id.NEXTVAL FROM DUAL")[0][0]);
        int group = ((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).getDefaultObjectGroupId();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Content starts as an empty byte array with length 0. Created and last-modified share one
        // timestamp.
        update(c, "INSERT INTO tdoc_dst_docstore (dst_doc_id, dst_company_id, dst_doc_path, dst_obg_id, dst_content, dst_length, dst_created, dst_last_modified)"
            + " VALUES (?, ?, ?, ?, ?, 0, ?, ?)", new Object[] { Integer.valueOf(id), Integer.valueOf(ctx.getCompanyId()), p, Integer.valueOf(group), new byte[0], now, now });
        String name = austin.util.StringUtils.getNameFromPath(p);
        // A dot past the name's first character gives the TYPE attribute in upper case.
        // "report.pdf" gives "PDF", "a.tar.gz" gives "GZ", and ".profile" gives none.
        if (name.lastIndexOf('.') > 0)
            writeAttribute(id, DocAttrsEnum.ATTR_TYPE_ENUM.db, name.substring(name.lastIndexOf('.') + 1).toUpperCase());
        audit(c, p, DocAuditTypeEnum.CREATE_ENUM);
        return new Doc(ctx, id, p, group, 0, now, now);
    }

    /** the document at path, or null when there is none */
    public IDoc get(String path) throws AustinException
    {
        return find(normalize(path));
    }

    /** the document at path, or null when there is none (or, with blnMustExist, an error) */
    public IDoc get(String path, boolean blnMustExist)
    {
        IDoc d = find(normalize(path));
        if (d == null && blnMustExist)
            throw new IllegalArgumentException("No document " + normalize(path) + " in the document store");
        return d;
    }

    private Doc find(String p)
    {
        String[][] r = query(ctx.getDBContext().getConnection(),
            "SELECT dst_doc_id, dst_obg_id, dst_length, dst_created, dst_last_modified FROM tdoc_dst_docstore WHERE dst_company_id = ? AND dst_doc_path = ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), p });
        if (r.length == 0)
            return null;
        return new Doc(ctx, Integer.parseInt(r[0][0]), p, Integer.parseInt(r[0][1]), Long.parseLong(r[0][2]),
            Timestamp.valueOf(r[0][3]), Timestamp.valueOf(r[0][4]));
    }

    /** removes the document (its attributes go with it); blnAudit records the deletion */
    public void delete(String path, boolean blnAudit)
    {
        String p = normalize(path);
        Connection c = ctx.getDBContext().getConnection();
        int n = update(c, "DELETE FROM tdoc_dst_docstore WHERE dst_company_id = ? AND dst_doc_path = ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), p });
        // n is 0 when no such document exists; nothing is audited then.
        if (n > 0 && blnAudit)
            audit(c, p, DocAuditTypeEnum.DELETE_ENUM);
    }

    /** writes the document's content to a file */
    public void download(IDoc doc, String fileName)
    {
        File f = new File(fileName);
        // Missing parent folders are created. A bare file name is written relative to the working
        // directory.
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), ((Doc) doc).getBytes());
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** stores a file (a File or a file name) as the document at path */
    public void upload(Object file, String path)
    {
        // Anything but a File is taken by its string form as a file name.
        File f = file instanceof File ? (File) file : new File(String.valueOf(file));
        // An existing document is reused and its content replaced, not refused.
        create(path, false).setContent(f);
    }

    // ------------------------------------------------------------------ folders

    private List pathsUnder(String prefix)
    {
        // The backslash is escaped first, then the LIKE wildcards, to match ESCAPE '\'. Otherwise
        // folder "/a_b/" would also match "/axb/…".
        String like = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        String[][] r = query(ctx.getDBContext().getConnection(),
            "SELECT dst_doc_path, dst_obg_id FROM tdoc_dst_docstore WHERE dst_company_id = ? AND dst_doc_path LIKE ? ESCAPE '\\' ORDER BY dst_doc_path",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), like });
        List l = new ArrayList();
        for (int i = 0; i < r.length; i++)
            l.add(r[i]);
        return l;
    }

    /** the folders directly in a folder, as paths ending with '/' ("/a/b/") */
    public String[] getDirsInDir(String folder)
    {
        String prefix = folderPrefix(folder);
        // The TreeSet drops repeats from several documents in one subfolder and keeps the result
        // sorted.
        TreeSet dirs = new TreeSet();
        List docs = pathsUnder(prefix);
        for (int i = 0; i < docs.size(); i++)
        {
            // The part after the prefix: "/a/b/c.txt" under "/a/" leaves "b/c.txt", giving folder
            // "/a/b/".
            String rest = ((String[]) docs.get(i))[0].substring(prefix.length());
            int slash = rest.indexOf('/');
            if (slash > 0)
                dirs.add(prefix + rest.substring(0, slash + 1));
        }
        return (String[]) dirs.toArray(new String[0]);
    }

    /**
     * the documents directly in a folder: for each its path, its object group id (for the access
     * checks of the caller) and "true" when it may not be deleted (no document is protected, so
     * always "false")
     */
    public String[][] getFilesInDirWithPriv(String folder)
    {
        String prefix = folderPrefix(folder);
        List files = new ArrayList();
        List docs = pathsUnder(prefix);
        for (int i = 0; i < docs.size(); i++)
        {
            String[] row = (String[]) docs.get(i);
            // No '/' after the prefix means the document lies directly in the folder.
            if (row[0].indexOf('/', prefix.length()) < 0)
                files.add(new String[] { row[0], row[1], "false" });
        }
        return (String[][]) files.toArray(new String[0][]);
    }

    /** the paths of every document under a folder, at any depth, sorted */
    public String[] getSubTree(String folder)
    {
        List docs = pathsUnder(folderPrefix(folder));
        String[] paths = new String[docs.size()];
        for (int i = 0; i < paths.length; i++)
            paths[i] = ((String[]) docs.get(i))[0];
        return paths;
    }

    // ------------------------------------------------------------------ content and attributes (for Doc)

    public Map readAttributes(int docId)
    {
        String[][] r = query(ctx.getDBContext().getConnection(),
            "SELECT dat_name, dat_value FROM tdoc_dat_doc_attribute WHERE dat_doc_id = ?", new Object[] { Integer.valueOf(docId) });
        Map m = new HashMap();
        for (int i = 0; i < r.length; i++)
            m.put(r[i][0], r[i][1]);
        return m;
    }

    public void writeAttribute(int docId, String name, String value)
    {
        Connection c = ctx.getDBContext().getConnection();
        // Delete, then insert, so there is at most one value per name. A null value just removes
        // the attribute.
        update(c, "DELETE FROM tdoc_dat_doc_attribute WHERE dat_doc_id = ? AND dat_name = ?", new Object[] { Integer.valueOf(docId), name });
        if (value != null)
            update(c, "INSERT INTO tdoc_dat_doc_attribute (dat_doc_id, dat_name, dat_value) VALUES (?, ?, ?)", new Object[] { Integer.valueOf(docId), name, value });
    }

    /** the content of a document, recorded as a read */
    public byte[] readContent(Doc doc)
    {
        Connection own = null;
        try {
            Connection c;
            // Off the Doc's own thread a private connection is opened and closed below. The read's
            // audit row then goes on that connection, outside the context's transaction.
            if (doc.isOwnThread())
                c = ctx.getDBContext().getConnection();
            else
                c = own = DB.getConnection();
            byte[] bytes;
            try (PreparedStatement st = c.prepareStatement("SELECT dst_content FROM tdoc_dst_docstore WHERE dst_doc_id = ?")) {
                st.setInt(1, doc.getId());
                try (ResultSet rs = st.executeQuery()) {
                    if (!rs.next())
                        throw new IllegalStateException("The document " + doc.getPath() + " was deleted");
                    bytes = rs.getBytes(1);
                }
            }
            audit(c, doc.getPath(), DocAuditTypeEnum.READ_ENUM);
            // A NULL content reads as an empty array.
            return bytes == null ? new byte[0] : bytes;
        }
        catch (SQLException e) {
            throw new DBContext.SQLError("read document", e);
        }
        finally {
            if (own != null)
                try {
                    own.close();
                }
                catch (SQLException e) {
                    // closed anyway
                }
        }
    }

    /** replaces the content of a document, recorded as a write; answers the time of the change */
    public Date writeContent(Doc doc, byte[] bytes)
    {
        Connection c = ctx.getDBContext().getConnection();
        // One timestamp is both stored and returned, so the caller holds the same modification
        // time as the row.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The length is stored with the content so find can report it without reading the BLOB.
        int n = update(c, "UPDATE tdoc_dst_docstore SET dst_content = ?, dst_length = ?, dst_last_modified = ? WHERE dst_doc_id = ?",
            new Object[] { bytes, Long.valueOf(bytes.length), now, Integer.valueOf(doc.getId()) });
        if (n == 0)
            throw new IllegalStateException("The document " + doc.getPath() + " was deleted");
        audit(c, doc.getPath(), DocAuditTypeEnum.WRITE_ENUM);
        return now;
    }

    private void audit(Connection c, String path, DocAuditTypeEnum type)
    {
        austin.security.interfaces.ISecurityAuthenticationHandler auth = (austin.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext();
        // Without a logged-in user the audit row records user id 0.
        int userId = auth.isValid() ? ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId() : 0;
        update(c, "INSERT INTO tdoc_dad_docstore_audit (dad_audit_id, dad_company_id, dad_doc_path, dad_type, dad_date, dad_user_id)"
            + " VALUES (seq_dad_audit_id.NEXTVAL, ?, ?, ?, ?, ?)",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), path, type.db, new Timestamp(System.currentTimeMillis()), Integer.valueOf(userId) });
    }

    // ------------------------------------------------------------------ SQL

    static String[][] query(Connection c, String sql)
    {
        return query(c, sql, new Object[0]);
    }

    /**
     * Runs on the given connection, which need not be the thread's. Values come back as strings,
     * with null for SQL NULL.
     */
    static String[][] query(Connection c, String sql, Object[] params)
    {
        try (PreparedStatement st = prepare(c, sql, params); ResultSet rs = st.executeQuery()) {
            int n = rs.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (rs.next())
            {
                String[] row = new String[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getString(i + 1);
                rows.add(row);
            }
            return (String[][]) rows.toArray(new String[0][]);
        }
        catch (SQLException e) {
            throw new DBContext.SQLError(sql, e);
        }
    }

    static int update(Connection c, String sql, Object[] params)
    {
        try (PreparedStatement st = prepare(c, sql, params)) {
            return st.executeUpdate();
        }
        catch (SQLException e) {
            throw new DBContext.SQLError(sql, e);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object[] params) throws SQLException
    {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
        {
            // byte[] is bound with setBytes so content goes in as binary.
            if (params[i] instanceof byte[])
                st.setBytes(i + 1, (byte[]) params[i]);
            else
                st.setObject(i + 1, params[i]);
        }
        return st;
    }
}
