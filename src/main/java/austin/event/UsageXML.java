// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.event;

public class UsageXML {
  public static final String[] usgEvtMap = null; /*SKEL*/
  protected UsageXML() {} /*SKEL*/
}
