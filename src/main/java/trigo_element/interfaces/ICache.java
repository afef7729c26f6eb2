package trigo_element.interfaces;

/** A cache of objects with its use figures (Spec Cache page). */
public interface ICache {
   void flushCache();
   /**
    * Requests count every lookup, found or not; hits count only the found ones.
    */
   long getCacheHits();
   long getCacheRequests();
   /** Most objects kept. */
   int getCacheSize();
   int getCachedObjectCount();
   /** The objects, least recently used first. */
   trigo_element.interfaces.ICacheable[] getCachedObjects();
}
