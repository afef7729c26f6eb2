package trigo_perf.common;

/** Measures a page's server time: started when made, stop() ends it, getDiff() is the milliseconds. */
public class AustinTimer {
    /**
     * nanoTime only measures elapsed time; it is not a clock time.
     */
    private final long start = System.nanoTime();
    private long end = -1;

    public AustinTimer() {
    }

    public void stop() {
        end = System.nanoTime();
    }

    /** Milliseconds from the start to stop() (to now when not stopped). */
    public String getDiff() {
        long e = end < 0 ? System.nanoTime() : end;
        // Whole milliseconds, truncated: 1,999,999 ns gives "1".
        return Long.toString((e - start) / 1000000L);
    }
}
