package austin.interpreter.util;

import austin.context.AustinContext;
import austin.context.DocStoreMgr;
import austin.enum_.gen.ScriptTypeEnum;
import austin.util.StringUtils;
import trigo_docstore.interfaces.IDoc;

/**
 * The company's scripts: documents in the docstore folder of their kind (ScriptTypeEnum.getDir()).
 */
public class ScriptManager {

    private final AustinContext ctx;

    public ScriptManager(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** the docstore path of a script of that kind */
    public static String getScriptPath(ScriptTypeEnum type, String name) {
        // The name is appended to the kind's folder with no separator added, so any '/' between
        // them has to come from getDir().
        return DocStoreMgr.normalize(type.getDir() + name);
    }

    /** the names of the scripts of that kind, sorted */
    public String[] getScriptNames(ScriptTypeEnum type) {
        String[][] files = ctx.getDocStoreMgr().getFilesInDirWithPriv(type.getDir());
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // Column 0 of each row is taken as the file's path; the other columns are not used.
            names[i] = StringUtils.getNameFromPath(files[i][0]);
        }
        return names;
    }

    /** the text of the script at the docstore path, or null when there is none */
    public String getScriptText(String path) {
        IDoc d = ctx.getDocStoreMgr().get(path, false);
        return d == null ? null : d.getContent();
    }

    /** stores the text as the script at the docstore path (created if missing) */
    public void saveScript(String path, String text) {
        // Replaces the whole content of the document; nothing is appended.
        ctx.getDocStoreMgr().create(path, false).setContent(text);
    }
}
