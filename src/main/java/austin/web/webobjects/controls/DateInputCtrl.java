// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webobjects.controls;

public class DateInputCtrl {
  public DateInputCtrl(austin.context.AustinContext a0, String a1, Object a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object parseDateOnly(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DateInputCtrl() {} /*SKEL*/
}
