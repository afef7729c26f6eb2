package trigo_perf.common;

import austin.util.FuzaoThread;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Database time of the program in memory, per page and per query: the DBContext reports each
 * query it runs (record), adm_db_perf.jsp shows the figures and reset() forgets them.
 */
public class DbQueryStats {

  /** Figures of one query text (or, for pages, of all queries of a page). */
  public static final class Stat {
    public final String name;
    public int count;
    public long totalMs;
    public long maxMs;
    public long minMs = Long.MAX_VALUE;
    final Map<String, Stat> queries = new LinkedHashMap<>();

    Stat(String name) { this.name = name; }

    void add(long ms) {
      count++;
      totalMs += ms;
      maxMs = Math.max(maxMs, ms);
      minMs = Math.min(minMs, ms);
    }

    public long avgMs() { return count == 0 ? 0 : totalMs / count; }

    /** The value of column col (1 total, 2 count, 3 average, 4 max, 5 min; else the name). */
    Comparable<?> column(int col) {
      switch (col) {
        case 1: return totalMs;
        case 2: return (long) count;
        case 3: return avgMs();
        case 4: return maxMs;
        case 5: return minMs;
        default: return name;
      }
    }
  }

  private static final int MAX_QUERIES = 2000;
  private static final Map<String, Stat> PAGES = new LinkedHashMap<>();
  private static final Map<String, Stat> QUERIES = new LinkedHashMap<>();

  /** Counts a query of the current request's page that took nanos. */
  public static synchronized void record(String sql, long nanos) {
    long ms = nanos / 1000000L;
    String page = FuzaoThread.getJSP();
    Stat p = PAGES.computeIfAbsent(page == null ? "(no page)" : page, Stat::new);
    p.add(ms);
    String q = sql.trim().replaceAll("\\s+", " ");
    if (QUERIES.size() < MAX_QUERIES || QUERIES.containsKey(q)) {
      QUERIES.computeIfAbsent(q, Stat::new).add(ms);
      p.queries.computeIfAbsent(q, Stat::new).add(ms);
    }
  }

  public static synchronized void reset() {
    PAGES.clear();
    QUERIES.clear();
  }

  /** Pages, sorted by column sortBy, descending when order is 0. */
  public static synchronized List<Stat> pages(int sortBy, int order) {
    return sorted(PAGES.values(), sortBy, order);
  }

  /** Queries of all pages, sorted like pages(). */
  public static synchronized List<Stat> queries(int sortBy, int order) {
    return sorted(QUERIES.values(), sortBy, order);
  }

  /** Queries of one page, by total time. */
  public static synchronized List<Stat> queriesOf(Stat page) {
    return sorted(page.queries.values(), 1, 0);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static List<Stat> sorted(java.util.Collection<Stat> stats, int sortBy, int order) {
    List<Stat> l = new ArrayList<>();
    for (Stat s : stats) {
      Stat c = new Stat(s.name);
      c.count = s.count;
      c.totalMs = s.totalMs;
      c.maxMs = s.maxMs;
      c.minMs = s.minMs;
      c.queries.putAll(s.queries);
      l.add(c);
    }
    Comparator<Stat> cmp = (a, b) -> ((Comparable) a.column(sortBy)).compareTo(b.column(sortBy));
    cmp = cmp.thenComparing(s -> s.name);
    l.sort(order == 0 ? cmp.reversed() : cmp);
    return l;
  }
}
