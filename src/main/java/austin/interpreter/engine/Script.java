package austin.interpreter.engine;

import austin.context.AustinContext;
import austin.error.AustinException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A script read from its text, ready to run. The language is a small JavaScript: statements
 * end with ';'; var, if/else, while, do/while, for, forEachXxx(collection, element) { },
 * break, continue, function/return, throw, try/catch/finally; numbers, strings, true, false,
 * null, lists [a, b] with add/size/get and [i], maps (new HashMap()) with put/get and [key],
 * the operators of {@link Parser}; operations by name ({@link ScriptOperations}) and the
 * public methods of the objects scripts hold (out.writeln(...), s.length(), ...).
 */
public class Script
{
    private final List body;
    private final Map functions;

    private Script(List body, Map functions)
    {
        this.body = body;
        this.functions = functions;
    }

    Node.Function getFunction(String name)
    {
        return (Node.Function) functions.get(name);
    }

    /** reads a script; the first fault found goes into errors and is thrown as an AustinException */
    public static Script getScript(AustinContext ctx, StringReader reader, boolean jspLike, ArrayList errors) throws AustinException
    {
        try {
            return parse(read(reader), jspLike);
        }
        catch (ScriptError.Failure f) {
            if (errors != null)
                errors.add(f.error);
            throw new AustinException("Script error: " + f.error);
        }
    }

    /** checks that a script reads; throws an AustinException naming the fault and its line */
    public static Script getScript(AustinContext ctx, StringReader reader) throws AustinException
    {
        return getScript(ctx, reader, false, null);
    }

    /**
     * reads a script from a Reader, an InputStream (UTF-8) or a String; a fault is thrown as a
     * ScriptException with its line
     */
    public static Script getScript(AustinContext ctx, Object source, boolean jspLike)
    {
        try {
            return parse(read(source), jspLike);
        }
        catch (ScriptError.Failure f) {
            // Keeps the line of the parse fault.
            throw new ScriptException(f.error.getLine(), "Script error: " + f.error.getMessage(), null, null);
        }
    }

    private static Script parse(String text, boolean jspLike) throws ScriptError.Failure
    {
        Map functions = new HashMap();
        // jspLike text is converted by the lexer before it is parsed.
        List body = Parser.parse(jspLike ? Lexer.fromJspLike(text) : text, functions);
        return new Script(body, functions);
    }

    private static String read(Object source)
    {
        // A null source reads as an empty script.
        if (source == null)
            return "";
        if (source instanceof String)
            return (String) source;
        // Any source that is neither a String nor an InputStream must be a Reader.
        Reader r = source instanceof InputStream ? new InputStreamReader((InputStream) source, StandardCharsets.UTF_8) : (Reader) source;
        try {
            StringBuffer sb = new StringBuffer();
            char[] buf = new char[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = r.read(buf)) > 0)
                sb.append(buf, 0, n);
            return sb.toString();
        }
        catch (IOException e) {
            throw new ScriptException("Cannot read the script: " + e.getMessage());
        }
        finally {
            try {
                // The reader is closed here, including one passed in by the caller.
                r.close();
            }
            catch (IOException e) {
                // nothing more to read
            }
        }
    }

    /** runs the script with the variables given (out, in, err, ...); a fault is an AustinException with its line */
    public void run(AustinContext ctx, HashMap vars) throws AustinException
    {
        try {
            new Interpreter(ctx, this, vars).execute(body);
        }
        catch (ScriptException e) {
            throw new AustinException("Script error: " + e, e);
        }
        catch (StackOverflowError e) {
            // Deep recursion in a script surfaces as a StackOverflowError.
            throw new AustinException("Script error: too many nested calls", e);
        }
    }

    /** runs the script; a fault is thrown as a ScriptException naming the script and the line */
    public void run(AustinContext ctx, String name, HashMap vars)
    {
        try {
            new Interpreter(ctx, this, vars).execute(body);
        }
        catch (ScriptException e) {
            // Prefixes the script name and keeps the line and the thrown value.
            throw new ScriptException(e.getLine(), name + ": " + e.getMessage(), e.getValue(), e);
        }
    }

    /** a script as a library: scripts get one from getScriptByPath and call its functions */
    public static class ScriptObject
    {
        private final Script script;
        private final Interpreter caller;

        ScriptObject(Script script, Interpreter caller)
        {
            this.script = script;
            // Kept so each call can take the caller's context and shared variables.
            this.caller = caller;
        }

        public FunctionObject getFunctionByName(String name)
        {
            Node.Function f = script.getFunction(name);
            if (f == null)
                throw new ScriptException("No function '" + name + "' in this script");
            return new FunctionObject(this, f);
        }
    }

    /** a function of a library script; invoke(a, b, ...) calls it */
    public static class FunctionObject
    {
        private final ScriptObject owner;
        private final Node.Function function;

        FunctionObject(ScriptObject owner, Node.Function function)
        {
            this.owner = owner;
            this.function = function;
        }

        public Object invoke(Object[] args)
        {
            HashMap vars = new HashMap();
            // Only these variables pass from the caller, and only when they are not null.
            String[] shared = { "out", "err", "wrn", "ctx" };
            for (int i = 0; i < shared.length; i++)
                if (owner.caller.getVariable(shared[i]) != null)
                    vars.put(shared[i], owner.caller.getVariable(shared[i]));
            // Each invoke builds a new Interpreter over the library script and calls just this
            // function.
            return new Interpreter(owner.caller.getContext(), owner.script, vars).call(function, args);
        }
    }
}
