// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_;

public class NonLocalizedEnum extends austin.enum_.Enum {
  public String str; /*SKEL*/
  public String getNonLocalizedString() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected NonLocalizedEnum() {} /*SKEL*/
}
