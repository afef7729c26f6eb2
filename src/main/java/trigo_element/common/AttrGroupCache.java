package trigo_element.common;

import trigo_element.interfaces.ICache;

/** The attribute group cache (setting attr_group_cache_size, default 200 groups): AttrGroup.getById reads through it. */
public class AttrGroupCache {
  /**
   * Read once when the class loads, so a changed setting takes effect only after a restart.
   */
  private static final ObjectCache CACHE = new ObjectCache(austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("attr_group_cache_size"), 200));

  protected AttrGroupCache() {
  }

  public static ICache getInstance() {
    return CACHE;
  }

  /**
   * The same object getInstance returns, typed for AttrGroup's get and put.
   */
  static ObjectCache cache() {
    return CACHE;
  }
}
