package austin.context;

import austin.enum_.gen.CatalogViewEnum;
import trigo_content.common.CtgViewAccess;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.ICtgView;
import trigo_element.interfaces.IContainer;

/** Catalog and category-tree views of the context's company (see trigo_content.common.CtgView). */
public class CtgViewMgr {
  private final AustinContext ctx;

  public CtgViewMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** The stored view for that view type; an empty view of that id when none is stored. */
  public ICtgView getById(ICatalog catalog, int id, austin.enum_.Enum viewType, boolean unused) {
    // The casts expect the catalog to be an IContainer and the view type a CatalogViewEnum.
    // Anything else throws ClassCastException.
    return CtgViewAccess.get(ctx, (IContainer) catalog, id, (CatalogViewEnum) viewType);
  }

  public ICtgView getById(ICategoryTree tree, int id, CatalogViewEnum viewType, boolean unused) {
    return CtgViewAccess.get(ctx, (IContainer) tree, id, viewType);
  }

  public ICtgView getById(IContainer container, int id, CatalogViewEnum viewType, boolean unused) {
    return CtgViewAccess.get(ctx, container, id, viewType);
  }

  /** The built-in view: every attribute, editable, no tabs. */
  public ICtgView getDefault(ICatalog catalog, austin.enum_.Enum viewType) {
    // Id -1 asks CtgViewAccess for the built-in view instead of a stored one.
    return CtgViewAccess.get(ctx, (IContainer) catalog, -1, (CatalogViewEnum) viewType);
  }

  /** Deletes a view with its groups and tabs. */
  public void delById(int id) {
    CtgViewAccess.delete(ctx, id);
  }

  /** Views are read from the database each time: nothing is cached. */
  public void cleanCacheForSubView(Object containerType, int containerId, int viewId, int viewType) {
  }
}
