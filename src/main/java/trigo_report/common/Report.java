/*
 * Represents one report row tied to a context and connects it to the scheduler. Insert takes a new
 * id, stores a recurring job that carries that id in its attributes, then writes the row with the
 * job's id. scheduleNow adds an immediate schedule to that job. When the job runs,
 * ReportExecutable calls generate. generate loads the script text, merges the stored parameter
 * values with those the script declares, runs the script, and stores what it printed as a
 * plain-text document. The destination and spec lookups go back to the store on every call.
 */
package trigo_report.common;

import austin.austinBeans.InputParamsDocBean;
import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenRptRpiReportInstance;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptManager;
import austin.util.Const;
import austin.util.common.Attributes;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import trigo_connectivity.common.Distribution;
import trigo_docstore.interfaces.IDoc;
import trigo_report.interfaces.IReport;
import trigo_scheduler.common.Job;
import trigo_scheduler.common.Schedule;
import austin.context.ReportMgr;

/** A report of the context's company (see IReport); stored in trpt_rpi_report_instance. */
public class Report extends GenRptRpiReportInstance implements IReport {

    /**
     * The context used for every lookup and store. It is transient, so Java serialization leaves
     * it out of the object's saved state.
     */
    private final transient AustinContext ctx;

    public Report(AustinContext ctx, GenRptRpiReportInstance row) {
        super(row);
        this.ctx = ctx;
    }

    public String getId() {
        return String.valueOf(reportId);
    }

    public int getJobId() {
        return jobId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return scriptName;
    }

    public String getScriptPath() {
        return ScriptManager.getScriptPath(ScriptTypeEnum.REPORT_ENUM, scriptName);
    }

    public String getParamsPath() {
        return InputParamsDocBean.getDocPath(ScriptTypeEnum.REPORT_ENUM, name);
    }

    public String getSpecId() {
        String text = new ScriptManager(ctx).getScriptText(getScriptPath());
        // Gives the script path only when the script text exists and declares at least one input
        // parameter. A missing script, or one with no declared parameters, gives "".
        return text != null && !InputParamsDocBean.declaredParams(text).isEmpty() ? getScriptPath() : "";
    }

    /** The path of the output document. */
    public String getOutputPath() {
        return "/reports/" + name + ".txt";
    }

    public String getDestinationId() {
        return String.valueOf(distributionId);
    }

    public String getDestinationName() {
        // A negative id means no distribution. An id that resolves to nothing is also shown as the
        // document store.
        Distribution d = distributionId < 0 ? null : Distribution.getById(ctx, distributionId);
        return d == null ? "None (document store)" : d.getName();
    }

    /** The distribution the output goes to; null when there is none. */
    public Distribution getDistribution() {
        return distributionId < 0 ? null : Distribution.getById(ctx, distributionId);
    }

    public void insert() throws AustinException {
        // The name check comes first, so a duplicate name fails before a sequence value is taken
        // or a job row is written.
        if (ReportMgr.exists(ctx, name)) {
            throw new AustinException("There is a report named " + name + " already");
        }
        Attributes a = new Attributes();
        // The id is taken before the job is built because the job's attributes must carry it;
        // ReportExecutable reads it back under REPORT_ID.
        reportId = ctx.getDBContext().nextVal("seq_rpi_report_id");
        a.addToValues(ReportExecutable.REPORT_ID, reportId);
        // 'R' makes the job recurring, so it can later take daily, weekly or monthly schedules,
        // not only immediate or once ones.
        Job job = new Job(ctx, ExecutableEnum.REPORT_ENUM, "Report " + name, ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), a, 'R');
        job.insertToDb();
        // The job is stored first so that the report row can hold its id.
        jobId = job.getJobId();
        companyId = ctx.getCompanyId();
        ctx.getDBContext().executeUpdate("INSERT INTO trpt_rpi_report_instance (rpi_report_id, rpi_company_id, rpi_script_name, rpi_name,"
            + " rpi_distribution_id, rpi_job_id) VALUES (?, ?, ?, ?, ?, ?)", reportId, companyId, scriptName, name, distributionId, jobId);
    }

    public void scheduleNow() throws AustinException {
        // Schedule.insertToDb refuses this while the job is running or while another immediate
        // schedule of it is still waiting.
        new Schedule(ctx, jobId, "Run report " + name + " now", ScheduleTypeEnum.IMMEDIATE_ENUM).insertToDb();
    }

    /**
     * Runs the script with ctx, out (the output document's text), err and wrn (log, else the
     * server's error stream) and params (the input parameters: name to value); the output is
     * stored as reports/&lt;name&gt;.txt.
     */
    public IDoc[] generate(Object log) throws AustinException {
        String text = new ScriptManager(ctx).getScriptText(getScriptPath());
        if (text == null) {
            throw new AustinException("The report script " + scriptName + " is not in the document store");
        }
        IDoc params = ctx.getDocStoreMgr().get(getParamsPath(), false);
        // A missing parameters document reads as empty text. Stored values win, and each parameter
        // the script declares but the document lacks gets the script's value. For example, stored
        // a=5 with declared a=1, b=2 gives a=5, b=2.
        HashMap values = InputParamsDocBean.readValues(params == null ? "" : params.getContent());
        HashMap declared = InputParamsDocBean.declaredParams(text);
        for (Object k : declared.keySet()) {
            if (!values.containsKey(k)) {
                values.put(k, declared.get(k));
            }
        }
        StringWriter output = new StringWriter();
        // Anything other than a PrintWriter, null included, sends err and wrn to the server's
        // error stream.
        PrintWriter err = log instanceof PrintWriter ? (PrintWriter) log : Const.SYSTEM_ERR_PW;
        HashMap vars = new HashMap();
        vars.put(ScriptContextEnum.CTX_ENUM.db, ctx);
        vars.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(output, true));
        vars.put(ScriptContextEnum.ERR_ENUM.db, err);
        vars.put(ScriptContextEnum.WRN_ENUM.db, err);
        vars.put("params", values);
        // Output is only collected in memory until the script returns. If the script throws, no
        // output document is created.
        Script.getScript(ctx, new java.io.StringReader(text), false, null).run(ctx, vars);
        // The path depends only on the report's name, so every run targets the same document.
        IDoc doc = ctx.getDocStoreMgr().create(getOutputPath(), false);
        doc.setContent(output.toString());
        doc.setAttribute(DocAttrsEnum.CONTENT_TYPE_ENUM.db, "text/plain");
        doc.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, "UTF-8");
        // Always exactly one document, though callers loop over the array.
        return new IDoc[] {doc};
    }
}
