// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class DocStoreMgr {
  public trigo_docstore.interfaces.IDoc create(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void delete(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void download(trigo_docstore.interfaces.IDoc a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_docstore.interfaces.IDoc get(String a0) throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_docstore.interfaces.IDoc get(String a0, boolean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[] getDirsInDir(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[][] getFilesInDirWithPriv(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[] getSubTree(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void upload(Object a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DocStoreMgr() {} /*SKEL*/
}
