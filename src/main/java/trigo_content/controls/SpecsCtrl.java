// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.controls;

public class SpecsCtrl {
  public SpecsCtrl(austin.context.AustinContext a0, String a1, String a2, austin.enum_.gen.SpecTypeEnum a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public SpecsCtrl(austin.context.AustinContext a0, String a1, String a2, austin.enum_.gen.SpecTypeEnum a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpecsCtrl() {} /*SKEL*/
}
