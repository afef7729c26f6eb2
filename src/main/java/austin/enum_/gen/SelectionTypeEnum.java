/*
 * Three selection kinds; the constant names run words together (STATICSELECTION) while the db
 * codes are short (STATIC, DYNAMIC, ENTIRE_CATALOG), and stored values follow the db field.
 */
package austin.enum_.gen;

/** Kinds of selections (tctg_sel_selection.sel_type); the entire catalog is no stored selection. */
public class SelectionTypeEnum extends austin.enum_.Enum {
  public static final SelectionTypeEnum STATICSELECTION_ENUM = new SelectionTypeEnum(0, "STATIC", "Static Selection");
  public static final SelectionTypeEnum DYNAMICSELECTION_ENUM = new SelectionTypeEnum(1, "DYNAMIC", "Dynamic Selection");
  public static final SelectionTypeEnum ENTIRECATALOG_ENUM = new SelectionTypeEnum(2, "ENTIRE_CATALOG", "Entire Catalog");

  protected SelectionTypeEnum(int num, String db, String str) { super(num, db, str); }
}
