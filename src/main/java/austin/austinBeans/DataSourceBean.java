// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class DataSourceBean {
  public DataSourceBean(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object edit; /*SKEL*/
  public String get(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void getById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void init(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void insert() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void set(Object a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void update() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DataSourceBean() {} /*SKEL*/
}
