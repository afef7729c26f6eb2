/*
 * Renders one perf-log profile as HTML. getStyleAndJs supplies the stylesheet for the classes the
 * table uses (perflog, hdr, perfbar). getPerfLogDetailByProfileId reads the profile row and checks
 * its company. It then reads the detail rows in ppd_seq order and draws each one with a bar scaled
 * to the profile's elapsed time. esc escapes the text values taken from the database.
 */
package trigo_perf.view;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;

/** Shows a profile of the perf log (tpfm_ppr_profile with its sections in tpfm_ppd_profile_detail). */
public class PerfLogViewer {

  public static String getStyleAndJs() {
    return "<style type='text/css'>\n"
        + "table.perflog td { font-size: 9pt; padding: 1px 6px; }\n"
        + "table.perflog tr.hdr td { background-color: #d4d4d4; font-weight: bold; }\n"
        + "div.perfbar { height: 8px; background-color: #cc3333; font-size: 1px; }\n"
        + "</style>\n";
  }

  /**
   * The profile's header (name, user, start, time) and its timed sections, indented by level,
   * with their count, time and share of the whole. A profile of another company than the
   * user's effective one is not shown.
   */
  public static String getPerfLogDetailByProfileId(AustinContext ctx, FuzaoRequest request, int subMenu,
      int profileId, boolean allCompanies) {
    // The effective company found here is compared with ppr_company_id below, unless allCompanies
    // is set.
    int companyId = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getEffCmpId();
    String[][] p = ctx.getDBContext().executeQuery(
        "SELECT ppr_name, scu_username, ppr_start_time, ppr_elapsed_time, ppr_company_id FROM tpfm_ppr_profile"
        + " LEFT JOIN tsec_scu_user ON scu_user_id = ppr_user_id WHERE ppr_profile_id = ?", profileId);
    // An unknown id and, without allCompanies, another company's profile both get the same reply,
    // so neither case is told apart from the other.
    if (p.length == 0 || (!allCompanies && Integer.parseInt(p[0][4]) != companyId))
      return "No profile " + profileId + ".";
    // Floored at 1 so the share division below cannot divide by zero when a profile took 0 ms.
    long total = Math.max(1, Long.parseLong(p[0][3]));
    StringBuffer sb = new StringBuffer();
    sb.append("<table class=perflog cellspacing=0 border=0>");
    sb.append("<tr class=hdr><td colspan=4>").append(esc(p[0][0])).append("</td></tr>");
    sb.append("<tr><td colspan=4>User ").append(esc(p[0][1])).append(", started ")
      .append(esc(p[0][2])).append(", ").append(p[0][3]).append(" ms</td></tr>");
    sb.append("<tr class=hdr><td>Section</td><td>Count</td><td>Time (ms)</td><td>Share</td></tr>");
    String[][] d = ctx.getDBContext().executeQuery(
        "SELECT ppd_level, ppd_name, ppd_count, ppd_elapsed_time FROM tpfm_ppd_profile_detail"
        + " WHERE ppd_profile_id = ? ORDER BY ppd_seq", profileId);
    for (int i = 0; i < d.length; i++) {
      int level = Integer.parseInt(d[i][0]);
      long ms = Long.parseLong(d[i][3]);
      // Share of the whole in integer percent: a 250 ms section of a 1000 ms profile gives 25. A
      // 1500 ms section would give 150, shown as text while its bar stays capped at 100 px.
      int pct = (int) (ms * 100 / total);
      // Indentation grows 16 px per level from a 6 px base, so level 2 is padded 38 px.
      sb.append("<tr><td style='padding-left:").append(6 + 16 * level).append("px'>").append(esc(d[i][1]))
        .append("</td><td align=right>").append(d[i][2]).append("</td><td align=right>").append(ms)
        .append("</td><td width=110><div class=perfbar style='width:").append(Math.min(pct, 100))
        .append("px'></div>").append(pct).append("%</td></tr>");
    }
    return sb.append("</table>").toString();
  }

  /**
   * Null becomes an empty string. The & is replaced first, so the entities added for < and > are
   * not escaped a second time.
   */
  private static String esc(String s) {
    if (s == null) return "";
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
