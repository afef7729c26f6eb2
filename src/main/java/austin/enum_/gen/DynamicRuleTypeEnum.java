// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DynamicRuleTypeEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.DynamicRuleTypeEnum EXPRESSION_ENUM = new DynamicRuleTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DynamicRuleTypeEnum SCRIPTLET_ENUM = new DynamicRuleTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DynamicRuleTypeEnum SELECTION_RULE_ENUM = new DynamicRuleTypeEnum(); /*SKEL*/
  public static Object getEnumFromDbName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DynamicRuleTypeEnum() {} /*SKEL*/
}
