/*
 * Five cache kinds listed on a page, with a lookup from a db code and two parallel arrays built
 * from getValues: one of db codes and one of localized labels.
 */
package austin.enum_.gen;

/** The object caches shown on the Spec Cache page (num: the page's switch case). */
public class ObjectCacheType extends austin.enum_.Enum {
  public static final ObjectCacheType SPEC_ENUM = new ObjectCacheType(0, "SPEC", "Spec");
  public static final ObjectCacheType LOOKUP_TABLE_ENUM = new ObjectCacheType(1, "LOOKUP_TABLE", "Lookup Table");
  public static final ObjectCacheType ROLE_ENUM = new ObjectCacheType(2, "ROLE", "Role");
  public static final ObjectCacheType ACCESS_ENUM = new ObjectCacheType(3, "ACCESS", "Access");
  public static final ObjectCacheType ATTR_GROUP_ENUM = new ObjectCacheType(4, "ATTR_GROUP", "Attribute Collection");

  protected ObjectCacheType(int num, String db, String str) { super(num, db, str); }

  public static austin.enum_.Enum getEnumFromDbName(String db) { return getEnumByDb(ObjectCacheType.class, db); }

  /**
   * Fills one db code per value in the order getValues returns them, so index i here matches index
   * i of getStrValues.
   */
  public static String[] getDbNames() {
    austin.enum_.Enum[] v = getValues(ObjectCacheType.class);
    String[] r = new String[v.length];
    for (int i = 0; i < v.length; i++) r[i] = v[i].db;
    return r;
  }

  /**
   * Labels come from toString(ctx), so they depend on the caller's context rather than on the raw
   * str field.
   */
  public static String[] getStrValues(austin.context.AustinContext ctx) {
    austin.enum_.Enum[] v = getValues(ObjectCacheType.class);
    String[] r = new String[v.length];
    for (int i = 0; i < v.length; i++) r[i] = v[i].toString(ctx);
    return r;
  }
}
