package austin.db;

import austin.context.AustinContext;
import austin.gendb.GenQueMsdMessageDefinitionTable;

/** The message types of the context's company's queue with that name. */
public class MessageTypeForQueueByNameQ {
    private AustinContext ctx;
    private int queueId;
    private String name;

    MessageTypeForQueueByNameQ(AustinContext ctx, int queueId, String name) {
        this.ctx = ctx;
        this.queueId = queueId;
        this.name = name;
    }

    /** The rows, as GenQueMsdMessageDefinition[] of the table (GenQueMsdMessageDefinitionTable.inst()). */
    public Object execute(Object table) {
        // The company comes from the context, so a queue id of another company yields no rows. Any
        // other table argument throws ClassCastException.
        return ((GenQueMsdMessageDefinitionTable) table).select(ctx, "WHERE msd_company_id = ? AND msd_queue_id = ? AND msd_name = ? ORDER BY msd_type_id",
            Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(queueId), name);
    }
}
