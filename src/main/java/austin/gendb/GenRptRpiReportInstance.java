/*
 * Holds one report of a company as plain fields: the ids of the report, its distribution and its
 * job, plus the script name and the report name. The fields and the copy constructor are
 * protected, so subclasses can extend and copy a row.
 */
package austin.gendb;

/** A row of trpt_rpi_report_instance: a report of a company (see the schema). */
public class GenRptRpiReportInstance {
    protected int companyId;
    protected int reportId;
    protected String scriptName;
    protected String name;
    protected int distributionId;
    protected int jobId;

    /** reportId and jobId are -1 until the report is stored; distributionId -1: no distribution. */
    public GenRptRpiReportInstance(int companyId, int reportId, Object scriptName, Object name, int distributionId, int jobId) {
        this.companyId = companyId;
        this.reportId = reportId;
        // scriptName and name accept any object and keep its toString, with null becoming the
        // empty string, so neither getter returns null.
        this.scriptName = scriptName == null ? "" : scriptName.toString();
        this.name = name == null ? "" : name.toString();
        this.distributionId = distributionId;
        this.jobId = jobId;
    }

    protected GenRptRpiReportInstance(GenRptRpiReportInstance other) {
        // The copy goes through the main constructor, so both strings pass the same null handling;
        // here they are already non-null.
        this(other.companyId, other.reportId, other.scriptName, other.name, other.distributionId, other.jobId);
    }

    public int getCompanyId() { return companyId; }
    public int getReportId() { return reportId; }
    public String getScriptName() { return scriptName; }
    /**
     * Returns the name field, the report's own name as opposed to the script name.
     */
    public String getReportName() { return name; }
    public int getDistributionId() { return distributionId; }
    public int getRptJobId() { return jobId; }
}
