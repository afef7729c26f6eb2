package austin.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/** String helpers of the pages: parameter checks with defaults, escaping, paths, CSV. */
public class StringUtils {

    protected StringUtils() {
    }

    /** "true", "on", "yes", "y", "1" (any case) are true; "false", "off", "no", "n", "0" false; else the default. */
    public static boolean checkBoolean(String s, boolean def) {
        if (s == null) {
            return def;
        }
        // Surrounding spaces and case are ignored, so " YES " is true. Any other word, including
        // "", gives the default.
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("on") || v.equals("yes") || v.equals("y") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("off") || v.equals("no") || v.equals("n") || v.equals("0")) {
            return false;
        }
        return def;
    }

    public static double checkDouble(String s, double def) {
        if (s == null) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed. Double.parseDouble also accepts "NaN" and
            // "Infinity".
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int checkInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // A value outside the int range, such as "3000000000", throws and so gives the
            // default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long checkLong(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The value as a string, or the default when it is null or empty. */
    public static String checkString(Object o, String def) {
        // Only the empty string gives the default; "  " is returned as it is.
        return o == null || o.toString().length() == 0 ? def : o.toString();
    }

    /** The string, or "" when it is null. */
    public static String checkString(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        // A string of only whitespace also counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** Joins two path parts with exactly one '/' between them. */
    public static String concatPath(String a, String b) {
        a = checkString(a);
        b = checkString(b);
        if (a.length() == 0) {
            return b;
        }
        if (b.length() == 0) {
            return a;
        }
        // Only one slash is merged: ("a/", "/b") gives "a/b", but ("a//", "b") gives "a//b".
        boolean as = a.endsWith("/");
        boolean bs = b.startsWith("/");
        if (as && bs) {
            return a + b.substring(1);
        }
        // ("a", "b") gives "a/b"; ("a/", "b") and ("a", "/b") give "a/b" unchanged.
        return as || bs ? a + b : a + "/" + b;
    }

    /** The last part of a path ('/' or '\' separated). */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        // One trailing '/' is dropped, so "/a/b/" gives "b". "/" keeps its slash and gives "".
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        // '\' also separates, so "c:\x\y.txt" gives "y.txt". A trailing '\' is not dropped.
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return i < 0 ? p : p.substring(i + 1);
    }

    /**
     * The path up to its last '/', without it: "/a/b" and "/a/b/" (a folder) give "/a" and
     * "/a/b", "/" gives "" (the docstore browser lists the folder of the selected path).
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' counts here. A path without one, such as "a", gives "".
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    /** Replaces characters that are not allowed in file names by '_'. */
    public static String escapeFileName(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            // Control characters below a space are replaced as well.
            b.append("\\/:*?\"<>|".indexOf(c) >= 0 || c < ' ' ? '_' : c);
        }
        return b.toString();
    }

    /** Escapes &, <, >, " and ' for HTML text and attribute values. */
    public static String escapeForHTML(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Escapes a string for a JavaScript string literal in single or double quotes (also inside a script tag). */
    public static String escapeForJS(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '\\': b.append("\\\\"); break;
                case '\'': b.append("\\'"); break;
                case '"': b.append("\\\""); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                // '<' and '>' are escaped as \x3C and \x3E so that "</script>" in a value cannot
                // end an enclosing script element.
                case '<': b.append("\\x3C"); break;
                case '>': b.append("\\x3E"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Every character outside printable ASCII, and & < > " ', as a numeric entity. */
    public static String escapeWithEntities(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters above 126 include DEL, and a character outside the BMP becomes two
            // entities, one per UTF-16 char.
            if (c > 126 || "&<>\"'".indexOf(c) >= 0) {
                b.append("&#").append((int) c).append(';');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Reverses escapeWithEntities and escapeForHTML (numeric and the five named entities). */
    public static String unescapeEntities(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            // An entity must end within 10 characters of the '&'. An unknown one, such as
            // "&nbsp;", is copied unchanged, one character at a time.
            if (semi > i && semi - i <= 10) {
                String ent = s.substring(i + 1, semi);
                String rep = null;
                if (ent.startsWith("#x") || ent.startsWith("#X")) {
                    try {
                        // The code is cast to a single char, and an unparsable code leaves the
                        // text as it is.
                        rep = String.valueOf((char) Integer.parseInt(ent.substring(2), 16));
                    } catch (NumberFormatException e) {
                        rep = null;
                    }
                } else if (ent.startsWith("#")) {
                    try {
                        rep = String.valueOf((char) Integer.parseInt(ent.substring(1)));
                    } catch (NumberFormatException e) {
                        rep = null;
                    }
                } else if (ent.equals("amp")) {
                    rep = "&";
                } else if (ent.equals("lt")) {
                    rep = "<";
                } else if (ent.equals("gt")) {
                    rep = ">";
                } else if (ent.equals("quot")) {
                    rep = "\"";
                } else if (ent.equals("apos")) {
                    rep = "'";
                }
                if (rep != null) {
                    b.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            b.append(c);
            i++;
        }
        return b.toString();
    }

    /** Replaces every '<' by "&lt;" so the text cannot open a tag. */
    public static String getRidOfLessThan(String s) {
        return s == null ? null : s.replace("<", "&lt;");
    }

    /** Escapes a search text for a SQL LIKE pattern with escape character '\' (and doubles quotes). */
    public static String escapeSqlSearch(String s) {
        if (s == null) {
            return null;
        }
        // The backslash must be escaped first; otherwise the backslashes added before '%' and '_'
        // would be doubled as well.
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace("'", "''");
    }

    /** The fields of a delimited string (empty fields dropped); an empty array for null. */
    public static String[] getFields(String s, String delimiter) {
        if (s == null) {
            return new String[0];
        }
        List<String> fields = new ArrayList<>();
        // Each character of delimiter separates on its own, and runs of delimiters give no empty
        // field: "a,,b" with "," gives {"a", "b"}.
        StringTokenizer tok = new StringTokenizer(s, delimiter);
        while (tok.hasMoreTokens()) {
            fields.add(tok.nextToken());
        }
        return fields.toArray(new String[0]);
    }

    /** The members of a set joined by commas. */
    public static String getCSVStringForSet(Set set) {
        StringBuilder b = new StringBuilder();
        if (set != null) {
            for (Iterator it = set.iterator(); it.hasNext();) {
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(it.next());
            }
        }
        return b.toString();
    }

    /** The comma separated values (trimmed, empty ones dropped) as an ordered set. */
    public static Set getSetForCSVString(Object csv) {
        Set<String> set = new LinkedHashSet<>();
        if (csv instanceof Collection) {
            for (Object o : (Collection) csv) {
                // Collection members are neither trimmed nor filtered, and a null member becomes
                // "null". The first occurrence keeps its place, and duplicates are dropped.
                set.add(String.valueOf(o));
            }
        } else if (csv != null) {
            for (String f : csv.toString().split(",")) {
                if (f.trim().length() > 0) {
                    set.add(f.trim());
                }
            }
        }
        return set;
    }

    /** A query string made safe to write inside a JavaScript string literal (bookmarks). */
    public static String packQueryString(String query) {
        return escapeForJS(query);
    }

    /** The string without any whitespace. */
    public static String removeSpaces(String s) {
        // In Java regex without flags, \s matches only ASCII whitespace.
        return s == null ? null : s.replaceAll("\\s", "");
    }

    /** Replaces every occurrence of from by to. */
    public static String replaceString(String s, String from, String to) {
        // With an empty from, String.replace would insert to between every character, so the
        // string is returned unchanged. A null to removes the occurrences.
        if (s == null || from == null || from.length() == 0) {
            return s;
        }
        return s.replace(from, to == null ? "" : to);
    }
}
