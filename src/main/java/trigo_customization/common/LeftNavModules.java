package trigo_customization.common;

import java.util.Arrays;
import java.util.List;

import austin.context.AustinContext;
import austin.security.interfaces.IUserData;
import austin.util.StringUtils;
import trigo_content.common.ContentDb;

/**
 * The explorer modules of a user's left navigation pane (tper_lnm_left_nav_module), kept by the
 * module state server (/js/module.jsp posts doit add, remove, min or max with the module's type
 * and saved parameter) and shown by the pane (/trigo_content/ctg_left_nav_pane.jsp).
 */
public final class LeftNavModules {
  /** The module types (a module content's TYPE). */
  public static final List<String> TYPES = Arrays.asList("CATALOGEXPLORER", "CATEGORYTREEEXPLORER", "ORGANIZATIONEXPLORER", "DOCSTOREEXPLORER", "SELECTIONS");

  /** The stored parameter of a module without one. */
  private static final String NONE = "-";

  private LeftNavModules() {
  }

  private static int user(AustinContext ctx) {
    return ((IUserData) ctx.getSecurityContext()).getUserId();
  }

  /** The user's modules in order: {type, saved parameter ("" for none), "Y" when minimized}. */
  public static List<Object[]> list(AustinContext ctx) {
    // lnm_id breaks ties between equal positions.
    List<Object[]> l = ContentDb.query(ctx, "SELECT lnm_type, lnm_param, lnm_minimized FROM tper_lnm_left_nav_module WHERE lnm_user_id = ? ORDER BY lnm_position, lnm_id", user(ctx));
    for (Object[] r : l) {
      r[1] = NONE.equals(r[1]) ? "" : r[1];
    }
    return l;
  }

  /**
   * Applies a state change: add puts the module last (once per type and parameter), remove takes
   * it out, min and max minimize or expand it. Returns false (and changes nothing) for an unknown
   * command or type, or an explorer without a catalog or tree id.
   */
  public static boolean apply(AustinContext ctx, String doit, String type, String param) {
    if (!TYPES.contains(type)) {
      return false;
    }
    String par = StringUtils.checkString(param, "").trim();
    // Every explorer except DOCSTOREEXPLORER needs a positive integer id. SELECTIONS does not end
    // in EXPLORER, so any parameter is accepted for it.
    if (type.endsWith("EXPLORER") && !"DOCSTOREEXPLORER".equals(type) && StringUtils.checkInt(par, -1) <= 0) {
      return false; // an explorer shows the catalog or tree of that id
    }
    par = par.length() == 0 ? NONE : par;
    int user = user(ctx);
    // The count is only used by add, which inserts a given type and parameter only once.
    int n = ContentDb.count(ctx, "SELECT COUNT(*) FROM tper_lnm_left_nav_module WHERE lnm_user_id = ? AND lnm_type = ? AND lnm_param = ?", user, type, par);
    if ("add".equals(doit)) {
      if (n == 0) {
        // The new module goes one past the user's highest position; a user's first module gets 1.
        ContentDb.update(ctx, "INSERT INTO tper_lnm_left_nav_module (lnm_user_id, lnm_type, lnm_param, lnm_position) VALUES (?, ?, ?,"
            + " (SELECT COALESCE(MAX(lnm_position), 0) + 1 FROM tper_lnm_left_nav_module WHERE lnm_user_id = ?))", user, type, par, user);
      }
    } else if ("remove".equals(doit)) {
      // Removing, minimizing or expanding a module the user does not have changes nothing but
      // still returns true.
      ContentDb.update(ctx, "DELETE FROM tper_lnm_left_nav_module WHERE lnm_user_id = ? AND lnm_type = ? AND lnm_param = ?", user, type, par);
    } else if ("min".equals(doit) || "max".equals(doit)) {
      ContentDb.update(ctx, "UPDATE tper_lnm_left_nav_module SET lnm_minimized = ? WHERE lnm_user_id = ? AND lnm_type = ? AND lnm_param = ?",
          "min".equals(doit) ? "Y" : "N", user, type, par);
    } else {
      return false;
    }
    return true;
  }
}
