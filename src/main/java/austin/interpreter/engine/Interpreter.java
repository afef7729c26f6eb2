/*
 * Holds the state of one script run and is passed to every node as it runs. Globals start as a
 * copy of the caller's map, with each key made a string (an Enum key becomes its db field) and ctx
 * added unless the caller set one. Locals exist only while a script function runs, and variable
 * lookups try them before globals. callFunction prefers a function of the script over a registered
 * operation, and call gives each invocation a fresh local map, so a called function sees its
 * parameters and the globals but not its caller's locals.
 */
package austin.interpreter.engine;

import austin.context.AustinContext;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One run of a script: its variables (the ones the caller hands in, then the script's own),
 * the local variables of the function being called, and the operations the script calls.
 */
public final class Interpreter
{
    /** break, continue and return travel as these; they carry no stack trace */
    static class Signal extends RuntimeException
    {
        Signal()
        {
            // No message and no cause, and no stack trace is filled in, so throwing one for every
            // break, continue or return stays cheap.
            super(null, null, false, false);
        }
    }

    static final class Returned extends Signal
    {
        final Object value;

        Returned(Object value)
        {
            this.value = value;
        }
    }

    /**
     * Shared single instances: runBody tells them apart by identity.
     */
    static final Signal BREAK = new Signal();
    static final Signal CONTINUE = new Signal();

    /**
     * call refuses a new script function call once this many are active.
     */
    private static final int MAX_DEPTH = 200;

    private final AustinContext ctx;
    private final Script script;
    private final Map globals;
    /**
     * Null while top-level code runs; set only inside call.
     */
    private Map locals = null;
    private int depth = 0;

    Interpreter(AustinContext ctx, Script script, Map vars)
    {
        this.ctx = ctx;
        this.script = script;
        this.globals = new HashMap();
        if (vars != null)
        {
            for (Iterator it = vars.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                Object key = e.getKey();
                if (key instanceof austin.enum_.Enum)
                    key = ((austin.enum_.Enum) key).db;
                globals.put(String.valueOf(key), e.getValue());
            }
        }
        if (ctx != null && !globals.containsKey("ctx"))
            globals.put("ctx", ctx);
    }

    public AustinContext getContext()
    {
        return ctx;
    }

    /** a variable the script sees, or null */
    public Object getVariable(String name)
    {
        if (locals != null && locals.containsKey(name))
            return locals.get(name);
        return globals.get(name);
    }

    /** the script's output writer (variable out), or null */
    public PrintWriter getOut()
    {
        Object out = globals.get("out");
        return out instanceof PrintWriter ? (PrintWriter) out : null;
    }

    void execute(List body)
    {
        for (int i = 0; i < body.size(); i++)
            ((Node) body.get(i)).run(this);
    }

    Object getVar(String name)
    {
        if (locals != null && locals.containsKey(name))
            return locals.get(name);
        // containsKey is used, so a variable holding null is found and yields null rather than an
        // error.
        if (globals.containsKey(name))
            return globals.get(name);
        throw new ScriptException("Unknown variable '" + name + "'");
    }

    void setVar(String name, Object value)
    {
        // Inside a function, a name that is already local or is not global goes to locals;
        // otherwise the global is updated. With a global x, x = 2 in a function changes the
        // global, while a new y = 3 lives only until the call returns.
        if (locals != null && (locals.containsKey(name) || !globals.containsKey(name)))
            locals.put(name, value);
        else
            globals.put(name, value);
    }

    /**
     * Always writes to the innermost scope, so a declaration inside a function shadows a global of
     * the same name.
     */
    void declareVar(String name, Object value)
    {
        (locals != null ? locals : globals).put(name, value);
    }

    /** called on each loop turn: lets a stopped thread end the script */
    void tick()
    {
        if (Thread.currentThread().isInterrupted())
            throw new ScriptException("Script interrupted");
    }

    Object callFunction(String name, Object[] args)
    {
        Node.Function f = script.getFunction(name);
        if (f != null)
            return call(f, args);
        ScriptOperation op = ScriptOperations.get(name);
        if (op == null)
            throw new ScriptException(name.startsWith("new ") ? "Unknown type '" + name.substring(4) + "'" : "Unknown operation '" + name + "'");
        try {
            return Values.fromJava(op.call(this, args));
        }
        catch (ScriptException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ScriptException(0, name + ": " + (e.getMessage() != null ? e.getMessage() : e.toString()), null, e);
        }
    }

    /** calls a function of this interpreter's script */
    Object call(Node.Function f, Object[] args)
    {
        if (depth >= MAX_DEPTH)
            throw new ScriptException("Too many nested calls (in '" + f.name + "')");
        Map outer = locals;
        locals = new HashMap();
        // Missing arguments become null and extra ones are ignored: f(a, b) called with (1) gets a
        // = 1 and b = null.
        for (int i = 0; i < f.params.size(); i++)
            locals.put(f.params.get(i), i < args.length ? args[i] : null);
        depth++;
        try {
            f.body.run(this);
            return null;
        }
        catch (Returned r) {
            return r.value;
        }
        finally {
            // Restored on every exit, including errors and signals, so the caller's locals come
            // back.
            depth--;
            locals = outer;
        }
    }

    /** checks the number of arguments an operation got */
    public static void checkArgs(String name, Object[] args, int count)
    {
        if (args.length != count)
            throw new ScriptException(name + " takes " + count + " argument(s), not " + args.length);
    }
}
