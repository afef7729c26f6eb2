package austin.gendb;

import austin.context.AustinContext;
import austin.context.DocStoreMgr;

/** The docstore audit trail tdoc_dad_docstore_audit (written by DocStoreMgr). */
public class GenDocDadDocstoreAuditTable {

    protected GenDocDadDocstoreAuditTable() {
    }

    /** The audit rows of a document of the company, oldest first. */
    public static GenDocDadDocstoreAudit[] getByDocPath(AustinContext ctx, int companyId, String docPath) {
        // The path is passed through DocStoreMgr.normalize before the match. dad_audit_id orders
        // entries that share the same date.
        String[][] r = ctx.getDBContext().executeQuery("SELECT dad_doc_path, dad_type, dad_date, dad_user_id FROM tdoc_dad_docstore_audit"
            + " WHERE dad_company_id = ? AND dad_doc_path = ? ORDER BY dad_date, dad_audit_id", companyId, DocStoreMgr.normalize(docPath));
        GenDocDadDocstoreAudit[] rows = new GenDocDadDocstoreAudit[r.length];
        for (int i = 0; i < r.length; i++) {
            // The date text goes through the context's date conversion. The user id goes through
            // Integer.parseInt, which throws on null.
            rows[i] = new GenDocDadDocstoreAudit(r[i][0], r[i][1], ctx.getDateContext().dateFromDB(r[i][2]), Integer.parseInt(r[i][3]));
        }
        return rows;
    }
}
