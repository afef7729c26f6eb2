/*
 * Three kinds of dynamic rule, each with a number, an upper-case db code and a label;
 * getEnumFromDbName turns a stored code back into its kind.
 */
package austin.enum_.gen;

/** Kinds of dynamic rules. */
public class DynamicRuleTypeEnum extends austin.enum_.Enum {
  public static final DynamicRuleTypeEnum SELECTION_RULE_ENUM = new DynamicRuleTypeEnum(0, "SELECTION_RULE", "Selection rule");
  public static final DynamicRuleTypeEnum EXPRESSION_ENUM = new DynamicRuleTypeEnum(1, "EXPRESSION", "Expression");
  public static final DynamicRuleTypeEnum SCRIPTLET_ENUM = new DynamicRuleTypeEnum(2, "SCRIPTLET", "Scriptlet");

  protected DynamicRuleTypeEnum(int num, String db, String str) { super(num, db, str); }

  /**
   * The result is typed Object, so callers cast it themselves.
   */
  public static Object getEnumFromDbName(String db) { return getEnumByDb(DynamicRuleTypeEnum.class, db); }
}
