package austin.enum_.gen;

/** Names of a message type's attributes (tque_mtd_queue_msg_type_detail.mtd_attr_name). */
public class MessageTypeAttrs extends austin.enum_.NonLocalizedEnum {
  /** the actions a user may take on an actionable of the type: names separated by ',' */
  public static final MessageTypeAttrs MESSAGE_ACTIONS_ENUM = new MessageTypeAttrs(0, "MESSAGE_ACTIONS");
  /** the roles whose users get an actionable for each message of the type: role ids separated by ',' */
  public static final MessageTypeAttrs ROLES_ENUM = new MessageTypeAttrs(1, "ROLES");

  /**
   * One name is both db and str, so the stored attribute name equals the text shown for it.
   */
  protected MessageTypeAttrs(int num, String name) {
    super(num, name, name);
  }
}
