/*
 * Runs the script language directly through Script to pin down its rules: operator precedence,
 * arithmetic on numbers and numeric strings, lists, maps, loops, functions and exceptions. It also
 * checks that parse and runtime errors report their line and that the template form prints its
 * text around code. run binds only out and returns the printed text, so each check is a one-line
 * program compared with its output.
 */
package austin.interpreter.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.error.AustinException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

/** The rules of the script language, run directly on Script (what the sandbox and editor run). */
class ScriptTest {

    /**
     * Parses plain script (false), with parse errors collected into a fresh list, then runs it
     * with only out bound. Output is autoflushed, CRLF becomes LF and it is trimmed, so checks
     * ignore trailing newlines.
     */
    static String run(String src) throws AustinException {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw, true));
        Script.getScript(null, new StringReader(src), false, new ArrayList()).run(null, vars);
        return sw.toString().replace("\r\n", "\n").trim();
    }

    @Test
    void precedenceAndValues() throws Exception {
        // Division is not integer division: 7 / 2 prints 3.5, while 8 / 2 prints 4 with no
        // fraction.
        assertEquals("7 9 3.5 4 1 6 -1", run("out.writeln(1 + 2 * 3, ' ', (1 + 2) * 3, ' ', 7 / 2, ' ', 8 / 2, ' ', 7 % 3, ' ', -2 * -3, ' ', 1 - 2);"));
        assertEquals("true false true", run("out.writeln(1 < 2 && 2 < 3 || false, ' ', !true || true && false, ' ', 1 + 1 == 2 && 'a' != 'b');"));
        // Plus works left to right: 'a' + 1 + 2 concatenates to a12, while 1 + 2 + 'a' adds first
        // to give 3a.
        assertEquals("a12 3a big", run("x = 5; x *= 2; out.writeln('a' + 1 + 2, ' ', 1 + 2 + 'a', ' ', x > 8 ? 'big' : 'small');"));
        // i starts at 5, so j = 5 and i becomes 6; ++i prints 7 and 7 + 5 - 5 is 7. 2147483647 + 1
        // prints 2147483648, so sums do not wrap around.
        assertEquals("7 7 2147483648", run("i = 5; j = i++ + 0; out.writeln(++i, ' ', i + j - 5, ' ', 2147483647 + 1);"));
    }

    @Test
    void numericStringsCountAsNumbersExceptInPlus() throws Exception {
        // '12' acts as a number in *, -, /, % and comparisons, so s * 2 gives 24 and s == 12 is
        // true, but s + 2 concatenates to 122.
        assertEquals("24 10 4 2 2.5 true true true 122", run("s = '12'; out.writeln(s * 2, ' ', s - 2, ' ', s / 3, ' ', s % 5, ' ', '5' / '2', ' ', s > 9,"
            + " ' ', s == 12, ' ', '10' < '9', ' ', s + 2);"));
        assertTrue(assertThrows(AustinException.class, () -> run("x = 'abc' * 2;")).getMessage().contains("Cannot apply '*' to string and number"));
    }

    @Test
    void listsMapsLoopsFunctions() throws Exception {
        assertEquals("n=3", run("x = 2; y = [1,2]; y.add(x*3); out.writeln(\"n=\" + y.size());"));
        // Sums 0 to 7, skipping 5 and breaking at 8: 0+1+2+3+4+6+7 = 23.
        assertEquals("23", run("s = 0; for (i = 0; i < 10; i++) { if (i == 5) continue; if (i == 8) break; s += i; } out.writeln(s);"));
        // while counts i up to 3 and do-while counts it back down to 0.
        assertEquals("3 0", run("i = 0; while (i < 3) i++; j = i; do { i--; } while (i > 0); out.writeln(j + ' ' + i);"));
        // Maps take both bracket and dot access: m['a'] + m.b is 2 + 3.
        assertEquals("3,1,2,|5 3", run("l = [3,1,2]; forEachElement(l, e) { out.print(e + ','); } m = new HashMap(); m['a'] = 2; m.put('b', 3);"
            + " out.writeln('|' + (m.get('a') + m.b), ' ', l.get(0));"));
        // Recursion gives 10! = 3628800; a thrown string is caught as e.
        assertEquals("3628800 caught boom", run("function f(n) { if (n <= 1) return 1; return n * f(n - 1); }\n"
            + "try { throw 'boom'; } catch (e) { msg = 'caught ' + e; } out.writeln(f(10) + ' ' + msg);"));
        assertEquals("HELLO el", run("s = 'hello'; out.writeln(s.toUpperCase() + ' ' + s.substring(1, 3));"));
        // A user function may itself be named forEachRow and is called like any other function.
        assertEquals("7;", run("function forEachRow(r) { out.print(r + ';'); } forEachRow(7);"));
        // Removing keys while forEachKey walks the map leaves it empty with no error.
        assertEquals("0", run("m = new HashMap(); m.put('a', 1); m.put('b', 2); forEachKey(m, k) { m.remove(k); } out.writeln(m.size());"));
    }

    @Test
    void errorsCarryTheirLine() {
        ArrayList errors = new ArrayList();
        // Parse errors throw from getScript and are also added to the list as ScriptError entries
        // carrying the line.
        AustinException e = assertThrows(AustinException.class,
            () -> Script.getScript(null, new StringReader("x = 1;\nif (x == 1 {\n}"), false, errors));
        assertTrue(e.getMessage().contains("Line 2: Expected ')'"), e.getMessage());
        assertEquals(2, ((ScriptError) errors.get(0)).getLine());
        assertTrue(assertThrows(AustinException.class, () -> run("x = 1;\ny = 2\nz = 3;")).getMessage().contains("Line 2: Missing ';'"));
        assertTrue(assertThrows(AustinException.class, () -> run("x = 1;\n\nout.writeln(zz);")).getMessage().contains("Line 3: Unknown variable 'zz'"));
        assertTrue(assertThrows(AustinException.class, () -> run("x = [1];\nout.writeln(x[4]);")).getMessage().contains("Line 2: Index 4"));
        assertTrue(assertThrows(AustinException.class, () -> run("break;")).getMessage().contains("'break' outside a loop"));
    }

    @Test
    void jspLikeScriptsPrintTheirText() {
        StringWriter sw = new StringWriter();
        HashMap vars = new HashMap();
        vars.put("out", new PrintWriter(sw, true));
        // In template form, text outside <% %> is printed, <%= %> prints a value and code blocks
        // may span the text, giving Hi [0][1]!.
        Script.getScript(null, "Hi <% for (i = 0; i < 2; i++) { %>[<%= i %>]<% } %>!", true).run(null, "t", vars);
        assertEquals("Hi [0][1]!", sw.toString());
        assertEquals(2, assertThrows(ScriptException.class, () -> Script.getScript(null, "<% x = 1; %>\n<%= zz %>", true).run(null, "t", vars)).getLine());
    }
}
