// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context.common;

public class DateContext {
  public String formatJava4HtmlDateFullMonth(java.util.Date a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String formatJava4HtmlDateNoYearFullMonth(java.util.Date a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DateContext() {} /*SKEL*/
}
