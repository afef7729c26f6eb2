package trigo_connectivity.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import austin.context.AustinContext;
import austin.enum_.gen.FileEnum;

/** The records of files the program generated (table tctg_fil_file), listed by date. */
public class FileEntry {

  protected FileEntry() {
  }

  /**
   * The current company's files of the type created from the start day to the end day (both
   * "yyyy-MM-dd", both included), of the destination spec (-1: any), newest first: one HashMap per
   * file, keyed by FileEnum ATTR db names (date as "yyyy-MM-dd HH:mm:ss").
   */
  public static ArrayList getEntries(AustinContext ctx, int specId, String type, String startDay, String endDay) throws ParseException {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    // Strict parsing makes an impossible day such as month 13 throw ParseException instead of
    // rolling over into the next month.
    f.setLenient(false);
    Timestamp from = new Timestamp(f.parse(startDay).getTime());
    // The upper bound is midnight after endDay and is compared with <, so the whole end day is
    // included. For example, end day D gives D+1 00:00:00.
    Timestamp to = new Timestamp(f.parse(endDay).getTime() + 24L * 3600 * 1000);
    // specId is bound twice. Any negative value makes the first test true and turns off the spec
    // filter. fil_id DESC orders files created in the same second.
    String[][] r = ctx.getDBContext().executeQuery("SELECT COALESCE(spc_name, ''), fil_summary, TO_CHAR(fil_date_created, 'YYYY-MM-DD HH24:MI:SS')"
        + " FROM tctg_fil_file LEFT JOIN tctg_spc_specification ON spc_id = fil_spec_id"
        + " WHERE fil_company_id = ? AND fil_type = ? AND (? < 0 OR fil_spec_id = ?) AND fil_date_created >= ? AND fil_date_created < ?"
        + " ORDER BY fil_date_created DESC, fil_id DESC", ctx.getCompanyId(), type, specId, specId, from, to);
    ArrayList list = new ArrayList();
    for (int i = 0; i < r.length; i++) {
      HashMap m = new HashMap();
      // A file without a spec comes back as "" from COALESCE. The null check covers the summary in
      // the same way.
      m.put(FileEnum.ATTR_MKTPLACE_SPEC_NAME_ENUM.db, r[i][0] == null ? "" : r[i][0]);
      m.put(FileEnum.ATTR_SUMMARY_ENUM.db, r[i][1] == null ? "" : r[i][1]);
      m.put(FileEnum.ATTR_DATE_CREATED_ENUM.db, r[i][2]);
      list.add(m);
    }
    return list;
  }
}
