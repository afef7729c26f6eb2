/*
 * Renders a drop-down of ready-made script snippets in which each option's value is the snippet's
 * own text, so the selected option's value is the text to insert. getValueExp gives the browser
 * expression for that value, which a page can pass to EditorPaneCtrl.setValueExp to append the
 * text to the editor. The first option has an empty value, and the "if (exp)" test in setValueExp
 * is false for it, so nothing is added until a real entry is picked.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

/**
 * The scriptlet library: a list of ready-made statements and operations of the script language
 * (each with its prototype); picking one hands its text to the editor (see
 * EditorPaneCtrl.setValueExp(getValueExp())).
 */
public class ExpressionBuilderCtrl extends InputCtrl {

    /** label, then the text inserted */
    private static final String[][] SNIPPETS = {
        { "out.writeln(Object o) -- print a line", "out.writeln(\"\");" },
        { "x = value; -- assign a variable", "x = 0;" },
        { "list = [a, b] -- a list (add, size, get, [i])", "list = [];" },
        { "map = new HashMap() -- a map (put, get, [key])", "map = new HashMap();" },
        { "if (...) { } else { }", "if (x == 0) {\n} else {\n}" },
        { "for (i = 0; i < n; i++) { }", "for (i = 0; i < list.size(); i++) {\n}" },
        { "while (...) { }", "while (x < 10) {\n  x++;\n}" },
        { "forEachElement(list, e) { }", "forEachElement(list, e) {\n  out.writeln(e);\n}" },
        { "function name(a, b) { return ...; }", "function f(a) {\n  return a;\n}" },
        { "try { } catch (e) { }", "try {\n} catch (e) {\n  out.writeln(\"error: \" + e);\n}" },
        { "IDoc getDocByPath(String sPath)", "doc = getDocByPath(\"/archives/readme.txt\");" },
        { "String[] getDocStoreSubtreeList(String sPath)", "list = getDocStoreSubtreeList(\"/\");" },
        { "String IDoc::getDocPath() / Integer IDoc::getDocLength()", "out.writeln(doc.getDocPath() + \" \" + doc.getDocLength());" },
        { "String IDoc::getContent()", "text = doc.getContent();" },
        { "Date IDoc::getDocLastModifiedTimeStamp()", "d = doc.getDocLastModifiedTimeStamp();" },
        { "void IDoc::deleteDoc()", "doc.deleteDoc();" },
        { "Date today() -- getTime() in seconds", "now = today();" },
        { "logDebug(String sMessage)", "logDebug(\"\");" },
        { "ScriptObject getScriptByPath(String sScriptPath)", "sc = getScriptByPath(\"scripts/triggers/abc\");\nfn = sc.getFunctionByName(\"test\");\nout.writeln(fn.invoke(\"a\"));" },
    };

    /**
     * The value is kept by InputCtrl for getValue and getHidden, but toString marks no option as
     * selected, so the list always opens on the placeholder entry.
     */
    public ExpressionBuilderCtrl(AustinContext ctx, String name, String value) {
        super(ctx, name, value);
    }

    protected ExpressionBuilderCtrl() {
    }

    /** JavaScript expression for the text of the picked entry ("" when none) */
    public String getValueExp() {
        // getJSHandle depends on the form: once the control is registered with a named Form, it
        // addresses document.forms[form][parameter]; otherwise it takes the first element with
        // that name in the page.
        return getJSHandle() + ".value";
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // getAttributes adds any extra properties and event handlers to the select tag, such as an
        // onchange handler that calls the editor's setValueExp.
        sb.append("<b>Scriptlet library</b><br><select class=\"form\" name=\"").append(escapeHTML(getParameterName())).append('"')
            .append(getAttributes()).append(">\n<option value=\"\">-- pick a statement or operation to add it to the script --</option>\n");
        for (int i = 0; i < SNIPPETS.length; i++) {
            // Newlines become &#10; references so that multi-line snippets fit in the attribute;
            // the browser turns them back into line breaks in the option's value. For example, "if
            // (x == 0) {\n} else {\n}" is written as "if (x == 0) {&#10;} else {&#10;}". The
            // replacement runs after escapeHTML so that the inserted reference is not escaped
            // again.
            sb.append("<option value=\"").append(escapeHTML(SNIPPETS[i][1]).replace("\n", "&#10;")).append("\">").append(escapeHTML(SNIPPETS[i][0])).append("</option>\n");
        }
        return sb.append("</select>").toString();
    }
}
