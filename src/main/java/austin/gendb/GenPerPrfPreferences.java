package austin.gendb;

/** A row of tper_prf_preferences: one module instance on a user's home page. */
public class GenPerPrfPreferences {
  public final int instanceId;
  public final int pageId;
  public final String pageName;
  public final int moduleId;
  public final int order;
  public final boolean minimized;

  /** From a row of the columns instance id, page id, page name, module id, order, minimized. */
  GenPerPrfPreferences(String[] r) {
    instanceId = Integer.parseInt(r[0]);
    pageId = Integer.parseInt(r[1]);
    pageName = r[2];
    moduleId = Integer.parseInt(r[3]);
    order = Integer.parseInt(r[4]);
    // Only "1" counts as minimized; "0", null or anything else does not.
    minimized = "1".equals(r[5]);
  }
}
