/*
 * Holds one audit log row as read from the table. Only the getters expose it, and nothing changes
 * it after construction.
 */
package austin.gendb;

import java.util.Date;

/** A row of taud_alo_audit_log: an event that happened in a company. */
public class GenAudAloAuditLog {
    private int id;
    private int companyId;
    private int userId;
    private String eventName;
    private String description;
    private Date timestamp;

    public GenAudAloAuditLog(int id, int companyId, int userId, String eventName, String description, Date timestamp) {
        this.id = id;
        this.companyId = companyId;
        this.userId = userId;
        this.eventName = eventName;
        this.description = description;
        this.timestamp = timestamp;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public int getUserId() { return userId; }
    public String getEventName() { return eventName; }
    /**
     * A null description is returned as an empty string, so callers never receive null from it.
     */
    public String getDescription() { return description == null ? "" : description; }
    public Date getTimestamp() { return timestamp; }
}
