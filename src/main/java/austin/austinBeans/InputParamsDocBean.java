package austin.austinBeans;

import austin.context.AustinContext;
import austin.context.DocStoreMgr;
import austin.enum_.gen.ScriptTypeEnum;
import austin.interpreter.util.ScriptManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import trigo_docstore.interfaces.IDoc;

/**
 * The input parameters document of a script run (a DocBean with a name, type and input spec):
 * docstore params/&lt;kind&gt;/&lt;name&gt; (kind: the last folder of the script kind's folder,
 * e.g. "reports"), one "name=value" line per parameter. A script declares its input parameters
 * with lines "//@param name" or "//@param name = default value".
 */
public class InputParamsDocBean extends DocBean {
    private static final Pattern PARAM = Pattern.compile("^\\s*//@param\\s+(\\w+)\\s*(?:=\\s*(.*?))?\\s*$", Pattern.MULTILINE);

    private String name = "";
    private String type = "";
    private Object inputSpecId;
    private ScriptTypeEnum scriptType = ScriptTypeEnum.REPORT_ENUM;
    /**
     * LinkedHashMap keeps the script's declaration order.
     */
    private HashMap declared = new LinkedHashMap();

    public InputParamsDocBean() {
    }

    public Object getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type == null ? "" : type; }
    public Object getInputSpecId() { return inputSpecId; }
    public void setInputSpecId(Object id) { this.inputSpecId = id; }

    /** The docstore path of the input parameters document of that name for scripts of that kind. */
    public static String getDocPath(ScriptTypeEnum type, String name) {
        String dir = DocStoreMgr.normalize(type.getDir());
        // Only the last folder of the kind's folder is used. For example, "scripts/reports" gives
        // "params/reports/<name>".
        return DocStoreMgr.normalize("params/" + dir.substring(dir.lastIndexOf('/') + 1) + "/" + name);
    }

    /** The input parameters a script's text declares, with their default values, in order. */
    public static HashMap declaredParams(String scriptText) {
        HashMap r = new LinkedHashMap();
        Matcher m = PARAM.matcher(scriptText == null ? "" : scriptText);
        while (m.find()) {
            // A name declared twice keeps its first position and its last default.
            r.put(m.group(1), m.group(2) == null ? "" : m.group(2));
        }
        return r;
    }

    /** The values of an input parameters document's text ("name=value" lines). */
    public static HashMap readValues(String text) {
        HashMap r = new LinkedHashMap();
        String[] lines = (text == null ? "" : text).split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            // eq > 0 skips lines with no name before "=". A value may itself hold "=": "a=b=c"
            // gives a with "b=c". Lines starting with "#", even after spaces, are skipped.
            if (eq > 0 && !lines[i].trim().startsWith("#")) {
                r.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
            }
        }
        return r;
    }

    /** Ties the document to the script: its kind, its declared parameters and its input spec. */
    public void setForScript(AustinContext ctx, ScriptBean script) {
        if (script.getScriptType() != null) {
            scriptType = script.getScriptType();
        }
        // A script without a path declares no parameters.
        String text = script.getPath().length() == 0 ? null : new ScriptManager(ctx).getScriptText(script.getPath());
        declared = declaredParams(text);
        inputSpecId = script.getInputSpecId();
    }

    /**
     * Stores the document (created when missing): the values it holds, and the script's declared
     * parameters it lacks at their defaults.
     */
    public void toDB(AustinContext ctx) {
        setPath(getDocPath(scriptType, name));
        IDoc doc = ctx.getDocStoreMgr().create(getPath(), false);
        HashMap values = readValues(doc.getContent());
        // Declared defaults come first in declaration order; stored values then replace them.
        // Stored names the script no longer declares are kept, after the declared ones.
        Map all = new LinkedHashMap(declared);
        all.putAll(values);
        StringBuffer sb = new StringBuffer();
        for (Iterator it = all.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        // The whole text is rewritten, so "#" lines and lines without "=" are dropped.
        doc.setContent(sb.toString());
    }
}
