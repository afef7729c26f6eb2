// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class MultiTypeList {
  public MultiTypeList(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addInt(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int getInt(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public int size() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object toArrayInt() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected MultiTypeList() {} /*SKEL*/
}
