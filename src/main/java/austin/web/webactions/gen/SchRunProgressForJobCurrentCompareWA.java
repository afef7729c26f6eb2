// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.web.webactions.gen;

public class SchRunProgressForJobCurrentCompareWA {
  public static String getFormAndJS(austin.context.AustinContext a0, austin.selectBeans.BackLink a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SchRunProgressForJobCurrentCompareWA() {} /*SKEL*/
}
