// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public class SelectDataSourceName implements austin.selectBeans.ISelectBean {
  public SelectDataSourceName(austin.context.AustinContext a0, austin.austinBeans.DataSourceBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectDataSourceName() {} /*SKEL*/
}
