package austin.db;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionablesTable;

/**
 * The actionables of a company's queue (-1: the alerts) for the context's user (and those for
 * every user, act_user_id -1), by level, group and newest first.
 */
public class OrderedActionablesForCompanyQueueQ {
    private AustinContext ctx;
    private int companyId;
    private int queueId;

    OrderedActionablesForCompanyQueueQ(AustinContext ctx, int companyId, int queueId) {
        this.ctx = ctx;
        this.companyId = companyId;
        this.queueId = queueId;
    }

    /** The rows, as GenEvtActActionables[] of the table (GenEvtActActionablesTable.inst()). */
    public Object execute(Object table) throws AustinException {
        // Refuses a wrong table with an AustinException rather than a ClassCastException.
        if (!(table instanceof GenEvtActActionablesTable)) {
            throw new AustinException("Not the actionables table: " + table);
        }
        // IN (?, -1) takes the user's own actionables and those for every user. act_id DESC keeps
        // rows with equal timestamps in a fixed order.
        return ((GenEvtActActionablesTable) table).select(ctx, "WHERE act_company_id = ? AND act_queue_id = ? AND act_user_id IN (?, -1)"
            + " ORDER BY act_level, act_event_group, act_timestamp DESC, act_id DESC", Integer.valueOf(companyId), Integer.valueOf(queueId),
            Integer.valueOf(ctx.getSecurityContext().getUserId()));
    }
}
