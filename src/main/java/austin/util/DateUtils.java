package austin.util;

/** Date names used by the calendar pages. */
public class DateUtils {

  /** Month names, indexed like java.util.Calendar.MONTH. */
  public static final String[] months = {"January", "February", "March", "April", "May", "June",
      "July", "August", "September", "October", "November", "December"};

  /** Day names, indexed by java.util.Calendar.DAY_OF_WEEK - 1 (Sunday first). */
  public static final String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
      "Friday", "Saturday"};

  /**
   * The class holds only static tables; the protected constructor keeps it from plain
   * instantiation.
   */
  protected DateUtils() {
  }
}
