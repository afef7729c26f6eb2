package austin.db;

/** Turns a query's rows into an int[] of the first column (SQL NULL as 0). */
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
      r[i] = rows[i][0] == null ? 0 : (int) Double.parseDouble(rows[i][0]);
    }
    return r;
  }
}
