package trigo_content.common;

import java.util.List;

import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.enum_.gen.ContainerTypeEnum;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICatalogMgr;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IDynamicSelection;
import trigo_content.interfaces.ISelection;
import trigo_element.common.Spec;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.ISpec;

/** The catalogs, category trees, specs and selections of the context's company. */
public class CatalogMgr implements ICatalogMgr {
  private final AustinContext ctx;

  public CatalogMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  public ICatalog getCatalogById(int id) {
    return Catalog.load(ctx, id, ContentDb.LATEST);
  }

  public ICatalog getCatalogByIdVersion(int id, int versionId) {
    return Catalog.load(ctx, id, versionId);
  }

  public ICatalog getCatalogByName(String name) {
    return Catalog.loadByName(ctx, name);
  }

  public String getCatalogNameById(int id) {
    ICatalog c = getCatalogById(id);
    return c == null ? null : c.getName();
  }

  /** Every catalog of the company, by name. */
  public List<Catalog> getCatalogs() {
    return Catalog.loadAll(ctx);
  }

  public ICategoryTree getCategoryTreeById(int id) {
    return CategoryTree.load(ctx, id);
  }

  public ICategoryTree getCategoryTreeByIdVersion(int id, int versionId) {
    // versionId plays no part: the tree is loaded as it is.
    return CategoryTree.load(ctx, id);
  }

  public ICategoryTree getCategoryTreeByName(String name) {
    return CategoryTree.loadByName(ctx, name);
  }

  public String getCategoryTreeNameById(int id) {
    ICategoryTree t = getCategoryTreeById(id);
    return t == null ? null : t.getName();
  }

  public ICategoryTree[] getCategoryTreesByType(CategoryTreeTypeEnum type) {
    return CategoryTree.loadAll(ctx, type).toArray(new ICategoryTree[0]);
  }

  /** Every category tree of the company, by name. */
  public List<CategoryTree> getCategoryTrees() {
    return CategoryTree.loadAll(ctx, null);
  }

  public IContainer getContainerByIdType(int id, ContainerTypeEnum type) {
    if (type == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
      return CategoryTree.load(ctx, id);
    }
    // Any type other than CATEGORY_TREE_ENUM is read as a catalog at LATEST.
    return Catalog.load(ctx, id, ContentDb.LATEST);
  }

  /** The version current rows are read at. */
  public int getCurrentVersion() {
    return ContentDb.LATEST;
  }

  public ISpec getSpecById(int id) {
    return Spec.load(ctx, id);
  }

  /** The company's spec of that id read to be changed or deleted (IMutableSpec.toDB), or null. */
  public trigo_element.interfaces.IMutableSpec getMutableSpecById(int id) {
    return Spec.readMutable(ctx, id);
  }

  public String getSpecNameById(int id) {
    Spec s = Spec.load(ctx, id);
    return s == null ? null : s.getName();
  }

  public ISelection getSelection(AustinContext c, int selectionId) {
    // Loaded without a catalog.
    return StaticSelection.load(ctx, null, selectionId);
  }

  /** The selection of that catalog; the default selection id gives all of the catalog's items. */
  public ISelection getSelection(AustinContext c, ICatalog catalog, int selectionId) {
    // The default selection id gives the whole catalog only when a catalog is given. Without one,
    // it is looked up like any other id.
    if (catalog != null && selectionId == austin.gendb.GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE) {
      return new EntireCatalogSelection(ctx, catalog);
    }
    return StaticSelection.load(ctx, catalog, selectionId);
  }

  public IDynamicSelection buildDynamicSelection(AustinContext c, ICatalog catalog, String name, String rule) {
    return new DynamicSelection(ctx, (Catalog) catalog, name, rule);
  }

  /** "Current" for the current version, else the version's name and date. */
  public String getVersionDisplayName(ICatalog catalog, int versionId) {
    // Negative ids and LATEST are both shown as "Current".
    if (versionId < 0 || versionId == ContentDb.LATEST) {
      return "Current";
    }
    Object[] r = ContentDb.one(ctx, "SELECT ver_name, ver_date FROM tctg_ver_version WHERE ver_id = ? AND ver_company_id = ?", versionId, ctx.getCompanyId());
    // Trailing fractional seconds are cut from the date's text, so "12:30:05.0" shows as
    // "12:30:05". A version not found shows as "Version 7" for id 7.
    return r == null ? "Version " + versionId : r[0] + " (" + String.valueOf(r[1]).replaceFirst("\\.\\d+$", "") + ")";
  }

  /** Nothing to prepare: the differences between two versions are read item by item (getCatalogByIdVersion). */
  public void getCatalogDifferences(ICatalog catalog, austin.austinBeans.CatalogVersionBean from, austin.austinBeans.CatalogVersionBean to) {
  }
  /** The spec holding that attribute (specs are not versioned here), or null. */
  public ISpec getSpecByNodeIdVersion(int nodeId, int versionId) {
    // The spec is found through the node's nod_spec_id within the company. No node gives null.
    Object[] r = ContentDb.one(ctx, "SELECT nod_spec_id FROM tctg_nod_node WHERE nod_id = ? AND nod_company_id = ?", nodeId, ctx.getCompanyId());
    return r == null ? null : Spec.load(ctx, ContentDb.toInt(r[0]));
  }
  /** The company's spec map of that id, or null. */
  public trigo_content.interfaces.ISpecMap getSpecMapById(int id) {
    return SpecMap.load(ctx, id);
  }
  /** A new spec without attributes, not stored. */
  public ISpec newSpec() {
    // English (en_US) default, not localized, no nodes. Each call returns a new empty list and
    // map.
    return new ISpec() {
      public String getDefaultLocale() {
        return "en_US";
      }

      public trigo_element.interfaces.INode getINode(int nodeId) {
        return null;
      }

      public java.util.ArrayList getOrderedAttributeList() {
        return new java.util.ArrayList();
      }

      public java.util.Map getPathMap() {
        return new java.util.HashMap();
      }

      public boolean isLocalized() {
        return false;
      }
    };
  }
  /** A new map (type: SpecMapType db name) of a source onto a destination, not stored. */
  public trigo_content.interfaces.ISpecMap newSpecMap(Object type, ICatalog src, ICatalog dst) {
    // The four overloads differ only in whether the source and destination are catalogs or specs.
    return new SpecMap(ctx, type, src, dst);
  }
  public trigo_content.interfaces.ISpecMap newSpecMap(Object type, ICatalog src, ISpec dst) {
    return new SpecMap(ctx, type, src, dst);
  }
  public trigo_content.interfaces.ISpecMap newSpecMap(Object type, ISpec src, ICatalog dst) {
    return new SpecMap(ctx, type, src, dst);
  }
  public trigo_content.interfaces.ISpecMap newSpecMap(Object type, ISpec src, ISpec dst) {
    return new SpecMap(ctx, type, src, dst);
  }
}
