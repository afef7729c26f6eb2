// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class LocaleUtils {
  public static java.util.Locale[] convertLocaleSetToSortedArray(java.util.Set a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void deleteRoleLocales(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static austin.util.DisplayLocalizationTable displayLocalizationTable(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1, austin.web.webobjects.Form a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getCSVLocaleStringForLocales(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getRoleLocalesForCatalog(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getRoleLocalesForCategoryTree(austin.context.AustinContext a0, int a1, int a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void handleLocalizationTable(austin.context.AustinContext a0, austin.appsvr.current.context.FuzaoRequest a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void setRoleLocales(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static void setRoleLocales(austin.context.AustinContext a0, int a1, String a2, trigo_element.interfaces.IContainer a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected LocaleUtils() {} /*SKEL*/
}
