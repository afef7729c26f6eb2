package trigo_perf.common;

import austin.context.AustinContext;
import austin.enum_.gen.PerfLogEnum;
import java.util.ArrayList;
import java.util.HashMap;

/** Statistics of the perf log's profiles (tpfm_ppr_profile), by profile name and company. */
public class PerfLogAnalyzer {

  /**
   * Count, min, max and average time (ms, as strings, keys PerfLogEnum db) of the profiles named
   * profileName (null or "": every page) of the company companyCode (null or "": all); null when
   * there is none.
   */
  public static HashMap getStatistics(AustinContext ctx, String profileName, String companyCode,
      Object from, Object to, Object user) {
    ArrayList<Object> args = new ArrayList<>();
    // where() adds its values to args in placeholder order. It runs before args.toArray() because
    // arguments are evaluated left to right.
    String[][] r = ctx.getDBContext().executeQuery("SELECT COUNT(*), MIN(ppr_elapsed_time), MAX(ppr_elapsed_time),"
        + " CAST(AVG(ppr_elapsed_time) AS BIGINT) FROM tpfm_ppr_profile" + where(profileName, companyCode, args), args.toArray());
    // The aggregate always returns one row, and a zero count means nothing matched.
    if (Integer.parseInt(r[0][0]) == 0) return null;
    HashMap<String, String> m = new HashMap<>();
    m.put(PerfLogEnum.COUNT_ENUM.db, r[0][0]);
    m.put(PerfLogEnum.MIN_ELAPSED_TIME_ENUM.db, r[0][1]);
    m.put(PerfLogEnum.MAX_ELAPSED_TIME_ENUM.db, r[0][2]);
    m.put(PerfLogEnum.AVG_ELAPSED_TIME_ENUM.db, r[0][3]);
    return m;
  }

  /**
   * How many of those profiles took a time in each of intervals equal intervals from min to max
   * (ms; interval i holds min + i*step up to, not including, min + (i+1)*step); profiles outside
   * are not counted. Null when there is no profile at all or no interval.
   */
  public static int[] getFrequencies(AustinContext ctx, String profileName, String companyCode,
      Object from, Object to, Object user, int min, int max, int intervals, int userId) {
    // Guards against a zero or negative step and an empty result array.
    if (intervals <= 0 || max <= min) return null;
    ArrayList<Object> args = new ArrayList<>();
    String[][] r = ctx.getDBContext().executeQuery("SELECT ppr_elapsed_time FROM tpfm_ppr_profile"
        + where(profileName, companyCode, args), args.toArray());
    if (r.length == 0) return null;
    int[] counts = new int[intervals];
    // The step can be fractional: min 0, max 10 and 4 intervals give a step of 2.5, so 7 ms falls
    // in interval 2.
    double step = (max - min) / (double) intervals;
    for (int i = 0; i < r.length; i++) {
      long ms = Long.parseLong(r[i][0]);
      if (ms < min || ms >= max) continue;
      // Math.min keeps a value just under max from falling past the last interval through
      // rounding.
      counts[Math.min(intervals - 1, (int) ((ms - min) / step))]++;
    }
    return counts;
  }

  private static String where(String profileName, String companyCode, ArrayList<Object> args) {
    StringBuffer w = new StringBuffer();
    if (profileName == null || profileName.length() == 0) {
      // Without a profile name, every profile whose name starts with "Page::" is counted.
      w.append(" WHERE ppr_name LIKE 'Page::%'");
    } else {
      w.append(" WHERE ppr_name = ?");
      args.add(profileName);
    }
    if (companyCode != null && companyCode.length() > 0) {
      w.append(" AND ppr_company_id = (SELECT cmp_company_id FROM tsec_cmp_company WHERE cmp_company_code = ?)");
      args.add(companyCode);
    }
    return w.toString();
  }
}
