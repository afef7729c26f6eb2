package austin.event;

import austin.context.AustinContext;
import austin.security.interfaces.IUserData;

/** Usage events: recording them and their names. */
public class CountUsage {
  private final AustinContext ctx;

  public CountUsage(AustinContext ctx) { this.ctx = ctx; }

  /**
   * Records one usage event (a UsageReportDataTypeEnum db string) of the context's user and
   * company, now; counted by the usage report and listed by the usage details.
   */
  public void record(String event, String description) {
    // The security context must implement IUserData, or this cast fails.
    IUserData user = (IUserData) ctx.getSecurityContext();
    ctx.getDBContext().executeUpdate("INSERT INTO tusg_usg_usage (usg_usage_id, usg_company_id, usg_user_id,"
        + " usg_event_name, usg_timestamp, usg_description) VALUES (seq_usg_usage_id.NEXTVAL, ?, ?, ?, ?, ?)",
        user.getCompanyId(), user.getUserId(), event, new java.sql.Timestamp(System.currentTimeMillis()), description);
  }

  /** The shown name of a stored event name (the name itself when unknown). */
  public static String change(String event) {
    String[] m = UsageXML.usgEvtMap;
    // Stored names sit at even indexes, each followed by its shown name. An unpaired last entry is
    // never read.
    for (int i = 0; i + 1 < m.length; i += 2)
      if (m[i].equals(event)) return m[i + 1];
    return event;
  }

  /** The stored event name of a shown name (the name itself when unknown). */
  public static String reChangeName(String name) {
    String[] m = UsageXML.usgEvtMap;
    for (int i = 0; i + 1 < m.length; i += 2)
      if (m[i + 1].equalsIgnoreCase(name)) return m[i];
    return name;
  }
}
