package trigo_connectivity.common;

/**
 * A queue message as scripts see it: the queue processor script that handles a message posted to
 * a queue (HTTPUtils) and the actionable scripts get it as the variable message.
 */
public class Message {
  /**
   * This may be null. Both getters check it first.
   */
  private austin.gendb.GenQueMsgMessage row;

  /** The message (null: none, e.g. for an alert's actionable). */
  public Message(austin.context.AustinContext ctx, austin.gendb.GenQueMsgMessage row) { this.row = row; }
  /** The message's text ("" for none). */
  public String getContent() { return row == null ? "" : row.getContent(); }
  /** The message's id (-1 for none). */
  public int getId() { return row == null ? -1 : row.getId(); }
}
