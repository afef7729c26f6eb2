package austin.enum_.gen;

/** Kinds of selections of a catalog (a SelectionBean's type). */
public class SelectionTypeEnum extends austin.enum_.Enum {
  /** Every item of the catalog (the catalog's default selection). */
  public static final SelectionTypeEnum ENTIRECATALOG_ENUM = new SelectionTypeEnum(0, "ENTIRECATALOG", "Entire catalog");
  public static final SelectionTypeEnum STATICSELECTION_ENUM = new SelectionTypeEnum(1, "STATIC", "Static selection");
  public static final SelectionTypeEnum DYNAMICSELECTION_ENUM = new SelectionTypeEnum(2, "DYNAMIC", "Dynamic selection");

  protected SelectionTypeEnum(int num, String db, String str) { super(num, db, str); }
}
