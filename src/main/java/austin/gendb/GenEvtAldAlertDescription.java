package austin.gendb;

/** A row of tevt_ald_alert_description: an alert on an event type of a company. */
public class GenEvtAldAlertDescription {
    private int id;
    /**
     * Kept as Object. The reader passes the ald_enabled text, and the table stores it back through
     * String.valueOf.
     */
    private Object enabled;
    private int userId;
    /**
     * Also an Object; the reader passes an Integer.
     */
    private Object companyId;
    private String description;
    private String eventName;
    private String condition;

    public GenEvtAldAlertDescription(int id, Object enabled, int userId, Object companyId, String description, String eventName,
                                     String condition) {
        this.id = id;
        this.enabled = enabled;
        this.userId = userId;
        this.companyId = companyId;
        // Null text fields become "", so an empty condition then means every event matches.
        this.description = description == null ? "" : description;
        this.eventName = eventName == null ? "" : eventName;
        this.condition = condition == null ? "" : condition;
    }

    public int getId() { return id; }
    /**
     * The id as text: 7 gives "7".
     */
    public String getArlDescId() { return String.valueOf(id); }
    /** AlertEnum db value: "E" or "D". */
    public Object getEnabled() { return enabled; }
    public int getUserId() { return userId; }
    public Object getCompanyId() { return companyId; }
    public String getAlertDescription() { return description; }
    public String getEventName() { return eventName; }
    /** The text an event's message must contain ("": every event). */
    public String getCondition() { return condition; }
}
