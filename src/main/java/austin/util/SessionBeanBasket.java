package austin.util;

import austin.context.AustinContext;

/** The objects a session keeps between pages (chosen catalog, tree, view, search ...), by key. */
public class SessionBeanBasket {
  private static final String PREFIX = "SessionBeanBasket.";

  @SuppressWarnings("unchecked")
  private static <T> T bean(AustinContext ctx, String key, java.util.function.Supplier<T> make) {
    Object o = ctx.getSessionContext().getFromSession(PREFIX + key);
    if (o == null) {
      o = make.get();
      ctx.getSessionContext().saveIntoSession(PREFIX + key, o);
    }
    return (T) o;
  }

  public static austin.austinBeans.BooleanBean getBooleanBean(AustinContext ctx) { return bean(ctx, "BooleanBean", austin.austinBeans.BooleanBean::new); }
  /** The session's category tree; the current catalog's primary tree until one is chosen. */
  public static austin.austinBeans.CategoryTreeBean getCatTree(AustinContext ctx) {
    austin.austinBeans.CategoryTreeBean b = bean(ctx, "CategoryTreeBean", austin.austinBeans.CategoryTreeBean::new);
    if (b.getBean() == null && getCtg(ctx).getBean() != null) {
      b.setBean(getCtg(ctx).getBean().getPrimaryCategoryTree());
    }
    return b;
  }
  /** A named category tree of the session ("From", "To" ...), empty until chosen. */
  public static austin.austinBeans.CategoryTreeBean getCatTree(AustinContext ctx, String name) { return bean(ctx, "CategoryTreeBean_" + name, austin.austinBeans.CategoryTreeBean::new); }
  /** The session's catalog; the company's first catalog until one is chosen. */
  public static austin.austinBeans.CatalogBean getCtg(AustinContext ctx) {
    austin.austinBeans.CatalogBean b = bean(ctx, "CatalogBean", austin.austinBeans.CatalogBean::new);
    if (b.getBean() == null) {
      java.util.List<trigo_content.common.Catalog> all = trigo_content.common.Catalog.loadAll(ctx);
      if (!all.isEmpty()) {
        b.setBean(all.get(0));
      }
    }
    return b;
  }
  public static austin.austinBeans.CatalogBean getCtg(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogVersionBean getCtgVer(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogVersionBean getCtgVer(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CtgViewBean getCtgViewBean(AustinContext ctx) { return bean(ctx, "CtgViewBean", austin.austinBeans.CtgViewBean::new); }
  /** The session's data source being created or edited (Data Source Create). */
  public static austin.austinBeans.DataSourceBean getDataSource(AustinContext ctx) { return bean(ctx, "DataSourceBean", () -> new austin.austinBeans.DataSourceBean(ctx, ctx.getCompanyId())); }
  /** A named date of the session ("one", "two" ...), empty until chosen. */
  public static austin.austinBeans.DateBean getDate(AustinContext ctx, String name) { return bean(ctx, "DateBean_" + name, austin.austinBeans.DateBean::new); }
  public static austin.austinBeans.DiffTypeBean getDiffType(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The session's distribution (none, id -1, until one is chosen). */
  public static trigo_connectivity.common.Distribution getDistribution(AustinContext ctx) { return bean(ctx, "Distribution", trigo_connectivity.common.Distribution::new); }
  public static austin.austinBeans.CatalogCatalogExportTypeBean getExportType(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.InputParamsDocBean getInputParamsDocBean(AustinContext ctx) { return bean(ctx, "InputParamsDocBean", austin.austinBeans.InputParamsDocBean::new); }
  public static austin.austinBeans.ObjectBean getObjectBean(AustinContext ctx) { return bean(ctx, "ObjectBean", austin.austinBeans.ObjectBean::new); }
  public static austin.austinBeans.ObjectTypeBean getObtBean(AustinContext ctx) { return bean(ctx, "ObjectTypeBean", austin.austinBeans.ObjectTypeBean::new); }
  /** Nothing to prepare: the catalog's spec gives the primary key. */
  public static void getPkSpec(AustinContext ctx) { }
  public static austin.austinBeans.RoleBean getRoleBean(AustinContext ctx) { return bean(ctx, "RoleBean", austin.austinBeans.RoleBean::new); }
  /** The schedule update_schedule keeps in the session (under SessionBeanEnum.SCHEDULE_ENUM.db), or null. */
  public static Object getSchedule(AustinContext ctx) { return ctx.getSessionContext().getFromSession(austin.enum_.gen.SessionBeanEnum.SCHEDULE_ENUM.db); }
  /** The session's script of a kind (ScriptTypeEnum number), none picked until chosen. */
  public static austin.austinBeans.ScriptBean getScriptBean(AustinContext ctx, int scriptType) {
    austin.austinBeans.ScriptBean b = bean(ctx, "ScriptBean_" + scriptType, austin.austinBeans.ScriptBean::new);
    if (b.getScriptType() == null) {
      b.setScriptType(austin.enum_.gen.ScriptTypeEnum.getByNum(scriptType));
    }
    return b;
  }
  public static austin.austinBeans.SearchBean getSearch(AustinContext ctx) { return bean(ctx, "SearchBean", austin.austinBeans.SearchBean::new); }
  /** The session's saved-search parameters (of the search and catalog beans). */
  public static austin.austinBeans.SearchParametersBean getSearchParametersBean(AustinContext ctx, austin.austinBeans.SearchBean search, austin.austinBeans.CatalogBean ctg) {
    return bean(ctx, "SearchParametersBean", austin.austinBeans.SearchParametersBean::new);
  }
  public static austin.austinBeans.SelectionBean getSelectionBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SpecBean getSpec(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.MapBean getSpecMap(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CatalogBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SpecMapTypeBean getSpecMapType(austin.context.AustinContext a0, austin.austinBeans.SpecBean a1, austin.austinBeans.SpecBean a2, austin.austinBeans.CatalogBean a3, austin.austinBeans.CatalogBean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** A named string of the session ("Catalog View Name" ...). */
  public static austin.austinBeans.StringBean getStringBean(AustinContext ctx, String name) { return bean(ctx, "StringBean_" + name, austin.austinBeans.StringBean::new); }
  protected SessionBeanBasket() {} /*SKEL*/
}
