package austin.enum_.gen;

/** The looks of the pages (GUIContext.buildLook takes a look's db value). */
public class LookEnum extends austin.enum_.Enum {
  /**
   * num starts at 1 here. "prof" is the db value buildLook takes.
   */
  public static final austin.enum_.gen.LookEnum PROF_LOOK_ENUM = new LookEnum(1, "prof", "Business Look");

  protected LookEnum(int num, String db, String str) {
    super(num, db, str);
  }
}
