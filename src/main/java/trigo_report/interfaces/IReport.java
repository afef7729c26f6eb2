package trigo_report.interfaces;

import austin.error.AustinException;
import trigo_docstore.interfaces.IDoc;

/**
 * A report: a report script (docstore scripts/reports/) run with the values of its input
 * parameters document (params/reports/&lt;name&gt;) to an output document
 * (reports/&lt;name&gt;.txt), then sent to its distribution, through its scheduler job.
 */
public interface IReport {
    /** Runs the script now and stores its output document; log (a PrintWriter, or null) gets its errors and warnings. */
    IDoc[] generate(Object log) throws AustinException;

    /** The distribution's id ("-1": none). */
    String getDestinationId();

    /**
     * The distribution's name, or a fixed text when there is none.
     */
    String getDestinationName();

    /**
     * The numeric report id as text.
     */
    String getId();

    /**
     * The scheduler job that runs the report.
     */
    int getJobId();

    /** The report's name (that of its input parameters document). */
    String getName();

    /**
     * The document path of its input parameter values.
     */
    String getParamsPath();

    /** The input spec of its script: the script's path when it declares input parameters, else "". */
    String getSpecId();

    /** Its script's name. */
    String getType();

    /** Stores the report with its scheduler job. */
    void insert() throws AustinException;

    /** Adds an immediate schedule to its job. */
    void scheduleNow() throws AustinException;
}
