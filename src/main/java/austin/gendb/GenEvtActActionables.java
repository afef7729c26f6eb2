/*
 * Holds one tevt_act_actionables row as GenEvtActActionablesTable reads it, with the ten columns
 * taken in the select's order.
 */
package austin.gendb;

import java.util.Date;

/** A row of tevt_act_actionables: something a user is told (see the schema). */
public class GenEvtActActionables {
    private int id;
    private int companyId;
    private int userId;
    private int queueId;
    private int descSubId;
    private String level;
    private String eventGroupName;
    private String eventName;
    private String text;
    private Date timeStamp;

    public GenEvtActActionables(int id, int companyId, int userId, int queueId, int descSubId, String level, String eventGroupName,
                                String eventName, String text, Date timeStamp) {
        this.id = id;
        this.companyId = companyId;
        this.userId = userId;
        this.queueId = queueId;
        this.descSubId = descSubId;
        this.level = level;
        // Null group, event name and text become the empty string, so their getters never return
        // null; level and timeStamp are kept as given and may be null.
        this.eventGroupName = eventGroupName == null ? "" : eventGroupName;
        this.eventName = eventName == null ? "" : eventName;
        this.text = text == null ? "" : text;
        this.timeStamp = timeStamp;
    }

    /**
     * The id is returned as a string, e.g. 42 becomes "42", while the other ids stay int.
     */
    public String getId() { return String.valueOf(id); }
    public int getCompanyId() { return companyId; }
    public int getUserId() { return userId; }
    public int getQueueId() { return queueId; }
    /** The alert (ald_id) of an alert's actionable; the message (msg_id) of a queue message's. */
    public int getDescSubId() { return descSubId; }
    /** AlertLevelEnum db value. */
    public String getLevel() { return level; }
    public String getEventGroupName() { return eventGroupName; }
    public String getEventName() { return eventName; }
    public String getText() { return text; }
    /**
     * The row's act_timestamp, which the table's insert sets from the server clock at the moment
     * the row is stored.
     */
    public Date getTimeStamp() { return timeStamp; }
}
