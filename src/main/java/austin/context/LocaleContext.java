// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class LocaleContext {
  public void setLocale(java.util.Locale a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LocaleContext() {} /*SKEL*/
}
