package trigo_perf.common;

/** Timings of one page since the last flush: number of views, summed, least and most milliseconds. */
public class UrlPerf {
    public int count;
    public int total;
    /**
     * "" until the first add. min and max are decimal text and are compared by parsing.
     */
    public String min = "";
    public String max = "";

    public UrlPerf() {
    }

    synchronized void add(int ms) {
        // With count 0, min and max are still "", so they are set without parsing.
        if (count == 0 || ms < Integer.parseInt(min)) {
            min = Integer.toString(ms);
        }
        if (count == 0 || ms > Integer.parseInt(max)) {
            max = Integer.toString(ms);
        }
        count++;
        total += ms;
    }

    synchronized void clear() {
        count = 0;
        total = 0;
        min = "";
        max = "";
    }
}
