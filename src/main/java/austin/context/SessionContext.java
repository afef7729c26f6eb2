// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class SessionContext {
  public Object getFromSession(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, austin.austinBeans.CatalogBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, austin.austinBeans.SpecBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, java.util.HashMap a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, trigo_content.interfaces.ICategoryTreeMap a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, trigo_content.interfaces.IItem a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void saveIntoSession(String a0, trigo_scheduler.common.Schedule a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SessionContext() {} /*SKEL*/
}
