/*
 * Stores categorization maps per company: getSequence supplies a new map id, insertAll writes the
 * row, and the getters read rows back through read. read maps the columns by their position in
 * SELECT. Deleting removes only the map row.
 */
package austin.gendb;

import java.util.List;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;

/** Reads and writes tctg_ctm_categorization_map. */
public class GenCtgCtmCategorizationMapTable {
  private static final String SELECT = "SELECT ctm_company_id, ctm_categmap_id, ctm_categmap_name, ctm_filespec_id, ctm_cattree_id, ctm_deffile_attr, ctm_status FROM tctg_ctm_categorization_map ";

  protected GenCtgCtmCategorizationMapTable() {
  }

  public static int getSequence(AustinContext ctx) {
    // Next value of seq_ctm_map_id; take it before building the GenCtgCtmCategorizationMap that
    // insertAll will store.
    return ContentDb.toInt(ContentDb.one(ctx, "SELECT NEXT VALUE FOR seq_ctm_map_id FROM dual")[0]);
  }

  public static void insertAll(AustinContext ctx, GenCtgCtmCategorizationMap m) {
    // getCategmapId returns text, so it is parsed back to an int for ctm_categmap_id; for example
    // "42" becomes 42.
    ContentDb.update(ctx, "INSERT INTO tctg_ctm_categorization_map (ctm_company_id, ctm_categmap_id, ctm_categmap_name, ctm_filespec_id, ctm_cattree_id, ctm_deffile_attr, ctm_status) VALUES (?, ?, ?, ?, ?, ?, ?)",
        m.getCompanyId(), Integer.parseInt(m.getCategmapId()), m.getCategmapName(), m.getFilespecId(), m.getCattreeId(), m.getDeffileAttr(), m.getStatus());
  }

  /** The map or null. */
  public static GenCtgCtmCategorizationMap getByCategoryMapId(AustinContext ctx, int companyId, int id) {
    GenCtgCtmCategorizationMap[] r = read(ContentDb.query(ctx, SELECT + "WHERE ctm_company_id = ? AND ctm_categmap_id = ?", companyId, id));
    return r.length == 0 ? null : r[0];
  }

  /** The company's maps by name. */
  public static GenCtgCtmCategorizationMap[] getByCompanyId(AustinContext ctx, int companyId) {
    // Sorting by id after name keeps maps that share a name in a fixed order.
    return read(ContentDb.query(ctx, SELECT + "WHERE ctm_company_id = ? ORDER BY ctm_categmap_name, ctm_categmap_id", companyId));
  }

  /** Deletes the map row only (its rules stay: a resubmitted map keeps them). */
  public static void delByCategoryMapId(AustinContext ctx, int companyId, int id) {
    ContentDb.update(ctx, "DELETE FROM tctg_ctm_categorization_map WHERE ctm_company_id = ? AND ctm_categmap_id = ?", companyId, id);
  }

  private static GenCtgCtmCategorizationMap[] read(List<Object[]> rows) {
    GenCtgCtmCategorizationMap[] r = new GenCtgCtmCategorizationMap[rows.size()];
    for (int i = 0; i < r.length; i++) {
      Object[] o = rows.get(i);
      // Indexes follow SELECT: 0 is company, 1 map id, 2 name, 3 file spec, 4 category tree, 5
      // default file attribute and 6 status.
      r[i] = new GenCtgCtmCategorizationMap(ContentDb.toInt(o[0]), ContentDb.toInt(o[1]), (String) o[2], ContentDb.toInt(o[3]), ContentDb.toInt(o[4]), (String) o[5], ContentDb.toInt(o[6]));
    }
    return r;
  }
}
