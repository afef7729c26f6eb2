package austin.db;

import austin.context.AustinContext;
import trigo_content.common.InheritanceRulesMgr;

/** The inheritance rules of a catalog holding an attribute: int[] of rule ids. */
public class InhRuleIdsByNodeIdQ {
  private final AustinContext ctx;
  private final int nodeId;
  private final int catalogId;
  private final int leaveOutRuleId;

  /**
   * The rule ids are read from InheritanceRulesMgr when execute runs, not when the query is made.
   */
  InhRuleIdsByNodeIdQ(AustinContext ctx, int nodeId, int catalogId, int leaveOutRuleId) {
    this.ctx = ctx;
    this.nodeId = nodeId;
    this.catalogId = catalogId;
    this.leaveOutRuleId = leaveOutRuleId;
  }

  /** The rule ids (processor: Int1DProcessor.inst()). */
  public Object execute(Object processor) {
    return InheritanceRulesMgr.getRuleIdsByNodeId(ctx, nodeId, catalogId, leaveOutRuleId);
  }
}
