/*
 * Checks the cache page for specs, roles and access as a user of the super company. It inserts a
 * temporary user 90901 with a hashed password and a role mapping, and loads spec 1001 so the spec
 * cache holds it. That user then logs in through the login form to read and flush the SPEC cache.
 * Admin next opens a page, which fills the ROLE and ACCESS caches before those are read and
 * flushed too. The finally block deletes the mapping row before the user row.
 */
package trigo_element.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.security.Password;

class SpecCacheTest {

  @Test
  void specCacheShowsLoadedSpecsAndIsFlushed() {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // the page is for users of the super company only
    ctx.getDBContext().executeUpdate("INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password) VALUES (90901, 1, 'cache_root', ?)", Password.hash("cache_root"));
    ctx.getDBContext().executeUpdate("INSERT INTO tsec_urm_user_role_map VALUES (1, 90901, 1)");
    try {
      // The first load fills the cache; the second must hand back spec 1001.
      SpecLoader.getSpec(ctx, 1001);
      assertEquals(1001, SpecLoader.getSpec(ctx, 1001).getId());
      Client c = TestServer.client();
      // Company code trigo_root logs the temporary user into the super company, which the page
      // requires.
      c.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "cache_root", "password", "cache_root", "company_code", "trigo_root");
      String b = c.get("/trigo_element/spec_cache.jsp?cache_type=SPEC").body;
      // The cached spec's row shows a number, the name Product Spec, then a cell beginning
      // 999999999.
      assertTrue(b.matches("(?s).*<td[^>]*>\\s*\\d+\\s*</td>\\s*<td[^>]*>\\s*Product Spec\\s*</td>\\s*<td[^>]*>\\s*999999999.*"), b);
      // After a flush the page reports zero objects and an empty cache.
      b = c.post("/trigo_element/spec_cache.jsp", "doit", "flush_cache", "cache_type", "SPEC").body;
      assertTrue(b.contains("Objects in cache: <b>0</b>") && b.contains("Cache is empty."), b);
      // the role and access caches hold the roles whose access was checked: Admin (of trigo) and Root
      TestServer.login("Admin", "admin").get("/utils/menu_right_pane.jsp");
      // The role cache must list both Admin and Root.
      b = c.get("/trigo_element/spec_cache.jsp?cache_type=ROLE").body;
      assertTrue(b.contains("Role Cache") && b.matches("(?s).*<td[^>]*>\\s*Admin\\s*</td>.*") && b.matches("(?s).*<td[^>]*>\\s*Root\\s*</td>.*"), b);
      b = c.get("/trigo_element/spec_cache.jsp?cache_type=ACCESS").body;
      assertTrue(b.contains("Access Cache") && b.contains("Admin: ") && b.contains("Root: "), b);
      b = c.post("/trigo_element/spec_cache.jsp", "doit", "flush_cache", "cache_type", "ACCESS").body;
      assertTrue(b.contains("Objects in cache: <b>0</b>") && b.contains("Cache is empty."), b);
    } finally {
      // The mapping row refers to the user, so it is deleted first.
      ctx.getDBContext().executeUpdate("DELETE FROM tsec_urm_user_role_map WHERE urm_user_id = 90901");
      ctx.getDBContext().executeUpdate("DELETE FROM tsec_scu_user WHERE scu_user_id = 90901");
      ctx.getDBContext().cleanUp();
    }
  }
}
