// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Separator {
  public Separator(String a0, char a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String sAfter; /*SKEL*/
  public String sBefore; /*SKEL*/
  protected Separator() {} /*SKEL*/
}
