package trigo_element.common;

import austin.context.AustinContext;
import austin.util.Configuration;
import trigo_element.interfaces.ICache;

/** Reads specs through the spec cache (setting spec_cache_size, default 200 specs). */
public class SpecLoader {
  /**
   * The size is read once when the class loads; a later change to the setting is not seen.
   */
  private static final ObjectCache CACHE = new ObjectCache(austin.util.StringUtils.checkInt(Configuration.getValue("spec_cache_size"), 200));

  protected SpecLoader() {
  }

  public static ICache getInstance() {
    return CACHE;
  }

  /** The spec of that id in the context's company, or null. */
  public static Spec getSpec(AustinContext ctx, int specId) {
    // The key joins company and spec id so equal ids of different companies never share an entry.
    // invalidate must build the same key.
    String key = ctx.getCompanyId() + ":" + specId;
    Spec s = (Spec) CACHE.get(key);
    if (s == null) {
      s = Spec.read(ctx, specId);
      // Absent specs are not cached, so each lookup of a missing id reads the database again.
      if (s != null) {
        CACHE.put(key, s);
      }
    }
    return s;
  }

  /** Drops a spec that changed or went away. */
  public static void invalidate(AustinContext ctx, int specId) {
    CACHE.remove(ctx.getCompanyId() + ":" + specId);
  }

  /** Nothing to fetch ahead: specs are read into the cache when first used. */
  public static void preFetchCachedSpecCurrentVersionIds(AustinContext ctx) {
  }
}
