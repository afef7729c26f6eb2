package trigo_element.common;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import trigo_element.interfaces.ICache;
import trigo_element.interfaces.ICacheable;

/** A cache of at most maxSize objects by key, dropping the least recently used, counting requests and hits. */
public class ObjectCache implements ICache {
  private final int maxSize;
  /**
   * The third argument gives access order. get moves an entry to the end, so iteration starts at
   * the least recently used entry.
   */
  private final LinkedHashMap<Object, ICacheable> map = new LinkedHashMap<>(16, 0.75f, true);
  private long hits;
  private long requests;

  public ObjectCache(int maxSize) {
    this.maxSize = maxSize;
  }

  /** The object of that key, or null (a request; a hit when found). */
  public synchronized ICacheable get(Object key) {
    // Every get counts, found or not. The method is synchronized also because get reorders the
    // map.
    requests++;
    ICacheable o = map.get(key);
    if (o != null) {
      hits++;
    }
    return o;
  }

  public synchronized void put(Object key, ICacheable o) {
    // A size of 0 or less stores nothing, so every get misses.
    if (maxSize <= 0) {
      return;
    }
    map.put(key, o);
    Iterator<Map.Entry<Object, ICacheable>> it = map.entrySet().iterator();
    // Entries are evicted from the front until the size fits. With maxSize 2 and a third key put,
    // the least recently touched key goes.
    while (map.size() > maxSize && it.hasNext()) {
      it.next();
      it.remove();
    }
  }

  public synchronized void remove(Object key) {
    map.remove(key);
  }

  public synchronized void flushCache() {
    map.clear();
  }

  public synchronized long getCacheHits() {
    return hits;
  }

  public synchronized long getCacheRequests() {
    return requests;
  }

  public int getCacheSize() {
    return maxSize;
  }

  public synchronized int getCachedObjectCount() {
    return map.size();
  }

  public synchronized ICacheable[] getCachedObjects() {
    return map.values().toArray(new ICacheable[0]);
  }
}
