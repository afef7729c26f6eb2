package austin.db;

import austin.context.AustinContext;
import austin.context.DBContext;

/** The named queries of the administration pages (QueryExec delegates to these). */
class AdminQueries {

  // Users of the activity log: user id, company name, log flag, e-mail, notification e-mail.
  private static final String USERS =
      "SELECT scu_user_id, cmp_company_name, scu_log_flag, scu_email, scu_notify_email"
      + " FROM tsec_scu_user JOIN tsec_cmp_company ON cmp_company_id = scu_company_id";
  /**
   * The user id comes last so users with equal names always come out in the same order.
   */
  private static final String BY_LASTNAME = " ORDER BY UPPER(scu_last_name), UPPER(scu_first_name), scu_user_id";
  private static final String BY_COMPANY = " ORDER BY UPPER(cmp_company_name), UPPER(scu_last_name), UPPER(scu_first_name), scu_user_id";

  static String[][] users(AustinContext ctx, int companyId, boolean byCompany) {
    String order = byCompany ? BY_COMPANY : BY_LASTNAME;
    // A negative company id lists the users of every company. Any other id lists only that
    // company's users.
    if (companyId < 0) return ctx.getDBContext().executeQuery(USERS + order);
    return ctx.getDBContext().executeQuery(USERS + " WHERE scu_company_id = ?" + order, companyId);
  }

  /** Users with an open session (login without logout), one row each: user id. */
  static String[][] loggedInUsers(AustinContext ctx, int companyId) {
    String sql = "SELECT DISTINCT lot_user_id FROM tsec_lot_login_times WHERE lot_logout_time IS NULL";
    // DISTINCT because a user may have several logins without a logout.
    if (companyId < 0) return ctx.getDBContext().executeQuery(sql);
    return ctx.getDBContext().executeQuery(sql + " AND lot_company_id = ?", companyId);
  }

  /** A user's page hits per page (page id, hits), most visited first. */
  static String[][] logActivitySummary(AustinContext ctx, int userId) {
    // The page id breaks ties of equal hits, so the order is fixed.
    return ctx.getDBContext().executeQuery(
        "SELECT log_page_id, COUNT(*) hits FROM tsec_log_useractivity WHERE log_user_id = ?"
        + " GROUP BY log_page_id ORDER BY hits DESC, log_page_id", userId);
  }

  /**
   * Usage counts of the context's company per day and event between two days (both included):
   * company id, day, event name (UsageReportDataTypeEnum db), count. Days as the DateContext's
   * formatJava4DBDate writes them.
   */
  static String[][] usageBetweenDates(AustinContext ctx, String fromDay, String toDay) {
    java.util.Date from = ctx.getDateContext().dateFromDB(fromDay);
    java.util.Date to = ctx.getDateContext().dateFromDB(toDay);
    // Refuses a day dateFromDB cannot read rather than querying with an open bound. A time after
    // the day is accepted too.
    if (from == null || to == null) throw new IllegalArgumentException("not a day: " + fromDay + ", " + toDay);
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.setTime(to);
    // The upper bound is the start of the day after toDay, compared with <, so every event of
    // toDay counts. E.g. toDay "2024-01-31" gives usg_timestamp < 2024-02-01 00:00:00.
    c.add(java.util.Calendar.DATE, 1);
    return ctx.getDBContext().executeQuery(
        "SELECT usg_company_id, CAST(usg_timestamp AS DATE) d, usg_event_name, COUNT(*) FROM tusg_usg_usage"
        + " WHERE usg_company_id = ? AND usg_timestamp >= ? AND usg_timestamp < ?"
        + " GROUP BY usg_company_id, CAST(usg_timestamp AS DATE), usg_event_name ORDER BY d, usg_event_name",
        ctx.getCompanyId(), new java.sql.Timestamp(from.getTime()), new java.sql.Timestamp(c.getTimeInMillis()));
  }

  /** One event's usage rows of a company: event, time, description, user id, user name; oldest first. */
  static String[][] usageEvents(AustinContext ctx, int companyId, String event) {
    return ctx.getDBContext().executeQuery(
        "SELECT usg_event_name, usg_timestamp, usg_description, usg_user_id, scu_username"
        + " FROM tusg_usg_usage LEFT JOIN tsec_scu_user ON scu_user_id = usg_user_id"
        + " WHERE usg_company_id = ? AND usg_event_name = ? ORDER BY usg_timestamp, usg_usage_id", companyId, event);
  }

  /** Companies having profiles: company name, company code. */
  static String[][] perfCompanies(AustinContext ctx) {
    return ctx.getDBContext().executeQuery(
        "SELECT cmp_company_name, cmp_company_code FROM tsec_cmp_company WHERE cmp_company_id IN"
        + " (SELECT DISTINCT ppr_company_id FROM tpfm_ppr_profile) ORDER BY UPPER(cmp_company_name)");
  }

  /** Names of the page profiles. */
  static String[][] perfPages(AustinContext ctx) {
    return ctx.getDBContext().executeQuery(
        "SELECT DISTINCT ppr_name FROM tpfm_ppr_profile WHERE ppr_name LIKE 'Page::%' ORDER BY ppr_name");
  }

  /**
   * A company's profiles that took at least elapsed ms, named like show and not like exclude:
   * user name, profile name, profile id, start time (ms since 1970), elapsed ms; newest first.
   */
  static String[][] perfProfiles(AustinContext ctx, int companyId, int elapsed, String show, String exclude) {
    // show and exclude are LIKE patterns, so % and _ act as wildcards. By SQL rules a NULL exclude
    // matches no row.
    String[][] r = ctx.getDBContext().executeQuery(
        "SELECT scu_username, ppr_name, ppr_profile_id, ppr_start_time, ppr_elapsed_time"
        + " FROM tpfm_ppr_profile LEFT JOIN tsec_scu_user ON scu_user_id = ppr_user_id"
        + " WHERE ppr_company_id = ? AND ppr_elapsed_time >= ? AND ppr_name LIKE ? AND ppr_name NOT LIKE ?"
        + " ORDER BY ppr_start_time DESC, ppr_profile_id DESC", companyId, elapsed, show, exclude);
    // Replaces the start time text with milliseconds since 1970 in the server's time zone.
    // Timestamp.valueOf needs "yyyy-MM-dd HH:mm:ss[.f]" and throws IllegalArgumentException for
    // any other text.
    for (int i = 0; i < r.length; i++)
      r[i][3] = String.valueOf(java.sql.Timestamp.valueOf(r[i][3]).getTime());
    return r;
  }

  /**
   * Deletes only profile rows. Their details stay until purgePerfProfiles removes them.
   */
  static void deletePerfProfiles(AustinContext ctx, int companyId, String pattern) {
    ctx.getDBContext().executeUpdate(
        "DELETE FROM tpfm_ppr_profile WHERE ppr_company_id = ? AND ppr_name LIKE ?", companyId, pattern);
  }

  /** Removes profile details whose profile is gone. */
  static void purgePerfProfiles(AustinContext ctx) {
    DBContext db = ctx.getDBContext();
    db.executeUpdate("DELETE FROM tpfm_ppd_profile_detail WHERE NOT EXISTS"
        + " (SELECT 1 FROM tpfm_ppr_profile WHERE ppr_profile_id = ppd_profile_id)", new Object[0]);
  }
}
