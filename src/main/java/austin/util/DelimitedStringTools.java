package austin.util;

/** Delimited strings. */
public class DelimitedStringTools {
  /** The elements joined by commas, e.g. [a, b] gives "a,b"; an empty list gives "". */
  public static String buildCSV(java.util.ArrayList list) {
    // Elements go through append(Object), so a null element gives "null"; values are written with
    // no quoting.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) sb.append(',');
      sb.append(list.get(i));
    }
    return sb.toString();
  }

  /**
   * "(prefix (v1, v2, ...) OR prefix (...))" in lists of at most 1000 values (Oracle's limit), e.g.
   * ("id in", {1, 2}, false) gives "(id in (1, 2))"; quoted: the values as SQL strings ('' for '),
   * else only whole numbers are allowed. No values gives a condition that is never true.
   */
  public static String fixInStatementMaxExpression(String prefix, java.util.Set values, boolean quoted) {
    if (values.isEmpty()) {
      return "(1 = 0)";
    }
    StringBuffer sb = new StringBuffer("(");
    int n = 0;
    for (Object o : values) {
      String v = String.valueOf(o);
      if (quoted) {
        v = "'" + v.replace("'", "''") + "'";
      } else if (!v.matches("-?\\d+")) {
        throw new IllegalArgumentException("not a number: " + v);
      }
      // Every 1000th value starts a new group: n=0 opens "prefix (", n=1000 adds ") OR prefix (".
      // For example, 2500 values make groups of 1000, 1000 and 500.
      sb.append(n % 1000 == 0 ? (n == 0 ? "" : ") OR ") + prefix + " (" : ", ").append(v);
      n++;
    }
    // Closes the last group's list and the outer parenthesis.
    return sb.append("))").toString();
  }
}
