package austin.screen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import austin.enum_.gen.SearchPredicateEnum;

/**
 * One condition of an attribute search: attribute (node id), predicate, value, negation. A rule
 * is the conditions joined by AND, e.g. <code>[1012] CONTAINS 'disk' AND NOT [1013] GT '10'</code>.
 */
public class SearchCriterion {
  /**
   * One condition: optional NOT, [node id], predicate word, a quoted value with '' standing for a
   * quote, then AND or the end of the text.
   */
  private static final Pattern ONE = Pattern.compile("\\s*(NOT\\s+)?\\[(\\d+)\\]\\s+(\\w+)\\s+'((?:[^']|'')*)'\\s*(AND|$)");

  public final int nodeId;
  public final SearchPredicateEnum predicate;
  public final String value;
  public final boolean negate;
  public final boolean number;

  public SearchCriterion(int nodeId, SearchPredicateEnum predicate, String value, boolean negate, boolean number) {
    this.nodeId = nodeId;
    this.predicate = predicate;
    this.value = value == null ? "" : value;
    this.negate = negate;
    this.number = number;
  }

  /**
   * Whether a stored value satisfies the predicate. Numbers compare numerically (an empty or
   * non-numeric value never matches); strings compare without regard to case.
   */
  public static boolean test(SearchPredicateEnum p, boolean number, String stored, String wanted) {
    if (stored == null) {
      // This holds even for NOT_EQUALS, so a missing value fails every predicate; negate then
      // turns that into a match.
      return false;
    }
    if (number) {
      BigDecimal a;
      BigDecimal b;
      try {
        // Both sides are trimmed. compareTo ignores scale, so "10" equals "10.0".
        a = new BigDecimal(stored.trim());
        b = new BigDecimal(wanted.trim());
      } catch (NumberFormatException e) {
        // This holds even for NOT_EQUALS.
        return false;
      }
      int c = a.compareTo(b);
      if (p == SearchPredicateEnum.GREATER_ENUM) {
        return c > 0;
      }
      if (p == SearchPredicateEnum.LESS_ENUM) {
        return c < 0;
      }
      if (p == SearchPredicateEnum.NOT_EQUALS_ENUM) {
        return c != 0;
      }
      // CONTAINS, STARTS_WITH and any other predicate mean equality for numbers.
      return c == 0;
    }
    // Lower-casing uses the default locale.
    String a = stored.toLowerCase();
    String b = wanted.toLowerCase();
    if (p == SearchPredicateEnum.CONTAINS_ENUM) {
      return a.contains(b);
    }
    if (p == SearchPredicateEnum.STARTS_WITH_ENUM) {
      return a.startsWith(b);
    }
    if (p == SearchPredicateEnum.NOT_EQUALS_ENUM) {
      return !a.equals(b);
    }
    if (p == SearchPredicateEnum.GREATER_ENUM) {
      // Lexical order, so "9" is greater than "10".
      return a.compareTo(b) > 0;
    }
    if (p == SearchPredicateEnum.LESS_ENUM) {
      return a.compareTo(b) < 0;
    }
    return a.equals(b);
  }

  /** Whether an item's values (node id -> value) satisfy this condition. */
  public boolean matches(Map<Integer, String> values) {
    // negate flips the result: true != x is !x.
    return negate != test(predicate, number, values.get(nodeId), value);
  }

  @Override
  public String toString() {
    // Quotes are doubled so parse can read the value back, e.g. it's becomes 'it''s'.
    return (negate ? "NOT " : "") + "[" + nodeId + "] " + predicate.db + " '" + value.replace("'", "''") + "'";
  }

  public static String toRule(List<SearchCriterion> l) {
    StringBuilder sb = new StringBuilder();
    for (SearchCriterion c : l) {
      sb.append(sb.length() == 0 ? "" : " AND ").append(c);
    }
    return sb.toString();
  }

  /** The conditions of a rule; numberNodes tells which node ids hold numbers. */
  public static List<SearchCriterion> parse(String rule, java.util.Set<Integer> numberNodes) {
    List<SearchCriterion> l = new ArrayList<>();
    Matcher m = ONE.matcher(rule == null ? "" : rule);
    int at = 0;
    // Parsing stops at the first text that does not match exactly where the last condition ended.
    // The conditions before it are kept.
    while (at < (rule == null ? 0 : rule.length()) && m.find(at) && m.start() == at) {
      // \d+ has no length limit, so a very long id throws NumberFormatException.
      int node = Integer.parseInt(m.group(2));
      SearchPredicateEnum p = SearchPredicateEnum.getEnumFromStrValue(null, m.group(3));
      // A condition with an unknown predicate word is dropped, and parsing goes on.
      if (p != null) {
        l.add(new SearchCriterion(node, p, m.group(4).replace("''", "'"), m.group(1) != null, numberNodes.contains(node)));
      }
      at = m.end();
    }
    return l;
  }
}
