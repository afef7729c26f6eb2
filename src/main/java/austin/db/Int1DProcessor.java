package austin.db;

/** Reads the first column of a query's rows as an int[] (execute(Int1DProcessor.inst())); SQL NULL as 0. */
public class Int1DProcessor {
  private static final Int1DProcessor INSTANCE = new Int1DProcessor();

  protected Int1DProcessor() {
  }

  public static Int1DProcessor inst() {
    return INSTANCE;
  }

  public int[] process(String[][] rows) {
    int[] r = new int[rows.length];
    for (int i = 0; i < rows.length; i++) {
      // Parsed as a double and cast, so "12.0" reads as 12 and "1E2" as 100. Fractions are cut
      // toward zero.
      r[i] = rows[i][0] == null ? 0 : (int) Double.parseDouble(rows[i][0]);
    }
    return r;
  }
}
