/*
 * Immutable value for one audit row of a stored document: its path, the audit type, when it
 * happened and the acting user id.
 */
package austin.gendb;

import java.util.Date;

/** A row of the docstore audit trail tdoc_dad_docstore_audit: what (DocAuditTypeEnum db), when, who. */
public class GenDocDadDocstoreAudit {

    private final String docPath;
    private final String type;
    /**
     * The Date reference is kept as given, so later changes to that Date object show through
     * getDate.
     */
    private final Date date;
    private final int userId;

    public GenDocDadDocstoreAudit(String docPath, String type, Date date, int userId) {
        this.docPath = docPath;
        this.type = type;
        this.date = date;
        this.userId = userId;
    }

    public String getDocPath() {
        return docPath;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public int getUserId() {
        return userId;
    }
}
