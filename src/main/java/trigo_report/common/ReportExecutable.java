/*
 * Runs report jobs for the scheduler once register has put it into ExecutableCache under the
 * report kind. execute reads the report id from the job's attributes and generates the report. It
 * logs where each document went, then sends each document to the report's distribution or leaves
 * it in the document store. All of this runs in one database transaction that is committed at the
 * end, or rolled back and the error rethrown so the run fails. The connection is cleaned up on
 * both paths.
 */
package trigo_report.common;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import trigo_connectivity.common.Distribution;
import trigo_docstore.interfaces.IDoc;
import trigo_report.interfaces.IReport;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.JobRun;

/**
 * What a report's job runs: the report (job attribute report_id) generates its output document,
 * which then goes to its distribution; a report without one keeps it in the document store.
 */
public class ReportExecutable implements IExecutable {
    /**
     * Shared with Report.insert, which writes the report id into the job's attributes under this
     * key.
     */
    static final String REPORT_ID = "report_id";

    /** Makes the scheduler run report jobs with this. */
    public static void register() {
        ExecutableCache.register(ExecutableEnum.REPORT_ENUM, new ReportExecutable());
    }

    public String getDescription() {
        return "Report";
    }

    public void execute(JobRun run) throws Exception {
        AustinContext ctx = run.getContext();
        // A missing or non-numeric attribute becomes -1.
        int id = austin.util.StringUtils.checkInt(run.getAttributes().getValue(REPORT_ID), -1);
        // Generation and every send share this transaction; nothing is committed until the last
        // document has gone out.
        ctx.getDBContext().useTransaction();
        try {
            IReport report = ctx.getReportMgr().getReportById(id);
            if (report == null) {
                throw new AustinException("There is no report " + id);
            }
            IDoc[] docs = report.generate(run.getLogWriter("SCRIPT: "));
            for (int i = 0; i < docs.length; i++) {
                run.getOutput().println("Report " + report.getName() + " written to " + docs[i].getPath());
            }
            // IReport has no distribution accessor, so the report is cast to Report; any other
            // implementation throws here and the work is rolled back.
            Distribution d = ((Report) report).getDistribution();
            if (d == null) {
                run.log("No distribution: the document stays in the document store");
            } else {
                for (int i = 0; i < docs.length; i++) {
                    java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
                    // Each document's full content is copied into memory before it is sent.
                    docs[i].getContent(content);
                    d.send(ctx, austin.util.StringUtils.getNameFromPath(docs[i].getPath()), content.toByteArray());
                    run.log("Sent " + docs[i].getPath() + " to " + d.getName());
                }
            }
            ctx.getDBContext().commit();
        } catch (Exception e) {
            // Rethrowing after the rollback is what ends the run as failed.
            ctx.getDBContext().rollback();
            throw e;
        } finally {
            // Runs after either commit or rollback.
            ctx.getDBContext().cleanUp();
        }
    }
}
