/*
 * Opens a PrintWriter on a file encoded in Const.CHARSET_VALUE, first creating any missing parent
 * folders. open is static because it runs inside the super call, before the object exists.
 */
package austin.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/** A writer to a file in the program's character set (Const.CHARSET_VALUE); creates the folder. */
public class AustinWriter extends PrintWriter {

    public AustinWriter(String fileName) throws FileNotFoundException {
        super(new OutputStreamWriter(open(fileName), Charset.forName(Const.CHARSET_VALUE)));
    }

    private static FileOutputStream open(String fileName) throws FileNotFoundException {
        File f = new File(fileName);
        if (f.getParentFile() != null) {
            // If the folders cannot be made, the FileOutputStream below throws
            // FileNotFoundException to the caller.
            f.getParentFile().mkdirs();
        }
        return new FileOutputStream(f);
    }
}
