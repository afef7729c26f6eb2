/*
 * Declares the lookup point for catalogs, category trees, specs, spec maps, containers and
 * selections, by id, by name or by id plus version. It also creates new specs and spec maps and
 * builds rule-based selections. Callers reach it through the context, as the category screen does
 * with ctx.getCatalogMgr().getCategoryTreeById.
 */
package trigo_content.interfaces;

/** The company's catalogs, category trees, specs and selections (ctx.getCatalogMgr()). */
public interface ICatalogMgr {
   /**
    * The rule string becomes the selection's rule, which IDynamicSelection returns from getRule.
    */
   trigo_content.interfaces.IDynamicSelection buildDynamicSelection(austin.context.AustinContext ctx, trigo_content.interfaces.ICatalog catalog, String name, String rule);
   trigo_content.interfaces.ICatalog getCatalogById(int id);
   /**
    * The id-only getters and their IdVersion twins differ only by the explicit versionId argument.
    */
   trigo_content.interfaces.ICatalog getCatalogByIdVersion(int id, int versionId);
   trigo_content.interfaces.ICatalog getCatalogByName(String name);
   void getCatalogDifferences(trigo_content.interfaces.ICatalog catalog, austin.austinBeans.CatalogVersionBean from, austin.austinBeans.CatalogVersionBean to);
   String getCatalogNameById(int id);
   trigo_content.interfaces.ICategoryTree getCategoryTreeById(int id);
   trigo_content.interfaces.ICategoryTree getCategoryTreeByIdVersion(int id, int versionId);
   trigo_content.interfaces.ICategoryTree getCategoryTreeByName(String name);
   String getCategoryTreeNameById(int id);
   trigo_content.interfaces.ICategoryTree[] getCategoryTreesByType(austin.enum_.gen.CategoryTreeTypeEnum type);
   trigo_element.interfaces.IContainer getContainerByIdType(int id, austin.enum_.gen.ContainerTypeEnum type);
   int getCurrentVersion();
   trigo_element.interfaces.IMutableSpec getMutableSpecById(int id);
   /**
    * The second form names the catalog the selection belongs to; the first takes only the
    * selection id.
    */
   trigo_content.interfaces.ISelection getSelection(austin.context.AustinContext ctx, int selectionId);
   trigo_content.interfaces.ISelection getSelection(austin.context.AustinContext ctx, trigo_content.interfaces.ICatalog catalog, int selectionId);
   trigo_element.interfaces.ISpec getSpecById(int id);
   trigo_element.interfaces.ISpec getSpecByNodeIdVersion(int nodeId, int versionId);
   trigo_content.interfaces.ISpecMap getSpecMapById(int id);
   String getSpecNameById(int id);
   String getVersionDisplayName(trigo_content.interfaces.ICatalog catalog, int versionId);
   trigo_element.interfaces.ISpec newSpec();
   /**
    * The four overloads cover each pairing of catalog or spec as source and destination, matching
    * the two kinds SrcObject and DstObject allow.
    */
   trigo_content.interfaces.ISpecMap newSpecMap(Object type, trigo_content.interfaces.ICatalog src, trigo_content.interfaces.ICatalog dst);
   trigo_content.interfaces.ISpecMap newSpecMap(Object type, trigo_content.interfaces.ICatalog src, trigo_element.interfaces.ISpec dst);
   trigo_content.interfaces.ISpecMap newSpecMap(Object type, trigo_element.interfaces.ISpec src, trigo_content.interfaces.ICatalog dst);
   trigo_content.interfaces.ISpecMap newSpecMap(Object type, trigo_element.interfaces.ISpec src, trigo_element.interfaces.ISpec dst);
}
