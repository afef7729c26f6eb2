/*
 * Keeps one table, shared across the process, from operation name to ScriptOperation, looked up by
 * get; constructors are stored under "new " plus the type name. The static block fills in the
 * built-ins when the class is first used, and register adds or replaces entries afterwards. Each
 * built-in receives the running Interpreter and the argument values, first passes its own name and
 * expected count to Interpreter.checkArgs, and reaches stored documents through the interpreter's
 * context.
 */
package austin.interpreter.engine;

import austin.logger.Logger;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import trigo_docstore.interfaces.IDoc;

/**
 * The operations scripts call by name. Other parts add theirs with {@link #register}.
 * Built in: logDebug(msg), today(), getDocByPath(path), getDocStoreSubtreeList(path),
 * getScriptByPath(path), new HashMap(), new ArrayList(), new Date().
 */
public final class ScriptOperations
{
    /**
     * Shared by all scripts; every read and write goes through a method synchronized on the class.
     */
    private static final Map OPS = new HashMap();

    private ScriptOperations()
    {
    }

    public static synchronized void register(String name, ScriptOperation op)
    {
        // A name registered again replaces the earlier operation, built-ins included.
        OPS.put(name, op);
    }

    static synchronized ScriptOperation get(String name)
    {
        return (ScriptOperation) OPS.get(name);
    }

    static {
        // Each built-in goes through register, so a later register call with the same name
        // overrides it.
        register("logDebug", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("logDebug", args, 1);
                Logger.getLogger("script").debug(Values.toStr(args[0]));
                return null;
            }
        });
        register("today", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("today", args, 0);
                // today and new Date both give the current moment as a ScriptDate.
                return new ScriptDate(new Date());
            }
        });
        register("new Date", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("new Date", args, 0);
                return new ScriptDate(new Date());
            }
        });
        register("new HashMap", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("new HashMap", args, 0);
                return new HashMap();
            }
        });
        register("new ArrayList", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("new ArrayList", args, 0);
                return new ArrayList();
            }
        });
        register("getDocByPath", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("getDocByPath", args, 1);
                // Returns whatever the store's get gives for the path, called with false as
                // getScriptByPath does.
                return in.getContext().getDocStoreMgr().get(Values.toStr(args[0]), false);
            }
        });
        register("getDocStoreSubtreeList", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("getDocStoreSubtreeList", args, 1);
                // The result is copied into a new ArrayList, so scripts get a growable list whose
                // add works.
                return new ArrayList(Arrays.asList(in.getContext().getDocStoreMgr().getSubTree(Values.toStr(args[0]))));
            }
        });
        register("getScriptByPath", new ScriptOperation() {
            public Object call(Interpreter in, Object[] args)
            {
                Interpreter.checkArgs("getScriptByPath", args, 1);
                IDoc doc = in.getContext().getDocStoreMgr().get(Values.toStr(args[0]), false);
                // A path with no document raises a ScriptException naming that path.
                if (doc == null)
                    throw new ScriptException("No script at " + args[0]);
                // The content is read as a plain script, not the jspLike form; a reading fault
                // comes out of getScript as a ScriptException.
                Script s = Script.getScript(in.getContext(), new StringReader(doc.getContent()), false);
                // The library keeps the calling interpreter; FunctionObject.invoke passes on its
                // context and its out, err, wrn and ctx variables.
                return new Script.ScriptObject(s, in);
            }
        });
    }
}
