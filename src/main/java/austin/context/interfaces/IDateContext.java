package austin.context.interfaces;

/**
 * Dates of the user: parsing what they type, the database's date strings, display formats.
 * Database strings are "yyyy-MM-dd HH:mm:ss" (date only: "yyyy-MM-dd"); display is
 * "MM/dd/yyyy HH:mm:ss"; typed dates are "MM/dd/yyyy" or "yyyy-MM-dd", optionally with a time.
 */
public interface IDateContext {
   /** The database time shown in the user's time zone (the server's: unchanged). */
   java.util.Date addDateForDisplay(Object date);
   /** A date the user typed, in the database's time zone (the server's: unchanged). */
   java.util.Date addDateForJava(java.util.Date date);
   /** The date of a database string (as executeQuery returns it); null for null or unreadable. */
   java.util.Date dateFromDB(String s);
   /**
    * The database's date-time string ("yyyy-MM-dd HH:mm:ss"). DateContext writes the same text as
    * formatJava4DBDateTime, and "" for null.
    */
   String formatDateForDB(java.util.Date date);
   /**
    * Date only, "yyyy-MM-dd": the day form that AdminQueries.usageBetweenDates reads back.
    */
   String formatJava4DBDate(java.util.Date date);
   String formatJava4DBDateTime(java.util.Date date);
   /** "MM/dd/yyyy HH:mm:ss", "" for null. */
   String formatJava4HtmlDateTime(Object date);
   /** Whether the text is a date the user may type. */
   boolean isValid(String s);
   /** The typed date, or now when the text is empty or not a date. */
   java.util.Date parseCurrentDate(String s);
   /** The typed date, or null. */
   java.util.Date parseDate(String s);
}
