/*
 * Holds one tque_msd_message_definition row, a message type tied to a queue and a company; the
 * queue table's delete removes these rows by msd_company_id and msd_queue_id.
 */
package austin.gendb;

/** A row of tque_msd_message_definition: a message type of a queue. */
public class GenQueMsdMessageDefinition {
    private int typeId;
    private int companyId;
    private int queueId;
    private String name;

    public GenQueMsdMessageDefinition(int typeId, int companyId, int queueId, String name) {
        this.typeId = typeId;
        this.companyId = companyId;
        this.queueId = queueId;
        this.name = name;
    }

    public int getTypeId() { return typeId; }
    public int getCompanyId() { return companyId; }
    public int getQueueId() { return queueId; }
    public String getName() { return name; }
}
