/*
 * Lists a company's specs as GenCtgSpcSpecification values, sorted by name without regard to case,
 * with the id as tie-breaker.
 */
package austin.gendb;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads tctg_spc_specification. */
public class GenCtgSpcSpecificationTable {
  protected GenCtgSpcSpecificationTable() {
  }

  /** The specs of a company (-2: the system-wide specs), by name. */
  public static GenCtgSpcSpecification[] getByCompany(AustinContext ctx, int companyId) {
    List<Object[]> rows = ContentDb.query(ctx, "SELECT spc_id, spc_name FROM tctg_spc_specification WHERE spc_company_id = ? ORDER BY UPPER(spc_name), spc_id", companyId);
    // Sized from the row count, so a company with no specs gets an empty array.
    GenCtgSpcSpecification[] r = new GenCtgSpcSpecification[rows.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = new GenCtgSpcSpecification(ContentDb.toInt(rows.get(i)[0]), (String) rows.get(i)[1]);
    }
    return r;
  }
}
