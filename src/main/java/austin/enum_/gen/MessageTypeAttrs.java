// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class MessageTypeAttrs {
  public static final Object MESSAGE_ACTIONS_ENUM = null; /*SKEL*/
  protected MessageTypeAttrs() {} /*SKEL*/
}
