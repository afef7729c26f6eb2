/*
 * Manages the message queues of one company. Create and update first validate the name and
 * protocol in check, then write the trimmed name through GenQueMquQueueTable. Lookups wrap the
 * stored row in the MsgQueue view. Every call is scoped by the context's company id, so queues of
 * other companies are never found and never count as a name clash.
 */
package austin.context;

import austin.enum_.gen.MsgQueueProtocolEnum;
import austin.error.AustinException;
import austin.gendb.GenQueMquQueue;
import austin.gendb.GenQueMquQueueTable;
import trigo_connectivity.interfaces.IMsgQueue;

/** The message queues of the context's company. */
public class QueueMgr {
  private final AustinContext ctx;

  public QueueMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** Stores a new queue; a queue needs a name unused in the company and a protocol. */
  public int createMsgQueue(String name, String desc, MsgQueueProtocolEnum protocol, String syncScriptPath) throws AustinException {
    // Passing -1 makes any queue of the company with the same trimmed name count as a clash.
    check(-1, name, protocol);
    return GenQueMquQueueTable.insert(ctx, ctx.getCompanyId(), name.trim(), desc, protocol.db, syncScriptPath);
  }

  public void updateMsgQueue(int queueId, String name, String desc, MsgQueueProtocolEnum protocol, String syncScriptPath) throws AustinException {
    // Passing the queue's own id lets an update keep the queue's current name.
    check(queueId, name, protocol);
    // A zero row count means no queue of this id exists in the company, and that is reported as an
    // error.
    if (GenQueMquQueueTable.update(ctx, ctx.getCompanyId(), queueId, name.trim(), desc, protocol.db, syncScriptPath) == 0) {
      throw new AustinException("No queue " + queueId);
    }
  }

  /** The company's queue, or null. */
  public IMsgQueue getMsgQueueById(int queueId) {
    GenQueMquQueue q = GenQueMquQueueTable.getByCompanyAndId(ctx, ctx.getCompanyId(), queueId);
    return q == null ? null : new MsgQueue(q);
  }

  private void check(int queueId, String name, MsgQueueProtocolEnum protocol) throws AustinException {
    if (name == null || name.trim().length() == 0) {
      throw new AustinException("A queue needs a name");
    }
    if (protocol == null) {
      throw new AustinException("Unknown protocol");
    }
    // The name is trimmed before the lookup, so " Orders " is looked up as "Orders"; a match whose
    // id equals queueId is the queue itself and is allowed.
    GenQueMquQueue same = GenQueMquQueueTable.getByCompanyAndName(ctx, ctx.getCompanyId(), name.trim());
    if (same != null && same.getQueueId() != queueId) {
      throw new AustinException("A queue named " + name.trim() + " exists already");
    }
  }

  private static class MsgQueue implements IMsgQueue {
    private final GenQueMquQueue row;

    MsgQueue(GenQueMquQueue row) {
      this.row = row;
    }

    public int getId() { return row.getQueueId(); }
    public String getDesc() { return row.getDesc(); }
    public String getName() { return row.getName(); }
    /**
     * The stored protocol string is mapped back to its enum by its db name.
     */
    public austin.enum_.Enum getProtocol() { return MsgQueueProtocolEnum.getEnumFromDbName(row.getProtocol()); }
    public String getSyncScriptPath() { return row.getSyncScriptPath(); }
  }
}
