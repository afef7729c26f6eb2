package austin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * A writer to a new temporary file (under data_dir/tmp) in the given character set; getPath()
 * names the file (e.g. to upload it into the docstore), delete() removes it.
 */
public class TmpFileWriter extends PrintWriter {

    private final File file;

    public TmpFileWriter(String charset) throws IOException {
        this(newFile(), charset);
    }

    private TmpFileWriter(File file, String charset) throws IOException {
        // A null charset means Const.CHARSET_VALUE. An unknown charset name makes Charset.forName
        // throw before the writer exists.
        super(new OutputStreamWriter(new FileOutputStream(file), Charset.forName(charset == null ? Const.CHARSET_VALUE : charset)));
        this.file = file;
    }

    private static File newFile() throws IOException {
        File dir = new File(Configuration.getValue("data_dir"), "tmp");
        // The result is ignored. If the folder cannot be made, createTempFile fails with an
        // IOException.
        dir.mkdirs();
        // Each call creates a new file with a unique name "tmp...txt", so writers never share a
        // file.
        return File.createTempFile("tmp", ".txt", dir);
    }

    /** The file's name; the writer is flushed first so the file is complete. */
    public String getPath() {
        // Without the flush, data still buffered in the writer would be missing from the file a
        // caller reads.
        flush();
        return file.getAbsolutePath();
    }

    public void delete() {
        // The file is closed first, because some platforms refuse to delete an open file.
        close();
        // A file that is already gone is not an error; only a file that remains makes delete
        // throw.
        if (!file.delete() && file.exists()) {
            throw new UncheckedIOException(new IOException("cannot delete " + file));
        }
    }
}
