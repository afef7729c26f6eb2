// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class DBContext {
  public void cleanUp() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void commit() throws austin.error.AustinException { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String[][] executeQuery(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void executeUpdate(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public java.sql.Connection getConnection() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.db.IQuery newQuery(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void releaseConnection(java.sql.Connection a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void rollback() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void useBatch() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void useTransaction() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void useTransaction(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DBContext() {} /*SKEL*/
}
