/*
 * Implements how the interpreter treats script values: truth, printing, type names, arithmetic,
 * equality, ordering, and reading or writing elements of maps, lists, strings and Java arrays.
 * binary picks an operation by the operator's first character. It hands numbers to arith, equality
 * to same and ordering to compare. Before the last two, beside turns a numeric string into its
 * number only when the other side is a Number. Elements read from lists and arrays pass through
 * fromJava, and the class holds no state.
 */
package austin.interpreter.engine;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rules of script values: numbers are Integer, Long or Double (whole results stay whole,
 * a division that does not come out even gives a Double), strings join with anything by +,
 * lists are java.util.List, maps java.util.Map; null, false, 0 and "" count as false. As in
 * JavaScript, a numeric string counts as its number in - * / % and in a comparison with a number.
 */
final class Values
{
    static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
        "if", "else", "while", "do", "for", "break", "continue", "return", "function", "var", "new",
        "true", "false", "null", "throw", "try", "catch", "finally" }));

    private Values()
    {
    }

    /**
     * Any number whose double value is 0 is false, so 0, 0L and 0.0 alike; every other object,
     * empty lists and maps included, is true.
     */
    static boolean truthy(Object v)
    {
        if (v == null)
            return false;
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        if (v instanceof Number)
            return ((Number) v).doubleValue() != 0;
        if (v instanceof String)
            return ((String) v).length() > 0;
        return true;
    }

    /** the text of a value as the script prints it */
    static String toStr(Object v)
    {
        // Whole floating values print without a fraction: 3.0 gives "3", while 2.5 stays "2.5".
        if (v instanceof Double || v instanceof Float)
        {
            double d = ((Number) v).doubleValue();
            // From 1e15 up, and for infinities and NaN, Java's own text is used, e.g. "1.0E15".
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
                return String.valueOf((long) d);
            return String.valueOf(d);
        }
        if (v != null && v.getClass().isArray())
            return asList(v).toString();
        return String.valueOf(v);
    }

    static String typeName(Object v)
    {
        if (v == null)
            return "null";
        if (v instanceof String)
            return "string";
        if (v instanceof Number)
            return "number";
        if (v instanceof Boolean)
            return "boolean";
        // Arrays report as list, matching how indexing treats them; other objects report their
        // Java class name.
        if (v instanceof List || v.getClass().isArray())
            return "list";
        if (v instanceof Map)
            return "map";
        return v.getClass().getName();
    }

    static List asList(Object array)
    {
        int n = Array.getLength(array);
        List l = new ArrayList(n);
        for (int i = 0; i < n; i++)
            l.add(fromJava(Array.get(array, i)));
        return l;
    }

    /** values coming back from Java: chars become strings, small numbers become Integer */
    static Object fromJava(Object v)
    {
        if (v instanceof Character)
            return v.toString();
        // Short and Byte widen to Integer and Float to Double, so arithmetic meets only Integer,
        // Long or Double from here.
        if (v instanceof Short || v instanceof Byte)
            return Integer.valueOf(((Number) v).intValue());
        if (v instanceof Float)
            return Double.valueOf(((Float) v).doubleValue());
        return v;
    }

    /**
     * A string is trimmed; without '.', 'e' or 'E' it parses as a long narrowed by whole (" 42 "
     * gives Integer 42), otherwise as a Double ("1e3" gives 1000.0). Anything else, or text that
     * fails to parse such as "12abc", raises a ScriptException.
     */
    static Number toNumber(Object v)
    {
        if (v instanceof Number)
            return (Number) v;
        if (v instanceof String)
        {
            try {
                String s = ((String) v).trim();
                if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0)
                    return whole(Long.parseLong(s));
                return Double.valueOf(s);
            }
            catch (NumberFormatException e) {
                // falls through to the error
            }
        }
        throw new ScriptException("Not a number: " + (v instanceof String ? "\"" + v + "\"" : typeName(v)));
    }

    private static boolean isWhole(Number n)
    {
        return n instanceof Integer || n instanceof Long;
    }

    /**
     * Integer when the value fits int range, so 5L gives Integer 5 while 3000000000L stays Long.
     */
    private static Number whole(long l)
    {
        return (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) ? (Number) Integer.valueOf((int) l) : (Number) Long.valueOf(l);
    }

    /**
     * '+' joins as text when either side is a String (1 + "a" gives "1a"); ops starting with '='
     * or '!' test equality or inequality; any other op compares, with everything but "<", "<=" and
     * ">" meaning ">=".
     */
    static Object binary(String op, Object a, Object b)
    {
        switch (op.charAt(0))
        {
            case '+':
                if (a instanceof String || b instanceof String)
                    return toStr(a) + toStr(b);
                if (a instanceof List && op.length() == 1)
                {
                    // Only the exact "+" builds a new list, leaving a unchanged: [1] + [2, 3]
                    // gives [1, 2, 3], and [1] + 2 gives [1, 2].
                    List l = new ArrayList((List) a);
                    if (b instanceof List)
                        l.addAll((List) b);
                    else
                        l.add(b);
                    return l;
                }
                return arith(op, a, b);
            case '-': case '*': case '/': case '%':
                return arith(op, a, b);
            case '=':
                // "5" == 5 is true because the string becomes 5, but "5" == "5.0" is false since
                // neither side is a number and strings compare by equals.
                return Boolean.valueOf(same(beside(a, b), beside(b, a)));
            case '!':
                return Boolean.valueOf(!same(beside(a, b), beside(b, a)));
            default:
                // "10" < 9 compares 10 with 9 and is false; "a" < 1 leaves a string against a
                // number and compare raises.
                int c = compare(beside(a, b), beside(b, a));
                if ("<".equals(op)) return Boolean.valueOf(c < 0);
                if ("<=".equals(op)) return Boolean.valueOf(c <= 0);
                if (">".equals(op)) return Boolean.valueOf(c > 0);
                return Boolean.valueOf(c >= 0);
        }
    }

    /** a numeric string as its number; anything else as it is */
    private static Object numeric(Object v)
    {
        if (v instanceof String)
        {
            try {
                return toNumber(v);
            }
            catch (ScriptException e) {
                // not a number: stays a string
            }
        }
        return v;
    }

    /** v compared with other: a numeric string beside a number counts as its number */
    private static Object beside(Object v, Object other)
    {
        return other instanceof Number ? numeric(v) : v;
    }

    /**
     * Numeric strings are converted first; null or any other non-number raises. Two whole operands
     * use exact long math narrowed by whole; an overflow, or a division that does not come out
     * even, is redone on doubles below.
     */
    static Object arith(String op, Object a, Object b)
    {
        a = numeric(a);
        b = numeric(b);
        if (a == null || b == null)
            throw new ScriptException("Cannot apply '" + op + "' to null");
        if (!(a instanceof Number) || !(b instanceof Number))
            throw new ScriptException("Cannot apply '" + op + "' to " + typeName(a) + " and " + typeName(b));
        Number x = (Number) a, y = (Number) b;
        char o = op.charAt(0);
        // 7 / 2: 7 % 2 is 1, so the switch falls out without returning and the double path gives
        // 3.5; 6 / 3 returns Integer 2.
        if (isWhole(x) && isWhole(y))
        {
            long l = x.longValue(), r = y.longValue();
            try {
                switch (o)
                {
                    case '+': return whole(Math.addExact(l, r));
                    case '-': return whole(Math.subtractExact(l, r));
                    case '*': return whole(Math.multiplyExact(l, r));
                    // Zero is tested before any l % r, here and for division, because long % 0
                    // throws ArithmeticException, which the catch would take for overflow.
                    case '%':
                        if (r == 0)
                            throw new ScriptException("Division by zero");
                        return whole(l % r);
                    default:
                        if (r == 0)
                            throw new ScriptException("Division by zero");
                        if (l % r == 0)
                            return whole(l / r);
                }
            }
            catch (ArithmeticException overflow) {
                // computed below as a double
            }
        }
        // Reached for a Double operand, an overflowing whole result (Long.MAX_VALUE + 1 gives
        // 9.223372036854776E18) or an uneven whole division.
        double l = x.doubleValue(), r = y.doubleValue();
        switch (o)
        {
            case '+': return Double.valueOf(l + r);
            case '-': return Double.valueOf(l - r);
            case '*': return Double.valueOf(l * r);
            case '%': return Double.valueOf(l % r);
            default:
                if (r == 0)
                    throw new ScriptException("Division by zero");
                return Double.valueOf(l / r);
        }
    }

    /** == : numbers by value, everything else by equals */
    static boolean same(Object a, Object b)
    {
        if (a == null || b == null)
            return a == b;
        if (a instanceof Number && b instanceof Number)
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a.equals(b);
    }

    static int compare(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String && b instanceof String)
            return ((String) a).compareTo((String) b);
        // Other Comparables compare only with an object of exactly the same class; any other mix,
        // or a null, raises.
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        throw new ScriptException("Cannot compare " + typeName(a) + " with " + typeName(b));
    }

    /**
     * Any Number is truncated by intValue, so 1.9 reads index 1; negative or past-the-end indexes
     * raise, naming the size.
     */
    private static int toIndex(Object key, int size)
    {
        if (!(key instanceof Number))
            throw new ScriptException("List index must be a number, not " + typeName(key));
        int i = ((Number) key).intValue();
        if (i < 0 || i >= size)
            throw new ScriptException("Index " + i + " is outside the list (size " + size + ")");
        return i;
    }

    static Object getIndex(Object target, Object key)
    {
        // A missing key gives null, and map values skip the fromJava conversion that lists and
        // arrays get.
        if (target instanceof Map)
            return ((Map) target).get(key);
        if (target instanceof List)
        {
            List l = (List) target;
            return fromJava(l.get(toIndex(key, l.size())));
        }
        if (target instanceof String)
        {
            String s = (String) target;
            return String.valueOf(s.charAt(toIndex(key, s.length())));
        }
        if (target != null && target.getClass().isArray())
            return fromJava(Array.get(target, toIndex(key, Array.getLength(target))));
        throw new ScriptException("Cannot index " + typeName(target));
    }

    static void setIndex(Object target, Object key, Object value)
    {
        if (target instanceof Map)
            ((Map) target).put(key, value);
        else if (target instanceof List)
        {
            List l = (List) target;
            // An index equal to the size appends, so a list of 3 grows with key 3; other indexes
            // must already exist.
            if (key instanceof Number && ((Number) key).intValue() == l.size())
                l.add(value);
            else
                l.set(toIndex(key, l.size()), value);
        }
        else if (target != null && target.getClass().isArray())
            Array.set(target, toIndex(key, Array.getLength(target)), value);
        else
            throw new ScriptException("Cannot set an element of " + typeName(target));
    }

    /** a.name without a call: a map's entry, or the length of a list or string */
    static Object getMember(Object target, String name)
    {
        // A map answers any name from its entries, missing ones as null, so a map's length is its
        // entry, not its size.
        if (target instanceof Map)
            return ((Map) target).get(name);
        if ("length".equals(name))
        {
            if (target instanceof String)
                return Integer.valueOf(((String) target).length());
            if (target instanceof List)
                return Integer.valueOf(((List) target).size());
            if (target != null && target.getClass().isArray())
                return Integer.valueOf(Array.getLength(target));
        }
        throw new ScriptException(typeName(target) + " has no property '" + name + "'");
    }
}
