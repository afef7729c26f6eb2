package austin.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/** A line reader over a byte stream in the program's character set (Const.CHARSET_VALUE). */
public class AustinReader extends BufferedReader {

    public AustinReader(InputStream in) {
        // Charset.forName throws when the JVM does not support the configured name.
        super(new InputStreamReader(in, Charset.forName(Const.CHARSET_VALUE)));
    }
}
