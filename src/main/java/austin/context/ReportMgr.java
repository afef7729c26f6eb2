// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class ReportMgr {
  public trigo_report.interfaces.IReport buildReport(austin.gendb.GenRptRpiReportInstance a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void delReportById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_report.interfaces.IReport[] getAllReports() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_report.interfaces.IReport getReportById(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ReportMgr() {} /*SKEL*/
}
