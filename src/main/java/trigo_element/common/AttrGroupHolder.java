// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.common;

public class AttrGroupHolder {
  public AttrGroupHolder(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttrGroupHolder() {} /*SKEL*/
}
