// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class TmpFileWriter {
  public TmpFileWriter(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void delete() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getPath() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected TmpFileWriter() {} /*SKEL*/
}
