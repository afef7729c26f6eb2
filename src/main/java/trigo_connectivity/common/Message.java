// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class Message {
  public Message(austin.context.AustinContext a0, austin.gendb.GenQueMsgMessage a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Message() {} /*SKEL*/
}
