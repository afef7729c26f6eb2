package austin.context;

import java.util.HashMap;
import java.util.Map;

import austin.enum_.gen.LockObjectEnum;

/**
 * Master locks of objects (items, category trees), shared by every session of this server. A
 * lock belongs to the context (session) that took it and lapses after LEASE_MS.
 */
public class LockMgr {
  /**
   * 15 * 60 * 1000 = 900000 ms, a 15-minute lease.
   */
  static final long LEASE_MS = 15 * 60 * 1000L;
  /**
   * Static, so one map serves every session of this JVM; each access holds its monitor. Values are
   * {holder context, time taken in millis}.
   */
  private static final Map<String, Object[]> LOCKS = new HashMap<>();

  private final AustinContext ctx;

  public LockMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  private static String key(AustinContext ctx, LockObjectEnum type, Object id) {
    // The company id is part of the key, so two companies can lock the same object id.
    return ctx.getCompanyId() + ":" + type.db + ":" + id;
  }

  /** Takes (or renews) the lock; false when another session holds it. */
  public boolean acquireMasterLock(LockObjectEnum type, Object id) {
    synchronized (LOCKS) {
      // False for a lock of our own or an expired one, so the put below renews it with a new time.
      if (isMasterLocked(type, id)) {
        return false;
      }
      LOCKS.put(key(ctx, type, id), new Object[] {ctx, System.currentTimeMillis()});
      return true;
    }
  }

  /** Whether another session holds a live lock on the object. */
  public boolean isMasterLocked(LockObjectEnum type, Object id) {
    synchronized (LOCKS) {
      Object[] l = LOCKS.get(key(ctx, type, id));
      // The holder is compared by identity. Expired entries stay in the map until replaced.
      return l != null && l[0] != ctx && System.currentTimeMillis() - (Long) l[1] < LEASE_MS;
    }
  }

  public boolean isMasterLocked(LockObjectEnum type, int id) {
    return isMasterLocked(type, (Object) String.valueOf(id));
  }

  /** Gives the lock up (when this session holds it). */
  public void releaseMasterLock(LockObjectEnum type, Object id) {
    synchronized (LOCKS) {
      Object[] l = LOCKS.get(key(ctx, type, id));
      if (l != null && l[0] == ctx) {
        LOCKS.remove(key(ctx, type, id));
      }
    }
  }
}
