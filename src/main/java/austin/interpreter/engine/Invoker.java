package austin.interpreter.engine;

import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Calls a method on an object a script holds: the public methods of its class, plus the
 * script forms out.writeln/println/print (values printed the way the script shows them) and
 * size()/get(i) on Java arrays.
 */
final class Invoker
{
    private Invoker()
    {
    }

    static Object invoke(Interpreter in, Object obj, String name, Object[] args)
    {
        if (obj == null)
            throw new ScriptException("Cannot call '" + name + "' on null");
        // All arguments are turned to text by Values.toStr and joined with no separator. print and
        // write add no newline, and the writer is flushed after every call.
        if (obj instanceof PrintWriter && ("writeln".equals(name) || "println".equals(name) || "print".equals(name) || "write".equals(name)))
        {
            PrintWriter w = (PrintWriter) obj;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < args.length; i++)
                sb.append(Values.toStr(args[i]));
            if ("print".equals(name) || "write".equals(name))
                w.print(sb);
            else
                w.println(sb);
            w.flush();
            return null;
        }
        // Only size() and get(i) with exactly these argument counts are handled here; any other
        // call on an array falls through to reflection on the array class.
        if (obj.getClass().isArray())
        {
            if ("size".equals(name) && args.length == 0)
                return Integer.valueOf(Array.getLength(obj));
            if ("get".equals(name) && args.length == 1)
                return Values.getIndex(obj, args[0]);
        }
        if (obj instanceof Script.FunctionObject && "invoke".equals(name))
            return ((Script.FunctionObject) obj).invoke(args);
        Method best = null;
        int bestScore = -1;
        Method[] methods = obj.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods[i];
            // Static methods are never chosen, even when their name matches.
            if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers()))
                continue;
            int score = score(m, args);
            // Strictly greater, so on a tie the method met first in getMethods order stays chosen;
            // that order is not specified by the platform.
            if (score > bestScore)
            {
                best = m;
                bestScore = score;
            }
        }
        if (best == null)
            throw new ScriptException(Values.typeName(obj) + " has no operation '" + name + "' taking " + args.length + " argument(s)");
        // A public method declared in a non-public class cannot be invoked reflectively from here,
        // so it is looked up again through a public type.
        best = accessible(best, obj.getClass());
        try {
            return Values.fromJava(best.invoke(obj, convertAll(best, args)));
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (t instanceof ScriptException)
                throw (ScriptException) t;
            throw new ScriptException(0, name + ": " + (t.getMessage() != null ? t.getMessage() : t.toString()), null, t);
        }
        catch (IllegalAccessException e) {
            throw new ScriptException(0, "Cannot call '" + name + "' on " + Values.typeName(obj), null, e);
        }
    }

    /** the same method as declared by a public class or interface, so it can be called */
    private static Method accessible(Method m, Class c)
    {
        // A public declaring class needs no search.
        if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
            return m;
        for (Class k = c; k != null; k = k.getSuperclass())
        {
            Class[] types = k.getInterfaces();
            // Index -1 stands for the class k itself, tried before its directly declared
            // interfaces; the loop then moves up to the superclass.
            for (int i = -1; i < types.length; i++)
            {
                Class t = i < 0 ? k : types[i];
                if (!Modifier.isPublic(t.getModifiers()))
                    continue;
                try {
                    return t.getMethod(m.getName(), m.getParameterTypes());
                }
                catch (NoSuchMethodException e) {
                    // look further
                }
            }
        }
        // No public declaration found: the original method is returned and invoke may then fail
        // with IllegalAccessException.
        return m;
    }

    /** how well the arguments fit the method: -1 not at all, higher is better */
    private static int score(Method m, Object[] args)
    {
        Class[] types = m.getParameterTypes();
        boolean varargs = m.isVarArgs();
        // A fixed-arity method needs exactly as many arguments as parameters; a varargs method
        // needs at least its fixed ones.
        if (!varargs && types.length != args.length)
            return -1;
        if (varargs && args.length < types.length - 1)
            return -1;
        // Starting at 1 keeps a matching method with no parameters above the initial bestScore of
        // -1.
        int score = 1;
        for (int i = 0; i < args.length; i++)
        {
            // Arguments past the fixed parameters are checked against the element type of the
            // varargs array.
            Class t = (varargs && i >= types.length - 1) ? types[types.length - 1].getComponentType() : types[i];
            int s = fit(t, args[i]);
            if (s < 0)
                return -1;
            score += s;
        }
        // The extra point makes a fixed-arity method beat a varargs one with equal fits: for "a",
        // foo(String) scores 1 + 4 + 1 = 6 and foo(String...) scores 1 + 4 = 5.
        return varargs ? score : score + 1;
    }

    private static int fit(Class t, Object v)
    {
        // Null fits any reference type with the lowest score, and no primitive type.
        if (v == null)
            return t.isPrimitive() ? -1 : 1;
        Class b = box(t);
        // Exact class scores 4 and a subclass or implementation scores 3, but Object scores only 1
        // so a more specific parameter wins.
        if (b == v.getClass())
            return 4;
        if (b.isInstance(v))
            return t == Object.class ? 1 : 3;
        // A number can go to an int, long, double, float or short parameter with score 2: Integer
        // 5 scores 4 for int but 2 for double. Byte parameters take only Byte values.
        if (v instanceof Number && (b == Integer.class || b == Long.class || b == Double.class || b == Float.class || b == Short.class))
            return 2;
        // A one-character string fits a char parameter.
        if (v instanceof String && b == Character.class && ((String) v).length() == 1)
            return 2;
        // A List fits any array parameter; its elements are not checked here but converted later.
        if (v instanceof List && t.isArray())
            return 1;
        return -1;
    }

    /**
     * Maps a primitive type to its wrapper class so it can be compared with the boxed values
     * scripts hold.
     */
    private static Class box(Class t)
    {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == boolean.class) return Boolean.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == char.class) return Character.class;
        if (t == byte.class) return Byte.class;
        return t;
    }

    private static Object[] convertAll(Method m, Object[] args)
    {
        Class[] types = m.getParameterTypes();
        Object[] out = new Object[types.length];
        // For varargs, the last parameter is filled with an array built from all remaining
        // arguments; with no extra arguments that array is empty.
        int fixed = m.isVarArgs() ? types.length - 1 : types.length;
        for (int i = 0; i < fixed; i++)
            out[i] = convert(types[i], args[i]);
        if (m.isVarArgs())
        {
            Class ct = types[fixed].getComponentType();
            Object rest = Array.newInstance(ct, args.length - fixed);
            for (int i = fixed; i < args.length; i++)
                Array.set(rest, i - fixed, convert(ct, args[i]));
            out[fixed] = rest;
        }
        return out;
    }

    static Object convert(Class t, Object v)
    {
        // Null is passed as is; fit has already kept it away from primitive parameters.
        if (v == null)
            return null;
        Class b = box(t);
        if (b.isInstance(v))
            return v;
        if (v instanceof Number)
        {
            Number n = (Number) v;
            // Conversion narrows by the Number methods and may drop digits: Double 2.7 becomes
            // Integer 2.
            if (b == Integer.class) return Integer.valueOf(n.intValue());
            if (b == Long.class) return Long.valueOf(n.longValue());
            if (b == Double.class) return Double.valueOf(n.doubleValue());
            if (b == Float.class) return Float.valueOf(n.floatValue());
            if (b == Short.class) return Short.valueOf(n.shortValue());
        }
        if (v instanceof String && b == Character.class)
            return Character.valueOf(((String) v).charAt(0));
        if (v instanceof List && t.isArray())
        {
            List l = (List) v;
            // Each element is converted to the array's element type in turn, so nested lists
            // become nested arrays.
            Object a = Array.newInstance(t.getComponentType(), l.size());
            for (int i = 0; i < l.size(); i++)
                Array.set(a, i, convert(t.getComponentType(), l.get(i)));
            return a;
        }
        // Anything else is handed over unchanged and left to the reflective call to accept or
        // reject.
        return v;
    }
}
