package trigo_content.interfaces;

/** The company's catalogs, category trees, specs and selections (ctx.getCatalogMgr()). */
public interface ICatalogMgr {
   trigo_content.interfaces.IDynamicSelection buildDynamicSelection(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, String a2, String a3);
   trigo_content.interfaces.ICatalog getCatalogById(int a0);
   trigo_content.interfaces.ICatalog getCatalogByIdVersion(int a0, int a1);
   trigo_content.interfaces.ICatalog getCatalogByName(String a0);
   void getCatalogDifferences(trigo_content.interfaces.ICatalog catalog, austin.austinBeans.CatalogVersionBean from, austin.austinBeans.CatalogVersionBean to);
   String getCatalogNameById(int a0);
   trigo_content.interfaces.ICategoryTree getCategoryTreeById(int a0);
   trigo_content.interfaces.ICategoryTree getCategoryTreeByIdVersion(int a0, int a1);
   trigo_content.interfaces.ICategoryTree getCategoryTreeByName(String a0);
   String getCategoryTreeNameById(int a0);
   trigo_content.interfaces.ICategoryTree[] getCategoryTreesByType(austin.enum_.gen.CategoryTreeTypeEnum a0);
   trigo_element.interfaces.IContainer getContainerByIdType(int a0, austin.enum_.gen.ContainerTypeEnum a1);
   int getCurrentVersion();
   trigo_element.interfaces.IMutableSpec getMutableSpecById(int a0);
   trigo_content.interfaces.ISelection getSelection(austin.context.AustinContext a0, int a1);
   trigo_content.interfaces.ISelection getSelection(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, int a2);
   trigo_element.interfaces.ISpec getSpecById(int a0);
   trigo_element.interfaces.ISpec getSpecByNodeIdVersion(int a0, int a1);
   trigo_content.interfaces.ISpecMap getSpecMapById(int a0);
   String getSpecNameById(int a0);
   String getVersionDisplayName(trigo_content.interfaces.ICatalog a0, int a1);
   trigo_element.interfaces.ISpec newSpec();
   trigo_content.interfaces.ISpecMap newSpecMap(Object a0, trigo_content.interfaces.ICatalog a1, trigo_content.interfaces.ICatalog a2);
   trigo_content.interfaces.ISpecMap newSpecMap(Object a0, trigo_content.interfaces.ICatalog a1, trigo_element.interfaces.ISpec a2);
   trigo_content.interfaces.ISpecMap newSpecMap(Object a0, trigo_element.interfaces.ISpec a1, trigo_content.interfaces.ICatalog a2);
   trigo_content.interfaces.ISpecMap newSpecMap(Object a0, trigo_element.interfaces.ISpec a1, trigo_element.interfaces.ISpec a2);
}
