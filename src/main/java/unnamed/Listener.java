/*
 * Declares two callbacks that receive a CacheStoreD store; one also takes a byte flag.
 */
package unnamed;

public interface Listener {
   void onStore(CacheStoreD store);

   void onStoreFlagged(CacheStoreD store, byte flag);
}
