// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_admin.util;

public class SvcProxy {
  public SvcProxy(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getFullName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getShortName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getType() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SvcProxy() {} /*SKEL*/
}
