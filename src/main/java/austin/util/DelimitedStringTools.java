package austin.util;

/** Delimited strings. */
public class DelimitedStringTools {
  /** The elements joined by commas, e.g. [a, b] gives "a,b"; an empty list gives "". */
  public static String buildCSV(java.util.ArrayList list) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) sb.append(',');
      sb.append(list.get(i));
    }
    return sb.toString();
  }
  public static String fixInStatementMaxExpression(String a0, java.util.Set a1, boolean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
