package austin.db;

/** Keeps a query's rows as they are: String[][] (SQL NULL as null). */
public class String2DProcessor {
  private static final String2DProcessor INSTANCE = new String2DProcessor();

  protected String2DProcessor() {
  }

  public static String2DProcessor inst() {
    return INSTANCE;
  }

  public String[][] process(String[][] rows) {
    // Returns the same array, not a copy; changes made by the caller affect it.
    return rows;
  }
}
