/*
 * Holds one tque_mqu_queue row: the queue's id, owning company, name, description, protocol and
 * sync script path.
 */
package austin.gendb;

/** A row of tque_mqu_queue: a message queue of a company. */
public class GenQueMquQueue {
    private int queueId;
    private int companyId;
    private String name;
    private String desc;
    private String protocol;
    private String syncScriptPath;

    public GenQueMquQueue(int queueId, int companyId, String name, String desc, String protocol, String syncScriptPath) {
        this.queueId = queueId;
        this.companyId = companyId;
        this.name = name;
        // Null desc and syncScriptPath become "", while name and protocol keep whatever is passed,
        // null included.
        this.desc = desc == null ? "" : desc;
        this.protocol = protocol;
        this.syncScriptPath = syncScriptPath == null ? "" : syncScriptPath;
    }

    public int getQueueId() { return queueId; }
    public int getCompanyId() { return companyId; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getProtocol() { return protocol; }
    public String getSyncScriptPath() { return syncScriptPath; }
}
