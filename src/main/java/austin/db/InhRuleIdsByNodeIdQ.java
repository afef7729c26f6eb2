// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public class InhRuleIdsByNodeIdQ {
  public Object execute(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected InhRuleIdsByNodeIdQ() {} /*SKEL*/
}
