/*
 * Wraps one document-store row and passes all reading and writing of content and attributes to the
 * context's DocStoreMgr. Attributes are loaded on first use and kept in the object, and
 * setAttribute writes each change to the store before updating that map. Every content getter goes
 * through getBytes, which asks the store for the bytes again on each call. Text forms decode those
 * bytes with the CHARSET attribute, or with UTF-8 when it is missing or unusable. setContent turns
 * its input into bytes, writes them, and then updates lastModified and length from the write.
 */
package trigo_docstore.common;

import austin.context.AustinContext;
import austin.context.DocStoreMgr;
import austin.enum_.gen.DocAttrsEnum;
import austin.interpreter.engine.ScriptDate;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import trigo_docstore.interfaces.IDoc;

/**
 * A document of the database-backed document store (table tdoc_dst_docstore); its content is a
 * BLOB, its attributes rows of tdoc_dat_doc_attribute. Reading and writing the content are
 * recorded in the audit trail.
 */
public class Doc implements IDoc
{
    private final AustinContext ctx;
    private final int id;
    private final String path;
    private final int objectGroupId;
    private long length;
    private final Date created;
    private Date lastModified;
    /**
     * Stays null until the first attributes() call; after that it holds the loaded map, which
     * setAttribute also updates.
     */
    private Map attributes = null;
    /** the thread (request) that read the document: others read its content on a connection of their own */
    private final Thread owner = Thread.currentThread();

    public Doc(AustinContext ctx, int id, String path, int objectGroupId, long length, Date created, Date lastModified)
    {
        this.ctx = ctx;
        this.id = id;
        this.path = path;
        this.objectGroupId = objectGroupId;
        this.length = length;
        this.created = created;
        this.lastModified = lastModified;
    }

    public int getId()
    {
        return id;
    }

    /**
     * True only on the thread that built this object, because owner is captured when the object is
     * constructed.
     */
    public boolean isOwnThread()
    {
        return Thread.currentThread() == owner;
    }

    public String getPath()
    {
        return path;
    }

    public int getObjectGroupId()
    {
        return objectGroupId;
    }

    public long getLength()
    {
        return length;
    }

    public Date getLastModified()
    {
        return lastModified;
    }

    private Map attributes()
    {
        // Reads the store only on the first call; later calls reuse the cached map without going
        // back to the store.
        if (attributes == null)
            attributes = mgr().readAttributes(id);
        return attributes;
    }

    private DocStoreMgr mgr()
    {
        return ctx.getDocStoreMgr();
    }

    public String getAttribute(String name)
    {
        return (String) attributes().get(name);
    }

    public String getAttribute(DocAttrsEnum attribute)
    {
        return getAttribute(attribute.db);
    }

    public HashMap getAttributes()
    {
        // Four fixed keys come first, then the stored attributes sorted by name. For stored {b=2,
        // a=1} the order is PATH, LENGTH, CREATED, LAST_MODIFIED, a, b. A stored attribute with
        // one of the fixed names replaces that value, because putAll runs last.
        LinkedHashMap all = new LinkedHashMap();
        all.put("PATH", path);
        all.put("LENGTH", String.valueOf(length));
        all.put("CREATED", ctx.getDateContext().formatJava4HtmlDateTime(created));
        all.put("LAST_MODIFIED", ctx.getDateContext().formatJava4HtmlDateTime(lastModified));
        all.putAll(new TreeMap(attributes()));
        return all;
    }

    public void setAttribute(String name, String value)
    {
        // The store write runs first, so if it throws, the cached map is left unchanged.
        mgr().writeAttribute(id, name, value);
        attributes().put(name, value);
    }

    private Charset charset()
    {
        String cs = getAttribute(DocAttrsEnum.CHARSET_ENUM);
        try {
            // A null or empty CHARSET gives UTF-8. An unknown or malformed name makes
            // Charset.forName throw a subclass of IllegalArgumentException, which the catch below
            // also turns into UTF-8.
            return cs == null || cs.length() == 0 ? Charset.forName("UTF-8") : Charset.forName(cs);
        }
        catch (IllegalArgumentException e) {
            return Charset.forName("UTF-8");
        }
    }

    /** the content's bytes; recorded as a read */
    public byte[] getBytes()
    {
        return mgr().readContent(this);
    }

    public String getContent()
    {
        return new String(getBytes(), charset());
    }

    /** writes the content and closes the stream (also when reading fails, so a reader ends) */
    public void getContent(OutputStream out)
    {
        // try-with-resources closes the caller's stream even when reading or writing throws.
        try (OutputStream o = out) {
            o.write(getBytes());
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void getContent(Writer out)
    {
        try {
            // The writer is flushed but not closed, unlike the OutputStream form.
            out.write(getContent());
            out.flush();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Reader getContentReader()
    {
        return new StringReader(getContent());
    }

    public void setContent(Object content)
    {
        byte[] bytes;
        try {
            // null stores empty content with length 0. A byte[] is stored as given, and an
            // InputStream is read to its end but left open.
            if (content == null)
                bytes = new byte[0];
            else if (content instanceof byte[])
                bytes = (byte[]) content;
            else if (content instanceof InputStream)
                bytes = ((InputStream) content).readAllBytes();
            else if (content instanceof File)
                bytes = Files.readAllBytes(((File) content).toPath());
            else if (content instanceof Reader)
            {
                StringBuffer sb = new StringBuffer();
                char[] buf = new char[8192];
                int n;
                // read returns -1 at end of input, so the loop stops there.
                while ((n = ((Reader) content).read(buf)) > 0)
                    sb.append(buf, 0, n);
                bytes = sb.toString().getBytes(charset());
            }
            else
                bytes = content.toString().getBytes(charset());
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // lastModified comes from the store's write result, and length is set only after that call
        // returns. A failed write therefore leaves both fields unchanged.
        lastModified = mgr().writeContent(this, bytes);
        length = bytes.length;
    }

    public void delete()
    {
        mgr().delete(path, true);
    }

    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(getBytes());
    }

    public String getDocPath()
    {
        return path;
    }

    public Integer getDocLength()
    {
        // The int cast wraps lengths above Integer.MAX_VALUE.
        return Integer.valueOf((int) length);
    }

    public String getDocAttribute(String name)
    {
        return getAttribute(name);
    }

    public ScriptDate getDocLastModifiedTimeStamp()
    {
        return new ScriptDate(lastModified);
    }

    public ScriptDate getLastModifiedTimeStamp()
    {
        return getDocLastModifiedTimeStamp();
    }

    public void deleteDoc()
    {
        delete();
    }

    public String toString()
    {
        return path;
    }
}
