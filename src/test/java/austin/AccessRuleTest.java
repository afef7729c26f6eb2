/*
 * Checks the access rule against the test server's database. Role-map rows are changed with plain
 * SQL through exec, and SecurityContext.hasAccess must follow each change once the role is dropped
 * from the cache. A removal made inside an open transaction must take effect only at its commit.
 * An unknown or disabled username must get no context at all.
 */
package austin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import austin.context.AustinContext;
import austin.context.SecurityContext;
import austin.security.ObjectActionInfo;

/** The access rule: a user may do an object action when one of their roles has it, at once after a change. */
class AccessRuleTest {

    /**
     * Maps an object-action name to its id. The test relies on an unknown name such as
     * NO_SUCH__view granting nothing.
     */
    static int id(String name) {
        return ObjectActionInfo.getObjectActionId(name);
    }

    @Test
    void roleMapDecidesAndChangesTakeEffectAtOnce() {
        TestServer.port();
        SecurityContext admin = AustinContext.getInitializedContext("trigo", "Admin").getSecurityContext();
        SecurityContext jsmith = AustinContext.getInitializedContext("trigo", "jsmith").getSecurityContext();
        int history = id("PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view");
        // The id found by name must equal the generated constant for the same action.
        assertEquals(ObjectActionInfo.PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view, history);
        assertTrue(admin.hasAccess(history) && admin.isAdmin());
        assertTrue(jsmith.hasAccess(id("PAGE_OBJ_MENU_RIGHT_PANE__view")));
        assertFalse(jsmith.hasAccess(history) || jsmith.isAdmin());
        assertFalse(jsmith.hasAccess(id("NO_SUCH__view")));

        // the program's writers of the role map drop the role from the access cache; SQL of its own must too
        String grant = "INSERT INTO tsec_cma_cap_role_object_map VALUES (2, 3, 2, " + history + ")";
        exec(grant);
        // Without this call, hasAccess could answer from role 3's cached actions and miss the new
        // row.
        SecurityContext.forgetRole(3);
        assertTrue(jsmith.hasAccess(history));
        // Removes exactly the row inserted above, so that later tests see the original role map.
        exec("DELETE FROM tsec_cma_cap_role_object_map WHERE cma_role_id = 3 AND cma_oac_id = " + history);
        SecurityContext.forgetRole(3);
        assertFalse(jsmith.hasAccess(history));
    }

    @Test
    void accessRemovedInATransactionIsGoneAfterItsCommit() throws Exception {
        TestServer.port();
        AustinContext admin = AustinContext.getInitializedContext("trigo", "Admin");
        SecurityContext jsmith = AustinContext.getInitializedContext("trigo", "jsmith").getSecurityContext();
        int history = id("PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view");
        // A temporary role 900, deleted again in the finally block.
        exec("INSERT INTO tsec_rol_role VALUES (900, 2, 'History', NULL)");
        try {
            exec("INSERT INTO tsec_urm_user_role_map VALUES (2, " + jsmith.getUserId() + ", 900)");
            exec("INSERT INTO tsec_cma_cap_role_object_map VALUES (2, 900, 2, " + history + ")");
            // From here on, the admin context's writes belong to a transaction that is not yet
            // committed.
            admin.getDBContext().useTransaction();
            admin.getSecurityContext().removeObjectActionsForRole(2, 900);
            assertTrue(jsmith.hasAccess(history)); // another request's check before the commit
            admin.getDBContext().commit();
            // After the commit, the other user's check sees the removal without an explicit
            // forgetRole.
            assertFalse(jsmith.hasAccess(history));
        } finally {
            // Ends the admin context's transaction state before the role is deleted and forgotten,
            // so that no later test sees role 900.
            admin.getDBContext().cleanUp();
            exec("DELETE FROM tsec_rol_role WHERE rol_role_id = 900");
            SecurityContext.forgetRole(900);
        }
    }

    @Test
    void disabledOrUnknownUserHasNoContext() {
        assertNull(AustinContext.getInitializedContext("trigo", "nobody"));
        exec("UPDATE tsec_scu_user SET scu_enabled = 'N' WHERE scu_username = 'jsmith'");
        try {
            // Disabling the account alone makes getInitializedContext return null. The finally
            // block restores 'Y' so that other tests can still log in as this user.
            assertNull(AustinContext.getInitializedContext("trigo", "jsmith"));
        } finally {
            exec("UPDATE tsec_scu_user SET scu_enabled = 'Y' WHERE scu_username = 'jsmith'");
        }
    }

    /**
     * Runs one statement on its own connection, which try-with-resources closes. A SQLException
     * becomes unchecked so that the calling test fails.
     */
    static void exec(String sql) {
        try (java.sql.Connection c = austin.db.DB.getConnection(); java.sql.Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
