package austin.enum_.gen;

/** Attribute names common to specs (view spa: spa_name). */
public class CommonAttributesEnum extends austin.enum_.Enum {
  /**
   * db is the value matched against spa_name.
   */
  public static final CommonAttributesEnum PRIMARY_KEY_ENUM = new CommonAttributesEnum(0, "PRIMARY_KEY", "Primary Key");

  protected CommonAttributesEnum(int num, String db, String str) { super(num, db, str); }
}
