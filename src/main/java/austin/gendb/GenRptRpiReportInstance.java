// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenRptRpiReportInstance {
  public GenRptRpiReportInstance(int a0, int a1, Object a2, Object a3, int a4, int a5) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenRptRpiReportInstance() {} /*SKEL*/
}
