// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_admin.util;

public class RemoteValue {
  public boolean getStatus() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getStringStatus() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected RemoteValue() {} /*SKEL*/
}
