// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context;

public class LockMgr {
  public boolean acquireMasterLock(austin.enum_.gen.LockObjectEnum a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean isMasterLocked(austin.enum_.gen.LockObjectEnum a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LockMgr() {} /*SKEL*/
}
