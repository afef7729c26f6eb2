package austin.austinBeans;

import java.util.ArrayList;
import java.util.List;

/** A picked saved set of search parameters (by name). */
public class SearchParametersBean implements java.io.Serializable {
    private String name = "";
    private int catalogId = -1;
    /** {node id, predicate db, "Y" when negated, value}. */
    private List<String[]> parameters = new ArrayList<>();

    public SearchParametersBean() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }

    public int getCatalogId() { return catalogId; }
    public void setCatalogId(int catalogId) { this.catalogId = catalogId; }

    public List<String[]> getParameters() { return parameters; }
    /**
     * Copied, so later changes to the caller's list do not reach the bean.
     */
    public void setParameters(List<String[]> parameters) { this.parameters = new ArrayList<>(parameters); }

    public int getNumberOfSearchParameters() { return parameters.size(); }

    /** Reads the parameters saved under the name for the catalog (none when nothing is saved). */
    public void fromDb(austin.context.AustinContext ctx) {
        // A fresh list, empty when nothing is saved under the name.
        parameters = new ArrayList<>();
        for (Object[] r : trigo_content.common.ContentDb.query(ctx, "SELECT ssp_node_id, ssp_predicate, ssp_negate, ssp_value FROM tctg_ssp_saved_search_param WHERE ssp_company_id = ? AND ssp_catalog_id = ? AND ssp_name = ? ORDER BY ssp_position",
            ctx.getCompanyId(), catalogId, name)) {
            // The node id is read as text. A null negate flag or value becomes "".
            parameters.add(new String[] {String.valueOf(r[0]), (String) r[1], r[2] == null ? "" : (String) r[2], r[3] == null ? "" : (String) r[3]});
        }
    }

    /** Saves the parameters under the name for the catalog (replacing a set of that name). */
    public void toDB(austin.context.AustinContext ctx) {
        // Delete then insert replaces the whole set. Saving an empty list removes the name, so
        // getNames stops listing it.
        trigo_content.common.ContentDb.update(ctx, "DELETE FROM tctg_ssp_saved_search_param WHERE ssp_company_id = ? AND ssp_catalog_id = ? AND ssp_name = ?", ctx.getCompanyId(), catalogId, name);
        int pos = 0;
        for (String[] p : parameters) {
            // Positional VALUES: the table's columns must be company, catalog, name, position,
            // node, predicate, negate, value. Positions start at 0 and keep the list order that
            // fromDb reads back. p[0] must be integer text, or valueOf throws.
            trigo_content.common.ContentDb.update(ctx, "INSERT INTO tctg_ssp_saved_search_param VALUES (?, ?, ?, ?, ?, ?, ?, ?)", ctx.getCompanyId(), catalogId, name, pos++,
                Integer.valueOf(p[0]), p[1], p[2], p[3]);
        }
    }

    /** The names of the sets saved for a catalog. */
    public static List<String> getNames(austin.context.AustinContext ctx, int catalogId) {
        List<String> l = new ArrayList<>();
        // DISTINCT: one row per name, however many parameters the set holds.
        for (Object[] r : trigo_content.common.ContentDb.query(ctx, "SELECT DISTINCT ssp_name FROM tctg_ssp_saved_search_param WHERE ssp_company_id = ? AND ssp_catalog_id = ? ORDER BY ssp_name", ctx.getCompanyId(), catalogId)) {
            l.add((String) r[0]);
        }
        return l;
    }
}
