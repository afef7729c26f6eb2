package austin.screen;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.error.AustinException;

/** One term of an aggregate search: a value of a type, searched in several attributes. */
public class AggregateSearchParameters {
  private final SearchPredicateEnum predicate;
  private final BasicTypeEnum type;
  private final String value;
  private int[] nodeIds = new int[0];

  /** (predicate, unused, value type, value); a number term needs a number. */
  public AggregateSearchParameters(SearchPredicateEnum predicate, Object unused, BasicTypeEnum type, String value) throws AustinException {
    // A value equals itself as a number only if it parses, so a null or non-numeric value throws.
    if (type == BasicTypeEnum.NUMBER_ENUM && !SearchCriterion.test(SearchPredicateEnum.EQUALS_ENUM, true, value, value)) {
      throw new AustinException("The search value specified must be a number.");
    }
    this.predicate = predicate;
    this.type = type;
    // Only a non-number term can reach here with null; it is stored as "".
    this.value = value == null ? "" : value;
  }

  public BasicTypeEnum getType() {
    return type;
  }

  /** The attributes (int[] of node ids) to look in. */
  public void setNodeIdsToIncludeInSearch(Object ids) {
    // Anything other than an int[] throws ClassCastException.
    nodeIds = ids == null ? new int[0] : (int[]) ids;
  }

  /** Whether any of the included attributes of an item's values matches. */
  public boolean matches(java.util.Map<Integer, String> values) {
    for (int n : nodeIds) {
      // Every type except STRING compares as a number. An attribute the item lacks never matches.
      if (SearchCriterion.test(predicate, type != BasicTypeEnum.STRING_ENUM, values.get(n), value)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return type.db + " " + predicate.db + " '" + value + "'";
  }
}
