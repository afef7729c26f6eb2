// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenCtgCceCtlgCtlgExport {
  public GenCtgCceCtlgCtlgExport(int a0, Object a1, String a2, String a3, int a4, int a5, Object a6, int a7, int a8, int a9, String a10, int a11, int a12, String a13, String a14) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenCtgCceCtlgCtlgExport() {} /*SKEL*/
}
