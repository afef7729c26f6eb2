/*
 * Builds the parsed script as a tree of Node subclasses, each able to compute its own value.
 * Callers always go through run rather than eval: run passes ScriptExceptions through at with the
 * node's line, lets control signals through untouched and wraps any other runtime exception.
 * Expressions hand operators, indexing and members to Values and variables and calls to
 * Interpreter. Statements return null and steer control by throwing Interpreter signals: runBody
 * catches break and continue for Loop and ForEach, and Interpreter.call catches Returned. Try
 * catches only ScriptException, so break, continue and return leave a try block but still run its
 * finally block.
 */
package austin.interpreter.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The parsed form of a script: statements and expressions, each knowing its line and how to
 * run itself against an {@link Interpreter}.
 */
abstract class Node
{
    /**
     * Source line of the construct, attached to errors raised while it runs.
     */
    final int line;

    Node(int line)
    {
        this.line = line;
    }

    /** evaluates an expression, or runs a statement (returning null) */
    abstract Object eval(Interpreter in);

    final Object run(Interpreter in)
    {
        try {
            return eval(in);
        }
        catch (ScriptException e) {
            throw e.at(line);
        }
        catch (Interpreter.Signal s) {
            // Signals are rethrown as they are, before the RuntimeException clause below, so
            // break, continue and return are never turned into errors.
            throw s;
        }
        catch (RuntimeException e) {
            // Any other runtime exception becomes a ScriptException on this line, with its message
            // or, when that is null, its toString.
            throw new ScriptException(line, String.valueOf(e.getMessage() != null ? e.getMessage() : e), null, e);
        }
    }

    /**
     * Evaluated left to right, each through run.
     */
    static Object[] evalAll(Interpreter in, List nodes)
    {
        Object[] values = new Object[nodes.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((Node) nodes.get(i)).run(in);
        return values;
    }

    // ------------------------------------------------------------------ expressions

    static final class Literal extends Node
    {
        final Object value;
        Literal(int line, Object value) { super(line); this.value = value; }
        Object eval(Interpreter in) { return value; }
    }

    static final class Var extends Node
    {
        final String name;
        Var(int line, String name) { super(line); this.name = name; }
        Object eval(Interpreter in) { return in.getVar(name); }
    }

    static final class ListLit extends Node
    {
        final List items;
        ListLit(int line, List items) { super(line); this.items = items; }
        Object eval(Interpreter in)
        {
            // A fresh list on every evaluation, so a list literal inside a loop yields a new list
            // each turn.
            List l = new ArrayList();
            Object[] v = evalAll(in, items);
            for (int i = 0; i < v.length; i++)
                l.add(v[i]);
            return l;
        }
    }

    static final class Unary extends Node
    {
        final String op;
        final Node expr;
        Unary(int line, String op, Node expr) { super(line); this.op = op; this.expr = expr; }
        Object eval(Interpreter in)
        {
            Object v = expr.run(in);
            if ("!".equals(op))
                return Boolean.valueOf(!Values.truthy(v));
            // Negation is 0 - v through Values.arith, so subtraction's type rules apply.
            if ("-".equals(op))
                return Values.arith("-", Integer.valueOf(0), v);
            // Unary plus only converts to a number.
            return Values.toNumber(v);
        }
    }

    static final class Binary extends Node
    {
        final String op;
        final Node left, right;
        Binary(int line, String op, Node left, Node right) { super(line); this.op = op; this.left = left; this.right = right; }
        Object eval(Interpreter in)
        {
            // Short-circuit, and the result is always a Boolean rather than an operand: "x" || 0
            // gives true, not "x".
            if ("&&".equals(op))
                return Boolean.valueOf(Values.truthy(left.run(in)) && Values.truthy(right.run(in)));
            if ("||".equals(op))
                return Boolean.valueOf(Values.truthy(left.run(in)) || Values.truthy(right.run(in)));
            // Both sides are evaluated, left first, before the operator is applied.
            return Values.binary(op, left.run(in), right.run(in));
        }
    }

    static final class Cond extends Node
    {
        final Node test, yes, no;
        Cond(int line, Node test, Node yes, Node no) { super(line); this.test = test; this.yes = yes; this.no = no; }
        /**
         * Only the chosen branch is evaluated.
         */
        Object eval(Interpreter in) { return Values.truthy(test.run(in)) ? yes.run(in) : no.run(in); }
    }

    static final class Index extends Node
    {
        final Node target, index;
        Index(int line, Node target, Node index) { super(line); this.target = target; this.index = index; }
        Object eval(Interpreter in) { return Values.getIndex(target.run(in), index.run(in)); }
    }

    static final class Member extends Node
    {
        final Node target;
        final String name;
        Member(int line, Node target, String name) { super(line); this.target = target; this.name = name; }
        Object eval(Interpreter in) { return Values.getMember(target.run(in), name); }
    }

    /** name = value, name op= value, and the same on a[i] and a.b */
    static final class Assign extends Node
    {
        final Node target;
        final String op; // "=" or the arithmetic operator
        final Node value;
        Assign(int line, Node target, String op, Node value) { super(line); this.target = target; this.op = op; this.value = value; }
        Object eval(Interpreter in)
        {
            if (target instanceof Var)
            {
                String name = ((Var) target).name;
                // For compound assignment the right side runs before the current value is read:
                // with x = 1 and f() setting x to 10 and returning 2, x += f() gives 12.
                Object v = value.run(in);
                if (!"=".equals(op))
                    v = Values.binary(op, in.getVar(name), v);
                in.setVar(name, v);
                return v;
            }
            if (target instanceof Index)
            {
                Index ix = (Index) target;
                // Container, then key, then value are evaluated, each once.
                Object container = ix.target.run(in);
                Object key = ix.index.run(in);
                Object v = value.run(in);
                if (!"=".equals(op))
                    v = Values.binary(op, Values.getIndex(container, key), v);
                Values.setIndex(container, key, v);
                return v;
            }
            // Any target that is neither Var nor Index is taken to be a Member.
            Member m = (Member) target;
            Object container = m.target.run(in);
            Object v = value.run(in);
            if (!"=".equals(op))
                v = Values.binary(op, Values.getMember(container, m.name), v);
            // The write goes through Values.setIndex with the member name as key, so a.b = v
            // stores like a["b"] = v.
            Values.setIndex(container, m.name, v);
            return v;
        }
    }

    /** ++x, x++, --x, x-- */
    static final class Step extends Node
    {
        final Node target;
        final boolean prefix;
        final int delta;
        Step(int line, Node target, boolean prefix, int delta) { super(line); this.target = target; this.prefix = prefix; this.delta = delta; }
        Object eval(Interpreter in)
        {
            // The old value is converted to a number first; with x = 5, x++ yields 5 and ++x
            // yields 6, and both leave x at 6.
            Object old = Values.toNumber(target.run(in));
            Object now = Values.arith("+", old, Integer.valueOf(delta));
            // Writing through Assign keeps the variable scoping of setVar, and the target's
            // subexpressions run a second time here.
            new Assign(line, target, "=", new Literal(line, now)).eval(in);
            return prefix ? now : old;
        }
    }

    static final class Call extends Node
    {
        final String name;
        final List args;
        Call(int line, String name, List args) { super(line); this.name = name; this.args = args; }
        /**
         * Arguments are evaluated before the name is looked up.
         */
        Object eval(Interpreter in) { return in.callFunction(name, evalAll(in, args)); }
    }

    static final class MethodCall extends Node
    {
        final Node target;
        final String name;
        final List args;
        MethodCall(int line, Node target, String name, List args) { super(line); this.target = target; this.name = name; this.args = args; }
        Object eval(Interpreter in)
        {
            Object obj = target.run(in);
            return Invoker.invoke(in, obj, name, evalAll(in, args));
        }
    }

    static final class New extends Node
    {
        final String type;
        final List args;
        New(int line, String type, List args) { super(line); this.type = type; this.args = args; }
        /**
         * Constructors are looked up as operations named "new " plus the type.
         */
        Object eval(Interpreter in) { return in.callFunction("new " + type, evalAll(in, args)); }
    }

    // ------------------------------------------------------------------ statements

    static final class Block extends Node
    {
        final List body;
        Block(int line, List body) { super(line); this.body = body; }
        /**
         * A block opens no scope: declarations inside it go to the function's locals or the
         * globals.
         */
        Object eval(Interpreter in)
        {
            for (int i = 0; i < body.size(); i++)
                ((Node) body.get(i)).run(in);
            return null;
        }
    }

    static final class VarDecl extends Node
    {
        final String name;
        final Node init;
        VarDecl(int line, String name, Node init) { super(line); this.name = name; this.init = init; }
        Object eval(Interpreter in)
        {
            // Without an initializer the variable is declared holding null.
            in.declareVar(name, init == null ? null : init.run(in));
            return null;
        }
    }

    static final class If extends Node
    {
        final Node test, yes, no;
        If(int line, Node test, Node yes, Node no) { super(line); this.test = test; this.yes = yes; this.no = no; }
        Object eval(Interpreter in)
        {
            if (Values.truthy(test.run(in)))
                yes.run(in);
            else if (no != null)
                no.run(in);
            return null;
        }
    }

    /** runs a loop's body once: false when it breaks out of the loop (continue ends just the body) */
    static boolean runBody(Interpreter in, Node body)
    {
        try {
            body.run(in);
        }
        catch (Interpreter.Signal s) {
            // Compared by identity with the shared BREAK and CONTINUE instances.
            if (s == Interpreter.BREAK)
                return false;
            // Returned and any other signal pass on to the enclosing call.
            if (s != Interpreter.CONTINUE)
                throw s;
        }
        return true;
    }

    /** while, do-while and for loops */
    static final class Loop extends Node
    {
        final Node init, test, update, body;
        final boolean testFirst;
        Loop(int line, Node init, Node test, Node update, Node body, boolean testFirst)
        {
            super(line); this.init = init; this.test = test; this.update = update; this.body = body; this.testFirst = testFirst;
        }
        Object eval(Interpreter in)
        {
            if (init != null)
                init.run(in);
            boolean first = true;
            // On the first turn of a do-while (testFirst false) the test is skipped; with no test
            // the loop runs until break; a for or while loop tests before every turn.
            while ((first && !testFirst) || test == null || Values.truthy(test.run(in)))
            {
                first = false;
                // Checked each turn, so an interrupted thread stops even an endless loop.
                in.tick();
                if (!runBody(in, body))
                    break;
                // Skipped after break but run after continue, because runBody returns true for
                // continue.
                if (update != null)
                    update.run(in);
            }
            return null;
        }
    }

    /** forEachXxx(collection, var) { ... }: runs the body for each element (map: each key) */
    static final class ForEach extends Node
    {
        final Node collection;
        final String var;
        final Node body;
        ForEach(int line, Node collection, String var, Node body) { super(line); this.collection = collection; this.var = var; this.body = body; }
        Object eval(Interpreter in)
        {
            Object c = collection.run(in);
            Iterator it;
            // A null collection runs the body zero times.
            if (c == null)
                return null;
            if (c instanceof Map)
                it = new ArrayList(((Map) c).keySet()).iterator();
            else if (c instanceof Collection)
                it = new ArrayList((Collection) c).iterator();
            else if (c instanceof Iterable)
                it = ((Iterable) c).iterator();
            else if (c.getClass().isArray())
                it = Values.asList(c).iterator();
            else
                throw new ScriptException("Cannot iterate over " + Values.typeName(c));
            while (it.hasNext())
            {
                in.tick();
                // The loop variable is assigned, not declared, so it follows setVar scoping and
                // keeps the last element after the loop; each element goes through Values.fromJava
                // first.
                in.setVar(var, Values.fromJava(it.next()));
                if (!runBody(in, body))
                    break;
            }
            return null;
        }
    }

    /** break and continue */
    static final class Jump extends Node
    {
        final Interpreter.Signal signal;
        Jump(int line, Interpreter.Signal signal) { super(line); this.signal = signal; }
        /**
         * Throws the shared signal, which the nearest runBody catches.
         */
        Object eval(Interpreter in) { throw signal; }
    }

    static final class Return extends Node
    {
        final Node value;
        Return(int line, Node value) { super(line); this.value = value; }
        /**
         * Carries the value to Interpreter.call; without an expression the function returns null.
         */
        Object eval(Interpreter in) { throw new Interpreter.Returned(value == null ? null : value.run(in)); }
    }

    static final class Throw extends Node
    {
        final Node value;
        Throw(int line, Node value) { super(line); this.value = value; }
        Object eval(Interpreter in)
        {
            Object v = value.run(in);
            // The thrown value is kept in the exception as its value, and its text form is the
            // message.
            throw new ScriptException(line, Values.toStr(v), v, null);
        }
    }

    static final class Try extends Node
    {
        final Node body, handler, finalizer;
        final String var;
        Try(int line, Node body, String var, Node handler, Node finalizer)
        {
            super(line); this.body = body; this.var = var; this.handler = handler; this.finalizer = finalizer;
        }
        Object eval(Interpreter in)
        {
            try {
                body.run(in);
            }
            catch (ScriptException e) {
                // With no handler the error goes on to the caller once the finalizer has run.
                if (handler == null)
                    throw e;
                // The catch variable is assigned through setVar, not declared, and gets the
                // exception's value.
                in.setVar(var, e.getValue());
                handler.run(in);
            }
            finally {
                // Runs on every exit from the block, including errors, break, continue and return.
                if (finalizer != null)
                    finalizer.run(in);
            }
            return null;
        }
    }

    /** function name(params) { body }: declared before the script runs */
    static final class Function extends Node
    {
        final String name;
        final List params;
        final Node body;
        Function(int line, String name, List params, Node body) { super(line); this.name = name; this.params = params; this.body = body; }
        /**
         * Does nothing when reached at run time; calls find the function through
         * script.getFunction.
         */
        Object eval(Interpreter in) { return null; }
    }
}
