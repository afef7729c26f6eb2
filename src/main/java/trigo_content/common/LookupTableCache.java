package trigo_content.common;

import java.sql.Timestamp;

import austin.context.AustinContext;
import trigo_element.common.ObjectCache;
import trigo_element.interfaces.ICache;
import trigo_element.interfaces.ICacheable;

/**
 * The lookup table cache (setting lookup_table_cache_size, default 100 tables): lookup tables
 * (catalogs with ctg_is_lkp = 1) with their entries (primary key -> values by attribute name);
 * a table changed since it was read (MutableLookupTable.updateLkpTimestamp) is read again.
 */
public class LookupTableCache {
  private static final ObjectCache CACHE = new ObjectCache(austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("lookup_table_cache_size"), 100));

  protected LookupTableCache() {
  }

  public static ICache getInstance() {
    return CACHE;
  }

  /** A lookup table as read at one time. */
  public static class LookupTable implements ICacheable {
    private final String name;
    private final Timestamp read;
    private final java.util.Map<String, java.util.Map<String, String>> entries = new java.util.LinkedHashMap<>();

    LookupTable(String name, Timestamp read) {
      this.name = name;
      this.read = read;
    }

    public String getName() {
      return name;
    }

    public Object getType() {
      return "LOOKUP_TABLE";
    }

    public int getVersionId() {
      return ContentDb.LATEST;
    }

    public boolean isLatest() {
      return true;
    }

    /** The values (attribute name -> value) of the entry with that primary key, or null. */
    public java.util.Map<String, String> getEntry(String primaryKey) {
      return entries.get(primaryKey);
    }
  }

  private static String key(AustinContext ctx, int catalogId) {
    // The company id is part of the key, so equal catalog ids of different companies stay apart.
    // For example, company 7 with catalog 42 gives "7:42".
    return ctx.getCompanyId() + ":" + catalogId;
  }

  /** The company's lookup table of that catalog id, or null. */
  public static LookupTable get(AustinContext ctx, int catalogId) {
    // This runs on every call, before the cache is looked at. A catalog that is not the company's,
    // or is not a lookup table, gives null even when a copy is cached. lkt_updated is null when no
    // change was ever recorded.
    Object[] c = ContentDb.one(ctx, "SELECT ctg_name, lkt_updated FROM tctg_ctg_catalog LEFT JOIN tctg_lkt_lkp_timestamp ON lkt_catalog_id = ctg_id WHERE ctg_id = ? AND ctg_company_id = ? AND ctg_is_lkp = 1",
        catalogId, ctx.getCompanyId());
    if (c == null) {
      return null;
    }
    LookupTable t = (LookupTable) CACHE.get(key(ctx, catalogId));
    // A cached copy is kept when no change is recorded or the change is not after its read time.
    if (t != null && (c[1] == null || !((Timestamp) c[1]).after(t.read))) {
      return t;
    }
    // The read time is taken before the entries are queried, so a change made while reading is
    // after it and makes the next get read again.
    t = new LookupTable((String) c[0], new Timestamp(System.currentTimeMillis()));
    for (Object[] r : ContentDb.query(ctx, "SELECT itm_primary_key, nod_name, ita_value FROM tctg_itm_item JOIN tctg_ita_item_attributes ON ita_item_id = itm_id AND ita_catalog_id = itm_container_id"
        + " JOIN tctg_nod_node ON nod_id = ita_node_id WHERE itm_container_id = ? AND itm_next_version_id = ? AND ita_next_version_id = ? ORDER BY itm_id, nod_position",
        catalogId, ContentDb.LATEST, ContentDb.LATEST)) {
      // Rows come by item, then node position, so each entry keeps attribute order. Rows with an
      // equal primary key merge into one entry, and a later equal attribute name overwrites.
      t.entries.computeIfAbsent((String) r[0], k -> new java.util.LinkedHashMap<>()).put((String) r[1], (String) r[2]);
    }
    CACHE.put(key(ctx, catalogId), t);
    return t;
  }

  /** Drops the cached copy of a lookup table. */
  static void remove(AustinContext ctx, int catalogId) {
    CACHE.remove(key(ctx, catalogId));
  }
}
