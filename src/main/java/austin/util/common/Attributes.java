package austin.util.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named values a job carries to the code that runs it (a name may hold several values). Stored as
 * text, one "name=value" line per value, with backslash, newline and carriage return escaped.
 */
public class Attributes {

  /**
   * Names keep the order they were first added, and each name keeps its values in the order added,
   * so toText writes them back in that order.
   */
  private final Map<String, List<String>> values = new LinkedHashMap<>();

  public Attributes() {
  }

  public void addToValues(String name, int value) {
    addToValues(name, String.valueOf(value));
  }

  public void addToValues(String name, String value) {
    values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
  }

  /** The first value of name; null if it has none. */
  public String getValue(String name) {
    List<String> v = values.get(name);
    return v == null || v.isEmpty() ? null : v.get(0);
  }

  /**
   * Gives an empty array, never null, when the name has no values.
   */
  public String[] getValues(String name) {
    List<String> v = values.get(name);
    return v == null ? new String[0] : v.toArray(new String[0]);
  }

  /** The text form read back by {@link #fromText(String)}. */
  public String toText() {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, List<String>> e : values.entrySet()) {
      for (String v : e.getValue()) {
        sb.append(escape(e.getKey())).append('=').append(escape(v)).append('\n');
      }
    }
    return sb.toString();
  }

  public static Attributes fromText(String text) {
    Attributes a = new Attributes();
    if (text != null) {
      for (String line : text.split("\n")) {
        // Only the first '=' splits a line; an '=' inside a name or value was written as \e, so it
        // cannot be taken for the separator. A line with no '=', or with nothing before it, is
        // skipped.
        int eq = line.indexOf('=');
        if (eq > 0) {
          a.addToValues(unescape(line.substring(0, eq)), unescape(line.substring(eq + 1)));
        }
      }
    }
    return a;
  }

  private static String escape(String s) {
    // Backslash must be doubled first, or the backslashes added by the later replacements would be
    // doubled too. Example: "a=b\n" becomes "a\eb\n" written with a literal backslash and n.
    return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("=", "\\e");
  }

  private static String unescape(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // A backslash at the very end is kept as is. Any other escaped character stands for itself,
      // so a doubled backslash gives one.
      if (c == '\\' && i + 1 < s.length()) {
        char n = s.charAt(++i);
        sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'e' ? '=' : n);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
