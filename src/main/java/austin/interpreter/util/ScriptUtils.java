package austin.interpreter.util;

import austin.context.AustinContext;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import trigo_docstore.interfaces.IDoc;

/** Helpers of the callers of scripts. */
public class ScriptUtils {

    protected ScriptUtils() {
    }

    /**
     * Adds the input parameters kept in a docstore document (lines name=value) to a script's
     * variables; nothing when path is null.
     */
    public static void readParamsDoc(AustinContext ctx, String path, HashMap vars) {
        if (path == null) {
            return;
        }
        IDoc doc = ctx.getDocStoreMgr().get(path, true);
        Properties p = new Properties();
        try {
            // Properties.load applies the .properties rules: '#' and '!' start comment lines, ':'
            // also separates name and value, and backslashes escape or continue lines.
            p.load(new StringReader(doc.getContent()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Iterator it = p.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // A parameter with the name of an existing variable overwrites it; keys and values go
            // in as Strings.
            vars.put(e.getKey(), e.getValue());
        }
    }
}
