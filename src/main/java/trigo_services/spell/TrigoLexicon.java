// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_services.spell;

public class TrigoLexicon {
  public String getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TrigoLexicon() {} /*SKEL*/
}
