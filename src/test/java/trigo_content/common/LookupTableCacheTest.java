/*
 * Checks that LookupTableCache returns the same table object for a catalog until that catalog's
 * lookup timestamp is updated, and a new object after the update. The test marks Products (1301)
 * as a lookup table directly in the catalog table. A finally block clears the flag and deletes the
 * timestamp row.
 */
package trigo_content.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.context.AustinContext;

class LookupTableCacheTest {

  @Test
  void aChangedLookupTableIsReadAgain() throws Exception {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    try {
      // Before the flag is set, the cache returns nothing for 1301.
      assertNull(LookupTableCache.get(ctx, 1301), "Products is no lookup table");
      ctx.getDBContext().executeUpdate("UPDATE tctg_ctg_catalog SET ctg_is_lkp = 1 WHERE ctg_id = 1301");
      LookupTableCache.LookupTable t = LookupTableCache.get(ctx, 1301);
      assertSame(t, LookupTableCache.get(ctx, 1301));
      // Waits 5 ms, so the timestamp updates come later than the read above.
      Thread.sleep(5);
      MutableLookupTable.updateLkpTimestamp(ctx, 1301);
      // Two updates still leave a single timestamp row for the catalog.
      MutableLookupTable.updateLkpTimestamp(ctx, 1301);
      assertEquals(1, ctx.getDBContext().executeQuery("SELECT lkt_updated FROM tctg_lkt_lkp_timestamp WHERE lkt_catalog_id = 1301").length);
      LookupTableCache.LookupTable t2 = LookupTableCache.get(ctx, 1301);
      assertNotSame(t, t2);
      assertSame(t2, LookupTableCache.get(ctx, 1301));
    } finally {
      ctx.getDBContext().executeUpdate("UPDATE tctg_ctg_catalog SET ctg_is_lkp = 0 WHERE ctg_id = 1301");
      ctx.getDBContext().executeUpdate("DELETE FROM tctg_lkt_lkp_timestamp WHERE lkt_catalog_id = 1301");
      ctx.getDBContext().cleanUp();
    }
  }
}
