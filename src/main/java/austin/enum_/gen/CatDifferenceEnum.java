package austin.enum_.gen;

/** Which entries to compare between catalog versions; the String num is the name the popup returns. */
public class CatDifferenceEnum extends austin.enum_.NonLocalizedEnum {
  public static final CatDifferenceEnum ITEMS_ENUM = new CatDifferenceEnum(0, "ITEMS", "Items");
  public static final CatDifferenceEnum CATEGORIES_ENUM = new CatDifferenceEnum(1, "CATEGORIES", "Categories");
  /**
   * This hides Enum.num. getEnumByNum reads the int one: CATEGORIES_ENUM has int 1 and String
   * "Categories".
   */
  public String num;

  protected CatDifferenceEnum(int n, String db, String str) { super(n, db, str); this.num = str; }

  public static CatDifferenceEnum getEnumFromIntValue(int i) { return (CatDifferenceEnum) getEnumByNum(CatDifferenceEnum.class, i); }
}
