/*
 * Reads one workflow's collaboration areas through the context's DB helper, which returns rows as
 * text, and parses each row into a GenWflCoaCollaborationArea.
 */
package austin.gendb;

import austin.context.AustinContext;

/** Reads twfl_coa_collaboration_area. */
public class GenWflCoaCollaborationAreaTable {
  protected GenWflCoaCollaborationAreaTable() {
  }

  /** The collaboration areas run by the workflow, by name. */
  public static GenWflCoaCollaborationArea[] getByWflId(AustinContext ctx, int wflId) {
    // The result is a text grid with one row per area and the columns in SELECT order.
    String[][] r = ctx.getDBContext().executeQuery("SELECT coa_id, coa_name FROM twfl_coa_collaboration_area WHERE coa_wfd_id = ? ORDER BY coa_name", wflId);
    GenWflCoaCollaborationArea[] a = new GenWflCoaCollaborationArea[r.length];
    for (int i = 0; i < r.length; i++) {
      // coa_id arrives as text and is parsed; a NULL or non-numeric id throws
      // NumberFormatException.
      a[i] = new GenWflCoaCollaborationArea(Integer.parseInt(r[i][0]), r[i][1]);
    }
    return a;
  }
}
