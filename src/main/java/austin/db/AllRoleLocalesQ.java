/*
 * Holds a company, role and name pattern until execute reads that role's matching attributes into
 * the given table's rows.
 */
package austin.db;

public class AllRoleLocalesQ {
  /**
   * The pattern is bound as a query value of LIKE, so it may carry SQL wildcards such as %.
   */
  private austin.context.AustinContext ctx; private int companyId; private int roleId; private String namePattern;
  AllRoleLocalesQ(austin.context.AustinContext ctx, int companyId, int roleId, String namePattern) { this.ctx = ctx; this.companyId = companyId; this.roleId = roleId; this.namePattern = namePattern; }
  /** The role's attributes whose name is LIKE the pattern, as rows of the table (GenSecRatRoleAttributesTable.inst()). */
  public Object execute(Object table) { return ((austin.gendb.GenSecRatRoleAttributesTable) table).fromRows(ctx.getDBContext().executeQuery("SELECT rat_company_id, rat_role_id, rat_name, rat_attr_value FROM tsec_rat_role_attributes WHERE rat_company_id = ? AND rat_role_id = ? AND rat_name LIKE ? ORDER BY rat_name", companyId, roleId, namePattern)); }
}
