package austin.gendb;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads and writes tevt_ald_alert_description (within the context's company). */
public class GenEvtAldAlertDescriptionTable {
    /**
     * Ends in a space so a WHERE clause can be appended. READER reads these columns by position.
     */
    private static final String SELECT = "SELECT ald_id, ald_enabled, ald_user_id, ald_company_id, ald_description, ald_event_name, ald_condition"
        + " FROM tevt_ald_alert_description ";

    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // The company id is boxed to fit the Object field.
            return new GenEvtAldAlertDescription(rs.getInt(1), rs.getString(2), rs.getInt(3), Integer.valueOf(rs.getInt(4)),
                rs.getString(5), rs.getString(6), rs.getString(7));
        }
    };

    protected GenEvtAldAlertDescriptionTable() {
    }

    /** The company's alert; an AustinException when there is none. */
    public static GenEvtAldAlertDescription getById(AustinContext ctx, int id) throws AustinException {
        // Limited to the context's company, so an id of another company throws like a missing
        // alert.
        GenEvtAldAlertDescription d = (GenEvtAldAlertDescription) SecRows.first(ctx, SELECT + "WHERE ald_id = ? AND ald_company_id = ?",
            READER, Integer.valueOf(id), Integer.valueOf(ctx.getCompanyId()));
        if (d == null) {
            throw new AustinException("There is no alert " + id);
        }
        return d;
    }

    /** The alerts of the context's company, oldest first. */
    public static GenEvtAldAlertDescription[] getByCompany(AustinContext ctx) {
        // Ids come from a sequence, so ordering by id gives the oldest first.
        List l = SecRows.query(ctx, SELECT + "WHERE ald_company_id = ? ORDER BY ald_id", READER, Integer.valueOf(ctx.getCompanyId()));
        return (GenEvtAldAlertDescription[]) l.toArray(new GenEvtAldAlertDescription[l.size()]);
    }

    /** The company's enabled alerts on the event. */
    public static GenEvtAldAlertDescription[] getEnabledByEvent(AustinContext ctx, int companyId, String eventName) {
        // Only rows with ald_enabled 'E' are returned; 'D' and any other value are left out.
        List l = SecRows.query(ctx, SELECT + "WHERE ald_company_id = ? AND ald_event_name = ? AND ald_enabled = 'E' ORDER BY ald_id", READER,
            Integer.valueOf(companyId), eventName);
        return (GenEvtAldAlertDescription[]) l.toArray(new GenEvtAldAlertDescription[l.size()]);
    }

    /** Stores a new alert (its id is taken from the sequence) and returns the id. */
    public static int insert(AustinContext ctx, GenEvtAldAlertDescription d) {
        // The id comes from the sequence and the company from the context. d's own id and company
        // are not used.
        int id = SecRows.nextVal(ctx, "seq_ald_alert_id");
        SecRows.update(ctx, "INSERT INTO tevt_ald_alert_description (ald_id, ald_company_id, ald_user_id, ald_enabled, ald_description,"
            + " ald_event_name, ald_condition) VALUES (?, ?, ?, ?, ?, ?, ?)", Integer.valueOf(id), Integer.valueOf(ctx.getCompanyId()),
            Integer.valueOf(d.getUserId()), String.valueOf(d.getEnabled()), d.getAlertDescription(), d.getEventName(), d.getCondition());
        return id;
    }

    /** Sets the enabled flag (of d's id, within the context's company); an AustinException when there is no such alert. */
    public static void updateEnabled(AustinContext ctx, GenEvtAldAlertDescription d) throws AustinException {
        int n = SecRows.update(ctx, "UPDATE tevt_ald_alert_description SET ald_enabled = ? WHERE ald_id = ? AND ald_company_id = ?",
            String.valueOf(d.getEnabled()), Integer.valueOf(d.getId()), Integer.valueOf(ctx.getCompanyId()));
        // Zero rows changed means no alert of that id within the context's company.
        if (n == 0) {
            throw new AustinException("There is no alert " + d.getId());
        }
    }
}
