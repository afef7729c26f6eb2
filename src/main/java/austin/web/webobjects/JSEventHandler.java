// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects;

public class JSEventHandler {
  public JSEventHandler(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected JSEventHandler() {} /*SKEL*/
}
