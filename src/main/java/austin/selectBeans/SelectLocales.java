// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectLocales implements austin.selectBeans.ISelectBean {
  public SelectLocales(austin.context.AustinContext a0, String a1, austin.austinBeans.StringBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectLocales() {} /*SKEL*/
}
