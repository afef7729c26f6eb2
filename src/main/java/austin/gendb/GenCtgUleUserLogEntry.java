package austin.gendb;

import java.util.Date;

/** A row of tctg_ule_user_log_entry: one entry of a user-defined log about an item or category. */
public class GenCtgUleUserLogEntry {
    private int id;
    private Date date;
    private String containerType;
    private int containerId;
    private String entryType;
    private int entryId;
    private String log;

    /** id: from the log's entry sequence (UserDefinedLog.getLogEntrySequence()). */
    public GenCtgUleUserLogEntry(Object id, Date date, String containerType, int containerId, String entryType, int entryId, String log) {
        // The id must be a Number of any width. A non-Number throws ClassCastException, null
        // throws NullPointerException, and a long outside int range is truncated by intValue.
        this.id = ((Number) id).intValue();
        this.date = date;
        this.containerType = containerType;
        this.containerId = containerId;
        this.entryType = entryType;
        this.entryId = entryId;
        this.log = log;
    }

    public int getId() { return id; }
    public Date getDate() { return date; }
    public String getContainerType() { return containerType; }
    public int getContainerId() { return containerId; }
    public String getEntryType() { return entryType; }
    public int getEntryId() { return entryId; }
    public String getLog() { return log; }
}
