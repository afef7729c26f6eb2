/*
 * Five session keys built as SESSION_BEAN_ plus the object kind, e.g. SESSION_BEAN_CTG for the
 * catalog and SESSION_BEAN_CATTREE for the hierarchy; each key must stay distinct so the objects
 * do not overwrite one another.
 */
package austin.enum_.gen;

/** Keys of objects kept in the session (db is the session key). */
public class SessionBeanEnum extends austin.enum_.Enum {
  public static final SessionBeanEnum CTG_ENUM = new SessionBeanEnum(0, "SESSION_BEAN_CTG", "Catalog");
  public static final SessionBeanEnum CATTREE_ENUM = new SessionBeanEnum(1, "SESSION_BEAN_CATTREE", "Hierarchy");
  public static final SessionBeanEnum ENTRY_ENUM = new SessionBeanEnum(2, "SESSION_BEAN_ENTRY", "Entry");
  public static final SessionBeanEnum SCHEDULE_ENUM = new SessionBeanEnum(3, "SESSION_BEAN_SCHEDULE", "Schedule");
  public static final SessionBeanEnum SCRIPT_ENUM = new SessionBeanEnum(4, "SESSION_BEAN_SCRIPT", "Script");

  protected SessionBeanEnum(int num, String db, String str) { super(num, db, str); }
}
