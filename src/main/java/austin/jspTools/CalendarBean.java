// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.jspTools;

public class CalendarBean {
  public CalendarBean(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String CalendarTableDetail(int a0, int a1, Object a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CalendarBean() {} /*SKEL*/
}
