package trigo_connectivity.common;

/** A queue message as scripts see it (connectivity, issue 13); the reports part wrote what actionables use. */
public class Message {
  private austin.gendb.GenQueMsgMessage row;

  /** The message (null: none, e.g. for an alert's actionable). */
  public Message(austin.context.AustinContext ctx, austin.gendb.GenQueMsgMessage row) { this.row = row; }
  /** The message's text ("" for none). */
  public String getContent() { return row == null ? "" : row.getContent(); }
  protected Message() {} /*SKEL*/
}
