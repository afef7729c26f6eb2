// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.error;

public class AustinException extends java.lang.Exception {
  public AustinException() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public AustinException(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public AustinException(String a0, Throwable a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
