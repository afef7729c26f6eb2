// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenQueMsgMessage {
  protected GenQueMsgMessage() {} /*SKEL*/
}
