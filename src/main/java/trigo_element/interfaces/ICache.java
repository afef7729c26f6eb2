// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface ICache {
   void flushCache(); /*SKEL*/
   long getCacheHits(); /*SKEL*/
   long getCacheRequests(); /*SKEL*/
   int getCacheSize(); /*SKEL*/
   int getCachedObjectCount(); /*SKEL*/
   trigo_element.interfaces.ICacheable[] getCachedObjects(); /*SKEL*/
}
