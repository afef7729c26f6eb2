package austin.enum_.gen;

/** Kinds of spec maps: what the source and the destination are (a spec or a catalog). */
public class SpecMapType extends austin.enum_.Enum {
  /**
   * The names read source then destination. For example, FILE_SPEC_CATALOG_MAP maps a file spec to
   * a catalog.
   */
  public static final SpecMapType FILE_SPEC_CATALOG_SPEC_MAP_ENUM = new SpecMapType(0, "FILE_SPEC_CATALOG_SPEC_MAP", "File Spec to Catalog Spec");
  public static final SpecMapType CATALOG_SPEC_MARKET_SPEC_MAP_ENUM = new SpecMapType(1, "CATALOG_SPEC_MARKET_SPEC_MAP", "Catalog Spec to Destination Spec");
  public static final SpecMapType FILE_SPEC_CATALOG_MAP_ENUM = new SpecMapType(2, "FILE_SPEC_CATALOG_MAP", "File Spec to Catalog");
  public static final SpecMapType CATALOG_MARKET_SPEC_MAP_ENUM = new SpecMapType(3, "CATALOG_MARKET_SPEC_MAP", "Catalog to Destination Spec");
  public static final SpecMapType CATALOG_CATALOG_MAP_ENUM = new SpecMapType(4, "CATALOG_CATALOG_MAP", "Catalog to Catalog");

  protected SpecMapType(int num, String db, String str) {
    super(num, db, str);
  }

  /** The type of that db name, or null. */
  public static austin.enum_.Enum getEnumFromDbName(String db) {
    return getEnumByDb(SpecMapType.class, db);
  }

  /** A select of the types (value: db name). */
  public static String newDropDown(austin.context.AustinContext ctx, String name) {
    // The markup is built by hand. No option is marked selected, so the browser shows the first
    // option.
    StringBuffer sb = new StringBuffer("<select class=form name=\"" + name + "\">");
    for (austin.enum_.Enum e : getValues(SpecMapType.class)) {
      // Option values are db names and labels come from toString(ctx), so a post returns a db name
      // that getEnumFromDbName takes.
      sb.append("<option value=\"").append(e.db).append("\">").append(e.toString(ctx)).append("</option>");
    }
    return sb.append("</select>").toString();
  }
}
