/*
 * Six search predicates with short db codes; lookups map a posted code back to a predicate, and
 * forType picks the four offered for a value type.
 */
package austin.enum_.gen;

/** Search predicates; db is the value the predicate widgets post. */
public class SearchPredicateEnum extends austin.enum_.Enum {
  public static final SearchPredicateEnum EQUALS_ENUM = new SearchPredicateEnum(0, "EQ", "equals");
  public static final SearchPredicateEnum NOT_EQUALS_ENUM = new SearchPredicateEnum(1, "NE", "not equal to");
  public static final SearchPredicateEnum CONTAINS_ENUM = new SearchPredicateEnum(2, "CONTAINS", "contains");
  public static final SearchPredicateEnum STARTS_WITH_ENUM = new SearchPredicateEnum(3, "STARTS", "starts with");
  public static final SearchPredicateEnum GREATER_ENUM = new SearchPredicateEnum(4, "GT", "greater than");
  public static final SearchPredicateEnum LESS_ENUM = new SearchPredicateEnum(5, "LT", "less than");

  protected SearchPredicateEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * Matches db codes such as GT, not labels such as greater than.
   */
  public static SearchPredicateEnum getEnumFromStrValue(austin.context.AustinContext ctx, String db) {
    return (SearchPredicateEnum) getEnumByDb(SearchPredicateEnum.class, db);
  }

  /** The predicates offered for a value type (text ones for strings, comparisons for numbers). */
  public static SearchPredicateEnum[] forType(BasicTypeEnum t) {
    // Only the STRING type gets the text predicates, with CONTAINS first; every other type, null
    // included, falls through to the comparison list.
    if (t == BasicTypeEnum.STRING_ENUM) {
      return new SearchPredicateEnum[] {CONTAINS_ENUM, EQUALS_ENUM, NOT_EQUALS_ENUM, STARTS_WITH_ENUM};
    }
    return new SearchPredicateEnum[] {EQUALS_ENUM, NOT_EQUALS_ENUM, GREATER_ENUM, LESS_ENUM};
  }
}
