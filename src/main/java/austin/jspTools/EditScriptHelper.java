/*
 * Drives the script editor page from request parameters, writing all HTML to the JspWriter.
 * display picks the action: anything but edit, save or run shows the list of scripts of the chosen
 * kind. edit loads a script's text from the docstore, while save and run store the posted text in
 * a committed transaction and parse it. run executes the script only when parsing succeeded. Each
 * path ends in displayList or displayEditor, whose forms post back doit, script_type, path and
 * script_name so the next request reaches the same docstore path.
 */
package austin.jspTools;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.context.DocStoreMgr;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptManager;
import austin.menu.Tools;
import austin.util.StringUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.jsp.JspWriter;

/**
 * The script editor page (/administration/edit_script.jsp): lists the scripts of a kind, opens
 * one (or a new one) in an editor, saves it to the docstore and runs it, showing its output.
 *
 * Request: doit (list | edit | save | run), script_type (ScriptTypeEnum number), script_name
 * (or sel_script_name), new_script (true for a new script), path (a docstore folder holding the
 * script, instead of the kind's folder), script_text (the edited text).
 */
public class EditScriptHelper {

    private final AustinContext ctx;
    private final FuzaoRequest request;
    private final JspWriter out;
    /**
     * subMenu selects the page URL and the look's paragraphs for every form and link.
     */
    private final int subMenu;

    public EditScriptHelper(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
        this.ctx = ctx;
        this.request = request;
        this.out = out;
        this.subMenu = subMenu;
    }

    /**
     * Missing parameters read as the empty string.
     */
    private String param(String name) {
        return StringUtils.checkString(request.getParameter(name), "");
    }

    private static String html(String s) {
        return StringUtils.escapeForHTML(s);
    }

    public void display() throws IOException, AustinException {
        String doit = param("doit");
        // An absent or non-numeric script_type falls back to TRIGO_APP_ENUM's number; an unknown
        // number gives null from getByNum and the same default kind.
        ScriptTypeEnum type = ScriptTypeEnum.getByNum(StringUtils.checkInt(request.getParameter("script_type"), ScriptTypeEnum.TRIGO_APP_ENUM.num));
        if (type == null) {
            type = ScriptTypeEnum.TRIGO_APP_ENUM;
        }
        String name = param("script_name");
        if (name.length() == 0) {
            name = param("sel_script_name");
        }
        name = name.trim();
        String folder = param("path");
        boolean isNew = "true".equals(param("new_script"));
        // This covers list, an empty doit and any unknown value.
        if (!"edit".equals(doit) && !"save".equals(doit) && !"run".equals(doit)) {
            displayList(type);
            return;
        }
        ScriptManager mgr = new ScriptManager(ctx);
        // Names with '/' are refused, since the name is joined onto a folder path below. On edit
        // the list is shown again; on save or run the editor reopens as new with the posted text,
        // so nothing typed is lost.
        if (name.length() == 0 || name.indexOf('/') >= 0) {
            out.println(result(name.length() == 0 ? "Please enter a script name." : "A script name may not contain '/'."));
            if ("edit".equals(doit)) {
                displayList(type);
            } else {
                displayEditor(type, name, folder, true, param("script_text"), null);
            }
            return;
        }
        // The path is the normalized folder + "/" + name when a folder was posted, else the kind's
        // folder joined by ScriptManager.getScriptPath.
        String path = folder.length() > 0 ? DocStoreMgr.normalize(folder + "/" + name) : ScriptManager.getScriptPath(type, name);
        String text;
        String output = null;
        if ("edit".equals(doit)) {
            text = mgr.getScriptText(path);
            // No document yet opens an empty editor as new; asking for a new script whose name
            // exists opens the existing one with a note.
            if (text == null) {
                text = "";
                isNew = true;
            } else if (isNew) {
                out.println(result("A script named " + html(name) + " exists already; it is opened."));
                isNew = false;
            }
        } else {
            // CRLF line ends from the browser become LF before saving.
            text = request.getParameter("script_text") == null ? "" : request.getParameter("script_text").replace("\r\n", "\n");
            // The save is committed on its own before parsing, so the text is stored even when it
            // fails to parse or run.
            ctx.getDBContext().useTransaction();
            mgr.saveScript(path, text);
            ctx.getDBContext().commit();
            isNew = false;
            StringBuffer msg = new StringBuffer("The script " + html(path) + " was saved.");
            ArrayList errors = new ArrayList();
            Script script = null;
            try {
                // Parse errors are collected in errors; the first collected one is preferred to
                // the exception's message.
                script = Script.getScript(ctx, new StringReader(text), false, errors);
            } catch (AustinException e) {
                msg.append("<br>It has an error: ").append(html(String.valueOf(errors.isEmpty() ? e.getMessage() : errors.get(0))));
            }
            out.println(result(msg.toString()));
            if ("run".equals(doit) && script != null) {
                output = run(script);
            }
        }
        displayEditor(type, name, folder, isNew, text, output);
    }

    /** runs the script in a transaction; answers its output (or its error) as HTML */
    private String run(Script script) {
        StringWriter text = new StringWriter();
        HashMap vars = new HashMap();
        // The script's out is an autoflushing writer over a StringWriter shown afterwards; in
        // reads as empty, and err and wrn both go to the shared system error writer.
        vars.put("out", new PrintWriter(text, true));
        vars.put("in", new BufferedReader(new StringReader("")));
        vars.put("err", austin.util.Const.SYSTEM_ERR_PW);
        vars.put("wrn", austin.util.Const.SYSTEM_ERR_PW);
        String error = null;
        try {
            // The script's changes are committed only when it finishes without an AustinException;
            // otherwise they are rolled back, and the message is shown above whatever output was
            // written before it.
            ctx.getDBContext().useTransaction();
            script.run(ctx, vars);
            ctx.getDBContext().commit();
        } catch (AustinException e) {
            ctx.getDBContext().rollback();
            error = e.getMessage();
        }
        StringBuffer sb = new StringBuffer();
        if (error != null) {
            sb.append("<b>Runtime Error:</b><br><table border=1 width=\"100%\"><tr><td>").append(html(error)).append("</td></tr></table>");
        }
        sb.append("<br><b>Output:</b><br><table border=1 width=\"100%\"><tr><td><pre>").append(html(text.toString())).append("</pre></td></tr></table>");
        return sb.toString();
    }

    private void displayList(ScriptTypeEnum type) throws IOException {
        String url = Tools.getURL(ctx, subMenu);
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Scripts", -1));
        // Changing the kind submits this form; the noscript button does the same without
        // JavaScript.
        out.println("<form method=get name=script_type_form action='" + url + "'>Kind of script: <select class=form name=script_type onchange='this.form.submit()'>");
        ScriptTypeEnum[] types = ScriptTypeEnum.getAll();
        for (int i = 0; i < types.length; i++) {
            out.println("<option value=" + types[i].num + (types[i] == type ? " selected" : "") + ">" + html(types[i].str) + "</option>");
        }
        out.println("</select> <noscript><input type=submit value='Show'></noscript></form>");
        String[] names = new ScriptManager(ctx).getScriptNames(type);
        out.println("<table class=form cellpadding=2>");
        if (names.length == 0) {
            out.println("<tr><td>No scripts of this kind.</td></tr>");
        }
        for (int i = 0; i < names.length; i++) {
            out.println("<tr><td><a href='" + url + "?doit=edit&script_type=" + type.num + "&script_name="
                + java.net.URLEncoder.encode(names[i], "UTF-8") + "'>" + html(names[i]) + "</a></td></tr>");
        }
        out.println("</table>");
        // Creating posts doit=edit with new_script=true, so a new name opens an empty editor and
        // an existing one opens that script.
        out.println("<form method=post name=new_script_form action='" + url + "'>"
            + "<input type=hidden name=doit value=edit><input type=hidden name=new_script value=true>"
            + "<input type=hidden name=script_type value=" + type.num + ">"
            + "New script: <input class=form type=text name=script_name size=30> <input type=submit value='Create'></form>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
    }

    private void displayEditor(ScriptTypeEnum type, String name, String folder, boolean isNew, String text, String output) throws IOException {
        String title = (isNew ? "New script" : "Script " + html(name)) + " (" + html(type.str) + ")";
        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, title, -1));
        out.println("<form method=post name=edit_script_form action='" + Tools.getURL(ctx, subMenu) + "'>");
        // doit defaults to save; the other buttons rewrite it to run or list before submitting,
        // and list shows the list.
        out.println("<input type=hidden name=doit value=save>");
        out.println("<input type=hidden name=script_type value=" + type.num + ">");
        // The folder rides along in a hidden field so later saves go to the same docstore path.
        out.println("<input type=hidden name=path value=\"" + html(folder) + "\">");
        // Only a new script has an editable name; an existing one's name is fixed in a hidden
        // field.
        if (isNew) {
            out.println("Name: <input class=form type=text name=script_name size=40 value=\"" + html(name) + "\"><br>");
        } else {
            out.println("<input type=hidden name=script_name value=\"" + html(name) + "\">");
        }
        // Escaped so any text, even one containing </textarea>, shows literally in the editor.
        out.println("<textarea class=form name=script_text rows=20 cols=100 wrap=off>" + html(text) + "</textarea><br>");
        out.println("<input type=submit value='Save'>"
            + " <input type=submit value='Save and run' onclick=\"this.form.doit.value='run'\">"
            + " <input type=submit value='Back to the list' onclick=\"this.form.doit.value='list'\">");
        out.println("</form>");
        if (output != null) {
            out.println(output);
        }
        out.println(ctx.getGUIContext().getLook().endParagraph());
    }

    /** a message line */
    private static String result(String html) {
        // html is inserted unescaped; callers escape the names and paths they put in.
        return "<p><b>" + html + "</b></p>";
    }
}
