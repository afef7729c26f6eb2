// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class SelectIdCtrl {
  public Object getId() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SelectIdCtrl() {} /*SKEL*/
}
