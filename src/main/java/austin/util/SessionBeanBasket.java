package austin.util;

import austin.context.AustinContext;

/** The objects a session keeps between pages (chosen catalog, tree, view, search ...), by key. */
public class SessionBeanBasket {
  /**
   * The prefix keeps these entries apart from other session attributes of the same name.
   */
  private static final String PREFIX = "SessionBeanBasket.";

  @SuppressWarnings("unchecked")
  private static <T> T bean(AustinContext ctx, String key, java.util.function.Supplier<T> make) {
    // An object is made only the first time a key is used in a session and is then stored. Later
    // calls return the same object, so changes to it persist without storing it again.
    Object o = ctx.getSessionContext().getFromSession(PREFIX + key);
    if (o == null) {
      o = make.get();
      ctx.getSessionContext().saveIntoSession(PREFIX + key, o);
    }
    // The cast is not checked. If another type was stored under the key, the ClassCastException
    // surfaces in the caller.
    return (T) o;
  }

  public static austin.austinBeans.BooleanBean getBooleanBean(AustinContext ctx) { return bean(ctx, "BooleanBean", austin.austinBeans.BooleanBean::new); }
  /** The session's category tree; the current catalog's primary tree until one is chosen. */
  public static austin.austinBeans.CategoryTreeBean getCatTree(AustinContext ctx) {
    austin.austinBeans.CategoryTreeBean b = bean(ctx, "CategoryTreeBean", austin.austinBeans.CategoryTreeBean::new);
    // The default is filled in only while the tree is empty and a catalog is set, so a tree chosen
    // later is kept.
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
    // While no catalog is set, every call loads the company's catalogs again. With none, the bean
    // stays empty and the next call tries again.
    if (b.getBean() == null) {
      java.util.List<trigo_content.common.Catalog> all = trigo_content.common.Catalog.loadAll(ctx);
      if (!all.isEmpty()) {
        b.setBean(all.get(0));
      }
    }
    return b;
  }
  /** A named catalog of the session ("source", "destination" ...); the company's first catalog until one is chosen. */
  public static austin.austinBeans.CatalogBean getCtg(AustinContext ctx, String name) {
    // A named catalog is independent of the unnamed one. The name "" gives the key "CatalogBean_",
    // not "CatalogBean".
    austin.austinBeans.CatalogBean b = bean(ctx, "CatalogBean_" + name, austin.austinBeans.CatalogBean::new);
    // This has the same default as the unnamed catalog: the first catalog loaded, or empty when
    // there are none.
    if (b.getBean() == null) {
      java.util.List<trigo_content.common.Catalog> all = trigo_content.common.Catalog.loadAll(ctx);
      if (!all.isEmpty()) {
        b.setBean(all.get(0));
      }
    }
    return b;
  }
  /** The session's catalog version, none until chosen. */
  public static austin.austinBeans.CatalogVersionBean getCtgVer(AustinContext ctx) { return getCtgVer(ctx, ""); }
  /** A named catalog version of the session ("two" ...), none until chosen. */
  public static austin.austinBeans.CatalogVersionBean getCtgVer(AustinContext ctx, String name) { return bean(ctx, "CatalogVersionBean_" + name, austin.austinBeans.CatalogVersionBean::new); }
  public static austin.austinBeans.DiffTypeBean getDiffType(AustinContext ctx) { return bean(ctx, "DiffTypeBean", austin.austinBeans.DiffTypeBean::new); }
  /** The session's kind of catalog-to-catalog export; all items until another is chosen. */
  public static austin.austinBeans.CatalogCatalogExportTypeBean getExportType(AustinContext ctx) {
    // The key stays the same while the type changes, so the chosen export type lasts for the
    // session.
    austin.austinBeans.CatalogCatalogExportTypeBean b = bean(ctx, "CatalogCatalogExportTypeBean", austin.austinBeans.CatalogCatalogExportTypeBean::new);
    // ALL_ITEMS_ENUM is applied only when no type is set, so a type chosen later is not
    // overwritten.
    if (b.getExportType() == null) {
      b.setExportType(austin.enum_.gen.CatalogCatalogExportTypeEnum.ALL_ITEMS_ENUM);
    }
    return b;
  }
  public static austin.austinBeans.SelectionBean getSelectionBean(AustinContext ctx) { return bean(ctx, "SelectionBean", austin.austinBeans.SelectionBean::new); }
  /** The session's spec map between two catalogs, none until chosen. */
  public static austin.austinBeans.MapBean getSpecMap(AustinContext ctx, austin.austinBeans.CatalogBean source, austin.austinBeans.CatalogBean destination) { return bean(ctx, "MapBean", austin.austinBeans.MapBean::new); }
  public static austin.austinBeans.CtgViewBean getCtgViewBean(AustinContext ctx) { return bean(ctx, "CtgViewBean", austin.austinBeans.CtgViewBean::new); }
  /** The session's data source being created or edited (Data Source Create). */
  public static austin.austinBeans.DataSourceBean getDataSource(AustinContext ctx) { return bean(ctx, "DataSourceBean", () -> new austin.austinBeans.DataSourceBean(ctx, ctx.getCompanyId())); }
  /** A named date of the session ("one", "two" ...), empty until chosen. */
  public static austin.austinBeans.DateBean getDate(AustinContext ctx, String name) { return bean(ctx, "DateBean_" + name, austin.austinBeans.DateBean::new); }
  /** The session's distribution (none, id -1, until one is chosen). */
  public static trigo_connectivity.common.Distribution getDistribution(AustinContext ctx) { return bean(ctx, "Distribution", trigo_connectivity.common.Distribution::new); }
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
    // Each script type number has its own bean, so choosing a script of one kind leaves the others
    // as they are.
    austin.austinBeans.ScriptBean b = bean(ctx, "ScriptBean_" + scriptType, austin.austinBeans.ScriptBean::new);
    // The type comes from the number on first use. A number getByNum does not know leaves whatever
    // it returns.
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
  /** A named spec of the session ("" the default one), empty until chosen. */
  /** A named spec of the session ("source", "destination" ...), empty until chosen. */
  public static austin.austinBeans.SpecBean getSpec(AustinContext ctx, String name) { return bean(ctx, "SpecBean_" + name, austin.austinBeans.SpecBean::new); }
  /** The session's spec map type (the map's sources and destinations are the other beans). */
  public static austin.austinBeans.SpecMapTypeBean getSpecMapType(AustinContext ctx, austin.austinBeans.SpecBean srcSpec, austin.austinBeans.SpecBean dstSpec, austin.austinBeans.CatalogBean srcCtg, austin.austinBeans.CatalogBean dstCtg) { return bean(ctx, "SpecMapTypeBean", austin.austinBeans.SpecMapTypeBean::new); }
  /** A named string of the session ("Catalog View Name" ...). */
  public static austin.austinBeans.StringBean getStringBean(AustinContext ctx, String name) { return bean(ctx, "StringBean_" + name, austin.austinBeans.StringBean::new); }
}
