// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class Item {
  public java.util.ArrayList __getEEMs() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Item() {} /*SKEL*/
}
