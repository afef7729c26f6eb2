// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_services.spell;

public class SpellService {
  public static java.util.List getLexiconList() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SpellService() {} /*SKEL*/
}
