package trigo_docstore.interfaces;

import austin.enum_.gen.DocAttrsEnum;
import austin.error.AustinException;
import austin.interpreter.engine.ScriptDate;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;

/**
 * A document of the document store: a path (folders separated by '/', starting with '/'), its
 * content, its attributes and its audit trail (reads, writes, creation, deletion).
 * Methods named getDoc... and deleteDoc are the forms scripts use.
 */
public interface IDoc
{
    String getPath();

    /** the object group (access control group) the document belongs to */
    int getObjectGroupId();

    /**
     * The content's length in bytes.
     */
    long getLength();

    /**
     * Changes when the content is written.
     */
    Date getLastModified();

    /** the attribute's value, or null */
    String getAttribute(String name);

    String getAttribute(DocAttrsEnum attribute);

    /** the stored attributes with PATH, LENGTH, CREATED and LAST_MODIFIED */
    HashMap getAttributes() throws AustinException;

    /**
     * Stores the value and updates this object's attributes.
     */
    void setAttribute(String name, String value);

    /** the content as text, in the document's CHARSET (default UTF-8) */
    String getContent();

    /**
     * Writes the content's bytes as stored, without decoding them.
     */
    void getContent(OutputStream out);

    /** writes the content as text */
    void getContent(Writer out);

    /**
     * A reader over the content decoded as in getContent().
     */
    Reader getContentReader();

    /** replaces the content with a String, byte[], InputStream, Reader or File */
    void setContent(Object content);

    /**
     * Removes the document at its path.
     */
    void delete();

    // the forms scripts use

    String getDocPath();

    /**
     * getLength() as an Integer, for scripts.
     */
    Integer getDocLength();

    String getDocAttribute(String name);

    ScriptDate getDocLastModifiedTimeStamp();

    /**
     * Same as getDocLastModifiedTimeStamp().
     */
    ScriptDate getLastModifiedTimeStamp();

    /**
     * Same as delete().
     */
    void deleteDoc();
}
