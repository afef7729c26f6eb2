/*
 * Reads a company's workflow definitions as a text grid through the context's DB helper and turns
 * each row into a GenWflWfdWorkflowDef.
 */
package austin.gendb;

import austin.context.AustinContext;

/** Reads twfl_wfd_workflow_def. */
public class GenWflWfdWorkflowDefTable {
  protected GenWflWfdWorkflowDefTable() {
  }

  /** The company's workflows, by name. */
  public static GenWflWfdWorkflowDef[] getByCompany(AustinContext ctx, int companyId) {
    // The six columns are listed in the order the row constructor reads them, indexes 0 to 5.
    String[][] r = ctx.getDBContext().executeQuery("SELECT wfd_id, wfd_name, wfd_desc, wfd_container_type, wfd_object_group_id, wfd_gui_available"
        + " FROM twfl_wfd_workflow_def WHERE wfd_company_id = ? ORDER BY wfd_name", companyId);
    GenWflWfdWorkflowDef[] d = new GenWflWfdWorkflowDef[r.length];
    for (int i = 0; i < r.length; i++) {
      // The constructor parses the id and object group id and takes the first character of the GUI
      // flag, so those columns must not be NULL.
      d[i] = new GenWflWfdWorkflowDef(r[i]);
    }
    return d;
  }
}
