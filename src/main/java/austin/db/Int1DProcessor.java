package austin.db;

/** Reads the first column of a query's rows as an int[] (execute(Int1DProcessor.inst())). */
public class Int1DProcessor {
  private static final Int1DProcessor INSTANCE = new Int1DProcessor();

  protected Int1DProcessor() {
  }

  public static Int1DProcessor inst() {
    return INSTANCE;
  }
}
