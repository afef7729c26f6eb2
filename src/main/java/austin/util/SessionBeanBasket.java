// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class SessionBeanBasket {
  public static austin.austinBeans.BooleanBean getBooleanBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CategoryTreeBean getCatTree(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CategoryTreeBean getCatTree(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogBean getCtg(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogBean getCtg(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogVersionBean getCtgVer(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogVersionBean getCtgVer(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CtgViewBean getCtgViewBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.DataSourceBean getDataSource(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.DateBean getDate(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.DiffTypeBean getDiffType(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static trigo_connectivity.common.Distribution getDistribution(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.CatalogCatalogExportTypeBean getExportType(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.InputParamsDocBean getInputParamsDocBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.ObjectBean getObjectBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.ObjectTypeBean getObtBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void getPkSpec(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.RoleBean getRoleBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getSchedule(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.ScriptBean getScriptBean(austin.context.AustinContext a0, int a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SearchBean getSearch(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SearchParametersBean getSearchParametersBean(austin.context.AustinContext a0, austin.austinBeans.SearchBean a1, austin.austinBeans.CatalogBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SelectionBean getSelectionBean(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SpecBean getSpec(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.MapBean getSpecMap(austin.context.AustinContext a0, austin.austinBeans.CatalogBean a1, austin.austinBeans.CatalogBean a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.SpecMapTypeBean getSpecMapType(austin.context.AustinContext a0, austin.austinBeans.SpecBean a1, austin.austinBeans.SpecBean a2, austin.austinBeans.CatalogBean a3, austin.austinBeans.CatalogBean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.austinBeans.StringBean getStringBean(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SessionBeanBasket() {} /*SKEL*/
}
