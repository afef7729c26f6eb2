/*
 * Reads and deletes the report instances of the context's company and turns each result row into a
 * Report. ReportExecutable is registered once, when the class loads, before any report is built.
 * Every query filters by the company id; buildReport only wraps the row it is given.
 */
package austin.context;

import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import trigo_report.common.Report;
import trigo_report.common.ReportExecutable;
import trigo_report.interfaces.IReport;
import trigo_scheduler.common.Job;

/** The reports of the context's company (trpt_rpi_report_instance). */
public class ReportMgr {
    /**
     * The column order fixes the indexes reports() reads: 0 report id, 1 company, 2 script, 3
     * name, 4 distribution, 5 job.
     */
    private static final String SELECT = "SELECT rpi_report_id, rpi_company_id, rpi_script_name, rpi_name, rpi_distribution_id, rpi_job_id"
        + " FROM trpt_rpi_report_instance ";

    static {
        ReportExecutable.register();
    }

    private final AustinContext ctx;

    public ReportMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** A new report of the row's script, name and distribution (stored by its insert()). */
    public IReport buildReport(GenRptRpiReportInstance row) {
        return new Report(ctx, row);
    }

    public IReport[] getAllReports() {
        return reports(ctx.getDBContext().executeQuery(SELECT + "WHERE rpi_company_id = ? ORDER BY UPPER(rpi_name)", ctx.getCompanyId()));
    }

    /** The company's report, or null. */
    public IReport getReportById(int id) {
        // Both the id and the company must match, so an id that belongs to another company returns
        // null.
        IReport[] r = reports(ctx.getDBContext().executeQuery(SELECT + "WHERE rpi_report_id = ? AND rpi_company_id = ?", id, ctx.getCompanyId()));
        return r.length == 0 ? null : r[0];
    }

    /** Deletes the company's report and stops its job's schedules (its documents stay). */
    public void delReportById(int id) throws AustinException {
        // The report is read first, so a missing report becomes an error and its job id is still
        // known after the row is deleted.
        IReport r = getReportById(id);
        if (r == null) {
            throw new AustinException("There is no report " + id);
        }
        ctx.getDBContext().executeUpdate("DELETE FROM trpt_rpi_report_instance WHERE rpi_report_id = ? AND rpi_company_id = ?", id,
            ctx.getCompanyId());
        // Schedules are stopped only when the job id is zero or more.
        if (r.getJobId() >= 0) {
            Job.stopAllSchedules(ctx, r.getJobId());
        }
    }

    /** Whether the company has a report of that name. */
    public static boolean exists(AustinContext ctx, String name) {
        // The name must match exactly; this query does no trimming or case folding.
        return ctx.getDBContext().executeQuery("SELECT 1 FROM trpt_rpi_report_instance WHERE rpi_company_id = ? AND rpi_name = ?",
            ctx.getCompanyId(), name).length > 0;
    }

    private IReport[] reports(String[][] rows) {
        IReport[] r = new IReport[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The row is built with the company before the report id, the reverse of the select
            // order (columns 1 and 0).
            r[i] = new Report(ctx, new GenRptRpiReportInstance(Integer.parseInt(rows[i][1]), Integer.parseInt(rows[i][0]), rows[i][2], rows[i][3],
                Integer.parseInt(rows[i][4]), Integer.parseInt(rows[i][5])));
        }
        return r;
    }
}
