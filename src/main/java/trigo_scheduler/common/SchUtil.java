/*
 * Holds static helpers for the scheduler classes. They take the database connection from a context
 * and build AustinExceptions from message ids, with SQL failures mapped to one update-failure
 * message. They also format dates to minute precision and escape text for HTML.
 */
package trigo_scheduler.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;

/** Helpers shared by the scheduler classes. */
final class SchUtil {

  private SchUtil() {
  }

  static Connection conn(AustinContext ctx) {
    return ctx.getDBContext().getConnection();
  }

  /** An AustinException carrying the text of a SCHEDULER_ERROR_* message. */
  static AustinException error(int messageId, Object... args) {
    return error(messageId, null, args);
  }

  static AustinException error(int messageId, Throwable cause, Object... args) {
    // Messages are always built in the US locale, whatever the user's locale.
    String msg = MessageBundle.getMessage(Locale.US, messageId, args);
    return cause == null ? new AustinException(msg) : new AustinException(msg, cause);
  }

  static AustinException dbError(SQLException e) {
    return error(ResourceList.SCHEDULER_ERROR_UPDATE_FAILURE, e, e.getMessage());
  }

  static String format(Date d) {
    // Callers cut this fixed yyyy-MM-dd HH:mm layout at index 10 for the date and 11 for the time.
    // Null gives "", which those cuts would fail on.
    return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
  }

  static String html(String s) {
    if (s == null) {
      return "";
    }
    // & is replaced first so that the entities added by later replacements are not escaped a
    // second time.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        .replace("'", "&#39;");
  }
}
