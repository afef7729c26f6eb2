package trigo_customization.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import austin.context.DBContext;
import austin.gendb.GenPerPrfPreferences;
import austin.gendb.GenPerPrfPreferencesTable;

/** Saves the customize form (save_customize.jsp): a page's name and modules, or its deletion. */
public class SaveCustomize {
  /** Most pages a user may have (my_home.jsp offers a new page below this). */
  public static final int MAX_PAGES = 10;
  /** Most modules on a page (customize.jsp checks the same). */
  public static final int MAX_MODULES = 5;

  protected SaveCustomize() {}

  /**
   * Applies the changes to the user's page pageId (0: a new page) in one transaction and returns
   * the page's id; 0 when the page is gone (deleted, or left without modules). remove: instance
   * ids; move: pairs new position, instance id; add: pairs module id, position (comma separated,
   * "-1" or "" for none). A change the user must correct throws StayOnCustomizeThisPage, and
   * nothing is saved.
   */
  public static int makePageChanges(AustinContext ctx, int userId, int companyId, int pageId, String pageName, String remove,
      String move, String add, String deletePage) throws StayOnCustomizeThisPage {
    DBContext db = ctx.getDBContext();
    // Every change below is in one transaction; any exception rolls it back and is rethrown.
    db.useTransaction();
    try {
      GenPerPrfPreferences[] mods = pageId == 0 ? new GenPerPrfPreferences[0]
          : GenPerPrfPreferencesTable.getPage(ctx, userId, pageId);
      // A page of another user comes back without modules and is refused, and the transaction is
      // rolled back.
      if (pageId != 0 && mods.length == 0) throw new IllegalArgumentException("Page " + pageId + " is not one of your pages.");
      // Deleting comes before the name checks, so a page can be deleted without a valid name.
      // Deleting a page never saved only returns 0.
      if ("1".equals(deletePage)) {
        if (pageId != 0) GenPerPrfPreferencesTable.deletePage(ctx, userId, pageId);
        db.commit();
        return 0;
      }
      String name = pageName == null ? "" : pageName.trim();
      if (name.isEmpty()) throw new StayOnCustomizeThisPage("Please give the page a name.");
      if (name.length() > 128) throw new StayOnCustomizeThisPage("The page name is longer than 128 characters.");
      // The list is parsed before any change, so a malformed number throws NumberFormatException
      // and is rolled back.
      int[] added = ints(add);
      if (pageId == 0) {
        if (added.length == 0) throw new StayOnCustomizeThisPage("Please choose the modules of the page.");
        if (GenPerPrfPreferencesTable.getPages(ctx, userId).length >= MAX_PAGES) {
          throw new StayOnCustomizeThisPage("You have " + MAX_PAGES + " pages already: delete one before adding another.");
        }
        // A new page id is taken only after every check for a new page has passed.
        pageId = GenPerPrfPreferencesTable.newPageId(ctx);
      }
      List<Integer> mine = new ArrayList<>();
      for (GenPerPrfPreferences m : mods) mine.add(m.instanceId);
      for (int id : ints(remove)) {
        // Only instances on this page are deleted. Unknown or repeated ids are ignored, and mine
        // keeps the instances that stay.
        if (mine.remove(Integer.valueOf(id))) GenPerPrfPreferencesTable.delete(ctx, userId, pageId, id);
      }
      int[] moved = ints(move);
      // The pairs are new position and instance id, and a trailing odd number is ignored:
      // "3,17,1,22" moves instance 17 to 3 and 22 to 1. Only instances still on the page are
      // moved.
      for (int i = 0; i + 1 < moved.length; i += 2) {
        if (mine.contains(moved[i + 1])) GenPerPrfPreferencesTable.setOrder(ctx, userId, pageId, moved[i + 1], moved[i]);
      }
      // The limit counts the modules left after removals plus the added pairs: 4 kept and 2 added
      // make 6, which is over 5.
      if (mine.size() + added.length / 2 > MAX_MODULES) {
        throw new StayOnCustomizeThisPage("A page holds at most " + MAX_MODULES + " modules.");
      }
      for (int i = 0; i + 1 < added.length; i += 2) {
        // An unknown module id throws and rolls back any inserts made before it.
        if (HomeModule.get(added[i]) == null) throw new IllegalArgumentException("No module " + added[i] + ".");
        GenPerPrfPreferencesTable.insert(ctx, companyId, userId, pageId, name, added[i], added[i + 1]);
      }
      GenPerPrfPreferencesTable.renamePage(ctx, userId, pageId, name);
      // When the page ends with no modules, 0 is returned.
      if (mine.isEmpty() && added.length == 0) pageId = 0;
      db.commit();
      return pageId;
    } catch (StayOnCustomizeThisPage | RuntimeException e) {
      db.rollback();
      throw e;
    } catch (austin.error.AustinException e) {
      db.rollback();
      // Any AustinException is rethrown unchecked after the rollback.
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /** The numbers of a comma-separated list ("-1" or "": none). */
  static int[] ints(String list) {
    // "-1" means none only as the whole list; any other non-number throws NumberFormatException.
    if (list == null || list.trim().isEmpty() || list.trim().equals("-1")) return new int[0];
    String[] s = list.split(",");
    int[] r = new int[s.length];
    for (int i = 0; i < s.length; i++) r[i] = Integer.parseInt(s[i].trim());
    return r;
  }

  /** A change the user must correct on the customize page (its message says which). */
  public static class StayOnCustomizeThisPage extends java.lang.Exception {
    public StayOnCustomizeThisPage(String message) {
      super(message);
    }

    /**
     * The exception shows as just its message, the text the user must act on.
     */
    public String toString() {
      return getMessage();
    }
  }
}
