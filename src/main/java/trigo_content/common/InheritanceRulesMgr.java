// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class InheritanceRulesMgr {
  public static final boolean inheritanceDisabled = false; /*SKEL*/
  protected InheritanceRulesMgr() {} /*SKEL*/
}
