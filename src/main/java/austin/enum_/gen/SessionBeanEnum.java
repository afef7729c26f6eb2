// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class SessionBeanEnum extends austin.enum_.Enum {
  public static final austin.enum_.gen.SessionBeanEnum CATTREE_ENUM = new SessionBeanEnum(); /*SKEL*/
  public static final austin.enum_.gen.SessionBeanEnum CTG_ENUM = new SessionBeanEnum(); /*SKEL*/
  public static final austin.enum_.gen.SessionBeanEnum ENTRY_ENUM = new SessionBeanEnum(); /*SKEL*/
  public static final austin.enum_.gen.SessionBeanEnum SCHEDULE_ENUM = new SessionBeanEnum(); /*SKEL*/
  public static final austin.enum_.gen.SessionBeanEnum SCRIPT_ENUM = new SessionBeanEnum(); /*SKEL*/
  protected SessionBeanEnum() {} /*SKEL*/
}
